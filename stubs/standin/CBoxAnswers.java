/*
 * Stand-in for an IP gateway (a device, not rebuilt): the cBox messages over UDP, as the program's
 * cbox/comm/CBoxMessenger sends and reads them. The configuration object, the cloud objects and the
 * security keys come from the cBox XML file of the gateway folder (cbox.config) and from what the
 * program sends; a configuration the program sends is saved under received/ and answered from then on.
 */
package standin;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.simpleframework.xml.core.Persister;

/**
 * Requests carry int 5775420, int command, int session[, long cBox ID, ...]; replies go to port 5775
 * of the sender as int 5775317, int command, int session, long cBox ID, ...
 */
final class CBoxAnswers {

	private static final int REQUEST = 5775420;
	private static final int REPLY = 5775317;
	/** The port the program's messenger listens on. */
	private static final int PROGRAM_PORT = 5775;
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config
			.createFilter("com.lorvetro.**;java.lang.*;java.util.*;!*");

	private final Gateway gateway;
	private DatagramSocket socket;
	private volatile CBoxFile objects = new CBoxFile();
	private CBoxFile incoming;
	private volatile InetSocketAddress peer;
	private volatile int session;
	private volatile boolean passThrough;

	CBoxAnswers(Gateway gateway) {
		this.gateway = gateway;
	}

	void start() throws Exception {
		File f = gateway.file("cbox.config");
		if (f != null)
			objects = new Persister().read(CBoxFile.class, f);
		int port = Integer.parseInt(gateway.settings.getProperty("cbox.port").trim());
		socket = new DatagramSocket(new InetSocketAddress(gateway.address, port));
		Thread t = new Thread(() -> {
			byte[] buf = new byte[65536];
			while (!socket.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					received(java.util.Arrays.copyOf(p.getData(), p.getLength()), (InetSocketAddress) p.getSocketAddress());
				} catch (Exception e) {
					Gateway.log("cBox: " + e);
				}
			}
		});
		t.setDaemon(true);
		t.start();
		Gateway.log("cBox: UDP " + gateway.address + ":" + port + ", " + objects.things.size() + " cloud objects");
	}

	private void received(byte[] b, InetSocketAddress from) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		if (b.length < 12 || in.readInt() != REQUEST)
			return;
		int command = in.readInt();
		int requestSession = in.readInt();
		if (command != 100 && (b.length < 20 || in.readLong() != gateway.id))
			return; // for another cBox
		peer = new InetSocketAddress(from.getAddress(), PROGRAM_PORT);
		session = requestSession;
		switch (command) {
		case 100:
			Gateway.log("cBox: discovery, answered");
			// the firmware version as a decimal number of five digits, a.bc.de
			send(101, intBytes(Integer.parseInt(gateway.settings.getProperty("cbox.version", "0").trim())));
			break;
		case 102: {
			int setting = in.readInt();
			if (setting == 4) {
				ConfigurationObject c = objects.config;
				boolean ok = in.readInt() == c.key1 & in.readInt() == c.key2 & in.readInt() == c.key3;
				Gateway.log("cBox: security keys " + (ok ? "accepted" : "refused"));
				send(103, intBytes(ok ? 1 : 2));
			} else if (setting == 0) {
				Gateway.log("cBox: configuration mode ended");
				send(103, intBytes(0));
			} else if (setting == 1) {
				Gateway.log("cBox: configuration requested, " + objects.things.size() + " cloud objects sent");
				send(104, Gateway.serialize(objects.config));
				for (CloudObject o : objects.things) {
					Thread.sleep(10);
					send(105, Gateway.serialize(o));
				}
				Thread.sleep(10);
				send(111, new byte[0]);
			} else if (setting == 8 || setting == 9) {
				passThrough = setting == 8;
				Gateway.log("cBox: pass-through " + (passThrough ? "on" : "off"));
			} else {
				Gateway.log("cBox: setting " + setting);
			}
			break;
		}
		case 104:
			incoming = new CBoxFile();
			incoming.enoceanID = gateway.id;
			incoming.config = (ConfigurationObject) read(in);
			break;
		case 105:
			if (incoming != null)
				incoming.things.add((CloudObject) read(in));
			break;
		case 111:
			if (incoming != null) {
				objects = incoming;
				incoming = null;
				File f = gateway.save("cbox-", ".xml", new byte[0]);
				new Persister().write(objects, f);
				Gateway.log("cBox: configuration with " + objects.things.size() + " cloud objects received: " + f);
				send(111, new byte[0]);
			}
			break;
		case 106: {
			int amount = in.readInt();
			byte[] esp3 = new byte[in.readInt()];
			in.readFully(esp3);
			for (String t : Rules.texts(esp3))
				Gateway.log("cBox: radio telegram sent " + amount + " times " + t);
			break;
		}
		default:
			Gateway.log("cBox: command " + command);
		}
		gateway.match("cbox:" + command + ":" + Rules.hex(b, 12, b.length), null);
	}

	private static Object read(DataInputStream in) throws Exception {
		ObjectInputStream o = new ObjectInputStream(in);
		o.setObjectInputFilter(FILTER);
		return o.readObject();
	}

	private static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/** A reply to the program: header, the session of its last request, this cBox's ID, then data. */
	void send(int command, byte[] data) {
		InetSocketAddress to = peer;
		if (to == null) {
			Gateway.log("cBox: no message from the program yet, " + command + " not sent");
			return;
		}
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeInt(REPLY);
			out.writeInt(command);
			out.writeInt(session);
			out.writeLong(gateway.id);
			out.write(data);
			socket.send(new DatagramPacket(b.toByteArray(), b.size(), to));
		} catch (IOException e) {
			Gateway.log("cBox: " + e);
		}
	}

	/** In pass-through, a radio telegram goes to the program as message 200 with a serialized TCMPacket. */
	void forward(byte[] esp3, String text) {
		if (!passThrough)
			return;
		byte[] packet;
		try {
			packet = Gateway.serialize(Rules.packet(esp3));
		} catch (RuntimeException e) {
			Gateway.log("cBox: telegram " + text + " does not fit a TCMPacket: " + e);
			return;
		}
		send(200, Rules.join(new byte[] { (byte) (objects.config.erp2 ? 1 : 0) }, intBytes(packet.length), packet));
		Gateway.log("cBox: forwarded " + text);
	}
}
