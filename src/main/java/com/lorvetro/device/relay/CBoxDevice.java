/*
 * Models a relay device for the configurator GUI: it holds the device's radio ID, a parsed
 * firmware version, a ConfigurationObject and one list of cloud objects split into inputs and
 * outputs by their output flag, and the annotated fields are read and written as XML by the Simple
 * XML library. Commands go out through AirConfig's cbox service, and long operations run a
 * SwingWorker that polls flags (active, wrongCode, done, error, firmwareState) which other code
 * changes through setReversedOperation, setRepeated, setDone, setError and setFirmwareFailed.
 * setOrgByte is the gate for inactive devices: it sends the security keys, waits up to 10 s for
 * activation, then resumes the requesting operation by its caller code. Several SensorView methods
 * report fields under other names, such as isReversedOperation returning the active flag and
 * isLrnPressed reporting that a configuration arrived.
 */
package com.lorvetro.device.relay;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="MES_cBox")
public class CBoxDevice implements com.lorvetro.device.SensorView, ActionListener, Serializable, Cloneable {
    /**
     * Shared by every instance and also read by ConfigSendWorker for its progress text.
     */
    static Properties language = AirConfig.getLanguage();
    private static final long serialVersionUID = 1L;
    /**
     * -1 marks a device built from a description only; setOrgByte returns at once for it.
     */
    @Element(name="EnoceanID")
    long enoceanID;
    /**
     * Gates AirConfig.refreshPage in setConfiguration, setMode and setDone.
     */
    private boolean visible = false;
    private SensorMessage sensorMessage = null;
    /**
     * Numeric version compared in copyFrom; 0 means unknown and skips the mismatch prompt there.
     */
    private long version = 0L;
    private String versionString = null;
    @Element(name="ConfigurationObject")
    private ConfigurationObject config = new ConfigurationObject();
    /**
     * True for one second after clearActivity and reported by isCompleted.
     */
    private boolean timerRunning = false;
    private Timer timer;
    /**
     * Set through setReversedOperation; the learn-mode and firmware waits poll it from worker
     * threads.
     */
    private boolean active = false;
    /**
     * Reported by isRepeated; a true value ends the learn-mode wait early and stops
     * setTstatOperation(16) from asking for learn mode again.
     */
    private boolean wrongCode = false;
    /**
     * done and error are each cleared before a request and set by setDone and setError to end the
     * matching wait.
     */
    private boolean done = false;
    private boolean error = false;
    private boolean configReceived = false;
    /**
     * Returned by isMarked.
     */
    private boolean skipAutoRead = false;
    @Element(name="Description", required=false)
    private String shortDesc;
    @Element(name="Location", required=false)
    private String longDesc;
    /**
     * Package-visible, like newEnoceanId and mode, because ConfigSendWorker reads them to build
     * and route its frame.
     */
    int tcmIndex = 0;
    /**
     * Set to 2 when the learn-mode wait ends without activation; returned by getActivityState.
     */
    private int configurationStatus = 0;
    /**
     * startFirmwareUpdate sets 1 while waiting; its worker treats 2 as success and 3 as failure,
     * then resets to 0.
     */
    private int firmwareState = 0;
    long newEnoceanId = 0L;
    /**
     * Never changed here, so getOrgByte returns Integer.MAX_VALUE.
     */
    private int sendLimit = Integer.MAX_VALUE;
    /**
     * 1 makes ConfigSendWorker send through DeviceMessageDispatcher.sendToCBox, any other value
     * through AirConfig.sendRemote; deactivation resets it to 0.
     */
    int mode = 0;
    private boolean passThrough = false;
    private boolean pendingUpdate = false;
    /**
     * Holds inputs and outputs together; the accessors below split them by isOutput.
     */
    @ElementList(data=true, inline=true, name="CloudObjects", required=false)
    private Vector<CloudObject> cloudObjects = new Vector<CloudObject>();
    private String statusText = null;
    /**
     * bulkMaster is reported by isLearnMode and preset by isSelected.
     */
    private boolean bulkMaster = false;
    private boolean preset = false;

    /**
     * The ID of -1 makes setOrgByte a no-op for this device.
     */
    public CBoxDevice(String shortDesc) {
        this.enoceanID = -1;
        this.shortDesc = shortDesc;
    }

