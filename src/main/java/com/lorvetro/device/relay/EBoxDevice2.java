/*
 * Models one gateway device on the configuration side. It holds the device's network, BACnet,
 * mesh, radio-module and WLAN settings, plus lists of learned sensors, message-server links, RPW
 * translations, auto-learn entries and custom names, and the Simple XML annotations define how
 * that state is saved. The update and handle methods decode incoming telegrams into fields and
 * lists. Most outgoing telegrams go through DeviceMessageDispatcher.sendToErp2Device when
 * activeMode is 1 and through AirConfig.sendRemote otherwise. Most commands need learn mode
 * (lrnActive): without it they call setOrgByte, which requests learn mode and replays the command
 * once it is confirmed within 10 seconds. Long operations run in SwingWorkers shown by
 * ProgressDialog and poll flags and counters that other callers set through this class's setters
 * and interface callbacks.
 */
package com.lorvetro.device.relay;

import com.lorvetro.beg.configuration.CustomName;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.MessageServerObject;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.RpwTranslation;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.discovery.BACnetManager;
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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_eBox")
public class EBoxDevice2 implements SensorView, ActionListener, Serializable, Cloneable {
    /**
     * Shared by every instance and every worker below for dialog titles, progress texts and
     * default strings, looked up by key each time one is shown.
     */
    static Properties language = AirConfig.getLanguage();
    static final private long serialVersionUID = 1L;
    /**
     * Returned unchanged by getProfileFilter; the single wildcard entry is the whole filter.
     */
    private final String[] profileFilter = {"*"};
    /**
     * The device address used for every send and as the dispatcher key. The description-only
     * constructor sets it to -1, which makes setOrgByte return at once and lets case 0 of
     * setTstatOperation send without learn mode.
     */
    @Element(name = "EnoceanID")
    long enoceanID;
    private boolean visible = false;
    private SensorMessage lastMessage = null;
    @Element(name = "VersionFW")
    private long versionFW = 0L;
    /**
     * Same packing as versionFW, filled from bytes 69 to 72 of the settings message and compared
     * with AppSettings.latestXmlVersion.
     */
    @Element(name = "VersionXML")
    private long versionXML = 0L;
    /**
     * Dotted text forms of the two versions. Both start as the localized placeholder until a
     * constructor or updateFromMessage fills them.
     */
    private String fwVersionText = language.getProperty("MES_EBOX.VersionStr");
    private String xmlVersionText = language.getProperty("MES_EBOX.VersionStr");
    /**
     * timerRunning is true for about one second after clearActivity and is what isCompleted
     * reports; actionPerformed clears it when timer fires.
     */
    private boolean timerRunning = false;
    private Timer timer;
    /**
     * Set through setActivityState. setTstatOperation reads it in three ways: as the
     * identification variant (0 to 3) for command 0xff, as the parameter byte for 0x29, and as the
     * length in seconds of the identification wait for 0xaa.
     */
    private int lrnParam = 0;
    /**
     * Learn-mode state as reported from outside through setReversedOperation. Most commands go out
     * only while it is true; otherwise they pass through setOrgByte first. Several workers poll it
     * to detect entry into or exit from learn mode.
     */
    private boolean lrnActive = false;
    /**
     * Set through setRepeated. It ends the setOrgByte wait early and, while true, stops commands
     * 2, 3, 9, 0x10 and 0x29 from calling setOrgByte again.
     */
    private boolean wrongCode = false;
    /**
     * Becomes true when the closing FF-FF-FF learn message or onMinimumReceived arrives. Case 1 of
     * setTstatOperation clears it and then waits for it.
     */
    private boolean configReceived = false;
    private boolean autoRead = false;
    /**
     * Acknowledgement bookkeeping of the sendConfiguration worker. sentCount counts base telegrams
     * sent, ackCount grows in markCompleted, progressCount counts list entries sent, and doneCount
     * grows in toggleMarked. The worker compares the pairs to decide whether the transfer
     * finished.
     */
    private int ackCount = 0;
    private int sentCount = 0;
    private int progressCount = 0;
    private int doneCount = 0;
    /**
     * Display name; getDescription falls back to the decimal ID when it is null, the text null, or
     * empty.
     */
    @Element(name = "Description", required = false)
    private String shortDesc;
    /**
     * Static addressing. It is sent in the base configuration only when DHCP is off or mesh is on;
     * updateFromMessage overwrites all three arrays from the device.
     */
    @Element(name = "IP_Address")
    private int[] ipAddress = {192, 168, 168, 168};
    @Element(name = "SubnetMask")
    private int[] subnetMask = {255, 255, 255, 0};
    @Element(name = "Gateway")
    private int[] gateway = {192, 168, 168, 1};
    /**
     * Sent as at most 20 ASCII bytes framed by 0x03 and 0x02 in the base configuration, and read
     * back in the same framing by updateFromMessage.
     */
    @Element(name = "Hostname")
    private String hostName = language.getProperty("MES_EBOX.hostname");
    /**
     * Sent as a 24-bit big-endian value, and the port as 16 bits. With the defaults the bytes are
     * 0, 0, 123 and then 0xBA, 0xC0, because 47808 = 0xBAC0.
     */
    @Element(name = "BACnet_ID")
    private int bacnet_id = 123;
    @Element(name = "BACnet_Port")
    private int bacnet_port = 47808;
    @Element(name = "XML_File_Type")
    private int xmlFileType = 0;
    /**
     * Bit 0 of the settings byte. When true and mesh is off, the address bytes of the base
     * configuration are zero, and copyFrom leaves the local addresses alone.
     */
    @Element(name = "DHCP")
    private boolean dhcp = true;
    /**
     * Sent in a separate telegram only when encryption is above 0 and configChanged is set.
     * setSsid and setPassword raise that flag only when the value really changes.
     */
    @Element(name = "SSID", required = false)
    private String ssid = "";
    @Element(name = "Password", required = false)
    private String password = "";
    /**
     * Two-bit value held in bits 1 and 2 of the settings byte: 1 sets bit 1, 2 sets bit 2, 3 sets
     * both, and 0 sets neither.
     */
    @Element(name = "Encryption")
    private int encryption = 0;
    /**
     * Marks that SSID, password or encryption differ from an earlier value; it gates the SSID
     * telegram in sendConfiguration.
     */
    private boolean configChanged = false;
    /**
     * Three key values copied from AppSettings. The SensorView accessors for sensor type, channel
     * and recept operation read and write them here. setOrgByte spreads them over its telegram,
     * and sendConfiguration puts them at bytes 49 to 51 in the order key3, key2, key1.
     */
    @Element(name = "Key1")
    private int key1 = AppSettings.key1;
    @Element(name = "Key2")
    private int key2 = AppSettings.key2;
    @Element(name = "Key3")
    private int key3 = AppSettings.key3;
    /**
     * Values 0 to 4, encoded in bits 4 to 6 of the settings byte: 1 is bits 4 and 5, 2 is bit 4, 3
     * is bit 5, and 4 is bit 6. Any other combination read back becomes 0.
     */
    @Element(name = "Update_Check")
    private int updateCheck = 0;
    /**
     * Bit 7 of the settings byte, in both directions.
     */
    @Element(name = "Update_XML")
    private boolean updateXML = true;
    int retryCount = 0;
    /**
     * Outcome code returned by getActivityState. It is 0 when sendConfiguration starts, 1 when the
     * configuration completed and the final prompt was declined, and 2 when learn mode was not
     * reached or a resend was declined.
     */
    private int configurationStatus = 0;
    @Element(name = "MAC_Address")
    private String macAddress = "n/a";
    /**
     * Update states polled by startFwUpdate and startXmlUpdate: 1 while waiting, 3 after the
     * 40-second timeout, and 0 afterwards. Other values arrive through setFwUpdateState and
     * setXmlUpdateState, and 2 counts as success.
     */
    private int fwUpdateState = 0;
    private int xmlUpdateState = 0;
    /**
     * Target ID kept between calls: changeEnoceanId stores it, and when learn mode must be entered
     * first, the replayed 0xfe command reads it back.
     */
    long newEnoceanId = 0L;
    /**
     * Base ID in text and numeric form, taken from bytes 33 to 36; "n/a" and 0 mean no
     * radio-module data. baseID_long is also the offset that maps output sensor IDs to
     * freeObjectID slots.
     */
    @Element(name = "TCM_BaseID_Hex")
    private String baseID_hex = "n/a";
    @Element(name = "TCM_BaseID_Long")
    private long baseID_long = 0L;
    /**
     * Radio-module details, filled only when the base ID is above 0. The prefix of tcmFrequency
     * also sets AirConfig.frequency in setPassThroughActive.
     */
    @Element(name = "TCM_Version")
    private String tcmVersion = "n/a";
    @Element(name = "TCM_API")
    private String tcmVersionAPI = "n/a";
    @Element(name = "TCM_Type")
    private String tcmType = "n/a";
    @Element(name = "TCM_Frequency")
    private String tcmFrequency = "n/a";
    /**
     * erp2 and erp1 come from bits 0 and 1 of byte 9 in the message constructor. erp2 is also
     * passed to addErp2Device and is persisted; erp1 is not persisted.
     */
    @Element(name = "ERP2")
    private boolean erp2 = false;
    private boolean erp1 = false;
    /**
     * Holds -1 until updateBbmd fills it; a status of 0xff clears bbmd_regSent.
     */
    private byte bbmd_status = -1;
    @Element(name = "BBMD_IP")
    private int[] bbmd_ip = new int[4];
    @Element(name = "BBMD_Port")
    private int bbmd_port = 47808;
    @Element(name = "BBMD_TTL")
    private int bbmd_ttl = 60;
    /**
     * Records the last registration request made by sendBbmdRegistration and is copied by
     * copyFrom.
     */
    private boolean bbmd_regSent = true;
    /**
     * While inBackup is true, setMarked only records the answer in idChangeResponse instead of
     * showing dialogs. idChangeResponse is -1 for no answer yet, 1 for success and 2 for failure.
     */
    private boolean inBackup = false;
    private int idChangeResponse = -1;
    /**
     * Limits the out-of-range output error dialog in addSensor to one showing per instance.
     */
    private boolean outputErrorShown = false;
    /**
     * Learned sensors of both kinds: channel 0 entries are inputs and channel 1 entries are
     * outputs, as selected by getSensorsByChannel.
     */
    @ElementList(data = true, inline = true, name = "Sensor", required = false)
    private Vector<Sensor> learnedDevices;
    /**
     * Message-server links keyed by sender ID; getMessageServerTarget and removeMessageServer act
     * on the first match.
     */
    @ElementList(data = true, inline = true, name = "MSGServer", required = false)
    private Vector<MessageServerObject> messageServerVector;
    @ElementList(data = true, inline = true, name = "RPW_Translation", required = false)
    private Vector<RpwTranslation> rpwTranslationVector;
    @ElementList(data = true, inline = true, name = "AutoLrn", required = false)
    private Vector<AutoLearnObject> autoLrnVector;
    /**
     * One slot per output object: slot i stands for ID baseID_long + i and is true while free. The
     * ID-taking constructors, replaceSensors for channel 1 and clearAllSensors set every slot to
     * true. The no-argument and description constructors leave all 128 slots false.
     */
    @Element(name = "Free_Object_IDs")
    boolean[] freeObjectID = new boolean[128];
    /**
     * Returned by getOrgByte.
     */
    private int priority = Integer.MAX_VALUE;
    /**
     * Route selector: 1 sends through DeviceMessageDispatcher.sendToErp2Device, and any other
     * value through AirConfig.sendRemote. It is set from outside by setActiveMode and reset to 0
     * by setReversedOperation(false). The end-of-configuration wait treats 2 as a failure.
     */
    private int activeMode = 0;
    /**
     * Sent as byte 6 of command 0x10. Leaving learn mode or a failed configuration wait clears it.
     */
    private boolean passThroughActive = false;
    /**
     * Time of the last received configuration data. The case 1 wait in setTstatOperation measures
     * its 3-second window from this value, so each incoming update extends it.
     */
    private long lastUpdateTime = 0;
    /**
     * Set through setLocked. It ends the setOrgByte wait, and every setReversedOperation call
     * clears it.
     */
    private boolean locked = false;
    /**
     * Set after a complete updateFromMessage and cleared by clearConfigPending; exposed through
     * isConfigPendingFlag.
     */
    private boolean configPending = false;
    /**
     * location is sent only when it differs from locationOLD, which holds the last value received
     * in updateLocation.
     */
    @Element(name = "Location", required = false)
    private String location = "unknown";
    @Element(name = "LocationOLD", required = false)
    private String locationOLD = "unknown";
    /**
     * Exposed through isLearnMode and setLearnMode.
     */
    private boolean bulkMaster = false;
    @ElementList(data = true, inline = true, name = "CustomName", required = false)
    private Vector<CustomName> customNameList;
    private boolean updateAsked = false;
    /**
     * Pause after each list telegram sent through the dispatcher in sendConfiguration.
     */
    private int sendDelayMs = 250;
    /**
     * Exposed through isSelected; setSelected(false) also clears
     * DeviceMessageDispatcher.eBoxDevice2Preset.
     */
    private boolean preset = false;
    /**
     * Mesh settings packed into one byte: bit 7 enables mesh, bit 6 the bridge, and the network
     * and ID sit in 3-bit fields at bit 0 and bit 3. The channel goes in the following byte.
     */
    @Element(name = "Mesh_Enabled", required = false)
    private boolean mesh_enabled = false;
    @Element(name = "Bridge_Enabled", required = false)
    private boolean bridge_enabled = false;
    @Element(name = "Mesh_ID", required = false)
    private int mesh_id = 0;
    @Element(name = "Mesh_Network_Type", required = false)
    private int mesh_network = 0;
    @Element(name = "Mesh_Network_Channel", required = false)
    private int mesh_channel = 0;
    /**
     * Sent in command 14 only when bridge_enabled is set; updateMeshWiredIp reads it back from
     * bytes 5 to 8.
     */
    @Element(name = "Mesh_Wired_IP", required = false)
    private int[] mesh_wired_ipAddress = new int[]{192, 168, 1, 11};

    /**
     * Builds an empty device with all lists ready. freeObjectID stays all false and enoceanID
     * stays 0 until something sets them.
     */
    public EBoxDevice2() {
        customNameList = new Vector<>();
        learnedDevices = new Vector<>();
        messageServerVector = new Vector<>();
        rpwTranslationVector = new Vector<>();
        autoLrnVector = new Vector<>();
    }

    /**
     * Builds a placeholder that carries only a description; enoceanID -1 makes setOrgByte return
     * without sending.
     */
    public EBoxDevice2(String argDesc) {
        customNameList = new Vector<>();
        learnedDevices = new Vector<>();
        messageServerVector = new Vector<>();
        rpwTranslationVector = new Vector<>();
        autoLrnVector = new Vector<>();
        enoceanID = -1;
        shortDesc = argDesc;
    }

