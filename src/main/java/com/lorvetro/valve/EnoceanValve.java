/*
 * Models a wireless radiator valve for a configuration tool. It decodes incoming telegrams into
 * settings and status readings, lets the UI edit the settings, and encodes them back into a
 * 13-byte configuration telegram queued for sending. setMessage picks the layout from the first
 * data bytes: 0x62 0x01 for a configuration report, 0x05 for status. refresh overlays the shared
 * dispatcher preset if one exists, saves the object as XML, builds the telegram and sets
 * commandSent. clearActivity raises the learning flag, and a one-second Swing timer lowers it
 * again through actionPerformed, repainting the sensor list both times.
 */
package com.lorvetro.valve;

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

@Root(name = "PMDM_Valve")
public class EnoceanValve implements SensorInfo, ActionListener, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * When true, every decoded message also triggers an AirConfig page refresh; only setVisible
	 * changes it.
	 */
	private boolean visible = false;
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * Reported by isMarked; setLearnMode writes it, and clearing it also drops the dispatcher's
	 * shared valve preset.
	 */
	private boolean preset = false;
	/**
	 * Null until a message arrives, and compareTo returns 0 while it is null; the constructor
	 * stores any message here, but setMessage replaces it only for configuration reports.
	 */
	private SensorMessage lastMessage = null;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	/**
	 * True for about one second after clearActivity, and exposed through isCompleted.
	 */
	private boolean learning = false;
	/**
	 * Raised by refresh once a telegram is queued and exposed through isSelected.
	 */
	private boolean commandSent = false;
	private Timer timer;
	@Element(name = "Profile")
	private int profile = 0;
	@Element(name = "Full_Stroke")
	private int full_stroke = 300;
	@Element(name = "Zero_Position_Offset")
	private int zero_position_offset = 20;
	@Element(name = "Stall_Current")
	private int stallCurrent = 50;
	@Element(name = "Safe_Position")
	private int safePosition = 50;
	@Element(name = "Setpoint_On_Com_Loss")
	private double spOnCommLoss = 0.0;
	@Element(name = "Setpoint_Temperature_Offset")
	private double spTempOffset = 0.0;
	@Element(name = "Factory_Reset")
	private boolean factoryReset = false;
	@Element(name = "Low_Power_Mode")
	private boolean lowPowerMode = false;
	@Element(name = "Safe_Position_Active")
	private boolean safePosActive = false;
	@Element(name = "Summer_Mode")
	private boolean summerMode = false;
	@Element(name = "Valve_Off")
	private boolean valveOff = false;
	@Element(name = "Vacation_Mode")
	private boolean vacaMode = false;
	@Element(name = "Ki")
	private int ki = 255;
	@Element(name = "Kp")
	private int kp = 255;
	@Element(name = "Kd")
	private int kd = 0;
	@Element(name = "RF_Interval")
	private int rfInterval = 10;
	@Element(name = "Supply_Voltage")
	private double supVoltage = 0.0;
	@Element(name = "Harvester_Voltage")
	private int harvesterVoltage = 0;
	private int energyCounter = 0;
	private int cycleCounter = 0;
	private boolean eventFlag = false;

	public EnoceanValve() {
	}

	public EnoceanValve(String argDesc) {
		// An ID of -1 marks a valve built from a name alone, with no radio address.
		enoceanID = -1;
		shortDesc = argDesc;
	}

	public EnoceanValve(long argEnOceanID, SensorMessage argMessage) {
		String shortName;
		enoceanID = argEnOceanID;
		// The dispatcher's stored name wins; otherwise the decimal ID serves as the description.
		if ((shortName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = shortName;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		setMessage(argMessage);
		// Repeated after setMessage because setMessage keeps status telegrams out of lastMessage,
		// and the constructor wants the first message whatever its type.
		lastMessage = argMessage;
	}

	public final double getSupVoltage() {
		return supVoltage;
	}

	public final int getHarvesterVoltage() {
		return harvesterVoltage;
	}

	public final int getEnergyCounter() {
		return energyCounter;
	}

	public final int getCycleCounter() {
		return cycleCounter;
	}

	public final boolean isEventFlag() {
		return eventFlag;
	}

	public final int getFullStroke() {
		return full_stroke;
	}

	public final void setFullStroke(int full_stroke) {
		this.full_stroke = full_stroke;
	}

	public final int getZeroPositionOffset() {
		return zero_position_offset;
	}

	public final void setZeroPositionOffset(int zero_position_offset) {
		this.zero_position_offset = zero_position_offset;
	}

	public final int getStallCurrent() {
		return stallCurrent;
	}

	public final void setStallCurrent(int stallCurrent) {
		this.stallCurrent = stallCurrent;
	}

	public final int getSafePosition() {
		return safePosition;
	}

	public final void setSafePosition(int safePosition) {
		this.safePosition = safePosition;
	}

	public final double getSpOnCommLoss() {
		return spOnCommLoss;
	}

	public final void setSpOnCommLoss(double spOnCommLoss) {
		this.spOnCommLoss = spOnCommLoss;
	}

	public final double getSpTempOffset() {
		return spTempOffset;
	}

	public final void setSpTempOffset(double spTempOffset) {
		this.spTempOffset = spTempOffset;
	}

	public final void setFactoryReset(boolean factoryReset) {
		this.factoryReset = factoryReset;
	}

	public final int getKi() {
		return ki;
	}

	public final void setKi(int ki) {
		this.ki = ki;
	}

	public final int getKp() {
		return kp;
	}

	public final void setKp(int kp) {
		this.kp = kp;
	}

	public final int getKd() {
		return kd;
	}

	public final void setKd(int kd) {
		this.kd = kd;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	@Override
	public final String getDescription() {
		// A missing name, an empty one, or the literal text "null" falls back to the decimal ID,
		// so ID 4660 displays as "4660".
		if ((shortDesc == null) || (shortDesc.equals("null") || (shortDesc.equals("")))) {
			return enoceanID + "";
		}
		return shortDesc;
	}

	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}

	@Override
	public final int getProfileCode() {
		return this.profile;
	}

	@Override
	public final long getEnoceanID() {
		return this.enoceanID;
	}

	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}

	@Override
	public final boolean isCompleted() {
		return this.learning;
	}

	@Override
	public final void clearActivity() {
		learning = true;
		SensorListPane.repaintList();
		// the flag is reset by actionPerformed after one second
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
		return commandSent;
	}

	@Override
	public final void setSelected(boolean messageInQueue) {
		// The argument is ignored; any call clears the sent flag.
		commandSent = false;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}

	private EnoceanValve cloneValve() {
		EnoceanValve theClone = null;
		try {
			theClone = (EnoceanValve) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return theClone;
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		// Both branches read indices up to 12, so the data must hold at least 13 bytes; any other
		// leading byte updates nothing and only triggers the optional page refresh.
		if (((argMessage.getData()[0] & 0xFF) == 0x62) && ((argMessage.getData()[1] & 0xFF) == 0x01)) {
			// configuration reported by the valve
			full_stroke = (argMessage.getData()[2] & 0xFF) + 0xC8;
			zero_position_offset = argMessage.getData()[3] & 0xFF;
			stallCurrent = argMessage.getData()[4] & 0xFF;
			safePosition = argMessage.getData()[5] & 0xFF;
			// Decoded with the ranges 0..255 and 0..40.0, the same ranges refresh passes to
			// scaleToByte when encoding, so both directions stay in step.
			spOnCommLoss = ByteUtils.byteToScaledReal(argMessage.getData()[6] & 0xFF, 0, 40.0, 0, 255);
			ki = argMessage.getData()[7] & 0xFF;
			kp = argMessage.getData()[8] & 0xFF;
			kd = argMessage.getData()[9] & 0xFF;
			spTempOffset = ByteUtils.byteToScaledReal(argMessage.getData()[10] & 0xFF, 0, 12.7, 0, 127);
			rfInterval = argMessage.getData()[11] & 0xFF;

			// Bits 1 to 5 and 7 carry the mode flags; refresh writes back bits 1 to 5 only, so the
			// event flag is read-only.
			int modeFlags = argMessage.getData()[12] & 0xFF;
			vacaMode = ByteUtils.testBit(modeFlags, 1);
			valveOff = ByteUtils.testBit(modeFlags, 2);
			summerMode = ByteUtils.testBit(modeFlags, 3);
			safePosActive = ByteUtils.testBit(modeFlags, 4);
			lowPowerMode = ByteUtils.testBit(modeFlags, 5);
			eventFlag = ByteUtils.testBit(modeFlags, 7);

			// Only configuration reports become the stored message; status telegrams update the
			// fields but leave getMessage returning the older one.
			lastMessage = argMessage;

		} else if ((argMessage.getData()[0] & 0xFF) == 0x05) {
			// status: voltages and two big-endian 32-bit counters
			rfInterval = argMessage.getData()[1] & 0xFF;
			supVoltage = ByteUtils.byteToScaledReal(argMessage.getData()[2] & 0xFF, 0, 5.0, 0, 250);
			harvesterVoltage = ByteUtils.scaleToInt(argMessage.getData()[3] & 0xFF, 0, 500, 0, 250);
			// The four bytes are assembled most significant first: 00 00 01 2C gives 300. A first
			// byte of 0x80 or above makes the int negative.
			energyCounter = (argMessage.getData()[4] & 0xFF) << 24;
			energyCounter = energyCounter | ((argMessage.getData()[5] & 0xFF) << 16);
			energyCounter = energyCounter | ((argMessage.getData()[6] & 0xFF) << 8);
			energyCounter = energyCounter | (argMessage.getData()[7] & 0xFF);
			cycleCounter = (argMessage.getData()[8] & 0xFF) << 24;
			cycleCounter = cycleCounter | ((argMessage.getData()[9] & 0xFF) << 16);
			cycleCounter = cycleCounter | ((argMessage.getData()[10] & 0xFF) << 8);
			cycleCounter = cycleCounter | (argMessage.getData()[11] & 0xFF);

			int modeFlags = argMessage.getData()[12] & 0xFF;
			vacaMode = ByteUtils.testBit(modeFlags, 1);
			valveOff = ByteUtils.testBit(modeFlags, 2);
			summerMode = ByteUtils.testBit(modeFlags, 3);
			safePosActive = ByteUtils.testBit(modeFlags, 4);
			lowPowerMode = ByteUtils.testBit(modeFlags, 5);
			eventFlag = ByteUtils.testBit(modeFlags, 7);
		}

		if (visible) {
			AirConfig.refreshPage();
		}
	}

	@Override
	public final void copyFrom(SensorInfo argSmartSensor) {
		// The argument must be an EnoceanValve or the cast throws. ID, descriptions, status
		// readings and the event flag are left untouched, so only settings are transferred.
		EnoceanValve valve = (EnoceanValve) argSmartSensor;
		profile = valve.profile;
		full_stroke = valve.full_stroke;
		zero_position_offset = valve.zero_position_offset;
		stallCurrent = valve.stallCurrent;
		safePosition = valve.safePosition;
		spOnCommLoss = valve.spOnCommLoss;
		spTempOffset = valve.spTempOffset;
		factoryReset = valve.factoryReset;
		ki = valve.ki;
		kp = valve.kp;
		kd = valve.kd;
		rfInterval = valve.rfInterval;
		vacaMode = valve.vacaMode;
		valveOff = valve.valveOff;
		summerMode = valve.summerMode;
		safePosActive = valve.safePosActive;
		lowPowerMode = valve.lowPowerMode;

	}

	@Override
	public final void refresh() {
		// The preset is applied before saving and encoding, so the XML file and the telegram both
		// carry the preset values.
		if (DeviceMessageDispatcher.enoceanValvePreset != null) {
			copyFrom(DeviceMessageDispatcher.enoceanValvePreset);
		}
		if (AppSettings.projectPath != null) {
			// Each valve is saved as "0x" followed by its hex ID and ".xml", in the iTRV subfolder
			// of the project.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/iTRV", "0x" + getIdString() + ".xml");
		}

		DeviceCommand cmd;
		// build the 13-byte configuration telegram
		byte[] cfgMSG = new byte[13];
		int modeFlags = 0;
		if (vacaMode) {
			// The flags start from zero, so a cleared mode setting leaves its bit at 0 rather than
			// keeping an old value.
			modeFlags = ByteUtils.setBit(0, 1);
		}
		if (valveOff) {
			modeFlags = ByteUtils.setBit(modeFlags, 2);
		}
		if (summerMode) {
			modeFlags = ByteUtils.setBit(modeFlags, 3);
		}
		if (safePosActive) {
			modeFlags = ByteUtils.setBit(modeFlags, 4);
		}
		if (lowPowerMode) {
			modeFlags = ByteUtils.setBit(modeFlags, 5);
		}

		// Sub-type 0x02 marks an outgoing configuration, against the 0x01 the valve uses when
		// reporting; the remaining bytes mirror the layout setMessage decodes.
		cfgMSG[0] = (byte) 0x62;
		cfgMSG[1] = (byte) 0x02;
		// The cast keeps the low 8 bits, so a stroke below 200 or above 455 wraps around.
		cfgMSG[2] = (byte) (full_stroke - 0xC8);
		cfgMSG[3] = (byte) zero_position_offset;
		cfgMSG[4] = (byte) stallCurrent;
		cfgMSG[5] = (byte) safePosition;
		cfgMSG[6] = ByteUtils.scaleToByte(spOnCommLoss, 0, 40.0, 0, 255);
		cfgMSG[7] = (byte) ki;
		cfgMSG[8] = (byte) kp;
		cfgMSG[9] = (byte) kd;
		cfgMSG[10] = ByteUtils.scaleToByte(spTempOffset, 0, 12.7, 0, 127);
		cfgMSG[11] = (byte) rfInterval;
		cfgMSG[12] = (byte) modeFlags;

		if (factoryReset) {
			// The factory reset request goes into bit 7 of byte 10; the offset is scaled to at
			// most 127, so it occupies only the lower seven bits.
			cfgMSG[10] = ByteUtils.setBitInByte(cfgMSG[10], 7);
		}

		cmd = new DeviceCommand(enoceanID, cfgMSG, 0xD2);

		// The telegram is handed to AirConfig's wireless queue; commandSent stays true until
		// setSelected is called.
		AirConfig.addWirelessMessage(cmd, true);
		commandSent = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only this object's current timer lowers the flag, and the timer is stopped so it fires
		// once.
		if (e.getSource().equals(timer)) {
			learning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final int getDeviceType() {
		return 601;
	}

	@Override
	public final int getManufacturerID() {
		return 98;
	}

	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}

	@Override
	public final String getDisplayName() {
		return "A5-20-01";
	}

	@Override
	public final int getRepeatCount() {
		return 35;
	}

	public final boolean isLowPowerMode() {
		return lowPowerMode;
	}

	public final void setLowPowerMode(boolean lowPowerMode) {
		this.lowPowerMode = lowPowerMode;
	}

	public final boolean isSafePosActive() {
		return safePosActive;
	}

	public final void setSafePosActive(boolean safePosActive) {
		this.safePosActive = safePosActive;
	}

	public final boolean isValveOff() {
		return valveOff;
	}

	public final void setValveOff(boolean valveOff) {
		this.valveOff = valveOff;
	}

	public final boolean isVacaMode() {
		return vacaMode;
	}

	public final void setVacaMode(boolean vacaMode) {
		this.vacaMode = vacaMode;
	}

	public final boolean isSummerMode() {
		return summerMode;
	}

	public final void setSummerMode(boolean summerMode) {
		this.summerMode = summerMode;
	}

	public final int getRfInterval() {
		return rfInterval;
	}

	public final void setRfInterval(int rfInterval) {
		this.rfInterval = rfInterval;
	}

	@Override
	public final void setLearnMode(boolean argPreset) {
		preset = argPreset;
		// Leaving preset mode discards the shared preset, so later refresh calls send this valve's
		// own settings.
		if (!argPreset) {
			DeviceMessageDispatcher.enoceanValvePreset = null;
		}

	}

	@Override
	public final boolean isMarked() {
		return preset;
	}

	@Override
	public int compareTo(Object o) {
		EnoceanValve self;
		SensorInfo other;
		other = (SensorInfo) o;
		self = this;
		if ((lastMessage == null) || (other == null) || (other.getMessage() == null)) {
			return 0;
		}
		switch (AirConfig.getCompareTypeA()) {
		case 0:
			if ((self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())) {
				return 0;
			}
			if ((self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())) {
				return 1;
			}
			return -1;
		case 1:
			return self.getDescription().compareTo(other.getDescription());
		case 2:
			return self.getLocation().compareTo(other.getLocation());
		case 3:
			self = this;
			if ((self.enoceanID == other.getEnoceanID())) {
				return 0;
			}
			self = this;
			if ((self.enoceanID > other.getEnoceanID())) {
				return 1;
			}
			return -1;
		}
		return -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneValve();
	}

}
