package com.lorvetro.device.relay;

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

import javax.swing.JOptionPane;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

    /**
     * The language Properties are loaded once, when the class is initialised.
     */
    private static Properties language = AirConfig.getLanguage();
    private boolean visible = false;
    /**
     * Learned sensors are written as an inline, optional XML list, so a file without sensors still
     * loads.
     */
    @ElementList(data = true, inline = true, name = "Sensors", required = false)
    private Vector<Sensor> learnedDevices = new Vector<>();
    /**
     * version and configReceived are not annotated, so they are not written to XML and start again
     * at 0 and false on load.
     */
    private long version = 0;
    private boolean configReceived = false;
    // serialized Elements----------------------------------
    @Element(name = "Key1")
    private int key1 = AppSettings.key1;
    @Element(name = "Key2")
    private int key2 = AppSettings.key2;
    @Element(name = "Key3")
    private int key3 = AppSettings.key3;
    /**
     * Application Style
     */
    @Element(name = "Application")
    private int application = 3;
    @Element(name = "SecondChannel")
    private boolean secondChannel = false;
    @Element(name = "Send3ForChannel")
    private boolean send3ForChannel = false;
    @Element(name = "SelectedChannel")
    private int selectedChannel = 0;
    @Element(name = "ChannelCombined")
    private boolean channelCombined = false;
    @Element(name = "Rpeater")
    private int repeater = 0;
    @Element(name = "Occupancy_Off_Timer1")
    private int[] occ_off_timer1 = new int[]{1200, 1200};
    @Element(name = "Occupancy_Off_Timer2")
    private int[] occ_off_timer2 = new int[2];
    @Element(name = "Occupancy_Off_Timer3")
    private int[] occ_off_timer3 = new int[2];
    @Element(name = "WindowSensor_Off_Timer")
    private int[] ws_off_timer = new int[2];
    @Element(name = "KeyCard_Off_Timer")
    private int[] kc_off_timer = new int[2];
    @Element(name = "BiDirectional")
    private boolean[] bidirectional = new boolean[]{true, true};
    @Element(name = "Occupancy_Auto_On")
    private boolean[] occ_auto_on = new boolean[]{true, true};
    @Element(name = "Occupancy_Auto_On_Override")
    private int[] occ_auto_on_override = new int[]{1, 1};
    @Element(name = "ReverseLogic")
    private boolean[] reverseLogic = new boolean[2];
    @Element(name = "ZeroCrossing")
    private boolean[] zeroCrossingActive = new boolean[2];
    @Element(name = "H_Heating")
    private boolean h_heating = true;
    @Element(name = "H_Cooling")
    private boolean h_cooling = false;
    @Element(name = "H_OnAfterPowerFailure")
    private boolean h_onAfterPowerFailure = true;
    @Element(name = "H_max_Setpoint")
    private double h_maxSP = 30D;
    @Element(name = "H_min_Setpoint")
    private double h_minSP = 18D;
    @Element(name = "H_comfort_Setpoint")
    private double h_comfortSP = 21D;
    @Element(name = "H_FreezeProtection")
    private double h_freezeProtectionSP = 7D;
    @Element(name = "H_Unoccupied_Setpoint_Heating")
    private double h_UnOccSPHeat = 19D;
    @Element(name = "H_Unoccupied_Setpoint_Cooling")
    private double h_UnOccSPCool = 24D;
    @Element(name = "H_WdwOpen_Heating")
    private double h_WindowOpenHeat = 15D;
    @Element(name = "H_WdwOpen_Cooling")
    private double h_WindowOpenCool = 30D;
    @Element(name = "R_DoublePush")
    private boolean[] r_doublePush = new boolean[2];
    @Element(name = "R_DawnControl")
    private boolean[] r_DawnControl = new boolean[2];
    @Element(name = "R_PowerFail")
    private int[] r_powerFail = {1, 1};
    @Element(name = "R_LuxDivider")
    private int[] r_LuxDivider = new int[]{1,1};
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
    @Element(name = "D_DoublePush")
    private boolean[] d_doublePush = new boolean[2];
    @Element(name = "D_PIR_Active")
    private boolean d_PIRactive = true;
    @Element(name = "D_Lux_Active")
    private boolean d_LUXactive = true;
    @Element(name = "D_DawnControl")//Bereich vom Dimmer
    private boolean[] d_DawnControl = new boolean[2];
    @Element(name = "D_IgnoreDim")
    private boolean[] d_IgnoreDim = new boolean[2];
    @Element(name = "D_PowerFail")
    private int[] d_powerFail = {1, 1};
    @Element(name = "D_DP_Timer")
    private int[] d_dp_timer = new int[2];
    @Element(name = "D_DP_Add_Time")
    private int[] d_dp_add_time = new int[2];
    @Element(name = "D_DC_On_Lux")
    private int[] d_dc_on_lux = new int[2];
