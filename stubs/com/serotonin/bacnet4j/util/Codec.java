/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;
import com.serotonin.bacnet4j.type.primitive.CharacterString;
import com.serotonin.bacnet4j.type.primitive.Enumerated;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;
import com.serotonin.bacnet4j.type.primitive.OctetString;
import com.serotonin.bacnet4j.type.primitive.UnsignedInteger;

/**
 * BACnet tag encoding (ASHRAE 135 clause 20.2) for the few values this project sends and reads.
 */
public final class Codec {

	private Codec() {
	}

	/** A context-tagged unsigned value in the fewest octets. */
	public static void writeContextUnsigned(ByteArrayOutputStream out, int tag, long value) {
		int len = value < 0x100 ? 1 : value < 0x10000 ? 2 : value < 0x1000000 ? 3 : 4;
		out.write((tag << 4) | 0x08 | len);
		for (int i = len - 1; i >= 0; i--)
			out.write((int) (value >> (8 * i)));
	}

	public static void writeContextObjectId(ByteArrayOutputStream out, int tag, ObjectIdentifier oid) {
		out.write((tag << 4) | 0x08 | 4);
		long v = oid.encoded();
		for (int i = 3; i >= 0; i--)
			out.write((int) (v >> (8 * i)));
	}

	/**
	 * Reads tags and values from a received APDU.
	 */
	public static final class Reader {
		private final byte[] b;
		private int pos;
		private final int end;
		private int tagNumber;
		private boolean context;
		private int lvt;
		private int length;

		public Reader(byte[] b, int pos, int end) {
			this.b = b;
			this.pos = pos;
			this.end = end;
		}

		private int u8() throws BACnetException {
			if (pos >= end)
				throw new BACnetException("APDU too short");
			return b[pos++] & 0xFF;
		}

		private long unsigned(int n) throws BACnetException {
			long v = 0;
			for (int i = 0; i < n; i++)
				v = (v << 8) | u8();
			return v;
		}

		private byte[] bytes(int n) throws BACnetException {
			if (n < 0 || pos + n > end)
				throw new BACnetException("APDU too short");
			byte[] r = java.util.Arrays.copyOfRange(b, pos, pos + n);
			pos += n;
			return r;
		}

		private void readTag() throws BACnetException {
			int t = u8();
			tagNumber = t >> 4;
			if (tagNumber == 15)
				tagNumber = u8();
			context = (t & 0x08) != 0;
			lvt = t & 0x07;
			length = lvt;
			if (context && lvt >= 6)
				length = 0; // opening or closing tag
			else if (lvt == 5) {
				length = u8();
				if (length == 254)
					length = (int) unsigned(2);
				else if (length == 255)
					length = (int) unsigned(4);
			}
			if (!context && tagNumber == 1)
				length = 0; // an application-tagged boolean holds its value in the tag
		}

		/** Reads a context tag with the given number and returns its unsigned value. */
		public long readContextUnsigned(int tag) throws BACnetException {
			readTag();
			if (!context || tagNumber != tag)
				throw new BACnetException("Expected context tag " + tag);
			return unsigned(length);
		}

		public ObjectIdentifier readContextObjectId(int tag) throws BACnetException {
			return toObjectId(readContextUnsigned(tag));
		}

		/** True when the next tag is the context tag given (not consumed). */
		public boolean peekContext(int tag) {
			return pos < end && (b[pos] & 0x08) != 0 && (b[pos] & 0xF0) >> 4 == tag && (b[pos] & 0x07) < 6;
		}

		public void readOpening(int tag) throws BACnetException {
			readTag();
			if (!context || tagNumber != tag || lvt != 6)
				throw new BACnetException("Expected opening tag " + tag);
		}

		/** Reads one application-tagged value. */
		public Encodable readValue() throws BACnetException {
			readTag();
			if (context)
				throw new BACnetException("Expected an application tag");
			switch (tagNumber) {
			case 1:
				return new com.serotonin.bacnet4j.type.primitive.Boolean(lvt == 1);
			case 2:
				return new UnsignedInteger(unsigned(length));
			case 7:
				return decodeCharacterString(bytes(length));
			case 9:
				return new Enumerated((int) unsigned(length));
			case 12:
				return toObjectId(unsigned(length));
			default:
				return new OctetString(bytes(length));
			}
		}

		private static ObjectIdentifier toObjectId(long v) {
			return new ObjectIdentifier(new ObjectType((int) (v >> 22) & 0x3FF), (int) (v & 0x3FFFFF));
		}

		private static CharacterString decodeCharacterString(byte[] data) throws BACnetException {
			if (data.length == 0)
				throw new BACnetException("Character string without character set");
			java.nio.charset.Charset cs;
			switch (data[0]) {
			case 0:
				cs = StandardCharsets.UTF_8;
				break;
			case 4:
				cs = StandardCharsets.UTF_16BE;
				break;
			default:
				cs = StandardCharsets.ISO_8859_1;
			}
			return new CharacterString(new String(data, 1, data.length - 1, cs));
		}
	}
}
