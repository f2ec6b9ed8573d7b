/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.acknowledgement;

import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;

public class ReadPropertyAck extends AcknowledgementService {
	private final ObjectIdentifier objectIdentifier;
	private final int propertyIdentifier;
	private final Encodable value;

	public ReadPropertyAck(ObjectIdentifier objectIdentifier, int propertyIdentifier, Encodable value) {
		this.objectIdentifier = objectIdentifier;
		this.propertyIdentifier = propertyIdentifier;
		this.value = value;
	}

	public ObjectIdentifier getObjectIdentifier() {
		return objectIdentifier;
	}

	public int getPropertyIdentifier() {
		return propertyIdentifier;
	}

	public Encodable getValue() {
		return value;
	}
}
