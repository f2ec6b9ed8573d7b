/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.util;

import com.serotonin.bacnet4j.LocalDevice;
import com.serotonin.bacnet4j.RemoteDevice;
import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.service.acknowledgement.ReadPropertyAck;
import com.serotonin.bacnet4j.service.confirmed.ReadPropertyRequest;
import com.serotonin.bacnet4j.type.enumerated.PropertyIdentifier;

public final class RequestUtils {

	private RequestUtils() {
	}

	/**
	 * Reads what the I-Am does not carry; here the object name of the device.
	 */
	public static void getExtendedDeviceInformation(LocalDevice localDevice, RemoteDevice d) throws BACnetException {
		ReadPropertyAck ack = (ReadPropertyAck) localDevice.send(d,
				new ReadPropertyRequest(d.getObjectIdentifier(), PropertyIdentifier.objectName));
		d.setName(ack.getValue().toString());
	}
}
