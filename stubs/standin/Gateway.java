/*
 * Stand-in for an IP gateway (eBox, eBox 2.0, cBox, BAP3; a device, not rebuilt). It listens on one
 * address of this machine and answers the program's own links: TCP port 2222, the cBox messages over
 * UDP and BACnet/IP discovery. It knows no device itself: its identity, configuration XML, error log
 * and the telegrams it forwards come from the files of a gateway folder, and what the program writes
 * to it (XML, firmware, cBox objects) lands in that folder's received/ directory.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Usage: java -cp ... standin.Gateway FOLDER. FOLDER/gateway.properties names the link type, the
 * address, the identity and the other files (see stubs/standin/example/).
 */
public final class Gateway {

	/** Control header of each link type: 02 A 00 B. */
	private static final String[][] LINKS = { { "ebox", "02290029" }, { "ebox2", "02390029" },
			{ "cbox", "02290036" }, { "bap3", "02370029" } };

	final File folder;
	final Properties settings = new Properties();
	final String address;
	final long id;
	private final byte[] header;
	private final byte[] identity;
	/** Radio telegrams go out on the TCP link as serialized TCMPackets, else as ESP3 frames. */
	private final boolean packets;
	private final List<Rules.Rule> rules;
	private final List<Link> links = new CopyOnWriteArrayList<Link>();
	private volatile byte[] configXml;
	private CBoxAnswers cbox;

