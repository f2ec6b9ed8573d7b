/*
 * Models one dimmer actuator for the configuration tool: it holds the settings that Simple XML
 * saves and loads, decodes configuration dumps and sensor learn reports from the device, and
 * encodes settings back into radio frames sent through AirConfig.sendRemote. Most remote commands
 * first check the active flag; when it is false, setOrgByte sends a 16-byte learn request and a
 * background worker waits for active to be set, then replays the original request.
 * sendConfiguration sends one settings frame, in a 64-byte or 59-byte layout chosen by version,
 * and then one 14-byte frame per learned sensor. It then waits for the acknowledgements counted by
 * markCompleted and toggleMarked, and records the outcome in configurationStatus. The long waits
 * run on SwingWorker threads behind a ProgressDialog, and they poll flags such as active,
 * wrongCode, configReceived, configAcked and ackCount while setters and message methods change
 * them.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML writes this class as element MES_Dimmer and saves only the fields annotated Element
 * or ElementList. Loading goes through the no-argument constructor, so session flags, counters,
 * the timer and the version string start from their initial values after every load.
 */
@Root(name="MES_Dimmer")
public class Dimmer implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Loaded once when the class is initialised. Every progress text, every dialog text and the
	 * default version string are looked up in it by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;

	private boolean locked = false;
	/**
	 * Device address. The value -1 marks an instance built with the description-only constructor,
	 * which setOrgByte and setTstatOperation handle differently: bit 7 of the learn byte is
	 * cleared, the learn phases are timed, and command 0x00 goes out even without a session.
	 */
	@Element(name="EnoceanID")
	private long enoceanID;
	/**
	 * Set through setVisible and not saved to XML. When it is true, applyConfigMessage,
	 * applySensorMessage and addSensor refresh the page after they change data.
	 */
	private boolean visible = false;

	/**
	 * Profile codes offered through getProfiles. Each code except 4BS is in the RR-FF-TT hex form,
	 * which sendConfiguration parses into three bytes; a learned sensor whose profile is 4BS is
	 * skipped during upload.
	 */
	private final String[] profiles = { "4BS", 
										"FF-FF-00", 
										"F6-02-01", "F6-02-02", "F6-02-03", 
										"F6-04-01", 
										"D5-00-01", "D5-00-02", 
										"A5-02-04", "A5-02-05", 
										"A5-04-01", 
										"A5-06-01", "A5-06-02", 
										"A5-07-01", "A5-07-02", "A5-07-03", 
										"A5-08-01", 
										"A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", 
										"A5-10-0C", "A5-10-10", "A5-10-12", "A5-10-13", 
										"A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", 
										"A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", 
										"A5-10-1D", "A5-10-1E", 
										"A5-38-08", 
										"F6-02-04", 
										"F6-04-02" 
									};
	/**
	 * Slot order matters: sendConfiguration sends each sensor's index as its slot number. Optional
	 * in XML, so files without sensors load with an empty list.
	 */
	@ElementList(data=true, inline=true, name="Sensors", required=false)
	private Vector< Sensor > learnedDevices = new Vector<Sensor>();
	/**
	 * Last frame from the device. The two-argument constructor, setMessage and applyConfigMessage
	 * set it, and compareTo reads its signal strength; with no message, compareTo treats the
	 * instance as equal to any other.
	 */
	private SensorMessage lastMessage = null;

	/**
	 * True for one second after clearActivity. actionPerformed clears it, and isCompleted reports
	 * it.
	 */
	private boolean timerRunning = false;
	private Timer timer;
	/**
	 * Compared against the threshold in sendConfiguration to choose the frame layout, so a loaded
	 * or copied value changes what is sent.
	 */
	@Element(name="Version")
	private long version = 33554432L;
	/**
	 * Display form of the version. The constructor that takes a message replaces this default with
	 * bytes 5 to 8 of the data joined by dots.
	 */
	private String versionStr = language.getProperty("MES_Dimmer.VersionStr");
	
	/**
	 * Parameter for setTstatOperation, set through setActivityState. It is sent as byte 6 for
	 * commands 0x04 and 0xAA, gives the number of seconds the 0xAA dialog stays up, and picks the
	 * identification request for 0xFF.
	 */
	private int messageType = 0;
	/**
	 * Session flag, read and written through isReversedOperation and setReversedOperation. Most
	 * commands are sent directly only while it is true; otherwise they go through setOrgByte,
	 * whose worker polls this flag.
	 */
	private boolean active = false;
	/**
	 * Read and written through isRepeated and setRepeated. setOrgByte clears it. If it becomes
	 * true during setOrgByte's wait, the worker stops early, and while it stays true commands
	 * 0x02, 0x03, 0x04 and 0xAA do not start setOrgByte again.
	 */
	private boolean wrongCode = false;
	/**
	 * Cleared by command 0x01 and set when applySensorMessage receives profile FF-FF-FF. The 0x01
	 * worker polls it, and isLrnPressed reports it.
	 */
	private boolean configReceived = false;
	/**
	 * Read through isMarked and written through setSkipAutoRead; no other code here uses it.
	 */
	private boolean autoReadDone = false;
	/**
	 * Set by markCompleted. sendConfiguration resets it before each upload and counts the upload
	 * as done only once it is true and ackCount has reached sentCount.
	 */
	private boolean configAcked = false;
	/**
	 * Number of sensor frames sent in the current upload, compared with ackCount, which
	 * toggleMarked raises by one for each call.
	 */
	private int sentCount = 0;
	private int ackCount = 0;

	/**
	 * Optional in XML. getDescription falls back to the decimal ID when this is missing, empty or
	 * the text null.
	 */
	@Element(name="Description", required=false)
	private String shortDesc;
	@Element(name="Location", required=false)
	private String longDesc;
	
	/**
	 * Each setting from here on is one byte of the settings frame that sendConfiguration builds,
	 * and applyConfigMessage reads it back from the same index. A (byte) cast keeps only the low
	 * eight bits, so a timer of 300 goes out as 44 and reads back as 44.
	 */
	@Element(name="On_Timer")
	private int on_timer = 0;
	@Element(name="Off_Timer")
	private int off_timer = 0;
	@Element(name="On_Lux")
	private int on_lux = 0;
	@Element(name="Off_Lux")
	private int off_lux = 0;
	@Element(name="Lux_On_Timer")
	private int lux_on_timer = 0;
	@Element(name="Lux_Off_Timer")
	private int lux_off_timer = 0;
	/**
	 * Volts with one decimal. The value is sent times ten, so 1.5 goes out as 15, and
	 * applyConfigMessage divides the byte by ten.
	 */
	@Element(name="_0V_Offset")
	private double zero_volt_offset = 0;
	/**
	 * Sent as (10.0 minus the value) times ten, so 8.0 goes out as 20. It is decoded as 10.0 minus
	 * the byte divided by ten.
	 */
	@Element(name="_10V_Offset")
	private double ten_volt_offset = 0;
	@Element(name="Manual_Ramp")
	private int manualRamp = 5;
	/**
	 * The three keys start from the application-wide values. Unless all three are zero, setOrgByte
	 * mixes them into its learn frame, and sendConfiguration sends them as the last three bytes of
	 * the settings frame. getSensorType, getChannel and getReceptOperation read key1, key2 and
	 * key3.
	 */
	@Element(name="Key1")
	private int key1 = AppSettings.key1;
	@Element(name="Key2")
	private int key2 = AppSettings.key2;
	@Element(name="Key3")
	private int key3 = AppSettings.key3;
	@Element(name="DoublePush_add_Time")
	private int dp_add_time = 0;
	@Element(name="DoublePush_off_Timer")
	private int dp_off_timer = 0;
	@Element(name="Ramp_Up_Speed")
	private int rampUP_speed = 0;
	@Element(name="Ramp_Down_Speed")
	private int rampDOWN_speed = 0;

	/**
	 * Five table steps with six values each. From and To are lux values and are divided by
	 * lux_divider on the wire; percent, ramp up, ramp down and delay are single bytes sent
	 * unscaled.
	 */
	@Element(name="Table_Step1_From")
	private int s1_from = 0;
	@Element(name="Table_Step1_To")
	private int s1_to = 0;
	@Element(name="Table_Step1_Percent")
	private int s1_percentage = 0;
	@Element(name="Table_Step1_Ramping_Up")
	private int s1_rs_up = 0;
	@Element(name="Table_Step1_Ramping_Down")
	private int s1_rs_down = 0;
	@Element(name="Table_Step1_Delay")
	private int s1_delay = 0;
	@Element(name="Table_Step2_From")
	private int s2_from = 0;
	@Element(name="Table_Step2_To")
	private int s2_to = 0;
	@Element(name="Table_Step2_Percent")
	private int s2_percentage = 0;
	@Element(name="Table_Step2_Ramping_Up")
	private int s2_rs_up = 0;
	@Element(name="Table_Step2_Ramping_Down")
	private int s2_rs_down = 0;
	@Element(name="Table_Step2_Delay")
	private int s2_delay = 0;
	@Element(name="Table_Step3_From")
	private int s3_from = 0;
	@Element(name="Table_Step3_To")
	private int s3_to = 0;
	@Element(name="Table_Step3_Percent")
	private int s3_percentage = 0;
	@Element(name="Table_Step3_Ramping_Up")
	private int s3_rs_up = 0;
	@Element(name="Table_Step3_Ramping_Down")
	private int s3_rs_down = 0;
	@Element(name="Table_Step3_Delay")
	private int s3_delay = 0;
	@Element(name="Table_Step4_From")
	private int s4_from = 0;
	@Element(name="Table_Step4_To")
	private int s4_to = 0;
	@Element(name="Table_Step4_Percent")
	private int s4_percentage = 0;
	@Element(name="Table_Step4_Ramping_Up")
	private int s4_rs_up = 0;
	@Element(name="Table_Step4_Ramping_Down")
	private int s4_rs_down = 0;
	@Element(name="Table_Step4_Delay")
	private int s4_delay = 0;
	@Element(name="Table_Step5_From")
	private int s5_from = 0;
	@Element(name="Table_Step5_To")
	private int s5_to = 0;
	@Element(name="Table_Step5_Percent")
	private int s5_percentage = 0;
	@Element(name="Table_Step5_Ramping_Up")
	private int s5_rs_up = 0;
	@Element(name="Table_Step5_Ramping_Down")
	private int s5_rs_down = 0;
	@Element(name="Table_Step5_Delay")
	private int s5_delay = 0;
	@Element(name="TC_Return_Timer")
	private int tc_return_timer = 0;
	@Element(name="Min_Sensor_Off_Timer")
	private int mtn_sensor_off_timer = 0;
	/**
	 * Scale between stored lux values and the single bytes on the wire: 2, 4, 116 or 232, and 1
	 * (bytes taken as they are) until a dump or upload sets it.
	 */
	@Element(name="Lux_Divider")
	private int lux_divider = 1;
	/**
	 * Copied by copyFrom and saved to XML, but neither frame layout sends it.
	 */
	@Element(name="Channel_Amount")
	private int channel_ammount = 1;
	/**
	 * Byte 56 in the 64-byte layout only, followed by the four scene values at bytes 57 to 60.
	 * applyConfigMessage reads all five only from frames longer than 56 bytes.
	 */
	@Element(name="Unoccupied_Dim_Value")
	private int unocc_dimm_value = 0;
	@Element(name="Scene1")
	private int firstC_value = 255;
	@Element(name="Scene2")
	private int secondC_value = 255;
	@Element(name="Scene3")
	private int thirdC_value = 255;
	@Element(name="Scene4")
	private int fourthC_value = 255;

	/**
	 * wdw_sensor_on, occ_sensor_on, lux_sensor_on, keycard_on and switch_on fill bits 0 to 4 of
	 * byte 7 in that order, and the matching off flags fill bits 0 to 4 of byte 8. all_on and
	 * all_off are only copied and saved.
	 */
	@Element(name="KeyCard_On")
	private boolean	keycard_on = false;
	@Element(name="All_On")
	private boolean all_on = false;
	@Element(name="Lux_On")
	private boolean	lux_sensor_on = false;
	@Element(name="Occ_On")
	private boolean	occ_sensor_on = false;
	@Element(name="Wdw_On")
	private boolean	wdw_sensor_on = false;
	@Element(name="Switch_On")
	private boolean	switch_on = false;
	@Element(name="KeyCard_Off")
	private boolean	keycard_off = false;
	@Element(name="All_off")
	private boolean	all_off = false;
	@Element(name="Wdw_off")
	private boolean	wdw_sensor_off = false;
	@Element(name="Occ_off")
	private boolean	occ_sensor_off = false;
	@Element(name="Lux_off")
	private boolean	lux_sensor_off = false;
	@Element(name="Switch_off")
	private boolean	switch_off = false;
	@Element(name="DawmControl")
	private boolean dwnCtrl = false;
	/**
	 * cmdAck, dwnCtrl, dbl_push, revOp, tripleClick and mtn_auto_on are bits 2 to 7 of byte 6 in
	 * that order; mtn_off is only copied and saved.
	 */
	@Element(name="Command_Ack")
	private boolean cmdAck = false;
	@Element(name="DoublePush")
	private boolean dbl_push = false;
	@Element(name="Reversed_Operation")
	private boolean revOp = false;
	@Element(name="Tripple_Click")
	private boolean tripleClick = false;
	@Element(name="Mtn_off")
	private boolean	mtn_off = false;
	@Element(name="Mtn_auto_on")
	private boolean mtn_auto_on = false;
	/**
	 * Bit 7 of byte 11.
	 */
	@Element(name="ignore_ON_OFF")
	private boolean ignoreONOFF = false;
	@Element(name="Light_On_Value")
	private int lightON_value = 100;
	/**
	 * Takes 0, 1 or 2 and is held in bits 0 and 1 of byte 11. Any other value sets neither bit and
	 * reads back as 0.
	 */
	@Element(name="Repeater")
	private int repeater = 0;
	/**
	 * Bit 2 of byte 11. The level that goes with it is byte 5, the first setting byte of the
	 * frame.
	 */
	@Element(name="PowerFailure_On")
	private boolean powerFailureON = true;
	@Element(name="PowerFailure_On_Value")
	private int powerFailureON_value = 100;
	
	/**
	 * Upload outcome reported by getActivityState: 0 while an upload is starting or running, 1
	 * after it is acknowledged, 2 after it fails or cannot start.
	 */
	private int configurationStatus = 0;
	/**
	 * When true, a failed upload sets status 2 without asking the user whether to retry.
	 */
	private boolean inBulkConfig = false;
	/**
	 * Only returned by getOrgByte.
	 */
	private int maxSensorCount = 32;
	/**
	 * Time of the last dump or sensor report received. The 0x01 worker waits until three seconds
	 * have passed since this time, so each message that arrives extends the wait.
	 */
	private long lastReceivedTime = 0;
	private boolean bulkMaster = false;
	/**
	 * Set by setSelected and reported by isSelected. Clearing it also clears the shared
	 * dimmerPreset.
	 */
	private boolean preset = false;
	
	public Dimmer() {
		// Needed for XML deserialization.
	}

	/**
	 * Builds an instance with enoceanID -1 and the given description. The version keeps its
	 * default, which is below the threshold and so selects the 59-byte settings layout.
	 */
	public Dimmer(String argDesc) {
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}

	/**
	 * Builds an instance for a device seen on air. The name and location come from
	 * DeviceMessageDispatcher, and the decimal ID is used when no name is known. With a message,
	 * the version is the 32-bit field starting at bit 40 of its data, and the display string is
	 * bytes 5 to 8; without a message, both keep their defaults.
	 */
	public Dimmer(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		String sD;
		if ( (sD=DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = sD;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		if (argMessage != null) {
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			this.versionStr = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
		} else {
			this.version = 33554432L;
			this.versionStr = language.getProperty("MES_Dimmer.VersionStr");
		}
		this.lastMessage = argMessage;
	}
	
	/**
	 * Returns the description unless it is null, empty or the literal text null; in those cases it
	 * returns the ID in decimal, for example 25338803.
	 */
	@Override
	public final String getDescription() {
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return new StringBuilder().append(this.enoceanID).toString();
		}
		return this.shortDesc;
	}
	
	/**
	 * A null location reads as an empty string, so comparing by location never gets null from this
	 * class.
	 */
	@Override
	public final String getLocation() {
		if (this.longDesc == null) {
			return "";
		}
		return this.longDesc;
	}
	
	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		this.longDesc = argLocation;
	}
	
	@Override
	public final long getEnoceanID() {
		return this.enoceanID;
	}

	/**
	 * Hex form of the ID, also used as the backup file name in sendConfiguration.
	 */
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(this.enoceanID, false);
	}

	/**
	 * Reports the session flag active, which setOrgByte's worker waits on and most commands check,
	 * not a stored operating mode.
	 */
	@Override
	public final boolean isReversedOperation() {
		return this.active;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		this.active = argActive;
	}

	/**
	 * Reports wrongCode, which ends setOrgByte's wait early and blocks retries for commands 0x02,
	 * 0x03, 0x04 and 0xAA.
	 */
	@Override
	public final boolean isRepeated() {
		return this.wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}
	
	/**
	 * Returns the array itself, so any change the caller makes shows up in this instance.
	 */
	public final String[] getProfiles() {
		return this.profiles;
	}
	
	@Override
	public final SensorMessage getMessage() {
		return this.lastMessage;
	}

	public final int getOnTimer() {
		return this.on_timer;
	}

	public final void setOnTimer(int on_timer) {
		this.on_timer = on_timer;
	}	
	
	public final int getOffTimer() {
		return this.off_timer;
	}

	public final void setOffTimer(int off_timer) {
		this.off_timer = off_timer;
	}	
	
	public final int getOnLux() {
		return this.on_lux;
	}

	public final void setOnLux(int on_lux) {
		this.on_lux = on_lux;
	}	

	public final int getOffLux() {
		return this.off_lux;
	}

	public final void setOffLux(int off_lux) {
		this.off_lux = off_lux;
	}
	

	public final int getLuxOnTimer() {
		return this.lux_on_timer;
	}

	public final void setLuxOnTimer(int lux_on_timer) {
		this.lux_on_timer = lux_on_timer;
	}
	
	public final int getLuxOffTimer() {
		return this.lux_off_timer;
	}

	public final void setLuxOffTimer(int lux_off_timer) {
		this.lux_off_timer = lux_off_timer;
	}	

	public final double getZeroVoltOffset() {
		return this.zero_volt_offset;
	}

	public final void setZeroVoltOffset(double zero_volt_offset) {
		this.zero_volt_offset = zero_volt_offset;
	}

	public final double getTenVoltOffset() {
		return this.ten_volt_offset;
	}

	public final void setTenVoltOffset(double ten_volt_offset) {
		this.ten_volt_offset = ten_volt_offset;
	}

	public final int getManualRamp() {
		return this.manualRamp;
	}

	public final void setManualRamp(int manualRamp) {
		this.manualRamp = manualRamp;
	}

	/**
	 * Reads key1. getChannel and getReceptOperation below read key2 and key3, the other two values
	 * mixed into the learn frame.
	 */
	@Override
	public final int getSensorType() {
		return this.key1;
	}

	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() {
		return this.key2;
	}

	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}
	
	@Override
	public final int getReceptOperation() {
		return this.key3;
	}

	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}

	public final int getDpAddTime() {
		return this.dp_add_time;
	}

	public final void setDpAddTime(int dp_add_time) {
		this.dp_add_time = dp_add_time;
	}

	public final int getDpOffTimer() {
		return this.dp_off_timer;
	}

	public final void setDpOffTimer(int dp_off_timer) {
		this.dp_off_timer = dp_off_timer;
	}

	public final int getRampUpSpeed() {
		return this.rampUP_speed;
	}

	public final void setRampUpSpeed(int rampUP_speed) {
		this.rampUP_speed = rampUP_speed;
	}

	public final int getRampDownSpeed() {
		return this.rampDOWN_speed;
	}

	public final void setRampDownSpeed(int rampDOWN_speed) {
		this.rampDOWN_speed = rampDOWN_speed;
	}

	public final int getS1From() {
		return this.s1_from;
	}

	public final void setS1From(int s1_from) {
		this.s1_from = s1_from;
	}

	public final int getS1To() {
		return this.s1_to;
	}

	public final void setS1To(int s1_to) {
		this.s1_to = s1_to;
	}

	public final int getS1Percentage() {
		return this.s1_percentage;
	}

	public final void setS1Percentage(int s1_percentage) {
		this.s1_percentage = s1_percentage;
	}

	public final int getS2From() {
		return this.s2_from;
	}

	public final void setS2From(int s2_from) {
		this.s2_from = s2_from;
	}

	public final int getS2To() {
		return this.s2_to;
	}

	public final void setS2To(int s2_to) {
		this.s2_to = s2_to;
	}

	public final int getS2Percentage() {
		return this.s2_percentage;
	}

	public final void setS2Percentage(int s2_percentage) {
		this.s2_percentage = s2_percentage;
	}

	public final int getS3From() {
		return this.s3_from;
	}

	public final void setS3From(int s3_from) {
		this.s3_from = s3_from;
	}

	public final int getS3To() {
		return this.s3_to;
	}

	public final void setS3To(int s3_to) {
		this.s3_to = s3_to;
	}

	public final int getS3Percentage() {
		return this.s3_percentage;
	}

	public final void setS3Percentage(int s3_percentage) {
		this.s3_percentage = s3_percentage;
	}

	public final int getS4From() {
		return this.s4_from;
	}

	public final void setS4From(int s4_from) {
		this.s4_from = s4_from;
	}

	public final int getS4To() {
		return this.s4_to;
	}

	public final void setS4To(int s4_to) {
		this.s4_to = s4_to;
	}

	public final int getS4Percentage() {
		return this.s4_percentage;
	}

	public final void setS4Percentage(int s4_percentage) {
		this.s4_percentage = s4_percentage;
	}

	public final int getS5From() {
		return this.s5_from;
	}

	public final void setS5From(int s5_from) {
		this.s5_from = s5_from;
	}

	public final int getS5To() {
		return this.s5_to;
	}

	public final void setS5To(int s5_to) {
		this.s5_to = s5_to;
	}

	public final int getS5Percentage() {
		return this.s5_percentage;
	}

	public final void setS5Percentage(int s5_percentage) {
		this.s5_percentage = s5_percentage;
	}

	public final int getS1RsUp() {
		return this.s1_rs_up;
	}

	public final void setS1RsUp(int s1_rs_up) {
		this.s1_rs_up = s1_rs_up;
	}

	public final int getS2RsUp() {
		return this.s2_rs_up;
	}

	public final void setS2RsUp(int s2_rs_up) {
		this.s2_rs_up = s2_rs_up;
	}

	public final int getS3RsUp() {
		return this.s3_rs_up;
	}

	public final void setS3RsUp(int s3_rs_up) {
		this.s3_rs_up = s3_rs_up;
	}

	public final int getS4RsUp() {
		return this.s4_rs_up;
	}

	public final void setS4RsUp(int s4_rs_up) {
		this.s4_rs_up = s4_rs_up;
	}

	public final int getS5RsUp() {
		return this.s5_rs_up;
	}

	public final void setS5RsUp(int s5_rs_up) {
		this.s5_rs_up = s5_rs_up;
	}

	public final int getS1RsDown() {
		return this.s1_rs_down;
	}

	public final void setS1RsDown(int s1_rs_down) {
		this.s1_rs_down = s1_rs_down;
	}

	public final int getS2RsDown() {
		return this.s2_rs_down;
	}

	public final void setS2RsDown(int s2_rs_down) {
		this.s2_rs_down = s2_rs_down;
	}

	public final int getS3RsDown() {
		return this.s3_rs_down;
	}

	public final void setS3RsDown(int s3_rs_down) {
		this.s3_rs_down = s3_rs_down;
	}

	public final int getS4RsDown() {
		return this.s4_rs_down;
	}

	public final void setS4RsDown(int s4_rs_down) {
		this.s4_rs_down = s4_rs_down;
	}

	public final int getS5RsDown() {
		return this.s5_rs_down;
	}

	public final void setS5RsDown(int s5_rs_down) {
		this.s5_rs_down = s5_rs_down;
	}

	public final int getS1Delay() {
		return this.s1_delay;
	}

	public final void setS1Delay(int s1_delay) {
		this.s1_delay = s1_delay;
	}

	public final int getS2Delay() {
		return this.s2_delay;
	}

	public final void setS2Delay(int s2_delay) {
		this.s2_delay = s2_delay;
	}

	public final int getS3Delay() {
		return this.s3_delay;
	}

	public final void setS3Delay(int s3_delay) {
		this.s3_delay = s3_delay;
	}

	public final int getS4Delay() {
		return this.s4_delay;
	}

	public final void setS4Delay(int s4_delay) {
		this.s4_delay = s4_delay;
	}

	public final int getS5Delay() {
		return this.s5_delay;
	}

	public final void setS5Delay(int s5_delay) {
		this.s5_delay = s5_delay;
	}

	public final int getTcReturnTimer() {
		return this.tc_return_timer;
	}

	public final void setTcReturnTimer(int tc_return_timer) {
		this.tc_return_timer = tc_return_timer;
	}

	public final int getMtnSensorOffTimer() {
		return this.mtn_sensor_off_timer;
	}

	public final void setMtnSensorOffTimer(int mtn_sensor_off_timer) {
		this.mtn_sensor_off_timer = mtn_sensor_off_timer;
	}

	public final boolean isIgnoreOnOff() {
		return this.ignoreONOFF;
	}

	public final void setIgnoreOnOff(boolean argIgnoreONOFF) {
		this.ignoreONOFF = argIgnoreONOFF;
	}

	public final boolean isKeycardOn() {
		return this.keycard_on;
	}

	public final void setKeycardOn(boolean keycard_on) {
		this.keycard_on = keycard_on;
	}

	public final boolean isAllOn() {
		return this.all_on;
	}

	public final void setAllOn(boolean all_on) {
		this.all_on = all_on;
	}

	public final boolean isLuxSensorOn() {
		return this.lux_sensor_on;
	}

	public final void setLuxSensorOn(boolean lux_sensor_on) {
		this.lux_sensor_on = lux_sensor_on;
	}

	public final boolean isOccSensorOn() {
		return this.occ_sensor_on;
	}

	public final void setOccSensorOn(boolean occ_sensor_on) {
		this.occ_sensor_on = occ_sensor_on;
	}

	public final boolean isWdwSensorOn() {
		return this.wdw_sensor_on;
	}

	public final void setWdwSensorOn(boolean wdw_sensor_on) {
		this.wdw_sensor_on = wdw_sensor_on;
	}

	public final boolean isSwitchOn() {
		return this.switch_on;
	}

	public final void setSwitchOn(boolean switch_on) {
		this.switch_on = switch_on;
	}

	public final boolean isKeycardOff() {
		return this.keycard_off;
	}

	public final void setKeycardOff(boolean keycard_off) {
		this.keycard_off = keycard_off;
	}

	public final boolean isAllOff() {
		return this.all_off;
	}

	public final void setAllOff(boolean all_off) {
		this.all_off = all_off;
	}

	public final boolean isWdwSensorOff() {
		return this.wdw_sensor_off;
	}

	public final void setWdwSensorOff(boolean wdw_sensor_off) {
		this.wdw_sensor_off = wdw_sensor_off;
	}

	public final boolean isOccSensorOff() {
		return this.occ_sensor_off;
	}

	public final void setOccSensorOff(boolean occ_sensor_off) {
		this.occ_sensor_off = occ_sensor_off;
	}

	public final boolean isLuxSensorOff() {
		return this.lux_sensor_off;
	}

	public final void setLuxSensorOff(boolean lux_sensor_off) {
		this.lux_sensor_off = lux_sensor_off;
	}

	public final boolean isSwitchOff() {
		return this.switch_off;
	}

	public final void setSwitchOff(boolean switch_off) {
		this.switch_off = switch_off;
	}

	public final boolean isDwnCtrl() {
		return this.dwnCtrl;
	}

	public final void setDwnCtrl(boolean dwnCtrl) {
		this.dwnCtrl = dwnCtrl;
	}

	public final boolean isCmdAck() {
		return this.cmdAck;
	}

	public final void setCmdAck(boolean cmdAck) {
		this.cmdAck = cmdAck;
	}

	public final boolean isDoublePush() {
		return this.dbl_push;
	}

	public final void setDoublePush(boolean dbl_push) {
		this.dbl_push = dbl_push;
	}

	public final boolean isRevOp() {
		return this.revOp;
	}

	public final void setRevOp(boolean revOp) {
		this.revOp = revOp;
	}

	public final boolean isTripleClick() {
		return this.tripleClick;
	}

	public final void setTripleClick(boolean tripleClick) {
		this.tripleClick = tripleClick;
	}

	public final boolean isMtnOff() {
		return this.mtn_off;
	}

	public final void setMtnOff(boolean mtn_off) {
		this.mtn_off = mtn_off;
	}

	public final boolean isMtnAutoOn() {
		return this.mtn_auto_on;
	}

	public final void setMtnAutoOn(boolean mtn_auto_on) {
		this.mtn_auto_on = mtn_auto_on;
	}
	
	public final int getLightOnValue() {
		return this.lightON_value;
	}

	public final void setLightOnValue(int lightON_value) {
		this.lightON_value = lightON_value;
	}
	
	public final int getUnoccDimmValue() {
		return this.unocc_dimm_value;
	}

	public final void setUnoccDimmValue(int unocc_dimm_value) {
		this.unocc_dimm_value = unocc_dimm_value;
	}
	
	public final int getScene1Value() {
		return this.firstC_value;
	}

	public final void setScene1Value(int firstC_value) {
		this.firstC_value = firstC_value;
	}	
	
	public final int getScene2Value() {
		return this.secondC_value;
	}

	public final void setScene2Value(int secondC_value) {
		this.secondC_value = secondC_value;
	}
	
	public final int getScene3Value() {
		return this.thirdC_value;
	}

	public final void setScene3Value(int thirdC_value) {
		this.thirdC_value = thirdC_value;
	}
	
	public final int getScene4Value() {
		return this.fourthC_value;
	}

	public final void setScene4Value(int fourthC_value) {
		this.fourthC_value = fourthC_value;
	}
	
	/**
	 * Replaces the list object itself. sendConfiguration sends each element's index as its slot
	 * number.
	 */
	public final void setLearnedDevices(Vector<Sensor> argVector) {
		this.learnedDevices = argVector;
	}

	/**
	 * Shallow copy through Object.clone, so the clone shares learnedDevices, lastMessage and timer
	 * with this instance. It returns null only if clone throws, which cannot happen while the
	 * class implements Cloneable.
	 */
	private Dimmer copyDimmer() {
		Dimmer theClone = null;
		try {
			theClone = (Dimmer)super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return theClone;
	}
	
	/**
	 * Sends a seven-byte command frame in which byte 5 is the command code and byte 6 its
	 * parameter. Without a session, codes 0x01 to 0x04 and 0xAA start setOrgByte with their own
	 * code so that the command is replayed once the device answers. 0xFA is always sent, 0xFF only
	 * issues an identification request, and codes not listed do nothing.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] ba = new byte[7];
		// Header shared by every frame this class builds: 0x02, 0x21, 0x00, 0x29 and then a
		// command byte, which is 0xFF here.
		ba[0] = 0x02;
		ba[1] = 0x21;
		ba[2] = 0x00;
		ba[3] = 0x29;
		ba[4] = (byte)0xFF;
		switch (argMessageType) {
		case 0x00:
			ba[5] = 0x00;
			ba[6] = 0x00;
			// Command 0x00 has no learn fallback. It goes out only with an open session or for the
			// -1 instance and is otherwise dropped. sendConfiguration sends it after a confirmed
			// upload.
			if (this.active || this.enoceanID == -1 ) {
				AirConfig.sendRemote(this.enoceanID, ba);
			}
			break;
		case 0x01:
			// Cleared before sending, so only a report that arrives after this request can end the
			// wait below.
			this.configReceived = false;
			ba[5] = 0x01;
			ba[6] = 0x00;
			if (this.active) {
				AirConfig.sendRemote(this.enoceanID, ba);
	      final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						// The deadline counts from lastReceivedTime, which both apply methods
						// reset. For example, a report at 2.5 seconds moves the end from 3 seconds
						// to 5.5 seconds.
						lastReceivedTime = System.currentTimeMillis();
						while (!configReceived && (lastReceivedTime+3000) > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Polling stops either when FF-FF-FF arrives or after three quiet seconds;
						// only the second case shows the error dialog.
						if (!configReceived) {
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), 
							language.getProperty("MES_Dimmer.NoConfigData.Text"), 
							language.getProperty("MES_Dimmer.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};
				// The first window in Window.getWindows owns the dialog, and the worker is started
				// only after the dialog has been created around it.
				ProgressDialog<Void, Integer> g = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Dimmer.ReqConfigData.Title"), task, false);
				g.setImage(SensorIcons.getOemSoftwareIcon());
				task.execute();
			} else {
				// Unlike codes 0x02, 0x03, 0x04 and 0xAA, code 0x01 goes to setOrgByte even while
				// wrongCode is set.
				setOrgByte(0x01);
			}
			break;
		case 0x02:
			ba[5] = 0x02;
			ba[6] = 0x00;
			if (this.active) {
				AirConfig.sendRemote(this.enoceanID, ba);
			} else if (!this.wrongCode) {
				setOrgByte(0x02);
			}
			break;
		case 0x03:
			ba[5] = 0x03;
			ba[6] = 0x00;
			if (this.active) {
				AirConfig.sendRemote(this.enoceanID, ba);
			} else if (!this.wrongCode) {
				setOrgByte(0x03);
			}
			break;
		case 0x04:
			ba[5] = 0x04;
			// messageType must have been set beforehand with setActivityState; it is cast to one
			// byte.
			ba[6] = (byte)this.messageType;
			if (this.active) {
				AirConfig.sendRemote(this.enoceanID, ba);
			} else if (!this.wrongCode) {
				setOrgByte(0x04);
			}
			break;
		case 0xAA:
			ba[5] = (byte)0xAA;
			ba[6] = (byte)this.messageType;
			if (this.active) {
				// Copied into a final local so the worker keeps the value it started with. A value
				// of 5 keeps the dialog up for 5000 ms, and 0 ends the loop at once.
				final int finalInt = this.messageType;
				AirConfig.sendRemote(this.enoceanID, ba);
				final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);
						long starttime = System.currentTimeMillis();
						while ( (starttime+(finalInt*1000)) > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> g = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Dimmer.IdentDevice.Title"), task, false);
				g.setImage(SensorIcons.getOemSoftwareIcon());
				task.execute();
			} else if (!this.wrongCode) {
				setOrgByte(0xAA);
			}
			break;
		case 0xFA:
			ba[5] = (byte)0xFA;
			ba[6] = 0x00;
			// Sent whatever the session state, with no learn fallback.
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 0xFF:
			// messageType 0 to 3 picks the kind of identification request, each with the same two
			// byte arguments; any other value sends nothing.
			switch (this.messageType) {
			case 0x00:
				RemoteIdentification.requestIdentification((byte)48, (byte)41);
				break;
			case 0x01:
				RemoteIdentification.requestIdentificationSweep((byte)48, (byte)41);
				break;
			case 0x02:
				RemoteIdentification.requestIdentificationRssi((byte)48, (byte)41);
				break;
			case 0x03:
				RemoteIdentification.requestIdentificationMinutes((byte)48, (byte)41);
				break;
			}
			break;
		}
	}
	
	/**
	 * Opens a session by sending a 16-byte learn request; a worker then waits for the device and
	 * continues the caller's request. argCallerID is the command code to replay, 0xFF to resume
	 * sendConfiguration, or -1 to stop once the session is open. Each call shows its own progress
	 * dialog and starts its own worker.
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {
		// Cleared before sending, so a wrongCode left over from an earlier attempt does not end
		// the new wait at once.
		this.wrongCode = false;
		byte[] ba = new byte[16];
		ba[0] = 0x02;
		ba[1] = 0x21;
		ba[2] = 0x00;
		ba[3] = 0x29;
		ba[4] = 0x00;
		// Byte 5 is random except for bit 7, which is cleared for the -1 instance and set for any
		// real ID.
		int settings = (byte)ByteUtils.randomInt(127);
		if (this.enoceanID == -1) {
			settings = ByteUtils.clearBit(settings, 7);
		} else {
			settings = ByteUtils.setBit(settings, 7);
		}
		ba[5] = (byte)settings;
		// With all three keys zero, bytes 6 to 15 are all random. Otherwise two bytes from each
		// key sit at fixed offsets (key2 at 6 and 7, key3 at 9 and 10, key1 at 13 and 14), with
		// random bytes at 8, 11, 12 and 15.
		if (this.key1==0&&this.key2==0&&this.key3==0) {
			for (int i=0;i<10;i++)
				ba[i+6] = (byte)ByteUtils.randomInt(255);
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(this.key2, 3);
			ba[6] = configCodeArray[0];
			ba[7] = configCodeArray[1];
			ba[8] = (byte)ByteUtils.randomInt(255);
			
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key3, 1);
			ba[9] = configCodeArray[0];
			ba[10] = configCodeArray[1];
			ba[11]= (byte)ByteUtils.randomInt(255);
			ba[12]= (byte)ByteUtils.randomInt(255);
			
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key1, 6);
			ba[13] = configCodeArray[0];
			ba[14] = configCodeArray[1];
			ba[15]= (byte)ByteUtils.randomInt(255);
		}
		// Sent before the worker starts, so the wait below is measured from just after the
		// request.
		AirConfig.sendRemote(this.enoceanID, ba);
		final int callerID = argCallerID;
		final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() {
				long starttime = System.currentTimeMillis();
				// The -1 instance gets no reply to wait for, so the worker shows two fixed
				// three-second phases. Only a 0xFF caller continues, with sendConfiguration(true),
				// which uploads only if active was set in the meantime and otherwise records
				// status 2.
				if (enoceanID == -1) {
					firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					while ( (starttime+3000 ) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					// The second phase restarts the clock for another three seconds under the
					// second text.
					starttime = System.currentTimeMillis();
					while ( (starttime+3000 ) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					switch (callerID) {
						case 0xFF:
							sendConfiguration(true);
							break;
					}
				} else {
					firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					// Waits up to ten seconds for active and leaves early if wrongCode is set.
					while ( !active && !wrongCode && (starttime+10000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// On success the original request is replayed now that active is true. 0xFF
					// resumes sendConfiguration(false), -1 ends here, and any other code goes back
					// into setTstatOperation. That re-entry does not loop, because
					// setTstatOperation only calls setOrgByte again while active is false.
					if (active) {
						switch (callerID) {
							case 0xFF:
								sendConfiguration(false);
								break;
							case -1:
								break;
							default:
								setTstatOperation(callerID);
								break;
						}
					} else {
						// On timeout or wrongCode, the pending request is dropped and the upload
						// status becomes 2, even when the caller was not an upload.
						configurationStatus = 2;
					}				
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> g = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Dimmer.SetLRNMode.Title"), task, false);
		g.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	/**
	 * Decodes a configuration dump. Byte offsets must match the encoder in sendConfiguration. Any
	 * exception, e.g. a frame too short for index 55, is caught and shown as invalid configuration
	 * data; fields assigned before the failure keep their new values.
	 */
	public final void applyConfigMessage(SensorMessage argMessage) {
		// Recorded first, so the 0x01 worker's quiet-time deadline moves even if decoding then
		// fails.
		this.lastReceivedTime = System.currentTimeMillis();
		this.lastMessage = argMessage;
		try {
			int settings = 0;
			// Byte 5 is the level that goes with powerFailureON. Bits 0 and 1 of byte 6, read
			// next, are ignored.
			this.powerFailureON_value = (argMessage.getData()[5] & 0xFF);
	
			settings	= (argMessage.getData()[6] & 0xFF);
			// Byte 6 carries six option bits, 2 to 7, in the same positions that sendConfiguration
			// writes.
			this.cmdAck = ByteUtils.testBit(settings, 2);
			this.dwnCtrl = ByteUtils.testBit(settings, 3);
			this.dbl_push = ByteUtils.testBit(settings, 4);
			this.revOp = ByteUtils.testBit(settings, 5);
			this.tripleClick = ByteUtils.testBit(settings, 6);
			this.mtn_auto_on = ByteUtils.testBit(settings, 7);
			
			settings = 	(argMessage.getData()[7] & 0xFF);
			// Byte 7 holds the on triggers and byte 8 the off triggers, bits 0 to 4 each. all_on
			// and all_off are not in the frame and keep their values.
			this.wdw_sensor_on = ByteUtils.testBit(settings, 0);
			this.occ_sensor_on = ByteUtils.testBit(settings, 1);
			this.lux_sensor_on = ByteUtils.testBit(settings, 2);
			this.keycard_on = ByteUtils.testBit(settings, 3);
			this.switch_on = ByteUtils.testBit(settings, 4);	
			
			settings= 	(argMessage.getData()[8] & 0xFF);
			this.wdw_sensor_off = ByteUtils.testBit(settings, 0);
			this.occ_sensor_off = ByteUtils.testBit(settings, 1);
			this.lux_sensor_off = ByteUtils.testBit(settings, 2);
			this.keycard_off = ByteUtils.testBit(settings, 3);
			this.switch_off = ByteUtils.testBit(settings, 4);
			
			this.on_timer = (argMessage.getData()[9] & 0xFF);	
			this.off_timer = (argMessage.getData()[10] & 0xFF);
			
			// Repeater level: bit 1 alone gives 1, bits 0 and 1 give 2, and bit 1 clear gives 0
			// whatever bit 0 holds. This is the inverse of the encoding in sendConfiguration.
			settings= (argMessage.getData()[11] & 0xFF);
			if (ByteUtils.testBit(settings, 1)) {
				if (ByteUtils.testBit(settings, 0)) {
					this.repeater = 2;
				} else {
					this.repeater = 1;
				}
			} else {
				this.repeater = 0;
			}
			this.powerFailureON = ByteUtils.testBit(settings, 2);
			// Bits 3 to 6 pick the divider, and the lowest set bit wins. With none of them set,
			// lux_divider keeps its earlier value instead of returning to 1.
			if (ByteUtils.testBit(settings, 3)) {
				this.lux_divider = 2;
			} else if (ByteUtils.testBit(settings, 4)) {
				this.lux_divider = 4;
			} else if (ByteUtils.testBit(settings, 5)) {
				this.lux_divider = 116;
			} else if (ByteUtils.testBit(settings, 6)) {
				this.lux_divider = 232;
			}
			this.ignoreONOFF = ByteUtils.testBit(settings, 7);
			
			// A byte of 15 gives 1.5 V, and a byte of 20 at index 13 gives 10.0 minus 2.0, which
			// is 8.0.
			this.zero_volt_offset = (argMessage.getData()[12] & 0xFF)/10.0;
			this.ten_volt_offset = 10.0 - (argMessage.getData()[13] & 0xFF)/10.0;
			
			this.dp_off_timer = (argMessage.getData()[14] & 0xFF);
			this.dp_add_time = (argMessage.getData()[15] & 0xFF);
			this.manualRamp = (argMessage.getData()[16] & 0xFF);
			// Lux bytes are multiplied by the divider decoded from byte 11, so byte 11 must be
			// read first. A byte of 150 with divider 4 gives 600.
			this.on_lux = (argMessage.getData()[17] & 0xFF)*this.lux_divider;
			this.lux_on_timer = (argMessage.getData()[18] & 0xFF);
			this.off_lux = (argMessage.getData()[19] & 0xFF)*this.lux_divider;
			this.lux_off_timer = (argMessage.getData()[20] & 0xFF);

			this.rampUP_speed = (argMessage.getData()[21] & 0xFF);
			this.rampDOWN_speed = (argMessage.getData()[22] & 0xFF);
			this.lightON_value = (argMessage.getData()[23] & 0xFF);
			this.mtn_sensor_off_timer = (argMessage.getData()[24] & 0xFF);
			this.tc_return_timer = (argMessage.getData()[25] & 0xFF);
			// The step bounds use the same divider as on_lux and off_lux; the other four values of
			// each step are taken as they are.
			this.s1_from = (argMessage.getData()[26] & 0xFF)*this.lux_divider;
			this.s1_to = (argMessage.getData()[27] & 0xFF)*this.lux_divider;
			this.s1_percentage = (argMessage.getData()[28] & 0xFF);
			this.s1_rs_up = (argMessage.getData()[29] & 0xFF);
			this.s1_rs_down = (argMessage.getData()[30] & 0xFF);
			this.s1_delay = (argMessage.getData()[31] & 0xFF);
			this.s2_from = (argMessage.getData()[32] & 0xFF)*this.lux_divider;
			this.s2_to = (argMessage.getData()[33] & 0xFF)*this.lux_divider;
			this.s2_percentage = (argMessage.getData()[34] & 0xFF);
			this.s2_rs_up = (argMessage.getData()[35] & 0xFF);
			this.s2_rs_down = (argMessage.getData()[36] & 0xFF);
			this.s2_delay = (argMessage.getData()[37] & 0xFF);
			this.s3_from = (argMessage.getData()[38] & 0xFF)*this.lux_divider;
			this.s3_to = (argMessage.getData()[39] & 0xFF)*this.lux_divider;
			this.s3_percentage = (argMessage.getData()[40] & 0xFF);
			this.s3_rs_up = (argMessage.getData()[41] & 0xFF);
			this.s3_rs_down = (argMessage.getData()[42] & 0xFF);
			this.s3_delay = (argMessage.getData()[43] & 0xFF);
			this.s4_from = (argMessage.getData()[44] & 0xFF)*this.lux_divider;
			this.s4_to = (argMessage.getData()[45] & 0xFF)*this.lux_divider;
			this.s4_percentage = (argMessage.getData()[46] & 0xFF);
			this.s4_rs_up = (argMessage.getData()[47] & 0xFF);
			this.s4_rs_down = (argMessage.getData()[48] & 0xFF);
			this.s4_delay = (argMessage.getData()[49] & 0xFF);
			this.s5_from = (argMessage.getData()[50] & 0xFF)*this.lux_divider;
			this.s5_to = (argMessage.getData()[51] & 0xFF)*this.lux_divider;
			this.s5_percentage = (argMessage.getData()[52] & 0xFF);
			this.s5_rs_up = (argMessage.getData()[53] & 0xFF);
			this.s5_rs_down = (argMessage.getData()[54] & 0xFF);
			this.s5_delay = (argMessage.getData()[55] & 0xFF);
			// Only frames longer than 56 bytes carry the unoccupied level and the four scene
			// values; shorter dumps leave those fields unchanged.
			if (argMessage.getDataLength() > 56) {
				this.unocc_dimm_value = (argMessage.getData()[56] & 0xFF);
				this.firstC_value = (argMessage.getData()[57] & 0xFF);
				this.secondC_value = (argMessage.getData()[58] & 0xFF);
				this.thirdC_value = (argMessage.getData()[59] & 0xFF);
				this.fourthC_value = (argMessage.getData()[60] & 0xFF);
			}
			// A hidden device still updates its fields; only the page refresh is skipped.
			if (!this.visible) {
				return;
			}
			AirConfig.refreshPage();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), 
									language.getProperty("MES_Dimmer.InvalidConfigData.Text"), 
									language.getProperty("MES_Dimmer.InvalidConfigData.Title"), 
									JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Handles one learn report. Byte 12 is the slot and byte 13 the flag byte, the same positions
	 * that sendConfiguration writes in its per-sensor frame. Profile FF-FF-FF, in either letter
	 * case, only marks the end of a dump; any other profile adds a new Sensor whose type is
	 * decoded from the flags.
	 */
	public final void applySensorMessage(SensorMessage argMessage, String argProfile, long argEnOceanID) {
		this.lastReceivedTime = System.currentTimeMillis();
		int settings = (argMessage.getData()[13] & 0xFF);
		int priority = (argMessage.getData()[12] & 0xFF);
		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			this.configReceived = true;
		} else {
			// Bit 1 is the shared type flag. For the rocker profiles, bits 5 and 6 refine it.
			boolean tempSensorType = ByteUtils.testBit(settings, 1);
			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02")) {
				Sensor s;
				s = new Sensor(argEnOceanID, argProfile);
				boolean tempChannel = ByteUtils.testBit(settings, 5);
				boolean tempButton = ByteUtils.testBit(settings, 6);
				// With bit 1 clear, bit 5 decides: clear gives 0 and set gives 1. With bit 1 set,
				// bits 5 and 6 both set give 2, bit 5 alone gives 3, bit 6 alone gives 4, and
				// neither gives 5. For example, flags 0x62 (bits 1, 5 and 6) give type 2.
				if (!tempSensorType) {
					if (!tempChannel) {
						s.setSensorType(0);
					} else {
						s.setSensorType(1);
					}
				} else if (tempChannel && !tempButton) {
					s.setSensorType(3);
				} else if (tempChannel && tempButton) {
					s.setSensorType(2);
				} else if (!tempChannel && !tempButton) {
					s.setSensorType(5);
				} else if (!tempChannel && tempButton) {
					s.setSensorType(4);
				}
				addSensor(priority, s);
			} else if (argProfile.equals("F6-04-01")) {
				// Bit 3 marks type 1; sendConfiguration sets the same bit for type 1 of F6-04
				// profiles.
				boolean tempTypeB = ByteUtils.testBit(settings, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempTypeB) {
					s.setSensorType(1);
				} else {
					s.setSensorType(0);
				}
				addSensor(priority, s);
			} else if (argProfile.equals("F6-10-00")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				addSensor(priority, s);
			} else if (argProfile.equals("D5-00-01")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempSensorType) {
					s.setSensorType(1);
				}
				addSensor(priority, s);
			} else if (argProfile.startsWith("A5-07")) {
				boolean tempOccType = ByteUtils.testBit(settings, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempOccType) {
					s.setSensorType(1);
				}
				addSensor(priority, s);
			} else {
				// Other profiles, A5-02 included, keep the type a new Sensor starts with, so bit 1
				// is not read back for them.
				addSensor(priority, new Sensor(argEnOceanID, argProfile));
			}
		}
		// addSensor already refreshes a visible device, so this refresh is what covers the
		// FF-FF-FF report, which adds no sensor.
		if (this.configReceived && this.visible)

		{ AirConfig.refreshPage(); }
	}
	
	public final Vector<Sensor> getLearnedDevices() {
		return this.learnedDevices;
	}

	/**
	 * Places the sensor at its reported slot. A slot at or past the end appends, and a slot inside
	 * the list inserts and shifts later entries up. With three entries, slot 5 lands at index 3
	 * and slot 1 at index 1. Nothing checks for a sensor already in the list, so a repeated report
	 * adds it again.
	 */
	private void addSensor(final int priority, final Sensor argSensor) {
		if (priority >= this.learnedDevices.size()) {
			this.learnedDevices.add(argSensor);
		} else {
			this.learnedDevices.add(priority, argSensor);
		}
		if (this.visible) {
			AirConfig.refreshPage();
		}
	}
	
	/**
	 * Empties the list in place, so any instance that shares this Vector through copyFrom or clone
	 * also sees it empty.
	 */
	public final void clearSensors() {
		this.learnedDevices.removeAllElements();
	}

	/**
	 * Copies every saved setting, version and keys included, from another Dimmer; the ID, names,
	 * session flags, counters and timer stay as they are. Casting any other SensorView type throws
	 * ClassCastException.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		Dimmer dev = (Dimmer)argSmartDevice;
		// Skipped when the source version is 0. Otherwise a different version asks first: answer 1
		// (No) leaves this device untouched, while closing the dialog returns -1 and the copy goes
		// ahead.
		if (dev.version!=0L&&this.version != dev.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1) { return; }
		}
		// Taking over the version can switch sendConfiguration to the other frame layout.
		this.version = dev.version;	
		this.on_timer = dev.on_timer;
		this.off_timer = dev.off_timer;
		this.on_lux = dev.on_lux;
		this.off_lux = dev.off_lux;
		this.lux_on_timer = dev.lux_on_timer;
		this.lux_off_timer = dev.lux_off_timer;
		this.zero_volt_offset = dev.zero_volt_offset;
		this.ten_volt_offset = dev.ten_volt_offset;
		this.manualRamp = dev.manualRamp;
		this.key1 = dev.key1;
		this.key2 = dev.key2;
		this.key3 = dev.key3;
		this.dp_add_time = dev.dp_add_time;
		this.dp_off_timer = dev.dp_off_timer;
		this.rampUP_speed = dev.rampUP_speed;
		this.rampDOWN_speed = dev.rampDOWN_speed;
			
		this.s1_from = dev.s1_from;
		this.s1_to = dev.s1_to;
		this.s1_percentage = dev.s1_percentage;
		
		this.s2_from = dev.s2_from;
		this.s2_to = dev.s2_to;
		this.s2_percentage = dev.s2_percentage;
		
		this.s3_from = dev.s3_from;
		this.s3_to = dev.s3_to;
		this.s3_percentage = dev.s3_percentage;
		
		this.s4_from = dev.s4_from;
		this.s4_to = dev.s4_to;
		this.s4_percentage = dev.s4_percentage;
		
		this.s5_from = dev.s5_from;
		this.s5_to = dev.s5_to;
		this.s5_percentage = dev.s5_percentage;
		
		this.s1_rs_up = dev.s1_rs_up;
		this.s2_rs_up = dev.s2_rs_up;
		this.s3_rs_up = dev.s3_rs_up;
		this.s4_rs_up = dev.s4_rs_up;
		this.s5_rs_up = dev.s5_rs_up;
		
		this.s1_rs_down = dev.s1_rs_down;
		this.s2_rs_down = dev.s2_rs_down;
		this.s3_rs_down = dev.s3_rs_down;
		this.s4_rs_down = dev.s4_rs_down;
		this.s5_rs_down = dev.s5_rs_down;
		
		this.s1_delay = dev.s1_delay;
		this.s2_delay = dev.s2_delay;
		this.s3_delay = dev.s3_delay;
		this.s4_delay = dev.s4_delay;
		this.s5_delay = dev.s5_delay;
		
		this.tc_return_timer = dev.tc_return_timer;
		this.mtn_sensor_off_timer = dev.mtn_sensor_off_timer;
		this.lux_divider = dev.lux_divider;
		this.channel_ammount = dev.channel_ammount;
		this.unocc_dimm_value = dev.unocc_dimm_value;
		this.firstC_value = dev.firstC_value;	
		this.secondC_value = dev.secondC_value;	
		this.thirdC_value = dev.thirdC_value;	
		this.fourthC_value = dev.fourthC_value;
		
		this.keycard_on = dev.keycard_on;
		this.all_on = dev.all_on;
		this.lux_sensor_on = dev.lux_sensor_on;
		this.occ_sensor_on = dev.occ_sensor_on;
		this.wdw_sensor_on = dev.wdw_sensor_on;
		this.switch_on = dev.switch_on;
		this.keycard_off = dev.keycard_off;
		this.all_off = dev.all_off;
		this.wdw_sensor_off = dev.wdw_sensor_off;
		this.occ_sensor_off = dev.occ_sensor_off;
		this.lux_sensor_off = dev.lux_sensor_off;
		this.switch_off = dev.switch_off;
		this.dwnCtrl = dev.dwnCtrl;
		this.cmdAck = dev.cmdAck;
		this.dbl_push = dev.dbl_push;
		this.revOp = dev.revOp;
		this.tripleClick = dev.tripleClick;
		this.mtn_off = dev.mtn_off;
		this.mtn_auto_on = dev.mtn_auto_on;
		this.ignoreONOFF = dev.ignoreONOFF;
		this.lightON_value = dev.lightON_value;
		this.repeater = dev.repeater;
		this.powerFailureON = dev.powerFailureON;
		this.powerFailureON_value = dev.powerFailureON_value;
		// With argCopySensors false the sensors are left alone. With argAddSensors true the other
		// list's Sensor objects are appended; otherwise both instances share one Vector from then
		// on.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < dev.learnedDevices.size(); i++) {
					this.learnedDevices.add(dev.learnedDevices.get(i));
				}
			} else {
				this.learnedDevices = dev.learnedDevices;
			}
		}
	}

	/**
	 * Uploads the settings and the learned sensors. Without a session and without argSkipSetToLRN,
	 * it goes through setOrgByte(0xFF), which calls back with false once active is set. With the
	 * flag but no session, it records status 2 at once and sends nothing.
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// A preset held in dimmerPreset overwrites this device's settings and appends its sensors
		// before every upload. setSelected(false) clears that preset.
		if (DeviceMessageDispatcher.dimmerPreset != null) { this.copyFrom(DeviceMessageDispatcher.dimmerPreset, true, true); }
		// The backup is written before anything is sent and before the divider may change, so it
		// holds the values at the start, including any preset just applied.
		if (AppSettings.projectPath != null) { XmlFiles.writeToFolder(this, AppSettings.projectPath + "/Dimmer", "0x" + getIdString() + ".xml"); }
		// The two branches differ in frame length, key positions, scene bytes, divider choice and
		// rounding of the voltage offsets; the sending, waiting and acknowledgement logic is the
		// same.
		if (this.version > 335544320L) {
			// Status 0 marks an upload in progress until the worker or an early exit sets 1 or 2.
			this.configurationStatus = 0;
			if (this.active || argSkipSetToLRN) {
				if (this.active) {
					// The counters are reset on the calling thread before the worker starts, so
					// only acknowledgements counted from here on are compared.
					this.sentCount = 0;
					this.ackCount = 0;
					this.configAcked = false;
				    final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
						@Override
						protected Void doInBackground() {
							int tempInt = 0;	
							// Settings frame: the header with command 0x01 at byte 4, then one
							// byte per setting at fixed offsets that applyConfigMessage reads
							// back.
							byte[] cfgMSG = new byte[64];
							byte[] lrnMSG = new byte[14];
							cfgMSG[0] = 0x02;
							cfgMSG[1] = 0x21;
							cfgMSG[2] = 0x00;
							cfgMSG[3] = 0x29;
							cfgMSG[4] = 0x01;
							cfgMSG[5] = (byte)powerFailureON_value;
							tempInt = 0;						
							if (cmdAck) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (dwnCtrl) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (dbl_push) { tempInt = ByteUtils.setBit(tempInt, 4); }
							if (revOp) { tempInt = ByteUtils.setBit(tempInt, 5); }
							if (tripleClick) { tempInt = ByteUtils.setBit(tempInt, 6); }
							if (mtn_auto_on) { tempInt = ByteUtils.setBit(tempInt, 7); }
							cfgMSG[6] = (byte)tempInt;				
							tempInt = 0;		
							if (wdw_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 0); }
							if (occ_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 1); }
							if (lux_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (keycard_on) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (switch_on) { tempInt = ByteUtils.setBit(tempInt, 4); }
							cfgMSG[7] = (byte)tempInt;				
							tempInt = 0;			
							if (wdw_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 0); }
							if (occ_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 1); }
							if (lux_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (keycard_off) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (switch_off) { tempInt = ByteUtils.setBit(tempInt, 4); }
							cfgMSG[8] = (byte)tempInt;	
							cfgMSG[9] = (byte)on_timer; 
							cfgMSG[10] = (byte)off_timer;
							tempInt = 0;
							// Example for byte 11: repeater 2, powerFailureON true, divider 4 and
							// ignoreONOFF false give bits 0, 1, 2 and 4, which is 0x17.
							// applyConfigMessage decodes 0x17 back to the same four values.
							switch (repeater) {
								case 0:
									tempInt = ByteUtils.clearBit(tempInt, 0);
									tempInt = ByteUtils.clearBit(tempInt, 1);
									break;
								case 1:
									tempInt = ByteUtils.clearBit(tempInt, 0);
									tempInt = ByteUtils.setBit(tempInt, 1);
									break;
								case 2:
									tempInt = ByteUtils.setBit(tempInt, 0);
									tempInt = ByteUtils.setBit(tempInt, 1);
									break;
							}
							if (powerFailureON) { tempInt = ByteUtils.setBit(tempInt, 2); }
							// Picks the smallest divider that fits the largest step bound into one
							// byte, since each threshold is 255 times the next smaller divider. A
							// largest bound of 800 is above 510 and at most 1020, so the divider
							// is 4 and 800 goes out as 200. Only the ten step bounds count here;
							// on_lux and off_lux use whatever divider is chosen.
							int biggestValue = 0;
							if (s1_from > 0) { biggestValue = s1_from; }
							if (s1_to > biggestValue) { biggestValue = s1_to; }
							if (s2_from > biggestValue) { biggestValue = s2_from; }
							if (s2_to > biggestValue) { biggestValue = s2_to; }
							if (s3_from > biggestValue) { biggestValue = s3_from; }
							if (s3_to > biggestValue) { biggestValue = s3_to; }
							if (s4_from > biggestValue) { biggestValue = s4_from; }
							if (s4_to > biggestValue) { biggestValue = s4_to; }
							if (s5_from > biggestValue) { biggestValue = s5_from; }
							if (s5_to > biggestValue) { biggestValue = s5_to; }
							// A largest bound of 255 or less leaves lux_divider as it was, for
							// example 4 from an earlier dump, rather than resetting it. Any new
							// divider is stored in the field, so the next XML save keeps it.
							if (biggestValue > 29580) {
								lux_divider = 232;
							} else if (biggestValue > 1020) {
								lux_divider = 116;
							} else if (biggestValue > 510) {
								lux_divider = 4;
							} else if (biggestValue > 255) {
								lux_divider = 2;
							}
							switch (lux_divider) {
								case 2:
									tempInt = ByteUtils.setBit(tempInt, 3);
									break;
								case 4:
									tempInt = ByteUtils.setBit(tempInt, 4);
									break;
								case 116:
									tempInt = ByteUtils.setBit(tempInt, 5);
									break;
								case 232:
									tempInt = ByteUtils.setBit(tempInt, 6);
									break;
							}
							if (ignoreONOFF) { tempInt = ByteUtils.setBit(tempInt, 7); }
							cfgMSG[11] = (byte)tempInt;
							// Rounded to tenths, so 1.46 goes out as 15.
							tempInt = (int)Math.round(zero_volt_offset*10);
							cfgMSG[12] = (byte)tempInt;
							tempInt = (int)Math.round((10.0 - ten_volt_offset)*10);
							cfgMSG[13] = (byte)tempInt;							
							cfgMSG[14] = (byte)dp_off_timer; 
							cfgMSG[15] = (byte)dp_add_time;
							cfgMSG[16] = (byte)manualRamp; 
							// Integer division truncates, so an on_lux of 601 with divider 4 goes
							// out as 150 and reads back as 600. Zero or negative values go out as
							// 0.
							if (on_lux > 0) {
								cfgMSG[17] = (byte)(on_lux / lux_divider);
							} else {
								cfgMSG[17] = (byte)0;
							}							
							cfgMSG[18] = (byte)lux_on_timer;
							if (off_lux > 0) {
								cfgMSG[19] = (byte)(off_lux / lux_divider);
							} else {
								cfgMSG[19] = (byte)0;
							}							
							cfgMSG[20] = (byte)lux_off_timer; 
							cfgMSG[21] = (byte)rampUP_speed; 
							cfgMSG[22] = (byte)rampDOWN_speed;  
							cfgMSG[23] = (byte)lightON_value;  
							cfgMSG[24] = (byte)mtn_sensor_off_timer;  
							cfgMSG[25] = (byte)tc_return_timer;  
							if (s1_from > 0) {
								cfgMSG[26] = (byte)(s1_from / lux_divider);
							} else {
								cfgMSG[26] = (byte)0;
							}								
							if (s1_to > 0) {
								cfgMSG[27] = (byte)(s1_to / lux_divider);
							} else {
								cfgMSG[27] = (byte)0;
							}								
							cfgMSG[28] = (byte)s1_percentage;  
							cfgMSG[29] = (byte)s1_rs_up;  
							cfgMSG[30] = (byte)s1_rs_down;  
							cfgMSG[31] = (byte)s1_delay;  
							if (s2_from > 0) {
								cfgMSG[32] = (byte)(s2_from / lux_divider);
							} else {
								cfgMSG[32] = (byte)0;
							}								
							if (s2_to > 0) {
								cfgMSG[33] = (byte)(s2_to / lux_divider);
							} else {
								cfgMSG[33] = (byte)0;
							}								
							cfgMSG[34] = (byte)s2_percentage;
							cfgMSG[35] = (byte)s2_rs_up;
							cfgMSG[36] = (byte)s2_rs_down;
							cfgMSG[37] = (byte)s2_delay;
							if (s3_from > 0) {
								cfgMSG[38] = (byte)(s3_from / lux_divider);
							} else {
								cfgMSG[38] = (byte)0;
							}								
							if (s3_to > 0) {
								cfgMSG[39] = (byte)(s3_to / lux_divider);
							} else {
								cfgMSG[39] = (byte)0;
							}								
							cfgMSG[40] = (byte)s3_percentage;
							cfgMSG[41] = (byte)s3_rs_up; 
							cfgMSG[42] = (byte)s3_rs_down; 
							cfgMSG[43] = (byte)s3_delay; 
							if (s4_from > 0) {
								cfgMSG[44] = (byte)(s4_from / lux_divider);
							} else {
								cfgMSG[44] = (byte)0;
							}								
							if (s4_to > 0) {
								cfgMSG[45] = (byte)(s4_to / lux_divider);
							} else {
								cfgMSG[45] = (byte)0;
							}								
							cfgMSG[46] = (byte)s4_percentage;
							cfgMSG[47] = (byte)s4_rs_up; 
							cfgMSG[48] = (byte)s4_rs_down;  
							cfgMSG[49] = (byte)s4_delay;
							if (s5_from > 0) {
								cfgMSG[50] = (byte)(s5_from / lux_divider);
							} else {
								cfgMSG[50] = (byte)0;
							}								
							if (s5_to > 0) {
								cfgMSG[51] = (byte)(s5_to / lux_divider);
							} else {
								cfgMSG[51] = (byte)0;
							}								
							cfgMSG[52] = (byte)s5_percentage;
							cfgMSG[53] = (byte)s5_rs_up;  
							cfgMSG[54] = (byte)s5_rs_down;
							cfgMSG[55] = (byte)s5_delay;  
							// Bytes 56 to 60 exist only in this layout, and the keys follow at 61
							// to 63.
							cfgMSG[56] = (byte)unocc_dimm_value; 
							cfgMSG[57] = (byte)firstC_value;	
							cfgMSG[58] = (byte)secondC_value;	
							cfgMSG[59] = (byte)thirdC_value;	
							cfgMSG[60] = (byte)fourthC_value;
							cfgMSG[61] = (byte)key3;
							cfgMSG[62] = (byte)key2;
							cfgMSG[63] = (byte)key1;
							
							firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text1"));
							// Progress runs from 1 for the settings frame up to i + 3 for each
							// sensor, within the maximum of 3 plus the list size set before the
							// worker starts.
							firePropertyChange("progress", null, 1);
							AirConfig.sendRemote(enoceanID, cfgMSG);
							try {
								Thread.sleep(3*1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							
							// Per-sensor frame: the header with command 0x03, then three profile
							// bytes, four ID bytes, the slot and the flag byte.
							lrnMSG[0] = 0x02;
							lrnMSG[1] = 0x21;
							lrnMSG[2] = 0x00;
							lrnMSG[3] = 0x29;
							lrnMSG[4] = 0x03;
							for (int i=0;i<learnedDevices.size();i++) {
								boolean send = true;
								tempInt = 0;
								// A 4BS entry is not sent, but its index still counts, so the slot
								// numbers after it skip that index.
								if (learnedDevices.get(i).getProfile().equals("4BS")) {
									send = false;
								} else {
									// The flag bits set here are the ones applySensorMessage
									// decodes; bit 7 is added below for reversed operation.
									if (learnedDevices.get(i).getProfile().startsWith("A5-02")) 					{
										switch (learnedDevices.get(i).getSensorType()) {
											case 1: {
												tempInt = ByteUtils.setBit(tempInt, 1);
												break;
											}
										}
									} else if (
											learnedDevices.get(i).getProfile().startsWith("F6-02") || 
											learnedDevices.get(i).getProfile().startsWith("F6-03")) {
										// Type to flags for rocker profiles: 1 sets bit 5; 2 sets
										// bits 1, 5 and 6; 3 sets bits 1 and 5; 4 sets bits 1 and
										// 6; 5 sets bit 1; 0 sets nothing.
										switch (learnedDevices.get(i).getSensorType()) {
													case 5:
													tempInt = ByteUtils.setBit(tempInt, 1);
													tempInt = ByteUtils.clearBit(tempInt, 5);
													break;
												case 1:
													tempInt = ByteUtils.setBit(tempInt, 5);
													break;
												case 3:
													tempInt = ByteUtils.setBit(tempInt, 1);
													tempInt = ByteUtils.setBit(tempInt, 5);
													break;
												case 2:
													tempInt = ByteUtils.setBit(tempInt, 1);
													tempInt = ByteUtils.setBit(tempInt, 5);
													tempInt = ByteUtils.setBit(tempInt, 6);
													break;
												case 4:
													tempInt = ByteUtils.setBit(tempInt, 1);
													tempInt = ByteUtils.setBit(tempInt, 6); 
													break;
												}
									} else if (learnedDevices.get(i).getProfile().startsWith("D5-00")) 			{
										switch (learnedDevices.get(i).getSensorType()) {
											case 1: {
												tempInt = ByteUtils.setBit(tempInt, 1);
												break;
											}
										}
									} else if (learnedDevices.get(i).getProfile().startsWith("F6-04")) {
										switch (learnedDevices.get(i).getSensorType()) {
											case 0:
												tempInt = ByteUtils.clearBit(tempInt, 3);
												break;
											case 1:	
												tempInt = ByteUtils.setBit(tempInt, 3);
												break;
										}
									} else if (learnedDevices.get(i).getProfile().startsWith("A5-07")) {
										switch (learnedDevices.get(i).getSensorType()) {
											case 0:
												tempInt = ByteUtils.clearBit(tempInt, 3);
												break;
											case 1:	
												tempInt = ByteUtils.setBit(tempInt, 3);
												break;
										}
									}
									// The profile text is parsed as three hex pairs, so A5-07-01
									// gives 0xA5, 0x07 and 0x01. Text not in that form throws here
									// and the worker stops.
									lrnMSG[5] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
									lrnMSG[6] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
									lrnMSG[7] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
								}
								// Bit 7 marks a reversed sensor for any profile.
								if (learnedDevices.get(i).isReversedOperation()) { 
									tempInt = ByteUtils.setBit(tempInt, 7);
								}
								if (send) {
									// ByteBuffer is big-endian by default, so the last four bytes
									// are the low 32 bits of the ID, highest byte first. ID
									// 0x0181A2B3 gives 01, 81, A2, B3.
									byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
									lrnMSG[8] = (byte)sensorID[4];
									lrnMSG[9] = (byte)sensorID[5];
									lrnMSG[10] = (byte)sensorID[6];
									lrnMSG[11] = (byte)sensorID[7];
									// The slot is the list index, which applySensorMessage reads
									// back as byte 12 and uses as the insert position.
									lrnMSG[12] = (byte)i;
									lrnMSG[13] = (byte)tempInt;
									firePropertyChange("progressInfo", null, new StringBuilder(String.valueOf(language.getProperty("MES_Dimmer.SendConfig.Text2"))).append(learnedDevices.get(i).getID()).toString());
									firePropertyChange("progress", null, i + 3);
									// Counted before sending, so an acknowledgement that arrives
									// quickly is matched against this frame.
									sentCount += 1;
									AirConfig.sendRemote(enoceanID, lrnMSG);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									// Skipped entries still move the progress bar forward.
									firePropertyChange("progressInfo", null, new StringBuilder(String.valueOf(language.getProperty("MES_Dimmer.SendConfig.Text3"))).append(learnedDevices.get(i).getID()).toString());
									firePropertyChange("progress", null, i + 3);
								}
							}
							// Success needs markCompleted to have been called and at least as many
							// toggleMarked calls as sensor frames sent. With four frames sent and
							// three acknowledgements, it keeps waiting.
							if (configAcked&&((sentCount-ackCount)<=0)) {
								firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text4"));
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// Command 0x00 goes out here because active is still true.
								setTstatOperation(0);
								firePropertyChange("state", null, SwingWorker.StateValue.DONE);
								configurationStatus = 1;
								return null;
							} else {
								String message = language.getProperty("MES_Dimmer.SendConfig.Text7");
								int secondsWaited = 0;
								// Grace period of at most three one-second polls, adding a dot to
								// the message each time.
								while ( (!configAcked||((sentCount-ackCount)>0)) && secondsWaited<3) {
									message += ".";
									firePropertyChange("progressInfo", null, message);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									secondsWaited++;
								}
								if (configAcked&&((sentCount-ackCount)<=0)) {
									firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text4"));
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									setTstatOperation(0);
									firePropertyChange("state", null, SwingWorker.StateValue.DONE);
									configurationStatus = 1;
									return null;
								} else {
									// The progress dialog is told the task is done before the
									// retry question appears.
									firePropertyChange("state", null, SwingWorker.StateValue.DONE);
									// Outside bulk mode the user may retry. Yes (0) calls
									// sendConfiguration(true), which uses the open session and
									// starts a new worker and dialog.
									if (!inBulkConfig) {
										if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), 
												language.getProperty("MES_Dimmer.SendConfig.Text6"), 
												language.getProperty("MES_Dimmer.SendConfig.Text5"), 
												JOptionPane.YES_NO_OPTION) == 0) {
											sendConfiguration(true);
										} else {
											configurationStatus = 2;
										}
									} else {
										configurationStatus = 2;
									}
								}
							}							
							return null;
						}
					};
					ProgressDialog<Void, Integer> g = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Dimmer.SendConfig.Title"), task, false);
					// The maximum is set before execute, so the first progress value already has
					// its range.
					g.setMax(3 + learnedDevices.size());
					g.setImage(SensorIcons.getOemSoftwareIcon());
					task.execute();
				} else {
					// argSkipSetToLRN without an open session: nothing is sent.
					configurationStatus = 2;
				}				
			} else {
				// No session yet, so setOrgByte's worker calls sendConfiguration(false) once
				// active becomes true.
				setOrgByte(0xFF);
			}
		} else {
			this.configurationStatus = 0;
			if (this.active || argSkipSetToLRN) {
				if (this.active) {
					this.sentCount = 0;
					this.ackCount = 0;
					this.configAcked = false;
					final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
						@Override
						protected Void doInBackground() {
							int tempInt = 0;
							// 59 bytes, with the same offsets as the newer layout up to index 55,
							// followed by the keys.
							byte[] cfgMSG = new byte[59];
							byte[] lrnMSG = new byte[14];
							cfgMSG[0] = 0x02;
							cfgMSG[1] = 0x21;
							cfgMSG[2] = 0x00;
							cfgMSG[3] = 0x29;
							cfgMSG[4] = 0x01;
							cfgMSG[5] = (byte)powerFailureON_value;				
							// The older layout always sets bit 1 of byte 6 in addition to the
							// option bits.
							tempInt = ByteUtils.setBit(0, 1); 
							tempInt = ByteUtils.setBit(tempInt, 1);  
							if (cmdAck) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (dwnCtrl) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (dbl_push) { tempInt = ByteUtils.setBit(tempInt, 4); }
							if (revOp) { tempInt = ByteUtils.setBit(tempInt, 5); }
							if (tripleClick) { tempInt = ByteUtils.setBit(tempInt, 6); }
							if (mtn_auto_on) { tempInt = ByteUtils.setBit(tempInt, 7); }
							cfgMSG[6] = (byte)tempInt;				
							tempInt = 0;		
							if (wdw_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 0); }
							if (occ_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 1); }
							if (lux_sensor_on) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (keycard_on) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (switch_on) { tempInt = ByteUtils.setBit(tempInt, 4); }
							cfgMSG[7] = (byte)tempInt;				
							tempInt = 0;			
							if (wdw_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 0); }
							if (occ_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 1); }
							if (lux_sensor_off) { tempInt = ByteUtils.setBit(tempInt, 2); }
							if (keycard_off) { tempInt = ByteUtils.setBit(tempInt, 3); }
							if (switch_off) { tempInt = ByteUtils.setBit(tempInt, 4); }
							cfgMSG[8] = (byte)tempInt;	
							cfgMSG[9] = (byte)on_timer;	
							cfgMSG[10] = (byte)off_timer; 
							tempInt = 0;
							switch (repeater) {
								case 0:
									tempInt = ByteUtils.clearBit(tempInt, 0);
									tempInt = ByteUtils.clearBit(tempInt, 1);
									break;
								case 1:
									tempInt = ByteUtils.clearBit(tempInt, 0);
									tempInt = ByteUtils.setBit(tempInt, 1);
									break;
								case 2:
									tempInt = ByteUtils.setBit(tempInt, 0);
									tempInt = ByteUtils.setBit(tempInt, 1);
									break;
							}
							if (powerFailureON) { tempInt = ByteUtils.setBit(tempInt, 2); }
							// This layout does not choose a divider; it uses the stored one, for
							// example from the last dump or XML file.
							switch (lux_divider) {
								case 2:
									tempInt = ByteUtils.setBit(tempInt, 3);
									break;
								case 4:
									tempInt = ByteUtils.setBit(tempInt, 4);
									break;
								case 116:
									tempInt = ByteUtils.setBit(tempInt, 5);
									break;
								case 232:
									tempInt = ByteUtils.setBit(tempInt, 6);
									break;
							}
							if (ignoreONOFF) { tempInt = ByteUtils.setBit(tempInt, 7); }
							cfgMSG[11] = (byte)tempInt;
							// Scaled by ten and cut to an integer by the cast.
							tempInt = (int)(zero_volt_offset*10);
							cfgMSG[12] = (byte)tempInt;
							tempInt = (int)((10.0 - ten_volt_offset)*10);
							cfgMSG[13] = (byte)tempInt;							
							cfgMSG[14] = (byte)dp_off_timer; // Double Push Off Timer
							cfgMSG[15] = (byte)dp_add_time;
							cfgMSG[16] = (byte)manualRamp; //Define Ramping Speeds for Manual Press
							if (on_lux > 0) {
								cfgMSG[17] = (byte)(on_lux / lux_divider);
							} else {
								cfgMSG[17] = (byte)0;
							}							
							cfgMSG[18] = (byte)lux_on_timer; // On Lux Timer
							if (on_lux > 0) {
								cfgMSG[19] = (byte)(off_lux / lux_divider);
							} else {
								cfgMSG[19] = (byte)0;
							}							
							cfgMSG[20] = (byte)lux_off_timer; //Lux Off Timer
							cfgMSG[21] = (byte)rampUP_speed; //Rampup Speed
							cfgMSG[22] = (byte)rampDOWN_speed;  //Rampdown Speed
							cfgMSG[23] = (byte)lightON_value;
							cfgMSG[24] = (byte)mtn_sensor_off_timer;  // Occ Sensor Off Timer
							cfgMSG[25] = (byte)tc_return_timer;  //Time Click Return Timer
							if (s1_from > 0) {
								cfgMSG[26] = (byte)(s1_from / lux_divider);
							} else {
								cfgMSG[26] = (byte)0;
							}								
							if (s1_to > 0) {
								cfgMSG[27] = (byte)(s1_to / lux_divider);
							} else {
								cfgMSG[27] = (byte)0;
							}								
							cfgMSG[28] = (byte)s1_percentage;
							cfgMSG[29] = (byte)s1_rs_up;  //Rampup Speed
							cfgMSG[30] = (byte)s1_rs_down;  //Rampdown Speed
							cfgMSG[31] = (byte)s1_delay;  //Timer for Actions
							if (s2_from > 0) {
								cfgMSG[32] = (byte)(s2_from / lux_divider);
							} else {
								cfgMSG[32] = (byte)0;
							}								
							if (s2_to > 0) {
								cfgMSG[33] = (byte)(s2_to / lux_divider);
							} else {
								cfgMSG[33] = (byte)0;
							}								
							cfgMSG[34] = (byte)s2_percentage;
							cfgMSG[35] = (byte)s2_rs_up;
							cfgMSG[36] = (byte)s2_rs_down;
							cfgMSG[37] = (byte)s2_delay;
							if (s3_from > 0) {
								cfgMSG[38] = (byte)(s3_from / lux_divider);
							} else {
								cfgMSG[38] = (byte)0;
							}								
							if (s3_to > 0) {
								cfgMSG[39] = (byte)(s3_to / lux_divider);
							} else {
								cfgMSG[39] = (byte)0;
							}								
							cfgMSG[40] = (byte)s3_percentage;
							cfgMSG[41] = (byte)s3_rs_up; //Rampup Speed 
							cfgMSG[42] = (byte)s3_rs_down; //Rampdown Speed 
							cfgMSG[43] =(byte)s3_delay; //Timer for Actions
							if (s4_from > 0) {
								cfgMSG[44] = (byte)(s4_from / lux_divider);
							} else {
								cfgMSG[44] = (byte)0;
							}								
							if (s4_to > 0) {
								cfgMSG[45] = (byte)(s4_to / lux_divider);
							} else {
								cfgMSG[45] = (byte)0;
							}								
							cfgMSG[46] = (byte)s4_percentage;
							cfgMSG[47] = (byte)s4_rs_up; //Rampup Speed 
							cfgMSG[48] = (byte)s4_rs_down;  //Rampdown Speed
							cfgMSG[49] = (byte)s4_delay;
							if (s5_from > 0) {
								cfgMSG[50] = (byte)(s5_from / lux_divider);
							} else {
								cfgMSG[50] = (byte)0;
							}								
							if (s5_to > 0) {
								cfgMSG[51] = (byte)(s5_to / lux_divider);
							} else {
								cfgMSG[51] = (byte)0;
							}								
							cfgMSG[52] = (byte)s5_percentage;
							cfgMSG[53] = (byte)s5_rs_up;  //Rampup Speed
							cfgMSG[54] = (byte)s5_rs_down; //Rampdown Speed 
							cfgMSG[55] = (byte)s5_delay;  //Timer for Actions 
							// The keys end this layout at bytes 56 to 58, where the newer layout
							// has the unoccupied level and the scenes.
							cfgMSG[56] = (byte)key3; // Key 3
							cfgMSG[57] = (byte)key2; // Key 2
							cfgMSG[58] = (byte)key1; // Key 1
							
							firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text1"));
							firePropertyChange("progress", null, 1);
							AirConfig.sendRemote(enoceanID, cfgMSG);
							try {
								Thread.sleep(3*1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							
							lrnMSG[0] = 0x02;
							lrnMSG[1] = 0x21;
							lrnMSG[2] = 0x00;
							lrnMSG[3] = 0x29;
							lrnMSG[4] = 0x03;
							// The sensor loop and the acknowledgement handling below match the
							// newer layout step for step.
							for (int i=0;i<learnedDevices.size();i++) {
								boolean send = true;
								tempInt = 0;
								if (learnedDevices.get(i).getProfile().equals("4BS")) {
									send = false;
								} else {
									if (learnedDevices.get(i).getProfile().startsWith("A5-02")) 					{
										switch (learnedDevices.get(i).getSensorType()) {
											case 1: {
												tempInt = ByteUtils.setBit(tempInt, 1);
												break;
											}
										}
									} else if (
											learnedDevices.get(i).getProfile().startsWith("F6-02") || 
											learnedDevices.get(i).getProfile().startsWith("F6-03")) {
										switch (learnedDevices.get(i).getSensorType()) {
											case 5:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.clearBit(tempInt, 5);
											break;
										case 1:
											tempInt = ByteUtils.setBit(tempInt, 5);
											break;
										case 3:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 5);
											break;
										case 2:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 5);
											tempInt = ByteUtils.setBit(tempInt, 6);
											break;
										case 4:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 6); 
											break;
									}
								 	} else if (learnedDevices.get(i).getProfile().startsWith("D5-00")) 			{
										switch (learnedDevices.get(i).getSensorType()) {
											case 1:	{
											tempInt = ByteUtils.setBit(tempInt, 1);
											break;
											}
										}
									} else if (learnedDevices.get(i).getProfile().startsWith("F6-04")) {
										switch (learnedDevices.get(i).getSensorType()) {
											case 0:
												tempInt = ByteUtils.clearBit(tempInt, 3);
												break;
											case 1:	
												tempInt = ByteUtils.setBit(tempInt, 3);
												break;
										}
									} else if (learnedDevices.get(i).getProfile().startsWith("A5-07")) {
										switch (learnedDevices.get(i).getSensorType()) {
											case 0:
												tempInt = ByteUtils.clearBit(tempInt, 3);
												break;
											case 1:	
												tempInt = ByteUtils.setBit(tempInt, 3);
												break;
										}
									}
									lrnMSG[5] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
									lrnMSG[6] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
									lrnMSG[7] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
								}
								if (learnedDevices.get(i).isReversedOperation()) { 
									tempInt = ByteUtils.setBit(tempInt, 7);
								}
								if (send) {
									byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
									lrnMSG[8] = (byte)sensorID[4];
									lrnMSG[9] = (byte)sensorID[5];
									lrnMSG[10] = (byte)sensorID[6];
									lrnMSG[11] = (byte)sensorID[7];
									lrnMSG[12] = (byte)i;
									lrnMSG[13] = (byte)tempInt;
									firePropertyChange("progressInfo", null, new StringBuilder(String.valueOf(language.getProperty("MES_Dimmer.SendConfig.Text2"))).append(learnedDevices.get(i).getID()).toString());
									firePropertyChange("progress", null, i + 3);
									sentCount += 1;
									AirConfig.sendRemote(enoceanID, lrnMSG);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									firePropertyChange("progressInfo", null, new StringBuilder(String.valueOf(language.getProperty("MES_Dimmer.SendConfig.Text3"))).append(learnedDevices.get(i).getID()).toString());
									firePropertyChange("progress", null, i + 3);
								}
							}
							if (configAcked&&((sentCount-ackCount)<=0)) {
								firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text4"));
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setTstatOperation(0);
								firePropertyChange("state", null, SwingWorker.StateValue.DONE);
								configurationStatus = 1;
								return null;
							} else {
								String message = language.getProperty("MES_Dimmer.SendConfig.Text7");
								int secondsWaited = 0;
								while ( (!configAcked||((sentCount-ackCount)>0)) && secondsWaited<3) {
									message += ".";
									firePropertyChange("progressInfo", null, message);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									secondsWaited++;
								}
								if (configAcked&&((sentCount-ackCount)<=0)) {
									firePropertyChange("progressInfo", null, language.getProperty("MES_Dimmer.SendConfig.Text4"));
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									setTstatOperation(0);
									firePropertyChange("state", null, SwingWorker.StateValue.DONE);
									configurationStatus = 1;
									return null;
								} else {
									firePropertyChange("state", null, SwingWorker.StateValue.DONE);
									// Same retry choice as in the newer layout, reusing the open
									// session when the user answers Yes.
									if (!inBulkConfig) {
										if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), 
												language.getProperty("MES_Dimmer.SendConfig.Text6"), 
												language.getProperty("MES_Dimmer.SendConfig.Text5"), 
												JOptionPane.YES_NO_OPTION) == 0) {
											sendConfiguration(true);
										} else {
											configurationStatus = 2;
										}
									} else {
										configurationStatus = 2;
									}
								}
							}							
							return null;
						}
					};
					ProgressDialog<Void, Integer> g = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Dimmer.SendConfig.Title"), task, false);
					g.setMax(3 + this.learnedDevices.size());
					g.setImage(SensorIcons.getOemSoftwareIcon());
					task.execute();
				} else {
					// As in the newer branch, an open session is missing while the skip flag is
					// set, so the status becomes 2.
					this.configurationStatus = 2;
				}
			} else {
				setOrgByte(0xFF);
			}
		}
	}

	/**
	 * Marks recent activity for one second: isCompleted reports true until the timer's first tick
	 * reaches actionPerformed. A call while the timer is running stops it and starts a new one, so
	 * the second starts again.
	 */
	@Override
	public final void clearActivity() {
		this.timerRunning = true;
		// Repaints the list so the mark shows at once; actionPerformed repaints again when the
		// second is over.
		SensorListPane.repaintList();
		if (this.timer != null) {
			this.timer.stop();
		}
		// A Swing timer fires on the event thread, with this instance as its listener.
		this.timer = new Timer(1000, this);
		this.timer.start();
	}

	@Override
	public final void setInBulkConfig(final boolean inBulkConfig) {
		this.inBulkConfig = inBulkConfig;
	}

	/**
	 * Reports configReceived, which shows whether FF-FF-FF arrived since the last 0x01 request.
	 */
	@Override
	public final boolean isLrnPressed() {
		return this.configReceived;
	}

	@Override
	public final int getDeviceType() {
		return 101;
	}

	/**
	 * Ignores the argument; isMarked reads autoReadDone instead.
	 */
	@Override
	public final void setMarked(final boolean argSuccess) {
	}

	/**
	 * True during the one-second window after clearActivity.
	 */
	@Override
	public final boolean isCompleted() {
		return this.timerRunning;
	}

	/**
	 * Always -1 for every instance; the command to send is passed to setTstatOperation instead.
	 */
	@Override
	public final int getTstatOperation() {
		return -1;
	}

	/**
	 * Only this instance's own timer clears the flag. The timer then stops, so it fires once for
	 * each clearActivity call.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(this.timer)) {
			this.timerRunning = false;
			SensorListPane.repaintList();
			this.timer.stop();
		}
	}

	/**
	 * Stores messageType, the parameter for the next setTstatOperation call; it does not change
	 * the status that getActivityState returns.
	 */
	@Override
	public final void setActivityState(final int argInt) {
		this.messageType = argInt;
	}
	
	/**
	 * The default text from the language file, unless the instance was built from a message.
	 */
	public final String getVersionStr() {
		return this.versionStr;
	}

	@Override
	public final boolean isMarked() {
		return this.autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(final boolean argSkipAutoRead) {
		this.autoReadDone = argSkipAutoRead;
	}

	/**
	 * Constant 41, the same value passed as the second byte to every RemoteIdentification request
	 * in setTstatOperation.
	 */
	@Override
	public final int getManufacturerID() {
		return 41;
	}
	
	/**
	 * Sets configAcked, one of the two conditions sendConfiguration waits for.
	 */
	@Override
	public final void markCompleted() {
		this.configAcked = true;
	}
	
	/**
	 * Adds one acknowledgement; sendConfiguration compares the total with sentCount.
	 */
	@Override
	public final void toggleMarked() {
		this.ackCount += 1;
	}
	
	public final void setVisible(final boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	public final boolean isPowerFailureOn() {
		return this.powerFailureON;
	}

	public final void setPowerFailureOn(final boolean powerFailureON) {
		this.powerFailureON = powerFailureON;
	}

	public final int getPowerFailureValue() {
		return this.powerFailureON_value;
	}

	public final void setPowerFailureValue(final int powerFailureON_value) {
		this.powerFailureON_value = powerFailureON_value;
	}
	
	public final int getRepeater() {
		return this.repeater;
	}
	
	public final void setRepeater(final int argRepeater) {
		this.repeater = argRepeater;
	}
	
	/**
	 * Returns maxSensorCount, which is 32 for every instance.
	 */
	@Override
	public final int getOrgByte() {
		return this.maxSensorCount;
	}

	/**
	 * Fixed profile text, which also appears in profiles.
	 */
	@Override
	public final String getDisplayName() {
		return "A5-38-08";
	}
	
	/**
	 * Returns 0, 1 or 2 as set by sendConfiguration and setOrgByte.
	 */
	@Override
	public final int getActivityState() {
		return this.configurationStatus;
	}

	@Override
	public final int getRepeatCount() {
		return 9;
	}

	@Override
	public final boolean isLocked() {
		return this.locked;
	}

	public final void setLocked(boolean argLocked) {
		this.locked = argLocked;
	}

	/**
	 * Reports bulkMaster as stored by setLearnMode; no other code here reads it.
	 */
	@Override
	public final boolean isLearnMode() {
		return this.bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		this.bulkMaster = argBulkMaster;
	}
	
	/**
	 * Clearing the flag also clears the static DeviceMessageDispatcher.dimmerPreset, whoever set
	 * it, so later uploads of any Dimmer stop applying a preset.
	 */
	@Override
	public final void setSelected(boolean argPreset) {
		this.preset = argPreset;
		if (!argPreset) {
			DeviceMessageDispatcher.dimmerPreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return this.preset;
	}

	/**
	 * Shallow copy through copyDimmer; the result shares learnedDevices with this instance and is
	 * null only if Object.clone throws.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyDimmer();
	}

	/**
	 * Orders by the mode from AirConfig.getCompareTypeA: 0 compares signal strength, 1 the
	 * description, 2 the location and 3 the ID, and any other mode gives -1. If this instance or
	 * other has no message, or other is null, the result is 0.
	 */
	@Override
	public int compareTo(Object o) {
		SensorView other = (SensorView)o;
		Dimmer self = this;
		if (this.lastMessage != null && other != null && other.getMessage() != null)
			switch (AirConfig.getCompareTypeA()) {
				case 0:
					if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
						return 0;
					}
					if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
						return 1;
					}
					return -1;
					
				case 1:
					return self.getDescription().compareTo(other.getDescription());
					
				case 2:
					return self.getLocation().compareTo(other.getLocation());
					
				case 3:
					if (self.getEnoceanID() == other.getEnoceanID()) {
						return 0;
					}
					if (self.getEnoceanID() > other.getEnoceanID()) {
						return 1;
					}
					return -1;

				default:
					return -1;
			}
		
		return 0;
	}
}
