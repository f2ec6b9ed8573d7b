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
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.TelegramFilter;
import com.lorvetro.ebox.CBoxLink;
import com.lorvetro.ebox.EBoxClient;
import com.lorvetro.ebox.EBoxConnection;
import com.lorvetro.ebox.SensorLink;
import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.valve.EnoceanValve;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.DeviceListPanel;
import com.lorvetro.gui.SensorScrollPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the registries of sensors, devices and panels and handles received sensor messages.
 */
public final class DeviceMessageDispatcher {
    /**
     * Read once when the class loads. Later changes to the configured language are not picked up
     * here.
     */
    private static Properties language = AirConfig.getLanguage();

    /**
     * known sensors
     */
    private static Vector<Sensor> sensors;
    private static Vector<Long> seenIds;

    private static Vector<SensorView> actuators;

    private static Vector<SensorInfoView> handlersR;

    private static Vector<EnOceanDevice> enoDevices;

    private static Vector<String> profileLines;

    private static Vector<SensorView> panelsQ;

    private static Vector<SensorInfoView> panelsR;

    private static Vector<EnOceanDevice> panelsF;

    private static Vector<Long> knownIds;

    /**
     * manufacturer IDs and names
     */
    private static Vector<DeviceType> deviceTypes;

    private static Vector<ProfileDescriptor> messages;

    private static Vector<ProfileField> pendingProfiles;

    private static Vector<ProfileField> activeProfiles;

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

    private static Vector<com.lorvetro.ede.ProfileFilter> profiles;

    /**
     * Both colors are read once when the class loads.
     */
    private static Color rcvColor = AirConfig.getColor("mes.output.rcvMessage");
    private static Color errorMsg = AirConfig.getColor("mes.output.errorMessage");

    /**
     * All timestamps start at 0 until other code sets them.
     */
    public static long lastReceptacleTime = 0;
    public static long lastLevSwitchTime = 0;
    public static long lastBapTime = 0;
    public static long lastBegTime = 0;
    public static long lastMcb144Time = 0;
    public static long lastThanosTime = 0;

    public static RbwNgSensor mainController = null;
    public static MD15Sensor frameDecoder = null;
    public static RbwDevice frameEncoder = null;
    public static Rsb10Sensor telegramReader = null;
    public static Rts3Sensor telegramWriter = null;
    public static MotionSensor pollTask = null;
    public static RoomSensor repeatTask = null;
    public static RpwSensor currentSender = null;
    public static EnoceanValve dataStore = null;
    public static TkoSr06Sensor teachInHandler = null;
    public static Sr65DiSensor teachOutHandler = null;
    public static Sr65LiSensor eepFrameHandler = null;
    public static Sr65TempSensor eepGroupHandler = null;
    public static Sr65TempHumiditySensor eepRowHandler = null;
    public static Receptacle rorgAHandler = null;
    public static LevSwitch rorgBHandler = null;
    public static BapDevice statusFrameA = null;
    public static Bap3Device statusFrameB = null;
    public static EBoxDevice statusFrameC = null;
    public static EBoxDevice2 statusFrameD = null;
    public static CBoxDevice statusFrameE = null;
    public static CctNode statusFrameF = null;
    public static Collector statusFrameG = null;
    public static Dimmer statusFrameH = null;
    public static Mcb144Relay currentSensor = null;
    public static Mtb1Thermostat statusFrameJ = null;
    public static MultiPurposeDimmer statusFrameK = null;
    public static DeviceNode statusFrameL = null;
    public static OutdoorNode statusFrameM = null;
    public static MesRelay pairHandlerA = null;
    public static Ts1Device pairHandlerB = null;
    public static VuiController pairHandlerC = null;
    public static XLaterDevice pairHandlerD = null;

    public static ThanosDevice profileDecoder = null;
    public static MessageServerDevice profileEncoder = null;
    public static MsgServerDevice profileMapper = null;
    public static Repeater profileLoader = null;
    public static SrcdoDevice profileSaver = null;

