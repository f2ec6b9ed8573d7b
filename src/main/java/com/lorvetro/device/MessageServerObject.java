package com.lorvetro.device;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a serializable object that can communicate sensor ID and sender ID for the
 * message server.
 *
 */
@Root(name="MessageServerObject")
public final class MessageServerObject implements Serializable {

	// Required for serialization
	private static final long serialVersionUID = 2075874181004310555L;
	
	// The sensor ID
	@Element(name="SensorID")
	private long sensorID = 0x00;

	// The sender ID
	@Element(name="SenderID")
	private long senderID = 0x00;

	/**
	 * Constructor
	 */
	public MessageServerObject() {}
	
	/**
	 * Constructor
	 * @param argSensorID The EnOcean sensor ID.
	 * @param argSenderID The sender ID.
	 */
	public MessageServerObject(long argSensorID, long argSenderID) {
		// The no-argument constructor leaves both IDs at 0; both are held as long values.
		this.sensorID = argSensorID;
		this.senderID = argSenderID;
	}
	
	/**
	 * @return The sensor ID.
	 */
	public final long getSensorID() {
		return this.sensorID;
	}
	
	/**
	 * @return The sender ID.
	 */
	public final long getSenderID() {
		return this.senderID;
	}
}
