/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.npdu.ip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.transport.Transport;

/**
 * BACnet/IP (ASHRAE 135 Annex J) over UDP: the BVLC framing, broadcasts (also handed to the BBMD
 * while this device is registered there as a foreign device), and the BBMD messages.
 */
public class IpNetwork {
	private static final int BVLC_TYPE = 0x81;
	private static final int RESULT = 0x00;
	private static final int FORWARDED_NPDU = 0x04;
	private static final int REGISTER_FOREIGN_DEVICE = 0x05;
	private static final int DELETE_FDT_ENTRY = 0x08;
	private static final int DISTRIBUTE_BROADCAST = 0x09;
	private static final int ORIGINAL_UNICAST = 0x0A;
	private static final int ORIGINAL_BROADCAST = 0x0B;

	private final String broadcastIp;
	private final int port;
	private final String localBindAddress;
	private DatagramSocket socket;
	/** Bound to the broadcast address where the system delivers broadcasts only to such a socket. */
	private DatagramSocket broadcastSocket;
	private volatile InetSocketAddress bbmd;
	private Transport transport;

	public IpNetwork(String broadcastIp, int port, String localBindAddress) {
		this.broadcastIp = broadcastIp;
		this.port = port;
		this.localBindAddress = localBindAddress;
	}

	public String getLocalBindAddress() {
		return localBindAddress;
	}

	public int getPort() {
		return port;
	}

	public void initialize(Transport t) throws Exception {
		transport = t;
		socket = new DatagramSocket(new InetSocketAddress(localBindAddress, port));
		socket.setBroadcast(true);
		startReceiver(socket);
		if (!InetAddress.getByName(localBindAddress).isAnyLocalAddress() && !broadcastIp.equals(localBindAddress)) {
			try {
				broadcastSocket = new DatagramSocket(new InetSocketAddress(broadcastIp, port));
				startReceiver(broadcastSocket);
			} catch (SocketException e) {
				broadcastSocket = null; // broadcasts reach the first socket
			}
		}
	}

	public void terminate() {
		if (socket != null)
			socket.close();
		if (broadcastSocket != null)
			broadcastSocket.close();
	}

	private void startReceiver(final DatagramSocket s) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1500];
			while (!s.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					s.receive(p);
				} catch (IOException e) {
					return;
				}
				receive(p);
			}
		}, "BACnet/IP receiver");
		t.setDaemon(true);
		t.start();
	}

	private void receive(DatagramPacket p) {
		byte[] b = p.getData();
		int end = p.getOffset() + p.getLength();
		int pos = p.getOffset();
		if (p.getLength() < 4 || (b[pos] & 0xFF) != BVLC_TYPE)
			return;
		int function = b[pos + 1] & 0xFF;
		InetSocketAddress from = (InetSocketAddress) p.getSocketAddress();
		switch (function) {
		case RESULT:
			if (p.getLength() >= 6)
				com.lorvetro.gui.AirConfig.setBeaconStatus(((b[pos + 4] & 0xFF) << 8) | (b[pos + 5] & 0xFF));
			break;
		case FORWARDED_NPDU:
			if (p.getLength() < 10)
				return;
			try {
				// the original source, 4 octets of IP and 2 of port
				InetAddress ip = InetAddress.getByAddress(java.util.Arrays.copyOfRange(b, pos + 4, pos + 8));
				int srcPort = ((b[pos + 8] & 0xFF) << 8) | (b[pos + 9] & 0xFF);
				transport.receive(new InetSocketAddress(ip, srcPort), b, pos + 10, end);
			} catch (IOException e) {
				// dropped
			}
			break;
		case ORIGINAL_UNICAST:
		case ORIGINAL_BROADCAST:
			transport.receive(from, b, pos + 4, end);
			break;
		default:
			break;
		}
	}

	private void send(InetSocketAddress to, int function, byte[] data) throws BACnetException {
		if (socket == null)
			throw new BACnetException("Network not initialized");
		byte[] b = new byte[4 + data.length];
		b[0] = (byte) BVLC_TYPE;
		b[1] = (byte) function;
		b[2] = (byte) (b.length >> 8);
		b[3] = (byte) b.length;
		System.arraycopy(data, 0, b, 4, data.length);
		try {
			socket.send(new DatagramPacket(b, b.length, to));
		} catch (IOException e) {
			throw new BACnetException(e);
		}
	}

	public void sendUnicast(InetSocketAddress to, byte[] npdu) throws BACnetException {
		send(to, ORIGINAL_UNICAST, npdu);
	}

	public void sendBroadcast(byte[] npdu) throws BACnetException {
		send(new InetSocketAddress(broadcastIp, port), ORIGINAL_BROADCAST, npdu);
		InetSocketAddress registeredAt = bbmd;
		if (registeredAt != null)
			send(registeredAt, DISTRIBUTE_BROADCAST, npdu);
	}

	/**
	 * Registers this device at the BBMD for ttl seconds; the BBMD answers with a BVLC-Result.
	 */
	public void sendRegisterForeignDeviceMessage(InetSocketAddress bbmdAddress, int ttl) throws BACnetException {
		send(bbmdAddress, REGISTER_FOREIGN_DEVICE, new byte[] { (byte) (ttl >> 8), (byte) ttl });
		bbmd = bbmdAddress;
	}

	/**
	 * Asks the BBMD to delete the foreign-device table entry ip1.ip2.ip3.ip4:entryPort.
	 */
	public void sendUnRegisterForeignDeviceMessage(InetSocketAddress bbmdAddress, byte ip1, byte ip2, byte ip3, byte ip4,
			int entryPort) throws BACnetException {
		bbmd = null;
		send(bbmdAddress, DELETE_FDT_ENTRY, new byte[] { ip1, ip2, ip3, ip4, (byte) (entryPort >> 8), (byte) entryPort });
	}
}
