/*
 * Holds the program-wide registries of received sensors, registered devices, pending device-list
 * entries, stored sensor metadata, profile message descriptors and network box connections, all in
 * static vectors, and routes each incoming telegram into them. The telegram entry points first
 * test a listen flag in AirConfig. They then find or create the device object through
 * registerDevice and findDevice, hand it the message and append trace lines to the AirConfig
 * output in the colours read at class load. Stored metadata such as short names and EEP strings
 * lives in the devices vector; it can be filled from SensorDb when the cloud option is on, and
 * several of the methods that change it write it out through SensorFileIo. The constructor must
 * run before the other members are used, because it assigns the vectors they iterate; the category
 * lists also need buildCategories, while the profile-group lists and the profile file lines are
 * created on first use.
 */
package com.lorvetro.device;

import com.lorvetro.backup.SensorDb;
import com.lorvetro.backup.SensorInfo;
import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.BapDevice;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.CctNode;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.Mcb144Relay;
import com.lorvetro.device.relay.MesRelay;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.OutdoorNode;
import com.lorvetro.device.relay.Rsb10Sensor;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.VuiController;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.device2.MessageServerDevice;
import com.lorvetro.device2.MsgServerDevice;
import com.lorvetro.device2.ProfileField;
import com.lorvetro.device2.Repeater;
import com.lorvetro.device2.Sr65DiSensor;
import com.lorvetro.device2.Sr65LiSensor;
import com.lorvetro.device2.Sr65TempHumiditySensor;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.device2.SrcdoDevice;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.device2.TkoSr06Sensor;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.ProfileFilter;
import com.lorvetro.ebox.CBoxLink;
import com.lorvetro.ebox.EboxConnection;
import com.lorvetro.ebox.EBoxConnection;
import com.lorvetro.ebox.SensorLink;
import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.valve.EnoceanValve;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.DeviceListPanel;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.gui.SensorScrollPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Keeps the registries of sensors, devices and panels and handles received sensor messages.
 * This class manages devices.
 * All state is static. Every vector must be assigned before its first use; only the two profile
 * lists are created lazily here.
 * Routes telegrams from configurable devices to their device objects and writes a readable trace
 * of each one to the AirConfig output. All members are static, so one dispatcher state serves the
 * whole program. A telegram is handled only when the manufacturer ID, the device code and the
 * function type all match a case. Anything else falls through without output.
 */
public final class DeviceMessageDispatcher {
    /**
     * Read once when the class loads. Later changes to the configured language are not picked up
     * here.
     * Read once when the class is loaded. A later change is seen here only if it modifies this
     * same Properties object.
     * Static initialisers run once when the class loads, so later changes to the language or
     * colour settings are not seen here.
     */
    private static Properties language = AirConfig.getLanguage();

    /**
     * known sensors
     */
    private static Vector<Sensor> sensors;
    /**
     * IDs already offered to SensorDb through wasQueried. Each new ID is recorded on its first
     * check, so handleMessage and getDeviceName look an ID up in the database at most once, until
     * a new construction replaces this vector.
     */
    private static Vector<Long> seenIds;

    /**
     * Live registry of devices that are SensorView objects, filled by registerDevice and
     * addTelegram and searched first by findDevice and getDeviceType. registerDevice re-sorts it
     * after each insert; addTelegram appends without sorting or an ID check.
     */
    private static Vector<SensorView> actuators;

    /**
     * Live registry of device-package SensorInfo objects, written out in full because the simple
     * name SensorInfo in this class means the imported backup type: a single-type import shadows a
     * type of the same name in the class's own package. dispatchMessage, deliverVldMessage and
     * handleRbwMessage look a sender up here before anything else.
     */
    private static Vector<com.lorvetro.device.SensorInfo> sensorInfos;

    /**
     * Live registry of EnOceanDevice objects. getDeviceType reports the fixed value 0x12D, which
     * is 301, for any entry here, and getDevicesOfType returns all of them when asked for type
     * 301.
     */
    private static Vector<EnOceanDevice> enoDevices;

    /**
     * Lines of the profiles file, null until loadProfileLines first runs; after that the same
     * vector is returned on every call.
     */
    private static Vector<String> profileLines;

    /**
     * Pending entries meant for DeviceListPanel rather than the live list. registerDevice with
     * type 2 and registerPanel append here without a duplicate check, and removePendingDevice
     * takes entries out; the two vectors below do the same for the other two device kinds.
     */
    private static Vector<SensorView> deviceListViews;

    private static Vector<com.lorvetro.device.SensorInfo> deviceListInfos;

    private static Vector<EnOceanDevice> deviceListEnoDevices;

    /**
     * ID set kept by containsID and addID. addID appends even when the ID is already present, so
     * containsID only tells whether the ID was ever added.
     */
    private static Vector<Long> knownIds;

    /**
     * manufacturer IDs and names
     */
    private static Vector<DeviceType> deviceTypes;

    /**
     * Profile message descriptors. addProfile keeps at most one entry per profile, message ID and
     * direction, and the profile queries below scan it in insertion order, so where several
     * entries match, the one added first wins.
     */
    private static Vector<ProfileDescriptor> messages;

    /**
     * Created on the first addPendingProfile call and returned by getProfileGroups; names are
     * unique within it because addPendingProfile skips a name already present.
     */
    private static Vector<ProfileField> pendingProfiles;

    /**
     * Created on the first addActiveProfile call and returned by getProfileSubgroups; names are
     * unique within it for the same reason.
     */
    private static Vector<ProfileField> activeProfiles;

    /**
     * The six category vectors stay null until buildCategories runs, and getCategories hands out
     * these fields directly, so before that call it returns null for every org byte.
     */
    private static Vector<String> f6Categories;
    private static Vector<String> d5Categories;
    private static Vector<String> a5Categories;
    private static Vector<String> d2Categories;
    private static Vector<String> d1Categories;
    private static Vector<String> allCategories;
    
    /**
     * list of devices
     */
    private static Vector<com.lorvetro.backup.SensorInfo> devices;

    /**
     * ProfileFilter objects of the ede package, distinct from the dialog-package ProfileFilter
     * that handleMessage calls. addProfile(ProfileFilter) adds only filters not already equal to a
     * stored one, and findProfile searches them in order.
     */
    private static Vector<com.lorvetro.ede.ProfileFilter> profiles;

    /**
     * Both colors are read once when the class loads.
     * Captured once at class load. java.awt.Color is immutable, so changing the configured colour
     * afterwards does not affect these fields. rcvColor is used for normal traffic and errorMsg
     * for failures and lock reports.
     */
    private static Color rcvColor = AirConfig.getColor("mes.output.rcvMessage");
    private static Color errorMsg = AirConfig.getColor("mes.output.errorMessage");

    /**
     * All timestamps start at 0 until other code sets them.
     */
    // time stamps of the last learn (serial) telegram per device family
    public static long lastReceptacleTime = 0;
    /**
     * lastReceptacleTime above and this field are set to System.currentTimeMillis by dispatch when
     * a learn telegram (funcType 0) arrives from device code 201 or 202 of manufacturer 0x0E.
     */
    public static long lastLevSwitchTime = 0;
    /**
     * Set by dispatch on a funcType 0 telegram from device code 106 of manufacturer 0x29, just
     * before the device is registered.
     */
    public static long lastBapTime = 0;
    /**
     * Set by dispatch for device code 108 of manufacturer 0x29 on funcType 0 and also on funcType
     * 4, so an IP address telegram moves it as well.
     */
    public static long lastBegTime = 0;
    /**
     * Set by dispatch on a funcType 0 telegram from device code 110 of manufacturer 0x29.
     */
    public static long lastMcb144Time = 0;
    /**
     * Set by dispatch on a funcType 0 telegram from device code 410 of manufacturer 0x02.
     */
    public static long lastThanosTime = 0;

    /**
     * Each slot holds one object of the named device class or null. They start null and, being
     * public and static, any class can set or read them; the methods of this class do neither.
     */
    public static RbwNgSensor rbwNgSensorPreset = null;
    public static MD15Sensor md15SensorPreset = null;
    public static RbwDevice rbwDevicePreset = null;
    public static Rsb10Sensor rsb10SensorPreset = null;
    public static Rts3Sensor rts3SensorPreset = null;
    public static MotionSensor motionSensorPreset = null;
    public static RoomSensor roomSensorPreset = null;
    public static RpwSensor rpwSensorPreset = null;
    public static EnoceanValve enoceanValvePreset = null;
    public static TkoSr06Sensor tkoSr06SensorPreset = null;
    public static Sr65DiSensor sr65DiSensorPreset = null;
    public static Sr65LiSensor sr65LiSensorPreset = null;
    public static Sr65TempSensor sr65TempSensorPreset = null;
    public static Sr65TempHumiditySensor sr65TempHumiditySensorPreset = null;
    public static Receptacle receptaclePreset = null;
    public static LevSwitch levSwitchPreset = null;
    public static BapDevice bapDevicePreset = null;
    public static Bap3Device bap3DevicePreset = null;
    public static EBoxDevice eBoxDevicePreset = null;
    public static EBoxDevice2 eBoxDevice2Preset = null;
    public static CBoxDevice cBoxDevicePreset = null;
    public static CctNode cctNodePreset = null;
    public static Collector collectorPreset = null;
    public static Dimmer dimmerPreset = null;
    public static Mcb144Relay mcb144RelayPreset = null;
    public static Mtb1Thermostat mtb1ThermostatPreset = null;
    public static MultiPurposeDimmer multiPurposeDimmerPreset = null;
    public static DeviceNode deviceNodePreset = null;
    public static OutdoorNode outdoorNodePreset = null;
    public static MesRelay mesRelayPreset = null;
    public static Ts1Device ts1DevicePreset = null;
    public static VuiController vuiControllerPreset = null;
    public static XLaterDevice xLaterDevicePreset = null;

    public static ThanosDevice thanosDevicePreset = null;
    public static MessageServerDevice messageServerDevicePreset = null;
    public static MsgServerDevice msgServerDevicePreset = null;
    public static SrcdoDevice srcdoDevicePreset = null;
    public static Repeater repeaterPreset = null;

    /**
     * One list per connection class, searched by box ID. The add methods keep at most one entry
     * per ID and store only a connection whose isRunning returns true; the remove methods close
     * and drop an entry, the forget methods only drop it.
     */
    private static Vector<EboxConnection> eboxConnections;
    private static Vector<EBoxConnection> ebox2Connections;
    private static Vector<CBoxLink> cBoxLinks;
    private static Vector<SensorLink> bap3Links;

