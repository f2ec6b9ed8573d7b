/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.enumerated;

import com.serotonin.bacnet4j.type.primitive.Enumerated;

public class EventType extends Enumerated {
	private static final long serialVersionUID = 1L;

	public EventType(int value) {
		super(value);
	}
}
