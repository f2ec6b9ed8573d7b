/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.constructed;

import com.serotonin.bacnet4j.type.Encodable;

public class DateTime extends Encodable {
	private static final long serialVersionUID = 1L;
	private final long timeMillis;

	public DateTime(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	@Override
	public String toString() {
		return new java.util.Date(timeMillis).toString();
	}
}
