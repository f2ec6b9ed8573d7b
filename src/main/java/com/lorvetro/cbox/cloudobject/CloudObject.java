package com.lorvetro.cbox.cloudobject;

import java.io.Serializable;
import java.util.Vector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The cloud object is corresponding to a EnOcean Thing within AWS.
 *
 */
@Root(name="CloudObject")
public class CloudObject implements Serializable{

	/**
	 * Unique ID for serialization
	 */
	private static final long serialVersionUID = 7403236366360539523L;
	
	/**
	 * The four IDs start at -1 until set; the argument constructor sets only the EnOcean ID.
	 */
	@Element(name="EnoceanID")
	private long enoceanID = -1;
	
	@Element(name="DestinationID")
	private long destinationID = -1;
	
	@Element(name="MessageServerID")
	private long messagesvrID = -1;
	
	@Element(name="ClientID")
	private long clientID = -1; 
	
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	@Element(name="Profile")
	private String enoceanProfile = null;
	
	/**
	 * Custom name given by the user
	 */
	@Element(name="Custom_Name", required=false)
	private String customName = "";
	
	/**
	 * Custom location of the device text
	 */
	@Element(name="Custom_Location", required=false)
	private String customLocation = "";
	
	
	/**
	 * Name of the CloudObject as seen in AWS
	 */
	@Element(name="Thing_Name")
	private String thingName = "";			// Eindeutiger Name im MQTT & AWS
	
	/**
	 * Flag if this cloudobject is an output or not
	 */
	@Element(name="Output")
	private boolean output = false;
	
	/**
	 * Flag if this Object is a SmartACK client, the value > 0 is the timeout to send an ACK.
	 */
	@Element(name="SmartACL_To")
	private int smartACKto = -1;
	
	/**
	 * The payload of a cloudobject includes all the data locations
	 */
	@ElementList(name="Payload")
	private Vector<CB_pl> payload = new Vector<CB_pl>();
	
	/**
	 * The RSSI receive value of the device
	 */
	@Element(name="RSSI")
	private int rssi = 0;

	/**
	 * Constructor for serialization clients
	 */
	public CloudObject(){}
	
	/**
	 * Constructor.
	 * @param argEnOceanID the EnOcean device ID, e.g. 00123456
	 * @param argThingName Thing name for MQTT pub/sub
	 * @param argEnOceanProfile the EnOcean profile, e.g. A5-02-05
	 * @param argOutput flag, if this Object is an output 
	 */
	public CloudObject(long argEnOceanID, String argThingName, String argEnOceanProfile, boolean argOutput){
		this.enoceanID = argEnOceanID;
		this.enoceanProfile = argEnOceanProfile;
		this.output = argOutput;
		this.thingName = argThingName;
	}
	
