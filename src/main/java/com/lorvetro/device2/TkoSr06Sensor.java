/*
 * Holds the settings of one wireless sensor device and moves them between three forms. setMessage
 * decodes a received message into the fields. Simple XML annotations let the fields be saved as an
 * XML file, which refresh writes. refresh and the two send methods build 13-byte command telegrams
 * and queue them through AirConfig. Queuing any command sets configPending, which isSelected
 * reports until setSelected clears it. clearActivity and the one-second timer highlight the entry
 * briefly in SensorListPane, and compareTo orders entries by the column AirConfig selects.
 */
package com.lorvetro.device2;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TKO_SR06")
public class TkoSr06Sensor implements SensorInfo, ActionListener, Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Serialized as an XML element; the description-only constructor sets it to -1.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * When true, setMessage asks AirConfig to refresh its page after decoding; only setVisible
	 * changes it.
	 */
	private boolean visible = false;
	/**
	 * Set through setLearnMode and reported by isMarked.
	 */
	private boolean preset = false;
	/**
	 * Most recent decoded message; while it is null, compareTo treats this entry as equal to any
	 * other.
	 */
	private SensorMessage lastMessage = null;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	/**
	 * True for about one second after clearActivity; isCompleted reports it.
	 */
	private boolean highlighted = false;
	/**
	 * Set whenever a command is queued; setSelected clears it whatever argument it gets.
	 */
	private boolean configPending = false;
	/**
	 * Replaced by a fresh 1000 ms timer on each clearActivity; actionPerformed stops it.
	 */
	private Timer timer;

	// Config values (data members)
	@Element(name  = "EnOcean_TW")
	private int		enoceanTW = 100;
	@Element(name  = "EnOcean_TI")
	private int		enoceanTI = 10;
	@Element(name  = "Internal_Base_Setpoint")
	private int     internalBaseSP = 21;
	@Element(name  = "Setpoint_Correction")
	private int     spCorrection = 1;
	@Element(name  = "Display_Delay")
	private int     displayDelay = 1;
	@Element(name  = "Hysteresis_Humidity")
	private int		hysteresisHumidity = 0;
	@Element(name  = "Hysteresis_Temperature")
	private int		hysteresisTemperature = 0;
	@Element(name  = "Fan_Stages")
	private int     fanStages = 1;
	@Element(name  = "Fahrenheit")
	private boolean isFahrenheit = false;
	@Element(name  = "Absolut")
	private boolean isAbsolut = false;
	@Element(name  = "BiDirectional")
	private boolean isBidirectional = false;
	@Element(name  = "Toggle_Temperature")
	private boolean toggleTemperature = false;
	@Element(name  = "Toggle_Humidity")
	private boolean toggleHumidity = false;
	@Element(name  = "Toggle_Fanstages")
	private boolean toggleFanstage = false;
	@Element(name  = "CRC")
	private boolean isCRC = false;
	@Element(name  = "Show_Occupancy")
	private boolean showOccupancy = false;
	@Element(name  = "Aut_Occupancy")
	private boolean isAutoOccupancy = false;
	@Element(name  = "Display_Permanently_On")
	private boolean isDisplayPermanentlyON = false;
	@Element(name  = "Value_Displayed")
	private int     valueDisplayed = 1;
	@Element(name  = "Firmware_Version")
	private double  firmwareVersion = 0.0;
	@Element(name  = "Device_Type")
	private int		deviceTypeTKO = 0;
	/**
	 * Has no XML element, so it is not saved, and refresh does not encode it; only setMessage sets
	 * it.
	 */
	private boolean secondaryFlag = false;

