/*
 * Models one four-channel outdoor node: it keeps the node's settings, learned sensors and dimming
 * schedules, saves them as XML through Simpleframework and exchanges byte frames with the device
 * through AirConfig.sendRemote. Outgoing work starts in setTstatOperation, setOrgByte or
 * sendConfiguration; each builds a frame, and most hand a wait loop to a SwingWorker shown in a
 * ProgressDialog. Reply handlers such as applyConfigMessage, applyAddressMessage, onSensorMessage
 * and the acknowledgement methods update shared flags, counters and lastActivityTime, which those
 * loops poll. A command for an inactive node first runs learn mode, which calls the command again
 * once active turns true.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileEntry;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IdleThread;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_OutdoorNode")
public class OutdoorNode implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Shared text table for every dialog title, message and progress text in this class; all of
	 * them are looked up by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	/**
	 * -1 marks a node with no device identity yet, as created by the name constructor; case 0 of
	 * setTstatOperation then sends even while inactive, and setOrgByte clears bit 7 and does not
	 * wait for a reply.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * When true, data received from the device and some state changes call AirConfig.refreshPage;
	 * setVisible is the only writer.
	 */
	private boolean visible = false;
	/**
	 * Profile names returned by getProfiles. Learned sensors with profile 4BS are skipped by
	 * sendConfiguration, and other profile texts are split by position into three hex bytes there.
	 */
	private final String[] profiles = { "4BS", "FF-FF-00", "F6-02-01",
			"F6-02-02", "F6-02-03", "F6-04-01", "A5-02-04", "A5-02-05",
			"A5-04-01", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02",
			"A5-07-03", "A5-08-01", "A5-10-01", "A5-10-03", "A5-10-05",
			"A5-10-08", "A5-10-0C", "A5-10-10", "A5-10-12", "A5-10-13",
			"A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19",
			"A5-10-1A", "A5-10-1B", "D2-29-0F", "D2-29-0E", "D2-29-0A",
			"A5-10-1C", "A5-10-1D", "A5-10-1E", "A5-38-08", "D2-29-06",
			"D2-29-07", "F6-02-04", "F6-04-02" };
	private final ProfileEntry defaultProfile = new ProfileEntry("D2-29", 0, 1);
	private final ProfileEntry[] defaultProfiles = { defaultProfile };
	/**
	 * Learned sensors, each tagged with a channel index 0–3; learnDevices,
	 * getLearnedDevicesByChannel and sendConfiguration all filter on that index, and getOrgByte
	 * compares the list size with maxSensors.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	/**
	 * Most recent message from the device; compareTo reads its signal strength and returns 0 while
	 * it is null.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * refreshing and timer drive the one-second refresh indication that clearActivity starts and
	 * actionPerformed ends.
	 */
	private boolean refreshing = false;
	private Timer timer;
	/**
	 * Placeholder text shown until a message or version bytes supply the dotted version.
	 */
	private String versionString = language.getProperty("MES_OutNode.VersionStr");
	/**
	 * Argument for setTstatOperation, set through setActivityState: it fills byte 6 for commands
	 * 4–7 and 170, gives the wait in seconds for 170, and picks the identification request for
	 * 255.
	 */
	private int commandValue = 0;
	/**
	 * Set through setReversedOperation. The commands from 1 to 178 of setTstatOperation and
	 * sendConfiguration send only while it is true, and the learn wait in setOrgByte ends as soon
	 * as it turns true.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated and cleared at the start of setOrgByte; while true, most inactive
	 * command paths drop the command instead of entering learn mode, and the learn wait ends
	 * early.
	 */
	private boolean wrongCode = false;
	/**
	 * Device version number; copyFrom asks before copying from a node whose non-zero version
	 * differs from this one.
	 */
	private long version = 0;
	/**
	 * configDataReceived turns true when onSensorMessage sees the FF-FF-FF end marker,
	 * driverDataReceived when applyAddressMessage has stored the addresses; the read workers of
	 * commands 1 and 177 poll them.
	 */
	private boolean configDataReceived = false;
	private boolean driverDataReceived = false;
	/**
	 * Only reached through isMarked and setSkipAutoRead.
	 */
	private boolean skipAutoRead = false;
	/**
	 * sentCount counts frames sent by one sendConfiguration run and ackCount the calls to
	 * markCompleted and toggleMarked; the run succeeds once ackCount has caught up. Both are reset
	 * before each run.
	 */
	private int sentCount = 0;
	private int ackCount = 0;
	/**
	 * Read through getActivityState; besides sendConfiguration, setOrgByte sets 2 when the node
	 * does not turn active in time.
	 */
	private int configurationStatus = 0;
	/**
	 * When true, a run that still lacks acknowledgements ends as failed without asking the user
	 * whether to retry.
	 */
	private boolean inBulkConfig = false;

	/**
	 * The keys default to AppSettings values and also back the sensor-type, channel and
	 * reception-operation accessors. setOrgByte spreads them over the learn frame, or fills those
	 * bytes at random when all three are zero; sendConfiguration sends their low bytes in the
	 * general frame.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * getDescription falls back to the numeric ID when this is null, empty or the text null;
	 * getLocation turns a null location into an empty string.
	 */
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;

	/**
	 * Per-channel application code; sendConfiguration builds a channel frame only for a channel
	 * whose value is 3, and applyConfigMessage stores 3 for every channel block it reads.
	 */
	@Element(name = "Application")
	private int[] application = { 3, 3, 3, 3 };
	private int selectedChannel = 0;

	/**
	 * Takes 0, 1 or 2: 1 sets bit 2 and 2 sets bit 1 of the general settings byte, and 0 leaves
	 * both clear; applyConfigMessage lets bit 1 win when both are set.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;
	/**
	 * The occupancy timers and the override are 16-bit per-channel values, sent as two bytes
	 * through ByteUtils.shortToBytes and read back from bit offsets 64, 80 and 96.
	 */
	@Element(name = "Occupancy_On_Timer")
	private int[] occ_on_timer = new int[4];
	@Element(name = "Occupancy_Off_Timer")
	private int[] occ_off_timer = new int[4];
	@Element(name = "KeyCard_On_Timer")
	private int[] kc_on_timer = new int[4];
	@Element(name = "KeyCard_Off_Timer")
	private int[] kc_off_timer = new int[4];
	/**
	 * occ_auto_on, ignoreOnBit, powerReadingActive, dawnControl and disableLogicOnSchedule are
	 * bits 2, 6, 7, 1 and 3 of the per-channel flags byte that sendConfiguration writes and
	 * applyConfigMessage reads back.
	 */
	@Element(name = "Occupancy_Auto_On")
	private boolean[] occ_auto_on = new boolean[4];
	@Element(name = "IgnoreOnBit")
	private boolean[] ignoreOnBit = new boolean[4];
	@Element(name = "Occupancy_Auto_On_Override")
	private int[] occ_auto_on_override = new int[4];
	@Element(name = "PowerReading_Active")
	private boolean[] powerReadingActive = new boolean[4];
	/**
	 * pirActive and luxActive are bits 3 and 4 of the general settings byte.
	 */
	@Element(name = "PIR_Active")
	private boolean pirActive = true;
	@Element(name = "Lux_Active")
	private boolean luxActive = true;
	/**
	 * Only 15, 30, 45 and 60 have an encoding; any other value sends no delay bits and is read
	 * back as 15.
	 */
	@Element(name = "Unoccupied_SendDelay")
	private int unOccSendDelay = 30;
	/**
	 * Per channel, 0 sets bit 5, 1 sets bit 4 and 2 sets both; a value outside 0–2 sets neither
	 * bit and is read back as 0.
	 */
	@Element(name = "Status_After_PowerFail")
	private int[] powerFail = { 2, 2, 2, 2 };
	@Element(name = "DawnControl")
	private boolean[] dawnControl = new boolean[4];
	/**
	 * Lux thresholds are kept at full scale here; only the sent frame divides them by luxDivider,
	 * and applyConfigMessage multiplies the received bytes back.
	 */
	@Element(name = "DC_On_Lux")
	private int[] dc_on_lux = new int[4];
	/**
	 * The dawn-control timers go out as single bytes without scaling.
	 */
	@Element(name = "DC_On_Timer")
	private int[] dc_on_timer = new int[4];

	@Element(name = "DC_Off_Lux")
	private int[] dc_off_lux = new int[4];

	@Element(name = "DC_Off_Timer")
	private int[] dc_off_timer = new int[4];
	/**
	 * rangeMin through unoccDimValue go out as single bytes, so only the low 8 bits of each value
	 * reach the device.
	 */
	@Element(name = "Range_Min")
	private int[] rangeMin = { 10, 10, 10, 10 };
	@Element(name = "Range_Max")
	private int[] rangeMax = { 100, 100, 100, 100 };
	@Element(name = "RampingSpeed")
	private int[] rampingSpeed = new int[4];
	@Element(name = "LightOn_Value")
	private int[] lightOnValue = { 0xbb, 0xbb, 0xbb, 0xbb };
	@Element(name = "Unoccupied_Dim_Value")
	private int[] unoccDimValue = new int[4];
	/**
	 * Lux-scaling divider per channel. sendConfiguration recomputes it and never sets it below 2.
	 */
	@Element(name = "Lux_Divider")
	private int[] luxDivider = { 1, 1, 1, 1 };
	/**
	 * Five dimming steps per channel in parallel arrays: the from and to bounds are divided by
	 * luxDivider when sent, while percent, ramp up, ramp down and delay go out unscaled as single
	 * bytes.
	 */
	@Element(name = "D_s_from_Step1")
	private int[] d_s_fromStep1 = new int[4];
	@Element(name = "D_s_from_Step2")
	private int[] d_s_fromStep2 = new int[4];
	@Element(name = "D_s_from_Step3")
	private int[] d_s_fromStep3 = new int[4];
	@Element(name = "D_s_from_Step4")
	private int[] d_s_fromStep4 = new int[4];
	@Element(name = "D_s_from_Step5")
	private int[] d_s_fromStep5 = new int[4];
	@Element(name = "D_s_to_Step1")
	private int[] d_s_toStep1 = new int[4];
	@Element(name = "D_s_to_Step2")
	private int[] d_s_toStep2 = new int[4];
	@Element(name = "D_s_to_Step3")
	private int[] d_s_toStep3 = new int[4];
	@Element(name = "D_s_to_Step4")
	private int[] d_s_toStep4 = new int[4];
	@Element(name = "D_s_to_Step5")
	private int[] d_s_toStep5 = new int[4];
	@Element(name = "D_s_percent_Step1")
	private int[] d_s_percentageStep1 = new int[4];
	@Element(name = "D_s_percent_Step2")
	private int[] d_s_percentageStep2 = new int[4];
	@Element(name = "D_s_percent_Step3")
	private int[] d_s_percentageStep3 = new int[4];
	@Element(name = "D_s_percent_Step4")
	private int[] d_s_percentageStep4 = new int[4];
	@Element(name = "D_s_percent_Step5")
	private int[] d_s_percentageStep5 = new int[4];
	@Element(name = "D_s_rs_up_Step1")
	private int[] d_s_rs_upStep1 = new int[4];
	@Element(name = "D_s_rs_up_Step2")
	private int[] d_s_rs_upStep2 = new int[4];
	@Element(name = "D_s_rs_up_Step3")
	private int[] d_s_rs_upStep3 = new int[4];
	@Element(name = "D_s_rs_up_Step4")
	private int[] d_s_rs_upStep4 = new int[4];
	@Element(name = "D_s_rs_up_Step5")
	private int[] d_s_rs_upStep5 = new int[4];
	@Element(name = "D_s_rs_down_Step1")
	private int[] d_s_rs_downStep1 = new int[4];
	@Element(name = "D_s_rs_down_Step2")
	private int[] d_s_rs_downStep2 = new int[4];
	@Element(name = "D_s_rs_down_Step3")
	private int[] d_s_rs_downStep3 = new int[4];
	@Element(name = "D_s_rs_down_Step4")
	private int[] d_s_rs_downStep4 = new int[4];
	@Element(name = "D_s_rs_down_Step5")
	private int[] d_s_rs_downStep5 = new int[4];
	@Element(name = "D_s_delay_Step1")
	private int[] d_s_delayStep1 = new int[4];
	@Element(name = "D_s_delay_Step2")
	private int[] d_s_delayStep2 = new int[4];
	@Element(name = "D_s_delay_Step3")
	private int[] d_s_delayStep3 = new int[4];
	@Element(name = "D_s_delay_Step4")
	private int[] d_s_delayStep4 = new int[4];
	@Element(name = "D_s_delay_Step5")
	private int[] d_s_delayStep5 = new int[4];
	/**
	 * getOrgByte reports this minus the learned-sensor count, which turns negative once more than
	 * 40 sensors are stored.
	 */
	private int maxSensors = 40;
	/**
	 * Start of the timeout window in the read and commissioning workers; every reply handler
	 * resets it, so each reply extends the wait.
	 */
	private long lastActivityTime = 0;
	/**
	 * Number of learned-sensor entries received since the last config or address message;
	 * sendConfiguration waits longer the higher it is and then clears it.
	 */
	private int amountIncomingSensors = 0;
	/**
	 * Four channel addresses, 0xff by default; applyAddressMessage stores the reported ones masked
	 * to 0–255 and the address frame of sendConfiguration sends them back.
	 */
	@Element(name = "Channel_Address")
	private int[] channelAddress = { 0xff, 0xff, 0xff, 0xff };
	/**
	 * Null until applyAddressMessage creates it with amountDrivers entries;
	 * setReversedOperation(false) sets it back to null and the count to 0.
	 */
	@Element(name = "Driver_Address", required = false)
	private int[] driverAddress;
	/**
	 * Base address and channel count for command 178, which sends 0xB2 plus the count minus one in
	 * byte 5 and the base address in byte 6.
	 */
	@Element(name = "AutoCom_BaseAddress")
	private int autoComBaseAddress = 0;
	@Element(name = "AutoCom_BaseChannelAmount")
	private int autoComBaseChannelAmount = 0;

	@Element(name = "AmountDrivers")
	private int amountDrivers = 0;
	private IdleThread configSink = null;
	/**
	 * Argument byte of command 2, set by setCommandChannel.
	 */
	private int commandChannel = 1;
	/**
	 * Only read in the message constructor, where a new instance always has it false.
	 */
	private boolean nameResolved = false;
	/**
	 * Reached only through isLearnMode and setLearnMode.
	 */
	private boolean bulkMaster = false;
	/**
	 * Reached through isSelected and setSelected; clearing it also clears
	 * DeviceMessageDispatcher.outdoorNodePreset.
	 */
	private boolean preset = false;
	/**
	 * -1 until the device reports; command 178 resets it and setCommissioningStatus updates it,
	 * and its worker treats 0–4 as progress, 5 or more as finished and 10 as a driver error.
	 */
	private int commissionStatus = -1;
	/**
	 * Dimming schedule entries. addSchedule and applyScheduleMessage append to it; when
	 * scheduleChanged is set, sendConfiguration drops entries that overlap an earlier one and
	 * packs the rest into frames.
	 */
	@ElementList(data = true, inline = true, name = "ScheduleDim", required = false)
	private Vector<DimSchedule> sVector = new Vector<DimSchedule>();
	/**
	 * Set by addSchedule and markScheduleChanged; sendConfiguration sends the schedule frames,
	 * including the closing one, only while it is true.
	 */
	@Element(name = "ScheduleChanged")
	private boolean scheduleChanged = false;
	/**
	 * The time frame uses these: syncTime decides whether it is sent, zone fills byte 12, dst sets
	 * bit 0 of byte 13 and timeZoneCorrection shifts the clock by whole hours.
	 */
	@Element(name = "DST")
	private boolean dst = true;
	@Element(name = "SyncTime")
	private boolean syncTime = true;
	@Element(name = "TimeZone")
	private int zone = 0;
	@Element(name = "TimeZone_Correction")
	private int timeZoneCorrection = 0;
	@Element(name = "DisableLogicOnSchedule")
	private boolean[] disableLogicOnSchedule = {true, true, true, true};
	/**
	 * When true, sendConfiguration sends a single channel frame with channel byte 0 built from
	 * channel 0's settings; applyConfigMessage sets it from the channel byte it reads.
	 */
	@Element(name = "BroadCast")
	private boolean broadcast = true;

	/**
	 * Invoked by Simpleframework.
	 */
	public OutdoorNode() {

	}

	/**
	 * Creates a new instance.
	 * 
	 * @param argDesc
	 *            name
	 */
	public OutdoorNode(final String argDesc) {
		// The ID -1 marks a node with no device identity; init then fills the default step table.
		enoceanID = -1;
		shortDesc = argDesc;
		init();
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param argEnOceanID
	 *            long
	 * @param argMessage
	 *            SensorMessage
	 */
	public OutdoorNode(final long argEnOceanID, SensorMessage argMessage) {
		// A new instance always has nameResolved false, so the lookup runs whenever the ID is
		// greater than 1; otherwise shortDesc stays null and getDescription falls back to the ID.
		this.enoceanID = argEnOceanID;
		if (!nameResolved) {
			if (enoceanID > 1) {
				final String s = DeviceMessageDispatcher
						.getDeviceName(enoceanID);
				if (s != null) {
					shortDesc = s;
				} else {
					shortDesc = Long.toString(enoceanID);
				}
				longDesc = DeviceMessageDispatcher
						.getDeviceLongDesc(enoceanID);
				nameResolved = true;
			}
		}
		if (argMessage != null) {
			// Bit offset 40 with 32 bits covers data bytes 5–8, the same bytes joined into
			// versionString. Java bytes are signed, so a byte of 0x80 or above prints as a
			// negative number.
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			versionString = argMessage.getData()[5] + "."
					+ argMessage.getData()[6] + "." + argMessage.getData()[7]
					+ "." + argMessage.getData()[8];
		} else {
			version = 0;
			versionString = language.getProperty("MES_OutNode.VersionStr");
		}
		lastMessage = argMessage;
		init();
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param argEnOceanID
	 *            long
	 * @param argVersion
	 *            byte[]
	 */
	public OutdoorNode(final long argEnOceanID, final byte[] argVersion) {
		// Unlike the other two constructors this one does not call init, so the step arrays keep
		// zeros until set. The version comes from the first four bytes of argVersion, which must
		// hold at least four.
		this.enoceanID = argEnOceanID;
		final String sD;
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		version = ByteUtils.extractLongBits(argVersion, 0, 32);
		versionString = argVersion[0] + "." + argVersion[1] + "."
				+ argVersion[2] + "." + argVersion[3];
	}

	/**
	 * Called only from the name and message constructors.
	 */
	private void init() {
		// Defaults per channel are five steps covering 0–200, 200–400, 400–600, 600–800 and
		// 800–1024 at 100, 80, 60, 40 and 20 percent. With 1024 as the largest value,
		// sendConfiguration picks divider 5.
		for (int x = 0; x < 4; x++) {
			setDSPercentage(0, x, 100);
			setDSPercentage(1, x, 80);
			setDSPercentage(2, x, 60);
			setDSPercentage(3, x, 40);
			setDSPercentage(4, x, 20);
			setDSFromStep(0, x, 0);
			setDSFromStep(1, x, 200);
			setDSFromStep(2, x, 400);
			setDSFromStep(3, x, 600);
			setDSFromStep(4, x, 800);
			setDSToStep(0, x, 200);
			setDSToStep(1, x, 400);
			setDSToStep(2, x, 600);
			setDSToStep(3, x, 800);
			setDSToStep(4, x, 1024);
		}
	}

	/**
	 * @return PIR active
	 */
	public final boolean getPirActive() {
		return pirActive;
	}

	/**
	 * @param argPIRactive
	 *            PIR active
	 */
	public final void setPirActive(final boolean argPIRactive) {
		this.pirActive = argPIRactive;
	}

	/**
	 * @return LUX active
	 */
	public final boolean getLuxActive() {
		return luxActive;
	}

	/**
	 * @param argLUXactive
	 *            LUX active
	 */
	public final void setLuxActive(final boolean argLUXactive) {
		this.luxActive = argLUXactive;
	}

	/**
	 * @return unoccupied send delay
	 */
	public final int getUnOccSendDelay() {
		return unOccSendDelay;
	}

	/**
	 * @param argUnOccSendDelay
	 *            unoccupied send delay
	 */
	public final void setUnOccSendDelay(final int argUnOccSendDelay) {
		this.unOccSendDelay = argUnOccSendDelay;
	}

	/**
	 * @return returns the selected application channel
	 */
	public final int getSelectedChannel() {
		return selectedChannel;
	}

	/**
	 * @param selectedChannel
	 *            the selected application channel
	 */
	public final void setSelectedChannel(final int selectedChannel) {
		this.selectedChannel = selectedChannel;
	}

	/**
	 * @param argChannel
	 *            channel index 0 to 3
	 * @return channel address, or -1 for an invalid channel
	 */
	public final int getChannelAddress(final int argChannel) {
		// Returns -1 for an index of 4 or more.
		if (argChannel < 4) {
			return channelAddress[argChannel];
		} else {
			return -1;
		}
	}

	/**
	 * @param argChannel
	 *            channel index 0 to 3
	 * @param argAddress
	 *            int
	 */
	public final void setChannelAddress(final int argChannel,
			final int argAddress) {
		if (argChannel < 4) {
			channelAddress[argChannel] = argAddress;
		}
	}

	/**
	 * @return int
	 */
	public final int getAmountDrivers() {
		return amountDrivers;
	}

	/**
	 * @param argDriver
	 *            driver number
	 * @return int
	 */
	public final int getDriverAddress(final int argDriver) {
		// Returns -1 while no address message has created the array, or when argDriver is past its
		// end.
		if (driverAddress != null && argDriver < driverAddress.length) {
			return driverAddress[argDriver];
		} else {
			return -1;
		}
	}

	/**
	 * @param argDriver
	 *            driver number
	 * @param argAddress
	 *            int
	 */
	public final void setDriverAddress(final int argDriver, final int argAddress) {
		// Ignores the call in the same cases in which getDriverAddress returns -1.
		if (driverAddress != null && argDriver < driverAddress.length) {
			driverAddress[argDriver] = argAddress;
		}
	}

	/**
	 * @return the occ_on_timer
	 */
	public final int[] getOccOnTimers() {
		// Like the other array getters here, returns the stored array itself, so writes through it
		// change this node and what sendConfiguration sends.
		return occ_on_timer;
	}

	/**
	 * @param index
	 *            timer number
	 * @param occ_on_timer
	 *            the occ_on_timer to set
	 */
	public final void setOccOnTimer(final int index, final int occ_on_timer) {
		// The timer arrays have four entries, so index must be 0–3 or an
		// ArrayIndexOutOfBoundsException is thrown.
		this.occ_on_timer[index] = occ_on_timer;
	}

	/**
	 * @return the occ_off_timer
	 */
	public final int[] getOccOffTimers() {
		return occ_off_timer;
	}

	/**
	 * @param index
	 *            timer number
	 * @param occ_off_timer
	 *            the occ_off_timer to set
	 */
	public final void setOccOffTimer(final int index, final int occ_off_timer) {
		this.occ_off_timer[index] = occ_off_timer;
	}

	/**
	 * @return the occ_auto_on
	 */
	public final boolean[] getOccAutoOn() {
		return occ_auto_on;
	}

	/**
	 * @param index
	 *            channel number
	 * @param occ_auto_on
	 *            the occ_auto_on to set
	 */
	public final void setOccAutoOn(final int index, final boolean occ_auto_on) {
		this.occ_auto_on[index] = occ_auto_on;
	}

	/**
	 * @return the ignoreOnBit
	 */
	public final boolean[] getIgnoreOnBits() {
		return ignoreOnBit;
	}

	/**
	 * @param index
	 *            channel number
	 * @param ignoreOn
	 *            the ignoreOnBit to set
	 */
	public final void setIgnoreOnBit(final int index, final boolean ignoreOn) {
		this.ignoreOnBit[index] = ignoreOn;
	}

	/**
	 * @return the occ_auto_on_override
	 */
	public final int[] getOccAutoOnOverride() {
		return occ_auto_on_override;
	}

	/**
	 * @param index
	 *            channel number
	 * @param occ_auto_on_override
	 *            the occ_auto_on_override to set
	 */
	public final void setOccAutoOnOverride(final int index,
			final int occ_auto_on_override) {
		this.occ_auto_on_override[index] = occ_auto_on_override;
	}

	/**
	 * @return the dawnControl
	 */
	public final boolean[] getDawnControl() {
		return dawnControl;
	}

	/**
	 * @param index
	 *            channel number
	 * @param dawnControl
	 *            the dawnControl to set
	 */
	public final void setDawnControl(final int index, final boolean dawnControl) {
		this.dawnControl[index] = dawnControl;
	}
	
	public final boolean[] getDisableLogicOnSchedule() {
		return disableLogicOnSchedule;
	}

	public final void setDisableLogicOnSchedule(final int index, final boolean disableLogicOnSchedule) {
		this.disableLogicOnSchedule[index] = disableLogicOnSchedule;
	}

	/**
	 * @return the powerFail
	 */
	public final int[] getPowerFail() {
		return powerFail;
	}

	/**
	 * @param index
	 *            channel number
	 * @param powerFail
	 *            the status after power failure to set
	 */
	public final void setPowerFail(final int index, final int powerFail) {
		this.powerFail[index] = powerFail;
	}

	/**
	 * @return the dc_on_lux
	 */
	public final int[] getDcOnLux() {
		return dc_on_lux;
	}

	/**
	 * @param index
	 *            channel number
	 * @param dc_on_lux
	 *            the dc_on_lux to set
	 */
	public final void setDcOnLux(final int index, final int dc_on_lux) {
		this.dc_on_lux[index] = dc_on_lux;
	}

	/**
	 * @return the dc_on_timer
	 */
	public final int[] getDcOnTimer() {
		return dc_on_timer;
	}

	/**
	 * @param index
	 *            timer number
	 * @param dc_on_timer
	 *            the dc_on_timer to set
	 */
	public final void setDcOnTimer(final int index, final int dc_on_timer) {
		this.dc_on_timer[index] = dc_on_timer;
	}

	/**
	 * @return the dc_off_timer
	 */
	public final int[] getDcOffTimer() {
		return dc_off_timer;
	}

	/**
	 * @param index
	 *            timer number
	 * @param dc_off_timer
	 *            the dc_off_timer to set
	 */
	public final void setDcOffTimer(final int index, final int dc_off_timer) {
		this.dc_off_timer[index] = dc_off_timer;
	}

	/**
	 * @return the dc_off_lux
	 */
	public final int[] getDcOffLux() {
		return dc_off_lux;
	}

	/**
	 * @param index
	 *            channel number
	 * @param dc_off_lux
	 *            the dc_off_lux to set
	 */
	public final void setDcOffLux(final int index, final int dc_off_lux) {
		this.dc_off_lux[index] = dc_off_lux;
	}

	/**
	 * @return the ramping
	 */
	public final int[] getRampingSpeed() {
		return rampingSpeed;
	}

	/**
	 * @param index
	 *            channel number
	 * @param ramping
	 *            the ramping to set
	 */
	public final void setRampingSpeed(final int index, final int ramping) {
		this.rampingSpeed[index] = ramping;
	}

	/**
	 * @return the lightOnValue
	 */
	public final int[] getLightOnValue() {
		return lightOnValue;
	}

	/**
	 * @param index
	 *            channel number
	 * @param light_on
	 *            the lightOnValue to set
	 */
	public final void setLightOnValue(final int index, final int light_on) {
		this.lightOnValue[index] = light_on;
	}

	/**
	 * @return the unoccDimValue
	 */
	public final int[] getUnoccDimValue() {
		return unoccDimValue;
	}

	/**
	 * @param index
	 *            channel number
	 * @param ud_value
	 *            the unoccDimValue to set
	 */
	public final void setUnoccDimValue(final int index, final int ud_value) {
		this.unoccDimValue[index] = ud_value;
	}

	/**
	 * @return the rangeMin
	 */
	public final int[] getRangeMin() {
		return rangeMin;
	}

	/**
	 * @param index
	 *            channel number
	 * @param range_min
	 *            the rangeMin to set
	 */
	public final void setRangeMin(final int index, final int range_min) {
		this.rangeMin[index] = range_min;
	}

	/**
	 * @return the rangeMax
	 */
	public final int[] getRangeMax() {
		return rangeMax;
	}

	/**
	 * @param index
	 *            channel number
	 * @param range_max
	 *            the rangeMax to set
	 */
	public final void setRangeMax(final int index, final int range_max) {
		this.rangeMax[index] = range_max;
	}

	/**
	 * @return the d_s_fromStep
	 */
	public final int[] getDSFromStep(final int argStep) {
		// Steps 0–4 select the Step1–Step5 arrays; any other step returns null, so callers must
		// check before indexing.
		switch (argStep) {
		case 0:
			return d_s_fromStep1;

		case 1:
			return d_s_fromStep2;

		case 2:
			return d_s_fromStep3;

		case 3:
			return d_s_fromStep4;

		case 4:
			return d_s_fromStep5;

		default:
			return null;
		}

	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s_from
	 *            the d_s1_from to set
	 */
	public final void setDSFromStep(final int argStep, final int index,
			final int d_s_from) {
		// An unknown step is ignored, while an index outside 0–3 throws; the other step setters
		// below behave the same.
		switch (argStep) {
		case 0:
			d_s_fromStep1[index] = d_s_from;
			break;

		case 1:
			d_s_fromStep2[index] = d_s_from;
			break;

		case 2:
			d_s_fromStep3[index] = d_s_from;
			break;

		case 3:
			d_s_fromStep4[index] = d_s_from;
			break;

		case 4:
			d_s_fromStep5[index] = d_s_from;
			break;

		default:
			break;
		}

	}

	/**
	 * @return the d_s_toStep
	 */
	public final int[] getDSToStep(final int argStep) {
		switch (argStep) {
		case 0:
			return d_s_toStep1;

		case 1:
			return d_s_toStep2;

		case 2:
			return d_s_toStep3;

		case 3:
			return d_s_toStep4;

		case 4:
			return d_s_toStep5;

		default:
			return null;
		}
	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s1_to
	 *            the d_s1_to to set
	 */
	public final void setDSToStep(final int argStep, final int index,
			final int d_s1_to) {
		switch (argStep) {
		case 0:
			d_s_toStep1[index] = d_s1_to;
			break;

		case 1:
			d_s_toStep2[index] = d_s1_to;
			break;

		case 2:
			d_s_toStep3[index] = d_s1_to;
			break;

		case 3:
			d_s_toStep4[index] = d_s1_to;
			break;

		case 4:
			d_s_toStep5[index] = d_s1_to;
			break;

		default:
			break;
		}
	}

	/**
	 * @return the d_s_percentageStep
	 */
	public final int[] getDSPercentage(final int argStep) {
		switch (argStep) {
		case 0:
			return d_s_percentageStep1;

		case 1:
			return d_s_percentageStep2;

		case 2:
			return d_s_percentageStep3;

		case 3:
			return d_s_percentageStep4;

		case 4:
			return d_s_percentageStep5;

		default:
			return null;
		}
	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s1_percentage
	 *            the d_s1_percentage to set
	 */
	public final void setDSPercentage(final int argStep, final int index,
			final int d_s1_percentage) {
		switch (argStep) {
		case 0:
			d_s_percentageStep1[index] = d_s1_percentage;
			break;

		case 1:
			d_s_percentageStep2[index] = d_s1_percentage;
			break;

		case 2:
			d_s_percentageStep3[index] = d_s1_percentage;
			break;

		case 3:
			d_s_percentageStep4[index] = d_s1_percentage;
			break;

		case 4:
			d_s_percentageStep5[index] = d_s1_percentage;
			break;

		default:
			break;
		}
	}

	/**
	 * @return the d_s_rs_upStep
	 */
	public final int[] getDSRsUp(final int argStep) {
		switch (argStep) {
		case 0:
			return d_s_rs_upStep1;

		case 1:
			return d_s_rs_upStep2;

		case 2:
			return d_s_rs_upStep3;

		case 3:
			return d_s_rs_upStep4;

		case 4:
			return d_s_rs_upStep5;

		default:
			return null;
		}
	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s1_rs_up
	 *            the d_s1_rs_up to set
	 */
	public final void setDSRsUp(final int argStep, final int index,
			final int d_s1_rs_up) {
		switch (argStep) {
		case 0:
			d_s_rs_upStep1[index] = d_s1_rs_up;
			break;

		case 1:
			d_s_rs_upStep2[index] = d_s1_rs_up;
			break;

		case 2:
			d_s_rs_upStep3[index] = d_s1_rs_up;
			break;

		case 3:
			d_s_rs_upStep4[index] = d_s1_rs_up;
			break;

		case 4:
			d_s_rs_upStep5[index] = d_s1_rs_up;
			break;

		default:
			break;
		}
	}

	/**
	 * @return the d_s_rs_downStep
	 */
	public final int[] getDSRsDown(final int argStep) {
		switch (argStep) {
		case 0:
			return d_s_rs_downStep1;

		case 1:
			return d_s_rs_downStep2;

		case 2:
			return d_s_rs_downStep3;

		case 3:
			return d_s_rs_downStep4;

		case 4:
			return d_s_rs_downStep5;

		default:
			return null;
		}
	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s1_rs_down
	 *            the d_s1_rs_down to set
	 */
	public final void setDSRsDown(final int argStep, final int index,
			final int d_s1_rs_down) {
		switch (argStep) {
		case 0:
			d_s_rs_downStep1[index] = d_s1_rs_down;
			break;

		case 1:
			d_s_rs_downStep2[index] = d_s1_rs_down;
			break;

		case 2:
			d_s_rs_downStep3[index] = d_s1_rs_down;
			break;

		case 3:
			d_s_rs_downStep4[index] = d_s1_rs_down;
			break;

		case 4:
			d_s_rs_downStep5[index] = d_s1_rs_down;
			break;

		default:
			break;
		}
	}

	/**
	 * @return the d_s_delayStep
	 */
	public final int[] getDSDelay(final int argStep) {
		switch (argStep) {
		case 0:
			return d_s_delayStep1;

		case 1:
			return d_s_delayStep2;

		case 2:
			return d_s_delayStep3;

		case 3:
			return d_s_delayStep4;

		case 4:
			return d_s_delayStep5;

		default:
			return null;
		}
	}

	/**
	 * @param index
	 *            channel number
	 * @param d_s1_delay
	 *            the d_s1_delay to set
	 */
	public final void setDSDelay(final int argStep, final int index,
			final int d_s1_delay) {

		switch (argStep) {
		case 0:
			d_s_delayStep1[index] = d_s1_delay;
			break;

		case 1:
			d_s_delayStep2[index] = d_s1_delay;
			break;

		case 2:
			d_s_delayStep3[index] = d_s1_delay;
			break;

		case 3:
			d_s_delayStep4[index] = d_s1_delay;
			break;

		case 4:
			d_s_delayStep5[index] = d_s1_delay;
			break;

		default:
			break;
		}
	}

	/**
	 * @return the powerReadingActive
	 */
	public final boolean[] getPowerReadingActive() {
		return powerReadingActive;
	}

	/**
	 * @param index
	 *            channel number
	 * @param active
	 *            the powerReadingActive to set
	 */
	public final void setPowerReadingActive(final int index,
			final boolean active) {
		this.powerReadingActive[index] = active;
	}

	/**
	 * @return the application
	 */
	public final int[] getApplication() {
		return application;
	}

	/**
	 * @param index
	 *            channel number
	 * @param application
	 *            the application to set
	 */
	public final void setApplication(final int index, final int application) {
		this.application[index] = application;
	}

	/**
	 * @return String
	 */
	@Override
	public final String getDescription() {
		if (shortDesc == null || shortDesc.equals("null")
				|| shortDesc.equals("")) {
			return enoceanID + "";
		} else {
			return shortDesc;
		}
	}

	/**
	 * Returns the location of the device (if set).
	 * 
	 * @return location of the device
	 */
	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}

	/**
	 * @param argShortDesc
	 *            name
	 */
	@Override
	public final void setDescription(final String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	/**
	 * Sets the device's location.
	 * 
	 * @param argLocation
	 *            the location of the device
	 */
	@Override
	public final void setLocation(final String argLocation) {
		this.longDesc = argLocation;
	}

	/**
	 * @return the enoceanID
	 */
	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	/**
	 * @return the enoceanID
	 */
	@Override
	public final String getIdString() {
		// sendConfiguration uses this, prefixed with 0x, as the XML file name.
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * @return the active
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	/**
	 * @param argActive
	 *            active state
	 */
	@Override
	public final void setReversedOperation(final boolean argActive) {
		// Setting active true ends the learn wait in setOrgByte; setting it false also drops the
		// stored driver list and count and refreshes a visible page.
		this.active = argActive;
		if (!argActive) {
			driverAddress = null;
			amountDrivers = 0;
			if (visible) {
				AirConfig.refreshPage();
			}
		}
	}

	/**
	 * @return the wrongCode
	 */
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	/**
	 * @param argWrongCode
	 *            the wrongCode to set
	 */
	@Override
	public final void setRepeated(final boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	/**
	 * @return the profiles
	 */
	public final String[] getProfiles() {
		return profiles;
	}

	/**
	 * @return SensorMessage
	 */
	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	/**
	 * @return the key1
	 */
	@Override
	public final int getSensorType() {
		// For this node the interface's sensor-type, channel and reception-operation accessors
		// hold key1, key2 and key3.
		return key1;
	}

	/**
	 * @param key1
	 *            the key1 to set
	 */
	@Override
	public final void setSensorType(final int key1) {
		this.key1 = key1;
	}

	/**
	 * @return the key2
	 */
	@Override
	public final int getChannel() {
		return key2;
	}

	/**
	 * @param key2
	 *            the key2 to set
	 */
	@Override
	public final void setChannel(final int key2) {
		this.key2 = key2;
	}

	/**
	 * @return the key3
	 */
	@Override
	public final int getReceptOperation() {
		return key3;
	}

	/**
	 * @param key3
	 *            the key3 to set
	 */
	@Override
	public final void setReceptOperation(final int key3) {
		this.key3 = key3;
	}

	/**
	 * @param argVector
	 *            Vector<Sensor>
	 * @param argChannel
	 *            channel
	 */
	public final void learnDevices(final Vector<Sensor> argVector,
			final int argChannel) {
		// Removes every learned sensor on argChannel first; i stays put after a removal because
		// the next element shifts into slot i. The given sensors are then tagged with argChannel
		// and appended, so this node and argVector share the same Sensor objects.
		int i = 0;
		while (i < learnedDevices.size()) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				learnedDevices.remove(i);
				continue;
			}
			i++;
		}
		for (int x = 0; x < argVector.size(); x++) {
			argVector.get(x).setChannel(argChannel);
			learnedDevices.add(argVector.get(x));
		}
	}

	/**
	 * 
	 * @return a shallow copy of this node
	 */
	private OutdoorNode copy() {
		// Object.clone copies each field value, so arrays and vectors stay shared between the copy
		// and this node. The class implements Cloneable, so clone does not throw here and the
		// result is not null.
		OutdoorNode theClone = null;
		try {
			theClone = (OutdoorNode) super.clone();
		} catch (CloneNotSupportedException e) {

		}
		return theClone;
	}

	/**
	 * @param argMessageType
	 *            int
	 */
	@Override
	public final void setTstatOperation(final int argMessageType) {
		// Builds a seven-byte frame: bytes 0–4 are a fixed header, byte 5 holds the command and
		// byte 6 its argument. Commands that need an active node call setOrgByte with their own
		// number when it is inactive, and the learn worker calls back here once active is set.
		byte[] frame = new byte[7];
		frame[0] = 2;
		frame[1] = (byte) 0x38;
		frame[2] = 0;
		frame[3] = (byte) 0x29;
		frame[4] = -1;
		switch (argMessageType) {
		case 0:
			frame[5] = 0;
			frame[6] = 0;
			// Command 0 is sent when active or for an unassigned node; otherwise nothing happens.
			if (active || enoceanID == -1) {
				AirConfig.sendRemote(enoceanID, frame);
			}
			break;
		case 1:
			// Both flags are cleared before the request so the worker waits for fresh replies
			// instead of finding flags from an earlier read.
			configDataReceived = false;
			driverDataReceived = false;

			frame[5] = 1;
			frame[6] = 0;

			// Unlike the other commands, an inactive node goes to learn mode here even when
			// wrongCode is set.
			if (!active) {
				setOrgByte(1);
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<Void, Integer>() {
				private Void runInBackground() {

					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.ReqConfigData.Text"));
					firePropertyChange("indeterminate", null, true);
					// The 14-second window restarts whenever a reply handler updates
					// lastActivityTime, so a node that keeps sending entries is not cut off; the
					// loop ends early only once both flags are true.
					lastActivityTime = System.currentTimeMillis();
					while ((!configDataReceived || !driverDataReceived)
							&& lastActivityTime + 14000 > System
									.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Only missing config data counts as an error; when it arrived but the driver
					// data did not, command 177 asks for the drivers again with its own long wait.
					if (!configDataReceived) {
						firePropertyChange("state", null,
								SwingWorker.StateValue.DONE);
						JOptionPane
								.showMessageDialog(
										AirConfig.getMainFrame(),
										language.getProperty("MES_OutNode.NoConfigData.Text"),
										language.getProperty("MES_OutNode.NoConfigData.Title"),
										JOptionPane.ERROR_MESSAGE);
					} else {
						setTstatOperation(177);
					}

					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return runInBackground();
				}
			};

			// The dialog's owner is Window.getWindows()[0], so at least one window must exist when
			// a command starts a worker.
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
					Window.getWindows()[0],
					language.getProperty("MES_OutNode.ReqConfigData.Title"),
					reqConfigTask, false);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			reqConfigTask.execute();
			break;
		case 2:
			frame[5] = 2;
			// Byte 6 carries commandChannel, which defaults to 1.
			frame[6] = (byte) commandChannel;

			if (!active) {
				// With wrongCode set the command is dropped without learn mode; commands 4 to 7
				// and 170 to 178 follow the same rule.
				if (!wrongCode) {
					setOrgByte(2);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 4:
			frame[5] = (byte) 4;
			frame[6] = (byte) commandValue;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(4);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 5:
			frame[5] = (byte) 5;
			frame[6] = (byte) commandValue;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(5);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 6:
			frame[5] = (byte) 6;
			frame[6] = (byte) commandValue;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(6);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 7:
			frame[5] = (byte) 7;
			frame[6] = (byte) commandValue;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(7);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 170:
			frame[5] = (byte) 0xAA;
			frame[6] = (byte) commandValue;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(170);
				}
				return;
			}
			// commandValue is copied before the worker starts because setActivityState can change
			// it while the worker waits. The worker waits that many seconds, e.g. 10 gives 10 000
			// ms, and sends nothing further.
			final int finalInt = commandValue;
			AirConfig.sendRemote(enoceanID, frame);
			SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
				private Void runInBackground() {

					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.IdentDevice.Text"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					while (starttime + finalInt * 1000 > System
							.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return runInBackground();
				}
			};

			ProgressDialog<Void, Integer> progressDialog2 = new ProgressDialog<Void, Integer>(
					Window.getWindows()[0],
					language.getProperty("MES_OutNode.IdentDevice.Title"),
					identTask, false);
			progressDialog2.setImage(SensorIcons.getOemSoftwareIcon());
			identTask.execute();
			break;
		case 176:
			frame[5] = (byte) 0xB0;
			frame[6] = 0;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(176);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 177:
			frame[5] = (byte) 0xB1;
			frame[6] = 0;
			// Cleared before sending so the worker waits for a new address message.
			driverDataReceived = false;
			if (!active) {
				if (!wrongCode) {
					setOrgByte(177);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			SwingWorker<Void, Integer> dalDriverTask = new SwingWorker<Void, Integer>() {
				private Void runInBackground() {

					firePropertyChange("progressInfo", null,
							language.getProperty("MES_OutNode.DALIdriver.request"));
					firePropertyChange("indeterminate", null, true);
					// 900 000 ms is 15 minutes, again counted from the most recent reply.
					lastActivityTime = System.currentTimeMillis();
					while (!driverDataReceived
							&& lastActivityTime + 900000 > System
									.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A cancelled task ends without the error dialog.
					if (!isCancelled() && !driverDataReceived) {
						firePropertyChange("state", null,
								SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(
								AirConfig.getMainFrame(),
								language.getProperty("MES_OutNode.DALIdriver.error.text"),
								language.getProperty("MES_OutNode.DALIdriver.error.title"),
								JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return runInBackground();
				}
			};

			ProgressDialog<Void, Integer> progressDialog3 = new ProgressDialog<Void, Integer>(
					Window.getWindows()[0],
					language.getProperty("MES_OutNode.DALIdriver.title"),
					dalDriverTask, true);
			progressDialog3.setImage(SensorIcons.getOemSoftwareIcon());
			dalDriverTask.execute();
			break;
		case 178:
			// Example: a channel amount of 1 gives 0xB2 and 4 gives 0xB5; an amount of 0 gives
			// 0xB1.
			frame[5] = (byte) (0xB2 + autoComBaseChannelAmount - 1);
			frame[6] = (byte) autoComBaseAddress;
			// Reset to -1 before sending so a status left from an earlier run cannot end the new
			// wait.
			commissionStatus = -1;
			if (!active) {
				if (!wrongCode) {
					setOrgByte(178);
				}
				return;
			}
			AirConfig.sendRemote(enoceanID, frame);
			SwingWorker<Void, Integer> dalCommissioningTask = new SwingWorker<Void, Integer>() {
				private Void runInBackground() {
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.DALIcommissioning.request"));
					firePropertyChange("indeterminate", null, true);
					// 3 000 000 ms is 50 minutes; the loop also keeps running while the status is
					// still -1, and statuses 0–4 refresh the progress text every half second.
					lastActivityTime = System.currentTimeMillis();
					while (commissionStatus < 5 && lastActivityTime + 3000000 > System
							.currentTimeMillis()) {
						try {
							switch (commissionStatus) {
							case 0:
								firePropertyChange("progressInfo", null,language.getProperty("MES_OutNode.DALIcommissioning.started"));
								break;

							case 1:
								firePropertyChange("progressInfo", null,language.getProperty("MES_OutNode.DALIcommissioning.channel1"));
								break;

							case 2:
								firePropertyChange("progressInfo", null,language.getProperty("MES_OutNode.DALIcommissioning.channel2"));
								break;

							case 3:
								firePropertyChange("progressInfo", null,language.getProperty("MES_OutNode.DALIcommissioning.channel3"));
								break;

							case 4:
								firePropertyChange("progressInfo", null,language.getProperty("MES_OutNode.DALIcommissioning.channel4"));
								break;
							default:	
								break;
							}
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the loop, 0–4 means it timed out mid-run, -1 that the device never
					// reported a start and 10 a driver error; any other value ends without a
					// dialog.
					if (commissionStatus >= 0 && commissionStatus < 5) {
						firePropertyChange("state", null,
								SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(
								AirConfig.getMainFrame(),
								language.getProperty("MES_OutNode.DALIcommissioning.errorTimeout.text"),
								language.getProperty("MES_OutNode.DALIcommissioning.errorTimeout.title"),
								JOptionPane.ERROR_MESSAGE);
					} else if (commissionStatus == -1) {
						firePropertyChange("state", null,
								SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(
								AirConfig.getMainFrame(),
								language.getProperty("MES_OutNode.DALIcommissioning.errorNotStarted.text"),
								language.getProperty("MES_OutNode.DALIcommissioning.errorNotStarted.title"),
								JOptionPane.ERROR_MESSAGE);
					} else if (commissionStatus == 10) {
						firePropertyChange("state", null,
								SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(
								AirConfig.getMainFrame(),
								language.getProperty("MES_OutNode.DALIcommissioning.errorDriver.text"),
								language.getProperty("MES_OutNode.DALIcommissioning.errorDriver.title"),
								JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return runInBackground();
				}
			};

			ProgressDialog<Void, Integer> progressDialog4 = new ProgressDialog<Void, Integer>(
					Window.getWindows()[0],
					language.getProperty("MES_OutNode.DALIcommissioning.title"),
					dalCommissioningTask, true);
			progressDialog4.setImage(SensorIcons.getOemSoftwareIcon());
			dalCommissioningTask.execute();
			break;
		case 250:
			frame[5] = (byte) 0xFA;
			frame[6] = 0;
			// Command 250 is sent without checking active.
			AirConfig.sendRemote(enoceanID, frame);
			break;
		case 255:
			// Command 255 sends no frame of its own; commandValue 0–3 picks one of four
			// RemoteIdentification requests, and any other value does nothing.
			switch (commandValue) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 0x38,
						(byte) 0x29);
				break;
			case 1:
				RemoteIdentification.requestIdentificationSweep((byte) 0x38,
						(byte) 0x29);
				break;
			case 2:
				RemoteIdentification.requestIdentificationRssi((byte) 0x38,
						(byte) 0x29);
				break;
			case 3:
				RemoteIdentification.requestIdentificationMinutes((byte) 0x38,
						(byte) 0x29);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Puts the device into learn mode.
	 * 
	 * @param argCallerID
	 *            message type to send once the device answers; 255 sends the
	 *            configuration, -1 sends nothing
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {

		// Clearing wrongCode here means only a reply during this learn attempt can end the wait
		// early.
		wrongCode = false;
		byte[] frame = new byte[16];
		frame[0] = 2;
		frame[1] = (byte) 0x38;
		frame[2] = 0;
		frame[3] = (byte) 0x29;

		frame[4] = 0;
		// Byte 5 holds a random value whose bit 7 is cleared for an unassigned node and set
		// otherwise.
		int settings = (byte) ByteUtils.randomInt(127);
		if (this.enoceanID == -1) {
			settings = ByteUtils.clearBit(settings, 7);
		} else {
			settings = ByteUtils.setBit(settings, 7);
		}

		frame[5] = (byte) settings;
		// With all three keys zero, bytes 6–15 are random. Otherwise ByteUtils.shiftBitsToBytes
		// turns key2, key3 and key1 into byte pairs at 6–7, 9–10 and 13–14, with random bytes at
		// 8, 11, 12 and 15.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				frame[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {

			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			frame[6] = configCodeArray[0];
			frame[7] = configCodeArray[1];
			frame[8] = (byte) ByteUtils.randomInt(255);

			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			frame[9] = configCodeArray[0];
			frame[10] = configCodeArray[1];
			frame[11] = (byte) ByteUtils.randomInt(255);
			frame[12] = (byte) ByteUtils.randomInt(255);

			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			frame[13] = configCodeArray[0];
			frame[14] = configCodeArray[1];
			frame[15] = (byte) ByteUtils.randomInt(255);
		}
		AirConfig.sendRemote(enoceanID, frame);
		final int callerID = argCallerID;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void runInBackground() {
				long starttime = System.currentTimeMillis();
				// For an unassigned node no reply is awaited. After 3 s only callerID 255
				// continues, by sending the configuration through sendConfiguration(true).
				if (enoceanID == -1) {
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					while (starttime + 3000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while (starttime + 3000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					switch (callerID) {
					case 255:
						sendConfiguration(true);
						break;
					default:
						break;
					}
					return null;
				}
				// For a node with an ID, waits up to 10 s for setReversedOperation(true) or
				// setRepeated(true) to be called from the reply side.
				firePropertyChange("progressInfo", null,
						language.getProperty("MES_OutNode.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				while (!active && !wrongCode && starttime + 10000 > System
						.currentTimeMillis()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Once active, -1 stops here, 255 sends the configuration without another learn
				// step, and any other value reruns that command, which now passes its active
				// check.
				if (active) {
					switch (callerID) {
					case -1:
						break;
					case 255:
						sendConfiguration(false);
						break;
					default:
						setTstatOperation(callerID);
						break;
					}
				} else {
					// Reached when the node did not turn active within 10 s, including when
					// wrongCode ended the wait.
					configurationStatus = 2;
				}
				return null;

			}

			@Override
			protected Void doInBackground() throws Exception {
				return runInBackground();
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
				Window.getWindows()[0],
				language.getProperty("MES_OutNode.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * @param argMessage
	 *            SensorMessage
	 */
	@Override
	public final void setMessage(final SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	/**
	 * Applies the channel and driver addresses reported by the device.
	 * 
	 * @param argMessage
	 */
	public final void applyAddressMessage(SensorMessage argMessage) {
		// Resets the incoming-sensor count and the timeout base, as applyConfigMessage does.
		amountIncomingSensors = 0;
		lastActivityTime = System.currentTimeMillis();

		channelAddress[0] = argMessage.getData()[5] & 0xff;
		channelAddress[1] = argMessage.getData()[6] & 0xff;
		channelAddress[2] = argMessage.getData()[7] & 0xff;
		channelAddress[3] = argMessage.getData()[8] & 0xff;

		// Byte 9 gives the driver count and the addresses follow from byte 10, e.g. a count of 3
		// reads bytes 10, 11 and 12. Each message replaces the array with a new one.
		amountDrivers = argMessage.getData()[9] & 0xff;
		driverAddress = new int[amountDrivers];
		for (int i = 0; i < amountDrivers; i++) {
			driverAddress[i] = argMessage.getData()[i + 10] & 0xff;

		}
		if (visible) {
			AirConfig.refreshPage();
		}
		// Set last, so a worker polling driverDataReceived sees it only after the addresses and
		// the count are stored.
		driverDataReceived = true;
	}

	/**
	 * The outcoming message of the basic config CMD
	 * 
	 * @param argMessage
	 */
	public final void applyConfigMessage(SensorMessage argMessage) {
		// Resets the incoming-sensor count that sets the wait in sendConfiguration, and refreshes
		// the base the request timeouts count from.
		amountIncomingSensors = 0;
		lastActivityTime = System.currentTimeMillis();
		lastMessage = argMessage;
		try {
			// Byte 5 selects the block: 0 is the general settings byte and 3 a channel block; any
			// other value only stores the message and refreshes.
			int temp_application = argMessage.getData()[5] & 0xff;

			switch (temp_application) {
			case 0:
				int settingsBlock = argMessage.getData()[6] & 0xff;

				// Bit 1 means repeater 2 and wins over bit 2, which means repeater 1.
				// sendConfiguration encodes them the same way.
				if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 2)) {
					repeater = 1;
				} else {
					repeater = 0;
				}

				pirActive = ByteUtils.testBit(settingsBlock, 3);
				luxActive = ByteUtils.testBit(settingsBlock, 4);
				boolean bit5 = ByteUtils.testBit(settingsBlock, 5);
				boolean bit6 = ByteUtils.testBit(settingsBlock, 6);
				boolean bit7 = ByteUtils.testBit(settingsBlock, 7);

				// Bits 5 to 7 decode as: none gives 15, bit 7 only gives 30, bit 6 set gives 45,
				// bit 5 set gives 60. This matches the encoding in sendConfiguration.
				if (!bit5 && !bit6 && !bit7) {
					unOccSendDelay = 15;
				} else if (!bit5 && !bit6) {
					unOccSendDelay = 30;
				} else if (!bit5) {
					unOccSendDelay = 45;
				} else {
					unOccSendDelay = 60;
				}

				break;
			case 3:

				// Channel byte 0 means broadcast and is stored on index 0; 1–4 map to indexes 0–3,
				// e.g. 2 fills index 1. A byte above 4 throws into the catch below after broadcast
				// has already been changed.
				int ch = argMessage.getData()[6] & 0xff;
				if (ch == 0) {
					broadcast = true;
				} else {
					ch--;
					broadcast = false;
				}

				int i = argMessage.getData()[7] & 0xff;
				dawnControl[ch] = ByteUtils.testBit(i, 1);
				occ_auto_on[ch] = ByteUtils.testBit(i, 2);
				disableLogicOnSchedule[ch] = ByteUtils.testBit(i, 3);

				if (ByteUtils.testBit(i, 4) && ByteUtils.testBit(i, 5)) {
					// Bits 4 and 5 together give 2, bit 4 alone gives 1, and anything else,
					// including bit 5 alone, gives 0.
					powerFail[ch] = 2;
				} else if (ByteUtils.testBit(i, 4)) {
					powerFail[ch] = 1;
				} else {
					powerFail[ch] = 0;
				}
				ignoreOnBit[ch] = ByteUtils.testBit(i, 6);
				powerReadingActive[ch] = ByteUtils.testBit(i, 7);

				// Any channel block read back marks that channel as application 3.
				application[ch] = temp_application;

				// Bit offsets 64, 80 and 96 are bytes 8–9, 10–11 and 12–13, the positions
				// sendConfiguration writes these three values to.
				occ_auto_on_override[ch] = ByteUtils
						.extractIntBits(argMessage.getData(), 64, 16);
				occ_on_timer[ch] = ByteUtils.extractIntBits(
						argMessage.getData(), 80, 16);
				occ_off_timer[ch] = ByteUtils.extractIntBits(
						argMessage.getData(), 96, 16);

				// Single bytes follow in the order sendConfiguration writes them: lux thresholds
				// and timers at 14–17, range through unoccupied dim at 18–22, then six bytes per
				// step for steps 1–5 at 23–52.
				dc_on_lux[ch] = argMessage.getData()[14] & 0xff;
				dc_on_timer[ch] = argMessage.getData()[15] & 0xff;

				dc_off_lux[ch] = argMessage.getData()[16] & 0xff;
				dc_off_timer[ch] = argMessage.getData()[17] & 0xff;

				rangeMin[ch] = argMessage.getData()[18] & 0xff;
				rangeMax[ch] = argMessage.getData()[19] & 0xff;
				rampingSpeed[ch] = argMessage.getData()[20] & 0xff;
				lightOnValue[ch] = argMessage.getData()[21] & 0xff;
				unoccDimValue[ch] = argMessage.getData()[22] & 0xff;

				d_s_fromStep1[ch] = argMessage.getData()[23] & 0xff;
				d_s_toStep1[ch] = argMessage.getData()[24] & 0xff;
				d_s_percentageStep1[ch] = argMessage.getData()[25] & 0xff;
				d_s_rs_upStep1[ch] = argMessage.getData()[26] & 0xff;
				d_s_rs_downStep1[ch] = argMessage.getData()[27] & 0xff;
				d_s_delayStep1[ch] = argMessage.getData()[28] & 0xff;

				d_s_fromStep2[ch] = argMessage.getData()[29] & 0xff;
				d_s_toStep2[ch] = argMessage.getData()[30] & 0xff;
				d_s_percentageStep2[ch] = argMessage.getData()[31] & 0xff;
				d_s_rs_upStep2[ch] = argMessage.getData()[32] & 0xff;
				d_s_rs_downStep2[ch] = argMessage.getData()[33] & 0xff;
				d_s_delayStep2[ch] = argMessage.getData()[34] & 0xff;

				d_s_fromStep3[ch] = argMessage.getData()[35] & 0xff;
				d_s_toStep3[ch] = argMessage.getData()[36] & 0xff;
				d_s_percentageStep3[ch] = argMessage.getData()[37] & 0xff;
				d_s_rs_upStep3[ch] = argMessage.getData()[38] & 0xff;
				d_s_rs_downStep3[ch] = argMessage.getData()[39] & 0xff;
				d_s_delayStep3[ch] = argMessage.getData()[40] & 0xff;

				d_s_fromStep4[ch] = argMessage.getData()[41] & 0xff;
				d_s_toStep4[ch] = argMessage.getData()[42] & 0xff;
				d_s_percentageStep4[ch] = argMessage.getData()[43] & 0xff;
				d_s_rs_upStep4[ch] = argMessage.getData()[44] & 0xff;
				d_s_rs_downStep4[ch] = argMessage.getData()[45] & 0xff;
				d_s_delayStep4[ch] = argMessage.getData()[46] & 0xff;

				d_s_fromStep5[ch] = argMessage.getData()[47] & 0xff;
				d_s_toStep5[ch] = argMessage.getData()[48] & 0xff;
				d_s_percentageStep5[ch] = argMessage.getData()[49] & 0xff;
				d_s_rs_upStep5[ch] = argMessage.getData()[50] & 0xff;
				d_s_rs_downStep5[ch] = argMessage.getData()[51] & 0xff;
				d_s_delayStep5[ch] = argMessage.getData()[52] & 0xff;

				// Bit offset 424 is bytes 53 and 54, where sendConfiguration sends the divider.
				luxDivider[ch] = ByteUtils.extractIntBits(
						argMessage.getData(), 424, 16);
				
				
				final int i1 = ch;
				
				/**
				 * Reset LUX levels to the saved values.
				 */
				if (luxDivider[i1] != 0) {
					// Example: a received byte of 40 with a divider of 5 is stored as 200.
					dc_on_lux[i1] = dc_on_lux[i1] * luxDivider[i1];
					dc_off_lux[i1] = dc_off_lux[i1] * luxDivider[i1];

					d_s_fromStep1[i1] = d_s_fromStep1[i1] * luxDivider[i1];
					d_s_fromStep2[i1] = d_s_fromStep2[i1] * luxDivider[i1];
					d_s_fromStep3[i1] = d_s_fromStep3[i1] * luxDivider[i1];
					d_s_fromStep4[i1] = d_s_fromStep4[i1] * luxDivider[i1];
					d_s_fromStep5[i1] = d_s_fromStep5[i1] * luxDivider[i1];
	
					d_s_toStep1[i1] = d_s_toStep1[i1] * luxDivider[i1];
					d_s_toStep2[i1] = d_s_toStep2[i1] * luxDivider[i1];
					d_s_toStep3[i1] = d_s_toStep3[i1] * luxDivider[i1];
					d_s_toStep4[i1] = d_s_toStep4[i1] * luxDivider[i1];
					d_s_toStep5[i1] = d_s_toStep5[i1] * luxDivider[i1];
				}
				break;

			default:
				break;
			}
			// The page refresh runs for every block type, including ones that changed nothing.
			if (visible) {
				AirConfig.refreshPage();
			}

		} catch (Exception e) {
			// A message too short for its block or a bad channel byte ends here; fields written
			// before the throw keep their new values.
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					AirConfig.getMainFrame(),
					language.getProperty("MES_OutNode.InvalidConfigData.Text"),
					language.getProperty("MES_OutNode.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Applies the schedule entries reported by the device.
	 * 
	 * @param argMessage
	 */
	public final void applyScheduleMessage(SensorMessage argMessage) {
		lastActivityTime = System.currentTimeMillis();

		// Entries start at byte 6 and take five bytes each: day, hour, minute, dim value and
		// channel. Each goes through addSchedule, which sets scheduleChanged, and entries already
		// in the list are kept.
		int pointer = 6;
		try {
			while (pointer < argMessage.getDataLength()) {
				try {
					// pointer++ runs before the array access, so a failing read still advances
					// pointer and the loop ends; a failed entry is dropped without a message.
					int day = argMessage.getData()[pointer++] & 0xff;
					int hour = argMessage.getData()[pointer++] & 0xff;

					int minute = argMessage.getData()[pointer++] & 0xff;

					int dim = argMessage.getData()[pointer++] & 0xff;
					int channel = argMessage.getData()[pointer++] & 0xff;

					addSchedule(new DimSchedule(day, hour, minute, dim, channel));
				} catch (Exception e) {

				}
			}
			if (visible) {
				AirConfig.refreshPage();
			}

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					AirConfig.getMainFrame(),
					language.getProperty("MES_OutNode.InvalidConfigData.Text"),
					language.getProperty("MES_OutNode.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handles a learned sensor entry reported by the device.
	 * 
	 * @param argMessage
	 *            SensorMessage
	 * @param argProfile
	 *            String
	 * @param argEnOceanID
	 *            long
	 */
	public final void onSensorMessage(final SensorMessage argMessage,
			final String argProfile, final long argEnOceanID) {
		lastActivityTime = System.currentTimeMillis();
		// A profile of FF-FF-FF marks the end of the sensor entries: it sets configDataReceived
		// and is not stored as a sensor.
		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			configDataReceived = true;
		} else {
			// Byte 14 is the 1-based channel and byte 13 the flags byte. A channel byte of 0 falls
			// back to bit 2, clear giving index 0 and set giving index 1, the bit
			// sendConfiguration sets for channel index 1.
			amountIncomingSensors++;
			int channel = argMessage.getData()[14] & 0xff;
			int settingsBlock = argMessage.getData()[13] & 0xff;
			
			boolean channelOld = ByteUtils.testBit(settingsBlock, 2);
			boolean tempSensorType = ByteUtils.testBit(settingsBlock, 1);
			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02")
					|| argProfile.equals("F6-03-01")
					|| argProfile.equals("F6-03-02")) {
				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
				boolean tempButton = ByteUtils.testBit(settingsBlock, 6);
				// Rocker types come from bits 1, 5 and 6: with bit 1 clear, bit 5 gives 1 and its
				// absence 0; with bit 1 set, bits 5 and 6 give 2, bit 5 alone 3, bit 6 alone 4 and
				// neither 5.
				if (!tempSensorType) {
					if (!tempChannel) {
						sensor.setSensorType(0);
					} else {
						sensor.setSensorType(1);
					}
				} else {
					if (tempChannel && !tempButton) {
						sensor.setSensorType(3);
					} else if (tempChannel && tempButton) {
						sensor.setSensorType(2);
					} else if (!tempChannel && !tempButton) {
						sensor.setSensorType(5);
					} else if (!tempChannel && tempButton) {
						sensor.setSensorType(4);
					}
				}
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}
			} else if (argProfile.equals("F6-04-01")) {
				// Bit 3 set gives type 1, the bit sendConfiguration writes for an F6-04 sensor of
				// type 1.
				boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				if (tempTypeB) {
					sensor.setSensorType(1);
				} else {
					sensor.setSensorType(0);
				}
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}

			} else if (argProfile.equals("F6-10-00")) {
				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}

			} else if (argProfile.equals("D5-00-01")) {
				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				// Bit 1 gives type 1; otherwise the sensor keeps the type its constructor set.
				if (tempSensorType) {
					sensor.setSensorType(1);
				}
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}

			} else if (argProfile.startsWith("A5-07")) {
				// Bit 3 set gives type 1, matching the A5-07 encoding in sendConfiguration.
				boolean tempOccType = ByteUtils.testBit(settingsBlock, 3);

				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				if (tempOccType) {
					sensor.setSensorType(1);
				}
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}
			} else if (argProfile.equals("D2-29-06")
					|| argProfile.equals("D2-29-07")
					|| argProfile.equals("D2-29-08")
					|| argProfile.equals("D2-29-0E")) {
				Sensor sensor = new Sensor(argEnOceanID, argProfile);
				// Bit 0 set means type 0 and clear means type 1. sendConfiguration sets bit 0 for
				// type 0.
				if (ByteUtils.testBit(settingsBlock, 0)) {
					sensor.setSensorType(0);
				} else {
					sensor.setSensorType(1);
				}
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(sensor, 0);
					} else {
						addSensor(sensor, 1);
					}
				} else {
					addSensor(sensor, channel - 1);
				}

			} else {
				// Any other profile is stored with the type its constructor set.
				if (channel <= 0) {
					if (!channelOld) {
						addSensor(new Sensor(argEnOceanID, argProfile), 0);
					} else {
						addSensor(new Sensor(argEnOceanID, argProfile), 1);
					}
				} else {
					addSensor(new Sensor(argEnOceanID, argProfile), channel - 1);
				}
			}
		}
		// addSensor already refreshes a visible page for each entry; one more refresh follows the
		// end marker.
		if (configDataReceived && visible) {
			AirConfig.refreshPage();
		}
	}

	/**
	 * @param argChannel
	 *            int
	 * @return Vector<Sensor>
	 */
	public final Vector<Sensor> getLearnedDevicesByChannel(final int argChannel) {
		// Returns a new Vector holding the same Sensor objects, so removing from it leaves the
		// learned list alone while editing a sensor changes it.
		final Vector<Sensor> argVec = new Vector<Sensor>();
		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				argVec.add(learnedDevices.get(i));
			}
		}
		return argVec;
	}

	private void addSensor(final Sensor argSensor, final int argChannel) {
		// Always appends; a sensor reported twice is stored twice.
		argSensor.setChannel(argChannel);
		learnedDevices.add(argSensor);
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	/**
	 * Removes all learned devices.
	 * 
	 */
	public final void clearLearnedDevices() {
		learnedDevices.removeAllElements();
	}

	/**
	 * Copy data from other object into this object. Useful for restoring object
	 * from backup.
	 * 
	 * @param argSmartDevice
	 *            device to restore from
	 * @param argCopySensors
	 *            copy sensors? if argCopySensors is false, argAddSensors will
	 *            have no effect
	 * @param argAddSensors
	 *            add sensors to existing sensors or replace?
	 */
	@Override
	public final void copyFrom(final SensorView argSmartDevice,
			final boolean argCopySensors, final boolean argAddSensors) {

		/*
		 * Version check.
		 */
		final OutdoorNode argRelay = (OutdoorNode) argSmartDevice;

		// The check runs only when the source has a non-zero version that differs from this one.
		// Answering No aborts, while closing the dialog returns CLOSED_OPTION and the copy goes
		// ahead.
		if ((argRelay.version != 0) && (version != argRelay.version)) {

			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
					language.getProperty("VersionMismatch.Text"),
					language.getProperty("VersionMismatch.Titel"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}

		/*
		 * Copy all relevant fields.
		 */
		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;

		// Array and vector fields are assigned by reference, so both nodes share them afterwards
		// and later edits through either show in both. The ID, names, broadcast, the
		// auto-commissioning values and the runtime flags are not copied.
		application = argRelay.application;
		selectedChannel = argRelay.selectedChannel;
		repeater = argRelay.repeater;

		occ_on_timer = argRelay.occ_on_timer;
		occ_off_timer = argRelay.occ_off_timer;

		occ_auto_on = argRelay.occ_auto_on;
		ignoreOnBit = argRelay.ignoreOnBit;
		occ_auto_on_override = argRelay.occ_auto_on_override;
		powerReadingActive = argRelay.powerReadingActive;
		pirActive = argRelay.pirActive;
		luxActive = argRelay.luxActive;
		unOccSendDelay = argRelay.unOccSendDelay;
		powerFail = argRelay.powerFail;
		dawnControl = argRelay.dawnControl;
		disableLogicOnSchedule = argRelay.disableLogicOnSchedule;
		dc_on_lux = argRelay.dc_on_lux;
		dc_on_timer = argRelay.dc_on_timer;

		dc_off_lux = argRelay.dc_off_lux;
		dc_off_timer = argRelay.dc_off_timer;

		rangeMin = argRelay.rangeMin;
		rangeMax = argRelay.rangeMax;
		rampingSpeed = argRelay.rampingSpeed;
		lightOnValue = argRelay.lightOnValue;
		unoccDimValue = argRelay.unoccDimValue;
		luxDivider = argRelay.luxDivider;

		d_s_fromStep1 = argRelay.d_s_fromStep1;
		d_s_fromStep2 = argRelay.d_s_fromStep2;
		d_s_fromStep3 = argRelay.d_s_fromStep3;
		d_s_fromStep4 = argRelay.d_s_fromStep4;
		d_s_fromStep5 = argRelay.d_s_fromStep5;
		d_s_toStep1 = argRelay.d_s_toStep1;
		d_s_toStep2 = argRelay.d_s_toStep2;
		d_s_toStep3 = argRelay.d_s_toStep3;
		d_s_toStep4 = argRelay.d_s_toStep4;
		d_s_toStep5 = argRelay.d_s_toStep5;
		d_s_percentageStep1 = argRelay.d_s_percentageStep1;
		d_s_percentageStep2 = argRelay.d_s_percentageStep2;
		d_s_percentageStep3 = argRelay.d_s_percentageStep3;
		d_s_percentageStep4 = argRelay.d_s_percentageStep4;
		d_s_percentageStep5 = argRelay.d_s_percentageStep5;
		d_s_rs_upStep1 = argRelay.d_s_rs_upStep1;
		d_s_rs_upStep2 = argRelay.d_s_rs_upStep2;
		d_s_rs_upStep3 = argRelay.d_s_rs_upStep3;
		d_s_rs_upStep4 = argRelay.d_s_rs_upStep4;
		d_s_rs_upStep5 = argRelay.d_s_rs_upStep5;
		d_s_rs_downStep1 = argRelay.d_s_rs_downStep1;
		d_s_rs_downStep2 = argRelay.d_s_rs_downStep2;
		d_s_rs_downStep3 = argRelay.d_s_rs_downStep3;
		d_s_rs_downStep4 = argRelay.d_s_rs_downStep4;
		d_s_rs_downStep5 = argRelay.d_s_rs_downStep5;
		d_s_delayStep1 = argRelay.d_s_delayStep1;
		d_s_delayStep2 = argRelay.d_s_delayStep2;
		d_s_delayStep3 = argRelay.d_s_delayStep3;
		d_s_delayStep4 = argRelay.d_s_delayStep4;
		d_s_delayStep5 = argRelay.d_s_delayStep5;
		channelAddress = argRelay.channelAddress;
		driverAddress = argRelay.driverAddress;
		amountDrivers = argRelay.amountDrivers;
		timeZoneCorrection = argRelay.timeZoneCorrection;
		sVector = argRelay.sVector;
		scheduleChanged = argRelay.scheduleChanged;
		dst = argRelay.dst;
		syncTime = argRelay.syncTime;
		zone = argRelay.zone;
		// With argAddSensors the source's Sensor objects are appended; otherwise this node takes
		// the source's Vector itself.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < argRelay.learnedDevices.size(); i++) {
					learnedDevices.add(argRelay.learnedDevices.get(i));
				}
			} else {
				learnedDevices = argRelay.learnedDevices;
			}
		}
	}

	/**
	 * 
	 * @param argSkipSetToLRN
	 *            boolean
	 */
	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN) {
		// When a template device is selected, its settings and learned sensors are copied in
		// first, so the dividers below come from the merged values. Sensors are appended, not
		// replaced, and only once: those a former call (the learn-mode pass, a retry) appended
		// are taken out first.
		if (DeviceMessageDispatcher.outdoorNodePreset != null) {
			learnedDevices.removeAll(DeviceMessageDispatcher.outdoorNodePreset.learnedDevices);
			copyFrom(DeviceMessageDispatcher.outdoorNodePreset, true, true);
		}
		final OutdoorNode self = this;

		// Gathers, per channel, the twelve values that are divided by luxDivider when sent: the on
		// and off lux values and the five from and five to bounds.
		int[] valuesD0 = new int[12];
		int[] valuesD1 = new int[12];
		int[] valuesD2 = new int[12];
		int[] valuesD3 = new int[12];

		valuesD0[0] = self.dc_on_lux[0];
		valuesD1[0] = self.dc_on_lux[1];
		valuesD2[0] = self.dc_on_lux[2];
		valuesD3[0] = self.dc_on_lux[3];

		valuesD0[1] = self.dc_off_lux[0];
		valuesD1[1] = self.dc_off_lux[1];
		valuesD2[1] = self.dc_off_lux[2];
		valuesD3[1] = self.dc_off_lux[3];

		valuesD0[2] = self.d_s_fromStep1[0];
		valuesD1[2] = self.d_s_fromStep1[1];
		valuesD2[2] = self.d_s_fromStep1[2];
		valuesD3[2] = self.d_s_fromStep1[3];

		valuesD0[3] = self.d_s_fromStep2[0];
		valuesD1[3] = self.d_s_fromStep2[1];
		valuesD2[3] = self.d_s_fromStep2[2];
		valuesD3[3] = self.d_s_fromStep2[3];

		valuesD0[4] = self.d_s_fromStep3[0];
		valuesD1[4] = self.d_s_fromStep3[1];
		valuesD2[4] = self.d_s_fromStep3[2];
		valuesD3[4] = self.d_s_fromStep3[3];

		valuesD0[5] = self.d_s_fromStep4[0];
		valuesD1[5] = self.d_s_fromStep4[1];
		valuesD2[5] = self.d_s_fromStep4[2];
		valuesD3[5] = self.d_s_fromStep4[3];

		valuesD0[6] = self.d_s_fromStep5[0];
		valuesD1[6] = self.d_s_fromStep5[1];
		valuesD2[6] = self.d_s_fromStep5[2];
		valuesD3[6] = self.d_s_fromStep5[3];

		valuesD0[7] = self.d_s_toStep1[0];
		valuesD1[7] = self.d_s_toStep1[1];
		valuesD2[7] = self.d_s_toStep1[2];
		valuesD3[7] = self.d_s_toStep1[3];

		valuesD0[8] = self.d_s_toStep2[0];
		valuesD1[8] = self.d_s_toStep2[1];
		valuesD2[8] = self.d_s_toStep2[2];
		valuesD3[8] = self.d_s_toStep2[3];

		valuesD0[9] = self.d_s_toStep3[0];
		valuesD1[9] = self.d_s_toStep3[1];
		valuesD2[9] = self.d_s_toStep3[2];
		valuesD3[9] = self.d_s_toStep3[3];

		valuesD0[10] = self.d_s_toStep4[0];
		valuesD1[10] = self.d_s_toStep4[1];
		valuesD2[10] = self.d_s_toStep4[2];
		valuesD3[10] = self.d_s_toStep4[3];

		valuesD0[11] = self.d_s_toStep5[0];
		valuesD1[11] = self.d_s_toStep5[1];
		valuesD2[11] = self.d_s_toStep5[2];
		valuesD3[11] = self.d_s_toStep5[3];

		int biggestValueD0 = 0;
		int biggestValueD1 = 0;
		int biggestValueD2 = 0;
		int biggestValueD3 = 0;

		for (int i = 0; i < 12; i++) {
			if (valuesD0[i] > biggestValueD0) {
				biggestValueD0 = valuesD0[i];
			}
		}

		for (int i = 0; i < 12; i++) {
			if (valuesD1[i] > biggestValueD1) {
				biggestValueD1 = valuesD1[i];
			}
		}

		for (int i = 0; i < 12; i++) {
			if (valuesD2[i] > biggestValueD2) {
				biggestValueD2 = valuesD2[i];
			}
		}

		for (int i = 0; i < 12; i++) {
			if (valuesD3[i] > biggestValueD3) {
				biggestValueD3 = valuesD3[i];
			}
		}

		// Picks the smallest divider from 2 upward that brings the channel's largest value to 255
		// or below with integer division. Example: a largest value of 511 gives 2, since 511/2 is
		// 255, while 512 gives 3, since 512/2 is 256 and 512/3 is 170.
		for (int i = 2; i < 65535; i++) {

			if ((biggestValueD0 / i) <= 255) {
				self.luxDivider[0] = i;
				break;
			}
		}

		for (int i = 2; i < 65535; i++) {

			if ((biggestValueD1 / i) <= 255) {
				self.luxDivider[1] = i;
				break;
			}
		}

		for (int i = 2; i < 65535; i++) {

			if ((biggestValueD2 / i) <= 255) {
				self.luxDivider[2] = i;
				break;
			}
		}

		for (int i = 2; i < 65535; i++) {

			if ((biggestValueD3 / i) <= 255) {
				self.luxDivider[3] = i;
				break;
			}
		}

		// The merged settings and new dividers are written to the project's Outdoor folder, named
		// 0x plus the ID string and .xml, before anything is sent and also when the node is
		// inactive.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath
					+ "/Outdoor", "0x" + getIdString() + ".xml");
		}
		// configurationStatus is 0 while sending, 1 once every counted frame is acknowledged, and
		// 2 when the node never turned active, a channel frame could not be built or the user
		// declined a retry.
		configurationStatus = 0;
		// Inactive without the skip flag, setOrgByte(255) runs learn mode and calls back here once
		// the device answers; inactive with the skip flag set, the run fails at once.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(255);
			return;
		}
		if (!active) {
			configurationStatus = 2;
			return;
		}

		sentCount = 0;
		ackCount = 0;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void runInBackground() {
				int tempInt = 0;
				// General frame: header bytes 0–4, block 0 in byte 5, the settings byte in 6 and
				// the low bytes of key3, key2 and key1 in 7–9.
				byte[] cfgMSG = new byte[10];
				byte[] lrnMSG = new byte[15];

				cfgMSG[0] = 2;
				cfgMSG[1] = 0x38;
				cfgMSG[2] = 0;
				cfgMSG[3] = 41;
				cfgMSG[4] = 1;
				cfgMSG[5] = 0;

				switch (repeater) {
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 2);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 1);
					break;
				default:

					break;
				}

				if (pirActive){
					tempInt = ByteUtils.setBit(tempInt, 3);
				}
				if (luxActive) {
					tempInt = ByteUtils.setBit(tempInt, 4);
				}
				
				// Example: a delay of 45 sets bits 6 and 7, and 15 sets none.
				switch (unOccSendDelay) {
				case 30:
					tempInt = ByteUtils.setBit(tempInt, 7);
					break;
				case 45:
					tempInt = ByteUtils.setBit(tempInt, 6);
					tempInt = ByteUtils.setBit(tempInt, 7);
					break;
				case 60:
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.setBit(tempInt, 6);
					tempInt = ByteUtils.setBit(tempInt, 7);
					break;
				default:

					break;
				}

				cfgMSG[6] = (byte) tempInt;
				cfgMSG[7] = (byte) key3;
				cfgMSG[8] = (byte) key2;
				cfgMSG[9] = (byte) key1;

				firePropertyChange("progressInfo", null,
						language.getProperty("MES_OutNode.SendConfig.Text8"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cfgMSG);
				sentCount++;
				try {
					// A 3.5 s pause follows the general frame and each channel slot.
					Thread.sleep(3500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// With broadcast off, one frame goes out per channel with channel byte i + 1. With
				// broadcast on, a single frame is built from channel 0's values with channel byte
				// 0, which applyConfigMessage reads back as broadcast on index 0. A channel whose
				// application is not 3 has no such frame.
				if (!broadcast) {
					for (int i = 0; i < 4; i++) {
						tempInt = 0;
						cfgMSG = null;
						// A channel whose application is not 3 leaves cfgMSG null, so its slot
						// only shows progress and pauses.
						switch (application[i]) {
						case 3:
							try {
								cfgMSG = new byte[55];
								cfgMSG[0] = 2;
								cfgMSG[1] = 0x38;
								cfgMSG[2] = 0;
								cfgMSG[3] = 41;
								cfgMSG[4] = 1;
								cfgMSG[5] = 3;
								cfgMSG[6] = (byte) (i + 1);
								if (dawnControl[i]) {
									tempInt = ByteUtils.setBit(tempInt, 1);
								}

								if (occ_auto_on[i]) {
									tempInt = ByteUtils.setBit(tempInt, 2);
								}
								if (disableLogicOnSchedule[i]) {
									tempInt = ByteUtils.setBit(tempInt, 3);
								}
								switch (powerFail[i]) {
								case 0:
									tempInt = ByteUtils.setBit(tempInt, 5);
									break;
								case 1:
									tempInt = ByteUtils.setBit(tempInt, 4);
									break;
								case 2:
									tempInt = ByteUtils.setBit(tempInt, 4);
									tempInt = ByteUtils.setBit(tempInt, 5);
									break;
								default:

									break;
								}
								if (ignoreOnBit[i]) {
									tempInt = ByteUtils.setBit(tempInt, 6);
								}
								if (powerReadingActive[i]) {
									tempInt = ByteUtils.setBit(tempInt, 7);
								}
								cfgMSG[7] = (byte) tempInt;

								// 16-bit values go out as byte pairs from ByteUtils.shortToBytes
								// at 8–9, 10–11 and 12–13.
								cfgMSG[8] = ByteUtils.shortToBytes(
										occ_auto_on_override[i])[0];
								cfgMSG[9] = ByteUtils.shortToBytes(
										occ_auto_on_override[i])[1];
								cfgMSG[10] = ByteUtils.shortToBytes(
										occ_on_timer[i])[0];
								cfgMSG[11] = ByteUtils.shortToBytes(
										occ_on_timer[i])[1];
								cfgMSG[12] = ByteUtils.shortToBytes(
										occ_off_timer[i])[0];
								cfgMSG[13] = ByteUtils.shortToBytes(
										occ_off_timer[i])[1];
								// Lux values are divided by the channel's divider, which keeps the
								// twelve scaled values within a byte. Example: 600 with a divider
								// of 3 sends 200.
								cfgMSG[14] = (byte) (dc_on_lux[i] / luxDivider[i]);
								cfgMSG[15] = (byte) dc_on_timer[i];
								cfgMSG[16] = (byte) (dc_off_lux[i] / luxDivider[i]);
								cfgMSG[17] = (byte) dc_off_timer[i];
								cfgMSG[18] = (byte) rangeMin[i];
								cfgMSG[19] = (byte) rangeMax[i];
								cfgMSG[20] = (byte) rampingSpeed[i];
								cfgMSG[21] = (byte) lightOnValue[i];
								cfgMSG[22] = (byte) unoccDimValue[i];
								cfgMSG[23] = (byte) (d_s_fromStep1[i] / luxDivider[i]);
								cfgMSG[24] = (byte) (d_s_toStep1[i] / luxDivider[i]);
								cfgMSG[25] = (byte) d_s_percentageStep1[i];
								cfgMSG[26] = (byte) d_s_rs_upStep1[i];
								cfgMSG[27] = (byte) d_s_rs_downStep1[i];
								cfgMSG[28] = (byte) d_s_delayStep1[i];
								cfgMSG[29] = (byte) (d_s_fromStep2[i] / luxDivider[i]);
								cfgMSG[30] = (byte) (d_s_toStep2[i] / luxDivider[i]);
								cfgMSG[31] = (byte) d_s_percentageStep2[i];
								cfgMSG[32] = (byte) d_s_rs_upStep2[i];
								cfgMSG[33] = (byte) d_s_rs_downStep2[i];
								cfgMSG[34] = (byte) d_s_delayStep2[i];
								cfgMSG[35] = (byte) (d_s_fromStep3[i] / luxDivider[i]);
								cfgMSG[36] = (byte) (d_s_toStep3[i] / luxDivider[i]);
								cfgMSG[37] = (byte) d_s_percentageStep3[i];
								cfgMSG[38] = (byte) d_s_rs_upStep3[i];
								cfgMSG[39] = (byte) d_s_rs_downStep3[i];
								cfgMSG[40] = (byte) d_s_delayStep3[i];
								cfgMSG[41] = (byte) (d_s_fromStep4[i] / luxDivider[i]);
								cfgMSG[42] = (byte) (d_s_toStep4[i] / luxDivider[i]);
								cfgMSG[43] = (byte) d_s_percentageStep4[i];
								cfgMSG[44] = (byte) d_s_rs_upStep4[i];
								cfgMSG[45] = (byte) d_s_rs_downStep4[i];
								cfgMSG[46] = (byte) d_s_delayStep4[i];
								cfgMSG[47] = (byte) (d_s_fromStep5[i] / luxDivider[i]);
								cfgMSG[48] = (byte) (d_s_toStep5[i] / luxDivider[i]);
								cfgMSG[49] = (byte) d_s_percentageStep5[i];
								cfgMSG[50] = (byte) d_s_rs_upStep5[i];
								cfgMSG[51] = (byte) d_s_rs_downStep5[i];
								cfgMSG[52] = (byte) d_s_delayStep5[i];

								// Bytes 53–54 carry the divider so applyConfigMessage can scale
								// the bytes back up.
								cfgMSG[53] = ByteUtils.shortToBytes(luxDivider[i])[0];
								cfgMSG[54] = ByteUtils.shortToBytes(luxDivider[i])[1];
							} catch (Exception e) {
								// A frame that could not be built is not sent, and the run
								// ends as failed.
								e.printStackTrace();
								configurationStatus = 2;
								return null;
							}
							break;
						default:

							break;
						}

						firePropertyChange(
								"progressInfo",
								null,
								language.getProperty("MES_OutNode.SendConfig.Text10")
										+ (i + 1));
						firePropertyChange("progress", null, 1);
						if (cfgMSG != null) {
							AirConfig.sendRemote(enoceanID, cfgMSG);
							sentCount++;
						}
						try {
							Thread.sleep(3500);
						} catch (InterruptedException e) {

						}
					}
				}else{
					tempInt = 0;
					cfgMSG = null;
					// In broadcast mode only channel 0's application decides whether the frame is
					// built.
					switch (application[0]) {
					case 3:
						int i = 0;
						try {
							cfgMSG = new byte[55];
							cfgMSG[0] = 2;
							cfgMSG[1] = 0x38;
							cfgMSG[2] = 0;
							cfgMSG[3] = 41;
							cfgMSG[4] = 1;
							cfgMSG[5] = 3;
							cfgMSG[6] = 0;
							if (dawnControl[i]) {
								tempInt = ByteUtils.setBit(tempInt, 1);
							}

							if (occ_auto_on[i]) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							}
							if (disableLogicOnSchedule[i]) {
								tempInt = ByteUtils.setBit(tempInt, 3);
							}
							switch (powerFail[i]) {
							case 0:
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 4);
								break;
							case 2:
								tempInt = ByteUtils.setBit(tempInt, 4);
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							default:

								break;
							}
							if (ignoreOnBit[i]) {
								tempInt = ByteUtils.setBit(tempInt, 6);
							}
							if (powerReadingActive[i]) {
								tempInt = ByteUtils.setBit(tempInt, 7);
							}
							cfgMSG[7] = (byte) tempInt;

							cfgMSG[8] = ByteUtils.shortToBytes(occ_auto_on_override[i])[0];
							cfgMSG[9] = ByteUtils.shortToBytes(occ_auto_on_override[i])[1];
							cfgMSG[10] = ByteUtils.shortToBytes(occ_on_timer[i])[0];
							cfgMSG[11] = ByteUtils.shortToBytes(occ_on_timer[i])[1];
							cfgMSG[12] = ByteUtils.shortToBytes(occ_off_timer[i])[0];
							cfgMSG[13] = ByteUtils.shortToBytes(occ_off_timer[i])[1];
							cfgMSG[14] = (byte) (dc_on_lux[i] / luxDivider[i]);
							cfgMSG[15] = (byte) dc_on_timer[i];
							cfgMSG[16] = (byte) (dc_off_lux[i] / luxDivider[i]);
							cfgMSG[17] = (byte) dc_off_timer[i];
							cfgMSG[18] = (byte) rangeMin[i];
							cfgMSG[19] = (byte) rangeMax[i];
							cfgMSG[20] = (byte) rampingSpeed[i];
							cfgMSG[21] = (byte) lightOnValue[i];
							cfgMSG[22] = (byte) unoccDimValue[i];
							cfgMSG[23] = (byte) (d_s_fromStep1[i] / luxDivider[i]);
							cfgMSG[24] = (byte) (d_s_toStep1[i] / luxDivider[i]);
							cfgMSG[25] = (byte) d_s_percentageStep1[i];
							cfgMSG[26] = (byte) d_s_rs_upStep1[i];
							cfgMSG[27] = (byte) d_s_rs_downStep1[i];
							cfgMSG[28] = (byte) d_s_delayStep1[i];
							cfgMSG[29] = (byte) (d_s_fromStep2[i] / luxDivider[i]);
							cfgMSG[30] = (byte) (d_s_toStep2[i] / luxDivider[i]);
							cfgMSG[31] = (byte) d_s_percentageStep2[i];
							cfgMSG[32] = (byte) d_s_rs_upStep2[i];
							cfgMSG[33] = (byte) d_s_rs_downStep2[i];
							cfgMSG[34] = (byte) d_s_delayStep2[i];
							cfgMSG[35] = (byte) (d_s_fromStep3[i] / luxDivider[i]);
							cfgMSG[36] = (byte) (d_s_toStep3[i] / luxDivider[i]);
							cfgMSG[37] = (byte) d_s_percentageStep3[i];
							cfgMSG[38] = (byte) d_s_rs_upStep3[i];
							cfgMSG[39] = (byte) d_s_rs_downStep3[i];
							cfgMSG[40] = (byte) d_s_delayStep3[i];
							cfgMSG[41] = (byte) (d_s_fromStep4[i] / luxDivider[i]);
							cfgMSG[42] = (byte) (d_s_toStep4[i] / luxDivider[i]);
							cfgMSG[43] = (byte) d_s_percentageStep4[i];
							cfgMSG[44] = (byte) d_s_rs_upStep4[i];
							cfgMSG[45] = (byte) d_s_rs_downStep4[i];
							cfgMSG[46] = (byte) d_s_delayStep4[i];
							cfgMSG[47] = (byte) (d_s_fromStep5[i] / luxDivider[i]);
							cfgMSG[48] = (byte) (d_s_toStep5[i] / luxDivider[i]);
							cfgMSG[49] = (byte) d_s_percentageStep5[i];
							cfgMSG[50] = (byte) d_s_rs_upStep5[i];
							cfgMSG[51] = (byte) d_s_rs_downStep5[i];
							cfgMSG[52] = (byte) d_s_delayStep5[i];

							cfgMSG[53] = ByteUtils.shortToBytes(luxDivider[i])[0];
							cfgMSG[54] = ByteUtils.shortToBytes(luxDivider[i])[1];
						} catch (Exception e) {
							e.printStackTrace();
							configurationStatus = 2;
							return null;
						}
						break;
					default:

						break;
					}
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SendConfig.Text1"));
					firePropertyChange("progress", null, 1);
					if (cfgMSG != null) {
						AirConfig.sendRemote(enoceanID, cfgMSG);
						sentCount++;
					}
					try {
						Thread.sleep(3500);
					} catch (InterruptedException e) {

					}
				}

				// Address frame: block 2, the four channel addresses, the driver count and then
				// one byte per driver, so its length is 10 plus amountDrivers.
				cfgMSG = new byte[10 + amountDrivers];

				cfgMSG[0] = 2;
				cfgMSG[1] = 0x38;
				cfgMSG[2] = 0;
				cfgMSG[3] = 41;
				cfgMSG[4] = 2;
				cfgMSG[5] = (byte) channelAddress[0];
				cfgMSG[6] = (byte) channelAddress[1];
				cfgMSG[7] = (byte) channelAddress[2];
				cfgMSG[8] = (byte) channelAddress[3];
				cfgMSG[9] = (byte) amountDrivers;
				for (int i = 0; i < amountDrivers; i++) {
					cfgMSG[i + 10] = (byte) driverAddress[i];
				}
				firePropertyChange("progressInfo", null,
						language.getProperty("MES_OutNode.SendConfig.Text11"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cfgMSG);
				sentCount++;
				// The time frame, block 5, is sent only when syncTime is set and is counted in
				// sentCount like the others.
				if (syncTime) {
					cfgMSG = new byte[14];
					cfgMSG[0] = 2;
					cfgMSG[1] = 0x38;
					cfgMSG[2] = 0;
					cfgMSG[3] = 41;
					cfgMSG[4] = 5;

					Calendar now = Calendar.getInstance();

					if (timeZoneCorrection != 0) {
						// timeZoneCorrection is in hours, e.g. 2 adds 7 200 000 ms to the current
						// time before the fields are read.
						long timeInMillis = now.getTimeInMillis();

						// add the correction hours in milliseconds
						long time = timeInMillis + (timeZoneCorrection * 3600000);

						now.setTimeInMillis(time);
					}

					// Bytes 5–11: the year minus 2000, the month made 1-based because
					// Calendar.MONTH starts at 0, the day of month, Calendar's day of week with
					// Sunday as 1, hour, minute and second.
					int year = now.get(Calendar.YEAR) - 2000;
					int month = now.get(Calendar.MONTH) + 1;
					int dayofMonth = now.get(Calendar.DAY_OF_MONTH);
					int dayofWeek = now.get(Calendar.DAY_OF_WEEK);
					int hourofDay = now.get(Calendar.HOUR_OF_DAY);
					int minute = now.get(Calendar.MINUTE);
					int second = now.get(Calendar.SECOND);

					cfgMSG[5] = (byte) year;
					cfgMSG[6] = (byte) month;
					cfgMSG[7] = (byte) dayofMonth;
					cfgMSG[8] = (byte) dayofWeek;
					cfgMSG[9] = (byte) hourofDay;
					cfgMSG[10] = (byte) minute;
					cfgMSG[11] = (byte) second;

					cfgMSG[12] = (byte) zone;

					int i = 0;
					// Byte 13: bit 0 mirrors the dst setting and bit 1 whether the computer's
					// default time zone is in daylight time right now.
					if (dst) {
						i = ByteUtils.setBit(i, 0);
					}

					if (TimeZone.getDefault().inDaylightTime(new Date())) {
						i = ByteUtils.setBit(i, 1);
					}

					cfgMSG[13] = (byte) i;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SendConfig.Text13"));
					firePropertyChange("progress", null, 1);
					sentCount++;
					AirConfig.sendRemote(enoceanID, cfgMSG);
				}
				if (scheduleChanged) {
					int scheduleCount = 0;
					int messageNr = 0;
					int pointer = 0;
					boolean sent = false;
					boolean notEmpty = false;
					// remove schedule entries that are covered by another entry at the same time and channel
					for (int i = 0; i < sVector.size(); i++) {
						// Each entry is compared only with later ones at the same hour, minute and
						// channel, and a match is removed when the period rules below say so, so
						// the earlier entry stays.
						DimSchedule first = sVector.get(i);
						for (int a = i + 1; a < sVector.size();) {
							boolean remove = false;
							if (sVector.get(a).getHour() == first.getHour()) {
								if (sVector.get(a).getMinute() == first
										.getMinute()) {
									if (sVector.get(a).getChannel() == first
											.getChannel()) {

										// By the earlier entry's period: 5 or 6 removes the same
										// period, 8 and 9; 0–4 removes the same period, 7 and 9; 7
										// removes 7 and 0–4; 8 removes 8, 5 and 6; 9 removes every
										// later match; other periods remove nothing.
										switch (first.getPeriod()) {
										case 5:
										case 6:
											if (sVector.get(a).getPeriod() == first
													.getPeriod()
													|| sVector.get(a)
															.getPeriod() == 8
													|| sVector.get(a)
															.getPeriod() == 9) {
												sVector.remove(a);
												remove = true;
											}
											break;

										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
											if (sVector.get(a).getPeriod() == first
													.getPeriod()
													|| sVector.get(a)
															.getPeriod() == 7
													|| sVector.get(a)
															.getPeriod() == 9) {
												sVector.remove(a);
												remove = true;
												break;
											}
											break;
										case 7:
											if (sVector.get(a).getPeriod() == first
													.getPeriod()
													|| (sVector.get(a)
															.getPeriod() >= 0 && sVector
															.get(a).getPeriod() <= 4)) {
												sVector.remove(a);
												remove = true;
												break;
											}
											break;
										case 8:
											if (sVector.get(a).getPeriod() == first
													.getPeriod()
													|| sVector.get(a)
															.getPeriod() == 5
													|| sVector.get(a)
															.getPeriod() == 6) {
												sVector.remove(a);
												remove = true;
												break;
											}
											break;
										case 9:

											sVector.remove(a);
											remove = true;
											break;
										default:
											break;
										}
									}
								}
							}
							// a advances only when nothing was removed, because Vector.remove
							// shifts the next entry into slot a.
							if (!remove) {
								a++;
							}
						}
					}
					for (int i = 0; i < sVector.size(); i++) {
						notEmpty = true;
						// A new frame gets room for up to ten five-byte entries after its six-byte
						// header; byte 5 combines the frame number and the entry count through
						// ByteUtils.writeBits.
						if (scheduleCount == 0) {
							sent = false;
							int tempC;
							if (sVector.size() - i > 10) {
								tempC = 10;
							} else {
								tempC = sVector.size() - i;
							}

							cfgMSG = new byte[6 + (tempC * 5)];
							cfgMSG[0] = 2;
							cfgMSG[1] = 0x38;
							cfgMSG[2] = 0;
							cfgMSG[3] = 41;
							cfgMSG[4] = 4;
							cfgMSG[5] = (byte) ByteUtils.writeBits(messageNr,
									tempC, 4);
							cfgMSG[6] = (byte) sVector.get(i).getPeriod();
							cfgMSG[7] = (byte) sVector.get(i).getHour();
							cfgMSG[8] = (byte) sVector.get(i).getMinute();
							cfgMSG[9] = (byte) sVector.get(i).getDimValue();
							cfgMSG[10] = (byte) sVector.get(i).getChannel();
							pointer = 11;
							scheduleCount++;
						} else if (scheduleCount == 10) {
							pointer = 0;
							scheduleCount = 0;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							firePropertyChange(
									"progressInfo",
									null,
									language.getProperty("MES_OutNode.SendConfig.Text14"));
							firePropertyChange("progress", null, 1);
							sentCount++;
							AirConfig.sendRemote(enoceanID, cfgMSG);
							sent = true;
							messageNr++;
							i--;
						} else {
							cfgMSG[pointer++] = (byte) sVector.get(i)
									.getPeriod();
							// 0 - 23
							cfgMSG[pointer++] = (byte) sVector.get(i).getHour();
							// 0 - 59
							cfgMSG[pointer++] = (byte) sVector.get(i)
									.getMinute();
							// dimming value 0-255
							cfgMSG[pointer++] = (byte) sVector.get(i)
									.getDimValue();
							// channel
							cfgMSG[pointer++] = (byte) sVector.get(i)
									.getChannel();
							scheduleCount++;
						}

					}
					// notEmpty with sent false means the last frame was filled but not yet sent.
					if (notEmpty && !sent) {

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						firePropertyChange(
								"progressInfo",
								null,
								language.getProperty("MES_OutNode.SendConfig.Text14"));
						firePropertyChange("progress", null, 1);
						sentCount++;
						AirConfig.sendRemote(enoceanID, cfgMSG);
					}
					// A closing block-4 frame with 0xFF in byte 5 ends every schedule transfer,
					// also when the list is empty.
					cfgMSG = new byte[6];
					cfgMSG[0] = 2;
					cfgMSG[1] = 0x38;
					cfgMSG[2] = 0;
					cfgMSG[3] = 41;
					cfgMSG[4] = 4;
					cfgMSG[5] = (byte) 0xFF;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SendConfig.Text14"));
					firePropertyChange("progress", null, 1);
					sentCount++;
					AirConfig.sendRemote(enoceanID, cfgMSG);
				}
				// Waits 300 ms per sensor entry received since the last config or address message,
				// plus 200 ms per entry above 20. Example: 25 entries wait 7 500 ms and then 1 000
				// ms, before the fixed 3 s below.
				if (amountIncomingSensors > 0) {
					try {
						Thread.sleep(amountIncomingSensors * 300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (amountIncomingSensors >= 20) {
					try {
						Thread.sleep((amountIncomingSensors - 20) * 200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				amountIncomingSensors = 0;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sensor frames: block 3, profile bytes in 5–7, the low four ID bytes in 8–11, the
				// index within the channel in 12, flags in 13 and the 1-based channel in 14; one
				// array is reused for every sensor.
				lrnMSG[0] = 2;
				lrnMSG[1] = 0x38;
				lrnMSG[2] = 0;
				lrnMSG[3] = 41;
				lrnMSG[4] = 3;

				int flags = 0;
				byte[] sensorID;
				for (int p = 0; p < 4; p++) {
					Vector<Sensor> tempVec = getLearnedDevicesByChannel(p);
					for (int i = 0; i < tempVec.size(); i++) {
						boolean send = true;
						flags = 0;
						// Bit 2 marks channel index 1, the bit onSensorMessage reads when the
						// channel byte is 0.
						if (p == 1) {
							flags = ByteUtils.setBit(flags, 2);
						}
						// 4BS sensors are not sent but still show progress.
						if (tempVec.get(i).getProfile().equals("4BS")) {
							send = false;
						} else {
							if (tempVec.get(i).getProfile().startsWith("A5-02")) {
								switch (tempVec.get(i).getSensorType()) {
								case 1:
									flags = ByteUtils.setBit(flags, 1);

									break;

								default:
									break;
								}
							} else if (tempVec.get(i).getProfile()
									.startsWith("F6-02")
									|| tempVec.get(i).getProfile()
											.startsWith("F6-03")) {
								// These type-to-bit mappings match the decoding in
								// onSensorMessage, e.g. type 2 sets bits 1, 5 and 6.
								switch (tempVec.get(i).getSensorType()) {
								case 1:
									flags = ByteUtils.setBit(flags, 5);

									break;
								case 2:
									flags = ByteUtils.setBit(flags, 1);
									flags = ByteUtils.setBit(flags, 5);
									flags = ByteUtils.setBit(flags, 6);
									break;
								case 3:
									flags = ByteUtils.setBit(flags, 1);
									flags = ByteUtils.setBit(flags, 5);
									break;
								case 4:
									flags = ByteUtils.setBit(flags, 1);
									flags = ByteUtils.setBit(flags, 6);
									break;
								case 5:
									flags = ByteUtils.setBit(flags, 1);
									flags = ByteUtils.clearBit(flags, 5);
									break;

								default:
									break;
								}
							} else if (tempVec.get(i).getProfile()
									.startsWith("D5-00")) {
								switch (tempVec.get(i).getSensorType()) {
								case 1:
									flags = ByteUtils.setBit(flags, 1);
									break;

								default:
									break;
								}
							} else if (tempVec.get(i).getProfile()
									.startsWith("F6-04")) {
								switch (tempVec.get(i).getSensorType()) {
								case 0:
									flags = ByteUtils.clearBit(flags, 3);

									break;
								case 1:
									flags = ByteUtils.setBit(flags, 3);
									break;

								default:
									break;
								}
							} else if (tempVec.get(i).getProfile()
									.startsWith("A5-07")) {
								switch (tempVec.get(i).getSensorType()) {
								case 0:
									flags = ByteUtils.clearBit(flags, 3);
									break;
								case 1:
									flags = ByteUtils.setBit(flags, 3);
									break;

								default:
									break;
								}

							} else if (tempVec.get(i).getProfile()
									.equals("D2-29-06")
									|| tempVec.get(i).getProfile()
											.equals("D2-29-07")
									|| tempVec.get(i).getProfile()
											.equals("D2-29-0E")
									|| tempVec.get(i).getProfile()
											.equals("D2-29-0F")) {
								switch (tempVec.get(i).getSensorType()) {
								case 0:
									flags = ByteUtils.setBit(flags, 0);
									break;
								case 1:
									flags = ByteUtils.clearBit(flags, 0);
									break;
								default:
									break;
								}
							}

							// The profile text is read by position as three hex bytes, so it must
							// have the form XX-XX-XX; e.g. A5-07-01 gives 0xA5, 0x07 and 0x01.
							lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(i)
									.getProfile().substring(0, 2), 16);
							lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(i)
									.getProfile().substring(3, 5), 16);
							lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(i)
									.getProfile().substring(6), 16);

						}

						if (tempVec.get(i).isReversedOperation()) {
							flags = ByteUtils.setBit(flags, 7);
						}
						if (send) {
							// ByteBuffer writes the long big-endian, so indexes 4–7 are its low
							// four bytes.
							sensorID = ByteBuffer.allocate(8)
									.putLong(tempVec.get(i).getID()).array();
							lrnMSG[8] = sensorID[4];
							lrnMSG[9] = sensorID[5];
							lrnMSG[10] = sensorID[6];
							lrnMSG[11] = sensorID[7];
							lrnMSG[12] = (byte) i;
							lrnMSG[13] = (byte) flags;
							lrnMSG[14] = (byte) (p + 1);

							firePropertyChange(
									"progressInfo",
									null,
									language.getProperty("MES_OutNode.SendConfig.Text2")
											+ tempVec.get(i).getID());
							firePropertyChange("progress", null, i + 3);
							AirConfig.sendRemote(enoceanID, lrnMSG);
							sentCount++;

							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							firePropertyChange(
									"progressInfo",
									null,
									language.getProperty("MES_OutNode.SendConfig.Text3")
											+ tempVec.get(i).getID());
							firePropertyChange("progress", null, i + 3);
						}
					}
				}

				// End frame: 0xff in bytes 5–11 and zeros in 12–14 close the sensor list.
				lrnMSG[0] = 2;
				lrnMSG[1] = 0x38;
				lrnMSG[2] = 0;
				lrnMSG[3] = 41;
				lrnMSG[4] = 3;
				lrnMSG[5] = (byte) 0xff;
				lrnMSG[6] = (byte) 0xff;
				lrnMSG[7] = (byte) 0xff;
				lrnMSG[8] = (byte) 0xff;
				lrnMSG[9] = (byte) 0xff;
				lrnMSG[10] = (byte) 0xff;
				lrnMSG[11] = (byte) 0xff;
				lrnMSG[12] = 0;
				lrnMSG[13] = 0;
				lrnMSG[14] = 0;
				firePropertyChange("progressInfo", null,
						language.getProperty("MES_OutNode.SendConfig.Text12"));
				AirConfig.sendRemote(enoceanID, lrnMSG);
				sentCount++;
				System.out.println("Total messages sent: " + sentCount);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Success when every counted frame has been acknowledged: command 0 is sent,
				// uncounted, and the status becomes 1.
				if (sentCount - ackCount <= 0) {

					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SendConfig.Text4"));
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setTstatOperation(0);
					firePropertyChange("state", null,
							SwingWorker.StateValue.DONE);

					configurationStatus = 1;
					return null;
				}

				String message = language
						.getProperty("MES_OutNode.SendConfig.Text7");
				int secondsWaited = 0;
				// Otherwise waits up to three more seconds, adding a dot to the message each
				// second.
				while (sentCount - ackCount > 0 && secondsWaited < 3) {
					message = message + ".";
					firePropertyChange("progressInfo", null, message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondsWaited++;
				}

				if (sentCount - ackCount <= 0) {
					firePropertyChange(
							"progressInfo",
							null,
							language.getProperty("MES_OutNode.SendConfig.Text4"));
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setTstatOperation(0);
					firePropertyChange("state", null,
							SwingWorker.StateValue.DONE);

					configurationStatus = 1;
					return null;
				}
				// Still short of acknowledgements: outside bulk mode the user may retry, which
				// reruns sendConfiguration(true) from the start with fresh counters; declining, or
				// bulk mode, sets status 2.
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				if (!inBulkConfig
						&& JOptionPane
								.showConfirmDialog(
										AirConfig.getMainFrame(),
										language.getProperty("MES_OutNode.SendConfig.Text6"),
										language.getProperty("MES_OutNode.SendConfig.Text5"),
										JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					sendConfiguration(true);

				} else {

					configurationStatus = 2;

				}

				return null;

			}

			@Override
			protected Void doInBackground() throws Exception {
				return runInBackground();
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
				Window.getWindows()[0],
				language.getProperty("MES_OutNode.SendConfig.Title"), task, false);
		int sensorAmount = learnedDevices.size();
		// The progress maximum is the learned-sensor count plus 4.
		progressDialog.setMax(sensorAmount + 3 + 1);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * Shows that we are refreshing the device.
	 */
	@Override
	public final void clearActivity() {
		// Each call restarts a one-shot one-second Timer with this node as listener, so repeated
		// calls extend the indication until actionPerformed clears it.
		refreshing = true;
		SensorListPane.repaintList();
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * @return true while the device is shown as refreshing
	 */
	@Override
	public final boolean isCompleted() {
		return refreshing;
	}

	/**
	 * Ends the refresh indication when the timer fires.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(timer)) {
			refreshing = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * @param argInt
	 *            int
	 */
	@Override
	public final void setActivityState(final int argInt) {
		// Stores the argument for the next setTstatOperation call, as described at commandValue.
		commandValue = argInt;

	}

	/**
	 * @return String
	 */
	public final String getVersion() {
		return versionString;
	}

	/**
	 * Ack 1
	 */
	@Override
	public final void markCompleted() {
		// Each call counts one acknowledgement against sentCount in sendConfiguration.
		ackCount++;
		System.out.println("(1)Ack received: " + ackCount);

	}

	/**
	 * Ack 2
	 */
	@Override
	public final void toggleMarked() {
		// Counts an acknowledgement the same way markCompleted does.
		ackCount++;
		System.out.println("(2)Ack received: " + ackCount);

	}

	/**
	 * @return the repeater
	 */
	public final int getRepeater() {
		return repeater;
	}

	/**
	 * @param argRepeater
	 *            the repeater to set
	 */
	public final void setRepeater(final int argRepeater) {
		this.repeater = argRepeater;
	}

	/**
	 * @return configuration status
	 */
	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	/**
	 * @param inBulkConfig
	 *            configure silently
	 */
	@Override
	public final void setInBulkConfig(final boolean inBulkConfig) {
		this.inBulkConfig = inBulkConfig;
	}

	/**
	 * @return status
	 */
	@Override
	public final boolean isLrnPressed() {
		// Reports whether the end marker of the sensor entries has arrived.
		return configDataReceived;
	}

	/**
	 * @return 0x7a
	 */
	@Override
	public final int getDeviceType() {
		return 0x7a;
	}

	/**
	 * @param argSuccess
	 *            success
	 */
	@Override
	public final void setMarked(final boolean argSuccess) {
		// Only refreshes a visible page.
		if (visible) {
			AirConfig.refreshPage();
		}

	}

	/**
	 * @return -1
	 */
	@Override
	public final int getTstatOperation() {
		return -1;
	}

	/**
	 * @return skip autoread
	 */
	@Override
	public final boolean isMarked() {
		return skipAutoRead;
	}

	/**
	 * @param argSkipAutoRead
	 *            skip autoread
	 */
	@Override
	public final void setSkipAutoRead(final boolean argSkipAutoRead) {
		skipAutoRead = argSkipAutoRead;

	}

	/**
	 * @return 41
	 */
	@Override
	public final int getManufacturerID() {
		return 41;
	}

	/**
	 * @param argIsVisible
	 *            is visible?
	 */
	public final void setVisible(final boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	/**
	 * @return remaining sensor slots
	 */
	@Override
	public final int getOrgByte() {
		return this.maxSensors - this.learnedDevices.size();
	}

	/**
	 * @return profile
	 * 
	 */
	@Override
	public final String getDisplayName() {
		// Fixed profile, also present in the profiles list.
		return "D2-29-0F";
	}

	/**
	 * @return 36
	 * 
	 */
	@Override
	public final int getRepeatCount() {
		return 36;
	}

	public final void setCommandChannel(final int commandChannel) {
		this.commandChannel = commandChannel;
	}

	/**
	 * @return lock
	 * 
	 */
	@Override
	public final boolean isLocked() {
		return this.locked;
	}

	/**
	 * @param argLocked
	 *            is locked?
	 */
	public final void setLocked(boolean argLocked) {
		this.locked = argLocked;

	}

	/**
	 * @param autoComBaseAddress
	 *            base address for auto commissioning
	 */
	public final void setAutoComBaseAddress(final int autoComBaseAddress) {
		this.autoComBaseAddress = autoComBaseAddress;

	}

	public final void setAutoComBaseChannelAmount(
			final int autoComBaseChannelAmount) {
		this.autoComBaseChannelAmount = autoComBaseChannelAmount;

	}

	/**
	 * @return bulk master
	 */
	@Override
	public final boolean isLearnMode() {
		return this.bulkMaster;
	}

	/**
	 * @param argBulkMaster
	 *            is bulk master?
	 */
	@Override
	public final void setLearnMode(final boolean argBulkMaster) {
		this.bulkMaster = argBulkMaster;

	}

	/**
	 * @return default profiles
	 */
	public final ProfileEntry[] getDefaultProfiles() {
		return defaultProfiles;
	}

	/**
	 * @param schedule
	 *            DimSchedule
	 * 
	 */
	public final void addSchedule(DimSchedule schedule) {
		// Marks the schedule as changed, so the next sendConfiguration sends every entry.
		this.sVector.add(schedule);
		scheduleChanged = true;
	}

	/**
	 * @return Vector<DimSchedule>
	 * 
	 */
	public final Vector<DimSchedule> getSchedules() {
		return sVector;
	}

	/**
	 * @param argVector
	 *            a vector
	 * 
	 */
	public final void setSchedules(Vector<DimSchedule> argVector) {
		// Replaces the list without setting scheduleChanged; markScheduleChanged is needed for it
		// to be sent.
		this.sVector = argVector;
	}

	public final void clearSchedules() {
		// Like setSchedules, does not set scheduleChanged.
		this.sVector = new Vector<DimSchedule>();

	}

	public final void markScheduleChanged() {
		scheduleChanged = true;
	}

	/**
	 * @return the dst
	 */
	public final boolean isDst() {
		return dst;
	}

	/**
	 * @param dst
	 *            the dst to set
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
	 * @param syncTime
	 *            the syncTime to set
	 */
	public final void setSyncTime(boolean syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * @param argStatus
	 *            commissioning status reported by the device
	 */
	public final void setCommissioningStatus(int argStatus) {
		// Also refreshes the timeout base of the command 178 worker, so each status report extends
		// its 50-minute window.
		lastActivityTime = System.currentTimeMillis();
		commissionStatus = argStatus;
	}

	/**
	 * @param timeZoneCorrection
	 *            the timeZoneCorrection to set
	 */
	public final void setTimeZoneCorrection(int timeZoneCorrection) {
		this.timeZoneCorrection = timeZoneCorrection;
	}

	/**
	 * @param zone
	 *            the zone to set
	 */
	public final void setZone(int zone) {
		this.zone = zone;
	}

	public final boolean isBroadcast() {
		return broadcast;
	}

	public final void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}

	public final boolean hasSensorOnChannel(int channel) {
		// Checks the schedule entries, not learnedDevices: true when any schedule entry has the
		// given channel value.
		for (int i = 0; i < sVector.size(); i++) {
			if (sVector.get(i).getChannel() == channel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param argPreset
	 *            Is selected?
	 */
	@Override
	public final void setSelected(final boolean argPreset) {
		this.preset = argPreset;
		// Setting true does not register this node as the template; only clearing touches the
		// shared field.
		if (!argPreset) {
			// Clears the shared template that sendConfiguration copies from.
			DeviceMessageDispatcher.outdoorNodePreset = null;

		}
	}

	/**
	 * @return is selected.
	 */
	@Override
	public final boolean isSelected() {
		return this.preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so the clone shares every array and vector with this node.
		return copy();
	}

	@Override
	public int compareTo(Object o) {

		// Returns 0 when either node has no message, whatever compare type is set;
		// AirConfig.getCompareTypeA selects 0 signal strength, 1 description, 2 location or 3 ID,
		// and any other value returns -1.
		SensorView other = (SensorView) o;
		final OutdoorNode self = this;
		if (self.lastMessage == null || other == null
				|| other.getMessage() == null) {
			return 0;
		}
		switch (AirConfig.getCompareTypeA()) {
		case 0:
			if (self.lastMessage.getSignalStrength() == other.getMessage()
					.getSignalStrength()) {
				return 0;
			} else if (self.lastMessage.getSignalStrength() > other
					.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
		case 1:
			return self.getDescription().compareTo(other.getDescription());
		case 2:
			return self.getLocation().compareTo(other.getLocation());
		case 3:
			if (self.enoceanID == other.getEnoceanID()) {
				return 0;
			} else if (self.enoceanID > other.getEnoceanID()) {
				return 1;
			} else {
				return -1;
			}

		default:
			return -1;

		}

	}
}
