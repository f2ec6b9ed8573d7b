/*
 * Stand-in for an IP gateway (a device, not rebuilt): the rules file that says what the stand-in sends,
 * and the ESP3 framing of the radio telegrams it forwards.
 */
package standin;

import com.lorvetro.usb.TCMPacket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rule lines (hex is case-free, spaces allowed inside a hex field):
 * <pre>
 * on REGEX [after SECONDS] [every SECONDS] =&gt; FRAME [; FRAME ...]
 * start [after SECONDS] [every SECONDS] =&gt; FRAME [; FRAME ...]
 * </pre>
 * REGEX is searched in the text of what the stand-in receives: a TCP control frame as its hex, a radio
 * telegram the program sends through the gateway as 'tt:data:opt', a cBox UDP message as
 * 'cbox:CMD:hex' (the hex after the session), and 'connect' when the program opens the TCP link.
 * FRAME is 'tt:data:opt' (a radio telegram the gateway forwards), 'ctl HEX' (a TCP control frame: the
 * link's header, then HEX) or 'udp CMD HEX' (a cBox UDP message: the reply header, the session, the
 * gateway ID, then HEX).
 */
final class Rules {

	static final int RADIO = 0;
	static final int CONTROL = 1;
	static final int UDP = 2;

	static final class Frame {
		final int kind;
		final int command;
		final byte[] bytes;

		Frame(int kind, int command, byte[] bytes) {
			this.kind = kind;
			this.command = command;
			this.bytes = bytes;
		}
	}

	static final class Rule {
		final Pattern pattern; // null: a start rule
		final long after;
		final long every;
		final List<Frame> frames;

		Rule(Pattern pattern, long after, long every, List<Frame> frames) {
			this.pattern = pattern;
			this.after = after;
			this.every = every;
			this.frames = frames;
		}
	}

	private static final Pattern LINE = Pattern.compile(
			"(on\\s+(\\S+)|start)\\s*(?:after\\s+([\\d.]+))?\\s*(?:every\\s+([\\d.]+))?\\s*=>\\s*(.+)$");

	private Rules() {
	}

