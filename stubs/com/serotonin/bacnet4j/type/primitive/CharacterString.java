/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

import com.serotonin.bacnet4j.type.Encodable;

public class CharacterString extends Encodable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public CharacterString(String value) {
		this.value = value;
	}

	/** The plain text. */
	@Override
	public String toString() {
		return value;
	}
}
