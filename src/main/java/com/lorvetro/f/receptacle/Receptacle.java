/*
 * Models one receptacle-style radio device for the configuration tool. It holds the device's
 * settings and the ordered list of sensors taught into it, and it runs the radio exchanges that
 * read and write them. Commands go out through setTstatOperation as seven-byte frames. While the
 * device is not active, setOrgByte first sends a sixteen-byte learn-mode frame, and a SwingWorker
 * waits for the active flag before replaying the command. Incoming data arrives through
 * parseConfigData for the settings block and through parseLearnMessage, one sensor per message,
 * and the wait started by setTstatOperation(1) polls the flag these leave. sendConfiguration
 * writes everything back and then compares the learn frames it sent against the acknowledgements
 * counted by toggleMarked and the completion flag set by markCompleted.
 */
package com.lorvetro.f.receptacle;

import com.lorvetro.device.DeviceMessageDispatcher;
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
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML binds only the fields annotated with Element or ElementList. Fields such as occMode,
 * walkTime, photoCellThreshold and the runtime flags are not stored in the XML form.
 */
@Root(name = "LEV_Receptacle")
public class Receptacle implements SensorView, ActionListener, Serializable, Cloneable {
    /**
     * Filled by the static initializer near the end of the class. Each constructor reads it for
     * the default version text, and Java runs the static initializer before any instance is built.
     */
    private static Properties language;
    private static final long serialVersionUID = 1;
    private boolean loaded;
    @Element(name = "EnoceanID")
    private long enoceanID;
    /**
     * Set through setVisible. While it is true, addSensor, parseConfigData and parseLearnMessage
     * call AirConfig.refreshPage, so an open page shows new data.
     */
    private boolean visible;
    /**
     * A fixed list offered to callers through getProfiles. Of these, only "4BS" is skipped by
     * sendConfiguration. The others have the three dash-separated hex fields that
     * sendConfiguration parses.
     */
    private final String[] profiles;
    @ElementList(data = true, inline = true, name = "Sensors", required = false)
    private Vector<Sensor> learnedDevices;
    private SensorMessage lastMessage;
    /**
     * indicating and timer form a one-second activity marker. clearActivity sets the flag and
     * starts the timer, actionPerformed clears it, and isCompleted reports it.
     */
    private boolean indicating;
    private Timer timer;
    /**
     * Packed from bytes 5 to 8 of the message given to the message constructor, and 0 otherwise.
     * copyFrom accepts settings from a source whose version is 0 or equal to this one.
     */
    private long version;
    private String versionString;
    /**
     * Set by setActivityState. Commands 4 and 170 send it as byte 6, and the worker for command
     * 170 waits identDuration times three seconds.
     */
    private int identDuration;
    /**
     * Set only through setReversedOperation. While it is true, setTstatOperation and
     * sendConfiguration send directly and skip learn mode.
     */
    private boolean active;
    /**
     * setOrgByte clears it before each learn-mode attempt. Once set through setRepeated, it ends
     * the learn-mode wait early. After that, commands 2, 3, 4 and 170 sent while inactive do
     * nothing.
     */
    private boolean wrongCode;
    /**
     * Set only when parseLearnMessage sees the FF-FF-FF end marker; setTstatOperation(1) clears it and
     * its worker polls it.
     */
    private boolean configDataReceived;
    /**
     * Plain flag exposed through isMarked and setSkipAutoRead. Nothing else in this class reads
     * it.
     */
    private boolean autoReadSkipped;
    /**
     * Reset at the start of each sendConfiguration run and set by markCompleted. The run counts as
     * confirmed only when it is true.
     */
    private boolean configComplete;
    /**
     * sentCount counts learn frames sent by sendConfiguration, and toggleMarked raises ackCount. A
     * run counts as confirmed only after markCompleted has run and ackCount has caught up.
     */
    private int sentCount;
    private int ackCount;
    @Element(name = "Description", required = false)
    private String shortDesc;
    @Element(name = "Location", required = false)
    private String longDesc;
    @Element(name = "Key1")
    private int key1;
    @Element(name = "Key2")
    private int key2;
    @Element(name = "Key3")
    private int key3;
    /**
     * occDelay, egressDelay, occMode and walkTime mirror bytes 5 to 8 of the configuration frame.
     * After masking, each holds 0 to 255.
     */
    private int occDelay;
    @Element(name = "Egress_Delay")
    private int egressDelay;
    private int occMode;
    private int walkTime;
    @Element(name = "Repeater")
    private int repeater;
    @Element(name = "PhotoCell")
    private int photoCell;
    @Element(name = "Pairing")
    private int pairing;
    private int photoCellThreshold;
    /**
     * Outcome of the last sendConfiguration run, read through getActivityState. It is 0 while a
     * run is pending, 1 once confirmed and 2 when learn mode or the acknowledgements failed.
     */
    private int configurationStatus;
    /**
     * Set by setInBulkConfig. When true, a run that fails to confirm records status 2 and skips
     * the retry prompt.
     */
    private boolean bulkConfig;
    /**
     * Returned by getOrgByte. It is assigned only in the constructors, always to 32.
     */
    private int maxDevices;
    /**
     * Both parse methods refresh this timestamp, and the configuration-request wait in
     * setTstatOperation(1) measures its timeout from it.
     */
    private long lastTime;
    /**
     * bulkMaster is exposed through isLearnMode and setLearnMode, and preset through isSelected
     * and setSelected.
     */
    private boolean bulkMaster;
    private boolean preset;

