/*
 * Models one heating and cooling controller reached by radio: it holds the settings persisted to
 * XML through Simple framework annotations, decodes the configuration and learn frames that arrive
 * from the device, and encodes the same fields back into frames sent through AirConfig.sendRemote.
 * Each upload or command first needs the device in learn mode. setOrgByte sends that request, and
 * a background worker polls the learnActive and wrongCode flags that other code sets through
 * setReversedOperation and setRepeated. sendConfiguration then sends a configuration frame, one
 * frame per learned sensor and an optional clock frame, waiting for acknowledgements counted
 * through markCompleted and toggleMarked.
 */
package com.lorvetro.device.relay;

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
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_TS1")
public class Ts1Device implements SensorView, ActionListener, Serializable, Cloneable {

    /**
     * Static and shared by every instance, loaded once when the class initializes. Every dialog
     * text and title in this class is a key looked up here, so a missing key yields null text
     * rather than an exception.
     */
    private static Properties language = AirConfig.getLanguage();
    private static final long serialVersionUID = 1L;
    private boolean locked = false;
    @Element(name = "EnoceanID")
    private long enoceanID;
    /**
     * While false, the decoders and addLearnedDevice still update fields but skip
     * AirConfig.refreshPage. It is changed only through setVisible.
     */
    private boolean visible = false;
    /**
     * getProfiles returns this same array, not a copy. Apart from 4BS, each entry is three
     * two-digit hex groups joined by dashes, the form that sendConfiguration parses into bytes 5
     * to 7 of a learned-sensor frame. Sensors whose profile is 4BS are skipped during upload.
     */
    private final String[] profiles = {"4BS", "FF-FF-00", "D2-29-10", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "A5-02-04", "A5-02-05", "A5-02-06", "A5-02-07", "A5-02-11", "A5-02-12", "A5-02-13", "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-20", "A5-04-01", "A5-07-01", "A5-07-02", "A5-07-03", "A5-08-01", "A5-10-02", "A5-10-03", "A5-10-04", "A5-10-05", "A5-10-06", "A5-10-07", "A5-10-08", "A5-10-09", "A5-10-0A", "A5-10-0B", "A5-10-0C", "A5-10-0D", "A5-10-10", "A5-10-11", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-15", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-1D", "A5-10-1E", "A5-12-00", "A5-12-01", "A5-12-02", "A5-12-03", "A5-13-01", "F6-02-04", "F6-04-02"};
    private final ProfileEntry presetA5_02_05 = new ProfileEntry("A5-02", 0, 5);
    private final ProfileEntry presetA5_02_01 = new ProfileEntry("A5-02", 1, 1);
    private final ProfileEntry presetFF_FF_00 = new ProfileEntry("FF-FF-00", -1, 6);
    /**
     * getPresets returns this array itself; its three entries are built once for each instance.
     */
    private final ProfileEntry[] presets = {presetA5_02_05, presetA5_02_01, presetFF_FF_00};
    /**
     * Order is significant: sendConfiguration sends each sensor's list index as its priority byte,
     * and handleLearnMessage inserts a received sensor at the priority it reports, so the order
     * survives a read-back. After copyFrom replaces the list, two devices can share this Vector.
     */
    @ElementList(data = true, inline = true, name = "Sensors", required = false)
    private Vector<Sensor> learnedDevices = new Vector<Sensor>();
    /**
     * compareTo uses the signal strength of this message; while it is null, every comparison
     * returns 0.
     */
    private SensorMessage lastMessage = null;
    /**
     * True for about one second after clearActivity; isCompleted reports it and actionPerformed
     * clears it.
     */
    private boolean timerRunning = false;
    private Timer timer;
    /**
     * 32 bits taken from the device's firmware bytes. copyFrom compares versions, and a source
     * whose version is 0 is copied without the mismatch prompt.
     */
    private long version = 0l;
    private String versionString = language.getProperty("MES_TStat.VersionStr");
    /**
     * Set from outside this class through setReversedOperation. The learn-mode wait in setOrgByte,
     * the no-ID check in sendConfiguration and the command paths of setTstatOperation all read it.
     */
    private boolean learnActive = false;
    /**
     * Set through setRepeated. A true value ends the learn-mode wait in setOrgByte early, and it
     * blocks command 0x02 from requesting learn mode again.
     */
    private boolean wrongCode = false;
    /**
     * Set through setActivityState. It is byte 6 of commands 0x02 and 0xAA, the number of seconds
     * the identify dialog stays open, and the selector among the identification requests under
     * command 0xFF.
     */
    private int commandArg = 0;
    /**
     * lrnSentCount is incremented before each learned-sensor frame and lrnAckCount through
     * toggleMarked. The upload waits until the two are equal again, so both must be reset together
     * before an upload starts.
     */
    private int lrnSentCount = 0;
    private int lrnAckCount = 0;
    /**
     * Cleared when any acknowledgement wait times out. Later steps of the same upload check it and
     * send nothing more.
     */
    private boolean sendAll = true;
    /**
     * Set when a learn frame with profile FF-FF-FF arrives and cleared when a read starts.
     * isLrnPressed reports it, and the read wait in setTstatOperation ends on it.
     */
    private boolean configReceived = false;
    /**
     * Exposed only through isMarked and setSkipAutoRead; nothing else in this class reads it.
     */
    private boolean skipAutoRead = false;
    /**
     * Set through markCompleted. The upload worker waits up to five seconds for it after sending
     * the configuration frame.
     */
    private boolean configAcked = false;
    @Element(name = "Description", required = false)
    private String shortDesc;
    @Element(name = "Location", required = false)
    private String longDesc;
    @Element(name = "SyncDateTime")
    private boolean syncDateTime = true;
    @Element(name = "Fahrenheit")
    private boolean fahrenheit = true;
    @Element(name = "Allow_OFF")
    private boolean allowOFF = false;
    @Element(name = "Stop_at_SP_Limit")
    private boolean stopSPLimit = true;
    @Element(name = "Setback_Ramping")
    private boolean setbackRamping = false;
    @Element(name = "Return_after_unoccupied")
    private boolean returnAfterUOCC = true;
    @Element(name = "Return_after_window_open")
    private boolean returnAfterWO = false;
    @Element(name = "Compressor_protection")
    private boolean compressorProtection = false;
    @Element(name = "High_Fan_Allowed_Heating")
    private boolean highFanAllowedHeat = false;
    @Element(name = "High_Fan_Allowed_ECO")
    private boolean highFanAllowedECO = false;
    @Element(name = "Continuous_Fan")
    private boolean continuousFan = false;
    @Element(name = "ReverseValve_Type")
    private boolean reverseValveType = true;
    @Element(name = "All_Buttons")
    private boolean allButtons = true;
    @Element(name = "User_Overrider")
    private boolean userOverride = false;
    @Element(name = "Internal_TempSensor")
    private boolean tsInternal = true;
    @Element(name = "Wireless_TempSensor")
    private boolean wirelessTemp = false;
    /**
     * Range 0 to 5, split over two bytes on the wire: value 1 is bit 5 of byte 30, and values 2 to
     * 5 are bits 4 to 6 of byte 32.
     */
    @Element(name = "External_Sensor")
    private int extSensor = 0;
    @Element(name = "External_Sensor_ReverseLogic")
    private boolean extSensorReverseLogic = false;
    /**
     * Range 0 to 3, stored in bits 6 and 7 of configuration byte 31.
     */
    @Element(name = "Pipel_Sensor")
    private int pipesensor = 0;
    @Element(name = "UserOverride_Active")
    private boolean nightOverriderActive = false;
    /**
     * This value is not part of any frame; it is only persisted, copied by copyFrom and read
     * through isUsTime.
     */
    @Element(name = "US_Time")
    private boolean usTime = true;
    @Element(name = "Stages_AUX")
    private boolean stagesAUX = false;
    /**
     * Range 0 to 2, stored in bits 0 and 1 of configuration byte 32; value 2 needs both bits.
     */
    @Element(name = "Repeater")
    private int repeaterMode = 0;
    /**
     * Range 0 to 3, carried in bits 0 and 1 of configuration byte 27 through the table shared by
     * applyConfigMessage and sendConfiguration.
     */
    @Element(name = "Moder")
    private int mode = 0;
    @Element(name = "Setpoint_Max")
    private int spMax = 85;
    @Element(name = "Setpoint_Min")
    private int spMin = 65;
    @Element(name = "Setpoint_Comfort")
    private int spComfort = 72;
    @Element(name = "Setpoint_ECO_Heating")
    private int spECOHeating = 70;
    @Element(name = "Setpoint_ECO_Cooling")
    private int spECOCooling = 74;
    @Element(name = "Setpoint_FreezeProtection")
    private int spFreezeProt = 55;
    @Element(name = "Setpoint_UnOcc_Heating")
    private int spUOCHeating = 68;
    @Element(name = "Setpoint_UnOcc_Cooling")
    private int spUOCCooling = 76;
    @Element(name = "UnOcc_Delay")
    private int UOCDelay = 1;
    @Element(name = "Setpoint_WindowOpen_Heating")
    private int spWOHeating = 55;
    @Element(name = "Setpoint_WindowOpen_Cooling")
    private int spWOCooling = 102;
    @Element(name = "WindowOpen_Delay")
    private int WODelay = 3;
    @Element(name = "Setback_Timer")
    private int setbackTimer = 10;
    @Element(name = "Setback_Degrees")
    private int setbackDegrees = 1;
    @Element(name = "HeatingCooling_Changeover")
    private int hcChangeOver = 4;
    @Element(name = "Setpoint_HoldTimer")
    private int spHoldTimer = 8;
    @Element(name = "Fan_HoldTimer")
    private int fanHoldTimer = 8;
    @Element(name = "Show_FanStages")
    private int showFanStages = 31;
    /**
     * Sent as one byte holding (offset + 10) * 10, so the usable range is -10.0 to 10.0 in steps
     * of 0.1; for example 1.5 is sent as 115.
     */
    @Element(name = "Temperature_Offset")
    private double tempOffset = 0.0;
    @Element(name = "EquipmentType")
    private int equipmentType = 0;
    @Element(name = "Stages")
    private int stages = 1;
    @Element(name = "Fan_Speed")
    private int fanSpeed = 3;
    @Element(name = "Heating_Activation_Temperature")
    private int heatActTemp = 40;
    @Element(name = "Cooling_Activation_Temperature")
    private int coolActTemp = 90;
    @Element(name = "FanCoil_Function")
    private int fanCoilFunct = 0;
    @Element(name = "Key1")
    private int key1 = AppSettings.key1;
    @Element(name = "Key2")
    private int key2 = AppSettings.key2;
    @Element(name = "Key3")
    private int key3 = AppSettings.key3;
    @Element(name = "Green_Button")
    private int greenButton = 0;
    /**
     * These times go on the wire only while nightOverriderActive is true; otherwise both bytes are
     * sent as 0xFF.
     */
    @Element(name = "NightTime_Start")
    private int nightTimeStart = 0;
    @Element(name = "NightTime_End")
    private int nightTimeEnd = 0;
    @Element(name = "Status_after_PowerFail")
    private int statusAfterPowerFail = 0;
    /**
     * Both values travel as tenths in one byte; a received byte of 5 becomes 0.5, and a received
     * 14 becomes a differential of 1.4.
     */
    @Element(name = "Steps")
    private double steps = 0.0;
    @Element(name = "Differential")
    private double differential = 1.4;
    /**
     * Whole hours added to the local clock before the time frame is built; it has no effect when
     * syncDateTime is false.
     */
    @Element(name = "TimeZone_Correction")
    private int timeZoneCorrection = 0;
    /**
     * applyConfigMessage reads these from configuration bytes 43 and 42.
     */
    @Element(name = "OEM")
    private int oem = 0;
    @Element(name = "Custom")
    private int custom = 0;
    @Element(name = "Show_Setpoint")
    private boolean showSetpoint = true;
    @Element(name = "Show_Humidity")
    private boolean showHumidity = true;
    private int configurationStatus = 0; // 0:not configured, 1:configured, 2:configuration failed
    /**
     * Set through setInBulkConfig. While true, a failed acknowledgement marks the attempt failed
     * at once instead of asking the user whether to retry.
     */
    private boolean bulkConfig = false;
    @Element(name = "Humidity_SB_Override")
    private int humiditySBOverride = 100;
    private int dataLength = 32;
    /**
     * Refreshed by every decoded configuration or learn frame. The read wait in setTstatOperation
     * measures its timeout from this value, so each incoming frame extends that wait.
     */
    private long lastRxTime = 0l;
    /**
     * Exposed only through isLearnMode and setLearnMode; no other logic here reads it.
     */
    private boolean bulkMaster = false;
    /**
     * Set through setSelected; clearing it also clears the shared preset reference in
     * DeviceMessageDispatcher.
     */
    private boolean preset = false;

