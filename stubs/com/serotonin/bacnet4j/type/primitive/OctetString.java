/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.primitive;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.serotonin.bacnet4j.type.Encodable;

public class OctetString extends Encodable {
	private static final long serialVersionUID = 1L;
	private final byte[] value;

	public OctetString(byte[] value) {
		this.value = value.clone();
	}

	public byte[] getBytes() {
		return value.clone();
	}

	/**
	 * The IPv4 address held in the first four octets of a B/IP MAC address (IP and port).
	 */
	public InetAddress getInetAddress() {
		try {
			return InetAddress.getByAddress(java.util.Arrays.copyOf(value, 4));
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