    /**
     * Creates an entry with no radio ID yet. enoceanID is -1, the value that lets setTstatOperation(0)
     * send while inactive and makes setOrgByte clear bit 7 of its settings byte.
     */
    public Receptacle(final String argDesc) {
        super();
        this.loaded = false;
        this.visible = false;
        // Each constructor builds its own copy of this array, so no two instances share one.
        this.profiles = new String[] { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-06-01", "A5-06-02", "A5-07-01", "A5-08-01", "A5-08-02", "A5-08-03" };
        this.learnedDevices = new Vector<Sensor>();
        this.lastMessage = null;
        this.indicating = false;
        this.version = 0L;
        this.versionString = Receptacle.language.getProperty("LEV_Receptacle.VersionStr");
        this.identDuration = 0;
        this.active = false;
        this.wrongCode = false;
        this.configDataReceived = false;
        this.autoReadSkipped = false;
        this.configComplete = false;
        this.sentCount = 0;
        this.ackCount = 0;
        this.key1 = AppSettings.key1;
        this.key2 = AppSettings.key2;
        this.key3 = AppSettings.key3;
        this.occDelay = 0;
        this.egressDelay = 0;
        this.occMode = 0;
        this.walkTime = 0;
        this.repeater 
        		= 0;
        this.photoCell 
        		= 0;
        this.pairing 
        		= 0;
        this.photoCellThreshold = 0;
        this.configurationStatus = 0;
        this.bulkConfig = false;
        // The -1 assigned just below acts as a marker: setOrgByte and setTstatOperation(0) check
        // for it.
        this.maxDevices = 32;
        this.lastTime = 0L;
        this.bulkMaster = false;
        this.preset = false;
        this.enoceanID = -1L;
        this.shortDesc = argDesc;
    }

    /**
     * Leaves enoceanID at the field default 0 and shortDesc null, so getDescription returns "0"
     * until both are assigned.
     */
    public Receptacle() {
        super();
        this.loaded = false;
        this.visible = false;
        this.profiles = new String[] { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-06-01", "A5-06-02", "A5-07-01", "A5-08-01", "A5-08-02", "A5-08-03" };
        this.learnedDevices = new Vector<Sensor>();
        this.lastMessage = null;
        this.indicating = false;
        this.version = 0L;
        this.versionString = Receptacle.language.getProperty("LEV_Receptacle.VersionStr");
        this.identDuration = 0;
        this.active = false;
        this.wrongCode = false;
        this.configDataReceived = false;
        this.autoReadSkipped = false;
        this.configComplete = false;
        this.sentCount = 0;
        this.ackCount = 0;
        this.key1 = AppSettings.key1;
        this.key2 = AppSettings.key2;
        this.key3 = AppSettings.key3;
        this.occDelay = 0;
        this.egressDelay = 0;
        this.occMode = 0;
        this.walkTime = 0;
        this.repeater 
        		= 0;
        this.photoCell 
        		= 0;
        this.pairing 
        		= 0;
        this.photoCellThreshold = 0;
        this.configurationStatus = 0;
        this.bulkConfig = false;
        this.maxDevices = 32;
        this.lastTime = 0L;
        this.bulkMaster = false;
        this.preset = false;
    }

    public Receptacle(final long argEnOceanID, final SensorMessage argMessage) {
        super();
        this.loaded = false;
        this.visible = false;
        this.profiles = new String[] { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-06-01", "A5-06-02", "A5-07-01", "A5-08-01", "A5-08-02", "A5-08-03" };
        this.learnedDevices = new Vector<Sensor>();
        this.lastMessage = null;
        this.indicating = false;
        this.version = 0L;
        this.versionString = Receptacle.language.getProperty("LEV_Receptacle.VersionStr");
        this.identDuration = 0;
        this.active = false;
        this.wrongCode = false;
        this.configDataReceived = false;
        this.autoReadSkipped = false;
        this.configComplete = false;
        this.sentCount = 0;
        this.ackCount = 0;
        this.key1 = AppSettings.key1;
        this.key2 = AppSettings.key2;
        this.key3 = AppSettings.key3;
        this.occDelay = 0;
        this.egressDelay = 0;
        this.occMode = 0;
        this.walkTime = 0;
        this.repeater 
        		= 0;
        this.photoCell 
        		= 0;
        this.pairing 
        		= 0;
        this.photoCellThreshold = 0;
        this.configurationStatus = 0;
        this.bulkConfig 
        		= false;
        this.maxDevices = 32;
        this.lastTime = 0L;
        this.bulkMaster = false;
        this.preset = false;
        this.enoceanID = argEnOceanID;
        // The dispatcher's stored name is used when present. Otherwise the decimal ID is used, for
        // example "-1" for the unknown ID.
        final String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
        if (sD != null) {
            this.shortDesc = sD;
        }
        else {
            this.shortDesc = Long.toString(argEnOceanID);
        }
        this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        if (argMessage != null) {
            this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
            this.versionString = String.valueOf(argMessage.getData()[5]) + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
        }
        else {
            this.version = 0L;
            this.versionString = Receptacle.language.getProperty("LEV_Receptacle.VersionStr");
        }
        this.lastMessage 
        		= argMessage;
    }

    @Override
    public final String getDescription() {
        // Falls back to the decimal ID when shortDesc is null, empty or the literal text "null".
        // For example, a device built with ID -1 and no name returns "-1".
        if (this.shortDesc != null && !this.shortDesc.equals("null") && !this.shortDesc.equals("")) {
            return this.shortDesc;
        }
        return String.valueOf(this.enoceanID);
    }

    @Override
    public final String getLocation() {
        // Returns an empty string rather than null, so compareTo mode 2 can call compareTo on the
        // result without a null check.
        if (this.longDesc == null) {
            return "";
        }
        return this.longDesc;
    }

    @Override
    public final void setDescription(final String argShortDesc) {
        this.shortDesc = argShortDesc;
    }

    @Override
    public final void setLocation(final String argLocation) {
        this.longDesc = argLocation;
    }

    @Override
    public final long getEnoceanID() {
        return this.enoceanID;
    }

    @Override
    public final String getIdString() {
        // Hex form from ByteUtils. sendConfiguration uses it to name the saved file "0x" plus this
        // text plus ".xml".
        return ByteUtils.longToHex(this.enoceanID, false);
    }

    /**
     * Reports active, the flag the learn-mode worker waits for. setTstatOperation sends directly only
     * while it is true.
     */
    @Override
    public final boolean isReversedOperation() {
        return this.active;
    }

    @Override
    public final void setReversedOperation(final boolean argActive) {
        this.active 
        = argActive;
    }

    @Override
    public final boolean isRepeated() {
        // Reports wrongCode, the flag that ends the learn-mode wait in setOrgByte without success.
        return this.wrongCode;
    }

    @Override
    public final void setRepeated(final boolean argWrongCode) {
        this.wrongCode 
        = argWrongCode;
    }

    public final String[] getProfiles() {
        // Returns the internal array itself, so any change a caller makes to it changes this
        // object's list.
        return this.profiles;
    }

    @Override
    public final SensorMessage getMessage() {
        return this.lastMessage;
    }

    @Override
    public final int getSensorType() {
        // The sensor-type accessor pair maps to key1, the channel pair to key2 and the
        // receptor-operation pair to key3.
        return this.key1;
    }

    @Override
    public final void setSensorType(final int key1) {
        this.key1 
        = key1;
    }

    @Override
    public final int getChannel() {
        return this.key2;
    }

    @Override
    public final void setChannel(final int key2) {
        this.key2 
        = key2;
    }

    @Override
    public final int getReceptOperation() {
        return this.key3;
    }

    @Override
    public final void setReceptOperation(final int key3) {
        this.key3 
        = key3;
    }

    public final int getOccDelay() {
        return this.occDelay;
    }

    public final void setOccDelay(final int argOccDelay) {
        this.occDelay 
        = argOccDelay;
    }

    public final int getEgressDelay() {
        return this.egressDelay;
    }

    public final void setEgressDelay(final int egressDelay) {
        this.egressDelay 
        = egressDelay;
    }

    public final int getOccMode() {
        return this.occMode;
    }

    public final void setOccMode(final int argOccMode) {
        this.occMode = argOccMode;
    }

    public final int getWalkTime() {
        return this.walkTime;
    }

    public final void setWalkTime(final int argWalkTime) {
        this.walkTime 
        = argWalkTime;
    }

    public final int getRepeater() {
        return this.repeater;
    }

    public final void setRepeater(final int repeater) {
        this.repeater 
        = repeater;
    }

    public final int getPhotoCell() {
        return this.photoCell;
    }

    public final void setPhotoCell(final int photoCell) {
        this.photoCell 
        = photoCell;
    }

    public final int getPairing() {
        return this.pairing;
    }

    public final void setPairing(final int pairing) {
        this.pairing 
        = pairing;
    }

    public final int getPhotoCellThreshold() {
        return this.photoCellThreshold;
    }

    public final void setPhotoCellThreshold(final int photoCellTreshold) {
        this.photoCellThreshold 
        = photoCellTreshold;
    }

    public final void setLearnedDevices(final Vector<Sensor> argVector) {
        // Stores the given vector as is. Later changes through either reference are seen by both
        // holders.
        this.learnedDevices 
        = argVector;
    }

    private Receptacle cloneReceptacle() {
        Receptacle theClone = null;
        try {
            // Shallow copy from Object.clone: the clone shares learnedDevices, profiles, timer and
            // lastMessage with this object. The class implements Cloneable, so the catch below
            // does not run.
            theClone = (Receptacle)super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return theClone;
    }

    /**
     * Sends one command frame. Any preset held in DeviceMessageDispatcher.receptaclePreset is merged
     * in first. Byte 5 carries the command code and byte 6 its argument. When the device is not
     * active, codes 1 to 4 and 170 may go through setOrgByte, which replays the same code once
     * active is set. The replay then finds active true and sends directly, so it does not loop.
     */
    @Override
    public final void setTstatOperation(final int argMessageType) {
        // The merge uses copyFrom with sensor append. If the preset's version differs, copyFrom
        // shows an error and copies nothing, but the command below is still sent.
        if (DeviceMessageDispatcher.receptaclePreset != null) {
            this.copyFrom(DeviceMessageDispatcher.receptaclePreset, true, 
            		true);
        }
        final byte[] ba = new byte[7];
        // Bytes 0 to 4 are the same for every command here. Byte 4 is 0xFF in this method, while
        // setOrgByte uses 0 and sendConfiguration uses 1 and 3.
        ba[0] = 2;
        ba[1] = 36;
        ba[2] = 0;
        ba[3] = 14;
        ba[4] = -1;
        switch (argMessageType) {
            case 0: {
                ba[5] = 0;
                ba[6] = 0;
                // Command 0 needs no learn mode. It goes out while active, or when the ID is the
                // -1 marker, and is silently dropped otherwise. sendConfiguration ends each
                // confirmed run with this command.
                if (this.active || this.enoceanID == -1L) {
                    AirConfig.sendRemote(this.enoceanID, ba);
                }
                return;
            }
            case 1: {
                // Cleared before sending, so the worker below waits for an end marker from this
                // request and not an earlier one.
                this.configDataReceived = false;
                ba[5] = 1;
                ba[6] = 0;
                if (this.active) {
                    AirConfig.sendRemote(this.enoceanID, ba);
                    final SwingWorker<Void, Integer> configTask = new SwingWorker<Void, Integer>() {
                        private Void doWork() {
                            this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.ReqConfigData.Text"));
                            this.firePropertyChange("indeterminate", null, true);
                            // The loop re-reads lastTime each round, and both parse methods
                            // refresh it. The three-second limit therefore runs from the latest
                            // received message, not from the request. The wait ends early once the
                            // FF-FF-FF marker sets configDataReceived.
                            Receptacle.this.lastTime = System.currentTimeMillis();
                            // wait up to three seconds for the device to report its configuration
                            while (!Receptacle.this.configDataReceived && Receptacle.this.lastTime + 3000L > System.currentTimeMillis()) {
                                try {
                                    Thread.sleep(500L);
                                }
                                catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The error dialog appears only when no end marker came. Partial learn
                            // entries already added by parseLearnMessage stay in the list.
                            if (!Receptacle.this.configDataReceived) {
                                this.firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), Receptacle.language.getProperty("LEV_Receptacle.NoConfigData.Text"), Receptacle.language.getProperty("LEV_Receptacle.NoConfigData.Title"), 0);
                            }
                            return null;
                        }

                        @Override
                        protected final Void doInBackground() throws Exception {
                            return this.doWork();
                        }
                    };
                    // The dialog's owner is the first window the application created, so at least
                    // one window must exist before this runs.
                    final ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Receptacle.language.getProperty("LEV_Receptacle.ReqConfigData.Title"), configTask, false);
                    dialog.setImage(SensorIcons.getOemSoftwareIcon());
                    configTask.execute();
                    return;
                }
                // While inactive, the request goes through learn mode with caller 1. The worker
                // replays setTstatOperation(1) once active, and that replay sends directly.
                this.setOrgByte(1);
                return;
            }
            case 2: {
                ba[5] = 2;
                ba[6] = 0;
                if (this.active) {
                    AirConfig.sendRemote(this.enoceanID, ba);
                    return;
                }
                // When wrongCode is set and the device is inactive, commands 2, 3, 4 and 170 send
                // nothing and start no worker.
                if (!this.wrongCode) {
                    this.setOrgByte(2);
                    return;
                }
                return;
            }
            case 3: {
                ba[5] = 3;
                ba[6] = 0;
                if (this.active) {
                    AirConfig.sendRemote(this.enoceanID, ba);
                    return;
                }
                if (!this.wrongCode) {
                    this.setOrgByte(3);
                    return;
                }
                return;
            }
            case 4: {
                ba[5] = 4;
                // The byte cast keeps only the low eight bits, so an identDuration of 300 goes out
                // as 44.
                ba[6] = (byte)this.identDuration;
                if (this.active) {
                    AirConfig.sendRemote(this.enoceanID, ba);
                    return;
                }
                if (!this.wrongCode) {
                    this.setOrgByte(4);
                    return;
                }
                return;
            }
            case 170: {
                // -86 is 0xAA, the byte form of code 170, in the same way that -6 below is 0xFA
                // for code 250.
                ba[5] = -86;
                ba[6] = (byte)this.identDuration;
                if (this.active) {
                    // The duration is copied into a final local, so the worker's wait uses the
                    // value from send time even if setActivityState changes it later.
                    final int finalInt = this.identDuration;
                    AirConfig.sendRemote(this.enoceanID, ba);
                    final SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
                        private Void doWork() {
                            this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.IdentDevice.Text"));
                            this.firePropertyChange("indeterminate", null, true);
                            final long starttime = System.currentTimeMillis();
                            // The wait lasts identDuration times three seconds, for example 15
                            // seconds for 5. With 0 the loop does not run and the dialog closes at
                            // once.
                            while (starttime + finalInt * 3000 > System.currentTimeMillis()) {
                                try {
                                    Thread.sleep(500L);
                                }
                                catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }

                        @Override
                        protected final Void doInBackground() throws Exception {
                            return this.doWork();
                        }
                    };
                    final ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Receptacle.language.getProperty("LEV_Receptacle.IdentDevice.Title"), identTask, false);
                    dialog.setImage(SensorIcons.getOemSoftwareIcon());
                    identTask.execute();
                    return;
                }
                if (!this.wrongCode) {
                    this.setOrgByte(170);
                    return;
                }
                return;
            }
            case 250: {
                ba[5] = -6;
                ba[6] = 0;
                // Command 250 is sent whatever the active flag is, and no worker or dialog
                // follows.
                AirConfig.sendRemote(this.enoceanID, ba);
                return;
            }
            case 255: {
                ba[5] = -1;
                ba[6] = 0;
                final byte[] finalBA = ba;
                final SwingWorker<Void, Integer> identifyTask = new SwingWorker<Void, Integer>() {
                    private Void doWork() {
                        // The transmitter is unlocked before the worker's first pause. The pause
                        // gives three seconds before the broadcast, which goes to the -1 ID and
                        // not to this device's ID.
                        AirConfig.unlockTcm();
                        this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.ReqIdentification.Text1"));
                        this.firePropertyChange("indeterminate", null, true);
                        final long starttime = System.currentTimeMillis();
                        while (starttime + 3000L > System.currentTimeMillis()) {
                            try {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        AirConfig.sendRemote(-1L, finalBA);
                        this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.ReqIdentification.Text2"));
                        this.firePropertyChange("indeterminate", null, true);
                        // The second loop re-reads the static lastReceptacleTime each round. Any
                        // update to that field from elsewhere moves the three-second deadline
                        // forward.
                        DeviceMessageDispatcher.lastReceptacleTime = System.currentTimeMillis();
                        while (DeviceMessageDispatcher.lastReceptacleTime + 3000L > System.currentTimeMillis()) {
                            try {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected final Void doInBackground() throws Exception {
                        return this.doWork();
                    }
                };
                final ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Receptacle.language.getProperty("LEV_Receptacle.ReqIdentification.Title"), identifyTask, false);
                dialog.setImage(SensorIcons.getOemSoftwareIcon());
                // Execution then reaches the default label and breaks, which has no further
                // effect.
                identifyTask.execute();
            }
            default:
                break;
        }
    }

    /**
     * Puts the device into learn mode and waits on a worker. With ID -1 the settings byte has bit
     * 7 clear and the worker only waits. With a known ID bit 7 is set and the worker waits up to
     * ten seconds for active or wrongCode. argCallerID picks the follow-up: -1 does nothing, 255
     * resumes sendConfiguration, and any other value is passed back to setTstatOperation.
     */
    @Override
    public final void setOrgByte(final int argCallerID) {
        // wrongCode is cleared before the frame is sent, so the wait below reacts only to a result
        // that arrives after this attempt.
        AirConfig.unlockTcm();
        this.wrongCode 
        	= false;
        final byte[] ba = new byte[16];
        ba[0] = 2;
        ba[1] = 36;
        ba[2] = 0;
        ba[3] = 14;
        ba[4] = 0;
        int settings;
        // The settings byte is 0 for the -1 marker. For a known ID it is bit 7 set, 0x80, which is
        // -128 as a Java byte.
        if (this.enoceanID == -1L) {
            settings = ByteUtils.clearBit(0, 7);
        }
        else {
            settings = ByteUtils.setBit(0, 7);
        }
        ba[5] = (byte)settings;
        // Bytes 6 to 15 are all zero, so the learn-mode frame is sixteen bytes long, against seven
        // for ordinary commands.
        ba[6] = 0;
        ba[7] = 0;
        ba[8] = 0;
        ba[9] = 0;
        ba[10] = 0;
        ba[11] = 0;
        ba[12] = 0;
        ba[13] = 0;
        ba[14] = 0;
        ba[15] = 0;
        AirConfig.sendRemote(this.enoceanID, ba);
        final int callerID = argCallerID;
        final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            private Void doWork() {
                // starttime is taken before the branch, so the known-ID wait below also measures
                // its ten seconds from here.
                final long starttime = System.currentTimeMillis();
                // With no known ID, there is no reply to wait for. The worker runs two fixed
                // five-second phases, about ten seconds in all, and never checks active.
                if (Receptacle.this.enoceanID == -1L) {
                    AirConfig.unlockTcm();
                    this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SetLRNMode.Text1"));
                    this.firePropertyChange("indeterminate", null, true);
                    while (starttime + 5000L > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SetLRNMode.Text2"));
                    this.firePropertyChange("indeterminate", null, true);
                    final long secondStart = System.currentTimeMillis();
                    while (secondStart + 5000L > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // sendConfiguration(true) never re-enters learn mode; it records status 2
                    // unless active has been set meanwhile.
                    switch (callerID) {
                        case 255: {
                            Receptacle.this.sendConfiguration(true);
                            return null;
                        }
                        default: {
                            return null;
                        }
                    }
                }
                else {
                    this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SetLRNMode.Text2"));
                    this.firePropertyChange("indeterminate", null, true);
                    // Polls every 500 ms and stops at the first of three conditions: active set,
                    // wrongCode set, or ten seconds since starttime.
                    while (!Receptacle.this.active && !Receptacle.this.wrongCode && starttime + 10000L > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (Receptacle.this.active) {
                        try {
                            // The one-second pause before the follow-up runs only after the device
                            // became active.
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        switch (callerID) {
                            // Caller -1 only puts the device into learn mode and sends nothing
                            // afterwards.
                            case -1: {
                                break;
                            }
                            case 255: {
                                // Passing false lets sendConfiguration proceed. active is already
                                // true here, so it sends the configuration instead of calling back
                                // into learn mode.
                                Receptacle.this.sendConfiguration(false);
                                break;
                            }
                            default: {
                                Receptacle.this.setTstatOperation(callerID);
                                break;
                            }
                        }
                    }
                    else {
                        // A timeout or a wrongCode result records status 2 for any caller, and
                        // nothing is replayed.
                        Receptacle.this.configurationStatus = 2;
                    }
                    return null;
                }
            }

            @Override
            protected final Void doInBackground() throws Exception {
                return this.doWork();
            }
        };
        final ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Receptacle.language.getProperty("LEV_Receptacle.SetLRNMode.Title"), task, false);
        dialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void setMessage(final SensorMessage argMessage) {
        this.lastMessage 
        = argMessage;
    }

    public final void parseConfigData(final SensorMessage argMessage) {
        // Refreshing lastTime extends the sliding wait in setTstatOperation(1) while data keeps
        // arriving.
        this.lastTime = System.currentTimeMillis();
        this.lastMessage = argMessage;
        try {
            // Masking with 0xFF turns signed bytes into 0 to 255, so 0xFF gives 255 and not -1.
            this.occDelay = (argMessage.getData()[5] & 0xFF);
            this.egressDelay = (argMessage.getData()[6] & 0xFF);
            this.occMode = (argMessage.getData()[7] & 0xFF);
            this.walkTime = (argMessage.getData()[8] & 0xFF);
            // Byte 9 layout, mirrored by the encoder in sendConfiguration. Bits 0 and 1 give
            // repeater, and bit 1 counts only when bit 0 is set. Bits 2 and 3 give photoCell the
            // same way, and bit 4 gives pairing. For example, bits 0, 2 and 3 set give repeater 1,
            // photoCell 2, pairing 0.
            final int settingsBlock = argMessage.getData()[9] & 0xFF;
            if (ByteUtils.testBit(settingsBlock, 0)) {
                if (ByteUtils.testBit(settingsBlock, 1)) {
                    this.repeater 
                    = 2;
                }
                else {
                    this.repeater 
                    		= 1;
                }
            }
            else {
                this.repeater 
                	= 0;
            }
            if (ByteUtils.testBit(settingsBlock, 2)) {
                if (ByteUtils.testBit(settingsBlock, 3)) {
                    this.photoCell 
                    		= 2;
                }
                else {
                    this.photoCell 
                    		= 1;
                }
            }
            else {
                this.photoCell 
                = 0;
            }
            if (ByteUtils.testBit(settingsBlock, 4)) {
                this.pairing 
                = 1;
            }
            else {
                this.pairing 
                		= 0;
            }
            // Byte 10 must exist, so data needs at least eleven bytes. A shorter array throws, the
            // catch shows the invalid-data dialog, and fields assigned before the failing index
            // keep their new values.
            this.photoCellThreshold = (argMessage.getData()[10] & 0xFF);
            // The page is refreshed only on success, because an exception skips this step.
            if (this.visible) {
                AirConfig.refreshPage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), Receptacle.language.getProperty("LEV_Receptacle.InvalidConfigData.Text"), Receptacle.language.getProperty("LEV_Receptacle.InvalidConfigData.Title"), 0);
        }
    }
    
    /**
     * Handles one learn entry from the device. data must hold at least fourteen bytes: byte 12 is
     * the list position and byte 13 the profile-specific settings. Profile FF-FF-FF, in either
     * case, is the end marker and adds no sensor. It sets configDataReceived, which ends the wait
     * in setTstatOperation(1) and allows the page refresh at the end.
     */
    public final void parseLearnMessage(final SensorMessage argMessage, final String argProfile, final long argEnOceanID) {
        // The refresh comes before any parsing, so even an end-marker message extends the
        // configuration wait.
        this.lastTime = System.currentTimeMillis();
        // Both bytes are masked to 0 to 255. An array shorter than fourteen bytes throws here, and
        // this method does not catch it.
        final int settingsBlock = argMessage.getData()[13] & 0xFF;
        final int priority = argMessage.getData()[12] & 0xFF;
        if (!argProfile.equals("ff-ff-ff") && !argProfile.equals("FF-FF-FF")) {
            // Only F6-02-01, F6-02-02, F6-03-01 and F6-03-02 take the rocker table in the else
            // branch. F6-02-03, although in the profiles list, takes the generic branch with the
            // default type.
            if (!argProfile.equals("F6-02-01") && !argProfile.equals("F6-02-02") && !argProfile.equals("F6-03-01") && !argProfile.equals("F6-03-02")) {
                // For F6-04-01, bit 3 gives type 1 and its absence gives type 0, the same bit that
                // sendConfiguration sets for F6-04 type 1.
                if (argProfile.equals("F6-04-01")) {
                    final boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
                    final Sensor s = new Sensor(argEnOceanID, argProfile);
                    if (tempTypeB) {
                        s.setSensorType(1);
                    }
                    else {
                        s.setSensorType(0);
                    }
                    this.addSensor(priority, s);
                }
                else if (argProfile.equals("F6-10-00")) {
                    final Sensor s = new Sensor(argEnOceanID, argProfile);
                    this.addSensor(priority, s);
                }
                else if (argProfile.equals("D5-00-01")) {
                    // For D5-00-01, bit 1 gives type 1. Otherwise the type stays as the Sensor
                    // constructor left it. sendConfiguration sets no bits for D5-00 profiles, so
                    // this type is not written back.
                    final boolean tempRockerToggle = ByteUtils.testBit(settingsBlock, 1);
                    final Sensor s = new Sensor(argEnOceanID, argProfile);
                    if (tempRockerToggle) {
                        s.setSensorType(1);
                    }
                    this.addSensor(priority, s);
                }
                else {
                	
                    // Any other profile, including the A5 ones, is stored with the Sensor
                    // constructor's default type and no decoding of byte 13.
                    this.addSensor(priority, new Sensor(argEnOceanID, argProfile));
                }
            }
            else {
                // Rocker decoding; sendConfiguration encodes these types back bit for bit. Bits 0,
                // 1 and 2 select scene, toggle or momentary, bit 5 is the channel, bit 6 the
                // button and bit 4 the scene type. Scene wins over momentary when both are set,
                // and toggle applies only when neither is. For example, bits 0 and 5 set give type
                // 7.
                final Sensor s = new Sensor(argEnOceanID, argProfile);
                final boolean tempScene = ByteUtils.testBit(settingsBlock, 0);
                final boolean tempToggle = ByteUtils.testBit(settingsBlock, 1);
                final boolean tempMomentary = ByteUtils.testBit(settingsBlock, 2);
                final boolean tempSceneType = ByteUtils.testBit(settingsBlock, 4);
                final boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
                final boolean tempButton = ByteUtils.testBit(settingsBlock, 6);
                // Neither scene, toggle nor momentary is set: the type is 0, or 1 when the channel
                // bit is set.
                if (!tempToggle && !tempScene && !tempMomentary) {
                    if (tempChannel) {
                        s.setSensorType(1);
                    }
                    else {
                        s.setSensorType(0);
                    }
                }
                else if (!tempScene && !tempMomentary) {
                    if (!tempChannel && !tempButton) {
                        s.setSensorType(5);
                    }
                    else if (tempChannel && !tempButton) {
                        s.setSensorType(3);
                    }
                    else if (!tempChannel && tempButton) {
                        s.setSensorType(4);
                    }
                    else if (tempChannel && tempButton) {
                        s.setSensorType(2);
                    }
                }
                else if (tempScene) {
                    if (!tempChannel && !tempButton) {
                        s.setSensorType(9);
                    }
                    else if (tempChannel && !tempButton) {
                        s.setSensorType(7);
                    }
                    else if (!tempChannel && tempButton) {
                        s.setSensorType(8);
                    }
                    else if (tempChannel && tempButton) {
                        s.setSensorType(6);
                    }
                    if (tempSceneType) {
                        s.setReceptOperation(1);
                    }
                }
                else if (tempMomentary) {
                    if (!tempChannel && !tempButton) {
                        s.setSensorType(13);
                    }
                    else if (tempChannel && !tempButton) {
                        s.setSensorType(11);
                    }
                    else if (!tempChannel && tempButton) {
                        s.setSensorType(12);
                    }
                    else if (tempChannel && tempButton) {
                        s.setSensorType(10);
                    }
                }
                this.addSensor(priority, s);
            }
        }
        else {
            // The end marker adds no sensor. It ends the configuration wait and enables the
            // refresh just below.
            this.configDataReceived = true;
        }
        // configDataReceived stays true until the next setTstatOperation(1). Every later learn
        // message therefore also refreshes the page when it is visible.
        if (this.configDataReceived && this.visible) {
            AirConfig.refreshPage();
        }
    }

    public final Vector<Sensor> getLearnedDevices() {
        return this.learnedDevices;
    }

    private void addSensor(final int priority, final Sensor argSensor) {
        // A position at or past the end appends; a smaller one inserts and shifts later entries
        // down. With two entries, position 5 lands at index 2, and position 0 goes to the front.
        // Duplicates are not checked.
        if (priority >= this.learnedDevices.size()) {
            this.learnedDevices.add(argSensor);
        }
        else {
            this.learnedDevices.add(priority, argSensor);
        }
        if (this.visible) {
            AirConfig.refreshPage();
        }
    }

    public final void clearLearnedDevices() {
        // Empties the vector in place, so any other holder of the same vector also sees it empty.
        this.learnedDevices.removeAllElements();
    }

    @Override
    public final void copyFrom(final SensorView argSmartDevice, final boolean argCopySensors
    		, final boolean argAddSensors) {
        // The cast makes any non-Receptacle argument throw ClassCastException before anything is
        // copied.
        final Receptacle argRecep = (Receptacle)argSmartDevice;
        // A source with version 0 is always accepted, while any other source version must equal
        // this one. For example, a source with version 5 is rejected by a target with version 0 or
        // 6, and then nothing at all is copied.
        if (argRecep.version != 0L && this.version != argRecep.version) {
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), Receptacle.language.getProperty("LEV_Receptacle.VersionError.Text"), Receptacle.language.getProperty("LEV_Receptacle.VersionError.Title"), 0);
        }
        else {
            this.key1 = argRecep.key1;
            this.key2 = argRecep.key2;
            this.key3 = argRecep.key3;
            this.occDelay = argRecep.occDelay;
            this.egressDelay = argRecep.egressDelay;
            this.occMode = argRecep.occMode;
            this.walkTime = argRecep.walkTime;
            this.repeater = argRecep.repeater;
            this.photoCell = argRecep.photoCell;
            this.pairing = argRecep.pairing;
            this.photoCellThreshold = argRecep.photoCellThreshold;
            // When sensors are not copied, only the eleven settings fields above change and the
            // sensor list is left as it was.
            if (!argCopySensors) {
                return;
            }
            // Appends the source's entries not already held, so the same Sensor objects end up in both lists.
            if (argAddSensors) {
                for (int i = 0; i < argRecep.learnedDevices.size(); ++i) {
                    // Membership uses Vector.contains, so whether an entry counts as already
                    // present depends on Sensor's equals.
                    if (!this.learnedDevices.contains(argRecep.learnedDevices.get(i)))
                    this.learnedDevices.add(argRecep.learnedDevices.get(i));
                }
            }
            else {
                // Shares the source's vector instead of copying it, so later additions through
                // either object appear in both.
                this.learnedDevices 
                = argRecep.learnedDevices;
            }
        }
    }

    @Override
    public final void sendConfiguration(final boolean argSkipSetToLRN) {
        if (DeviceMessageDispatcher.receptaclePreset != null) {
            this.copyFrom(DeviceMessageDispatcher.receptaclePreset, true, 
            		true);
        }
        if (AppSettings.projectPath != null) {
            // Writes the object to the project folder before the status reset and the active
            // check, so the file is saved even when learn mode fails afterwards.
            XmlFiles.writeToFolder(this, String.valueOf(AppSettings.projectPath) + "/" + "WSG15", "0x" + this.getIdString() + ".xml");
        }
        this.configurationStatus = 0;
        // Inactive without the skip flag: the method goes through learn mode with caller 255, and
        // the worker calls back sendConfiguration(false) once active.
        if (!this.active && !argSkipSetToLRN) {
            this.setOrgByte(255);
            return;
        }
        // Inactive with the skip flag: the run fails at once with status 2, and nothing is sent.
        if (!this.active) {
            this.configurationStatus = 2;
            return;
        }
        // The counters and completion flag are reset on the calling thread before the worker
        // starts, so acknowledgements from an earlier run are not counted.
        this.configComplete 
        = false;
        this.sentCount 
        = 0;
        this.ackCount 
        = 0;
        final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            private Void doWork() {
                int tempInt = 0;
                // Both buffers are fourteen bytes. Byte 4 is 1 for the single configuration frame
                // and 3 for each learn frame.
                final byte[] cfgMSG = new byte[14];
                final byte[] lrnMSG = new byte[14];
                cfgMSG[0] = 2;
                cfgMSG[1] = 36;
                cfgMSG[2] = 0;
                cfgMSG[3] = 14;
                cfgMSG[4] = 1;
                cfgMSG[5] = (byte)Receptacle.this.occDelay;
                cfgMSG[6] = (byte)Receptacle.this.egressDelay;
                cfgMSG[7] = (byte)Receptacle.this.occMode;
                cfgMSG[8] = (byte)Receptacle.this.walkTime;
                // The encoder mirrors parseConfigData. For example, repeater 2, photoCell 1 and
                // pairing 1 set bits 0, 1, 2 and 4, giving byte 9 the value 23 (0x17).
                if (Receptacle.this.repeater != 0) {
                    tempInt = ByteUtils.setBit(0, 0);
                    if (Receptacle.this.repeater == 2) {
                        tempInt = ByteUtils.setBit(tempInt, 1);
                    }
                }
                if (Receptacle.this.photoCell != 0) {
                    tempInt = ByteUtils.setBit(tempInt, 2);
                    if (Receptacle.this.photoCell == 2) {
                        tempInt = ByteUtils.setBit(tempInt, 3);
                    }
                }
                if (Receptacle.this.pairing == 1) {
                    tempInt = ByteUtils.setBit(tempInt, 4);
                }
                cfgMSG[9] = (byte)tempInt;
                cfgMSG[10] = (byte)Receptacle.this.photoCellThreshold;
                cfgMSG[11] = (byte)Receptacle.this.key3;
                cfgMSG[12] = (byte)Receptacle.this.key2;
                cfgMSG[13] = (byte)Receptacle.this.key1;
                this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text1"));
                // Progress step 1 is the configuration frame and step i + 3 is sensor i, matching
                // the maximum of 3 plus the list size set on the dialog.
                this.firePropertyChange("progress", null, 1);
                AirConfig.sendRemote(Receptacle.this.enoceanID, cfgMSG);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The learn header is written once. Bytes 5 to 13 are rewritten for each sent
                // sensor. For a skipped 4BS entry, bytes 5 to 7 are not rewritten, but that frame
                // is never sent.
                lrnMSG[0] = 2;
                lrnMSG[1] = 36;
                lrnMSG[2] = 0;
                lrnMSG[3] = 14;
                lrnMSG[4] = 3;
                // one learn message per taught-in sensor; 4BS entries are skipped
                for (int i = 0; i < Receptacle.this.learnedDevices.size(); ++i) {
                    // tempInt is reset for each sensor, so bits from the previous entry never
                    // carry over into its byte 13.
                    boolean send = true;
                    tempInt = 0;
                    if (Receptacle.this.learnedDevices.get(i).getProfile().equals("4BS")) {
                        send = false;
                    }
                    else {
                        // For A5-02 profiles, only type 1 sets a bit, namely bit 1. Any other type
                        // sends 0.
                        if (Receptacle.this.learnedDevices.get(i).getProfile().startsWith("A5-02")) {
                            final int sensorType = Receptacle.this.learnedDevices.get(i).getSensorType();
                            switch (sensorType) {
                                case 1: {
                                    tempInt = ByteUtils.setBit(0, 1);
                                    break;
                                }
                            }
                        }
                        else if (Receptacle.this.learnedDevices.get(i).getProfile().startsWith("F6-02") || Receptacle.this.learnedDevices.get(i).getProfile().startsWith("F6-03")) {
                            // The inverse of the rocker table in parseLearnMessage. For example,
                            // type 7 sets bits 0 and 5, giving 0x21, or 0x31 when receptOperation
                            // is 1. Types 0 and 1 come out as 0 and 0x20, so parsing the result
                            // gives the same type back.
                            final int sensorType = Receptacle.this.
                            		learnedDevices.get(i).getSensorType();
                            switch (sensorType) {
                                case 1: {
                                    tempInt = ByteUtils.setBit(0, 5);
                                    break;
                                }
                                case 2: {
                                    tempInt = ByteUtils.setBit(0, 1);
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 3: {
                                    tempInt = ByteUtils.setBit(0, 1);
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    break;
                                }
                                case 4: {
                                    tempInt = ByteUtils.setBit(0, 1);
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 5: {
                                    tempInt = ByteUtils.setBit(0, 1);
                                    break;
                                }
                                case 6: {
                                    tempInt = ByteUtils.setBit(0, 0);
                                    if (Receptacle.this.learnedDevices.
                                    		get(i).getReceptOperation() == 1) {
                                        tempInt = ByteUtils.setBit(tempInt, 4);
                                    }
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 7: {
                                    tempInt = ByteUtils.setBit(0, 0);
                                    if (Receptacle.this.learnedDevices.
                                    		get(i).getReceptOperation() == 1) {
                                        tempInt = ByteUtils.setBit(tempInt, 4);
                                    }
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    break;
                                }
                                case 8: {
                                    tempInt = ByteUtils.setBit(0, 0);
                                    if (Receptacle.this.learnedDevices.
                                    		get(i).getReceptOperation() == 1) {
                                        tempInt = ByteUtils.setBit(tempInt, 4);
                                    }
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 9: {
                                    tempInt = ByteUtils.setBit(0, 0);
                                    if (Receptacle.this.learnedDevices.
                                    		get(i).getReceptOperation() == 1) {
                                        tempInt = ByteUtils.setBit(tempInt, 4);
                                    }
                                    break;
                                }
                                case 10: {
                                    tempInt = ByteUtils.setBit(0, 2);
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 11: {
                                    tempInt = ByteUtils.setBit(0, 2);
                                    tempInt = ByteUtils.setBit(tempInt, 5);
                                    break;
                                }
                                case 12: {
                                    tempInt = ByteUtils.setBit(0, 2);
                                    tempInt = ByteUtils.setBit(tempInt, 6);
                                    break;
                                }
                                case 13: {
                                    tempInt = ByteUtils.setBit(0, 2);
                                    break;
                                }
                            }
                        }
                        else if (!Receptacle.this.learnedDevices.get(i).getProfile().startsWith("D5-00")) {
                            // D5-00 profiles keep byte 13 at 0 apart from bit 7. F6-04 type 1 sets
                            // bit 3.
                            if (Receptacle.this.learnedDevices.get(i).getProfile().startsWith("F6-04")) {
                                final int sensorType = Receptacle.this.learnedDevices.get(i).getSensorType();
                                switch (sensorType) {
                                    case 1: {
                                        tempInt = ByteUtils.setBit(0, 3);
                                        break;
                                    }
                                }
                            }
                        }
                        // Each of the three dash-separated fields is read as hex, so "A5-07-01"
                        // gives 0xA5, 0x07 and 0x01. A profile that is not in this form throws,
                        // which ends the worker before the status is set.
                        lrnMSG[5] = (byte)Integer.parseInt(Receptacle.this.learnedDevices.get(i).getProfile().substring(0, 2), 16);
                        lrnMSG[6] = (byte)Integer.parseInt(Receptacle.this.learnedDevices.get(i).getProfile().substring(3, 5), 16);
                        lrnMSG[7] = (byte)Integer.parseInt(Receptacle.this.learnedDevices.get(i).getProfile().substring(6), 16);
                    }
                    // Bit 7 carries the sensor's reversed-operation flag on top of any profile
                    // bits, for example 0x21 becomes 0xA1.
                    if (Receptacle.this.learnedDevices.get(i).isReversedOperation()) {
                        tempInt = ByteUtils.setBit(tempInt, 7);
                    }
                    if (send) {
                        // Only the low four bytes of the 64-bit ID are sent, high byte first, so
                        // 0x0185A3F2 becomes 01 85 A3 F2.
                        final byte[] sensorID = ByteBuffer.allocate(8).putLong(Receptacle.this.learnedDevices.get(i).getID()).array();
                        lrnMSG[8] = sensorID[4];
                        lrnMSG[9] = sensorID[5];
                        lrnMSG[10] = sensorID[6];
                        lrnMSG[11] = sensorID[7];
                        // The list index goes out as one byte, matching the position that
                        // parseLearnMessage hands to addSensor when the device reports the list
                        // back.
                        lrnMSG[12] = (byte)i;
                        lrnMSG[13] = (byte)tempInt;
                        this.firePropertyChange("progressInfo", null, String.valueOf(Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text2")) + Receptacle.this.learnedDevices.get(i).getID());
                        this.firePropertyChange("progress", null, i + 3);
                        final Receptacle receptacle
                        = Receptacle.this;
                        // The counter rises before the frame is sent, so an acknowledgement
                        // arriving quickly cannot push ackCount past sentCount for this frame.
                        ++receptacle.sentCount;
                        AirConfig.sendRemote(Receptacle.this.enoceanID, lrnMSG);
                        try {
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        this.firePropertyChange("progressInfo", null, String.valueOf(Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text3")) + Receptacle.this.learnedDevices.get(i).getID());
                        this.firePropertyChange("progress", null, i + 3);
                    }
                }
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Fast path: the run is confirmed once markCompleted has run and acknowledgements
                // have caught up. For example, three frames sent with three acks received passes,
                // while three sent with two received goes to the waiting loop below.
                if (Receptacle.this.configComplete && Receptacle.this.sentCount - Receptacle.this.ackCount <= 0) {
                    this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text4"));
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Confirmed runs send command 0 before status 1 is recorded. That call merges
                    // any preset again before sending.
                    Receptacle.this.setTstatOperation(0);
                    this.firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                    Receptacle.this.configurationStatus = 1;
                    return null;
                }
                String message = Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text7");
                // wait up to three more seconds for the outstanding acknowledgements
                for (int secondsWaited = 0; !Receptacle.this.configComplete || Receptacle.this.sentCount - Receptacle.this.ackCount > 0; ++secondsWaited) {
                    // After three one-second rounds without completion, a non-bulk run asks the
                    // user. Accepting retries through sendConfiguration(true), which skips learn
                    // mode. Declining, or any bulk run, records status 2.
                    if (secondsWaited >= 3) {
                        this.firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                        if (!Receptacle.this.bulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text6"), Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text5"), 0) == 0) {
                            // The retry starts a fresh run, with new counters and a new worker,
                            // while this worker returns at once.
                            Receptacle.this.sendConfiguration(true);
                        }
                        else {
                            Receptacle.this.configurationStatus = 2;
                        }
                        return null;
                    }
                    // One dot is added to the waiting text for each second spent waiting.
                    message = String.valueOf(message) + ".";
                    this.firePropertyChange("progressInfo", null, message);
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.firePropertyChange("progressInfo", null, Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Text4"));
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                Receptacle.this.setTstatOperation(0);
                this.firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                Receptacle.this.configurationStatus = 1;
                return null;
            }

            @Override
            protected final Void doInBackground() throws Exception {
                return this.doWork();
            }
        };
        final ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Receptacle.language.getProperty("LEV_Receptacle.SendConfig.Title"), task, false);
        // The maximum counts every list entry, skipped ones included, because skipped entries also
        // report progress i + 3.
        progressDialog.setMax(3 + this.learnedDevices.size());
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void clearActivity() {
        // Sets the marker and repaints at once. A new Timer replaces any running one, so repeated
        // calls keep the marker on for a full second after the last call.
        this.indicating 
        = true;
        SensorListPane.repaintList();
        if (this.timer != null) {
            this.timer.stop();
        }
        (this.timer = new Timer(1000, this)).start();
    }

    @Override
    public final boolean isCompleted() {
        return this.indicating;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only the current timer clears the marker. The timer would repeat, so it is stopped at
        // its first firing.
        if (e.getSource().equals(this.timer)) {
            this.indicating 
            = false;
            SensorListPane.repaintList();
            this.timer.stop();
        }
    }

    @Override
    public final void setActivityState(final int argIdentDuration) {
        this.identDuration 
        	= argIdentDuration;
    }

    public final String getVersionString() {
        return this.versionString;
    }

    @Override
    public final void markCompleted() {
        // Any caller may set this. The sending worker reads it only after its last frame, and
        // again each second while waiting.
        this.configComplete = true;
    }

    @Override
    public final void toggleMarked() {
        // Each call counts one acknowledgement. The sending worker treats a run as confirmed when
        // this count reaches sentCount.
        ++this.ackCount;
    }

    @Override
    public final int getActivityState() {
        // Returns the configurationStatus value: 0 pending, 1 confirmed, 2 failed, as set by
        // sendConfiguration and setOrgByte.
        return this.configurationStatus;
    }

    @Override
    public final void setInBulkConfig(final boolean inBulkConfig) {
        this.bulkConfig 
        = inBulkConfig;
    }

    @Override
    public final boolean isLrnPressed() {
        // Reports configDataReceived, which is true once the FF-FF-FF end marker has been parsed
        // since the last setTstatOperation(1).
        return this.configDataReceived;
    }

    @Override
    public final int getDeviceType() {
        // A fixed value, not derived from any field, as are the values returned by
        // getManufacturerID, getDisplayName and getTstatOperation.
        return 201;
    }

    @Override
    public final void setMarked(final boolean argSuccess) {
    }

    @Override
    public final int getTstatOperation() {
        return -1;
    }

    @Override
    public final boolean isMarked() {
        return this.autoReadSkipped;
    }

    @Override
    public final void setSkipAutoRead(final boolean argSkipAutoRead) {
        this.autoReadSkipped 
        = argSkipAutoRead;
    }

    @Override
    public final int getManufacturerID() {
        return 14;
    }

    public final void setVisible(final boolean argIsVisible) {
        this.visible 
        = argIsVisible;
    }

    @Override
    public final int getOrgByte() {
        // Returns maxDevices, which is always 32 because only the constructors assign it.
        return this.maxDevices;
    }

    @Override
    public final String getDisplayName() {
        return "Leviton_Receptacle";
    }

    @Override
    public final int getRepeatCount() {
        return 0;
    }

    @Override
    public final boolean isLocked() {
        // Always false: this view is never reported as locked, and getRepeatCount likewise always
        // returns 0.
        return false;
    }

    @Override
    public final boolean isLearnMode() {
        return this.bulkMaster;
    }

    @Override
    public final void setLearnMode(final boolean argBulkMaster) {
        this.bulkMaster 
        = argBulkMaster;
    }

    @Override
    public final void setSelected(final boolean argPreset) {
        this.preset 
        = argPreset;
        // Clearing the preset clears the dispatcher-wide receptaclePreset, so afterwards no view
        // merges a preset before sending.
        if (!argPreset) {
            DeviceMessageDispatcher.receptaclePreset 
            	= null;
        }
    }

    @Override
    public final boolean isSelected() {
        return this.preset;
    }

    static {
        // Runs once, when the class is initialized, before any constructor reads language.
        Receptacle.language = AirConfig.getLanguage();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the shallow copy, so the clone shares the sensor vector with this object.
        return this.cloneReceptacle();
    }

    @Override
    public int compareTo(final Object o) {
        // Throws ClassCastException for a non-SensorView argument. Ordering applies only when both
        // sides have a last message; otherwise the result is 0.
        final SensorView other = (SensorView)o;
        final Receptacle self = this;
        if (self.lastMessage != null && other != null && other.getMessage() != null) {
            // The mode comes from AirConfig.getCompareTypeA each call: 0 signal strength, 1
            // description, 2 location, 3 numeric ID, and any other value returns -1.
            switch (AirConfig.getCompareTypeA()) {
                case 0: {
                    // For example, signal strength 40 against 55 returns -1, and equal strengths
                    // return 0.
                    if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
                        return 0;
                    }
                    if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
                        return 1;
                    }
                    return -1;
                }
                case 1: {
                    return self.getDescription().compareTo(other.getDescription());
                }
                case 2: {
                    return self.getLocation().compareTo(other.getLocation());
                }
                case 3: {
                    // IDs compare as signed longs, so the -1 marker sorts before every
                    // non-negative ID.
                    if (self.enoceanID == other.getEnoceanID()) {
                        return 0;
                    }
                    if (self.enoceanID > other.getEnoceanID()) {
                        return 1;
                    }
                    return -1;
                }
                default: {
                    return -1;
                }
            }
        }
        else {
            return 0;
        }
    }

	
}
