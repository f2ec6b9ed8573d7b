/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

/**
 * Object type (10 bits) and instance number (22 bits).
 */
public class ObjectIdentifier extends Encodable {
	private static final long serialVersionUID = 1L;
	private final ObjectType objectType;
	private final int instanceNumber;

	public ObjectIdentifier(ObjectType objectType, int instanceNumber) {
		this.objectType = objectType;
		this.instanceNumber = instanceNumber;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public int getInstanceNumber() {
		return instanceNumber;
	}

	/** The 32-bit value sent on the wire. */
	public long encoded() {
		return ((long) (objectType.intValue() & 0x3FF) << 22) | (instanceNumber & 0x3FFFFF);
	}

	@Override
	public String toString() {
		return objectType + " " + instanceNumber;
	}
}