    /**
     * Marks all 128 output slots free. IDs of 1 or less get no description, so getDescription
     * returns the ID. Larger IDs take the dispatcher's name or, without one, the decimal ID.
     */
    public EBoxDevice2(long argEnOceanID) {
        customNameList = new Vector<>();
        learnedDevices = new Vector<>();
        messageServerVector = new Vector<>();
        rpwTranslationVector = new Vector<>();
        autoLrnVector = new Vector<>();
        for (int i = 0; i < 128; i++) {
            freeObjectID[i] = true;
        }
        enoceanID = argEnOceanID;
        if (argEnOceanID > 1) {
            String deviceName;
            if ((deviceName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
                shortDesc = deviceName;
            } else {
                shortDesc = Long.toString(argEnOceanID);
            }
        }
    }

    /**
     * argVersion_IP holds the firmware version in bytes 2 to 5 and the IPv4 address in bytes 6 to
     * 9. A null array keeps the default address and the placeholder version text.
     */
    public EBoxDevice2(long argEnOceanID, byte[] argVersion_IP) {
        customNameList = new Vector<>();
        learnedDevices = new Vector<>();
        messageServerVector = new Vector<>();
        rpwTranslationVector = new Vector<>();
        autoLrnVector = new Vector<>();
        for (int i = 0; i < 128; i++) {
            freeObjectID[i] = true;
        }
        enoceanID = argEnOceanID;
        String deviceName;
        if ((deviceName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = deviceName;
        } else {
            shortDesc = Long.toString(argEnOceanID);
        }
        if (argVersion_IP != null) {
            // An array shorter than ten bytes throws at the first missing index. Values already
            // written stay, and the rest keep their defaults.
            try {
                fwVersionText = (argVersion_IP[2] & 0xff) + "." + (argVersion_IP[3] & 0xff) + "." + (argVersion_IP[4] & 0xff) + "." + (argVersion_IP[5] & 0xff);
                versionFW = (argVersion_IP[2] & 0xff) * 1000000;
                versionFW += (argVersion_IP[3] & 0xff) * 10000;
                versionFW += (argVersion_IP[4] & 0xff) * 100;
                versionFW += (argVersion_IP[5] & 0xff);
                ipAddress[0] = (argVersion_IP[6] & 0xff);
                ipAddress[1] = (argVersion_IP[7] & 0xff);
                ipAddress[2] = (argVersion_IP[8] & 0xff);
                ipAddress[3] = (argVersion_IP[9] & 0xff);
            } catch (Exception error) {

            }
        } else {
            versionFW = 0L;
            fwVersionText = language.getProperty("MES_EBOX.VersionStr");
        }
    }

    /**
     * Reads the version from the message data. A byte 5 of 0 selects a single 32-bit value from
     * bytes 5 to 8 that is already in packed decimal form. Any other byte 5 means four separate
     * version bytes at 5 to 8. The message is kept as lastMessage either way.
     */
    public EBoxDevice2(long argEnOceanID, SensorMessage argMessage) {
        customNameList = new Vector<>();
        learnedDevices = new Vector<>();
        messageServerVector = new Vector<>();
        rpwTranslationVector = new Vector<>();
        autoLrnVector = new Vector<>();
        for (int i = 0; i < 128; i++) {
            freeObjectID[i] = true;
        }
        enoceanID = argEnOceanID;
        String deviceName;
        if ((deviceName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
            shortDesc = deviceName;
        } else {
            shortDesc = Long.toString(argEnOceanID);
        }
        if (argMessage != null) {
            if (argMessage.getData()[5] == 0) {
                versionFW = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
                long dummy = versionFW;
                // The text is rebuilt from the lowest three two-digit groups. For 30512: 30512 %
                // 100 gives 12, then 305 % 100 gives 5, then 3 % 100 gives 3, so the text reads
                // 3.5.12.
                fwVersionText = dummy % 100 + "";
                fwVersionText = (dummy /= 100) % 100 + "." + fwVersionText;
                fwVersionText = (dummy /= 100) % 100 + "." + fwVersionText;
            } else {
                fwVersionText = (argMessage.getData()[5] & 0xff) + "." + (argMessage.getData()[6] & 0xff) + "." + (argMessage.getData()[7] & 0xff) + "." + (argMessage.getData()[8] & 0xff);
                // Same packing as elsewhere: bytes 2, 0, 1, 14 give 2000114.
                versionFW = (argMessage.getData()[5] & 0xff) * 1000000;
                versionFW += (argMessage.getData()[6] & 0xff) * 10000;
                versionFW += (argMessage.getData()[7] & 0xff) * 100;
                versionFW += (argMessage.getData()[8] & 0xff);
            }
            // The flags byte at index 9 is optional; shorter messages leave both ERP flags false.
            if (argMessage.getDataLength() > 9) {
                erp2 = ByteUtils.testBit(argMessage.getData()[9] & 0xff, 0);
                erp1 = ByteUtils.testBit(argMessage.getData()[9] & 0xff, 1);
            }
        } else {
            versionFW = 0L;
            fwVersionText = language.getProperty("MES_EBOX.VersionStr");
        }
        lastMessage = argMessage;
    }

    public final String ipAddressString() {
        return ipAddress[0] + "." + ipAddress[1] + "." + ipAddress[2] + "." + ipAddress[3];
    }

    public final boolean isPassThroughActive() {
        return passThroughActive;
    }

    /**
     * Switching on does two things. It copies the module frequency into AirConfig when
     * tcmFrequency starts with 868, 902 or 928, and it sets the chip ID. Other texts such as n/a
     * leave AirConfig.frequency unchanged. Both directions then issue command 0x10 (16), which
     * goes out only when activeMode is 1.
     */
    public final void setPassThroughActive(boolean passThroughActive) {
        this.passThroughActive = passThroughActive;
        if (passThroughActive) {
            if (tcmFrequency.startsWith("868")) {
                AirConfig.frequency = 868;
            } else if (tcmFrequency.startsWith("902")) {
                AirConfig.frequency = 902;
            } else if (tcmFrequency.startsWith("928")) {
                AirConfig.frequency = 928;
            }

            AirConfig.setChipID(enoceanID);
        }
        setTstatOperation(16);
    }

    public final byte getBbmdStatus() {
        return bbmd_status;
    }

    /**
     * Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException. The same
     * holds for the other part getters and setters.
     */
    public final int getBbmdIp(int argIndex) {
        return bbmd_ip[argIndex];
    }

    public final void setBbmdIp(int argIndex, int bbmd_ip) {
        this.bbmd_ip[argIndex] = bbmd_ip;
    }

    public final int getBbmdPort() {
        return bbmd_port;
    }

    public final void setBbmdPort(int bbmd_port) {
        this.bbmd_port = bbmd_port;
    }

    public final int getBbmdTtl() {
        return bbmd_ttl;
    }

    public final void setBbmdTtl(int bbmd_ttl) {
        this.bbmd_ttl = bbmd_ttl;
    }

    public final String getBaseIdHex() {
        return baseID_hex;
    }

    public final long getBaseIdLong() {
        return baseID_long;
    }

    public final String getTcmVersion() {
        return tcmVersion;
    }

    public final String getTcmVersionApi() {
        return tcmVersionAPI;
    }

    public final String getTcmType() {
        return tcmType;
    }

    public final String getTcmFrequency() {
        return tcmFrequency;
    }

    /**
     * The fallback to the decimal ID covers null, the literal text null and the empty string.
     */
    @Override
    public final String getDescription() {
        if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
            return enoceanID + "";
        } else {
            return shortDesc;
        }
    }

    @Override
    public final String getLocation() {
        return location;
    }

    @Override
    public final void setDescription(String argShortDesc) {
        shortDesc = argShortDesc;
    }

    @Override
    public final void setLocation(String argLocation) {
        this.location = argLocation;
    }

    @Override
    public final long getEnoceanID() {
        return enoceanID;
    }

    /**
     * Hex form of the ID, also used for the XML file name in sendConfiguration.
     */
    @Override
    public final String getIdString() {
        return ByteUtils.longToHex(enoceanID, false);
    }

    /**
     * The SensorView learn-state accessors map onto lrnActive here.
     */
    @Override
    public final boolean isReversedOperation() {
        return lrnActive;
    }

    /**
     * Called when the learn state changes. Leaving learn mode resets pass-through and activeMode
     * to 0, removes the device from the dispatcher and refreshes the page, so a later setOrgByte
     * registers the device again. locked is cleared in both directions.
     */
    @Override
    public final void setReversedOperation(boolean argActive) {
        this.lrnActive = argActive;
        if (!argActive) {
            passThroughActive = false;
            activeMode = 0;
            DeviceMessageDispatcher.removeErp2Device(enoceanID);
            AirConfig.refreshPage();
        }
        locked = false;
    }

    @Override
    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean arglocked) {
        locked = arglocked;
    }

    /**
     * The repeated flag maps onto wrongCode.
     */
    @Override
    public final boolean isRepeated() {
        return wrongCode;
    }

    @Override
    public final void setRepeated(boolean argWrongCode) {
        wrongCode = argWrongCode;
    }

    @Override
    public final SensorMessage getMessage() {
        return lastMessage;
    }

    public final long getVersion() {
        return versionFW;
    }

    public final void setVersion(long version) {
        this.versionFW = version;
    }

    public final void setErp2() {
        this.erp2 = true;
    }

    public final void setFwVersionText(String version) {
        this.fwVersionText = version;
    }

    /**
     * Reports configReceived, the flag the case 1 wait watches.
     */
    @Override
    public final boolean isLrnPressed() {
        return configReceived;
    }

    /**
     * Sensor type, channel and recept operation map onto key1, key2 and key3.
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

    /**
     * Object.clone copies fields shallowly, so the clone shares the address arrays, freeObjectID
     * and all vectors with this instance. The class implements Cloneable, so the catch is not
     * reached and the clone is returned.
     */
    private EBoxDevice2 cloneDevice() {
        EBoxDevice2 theClone = null;

        try {
            theClone = (EBoxDevice2) super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return theClone;
    }

    /**
     * Brings the device into learn mode, then replays the command given by argCallerID: -1 replays
     * nothing, 255 runs sendConfiguration(true), and any other value calls setTstatOperation with
     * it. The request goes out at once. A SwingWorker then waits up to 10 seconds for lrnActive,
     * wrongCode or locked, and sets configurationStatus to 2 when learn mode did not come.
     */
    @Override
    public final void setOrgByte(int argCallerID) {
        if (enoceanID == -1)
            return;

        // register the device and wait briefly until its mode is known
        if (activeMode != 1) {
            // Registration with the dispatcher is what later leads to setActiveMode. The loop
            // below allows about 200 ms (20 × 10 ms) for that, and continues through sendRemote if
            // activeMode is still 0.
            DeviceMessageDispatcher.addErp2Device(enoceanID, ipAddressString(), false, erp2);

            int count = 0;
            while (activeMode == 0 && count < 20) {
                try {
                    Thread.sleep(10);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared so that a rejection left over from an earlier attempt does not end the new wait
        // at once.
        wrongCode = false;

        byte[] configCodeArray;
        // Sixteen bytes: the four-byte prefix shared by every telegram in this class, command 0 at
        // byte 4, a zero at byte 5, and ten bytes of key material at 6 to 15.
        byte[] telegram = new byte[16];
        telegram[0] = 2;
        telegram[1] = 57;
        telegram[2] = 00;
        telegram[3] = 41;
        telegram[4] = 00;
        telegram[5] = 0;
        // With all three keys at 0 the ten bytes are random. Otherwise shiftBitsToBytes splits
        // each key into two bytes, and random filler goes at bytes 8, 11, 12 and 15.
        if (key1 == 0 && key2 == 0 && key3 == 0) {
            for (int i = 0; i < 10; i++) {
                telegram[i + 6] = (byte) ByteUtils.randomInt(0xff);
            }
        } else {
            configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
            telegram[6] = configCodeArray[0];
            telegram[7] = configCodeArray[1];
            telegram[8] = (byte) ByteUtils.randomInt(0xff);

            configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
            telegram[9] = configCodeArray[0];
            telegram[10] = configCodeArray[1];
            telegram[11] = (byte) ByteUtils.randomInt(0xff);
            telegram[12] = (byte) ByteUtils.randomInt(0xff);

            configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
            telegram[13] = configCodeArray[0];
            telegram[14] = configCodeArray[1];
            telegram[15] = (byte) ByteUtils.randomInt(0xff);
        }

        if (activeMode == 1) {
            DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
        } else {
            AirConfig.sendRemote(enoceanID, telegram);
        }

        // Copied into a final local so the anonymous worker can read it.
        final int callerID = argCallerID;
        SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {
                long starttime = System.currentTimeMillis();
                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SetLRNMode.Text2"));
                firePropertyChange("indeterminate", null, true);
                // Polled every 500 ms. The wait ends on success (lrnActive), rejection
                // (wrongCode), locked, or after 10 seconds.
                while (!lrnActive && !wrongCode && !locked && starttime + 10000 > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Only a confirmed learn mode replays the command. Because lrnActive is now true,
                // the replayed call sends directly instead of coming back here.
                if (lrnActive) {
                    switch (callerID) {
                        case (-1):
                            break;
                        case (255):
                            sendConfiguration(true);
                            break;
                        default:
                            setTstatOperation(callerID);
                            break;
                    }
                } else {
                    configurationStatus = 2;
                }

                return null;
            }
        };

        // Parented to the first window from Window.getWindows(); the worker's property changes
        // carry the texts shown.
        ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.SetLRNMode.Title"), task, false);
        dialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void setMessage(SensorMessage argMessage) {
        this.lastMessage = argMessage;
    }

    /**
     * Decodes the full settings message into fields. Layout by index: 5 to 8 IP, 9 to 12 mask, 13
     * to 16 gateway, 17 to 22 MAC, 23 settings bits, 24 to 26 BACnet ID, 27 to 28 BACnet port, 29
     * XML file type, 30 to 31 mesh, 33 to 36 base ID, 37 to 46 radio-module data, 47 to 68
     * hostname, 69 to 72 XML version. A message that is too short throws; fields written before
     * that keep their new values, and an error dialog appears.
     */
    public final void updateFromMessage(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        lastMessage = argMessage;
        try {
            ipAddress[0] = (argMessage.getData()[5] & 0xff);
            ipAddress[1] = (argMessage.getData()[6] & 0xff);
            ipAddress[2] = (argMessage.getData()[7] & 0xff);
            ipAddress[3] = (argMessage.getData()[8] & 0xff);
            subnetMask[0] = (argMessage.getData()[9] & 0xff);
            subnetMask[1] = (argMessage.getData()[10] & 0xff);
            subnetMask[2] = (argMessage.getData()[11] & 0xff);
            subnetMask[3] = (argMessage.getData()[12] & 0xff);
            gateway[0] = (argMessage.getData()[13] & 0xff);
            gateway[1] = (argMessage.getData()[14] & 0xff);
            gateway[2] = (argMessage.getData()[15] & 0xff);
            gateway[3] = (argMessage.getData()[16] & 0xff);

            // Each MAC byte becomes two hex digits, joined by dashes and upper-cased at the end;
            // bytes 10 and 255 become 0A-FF.
            StringBuilder sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[17] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress = sb.toString();
            macAddress += "-";
            sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[18] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress += sb.toString();
            macAddress += "-";
            sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[19] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress += sb.toString();
            macAddress += "-";
            sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[20] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress += sb.toString();
            macAddress += "-";
            sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[21] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress += sb.toString();
            macAddress += "-";
            sb = new StringBuilder();
            sb.append(Integer.toHexString(argMessage.getData()[22] & 0xff));
            if (sb.length() < 2) {
                sb.insert(0, '0'); // pad with leading zero if needed
            }
            macAddress += sb.toString();
            macAddress = macAddress.toUpperCase();

            // Bit 0 is DHCP, bits 1 and 2 encryption, bits 4 to 6 update check and bit 7 XML
            // update, the same layout sendConfiguration builds.
            int settingsBlock = argMessage.getData()[23] & 0xff;
            dhcp = ByteUtils.testBit(settingsBlock, 0);

            boolean encryptB1 = ByteUtils.testBit(settingsBlock, 1);
            boolean encryptB2 = ByteUtils.testBit(settingsBlock, 2);
            if (!encryptB1 && !encryptB2) {
                encryption = 0;
            } else if (encryptB1 && !encryptB2) {
                encryption = 1;
            } else if (!encryptB1 && encryptB2) {
                encryption = 2;
            } else if (encryptB1 && encryptB2) {
                encryption = 3;
            }

            boolean checkB1 = ByteUtils.testBit(settingsBlock, 4);
            boolean checkB2 = ByteUtils.testBit(settingsBlock, 5);
            boolean checkB3 = ByteUtils.testBit(settingsBlock, 6);
            updateXML = ByteUtils.testBit(settingsBlock, 7);
            // Combinations map as follows: bits 4 and 5 give 1, bit 4 alone gives 2, bit 5 alone
            // gives 3, and bit 6 alone gives 4. Anything else, including all bits clear, gives 0.
            if (checkB1 && checkB2 && !checkB3) {
                updateCheck = 1;
            } else if (checkB1 && !checkB2 && !checkB3) {
                updateCheck = 2;
            } else if (!checkB1 && checkB2 && !checkB3) {
                updateCheck = 3;
            } else if (!checkB1 && !checkB2 && checkB3) {
                updateCheck = 4;
            } else {
                updateCheck = 0;
            }

            // Offsets count bits: 192 / 8 is byte 24, read for 24 bits, and 216 / 8 is byte 27,
            // read for 16 bits.
            bacnet_id = 0;
            bacnet_port = 0;
            bacnet_id = ByteUtils.extractIntBits(argMessage.getData(), 192, 24);
            bacnet_port = ByteUtils.extractIntBits(argMessage.getData(), 216, 16);

            xmlFileType = argMessage.getData()[29] & 0xff;

            // Byte 30: bit 7 enables mesh and bit 6 the bridge, and two 3-bit fields give the
            // network (from bit 0) and the ID (from bit 3); the channel sits in byte 31. Without
            // bit 7, every mesh field is reset.
            int mesh = argMessage.getData()[30] & 0xff;
            if (ByteUtils.testBit(mesh, 7)) {
                System.out.println("MESH enabled");
                mesh_enabled = true;
                bridge_enabled = ByteUtils.testBit(mesh, 6);
                mesh_network = ByteUtils.readBits(mesh, 3, 0);
                mesh_id = ByteUtils.readBits(mesh, 3, 3);
                mesh_channel = argMessage.getData()[31] & 0xff;

                System.out.println("Bridged enabled: " + bridge_enabled);
                System.out.println("Mesh network   : " + mesh_network);
                System.out.println("Mesh channel   : " + mesh_channel);
                System.out.println("Mesh ID        : " + mesh_id);
            } else {
                mesh_enabled = false;
                bridge_enabled = false;
                mesh_id = 0;
                mesh_network = 0;
                mesh_channel = 0;
            }

            // Bits 264 to 295 are bytes 33 to 36, the same bytes formatted into baseID_hex below.
            // A base ID of 0 marks missing module data and resets the text fields to n/a.
            baseID_long = ByteUtils.extractLongBits(argMessage.getData(), 264, 32);
            if (baseID_long > 0) {
                StringBuilder idPart1;
                (idPart1 = new StringBuilder()).append(Integer.toHexString(argMessage.getData()[33] & 0xff));
                baseID_hex = "";
                if (idPart1.length() < 2) {
                    idPart1.insert(0, '0');
                }
                baseID_hex += idPart1.toString();
                StringBuilder idPart2;
                (idPart2 = new StringBuilder()).append(Integer.toHexString(argMessage.getData()[34] & 0xff));
                if (idPart2.length() < 2) {
                    idPart2.insert(0, '0');
                }
                baseID_hex += idPart2.toString();
                StringBuilder idPart3;
                (idPart3 = new StringBuilder()).append(Integer.toHexString(argMessage.getData()[35] & 0xff));
                if (idPart3.length() < 2) {
                    idPart3.insert(0, '0');
                }
                baseID_hex += idPart3.toString();
                StringBuilder idPart4;
                (idPart4 = new StringBuilder()).append(Integer.toHexString(argMessage.getData()[36] & 0xff));
                if (idPart4.length() < 2) {
                    idPart4.insert(0, '0');
                }
                baseID_hex += idPart4.toString();
                baseID_hex = baseID_hex.toUpperCase();
                tcmVersion = "";
                tcmVersion += Integer.toString(argMessage.getData()[37] & 0xff);
                tcmVersion += ".";
                tcmVersion += Integer.toString(argMessage.getData()[38] & 0xff);
                tcmVersion += ".";
                tcmVersion += Integer.toString(argMessage.getData()[39] & 0xff);
                tcmVersion += ".";
                tcmVersion += Integer.toString(argMessage.getData()[40] & 0xff);

                tcmVersionAPI = "";
                tcmVersionAPI += Integer.toString(argMessage.getData()[41] & 0xff);
                tcmVersionAPI += ".";
                tcmVersionAPI += Integer.toString(argMessage.getData()[42] & 0xff);
                tcmVersionAPI += ".";
                tcmVersionAPI += Integer.toString(argMessage.getData()[43] & 0xff);
                tcmVersionAPI += ".";
                tcmVersionAPI += Integer.toString(argMessage.getData()[44] & 0xff);

                // Codes 0x08, 0x03, 0x04 and 0x09 map to the texts shown. Any other code becomes
                // unknown, which setPassThroughActive ignores.
                int freq = argMessage.getData()[45] & 0xff;
                switch (freq) {
                    case 0x08:
                        tcmFrequency = "868MHz";
                        break;
                    case 0x03:
                        tcmFrequency = "315MHz";
                        break;
                    case 0x04:
                        tcmFrequency = "928MHz";
                        break;
                    case 0x09:
                        tcmFrequency = "902MHz";
                        break;
                    default:
                        tcmFrequency = "unknown";
                }

                // Module type codes 0 to 3 map to fixed names; others give unknown.
                int TCMTypeVal = argMessage.getData()[46] & 0xff;
                switch (TCMTypeVal) {
                    case 0:
                        tcmType = "TCM300";
                        break;
                    case 1:
                        tcmType = "TCM320";
                        break;
                    case 2:
                        tcmType = "STM300";
                        break;
                    case 3:
                        tcmType = "TCM410";
                        break;
                    default:
                        tcmType = "unknown";
                }

            } else {
                baseID_hex = "n/a";
                tcmVersion = "n/a";
                tcmVersionAPI = "n/a";
                tcmType = "n/a";
                tcmFrequency = "n/a";
            }

			/* Read encoded hostname; each character is put in front of the ones read before */
            hostName = "";
            // The hostname is read only if byte 47 is 0x03. Up to 21 bytes from index 48 are read,
            // stopping at 0x02 and skipping zeros; bytes a, b, c followed by 0x02 give hostName
            // cba.
            if ((argMessage.getData()[47] & 0xff) == 0x03) {
                for (int i = 48; i < 69; i++) {
                    if (argMessage.getData()[i] == 0x02) {
                        break;
                    }
                    if (argMessage.getData()[i] != 0) {
                        hostName = new String(new byte[]{argMessage.getData()[i]}, "US-ASCII") + hostName;
                    }
                }
            }

            xmlVersionText = (argMessage.getData()[69] & 0xff) + "." + (argMessage.getData()[70] & 0xff) + "." + (argMessage.getData()[71] & 0xff) + "." + (argMessage.getData()[72] & 0xff);
            versionXML = 0;
            versionXML += (argMessage.getData()[69] & 0xff) * 1000000;
            versionXML += (argMessage.getData()[70] & 0xff) * 10000;
            versionXML += (argMessage.getData()[71] & 0xff) * 100;
            versionXML += (argMessage.getData()[72] & 0xff);


            if (visible) {
                AirConfig.refreshPage();
            }

            // Set only after the whole message decoded without an exception.
            configPending = true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.InvalidConfigData.Text"), language.getProperty("MES_EBOX.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Byte 5 is the SSID length, and the SSID follows from byte 6; a length beyond the data throws
     * and shows the error dialog. The password is not part of this message, and the field is set
     * to the literal nochange.
     */
    public final void updateSsid(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        try {
            byte[] byteMessage;
            byteMessage = new byte[argMessage.getData()[5] & 0xff];
            for (int i = 0; i < byteMessage.length; i++) {
                byteMessage[i] = argMessage.getData()[i + 6];
            }
            ssid = new String(byteMessage, "US-ASCII");
            password = "nochange";
            if (visible) {
                AirConfig.refreshPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.InvalidConfigData.Text"), language.getProperty("MES_EBOX.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebuilds customNameList from a Java-serialized Vector starting at byte 6, the same framing
     * sendConfiguration uses when it sends the list. The list is emptied first, so a failed read
     * leaves it empty.
     */
    public final void updateCustomNames(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        customNameList = new Vector<>();

        byte[] request = new byte[argMessage.getData().length - 6];
        for (int i = 0; i < argMessage.getData().length - 6; i++) {
            request[i] = argMessage.getData()[i + 6];
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(request);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Class resolution accepts only Vector, Object arrays, CustomName, String,
                    // Number, Integer and Long. Any other class name throws InvalidClassException,
                    // which the outer catch prints, leaving the emptied list.
                    if (!name.equals("java.util.Vector") && !name.equals("[Ljava.lang.Object;") && !name.equals(CustomName.class.getName())
                            && !name.equals("java.lang.String") && !name.equals("java.lang.Number") && !name.equals("java.lang.Integer") && !name.equals("java.lang.Long")) {
                        throw new InvalidClassException(name, "class not allowed");
                    }
                    return super.resolveClass(desc);
                }
            };
            Object o = in.readObject();
            if (o != null) {
                // A top-level object that is not a Vector, such as a bare Object array, throws
                // ClassCastException here, and the catch prints it.
                customNameList = (Vector<CustomName>) o;
            }

            // Each name is pushed to the dispatcher with its ID parsed as hex, so 00000100 becomes
            // 256. An ID that is not hex throws NumberFormatException, and the names after it are
            // not pushed.
            for (int i = 0; i < customNameList.size(); i++) {
                DeviceMessageDispatcher.setDeviceShortName(Long.parseLong(customNameList.get(i).getEnoceanID(), 16), customNameList.get(i).getSensorName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds location from byte 6 to the end, dropping every byte below a space. Java bytes are
     * signed, so bytes 0x80 and above are dropped as well.
     */
    public final void updateLocation(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        try {
            location = "";
            for (int i = 6; i < argMessage.getData().length; i++) {
                if (argMessage.getData()[i] >= ' ') {
                    location += new String(new byte[]{argMessage.getData()[i]}, "US-ASCII");
                }
            }
            // locationOLD follows, so that sendConfiguration does not send an unchanged location
            // back.
            this.locationOLD = this.location;
            if (visible) {
                AirConfig.refreshPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.InvalidConfigData.Text"), language.getProperty("MES_EBOX.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Bytes 5 to 8 hold the wired IP that is sent when the bridge is on.
     */
    public final void updateMeshWiredIp(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        try {
            mesh_wired_ipAddress[0] = (argMessage.getData()[5] & 0xff);
            mesh_wired_ipAddress[1] = (argMessage.getData()[6] & 0xff);
            mesh_wired_ipAddress[2] = (argMessage.getData()[7] & 0xff);
            mesh_wired_ipAddress[3] = (argMessage.getData()[8] & 0xff);
            if (visible) {
                AirConfig.refreshPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.InvalidConfigData.Text"), language.getProperty("MES_EBOX.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Layout: byte 5 status, 6 to 9 IP, then port and TTL at bits 80 and 96 (bytes 10 to 11 and 12
     * to 13), the same positions sendBbmdRegistration writes.
     */
    public final void updateBbmd(SensorMessage argMessage) {
        lastUpdateTime = System.currentTimeMillis();
        try {
            bbmd_status = argMessage.getData()[5];
            bbmd_ip[0] = (argMessage.getData()[6] & 0xff);
            bbmd_ip[1] = (argMessage.getData()[7] & 0xff);
            bbmd_ip[2] = (argMessage.getData()[8] & 0xff);
            bbmd_ip[3] = (argMessage.getData()[9] & 0xff);

            bbmd_port = ByteUtils.extractIntBits(argMessage.getData(), 80, 16);
            bbmd_ttl = ByteUtils.extractIntBits(argMessage.getData(), 96, 16);

            // Status 0xff clears bbmd_regSent; other statuses leave it as it was.
            if (bbmd_status == (byte) 0xff) {
                bbmd_regSent = false;
            }

            if (visible) {
                AirConfig.refreshPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.InvalidConfigData.Text"), language.getProperty("MES_EBOX.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Fourteen bytes with command 8. Byte 5 is 1 to register or 0 to deregister, followed by the
     * IP, then the port and TTL as two-byte values from shortToBytes. bbmd_regSent records the
     * request before anything is sent.
     */
    public final void sendBbmdRegistration(boolean argRegister) {
        bbmd_regSent = argRegister;

        byte[] telegram = new byte[14];
        byte[] tmp_port;
        byte[] tmp_ttl;

        telegram[0] = 2;
        telegram[1] = 57;
        telegram[2] = 00;
        telegram[3] = 41;
        telegram[4] = 8;

        if (argRegister) {
            telegram[5] = 1;
        } else {
            telegram[5] = 0;
        }

        telegram[6] = (byte) bbmd_ip[0];
        telegram[7] = (byte) bbmd_ip[1];
        telegram[8] = (byte) bbmd_ip[2];
        telegram[9] = (byte) bbmd_ip[3];

        tmp_port = ByteUtils.shortToBytes(bbmd_port);
        tmp_ttl = ByteUtils.shortToBytes(bbmd_ttl);
        telegram[10] = tmp_port[0];
        telegram[11] = tmp_port[1];
        telegram[12] = tmp_ttl[0];
        telegram[13] = tmp_ttl[1];

        if (activeMode == 1) {
            DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
        } else {
            AirConfig.sendRemote(enoceanID, telegram);
        }
    }

    /**
     * Dispatches one command code. Byte 4 of the 7-byte telegram is 0xFF, byte 5 the command and
     * byte 6 its parameter. Most cases send only while lrnActive is true. Otherwise they hand the
     * same code to setOrgByte, which comes back here once learn mode starts.
     */
    @Override
    public final void setTstatOperation(int argMessageType) {
        // In BACnet mode the identification request becomes a BACnet device discovery, and no
        // telegram is sent.
        if (AirConfig.isBacnetMode() && argMessageType == 255) {
            BACnetManager.discoverDevices(AirConfig.getBacnetDevice());
            return;
        }

        byte[] telegram = new byte[7];
        telegram[0] = 2;
        telegram[1] = 57;
        telegram[2] = 00;
        telegram[3] = 41;
        telegram[4] = (byte) 0xFF;

        switch (argMessageType) {
            case (0x00):
                // Ends learn mode. Without learn mode this is allowed only for the -1 placeholder.
                // The worker waits up to 10 seconds for setReversedOperation(false) to clear
                // lrnActive and shows an error if it stays set.
                if (lrnActive || enoceanID == -1) {
                    telegram[5] = 0;
                    telegram[6] = 0;
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SwingWorker<Void, Integer> endTask = new SwingWorker<Void, Integer>() {
                        @Override
                        protected Void doInBackground() throws Exception {
                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.EndLrn.Text"));
                            firePropertyChange("indeterminate", null, true);
                            long starttime = System.currentTimeMillis();
                            while (lrnActive && starttime + 10000 > System.currentTimeMillis()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (lrnActive) {
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.EndError.Text"), language.getProperty("MES_EBOX.EndError.Title"), JOptionPane.ERROR_MESSAGE);
                            }

                            return null;
                        }
                    };

                    ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.EndLrn.Title"), endTask, false);
                    dialog.setImage(SensorIcons.getOemSoftwareIcon());
                    endTask.execute();
                }
                break;
            case (0x01):
                // Requests the configuration. configReceived is cleared first, so only a new
                // FF-FF-FF message or onMinimumReceived ends the wait.
                configReceived = false;
                telegram[5] = 1;
                telegram[6] = 0;
                if (lrnActive) {
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<Void, Integer>() {
                        @Override
                        protected Void doInBackground() throws Exception {
                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.ReqConfigData.Text"));
                            firePropertyChange("indeterminate", null, true);

                            // The window is measured from lastUpdateTime, which each incoming
                            // update refreshes. The wait therefore lasts 3 seconds after the last
                            // data received, not 3 seconds in total.
                            lastUpdateTime = System.currentTimeMillis();

                            while (!configReceived && lastUpdateTime + 3000 > System.currentTimeMillis()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!configReceived) {
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.NoConfigData.Text"), language.getProperty("MES_EBOX.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
                            }

                            return null;
                        }
                    };

                    ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.ReqConfigData.Title"), reqConfigTask, false);
                    dialog.setImage(SensorIcons.getOemSoftwareIcon());
                    reqConfigTask.execute();
                } else {
                    // Not in learn mode: learn mode is entered first, and command 1 is replayed
                    // afterwards.
                    setOrgByte(1);
                }
                break;
            case (0x02):
                // Commands 2, 3, 9 and 0x29 follow one pattern: in learn mode the telegram is sent
                // and SensorListPane.deleteSelected follows. For 2 and 9 in dispatcher mode the
                // device is also removed from the dispatcher. Outside learn mode they go through
                // setOrgByte unless wrongCode is set.
                telegram[5] = 2;
                telegram[6] = 0;
                if (lrnActive) {
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                        DeviceMessageDispatcher.removeErp2Device(enoceanID);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SensorListPane.deleteSelected();
                } else {
                    if (!wrongCode) {
                        setOrgByte(2);
                    }
                }
                break;
            case (0x03):
                telegram[5] = 3;
                telegram[6] = 0;
                if (lrnActive) {
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SensorListPane.deleteSelected();
                } else {
                    if (!wrongCode) {
                        setOrgByte(3);
                    }
                }
                break;
            case (0xff):
                // lrnParam selects among four identification requests; a value outside 0 to 3
                // sends nothing.
                switch (lrnParam) {
                    case 0:
                        RemoteIdentification.requestIdentification((byte) 57, (byte) 41);
                        break;
                    case 1:
                        RemoteIdentification.requestIdentificationSweep((byte) 57, (byte) 41);
                        break;
                    case 2:
                        RemoteIdentification.requestIdentificationRssi((byte) 57, (byte) 41);
                        break;
                    case 3:
                        RemoteIdentification.requestIdentificationMinutes((byte) 57, (byte) 41);
                        break;
                }
                break;
            case (0x09):
                telegram[5] = 9;
                telegram[6] = 0;
                if (lrnActive) {
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                        DeviceMessageDispatcher.removeErp2Device(enoceanID);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SensorListPane.deleteSelected();
                } else {
                    if (!wrongCode) {
                        setOrgByte(9);
                    }
                }
                break;
            case (0x10):
                // Works only in dispatcher mode: byte 6 is 1 while pass-through is on and 0
                // otherwise. In other modes nothing happens.
                if (activeMode == 1) {
                    telegram[5] = 0x10;
                    if (passThroughActive) {
                        telegram[6] = 1;
                    } else {
                        telegram[6] = 0;
                    }
                    if (lrnActive) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        if (!wrongCode) {
                            setOrgByte(16);
                        }
                    }
                }
                break;
            case (0x29):
                telegram[5] = 0x29;
                // The parameter byte carries lrnParam.
                telegram[6] = (byte) lrnParam;
                if (lrnActive) {
                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SensorListPane.deleteSelected();
                } else {
                    if (!wrongCode) {
                        setOrgByte(0x29);
                    }
                }
                break;
            // Identification with a duration: lrnParam goes out in byte 6, and the worker then
            // waits that many seconds, so 5 gives about 5 seconds in 500 ms steps.
            case (0xaa):
                telegram[5] = (byte) 0xaa;
                telegram[6] = (byte) lrnParam;

                if (!lrnActive) {
                    setOrgByte(0xaa);
                } else {
                    final int finalInt = lrnParam;

                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                    }

                    SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
                        @Override
                        protected Void doInBackground() throws Exception {
                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.IdentDevice.Text"));
                            firePropertyChange("indeterminate", null, true);
                            long starttime = System.currentTimeMillis();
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

                    ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.IdentDevice.Title"), identTask, false);
                    dialog.setImage(SensorIcons.getOemSoftwareIcon());
                    identTask.execute();
                }
                break;
            case (0xfe):
                // Replay path of changeEnoceanId, using the ID stored in newEnoceanId.
                changeEnoceanId(0, newEnoceanId, false);
                break;
            case (0xfa):
                telegram[5] = (byte) 0xfa;
                telegram[6] = 0;

                // Sent only outside dispatcher mode, and without any learn-mode check.
                if (activeMode != 1) {
                    AirConfig.sendRemote(enoceanID, telegram);
                }
                break;
        }
    }

    /**
     * Copies settings from another instance of this class; any other SensorView throws
     * ClassCastException at the cast. A differing known version triggers a question first, and
     * answering no leaves this device unchanged. Address arrays are cloned, while the lists are
     * merged or shared depending on the flags.
     */
    @Override
    public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
        EBoxDevice2 argEbox = (EBoxDevice2) argSmartDevice;

        if (argEbox.versionFW != 0L && versionFW != argEbox.versionFW) {
            if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                return;
            }
        }

        versionFW = argEbox.versionFW;

        dhcp = argEbox.dhcp;
        // Static addresses are copied only when the source uses static addressing.
        if (!dhcp) {
            ipAddress = argEbox.ipAddress.clone();
            subnetMask = argEbox.subnetMask.clone();
            gateway = argEbox.gateway.clone();
        }
        hostName = argEbox.hostName;

        bacnet_id = argEbox.bacnet_id;
        bacnet_port = argEbox.bacnet_port;
        updateCheck = argEbox.updateCheck;
        updateXML = argEbox.updateXML;
        xmlFileType = argEbox.xmlFileType;

        key1 = argEbox.key1;
        key2 = argEbox.key2;
        key3 = argEbox.key3;

        bbmd_status = argEbox.bbmd_status;
        bbmd_ip = argEbox.bbmd_ip.clone();
        bbmd_port = argEbox.bbmd_port;
        bbmd_ttl = argEbox.bbmd_ttl;
        bbmd_regSent = argEbox.bbmd_regSent;

        // configChanged is raised before the copy when SSID, password or encryption differ, so the
        // next sendConfiguration sends the SSID telegram.
        if (!Objects.equals(argEbox.ssid, ssid) || !Objects.equals(argEbox.password, password) || argEbox.encryption != encryption) {
            configChanged = true;
        }
        ssid = argEbox.ssid;
        password = argEbox.password;
        encryption = argEbox.encryption;

        mesh_enabled = argEbox.mesh_enabled;
        bridge_enabled = argEbox.bridge_enabled;
        mesh_id = argEbox.mesh_id;
        mesh_network = argEbox.mesh_network;
        mesh_channel = argEbox.mesh_channel;

        mesh_wired_ipAddress = argEbox.mesh_wired_ipAddress.clone();

        if (argCopySensors) {
            if (argAddSensors) {
                // With argAddSensors, the source entries are appended without a duplicate check,
                // and taken slots are merged: a slot used in either device ends up false.
                for (int i = 0; i < argEbox.learnedDevices.size(); i++) {
                    learnedDevices.add(argEbox.learnedDevices.get(i));
                }
                for (int i = 0; i < argEbox.messageServerVector.size(); i++) {
                    messageServerVector.add(argEbox.messageServerVector.get(i));
                }
                for (int i = 0; i < argEbox.rpwTranslationVector.size(); i++) {
                    rpwTranslationVector.add(argEbox.rpwTranslationVector.get(i));
                }
                for (int i = 0; i < argEbox.autoLrnVector.size(); i++) {
                    autoLrnVector.add(argEbox.autoLrnVector.get(i));
                }
                for (int i = 0; i < argEbox.freeObjectID.length; i++) {
                    if (!argEbox.freeObjectID[i]) {
                        freeObjectID[i] = false;
                    }
                }
            } else {
                // Otherwise this device takes the source's Vector and array objects themselves, so
                // later changes through either instance show in both.
                learnedDevices = argEbox.learnedDevices;
                messageServerVector = argEbox.messageServerVector;
                rpwTranslationVector = argEbox.rpwTranslationVector;
                freeObjectID = argEbox.freeObjectID;
                autoLrnVector = argEbox.autoLrnVector;
            }
        }
    }

    /**
     * Sends the full configuration. Without learn mode and without argSkipSetToLRN, it first goes
     * through setOrgByte(255), which calls back with true. In learn mode a worker sends the base
     * telegram, then the optional SSID, bridge IP and location telegrams, then in dispatcher mode
     * the names and lists. A closing entry and completion prompts end the transfer.
     */
    @Override
    public final void sendConfiguration(boolean argSkipSetToLRN) {
        // A preset device is merged on a normal call. Entries equal to the preset's are removed
        // first, so adding them again in copyFrom does not duplicate them on repeated sends.
        if (DeviceMessageDispatcher.eBoxDevice2Preset != null && !argSkipSetToLRN) {
            learnedDevices.removeAll(DeviceMessageDispatcher.eBoxDevice2Preset.learnedDevices);
            messageServerVector.removeAll(DeviceMessageDispatcher.eBoxDevice2Preset.messageServerVector);
            rpwTranslationVector.removeAll(DeviceMessageDispatcher.eBoxDevice2Preset.rpwTranslationVector);
            autoLrnVector.removeAll(DeviceMessageDispatcher.eBoxDevice2Preset.autoLrnVector);
            copyFrom(DeviceMessageDispatcher.eBoxDevice2Preset, true, true);
        }

        /* store the configuration as XML file */
        if (AppSettings.projectPath != null) {
            // The XML copy is written before any telegram is sent, under projectPath/eBox2 with
            // the file name 0x followed by the hex ID.
            XmlFiles.writeToFolder(this, AppSettings.projectPath + "/eBox2", "0x" + getIdString() + ".xml");
        }
        configurationStatus = 0;

        if (!lrnActive && !argSkipSetToLRN) {
            setOrgByte(255);
        } else {
            // With argSkipSetToLRN but no learn mode, nothing is sent and the status becomes 2.
            if (!lrnActive) {
                configurationStatus = 2;
            } else {
                // The counters restart so that the completion check covers only this transfer.
                progressCount = 0;
                doneCount = 0;
                sentCount = 0;
                ackCount = 0;

                SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
                    @Override
                    protected Void doInBackground() throws Exception {
                        // Base configuration, 52 bytes with command 1: 5 to 16 addresses, 17
                        // settings bits, 18 to 20 BACnet ID, 21 to 22 port, 23 XML file type, 24
                        // to 25 mesh, 26 zero, 27 to 48 framed hostname, 49 to 51 keys.
                        byte[] cfgMSG = new byte[52];

                        cfgMSG[0] = 2;
                        cfgMSG[1] = 57;
                        cfgMSG[2] = 00;
                        cfgMSG[3] = 41;
                        cfgMSG[4] = 01;
                        // Addresses are zeroed only when DHCP is on and mesh is off; with mesh on,
                        // the static values are sent even under DHCP.
                        if (dhcp && !mesh_enabled) {
                            cfgMSG[5] = 0;
                            cfgMSG[6] = 0;
                            cfgMSG[7] = 0;
                            cfgMSG[8] = 0;
                            cfgMSG[9] = 0;
                            cfgMSG[10] = 0;
                            cfgMSG[11] = 0;
                            cfgMSG[12] = 0;
                            cfgMSG[13] = 0;
                            cfgMSG[14] = 0;
                            cfgMSG[15] = 0;
                            cfgMSG[16] = 0;
                        } else {
                            cfgMSG[5] = (byte) ipAddress[0];
                            cfgMSG[6] = (byte) ipAddress[1];
                            cfgMSG[7] = (byte) ipAddress[2];
                            cfgMSG[8] = (byte) ipAddress[3];
                            cfgMSG[9] = (byte) subnetMask[0];
                            cfgMSG[10] = (byte) subnetMask[1];
                            cfgMSG[11] = (byte) subnetMask[2];
                            cfgMSG[12] = (byte) subnetMask[3];
                            cfgMSG[13] = (byte) gateway[0];
                            cfgMSG[14] = (byte) gateway[1];
                            cfgMSG[15] = (byte) gateway[2];
                            cfgMSG[16] = (byte) gateway[3];
                        }

                        // Mirrors the decoding in updateFromMessage. DHCP on, encryption 3 and
                        // update check 1 set bits 0, 1, 2, 4 and 5, giving 0x37; with updateXML
                        // also set, the byte is 0xB7.
                        int tempInt = 0;
                        if (dhcp) {
                            tempInt = ByteUtils.setBit(tempInt, 0);
                        }
                        switch (encryption) {
                            case 3:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                tempInt = ByteUtils.setBit(tempInt, 2);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 2);
                                break;
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 1);
                                break;
                        }
                        // An updateCheck outside 0 to 4 leaves bits 4 to 6 clear, as 0 does.
                        switch (updateCheck) {
                            case 1:
                                tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                tempInt = ByteUtils.clearBit(tempInt, 6);
                                break;
                            case 2:
                                tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.clearBit(tempInt, 5);
                                tempInt = ByteUtils.clearBit(tempInt, 6);
                                break;
                            case 3:
                                tempInt = ByteUtils.clearBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                tempInt = ByteUtils.clearBit(tempInt, 6);
                                break;
                            case 4:
                                tempInt = ByteUtils.clearBit(tempInt, 4);
                                tempInt = ByteUtils.clearBit(tempInt, 5);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;
                            case 0:
                                tempInt = ByteUtils.clearBit(tempInt, 4);
                                tempInt = ByteUtils.clearBit(tempInt, 5);
                                tempInt = ByteUtils.clearBit(tempInt, 6);
                                break;
                        }
                        if (updateXML) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                        }
                        cfgMSG[17] = (byte) tempInt;

                        // Big-endian 24-bit ID and 16-bit port; each cast keeps only the low byte
                        // of its shift.
                        cfgMSG[18] = (byte) (bacnet_id >> 16);
                        cfgMSG[19] = (byte) (bacnet_id >> 8);
                        cfgMSG[20] = (byte) bacnet_id;
                        cfgMSG[21] = (byte) (bacnet_port >> 8);
                        cfgMSG[22] = (byte) bacnet_port;
                        cfgMSG[23] = (byte) xmlFileType;

                        // Mesh byte in the layout updateFromMessage reads. Fields with value 0 are
                        // not written, so their bits stay clear.
                        tempInt = 0;
                        if (mesh_enabled) {
                            tempInt = ByteUtils.setBit(tempInt, 7);
                            if (bridge_enabled) {
                                tempInt = ByteUtils.setBit(tempInt, 6);
                            }
                            if (mesh_id > 0) {
                                tempInt = ByteUtils.writeBits(tempInt, mesh_id, 3);
                            }
                            if (mesh_network > 0) {
                                tempInt = ByteUtils.writeBits(tempInt, mesh_network, 0);
                            }
                        }
                        cfgMSG[24] = (byte) tempInt;
                        cfgMSG[25] = (byte) mesh_channel;

                        cfgMSG[26] = 0x00;
                        // Hostnames longer than 20 ASCII bytes are cut to 20. A 5-byte name fills
                        // bytes 28 to 32, 0x02 goes to byte 33, and bytes 34 to 48 are zeroed. A
                        // 20-byte name puts 0x02 at byte 48 and needs no padding.
                        byte[] hostNameASCII = null;
                        int hostNameLength = 0;
                        try {
                            hostNameASCII = hostName.getBytes("US-ASCII");
                            hostNameLength = hostNameASCII.length;
                            if (hostNameLength > 20) {
                                hostNameLength = 20;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        cfgMSG[27] = 0x03;
                        for (int i = 0; i < hostNameLength; i++) {
                            cfgMSG[i + 28] = hostNameASCII[i];
                        }
                        cfgMSG[28 + hostNameLength] = 0x02;
                        for (int i = hostNameLength; i < 20; i++) {
                            cfgMSG[i + 29] = 0x00;
                        }

                        // The keys go out in reverse order: key3, key2, key1.
                        cfgMSG[49] = (byte) key3;
                        cfgMSG[50] = (byte) key2;
                        cfgMSG[51] = (byte) key1;

                        firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text1"));
                        firePropertyChange("progress", null, 1);

                        // In dispatcher mode the telegram goes out without a pause; through
                        // sendRemote, each base telegram is followed by a 4-second sleep.
                        if (activeMode == 1) {
                            DeviceMessageDispatcher.sendToErp2Device(enoceanID, cfgMSG);
                        } else {
                            AirConfig.sendRemote(enoceanID, cfgMSG);
                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        sentCount++;

                        // SSID telegram with command 2: the lengths sit in bytes 5 and 6, followed
                        // by the SSID (up to 32 bytes) and the password (up to 64). A 4-byte SSID
                        // with an 8-byte password gives 7 + 4 + 8 = 19 bytes.
                        if (encryption > 0 && configChanged) {
                            byte[] ssidASCII = null;
                            int ssidLength = 0;
                            byte[] passASCII = null;
                            int passLength = 0;

                            try {
                                ssidASCII = ssid.getBytes("US-ASCII");
                                ssidLength = ssidASCII.length;
                                if (ssidLength > 32) {
                                    ssidLength = 32;
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                passASCII = password.getBytes("US-ASCII");
                                passLength = passASCII.length;
                                if (passLength > 64)
                                    passLength = 64;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            cfgMSG = new byte[7 + ssidLength + passLength];
                            cfgMSG[0] = 2;
                            cfgMSG[1] = 57;
                            cfgMSG[2] = 00;
                            cfgMSG[3] = 41;
                            cfgMSG[4] = 02;
                            cfgMSG[5] = (byte) ssidLength;
                            cfgMSG[6] = (byte) passLength;
                            for (int i = 0; i < ssidLength; i++) {
                                cfgMSG[i + 7] = ssidASCII[i];
                            }
                            for (int i = 0; i < passLength; i++) {
                                cfgMSG[i + ssidLength + 7] = passASCII[i];
                            }

                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text1a"));
                            firePropertyChange("progress", null, 1);

                            if (activeMode == 1) {
                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, cfgMSG);
                            } else {
                                AirConfig.sendRemote(enoceanID, cfgMSG);
                                try {
                                    Thread.sleep(4000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            sentCount++;
                        }

                        // Command 14 carries the wired IP and is sent only when bridging is on.
                        if (bridge_enabled) {
                            cfgMSG = new byte[9];
                            cfgMSG[0] = 2;
                            cfgMSG[1] = 57;
                            cfgMSG[2] = 00;
                            cfgMSG[3] = 41;
                            cfgMSG[4] = 14;

                            cfgMSG[5] = (byte) mesh_wired_ipAddress[0];
                            cfgMSG[6] = (byte) mesh_wired_ipAddress[1];
                            cfgMSG[7] = (byte) mesh_wired_ipAddress[2];
                            cfgMSG[8] = (byte) mesh_wired_ipAddress[3];

                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text1c"));
                            firePropertyChange("progress", null, 1);

                            if (activeMode == 1) {
                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, cfgMSG);
                            } else {
                                AirConfig.sendRemote(enoceanID, cfgMSG);

                                try {
                                    Thread.sleep(4000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            sentCount++;
                        }

                        // Command 11 carries the location, with its length in byte 5.
                        if (!location.equals(locationOLD)) {
                            byte[] locASCII = null;
                            int locLength = 0;
                            try {
                                locASCII = location.getBytes("US-ASCII");
                                locLength = locASCII.length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            cfgMSG = new byte[6 + locLength];
                            cfgMSG[0] = 2;
                            cfgMSG[1] = 57;
                            cfgMSG[2] = 00;
                            cfgMSG[3] = 41;
                            cfgMSG[4] = 11;
                            cfgMSG[5] = (byte) locLength;

                            for (int i = 0; i < locLength; i++) {
                                cfgMSG[i + 6] = locASCII[i];
                            }

                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text1b"));
                            firePropertyChange("progress", null, 1);

                            if (activeMode == 1) {
                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, cfgMSG);
                            } else {
                                AirConfig.sendRemote(enoceanID, cfgMSG);
                                try {
                                    Thread.sleep(4000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            sentCount++;
                        }

                        // The lists are sent only in dispatcher mode; through sendRemote, only the
                        // base telegrams go out.
                        if (activeMode == 1) {
                            /* send custom names */
                            if (customNameList.size() > 0) {
                                // Drops custom names whose ID matches no learned device's
                                // getIdString(true). i advances only on a match, so after a
                                // removal the entry that moved into the same index is checked
                                // next.
                                int i = 0;
                                while (i < customNameList.size()) {
                                    boolean sensorFound = false;

                                    for (int x = 0; x < learnedDevices.size(); x++) {
                                        if (customNameList.get(i).getEnoceanID().equals(learnedDevices.get(x).getIdString(true))) {
                                            i++;
                                            sensorFound = true;
                                            break;
                                        }
                                    }

                                    if (!sensorFound) {
                                        customNameList.remove(i);
                                    }
                                }

                                // The list is Java-serialized and sent after a 6-byte header with
                                // command 12 and byte 5 = 11; updateCustomNames reads the same
                                // framing from byte 6.
                                try {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    ObjectOutput out;
                                    out = new ObjectOutputStream(bos);
                                    out.writeObject(customNameList);
                                    out.flush();
                                    byte[] myByteArray = bos.toByteArray();

                                    if (myByteArray.length > 0) {
                                        byte[] lrnMSG = new byte[myByteArray.length + 6];
                                        lrnMSG[0] = 2;
                                        lrnMSG[1] = 57;
                                        lrnMSG[2] = 00;
                                        lrnMSG[3] = 41;
                                        lrnMSG[4] = 12;
                                        lrnMSG[5] = 11;
                                        for (int byteIndex = 0; byteIndex < myByteArray.length; byteIndex++) {
                                            lrnMSG[byteIndex + 6] = myByteArray[byteIndex];
                                        }
                                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                        try {
                                            Thread.sleep(sendDelayMs);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            /* send input configuration messages */
                            Vector<Sensor> inputs = getInputSensors();
                            for (int i = 0; i < inputs.size(); i++) {
                                // Sensors store BACnet IDs multiplied by 1000, and -1 means none
                                // and becomes 0. For example, 5000 goes out as 5 in bytes 21 and
                                // 22.
                                long bacnetID = inputs.get(i).getLongValue(0);
                                if (bacnetID == -1) {
                                    bacnetID = 0;
                                } else {
                                    bacnetID /= 1000;
                                }

                                // Input entry, 24 bytes with command 3: profile at 5 to 7, sensor
                                // ID at 8 to 11, destination 0xFF four times at 12 to 15,
                                // manufacturer at 16, settings 0 at 17, 0xFF at 20, and the BACnet
                                // ID at 21 to 22. handleLearnMessage decodes this layout.
                                byte[] lrnMSG = new byte[24];
                                lrnMSG[0] = 2;
                                lrnMSG[1] = 57;
                                lrnMSG[2] = 00;
                                lrnMSG[3] = 41;
                                lrnMSG[4] = 3;
                                // The profile text is cut at fixed positions, and each part is
                                // parsed as hex, so A5-20-01 gives 0xA5, 0x20, 0x01. A shorter or
                                // non-hex profile throws out of doInBackground.
                                lrnMSG[5] = (byte) Integer.parseInt(inputs.get(i).getProfile().substring(0, 2), 16);
                                lrnMSG[6] = (byte) Integer.parseInt(inputs.get(i).getProfile().substring(3, 5), 16);
                                lrnMSG[7] = (byte) Integer.parseInt(inputs.get(i).getProfile().substring(6), 16);
                                // Only the low four bytes of the 64-bit ID are sent, in big-endian
                                // order.
                                byte[] sensorID = ByteBuffer.allocate(8).putLong(inputs.get(i).getID()).array();
                                lrnMSG[8] = sensorID[4];
                                lrnMSG[9] = sensorID[5];
                                lrnMSG[10] = sensorID[6];
                                lrnMSG[11] = sensorID[7];
                                lrnMSG[12] = (byte) 0xff;
                                lrnMSG[13] = (byte) 0xff;
                                lrnMSG[14] = (byte) 0xff;
                                lrnMSG[15] = (byte) 0xff;
                                lrnMSG[16] = (byte) inputs.get(i).getManufacturerID();
                                lrnMSG[17] = 0;
                                lrnMSG[18] = 0;
                                lrnMSG[19] = 0;
                                lrnMSG[20] = (byte) 0xff;
                                lrnMSG[21] = (byte) (bacnetID >>> 8);
                                lrnMSG[22] = (byte) bacnetID;
                                lrnMSG[23] = 0;

                                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text2") + inputs.get(i).getID());
                                firePropertyChange("progress", null, 3 + progressCount++);

                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                try {
                                    Thread.sleep(sendDelayMs);
                                } catch (InterruptedException e) {
                                }
                            }

                            /* send output configuration messages */
                            Vector<Sensor> outputs = getOutputSensors();
                            for (int i = 0; i < outputs.size(); i++) {
                                long bacnetID = outputs.get(i).getLongValue(0);
                                // Any negative stored ID goes out as 0; other values are divided
                                // by 1000.
                                if (bacnetID < 0) {
                                    bacnetID = 0;
                                } else {
                                    bacnetID /= 1000;
                                }

                                byte[] lrnMSG = new byte[24];

                                // For D2-20 profiles, byte 20 carries the sensor type; further
                                // down, a D2-10-3 profile overwrites it with 128.
                                if (outputs.get(i).getProfile().startsWith("D2-20")) {
                                    lrnMSG[20] = (byte) outputs.get(i).getSensorType();
                                } else {
                                    lrnMSG[20] = (byte) 0xff;
                                }

                                lrnMSG[0] = 2;
                                lrnMSG[1] = 57;
                                lrnMSG[2] = 00;
                                lrnMSG[3] = 41;
                                lrnMSG[4] = 3;
                                lrnMSG[5] = (byte) Integer.parseInt(outputs.get(i).getProfile().substring(0, 2), 16);
                                lrnMSG[6] = (byte) Integer.parseInt(outputs.get(i).getProfile().substring(3, 5), 16);
                                lrnMSG[7] = (byte) Integer.parseInt(outputs.get(i).getProfile().substring(6), 16);
                                byte[] sensorID = ByteBuffer.allocate(8).putLong(outputs.get(i).getID()).array();
                                // String value 0 holds the destination as hex. Null or FFFFFFFF
                                // sends four 0xFF bytes; anything else is parsed as hex, and its
                                // low four bytes are used.
                                if (outputs.get(i).getStringValue(0) == null || outputs.get(i).getStringValue(0).equals("FFFFFFFF")) {
                                    lrnMSG[12] = (byte) 0xff;
                                    lrnMSG[13] = (byte) 0xff;
                                    lrnMSG[14] = (byte) 0xff;
                                    lrnMSG[15] = (byte) 0xff;
                                } else {
                                    byte[] destination = ByteBuffer.allocate(8).putLong(Long.parseLong(outputs.get(i).getStringValue(0), 16)).array();
                                    lrnMSG[12] = destination[4];
                                    lrnMSG[13] = destination[5];
                                    lrnMSG[14] = destination[6];
                                    lrnMSG[15] = destination[7];
                                }
                                lrnMSG[8] = sensorID[4];
                                lrnMSG[9] = sensorID[5];
                                lrnMSG[10] = sensorID[6];
                                lrnMSG[11] = sensorID[7];
                                lrnMSG[16] = (byte) outputs.get(i).getManufacturerID();

                                // Bit 0 marks the entry as an output. A positive long value 1 adds
                                // bit 1 and a 16-bit response time in bytes 18 and 19, so 300
                                // becomes 0x01, 0x2C.
                                int setting = 0;
                                setting = ByteUtils.setBit(setting, 0); // output device

                                if (outputs.get(i).getLongValue(1) > 0) {
                                    setting = ByteUtils.setBit(setting, 1); // smart ack enabled
                                    int responseTime = (int) outputs.get(i).getLongValue(1);
                                    lrnMSG[18] = (byte) (responseTime >>> 8);
                                    lrnMSG[19] = (byte) responseTime;
                                }
                                lrnMSG[17] = (byte) setting;

                                if (outputs.get(i).getProfile().startsWith("D2-10-3")) {
                                    lrnMSG[20] = (byte) 128;
                                }

                                lrnMSG[21] = (byte) (bacnetID >>> 8);
                                lrnMSG[22] = (byte) bacnetID;

                                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text2a") + outputs.get(i).getID());
                                firePropertyChange("progress", null, 3 + progressCount++);

                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                try {
                                    Thread.sleep(sendDelayMs);
                                } catch (InterruptedException e) {
                                }
                            }

                            /* send Message Server data */
                            for (int i = 0; i < messageServerVector.size(); i++) {
                                // Command 6 pairs: sender ID at 5 to 8 and target sensor ID at 9
                                // to 12, each the low four bytes of its long.
                                byte[] idBytes = ByteBuffer.allocate(8).putLong(messageServerVector.get(i).getSensorID()).array();
                                byte[] senderID = ByteBuffer.allocate(8).putLong(messageServerVector.get(i).getSenderID()).array();
                                byte[] lrnMSG = new byte[13];

                                lrnMSG[0] = 2;
                                lrnMSG[1] = 57;
                                lrnMSG[2] = 00;
                                lrnMSG[3] = 41;
                                lrnMSG[4] = 6;
                                lrnMSG[5] = senderID[4];
                                lrnMSG[6] = senderID[5];
                                lrnMSG[7] = senderID[6];
                                lrnMSG[8] = senderID[7];
                                lrnMSG[9] = idBytes[4];
                                lrnMSG[10] = idBytes[5];
                                lrnMSG[11] = idBytes[6];
                                lrnMSG[12] = idBytes[7];

                                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text2b") + messageServerVector.get(i).getSenderID());
                                firePropertyChange("progress", null, 3 + progressCount++);

                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                try {
                                    Thread.sleep(sendDelayMs);
                                } catch (InterruptedException e) {
                                }
                            }

                            /* sending RPW translations */
                            for (int i = 0; i < rpwTranslationVector.size(); i++) {
                                // Command 10 pairs in the same layout: the getEboxId value at 5 to
                                // 8 and the getRpwId value at 9 to 12.
                                byte[] idBytes = ByteBuffer.allocate(8).putLong(rpwTranslationVector.get(i).getRpwId()).array();
                                byte[] senderID = ByteBuffer.allocate(8).putLong(rpwTranslationVector.get(i).getEboxId()).array();
                                byte[] lrnMSG = new byte[13];

                                lrnMSG[0] = 2;
                                lrnMSG[1] = 57;
                                lrnMSG[2] = 00;
                                lrnMSG[3] = 41;
                                lrnMSG[4] = 10;
                                lrnMSG[5] = senderID[4];
                                lrnMSG[6] = senderID[5];
                                lrnMSG[7] = senderID[6];
                                lrnMSG[8] = senderID[7];
                                lrnMSG[9] = idBytes[4];
                                lrnMSG[10] = idBytes[5];
                                lrnMSG[11] = idBytes[6];
                                lrnMSG[12] = idBytes[7];

                                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text2c") + rpwTranslationVector.get(i).getEboxId());
                                firePropertyChange("progress", null, 3 + progressCount++);

                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                try {
                                    Thread.sleep(sendDelayMs);
                                } catch (InterruptedException e) {
                                }
                            }

                            /*sending autolearn objects */
                            try {
                                if (autoLrnVector != null && versionFW >= 2000200) {
                                    for (int i = 0; i < autoLrnVector.size(); i++) {
                                        int outputAmount = autoLrnVector.get(i).countOutputs();
                                        // Command 13: fourteen bytes plus three per output
                                        // profile.
                                        byte[] lrnMSG = new byte[14 + (outputAmount * 3)];

                                        lrnMSG[0] = 2;
                                        lrnMSG[1] = 57;
                                        lrnMSG[2] = 00;
                                        lrnMSG[3] = 41;
                                        lrnMSG[4] = 13;
                                        lrnMSG[5] = (byte) Integer.parseInt(autoLrnVector.get(i).getSensor().getProfile().substring(0, 2), 16);
                                        lrnMSG[6] = (byte) Integer.parseInt(autoLrnVector.get(i).getSensor().getProfile().substring(3, 5), 16);
                                        lrnMSG[7] = (byte) Integer.parseInt(autoLrnVector.get(i).getSensor().getProfile().substring(6), 16);
                                        byte[] idBytes = ByteBuffer.allocate(8).putLong(autoLrnVector.get(i).getSensor().getID()).array();
                                        lrnMSG[8] = idBytes[4];
                                        lrnMSG[9] = idBytes[5];
                                        lrnMSG[10] = idBytes[6];
                                        lrnMSG[11] = idBytes[7];
                                        lrnMSG[12] = (byte) autoLrnVector.get(i).getSensor().getManufacturerID();

                                        // Byte 13 is the output count, with bit 7 for message
                                        // server and bit 6 for addressed; handleAutoLearnMessage
                                        // decodes the same flags.
                                        int setting = outputAmount;
                                        if (autoLrnVector.get(i).isMessageServer()) {
                                            setting = ByteUtils.setBit(setting, 7);
                                        }
                                        if (autoLrnVector.get(i).isAddressed()) {
                                            setting = ByteUtils.setBit(setting, 6);
                                        }
                                        lrnMSG[13] = (byte) setting;

                                        if (outputAmount > 0) {
                                            int byteNr = 14;
                                            String[] outputStr = autoLrnVector.get(i).getOutputs();
                                            for (int x = 0; x < outputAmount; x++) {
                                                lrnMSG[byteNr++] = (byte) Integer.parseInt(outputStr[x].substring(0, 2), 16);
                                                lrnMSG[byteNr++] = (byte) Integer.parseInt(outputStr[x].substring(3, 5), 16);
                                                lrnMSG[byteNr++] = (byte) Integer.parseInt(outputStr[x].substring(6), 16);
                                            }
                                        }
                                        firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text2") + autoLrnVector.get(i).getSensor().getID());
                                        // Progress is reported at the current count without
                                        // advancing it.
                                        firePropertyChange("progress", null, 3 + progressCount);

                                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                        try {
                                            Thread.sleep(sendDelayMs);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Dispatcher mode goes straight to the closing step. Through sendRemote it
                        // does so only if ackCount equals sentCount and doneCount equals
                        // progressCount, which stays 0 in that mode.
                        if (activeMode == 1 || (ackCount == sentCount && progressCount == doneCount)) {
                            // Closing telegram in the input-entry layout: command 3, a zero
                            // profile and ID, and four 0xFF bytes at 12 to 15.
                            byte[] lrnMSG = new byte[22];

                            lrnMSG[0] = 2;
                            lrnMSG[1] = 57;
                            lrnMSG[2] = 00;
                            lrnMSG[3] = 41;
                            lrnMSG[4] = 3;
                            lrnMSG[5] = 0;
                            lrnMSG[6] = 0;
                            lrnMSG[7] = 0;
                            lrnMSG[8] = 0;
                            lrnMSG[9] = 0;
                            lrnMSG[10] = 0;
                            lrnMSG[11] = 0;
                            lrnMSG[12] = (byte) 0xff;
                            lrnMSG[13] = (byte) 0xff;
                            lrnMSG[14] = (byte) 0xff;
                            lrnMSG[15] = (byte) 0xff;
                            lrnMSG[16] = 0;
                            lrnMSG[17] = 0;
                            lrnMSG[18] = 0;
                            lrnMSG[19] = 0;
                            lrnMSG[20] = 0;
                            lrnMSG[21] = 0;

                            if (activeMode == 1) {
                                DeviceMessageDispatcher.sendToErp2Device(enoceanID, lrnMSG);

                                // For firmware above 2000114 the worker waits in 10 ms steps until
                                // toggleMarked raises doneCount. activeMode 2 or 10 seconds clear
                                // learn mode and pass-through locally and offer a full resend.
                                if (versionFW > 2000114) {
                                    long starttime = System.currentTimeMillis();
                                    while (doneCount == 0) {
                                        if (activeMode == 2 || starttime + 10000 <= System.currentTimeMillis()) {
                                            firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                            lrnActive = false;
                                            passThroughActive = false;
                                            if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text6"), language.getProperty("MES_EBOX.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                                sendConfiguration(false);
                                            } else {
                                                configurationStatus = 2;
                                            }
                                            return null;
                                        }

                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            } else {
                                AirConfig.sendRemote(enoceanID, lrnMSG);
                            }

                            firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text4"));
                            firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                            // A yes sends command 2, after a 2-second pause in dispatcher mode. A
                            // no sets status 1 and, through sendRemote, ends learn mode with
                            // command 0.
                            if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text8"), language.getProperty("MES_EBOX.SendConfig.Text9"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                if (activeMode == 1) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                setTstatOperation(2);
                            } else {
                                configurationStatus = 1;

                                if (activeMode != 1) {
                                    setTstatOperation(0);
                                }
                            }
                        } else {
                            // Waits in 1-second steps, adding a dot to the text each time, until
                            // the acknowledgements catch up or 5 seconds pass.
                            int secondsWaited = 0;
                            String message = language.getProperty("MES_EBOX.SendConfig.Text7");
                            do {
                                message += ".";
                                firePropertyChange("progressInfo", null, message);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                secondsWaited++;
                            } while ((sentCount > ackCount || progressCount > doneCount) && secondsWaited != 5);

                            if (ackCount >= sentCount && doneCount >= progressCount) {
                                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text4"));
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text8"), language.getProperty("MES_EBOX.SendConfig.Text9"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                    setTstatOperation(2);
                                } else {
                                    configurationStatus = 1;
                                    if (activeMode != 1) {
                                        setTstatOperation(0);
                                    }
                                }
                            } else {
                                firePropertyChange("state", null, SwingWorker.StateValue.DONE);

                                // A yes resends without the learn-mode step; a no sets status 2.
                                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text6"), language.getProperty("MES_EBOX.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                    sendConfiguration(true);
                                } else {
                                    configurationStatus = 2;
                                }
                            }
                        }

                        return null;
                    }
                };

                // The maximum counts three base steps plus one per learned device, message-server
                // link and RPW translation; auto-learn entries do not add to it.
                ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.SendConfig.Title"), task, false);
                if (activeMode == 1) {
                    progressDialog.setMax(3 + learnedDevices.size() + messageServerVector.size() + rpwTranslationVector.size());
                } else {
                    progressDialog.setMax(3);
                }
                progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
                task.execute();
            }
        }
    }

    /**
     * Starts or restarts a one-second Swing timer. isCompleted reports true until the timer fires,
     * and the list is repainted both when it starts and when it ends.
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
     * Events from any other source are ignored.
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
     * Stores the value as lrnParam for the next identification command.
     */
    @Override
    public final void setActivityState(int argInt) {
        lrnParam = argInt;
    }

    public final String getFwVersionText() {
        return fwVersionText;
    }

    public final String getXmlVersionText() {
        return xmlVersionText;
    }

    /**
     * Counts one acknowledged base telegram for the sendConfiguration completion check.
     */
    @Override
    public final void markCompleted() {
        ackCount++;
    }

    public final int getIpAddressPart(int argIndex) {
        return ipAddress[argIndex];
    }

    public final void setIpAddressPart(int argIndex, int ipAddress) {
        this.ipAddress[argIndex] = ipAddress;
    }

    /**
     * Masking turns signed bytes into 0 to 255, so (byte) -64 becomes 192; only the first four
     * bytes are read.
     */
    public final void setIpAddress(byte[] ipAddress) {
        for (int i = 0; i < 4; i++) {
            this.ipAddress[i] = ipAddress[i] & 0xff;
        }
    }

    public final int getSubnetMaskPart(int argIndex) {
        return subnetMask[argIndex];
    }

    public final void setSubnetMaskPart(int argIndex, int subnetMask) {
        this.subnetMask[argIndex] = subnetMask;
    }

    public final int getGatewayPart(int argIndex) {
        return gateway[argIndex];
    }

    public final void setGatewayPart(int argIndex, int gateway) {
        this.gateway[argIndex] = gateway;
    }

    public final boolean isDhcp() {
        return dhcp;
    }

    public final void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public final String getHostName() {
        return hostName;
    }

    public final void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public final int getUpdateCheck() {
        return updateCheck;
    }

    public final void setUpdateCheck(int updateCheck) {
        this.updateCheck = updateCheck;
    }

    /**
     * Returns configurationStatus.
     */
    @Override
    public final int getActivityState() {
        return configurationStatus;
    }

    public final String getMacAddress() {
        return macAddress;
    }

    /**
     * Handles one learn telegram. FF-FF-FF closes a configuration read: it sets configReceived
     * and, the first time per instance, offers updates and checks BACnet IDs. Any other profile is
     * one learned entry, decoded from the layout sendConfiguration writes and added as a sensor.
     */
    public final void handleLearnMessage(SensorMessage argMessage, String argProfile, long argTempEnOceanID) {
        lastUpdateTime = System.currentTimeMillis();

        if (argProfile.equals("FF-FF-FF")) {
            configReceived = true;

            if (!updateAsked) {
                updateAsked = true;

                boolean newFW = false;
                boolean newXML = false;

                // A newer firmware takes priority: the XML update is offered only when no firmware
                // update is.
                if (AppSettings.latestFirmwareVersion > versionFW) {
                    newFW = true;
                }

                if (AppSettings.latestXmlVersion > versionXML) {
                    newXML = true;
                }

                if (newFW) {
                    if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateAvail.FW.Text"), language.getProperty("MES_EBOX.UpdateAvail.FW.Title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        DeviceMessageDispatcher.commandErp2Device(2, enoceanID);
                    }
                } else {
                    if (newXML) {
                        if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateAvail.XML.Text"), language.getProperty("MES_EBOX.UpdateAvail.XML.Title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            DeviceMessageDispatcher.commandErp2Device(1, enoceanID);
                        }
                    }
                }

                // Compares every pair of learned devices by stored BACnet ID and calls
                // markCompleted on both members of each duplicate pair; a single error dialog
                // covers all duplicates.
                boolean dupFound = false;
                int i = 0;
                while (i < learnedDevices.size()) {
                    long bacnetid = learnedDevices.get(i).getLongValue(0);
                    for (int x = i + 1; x < learnedDevices.size(); x++) {
                        if (learnedDevices.get(x).getLongValue(0) == bacnetid) {
                            learnedDevices.get(i).markCompleted();
                            learnedDevices.get(x).markCompleted();

                            dupFound = true;
                        }
                    }
                    i++;
                }
                if (dupFound) {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.DuplicateBACnetID.Text"), language.getProperty("MES_EBOX.DuplicateBACnetID.Title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            // Layout by index: 12 to 15 destination, 16 manufacturer, 17 settings (bit 0 output,
            // bit 1 smart ack), 18 to 19 response time, 20 device type, 21 to 22 BACnet ID, and 23
            // the length of the extra learn bytes that start at 24.
            byte[] destination = new byte[4];
            destination[0] = argMessage.getData()[12];
            destination[1] = argMessage.getData()[13];
            destination[2] = argMessage.getData()[14];
            destination[3] = argMessage.getData()[15];

            int manufacturerID = argMessage.getData()[16] & 0xff;
            int settingsBlock = argMessage.getData()[17] & 0xff;
            boolean isOutput = ByteUtils.testBit(settingsBlock, 0);
            boolean isSmartACK = ByteUtils.testBit(settingsBlock, 1);

            int deviceType = argMessage.getData()[20] & 0xff;

            // Bit 168 is byte 21. The raw ID is scaled by 1000 for storage, so 5 becomes 5000, the
            // inverse of the division in sendConfiguration.
            int bacnetRaw = ByteUtils.extractIntBits(argMessage.getData(), 168, 16);
            int bacnetID = bacnetRaw * 1000;

            int addLength = argMessage.getData()[23] & 0xff;
            byte[] lrnMessage = null;
            if (addLength > 0) {
                lrnMessage = new byte[addLength];
                for (int i = 24; i < addLength + 24; i++) {
                    lrnMessage[i - 24] = argMessage.getData()[i];
                }
            }

            Sensor sensor = new Sensor(argTempEnOceanID, argProfile);
            sensor.setManufacturerID(manufacturerID);

            sensor.setStringValue(0, ByteUtils.toCompactHexString(destination, false));
            if (isSmartACK) {
                // Bit 144 is byte 18, where sendConfiguration writes the response time.
                int responseTime = ByteUtils.extractIntBits(argMessage.getData(), 144, 16);
                sensor.setLongValue(1, responseTime);
            }

            if (isOutput && argProfile.startsWith("D2-20")) {
                sensor.setSensorType(deviceType);
            }
            sensor.setLongValue(0, bacnetID);

            if (lrnMessage != null) {
                sensor.setLearnMessage(lrnMessage);
            }

            // The profile is registered with the dispatcher before the sensor is added.
            DeviceMessageDispatcher.setDeviceProfile(sensor.getID(), sensor.getProfile());

            // Outputs go to channel 1, where addSensor also claims a free object slot and may
            // reject the sensor.
            if (isOutput) {
                sensor.setOutput(true);
                addSensor(sensor, 1);
            } else {
                addSensor(sensor, 0);
            }

            // Outside dispatcher mode, the page is refreshed for each entry.
            if (activeMode != 1 && visible) {
                AirConfig.refreshPage();
            }
        }
        // Refreshes whenever configReceived is set, which includes the closing message.
        if (configReceived && visible) {
            AirConfig.refreshPage();
        }
    }

    /**
     * Stores one auto-learn entry. Byte 12 is the manufacturer and byte 13 the output count with
     * flags in bits 7 and 6; output profiles follow from byte 14 as three-byte groups.
     */
    public final void handleAutoLearnMessage(SensorMessage argMessage, String argProfile, long argTempEnOceanID) {
        lastUpdateTime = System.currentTimeMillis();

        String[] outputs = null;

        int manufacturerID = argMessage.getData()[12] & 0xff;
        int outputAmount = argMessage.getData()[13] & 0xff;
        boolean isMsgSvr = ByteUtils.testBit(outputAmount, 7);
        boolean isAddressed = ByteUtils.testBit(outputAmount, 6);
        outputAmount = ByteUtils.clearBit(outputAmount, 7);
        outputAmount = ByteUtils.clearBit(outputAmount, 6);

        if (outputAmount > 0) {
            outputs = new String[outputAmount];

            int x = 0;
            int i = 14;
            // Groups are read until the data ends, each formatted as zero-padded hex parts, so
            // bytes 0x05, 0x12, 0x01 give 05-12-01.
            while (i < argMessage.getData().length) {
                String profile = "";
                String temp;
                temp = ByteUtils.intToHex(argMessage.getData()[i++] & 0xff, false);
                if (temp.length() < 2) {
                    profile += "0";
                }
                profile += temp;
                profile += "-";
                temp = ByteUtils.intToHex(argMessage.getData()[i++] & 0xff, false);
                if (temp.length() < 2) {
                    profile += "0";
                }
                profile += temp;
                profile += "-";
                temp = ByteUtils.intToHex(argMessage.getData()[i++] & 0xff, false);
                if (temp.length() < 2) {
                    profile += "0";
                }
                profile += temp;
                outputs[x++] = profile;
            }
        }

        Sensor sensor = new Sensor(argTempEnOceanID, argProfile);
        sensor.setManufacturerID(manufacturerID);

        // Entries are appended without a duplicate check.
        autoLrnVector.add(new AutoLearnObject(sensor, outputs, isAddressed, isMsgSvr));

        if (visible) {
            AirConfig.refreshPage();
        }
    }

    public final void setAutoLrnVector(Vector<AutoLearnObject> autoLrnVector) {
        this.autoLrnVector = autoLrnVector;
    }

    public final Vector<AutoLearnObject> getAutoLrnVector() {
        return autoLrnVector;
    }

    public final String[] getProfileFilter() {
        return profileFilter;
    }

    /**
     * Returns a new Vector, but the Sensor objects in it are the ones held in learnedDevices.
     */
    public final Vector<Sensor> getSensorsByChannel(int argChannel) {
        Vector<Sensor> argVec = new Vector<Sensor>();
        for (int i = 0; i < learnedDevices.size(); i++) {
            if (learnedDevices.get(i).getChannel() == argChannel) {
                argVec.add(learnedDevices.get(i));
            }
        }

        return argVec;
    }

    public final Vector<Sensor> getInputSensors() {
        return getSensorsByChannel(0);
    }

    public final Vector<Sensor> getOutputSensors() {
        return getSensorsByChannel(1);
    }

    /**
     * Replaces every entry of one channel with the sensors in argVector and tags each with that
     * channel. For outputs the slot table is rebuilt from scratch; a sensor outside the 128 slots
     * past baseID_long stays in the list but claims no slot.
     */
    public final void replaceSensors(Vector<Sensor> argVector, int argChannel) {
        int i = 0;
        while (i < learnedDevices.size()) {
            if (learnedDevices.get(i).getChannel() == argChannel) {
                learnedDevices.remove(i);
                continue;
            }
            i++;
        }

        for (i = 0; i < argVector.size(); i++) {
            argVector.get(i).setChannel(argChannel);
            learnedDevices.add(argVector.get(i));
        }

        if (argChannel == 1) {
            for (i = 0; i < 128; i++) {
                freeObjectID[i] = true;
            }

            for (i = 0; i < learnedDevices.size(); i++) {
                if (learnedDevices.get(i).getChannel() == 1) {
                    try {
                        int index = (int) (learnedDevices.get(i).getID() - baseID_long);
                        freeObjectID[index] = false;
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Tags the sensor with the channel and adds it. An output needs a slot: its ID minus
     * baseID_long must be 0 to 127. With base 1000, ID 1005 claims slot 5, while ID 1200 gives
     * index 200, throws, and is not added; the first such failure shows a dialog.
     */
    public final void addSensor(Sensor argSensor, int argChannel) {
        argSensor.setChannel(argChannel);

        if (argChannel == 1) {
            try {
                int index = (int) (argSensor.getID() - baseID_long);
                freeObjectID[index] = false;
                learnedDevices.add(argSensor);
            } catch (Exception e) {
                if (!outputErrorShown) {
                    outputErrorShown = true;
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.OutputError.Text"), language.getProperty("MES_EBOX.OutputError.Title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            learnedDevices.add(argSensor);
        }

        if (visible) {
            AirConfig.refreshPage();
        }
    }

    /**
     * Removes every output whose destination text equals argDestination in hex; inputs stay even
     * when they match. i advances only when nothing was removed.
     */
    public final void removeSensor(long argDestination) {
        String destID = ByteUtils.longToHex(argDestination, false);

        int i = 0;
        while (i < learnedDevices.size()) {
            String s = learnedDevices.get(i).getStringValue(0);
            if (s.equals(destID) && learnedDevices.get(i).getChannel() == 1) {
                learnedDevices.remove(i);
            } else {
                i++;
            }

        }
    }

    /**
     * Counts one completed list entry; the sendConfiguration worker compares doneCount with
     * progressCount.
     */
    @Override
    public final void toggleMarked() {
        doneCount++;
    }

    /**
     * Empties all four lists and frees all slots; custom names are kept.
     */
    public final void clearAllSensors() {
        learnedDevices.removeAllElements();
        messageServerVector.removeAllElements();
        rpwTranslationVector.removeAllElements();
        autoLrnVector.removeAllElements();
        for (int i = 0; i < 128; i++) {
            freeObjectID[i] = true;
        }
    }

    /**
     * Returns the lowest free slot as baseID_long + i, so base 1000 with slots 0 and 1 taken gives
     * 1002. Returns -1 when all 128 slots are taken.
     */
    public final long findFreeObjectId() {
        for (int i = 0; i < 128; i++) {
            if (freeObjectID[i] == true) {
                return baseID_long + i;
            }
        }

        return -1L;
    }

    @Override
    public final void setInBulkConfig(boolean inBulkConfig) {

    }

    @Override
    public final int getDeviceType() {
        return 123;
    }

    @Override
    public final int getTstatOperation() {
        return -1;
    }

    /**
     * Answer to an ID change. While inBackup is set, only idChangeResponse changes, and the
     * changeEnoceanId worker polls it. Otherwise a success asks whether to send command 2, and a
     * failure shows an error.
     */
    @Override
    public final void setMarked(boolean argSuccess) {
        if (inBackup) {
            if (argSuccess) {
                idChangeResponse = 1;
            } else {
                idChangeResponse = 2;
            }
        } else {
            if (argSuccess) {
                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text10"), language.getProperty("MES_EBOX.SendConfig.Text11"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    setTstatOperation(2);
                }
            } else {
                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.SendConfig.Text12"), language.getProperty("MES_EBOX.SendConfig.Text13"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Changes the device's own ID, storing a positive argNewID in newEnoceanId (otherwise the
     * stored ID stays). The skip flag starts the separate worker. Without learn mode the call goes
     * through setOrgByte(0xFE). In learn mode the worker below runs a two-step exchange followed
     * by a full configuration resend.
     */
    public final void changeEnoceanId(int argTCMIndex, long argNewID, boolean argSkipSetToLRN) {
        if (argNewID > 0) {
            newEnoceanId = argNewID;
        }

        retryCount = 0;

        if (argSkipSetToLRN) {
            // A restore (BackupRestorer) has the gateway in configuration mode already: the base ID
            // is set at once, and the answer (status 0x05/0x06) comes back through setMarked.
            SwingWorker<Void, Integer> task = new EBoxDevice2SendConfigWorker(this);
            ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.SendConfig.Title"), task, false);
            progressDialog.setMax(3);
            progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
            task.execute();
        } else if (!lrnActive) {
            setOrgByte(0xFE);
        } else {
            SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
                @Override
                protected Void doInBackground() throws Exception {
                    firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.ChangeID.Text1"));
                    firePropertyChange("progress", null, 1);

                    // First step: command 0xef with bytes 5 to 9 zero.
                    byte[] telegram = new byte[10];
                    telegram[0] = 2;
                    telegram[1] = 57;
                    telegram[2] = 00;
                    telegram[3] = 41;
                    telegram[4] = (byte) 0xef;
                    telegram[9] = 0;

                    if (activeMode == 1) {
                        DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);

                        long starttime = System.currentTimeMillis();
                        // Waits up to 20 seconds, in 500 ms steps, for setMarked or
                        // setIdChangeResponse to move idChangeResponse away from -1. Through
                        // sendRemote there is only a fixed 4-second pause.
                        while ((idChangeResponse == -1) && (starttime + 20000 > System.currentTimeMillis())) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AirConfig.sendRemote(enoceanID, telegram);
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The second step is sent only after a success answer: byte 5 = 1 and the low
                    // four bytes of the new ID at 6 to 9.
                    if (idChangeResponse == 1 && newEnoceanId > 0) {
                        byte[] finalID = ByteBuffer.allocate(8).putLong(newEnoceanId).array();
                        telegram = new byte[10];
                        telegram[0] = 2;
                        telegram[1] = 57;
                        telegram[2] = 00;
                        telegram[3] = 41;
                        telegram[4] = (byte) 0xef;
                        telegram[5] = 1;
                        telegram[6] = (byte) finalID[4];
                        telegram[7] = (byte) finalID[5];
                        telegram[8] = (byte) finalID[6];
                        telegram[9] = (byte) finalID[7];

                        if (activeMode == 1) {
                            DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
                        } else {
                            AirConfig.sendRemote(enoceanID, telegram);
                        }
                    }

                    firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.ChangeID.Text2"));
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }

                    // In dispatcher mode, every learned device's destination text is set to
                    // 00000000 before the resend.
                    if (activeMode == 1) {
                        for (int i = 0; i < learnedDevices.size(); i++) {
                            learnedDevices.get(i).setStringValue(0, "00000000");
                        }
                    }

                    // Resends everything through the normal path; without learn mode this starts
                    // the setOrgByte cycle again.
                    sendConfiguration(false);

                    return null;
                }
            };

            ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.SendConfig.Title"), task, false);
            progressDialog.setMax(3);
            progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
            task.execute();
        }
    }

    public final int getBacnetId() {
        return bacnet_id;
    }

    public final void setBacnetId(int bacnet_id) {
        this.bacnet_id = bacnet_id;
    }

    public final int getBacnetPort() {
        return bacnet_port;
    }

    public final void setBacnetPort(int bacnet_port) {
        this.bacnet_port = bacnet_port;
    }

    public final int getXmlFileType() {
        return xmlFileType;
    }

    public final void setXmlFileType(int argXMLFileType) {
        xmlFileType = argXMLFileType;
    }

    /**
     * Builds and sends a teach telegram with command 5 for argSensor. argType 0 gives a 19-byte
     * telegram whose layout depends on the profile's first byte. Any other argType gives a 22-byte
     * telegram with the 0xd4 layout. argDestination must hold at least four bytes.
     */
    public final void sendTeachTelegram(int argType, byte argManID, Sensor argSensor, int argAmount, boolean argDelayed, byte[] argDestination) {
        byte[] telegram = null;
        if (argType == 0) {
            telegram = new byte[19];
        } else {
            telegram = new byte[22];
        }
        byte[] enID = argSensor.getIdBytes();
        String profile = argSensor.getProfile();

        // A5-20-01 clears AirConfig.teachInReady, and D1-02-01 and D1-02-02 are sent as A5-3F-7F
        // instead.
        if (profile.equals("A5-20-01")) {
            AirConfig.teachInReady = false;
        } else if (profile.equals("D1-02-01") || profile.equals("D1-02-02")) {
            profile = "A5-3F-7F";
        }

        // The parts of the possibly replaced profile are parsed as hex from fixed positions, so
        // the profile must be at least 8 characters long.
        byte rorg = (byte) Integer.parseInt(profile.substring(0, 2), 16);
        byte func = (byte) Integer.parseInt(profile.substring(3, 5), 16);
        byte type = (byte) Integer.parseInt(profile.substring(6, 8), 16);

        byte delay = 0;
        if (argDelayed) {
            delay = 1;
        }

        telegram[0] = 2;
        telegram[1] = 57;
        telegram[2] = 0;
        telegram[3] = 41;
        telegram[4] = 5;

        if (argType == 0) {
            // F6 and D5 profiles use fixed data bytes; all others get four bytes from
            // packBitFields built from func, type, manufacturer and flags.
            if (rorg == (byte) 0xf6) {
                telegram[5] = (byte) rorg;
                telegram[6] = delay;
                telegram[7] = 0x50;
                telegram[8] = 0x30;
                telegram[9] = 0x00;
                telegram[10] = 0x00;
                telegram[11] = enID[0];
                telegram[12] = enID[1];
                telegram[13] = enID[2];
                telegram[14] = enID[3];
                telegram[15] = argDestination[0];
                telegram[16] = argDestination[1];
                telegram[17] = argDestination[2];
                telegram[18] = argDestination[3];
            } else if (rorg == (byte) 0xd5) {
                telegram[5] = (byte) rorg;
                telegram[6] = delay;
                telegram[7] = 0x00;
                telegram[8] = 0x00;
                telegram[9] = 0;
                telegram[10] = 0;
                telegram[11] = enID[0];
                telegram[12] = enID[1];
                telegram[13] = enID[2];
                telegram[14] = enID[3];
                telegram[15] = argDestination[0];
                telegram[16] = argDestination[1];
                telegram[17] = argDestination[2];
                telegram[18] = argDestination[3];
            } else {
                // Flags 0x80 replace 0xf0 when argManID is 2 and the profile is neither A5-20-01
                // nor A5-20-06.
                byte flags = (byte) 0xf0;
                if (argManID == 2 && !profile.equals("A5-20-01") && !profile.equals("A5-20-06")) {
                    flags = (byte) 0x80;
                }

                byte[] data = ByteUtils.packBitFields(func, type, (byte) 0, argManID, flags);
                telegram[5] = rorg;
                telegram[6] = delay;
                telegram[7] = data[0];
                telegram[8] = data[1];
                telegram[9] = data[2];
                telegram[10] = data[3];
                telegram[11] = enID[0];
                telegram[12] = enID[1];
                telegram[13] = enID[2];
                telegram[14] = enID[3];
                telegram[15] = argDestination[0];
                telegram[16] = argDestination[1];
                telegram[17] = argDestination[2];
                telegram[18] = argDestination[3];
            }
        } else {
            // In the long form the profile is written in reverse order: type, func, rorg.
            telegram[5] = (byte) 0xd4;
            telegram[6] = delay;

            telegram[7] = (byte) 0x91;
            telegram[8] = (byte) 0x01;
            telegram[9] = argManID;
            telegram[10] = 0;
            telegram[11] = type;
            telegram[12] = func;
            telegram[13] = rorg;
            telegram[14] = enID[0];
            telegram[15] = enID[1];
            telegram[16] = enID[2];
            telegram[17] = enID[3];
            telegram[18] = argDestination[0];
            telegram[19] = argDestination[1];
            telegram[20] = argDestination[2];
            telegram[21] = argDestination[3];
        }

        // Sent argAmount times, and an argAmount of 0 sends nothing. Only the sendRemote path
        // pauses 100 ms between copies.
        for (int i = 0; i < argAmount; i++) {
            if (activeMode == 1) {
                DeviceMessageDispatcher.sendToErp2Device(enoceanID, telegram);
            } else {
                AirConfig.sendRemote(enoceanID, telegram);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean isUpdateXml() {
        return updateXML;
    }

    public final void setUpdateXml(boolean updateXML) {
        this.updateXML = updateXML;
    }

    /**
     * Linear lookups return the first matching target, or -1 when none matches.
     */
    public final long getMessageServerTarget(long argSenderID) {
        for (int i = 0; i < messageServerVector.size(); i++) {
            if (messageServerVector.get(i).getSenderID() == argSenderID) {
                return messageServerVector.get(i).getSensorID();
            }
        }
        return -1;
    }

    public final long getRpwTarget(long argSenderID) {
        for (int i = 0; i < rpwTranslationVector.size(); i++) {
            if (rpwTranslationVector.get(i).getEboxId() == argSenderID) {
                return rpwTranslationVector.get(i).getRpwId();
            }
        }
        return -1;
    }

    /**
     * Adds a link unless the same sender and sensor pair is already present. Output sensors with
     * the sender's ID record the target as hex in string value 1.
     */
    public final void addMessageServer(MessageServerObject argMSO) {
        lastUpdateTime = System.currentTimeMillis();

        for (int i = 0; i < messageServerVector.size(); i++) {
            if (messageServerVector.get(i).getSenderID() == argMSO.getSenderID() && messageServerVector.get(i).getSensorID() == argMSO.getSensorID()) {
                return;
            }
        }

        for (int i = 0; i < learnedDevices.size(); i++) {
            if (learnedDevices.get(i).getID() == argMSO.getSenderID() && learnedDevices.get(i).getChannel() == 1) {
                learnedDevices.get(i).setStringValue(1, ByteUtils.longToHex(argMSO.getSensorID(), false));
            }
        }

        messageServerVector.add(argMSO);
    }

    public final boolean hasMessageServers() {
        if (messageServerVector == null || messageServerVector.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes only the first link with this sender.
     */
    public final void removeMessageServer(long argSenderID) {
        for (int i = 0; i < messageServerVector.size(); i++) {
            if (messageServerVector.get(i).getSenderID() == argSenderID) {
                messageServerVector.remove(i);
                return;
            }
        }
    }

    /**
     * Same duplicate rule as addMessageServer, applied to the getEboxId and getRpwId pair.
     */
    public final void addRpwTranslation(RpwTranslation argRTO) {
        lastUpdateTime = System.currentTimeMillis();

        for (int i = 0; i < rpwTranslationVector.size(); i++) {
            if (rpwTranslationVector.get(i).getEboxId() == argRTO.getEboxId() && rpwTranslationVector.get(i).getRpwId() == argRTO.getRpwId()) {
                return;
            }
        }

        rpwTranslationVector.add(argRTO);
    }

    public final void removeRpwTranslation(long argSenderID) {
        for (int i = 0; i < rpwTranslationVector.size(); i++) {
            if (rpwTranslationVector.get(i).getEboxId() == argSenderID) {
                rpwTranslationVector.remove(i);
                return;
            }
        }
    }

    public final String getSsid() {
        return ssid;
    }

    /**
     * configChanged is raised only on a real change; setting the same value again does not cause
     * an SSID telegram.
     */
    public final void setSsid(String ssid) {
        if (!this.ssid.equals(ssid)) {
            this.ssid = ssid;
            configChanged = true;
        }
    }

    public final int getEncryption() {
        return encryption;
    }

    public final void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        if (!this.password.equals(password)) {
            this.password = password;
            configChanged = true;
        }
    }

    /**
     * isMarked reports the autoRead flag set through setSkipAutoRead.
     */
    @Override
    public final boolean isMarked() {
        return autoRead;
    }

    @Override
    public final void setSkipAutoRead(boolean argSkipAutoRead) {
        autoRead = argSkipAutoRead;
    }

    /**
     * Returns 0x02 when AirConfig.oemId is 1703, and 0x29 otherwise.
     */
    @Override
    public final int getManufacturerID() {
        if (AirConfig.oemId == 1703) {
            return 0x02;
        } else {
            return 0x29;
        }
    }

    public final void setVisible(boolean argIsVisible) {
        visible = argIsVisible;
    }

    @Override
    public final int getOrgByte() {
        return priority;
    }

    /**
     * Changes the send route for all later telegrams and refreshes the page if it is shown;
     * setOrgByte waits for this call after registering the device.
     */
    public final void setActiveMode(int argActive) {
        activeMode = argActive;
        if (visible) {
            AirConfig.refreshPage();
        }
    }

    public final int getActiveMode() {
        return activeMode;
    }

    public final boolean isBbmdRegSent() {
        return bbmd_regSent;
    }

    /**
     * Keeps the given array itself, so later changes the caller makes to it show here.
     */
    public final void setIpAddressArray(int[] argIP) {
        ipAddress = argIP;
        if (visible) {
            AirConfig.refreshPage();
        }
    }

    @Override
    public final String getDisplayName() {
        return "eBox";
    }

    /**
     * Waits for the firmware update result, which setFwUpdateState sets from outside; 40 seconds
     * without one become state 3 and an error. State 2, or lrnActive having gone false meanwhile,
     * counts as success and is followed by SensorListPane.deleteSelected. The state returns to 0
     * at the end.
     */
    public final void startFwUpdate() {
        fwUpdateState = 1;

        SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {
                long starttime = System.currentTimeMillis();
                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.FWUpdate.Text"));
                firePropertyChange("indeterminate", null, true);
                // Setting state 3 and continuing lets the loop condition end the wait without
                // another sleep.
                while (fwUpdateState == 1) {
                    if (starttime + 40000 < System.currentTimeMillis()) {
                        fwUpdateState = 3;
                        continue;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                if (fwUpdateState == 3) {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateERROR.FW.Text"), language.getProperty("MES_EBOX.UpdateERROR.FW.Title"), JOptionPane.ERROR_MESSAGE);
                } else {
                    if (fwUpdateState == 2 || !lrnActive) {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateOK.FW.Text"), language.getProperty("MES_EBOX.UpdateOK.FW.Title"), JOptionPane.PLAIN_MESSAGE);
                        SensorListPane.deleteSelected();
                    }
                }

                fwUpdateState = 0;

                return null;
            }
        };

        ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.FWUpdate.Title"), task, false);
        dialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    /**
     * Same flow as startFwUpdate for the XML update, driven by setXmlUpdateState.
     */
    public final void startXmlUpdate() {
        xmlUpdateState = 1;

        SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() throws Exception {
                long starttime = System.currentTimeMillis();
                firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.FWUpdate.Text"));
                firePropertyChange("indeterminate", null, true);
                while (xmlUpdateState == 1) {
                    if (starttime + 40000 < System.currentTimeMillis()) {
                        xmlUpdateState = 3;
                        continue;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                firePropertyChange("state", null, SwingWorker.StateValue.DONE);
                if (xmlUpdateState == 3) {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateERROR.XML.Text"), language.getProperty("MES_EBOX.UpdateERROR.XML.Title"), JOptionPane.ERROR_MESSAGE);
                } else {
                    if (xmlUpdateState == 2 || !lrnActive) {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.UpdateOK.XML.Text"), language.getProperty("MES_EBOX.UpdateOK.XML.Title"), JOptionPane.PLAIN_MESSAGE);
                        SensorListPane.deleteSelected();
                    }
                }

                xmlUpdateState = 0;

                return null;
            }
        };

        ProgressDialog<Void, Integer> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("MES_EBOX.FWUpdate.Title"), task, false);
        dialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    public final void setFwUpdateState(int argStatus) {
        fwUpdateState = argStatus;
    }

    public final void setXmlUpdateState(int argStatus) {
        xmlUpdateState = argStatus;
    }

    /**
     * Sets configReceived, which ends the case 1 wait, and shows a warning; unlike the closing
     * learn message, no update prompt or duplicate check runs.
     */
    public final void onMinimumReceived() {
        configReceived = true;
        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.MinimumReceived.Text"), language.getProperty("MES_EBOX.MinimumReceived.Title"), JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public final int getRepeatCount() {
        return 37;
    }

    public final boolean isConfigPendingFlag() {
        return configPending;
    }

    /**
     * Clears the flag whatever the argument is.
     */
    public final void clearConfigPending(boolean edeOK) {
        configPending = false;
    }

    public final int getIdChangeResponse() {
        return idChangeResponse;
    }

    public final void setIdChangeResponse(int idChangeResponse) {
        this.idChangeResponse = idChangeResponse;
    }

    /**
     * Chooses how setMarked reacts: record the answer only, or show dialogs.
     */
    public final void setInBackup(boolean inBackup) {
        this.inBackup = inBackup;
    }

    public final boolean isERP2() {
        return erp2;
    }

    public final boolean isErp1() {
        return erp1;
    }

    @Override
    public final boolean isLearnMode() {
        return bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean argBulkMaster) {
        bulkMaster = argBulkMaster;
    }

    /**
     * Entries are unique by ID text, message ID and byte ID. A match is replaced in place, which
     * keeps the list order.
     */
    public final void addCustomName(CustomName cn) {
        for (int i = 0; i < customNameList.size(); i++) {
            if (customNameList.get(i).getEnoceanID().equals(cn.getEnoceanID()) && customNameList.get(i).getMessageID() == cn.getMessageID() && customNameList.get(i).getByteID() == cn.getByteID()) {
                customNameList.set(i, cn);
                return;
            }
        }
        customNameList.add(cn);
    }

    /**
     * Returns the first entry with the same three keys, or null.
     */
    public final CustomName getCustomName(String argEnOceanID, int argMessageID, int argByteID) {
        for (int i = 0; i < customNameList.size(); i++) {
            if (customNameList.get(i).getEnoceanID().equals(argEnOceanID) && customNameList.get(i).getMessageID() == argMessageID && customNameList.get(i).getByteID() == argByteID) {
                return customNameList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the sensor name of the first entry for this ID, or null.
     */
    public final String getCustomSensorName(String argEnOceanID) {
        for (int i = 0; i < customNameList.size(); i++) {
            if (customNameList.get(i).getEnoceanID().equals(argEnOceanID)) {
                return customNameList.get(i).getSensorName();
            }
        }

        return null;
    }

    /**
     * Compares with getName, not with the sensor name that getCustomSensorName returns.
     */
    public final boolean hasCustomName(String argName) {
        for (int i = 0; i < customNameList.size(); i++) {
            if (customNameList.get(i).getName().equals(argName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Deselecting clears the dispatcher's shared preset, so sendConfiguration stops merging it;
     * selecting does not set the preset.
     */
    @Override
    public final void setSelected(boolean argPreset) {
        this.preset = argPreset;

        if (!argPreset) {
            DeviceMessageDispatcher.eBoxDevice2Preset = null;
        }
    }

    @Override
    public final boolean isSelected() {
        return preset;
    }

    public final boolean isMeshEnabled() {
        return mesh_enabled;
    }

    public final void setMeshEnabled(boolean argEnabled) {
        mesh_enabled = argEnabled;
    }

    public final boolean isBridgeEnabled() {
        return bridge_enabled;
    }

    public final void setBridgeEnabled(boolean argEnabled) {
        bridge_enabled = argEnabled;
    }

    public final int getMeshId() {
        return mesh_id;
    }

    public final void setMeshId(int argID) {
        mesh_id = argID;
    }

    public final int getMeshNetwork() {
        return mesh_network;
    }

    public final void setMeshNetwork(int argNetwork) {
        mesh_network = argNetwork;
    }

    public final int getMeshWiredIpPart(int argIndex) {
        return mesh_wired_ipAddress[argIndex];
    }

    public final void setMeshWiredIpPart(int argIndex, int ipAddress) {
        mesh_wired_ipAddress[argIndex] = ipAddress;
    }

    public final int getMeshChannel() {
        return mesh_channel;
    }

    public final void setMeshChannel(int argChannel) {
        mesh_channel = argChannel;
    }

    /**
     * Returns cloneDevice's shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneDevice();
    }

    /**
     * Orders by the key from AirConfig.getCompareTypeA: 3 by ID, 2 by location, 1 by description,
     * and 0 by signal strength of the last message; any other key returns -1. The result is 0 when
     * this device has no last message, the other is null, or the other has no message.
     */
    @Override
    public int compareTo(Object o) {
        SensorView other = (SensorView) o;

        if (this.lastMessage != null) {
            if (other == null) {
                return 0;
            } else {
                if (other.getMessage() == null) {
                    return 0;
                } else {
                    switch (AirConfig.getCompareTypeA()) {
                        case 3:
                            if (this.enoceanID == other.getEnoceanID())
                                return 0;
                            if (this.enoceanID > other.getEnoceanID())
                                return 1;

                            return -1;
                        case 2:
                            return this.location.compareTo(other.getLocation());
                        case 1:
                            return this.getDescription().compareTo(other.getDescription());
                        case 0:
                            if (this.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())
                                return 0;
                            if (this.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())
                                return 1;

                            return -1;
                        default:
                            return -1;
                    }
                }
            }
        }

        return 0;
    }
}
