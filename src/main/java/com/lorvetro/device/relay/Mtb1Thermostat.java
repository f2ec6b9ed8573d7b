package com.lorvetro.device.relay;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileEntry;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.sensors.SensorRegistry;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class holds all configuration and runtime information of a single thermostat. It also provides methods to communicate with the physical thermostat via the gateway.
 * 
 */
@Root(name = "MES_MTB1")
public class Mtb1Thermostat implements SensorView, ActionListener, Serializable, Cloneable {
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	/**
	 * One count of a temperature byte is 40/255 °C, so bytes 0 to 255 cover 0 to 40 °C; 128 counts
	 * are 20.08 °C.
	 */
	private double tempScale = 40.0 / 255.0;
	private boolean locked = false;
	
	
	
	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean visible = false;
	/**
	 * getEepProfiles returns this array itself, so callers must not modify it; the same holds for
	 * profileList.
	 */
	private final String eepProfiles[] = { "D2-29-08", "D2-29-10", "D2-29-11", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "A5-02-04", "A5-02-05", "A5-02-06",
			"A5-02-07", "A5-02-11", "A5-02-12", "A5-02-13", "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-20", "A5-04-01", "A5-07-01",
			"A5-07-02", "A5-07-03", "A5-08-01", "A5-10-02", "A5-10-03", "A5-10-04", "A5-10-05", "A5-10-06", "A5-10-07", "A5-10-08", "A5-10-09", "A5-10-0A",
			"A5-10-0B", "A5-10-0C", "A5-10-0D", "A5-10-10", "A5-10-11", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-15", "A5-10-16", "A5-10-17", "A5-10-18",
			"A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-1D", "F6-02-04", "F6-04-02", "FF-FF-00" };
	private final ProfileEntry profileA50205 = new ProfileEntry("A5-02", 0, 5);

	private final ProfileEntry profileA50201 = new ProfileEntry("A5-02", 1, 1);
	private final ProfileEntry profileFFFF00 = new ProfileEntry("FF-FF-00", -1, 6);
	private final ProfileEntry profileList[] = { profileA50205, profileA50201, profileFFFF00 };
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	/**
	 * Fields without Simple XML annotations, such as this runtime state, the counters and the
	 * flags, are neither saved to nor loaded from the XML file.
	 */
	private SensorMessage lastMessage = null;
	private boolean timerRunning = false;
	private Timer timer;
	private long version = 0;
	private String versionString = language.getProperty("MES_MTB1.VersionStr");
	private boolean active = false;
	private boolean wrongCode = false;
	private int actionType = 0;
	/**
	 * lrnSent/lrnAcks and txSent/txAcks pair the frames sent with the acknowledgements reported
	 * through toggleMarked and markCompleted. sendConfiguration waits until each pair matches.
	 */
	private int lrnSent = 0;
	private int lrnAcks = 0;
	private int waitTime = 0;
	/**
	 * Cleared when an acknowledgement wait times out, which stops the later phases of the running
	 * send.
	 */
	private boolean sendPending = true;
	/**
	 * learnDevice sets this on the FF-FF-FF end marker, which ends the wait for requested
	 * configuration data.
	 */
	private boolean configReceived = false;
	private boolean autoReadDone = false;
	private int txAcks = 0;
	private int txSent = 0;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	@Element(name = "CheckOutTimer")
	private int checkOutTimer = 5;
	@Element(name = "WindowOpen_HeatingLimit")
	private double spWindowOpenHeatingLimit = 55.0;
	@Element(name = "WindowOpen_CoolingLimit")
	private double spWindowOpenCoolingLimit = 102.0;
	@Element(name = "Comfort")
	private double spComfort = 72.0;
	@Element(name = "Limit_Min")
	private double spLimitMin = 60;
	@Element(name = "Limit_Max")
	private double spLimitMax = 86;
	@Element(name = "Freeze_Protection")
	private double spFreezeProt = 40;
	@Element(name = "ECO_Heating_Limit")
	private double spECOHeatingLimit = 63;
	@Element(name = "ECO_Cooling_Limit")
	private double spECOCoolingLimit = 80;
	@Element(name = "Unoccupied_Heating_Limit")
	private double spUnOccHeatingLimit = 65.0;
	@Element(name = "Unoccupied_Cooling_Limit")
	private double spUnOccCoolingLimit = 77.0;
	@Element(name = "WindowOpen_Activation_Delay")
	private int windowOpenActivationDelay = 0;
	@Element(name = "SetBackDelayTimer")
	private int setBackDelayTimer = 15;
	@Element(name = "CycleRate")
	private int cycleRate = 12;
	@Element(name = "DegreesPerHour")
	private int degreesPerHour = 1;
	@Element(name = "DeadBand")
	private int deadband = 0;
	@Element(name = "Setback_Timer")
	private int setbackTimer = 60;
	@Element(name = "Cooling_Differential")
	private int coolDifferential = 0;
	@Element(name = "Heating_Differential")
	private int heatDifferential = 0;
	@Element(name = "HoldTimer")
	private int spHoldTimer = 8;
	@Element(name = "FanPurge_Timer")
	private int fanPurgeTimer = 10;
	@Element(name = "SupplyAir_Heating")
	private double spSupplyAirHeating = 104;
	@Element(name = "SupplyAir_Cooling")
	private double spSupplyAirCooling = 60;
	@Element(name = "ProportionalValve")
	private boolean proportionalValve = false;
	@Element(name = "Heating_NormallyClosed")
	private boolean heatingNormallyClosed = true;
	@Element(name = "Cooling_NormallyClosed")
	private boolean coolingNormallyClosed = true;
	@Element(name = "Heating_Available")
	private boolean heatingAvailable = true;
	@Element(name = "Cooling_Available")
	private boolean coolingAvailable = true;
	@Element(name = "Return_After_Unoccupied")
	private boolean returnAfterUnOcc = true;
	@Element(name = "Return_After_WindowOpen")
	private boolean returnAfterWindowOpen = false;
	@Element(name = "Setback_Ramping")
	private boolean setBackRamping = false;
	@Element(name = "FanSpeed_Emulation1")
	private int fan1SpeedEmulation = 40;
	@Element(name = "FanSpeed_Emulation2")
	private int fan2SpeedEmulation = 60;
	@Element(name = "FanSpeed_Emulation3")
	private int fan3SpeedEmulation = 90;
	@Element(name = "Fan_Configuration")
	private int fanConfiguration = 1;
	@Element(name = "Fan_Mode")
	private int fanMode = 2;
	@Element(name = "Compressor_Protection")
	private boolean compressorProtection = false;
	@Element(name = "High_Fan_Allowed_In_Heating")
	private boolean highFanAllowedHeat = true;
	@Element(name = "Continuous_Low_Fan_Eco")
	private boolean continuousLowFanAutoEco = false;
	@Element(name = "High_Fan_Allowed_In_Eco")
	private boolean highFanAllowedEco = true;
	@Element(name = "Use_CP_with_AuxHeat")
	private boolean useCPwithAuxHeat = false;
	@Element(name = "Repeater")
	private int repeaterMode = 0;
	@Element(name = "SB_Input")
	private int sbInput = 0;
	@Element(name = "SB_Input_Operation")
	private boolean sbInputOperation = false;
	@Element(name = "SD_Input")
	private int sdInput = 0;
	@Element(name = "SD_Input_Operation")
	private boolean sdInputOperation = false;
	@Element(name = "Pipe_FC")
	private boolean pipeFC = true;
	@Element(name = "Valveless")
	private boolean valveless = false;
	@Element(name = "RV_O")
	private boolean rv_o = false;
	@Element(name = "RV_Latched")
	private boolean rvLatched = false;
	@Element(name = "Use_RV_with_RC")
	private boolean useRVwithAC = false;
	@Element(name = "TwoStage_Heat")
	private boolean twoStageHeatAlso = false;
	@Element(name = "Aux_Heat")
	private boolean auxHeat = false;
	@Element(name = "Amana")
	private boolean amana = false;
	@Element(name = "HVAC_Type")
	private int hvac_type = 0;
	@Element(name = "TwoStage_CP")
	private boolean twoStageCP = false;
	@Element(name = "Remote_Sensor1")
	private int remoteSensor1 = 0;
	@Element(name = "Remote_Sensor2")
	private int remoteSensor2 = 0;
	@Element(name = "Pipe_Heat_Activation_Temperature")
	private double pipeSensorHeatActTemp = 104;
	@Element(name = "Pipe_Cool_Activation_Temperature")
	private double pipeSensorCoolActTemp = 60;
	@Element(name = "Status_After_PowerFail")
	private int statusAfterPowerFail = 0;
	@Element(name = "NightTime_Start_Hour")
	private int nightTimeStartHour = 0;
	@Element(name = "NightTime_Start_Minute")
	private int nightTimeStartMinute = 0;
	@Element(name = "NightTime_End_Hour")
	private int nightTimeEndHour = 0;
	@Element(name = "NightTime_End_Minute")
	private int nightTimeEndMinute = 0;
	@Element(name = "DeHumidify_Differential")
	private int deHumidifyDifferential = 3;
	@Element(name = "DeHumidify_Undershoot")
	private int deHumidifyUndershoot = 2;
	@Element(name = "Humidity_Setpoint")
	private int humiditySetpoint = 3;
	
	@Element(name = "Compressor_Off_Delay")
	private int compressorOffDelay = 0;
	@Element(name = "Compressor_Off_Minutes")
	private int compressorOffMinutes = 0;
	/**
	 * The keys default to the application-wide values. They go into the learn telegram and at the
	 * end of every configuration frame.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;
	@Element(name = "Night_Override_Active")
	private boolean nightOverriderActive = false;
	@Element(name = "TimeZone_Correction")
	private int timeZoneCorrection = 0;
	@Element(name = "Configuration_Status")
	private int configurationStatus = 0;
	@Element(name = "Fan_Refresh_Interval")
	private int fanRefreshInterval = 0;
	@Element(name = "Fan_Refresh_Duration")
	private int fanRefreshDuration = 0;
	@Element(name = "Output1_Function")
	private int output1_function = 0;
	@Element(name = "Output1_Option")
	private int output1_option = 0;
	@Element(name = "Output2_Function")
	private int output2_function = 0;
	@Element(name = "Output2_Option")
	private int output2_option = 0;
	@Element(name = "Output3_Function")
	private int output3_function = 0;
	@Element(name = "Output3_Option")
	private int output3_option = 0;
	
	/**
	 * parseConfigMessage replaces this according to the length of the received data, and copyFrom
	 * never copies it.
	 */
	@Element(name = "Purge_Available")
	private boolean purgeAvailable = true;
	@Element(name = "Purge_Frequency")
	private int purgeFrequency = 60;
	@Element(name = "Purge_Duration")
	private int purgeDuration = 180;
	
	private boolean bulkConfig = false;
	private int configLength = 32;
	/**
	 * Refreshed on every received config, schedule or learn frame; the configuration request times
	 * out 7 s after it.
	 */
	private long lastUpdate = 0;
	private boolean bulkMaster = false;
	private boolean preset = false;
	@ElementList(data = true, inline = true, name = "ScheduleHVAC", required = false)
	private Vector<HvacSchedule> sVector = new Vector<HvacSchedule>();
	/**
	 * Only when this is set are schedules sent or written to the file image.
	 */
	private boolean scheduleChanged = false;

	@Element(name = "DST")
	private boolean dst=true;
	@Element(name = "SyncTime")
	private boolean syncTime=true;
	
	@Element(name = "Zone")
	private int zone=0;
	


	public Mtb1Thermostat() {

	}

	/**
	 * Used to preset Thermostat for setting up new MTBs
	 * 
	 * @param argDesc
	 *            short description
	 */
	public Mtb1Thermostat(String argDesc) {
		// -1 marks a preset without a device. setOrgByte clears bit 7 for it and waits a fixed
		// time, and setTstatOperation(0x00) may send for it while it is inactive.
		enoceanID = -1;
		shortDesc = argDesc;
	}

	/**
	 * Create thermostat based on radio message.
	 * 
	 * @param argEnOceanID
	 * @param argMessage
	 */
	public Mtb1Thermostat(long argEnOceanID, SensorMessage argMessage) {
		String desc;

		enoceanID = argEnOceanID;
		// Without a known name, the decimal ID is used.
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		if (argMessage != null) {
			// Bits 40 to 71 are data bytes 5 to 8, the same bytes versionString shows, and
			// copyFrom compares this number. Java bytes are signed, so a part of 128 or more
			// appears as a negative number in the string.
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			versionString = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
		} else {
			// As a copy source, version 0 skips the mismatch prompt in copyFrom.
			version = 0;
			versionString = language.getProperty("MES_MTB1.VersionStr");
		}
		lastMessage = argMessage;
	}

	/**
	 * Create (stub) thermostat based on version file data
	 * 
	 * @param argEnOceanID
	 * @param argVersion
	 */
	public Mtb1Thermostat(long argEnOceanID, byte[] argVersion) {
		String desc;

		enoceanID = argEnOceanID;
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		// Bytes 0 to 3 give both the number and the dotted string, so argVersion must hold at
		// least 4 bytes.
		version = ByteUtils.extractLongBits(argVersion, 0, 32);
		versionString = argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
	}

	public final int getPurgeFrequency() {
		return purgeFrequency;
	}

	public final void setPurgeFrequency(int purgeFrequency) {
		this.purgeFrequency = purgeFrequency;
	}

	public final int getPurgeDuration() {
		return purgeDuration;
	}

	public final void setPurgeDuration(int purgeDuration) {
		this.purgeDuration = purgeDuration;
	}

