/*
 * Models one SR65 LI sensor. It decodes EEP, wake-up, heartbeat, change-of-value, learn, firmware
 * and lux-offset fields from each received telegram. Each telegram is forwarded to
 * DeviceMessageDispatcher under a profile string chosen by the EEP value. refresh may first copy a
 * shared preset over the fields, then saves them as XML under the project path, packs them into a
 * six-byte configuration command, queues it and sets configSent. As with the other sensor types,
 * clearActivity raises a polling flag that a one-second Swing timer clears on its first tick.
 */
package com.lorvetro.device2;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TKO_SR65_LI")
public class Sr65LiSensor implements SensorInfo, ActionListener, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    @Element(name = "EnoceanID")

    private long enoceanID;

    /**
     * Only when true does setMessage refresh the AirConfig page.
     */
    private boolean visible = false;

    /**
     * Exposed by isMarked; setLearnMode(false) also clears the shared LI preset.
     */
    private boolean preset = false; // temp preset learn mode flag

    /**
     * Last decoded telegram; while null, compareTo treats this sensor as equal to any other.
     */
    private SensorMessage lastMessage = null;

    @Element(name = "Description", required = false)
    private String shortDesc;		// proposed sensor id

    @Element(name = "Location", required = false)
    private String longDesc;			// proposed location info

    /**
     * Raised by clearActivity and cleared by the timer's first tick; isCompleted reports it.
     */
    private boolean polling = false;		// temp polling flag

    private boolean configSent = false;

    private Timer timer; 				// polling timer

    /**
     * Replaced by bit 35 of each telegram, so the initial true holds only until the first message.
     */
    private boolean learnBit = true;		// learn flag

    /**
     * No telegram sets this; only copyFrom or XML loading change it, and refresh does not read it.
     */
    @Element(name = "Profile")
    private int profile = 0x00;	// profile code
    @Element(name = "Firmware_Version")

    private int fw_version = 0x00;
    @Element(name = "EEP")

    private int eepEnum = 0x00;			// an eep enum
    @Element(name = "WakeUp")

    private int wakeUp = 0x01;
    @Element(name = "HeartBeat")

    private int heartBeat = 0x01;
    /**
     * Five-bit field taken from bits 27–31, so values 0–31 fit.
     */
    @Element(name = "COV")

    private int cov = 0x00;
    /**
     * Held in lux units, ten times the raw byte; see setMessage and refresh.
     */
    @Element(name = "Lux_Offset")

    private int lux_offset = 0;

    //--------------------------------------------------
    //  Constructors
    //--------------------------------------------------
    // default ctor
    public Sr65LiSensor() {

    }

    // ctor:  temporary place-holder
    public Sr65LiSensor(String argDesc) {
        // No telegram is decoded, so lastMessage stays null and the fields keep their defaults.
        this.enoceanID = -1;
        this.shortDesc = argDesc;
    }

    // ctor:  enocean id and last message captured
    public Sr65LiSensor(long argEnOceanID, SensorMessage argMessage) {
        this.enoceanID = argEnOceanID;

        String sD;		// saved description
        // Uses the dispatcher's stored name for this ID when there is one; otherwise the decimal
        // ID text.
        if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = sD;
        }
        else {
            this.shortDesc = Long.toString(argEnOceanID);
        }
        this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

        // Decoding also dispatches this first telegram; a null message throws.
        this.setMessage(argMessage);
        this.lastMessage = argMessage;
    }

    //--------------------------------------------------
    //  Accessors
    //--------------------------------------------------
    @Override
    public final SensorMessage getMessage() {
        return this.lastMessage;
    }

    @Override
    public final String getDescription() {
        // A null, empty or literal "null" description is shown as the decimal ID instead.
        return (this.shortDesc == null || this.shortDesc.equals("null") || this.shortDesc.equals("") ? this.enoceanID + "" : this.shortDesc);
    }

    @Override
    public final String getLocation() {
        return ((this.longDesc == null) ? "" : this.longDesc);
    }

    @Override
    public final int getProfileCode() {
        return this.profile;
    }

    @Override
    public final long getEnoceanID() {
        return this.enoceanID;
    }

    @Override
    public final String getIdString() {
        return ByteUtils.longToHex(this.enoceanID, false);
    }

    @Override
    public final boolean isCompleted() {
        return this.polling;
    }

    @Override
    public final void clearActivity() {

        // start timer
        this.polling = true;
        // The list is repainted first so the polling state appears immediately.
        SensorListPane.repaintList();

        // The previous timer must be stopped here, because actionPerformed only stops the timer
        // held in the field and a replaced one would keep repeating.
        if (this.timer != null) {
            this.timer.stop();
        }
        this.timer = new javax.swing.Timer(1000, this);
        this.timer.start();
    }

    @Override
    public final boolean isLearnMode() {
        return this.learnBit;
    }

    @Override
    public final boolean isSelected() {
        return this.configSent;
    }

    @Override
    public final void setSelected(boolean messageInQueue) {
        this.configSent = messageInQueue;
    }

    //--------------------------------------------------
    //  Enhanced Accessors
    //--------------------------------------------------
    @Override
    public final void setDescription(String argShortDesc) {
        this.shortDesc = argShortDesc;
    }

    @Override
    public final void setLocation(String argLocation) {
        this.longDesc = argLocation;
    }

    public final int getFirmwareVersion() {
        return this.fw_version;
    }

    public final int getEep() {
        return this.eepEnum;
    }

    public final void setEep(int eepEnum) {
        this.eepEnum = eepEnum;
    }

    public final int getCov() {
        return this.cov;
    }

    public final void setCov(int cov) {
        this.cov = cov;
    }

    public final int getWakeUp() {
        return this.wakeUp;
    }

    public final void setWakeUp(int wakeUp) {
        this.wakeUp = wakeUp;
    }

    public final int getHeartBeat() {
        return this.heartBeat;
    }

    public final void setHeartBeat(int heartBeat) {
        this.heartBeat = heartBeat;
    }

    public final int getLuxOffset() {
        return this.lux_offset;
    }

    public final void setLuxOffset(int lux_offset) {
        this.lux_offset = lux_offset;
    }

    private Sr65LiSensor cloneSensor() {
        Sr65LiSensor theClone = null;
        try {
            // Shallow copy: the clone shares lastMessage and timer with the original.
            theClone = (Sr65LiSensor) super.clone();
        } catch (CloneNotSupportedException e) {
            // not expected: the class is Cloneable
        }
        return theClone;
    }

    @Override
    public final void setMessage(SensorMessage argMessage) {
        this.eepEnum = ByteUtils.extractIntBits(argMessage.getData(), 16, 4);        // arg offset: bit 16
        this.wakeUp = ByteUtils.extractIntBits(argMessage.getData(), 20, 2);        // arg offset: bit 20
        this.heartBeat = ByteUtils.extractIntBits(argMessage.getData(), 22, 2);        // arg offset: bit 22
        // Bits 24–26 are not decoded, and refresh leaves them false.
        this.cov = ByteUtils.extractIntBits(argMessage.getData(), 27, 5);

        // Any value other than 1 clears the learn flag.
        if(ByteUtils.extractIntBits(argMessage.getData(), 35, 1) == 1)
            this.learnBit = true;
        else 
            this.learnBit = false;   // arg offset: bit 35

        this.fw_version = ByteUtils.extractIntBits(argMessage.getData(), 36, 4);

        // Java bytes are signed, so the raw byte 0xFB reads as -5 and gives -50. A raw 200 reads
        // as -56 and gives -560.
        this.lux_offset = 10 * argMessage.getData()[5];

        // EEP 0 and 1 both send "A5-06-01", 2 and 3 send "A5-06-02", and 4 sends "A5-06-03". Any
        // other value matches no case, so the telegram is stored but never dispatched.
        switch (eepEnum) {
            case 0:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-06-01",
                        argMessage, true, 0);

                break;
            case 1:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-06-01",
                        argMessage, true, 0);
                break;
            case 2:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-06-02",
                        argMessage, true, 0);
                break;

            case 3:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-06-02",
                        argMessage, true, 0);
                break;

            case 4:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-06-03",
                        argMessage, true, 0);
                break;
        }

        // Stored after dispatch, so getMessage returns the previous telegram while the dispatcher
        // runs.
        this.lastMessage = argMessage;
        if (visible == true) {
            AirConfig.refreshPage();
        }
    }

    @Override
    public final void copyFrom(SensorInfo argSmartSensor) {
        // Throws ClassCastException unless the argument is an Sr65LiSensor; identity, names, flags
        // and lastMessage are left unchanged.
        Sr65LiSensor argSR65 = (Sr65LiSensor) argSmartSensor;

        this.profile = argSR65.profile;
        this.eepEnum = argSR65.eepEnum;
        this.cov = argSR65.cov;
        this.fw_version = argSR65.fw_version;
        this.wakeUp = argSR65.wakeUp;
        this.heartBeat = argSR65.heartBeat;
        this.lux_offset = argSR65.lux_offset;
    }

    @Override
    public final void refresh() {
        // While a preset is held, each LI sensor's refresh sends the preset's values instead of
        // its own.
        if (DeviceMessageDispatcher.sr65LiSensorPreset != null) {
            this.copyFrom(DeviceMessageDispatcher.sr65LiSensorPreset);
        }

        // write the latest
        if (AppSettings.projectPath != null) {
            // Skipped when no project path is set; otherwise one file per sensor named "0x" plus
            // the hex ID.
            XmlFiles.writeToFolder(
                    this,
                    AppSettings.projectPath + "/SR06LI",
                    "0x" + this.getIdString() + ".xml");
        }

        // CONFIGURATION COMMAND - BIT by BIT
        // 	byte 1 (0-7)	- function
        //	byte 2 (8-15):	- profile
        //	byte 3 (16-23):	- eep type, wakeup and heartbeat
        //	byte 4 (24-31):	- change of value
        //	byte 6 (40-47):	- lux offset

        boolean[] boolArray = new boolean[48]; // 6 bytes * 8

        // byte 1 (0-7)	- function
        ByteUtils.writeIntBits(boolArray, 2, 0, 8); // function
        // byte 2 (8-15):	- profile
        ByteUtils.writeIntBits(boolArray, 5, 8, 8); // profile
        // byte 3 (16-23):	- eep type
        ByteUtils.writeIntBits(boolArray, this.eepEnum, 16, 4);  // byte 3, bits 0-3
        // byte 3 (16-23):	- wakeup
        ByteUtils.writeIntBits(boolArray, this.wakeUp, 20, 2); // byte 3, bits 4-5
        // byte 3 (16-23):	- heartbeat
        ByteUtils.writeIntBits(boolArray, this.heartBeat, 22, 2); // byte 3, bits 6-7
        // byte 4 (24-31):	- change of value
        ByteUtils.writeIntBits(boolArray, this.cov, 27, 5);  // byte 4, bits 3-7

        // byte 6 (40-47):	- lux offset in tens
        byte lo_byte = (byte) (lux_offset / 10);
        // Integer division drops the remainder, so an offset of 25 is sent as 2 and reads back as
        // 20. The byte cast wraps large values, so 1300 becomes 130 and is sent as -126. Bits
        // 32–39 (byte 5) are never written and stay false.
        ByteUtils.writeByteBits(boolArray, lo_byte, 40, 8);

        // convert to byte[]
        byte[] cfgMSG = ByteUtils.bitsToBytes(boolArray);

        // add message
        AirConfig.addWirelessMessage(
                new DeviceCommand(
                        this.enoceanID,
                        cfgMSG,
                        210),
                true);

        // Remains true until setSelected(false) resets it.
        configSent = true;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the timer currently held triggers the reset; other sources are ignored.
        if (e.getSource().equals(timer)) {
            polling = false;
            SensorListPane.repaintList();
            // Stopping on the first tick gives a single one-second delay.
            this.timer.stop();
        }
    }

    @Override
    public final int getDeviceType() {
        return 408;
    }

    @Override
    public final int getManufacturerID() {
        return 2;		// manufacturer tag
    }

    public final void setVisible(boolean argIsVisible) {
        this.visible = argIsVisible;
    }

    @Override
    public final String getDisplayName()
    {
        return "SR65LI";
    }

    @Override
    public final int getRepeatCount() {
        return 21;
    }

    @Override
    public final void setLearnMode(boolean argPreset) {
        this.preset = argPreset;
        // Clearing learn mode on any LI sensor removes the preset that every LI refresh would
        // copy.
        if (argPreset == false) {
            DeviceMessageDispatcher.sr65LiSensorPreset = null;
        }
    }

    @Override
    public final boolean isMarked() {
        return this.preset;
    }

    /*
     * int	compareTo(Object o)
     *
     * 	for the enocean devices, we also compare by the enoceanIDs
     */
    @Override
    public int compareTo(Object o) {
        // A non-SensorInfo argument throws ClassCastException.
        SensorInfo other = (SensorInfo) o;
        Sr65LiSensor self = this;

        // A missing message on either side yields 0, whatever the sort mode.
        if (this.lastMessage == null || other == null || other.getMessage() == null) {
            return 0;
        }

        // a code for the types of comparisons
        switch (AirConfig.getCompareTypeA()) {
            // The sort mode comes from AirConfig on each call.
            case 0:		// order by sig strength

                if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
                    return 0;
                }
                if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
                    return 1;
                }
                return -1;

            case 1:
                // alphabetical order on descriptions
                return self.getDescription().compareTo(other.getDescription());

            case 2:
                // alphabetical order on locations
                return self.getLocation().compareTo(other.getLocation());

            // The comparison is numeric on the long ID, so ID 9 sorts before ID 10.
            case 3:	// order by enoceanid

                if (self.enoceanID == other.getEnoceanID()) {
                    return 0;
                }
                if (self.enoceanID > other.getEnoceanID()) {
                    return 1;
                }
                return -1;

            // Unknown modes return -1 for any pair.
            default:
                return -1;
        }
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // cloneSensor swallows the checked exception, so callers receive the shallow copy.
        return cloneSensor();
    }
}
