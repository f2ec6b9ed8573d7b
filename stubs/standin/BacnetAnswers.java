/*
 * Stand-in for an IP gateway (a device, not rebuilt): its BACnet/IP side. It answers Who-Is with I-Am
 * and ReadProperty of its device object with the texts of the gateway folder's settings
 * (bacnet.property.N = text for property N), and takes foreign-device registrations as a BBMD would.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BVLC (ASHRAE 135 Annex J): 81 func len16; NPDU 01 control [network fields]; then the APDU. The
 * device socket is bound to the gateway's address; Who-Is broadcasts are heard on sockets bound to the
 * broadcast addresses named in bacnet.listen (default: those of every interface that is up).
 */
final class BacnetAnswers {

	private final Gateway gateway;
	private final int port;
	private final int instance;
	private final int vendor;
	private DatagramSocket device;

	BacnetAnswers(Gateway gateway) {
		this.gateway = gateway;
		port = Integer.parseInt(gateway.settings.getProperty("bacnet.port", "47808"));
		instance = Integer.parseInt(gateway.settings.getProperty("bacnet.instance").trim());
		vendor = Integer.parseInt(gateway.settings.getProperty("bacnet.vendor", "0").trim());
	}

	void start() throws IOException {
		device = new DatagramSocket(new InetSocketAddress(gateway.address, port));
		listen(device);
		for (String b : broadcastAddresses()) {
			try {
				listen(new DatagramSocket(new InetSocketAddress(b, port)));
				Gateway.log("BACnet/IP: Who-Is heard on " + b + ":" + port);
			} catch (IOException e) {
				Gateway.log("BACnet/IP: cannot listen on " + b + ":" + port + " (" + e.getMessage() + ")");
			}
		}
		Gateway.log("BACnet/IP: device " + instance + " on " + gateway.address + ":" + port);
	}

	private List<String> broadcastAddresses() throws IOException {
		List<String> list = new ArrayList<String>();
		String given = gateway.settings.getProperty("bacnet.listen");
		if (given != null) {
			for (String s : given.split("[,\\s]+"))
				if (!s.isEmpty())
					list.add(s);
			return list;
		}
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
			if (n.isUp())
				for (InterfaceAddress a : n.getInterfaceAddresses())
					if (a.getBroadcast() != null && !list.contains(a.getBroadcast().getHostAddress()))
						list.add(a.getBroadcast().getHostAddress());
		return list;
	}

