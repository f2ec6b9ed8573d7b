/*
 * Represents one RPW room sensor: it decodes the sensor's configuration reply into fields, lets
 * the GUI edit them, and encodes them back into a wireless command. The message constructor fills
 * the names from DeviceMessageDispatcher and decodes the message through setMessage. refresh
 * applies any shared preset, saves the object as XML and queues the command, setting configPending
 * until setSelected clears it. clearActivity and actionPerformed share a Swing timer that keeps
 * isCompleted true for about one second and repaint the sensor list at both ends. Only the
 * annotated fields go into the XML file.
 */
package com.lorvetro.device.relay;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MES_RPW")
public class RpwSensor implements SensorInfo, ActionListener, Serializable, Cloneable {
	// properties
	private static final long serialVersionUID = 1L;
	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean preset = false;
	/**
	 * Within this class only the message constructor sets this, so getMessage returns null for
	 * objects built any other way.
	 */
	private SensorMessage lastMessage = null;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	/**
	 * True from clearActivity until the timer's first tick; isCompleted reports it.
	 */
	private boolean timerRunning = false;
	private boolean configPending = false;
	/**
	 * Replaced on each clearActivity, with any earlier timer stopped first so two timers never
	 * race.
	 */
	private javax.swing.Timer timer;
	@Element(name = "Profile")
	private int profile = 0;
	@Element(name = "Min_setpoint_limit")
	private double minSPLimit = 18;
	@Element(name = "Max_setpoint_limit")
	private double maxSPLimit = 28;
	@Element(name = "Temperature_offset")
	private double tempOffset = 0;
	@Element(name = "Humidity_offset")
	private int rhOffset = 0;
	@Element(name = "HeartBeat")
	private int heartBeat = 3;
	@Element(name = "Unoccupied_delay")
	private int unOccDelay = 3;
	@Element(name = "Display")
	private int display = 1;
	@Element(name = "Options")
	private int options = 255;
	@Element(name = "Show_Fahrenheit")
	private boolean showFahrenheit = true;
	@Element(name = "Lock_FC")
	private boolean lockFC = false;
	@Element(name = "Lock_Fan")
	private boolean lockFan = false;
	@Element(name = "Lock_SP")
	private boolean lockSP = false;
	@Element(name = "Occupancy_Active")
	private boolean occActive = true;
	
	// constructors
	public RpwSensor() {
	}
	
	public RpwSensor(String argDesc) {
		enoceanID = -1;
		shortDesc = argDesc;
	}
	
	public RpwSensor(long argEnOceanID, SensorMessage argMessage) {
		enoceanID = argEnOceanID;
		String desc;
		
		// Uses the dispatcher's stored name when there is one, otherwise the ID in decimal, so ID
		// 12345 is named "12345".
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// setMessage does not store the message, so lastMessage is assigned separately after
		// decoding.
		setMessage(argMessage);
		lastMessage = argMessage;
	}
	
	public final double getMinSPLimit() {
		return minSPLimit;
	}
	
	public final void setMinSPLimit(double minSPLimit) {
		this.minSPLimit = minSPLimit;
	}
	
	public final double getMaxSPLimit() {
		return maxSPLimit;
	}
	
	public final void setMaxSPLimit(double maxSPLimit) {
		this.maxSPLimit = maxSPLimit;
	}
	
	public final double getTempOffset() {
		return tempOffset;
	}
	
	public final void setTempOffset(double tempOffset) {
		this.tempOffset = tempOffset;
	}
	
	public final int getRhOffset() {
		return rhOffset;
	}
	
	public final void setRhOffset(int rhOffset) {
		this.rhOffset = rhOffset;
	}
	
	public final int getHeartBeat() {
		return heartBeat;
	}
	
	public final void setHeartBeat(int heartBeat) {
		this.heartBeat = heartBeat;
	}
	
	public final int getUnOccDelay() {
		return unOccDelay;
	}
	
	public final void setUnOccDelay(int unOccDelay) {
		this.unOccDelay = unOccDelay;
	}
	
	public final boolean isShowFahrenheit() {
		return showFahrenheit;
	}
	
	public final void setShowFahrenheit(boolean showFahrenheit) {
		this.showFahrenheit = showFahrenheit;
	}
	
	public final boolean isLockFC() {
		return lockFC;
	}
	
	public final void setLockFC(boolean lockFC) {
		this.lockFC = lockFC;
	}
	
	public final boolean isLockFan() {
		return lockFan;
	}
	