	Gateway(File folder) throws IOException {
		this.folder = folder;
		try (InputStream in = new FileInputStream(new File(folder, "gateway.properties"))) {
			settings.load(in);
		}
		String link = settings.getProperty("link", "");
		String h = null;
		for (String[] l : LINKS)
			if (l[0].equals(link))
				h = l[1];
		if (h == null)
			throw new IOException("gateway.properties: link must be ebox, ebox2, cbox or bap3, not '" + link + "'");
		header = Rules.hex(h);
		address = settings.getProperty("address", "127.0.0.1");
		id = Long.decode(settings.getProperty("id").trim());
		identity = Rules.hex(settings.getProperty("identity", ""));
		packets = link.equals("ebox2") || settings.getProperty("radio", "esp3").equals("tcmpacket");
		File config = file("config");
		configXml = config != null && config.isFile() ? Files.readAllBytes(config.toPath()) : new byte[0];
		File telegrams = file("telegrams");
		rules = telegrams == null ? new CopyOnWriteArrayList<Rules.Rule>() : Rules.read(telegrams);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: standin.Gateway FOLDER   (FOLDER holds gateway.properties)");
			System.exit(2);
		}
		new Gateway(new File(args[0])).start();
	}

	/** A file named by a setting, relative to the folder; null when the setting is absent. */
	File file(String key) {
		String name = settings.getProperty(key);
		if (name == null || name.trim().isEmpty())
			return null;
		File f = new File(name.trim());
		return f.isAbsolute() ? f : new File(folder, name.trim());
	}

	void start() throws Exception {
		int port = Integer.parseInt(settings.getProperty("tcp.port", "2222"));
		ServerSocket server = new ServerSocket();
		server.bind(new InetSocketAddress(address, port));
		log(String.format("gateway %08X (%s) on %s, TCP %d", id, settings.getProperty("link"), address, port));
		if (settings.getProperty("bacnet.instance") != null)
			new BacnetAnswers(this).start();
		if (settings.getProperty("cbox.port") != null) {
			cbox = new CBoxAnswers(this);
			cbox.start();
		}
		for (Rules.Rule r : rules)
			if (r.pattern == null)
				fire(r, null);
		while (true) {
			Socket s = server.accept();
			Link l = new Link(s);
			links.add(l);
			l.start();
			log("program connected from " + s.getRemoteSocketAddress());
			match("connect", l);
		}
	}

	static synchronized void log(String text) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + text);
	}

	/** Saves what the program wrote to the gateway under received/. */
	File save(String prefix, String suffix, byte[] content) throws IOException {
		File dir = file("received") != null ? file("received") : new File(folder, "received");
		dir.mkdirs();
		File f = new File(dir, prefix + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + suffix);
		Files.write(f.toPath(), content);
		return f;
	}

	/** One TCP connection of the program: 4-byte big-endian length, then the frame. */
	final class Link extends Thread {
		private final Socket socket;
		private final DataOutputStream out;
		volatile boolean open = true;

		Link(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
			setDaemon(true);
		}

		synchronized void send(byte[] frame) {
			try {
				out.writeInt(frame.length);
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			open = false;
			links.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					received(this, frame);
				}
			} catch (IOException e) {
				log("program disconnected");
			} finally {
				close();
			}
		}
	}

	private void received(Link link, byte[] f) throws IOException {
		if (f.length >= 5 && f[0] == header[0] && f[1] == header[1] && f[2] == header[2] && f[3] == header[3]) {
			int func = f[4] & 0xFF, arg = f.length > 5 ? f[5] & 0xFF : -1;
			if (func == 0xFF && arg == 0xCC) {
				// keep-alive, every 10 s: no answer
			} else if (func == 0xFF && arg == 0xFF) {
				log("status request: identity");
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(0x00);
				b.write(identity);
				b.write(new byte[] { (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id });
				link.send(Rules.join(header, b.toByteArray()));
			} else if (func == 0xFF && arg == 0x04) {
				log("read config XML: " + configXml.length + " bytes");
				link.send(fileFrame(0x07, configXml));
			} else if (func == 0xFF && arg == 0x06) {
				File logFile = file("errorlog");
				byte[] content = logFile != null && logFile.isFile() ? Files.readAllBytes(logFile.toPath()) : new byte[0];
				log("read error log: " + content.length + " bytes");
				link.send(fileFrame(0x09, content));
			} else if ((func == 0x07 || func == 0x09) && f.length >= 9) {
				int length = ((f[5] & 0xFF) << 24) | ((f[6] & 0xFF) << 16) | ((f[7] & 0xFF) << 8) | (f[8] & 0xFF);
				byte[] content = java.util.Arrays.copyOfRange(f, 9, Math.min(f.length, 9 + length));
				if (func == 0x07) {
					configXml = content;
					log("config XML written: " + save("config-", ".xml", content));
				} else {
					log("firmware written: " + save("firmware-", ".bin", content));
				}
			} else {
				log("control frame " + Rules.hex(f, 0, f.length));
			}
			match(Rules.hex(f, 0, f.length), link);
		} else {
			for (String t : Rules.texts(f)) {
				log("radio telegram from the program " + t);
				match(t, link);
			}
		}
	}

	private byte[] fileFrame(int func, byte[] content) {
		int n = content.length;
		return Rules.join(header, new byte[] { (byte) func, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n },
				content);
	}

	/** Fires every on-rule whose pattern is found in text. */
	void match(String text, Link origin) {
		for (Rules.Rule r : rules)
			if (r.pattern != null && r.pattern.matcher(text).find())
				fire(r, origin);
	}

	/** Sends the rule's frames now, or after its delay and at its interval while origin is open. */
	private void fire(final Rules.Rule r, final Link origin) {
		Runnable run = () -> {
			try {
				Thread.sleep(r.after);
				do {
					for (Rules.Frame f : r.frames)
						emit(f, origin);
					Thread.sleep(r.every);
				} while (r.every > 0 && (origin == null || origin.open));
			} catch (InterruptedException e) {
				// stopped
			}
		};
		if (r.after == 0 && r.every == 0) {
			for (Rules.Frame f : r.frames)
				emit(f, origin);
		} else {
			Thread t = new Thread(run);
			t.setDaemon(true);
			t.start();
		}
	}

	private void emit(Rules.Frame f, Link origin) {
		if (f.kind == Rules.CONTROL) {
			byte[] frame = Rules.join(header, f.bytes);
			log("sent control frame " + Rules.hex(frame, 0, frame.length));
			if (origin != null)
				origin.send(frame);
			else
				for (Link l : links)
					l.send(frame);
		} else if (f.kind == Rules.UDP) {
			if (cbox != null)
				cbox.send(f.command, f.bytes);
		} else {
			forward(f.bytes);
		}
	}

	/** A radio telegram the gateway hears: to every TCP link, and to the cBox messenger in pass-through. */
	void forward(byte[] esp3) {
		String text = Rules.texts(esp3).get(0);
		if (!links.isEmpty()) {
			byte[] frame = esp3;
			if (packets) {
				try {
					frame = serialize(Rules.packet(esp3));
				} catch (RuntimeException e) {
					log("telegram " + text + " does not fit a TCMPacket: " + e);
					return;
				}
			}
			for (Link l : links)
				l.send(frame);
			log("forwarded " + text + (packets ? " as TCMPacket" : ""));
		}
		if (cbox != null)
			cbox.forward(esp3, text);
	}

	static byte[] serialize(Object o) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(b);
			out.writeObject(o);
			out.close();
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
