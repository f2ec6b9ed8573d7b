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

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Loaded once per class. versionString below falls back to this text until a real version is
	 * read.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	
	private boolean learnRequested = false;

	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean configured = false;
	
	private final String[] supportedProfiles = { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-02-04", "A5-02-05",
			"A5-04-01", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02", "A5-07-03", "A5-08-01", "A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", "A5-10-0C",
			"A5-10-10", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-1D",
			"A5-10-1E", "A5-38-07", "A5-38-08", "D2-29-06", "D2-29-07", "D2-29-0E", "F6-02-04", "F6-04-02", "D2-29-08" };   
	/**
	 * The only entry in channels below.
	 */
	private final ProfileEntry defaultEep = new ProfileEntry("D2-29", 0, 1);

	private final ProfileEntry channels[] = { defaultEep };

	/**
	 * Optional and inline, so a file with no learned sensors still loads, with an empty vector.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * Fields with no annotation are not written to XML. Message, timer, learn and configuration
	 * state always start fresh after loading.
	 */
	private SensorMessage lastMessage = null;
	private boolean dataValid = false;

	private Timer timer;

	private String versionString = language.getProperty("MES_MPDimmer.VersionStr");
	private int learnState = 0;
	private boolean active = false;
	
	private boolean pirSeen = false;
	
	private long version = 0;
	
	private boolean configReceived = false;
	private boolean autoReadSkipped = false;
	private int lastFirmwareCode = 0;
	private int ackCount = 0;
	private int configurationStatus = 0;

	private boolean inBulkConfig = false;
	
	/**
	 * The defaults come from AppSettings when the object is created. Values found in XML then
	 * replace them.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;

	@Element(name = "Key2")
	private int key2 = AppSettings.key2;

	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	@Element(name = "Description", required = false)
	private String shortDesc;

	@Element(name = "Location", required = false)
	private String longDesc;
	
	@Element(name = "Application")
	private int application = 3;
	
	@Element(name = "SecondChannel")
	private boolean secondChannel = false;
	
	@Element(name = "Send3ForChannel")
	private boolean send3ForChannel = false;
	
	@Element(name = "Has3Steps")
	private boolean has3Steps = false;

	@Element(name = "SelectedChannel")
	private int selectedChannel = 0;
	
	@Element(name = "ChannelCombined")
	private boolean channelCombined = false;
	
	@Element(name = "Firmware_Type")
	private int firmwareType = 0;
	
	/**
	 * The tag name must stay spelled as it is for existing files to load.
	 */
	@Element(name = "Rpeater")
	private int repeater = 0;

	// User Profile data, encapsulated as elements
	@Element(name = "Occupancy_Off_Timer1")
	private int[] occ_off_timer1 = { 1200, 1200};
	
	@Element(name = "Occupancy_Off_Timer2")
	private int[] occ_off_timer2 = new int[2];
	
	@Element(name = "Occupancy_Off_Timer3")
	private int[] occ_off_timer3 = new int[2];
	
	@Element(name = "WindowSensor_Off_Timer")
	private int[] ws_off_timer = new int[2];
	
	@Element(name = "KeyCard_Off_Timer")
	private int[] kc_off_timer = new int[2];
	
	@Element(name = "BiDirectional")
	private boolean[] bidirectional = { true, true };
	
	@Element(name = "Occupancy_Auto_On")
	private boolean[] occ_auto_on = { true, true };
	
	@Element(name = "Occupancy_Auto_On_Override")
	private int[] occ_auto_on_override = { 1, 1 };

	@Element(name = "ReverseLogic")
	private boolean[] reverseLogic = new boolean[2];
	
	@Element(name = "ZeroCrossing")
	private boolean[] zeroCrossingActive = new boolean[2]; 
	
	// Heating & Cooling specific settings
	
	@Element(name = "H_Heating")
	private boolean h_heating = true;

	@Element(name = "H_Cooling")
	private boolean h_cooling = false;
	
	@Element(name = "H_OnAfterPowerFailure")
	private boolean h_onAfterPowerFailure = true;
	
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
	
	@Element(name = "newHVAC_Type")
	private boolean newHVACType = true;

	@Element(name = "newDimmer_Type")
	private boolean newDimmerType = true;
	
	// Relay specific settings
	
	@Element(name = "R_DoublePush")
	private boolean[] r_doublePush = new boolean[2];
	
	@Element(name = "R_DawnControl")
	private boolean[] r_DawnControl = new boolean[2];
	
	@Element(name = "R_PowerFail")
	private int[] r_powerFail = { 1, 1 };
	
	@Element(name = "R_LuxDivider")
	private int[] r_LuxDivider = { 1, 1 };
	
	@Element(name = "R_DP_Timer")
	private int[] r_dp_timer = new int[2];
	
	@Element(name = "R_DP_Add_Time")
	private int[] r_dp_add_time = new int[2];
	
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
	
	@Element(name = "D_PIR_Active")
	private boolean d_PIRactive = true;

	@Element(name = "D_Lux_Active")
	private boolean d_LUXactive = true;
	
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
	
	@Element(name = "D_1C_value")
	private int[] d_1C_value = { 255, 255 };
	
	@Element(name = "D_2C_value")
	private int[] d_2C_value = { 255, 255 };
	
	@Element(name = "D_3C_value")
	private int[] d_3C_value = { 255, 255 };
	
	@Element(name = "D_4C_value")
	private int[] d_4C_value = { 255, 255 };
	
	@Element(name = "D_Scenes")
	private boolean[] d_Scenes = new boolean[2];
	
	@Element(name = "D_Range_Min")
	private int[] d_range_min = new int[2];
	
	@Element(name = "D_Range_Max")
	private int[] d_range_max = { 100, 100 };
	
	@Element(name = "D_Lux_Divider")
	private int[] d_LuxDivider = { 1, 1 };

	private int defaultTimeoutSec = 30;

	private long lastMessageTime = 0;

	private int amountIncomingSensors = 0;

	private int commandChannel = 1;
	
	private boolean profileChanged = false;
	
	/**
	 * These default to true. Only a firmware type known to the constructors turns any of them off.
	 */
	@Element(name = "has_ZeroCrossing")
	private boolean hasZeroCrossing = true;
	@Element(name = "has_PIR")
	private boolean hasPIR = true;
	@Element(name = "has_Lux")
	private boolean hasLux = true;	
	@Element(name = "has_PowerReading")
	private boolean hasPowerReading = true;

	private boolean bulkMaster = false;

	private boolean initialised = false;

	/**
	 * Used when the object is rebuilt from XML. Only the field initializers and the XML values
	 * apply here, because this constructor does not call init().
	 */
	public MultiPurposeDimmer() {
	}

	/**
	 * Builds a dimmer with no device behind it. enoceanID is -1 and the version stays 0.
	 */
	public MultiPurposeDimmer(String argDesc) {
		this.enoceanID = -1;
		this.shortDesc = argDesc;
		init();
	}

	/**
	 * Reads the firmware version from four bytes, so argVersion needs at least four entries. Byte
	 * 0 is the firmware type, byte 1 decides the second channel, and byte 2 decides step support
	 * and dimmer type. All four bytes packed together form version.
	 */
	public MultiPurposeDimmer(long argEnOceanID, byte[] argVersion) {
		this.enoceanID = argEnOceanID;
		String desc;

		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = desc;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// The first 32 bits of argVersion, so bytes 0 to 3 become one number.
		this.version = ByteUtils.extractLongBits(argVersion, 0, 32);
		this.versionString = argVersion[0] + "." + argVersion[1] + "."
				+ argVersion[2] + "." + argVersion[3];
		// A second channel is set only when byte 1 is exactly 2. A value of 3 or more leaves it
		// off.
		if((argVersion[1]&0xFF)==2) {
			secondChannel = true;
		} else {
			secondChannel = false;
		}
		// Byte 2 drives two flags at different limits. A value of 1 sets newDimmerType but not
		// has3Steps, and a value of 2 or more sets both.
		if ((argVersion[2] & 0xFF) >= 2) {
			has3Steps = true;
		} else {
			has3Steps = false;
		}
		firmwareType = argVersion[0]&0xFF;
		// Each known firmware type overwrites all four capability flags. Any other type falls to
		// default and keeps the current values, which are true unless changed earlier.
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
			// Types 3 and 7 force application to 1. Every other type keeps the field's current
			// value.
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

		// Any firmware type above 7 counts as the new HVAC type, including types not listed in the
		// switch above.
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
		// init() runs only after every version-derived field has been set.
		init();
	}

	/**
	 * Reads the version from the bytes at data offsets 5 to 8, in the same layout as
	 * argVersion[0..3] in the constructor above. The message data must have at least 9 bytes when
	 * argMessage is not null. This mapping and the one above must be kept in step.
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
			
			// Same firmware-type mapping as the byte-array constructor, written as arrow cases, so
			// there is no fall-through.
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
			// Without a message there is no version. version is 0, and all capability flags keep
			// their field defaults.
			this.version = 0;
			this.versionString = language
					.getProperty("MES_MPDimmer.VersionStr");
		}
		// Stored even when null.
		this.lastMessage = argMessage;
		init();
	}

}
