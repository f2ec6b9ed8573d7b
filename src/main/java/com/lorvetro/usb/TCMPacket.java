/*
 * Holds one received packet, filled by one of three constructors and read back through getters,
 * with no setters. The constructors take either a raw byte array or already-parsed header,
 * payload, ID, CRC and signal values. The two long constructors also pack the first four bytes of
 * the source and destination ID arrays into unsigned big-endian longs. Only the longest
 * constructor translates the RORG code.
 */
package com.lorvetro.usb;

import java.io.Serializable;

public class TCMPacket implements Serializable 
{
	private static final long serialVersionUID = 2110460514196719368L;
	private int lengthByte = 0;
	private int type = 0;
	private int headerCRC = 0;
	private int optionalCRC = 0;
	private int addressControl = 0;
	private int repeaterCount = 0;
	private int rORG = 0;
	private int dataLength = 0;
	private int otionalLength = 0;
	private int dataCRC = 0;
	private int status = 0;
	private int rssi = 0;
	private int subTelCount = 0;
	
	private boolean hasExtHeader = false;
	private int extHeader = 0;
	
	private byte [] data = null;
	private byte [] optionalData = null;
	private byte [] sourceID = null;
	private byte [] destinationID = null;
	private long timestamp = 0;
	/**
	 * Set only by the two long constructors, so after the raw-data constructor it is zero, the
	 * same as a real ID of 0.
	 */
	private long sourceIDLong = 0;
	private long destinationIDLong = 0;
	private int header = 0;
	
	/**
	 * Only data and its length are set here. Every other field keeps its default of zero, false or
	 * null, including both ID longs.
	 */
	public TCMPacket( byte [] rawData )
	{
		data = rawData;
		dataLength = rawData.length;
	}
	
	/**
	 * sourceID and destinationID must be non-null with at least four bytes, or the ID packing
	 * below throws. All arrays are stored by reference, not copied, so later changes by the caller
	 * show through the getters.
	 */
	public TCMPacket(long argTimeStamp, int argLengthByte, int argHeader, int argType, int argAddressControl, int argRepeaterCounter, int argSubTelCount, int argRORG, int argDataLength, int argOptionalLenght, boolean argHasExtHeader, int argExtHeader, byte [] argData, byte [] argOptionalData, byte [] argSourceID, byte [] argDestinationID, int argHeaderCRC, int argDataCRC, int argOptionalCRC, int argRSSI ) 
	{
		timestamp = argTimeStamp;
		header = argHeader;
		lengthByte = argLengthByte;
		type = argType;
		addressControl = argAddressControl;
		repeaterCount = argRepeaterCounter;
		dataLength = argDataLength;
		otionalLength = argOptionalLenght;
		
		hasExtHeader = argHasExtHeader;
		extHeader = argExtHeader;
		
		data = argData;
		optionalData = argOptionalData;
		sourceID = argSourceID;
		destinationID = argDestinationID;
		rssi = argRSSI;
		subTelCount = argSubTelCount;
		
		// Packs bytes 0 to 3 big-endian into an unsigned 32-bit value. The & 0xff drops each
		// byte's sign, and the cast to long happens before the shift, so {0xFF,0x00,0x00,0x01}
		// gives 4278190081 rather than a negative number. Bytes past index 3 are ignored.
		sourceIDLong = 0;
		sourceIDLong = sourceIDLong | ((long) (sourceID[0] & 0xff) << 24);
		sourceIDLong = sourceIDLong | ((long) (sourceID[1] & 0xff) << 16);
		sourceIDLong = sourceIDLong | ((long) (sourceID[2] & 0xff) << 8);
		sourceIDLong = sourceIDLong | ((long) (sourceID[3] & 0xff));
			
		destinationIDLong = 0;
		destinationIDLong = destinationIDLong | ((long) (destinationID[0] & 0xff) << 24);
		destinationIDLong = destinationIDLong | ((long) (destinationID[1] & 0xff) << 16);
		destinationIDLong = destinationIDLong | ((long) (destinationID[2] & 0xff) << 8);
		destinationIDLong = destinationIDLong | ((long) (destinationID[3] & 0xff));

		dataCRC =  argDataCRC;
		headerCRC =  argHeaderCRC;
		optionalCRC =  argOptionalCRC;
		
		
		// Codes 0 to 10 and 100 to 107 become fixed byte values, for example argRORG 2 becomes
		// 0xa5. Every value the switch produces lies outside those case labels, so passing an
		// already translated value such as 0xf6 stores it unchanged through default.
		switch ( argRORG ) 
		{
			case 0: rORG =  0xf6; break;
			case 1: rORG = 0xd5; break;
			case 2: rORG = 0xa5; break;
			case 3: rORG = 0xd0; break;
			case 4: rORG = 0xd2; break;
			case 5: rORG = 0xd4; break;
			case 6: rORG = 0xd1; break;
			case 7: rORG = 0x30; break;
			case 8: rORG = 0x31; break;
			case 9: rORG = 0x35; break;
			case 10: rORG = 0xb3; break;
			case 100: rORG = 0xc5; break;
			case 101: rORG = 0xc6; break;
			case 102: rORG = 0xc7; break;
			case 103: rORG = 0x40; break;
			case 104: rORG = 0x32; break;
			case 105: rORG = 0xb0; break;
			case 106: rORG = 0xb1; break;
			case 107: rORG = 0xb2; break;
			default: rORG = argRORG; break;
		}
	}
	