	static List<Rule> read(File file) throws IOException {
		List<Rule> rules = new ArrayList<Rule>();
		if (!file.isFile())
			return rules;
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			int n = 0;
			while ((line = in.readLine()) != null) {
				n++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				Matcher m = LINE.matcher(line);
				if (!m.matches())
					throw new IOException(file + ":" + n + ": not a rule: " + line);
				List<Frame> frames = new ArrayList<Frame>();
				for (String f : m.group(5).split(";"))
					if (!f.trim().isEmpty())
						frames.add(frame(f.trim()));
				rules.add(new Rule(m.group(2) == null ? null : Pattern.compile(m.group(2), Pattern.CASE_INSENSITIVE),
						seconds(m.group(3)), seconds(m.group(4)), frames));
			}
		}
		return rules;
	}

	private static long seconds(String s) {
		return s == null ? 0 : Math.round(Double.parseDouble(s) * 1000);
	}

	private static Frame frame(String text) {
		if (text.startsWith("ctl "))
			return new Frame(CONTROL, 0, hex(text.substring(4)));
		if (text.startsWith("udp ")) {
			String[] p = text.substring(4).trim().split("\\s+", 2);
			return new Frame(UDP, Integer.parseInt(p[0]), hex(p.length > 1 ? p[1] : ""));
		}
		return new Frame(RADIO, 0, esp3(text));
	}

	static byte[] hex(String s) {
		s = s.replaceAll("\\s", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte[] b, int from, int to) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i < to; i++)
			s.append(String.format("%02x", b[i] & 0xFF));
		return s.toString();
	}

	static int crc8(byte[] b, int from, int to) {
		int crc = 0;
		for (int i = from; i < to; i++) {
			crc ^= b[i] & 0xFF;
			for (int k = 0; k < 8; k++)
				crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
		}
		return crc;
	}

	/** 'tt:data:opt' in hex: the ESP3 bytes with sync byte, lengths and both CRC-8s. */
	static byte[] esp3(String text) {
		String[] p = text.split(":");
		byte[] data = hex(p[1]);
		byte[] opt = p.length > 2 ? hex(p[2]) : new byte[0];
		byte[] f = new byte[7 + data.length + opt.length];
		f[0] = 0x55;
		f[1] = (byte) (data.length >> 8);
		f[2] = (byte) data.length;
		f[3] = (byte) opt.length;
		f[4] = hex(p[0])[0];
		f[5] = (byte) crc8(f, 1, 5);
		System.arraycopy(data, 0, f, 6, data.length);
		System.arraycopy(opt, 0, f, 6 + data.length, opt.length);
		f[f.length - 1] = (byte) crc8(f, 6, f.length - 1);
		return f;
	}

	/** The ESP3 frames in a byte stream, each as 'tt:data:opt'. */
	static List<String> texts(byte[] b) {
		List<String> texts = new ArrayList<String>();
		int i = 0;
		while (i + 6 <= b.length) {
			if ((b[i] & 0xFF) != 0x55) {
				i++;
				continue;
			}
			int dlen = ((b[i + 1] & 0xFF) << 8) | (b[i + 2] & 0xFF), olen = b[i + 3] & 0xFF;
			int end = i + 7 + dlen + olen;
			if (end > b.length)
				break;
			texts.add(String.format("%02x:", b[i + 4] & 0xFF) + hex(b, i + 6, i + 6 + dlen) + ":"
					+ hex(b, i + 6 + dlen, i + 6 + dlen + olen));
			i = end;
		}
		return texts;
	}

	/**
	 * The telegram of one ESP3 frame as the gateway hands it on in a serialized TCMPacket: the fields
	 * taken the way the program takes them from the same frame on its serial link (types 01, 07, 0A).
	 */
	static TCMPacket packet(byte[] f) {
		int dlen = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF), olen = f[3] & 0xFF, type = f[4] & 0xFF;
		byte[] data = Arrays.copyOfRange(f, 6, 6 + dlen);
		byte[] opt = Arrays.copyOfRange(f, 6 + dlen, 6 + dlen + olen);
		int headerCrc = f[5] & 0xFF, optCrc = f[6 + dlen + olen] & 0xFF;
		long now = System.currentTimeMillis();
		if (type == 0x01) { // RORG, payload, source, status; opt: subtelegrams, destination, dBm
			int status = data[dlen - 1] & 0xFF;
			return new TCMPacket(now, dlen, type, status & 0x0F, opt[0], data[0] & 0xFF, dlen - 6, olen, status,
					Arrays.copyOfRange(data, 1, dlen - 5), opt, Arrays.copyOfRange(data, dlen - 5, dlen - 1),
					Arrays.copyOfRange(opt, 1, 5), headerCrc, optCrc, opt[5]);
		}
		if (type == 0x07) // remote management; opt: destination, source, dBm
			return new TCMPacket(now, dlen, type, 0, 1, 0, dlen, olen, 0, data, opt, Arrays.copyOfRange(opt, 4, 8),
					Arrays.copyOfRange(opt, 0, 4), headerCrc, optCrc, opt[8]);
		if (type == 0x0A) { // ERP2: header, [extension], [extended type], addresses, payload, CRC
			int header = data[0] & 0xFF, packetType = header & 0x0F, control = (header >> 5) & 0x07;
			boolean ext = (header & 0x10) != 0;
			int pos = 1, extData = 0;
			if (ext)
				extData = data[pos++] & 0xFF;
			if (packetType == 15)
				packetType = 100 + (data[pos++] & 0xFF);
			int idLength = control == 0 ? 3 : control == 3 ? 6 : 4;
			byte[] source = Arrays.copyOfRange(data, pos, pos + idLength);
			pos += idLength;
			byte[] destination = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
			if (control == 2) {
				destination = Arrays.copyOfRange(data, pos, pos + 4);
				pos += 4;
			}
			return new TCMPacket(now, dlen, header, type, control, (extData >> 4) & 0x0F, opt[0], packetType,
					dlen - 1 - pos, olen, ext, extData, Arrays.copyOfRange(data, pos, dlen - 1), opt, source, destination,
					headerCrc, data[dlen - 1] & 0xFF, optCrc, opt[1]);
		}
		throw new IllegalArgumentException("packet type " + type + " is not a radio telegram");
	}

	static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}
}
