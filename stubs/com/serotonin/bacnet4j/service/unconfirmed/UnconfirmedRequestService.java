/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.unconfirmed;

import java.io.ByteArrayOutputStream;

public abstract class UnconfirmedRequestService {

	/** The service choice of the APDU. */
	public abstract int getChoiceId();

	/** Writes the service parameters. */
	public abstract void write(ByteArrayOutputStream out);
}
