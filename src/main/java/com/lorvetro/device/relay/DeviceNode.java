/*
 * Holds the configuration of a remote node with up to four channels, fills it from incoming
 * telegrams and writes it back over the radio link through AirConfig.sendRemote. Per-channel
 * settings live in parallel four-element arrays indexed by channel 0-3, and the five dimming steps
 * are reached through step-indexed accessors. The loaders loadSettings, loadChannelAddresses,
 * addSensor and setCommissionStatus set flags and refresh lastTimestamp, and background
 * SwingWorker loops started by setTstatOperation poll these until they change or a timeout passes.
 * While the node is not active, setOrgByte first sends a learn-mode frame and then replays the
 * requested operation once setReversedOperation(true) marks the node active. sendConfiguration
 * sends a fixed frame sequence and compares sentCount with ackCount, which markCompleted and
 * toggleMarked raise; fields annotated for Simple XML are persisted and the rest is runtime state.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.BulkConfigurator;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileEntry;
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
import com.lorvetro.sensors.SensorRegistry;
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
 * Remote configuration node of a multifunction sensor (D2-29-06 / D2-29-0E).
 */
@Root(name = "MES_Node")
public class DeviceNode implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Shared by every instance; all user-visible texts and dialog titles are looked up in it by
	 * key.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;

	/**
	 * Only read and written through isLocked and setLocked.
	 */
	private boolean locked = false;

	/**
	 * The value -1 marks an unaddressed node: setOrgByte then clears bit 7 of its settings byte,
	 * and setTstatOperation(0x00) sends even while the node is not active.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * Gates every AirConfig.refreshPage call in this class, so loaders only redraw the page while
	 * this node is the one on screen.
	 */
	private boolean visible = false;

	/**
	 * Returned as is by getProfileNames; nothing else in this class reads it.
	 */
	private final String[] profileNames = { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01",
			"A5-02-04", "A5-02-05", "A5-04-01", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02", "A5-07-03", "A5-08-01",
			"A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", "A5-10-0C", "A5-10-10", "A5-10-12", "A5-10-13", "A5-10-14",
			"A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-38-05", "A5-38-07", "A5-10-1C",
			"A5-10-1D", "A5-10-1E", "A5-38-08", "D2-29-06", "D2-29-07", "F6-02-04", "F6-04-02" };

	/**
	 * Sole entry of profileArray, which getProfiles hands out.
	 */
	private final ProfileEntry defaultProfile = new ProfileEntry("D2-29", 0, 1);
	private final ProfileEntry[] profileArray = { defaultProfile };

	/**
	 * Each Sensor carries its channel index 0-3. getSensorsOnChannel filters on that index,
	 * getOrgByte measures free slots against maxSensors, and sendConfiguration turns every entry
	 * into one learn frame.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * compareTo returns 0 while this is null, so nodes without a received telegram never sort
	 * against others.
	 */
	private SensorMessage lastMessage = null;

	/**
	 * True from clearActivity until the next timer tick; isCompleted reports it.
	 */
	private boolean timerRunning = false;

	private Timer timer;

	/**
	 * Holds the localized placeholder text until a constructor parses a version from a telegram or
	 * byte array.
	 */
	private String versionStr = language.getProperty("MES_Node.VersionStr");
	/**
	 * Parameter for the next setTstatOperation call, set through setActivityState: sent as byte 6
	 * for commands 0x04-0x07 in the new style, picks command 0x03 or 0x02 in the old style, gives
	 * the identify duration in seconds for 0xAA, and selects the identification variant for 0xFF.
	 */
	private int nodeType = 0;
	/**
	 * Set through setReversedOperation when the node answers; decides whether a command goes
	 * straight to the node or first through setOrgByte's learn step.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated; ends setOrgByte's wait early and keeps several setTstatOperation
	 * cases from retrying through setOrgByte.
	 */
	private boolean wrongCode = false;

	/**
	 * The 32 version bits parsed by a constructor; 0 means unknown, and copyFrom then skips the
	 * version check.
	 */
	private long version = 0;

	/**
	 * Set by addSensor when the closing FF-FF-FF entry arrives; the 0x01 request worker waits on
	 * it and isLrnPressed reports it.
	 */
	private boolean configReceived = false;

	/**
	 * Set by loadChannelAddresses; both the 0x01 and the 0xB1 worker wait on it.
	 */
	private boolean dataReceived = false;

	/**
	 * Only exposed through isMarked and setSkipAutoRead.
	 */
	private boolean autoReadDone = false;
	/**
	 * sendConfiguration raises sentCount for every frame it hands to sendRemote, while
	 * markCompleted and toggleMarked raise ackCount; a difference of zero or less counts as full
	 * acknowledgement.
	 */
	private int sentCount = 0;
	private int ackCount = 0;

	/**
	 * 0 while sending, 1 after full acknowledgement, 2 when the node did not answer, was still
	 * unaddressed, or the user declined a retry; read through getActivityState.
	 */
	private int configurationStatus = 0;

	/**
	 * When true, a send with missing acknowledgements ends with status 2 instead of asking the
	 * user to retry.
	 */
	private boolean inBulkConfig = false;

	/**
	 * The three keys start from AppSettings, go out as bytes 9, 8 and 7 of the generic
	 * configuration frame, and are spread over the learn-mode frame in setOrgByte; all three zero
	 * makes that frame purely random.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * Bit 0 of the general settings byte; it also chooses which profile string getDisplayName
	 * returns.
	 */
	@Element(name = "Osram")
	private boolean osram = false;

	@Element(name = "Description", required = false)
	private String shortDesc;

	@Element(name = "Location", required = false)
	private String longDesc;

	/**
	 * Per-channel application code. loadSettings stores the block type it received here, and
	 * sendConfiguration builds a channel frame only for code 3.
	 */
	@Element(name = "Application")
	private int[] application = { 3, 3, 3, 3 };

	/**
	 * Not persisted; copyFrom takes it over and setNodes resets it to 0.
	 */
	private int selectedChannel = 0;

	/**
	 * 0, 1 or 2; sendConfiguration encodes 1 as bit 2 and 2 as bit 1 of the general settings byte,
	 * and loadSettings decodes bit 1 first, so a byte with both bits set reads back as 2.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;

	/**
	 * Occupancy and key-card timers are 16-bit values, each sent as two bytes of the channel
	 * frame.
	 */
	@Element(name = "Occupancy_On_Timer")
	private int[] occ_on_timer = new int[4];
	@Element(name = "Occupancy_Off_Timer")
	private int[] occ_off_timer = new int[4];
	@Element(name = "KeyCard_On_Timer")
	private int[] kc_on_timer = new int[4];
	@Element(name = "KeyCard_Off_Timer")
	private int[] kc_off_timer = new int[4];
	@Element(name = "Occupancy_Auto_On")
	private boolean[] occ_auto_on = new boolean[4];
	@Element(name = "IgnoreOnBit")
	private boolean[] ignoreOnBit = new boolean[4];
	@Element(name = "Occupancy_Auto_On_Override")
	private int[] occ_auto_on_override = new int[4];
	// Set by the wizard (AirConfigWizard2) per channel; no telegram carries it.
	private int[] startupDelay = new int[4];
	@Element(name = "PowerReading_Active")
	private boolean[] powerReadingActive = new boolean[4];

	/**
	 * Bits 3 and 4 of the general settings byte.
	 */
	@Element(name = "PIR_Active")
	private boolean pirActive = true;
	@Element(name = "Lux_Active")
	private boolean luxActive = true;
	/**
	 * Only 15, 30, 45 and 60 survive a round trip: 30 sets bit 7, 45 bits 6-7 and 60 bits 5-7 of
	 * the general settings byte, and any other value sends none of them and reads back as 15.
	 */
	@Element(name = "Unoccupied_SendDelay")
	private int unOccSendDelay = 30;
	/**
	 * 0 is sent as bit 5 alone, 1 as bit 4 alone and 2 as both bits; loadSettings maps both bits
	 * to 2, bit 4 alone to 1 and anything else, including bit 5 alone, to 0.
	 */
	@Element(name = "Status_After_PowerFail")
	private int[] powerFail = { 2, 2, 2, 2 };
	@Element(name = "DoublePush")
	private boolean[] doublePush = new boolean[4];
	@Element(name = "DawnControl")
	private boolean[] dawnControl = new boolean[4];
	@Element(name = "DP_Timer")
	private int[] dp_timer = new int[4];
	@Element(name = "DP_Add_Time")
	private int[] dp_add_time = new int[4];
	@Element(name = "DC_On_Lux")
	private int[] dc_on_lux = new int[4];
	@Element(name = "DC_On_Timer")
	private int[] dc_on_timer = new int[4];
	@Element(name = "DC_Off_Lux")
	private int[] dc_off_lux = new int[4];
	@Element(name = "DC_Off_Timer")
	private int[] dc_off_timer = new int[4];
	@Element(name = "Range_Min")
	private int[] rangeMin = { 10, 10, 10, 10 };
	@Element(name = "Range_Max")
	private int[] rangeMax = { 100, 100, 100, 100 };
	@Element(name = "RampingSpeed")
	private int[] rampingSpeed = new int[4];
	@Element(name = "LightOn_Value")
	private int[] lightOnValue = { 187, 187, 187, 187 };
	@Element(name = "Unoccupied_Dim_Value")
	private int[] unoccDimValue = new int[4];
	/**
	 * When false, all four scene bytes go out as 0xFF; loadSettings treats 0xFF in the first scene
	 * byte as scenes off.
	 */
	@Element(name = "Scene")
	private boolean[] sceneActive = new boolean[4];
	@Element(name = "Scene1_Value")
	private int[] scene_1C_value = { 255, 255, 255, 255 };
	@Element(name = "Scene2_Value")
	private int[] scene_2C_value = { 255, 255, 255, 255 };
	@Element(name = "Scene3_Value")
	private int[] scene_3C_value = { 255, 255, 255, 255 };
	@Element(name = "Scene4_Value")
	private int[] scene_4C_value = { 255, 255, 255, 255 };
	/**
	 * Per-channel scale for lux values: thresholds are kept at full resolution here, divided by
	 * this factor when sent and multiplied by it when received, so values above 255 fit in one
	 * byte. computeLuxDividers recalculates it before every send.
	 */
	@Element(name = "Lux_Divider")
	private int[] luxDivider = { 1, 1, 1, 1 };
	/**
	 * Bit 3 of the channel settings byte.
	 */
	@Element(name = "Dimming_Curve")
	private boolean[] dimmingCurve = new boolean[4];

	/**
	 * Five dimming steps per channel, each with a from-lux, to-lux, percentage, ramp up, ramp down
	 * and delay value; the step accessors map step index 0-4 onto the Step1-Step5 arrays.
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
	 * Capacity that getOrgByte subtracts the learned entry count from.
	 */
	private int maxSensors = 40;
	/**
	 * Start of the current wait. Workers compare it with the clock, and each loader refreshes it,
	 * so a steady stream of incoming telegrams keeps extending the timeout window.
	 */
	private long lastTimestamp = 0;
	/**
	 * Counted up by addSensor and reset by the loaders; sendConfiguration waits longer the more
	 * entries were announced.
	 */
	private int amountIncomingSensors = 0;

	/**
	 * 255 in every slot until loadChannelAddresses reads bytes 5-8 of an address telegram.
	 */
	@Element(name = "Channel_Address")
	private int[] channelAddress = { 255, 255, 255, 255 }; // one address per channel
	/**
	 * Null until loadChannelAddresses sizes it to amountDrivers; setReversedOperation(false) drops
	 * it again.
	 */
	@Element(name = "Driver_Address", required = false)
	private int[] driverAddress;
	/**
	 * Together with autoComBaseChannelAmount this forms the payload of the 0xB2 commissioning
	 * command.
	 */
	@Element(name = "AutoCom_BaseAddress")
	private int autoComBaseAddress = 0;
	@Element(name = "AutoCom_BaseChannelAmount")
	private int autoComBaseChannelAmount = 0;
	@Element(name = "AmountDrivers")
	private int amountDrivers = 0;

	private boolean nameResolved = false; // bool to tell no longer to resolve name

	/**
	 * Only read and written through isLearnMode and setLearnMode.
	 */
	private boolean bulkMaster = false;

	/**
	 * Set through setSelected; clearing it also clears the dispatcher's shared preset node.
	 */
	private boolean preset = false;

	/**
	 * -1 until setCommissionStatus reports progress. The 0xB2 worker shows texts for 0-4, stops
	 * waiting at 5 or more, and shows a driver error for 10.
	 */
	private int commissionStatus = -1;

	/**
	 * Cleared when byte 6 of the version telegram is zero; chooses the frame layout for commands
	 * 0x04-0x07.
	 */
	@Element(name = "NewStyle")
	private boolean newStyle = true;
	/**
	 * Byte 6 of old-style channel commands; 255 until setCommandChannel changes it.
	 */
	private int commandChannel = 255;

	/**
	 * When false, sendConfiguration sends only channel 0, with channel byte 0.
	 */
	@Element(name = "MultiChannel")
	private boolean multiChannel = true;

	/**
	 * Other nodes of a zone. A non-empty list makes sendConfiguration offer a zone-wide send, and
	 * setNodes rebuilds learnedDevices from it.
	 */
	private Vector<com.lorvetro.device.relay.DeviceNode> nodes = new Vector<>();

	/**
	 * Leaves every field at its initializer and skips init, so all dimming steps stay at zero
	 * until set.
	 */
	public DeviceNode() {
	}

	/**
	 * Creates an unaddressed node (ID -1) labelled with the given text, with the default step
	 * table from init.
	 */
	public DeviceNode(String argDesc) {
		this.enoceanID = -1;
		shortDesc = argDesc;
		init();
	}

	public DeviceNode(long argEnOceanID, SensorMessage argMessage) {

		this.enoceanID = argEnOceanID;

		// resolve name
		if (!nameResolved && getEnoceanID() > 1) {
			// The dispatcher's name wins; without one the decimal ID becomes the short
			// description.
			String s = DeviceMessageDispatcher.getDeviceName(getEnoceanID());
			if (s != null) {
				shortDesc = s;
			} else {
				shortDesc = Long.toString(getEnoceanID());
			}
			longDesc = DeviceMessageDispatcher.getDeviceLongDesc(getEnoceanID());
			nameResolved = true;
		}

		// store version information
		if (argMessage != null) {
			// Bits 40-71 are data bytes 5-8, read as one 32-bit number; versionStr joins the same
			// four bytes with dots.
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			versionStr = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "."
					+ argMessage.getData()[8];
			// A zero in the second version byte marks a node that expects the old-style channel
			// commands.
			if (argMessage.getData()[6] == 0) {
				newStyle = false;
			}
		} else {
			// With no telegram the version stays 0, which copyFrom treats as unknown and does not
			// compare.
			version = 0;
			versionStr = language.getProperty("MES_Node.VersionStr");
		}

		lastMessage = argMessage;

		// Runs last so that the default step table is in place before the node is used.
		init();
	}

	public final boolean isMultiChannel() {
		return multiChannel;
	}

	public final void setMultiChannel(boolean multiChannel) {
		this.multiChannel = multiChannel;
	}

	/**
	 * Builds a node from a bare four-byte version array; unlike the telegram constructor it always
	 * resolves the name and never calls init, so dimming steps stay at zero.
	 */
	public DeviceNode(long argEnOceanID, byte[] argVersion) {
		this.enoceanID = argEnOceanID;

		String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
		if (sD != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}

		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		version = ByteUtils.extractLongBits(argVersion, 0, 32);
		versionStr = argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
	}

	/**
	 * Fills the default dimming-step table for all four channels: percentages 100, 80, 60, 40 and
	 * 20 over the lux ranges 0-200, 200-400, 400-600, 600-800 and 800-1024. For example, step
	 * index 2 covers 400 to 600 lux at 60 percent; the top value 1024 later needs a lux divider of
	 * 5 to fit one byte.
	 */
	private void init() {
		for (int x = 0; x < 4; x++) {
			setDsPercentageStep(0, x, 100);
			setDsPercentageStep(1, x, 80);
			setDsPercentageStep(2, x, 60);
			setDsPercentageStep(3, x, 40);
			setDsPercentageStep(4, x, 20);

			setDsFromStep(0, x, 0);
			setDsFromStep(1, x, 200);
			setDsFromStep(2, x, 400);
			setDsFromStep(3, x, 600);
			setDsFromStep(4, x, 800);

			setDsToStep(0, x, 200);
			setDsToStep(1, x, 400);
			setDsToStep(2, x, 600);
			setDsToStep(3, x, 800);
			setDsToStep(4, x, 1024);
		}
	}

	public final boolean isPirActive() {
		return pirActive;
	}

	public final void setPirActive(boolean argPIRactive) {
		this.pirActive = argPIRactive;
	}

	public final boolean isLuxActive() {
		return luxActive;
	}

	public final void setLuxActive(boolean argLUXactive) {
		this.luxActive = argLUXactive;

	}

	public final int getUnOccSendDelay() {
		return unOccSendDelay;
	}

	public final void setUnOccSendDelay(int argUnOccSendDelay) {
		this.unOccSendDelay = argUnOccSendDelay;
	}

	public final int getSelectedChannel() {
		return selectedChannel;
	}

	public final void setSelectedChannel(int selectedChannel) {
		this.selectedChannel = selectedChannel;
	}

	/**
	 * Only the upper bound is checked: 4 or more gives -1, while a negative channel throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final int getChannelAddress(int argChannel) {
		if (argChannel < 4)
			return channelAddress[argChannel];
		return -1;
	}

	/**
	 * Channels 4 and above are ignored without notice.
	 */
	public final void setChannelAddress(int argChannel, int argAddress) {
		if (argChannel < 4)
			channelAddress[argChannel] = argAddress;
	}

	public final int getAmountDrivers() {
		return amountDrivers;
	}

	/**
	 * Returns -1 when no driver list has been loaded or the index lies beyond it.
	 */
	public final int getDriverAddress(int argDriver) {
		if (driverAddress != null) {
			if (argDriver < driverAddress.length) {
				return driverAddress[argDriver];
			}
		}
		return -1;
	}

	/**
	 * Writes only into an existing driver list; before loadChannelAddresses has run, this does
	 * nothing.
	 */
	public final void setDriverAddress(int argDriver, int argAddress) {
		if (driverAddress != null) {
			if (argDriver < driverAddress.length) {
				driverAddress[argDriver] = argAddress;
			}
		}
	}

	/**
	 * The array getters return the backing arrays themselves, so a caller writing into them
	 * changes this node directly.
	 */
	public final int[] getOccOnTimer() {
		return occ_on_timer;
	}

	/**
	 * The indexed setters take a channel 0-3; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setOccOnTimer(int index, int occ_on_timer) {
		this.occ_on_timer[index] = occ_on_timer;
	}

	public final int[] getOccOffTimer() {
		return occ_off_timer;
	}

	public final void setOccOffTimer(int index, int occ_off_timer) {
		this.occ_off_timer[index] = occ_off_timer;
	}

	public final int[] getKcOnTimer() {
		return kc_on_timer;
	}

	public final void setKcOnTimer(int index, int kc_on_timer) {
		this.kc_on_timer[index] = kc_on_timer;
	}

	public final int[] getKcOffTimer() {
		return kc_off_timer;
	}

	public final void setKcOffTimer(int index, int kc_off_timer) {
		this.kc_off_timer[index] = kc_off_timer;
	}

	public final boolean[] getOccAutoOn() {
		return occ_auto_on;
	}

	public final void setOccAutoOn(int index, boolean occ_auto_on) {
		this.occ_auto_on[index] = occ_auto_on;
	}

	public final boolean[] getIgnoreOnBit() {
		return ignoreOnBit;
	}

	public final void setIgnoreOnBit(int index, boolean ignoreOn) {
		this.ignoreOnBit[index] = ignoreOn;
	}

	public final int[] getOccAutoOnOverride() {
		return occ_auto_on_override;
	}

	public final void setOccAutoOnOverride(int index, int occ_auto_on_override) {
		this.occ_auto_on_override[index] = occ_auto_on_override;
	}

	public final boolean[] getDoublePush() {
		return doublePush;
	}

	public final void setDoublePush(int index, boolean doublePush) {
		this.doublePush[index] = doublePush;
	}

	public final boolean[] getDawnControl() {
		return dawnControl;
	}

	public final void setDawnControl(int index, boolean dawnControl) {
		this.dawnControl[index] = dawnControl;
	}

	public final int[] getPowerFail() {
		return powerFail;
	}

	public final void setPowerFail(int index, int powerFail) {
		this.powerFail[index] = powerFail;
	}

	public final int[] getDpTimer() {
		return dp_timer;
	}

	public final void setDpTimer(int index, int dp_timer) {
		this.dp_timer[index] = dp_timer;
	}

	public final int[] getDpAddTime() {
		return dp_add_time;
	}

	public final void setStartupDelay(int index, int argDelay) {
		startupDelay[index] = argDelay;
	}

	public final void setDpAddTime(int index, int dp_add_time) {
		this.dp_add_time[index] = dp_add_time;
	}

	public final int[] getDcOnLux() {
		return dc_on_lux;
	}

	public final void setDcOnLux(int index, int dc_on_lux) {
		this.dc_on_lux[index] = dc_on_lux;
	}

	public final int[] getDcOnTimer() {
		return dc_on_timer;
	}

	public final void setDcOnTimer(int index, int dc_on_timer) {
		this.dc_on_timer[index] = dc_on_timer;
	}

	public final int[] getDcOffTimer() {
		return dc_off_timer;
	}

	public final void setDcOffTimer(int index, int dc_off_timer) {
		this.dc_off_timer[index] = dc_off_timer;
	}

	public final int[] getDcOffLux() {
		return dc_off_lux;
	}

	public final void setDcOffLux(int index, int dc_off_lux) {
		this.dc_off_lux[index] = dc_off_lux;
	}

	public final int[] getRampingSpeed() {
		return rampingSpeed;
	}

	public final void setRampingSpeed(int index, int ramping) {
		rampingSpeed[index] = ramping;
	}

	public final int[] getLightOnValue() {
		return lightOnValue;
	}

	public final void setLightOnValue(int index, int light_on) {
		lightOnValue[index] = light_on;
	}

	public final int[] getUnoccDimValue() {
		return unoccDimValue;
	}

	public final void setUnoccDimValue(int index, int ud_value) {
		unoccDimValue[index] = ud_value;
	}

	public final int[] getScene1Value() {
		return scene_1C_value;
	}

	public final void setScene1Value(int index, int scene_1c_value) {
		scene_1C_value[index] = scene_1c_value;
	}

	public final int[] getScene2Value() {
		return scene_2C_value;
	}

	public final void setScene2Value(int index, int scene_2c_value) {
		scene_2C_value[index] = scene_2c_value;
	}

	public final int[] getScene3Value() {
		return scene_3C_value;
	}

	public final void setScene3Value(int index, int scene_3c_value) {
		scene_3C_value[index] = scene_3c_value;
	}

	public final int[] getScene4Value() {
		return scene_4C_value;
	}

	public final void setScene4Value(int index, int scene_4c_value) {
		scene_4C_value[index] = scene_4c_value;
	}

	public final boolean[] getSceneActive() {
		return sceneActive;
	}

	public final void setSceneActive(int index, boolean scenes) {
		sceneActive[index] = scenes;
	}

	public final boolean[] getDimmingCurve() {
		return dimmingCurve;
	}

	public final void setDimmingCurve(int index, boolean curve) {
		dimmingCurve[index] = curve;
	}

	public final int[] getRangeMin() {
		return rangeMin;
	}

	public final void setRangeMin(int index, int range_min) {
		rangeMin[index] = range_min;
	}

	public final int[] getRangeMax() {
		return rangeMax;
	}

	public final void setRangeMax(int index, int range_max) {
		rangeMax[index] = range_max;
	}

	/**
	 * Step index 0-4 selects the Step1-Step5 array; any other index returns null, which the caller
	 * must check before indexing.
	 */
	public final int[] getDsFromStep(int argStep) {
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
		}
		return null;
	}

	/**
	 * A step index outside 0-4 falls through the switch and changes nothing.
	 */
	public final void setDsFromStep(int argStep, int index, int d_s_from) {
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
		}
	}

	public final int[] getDsToStep(int argStep) {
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
		}
		return null;
	}

	public final void setDsToStep(int argStep, int index, int d_s1_to) {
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
		}
	}

	/**
	 * Same step mapping as getDsFromStep, also null for an index outside 0-4.
	 */
	public final int[] getDsPercentageStep(int argStep) {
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
		}
		return null;
	}

	public final void setDsPercentageStep(int argStep, int index, int d_s1_percentage) {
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
		}
	}

	/**
	 * Ramp-up, ramp-down and delay accessors use the same 0-4 mapping; unknown steps return null
	 * or are ignored.
	 */
	public final int[] getDsRsUpStep(int argStep) {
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
		}
		return null;
	}

	public final void setDsRsUpStep(int argStep, int index, int d_s1_rs_up) {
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
		}
	}

	public final int[] getDsRsDownStep(int argStep) {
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
		}
		return null;
	}

	public final void setDsRsDownStep(int argStep, int index, int d_s1_rs_down) {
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
		}
	}

	public final int[] getDsDelayStep(int argStep) {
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
		}
		return null;
	}

	public final void setDsDelayStep(int argStep, int index, int d_s1_delay) {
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
		}
	}

	public final boolean[] getPowerReadingActive() {
		return powerReadingActive;
	}

	public final void setPowerReadingActive(int index, boolean active) {
		powerReadingActive[index] = active;
	}

	public final void setApplication(int index, int application) {
		this.application[index] = application;
	}

	/**
	 * Falls back to the decimal ID when no description is set or it holds the text "null" or
	 * nothing.
	 */
	@Override
	public final String getDescription() {
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals(""))
			return "" + getEnoceanID();
		return shortDesc;
	}

	/**
	 * Never returns null, so compareTo can call compareTo on the result directly.
	 */
	@Override
	public final String getLocation() {
		if (longDesc == null)
			return "";
		return longDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	/**
	 * The hex form of the ID also names the XML file that sendConfiguration writes.
	 */
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(getEnoceanID(), false);
	}

	/**
	 * Reports the active flag, which decides whether commands go straight to the node.
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	/**
	 * Deactivation drops the driver list and count, so a later address frame carries zero drivers
	 * until loadChannelAddresses runs again.
	 */
	@Override
	public final void setReversedOperation(boolean argActive) {
		active = argActive;
		if (!argActive) {
			driverAddress = null;
			amountDrivers = 0;
			if (visible)
				AirConfig.refreshPage();
		}
	}

	/**
	 * Reports wrongCode.
	 */
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		wrongCode = argWrongCode;
	}

	public final String[] getProfileNames() {
		return profileNames;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	public final long getVersion() {
		return version;
	}

	@Override
	public final int getSensorType() { // returns configuration code key1
		return key1;
	}

	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() { // returns configuration code key2
		return key2;
	}

	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation() { // returns configuration code key3
		return key3;
	}

	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}

	/**
	 * Removes every entry on the channel, then tags each incoming sensor with that channel and
	 * appends it. The i-- keeps the loop on the element that slid into the freed slot: with
	 * channels [0,1,1,2] and channel 1, both middle entries go and [0,2] remains.
	 */
	public final void replaceChannelSensors(Vector<Sensor> argVector, int argChannel) {
		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				learnedDevices.remove(i);
				i--;
			}
		}
		for (int i = 0; i < argVector.size(); i++) {
			argVector.get(i).setChannel(argChannel);
			learnedDevices.add(argVector.get(i));
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares every array and the learnedDevices
	 * vector with this node.
	 */
	private DeviceNode cloneNode() {
		DeviceNode theClone = null;
		try {
			theClone = (DeviceNode) super.clone();
		} catch (CloneNotSupportedException e) {
			// never thrown, the class is Cloneable
		}
		return theClone;

	}

	/**
	 * Sends one seven-byte command frame, whose byte 5 holds the command and byte 6 its argument,
	 * or starts the matching flow. While the node is not active, most cases hand the command code
	 * to setOrgByte, which puts the node into learn mode and calls this method again with the same
	 * code once the node answers.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) { // set status byte
		byte[] frame = new byte[7];
		frame[0] = 0x02;
		frame[1] = 0x32;
		frame[2] = 0x00;
		frame[3] = 0x29; // MES Manufacturer ID
		frame[4] = (byte) 0xFF;

		switch (argMessageType) {
		// Clears both reception flags so the worker below waits only for fresh data.
		case 0x01: // request configuration data
			configReceived = false;
			dataReceived = false;
			frame[5] = 0x01;
			frame[6] = (byte) 0x00;
			if (active) {
				AirConfig.sendRemote(getEnoceanID(), frame);

				// start swing-worker for data request
				SwingWorker<Void, Integer> configTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						// The worker reports through property changes named progressInfo,
						// indeterminate, progress and state on the ProgressDialog it is given.
						firePropertyChange("progressInfo", null, language.getProperty("MES_Node.ReqConfigData.Text")); // progress
																														// info
						firePropertyChange("indeterminate", null, true);

						lastTimestamp = System.currentTimeMillis();

						// Waits until both the sensor list and the address data have arrived, or
						// until 14 s pass with no telegram, since each loader pushes lastTimestamp
						// forward.
						while ((configReceived != true || dataReceived != true)
								& lastTimestamp + 14000L > System.currentTimeMillis()) {
							// wait for the response
							try {
								Thread.sleep(500L);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						// Only the sensor list decides success; once it has arrived the driver
						// request 0xB1 follows, even if no address data came.
						if (!configReceived) {
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.NoConfigData.Title"),
									language.getProperty("MES_Node.NoConfigData.Text"), JOptionPane.ERROR_MESSAGE);
						} else {
							setTstatOperation(0xB1);
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
						Window.getWindows()[0], language.getProperty("MES_Node.ReqConfigData.Title"), configTask, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				configTask.execute();
			} else {
				setOrgByte(0x01);
			}
			break;
		// An unaddressed node (-1) gets the status frame even though it is not active.
		case 0x00: // status only, sent when active or unaddressed
			frame[5] = 0x00;
			frame[6] = 0x00;
			if (active || getEnoceanID() == -1) {
				AirConfig.sendRemote(getEnoceanID(), frame);
			}
			break;

		// New style sends the command itself and nodeType; old style sends 0x03 when nodeType is 0
		// and 0x02 otherwise, followed by commandChannel.
		case 0x04:
		case 0x05:
		case 0x06:
		case 0x07:
			if (newStyle) {
				frame[5] = (byte) argMessageType;
				frame[6] = (byte) nodeType;
				if (active) {
					AirConfig.sendRemote(getEnoceanID(), frame);
				} else if (!wrongCode) {
					setOrgByte(argMessageType);
				}
			} else { // old style channel selection
				if (nodeType == 0) {
					frame[5] = 0x03;
				} else {
					frame[5] = 0x02;
				}
				frame[6] = (byte) commandChannel;
				if (active) {
					AirConfig.sendRemote(getEnoceanID(), frame);
				} else if (!wrongCode) {
					setOrgByte(argMessageType);
				}
			}
			break;

		// nodeType serves as the identify duration, here in seconds.
		case 0xAA: // identify device
			frame[5] = (byte) 0xAA;
			frame[6] = (byte) nodeType; // duration

			if (active) {
				// Captured once because the worker runs later and nodeType may change in the
				// meantime; with 5 the dialog stays open for 5000 ms.
				final int finalInt = nodeType;
				AirConfig.sendRemote(getEnoceanID(), frame);
				SwingWorker<Void, Integer> identifyTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_Node.IdentDevice.Text")); // progressinfo
						firePropertyChange("indeterminate", null, true);

						long starttime = System.currentTimeMillis();
						while ((starttime + finalInt * 1000) > System.currentTimeMillis()) {
							// wait for the given duration
							try {
								Thread.sleep(50L);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
						Window.getWindows()[0], language.getProperty("MES_Node.IdentDevice.Title"), identifyTask, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				identifyTask.execute();
			} else if (!wrongCode) {
				setOrgByte(0xAA);
			}
			break;

		case 0xB0:
			frame[5] = (byte) 0xB0;
			frame[6] = (byte) 0x00;
			if (active) {
				AirConfig.sendRemote(getEnoceanID(), frame);
			} else if (!wrongCode) {
				setOrgByte(0xB0); // recursive action
			}
			break;

		// Clears dataReceived so that only a new address telegram ends the wait.
		case 0xB1: // DALI driver request
			frame[5] = (byte) 0xB1;
			frame[6] = (byte) 0x00;
			dataReceived = false;
			if (active) {
				AirConfig.sendRemote(getEnoceanID(), frame);

				SwingWorker<Void, Integer> driverTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_Node.DALIdriver.request")); // progress
																														// info
						firePropertyChange("indeterminate", null, true);

						lastTimestamp = System.currentTimeMillis();

						// Waits up to 900000 ms (15 minutes) after the last telegram, or until the
						// user cancels the dialog.
						while (dataReceived != true & !isCancelled()
								& lastTimestamp + 900000L > System.currentTimeMillis()) {
							// wait for the response
							try {
								Thread.sleep(500L);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						// A cancelled wait ends quietly; only a timeout shows the error dialog.
						if (!isCancelled() && dataReceived != true) {
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.DALIdriver.error.title"),
									language.getProperty("MES_Node.DALIdriver.error.text"), JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
						Window.getWindows()[0], language.getProperty("MES_Node.DALIdriver.title"), driverTask, true);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				driverTask.execute();
			} else if (!wrongCode) {
				setOrgByte(0xB1); // recursive action
			}
			break;

		// The command byte grows with the channel amount: 1 gives 0xB2 and 4 gives 0xB5, with the
		// base address as argument.
		case 0xB2: // DALI driver commissioning
			frame[5] = (byte) (0xB2 + autoComBaseChannelAmount - 1);
			frame[6] = (byte) autoComBaseAddress;
			// Reset to -1 before sending so the worker can tell a commissioning that never started
			// from one in progress.
			commissionStatus = -1;
			if (active) {
				AirConfig.sendRemote(getEnoceanID(), frame);
				SwingWorker<Void, Integer> commissionTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, // progress info
								language.getProperty("MES_Node.DALIcommissioning.request"));
						firePropertyChange("indeterminate", null, true);

						lastTimestamp = System.currentTimeMillis();

						// Waits while the status is below 5, up to 3000000 ms (50 minutes) after
						// the last setCommissionStatus call, showing the text that matches the
						// current channel.
						while (commissionStatus < 5 & lastTimestamp + 3000000L > System.currentTimeMillis()) {
							// wait for the commissioning to finish
							try {
								switch (commissionStatus) {
								case 0:
									firePropertyChange("progressInfo", null, // progress info
											language.getProperty("MES_Node.DALIcommissioning.started"));

									break;
								case 1:
									firePropertyChange("progressInfo", null, // progress info
											language.getProperty("MES_Node.DALIcommissioning.channel1"));
									break;
								case 2:
									firePropertyChange("progressInfo", null, // progress info
											language.getProperty("MES_Node.DALIcommissioning.channel2"));
									break;
								case 3:
									firePropertyChange("progressInfo", null, // progress info
											language.getProperty("MES_Node.DALIcommissioning.channel3"));
									break;
								case 4:
									firePropertyChange("progressInfo", null, // progress info
											language.getProperty("MES_Node.DALIcommissioning.channel4"));
									break;
								}

								Thread.sleep(500L);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}

						// Statuses 0-4 after the loop mean the wait timed out, -1 means the node
						// never reported, and 10 is a driver error; any other status of 5 or more
						// ends without a dialog.
						if (commissionStatus >= 0 && commissionStatus < 5) {
							// timeout
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.DALIcommissioning.errorTimeout.title"),
									language.getProperty("MES_Node.DALIcommissioning.errorTimeout.text"),
									JOptionPane.ERROR_MESSAGE);
						} else if (commissionStatus == -1) {
							// not started
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.DALIcommissioning.errorNotStarted.title"),
									language.getProperty("MES_Node.DALIcommissioning.errorNotStarted.text"),
									JOptionPane.ERROR_MESSAGE);
						} else if (commissionStatus == 10) {
							// driver error
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.DALIcommissioning.errorDriver.title"),
									language.getProperty("MES_Node.DALIcommissioning.errorDriver.text"),
									JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
						Window.getWindows()[0], language.getProperty("MES_Node.DALIcommissioning.title"),
						commissionTask, true);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				commissionTask.execute();
			} else {
				// Unlike the other cases, this retries through setOrgByte regardless of wrongCode.
				setOrgByte(0xB2); // recursive action
			}
			break;
		// Sent whether or not the node is active.
		case 0xFA:
			frame[5] = (byte) 0xFA;
			frame[6] = (byte) 0x00;

			AirConfig.sendRemote(getEnoceanID(), frame);

			break;

		// Sends no frame itself: with a loaded SensorRegistry it resets the DALI data, otherwise
		// nodeType 0-3 selects one of four identification requests, and any other value does
		// nothing.
		case 0xFF:
			if (SensorRegistry.isLoaded()) {
				SensorRegistry.resetDali();
			} else {
				switch (nodeType) {
				case 0:
					RemoteIdentification.requestIdentification((byte) 0x32, (byte) 0x29);
					break;
				case 1:
					RemoteIdentification.requestIdentificationSweep((byte) 0x32, (byte) 0x29);
					break;
				case 2:
					RemoteIdentification.requestIdentificationRssi((byte) 0x32, (byte) 0x29);
					break;
				case 3:
					RemoteIdentification.requestIdentificationMinutes((byte) 0x32, (byte) 0x29);
					break;
				}
			}

			break;

		}
	}

	/**
	 * Sends a 16-byte learn-mode frame, then a worker waits and continues with the caller's
	 * operation. For an unaddressed node it waits two fixed 3 s phases and calls
	 * sendConfiguration(true) when the caller was 0xFF. Otherwise it waits up to 10 s for the node
	 * to turn active or be rejected, then runs sendConfiguration(false) for 0xFF, nothing for -1,
	 * or setTstatOperation(callerID) for any other code.
	 */
	@Override
	public final void setOrgByte(int argCallerID) {
		// Cleared first so a rejection from an earlier attempt does not end this wait at once.
		wrongCode = false;
		byte[] frame = new byte[16];

		frame[0] = 0x02;
		frame[1] = 0x32;
		frame[2] = 0x00;
		frame[3] = 0x29; // MES Manufacturer ID
		frame[4] = 0x00;

		// The low bits are random; bit 7 is set for an addressed node and cleared for the
		// unaddressed ID -1.
		int settings = (byte) ByteUtils.randomInt(127);
		if (this.getEnoceanID() == -1) {
			settings = ByteUtils.clearBit(settings, 7); // LRN Byte position clear
		} else {
			settings = ByteUtils.setBit(settings, 7); // LRN Byte position set
		}
		frame[5] = (byte) settings;

		// With all three keys zero, bytes 6-15 are random. Otherwise the keys go through
		// ByteUtils.shiftBitsToBytes with shifts 3, 1 and 6 into bytes 6-7, 9-10 and 13-14, and
		// random bytes fill the gaps.
		if (key1 == 0x00 & key2 == 0x00 & key3 == 0x00) {
			for (int i = 0; i < 10; i++) {
				frame[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);

			frame[6] = (byte) configCodeArray[0];
			frame[7] = (byte) configCodeArray[1];
			frame[8] = (byte) ByteUtils.randomInt(255);

			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);

			frame[9] = (byte) configCodeArray[0];
			frame[10] = (byte) configCodeArray[1];
			frame[11] = (byte) ByteUtils.randomInt(255);
			frame[12] = (byte) ByteUtils.randomInt(255);

			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);

			frame[13] = (byte) configCodeArray[0];
			frame[14] = (byte) configCodeArray[1];
			frame[15] = (byte) ByteUtils.randomInt(255);
		}

		AirConfig.sendRemote(getEnoceanID(), frame);

		// Copied into a final local so the anonymous worker can read it.
		final int callerID = argCallerID;

		// start swing-worker for data request
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() {

				long starttime = System.currentTimeMillis();

				if (getEnoceanID() == -1) {
					firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SetLRNMode.Text1")); // progressinfo
					firePropertyChange("indeterminate", null, true);
					while ((starttime + 3000) > System.currentTimeMillis()) {
						// wait
						try {
							Thread.sleep(500L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}

					firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SetLRNMode.Text2")); // progressinfo
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while ((starttime + 3000) > System.currentTimeMillis()) {
						// wait
						try {
							Thread.sleep(500L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}

					switch (callerID) {
					case 0xFF:
						sendConfiguration(true);
						break;
					}
				} else {
					firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SetLRNMode.Text2")); // progressinfo
					firePropertyChange("indeterminate", null, true);

					// Ends early as soon as the node answers (active) or rejects the request
					// (wrongCode).
					while (active != true && wrongCode != true && starttime + 10000L > System.currentTimeMillis()) {
						// wait until the node answers
						try {
							Thread.sleep(500L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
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
					} else { // not active...
						// A rejection or a silent node leaves status 2, which bulk callers read
						// through getActivityState.
						configurationStatus = 2;
					}
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("MES_Node.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	/**
	 * Layout: bytes 5-8 hold the four channel addresses, byte 9 the driver count N and bytes 10 to
	 * 9+N the driver addresses; with N = 3, bytes 10, 11 and 12 are read. Masking with 0xFF keeps
	 * every value in 0-255.
	 */
	public final void loadChannelAddresses(SensorMessage argMessage) {
		amountIncomingSensors = 0;
		lastTimestamp = System.currentTimeMillis();

		channelAddress[0] = argMessage.getData()[5] & 0xFF;
		channelAddress[1] = argMessage.getData()[6] & 0xFF;
		channelAddress[2] = argMessage.getData()[7] & 0xFF;
		channelAddress[3] = argMessage.getData()[8] & 0xFF;
		amountDrivers = argMessage.getData()[9] & 0xFF;

		driverAddress = new int[amountDrivers];

		for (int i = 0; i < amountDrivers; i++) {
			driverAddress[i] = argMessage.getData()[i + 10] & 0xFF;
		}
		if (visible)
			AirConfig.refreshPage();
		// Set only after every address is stored, so a worker that sees the flag finds complete
		// data.
		dataReceived = true;

	}

	/**
	 * Byte 5 selects the block: 0 is the general settings block and 3 a channel block; other
	 * values change nothing but still refresh the page. Any exception, such as a telegram shorter
	 * than the offsets read below, ends in the invalid-data dialog.
	 */
	public final void loadSettings(SensorMessage argMessage) {
		amountIncomingSensors = 0;
		lastTimestamp = System.currentTimeMillis();
		lastMessage = argMessage;

		try {
			int settingsBlock;
			int temp_application;

			switch (temp_application = argMessage.getData()[5] & 0xFF) {
			case 0: // general Configuration
				settingsBlock = argMessage.getData()[6] & 0xFF;
				osram = ByteUtils.testBit(settingsBlock, 0);
				// Bit 1 takes priority, so a byte with bits 1 and 2 both set gives repeater 2.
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

				// Bits 5-7 decode as: none set gives 15, only bit 7 gives 30, bits 6-7 give 45,
				// and bit 5 in any combination gives 60.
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

			case 3: // Channel Configuration
				// channel numbers start at 1; 0 maps to the first channel
				int ch;
				// A channel number above 4 indexes past the arrays, and the catch below turns that
				// into the invalid-data dialog.
				if ((ch = (argMessage.getData()[6] & 0xFF) - 1) < 0) {
					ch = 0;
				}
				settingsBlock = argMessage.getData()[7] & 0xFF;
				this.doublePush[ch] = ByteUtils.testBit(settingsBlock, 0);
				this.dawnControl[ch] = ByteUtils.testBit(settingsBlock, 1);
				this.occ_auto_on[ch] = ByteUtils.testBit(settingsBlock, 2);
				this.dimmingCurve[ch] = ByteUtils.testBit(settingsBlock, 3);
				if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
					powerFail[ch] = 2;
				} else if (ByteUtils.testBit(settingsBlock, 4)) {
					powerFail[ch] = 1;
				} else {
					powerFail[ch] = 0;
				}
				this.ignoreOnBit[ch] = ByteUtils.testBit(settingsBlock, 6);
				this.powerReadingActive[ch] = ByteUtils.testBit(settingsBlock, 7);

				this.application[ch] = temp_application;
				// These bit offsets are bytes 8, 10, 12, 18 and 20, the same places where
				// sendConfiguration writes the 16-bit timers.
				this.occ_auto_on_override[ch] = ByteUtils.extractIntBits(argMessage.getData(), 64, 16);
				this.occ_on_timer[ch] = ByteUtils.extractIntBits(argMessage.getData(), 80, 16);
				this.occ_off_timer[ch] = ByteUtils.extractIntBits(argMessage.getData(), 96, 16);
				this.kc_on_timer[ch] = ByteUtils.extractIntBits(argMessage.getData(), 144, 16);
				this.kc_off_timer[ch] = ByteUtils.extractIntBits(argMessage.getData(), 160, 16);
				this.dp_timer[ch] = argMessage.getData()[26] & 0xFF;
				this.dp_add_time[ch] = argMessage.getData()[27] & 0xFF;
				this.dc_on_lux[ch] = argMessage.getData()[28] & 0xFF;
				this.dc_on_timer[ch] = argMessage.getData()[29] & 0xFF;
				this.dc_off_lux[ch] = argMessage.getData()[30] & 0xFF;
				this.dc_off_timer[ch] = argMessage.getData()[31] & 0xFF;
				this.rangeMin[ch] = argMessage.getData()[32] & 0xFF;
				this.rangeMax[ch] = argMessage.getData()[33] & 0xFF;
				this.rampingSpeed[ch] = argMessage.getData()[34] & 0xFF;
				this.lightOnValue[ch] = argMessage.getData()[35] & 0xFF;
				this.unoccDimValue[ch] = argMessage.getData()[36] & 0xFF;
				this.d_s_fromStep1[ch] = argMessage.getData()[37] & 0xFF;
				this.d_s_toStep1[ch] = argMessage.getData()[38] & 0xFF;
				this.d_s_percentageStep1[ch] = argMessage.getData()[39] & 0xFF;
				this.d_s_rs_upStep1[ch] = argMessage.getData()[40] & 0xFF;
				this.d_s_rs_downStep1[ch] = argMessage.getData()[41] & 0xFF;
				this.d_s_delayStep1[ch] = argMessage.getData()[42] & 0xFF;
				this.d_s_fromStep2[ch] = argMessage.getData()[43] & 0xFF;
				this.d_s_toStep2[ch] = argMessage.getData()[44] & 0xFF;
				this.d_s_percentageStep2[ch] = argMessage.getData()[45] & 0xFF;
				this.d_s_rs_upStep2[ch] = argMessage.getData()[46] & 0xFF;
				this.d_s_rs_downStep2[ch] = argMessage.getData()[47] & 0xFF;
				this.d_s_delayStep2[ch] = argMessage.getData()[48] & 0xFF;
				this.d_s_fromStep3[ch] = argMessage.getData()[49] & 0xFF;
				this.d_s_toStep3[ch] = argMessage.getData()[50] & 0xFF;
				this.d_s_percentageStep3[ch] = argMessage.getData()[51] & 0xFF;
				this.d_s_rs_upStep3[ch] = argMessage.getData()[52] & 0xFF;
				this.d_s_rs_downStep3[ch] = argMessage.getData()[53] & 0xFF;
				this.d_s_delayStep3[ch] = argMessage.getData()[54] & 0xFF;
				this.d_s_fromStep4[ch] = argMessage.getData()[55] & 0xFF;
				this.d_s_toStep4[ch] = argMessage.getData()[56] & 0xFF;
				this.d_s_percentageStep4[ch] = argMessage.getData()[57] & 0xFF;
				this.d_s_rs_upStep4[ch] = argMessage.getData()[58] & 0xFF;
				this.d_s_rs_downStep4[ch] = argMessage.getData()[59] & 0xFF;
				this.d_s_delayStep4[ch] = argMessage.getData()[60] & 0xFF;
				this.d_s_fromStep5[ch] = argMessage.getData()[61] & 0xFF;
				this.d_s_toStep5[ch] = argMessage.getData()[62] & 0xFF;
				this.d_s_percentageStep5[ch] = argMessage.getData()[63] & 0xFF;
				this.d_s_rs_upStep5[ch] = argMessage.getData()[64] & 0xFF;
				this.d_s_rs_downStep5[ch] = argMessage.getData()[65] & 0xFF;
				this.d_s_delayStep5[ch] = argMessage.getData()[66] & 0xFF;
				// 0xFF in the first scene byte means scenes are off; the other three bytes are
				// then ignored and reset to 255.
				if ((argMessage.getData()[67] & 0xFF) == 0xFF) {
					this.sceneActive[ch] = false;
					this.scene_1C_value[ch] = 255;
					this.scene_2C_value[ch] = 255;
					this.scene_3C_value[ch] = 255;
					this.scene_4C_value[ch] = 255;
				} else {
					this.sceneActive[ch] = true;
					this.scene_1C_value[ch] = argMessage.getData()[67] & 0xFF;
					this.scene_2C_value[ch] = argMessage.getData()[68] & 0xFF;
					this.scene_3C_value[ch] = argMessage.getData()[69] & 0xFF;
					this.scene_4C_value[ch] = argMessage.getData()[70] & 0xFF;
				}
				this.luxDivider[ch] = argMessage.getData()[71] & 0xFF;

				// Scales the received lux bytes back to full resolution, for example byte 204 with
				// divider 5 gives 1020. A divider of 0 leaves the raw bytes; computeLuxDividers
				// sets at least 1 before any later send.
				if (luxDivider[ch] != 0) {
					this.dc_on_lux[ch] = this.dc_on_lux[ch] * this.luxDivider[ch];
					this.dc_off_lux[ch] = this.dc_off_lux[ch] * this.luxDivider[ch];
					this.d_s_fromStep1[ch] = this.d_s_fromStep1[ch] * this.luxDivider[ch];
					this.d_s_fromStep2[ch] = this.d_s_fromStep2[ch] * this.luxDivider[ch];
					this.d_s_fromStep3[ch] = this.d_s_fromStep3[ch] * this.luxDivider[ch];
					this.d_s_fromStep4[ch] = this.d_s_fromStep4[ch] * this.luxDivider[ch];
					this.d_s_fromStep5[ch] = this.d_s_fromStep5[ch] * this.luxDivider[ch];
					this.d_s_toStep1[ch] = this.d_s_toStep1[ch] * this.luxDivider[ch];
					this.d_s_toStep2[ch] = this.d_s_toStep2[ch] * this.luxDivider[ch];
					this.d_s_toStep3[ch] = this.d_s_toStep3[ch] * this.luxDivider[ch];
					this.d_s_toStep4[ch] = this.d_s_toStep4[ch] * this.luxDivider[ch];
					this.d_s_toStep5[ch] = this.d_s_toStep5[ch] * this.luxDivider[ch];
				}

				break;
			}

			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_Node.InvalidConfigData.Text"),
					language.getProperty("MES_Node.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handles one sensor entry of a node's list. The profile FF-FF-FF marks the end of the list
	 * and sets configReceived. Every other entry counts toward amountIncomingSensors and is
	 * decoded from byte 13 (settings bits) and byte 14 (channel) into a Sensor tagged with a
	 * channel index. Each call refreshes lastTimestamp, which keeps the 0x01 request worker
	 * waiting.
	 */
	public final void addSensor(SensorMessage argMessage, String argProfile, long argEnOceanID) {
		lastTimestamp = System.currentTimeMillis();

		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			configReceived = true;
		} else {
			amountIncomingSensors++;

			int channel = argMessage.getData()[14] & 0xFF;
			int settingsBlock = argMessage.getData()[13] & 0xFF;
			argMessage.getData();

			// Bit 2 flags channel index 1 for entries without a channel number; bit 1 is reused
			// below as a type bit.
			boolean channelOld = ByteUtils.testBit(settingsBlock, 2);
			boolean tempSensorType = ByteUtils.testBit(settingsBlock, 1);

			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01")
					|| argProfile.equals("F6-03-02")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);

				boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
				boolean tempButton = ByteUtils.testBit(settingsBlock, 6);

				// Bits 1, 5 and 6 map to the rocker types 0-5 and are the inverse of the encoding
				// in sendConfiguration; for example bits 1 and 5 without 6 give type 3, which is
				// sent back as bits 5 and 1.
				if (!tempSensorType) {
					if (!tempChannel) {
						s.setSensorType(0); // A0
					} else {
						s.setSensorType(1); // B0
					}
				} else {
					if (tempChannel && !tempButton) {
						s.setSensorType(3); // A1
					} else if (tempChannel && tempButton) {
						s.setSensorType(2); // B1
					} else if (!tempChannel && !tempButton) {
						s.setSensorType(5); // C0
					} else if (!tempChannel && tempButton) {
						s.setSensorType(4); // D0
					}
				}
				// The channel byte counts from 1, so byte 3 becomes index 2; byte 0 falls back to
				// bit 2, which chooses index 1 when set and index 0 otherwise.
				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}

			} else if (argProfile.equals("F6-04-01")) {
				// Bit 3 selects type 1; sendConfiguration sets bit 3 again for type 1.
				boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempTypeB) {
					s.setSensorType(1);
				} else {
					s.setSensorType(0);
				}

				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}
			} else if (argProfile.equals("F6-10-00")) {
				// This profile has no type bits, so the Sensor keeps the type its constructor
				// gives it.
				Sensor s = new Sensor(argEnOceanID, argProfile);

				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}
			} else if (argProfile.equals("D5-00-01")) {
				// Only bit 1 sets type 1; otherwise the type stays as the Sensor constructor sets
				// it.
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempSensorType) {
					s.setSensorType(1);
				}

				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}
			} else if (argProfile.startsWith("A5-07")) {
				boolean tempOccType = ByteUtils.testBit(settingsBlock, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempOccType) {
					s.setSensorType(1);
				}
				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}
			} else if (argProfile.equals("D2-29-06") || argProfile.equals("D2-29-07") || argProfile.equals("D2-29-08")
					|| argProfile.equals("D2-29-0E")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				// Bit 0 set means type 0 and clear means type 1, matching the encoding in
				// sendConfiguration.
				if (ByteUtils.testBit(settingsBlock, 0)) {
					s.setSensorType(0);
				} else {
					s.setSensorType(1);
				}

				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(s, 0);
					} else {
						addLearnedSensor(s, 1);
					}
				} else {
					addLearnedSensor(s, channel - 1);
				}
			} else {
				// Every other profile is stored without reading type bits.
				if (channel <= 0) {
					if (!channelOld) {
						addLearnedSensor(new Sensor(argEnOceanID, argProfile), 0);
					} else {
						addLearnedSensor(new Sensor(argEnOceanID, argProfile), 1);
					}
				} else {
					addLearnedSensor(new Sensor(argEnOceanID, argProfile), channel - 1);
				}
			}
		}
		// addLearnedSensor already refreshed for each entry; this extra refresh follows the end
		// marker.
		if (configReceived) {
			if (visible)
				AirConfig.refreshPage();
		}
	}

	/**
	 * Returns a new vector holding the shared Sensor objects in stored order; the position in this
	 * vector becomes the slot byte of each learn frame.
	 */
	public final Vector<Sensor> getSensorsOnChannel(int argChannel) {
		Vector<Sensor> argVec = new Vector<Sensor>();
		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				argVec.add(learnedDevices.get(i));
			}
		}
		return argVec;
	}

	/**
	 * Appends without checking for an existing entry with the same ID.
	 */
	private void addLearnedSensor(Sensor argSensor, int argChannel) {
		argSensor.setChannel(argChannel);
		learnedDevices.add(argSensor);
		if (visible)
			AirConfig.refreshPage();
	}

	public final void clearLearnedDevices() {
		learnedDevices.removeAllElements();
	}

	/**
	 * Casts the argument to DeviceNode, so any other SensorView throws ClassCastException. If the
	 * source has a known version that differs from this one and the user answers No, nothing is
	 * copied. Otherwise all configuration fields are taken over, but ID, descriptions, flags such
	 * as active, and the zone list stay. Arrays are assigned by reference, so both nodes share
	 * them afterwards and editing one changes the other.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		com.lorvetro.device.relay.DeviceNode argRelay = (com.lorvetro.device.relay.DeviceNode) argSmartDevice;

		if (argRelay.version != 0 && version != argRelay.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
					language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}

		version = argRelay.version;

		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;

		osram = argRelay.osram;

		application = argRelay.application;
		selectedChannel = argRelay.selectedChannel;

		repeater = argRelay.repeater;
		occ_on_timer = argRelay.occ_on_timer;
		occ_off_timer = argRelay.occ_off_timer;
		kc_on_timer = argRelay.kc_on_timer;
		kc_off_timer = argRelay.kc_off_timer;
		occ_auto_on = argRelay.occ_auto_on;
		ignoreOnBit = argRelay.ignoreOnBit;
		occ_auto_on_override = argRelay.occ_auto_on_override;
		powerReadingActive = argRelay.powerReadingActive;
		pirActive = argRelay.pirActive;
		luxActive = argRelay.luxActive;
		unOccSendDelay = argRelay.unOccSendDelay;
		powerFail = argRelay.powerFail;
		doublePush = argRelay.doublePush;
		dawnControl = argRelay.dawnControl;
		dp_timer = argRelay.dp_timer;
		dp_add_time = argRelay.dp_add_time;
		dc_on_lux = argRelay.dc_on_lux;
		dc_on_timer = argRelay.dc_on_timer;
		dc_off_lux = argRelay.dc_off_lux;
		dc_off_timer = argRelay.dc_off_timer;
		rangeMin = argRelay.rangeMin;
		rangeMax = argRelay.rangeMax;
		rampingSpeed = argRelay.rampingSpeed;
		lightOnValue = argRelay.lightOnValue;
		unoccDimValue = argRelay.unoccDimValue;
		sceneActive = argRelay.sceneActive;
		scene_1C_value = argRelay.scene_1C_value;
		scene_2C_value = argRelay.scene_2C_value;
		scene_3C_value = argRelay.scene_3C_value;
		scene_4C_value = argRelay.scene_4C_value;
		luxDivider = argRelay.luxDivider;
		dimmingCurve = argRelay.dimmingCurve;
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
		autoComBaseAddress = argRelay.autoComBaseAddress;
		autoComBaseChannelAmount = argRelay.autoComBaseChannelAmount;
		newStyle = argRelay.newStyle;
		commandChannel = argRelay.commandChannel;
		multiChannel = argRelay.multiChannel;
		amountDrivers = argRelay.amountDrivers;

		// Adding keeps this node's entries and appends the source's; replacing makes both nodes
		// share one vector.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < argRelay.learnedDevices.size(); i++) {
					learnedDevices.add(argRelay.learnedDevices.get(i));
				}
				amountIncomingSensors += argRelay.amountIncomingSensors;
			} else {
				learnedDevices = argRelay.learnedDevices;
				amountIncomingSensors = argRelay.amountIncomingSensors;
			}
		}
	}

	/**
	 * Writes the whole configuration to the node in a fixed order: generic block, one channel
	 * block per channel, channel and driver addresses, one learn frame per sensor, and a closing
	 * FF-FF-FF frame. Frames are spaced 3 s apart, and sentCount against ackCount decides success.
	 * An inactive node is first switched into learn mode through setOrgByte(0xFF), which calls
	 * back here.
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) { // writes the configuration to the node
		boolean sendFullZone = false;

		// With a preset node set, its settings and sensors are copied in; sensors are appended, so
		// the preset's sensors are added again on every call.
		if (DeviceMessageDispatcher.deviceNodePreset != null) {
			copyFrom(DeviceMessageDispatcher.deviceNodePreset, true, true);
		}

		// Saves a snapshot named 0x plus the hex ID in the Node subfolder before anything is sent.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/Node", "0x" + getIdString() + ".xml");
		}

		if (nodes.size() > 0) {
			// Asked before sending; the answer is used after the worker has started.
			sendFullZone = (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_Node.ZoneConfig.Text"), language.getProperty("MES_Node.ZoneConfig.Title"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
		}

		// Runs before the frames are built, so every scaled lux byte fits 0-255.
		computeLuxDividers();
		configurationStatus = 0;

		// Three paths: inactive without skip goes through learn mode first, inactive with skip
		// fails at once with status 2, and active starts the sending worker.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(0xFF);
		} else if (!active) {
			configurationStatus = 2;
		} else {
			sentCount = 0;
			ackCount = 0;

			SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
				@Override
				protected Void doInBackground() {
					// Generic frame: header, frame type 0x01 in byte 4, block 0 in byte 5,
					// settings bits in byte 6 and the keys in bytes 7-9. For example, with the
					// osram flag, repeater 2, PIR and lux on and a delay of 30, bits 0, 1, 3, 4
					// and 7 give 0x9B.
					int tempInt = 0;
					byte[] cfgMSG = new byte[10];
					byte[] lrnMSG = new byte[15];

					cfgMSG[0] = 0x02;
					cfgMSG[1] = 0x32;
					cfgMSG[2] = 0x00;
					cfgMSG[3] = 0x29; // MES Manufacturer ID
					cfgMSG[4] = 0x01;

					cfgMSG[5] = 0x00;
					if (osram) {
						tempInt = ByteUtils.setBit(0, 0);
					}

					switch (repeater) {
					case 1:
						tempInt = ByteUtils.setBit(tempInt, 2);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt, 1);
						break;
					}
					if (pirActive) {
						tempInt = ByteUtils.setBit(tempInt, 3);
					}
					if (luxActive) {
						tempInt = ByteUtils.setBit(tempInt, 4);
					}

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
					}
					cfgMSG[6] = (byte) tempInt;
					cfgMSG[7] = (byte) key3;
					cfgMSG[8] = (byte) key2;
					cfgMSG[9] = (byte) key1;

					firePropertyChange("progressInfo", null, "Generic configuration");
					firePropertyChange("progress", null, 1);
					AirConfig.sendRemote(getEnoceanID(), cfgMSG);
					sentCount++;
					try {
						// Each frame is followed by a 3 s pause before the next goes out.
						Thread.sleep(3000L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

					// Single-channel mode sends only channel 0.
					int maxChannel = 1;

					if (multiChannel) {
						maxChannel = 4;
					}

					for (int i = 0; i < maxChannel; i++) {
						tempInt = 0;
						cfgMSG = null;

						// Only application code 3 builds a channel frame.
						switch (application[i]) {
						case 3: // channel configuration
							try {
								cfgMSG = new byte[72];

								cfgMSG[0] = 0x02;
								cfgMSG[1] = 0x32;
								cfgMSG[2] = 0x00;
								cfgMSG[3] = 0x29; // MES Manufacturer ID
								cfgMSG[4] = 0x01;

								// Block type 3 matches loadSettings case 3; byte 6 is the 1-based
								// channel number, or 0 in single-channel mode.
								cfgMSG[5] = (byte) 0x03;
								if (multiChannel) {
									cfgMSG[6] = (byte) (i + 1);
								} else {
									cfgMSG[6] = (byte) 0;
								}

								// bit allocations
								if (doublePush[i]) {
									tempInt = ByteUtils.setBit(0, 0);
								}
								if (dawnControl[i]) {
									tempInt = ByteUtils.setBit(tempInt, 1);
								}
								if (occ_auto_on[i]) {
									tempInt = ByteUtils.setBit(tempInt, 2);
								}
								if (dimmingCurve[i]) {
									tempInt = ByteUtils.setBit(tempInt, 3);
								}
								// The inverse of the decoding in loadSettings: 0 sets bit 5, 1
								// sets bit 4, 2 sets both.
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
								}
								if (ignoreOnBit[i]) {
									tempInt = ByteUtils.setBit(tempInt, 6);
								}
								if (powerReadingActive[i]) {
									tempInt = ByteUtils.setBit(tempInt, 7);
								}

								cfgMSG[7] = (byte) tempInt;

								// Every 16-bit value takes two bytes from ByteUtils.shortToBytes,
								// at the same offsets that loadSettings reads with extractIntBits.
								cfgMSG[8] = ByteUtils.shortToBytes(occ_auto_on_override[i])[0];
								cfgMSG[9] = ByteUtils.shortToBytes(occ_auto_on_override[i])[1];

								cfgMSG[10] = ByteUtils.shortToBytes(occ_on_timer[i])[0];
								cfgMSG[11] = ByteUtils.shortToBytes(occ_on_timer[i])[1];

								cfgMSG[12] = ByteUtils.shortToBytes(occ_off_timer[i])[0];
								cfgMSG[13] = ByteUtils.shortToBytes(occ_off_timer[i])[1];

								// offsets 14...17
								cfgMSG[14] = 0;
								cfgMSG[15] = 0;
								cfgMSG[16] = 0;
								cfgMSG[17] = 0;

								cfgMSG[18] = ByteUtils.shortToBytes(kc_on_timer[i])[0];
								cfgMSG[19] = ByteUtils.shortToBytes(kc_on_timer[i])[1];

								cfgMSG[20] = ByteUtils.shortToBytes(kc_off_timer[i])[0];
								cfgMSG[21] = ByteUtils.shortToBytes(kc_off_timer[i])[1];

								// offsets 22...25
								cfgMSG[22] = 0;
								cfgMSG[23] = 0;
								cfgMSG[24] = 0;
								cfgMSG[25] = 0;

								cfgMSG[26] = (byte) dp_timer[i];
								cfgMSG[27] = (byte) dp_add_time[i];

								// Lux values are divided by the channel's divider; 1024 with
								// divider 5 goes out as 204.
								cfgMSG[28] = (byte) (dc_on_lux[i] / luxDivider[i]);
								cfgMSG[29] = (byte) dc_on_timer[i];
								cfgMSG[30] = (byte) (dc_off_lux[i] / luxDivider[i]);
								cfgMSG[31] = (byte) dc_off_timer[i];

								cfgMSG[32] = (byte) rangeMin[i];
								cfgMSG[33] = (byte) rangeMax[i];
								cfgMSG[34] = (byte) rampingSpeed[i];
								cfgMSG[35] = (byte) lightOnValue[i];
								cfgMSG[36] = (byte) unoccDimValue[i];

								cfgMSG[37] = (byte) (d_s_fromStep1[i] / luxDivider[i]);
								cfgMSG[38] = (byte) (d_s_toStep1[i] / luxDivider[i]);
								cfgMSG[39] = (byte) d_s_percentageStep1[i];
								cfgMSG[40] = (byte) d_s_rs_upStep1[i];
								cfgMSG[41] = (byte) d_s_rs_downStep1[i];
								cfgMSG[42] = (byte) d_s_delayStep1[i];

								cfgMSG[43] = (byte) (d_s_fromStep2[i] / luxDivider[i]);
								cfgMSG[44] = (byte) (d_s_toStep2[i] / luxDivider[i]);
								cfgMSG[45] = (byte) d_s_percentageStep2[i];
								cfgMSG[46] = (byte) d_s_rs_upStep2[i];
								cfgMSG[47] = (byte) d_s_rs_downStep2[i];
								cfgMSG[48] = (byte) d_s_delayStep2[i];

								cfgMSG[49] = (byte) (d_s_fromStep3[i] / luxDivider[i]);
								cfgMSG[50] = (byte) (d_s_toStep3[i] / luxDivider[i]);
								cfgMSG[51] = (byte) d_s_percentageStep3[i];
								cfgMSG[52] = (byte) d_s_rs_upStep3[i];
								cfgMSG[53] = (byte) d_s_rs_downStep3[i];
								cfgMSG[54] = (byte) d_s_delayStep3[i];

								cfgMSG[55] = (byte) (d_s_fromStep4[i] / luxDivider[i]);
								cfgMSG[56] = (byte) (d_s_toStep4[i] / luxDivider[i]);
								cfgMSG[57] = (byte) d_s_percentageStep4[i];
								cfgMSG[58] = (byte) d_s_rs_upStep4[i];
								cfgMSG[59] = (byte) d_s_rs_downStep4[i];
								cfgMSG[60] = (byte) d_s_delayStep4[i];

								cfgMSG[61] = (byte) (d_s_fromStep5[i] / luxDivider[i]);
								cfgMSG[62] = (byte) (d_s_toStep5[i] / luxDivider[i]);
								cfgMSG[63] = (byte) d_s_percentageStep5[i];
								cfgMSG[64] = (byte) d_s_rs_upStep5[i];
								cfgMSG[65] = (byte) d_s_rs_downStep5[i];
								cfgMSG[66] = (byte) d_s_delayStep5[i];

								// Inactive scenes go out as 0xFF in all four bytes, the marker
								// that loadSettings reads as scenes off.
								if (sceneActive[i]) {
									cfgMSG[67] = (byte) scene_1C_value[i];
									cfgMSG[68] = (byte) scene_2C_value[i];
									cfgMSG[69] = (byte) scene_3C_value[i];
									cfgMSG[70] = (byte) scene_4C_value[i];
								} else {
									cfgMSG[67] = (byte) 0xFF;
									cfgMSG[68] = (byte) 0xFF;
									cfgMSG[69] = (byte) 0xFF;
									cfgMSG[70] = (byte) 0xFF;
								}

								// The divider travels with the frame so that loadSettings can
								// scale the values back.
								cfgMSG[71] = (byte) luxDivider[i];
								System.out.println("Sending: " + ByteUtils.toHexString(cfgMSG));
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							break;
						default:
							break;

						}

						firePropertyChange("progressInfo", null, "Sending Configuration for channel: " + (i + 1));
						firePropertyChange("progress", null, 1);
						AirConfig.sendRemote(getEnoceanID(), cfgMSG);
						sentCount++;
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}

					// Sending Channel Addresses

					cfgMSG = new byte[10 + amountDrivers];

					// Address frame with type 0x02, laid out as loadChannelAddresses reads it;
					// with two drivers it is 12 bytes long.
					cfgMSG[0] = 0x02;
					cfgMSG[1] = 0x32;
					cfgMSG[2] = 0x00;
					cfgMSG[3] = 0x29; // MES Manufacturer ID
					cfgMSG[4] = 0x02;

					cfgMSG[5] = (byte) channelAddress[0];
					cfgMSG[6] = (byte) channelAddress[1];
					cfgMSG[7] = (byte) channelAddress[2];
					cfgMSG[8] = (byte) channelAddress[3];

					cfgMSG[9] = (byte) amountDrivers;

					for (int i = 0; i < amountDrivers; i++) {
						cfgMSG[i + 10] = (byte) driverAddress[i];
					}
					firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SendConfig.Text11"));
					firePropertyChange("progress", null, 1);
					AirConfig.sendRemote(getEnoceanID(), cfgMSG);
					sentCount++;

					// wait for responses, longer the more sensors are incoming
					if (amountIncomingSensors > 0)
						try {
							// Extra wait of 300 ms per announced sensor, plus 200 ms for each
							// beyond 20: 25 sensors give 7500 + 1000 = 8500 ms.
							Thread.sleep(amountIncomingSensors * 300);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					if (amountIncomingSensors >= 20)
						try {
							Thread.sleep((amountIncomingSensors - 20) * 200);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					// Reset so the next send does not wait again for the same entries.
					amountIncomingSensors = 0;

					try {
						Thread.sleep(3000L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

					// Sending LRN Data
					lrnMSG[0] = 0x02;
					// Learn frame of 15 bytes with type 0x03: bytes 5-7 hold the profile, 8-11 the
					// low four bytes of the sensor ID, 12 the slot within the channel, 13 the
					// configuration bits and 14 the 1-based channel.
					lrnMSG[1] = 0x32;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x29; // MES Manufacturer ID
					lrnMSG[4] = 0x03; // LRN Data
					// Walks all four channels regardless of multiChannel.
					for (int p = 0; p < 4; p++) {
						Vector<Sensor> tempVec = getSensorsOnChannel(p);
						for (int i = 0; i < tempVec.size(); i++) {
							boolean send = true;
							tempInt = 0; // reset configuration byte

							// Bit 2 marks channel index 1; addSensor reads the same bit for
							// entries without a channel number.
							if (p == 1) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							}

							// Such entries are skipped but still advance the progress display.
							if (tempVec.get(i).getProfile().equals("4BS")) {
								// 4BS nodes shall not be used
								send = false;
							} else {
								if (tempVec.get(i).getProfile().startsWith("A5-02")) {
									switch (tempVec.get(i).getSensorType()) {
									case 1:
										tempInt = ByteUtils.setBit(tempInt, 1);
										break;
									}
								} else if (tempVec.get(i).getProfile().startsWith("F6-02")
										|| tempVec.get(i).getProfile().startsWith("F6-03")) {
									switch (tempVec.get(i).getSensorType()) {
									case 1: // B0
										tempInt = ByteUtils.setBit(tempInt, 5);
										break;
									case 2: // B1
										tempInt = ByteUtils.setBit(tempInt, 5);
										tempInt = ByteUtils.setBit(tempInt, 1);
										tempInt = ByteUtils.setBit(tempInt, 6);
										break;
									case 3: // A1
										tempInt = ByteUtils.setBit(tempInt, 5);
										tempInt = ByteUtils.setBit(tempInt, 1);
										break;
									case 4: // D0
										tempInt = ByteUtils.setBit(tempInt, 6);
										tempInt = ByteUtils.setBit(tempInt, 1);
										break;
									case 5: // C0
										tempInt = ByteUtils.setBit(tempInt, 1);
										break;
									}

								} else if (tempVec.get(i).getProfile().startsWith("D5-00")) {
									switch (tempVec.get(i).getSensorType()) {
									case 1:
										tempInt = ByteUtils.setBit(tempInt, 1);
										break;
									}
								} else if (tempVec.get(i).getProfile().startsWith("F6-04")) {
									switch (tempVec.get(i).getSensorType()) {
									case 0:
										tempInt = ByteUtils.clearBit(tempInt, 3);
										break;
									case 1:
										tempInt = ByteUtils.setBit(tempInt, 3);
										break;
									}

								} else if (tempVec.get(i).getProfile().startsWith("A5-07")) {
									switch (tempVec.get(i).getSensorType()) {
									case 0:
										tempInt = ByteUtils.clearBit(tempInt, 3);
										break;
									case 1:
										tempInt = ByteUtils.setBit(tempInt, 3);
										break;
									}

								} else if	(tempVec.get(i).getProfile().equals("D2-29-06") || 
											tempVec.get(i).getProfile().equals("D2-29-07") || 
											tempVec.get(i).getProfile().equals("D2-29-08") ||
											tempVec.get(i).getProfile().equals("D2-29-0E"))
											{
									switch (tempVec.get(i).getSensorType()) {
									case 0:
										tempInt = ByteUtils.setBit(tempInt, 0);
										break;
									case 1:
										tempInt = ByteUtils.clearBit(tempInt, 0);
										break;
									}
								}

								// The profile string is read as three hex pairs at positions 0, 3
								// and 6, so "A5-07-01" gives 0xA5, 0x07 and 0x01.
								lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(0, 2), 16);
								lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(3, 5), 16);
								lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(6), 16);
							}

							// The reversal bit is added for every entry, including those that are
							// then skipped.
							if (tempVec.get(i).isReversedOperation()) {
								tempInt = ByteUtils.setBit(tempInt, 7); // cfgByte reversal bit
							}

							// do not point back to node
							if (tempVec.get(i).getID() == getEnoceanID()) {
								// setNodes adds this node's own ID as a learned entry; that entry
								// stays in the list but is never sent.
								send = false;
							}

							if (send) {
								// ByteBuffer writes big-endian, so bytes 4-7 are the low 32 bits:
								// ID 0x0512ABCD becomes 05 12 AB CD.
								byte[] sensorID = ByteBuffer.allocate(8).putLong(tempVec.get(i).getID()).array();

								lrnMSG[8] = sensorID[4];
								lrnMSG[9] = sensorID[5];
								lrnMSG[10] = sensorID[6];
								lrnMSG[11] = sensorID[7];
								// The slot number restarts at 0 on every channel because it
								// indexes the per-channel vector.
								lrnMSG[12] = (byte) i;
								lrnMSG[13] = (byte) tempInt;
								lrnMSG[14] = (byte) (p + 1); // channel

								firePropertyChange("progressInfo", null,
										language.getProperty("MES_Node.SendConfig.Text2") + tempVec.get(i).getID());
								firePropertyChange("progress", null, i + 3);
								AirConfig.sendRemote(getEnoceanID(), lrnMSG);
								sentCount++;

								try {
									Thread.sleep(3000L);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}

							} else {
								firePropertyChange("progressInfo", null,
										language.getProperty("MES_Node.SendConfig.Text3") + tempVec.get(i).getID());
								firePropertyChange("progress", null, i + 3);
							}
						}
					}
					// sending final FF-FF-FF
					lrnMSG[0] = 0x02;
					// The closing frame carries profile FF-FF-FF and an all-FF ID, the same end
					// marker that addSensor recognizes when a list is read back.
					lrnMSG[1] = 0x32;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x29; // MES Manufacturer ID
					lrnMSG[4] = 0x03; // LRN Data

					lrnMSG[5] = (byte) 0xFF;
					lrnMSG[6] = (byte) 0xFF;
					lrnMSG[7] = (byte) 0xFF;

					lrnMSG[8] = (byte) 0xFF;
					lrnMSG[9] = (byte) 0xFF;
					lrnMSG[10] = (byte) 0xFF;
					lrnMSG[11] = (byte) 0xFF;

					lrnMSG[12] = (byte) 0;
					lrnMSG[13] = (byte) 0;
					lrnMSG[14] = (byte) 0; // dummy entry
					firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SendConfig.Text12"));
					AirConfig.sendRemote(getEnoceanID(), lrnMSG);
					sentCount++;

					try {
						Thread.sleep(3000L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

					// When every frame is acknowledged, a status frame follows after 3 s and the
					// status becomes 1.
					if (sentCount - ackCount <= 0) { // all messages acknowledged
						firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SendConfig.Text4"));
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}

						setTstatOperation(0x00);

						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						configurationStatus = 1; // indicates successful completion of task

						return null;
					}

					String message = language.getProperty("MES_Node.SendConfig.Text7");
					// wait for remaining responses, up to 3 seconds
					int secondsWaited = 0;
					// Waits up to three more seconds, adding one dot to the message per second.
					while (sentCount - ackCount > 0 && secondsWaited < 3) {
						message = message + ".";
						firePropertyChange("progressInfo", null, message);
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						secondsWaited++;
					}

					if (sentCount - ackCount <= 0) {
						firePropertyChange("progressInfo", null, language.getProperty("MES_Node.SendConfig.Text4"));
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}

						setTstatOperation(0x00);

						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						configurationStatus = 1; // indicates successful completion of task

						return null;
					} else {
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);

						// Outside bulk mode the user may retry; the retry skips the learn step,
						// since the node is already active.
						if (!inBulkConfig) {
							if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_Node.SendConfig.Text6"),
									language.getProperty("MES_Node.SendConfig.Text5"),
									JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
								sendConfiguration(true);
							} else {
								configurationStatus = 2; // aborted by user
							}
						} else {
							configurationStatus = 2; // Error during task
						}

						return null;
					}
				}
			};

			SwingWorker<Void, Integer> worker = task;
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("MES_Node.SendConfig.Title"), worker, false);

			// The progress bar is sized from the number of learned entries plus the fixed frames.
			int sensorAmount = learnedDevices.size();
			progressDialog.setMax(sensorAmount + 3 + 1);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());

			task.execute();

			// execute returns at once, so the zone-wide send starts while this worker is still
			// sending.
			if (sendFullZone) {
				BulkConfigurator.configureZones(this, nodes);
			}
		}
	}

	/**
	 * Marks recent activity and restarts a one-second Swing timer; stopping the old timer first
	 * means repeated calls extend the window instead of stacking timers.
	 */
	@Override
	public final void clearActivity() {
		timerRunning = true;

		SensorListPane.repaintList();

		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}

	/**
	 * Reacts only to this node's timer; the timer is stopped after its first tick because Swing
	 * timers repeat.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// on timer tick, stop to update activity information
		if (e.getSource().equals(timer)) {
			timerRunning = false;

			SensorListPane.repaintList();

			timer.stop();
		}
	}

	/**
	 * Stores the parameter that the next setTstatOperation call uses.
	 */
	@Override
	public final void setActivityState(int argInt) {
		nodeType = argInt;
	}

	public final String getVersionString() {
		return versionStr;
	}

	/**
	 * Each acknowledgement raises ackCount, which sendConfiguration compares with sentCount.
	 */
	@Override
	public final void markCompleted() { // mark number of received messages
		ackCount++;
	}

	/**
	 * Counts an acknowledgement in the same way as markCompleted.
	 */
	@Override
	public final void toggleMarked() { // mark number of received messages
		ackCount++;
	}

	public final int getRepeater() {
		return repeater;
	}

	public final void setRepeater(int argRepeater) {
		repeater = argRepeater;
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean argInBulkConfig) {
		inBulkConfig = argInBulkConfig;
	}

	/**
	 * True once the closing entry of the sensor list has arrived.
	 */
	@Override
	public final boolean isLrnPressed() {
		return configReceived; // Sensor configuration data are received
	}

	@Override
	public final int getDeviceType() {
		return 115;
	}

	/**
	 * The argument is ignored; only the page is refreshed.
	 */
	@Override
	public final void setMarked(boolean argSuccess) {
		if (visible)
			AirConfig.refreshPage();
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	public final int[] getApplication() {
		return application;
	}

	/**
	 * For each channel, collects its two dawn-control thresholds and the ten dimming-step lux
	 * limits, takes the largest, and sets the smallest divider from 1 upward whose integer
	 * quotient is at most 255. For example, 1024 gives 5, 600 gives 3, 511 gives 2 (511/2 = 255),
	 * and 255 or less gives 1.
	 */
	private void computeLuxDividers() {
		int[] valuesD0 = new int[12];
		int[] valuesD1 = new int[12];
		int[] valuesD2 = new int[12];
		int[] valuesD3 = new int[12];

		valuesD0[0] = this.dc_on_lux[0];
		valuesD1[0] = this.dc_on_lux[1];
		valuesD2[0] = this.dc_on_lux[2];
		valuesD3[0] = this.dc_on_lux[3];

		valuesD0[1] = this.dc_off_lux[0];
		valuesD1[1] = this.dc_off_lux[1];
		valuesD2[1] = this.dc_off_lux[2];
		valuesD3[1] = this.dc_off_lux[3];

		valuesD0[2] = this.d_s_fromStep1[0];
		valuesD1[2] = this.d_s_fromStep1[1];
		valuesD2[2] = this.d_s_fromStep1[2];
		valuesD3[2] = this.d_s_fromStep1[3];

		valuesD0[3] = this.d_s_fromStep2[0];
		valuesD1[3] = this.d_s_fromStep2[1];
		valuesD2[3] = this.d_s_fromStep2[2];
		valuesD3[3] = this.d_s_fromStep2[3];

		valuesD0[4] = this.d_s_fromStep3[0];
		valuesD1[4] = this.d_s_fromStep3[1];
		valuesD2[4] = this.d_s_fromStep3[2];
		valuesD3[4] = this.d_s_fromStep3[3];

		valuesD0[5] = this.d_s_fromStep4[0];
		valuesD1[5] = this.d_s_fromStep4[1];
		valuesD2[5] = this.d_s_fromStep4[2];
		valuesD3[5] = this.d_s_fromStep4[3];

		valuesD0[6] = this.d_s_fromStep5[0];
		valuesD1[6] = this.d_s_fromStep5[1];
		valuesD2[6] = this.d_s_fromStep5[2];
		valuesD3[6] = this.d_s_fromStep5[3];

		valuesD0[7] = this.d_s_toStep1[0];
		valuesD1[7] = this.d_s_toStep1[1];
		valuesD2[7] = this.d_s_toStep1[2];
		valuesD3[7] = this.d_s_toStep1[3];

		valuesD0[8] = this.d_s_toStep2[0];
		valuesD1[8] = this.d_s_toStep2[1];
		valuesD2[8] = this.d_s_toStep2[2];
		valuesD3[8] = this.d_s_toStep2[3];

		valuesD0[9] = this.d_s_toStep3[0];
		valuesD1[9] = this.d_s_toStep3[1];
		valuesD2[9] = this.d_s_toStep3[2];
		valuesD3[9] = this.d_s_toStep3[3];

		valuesD0[10] = this.d_s_toStep4[0];
		valuesD1[10] = this.d_s_toStep4[1];
		valuesD2[10] = this.d_s_toStep4[2];
		valuesD3[10] = this.d_s_toStep4[3];

		valuesD0[11] = this.d_s_toStep5[0];
		valuesD1[11] = this.d_s_toStep5[1];
		valuesD2[11] = this.d_s_toStep5[2];
		valuesD3[11] = this.d_s_toStep5[3];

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

		// The bound 65535 would leave the previous divider unchanged only for a largest value
		// above 255 times 65534.
		for (int i = 1; i < 65535; i++) {
			if ((biggestValueD0 / i <= 255)) {
				this.luxDivider[0] = i;
				break;
			}
		}
		for (int i = 1; i < 65535; i++) {
			if ((biggestValueD1 / i <= 255)) {
				this.luxDivider[1] = i;
				break;
			}
		}
		for (int i = 1; i < 65535; i++) {
			if ((biggestValueD2 / i <= 255)) {
				this.luxDivider[2] = i;
				break;
			}
		}
		for (int i = 1; i < 65535; i++) {
			if ((biggestValueD3 / i <= 255)) {
				this.luxDivider[3] = i;
				break;
			}
		}
	}

	@Override
	public final boolean isMarked() {
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadDone = argSkipAutoRead;
	}

	/**
	 * The same value is written as byte 3 of every frame this class sends.
	 */
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}

	/**
	 * Remaining entry slots, for example 40 - 12 = 28; the result turns negative when more than 40
	 * entries are stored.
	 */
	@Override
	public final int getOrgByte() { // check for remaining Number of free sensor entries
		return maxSensors - learnedDevices.size();
	}

	/**
	 * The osram flag alone decides which of the two profile strings is shown.
	 */
	@Override
	public final String getDisplayName() {
		if (osram) {
			return "D2-29-0E";
		} else {
			return "D2-29-06";
		}
	}

	@Override
	public final int getRepeatCount() {
		return 26;
	}

	@Override
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean argLocked) {
		locked = argLocked;
	}

	public final void setAutoComBaseAddress(int autoComBaseAddress) {
		this.autoComBaseAddress = autoComBaseAddress;
	}

	public final void setAutoComBaseChannelAmount(int autoComBaseChannelAmount) {
		this.autoComBaseChannelAmount = autoComBaseChannelAmount;
	}

	public final boolean isOsram() {
		return osram;
	}

	public final void setOsram(boolean osram) {
		this.osram = osram;
	}

	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		bulkMaster = argBulkMaster;
	}

	public final ProfileEntry[] getProfiles() {
		return profileArray;
	}

	/**
	 * Refreshing the timestamp restarts the 50-minute commissioning window with each progress
	 * report.
	 */
	public final void setCommissionStatus(int argStatus) {
		lastTimestamp = System.currentTimeMillis();
		commissionStatus = argStatus;
	}

	public final void setCommandChannel(int commandChannel) {
		this.commandChannel = commandChannel;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}

	public final Vector<com.lorvetro.device.relay.DeviceNode> getNodes() {
		return nodes;
	}

	/**
	 * Replaces the zone list. A non-empty list appends a Sensor for this node and for each member,
	 * removes every learned entry whose channel is above 0, and forces single-channel mode on
	 * channel 0. An empty list only replaces the zone list.
	 */
	public final void setNodes(Vector<com.lorvetro.device.relay.DeviceNode> argNodes) {
		this.nodes = argNodes;
		if (nodes.size() > 0) {
			learnedDevices.add(new Sensor(getEnoceanID(), 0x29, shortDesc, longDesc, 0, 0xD2, getDisplayName()));

			for (int i = 0; i < argNodes.size(); i++) {
				learnedDevices.add(new Sensor(argNodes.get(i).getEnoceanID(), 0x29, argNodes.get(i).getDescription(),
						argNodes.get(i).getLocation(), 0, 0xD2, argNodes.get(i).getDisplayName()));
			}

			// reset sub-channels

			for (int i = 0; i < learnedDevices.size(); i++) {
				if (learnedDevices.get(i).getChannel() > 0) {
					learnedDevices.remove(i);
					i--;
				}
			}

			multiChannel = false;
			selectedChannel = 0;
		}
	}

	/**
	 * Removes only the first node with the given ID.
	 */
	public final void removeNode(long argID) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).getEnoceanID() == argID) {
				nodes.remove(i);
				break;
			}
		}
	}

	/**
	 * Clearing the flag also clears the dispatcher's shared preset, so sendConfiguration stops
	 * copying from it.
	 */
	@Override
	public final void setSelected(boolean argPreset) {
		preset = argPreset;

		if (!argPreset) {
			DeviceMessageDispatcher.deviceNodePreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	/**
	 * Delegates to cloneNode, whose shallow copy shares arrays and sensor lists with this node.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneNode();
	}

	/**
	 * Returns 0 when either node has no telegram. AirConfig.getCompareTypeA then selects the
	 * order: 0 by signal strength, 1 by description, 2 by location, 3 by ID, and any other value
	 * returns -1.
	 */
	@Override
	public int compareTo(Object obj) {
		SensorView self = this;
		SensorView node2 = (SensorView) obj;

		if ((lastMessage == null) || node2 == null || node2.getMessage() == null) {
			return 0;
		}

		switch (AirConfig.getCompareTypeA()) {
		case 0: // signal strength
			if (self.getMessage().getSignalStrength() == node2.getMessage().getSignalStrength()) {
				return 0;
			} else if (self.getMessage().getSignalStrength() > node2.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
		case 1: // name
			return self.getDescription().compareTo(node2.getDescription());
		case 2: // location
			return self.getLocation().compareTo(node2.getLocation());
		case 3: // ID
			if (self.getEnoceanID() == node2.getEnoceanID()) {
				return 0;
			} else if (self.getEnoceanID() > node2.getEnoceanID()) {
				return 1;
			} else {
				return -1;
			}
		default:
			return -1;
		}
	}
}
