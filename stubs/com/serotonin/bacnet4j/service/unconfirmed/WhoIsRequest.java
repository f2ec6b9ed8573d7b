/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.service.unconfirmed;

import java.io.ByteArrayOutputStream;

/**
 * Who-Is without a range: every device answers with I-Am.
 */
public class WhoIsRequest extends UnconfirmedRequestService {

	public static final int TYPE_ID = 8;

	public WhoIsRequest() {
	}

	@Override
	public int getChoiceId() {
		return TYPE_ID;
	}

	@Override
	public void write(ByteArrayOutputStream out) {
	}
}
