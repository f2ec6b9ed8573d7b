package com.lorvetro.cbox.cloudobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The payload of the {@link CloudObject} is represented with this class and includes only very 
 * basic properties and the description and value for the data identifier
 *
 */
@Root (name="Payload")
public class CB_pl implements Serializable{

	/**
	 * Unique ID for serialization 
	 */
	private static final long serialVersionUID = -5755946797449707950L;
	
	// messageID and byteID together address one data location; every CloudObject lookup matches on
	// both.
	@Element(name="MessageID")
	private int messageID = 0;
	
	@Element(name="ByteID")
	private int byteID = 0;
	
	// The bit offset and bit size are only stored and returned here; no bit extraction happens in
	// this class.
	@Element(name="BitOffset")
	private int bitoffset = 0;
	
	@Element(name="BitSize")
	private int bitsize = 0;
	
	@Element(name="Description")
	private String description = "";
	
	@Element(name="Active")
	private boolean active = true;          // flag if it should be included in the XML or the cloud
	
	/**
	 * This is the actual current value of the data value in the message
	 */
	@Element(name="Value")
	private double value = 0.0;
	
	/**
	 * Constructor for serialization clients
	 */
	public CB_pl(){
		
	}
	
	/**
	 * Constructor.
	 * @param argMessageID the EnOcean message ID
	 * @param argByteID the byte identifier in the actual message 
	 * @param argBitOffset value for extracting the value in bit representation
	 * @param argBitSize length of the value for extracting the value in bit representation
	 * @param argDescription the description/label e.g. 'contact' or 'learn mode'
	 */
	public CB_pl(int argMessageID, int argByteID, int argBitOffset, int argBitSize, String argDescription){
		// The value is not set here and starts at 0.0.
		messageID = argMessageID;
		byteID = argByteID;
		bitoffset = argBitOffset;
		bitsize = argBitSize;
		description = argDescription;
	}

	/**
	 * @return the message ID
	 */
	public int getMessageID() {
		return messageID;
	}

	/**
	 * @return the byte ID in this message
	 */
	public int getByteID() {
		return byteID;
	}

	/**
	 * @return the bit offset to extract the value from the byte
	 */
	public int getBitoffset(){
		return bitoffset;
	}
	
	/**
	 * @return the bit size to extract the value from the byte
	 */
	public int getBitsize(){
		return bitsize;
	}
	
	/**
	 * @return the description of this data value
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * 
	 * @return the messageID and byteID as a formatted string, i.e. [messageID](byteID)
	 */
	public String getIDStr(){
		// Example: messageID 2 and byteID 5 give "[2](5)". CloudObject.setActive and
		// setDescription match on this exact string, so its format must stay in step with the IDs
		// passed to them.
		return new StringBuilder().append("[").append(messageID).append("]")
				.append("(").append(byteID).append(")").toString();
	}
	
	public boolean isActive(){
		return active;
	}

	public void setActive(boolean argActive) {
		this.active = argActive;
	}
	
	public double getValue(){
		return value;
	}

	public void setValue(double argValue) {
		this.value = argValue;
	}
	
	public void setDescription(String argDesc) {
		this.description = argDesc;
	}

}
