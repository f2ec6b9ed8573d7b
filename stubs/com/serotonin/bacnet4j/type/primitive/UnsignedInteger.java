/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

import com.serotonin.bacnet4j.type.Encodable;

public class UnsignedInteger extends Encodable {
	private static final long serialVersionUID = 1L;
	private final long value;

	public UnsignedInteger(long value) {
		this.value = value;
	}

	public int intValue() {
		return (int) value;
	}

	public long longValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((UnsignedInteger) o).value == value;
	}

	@Override
	public int hashCode() {
		return (int) value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
