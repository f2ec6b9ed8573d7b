/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.constructed;

import java.net.InetSocketAddress;

import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.primitive.OctetString;

/**
 * A B/IP address: the MAC address is the 4 octets of the IP followed by the 2 of the UDP port.
 */
public class Address extends Encodable {
	private static final long serialVersionUID = 1L;
	private final InetSocketAddress socketAddress;

	public Address(InetSocketAddress socketAddress) {
		this.socketAddress = socketAddress;
	}

	public OctetString getMacAddress() {
		byte[] ip = socketAddress.getAddress().getAddress();
		int port = socketAddress.getPort();
		return new OctetString(new byte[] { ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port });
	}

	public InetSocketAddress getSocketAddress() {
		return socketAddress;
	}

	@Override
	public String toString() {
		return socketAddress.toString();
	}
}