	public String getThingName() {
		return thingName;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getCustomLocation() {
		return customLocation;
	}

	public void setCustomLocation(String customLocation) {
		this.customLocation = customLocation;
	}

	public String getEnoceanProfile() {
		return enoceanProfile;
	}

	public void setEnoceanProfile(String enoceanProfile) {
		this.enoceanProfile = enoceanProfile;
	}

	/**
	 * @return the EnOcean ID of this thing
	 */
	public long getEnoceanID() {
		return enoceanID;
	}

	public void setEnoceanID(long enoceanID) {
		this.enoceanID = enoceanID;
	}
	
	/**
	 * @return the ID of the client this thing is assigned to
	 */
	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	/**
	 * @return the EnOcean destination ID
	 */
	public long getDestinationID() {
		return destinationID;
	}

	public void setDestinationID(long destinationID) {
		this.destinationID = destinationID;
	}

	/**
	 * Sets the message server ID of this object.
	 * 
	 * @param messageSvrID the message server ID
	 */
	public void setMessageSvrID(long messageSvrID) {
		this.messagesvrID = messageSvrID;
	}
	
	public long getMessageSvrID() {
		return messagesvrID;
	}

	public boolean isOutput() {
		return output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}

	/**
	 * Adds a new data location
	 */
	public void addPayload(CB_pl argPayload){
		// Nothing stops a second entry with the same message and byte ID. Every lookup in this
		// class only reaches the first match, so call hasPayload first.
		this.payload.add(argPayload);
	}
	
	/**
	 * @return all data locations for this object
	 */
	public Vector<CB_pl> getPayloads(){
		// Returns the stored Vector itself, so callers add to or remove from this object's
		// payloads.
		return payload;
	}
	
	/**
	 * @param argMessageID the message ID in which this payload is sent
	 * @param argByteID the byte ID for this payload
	 * @return the data location according to the message id and byte id
	 * null if no data value exists for these values
	 */
	public CB_pl getPayload(int argMessageID, int argByteID){
		// Returns the first entry, in insertion order, whose message ID and byte ID both match.
		for(int i=0;i<this.payload.size();i++){
			if(payload.get(i).getMessageID() == argMessageID ){
				if(payload.get(i).getByteID() == argByteID )
					return payload.get(i);
			}
		}
		return null;
	}
	
	
	/**
	 * @param argMessageID the message ID in which this payload is sent
	 * @param argByteID the byte ID for this payload
	 * @return the value of the data location according to the message id and byte id
	 */
	public double getPayloadValue(int argMessageID, int argByteID){
		for(int i=0;i<this.payload.size();i++){
			if(this.payload.get(i).getMessageID() == argMessageID ){
				if(this.payload.get(i).getByteID() == argByteID )
					return payload.get(i).getValue();
			}
		}
		// Returns 0 for a missing location, which looks the same as a stored value of 0; use
		// hasPayload to tell them apart.
		return 0;
	}
	
	/**
	 * Sets the value of a cloudobject data location
	 * @param argMessageID the message ID in this cloud object
	 * @param argByteID the byte ID of this cloud object
	 * @param argValue the value to set
	 */
	public void setPayloadValue(int argMessageID, int argByteID, double argValue){
		// Only the first matching entry is updated; if none matches, nothing happens.
		for(int i=0;i<this.payload.size();i++){
			if(this.payload.get(i).getMessageID() == argMessageID ){
				if(this.payload.get(i).getByteID() == argByteID ){
					payload.get(i).setValue(argValue);
					return;
				}
			}
		}
	}
	
	/**
	 * Checks if a data location exists
	 * @param argMessageID the message ID in which this payload is sent
	 * @param argByteID the byte ID for this payload
	 * @return true if a payload is already there for the given values
	 */
	public boolean hasPayload(int argMessageID, int argByteID){
		for(int i=0;i<this.payload.size();i++){
			if(this.payload.get(i).getMessageID() == argMessageID ){
				if(this.payload.get(i).getByteID() == argByteID ){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only a timeout value greater than 0 means this device has SmartACK mode.
	 * @return true if this device has SmartACK
	 */
	public boolean isSmartACK(){
		// Both the initial -1 and 0 count as no SmartACK.
		if(this.smartACKto>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Set a timespan when to sent an ACK.
	 * A value of 0 means that Smart ACK is disabled. 
	 * @param timeout value when to send an ACK
	 */
	public void setSmartACKto(int timeout){
		this.smartACKto = timeout;
	}
	
	public int getSmartACKto(){
		return smartACKto;
	}
	
	public void setRSSI(int argRSSI){
		this.rssi = argRSSI;
	}
	
	public int getRSSI(){
		return this.rssi;
	}
	
	/**
	 * Checks the IDstring of a payload and sets the active state, so it is/or not included
	 * in the XML and in AWS.
	 * @param argID the ID string, [messageID](byteID)
	 * @param argValue if this value is including into XML/AWS
	 */
	public void setActive(String argID, boolean argValue){
		// argID must equal getIDStr exactly, e.g. "[2](5)". Only the first match changes, and
		// without a match nothing changes.
		for(int i=0;i< payload.size();i++){
			if(payload.get(i).getIDStr().equals(argID)){
				payload.get(i).setActive(argValue);
				return;
			}
		}
	}
	
	/**
	 * Sets a descriptive label to a data location based on the data location string
	 * [messageID](byteID)
	 * @param argID data location
	 * @param argValue new label
	 */
	public void setDescription(String argID, String argValue){
		// Same matching rule as setActive: exact "[messageID](byteID)" text, first match only.
		for(int i=0;i< payload.size();i++){
			if(payload.get(i).getIDStr().equals(argID)){
				payload.get(i).setDescription(argValue);
				return;
			}
		}
	}
}