    /**
     * Assigns the registry vectors, loads stored devices, fills the manufacturer table and hands
     * pending entries to DeviceListPanel. Because every field is static, each construction
     * replaces the lists the whole program shares: sensors, devices, profile descriptors and box
     * connections registered earlier are dropped from the lists, and the old connection objects
     * are not closed here.
     */
    public DeviceMessageDispatcher() {
        actuators = new Vector<SensorView>();
        sensorInfos = new Vector<com.lorvetro.device.SensorInfo>();
        enoDevices = new Vector<EnOceanDevice>();

        // seenIds starts empty again, so after a new construction every ID may be looked up in
        // SensorDb once more.
        seenIds = new Vector<Long>();

        // devices exists before the SensorFileIo calls below, so they find an empty metadata list
        // at the start of every construction.
        devices = new Vector<com.lorvetro.backup.SensorInfo>();
        
        sensors = new Vector<Sensor>();
        actuators = new Vector<SensorView>();
        sensorInfos = new Vector<com.lorvetro.device.SensorInfo>();
        enoDevices = new Vector<EnOceanDevice>();

        deviceListViews = new Vector<SensorView>();
        deviceListInfos = new Vector<com.lorvetro.device.SensorInfo>();
        deviceListEnoDevices = new Vector<EnOceanDevice>();

        eboxConnections = new Vector<EboxConnection>();
        ebox2Connections = new Vector<EBoxConnection>();
        cBoxLinks = new Vector<CBoxLink>();
        bap3Links = new Vector<SensorLink>();

        // profiles is emptied here, so filters added through addProfile(ProfileFilter) before a
        // new construction are lost.
        profiles = new Vector<com.lorvetro.ede.ProfileFilter>();

        knownIds = new Vector<Long>();
        
        // These two loaders run after the device vectors exist but before deviceTypes and messages
        // are assigned below, so during these calls those two fields still hold their earlier
        // value, which is null on the first construction.
        SensorFileIo.recoverSensorInfo();

        SensorFileIo.loadIniDevices();
        
        // initialize the vectors
        deviceTypes = new Vector<DeviceType>();
        messages = new Vector<ProfileDescriptor>();

        // Each entry pairs a numeric ID with a display name, and getTypeName scans them in this
        // order. The IDs run 1 to 116 and then 255; a name may repeat, since 47 and 61 carry the
        // same text.
        deviceTypes.add(new DeviceType(1, "Peha"));
        deviceTypes.add(new DeviceType(2, "Thermokon"));
        deviceTypes.add(new DeviceType(3, "Servodan"));
        deviceTypes.add(new DeviceType(4, "Echoflex Solutions"));
        deviceTypes.add(new DeviceType(5, "AWAG Elektrotechnik AG "));
        deviceTypes.add(new DeviceType(6, "Hardmeier electronics"));
        deviceTypes.add(new DeviceType(7, "Regulvar Inc."));
        deviceTypes.add(new DeviceType(8, "AdHoc Electronics"));
        deviceTypes.add(new DeviceType(9, "Distech Controls"));
        deviceTypes.add(new DeviceType(10, "Kieback & Peter"));
        deviceTypes.add(new DeviceType(11, "EnOcean GmbH"));
        deviceTypes.add(new DeviceType(12, "ViCOS GmbH"));
        deviceTypes.add(new DeviceType(13, "Eltako"));
        deviceTypes.add(new DeviceType(14, "Leviton"));
        deviceTypes.add(new DeviceType(15, "Honeywell"));
        deviceTypes.add(new DeviceType(16, "Spartan Periphal Devices"));
        deviceTypes.add(new DeviceType(17, "Siemens"));
        deviceTypes.add(new DeviceType(18, "T-Mac"));
        deviceTypes.add(new DeviceType(19, "Reliable Controls Corporation"));
        deviceTypes.add(new DeviceType(20, "Elsner Elektronik GmbH14"));
        deviceTypes.add(new DeviceType(21, "Diehl Controls"));
        deviceTypes.add(new DeviceType(22, "BSC Computer"));
        deviceTypes.add(new DeviceType(23, "S+S Regeltechnik GmbH"));
        deviceTypes.add(new DeviceType(24, "ZENO Controls, LLC"));
        deviceTypes.add(new DeviceType(25, "Intensis Software SL"));
        deviceTypes.add(new DeviceType(26, "Viessmann"));
        deviceTypes.add(new DeviceType(27, "Lutuo Technology"));
        deviceTypes.add(new DeviceType(28, "CAN2GO"));
        deviceTypes.add(new DeviceType(29, "Sauter"));
        deviceTypes.add(new DeviceType(30, "Boot-Up"));
        deviceTypes.add(new DeviceType(31, "Osram Sylvania"));
        deviceTypes.add(new DeviceType(32, "Unotech"));
        deviceTypes.add(new DeviceType(33, "Delta Controls Inc."));
        deviceTypes.add(new DeviceType(34, "Unitronics AG"));
        deviceTypes.add(new DeviceType(35, "NanoSense"));
        deviceTypes.add(new DeviceType(36, "The S4 Group"));
        deviceTypes.add(new DeviceType(37, "Viessmann Hausautomation GmbH"));
        deviceTypes.add(new DeviceType(38, "GE"));
        deviceTypes.add(new DeviceType(39, "Maico"));
        deviceTypes.add(new DeviceType(40, "Ruskin Company"));
        deviceTypes.add(new DeviceType(41, "Magnum Innovations"));
        deviceTypes.add(new DeviceType(42, "KMC Controls"));
        deviceTypes.add(new DeviceType(43, "Ecologix Controls"));
        deviceTypes.add(new DeviceType(44, "Trio2Sys"));
        deviceTypes.add(new DeviceType(45, "Afriso-Euro-Index"));
        deviceTypes.add(new DeviceType(46, "Waldmann GmbH & Co. KG"));
        deviceTypes.add(new DeviceType(47, "pending"));
        deviceTypes.add(new DeviceType(48, "NEC Access Technica Ltd."));
        deviceTypes.add(new DeviceType(49, "ITEC Corporation"));
        deviceTypes.add(new DeviceType(50, "SIMICX Co. Ltd."));
        deviceTypes.add(new DeviceType(51, "permundo GmbH"));
        deviceTypes.add(new DeviceType(52, "EUROtronic Technology GmbH"));
        deviceTypes.add(new DeviceType(53, "ART Japan Co. Ltd."));
        deviceTypes.add(new DeviceType(54, "TIANSU Automation Control System Co. Ltd"));
        deviceTypes.add(new DeviceType(55, "Weinzierl Engineering GmbH"));
        deviceTypes.add(new DeviceType(56, "Gruppo Giordano Idea s.p.a"));
        deviceTypes.add(new DeviceType(57, "alhpaEOS AG"));
        deviceTypes.add(new DeviceType(58, "TAG technologies France"));
        deviceTypes.add(new DeviceType(59, "Wattstopper"));
        deviceTypes.add(new DeviceType(60, "Pressac Communication Ltd."));
        deviceTypes.add(new DeviceType(61, "pending"));
        deviceTypes.add(new DeviceType(62, "GIGA-conceot France"));
        deviceTypes.add(new DeviceType(63, "sensortec AG"));
        deviceTypes.add(new DeviceType(64, "Jaeger Direkt"));
        deviceTypes.add(new DeviceType(65, "Air System Components"));
        deviceTypes.add(new DeviceType(66, "ERMINE Corp."));
        deviceTypes.add(new DeviceType(67, "SODA GmbH"));
        deviceTypes.add(new DeviceType(68, "EKE-Automation Oy"));
        deviceTypes.add(new DeviceType(69, "Holter Regelarmaturen GmbH & CO. KG "));
        deviceTypes.add(new DeviceType(70, "ID-RF"));
        deviceTypes.add(new DeviceType(71, "DEUTA Controls GmbH"));
        deviceTypes.add(new DeviceType(72, "Ewattch"));
        deviceTypes.add(new DeviceType(73, "Micropelt GmbH"));
        deviceTypes.add(new DeviceType(74, "Caleffi S.p.a."));
        deviceTypes.add(new DeviceType(75, "Digital Concepts GmbH"));
        deviceTypes.add(new DeviceType(76, "Emerson Climate Technologies"));
        deviceTypes.add(new DeviceType(77, "ADEE electronic"));
        deviceTypes.add(new DeviceType(78, "ALTECON s.r.l."));
        deviceTypes.add(new DeviceType(79, "Nanjing Putian Telecommunications Co., Ltd."));
        deviceTypes.add(new DeviceType(80, "Terralux"));
        deviceTypes.add(new DeviceType(81, "menred"));
        deviceTypes.add(new DeviceType(82, "iEXERGY GmbH"));
        deviceTypes.add(new DeviceType(83, "Oventrop GmbH & Co. KG"));
        deviceTypes.add(new DeviceType(84, "TerraBuilding Automation Products, Inc. lux"));
        deviceTypes.add(new DeviceType(85, "Functional Devices, Inc."));
        deviceTypes.add(new DeviceType(86, "OGGA"));
        deviceTypes.add(new DeviceType(87, "itho daalderop"));
        deviceTypes.add(new DeviceType(88, "RESOL GmbH"));
        deviceTypes.add(new DeviceType(89, "Advanced Devices"));
        deviceTypes.add(new DeviceType(90, "Autani LLC"));
        deviceTypes.add(new DeviceType(91, "Dr. Riedel GmbH"));
        deviceTypes.add(new DeviceType(92, "HOPPE Holding AG"));
        deviceTypes.add(new DeviceType(93, "SIEGENIA-AUBI KG"));
        deviceTypes.add(new DeviceType(94, "ADEO Services"));
        deviceTypes.add(new DeviceType(95, "EiMSIG, EFP GmbH"));
        deviceTypes.add(new DeviceType(96, "VIMAR S.p.a."));
        deviceTypes.add(new DeviceType(97, "Glen Dimplex Deutschland GmbH"));
        deviceTypes.add(new DeviceType(98, "PMDM GmbH"));
        deviceTypes.add(new DeviceType(99, "Hubbell Lighting"));
        deviceTypes.add(new DeviceType(100, "Debflex S.A."));
        deviceTypes.add(new DeviceType(101, "Perfactory Sensorsystems"));
        deviceTypes.add(new DeviceType(102, "Watty Corporation"));
        deviceTypes.add(new DeviceType(103, "WAGO Kontakttechnik GmbH & Co. KG"));
        deviceTypes.add(new DeviceType(104, "Kessel AG"));
        deviceTypes.add(new DeviceType(105, "Aug. Winkhaus GmbH & Co. KG"));
        deviceTypes.add(new DeviceType(106, "DECELECT"));
        deviceTypes.add(new DeviceType(107, "MST Industries"));
        deviceTypes.add(new DeviceType(108, "Becker-Antriebe GmbH"));
        deviceTypes.add(new DeviceType(109, "Nexelec"));
        deviceTypes.add(new DeviceType(110, "Wieland Electric GmbH"));
        deviceTypes.add(new DeviceType(111, "AVIDSEN"));
        deviceTypes.add(new DeviceType(112, "CWS-boco International GmbH"));
        deviceTypes.add(new DeviceType(113, "Roto Frank AG"));
        deviceTypes.add(new DeviceType(114, "ALM Controls e.K."));
        deviceTypes.add(new DeviceType(115, "Tommaso Technologies Ltd."));
        deviceTypes.add(new DeviceType(116, "Rehau AG + Co"));
        // 255 closes the table. getTypeName returns "unknown" for any ID without an entry, for
        // example 117 or 0.
        deviceTypes.add(new DeviceType(255, "not available"));

        // go through the panels and add them to the device list
        for (int i = 0; i < deviceListViews.size(); i++) {
            DeviceListPanel.addDevice(deviceListViews.get(i));
        }
        for (int i = 0; i < deviceListInfos.size(); i++) {
            DeviceListPanel.addDevice(deviceListInfos.get(i));
        }
        for (int i = 0; i < deviceListEnoDevices.size(); i++) {
            DeviceListPanel.addDevice(deviceListEnoDevices.get(i));
        }

        // The whitelist is loaded last, after the manufacturer table and the device list panel are
        // filled.
        SensorFileIo.loadWhitelist();
    }
    
    /**
     * Add a profile.
     */
    public static void addProfile(com.lorvetro.ede.ProfileFilter profile) {
        // contains compares with equals, so a filter equal to one already stored is not added
        // again and the first stored instance stays.
        if (!profiles.contains(profile)) {
            profiles.add(profile);
        }
    }
    
