/*
 * A mutable holder for an EnOcean device's settings: its profile, its ID as raw bytes and as a
 * number, its manufacturer, BACnet ID, output flag, destination and message server IDs, smart ACK
 * response time and a multi-message flag. Each getter and setter only reads or writes its own
 * field. Each byte array and its matching long are set through separate setters, and neither is
 * derived from the other.
 */
package com.lorvetro.beg.configuration;

public class EnOceanObject {
	
	/**
	 * The constructor stores none of its arguments, so the profile stays null until setProfile is
	 * called, and every other field keeps its default.
	 */
	private String profile = null;
	
	/**
	 * The getters and setters pass arrays on as the same reference, without copying them.
	 */
	private byte[] enoceanID_Byte = null;
	private long enoceanID = 0;
	/**
	 * Has no initializer, so it starts at Java's default of 0.
	 */
	private int manufacturerID;
		
	/**
	 * Starts at 0, as do the other numeric fields, because the constructor sets nothing.
	 */
	private int bacnetID = 0;
	private boolean isOutput = false;
	
	private byte[] destinationID_Byte = null;
	private long destinationID = 0;
	
	private int smartACKRespTime = 0;
	
	private byte[] messageServerID_Byte = null;
	private long messageServerID = 0;
	
	private boolean multiMessage = false;
	
	/**
	 * @param argProfile
	 * @param argEnOceanID
	 * @param argManuID
	 * @param argDeviceType
	 */
	public EnOceanObject(String argProfile, String argEnOceanID, int argManuID, int argDeviceType) {
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public byte[] getEnoceanID_Byte() {
		return enoceanID_Byte;
	}

	public void setEnoceanID_Byte(byte[] enoceanID_Byte) {
		this.enoceanID_Byte = enoceanID_Byte;
	}

	public long getEnoceanID() {
		return enoceanID;
	}

	public void setEnoceanID(long enoceanID) {
		this.enoceanID = enoceanID;
	}

	public int getManufacturerID() {
		return manufacturerID;
	}

	public void setManufacturerID(int manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public int getBacnetID() {
		return bacnetID;
	}

	public void setBacnetID(int bacnetID) {
		this.bacnetID = bacnetID;
	}

	public boolean isOutput() {
		return isOutput;
	}

	public void setOutput(boolean isOutput) {
		this.isOutput = isOutput;
	}

	public byte[] getDestinationID_Byte() {
		return destinationID_Byte;
	}

	public void setDestinationID_Byte(byte[] destinationID_Byte) {
		this.destinationID_Byte = destinationID_Byte;
	}

	public long getDestinationID() {
		return destinationID;
	}

	public void setDestinationID(long destinationID) {
		this.destinationID = destinationID;
	}

	public int getSmartACKRespTime() {
		return smartACKRespTime;
	}

	public void setSmartACKRespTime(int smartACKRespTime) {
		this.smartACKRespTime = smartACKRespTime;
	}

	public byte[] getMessageServerID_Byte() {
		return messageServerID_Byte;
	}

	public void setMessageServerID_Byte(byte[] messageServerID_Byte) {
		this.messageServerID_Byte = messageServerID_Byte;
	}

	public long getMessageServerID() {
		return messageServerID;
	}

	public void setMessageServerID(long messageServerID) {
		this.messageServerID = messageServerID;
	}

	public boolean isMultiMessage() {
		return multiMessage;
	}

	public void setMultiMessage(boolean multiMessage) {
		this.multiMessage = multiMessage;
	}
}
