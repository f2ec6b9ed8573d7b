/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.confirmed;

import java.io.ByteArrayOutputStream;

import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.service.acknowledgement.AcknowledgementService;
import com.serotonin.bacnet4j.util.Codec;

public abstract class ConfirmedRequestService {

	/** The service choice of the APDU. */
	public abstract int getChoiceId();

	/** Writes the service parameters. */
	public abstract void write(ByteArrayOutputStream out);

	/** Reads the parameters of the Complex-ACK that answers this request. */
	public abstract AcknowledgementService readAck(Codec.Reader in) throws BACnetException;
}
