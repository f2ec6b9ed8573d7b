/*
 * Writes sensor, auto-learn and sensor-info lists to XML files with Simple. Each writer copies its
 * domain objects field by field into the flat entry classes of this package, wraps them in a list
 * root stamped with the chip id, and writes that to the given path, printing any exception.
 * exportSensorInfo puts a folder chooser in front of writeSensorInfo and names the file after the
 * chip id.
 */
package com.lorvetro.dialog;

import com.lorvetro.backup.SensorInfo;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class XmlExport {
    private static Properties language = AirConfig.getLanguage();

    /**
     * Entries keep the order of sensors; an empty vector still writes a SensorList root with no
     * entries.
     */
    public static void saveSensors(Vector<Sensor> sensors, String fileName) {
        try {
            File file = new File(fileName);
            Serializer serializer = new Persister();
            ArrayList<SensorEntry> xmlVector = new ArrayList<SensorEntry>();
            for (int i = 0; i < sensors.size(); ++i) {
                xmlVector.add(new SensorEntry(sensors.get(i).getID(), sensors.get(i).getManufacturerID(), sensors.get(i).getDescription(), sensors.get(i).getLongDesc(), sensors.get(i).getSensorType(), sensors.get(i).getOrgByte(), sensors.get(i).getProfile()));
            }
            SensorList xmlList = new SensorList(xmlVector);
            serializer.write(xmlList, file);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAutoLearn(Vector<AutoLearnObject> sensors, String fileName) {
        try {
            File file = new File(fileName);
            Serializer serializer = new Persister();
            ArrayList<AutoLrnObject> xmlVector = new ArrayList<AutoLrnObject>();
            for (int i = 0; i < sensors.size(); ++i) {
                // Defaults to "" because Simple rejects a null element; with outputs 1 and 3 the
                // join gives "1,3".
                String outputs = "";
                if (sensors.get(i).getOutputs() != null) {
                    outputs = String.join(",", sensors.get(i).getOutputs());
                }
                // The first seven arguments come from the wrapped Sensor, the last three from the
                // AutoLearnObject itself.
                xmlVector.add(new AutoLrnObject(sensors.get(i).getSensor().getID(), sensors.get(i).getSensor().getManufacturerID(), sensors.get(i).getSensor().getDescription(), sensors.get(i).getSensor().getLongDesc(), sensors.get(i).getSensor().getSensorType(), sensors.get(i).getSensor().getOrgByte(), sensors.get(i).getSensor().getProfile(), sensors.get(i).isMessageServer(), sensors.get(i).isAddressed(), outputs));
            }
            AutoLrnList xmlList = new AutoLrnList(xmlVector);
            serializer.write(xmlList, file);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two save methods, this reports the outcome: true once the write returns, false
     * after any exception, including one raised while reading the infos.
     */
    public static boolean writeSensorInfo(Vector<SensorInfo> infos, String fileName) {
        try {
            File file = new File(fileName);
            Serializer serializer = new Persister();
            ArrayList<SensorInfoEntry> xmlVector = new ArrayList<SensorInfoEntry>();
            for (int i = 0; i < infos.size(); ++i) {
                xmlVector.add(new SensorInfoEntry(infos.get(i).getEnoceanID(), infos.get(i).getProfile(), infos.get(i).getShortDesc(), infos.get(i).getLongDesc(), infos.get(i).isUpdated()));
            }
            SensorInfoList xmlList = new SensorInfoList(xmlVector);
            serializer.write(xmlList, file);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks for a target folder and writes DeviceMessageDispatcher.getDevices() there as sensor info. Returns false
     * when the chooser is not approved.
     */
    public static boolean exportSensorInfo() {
        JFileChooser chooser = new JFileChooser();
        // 1 is JFileChooser.DIRECTORIES_ONLY, so the user picks a folder, not a file.
        chooser.setFileSelectionMode(1);
        chooser.setCurrentDirectory(ByteUtils.getDefaultDirectory());
        chooser.setDialogTitle(language.getProperty("XMLExport.Title"));
        chooser.setFileSelectionMode(1);
        chooser.setAcceptAllFileFilterUsed(false);
        // 0 is JFileChooser.APPROVE_OPTION.
        if (chooser.showOpenDialog(null) == 0) {
            String destination = chooser.getSelectedFile().getPath();
            // The chosen folder is stored through ByteUtils.setDefaultDirectory, the same source
            // this chooser started from.
            ByteUtils.setDefaultDirectory(new File(destination));
            String fileName = AirConfig.getChipIdString();
            // Without an id starting with "0x", the name falls back to "noRadio_" plus the current
            // time in milliseconds, so repeated exports get different names unless made within the
            // same millisecond.
            if (!fileName.startsWith("0x")) {
                fileName = "noRadio_" + System.currentTimeMillis();
            }
            // For example, folder "out" and id "0x1234" give "out/0x1234.xml" ("out\0x1234.xml"
            // on Windows).
            destination = new File(destination, fileName + ".xml").getPath();
            // false here means the write failed, which the caller cannot tell apart from a
            // cancelled chooser.
            return XmlExport.writeSensorInfo(DeviceMessageDispatcher.getDevices(), destination);
        }
        return false;
    }
}
