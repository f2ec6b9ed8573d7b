package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

    private static Properties language = AirConfig.getLanguage();

    @Element(name = "EnoceanID")
    private long enoceanID;

    @ElementList(data = true, inline = true, name = "Sensors", required = false)
    private Vector<Sensor> learnedDevices = new Vector<>();

    /**
     * While active is false, setCheckHeartBeat returns before any frame is sent.
     */
    private boolean active = false;

    private int lastFirmwareCode = 0;
    private int ackCount = 0;
    private int configurationStatus = 0;

    /**
     * When true, the retry prompt after an unconfirmed run is skipped and the status goes to 2.
     */
    private boolean inBulkConfig = false;

    /**
     * The defaults come from AppSettings when the object is constructed, and only the low byte of
     * each key is sent.
     */
    @Element(name = "Key1")
    private int key1 = AppSettings.key1;
    @Element(name = "Key2")
    private int key2 = AppSettings.key2;
    @Element(name = "Key3")
    private int key3 = AppSettings.key3;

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

    @Element(name = "Rpeater")
    private int repeater = 0;

    /**
     * Per-channel settings are two-element arrays, index 0 for the first channel and index 1 for
     * the second. The code here never reads beyond index 1.
     */
    @Element(name = "Occupancy_Off_Timer1" )
    private int[] occ_off_timer1 = { 1200, 1200 };
    @Element(name = "Occupancy_Off_Timer2" )
    private int[] occ_off_timer2 = { 0, 0 };
    @Element(name = "Occupancy_Off_Timer3" )
    private int[] occ_off_timer3 = { 0, 0 };

    @Element(name = "WindowSensor_Off_Timer" )
    private int[] ws_off_timer = { 0, 0 };
    @Element(name = "KeyCard_Off_Timer" )
    private int[] kc_off_timer = { 0, 0 };

    @Element(name = "BiDirectional")
    private boolean[] bidirectional = { true, true };
    @Element(name = "Occupancy_Auto_On" )
    private boolean[] occ_auto_on = { true, true };
    @Element(name = "Occupancy_Auto_On_Override" )
    private int[] occ_auto_on_override = { 1, 1 };
    @Element(name = "ReverseLogic")
    private boolean[] reverseLogic = { false, false };
    @Element(name = "ZeroCrossing" )
    private boolean[] zeroCrossingActive = { false, false };

    @Element(name = "H_Heating" )
    private boolean h_heating = true;
    @Element(name = "H_Cooling" )
    private boolean h_cooling = false;
    @Element(name = "H_OnAfterPowerFailure" )
    private boolean h_onAfterPowerFailure = true;
    @Element(name = "H_max_Setpoint" )
    private double h_maxSP = 30;
    @Element(name = "H_min_Setpoint" )
    private double h_minSP = 18;
    @Element(name = "H_comfort_Setpoint" )
    private double h_comfortSP = 21;
    @Element(name = "H_FreezeProtection" )
    private double h_freezeProtectionSP = 7;
    @Element(name = "H_Unoccupied_Setpoint_Heating" )
    private double h_UnOccSPHeat = 19;
    @Element(name = "H_Unoccupied_Setpoint_Cooling" )
    private double h_UnOccSPCool = 24;
    @Element(name = "H_WdwOpen_Heating" )
    private double h_WindowOpenHeat = 15;
    @Element(name = "H_WdwOpen_Cooling" )
    private double h_WindowOpenCool = 30;

    @Element(name = "newDimmer_Type" )
    private boolean newDimmerType = true;

    @Element(name = "R_DoublePush" )
    private boolean[] r_doublePush = { false, false };
    @Element(name = "R_DawnControl" )
    private boolean[] r_DawnControl = { false, false };
    @Element(name = "R_PowerFail" )
    private int[] r_powerFail = { 1, 1 };
    @Element(name = "R_LuxDivider" )
    private int[] r_LuxDivider = { 1, 1 };
    @Element(name = "R_DP_Timer" )
    private int[] r_dp_timer = { 0, 0 };
    @Element(name = "R_DP_Add_Time" )
    private int[] r_dp_add_time = { 0, 0 };
    @Element(name = "R_DC_On_Lux" )
    private int[] r_dc_on_lux = { 0, 0 };
    @Element(name = "R_DC_On_Timer" )
    private int[] r_dc_on_timer = { 0, 0 };
    @Element(name = "R_DC_Off_Lux" )
    private int[] r_dc_off_lux = { 0, 0 };
    @Element(name = "R_DC_Off_Timer" )
    private int[] r_dc_off_timer = { 0, 0 };

    @Element(name = "D_DoublePush" )
    private boolean[] d_doublePush = { false, false };
    @Element(name = "D_PIR_Active" )
    private boolean d_PIRactive = true;
    @Element(name = "D_Lux_Active" )
    private boolean d_LUXactive = true;
    @Element(name = "D_Unoccupied_Send_Delay" )
    private int d_unOccSendDelay = -1;
    @Element(name = "D_DawnControl" )
    private boolean[] d_DawnControl = { false, false };
    @Element(name = "D_IgnoreDim" )
    private boolean[] d_IgnoreDim = { false, false };
    @Element(name = "D_PowerFail" )
    private int[] d_powerFail = { 1, 1 };

    /**
     * This sets the extra wait before learning. See the delay after the configuration frames.
     */
    private int amountIncomingSensors = 0;

	@Override
	public final void setCheckHeartBeat(final boolean argSkipSetToLRN) {

        // This runs first, so the divider search and the XML file below both see whatever copyFrom
        // brings in.
        if(DeviceMessageDispatcher.statusFrameK != null) {
        	copyFrom(DeviceMessageDispatcher.statusFrameK, true, true);
          }


        int[] r_Values = new int[2];

        int[] s_Values = new int[12];

		int ri = 0, dl = 0;

        // Index 0 of every two-element per-channel array is the first channel. The second pass
        // below repeats this for index 1.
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


        // dl starts at 0, so negative entries never raise it, and an all-zero set gives a divider
        // of 2.
        for(int i = 0; i < s_Values.length; i++) {
			if(s_Values[i] > dl) { dl = s_Values[i];	}
        }
        
        // smallest divider (starting at 2) that scales the largest lux value into one byte
        for(int i = 2; i < 256; i++) {
        	// Integer division makes this test pass once dl < 256 * i. For dl = 1000 the quotients
        	// are 500, 333, then 250 at i = 4, so the divider is 4 and 1000 is sent as 250. Even
        	// dl = 0 gives 2, so a divider found here is never below 2. When dl is 65280 or more,
        	// no i passes and d_LuxDivider[0] keeps its earlier value.
        	if(dl / i <= 255) { d_LuxDivider[0] = i; break; }
        }



        for(int i = 0; i < r_Values.length; i++) {
			if(r_Values[i] > ri) { ri = r_Values[i];	}
        }
        
        // This is the same search for the first channel's relay lux values. r_LuxDivider starts at
        // 1 but is at least 2 after this, unless ri reaches 65280.
        for(int i = 2; i < 256; i++) {
        	if(ri / i <= 255) { r_LuxDivider[0] = i; break; }
        }
        
        
        
        // These are fresh arrays for the second channel. ri and dl are reset below so the first
        // channel's maxima do not carry over.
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


	   // The file is saved before the active check, so inactive devices are still written, with
	   // the dividers just computed. The file name is "0x" plus getIdString(), in the MPDimmer
	   // subfolder.
	   if(AppSettings.spareStringC != null) {
		  XmlFiles.writeToFolder(this, AppSettings.spareStringC+"/MPDimmer", "0x"+getIdString()+".xml");
	   }

       // The status stays 0 while the worker runs. It becomes 2 for an inactive device when
       // argSkipSetToLRN is true, or for a declined retry, and 1 for a fully matched run. An
       // inactive device with argSkipSetToLRN false returns with status 0 after setOrgByte(0xFF).
       configurationStatus = 0;
       if(!active && !argSkipSetToLRN) {
           setOrgByte(0xFF);
           return;
       } else if(!active) {
           configurationStatus = 2;
           return;
       }


       // Both counters restart at 0, so the comparison at the end sees only frames from this run.
       lastFirmwareCode = 0;
       ackCount = 0;




        final SwingWorker<Void, Integer> task;
        task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {

                byte[] lrnMSG = new byte[15];
                byte[] cfgMSG;

                int[] channelSnd;
                int tempInt;

                if(!has3Steps) {
                    // The precedence is channelCombined, then secondChannel, then send3ForChannel.
                    // Only secondChannel produces two frames, with r = 0 and r = 1 indexing the
                    // per-channel arrays.
                    if(channelCombined) {
                        channelSnd = new int[] { 0 };
                    } else if(secondChannel) {
                        channelSnd = new int[] { 1, 2 };
                    } else if(send3ForChannel) {
                        channelSnd = new int[] { 3 };
                    } else {
                        channelSnd = new int[] { 1 };
                    }

                    // r is the position in channelSnd, not the channel number, so channel 0 or 3
                    // reads the arrays at index 0.
                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;

                        // The newer frame is two bytes longer. The override goes as two bytes at
                        // 24 and 25, and the keys move from bytes 24 to 26 to bytes 26 to 28.
                        if(newDimmerType) {
                            cfgMSG = new byte[29];
                        } else {
                            cfgMSG = new byte[27];
                        }

                        cfgMSG[0] = 0x02;
                        cfgMSG[1] = 0x31;
                        cfgMSG[2] = 0x00;
                        cfgMSG[3] = 0x29;
                        cfgMSG[4] = 0x01;
                        cfgMSG[5] = 0x00;
                        cfgMSG[6] = (byte) channelSnd[r];


                        if(occ_auto_on[r]) { tempInt = ByteUtils.setBit(tempInt, 0); }
                        // Repeater 1 sets bit 2 and repeater 2 sets bit 1. Any other value,
                        // including the default 0, sets neither.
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
                            // The older frame carries the override only as bits 6 and 7 of byte 7.
                            // 0x0F sets bit 7, 0x1E sets bit 6, and 0x3C sets both. Any other
                            // value, including the default 1, sets neither bit.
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


                        // For example, occ_auto_on, bidirectional and zero crossing with repeater
                        // 1 set bits 0, 2, 3 and 5, giving 0x2D.
                        cfgMSG[7] = (byte) tempInt;
                        cfgMSG[8] = 0x00;
                        cfgMSG[9] = 0x00;
                        // Each 16-bit field comes from ByteUtils.shortToBytes, element 0 first.
                        // The pairs of zero bytes between the fields are sent as they are.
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
                        // The keys go in reverse order, key3 first, and only their low 8 bits
                        // survive the cast.
                        if(newDimmerType) {
                            cfgMSG[26] = (byte) key3;
                            cfgMSG[27] = (byte) key2;
                            cfgMSG[28] = (byte) key1;
                        } else {
                            cfgMSG[24] = (byte) key3;
                            cfgMSG[25] = (byte) key2;
                            cfgMSG[26] = (byte) key1;
                        }
                        // This turns the channel code into the number shown in the progress text:
                        // 0, 1 and 3 show as 1, 2 as 2, 4 as 3, and 5 as 4.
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
                        // Every frame sent increments lastFirmwareCode. Generic frames are spaced
                        // 1.5 s apart, and the application frames below 1 s apart.
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) { e.printStackTrace(); }
                    }

                    // Application frames start only after every generic frame has been sent, one
                    // per entry of channelSnd.
                    for(int r = 0; r < channelSnd.length; r++) {
                        tempInt = 0;
                        cfgMSG = null;

                        switch(application) {

                            // The heating frame always puts 0x01 in byte 6 and uses no per-channel
                            // values, so with two channels the same frame is sent twice.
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

                                // 0.1568627450980392 equals 40/255, so each setpoint goes out as
                                // value * 255 / 40 truncated to a byte. For example, 21 gives
                                // 133.875 and is sent as 133, and 18 gives 114.75 and is sent as
                                // 114. Values above about 40 pass 255, and the byte cast keeps
                                // only the low 8 bits.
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

                                // Power-fail mode 0 sets bit 5, mode 1 sets bit 4, and mode 2 sets
                                // both. Any other value sets neither.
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
                                // The lux value is divided by the divider from the search above
                                // before the byte cast, so 1000 with divider 4 goes out as 250.
                                cfgMSG[10] = (byte) (r_dc_on_lux[r] / r_LuxDivider[r]);
                                cfgMSG[11] = (byte) r_dc_on_timer[r];
                                cfgMSG[12] = (byte) (r_dc_off_lux[r] / r_LuxDivider[r]);
                                cfgMSG[13] = (byte) r_dc_off_timer[r];
                                // The divider travels with the scaled values: byte 14 here, byte
                                // 54 in the dimmer frame.
                                cfgMSG[14] = (byte) r_LuxDivider[r];
                                break;

                            case 3:
                                // If an exception occurs while filling, for example from a null
                                // array, it is printed and the frame is still sent, with any bytes
                                // not yet filled left at 0.
                                try {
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

                                    // The default -1 sets bits 5 to 7 (0xE0), 15 sets bit 7
                                    // (0x80), and 30 sets bits 6 and 7 (0xC0). Any other value
                                    // sends 0.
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


                                    // The step lux bounds use the same d_LuxDivider as the dawn
                                    // thresholds, which is why all twelve values went into its
                                    // search.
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

                                    // With scenes off, the four scene bytes go out as 0xFF instead
                                    // of the stored values.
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

                        // The label key is chosen by application - 1, so application 1 reads
                        // combo_Application.0.
                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text9") + language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application." + (application - 1)) + language.getProperty("MES_MPDimmer.SendConfig.Text10") + tempInt);
                        firePropertyChange("progress", null, 1);
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        lastFirmwareCode++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) { e.printStackTrace(); }
                    }

                } else {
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
                        // The three-step generic frame has a single 23-byte layout whatever
                        // newDimmerType is. It carries three occupancy timers and always puts the
                        // override as two bytes at 18 and 19.
                        cfgMSG = new byte[23];
                        cfgMSG[0] = 0x02;
                        cfgMSG[1] = 0x31;
                        cfgMSG[2] = 0x00;
                        cfgMSG[3] = 0x29;
                        cfgMSG[4] = 0x01;
                        cfgMSG[5] = 0x00;
                        cfgMSG[6] = (byte) channelSnd[r];


                        // tempInt is still 0 here, so setting bit 0 on a literal 0 gives the same
                        // value.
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
                                    // This frame is two bytes longer than the other branch's
                                    // dimmer frame, with bytes 55 and 56 carrying d_unocc_value2
                                    // and d_unocc_value3.
                                    cfgMSG = new byte[57];
                                    cfgMSG[0] = 0x02;
                                    cfgMSG[1] = 0x31;
                                    cfgMSG[2] = 0x00;
                                    cfgMSG[3] = 0x29;
                                    cfgMSG[4] = 0x01;
                                    cfgMSG[5] = 0x03;
                                    cfgMSG[6] = (byte) channelSnd[r];

                                    // tempInt was reset to 0 at the start of this iteration, so
                                    // setting bit 0 on a literal 0 gives the same value.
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

                                    switch(d_unOccSendDelay) {
                                        case -1:
                                            tempInt = ByteUtils.setBit(tempInt, 5);
                                            tempInt = ByteUtils.setBit(tempInt, 6);
                                            tempInt = ByteUtils.setBit(tempInt, 7);
                                            break;
                                        // 0x0F and 0x1E are the same 15 and 30 as in the other
                                        // branch and give the same bits.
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



                // The extra wait before learning scales with amountIncomingSensors: 300 ms each,
                // plus 200 ms for each beyond 20. For example, 25 gives 7500 + 1000 = 8500 ms, and
                // 0 adds nothing.
                if(amountIncomingSensors > 0) {
                    try { Thread.sleep(amountIncomingSensors * 300); } catch (InterruptedException ignored) { }
                }
                if(amountIncomingSensors >= 20) {
                    try { Thread.sleep((amountIncomingSensors - 20) * 200); } catch (InterruptedException ignored) { }
                }
                int sentSensors = 0;
                // setOrgByte(0) comes after all configuration frames and is followed by a 2.5 s
                // pause before the first learn frame.
                setOrgByte(0);
                try { Thread.sleep(2500); } catch (InterruptedException ignored) { }

            	lrnMSG[0] = 0x02;
            	lrnMSG[1] = 0x31;
            	lrnMSG[2] = 0x00;
            	lrnMSG[3] = 0x29;
            	lrnMSG[4] = 0x03;

                int i = 0;
                boolean send;
                Vector<Sensor> tempVec;

                // The loop runs exactly once, for list 0. The second channel's list is sent by the
                // separate block below.
                for(i = 0; i <= 0; i++) {
                	int  channel = 1;
                	if(channelCombined) {
                    	channel = 0;                		
                	}
                	
                    // This is checked after channelCombined. When both flags are set, the learn
                    // frames carry channel 3 while the configuration frames above went to channel
                    // 0.
                    if(send3ForChannel) {
                    	channel = 3;
                    }


                    tempVec = getSensorsByChannel(i);

                    for(int x = 0; x < tempVec.size(); x++) {
                        tempInt = 0; // byte for the learned sensors
                        send = true;
                        // 4BS sensors are never sent, but they still get a Text3 progress line and
                        // still use up an index x.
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
                                        tempInt = ByteUtils.setBit(tempInt, 5);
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
                            // Profiles are read as "XX-YY-ZZ" hex, so "A5-02-05" puts 0xA5, 0x02
                            // and 0x05 into bytes 5 to 7. A profile shorter than seven characters,
                            // or with non-hex parts, throws here. That ends doInBackground before
                            // the remaining sensors and the closing frame are sent.
                            lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(0, 2), 16);
                            lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(3, 5), 16);
                            lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(x).getProfile().substring(6), 16);
                        }
                        // Bit 7 is added after the profile bits. It is also set for 4BS entries,
                        // but those are not sent.
                        if(tempVec.get(x).isReversedOperation()) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        if(send) {
	                        // ByteBuffer is big-endian by default, so array bytes 4 to 7 are the
	                        // low 32 bits of the ID, most significant first. An ID of 0x0182A1B3
	                        // is sent as 01 82 A1 B3, and any higher bits of the long are dropped.
	                        byte[] sensorID = ByteBuffer.allocate(8).putLong(tempVec.get(x).getID()).array();
	
	
							
	                        lrnMSG[8] = sensorID[4];
	                        lrnMSG[9] = sensorID[5];
	                        lrnMSG[10] = sensorID[6];
	                        lrnMSG[11] = sensorID[7];
	
	                        // x is the position in this channel's list and also counts skipped 4BS
	                        // entries. For a list of [4BS, A5-02-05], the second sensor goes out
	                        // with index 1. Only the low 8 bits of x survive the cast.
	                        lrnMSG[12] = (byte) x;
	                        lrnMSG[13] = (byte) tempInt;
	                        lrnMSG[14] = (byte) channel;
	                        firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text2") + tempVec.get(x).getID());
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

                // This block runs only for the two-channel layout. If send3ForChannel is also set,
                // the configuration frames still went to channels 1 and 2, because secondChannel
                // wins there, but no second-list learn frames are sent.
                if(!channelCombined && secondChannel && !send3ForChannel)	{
	                for(i = 1; i < 2; i++) {
	                    tempVec = getSensorsByChannel(i);
	
	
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
	                                // This table has no cases 6 to 9, so on the second channel
	                                // those sensor types carry only the reversed-operation bit, if
	                                // set.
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
		                        // The channel byte is fixed at 2 for every sensor in the second
		                        // list.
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


                // The closing frame has all profile and ID bytes at 0xFF and index, flags and
                // channel at 0. It is sent even when no sensor was sent, and like every other
                // frame it counts toward lastFirmwareCode.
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


                // The wait scales with the learn frames: 10 sensors give 2000 ms, and fewer than 8
                // sensors get the 1500 ms floor.
                tempInt = sentSensors * 200;
                if(tempInt < 1500) {
                    tempInt = 1500;
                }

                try {
                    Thread.sleep(tempInt);
                } catch (InterruptedException e) { e.printStackTrace(); }

                // lastFirmwareCode counts every frame sent in this run and was reset together with
                // ackCount. A difference of 0 or less therefore means ackCount has caught up with
                // the frames sent. configurationStatus becomes 1 only here and after the polling
                // loop below.
                if(lastFirmwareCode - ackCount <= 0) {
                    firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SendConfig.Text4"));
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                    updateMode(0);
                    firePropertyChange("state", null, StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }

                tempInt = 0;
                String tempString = language.getProperty("MES_MPDimmer.SendConfig.Text7");

                // This allows up to three more one-second checks, each adding a dot to the Text7
                // message, for at most 3000 ms of extra waiting.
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
                    updateMode(0);
                    firePropertyChange("state", null, StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }

                firePropertyChange("state", null, StateValue.DONE);

                // In bulk mode, or when the user declines, configurationStatus ends at 2. A retry
                // calls setCheckHeartBeat(true), which starts a new worker and dialog. Passing
                // true means a device that is no longer active gets status 2 instead of
                // setOrgByte(0xFF).
                if(!inBulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_MPDimmer.SendConfig.Text6"), language.getProperty("MES_MPDimmer.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    setCheckHeartBeat(true);
                } else {
                    configurationStatus = 2;
                }

                return null;
            }
        };

        // The dialog's parent is the first window Java reports, so at least one window must exist.
        // Its maximum is the learned-sensor count plus 3, matching the x + 3 progress values of
        // the learn loops.
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_MPDimmer.SendConfig.Title"), task, false);
        // dl is reused here only as the sensor count for the dialog maximum.
        dl = learnedDevices.size();
        progressDialog.setMax(dl+3);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        // The method returns right after starting the worker. All sending happens on the
        // SwingWorker background thread.
        task.execute();

    }


}
