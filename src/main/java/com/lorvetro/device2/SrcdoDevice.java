/*
 * Models one remotely configured actuator for the configuration tool. It holds the actuator's
 * settings for application types 1 to 6, its ordered list of learned sensors, and the RSSI and
 * error readings pulled from it, and it persists the annotated fields to XML through Simple XML.
 * Settings travel as byte frames. applyConfigMessage decodes a received config frame into the
 * fields, and sendConfiguration encodes the same fields into one config frame plus one learn frame
 * per sensor, on a SwingWorker thread. Most sends are gated by the active flag; while it is clear,
 * setOrgByte sends a key-set frame first and, once active turns on, re-runs the operation that
 * asked for it. Incoming handlers set flags that the waiting workers poll.
 */
package com.lorvetro.device2;

import com.lorvetro.device.ErrorSensor;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.RssiSensor;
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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML writes and reads only the annotated fields. The timer, the status flags, the
 * readings, version, versionString and a5Pipes therefore never reach the project file and start
 * from their initial values after loading.
 */
@Root(name="TKO_SRCDO")
public class SrcdoDevice implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Filled by the static block below. Class initialisation runs before any instance is built, so
	 * the versionString initializer can already read from it.
	 */
	private static Properties language;

	/**
	 * A value of -1 marks a device built from a description alone. setOrgByte then clears bit 7 of
	 * its settings byte and takes the fixed-delay path, and setTstatOperation(0) sends even while
	 * such a device is inactive.
	 */
	@Element(name="EnoceanID")
	private long enoceanID;

	/**
	 * Restores the operating parameters and every per-application setting, then empties the
	 * learned list. It leaves application, the three keys, enoceanID and both descriptions as they
	 * are. Several values here differ from the field initializers, so a reset object and a freshly
	 * built one are not equal. For example, the power-on statuses become 1 here but start at 2 on
	 * the A12, A3, A4, A5H and A5C fields, and a5_hc_changeovertemp becomes 22 here against 20
	 * initially.
	 */
	public void resetToDefaults() {
		//### OPERATING PARAMETERS
		security = false;
		crc = false;
		monitor_sensor_comm = false;
		// Only the value 1 sets bit 5 of the second settings byte on send, and decoding only ever
		// yields 0 or 1.
		sensor_missing_signal = 1;
		service_telegram = false;
		output_status_transmit = false;
		// Holds 0, 1 or 2. On send, 1 sets bit 1 and 2 sets bit 0 of the first settings byte; any
		// other value sends neither bit.
		repeater = 0;
		occ_sensor_auto_on = false;
		stairway_ctrl = false;
		ptm_delay_on = 0;
		ptm_delay_off = 0;
		kcs_delay_on = 0;
		kcs_delay_off = 0;
		pir_delay_on = 0;
		pir_delay_off = 0;
		srw_delay_on = 0;
		srw_delay_off = 0;
		a125_partytimer = 0;
		//### OPERATING MODES
		a12_controller_type = 1;
		a12_output_inverted = false;
		a12_setpointOffset = 0;
		a12_operation_P = 10;
		a12_operation_I = 300;
		a12_hysteresis = 0;
		a12_freezeProtection = 8;
		a12_pwmCycleTime = 20;
		a12_power_on_status = 1;
		a12_sp_correction_during_non_comfort = false;
		a12_basicSetpoint = 1;
		a12_sp_correction_Eco = 0;
		a12_sp_correction_Off = 0;
		a12_sp_correction_SB = 0;
		a3_twilight_on_setpoint = 300;
		a3_twilight_off_setpoint = 750;
		a3_output_inverted = false;
		a3_pir = false;
		a3_visu = false;	// visualization of power conditions
		a3_button0 = 0;
		a3_button1 = 0;
		a3_button0s = 0;
		a3_button1s = 0;
		a3_power_on_status = 1;
		a4_on_setPoint = 60;
		a4_off_setPoint = 20;
		a4_base_setpoint = 40;
		a4_sp_offset = 0;
		a4_output_inverted = false;
		a4_power_on_status = 1;
		a5_controller_type = 1;
		a5_sp_correction_during_non_comfort = false;
		a5_hFreezeProtection = 8;
		// a5Pipes has no XML annotation, so this reset and the A5 frame are the only places that
		// change it.
		a5Pipes = 0;
		a5_hc_changeovertemp = 22;
		a5h_output_inverted = false;
		a5h_setpointOffset = 0;
		a5h_operation_P = 10;
		a5h_operation_I = 300;
		a5h_min_limit = 0;
		a5h_max_limit = 100;
		a5h_pwmCycleTime = 20;
		a5h_sp_correction_Eco = 0;
		a5h_sp_correction_Off = 0;
		a5h_sp_correction_SB = 0;
		a5h_basicSetpoint = 1;
		a5h_power_on_status = 1;
		a5c_output_inverted = false;
		a5c_setpointOffset = 0;
		a5c_operation_P = 10;
		a5c_operation_I = 300;
		a5c_min_limit = 0;
		a5c_max_limit = 100;
		a5c_pwmCycleTime = 20;
		a5c_sp_correction_Eco = 0;
		a5c_sp_correction_Off = 0;
		a5c_sp_correction_SB = 0;
		a5c_basicSetpoint = 1;
		a5c_power_on_status = 1;
		a6_temp_on_condition = 0;
		a6_temp_on_value = 0;
		a6_temp_off_condition = 0;
		a6_temp_off_value = 0;
		a6_lux_on_condition = 0;
		a6_lux_on_value = 0;
		a6_lux_off_condition = 0;
		a6_lux_off_value = 0;
		a6_co_on_condition = 0;
		a6_co_on_value = 0;
		a6_co_off_condition = 0;
		a6_co_off_value = 0;
		a6_rh_on_condition = 0;
		a6_rh_on_value = 0;
		a6_rh_off_condition = 0;
		a6_rh_off_value = 0;
		a6_window_on_condition = 0;
		a6_window_off_condition = 0;
		// A6 power-on status starts at 0 on a new object, but a reset sets it to 1. With 1,
		// neither bit 2 nor bit 3 of the second settings byte is set.
		a6_power_on_status = 1;
		a6_output_inverted = false;
		//### LEARNED / ASSIGNED DEVICES
		learnedDevices.removeAllElements();
	}
	
	/**
	 * Profile names offered for selection. "4BS" is the only entry without RR-FF-TT form, and
	 * sendConfiguration never sends it as a learn entry.
	 */
	private final String[] profiles = {
		"4BS", "F6-02-01", "F6-02-02", "F6-04-01", "F6-10-00", "D5-00-01","A5-02-01",
		"A5-02-02", "A5-02-03","A5-02-04", "A5-02-05", "A5-02-06", "A5-02-07","A5-02-08",
		"A5-02-09","A5-02-10", "A5-02-0A", "A5-02-0B","A5-02-10", "A5-02-11", "A5-02-12",
		"A5-02-13", "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-19",
		"A5-02-1A", "A5-02-1B", "A5-02-20", "A5-02-30", "A5-07-01","A5-07-02","A5-07-03",
		"A5-08-01", "A5-08-02", "A5-08-03","A5-09-04", "A5-06-01", "A5-06-02", "A5-04-01",
		"A5-04-02", "A5-04-03","A5-10-01", "A5-10-02", "A5-10-03", "A5-10-04", "A5-10-05",
		"A5-10-06", "A5-10-07", "A5-10-08", "A5-10-09", "A5-10-0C", "A5-10-0D", "A5-10-10",
		"A5-10-11", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-15", "A5-10-16", "A5-10-17",
		"A5-10-19", "A5-10-1D", "A5-10-1F", "A5-20-12", "A5-30-01", "A5-30-02", "A5-10-22",
		"A5-10-23"};

	/**
	 * These flags are shared between the Swing thread, the incoming-message handlers and the
	 * worker threads. dataReceived ends the readings wait, active and wrongCode end setOrgByte's
	 * wait, and configReceived ends the config-request wait.
	 */
	private boolean dataReceived, active, preset, initialized, autoReadDone, wrongCode, configReceived;
	/**
	 * Drives the short activity highlight started by clearActivity and ended in actionPerformed.
	 */
	private Timer timer;
	/**
	 * The most recent frame seen. compareTo uses it for signal strength, and a null here makes
	 * compareTo report the devices as equal.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * commandValue is the argument byte for the next setTstatOperation call in cases 4, 5, 8, 170
	 * and 255. sentCount and ackCount compare sent learn frames with the acknowledgements reported
	 * through toggleMarked.
	 */
	private int maxDevices = 32, commandValue, sentCount, ackCount;
	/**
	 * version is zero unless the constructor was given a message; copyFrom skips its version check
	 * when the source version is zero. lastTimestamp is refreshed by every incoming config or
	 * learn frame.
	 */
	private long version, lastTimestamp;
	/**
	 * allAcked is set by markCompleted, bulkConfig suppresses the retry dialog, and visible
	 * decides whether incoming data triggers AirConfig.refreshPage.
	 */
	private boolean indicating, allAcked, bulkMaster, bulkConfig, visible;
	/**
	 * Holds the language default until the constructor reads a version from a message.
	 */
	private String versionString = language.getProperty("TKO_SRCDO.VersionStr");
	/**
	 * Reset to 0 at the start of every sendConfiguration call and read back through
	 * getActivityState.
	 */
	private int configurationStatus; // 0 = not configured, 1 = fine and confirmed, 2 = bad and denied

	private static final long serialVersionUID = 1L;

	/**
	 * The order is significant. sendConfiguration writes each entry's index into byte 12 of its
	 * learn frame, and handleLearnMessage uses that byte as the insert position when the list is
	 * read back.
	 */
	@ElementList(data=true, inline=true, name="Sensors", required=false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	/**
	 * Cleared together with errorReadings when setTstatOperation(8) starts a new request, then
	 * filled by addRssiReading.
	 */
	private Vector<RssiSensor> rssiReadings = new Vector<RssiSensor>();
	private Vector<ErrorSensor> errorReadings = new Vector<ErrorSensor>();

	@Element(name="Description", required=false)
	private String shortDesc;
	@Element(name="Location", required=false)
	private String longDesc;
	
	/**
	 * Decoded from bits 0 and 1 of the first settings byte. When both bits are set, bit 0 wins and
	 * the value becomes 2.
	 */
	@Element(name="Repeater")
	private int repeater;
	
	//### OPERATING PARAMETERS
	@Element(name="Security")
	private boolean security;	// Available for a3, a12, a4, a5 and a6
	@Element(name="CRC")
	private boolean crc;	// Available for a3, a12, a4, a5 and a6
	@Element(name="Monitor_Sensor_Comm")
	private boolean monitor_sensor_comm;	// Available for a3, a12, a4, a5 and a6
	/**
	 * Note that the initializer here is 1, the same value resetToDefaults uses.
	 */
	@Element(name="Sensor_Missing_Signal")
	private int sensor_missing_signal = 1;	// Available for a3, a12, a4, a5 and a6
	@Element(name="Output_Sensor_Status")
	private boolean output_status_transmit;	// Available for a3, a12, a4, a5 and a6
	@Element(name="Service_Telegram")
	private boolean service_telegram;	// Available for a3, a12, a4, a5 and a6
	@Element(name="OCC_Sensor_Auto_On")
	private boolean occ_sensor_auto_on;	// Available for a3, a12, a4, a5 and a6
	@Element(name="StairWay_Ctrl")
	private boolean stairway_ctrl;
	@Element(name="PTM_Delay_On")
	private int ptm_delay_on;	// Available for a3, a12, a4, a5 and a6
	@Element(name="PTM_Delay_Off")
	private int ptm_delay_off;	// Available for a3, a12, a4, a5 and a6
	@Element(name="KCS_Delay_On")
	private int kcs_delay_on;	// Available for a3, a12, a4, a5 and a6
	@Element(name="KCS_Delay_Off")
	private int kcs_delay_off;	// Available for a3, a12, a4, a5 and a6
	@Element(name="PIR_Delay_On")
	private int pir_delay_on;	// Available for a3, a12, a4, a5 and a6
	@Element(name="PIR_Delay_Off")
	private int pir_delay_off;	// Available for a3, a12, a4, a5 and a6
	@Element(name="SRW_Delay_On")
	private int srw_delay_on;	// Available for a3, a12, a4, a5 and a6
	@Element(name="SRW_Delay_Off")
	private int srw_delay_off;	// Available for a3, a12, a4, a5 and a6
	@Element(name="A125_PartyTimer")
	private int a125_partytimer;
	
	/**
	 * Selects the frame layout in both directions. The values 1 and 2 share one layout, and 3, 4,
	 * 5 and 6 have their own. getTstatOperation returns this value.
	 */
	@Element(name="Application")
	private int application;

	//### A12 PARAMETERS
	@Element(name="A12_Setpoint_Offset")
	private int a12_setpointOffset;
	@Element(name="A12_Operation_P")
	private int a12_operation_P;
	@Element(name="A12_Operation_I")
	private int a12_operation_I = 300;
	@Element(name="A12_Hysteresis")
	private int a12_hysteresis;
	@Element(name="A12_FreezeProtection")
	private int a12_freezeProtection = 8;
	@Element(name="A12_PWM_CycleTime")
	private int a12_pwmCycleTime = 20;
	@Element(name="A12_SP_Correction_ECO")
	private int a12_sp_correction_Eco;
	@Element(name="A12_SP_Correction_Off")
	private int a12_sp_correction_Off;
	@Element(name="A12_SP_Correction_SB")
	private int a12_sp_correction_SB;
	@Element(name="A12_Basic_Setpoint")
	private int a12_basicSetpoint = 1;
	@Element(name="A12_Controller_Type")
	private int a12_controller_type = 1;
	/**
	 * Encoded in bits 2 and 3 of the second settings byte. The value 0 sets only bit 3, 2 sets
	 * both bits, and 1 sets neither. Decoding maps bit 2 alone back to 1.
	 */
	@Element(name="A12_Power_On_Status")
	private int a12_power_on_status = 2;
	@Element(name="A12_Output_Inverted")
	private boolean a12_output_inverted;
	@Element(name="A12_SP_Correction_Correction_Non_Comfort")
	private boolean a12_sp_correction_during_non_comfort;
	
	//### A3 PARAMETERS
	@Element(name="A3_Twilight_On_Setpoint")
	private int a3_twilight_on_setpoint = 300;
	/**
	 * The two twilight setpoints are the only A3 values wider than a byte. Each is sent low byte
	 * first in two bytes, so the 750 here goes out as 0xEE then 0x02, and anything above 65535
	 * loses its upper bits.
	 */
	@Element(name="A3_Twilight_Off_Setpoint")
	private int a3_twilight_off_setpoint = 750;
	@Element(name="A3_Power_On_Status")
	private int a3_power_on_status = 2;
	@Element(name="A3_Output_Inverted")
	private boolean a3_output_inverted;
	@Element(name="A3_PIR")
	private boolean a3_pir;
	@Element(name="A3_Power_Visu")
	private boolean a3_visu;
	//### A3 Supervisor Parameter
	@Element(name="A3_Button0")
	private int a3_button0;
	/**
	 * The four button fields are 4-bit values. They are packed in pairs into frame bytes 10 and 11
	 * by ByteUtils.writeBits and read back from bits 80 to 95.
	 */
	@Element(name="A3_Button1")
	private int a3_button1;
	@Element(name="A3_Button0s")
	private int a3_button0s;
	@Element(name="A3_Button1s")
	private int a3_button1s;
	
	//### A4 PARAMETERS
	@Element(name="A4_On_Setpoint")
	private int a4_on_setPoint = 60;
	/**
	 * The A4 setpoints and offset each travel as a single byte, so they are meaningful only from 0
	 * to 255.
	 */
	@Element(name="A4_Off_Setpoint")
	private int a4_off_setPoint = 20;
	@Element(name="A4_Base_Setpoint")
	private int a4_base_setpoint = 40;
	@Element(name="A4_Setpoint_Offset")
	private int a4_sp_offset;
	@Element(name="A4_Power_On_Status")
	private int a4_power_on_status = 2;
	@Element(name="A4_Output_Imverted")
	private boolean a4_output_inverted;
	
	//### A5 PARAMETERS
	@Element(name="A5_HC_Changeover")
	private int a5_hc_changeovertemp = 20;
	//### A5H Supervisor Parameters
	@Element(name="A5H_Setpoint_Offset")
	private int a5h_setpointOffset;
	/**
	 * The A5H and A5C groups mirror each other: the heating block fills frame bytes 6 to 16 and
	 * the cooling block bytes 17 to 27.
	 */
	@Element(name="A5H_Basic_Setpoint")
	private int a5h_basicSetpoint = 1;
	@Element(name="A5H_Operation_P")
	private int a5h_operation_P = 10;
	@Element(name="A5H_Operation_I")
	private int a5h_operation_I = 300;
	@Element(name="A5H_Min_Limit")
	private int a5h_min_limit;
	@Element(name="A5H_Max_Limit")
	private int a5h_max_limit = 100;
	@Element(name="A5H_PWM_Cycle")
	private int a5h_pwmCycleTime = 20;
	/**
	 * For A5 the power-on status lives in bits 1 and 2 of the block's own flags byte, not in bits
	 * 2 and 3 as for the other applications. Bit 1 alone means 0, both bits mean 2, and neither
	 * means 1.
	 */
	@Element(name="A5H_Power_On_Status")
	private int a5h_power_on_status = 2;
	@Element(name="A5H_SP_Correction_ECO")
	private int a5h_sp_correction_Eco;
	@Element(name="A5H_SP_Correction_Off")
	private int a5h_sp_correction_Off;
	@Element(name="A5H_SP_Correction_SB")
	private int a5h_sp_correction_SB;
	@Element(name="A5H_Output_Inverted")
	private boolean a5h_output_inverted;
	//### A5C Supervisor Parameters
	@Element(name="A5C_Setpoint_Offset")
	private int a5c_setpointOffset;
	@Element(name="A5C_Basic_Setpoint")
	private int a5c_basicSetpoint = 1;
	@Element(name="A5C_Operation_P")
	private int a5c_operation_P = 10;
	@Element(name="A5C_Operation_I")
	private int a5c_operation_I = 300;
	@Element(name="A5C_Min_Limit")
	private int a5c_min_limit;
	@Element(name="A5C_Max_Limit")
	private int a5c_max_limit = 100;
	@Element(name="A5C_PWM_Cycle")
	private int a5c_pwmCycleTime = 20;
	@Element(name="A5C_Power_On_Status")
	private int a5c_power_on_status = 2;
	@Element(name="A5C_SP_Correction_ECO")
	private int a5c_sp_correction_Eco;
	@Element(name="A5C_SP_Correction_Off")
	private int a5c_sp_correction_Off;
	@Element(name="A5C_SP_Correction_SB")
	private int a5c_sp_correction_SB;
	@Element(name="A5C_Output_Inverted")
	private boolean a5c_output_inverted;
	//###
	@Element(name="A5_Freeze_Protection")
	private int a5_hFreezeProtection = 8;
	@Element(name="A5_Controller_Type")
	private int a5_controller_type = 1;
	@Element(name="A5_Correction_Correction_Non_Comfort")
	private boolean a5_sp_correction_during_non_comfort;
	/**
	 * Carried in bit 0 of A5 frame byte 40, where 1 sets the bit and any other value clears it.
	 * Having no annotation, it is not saved with the project.
	 */
	private int a5Pipes;
	
	//### A6 PARAMETERS
	@Element(name="A6_Temp_On_Condition")
	private int a6_temp_on_condition;
	/**
	 * The temperature values are doubles but travel as signed tenths in 16 bits. For example, 21.5
	 * is sent as 215, which is 0xD7 then 0x00.
	 */
	@Element(name="A6_Temp_On_Value")
	private double a6_temp_on_value;
	@Element(name="A6_Temp_Off_Condition")
	private int a6_temp_off_condition;
	@Element(name="A6_Temp_Off_Value")
	private double a6_temp_off_value;
	@Element(name="A6_Lux_On_Condition")
	private int a6_lux_on_condition;
	/**
	 * The lux and CO values go out as two bytes, low byte first. The RH values below get a single
	 * byte each.
	 */
	@Element(name="A6_Lux_On_Value")
	private int a6_lux_on_value;
	@Element(name="A6_Lux_Off_Condition")
	private int a6_lux_off_condition;
	@Element(name="A6_Lux_Off_Value")
	private int a6_lux_off_value;
	@Element(name="A6_CO_On_Condition")
	private int a6_co_on_condition;
	@Element(name="A6_CO_On_Value")
	private int a6_co_on_value;
	@Element(name="A6_CO_Off_Condition")
	private int a6_co_off_condition;
	@Element(name="A6_CO_Off_Value")
	private int a6_co_off_value;
	@Element(name="A6_RH_On_Condition")
	private int a6_rh_on_condition;
	@Element(name="A6_RH_On_Value")
	private int a6_rh_on_value;
	@Element(name="A6_RH_Off_Condition")
	private int a6_rh_off_condition;
	@Element(name="A6_RH_Off_Value")
	private int a6_rh_off_value;
	@Element(name="A6_Wdw_On_Condition")
	private int a6_window_on_condition;
	@Element(name="A6_Wdw_Off_Condition")
	private int a6_window_off_condition;
	@Element(name="A6_Power_On_Status")
	private int a6_power_on_status;
	@Element(name="A6_Output_Inverted")
	private boolean a6_output_inverted;
	
	//### Key-set settings
	@Element(name="Key1")
	private int key1 = AppSettings.key1;
	/**
	 * All three keys default to the application-wide AppSettings values. They are written as the
	 * last three config-frame bytes in the order key3, key2, key1, and setOrgByte spreads them
	 * over its key-set frame. When all three are zero, setOrgByte sends only filler bytes.
	 */
	@Element(name="Key2")
	private int key2 = AppSettings.key2;
	@Element(name="Key3")
	private int key3 = AppSettings.key3;

	static {
		// Runs once when the class loads, before the versionString initializer of the first
		// instance needs it.
		language = AirConfig.getLanguage();
	}

	/**
	 * Used by XML deserialisation. Every field then keeps its initializer until Simple XML fills
	 * the annotated ones.
	 */
	public SrcdoDevice() {
	}

	public SrcdoDevice(String argDesc) {
		// -1 is the marker for a device without a known radio ID.
		enoceanID = -1;
		shortDesc = argDesc;
	}

	/**
	 * Looks the ID up in DeviceMessageDispatcher for a name. If no name is found, the decimal ID
	 * becomes the description; for example, ID 25207539 gives "25207539".
	 */
	public SrcdoDevice (long argEnOceanID, SensorMessage argMessage) {
		enoceanID = argEnOceanID;
		String sD;
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
			shortDesc = sD;
		else
			shortDesc = Long.toString(argEnOceanID);
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		if (argMessage != null) {
			// Bits 48 to 79 are payload bytes 6 to 9, the same four bytes the next line joins with
			// dots into the displayed version string.
			version = ByteUtils.extractLongBits(argMessage.getData(), 48, 32);
			versionString = argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8] + "." + argMessage.getData()[9];
		} else {
			version = 0;
			versionString = language.getProperty("TKO_SRCDO.VersionStr");
		}
		// Stored even when it is null, in which case compareTo treats this device as equal to any
		// other.
		lastMessage = argMessage;
	}

	@Override
	public final int getTstatOperation() {
		// Returns the application selector, not a live operating state.
		return application;
	}

	public final void setApplication(int application) {
		this.application = application;
	}

	public final int getA12SetpointOffset() {
		return a12_setpointOffset;
	}

	public final void setA12SetpointOffset(int a12_setpointOffset) {
		this.a12_setpointOffset = a12_setpointOffset;
	}

	public final int getA12OperationP() {
		return a12_operation_P;
	}

	public final void setA12OperationP(int a12_operation_P) {
		this.a12_operation_P = a12_operation_P;
	}

	public final int getA12OperationI() {
		return a12_operation_I;
	}

	public final void setA12OperationI(int a12_operation_I) {
		this.a12_operation_I = a12_operation_I;
	}

	public final int getA12FreezeProtection() {
		return a12_freezeProtection;
	}

	public final void setA12FreezeProtection(int a12_freezeProtection) {
		this.a12_freezeProtection = a12_freezeProtection;
	}

	public final int getA12PwmCycleTime() {
		return a12_pwmCycleTime;
	}

	public final void setA12PwmCycleTime(int a12_pwmCycleTime) {
		this.a12_pwmCycleTime = a12_pwmCycleTime;
	}

	public final int getA12SpCorrectionEco() {
		return a12_sp_correction_Eco;
	}

	public final void setA12SpCorrectionEco(int a12_sp_correction_Eco) {
		this.a12_sp_correction_Eco = a12_sp_correction_Eco;
	}

	public final int getA12SpCorrectionSb() {
		return a12_sp_correction_SB;
	}

	public final void setA12SpCorrectionSb(int a12_sp_correction_SB) {
		this.a12_sp_correction_SB = a12_sp_correction_SB;
	}

	public final int getA12BasicSetpoint() {
		return a12_basicSetpoint;
	}

	public final void setA12BasicSetpoint(int a12_basicSetpoint) {
		this.a12_basicSetpoint = a12_basicSetpoint;
	}

	public final int getA12ControllerType() {
		return a12_controller_type;
	}

	public final void setA12ControllerType(int a12_controller_type) {
		this.a12_controller_type = a12_controller_type;
	}

	public final boolean isA12OutputInverted() {
		return a12_output_inverted;
	}

	public final void setA12OutputInverted(boolean a12_output_inverted) {
		this.a12_output_inverted = a12_output_inverted;
	}

	public final boolean isA12SpCorrectionDuringNonComfort() {
		return a12_sp_correction_during_non_comfort;
	}

	public final void setA12SpCorrectionDuringNonComfort(
			boolean a12_sp_correction_during_non_comfort) {
		this.a12_sp_correction_during_non_comfort = a12_sp_correction_during_non_comfort;
	}

	public final int getA3TwilightOnSetpoint() {
		return a3_twilight_on_setpoint;
	}

	public final void setA3TwilightOnSetpoint(int a3_twilight_on_setpoint) {
		this.a3_twilight_on_setpoint = a3_twilight_on_setpoint;
	}

	public final int getA3TwilightOffSetpoint() {
		return a3_twilight_off_setpoint;
	}

	public final void setA3TwilightOffSetpoint(int a3_twilight_off_setpoint) {
		this.a3_twilight_off_setpoint = a3_twilight_off_setpoint;
	}

	public final int getA3PowerOnStatus() {
		return a3_power_on_status;
	}

	public final void setA3PowerOnStatus(int a3_power_on_status) {
		this.a3_power_on_status = a3_power_on_status;
	}

	public final boolean isA3Pir() {
		return a3_pir;
	}

	public final void setA3Pir(boolean a3_pir) {
		this.a3_pir = a3_pir;
	}

	public final int getA3Button0() {
		return a3_button0;
	}

	public final void setA3Button0(int a3_button0) {
		this.a3_button0 = a3_button0;
	}

	public final int getA3Button1() {
		return a3_button1;
	}

	public final void setA3Button1(int a3_button1) {
		this.a3_button1 = a3_button1;
	}

	public final int getA3Button0s() {
		return a3_button0s;
	}

	public final void setA3Button0s(int a3_button0s) {
		this.a3_button0s = a3_button0s;
	}

	public final int getA3Button1s() {
		return a3_button1s;
	}

	public final void setA3Button1s(int a3_button1s) {
		this.a3_button1s = a3_button1s;
	}

	public final boolean isA3OutputInverted() {
		return a3_output_inverted;
	}

	public final void setA3OutputInverted(boolean a3_output_inverted) {
		this.a3_output_inverted = a3_output_inverted;
	}

	public final boolean isOccSensorAutoOn() {
		return occ_sensor_auto_on;
	}

	public final void setOccSensorAutoOn(boolean occ_sensor_auto_on) {
		this.occ_sensor_auto_on = occ_sensor_auto_on;
	}

	public final boolean isStairwayCtrl() {
		return stairway_ctrl;
	}

	public final void setStairwayCtrl(boolean stairway_ctrl) {
		this.stairway_ctrl = stairway_ctrl;
	}

	public final int getA4BaseSetpoint() {
		return a4_base_setpoint;
	}

	public final void setA4BaseSetpoint(int a4_base_setpoint) {
		this.a4_base_setpoint = a4_base_setpoint;
	}

	public final int getA4SpOffset() {
		return a4_sp_offset;
	}

	public final void setA4SpOffset(int a4_sp_offset) {
		this.a4_sp_offset = a4_sp_offset;
	}

	public final int getA4OnSetpoint() {
		return a4_on_setPoint;
	}

	public final void setA4OnSetpoint(int a4_on_setPoint) {
		this.a4_on_setPoint = a4_on_setPoint;
	}

	public final int getA4OffSetpoint() {
		return a4_off_setPoint;
	}

	public final void setA4OffSetpoint(int a4_off_setPoint) {
		this.a4_off_setPoint = a4_off_setPoint;
	}

	public final int getA5hSetpointOffset() {
		return a5h_setpointOffset;
	}

	public final void setA5hSetpointOffset(int a5h_setpointOffset) {
		this.a5h_setpointOffset = a5h_setpointOffset;
	}

	public final int getA5hBasicSetpoint() {
		return a5h_basicSetpoint;
	}

	public final void setA5hBasicSetpoint(int a5h_basicSetpoint) {
		this.a5h_basicSetpoint = a5h_basicSetpoint;
	}

	public final int getA5hOperationP() {
		return a5h_operation_P;
	}

	public final void setA5hOperationP(int a5h_operation_P) {
		this.a5h_operation_P = a5h_operation_P;
	}

	public final int getA5hOperationI() {
		return a5h_operation_I;
	}

	public final void setA5hOperationI(int a5h_operation_I) {
		this.a5h_operation_I = a5h_operation_I;
	}

	/**
	 * The changeover temperature travels as one byte at A5 frame offset 28.
	 */
	public final int getA5HcChangeoverTemp() {
		return a5_hc_changeovertemp;
	}

	public final void setA5HcChangeoverTemp(int a5_hc_changeovertemp) {
		this.a5_hc_changeovertemp = a5_hc_changeovertemp;
	}

	public final int getA125PartyTimer() {
		return a125_partytimer;
	}

	/**
	 * The party timer is shared by A1, A2 and A5 only: it sits at byte 10 in the A1/A2 frame and
	 * at byte 29 in the A5 frame.
	 */
	public final void setA125PartyTimer(int a5_partytimer) {
		this.a125_partytimer = a5_partytimer;
	}

	public final int getA5hMinLimit() {
		return a5h_min_limit;
	}

	public final void setA5hMinLimit(int a5h_min_limit) {
		this.a5h_min_limit = a5h_min_limit;
	}

	public final int getA5hMaxLimit() {
		return a5h_max_limit;
	}

	public final void setA5hMaxLimit(int a5h_max_limit) {
		this.a5h_max_limit = a5h_max_limit;
	}

	public final int getA5hPwmCycleTime() {
		return a5h_pwmCycleTime;
	}

	public final void setA5hPwmCycleTime(int a5h_pwmCycleTime) {
		this.a5h_pwmCycleTime = a5h_pwmCycleTime;
	}

	public final int getA5hPowerOnStatus() {
		return a5h_power_on_status;
	}

	public final void setA5hPowerOnStatus(int a5h_power_on_status) {
		this.a5h_power_on_status = a5h_power_on_status;
	}

	public final int getA5hSpCorrectionEco() {
		return a5h_sp_correction_Eco;
	}

	public final void setA5hSpCorrectionEco(int a5h_sp_correction_Eco) {
		this.a5h_sp_correction_Eco = a5h_sp_correction_Eco;
	}

	public final int getA5hSpCorrectionSb() {
		return a5h_sp_correction_SB;
	}

	public final void setA5hSpCorrectionSb(int a5h_sp_correction_SB) {
		this.a5h_sp_correction_SB = a5h_sp_correction_SB;
	}

	public final boolean isA5hOutputInverted() {
		return a5h_output_inverted;
	}

	public final void setA5hOutputInverted(boolean a5h_output_inverted) {
		this.a5h_output_inverted = a5h_output_inverted;
	}

	public final int getA5cSetpointOffset() {
		return a5c_setpointOffset;
	}

	public final void setA5cSetpointOffset(int a5c_setpointOffset) {
		this.a5c_setpointOffset = a5c_setpointOffset;
	}

	public final int getA5cBasicSetpoint() {
		return a5c_basicSetpoint;
	}

	public final void setA5cBasicSetpoint(int a5c_basicSetpoint) {
		this.a5c_basicSetpoint = a5c_basicSetpoint;
	}

	public final int getA5cOperationP() {
		return a5c_operation_P;
	}

	public final void setA5cOperationP(int a5c_operation_P) {
		this.a5c_operation_P = a5c_operation_P;
	}

	public final int getA5cOperationI() {
		return a5c_operation_I;
	}

	public final void setA5cOperationI(int a5c_operation_I) {
		this.a5c_operation_I = a5c_operation_I;
	}

	public final int getA5cMinLimit() {
		return a5c_min_limit;
	}

	public final void setA5cMinLimit(int a5c_min_limit) {
		this.a5c_min_limit = a5c_min_limit;
	}

	public final int getA5cMaxLimit() {
		return a5c_max_limit;
	}

	public final void setA5cMaxLimit(int a5c_max_limit) {
		this.a5c_max_limit = a5c_max_limit;
	}

	public final int getA5cPwmCycleTime() {
		return a5c_pwmCycleTime;
	}

	public final void setA5cPwmCycleTime(int a5c_pwmCycleTime) {
		this.a5c_pwmCycleTime = a5c_pwmCycleTime;
	}

	public final int getA5cPowerOnStatus() {
		return a5c_power_on_status;
	}

	public final void setA5cPowerOnStatus(int a5c_power_on_status) {
		this.a5c_power_on_status = a5c_power_on_status;
	}

	public final int getA5cSpCorrectionEco() {
		return a5c_sp_correction_Eco;
	}

	public final void setA5cSpCorrectionEco(int a5c_sp_correction_Eco) {
		this.a5c_sp_correction_Eco = a5c_sp_correction_Eco;
	}

	public final int getA5cSpCorrectionSb() {
		return a5c_sp_correction_SB;
	}

	public final void setA5cSpCorrectionSb(int a5c_sp_correction_SB) {
		this.a5c_sp_correction_SB = a5c_sp_correction_SB;
	}

	public final boolean isA5cOutputInverted() {
		return a5c_output_inverted;
	}

	public final void setA5cOutputInverted(boolean a5c_output_inverted) {
		this.a5c_output_inverted = a5c_output_inverted;
	}

	public final int getA5FreezeProtection() {
		return a5_hFreezeProtection;
	}

	public final void setA5FreezeProtection(int a5_hFreezeProtection) {
		this.a5_hFreezeProtection = a5_hFreezeProtection;
	}

	public final int getA5ControllerType() {
		return a5_controller_type;
	}

	public final void setA5ControllerType(int a5_controller_type) {
		this.a5_controller_type = a5_controller_type;
	}

	public final boolean isA5SpCorrectionDuringNonComfort() {
		return a5_sp_correction_during_non_comfort;
	}

	public final void setA5SpCorrectionDuringNonComfort(
			boolean a5_sp_correction_during_non_comfort) {
		this.a5_sp_correction_during_non_comfort = a5_sp_correction_during_non_comfort;
	}

	public final int getA5Pipes() {
		return a5Pipes;
	}

	public final void setA5Pipes(int a5_pipes) {
		this.a5Pipes = a5_pipes;
	}

	public final int getA6PowerOnStatus() {
		return a6_power_on_status;
	}

	public final void setA6PowerOnStatus(int a6_power_on_status) {
		this.a6_power_on_status = a6_power_on_status;
	}

	public final int getA6TempOnCondition() {
		return a6_temp_on_condition;
	}

	public final void setA6TempOnCondition(int a6_temp_on_condition) {
		this.a6_temp_on_condition = a6_temp_on_condition;
	}

	public final double getA6TempOnValue() {
		return a6_temp_on_value;
	}

	public final void setA6TempOnValue(double a6_temp_on_value) {
		this.a6_temp_on_value = a6_temp_on_value;
	}

	public final int getA6TempOffCondition() {
		return a6_temp_off_condition;
	}

	public final void setA6TempOffCondition(int a6_temp_off_condition) {
		this.a6_temp_off_condition = a6_temp_off_condition;
	}

	public final double getA6TempOffValue() {
		return a6_temp_off_value;
	}

	public final void setA6TempOffValue(double a6_temp_off_value) {
		this.a6_temp_off_value = a6_temp_off_value;
	}

	public final int getA6LuxOnCondition() {
		return a6_lux_on_condition;
	}

	public final void setA6LuxOnCondition(int a6_lux_on_condition) {
		this.a6_lux_on_condition = a6_lux_on_condition;
	}

	public final int getA6LuxOnValue() {
		return a6_lux_on_value;
	}

	public final void setA6LuxOnValue(int a6_lux_on_value) {
		this.a6_lux_on_value = a6_lux_on_value;
	}

	public final int getA6LuxOffCondition() {
		return a6_lux_off_condition;
	}

	public final void setA6LuxOffCondition(int a6_lux_off_condition) {
		this.a6_lux_off_condition = a6_lux_off_condition;
	}

	public final int getA6LuxOffValue() {
		return a6_lux_off_value;
	}

	public final void setA6LuxOffValue(int a6_lux_off_value) {
		this.a6_lux_off_value = a6_lux_off_value;
	}

	public final int getA6CoOnCondition() {
		return a6_co_on_condition;
	}

	public final void setA6CoOnCondition(int a6_co_on_condition) {
		this.a6_co_on_condition = a6_co_on_condition;
	}

	public final int getA6CoOnValue() {
		return a6_co_on_value;
	}

	public final void setA6CoOnValue(int a6_co_on_value) {
		this.a6_co_on_value = a6_co_on_value;
	}

	public final int getA6CoOffCondition() {
		return a6_co_off_condition;
	}

	public final void setA6CoOffCondition(int a6_co_off_condition) {
		this.a6_co_off_condition = a6_co_off_condition;
	}

	public final int getA6CoOffValue() {
		return a6_co_off_value;
	}

	public final void setA6CoOffValue(int a6_co_off_value) {
		this.a6_co_off_value = a6_co_off_value;
	}

	public final int getA6RhOnCondition() {
		return a6_rh_on_condition;
	}

	public final void setA6RhOnCondition(int a6_rh_on_condition) {
		this.a6_rh_on_condition = a6_rh_on_condition;
	}

	public final int getA6RhOnValue() {
		return a6_rh_on_value;
	}

	public final void setA6RhOnValue(int a6_rh_on_value) {
		this.a6_rh_on_value = a6_rh_on_value;
	}

	public final int getA6RhOffCondition() {
		return a6_rh_off_condition;
	}

	public final void setA6RhOffCondition(int a6_rh_off_condition) {
		this.a6_rh_off_condition = a6_rh_off_condition;
	}

	public final int getA6RhOffValue() {
		return a6_rh_off_value;
	}

	public final void setA6RhOffValue(int a6_rh_off_value) {
		this.a6_rh_off_value = a6_rh_off_value;
	}

	public final int getA6WindowOnCondition() {
		return a6_window_on_condition;
	}

	public final void setA6WindowOnCondition(int a6_window_condition) {
		this.a6_window_on_condition = a6_window_condition;
	}

	public final int getA6WindowOffCondition() {
		return a6_window_off_condition;
	}

	public final void setA6WindowOffCondition(int a6_window_condition) {
		this.a6_window_off_condition = a6_window_condition;
	}

	public final int getPtmDelayOn() {
		return ptm_delay_on;
	}

	public final void setPtmDelayOn(int ptm_delay_on) {
		this.ptm_delay_on = ptm_delay_on;
	}

	public final int getPtmDelayOff() {
		return ptm_delay_off;
	}

	public final void setPtmDelayOff(int ptm_delay_off) {
		this.ptm_delay_off = ptm_delay_off;
	}

	public final int getKcsDelayOn() {
		return kcs_delay_on;
	}

	public final void setKcsDelayOn(int kcs_delay_on) {
		this.kcs_delay_on = kcs_delay_on;
	}

	public final int getKcsDelayOff() {
		return kcs_delay_off;
	}

	public final void setKcsDelayOff(int kcs_delay_off) {
		this.kcs_delay_off = kcs_delay_off;
	}

	public final int getPirDelayOn() {
		return pir_delay_on;
	}

	public final void setPirDelayOn(int pir_delay_on) {
		this.pir_delay_on = pir_delay_on;
	}

	public final int getPirDelayOff() {
		return pir_delay_off;
	}

	public final void setPirDelayOff(int pir_delay_off) {
		this.pir_delay_off = pir_delay_off;
	}

	public final int getSrwDelayOn() {
		return srw_delay_on;
	}

	public final void setSrwDelayOn(int srw_delay_on) {
		this.srw_delay_on = srw_delay_on;
	}

	public final int getSrwDelayOff() {
		return srw_delay_off;
	}

	public final void setSrwDelayOff(int srw_delay_off) {
		this.srw_delay_off = srw_delay_off;
	}

	public final int getSensorMissingSignal() {
		return sensor_missing_signal;
	}

	public final void setSensorMissingSignal(int sensor_missing_signal) {
		this.sensor_missing_signal = sensor_missing_signal;
	}

	public final boolean isCrc() {
		return crc;
	}

	public final void setCrc(boolean crc) {
		this.crc = crc;
	}

	public final boolean isMonitorSensorComm() {
		return monitor_sensor_comm;
	}

	public final void setMonitorSensorComm(boolean monitor_sensor_comm) {
		this.monitor_sensor_comm = monitor_sensor_comm;
	}

	public final boolean isOutputStatusTransmit() {
		return output_status_transmit;
	}

	public final void setOutputStatusTransmit(boolean output_status_transmit) {
		this.output_status_transmit = output_status_transmit;
	}

	public final boolean isServiceTelegram() {
		return service_telegram;
	}

	public final void setServiceTelegram(boolean service_telegram) {
		this.service_telegram = service_telegram;
	}

	@Override
	public final String getDescription() {
		// Falls back to the decimal ID when the description is null, empty, or the literal text
		// "null", which a null concatenated into a String elsewhere would produce.
		if ((shortDesc == null) || shortDesc.equals("null") || shortDesc.equals(""))
			return enoceanID + "";
		return shortDesc;
	}

	@Override
	public final String getLocation() {
		if (longDesc == null)
			return "";
		return longDesc;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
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
	 * Also names the XML file written by sendConfiguration, as "0x" followed by this hex ID.
	 */
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}

	@Override
	public final boolean isReversedOperation() {
		// Reports the active flag. Nearly every send path in setTstatOperation and
		// sendConfiguration branches on this flag.
		return active;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		active = argActive;
	}

	@Override
	public final boolean isRepeated() {
		// Reports wrongCode. When set, it ends setOrgByte's wait without activation and stops
		// inactive commands from re-entering setOrgByte.
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		wrongCode = argWrongCode;
	}

	/**
	 * Hands out the internal array itself, so changes made by a caller affect this device's list.
	 */
	public final String[] getProfiles() {
		return profiles;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	@Override
	public final boolean isLrnPressed() {
		// Reports configReceived, which handleLearnMessage sets when the FF-FF-FF end marker
		// arrives.
		return configReceived;
	}

	/**
	 * The key set is reached through these accessors: key1 here, key2 through getChannel and
	 * setChannel, key3 through getReceptOperation and setReceptOperation.
	 */
	@Override
	public final int getSensorType() {
		return key1;
	}

	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() {
		return key2;
	}

	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation() {
		return key3;
	}

	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}

	public final void setLearnedDevices(Vector<Sensor> argVector, int argChannel) {
		// argChannel is ignored. The given Vector itself becomes the learned list, so later
		// changes through either reference are shared.
		learnedDevices = argVector;
	}

	/**
	 * Reads a config frame in the layout sendConfiguration sends. Byte 5 is the application, and
	 * the offsets of all further fields depend on it. Only that application's fields and the
	 * shared ones change; an unknown application changes nothing but application.
	 */
	public final void applyConfigMessage(SensorMessage argMessage) {
		// Refreshing the timestamp lengthens the config-request wait in setTstatOperation(1),
		// which waits three seconds past the latest frame.
		lastTimestamp = System.currentTimeMillis();
		lastMessage = argMessage;
		int settingsBlock;
		try {
			// Masking yields 0 to 255. An application outside 1 to 6 matches no case, so only this
			// field changes.
			application = argMessage.getData()[5] & 0xFF;
			switch(application)
			{
			case 1: //A1
			case 2: //A2
				// Every single-byte field is masked to 0 to 255, so a byte of 0xF6 reads as 246,
				// not -10.
				a12_setpointOffset = argMessage.getData()[6] & 0xFF;
				a12_operation_P = argMessage.getData()[7] & 0xFF;
				a12_operation_I = argMessage.getData()[8] & 0xFF;
				a12_hysteresis = argMessage.getData()[9] & 0xFF;
				a125_partytimer = argMessage.getData()[10] & 0xFF;
				a12_freezeProtection = argMessage.getData()[11] & 0xFF;
				a12_pwmCycleTime = argMessage.getData()[12] & 0xFF;
				ptm_delay_on = argMessage.getData()[13] & 0xFF;
				ptm_delay_off = argMessage.getData()[14] & 0xFF;
				kcs_delay_on = argMessage.getData()[15] & 0xFF;
				kcs_delay_off = argMessage.getData()[16] & 0xFF;
				pir_delay_on = argMessage.getData()[17] & 0xFF;
				pir_delay_off = argMessage.getData()[18] & 0xFF;
				srw_delay_on = argMessage.getData()[19] & 0xFF;
				srw_delay_off = argMessage.getData()[20] & 0xFF;
				a12_sp_correction_SB = argMessage.getData()[21] & 0xFF;
				a12_sp_correction_Eco = argMessage.getData()[22] & 0xFF;
				a12_sp_correction_Off = argMessage.getData()[23] & 0xFF;
				a12_basicSetpoint = argMessage.getData()[24] & 0xFF;
				// First settings byte, bit by bit: bits 0 and 1 give the repeater level, then bit
				// 2 output status, bit 3 inverted output, bit 4 stairway, bit 5 controller type,
				// bit 6 CRC and bit 7 security. This is the same bit map sendConfiguration builds
				// into frame byte 25.
				settingsBlock = argMessage.getData()[25] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 1;
				} else {
					repeater = 0;
				}
				output_status_transmit = ByteUtils.testBit(settingsBlock, 2);
				a12_output_inverted = ByteUtils.testBit(settingsBlock, 3);
				// Bit 5 yields only 0 or 1, so a controller type other than 1 sent out always
				// comes back as 0.
				if(ByteUtils.testBit(settingsBlock, 5))
				{
					a12_controller_type = 1;

				}
				else
				{
					a12_controller_type = 0;
				}
				stairway_ctrl = ByteUtils.testBit(settingsBlock, 4);
				crc = ByteUtils.testBit(settingsBlock, 6);
				security = ByteUtils.testBit(settingsBlock, 7);
				// In the second settings byte, bit 0 is not read. With bits 2 and 3, the value
				// 0x0C decodes to power-on 2, 0x08 to 0, and 0x04 or 0x00 to 1.
				settingsBlock = argMessage.getData()[26] & 0xFF;
				occ_sensor_auto_on = ByteUtils.testBit(settingsBlock, 1);
				if ((ByteUtils.testBit(settingsBlock, 2)) && (ByteUtils.testBit(settingsBlock, 3))) {
					a12_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 3)) {
					a12_power_on_status = 0;
				} else {
					a12_power_on_status = 1;
				}
				service_telegram = ByteUtils.testBit(settingsBlock, 4);
				if (ByteUtils.testBit(settingsBlock, 5)) {
					sensor_missing_signal = 1;
				} else {
					sensor_missing_signal = 0;
				}
				monitor_sensor_comm = ByteUtils.testBit(settingsBlock, 6);
				a12_sp_correction_during_non_comfort = ByteUtils.testBit(settingsBlock, 7);
				break;
			case 3: //A3
				// The two bytes are handed over in reverse order (7 then 6), matching
				// sendConfiguration, which writes the low byte at 6 and the high byte at 7. For
				// example, bytes 0x2C and 0x01 decode to 300.
				a3_twilight_on_setpoint = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[7] , argMessage.getData()[6]} , 0 , 16);
				a3_twilight_off_setpoint = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[9] , argMessage.getData()[8]} , 0 , 16);
				// Bit offsets 80 to 95 cover bytes 10 and 11, read as four 4-bit fields in the
				// order button0s, button0, button1s, button1.
				a3_button0s = ByteUtils.extractIntBits(argMessage.getData(), 80, 4);
				a3_button0 = ByteUtils.extractIntBits(argMessage.getData(), 84, 4);
				a3_button1s = ByteUtils.extractIntBits(argMessage.getData(), 88, 4);
				a3_button1 = ByteUtils.extractIntBits(argMessage.getData(), 92, 4);
				// In the A3 layout the delays start at byte 12, not 13, because the twilight
				// setpoints and buttons take bytes 6 to 11.
				ptm_delay_on = argMessage.getData()[12] & 0xFF;
				ptm_delay_off = argMessage.getData()[13] & 0xFF;
				kcs_delay_on = argMessage.getData()[14] & 0xFF;
				kcs_delay_off = argMessage.getData()[15] & 0xFF;
				pir_delay_on = argMessage.getData()[16] & 0xFF;
				pir_delay_off = argMessage.getData()[17] & 0xFF;
				srw_delay_on = argMessage.getData()[18] & 0xFF;
				srw_delay_off = argMessage.getData()[19] & 0xFF;
				settingsBlock = argMessage.getData()[20] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 1;
				} else {
					repeater = 0;
				}
				output_status_transmit = ByteUtils.testBit(settingsBlock, 2);
				// Bit 5 carries a3_visu here, where A1/A2 and A5 carry the controller type.
				a3_output_inverted = ByteUtils.testBit(settingsBlock, 3);
				stairway_ctrl = ByteUtils.testBit(settingsBlock, 4);
				a3_visu = ByteUtils.testBit(settingsBlock, 5);
				crc = ByteUtils.testBit(settingsBlock, 6);
				security = ByteUtils.testBit(settingsBlock, 7);
				settingsBlock = argMessage.getData()[21] & 0xFF;
				occ_sensor_auto_on = ByteUtils.testBit(settingsBlock, 1);
				if ((ByteUtils.testBit(settingsBlock, 2)) && (ByteUtils.testBit(settingsBlock, 3))) {
					a3_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 3)) {
					a3_power_on_status = 0;
				} else {
					a3_power_on_status = 1;
				}
				service_telegram = ByteUtils.testBit(settingsBlock, 4);
				if (ByteUtils.testBit(settingsBlock, 5)) {
					sensor_missing_signal = 1;
				} else {
					sensor_missing_signal = 0;
				}
				monitor_sensor_comm = ByteUtils.testBit(settingsBlock, 6);
				// In the A3 layout, bit 7 of the second settings byte is the PIR flag instead of
				// the non-comfort correction.
				a3_pir = ByteUtils.testBit(settingsBlock, 7);
				break;
			case 4: //A4
				// A4 has the shortest layout: four setpoint bytes, eight delay bytes, then the two
				// settings bytes at 18 and 19.
				a4_on_setPoint = argMessage.getData()[6] & 0xFF;
				a4_off_setPoint = argMessage.getData()[7] & 0xFF;
				a4_base_setpoint = argMessage.getData()[8] & 0xFF;
				a4_sp_offset = argMessage.getData()[9] & 0xFF;
				ptm_delay_on = argMessage.getData()[10] & 0xFF;
				ptm_delay_off = argMessage.getData()[11] & 0xFF;
				kcs_delay_on = argMessage.getData()[12] & 0xFF;
				kcs_delay_off = argMessage.getData()[13] & 0xFF;
				pir_delay_on = argMessage.getData()[14] & 0xFF;
				pir_delay_off = argMessage.getData()[15] & 0xFF;
				srw_delay_on = argMessage.getData()[16] & 0xFF;
				srw_delay_off = argMessage.getData()[17] & 0xFF;
				settingsBlock = argMessage.getData()[18] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 1;
				} else {
					repeater = 0;
				}
				output_status_transmit = ByteUtils.testBit(settingsBlock, 2);
				a4_output_inverted = ByteUtils.testBit(settingsBlock, 3);
				stairway_ctrl = ByteUtils.testBit(settingsBlock, 4);
				crc = ByteUtils.testBit(settingsBlock, 6);
				security = ByteUtils.testBit(settingsBlock, 7);
				settingsBlock = argMessage.getData()[19] & 0xFF;
				occ_sensor_auto_on = ByteUtils.testBit(settingsBlock, 1);
				if ((ByteUtils.testBit(settingsBlock, 2)) && (ByteUtils.testBit(settingsBlock, 3))) {
					a4_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 3)) {
					a4_power_on_status = 0;
				} else {
					a4_power_on_status = 1;
				}
				service_telegram = ByteUtils.testBit(settingsBlock, 4);
				if (ByteUtils.testBit(settingsBlock, 5)) {
					sensor_missing_signal = 1;
				} else {
					sensor_missing_signal = 0;
				}
				monitor_sensor_comm = ByteUtils.testBit(settingsBlock, 6);
				break;
			case 5: //A5 HC
				// The A5 frame carries the heating and cooling blocks in sequence, each followed
				// by its own flags byte (13 and 24) and three correction bytes. The shared values
				// start at byte 28.
				a5h_setpointOffset = argMessage.getData()[6] & 0xFF;
				a5h_basicSetpoint = argMessage.getData()[7] & 0xFF;
				a5h_operation_P = argMessage.getData()[8] & 0xFF;
				a5h_operation_I = argMessage.getData()[9] & 0xFF;
				a5h_min_limit = argMessage.getData()[10] & 0xFF;
				a5h_max_limit = argMessage.getData()[11] & 0xFF;
				a5h_pwmCycleTime = argMessage.getData()[12] & 0xFF;
				// This byte is read without the 0xFF mask. Only bits 0 to 2 are tested, and sign
				// extension leaves those unchanged.
				settingsBlock = argMessage.getData()[13];
				a5h_output_inverted = ByteUtils.testBit(settingsBlock, 0);
				if ((ByteUtils.testBit(settingsBlock, 1)) && (ByteUtils.testBit(settingsBlock, 2))) {
					a5h_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					a5h_power_on_status = 0;
				} else {
					a5h_power_on_status = 1;
				}
				a5h_sp_correction_SB = argMessage.getData()[14] & 0xFF;
				a5h_sp_correction_Eco = argMessage.getData()[15] & 0xFF;
				a5h_sp_correction_Off = argMessage.getData()[16] & 0xFF;
				a5c_setpointOffset = argMessage.getData()[17] & 0xFF;
				a5c_basicSetpoint = argMessage.getData()[18] & 0xFF;
				a5c_operation_P = argMessage.getData()[19] & 0xFF;
				a5c_operation_I = argMessage.getData()[20] & 0xFF;
				a5c_min_limit = argMessage.getData()[21] & 0xFF;
				a5c_max_limit = argMessage.getData()[22] & 0xFF;
				a5c_pwmCycleTime = argMessage.getData()[23] & 0xFF;
				settingsBlock = argMessage.getData()[24] & 0xFF;
				a5c_output_inverted = ByteUtils.testBit(settingsBlock, 0);
				if ((ByteUtils.testBit(settingsBlock, 1)) && (ByteUtils.testBit(settingsBlock, 2))) {
					a5c_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					a5c_power_on_status = 0;
				} else {
					a5c_power_on_status = 1;
				}
				a5c_sp_correction_SB = argMessage.getData()[25] & 0xFF;
				a5c_sp_correction_Eco = argMessage.getData()[26] & 0xFF;
				a5c_sp_correction_Off = argMessage.getData()[27] & 0xFF;
				// The shared A5 values follow: changeover, party timer, freeze protection, then
				// the eight delays from byte 31.
				a5_hc_changeovertemp = argMessage.getData()[28] & 0xFF;
				a125_partytimer = argMessage.getData()[29] & 0xFF;
				a5_hFreezeProtection = argMessage.getData()[30] & 0xFF;
				ptm_delay_on = argMessage.getData()[31] & 0xFF;
				ptm_delay_off = argMessage.getData()[32] & 0xFF;
				kcs_delay_on = argMessage.getData()[33] & 0xFF;
				kcs_delay_off = argMessage.getData()[34] & 0xFF;
				pir_delay_on = argMessage.getData()[35] & 0xFF;
				pir_delay_off = argMessage.getData()[36] & 0xFF;
				srw_delay_on = argMessage.getData()[37] & 0xFF;
				srw_delay_off = argMessage.getData()[38] & 0xFF;
				settingsBlock = argMessage.getData()[39] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 1;
				} else {
					repeater = 0;
				}
				output_status_transmit = ByteUtils.testBit(settingsBlock, 2);
				if(ByteUtils.testBit(settingsBlock, 5))
				{
					a5_controller_type = 1;

				}
				else
				{
					a5_controller_type = 0;
				}
				stairway_ctrl = ByteUtils.testBit(settingsBlock, 4);
				crc = ByteUtils.testBit(settingsBlock, 6);
				security = ByteUtils.testBit(settingsBlock, 7);
				// In A5 frame byte 40, bit 0 is the pipes flag and there are no power-on bits,
				// since each block carries its own.
				settingsBlock = argMessage.getData()[40] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					a5Pipes = 1;
				} else {
					a5Pipes = 0;
				}
				occ_sensor_auto_on = ByteUtils.testBit(settingsBlock, 1);
				service_telegram = ByteUtils.testBit(settingsBlock, 4);
				if (ByteUtils.testBit(settingsBlock, 5)) {
					sensor_missing_signal = 1;
				} else {
					sensor_missing_signal = 0;
				}
				monitor_sensor_comm = ByteUtils.testBit(settingsBlock, 6);
				a5_sp_correction_during_non_comfort = ByteUtils.testBit(settingsBlock, 7);
				break;
			case 6: //A6
				a6_temp_on_condition = argMessage.getData()[6] & 0xFF;
				// The raw 16-bit value is in tenths, so bytes 7 = 0xD7 and 8 = 0x00 give 215,
				// stored as 21.5.
				a6_temp_on_value = ((double) ByteUtils.extractIntBits(new byte[]{argMessage.getData()[8] , argMessage.getData()[7]} , 0 , 16)) / 10;
				a6_temp_off_condition = argMessage.getData()[9] & 0xFF;
				a6_temp_off_value = ((double) ByteUtils.extractIntBits(new byte[]{argMessage.getData()[11] , argMessage.getData()[10]} , 0 , 16)) / 10;
				a6_lux_on_condition = argMessage.getData()[12] & 0xFF;
				a6_lux_on_value = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[14] , argMessage.getData()[13]} , 0 , 16);
				a6_lux_off_condition = argMessage.getData()[15] & 0xFF;
				a6_lux_off_value = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[17] , argMessage.getData()[16]} , 0 , 16);
				a6_co_on_condition = argMessage.getData()[18] & 0xFF;
				a6_co_on_value = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[20] , argMessage.getData()[19]} , 0 , 16);
				a6_co_off_condition = argMessage.getData()[21] & 0xFF;
				a6_co_off_value = ByteUtils.extractIntBits(new byte[]{argMessage.getData()[23] , argMessage.getData()[22]} , 0 , 16);
				a6_rh_on_condition = argMessage.getData()[24] & 0xFF;
				// RH values occupy a single byte each, unlike the 16-bit temperature, lux and CO
				// values.
				a6_rh_on_value = argMessage.getData()[25] & 0xFF;
				a6_rh_off_condition = argMessage.getData()[26] & 0xFF;
				a6_rh_off_value = argMessage.getData()[27] & 0xFF;
				a6_window_on_condition = argMessage.getData()[28] & 0xFF;
				a6_window_off_condition = argMessage.getData()[29] & 0xFF;
				ptm_delay_on = argMessage.getData()[30] & 0xFF;
				ptm_delay_off = argMessage.getData()[31] & 0xFF;
				kcs_delay_on = argMessage.getData()[32] & 0xFF;
				kcs_delay_off = argMessage.getData()[33] & 0xFF;
				pir_delay_on = argMessage.getData()[34] & 0xFF;
				pir_delay_off = argMessage.getData()[35] & 0xFF;
				srw_delay_on = argMessage.getData()[36] & 0xFF;
				srw_delay_off = argMessage.getData()[37] & 0xFF;
				settingsBlock = argMessage.getData()[38] & 0xFF;
				if (ByteUtils.testBit(settingsBlock, 0)) {
					repeater = 2;
				} else if (ByteUtils.testBit(settingsBlock, 1)) {
					repeater = 1;
				} else {
					repeater = 0;
				}
				output_status_transmit = ByteUtils.testBit(settingsBlock, 2);
				a6_output_inverted = ByteUtils.testBit(settingsBlock, 3);
				stairway_ctrl = ByteUtils.testBit(settingsBlock, 4);
				crc = ByteUtils.testBit(settingsBlock, 6);
				security = ByteUtils.testBit(settingsBlock, 7);
				settingsBlock = argMessage.getData()[39] & 0xFF;
				occ_sensor_auto_on = ByteUtils.testBit(settingsBlock, 1);
				if ((ByteUtils.testBit(settingsBlock, 2)) && (ByteUtils.testBit(settingsBlock, 3))) {
					a6_power_on_status = 2;
				} else if (ByteUtils.testBit(settingsBlock, 3)) {
					a6_power_on_status = 0;
				} else {
					a6_power_on_status = 1;
				}
				service_telegram = ByteUtils.testBit(settingsBlock, 4);
				if (ByteUtils.testBit(settingsBlock, 5)) {
					sensor_missing_signal = 1;
				} else {
					sensor_missing_signal = 0;
				}
				monitor_sensor_comm = ByteUtils.testBit(settingsBlock, 6);
				break;
			}
			// The frame is decoded either way. The page only refreshes when this device is the one
			// being shown.
			if (!visible)
				return;
			AirConfig.refreshPage();
		} catch (Exception e) {
			// A frame shorter than its layout throws an index exception and lands here. Fields
			// assigned before the failing byte keep their new values, so the object can hold a mix
			// of old and new settings.
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_SRCDO.InvalidConfigData.Text"), language.getProperty("TKO_SRCDO.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Turns one learn-entry frame into a Sensor in the learned list. The profile FF-FF-FF instead
	 * marks the end of the list and sets configReceived. Byte 13 carries the flags and byte 12 the
	 * list position. For button profiles, the bit-to-type table mirrors the one sendConfiguration
	 * encodes, so a list read back from the device rebuilds the same types, heartbeat checks and
	 * reversed flags.
	 */
	public final void handleLearnMessage(SensorMessage argMessage, String argProfile, long argEnOceanID) {
		int settingsBlock;
		boolean channel;
		boolean changeOver;

		// Each entry refreshes the timestamp, which keeps the config-request worker in
		// setTstatOperation(1) waiting while entries keep arriving.
		lastTimestamp = System.currentTimeMillis();
	    settingsBlock = argMessage.getData()[13] & 0xFF;
	    // Bit 2 selects channel 2. addLearnedDevice stores nothing for channel 2, so such entries
	    // only trigger a page refresh.
	    channel = ByteUtils.testBit(settingsBlock, 2);
	    // The position in the list, as written into byte 12 by sendConfiguration; the mask keeps
	    // it between 0 and 255.
	    int priority = argMessage.getData()[12] & 0xFF;
		// Only the all-lowercase and all-uppercase spellings count as the end marker.
		if ((argProfile.equals("ff-ff-ff")) || (argProfile.equals("FF-FF-FF")))
			configReceived = true;
		else {
			boolean tempSensorType, tempHeartBeat, tempButton, tempReversed;
			// In the flags byte, bit 0 is the dual-button flag for button profiles and the
			// changeover flag for the A5 sensor group. Bit 4 is heartbeat and bit 7 is reversed
			// operation.
			tempSensorType = ByteUtils.testBit(settingsBlock, 0);
			tempHeartBeat = ByteUtils.testBit(settingsBlock, 4);
			tempReversed = ByteUtils.testBit(settingsBlock, 7);

			/*
			 ##################################################################################
			 ### RPS / 1 Byte profiles
			 ##################################################################################
			 */
			if ((argProfile.toUpperCase().equals("F6-02-01")) || (argProfile.toUpperCase().equals("F6-02-02")) || (argProfile.toUpperCase().equals("F6-03-01")) || (argProfile.toUpperCase().equals("F6-03-02"))) {
				boolean tempTypeB;
				Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
				tempTypeB = ByteUtils.testBit(settingsBlock, 5);
	 			tempButton = ByteUtils.testBit(settingsBlock, 6);
		 		//The following block assigns the type (and channel) to the actuator.
				if (tempSensorType == false) { //If this is a single button sensor
		 			// Type table for these profiles: single button with bit 5 clear gives 0, and
		 			// with bit 5 set gives 1. For dual buttons (bit 0 set), bits 5 and 6 give 2
		 			// when both are set, 3 with only bit 5, 4 with only bit 6, and 5 with neither.
		 			// For example, flags 0x21 decode to 3.
		 			if (tempTypeB == false) {
		 				s.setSensorType(0);
		 			} else {
		 				s.setSensorType(1);
		 			}
		 		} else {	//If this is a dual button sensor...
		 			if ((tempTypeB == true) && (tempButton == false)) {
		 				s.setSensorType(3);
		 			} else if ((tempTypeB == true) && (tempButton == true)) {
		 				s.setSensorType(2);
		 			} else if ((tempTypeB == false) && (tempButton == false)) {
		 				s.setSensorType(5);
		 			} else if ((tempTypeB == false) && (tempButton == true)) {
		 				s.setSensorType(4);
		 			}
		 		}
	 			// Heartbeat and reversed are only switched on here and never cleared, so they stay
	 			// at whatever the new Sensor starts with when the bits are clear.
	 			if (tempHeartBeat == true) {
	 				s.setCheckHeartBeat(true);
	 			}
	 			if (tempReversed == true) {
	 				s.setReversedOperation(true);
	 			}
	 			if (channel == false) {
	 				addLearnedDevice(priority, s, 1);
	 			} else {
	 				addLearnedDevice(priority, s, 2);
	 			}
			} else {
				 if (argProfile.toUpperCase().equals("F6-04-01")) {
					// For F6-04-01 the type comes from bit 3 rather than bit 5, matching the bit
					// sendConfiguration sets for F6-04 sensors of type 1.
					boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
					Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
					if (tempTypeB == false) {
						s.setSensorType(0);
					} else {
						s.setSensorType(1);
					}
					if (tempHeartBeat == true) {
						s.setCheckHeartBeat(true);
					}
					if (tempReversed == true) {
						s.setReversedOperation(true);
					}
					if (channel == false) {
						addLearnedDevice(priority, s, 1);
					} else {
						addLearnedDevice(priority, s, 2);
					}
				} else if (argProfile.toUpperCase().equals("F6-10-00")) {
		 			Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
		 			// F6-10-00 never checks heartbeat, whatever bit 4 says.
		 			s.setCheckHeartBeat(false);      
		 			if (tempReversed == true) {
		 				s.setReversedOperation(true);
		 			}       
		 			if (channel == false) {
		 				addLearnedDevice(priority, s, 1);
		 			} else {
		 				addLearnedDevice(priority, s, 2);
		 			}
		 		} else if (argProfile.toUpperCase().equals("D5-00-01")) {
		   			Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
		   			// For D5-00-01, bit 0 alone decides type 1; sendConfiguration sets bit 0 for
		   			// exactly that type.
		   			if (tempSensorType == true) {
		   				s.setSensorType(1);
		   			}
		   			if (tempHeartBeat == true) {
		   				s.setCheckHeartBeat(true);
		   			}
		   			if (tempReversed == true) {
		   				s.setReversedOperation(true);
		   			}
		   			if (channel == false) {
		   				addLearnedDevice(priority, s, 1);
		   			} else {
		   				addLearnedDevice(priority, s, 2);
		   			}
		   		} else if (argProfile.toUpperCase().startsWith("A5-07")) {
					// A5-07 sensors use bit 3 for type 1, like F6-04.
					boolean tempOccType = ByteUtils.testBit(settingsBlock, 3);
					Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
			 		//The following block assigns the type to the actuator.
					if (tempOccType == true) {
			 			s.setSensorType(1);
					}
			 		if (tempHeartBeat == true) {
			 			s.setCheckHeartBeat(true);
			 		}
			 		if (tempReversed == true) {
			 			s.setReversedOperation(true);
			 		}
			 		if (channel == false) {
			 			addLearnedDevice(priority, s, 1);
			 		} else {
			 			addLearnedDevice(priority, s, 2);
			 		}
				} else if ((argProfile.toUpperCase().startsWith("A5-02")) || (argProfile.toUpperCase().startsWith("A5-04")) || (argProfile.toUpperCase().startsWith("A5-08")) || (argProfile.toUpperCase().startsWith("A5-10"))) {
		   			// For this group only bit 0 is read, giving type 2. Heartbeat and reversed
		   			// operation are not applied, and a type 1 sent as bit 1 is not read back here.
		   			changeOver = ByteUtils.testBit(settingsBlock, 0);
		   			Sensor s = new Sensor(argEnOceanID, argProfile.toUpperCase());
		   			if (changeOver == true) {
		   				s.setSensorType(2);
		   			}
		   			if (channel == false) {
		   				addLearnedDevice(priority, s, 1);
		   			} else {
		   				addLearnedDevice(priority, s, 2);
		   			}
				} else {
					/*
					 ##################################################################################
					 ### Unknown Profiles
					 ##################################################################################
					 */
					if (channel == false) {
						// An unrecognised profile is stored with no flags decoded. It still keeps
						// its profile text, which sendConfiguration later parses as hex.
						addLearnedDevice(priority, new Sensor(argEnOceanID, argProfile.toUpperCase()), 1);
					} else {
						addLearnedDevice(priority, new Sensor(argEnOceanID, argProfile.toUpperCase()), 2);
					}
				}
			}
		}
		// Single entries already refreshed through addLearnedDevice. This extra refresh marks the
		// end of the list.
		if ((configReceived) && (visible))
			AirConfig.refreshPage();
	}

	/**
	 * Adds one RSSI row per frame. Bits 40 to 71 (bytes 5 to 8) hold the sensor ID, and 0xFFFFFFFF
	 * there marks the end of the readings. That marker sets dataReceived and so ends the 20-second
	 * wait started by setTstatOperation(8).
	 */
	public final void addRssiReading(SensorMessage argMessage) {
		long tempEnOceanID;
		if ((tempEnOceanID = ByteUtils.extractLongBits(argMessage.getData(), 40, 32)) == 0xFFFFFFFFL) {
			dataReceived = true;
		} else {
			int[] tempRSSI = new int[10];

			// The ten bytes 9 to 18 are stored negated as dBm-style values; a byte of 0x4B (75) is
			// stored as -75.
			tempRSSI[0] = -(argMessage.getData()[9] & 0xFF);
			tempRSSI[1] = -(argMessage.getData()[10] & 0xFF);
			tempRSSI[2] = -(argMessage.getData()[11] & 0xFF);
			tempRSSI[3] = -(argMessage.getData()[12] & 0xFF);
			tempRSSI[4] = -(argMessage.getData()[13] & 0xFF);
			tempRSSI[5] = -(argMessage.getData()[14] & 0xFF);
			tempRSSI[6] = -(argMessage.getData()[15] & 0xFF);
			tempRSSI[7] = -(argMessage.getData()[16] & 0xFF);
			tempRSSI[8] = -(argMessage.getData()[17] & 0xFF);
			tempRSSI[9] = -(argMessage.getData()[18] & 0xFF);
			rssiReadings.add(new RssiSensor(new Sensor(tempEnOceanID), tempRSSI));
		}
		if ((dataReceived) && (visible))
			AirConfig.refreshPage();
	}

	public final void addErrorReading(SensorMessage argMessage) {
		long tempEnOceanID;
		if ((tempEnOceanID = ByteUtils.extractLongBits(argMessage.getData(), 40, 32)) == 0xFFFFFFFFL) {
			dataReceived = true;
		} else {
			// Error frames share the same ID position and end marker as RSSI frames, with two
			// error codes in bytes 9 and 10.
			int errorID1 = argMessage.getData()[9] & 0xFF;
			int errorID2 = argMessage.getData()[10] & 0xFF;
			// For example, codes 0x12 and 0x03 become "Error: " followed by their ByteUtils hex
			// text, separated by a comma.
			String tempErrorString = "Error: " + ByteUtils.toHexString(errorID1) + ", " + ByteUtils.toHexString(errorID2);
			errorReadings.add(new ErrorSensor(new Sensor(tempEnOceanID), tempErrorString));
		}
		if ((dataReceived) && (visible))
			AirConfig.refreshPage();
	}

	/**
	 * Only channel 1 has a list. Any other channel returns null, so callers must check before
	 * iterating.
	 */
	public final Vector<Sensor> getLearnedDevices(int argChannel) {
		switch(argChannel) {
			case 1: return learnedDevices;
		}
		return null;
	}

	/**
	 * Inserts at the index reported by the device, which keeps the list in the device's order
	 * whatever order the entries arrive in. Channels other than 1 store nothing.
	 */
	private void addLearnedDevice(int priority, Sensor argSensor, int argChannel) {
		switch(argChannel) {
			case 1:
				// An index at or past the end appends. With three entries, priority 5 lands at
				// index 3, while priority 1 is inserted at 1 and the old entries 1 and 2 shift to
				// 2 and 3.
				if(priority >= learnedDevices.size())
				{
					learnedDevices.add(argSensor);
				}
				else
				{
					learnedDevices.add(priority,argSensor);
				}
				break;
		}
		// The refresh runs even when nothing was stored for channel 2.
		if (visible)
			AirConfig.refreshPage();
	}

	/**
	 * Object.clone gives a shallow copy, so the clone shares the learned list, the readings
	 * vectors, the timer and lastMessage with this device. Because the class implements Cloneable,
	 * the exception path does not occur and the result is not null.
	 */
	private SrcdoDevice copy() {
		SrcdoDevice theClone = null;
		try {
			theClone = (SrcdoDevice) super.clone();
		} catch (CloneNotSupportedException e) {}
		return theClone;
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The cast requires another SrcdoDevice; any other SensorView throws ClassCastException
		// here.
		SrcdoDevice argRelay = (SrcdoDevice)argSmartDevice;
		// A source without a known version (0) is copied without asking. Otherwise differing
		// versions prompt, and answering No leaves this device completely unchanged.
		if ((argRelay.version != 0) && (this.version != argRelay.version)) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
				return;
		}
		// Copies every setting and the key set, but not enoceanID, the descriptions, version or
		// the active and status flags.
		repeater = argRelay.repeater;
		
		application = argRelay.application;
		a12_setpointOffset = argRelay.a12_setpointOffset;
		a12_operation_P = argRelay.a12_operation_P;
		a12_operation_I = argRelay.a12_operation_I;
		a12_hysteresis = argRelay.a12_hysteresis;
		a12_freezeProtection = argRelay.a12_freezeProtection;
		a12_pwmCycleTime = argRelay.a12_pwmCycleTime;
		a12_sp_correction_Eco = argRelay.a12_sp_correction_Eco;
		a12_sp_correction_Off = argRelay.a12_sp_correction_Off;
		a12_sp_correction_SB= argRelay.a12_sp_correction_SB;
		a12_basicSetpoint = argRelay.a12_basicSetpoint;
		a12_controller_type = argRelay.a12_controller_type;
		a12_power_on_status = argRelay.a12_power_on_status;
		a12_output_inverted = argRelay.a12_output_inverted;
		a12_sp_correction_during_non_comfort = argRelay.a12_sp_correction_during_non_comfort;
		a3_twilight_on_setpoint = argRelay.a3_twilight_on_setpoint;
		a3_twilight_off_setpoint= argRelay.a3_twilight_off_setpoint;
		a3_power_on_status = argRelay.a3_power_on_status;
		a3_output_inverted = argRelay.a3_output_inverted;
		a3_pir= argRelay.a3_pir;
		a3_visu= argRelay.a3_visu;
		a3_button0= argRelay.a3_button0;
		a3_button1= argRelay.a3_button1;
		a3_button0s= argRelay.a3_button0s;
		a3_button1s= argRelay.a3_button1s;
		a4_on_setPoint = argRelay.a4_on_setPoint;
		a4_off_setPoint = argRelay.a4_off_setPoint;
		a4_base_setpoint= argRelay.a4_base_setpoint;
		a4_sp_offset= argRelay.a4_sp_offset;
		a4_power_on_status = argRelay.a4_power_on_status;
		a4_output_inverted = argRelay.a4_output_inverted;
		a5_hc_changeovertemp = argRelay.a5_hc_changeovertemp;
		a5h_setpointOffset= argRelay.a5h_setpointOffset;
		a5h_basicSetpoint= argRelay.a5h_basicSetpoint;
		a5h_operation_P= argRelay.a5h_operation_P;
		a5h_operation_I= argRelay.a5h_operation_I;
		a5h_min_limit = argRelay.a5h_min_limit;
		a5h_max_limit= argRelay.a5h_max_limit;
		a5h_pwmCycleTime= argRelay.a5h_pwmCycleTime;
		a5h_power_on_status= argRelay.a5h_power_on_status;
		a5h_sp_correction_Eco = argRelay.a5h_sp_correction_Eco;
		a5h_sp_correction_Off = argRelay.a5h_sp_correction_Off;
		a5h_sp_correction_SB = argRelay.a5h_sp_correction_SB;
		a5h_output_inverted = argRelay.a5h_output_inverted;
		a5c_setpointOffset= argRelay.a5c_setpointOffset;
		a5c_basicSetpoint= argRelay.a5c_basicSetpoint;
		a5c_operation_P= argRelay.a5c_operation_P;
		a5c_operation_I= argRelay.a5c_operation_I;
		a5c_min_limit = argRelay.a5c_min_limit;
		a5c_max_limit= argRelay.a5c_max_limit;
		a5c_pwmCycleTime= argRelay.a5c_pwmCycleTime;
		a5c_power_on_status= argRelay.a5c_power_on_status;
		a5c_sp_correction_Eco = argRelay.a5c_sp_correction_Eco;
		a5c_sp_correction_Off = argRelay.a5c_sp_correction_Off;
		a5c_sp_correction_SB = argRelay.a5c_sp_correction_SB;
		a5c_output_inverted = argRelay.a5c_output_inverted;
		a5_hFreezeProtection = argRelay.a5_hFreezeProtection;
		a5_controller_type = argRelay.a5_controller_type;
		a5_sp_correction_during_non_comfort = argRelay.a5_sp_correction_during_non_comfort;
		a5Pipes = argRelay.a5Pipes;
		a6_temp_on_condition = argRelay.a6_temp_on_condition;
		a6_temp_on_value = argRelay.a6_temp_on_value;
		a6_temp_off_condition = argRelay.a6_temp_off_condition;
		a6_temp_off_value = argRelay.a6_temp_off_value;
		a6_lux_on_condition = argRelay.a6_lux_on_condition;
		a6_lux_on_value = argRelay.a6_lux_on_value;
		a6_lux_off_condition = argRelay.a6_lux_off_condition;
		a6_lux_off_value = argRelay.a6_lux_off_value;
		a6_co_on_condition = argRelay.a6_co_on_condition;
		a6_co_on_value = argRelay.a6_co_on_value;
		a6_co_off_condition = argRelay.a6_co_off_condition;
		a6_co_off_value = argRelay.a6_co_off_value;
		a6_rh_on_condition = argRelay.a6_rh_on_condition;
		a6_rh_on_value = argRelay.a6_rh_on_value;
		a6_rh_off_condition = argRelay.a6_rh_off_condition;
		a6_rh_off_value = argRelay.a6_rh_off_value;
		a6_window_on_condition = argRelay.a6_window_on_condition;
		a6_window_off_condition = argRelay.a6_window_off_condition;
		a6_power_on_status = argRelay.a6_power_on_status;
		a6_output_inverted = argRelay.a6_output_inverted;
		ptm_delay_on= argRelay.ptm_delay_on;
		ptm_delay_off= argRelay.ptm_delay_off;
		kcs_delay_on= argRelay.kcs_delay_on;
		kcs_delay_off= argRelay.kcs_delay_off;
		pir_delay_on= argRelay.pir_delay_on;
		pir_delay_off= argRelay.pir_delay_off;
		srw_delay_on= argRelay.srw_delay_on;
		srw_delay_off= argRelay.srw_delay_off;
		a125_partytimer = argRelay.a125_partytimer;
		sensor_missing_signal = argRelay.sensor_missing_signal;
		security = argRelay.security;
		crc = argRelay.crc;
		monitor_sensor_comm = argRelay.monitor_sensor_comm;
		output_status_transmit = argRelay.output_status_transmit;
		service_telegram = argRelay.service_telegram;
		occ_sensor_auto_on = argRelay.occ_sensor_auto_on;
		stairway_ctrl = argRelay.stairway_ctrl;
		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;
		// Adding appends the source's Sensor objects themselves, so both lists then hold the same
		// instances, and repeated calls add them again.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < argRelay.learnedDevices.size(); i++)
					learnedDevices.add(argRelay.learnedDevices.get(i));
			} else {
				// Replacing shares one Vector between both devices, so a later add or clear on
				// either shows in the other.
				learnedDevices = argRelay.learnedDevices;
			}
		}
	}

	/**
	 * Pushes the whole configuration to the device. It first merges any selected preset and saves
	 * the XML file. If the device is not yet active, it runs setOrgByte(255) and stops; that
	 * worker calls back into this method once the device answers. Otherwise a worker sends the
	 * config frame, waits three seconds, and sends one learn frame per learned sensor a second
	 * apart. It then waits up to three more seconds for acknowledgements and sets
	 * configurationStatus to 1 or 2.
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// The preset is merged with sensors added, so each call while a preset stays selected
		// appends the preset's sensors again.
		if (DeviceMessageDispatcher.srcdoDevicePreset != null)
			copyFrom((SensorView)DeviceMessageDispatcher.srcdoDevicePreset, true, true);

		// The file is written before the active check, so it is saved even when sending does not
		// happen.
		if (AppSettings.projectPath != null)
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/SRCDO", "0x" + getIdString() + ".xml");

		configurationStatus = 0;
		// Inactive with argSkipSetToLRN false: activation is requested through setOrgByte(255),
		// which later calls sendConfiguration(false). Inactive with argSkipSetToLRN true ends at
		// status 2, which is the path the retry dialog and the -1 branch of setOrgByte take.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(255);
			return;
		} else if (!active) {
			configurationStatus = 2;
			return;
		}

		// These counters must be cleared before the worker starts, because toggleMarked and
		// markCompleted may be called from incoming acknowledgements while it runs.
		sentCount = 0;
		ackCount = 0;
		allAcked = false;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			protected Void doInBackground() {
				byte[] cfgMSG = null;
				// One 14-byte buffer is reused for every entry. Bytes 5 to 13 are overwritten each
				// time before the send.
				byte[] lrnMSG = new byte[14];
				int tempInt = 0;

				// Every frame starts with the same four bytes. Byte 4 tells them apart: 1 for a
				// config frame, 3 for a learn entry, 0 for setOrgByte's key-set frame and 0xFF for
				// commands.
				switch(application) {
				case 1: //A12
				case 2: //A2
					// A1/A2 frame: 30 bytes, with the application at 5, single-byte values at 6 to
					// 24, settings bytes at 25 and 26, and the keys at 27 to 29. This is the
					// layout applyConfigMessage reads back.
					cfgMSG = new byte[30];

				cfgMSG[0] = 2;
				cfgMSG[1] = 32;
				cfgMSG[2] = 0;
				cfgMSG[3] = 2;
				cfgMSG[4] = 1;

				cfgMSG[5]=(byte)application;
				// Each cast keeps only the low 8 bits. The default a12_operation_I of 300 (0x12C)
				// goes out as 0x2C and decodes back as 44.
				cfgMSG[6]=(byte)a12_setpointOffset;
				cfgMSG[7]=(byte)a12_operation_P;
				cfgMSG[8]=(byte)a12_operation_I;
				cfgMSG[9]=(byte)a12_hysteresis;
				cfgMSG[10]=(byte)a125_partytimer;
				cfgMSG[11]=(byte)a12_freezeProtection;
				cfgMSG[12]=(byte)a12_pwmCycleTime;
				cfgMSG[13]=(byte)ptm_delay_on;
				cfgMSG[14]=(byte)ptm_delay_off;
				cfgMSG[15]=(byte)kcs_delay_on;
				cfgMSG[16]=(byte)kcs_delay_off;
				cfgMSG[17]=(byte)pir_delay_on;
				cfgMSG[18]=(byte)pir_delay_off;
				cfgMSG[19]=(byte)srw_delay_on;
				cfgMSG[20]=(byte)srw_delay_off;
				cfgMSG[21]=(byte)a12_sp_correction_SB;
				cfgMSG[22]=(byte)a12_sp_correction_Eco;
				cfgMSG[23]=(byte)a12_sp_correction_Off;
				cfgMSG[24]=(byte)a12_basicSetpoint;
				// The default label shares case 0, so any repeater value outside 1 and 2 leaves
				// both repeater bits clear.
				switch(repeater)
				{
				default:
				case 0:
					break;
				case 1:
					tempInt = ByteUtils.setBit(0, 1);
					break;
				case 2:
					tempInt = ByteUtils.setBit(0, 0);
					break;
				}
				if(output_status_transmit)
					tempInt  = ByteUtils.setBit(tempInt, 2);
				if(a12_output_inverted)
					tempInt  = ByteUtils.setBit(tempInt, 3);
				if(stairway_ctrl)
					tempInt  = ByteUtils.setBit(tempInt, 4);
				// Only the value 1 sets bit 5, so any other controller type is sent and read back
				// as 0.
				if(a12_controller_type==1)
					tempInt  = ByteUtils.setBit(tempInt, 5);
				if(crc)
					tempInt  = ByteUtils.setBit(tempInt, 6);
				if(security)
					tempInt  = ByteUtils.setBit(tempInt, 7);
				cfgMSG[25]=(byte)tempInt;
				// Cleared so the second settings byte is built from zero rather than on top of the
				// first.
				tempInt = 0;
				if(occ_sensor_auto_on)
					tempInt = ByteUtils.setBit(tempInt, 1);
				// The value 1, and any value other than 0 and 2, sets neither bit, which decodes
				// back as 1.
				switch(a12_power_on_status)
				{
				case 0:
					tempInt = ByteUtils.setBit(tempInt, 3);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt,3);
					tempInt = ByteUtils.setBit(tempInt,2);
					break;
				default:
					break;
				}
				if(service_telegram)
					tempInt = ByteUtils.setBit(tempInt, 4);
				if(sensor_missing_signal == 1)
					tempInt = ByteUtils.setBit(tempInt, 5);
				if(monitor_sensor_comm)
					tempInt = ByteUtils.setBit(tempInt, 6);
				if(a12_sp_correction_during_non_comfort)
					tempInt = ByteUtils.setBit(tempInt, 7);
				cfgMSG[26] = (byte)tempInt;
				// The keys go out in reverse order; applyConfigMessage does not read them back.
				cfgMSG[27]=(byte)key3;
				cfgMSG[28]=(byte)key2;
				cfgMSG[29]=(byte)key1;
				break;
				case 3: //A3
					// A3 frame: 25 bytes. The two 16-bit twilight setpoints and the two packed
					// button bytes push the delays to 12 to 19 and the settings bytes to 20 and
					// 21.
					cfgMSG = new byte[25];

					cfgMSG[0] = 2;
					cfgMSG[1] = 32;
					cfgMSG[2] = 0;
					cfgMSG[3] = 2;
					cfgMSG[4] = 1;

					cfgMSG[5]=(byte)application;
					// Low byte first, high byte second. The default 300 (0x012C) becomes 0x2C,
					// 0x01, and applyConfigMessage reverses the pair to rebuild it.
					cfgMSG[6]=(byte)a3_twilight_on_setpoint;
					cfgMSG[7]=(byte)(a3_twilight_on_setpoint >> 8);
					cfgMSG[8]=(byte)a3_twilight_off_setpoint;
					cfgMSG[9]=(byte)(a3_twilight_off_setpoint >> 8);
					// Each byte packs two 4-bit button fields through ByteUtils.writeBits. Values
					// above 15 do not fit a nibble.
					cfgMSG[10]=(byte)ByteUtils.writeBits(a3_button0, a3_button0s, 4);
					cfgMSG[11]=(byte)ByteUtils.writeBits(a3_button1, a3_button1s, 4);
					cfgMSG[12]=(byte)ptm_delay_on;
					cfgMSG[13]=(byte)ptm_delay_off;
					cfgMSG[14]=(byte)kcs_delay_on;
					cfgMSG[15]=(byte)kcs_delay_off;
					cfgMSG[16]=(byte)pir_delay_on;
					cfgMSG[17]=(byte)pir_delay_off;
					cfgMSG[18]=(byte)srw_delay_on;
					cfgMSG[19]=(byte)srw_delay_off;
					// tempInt is still 0 here because each run of the worker takes exactly one
					// case of the application switch.
					switch(repeater)
					{
					default:
					case 0:
						break;
					case 1:
						tempInt = ByteUtils.setBit(0, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(0, 0);
						break;
					}

					if(output_status_transmit)
						tempInt  = ByteUtils.setBit(tempInt, 2);
					if(a3_output_inverted)
						tempInt  = ByteUtils.setBit(tempInt, 3);
					if(stairway_ctrl)
						tempInt  = ByteUtils.setBit(tempInt, 4);
					// Bit 5 carries a3_visu in this layout, where A1/A2 and A5 use it for the
					// controller type.
					if(a3_visu)
						tempInt  = ByteUtils.setBit(tempInt, 5);
					if(crc)
						tempInt  = ByteUtils.setBit(tempInt, 6);
					if(security)
						tempInt  = ByteUtils.setBit(tempInt, 7);
					cfgMSG[20] = (byte)tempInt;
					tempInt = 0;
					if(occ_sensor_auto_on)
						tempInt = ByteUtils.setBit(tempInt, 1);
					switch(a3_power_on_status)
					{
					case 0:
						tempInt = ByteUtils.setBit(tempInt, 3);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt,3);
						tempInt = ByteUtils.setBit(tempInt,2);
					default:
						break;
					}
					if(service_telegram)
						tempInt = ByteUtils.setBit(tempInt, 4);
					if(sensor_missing_signal == 1)
						tempInt = ByteUtils.setBit(tempInt, 5);
					if(monitor_sensor_comm)
						tempInt = ByteUtils.setBit(tempInt, 6);
					if(a3_pir)
						tempInt = ByteUtils.setBit(tempInt, 7);
					cfgMSG[21] = (byte)tempInt;
					cfgMSG[22]=(byte)key3;
					cfgMSG[23]=(byte)key2;
					cfgMSG[24]=(byte)key1;
					break;
				case 4: //A4
					// A4 frame: 23 bytes, the shortest layout, with the settings bytes at 18 and
					// 19 and the keys at 20 to 22.
					cfgMSG = new byte[23];

					cfgMSG[0] = 2;
					cfgMSG[1] = 32;
					cfgMSG[2] = 0;
					cfgMSG[3] = 2;
					cfgMSG[4] = 1;

					cfgMSG[5]=(byte)application;
					cfgMSG[6]=(byte)a4_on_setPoint;
					cfgMSG[7]=(byte)a4_off_setPoint;
					cfgMSG[8]=(byte)a4_base_setpoint;
					cfgMSG[9]=(byte)a4_sp_offset;
					cfgMSG[10]=(byte)ptm_delay_on;
					cfgMSG[11]=(byte)ptm_delay_off;
					cfgMSG[12]=(byte)kcs_delay_on;
					cfgMSG[13]=(byte)kcs_delay_off;
					cfgMSG[14]=(byte)pir_delay_on;
					cfgMSG[15]=(byte)pir_delay_off;
					cfgMSG[16]=(byte)srw_delay_on;
					cfgMSG[17]=(byte)srw_delay_off;
					switch(repeater)
					{
					default:
					case 0:
						break;
					case 1:
						tempInt = ByteUtils.setBit(0, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(0, 0);
						break;
					}
					if(output_status_transmit)
						tempInt  = ByteUtils.setBit(tempInt, 2);
					if(a4_output_inverted)
						tempInt  = ByteUtils.setBit(tempInt, 3);
					if(stairway_ctrl)
						tempInt  = ByteUtils.setBit(tempInt, 4);
					if(crc)
						tempInt  = ByteUtils.setBit(tempInt, 6);
					if(security)
						tempInt  = ByteUtils.setBit(tempInt, 7);
					cfgMSG[18] = (byte)tempInt;
					tempInt = 0;
					if(occ_sensor_auto_on)
						tempInt = ByteUtils.setBit(tempInt, 1);
					switch(a4_power_on_status)
					{
					case 0:
						tempInt = ByteUtils.setBit(tempInt, 3);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt,3);
						tempInt = ByteUtils.setBit(tempInt,2);
					default:
						break;
					}
					if(service_telegram)
						tempInt = ByteUtils.setBit(tempInt, 4);
					if(sensor_missing_signal == 1)
						tempInt = ByteUtils.setBit(tempInt, 5);
					if(monitor_sensor_comm)
						tempInt = ByteUtils.setBit(tempInt, 6);
					cfgMSG[19] = (byte)tempInt;
					cfgMSG[20]=(byte)key3;
					cfgMSG[21]=(byte)key2;
					cfgMSG[22]=(byte)key1;
					break;
				case 5: //A5
					// A5 frame: 44 bytes. The heating block (6 to 16) and cooling block (17 to 27)
					// each include their own flags byte, and the shared values and settings follow
					// from 28.
					cfgMSG = new byte[44];

					cfgMSG[0] = 2;
					cfgMSG[1] = 32;
					cfgMSG[2] = 0;
					cfgMSG[3] = 2;
					cfgMSG[4] = 1;

					cfgMSG[5]=(byte)application;
					cfgMSG[6]=(byte)a5h_setpointOffset;
					cfgMSG[7]=(byte)a5h_basicSetpoint;
					cfgMSG[8]=(byte)a5h_operation_P;
					cfgMSG[9]=(byte)a5h_operation_I;
					cfgMSG[10]=(byte)a5h_min_limit;
					cfgMSG[11]=(byte)a5h_max_limit;
					cfgMSG[12]=(byte)a5h_pwmCycleTime;
					// Starts from zero with bit 0 for inverted output, then power-on in bits 1 and
					// 2: 0 sets only bit 1 and 2 sets both.
					if(a5h_output_inverted)
						tempInt  = ByteUtils.setBit(0, 0);
					switch(a5h_power_on_status)
					{
					case 0:
						tempInt = ByteUtils.setBit(tempInt, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt,1);
						tempInt = ByteUtils.setBit(tempInt,2);
					default:
						break;
					}
					cfgMSG[13] = (byte)tempInt;
					// Reset so the cooling block's flags byte does not inherit heating bits.
					tempInt =0;
					cfgMSG[14]=(byte)a5h_sp_correction_SB;
					cfgMSG[15]=(byte)a5h_sp_correction_Eco;
					cfgMSG[16]=(byte)a5h_sp_correction_Off;
					cfgMSG[17]=(byte)a5c_setpointOffset;
					cfgMSG[18]=(byte)a5c_basicSetpoint;
					cfgMSG[19]=(byte)a5c_operation_P;
					cfgMSG[20]=(byte)a5c_operation_I;
					cfgMSG[21]=(byte)a5c_min_limit;
					cfgMSG[22]=(byte)a5c_max_limit;
					cfgMSG[23]=(byte)a5c_pwmCycleTime;
					if(a5c_output_inverted)
						tempInt  = ByteUtils.setBit(0, 0);
					switch(a5c_power_on_status)
					{
					case 0:
						tempInt = ByteUtils.setBit(tempInt, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt,1);
						tempInt = ByteUtils.setBit(tempInt,2);
					default:
						break;
					}
					cfgMSG[24] = (byte)tempInt;
					tempInt =0;
					cfgMSG[25]=(byte)a5c_sp_correction_SB;
					cfgMSG[26]=(byte)a5c_sp_correction_Eco;
					cfgMSG[27]=(byte)a5c_sp_correction_Off;
					// The shared A5 values start at 28 and come in the order applyConfigMessage
					// expects: changeover, party timer, freeze protection, then the delays.
					cfgMSG[28]=(byte)a5_hc_changeovertemp;
					cfgMSG[29]=(byte)a125_partytimer;
					cfgMSG[30]=(byte)a5_hFreezeProtection;
					cfgMSG[31]=(byte)ptm_delay_on;
					cfgMSG[32]=(byte)ptm_delay_off;
					cfgMSG[33]=(byte)kcs_delay_on;
					cfgMSG[34]=(byte)kcs_delay_off;
					cfgMSG[35]=(byte)pir_delay_on;
					cfgMSG[36]=(byte)pir_delay_off;
					cfgMSG[37]=(byte)srw_delay_on;
					cfgMSG[38]=(byte)srw_delay_off;
					switch(repeater)
					{
					default:
					case 0:
						break;
					case 1:
						tempInt = ByteUtils.setBit(0, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(0, 0);
						break;
					}
					if(output_status_transmit)
						tempInt  = ByteUtils.setBit(tempInt, 2);
					if(stairway_ctrl)
						tempInt  = ByteUtils.setBit(tempInt, 4);
					if(a5_controller_type==1)
						tempInt  = ByteUtils.setBit(tempInt, 5);
					if(crc)
						tempInt  = ByteUtils.setBit(tempInt, 6);
					if(security)
						tempInt  = ByteUtils.setBit(tempInt, 7);
					cfgMSG[39] = (byte)tempInt;
					tempInt = 0;
					// In A5 frame byte 40, bit 0 is the pipes flag and there are no power-on bits,
					// so this byte differs from the second settings byte of the other layouts.
					if (a5Pipes== 1) {
						tempInt = ByteUtils.setBit(0, 0);
					}
					if(occ_sensor_auto_on)
						tempInt = ByteUtils.setBit(tempInt, 1);
					if(service_telegram)
						tempInt = ByteUtils.setBit(tempInt, 4);
					if(sensor_missing_signal == 1)
						tempInt = ByteUtils.setBit(tempInt, 5);
					if(monitor_sensor_comm)
						tempInt = ByteUtils.setBit(tempInt, 6);
					if(a5_sp_correction_during_non_comfort)
						tempInt = ByteUtils.setBit(tempInt, 7);
					cfgMSG[40] = (byte)tempInt;
					cfgMSG[41]=(byte)key3;
					cfgMSG[42]=(byte)key2;
					cfgMSG[43]=(byte)key1;
					break;
				case 6: //A6
					// A6 frame: 43 bytes. The condition bytes are followed by their values, 16-bit
					// low byte first for temperature, lux and CO, and single bytes for RH and
					// window.
					cfgMSG = new byte[43];

					cfgMSG[0] = 2;
					cfgMSG[1] = 32;
					cfgMSG[2] = 0;
					cfgMSG[3] = 2;
					cfgMSG[4] = 1;

					cfgMSG[5]=(byte)application;
					cfgMSG[6]=(byte)a6_temp_on_condition;
					// The temperature goes out in tenths, truncated toward zero. 21.55 becomes 215
					// (0xD7, 0x00), and -5.0 becomes -50, sent in two's complement as 0xCE, 0xFF.
					int dummy = (int)(a6_temp_on_value*10.0);
					cfgMSG[7]=(byte)dummy;
					cfgMSG[8]=(byte)(dummy >> 8);
					cfgMSG[9]=(byte)a6_temp_off_condition;
					dummy = (int)(a6_temp_off_value*10.0);
					cfgMSG[10]=(byte)dummy;
					cfgMSG[11]=(byte)(dummy >> 8);
					cfgMSG[12]=(byte)a6_lux_on_condition;
					dummy = a6_lux_on_value;
					cfgMSG[13]=(byte)dummy;
					cfgMSG[14]=(byte)(dummy >> 8);
					cfgMSG[15]=(byte)a6_lux_off_condition;
					dummy = a6_lux_off_value;
					cfgMSG[16]=(byte)dummy;
					cfgMSG[17]=(byte)(dummy >> 8);
					cfgMSG[18]=(byte)a6_co_on_condition;
					dummy = a6_co_on_value;
					cfgMSG[19]=(byte)dummy;
					cfgMSG[20]=(byte)(dummy >> 8);
					cfgMSG[21]=(byte)a6_co_off_condition;
					dummy = a6_co_off_value;
					cfgMSG[22]=(byte)dummy;
					cfgMSG[23]=(byte)(dummy >> 8);
					cfgMSG[24]=(byte)a6_rh_on_condition;
					cfgMSG[25]=(byte)a6_rh_on_value;
					cfgMSG[26]=(byte)a6_rh_off_condition;
					cfgMSG[27]=(byte)a6_rh_off_value;
					cfgMSG[28]=(byte)a6_window_on_condition;
					cfgMSG[29]=(byte)a6_window_off_condition;

					cfgMSG[30]=(byte)ptm_delay_on;
					cfgMSG[31]=(byte)ptm_delay_off;
					cfgMSG[32]=(byte)kcs_delay_on;
					cfgMSG[33]=(byte)kcs_delay_off;
					cfgMSG[34]=(byte)pir_delay_on;
					cfgMSG[35]=(byte)pir_delay_off;
					cfgMSG[36]=(byte)srw_delay_on;
					cfgMSG[37]=(byte)srw_delay_off;
					switch(repeater)
					{
					default:
					case 0:
						break;
					case 1:
						tempInt = ByteUtils.setBit(0, 1);
						break;
					case 2:
						tempInt = ByteUtils.setBit(0, 0);
						break;
					}
					if(output_status_transmit)
						tempInt  = ByteUtils.setBit(tempInt, 2);
					if(a6_output_inverted)
						tempInt  = ByteUtils.setBit(tempInt, 3);
					if(stairway_ctrl)
						tempInt  = ByteUtils.setBit(tempInt, 4);
					if(crc)
						tempInt  = ByteUtils.setBit(tempInt, 6);
					if(security)
						tempInt  = ByteUtils.setBit(tempInt, 7);
					cfgMSG[38] = (byte)tempInt;
					tempInt = 0;
					// Setting bit 1 on 0 gives the same result as on the freshly cleared tempInt.
					if(occ_sensor_auto_on)
						tempInt = ByteUtils.setBit(0, 1);
					switch(a6_power_on_status)
					{
					case 0:
						tempInt = ByteUtils.setBit(tempInt, 3);
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt,3);
						tempInt = ByteUtils.setBit(tempInt,2);
					default:
						break;
					}
					if(service_telegram)
						tempInt = ByteUtils.setBit(tempInt, 4);
					if(sensor_missing_signal == 1)
						tempInt = ByteUtils.setBit(tempInt, 5);
					if(monitor_sensor_comm)
						tempInt = ByteUtils.setBit(tempInt, 6);
					cfgMSG[39] = (byte)tempInt;
					cfgMSG[40]=(byte)key3;
					cfgMSG[41]=(byte)key2;
					cfgMSG[42]=(byte)key1;
					break;
				}

			// Step 1 of a progress range set to three plus the number of learned sensors. The
			// learn entries then report i + 3.
			firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.SendConfig.Text1"));
			firePropertyChange("progress", null, 1);
			// The three-second pause gives the device time to take the config frame before the
			// learn entries follow.
			AirConfig.sendRemote(enoceanID, cfgMSG);
			try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); }

			lrnMSG[0] = 2;
			lrnMSG[1] = 32;
			lrnMSG[2] = 0;
			lrnMSG[3] = 2;
			// Byte 4 set to 3 marks a learn entry, the frame type whose answers handleLearnMessage
			// decodes.
			lrnMSG[4] = 3;
			// The index i is both the list position written into byte 12 and the basis of the
			// progress value.
			for (int i = 0; i < learnedDevices.size(); i++) {
				boolean send = true;
				// Each entry's flags start at zero. Bit 2 stays clear, so every entry is sent for
				// channel 1.
				tempInt = ByteUtils.clearBit(0, 2);
				// The generic "4BS" entry has no RR-FF-TT form, so it is reported as skipped and
				// never parsed or sent.
				if (learnedDevices.get(i).getProfile().equals("4BS")) {
					send = false;
				} else {
		 			if ((learnedDevices.get(i).getProfile().startsWith("F6-02")) || (learnedDevices.get(i).getProfile().startsWith("F6-03"))) {
		 				// This is the inverse of handleLearnMessage's table. For example, type 3
		 				// sets bits 0 and 5, giving 0x21, which decodes back to 3.
		 				switch(learnedDevices.get(i).getSensorType()) {
		 					case 1:
		 						tempInt = ByteUtils.setBit(tempInt, 5);
		 					break;
		 					case 2:
		 						tempInt = ByteUtils.setBit(tempInt, 0);
		 						tempInt = ByteUtils.setBit(tempInt, 5);
		 						tempInt = ByteUtils.setBit(tempInt, 6);
		 					break;
		 					case 3:
		 						tempInt = ByteUtils.setBit(tempInt, 0);
		 						tempInt = ByteUtils.setBit(tempInt, 5);
		 					break;
		 					case 4:
		 						tempInt = ByteUtils.setBit(tempInt, 0);
		 						tempInt = ByteUtils.setBit(tempInt, 6);
		 					break;
		 					case 5:
		 						tempInt = ByteUtils.setBit(tempInt, 0);
		 					break;
		 					case 0: default: break;
		 				}
		 			} else if (learnedDevices.get(i).getProfile().startsWith("D5-00")) {
		 				switch(learnedDevices.get(i).getSensorType()) {
		 					case 1: tempInt = ByteUtils.setBit(tempInt, 0); break;
		 					case 0: default: break;
		 				}
		 			} else if (learnedDevices.get(i).getProfile().startsWith("F6-04")) {
		 				switch(learnedDevices.get(i).getSensorType()) {
		 					case 1: tempInt = ByteUtils.setBit(tempInt, 3); break;
		 					// Case 0 falls into the empty default, so type 0 just leaves bit 3
		 					// clear.
		 					case 0: tempInt = ByteUtils.clearBit(tempInt, 3);
		 					default: break;
		 				}
		 			} else if (learnedDevices.get(i).getProfile().startsWith("A5-07")) {
		 				switch(learnedDevices.get(i).getSensorType()) {
		 					case 1: tempInt = ByteUtils.setBit(tempInt, 3); break;
		 					case 0: tempInt = ByteUtils.clearBit(tempInt, 3);
		 					default: break;
		 				}
					} else if ((learnedDevices.get(i).getProfile().startsWith("A5-02")) || (learnedDevices.get(i).getProfile().startsWith("A5-04")) || (learnedDevices.get(i).getProfile().startsWith("A5-08")) || (learnedDevices.get(i).getProfile().startsWith("A5-10"))) {
		 				// For this group, type 2 sets bit 0 and type 1 sets bit 1.
		 				switch(learnedDevices.get(i).getSensorType()) {
		 					case 2: tempInt = ByteUtils.setBit(tempInt, 0); break;
		 					case 1: tempInt = ByteUtils.setBit(tempInt, 1); break;
		 					case 0: default: break;
		 				}
		 			}
				// Parses the profile "RR-FF-TT" as three hex bytes; "A5-10-03" gives 0xA5, 0x10
				// and 0x03. Any other shape throws inside the worker and ends the run there.
				lrnMSG[5] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
				lrnMSG[6] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
				lrnMSG[7] = (byte)Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
			}
			// These flags are computed even for skipped 4BS entries, where they go unused.
			if (learnedDevices.get(i).isReversedOperation())
				tempInt = ByteUtils.setBit(tempInt, 7);
			if (learnedDevices.get(i).isCheckHeartBeat())
				tempInt = ByteUtils.setBit(tempInt, 4);

		if (send) {
			// putLong writes the ID big-endian into 8 bytes. Bytes 4 to 7 are its low 32 bits,
			// most significant first; ID 0x0180A2F3 is sent as 01 80 A2 F3.
			byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
			lrnMSG[8] = sensorID[4];
			lrnMSG[9] = sensorID[5];
			lrnMSG[10] = sensorID[6];
			lrnMSG[11] = sensorID[7];
			// The list position that handleLearnMessage later reads back as the insert index.
			lrnMSG[12] = (byte)i;
			lrnMSG[13] = (byte)tempInt;
			firePropertyChange("progressInfo", null,
					language.getProperty("TKO_SRCDO.SendConfig.Text2") + learnedDevices.get(i).getID());
			firePropertyChange("progress", null, i + 3);
			// Counts only sent entries, so skipped 4BS entries need no acknowledgement.
			sentCount++;
			AirConfig.sendRemote(enoceanID, lrnMSG);
			// One second between entries spaces the learn frames out on the radio link.
			try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
			} else {
				firePropertyChange("progressInfo", null,
						language.getProperty("TKO_SRCDO.SendConfig.Text3") + learnedDevices.get(i).getID());
				firePropertyChange("progress", null, i + 3);
			}
			}
		// Success needs both the overall completion mark and at least as many acknowledgements as
		// sent entries. Command 0 is then sent through setTstatOperation before the status becomes
		// 1.
		if ((allAcked) && ((sentCount - ackCount) <= 0)) {
			firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.SendConfig.Text4"));
			try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
				setTstatOperation(0);
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				configurationStatus = 1;
				return null;
			}
			// Otherwise it waits up to three more seconds, checking once per second and adding a
			// dot to the message each time.
			String message = language.getProperty("TKO_SRCDO.SendConfig.Text7");
			for (int secondsWaited = 0; ((!allAcked) || ((sentCount - ackCount) > 0)) && (secondsWaited < 3); secondsWaited++) {
				message = message + ".";
				firePropertyChange("progressInfo", null, message);
				try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			// The same success test as above. It is repeated because acknowledgements may have
			// arrived during the wait.
			if ((allAcked) && ((sentCount - ackCount) <= 0)) {
				firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.SendConfig.Text4"));
				try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
				setTstatOperation(0);
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				configurationStatus = 1;
				return null;
			} else {
				// On failure outside a bulk run, the user is asked on the Swing thread. Yes calls
				// sendConfiguration(true), which resends everything if the device is active and
				// otherwise ends at status 2. No sets status 2.
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				if (!bulkConfig) {
					SwingUtilities.invokeLater(() -> {
						if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
								  language.getProperty("TKO_SRCDO.SendConfig.Text6"),
								  language.getProperty("TKO_SRCDO.SendConfig.Text5"),
								  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							sendConfiguration(true);
						} else {
							configurationStatus = 2;
						}
					});
				} else {
					// In a bulk run, the failure is recorded as status 2 without a dialog, so the
					// run is not blocked by a modal prompt.
					configurationStatus = 2;
				}
				return null;
			}
		}
		};
		// The dialog is attached to the first open window and wired to the task before it starts,
		// so it receives every progress event.
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
				Window.getWindows()[0],
				language.getProperty("TKO_SRCDO.SendConfig.Title"), task, false);
		progressDialog.setMax(3 + learnedDevices.size());
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	public final void clearLearnedDevices() {
		// Empties the list in place, so any caller holding the Vector from getLearnedDevices sees
		// it empty.
		learnedDevices.removeAllElements();
	}

	/**
	 * Marks the device as active in the sensor list for about one second. A repeated call stops
	 * the running timer and starts a new one, so the highlight lasts one second after the last
	 * call.
	 */
	@Override
	public final void clearActivity() {
		indicating = true;
		SensorListPane.repaintList();
		if (timer != null)
			timer.stop();
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return indicating;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The timer is stopped on its first tick, which makes it a one-shot although it repeats by
		// default.
		if (e.getSource().equals(timer)) {
			indicating = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * Stores the argument byte used by the next setTstatOperation call in cases 4, 5, 8, 170 and
	 * 255.
	 */
	@Override
	public final void setActivityState(int argInt) {
		commandValue = argInt;
	}

	/**
	 * Sends a 7-byte command frame with 0xFF in byte 4, the command in byte 5 and its argument in
	 * byte 6. When the device is inactive, most commands call setOrgByte with their own number.
	 * Its worker calls this method again once the device turns active, so the command is sent
	 * then.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] msg = new byte[7];

		msg[0] = 2;
		msg[1] = 32;
		msg[2] = 0;
		msg[3] = 2;
		msg[4] = (byte)0xFF;

		switch(argMessageType)
		{
		case 0:
			msg[5] = 0;
			msg[6] = 0;
			// Command 0 is dropped for an inactive device with a real ID, but it is sent for the
			// -1 placeholder.
			if ((!active) && (enoceanID != -1))
				return;
			AirConfig.sendRemote(enoceanID, msg);
			break;
		case 1:
			// Cleared first so that only an end marker arriving after this request ends the wait.
			configReceived = false;
			msg[5] = 1;
			msg[6] = 0;
			// Case 1 requests activation even when wrongCode is set, unlike cases 2 to 8.
			if (!active) {
				setOrgByte(1);
			} else {
				AirConfig.sendRemote(enoceanID, msg);
				SwingWorker<Void, Integer> ackTask = new SwingWorker<Void, Integer>() {
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastTimestamp = System.currentTimeMillis();
						// The deadline moves with lastTimestamp, which every incoming config or
						// learn frame refreshes. The wait therefore ends three seconds after the
						// last frame, or as soon as the end marker arrives.
						while ((!configReceived) && (lastTimestamp + 3000 > System.currentTimeMillis())) {
							try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
						}
						if (!configReceived) {
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
									  language.getProperty("TKO_SRCDO.NoConfigData.Text"),
									  language.getProperty("TKO_SRCDO.NoConfigData.Title"),
									  JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("TKO_SRCDO.ReqConfigData.Title"), ackTask, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				ackTask.execute();
			}
			break;
		case 2:
			msg[5] = 2;
			msg[6] = 0;
			if (!active) {
				// With wrongCode set, nothing is sent and the command is dropped.
				if(!wrongCode)
					setOrgByte(2);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			break;
		case 3:
			msg[5] = 3;
			msg[6] = 0;
			if (!active) {
				if(!wrongCode)
					setOrgByte(3);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			break;
		case 4:
			msg[5] = 4;
			// Cases 4, 5 and 8 carry commandValue in byte 6; the other commands send 0 there.
			msg[6] = (byte)commandValue;
			if (!active) {
				if(!wrongCode)
					setOrgByte(4);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			SwingWorker<Void, Integer> motionTask = new SwingWorker<Void, Integer>() {
				protected Void doInBackground() {
					// The TCM is unlocked before the fixed wait. This command has no reply to wait
					// for, so the worker simply runs three seconds.
					AirConfig.unlockTcm();
					firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.ReqMotionLRN.Text"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					while (starttime + 3000 > System.currentTimeMillis()) {
						try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
					}
					return null;
				}
			};
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("TKO_SRCDO.ReqMotionLRN.Title"), motionTask, false);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			motionTask.execute();
			break;
		case 5:
			msg[5] = 5;
			msg[6] = (byte)commandValue;
			if (!active) {
				if(!wrongCode)
					setOrgByte(5);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			break;
		case 7:
			msg[5] = 7;
			msg[6] = 0;
			if (!active) {
				if(!wrongCode)
					setOrgByte(7);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			break;
		case 8:
			// Old readings are cleared before the request, so the lists hold only answers to this
			// one.
			rssiReadings.removeAllElements();
			errorReadings.removeAllElements();
			dataReceived = false;
			// Command byte 1 is the same value case 1 sends, but here with commandValue in byte 6
			// instead of 0.
			msg[5] = 1;
			msg[6] = (byte)commandValue;
			if (!active) {
				if(!wrongCode)
					setOrgByte(8);
				return;
			}
			AirConfig.sendRemote(enoceanID, msg);
			SwingWorker<Void, Integer> dataTask = new SwingWorker<Void, Integer>() {
				protected Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.ReqData.Text"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					// The readings wait is much longer, up to 20 seconds, and ends as soon as
					// either reading handler sees the 0xFFFFFFFF marker.
					while ((!dataReceived) && (starttime + 20000 > System.currentTimeMillis())) {
						try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
					}
					if (!dataReceived) {
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								  language.getProperty("TKO_SRCDO.NoData.Text"),
								  language.getProperty("TKO_SRCDO.NoData.Title"),
								  JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}
			};
			ProgressDialog<Void, Integer> dataProgressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("TKO_SRCDO.ReqData.Title"), dataTask, false);
			dataProgressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			dataTask.execute();
			break;
		case 255:
			// Identification requests go out through RemoteIdentification, whatever the active
			// state. A commandValue outside 0 to 3 sends nothing.
			switch(commandValue) {
			case 0: RemoteIdentification.requestIdentification((byte)32, (byte)2); break;
			case 1: RemoteIdentification.requestIdentificationSweep((byte)32, (byte)2); break;
			case 2: RemoteIdentification.requestIdentificationRssi((byte)32, (byte)2); break;
			case 3: RemoteIdentification.requestIdentificationMinutes((byte)32, (byte)2); break;
			}
			break;
		case 170:
			msg[5] = (byte)0xAA;
			msg[6] = (byte)commandValue;
			if (!active) {
				// Identification requests activation even when wrongCode is set.
				setOrgByte(170);
				return;
			}
			//Keep the identification duration (seconds) for the worker.
			final int finalInt = commandValue;
			AirConfig.sendRemote(enoceanID, msg);
			SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
				protected Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("TKO_SRCDO.IdentDevice.Text"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					// The worker waits commandValue seconds, so a value of 5 keeps the dialog open
					// for 5000 ms.
					while (starttime + (finalInt * 1000) > System.currentTimeMillis()) {
						try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
					}
					return null;
				}
			};
			ProgressDialog<Void, Integer> identProgressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("TKO_SRCDO.IdentDevice.Title"), identTask, false);
			identProgressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			identTask.execute();
			break;
		case 250:
			msg[5]= (byte)0xFA;
			msg[6]=0;
			// Command 0xFA is sent without checking the active state.
			AirConfig.sendRemote(enoceanID, msg);
		}
	}

	/**
	 * Sends a 16-byte key-set frame, then waits on a worker. For a device with a real ID it waits
	 * up to ten seconds for active or wrongCode. If active is then set, it re-runs the caller's
	 * operation: -1 does nothing, 255 calls sendConfiguration(false) and any other number calls
	 * setTstatOperation with that number. A timeout or wrong code sets status 2.
	 */
	@Override
	public final void setOrgByte(int argCallerID) {
		AirConfig.unlockTcm();
		// Cleared so the wait below reacts only to a wrong-code reply that arrives after this
		// frame.
		wrongCode = false;

		final int callerID = argCallerID;
		//Build Byte Array
		byte[] msg = new byte[16];
		msg[0] = 2;
		msg[1] = 32;
		msg[2] = 0;
		msg[3] = 2;
		msg[4] = 0;

		// Bits 0 to 6 come from ByteUtils.randomInt. Bit 7 then tells the device whether a
		// specific ID is addressed: clear for -1, set otherwise.
		int settingsBlock =(byte)ByteUtils.randomInt(127);
		if (enoceanID == -1)
			settingsBlock = ByteUtils.clearBit(settingsBlock, 7);
		else
			settingsBlock = ByteUtils.setBit(settingsBlock, 7);

		msg[5] = (byte)settingsBlock;

		// With no key set configured, all ten bytes 6 to 15 are filler from ByteUtils.randomInt.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
		for (int i=0; i<10; i++)
			msg[i+6] = (byte)ByteUtils.randomInt(255);
		}
		else
		{
		//Assign Key-set data
		byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2,3);
		// Layout with keys: key2 in bytes 6 and 7, key3 in 9 and 10, key1 in 13 and 14, each
		// spread by ByteUtils.shiftBitsToBytes with its own argument. Bytes 8, 11, 12 and 15 are
		// filler.
		msg[6]=configCodeArray[0];
		msg[7]=configCodeArray[1];
		msg[8]=(byte)ByteUtils.randomInt(255);
		configCodeArray = ByteUtils.shiftBitsToBytes(key3,1);
		msg[9]=configCodeArray[0];
		msg[10]=configCodeArray[1];
		msg[11]=(byte)ByteUtils.randomInt(255);
		msg[12]=(byte)ByteUtils.randomInt(255);
		configCodeArray = ByteUtils.shiftBitsToBytes(key1,6);
		msg[13]=configCodeArray[0];
		msg[14]=configCodeArray[1];
		msg[15]=(byte)ByteUtils.randomInt(255);
		}

		//Send message
		AirConfig.sendRemote(enoceanID, msg);

		//Create Swingworker Task
		SwingWorker<Void, Integer> task = new SwingWorker<Void,Integer>() {
			protected Void doInBackground() {
				// One start time serves the first wait. The -1 branch resets it before its second
				// phase.
				long starttime = System.currentTimeMillis();

				// For enoceanID -1 nothing waits on active. The worker pauses three seconds in each of
				// its two phases and, for caller 255, calls sendConfiguration(true), which sends only
				// if active is already set and otherwise ends with status 2.
				if (enoceanID == -1) {
					AirConfig.unlockTcm();
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_SRCDO.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					//Wait 3 seconds
					while ((starttime + 3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_SRCDO.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while ((starttime + 3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				// Only caller 255 continues, and it passes true so that sendConfiguration does not
				// call this method again.
				switch(callerID) {
				case 255:
					sendConfiguration(true);
					break;
				default:
					break;
				}
				} else {
					// The loop below polls every 500 ms and stops early once active or wrongCode
					// is set, both of which change only through setReversedOperation and
					// setRepeated.
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_SRCDO.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					//Wait up to 10 seconds for a response
					while ((!active) && (!wrongCode) && ((starttime + 10000) > System.currentTimeMillis())) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// active is checked again because the loop also ends on wrongCode or on the
					// ten-second timeout.
					if (active) {
						switch(callerID) {
						case -1: break;
						case 255: sendConfiguration(false); break;
						default: setTstatOperation(callerID); break;
						}
					} else {
						// Any caller ends at status 2 here, including commands that never used
						// configurationStatus.
						configurationStatus = 2;
					}
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(
				Window.getWindows()[0],
				language.getProperty("TKO_SRCDO.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	public final String getVersionString() {
		return versionString;
	}

	/**
	 * Sets allAcked; the sendConfiguration worker checks it together with the counters.
	 */
	@Override
	public final void markCompleted() {
		allAcked = true;
	}

	/**
	 * Counts one acknowledgement. Success needs this count to reach the number of learn frames
	 * actually sent.
	 */
	@Override
	public final void toggleMarked() {
		ackCount++;
	}

	//Accessors
	@Override
	public final int getActivityState() {
		// Reports configurationStatus (0, 1 or 2), not the commandValue set by setActivityState.
		return configurationStatus;
	}
	
	/**
	 * While set, a failed configuration records status 2 silently instead of offering a retry
	 * dialog.
	 */
	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
		bulkConfig = inBulkConfig;
	}

	public final int getA12PowerOnStatus() {
		return a12_power_on_status;
	}

	public final void setA12PowerOnStatus(int a12_power_on_status) {
		this.a12_power_on_status = a12_power_on_status;
	}

	public final int getA4PowerOnStatus() {
		return a4_power_on_status;
	}

	public final void setA4PowerOnStatus(int a4_power_on_status) {
		this.a4_power_on_status = a4_power_on_status;
	}

	public final boolean isA4OutputInverted() {
		return a4_output_inverted;
	}

	public final void setA4OutputInverted(boolean a4_output_inverted) {
		this.a4_output_inverted = a4_output_inverted;
	}

	/**
	 * Fixed type code 401 for this device class.
	 */
	@Override
	public final int getDeviceType() {
		return 401;
	}

	/**
	 * Intentionally empty; the marked state is read from autoReadDone instead.
	 */
	@Override
	public final void setMarked(boolean argSuccess) {
	}

	public final Vector<RssiSensor> getRssiReadings() {
		return rssiReadings;
	}

	public final Vector<ErrorSensor> getErrorReadings() {
		return errorReadings;
	}

	/**
	 * Reports the flag set by setSkipAutoRead, not one set by setMarked.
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
		return 2;
	}

	/**
	 * Controls whether incoming frames refresh the page. Data is stored either way.
	 */
	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}

	/**
	 * Returns the maximum list size of 32, which no add path here enforces.
	 */
	@Override
	public final int getOrgByte() {
		return maxDevices;
	}

	@Override
	public final String getDisplayName() {
		return "SRCDO";
	}

	/**
	 * Fixed value 0xF (15).
	 */
	@Override
	public final int getRepeatCount() {
		return 0xF;
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	/**
	 * Reports bulkMaster, set only through setLearnMode.
	 */
	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		bulkMaster = argBulkMaster;
	}

	/**
	 * Deselecting also clears DeviceMessageDispatcher.srcdoDevicePreset, so sendConfiguration no longer merges that
	 * preset.
	 */
	@Override
	public final void setSelected(boolean argPreset) {
		// Selecting sets only the flag. Deselecting also drops the shared preset for every
		// SrcdoDevice, since srcdoDevicePreset is static.
		preset = argPreset;
		if (!argPreset) {
			DeviceMessageDispatcher.srcdoDevicePreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	/**
	 * Delegates to copy, so the clone is shallow and shares all collections with this device.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Orders devices by the global compare type. A missing message on either side makes the
	 * devices compare equal whatever that type is.
	 */
	@Override
	public int compareTo(Object o) {
		SrcdoDevice self = this;
		SensorView other = (SensorView) o;
		if ((self.lastMessage == null) || (other == null) || (other.getMessage() == null))
			return 0;
		// Type 0 sorts by signal strength of the last message, 1 by description, 2 by location and
		// 3 by ID.
		switch(AirConfig.getCompareTypeA()) {
		case 0:
			if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())
				return 0;
			if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())
				return 1;
			return -1;
		case 1: return self.getDescription().compareTo(other.getDescription());
		case 2: return self.getLocation().compareTo(other.getLocation());
		// IDs are compared explicitly instead of subtracted, so large longs cannot overflow into a
		// wrong sign.
		case 3: return (self.enoceanID == other.getEnoceanID()) ? 0 : ((self.enoceanID > other.getEnoceanID()) ? 1 : -1);
		}
		// Any other compare type returns -1 for both orders, so such an ordering is not
		// consistent.
		return -1;
	}
}
