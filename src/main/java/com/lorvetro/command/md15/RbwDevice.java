/*
 * Holds the live and configured state of one room device: setMessage decodes incoming radio
 * telegrams into fields, and refresh encodes the configuration into outgoing commands. setMessage
 * reads a frame type from the first three data bits and fills the status, lock, setpoint or
 * time-program fields, asking AirConfig to redraw only while the device is marked visible. refresh
 * may first overlay the shared preset from DeviceMessageDispatcher, then writes the device to XML
 * and queues a lock frame, a setpoint frame and one frame per time-program entry. Bit offsets and
 * widths match between decoding and encoding, so a change on one side must be mirrored on the
 * other. The Simple XML annotations pick what persists; the occupancy, heating, valve, mode,
 * temperature and decoded date and time values are not saved.
 */
package com.lorvetro.command.md15;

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
import java.util.Vector;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "KP_RBW")
public class RbwDevice implements SensorInfo, ActionListener, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * When false, decoding still updates the fields but skips the page refresh, and for state,
	 * lock and time-program frames it resets messageType to -1.
	 */
	private boolean visible = false;
	/**
	 * Set by setLearnMode and reported back by isMarked.
	 */
	private boolean preset = false;
	/**
	 * Telegram kept by the constructor or by a decoded frame; compareTo reads its signal strength
	 * and getMessage returns it.
	 */
	private SensorMessage lastMessage = null;
	@Element(required = false, name = "Description")
	private String shortDesc;
	@Element(required = false, name = "Location")
	private String longDesc;
	/**
	 * True from clearActivity until the one-second timer fires; isCompleted reports this flag.
	 */
	private boolean blinking = false;
	/**
	 * Set when refresh queues commands and cleared by setSelected; isSelected reports it.
	 */
	private boolean configPending = false;
	/**
	 * Swing timer that ends the blinking period; a new one replaces it on each clearActivity call.
	 */
	private Timer timer;
	private int profile = 0;
	/**
	 * Only ever set to true, so only the first lock frame received during this object's life is
	 * decoded.
	 */
	private boolean lockFrameSeen = false;
	/**
	 * Only ever set to true, so later setpoint frames leave the three setpoints untouched.
	 */
	private boolean spFrameSeen = false;

	/**
	 * Kind of the last handled frame: 1 state, 2 lock, 3 setpoint, 4 time program. It is 0 when a
	 * telegram was examined but not decoded, and -1 when nothing is pending.
	 */
	private int messageType = -1;
	// state messages
	private int occupancyStatus = -1;
	private int heatingStatus = -1;
	private int valveStatus = -1;
	private int roomControlMode = -1;
	/**
	 * Stays -1 until a state frame arrives; a raw byte r becomes r * 40 / 255, so 128 gives about
	 * 20.08.
	 */
	private double temperature = -1d;
	private double valvePosition = -1d;

	// lock frames
	@Element(name = "Temperature_scale_lock")
	private int tempScaleLock = 0;
	@Element(name = "Display_content_lock")
	private int dispContentLock = 0;
	@Element(name = "Date-Time_lock")
	private int dateTimeLock = 0;
	@Element(name = "Time_prog_lock")
	private int timeProgLock = 0;
	@Element(name = "Occ_button_lock")
	private int occBtnLock = 0;
	@Element(name = "Set_point_lock")
	private int tempSPLock = 0;
	@Element(name = "Radio_communication_interval")
	private int radioComInterval = 0;
	@Element(name = "Key_lock")
	private int keyLock = 0;
	@Element(name = "Display_content")
	private int displayContent = 0;
	@Element(name = "Temperature_scale")
	private int tempScale = 0;
	@Element(name = "DaylightSavings")
	private int daylightSaving = 0;
	@Element(name = "TimeNotation")
	private int timeNotation = 0;

	/**
	 * Decoded from the lock frame and sent again by refresh, but not written to XML.
	 */
	private int day = 0;
	private int month = 0;
	private int year = 0;
	private int minute = 0;
	private int hour = 0;

	/**
	 * When true, refresh sets bit 63 of the outgoing lock frame.
	 */
	private boolean timeUpdateRequested = false;

	// setpoint frame
	@Element(name = "SP_protection_mode")
	private double spProtectionMode = 0d;
	@Element(name = "SP_economy_mode")
	private double spEconomyMode = 0d;
	@Element(name = "SP_comfort_mode")
	private double spComfortMode = 0d;

	// timeprogram frame
	@ElementList(required = false, name = "TimeProgramVector", inline = true, data = true)
	private Vector<TimeProgramEntry> timeprogram = new Vector<TimeProgramEntry>();
	@Element(name = "SolarPowerStatus")
	private int solarPowerStatus = -1;
	@Element(name = "PIR_status")
	private int pirStatus = -1;
	@Element(name = "PIR_status_lock")
	private int pirStatusLock = 0;

	public RbwDevice() {
	}

	/**
	 * Constructor
	 * 
	 * @param argDesc
	 *            the description of the device
	 */
	public RbwDevice(final String argDesc) {
		// -1 stands in for an unknown radio ID; getDescription and getIdString still format it.
		enoceanID = -1;
		shortDesc = argDesc;
	}

	/**
	 * Constructor
	 * 
	 * @param argEnOceanID
	 *            the EnOcean ID of this device
	 * @param argMessage
	 *            the first EnOcean message read from this device
	 * @param argProfile
	 *            which EnOcean profile is used by this device
	 */
	public RbwDevice(final long argEnOceanID, final SensorMessage argMessage, final int argProfile) {
		enoceanID = argEnOceanID;
		String desc;
		// A name registered with the dispatcher wins; otherwise the decimal ID is used as the
		// description.
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		profile = argProfile;
		// setMessage can return early without keeping the telegram, so it is stored below in every
		// case.
		setMessage(argMessage);
		lastMessage = argMessage;
	}

	public final void setTimeUpdateRequested(final boolean updateTime) {
		this.timeUpdateRequested = updateTime;
	}

	public final int getOccupancyStatus() {
		return occupancyStatus;
	}

	public final int getHeatingStatus() {
		return heatingStatus;
	}

	public final int getValveStatus() {
		return valveStatus;
	}

	public final int getRoomControlMode() {
		return roomControlMode;
	}

	public final double getTemperature() {
		return temperature;
	}

	public final double getValvePosition() {
		return valvePosition;
	}

	public final int getTempScaleLock() {
		return tempScaleLock;
	}

	public final void setTempScaleLock(final int tempScaleLock) {
		this.tempScaleLock = tempScaleLock;
	}

	public final void setPirStatusLock(final int pirStatusLock) {
		this.pirStatusLock = pirStatusLock;
	}

	public final int getDispContentLock() {
		return dispContentLock;
	}

	public final void setDispContentLock(final int dispContentLock) {
		this.dispContentLock = dispContentLock;
	}

	public final int getDateTimeLock() {
		return dateTimeLock;
	}

	public final void setDateTimeLock(final int dateTimeLock) {
		this.dateTimeLock = dateTimeLock;
	}

	public final int getTimeProgLock() {
		return timeProgLock;
	}

	public final void setTimeProgLock(final int timeProgLock) {
		this.timeProgLock = timeProgLock;
	}

	public final int getOccBtnLock() {
		return occBtnLock;
	}

	public final void setOccBtnLock(final int occBtnLock) {
		this.occBtnLock = occBtnLock;
	}

	public final int getTempSPLock() {
		return tempSPLock;
	}

	public final void setTempSPLock(final int tempSPLock) {
		this.tempSPLock = tempSPLock;
	}

	public final int getRadioComInterval() {
		return radioComInterval;
	}

	public final void setRadioComInterval(final int radioComInterval) {
		this.radioComInterval = radioComInterval;
	}

	public final int getKeyLock() {
		return keyLock;
	}

	public final void setKeyLock(final int keyLock) {
		this.keyLock = keyLock;
	}

	public final int getDisplayContent() {
		return displayContent;
	}

	public final void setDisplayContent(final int displayContent) {
		this.displayContent = displayContent;
	}

	public final int getTempScale() {
		return tempScale;
	}

	public final void setTempScale(final int tempScale) {
		this.tempScale = tempScale;
	}

	public final int getDaylightSaving() {
		return daylightSaving;
	}

	public final void setDaylightSaving(final int daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	public final int getTimeNotation() {
		return timeNotation;
	}

	public final void setTimeNotation(final int timeNotation) {
		this.timeNotation = timeNotation;
	}

	public final int getDay() {
		return day;
	}

	public final void setDay(final int day) {
		this.day = day;
	}

	public final int getMonth() {
		return month;
	}

	public final void setMonth(final int month) {
		this.month = month;
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(final int year) {
		this.year = year;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(final int minute) {
		this.minute = minute;
	}

	public final int getHour() {
		return hour;
	}

	public final void setHour(final int hour) {
		this.hour = hour;
	}

	public final double getSpProtectionMode() {
		return spProtectionMode;
	}

	public final void setSpProtectionMode(final double spProtectionMode) {
		this.spProtectionMode = spProtectionMode;
	}

	public final double getSpEconomyMode() {
		return spEconomyMode;
	}

	public final void setSpEconomyMode(final double spEconomyMode) {
		this.spEconomyMode = spEconomyMode;
	}

	public final double getSpComfortMode() {
		return spComfortMode;
	}

	public final void setSpComfortMode(final double spComfortMode) {
		this.spComfortMode = spComfortMode;
	}

	public final Vector<TimeProgramEntry> getTimeprogram() {
		return timeprogram;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	@Override
	public final String getDescription() {
		// Falls back to the decimal ID when the name is null, empty or the literal text "null"; ID
		// 1234 then shows as "1234".
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return new StringBuilder().append(enoceanID).toString();
		} else {
			return shortDesc;
		}
	}

	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		} else {
			return longDesc;
		}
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
		return ByteUtils.longToHex(enoceanID, false);
	}

	@Override
	public final boolean isCompleted() {
		// Reports the blinking flag, which clearActivity raises and the timer lowers.
		return blinking;
	}

	@Override
	public final void clearActivity() {
		blinking = true;
		// Repaints before the timer starts, so the list shows the highlighted state at once.
		SensorListPane.repaintList();
		// Stopping the previous timer keeps an earlier one from clearing the flag early when
		// activity repeats within the second.
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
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
	public final void setSelected(final boolean messageInQueue) {
		// Clears the pending flag whatever the argument is.
		configPending = false;
	}

	@Override
	public final void setDescription(final String argShortDesc) {
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(final String argLocation) {
		longDesc = argLocation;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares timeprogram, timer and lastMessage
	 * with this device; null is returned if cloning is refused.
	 */
	private RbwDevice copyDevice() {
		RbwDevice theClone = null;
		try {
			theClone = (RbwDevice) super.clone();
		} catch (final CloneNotSupportedException exc) {
		}
		return theClone;
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {

		// Telegrams with this origin byte are ignored entirely, leaving messageType and all fields
		// unchanged.
		if (argMessage.getOrgByte() == 0xD4) {
			return;
		}

		// Any telegram past this point leaves messageType at 0 for frame type 0, types 5 to 7, or
		// a lock or setpoint frame that has already been seen.
		messageType = 0;

		// The type occupies three bits, so it ranges from 0 to 7; only 1 to 4 are decoded.
		switch (ByteUtils.extractIntBits(argMessage.getData(), 0, 3)) {
		case 0x0:
			return;
		// state messages
		case 0x1:
			messageType = 1;
			occupancyStatus = ByteUtils.extractIntBits(argMessage.getData(), 27, 1);
			ByteUtils.extractIntBits(argMessage.getData(), 28, 1);
			heatingStatus = ByteUtils.extractIntBits(argMessage.getData(), 30, 2);
			valveStatus = ByteUtils.extractIntBits(argMessage.getData(), 33, 2);
			solarPowerStatus = ByteUtils.extractIntBits(argMessage.getData(), 35, 1);
			pirStatus = ByteUtils.extractIntBits(argMessage.getData(), 36, 2);
			roomControlMode = ByteUtils.extractIntBits(argMessage.getData(), 44, 2);
			// Both readings use the 0..40 scale: raw 0 gives 0.0 and raw 255 gives 40.0.
			valvePosition = ByteUtils.extractIntBits(argMessage.getData(), 48, 8) * (40d / 255d);
			temperature = ByteUtils.extractIntBits(argMessage.getData(), 56, 8) * (40d / 255d);
			lastMessage = argMessage;
			if (visible) {
				AirConfig.refreshPage();
			} else {
				// While the device is hidden, getMessageType reports nothing pending even though
				// the fields were updated.
				messageType = -1;
			}
			break;
		// lock messages
		case 0x2:
			// Skipping here also leaves messageType at 0 and lastMessage unchanged.
			if (lockFrameSeen) {
				break;
			}
			messageType = 2;
			lockFrameSeen = true;
			pirStatusLock = ByteUtils.extractIntBits(argMessage.getData(), 8, 1);
			tempScaleLock = ByteUtils.extractIntBits(argMessage.getData(), 9, 1);
			dispContentLock = ByteUtils.extractIntBits(argMessage.getData(), 10, 1);
			dateTimeLock = ByteUtils.extractIntBits(argMessage.getData(), 11, 1);
			timeProgLock = ByteUtils.extractIntBits(argMessage.getData(), 12, 1);
			occBtnLock = ByteUtils.extractIntBits(argMessage.getData(), 13, 1);
			tempSPLock = ByteUtils.extractIntBits(argMessage.getData(), 14, 1);
			radioComInterval = ByteUtils.extractIntBits(argMessage.getData(), 16, 6);
			keyLock = ByteUtils.extractIntBits(argMessage.getData(), 22, 1);
			displayContent = ByteUtils.extractIntBits(argMessage.getData(), 24, 3);
			tempScale = ByteUtils.extractIntBits(argMessage.getData(), 27, 2);
			daylightSaving = ByteUtils.extractIntBits(argMessage.getData(), 29, 1);
			timeNotation = ByteUtils.extractIntBits(argMessage.getData(), 30, 2);
			day = ByteUtils.extractIntBits(argMessage.getData(), 32, 5);
			month = ByteUtils.extractIntBits(argMessage.getData(), 37, 4);
			year = ByteUtils.extractIntBits(argMessage.getData(), 41, 7);
			minute = ByteUtils.extractIntBits(argMessage.getData(), 48, 6);
			hour = ByteUtils.extractIntBits(argMessage.getData(), 56, 5);
			// A lock frame starts an empty time program, so later type 4 frames rebuild the list
			// from scratch.
			this.timeprogram = new Vector<TimeProgramEntry>();
			lastMessage = argMessage;
			if (visible) {
				AirConfig.refreshPage();
			} else {
				messageType = -1;
			}
			break;
		case 0x3:
			if (spFrameSeen) {
				break;
			}
			messageType = 3;
			spFrameSeen = true;
			// Raw byte scaled to 0..40, the same scale refresh uses to encode.
			spProtectionMode = ByteUtils.extractIntBits(argMessage.getData(), 8, 8) * (40d / 255d);
			spEconomyMode = ByteUtils.extractIntBits(argMessage.getData(), 24, 8) * (40d / 255d);
			spComfortMode = ByteUtils.extractIntBits(argMessage.getData(), 32, 8) * (40d / 255d);
			lastMessage = argMessage;
			// Unlike the state, lock and time-program cases, messageType stays 3 here even when
			// the device is hidden.
			if (visible) {
				AirConfig.refreshPage();
			}
			break;

		case 0x4:
			messageType = 4;
			// Arguments follow the constructor order start hour, start minute, end hour, end
			// minute, period, room mode. They are read from the same offsets refresh writes, for
			// example start hour at bit 35 and end minute at bit 10.
			TimeProgramEntry entry = new TimeProgramEntry(ByteUtils.extractIntBits(argMessage.getData(), 35, 5), ByteUtils.extractIntBits(argMessage.getData(), 26, 6), ByteUtils.extractIntBits(
					argMessage.getData(), 19, 5), ByteUtils.extractIntBits(argMessage.getData(), 10, 6), ByteUtils.extractIntBits(argMessage.getData(), 40, 4), ByteUtils.extractIntBits(
					argMessage.getData(), 44, 2));
			// Entries are appended, so repeated time-program frames with no lock frame between
			// them accumulate, duplicates included.
			addTimeProgram(entry);
			lastMessage = argMessage;
			if (visible) {
				AirConfig.refreshPage();
			} else {
				messageType = -1;
			}
			break;
		default:
			break;
		}
	}

	public final int getMessageType() {
		return messageType;
	}

	public final void resetMessageType() {
		// -1 is the value meaning no frame pending.
		messageType = -1;
	}

	@Override
	public final void copyFrom(final SensorInfo argSmartSensor) {
		// The cast throws ClassCastException for any other sensor type.
		RbwDevice rbw = (RbwDevice) argSmartSensor;
		profile = rbw.profile;

		// Live readings are reset to -1 rather than copied, while configuration comes from the
		// source; the ID, names, last message and seen flags are left as they are.
		occupancyStatus = -1;
		heatingStatus = -1;
		valveStatus = -1;
		roomControlMode = -1;
		temperature = -1d;
		valvePosition = -1d;
		tempScaleLock = rbw.tempScaleLock;
		dispContentLock = rbw.dispContentLock;
		dateTimeLock = rbw.dateTimeLock;
		timeProgLock = rbw.timeProgLock;
		occBtnLock = rbw.occBtnLock;
		tempSPLock = rbw.tempSPLock;
		radioComInterval = rbw.radioComInterval;
		keyLock = rbw.keyLock;
		displayContent = rbw.displayContent;
		tempScale = rbw.tempScale;
		daylightSaving = rbw.daylightSaving;
		timeNotation = rbw.timeNotation;
		day = rbw.day;
		month = rbw.month;
		year = rbw.year;
		minute = rbw.minute;
		hour = rbw.hour;
		timeUpdateRequested = rbw.timeUpdateRequested;
		spProtectionMode = rbw.spProtectionMode;
		spEconomyMode = rbw.spEconomyMode;
		spComfortMode = rbw.spComfortMode;
		// The Vector itself is shared, not copied, so adding or removing entries on either device
		// changes both.
		timeprogram = rbw.timeprogram;
		solarPowerStatus = rbw.solarPowerStatus;
		pirStatus = rbw.pirStatus;
		pirStatusLock = rbw.pirStatusLock;
	}

	@Override
	public final void refresh() {
		// When a preset is set, it overwrites this device's configuration before anything is saved
		// or sent.
		if (DeviceMessageDispatcher.rbwDevicePreset != null) {
			copyFrom(DeviceMessageDispatcher.rbwDevicePreset);
		}

		if (AppSettings.projectPath != null) {
			// Saved as RBW/0x<hex id>.xml under the project folder; nothing is saved while no
			// project path is set.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/RBW", "0x" + getIdString() + ".xml");
		}

		Vector<DeviceCommand> messages = new Vector<DeviceCommand>();
		// lock frame
		boolean[] bits;
		// The lock frame is 64 bits with header byte 0x41 in bits 0 to 7; its fields sit at the
		// same offsets setMessage reads.
		ByteUtils.writeIntBits((bits = new boolean[64]), 0x41, 0, 8);
		ByteUtils.writeIntBits(bits, pirStatusLock, 8, 1);
		ByteUtils.writeIntBits(bits, tempScaleLock, 9, 1);
		ByteUtils.writeIntBits(bits, dispContentLock, 10, 1);
		ByteUtils.writeIntBits(bits, dateTimeLock, 11, 1);
		ByteUtils.writeIntBits(bits, timeProgLock, 12, 1);
		ByteUtils.writeIntBits(bits, occBtnLock, 13, 1);
		ByteUtils.writeIntBits(bits, tempSPLock, 14, 1);
		ByteUtils.writeIntBits(bits, radioComInterval, 16, 6);
		ByteUtils.writeIntBits(bits, keyLock, 22, 1);
		ByteUtils.writeIntBits(bits, displayContent, 24, 3);
		ByteUtils.writeIntBits(bits, tempScale, 27, 2);
		ByteUtils.writeIntBits(bits, daylightSaving, 29, 1);
		ByteUtils.writeIntBits(bits, timeNotation, 30, 2);
		ByteUtils.writeIntBits(bits, day, 32, 5);
		ByteUtils.writeIntBits(bits, month, 37, 4);
		ByteUtils.writeIntBits(bits, year, 41, 7);
		ByteUtils.writeIntBits(bits, minute, 48, 6);
		ByteUtils.writeIntBits(bits, hour, 56, 5);
		if (this.timeUpdateRequested) {
			ByteUtils.writeIntBits(bits, 0x01, 63, 1);
		}
		byte[] configMessage = ByteUtils.bitsToBytes(bits);
		messages.add(new DeviceCommand(enoceanID, configMessage, 0xD2));

		boolean[] rcsBits = new boolean[48];
		// The header byte differs depending on whether any time-program frames follow.
		if (timeprogram.size() != 0) {
			ByteUtils.writeIntBits(rcsBits, 0x61, 0, 8);
		} else {
			ByteUtils.writeIntBits(rcsBits, 0x60, 0, 8);
		}

		// Encoded as value / (40/255), truncated: 20.0 gives 127. The tiny addend keeps a decoded
		// raw byte from truncating to the one below.
		ByteUtils.writeIntBits(rcsBits, (int) (spProtectionMode / (40d / 255d) + 1e-9), 8, 8);
		ByteUtils.writeIntBits(rcsBits, (int) (spEconomyMode / (40d / 255d) + 1e-9), 24, 8);
		ByteUtils.writeIntBits(rcsBits, (int) (spComfortMode / (40d / 255d) + 1e-9), 32, 8);
		// Bits 44, 46 and 47 are set on every setpoint frame, whatever the device state.
		ByteUtils.writeIntBits(rcsBits, 0x01, 44, 1);
		ByteUtils.writeIntBits(rcsBits, 0x01, 46, 1);
		ByteUtils.writeIntBits(rcsBits, 0x01, 47, 1);
		byte[] rcsMessage = ByteUtils.bitsToBytes(rcsBits);
		messages.add(new DeviceCommand(enoceanID, rcsMessage, 0xD2));

		// Each entry gets one 48-bit frame. All but the last carry header 0x81 and the last
		// carries 0x80, so three entries give 0x81, 0x81, 0x80, and an empty program adds no
		// frames.
		for (int i = 0; i < timeprogram.size(); i++) {
			boolean[] tpBits = new boolean[48];
			if (i == timeprogram.size() - 1) {
				ByteUtils.writeIntBits(tpBits, (byte) 0x80, 0, 8);
			} else {
				ByteUtils.writeIntBits(tpBits, (byte) 0x81, 0, 8);
			}

			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getEndTimeMinute(), 10, 6);
			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getEndTimeHour(), 19, 5);
			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getStartTimeMinute(), 26, 6);
			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getStartTimeHour(), 35, 5);
			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getPeriod(), 40, 4);
			ByteUtils.writeIntBits(tpBits, timeprogram.get(i).getRoomControlMode(), 44, 2);
			byte[] tpsMessage = ByteUtils.bitsToBytes(tpBits);
			messages.add(new DeviceCommand(enoceanID, tpsMessage, 0xD2));

		}

		// The list is handed over in order: lock frame, setpoint frame, then the time-program
		// entries.
		AirConfig.setWirelessMessages(messages);
		// Stays true until setSelected clears it.
		configPending = true;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Only this device's own timer clears the flag; stopping it keeps the repeating Swing
		// timer from firing again.
		if (e.getSource().equals(timer)) {
			blinking = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final int getDeviceType() {
		return 502;
	}

	@Override
	public final int getManufacturerID() {
		return 0x0A;
	}

	public final void setVisible(final boolean argIsVisible) {
		visible = argIsVisible;
	}

	@Override
	public final String getDisplayName() {
		// Profiles 0 to 2 map to a display string; any other value gives null.
		switch (profile) {
		case 0:
			return "D2-10-00";
		case 1:
			return "D2-10-01";
		case 2:
			return "D2-10-02";
		default:
			return null;
		}
	}

	@Override
	public final int getRepeatCount() {
		return 29;
	}

	public final void addTimeProgram(final TimeProgramEntry argTP) {
		timeprogram.add(argTP);
	}

	public final void removeTimeProgram(final TimeProgramEntry argTP) {
		timeprogram.remove(argTP);
	}

	public final int getSolarPowerStatus() {
		return solarPowerStatus;
	}

	public final int getPirStatus() {
		return pirStatus;
	}

	public final int getPirStatusLock() {
		return pirStatusLock;
	}

	@Override
	public final void setLearnMode(final boolean argPreset) {
		preset = argPreset;

		// Turning learn mode off also clears the shared preset that refresh reads on any
		// RbwDevice.
		if (!argPreset) {
			DeviceMessageDispatcher.rbwDevicePreset = null;
		}
	}

	@Override
	public final boolean isMarked() {
		return preset;
	}

	@Override
	public int compareTo(final Object o) {
		SensorInfo theSensor = (SensorInfo) o;

		// Returns 0 when either side has no telegram, so such devices get no defined order.
		if (lastMessage == null || theSensor == null || theSensor.getMessage() == null) {
			return 0;
		}

		// The sort key comes from a global AirConfig setting: 0 signal strength, 1 description, 2
		// location, 3 ID; any other value returns -1.
		switch (AirConfig.getCompareTypeA()) {
		case 0:
			if (lastMessage.getSignalStrength() == theSensor.getMessage().getSignalStrength()) {
				return 0;
			} else if (lastMessage.getSignalStrength() > theSensor.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
		case 1:
			return getDescription().compareTo(theSensor.getDescription());
		case 2:
			return getLocation().compareTo(theSensor.getLocation());
		case 3:
			if (enoceanID == theSensor.getEnoceanID()) {
				return 0;
			} else if (enoceanID > theSensor.getEnoceanID()) {
				return 1;
			}
			return -1;
		default:
			return -1;
		}

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copyDevice, which catches the exception and may then return null.
		return copyDevice();
	}
}
