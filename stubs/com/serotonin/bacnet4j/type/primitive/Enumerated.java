/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

/**
 * An enumerated value; the subclasses give the names.
 */
public class Enumerated extends UnsignedInteger {
	private static final long serialVersionUID = 1L;

	public Enumerated(int value) {
		super(value);
	}
}