    /**
     * Find a profile.
     */
    public static com.lorvetro.ede.ProfileFilter findProfile(String profile) {
        // Only the argument is lower-cased, so a stored filter matches only if its getProfile() is
        // already lower-case: a search for "A5-02-05" compares against "a5-02-05". The first match
        // in list order is returned; a null argument throws from toLowerCase.
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getProfile().equals(profile.toLowerCase())) {
                return profiles.get(i);
            }
        }
        
        return null;
    }

    /**
     * Register individual panel.
     */
    public static void registerPanel(Object p) {
        // The three checks are separate ifs, so an object of more than one of these types goes
        // into each matching pending vector, whereas registerDevice picks a single list by
        // else-if. An object of none of the three types is ignored, and nothing is passed to
        // DeviceListPanel here.
        if (p instanceof SensorView) {
            deviceListViews.add((SensorView) p);
        }

        if (p instanceof com.lorvetro.device.SensorInfo) {
            deviceListInfos.add((com.lorvetro.device.SensorInfo) p);
        }

        if (p instanceof EnOceanDevice) {
            deviceListEnoDevices.add((EnOceanDevice) p);
        }
    }

    /**
     * Handle the received message.
     *
     * @param id received id.
     */
    public static void handleMessage(long id, int category,
            int manufacturer, String profile, SensorMessage message,
            boolean learnMode, int sensorType) {
        
        // This entry point tests isListenEnoceanSelected, while the other telegram handlers here
        // test isListenMagnumSelected. With this flag off the call changes nothing, not even the
        // sensor count.
        if(AirConfig.isListenEnoceanSelected() == false) {
            return;
        }

        // check if the sensor is known
        boolean known = false;

        // There is no break, so every sensor with this ID is visited; F6 sensors that share an ID
        // but differ in type are each checked, and each match is updated.
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getID() == id) {
                // For F6 profiles an ID match is not enough: the entry counts as known only if
                // data byte 0 is zero or its stored type equals sensorType. A mismatch leaves
                // known false, so a separate Sensor is created below for the same ID.
                if (profile.startsWith("F6")) {
                    if (message.getData()[0] == 0 || sensors.get(i).getSensorType() == sensorType) {
                        known = true;
                        sensors.get(i).flashActivity(2);
                    }
                } else {
                    known = true;

                    // Manufacturer 0 means no manufacturer data, so the entry only takes the new
                    // message; any other value goes through update with profile and learn flag.
                    if (manufacturer != 0) {
                        sensors.get(i).update(manufacturer, profile, learnMode, message);
                    } else {
                        sensors.get(i).setMessage(message);
                    }
                }
                
                // This runs for every ID match, including an F6 entry whose type differed, so a
                // learn telegram flashes that entry and stores the received profile through
                // updateProfile even when a new Sensor is added below.
                if (learnMode == true) {
                    sensors.get(i).flashActivity(2);
                    
                    // store the profile
                    updateProfile(id, profile);
                }
            }
        }

        // Reached only when no entry matched. sensorProfile starts as the received profile; only
        // the non-teach-in, non-F6 path below may replace it with a stored one.
        if (known == false) {
            String sensorProfile = profile;

            // teach-in message
            if (learnMode) {
                // try to find it in the database
                SensorInfo sinfo = SensorDb.getSensorInfo(id);

                // An ID the database does not know is stored through updateProfile, which adds it
                // to devices, offers it to SensorDb when the cloud is on and saves the file.
                if (sinfo == null) {
                    updateProfile(id, profile);
                } else {
                    // A database entry with another profile is corrected in the returned object
                    // and through SensorDb.updateProfile before it is listed, so the received
                    // teach-in profile wins.
                    if(!sinfo.getProfile().equals(profile)) {
                        // update the profile
                        sinfo.setProfile(profile);
                        SensorDb.updateProfile(id, profile);
                    }
                    
                    // If devices already holds this ID, only that entry's profile is set and the
                    // database object is not added; otherwise the database object itself joins
                    // devices. The file is saved in both cases.
                    if (isListed(id)) {
                        setDeviceProfile(id, profile);
                    } else {
                        devices.add(sinfo);
                    }
                    
                    // save the sensor info
                    SensorFileIo.saveSensorInfo(devices);
                }
            } else {
            // Outside teach-in, an unknown F6 sender is looked up in SensorDb and recorded with
            // the received profile only if the database has no entry; a hit leaves devices
            // unchanged.
            if (profile.startsWith("F6")) {
                // try to find it in the database
                SensorInfo sinfo = SensorDb.getSensorInfo(id);

                if (sinfo == null) {
                    updateProfile(id, profile);
                }
            } else {
                // search the known devices for the ID
                String dbProfile = null;
                // listed records whether devices already knows the ID; only an unlisted ID may
                // trigger the database lookup below.
                boolean listed = false;
                long did = id;

                // Only the first devices entry with this ID is read. A stored profile that is the
                // empty string leaves dbProfile null, so the received profile is kept.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getEnoceanID() == did) {
                        listed = true;
                        if (!devices.get(i).getProfile().equals("")) {
                            dbProfile = devices.get(i).getProfile();
                        }
                        break;
                    }
                }

                // The database is consulted only for an ID missing from devices, with the cloud
                // option on, above 0 and not checked before. wasQueried records the ID on this
                // first check, so a later telegram from an ID the database did not know skips the
                // lookup.
                if (!listed && AirConfig.isCloudOn()) {
                    if (did > 0) {
                        if (!wasQueried(did)) {
                            // try to find it in the database
                            SensorInfo sinfo = SensorDb.getSensorInfo(did);

                            // A database hit joins devices and the file is saved before its
                            // profile is taken over for the new Sensor.
                            if (sinfo != null) {
                                devices.add(sinfo);

                                // save the sensor info
                                SensorFileIo.saveSensorInfo(devices);

                                dbProfile = sinfo.getProfile();
                            }
                        }
                    }
                }

                // Example: the telegram says "A5-02-05" but devices holds "A5-02-13" for this ID;
                // the new Sensor is then created with "A5-02-13".
                if (dbProfile != null) {
                    sensorProfile = dbProfile;
                }
            }
            }

            // add the sensor
            Sensor s = new Sensor(id, manufacturer, sensorProfile, category,
                    learnMode, sensorType, message);

            // This tests the received profile, not sensorProfile, so a stored profile does not
            // change which sensors get type 1.
            if (profile.startsWith("A5-07")) {
                s.setSensorType(1);
            }

            // The sensor always enters the registry; the filter below only decides whether it is
            // shown now, and refreshSensorList later reapplies the same test.
            sensors.add(s);

            // ProfileFilter here is the dialog-package class imported at the top, not the
            // ede-package type held in profiles.
            if (ProfileFilter.accepts(category, learnMode)) {
                SensorScrollPane.enqueueSensor(s);
            }
        }

        // update the number of sensors
        int num = sensors.size();
        // The count is published on every call that passed the listen check, whether or not a
        // sensor was added.
        AirConfig.setEnoceanCount(num);
    }


  /**
   * Recognises unit telegrams by their first data bytes and registers the matching relay-package
   * device; any other telegram is matched against an A5-20-01 entry with this ID. Bytes 0 and 1
   * are read before any length check, and the 0x29 branches read up to index 6, so such telegrams
   * need at least seven data bytes.
   */
  public static void dispatchMessage(final long argID, final SensorMessage argMessage) {
      if (!com.lorvetro.gui.AirConfig.isListenMagnumSelected()) {
          return;
      }
      // Byte 0 0x29 with byte 1 0x07 selects on byte 2. Bytes 3 to 6 are copied into a new
      // four-byte array for the device constructor, and type 0 tells registerDevice this is a
      // received device.
      if (((argMessage.getData()[0] & 0xFF) == 0x29) &&
          ((argMessage.getData()[1] & 0xFF) == 0x07)) {
        // Six byte-2 values, 0xDF, 0xD1, 0xE0, 0xD0, 0xFD and 0xE8, each build a
        // MultiPurposeDimmer from the same four bytes.
        if ((argMessage.getData()[2] & 0xFF) == 0xDF) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD1) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xE0) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD0) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xFD) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xE8) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } 
        else if ((argMessage.getData()[2] & 0xFF) == 0xDB) {
          // 0xDB, 0xDC and 0xDD all build a DeviceNode; 0xF8 below builds an OutdoorNode.
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xDC) {
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xDD) {
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xF8) {
          registerDevice(new com.lorvetro.device.relay.OutdoorNode(argID,
                new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                    argMessage.getData()[5], argMessage.getData()[6]}),
                0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xEA) {
            // 0xEA builds EBoxDevice and 0xCA CBoxDevice from four bytes; the ten-byte branch
            // further down builds EBoxDevice2 from the whole array instead.
            registerDevice(new com.lorvetro.device.relay.EBoxDevice(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xCA) {
            registerDevice(new com.lorvetro.device.relay.CBoxDevice(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xF2) {
            registerDevice(new com.lorvetro.device.relay.Mcb144Relay(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0x00) {
            // Both 0x00 here and 0xED below build an Mtb1Thermostat, while 0xD2 between them
            // builds a Ts1Device.
            registerDevice(new com.lorvetro.device.relay.Mtb1Thermostat(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD2) {
            registerDevice(new com.lorvetro.device.relay.Ts1Device(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xED) {
            registerDevice(new com.lorvetro.device.relay.Mtb1Thermostat(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        }             
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
          ((argMessage.getData()[1] & 0xFF) == 0x17)) {
        // Byte 1 0x17 builds a CctNode without looking at byte 2.
        registerDevice(new com.lorvetro.device.relay.CctNode(argID,
                new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                    argMessage.getData()[5], argMessage.getData()[6]}),
                0);
        return;
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
          ((argMessage.getData()[1] & 0xFF) == 0x08) &&
              (argMessage.getData().length == 10)) {
        // Only a telegram of exactly ten bytes qualifies, and the whole data array goes to
        // EBoxDevice2 instead of a four-byte slice.
        registerDevice(new com.lorvetro.device.relay.EBoxDevice2(argID,
                argMessage.getData()),
                0);
        return;
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
              ((argMessage.getData()[1] & 0xFF) == 0x29) &&
                  (argMessage.getData().length == 10)) {
            // Here the slice starts one byte earlier, so bytes 2 to 5 are passed to Bap3Device.
            registerDevice(new com.lorvetro.device.relay.Bap3Device(argID,
                    new byte[] {argMessage.getData()[2], argMessage.getData()[3], 
                        argMessage.getData()[4], argMessage.getData()[5]}),
                    0);
            return;
      }

      // Not a known unit message: look for an A5-20-01 device with this ID
      boolean found = false;
      // Telegrams also reach this search when bytes 0 and 1 are 0x29 and 0x07 but byte 2 matched
      // none of the listed values, or when a 0x29 0x08 or 0x29 0x29 telegram is not exactly ten
      // bytes long.
      int i = 0;

      // The loop ends at the first sensorInfos entry with this ID whose display name is A5-20-01;
      // i only advances on a miss, so it is left on the match.
      while ((!found) && (i < sensorInfos.size())) {
        if ((sensorInfos.get(i).getEnoceanID() == argID) && 
                (sensorInfos.get(i).getDisplayName().equals("A5-20-01"))) {
            found = true;
            
            // getDeviceName may query SensorDb and add the ID to devices as a side effect. A
            // result of null or the text "null" prints the line without the bracketed name.
            String deviceNum = getDeviceName(argID);
            
            if ((deviceNum != null) && (!deviceNum.equals("null"))) {
                AirConfig.appendMessage(language.getProperty(
                        "DeviceVectors.MD15.ID") + argID + " (" +
                        deviceNum + ")" + 
                        language.getProperty("DeviceVectors.MD15.Device"),
                        12, rcvColor, true, false);
            } else {
                AirConfig.appendMessage(language.getProperty(
                        "DeviceVectors.MD15.ID") + argID + 
                        language.getProperty("DeviceVectors.MD15.Device"),
                        12, rcvColor, true, false);
            }
            // The entry takes the whole telegram and has its activity indicator reset; no new
            // object is created on this path.
            sensorInfos.get(i).setMessage(argMessage);           
            sensorInfos.get(i).clearActivity();
        } else {
            i++;
        }
      }

      // Without a registered entry, each Sensor in the scan list with this ID and profile A5-20-01
      // prints a line and offers a new MD15Sensor to registerDevice. There is no break, so several
      // such sensors each print a line, and registerDevice keeps at most one new device per ID.
      if (!found) {
          for (i = 0; i < sensors.size(); i++) {
              if ((sensors.get(i).getID() == argID) && (sensors.get(i).getProfile().equals("A5-20-01"))) {
                  String deviceNum = getDeviceName(argID);
                  
                  if ((deviceNum != null) && (!deviceNum.equals("null"))) {
                      AirConfig.appendMessage(language.getProperty(
                              "DeviceVectors.MD15.ID") + argID + " (" +
                              deviceNum + ")" + 
                              language.getProperty("DeviceVectors.MD15.Device"),
                              12, rcvColor, true, false);
                  } else {
                      AirConfig.appendMessage(language.getProperty(
                              "DeviceVectors.MD15.ID") + argID + 
                              language.getProperty("DeviceVectors.MD15.Device"),
                              12, rcvColor, true, false);
                  }
                  registerDevice(new MD15Sensor(argID, 
                      argMessage), 0);
              }
          }
      }
  }

  /**
   * Adds a sensor unless an entry with the same ID exists. For F6-02 profiles an ID match with
   * another sensor type is not a duplicate, so two F6-02 sensors with ID 100 and types 1 and 2
   * both get entries, while a second A5 sensor with ID 100 is dropped. No profile filter is
   * applied and the count is not published here.
   */
  public static void addSensor(final Sensor argSensor) {
    boolean found = false;
    int i = 0;

    while ((!found) && (i < sensors.size())) {
      if (sensors.get(i).getID() == argSensor.getID()) {
          // same ID; F6-02 sensors must also have the same type
          if (argSensor.getProfile().startsWith("F6-02") && 
                  sensors.get(i).getSensorType() != argSensor.getSensorType()) {
              // this is another sensor with the same ID but different type
          } else {
              found = true;
          }
      }

      // i also advances after a match, but the loop condition tests found first, so the search
      // stops there.
      i++;
    }

    if (!found) {
      sensors.add(argSensor);
      com.lorvetro.gui.SensorScrollPane.enqueueSensor(argSensor);
    }
  }

  /**
   * Rebuilds the scroll pane from the registry with the same ProfileFilter test handleMessage
   * uses, taking each sensor's stored org byte and learn-button flag in place of a telegram's
   * category and learn mode.
   */
  public static void refreshSensorList() {
      com.lorvetro.gui.SensorScrollPane.clearSensors();
      for (int i = 0; i < sensors.size(); i++) {
          if (ProfileFilter.accepts(sensors.get(i).getOrgByte(),
                  sensors.get(i).isLrnPressed())) {
              com.lorvetro.gui.SensorScrollPane.enqueueSensor(sensors.get(i));
          }
      }
  }
  
  /**
   * Only the pane is rebuilt: sensors whose signal strength is at most AppSettings.maxSensorRssi
   * are shown again, the others are hidden but stay in the sensors vector. ProfileFilter is not
   * applied here, so sensors it rejects can reappear.
   */
  public static void removeWeakSensors() {
      com.lorvetro.gui.SensorScrollPane.clearSensors();
      for (int i = 0; i < sensors.size(); i++) {
          if (sensors.get(i).getSignalStrength() <= AppSettings.maxSensorRssi) {
              com.lorvetro.gui.SensorScrollPane.enqueueSensor(sensors.get(i));
          }
      }
  }

  /**
   * A sensor counts as a duplicate only when ID, profile and sensor type all match, so the same ID
   * with another profile gets its own entry.
   */
  public static void addSensorUnique(final Sensor argSensor) {
    boolean found = false;
    int i = 0;

    while ((!found) && (i < sensors.size())) {
      if ((sensors.get(i).getID() == argSensor.getID()) && 
            (sensors.get(i).getProfile().equals(argSensor.getProfile()) &&
            (sensors.get(i).getSensorType() == argSensor.getSensorType()))) {
        found = true;
        // Setting i to the size makes the following i++ leave the loop, as found alone would too.
        i = sensors.size();
      }

      i++;
    }

    if (!found) {
      sensors.add(argSensor);
      com.lorvetro.gui.SensorScrollPane.enqueueSensor(argSensor);
      
      // The count is published only when a sensor was actually added.
      com.lorvetro.gui.AirConfig.setEnoceanCount(sensors.size());
    }
  }

    /**
     * Linear search of the table filled by the constructor; an ID without an entry gives
     * "unknown". Before the constructor has run, deviceTypes is null and the call throws.
     */
    public static String getTypeName(final int argID) {
      for (int i = 0; i < deviceTypes.size(); i++) {
        if (deviceTypes.get(i).getId() == argID) {
          return deviceTypes.get(i).getName();
        }
      }

      return "unknown";
    }

    /**
     * Searches only sensorInfos, so devices registered in actuators or enoDevices give -1 here
     * even though getDeviceType knows them.
     */
    public static int getEnoceanOrgType(final long argEnOceanID) {
        for (int i = 0; i < sensorInfos.size(); i++) {
          if (sensorInfos.get(i).getEnoceanID() == argEnOceanID) {
            return sensorInfos.get(i).getDeviceType();
          }
        }
        return -1;
    }

    /**
     * Returns the field itself, not a copy, so callers see later changes and their own changes
     * reach the table.
     */
    public static Vector<DeviceType> getDeviceTypes() {
      return deviceTypes;
    }

  /**
   * A descriptor is dropped when one with the same profile, message ID and direction is already
   * stored; the stored one is kept, so a later description or field list for that key has no
   * effect.
   */
  public static void addProfile(final ProfileDescriptor argProfile) {
    for (int i = 0; i < messages.size(); i++) {
      if ((messages.get(i).getProfile().equals(argProfile.getProfile())) && 
            (messages.get(i).getMessageID() == argProfile.getMessageID()) && 
            (messages.get(i).getDirection() == argProfile.getDirection())) {
        return;
      }
    }

    messages.add(argProfile);
  }

  /**
   * Creates the vector on first use and ignores a field whose name is already present, keeping the
   * first one added.
   */
  public static void addPendingProfile(final ProfileField argProfile) {
      if (pendingProfiles == null) {
          pendingProfiles = new Vector<ProfileField>();
      }

      for (int i = 0; i < pendingProfiles.size(); i++) {
          if (pendingProfiles.get(i).getName().equals(argProfile.getName())) {
              return;
          }
      }

      pendingProfiles.add(argProfile);
  }
  
  /**
   * With nothing added yet, ProfileLoader.loadTemperatureProfiles runs first. The field is
   * returned as it stands after that call, so the result is null unless addPendingProfile was
   * called, and callers receive the live vector.
   */
  public static Vector<ProfileField> getProfileGroups() {
      if (pendingProfiles == null) {
          ProfileLoader.loadTemperatureProfiles();          
      }
      
      return pendingProfiles;
  }
  
  /**
   * Creates the vector on first use; a field whose name is already present is ignored and the
   * first one stays.
   */
  public static void addActiveProfile(final ProfileField argProfile) {
      if (activeProfiles == null) {
          activeProfiles = new Vector<ProfileField>();
      }

      for (int i = 0; i < activeProfiles.size(); i++) {
          if (activeProfiles.get(i).getName().equals(argProfile.getName())) {
              return;
          }
      }

      activeProfiles.add(argProfile);
  }

  /**
   * With nothing added yet, ProfileLoader.loadTemperatureHumidityProfiles runs first; the result
   * is null unless addActiveProfile was called, and callers receive the live vector.
   */
  public static Vector<ProfileField> getProfileSubgroups() {
      if (activeProfiles == null) {
          ProfileLoader.loadTemperatureHumidityProfiles();
      }
      
      return activeProfiles;
  }

  
    /**
     * Recomputes all category lists from messages, replacing the previous vectors, so a vector
     * obtained earlier from getCategories is no longer updated. The order of each list follows
     * first appearance in messages.
     */
    public static void buildCategories() {
        f6Categories = new Vector<String>();
        d2Categories = new Vector<String>();
        d5Categories = new Vector<String>();
        a5Categories = new Vector<String>();
        d1Categories = new Vector<String>();
        allCategories = new Vector<String>();

        String tempStr;

        for (int i = 0; i < messages.size(); i++) {
            // The family entries 4BS, VLD, RPS, 1BS and MSC are skipped; every other profile
            // contributes its first five characters, so "A5-02-05" adds "A5-02" to allCategories
            // and a5Categories.
            if ((!messages.get(i).getProfile().equals("4BS")) && 
                    (!messages.get(i).getProfile().equals("VLD")) && 
                    (!messages.get(i).getProfile().equals("RPS")) &&
                    (!messages.get(i).getProfile().equals("1BS")) && 
                    (!messages.get(i).getProfile().equals("MSC"))) {
                // substring(0, 5) needs at least five characters; any other profile shorter than
                // that throws StringIndexOutOfBoundsException and leaves the lists partly built.
                tempStr = messages.get(i).getProfile().substring(0, 5);

                if (!allCategories.contains(tempStr)) {
                    allCategories.add(tempStr);
                }

                // A prefix outside F6, D5, A5, D2 and D1 is kept in allCategories but in none of
                // the per-org lists.
                if (tempStr.startsWith("F6")) {
                    if (!f6Categories.contains(tempStr)) {
                        f6Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D5")) {
                    if (!d5Categories.contains(tempStr)) {
                        d5Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("A5")) {
                    if (!a5Categories.contains(tempStr)) {
                        a5Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D2")) {
                    if (!d2Categories.contains(tempStr)) {
                        d2Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D1")) {
                    if (!d1Categories.contains(tempStr)) {
                        d1Categories.add(tempStr);
                    }                
                }
            }
        }           
    }
    
    /**
     * Maps an org byte to its list, comparing the int against 0xF6, 0xD5, 0xA5, 0xD2 and 0xD1; any
     * other value, 0xD4 for example, returns allCategories. The live vectors are returned, and
     * they are null before buildCategories.
     */
    public static Vector<String> getCategories(final int argOrgByte) {
       switch (argOrgByte) {
          case 0xF6:
              return f6Categories;
              
          case 0xD5:
              return d5Categories;
              
          case 0xA5:
            return a5Categories;  
          
          case 0xD2:
              return d2Categories;
              
          case 0xD1:
              return d1Categories;
              
           default:
              return allCategories;
       }        
    }
    
    /**
     * Builds a new vector of every descriptor, in messages order, whose profile starts with the
     * five-character category; "A5-02" collects all message descriptors of both "A5-02-05" and
     * "A5-02-13".
     */
    public static Vector<ProfileDescriptor> getProfilesByCategory(final String argCategory) {
        Vector<ProfileDescriptor> tempVector = new Vector<ProfileDescriptor>();

        for (int i = 0; i < messages.size(); i++) {
            if (!messages.get(i).getProfile().equals("4BS")) {
                // Besides "4BS", profiles shorter than five characters, such as the family
                // names, are skipped.
                if (messages.get(i).getProfile().length() >= 5
                        && (messages.get(i).getProfile().substring(0, 5).equals(argCategory))) {
                    tempVector.add(messages.get(i));
                }
            }
        }
        
        return tempVector;
     }

  /**
   * Returns the description of the first descriptor with exactly this profile, or an empty string
   * when none matches; setting i to the size ends the loop after the first hit.
   */
  public static String getProfileDescription(final String argProfile) {
    String description = "";

    for (int i = 0; i < messages.size(); i++) {
      if (messages.get(i).getProfile().equals(argProfile)) {
        description = messages.get(i).getDescription();
        i = messages.size();
      }
    }

    return description;
  }

    /**
     * Same scan as getProfileDescription but returns the title, again an empty string when the
     * profile is absent.
     */
    public static String getProfileTitle(final String argProfile) {
      String mstrTitle = "";

      for (int i = 0; i < messages.size(); i++) {
        if (messages.get(i).getProfile().equals(argProfile)) {
          mstrTitle = messages.get(i).getTitle();
          i = messages.size();
        }
      }

      return mstrTitle;
    }

    /**
     * Same exact match as the two methods above, returning the descriptor itself or null.
     */
    public static ProfileDescriptor findProfileDescriptor(final String argProfileID) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getProfile().equals(argProfileID)) {
                return messages.get(i);	            
            } 
        }
    
        return null;    
    }
  
  /**
   * Builds a new vector of all descriptors of this profile whose direction is 0 or 1; direction-2
   * descriptors are left out.
   */
  public static Vector<ProfileDescriptor> getProfilesFor(final String argProfile,
                                                         final int argDirection) {
    Vector<ProfileDescriptor> pVector = new Vector<ProfileDescriptor>();

    for (int i = 0; i < messages.size(); i++) {
      if ((messages.get(i).getProfile().equals(argProfile)) && 
              ((messages.get(i).getDirection() == 0) ||
               (messages.get(i).getDirection() == 1))) {
        pVector.add(messages.get(i));
      }
    }

    return pVector;
       
  }
  
  /**
   * Returns the live descriptor vector; callers that change it change the registry.
   */
  public static Vector<ProfileDescriptor> getProfiles () {
      return messages;
  }

  /**
   * Appends directly, without the ID check, sorting and listen test that registerDevice applies,
   * so calling it twice for one device lists it twice in actuators and in the pane.
   */
  public static void addTelegram(final com.lorvetro.device.relay.EBoxDevice argDevice) {
    actuators.add(argDevice);
    com.lorvetro.gui.SensorListPane.addDevice(argDevice);
  }

  /**
   * Same direct append for EBoxDevice2.
   */
  public static void addTelegram(
          final com.lorvetro.device.relay.EBoxDevice2 argDevice) {
      actuators.add(argDevice);
      com.lorvetro.gui.SensorListPane.addDevice(argDevice);
    }

  /**
   * Resets the activity indicator of the first actuator with this ID and reports whether one was
   * found; sensorInfos and enoDevices are not searched.
   */
  public static boolean refreshDevice(final long argID) {
    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argID) {                   
        actuators.get(i).clearActivity();
        return true;
      }
    }

    return false;
  }

  // argType 0: received (only while listening), 1: added, 2: pending
  public static boolean registerDevice(final Object argDevice, final int argType) {
    // The instanceof checks run in this order, so an object that is both a SensorView and a
    // SensorInfo or EnOceanDevice is only ever treated as a SensorView.
    if (argDevice instanceof SensorView) {
      // registerDevice is where the telegram handlers add live devices. It returns true only when
      // it stored something, which addDevices uses to count skipped devices.
      SensorView smartDevice = (SensorView) argDevice;

      // Type 1 always reaches the live list and type 0 only while isListenMagnumSelected is on.
      // Type 0 with the flag off, and any value other than 0, 1 or 2, ends in return false.
      if ((argType == 1) || 
              ((argType == 0) && 
                      (AirConfig.isListenMagnumSelected()))) {

        boolean found = false;

        // No break here: every actuator with this ID takes the new message and a reset indicator,
        // and the incoming object is then discarded.
        for (int i = 0; i < actuators.size(); i++) {
          if (actuators.get(i).getEnoceanID() == smartDevice.getEnoceanID()) {
            found = true;               
            actuators.get(i).setMessage(smartDevice.getMessage());
            actuators.get(i).clearActivity();
          }
        }
        
        // A received object gets setTstatOperation(0xFA) three times and a cleared indicator
        // whether it is new or a duplicate; an existing entry only got the message copy above.
        if (argType == 0) {
            smartDevice.setTstatOperation(0xFA);
            smartDevice.setTstatOperation(0xFA);
            smartDevice.setTstatOperation(0xFA);
            smartDevice.clearActivity();
        }

        // Only a first registration returns true; a repeat telegram from a known ID updates the
        // entry and falls through to return false.
        if (found == false) {
          actuators.add(smartDevice);
          // The actuator list is re-sorted after every insert, so it stays in SensorView order.
          // Collections.sort requires SensorView to be Comparable.
          Collections.sort(actuators);
          com.lorvetro.gui.SensorListPane.addDevice(smartDevice);
          return true;
        }
      } else if (argType == 2) {
        // Pending entries ignore the listen flag and are not checked for duplicates.
        deviceListViews.add(smartDevice);
        com.lorvetro.gui.DeviceListPanel.addDevice(smartDevice);
        return true;
      }

      return false;
     } else if (argDevice instanceof EnOceanDevice) {
       EnOceanDevice enoDevice = (EnOceanDevice) argDevice;

       if ((argType == 1) || 
               ((argType == 0) && 
                       (AirConfig.isListenMagnumSelected()))) {

         boolean found = false;

         // Same scheme as for SensorView objects, but entries are refreshed with startIndicator
         // and the list is not sorted.
         for (int i = 0; i < enoDevices.size(); i++) {
           if (enoDevices.get(i).getEnoceanID() == enoDevice.getEnoceanID()) {
             found = true;               
             enoDevices.get(i).setMessage(enoDevice.getMessage());
             enoDevices.get(i).startIndicator();
           }
         }
         
         // A received object gets startIndicator even when it is a duplicate that is then thrown
         // away.
         if (argType == 0) {
            enoDevice.startIndicator();
         }

         if (found == false) {
           enoDevices.add(enoDevice);
           com.lorvetro.gui.SensorListPane.addDevice(enoDevice);
           return true;
         }
       } else if (argType == 2) {
         deviceListEnoDevices.add(enoDevice);
         com.lorvetro.gui.DeviceListPanel.addDevice(enoDevice);
         return true;
       }

       return false;
    } else if (argDevice instanceof com.lorvetro.device.SensorInfo) {
      com.lorvetro.device.SensorInfo smartSensor = (com.lorvetro.device.SensorInfo) argDevice;

      if ((argType == 1) || 
              ((argType == 0) && 
                      (AirConfig.isListenMagnumSelected()))) {

        boolean found = false;

        // Here the loop stops at the first match, so only one entry per ID is refreshed, and a new
        // sensor has its indicator cleared before it is stored.
        for (int i = 0; i < sensorInfos.size(); i++) {
          if (sensorInfos.get(i).getEnoceanID() == smartSensor.getEnoceanID()) {
            sensorInfos.get(i).setMessage(smartSensor.getMessage());
            sensorInfos.get(i).clearActivity();
            found = true;

            break;
          }                              
        }

        if (found == false) {
          smartSensor.clearActivity();
          sensorInfos.add(smartSensor);
          com.lorvetro.gui.SensorListPane.addDevice(smartSensor);
          return true;
        } 
      } else if (argType == 2) {
        deviceListInfos.add(smartSensor);
        com.lorvetro.gui.DeviceListPanel.addDevice(smartSensor);
        return true;
      }

      return false;               
    }

    // An object of none of the three types is never registered.
    return false;               
  }

  /**
   * Searches actuators, then sensorInfos, then enoDevices, and returns the first object with this
   * ID or null. dispatch casts the result straight to the expected class: for a sender never
   * registered, the null makes the next method call throw, and a device of another class with that
   * ID throws ClassCastException; both end in dispatch's outer catch.
   */
  public static Object findDevice(final long argEnOceanID) {
    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argEnOceanID) {                   
        return actuators.get(i);
      }
    }

    for (int i = 0; i < sensorInfos.size(); i++) {
      if (sensorInfos.get(i).getEnoceanID() == argEnOceanID) {                   
        return sensorInfos.get(i);
      }
    }

    for (int i = 0; i < enoDevices.size(); i++) {
      if (enoDevices.get(i).getEnoceanID() == argEnOceanID) {                   
        return enoDevices.get(i);
      }
    }

    return null;		
  }

  /**
   * Searches sensorInfos only; devices in the other two lists give null here.
   */
  public static Object findSensor(final long argEnOceanID) {                                      
    for (int i = 0; i < sensorInfos.size(); i++) {
      if (sensorInfos.get(i).getEnoceanID() == argEnOceanID) {
        return sensorInfos.get(i);
      }
    }

    return null;             
  }

  /**
   * Same search order as findDevice. Actuators and sensorInfos report their own getDeviceType; any
   * enoDevices entry yields 0x12D, which is 301, the value getDevicesOfType tests for those
   * objects, and -1 means the ID is not registered.
   */
  public static int getDeviceType(final long argEnOceanID) {
    int result = -1;

    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argEnOceanID) {
        return actuators.get(i).getDeviceType();
      }
    }

    for (int i = 0; i < sensorInfos.size(); i++) {
      if (sensorInfos.get(i).getEnoceanID() == argEnOceanID) {
        return sensorInfos.get(i).getDeviceType();
      }
    }

    for (int i = 0; i < enoDevices.size(); i++) {
      if (enoDevices.get(i).getEnoceanID() == argEnOceanID) {
        enoDevices.get(i);
        return 0x12D;
      }
    }

    return result;    
  }

  /**
   * Removes by equals from the live list chosen by type, tested in the same order as
   * registerDevice; only the first equal element goes, and the panes are not updated here.
   */
  public static void removeDevice(final Object argObject) {
    if (argObject instanceof SensorView) {
      actuators.remove(argObject);
    } else if (argObject instanceof com.lorvetro.device.SensorInfo) {
      sensorInfos.remove(argObject);
    } else if (argObject instanceof EnOceanDevice) {
      enoDevices.remove(argObject);
    } 
  }

   /**
    * The pending counterpart of removeDevice: removes the first equal element from the matching
    * device-list vector, without telling DeviceListPanel.
    */
   public static void removePendingDevice(final Object argObject) {
     if (argObject instanceof SensorView) {
       deviceListViews.remove(argObject);
     } else if (argObject instanceof com.lorvetro.device.SensorInfo) {
       deviceListInfos.remove(argObject);
     } else if (argObject instanceof EnOceanDevice) {
       deviceListEnoDevices.remove(argObject);
    } 
   }

   /**
    * Removes the first equal sensor from the registry and from the scroll pane, then publishes the
    * new count.
    */
   public static void removeSensor(final Sensor argSensor) {
    sensors.remove(argSensor);

    com.lorvetro.gui.SensorScrollPane.removeSensor(argSensor);
    com.lorvetro.gui.AirConfig.setEnoceanCount(sensors.size());
   }



	/**
	 * Dispatch a received message from manufacturer to the appropriate code for processing
	 * @param senderID id of the sending device
	 * @param manufacturerID manufacturer of the sending device
	 * @param deviceCode device code of the sending device
	 * @param funcType type of the received message
	 * @param message the received message
	 */
	public static void dispatch(long senderID, int manufacturerID, int deviceCode, int funcType, SensorMessage message) {
		// The whole body sits in one try, so an exception in any case, from a missing device or a
		// short telegram, is printed and the rest of that telegram is skipped; the caller never
		// sees it.
		try {
			if (!AirConfig.isListenMagnumSelected()) {
				return;
			}
			
			// The name is fetched once per telegram before the device-code switch. getDeviceName
			// may query SensorDb and add the ID to devices, even when no case below matches.
			if (manufacturerID == 0x29) {
				String deviceName = getDeviceName(senderID);
				
				// Most codes share one shape: a header line with sender ID and name, then funcType
				// 0 registers a new object, 1 loads a configuration, 3 reports one learned sensor
				// and 0xFF reports a status. Codes for plain sensors instead register an object on
				// every telegram.
				switch (deviceCode) {
				case 101: //DIMMER
					// getDeviceName gives null when no short name is stored; the text "null" is
					// treated the same, and both print the header without a bracketed name.
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Dimmer.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.ID") + 
								senderID + language.getProperty("DeviceVectors.Dimmer.Device"), 12, rcvColor, true,false);
					}
					// The header is printed before funcType is examined, so an unhandled funcType
					// still leaves a header line.
					switch(funcType) {
					case 0:
						// A learn telegram builds a new Dimmer from the message; registerDevice
						// keeps it only for a new ID, otherwise the existing entry takes the
						// message.
						registerDevice(new Dimmer(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.LRN"), 
								12, rcvColor, false,false);
						break;
					// The device is looked up once per statement. If it is missing, the first call
					// throws, so neither method runs and the config text is not printed.
					case 1:
						((Dimmer)findDevice(senderID)).clearSensors();
						((Dimmer)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						// Bytes 5, 6 and 7 are each masked to 0..255, formatted by
						// ByteUtils.toHexString, cut from index 6 on and joined with dashes; the
						// joined text is upper-cased so the FF-FF-FF test below is not case
						// dependent. The sensor ID comes from ByteUtils.extractLongBits with 64
						// and 32.
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						// FF-FF-FF prints the Complete text, and any other profile prints the
						// learned-sensor lines with profile and ID. The device receives the
						// message, profile and ID in both cases.
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Dimmer.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Dimmer.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Dimmer)findDevice(senderID)).applySensorMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						// Status byte at index 5. A telegram longer than seven bytes ends dispatch
						// here, after messageType is read but before updateActuator, so neither
						// the device nor the output changes.
						int messageType = message.getData()[5] & 0xFF;
						
						if (message.getDataLength() > 7) return;

						// updateActuator changes flags only for modes 0 to 6; a higher type such
						// as 0x11 still repaints the list when the sender is a registered
						// actuator.
						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						// Types 0x00 and 0x01 use the normal colour, 0x02 the error colour, and
						// the acknowledgements 0x03 and 0x04 the smaller size 10.
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// Lock report: the device is marked locked before the text is printed, so
						// for an unregistered sender the exception skips the text.
						case 0x11:
							((Dimmer)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				case 103: //OCCUPANCY SENSOR
					// Occupancy sensors are registered on every telegram, whatever funcType says,
					// and before the header line.
					registerDevice(new MotionSensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OCC.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.OCC.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OCC.ID") + 
								senderID + language.getProperty("DeviceVectors.OCC.Device"), 12, rcvColor, true,false);
					}
					break;
				case 104: //RELAY
					
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Relay.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.ID") + 
								senderID + language.getProperty("DeviceVectors.Relay.Device"), 12, rcvColor, true,false);
					}
					
					// Same funcType layout as the dimmer, with MesRelay and its own method names.
					switch(funcType) {
					case 0:
						registerDevice(new MesRelay(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.LRN"), 
								12, rcvColor, false,false);
						break;
					// A configuration first clears the learned sensors and then loads the new
					// list, two separate lookups of the same device.
					case 1:
						((MesRelay)findDevice(senderID)).clearSensors();
						((MesRelay)findDevice(senderID)).applyConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Message"), 
								12, rcvColor, false,false);

						break;
					// Same profile and ID decoding as the dimmer's funcType 3; the result goes to
					// learnFromMessage.
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Relay.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Relay.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MesRelay)findDevice(senderID)).learnFromMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// As for the dimmer, a missing relay makes setLocked throw and the Locked
						// text is not printed.
						case 0x11:
							((MesRelay)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				case 105: //THERMOSTAT
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Thermostat.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.ID") + 
								senderID + language.getProperty("DeviceVectors.Thermostat.Device"), 12, rcvColor, true,false);
					}

					// Thermostat: funcType 0xFE below is the only case here that adds to the
					// sensor scan list.
					switch(funcType) {
					case 0:
						registerDevice(new Ts1Device(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration path clears learned devices before applyConfigMessage
					// reloads them.
					case 1:
						((Ts1Device)findDevice(senderID)).clearLearnedDevices();
						((Ts1Device)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Thermostat.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Thermostat.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Ts1Device)findDevice(senderID)).handleLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					// Passes the sender to handleMessage as a teach-in with org byte 0xA5, profile
					// D2-29-01, sensor type 0 and a null message. handleMessage returns at once
					// unless isListenEnoceanSelected is on, and its F6 branch, the one place there
					// that reads message data, is not taken for this profile.
					case 0xFE:
						handleMessage(senderID, 0xA5, manufacturerID, "D2-29-01", null, true, 0);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((Ts1Device)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}
					break;
				case 106: //BAP
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BAP.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.ID") + 
								senderID + language.getProperty("DeviceVectors.BAP.Device"), 12, rcvColor, true,false);
					}

					// BAP devices have no funcType 3; their funcType 2 and 5 feed WLAN and meter
					// data instead.
					switch(funcType) {
					case 0:
						// The learn time is stored before registration, so it moves even when the
						// device is already registered.
						lastBapTime = System.currentTimeMillis();
						registerDevice(new BapDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration is applied without clearing anything first, unlike the
					// dimmer, relay and thermostat.
					case 1:
						((BapDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Message"), 
								12, rcvColor, false,false);
						break;
					// funcType 2 passes the message to applySsidMessage and prints the WLAN text.
					case 2:
						((BapDevice)findDevice(senderID)).applySsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// funcType 5 passes the message to applyEGaugeMessage.
					case 5:
						((BapDevice)findDevice(senderID)).applyEGaugeMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.eGauge_Message"), 
								12, rcvColor, false,false);

						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						// Types 0x05 and 0x06 report the result of an ID change, the second in the
						// error colour; this device has no 0x04 acknowledgement.
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((BapDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				case 107: //XLATER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.xLater.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.ID") + 
								senderID + language.getProperty("DeviceVectors.xLater.Device"), 12, rcvColor, true,false);
					}

					// funcType 3 here carries two index bytes and a four-byte ID instead of a
					// profile.
					switch(funcType) {
					case 0:
						registerDevice(new XLaterDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.LRN"), 
								12, rcvColor, false,false);
						break;
					// Configuration clears learned devices before applyConfigMessage, as for the
					// thermostat.
					case 1:
						((XLaterDevice)findDevice(senderID)).clearLearnedDevices();
						((XLaterDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						// data[5] and data[6] are read without a mask, so they keep their sign: a
						// byte 0xFF becomes -1 and 0x7F stays 127.
						int tcmIndex = message.getData()[5];
						int baseIDIndex = message.getData()[6];
						long tempEnOceanID = 0l;
						// Each byte is masked to 0..255 and widened to long before the shift.
						// Without the long cast, 0xFF << 24 would be the negative int -16777216,
						// and OR-ing it in would set all upper bits. Example: bytes 01 02 03 04 at
						// indexes 7 to 10 give 0x01020304 = 16909060.
						tempEnOceanID |= (long)(message.getData()[7] & 0xff) << 24;
						tempEnOceanID |= (long)(message.getData()[8] & 0xff) << 16;
						tempEnOceanID |= (long)(message.getData()[9] & 0xff) << 8;
						tempEnOceanID |= (long)(message.getData()[10] & 0xff);

						// Both indexes -1, i.e. both bytes 0xFF, mark the end and select the
						// Complete text, and any other pair selects LearnedSensor. addLearnedDevice
						// below is called in both cases.
						if (!(tcmIndex == -1 && baseIDIndex == -1)) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_LearnedSensor"), 
									12, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Complete"), 
									12, rcvColor, false,false);
						}

						((XLaterDevice)findDevice(senderID)).addLearnedDevice(tcmIndex,baseIDIndex,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((XLaterDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// Device code 108 drives EBoxDevice; device code 123 further down drives
				// EBoxDevice2.
				case 108: //GATEWAY
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BEG.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.ID") + 
								senderID + language.getProperty("DeviceVectors.BEG.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						// The gateway's learn time is set here and again on funcType 4.
						lastBegTime = System.currentTimeMillis();
						registerDevice(new EBoxDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before parseConfigMessage reloads
					// them.
					case 1:
						((EBoxDevice)findDevice(senderID)).clearLearnedDevices();
						((EBoxDevice)findDevice(senderID)).parseConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Message"), 
								12, rcvColor, false,false);
						break;
					// funcType 2 passes the message to parseSsidMessage and prints the WLAN text.
					case 2:
						((EBoxDevice)findDevice(senderID)).parseSsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.BEG.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.BEG.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((EBoxDevice)findDevice(senderID)).learnDevice(message,profile,tempEnOceanID);
						break;
					}
					case 4: {
						// An IP address telegram also refreshes lastBegTime and prints nothing.
						lastBegTime = System.currentTimeMillis();
						
						// Each address byte is masked so values over 127 stay positive: bytes C0
						// A8 01 0A become {192, 168, 1, 10}.
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((EBoxDevice)findDevice(senderID)).setIpAddress(ip);
						break;
					}
					case 6: {
						// Two 32-bit IDs are assembled big-endian, the sensor from bytes 5 to 8
						// and the sender from bytes 9 to 12. The long cast before each shift keeps
						// a leading 0xFF from making the value negative: FF 00 00 01 gives
						// 4278190081.
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						// MessageServerObject receives the sender ID first and the sensor ID
						// second, the reverse of the order in which they are decoded.
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageServer"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageServer.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.BEG.Config_MessageServer.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice)findDevice(senderID)).addMessageServer(new MessageServerObject(messageSenderID,sensorID));

						break;
					}
					// funcType 8 and 11 print the same WLAN text key as funcType 2 while passing
					// the message to parseBbmdMessage and parseLocationMessage.
					case 8:
						((EBoxDevice)findDevice(senderID)).parseBbmdMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// Same byte layout as funcType 6, but the pair becomes an RpwTranslation,
					// again with the sender ID first.
					case 10: {
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_RPWTranslation"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_RPWTranslation.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.BEG.Config_RPWTranslation.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice)findDevice(senderID)).addRpwTranslation(new RpwTranslation(messageSenderID,sensorID));
						break;
					}
					case 11:
						((EBoxDevice)findDevice(senderID)).parseLocationMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// Besides the shared status types, the gateway handles 0x12 and 0x13 below.
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((EBoxDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						// 0x12 and 0x13 set the firmware update state to 2 or 3, the second
						// printed in the error colour.
						case 0x12:
							((EBoxDevice)findDevice(senderID)).setFirmwareUpdateState(2);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_UpdateOK"), 
									12, rcvColor, false,false);

							break;
						case 0x13:
							((EBoxDevice)findDevice(senderID)).setFirmwareUpdateState(3);
							
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_UpdateNOK"), 
									12, errorMsg, false,false);

							break;
						}
						
						break;
					}
					}

					break;
				case 110: //MCB144 Relay
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MCB144.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.ID") + 
								senderID + language.getProperty("DeviceVectors.MCB144.Device"), 12, rcvColor, true,false);
					}
					// MCB144 relays have no funcType 2, and their status handling has no lock
					// case.
					switch(funcType) {
					case 0:
						// The learn time is stored before registration, so a repeat learn telegram
						// moves it too.
						lastMcb144Time = System.currentTimeMillis();
						registerDevice(new Mcb144Relay(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1: {
						// The one configuration path in dispatch that checks for a missing device:
						// without one nothing is printed and nothing throws.
						Mcb144Relay device = (Mcb144Relay) findDevice(senderID);
						if (device != null) {
							device.clearSensors();
							device.parseConfigMessage(message);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Message"), 
									12, rcvColor, false,false);
						}

						break;
					}
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MCB144.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MCB144.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Mcb144Relay)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						// With no 0x11 case, a lock report from this device only goes through
						// updateActuator.
						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

					break;
					}
					}

					break;
				case 111: //ROOM SENSOR
					// Room sensors are registered on every telegram, before the header, like the
					// occupancy sensor.
					registerDevice(new RoomSensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.ROP.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.ROP.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.ROP.ID") + 
								senderID + language.getProperty("DeviceVectors.ROP.Device"), 12, rcvColor, true,false);
					}
					break;
				case 112: //MULTI-PURPOSE DIMMER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MultiPurposeDimmer.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.ID") + 
								senderID + language.getProperty("DeviceVectors.MultiPurposeDimmer.Device"), 12, rcvColor, true,false);
					}
					// Same layout as the dimmer, with the MultiPurposeDimmer method names;
					// dispatchMessage builds the same class from six byte-2 values.
					switch(funcType) {
					case 0:
						registerDevice(new MultiPurposeDimmer(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned sensors before applyConfigMessage reloads
					// them.
					case 1:
						((MultiPurposeDimmer)findDevice(senderID)).clearSensors();
						((MultiPurposeDimmer)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Message"), 
								12, rcvColor,false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MultiPurposeDimmer)findDevice(senderID)).receiveTelegram(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((MultiPurposeDimmer)findDevice(senderID)).setLocked(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Locked"), 
									12, errorMsg, false,false);
							break;
						}
						break;
					}
					}

					break;
				case 113: //3-channel sensor
					// Three- and ten-channel sensors register on every telegram, before the header
					// line, with no funcType handling.
					registerDevice(new Rts3Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.3ChannelSensor.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.3ChannelSensor.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.3ChannelSensor.ID") + 
								senderID + language.getProperty("DeviceVectors.3ChannelSensor.Device"), 12, rcvColor, true,false);
					}
					break;
				case 114: //10-channel sensor
					
					registerDevice(new Rsb10Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.10ChannelSensor.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.10ChannelSensor.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.10ChannelSensor.ID") + 
								senderID + language.getProperty("DeviceVectors.10ChannelSensor.Device"), 12, rcvColor, true,false);
					}
					break;
				case 115: //NODE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Node.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.ID") + 
								senderID + language.getProperty("DeviceVectors.Node.Device"), 12, rcvColor, true,false);
					}

					// Device code 115 builds a DeviceNode, the class dispatchMessage builds for
					// byte-2 values 0xDB to 0xDD.
					switch(funcType) {
					case 0:
						registerDevice(new DeviceNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before loadSettings reloads them.
					case 1:
						((DeviceNode)findDevice(senderID)).clearLearnedDevices();
						((DeviceNode)findDevice(senderID)).loadSettings(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Message"), 
								12, rcvColor, false,false);
						break;
					// funcType 2 passes the message to loadChannelAddresses without clearing
					// anything.
					case 2:
						((DeviceNode)findDevice(senderID)).loadChannelAddresses(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.DALIConfig_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Node.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Node.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((DeviceNode)findDevice(senderID)).addSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							// Unlike most lock cases this one has its own catch, so a lock report
							// from an unregistered node prints a console line and dispatch ends
							// normally.
							try {
								((DeviceNode)findDevice(senderID)).setLocked(true);
								AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Locked"), 
										12, errorMsg, false,false);
							} catch (Exception ex) {
								System.out.println("NODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						// 0x20 to 0x24 set commissioning status 0 to 4 in order, 0x2E sets 10 and
						// 0x2F sets 5. The text is printed before the device lookup, so it appears
						// even when the lookup fails.
						case 0x20:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Start"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(0);
							break;
						case 0x21:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch1"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(1);
							break;
						case 0x22:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch2"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(2);
							break;
						case 0x23:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch3"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(3);
							break;
						case 0x24:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch4"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(4);
							break;
						case 0x2E:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Error"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(10);
							break;
						case 0x2F:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Stop"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(5);
							break;
						}

						break;
					}
					}

					break;
				case 116: //COLLECTOR
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Collector.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.ID") + 
								senderID + language.getProperty("DeviceVectors.Collector.Device"), 12, rcvColor, true,false);
					}

					// Collectors add funcType 2 for WLAN data and funcType 4 for an IP address to
					// the common layout.
					switch(funcType) {
					case 0:
						registerDevice(new Collector(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before parseConfigMessage reloads
					// them.
					case 1:
						((Collector)findDevice(senderID)).clearLearnedDevices();
						((Collector)findDevice(senderID)).parseConfigMessage(message);			
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((Collector)findDevice(senderID)).parseSsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Collector.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Collector.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Collector)findDevice(senderID)).addLearnedSensor(message,profile,tempEnOceanID);
						break;
					}
					case 4: {
						String ip = ((message.getData()[5] & 0xff) + "."
								+ (message.getData()[6] & 0xff) + "."
								+ (message.getData()[7] & 0xff) + "."
								+ (message.getData()[8] & 0xff));

						((Collector)findDevice(senderID)).applyIpAddress(ip);
							
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((Collector)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}
						
					break;
				case 117: //MTB1
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MTB1.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.ID") + 
								senderID + language.getProperty("DeviceVectors.MTB1.Device"), 12, rcvColor, true,false);
					}
					// MTB1 devices add funcType 4 for schedules and 0xFE for a hand-off to
					// handleMessage.
					switch(funcType) {
					case 0:
						registerDevice(new Mtb1Thermostat(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices and the schedule before
					// parseConfigMessage, three separate lookups of the same device.
					case 1:
						((Mtb1Thermostat)findDevice(senderID)).clearLearnedDevices();
						((Mtb1Thermostat)findDevice(senderID)).resetSchedule();
						((Mtb1Thermostat)findDevice(senderID)).parseConfigMessage(message);			
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MTB1.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MTB1.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Mtb1Thermostat)findDevice(senderID)).learnDevice(message,profile,tempEnOceanID);
						break;
					}
					// A schedule telegram is applied without clearing anything; funcType 1 is what
					// resets the schedule.
					case 4:
						((Mtb1Thermostat)findDevice(senderID)).parseScheduleMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Schedule_Message"), 
								12, rcvColor, false,false);
						break;
					// Same hand-off as the thermostat's 0xFE case, with profile D2-29-08 and a
					// null message.
					case 0xFE:
						handleMessage(senderID, 0xA5, manufacturerID, "D2-29-08", null, true, 0);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((Mtb1Thermostat)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				case 118: //RPW
					// RPW sensors register on every telegram, before the header line.
					registerDevice(new RpwSensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RPW.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.RPW.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RPW.ID") + 
								senderID + language.getProperty("DeviceVectors.RPW.Device"), 12, rcvColor, true,false);
					}
					break;
				// The cBox LAN link hands on its identity frame (funcType 0) with the payload
				// reversed, so the version bytes arrive in the order the CBoxDevice ctor reads.
				case 119: //CBOX
					// Only learn telegrams are handled and no header is printed for this code;
					// other funcTypes do nothing. The whole data array goes to CBoxDevice.
					if (funcType == 0) {
						registerDevice(new CBoxDevice(senderID, message.getData()), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.LRN"), 
								12, rcvColor, false,false);
					}
					break;
				case 121: //BAP3
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BAP3.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ID") + 
								senderID + language.getProperty("DeviceVectors.BAP3.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						// The learn text uses the BAP key, not a BAP3 one.
						registerDevice(new Bap3Device(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.LRN"), 
								12, rcvColor, false,false);
						break;
					// Configuration and WLAN telegrams are parsed without clearing anything first.
					case 1:
						((Bap3Device)findDevice(senderID)).parseConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((Bap3Device)findDevice(senderID)).parseSsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// No profile or ID is decoded here. The whole message goes to
					// parseServerIpDotted.
					case 3:
						((Bap3Device)findDevice(senderID)).parseServerIpDotted(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ServerIP"), 
								12, rcvColor, false,false);
						break;
					case 4: {
						// Unlike the gateway's funcType 4, this does not touch lastBegTime.
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((Bap3Device)findDevice(senderID)).setIpAddress(ip);
						break;
					}
					// funcType 6 passes the message to parseServerIpAscii and prints the server
					// address text.
					case 6:
						((Bap3Device)findDevice(senderID)).parseServerIpAscii(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ServerAddress"), 
								12, rcvColor, false,false);
						break;
					// funcType 14 prints the EBOX mesh text key for this device as well.
					case 14:
						((Bap3Device)findDevice(senderID)).parseMeshWiredIp(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageMesh"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((Bap3Device)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				case 122: //OUT NODE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.OutNode.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.ID") + 
								senderID + language.getProperty("DeviceVectors.OutNode.Device"), 12, rcvColor, true,false);
					}

					// Outdoor nodes add funcType 2 for addresses and 4 for schedules to the common
					// layout.
					switch(funcType) {
					case 0:
						registerDevice(new OutdoorNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices and schedules before
					// applyConfigMessage, three separate lookups of the same device.
					case 1:
						((OutdoorNode)findDevice(senderID)).clearLearnedDevices();
						((OutdoorNode)findDevice(senderID)).clearSchedules();
						((OutdoorNode)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((OutdoorNode)findDevice(senderID)).applyAddressMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.DALIConfig_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.OutNode.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.OutNode.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((OutdoorNode)findDevice(senderID)).onSensorMessage(message,profile,tempEnOceanID);
						break;
					}
					// A schedule telegram is applied without clearing; funcType 1 resets the
					// schedules.
					case 4:
						((OutdoorNode)findDevice(senderID)).applyScheduleMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Schedule_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// For this code 0x05 and 0x06 print the OutNode init start and stop texts,
						// while other codes use those types for ID-change results.
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Init_Start"), 
									10, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Init_Stop"), 
									10, rcvColor, false,false);
							break;
						// Like code 115, the lock case has its own catch, so an unregistered
						// sender prints a console line instead of reaching the outer catch.
						case 0x11:
							try {
								((OutdoorNode)findDevice(senderID)).setLocked(true);
								AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Locked"), 
										12, errorMsg, false,false);
							} catch (Exception ex) {
								System.out.println("OutNODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						// 0x20 and up reuse the Node text keys and call setCommissioningStatus
						// with the values code 115 uses: 0x21 gives 1, 0x2E gives 10, 0x2F gives
						// 5.
						case 0x20:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Start"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(0);
							break;
						case 0x21:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch1"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(1);
							break;
						case 0x22:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch2"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(2);
							break;
						case 0x23:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch3"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(3);
							break;
						case 0x24:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch4"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(4);
							break;
						case 0x2E:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Error"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(10);
							break;
						case 0x2F:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Stop"), 
									10, rcvColor, false,false);
							((OutdoorNode)findDevice(senderID)).setCommissioningStatus(5);
							break;
						}

						break;
					}
					}

					break;
				// Device code 123 drives EBoxDevice2, the class dispatchMessage builds from a
				// ten-byte 0x29 0x08 telegram.
				case 123: //EBOX
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.EBOX.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.ID") + 
								senderID + language.getProperty("DeviceVectors.EBOX.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						registerDevice(new EBoxDevice2(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.LRN"), 
								12, rcvColor, false,false);
						break;
					// clearAllSensors empties the learned list before updateFromMessage reloads
					// it.
					case 1:
						((EBoxDevice2)findDevice(senderID)).clearAllSensors();
						((EBoxDevice2)findDevice(senderID)).updateFromMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Message"), 
								12, rcvColor, false,false);
						break;
					// funcType 2 passes the message to updateSsid without clearing anything.
					case 2:
						((EBoxDevice2)findDevice(senderID)).updateSsid(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.EBOX.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.EBOX.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((EBoxDevice2)findDevice(senderID)).handleLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					// Same masked four-byte address as the gateway, passed to setIpAddressArray.
					case 4: {
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((EBoxDevice2)findDevice(senderID)).setIpAddressArray(ip);
						break;
					}
					// Same ID layout as the gateway's funcType 6: sensor ID from bytes 5 to 8,
					// sender ID from bytes 9 to 12, and the sender goes first into
					// MessageServerObject.
					case 6: {
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageServer"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageServer.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.EBOX.Config_MessageServer.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice2)findDevice(senderID)).addMessageServer(new MessageServerObject(messageSenderID,sensorID));
						break;
					}
					// funcType 8 and 11 print the WLAN text key while the message goes to
					// updateBbmd or updateLocation.
					case 8:
						((EBoxDevice2)findDevice(senderID)).updateBbmd(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// Same layout as funcType 6, recorded as an RpwTranslation with the sender ID
					// first.
					case 10: {
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice2)findDevice(senderID)).addRpwTranslation(new RpwTranslation(messageSenderID,sensorID));
						break;
					}
					case 11:
						((EBoxDevice2)findDevice(senderID)).updateLocation(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// funcType 12 passes the message to updateCustomNames.
					case 12:
						((EBoxDevice2)findDevice(senderID)).updateCustomNames(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageCustNames"), 
								12, rcvColor, false,false);
						break;
					// funcType 13 decodes profile and ID as funcType 3 does but always prints the
					// auto-learn text; FF-FF-FF gets no special treatment here.
					case 13: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_AutoLrnObject"), 
								12, rcvColor, false,false);
						((EBoxDevice2)findDevice(senderID)).handleAutoLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					case 14:
						((EBoxDevice2)findDevice(senderID)).updateMeshWiredIp(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageMesh"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						// Here the length check comes before byte 5 is read, the reverse of the
						// other status cases; which telegrams are dropped is the same.
						if (message.getDataLength() > 7) return;
						int messageType = message.getData()[5] & 0xFF;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						// 0x10 calls onMinimumReceived and prints the MinimumComplete text.
						case 0x10:
							((EBoxDevice2)findDevice(senderID)).onMinimumReceived();
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MinimumComplete"), 
									12, rcvColor, false,false);
							break;
						case 0x11:
							((EBoxDevice2)findDevice(senderID)).setLocked(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Locked"), 
									12, errorMsg, false,false);
							break;
						// 0x12 and 0x13 set the firmware update state to 2 or 3; 0x14 and 0x15 do
						// the same for the XML update state.
						case 0x12:
							((EBoxDevice2)findDevice(senderID)).setFwUpdateState(2);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_UpdateOK"), 
									12, rcvColor, false,false);
							break;
						case 0x13:
							((EBoxDevice2)findDevice(senderID)).setFwUpdateState(3);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_UpdateNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x14:
							((EBoxDevice2)findDevice(senderID)).setXmlUpdateState(2);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_XMLUpdateOK"), 
									12, rcvColor, false,false);
							break;
						case 0x15:
							((EBoxDevice2)findDevice(senderID)).setXmlUpdateState(3);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_XMLUpdateNOK"), 
									12, errorMsg, false,false);
							break;
						}

						break;
					}
					}

					break;
				case 125: //VUI CONTROLLER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.VUICTR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.ID") + 
								senderID + language.getProperty("DeviceVectors.VUICTR.Device"), 12, rcvColor, true,false);
					}

					// VUI controllers handle only learn, configuration and status telegrams.
					switch(funcType) {
					case 0:
						registerDevice(new VuiController(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration is parsed without clearing anything first.
					case 1:
						((VuiController)findDevice(senderID)).parseConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						// 0x30 and 0x31 report a replace-ID result: showRemoteResult receives
						// false or true, and the text uses the error or the normal colour.
						case 0x30:
							((VuiController)findDevice(senderID)).showRemoteResult(false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ReplaceIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x31:
							((VuiController)findDevice(senderID)).showRemoteResult(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ReplaceIDOK"), 
									12, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				case 126: //NODE CCT
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.NodeCCT.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.ID") + 
								senderID + language.getProperty("DeviceVectors.NodeCCT.Device"), 12, rcvColor, true,false);
					}
					
					// CCT nodes add funcType 2 for dimming rules to the common layout.
					switch(funcType) {
					case 0:
						registerDevice(new CctNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before parseConfig reloads them.
					case 1:
						((CctNode)findDevice(senderID)).clearLearnedDevices();
						((CctNode)findDevice(senderID)).parseConfig(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Message"), 
								12, rcvColor, false,false);
						break;
					// funcType 2 passes the message to parseDimmingRule without clearing.
					case 2:
						((CctNode)findDevice(senderID)).parseDimmingRule(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedDLH"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.NodeCCT.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.NodeCCT.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((CctNode)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// For this code 0x05 acknowledges a dimming rule, where other codes use
						// 0x05 for an ID-change result.
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedDLH_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							// Own catch, as for code 115, so an unregistered sender prints a
							// console line and dispatch ends normally.
							try {
								((CctNode)findDevice(senderID)).setLocked(true);

								AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Locked"), 
										12, errorMsg, false,false);

							} catch (Exception ex) {
								System.out.println("NODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						}

						break;
					}
					}

					break;

				}
			} 
			else if (manufacturerID == 0x0E) {

				// Same name lookup as for manufacturer 0x29, with its side effects on seenIds and
				// devices.
				String deviceName = getDeviceName(senderID);

				switch (deviceCode) {

				case 201: //RECEPTACLE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Receptacle.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.ID") + 
								senderID + language.getProperty("DeviceVectors.Receptacle.Device"), 12, rcvColor, true,false);
					}

					// Receptacles use the common layout with funcTypes 0, 1, 3 and 0xFF.
					switch(funcType) {
					case 0:
						// The learn time is stored before registration, so it moves even for a
						// known device.
						lastReceptacleTime = System.currentTimeMillis();
						registerDevice(new Receptacle(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before parseConfigData reloads
					// them.
					case 1:
						((Receptacle)findDevice(senderID)).clearLearnedDevices();
						((Receptacle)findDevice(senderID)).parseConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Receptacle.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Receptacle.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Receptacle)findDevice(senderID)).parseLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						// Only types 0x00 to 0x04 print text for this code; others, 0x11 included,
						// just go through updateActuator.
						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				case 202: //LEVSw
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.LEVSwitch.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.ID") + 
								senderID + language.getProperty("DeviceVectors.LEVSwitch.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						// Stored before registration, like the receptacle's learn time.
						lastLevSwitchTime = System.currentTimeMillis();
						registerDevice(new LevSwitch(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((LevSwitch)findDevice(senderID)).clearLearnedDevices();
						((LevSwitch)findDevice(senderID)).updateConfig(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.LEVSwitch.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.LEVSwitch.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((LevSwitch)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						// As for the receptacle, only types 0x00 to 0x04 print anything.
						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}	

						break;
					}
					}

					break;
				}

			} else if (manufacturerID == 0x02) {
				// Same name lookup as for the other manufacturers.
				String deviceName = getDeviceName(senderID);

				switch (deviceCode) {
				case 401: //SRC-DO
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SRC_DO.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.ID") + 
								senderID + language.getProperty("DeviceVectors.SRC_DO.Device"), 12, rcvColor, true,false);
					}

					// SRC-DO devices add funcTypes 16 and 17 to the common layout.
					switch(funcType) {
					case 0:
						registerDevice(new SrcdoDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before applyConfigMessage reloads
					// them.
					case 1:
						((SrcdoDevice)findDevice(senderID)).clearLearnedDevices();
						((SrcdoDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.SRC_DO.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.SRC_DO.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((SrcdoDevice)findDevice(senderID)).handleLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					// funcType 16 and 17 add an RSSI reading or an error reading to the device
					// without clearing earlier ones.
					case 16:
						((SrcdoDevice)findDevice(senderID)).addRssiReading(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.RSSI_Message"), 
								12, rcvColor, false,false);
						break;
					case 17:
						((SrcdoDevice)findDevice(senderID)).addErrorReading(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Error_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				// Codes 403 and 405 share the STCMSGSVR text keys but build different classes,
				// MsgServerDevice here and MessageServerDevice below.
				case 403: //MESSAGE SERVER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + 
								senderID + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						registerDevice(new MsgServerDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears the device list before applyConfigMessage reloads
					// it.
					case 1:
						((MsgServerDevice)findDevice(senderID)).clearDevices();
						((MsgServerDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.STCMSGSVR.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.STCMSGSVR.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MsgServerDevice)findDevice(senderID)).learnFromMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				case 404: //REPEATER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SRC_Repeater.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.ID") + 
								senderID + language.getProperty("DeviceVectors.SRC_Repeater.Device"), 12, rcvColor, true,false);
					}
					
					// Repeaters handle learn, configuration, filter and status telegrams.
					switch(funcType) {
					case 0:
						registerDevice(new Repeater(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						findDevice(senderID);
						// Repeater.clearStatics is a static call, so it runs even when no Repeater
						// is registered for this ID; only the cast on the next line needs one.
						Repeater.clearStatics();
						((Repeater)findDevice(senderID)).parseConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Message"), 
											12, rcvColor, false,false);
						break;
					// No profile is decoded for the repeater: the text is printed first, then the
					// whole message goes to addFilterFromMessage.
					case 3:
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_LearnedSensor"), 
								12, rcvColor, false,false);
						((Repeater)findDevice(senderID)).addFilterFromMessage(message);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				
				case 405: //MESSAGE SERVER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + 
								senderID + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						registerDevice(new MessageServerDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.LRN"), 
								12, rcvColor, false,false);
						break;
					// The configuration clears learned devices before parseConfigMessage reloads
					// them.
					case 1:
						((MessageServerDevice)findDevice(senderID)).clearLearnedDevices();
						((MessageServerDevice)findDevice(senderID)).parseConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.STCMSGSVR.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.STCMSGSVR.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MessageServerDevice)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				case 406:
					// Codes 406 to 409 and 411 register a sensor object on every telegram and then
					// print a header, with no funcType handling.
					registerDevice(new Sr65TempSensor(senderID,message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65T.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65T.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65T.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65T.Device"), 12, rcvColor, true,false);
					}
					break;
				case 407:
					registerDevice(new Sr65TempHumiditySensor(senderID,message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65TH.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65TH.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65TH.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65TH.Device"), 12, rcvColor, true,false);
					}
					break;
				case 408:
					registerDevice(new Sr65LiSensor(senderID,message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65LI.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65LI.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65LI.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65LI.Device"), 12, rcvColor, true,false);
					}
					break;
				case 409:
					registerDevice(new Sr65DiSensor(senderID,message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65DI.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65DI.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65DI.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65DI.Device"), 12, rcvColor, true,false);
					}
					break;
				case 410: //THANOS
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.THANOS.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.ID") + 
								senderID + language.getProperty("DeviceVectors.THANOS.Device"), 12, rcvColor, true,false);
					}
					// The header is printed first; funcType 1 passes the message to updateRegister
					// without text, and other funcTypes leave only the header.
					switch(funcType) {
					case 0:
						// Stored before registration, so a repeat learn telegram moves it too.
						lastThanosTime = System.currentTimeMillis();
						registerDevice(new ThanosDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((ThanosDevice)findDevice(senderID)).updateRegister(message);
						break;
					}
					break;
				case 411:
					registerDevice(new TkoSr06Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR06.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR06.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR06.ID") + 
								senderID + language.getProperty("DeviceVectors.SR06.Device"), 12, rcvColor, true,false);
					}
					break;
				}
			} else if (manufacturerID == 0x62) {
				String deviceName = getDeviceName(senderID);
				switch (deviceCode) {
				// The 0x62 table has a single code; any other code prints nothing.
				case 601: //SMART VALVE
					registerDevice(new EnoceanValve(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SmartValve.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SmartValve.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SmartValve.ID") + 
								senderID + language.getProperty("DeviceVectors.SmartValve.Device"), 12, rcvColor, true,false);
					}
					break;
				}
			}
		} catch (Exception ex) {
			// The stack trace goes to standard error and the caller gets no sign of failure.
			ex.printStackTrace();
		}
	}


	/**
	 * This method processes messages for VLD sensors.
	 * @param argID               EnOcean ID
	 * @param argMessage          Received message
	 */
	public static void deliverVldMessage(long argID, SensorMessage argMessage) {
		// Only an ID already in sensorInfos is handled: the first match prints the VLD line, takes
		// the message and has its indicator reset. An unknown ID is dropped without output and
		// nothing is registered.
		try {
			if (AirConfig.isListenMagnumSelected()) {
				for (int i = 0; i < sensorInfos.size(); i++) {
					if (sensorInfos.get(i).getEnoceanID() == argID) {
						String name = null;
						if ((name = getDeviceName(argID)) == null || name.equals("null")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VLD.ID") + argID + language.getProperty("DeviceVectors.VLD.ConfigMsg"), 12, rcvColor, true, false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VLD.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.VLD.ConfigMsg"), 12, rcvColor,
							      true, false);
						}
						sensorInfos.get(i).setMessage(argMessage);
						sensorInfos.get(i).clearActivity();
						// Setting i to the size ends the loop after the first match.
						i = sensorInfos.size();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method checks if an RBW device is already known.
	 * If it is a new device, an object representing it is created and registered.
	 * @param argID               EnOcean ID
	 * @param eepType             EEP of the RBW device, e.g. "D2-10-01"
	 * @param argMessage          Received message
	 */
	public static void handleRbwMessage(long argID, String eepType, SensorMessage argMessage) {
		// An exception anywhere, including from a null eepType, is printed and swallowed.
		try {
			int i = 0;
			if (AirConfig.isListenMagnumSelected()) {
				// A known ID only prints its trace line and has its indicator cleared; its stored
				// message is not replaced here, unlike deliverVldMessage.
				boolean foundR = false;
				for (i = 0; i < sensorInfos.size(); i++) {
					if (sensorInfos.get(i).getEnoceanID() == argID) {
						String name = null;
						if ((name = getDeviceName(argID)) == null || name.equals("null")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor, true, false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor,
							      true, false);
						}
						sensorInfos.get(i).clearActivity();
						foundR = true;
						i = sensorInfos.size();
					}
				}
				// For a new ID the EEP picks the class and its third constructor argument:
				// D2-10-01 and D2-10-02 build RbwDevice with 1 and 2, D2-10-30 to D2-10-32 build
				// RbwNgSensor with 3 to 5. Any other EEP prints the line but registers nothing.
				if (!foundR) {
					String name = null;
					if ((name = getDeviceName(argID)) == null || name.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor, true, false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor,
						      true, false);
					}
					if (eepType.equals("D2-10-01")) {
						registerDevice(new RbwDevice(argID, argMessage, 1), 0);
					} else if (eepType.equals("D2-10-02")) {
						registerDevice(new RbwDevice(argID, argMessage, 2), 0);
					} else if (eepType.equals("D2-10-30")) {
						registerDevice(new RbwNgSensor(argID, argMessage, 3), 0);
					} else if (eepType.equals("D2-10-31")) {
						registerDevice(new RbwNgSensor(argID, argMessage, 4), 0);
					} else if (eepType.equals("D2-10-32")) {
						registerDevice(new RbwNgSensor(argID, argMessage, 5), 0);
					}
				}
				// The EEP is stored for every call that passed the listen check, known ID or new,
				// so devices and possibly SensorDb follow the latest EEP.
				updateProfile(argID, eepType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method changes the state of an actuator and repaints the sensor list.
	 * @param argEnOceanID        EnOcean ID
	 * @param argMode             Mode (0 to 6)
	 */
	private static void updateActuator(long argEnOceanID, int argMode) {
		// Acts on the first actuator with this ID only. Modes 0, 1 and 2 set reversed operation
		// and repeated to (false, false), (true, false) and (false, true); 3 marks completion, 4
		// toggles the mark, 5 and 6 set it to true or false.
		for (int i = 0; i < actuators.size(); i++) {
			if (actuators.get(i).getEnoceanID() == argEnOceanID) {
				switch (argMode) {
					case 0:
						actuators.get(i).setReversedOperation(false);
						actuators.get(i).setRepeated(false);
						break;
					case 1:
						actuators.get(i).setReversedOperation(true);
						actuators.get(i).setRepeated(false);
						break;
					case 2:
						actuators.get(i).setReversedOperation(false);
						actuators.get(i).setRepeated(true);
						break;
					case 3:
						actuators.get(i).markCompleted();
						break;
					case 4:
						actuators.get(i).toggleMarked();
						break;
					case 5:
						actuators.get(i).setMarked(true);
						break;
					case 6:
						actuators.get(i).setMarked(false);
						break;
				}
				// The list is repainted for any mode, even one outside 0 to 6, but only when an
				// actuator with this ID was found.
				SensorListPane.repaintList();
				i = actuators.size();
			}
		}
	}
	
	/**
	 * Returns the live vector. removeUnmarkedSensors replaces the field, so a vector obtained
	 * before that call no longer is the registry.
	 */
	public static Vector<Sensor> getSensors() {
		return sensors;
	}
	
	/**
	 * This method stores the profile of a device and saves the device list.
	 * @param argEnOceanID        EnOcean ID
	 * @param argEep              Sensor EEP
	 */
	private static void updateProfile(long argEnOceanID, String argEep) {
		boolean found = false;
		boolean changed = false;
		SensorInfo sensor = null;
		// Only the first entry with this ID is considered; setting i to the size ends the loop.
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				found = true;
				if (!devices.get(i).getProfile().equals(argEep)) {
					devices.get(i).setProfile(argEep);
					sensor = devices.get(i);
					changed = true;
				}
				i = devices.size();
			}
		}
		// A new ID is always added and saved. SensorDb.addSensor is tried only with the cloud
		// option on, and setUpdated marks the entry only if that call returns true.
		if (!found) {
			sensor = new SensorInfo(argEnOceanID, argEep);
			if (AirConfig.isCloudOn()) {
				if (SensorDb.addSensor(argEnOceanID, argEep)) {
					sensor.setUpdated();
				}
			}
			devices.add(sensor);
			SensorFileIo.saveSensorInfo(devices);
		} else {
			// This branch calls SensorDb.updateProfile without testing isCloudOn. An unchanged
			// profile causes no database call and no file write.
			if (changed) {
				if (SensorDb.updateProfile(argEnOceanID, argEep)) {
					sensor.setUpdated();
				}
				SensorFileIo.saveSensorInfo(devices);
			}
		}
	}
	
	/**
	 * Appends without an ID check or a file save; addSensor(SensorInfo) further down does the
	 * same.
	 */
	public static void addDevice(SensorInfo argSensor) {
		devices.add(argSensor);
	}
	
	/**
	 * Returns the live metadata vector.
	 */
	public static Vector<SensorInfo> getDevices() {
		return devices;
	}
	
	/**
	 * This method renames a device or adds it and saves the device list.
	 * @param argEnOceanID        EnOcean ID
	 * @param argEep              Sensor EEP
	 * @param argShortDescription Short description of the sensor
	 * @param argLongDescription  Long description of the sensor
	 */
	public static void saveDevice(long argEnOceanID, String argEep, String argShortDescription, String argLongDescription) {
		boolean found = false;
		SensorInfo sensor = null;
		// Renames the first entry with this ID in memory and clears its updated flag before any
		// save.
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				found = true;
				sensor = devices.get(i);
				sensor.rename(argShortDescription, argLongDescription);
				sensor.clearUpdated();
				i = devices.size();
			}
		}
		// The rest runs only for a real EEP: null and the family names 4BS, VLD and MSC skip it,
		// so such a call neither adds a missing ID nor writes the file, even when an entry was
		// renamed above.
		if (argEep != null && !argEep.equals("4BS") && !argEep.equals("VLD") && !argEep.equals("MSC")) {
			if (!found) {
				sensor = new SensorInfo(argEnOceanID, argEep, argShortDescription, argLongDescription);
				devices.add(sensor);
			}
			// With the cloud on, a successful SensorDb.saveSensor sets the updated flag again; the
			// file is written either way.
			if (AirConfig.isCloudOn()) {
				if (SensorDb.saveSensor(argEnOceanID, argEep, argShortDescription, argLongDescription)) {
					sensor.setUpdated();
				}
			}
			SensorFileIo.saveSensorInfo(devices);
		}
	}
	
	public static void setDeviceShortName(long argEnOceanID, String argShortDescription) {
		// A null name is ignored. A known ID gets the new short name; an unknown one is added with
		// profile "n/a", an empty long description and the updated flag set. Nothing is written to
		// file here.
		if (argShortDescription == null) {
			return;
		}
		boolean found = false;
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				found = true;
				devices.get(i).setShortDescription(argShortDescription);
				i = devices.size();
			}
		}
		if (!found) {
			SensorInfo sensor = new SensorInfo(argEnOceanID, "n/a", argShortDescription, "");
			sensor.setUpdated();
			devices.add(sensor);
		}
	}
	
	public static void setDeviceProfile(long argEnOceanID, String argEep) {
		// A null EEP is ignored, and an ID not in devices is not added; there is no file write and
		// no database call.
		if (argEep == null) {
			return;
		}
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				devices.get(i).setProfile(argEep);
				i = devices.size();
			}
		}
	}
	
	/**
	 * This method returns the short name of a sensor from its EnOcean ID.
	 * @param argEnOceanID        EnOcean ID
	 * @return                    String containing device short name
	 */
	public static String getDeviceName(long argEnOceanID) {
		// Two sources. With the cloud on, an ID above 0 that wasQueried has not seen is looked up
		// in SensorDb; a hit is added to devices if absent, saved, and its short description is
		// returned as it is, which may be empty. Otherwise the first devices entry with this ID is
		// read, and a missing or empty name gives null.
		SensorInfo sensor = null;
		// The && chain stops early, so wasQueried records the ID only when the cloud is on and the
		// ID is positive. A database miss still leaves the ID recorded, so later calls read the
		// local list.
		if (AirConfig.isCloudOn() && argEnOceanID > 0 && !wasQueried(argEnOceanID) && (sensor = SensorDb.getSensorInfo(argEnOceanID)) != null) {
			if (!isListed(argEnOceanID)) {
				devices.add(sensor);
				SensorFileIo.saveSensorInfo(devices);
			}
			return sensor.getShortDesc();
		} else {
			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).getEnoceanID() == argEnOceanID) {
					String desc = null;
					if ((desc = devices.get(i).getShortDesc()) == null || desc.equals("")) {
						return null;
					}
					return desc;
				}
			}
			return null;
		}
	}
	
	// Returns whether the devices list already holds an entry with this ID
	private static boolean isListed(long argEnOceanID) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				return true;
			}
		}
		return false;
	}
	
	// Returns whether the ID was already queried; remembers it otherwise
	private static boolean wasQueried(long argEnOceanID) {
		for (int i = 0; i < seenIds.size(); i++) {
			// seenIds holds Long objects; comparing one with the long argument unboxes it, so
			// values are compared, not references.
			if (seenIds.get(i) == argEnOceanID) {
				return true;
			}
		}
		// The ID is recorded on its first check, so the caller sees false once and true on every
		// later call.
		seenIds.add(argEnOceanID);
		return false;
	}
	
	/**
	 * Reads only the local list, never SensorDb; an empty long description is reported as null.
	 */
	public static String getDeviceLongDesc(long argEnOceanID) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				String desc = null;
				if ((desc = devices.get(i).getLongDesc()) == null || desc.equals("")) {
					return null;
				}
				return desc;
			}
		}
		return null;
	}
	
	/**
	 * This method deletes all sensors which are not marked.
	 */
	public static void removeUnmarkedSensors() {
		// Marked sensors keep their order and are re-added through addSensor, which applies its
		// duplicate rule and puts each on the scroll pane: two marked sensors with ID 100 and
		// profile A5-02-05 leave only the first.
		Vector<Sensor> tempVec = new Vector<Sensor>();
		for (int i = 0; i < sensors.size(); i++) {
			if (sensors.get(i).isMarked()) {
				tempVec.add(sensors.get(i));
			}
		}
		// The field gets a new vector, so a vector obtained earlier from getSensors keeps the old
		// contents.
		sensors = new Vector<Sensor>();
		for (int i = 0; i < tempVec.size(); i++) {
			addSensor(tempVec.get(i));
		}
		AirConfig.setEnoceanCount(sensors.size());
	}
	
	public static void removeDevicesOfClass(Object argObject) {
		if (argObject instanceof SensorView) {
			for (int i = 0; i < actuators.size(); i++) {
				if (actuators.get(i).getClass().equals(argObject.getClass())) {
					// Removes every entry of exactly the argument's runtime class from the one
					// list its type selects; subclasses and superclasses stay. i-- re-examines the
					// index the next element moved into, so with [A, A, B] both A entries go.
					actuators.remove(i);
					i--;
				}
			}
		} else if (argObject instanceof com.lorvetro.device.SensorInfo) {
			for (int i = 0; i < sensorInfos.size(); i++) {
				if (sensorInfos.get(i).getClass().equals(argObject.getClass())) {
					sensorInfos.remove(i);
					i--;
				}
			}
		} else if (argObject instanceof EnOceanDevice) {
			for (int i = 0; i < enoDevices.size(); i++) {
				if (enoDevices.get(i).getClass().equals(argObject.getClass())) {
					enoDevices.remove(i);
					i--;
				}
			}
		}
	}

	
	public static Vector<Object> getAllDevices() {
		// A new Vector is built on each call, with actuators first, then sensorInfos, then
		// enoDevices.
		Vector<Object> allDevices = new Vector<Object>();
		allDevices.addAll(actuators);
		allDevices.addAll(sensorInfos);
		allDevices.addAll(enoDevices);
		return allDevices;
	}

	/**
	 * This method registers objects of different types representing devices.
	 * Devices that could not be registered are counted and reported in a dialog.
	 * @param argDeviceVector     Devices to register
	 */
	public static void addDevices(Vector<?> argDeviceVector) {
		// Registers each object as added (type 1). registerDevice returns false for an ID already
		// registered and for objects of none of the three types; each false adds one to the count
		// that the dialog prints before the skipped-device text.
		int errorCount = 0;
		for (int i = 0; i < argDeviceVector.size(); i++) {
			if (!registerDevice(argDeviceVector.get(i), 1)) {
				errorCount++;
			}
		}
		// The dialog appears only when at least one device was skipped; an empty vector shows
		// nothing.
		if (errorCount > 0) {
			JOptionPane.showMessageDialog(null, errorCount + language.getProperty("DeviceVectors.MessageDeviceSkipped.Text"), language.getProperty("DeviceVectors.MessageDeviceSkipped.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static Vector<?> getDevicesOfType(int argDeviceType) {
		// -1 returns all devices through getAllDevices; other values build a new vector.
		if (argDeviceType == -1) {
			return getAllDevices();
		} else {
			Vector<Object> devices = new Vector<Object>();
			for (int i = 0; i < actuators.size(); i++) {
				if (actuators.get(i).getDeviceType() == argDeviceType) {
					devices.add(actuators.get(i));
				}
			}
			for (int i = 0; i < sensorInfos.size(); i++) {
				if (sensorInfos.get(i).getDeviceType() == argDeviceType) {
					devices.add(sensorInfos.get(i));
				}
			}
			// Every enoDevices entry is included exactly when argDeviceType is 301, matching the
			// 0x12D that getDeviceType reports for them.
			for (int i = 0; i < enoDevices.size(); i++) {
				enoDevices.get(i);
				if (301 == argDeviceType) {
					devices.add(enoDevices.get(i));
				}
			}
			return devices;
		}
	}
	
	public static void handleEepMessage(long argEnOceanID, int teachInMode, int profile, SensorMessage argMessage) {
		if (AirConfig.isListenMagnumSelected()) {
			// The two int arguments are narrowed to bytes and combined by
			// ByteUtils.toUnsignedShort into one code that selects the case below.
			int eepCode = ByteUtils.toUnsignedShort((byte) profile, (byte) teachInMode);
			switch (eepCode) {
				case 1540: // learn mode: the device profile is in data bytes 4 to 6
					byte[] profileBytes = new byte[3];
					profileBytes[0] = argMessage.getData()[4];
					profileBytes[1] = argMessage.getData()[5];
					profileBytes[2] = argMessage.getData()[6];
					// Only the profile string "074408" registers an HvacRelay; a learn telegram
					// with any other profile bytes produces no output.
					switch (ByteUtils.toHexString(profileBytes)) {
						case "074408":
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.LRN"), 12, rcvColor, false, false);
							registerDevice(new HvacRelay(argEnOceanID, argMessage), 0);
							break;
					}
					break;
				case 1542:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.PING"), 12, rcvColor, false, false);
					break;
				case 1543:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.QUERYANSWER"), 12, rcvColor, false, false);
					break;
				case 1544:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.QUERYSTATUSANSWER"), 12, rcvColor, false, false);
					break;
				// This method has no try block, so when findDevice finds nothing, the null makes
				// updateFromMessage throw to the caller after the CONFIG text was printed.
				case 2052: {
					AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.CONFIG"), 12, rcvColor, false, false);
					EnOceanDevice device = (EnOceanDevice) findDevice(argEnOceanID);
					device.updateFromMessage(argMessage);
					break;
				}
			}
		}
	}

	/**
	 * Sends to the first connection with this box ID; an unknown ID sends nothing and reports
	 * nothing.
	 */
	public static void sendToNewGenDevice(long boxId, byte[] data) {
		for (int i = 0; i < eboxConnections.size(); i++) {
			if (eboxConnections.get(i).getEboxID() == boxId) {
				eboxConnections.get(i).send(data);
				i = eboxConnections.size();
			}
		}
	}
	
	/**
	 * The else prints NOT FOUND for every connection checked before the match, so with the match
	 * at index 2 the line appears twice, and with no match once per connection.
	 */
	public static void sendToErp2Device(long boxId, byte[] data) {
		for (int i = 0; i < ebox2Connections.size(); i++) {
			if (ebox2Connections.get(i).getEboxID() == boxId) {
				ebox2Connections.get(i).sendBytes(data);
				i = ebox2Connections.size();
			} else {
				System.out.println("NOT FOUND");
			}
		}
	}
	
	/**
	 * Sends to the first CBoxLink with this ID; an unknown ID sends nothing.
	 */
	public static void sendToCBox(long deviceId, byte[] data) {
		for (int i = 0; i < cBoxLinks.size(); i++) {
			if (cBoxLinks.get(i).getCboxId() == deviceId) {
				cBoxLinks.get(i).send(data);
				i = cBoxLinks.size();
			}
		}
	}
	
	/**
	 * Sends to the first SensorLink with this ID; an unknown ID sends nothing.
	 */
	public static void sendToLegacyDevice(long deviceId, byte[] data) {
		for (int i = 0; i < bap3Links.size(); i++) {
			if (bap3Links.get(i).getDeviceId() == deviceId) {
				bap3Links.get(i).send(data);
				i = bap3Links.size();
			}
		}
	}

	public static void addNewGenDevice(long boxId, String ip, boolean showMessage, boolean newGen, boolean isERP2) {
		boolean found = false;
		// A box ID already present leaves the list unchanged and no new connection is built.
		for (int i = 0; i < eboxConnections.size(); i++) {
			if (eboxConnections.get(i).getEboxID() == boxId) {
				found = true;
				i = eboxConnections.size();
			}
		}
		if (!found) {
			// The connection is built with true as its third argument and kept only if isRunning
			// reports true right after construction.
			EboxConnection newConnection = new EboxConnection(boxId, ip, true, newGen, isERP2);
			if (newConnection.isRunning()) {
				eboxConnections.add(newConnection);
			}
		}
	}
	
	/**
	 * Same as addNewGenDevice, but the caller's showMessage reaches the constructor.
	 */
	public static void addErp2Device(long boxId, String ip, boolean showMessage, boolean isERP2) {
		boolean found = false;
		for (int i = 0; i < ebox2Connections.size(); i++) {
			if (ebox2Connections.get(i).getEboxID() == boxId) {
				found = true;
				i = ebox2Connections.size();
			}
		}
		if (!found) {
			EBoxConnection newConnection = new EBoxConnection(boxId, ip, showMessage, isERP2);
			if (newConnection.isRunning()) {
				ebox2Connections.add(newConnection);
			}
		}
	}
	
	/**
	 * A CBoxLink is built with true as its last argument and kept only while isRunning reports
	 * true; an existing ID is left as it is.
	 */
	public static void addCBox(long boxId, String ip, boolean showMessage) {
		boolean found = false;
		for (int i = 0; i < cBoxLinks.size(); i++) {
			if (cBoxLinks.get(i).getCboxId() == boxId) {
				found = true;
				i = cBoxLinks.size();
			}
		}
		if (!found) {
			CBoxLink CBox = new CBoxLink(boxId, ip, true);
			if (CBox.isRunning()) {
				cBoxLinks.add(CBox);
			}
		}
	}
	
	/**
	 * A SensorLink is built with true as its last argument and kept only while isRunning reports
	 * true; an existing ID is left as it is.
	 */
	public static void addLegacyDevice(long boxId, String ip, boolean showMessage) {
		boolean found = false;
		for (int i = 0; i < bap3Links.size(); i++) {
			if (bap3Links.get(i).getDeviceId() == boxId) {
				found = true;
				i = bap3Links.size();
			}
		}
		if (!found) {
			SensorLink sensor = new SensorLink(boxId, ip, true);
			if (sensor.isRunning()) {
				bap3Links.add(sensor);
			}
		}
	}

	public static void removeNewGenDevice(long boxId) {
		for (int i = 0; i < eboxConnections.size(); i++) {
			if (eboxConnections.get(i).getEboxID() == boxId) {
				// The connection leaves the list before it is closed, so its reader thread, which
				// forgets it on closing, can't take another entry; only the first entry with this ID
				// is removed.
				eboxConnections.remove(i).close();
				i = eboxConnections.size();
			}
		}
	}
	
	/**
	 * Removes the first ebox2Connections entry with this ID and calls disconnect on it.
	 */
	public static void removeErp2Device(long boxId) {
		for (int i = 0; i < ebox2Connections.size(); i++) {
			if (ebox2Connections.get(i).getEboxID() == boxId) {
				ebox2Connections.remove(i).disconnect();
				i = ebox2Connections.size();
			}
		}
	}
	
	/**
	 * Here shutdown runs before the entry is removed, the reverse of the two methods above.
	 */
	public static void removeCBox(long boxId) {
		for (int i = 0; i < cBoxLinks.size(); i++) {
			if (cBoxLinks.get(i).getCboxId() == boxId) {
				cBoxLinks.get(i).shutdown();
				cBoxLinks.remove(i);
				i = cBoxLinks.size();
			}
		}
	}
	
	/**
	 * shutdown, then removal, for the first SensorLink with this ID.
	 */
	public static void removeLegacyDevice(long boxId) {
		for (int i = 0; i < bap3Links.size(); i++) {
			if (bap3Links.get(i).getDeviceId() == boxId) {
				bap3Links.get(i).shutdown();
				bap3Links.remove(i);
				i = bap3Links.size();
			}
		}
	}
	
	/**
	 * remove(i) followed by i-- always takes index 0, so the loop closes connections front to back
	 * until the list is empty; with three entries close runs three times.
	 */
	public static void removeAllNewGenDevices() {
		for (int i = 0; i < eboxConnections.size(); i++) {
			eboxConnections.remove(i).close();
			i--;
		}
	}
	

	/**
	 * Same front-to-back loop, calling disconnect on each removed connection.
	 */
	public static void removeAllErp2Devices() {
		for (int i = 0; i < ebox2Connections.size(); i++) {
			ebox2Connections.remove(i).disconnect();
			i--;
		}
	}

	/**
	 * Same loop, calling shutdown before each removal.
	 */
	public static void removeAllCBoxes() {
		for (int i = 0; i < cBoxLinks.size(); i++) {
			cBoxLinks.get(i).shutdown();
			cBoxLinks.remove(i);
			i--;
		}
	}

	/**
	 * Same loop for the SensorLink list.
	 */
	public static void removeAllLegacyDevices() {
		for (int i = 0; i < bap3Links.size(); i++) {
			bap3Links.get(i).shutdown();
			bap3Links.remove(i);
			i--;
		}
	}

	/**
	 * Drops the first entry with this ID without closing it; the connection object keeps whatever
	 * state it has.
	 */
	public static void forgetNewGenDevice(long boxId) {
		for (int i = 0; i < eboxConnections.size(); i++) {
			if (eboxConnections.get(i).getEboxID() == boxId) {
				eboxConnections.remove(i);
				i = eboxConnections.size();
			}
		}
	}
	
	/**
	 * Drops the entry without calling disconnect.
	 */
	public static void forgetErp2Device(long boxId) {
		for (int i = 0; i < ebox2Connections.size(); i++) {
			if (ebox2Connections.get(i).getEboxID() == boxId) {
				ebox2Connections.remove(i);
				i = ebox2Connections.size();
			}
		}
	}

	/**
	 * Drops the entry without calling shutdown.
	 */
	public static void forgetCBox(long boxId) {
		for (int i = 0; i < cBoxLinks.size(); i++) {
			if (cBoxLinks.get(i).getCboxId() == boxId) {
				cBoxLinks.remove(i);
				i = cBoxLinks.size();
			}
		}
	}
	
	/**
	 * Drops the entry without calling shutdown.
	 */
	public static void forgetLegacyDevice(long boxId) {
		for (int i = 0; i < bap3Links.size(); i++) {
			if (bap3Links.get(i).getDeviceId() == boxId) {
				bap3Links.remove(i);
				i = bap3Links.size();
			}
		}
	}
	
	/**
	 * Operations 1 to 3 open a file dialog with a plain flag and the operation number; only
	 * operation 1 uses the caller's plain value, 2 passes false and 3 true. Operation 4 sends a
	 * fixed seven-byte frame, other values do nothing, and the loop stops at the first match
	 * either way.
	 */
	public static void commandNewGenDevice(int operation, long boxId, boolean plain) {
		for (int i = 0; i < eboxConnections.size(); i++) {
			if (eboxConnections.get(i).getEboxID() == boxId) {
				switch (operation) {
					case 1:
						eboxConnections.get(i).showFileDialog(plain, 1);
						break;
					case 2:
						eboxConnections.get(i).showFileDialog(false, 2);
						break;
					case 3:
						eboxConnections.get(i).showFileDialog(true, 3);
						break;
					case 4:
						eboxConnections.get(i).send(new byte[] { 2, 41, 0, 41, -1, 6, 0 });
						break;
				}
				i = eboxConnections.size();
			}
		}
	}
	
	/**
	 * Operations 1 to 3 call sendXmlConfig, sendFirmware and saveErrorLog; 4 sends a fixed
	 * seven-byte frame through sendBytes.
	 */
	public static void commandErp2Device(int operation, long boxId) {
		for (int i = 0; i < ebox2Connections.size(); i++) {
			if (ebox2Connections.get(i).getEboxID() == boxId) {
				switch (operation) {
					case 1:
						ebox2Connections.get(i).sendXmlConfig();
						break;
					case 2:
						ebox2Connections.get(i).sendFirmware();
						break;
					case 3:
						ebox2Connections.get(i).saveErrorLog();
						break;
					case 4:
						ebox2Connections.get(i).sendBytes(new byte[] { 2, 57, 0, 41, -1, 6, 0 });
						break;
				}
				i = ebox2Connections.size();
			}
		}
	}
	
	/**
	 * Same scheme as commandNewGenDevice, using transferFile in place of the file dialog.
	 */
	public static void commandCBox(int operation, long boxId, boolean plain) {
		for (int i = 0; i < cBoxLinks.size(); i++) {
			if (cBoxLinks.get(i).getCboxId() == boxId) {
				switch (operation) {
					case 1:
						cBoxLinks.get(i).transferFile(plain, 1);
						break;
					case 2:
						cBoxLinks.get(i).transferFile(false, 2);
						break;
					case 3:
						cBoxLinks.get(i).transferFile(true, 3);
						break;
					case 4:
						cBoxLinks.get(i).send(new byte[] { 2, 41, 0, 54, -1, 6, 0 });
						break;
				}
				i = cBoxLinks.size();
			}
		}
	}




    /**
     * This overload shares its name with addSensor(Sensor) but appends to devices, not to the
     * sensors list, with no ID check and no save.
     */
    public static void addSensor(SensorInfo sensorInfo) {
        devices.add(sensorInfo);
    }

    /**
     * Linear scan; knownIds may hold an ID more than once, which does not change the answer.
     */
    public static boolean containsID(long argID) {
        boolean found = false;
        for (int index = 0; index < knownIds.size(); index++) {
            if (knownIds.get(index).longValue() == argID) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void addID(long argID) {
        knownIds.add(Long.valueOf(argID));
    }

    /**
     * Stops at the first actuator in learn mode.
     */
    public static boolean hasActuatorInLearnMode() {
        boolean active = false;
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index).isLearnMode()) {
                active = true;
                break;
            }
        }
        return active;
    }

    /**
     * Returns the first actuator in learn mode, or null if none is. hasActuatorInLearnMode() gives the same
     * answer as a non-null result here.
     */
    public static SensorView getActuatorInLearnMode() {
        SensorView active = null;
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index).isLearnMode()) {
                active = actuators.get(index);
                break;
            }
        }
        return active;
    }

    /**
     * Clears learn mode on every actuator, so getActuatorInLearnMode() returns null afterwards.
     */
    public static void resetAll() {
        for (int index = 0; index < actuators.size(); index++) {
            actuators.get(index).setLearnMode(false);
        }
    }

    /**
     * First match in list order or null; the add methods keep at most one entry per ID.
     */
    public static EboxConnection findEboxConnection(long argID) {
        for (int index = 0; index < eboxConnections.size(); index++) {
            if (eboxConnections.get(index).getEboxID() == argID) {
                return eboxConnections.get(index);
            }
        }
        return null;
    }

    public static EBoxConnection findEbox2Connection(long argID) {
        for (int index = 0; index < ebox2Connections.size(); index++) {
            if (ebox2Connections.get(index).getEboxID() == argID) {
                return ebox2Connections.get(index);
            }
        }
        return null;
    }

    public static CBoxLink findCBoxLink(long argID) {
        for (int index = 0; index < cBoxLinks.size(); index++) {
            if (cBoxLinks.get(index).getCboxId() == argID) {
                return cBoxLinks.get(index);
            }
        }
        return null;
    }

    public static SensorLink findBap3Link(long argID) {
        for (int index = 0; index < bap3Links.size(); index++) {
            if (bap3Links.get(index).getDeviceId() == argID) {
                return bap3Links.get(index);
            }
        }
        return null;
    }

    /**
     * Reads the file named by the Filenames.Files.eBox_out_Profiles property once and caches every
     * line. If reading fails this call returns null, but profileLines keeps the vector with the
     * lines read so far, so later calls return that partial list without retrying.
     */
    public static Vector<String> loadProfileLines() {
        if (profileLines == null) {
            profileLines = new Vector<String>();
            try {
                String line;
                // A missing property gives FileReader a null name, which throws and also ends in
                // the null result.
                BufferedReader in = new BufferedReader(new FileReader(language.getProperty("Filenames.Files.eBox_out_Profiles")));
                while ((line = in.readLine()) != null) {
                    profileLines.add(line);
                }
                in.close();

            } catch (Exception ex) {
                return null;
            }
        }
        return profileLines;
    }

    /**
     * Numbers the fields of each profile's messages, input and output messages counted separately
     */
    public static void assignInstanceIDs() {
        // Distinct profiles are collected first, then each profile's messages are walked in
        // messages order with two counters that restart at 0 per profile. Example: an input
        // message with 3 fields, an output one with 2 and another input with 2 give input IDs 0 to
        // 4 and output IDs 0 and 1.
        Vector<String> allProfiles = new Vector<String>();

        for (int index = 0; index < messages.size(); index++) {
            if (!allProfiles.contains(messages.get(index).getProfile())) {
                allProfiles.add(messages.get(index).getProfile());
            }
        }

        for (int index = 0; index < allProfiles.size(); index++) {

            int inputInstanceID = 0;
            int outputInstanceID = 0;

            for (int mess = 0; mess < messages.size(); mess++) {
                if (messages.get(mess).getProfile().equals(allProfiles.get(index))) {
                    // Directions 0 and 1 number their fields on the input counter, any other
                    // direction on the output counter.
                    if (messages.get(mess).getDirection() < 2) {
                        for (int arrpos = 0; arrpos < messages.get(mess).fields.size(); arrpos++) {
                            messages.get(mess).fields.get(arrpos).setInstanceId(inputInstanceID++);
                        }
                    } else {
                        for (int arrpos = 0; arrpos < messages.get(mess).fields.size(); arrpos++) {
                            messages.get(mess).fields.get(arrpos).setInstanceId(outputInstanceID++);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches profile and message ID exactly; a stored direction 0 matches any requested
     * direction, otherwise the directions must be equal.
     */
    public static ProfileDescriptor findMessage(String argProfile, int argMessageID, int argDirection) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && messages.get(index).getMessageID() == argMessageID
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == argDirection)) {
                return messages.get(index);
            }
        }
        return null;
    }

    /**
     * Returns the lowest Message ID of the selected profile, or -1 if it has none
     */
    public static int lowestMessageID(String argProfile, int argDirection) {

        int retValue = -1;

        Vector<Integer> ids = new Vector<Integer>();

        // Only descriptors with direction 0 or 2 count.
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0 || messages.get(index).getDirection() == 2)) {
                ids.add(messages.get(index).getMessageID());
            }
        }

        // With no matching ID the result stays -1; otherwise the minimum is taken, so IDs 5, 3 and
        // 7 give 3.
        if (ids.size() == 0) {
        } else {
            retValue = Integer.MAX_VALUE;
            for (int index = 0; index < ids.size(); index++) {
                if (ids.get(index) < retValue) {
                    retValue = ids.get(index);
                }
            }
        }

        return retValue;
    }

    /**
     * Returns the first descriptor in messages order whose ID is above argMessageID, not the one
     * with the smallest such ID: with stored IDs 7 then 4 and argMessageID 3, the result has ID 7.
     */
    public static ProfileDescriptor nextMessage(String argProfile, int argMessageID, int argDirection) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == argDirection)
                    && messages.get(index).getMessageID() > argMessageID) {
                return messages.get(index);
            }
        }
        return null;
    }

    /**
     * Describe all messages pertaining to the selected profile
     */
    public static Vector<String> describeMessages(String argProfile, int argDirection) {
        // Lists the descriptors with direction 0 or 2, each as its message ID in brackets followed
        // by its description, e.g. "(3) " and the text.
        Vector<String> retValue = new Vector<String>();

        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == 2)) {
                retValue.add("(" + messages.get(index).getMessageID() + ") " + messages.get(index).getDescription());
            }
        }

        return retValue;
    }

    public static int firstMessageID(String argProfile, boolean isInput) {
        int tempID = Integer.MAX_VALUE;
        boolean foundOutput = false;
        for (int index = 0; index < messages.size(); index++) {
            //A profile that is not multi-message always starts at 0:
            if ((messages.get(index).getProfile().equals(argProfile)) && (messages.get(index).isMultiMessage() == false)) {
                return 0;
            }

            // Inputs take the lowest ID among directions other than 2, outputs the lowest among
            // direction 2.
            if (isInput) {
                if (messages.get(index).getProfile().equals(argProfile)
                        && messages.get(index).getDirection() != 2
                        && messages.get(index).getMessageID() < tempID) {
                    tempID = messages.get(index).getMessageID();
                }
            } else {
                if (messages.get(index).getProfile().equals(argProfile)
                        && messages.get(index).getDirection() == 2) {
                    foundOutput = true;
                    if (messages.get(index).getMessageID() < tempID) {
                        tempID = messages.get(index).getMessageID();
                    }
                }
            }
        }

        // With no direction-2 descriptor, an output request falls back to the lowest ID of any
        // direction: directions 0 and 1 with IDs 4 and 6 give 4.
        if ((foundOutput == false) && (isInput == false)) {
            for (int index = 0; index < messages.size(); index++) {
                if ((messages.get(index).getProfile().equals(argProfile))
                        && (messages.get(index).getMessageID() < tempID)) {
                    tempID = messages.get(index).getMessageID();
                }
            }
        }

        // No descriptor of this profile leaves MAX_VALUE, which is reported as 0.
        if (tempID == Integer.MAX_VALUE) {
            return 0;
        } else {
            return tempID;
        }
    }

    /**
     * Turns pass-through off on every box actuator where it is on, each class through its own
     * getter and setter. The instanceof tests run in the order shown, so an object matching more
     * than one class is handled by the first.
     */
    public static void deselectAll() {
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index) instanceof EBoxDevice) {
                EBoxDevice myDev = (EBoxDevice) actuators.get(index);
                if (myDev.isPassThroughActive()) {
                    myDev.setPassThrough(false);
                }
            } else if (actuators.get(index) instanceof EBoxDevice2) {
                EBoxDevice2 myDev = (EBoxDevice2) actuators.get(index);
                if (myDev.isPassThroughActive()) {
                    myDev.setPassThroughActive(false);
                }
            } else if (actuators.get(index) instanceof CBoxDevice) {
                CBoxDevice myDev = (CBoxDevice) actuators.get(index);
                if (myDev.isPassThrough()) {
                    myDev.setPassThrough(false);
                }
            } else if (actuators.get(index) instanceof Bap3Device) {
                Bap3Device myDev = (Bap3Device) actuators.get(index);
                if (myDev.isPassThrough()) {
                    myDev.setPassThrough(false);
                }
            }
        }
    }
}