	/**
	 * Get the short description of an MTB thermostat
	 */
	@Override
	public final String getDescription() {
		// An empty or literal "null" description falls back to the decimal ID, while getIdString
		// gives hex.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return "" + enoceanID;
		} else {
			return shortDesc;
		}
	}

	/**
	 * Get the long description of an MTB thermostat
	 */
	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		} else {
			return longDesc;
		}
	}

	/**
	 * Sets the short description of an MTB thermostat
	 */
	@Override
	public final void setDescription(final String argShortDesc) {
		shortDesc = argShortDesc;
	}

	/**
	 * Sets the long description of an MTB thermostat
	 */
	@Override
	public final void setLocation(final String argLocation) {
		longDesc = argLocation;
	}

	/**
	 * Get the actual EnOcean-ID of an MTB thermostat
	 */
	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * MTB thermostat Repeater Mode
	 * 
	 * @return Mode 0: off, 1: on, 2: level 2
	 */
	public final int getRepeaterMode() {
		return repeaterMode;
	}

	/**
	 * Set the MTB thermostat Repeater Mode
	 * 
	 * @param repeaterMode
	 *            to set
	 */
	public final void setRepeaterMode(final int repeaterMode) {
		this.repeaterMode = repeaterMode;
	}

	/**
	 * MTB thermostat setback Ramping
	 * 
	 * @return Value of setback ramping
	 */
	public final boolean getSetbackRamping() {
		return setBackRamping;
	}

	/**
	 * Set the MTB thermostat setback Ramping
	 * 
	 * @param setbackRamping
	 *            to set
	 */
	public final void setSetbackRamping(final boolean setbackRamping) {
		this.setBackRamping = setbackRamping;
	}

	/**
	 * MTB thermostat return after unoccupied
	 * 
	 * @return Value of return after unoccupied
	 */
	public final boolean getReturnAfterUnOccupied() {
		return returnAfterUnOcc;
	}

	/**
	 * Set the MTB thermostat return after unoccupied
	 * 
	 * @param returnAfterUOCC
	 *            Value to set
	 */
	public final void setReturnAfterUnOccupied(final boolean returnAfterUOCC) {
		this.returnAfterUnOcc = returnAfterUOCC;
	}

	/**
	 * MTB thermostat return after windows open
	 * 
	 * @return Value of return after windows open
	 */
	public final boolean getReturnAfterWindowOpen() {
		return returnAfterWindowOpen;
	}

	/**
	 * Set the MTB thermostat return after windows open
	 * 
	 * @param returnAfterWO
	 *            Value to set
	 */
	public final void setReturnAfterWindowOpen(final boolean returnAfterWO) {
		this.returnAfterWindowOpen = returnAfterWO;
	}

	/**
	 * MTB thermostat compressor protection
	 * 
	 * @return Value of compressor protection
	 */
	public final boolean getCompressorProtection() {
		return compressorProtection;
	}

	/**
	 * Set the MTB thermostat compressor protection
	 * 
	 * @param compressorProtection
	 *            Value to set
	 */
	public final void setCompressorProtection(final boolean compressorProtection) {
		this.compressorProtection = compressorProtection;
	}

	/**
	 * MTB thermostat high fan allowed in heat mode
	 * 
	 * @return Value of high fan allowed in heat mode
	 */
	public final boolean getHighFanAllowedHeat() {
		return highFanAllowedHeat;
	}

	/**
	 * Set the MTB thermostat high fan allowed in heat mode
	 * 
	 * @param highFanAllowedHeat
	 *            Value to set
	 */
	public final void setHighFanAllowedHeat(final boolean highFanAllowedHeat) {
		this.highFanAllowedHeat = highFanAllowedHeat;
	}

	/**
	 * Get the MTB thermostat high fan allowed in eco mode
	 * 
	 * @return Value of high fan allowed in eco mode
	 */
	public final boolean getHighFanAllowedEco() {
		return highFanAllowedEco;
	}

	/**
	 * Set the MTB thermostat high fan allowed in eco mode
	 * 
	 * @param highFanAllowedECO
	 */
	public final void setHighFanAllowedEco(final boolean highFanAllowedECO) {
		this.highFanAllowedEco = highFanAllowedECO;
	}

	/**
	 * Get the MTB thermostat Use compressor with auxiliary heat mode
	 * 
	 * @return Value of use compressor with auxiliary heat mode
	 */
	public final boolean getUseCPwithAuxHeat() {
		return useCPwithAuxHeat;
	}

	/**
	 * Set the MTB thermostat Use compressor with auxiliary heat mode
	 * 
	 * @param useCPwithAuxHeat
	 *            Value to set
	 */
	public final void setUseCPwithAuxHeat(final boolean useCPwithAuxHeat) {
		this.useCPwithAuxHeat = useCPwithAuxHeat;
	}

	/**
	 * Get the MTB thermostat Use continuous low fan Eco mode
	 * 
	 * @return Value of use continuous low fan Eco mode
	 */
	public final boolean getContinuousLowFanAutoEco() {
		return continuousLowFanAutoEco;
	}

	/**
	 * Set the MTB thermostat Use continuous low fan Auto Eco mode
	 * 
	 * @param continuousFan
	 *            Value to set
	 */
	public final void setContinuousLowFanAutoEco(final boolean continuousFan) {
		this.continuousLowFanAutoEco = continuousFan;
	}

	/**
	 * Get the MTB thermostat Heating available Value
	 * 
	 * @return Heating available Value
	 */
	public final boolean getHeatingAvailable() {
		return heatingAvailable;
	}

	/**
	 * Set the MTB thermostat Heating available Value
	 * 
	 * @param heating
	 *            value to set
	 */
	public final void setHeatingAvailable(final boolean heating) {
		this.heatingAvailable = heating;
	}

	/**
	 * Get the MTB thermostat cooling Available Value
	 * 
	 * @return Cooling available Value
	 */
	public final boolean getCoolingAvailable() {
		return coolingAvailable;
	}

	/**
	 * Set the MTB thermostat Cooling available Value
	 * 
	 * @param cooling
	 *            value to set
	 */
	public final void setCoolingAvailable(final boolean cooling) {
		this.coolingAvailable = cooling;
	}

	/**
	 * Get the Setpoint upper limit to restrict setpoint adjustments
	 * 
	 * @return Setpoint upper limit value
	 */
	public final double getSpLimitMax() {
		return spLimitMax;
	}

	/**
	 * Set the Setpoint upper limit to restrict setpoint adjustments
	 * 
	 * @param spMax
	 *            Setpoint upper limit value to set
	 */
	public final void setSpLimitMax(final double spMax) {
		this.spLimitMax = spMax;
	}

	/**
	 * Get the Setpoint lower limit to restrict setpoint adjustments
	 * 
	 * @return Setpoint lower limit value
	 */
	public final double getSpLimitMin() {
		return spLimitMin;
	}

	/**
	 * Set the Setpoint lower limit to restrict setpoint adjustments
	 * 
	 * @param spMin
	 *            setpoint lower limit value to set
	 */
	public final void setSpLimitMin(final double spMin) {
		this.spLimitMin = spMin;
	}

	/**
	 * Get the Setpoint comfort value
	 * 
	 * @return setpoint comfort value
	 */
	public final double getSpComfort() {
		return spComfort;
	}

	/**
	 * Set the Setpoint comfort value
	 * 
	 * @param spComfort
	 *            setpoint comfort value to set
	 */
	public final void setSpComfort(final double spComfort) {
		this.spComfort = spComfort;
	}

	/**
	 * Get the Setpoint heating ECO limit to restrict setpoint adjustments
	 * 
	 * @return setpoint heating eco limit value
	 */
	public final double getSpECOHeatingLimit() {
		return spECOHeatingLimit;
	}

	/**
	 * Set the Setpoint heating Eco limit to restrict setpoint adjustments
	 * 
	 * @param spECOHeating
	 *            Setpoint heating limit value to set
	 */
	public final void setSpECOHeatingLimit(final double spECOHeating) {
		this.spECOHeatingLimit = spECOHeating;
	}

	/**
	 * Get the Setpoint cooling ECO limit to restrict setpoint adjustments
	 * 
	 * @return setpoint cooling eco limit value
	 */
	public final double getSpECOCoolingLimit() {
		return spECOCoolingLimit;
	}

	/**
	 * Set the Setpoint cooling Eco limit to restrict setpoint adjustments
	 * 
	 * @param spECOCooling
	 *            Setpoint cooling limit value to set
	 */
	public final void setSpECOCoolingLimit(final double spECOCooling) {
		this.spECOCoolingLimit = spECOCooling;
	}

	/**
	 * Get the freeze protection value
	 * 
	 * @return freeze protection value
	 */
	public final double getSpFreezeProt() {
		return spFreezeProt;
	}

	/**
	 * Sets the freeze protection value.
	 * 
	 * @param spFreezeProt
	 *            the freeze protection value
	 */
	public final void setSpFreezeProt(final double spFreezeProt) {
		this.spFreezeProt = spFreezeProt;
	}

	/**
	 * Gets the Unoccupied heating Limit
	 * 
	 * @return the Unoccupied heating Limit
	 */
	public final double getSpUnOccHeatingLimit() {
		return spUnOccHeatingLimit;
	}

	
	/**
	 * Sets the Unoccupied setpoint heating limit value.
	 * 
	 * @param spUOCHeating
	 *            the Unoccupied setpoint heating limit value
	 */
	public final void setSpUnOccHeatingLimit(final double spUOCHeating) {
		this.spUnOccHeatingLimit = spUOCHeating;
	}

	/**
	 * Gets the Unoccupied cooling Limit
	 * 
	 * @return the Unoccupied cooling Limit
	 */
	public final double getSpUnOccCoolingLimit() {
		return spUnOccCoolingLimit;
	}

	/**
	 * Sets the Unoccupied setpoint cooling limit value.
	 * 
	 * @param spUOCCooling
	 *            the Unoccupied setpoint cooling limit value
	 */
	public final void setSpUnOccCoolingLimit(final double spUOCCooling) {
		this.spUnOccCoolingLimit = spUOCCooling;
	}

	
	