    /**
     * Fields keep their defaults: enoceanID 0 and a fresh ConfigurationObject.
     */
    public CBoxDevice() {
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public CBoxDevice(long enoceanID, byte[] data) {
        String desc;
        this.enoceanID = enoceanID;
        // Without a known name the description is the decimal ID.
        this.shortDesc = (desc = DeviceMessageDispatcher.getDeviceName(enoceanID)) != null ? desc : Long.toString(enoceanID);
        this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(enoceanID);
        if ((data[0] & 0xFF) != 2) {
            this.versionString = "";
            this.versionString = String.valueOf(this.versionString) + (data[2] & 0xFF) + ".";
            this.versionString = String.valueOf(this.versionString) + (data[1] & 0xFF) + ".";
            this.versionString = String.valueOf(this.versionString) + (data[0] & 0xFF);
            this.version = (data[2] & 0xFF) * 10000;
            this.version += (long)((data[1] & 0xFF) * 100);
            this.version += (long)(data[0] & 0xFF);
        } else {
            this.versionString = "";
            this.versionString = String.valueOf(this.versionString) + (data[0] & 0xFF) + ".";
            this.versionString = String.valueOf(this.versionString) + (data[1] & 0xFF) + ".";
            this.versionString = String.valueOf(this.versionString) + (data[2] & 0xFF) + ".";
            this.versionString = String.valueOf(this.versionString) + (data[3] & 0xFF);
            this.version = (data[0] & 0xFF) * 1000000;
            this.version += (long)((data[1] & 0xFF) * 10000);
            this.version += (long)((data[2] & 0xFF) * 100);
            this.version += (long)(data[3] & 0xFF);
        }
    }

    /**
     * Takes the version as a decimal number shown as d.dd.dd, e.g. 10203 gives "1.02.03"; the
     * number needs at least five digits, and version stays 0, so copyFrom skips its mismatch check
     * for such a device.
     */
    public CBoxDevice(long enoceanID, int data) {
        this.enoceanID = enoceanID;
        // Names are looked up only for IDs above 1, so shortDesc and longDesc stay null otherwise.
        if (enoceanID > 1L) {
            String desc;
            this.shortDesc = (desc = DeviceMessageDispatcher.getDeviceName(enoceanID)) != null ? desc : Long.toString(enoceanID);
            this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(enoceanID);
        }
        String value = String.valueOf(data);
        this.versionString = "";
        this.versionString = String.valueOf(this.versionString) + value.charAt(0);
        this.versionString = String.valueOf(this.versionString) + ".";
        this.versionString = String.valueOf(this.versionString) + value.charAt(1);
        this.versionString = String.valueOf(this.versionString) + value.charAt(2);
        this.versionString = String.valueOf(this.versionString) + ".";
        this.versionString = String.valueOf(this.versionString) + value.charAt(3);
        this.versionString = String.valueOf(this.versionString) + value.charAt(4);
        this.config = new ConfigurationObject();
    }

    public final boolean isPassThrough() {
        return this.passThrough;
    }

    /**
     * Enabling maps the configured frequency prefix onto AirConfig.frequency (other prefixes leave
     * it unchanged) and selects this chip; either way op 16 follows, which sends setting 8 when
     * pass-through is on, setting 9 when off, or first requests learn mode on an inactive device.
     */
    public final void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
        if (passThrough) {
            if (this.config.tcmFrequency.startsWith("868")) {
                AirConfig.frequency = 868;
            } else if (this.config.tcmFrequency.startsWith("902")) {
                AirConfig.frequency = 902;
            } else if (this.config.tcmFrequency.startsWith("928")) {
                AirConfig.frequency = 928;
            }
            AirConfig.setChipID(this.enoceanID);
        }
        this.setTstatOperation(16);
    }

    @Override
    public final String getDescription() {
        // The text "null" and the empty string fall back to the decimal ID, just as null does.
        if (this.shortDesc != null && !this.shortDesc.equals("null") && !this.shortDesc.equals("")) {
            return this.shortDesc;
        }
        return String.valueOf(this.enoceanID);
    }

    @Override
    public final String getLocation() {
        if (this.longDesc == null) {
            return "";
        }
        return this.longDesc;
    }

    @Override
    public final void setDescription(String desc) {
        this.shortDesc = desc;
    }

    @Override
    public final void setLocation(String location) {
        this.longDesc = location;
    }

    @Override
    public final long getEnoceanID() {
        return this.enoceanID;
    }

