/*
 * Models one SR65 DI sensor. It decodes configuration fields from each received telegram and
 * forwards the telegram to DeviceMessageDispatcher under a profile string chosen by the decoded
 * EEP value. It also builds a configuration command from the same fields to send back. Building
 * the object with an ID and a message runs setMessage at once. refresh may first overwrite the
 * fields from a shared preset, then saves the annotated fields as XML, queues the command and sets
 * configSent. clearActivity starts a one-second Swing timer whose first tick clears the polling
 * flag shown in the sensor list.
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

@Root(name = "TKO_SR65_DI")
public class Sr65DiSensor implements SensorInfo, ActionListener, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Saved as the EnoceanID element; the description-only constructor sets it to -1.
     */
    @Element(name = "EnoceanID")

    private long enoceanID;

    /**
     * Only when true does setMessage ask AirConfig to refresh its page; setVisible is the only
     * writer.
     */
    private boolean visible = false;

    /**
     * Returned by isMarked and set by setLearnMode, which also drops the shared dispatcher preset
     * when this is cleared.
     */
    private boolean preset = false; // temp preset learn mode flag

    /**
     * Latest decoded telegram, read by getMessage and compareTo; while null, compareTo returns 0
     * against any sensor.
     */
    private SensorMessage lastMessage = null;

    @Element(name = "Description", required = false)
    private String shortDesc;		// proposed sensor id

    @Element(name = "Location", required = false)
    private String longDesc;			// proposed location info

    /**
     * True from clearActivity until the timer's first tick; isCompleted reports it.
     */
    private boolean polling = false;		// temp polling flag

    /**
     * Set by refresh once the command is queued; isSelected and setSelected read and write it.
     */
    private boolean configSent = false;

    private Timer timer; 				// polling timer

    /**
     * setMessage overwrites it from every telegram, so the initial true holds only until the first
     * message.
     */
    private boolean learnBit = true;		// learn flag

    /**
     * No telegram sets this; it changes only through copyFrom or XML loading, and refresh does not
     * read it.
     */
    @Element(name = "Profile")
    private int profile = 0x00;	// profile code
    @Element(name = "Firmware_Version")

    private int fw_version = 0x00;
    @Element(name = "EEP")

    private int eepEnum = 0x00;			// an eep enum
    @Element(name = "HeartBeat")

    private int heartBeat = 0x01;
    @Element(name = "Function1")

    private int funtionEnum1 = 0x00;	// a function enum
    @Element(name = "Function2")

    private int funtionEnum2 = 0x00;	// a function enum

    //--------------------------------------------------
    //  Constructors
    //--------------------------------------------------
    // default ctor
    public Sr65DiSensor() {

    }

    // ctor:  temporary place-holder
    public Sr65DiSensor(String argDesc) {
        // No telegram is decoded here, so lastMessage stays null and every getter returns its
        // default.
        this.enoceanID = -1;
        this.shortDesc = argDesc;
    }

    // ctor:  enocean id and last message captured
    public Sr65DiSensor(long argEnOceanID, SensorMessage argMessage) {
        this.enoceanID = argEnOceanID;

        String sD;		// saved description
        // Prefers the name the dispatcher already holds for this ID; otherwise the decimal ID is
        // used, so ID 1234 gets the description "1234".
        if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = sD;
        }
        else {
            shortDesc = Long.toString(argEnOceanID);
        }

        longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        // setMessage decodes the fields and already dispatches this first telegram, so
        // construction forwards it once. A null message throws here.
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
        // Falls back to the decimal ID when the description is null, empty or the literal text
        // "null", so the list never shows a blank name.
        return (this.shortDesc == null || this.shortDesc.equals("null") || this.shortDesc.equals("") ? enoceanID + "" : this.shortDesc);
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
        return enoceanID;
    }

    @Override
    public final String getIdString() {
        // This hex form also names the XML file that refresh writes.
        return ByteUtils.longToHex(enoceanID, false);
    }

    @Override
    public final boolean isCompleted() {
        return polling;
    }

    @Override
    public final void clearActivity() {

        // start timer
        polling = true;
        // Repainting before the timer starts lets the list show the polling state at once.
        SensorListPane.repaintList();

        // A Swing timer repeats by default and actionPerformed only stops the timer held in the
        // field. Stopping the old one here keeps it from ticking on unstopped once the field is
        // replaced.
        if (timer != null) {
            timer.stop();
        }
        timer = new javax.swing.Timer(1000, this);
        timer.start();
    }

    @Override
    public final boolean isLearnMode() {
        return this.learnBit;
    }

    @Override
    public final boolean isSelected() {
        return configSent;
    }

    @Override
    public final void setSelected(boolean messageInQueue) {
        configSent = messageInQueue;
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

    public final int getFunction1() {
        return this.funtionEnum1;
    }

    public final int getFunction2() {
        return this.funtionEnum2;
    }

    public final void setFunction1(int funtionEnum1) {
        this.funtionEnum1 = funtionEnum1;
    }

    public final void setFunction2(int funtionEnum2) {
        this.funtionEnum2 = funtionEnum2;
    }

    public final int getHeartBeat() {
        return this.heartBeat;
    }

    public final void setHeartBeat(int wakeUp) {
        this.heartBeat = wakeUp;
    }

    private Sr65DiSensor cloneSensor() {
        Sr65DiSensor theClone = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares lastMessage and timer with
            // the original.
            theClone = (Sr65DiSensor) super.clone();
        } catch (CloneNotSupportedException ex) {
            // not expected: the class is Cloneable
        }
        return theClone;
    }

    @Override
    public final void setMessage(SensorMessage argMessage) {
        // Bit offsets count across the whole data array as one bit string. Heartbeat is bits 22–23
        // and EEP is bits 16–19. Function 1 is bits 24–27 and function 2 bits 28–31, as refresh
        // writes them. A null message throws here.
        this.heartBeat = ByteUtils.extractIntBits(
                argMessage.getData(),
                22,
                2 );

        this.eepEnum = ByteUtils.extractIntBits(
                argMessage.getData(),
                16,
                4 );

        this.funtionEnum1 = ByteUtils.extractIntBits(
                argMessage.getData(),
                24,
                4 );

        this.funtionEnum2 = ByteUtils.extractIntBits(
                argMessage.getData(),
                28,
                4 );

        this.fw_version = ByteUtils.readBits(
                argMessage.getData()[4], 4, 0 );

        this.learnBit = ByteUtils.testBit(argMessage.getData()[4], 4);

        // The decoded EEP value picks the profile string; only that string differs between the
        // branches. Values 0–6 map to fixed profiles and any other value falls back to "4BS", so
        // every telegram is dispatched. For example, eepEnum 3 sends "F6-04-01".
        switch (eepEnum) {
            case 0:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-30-01",
                        argMessage,
                        true, 0 );

                break;
            case 1:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-30-02",
                        argMessage,
                        true, 0 );
                break;
            case 2:

                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "F6-02-01",
                        argMessage,
                        true, 0 );
                break;
            case 3:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "F6-04-01",
                        argMessage,
                        true, 0 );
                break;
            case 4:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "D5-00-01",
                        argMessage,
                        true, 0 );
                break;

            case 5:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-07-01",
                        argMessage,
                        true, 0 );
                break;

            case 6:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "A5-07-02",
                        argMessage,
                        true, 0 );
                break;

            default:
                DeviceMessageDispatcher.handleMessage(
                        this.enoceanID,
                        165,
                        2,
                        "4BS",
                        argMessage,
                        true, 0 );
                break;
        }

        // Stored after dispatch, so getMessage still returns the previous telegram while the
        // dispatcher handles this one.
        this.lastMessage = argMessage;

        if (visible == true) {
            AirConfig.refreshPage();
        }
    }

    @Override
    public final void copyFrom(SensorInfo argSmartSensor) {
        // Throws ClassCastException for any other SensorInfo type. Only configuration fields are
        // copied; ID, names, flags and lastMessage stay as they are.
        Sr65DiSensor argSR65 = (Sr65DiSensor) argSmartSensor;

        this.profile		= argSR65.profile;
        this.eepEnum		= argSR65.eepEnum;
        this.funtionEnum1	= argSR65.funtionEnum1;
        this.funtionEnum2	= argSR65.funtionEnum2;
        this.fw_version		= argSR65.fw_version;
        this.heartBeat		= argSR65.heartBeat;
    }

    @Override
    public final void refresh() {
        // While the dispatcher holds a preset, every DI sensor that refreshes takes its fields
        // before saving and sending. setLearnMode(false) clears the preset.
        if (DeviceMessageDispatcher.sr65DiSensorPreset != null) {
            this.copyFrom(DeviceMessageDispatcher.sr65DiSensorPreset);
        }

        // write the latest
        if (AppSettings.projectPath != null) {
            // Written only when a project path is set, as one file per sensor named "0x" plus the
            // hex ID.
            XmlFiles.writeToFolder(
                    this,
                    AppSettings.projectPath + "/SR06DI",
                    "0x" + getIdString() + ".xml" );
        }

        // CONFIGURATION COMMAND - BIT by BIT
        // 	byte 1 (0-7)	- function
        //	byte 2 (8-15):	- profile
        //	byte 3 (16-23):	- eep type and heartbeat
        //	byte 4 (24-31):	- functions 1 and 2

        boolean[] boolArray = new boolean[40]; // 5 bytes * 8

        // byte 1 (0-7)	- function
        ByteUtils.writeIntBits(boolArray, 2, 0, 8); // function
        // byte 2 (8-15):	- profile
        ByteUtils.writeIntBits(boolArray, 6, 8, 8); // profile
        // byte 3 (16-23):	- eep type
        ByteUtils.writeIntBits(boolArray, eepEnum, 16, 4);  // byte 3, bits 0-3
        // byte 3 (16-23):	- heartbeat
        ByteUtils.writeIntBits(boolArray, heartBeat, 22, 2); // byte 3, bits 6-7
        // byte 4 (24-31):	- functions
        ByteUtils.writeIntBits(boolArray, funtionEnum1, 24, 4);  // byte 4, bits 0-3

        // Example: eepEnum 3, heartBeat 1, function1 2 and function2 5 fill bits 16–19, 22–23,
        // 24–27 and 28–31. Bits 20–21 and 32–39 of the 40 stay false, so the fifth byte is always
        // zero.
        ByteUtils.writeIntBits(boolArray, funtionEnum2, 28, 4);  // byte 4, bits 4-7

        // convert to byte[]
        byte[] cfgMSG = ByteUtils.bitsToBytes(boolArray);

        // add message
        AirConfig.addWirelessMessage(
                new DeviceCommand(
                        this.enoceanID,
                        cfgMSG,
                        210),
                true);

        // Stays true until a caller resets it through setSelected(false).
        configSent = true;


    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Events from any other source, including replaced timers, are ignored.
        if (event.getSource().equals(timer)) {
            polling = false;
            SensorListPane.repaintList();
            // Stopping on the first tick makes the timer act as a one-shot one-second delay.
            timer.stop();
        }
    }

    @Override
    public final int getDeviceType() {
        return 409;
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
        return "SR65DI";
    }

    @Override
    public final int getRepeatCount() {
        return 22;
    }

    @Override
    public final void setLearnMode(boolean argPreset) {
        preset = argPreset;
        // Turning learn mode off clears the shared preset, so later refresh calls on any DI sensor
        // keep their own fields.
        if (argPreset == false) {
            DeviceMessageDispatcher.sr65DiSensorPreset = null;
        }
    }

    @Override
    public final boolean isMarked() {
        return preset;
    }

    /*
     * int	compareTo(Object o)
     *
     * 	for the enocean devices, we also compare by the enoceanIDs
     */
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if the argument is not a SensorInfo.
        SensorInfo other = (SensorInfo) o;
        Sr65DiSensor self = this;

        // Either side lacking a message counts as equal, even when ordering by name or ID.
        if (this.lastMessage == null || other == null || other.getMessage() == null) {
            return 0;
        }

        // a code for the types of comparisons
        switch (AirConfig.getCompareTypeA()) {
            // The mode is read from AirConfig on every call, so changing it changes the result of
            // the next sort.
            case 0:		// order by sig strength

                if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
                    return 0;
                }
                if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
                    return 1;
                }
                return -1;

            // String.compareTo is case-sensitive, so "Zone" sorts before "hall".
            case 1:
                // alphabetical order on descriptions
                return self.getDescription().compareTo(other.getDescription());

            case 2:
                // alphabetical order on locations
                return self.getLocation().compareTo(other.getLocation());

            // The comparison is numeric rather than by hex text, so ID 5 sorts before ID 12.
            case 3:	// order by enoceanid

                if (self.enoceanID == other.getEnoceanID()) {
                    return 0;
                }
                if (self.enoceanID > other.getEnoceanID()) {
                    return 1;
                }
                return -1;

            // An unknown mode returns -1 for any pair.
            default:
                return -1;
        }
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // The checked exception is absorbed in cloneSensor, so this call in practice returns the
        // shallow copy.
        return cloneSensor();
    }
}
