/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type;

import java.io.Serializable;

/**
 * Base of every BACnet value.
 */
public abstract class Encodable implements Serializable {
	private static final long serialVersionUID = 1L;
}
