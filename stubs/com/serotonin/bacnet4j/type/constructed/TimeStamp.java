/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.constructed;

import com.serotonin.bacnet4j.type.Encodable;

public class TimeStamp extends Encodable {
	private static final long serialVersionUID = 1L;
	private final DateTime dateTime;

	public TimeStamp(DateTime dateTime) {
		this.dateTime = dateTime;
	}

	public DateTime getDateTime() {
		return dateTime;
	}
}