// Construction ********************************************************************************************************
	public TkoSr06Sensor()
	{
	}

	/**
	 * Builds an entry with no device ID (-1), carrying only a description.
	 */
	public TkoSr06Sensor(String argDesc)
	{
		enoceanID = -1L;
		shortDesc = argDesc;
	}

	public TkoSr06Sensor(long argEnOceanID, SensorMessage argMessage)
	{
		String sD;
		enoceanID = argEnOceanID;
		// The description falls back to the decimal ID when the dispatcher knows no name for it.
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
			shortDesc = sD;
		else
			shortDesc = Long.toString(argEnOceanID);
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// setMessage already stores lastMessage, so the assignment after it repeats that step.
		setMessage(argMessage);
		lastMessage = argMessage;
	}

	@Override
	public final SensorMessage getMessage()
	{
		return(lastMessage);
	}

	@Override
	public final String getDescription()
	{
		// A null, empty or literal "null" description is replaced by the decimal ID, e.g. 12345
		// gives "12345".
		if ((shortDesc == null) || shortDesc.equals("null") || shortDesc.equals(""))
			return(enoceanID + "");
		else
			return(shortDesc);
	}

	@Override
	public final String getLocation()
	{
		if (longDesc == null)
			return("");
		else
			return(longDesc);
	}

	@Override
	public final int getProfileCode() {
		return(0);
	}

	@Override
	public final long getEnoceanID()
	{
		return(enoceanID);
	}

	@Override
	public final String getIdString()
	{
		// This hex string also forms the XML file name that refresh writes.
		return(ByteUtils.longToHex(enoceanID, false));
	}

	@Override
	public final boolean isCompleted()
	{
		return(highlighted);
	}

	@Override
	public final void clearActivity()
	{
		// Each call stops any running timer and starts a new one, so repeated activity extends the
		// highlight rather than stacking timers.
		highlighted = true;
		SensorListPane.repaintList();
		if (timer != null)
			timer.stop();
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isLearnMode()
	{
		// Always reports learn mode, whatever setLearnMode was given.
		return(true);
	}

	// Simple SET and GET functions
	public final int getEnoceanTW()
	{
		return(this.enoceanTW);
	}

	public final void setEnoceanTW(int enoceanTW) {this.enoceanTW = enoceanTW;}

	public final int getEnoceanTI()
	{
		return(this.enoceanTI);
	}

	public final void setEnoceanTI(int enoceanTI) {this.enoceanTI= enoceanTI;}

	public final int getInternalBaseSP()
	{
		return(this.internalBaseSP);
	}

	public final void setInternalBaseSP(int internalBaseSP) {this.internalBaseSP = internalBaseSP;}

	public final int getSpCorrection()
	{
		return(this.spCorrection);
	}

	public final void setSpCorrection(int spCorrection) {this.spCorrection = spCorrection;}

	public final int getDisplayDelay()
	{
		return(this.displayDelay);
	}

	public final void setDisplayDelay(int displayDelay) {this.displayDelay = displayDelay;}

	public final int getHysteresisHumidity()
	{
		return(this.hysteresisHumidity);
	}

	public final void setHysteresisHumidity(int hysteresisHumidity) {this.hysteresisHumidity = hysteresisHumidity;}

	public final int getHysteresisTemperature()
	{
		return(this.hysteresisTemperature);
	}

	public final void setHysteresisTemperature(int hysteresisTemperature) {this.hysteresisTemperature = hysteresisTemperature;}

	public final int getFanStages()
	{
		return(this.fanStages);
	}

	public final void setFanStages(int fanStages){this.fanStages = fanStages; }

	public final boolean isFahrenheit()
	{
		return(this.isFahrenheit);
	}

	public final void setFahrenheit(boolean isFahrenheit){this.isFahrenheit = isFahrenheit;}

	public final boolean isAbsolut()
	{
		return(this.isAbsolut);
	}

	public final void setAbsolut(boolean isAbsolut){this.isAbsolut = isAbsolut;}

	public final boolean isBidirectional()
	{
		return(this.isBidirectional);
	}

	public final void setBidirectional(boolean isBidirectional) {this.isBidirectional = isBidirectional;}

	public final boolean isToggleTemperature()
	{
		return(this.toggleTemperature);
	}

	public final void setToggleTemperature(boolean toggleTemperature){this.toggleTemperature = toggleTemperature;}

	public final boolean isToggleHumidity()
	{
		return(this.toggleHumidity);
	}

	public final void setToggleHumidity(boolean toggleHumidity){this.toggleHumidity = toggleHumidity;}

	public final boolean isToggleFanstage()
	{
		return(this.toggleFanstage);
	}

	public final void setToggleFanstage(boolean toggleFanstage) {this.toggleFanstage = toggleFanstage;}

	public final boolean isCRC()
	{
		return(this.isCRC);
	}

	public final void setCRC(boolean isCRC){this.isCRC = isCRC;}

	public final boolean isShowOccupancy()
	{
		return(this.showOccupancy);
	}

	public final void setShowOccupancy(boolean showOccupancy){this.showOccupancy = showOccupancy;}

	public final boolean isAutoOccupancy()
	{
		return(this.isAutoOccupancy);
	}

	public final void setAutoOccupancy(boolean isAutoOccupancy) {this.isAutoOccupancy = isAutoOccupancy;}

	public final boolean isDisplayPermanentlyOn()
	{
		return(this.isDisplayPermanentlyON);
	}

	public final void setDisplayPermanentlyOn(boolean isDisplayPermanentlyON){this.isDisplayPermanentlyON = isDisplayPermanentlyON; }

	public final int getValueDisplayed()
	{
		return(this.valueDisplayed);
	}

	public final void setValueDisplayed(int valueDisplayed) {this.valueDisplayed = valueDisplayed;}

	public final double getFirmwareVersion()
	{
		return(this.firmwareVersion);
	}

	public final boolean isSecondaryFlag() { return(this.secondaryFlag); }

	public final int getDeviceTypeTKO()
	{
		return(this.deviceTypeTKO);
	}

	@Override
	public final boolean isSelected()
	{
		return(configPending);
	}

	@Override
	public final void setSelected(boolean messageInQueue)
	{
		// The argument is ignored; any call marks the pending command as handled.
		configPending = false;
	}

	@Override
	public final void setDescription(String argShortDesc)
	{
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation)
	{
		longDesc = argLocation;
	}

	private TkoSr06Sensor copy()
	{
		TkoSr06Sensor theClone = null;

		try
		{
			// Object.clone copies fields shallowly, so a clone shares timer and lastMessage with
			// this instance; the class implements Cloneable, so the catch branch is not reached.
			theClone = (TkoSr06Sensor) super.clone();
		}
		catch (CloneNotSupportedException e) {}

		return(theClone);
	}

	@Override
	public final void setMessage(SensorMessage argMessage)
	{
		int dummy;

		// The message data must hold at least 13 bytes, since indices up to 12 are read; each byte
		// is masked to 0..255.
		enoceanTW = (int) argMessage.getData()[2] & 0x00FF;
		enoceanTI = (int) argMessage.getData()[3] & 0x00FF;
		internalBaseSP = (int) argMessage.getData()[4] & 0x00FF;
		spCorrection = (int) argMessage.getData()[5] & 0x00FF;
		displayDelay = (int) argMessage.getData()[6] & 0x00FF;
		// Offsets 56 and 60 with width 4 read the two nibbles of data byte 7, the same byte
		// refresh packs with humidity high and temperature low.
		hysteresisHumidity = (int) ByteUtils.extractIntBits(argMessage.getData(), 56, 4);
		hysteresisTemperature = (int) ByteUtils.extractIntBits(argMessage.getData(), 60, 4);
		fanStages = (int) argMessage.getData()[8] & 0x00FF;
		// High nibble is the major version, low nibble the minor version
		dummy = (int) argMessage.getData()[9] & 0x00FF;
		// Example: byte 0x25 gives 2 from the high nibble plus 5/10.0 from the low nibble, so
		// version 2.5.
		firmwareVersion = (int) dummy >> 4;
		firmwareVersion = firmwareVersion + (((int) dummy & 0x0F) / 10.0);
		deviceTypeTKO = (int) argMessage.getData()[10] & 0x00FF;
		dummy = (int) argMessage.getData()[11] & 0x00FF;
		// Received byte 11 has the same bit layout that refresh writes into outgoing byte 9.
		isFahrenheit = ByteUtils.testBit(dummy, 0);
		isAbsolut = ByteUtils.testBit(dummy, 1);
		isBidirectional = ByteUtils.testBit(dummy, 2);
		toggleTemperature = ByteUtils.testBit(dummy, 3);
		toggleHumidity = ByteUtils.testBit(dummy, 4);
		toggleFanstage = ByteUtils.testBit(dummy, 5);
		isCRC = ByteUtils.testBit(dummy, 6);
		showOccupancy = ByteUtils.testBit(dummy, 7);
		dummy = (int) argMessage.getData()[12] & 0x00FF;
		// Received byte 12 matches outgoing byte 10 for bits 1, 3 and the high nibble; bit 0 is
		// read here but refresh leaves it clear, and bit 2 is ignored.
		secondaryFlag = ByteUtils.testBit(dummy, 0);
		isAutoOccupancy = ByteUtils.testBit(dummy, 1);
		isDisplayPermanentlyON = ByteUtils.testBit(dummy, 3);
		// The high nibble gives the displayed-value code, e.g. 0x2A yields 2.
		valueDisplayed = (int) dummy >> 4;

		lastMessage = argMessage;

		// The page refresh only runs while this sensor is shown.
		if (visible)
			AirConfig.refreshPage();
	}

	@Override
	public final void copyFrom(SensorInfo argSmartSensor)  {
		// Throws ClassCastException for any other SensorInfo type; ID, names, firmware, device
		// type and secondaryFlag are left unchanged.
		TkoSr06Sensor argSr06Sensor = (TkoSr06Sensor) argSmartSensor;

		enoceanTW = argSr06Sensor.enoceanTW;
		enoceanTI = argSr06Sensor.enoceanTI;
		internalBaseSP = argSr06Sensor.internalBaseSP;
		spCorrection = argSr06Sensor.spCorrection;
		displayDelay = argSr06Sensor.displayDelay;
		hysteresisHumidity = argSr06Sensor.hysteresisHumidity;
		hysteresisTemperature = argSr06Sensor.hysteresisTemperature;
		fanStages = argSr06Sensor.fanStages;
		isFahrenheit = argSr06Sensor.isFahrenheit;
		isAbsolut = argSr06Sensor.isAbsolut;
		isBidirectional = argSr06Sensor.isBidirectional;
		toggleTemperature = argSr06Sensor.toggleTemperature;
		toggleHumidity = argSr06Sensor.toggleHumidity;
		toggleFanstage = argSr06Sensor.toggleFanstage;
		isCRC = argSr06Sensor.isCRC;
		showOccupancy = argSr06Sensor.showOccupancy;
		isAutoOccupancy = argSr06Sensor.isAutoOccupancy;
		isDisplayPermanentlyON = argSr06Sensor.isDisplayPermanentlyON;
		valueDisplayed = argSr06Sensor.valueDisplayed;
	}

	@Override
	public final void refresh() {

		// The preset is applied first, so its values are both saved to XML and sent in the
		// telegram.
		if(DeviceMessageDispatcher.tkoSr06SensorPreset != null) {
			copyFrom(DeviceMessageDispatcher.tkoSr06SensorPreset);
		}
		if(AppSettings.projectPath != null) {
			// Saves to the project's SR06 folder as 0x<hex id>.xml before the telegram is built.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/SR06", "0x" + getIdString() + ".xml");
		}

		byte[] cfgMSG;
		cfgMSG = new byte[13];

		// Bytes 0 and 1 are the same in all three command builders; byte 12 tells them apart: 16
		// here, 32 for reset and 48 for delivery status.
		cfgMSG[0] = 2;
		cfgMSG[1] = 7;
		cfgMSG[2] = (byte)enoceanTW;
		cfgMSG[3] = (byte)enoceanTI;
		cfgMSG[4] = (byte)internalBaseSP;
		cfgMSG[5] = (byte)spCorrection;
		cfgMSG[6] = (byte)displayDelay;
		int tempInt = 0;
		// Example: humidity 3 and temperature 5 give (3 << 4) | 5 = 0x35.
		tempInt = (hysteresisHumidity << 4) | hysteresisTemperature;
		cfgMSG[7] = (byte)tempInt;
		cfgMSG[8] = (byte)fanStages;
		tempInt = 0;
		if(isFahrenheit)
			tempInt = ByteUtils.setBit(0, 0);
		if(isAbsolut)
			tempInt = ByteUtils.setBit(tempInt, 1);
		if(isBidirectional)
			tempInt = ByteUtils.setBit(tempInt, 2);
		if(toggleTemperature)
			tempInt = ByteUtils.setBit(tempInt, 3);
		if(toggleHumidity)
			tempInt =  ByteUtils.setBit(tempInt, 4);
		if(toggleFanstage)
			tempInt = ByteUtils.setBit(tempInt, 5);
		if(isCRC)
			tempInt = ByteUtils.setBit(tempInt, 6);
		if(showOccupancy)
			tempInt = ByteUtils.setBit(tempInt, 7);
		cfgMSG[9] = (byte)tempInt;
		// The displayed-value code goes in the high nibble, e.g. 2 gives 0x20; bits 1 and 3 are
		// then added for the occupancy and display flags.
		tempInt = valueDisplayed << 4;
		if(isAutoOccupancy)
			tempInt = ByteUtils.setBit(tempInt, 1);
		if(isDisplayPermanentlyON)
			tempInt = ByteUtils.setBit(tempInt, 3);
		cfgMSG[10] = (byte)tempInt;
		// Byte 11 is derived from the device ID through ByteUtils.enoceanCrc, the same as in the
		// reset and status commands.
		cfgMSG[11] = ByteUtils.enoceanCrc(enoceanID);
		cfgMSG[12] = (byte)(16);

		AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, cfgMSG, 210), true);
		// Stays true until setSelected is called, so isSelected reports the command as
		// outstanding.
		configPending = true;
	}

	public final void sendResetCommand() {
		byte[] cfgMSG;
		cfgMSG = new byte[13];

		cfgMSG[0] = 2;
		cfgMSG[1] = 7;
		// Only the header, the ID-derived byte 11 and command byte 12 differ from zero in this
		// telegram.
		for(int i = 2; i < 11; i++)
			cfgMSG[i] = 0;
		cfgMSG[11] = ByteUtils.enoceanCrc(enoceanID);
		cfgMSG[12] = (byte)(32);

		AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, cfgMSG, 210), true);
		configPending = true;
	}

	public final void sendDeliveryStatusCommand() {
		byte[] cfgMSG;
		cfgMSG = new byte[13];

		cfgMSG[0] = 2;
		cfgMSG[1] = 7;
		for(int i = 2; i < 11; i++)
			cfgMSG[i] = 0;
		cfgMSG[11] = ByteUtils.enoceanCrc(enoceanID);
		cfgMSG[12] = (byte)(48);

		AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, cfgMSG, 210), true);
		configPending = true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reacts only to its own timer; stopping it is needed because a Swing Timer repeats by
		// default and would keep repainting.
		if (e.getSource().equals(timer)) {
			highlighted = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final int getDeviceType()
	{
		return(411);
	}

	@Override
	public final int getManufacturerID()
	{
		return(2);
	}

	public final void setVisible(boolean argIsVisible) {visible = argIsVisible;}

	@Override
	public final String getDisplayName() {
		// Codes 0, 4 and 5 map to the same pair, as do 128 and 84. A bidirectional device gets the
		// D2 string and others get the A5 string. Any unlisted code returns D2-FE-FE whatever the
		// direction.
		switch (deviceTypeTKO) {
			case 4: return (isBidirectional ? "D2-11-01" : "A5-10-03");
			case 5: return (isBidirectional ? "D2-11-01" : "A5-10-03");
			case 0: return (isBidirectional ? "D2-11-01" : "A5-10-03");
			case 1: return (isBidirectional ? "D2-11-03" : "A5-10-04");
			case 2: return (isBidirectional ? "D2-11-05" : "A5-10-02");
			case 3: return (isBidirectional ? "D2-11-07" : "A5-10-06");
			case 255: return (isBidirectional ? "D2-11-08" : "A5-10-11");
			case 128: return (isBidirectional ? "D2-11-02" : "A5-10-12");
			case 84: return (isBidirectional ? "D2-11-02" : "A5-10-12");
			case 129: return (isBidirectional ? "D2-11-04" : "A5-10-22");
			case 130: return(isBidirectional ? "D2-11-06" : "A5-10-23");
			case 131: return(isBidirectional ? "D2-11-08" : "A5-10-11");
			case 127: return(isBidirectional ? "D2-11-07" : "A5-10-06");
			default: return("D2-FE-FE");
		}
	}

	@Override
	public final int getRepeatCount()
	{
		return(1 * 25);
	}

	@Override
	public final void setLearnMode(boolean argPreset)
	{
		// Turning learn mode off also clears the dispatcher's shared preset, so later refresh
		// calls on any sensor stop copying preset values.
		preset = argPreset;
		if (!argPreset)
			DeviceMessageDispatcher.tkoSr06SensorPreset = null;
	}

	@Override
	public final boolean isMarked()
	{
		return(preset);
	}

	@Override
	public int compareTo(Object o) {

		SensorInfo r1;
		TkoSr06Sensor d1;

		r1=(SensorInfo)o;
		d1 = TkoSr06Sensor.this;

		// A missing message on either side makes the entries compare equal, whatever column is
		// selected.
		if ((d1.lastMessage == null) || (r1 == null) || (r1.getMessage() == null))
			return(0);

		// 0 = signal strength, 1 = name, 2 = location, 3 = EnOcean ID
		switch(AirConfig.getCompareTypeA() ) {
			// Signal strengths are compared numerically, so a stronger signal sorts after a weaker
			// one.
			case 0:
				if (d1.lastMessage.getSignalStrength() == r1.getMessage().getSignalStrength())
					return(0);
				else if (d1.lastMessage.getSignalStrength() > r1.getMessage().getSignalStrength())
					return(1);
				else
					return(-1);

			case 1:
				return(d1.getDescription().compareTo(r1.getDescription()));

			case 2:
				return(d1.getLocation().compareTo(r1.getLocation()));

			case 3:
				if (d1.enoceanID == r1.getEnoceanID())
					return(0);
				else if (d1.enoceanID > r1.getEnoceanID())
					return(1);
				else
					return(-1);
			// An unknown compare type always reports this entry as smaller, whatever it is
			// compared with.
			default:
				return(-1);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy, so the result is a shallow copy sharing its message and timer.
		return(copy());
	}
}
