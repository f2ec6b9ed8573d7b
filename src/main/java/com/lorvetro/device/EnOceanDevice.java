package com.lorvetro.device;

import com.lorvetro.usb.SensorMessage;

/**
 * Represents the requirements for a Sensor Device
 */
public interface EnOceanDevice extends Comparable<EnOceanDevice> {
	
	/**
	 * Sets the sensor description
	 * @param shortDesc The new description
	 */
	public void setDescription(String shortDesc);
	
	/**
	 * Sets the sensor long description
	 * @param longDesc The new description
	 */
	public void setLocation(String longDesc);
	
	/**
	 * Gets the sensor description
	 * @return The sensor description
	 */
	public String getDescription();
	
	/**
	 * Gets the location (long description)
	 * @return The device's location
	 */
	public String getLocation();
	
	/**
	 * Gets the Enocean ID
	 * @return The EnOcean ID
	 */
	public long getEnoceanID();
	
	/**
	 * Gets the EnOcean ID as a string
	 * @return The EnOcean ID as a string
	 */
	public String getIdString();
	
	/**
	 * Gets the learn mode status of the device
	 * @return True if the device is in Learn Mode
	 */
	public boolean isLearning();
	
	/**
	 * Gets the online status of the device
	 * @return True if the device is online, false otherwise
	 */
	public boolean isOnline();
	
	/**
	 * Gets the sensor message
	 * @return The Sensor Message
	 */
	public SensorMessage getMessage();
	
	/**
	 * Sets the EnOcean Sensor Message
	 * @param argMessage the Sensor Message
	 */
	public void setMessage(SensorMessage argMessage);
	
	/**
	 * Updates the configuration data from the Sensor Message
	 * @param argMessage The sensor message
	 */
	public void updateFromMessage(SensorMessage argMessage);
	
	/**
	 * Request that the device sends a status message
	 */
	public void requestStatus();
	
	/**
	 * Copies the configuration from another device
	 * @param argDevice The device to copy configuration from
	 */
	public void copyFrom(EnOceanDevice argDevice);
	
	/**
	 * Starts the indicator for the device which is displayed in the list panel
	 */
	public void startIndicator();
	
	/**
	 * Gets if the indicator is active
	 * @return true if the indicator is running
	 */
	public boolean isIndicating();
}
