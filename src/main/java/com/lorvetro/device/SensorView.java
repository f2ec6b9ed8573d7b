/*
 * Declares an editable, sortable device entry: descriptions, sensor type, channel, recept and
 * Tstat operations, ORG byte, reversed and repeated flags, activity, learn and lock state,
 * selection, marking and sending its configuration. Sensor in this package has many of the same
 * methods but does not declare this interface.
 */
package com.lorvetro.device;

import com.lorvetro.usb.SensorMessage;

public interface SensorView extends Comparable<Object>
{
	public String getDescription();

	public String getLocation();

	public void setDescription(String argDesc);

	public void setLocation(String argLoc);

	public long getEnoceanID();

	public String getIdString();

	public int getSensorType();

	public void setSensorType(int argType);

	public int getChannel();

	public void setChannel(int channel);

	public int getReceptOperation();

	public void setReceptOperation(int argMode);

	public void setOrgByte(int argOrg);

	public boolean isReversedOperation();

	public void setReversedOperation(boolean argReversed);

	public boolean isRepeated();

	public void setRepeated(boolean argRepeated);

	public void setMessage(SensorMessage argMessage);

	public int getDeviceType();

	/**
	 * The two flags choose whether the description and the location are also taken from the
	 * source.
	 */
	public void copyFrom(SensorView argSensor, boolean argDescription, boolean argLocation);

	public void setTstatOperation(int argOperation);

	public void sendConfiguration(boolean argSkipSetToLRN);

	public SensorMessage getMessage();

	public void clearActivity();

	public boolean isCompleted();

	public void markCompleted();

	public void toggleMarked();

	/**
	 * Takes the value getActivityState later returns; Sensor itself uses 0 for idle and 2 while
	 * flashing.
	 */
	public void setActivityState(int argState);

	public int getActivityState();

	public int getManufacturerID();

	public void setInBulkConfig(boolean inBulkConfig);

	public boolean isLrnPressed();

	public boolean isMarked();

	public void setSkipAutoRead(boolean argSkipAutoRead);

	public void setMarked(boolean argMark);

	public int getTstatOperation();

	public int getOrgByte();

	public String getDisplayName();

	public int getRepeatCount();

	public boolean isLocked();

	public void setLearnMode(boolean argLrnMode);

	public boolean isLearnMode();

	public void setSelected(boolean argSelect);
	
	public boolean isSelected();
}
