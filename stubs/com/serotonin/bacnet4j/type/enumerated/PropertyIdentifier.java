/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.enumerated;

import com.serotonin.bacnet4j.type.primitive.Enumerated;

public class PropertyIdentifier extends Enumerated {
	private static final long serialVersionUID = 1L;

	public static final PropertyIdentifier description = new PropertyIdentifier(28);
	public static final PropertyIdentifier firmwareRevision = new PropertyIdentifier(44);
	public static final PropertyIdentifier objectName = new PropertyIdentifier(77);
	public static final PropertyIdentifier vendorName = new PropertyIdentifier(121);
	public static final PropertyIdentifier profileName = new PropertyIdentifier(168);
	public static final PropertyIdentifier timeOfDeviceRestart = new PropertyIdentifier(203);

	public PropertyIdentifier(int value) {
		super(value);
	}
}
