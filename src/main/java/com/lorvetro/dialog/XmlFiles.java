/*
 * Saves and loads device objects as XML with Simple's Persister. Most methods ask SensorFileIo for
 * a file; writeToFolder takes a folder and name instead. Savers either write an object as it is or
 * wrap a vector of devices in SmartSensorList, and loaders either parse a preset into the
 * DeviceMessageDispatcher field picked by a type code, pass a SmartSensorList's entries to
 * addDevices, register one object, or simply return it. Every method catches all exceptions and
 * signals failure as false or null with a short console message.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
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
import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.OutdoorNode;
import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.device.relay.Rsb10Sensor;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.VuiController;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.device2.MessageServerDevice;
import com.lorvetro.device2.MsgServerDevice;
import com.lorvetro.device2.Repeater;
import com.lorvetro.device2.Sr65DiSensor;
import com.lorvetro.device2.Sr65LiSensor;
import com.lorvetro.device2.Sr65TempHumiditySensor;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.device2.SrcdoDevice;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.device2.TkoSr06Sensor;
import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.valve.EnoceanValve;
import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class XmlFiles
{
    /**
     * Used only for the file-type description shown in the choosers; read once when the class is
     * initialised.
     */
    private static Properties language = AirConfig.getLanguage();

    /**
     * Writes any object Simple can map to a file the user picks; any exception, from choosing or
     * writing, prints its trace and returns false.
     */
    public static boolean saveObject(Object object) {
        try {
            File file = SensorFileIo.chooseFile(true, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // Persister.write uses the object's own Simple annotations, so the object's class
            // decides the root element name.
            serializer.write(object, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("write error");
            return false;
        }
    }

    /**
     * Same write without a chooser: the target is folder/fileName, and the folder with any missing
     * parents is created first.
     */
    public static boolean writeToFolder(Object object, String folder, String fileName) {
        try {
            File directory = new File(folder);
            if (!directory.exists()) {
                // mkdirs creates the whole chain, e.g. "out/a/b" when only "out" exists; if
                // creation fails the write below throws and the method returns false.
                directory.mkdirs();
            }
            // Joined with "/", which File also accepts on Windows; folder "out" and fileName
            // "dev.xml" give out/dev.xml.
            File file = new File(folder + "/" + fileName);
            Serializer serializer = new Persister();
            serializer.write(object, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("write error");
            return false;
        }
    }


    /**
     * Saves the devices DeviceMessageDispatcher.getDevicesOfType returns for one type code,
     * wrapped in SmartSensorList so loadSmartSensors can read the file back.
     */
    public static boolean saveDeviceList(int deviceType) {
        try {
            // The vector is fetched before the chooser opens, so the file holds the devices as
            // they were at the call.
            Object object = new SmartSensorList(DeviceMessageDispatcher.getDevicesOfType(deviceType));
            File file = SensorFileIo.chooseFile(true, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // The root element is SmartSensorList, with each device written directly under it
            // because the list is inline.
            serializer.write(object, file);
            return true;
        } catch (Exception e) {
            // Only the message is printed here, not the exception.
            System.out.println("write error");
            return false;
        }
    }

    /**
     * Like saveDeviceList, but the caller chooses which devices go into the file.
     */
    public static boolean saveVector(Vector<?> vector) {
        try {
            Object object = new SmartSensorList(vector);
            File file = SensorFileIo.chooseFile(true, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            serializer.write(object, file);
            return true;
        } catch (Exception e) {
            System.out.println("write error");
            return false;
        }
    }

    /**
     * Reads one preset into the dispatcher field bound to deviceType. Each code maps to exactly one
     * class and one field, so a new type needs its own case.
     */
    public static boolean loadDevice(int deviceType) {
        try {
            // Presets come from SensorFileIo.choosePresetFile, not the chooseFile used elsewhere
            // in this class.
            File file = SensorFileIo.choosePresetFile("xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // The file is chosen before the code is checked, so an unknown code such as 102 still
            // opens the chooser and only then returns false at default.
            switch (deviceType) {
                // Codes fall in blocks: 101 to 126 for classes from the relay package, 201 and 202
                // for receptacle classes, 401 to 411 for device2 classes, 501 to 503 for md15
                // classes and 601 for the valve; 102, 109, 120, 124 and 402 have no case.
                case 101: {
                    // The preset field changes only after a successful parse; a failed read throws
                    // before the assignment and leaves the previous preset in place.
                    DeviceMessageDispatcher.dimmerPreset = serializer.read(Dimmer.class, file);
                    break;
                }
                case 103: {
                    DeviceMessageDispatcher.motionSensorPreset = serializer.read(MotionSensor.class, file);
                    break;
                }
                case 104: {
                    // Like every case, this keeps only the latest file: loading again overwrites
                    // the preset field.
                    DeviceMessageDispatcher.mesRelayPreset = serializer.read(MesRelay.class, file);
                    break;
                }
                case 105: {
                    DeviceMessageDispatcher.ts1DevicePreset = serializer.read(Ts1Device.class, file);
                    break;
                }
                case 106: {
                    DeviceMessageDispatcher.bapDevicePreset = serializer.read(BapDevice.class, file);
                    break;
                }
                case 107: {
                    DeviceMessageDispatcher.xLaterDevicePreset = serializer.read(XLaterDevice.class, file);
                    break;
                }
                case 108: {
                    // 108 and 123 load two distinct classes, EBoxDevice and EBoxDevice2, into
                    // separate fields, so the code alone decides which class a file is parsed as.
                    DeviceMessageDispatcher.eBoxDevicePreset = serializer.read(EBoxDevice.class, file);
                    break;
                }
                case 110: {
                    DeviceMessageDispatcher.mcb144RelayPreset = serializer.read(Mcb144Relay.class, file);
                    break;
                }
                case 111: {
                    DeviceMessageDispatcher.roomSensorPreset = serializer.read(RoomSensor.class, file);
                    break;
                }
                case 112: {
                    DeviceMessageDispatcher.multiPurposeDimmerPreset = serializer.read(MultiPurposeDimmer.class, file);
                    break;
                }
                case 113: {
                    DeviceMessageDispatcher.rts3SensorPreset = serializer.read(Rts3Sensor.class, file);
                    break;
                }
                case 114: {
                    DeviceMessageDispatcher.rsb10SensorPreset = serializer.read(Rsb10Sensor.class, file);
                    break;
                }
                case 115: {
                    DeviceMessageDispatcher.deviceNodePreset = serializer.read(DeviceNode.class, file);
                    break;
                }
                case 116: {
                    DeviceMessageDispatcher.collectorPreset = serializer.read(Collector.class, file);
                    break;
                }
                case 117: {
                    DeviceMessageDispatcher.mtb1ThermostatPreset = serializer.read(Mtb1Thermostat.class, file);
                    break;
                }
                case 118: {
                    DeviceMessageDispatcher.rpwSensorPreset = serializer.read(RpwSensor.class, file);
                    break;
                }
                case 119: {
                    DeviceMessageDispatcher.cBoxDevicePreset = serializer.read(CBoxDevice.class, file);
                    break;
                }
                case 121: {
                    DeviceMessageDispatcher.bap3DevicePreset = serializer.read(Bap3Device.class, file);
                    break;
                }
                case 122: {
                    DeviceMessageDispatcher.outdoorNodePreset = serializer.read(OutdoorNode.class, file);
                    break;
                }
                case 123: {
                    DeviceMessageDispatcher.eBoxDevice2Preset = serializer.read(EBoxDevice2.class, file);
                    break;
                }
                case 125: {
                    DeviceMessageDispatcher.vuiControllerPreset = serializer.read(VuiController.class, file);
                    break;
                }
                case 126: {
                    DeviceMessageDispatcher.cctNodePreset = serializer.read(CctNode.class, file);
                    break;
                }
                case 201: {
                    DeviceMessageDispatcher.receptaclePreset = serializer.read(Receptacle.class, file);
                    break;
                }
                case 202: {
                    DeviceMessageDispatcher.levSwitchPreset = serializer.read(LevSwitch.class, file);
                    break;
                }
                case 401: {
                    DeviceMessageDispatcher.srcdoDevicePreset = serializer.read(SrcdoDevice.class, file);
                    break;
                }
                case 403: {
                    // 403 and 405 likewise load different classes, MsgServerDevice and
                    // MessageServerDevice, into separate fields.
                    DeviceMessageDispatcher.msgServerDevicePreset = serializer.read(MsgServerDevice.class, file);
                    break;
                }
                case 404: {
                    DeviceMessageDispatcher.repeaterPreset = serializer.read(Repeater.class, file);
                    break;
                }
                case 405: {
                    DeviceMessageDispatcher.messageServerDevicePreset = serializer.read(MessageServerDevice.class, file);
                    break;
                }
                case 406: {
                    DeviceMessageDispatcher.sr65TempSensorPreset = serializer.read(Sr65TempSensor.class, file);
                    break;
                }
                case 407: {
                    DeviceMessageDispatcher.sr65TempHumiditySensorPreset = serializer.read(Sr65TempHumiditySensor.class, file);
                    break;
                }
                case 408: {
                    DeviceMessageDispatcher.sr65LiSensorPreset = serializer.read(Sr65LiSensor.class, file);
                    break;
                }
                case 409: {
                    DeviceMessageDispatcher.sr65DiSensorPreset = serializer.read(Sr65DiSensor.class, file);
                    break;
                }
                case 410: {
                    DeviceMessageDispatcher.thanosDevicePreset = serializer.read(ThanosDevice.class, file);
                    break;
                }
                case 411: {
                    DeviceMessageDispatcher.tkoSr06SensorPreset = serializer.read(TkoSr06Sensor.class, file);
                    break;
                }
                case 501: {
                    DeviceMessageDispatcher.md15SensorPreset = serializer.read(MD15Sensor.class, file);
                    break;
                }
                case 502: {
                    DeviceMessageDispatcher.rbwDevicePreset = serializer.read(RbwDevice.class, file);
                    break;
                }
                case 503: {
                    DeviceMessageDispatcher.rbwNgSensorPreset = serializer.read(RbwNgSensor.class, file);
                    break;
                }
                case 601: {
                    DeviceMessageDispatcher.enoceanValvePreset = serializer.read(EnoceanValve.class, file);
                    break;
                }
                // An unknown code assigns nothing.
                default: {
                    return false;
                }
            }
            // Reached only after one case has stored its preset.
            return true;
        } catch (Exception e) {
            // Chooser and parse failures alike end here with only this message; the exception is
            // not printed.
            System.out.println("Wrong file");
            return false;
        }
    }

    /**
     * Loads a file written by saveVector or saveDeviceList and passes all entries to
     * DeviceMessageDispatcher.addDevices in one call.
     */
    public static boolean loadSmartSensors() {
        try {
            // Reads with chooseFile's first argument false, as the other loaders do, where the
            // savers pass true.
            File file = SensorFileIo.chooseFile(false, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // The list is not required, so a file without entries leaves the vector null, and that
            // null is what goes on to addDevices.
            Vector<?> vec = serializer.read(SmartSensorList.class, file).getVector();
            DeviceMessageDispatcher.addDevices(vec);
            return true;
        } catch (Exception e) {
            System.out.println("Wrong file");
            return false;
        }
    }

    /**
     * Reads any class Simple can map and registers the result through DeviceMessageDispatcher.registerDevice. A
     * failed read registers nothing.
     */
    public static boolean loadIntoCore(Class<?> clazz) {
        try {
            File file = SensorFileIo.chooseFile(false, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // clazz decides the type built from the file; the read does not depend on any type
            // code.
            Object object = serializer.read(clazz, file);
            DeviceMessageDispatcher.registerDevice(object, 1);
            // true means the read and the registerDevice call both returned without exception.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Wrong file");
            return false;
        }
    }

    /**
     * Returns the object read as clazz, or null after any failure, so callers must check for null
     * before using or casting the result.
     */
    public static Object loadObject(Class<?> clazz) {
        try {
            File file = SensorFileIo.chooseFile(false, "xml", language.getProperty("MES_ScrollPane.XMLFiles"));
            Serializer serializer = new Persister();
            // The result is typed Object; callers cast it to clazz themselves.
            return serializer.read(clazz, file);
        } catch (Exception e) {
            System.out.println("Wrong file");
            return null;
        }
    }
}
