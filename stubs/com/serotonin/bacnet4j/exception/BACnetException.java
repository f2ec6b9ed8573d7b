/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.exception;

public class BACnetException extends Exception {
	private static final long serialVersionUID = 1L;

	public BACnetException(String message) {
		super(message);
	}

	public BACnetException(Throwable cause) {
		super(cause);
	}
}
