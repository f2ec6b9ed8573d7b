package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileEntry;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.sensors.SensorRegistry;
import java.awt.Window;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import com.lorvetro.dialog.XmlFiles;
import java.nio.ByteBuffer;
import com.lorvetro.gui.SensorListPane;
import java.awt.event.ActionEvent;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Static, so every instance reads its dialog and progress texts from the same Properties
	 * object, obtained once when the class is initialised.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	
	/**
	 * Read and written only through isLocked and setLocked; no other code in this class looks at
	 * it.
	 */
	private boolean learnRequested = false;

	/**
	 * Target address for every AirConfig.sendRemote call in this class. The description-only
	 * constructor sets it to -1, and setOrgByte treats -1 differently: it clears bit 7 of the
	 * random byte and runs timed phases instead of waiting for the device to answer.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	/**
	 * Set together with visible by setVisible. When it is false, applyConfigMessage stores the
	 * decoded values but returns before asking AirConfig to refresh the page.
	 */
	private boolean configured = false;
	
	/**
	 * Returned as-is by getLabels. The final modifier fixes only the reference, so a caller that
	 * writes into the returned array changes it for this instance.
	 */
	private final String[] supportedProfiles = { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-02-04", "A5-02-05",
			"A5-04-01", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02", "A5-07-03", "A5-08-01", "A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", "A5-10-0C",
			"A5-10-10", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-1D",
			"A5-10-1E", "A5-38-07", "A5-38-08", "D2-29-06", "D2-29-07", "D2-29-0E", "F6-02-04", "F6-04-02", "D2-29-08" };   
	private final ProfileEntry defaultEep = new ProfileEntry("D2-29", 0, 1);

	/**
	 * A single-entry array holding defaultEep, handed out unchanged by getChannels.
	 */
	private final ProfileEntry channels[] = { defaultEep };

	/**
	 * Each stored Sensor carries its channel index (0 or 1), set by addSensor or
	 * replaceLearnedDevices. sendConfiguration reads the sensors back per channel through
	 * getSensorsByChannel, and a sensor's position within that per-channel list becomes the slot
	 * byte of its learn telegram.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * Last telegram attached to this device. getMessage exposes it, and compareTo uses its signal
	 * strength when sorting by that key.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * Activity indicator. clearActivity sets it to true, and the timer callback in actionPerformed
	 * sets it back to false about one second later; isCompleted reports it.
	 */
	private boolean dataValid = false;

	private Timer timer;

	/**
	 * Starts as the localized placeholder text. The version constructors replace it with the four
	 * version bytes joined by dots.
	 */
	private String versionString = language.getProperty("MES_MPDimmer.VersionStr");
	/**
	 * Set through setActivityState. setTstatOperation sends it as data byte 6 for commands 4 and
	 * 0xaa, uses it as the number of seconds to show the identify dialog for 0xaa, and uses it to
	 * choose the identification variant for 0xff.
	 */
	private int learnState = 0;
	/**
	 * Exposed through isReversedOperation and setReversedOperation. While it is false, most
	 * commands are not sent directly; setOrgByte sends the key telegram first, and its worker
	 * polls this flag to decide whether to resend the command.
	 */
	private boolean active = false;
	
	/**
	 * Exposed through isRepeated and setRepeated, and cleared at the start of setOrgByte. When set
	 * from outside, it ends setOrgByte's wait without counting as activation, and while it stays
	 * true an inactive device gets no key telegram from commands 2, 3, 4, 0xaa, 0xb0 or 0xb1.
	 */
	private boolean pirSeen = false;
	
	/**
	 * The version bytes packed into a long by ByteUtils.extractLongBits; 0 means unknown. copyFrom
	 * skips its mismatch prompt when the source's value is 0, and it copies this value along with
	 * the settings.
	 */
	private long version = 0;
	
	/**
	 * Cleared by command 1 before the request is sent, and set by receiveTelegram when the profile
	 * string is ff-ff-ff. The command-1 worker polls it, and isLrnPressed returns it.
	 */
	private boolean configReceived = false;
	private boolean autoReadSkipped = false;
	/**
	 * Counts the telegrams sent by the sendConfiguration worker. ackCount is raised by
	 * markCompleted and toggleMarked, and the worker treats the configuration as confirmed once
	 * lastFirmwareCode minus ackCount drops to zero or below.
	 */
	private int lastFirmwareCode = 0;
	private int ackCount = 0;
	/**
	 * Result code read through getActivityState: 0 while sending, 1 after every telegram was
	 * acknowledged, and 2 when the device never became active or the acknowledgements were still
	 * short after the final wait.
	 */
	private int configurationStatus = 0;

	/**
	 * Set through setInBulkConfig. When true, the sendConfiguration worker skips the retry
	 * question after missing acknowledgements and goes straight to status 2.
	 */
	private boolean inBulkConfig = false;
	
	/**
	 * The three keys are taken from AppSettings when the object is created and are persisted per
	 * device. They fill the last three bytes of every settings telegram in the order key3, key2,
	 * key1, and setOrgByte spreads them over its key telegram; if all three are zero, setOrgByte
	 * sends random bytes instead. The SensorView accessors map getSensorType to key1, getChannel
	 * to key2 and getReceptOperation to key3.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;

	@Element(name = "Key2")
	private int key2 = AppSettings.key2;

	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * getDescription falls back to the decimal ID when this is null, empty or the text "null", so
	 * a missing description never shows as blank.
	 */
	@Element(name = "Description", required = false)
	private String shortDesc;

	@Element(name = "Location", required = false)
	private String longDesc;
	
	/**
	 * Selects the second telegram that sendConfiguration builds: 1 builds the heater block, 2 the
	 * relay block and 3 the dimmer block, matching the cases in applyConfigMessage.
	 * applyConfigMessage overwrites this field only when data byte 5 is positive, and firmware
	 * types 3 and 7 preset it to 1.
	 */
	@Element(name = "Application")
	private int application = 3;
	
	/**
	 * secondChannel, send3ForChannel and channelCombined together choose the channel codes that
	 * sendConfiguration sends. If channelCombined is set it sends {0}; otherwise secondChannel
	 * gives {1, 2}, then send3ForChannel gives {3}, and if none is set it sends {1}. The earlier
	 * tests win, so channelCombined takes precedence over the other two.
	 */
	@Element(name = "SecondChannel")
	private boolean secondChannel = false;
	
	@Element(name = "Send3ForChannel")
	private boolean send3ForChannel = false;
	
	/**
	 * Derived from version byte 2 being at least 2. It chooses between the newer layouts (a
	 * 23-byte general telegram and a 57-byte dimmer telegram) and the older ones in both
	 * applyConfigMessage and sendConfiguration.
	 */
	@Element(name = "Has3Steps")
	private boolean has3Steps = false;

	/**
	 * Only stored, copied by copyFrom and read through getSelectedChannel; the telegram code in
	 * this class does not read it.
	 */
	@Element(name = "SelectedChannel")
	private int selectedChannel = 0;
	
	@Element(name = "ChannelCombined")
	private boolean channelCombined = false;
	
	/**
	 * Version byte 0. It drives the capability flags in the constructors and the profile string
	 * chosen by getDisplayName, and it is returned by both getTstatOperation and getFirmwareKind.
	 */
	@Element(name = "Firmware_Type")
	private int firmwareType = 0;
	
	/**
	 * Repeater level 0, 1 or 2. On the wire, 2 is bit 1 and 1 is bit 2 of the general settings
	 * byte, and any other value sends neither bit.
	 */
	@Element(name = "Rpeater")
	private int repeater = 0;

	// User Profile data, encapsulated as elements
	@Element(name = "Occupancy_Off_Timer1")
	private int[] occ_off_timer1 = { 1200, 1200};
	
	/**
	 * The second and third occupancy timers exist only in the 3-step layout, at data bytes 10–11
	 * and 12–13. The older layout carries only timer 1, at bytes 10–11.
	 */
	@Element(name = "Occupancy_Off_Timer2")
	private int[] occ_off_timer2 = new int[2];
	
	@Element(name = "Occupancy_Off_Timer3")
	private int[] occ_off_timer3 = new int[2];
	
	@Element(name = "WindowSensor_Off_Timer")
	private int[] ws_off_timer = new int[2];
	
	@Element(name = "KeyCard_Off_Timer")
	private int[] kc_off_timer = new int[2];
	
	/**
	 * These per-channel arrays use index 0 for the first channel and index 1 for the second. When
	 * the device reports channel code 0 (combined), applyConfigMessage writes the same decoded
	 * value into both elements.
	 */
	@Element(name = "BiDirectional")
	private boolean[] bidirectional = { true, true };
	
	@Element(name = "Occupancy_Auto_On")
	private boolean[] occ_auto_on = { true, true };
	
	/**
	 * The older layout can carry only 0, 15, 30 or 60, using bits 6 and 7 of the settings byte (15
	 * is bit 7, 30 is bit 6, 60 is both). Any other value is sent with neither bit set and reads
	 * back as 0. The newer layouts carry the full 16-bit value.
	 */
	@Element(name = "Occupancy_Auto_On_Override")
	private int[] occ_auto_on_override = { 1, 1 };

	@Element(name = "ReverseLogic")
	private boolean[] reverseLogic = new boolean[2];
	
	/**
	 * Sent as bit 5 of the general settings byte for each channel.
	 */
	@Element(name = "ZeroCrossing")
	private boolean[] zeroCrossingActive = new boolean[2]; 
	
	// Heating & Cooling specific settings
	
	@Element(name = "H_Heating")
	private boolean h_heating = true;

	/**
	 * Sent as bit 1 of the heater settings byte; heating is bit 0 and on-after-power-failure is
	 * bit 2.
	 */
	@Element(name = "H_Cooling")
	private boolean h_cooling = false;
	
	@Element(name = "H_OnAfterPowerFailure")
	private boolean h_onAfterPowerFailure = true;
	
	/**
	 * Each heater setpoint is stored as a double and sent as one byte by dividing by
	 * 0.1568627450980392 and truncating; reading it back multiplies the unsigned byte by the same
	 * factor. For example, 21.0 / 0.15686 = 133.875 is sent as 133, which reads back as about
	 * 20.86, so a value can drift by one step over a round trip.
	 */
	@Element(name = "H_max_Setpoint")
	private double h_maxSP = 30.0;
	
	@Element(name = "H_min_Setpoint")
	private double h_minSP = 18.0;
	
	@Element(name = "H_comfort_Setpoint")
	private double h_comfortSP = 21.0;
	
	@Element(name = "H_FreezeProtection")
	private double h_freezeProtectionSP = 7.0;
	
	@Element(name = "H_Unoccupied_Setpoint_Heating")
	private double h_UnOccSPHeat = 19.0;
	
	@Element(name = "H_Unoccupied_Setpoint_Cooling")
	private double h_UnOccSPCool = 24.0;
	
	@Element(name = "H_WdwOpen_Heating")
	private double h_WindowOpenHeat = 15.0;
	
	@Element(name = "H_WdwOpen_Cooling")
	private double h_WindowOpenCool = 30.0;
	
	/**
	 * Set only by the version constructors, true when version byte 0 is above 7; the code in this
	 * class does not read it afterwards.
	 */
	@Element(name = "newHVAC_Type")
	private boolean newHVACType = true;

	/**
	 * When true, the older general telegram grows from 27 to 29 bytes. The occupancy override then
	 * goes as 16 bits at bytes 24–25, which pushes the three key bytes to 26–28.
	 * applyConfigMessage sets it from the telegram length (more than 25 data bytes) or, on the
	 * 3-step path, unconditionally.
	 */
	@Element(name = "newDimmer_Type")
	private boolean newDimmerType = true;
	
	// Relay specific settings
	
	@Element(name = "R_DoublePush")
	private boolean[] r_doublePush = new boolean[2];
	
	@Element(name = "R_DawnControl")
	private boolean[] r_DawnControl = new boolean[2];
	
	/**
	 * Power-fail behaviour per channel. The values map to settings bits as follows: 0 sets bit 5,
	 * 1 sets bit 4 and 2 sets both. Decoding reads bits 4 and 5 together as 2, bit 4 alone as 1,
	 * and anything else as 0.
	 */
	@Element(name = "R_PowerFail")
	private int[] r_powerFail = { 1, 1 };
	
	/**
	 * Recomputed for both channels by sendConfiguration before sending. On the way back in,
	 * applyRLuxDivider multiplies the received on/off lux bytes by it, so the lux fields hold
	 * values in the unscaled range rather than the transmitted byte.
	 */
	@Element(name = "R_LuxDivider")
	private int[] r_LuxDivider = { 1, 1 };
	
	@Element(name = "R_DP_Timer")
	private int[] r_dp_timer = new int[2];
	
	@Element(name = "R_DP_Add_Time")
	private int[] r_dp_add_time = new int[2];
	
	/**
	 * Stored unscaled. Each lux value is divided by r_LuxDivider when sent, so integer division
	 * drops the remainder: 405 with divider 2 is sent as 202 and read back as 404.
	 */
	@Element(name = "R_DC_On_Lux")
	private int[] r_dc_on_lux = new int[2];
	
	@Element(name = "R_DC_On_Timer")
	private int[] r_dc_on_timer = new int[2];
	
	@Element(name = "R_DC_Off_Lux")
	private int[] r_dc_off_lux = new int[2];
	
	@Element(name = "R_DC_Off_Timer")
	private int[] r_dc_off_timer = new int[2];
	
	// Dimmer specific settings
	
	@Element(name = "D_DoublePush")
	private boolean[] d_doublePush = new boolean[2];
	
	/**
	 * One flag shared by both channels. In the combined decode loop both iterations write it, and
	 * a single-channel decode overwrites it for the whole device.
	 */
	@Element(name = "D_PIR_Active")
	private boolean d_PIRactive = true;

	@Element(name = "D_Lux_Active")
	private boolean d_LUXactive = true;
	
	/**
	 * Takes the values -1, 5, 15 or 30, encoded in bits 5 to 7 of dimmer byte 19: -1 sets all
	 * three bits, 15 sets bit 7, 30 sets bits 6 and 7, and 5 sets none. Any value outside that set
	 * is sent with no bits, so it reads back as 5.
	 */
	@Element(name = "D_Unoccupied_Send_Delay")
	private int d_unOccSendDelay = -1;
	
	@Element(name = "D_DawnControl")
	private boolean[] d_DawnControl = new boolean[2];
	
	@Element(name = "D_IgnoreDim")
	private boolean[] d_IgnoreDim = new boolean[2];
	
	@Element(name = "D_PowerFail")
	private int[] d_powerFail = { 1, 1 };
	
	@Element(name = "D_DP_Timer")
	private int[] d_dp_timer = new int[2];
	
	@Element(name = "D_DP_Add_Time")
	private int[] d_dp_add_time = new int[2];
	
	@Element(name = "D_DC_On_Lux")
	private int[] d_dc_on_lux = new int[2];
	
	@Element(name = "D_DC_On_Timer")
	private int[] d_dc_on_timer = new int[2];
	
	@Element(name = "D_DC_Off_Lux")
	private int[] d_dc_off_lux = new int[2];
	
	@Element(name = "D_DC_Off_Timer")
	private int[] d_dc_off_timer = new int[2];
	
	/**
	 * When the combined decode branch reads a zero ramping byte, it stores 1 instead, and the same
	 * applies to the per-step ramp-up and ramp-down values.
	 */
	@Element(name = "D_Ramping")
	private int[] d_ramping = { 1, 1 };
	
	@Element(name = "D_LightOn")
	private int[] d_light_on = { 100, 100 };
	
	@Element(name = "D_Unoccupied_Value1")
	private int[] d_unocc_value1 = new int[2];
	
	@Element(name = "D_Unoccupied_Value2")
	private int[] d_unocc_value2 = new int[2];
	
	@Element(name = "D_Unoccupied_Value3")
	private int[] d_unocc_value3 = new int[2];
	
	/**
	 * The dimmer keeps five steps per channel. Each step is a lux band from/to with a target
	 * percentage, ramp-up and ramp-down values and a delay, and it occupies six consecutive dimmer
	 * bytes starting at 20 (step n starts at 20 + 6·(n−1)). Only the from/to limits are scaled by
	 * d_LuxDivider.
	 */
	@Element(name = "D_s_from_Step1")
	private int[] d_s_fromStep1 = new int[2];
	
	@Element(name = "D_s_from_Step2")
	private int[] d_s_fromStep2 = new int[2];
	
	@Element(name = "D_s_from_Step3")
	private int[] d_s_fromStep3 = new int[2];
	
	@Element(name = "D_s_from_Step4")
	private int[] d_s_fromStep4 = new int[2];
	
	@Element(name = "D_s_from_Step5")
	private int[] d_s_fromStep5 = new int[2];
	
	@Element(name = "D_s_to_Step1")
	private int[] d_s_toStep1 = new int[2];
	
	@Element(name = "D_s_to_Step2")
	private int[] d_s_toStep2 = new int[2];
	
	@Element(name = "D_s_to_Step3")
	private int[] d_s_toStep3 = new int[2];
	
	@Element(name = "D_s_to_Step4")
	private int[] d_s_toStep4 = new int[2];
	
	@Element(name = "D_s_to_Step5")
	private int[] d_s_toStep5 = new int[2];
	
	@Element(name = "D_s_percent_Step1")
	private int[] d_s_percentageStep1 = new int[2];
	
	@Element(name = "D_s_percent_Step2")
	private int[] d_s_percentageStep2 = new int[2];
	
	@Element(name = "D_s_percent_Step3")
	private int[] d_s_percentageStep3 = new int[2];
	
	@Element(name = "D_s_percent_Step4")
	private int[] d_s_percentageStep4 = new int[2];
	
	@Element(name = "D_s_percent_Step5")
	private int[] d_s_percentageStep5 = new int[2];
	
	@Element(name = "D_s_rs_up_Step1")
	private int[] d_s_rs_upStep1 = new int[2];
	
	@Element(name = "D_s_rs_up_Step2")
	private int[] d_s_rs_upStep2 = new int[2];
	
	@Element(name = "D_s_rs_up_Step3")
	private int[] d_s_rs_upStep3 = new int[2];
	
	@Element(name = "D_s_rs_up_Step4")
	private int[] d_s_rs_upStep4 = new int[2];
	
	@Element(name = "D_s_rs_up_Step5")
	private int[] d_s_rs_upStep5 = new int[2];
	
	@Element(name = "D_s_rs_down_Step1")
	private int[] d_s_rs_downStep1 = new int[2];
	
	@Element(name = "D_s_rs_down_Step2")
	private int[] d_s_rs_downStep2 = new int[2];
	
	@Element(name = "D_s_rs_down_Step3")
	private int[] d_s_rs_downStep3 = new int[2];
	
	@Element(name = "D_s_rs_down_Step4")
	private int[] d_s_rs_downStep4 = new int[2];
	
	@Element(name = "D_s_rs_down_Step5")
	private int[] d_s_rs_downStep5 = new int[2];
	
	@Element(name = "D_s_delay_Step1")
	private int[] d_s_delayStep1 = new int[2];
	
	@Element(name = "D_s_delay_Step2")
	private int[] d_s_delayStep2 = new int[2];
	
	@Element(name = "D_s_delay_Step3")
	private int[] d_s_delayStep3 = new int[2];
	
	@Element(name = "D_s_delay_Step4")
	private int[] d_s_delayStep4 = new int[2];
	
	@Element(name = "D_s_delay_Step5")
	private int[] d_s_delayStep5 = new int[2];
	
	/**
	 * Scene values. When d_Scenes is false, sendConfiguration sends 0xFF for all four regardless
	 * of these fields. On decode, a byte 50 of 255 switches scenes off and resets all four values
	 * to 255.
	 */
	@Element(name = "D_1C_value")
	private int[] d_1C_value = { 255, 255 };
	
	@Element(name = "D_2C_value")
	private int[] d_2C_value = { 255, 255 };
	
	@Element(name = "D_3C_value")
	private int[] d_3C_value = { 255, 255 };
	
	@Element(name = "D_4C_value")
	private int[] d_4C_value = { 255, 255 };
	
	/**
	 * Per-channel scene switch. On the wire it is implied by byte 50, not carried as a bit of its
	 * own.
	 */
	@Element(name = "D_Scenes")
	private boolean[] d_Scenes = new boolean[2];
	
	/**
	 * Dimming range bounds, sent unscaled as dimmer bytes 14 and 15; the value cast to byte keeps
	 * only the low 8 bits.
	 */
	@Element(name = "D_Range_Min")
	private int[] d_range_min = new int[2];
	
	@Element(name = "D_Range_Max")
	private int[] d_range_max = { 100, 100 };
	
	/**
	 * Divider for the dimmer lux fields, recomputed per channel by sendConfiguration. Twelve lux
	 * values are divided by it when sent, and it is multiplied back in by applyDLuxDivider when
	 * the values are read.
	 */
	@Element(name = "D_Lux_Divider")
	private int[] d_LuxDivider = { 1, 1 };

	/**
	 * Read only by getOrgByte, which subtracts the number of learned sensors from it.
	 */
	private int defaultTimeoutSec = 30;

	/**
	 * Updated by every incoming telegram in applyConfigMessage and receiveTelegram. Because the
	 * command-1 wait measures its 7-second deadline from this field, each telegram that arrives
	 * during the wait pushes the deadline further out.
	 */
	private long lastMessageTime = 0;

	/**
	 * Reset to 0 by applyConfigMessage and raised by each sensor record in receiveTelegram.
	 * sendConfiguration uses it to pause before sending learn records: 300 ms per counted sensor,
	 * plus another 200 ms per sensor beyond 20.
	 */
	private int amountIncomingSensors = 0;

	/**
	 * Channel byte for commands 2, 3 and 4. setCommandChannel maps any value above 2 to 0.
	 */
	private int commandChannel = 1;
	
	/**
	 * Decoded from bit 2 of the relay settings or bit 7 of the dimmer settings. It is sent back in
	 * the same bit only when hasPowerReading is true, and it is exposed as isSendDayOneData and
	 * setSendDayOneData.
	 */
	private boolean profileChanged = false;
	
	/**
	 * Capability flags that default to true and are narrowed from the firmware type in the version
	 * constructors. Firmware types without a case keep all four true.
	 */
	@Element(name = "has_ZeroCrossing")
	private boolean hasZeroCrossing = true;
	@Element(name = "has_PIR")
	private boolean hasPIR = true;
	@Element(name = "has_Lux")
	private boolean hasLux = true;	
	@Element(name = "has_PowerReading")
	private boolean hasPowerReading = true;

	/**
	 * Backs isLearnMode and setLearnMode and is otherwise unused in this class.
	 */
	private boolean bulkMaster = false;

	/**
	 * Backs isSelected and setSelected.
	 */
	private boolean initialised = false;

	/**
	 * The no-argument form calls neither init nor any version decoding, so the step tables keep
	 * the zeros from their array initialisers until XML loading or the setters fill them.
	 */
	public MultiPurposeDimmer() {
	}

	/**
	 * Builds an instance with ID -1 and the given description, then fills the step tables with
	 * their defaults.
	 */
	public MultiPurposeDimmer(String argDesc) {
		this.enoceanID = -1;
		this.shortDesc = argDesc;
		init();
	}

	public MultiPurposeDimmer(long argEnOceanID, byte[] argVersion) {
		this.enoceanID = argEnOceanID;
		String desc;

		// Uses the name from DeviceMessageDispatcher when it has one for this ID, otherwise the
		// decimal ID as text.
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = desc;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		this.version = ByteUtils.extractLongBits(argVersion, 0, 32);
		this.versionString = argVersion[0] + "." + argVersion[1] + "."
				+ argVersion[2] + "." + argVersion[3];
		// Masking with 0xFF compares the unsigned byte, so values above 127 are handled as 128–255
		// rather than as negative numbers.
		if((argVersion[1]&0xFF)==2) {
			secondChannel = true;
		} else {
			secondChannel = false;
		}
		if ((argVersion[2] & 0xFF) >= 2) {
			has3Steps = true;
		} else {
			has3Steps = false;
		}
		// Firmware types 3 and 7 also set application to 1, so these devices start on the heater
		// telegram instead of the default dimmer one. Types without a case (such as 0 or 9) leave
		// all four capability flags at true.
		firmwareType = argVersion[0]&0xFF;
		switch (firmwareType) {
			case 1: 
			case 4: 
			case 5: 
			case 8: 
				hasZeroCrossing = false;
				hasPIR = false;
				hasLux = false;
				hasPowerReading = false;
				break;
			case 2: 
				hasZeroCrossing = true;
				hasPIR = false;
				hasLux = false;
				hasPowerReading = false;
				break;
			case 3: 
				application = 1;
				hasZeroCrossing = false;
				hasPIR = false;
				hasLux = false;
				hasPowerReading = false;
				break;
			case 6:
				hasZeroCrossing = false;
				hasPIR = true;
				hasLux = true;
				hasPowerReading = false;
				break;
				
			case 7:
				application = 1;
				hasZeroCrossing = true;
				hasPIR = false;
				hasLux = false;
				hasPowerReading = false;
				break;
			
			case 10:
				hasZeroCrossing = true;
				hasPIR = false;
				hasLux = false;
				hasPowerReading = true;
				break;

			default:
				break;
		}

		// Bytes 0 and 2 also set newHVACType and newDimmerType here; applyConfigMessage can later
		// change newDimmerType.
		if((argVersion[0]&0xFF) > 7) {
			newHVACType = true;
		} else {
			newHVACType = false;
		}
		if((argVersion[2]&0xFF) > 0) {
			newDimmerType = true;
		} else {
			newDimmerType = false;
		}
		// init runs after the version decode, so every constructed instance with version data also
		// gets the default step tables.
		init();
	}

	/**
	 * Reads the same four version fields from data bytes 5 to 8 of a device telegram. A null
	 * message leaves version at 0, restores the placeholder version text and keeps the capability
	 * defaults.
	 */
	public MultiPurposeDimmer(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		String desc;
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = desc;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		if (argMessage != null) {
			// the version bytes start at data byte 5
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 8 * 5,
					32);
			// The version string joins the signed byte values, whereas the tests below mask them
			// to unsigned values.
			this.versionString = argMessage.getData()[5] + "."
					+ argMessage.getData()[6] + "." + argMessage.getData()[7]
					+ "." + argMessage.getData()[8];
			if((argMessage.getData()[6]&0xFF)==2) {
				secondChannel = true;
			} else {
				secondChannel = false;
			}
			if ((argMessage.getData()[7] & 0xFF) >= 2) {
				has3Steps = true;
			} else {
				has3Steps = false;
			}
			this.firmwareType = argMessage.getData()[5]&0xFF;
			
			// The same firmware-type table as the byte-array constructor, written with arrow
			// labels; the empty default again keeps the initial flag values.
			switch (firmwareType) {
            	case 1, 4, 5, 8 -> {
                	hasZeroCrossing = false;
                	hasPIR = false;
                	hasLux = false;
                	hasPowerReading = false;
            	}
            	case 2 -> {
                	hasZeroCrossing = true;
                	hasPIR = false;
                	hasLux = false;
                	hasPowerReading = false;
            	}
            	case 3 -> {
                	application = 1;
                	hasZeroCrossing = false;
                	hasPIR = false;
                	hasLux = false;
                	hasPowerReading = false;
            	}
            	case 6 -> {
                	hasZeroCrossing = false;
                	hasPIR = true;
                	hasLux = true;
                	hasPowerReading = false;
            	}
            	case 7 -> {
                	application = 1;
                	hasZeroCrossing = true;
                	hasPIR = false;
                	hasLux = false;
                	hasPowerReading = false;
            	}
            	case 10 -> {
                	hasZeroCrossing = true;
                	hasPIR = false;
                	hasLux = false;
                	hasPowerReading = true;
            	}
            	default -> {

				}
			}

			if((argMessage.getData()[5]&0xFF) > 7) {
				newHVACType = true;
			} else {
				newHVACType = false;
			}
			if((argMessage.getData()[7]&0xFF) > 0) {
				newDimmerType = true;
			} else {
				newDimmerType = false;
			}
		} else {
			this.version = 0;
			this.versionString = language
					.getProperty("MES_MPDimmer.VersionStr");
		}
		// Stores the message even when it is null, which makes compareTo return 0 for this device
		// until another message is set.
		this.lastMessage = argMessage;
		init();
	}


    // Fills the step tables of both channels with their default values.
    private void init() {
        // x is the channel index. Each channel gets five bands, 0–200, 200–400, 400–600, 600–800
        // and 800–1024, with 100 %, 80 %, 60 %, 40 % and 20 %. With the largest value at 1024,
        // sendConfiguration later picks a lux divider of 5 and sends the top limit as 204.
        for (int x = 0; x < 2; x++) {

            setDSPercentage(0, x, 100);
            setDSPercentage(1, x, 80);
            setDSPercentage(2, x, 60);
            setDSPercentage(3, x, 40);
            setDSPercentage(4, x, 20);

            setDSFrom(0, x,  0);
            setDSFrom(1, x,  200);
            setDSFrom(2, x,  400);
            setDSFrom(3, x,  600);
            setDSFrom(4, x,  800);

            setDSTo(0, x,  200);
            setDSTo(1, x,  400);
            setDSTo(2, x,  600);
            setDSTo(3, x,  800);
            setDSTo(4, x,  1024);

            // Ramp values are set to 10 in both directions for all five steps. The step delays are
            // not set here and stay 0.
            setDSRsDown(0,x, 10);
            setDSRsDown(1,x, 10);
            setDSRsDown(2,x, 10);
            setDSRsDown(3,x, 10);
            setDSRsDown(4,x, 10);

            setDSRsUp(0,x, 10);
            setDSRsUp(1,x, 10);
            setDSRsUp(2,x, 10);
            setDSRsUp(3,x, 10);
            setDSRsUp(4,x, 10);

        }
    }

    public final boolean getPirActive() {
        return d_PIRactive;
    }

    public final void setPirActive(boolean d_PIRactive) {
        this.d_PIRactive = d_PIRactive;
    }

    public final boolean getLuxActive() {
        return d_LUXactive;
    }

    public final void setLuxActive(boolean d_LUXactive) {
        this.d_LUXactive = d_LUXactive;
    }

    public final int getUnoccSendDelay() {
        return d_unOccSendDelay;
    }

    public final void setUnoccSendDelay(int argUnOccSendDelay) {
        this.d_unOccSendDelay=argUnOccSendDelay;
    }

    public final int getSelectedChannel() {
        return selectedChannel;
    }

    public final void setSelectedChannel(int selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    /**
     * This getter and the other array getters return the field's own array rather than a copy, so
     * a caller writing into the result changes this device. The indexed setters accept only 0 or
     * 1; any other index throws ArrayIndexOutOfBoundsException.
     */
    public final boolean[] getBidirectional() {
        return bidirectional;
    }

    public final void setBidirectional(int index, boolean bidirectional) {
        this.bidirectional[index] = bidirectional;
    }

    public final int[] getOccOffTimer1() {
        return occ_off_timer1;
    }

    public final void setOccOffTimer1(int index, int occ_off_timer) {
        this.occ_off_timer1[index] = occ_off_timer;
    }

    public final int[] getOccOffTimer2() {
        return occ_off_timer2;
    }

    public final void setOccOffTimer2(int index, int occ_off_timer) {
        this.occ_off_timer2[index] = occ_off_timer;
    }

    public final int[] getOccOffTimer3() {
        return occ_off_timer3;
    }

    public final void setOccOffTimer3(int index, int occ_off_timer) {
        this.occ_off_timer3[index] = occ_off_timer;
    }    

    public final int[] getWsOffTimer() {
        return ws_off_timer;
    }

    public final void setWsOffTimer(int index,int ws_off_timer) {
        this.ws_off_timer[index] = ws_off_timer;
    }

    public final int[] getKcOffTimer() {
        return kc_off_timer;
    }

    public final void setKcOffTimer(int index,int kc_off_timer) {
        this.kc_off_timer[index] = kc_off_timer;
    }

    public final boolean[] getOccAutoOn() {
        return occ_auto_on;
    }

    public final void setOccAutoOn(int index,boolean occ_auto_on) {
        this.occ_auto_on[index] = occ_auto_on;
    }

    public final int[] getOccAutoOnOverride() {
        return occ_auto_on_override;
    }

    public final void setOccAutoOnOverride(int index,int occ_auto_on_override) {
        this.occ_auto_on_override[index] = occ_auto_on_override;
    }

    public final boolean[] getReverseLogic() {
        return reverseLogic;
    }

    public final void setReverseLogic(int index,boolean reverseLogic) {
        this.reverseLogic[index] = reverseLogic;
    }

    public final boolean[] getZeroCrossingActive() {
        return zeroCrossingActive;
    }

    public final void setZeroCrossingActive(int index,boolean zeroCrossingActive) {
        this.zeroCrossingActive[index] = zeroCrossingActive;
    }

    //RELAY

    public final boolean getHHeating() {
        return h_heating;
    }

    public final void setHHeating(boolean h_heating) {
        this.h_heating = h_heating;
    }

    public final void setHCooling(boolean h_cooling) {
        this.h_cooling = h_cooling;
    }

    public final boolean[] getRDoublePush() {
        return r_doublePush;
    }

    public final void setRDoublePush(int index,boolean r_doublePush) {
        this.r_doublePush[index] = r_doublePush;
    }

    public final boolean[] getRDawnControl() {
        return r_DawnControl;
    }

    public final void setRDawnControl(int index,boolean r_DawnControl) {
        this.r_DawnControl[index] = r_DawnControl;
    }

    public final int[] getRPowerFail() {
        return r_powerFail;
    }

    public final void setRPowerFail(int index,int r_powerFail) {
        this.r_powerFail[index] = r_powerFail;
    }

    public final int[] getRDpTimer() {
        return r_dp_timer;
    }

    public final void setRDpTimer(int index,int r_dp_timer) {
        this.r_dp_timer[index] = r_dp_timer;
    }

    public final int[] getRDpAddTime() {
        return r_dp_add_time;
    }

    public final void setRDpAddTime(int index,int r_dp_add_time) {
        this.r_dp_add_time[index] = r_dp_add_time;
    }

    public final int[] getRDcOnLux() {
        return r_dc_on_lux;
    }

    public final void setRDcOnLux(int index,int r_dc_on_lux) {
        this.r_dc_on_lux[index] = r_dc_on_lux;
    }

    public final int[] getRDcOnTimer() {
        return r_dc_on_timer;
    }

    public final void setRDcOnTimer(int index,int r_dc_on_timer) {
        this.r_dc_on_timer[index] = r_dc_on_timer;
    }

    public final int[] getRDcOffLux() {
        return r_dc_off_lux;
    }

    public final void setRDcOffLux(int index,int r_dc_off_lux) {
        this.r_dc_off_lux[index] = r_dc_off_lux;
    }

    public final int[] getRDcOffTimer() {
        return r_dc_off_timer;
    }

    public final void setRDcOffTimer(int index,int r_dc_off_timer) {
        this.r_dc_off_timer[index] = r_dc_off_timer;
    }

    //DIMMER

    public final boolean[] getDDoublePush() {
        return d_doublePush;
    }

    public final void setDDoublePush(int index,boolean d_doublePush) {
        this.d_doublePush[index] = d_doublePush;
    }

    public final boolean[] getDDawnControl() {
        return d_DawnControl;
    }

    public final void setDDawnControl(int index,boolean d_DawnControl) {
        this.d_DawnControl[index] = d_DawnControl;
    }

    public final boolean[] getDIgnoreDim() {
        return d_IgnoreDim;
    }

    public final void setDIgnoreDim(int index,boolean d_IgnoreDim) {
        this.d_IgnoreDim[index] = d_IgnoreDim;
    }

    public final int[] getDPowerFail() {
        return d_powerFail;
    }

    public final void setDPowerFail(int index,int d_powerFail) {
        this.d_powerFail[index] = d_powerFail;
    }

    public final int[] getDDpTimer() {
        return d_dp_timer;
    }

    public final void setDDpTimer(int index,int d_dp_timer) {
        this.d_dp_timer[index] = d_dp_timer;
    }

    public final int[] getDDpAddTime() {
        return d_dp_add_time;
    }

    public final void setDDpAddTime(int index,int d_dp_add_time) {
        this.d_dp_add_time[index] = d_dp_add_time;
    }

    public final int[] getDDcOnLux() {
        return d_dc_on_lux;
    }

    public final void setDDcOnLux(int index,int d_dc_on_lux) {
        this.d_dc_on_lux[index] = d_dc_on_lux;
    }

    public final int[] getDDcOnTimer() {
        return d_dc_on_timer;
    }

    public final void setDDcOnTimer(int index,int d_dc_on_timer) {
        this.d_dc_on_timer[index] = d_dc_on_timer;
    }

    public final int[] getDDcOffTimer() {
        return d_dc_off_timer;
    }

    public final void setDDcOffTimer(int index,int d_dc_off_timer) {
        this.d_dc_off_timer[index] = d_dc_off_timer;
    }

    public final int[] getDDcOffLux() {
        return d_dc_off_lux;
    }

    public final void setDDcOffLux(int index,int d_dc_off_lux) {
        this.d_dc_off_lux[index] = d_dc_off_lux;
    }

    public final int[] getDRamping() {
        return d_ramping;
    }

    public final void setDRamping(int index,int d_ramping) {
        this.d_ramping[index] = d_ramping;
    }

    public final int[] getDLightOn() {
        return d_light_on;
    }

    public final void setDLightOn(int index,int d_light_on) {
        this.d_light_on[index] = d_light_on;
    }

    public final int[] getDUnoccValue1() {
        return d_unocc_value1;
    }

    public final void setDUnoccValue1(int index,int d_unocc_value) {
        this.d_unocc_value1[index] = d_unocc_value;
    }

    public final int[] getDUnoccValue2() {
        return d_unocc_value2;
    }

    public final void setDUnoccValue2(int index,int d_unocc_value) {
        this.d_unocc_value2[index] = d_unocc_value;
    }

    public final int[] getDUnoccValue3() {
        return d_unocc_value3;
    }

    public final void setDUnoccValue3(int index,int d_unocc_value) {
        this.d_unocc_value3[index] = d_unocc_value;
    }

    /**
     * Step numbers 0 to 4 select the Step1 to Step5 fields. Any other number returns null, so
     * callers have to check before indexing the result.
     */
    public final int[] getDSFrom(int argStep) {
        switch(argStep)
        {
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
     * An unknown step number is ignored without any error. The channel index must be 0 or 1.
     */
    public final void setDSFrom(int argStep, int index,int d_s_from) {
       switch(argStep)
        {
            case 0:
                this.d_s_fromStep1[index] = d_s_from;
                break;
            case 1:
                this.d_s_fromStep2[index] =d_s_from;
                break;
            case 2:
                this.d_s_fromStep3[index] =d_s_from;
                break;
            case 3:
                this.d_s_fromStep4[index] =d_s_from;
                break;
            case 4:
                this.d_s_fromStep5[index] =d_s_from;
                break;
            default:
               break;   
           
        }
    }

    /**
     * Uses the same 0–4 step mapping and returns null outside that range.
     */
    public final int[] getDSTo(int argStep) {
       switch(argStep)
        {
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

    public final void setDSTo(int argStep, int index,int d_s1_to) {
     switch(argStep)
        {
            case 0:
                this.d_s_toStep1[index] =d_s1_to;
                break;
            case 1:
                this.d_s_toStep2[index] =d_s1_to;
                break;
            case 2:
                this.d_s_toStep3[index] =d_s1_to;
                break;
            case 3:
                this.d_s_toStep4[index] =d_s1_to;
                break;
            case 4:
                this.d_s_toStep5[index] =d_s1_to;
                break;
            default:
                break;   
           
        }
    }

    /**
     * Percentages are sent unscaled as the third byte of each step group.
     */
    public final int[] getDSPercentage(int argStep) {
       switch(argStep)
        {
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

    public final void setDSPercentage(int argStep, int index,int  d_s1_percentage) {
        switch(argStep)
        {
            case 0:
                this.d_s_percentageStep1[index] =d_s1_percentage;
                break;
            case 1:
                this.d_s_percentageStep2[index] =d_s1_percentage;
                break;
            case 2:
                this.d_s_percentageStep3[index] =d_s1_percentage;
                break;
            case 3:
                this.d_s_percentageStep4[index] =d_s1_percentage;
                break;
            case 4:
                this.d_s_percentageStep5[index] =d_s1_percentage;
                break;
            default:
               break;   
           
        }
    }

    /**
     * Ramp-up values are sent as the fourth byte of each step group. A zero read back in the
     * combined decode branch is stored as 1.
     */
    public final int[] getDSRsUp(int argStep) {
        switch(argStep)
        {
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

    public final void setDSRsUp(int argStep, int index,int d_s1_rs_up) {
        switch(argStep)
        {
            case 0:
                this.d_s_rs_upStep1[index] =d_s1_rs_up;
                break;
            case 1:
                this.d_s_rs_upStep2[index] =d_s1_rs_up;
                break;
            case 2:
                this.d_s_rs_upStep3[index] =d_s1_rs_up;
                break;
            case 3:
                this.d_s_rs_upStep4[index] =d_s1_rs_up;
                break;
            case 4:
                this.d_s_rs_upStep5[index] =d_s1_rs_up;
                break;
            default:
                break;   
        }
        
    }

    /**
     * Ramp-down values are sent as the fifth byte of each step group.
     */
    public final int[] getDSRsDown(int argStep) {
        switch(argStep)
        {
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
	 * Same step mapping as the other step setters; unknown steps are ignored.
	 */
	public final void setDSRsDown(final int argStep, final int channel, final int value) {

		switch (argStep) {
		case 0:
			d_s_rs_downStep1[channel] = value;
			break;
		case 1:
			d_s_rs_downStep2[channel] = value;
			break;
		case 2:
			d_s_rs_downStep3[channel] = value;
			break;
		case 3:
			d_s_rs_downStep4[channel] = value;
			break;
		case 4:
			d_s_rs_downStep5[channel] = value;
			break;
		default:
			break;
		}
	}

	/**
	 * Step delays are the sixth byte of each group. init does not set them, so they stay 0 unless
	 * decoded or set.
	 */
	public final int[] getDsDelay(final int argStep) {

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
	 * Unknown steps are ignored; a channel index other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setDsDelay(final int argStep, final int channel, final int value) {

		switch (argStep) {
		case 0:
			d_s_delayStep1[channel] = value;
			break;
		case 1:
			d_s_delayStep2[channel] = value;
			break;
		case 2:
			d_s_delayStep3[channel] = value;
			break;
		case 3:
			d_s_delayStep4[channel] = value;
			break;
		case 4:
			d_s_delayStep5[channel] = value;
			break;
		default:
			break;
		}
	}

	/**
	 * Scene values are sent only for channels whose d_Scenes element is true.
	 */
	public final int[] getD1cValue() {

		return d_1C_value;
	}

	public final void setD1cValue(final int channel, final int value) {

		d_1C_value[channel] = value;
	}

	public final int[] getD2cValue() {

		return d_2C_value;
	}

	public final void setD2cValue(final int channel, final int value) {

		d_2C_value[channel] = value;
	}

	public final int[] getD3cValue() {

		return d_3C_value;
	}

	public final void setD3cValue(final int channel, final int value) {

		d_3C_value[channel] = value;
	}

	public final int[] getD4cValue() {

		return d_4C_value;
	}

	public final void setD4cValue(final int channel, final int value) {

		d_4C_value[channel] = value;
	}

	/**
	 * A channel's entry becomes true on decode whenever byte 50 differs from 255.
	 */
	public final boolean[] getScenes() {

		return d_Scenes;
	}

	public final void setScene(final int channel, final boolean value) {

		d_Scenes[channel] = value;
	}

	/**
	 * Minimum and maximum are not checked against each other anywhere in this class.
	 */
	public final int[] getRangeMin() {

		return d_range_min;
	}

	public final void setRangeMin(final int channel, final int value) {

		d_range_min[channel] = value;
	}

	public final int[] getRangeMax() {

		return d_range_max;
	}

	public final void setRangeMax(final int channel, final int value) {

		d_range_max[channel] = value;
	}

	/**
	 * Stores the code without a range check. sendConfiguration fills an application telegram only
	 * for values 1, 2 and 3.
	 */
	public final void setApplication(final int telCode) {

		application = telCode;
	}

	/**
	 * The literal text "null" is treated like a missing description, which covers a description
	 * that was stored from the string form of a null value.
	 */
	@Override
	public final String getDescription() {

		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return enoceanID + "";
		}
		return shortDesc;
	}

	/**
	 * Returns an empty string instead of null, so compareTo can call compareTo on the result
	 * without a null check.
	 */
	@Override
	public final String getLocation() {

		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}

	@Override
	public final void setDescription(final String argShortDesc) {

		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(final String argLocation) {

		longDesc = argLocation;
	}

	@Override
	public final long getEnoceanID() {

		return enoceanID;
	}

	/**
	 * Hex form of the ID from ByteUtils. sendConfiguration uses it to name the saved XML file, as
	 * 0x<hex>.xml.
	 */
	@Override
	public final String getIdString() {

		return ByteUtils.toHexString(enoceanID, false);
	}

	/**
	 * In this class the interface's reversed-operation pair carries the device's active flag,
	 * which decides whether commands and configuration go out directly or through setOrgByte
	 * first.
	 */
	@Override
	public final boolean isReversedOperation() {

		return active;
	}

	@Override
	public final void setReversedOperation(final boolean argActive) {

		active = argActive;
	}

	/**
	 * The repeated pair carries the pirSeen flag that ends setOrgByte's wait.
	 */
	@Override
	public final boolean isRepeated() {

		return pirSeen;
	}

	@Override
	public final void setRepeated(final boolean argWrongCode) {

		pirSeen = argWrongCode;
	}

	/**
	 * Returns the supported-profile list itself rather than a copy.
	 */
	public final String[] getLabels() {

		return supportedProfiles;
	}

	@Override
	public final SensorMessage getMessage() {

		return lastMessage;
	}

	/**
	 * The sensor-type, channel and reception accessors of SensorView map onto key1, key2 and key3
	 * respectively.
	 */
	@Override
	public final int getSensorType() {

		return key1;
	}

	@Override
	public final void setSensorType(final int argType) {

		key1 = argType;
	}

	@Override
	public final int getChannel() {

		return key2;
	}

	@Override
	public final void setChannel(final int argChannel) {

		key2 = argChannel;
	}

	@Override
	public final int getReceptOperation() {

		return key3;
	}

	@Override
	public final void setReceptOperation(final int argReception) {

		key3 = argReception;
	}

	/**
	 * Replaces the learned devices of the given channel with the given ones.
	 */
	public final void replaceLearnedDevices(final Vector<Sensor> argVector, final int argChannel) {

		// Remove older values
		for (int i = 0; i < this.learnedDevices.size(); i++) {
			// Scanning by index while removing: after remove(i) the next element moves into
			// position i, so i-- makes the loop look at that position again. For example, with
			// [A(ch0), B(ch0), C(ch1)] and channel 0, A is removed, B moves to index 0 and is
			// removed next, and only C remains.
			if (this.learnedDevices.get(i).getChannel() == argChannel) {
				this.learnedDevices.remove(i);
				// Because of the fact that the next value comes from the
				// previous position
				i--;
			}
		}

		for (int i = 0; i < argVector.size(); i++) {
			// The caller's Sensor objects are modified and stored as they are, so the caller's
			// vector and this device share them afterwards.
			argVector.get(i).setChannel(argChannel);
			this.learnedDevices.add(argVector.get(i));
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares every array, the learned-device
	 * vector and the timer with this instance.
	 */
	private final MultiPurposeDimmer cloneDimmer() {

		MultiPurposeDimmer dup = null;
		try {
			dup = (MultiPurposeDimmer) super.clone();
		} catch (final CloneNotSupportedException e) {
			// this won't happen as we already implement cloneable
		}
		return dup;
	}

	/**
	 * Sends one command per code. Every command telegram is seven bytes: 0x02, 0x31, 0x00, 0x29,
	 * 0xff, then the command byte and one parameter byte. When the device is not active, most
	 * codes call setOrgByte with their own code instead of sending; once the device answers, that
	 * worker calls this method again with the same code, and the command then goes out directly.
	 */
	@Override
	public final void setTstatOperation(final int argMessageType) {

		byte[] databytes;
		switch (argMessageType) {
		case 0: {

			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x00;
			databytes[6] = (byte) 0x00;
			// Code 0 is also sent to an instance with ID -1, which is never active, so the
			// setOrgByte timed path can finish with a plain command.
			if (this.active || this.enoceanID == -1) {
				AirConfig.sendRemote(enoceanID, databytes);
			}
			break;
		}
		case 1:
			// Cleared before the request goes out, so a flag left over from an earlier exchange
			// cannot end the wait below at once.
			configReceived = false;
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x01;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				// No wait dialog is started here. The setOrgByte worker re-enters this method with
				// code 1 after activation, and that second call starts the dialog.
				this.setOrgByte(1);
				break;
			}

			SwingWorker<Void, Integer> reconfigTask = new SwingWorker<Void, Integer>() {

				private Void work() {

					this.firePropertyChange("progressInfo", null,
							language.getProperty("MES_MPDimmer.ReqConfigData.Text"));
					this.firePropertyChange("indeterminate", null, true);
					// Wait maximum 7 seconds for data
					lastMessageTime = System.currentTimeMillis();
					// The deadline is measured from lastMessageTime, which every incoming telegram
					// refreshes. A device that keeps sending sensor records can therefore hold the
					// dialog open longer than 7 seconds, while a quiet device ends it after 7
					// seconds.
					while (!configReceived && lastMessageTime + 7000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// On timeout the worker marks itself done first, so the progress dialog closes
					// before the error message appears.
					if (!configReceived) {
						this.firePropertyChange("state", null, StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_MPDimmer.NoConfigData.Title"),
								language.getProperty("MES_MPDimmer.NoConfigData.Text"), JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {

					return work();
				}
			};
			// Window.getWindows()[0] assumes that at least one window already exists; with none
			// the array index throws.
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("MES_MPDimmer.ReqConfigData.Title"), reconfigTask, false);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			reconfigTask.execute();
			break;
		// 0xfa is sent whether or not the device is active and never goes through setOrgByte.
		case 0xfa:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xfa;
			databytes[6] = (byte) 0x00;
			AirConfig.sendRemote(enoceanID, databytes);
			break;
		// Codes 2 and 3 put commandChannel into byte 6. If the device is inactive and pirSeen is
		// already set, nothing at all is sent.
		case 2:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x02;
			databytes[6] = (byte) commandChannel;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(2);
				}
			}
			break;
		case 3:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x03;
			databytes[6] = (byte) commandChannel;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(3);
				}
			}
			break;
		case 4:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			// The command byte encodes the channel: channel 0 sends 0xa0, and channels 1 and 2
			// send 3 + channel, that is 0x04 or 0x05. learnState goes into byte 6.
			if (this.commandChannel == 0) {
				databytes[5] = (byte) 0xa0;
			} else {
				databytes[5] = (byte) (3 + this.commandChannel);
			}
			databytes[6] = (byte) learnState;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(4);
				}
			}
			break;
		case 0xaa:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xaa;
			databytes[6] = (byte) learnState;
			// Copied into a final local because the anonymous worker can only capture effectively
			// final values, and learnState can change while the dialog runs.
			final int finalInt = learnState;
			// As with code 1, the inactive branch breaks out without starting a dialog; the
			// re-entry after activation runs the timed wait.
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xaa);
				}
				break;
			}

			SwingWorker<Void, Integer> identifyTask = new SwingWorker<Void, Integer>() {

				private Void work() {

					this.firePropertyChange("progressInfo", null,
							language.getProperty("MES_MPDimmer.IdentDevice.Text"));
					this.firePropertyChange("indeterminate", null, true);

					// Wait for learnState seconds
					long starttime = System.currentTimeMillis();
					// Waits learnState seconds in 500 ms sleeps; for example, learnState 5 keeps
					// the dialog up for about 5 seconds. A learnState of 0 ends at once.
					while (starttime + ((finalInt * 1000)) > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {

					return work();
				}
			};
			ProgressDialog<Void, Integer> progressDialog2 = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("MES_MPDimmer.IdentDevice.Title"), identifyTask, false);
			progressDialog2.setImage(SensorIcons.getOemSoftwareIcon());
			identifyTask.execute();
			break;
		// 0xb0 and 0xb1 carry no parameter (byte 6 is 0) and follow the same active/setOrgByte
		// rule as codes 2 and 3.
		case 0xb0:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xb0;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xb0);
				}
			}
			break;
		case 0xb1:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xb1;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xb1);
				}
			}
			break;
		case 0xff:
			// When SensorRegistry reports itself loaded, it resets actuators and this code does
			// not request identification at all.
			if (SensorRegistry.isLoaded()) {
				SensorRegistry.resetActuators();
				break;
			}

			// learnState picks one of four identification requests, and any other value sends
			// nothing. The two byte arguments 49 and 41 are 0x31 and 0x29, the same values as
			// bytes 1 and 3 of the telegrams built here.
			switch (learnState) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 49, (byte) 41);
				break;
			case (1):
				RemoteIdentification.requestIdentificationSweep((byte) 49, (byte) 41);
				break;
			case (2):
				RemoteIdentification.requestIdentificationRssi((byte) 49, (byte) 41);
				break;
			case (3):
				RemoteIdentification.requestIdentificationMinutes((byte) 49, (byte) 41);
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
	 * Sends a 16-byte key telegram (byte 4 is 0x00) and then starts a worker that waits for the
	 * device. argCallerID says what the worker does once the device has answered: -1 nothing, 0xff
	 * send the configuration, and any other value call setTstatOperation with that code.
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {

		// Cleared first, so that only a setRepeated(true) that arrives after this telegram ends
		// the wait below early.
		pirSeen = false;
		byte[] dataBytes = new byte[16];
		dataBytes[0] = 0x02;
		dataBytes[1] = 0x31;
		dataBytes[2] = 0x00;
		dataBytes[3] = (byte) 41;
		dataBytes[4] = 0x00;

		// Bit 7 of the random byte marks whether a real ID is addressed: it is cleared for ID -1
		// and set otherwise. For example, a random 0x35 becomes 0xB5 for a device with an ID.
		int configVal = (byte) ByteUtils.randomInt(127);
		if (enoceanID == -1) {
			configVal = ByteUtils.clearBit(configVal, 7);
		} else {
			configVal = ByteUtils.setBit(configVal, 7);
		}
		dataBytes[5] = (byte) configVal;
		// When no keys are configured (all three zero), bytes 6 to 15 are all random.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				dataBytes[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			// Otherwise the keys go into fixed pairs, each spread with ByteUtils.shiftBitsToBytes:
			// key2 into bytes 6–7, key3 into 9–10 and key1 into 13–14. Bytes 8, 11, 12 and 15 are
			// random filler.
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			dataBytes[6] = configCodeArray[0];
			dataBytes[7] = configCodeArray[1];
			dataBytes[8] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			dataBytes[9] = configCodeArray[0];
			dataBytes[10] = configCodeArray[1];
			dataBytes[11] = (byte) ByteUtils.randomInt(255);
			dataBytes[12] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			dataBytes[13] = configCodeArray[0];
			dataBytes[14] = configCodeArray[1];
			dataBytes[15] = (byte) ByteUtils.randomInt(255);
		}

		AirConfig.sendRemote(enoceanID, dataBytes);

		// Captured into a final local so the anonymous worker below can use it.
		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {

				// Store current time
				final long starttime = System.currentTimeMillis();
				// For ID -1 the worker does not wait for a reply. It shows two 3-second phases
				// with different texts, and afterwards only caller 0xff continues, by sending the
				// configuration with argSkipSetToLRN true.
				if (enoceanID == -1) {
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					while (starttime + 3000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					final long secondStart = System.currentTimeMillis();
					while (secondStart + 3000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Handle given info after timeout has finished
					switch (callerID) {
					case 0xff: {
						// Skip setting to LRN-Mode and identify.
						MultiPurposeDimmer.this.sendConfiguration(true);
						break;
					}
					default:
					}
				} else {
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					// For a real ID the loop ends as soon as the device is active, pirSeen is set,
					// or 10 seconds have passed since the key telegram, checking every 500 ms.
					while (!active && !pirSeen && (starttime + 10000 > System.currentTimeMillis())) {
						// Max. response time: 10 secs
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Only activation leads to the follow-up. pirSeen or a timeout leaves the
					// device inactive and sets configurationStatus to 2.
					if (active) {
						switch (callerID) {
						case -1:
							break;
						// Passing false is allowed here because active is now true, so
						// sendConfiguration sends directly instead of calling this method again.
						case 0xff:
							MultiPurposeDimmer.this.sendConfiguration(false);
							break;
						// The device is now active, so the repeated command takes its direct-send
						// branch. Codes that reach here loop back at most once.
						default:
							MultiPurposeDimmer.this.setTstatOperation(callerID);
						}
					} else {
						configurationStatus = 2;
					}
				}
				return null;
			}

			@Override
			protected Void doInBackground() throws Exception {

				return work();
			}
		};
		// Each call opens its own progress dialog, including calls made from inside another
		// worker.
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("MES_MPDimmer.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {

		lastMessage = argMessage;
	}

	// Decodes a configuration message and stores its settings for the application type given in byte 5.
	public final void applyConfigMessage(SensorMessage message) {
		// Resetting this count starts a fresh tally of sensor records, which the next
		// sendConfiguration turns into a pause before it sends learn records.
		amountIncomingSensors = 0;
		// Also pushes out the sliding deadline of a running command-1 wait.
		lastMessageTime = System.currentTimeMillis();
		lastMessage = message;
		// The local application takes data byte 5 and selects the switch case, even when it is 0.
		// The field is updated only for positive values, so a general-settings telegram (byte 5 =
		// 0) leaves the device's application as it was.
		int application;
		byte[] data;
		int channel = 0;
		// has3Steps chooses between two telegram layouts. Both branches decode byte 5 as the block
		// type, byte 6 as the channel code and byte 7 as a settings bit field; they differ in
		// where the timers are and in how long the dimmer block is.
		if (!has3Steps) {
			try {
				if ((application = message.getData()[5]) > 0)
					this.application = application;
				switch (application) {
				case (0):
					// A general block longer than 25 data bytes is taken to be the newer
					// older-firmware layout, which carries a 16-bit override at bytes 24–25
					// instead of two bits in the settings byte.
					if (message.getData().length > 25)
						newDimmerType = true;
					else
						newDimmerType = false;
					// Channel code mapping: 0 means both channels combined, 1 means the first
					// channel, 2 means the second channel with the two-channel flag set, and 3
					// means the first channel sent as code 3. Any other code leaves the three
					// flags unchanged and writes into index 0.
					int ch = message.getData()[6];
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					// Bits of the settings byte: 0 auto-on, 1 and 2 the repeater level, 3
					// bidirectional, 4 reverse logic, 5 zero crossing, and in the older layout 6–7
					// the override.
					int settingsBlock = message.getData()[7];
					boolean temp_occ_auto_on = ByteUtils.testBit(settingsBlock, 0); // 1
					// Bit 1 wins over bit 2, so a byte with both set reads as repeater 2.
					if (ByteUtils.testBit(settingsBlock, 1)) { // 2
						repeater = 2;
					} else if (ByteUtils.testBit(settingsBlock, 2)) {
						repeater = 1;
					} else {
						repeater = 0;
					}
					boolean temp_bidirectional = ByteUtils.testBit(settingsBlock, 3); // 8
					boolean temp_reverselogic = ByteUtils.testBit(settingsBlock, 4); // 16
					boolean temp_zerocrossing = ByteUtils.testBit(settingsBlock, 5); // 32
					int temp_occonoverride = 0;
					if (newDimmerType) {
						temp_occonoverride = ByteUtils.extractIntBits(message.getData(), 192, 16);
					} else {
						// Bit 7 alone gives 15, bit 6 alone gives 30, both give 60, and neither
						// leaves 0. For example, a settings byte of 0xC0 yields 60.
						if (!ByteUtils.testBit(settingsBlock, 6) && ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 15;
						} else if (ByteUtils.testBit(settingsBlock, 6) && !ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 30;
						} else if (ByteUtils.testBit(settingsBlock, 6) && ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 60;
						}
					}
					// Bit offsets count from the start of the data, so 80, 112 and 144 are bytes
					// 10–11, 14–15 and 18–19, the same positions sendConfiguration writes in the
					// older general telegram.
					int temp_occ_off_timer = ByteUtils.extractIntBits(message.getData(), 80, 16);
					int temp_ws_off_timer = ByteUtils.extractIntBits(message.getData(), 112, 16);
					int temp_kc_off_timer = ByteUtils.extractIntBits(message.getData(), 144, 16);
					// With the combined code, both channel elements receive the same value;
					// otherwise only the element chosen by the channel code changes.
					if (channelCombined) {
						for (int i = 0; i < 2; i++) {
							occ_auto_on[i] = temp_occ_auto_on;
							bidirectional[i] = temp_bidirectional;
							reverseLogic[i] = temp_reverselogic;
							occ_off_timer1[i] = temp_occ_off_timer;
							ws_off_timer[i] = temp_ws_off_timer;
							kc_off_timer[i] = temp_kc_off_timer;
							zeroCrossingActive[i] = temp_zerocrossing;
							occ_auto_on_override[i] = temp_occonoverride;
						}
					} else {
						occ_auto_on[channel] = temp_occ_auto_on;
						bidirectional[channel] = temp_bidirectional;
						reverseLogic[channel] = temp_reverselogic;
						occ_off_timer1[channel] = temp_occ_off_timer;
						ws_off_timer[channel] = temp_ws_off_timer;
						kc_off_timer[channel] = temp_kc_off_timer;
						zeroCrossingActive[channel] = temp_zerocrossing;
						occ_auto_on_override[channel] = temp_occonoverride;
					}
					break;
				// The heater block is single-channel and clears secondChannel. Byte 7 holds the
				// three flags, and bytes 8 to 15 hold eight setpoints. Each setpoint is the
				// unsigned byte times 0.1568627450980392; for example, 191 reads as about 29.96.
				case (1): // Heater
					secondChannel = false;
					data = message.getData();
					int i = (data[7] & 0xFF);
					h_heating = ByteUtils.testBit(i, 0);
					h_cooling = ByteUtils.testBit(i, 1);
					h_onAfterPowerFailure = ByteUtils.testBit(i, 2);
					h_maxSP = (double) (data[8] & 0xFF) * 0.1568627450980392;
					h_minSP = (double) (data[9] & 0xFF) * 0.1568627450980392;
					h_comfortSP = (double) (data[10] & 0xFF) * 0.1568627450980392;
					h_freezeProtectionSP = (double) (data[11] & 0xFF) * 0.1568627450980392;
					h_UnOccSPHeat = (double) (data[12] & 0xFF) * 0.1568627450980392;
					h_UnOccSPCool = (double) (data[13] & 0xFF) * 0.1568627450980392;
					h_WindowOpenHeat = (double) (data[14] & 0xFF) * 0.1568627450980392;
					h_WindowOpenCool = (double) (data[15] & 0xFF) * 0.1568627450980392;
					break;
				// The relay block uses the same channel-code mapping. The settings byte holds
				// double push (bit 0), dawn control (bit 1), the profileChanged flag (bit 2) and
				// power-fail behaviour (bits 4–5).
				case (2): // Relay
					data = message.getData();
					ch = data[6] & 0xFF;
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					settingsBlock = data[7] & 0xFF;
					boolean temp_r_doublePush = ByteUtils.testBit(settingsBlock, 0);
					boolean temp_r_DawnControl = ByteUtils.testBit(settingsBlock, 1);
					profileChanged = ByteUtils.testBit(settingsBlock, 2);
					int temp_r_powerFail;
					// Bits 4 and 5 together mean 2, bit 4 alone means 1, and bit 5 alone or
					// neither means 0.
					if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
						temp_r_powerFail = 2;
					} else if (ByteUtils.testBit(settingsBlock, 4)) {
						temp_r_powerFail = 1;
					} else {
						temp_r_powerFail = 0;
					}
					int temp_r_dp_timer = data[8] & 0xFF;
					int temp_r_dp_add_time = data[9] & 0xFF;
					int temp_r_dc_on_lux = data[10] & 0xFF;
					int temp_r_dc_on_timer = data[11] & 0xFF;
					int temp_r_dc_off_lux = data[12] & 0xFF;
					int temp_r_dc_off_timer = data[13] & 0xFF;
					// Byte 14 is the divider that the lux bytes were scaled by. It must be stored
					// before applyRLuxDivider runs, because that method multiplies the freshly
					// stored on/off lux bytes by it; for example, an on-lux byte of 100 with
					// divider 4 becomes 400.
					int temp_r_LuxDivider = data[14] & 0xFF;
					if (channelCombined) {
						for (int i2 = 0; i2 < 2; i2++) {
							r_doublePush[i2] = temp_r_doublePush;
							r_DawnControl[i2] = temp_r_DawnControl;
							r_powerFail[i2] = temp_r_powerFail;
							r_dp_timer[i2] = temp_r_dp_timer;
							r_dp_add_time[i2] = temp_r_dp_add_time;
							r_dc_on_lux[i2] = temp_r_dc_on_lux;
							r_dc_on_timer[i2] = temp_r_dc_on_timer;
							r_dc_off_lux[i2] = temp_r_dc_off_lux;
							r_dc_off_timer[i2] = temp_r_dc_off_timer;
							r_LuxDivider[i2] = temp_r_LuxDivider;
							// Called once per freshly decoded channel; calling it a second time on
							// the same values would multiply them again.
							applyRLuxDivider(i2);
						}
					} else {
						r_doublePush[channel] = temp_r_doublePush;
						r_DawnControl[channel] = temp_r_DawnControl;
						r_powerFail[channel] = temp_r_powerFail;
						r_dp_timer[channel] = temp_r_dp_timer;
						r_dp_add_time[channel] = temp_r_dp_add_time;
						r_dc_on_lux[channel] = temp_r_dc_on_lux;
						r_dc_on_timer[channel] = temp_r_dc_on_timer;
						r_dc_off_lux[channel] = temp_r_dc_off_lux;
						r_dc_off_timer[channel] = temp_r_dc_off_timer;
						r_LuxDivider[channel] = temp_r_LuxDivider;
						applyRLuxDivider(channel);
					}
					break;
				// The older dimmer block reads bytes up to index 54, so a shorter telegram throws
				// and ends in the invalid-data dialog.
				case (3): // Dimmer
					data = message.getData();
					ch = data[6] & 0xFF;
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					settingsBlock = data[7] & 0xFF;
					// In the dimmer block, bit 7 carries profileChanged; bit 2 there is PIR
					// active.
					profileChanged = ByteUtils.testBit(settingsBlock, 7);
					if (channelCombined) {
						for (int i2 = 0; i2 < 2; i2++) {
							d_doublePush[i2] = ByteUtils.testBit(settingsBlock, 0);
							d_DawnControl[i2] = ByteUtils.testBit(settingsBlock, 1);
							d_PIRactive = ByteUtils.testBit(settingsBlock, 2);
							d_LUXactive = ByteUtils.testBit(settingsBlock, 3);
							if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
								d_powerFail[i2] = 2;
							} else if (ByteUtils.testBit(settingsBlock, 4)) {
								d_powerFail[i2] = 1;
							} else {
								d_powerFail[i2] = 0;
							}
							d_IgnoreDim[i2] = ByteUtils.testBit(settingsBlock, 6);
							d_dp_timer[i2] = data[8] & 0xFF;
							d_dp_add_time[i2] = data[9] & 0xFF;
							d_dc_on_lux[i2] = data[10] & 0xFF;
							d_dc_on_timer[i2] = data[11] & 0xFF;
							d_dc_off_lux[i2] = data[12] & 0xFF;
							d_dc_off_timer[i2] = data[13] & 0xFF;
							d_range_min[i2] = data[14] & 0xFF;
							d_range_max[i2] = data[15] & 0xFF;
							d_ramping[i2] = data[16] & 0xFF;
							// Only this combined branch replaces a zero ramping or ramp-speed byte
							// with 1.
							if (d_ramping[i2] == 0) {
								d_ramping[i2] = 1;
							}
							d_light_on[i2] = data[17] & 0xFF;
							d_unocc_value1[i2] = data[18] & 0xFF;
							// Bits 5 to 7 of byte 19 are tested in order: none set gives 5, bit 7
							// only gives 15, bit 6 set without bit 5 gives 30, and bit 5 set gives
							// -1. sendConfiguration encodes the same four values back.
							int tempData = data[19] & 0xFF;
							boolean temp_mesh = ByteUtils.testBit(tempData, 5);
							boolean temp_isBus = ByteUtils.testBit(tempData, 6);
							boolean temp_client = ByteUtils.testBit(tempData, 7);
							if ((!temp_mesh) && (!temp_isBus) && (!temp_client)) {
								d_unOccSendDelay = 5;
							} else if ((!temp_mesh) && (!temp_isBus)) {
								d_unOccSendDelay = 15;
							} else if (!temp_mesh) {
								d_unOccSendDelay = 30;
							} else {
								d_unOccSendDelay = -1;
							}
							// Step groups are six bytes long: from, to, percentage, ramp up, ramp
							// down, delay. Step 1 starts at byte 20 and step 5 at byte 44.
							d_s_fromStep1[i2] = data[20] & 0xFF;
							d_s_toStep1[i2] = data[21] & 0xFF;
							d_s_percentageStep1[i2] = data[22] & 0xFF;
							d_s_rs_upStep1[i2] = data[23] & 0xFF;
							d_s_rs_downStep1[i2] = data[24] & 0xFF;
							if (d_s_rs_upStep1[i2] == 0) {
								d_s_rs_upStep1[i2] = 1;
							}
							if (d_s_rs_downStep1[i2] == 0) {
								d_s_rs_downStep1[i2] = 1;
							}
							d_s_delayStep1[i2] = data[25] & 0xFF;
							d_s_fromStep2[i2] = data[26] & 0xFF;
							d_s_toStep2[i2] = data[27] & 0xFF;
							d_s_percentageStep2[i2] = data[28] & 0xFF;
							d_s_rs_upStep2[i2] = data[29] & 0xFF;
							d_s_rs_downStep2[i2] = data[30] & 0xFF;
							if (d_s_rs_upStep2[i2] == 0) {
								d_s_rs_upStep2[i2] = 1;
							}
							if (d_s_rs_downStep2[i2] == 0) {
								d_s_rs_downStep2[i2] = 1;
							}
							d_s_delayStep2[i2] = data[31] & 0xFF;
							d_s_fromStep3[i2] = data[32] & 0xFF;
							d_s_toStep3[i2] = data[33] & 0xFF;
							d_s_percentageStep3[i2] = data[34] & 0xFF;
							d_s_rs_upStep3[i2] = data[35] & 0xFF;
							d_s_rs_downStep3[i2] = data[36] & 0xFF;
							if (d_s_rs_upStep3[i2] == 0) {
								d_s_rs_upStep3[i2] = 1;
							}
							if (d_s_rs_downStep3[i2] == 0) {
								d_s_rs_downStep3[i2] = 1;
							}
							d_s_delayStep3[i2] = data[37] & 0xFF;
							d_s_fromStep4[i2] = data[38] & 0xFF;
							d_s_toStep4[i2] = data[39] & 0xFF;
							d_s_percentageStep4[i2] = data[40] & 0xFF;
							d_s_rs_upStep4[i2] = data[41] & 0xFF;
							d_s_rs_downStep4[i2] = data[42] & 0xFF;
							if (d_s_rs_upStep4[i2] == 0) {
								d_s_rs_upStep4[i2] = 1;
							}
							if (d_s_rs_downStep4[i2] == 0) {
								d_s_rs_downStep4[i2] = 1;
							}
							d_s_delayStep4[i2] = data[43] & 0xFF;
							d_s_fromStep5[i2] = data[44] & 0xFF;
							d_s_toStep5[i2] = data[45] & 0xFF;
							d_s_percentageStep5[i2] = data[46] & 0xFF;
							d_s_rs_upStep5[i2] = data[47] & 0xFF;
							d_s_rs_downStep5[i2] = data[48] & 0xFF;
							if (d_s_rs_upStep5[i2] == 0) {
								d_s_rs_upStep5[i2] = 1;
							}
							if (d_s_rs_downStep5[i2] == 0) {
								d_s_rs_downStep5[i2] = 1;
							}
							d_s_delayStep5[i2] = data[49] & 0xFF;
							// A first scene byte of 255 means scenes are off, and all four stored
							// values are reset to 255 whatever bytes 51 to 53 hold.
							if ((data[50] & 0xFF) == 255) {
								d_Scenes[i2] = false;
								d_1C_value[i2] = 255;
								d_2C_value[i2] = 255;
								d_3C_value[i2] = 255;
								d_4C_value[i2] = 255;
							} else {
								d_Scenes[i2] = true;
								d_1C_value[i2] = data[50] & 0xFF;
								d_2C_value[i2] = data[51] & 0xFF;
								d_3C_value[i2] = data[52] & 0xFF;
								d_4C_value[i2] = data[53] & 0xFF;
							}
							// The divider must be stored before applyDLuxDivider, which multiplies
							// the on/off lux values and all ten band limits of this channel by it.
							d_LuxDivider[i2] = data[54] & 0xFF;
							applyDLuxDivider(i2);
						}
					} else {
						// Single-channel form of the same decode, writing only the index chosen by
						// the channel code. Zero ramp values are stored as read here.
						d_doublePush[channel] = ByteUtils.testBit(settingsBlock, 0);
						d_DawnControl[channel] = ByteUtils.testBit(settingsBlock, 1);
						d_PIRactive = ByteUtils.testBit(settingsBlock, 2);
						d_LUXactive = ByteUtils.testBit(settingsBlock, 3);
						if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
							d_powerFail[channel] = 2;
						} else if (ByteUtils.testBit(settingsBlock, 4)) {
							d_powerFail[channel] = 1;
						} else {
							d_powerFail[channel] = 0;
						}
						d_IgnoreDim[channel] = ByteUtils.testBit(settingsBlock, 6);
						d_dp_timer[channel] = data[8] & 0xFF;
						d_dp_add_time[channel] = data[9] & 0xFF;
						d_dc_on_lux[channel] = data[10] & 0xFF;
						d_dc_on_timer[channel] = data[11] & 0xFF;
						d_dc_off_lux[channel] = data[12] & 0xFF;
						d_dc_off_timer[channel] = data[13] & 0xFF;
						d_range_min[channel] = data[14] & 0xFF;
						d_range_max[channel] = data[15] & 0xFF;
						d_ramping[channel] = data[16] & 0xFF;
						d_light_on[channel] = data[17] & 0xFF;
						d_unocc_value1[channel] = data[18] & 0xFF;
						int tempData = data[19] & 0xFF;
						boolean temp_mesh = ByteUtils.testBit(tempData, 5);
						boolean temp_isBus = ByteUtils.testBit(tempData, 6);
						boolean temp_client = ByteUtils.testBit(tempData, 7);
						if ((!temp_mesh) && (!temp_isBus) && (!temp_client)) {
							d_unOccSendDelay = 5;
						} else if ((!temp_mesh) && (!temp_isBus)) {
							d_unOccSendDelay = 15;
						} else if (!temp_mesh) {
							d_unOccSendDelay = 30;
						} else {
							d_unOccSendDelay = -1;
						}
						d_s_fromStep1[channel] = data[20] & 0xFF;
						d_s_toStep1[channel] = data[21] & 0xFF;
						d_s_percentageStep1[channel] = data[22] & 0xFF;
						d_s_rs_upStep1[channel] = data[23] & 0xFF;
						d_s_rs_downStep1[channel] = data[24] & 0xFF;
						d_s_delayStep1[channel] = data[25] & 0xFF;
						d_s_fromStep2[channel] = data[26] & 0xFF;
						d_s_toStep2[channel] = data[27] & 0xFF;
						d_s_percentageStep2[channel] = data[28] & 0xFF;
						d_s_rs_upStep2[channel] = data[29] & 0xFF;
						d_s_rs_downStep2[channel] = data[30] & 0xFF;
						d_s_delayStep2[channel] = data[31] & 0xFF;
						d_s_fromStep3[channel] = data[32] & 0xFF;
						d_s_toStep3[channel] = data[33] & 0xFF;
						d_s_percentageStep3[channel] = data[34] & 0xFF;
						d_s_rs_upStep3[channel] = data[35] & 0xFF;
						d_s_rs_downStep3[channel] = data[36] & 0xFF;
						d_s_delayStep3[channel] = data[37] & 0xFF;
						d_s_fromStep4[channel] = data[38] & 0xFF;
						d_s_toStep4[channel] = data[39] & 0xFF;
						d_s_percentageStep4[channel] = data[40] & 0xFF;
						d_s_rs_upStep4[channel] = data[41] & 0xFF;
						d_s_rs_downStep4[channel] = data[42] & 0xFF;
						d_s_delayStep4[channel] = data[43] & 0xFF;
						d_s_fromStep5[channel] = data[44] & 0xFF;
						d_s_toStep5[channel] = data[45] & 0xFF;
						d_s_percentageStep5[channel] = data[46] & 0xFF;
						d_s_rs_upStep5[channel] = data[47] & 0xFF;
						d_s_rs_downStep5[channel] = data[48] & 0xFF;
						d_s_delayStep5[channel] = data[49] & 0xFF;
						if ((data[50] & 0xFF) == 255) {
							d_Scenes[channel] = false;
							d_1C_value[channel] = 255;
							d_2C_value[channel] = 255;
							d_3C_value[channel] = 255;
							d_4C_value[channel] = 255;
						} else {
							d_Scenes[channel] = true;
							d_1C_value[channel] = data[50] & 0xFF;
							d_2C_value[channel] = data[51] & 0xFF;
							d_3C_value[channel] = data[52] & 0xFF;
							d_4C_value[channel] = data[53] & 0xFF;
						}
						d_LuxDivider[channel] = data[54] & 0xFF;
						applyDLuxDivider(channel);
					}
					break;
				default:
					break;
				}
				// The page is refreshed only while the device's page is shown (setVisible(true));
				// the decoded values are stored either way.
				if (!configured)
					return;
				AirConfig.refreshPage();
			} catch (Exception ex) {
				// Any exception, for example an index past the end of a short telegram, lands
				// here. Fields decoded before the failing byte keep their new values, and the user
				// sees the invalid-data message.
				ex.printStackTrace();
				// Invalid configuration received
				JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MPDimmer.InvalidConfigData.Text"),
						language.getProperty("MES_MPDimmer.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// 3-step layout: the same block types, but with three occupancy timers, a 16-bit
			// override in every general block, and a 57-byte dimmer block.
			try {
				if ((application = message.getData()[5]) > 0)
					this.application = application;
				switch (application) {
				case (0):
					// In this layout the general block always counts as the newer dimmer type.
					newDimmerType = true;
					int ch = message.getData()[6];
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					int settingsBlock = message.getData()[7];
					boolean temp_occ_auto_on = ByteUtils.testBit(settingsBlock, 0); // 1
					if (ByteUtils.testBit(settingsBlock, 1)) // 2
						repeater = 2;
					else if (ByteUtils.testBit(settingsBlock, 2))
						repeater = 1;
					else
						repeater = 0;
					boolean temp_bidirectional = ByteUtils.testBit(settingsBlock, 3); // 8
					boolean temp_reverselogic = ByteUtils.testBit(settingsBlock, 4); // 16
					boolean temp_zerocrossing = ByteUtils.testBit(settingsBlock, 5); // 32
					// Offsets 64 to 144 in steps of 16 are bytes 8 to 19: occupancy timers 1–3,
					// window, key card, then the override. These match the 23-byte telegram that
					// sendConfiguration builds.
					int temp_occ_off_timer1 = ByteUtils.extractIntBits(message.getData(), 64, 16);
					int temp_occ_off_timer2 = ByteUtils.extractIntBits(message.getData(), 80, 16);
					int temp_occ_off_timer3 = ByteUtils.extractIntBits(message.getData(), 96, 16);
					int temp_ws_off_timer = ByteUtils.extractIntBits(message.getData(), 112, 16);
					int temp_kc_off_timer = ByteUtils.extractIntBits(message.getData(), 128, 16);
					int temp_occonoverride = ByteUtils.extractIntBits(message.getData(), 144, 16);
					if (channelCombined) {
						for (int i = 0; i < 2; i++) {
							occ_auto_on[i] = temp_occ_auto_on;
							bidirectional[i] = temp_bidirectional;
							reverseLogic[i] = temp_reverselogic;
							occ_off_timer1[i] = temp_occ_off_timer1;
							occ_off_timer2[i] = temp_occ_off_timer2;
							occ_off_timer3[i] = temp_occ_off_timer3;
							ws_off_timer[i] = temp_ws_off_timer;
							kc_off_timer[i] = temp_kc_off_timer;
							zeroCrossingActive[i] = temp_zerocrossing;
							occ_auto_on_override[i] = temp_occonoverride;
						}
					} else {
						occ_auto_on[channel] = temp_occ_auto_on;
						bidirectional[channel] = temp_bidirectional;
						reverseLogic[channel] = temp_reverselogic;
						occ_off_timer1[channel] = temp_occ_off_timer1;
						occ_off_timer2[channel] = temp_occ_off_timer2;
						occ_off_timer3[channel] = temp_occ_off_timer3;
						ws_off_timer[channel] = temp_ws_off_timer;
						kc_off_timer[channel] = temp_kc_off_timer;
						zeroCrossingActive[channel] = temp_zerocrossing;
						occ_auto_on_override[channel] = temp_occonoverride;
					}
					break;
				case (1): // Heater
					// The heater block is decoded the same way as in the older layout.
					secondChannel = false;
					data = message.getData();
					int i = (data[7] & 0xFF);
					h_heating = ByteUtils.testBit(i, 0);
					h_cooling = ByteUtils.testBit(i, 1);
					h_onAfterPowerFailure = ByteUtils.testBit(i, 2);
					h_maxSP = (double) (data[8] & 0xFF) * 0.1568627450980392;
					h_minSP = (double) (data[9] & 0xFF) * 0.1568627450980392;
					h_comfortSP = (double) (data[10] & 0xFF) * 0.1568627450980392;
					h_freezeProtectionSP = (double) (data[11] & 0xFF) * 0.1568627450980392;
					h_UnOccSPHeat = (double) (data[12] & 0xFF) * 0.1568627450980392;
					h_UnOccSPCool = (double) (data[13] & 0xFF) * 0.1568627450980392;
					h_WindowOpenHeat = (double) (data[14] & 0xFF) * 0.1568627450980392;
					h_WindowOpenCool = (double) (data[15] & 0xFF) * 0.1568627450980392;
					break;
				case (2): // Relay
					data = message.getData();
					ch = data[6] & 0xFF;
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					settingsBlock = data[7] & 0xFF;
					boolean temp_r_doublePush = ByteUtils.testBit(settingsBlock, 0);
					boolean temp_r_DawnControl = ByteUtils.testBit(settingsBlock, 1);
					// As in the older layout, bit 2 of the relay settings carries profileChanged.
					profileChanged = ByteUtils.testBit(settingsBlock, 2);
					int temp_r_powerFail;
					if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
						temp_r_powerFail = 2;
					} else if (ByteUtils.testBit(settingsBlock, 4)) {
						temp_r_powerFail = 1;
					} else {
						temp_r_powerFail = 0;
					}
					int temp_r_dp_timer = data[8] & 0xFF;
					int temp_r_dp_add_time = data[9] & 0xFF;
					int temp_r_dc_on_lux = data[10] & 0xFF;
					int temp_r_dc_on_timer = data[11] & 0xFF;
					int temp_r_dc_off_lux = data[12] & 0xFF;
					int temp_r_dc_off_timer = data[13] & 0xFF;
					int temp_r_LuxDivider = data[14] & 0xFF;
					if (channelCombined) {
						for (int i2 = 0; i2 < 2; i2++) {
							r_doublePush[i2] = temp_r_doublePush;
							r_DawnControl[i2] = temp_r_DawnControl;
							r_powerFail[i2] = temp_r_powerFail;
							r_dp_timer[i2] = temp_r_dp_timer;
							r_dp_add_time[i2] = temp_r_dp_add_time;
							r_dc_on_lux[i2] = temp_r_dc_on_lux;
							r_dc_on_timer[i2] = temp_r_dc_on_timer;
							r_dc_off_lux[i2] = temp_r_dc_off_lux;
							r_dc_off_timer[i2] = temp_r_dc_off_timer;
							r_LuxDivider[i2] = temp_r_LuxDivider;
							applyRLuxDivider(i2);
						}
					} else {
						r_doublePush[channel] = temp_r_doublePush;
						r_DawnControl[channel] = temp_r_DawnControl;
						r_powerFail[channel] = temp_r_powerFail;
						r_dp_timer[channel] = temp_r_dp_timer;
						r_dp_add_time[channel] = temp_r_dp_add_time;
						r_dc_on_lux[channel] = temp_r_dc_on_lux;
						r_dc_on_timer[channel] = temp_r_dc_on_timer;
						r_dc_off_lux[channel] = temp_r_dc_off_lux;
						r_dc_off_timer[channel] = temp_r_dc_off_timer;
						r_LuxDivider[channel] = temp_r_LuxDivider;
						applyRLuxDivider(channel);
					}

					break;
				// The 3-step dimmer block reads up to byte 56, adding unoccupied values 2 and 3 at
				// bytes 55 and 56.
				case (3): // Dimmer
					data = message.getData();
					ch = data[6] & 0xFF;
					channel = 0;
					if (ch == 0) {
						channelCombined = true;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 1) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = false;
					} else if (ch == 2) {
						channel = 1;
						channelCombined = false;
						secondChannel = true;
						send3ForChannel = false;
					} else if (ch == 3) {
						channel = 0;
						channelCombined = false;
						secondChannel = false;
						send3ForChannel = true;
					}
					// The settings bits are decoded as in the older dimmer block.
					settingsBlock = data[7] & 0xFF;
					profileChanged = ByteUtils.testBit(settingsBlock, 7);
					if (channelCombined) {
						for (int i2 = 0; i2 < 2; i2++) {
							d_doublePush[i2] = ByteUtils.testBit(settingsBlock, 0);
							d_DawnControl[i2] = ByteUtils.testBit(settingsBlock, 1);
							d_PIRactive = ByteUtils.testBit(settingsBlock, 2);
							d_LUXactive = ByteUtils.testBit(settingsBlock, 3);
							if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
								d_powerFail[i2] = 2;
							} else if (ByteUtils.testBit(settingsBlock, 4)) {
								d_powerFail[i2] = 1;
							} else {
								d_powerFail[i2] = 0;
							}
							d_IgnoreDim[i2] = ByteUtils.testBit(settingsBlock, 6);
							d_dp_timer[i2] = data[8] & 0xFF;
							d_dp_add_time[i2] = data[9] & 0xFF;
							d_dc_on_lux[i2] = data[10] & 0xFF;
							d_dc_on_timer[i2] = data[11] & 0xFF;
							d_dc_off_lux[i2] = data[12] & 0xFF;
							d_dc_off_timer[i2] = data[13] & 0xFF;
							d_range_min[i2] = data[14] & 0xFF;
							d_range_max[i2] = data[15] & 0xFF;
							d_ramping[i2] = data[16] & 0xFF;
							if (d_ramping[i2] == 0) {
								d_ramping[i2] = 1;
							}
							d_light_on[i2] = data[17] & 0xFF;
							d_unocc_value1[i2] = data[18] & 0xFF;
							int tempData = data[19] & 0xFF;
							boolean temp_mesh = ByteUtils.testBit(tempData, 5);
							boolean temp_isBus = ByteUtils.testBit(tempData, 6);
							boolean temp_client = ByteUtils.testBit(tempData, 7);
							if ((!temp_mesh) && (!temp_isBus) && (!temp_client)) {
								d_unOccSendDelay = 5;
							} else if ((!temp_mesh) && (!temp_isBus)) {
								d_unOccSendDelay = 15;
							} else if (!temp_mesh) {
								d_unOccSendDelay = 30;
							} else {
								d_unOccSendDelay = -1;
							}
							d_s_fromStep1[i2] = data[20] & 0xFF;
							d_s_toStep1[i2] = data[21] & 0xFF;
							d_s_percentageStep1[i2] = data[22] & 0xFF;
							d_s_rs_upStep1[i2] = data[23] & 0xFF;
							d_s_rs_downStep1[i2] = data[24] & 0xFF;
							if (d_s_rs_upStep1[i2] == 0) {
								d_s_rs_upStep1[i2] = 1;
							}
							if (d_s_rs_downStep1[i2] == 0) {
								d_s_rs_downStep1[i2] = 1;
							}
							d_s_delayStep1[i2] = data[25] & 0xFF;
							d_s_fromStep2[i2] = data[26] & 0xFF;
							d_s_toStep2[i2] = data[27] & 0xFF;
							d_s_percentageStep2[i2] = data[28] & 0xFF;
							d_s_rs_upStep2[i2] = data[29] & 0xFF;
							d_s_rs_downStep2[i2] = data[30] & 0xFF;
							if (d_s_rs_upStep2[i2] == 0) {
								d_s_rs_upStep2[i2] = 1;
							}
							if (d_s_rs_downStep2[i2] == 0) {
								d_s_rs_downStep2[i2] = 1;
							}
							d_s_delayStep2[i2] = data[31] & 0xFF;
							d_s_fromStep3[i2] = data[32] & 0xFF;
							d_s_toStep3[i2] = data[33] & 0xFF;
							d_s_percentageStep3[i2] = data[34] & 0xFF;
							d_s_rs_upStep3[i2] = data[35] & 0xFF;
							d_s_rs_downStep3[i2] = data[36] & 0xFF;
							if (d_s_rs_upStep3[i2] == 0) {
								d_s_rs_upStep3[i2] = 1;
							}
							if (d_s_rs_downStep3[i2] == 0) {
								d_s_rs_downStep3[i2] = 1;
							}
							d_s_delayStep3[i2] = data[37] & 0xFF;
							d_s_fromStep4[i2] = data[38] & 0xFF;
							d_s_toStep4[i2] = data[39] & 0xFF;
							d_s_percentageStep4[i2] = data[40] & 0xFF;
							d_s_rs_upStep4[i2] = data[41] & 0xFF;
							d_s_rs_downStep4[i2] = data[42] & 0xFF;
							if (d_s_rs_upStep4[i2] == 0) {
								d_s_rs_upStep4[i2] = 1;
							}
							if (d_s_rs_downStep4[i2] == 0) {
								d_s_rs_downStep4[i2] = 1;
							}
							d_s_delayStep4[i2] = data[43] & 0xFF;
							d_s_fromStep5[i2] = data[44] & 0xFF;
							d_s_toStep5[i2] = data[45] & 0xFF;
							d_s_percentageStep5[i2] = data[46] & 0xFF;
							d_s_rs_upStep5[i2] = data[47] & 0xFF;
							d_s_rs_downStep5[i2] = data[48] & 0xFF;
							if (d_s_rs_upStep5[i2] == 0) {
								d_s_rs_upStep5[i2] = 1;
							}
							if (d_s_rs_downStep5[i2] == 0) {
								d_s_rs_downStep5[i2] = 1;
							}
							d_s_delayStep5[i2] = data[49] & 0xFF;
							if ((data[50] & 0xFF) == 255) {
								d_Scenes[i2] = false;
								d_1C_value[i2] = 255;
								d_2C_value[i2] = 255;
								d_3C_value[i2] = 255;
								d_4C_value[i2] = 255;
							} else {
								d_Scenes[i2] = true;
								d_1C_value[i2] = data[50] & 0xFF;
								d_2C_value[i2] = data[51] & 0xFF;
								d_3C_value[i2] = data[52] & 0xFF;
								d_4C_value[i2] = data[53] & 0xFF;
							}
							d_LuxDivider[i2] = data[54] & 0xFF;
							// Stored before the divider is applied; these two values are not
							// scaled.
							d_unocc_value2[i2] = data[55] & 0xFF;
							d_unocc_value3[i2] = data[56] & 0xFF;
							applyDLuxDivider(i2);

						}
					} else {
						d_doublePush[channel] = ByteUtils.testBit(settingsBlock, 0);
						d_DawnControl[channel] = ByteUtils.testBit(settingsBlock, 1);
						d_PIRactive = ByteUtils.testBit(settingsBlock, 2);
						d_LUXactive = ByteUtils.testBit(settingsBlock, 3);
						if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
							d_powerFail[channel] = 2;
						} else if (ByteUtils.testBit(settingsBlock, 4)) {
							d_powerFail[channel] = 1;
						} else {
							d_powerFail[channel] = 0;
						}
						d_IgnoreDim[channel] = ByteUtils.testBit(settingsBlock, 6);
						d_dp_timer[channel] = data[8] & 0xFF;
						d_dp_add_time[channel] = data[9] & 0xFF;
						d_dc_on_lux[channel] = data[10] & 0xFF;
						d_dc_on_timer[channel] = data[11] & 0xFF;
						d_dc_off_lux[channel] = data[12] & 0xFF;
						d_dc_off_timer[channel] = data[13] & 0xFF;
						d_range_min[channel] = data[14] & 0xFF;
						d_range_max[channel] = data[15] & 0xFF;
						d_ramping[channel] = data[16] & 0xFF;
						d_light_on[channel] = data[17] & 0xFF;
						d_unocc_value1[channel] = data[18] & 0xFF;
						int tempData = data[19] & 0xFF;
						boolean temp_mesh = ByteUtils.testBit(tempData, 5);
						boolean temp_isBus = ByteUtils.testBit(tempData, 6);
						boolean temp_client = ByteUtils.testBit(tempData, 7);
						if ((!temp_mesh) && (!temp_isBus) && (!temp_client)) {
							d_unOccSendDelay = 5;
						} else if ((!temp_mesh) && (!temp_isBus)) {
							d_unOccSendDelay = 15;
						} else if (!temp_mesh) {
							d_unOccSendDelay = 30;
						} else {
							d_unOccSendDelay = -1;
						}
						d_s_fromStep1[channel] = data[20] & 0xFF;
						d_s_toStep1[channel] = data[21] & 0xFF;
						d_s_percentageStep1[channel] = data[22] & 0xFF;
						d_s_rs_upStep1[channel] = data[23] & 0xFF;
						d_s_rs_downStep1[channel] = data[24] & 0xFF;
						d_s_delayStep1[channel] = data[25] & 0xFF;
						d_s_fromStep2[channel] = data[26] & 0xFF;
						d_s_toStep2[channel] = data[27] & 0xFF;
						d_s_percentageStep2[channel] = data[28] & 0xFF;
						d_s_rs_upStep2[channel] = data[29] & 0xFF;
						d_s_rs_downStep2[channel] = data[30] & 0xFF;
						d_s_delayStep2[channel] = data[31] & 0xFF;
						d_s_fromStep3[channel] = data[32] & 0xFF;
						d_s_toStep3[channel] = data[33] & 0xFF;
						d_s_percentageStep3[channel] = data[34] & 0xFF;
						d_s_rs_upStep3[channel] = data[35] & 0xFF;
						d_s_rs_downStep3[channel] = data[36] & 0xFF;
						d_s_delayStep3[channel] = data[37] & 0xFF;
						d_s_fromStep4[channel] = data[38] & 0xFF;
						d_s_toStep4[channel] = data[39] & 0xFF;
						d_s_percentageStep4[channel] = data[40] & 0xFF;
						d_s_rs_upStep4[channel] = data[41] & 0xFF;
						d_s_rs_downStep4[channel] = data[42] & 0xFF;
						d_s_delayStep4[channel] = data[43] & 0xFF;
						d_s_fromStep5[channel] = data[44] & 0xFF;
						d_s_toStep5[channel] = data[45] & 0xFF;
						d_s_percentageStep5[channel] = data[46] & 0xFF;
						d_s_rs_upStep5[channel] = data[47] & 0xFF;
						d_s_rs_downStep5[channel] = data[48] & 0xFF;
						d_s_delayStep5[channel] = data[49] & 0xFF;
						if ((data[50] & 0xFF) == 255) {
							d_Scenes[channel] = false;
							d_1C_value[channel] = 255;
							d_2C_value[channel] = 255;
							d_3C_value[channel] = 255;
							d_4C_value[channel] = 255;
						} else {
							d_Scenes[channel] = true;
							d_1C_value[channel] = data[50] & 0xFF;
							d_2C_value[channel] = data[51] & 0xFF;
							d_3C_value[channel] = data[52] & 0xFF;
							d_4C_value[channel] = data[53] & 0xFF;
						}
						d_LuxDivider[channel] = data[54] & 0xFF;
						// As in the combined branch, these come after the divider byte and are not
						// scaled.
						d_unocc_value2[channel] = data[55] & 0xFF;
						d_unocc_value3[channel] = data[56] & 0xFF;
						applyDLuxDivider(channel);
					}
					break;
				default:
					break;
				}
				// Refreshes the page only when the device's page is shown, exactly as in the
				// older-layout branch.
				if (!configured)
					return;
				AirConfig.refreshPage();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Invalid configuration received
				JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MPDimmer.InvalidConfigData.Text"),
						language.getProperty("MES_MPDimmer.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
    /**
     * Set together with configured by setVisible. It gates the page refreshes triggered by
     * incoming sensor records.
     */
    private boolean visible = false;

    /**
     * verarbeitet eintreffende Telegramme
     */
    public final void receiveTelegram(SensorMessage argMessage, String argProfile, long argEnOceanID) {
        // Channel 0 stands for "not given" until the telegram supplies a channel byte.
        int channel = 0;
        lastMessageTime = System.currentTimeMillis();
        // ff-ff-ff (in either case) is the end marker of the device's sensor list; it sets
        // configReceived, which ends the command-1 wait, instead of adding a sensor.
        if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
            configReceived = true;
        } else {
            // Every other profile counts as one sensor record for the pause computed later in
            // sendConfiguration.
            amountIncomingSensors++;
            // Only a 15-byte telegram carries a channel byte, at index 14. Shorter ones keep
            // channel 0, which ends up as index 0 below.
            if (argMessage.getDataLength() == 15) {
                channel = argMessage.getData()[14] & 0xFF;
            }

            // The record flags are in byte 13, so the telegram needs at least 14 data bytes.
            int settingsBlock = argMessage.getData()[13] & 0xFF;
            byte[] originData = argMessage.getData();
            // Channel 3 also switches the device to the two-channel, send-as-3 form. Both 3 and 0
            // end up as channel 1, that is index 0 after the subtraction below, and codes 1 and 2
            // give indexes 0 and 1.
            if (channel == 3) {
                secondChannel = true;
                send3ForChannel = true;
                channel = 1;
            } else if (channel == 0) {
                secondChannel = false;
                channel = 1;
            }

            // Bit 1 marks a toggle sensor and bit 2 a scene sensor; when both are set, the scene
            // reading wins.
            boolean isToggle = ByteUtils.testBit(settingsBlock, 1);
            boolean isScene = ByteUtils.testBit(settingsBlock, 2);


            // For rocker profiles, bits 5 and 6 pick one of four types within each mode: scene
            // gives 6 to 9, toggle gives 2 to 5, and plain mode gives 0 or 1 from bit 5 alone. For
            // example, toggle with bit 5 set and bit 6 clear gives type 3, which sendConfiguration
            // encodes back as bits 1 and 5.
            if ((argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02")) || (argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02"))) {
                Sensor s = new Sensor(argEnOceanID, argProfile);
                boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);// AI/BI
                boolean tempButton = ByteUtils.testBit(settingsBlock, 6);// AO/BO
                if (isScene) {
                    if (tempChannel == true && tempButton == false) {
                        s.setSensorType(7);
                    } else if (tempChannel == true && tempButton == true) {
                        s.setSensorType(6);
                    } else if (tempChannel == false && tempButton == false) {
                        s.setSensorType(9);
                    } else if (tempChannel == false && tempButton == true) {
                        s.setSensorType(8);
                    }
                } else if (isToggle) {
                    if (tempChannel == true && tempButton == false) {
                        s.setSensorType(3);
                    } else if (tempChannel == true && tempButton == true) {
                        s.setSensorType(2);
                    } else if (tempChannel == false && tempButton == false) {
                        s.setSensorType(5);
                    } else if (tempChannel == false && tempButton == true) {
                        s.setSensorType(4);
                    }
                } else {
                    if (tempChannel == false) {
                        s.setSensorType(0);
                    } else {
                        s.setSensorType(1);
                    }
                }
                // Channels 1 and 2 become list indexes 0 and 1, and anything not above 0 goes to
                // index 0.
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.equals("F6-04-01")) {
                // Bit 3 chooses type 1 for this profile; the same bit is what sendConfiguration
                // sends for type 1.
                boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
                Sensor s = new Sensor(argEnOceanID, argProfile);
                if (tempTypeB) {
                    s.setSensorType(1);
                } else {
                    s.setSensorType(0);
                }
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.equals("F6-10-00")) {
                Sensor s = new Sensor(argEnOceanID, argProfile);
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.equals("D5-00-01")) {
                // The toggle bit alone gives type 1; otherwise the sensor keeps whatever type the
                // Sensor constructor gave it.
                Sensor s = new Sensor(argEnOceanID, argProfile);
                if (isToggle) {
                    s.setSensorType(1);
                }
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.startsWith("A5-07")) {
                // Any A5-07 profile uses bit 3 as its type bit, as F6-04-01 does.
                boolean tempOccType = ByteUtils.testBit(settingsBlock, 3);
                Sensor s = new Sensor(argEnOceanID, argProfile);
                if (tempOccType) {
                    s.setSensorType(1);
                }
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.equals("D2-29-06") || argProfile.equals("D2-29-07") || argProfile.equals("D2-29-0E")) {

                // Here bit 0 set gives type 0, the inverse of the usual order; sendConfiguration's
                // encoding (type 0 sets bit 0) keeps the round trip consistent.
                boolean status = ByteUtils.testBit(settingsBlock, 0);
                Sensor s = new Sensor(argEnOceanID, argProfile);
                if (status) {
                    s.setSensorType(0);
                } else {
                    s.setSensorType(1);
                }
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else {
                // Other profiles are stored with the Sensor constructor's default type.
                if (channel <= 0) {
                    addSensor(new Sensor(argEnOceanID, argProfile), 0);
                } else {
                    addSensor(new Sensor(argEnOceanID, argProfile), channel - 1);
                }
            }
        }
        // Refreshes only after the end marker has been seen in this session and while the page is
        // shown. addSensor refreshes on its own whenever the page is shown.
        if (configReceived && visible) {
            AirConfig.refreshPage();
        }
    }

    /**
     * getSensorsByChannel(int argChannel)
     *
     * @param argChannel
     * @return Vector<Sensor>
     */
    public final Vector<Sensor> getSensorsByChannel(int argChannel) {
        // Returns a new vector but the same Sensor objects, in stored order. That order gives the
        // slot numbers sendConfiguration sends.
        Vector<Sensor> argVec = new Vector<>();
        for (int i = 0; i < learnedDevices.size(); i++) {
            if (learnedDevices.get(i).getChannel() == argChannel) {
                argVec.add(learnedDevices.get(i));
            }
        }
        return argVec;
    }

    /**
     * add a learned Sensor to a channel
     *
     * @param argSensor
     * @param argChannel
     */
    private void addSensor(Sensor argSensor, int argChannel) {
        // There is no check for an existing entry, so a repeated record from the same sensor adds
        // a second one.
        argSensor.setChannel(argChannel);
        learnedDevices.add(argSensor);
        if (visible) {
            AirConfig.refreshPage();
        }
    }

    /**
     * clear all Sensors inside the MultiChannel Actor
     */
    public final void clearSensors() {
        // Clears both channels at once.
        learnedDevices.removeAllElements();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
        // The cast assumes the source is also a MultiPurposeDimmer; any other SensorView throws
        // ClassCastException.
        MultiPurposeDimmer argRelay = (MultiPurposeDimmer) argSmartDevice;
        if (argRelay.version != 0) {
            if (version != argRelay.version) {
                // JOptionPane.NO_OPTION is 1, so only an explicit "No" cancels the copy; closing
                // the dialog returns -1 and the copy goes ahead.
                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1) {
                    return;
                }
            }
        }
        // The source's version is copied too, so a second copy from the same source asks no
        // question.
        version = argRelay.version;
        key1 = argRelay.key1;
        key2 = argRelay.key2;
        key3 = argRelay.key3;
        application = argRelay.application;
        selectedChannel = argRelay.selectedChannel;
        channelCombined = argRelay.channelCombined;
        secondChannel = argRelay.secondChannel;
        selectedChannel = argRelay.selectedChannel;
        repeater = argRelay.repeater;
        // The array fields are assigned by reference, so afterwards this device and the source
        // share each array, and a write through either one is seen by both.
        occ_off_timer1 = argRelay.occ_off_timer1;
        occ_off_timer2 = argRelay.occ_off_timer2;
        occ_off_timer3 = argRelay.occ_off_timer3;
        ws_off_timer = argRelay.ws_off_timer;
        kc_off_timer = argRelay.kc_off_timer;
        bidirectional = argRelay.bidirectional;
        occ_auto_on = argRelay.occ_auto_on;
        occ_auto_on_override = argRelay.occ_auto_on_override;
        reverseLogic = argRelay.reverseLogic;
        zeroCrossingActive = argRelay.zeroCrossingActive;
        h_heating = argRelay.h_heating;
        h_cooling = argRelay.h_cooling;
        h_onAfterPowerFailure = argRelay.h_onAfterPowerFailure;
        h_maxSP = argRelay.h_maxSP;
        h_minSP = argRelay.h_minSP;
        h_comfortSP = argRelay.h_comfortSP;
        h_freezeProtectionSP = argRelay.h_freezeProtectionSP;
        h_UnOccSPHeat = argRelay.h_UnOccSPHeat;
        h_UnOccSPCool = argRelay.h_UnOccSPCool;
        h_WindowOpenHeat = argRelay.h_WindowOpenHeat;
        h_WindowOpenCool = argRelay.h_WindowOpenCool;
        r_doublePush = argRelay.r_doublePush;
        r_DawnControl = argRelay.r_DawnControl;
        r_powerFail = argRelay.r_powerFail;
        r_LuxDivider = argRelay.r_LuxDivider;
        r_dp_timer = argRelay.r_dp_timer;
        r_dp_add_time = argRelay.r_dp_add_time;
        r_dc_on_lux = argRelay.r_dc_on_lux;
        r_dc_on_timer = argRelay.r_dc_on_timer;
        r_dc_off_lux = argRelay.r_dc_off_lux;
        r_dc_off_timer = argRelay.r_dc_off_timer;
        d_doublePush = argRelay.d_doublePush;
        d_PIRactive = argRelay.d_PIRactive;
        d_LUXactive = argRelay.d_LUXactive;
        d_unocc_value1 = argRelay.d_unocc_value1;
        d_unocc_value2 = argRelay.d_unocc_value2;
        d_unocc_value3 = argRelay.d_unocc_value3;
        d_DawnControl = argRelay.d_DawnControl;
        d_IgnoreDim = argRelay.d_IgnoreDim;
        d_powerFail = argRelay.d_powerFail;
        d_dp_timer = argRelay.d_dp_timer;
        d_dp_add_time = argRelay.d_dp_add_time;
        d_dc_on_lux = argRelay.d_dc_on_lux;
        d_dc_on_timer = argRelay.d_dc_on_timer;
        d_dc_off_lux = argRelay.d_dc_off_lux;
        d_dc_off_timer = argRelay.d_dc_off_timer;
        d_ramping = argRelay.d_ramping;
        d_light_on = argRelay.d_light_on;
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
        d_1C_value = argRelay.d_1C_value;
        d_2C_value = argRelay.d_2C_value;
        d_3C_value = argRelay.d_3C_value;
        d_4C_value = argRelay.d_4C_value;
        d_Scenes = argRelay.d_Scenes;
        d_range_min = argRelay.d_range_min;
        d_range_max = argRelay.d_range_max;
        d_LuxDivider = argRelay.d_LuxDivider;
        profileChanged = argRelay.profileChanged;
        // Adding appends the source's Sensor objects to this list. Replacing makes both devices
        // use the source's vector itself.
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
	 * Prepares and sends the full configuration. It optionally merges the shared preset,
	 * recomputes both lux dividers, saves the device as XML, and then either sends through a
	 * worker (if the device is active) or first runs setOrgByte.
	 */
	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN) {

        // When a preset is held in DeviceMessageDispatcher, its settings replace this device's and
        // its sensors are appended, before the dividers are computed from the merged values.
        if(DeviceMessageDispatcher.multiPurposeDimmerPreset != null) {
        	copyFrom(DeviceMessageDispatcher.multiPurposeDimmerPreset, true, true);
          }


        // Collects channel 0's relay and dimmer lux values. The largest of each group decides that
        // channel's divider.
        int[] r_Values = new int[2];

        int[] s_Values = new int[12];

		int ri = 0, dl = 0;

        r_Values[0] = r_dc_on_lux[0];
        r_Values[1] = r_dc_off_lux[0];
        
        s_Values[0] = d_dc_on_lux[0];
        s_Values[1] = d_dc_off_lux[0];
        s_Values[2] = d_s_fromStep1[0];
        s_Values[3] = d_s_fromStep2[0];
        s_Values[4] = d_s_fromStep3[0];
        s_Values[5] = d_s_fromStep4[0];
        s_Values[6] = d_s_fromStep5[0];
        s_Values[7] = d_s_toStep1[0];
        s_Values[8] = d_s_toStep2[0];
        s_Values[9] = d_s_toStep3[0];
        s_Values[10] = d_s_toStep4[0];
        s_Values[11] = d_s_toStep5[0];


        // dl ends as the largest dimmer lux value of the channel, or 0 when all are zero or
        // negative.
        for(int i = 0; i < s_Values.length; i++) {
			if(s_Values[i] > dl) { dl = s_Values[i];	}
        }
        
        // smallest divider (starting at 2) that scales the largest lux value into one byte
        for(int i = 2; i < 256; i++) {
        	// With the default tables, the largest value is 1024: 1024/2 = 512, 1024/3 = 341 and
        	// 1024/4 = 256 all exceed 255, so the divider is 5 (1024/5 = 204). Anything up to 511
        	// gets 2, and a value of 65280 or more finds no divider and keeps the old one.
        	if(dl / i <= 255) { d_LuxDivider[0] = i; break; }
        }



        // The relay divider is chosen the same way from only the on and off lux values.
        for(int i = 0; i < r_Values.length; i++) {
			if(r_Values[i] > ri) { ri = r_Values[i];	}
        }
        
        for(int i = 2; i < 256; i++) {
        	if(ri / i <= 255) { r_LuxDivider[0] = i; break; }
        }
        
        
        
        // The same two computations are repeated for channel index 1 with fresh arrays and reset
        // maxima.
        s_Values = new int[12];

        s_Values[0] = d_dc_on_lux[1];
        s_Values[1] = d_dc_off_lux[1];
        s_Values[2] = d_s_fromStep1[1];
        s_Values[3] = d_s_fromStep2[1];
        s_Values[4] = d_s_fromStep3[1];
        s_Values[5] = d_s_fromStep4[1];
        s_Values[6] = d_s_fromStep5[1];
        s_Values[7] = d_s_toStep1[1];
        s_Values[8] = d_s_toStep2[1];
        s_Values[9] = d_s_toStep3[1];
        s_Values[10] = d_s_toStep4[1];
        s_Values[11] = d_s_toStep5[1];

        r_Values = new int[2];

        r_Values[0] = r_dc_on_lux[1];
        r_Values[1] = r_dc_off_lux[1];

		ri = 0;
		dl = 0;

        for(int i = 0; i < s_Values.length; i++) {
			if(s_Values[i] > dl) { dl = s_Values[i];	}
        }
        
        for(int i = 2; i < 256; i++) {
        	if(dl / i <= 255) { d_LuxDivider[1] = i; break; }
        }



        for(int i = 0; i < r_Values.length; i++) {
			if(r_Values[i] > ri) { ri = r_Values[i];	}
        }
        
        for(int i = 2; i < 256; i++) {
        	if(ri / i <= 255) { r_LuxDivider[1] = i; break; }
        }


	   if(AppSettings.projectPath != null) {
		  XmlFiles.writeToFolder(this, AppSettings.projectPath+"/MPDimmer", "0x"+getIdString()+".xml");
	   }

       // Status 0 marks a send in progress until the worker sets 1 or 2.
       configurationStatus = 0;
       // An inactive device first gets the key telegram, and that worker calls
       // sendConfiguration(false) once the device answers. With argSkipSetToLRN true, an inactive
       // device just gets status 2, which keeps a retry from starting another key exchange.
       if(!active && !argSkipSetToLRN) {
           setOrgByte(0xFF);
           return;
       } else if(!active) {
           configurationStatus = 2;
           return;
       }


       // Both counters start from zero for this send, so acknowledgements counted before now are
       // discarded.
       lastFirmwareCode = 0;
       ackCount = 0;




        final SwingWorker<Void, Integer> task;
        task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {

                // One 15-byte buffer is reused for every learn record and for the end marker, with
                // each field overwritten before it is sent.
                byte[] lrnMSG = new byte[15];
                byte[] cfgMSG;

                int[] channelSnd;
                int tempInt;

                // Older layout: first one general telegram per channel code, then one application
                // telegram per channel code, then the learn records.
                if(!has3Steps) {
                    // Element r of channelSnd pairs channel code channelSnd[r] with array index r,
                    // so for {1, 2} index 0 goes out as code 1 and index 1 as code 2.
                    if(channelCombined) {
                        channelSnd = new int[] { 0 };
                    } else if(secondChannel) {
                        channelSnd = new int[] { 1, 2 };
                    } else if(send3ForChannel) {
                        channelSnd = new int[] { 3 };
                    } else {
                        channelSnd = new int[] { 1 };
                    }

                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;

                        // 29 bytes carry the 16-bit override at 24–25 and the keys at 26–28; 27
                        // bytes put the keys at 24–26.
                        if(newDimmerType) {
                            cfgMSG = new byte[29];
                        } else {
                            cfgMSG = new byte[27];
                        }

                        // Byte 4 is 0x01 for settings, and byte 5 is 0x00 for the general block,
                        // the same block type that applyConfigMessage decodes in its case 0.
                        cfgMSG[0] = 0x02;
                        cfgMSG[1] = 0x31;
                        cfgMSG[2] = 0x00;
                        cfgMSG[3] = 0x29;
                        cfgMSG[4] = 0x01;
                        cfgMSG[5] = 0x00;
                        cfgMSG[6] = (byte) channelSnd[r];


                        // The bit assignments mirror the decoder: auto-on in bit 0, repeater in
                        // bits 1–2, bidirectional in bit 3, reverse logic in bit 4 and zero
                        // crossing in bit 5.
                        if(occ_auto_on[r]) { tempInt = ByteUtils.setBit(tempInt, 0); }
                        switch(repeater) {
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 2);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            default:
                                break;
                        }

                        if(bidirectional[r]) { tempInt = ByteUtils.setBit(tempInt, 3); }
                        if(reverseLogic[r]) { tempInt = ByteUtils.setBit(tempInt, 4); }

                        if(zeroCrossingActive[r]) { tempInt = ByteUtils.setBit(tempInt, 5); }

                        if(newDimmerType) {
                            cfgMSG[24] = ByteUtils.shortToBytes(occ_auto_on_override[r])[0];
                            cfgMSG[25] = ByteUtils.shortToBytes(occ_auto_on_override[r])[1];
                        } else {
                            // Only 15, 30 and 60 have a two-bit encoding; any other override sends
                            // neither bit.
                            switch(occ_auto_on_override[r]) {
                                case 0x0F:
                                    tempInt = ByteUtils.setBit(tempInt, 7);
                                    break;
                                case 0x1E:
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                case 0x3C:
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    tempInt = ByteUtils.setBit(tempInt, 7);
                                    break;
                                default:
                                    break;
                            }
                        }


                        cfgMSG[7] = (byte) tempInt;
                        cfgMSG[8] = 0x00;
                        cfgMSG[9] = 0x00;
                        // Each 16-bit timer goes out as the two bytes from ByteUtils.shortToBytes
                        // at the byte positions the decoder reads with extractIntBits, here bytes
                        // 10–11.
                        cfgMSG[10] = ByteUtils.shortToBytes(occ_off_timer1[r])[0];
                        cfgMSG[11] = ByteUtils.shortToBytes(occ_off_timer1[r])[1];
                        cfgMSG[12] = 0x00;
                        cfgMSG[13] = 0x00;
                        cfgMSG[14] = ByteUtils.shortToBytes(ws_off_timer[r])[0];
                        cfgMSG[15] = ByteUtils.shortToBytes(ws_off_timer[r])[1];
                        cfgMSG[16] = 0x00;
                        cfgMSG[17] = 0x00;
                        cfgMSG[18] = ByteUtils.shortToBytes(kc_off_timer[r])[0];
                        cfgMSG[19] = ByteUtils.shortToBytes(kc_off_timer[r])[1];
                        cfgMSG[20] = 0x00;
                        cfgMSG[21] = 0x00;
                        cfgMSG[22] = 0x00;
                        cfgMSG[23] = 0x00;
                        if(newDimmerType) {
                            cfgMSG[26] = (byte) key3;
                            cfgMSG[27] = (byte) key2;
                            cfgMSG[28] = (byte) key1;
                        } else {
                            cfgMSG[24] = (byte) key3;
                            cfgMSG[25] = (byte) key2;
                            cfgMSG[26] = (byte) key1;
                        }
                        // Turns the channel code into the channel number shown in the progress
                        // text: codes 0, 1 and 3 show 1, code 2 shows 2, and codes 4 and 5 show 3
                        // and 4.
                        tempInt = 0x00;
                        switch(channelSnd[r]) {
                            case 1:
                            case 0:
                            case 3:
                                tempInt = 1;
                                break;
                            case 2:
                                tempInt = 2;
                                break;
                            case 4:
                                tempInt = 3;
                                break;
                            case 5:
                                tempInt = 4;
                                break;
                            default:
                                break;
                        }

                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text8") + tempInt);
                        firePropertyChange("progress", null, 1);
                        // Every sent telegram raises lastFirmwareCode; the completion check later
                        // expects just as many acknowledgements.
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        // Sends are spaced 1.5 seconds apart after general telegrams and 1 second
                        // after application telegrams.
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) { e.printStackTrace(); }
                    }

                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;
                        cfgMSG = null;

                        // Builds the block for the current application. A value outside 1 to 3
                        // leaves cfgMSG null.
                        switch(application) {

                            // The heater block sets channel byte 6 to 0x01 whatever channelSnd
                            // holds.
                            case 1:
                                cfgMSG = new byte[16];
                                cfgMSG[0] = 0x02;
                                cfgMSG[1] = 0x31;
                                cfgMSG[2] = 0x00;
                                cfgMSG[3] = 0x29;
                                cfgMSG[4] = 0x01;
                                cfgMSG[5] = 0x01;
                                cfgMSG[6] = 0x01;


                                if(h_heating) { tempInt = ByteUtils.setBit(tempInt, 0); }
                                if(h_cooling) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                if(h_onAfterPowerFailure) { tempInt = ByteUtils.setBit(tempInt, 2); }

                                cfgMSG[7] = (byte) tempInt;

                                // Each setpoint is divided by the decode factor and truncated; the
                                // default maximum of 30.0 becomes 191, which the decoder masks
                                // back to 191 although the signed byte is -65.
                                cfgMSG[8] = (byte) (h_maxSP / 0.1568627450980392);
                                cfgMSG[9] = (byte) (h_minSP / 0.1568627450980392);
                                cfgMSG[10] = (byte) (h_comfortSP / 0.1568627450980392);
                                cfgMSG[11] = (byte) (h_freezeProtectionSP / 0.1568627450980392);
                                cfgMSG[12] = (byte) (h_UnOccSPHeat / 0.1568627450980392);
                                cfgMSG[13] = (byte) (h_UnOccSPCool / 0.1568627450980392);
                                cfgMSG[14] = (byte) (h_WindowOpenHeat / 0.1568627450980392);
                                cfgMSG[15] = (byte) (h_WindowOpenCool / 0.1568627450980392);
                                break;

                            case 2:
                                cfgMSG = new byte[15];
                                cfgMSG[0] = 0x02;
                                cfgMSG[1] = 0x31;
                                cfgMSG[2] = 0x00;
                                cfgMSG[3] = 0x29;
                                cfgMSG[4] = 0x01;
                                cfgMSG[5] = 0x02;
                                cfgMSG[6] = (byte) channelSnd[r];

                                if(r_doublePush[r]) { tempInt = ByteUtils.setBit(tempInt, 0); }
                                if(r_DawnControl[r]) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                // profileChanged is sent only for hardware with power reading; on
                                // other firmware the bit stays clear even if the flag is set.
                                if(hasPowerReading && profileChanged) { tempInt = ByteUtils.setBit(tempInt, 2); }

                                switch (r_powerFail[r]) {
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
                                cfgMSG[7] = (byte) tempInt;

                                cfgMSG[8] = (byte) r_dp_timer[r];
                                cfgMSG[9] = (byte) r_dp_add_time[r];
                                // Lux values go out divided by the divider computed earlier, and
                                // the divider itself is sent in byte 14 so the reader can multiply
                                // back.
                                cfgMSG[10] = (byte) (r_dc_on_lux[r] / r_LuxDivider[r]);
                                cfgMSG[11] = (byte) r_dc_on_timer[r];
                                cfgMSG[12] = (byte) (r_dc_off_lux[r] / r_LuxDivider[r]);
                                cfgMSG[13] = (byte) r_dc_off_timer[r];
                                cfgMSG[14] = (byte) r_LuxDivider[r];
                                break;

                            case 3:
                                try {
                                    // The older dimmer block is 55 bytes, indexes 0 to 54,
                                    // matching what applyConfigMessage reads.
                                    cfgMSG = new byte[55];
                                    cfgMSG[0] = 0x02;
                                    cfgMSG[1] = 0x31;
                                    cfgMSG[2] = 0x00;
                                    cfgMSG[3] = 0x29;
                                    cfgMSG[4] = 0x01;
                                    cfgMSG[5] = 0x03;
                                    cfgMSG[6] = (byte) channelSnd[r];

                                    if(d_doublePush[r]) { tempInt = ByteUtils.setBit(tempInt, 0); }
                                    if(d_DawnControl[r]) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                    // The single PIR and lux flags are sent for every channel
                                    // code.
                                    if(d_PIRactive) { tempInt = ByteUtils.setBit(tempInt, 2); }
                                    if(d_LUXactive) { tempInt = ByteUtils.setBit(tempInt, 3); }

                                    switch (d_powerFail[r]) {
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
                                    if(d_IgnoreDim[r]) { tempInt = ByteUtils.setBit(tempInt, 6); }
                                    if(hasPowerReading && profileChanged) { tempInt = ByteUtils.setBit(tempInt, 7); }
                                    cfgMSG[7] = (byte) tempInt;

                                    cfgMSG[8] = (byte) d_dp_timer[r];
                                    cfgMSG[9] = (byte) d_dp_add_time[r];
                                    cfgMSG[10] = (byte) (d_dc_on_lux[r] / d_LuxDivider[r]);
                                    cfgMSG[11] = (byte) d_dc_on_timer[r];
                                    cfgMSG[12] = (byte) (d_dc_off_lux[r] / d_LuxDivider[r]);
                                    cfgMSG[13] = (byte) d_dc_off_timer[r];
                                    cfgMSG[14] = (byte) d_range_min[r];
                                    cfgMSG[15] = (byte) d_range_max[r];

                                    // These three values are cast to byte directly; only their low
                                    // 8 bits are sent.
                                    cfgMSG[16] = (byte) d_ramping[r];
                                    cfgMSG[17] = (byte) d_light_on[r];
                                    cfgMSG[18] = (byte) d_unocc_value1[r];

                                    tempInt = 0;

                                    // Encodes the send-delay value in bits 5 to 7. Value 5, and
                                    // any value not listed here, leaves the bits clear, and the
                                    // decoder maps that back to 5.
                                    switch(d_unOccSendDelay) {
                                        case -1:
                                            tempInt = ByteUtils.setBit(tempInt, 5);
                                            tempInt = ByteUtils.setBit(tempInt, 6);
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        case 15:
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        case 30:
                                            tempInt = ByteUtils.setBit(tempInt, 6);
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        default:
                                            break;
                                    }

                                    cfgMSG[19] = (byte) tempInt;


                                    // Band limits are scaled like the lux thresholds; with divider
                                    // 5, a band 800–1024 goes out as 160–204.
                                    cfgMSG[20] = (byte) (d_s_fromStep1[r] / d_LuxDivider[r]);
                                    cfgMSG[21] = (byte) (d_s_toStep1[r] / d_LuxDivider[r]);
                                    cfgMSG[22] = (byte) d_s_percentageStep1[r];
                                    cfgMSG[23] = (byte) d_s_rs_upStep1[r];
                                    cfgMSG[24] = (byte) d_s_rs_downStep1[r];
                                    cfgMSG[25] = (byte) d_s_delayStep1[r];

                                    cfgMSG[26] = (byte) (d_s_fromStep2[r] / d_LuxDivider[r]);
                                    cfgMSG[27] = (byte) (d_s_toStep2[r] / d_LuxDivider[r]);
                                    cfgMSG[28] = (byte) d_s_percentageStep2[r];
                                    cfgMSG[29] = (byte) d_s_rs_upStep2[r];
                                    cfgMSG[30] = (byte) d_s_rs_downStep2[r];
                                    cfgMSG[31] = (byte) d_s_delayStep2[r];

                                    cfgMSG[32] = (byte) (d_s_fromStep3[r] / d_LuxDivider[r]);
                                    cfgMSG[33] = (byte) (d_s_toStep3[r] / d_LuxDivider[r]);
                                    cfgMSG[34] = (byte) d_s_percentageStep3[r];
                                    cfgMSG[35] = (byte) d_s_rs_upStep3[r];
                                    cfgMSG[36] = (byte) d_s_rs_downStep3[r];
                                    cfgMSG[37] = (byte) d_s_delayStep3[r];

                                    cfgMSG[38] = (byte) (d_s_fromStep4[r] / d_LuxDivider[r]);
                                    cfgMSG[39] = (byte) (d_s_toStep4[r] / d_LuxDivider[r]);
                                    cfgMSG[40] = (byte) d_s_percentageStep4[r];
                                    cfgMSG[41] = (byte) d_s_rs_upStep4[r];
                                    cfgMSG[42] = (byte) d_s_rs_downStep4[r];
                                    cfgMSG[43] = (byte) d_s_delayStep4[r];

                                    cfgMSG[44] = (byte) (d_s_fromStep5[r] / d_LuxDivider[r]);
                                    cfgMSG[45] = (byte) (d_s_toStep5[r] / d_LuxDivider[r]);
                                    cfgMSG[46] = (byte) d_s_percentageStep5[r];
                                    cfgMSG[47] = (byte) d_s_rs_upStep5[r];
                                    cfgMSG[48] = (byte) d_s_rs_downStep5[r];
                                    cfgMSG[49] = (byte) d_s_delayStep5[r];

                                    // A channel with scenes off sends 0xFF in all four scene
                                    // bytes, which the decoder recognises through byte 50.
                                    if(d_Scenes[r]) {
                                        cfgMSG[50] = (byte) d_1C_value[r];
                                        cfgMSG[51] = (byte) d_2C_value[r];
                                        cfgMSG[52] = (byte) d_3C_value[r];
                                        cfgMSG[53] = (byte) d_4C_value[r];
                                    } else {
                                        cfgMSG[50] = (byte) 0xFF;
                                        cfgMSG[51] = (byte) 0xFF;
                                        cfgMSG[52] = (byte) 0xFF;
                                        cfgMSG[53] = (byte) 0xFF;
                                    }

                                    cfgMSG[54] = (byte) d_LuxDivider[r];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }

                        tempInt = 0x00;
                        switch(channelSnd[r]) {
                            case 1:
                            case 0:
                            case 3:
                                tempInt = 1;
                                break;
                            case 2:
                                tempInt = 2;
                                break;
                            case 4:
                                tempInt = 3;
                                break;
                            case 5:
                                tempInt = 4;
                                break;
                            default:
                                break;
                        }

                        // The application name in the progress text comes from a language key
                        // built from application − 1.
                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text9") + language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application." + (application - 1)) + language.getProperty("MES_MPDimmer.SendConfig.Text10") + tempInt);
                        firePropertyChange("progress", null, 1);
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) { e.printStackTrace(); }
                    }

                } else {
                    // 3-step layout: the same three phases, with a fixed 23-byte general telegram
                    // and a 57-byte dimmer block.
                    if(channelCombined) {
                        channelSnd = new int[] { 0 };
                    } else if(secondChannel) {
                        channelSnd = new int[] { 1, 2 };
                    } else if(send3ForChannel) {
                        channelSnd = new int[] { 3 };
                    } else {
                        channelSnd = new int[] { 1 };
                    }

                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;
                        // Layout: settings byte 7; occupancy timers 1–3 at bytes 8–13; window
                        // timer at 14–15; key-card timer at 16–17; override at 18–19; keys at
                        // 20–22.
                        cfgMSG = new byte[23];
                        cfgMSG[0] = 0x02;
                        cfgMSG[1] = 0x31;
                        cfgMSG[2] = 0x00;
                        cfgMSG[3] = 0x29;
                        cfgMSG[4] = 0x01;
                        cfgMSG[5] = 0x00;
                        cfgMSG[6] = (byte) channelSnd[r];


                        if(occ_auto_on[r]) { tempInt = ByteUtils.setBit(0, 0); }
                        switch(repeater) {
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 2);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            default:
                                break;
                        }

                        if(bidirectional[r]) { tempInt = ByteUtils.setBit(tempInt, 3); }
                        if(reverseLogic[r]) { tempInt = ByteUtils.setBit(tempInt, 4); }

                        if(zeroCrossingActive[r]) { tempInt = ByteUtils.setBit(tempInt, 5); }

                        cfgMSG[7] = (byte) tempInt;
                        cfgMSG[8] = ByteUtils.shortToBytes(occ_off_timer1[r])[0];
                        cfgMSG[9] = ByteUtils.shortToBytes(occ_off_timer1[r])[1];
                        cfgMSG[10] = ByteUtils.shortToBytes(occ_off_timer2[r])[0];
                        cfgMSG[11] = ByteUtils.shortToBytes(occ_off_timer2[r])[1];
                        cfgMSG[12] = ByteUtils.shortToBytes(occ_off_timer3[r])[0];
                        cfgMSG[13] = ByteUtils.shortToBytes(occ_off_timer3[r])[1];
                        cfgMSG[14] = ByteUtils.shortToBytes(ws_off_timer[r])[0];
                        cfgMSG[15] = ByteUtils.shortToBytes(ws_off_timer[r])[1];
                        cfgMSG[16] = ByteUtils.shortToBytes(kc_off_timer[r])[0];
                        cfgMSG[17] = ByteUtils.shortToBytes(kc_off_timer[r])[1];
                        // In this layout the override always goes out as 16 bits.
                        cfgMSG[18] = ByteUtils.shortToBytes(occ_auto_on_override[r])[0];
                        cfgMSG[19] = ByteUtils.shortToBytes(occ_auto_on_override[r])[1];
                        cfgMSG[20] = (byte) key3;
                        cfgMSG[21] = (byte) key2;
                        cfgMSG[22] = (byte) key1;

                        tempInt = 0x00;
                        switch(channelSnd[r]) {
                            case 1:
                            case 0:
                            case 3:
                                tempInt = 1;
                                break;
                            case 2:
                                tempInt = 2;
                                break;
                            case 4:
                                tempInt = 3;
                                break;
                            case 5:
                                tempInt = 4;
                                break;
                            default:
                                break;
                        }

                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text8") + tempInt);
                        firePropertyChange("progress", null, 1);
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        try { Thread.sleep(1500); } catch (InterruptedException e) { e.printStackTrace(); }
                    }

                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;
                        cfgMSG = null;

                        switch(application) {

                            case 1:
                                cfgMSG = new byte[16];
                                cfgMSG[0] = 0x02;
                                cfgMSG[1] = 0x31;
                                cfgMSG[2] = 0x00;
                                cfgMSG[3] = 0x29;
                                cfgMSG[4] = 0x01;
                                cfgMSG[5] = 0x01;
                                cfgMSG[6] = 0x01;


                                if(h_heating) { tempInt = ByteUtils.setBit(tempInt, 0); }
                                if(h_cooling) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                if(h_onAfterPowerFailure) { tempInt = ByteUtils.setBit(tempInt, 2); }

                                cfgMSG[7] = (byte) tempInt;

                                cfgMSG[8] = (byte) (h_maxSP / 0.1568627450980392);
                                cfgMSG[9] = (byte) (h_minSP / 0.1568627450980392);
                                cfgMSG[10] = (byte) (h_comfortSP / 0.1568627450980392);
                                cfgMSG[11] = (byte) (h_freezeProtectionSP / 0.1568627450980392);
                                cfgMSG[12] = (byte) (h_UnOccSPHeat / 0.1568627450980392);
                                cfgMSG[13] = (byte) (h_UnOccSPCool / 0.1568627450980392);
                                cfgMSG[14] = (byte) (h_WindowOpenHeat / 0.1568627450980392);
                                cfgMSG[15] = (byte) (h_WindowOpenCool / 0.1568627450980392);
                                break;

                            case 2:
                                cfgMSG = new byte[15];
                                cfgMSG[0] = 0x02;
                                cfgMSG[1] = 0x31;
                                cfgMSG[2] = 0x00;
                                cfgMSG[3] = 0x29;
                                cfgMSG[4] = 0x01;
                                cfgMSG[5] = 0x02;
                                cfgMSG[6] = (byte) channelSnd[r];

                                if(r_doublePush[r]) { tempInt = ByteUtils.setBit(tempInt, 0); }
                                if(r_DawnControl[r]) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                if(hasPowerReading && profileChanged) { tempInt = ByteUtils.setBit(tempInt, 2); }

                                switch (r_powerFail[r]) {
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
                                cfgMSG[7] = (byte) tempInt;

                                cfgMSG[8] = (byte) r_dp_timer[r];
                                cfgMSG[9] = (byte) r_dp_add_time[r];
                                cfgMSG[10] = (byte) (r_dc_on_lux[r] / r_LuxDivider[r]);
                                cfgMSG[11] = (byte) r_dc_on_timer[r];
                                cfgMSG[12] = (byte) (r_dc_off_lux[r] / r_LuxDivider[r]);
                                cfgMSG[13] = (byte) r_dc_off_timer[r];
                                cfgMSG[14] = (byte) r_LuxDivider[r];
                                break;

                            case 3:
                                try {
                                    // 57 bytes: the older 55-byte block plus unoccupied values 2
                                    // and 3 at bytes 55 and 56.
                                    cfgMSG = new byte[57];
                                    cfgMSG[0] = 0x02;
                                    cfgMSG[1] = 0x31;
                                    cfgMSG[2] = 0x00;
                                    cfgMSG[3] = 0x29;
                                    cfgMSG[4] = 0x01;
                                    cfgMSG[5] = 0x03;
                                    cfgMSG[6] = (byte) channelSnd[r];

                                    if(d_doublePush[r]) { tempInt = ByteUtils.setBit(0, 0); }
                                    if(d_DawnControl[r]) { tempInt = ByteUtils.setBit(tempInt, 1); }
                                    if(d_PIRactive) { tempInt = ByteUtils.setBit(tempInt, 2); }
                                    if(d_LUXactive) { tempInt = ByteUtils.setBit(tempInt, 3); }

                                    switch (d_powerFail[r]) {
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
                                    if(d_IgnoreDim[r]) { tempInt = ByteUtils.setBit(tempInt, 6); }
                                    if(hasPowerReading && profileChanged) { tempInt = ByteUtils.setBit(tempInt, 7); }
                                    cfgMSG[7] = (byte) tempInt;

                                    cfgMSG[8] = (byte) d_dp_timer[r];
                                    cfgMSG[9] = (byte) d_dp_add_time[r];
                                    cfgMSG[10] = (byte) (d_dc_on_lux[r] / d_LuxDivider[r]);
                                    cfgMSG[11] = (byte) d_dc_on_timer[r];
                                    cfgMSG[12] = (byte) (d_dc_off_lux[r] / d_LuxDivider[r]);
                                    cfgMSG[13] = (byte) d_dc_off_timer[r];
                                    cfgMSG[14] = (byte) d_range_min[r];
                                    cfgMSG[15] = (byte) d_range_max[r];

                                    cfgMSG[16] = (byte) d_ramping[r];
                                    cfgMSG[17] = (byte) d_light_on[r];
                                    cfgMSG[18] = (byte) d_unocc_value1[r];

                                    tempInt = 0;

                                    // 0x0F and 0x1E are 15 and 30, the same encoding as the older
                                    // block.
                                    switch(d_unOccSendDelay) {
                                        case -1:
                                            tempInt = ByteUtils.setBit(tempInt, 5);
                                            tempInt = ByteUtils.setBit(tempInt, 6);
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        case 0x0F:
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        case 0x1E:
                                            tempInt = ByteUtils.setBit(tempInt, 6);
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        default:
                                            break;
                                    }

                                    cfgMSG[19] = (byte) tempInt;


                                    cfgMSG[20] = (byte) (d_s_fromStep1[r] / d_LuxDivider[r]);
                                    cfgMSG[21] = (byte) (d_s_toStep1[r] / d_LuxDivider[r]);
                                    cfgMSG[22] = (byte) d_s_percentageStep1[r];
                                    cfgMSG[23] = (byte) d_s_rs_upStep1[r];
                                    cfgMSG[24] = (byte) d_s_rs_downStep1[r];
                                    cfgMSG[25] = (byte) d_s_delayStep1[r];

                                    cfgMSG[26] = (byte) (d_s_fromStep2[r] / d_LuxDivider[r]);
                                    cfgMSG[27] = (byte) (d_s_toStep2[r] / d_LuxDivider[r]);
                                    cfgMSG[28] = (byte) d_s_percentageStep2[r];
                                    cfgMSG[29] = (byte) d_s_rs_upStep2[r];
                                    cfgMSG[30] = (byte) d_s_rs_downStep2[r];
                                    cfgMSG[31] = (byte) d_s_delayStep2[r];

                                    cfgMSG[32] = (byte) (d_s_fromStep3[r] / d_LuxDivider[r]);
                                    cfgMSG[33] = (byte) (d_s_toStep3[r] / d_LuxDivider[r]);
                                    cfgMSG[34] = (byte) d_s_percentageStep3[r];
                                    cfgMSG[35] = (byte) d_s_rs_upStep3[r];
                                    cfgMSG[36] = (byte) d_s_rs_downStep3[r];
                                    cfgMSG[37] = (byte) d_s_delayStep3[r];

                                    cfgMSG[38] = (byte) (d_s_fromStep4[r] / d_LuxDivider[r]);
                                    cfgMSG[39] = (byte) (d_s_toStep4[r] / d_LuxDivider[r]);
                                    cfgMSG[40] = (byte) d_s_percentageStep4[r];
                                    cfgMSG[41] = (byte) d_s_rs_upStep4[r];
                                    cfgMSG[42] = (byte) d_s_rs_downStep4[r];
                                    cfgMSG[43] = (byte) d_s_delayStep4[r];

                                    cfgMSG[44] = (byte) (d_s_fromStep5[r] / d_LuxDivider[r]);
                                    cfgMSG[45] = (byte) (d_s_toStep5[r] / d_LuxDivider[r]);
                                    cfgMSG[46] = (byte) d_s_percentageStep5[r];
                                    cfgMSG[47] = (byte) d_s_rs_upStep5[r];
                                    cfgMSG[48] = (byte) d_s_rs_downStep5[r];
                                    cfgMSG[49] = (byte) d_s_delayStep5[r];

                                    if(d_Scenes[r]) {
                                        cfgMSG[50] = (byte) d_1C_value[r];
                                        cfgMSG[51] = (byte) d_2C_value[r];
                                        cfgMSG[52] = (byte) d_3C_value[r];
                                        cfgMSG[53] = (byte) d_4C_value[r];
                                    } else {
                                        cfgMSG[50] = (byte) 0xFF;
                                        cfgMSG[51] = (byte) 0xFF;
                                        cfgMSG[52] = (byte) 0xFF;
                                        cfgMSG[53] = (byte) 0xFF;
                                    }

                                    cfgMSG[54] = (byte) d_LuxDivider[r];
                                    cfgMSG[55] = (byte) d_unocc_value2[r];
                                    cfgMSG[56] = (byte) d_unocc_value3[r];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }

                        tempInt = 0x00;
                        switch(channelSnd[r]) {
                            case 1:
                            case 0:
                            case 3:
                                tempInt = 1;
                                break;
                            case 2:
                                tempInt = 2;
                                break;
                            case 4:
                                tempInt = 3;
                                break;
                            case 5:
                                tempInt = 4;
                                break;
                            default:
                                break;
                        }

                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text9") + language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application." + (application - 1)) + language.getProperty("MES_MPDimmer.SendConfig.Text10") + tempInt);
                        firePropertyChange("progress", null, 1);
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) { e.printStackTrace(); }
                    }
                }



                // Waits for the device before sending learn records, longer the more sensor
                // records it reported. For example, 25 records give 25·300 = 7500 ms plus
                // (25−20)·200 = 1000 ms.
                if(amountIncomingSensors > 0) {
                    try { Thread.sleep(amountIncomingSensors * 300); } catch (InterruptedException ignored) { }
                }
                if(amountIncomingSensors >= 20) {
                    try { Thread.sleep((amountIncomingSensors - 20) * 200); } catch (InterruptedException ignored) { }
                }
                // Counts only learn records actually sent; it sets the final wait below.
                int sentSensors = 0;
                // Sends the key telegram again. This uncounted telegram opens its own dialog, and
                // because the device is active its worker goes on to send command 0. The
                // 2.5-second pause that follows separates it from the learn records.
                setOrgByte(0);
                try { Thread.sleep(2500); } catch (InterruptedException ignored) { }

            	// Learn-record header: byte 4 is 0x03. Bytes 5 to 7 hold the profile, bytes 8 to
            	// 11 the sensor ID, byte 12 the slot, byte 13 the flags and byte 14 the channel
            	// code.
            	lrnMSG[0] = 0x02;
            	lrnMSG[1] = 0x31;
            	lrnMSG[2] = 0x00;
            	lrnMSG[3] = 0x29;
            	lrnMSG[4] = 0x03;

                int i = 0;
                boolean send;
                Vector<Sensor> tempVec;

                // Runs exactly once, for list index 0.
                for(i = 0; i <= 0; i++) {
                	// The channel code for index-0 records is 1, or 0 when combined, or 3 when
                	// sending as code 3; the last test wins.
                	int  channel = 1;
                	if(channelCombined) {
                    	channel = 0;                		
                	}
                	
                    if(send3ForChannel) {
                    	channel = 3;
                    }


                    tempVec = getSensorsByChannel(i);

                    for(int x = 0; x < tempVec.size(); x++) {
                        tempInt = 0; // byte for the learned sensors
                        send = true;
                        // Records with profile 4BS are not sent, but they keep their position, so
                        // the slot numbers of later records leave a gap.
                        if(tempVec.get(x).getProfile().equals("4BS")) {
                        	send = false;
                        } else {
                            // The flag byte mirrors receiveTelegram's type decoding for each
                            // profile family, so a sensor read back can be sent back the same way.
                            if(tempVec.get(x).getProfile().startsWith("A5-02")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 1:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        break;
                                    default:
                                        break;
                                }
                            } else if(tempVec.get(x).getProfile().startsWith("F6-02") || tempVec.get(x).getProfile().startsWith("F6-03")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 1:
                                        tempInt = ByteUtils.setBit(0, 5);
                                        break;
                                    case 2:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                        break;
                                    case 3:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                        break;
                                    case 4:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                        break;
                                    case 5:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        break;
                                    case 6:
                                        tempInt = ByteUtils.setBit(0, 2);
                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                        break;
                                    case 7:
                                        tempInt = ByteUtils.setBit(0, 2);
                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                        break;
                                    case 8:
                                        tempInt = ByteUtils.setBit(0, 2);
                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                        break;
                                    case 9:
                                        tempInt = ByteUtils.setBit(0, 2);
                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                        break;
                                    default:
                                        break;
                                }
                            } else if(tempVec.get(x).getProfile().startsWith("D5-00")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 1:
                                        tempInt = ByteUtils.setBit(0, 1);
                                        break;
                                    default:
                                        break;
                                }
                            } else if(tempVec.get(x).getProfile().startsWith("F6-04")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 0:
                                        tempInt = ByteUtils.clearBit(0, 3);
                                        break;
                                    case 1:
                                        tempInt = ByteUtils.setBit(0, 3);
                                        break;
                                    default:
                                        break;
                                }
                            } else if(tempVec.get(x).getProfile().startsWith("A5-07")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 0:
                                        tempInt = ByteUtils.clearBit(0, 3);
                                        break;
                                    case 1:
                                        tempInt = ByteUtils.setBit(0, 3);
                                        break;
                                    default:
                                        break;
                                }
                            } else if(tempVec.get(x).getProfile().equals("D2-29-06") || tempVec.get(x).getProfile().equals("D2-29-07") || tempVec.get(x).getProfile().equals("D2-29-0E")) {
                                switch(tempVec.get(x).getSensorType()) {
                                    case 0:
                                        tempInt = ByteUtils.setBit(0, 0);
                                        break;
                                    case 1:
                                        tempInt = ByteUtils.clearBit(0, 0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The profile string is read as three hex fields at fixed positions;
                            // for example, "A5-07-01" gives 0xA5, 0x07 and 0x01.
                            lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(0, 2), 16);
                            lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(3, 5), 16);
                            lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(6), 16);
                        }
                        // A sensor's reversed-operation flag adds bit 7 on top of the type bits.
                        if(tempVec.get(x).isReversedOperation()) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        if(send) {
	                        // ByteBuffer writes big-endian, so elements 4 to 7 are the ID's low 32
	                        // bits from most to least significant; for example, ID 0x0190ABCD is
	                        // sent as 01 90 AB CD.
	                        byte[] sensorID = ByteBuffer.allocate(8).putLong(tempVec.get(x).getID()).array();
	
	
							
	                        lrnMSG[8] = sensorID[4];
	                        lrnMSG[9] = sensorID[5];
	                        lrnMSG[10] = sensorID[6];
	                        lrnMSG[11] = sensorID[7];
	
	                        // The slot is the record's position within its channel list, counting
	                        // skipped entries too.
	                        lrnMSG[12] = (byte) x;
	                        lrnMSG[13] = (byte) tempInt;
	                        lrnMSG[14] = (byte) channel;
	                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text2") + tempVec.get(x).getID());
	                        // Progress counts from 3 because the dialog's maximum is set to the
	                        // learned-sensor count plus 3.
	                        firePropertyChange("progress", null, x + 3);
	                        AirConfig.sendRemote(enoceanID, lrnMSG);
	                        sentSensors++;
	                        lastFirmwareCode++;
	                        try {
	                            Thread.sleep(1500);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                    } else {
	                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text3") + tempVec.get(x).getID());
	                        firePropertyChange("progress", null, x + 3);
	                    }
                    }
                }

                // Index-1 records are sent only in plain two-channel mode; combined mode or
                // send-as-3 mode sends just the first list.
                if(!channelCombined && secondChannel && !send3ForChannel)	{
	                for(i = 1; i < 2; i++) {
	                    // The loop runs only for i = 1, sending the second channel's list with
	                    // channel code 2.
	                    tempVec = getSensorsByChannel(i);
	
	
	                    // This loop encodes the same way as the first one, except that it has no
	                    // cases for rocker types 6 to 9.
	                    for(int x = 0; x < tempVec.size(); x++) {
	                        tempInt = 0; // byte for the learned sensors
	                        send = true;
	                        if(tempVec.get(x).getProfile().equals("4BS")) {
	                        	send = false;
	                        } else {
	                            if(tempVec.get(x).getProfile().startsWith("A5-02")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 1:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            } else if(tempVec.get(x).getProfile().startsWith("F6-02") || tempVec.get(x).getProfile().startsWith("F6-03")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 1:
	                                        tempInt = ByteUtils.setBit(0, 5);
	                                        break;
	                                    case 2:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        tempInt = ByteUtils.setBit(tempInt, 5);
	                                        tempInt = ByteUtils.setBit(tempInt, 6);
	                                        break;
	                                    case 3:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        tempInt = ByteUtils.setBit(tempInt, 5);
	                                        break;
	                                    case 4:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        tempInt = ByteUtils.setBit(tempInt, 6);
	                                        break;
	                                    case 5:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            } else if(tempVec.get(x).getProfile().startsWith("D5-00")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 1:
	                                        tempInt = ByteUtils.setBit(0, 1);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            } else if(tempVec.get(x).getProfile().startsWith("F6-04")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 0:
	                                        tempInt = ByteUtils.clearBit(0, 3);
	                                        break;
	                                    case 1:
	                                        tempInt = ByteUtils.setBit(0, 3);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            } else if(tempVec.get(x).getProfile().startsWith("A5-07")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 0:
	                                        tempInt = ByteUtils.clearBit(0, 3);
	                                        break;
	                                    case 1:
	                                        tempInt = ByteUtils.setBit(0, 3);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            } else if(tempVec.get(x).getProfile().equals("D2-29-06") || tempVec.get(x).getProfile().equals("D2-29-07") || tempVec.get(x).getProfile().equals("D2-29-0E")) {
	                                switch(tempVec.get(x).getSensorType()) {
	                                    case 0:
	                                        tempInt = ByteUtils.setBit(0, 0);
	                                        break;
	                                    case 1:
	                                        tempInt = ByteUtils.clearBit(0, 0);
	                                        break;
	                                    default:
	                                        break;
	                                }
	                            }
	                            lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(0, 2), 16);
	                            lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(3, 5), 16);
	                            lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(6), 16);
	                        }
	                        if(tempVec.get(x).isReversedOperation()) {
	                            tempInt = ByteUtils.setBit(tempInt, 7);
	                        }
	                        if(send) {
		                        byte[] sensorID = ByteBuffer.allocate(8).putLong(tempVec.get(x).getID()).array();
		
		
								
		                        lrnMSG[8] = sensorID[4];
		                        lrnMSG[9] = sensorID[5];
		                        lrnMSG[10] = sensorID[6];
		                        lrnMSG[11] = sensorID[7];
		
		                        lrnMSG[12] = (byte) x;
		                        lrnMSG[13] = (byte) tempInt;
		                        lrnMSG[14] = (byte) 2;
		                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text2") + tempVec.get(x).getID());
		                        firePropertyChange("progress", null, x + 3);
		                        AirConfig.sendRemote(enoceanID, lrnMSG);
		                        lastFirmwareCode++;
		                        sentSensors++;
		                        try {
		                            Thread.sleep(1500);
		                        } catch (InterruptedException e) {
		                            e.printStackTrace();
		                        }
		                    } else {
		                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text3") + tempVec.get(x).getID());
		                        firePropertyChange("progress", null, x + 3);
		                    }
	                    }
	                }                	
                }


                // The end marker is 0xFF in bytes 5 to 11 and zero in bytes 12 to 14. It is
                // counted as a sent telegram like the others.
                lrnMSG[0] = 0x02;
                lrnMSG[1] = 0x31;
                lrnMSG[2] = 0x00;
                lrnMSG[3] = 0x29;
                lrnMSG[4] = 0x03;
                lrnMSG[5] = (byte) 0xFF;
                lrnMSG[6] = (byte) 0xFF;
                lrnMSG[7] = (byte) 0xFF;
                lrnMSG[8] = (byte) 0xFF;
                lrnMSG[9] = (byte) 0xFF;
                lrnMSG[10] = (byte) 0xFF;
                lrnMSG[11] = (byte) 0xFF;
                lrnMSG[12] = 0x00;
                lrnMSG[13] = 0x00;
                lrnMSG[14] = 0x00;
                firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text12"));
                AirConfig.sendRemote(enoceanID, lrnMSG);
                lastFirmwareCode++;


                // Waits 200 ms per sent learn record, but at least 1.5 seconds; for example, 10
                // records give 2 seconds and 3 records give 1.5 seconds.
                tempInt = sentSensors * 200;
                if(tempInt < 1500) {
                    tempInt = 1500;
                }

                try {
                    Thread.sleep(tempInt);
                } catch (InterruptedException e) { e.printStackTrace(); }

                // Success requires at least as many acknowledgements as telegrams sent by this
                // worker.
                if(lastFirmwareCode - ackCount <= 0) {
                    firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text4"));
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                    // Command 0 is sent after a successful configuration; the dialog is then
                    // marked done and the status set to 1.
                    setTstatOperation(0);
                    firePropertyChange("state", null, StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }

                tempInt = 0;
                String tempString = language.getProperty("MES_MPDimmer.SendConfig.Text7");

                // If acknowledgements are still missing, the worker waits up to three more
                // seconds, adding a dot to the text each second, and then checks again.
                while(lastFirmwareCode - ackCount > 0 && tempInt < 3) {
                    tempString = tempString + ".";
                    firePropertyChange("progressInfo", null, tempString);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                    tempInt++;
                }
                if(lastFirmwareCode - ackCount <= 0) {
                    firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text4"));
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                    setTstatOperation(0);
                    firePropertyChange("state", null, StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }

                // The dialog is marked done before the retry question, so the question is not
                // hidden behind it.
                firePropertyChange("state", null, StateValue.DONE);

                // In bulk mode, or when the user declines, configurationStatus ends at 2. A retry
                // calls sendConfiguration(true), which starts a new worker and dialog. Passing
                // true means a device that is no longer active gets status 2 instead of
                // setOrgByte(0xFF).
                if(!inBulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_MPDimmer.SendConfig.Text6"), language.getProperty("MES_MPDimmer.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    sendConfiguration(true);
                } else {
                    configurationStatus = 2;
                }

                return null;
            }
        };

        // The dialog needs an existing window at index 0. Its maximum is the learned-sensor count
        // plus 3, reusing dl now that the divider search no longer needs it.
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_MPDimmer.SendConfig.Title"), task, false);
        dl = learnedDevices.size();
        progressDialog.setMax(dl+3);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();

    }

	/**
	 * Starts or restarts the one-second activity indication. Stopping the previous timer first
	 * means repeated calls extend the indication instead of letting an earlier timer end it.
	 */
	@Override
	public final void clearActivity()
	{
    	dataValid = true;
    	SensorListPane.repaintList();
		if (timer != null) {
			timer.stop();
		}
		// A javax.swing.Timer repeats by default; actionPerformed stops it at its first firing, so
		// the indication lasts about one second.
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted()
	{
		return dataValid;
	}

	/**
	 * Only events from this instance's current timer clear the flag; events from other sources are
	 * ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// activity indication ends when the timer fires
		if (e.getSource().equals(timer))
		{
    		dataValid = false;
    		SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * The interface's activity state sets learnState, while getActivityState reports
	 * configurationStatus instead; the two are different fields.
	 */
	@Override
	public final void setActivityState(int argInt)
	{
		learnState = argInt;
	}

    public final String getVersion()
    {
        return versionString;
    }

	/**
	 * Both markCompleted and toggleMarked count one acknowledgement toward the sendConfiguration
	 * check.
	 */
	@Override
	public final void markCompleted()
	{
		ackCount++;
	}

	@Override
	public final void toggleMarked()
	{
		ackCount++;
	}

	public final int getRepeater()
	{
		return repeater;
	}

	public final void setRepeater(int argRepeater)
	{
		repeater = argRepeater;
	}

	/**
	 * Reports the 0/1/2 configuration result rather than learnState.
	 */
	@Override
	public final int getActivityState()
	{
		return configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig)
	{
		this.inBulkConfig = inBulkConfig;
	}

	/**
	 * Reports whether the end marker of the sensor list has arrived since the last command 1.
	 */
	@Override
	public final boolean isLrnPressed()
	{
		return configReceived;
	}

	@Override
	public final int getDeviceType()
	{
		return 112;
	}

	@Override
	public final void setMarked(boolean argSuccess)
	{
	}

	/**
	 * Returns the firmware type, the same value as getFirmwareKind.
	 */
	@Override
	public final int getTstatOperation()
	{
		return firmwareType;
	}

	public final int getApplication()
	{
		return application;
	}
	
    /**
     * Turns the transmitted on/off lux bytes back into unscaled values. A zero divider leaves them
     * as they are. It must run once per decode, after the divider has been stored.
     */
    private void applyRLuxDivider(int argChannel)
    {
        if(r_LuxDivider[argChannel] != 0)
        {
            r_dc_on_lux[argChannel] = r_dc_on_lux[argChannel] * r_LuxDivider[argChannel];
            r_dc_off_lux[argChannel] = r_dc_off_lux[argChannel] * r_LuxDivider[argChannel];
        }
    }
    
    /**
     * Same as the relay form, for the two thresholds and the ten band limits of one channel; for
     * example, a band limit byte of 160 with divider 5 becomes 800.
     */
    private void applyDLuxDivider(int argChannel)
    {
        if(d_LuxDivider[argChannel] != 0)
        {
            d_dc_on_lux[argChannel] = d_dc_on_lux[argChannel] * d_LuxDivider[argChannel];
            d_dc_off_lux[argChannel] = d_dc_off_lux[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep1[argChannel] = d_s_fromStep1[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep2[argChannel] = d_s_fromStep2[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep3[argChannel] = d_s_fromStep3[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep4[argChannel] = d_s_fromStep4[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep5[argChannel] = d_s_fromStep5[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep1[argChannel] = d_s_toStep1[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep2[argChannel] = d_s_toStep2[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep3[argChannel] = d_s_toStep3[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep4[argChannel] = d_s_toStep4[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep5[argChannel] = d_s_toStep5[argChannel] * d_LuxDivider[argChannel];
        }
    }
   
	/**
	 * The interface's marked state reports the skip-auto-read flag.
	 */
	@Override
	public final boolean isMarked()
	{
		return autoReadSkipped;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead)
	{
		autoReadSkipped = argSkipAutoRead;
	}

	/**
	 * The value 0x29 is also byte 3 of every telegram built in this class.
	 */
	@Override
	public final int getManufacturerID()
	{
		return 0x29;
	}

	/**
	 * One call controls both the refresh at the end of applyConfigMessage and the refreshes
	 * triggered by sensor records.
	 */
	public final void setVisible(boolean argIsVisible)
	{
		configured = argIsVisible;
		visible = argIsVisible;
	}

	/**
	 * Returns 30 minus the number of learned sensors across both channels; for example, 12 learned
	 * sensors give 18, and the result turns negative beyond 30.
	 */
	@Override
	public final int getOrgByte()
	{
		return defaultTimeoutSec - learnedDevices.size(); 
	}

	/**
	 * Maps the firmware type, and for some types the application, to a profile string.
	 * Combinations not listed return null.
	 */
	@Override
	public final String getDisplayName()
	{
		switch(firmwareType)
		{
			case 3:
				return "F6-02-01";

			case 4:
			case 6:
			case 8:
				return "D2-29-07";

			case 7:
				// For firmware 7, application 3 gives D2-29-07 and applications 1 or 2 give
				// F6-02-01; any other application falls out of the inner switch and returns null.
				switch(application)
				{
					case 3:
						return "D2-29-07";

					case 2:
					case 1:
						return "F6-02-01";
				}
				break;

			case 2:
			case 5:
				// Firmware 2 and 5 have no heater case, so application 1 returns null.
				switch(application)
				{
					case 3:
						return "D2-29-07";

					case 2:
						return "F6-02-01";
				}
				break;

			case 1:
				return "A5-38-08";

			case 10:
				return "D2-29-0A";
		}
		return null;
	}

	public final boolean isChannelCombined()
	{
		return channelCombined;
	}

	public final void setChannelCombined(boolean channelCombined)
	{
		this.channelCombined = channelCombined;
	}

	public final boolean isSecondChannel()
	{
		return secondChannel;
	}

	@Override
	public final int getRepeatCount()
	{
		return 7;
	}

	/**
	 * Values above 2 become 0; 0, 1 and 2, and also negative values, are kept as given. For
	 * example, 3 becomes 0, which makes command 4 send 0xa0.
	 */
	public final void setCommandChannel(int commandChannel)
	{
		if(commandChannel > 2)
		{
			this.commandChannel = 0;
		}
		else
		{
			this.commandChannel = commandChannel;
		}
	}

	/**
	 * The locked state reports learnRequested.
	 */
	@Override
	public final boolean isLocked()
	{
		return learnRequested;
	}

	public final void setLocked(boolean argLocked)
	{
		learnRequested = argLocked;
	}

	public final boolean hasZeroCrossing()
	{
		return hasZeroCrossing;
	}

	public final boolean hasPir()
	{
		return hasPIR;
	}

	public final boolean hasLux()
	{
		return hasLux;
	}

	public final boolean hasPowerReading()
	{
		return hasPowerReading;
	}

    public final double getMaxSetpoint()
    {
        return h_maxSP;
    }

    public final void setMaxSetpoint(double h_maxSP)
    {
        this.h_maxSP = h_maxSP;
    }

    public final double getMinSetpoint()
    {
        return h_minSP;
    }

    public final void setMinSetpoint(double h_minSP)
    {
        this.h_minSP = h_minSP;
    }

    public final double getComfortSetpoint()
    {
        return h_comfortSP;
    }

    public final void setComfortSetpoint(double h_comfortSP)
    {
        this.h_comfortSP = h_comfortSP;
    }

    public final double getFreezeProtectionSetpoint()
    {
        return h_freezeProtectionSP;
    }

    public final void setFreezeProtectionSetpoint(double h_freezeProtectionSP)
    {
        this.h_freezeProtectionSP = h_freezeProtectionSP;
    }

    public final double getUnoccupiedHeatSetpoint()
    {
        return h_UnOccSPHeat;
    }

    public final void setUnoccupiedHeatSetpoint(double h_UnOccSPHeat)
    {
        this.h_UnOccSPHeat = h_UnOccSPHeat;
    }

    public final double getUnoccupiedCoolSetpoint()
    {
        return h_UnOccSPCool;
    }

    public final void setUnoccupiedCoolSetpoint(double h_UnOccSPCool)
    {
        this.h_UnOccSPCool = h_UnOccSPCool;
    }

    public final double getWindowOpenHeat()
    {
        return h_WindowOpenHeat;
    }

    public final void setWindowOpenHeat(double h_WindowOpenSPHeat)
    {
        this.h_WindowOpenHeat = h_WindowOpenSPHeat;
    }

    public final double getWindowOpenCool()
    {
        return h_WindowOpenCool;
    }

    public final void setWindowOpenCool(double h_WindowOpenCool)
    {
        this.h_WindowOpenCool = h_WindowOpenCool;
    }

    public final boolean isNewDimmerType()
    {
        return newDimmerType;
    }

    public final int getFirmwareKind()
    {
        return firmwareType;
    }

    public final boolean isOnAfterPowerFailure()
    {
        return h_onAfterPowerFailure;
    }

    public final void setOnAfterPowerFailure(boolean h_onAfterPowerFailure)
    {
        this.h_onAfterPowerFailure = h_onAfterPowerFailure;
    }

    /**
     * The send-day-one pair reads and writes profileChanged, the flag decoded from and sent in the
     * relay and dimmer settings bits.
     */
    public final boolean isSendDayOneData()
    {
        return profileChanged;
    }

    public final void setSendDayOneData(boolean sendDayOneData)
    {
        this.profileChanged = sendDayOneData;
    }

    @Override
    public final boolean isLearnMode()
    {
        return this.bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean argBulkMaster)
    {
        this.bulkMaster = argBulkMaster;
    }

	public final ProfileEntry[] getChannels()
	{
		return channels;
	}

	public final boolean hasThreeSteps()
	{
		return has3Steps;
	}

	/**
	 * Stores the flag for isSelected. Passing false also drops the shared preset that
	 * sendConfiguration would otherwise merge.
	 */
	@Override
	public final void setSelected(boolean argPreset)
	{
		initialised = argPreset;

        if(argPreset == false)
        {
            // multiPurposeDimmerPreset is static, so deselecting any one device clears it for every device.
            DeviceMessageDispatcher.multiPurposeDimmerPreset = null;
        }
	}

    @Override
    public final boolean isSelected()
    {
        return initialised;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {

        // Returns the shallow copy, which shares arrays and the learned-device vector with this
        // instance.
        return cloneDimmer();

    }

    /**
     * Assumes o is a SensorView, and the cast throws otherwise. It returns 0 whenever either side
     * has no message, whatever sort key is chosen.
     */
    @Override
    public int compareTo(Object o)
    {
        MultiPurposeDimmer self = this;
        SensorView other = (SensorView) o;

        if(self.lastMessage == null || other == null || other.getMessage() == null)
        {
            return 0;
        }

        // sort key: 0 signal strength, 1 description, 2 location, 3 EnOcean ID
        switch(AirConfig.getCompareTypeA())
        {
            // A weaker signal sorts first: a larger signal strength returns 1.
            case 0:
                if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())
                {
                    return 0;
                }
                if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())
                {
                    return 1;
                }
                return -1;

            case 1:
                return self.getDescription().compareTo(other.getDescription());

            case 2:
                return self.getLocation().compareTo(other.getLocation());

            // IDs compare numerically, so an instance with ID -1 sorts before any real ID.
            case 3:
                if (self.enoceanID == other.getEnoceanID())
                {
                    return 0;
                }
                if (self.enoceanID > other.getEnoceanID())
                {
                    return 1;
                }
                return -1;
        }

        // A sort key other than 0 to 3 makes every pair compare as -1.
        return -1;
    }

	/*
	 * Settings the Basic page (DimmerDetailPane) and the wizard (AirConfigWizard) set that no
	 * telegram of this device carries. They are kept with the device, per channel where the caller
	 * names one, and are not sent.
	 */
	private int[] controlModeValue = new int[2], tableModeValue = new int[2], startupLevelValue = new int[2], rampUpTimeValue = new int[2], rampDownTimeValue = new int[2], occupancyDimLevelValue = new int[2], occupancyDimDelayValue = new int[2], daylightSetpointValue = new int[2], daylightHysteresisValue = new int[2], daylightMinLevelValue = new int[2];
	private int[] daylightMaxLevelValue = new int[2], timerOnTimeValue = new int[2], timerOffTimeValue = new int[2], switchModeValue = new int[2], switchOnLevelValue = new int[2], switchOffLevelValue = new int[2], switchDelayValue = new int[2], buttonModeValue = new int[2], buttonFunctionValue = new int[2], buttonTargetValue = new int[2];
	private int[] dimStepSizeValue = new int[2], channelModeValue = new int[2], firstSwitchFunctionValue = new int[2], secondSwitchFunctionValue = new int[2], fadeUpTimeValue = new int[2], fadeDownTimeValue = new int[2], switchOnDelayValue = new int[2], switchOffDelayValue = new int[2], holdTimeValue = new int[2];
	private boolean[] channelEnabledValue = new boolean[2], softOnEnabledValue = new boolean[2], softOffEnabledValue = new boolean[2], occupancyDimEnabledValue = new boolean[2], daylightEnabledValue = new boolean[2], timerEnabledValue = new boolean[2], switchEnabledValue = new boolean[2], invertOutputValue = new boolean[2], channelLockedValue = new boolean[2];
	private int productMajorValue, repeaterLevelValue, repeaterFilterValue, heartbeatIntervalValue;
	private boolean localControlLockedValue, teachInLockedValue, configurationLockedValue, remoteLockedValue, heartbeatEnabledValue, statusReportEnabledValue;
	private double activeEnergyValue, reactiveEnergyValue, activePowerValue, reactivePowerValue, voltageValue, currentValue, powerFactorValue, frequencyValue;

	/**
	 * The argument is not used: the array for both channels is returned, and it is the live array
	 * rather than a copy.
	 */
	public final int[] getControlModes(int argIndex) {
		return controlModeValue;
	}

	public final int[] getTableModes(int argIndex) {
		return tableModeValue;
	}

	/**
	 * These per-channel setters accept only index 0 or 1; the values are kept in memory only,
	 * since none of the fields below is annotated for XML.
	 */
	public final void setControlMode(int argChannel, int argValue) {
		controlModeValue[argChannel] = argValue;
	}

	public final void setTableMode(int argChannel, int argValue) {
		tableModeValue[argChannel] = argValue;
	}

	public final void setStartupLevel(int argChannel, int argValue) {
		startupLevelValue[argChannel] = argValue;
	}

	public final void setRampUpTime(int argChannel, int argValue) {
		rampUpTimeValue[argChannel] = argValue;
	}

	public final void setRampDownTime(int argChannel, int argValue) {
		rampDownTimeValue[argChannel] = argValue;
	}

	public final void setOccupancyDimLevel(int argChannel, int argValue) {
		occupancyDimLevelValue[argChannel] = argValue;
	}

	public final void setOccupancyDimDelay(int argChannel, int argValue) {
		occupancyDimDelayValue[argChannel] = argValue;
	}

	public final void setDaylightSetpoint(int argChannel, int argValue) {
		daylightSetpointValue[argChannel] = argValue;
	}

	public final void setDaylightHysteresis(int argChannel, int argValue) {
		daylightHysteresisValue[argChannel] = argValue;
	}

	public final void setDaylightMinLevel(int argChannel, int argValue) {
		daylightMinLevelValue[argChannel] = argValue;
	}

	public final void setDaylightMaxLevel(int argChannel, int argValue) {
		daylightMaxLevelValue[argChannel] = argValue;
	}

	public final void setTimerOnTime(int argChannel, int argValue) {
		timerOnTimeValue[argChannel] = argValue;
	}

	public final void setTimerOffTime(int argChannel, int argValue) {
		timerOffTimeValue[argChannel] = argValue;
	}

	public final void setSwitchMode(int argChannel, int argValue) {
		switchModeValue[argChannel] = argValue;
	}

	public final void setSwitchOnLevel(int argChannel, int argValue) {
		switchOnLevelValue[argChannel] = argValue;
	}

	public final void setSwitchOffLevel(int argChannel, int argValue) {
		switchOffLevelValue[argChannel] = argValue;
	}

	public final void setSwitchDelay(int argChannel, int argValue) {
		switchDelayValue[argChannel] = argValue;
	}

	public final void setButtonMode(int argChannel, int argValue) {
		buttonModeValue[argChannel] = argValue;
	}

	public final void setButtonFunction(int argChannel, int argValue) {
		buttonFunctionValue[argChannel] = argValue;
	}

	public final void setButtonTarget(int argChannel, int argValue) {
		buttonTargetValue[argChannel] = argValue;
	}

	public final void setDimStepSize(int argChannel, int argValue) {
		dimStepSizeValue[argChannel] = argValue;
	}

	public final void setChannelMode(int argChannel, int argValue) {
		channelModeValue[argChannel] = argValue;
	}

	public final void setFirstSwitchFunction(int argChannel, int argValue) {
		firstSwitchFunctionValue[argChannel] = argValue;
	}

	public final void setSecondSwitchFunction(int argChannel, int argValue) {
		secondSwitchFunctionValue[argChannel] = argValue;
	}

	public final void setFadeUpTime(int argChannel, int argValue) {
		fadeUpTimeValue[argChannel] = argValue;
	}

	public final void setFadeDownTime(int argChannel, int argValue) {
		fadeDownTimeValue[argChannel] = argValue;
	}

	public final void setSwitchOnDelay(int argChannel, int argValue) {
		switchOnDelayValue[argChannel] = argValue;
	}

	public final void setSwitchOffDelay(int argChannel, int argValue) {
		switchOffDelayValue[argChannel] = argValue;
	}

	public final void setHoldTime(int argChannel, int argValue) {
		holdTimeValue[argChannel] = argValue;
	}

	public final void setChannelEnabled(int argChannel, boolean argValue) {
		channelEnabledValue[argChannel] = argValue;
	}

	public final void setSoftOnEnabled(int argChannel, boolean argValue) {
		softOnEnabledValue[argChannel] = argValue;
	}

	public final void setSoftOffEnabled(int argChannel, boolean argValue) {
		softOffEnabledValue[argChannel] = argValue;
	}

	public final void setOccupancyDimEnabled(int argChannel, boolean argValue) {
		occupancyDimEnabledValue[argChannel] = argValue;
	}

	public final void setDaylightEnabled(int argChannel, boolean argValue) {
		daylightEnabledValue[argChannel] = argValue;
	}

	public final void setTimerEnabled(int argChannel, boolean argValue) {
		timerEnabledValue[argChannel] = argValue;
	}

	public final void setSwitchEnabled(int argChannel, boolean argValue) {
		switchEnabledValue[argChannel] = argValue;
	}

	public final void setInvertOutput(int argChannel, boolean argValue) {
		invertOutputValue[argChannel] = argValue;
	}

	public final void setChannelLocked(int argChannel, boolean argValue) {
		channelLockedValue[argChannel] = argValue;
	}

	/**
	 * Single-valued settings for the whole device, stored without any checks.
	 */
	public final void setProductMajor(int argValue) {
		productMajorValue = argValue;
	}

	public final void setRepeaterLevel(int argValue) {
		repeaterLevelValue = argValue;
	}

	public final void setRepeaterFilter(int argValue) {
		repeaterFilterValue = argValue;
	}

	public final void setHeartbeatInterval(int argValue) {
		heartbeatIntervalValue = argValue;
	}

	/**
	 * The lock and report flags are held in memory only and are not part of the XML form.
	 */
	public final void setLocalControlLocked(boolean argValue) {
		localControlLockedValue = argValue;
	}

	public final void setTeachInLocked(boolean argValue) {
		teachInLockedValue = argValue;
	}

	public final void setConfigurationLocked(boolean argValue) {
		configurationLockedValue = argValue;
	}

	public final void setRemoteLocked(boolean argValue) {
		remoteLockedValue = argValue;
	}

	public final void setHeartbeatEnabled(boolean argValue) {
		heartbeatEnabledValue = argValue;
	}

	public final void setStatusReportEnabled(boolean argValue) {
		statusReportEnabledValue = argValue;
	}

	/**
	 * Measurement values are held in memory only; nothing in this class reads them back.
	 */
	public final void setActiveEnergy(double argValue) {
		activeEnergyValue = argValue;
	}

	public final void setReactiveEnergy(double argValue) {
		reactiveEnergyValue = argValue;
	}

	public final void setActivePower(double argValue) {
		activePowerValue = argValue;
	}

	public final void setReactivePower(double argValue) {
		reactivePowerValue = argValue;
	}

	public final void setVoltage(double argValue) {
		voltageValue = argValue;
	}

	public final void setCurrent(double argValue) {
		currentValue = argValue;
	}

	public final void setPowerFactor(double argValue) {
		powerFactorValue = argValue;
	}

	public final void setFrequency(double argValue) {
		frequencyValue = argValue;
	}
}
