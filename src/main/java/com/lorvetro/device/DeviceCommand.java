package com.lorvetro.device;

import java.nio.ByteBuffer;

/**
 * A DeviceCommand is a transmission of data to a module (or object) identified with an EnOcean ID.
 */
public final class DeviceCommand 
{
	/*
	 * PRIVATE member declarations ...
	 */
	private long receiverId;
	/**
	 * Holds the low four bytes of receiverId in big-endian order. The constructor sets it and it
	 * is not updated afterwards.
	 */
	private byte[] receiverShortId;
	private byte[] command;
	private int type;

	public final byte[] getReceiverShortId()
	{
		return receiverShortId;
	}
	
	public final long getReceiverId()
	{
		return receiverId;
	}
	
	public final byte[] getCommand()
	{
		return command;
	}
	
	public final int getType()
	{
		return type;
	}
	
	/**
	 * Typical command constructor
	 * @param argReceiver - EnOcean Receiver ID (Integer value)
	 * @param argCommand - Byte array of message data
	 * @param argType - Command Type code
	 */
	public DeviceCommand(long argReceiver, byte[] argCommand, int argType)
	{
		this.receiverId = argReceiver;
		// The caller's array is stored without copying, and getCommand returns that same array.
		this.command = argCommand;
		this.type = argType;
		// the short ID is the lower four bytes of the receiver ID
		byte[] recID = ByteBuffer.allocate(8).putLong(argReceiver).array();
		// For example, 0x0180A1B2C3 encodes to 00 00 00 01 80 A1 B2 C3, giving the short ID {80,
		// A1, B2, C3}.
		receiverShortId = new byte[] {recID[4],recID[5],recID[6],recID[7]};		
	}

}