	/**
	 * Unlike the constructor above, argRORG is stored without translation. header, addressControl,
	 * dataCRC and both ext-header fields keep their defaults, and status is set only here. The
	 * same four-byte ID requirement applies.
	 */
	public TCMPacket(long argTimeStamp, int argLengthByte, int argRadioType, int argRepeaterCounter, int argSubTelCount, int argRORG, int argDataLength, int argOptionalLenght, int argStatus, byte [] argData, byte [] argOptionalData, byte [] argSourceID, byte [] argDestinationID, int argHeaderCRC, int argOptionalCRC, int argRSSI ) 
	{
		timestamp = argTimeStamp;
		lengthByte = argLengthByte;
		type = argRadioType;
		repeaterCount = argRepeaterCounter;
		dataLength = argDataLength;
		otionalLength = argOptionalLenght;
		rORG = argRORG;
		data = argData;
		optionalData = argOptionalData;
		sourceID = argSourceID;
		destinationID = argDestinationID;
		status = argStatus;
		headerCRC =  argHeaderCRC;
		optionalCRC =  argOptionalCRC;
		rssi = argRSSI;
		subTelCount = argSubTelCount;
		
		sourceIDLong = 0;
		sourceIDLong = sourceIDLong | ((long) (sourceID[0] & 0xff) << 24);
		sourceIDLong = sourceIDLong | ((long) (sourceID[1] & 0xff) << 16);
		sourceIDLong = sourceIDLong | ((long) (sourceID[2] & 0xff) << 8);
		sourceIDLong = sourceIDLong | ((long) (sourceID[3] & 0xff));
			
		destinationIDLong = 0;
		destinationIDLong = destinationIDLong | ((long) (destinationID[0] & 0xff) << 24);
		destinationIDLong = destinationIDLong | ((long) (destinationID[1] & 0xff) << 16);
		destinationIDLong = destinationIDLong | ((long) (destinationID[2] & 0xff) << 8);
		destinationIDLong = destinationIDLong | ((long) (destinationID[3] & 0xff));
	}

	public int getType() 
	{
		return type;
	}

	public int getHeaderCRC() 
	{
		return headerCRC;
	}
	public int getOptionalCRC() 
	{
		return optionalCRC;
	}

	public int getAddressControl() 
	{
		return addressControl;
	}

	public int getRepeaterCount() 
	{
		return repeaterCount;
	}

	public int getRORG() 
	{
		return rORG;
	}

	/**
	 * After the raw-data constructor this equals data.length; the other constructors store the
	 * caller's value without checking it against the array.
	 */
	public int getDataLength() 
	{
		return dataLength;
	}

	public int getOtionalLength() 
	{
		return otionalLength;
	}

	public int getDataCRC() 
	{
		return dataCRC;
	}

	public boolean hasExtHeader() 
	{
		return hasExtHeader;
	}

	public int getExtHeader() 
	{
		return extHeader;
	}

	public byte[] getData() 
	{
		return data;
	}

	public byte[] getOptionalData() 
	{
		return optionalData;
	}

	/**
	 * The packed ID longs are computed once at construction, so if a caller edits the returned
	 * array, the array and getSourceIDLong no longer agree.
	 */
	public byte[] getSourceID() 
	{
		return sourceID;
	}

	public byte[] getDestinationID() 
	{
		return destinationID;
	}
	
	public long getDestinationIDLong() 
	{
		return destinationIDLong;
	}

	public long getTimestamp() 
	{
		return timestamp;
	}

	public long getSourceIDLong() 
	{
		return sourceIDLong;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public int getRSSI()
	{
		return rssi;
	}
	
	public int getSubTelCount()
	{
		return subTelCount;
	}

	public int getHeader()
	{
		return header;
	}
	public int getLengthByte()
	{
		return lengthByte;
	}
}
