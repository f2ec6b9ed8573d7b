/*
 * Static helpers for a desktop GUI that convert values between bytes, bit fields, hex text and
 * scaled numbers. The same module also converts and rounds temperatures, formats timestamps by a
 * language flag, checks IPv4 text, blinks Swing components, computes CRC-8 sums, decrypts AES text
 * and extracts zip archives. The bit helpers build on each other: testBit and setBit back
 * readBits, writeBits and shiftBitsToBytes, and bytesToBits and bitsToBytes convert byte arrays to
 * and from boolean arrays with the most significant bit first. The only shared state is the
 * default directory and the key fields that decryptAes overwrites.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.Timer;
import javax.swing.filechooser.FileSystemView;

import net.lingala.zip4j.core.ZipFile;

public final class ByteUtils
{
  /**
   * Starts as the platform file-system view's default directory and is replaced as a whole by
   * setDefaultDirectory, with no check on the new value.
   */
  private static File defaultDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();

  /**
   * Uses a month-first pattern with a 12-hour clock and AM/PM when AirConfig.usLanguage is set,
   * otherwise a day-first 24-hour pattern; the epoch milliseconds are shown in the JVM's default
   * time zone and locale, with a new formatter built on every call.
   */
  public static String formatTimestamp(long timeStamp)
  {
    SimpleDateFormat sdf;
    if (AirConfig.usLanguage) {
      sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a"); }
    else {
      sdf = new SimpleDateFormat("dd. MMM, yyyy HH:mm");
    }
    java.util.Date resultdate = new java.util.Date(timeStamp);
    return sdf.format(resultdate);
  }

  public static File getDefaultDirectory() {
    return defaultDirectory;
  }

  public static void setDefaultDirectory(File argFile) {
    defaultDirectory = argFile;
  }

  /**
   * Upper-case digits indexed by a nibble value 0..15 in byteToHex.
   */
  private static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  /**
   * Holds the key spec built on the most recent decryptAes call; each call overwrites it.
   */
  private static SecretKeySpec aesKey;
  private static byte[] key;

  /**
   * Two upper-case characters per byte with no separators, so {0x0A, (byte)0xFF} gives "0AFF" and
   * an empty array gives "".
   */
  public static String toHexString(byte[] data)
  {
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < data.length; i++)
      buffer.append(byteToHex(data[i]));
    return buffer.toString();
  }

  /**
   * Reads exactly the first four bytes, so a shorter array throws; zero bytes are dropped only
   * until the first nonzero one, since leading stays false after that, e.g. {0,0,1,0} gives "0100"
   * and four zeros give "".
   */
  public static String toCompactHexString(byte[] data, boolean fill) {
    boolean leading = true;
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < 4; i++) {
      leading &= ((data[i] & 0xFF) == 0);
      if (!leading) {
        buffer.append(byteToHex(data[i]));
      }

    }

    return buffer.toString();
  }

  public static String toHexString(long value) {
    return toHexString(value, true);
  }
  /**
   * Walks the bytes from most significant to least; the cast keeps the low 8 bits of each shifted
   * value, and the condition prints a leading zero byte only when fill is set but prints every
   * byte after the first nonzero one, e.g. 0x1234 gives "1234" without fill and sixteen digits
   * "0000000000001234" with it, while zero without fill gives "".
   */
  public static String toHexString(long value, boolean fill) {
    boolean leading = true;
    StringBuffer buffer = new StringBuffer();
    for (int i = 7; i >= 0; i--) {
      byte digit = (byte)(value >>> (i << 3));
      leading &= (digit == 0);
      if ((leading && fill) | (leading ? false : true))
        buffer.append(byteToHex(digit));
    }
    return buffer.toString();
  }
  /**
   * Delegates with fill set, so the result always has eight digits.
   */
  public static String toHexString(int value) {
    return toHexString(value, true);
  }
  public static String longToHex(long value, boolean fill) { return toHexString(value, fill); }
  public static String intToHex(int value, boolean fill) { return toHexString(value, fill); }
  /**
   * Same scheme as the long version over four bytes, e.g. 0x1234 gives "1234" without fill and
   * "00001234" with it.
   */
  public static String toHexString(int value, boolean fill) {
    boolean leading = true;
    StringBuffer buffer = new StringBuffer();
    for (int i = 3; i >= 0; i--) {
      byte digit = (byte)(value >>> (i << 3));
      leading &= (digit == 0);
      if ((leading && fill) | (leading ? false : true))
        buffer.append(byteToHex(digit));
    }
    return buffer.toString();
  }

  /**
   * Builds the eight-digit hex of value and keeps its last two characters, which is the lowest
   * byte, e.g. 0x1A2B gives "2B".
   */
  public static String lastTwoHexDigits(int value, int argLength) {
    boolean leading = true;
    StringBuffer buffer = new StringBuffer();
    for (int i = 3; i >= 0; i--) {
      byte digit = (byte)(value >>> (i << 3));
      leading &= (digit == 0);
      if ((leading) | (leading ? false : true)) {
        buffer.append(byteToHex(digit));
      }
    }
    if (buffer.length() <= 2) {
      return buffer.toString();
    }
    return buffer.toString().substring(buffer.length() - 2);
  }

  public static String byteToHex(byte value)
  {
    char[] chars = new char[2];
    // The byte is widened with sign extension before the shift, so the 0xF mask is what keeps the
    // index in 0..15 for negative bytes, e.g. (byte)0xAB gives "AB".
    chars[0] = digits[(value >>> 4 & 0xF)];
    chars[1] = digits[(value & 0xF)];
    return new String(chars);
  }

  /**
   * Accepts upper- and lower-case digits, e.g. "0aFF" gives {0x0A, (byte)0xFF}; an odd length is
   * rejected before allocation and any non-hex character throws from hexCharToInt.
   */
  public static byte[] fromHexString(String s)
  {
    int stringLength = s.length();
    if ((stringLength & 0x1) != 0) {
      throw new IllegalArgumentException("fromHexString requires an even number of hex characters");
    }
    byte[] b = new byte[stringLength / 2];

    int j = 0;
    for (int i = 0; i < stringLength; i += 2) {
      int high = hexCharToInt(s.charAt(i));
      int low = hexCharToInt(s.charAt(i + 1));
      b[(j++)] = (byte)(high << 4 | low);
    }
    return b;
  }

  /**
   * b1 is the high byte; both masks stop sign extension, so (0x12, (byte)0xFF) gives 0x12FF =
   * 4863, always within 0..65535.
   */
  public static int toUnsignedShort(byte b1, byte b2) {
    int i = 0;
    i = 0 | b1 & 0xFF;
    i <<= 8;
    i |= b2 & 0xFF;

    return i;
  }

  public static int threeBytesToInt(byte b1, byte b2, byte b3) {
    int i = 0;

    // Big-endian unsigned 24-bit value, each term masked to its own byte so sign bits of negative
    // bytes vanish, e.g. (1, 2, 3) gives 0x010203 = 66051.
    i = b1 << 16 & 0xFF0000 | b2 << 8 & 0xFF00 | b3 & 0xFF;
    return i;
  }

  private static int hexCharToInt(char c)
  {
    if (('0' <= c) && (c <= '9')) {
      return c - '0';
    }
    if (('a' <= c) && (c <= 'f')) {
      return c - 'a' + 10;
    }
    if (('A' <= c) && (c <= 'F')) {
      return c - 'A' + 10;
    }
    throw new IllegalArgumentException(new StringBuilder().append("Invalid hex character: ").append(c).toString());
  }

  // Blinks the component's background; the component name marks it as busy meanwhile.
  public static synchronized void flashComponent(Component component, Color color, int count) {
    // The name check makes a second call on a component that is still blinking return at once.
    if ((component == null) || ((component.getName() != null) && (component.getName().equals("FlashingComponent")))) {
      return;
    }
    // The Swing timer fires every 250 ms on the event dispatch thread, so the listener changes the
    // component without extra locking.
    Timer timer = new Timer(250, new ActionListener()
    {
      private boolean flashOn = true;
      // Two ticks per blink, one coloured and one restored, e.g. count 3 gives six ticks that end
      // on the original background.
      private int counter = count << 1;
      private Color originalBackground = component.getBackground();
      // Read when the listener is built, which is before the marker name is set below, so the name
      // restored at the end is the one the component had before.
      private String originalName = component.getName();

      @Override
      public final void actionPerformed(ActionEvent e) {
        component.setBackground(flashOn ? color : originalBackground);
        flashOn = (!flashOn);
        counter -= 1;

        if (counter == 0) {
          ((Timer)e.getSource()).stop();
          component.setBackground(originalBackground);
          component.setName(originalName);
        }
      }
    });
    component.setName("FlashingComponent");
    // A zero initial delay makes the first colour change happen on the first tick instead of after
    // 250 ms.
    timer.setInitialDelay(0);
    timer.start();
  }

  // CRC-8 lookup table
  private static short[] crcTable = { 0, 7, 14, 9, 28, 27, 18, 21, 56, 63, 54, 49, 36, 35, 42, 45, 112, 119, 126, 121, 108, 107, 98, 101, 72, 79, 
    70, 65, 84, 83, 90, 93, 224, 231, 238, 233, 252, 251, 242, 245, 216, 223, 
    214, 209, 196, 195, 202, 205, 144, 151, 158, 153, 140, 139, 130, 133, 168, 
    175, 166, 161, 180, 179, 186, 189, 199, 192, 201, 206, 219, 220, 213, 210, 
    255, 248, 241, 246, 227, 228, 237, 234, 183, 176, 185, 190, 171, 172, 165, 
    162, 143, 136, 129, 134, 147, 148, 157, 154, 39, 32, 41, 46, 59, 60, 53, 
    50, 31, 24, 17, 22, 3, 4, 13, 10, 87, 80, 89, 94, 75, 76, 69, 66, 111, 
    104, 97, 102, 115, 116, 125, 122, 137, 142, 135, 128, 149, 146, 155, 156, 
    177, 182, 191, 184, 173, 170, 163, 164, 249, 254, 247, 240, 229, 226, 235, 
    236, 193, 198, 207, 200, 221, 218, 211, 212, 105, 110, 103, 96, 117, 114, 
    123, 124, 81, 86, 95, 88, 77, 74, 67, 68, 25, 30, 23, 16, 5, 2, 11, 12, 
    33, 38, 47, 40, 61, 58, 51, 52, 78, 73, 64, 71, 82, 85, 92, 91, 118, 113, 
    120, 127, 106, 109, 100, 99, 62, 57, 48, 55, 34, 37, 44, 43, 6, 1, 8, 15, 
    26, 29, 20, 19, 174, 169, 160, 167, 178, 181, 188, 187, 150, 145, 152, 159, 
    138, 141, 132, 131, 222, 217, 208, 215, 194, 197, 204, 203, 230, 225, 232, 239, 
    250, 253, 244, 243 };

  /**
   * Table-driven: starts at 0 and each byte replaces crc with the table entry at crc XOR byte,
   * both masked to keep the index in 0..255; length 0 returns 0, and a slice past the array end
   * throws from the copy.
   */
  public static byte crc8(byte[] data, int offset, int length)
  {
    byte crc = 0;

    byte[] tmpData = new byte[length];
    System.arraycopy(data, offset, tmpData, 0, length);

    for (byte b : tmpData) {
      crc = (byte)crcTable[((crc & 0xFF) ^ (b & 0xFF))];
    }

    return crc;
  }

  // CRC-8 over the lower four bytes of the ID
  public static byte enoceanCrc(long enoceanID) {
    byte[] result = new byte[8];

    // Fills from the last index, so the ID lands big-endian and its lower four bytes occupy
    // indices 4..7, e.g. 0x0181A2B3 puts 01 81 A2 B3 there.
    for (int i = result.length - 1; i >= 0; i--) {
      result[i] = (byte)(enoceanID & 0xFF);
      enoceanID >>= 8L;
    }

    return crc8(result, 4, 4); } 
  /**
   * A new Random per call; the result lies in [0, argMax), and argMax must be positive or nextInt
   * throws IllegalArgumentException.
   */
  public static int randomInt(int argMax) { Random random = new Random();
    return random.nextInt(argMax); }

  /**
   * Java masks the shift count to its low five bits, so pos behaves modulo 32 in setBit, clearBit
   * and testBit.
   */
  public static int setBit(int n, int pos) {
    return n | 1 << pos;
  }
  public static int clearBit(int n, int pos) {
    // XOR with all ones inverts the one-bit mask, e.g. clearBit(0xFF, 0) gives 0xFE.
    return n & (1 << pos ^ 0xFFFFFFFF);
  }
  public static boolean testBit(int n, int pos) {
    int mask = 1 << pos;
    if ((n & mask) == mask)
      return true;
    return false;
  }

  /**
   * Moves the low 8 bits of argInt up by argOffset across a 16-bit window; bits landing at 8..15
   * go to ba[0], e.g. 0xFF with offset 4 gives ba[0] = 0x0F and ba[1] = 0xF0.
   */
  public static byte[] shiftBitsToBytes(int argInt, int argOffset) {
    byte[] ba = new byte[2];
    if (argOffset <= 7) {
      int leftByte = 0; int rightByte = 0;
      for (int i = 0; i < 8; i++) {
        int newPos = i + argOffset;
        if (testBit(argInt, i)) {
          if (newPos < 8) {
            rightByte = setBit(rightByte, newPos);
          } else {
            newPos -= 8;
            leftByte = setBit(leftByte, newPos);
          }
        }
      }

      ba[0] = (byte)leftByte;
      ba[1] = (byte)rightByte;
      return ba;
    }

    ba[0] = (byte)randomInt(255);
    ba[1] = (byte)randomInt(255);
    return ba;
  }

  /**
   * Example: 68°F gives (36 * 5) / 9.0 = 20.0, so 20.
   */
  public static int fahrenheitToCelsiusInt(int argFahrenheit)
  {
    // Rounded, so that a value shown by celsiusToFahrenheitInt is stored back unchanged.
    return (int) Math.round((argFahrenheit - 32) * 5 / 9.0D);
  }

  // Text that is not a whole number (empty, a lone "-") gives the fallback
  public static int parseIntOr(String argText, int argFallback)
  {
    try {
      // A null argument also ends in the catch, since Integer.parseInt reports null as
      // NumberFormatException; surrounding spaces are not trimmed, so " 5" gives the fallback.
      return Integer.parseInt(argText);
    } catch (NumberFormatException e) {
      return argFallback;
    }
  }

  // Text that is not a number (empty, a lone "-") gives the fallback
  public static double parseDoubleOr(String argText, double argFallback)
  {
    try {
      // Double.parseDouble trims surrounding whitespace, so " 2.5 " parses, and "NaN" or
      // "Infinity" come back as those values.
      return Double.parseDouble(argText);
    } catch (NumberFormatException e) {
      return argFallback;
    }
  }

  public static int celsiusToFahrenheitInt(int argCelsius) {
    // Integer division truncates toward zero, e.g. 20 gives 180 / 5 + 32 = 68 and -1 gives -9 / 5
    // + 32 = 31.
    return argCelsius * 9 / 5 + 32;
  }

  /**
   * Scales by ten to the places, rounds half up with Math.round and scales back, e.g. (1.26, 1)
   * gives 12.6, then 13, then 1.3.
   */
  public static double round(double value, int places)
  {
    long factor = (long)Math.pow(10.0D, places);
    value *= factor;
    long tmp = Math.round(value);
    return (double) tmp / factor;
  }

  public static byte[] packBitFields(byte functionCode, byte typeCode, byte manufacturerHigh, byte manufacturerLow, byte payload)
  {
    // Each field is left-padded with zeros to its width: 6 bits function, 7 bits type, 3 bits of
    // the masked manufacturer high part and 8 bits manufacturer low, 24 bits in total.
    String s1 = String.format("%6s", new Object[] { Integer.toBinaryString(functionCode & 0xFF) }).replace(' ', '0');

    String s2 = String.format("%7s", new Object[] { Integer.toBinaryString(typeCode & 0xFF) }).replace(' ', '0');

    String s3 = String.format("%3s", new Object[] { Integer.toBinaryString(manufacturerHigh & 0x07) }).replace(' ', '0');

    String s4 = String.format("%8s", new Object[] { Integer.toBinaryString(manufacturerLow & 0xFF) }).replace(' ', '0');

    String full_string = new StringBuilder().append(s1).append(s2).append(s3).append(s4).toString();
    String reversed_string = "";
    for (int i = 0; i < full_string.length(); i++) {
      reversed_string = new StringBuilder().append(reversed_string).append(full_string.charAt(full_string.length() - 1 - i)).toString();
    }

    // Reversing first undoes the least-significant-first reading of toByteArray, so the 24 bits
    // come back big-endian in bytes 1..3 with byte 0 zero, e.g. function 2, type 5, high 0, low
    // 0x0B give {0, 0x08, 0x28, 0x0B}.
    byte[] ba = toByteArray(reversed_string);

    // Shifts the three packed bytes down to indices 0..2, freeing the last slot for the payload,
    // giving {0x08, 0x28, 0x0B, payload} in the example above.
    for (int i = 0; i < ba.length - 1; i++)
    {
      ba[i] = ba[(i + 1)];
    }

    ba[3] = payload;

    return ba;
  }

  private static byte[] toByteArray(String input)
  {
    char[] preBitChars = input.toCharArray();

    // A length already divisible by 8 gets eight padding zeros, so there is always one extra byte,
    // and it sits at index 0 because the fill runs from the end.
    int bitShortage = 8 - preBitChars.length % 8;
    char[] bitChars = new char[preBitChars.length + bitShortage];
    System.arraycopy(preBitChars, 0, bitChars, 0, preBitChars.length);

    for (int i = 0; i < bitShortage; i++) {
      bitChars[(preBitChars.length + i)] = '0';
    }

    byte[] byteArray = new byte[bitChars.length / 8];
    for (int i = 0; i < bitChars.length; i++)
    {
      if (bitChars[i] == '1') {
        // Character i becomes bit i % 8 of the byte counted from the end, so the text is read
        // least significant bit first, e.g. "101" gives {0x05}.
        byteArray[(byteArray.length - i / 8 - 1)] |= 1 << i % 8;
      }
    }

    return byteArray;
  }

  public static byte[] shortToBytes(int value) {
    // High byte first from the low 16 bits, e.g. 0x1234 gives {0x12, 0x34}; higher bits are
    // dropped.
    return new byte[] { (byte)(value >> 8), (byte)value };
  }

  /**
   * Copies length bits starting at offset, counted from the least significant bit, down to bit 0,
   * e.g. readBits(0b101100, 3, 2) takes bits 2..4 (1, 1, 0) and returns 3.
   */
  public static int readBits(int data, int length, int offset) {
    int result = 0;
    for (int i = offset; i < offset + length; i++) {
      if (testBit(data, i)) {
        result = setBit(result, i - offset);
      }
    }

    return result;
  }

  /**
   * Bits are numbered from the top bit of data[0] onward and collected big-endian, e.g. {0xA5}
   * with offset 2 and length 4 reads 1, 0, 0, 1 and returns 9; a read past the array end is
   * printed and the bits gathered so far are returned, and more than 64 bits shift the earliest
   * ones out.
   */
  public static long extractLongBits(byte[] data, int offset, int length)
  {
    long result = 0L;
    try {
      for (int i = offset; i < length + offset; i++)
        result = result << 1 | data[(i / 8)] >> 7 - i % 8 & 0x1;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Same bit order as extractLongBits, with only the last 32 bits read surviving.
   */
  public static int extractIntBits(byte[] data, int offset, int length)
  {
    int result = 0;
    try {
      for (int i = offset; i < length + offset; i++)
        result = result << 1 | data[(i / 8)] >> 7 - i % 8 & 0x1;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * ORs the low bits of source into destination from bit offset up to bit 7 and never clears a
   * bit, e.g. writeBits(0x01, 0b11, 4) gives 0x31.
   */
  public static int writeBits(int destination, int source, int offset)
  {
    if (offset > 8) {
      return destination;
    }
    for (int i = offset; i < 8; i++) {
      if (testBit(source, i - offset)) {
        destination = setBit(destination, i);
      }
    }
    return destination;
  }

  public static int bytesToInt(byte[] bytes)
  {
    // Reads the first four bytes big-endian; fewer than four throw BufferUnderflowException, and
    // intToBytes below is its inverse.
    return ByteBuffer.wrap(bytes).getInt();
  }

  public static final byte[] intToBytes(int value)
  {
    return ByteBuffer.allocate(4).putInt(value).array();
  }

  public static boolean isValidIpv4(String argIP)
  {
    try {
      int[] indexOfDots = new int[3];
      int amount_dots = 0;
      for (int i = 0; i < argIP.length(); i++) {
        if (argIP.charAt(i) == '.') {
          indexOfDots[amount_dots] = i;
          amount_dots++;
          // Returning on the fourth dot keeps the three-slot index array from being written past
          // its end.
          if (amount_dots == 4) {
            return false;
          }
        }
      }

      if (amount_dots != 3) {
        return false;
      }

      // Empty or non-numeric parts throw NumberFormatException and end in the catch below as
      // false; parseInt accepts leading zeros and a plus sign, so "01.2.3.+4" passes, while "-1"
      // parses and fails the range check.
      int byte1 = Integer.parseInt(argIP.substring(0, indexOfDots[0]));
      int byte2 = Integer.parseInt(argIP.substring(indexOfDots[0] + 1, indexOfDots[1]));
      int byte3 = Integer.parseInt(argIP.substring(indexOfDots[1] + 1, indexOfDots[2]));
      int byte4 = Integer.parseInt(argIP.substring(indexOfDots[2] + 1));

      if ((byte1 > 255) || (byte2 > 255) || (byte3 > 255) || (byte4 > 255)
          || (byte1 < 0) || (byte2 < 0) || (byte3 < 0) || (byte4 < 0)) {
        return false;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  public static void writeIntBits(boolean[] destination, int sourceInt, int offset, int length)
  {
    // The int is spread over 32 booleans most significant first, so its lowest length bits sit at
    // the end of source.
    boolean[] source = bytesToBits(ByteBuffer.allocate(4).putInt(sourceInt).array());

    // Copies those bits into destination[offset .. offset + length - 1] with the most significant
    // one first and only ever sets true, e.g. 5 with offset 0 and length 3 sets indices 0 and 2.
    for (int i = 0; i < length; i++) {
      if (source[(source.length - 1 - i)] == true) {
        destination[(offset + length - 1 - i)] = true;
      }
    }
  }

  public static void writeByteBits(boolean[] destination, byte byteSource, int offset, int length)
  {
    // Same placement as writeIntBits over one byte, so length is at most 8.
    boolean[] source = bytesToBits(new byte[] { byteSource });

    for (int i = 0; i < length; i++)
      if (source[(source.length - 1 - i)] == true)
        destination[(offset + length - 1 - i)] = true;
  }

  /**
   * Index 0 of each group of eight becomes bit 7; bits beyond the last full group of eight are
   * ignored, so ten booleans give one byte.
   */
  public static byte[] bitsToBytes(boolean[] bitArray)
  {
    byte[] byteArray = new byte[bitArray.length / 8];

    for (int i = 0; i < byteArray.length; i++) {
      for (int j = 0; j < 8; j++) {
        if (bitArray[((i << 3) + j)])
          byteArray[i] = (byte)(byteArray[i] | 1 << 7 - j);
        else
          byteArray[i] = (byte)(byteArray[i] & (1 << 7 - j ^ 0xFFFFFFFF));
      }
    }
    return byteArray;
  }

  public static byte setBitInByte(byte n, int pos) {
    return (byte)(n | 1 << pos);
  }

  private static boolean[] bytesToBits(byte[] bytes) {
    boolean[] bits = new boolean[bytes.length << 3];
    for (int i = 0; i < bytes.length << 3; i++)
      if ((bytes[(i / 8)] & 1 << 7 - i % 8) > 0)
        bits[i] = true;
    return bits;
  }

  public static String toHexString(Color colour)
  {
    // Drops the alpha channel and pads to six lower-case digits, e.g. pure blue gives "#0000ff".
    String hexColour = Integer.toHexString(colour.getRGB() & 0xFFFFFF);
    if (hexColour.length() < 6) {
      hexColour = new StringBuilder().append("000000".substring(0, 6 - hexColour.length())).append(hexColour).toString();
    }
    return new StringBuilder().append("#").append(hexColour).toString();
  }

  public static final byte[] longToFourBytes(long value) {
    // Keeps the low 32 bits big-endian, e.g. 0x100000002L gives {0, 0, 0, 2}.
    byte[] longBytes = ByteBuffer.allocate(8).putLong(value).array();
    return new byte[] { longBytes[4], longBytes[5], longBytes[6], longBytes[7] };
  }

  public static byte scaleToByte(double argRealValue, double argRealMin, double argRealMax, int argByteMin, int argByteMax)
  {
    // Values at or below the minimum give 0 and at or above the maximum give argByteMax; between
    // them the offset is scaled by argByteMax over the real width and truncated, e.g. 20 on 0..40
    // with 255 gives 127.5, stored as 127.
    if (argRealValue <= argRealMin)
      return 0;
    if (argRealValue >= argRealMax) {
      // The cast wraps, so 255 comes back as the signed byte -1, which is 0xFF when read unsigned.
      return (byte)argByteMax;
    }double real_width = argRealMax - argRealMin;
    double my_width = argByteMax / real_width;
    double correction = argRealValue - argRealMin;
    int byte_Value = 0;
    if (argByteMax < 0) {
      byte_Value += (int)(my_width * correction);
    }
    else {
      byte_Value = (int)(0.0D + my_width * correction);
    }
    return (byte)byte_Value;
  }

  public static double byteToScaledReal(int argByteValue, double argRealMin, double argRealMax, int argByteMin, int argByteMax)
  {
    double realMax;
    double realMin;
    int byteMax;
    int byteMin;
    // A negative argByteMax flips the mapping: bytes from argByteMax up to 0 run from argRealMax
    // down to argRealMin, e.g. -255..0 over 0..40 gives 40 at -255 and 0 at 0.
    if (argByteMax < 0) {
      realMax = argRealMin; realMin = argRealMax;
      byteMax = 0; byteMin = argByteMax;
    }
    else
    {
      realMax = argRealMax; realMin = argRealMin;
      byteMax = argByteMax; byteMin = 0;
    }

    if (argByteValue < byteMin)
      return (float) realMin;
    if (argByteValue > byteMax) {
      return (float) realMax;
    }

    double real_width = realMax - realMin;
    long byte_width = byteMax - byteMin;
    double my_width = real_width / byte_width;           

    double drain = real_width - realMax;                
    double correction = argByteValue - byteMin;          

    // Since drain equals -realMin, this is realMin plus the step per byte times the offset, e.g.
    // 127 over 0..255 to 0..40 gives about 19.92.
    return my_width * correction - drain;
  }

  /**
   * Clamps outside [argByteMin, argByteMax] and otherwise interpolates, truncating toward zero,
   * e.g. 128 on 0..255 to 0..100 gives 50.
   */
  public static int scaleToInt(long argByteValue, int argRealMin, int argRealMax, int argByteMin, int argByteMax) {
    if (argByteValue < argByteMin)
      return argRealMin;
    if (argByteValue > argByteMax) {
      return argRealMax;
    }
    double correction = argByteValue - argByteMin;
    return (int)(argRealMin + correction * (argRealMax - argRealMin) / (argByteMax - argByteMin));
  }

  // Converts and rounds to the nearest half degree
  public static double celsiusToFahrenheitRounded(double argCelsius) { double tmpVal = argCelsius * 1.8D + 32.0D;
    double tmpValDP = 0.0D;
    boolean positive = true;

    // Rounding works on the magnitude and restores the sign afterwards, so negative values round
    // the same way as positive ones.
    if (tmpVal < 0.0D) {
      tmpVal = -tmpVal;
      positive = false;
    }

    tmpValDP = tmpVal % 1.0D;

    // A fraction below about 0.3 is dropped, one below about 0.8 becomes .5, and a larger one
    // rounds up, e.g. 21.3°C gives 70.34°F and then 70.5.
    if (tmpValDP < 0.30000001192092896D)
      tmpVal -= tmpValDP;
    else {
      if (tmpValDP < 0.800000011920929D)
        tmpVal -= tmpValDP - 0.5D;
      else {
        tmpVal -= tmpValDP - 1.0D;
      }
    }

    if (!positive) {
      tmpVal = -tmpVal;
    }

    return tmpVal; }

  // Converts and rounds to the nearest half degree
  public static double fahrenheitToCelsiusRounded(double argFahrenheit)
  {
    double tmpVal = (argFahrenheit - 32.0D) * 5.0D / 9.0D;
    double tmpValDP = 0.0D;
    boolean positive = true;

    if (tmpVal < 0.0D) {
      tmpVal = -tmpVal;
      positive = false;
    }

    tmpValDP = tmpVal % 1.0D;

    // Same cut points as celsiusToFahrenheitRounded, e.g. 72°F gives 22.22 and then 22.0, while
    // 73°F gives 22.78 and then 22.5.
    if (tmpValDP < 0.30000001192092896D)
      tmpVal -= tmpValDP;
    else {
      if (tmpValDP < 0.800000011920929D)
        tmpVal -= tmpValDP - 0.5D;
      else {
        tmpVal -= tmpValDP - 1.0D;
      }
    }

    if (!positive) {
      tmpVal = -tmpVal;
    }

    return tmpVal;
  }

  /**
   * First rounds to one decimal, then snaps the fraction: above 0.74 adds a whole, above 0.24 adds
   * a half, else it is dropped, e.g. 2.26 gives 2.3 and then 2.5.
   */
  public static double round(double value) {
    long factor = (long)Math.pow(10.0D, 1.0D);
    value *= factor;
    long tmp = Math.round(value);
    double dVal = (double) tmp / factor;
    int whole = (int)dVal;
    double fract = dVal - whole;
    dVal =  whole;
    if (fract > 0.74D) {
      dVal += 1.0D;
    } else if (fract > 0.24D) {
      dVal += 0.5D;
    }
    return dVal;
  }

  public static String decryptAes(String strToDecrypt, String secret) {
    try {
      try {
        // The key is the SHA-1 digest of the UTF-8 secret cut to 16 bytes, giving AES-128, and it
        // is kept in the static fields until the next call.
        key = secret.getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        key = Arrays.copyOf(key = sha.digest(key), 16);
        aesKey = new SecretKeySpec(key, "AES");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, aesKey);

      // The input must be Base64; the plaintext bytes are turned into text with the platform
      // default charset.
      return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt)));
    }
    catch (Exception e)
    {
      // Any failure, including bad Base64, bad padding, a wrong key or a null secret, is printed
      // and the method returns null.
      System.out.println(new StringBuilder().append("Error while decrypting: ").append(e.toString()).toString());
    }

    return null;
  }

  public static boolean unzipFile(String sourceZipFilePath, String extractedZipFilePath, String password)
  {
    boolean success = false;
    try
    {
      ZipFile zipFile = new ZipFile(sourceZipFilePath);
      // The password is applied only when zip4j reports the archive as encrypted.
      if (zipFile.isEncrypted()) {
        zipFile.setPassword(password);
      }
      zipFile.extractAll(extractedZipFilePath);
      // Reached only when extraction of every entry into the target directory returns without
      // throwing.
      success = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return success;
  }
}
