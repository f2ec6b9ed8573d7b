/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j;

import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;

public class RemoteObject {
	private final ObjectIdentifier objectIdentifier;

	public RemoteObject(ObjectIdentifier objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	public ObjectIdentifier getObjectIdentifier() {
		return objectIdentifier;
	}
}