	private void listen(final DatagramSocket s) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1500];
			while (!s.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					s.receive(p);
					received(java.util.Arrays.copyOf(p.getData(), p.getLength()), p.getSocketAddress());
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void received(byte[] b, SocketAddress from) throws IOException {
		if (b.length < 4 || (b[0] & 0xFF) != 0x81)
			return;
		int function = b[1] & 0xFF, pos = 4;
		if (function == 0x05) { // Register-Foreign-Device: accepted
			Gateway.log("BACnet/IP: foreign device registered from " + from);
			send(from, new byte[] { (byte) 0x81, 0x00, 0x00, 0x06, 0x00, 0x00 });
			return;
		}
		if (function == 0x04 && b.length >= 10) { // Forwarded-NPDU: answer the original source
			from = new InetSocketAddress(InetAddress.getByAddress(java.util.Arrays.copyOfRange(b, 4, 8)),
					((b[8] & 0xFF) << 8) | (b[9] & 0xFF));
			pos = 10;
		} else if (function != 0x09 && function != 0x0A && function != 0x0B) {
			return;
		}
		if (b.length < pos + 2 || b[pos] != 0x01)
			return;
		int control = b[pos + 1] & 0xFF;
		pos += 2;
		if ((control & 0x20) != 0) // destination network, length, address; the hop count follows below
			pos += 3 + (b[pos + 2] & 0xFF);
		if ((control & 0x08) != 0) // source network, length, address
			pos += 3 + (b[pos + 2] & 0xFF);
		if ((control & 0x20) != 0)
			pos++;
		if ((control & 0x80) != 0 || pos + 2 > b.length) // a network-layer message
			return;
		int type = (b[pos] & 0xF0) >> 4;
		if (type == 1 && (b[pos + 1] & 0xFF) == 0x08)
			whoIs(b, pos + 2, from);
		else if (type == 0 && pos + 4 <= b.length && (b[pos + 3] & 0xFF) == 0x0C)
			readProperty(b, pos, from);
	}

	private void whoIs(byte[] b, int pos, SocketAddress from) throws IOException {
		if (pos < b.length) { // a range: [0] low limit, [1] high limit
			long[] limit = new long[2];
			for (int k = 0; k < 2 && pos < b.length; k++) {
				int len = b[pos] & 0x07;
				long v = 0;
				for (int i = 1; i <= len; i++)
					v = (v << 8) | (b[pos + i] & 0xFF);
				limit[k] = v;
				pos += 1 + len;
			}
			if (instance < limit[0] || instance > limit[1])
				return;
		}
		Gateway.log("BACnet/IP: Who-Is from " + from + ", I-Am sent");
		ByteArrayOutputStream a = new ByteArrayOutputStream();
		a.write(new byte[] { 0x10, 0x00, (byte) 0xC4 });
		a.write(objectId());
		a.write(new byte[] { 0x22, 0x05, (byte) 0xC4, (byte) 0x91, 0x03 }); // max APDU 1476, no segmentation
		unsigned(a, 0x20, vendor);
		sendApdu(from, a.toByteArray());
	}

	private void readProperty(byte[] b, int pos, SocketAddress from) throws IOException {
		int invoke = b[pos + 2] & 0xFF;
		int p = pos + 4;
		if (p + 7 > b.length || (b[p] & 0xFF) != 0x0C)
			return;
		byte[] oid = java.util.Arrays.copyOfRange(b, p + 1, p + 5);
		p += 5;
		int len = b[p] & 0x07;
		int pid = 0;
		for (int i = 1; i <= len; i++)
			pid = (pid << 8) | (b[p + i] & 0xFF);
		String text = gateway.settings.getProperty("bacnet.property." + pid);
		ByteArrayOutputStream a = new ByteArrayOutputStream();
		if (!java.util.Arrays.equals(oid, objectId())) { // Error: object, unknown-object
			a.write(new byte[] { 0x50, (byte) invoke, 0x0C, (byte) 0x91, 0x01, (byte) 0x91, 0x1F });
		} else if (text == null) { // Error: property, unknown-property
			a.write(new byte[] { 0x50, (byte) invoke, 0x0C, (byte) 0x91, 0x02, (byte) 0x91, 0x20 });
		} else {
			a.write(new byte[] { 0x30, (byte) invoke, 0x0C });
			a.write(b, pos + 4, p + 1 + len - (pos + 4)); // the object and property asked for
			a.write(0x3E);
			byte[] t = text.getBytes(StandardCharsets.UTF_8);
			int n = t.length + 1; // character set byte: UTF-8
			if (n <= 4) {
				a.write(0x70 | n);
			} else if (n < 254) {
				a.write(new byte[] { 0x75, (byte) n });
			} else {
				a.write(new byte[] { 0x75, (byte) 0xFE, (byte) (n >> 8), (byte) n });
			}
			a.write(0x00);
			a.write(t);
			a.write(0x3F);
		}
		Gateway.log("BACnet/IP: ReadProperty " + pid + " from " + from + (text == null ? ": unknown" : ": " + text));
		sendApdu(from, a.toByteArray());
	}

	private byte[] objectId() {
		long v = (8L << 22) | (instance & 0x3FFFFF); // object type device
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	private static void unsigned(ByteArrayOutputStream a, int tag, long v) {
		int n = v < 0x100 ? 1 : v < 0x10000 ? 2 : v < 0x1000000 ? 3 : 4;
		a.write(tag | n);
		for (int i = n - 1; i >= 0; i--)
			a.write((int) (v >> (8 * i)));
	}

	private void sendApdu(SocketAddress to, byte[] apdu) throws IOException {
		byte[] b = new byte[6 + apdu.length];
		b[0] = (byte) 0x81;
		b[1] = 0x0A;
		b[2] = (byte) (b.length >> 8);
		b[3] = (byte) b.length;
		b[4] = 0x01;
		System.arraycopy(apdu, 0, b, 6, apdu.length);
		send(to, b);
	}

	private void send(SocketAddress to, byte[] b) throws IOException {
		device.send(new DatagramPacket(b, b.length, to));
	}
}