/**
 * Gets the check-out timer
 * @return check-out timer value
 */
	public final int getCheckOutTimer() {
		return checkOutTimer;
	}

	
	/**
	 * Sets the check-out timer
	 * @param checkOutTimer check-out timer value
	 */
	public final void setCheckOutTimer(int checkOutTimer) {
		this.checkOutTimer = checkOutTimer;
	}

	
	/**
	 * Returns the Window-Open heating limit
	 * 
	 * @return Window-Open heating limit
	 */
	public final double getSpWindowOpenHeatingLimit() {
		return spWindowOpenHeatingLimit;
	}

	/**
	 * Sets the Window-Open heating limit.
	 * 
	 * @param spWOHeating
	 *            the WindowOpen heating limit
	 */
	public final void setSpWindowOpenHeatingLimit(final double spWOHeating) {
		this.spWindowOpenHeatingLimit = spWOHeating;
	}

	/**
	 * Returns the Window-Open cooling limit
	 * 
	 * @return Window-Open cooling limit
	 */
	public final double getSpWindowOpenCoolingLimit() {
		return spWindowOpenCoolingLimit;
	}

	/**
	 * Sets the Window-Open cooling limit.
	 * 
	 * @param spWOCooling
	 *            the WindowOpen cooling limit
	 */
	public final void setSpWindowOpenCoolingLimit(final double spWOCooling) {
		this.spWindowOpenCoolingLimit = spWOCooling;
	}

	/**
	 * Get the delay time for Window Open status before activating
	 * 
	 * @return Delay for Window open status
	 */
	public final int getWindowOpenActivationDelay() {
		return windowOpenActivationDelay;
	}

	/**
	 * Set the delay time for Window Open status before activating
	 * 
	 * @param wODelay
	 *            Delay for Window Open status to set
	 */
	public final void setWindowOpenActivationDelay(final int wODelay) {
		this.windowOpenActivationDelay = wODelay;
	}

	/**
	 * Get the MTB thermostat SetBack timer
	 * 
	 * @return Value of SetBack timer
	 */
	public final int getSetbackTimer() {
		return setbackTimer;
	}

	/**
	 * Set the MTB thermostat SetBack timer
	 * 
	 * @param setbackTimer
	 *            Value to set
	 */
	public final void setSetbackTimer(final int setbackTimer) {
		this.setbackTimer = setbackTimer;
	}

	/**
	 * Get the MTB thermostat Degrees per Hour
	 * 
	 * @return Value for Degrees per Hour
	 */
	public final int getDegreesPerHour() {
		return degreesPerHour;
	}

	/**
	 * Set the MTB thermostat Degrees per Hour
	 * 
	 * @param degreesPerHour
	 *            Value to set
	 */
	public final void setDegreesPerHour(final int degreesPerHour) {
		this.degreesPerHour = degreesPerHour;
	}

	/**
	 * Get the MTB thermostat Deadband Value (The distance between activating Heating and cooling)
	 * 
	 * @return Value the distance between activating Heating and cooling
	 */
	public final int getDeadband() {
		return deadband;
	}

	/**
	 * Set the MTB thermostat Deadband Value (The distance between activating Heating and cooling)
	 * 
	 * @param deadband
	 *            Value to set
	 */
	public final void setDeadband(final int deadband) {
		this.deadband = deadband;
	}

	/**
	 * Get the MTB thermostat Setpoint Hold timer
	 * 
	 * @return Value of Setpoint Hold timer
	 */
	public final int getSpHoldTimer() {
		return spHoldTimer;
	}

	/**
	 * Set the MTB thermostat Setpoint Hold timer
	 * 
	 * @param spHoldTimer
	 *            Setpoint Hold timer Value
	 */
	public final void setSpHoldTimer(final int spHoldTimer) {
		this.spHoldTimer = spHoldTimer;
	}

	/**
	 * Get the MTB thermostat Fan purge timer
	 * 
	 * @return Value of Fan purge timer
	 */
	public final int getFanPurgeTimer() {
		return fanPurgeTimer;
	}

	/**
	 * Set the MTB thermostat Fan purge timer
	 * 
	 * @param fanPurgeTimer
	 *            Value of Fan purge timer
	 */
	public final void setFanPurgeTimer(final int fanPurgeTimer) {
		this.fanPurgeTimer = fanPurgeTimer;
	}

	/**
	 * Gets the heat activation temperature of the Pipe sensor
	 * 
	 * @return heat activation temperature of the Pipe sensor
	 */
	public final double getPipeSensorHeatActTemp() {
		return pipeSensorHeatActTemp;
	}

	
	/**
	 * Sets the heat activation temperature of the Pipe sensor
	 * 
	 * @param heatActTemp
	 *            the heat activation temperature of the Pipe sensor
	 */
	public final void setPipeSensorHeatActTemp(final double heatActTemp) {
		this.pipeSensorHeatActTemp = heatActTemp;
	}

	/**
	 * Gets the cool activation temperature of the Pipe sensor
	 * 
	 * @return the cool activation temperature of the Pipe sensor
	 */
	public final double getPipeSensorCoolActTemp() {
		return pipeSensorCoolActTemp;
	}

	/**
	 * Sets the cool activation temperature of the Pipe sensor
	 * 
	 * @param coolActTemp
	 *            the cool activation temperature of the Pipe sensor
	 */
	public final void setPipeSensorCoolActTemp(final double coolActTemp) {
		this.pipeSensorCoolActTemp = coolActTemp;
	}

	/**
	 * Gets the Key1 setting.
	 * 
	 * @return Key 1
	 */
	@Override
	public final int getSensorType() {
		return key1;
	}

	/**
	 * Sets the Key1 setting.
	 * 
	 * @param configKey1
	 *            Key 1
	 */
	@Override
	public final void setSensorType(final int configKey1) {
		this.key1 = configKey1;
	}

	/**
	 * Gets the custom Key2 setting.
	 * 
	 * @return Key 2
	 */
	@Override
	public final int getChannel() {
		return key2;
	}

	/**
	 * Sets the custom Key2 setting.
	 * 
	 * @param configKey2
	 *            Key 2
	 */
	@Override
	public final void setChannel(final int configKey2) {
		this.key2 = configKey2;
	}

	/**
	 * Gets the custom Key3 setting.
	 * 
	 * @return Key 3
	 */
	@Override
	public final int getReceptOperation() {
		return key3;
	}

	/**
	 * Sets the custom Key3 setting.
	 * 
	 * @param configKey3
	 *            Key 3
	 */
	@Override
	public final void setReceptOperation(final int configKey3) {
		this.key3 = configKey3;
	}

	/**
	 * Set the Time zone correction from local time
	 * 
	 * @param timeZoneCorrection
	 *            Value to set
	 */
	public final void setTimeZoneCorrection(final int timeZoneCorrection) {
		this.timeZoneCorrection = timeZoneCorrection;
	}

	/**
	 * Gets the Time zone correction from local time
	 * 
	 * @return the Time zone correction from local time
	 */
	public final int getTimeZoneCorrection() {
		return timeZoneCorrection;
	}

	/**
	 * Get the cycle rate
	 * 
	 * @return cycle rate
	 */
	public final int getCycleRate() {
		return cycleRate;
	}

	
	/**
	 * Set the cycle rate
	 * 
	 * @param cycleRate
	 *            value to set
	 */
	public final void setCycleRate(final int cycleRate) {
		this.cycleRate = cycleRate;
	}

	
	/**
	 * Gets the Cooling auxiliary differential
	 * 
	 * @return the Cooling auxiliary differential
	 */
	public final int getCoolDifferential() {
		return coolDifferential;
	}

	/**
	 * Sets the Cooling auxiliary differential
	 * 
	 * @param coolDifferential
	 *            the Cooling auxiliary differential
	 */
	public final void setCoolDifferential(final int coolDifferential) {
		this.coolDifferential = coolDifferential;
	}

	/**
	 * Gets the Heating Auxiliary Differential
	 * 
	 * @return the heating auxiliary differential
	 */
	public final int getHeatDifferential() {
		return heatDifferential;
	}

	/**
	 * Sets the Heating auxiliary differential
	 * 
	 * @param heatDifferential
	 *            the heating auxiliary differential
	 */
	public final void setHeatDifferential(final int heatDifferential) {
		this.heatDifferential = heatDifferential;
	}

	private Mtb1Thermostat copyThermostat() {
		Mtb1Thermostat theClone = null;
		try {
			// super.clone is shallow, so the clone shares learnedDevices, sVector, lastMessage,
			// the timer and the profile arrays with this object.
			theClone = (Mtb1Thermostat) super.clone();
		} catch (CloneNotSupportedException e) {
			// cannot happen since this class is Cloneable

		}
		return theClone;
	}

	/**
	 * Sends the learn telegram to the MTB thermostat and waits for its answer
	 * 
	 * @param argCallerID
	 *            Operation to perform once the device is active (-1: none, 0xFF: send configuration)
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {
		final byte[] lrnMSG = new byte[16];
		int callerID = argCallerID;


		// This is cleared before sending so that a wrong-code report from an earlier attempt does
		// not end the wait below at once.
		wrongCode = false;

		lrnMSG[0] = 2; // UART header byte
		lrnMSG[1] = 52; // data_length byte 2
		lrnMSG[2] = 0; // data_length byte 1
		lrnMSG[3] = 41; // optional_length byte
		lrnMSG[4] = 0; // command byte
		// The low 7 bits of byte 5 are random. Bit 7 is set for a real device ID and cleared for
		// the -1 preset.
		int settings = (byte) ByteUtils.randomInt(127); // random data
		if (enoceanID == -1) {
			settings = ByteUtils.clearBit(settings, 7);
		} else {
			settings = ByteUtils.setBit(settings, 7);
		}
		lrnMSG[5] = (byte) settings;

		// With no keys configured, all ten payload bytes are random. Otherwise key2, key1 and key3
		// each take two bytes at fixed positions (7-8, 11-12 and 14-15) with random filler between
		// them, so these positions must not move.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				lrnMSG[i + 6] = (byte) ByteUtils.randomInt(255); // random data

			}
		} else {
			lrnMSG[6] = (byte) ByteUtils.randomInt(255); // random data

			byte configCodeArray[] = ByteUtils.shiftBitsToBytes(key2, 1);

			lrnMSG[7] = configCodeArray[0];
			lrnMSG[8] = configCodeArray[1];

			lrnMSG[9] = (byte) ByteUtils.randomInt(255); // random data
			lrnMSG[10] = (byte) ByteUtils.randomInt(255); // random data

			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			lrnMSG[11] = configCodeArray[0];
			lrnMSG[12] = configCodeArray[1];

			lrnMSG[13] = (byte) ByteUtils.randomInt(255); // random data

			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 4);
			lrnMSG[14] = configCodeArray[0];
			lrnMSG[15] = configCodeArray[1];
		}

		AirConfig.sendRemote(enoceanID, lrnMSG);

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() {
				long starttime = System.currentTimeMillis();

				// The -1 preset has no ID to answer from, so this branch does not wait for
				// activation and only waits a fixed 3 s.
				if (enoceanID == -1) {
					firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					while ((starttime + 3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}

					firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while ((starttime + 3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					

						switch (callerID) {
						case 0xff:
				
							// Passing true keeps sendConfiguration from sending another learn
							// telegram and looping back here.
							sendConfiguration(true);
							break;
						default:
							break;
						}
					
					return null;

				} else {
					firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					// active and wrongCode are set from outside, through setReversedOperation and
					// setRepeated, when the device answers. The loop polls every 500 ms for up to
					// 10 s.
					while (!active && !wrongCode && (starttime + 10000) > System.currentTimeMillis()) {

						try {
							Thread.sleep(500);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}

					if (active) {

						// callerID selects the follow-up: -1 does nothing, 0xFF sends the
						// configuration, and any other value repeats the operation through
						// setTstatOperation now that the device is active. All of these run on the
						// worker thread.
						switch (callerID) {
						case -1:
							break;
						case 0xff:
							
							// false is harmless here because active is already true, so
							// sendConfiguration goes straight to sending.
							sendConfiguration(false);
							break;
						default:
							setTstatOperation(callerID);
							break;
						}
					} else {
						// If the device was not accepted within 10 s, or a wrong code was
						// reported, the configuration is marked failed (2).
						configurationStatus = 2;
					}
				}
				return null;
			}
		};

		// Window.getWindows()[0] requires at least one window to exist, and the first one owns the
		// dialog.
		final ProgressDialog progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("MES_MTB1.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();

	}

	/**
	 * Return true if device is active
	 * 
	 * @return true if device is active
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	/**
	 * Set the devices activation
	 * 
	 * @param argActive
	 *            Value to set
	 */
	@Override
	public final void setReversedOperation(final boolean argActive) {
		this.active = argActive;
	}

	/**
	 * Return true if the device reported a wrong code
	 * 
	 * @return true if the code was wrong
	 */
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	/**
	 * Set the wrong code flag
	 * 
	 * @param argWrongCode
	 *            value to set
	 */
	@Override
	public final void setRepeated(final boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	/**
	 * Set the last radio frame received
	 * 
	 * @param argMessage
	 *            last received radio frame
	 */
	@Override
	public final void setMessage(final SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	/**
	 * Reads the configuration data from a configuration message of the thermostat.
	 * 
	 * @param theMessage
	 *            received configuration message
	 */
	public final void parseConfigMessage(SensorMessage theMessage) {
		// Stamping lastUpdate on every incoming frame extends the wait in setTstatOperation(0x01).
		// That wait counts 7 s from the newest frame, not from the request.
		lastUpdate = System.currentTimeMillis();
		lastMessage = theMessage;
		try {
			
			
			// Every setpoint byte counts tempScale steps, so one count is 40/255 ≈ 0.157 °C. A
			// byte of 128 reads as 20.08 °C and 255 as 40 °C. These data offsets match cfgMSG in
			// sendConfiguration, where bytes 0 to 4 are the header and the settings start at index
			// 5.
			spComfort = (double) ((int) theMessage.getData()[5] & 0xff) * tempScale;
			spLimitMin = (double) ((int) theMessage.getData()[6] & 0xff) * tempScale;
			spLimitMax = (double) ((int) theMessage.getData()[7] & 0xff) * tempScale;
			spFreezeProt = (double) ((int) theMessage.getData()[8] & 0xff) * tempScale;
			spECOHeatingLimit = (double) ((int) theMessage.getData()[9] & 0xff) * tempScale;
			spECOCoolingLimit = (double) ((int) theMessage.getData()[10] & 0xff) * tempScale;
			spUnOccHeatingLimit = (double) ((int) theMessage.getData()[11] & 0xff) * tempScale;
			spUnOccCoolingLimit = (double) ((int) theMessage.getData()[12] & 0xff) * tempScale;
			checkOutTimer = ((int) theMessage.getData()[13] & 0xff);
			spWindowOpenHeatingLimit = (double) ((int) theMessage.getData()[14] & 0xff) * tempScale;
			spWindowOpenCoolingLimit = (double) ((int) theMessage.getData()[15] & 0xff) * tempScale;
			windowOpenActivationDelay = ((int) theMessage.getData()[16] & 0xff);
			setBackDelayTimer = ((int) theMessage.getData()[17] & 0xff);
			cycleRate = ((int) theMessage.getData()[18] & 0xff);
			// Byte 19 packs two 4-bit values: degreesPerHour in the low nibble and deadband in the
			// high nibble. The senders' writeBits(low, high, 4) packs them back in the same order,
			// as for bytes 21, 36 and 42.
			degreesPerHour = ByteUtils.readBits((int) theMessage.getData()[19], 4, 0);
			deadband = ByteUtils.readBits((int) theMessage.getData()[19], 4, 4);
			// The byte counts 15-unit steps, so 4 gives the default of 60. Senders divide by 15,
			// so a value of 70 goes out as 4 and reads back as 60. The fan refresh interval below
			// uses the same scale.
			setbackTimer = ((int) theMessage.getData()[20] & 0xff) * 15;
			coolDifferential = ByteUtils.readBits((int) theMessage.getData()[21], 4, 0);
			heatDifferential = ByteUtils.readBits((int) theMessage.getData()[21], 4, 4);

			spHoldTimer = ((int) theMessage.getData()[22] & 0xff);
			fanPurgeTimer = ((int) theMessage.getData()[23] & 0xff);
			spSupplyAirHeating = (double) ((int) theMessage.getData()[24] & 0xff) * tempScale;
			spSupplyAirCooling = (double) ((int) theMessage.getData()[25] & 0xff) * tempScale;

			int settingsBlock = ((int) theMessage.getData()[26] & 0xff);
			proportionalValve = ByteUtils.testBit(settingsBlock, 0);
			heatingNormallyClosed = ByteUtils.testBit(settingsBlock, 1);
			coolingNormallyClosed = ByteUtils.testBit(settingsBlock, 2);

			settingsBlock = ((int) theMessage.getData()[27] & 0xff);
			heatingAvailable = ByteUtils.testBit(settingsBlock, 0);
			coolingAvailable = ByteUtils.testBit(settingsBlock, 1);
			returnAfterUnOcc = ByteUtils.testBit(settingsBlock, 4);
			returnAfterWindowOpen = ByteUtils.testBit(settingsBlock, 5);
			setBackRamping = ByteUtils.testBit(settingsBlock, 6);

			fan3SpeedEmulation = ((int) theMessage.getData()[28] & 0xff);
			fan2SpeedEmulation = ((int) theMessage.getData()[29] & 0xff);
			fan1SpeedEmulation = ((int) theMessage.getData()[30] & 0xff);
			fanConfiguration = ((int) theMessage.getData()[31] & 0xff);
			fanMode = ((int) theMessage.getData()[32] & 0xff);

			settingsBlock = ((int) theMessage.getData()[33] & 0xff);
			compressorProtection = ByteUtils.testBit(settingsBlock, 0);
			highFanAllowedHeat = ByteUtils.testBit(settingsBlock, 1);
			continuousLowFanAutoEco = ByteUtils.testBit(settingsBlock, 2);
			highFanAllowedEco = ByteUtils.testBit(settingsBlock, 3);
			useCPwithAuxHeat = ByteUtils.testBit(settingsBlock, 4);
			twoStageHeatAlso = ByteUtils.testBit(settingsBlock, 5);
			// Bit 6 enables the repeater and bit 7 selects level 2. Bit 7 without bit 6 still
			// reads as off. Senders set both bits for mode 2 and only bit 6 for mode 1.
			if (!ByteUtils.testBit(settingsBlock, 6)) {
				repeaterMode = 0; // off
			} else if (ByteUtils.testBit(settingsBlock, 7)) {
				repeaterMode = 2; // L2
			} else {
				repeaterMode = 1; // on
			}

			settingsBlock = ((int) theMessage.getData()[34] & 0xff);
			sbInputOperation = ByteUtils.testBit(settingsBlock, 3);
			sdInputOperation = ByteUtils.testBit(settingsBlock, 7);
			// Each nibble holds a 3-bit input selection, and the nibble's top bit (bit 3 or bit 7)
			// is the operation flag read just above.
			sbInput = ByteUtils.readBits((int) theMessage.getData()[34], 3, 0);
			sdInput = ByteUtils.readBits((int) theMessage.getData()[34], 3, 4);

			settingsBlock = ((int) theMessage.getData()[35] & 0xff);

			// Bit 0 marks hvac_type 0 and bit 1 marks type 2; neither bit gives type 1. Only in
			// type 0 is bit 1 read as pipeFC and bit 2 as valveless; in types 1 and 2, bit 2 is
			// twoStageCP. Fields not read for the detected type keep their previous values. Bit 3
			// is stored inverted: set means rv_o is false.
			if (ByteUtils.testBit(settingsBlock, 0)) {
				hvac_type = 0;
				pipeFC = ByteUtils.testBit(settingsBlock, 1);
				valveless = ByteUtils.testBit(settingsBlock, 2);
				if (ByteUtils.testBit(settingsBlock, 3)) {
					rv_o = false;
				} else {
					rv_o = true;
				}
				rvLatched = ByteUtils.testBit(settingsBlock, 4);
				auxHeat = ByteUtils.testBit(settingsBlock, 6);
				amana = ByteUtils.testBit(settingsBlock, 7);

			} else if (ByteUtils.testBit(settingsBlock, 1)) {
				hvac_type = 2;
				twoStageCP = ByteUtils.testBit(settingsBlock, 2);
				if (ByteUtils.testBit(settingsBlock, 3)) {
					rv_o = false;
				} else {
					rv_o = true;
				}
				rvLatched = ByteUtils.testBit(settingsBlock, 4);
				auxHeat = ByteUtils.testBit(settingsBlock, 6);
				amana = ByteUtils.testBit(settingsBlock, 7);
			} else {
				hvac_type = 1;
				twoStageCP = ByteUtils.testBit(settingsBlock, 2);
				if (ByteUtils.testBit(settingsBlock, 3)) {
					rv_o = false;
				} else {
					rv_o = true;
				}
				rvLatched = ByteUtils.testBit(settingsBlock, 4);
				auxHeat = ByteUtils.testBit(settingsBlock, 6);
				amana = ByteUtils.testBit(settingsBlock, 7);
			}

			// Bit 5 is read the same way for every HVAC type.
			useRVwithAC = ByteUtils.testBit(settingsBlock, 5);

			remoteSensor1 = ByteUtils.readBits((int) theMessage.getData()[36], 3, 0);
			remoteSensor2 = ByteUtils.readBits((int) theMessage.getData()[36], 3, 4);
			// The pipe temperatures use their own ranges, 0 to 40 and -10 to 30, instead of
			// tempScale. The senders pass the same ranges to scaleToByte.
			pipeSensorHeatActTemp = ByteUtils.byteToScaledReal(((int) theMessage.getData()[37] & 0xff), 0.0, 40.0, 0, 255);
			pipeSensorCoolActTemp = ByteUtils.byteToScaledReal(((int) theMessage.getData()[38] & 0xff), -10.0, 30.0, 0, 255);
			statusAfterPowerFail = ((int) theMessage.getData()[39] & 0xff);
			// Start and end are quarter-hour counts from midnight, and both at 0xFF means no night
			// override. For example 42 gives 10:30 (42 / 4 = 10, 42 % 4 = 2 quarters). Counts
			// above 95, past 23:45, fall back to 00:00 while the override still counts as active.
			int tempStart = ((int) theMessage.getData()[40] & 0xff);
			int tempEnd = ((int) theMessage.getData()[41] & 0xff);
			if (tempStart == 0xff && tempEnd == 0xff) {
				nightOverriderActive = false;
				nightTimeStartHour = 0;
				nightTimeStartMinute = 0;
				nightTimeEndHour = 0;
				nightTimeEndMinute = 0;
			} else {
				nightOverriderActive = true;
				if (tempStart > 95) {
					nightTimeStartHour = 0;
					nightTimeStartMinute = 0;
				} else {
					nightTimeStartHour = tempStart / 4;
					nightTimeStartMinute = (tempStart % 4) * 15;
				}
				if (tempEnd > 95) {
					nightTimeEndHour = 0;
					nightTimeEndMinute = 0;
				} else {
					nightTimeEndHour = tempEnd / 4;
					nightTimeEndMinute = (tempEnd % 4) * 15;
				}

			}

			deHumidifyDifferential = ByteUtils.readBits((int) theMessage.getData()[42], 4, 0);
			deHumidifyUndershoot = ByteUtils.readBits((int) theMessage.getData()[42], 4, 4);

			humiditySetpoint = ((int) theMessage.getData()[43] & 0xff);

			compressorOffDelay = ((int) theMessage.getData()[44] & 0xff);
			compressorOffMinutes = ((int) theMessage.getData()[45] & 0xff);

			fanRefreshInterval = ((int) theMessage.getData()[46] & 0xff) * 15;
			fanRefreshDuration = ((int) theMessage.getData()[47] & 0xff);

			output1_function = ((int) theMessage.getData()[48] & 0xff);
			output1_option = ((int) theMessage.getData()[49] & 0xff);
			output2_function = ((int) theMessage.getData()[50] & 0xff);
			output2_option = ((int) theMessage.getData()[51] & 0xff);
			output3_function = ((int) theMessage.getData()[52] & 0xff);
			output3_option = ((int) theMessage.getData()[53] & 0xff);
			
			// Only longer data carries the purge bytes. purgeAvailable then decides whether
			// sendConfiguration sends a 59- or a 57-byte frame, so a device that reports no purge
			// data is never sent any.
			if (theMessage.getData().length > 54) {
				purgeAvailable = true;
				purgeFrequency = ((int) theMessage.getData()[54] & 0xff);
				// The duration byte counts 10-unit steps, so 18 gives the default of 180. Senders
				// divide by 10 and drop any remainder.
				purgeDuration = ((int) theMessage.getData()[55] & 0xff) * 10;				
			}
			else {
				purgeAvailable = false;
			}
			

			// adjust for imperial units display
		
			if (AirConfig.usLanguage) {
				// In imperial mode these fields hold whole degrees Fahrenheit from here on. Every
				// sender converts them back into Celsius locals before encoding, so the fields
				// stay in display units. Counts, timers and flags are not converted.
				spLimitMin = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spLimitMin));
				spLimitMax = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spLimitMax));
				spComfort = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spComfort));
				spFreezeProt = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spFreezeProt));
				spECOHeatingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spECOHeatingLimit));
				spECOCoolingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spECOCoolingLimit));
				spUnOccHeatingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spUnOccHeatingLimit));
				spUnOccCoolingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spUnOccCoolingLimit));
				spWindowOpenHeatingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spWindowOpenHeatingLimit));
				spWindowOpenCoolingLimit = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spWindowOpenCoolingLimit));
				spSupplyAirHeating = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spSupplyAirHeating));
				spSupplyAirCooling = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spSupplyAirCooling));
				pipeSensorHeatActTemp = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(pipeSensorHeatActTemp));
				pipeSensorCoolActTemp = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(pipeSensorCoolActTemp));
				
				
			}

			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1.InvalidConfigData.Text"), language.getProperty("MES_MTB1.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Reads the schedule entries from a schedule message of the thermostat.
	 * 
	 * @param theMessage
	 *            received schedule message
	 */
	public final void parseScheduleMessage(SensorMessage theMessage) {

		lastUpdate = System.currentTimeMillis();
		// Entries start at data index 6, after the header and the frame byte. Each takes 5 bytes:
		// period, hour, minute with the fan flag in bit 7, and the heating and cooling setpoint
		// counts.
		int pointer = 6;
		try {

			while (pointer < theMessage.getDataLength()) {
				try {
				// An entry that runs past the data throws inside the inner try and is dropped
				// silently. pointer has already advanced, so the loop still ends.
				int day = (int)theMessage.getData()[pointer++]&0xff;
				int hour = (int)theMessage.getData()[pointer++]&0xff;
				// Only the low 6 bits hold the minute; bit 7 set means the fan is not on auto.
				int minute = ByteUtils.readBits((int) theMessage.getData()[pointer], 6, 0);
				boolean aFan = true;
				if (ByteUtils.testBit((int) theMessage.getData()[pointer++], 7)) {
					aFan = false;
				}
				double spH = (double) ((int) theMessage.getData()[pointer++] & 0xff) * tempScale;
				double spC = (double) ((int) theMessage.getData()[pointer++] & 0xff) * tempScale;

				if (AirConfig.usLanguage) {
					spH = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spH));
					spC = ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(spC));
				}
				// addSchedule appends without clearing earlier entries and marks the schedule
				// changed, so a schedule read here is sent back with the next configuration.
				// Duplicates from repeated reads are removed only later, by
				// removeConflictingSchedules.
				addSchedule(new HvacSchedule(day, hour, minute, spH, spC, aFan));
				
				} catch (Exception ex) {}
			}
			
			
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1.InvalidConfigData.Text"), language.getProperty("MES_MTB1.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	
	/**
	 * Add a learned device to the MTB. 
	 * 
	 * @param theMessage
	 * @param profile EnOcean EEP
	 * @param sensorID  Unique Sensor identifier
	 */
	public final void learnDevice(SensorMessage theMessage,String profile,long sensorID) {
		Sensor temp;
		lastUpdate = System.currentTimeMillis();
		// Data byte 12 is kept in slot 2 and sent back as the last byte of each learn frame.
		int eepFunction = (int)theMessage.getData()[12]& 0xff;
		
		// FF-FF-FF is the end-of-list marker, not a device. It sets configReceived, which ends the
		// wait in setTstatOperation(0x01).
		if (profile.equals("FF-FF-FF")) {
			configReceived = true;
		} else {
			temp = new Sensor(sensorID, profile);
			temp.setLongValue(2, eepFunction);

			// Both branches insert at the front, so the list ends up newest first.
			if (0 >= learnedDevices.size()) {
				learnedDevices.add(temp);
			} else {
				learnedDevices.add(0, temp);
			}
		

			if (visible) {
				AirConfig.refreshPage();
			}
		}

		if (configReceived) {
			if (visible) {
				AirConfig.refreshPage();
			}
		}
			
	}

	/**
	 * Get supported Equipment byte identifiers as string array
	 * 
	 * @return Equipment profiles of device
	 */
	public final String[] getEepProfiles() {
		return eepProfiles;
	}

	/**
	 * Get supported ProfileEntrys
	 * 
	 * @return profileList of ProfileEntrys
	 */

	public final ProfileEntry[] getProfileList() {
		return profileList;
	}

	/**
	 * Gets the learned devices
	 * 
	 * @return Learned devices
	 */
	public final Vector<Sensor> getLearnedDevices() {
		return learnedDevices;
	}

	public final void setLearnedDevices(Vector<Sensor> argVector) {
		// The list object is replaced, not copied.
		learnedDevices = argVector;
	}

	/**
	 * Copy configuration values into this MTB. The desired values to be copied are provided in a thermostat object which was loaded prior to this function. In case of a factory reset device is supposed to
	 * be a "stub" object which only contains the version data
	 * 
	 * @param argSmartDevice
	 *            Loaded thermostat object, is the "source"
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, final boolean argCopySensors, final boolean argAddSensors) {
		Mtb1Thermostat argTStat = (Mtb1Thermostat) argSmartDevice;

		// A source version of 0, as in a preset from the String constructor, skips the version
		// check. Answering no aborts before anything is copied, while closing the dialog copies
		// anyway.
		if (argTStat.version != 0) {
			if (version != argTStat.version) {
				if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					return;
				}
			}
		}

		// Only settings are copied. The ID, descriptions, version, purgeAvailable and runtime
		// flags stay this device's own.
		spComfort=argTStat.spComfort;
		spLimitMin=argTStat.spLimitMin;
		spLimitMax=argTStat.spLimitMax;
		spFreezeProt=argTStat.spFreezeProt;
		spECOHeatingLimit=argTStat.spECOHeatingLimit;
		spECOCoolingLimit=argTStat.spECOCoolingLimit;
		spUnOccHeatingLimit=argTStat.spUnOccHeatingLimit;
		spUnOccCoolingLimit=argTStat.spUnOccCoolingLimit;
		
		checkOutTimer=argTStat.checkOutTimer;
		spWindowOpenHeatingLimit=argTStat.spWindowOpenHeatingLimit;
		spWindowOpenCoolingLimit=argTStat.spWindowOpenCoolingLimit;
		windowOpenActivationDelay=argTStat.windowOpenActivationDelay;
		setBackDelayTimer=argTStat.setBackDelayTimer;
		cycleRate=argTStat.cycleRate;
		degreesPerHour=argTStat.degreesPerHour;
		deadband=argTStat.deadband;
		setbackTimer=argTStat.setbackTimer;
		coolDifferential=argTStat.coolDifferential;
		heatDifferential=argTStat.heatDifferential;
		spHoldTimer=argTStat.spHoldTimer;
		fanPurgeTimer=argTStat.fanPurgeTimer;
		spSupplyAirHeating=argTStat.spSupplyAirHeating;
		spSupplyAirCooling=argTStat.spSupplyAirCooling;
		proportionalValve=argTStat.proportionalValve;
		heatingNormallyClosed=argTStat.heatingNormallyClosed;
		coolingNormallyClosed=argTStat.coolingNormallyClosed;
		heatingAvailable=argTStat.heatingAvailable;
		coolingAvailable=argTStat.coolingAvailable;
		returnAfterUnOcc=argTStat.returnAfterUnOcc;
		returnAfterWindowOpen=argTStat.returnAfterWindowOpen;
		setBackRamping=argTStat.setBackRamping;
		fan1SpeedEmulation=argTStat.fan1SpeedEmulation;
		fan2SpeedEmulation=argTStat.fan2SpeedEmulation;
		fan3SpeedEmulation=argTStat.fan3SpeedEmulation;
		fanConfiguration=argTStat.fanConfiguration;
		fanMode=argTStat.fanMode;
		compressorProtection=argTStat.compressorProtection;
		highFanAllowedHeat=argTStat.highFanAllowedHeat;
		continuousLowFanAutoEco=argTStat.continuousLowFanAutoEco;
		highFanAllowedEco=argTStat.highFanAllowedEco;
		useCPwithAuxHeat=argTStat.useCPwithAuxHeat;
		repeaterMode=argTStat.repeaterMode;
		sbInput=argTStat.sbInput;
		sbInputOperation=argTStat.sbInputOperation;
		sdInput=argTStat.sdInput;
		sdInputOperation=argTStat.sdInputOperation;
		pipeFC=argTStat.pipeFC;
		valveless=argTStat.valveless;
		rv_o=argTStat.rv_o;
		rvLatched=argTStat.rvLatched;
		useRVwithAC=argTStat.useRVwithAC;
		auxHeat=argTStat.auxHeat;
		amana=argTStat.amana;
		hvac_type=argTStat.hvac_type;
		twoStageCP=argTStat.twoStageCP;
		remoteSensor1=argTStat.remoteSensor1;
		remoteSensor2=argTStat.remoteSensor2;
		pipeSensorHeatActTemp=argTStat.pipeSensorHeatActTemp;
		pipeSensorCoolActTemp=argTStat.pipeSensorCoolActTemp;
		statusAfterPowerFail=argTStat.statusAfterPowerFail;
		nightTimeStartHour=argTStat.nightTimeStartHour;
		nightTimeStartMinute=argTStat.nightTimeStartMinute;
		nightTimeEndHour=argTStat.nightTimeEndHour;
		nightTimeEndMinute=argTStat.nightTimeEndMinute;
		deHumidifyDifferential=argTStat.deHumidifyDifferential;
		deHumidifyUndershoot=argTStat.deHumidifyUndershoot;
		humiditySetpoint=argTStat.humiditySetpoint;
		key1=argTStat.key1;
		key2=argTStat.key2;
		key3=argTStat.key3;	
		syncTime = argTStat.syncTime;

		// The schedule vector is shared, not copied, so later edits or conflict removal on either
		// object affect both. scheduleChanged is set so that the next send includes the schedule.
		sVector = argTStat.sVector;
		dst = argTStat.dst;
		zone = argTStat.zone;
	
		
		nightOverriderActive= argTStat.nightOverriderActive;
		compressorOffDelay= argTStat.compressorOffDelay;
		compressorOffMinutes= argTStat.compressorOffMinutes;
		twoStageHeatAlso= argTStat.twoStageHeatAlso;
		fanRefreshDuration= argTStat.fanRefreshDuration;
		fanRefreshInterval= argTStat.fanRefreshInterval;
		
		
		
		output1_function= argTStat.output1_function;
		output1_option= argTStat.output1_option;
		output2_function= argTStat.output2_function;
		output2_option= argTStat.output2_option;
		output3_function= argTStat.output3_function;
		output3_option= argTStat.output3_option;
		timeZoneCorrection= argTStat.timeZoneCorrection;

		sVector = argTStat.sVector;
		this.scheduleChanged = true;
		dst = argTStat.dst;
		syncTime = argTStat.syncTime;
		zone = argTStat.zone;

		this.purgeFrequency = argTStat.purgeFrequency;
		this.purgeDuration = argTStat.purgeDuration;
		
		// With argAddSensors, the source's sensors are appended without a duplicate check, so
		// applying the same preset twice lists them twice. Otherwise the list object itself is
		// shared.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < argTStat.learnedDevices.size(); i++) {
					learnedDevices.add(argTStat.learnedDevices.get(i));
				}
			} else {
				this.learnedDevices = argTStat.learnedDevices;
			}
		}

	}

	/**
	 * Sends an operation telegram of the given type to the MTB thermostat, e.g. 0x01: request configuration data, 0xAA: identify device.
	 * 
	 * @param argMessageType
	 *            type of message to send
	 */
	@Override
	public final void setTstatOperation(final int argMessageType) {
		byte[] outmsg;
		
		outmsg = new byte[7];

		outmsg[0] = 2; // UART header byte
		outmsg[1] = 52; // data_length byte 2
		outmsg[2] = 0; // data_length byte 1
		outmsg[3] = 41; // optional_length byte
		outmsg[4] = (byte) 0xff; // command byte
		outmsg[5] = 0; // operation type, set per case

		switch (argMessageType) {
		case 0x00:
			outmsg[5] = 0x00;
			outmsg[6] = 0;
			// The -1 preset may send this even while it is not active.
			if (active || enoceanID == -1) {
				AirConfig.sendRemote(enoceanID, outmsg);
			}
			break;
		case 0x01:
			// This is cleared first so that the wait below ends only on the end-of-list frame of
			// this request, which learnDevice recognises as profile FF-FF-FF.
			configReceived = false;
			// request config
			outmsg[5] = 0x01;
			outmsg[6] = 0;

			// If device is not active, send the learn telegram first
			if (!active) {
				// Once the device accepts the learn telegram, setOrgByte calls back here with 0x01
				// and the request goes out. 0x02 and 0xAA follow the same path.
				setOrgByte(0x01);
				return;

			} else {
				AirConfig.sendRemote(enoceanID, outmsg);

				SwingWorker<Void, Integer> task0x00 = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {

						firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastUpdate = System.currentTimeMillis();
						// lastUpdate is refreshed by every config, schedule or learned-device
						// frame. This loop therefore times out 7 s after the latest frame, not 7 s
						// after the request.
						while (!configReceived && (lastUpdate + 7000) > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						if (!configReceived) {
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);

							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1.NoConfigData.Text"), language.getProperty("MES_MTB1.NoConfigData.Title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};

				final ProgressDialog progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_MTB1.ReqConfigData.Title"), task0x00, false);
                progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				task0x00.execute();
				return;

			}
		case 0x02:
			outmsg[5] = 0x02;
			// Byte 6 carries the action chosen earlier through setActivityState.
			outmsg[6] = (byte) actionType;

			// If a wrong code was already reported, nothing is sent and no new learn attempt is
			// made. Only a call to setOrgByte resets wrongCode.
			if (!active) {
				if (!wrongCode) {
					setOrgByte(0x02);
				}
			} else {
				AirConfig.sendRemote(enoceanID, outmsg);
			}
			return;

		case 0xAA:
			outmsg[5] = (byte) 0xAA;
			outmsg[6] = (byte) actionType;

			if (!active) {
				setOrgByte(0xAA);
			} else {
				final int finalInt = actionType;
				AirConfig.sendRemote(enoceanID, outmsg);
				SwingWorker<Void, Integer> task0xAA = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);
						long starttime = System.currentTimeMillis();
						// actionType gives the identify duration in seconds, and the dialog stays
						// open that long. It is captured at send time, so a later setActivityState
						// does not change it.
						while ((starttime + (finalInt * 1000)) > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						return null;
					}
				};

				final ProgressDialog progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_MTB1.IdentDevice.Title"), task0xAA, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				task0xAA.execute();
			}
			return;
		case 0xFA:
			
			outmsg[5] = (byte) 0xFA;
			outmsg[6] = (byte) 0x00;

			// This is sent regardless of the active flag and without a learn telegram.
			AirConfig.sendRemote(enoceanID, outmsg);
			return;
		case 0xFF:
			
			// 0xFF addresses no single device. When the registry is loaded it resets the
			// registry's MTB devices; otherwise it starts the identification mode chosen by
			// actionType 0 to 3. Other values do nothing.
			if (SensorRegistry.isLoaded()) {
				SensorRegistry.resetMtbDevices();
			} else {
				switch (actionType) {
				case 0:
					RemoteIdentification.requestIdentification((byte) 52, (byte) 41);
					break;
				case 1:
					RemoteIdentification.requestIdentificationSweep((byte) 52, (byte) 41);
					break;
				case 2:
					RemoteIdentification.requestIdentificationRssi((byte) 52, (byte) 41);
					break;
				case 3:
					RemoteIdentification.requestIdentificationMinutes((byte) 52, (byte) 41);
					break;
				}
			}
			
			return;
		default:
			return;
		}
	}

	/**
	 * Sends the current configuration, time, schedules and learned devices to the thermostat.
	 * 
	 * @param argSkipSetToLRN
	 *            if true, the learn telegram is not sent when the device is not active
	 */
	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN) {

		// A pending preset is applied on every send. Its sensors are appended to this device's
		// list, and setSelected(false) clears the preset.
		if (DeviceMessageDispatcher.mtb1ThermostatPreset != null) {
			
			copyFrom(DeviceMessageDispatcher.mtb1ThermostatPreset, true, true);
		}

		// The XML copy is written after the preset is merged, so the file matches what is about to
		// be sent even if the send later fails.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/MTB1", "0x" +getIdString()+ ".xml");
		}
		sendPending = true;
		// Status 0 means pending. It becomes 1 after the final 0x00 operation, and 2 on failure or
		// when the user declines a retry.
		this.configurationStatus = 0;

		// Without skip, an inactive device first gets a learn telegram, and setOrgByte calls back
		// here once it is active. With skip, an inactive device is marked failed (2) and nothing
		// is sent.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(0xFF);
			return;
		} else if (!active) {
			this.configurationStatus = 2;
		} else {
			// The counters restart for this run. markCompleted and toggleMarked raise the
			// acknowledgement counts from the receiving side.
			txAcks = 0;
			txSent = 0;
			lrnSent = 0;
			lrnAcks = 0;

			SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
				@Override
				protected Void doInBackground() {
					// Local copies are converted to Celsius for encoding, so the fields keep their
					// display units. Converting the fields themselves would leave them in Celsius
					// after each send.
					double t_spLimitMin = spLimitMin;
					double t_spLimitMax = spLimitMax;
					double t_spComfort = spComfort;
					double t_spFreezeProt = spFreezeProt;
					double t_spECOHeatingLimit = spECOHeatingLimit;
					double t_spECOCoolingLimit = spECOCoolingLimit;
					double t_spUnOccHeatingLimit = spUnOccHeatingLimit;
					double t_spUnOccCoolingLimit = spUnOccCoolingLimit;
					double t_spWindowOpenHeatingLimit = spWindowOpenHeatingLimit;
					double t_spWindowOpenCoolingLimit = spWindowOpenCoolingLimit;
					double t_spSupplyAirHeating = spSupplyAirHeating;
					double t_spSupplyAirCooling = spSupplyAirCooling;
					double t_pipeSensorHeatActTemp = pipeSensorHeatActTemp;
					double t_pipeSensorCoolActTemp = pipeSensorCoolActTemp;

					// adjust for imperial if needed
					if (AirConfig.usLanguage) {
					
						t_spLimitMin = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spLimitMin));
						t_spLimitMax = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spLimitMax));
						t_spComfort = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spComfort));
						t_spFreezeProt = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spFreezeProt));
						t_spECOHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spECOHeatingLimit));
						t_spECOCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spECOCoolingLimit));
						t_spUnOccHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spUnOccHeatingLimit));
						t_spUnOccCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spUnOccCoolingLimit));
						t_spWindowOpenHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spWindowOpenHeatingLimit));
						t_spWindowOpenCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spWindowOpenCoolingLimit));
						t_spSupplyAirHeating = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spSupplyAirHeating));
						t_spSupplyAirCooling = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spSupplyAirCooling));
						t_pipeSensorHeatActTemp = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(pipeSensorHeatActTemp));
						t_pipeSensorCoolActTemp = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(pipeSensorCoolActTemp));
						
					}

					int tempInt=0;
					
					byte[] cfgMSG;
					// The frame is 57 bytes, plus 2 purge bytes when the device reported purge
					// support. The three key bytes always come last, so their indices shift with
					// the purge bytes.
					if (purgeAvailable) {
						cfgMSG =new byte[51+8];
					} else {
						cfgMSG =new byte[49+8];
					}
					byte[] lrnMSG = new byte[14];
					

					try {

						// construct config packet
						
						cfgMSG[0] = 2; // UART header byte
						cfgMSG[1] = 52; // data_length byte 2
						cfgMSG[2] = 0; // data_length byte 1
						cfgMSG[3] = 41; // optional_length byte
						cfgMSG[4] = 1; // command byte

						// Dividing by tempScale is rounded to the nearest count: 20 °C / (40/255) =
						// 127.5 goes out as 128. Values must stay within 0 to 40 °C for the count to
						// fit in a byte.
						cfgMSG[5] = (byte) Math.round(t_spComfort / tempScale);// spComfort
						cfgMSG[6] = (byte) Math.round(t_spLimitMin / tempScale);// spLimitMin
						cfgMSG[7] = (byte) Math.round(t_spLimitMax / tempScale);// spLimitMax
						cfgMSG[8] = (byte) Math.round(t_spFreezeProt / tempScale);// spFreezeProt
						cfgMSG[9] = (byte) Math.round(t_spECOHeatingLimit / tempScale);// spECOHeatingLimit
						cfgMSG[10] = (byte) Math.round(t_spECOCoolingLimit / tempScale);// spECOCoolingLimit
						cfgMSG[11] = (byte) Math.round(t_spUnOccHeatingLimit / tempScale);// spUnOccHeatingLimit
						cfgMSG[12] = (byte) Math.round(t_spUnOccCoolingLimit / tempScale);// spUnOccCoolingLimit
						cfgMSG[13] = (byte) checkOutTimer;
						cfgMSG[14] = (byte) Math.round(t_spWindowOpenHeatingLimit / tempScale);// spWindowOpenHeatingLimit
						cfgMSG[15] = (byte) Math.round(t_spWindowOpenCoolingLimit / tempScale);// spWindowOpenCoolingLimit
						cfgMSG[16] = (byte) windowOpenActivationDelay;
						cfgMSG[17] = (byte) setBackDelayTimer;
						cfgMSG[18] = (byte) cycleRate;
						cfgMSG[19] = (byte) ByteUtils.writeBits(degreesPerHour, deadband, 4);
						cfgMSG[20] = (byte) (setbackTimer / 15);// setbackTimer
						cfgMSG[21] = (byte) ByteUtils.writeBits(coolDifferential, heatDifferential, 4);

								
								
						cfgMSG[22] = (byte) spHoldTimer;
						cfgMSG[23] = (byte) fanPurgeTimer;
						cfgMSG[24] = (byte) Math.round(t_spSupplyAirHeating / tempScale);// spSupplyAirHeating
						cfgMSG[25] = (byte) Math.round(t_spSupplyAirCooling / tempScale);// spSupplyAirCooling
						if (proportionalValve == true) {
							tempInt = ByteUtils.setBit(0, 0);
						}
						if (heatingNormallyClosed == true) {
							tempInt = ByteUtils.setBit(tempInt, 1);
						}
						if (coolingNormallyClosed == true) {
							tempInt = ByteUtils.setBit(tempInt, 2);
						}
						cfgMSG[26] = (byte) tempInt;

						// tempInt is reset before each flag byte so that bits from the previous
						// byte do not carry over.
						tempInt = 0;
						if (heatingAvailable == true) {
							tempInt = ByteUtils.setBit(0, 0);
						}
						if (coolingAvailable == true) {
							tempInt = ByteUtils.setBit(tempInt, 1);
						}
					
						if (returnAfterUnOcc == true) {
							tempInt = ByteUtils.setBit(tempInt, 4);
						}
						if (returnAfterWindowOpen == true) {
							tempInt = ByteUtils.setBit(tempInt, 5);
						}
						if (setBackRamping == true) {
							tempInt = ByteUtils.setBit(tempInt, 6);
						}

						cfgMSG[27] = (byte) tempInt;

						
						cfgMSG[28] = (byte) fan3SpeedEmulation;
						cfgMSG[29] = (byte) fan2SpeedEmulation;
						cfgMSG[30] = (byte) fan1SpeedEmulation;
						
						cfgMSG[31] = (byte) fanConfiguration;
						cfgMSG[32] = (byte) fanMode;

						tempInt = 0;
						if (compressorProtection == true) {
							tempInt = ByteUtils.setBit(0, 0);
						}
						if (highFanAllowedHeat == true) {
							tempInt = ByteUtils.setBit(tempInt, 1);
						}
						if (continuousLowFanAutoEco == true) {
							tempInt = ByteUtils.setBit(tempInt, 2);
						}
						if (highFanAllowedEco == true) {
							tempInt = ByteUtils.setBit(tempInt, 3);
						}
						if (useCPwithAuxHeat == true) {
							tempInt = ByteUtils.setBit(tempInt, 4);
						}
						if (twoStageHeatAlso == true)
						{
							tempInt = ByteUtils.setBit(tempInt, 5);
						}

						switch (repeaterMode) {

						case 1:
							tempInt = ByteUtils.setBit(tempInt, 6);
							break;
						case 2:
							tempInt = ByteUtils.setBit(tempInt, 6);
							tempInt = ByteUtils.setBit(tempInt, 7);
							break;
						default:
							break;
						}

						cfgMSG[33] = (byte) tempInt;

						tempInt = ByteUtils.writeBits(sbInput, sdInput, 4);
						
						if (sbInputOperation == true) {
							tempInt = ByteUtils.setBit(tempInt, 3);
						}
						if (sdInputOperation == true) {
							tempInt = ByteUtils.setBit(tempInt, 7);
						}
						
						cfgMSG[34] = (byte) tempInt;

						tempInt = 0;
						if (useRVwithAC == true) {
							tempInt = ByteUtils.setBit(tempInt, 5);
						}
						
						// The type bits mirror parseConfigMessage: bit 0 for type 0, bit 1 for
						// type 2, neither for type 1. Bit 3 is set when rv_o is false. Any other
						// hvac_type value leaves only the bit 5 flag in this byte.
						if (hvac_type == 0) {
							tempInt = ByteUtils.setBit(tempInt, 0);
							
							if (pipeFC == true) {
								tempInt = ByteUtils.setBit(tempInt, 1);
							}
							if (valveless == true) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							}
							if (!rv_o == true) {
								tempInt = ByteUtils.setBit(tempInt, 3);
							}
							if (rvLatched == true) {
								tempInt = ByteUtils.setBit(tempInt, 4);
							}
							if (auxHeat == true) {
								tempInt = ByteUtils.setBit(tempInt, 6);
							}
							if (amana == true) {
								tempInt = ByteUtils.setBit(tempInt, 7);
							}
						} else if (hvac_type == 1) {

							// AC has no pipex
							// pipe_PX always off for AC

							if (twoStageCP == true) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							}

							if (!rv_o == true) {
								tempInt = ByteUtils.setBit(tempInt, 3);
							}
							if (rvLatched == true) {
								tempInt = ByteUtils.setBit(tempInt, 4);
							}
							if (auxHeat == true) {
								tempInt = ByteUtils.setBit(tempInt, 6);
							}
							if (amana == true) {
								tempInt = ByteUtils.setBit(tempInt, 7);
							}
						} else if (hvac_type == 2) {
							tempInt = ByteUtils.setBit(tempInt, 1);

							if (twoStageCP == true) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							}
							if (!rv_o == true) {
								tempInt = ByteUtils.setBit(tempInt, 3);
							}
							if (rvLatched == true) {
								tempInt = ByteUtils.setBit(tempInt, 4);
							}
							if (auxHeat == true) {
								tempInt = ByteUtils.setBit(tempInt, 6);
							}
							if (amana == true) {
								tempInt = ByteUtils.setBit(tempInt, 7);
							}
						}
						cfgMSG[35] = (byte) tempInt;

						cfgMSG[36] = (byte) ByteUtils.writeBits(remoteSensor1, remoteSensor2, 4);

						cfgMSG[37] = ByteUtils.scaleToByte(t_pipeSensorHeatActTemp, 0.0, 40.0, 0, 255);
						cfgMSG[38] = ByteUtils.scaleToByte(t_pipeSensorCoolActTemp, -10.0, 30.0, 0, 255);

						cfgMSG[39] = (byte) statusAfterPowerFail;

						// night time override in quarter hours, 0xFF when inactive
						if (nightOverriderActive == true) {
							// This is the inverse of parseConfigMessage: 10:30 gives (10 << 2) +
							// 30 / 15 = 42. Minutes that are not multiples of 15 are rounded down.
							tempInt = nightTimeStartHour << 2;
							tempInt = tempInt + (nightTimeStartMinute / 15);
							cfgMSG[40] = (byte) tempInt;
			
							tempInt = nightTimeEndHour << 2;
							tempInt = tempInt + (nightTimeEndMinute / 15);
							cfgMSG[41] = (byte) tempInt;
						} else {
							cfgMSG[40] = (byte) 255;

							cfgMSG[41] = (byte) 255;
						}
						
						int t_fanRefreshInterval=fanRefreshInterval/15;

						cfgMSG[42] = (byte) ByteUtils.writeBits(deHumidifyDifferential, deHumidifyUndershoot, 4);
						cfgMSG[43] = (byte) humiditySetpoint;
						cfgMSG[44] = (byte) compressorOffDelay;
						cfgMSG[45] = (byte) compressorOffMinutes;
						cfgMSG[46] = (byte) t_fanRefreshInterval;
						cfgMSG[47] = (byte) fanRefreshDuration;
						
					    cfgMSG[48] = (byte) output1_function;
					    cfgMSG[49] = (byte) output1_option;
					    cfgMSG[50] = (byte) output2_function;
					    cfgMSG[51] = (byte) output2_option;
					    cfgMSG[52] = (byte) output3_function;
						cfgMSG[53] = (byte) output3_option;
						

						if (purgeAvailable) {
							cfgMSG[54] = (byte) purgeFrequency;
							cfgMSG[55] = (byte) (purgeDuration / 10);
							cfgMSG[56] = (byte) key1;
							cfgMSG[57] = (byte) key2;
							cfgMSG[58] = (byte) key3;
						} else {
							cfgMSG[54] = (byte) key1;
							cfgMSG[55] = (byte) key2;
							cfgMSG[56] = (byte) key3;
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
						
						firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text1"));
						firePropertyChange("progress", null, 1);
						// Every frame counted in txSent must be acknowledged through markCompleted
						// before the sensor phase starts.
						txSent++;
						AirConfig.sendRemote(enoceanID, cfgMSG);
						if (syncTime) {
							final byte[] syncTimeMSG = new byte[14];

							syncTimeMSG[0] = 2; // UART header byte
							syncTimeMSG[1] = 52; // data_length byte 2
							syncTimeMSG[2] = 0; // data_length byte 1
							syncTimeMSG[3] = 41; // optional_length byte
							syncTimeMSG[4] = 2; // command byte
							Calendar now = Calendar.getInstance();

							// Modify the time to take account for any timezone
							// corrections
							// This adjusts the MTBs calendar, but does not change the user
							// displayed setting

							if (timeZoneCorrection != 0) {
								long timeInMillis = now.getTimeInMillis();
								// The correction is in whole hours: -5 shifts the sent time by
								// -18,000,000 ms.
								timeInMillis = timeInMillis + (timeZoneCorrection * 3600000);
								now.setTimeInMillis(timeInMillis);
							}

							int year = now.get(Calendar.YEAR) - 2000;
							// Calendar months are 0-based, hence the + 1. DAY_OF_WEEK runs from 1
							// (Sunday) to 7 (Saturday), and the year goes out as its offset from
							// 2000.
							int month = now.get(Calendar.MONTH) + 1;
							int dayofMonth = now.get(Calendar.DAY_OF_MONTH);
							int dayofWeek = now.get(Calendar.DAY_OF_WEEK);
							int hourofDay = now.get(Calendar.HOUR_OF_DAY);
							int minute = now.get(Calendar.MINUTE);
							int second = now.get(Calendar.SECOND);

							syncTimeMSG[5] = (byte) year;
							syncTimeMSG[6] = (byte) month;
							syncTimeMSG[7] = (byte) dayofMonth;
							syncTimeMSG[8] = (byte) dayofWeek;
							syncTimeMSG[9] = (byte) hourofDay;
							syncTimeMSG[10] = (byte) minute;
							syncTimeMSG[11] = (byte) second;
							syncTimeMSG[12] = (byte) zone;
							
							

							tempInt=0;
							
							// DST is the only flag, in bit 0 of byte 13.
							if (dst==true) {
								tempInt = ByteUtils.setBit(0, 0);
							}
							
							syncTimeMSG[13] = (byte) tempInt;

							try {
								// A one-second pause comes before this frame, and likewise before
								// each schedule frame and the end marker.
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}

							firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text9"));
							firePropertyChange("progress", null, 1);
							txSent++;
							AirConfig.sendRemote(enoceanID, syncTimeMSG);
						}
						
						// Schedules are sent only when scheduleChanged is set, by addSchedule,
						// markScheduleChanged, copyFrom or a parsed schedule frame. Nothing here
						// clears the flag, so later sends repeat the schedule.
						if (scheduleChanged) {
						
						int scheduleCount = 0; //Max 10 per message 
						int messageNr=0;
						int pointer=0;
						boolean sent=false;
						boolean notEmpty=false;
						byte tempMSG[] =null;
						
						// Conflicting entries are removed from sVector itself before framing. The
						// removal therefore shows in the stored schedule and in any object sharing
						// the vector.
						removeConflictingSchedules();
						
						for (int i=0; i<sVector.size();i++) {
							notEmpty =true;
							if (scheduleCount==0) {
								sent=false;
								int tempC;
								// A frame holds at most 10 entries of 5 bytes after a 6-byte
								// header. For example, 23 entries go out as frames of 10, 10 and 3
								// entries (56, 56 and 21 bytes), numbered 0, 1 and 2.
								if ((sVector.size()-i)>10) {
									tempC=10;
								} else {
									tempC=sVector.size()-i;
								}
								
								tempMSG = new byte[6+(tempC*5)];
								
								tempMSG[0] = 2; // UART header byte
								tempMSG[1] = 52; // data_length byte 2
								tempMSG[2] = 0; // data_length byte 1
								tempMSG[3] = 41; // optional_length byte
								tempMSG[4] = 4; // Command, SET SCHEDULE
								// The frame number sits in the low nibble and the entry count in
								// the high nibble, packed as for byte 19.
								tempMSG[5] = (byte) ByteUtils.writeBits(messageNr, tempC,4);
								// Period
								tempMSG[6] = (byte) sVector.get(i).getPeriod();
								// hour
								tempMSG[7] = (byte) sVector.get(i).getHour();
								// Minute msb is fan 0= auto 1=low
								 int minAndFan = sVector.get(i).getMinute();
								
								if (sVector.get(i).isFanAuto()) {
									minAndFan = ByteUtils.clearBit(minAndFan, 7);
								} else {
									minAndFan = ByteUtils.setBit(minAndFan, 7);
								}
								tempMSG[8] = (byte) minAndFan;

								
								if (AirConfig.usLanguage) {
									tempMSG[9] = ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointH())), 0.0, 40.0, 0, 255);
									tempMSG[10] = ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointC())), 0.0, 40.0, 0, 255);
								} else {
									tempMSG[9] = ByteUtils.scaleToByte(sVector.get(i).getSetPointH(), 0.0, 40.0, 0, 255); // setpointH
									tempMSG[10] = ByteUtils.scaleToByte(sVector.get(i).getSetPointC(), 0.0, 40.0, 0, 255); // setpointC
								}
								
								pointer=11;
								scheduleCount++;
							} else {
							
							// Reaching 10 means entry i belongs to the next frame. The full frame
							// is sent, the counters reset, and i-- makes the loop take entry i
							// again as the first entry of the new frame.
							if (scheduleCount==10) {
								pointer=0;
								scheduleCount=0;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
								firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text10"));
								firePropertyChange("progress", null, 1);
								txSent++;
								AirConfig.sendRemote(enoceanID, tempMSG);
								sent=true;
								messageNr++;
								i--;		
							} else {
								
								
							
								tempMSG[pointer++]=(byte) sVector.get(i).getPeriod();
								tempMSG[pointer++]=(byte) sVector.get(i).getHour();
								tempMSG[pointer++]=(byte) (sVector.get(i).isFanAuto() ? ByteUtils.clearBit(sVector.get(i).getMinute(), 7) : ByteUtils.setBit(sVector.get(i).getMinute(), 7));
								
								if (AirConfig.usLanguage) {
									
									tempMSG[pointer++]= ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointH())), 0.0, 40.0, 0, 255);
									tempMSG[pointer++]= ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointC())), 0.0, 40.0, 0, 255);
								} else {
									tempMSG[pointer++]= ByteUtils.scaleToByte( sVector.get(i).getSetPointH(), 0.0, 40.0, 0, 255);
									tempMSG[pointer++]= ByteUtils.scaleToByte( sVector.get(i).getSetPointC(), 0.0, 40.0, 0, 255);
								}
								
								scheduleCount++;
							}
							}
							
						}
						// The last frame, partial or exactly full, is still pending here. An empty
						// schedule sends only the end marker below.
						if (notEmpty) {
							if (!sent) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
								
								
								firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text10"));
								firePropertyChange("progress", null, 1);
								txSent++;
								AirConfig.sendRemote(enoceanID, tempMSG);
							}
							
						}
						final byte[] finalSynPacket = new byte[6];
						finalSynPacket[0] = 2; // UART header byte
						finalSynPacket[1] = 52; // data_length byte 2
						finalSynPacket[2] = 0; // data_length byte 1
						finalSynPacket[3] = 41; // optional_length byte
						finalSynPacket[4] = 4; // Command, SET SCHEDULE
						// 0xFF in the frame-number byte marks the end of the schedule.
						finalSynPacket[5] = (byte) 0xFF;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						
						
						firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text10"));
						firePropertyChange("progress", null, 1);
						txSent++;
						AirConfig.sendRemote(enoceanID, finalSynPacket);
						
					}
					waitTime = 0;
					// The loop polls once per second, for about 6 s, until every counted frame has
					// been acknowledged.
					while (txAcks < txSent && waitTime < 6) {

						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						waitTime++;
					}
					// On a timeout outside bulk configuration, the user may retry. The retry
					// passes true, so no learn telegram is repeated, and returning at once keeps
					// this run from going on. Declining, or bulk mode, marks the status failed,
					// and the cleared sendPending skips the sensor phase.
					if (txAcks < txSent) {
						sendPending = false;
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						if (!bulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1.SendConfig.Text7"), language.getProperty("MES_MTB1.SendConfig.Text6"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							sendConfiguration(true);
							return null;
						} else {
							configurationStatus = 2;
						}

					}

					if (sendPending) {

						// Set equipment bytes for learned devices
						lrnMSG[0] = 2; // UART header byte
						lrnMSG[1] = 52; // data_length byte 2
						lrnMSG[2] = 0; // data_length byte 1
						lrnMSG[3] = 41; // optional_length byte
						lrnMSG[4] = 3; // command byte

						for (int i = 0; i < learnedDevices.size(); i++) {
					
							try {

								// Profiles must have the form RR-FF-TT in hex; for example
								// A5-02-05 gives 0xA5, 0x02 and 0x05. A malformed profile throws
								// before lrnSent is counted, so that device is skipped without a
								// wait.
								lrnMSG[5] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
								lrnMSG[6] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
								lrnMSG[7] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
								// Only the low four bytes of the 64-bit ID are sent, in the
								// big-endian order ByteBuffer writes.
								byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
								
								int tempEEPF=0;
								
								// A negative value in slot 2 is sent as 0. learnDevice stores data
								// byte 12 in that slot.
								if (learnedDevices.get(i).getLongValue(2)>=0) {
									tempEEPF=(int)learnedDevices.get(i).getLongValue(2);
								}
								
								lrnMSG[8] = sensorID[4];
								lrnMSG[9] = sensorID[5];
								lrnMSG[10] = sensorID[6];
								lrnMSG[11] = sensorID[7];
								lrnMSG[12] = (byte)tempEEPF;
								
								firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text2") + learnedDevices.get(i).getID());
								firePropertyChange("progress", null, 3 + i);
								lrnSent++;
								AirConfig.sendRemote(enoceanID, lrnMSG);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Each sensor frame waits up to about 6 s for its own acknowledgement
							// through toggleMarked before the next one is sent.
							waitTime = 0;
							while (lrnSent != lrnAcks && waitTime < 6) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
								waitTime++;
							}
							if (waitTime >= 5) {
								sendPending = false;
								firePropertyChange("state", null, SwingWorker.StateValue.DONE);
								if (!bulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1.SendConfig.Text7"),
										language.getProperty("MES_MTB1.SendConfig.Text6"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
									sendConfiguration(true);
									return null;
								} else {
									configurationStatus = 2;
								}

							}
						}

						if (sendPending) {
							firePropertyChange("progressInfo", null, language.getProperty("MES_MTB1.SendConfig.Text4"));

							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}

							// Operation 0x00 closes the configuration run, and only after it is
							// the status set to done (1).
							setTstatOperation(0x00);
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							configurationStatus = 1;

						}
					}
					return null;
				}
			};

			final ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_MTB1.SendConfig.Title"), task, false);
			// The config and time frames report progress 1, and sensor i reports 3 + i, so the
			// maximum is 3 plus the sensor count.
			progressDialog.setMax(3 + learnedDevices.size());
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}

	/**
	 * Builds the same frames as sendConfiguration, back to back, into one 1024-byte image and
	 * writes it to mtbconfig.bin. Returns 0 on success and 0x0a when writing fails. The whole
	 * buffer is written, zero-padded after the last frame. The buffer is not grown, so anything
	 * past 1024 bytes throws out of this method. With everything enabled, the fixed frames take 57
	 * + 14 + 6 + 13 = 90 bytes, each sensor adds 13, and each schedule frame adds 6 plus 5 per
	 * entry. For example, 40 sensors and 20 entries take 90 + 520 + 112 = 722 bytes.
	 */
	public final int writeConfigFile(boolean addSensors, boolean addSchedules, boolean update) {
		
		byte[] message = new byte[1024];
		double t_spLimitMin = spLimitMin;
		double t_spLimitMax = spLimitMax;
		double t_spComfort = spComfort;
		double t_spFreezeProt = spFreezeProt;
		double t_spECOHeatingLimit = spECOHeatingLimit;
		double t_spECOCoolingLimit = spECOCoolingLimit;
		double t_spUnOccHeatingLimit = spUnOccHeatingLimit;
		double t_spUnOccCoolingLimit = spUnOccCoolingLimit;
		double t_spWindowOpenHeatingLimit = spWindowOpenHeatingLimit;
		double t_spWindowOpenCoolingLimit = spWindowOpenCoolingLimit;
		double t_spSupplyAirHeating = spSupplyAirHeating;
		double t_spSupplyAirCooling = spSupplyAirCooling;
		double t_pipeSensorHeatActTemp = pipeSensorHeatActTemp;
		double t_pipeSensorCoolActTemp = pipeSensorCoolActTemp;

		// adjust for imperial
		if (AirConfig.usLanguage) {
		
			t_spLimitMin = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spLimitMin));
			t_spLimitMax = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spLimitMax));
			t_spComfort = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spComfort));
			t_spFreezeProt = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spFreezeProt));
			t_spECOHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spECOHeatingLimit));
			t_spECOCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spECOCoolingLimit));
			t_spUnOccHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spUnOccHeatingLimit));
			t_spUnOccCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spUnOccCoolingLimit));
			t_spWindowOpenHeatingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spWindowOpenHeatingLimit));
			t_spWindowOpenCoolingLimit = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spWindowOpenCoolingLimit));
			t_spSupplyAirHeating = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spSupplyAirHeating));
			t_spSupplyAirCooling = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(spSupplyAirCooling));
			t_pipeSensorHeatActTemp = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(pipeSensorHeatActTemp));
			t_pipeSensorCoolActTemp = ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(pipeSensorCoolActTemp));
			
		}

		int tempInt=0;
		
		// construct config packet

		message[0] = 2; // UART header byte
		message[1] = 52; // data_length byte 2
		message[2] = 0; // data_length byte 1
		message[3] = 41; // optional_length byte
		message[4] = 1; // command byte

		message[5] = (byte) Math.round(t_spComfort / tempScale);// spComfort
		message[6] = (byte) Math.round(t_spLimitMin / tempScale);// spLimitMin
		message[7] = (byte) Math.round(t_spLimitMax / tempScale);// spLimitMax
		message[8] = (byte) Math.round(t_spFreezeProt / tempScale);// spFreezeProt
		message[9] = (byte) Math.round(t_spECOHeatingLimit / tempScale);// spECOHeatingLimit
		message[10] = (byte) Math.round(t_spECOCoolingLimit / tempScale);// spECOCoolingLimit
		message[11] = (byte) Math.round(t_spUnOccHeatingLimit / tempScale);// spUnOccHeatingLimit
		message[12] = (byte) Math.round(t_spUnOccCoolingLimit / tempScale);// spUnOccCoolingLimit
		message[13] = (byte) checkOutTimer;
		message[14] = (byte) Math.round(t_spWindowOpenHeatingLimit / tempScale);// spWindowOpenHeatingLimit
		message[15] = (byte) Math.round(t_spWindowOpenCoolingLimit / tempScale);// spWindowOpenCoolingLimit
		message[16] = (byte) windowOpenActivationDelay;
		message[17] = (byte) setBackDelayTimer;
		message[18] = (byte) cycleRate;
		message[19] = (byte) ByteUtils.writeBits(degreesPerHour, deadband, 4);
		message[20] = (byte) (setbackTimer / 15);// setbackTimer
		message[21] = (byte) ByteUtils.writeBits(coolDifferential, heatDifferential, 4);
		message[22] = (byte) spHoldTimer;
		message[23] = (byte) fanPurgeTimer;
		message[24] = (byte) Math.round(t_spSupplyAirHeating / tempScale);// spSupplyAirHeating
		message[25] = (byte) Math.round(t_spSupplyAirCooling / tempScale);// spSupplyAirCooling
		
		if (proportionalValve == true) {
			tempInt = ByteUtils.setBit(0, 0);
		}
		if (heatingNormallyClosed == true) {
			tempInt = ByteUtils.setBit(tempInt, 1);
		}
		if (coolingNormallyClosed == true) {
			tempInt = ByteUtils.setBit(tempInt, 2);
		}

		// In the file image, bits 6 and 7 of byte 26 carry request flags: bit 6 is set when
		// schedules are not added, and bit 7 when this is not an update.
		if (!addSchedules == true) {
			tempInt = ByteUtils.setBit(tempInt, 6);
		}
		if (!update == true) {
			tempInt = ByteUtils.setBit(tempInt, 7);
		}
		
		message[26] = (byte) tempInt;

		tempInt=0;
		if (heatingAvailable == true) {
			tempInt = ByteUtils.setBit(0, 0);
		}
		if (coolingAvailable == true) {
			tempInt = ByteUtils.setBit(tempInt, 1);
		}
		
		if (returnAfterUnOcc == true) {
			tempInt = ByteUtils.setBit(tempInt, 4);
		}
		if (returnAfterWindowOpen == true) {
			tempInt = ByteUtils.setBit(tempInt, 5);
		}
		if (setBackRamping == true) {
			tempInt = ByteUtils.setBit(tempInt, 6);
		}
		
		message[27] = (byte) tempInt;
		


		message[28] = (byte) fan3SpeedEmulation;
		message[29] = (byte) fan2SpeedEmulation;
		message[30] = (byte) fan1SpeedEmulation;
		message[31] = (byte) fanConfiguration;
		message[32] = (byte) fanMode;

		tempInt=0;
		if (compressorProtection == true) {
			tempInt = ByteUtils.setBit(0, 0);
		}
		if (highFanAllowedHeat == true) {
			tempInt = ByteUtils.setBit(tempInt, 1);
		}
		if (continuousLowFanAutoEco == true) {
			tempInt = ByteUtils.setBit(tempInt, 2);
		}
		if (highFanAllowedEco == true) {
			tempInt = ByteUtils.setBit(tempInt, 3);
		}
		if (useCPwithAuxHeat == true) {
			tempInt = ByteUtils.setBit(tempInt, 4);
		}
		if (twoStageHeatAlso == true) {
			tempInt = ByteUtils.setBit(tempInt, 5);
		}

		switch (repeaterMode) {

		case 1:
			tempInt = ByteUtils.setBit(tempInt, 6);
			break;
		case 2:
			tempInt = ByteUtils.setBit(tempInt, 6);
			tempInt = ByteUtils.setBit(tempInt, 7);
			break;
		default:
			break;
		}
		
		message[33] = (byte) tempInt;

		tempInt = ByteUtils.writeBits(sbInput, sdInput, 4);
		
		if (sbInputOperation == true) {
			tempInt = ByteUtils.setBit(tempInt, 3);
		}
		if (sdInputOperation == true) {
			tempInt = ByteUtils.setBit(tempInt, 7);
		}
		message[34] = (byte) tempInt;

		
		tempInt=0;
		if (useRVwithAC == true) {
			tempInt = ByteUtils.setBit(tempInt, 5);
		}
		
		if (hvac_type == 0) {
			tempInt = ByteUtils.setBit(tempInt, 0);
			
			if (pipeFC == true) {
				tempInt = ByteUtils.setBit(tempInt, 1);
			}
			if (valveless == true) {
				tempInt = ByteUtils.setBit(tempInt, 2);
			}
			if (!rv_o == true) {
				tempInt = ByteUtils.setBit(tempInt, 3);
			}
			if (rvLatched == true) {
				tempInt = ByteUtils.setBit(tempInt, 4);
			}
			if (auxHeat == true) {
				tempInt = ByteUtils.setBit(tempInt, 6);
			}
			if (amana == true) {
				tempInt = ByteUtils.setBit(tempInt, 7);
			}
		} else if (hvac_type == 1) {

			// pipe_PX always off for AC
			
		if (twoStageCP == true) {
				tempInt = ByteUtils.setBit(tempInt, 2);
			}

			if (!rv_o == true) {
				tempInt = ByteUtils.setBit(tempInt, 3);
			}
			if (rvLatched == true) {
				tempInt = ByteUtils.setBit(tempInt, 4);
			}
			if (auxHeat == true) {
				tempInt = ByteUtils.setBit(tempInt, 6);
			}
			if (amana == true) {
				tempInt = ByteUtils.setBit(tempInt, 7);
			}
		} else if (hvac_type == 2) {
			tempInt = ByteUtils.setBit(tempInt, 1);
			
			
			
			
			if (twoStageCP == true) {
				tempInt = ByteUtils.setBit(tempInt, 2);
			}
			if (!rv_o == true) {
				tempInt = ByteUtils.setBit(tempInt, 3);
			}
			if (rvLatched == true) {
				tempInt = ByteUtils.setBit(tempInt, 4);
			}
			if (auxHeat == true) {
				tempInt = ByteUtils.setBit(tempInt, 6);
			}
			if (amana == true) {
				tempInt = ByteUtils.setBit(tempInt, 7);
			}
		}
		message[35] = (byte) tempInt;

		message[36] = (byte) ByteUtils.writeBits(remoteSensor1, remoteSensor2, 4);

		message[37] = ByteUtils.scaleToByte(t_pipeSensorHeatActTemp, 0.0, 40.0, 0, 255);
		message[38] = ByteUtils.scaleToByte(t_pipeSensorCoolActTemp, -10.0, 30.0, 0, 255);
		message[39] = (byte) statusAfterPowerFail;

		// night time override in quarter hours, 0xFF when inactive

		if (nightOverriderActive == true) {
			tempInt = nightTimeStartHour << 2;
			tempInt = tempInt + (nightTimeStartMinute / 15);
			message[40] = (byte) tempInt;

			tempInt = nightTimeEndHour << 2;
			tempInt = tempInt + (nightTimeEndMinute / 15);
			message[41] = (byte) tempInt;
		} else {
			message[40] = (byte) 255;
			message[41] = (byte) 255;
		}
		
		int t_fanRefreshInterval=fanRefreshInterval/15;

		message[42] = (byte) ByteUtils.writeBits(deHumidifyDifferential, deHumidifyUndershoot, 4);
		message[43] = (byte) humiditySetpoint;
		message[44] = (byte) compressorOffDelay;
		
		message[45] = (byte) compressorOffMinutes;
		message[46] = (byte) t_fanRefreshInterval;
		message[47] = (byte) fanRefreshDuration;
		
		
		
		message[48] = (byte) output1_function;
		message[49] = (byte) output1_option;
		message[50] = (byte) output2_function;
		message[51] = (byte) output2_option;
		message[52] = (byte) output3_function;
		message[53] = (byte) output3_option;
					

		// This frame always uses the 57-byte layout with the keys at 54 to 56; purge data is never
		// part of the file image.
		message[54] = (byte) key1;
		message[55] = (byte) key2;
		message[56] = (byte) key3;

		// counter is the next free index, and every later frame is appended from here.
		int counter = 57;
		
		if (syncTime) {
			message[counter++] = 2; // UART header byte
			message[counter++] = 52; // data_length byte 2
			message[counter++] = 0; // data_length byte 1
			message[counter++] = 41; // optional_length byte
			message[counter++] = 2; // command byte
			Calendar now = Calendar.getInstance();

			// Modify the time to take account for any timezone corrections
			// This adjusts the MTBs calendar, but does not change the user displayed setting

			if (timeZoneCorrection != 0) {
				long timeInMillis = now.getTimeInMillis();
				timeInMillis = timeInMillis + (timeZoneCorrection * 3600000);
				now.setTimeInMillis(timeInMillis);
			}
			

			int year = now.get(Calendar.YEAR) - 2000;
			int month = now.get(Calendar.MONTH) + 1;
			int dayofMonth = now.get(Calendar.DAY_OF_MONTH);
			int dayofWeek = now.get(Calendar.DAY_OF_WEEK);
			int hourofDay = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);
			int second = now.get(Calendar.SECOND);

			message[counter++] = (byte) year;
			message[counter++] = (byte) month;
			message[counter++] = (byte) dayofMonth;
			message[counter++] = (byte) dayofWeek;
			message[counter++] = (byte) hourofDay;
			message[counter++] = (byte) minute;
			message[counter++] = (byte) second;
			message[counter++] = (byte) zone;
			
			

			tempInt=0;
			if (dst==true) {
				tempInt = ByteUtils.setBit(0, 0);
			}
			
			message[counter++] = (byte) tempInt;

		
		}
		
		if (scheduleChanged) {
			
			
		int scheduleCount = 0; //Max 10 per message 
		int messageNr=0;
		int pointer=0;
		boolean sent=false;
		boolean notEmpty=false;
		byte tempMSG[] =null;
		
		removeConflictingSchedules();
		
		for (int i=0; i<this.sVector.size();i++) {
			notEmpty =true;
			if (scheduleCount==0) {
				sent=false;
				int tempC;
				if ((sVector.size()-i)>10) {
					tempC=10;
				} else {
					tempC=sVector.size()-i;
				}
				
				tempMSG = new byte[6+(tempC*5)];
				
				tempMSG[0] = 2; // UART header byte
				tempMSG[1] = 52; // data_length byte 2
				tempMSG[2] = 0; // data_length byte 1
				tempMSG[3] = 41; // optional_length byte
				tempMSG[4] = 4; // Command, SET SCHEDULE
				tempMSG[5] = (byte) ByteUtils.writeBits(messageNr, tempC,4);
				// Period
				tempMSG[6] = (byte) sVector.get(i).getPeriod();
				// hour
				tempMSG[7] = (byte) sVector.get(i).getHour();
				// Minute msb is fan 0= auto 1=low
				 int minAndFan = sVector.get(i).getMinute();
				
				if (sVector.get(i).isFanAuto()) {
					minAndFan = ByteUtils.clearBit(minAndFan, 7);
				} else {
					minAndFan = ByteUtils.setBit(minAndFan, 7);
				}
				tempMSG[8] = (byte) minAndFan;

				
				if (AirConfig.usLanguage) {
					tempMSG[9] = ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointH())), 0.0, 40.0, 0, 255);
					tempMSG[10] = ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointC())), 0.0, 40.0, 0, 255);
				} else {
					tempMSG[9] = ByteUtils.scaleToByte(sVector.get(i).getSetPointH(), 0.0, 40.0, 0, 255); // setpointH
					tempMSG[10] = ByteUtils.scaleToByte(sVector.get(i).getSetPointC(), 0.0, 40.0, 0, 255); // setpointC
				}
				
				pointer=11;
				scheduleCount++;
			} else {
			
			if (scheduleCount==10) {
				pointer=0;
				scheduleCount=0;
				// A full frame is copied into the image instead of sent. i-- takes entry i again
				// as the first entry of the next frame, as in sendConfiguration.
				for (int x=0;x<tempMSG.length;x++) {
				message[counter++]=tempMSG[x];
				}
			
				sent=true;
				messageNr++;
				i--;		
			} else {
				
				
			
				tempMSG[pointer++]=(byte) sVector.get(i).getPeriod();
				tempMSG[pointer++]=(byte) sVector.get(i).getHour();
				tempMSG[pointer++]=(byte) (sVector.get(i).isFanAuto() ? ByteUtils.clearBit(sVector.get(i).getMinute(), 7) : ByteUtils.setBit(sVector.get(i).getMinute(), 7));
				
				if (AirConfig.usLanguage) {
					
					tempMSG[pointer++]= ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointH())), 0.0, 40.0, 0, 255);
					tempMSG[pointer++]= ByteUtils.scaleToByte(ByteUtils.round(ByteUtils.fahrenheitToCelsiusRounded(sVector.get(i).getSetPointC())), 0.0, 40.0, 0, 255);
				} else {
					tempMSG[pointer++]= ByteUtils.scaleToByte( sVector.get(i).getSetPointH(), 0.0, 40.0, 0, 255);
					tempMSG[pointer++]= ByteUtils.scaleToByte( sVector.get(i).getSetPointC(), 0.0, 40.0, 0, 255);
				}
				
				scheduleCount++;
			}
			}
			
		}
		if (notEmpty) {
			if (!sent) {
				for (int x=0;x<tempMSG.length;x++) {
					message[counter++]=tempMSG[x];
					}
			}
			
		}
		message[counter++]=2;
		message[counter++]=52;
		message[counter++]=0;
		message[counter++]=41;
		message[counter++]=4;
		message[counter++]=(byte)0xFF;
		
	}
		
		
		
		if (addSensors) {

			// Set equipment bytes for learned devices

			for (int i = 0; i < learnedDevices.size(); i++) {
				message[counter++] = 2; // UART header byte
				message[counter++] = 52; // data_length byte 2
				message[counter++] = 0; // data_length byte 1
				message[counter++] = 41; // optional_length byte
				message[counter++] = 3; // command byte
				message[counter++] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
				message[counter++] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
				message[counter++] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
				byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
				
				int tempEEPF=0;
				
				if ((int)learnedDevices.get(i).getLongValue(2)>=0) {
					tempEEPF=(int)learnedDevices.get(i).getLongValue(2);
				}
				
				message[counter++] = sensorID[4];
				message[counter++] = sensorID[5];
				message[counter++] = sensorID[6];
				message[counter++] = sensorID[7];
				message[counter++] = (byte)tempEEPF;
							
			}
		}
		

		// This is the closing learn frame, command 3 with eight 0xFF bytes. It is written even
		// when addSensors is false.
		message[counter++] = 2; // UART header byte
		message[counter++] = 52; // data_length byte 2
		message[counter++] = 0; // data_length byte 1
		message[counter++] = 41; // optional_length byte
		message[counter++] = 3; // command byte
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;
		message[counter++] = (byte) 0xff;

		
		
		try {
			// The file is written relative to the current working directory and replaces any
			// earlier image.
			FileUtils.writeByteArrayToFile(new File("mtbconfig.bin")	, message);
		} catch (IOException e) {
			e.printStackTrace();
			return 0x0a;
		}
		
		return 0x00;
		
	}
	
	/**
	 * Returns last complete message received by the thermostat
	 */
	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	/**
	 * Short turn on to give visual-feedback for manual activity
	 */
	@Override
	public final void clearActivity() {
		timerRunning = true;
		SensorListPane.repaintList();
		// The entry is highlighted for one second; when the timer fires, actionPerformed clears
		// timerRunning and stops it.
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	/**
	 * Is thermostat involved in a short activity (used to render background color)
	 * 
	 * @return true if active
	 */
	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}

	/**
	 * Manage display update after short activity change
	 * 
	 * @param e
	 *            event to act on
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(timer)) {
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * Gets the Version string. Actually the whole version string and not only the Version main and sub-version
	 * 
	 * @return version String
	 */
	public final String getVersionString() {
		return versionString;
	}

	/**
	 * Add a counter for the number of completed transactions
	 */
	@Override
	public final void markCompleted() {
		txAcks++;

	}

	/**
	 * Add a counter for the number of completed LRN transactions
	 */
	@Override
	public final void toggleMarked() {
		lrnAcks++;

	}

	/**
	 * Set action type for sending a request
	 * 
	 * @param argInt
	 *            of the action type
	 */
	@Override
	public final void setActivityState(final int argInt) {
		this.actionType = argInt;

	}

	public final boolean getNightOverrideActive() {
		return nightOverriderActive;
	}

	public final void setNightOverrideActive(final boolean nightOverriderActive) {

		this.nightOverriderActive = nightOverriderActive;

	}

	public final int getNightTimeStartMinute() {
		return nightTimeStartMinute;
	}

	public final int getNightTimeStartHour() {
		return nightTimeStartHour;
	}

	public final void setNightTimeStartMinute(final int nightTimeStart) {

		this.nightTimeStartMinute = nightTimeStart;

	}

	public final void setNightTimeStartHour(final int nightTimeStart) {

		this.nightTimeStartHour = nightTimeStart;

	}

	public final int getNightTimeEndMinute() {
		return nightTimeEndMinute;
	}

	public final int getNightTimeEndHour() {
		return nightTimeEndHour;
	}

	public final void setNightTimeEndMinute(final int nightTimeEnd) {

		this.nightTimeEndMinute = nightTimeEnd;

	}

	public final void setNightTimeEndHour(final int nightTimeEnd) {

		this.nightTimeEndHour = nightTimeEnd;

	}

	public final int getStatusAfterPowerFail() {
		return statusAfterPowerFail;
	}

	public final void setStatusAfterPowerFail(final int statusAfterPowerFail) {

		this.statusAfterPowerFail = statusAfterPowerFail;

	}

	public final void clearLearnedDevices() {
		this.learnedDevices.removeAllElements();
	}

	public final void resetSchedule() {
		// A new, empty vector is created, so objects still sharing the old one through copyFrom
		// keep their entries. scheduleChanged is left as it is.
		sVector = new Vector<HvacSchedule>();
	}

	/**
	 * Returns whether the end of the configuration data has been received
	 * 
	 * @return true if the configuration data is complete
	 */
	@Override
	public final boolean isLrnPressed() {
		return configReceived;
	}

	/**
	 * Returns the configuration status (0: pending, 1: done, 2: failed)
	 * 
	 * @return configuration status
	 */
	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	/**
	 * Sets whether this device is configured as part of a bulk configuration.
	 * 
	 * @param inBulkConfig
	 *            true in bulk configuration
	 */
	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
		this.bulkConfig = inBulkConfig;

	}

	@Override
	public final int getDeviceType() {
		return 117;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// Not Used for Thermostat

	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	/**
	 * Returns the auto read flag.
	 * 
	 * @return true if the settings were already read automatically
	 */
	@Override
	public final boolean isMarked() {
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadDone = argSkipAutoRead;

	}

	@Override
	public final int getManufacturerID() {
		return 0x029;
	}

	/**
	 * Sets whether the device is currently shown in the GUI
	 * 
	 * @param argIsVisible
	 *            true if shown
	 */
	public final void setVisible(final boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	@Override
	public final int getOrgByte() {
		return configLength;
	}

	/**
	 * Return display name of the device
	 * 
	 * @return name of device
	 */
	@Override
	public final String getDisplayName() {

		return "D2-29-11";
	}

	@Override
	public final int getRepeatCount() {
		return 28;
	}

	public final double getSpSupplyAirHeating() {
		return spSupplyAirHeating;
	}

	public final void setSpSupplyAirHeating(double spSupplyAirHeating) {
		this.spSupplyAirHeating = spSupplyAirHeating;
	}

	public final double getSpSupplyAirCooling() {
		return spSupplyAirCooling;
	}

	public final void setSpSupplyAirCooling(double spSupplyAirCooling) {
		this.spSupplyAirCooling = spSupplyAirCooling;
	}

	public final int getFan1SpeedEmulation() {
		return fan1SpeedEmulation;
	}

	public final void setFan1SpeedEmulation(int fan1SpeedEmulation) {
		this.fan1SpeedEmulation = fan1SpeedEmulation;
	}

	public final int getFan2SpeedEmulation() {
		return fan2SpeedEmulation;
	}

	public final void setFan2SpeedEmulation(int fan2SpeedEmulation) {
		this.fan2SpeedEmulation = fan2SpeedEmulation;
	}

	public final int getFan3SpeedEmulation() {
		return fan3SpeedEmulation;
	}

	public final void setFan3SpeedEmulation(int fan3SpeedEmulation) {
		this.fan3SpeedEmulation = fan3SpeedEmulation;
	}

	public final int getFanConfiguration() {
		return fanConfiguration;
	}

	public final void setFanConfiguration(int fanConfigutation) {
		this.fanConfiguration = fanConfigutation;
	}

	public final int getFanMode() {
		return fanMode;
	}

	public final void setFanMode(int fanMode) {
		this.fanMode = fanMode;
	}

	public final int getSbInput() {
		return sbInput;
	}

	public final void setSbInput(int sbInput) {
		this.sbInput = sbInput;
	}

	public final boolean getSbInputOperation() {
		return sbInputOperation;
	}

	public final void setSbInputOperation(boolean sbInputOperation) {
		this.sbInputOperation = sbInputOperation;
	}

	public final int getSdInput() {
		return sdInput;
	}

	public final void setSdInput(int sdInput) {
		this.sdInput = sdInput;
	}

	public final boolean getSdInputOperation() {
		return sdInputOperation;
	}

	public final void setSdInputOperation(boolean sdInputOperation) {
		this.sdInputOperation = sdInputOperation;
	}

	public final boolean getPipeFC() {
		return pipeFC;
	}

	public final void setPipeFC(boolean pipeFC) {
		this.pipeFC = pipeFC;
	}

	public final boolean getValveless() {
		return valveless;
	}

	public final void setValveless(boolean valveless) {
		this.valveless = valveless;
	}

	public final boolean getRvO() {
		return rv_o;
	}

	public final void setRvO(boolean rv_o) {
		this.rv_o = rv_o;
	}

	public final boolean getRvLatched() {
		return rvLatched;
	}

	public final void setRvLatched(boolean rvLatched) {
		this.rvLatched = rvLatched;
	}

	public final boolean getUseRVwithAC() {
		return useRVwithAC;
	}

	public final void setUseRVwithAC(boolean useRVwithAC) {
		this.useRVwithAC = useRVwithAC;
	}

	public final boolean getAuxHeat() {
		return auxHeat;
	}

	public final void setAuxHeat(boolean auxHeat) {
		this.auxHeat = auxHeat;
	}

	public final boolean getAmana() {
		return amana;
	}

	public final void setAmana(boolean amana) {
		this.amana = amana;
	}

	public final int getHvacType() {
		return hvac_type;
	}

	public final void setHvacType(int hvac_type) {
		this.hvac_type = hvac_type;
	}

	public final boolean getTwoStageCP() {
		return twoStageCP;
	}

	public final void setTwoStageCP(boolean twoStageCP) {
		this.twoStageCP = twoStageCP;
	}

	public final int getRemoteSensor1() {
		return remoteSensor1;
	}

	public final void setRemoteSensor1(int remote1) {
		this.remoteSensor1 = remote1;
	}

	public final int getRemoteSensor2() {
		return remoteSensor2;
	}

	public final void setRemoteSensor2(int remote2) {
		this.remoteSensor2 = remote2;
	}

	public final int getDeHumidifyDifferential() {
		return deHumidifyDifferential;
	}

	public final void setDeHumidifyDifferential(int deHumidifyDifferential) {
		this.deHumidifyDifferential = deHumidifyDifferential;
	}

	public final int getDeHumidifyUndershoot() {
		return deHumidifyUndershoot;
	}

	public final void setDeHumidifyUndershoot(int deHumidifyUndershoot) {
		this.deHumidifyUndershoot = deHumidifyUndershoot;
	}

	public final int getHumiditySetpoint() {
		return humiditySetpoint;
	}

	public final void setHumiditySetpoint(int humiditySetpoint) {
		this.humiditySetpoint = humiditySetpoint;
	}

	public final boolean getHeatingNormallyClosed() {
		return heatingNormallyClosed;
	}

	public final void setHeatingNormallyClosed(boolean heatingNormallyClosed) {
		this.heatingNormallyClosed = heatingNormallyClosed;
	}

	public final boolean getCoolingNormallyClosed() {
		return coolingNormallyClosed;
	}

	public final void setCoolingNormallyClosed(boolean coolingNormallyClosed) {
		this.coolingNormallyClosed = coolingNormallyClosed;
	}

	public final boolean getProportionalValve() {
		return proportionalValve;
	}

	public final void setProportionalValve(boolean proportionalValve) {
		this.proportionalValve = proportionalValve;
	}

	public final int getSetBackDelayTimer() {
		return setBackDelayTimer;
	}

	public final void setSetBackDelayTimer(int setBackDelayTimer) {
		this.setBackDelayTimer = setBackDelayTimer;
	}

	@Override
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean getTwoStageHeatAlso() {
		return twoStageHeatAlso;
	}

	public final void setTwoStageHeatAlso(boolean twoStageHeatAlso) {
		this.twoStageHeatAlso = twoStageHeatAlso;
	}

	public final int getCompressorOffDelay() {
		return compressorOffDelay;
	}


	public final void setCompressorOffDelay(int compressorOffDelay) {
		this.compressorOffDelay = compressorOffDelay;
	}


	public final int getCompressorOffMinutes() {
		return compressorOffMinutes;
	}

	public final void setCompressorOffMinutes(int compressorOffMinutes) {
		this.compressorOffMinutes = compressorOffMinutes;
	}

	public final int getFanRefreshInterval() {
		return fanRefreshInterval;
	}


	public final void setFanRefreshInterval(int fanRefreshInterval) {
		this.fanRefreshInterval = fanRefreshInterval;
	}

	public final int getFanRefreshDuration() {
		return fanRefreshDuration;
	}

	public final void setFanRefreshDuration(int fanRefreshDuration) {
		this.fanRefreshDuration = fanRefreshDuration;
	}
	/**
	 * Returns whether this instance is the master of a bulk configuration
	 * 
	 * @return true if bulk master
	 */
	@Override
	public final boolean isLearnMode() {

		return this.bulkMaster;
	}

	/**
	 * Sets whether this instance is the master of a bulk configuration
	 * 
	 * @param bulkMaster
	 *            true if bulk master
	 */
	@Override
	public final void setLearnMode(boolean bulkMaster) {
		this.bulkMaster = bulkMaster;
	}

	public final int getOutput1Function() {
		return output1_function;
	}

	public final void setOutput1Function(int output1_function) {
		this.output1_function = output1_function;
	}

	public final int getOutput1Option() {
		return output1_option;
	}

	public final void setOutput1Option(int output1_option) {
		this.output1_option = output1_option;
	}

	public final int getOutput2Function() {
		return output2_function;
	}

	public final void setOutput2Function(int output2_function) {
		this.output2_function = output2_function;
	}

	public final int getOutput2Option() {
		return output2_option;
	}

	public final void setOutput2Option(int output2_option) {
		this.output2_option = output2_option;
	}

	public final int getOutput3Option() {
		return output3_option;
	}

	public final void setOutput3Option(int output3_option) {
		this.output3_option = output3_option;
	}

	public final int getOutput3Function() {
		return output3_function;
	}

	public final void setOutput3Function(int output3_function) {
		this.output3_function = output3_function;
	}

	public final void addSchedule(HvacSchedule si) {
		// There is no duplicate check here; same-time conflicts are resolved when sending, with
		// the earliest entry kept.
		sVector.add(si);
		this.scheduleChanged=true;
	}

	public final Vector<HvacSchedule> getSchedule() {
		return sVector;
	}
	
	
	public final void setSchedule(Vector<HvacSchedule> argVector) {
		// The vector is stored as given and later changed in place by removeConflictingSchedules.
		// scheduleChanged is not set here.
		this.sVector=argVector;
	}
	public final void markScheduleChanged(){
		this.scheduleChanged=true;
	}

	/**
	 * @return the dst
	 */
	public final boolean isDst() {
		return dst;
	}

	/**
	 * @param dst the dst to set
	 */
	public final void setDst(boolean dst) {
		this.dst = dst;
	}

	/**
	 * @return the syncTime
	 */
	public final boolean isSyncTime() {
		return syncTime;
	}

	/**
	 * @param syncTime the syncTime to set
	 */
	public final void setSyncTime(boolean syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * @param zone the zone to set
	 */
	public final void setZone(int zone) {
		this.zone = zone;
	}
	
	// Removes later schedule entries at the same time whose period overlaps an earlier entry
	private void removeConflictingSchedules()
	{
		 
		// Earlier entries win. For each entry, later ones at the same hour and minute are removed
		// when their period is equal or falls in an overlapping group. Periods 0-4 clash with 7
		// and 9, 5-6 with 8 and 9, 7 with 0-4, 8 with 5-6, and 9 with every later entry. A period
		// outside 0-9 removes nothing.
		for (int i=0;i<this.sVector.size();i++) {
			
			
			
			
			HvacSchedule tempS = this.sVector.get(i);
			int j=i+1;
			while (j<sVector.size())
			{
				boolean removed=false;
				if ((this.sVector.get(j).getHour()==tempS.getHour()) && ((this.sVector.get(j).getMinute()==tempS.getMinute())))
					{
														
						switch (tempS.getPeriod())
						{
							case 0:
								case 1:
									case 2:
										case 3:
											case 4:
												if ((this.sVector.get(j).getPeriod()==tempS.getPeriod())
													 || (this.sVector.get(j).getPeriod()==7)
													 || (this.sVector.get(j).getPeriod()==9))
													 {
														this.sVector.remove(j);
														removed=true;
													 }
									 break;
							case 5:
								case 6:
									if ((this.sVector.get(j).getPeriod()==tempS.getPeriod())
											|| (this.sVector.get(j).getPeriod()==8)
											|| (this.sVector.get(j).getPeriod()==9))
											{
																this.sVector.remove(j);
																removed=true;
											}
									break;
							case 7:
									if ((this.sVector.get(j).getPeriod()==tempS.getPeriod())
											|| ((this.sVector.get(j).getPeriod()>=0 && this.sVector.get(j).getPeriod()<=4)))
											{
																this.sVector.remove(j);
																removed=true;
											}
									break;
							case 8:
								
									if ((this.sVector.get(j).getPeriod()==tempS.getPeriod()) || 
										(this.sVector.get(j).getPeriod()==5) || 
										(this.sVector.get(j).getPeriod()==6))
											{
																this.sVector.remove(j);
																removed=true;
											}
									break;
									
							case 9:
								
								
									this.sVector.remove(j);
									removed=true;
									
									break;
						}
					
					}
				// j stays put after a removal because the next entry has shifted into index j.
				if (!removed) {
					j++;
				}
			}
			
			
		}
	}
	


	@Override
	public final void setSelected(boolean argPreset) {
		preset = argPreset;
		if (!argPreset) {
			// Deselecting clears the shared preset frame, so sendConfiguration stops applying it
			// to devices.
			DeviceMessageDispatcher.mtb1ThermostatPreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyThermostat();
	}

	/**
	 * Sort a list of smart devices.
	 * 
	 * @param o
	 *            Device to compare to
	 * @return as expected by comparator interface
	 */
	@Override
	public int compareTo(Object o) {
		
		SensorView other = (SensorView) o;
		// A device without a received message compares equal to everything, in every sort mode.
		if (lastMessage == null || other == null || other.getMessage() == null) {
			return 0;
		}
		// AirConfig.getCompareTypeA selects the key: 0 signal strength ascending, 1 description, 2
		// location, 3 EnOcean ID.
		switch (AirConfig.getCompareTypeA()) {
		case 0:

			if (lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
				return 0;
			} else if (lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
	
		case 1:
			return this.getDescription().compareTo(other.getDescription());
		case 2:
			return this.getLocation().compareTo(other.getLocation());

		case 3:
		

			if (this.enoceanID == other.getEnoceanID()) {
				return 0;
			} else if (this.enoceanID > other.getEnoceanID()) {
				return 1;
			} else {
				return -1;
			}
		default:
			return -1;
		}

	}

}
