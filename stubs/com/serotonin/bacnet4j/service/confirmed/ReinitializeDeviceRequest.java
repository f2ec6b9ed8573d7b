/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.confirmed;

import com.serotonin.bacnet4j.type.primitive.Enumerated;

/**
 * Only the state type that listeners name; this project never sends the request.
 */
public class ReinitializeDeviceRequest {

	public static class ReinitializedStateOfDevice extends Enumerated {
		private static final long serialVersionUID = 1L;

		public ReinitializedStateOfDevice(int value) {
			super(value);
		}
	}
}
