/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

import com.serotonin.bacnet4j.type.Encodable;

public class Boolean extends Encodable {
	private static final long serialVersionUID = 1L;
	private final boolean value;

	public Boolean(boolean value) {
		this.value = value;
	}

	public boolean booleanValue() {
		return value;
	}
}