//----------------------------volatille variables--------------------------------
    /**
     * temprary time variable
     */
    private long lastMessageTime = 0;
    /**
     * Anzahl empfangener Sensor-Telegramme
     */
    private int amountIncomingSensors = 0;

    /**
     * verarbeitet eintreffende Telegramme
     */
    public final void receiveTelegram(SensorMessage argMessage, String argProfile, long argEnOceanID) {
        // Every telegram updates lastMessageTime, config ones included. argProfile must not be
        // null, since equals is called on it.
        int channel = 0;
        lastMessageTime = System.currentTimeMillis();
        // A profile of all ff marks a configuration telegram: it only sets configReceived, learns
        // no sensor and does not touch the counter.
        if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
            configReceived = true;
        } else {
            // Counts every non-configuration telegram, including ones with unlisted profiles.
            amountIncomingSensors++;
            // The channel byte is read only from 15-byte telegrams. Shorter ones keep channel 0,
            // which is then treated as channel 1.
            if (argMessage.getDataLength() == 15) {
                channel = argMessage.getData()[14] & 0xFF;
            }

            // Reading index 13 needs at least 14 data bytes, or getData throws
            // ArrayIndexOutOfBoundsException. The mask gives 0..255.
            int settingsBlock = argMessage.getData()[13] & 0xFF;
            byte[] originData = argMessage.getData();
            // Channel 3 means both channels. It sets secondChannel and send3ForChannel and then
            // learns on channel 1. Channel 0 clears secondChannel but leaves send3ForChannel as it
            // was. Channel 2 passes through unchanged.
            if (channel == 3) {
                secondChannel = true;
                send3ForChannel = true;
                channel = 1;
            } else if (channel == 0) {
                secondChannel = false;
                channel = 1;
            }

            // Bit 2 (scene) is tested before bit 1 (toggle), so a block with both bits set is
            // handled as scene.
            boolean isToggle = ByteUtils.testBit(settingsBlock, 1);
            boolean isScene = ByteUtils.testBit(settingsBlock, 2);


            // For rocker profiles, bits 5 and 6 of the settings block give the type. For example,
            // scene with bit 5 set and bit 6 clear gives 7, and toggle with both clear gives 5.
            // Without scene or toggle, only bit 5 counts: 0 or 1.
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
                // Here channel is 1-based and is stored 0-based, so channel 2 is kept as index 1.
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.equals("F6-04-01")) {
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
                Sensor s = new Sensor(argEnOceanID, argProfile);
                // With the toggle bit clear, no type is set, so the sensor keeps the type Sensor
                // starts with.
                if (isToggle) {
                    s.setSensorType(1);
                }
                if (channel <= 0) {
                    addSensor(s, 0);
                } else {
                    addSensor(s, channel - 1);
                }
            } else if (argProfile.startsWith("A5-07")) {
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

                // For these profiles the mapping is inverted: a set bit 0 gives type 0 and a clear
                // bit gives type 1.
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
                // Unlisted profiles are learned with no sensor type set.
                if (channel <= 0) {
                    addSensor(new Sensor(argEnOceanID, argProfile), 0);
                } else {
                    addSensor(new Sensor(argEnOceanID, argProfile), channel - 1);
                }
            }
        }
        // The page is refreshed only once a configuration telegram has been seen and the view is
        // visible. Each addSensor call may already have refreshed it.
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
        // Returns a new Vector each call, but its elements are the same Sensor objects held in
        // learnedDevices. Channels are compared 0-based.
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
        // There is no duplicate check. Learning the same ID twice on a channel lists it twice.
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
        // Unlike addSensor, this does not refresh the page.
        learnedDevices.removeAllElements();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
        // Throws ClassCastException if argSmartDevice is any other SensorView type.
        MultiPurposeDimmer argRelay = (MultiPurposeDimmer) argSmartDevice;
        // The prompt appears only when the source has a non-zero version that differs from this
        // one. Only answer 1 (NO_OPTION) aborts. Closing the dialog returns -1 and the copy goes
        // ahead.
        if (argRelay.version != 0) {
            if (version != argRelay.version) {
                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1) {
                    return;
                }
            }
        }
        // Array fields are assigned by reference, so after the copy both objects hold the same
        // arrays. Changing a timer in one changes it in the other.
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
        // When argCopySensors is false, the own list is left as it is. Appending adds the source
        // Sensor objects without a duplicate check. Replacing takes the source Vector itself, so
        // both objects then share one list.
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
}
