/*
 * Serves one UDP socket from a daemon thread. Each datagram is copied into received and then
 * answered according to its BVLC function byte and a few fixed APDU bytes; any other datagram gets
 * no reply. Replies go back to the sender's address, and ReadProperty answers echo the request's
 * invoke ID and identifiers. Tests read received through receivedFunction while the thread is
 * still adding to it, and close ends the loop.
 */
package com.lorvetro.discovery;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A BACnet/IP device on a loopback address for the tests: answers Who-Is with I-Am and
 * ReadProperty with the texts given, and as a BBMD acknowledges registrations. Every BVLC
 * function it receives is recorded.
 */
final class LoopbackBacnetDevice implements AutoCloseable {
	final DatagramSocket socket;
	/**
	 * Holds a copy of each datagram received; the copy-on-write list lets the test thread read it
	 * while the serve thread adds.
	 */
	final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
	private final int instance;
	private final int vendorId;
	private final Map<Integer, String> properties;

	LoopbackBacnetDevice(String ip, int port, int instance, int vendorId, Map<Integer, String> properties) throws Exception {
		this.instance = instance;
		this.vendorId = vendorId;
		this.properties = properties;
		socket = new DatagramSocket(new InetSocketAddress(ip, port));
		Thread t = new Thread(this::serve, "loopback BACnet device");
		// As a daemon thread it does not keep the JVM alive when a test forgets to call close.
		t.setDaemon(true);
		t.start();
	}

	/** A free UDP port on 127.0.0.1. */
	static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
			return s.getLocalPort();
		}
	}

	/**
	 * Byte 1 of each datagram is its BVLC function; returns true once any recorded datagram
	 * carries the one asked for.
	 */
	boolean receivedFunction(int function) {
		for (byte[] b : received)
			if ((b[1] & 0xFF) == function)
				return true;
		return false;
	}

	private void serve() {
		byte[] buf = new byte[1500];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				// buf is reused for every receive, so only the received length is copied out
				// before the next datagram overwrites it.
				byte[] b = java.util.Arrays.copyOf(p.getData(), p.getLength());
				received.add(b);
				int function = b[1] & 0xFF;
				if (function == 0x05) // Register-Foreign-Device: result successful
					send(p, new byte[] { (byte) 0x81, 0x00, 0x00, 0x06, 0x00, 0x00 });
				else if ((function == 0x0B || function == 0x09) && b[6] == 0x10 && b[7] == 0x08) // Who-Is
					sendNpdu(p, new byte[] { 0x10, 0x00, (byte) 0xC4, (byte) (0x02 << 6), (byte) (instance >> 16),
							(byte) (instance >> 8), (byte) instance, 0x22, 0x05, (byte) 0xC4, (byte) 0x91, 0x03, 0x22,
							(byte) (vendorId >> 8), (byte) vendorId });
				else if (function == 0x0A && b[6] == 0x00 && b[9] == 0x0C) // ReadProperty
					readProperty(p, b);
			} catch (Exception e) {
				// Any exception ends the thread. This includes the one receive throws when close
				// shuts the socket, which is how close stops the loop, and a datagram too short
				// for the indexes read.
				return;
			}
		}
	}

	private void readProperty(DatagramPacket p, byte[] b) throws Exception {
		int invokeId = b[8] & 0xFF;
		int pid = b[16] & 0xFF;
		String text = properties.get(pid);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (text == null) { // Error: property, unknown-property
			out.write(new byte[] { 0x50, (byte) invokeId, 0x0C, (byte) 0x91, 0x02, (byte) 0x91, 0x20 });
		} else {
			byte[] t = text.getBytes(StandardCharsets.UTF_8);
			out.write(new byte[] { 0x30, (byte) invokeId, 0x0C });
			out.write(b, 10, 7); // object identifier and property identifier as asked
			// The length byte counts the character-set byte 0x00 plus the UTF-8 bytes, so a 4-byte
			// text gives 5; only the low eight bits are kept.
			out.write(new byte[] { 0x3E, 0x75, (byte) (t.length + 1), 0x00 });
			out.write(t);
			out.write(0x3F);
		}
		sendNpdu(p, out.toByteArray());
	}

	private void sendNpdu(DatagramPacket p, byte[] apdu) throws Exception {
		byte[] b = new byte[6 + apdu.length];
		b[0] = (byte) 0x81;
		b[1] = 0x0A;
		// Bytes 2 and 3 hold the whole message length, header included, high byte first: a 7-byte
		// APDU gives 13, so 0x00 and 0x0D.
		b[2] = (byte) (b.length >> 8);
		b[3] = (byte) b.length;
		b[4] = 0x01;
		System.arraycopy(apdu, 0, b, 6, apdu.length);
		send(p, b);
	}

	private void send(DatagramPacket p, byte[] b) throws Exception {
		socket.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
	}

	@Override
	public void close() {
		socket.close();
	}
}