	public final void setLockFan(boolean lockFan) {
		this.lockFan = lockFan;
	}
	
	public final boolean isLockSP() {
		return lockSP;
	}
	
	public final void setLockSP(boolean lockSP) {
		this.lockSP = lockSP;
	}
	
	public final boolean isOccActive() {
		return occActive;
	}
	
	public final void setOccActive(boolean occActive) {
		this.occActive = occActive;
	}
	
	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}
	
	@Override
	public final String getDescription() {
		// Falls back to the decimal ID when the name is missing, empty or the literal text null.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return enoceanID + "";
		} else {
			return shortDesc;
		}
	}
	
	@Override
	public final String getLocation() {
		// Returns an empty string rather than null, so the location mode of compareTo can call
		// compareTo on it.
		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}
	
	@Override
	public final int getProfileCode() {
		return profile;
	}
	
	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}
	
	@Override
	public final String getIdString() {
		// This string also names the XML file that refresh writes, prefixed with 0x.
		return ByteUtils.longToHex(enoceanID, false);
	}
	
	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}
	
	@Override
	public final void clearActivity() {
		timerRunning = true;
		
		SensorListPane.repaintList();
		
		if (timer != null) {
			timer.stop();
		}
		timer = new javax.swing.Timer(1000, this);
		timer.start();
	}
	
	@Override
	public final boolean isLearnMode() {
		return true;
	}
	
	@Override
	public final boolean isSelected() {
		return configPending;
	}
	
	@Override
	public final void setSelected(boolean messageInQueue) {
		configPending = false;
	}
	
	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}
	
	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}
	
	/**
	 * The class implements Cloneable, so super.clone does not throw here; the shallow copy shares
	 * the timer and last message with this object.
	 */
	private RpwSensor cloneSelf() {
		RpwSensor theClone = null;
		
		// shallow copy via Object.clone
		try {
			theClone = (RpwSensor) super.clone();
		} catch (CloneNotSupportedException cnse) {
		}
		
		return theClone;
	}
	
	@Override
	public final void setMessage(SensorMessage argMessage) {
		// Messages whose org byte is 0xd4 are skipped, leaving every field unchanged.
		if (argMessage.getOrgByte() == 0xd4) {
			return;
		}
		
		// Masking with 0xff makes bytes above 127 read as 128 to 255 instead of negative.
		options = argMessage.getData()[2] & 0xff;
		
		// Example: raw 128 times 0.15686 gives 20.08, which roundToHalf lifts to 20.5.
		minSPLimit = roundToHalf((argMessage.getData()[3] & 0xff) * 0.1568627450980392); // 1.0 / 255.0 * 40.0
		maxSPLimit = roundToHalf((argMessage.getData()[4] & 0xff) * 0.1568627450980392); // 1.0 / 255.0 * 40.0
		// Raw values are tenths around 100: raw 95 gives -0.5 and raw 115 gives 1.5.
		tempOffset = ((argMessage.getData()[5] & 0xff) - 100) / 10.0;
		// Raw 10 means no humidity offset, as refresh sends it (rhOffset + 10).
		rhOffset = (argMessage.getData()[6] & 0xff) - 10;
		
		int settings = argMessage.getData()[7] & 0xff;
		
		heartBeat = ByteUtils.readBits(settings, 6, 2);
		display = ByteUtils.readBits(settings, 2, 0);
		
		settings = argMessage.getData()[8] & 0xff;
		
		// refresh writes this byte as unOccDelay shifted left by 5, with the five flags at the bit
		// indices 0 to 4 tested below.
		unOccDelay = ByteUtils.readBits(settings, 3, 5);
		occActive = ByteUtils.testBit(settings, 0);
		lockSP = ByteUtils.testBit(settings, 1);
		lockFan = ByteUtils.testBit(settings, 2);
		lockFC = ByteUtils.testBit(settings, 3);
		showFahrenheit = ByteUtils.testBit(settings, 4);
	}
	
	@Override
	public final void copyFrom(SensorInfo argSmartSensor) {
		RpwSensor argRPW;
		
		argRPW = (RpwSensor) argSmartSensor;
		profile = argRPW.profile;
		minSPLimit = argRPW.minSPLimit;
		maxSPLimit = argRPW.maxSPLimit;
		tempOffset = argRPW.tempOffset;
		rhOffset = argRPW.rhOffset;
		heartBeat = argRPW.heartBeat;
		unOccDelay = argRPW.unOccDelay;
		showFahrenheit = argRPW.showFahrenheit;
		lockFC = argRPW.lockFC;
		lockFan = argRPW.lockFan;
		lockSP = argRPW.lockSP;
		occActive = argRPW.occActive;
		options = argRPW.options;
		display = argRPW.display;
	}
	
	@Override
	public final void refresh() {
		// The preset is applied before saving and encoding, so both the file and the command carry
		// its values.
		if (DeviceMessageDispatcher.rpwSensorPreset != null) {
			this.copyFrom(DeviceMessageDispatcher.rpwSensorPreset);
		}
		
		if (AppSettings.projectPath != null) {
			// Saved under the project folder in RPW-MES as 0x plus the hex ID and .xml.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/RPW-MES", "0x" + this.getIdString() + ".xml");
		}
		
		byte[] configMessage = new byte[9];
		
		configMessage[0] = 0x29;
		configMessage[1] = 0x04;
		configMessage[2] = (byte) options;
		// Division undoes the decode factor and the cast truncates: 20.5 / 0.15686 = 130.7 becomes
		// 130, which decodes back to 20.5.
		configMessage[3] = (byte) (minSPLimit / 0.1568627450980392);
		configMessage[4] = (byte) (maxSPLimit / 0.1568627450980392);
		// An offset of -0.5 encodes as 95 and 0 as 100, the inverse of setMessage.
		configMessage[5] = (byte) (tempOffset * 10 + 100);
		configMessage[6] = (byte) (rhOffset + 10);
		// Example: heartBeat 3 and display 1 give 13.
		int settings = (heartBeat << 2) + display;
		
		configMessage[7] = (byte) settings;
		settings = unOccDelay << 5;
		
		if (showFahrenheit) {
			settings = ByteUtils.setBit(settings, 4);
		}
		
		if (lockFC) {
			settings = ByteUtils.setBit(settings, 3);
		}
		
		if (lockFan) {
			settings = ByteUtils.setBit(settings, 2);
		}
		
		if (lockSP) {
			settings = ByteUtils.setBit(settings, 1);
		}
		
		if (occActive) {
			settings = ByteUtils.setBit(settings, 0);
		}
		
		configMessage[8] = (byte) settings;
		// Queued under this sensor's ID, and configPending then reports the command as
		// outstanding.
		AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, configMessage, 0xd2), true);
		configPending = true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Stops the repeating timer on its first tick, so the busy state lasts about one second.
		if (e.getSource().equals(timer)) {
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}
	
	@Override
	public final int getDeviceType() {
		return 118;
	}
	
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}
	
	@Override
	public final String getDisplayName() {
		return "D2-29-08";
	}
	
	@Override
	public final int getRepeatCount() {
		return 30;
	}
	
	/**
	 * Rounds up to the next multiple of 0.5: 20.08 becomes 20.5, and 20.5 stays 20.5.
	 */
	private static double roundToHalf(double x) {
		return Math.ceil(x * 2) / 2;
	}
	
	public final int getOptions() {
		return options;
	}
	
	public final void setOptions(int options) {
		this.options = options;
	}
	
	public final int getDisplay() {
		return display;
	}
	
	public final void setDisplay(int display) {
		this.display = display;
	}
	
	@Override
	public final void setLearnMode(boolean argPreset) {
		preset = argPreset;
		
		// Turning the preset off also drops the shared dispatcher preset, so later refresh calls
		// on any sensor stop copying it.
		if (!argPreset) {
			DeviceMessageDispatcher.rpwSensorPreset = null;
		}
	}
	
	@Override
	public final boolean isMarked() {
		return preset;
	}
	
	@Override
	public int compareTo(Object o) {
		SensorInfo other = (SensorInfo) o;
		RpwSensor self = this;
		
		if (lastMessage == null || other == null || other.getMessage() == null) {
			return 0;
		}
		
		switch (AirConfig.getCompareTypeA()) {
			case 0:
				if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
					return 0;
				} else if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
					return 1;
				} else {
					return -1;
				}
			case 1:
				return (self.getDescription().compareTo(other.getDescription()));
			case 2:
				return (self.getLocation().compareTo(other.getLocation()));
			case 3:
				if (self.enoceanID == other.getEnoceanID()) {
					return 0;
				} else {
					return (self.enoceanID > other.getEnoceanID() ? 1 : -1);
				}
			default:
				return -1;
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneSelf();
	}
}
