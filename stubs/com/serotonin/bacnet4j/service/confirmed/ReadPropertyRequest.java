/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.confirmed;

import java.io.ByteArrayOutputStream;

import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.service.acknowledgement.AcknowledgementService;
import com.serotonin.bacnet4j.service.acknowledgement.ReadPropertyAck;
import com.serotonin.bacnet4j.type.enumerated.PropertyIdentifier;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;
import com.serotonin.bacnet4j.util.Codec;

/**
 * ReadProperty: [0] object identifier, [1] property identifier; the ACK adds an optional [2] array
 * index and the value between the tags [3].
 */
public class ReadPropertyRequest extends ConfirmedRequestService {

	public static final int TYPE_ID = 12;

	private final ObjectIdentifier objectIdentifier;
	private final PropertyIdentifier propertyIdentifier;

	public ReadPropertyRequest(ObjectIdentifier objectIdentifier, PropertyIdentifier propertyIdentifier) {
		this.objectIdentifier = objectIdentifier;
		this.propertyIdentifier = propertyIdentifier;
	}

	@Override
	public int getChoiceId() {
		return TYPE_ID;
	}

	@Override
	public void write(ByteArrayOutputStream out) {
		Codec.writeContextObjectId(out, 0, objectIdentifier);
		Codec.writeContextUnsigned(out, 1, propertyIdentifier.intValue());
	}

	@Override
	public AcknowledgementService readAck(Codec.Reader in) throws BACnetException {
		ObjectIdentifier oid = in.readContextObjectId(0);
		int pid = (int) in.readContextUnsigned(1);
		if (in.peekContext(2))
			in.readContextUnsigned(2);
		in.readOpening(3);
		return new ReadPropertyAck(oid, pid, in.readValue());
	}
}