    public Ts1Device() {
    }

    /**
     * Builds a device with ID -1, so setOrgByte, setTstatOperation and sendConfiguration use their
     * no-ID branches for it. Until a description is set, getDescription shows the value passed
     * here, or "-1" if that is null or empty.
     */
    public Ts1Device(String argDesc) {
        enoceanID = -1l;
        shortDesc = argDesc;
    }

    /**
     * Builds a device from its first received message. version takes the 32 bits that
     * ByteUtils.extractLongBits reads from bit offset 40 of the data. versionString joins data
     * bytes 5 to 8 with dots as signed Java bytes, so a byte above 0x7F prints as a negative
     * number. A null message leaves version at 0, which turns off the mismatch prompt in copyFrom.
     */
    public Ts1Device(long argEnOceanID, SensorMessage argMessage) {
        String desc;
        enoceanID = argEnOceanID;
        equipmentType = 0;
        // With no stored name, the description falls back to the ID in decimal, not the hex form
        // from getIdString.
        if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = desc;
        } else {
            shortDesc = Long.toString(argEnOceanID);
        }
        longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        if (argMessage != null) {
            version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
            versionString = "" + argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
        } else {
            version = 0l;
            versionString = language.getProperty("MES_TStat.VersionStr");
        }
        lastMessage = argMessage;
    }

    /**
     * argVersion must hold at least four bytes, or indexing byte 3 throws. version and
     * versionString come from the same four bytes here, while the message constructor reads them
     * from offset 5.
     */
    public Ts1Device(long argEnOceanID, byte[] argVersion) {
        String desc;
        enoceanID = argEnOceanID;
        if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = desc;
        } else {
            shortDesc = Long.toString(argEnOceanID);
        }
        longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        version = ByteUtils.extractLongBits(argVersion, 0, 32);
        versionString = "" + argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
    }

    /**
     * Returns the ID in decimal when the stored description is null, empty or the literal text
     * "null"; for example ID 255 with no name gives "255".
     */
    @Override
    public final String getDescription() {
        if ((shortDesc == null) || shortDesc.equals("null") || shortDesc.equals("")) {
            return enoceanID + "";
        } else {
            return shortDesc;
        }
    }

    /**
     * Never returns null, so callers such as compareTo can compare locations directly.
     */
    @Override
    public final String getLocation() {
        if (longDesc == null) {
            return "";
        } else {
            return longDesc;
        }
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
        return enoceanID;
    }

    /**
     * sendConfiguration also uses this hex form to name the saved file, as "0x" + id + ".xml".
     */
    @Override
    public final String getIdString() {
        return ByteUtils.longToHex(enoceanID, false);
    }

    /**
     * @return the showHumidity
     */
    public final boolean isShowHumidity() {
        return showHumidity;
    }

    /**
     * @param showHumidity the showHumidity to set
     */
    public final void setShowHumidity(boolean showHumidity) {
        this.showHumidity = showHumidity;
    }

    /**
     * @return the showSetpoint
     */
    public final boolean isShowSetpoint() {
        return showSetpoint;
    }

    /**
     * @param showSetpoint the showSetpoint to set
     */
    public final void setShowSetpoint(boolean showSetpoint) {
        this.showSetpoint = showSetpoint;
    }

    /**
     * @return the syncDateTime
     */
    public final boolean isSyncDateTime() {
        return syncDateTime;
    }

    /**
     * @param syncDateTime the syncDateTime to set
     */
    public final void setSyncDateTime(boolean syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     * @return the fahrenheit
     */
    public final boolean isFahrenheit() {
        return fahrenheit;
    }

    /**
     * @param fahrenheit the fahrenheit to set
     */
    public final void setFahrenheit(boolean fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    /**
     * @return the allowOFF
     */
    public final boolean isAllowOFF() {
        return allowOFF;
    }

    /**
     * @param allowOFF the allowOFF to set
     */
    public final void setAllowOFF(boolean allowOFF) {
        this.allowOFF = allowOFF;
    }

    /**
     * @return the repeaterMode
     */
    public final int getRepeaterMode() {
        return repeaterMode;
    }

    /**
     * @param repeaterMode the repeaterMode to set
     */
    public final void setRepeaterMode(int repeaterMode) {
        this.repeaterMode = repeaterMode;
    }

    /**
     * @return the stopSPLimit
     */
    public final boolean isStopSPLimit() {
        return stopSPLimit;
    }

    /**
     * @param stopSPLimit the stopSPLimit to set
     */
    public final void setStopSPLimit(boolean stopSPLimit) {
        this.stopSPLimit = stopSPLimit;
    }

    /**
     * @return the setbackRamping
     */
    public final boolean isSetbackRamping() {
        return setbackRamping;
    }

    /**
     * @param setbackRamping the setbackRamping to set
     */
    public final void setSetbackRamping(boolean setbackRamping) {
        this.setbackRamping = setbackRamping;
    }

    /**
     * @return the returnAfterUOCC
     */
    public final boolean isReturnAfterUnocc() {
        return returnAfterUOCC;
    }

    /**
     * @param returnAfterUOCC the returnAfterUOCC to set
     */
    public final void setReturnAfterUnocc(boolean returnAfterUOCC) {
        this.returnAfterUOCC = returnAfterUOCC;
    }

    /**
     * @return the returnAfterWO
     */
    public final boolean isReturnAfterWindowOpen() {
        return returnAfterWO;
    }

    /**
     * @param returnAfterWO the returnAfterWO to set
     */
    public final void setReturnAfterWindowOpen(boolean returnAfterWO) {
        this.returnAfterWO = returnAfterWO;
    }

    /**
     * @return the compressorProtection
     */
    public final boolean isCompressorProtection() {
        return compressorProtection;
    }

    /**
     * @param compressorProtection the compressorProtection to set
     */
    public final void setCompressorProtection(boolean compressorProtection) {
        this.compressorProtection = compressorProtection;
    }

    /**
     * @return the highFanAllowedHeat
     */
    public final boolean isHighFanAllowedHeat() {
        return highFanAllowedHeat;
    }

    /**
     * @param highFanAllowedHeat the highFanAllowedHeat to set
     */
    public final void setHighFanAllowedHeat(boolean highFanAllowedHeat) {
        this.highFanAllowedHeat = highFanAllowedHeat;
    }

    /**
     * @return the highFanAllowedECO
     */
    public final boolean isHighFanAllowedECO() {
        return highFanAllowedECO;
    }

    /**
     * @param highFanAllowedECO the highFanAllowedECO to set
     */
    public final void setHighFanAllowedECO(boolean highFanAllowedECO) {
        this.highFanAllowedECO = highFanAllowedECO;
    }

    /**
     * @return the continuousFan
     */
    public final boolean isContinuousFan() {
        return continuousFan;
    }

    /**
     * @param continuousFan the continuousFan to set
     */
    public final void setContinuousFan(boolean continuousFan) {
        this.continuousFan = continuousFan;
    }

    /**
     * @return the reverseValveType
     */
    public final boolean isReverseValveType() {
        return reverseValveType;
    }

    /**
     * @param reverseValveType the reverseValveType to set
     */
    public final void setReverseValveType(boolean reverseValveType) {
        this.reverseValveType = reverseValveType;
    }

    /**
     * @return the allButtons
     */
    public final boolean isAllButtons() {
        return allButtons;
    }

    /**
     * @param allButtons the allButtons to set
     */
    public final void setAllButtons(boolean allButtons) {
        this.allButtons = allButtons;
    }

    /**
     * @return the greenButton
     */
    public final int getGreenButton() {
        return greenButton;
    }

    /**
     * @param greenButton the greenButton to set
     */
    public final void setGreenButton(int greenButton) {
        this.greenButton = greenButton;
    }

    /**
     * @return the oem
     */
    public final int getOem() {
        return oem;
    }

    /**
     * @param argOEM the oem to set
     */
    public final void setOem(int argOEM) {
        this.oem = argOEM;
    }

    /**
     * @return the custom
     */
    public final int getCustom() {
        return custom;
    }

    /**
     * @param argCustom the custom to set
     */
    public final void setCustom(int argCustom) {
        this.custom = argCustom;
    }

    /**
     * @return the userOverride
     */
    public final boolean isUserOverride() {
        return userOverride;
    }

    /**
     * @param userOverride the userOverride to set
     */
    public final void setUserOverride(boolean userOverride) {
        this.userOverride = userOverride;
    }

    /**
     * @return the tsInternal
     */
    public final boolean isTsInternal() {
        return tsInternal;
    }

    /**
     * @param tsInternal the tsInternal to set
     */
    public final void setTsInternal(boolean tsInternal) {
        this.tsInternal = tsInternal;
    }

    /**
     * @return the wirelessTemp
     */
    public final boolean isWirelessTemp() {
        return wirelessTemp;
    }

    /**
     * @param wirelessTemp the wirelessTemp to set
     */
    public final void setWirelessTemp(boolean wirelessTemp) {
        this.wirelessTemp = wirelessTemp;
    }

    /**
     * @return the extSensor
     */
    public final int getExtSensor() {
        return extSensor;
    }

    /**
     * @param extSensor the extSensor to set
     */
    public final void setExtSensor(int extSensor) {
        this.extSensor = extSensor;
    }

    /**
     * @return the extSensorReverseLogic
     */
    public final boolean isExtSensorReverseLogic() {
        return extSensorReverseLogic;
    }

    /**
     * @param extSensorReverseLogic the extSensorReverseLogic to set
     */
    public final void setExtSensorReverseLogic(boolean extSensorReverseLogic) {
        this.extSensorReverseLogic = extSensorReverseLogic;
    }

    /**
     * @return the pipesensor
     */
    public final int getPipesensor() {
        return pipesensor;
    }

    /**
     * @param argPipesensor the pipesensor to set
     */
    public final void setPipesensor(int argPipesensor) {
        this.pipesensor = argPipesensor;
    }

    /**
     * @return the mode
     */
    public final int getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the spMax
     */
    public final int getSpMax() {
        return spMax;
    }

    /**
     * @param spMax the spMax to set
     */
    public final void setSpMax(int spMax) {
        this.spMax = spMax;
    }

    /**
     * @return the spMin
     */
    public final int getSpMin() {
        return spMin;
    }

    /**
     * @param spMin the spMin to set
     */
    public final void setSpMin(int spMin) {
        this.spMin = spMin;
    }

    /**
     * @return the spComfort
     */
    public final int getSpComfort() {
        return spComfort;
    }

    /**
     * @param spComfort the spComfort to set
     */
    public final void setSpComfort(int spComfort) {
        this.spComfort = spComfort;
    }

    /**
     * @return the spECOHeating
     */
    public final int getSpEcoHeating() {
        return spECOHeating;
    }

    /**
     * @param spECOHeating the spECOHeating to set
     */
    public final void setSpEcoHeating(int spECOHeating) {
        this.spECOHeating = spECOHeating;
    }

    /**
     * @return the spECOCooling
     */
    public final int getSpEcoCooling() {
        return spECOCooling;
    }

    /**
     * @param spECOCooling the spECOCooling to set
     */
    public final void setSpEcoCooling(int spECOCooling) {
        this.spECOCooling = spECOCooling;
    }

    /**
     * @return the spFreezeProt
     */
    public final int getSpFreezeProt() {
        return spFreezeProt;
    }

    /**
     * @param spFreezeProt the spFreezeProt to set
     */
    public final void setSpFreezeProt(int spFreezeProt) {
        this.spFreezeProt = spFreezeProt;
    }

    /**
     * @return the spUOCHeating
     */
    public final int getSpUnoccHeating() {
        return spUOCHeating;
    }

    /**
     * @param spUOCHeating the spUOCHeating to set
     */
    public final void setSpUnoccHeating(int spUOCHeating) {
        this.spUOCHeating = spUOCHeating;
    }

    /**
     * @return the spUOCCooling
     */
    public final int getSpUnoccCooling() {
        return spUOCCooling;
    }

    /**
     * @param spUOCCooling the spUOCCooling to set
     */
    public final void setSpUnoccCooling(int spUOCCooling) {
        this.spUOCCooling = spUOCCooling;
    }

    /**
     * @return the uOCDelay
     */
    public final int getUnoccDelay() {
        return UOCDelay;
    }

    /**
     * @param uOCDelay the uOCDelay to set
     */
    public final void setUnoccDelay(int uOCDelay) {
        UOCDelay = uOCDelay;
    }

    /**
     * @return the spWOHeating
     */
    public final int getSpWindowOpenHeating() {
        return spWOHeating;
    }

    /**
     * @param spWOHeating the spWOHeating to set
     */
    public final void setSpWindowOpenHeating(int spWOHeating) {
        this.spWOHeating = spWOHeating;
    }

    /**
     * @return the spWOCooling
     */
    public final int getSpWindowOpenCooling() {
        return spWOCooling;
    }

    /**
     * @param spWOCooling the spWOCooling to set
     */
    public final void setSpWindowOpenCooling(int spWOCooling) {
        this.spWOCooling = spWOCooling;
    }

    /**
     * @return the wODelay
     */
    public final int getWindowOpenDelay() {
        return WODelay;
    }

    /**
     * @param wODelay the wODelay to set
     */
    public final void setWindowOpenDelay(int wODelay) {
        WODelay = wODelay;
    }

    /**
     * @return the setbackTimer
     */
    public final int getSetbackTimer() {
        return setbackTimer;
    }

    /**
     * @param setbackTimer the setbackTimer to set
     */
    public final void setSetbackTimer(int setbackTimer) {
        this.setbackTimer = setbackTimer;
    }

    /**
     * @return the setbackDegrees
     */
    public final int getSetbackDegrees() {
        return setbackDegrees;
    }

    /**
     * @param setbackDegrees the setbackDegrees to set
     */
    public final void setSetbackDegrees(int setbackDegrees) {
        this.setbackDegrees = setbackDegrees;
    }

    /**
     * @return the hcChangeOver
     */
    public final int getHcChangeOver() {
        return hcChangeOver;
    }

    /**
     * @param hcChangeOver the hcChangeOver to set
     */
    public final void setHcChangeOver(int hcChangeOver) {
        this.hcChangeOver = hcChangeOver;
    }

    /**
     * @return the spHoldTimer
     */
    public final int getSpHoldTimer() {
        return spHoldTimer;
    }

    /**
     * @param spHoldTimer the spHoldTimer to set
     */
    public final void setSpHoldTimer(int spHoldTimer) {
        this.spHoldTimer = spHoldTimer;
    }

    /**
     * @return the fanHoldTimer
     */
    public final int getFanHoldTimer() {
        return fanHoldTimer;
    }

    /**
     * @param fanHoldTimer the fanHoldTimer to set
     */
    public final void setFanHoldTimer(int fanHoldTimer) {
        this.fanHoldTimer = fanHoldTimer;
    }

    /**
     * @return the showFanStages
     */
    public final int getShowFanStages() {
        return showFanStages;
    }

    /**
     * @param showFanStages the showFanStages to set
     */
    public final void setShowFanStages(int showFanStages) {
        this.showFanStages = showFanStages;
    }

    /**
     * @return the equipmentType
     */
    public final int getEquipmentType() {
        return equipmentType;
    }

    /**
     * @param equipmentType the equipmentType to set
     */
    public final void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * @return the stages
     */
    public final int getStages() {
        return stages;
    }

    /**
     * @param stages the stages to set
     */
    public final void setStages(int stages) {
        this.stages = stages;
    }

    /**
     * @return the stagesAUX
     */
    public final boolean isStagesAux() {
        return stagesAUX;
    }

    /**
     * @param stages the stagesAUX to set
     */
    public final void setStagesAux(boolean stages) {
        this.stagesAUX = stages;
    }

    /**
     * @return the fanSpeed
     */
    public final int getFanSpeed() {
        return fanSpeed;
    }

    /**
     * @param fanSpeed the fanSpeed to set
     */
    public final void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    /**
     * @return the heatActTemp
     */
    public final int getHeatActTemp() {
        return heatActTemp;
    }

    /**
     * @param heatActTemp the heatActTemp to set
     */
    public final void setHeatActTemp(int heatActTemp) {
        this.heatActTemp = heatActTemp;
    }

    /**
     * @return the coolActTemp
     */
    public final int getCoolActTemp() {
        return coolActTemp;
    }

    /**
     * @param coolActTemp the coolActTemp to set
     */
    public final void setCoolActTemp(int coolActTemp) {
        this.coolActTemp = coolActTemp;
    }

    /**
     * @return the fanCoilFunct
     */
    public final int getFanCoilFunct() {
        return fanCoilFunct;
    }

    /**
     * @param fanCoilFunct the fanCoilFunct to set
     */
    public final void setFanCoilFunct(int fanCoilFunct) {
        this.fanCoilFunct = fanCoilFunct;
    }

    /**
     * The sensor-type, channel and reception accessors of SensorView map onto key1, key2 and key3
     * in this class. These are the keys that setOrgByte packs into the learn request and that
     * sendConfiguration writes to bytes 44 to 46.
     */
    @Override
    public final int getSensorType() {
        return key1;
    }

    @Override
    public final void setSensorType(int configKey1) {
        this.key1 = configKey1;
    }

    @Override
    public final int getChannel() {
        return key2;
    }

    @Override
    public final void setChannel(int configKey2) {
        this.key2 = configKey2;
    }

    @Override
    public final int getReceptOperation() {
        return key3;
    }

    @Override
    public final void setReceptOperation(int configKey3) {
        this.key3 = configKey3;
    }

    /**
     * @param timeZoneCorrection the timeZoneCorrection to set
     */
    public final void setTimeZoneCorrection(int timeZoneCorrection) {
        this.timeZoneCorrection = timeZoneCorrection;
    }

    /**
     * @return the timeZoneCorrection
     */
    public final int getTimeZoneCorrection() {
        return timeZoneCorrection;
    }

    /**
     * @return the steps
     */
    public final double getSteps() {
        return steps;
    }

    /**
     * @param steps the steps to set
     */
    public final void setSteps(double steps) {
        this.steps = steps;
    }

    /**
     * @return the differential
     */
    public final double getDifferential() {
        return differential;
    }

    /**
     * @param differential the differential to set
     */
    public final void setDifferential(double differential) {
        this.differential = differential;
    }

    /**
     * Shallow copy through Object.clone. Because the class implements Cloneable, the catch never
     * runs and the result is never null. The clone shares the learnedDevices Vector, the timer and
     * lastMessage with the original, so changing the clone's list changes the original's too.
     */
    private Ts1Device cloneSelf() {
        Ts1Device theClone = null;
        try {
            theClone = (Ts1Device) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return theClone;
    }

    /**
     * Asks the device to enter learn mode with a 16-byte request and then waits on a background
     * worker. callerID selects what follows once the device is in learn mode: -1 nothing, 0xFF a
     * configuration upload, any other value the matching setTstatOperation command. For example,
     * callerID 0x01 ends in setTstatOperation(0x01), which, now that learnActive is true, sends
     * the read request directly instead of coming back here.
     */
    @Override
    public final void setOrgByte(int argCallerID) {
        AirConfig.unlockTcm();
        final int callerID = argCallerID;
        // Cleared before the request goes out, so a failure left over from an earlier attempt
        // cannot end the new wait at once.
        wrongCode = false;

        byte[] message = new byte[16];
        message[0] = (byte) 0x02;
        message[1] = (byte) 0x20;
        message[2] = (byte) 0x00;
        message[3] = (byte) 0x29;
        message[4] = (byte) 0x00;
        // Bit 7 of byte 5 tells the device whether this sender has an ID: it is cleared for ID -1
        // and set otherwise. The other bits are random.
        int tempByte = (byte) ByteUtils.randomInt(0x7F);
        if (enoceanID == -1) {
            tempByte = ByteUtils.clearBit(tempByte, 7);
        } else {
            tempByte = ByteUtils.setBit(tempByte, 7);
        }
        message[5] = (byte) tempByte;
        // no keys set: fill with random bytes
        if ((key1 == 0) && (key2 == 0) && (key3 == 0)) {
            for (int i = 0; i < 10; i++) {
                message[i + 6] = (byte) ByteUtils.randomInt(0xFF);
            }
        } else {
            // custom configuration
            message[6] = (byte) ByteUtils.randomInt(0xFF);
            // Each key becomes the two bytes that ByteUtils.shiftBitsToBytes returns for it: key2
            // with argument 1 fills bytes 7 and 8, key1 with argument 6 fills bytes 11 and 12, and
            // key3 with argument 4 fills bytes 14 and 15. The bytes between them are random.
            byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 1);
            message[7] = configCodeArray[0];
            message[8] = configCodeArray[1];
            message[9] = (byte) ByteUtils.randomInt(0xFF);
            message[10] = (byte) ByteUtils.randomInt(0xFF);
            configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
            message[11] = configCodeArray[0];
            message[12] = configCodeArray[1];
            message[13] = (byte) ByteUtils.randomInt(0xFF);
            configCodeArray = ByteUtils.shiftBitsToBytes(key3, 4);
            message[14] = configCodeArray[0];
            message[15] = configCodeArray[1];
        }
        // The request is sent before the worker starts, so the worker's timing windows begin right
        // after transmission.
        AirConfig.sendRemote(enoceanID, message);

        // show wait dialog
        SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {
                long starttime = System.currentTimeMillis();
                // A device without an ID cannot report learn mode, so this branch simply shows two
                // texts for a fixed three seconds each and then assumes the device is ready.
                if (enoceanID == -1) { // no device ID, show wait message
                    AirConfig.unlockTcm();
                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SetLRNMode.Text1"));
                    firePropertyChange("indeterminate", null, true);
                    while (starttime + 3000 > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SetLRNMode.Text2"));
                    firePropertyChange("indeterminate", null, true);
                    starttime = System.currentTimeMillis();
                    while (starttime + 3000 > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only caller 0xFF continues. It passes true so sendConfiguration does not
                    // come back into setOrgByte.
                    switch (callerID) {
                        // Any callerID other than 0xFF ends here with nothing further sent, so for
                        // a device without an ID the read and identify commands stop after the
                        // wait.
                        case 0xFF:
                            // A device without an ID uploads without learnActive being set.
                            sendConfiguration(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SetLRNMode.Text2"));
                    firePropertyChange("indeterminate", null, true);
                    // Polls every 500 ms for up to ten seconds. The loop ends early when
                    // setReversedOperation reports learn mode or setRepeated reports a failure.
                    while (!learnActive && !wrongCode && starttime + 10000 > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dispatches only after learnActive is true. That is what makes
                    // sendConfiguration(false) and setTstatOperation take their direct paths
                    // instead of calling back into setOrgByte, which ends the recursion.
                    if (learnActive) {
                        switch (callerID) {
                            case -1:
                                break;
                            case 0xFF:
                                sendConfiguration(false);
                                break;
                            default:
                                setTstatOperation(callerID);
                                break;
                        }
                    } else {
                        // A timeout or failure report marks the attempt failed, which
                        // getActivityState returns; no dialog is shown here.
                        configurationStatus = 2;
                    }
                }
                return null;
            }
        };
        // The dialog is owned by the first window from Window.getWindows. It receives the worker,
        // which reports through progressInfo and indeterminate property events.
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_TStat.SetLRNMode.Title"), task, false);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    /**
     * learnActive is read and written only through this pair and the learn-mode waits; true means
     * the device has confirmed learn mode.
     */
    @Override
    public final boolean isReversedOperation() {
        return learnActive;
    }

    @Override
    public final void setReversedOperation(boolean argActive) {
        this.learnActive = argActive;
    }

    /**
     * The value behind this pair is wrongCode; setting it true while setOrgByte waits ends the
     * wait with configurationStatus 2.
     */
    @Override
    public final boolean isRepeated() {
        return wrongCode;
    }

    @Override
    public final void setRepeated(boolean argWrongCode) {
        this.wrongCode = argWrongCode;
    }

    /**
     * Only replaces the stored message. Unlike applyConfigMessage, it neither refreshes lastRxTime
     * nor decodes any field.
     */
    @Override
    public final void setMessage(SensorMessage argMessage) {
        this.lastMessage = argMessage;
    }

    /**
     * Decodes a configuration frame into the fields. Offsets 5 to 43 must match the encoder in
     * sendConfiguration byte for byte.
     */
    public final void applyConfigMessage(SensorMessage argMessage) {
        // Refreshing the receive time first lets a pending read request in setTstatOperation see
        // recent traffic and keep waiting.
        lastRxTime = System.currentTimeMillis();
        this.lastMessage = argMessage;
        try {
            // Every byte is masked with 0xFF so values from 128 to 255 decode as positive ints;
            // without the mask, a setpoint byte of 200 would become -56.
            spComfort = argMessage.getData()[5] & 0xFF;
            spMin = argMessage.getData()[6] & 0xFF;
            spMax = argMessage.getData()[7] & 0xFF;
            spFreezeProt = argMessage.getData()[8] & 0xFF;
            spECOHeating = argMessage.getData()[9] & 0xFF;
            spECOCooling = argMessage.getData()[10] & 0xFF;
            spUOCHeating = argMessage.getData()[11] & 0xFF;
            spUOCCooling = argMessage.getData()[12] & 0xFF;
            UOCDelay = argMessage.getData()[13] & 0xFF;
            spWOHeating = argMessage.getData()[14] & 0xFF;
            spWOCooling = argMessage.getData()[15] & 0xFF;
            WODelay = argMessage.getData()[16] & 0xFF;
            // Tenths are rebuilt by dividing by 10.0, so a raw 5 gives 0.5 and a raw 14 gives a
            // differential of 1.4.
            steps = (argMessage.getData()[17] & 0xFF) / 10.0;
            hcChangeOver = argMessage.getData()[18] & 0xFF;
            setbackDegrees = argMessage.getData()[19] & 0xFF;
            setbackTimer = argMessage.getData()[20] & 0xFF;
            differential = (argMessage.getData()[21] & 0xFF) / 10.0;
            spHoldTimer = argMessage.getData()[22] & 0xFF;
            fanHoldTimer = argMessage.getData()[23] & 0xFF;
            showFanStages = argMessage.getData()[24] & 0xFF;
            // A raw byte carries (offset + 10) * 10, so raw 115 gives 11.5 - 10 = 1.5. A raw 0
            // decodes to 0.0, not to -10. Any raw value above 200 would give more than 10.0 and is
            // clamped, so raw 255 gives 10.0.
            int tmpOffset = argMessage.getData()[25] & 0xFF;
            if (tmpOffset == 0) {
                tempOffset = 0.0;
            } else {
                tempOffset = (tmpOffset / 10.0) - 10.0;
            }
            if (tempOffset > 10.0) {
                tempOffset = 10.0;
            }
            // Byte 27 bits 0 and 1 together encode mode: both set is 3, bit 0 alone is 2, bit 1
            // alone is 0, neither is 1. The encoder in sendConfiguration uses the same table, so
            // both must change together.
            int settingsBlock = argMessage.getData()[27] & 0xFF;
            if (ByteUtils.testBit(settingsBlock, 0) && ByteUtils.testBit(settingsBlock, 1)) {
                mode = 3;
            } else if (ByteUtils.testBit(settingsBlock, 0)) {
                mode = 2;
            } else if (ByteUtils.testBit(settingsBlock, 1)) {
                mode = 0;
            } else {
                mode = 1;
            }
            // Bit 3 is inverted: set means Celsius, so fahrenheit becomes false. sendConfiguration
            // sets the same bit when isFahrenheit is false.
            stopSPLimit = ByteUtils.testBit(settingsBlock, 2);
            fahrenheit = !(ByteUtils.testBit(settingsBlock, 3));
            returnAfterUOCC = ByteUtils.testBit(settingsBlock, 4);
            returnAfterWO = ByteUtils.testBit(settingsBlock, 5);
            setbackRamping = ByteUtils.testBit(settingsBlock, 6);
            allowOFF = ByteUtils.testBit(settingsBlock, 7);
            equipmentType = argMessage.getData()[28] & 0xFF;
            fanSpeed = argMessage.getData()[29] & 0xFF;
            settingsBlock = argMessage.getData()[30] & 0xFF;
            compressorProtection = ByteUtils.testBit(settingsBlock, 0);
            highFanAllowedHeat = ByteUtils.testBit(settingsBlock, 1);
            continuousFan = ByteUtils.testBit(settingsBlock, 2);
            // The valve flag is inverted on the wire: bit 3 set gives reverseValveType false,
            // matching the encoder, which sets the bit when the flag is false.
            reverseValveType = !(ByteUtils.testBit(settingsBlock, 3));
            tsInternal = ByteUtils.testBit(settingsBlock, 4);
            wirelessTemp = ByteUtils.testBit(settingsBlock, 6);
            // This is only a first guess at extSensor. Byte 32 below may replace it with 2 to 5;
            // if bits 4, 5 and 6 of byte 32 are all clear, the value 0 or 1 from here stands.
            if (ByteUtils.testBit(settingsBlock, 5)) {
                extSensor = 1;
            } else {
                extSensor = 0;
            }
            highFanAllowedECO = ByteUtils.testBit(settingsBlock, 7);
            settingsBlock = argMessage.getData()[31] & 0xFF;
            allButtons = ByteUtils.testBit(settingsBlock, 0);
            // Bits 1 and 2 together give 1, bit 1 alone gives 2, and bit 2 without bit 1 is
            // treated as 0, the same table the encoder uses.
            if (ByteUtils.testBit(settingsBlock, 1)) {
                if (ByteUtils.testBit(settingsBlock, 2)) {
                    greenButton = 1;
                } else {
                    greenButton = 2;
                }
            } else {
                greenButton = 0;
            }
            userOverride = ByteUtils.testBit(settingsBlock, 3);
            showSetpoint = ByteUtils.testBit(settingsBlock, 4);
            showHumidity = ByteUtils.testBit(settingsBlock, 5);
            // Bit 6 alone gives 1, bit 7 alone gives 2, and both give 3, which matches the
            // pipesensor switch in sendConfiguration.
            if (ByteUtils.testBit(settingsBlock, 6) && ByteUtils.testBit(settingsBlock, 7)) {
                pipesensor = 3;
            } else if (ByteUtils.testBit(settingsBlock, 6)) {
                pipesensor = 1;
            } else if (ByteUtils.testBit(settingsBlock, 7)) {
                pipesensor = 2;
            } else {
                pipesensor = 0;
            }
            settingsBlock = argMessage.getData()[32] & 0xFF;
            // Bit 1 counts only when bit 0 is set: bits 0 and 1 give 2, bit 0 alone gives 1, and
            // with bit 0 clear the result is 0 whatever bit 1 holds.
            if (ByteUtils.testBit(settingsBlock, 0) == false) {
                repeaterMode = 0;
            } else {
                if (ByteUtils.testBit(settingsBlock, 1)) {
                    repeaterMode = 2;
                } else {
                    repeaterMode = 1;
                }
            }
            if (ByteUtils.testBit(settingsBlock, 2)) {
                stages = 2;
            } else {
                stages = 1;
            }
            stagesAUX = ByteUtils.testBit(settingsBlock, 3);
            // Example: byte 30 with bit 5 set first gives extSensor 1; if byte 32 then has bit 4
            // set, extSensor becomes 2. Bits 4 and 5 together give 4. Bit 6 counts only when bits
            // 4 and 5 are both clear.
            if (ByteUtils.testBit(settingsBlock, 4) && ByteUtils.testBit(settingsBlock, 5)) {
                extSensor = 4;
            } else if (ByteUtils.testBit(settingsBlock, 4)) {
                extSensor = 2;
            } else if (ByteUtils.testBit(settingsBlock, 5)) {
                extSensor = 3;
            } else if (ByteUtils.testBit(settingsBlock, 6)) {
                extSensor = 5;
            }
            if (ByteUtils.testBit(settingsBlock, 7)) {
                extSensorReverseLogic = true;
            } else {
                extSensorReverseLogic = false;
            }
            // Bytes 26, 35 and 36 are not read; the encoder leaves them at zero.
            heatActTemp = argMessage.getData()[33] & 0xFF;
            coolActTemp = argMessage.getData()[34] & 0xFF;
            fanCoilFunct = argMessage.getData()[37] & 0xFF;
            humiditySBOverride = argMessage.getData()[38] & 0xFF;
            statusAfterPowerFail = argMessage.getData()[39] & 0xFF;
            // nightOverride start and end
            nightTimeStart = argMessage.getData()[40] & 0xFF;
            nightTimeEnd = argMessage.getData()[41] & 0xFF;
            // 0xFF in either byte means no night window. Both times are then reset to 0x50 and
            // 0x1C, so the settings page shows those values instead of 255.
            if ((nightTimeStart == 0xFF) || (nightTimeEnd == 0xFF)) {
                nightOverriderActive = false;
                nightTimeStart = 0x50;
                nightTimeEnd = 0x1C;
            } else {
                nightOverriderActive = true;
            }
            custom = argMessage.getData()[42] & 0xFF;
            oem = argMessage.getData()[43] & 0xFF;
            // Once all fields are decoded, the page is refreshed only for the device currently
            // shown.
            if (!visible) {
                return;
            }
            AirConfig.refreshPage();
        } catch (Exception e) {
            // Any exception, such as a frame shorter than 44 bytes, shows an error dialog. Fields
            // decoded before the failing index keep their new values, so the object can hold a mix
            // of old and new settings.
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_TStat.InvalidConfigData.Text"), language.getProperty("MES_TStat.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Decodes one learned-sensor frame from the device and inserts it into learnedDevices at the
     * priority the frame carries. The profile string picks how bits 0 to 3 and 5 to 7 of the
     * settings byte turn into a Sensor's type, operation and reversed flag; these are the inverse
     * of the tables in sendConfiguration. The profile FF-FF-FF adds no sensor and only marks the
     * read-back as complete.
     */
    public final void handleLearnMessage(SensorMessage argMessage, String argProfile, long argTempEnOceanID) {
        lastRxTime = System.currentTimeMillis();
        // The settings byte is at offset 13 and the priority at offset 12 of the learn message.
        // The encoder in sendConfiguration writes them at the same offsets.
        int settingsBlock = argMessage.getData()[13] & 0xFF;
        int priority = argMessage.getData()[12] & 0xFF;
        // FF-FF-FF marks the configuration as received
        if (argProfile.equals("FF-FF-FF")) {
            configReceived = true;
        } else {
            // Bit 4 of the settings byte is not read by any profile, and bit 7 always carries the
            // reversed-operation flag.
            boolean tempDB0 = ByteUtils.testBit(settingsBlock, 0);
            boolean tempDB1 = ByteUtils.testBit(settingsBlock, 1);
            boolean tempDB2 = ByteUtils.testBit(settingsBlock, 2);
            boolean tempOCC = ByteUtils.testBit(settingsBlock, 3);
            boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
            boolean tempButton = ByteUtils.testBit(settingsBlock, 6);
            boolean tempReversed = ByteUtils.testBit(settingsBlock, 7);
            // With bit 0 clear, the sensor gets operation 0 and a type from bits 1, 5 and 6.
            // Example: bits 1 and 5 set with bit 6 clear give type 3, which the encoder turns back
            // into bits 1 and 5.
            if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempDB0 == false) {
                    s.setTstatOperation(0x00);
                    if (tempDB1 == false) {
                        if (tempChannel == false) {
                            s.setSensorType(0);
                        } else {
                            s.setSensorType(1);
                        }
                    } else {
                        if ((tempChannel == true) && (tempButton == false)) {
                            s.setSensorType(3);
                        } else if ((tempChannel == true) && (tempButton == true)) {
                            s.setSensorType(2);
                        } else if ((tempChannel == false) && (tempButton == false)) {
                            s.setSensorType(5);
                        } else if ((tempChannel == false) && (tempButton == true)) {
                            s.setSensorType(4);
                        }
                    }
                } else {
                    // With bit 0 set, bits 1, 2 and 3 pick operation 1 to 4, always with type 0.
                    // Combinations not listed, such as bit 2 without bit 1, set neither operation
                    // nor type, leaving the Sensor's own values.
                    if ((tempDB0 == true) && (tempDB1 == false) && (tempDB2 == false) && (tempOCC == false)) {
                        s.setSensorType(0);
                        s.setTstatOperation(0x01);
                    } else if ((tempDB0 == true) && (tempDB1 == true) && (tempDB2 == false) && (tempOCC == false)) {
                        s.setSensorType(0);
                        s.setTstatOperation(0x02);
                    } else if ((tempDB0 == true) && (tempDB1 == true) && (tempDB2 == false) && (tempOCC == true)) {
                        s.setSensorType(0);
                        s.setTstatOperation(0x03);
                    } else if ((tempDB0 == true) && (tempDB1 == true) && (tempDB2 == true) && (tempOCC == false)) {
                        s.setSensorType(0);
                        s.setTstatOperation(0x04);
                    }
                }
                // The reversed flag is only ever set to true here, never cleared, so a false bit
                // keeps whatever value the new Sensor starts with.
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else if (argProfile.equals("F6-04-01")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempOCC) {
                    s.setSensorType(1);
                } else {
                    s.setSensorType(0);
                }
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else if (argProfile.equals("F6-10-00")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else if (argProfile.equals("D5-00-01")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempDB0) {
                    s.setSensorType(3);
                } else if (tempDB1) {
                    if (tempDB2) {
                        s.setSensorType(2);
                    } else {
                        s.setSensorType(1);
                    }
                } else {
                    s.setSensorType(0);
                }
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else if (argProfile.startsWith("A5-02")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempDB1) {
                    s.setSensorType(1);
                }
                // reverse operation not used
                s.setReversedOperation(false);
                // addLearnedDevice also refreshes the page when visible, so each received sensor
                // appears as it arrives.
                addLearnedDevice(priority, s);
            } else if (argProfile.startsWith("A5-07")) {

                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if (tempOCC) {
                    s.setSensorType(1);
                } else {
                    s.setSensorType(0);
                }
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else if (argProfile.equals("FF-FF-00")) {
                Sensor s = new Sensor(argTempEnOceanID, argProfile);
                if ((tempDB0 == false) && (tempDB1 == false) && (tempDB2 == false)) {
                    s.setSensorType(0);
                } else if ((tempDB0 == true) && (tempDB1 == false) && (tempDB2 == false)) {
                    s.setSensorType(1);
                } else if ((tempDB0 == false) && (tempDB1 == true) && (tempDB2 == false)) {
                    s.setSensorType(2);
                } else if ((tempDB0 == true) && (tempDB1 == true) && (tempDB2 == false)) {
                    s.setSensorType(3);
                } else if ((tempDB0 == true) && (tempDB1 == false) && (tempDB2 == true)) {
                    s.setSensorType(4);
                } else if ((tempDB0 == true) && (tempDB1 == true) && (tempDB2 == true)) {
                    s.setSensorType(5);
                }
                if (tempReversed) {
                    s.setReversedOperation(true);
                }
                addLearnedDevice(priority, s);
            } else {
                addLearnedDevice(priority, new Sensor(argTempEnOceanID, argProfile));
            }
        }
        // The page is refreshed only once the end marker has arrived; single sensors are already
        // refreshed in addLearnedDevice.
        if (configReceived && visible) {
            AirConfig.refreshPage();
        }
    }

    public final String[] getProfiles() {
        return profiles;
    }

    /**
     * @return the presets
     */
    public final ProfileEntry[] getPresets() {
        return presets;
    }

    /**
     * @return the learnedDevices
     */
    public final Vector<Sensor> getLearnedDevices() {
        return learnedDevices;
    }

    /**
     * @param argVector the learnedDevices to set
     */
    public final void setLearnedDevices(Vector<Sensor> argVector) {
        this.learnedDevices = argVector;
    }

    /**
     * A priority at or beyond the list size appends; a smaller one inserts and shifts later
     * entries back. With two entries, priority 5 lands at index 2 and priority 0 goes to the
     * front. Nothing checks for duplicates, so the same sensor received twice is listed twice.
     */
    private void addLearnedDevice(int priority, Sensor argSensor) {
        if (priority >= learnedDevices.size()) {
            learnedDevices.add(argSensor);
        } else {
            learnedDevices.add(priority, argSensor);
        }
        if (visible) {
            AirConfig.refreshPage();
        }
    }

    /**
     * Copies every configuration field from another device of this class and, as the flags ask,
     * its learned sensors. The ID, description, location and versionString are kept, so this
     * device keeps its identity. A SensorView of another class makes the cast throw
     * ClassCastException.
     */
    @Override
    public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
        Ts1Device argTStat = (Ts1Device) argSmartDevice;
        // check if device versions match
        if ((argTStat.version != 0) && (version != argTStat.version)) {
            if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // version is copied, but versionString is not, so the two can describe different firmware
        // after this call.
        version = argTStat.version;
        syncDateTime = argTStat.syncDateTime;
        fahrenheit = argTStat.fahrenheit;
        allowOFF = argTStat.allowOFF;
        repeaterMode = argTStat.repeaterMode;
        stopSPLimit = argTStat.stopSPLimit;
        setbackRamping = argTStat.setbackRamping;
        returnAfterUOCC = argTStat.returnAfterUOCC;
        returnAfterWO = argTStat.returnAfterWO;
        compressorProtection = argTStat.compressorProtection;
        highFanAllowedHeat = argTStat.highFanAllowedHeat;
        highFanAllowedECO = argTStat.highFanAllowedECO;
        continuousFan = argTStat.continuousFan;
        reverseValveType = argTStat.reverseValveType;
        allButtons = argTStat.allButtons;
        greenButton = argTStat.greenButton;
        stages = argTStat.stages;
        stagesAUX = argTStat.stagesAUX;
        oem = argTStat.oem;
        custom = argTStat.custom;
        userOverride = argTStat.userOverride;
        tsInternal = argTStat.tsInternal;
        wirelessTemp = argTStat.wirelessTemp;
        extSensor = argTStat.extSensor;
        extSensorReverseLogic = argTStat.extSensorReverseLogic;
        pipesensor = argTStat.pipesensor;
        mode = argTStat.mode;
        spMax = argTStat.spMax;
        spMin = argTStat.spMin;
        spComfort = argTStat.spComfort;
        spECOHeating = argTStat.spECOHeating;
        spECOCooling = argTStat.spECOCooling;
        spFreezeProt = argTStat.spFreezeProt;
        spUOCHeating = argTStat.spUOCHeating;
        spUOCCooling = argTStat.spUOCCooling;
        UOCDelay = argTStat.UOCDelay;
        spWOHeating = argTStat.spWOHeating;
        spWOCooling = argTStat.spWOCooling;
        WODelay = argTStat.WODelay;
        setbackTimer = argTStat.setbackTimer;
        setbackDegrees = argTStat.setbackDegrees;
        hcChangeOver = argTStat.hcChangeOver;
        spHoldTimer = argTStat.spHoldTimer;
        fanHoldTimer = argTStat.fanHoldTimer;
        showFanStages = argTStat.showFanStages;
        equipmentType = argTStat.equipmentType;
        fanSpeed = argTStat.fanSpeed;
        heatActTemp = argTStat.heatActTemp;
        coolActTemp = argTStat.coolActTemp;
        fanCoilFunct = argTStat.fanCoilFunct;
        key1 = argTStat.key1;
        key2 = argTStat.key2;
        key3 = argTStat.key3;
        steps = argTStat.steps;
        differential = argTStat.differential;
        tempOffset = argTStat.tempOffset;
        humiditySBOverride = argTStat.humiditySBOverride;
        timeZoneCorrection = argTStat.timeZoneCorrection;
        nightTimeStart = argTStat.nightTimeStart;
        nightTimeEnd = argTStat.nightTimeEnd;
        statusAfterPowerFail = argTStat.statusAfterPowerFail;
        nightOverriderActive = argTStat.nightOverriderActive;
        usTime = argTStat.usTime;
        showSetpoint = argTStat.showSetpoint;
        showHumidity = argTStat.showHumidity;
        // Adding appends the same Sensor objects from the source that are not yet in the list.
        // Replacing assigns the source's Vector itself, so afterwards both devices share one list
        // and changes through either are seen by both.
        if (argCopySensors == true) {
            if (argAddSensors == true) {
                for (int i = 0; i < argTStat.learnedDevices.size(); i++) {
                    if (!learnedDevices.contains(argTStat.learnedDevices.get(i))) {
                        learnedDevices.add(argTStat.learnedDevices.get(i));
                    }
                }
            } else {
                learnedDevices = argTStat.learnedDevices;
            }
        }
    }

    /**
     * Sends one 7-byte command, in which byte 5 holds the command code and byte 6 its argument, or
     * runs a local action for 0xFF. If learn mode is not yet active, most commands go through
     * setOrgByte first; setOrgByte calls back here with the same code once the device confirms
     * learn mode.
     */
    @Override
    public final void setTstatOperation(int argMessageType) {
        // Bytes 0 to 3 are the same header that every frame in this class starts with; byte 4
        // tells the frame kinds apart: 0x00 learn request, 0x01 configuration, 0x02 clock, 0x03
        // learned sensor, and 0xFF command.
        byte[] message = new byte[7];
        // send command
        message[0] = (byte) 0x02;
        message[1] = (byte) 0x20;
        message[2] = (byte) 0x00;
        message[3] = (byte) 0x29;
        message[4] = (byte) 0xFF;
        message[5] = (byte) 0x00;
        message[6] = (byte) 0x00;

        switch (argMessageType) {
            case 0x00: // None
                message[5] = (byte) 0x00;
                message[6] = (byte) 0x00;
                // The ending command is sent only while learn mode is active or for a device
                // without an ID; otherwise there is nothing to end, and the call sends nothing.
                if ((learnActive) || (enoceanID == -1)) {
                    AirConfig.sendRemote(enoceanID, message);
                }
                break;
            case 0x01: // Read
                // Cleared before sending, so a marker left from an earlier read cannot end the new
                // wait at once.
                configReceived = false;
                message[5] = (byte) 0x01;
                message[6] = (byte) 0x00;
                if (learnActive == false) {
                    setOrgByte(0x01);
                } else {
                    AirConfig.sendRemote(enoceanID, message);
                    SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<Void, Integer>() {
                        @Override
                        protected Void doInBackground() throws Exception {
                            firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.ReqConfigData.Text"));
                            firePropertyChange("indeterminate", null, true);
                            // The timeout counts from the latest received frame, not from the
                            // start. Each configuration or learn frame resets lastRxTime, so a
                            // device still sending sensors keeps the wait open for another
                            // AppSettings.tstatAddWaitTime milliseconds.
                            lastRxTime = System.currentTimeMillis();
                            while (!configReceived && ((lastRxTime + AppSettings.tstatAddWaitTime) > System.currentTimeMillis())) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The worker reports done first, then shows the error from the worker
                            // thread; no field tracks a failed read.
                            if (!configReceived) {
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_TStat.NoConfigData.Text"), language.getProperty("MES_TStat.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
                            }
                            return null;
                        }
                    };
                    ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_TStat.ReqConfigData.Title"), reqConfigTask, false);
                    progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
                    reqConfigTask.execute();

                }
                break;
            case 0x02:
                message[5] = (byte) 0x02;
                message[6] = (byte) commandArg;
                if (learnActive == false) {
                    // When wrongCode is true and learn mode is off, nothing is sent and learn mode
                    // is not requested again.
                    if (wrongCode == false) {
                        setOrgByte(0x02);
                    }
                } else {
                    AirConfig.sendRemote(enoceanID, message);
                }
                break;
            case 0xAA: // Identify
                message[5] = (byte) 0xAA;
                message[6] = (byte) commandArg;
                if (learnActive == false) {
                    setOrgByte(0xAA);
                } else {
                    // Copied into a final local so the worker uses the value as it was when the
                    // command was sent, even if setActivityState changes it later.
                    final int finalInt = commandArg;
                    AirConfig.sendRemote(enoceanID, message);
                    SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
                        @Override
                        protected Void doInBackground() throws Exception {
                            firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.IdentDevice.Text"));
                            firePropertyChange("indeterminate", null, true);
                            long starttime = System.currentTimeMillis();
                            // The dialog stays open for commandArg seconds; for example, 5 keeps
                            // it open for 5000 ms, and 0 closes it after the first check.
                            while (starttime + (finalInt * 1000) > System.currentTimeMillis()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    };
                    ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_TStat.IdentDevice.Title"), identTask, false);
                    progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
                    identTask.execute();
                }
                break;
            case 0xFA:
                // Sent at once, whatever learnActive holds, without asking for learn mode.
                message[5] = (byte) 0xFA;
                message[6] = (byte) 0x00;
                AirConfig.sendRemote(enoceanID, message);
                break;
            case 0xFF:
                // This code sends no radio frame. When the registry is loaded it resets
                // temperature sensors; otherwise commandArg 0 to 3 picks an identification request
                // built from 0x20 and 0x29, the values in bytes 1 and 3 of every frame here. Other
                // commandArg values do nothing.
                if (SensorRegistry.isLoaded()) {
                    SensorRegistry.resetTemperatureSensors();
                } else {
                    switch (commandArg) {
                        case 0:
                            RemoteIdentification.requestIdentification((byte) 0x20, (byte) 0x29);
                            break;
                        case 1:
                            RemoteIdentification.requestIdentificationSweep((byte) 0x20, (byte) 0x29);
                            break;
                        case 2:
                            RemoteIdentification.requestIdentificationRssi((byte) 0x20, (byte) 0x29);
                            break;
                        case 3:
                            RemoteIdentification.requestIdentificationMinutes((byte) 0x20, (byte) 0x29);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the full configuration: a 47-byte configuration frame, one 14-byte frame for each
     * learned sensor, and a 13-byte clock frame if syncDateTime is true. Each frame waits for its
     * acknowledgement. configurationStatus ends at 1 on success or 2 on failure; it stays 0 while
     * the upload is running or when the user retries.
     */
    @Override
    public final void sendConfiguration(final boolean argSkipSetToLRN) {
        // A selected preset device is merged in first, including its learned sensors, which are
        // appended unless already in the list. setSelected(false) clears this reference.
        if (DeviceMessageDispatcher.ts1DevicePreset != null) {
            copyFrom(DeviceMessageDispatcher.ts1DevicePreset, true, true);
        }
        // The merged settings are saved before any radio traffic, so the project file holds them
        // even if the upload fails.
        if (AppSettings.projectPath != null) {
            XmlFiles.writeToFolder(this, AppSettings.projectPath + "/TS1", "0x" + getIdString() + ".xml");
        }
        // sendAll and configurationStatus are reset on every entry, including the retry calls made
        // from inside the worker.
        sendAll = true; // reset complete operation
        configurationStatus = 0;
        // Without learn mode, the call goes through setOrgByte(0xFF), which calls back here after
        // its wait: with false for a device with an ID, or with true for a device without one.
        if ((learnActive == false) && (argSkipSetToLRN == false)) {
            setOrgByte(0xFF);
        } else {
            if ((learnActive == false) && (enoceanID != -1)) {
                // Learn mode was skipped but is not active on a device with an ID, so nothing can
                // be uploaded and the attempt counts as failed.
                configurationStatus = 2;
            } else {
                // The counters are reset before the worker starts, because toggleMarked may raise
                // lrnAckCount as soon as frames go out.
                configAcked = false;
                lrnSentCount = 0;
                lrnAckCount = 0;
                SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
                    @Override
                    protected Void doInBackground() throws Exception {
                        // A new array starts all zero, so bytes 26, 35 and 36 of the configuration
                        // frame are sent as zero.
                        byte[] cfgMSG = new byte[47];
                        byte[] syncTimeMSG = null;
                        byte[] lrnMSG = new byte[14];
                        // configuration message
                        cfgMSG[0] = (byte) 0x02;
                        cfgMSG[1] = (byte) 0x20;
                        cfgMSG[2] = (byte) 0x00;
                        cfgMSG[3] = (byte) 0x29;
                        cfgMSG[4] = (byte) 0x01;
                        cfgMSG[5] = (byte) spComfort;
                        cfgMSG[6] = (byte) spMin;
                        cfgMSG[7] = (byte) spMax;
                        cfgMSG[8] = (byte) spFreezeProt;
                        cfgMSG[9] = (byte) spECOHeating;
                        cfgMSG[10] = (byte) spECOCooling;
                        cfgMSG[11] = (byte) spUOCHeating;
                        cfgMSG[12] = (byte) spUOCCooling;
                        cfgMSG[13] = (byte) UOCDelay;
                        cfgMSG[14] = (byte) spWOHeating;
                        cfgMSG[15] = (byte) spWOCooling;
                        cfgMSG[16] = (byte) WODelay;
                        // Tenths are truncated, not rounded: steps 0.5 gives 5, and the decoder
                        // turns 5 back into 0.5.
                        int tempInt = (int) (steps * 10.0);
                        cfgMSG[17] = (byte) tempInt;
                        cfgMSG[18] = (byte) hcChangeOver;
                        cfgMSG[19] = (byte) setbackDegrees;
                        cfgMSG[20] = (byte) setbackTimer;
                        tempInt = (int) (differential * 10.0);
                        cfgMSG[21] = (byte) tempInt;
                        cfgMSG[22] = (byte) spHoldTimer;
                        cfgMSG[23] = (byte) fanHoldTimer;
                        cfgMSG[24] = (byte) showFanStages;
                        // tempOffset 1.5 gives (11.5 * 10) = 115, the inverse of the decoding in
                        // applyConfigMessage.
                        cfgMSG[25] = (byte) ((int) ((tempOffset + 10.0) * 10.0));
                        tempInt = 0;
                        switch (mode) {
                            case 0:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            case 1:
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 0);
                                break;
                            case 3:
                                tempInt = ByteUtils.setBit(tempInt, 0);
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            default:
                                break;
                        }
                        if (stopSPLimit) {
                            tempInt = ByteUtils.setBit(tempInt, 2);
                        }
                        // Calls isFahrenheit rather than reading the field, but the effect is the
                        // same; bit 3 set means Celsius.
                        if (!isFahrenheit()) {
                            tempInt = ByteUtils.setBit(tempInt, 3);
                        }
                        if (returnAfterUOCC) {
                            tempInt = ByteUtils.setBit(tempInt, 4);
                        }
                        if (returnAfterWO) {
                            tempInt = ByteUtils.setBit(tempInt, 5);
                        }
                        if (setbackRamping) {
                            tempInt = ByteUtils.setBit(tempInt, 6);
                        }
                        if (allowOFF) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        cfgMSG[27] = (byte) tempInt;
                        cfgMSG[28] = (byte) equipmentType;
                        cfgMSG[29] = (byte) fanSpeed;
                        tempInt = 0;
                        if (compressorProtection) {
                            tempInt = ByteUtils.setBit(tempInt, 0);
                        }
                        if (highFanAllowedHeat) {
                            tempInt = ByteUtils.setBit(tempInt, 1);
                        }
                        if (continuousFan) {
                            tempInt = ByteUtils.setBit(tempInt, 2);
                        }
                        // The valve bit is written inverted, matching the decoder, which reads a
                        // set bit as false.
                        if (!reverseValveType) {
                            tempInt = ByteUtils.setBit(tempInt, 3);
                        }
                        if (tsInternal) {
                            tempInt = ByteUtils.setBit(tempInt, 4);
                        }
                        if (wirelessTemp) {
                            tempInt = ByteUtils.setBit(tempInt, 6);
                        }
                        // extSensor 1 is sent only as bit 5 of byte 30; values 2 to 5 go to byte
                        // 32 below.
                        if (extSensor == 1) {
                            tempInt = ByteUtils.setBit(tempInt, 5);
                        }
                        if (highFanAllowedECO) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        cfgMSG[30] = (byte) tempInt;
                        tempInt = 0;
                        if (allButtons) {
                            tempInt = ByteUtils.setBit(tempInt, 0);
                        }
                        switch (greenButton) {
                            case 0:
                                break;
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                tempInt = ByteUtils.setBit(tempInt, 2);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            default:
                                break;
                        }
                        if (userOverride) {
                            tempInt = ByteUtils.setBit(tempInt, 3);
                        }
                        if (showSetpoint) {
                            tempInt = ByteUtils.setBit(tempInt, 4);
                        }
                        if (showHumidity) {
                            tempInt = ByteUtils.setBit(tempInt, 5);
                        }
                        switch (pipesensor) {
                            case 0:
                                break;
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 7);
                                break;
                            case 3:
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                tempInt = ByteUtils.setBit(tempInt, 7);
                                break;
                            default:
                                break;
                        }
                        cfgMSG[31] = (byte) tempInt;
                        tempInt = 0;
                        switch (repeaterMode) {
                            case 0:
                                break;
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 0);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 0);
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                            default:
                                break;
                        }
                        if (stages == 2) {
                            tempInt = ByteUtils.setBit(tempInt, 2);
                        }
                        if (stagesAUX) {
                            tempInt = ByteUtils.setBit(tempInt, 3);
                        }
                        // Values 0 and 1 leave byte 32 bits 4 to 6 clear, so the decoder keeps the
                        // value from byte 30.
                        switch (extSensor) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 4);
                                break;
                            case 3:
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                break;
                            case 4:
                                tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                break;
                            case 5:
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;
                            default:
                                break;
                        }
                        if (extSensorReverseLogic) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        cfgMSG[32] = (byte) tempInt;
                        cfgMSG[33] = (byte) heatActTemp;
                        cfgMSG[34] = (byte) coolActTemp;
                        // Bytes 35 and 36 stay zero; the decoder reads heat and cool activation
                        // from 33 and 34 and the fan coil value from 37.
                        cfgMSG[37] = (byte) fanCoilFunct;
                        cfgMSG[38] = (byte) humiditySBOverride;
                        cfgMSG[39] = (byte) statusAfterPowerFail;
                        // night override start / end time
                        if (nightOverriderActive) {
                            cfgMSG[40] = (byte) nightTimeStart;
                            cfgMSG[41] = (byte) nightTimeEnd;
                        } else {
                            cfgMSG[40] = (byte) 0xFF;
                            cfgMSG[41] = (byte) 0xFF;
                        }
                        int spare = AppSettings.spare;
                        // Bytes 42 and 43 are always sent as 0xFF, whatever custom and oem hold.
                        cfgMSG[42] = (byte) 0xFF;
                        cfgMSG[43] = (byte) 0xFF;
                        // The keys go out as single bytes, so any bits above the lowest eight are
                        // dropped.
                        cfgMSG[44] = (byte) key1;
                        cfgMSG[45] = (byte) key2;
                        cfgMSG[46] = (byte) key3;
                        if (syncDateTime) {
                            // Sync time and date
                            syncTimeMSG = new byte[13];
                            syncTimeMSG[0] = (byte) 0x02;
                            syncTimeMSG[1] = (byte) 0x20;
                            syncTimeMSG[2] = (byte) 0x00;
                            syncTimeMSG[3] = (byte) 0x29;
                            syncTimeMSG[4] = (byte) 0x02;
                            Calendar now = Calendar.getInstance();
                            // The correction shifts the clock by whole hours; a value of -2
                            // subtracts 7,200,000 ms before any field is read.
                            if (timeZoneCorrection != 0) {
                                long timeInMillis = now.getTimeInMillis();
                                timeInMillis += (timeZoneCorrection * (3600 * 1000));
                                now.setTimeInMillis(timeInMillis);
                            }
                            int year = now.get(Calendar.YEAR) - 2000;
                            // Calendar.MONTH counts from 0, so one is added to send months 1 to
                            // 12. The year is sent minus 2000.
                            int month = now.get(Calendar.MONTH) + 1;
                            int dayofMonth = now.get(Calendar.DAY_OF_MONTH);
                            // DAY_OF_WEEK is sent unchanged in Calendar's numbering, where Sunday
                            // is 1 and Saturday 7.
                            int dayofWeek = (now.get(Calendar.DAY_OF_WEEK));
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
                            tempInt = 0;
                            // Bit 0 set means Celsius, the same sense as bit 3 of configuration
                            // byte 27.
                            if (!fahrenheit) {
                                tempInt = ByteUtils.setBit(tempInt, 0);
                            }
                            syncTimeMSG[12] = (byte) tempInt;
                        }
                        firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SendConfig.Text1"));
                        firePropertyChange("progress", null, 1);
                        // The configuration frame goes out first and reports progress 1; the clock
                        // frame reports 2 later, and sensor i reports i + 3.
                        AirConfig.sendRemote(enoceanID, cfgMSG);
                        long endTime = System.currentTimeMillis() + 5000;
                        // Polls every 10 ms for up to five seconds until markCompleted sets
                        // configAcked.
                        while (!configAcked && (System.currentTimeMillis() < endTime)) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // On timeout the remaining frames are skipped. Outside bulk mode the user
                        // may retry: Yes starts a fresh sendConfiguration(true) and this worker
                        // returns at once, while No records failure.
                        if (!configAcked) {
                            sendAll = false;
                            firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                            if (!bulkConfig) {
                                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_TStat.SendConfig.Text7"), language.getProperty("MES_TStat.SendConfig.Text6"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                    // The retry skips the learn request. If learnActive is false
                                    // on a device with an ID, that call records failure at once
                                    // instead of uploading.
                                    sendConfiguration(true);
                                    return null;
                                } else {
                                    configurationStatus = 2;
                                }
                            } else {
                                configurationStatus = 2;
                            }
                        }

                        if (sendAll) {
                            // write LRN messages
                            lrnMSG[0] = (byte) 0x02;
                            lrnMSG[1] = (byte) 0x20;
                            lrnMSG[2] = (byte) 0x00;
                            lrnMSG[3] = (byte) 0x29;
                            lrnMSG[4] = (byte) 0x03;

                            for (int i = 0; i < learnedDevices.size(); i++) {

                                boolean send = true;
                                tempInt = 0;
                                // 4BS sensors are not sent; they only get a skip message and their
                                // progress step.
                                if (learnedDevices.get(i).getProfile().equals("4BS")) {
                                    send = false;
                                } else {
                                    if (learnedDevices.get(i).getProfile().startsWith("A5-02")) {
                                        // Each profile family packs its sensor type, and for F6-02
                                        // and F6-03 also its operation, into the settings byte
                                        // with the bit layout that handleLearnMessage decodes.
                                        switch (learnedDevices.get(i).getSensorType()) {
                                            case 0:
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (learnedDevices.get(i).getProfile().startsWith("F6-02") || learnedDevices.get(i).getProfile().startsWith("F6-03")) {
                                        // Operation 0 encodes the type in bits 1, 5 and 6, while
                                        // operations 1 to 4 set bit 0 plus bits 1 to 3. Example:
                                        // operation 3 gives bits 0, 1 and 3, which the decoder
                                        // reads back as operation 3.
                                        switch (learnedDevices.get(i).getTstatOperation()) {
                                            case 0x00:
                                                switch (learnedDevices.get(i).getSensorType()) {
                                                    case 0:
                                                        break;
                                                    case 1:
                                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                                        break;
                                                    case 2:
                                                        tempInt = ByteUtils.setBit(tempInt, 1);
                                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                                        break;
                                                    case 3:
                                                        tempInt = ByteUtils.setBit(tempInt, 1);
                                                        tempInt = ByteUtils.setBit(tempInt, 5);
                                                        break;
                                                    case 4:
                                                        tempInt = ByteUtils.setBit(tempInt, 1);
                                                        tempInt = ByteUtils.setBit(tempInt, 6);
                                                        break;
                                                    case 5:
                                                        tempInt = ByteUtils.setBit(tempInt, 1);
                                                        // Clearing bit 5 on a fresh zero value changes
                                                        // nothing, so type 5 is sent as bit 1 alone, which
                                                        // the decoder maps back to 5.
                                                        tempInt = ByteUtils.clearBit(tempInt, 5);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            case 0x01:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.clearBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            case 0x02:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            case 0x03:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                tempInt = ByteUtils.setBit(tempInt, 3);
                                                break;
                                            case 0x04:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.setBit(tempInt, 2);
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (learnedDevices.get(i).getProfile().startsWith("D5-00")) {
                                        // The inverse of the D5-00-01 decoding: type 3 is bit 0
                                        // alone, type 2 is bits 1 and 2, type 1 is bit 1.
                                        switch (learnedDevices.get(i).getSensorType()) {
                                            case 0:
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                break;
                                            case 2:
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.setBit(tempInt, 2);
                                                break;
                                            case 3:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (learnedDevices.get(i).getProfile().startsWith("F6-04")) {
                                        switch (learnedDevices.get(i).getSensorType()) {
                                            case 0:
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 3);
                                                break;
                                            default:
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
                                            default:
                                                break;
                                        }
                                    } else if (learnedDevices.get(i).getProfile().startsWith("FF-FF-00")) {
                                        // Types 0 to 5 use bits 0 to 2 in the same table that
                                        // handleLearnMessage reads for FF-FF-00.
                                        switch (learnedDevices.get(i).getSensorType()) {
                                            case 0:
                                                tempInt = ByteUtils.clearBit(tempInt, 0);
                                                tempInt = ByteUtils.clearBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.clearBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                break;
                                            case 2:
                                                tempInt = ByteUtils.clearBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                break;
                                            case 3:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.clearBit(tempInt, 2);
                                                break;
                                            case 4:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.clearBit(tempInt, 1);
                                                tempInt = ByteUtils.setBit(tempInt, 2);
                                                break;
                                            case 5:
                                                tempInt = ByteUtils.setBit(tempInt, 0);
                                                tempInt = ByteUtils.setBit(tempInt, 1);
                                                tempInt = ByteUtils.setBit(tempInt, 2);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // Each two-digit hex group of the profile becomes one byte;
                                    // "A5-02-05" gives 0xA5, 0x02 and 0x05. A profile not in this
                                    // dashed form makes parseInt or substring throw, which ends
                                    // the worker.
                                    lrnMSG[5] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
                                    lrnMSG[6] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
                                    lrnMSG[7] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
                                }

                                if (send) {
                                    // ByteBuffer writes the long big-endian, so the low four bytes
                                    // of the ID are sent most significant first; for example ID
                                    // 0x0181A2B3 is sent as 01, 81, A2, B3.
                                    byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
                                    lrnMSG[8] = sensorID[4];
                                    lrnMSG[9] = sensorID[5];
                                    lrnMSG[10] = sensorID[6];
                                    lrnMSG[11] = sensorID[7];
                                    // The list index is sent as the priority, so the device hands
                                    // sensors back in list order; an index above 255 wraps when
                                    // cast to a byte.
                                    lrnMSG[12] = (byte) i; // priority
                                    // The reversed flag is added last, in bit 7, for every profile
                                    // that is sent.
                                    if (learnedDevices.get(i).isReversedOperation()) {
                                        tempInt = ByteUtils.setBit(tempInt, 7);
                                    }
                                    lrnMSG[13] = (byte) tempInt;
                                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SendConfig.Text2") + learnedDevices.get(i).getID());
                                    firePropertyChange("progress", null, i + 3);
                                    // The counter is raised before sending, so an acknowledgement
                                    // that arrives quickly cannot be missed; the loop then waits
                                    // up to five seconds for the acknowledgement count to catch
                                    // up.
                                    lrnSentCount++;
                                    AirConfig.sendRemote(enoceanID, lrnMSG);
                                    endTime = System.currentTimeMillis() + 5000;
                                    while ((lrnSentCount != lrnAckCount) && (System.currentTimeMillis() < endTime)) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (lrnSentCount != lrnAckCount) {
                                        sendAll = false;
                                        firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                        if (!bulkConfig) {
                                            if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_TStat.SendConfig.Text7"), language.getProperty("MES_TStat.SendConfig.Text6"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                                sendConfiguration(true);
                                                return null;
                                            } else {
                                                configurationStatus = 2;
                                            }
                                        } else {
                                            configurationStatus = 2;
                                        }
                                        // The first unacknowledged sensor stops the loop; sensors
                                        // after it are not sent.
                                        break;
                                    }
                                } else {
                                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SendConfig.Text3") + learnedDevices.get(i).getID());
                                    firePropertyChange("progress", null, i + 3);
                                }
                            }
                            // The clock frame is sent only after every sensor is acknowledged. It
                            // gets no acknowledgement wait, only a fixed three-second pause.
                            if (sendAll) {
                                if (syncTimeMSG != null) {
                                    // Sync date/Time
                                    firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SendConfig.Text5"));
                                    firePropertyChange("progress", null, 2);
                                    AirConfig.sendRemote(enoceanID, syncTimeMSG);
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    firePropertyChange("progress", null, 2);
                                }
                                firePropertyChange("progressInfo", null, language.getProperty("MES_TStat.SendConfig.Text4"));
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Sends the command that ends learn mode; learnActive is still
                                // true, or the device has no ID, so setTstatOperation sends it.
                                setTstatOperation(0x00);
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                // Success is recorded only after the final command, so
                                // getActivityState reports 1 only when every step completed.
                                configurationStatus = 1;
                            }
                        }

                        return null;
                    }
                };
                ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_TStat.SendConfig.Title"), task, false);
                // The maximum matches the progress values used: 1 for the configuration frame, 2
                // for the clock frame, and i + 3 for each sensor.
                progressDialog.setMax(3 + learnedDevices.size());
                progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
                task.execute();
            }
        }
    }

    @Override
    public final SensorMessage getMessage() {
        return lastMessage;
    }

    /**
     * Marks recent activity for about one second. Each call stops any running timer and starts a
     * new one, so repeated calls extend the window instead of stacking timers.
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
     * The timer calls back on the Swing event thread. It clears the flag, repaints the list and
     * stops the timer, so it fires only once.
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
     * @return the versionString
     */
    public final String getVersionString() {
        return versionString;
    }

    /**
     * Called when the configuration frame is acknowledged; ends the five-second wait in
     * sendConfiguration.
     */
    @Override
    public final void markCompleted() {
        configAcked = true;
    }

    /**
     * Each call counts one learned-sensor acknowledgement. An extra acknowledgement would leave
     * the counts unequal, and the next wait would run until it times out.
     */
    @Override
    public final void toggleMarked() {
        lrnAckCount++;
    }

    /**
     * Stores the argument for the next command: byte 6 of commands 0x02 and 0xAA, seconds for
     * identify, and the request selector under 0xFF.
     */
    @Override
    public final void setActivityState(int argInt) {
        this.commandArg = argInt;
    }

    /**
     * @return the nightOverriderActive
     */
    public final boolean isNightOverriderActive() {
        return nightOverriderActive;
    }

    /**
     * @param nightOverriderActive the nightOverriderActive to set
     */
    public final void setNightOverriderActive(boolean nightOverriderActive) {
        this.nightOverriderActive = nightOverriderActive;
    }

    /**
     * @return the nightTimeStart
     */
    public final int getNightTimeStart() {
        return nightTimeStart;
    }

    /**
     * @param nightTimeStart the nightTimeStart to set
     */
    public final void setNightTimeStart(int nightTimeStart) {
        this.nightTimeStart = nightTimeStart;
    }

    /**
     * @return the nightTimeEnd
     */
    public final int getNightTimeEnd() {
        return nightTimeEnd;
    }

    /**
     * @param nightTimeEnd the nightTimeEnd to set
     */
    public final void setNightTimeEnd(int nightTimeEnd) {
        this.nightTimeEnd = nightTimeEnd;
    }

    /**
     * @return the statusAfterPowerFail
     */
    public final int getStatusAfterPowerFail() {
        return statusAfterPowerFail;
    }

    /**
     * @param statusAfterPowerFail the statusAfterPowerFail to set
     */
    public final void setStatusAfterPowerFail(int statusAfterPowerFail) {
        this.statusAfterPowerFail = statusAfterPowerFail;
    }

    public final boolean isUsTime() {
        return usTime;
    }

    /**
     * If copyFrom made this list shared, clearing it also empties the other device's list.
     */
    public final void clearLearnedDevices() {
        learnedDevices.removeAllElements();
    }

    /**
     * Returns configurationStatus: 0 while an upload runs or before any, 1 after success, 2 after
     * failure.
     */
    @Override
    public final int getActivityState() {
        return configurationStatus;
    }

    @Override
    public final void setInBulkConfig(boolean inBulkConfig) {
        bulkConfig = inBulkConfig;
    }

    /**
     * @return the humiditySBOverride
     */
    public final int getHumiditySBOverride() {
        return humiditySBOverride;
    }

    /**
     * @param humiditySBOverride the humiditySBOverride to set
     */
    public final void setHumiditySBOverride(int humiditySBOverride) {
        this.humiditySBOverride = humiditySBOverride;
    }

    /**
     * Reports whether the FF-FF-FF end marker has arrived since the last read request.
     */
    @Override
    public final boolean isLrnPressed() {
        return configReceived;
    }

    @Override
    public final int getDeviceType() {
        return 105;
    }

    @Override
    public final void setMarked(final boolean argSuccess) {
    }

    /**
     * Always -1 for this class; learned Sensor objects carry their own operation values.
     */
    @Override
    public final int getTstatOperation() {
        return -1;
    }

    /**
     * Returns skipAutoRead, the only value that setSkipAutoRead sets.
     */
    @Override
    public final boolean isMarked() {
        return skipAutoRead;
    }

    @Override
    public final void setSkipAutoRead(boolean argSkipAutoRead) {
        this.skipAutoRead = argSkipAutoRead;
    }

    @Override
    public final int getManufacturerID() {
        return 0x29;
    }

    /**
     * Controls whether decoding and learning refresh the settings page.
     */
    public final void setVisible(boolean argIsVisible) {
        this.visible = argIsVisible;
    }

    @Override
    public final int getOrgByte() {
        return dataLength;
    }

    @Override
    public final String getDisplayName() {
        return "D2-29-01";
    }

    @Override
    public final int getRepeatCount() {
        return 10;
    }

    @Override
    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean argLocked) {
        this.locked = argLocked;
    }

    @Override
    public final boolean isLearnMode() {
        return bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean argBulkMaster) {
        this.bulkMaster = argBulkMaster;
    }

    /**
     * @return the tempOffset
     */
    public final double getTempOffset() {
        return tempOffset;
    }

    /**
     * @param tempOffset the tempOffset to set
     */
    public final void setTempOffset(double tempOffset) {
        this.tempOffset = tempOffset;
    }

    /**
     * Clearing the flag on any instance also clears the static preset in DeviceMessageDispatcher,
     * so later uploads on every device stop merging it.
     */
    @Override
    public final void setSelected(boolean argPreset) {
        this.preset = argPreset;
        if (argPreset == false) {
            DeviceMessageDispatcher.ts1DevicePreset = null;
        }
    }

    @Override
    public final boolean isSelected() {
        return preset;
    }

    /**
     * Delegates to cloneSelf, so the copy is shallow and shares learnedDevices with this device.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneSelf();
    }

    /**
     * Sorts by the mode from AirConfig.getCompareTypeA: 0 signal strength, 1 description, 2
     * location, 3 ID. An unknown mode returns -1 in both directions. If either device has no last
     * message, the result is 0 in every mode, even for description or ID.
     */
    @Override
    public int compareTo(Object o) {
        SensorView other = (SensorView) o;
        Ts1Device self = this;
        if ((lastMessage != null) && (other != null) && (other.getMessage() != null)) {
            switch (AirConfig.getCompareTypeA()) {
                case 0:
                    // Signal strengths are compared with three explicit branches instead of
                    // subtraction, so the result is always -1, 0 or 1.
                    if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
                        return 0;
                    } else if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
                        return 1;
                    } else {
                        return -1;
                    }
                case 1:
                    return self.getDescription().compareTo((other).getDescription());
                case 2:
                    return self.getLocation().compareTo((other).getLocation());
                case 3:
                    // IDs are compared as longs, so the no-ID value -1 sorts before every real ID.
                    if (self.enoceanID == (other).getEnoceanID()) {
                        return 0;
                    } else if (self.enoceanID > (other).getEnoceanID()) {
                        return 1;
                    } else {
                        return -1;
                    }
                default:
                    return -1;
            }
        } else {
            return 0;
        }
    }
}