    private static Vector<EBoxClient> componentsA;
    private static Vector<EBoxConnection> componentsB;
    private static Vector<CBoxLink> componentsC;
    private static Vector<SensorLink> componentsD;

    /**
     * Every construction replaces all static registries with new empty ones. Until the first
     * construction, sensors, devices and profiles are null, and the static methods that use them
     * throw NullPointerException.
     */
    public DeviceMessageDispatcher() {
        actuators = new Vector<SensorView>();
        handlersR = new Vector<SensorInfoView>();
        enoDevices = new Vector<EnOceanDevice>();

        seenIds = new Vector<Long>();

        devices = new Vector<com.lorvetro.backup.SensorInfo>();
        
        sensors = new Vector<Sensor>();
        actuators = new Vector<SensorView>();
        handlersR = new Vector<SensorInfoView>();
        enoDevices = new Vector<EnOceanDevice>();

        panelsQ = new Vector<SensorView>();
        panelsR = new Vector<SensorInfoView>();
        panelsF = new Vector<EnOceanDevice>();

        componentsA = new Vector<EBoxClient>();
        componentsB = new Vector<EBoxConnection>();
        componentsC = new Vector<CBoxLink>();
        componentsD = new Vector<SensorLink>();

        profiles = new Vector<com.lorvetro.ede.ProfileFilter>();

        knownIds = new Vector<Long>();
        
        // Saved sensor info and INI devices are loaded before the panel lists are read below.
        SensorFileIo.recoverSensorInfo();

        SensorFileIo.loadIniDevices();
        
        // initialize the vectors
        deviceTypes = new Vector<DeviceType>();
        messages = new Vector<ProfileDescriptor>();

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
        deviceTypes.add(new DeviceType(255, "not available"));

        // go through the panels and add them to the device list
        for (int i = 0; i < panelsQ.size(); i++) {
            DeviceListPanel.addDevice(panelsQ.get(i));
        }
        for (int i = 0; i < panelsR.size(); i++) {
            DeviceListPanel.addDevice(panelsR.get(i));
        }
        for (int i = 0; i < panelsF.size(); i++) {
            DeviceListPanel.addDevice(panelsF.get(i));
        }

        // The whitelist is loaded only after the panels are on the device list.
        SensorFileIo.loadWhitelist();
    }
    
    /**
     * Add a profile.
     */
    public static void addProfile(com.lorvetro.ede.ProfileFilter profile) {
        // Duplicates are found with equals, so an entry equal to one already stored is dropped.
        if (!profiles.contains(profile)) {
            profiles.add(profile);
        }
    }
    