    @Override
    public final String getIdString() {
        // The hex form also names the XML file written by sendConfiguration.
        return ByteUtils.longToHex(this.enoceanID, false);
    }

    @Override
    public final boolean isReversedOperation() {
        return this.active;
    }

    @Override
    public final void setReversedOperation(boolean active) {
        this.active = active;
        if (!active) {
            this.passThrough = false;
            this.mode = 0;
            DeviceMessageDispatcher.removeCBox(this.enoceanID);
            AirConfig.refreshPage();
        }
        this.pendingUpdate = false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isRepeated() {
        return this.wrongCode;
    }

    @Override
    public final void setRepeated(boolean wrongCode) {
        this.wrongCode = wrongCode;
    }

    @Override
    public final SensorMessage getMessage() {
        return this.sensorMessage;
    }

    @Override
    public final boolean isLrnPressed() {
        return this.configReceived;
    }

    @Override
    public final int getSensorType() {
        // Sensor type, channel and recept operation map onto config.key1, key2 and key3, which
        // setOrgByte sends as the security keys.
        return this.config.key1;
    }

    @Override
    public final void setSensorType(int sensorType) {
        this.config.key1 = sensorType;
    }

    @Override
    public final int getChannel() {
        return this.config.key2;
    }

    @Override
    public final void setChannel(int channel) {
        this.config.key2 = channel;
    }

    @Override
    public final int getReceptOperation() {
        return this.config.key3;
    }

    @Override
    public final void setReceptOperation(int receptOperation) {
        this.config.key3 = receptOperation;
    }

    /**
     * Shallow copy through Object.clone, so config and cloudObjects are shared with the original;
     * null comes back only if Object.clone throws.
     */
    private CBoxDevice cloneDevice() {
        CBoxDevice bap = null;
        try {
            bap = (CBoxDevice)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return bap;
    }

    @Override
    public final void setOrgByte(int orgByte) {
        if (this.enoceanID == -1L) {
            return;
        }
        AirConfig.getCboxService().sendSecurityKeys(this.enoceanID, this.config.key1, this.config.key2, this.config.key3);
        // Cleared before waiting so a rejection left from an earlier attempt does not end this
        // wait at once.
        this.wrongCode = false;
        final int callerID = orgByte;
        SwingWorker task = new SwingWorker(){

            private Void doInBackgroundImpl() {
                long starttime = System.currentTimeMillis();
                this.firePropertyChange("progressInfo", null, language.getProperty("MES_CBOX.SetLRNMode.Text2"));
                this.firePropertyChange("indeterminate", null, true);
                // Polls every 10 ms until the device is active, its code is rejected, or 10000 ms
                // pass.
                while (!CBoxDevice.this.active && !CBoxDevice.this.wrongCode && !false && starttime + 10000L > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(10L);
                        continue;
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // A rejected code and a timeout both end here as status 2 unless the device became
                // active meanwhile; the resumed call runs on the worker thread.
                if (!CBoxDevice.this.active) {
                    CBoxDevice.this.configurationStatus = 2;
                } else {
                    // once the device is in learn mode, continue with the operation that requested it
                    switch (callerID) {
                        // -1 requests learn mode with nothing to resume.
                        case -1: {
                            break;
                        }
                        // 255 comes from sendConfiguration; passing true keeps it from
                        // requesting learn mode again.
                        case 255: 
                            CBoxDevice.this.sendConfiguration(true);
                            break;
                        // 254 comes from changeEnoceanId, which keeps its stored ID and index.
                        case 254: 
                            CBoxDevice.this.changeEnoceanId(CBoxDevice.this.tcmIndex, -1L, false);
                            break;
                        default: 
                            // Other codes re-enter setTstatOperation, e.g. 16 now sends setting 8
                            // or 9 and 1 requests the configuration.
                            CBoxDevice.this.setTstatOperation(callerID);
                            break;
                    }
                }
                return null;
            }

            protected final Object doInBackground() throws Exception {
                return this.doInBackgroundImpl();
            }
        };
        // Parented to the first open window, so at least one window must exist.
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_CBOX.SetLRNMode.Title"), (SwingWorker<Void, Integer>)task, false);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void setMessage(SensorMessage msg) {
        this.sensorMessage = msg;
    }

    /**
     * Does not set done, so the wait in setTstatOperation(1) ends only through setDone or its 10 s
     * timeout.
     */
    public final void setConfiguration(ConfigurationObject config) {
        this.config = config;
        this.configReceived = true;
        if (this.visible) {
            AirConfig.refreshPage();
        }
    }

    @Override
    public final void setTstatOperation(int op) {
        switch (op) {
            case 16: {
                // An inactive device asks for learn mode unless a code was already rejected, so a
                // rejection does not start a new 10 s wait.
                if (!this.active) {
                    if (!this.wrongCode) {
                        this.setOrgByte(16);
                    }
                    return;
                }
                if (this.passThrough) {
                    AirConfig.getCboxService().sendSetting8(this.enoceanID);
                    return;
                }
                AirConfig.getCboxService().sendSetting9(this.enoceanID);
                return;
            }
            case 0: {
                AirConfig.getCboxService().sendConfigMode(this.enoceanID);
                return;
            }
            case 2: {
                AirConfig.getCboxService().sendRestart(this.enoceanID);
                return;
            }
            case 1: {
                // Unlike op 16, a request for data always asks for learn mode first, even after a
                // rejected code.
                if (!this.active) {
                    this.setOrgByte(1);
                    return;
                }
                // Cleared before sending so a true value left by an earlier reply cannot end this
                // wait early.
                this.done = false;
                AirConfig.getCboxService().sendSetting1(this.enoceanID);
                SwingWorker task = new SwingWorker(){

                    private Void doInBackgroundImpl() {
                        long starttime = System.currentTimeMillis();
                        this.firePropertyChange("progressInfo", null, language.getProperty("MES_CBOX.ReqConfigData.Text"));
                        this.firePropertyChange("indeterminate", null, true);
                        // Waits up to 10000 ms for setDone, polling every 10 ms.
                        while (!CBoxDevice.this.done && starttime + 10000L > System.currentTimeMillis()) {
                            try {
                                Thread.sleep(10L);
                                continue;
                            }
                            catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        return null;
                    }

                    protected final Object doInBackground() throws Exception {
                        return this.doInBackgroundImpl();
                    }
                };
                ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_CBOX.ReqConfigData.Title"), task, false);
                progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
                task.execute();
                return;
            }
            case 3: {
                AirConfig.getCboxService().sendReset(this.enoceanID);
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                return;
            }
            // After discovery control falls into case 7, which does nothing.
            case 255: {
                AirConfig.getCboxService().sendDiscovery();
            }
            case 7: 
        }
    }

    @Override
    public final void copyFrom(com.lorvetro.device.SensorView smartDevice, boolean copySensors, boolean copySensorData) {
        CBoxDevice bap = (CBoxDevice)smartDevice;
        if (bap.version != 0L && this.version != bap.version && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), 0) == 1) {
            return;
        }
        this.version = bap.version;
        this.config = bap.config;
        if (copySensors) {
            if (copySensorData) {
                // Appends the source's object instances to this list, keeping objects already
                // here.
                for (int i = 0; i < bap.cloudObjects.size(); ++i) {
                    this.cloudObjects.add(bap.cloudObjects.get(i));
                }
            } else {
                // Adopts the source's Vector itself, so both devices then share one list.
                this.cloudObjects = bap.cloudObjects;
            }
        }
    }

    @Override
    public final void sendConfiguration(boolean skipSetToLrn) {
        // The dispatcher's preset template, if set, is applied first; its cloud objects are
        // appended once, those a former call appended are taken out first. The device is then
        // saved as "0x<ID>.xml" under the configured folder before the cloud settings are checked.
        if (DeviceMessageDispatcher.cBoxDevicePreset != null) {
            // Matching uses CloudObject.equals, so objects equal to preset entries are removed
            // before the preset appends its own.
            this.cloudObjects.removeAll(DeviceMessageDispatcher.cBoxDevicePreset.cloudObjects);
            this.copyFrom(DeviceMessageDispatcher.cBoxDevicePreset, true, true);
        }
        if (AppSettings.projectPath != null) {
            XmlFiles.writeToFolder(this, String.valueOf(AppSettings.projectPath) + "/cBox", "0x" + this.getIdString() + ".xml");
        }
        // Any empty credential prompts; otherwise the endpoint must contain ".iot.",
        // ".amazonaws.com" and one listed region token, e.g. "x.iot.eu-west-1.amazonaws.com"
        // passes while "x.iot.sa-east-1.amazonaws.com" prompts. Answering No (1) aborts; Yes
        // continues.
        if (this.config.awsEnabled) {
            if (this.config.accessKeyID.equals("") || this.config.secretAccessKey.equals("") || this.config.clientEndpoint.equals("")) {
                if (JOptionPane.showConfirmDialog(AirConfig.getContentPanel(), language.getProperty("MES_CBOX.AWS_Error.AWS_Text"), language.getProperty("MES_CBOX.AWS_Error.AWS_Title"), 0, 2) == 1) {
                    return;
                }
            } else if ((!this.config.clientEndpoint.contains(".iot.") || !this.config.clientEndpoint.contains(".amazonaws.com") || !this.config.clientEndpoint.contains(".us-east-1.") && !this.config.clientEndpoint.contains(".us-west-2.") && !this.config.clientEndpoint.contains(".ap-southeast-1.") && !this.config.clientEndpoint.contains(".ap-southeast-2.") && !this.config.clientEndpoint.contains(".ap-northeast-1.") && !this.config.clientEndpoint.contains(".eu-central-1.") && !this.config.clientEndpoint.contains(".eu-west-1.")) && JOptionPane.showConfirmDialog(AirConfig.getContentPanel(), language.getProperty("MES_CBOX.AWS_Error.Endpoint_Text"), language.getProperty("MES_CBOX.AWS_Error.Endpoint_Title"), 0, 2) == 1) {
                return;
            }
        }
        // Set before the learn-mode check, so it is already true when learn mode is requested
        // first.
        this.config.isConfigured = true;
        if (!this.active && !skipSetToLrn) {
            // The resumed call is sendConfiguration(true), which repeats the preset step, file
            // write and AWS prompts before sending.
            this.setOrgByte(255);
            return;
        }
        // Both flags are cleared before sending so stale values from an earlier run cannot end the
        // wait.
        this.done = false;
        this.error = false;
        AirConfig.getCboxService().sendConfiguration(this.enoceanID, this.config, this.cloudObjects);
        SwingWorker task = new SwingWorker(){

            private Void doInBackgroundImpl() {
                long starttime = System.currentTimeMillis();
                this.firePropertyChange("progressInfo", null, language.getProperty("MES_CBOX.SendConfig.Text1"));
                this.firePropertyChange("indeterminate", null, true);
                // Waits up to 900000 ms (15 minutes) for setDone or setError.
                while (!CBoxDevice.this.done && !CBoxDevice.this.error && starttime + 900000L > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(10L);
                        // While a status text is set it is re-sent as progress text on each 10 ms
                        // poll.
                        if (CBoxDevice.this.getStatusText() == null) continue;
                        this.firePropertyChange("progressInfo", null, "CBOX STATUS => " + CBoxDevice.this.getStatusText());
                        continue;
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            protected final Object doInBackground() throws Exception {
                return this.doInBackgroundImpl();
            }

            // The error is known only once the wait has ended.
            protected final void done() {
                if (CBoxDevice.this.error) {
                    JOptionPane.showMessageDialog(null, CBoxDevice.this.statusText, "Error", 0);
                }
            }
        };
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_CBOX.SendConfig.Title"), task, false);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void clearActivity() {
        // The flag stays true for one second; any earlier timer is stopped so only the newest one
        // clears it.
        this.timerRunning = true;
        SensorListPane.repaintList();
        if (this.timer != null) {
            this.timer.stop();
        }
        this.timer = new Timer(1000, this);
        this.timer.start();
    }

    @Override
    public final boolean isCompleted() {
        return this.timerRunning;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A Swing Timer repeats by default, so it is stopped on its first tick here after clearing
        // the flag.
        if (e.getSource().equals(this.timer)) {
            this.timerRunning = false;
            SensorListPane.repaintList();
            this.timer.stop();
        }
    }

    @Override
    public final void setActivityState(int state) {
    }

    public final String getVersionString() {
        return this.versionString;
    }

    @Override
    public final void markCompleted() {
    }

    @Override
    public final int getActivityState() {
        return this.configurationStatus;
    }

    public final void removeCloudObject(CloudObject object) {
        this.cloudObjects.remove(object);
    }

    @Override
    public final void toggleMarked() {
    }

    @Override
    public final void setInBulkConfig(boolean on) {
    }

    @Override
    public final int getDeviceType() {
        return 119;
    }

    @Override
    public final int getTstatOperation() {
        return -1;
    }

    @Override
    public final void setMarked(boolean marked) {
        if (marked) {
            int option;
            if ((option = JOptionPane.showConfirmDialog(null, language.getProperty("MES_BEG.SendConfig.Text10"), language.getProperty("MES_BEG.SendConfig.Text11"), 0)) == 0) {
                this.setTstatOperation(2);
            }
        } else {
            JOptionPane.showMessageDialog(null, language.getProperty("MES_BEG.SendConfig.Text12"), language.getProperty("MES_BEG.SendConfig.Text13"), 0);
        }
    }

    /**
     * A newId of 0 or less keeps the stored new ID, which is how the resumed call passes -1;
     * tcmIndex is stored either way. An inactive device goes through learn mode (254) first.
     */
    public final void changeEnoceanId(int tcmIndex, long newId, boolean showDialog) {
        if (newId > 0L) {
            this.newEnoceanId = newId;
        }
        this.tcmIndex = tcmIndex;
        if (!this.active) {
            this.setOrgByte(254);
        } else {
            ConfigSendWorker task = new ConfigSendWorker(this);
            ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.SendConfig.Title"), task, false);
            // The dialog's scale is 3; ConfigSendWorker reports progress 1.
            progressDialog.setMax(3);
            progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
            task.execute();
        }
    }

    @Override
    public final boolean isMarked() {
        return this.skipAutoRead;
    }

    @Override
    public final void setSkipAutoRead(boolean locked) {
        this.skipAutoRead = locked;
    }

    @Override
    public final int getManufacturerID() {
        return 41;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final int getOrgByte() {
        return this.sendLimit;
    }

    public final void setMode(int mode) {
        // The page refreshes only while the device is visible.
        this.mode = mode;
        if (this.visible) {
            AirConfig.refreshPage();
        }
    }

    @Override
    public final String getDisplayName() {
        return "cBox";
    }

    /**
     * The worker polls every 500 ms; after 40000 ms it sets state 3. The wait also ends when
     * another caller changes the state or the device becomes inactive.
     */
    public final void startFirmwareUpdate() {
        this.firmwareState = 1;
        SwingWorker task = new SwingWorker(){

            private Void doInBackgroundImpl() {
                long starttime = System.currentTimeMillis();
                this.firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.FWUpdate.Text"));
                this.firePropertyChange("indeterminate", null, true);
                // A device that becomes inactive ends the wait and counts as success below.
                while (CBoxDevice.this.firmwareState == 1 && CBoxDevice.this.active) {
                    if (starttime + 40000L < System.currentTimeMillis()) {
                        CBoxDevice.this.firmwareState = 3;
                        continue;
                    }
                    try {
                        Thread.sleep(500L);
                        continue;
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                this.firePropertyChange("state", null, StateValue.DONE);
                // State 3 reports failure; state 2 or an inactive device reports success; any
                // other outcome shows nothing before the reset to 0.
                if (CBoxDevice.this.firmwareState == 3) {
                    JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_eBox.FW.nok"), language.getProperty("LAN_Configurator_eBox.FW.nok.Title"), 0);
                } else if (CBoxDevice.this.firmwareState == 2 || !CBoxDevice.this.active) {
                    JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_eBox.FW.ok"), "Ok", -1);
                }
                CBoxDevice.this.firmwareState = 0;
                return null;
            }

            protected final Object doInBackground() throws Exception {
                return this.doInBackgroundImpl();
            }
        };
        ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.FWUpdate.Title"), task, false);
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    /**
     * status is ignored; any call marks the update failed and ends the firmware wait.
     */
    public final void setFirmwareFailed(int status) {
        this.firmwareState = 3;
    }

    @Override
    public final int getRepeatCount() {
        return 31;
    }

    public final ConfigurationObject getConfiguration() {
        return this.config;
    }

    /**
     * Removes every input in place, not advancing the index after a removal because later elements
     * shift down, then flags each given object as input and appends it; outputs stay. Example:
     * [output A, input B, input C] with [D] becomes [A, D]. The given objects themselves are
     * changed.
     */
    public final void setInputObjects(Vector<CloudObject> co) {
        int i = 0;
        while (i < this.cloudObjects.size()) {
            if (!this.cloudObjects.get(i).isOutput()) {
                this.cloudObjects.remove(i);
                continue;
            }
            ++i;
        }
        i = 0;
        while (i < co.size()) {
            co.get(i).setOutput(false);
            this.cloudObjects.add(co.get(i));
            ++i;
        }
    }

    /**
     * Mirror of setInputObjects: outputs are replaced, inputs stay, and the given objects are
     * flagged as outputs.
     */
    public final void setOutputObjects(Vector<CloudObject> co) {
        int i = 0;
        while (i < this.cloudObjects.size()) {
            if (this.cloudObjects.get(i).isOutput()) {
                this.cloudObjects.remove(i);
                continue;
            }
            ++i;
        }
        i = 0;
        while (i < co.size()) {
            co.get(i).setOutput(true);
            this.cloudObjects.add(co.get(i));
            ++i;
        }
    }

    public final Vector<CloudObject> getInputObjects() {
        // A new Vector holding the same object instances, so changes to its elements reach this
        // device.
        Vector<CloudObject> co = new Vector<CloudObject>();
        int i = 0;
        while (i < this.cloudObjects.size()) {
            if (!this.cloudObjects.get(i).isOutput()) {
                co.add(this.cloudObjects.get(i));
            }
            ++i;
        }
        return co;
    }

    public final Vector<CloudObject> getOutputObjects() {
        Vector<CloudObject> co = new Vector<CloudObject>();
        int i = 0;
        while (i < this.cloudObjects.size()) {
            if (this.cloudObjects.get(i).isOutput()) {
                co.add(this.cloudObjects.get(i));
            }
            ++i;
        }
        return co;
    }

    public final void addCloudObject(CloudObject co) {
        this.cloudObjects.add(co);
    }

    public final void clearCloudObjects() {
        // Replaces the Vector instead of clearing it, so a list shared with another device through
        // copyFrom stays intact there.
        this.cloudObjects = new Vector<CloudObject>();
    }

    // first ID of the 128 IDs from the base ID that no output object uses, or -1
    public final long findFreeId() {
        // Example: base 1000 with outputs using 1000 and 1001 returns 1002; inputs with those IDs
        // do not block them.
        for (long i = this.config.baseID_long; i < this.config.baseID_long + 128L; ++i) {
            boolean found = false;
            int round = 0;
            while (round < this.cloudObjects.size()) {
                if (this.cloudObjects.get(round).isOutput() && this.cloudObjects.get(round).getEnoceanID() == i) {
                    found = true;
                }
                ++round;
            }
            if (found) continue;
            return i;
        }
        return -1L;
    }

    public final void setDone() {
        // Ends the waits in setTstatOperation(1) and sendConfiguration.
        this.done = true;
        if (this.done && this.visible) {
            AirConfig.refreshPage();
        }
    }

    public final void setError() {
        // Ends only the sendConfiguration wait, whose done() then shows statusText in an error
        // dialog.
        this.error = true;
    }

    public final boolean isERP2() {
        return this.config.erp2;
    }

    @Override
    public final boolean isLearnMode() {
        return this.bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean on) {
        this.bulkMaster = on;
    }

    @Override
    public final void setSelected(boolean flag) {
        this.preset = flag;
        // Clearing the selection also drops the dispatcher's preset template that
        // sendConfiguration copies from.
        if (!this.preset) {
            DeviceMessageDispatcher.cBoxDevicePreset = null;
        }
    }

    @Override
    public final boolean isSelected() {
        return this.preset;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneDevice();
    }

    @Override
    public int compareTo(Object o) {
        com.lorvetro.device.SensorView smartDevice = (com.lorvetro.device.SensorView)o;
        CBoxDevice self = this;
        if (this.sensorMessage == null || smartDevice == null || smartDevice.getMessage() == null) {
            return 0;
        }
        switch (AirConfig.getCompareTypeA()) {
            case 0: {
                if (self.sensorMessage.getSignalStrength() == smartDevice.getMessage().getSignalStrength()) {
                    return 0;
                }
                if (self.sensorMessage.getSignalStrength() > smartDevice.getMessage().getSignalStrength()) {
                    return 1;
                }
                return -1;
            }
            case 1: {
                return self.getDescription().compareTo(smartDevice.getDescription());
            }
            case 2: {
                return self.getLocation().compareTo(smartDevice.getLocation());
            }
            case 3: {
                if (self.enoceanID == smartDevice.getEnoceanID()) {
                    return 0;
                }
                // A lower ID breaks out to the final -1.
                if (self.enoceanID <= smartDevice.getEnoceanID()) break;
                return 1;
            }
        }
        return -1;
    }

}
