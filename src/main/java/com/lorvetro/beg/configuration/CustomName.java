/*
 * A configuration record, mapped with Simple XML, that links an EnOcean ID, message ID and byte ID
 * to a custom name, description and sensor name. EnoceanID, MessageID and ByteID are required
 * elements. The three texts may be absent, and then they stay null. Records sort by name.
 */
package com.lorvetro.beg.configuration;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @description Here we configure Properties names
 * 
 */
@Root(name = "CustomName")
public class CustomName implements Serializable, Comparable<CustomName> {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 335203769426079322L;
	/**
	 * EnOcean ID
	 */
	@Element(name = "EnoceanID")
	private String enoceanID = "";
	/**
	 * Message ID
	 */
	@Element(name = "MessageID")
	private int messageID = 0;
	/**
	 * Byte ID
	 */
	@Element(name = "ByteID")
	private int byteID = 0;
	/**
	 * Name
	 */
	@Element(name = "Name", required = false)
	private String name = null;
	/**
	 * Description
	 */
	@Element(name = "Description", required = false)
	private String description = null;
	/**
	 * Sensor Name
	 */
	@Element(name = "SensorName", required = false)
	private String sensorname = null;
	
	/**
	 * Leaves every field at its default: an empty EnOcean ID, zero IDs and null texts.
	 */
	public CustomName() {
		super();
	}
	
	/**
	 * @param enoceanID
	 * @param messageID
	 * @param eo_byte_ID
	 * @param objectName
	 * @param objectDescription
	 */
	public CustomName(String enoceanID, 
			           int messageID, 
			           int eo_byte_ID, 
			           String objectName, 
			           String objectDescription) {
		
		// The sensor name is not set here and stays null until setSensorName is called.
		super();
		this.enoceanID = enoceanID;
		this.messageID = messageID;
		this.byteID = eo_byte_ID;
		this.name = objectName;
		this.description = objectDescription;
	}

	public String getEnoceanID() {
		return enoceanID;
	}

	public void setEnoceanID(String enoceanID) {
		this.enoceanID = enoceanID;
	}

	public int getMessageID() {
		return messageID;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public int getByteID() {
		return byteID;
	}

	public void setByteID(int byteID) {
		this.byteID = byteID;
	}

	public String getName() {
		return name;
	}

	public void setName(String objectName) {
		this.name = objectName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String objectDescription) {
		this.description = objectDescription;
	}

	/**
	 * Orders by name alone, using String's natural ordering, so two records with equal names
	 * compare as 0 whatever their IDs are.
	 */
	@Override
	public int compareTo(CustomName arg0) {
		return name.compareTo(arg0.getName());
	}

	public String getSensorName() {
		return sensorname;
	}

	public void setSensorName(String sensorname) {
		this.sensorname = sensorname;
	}	
}
