/*
 * Describes one serial port found for a USB device, keeping its port identifier together with a
 * base ID, name, frequency string and a flag. The constructor turns the four-byte chip ID into
 * both an unsigned big-endian long and a "0x"-prefixed hex string, and the getters only read.
 */
package com.lorvetro.usb;

import com.lorvetro.dialog.ByteUtils;

import purejavacomm.CommPortIdentifier;

public class USBPort 
{
	private CommPortIdentifier cpi = null;
	private long chipID_Long = 0;
	private String chipID_Hex = "0x";
	private long baseID = 0;
	private String name = null;
	private String freq = null;
	private boolean eRP2 = false;
	
	public USBPort( CommPortIdentifier argCPI, byte[] argChipID, long argBaseID, String argName, String argFreq, boolean argERP2 )
	{
		cpi = argCPI;
		baseID = argBaseID;
		name = argName;
		freq = argFreq;
		eRP2 = argERP2;
		chipID_Long = 0;
		// argChipID needs at least four bytes; for example {0x01,0x02,0x03,0x04} gives 16909060,
		// and any later bytes are ignored.
		chipID_Long = chipID_Long | ((long) (argChipID[0] & 0xff) << 24);
		chipID_Long = chipID_Long | ((long) (argChipID[1] & 0xff) << 16);
		chipID_Long = chipID_Long | ((long) (argChipID[2] & 0xff) << 8);
		chipID_Long = chipID_Long | ((long) (argChipID[3] & 0xff));
		
		// Appends each byte's hex form to the "0x" start set by the field initializer, in the same
		// byte order as the long.
		for ( int i = 0; i < 4; i++ )
			chipID_Hex += ByteUtils.byteToHex( argChipID[i]);
	}

	/**
	 * @return the cpi
	 */
	public CommPortIdentifier getCpi() {
		return cpi;
	}

	/**
	 * @return the chipID_Long
	 */
	public long getChipID_Long() {
		return chipID_Long;
	}

	/**
	 * @return the chipID_Hex
	 */
	public String getChipID_Hex() {
		return chipID_Hex;
	}

	/**
	 * @return the baseID
	 */
	public long getBaseID() {
		return baseID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the freq
	 */
	public String getFrequency() {
		return freq;
	}

	/**
	 * @return the eRP2
	 */
	public boolean isERP2() {
		return eRP2;
	}
	
}