    /**
     * Find a profile.
     */
    public static com.lorvetro.ede.ProfileFilter findProfile(String profile) {
        for (int i = 0; i < profiles.size(); i++) {
            // The argument is lowercased but the stored profile is not. A stored profile with any
            // uppercase letter never matches. A null argument throws NullPointerException. The
            // first match wins, and null is returned when nothing matches.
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
        // These are separate checks, not else-if. An object of more than one of these types goes
        // into each matching list. Any other object, or null, is ignored.
        if (p instanceof SensorView) {
            panelsQ.add((SensorView) p);
        }

        if (p instanceof SensorInfoView) {
            panelsR.add((SensorInfoView) p);
        }

        if (p instanceof EnOceanDevice) {
            panelsF.add((EnOceanDevice) p);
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
        
        // Returning here also skips the sensor count update at the end.
        if(AirConfig.isListenEnoceanSelected() == false) {
            return;
        }

        // check if the sensor is known
        boolean known = false;

        // The loop does not stop at the first match. Every entry with this id is updated, and in
        // learn mode each one flashes and calls updateProfile. Vector locks each call but not the
        // loop as a whole.
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getID() == id) {
                if (profile.startsWith("F6")) {
                    // The entry counts as known only if the first data byte is 0 or the sensor
                    // types match. Otherwise the same id gets another Sensor entry below, so
                    // sensors can hold several entries per id.
                    if (message.getData()[0] == 0 || sensors.get(i).getSensorType() == sensorType) {
                        known = true;
                        sensors.get(i).flashActivity(2);
                    }
                } else {
                    known = true;

                    // A manufacturer of 0 replaces only the stored message. Profile and learn flag
                    // stay as they are.
                    if (manufacturer != 0) {
                        sensors.get(i).update(manufacturer, profile, learnMode, message);
                    } else {
                        sensors.get(i).setMessage(message);
                    }
                }
                
                // This runs for every entry with this id, even an F6 entry that did not count as
                // known. An F6 entry that did count flashes twice in learn mode.
                if (learnMode == true) {
                    sensors.get(i).flashActivity(2);
                    
                    // store the profile
                    updateProfile(id, profile);
                }
            }
        }

        if (known == false) {
            String sensorProfile = profile;

            // teach-in message
            if (learnMode) {
                // try to find it in the database
                SensorInfo sinfo = SensorDb.getSensorInfo(id);

                if (sinfo == null) {
                    updateProfile(id, profile);
                } else {
                    // The received teach-in profile replaces the stored one, both in this entry
                    // and in SensorDb.
                    if(!sinfo.getProfile().equals(profile)) {
                        // update the profile
                        sinfo.setProfile(profile);
                        SensorDb.updateProfile(id, profile);
                    }
                    
                    // The whole devices list is saved after each addition, not just the new entry.
                    devices.add(sinfo);
                    
                    // save the sensor info
                    SensorFileIo.saveSensorInfo(devices);
                }
            } else {
            // A non-learn F6 message never takes its profile from devices or SensorDb. The new
            // sensor keeps the received profile.
            if (profile.startsWith("F6")) {
                // try to find it in the database
                SensorInfo sinfo = SensorDb.getSensorInfo(id);

                if (sinfo == null) {
                    updateProfile(id, profile);
                }
            } else {
                // search the known devices for the ID
                String dbProfile = null;
                boolean listed = false;
                long did = id;

                // Only the first entry with this id is used. An entry with an empty profile marks
                // the id as listed but leaves the received profile in place.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getEnoceanID() == did) {
                        listed = true;
                        if (!devices.get(i).getProfile().equals("")) {
                            dbProfile = devices.get(i).getProfile();
                        }
                        break;
                    }
                }

                // The database is asked only when the id is not in devices, the cloud is on, the
                // id is positive and wasQueried returns false.
                if (!listed && AirConfig.isCloudOn()) {
                    // A non-positive id is never looked up.
                    if (did > 0) {
                        if (!wasQueried(did)) {
                            // try to find it in the database
                            SensorInfo sinfo = SensorDb.getSensorInfo(did);

                            if (sinfo != null) {
                                devices.add(sinfo);

                                // save the sensor info
                                SensorFileIo.saveSensorInfo(devices);

                                dbProfile = sinfo.getProfile();
                            }
                        }
                    }
                }

                // A profile from devices or SensorDb overrides the received one for the new
                // Sensor. Example: received A5-02-05 but stored A5-04-01 gives a Sensor with
                // A5-04-01.
                if (dbProfile != null) {
                    sensorProfile = dbProfile;
                }
            }
            }

            // add the sensor
            Sensor s = new Sensor(id, manufacturer, sensorProfile, category,
                    learnMode, sensorType, message);

            // This tests the received profile, not sensorProfile, and forces type 1 after
            // construction.
            if (profile.startsWith("A5-07")) {
                s.setSensorType(1);
            }

            // The sensor is always stored. The filter below decides only whether it is queued for
            // display.
            sensors.add(s);

            if (TelegramFilter.accepts(category, learnMode)) {
                SensorScrollPane.enqueueSensor(s);
            }
        }

        // update the number of sensors
        int num = sensors.size();
        AirConfig.setEnoceanCount(num);
    }
}
