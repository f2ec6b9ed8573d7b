package com.lorvetro.device.relay;

import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {
	private static Properties language = AirConfig.getLanguage();
	private boolean configured = false;
	private SensorMessage lastMessage = null;

	@Element(name = "Application")
	private int application = 3;
	@Element(name = "SecondChannel")
	private boolean secondChannel = false;
	@Element(name = "Send3ForChannel")
	private boolean send3ForChannel = false;
	@Element(name = "Has3Steps")
	private boolean has3Steps = false;
	@Element(name = "ChannelCombined")
	private boolean channelCombined = false;
	/**
	 * The element name is the key in saved files, so renaming it makes existing files unreadable.
	 * Keep the spelling even where it differs from the field name.
	 */
	@Element(name = "Rpeater")
	private int repeater = 0;
	@Element(name = "Occupancy_Off_Timer1")
	private int[] occ_off_timer1 = new int[] { 1200, 1200 };
	@Element(name = "Occupancy_Off_Timer2")
	private int[] occ_off_timer2 = new int[2];
	@Element(name = "Occupancy_Off_Timer3")
	private int[] occ_off_timer3 = new int[2];
	@Element(name = "WindowSensor_Off_Timer")
	private int[] ws_off_timer = new int[2];
	@Element(name = "KeyCard_Off_Timer")
	private int[] kc_off_timer = new int[2];
	@Element(name = "BiDirectional")
	private boolean[] bidirectional = new boolean[] { true, true };
	@Element(name = "Occupancy_Auto_On")
	private boolean[] occ_auto_on = new boolean[] { true, true };
	@Element(name = "Occupancy_Auto_On_Override")
	private int[] occ_auto_on_override = new int[] { 1, 1 };
	@Element(name = "ReverseLogic")
	private boolean[] reverseLogic = new boolean[2];
	@Element(name = "ZeroCrossing")
	private boolean[] zeroCrossingActive = new boolean[2];
	// Heater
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
	@Element(name = "newDimmer_Type")
	private boolean newDimmerType = true;
	@Element(name = "R_DoublePush")
	private boolean[] r_doublePush = new boolean[2];
	@Element(name = "R_DawnControl")
	private boolean[] r_DawnControl = new boolean[2];
	@Element(name = "R_PowerFail")
	private int[] r_powerFail = new int[] { 1, 1 };
	@Element(name = "R_LuxDivider")
	private int[] r_LuxDivider = new int[] { 1, 1 };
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
	// Dimmer
	@Element(name = "D_DoublePush")
	private boolean[] d_doublePush = new boolean[2];
	@Element(name = "D_PIR_Active")
	private boolean d_PIRactive = true;
	@Element(name = "D_Lux_Active")
	private boolean d_LUXactive = true;
	/**
	 * -1 is also the value decoded when the mesh bit of byte 19 is set, so a fresh instance and a
	 * mesh device look the same here.
	 */
	@Element(name = "D_Unoccupied_Send_Delay")
	private int d_unOccSendDelay = -1;
	@Element(name = "D_DawnControl")
	private boolean[] d_DawnControl = new boolean[2];
	@Element(name = "D_IgnoreDim")
	private boolean[] d_IgnoreDim = new boolean[2];
	@Element(name = "D_PowerFail")
	private int[] d_powerFail = new int[] { 1, 1 };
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
	/**
	 * Not annotated, so it is not persisted and restarts at 0 after loading from XML.
	 */
	private long lastMessageTime = 0;
	private boolean profileChanged = false;

	// Decodes a configuration message and stores its settings for the application type given in byte 5.
	public final void applyConfigMessage(SensorMessage message) {
		amountIncomingSensors = 0;
		// Timestamp and message are recorded before parsing, so they are set even when decoding
		// then fails.
		lastMessageTime = System.currentTimeMillis();
		lastMessage = message;
		int application;
		byte[] data;
		int channel = 0;
		if (!has3Steps) {
			try {
				// Byte 5 is signed. Only positive values replace the stored application, but the
				// switch uses the raw local value. A 0 byte runs case 0 and leaves
				// this.application unchanged. Values 128–255 arrive negative and fall to default.
				if ((application = message.getData()[5]) > 0)
					this.application = application;
				switch (application) {
				case (0):
					// A message longer than 25 bytes is treated as the newer layout. That layout
					// needs bytes 24–25 for the override read below.
					if (message.getData().length > 25)
						newDimmerType = true;
					else
						newDimmerType = false;
					// Not masked, unlike the other cases. Values other than 0–3 leave the channel
					// flags as they were and write to channel 0.
					int ch = message.getData()[6];
					channel = 0;
					// 0 applies the settings to both channels, 1 to the first, 2 to the second. 3
					// writes the first channel and sets send3ForChannel.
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
					// Bit 1 wins over bit 2: with both set the repeater level is 2.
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
						// Bit offset 192 is byte 24. Sixteen bits cover bytes 24–25, which exist
						// only because the length check above passed.
						temp_occonoverride = ByteUtils.readBits(message.getData(), 192, 16);
					} else {
						// Older devices pack the override into bits 6 and 7: only bit 7 gives 15,
						// only bit 6 gives 30, both give 60, and neither gives 0.
						if (!ByteUtils.testBit(settingsBlock, 6) && ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 15;
						} else if (ByteUtils.testBit(settingsBlock, 6) && !ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 30;
						} else if (ByteUtils.testBit(settingsBlock, 6) && ByteUtils.testBit(settingsBlock, 7)) {
							temp_occonoverride = 60;
						}
					}
					// Bit offsets 80, 112 and 144 are bytes 10–11, 14–15 and 18–19. The override
					// byte in the new layout sits past these.
					int temp_occ_off_timer = ByteUtils.readBits(message.getData(), 80, 16);
					int temp_ws_off_timer = ByteUtils.readBits(message.getData(), 112, 16);
					int temp_kc_off_timer = ByteUtils.readBits(message.getData(), 144, 16);
					// In combined mode both array entries get identical values. Otherwise only the
					// addressed channel changes, and the other keeps its earlier settings.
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
				case (1): // Heater
					// The heater has a single channel, so any earlier two-channel state is
					// cleared.
					secondChannel = false;
					data = message.getData();
					int i = (data[7] & 0xFF);
					h_heating = ByteUtils.testBit(i, 0);
					h_cooling = ByteUtils.testBit(i, 1);
					h_onAfterPowerFailure = ByteUtils.testBit(i, 2);
					// Raw bytes 0–255 are scaled by 40/255, so 0 gives 0.0, 128 gives about 20.08
					// and 255 gives 40.0. Each setpoint is one unsigned byte in bytes 8–15.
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
					// Masked to 0–255 before testing bits. In the relay layout, bit 2 is the
					// profile flag, while the dimmer uses bit 7.
					settingsBlock = data[7] & 0xFF;
					boolean temp_r_doublePush = ByteUtils.testBit(settingsBlock, 0);
					boolean temp_r_DawnControl = ByteUtils.testBit(settingsBlock, 1);
					profileChanged = ByteUtils.testBit(settingsBlock, 2);
					int temp_r_powerFail;
					// Bits 4 and 5 together give 2, bit 4 alone gives 1, and bit 5 alone or
					// neither gives 0.
					if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
						temp_r_powerFail = 2;
					} else if (ByteUtils.testBit(settingsBlock, 4)) {
						temp_r_powerFail = 1;
					} else {
						temp_r_powerFail = 0;
					}
					// Bytes 8–14 are single unsigned bytes, so each value is 0–255.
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
							// Runs after the divider is stored, so it works on the value from this
							// message.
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
				// The dimmer layout reads up to byte 54 here, so the message needs at least 55
				// bytes. A shorter one throws and ends in the error dialog.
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
					profileChanged = ByteUtils.testBit(settingsBlock, 7);
					if (channelCombined) {
						for (int i2 = 0; i2 < 2; i2++) {
							d_doublePush[i2] = ByteUtils.testBit(settingsBlock, 0);
							d_DawnControl[i2] = ByteUtils.testBit(settingsBlock, 1);
							// PIR and lux activity are single fields shared by both channels.
							// Whichever channel's message arrives last sets them.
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
							// A zero ramp byte is stored as 1, so the combined-mode ramp is always
							// at least 1.
							if (d_ramping[i2] == 0) {
								d_ramping[i2] = 1;
							}
							d_light_on[i2] = data[17] & 0xFF;
							d_unocc_value1[i2] = data[18] & 0xFF;
							// Only bits 5–7 of byte 19 are used. The mesh bit decides first (-1).
							// Bus without mesh gives 30, client alone gives 15, and none of them
							// gives 5.
							int tempData = data[19] & 0xFF;
							boolean temp_mesh = ByteUtils.testBit(tempData, 5);
							boolean temp_isBus = ByteUtils.testBit(tempData, 6);
							boolean temp_client = ByteUtils.testBit(tempData, 7);
							if ((!temp_mesh) && (!temp_isBus) && (!temp_client)) {
								// d_unOccSendDelay is one value for both channels, not per
								// channel.
								d_unOccSendDelay = 5;
							} else if ((!temp_mesh) && (!temp_isBus)) {
								d_unOccSendDelay = 15;
							} else if (!temp_mesh) {
								d_unOccSendDelay = 30;
							} else {
								d_unOccSendDelay = -1;
							}
							// Five step blocks follow, six bytes each: from, to, percentage, ramp
							// up, ramp down, delay. Step n starts at byte 20 + 6·(n−1), so step 5
							// starts at byte 44.
							d_s_fromStep1[i2] = data[20] & 0xFF;
							d_s_toStep1[i2] = data[21] & 0xFF;
							d_s_percentageStep1[i2] = data[22] & 0xFF;
							d_s_rs_upStep1[i2] = data[23] & 0xFF;
							d_s_rs_downStep1[i2] = data[24] & 0xFF;
							// Zero ramp-up and ramp-down speeds are raised to 1 in combined mode.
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
							// A 255 in byte 50 means scenes are off. Bytes 51–53 are then ignored
							// and all four scene values are set to 255.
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
							// Stored before applyDLuxDivider so that call sees this message's
							// divider.
							d_LuxDivider[i2] = data[54] & 0xFF;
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
						applyDLuxDivider(channel);
					}
					break;
				default:
					break;
				}
				// Before configured is set, the decoded state is kept but the page is not
				// refreshed.
				if (!configured)
					return;
				AirConfig.refreshPage();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Invalid configuration received
				JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MPDimmer.InvalidConfigData.Text"),
						language.getProperty("MES_MPDimmer.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Three-step layout: same flow as above, with more occupancy timers and extra dimmer
			// bytes.
			try {
				if ((application = message.getData()[5]) > 0)
					this.application = application;
				switch (application) {
				case (0):
					// The three-step layout is always treated as the new dimmer type, whatever the
					// message length.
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
					// Same bit layout as the two-step case: bit 0 auto-on, bits 1–2 repeater (bit
					// 1 wins), bit 3 bidirectional, bit 4 reverse logic, bit 5 zero crossing. Bits
					// 6–7 are not read here.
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
					// Six 16-bit fields at bit offsets 64, 80, 96, 112, 128 and 144, which are
					// bytes 8–9, 10–11, 12–13, 14–15, 16–17 and 18–19. The override moves to bytes
					// 18–19, unlike the two-step layout.
					int temp_occ_off_timer1 = ByteUtils.readBits(message.getData(), 64, 16);
					int temp_occ_off_timer2 = ByteUtils.readBits(message.getData(), 80, 16);
					int temp_occ_off_timer3 = ByteUtils.readBits(message.getData(), 96, 16);
					int temp_ws_off_timer = ByteUtils.readBits(message.getData(), 112, 16);
					int temp_kc_off_timer = ByteUtils.readBits(message.getData(), 128, 16);
					int temp_occonoverride = ByteUtils.readBits(message.getData(), 144, 16);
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
					// The heater layout is identical in both paths: bytes 7–15 with the same
					// scaling.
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
					// Relay bytes 7–14 match the two-step layout exactly.
					settingsBlock = data[7] & 0xFF;
					boolean temp_r_doublePush = ByteUtils.testBit(settingsBlock, 0);
					boolean temp_r_DawnControl = ByteUtils.testBit(settingsBlock, 1);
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
				// This layout reads up to byte 56, so the message needs at least 57 bytes.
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
							// Bytes 55 and 56 exist only in the three-step layout. They are read
							// after the divider byte, so the earlier offsets are shared with the
							// two-step layout.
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
						d_unocc_value2[channel] = data[55] & 0xFF;
						d_unocc_value3[channel] = data[56] & 0xFF;
						applyDLuxDivider(channel);
					}
					break;
				default:
					break;
				}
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

}
