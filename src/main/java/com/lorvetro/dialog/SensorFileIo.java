/*
 * Moves sensor and device data between files and DeviceMessageDispatcher. Devices, sensors and
 * profile filters read from files are added to the dispatcher, and saveSensor and
 * recoverSensorInfo also read the dispatcher back. Files are picked in Swing choosers that start
 * in ByteUtils' default directory, except presets when a project path is set, and that move the
 * default to the folder of what was picked. XML goes out through XmlExport and comes in through
 * NicConfig, while serialized objects are read only through openSensorStream. SensorInfo.bin in
 * the user's airConfig folder is written by saveSensorInfo and consumed by recoverSensorInfo.
 */
package com.lorvetro.dialog;

import com.lorvetro.backup.SensorInfo;
import com.lorvetro.backup.SensorUploader;
import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.HvacRelay;
import com.lorvetro.device.Sensor;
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
import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.VuiController;
import com.lorvetro.device.relay.XLaterDevice;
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
import com.lorvetro.discovery.NicConfig;
import com.lorvetro.ede.ProfileFilter;
import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.valve.EnoceanValve;
import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class SensorFileIo {
	/**
	 * Loaded once when the class initializes and used for the learn-list chooser description.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Relative path, so it resolves against the process working directory; read only by
	 * loadIniDevices.
	 */
	private static String fileName = "includes/devices.ini";

	/**
	 * Only classes whose names start with "java." or "com.lorvetro." are resolved; any other class ends
	 * readObject with InvalidClassException. For object arrays the element name is checked, e.g.
	 * "[[Lcom.lorvetro.device.Sensor;" becomes "com.lorvetro.device.Sensor".
	 */
	private static ObjectInputStream openSensorStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				while (i < name.length() && name.charAt(i) == '[')
					i++;
				// Primitive arrays such as "[I" have no 'L' after the brackets and are resolved
				// without the package check.
				if (i > 0) {
					if (i < name.length() && name.charAt(i) == 'L' && name.endsWith(";"))
						name = name.substring(i + 1, name.length() - 1);
					else
						return super.resolveClass(desc);
				}
				if (!name.startsWith("java.") && !name.startsWith("com.lorvetro."))
					throw new InvalidClassException(desc.getName(), "class not permitted in sensor data");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Writes argV as XML, adding ".xml" when the path lacks it in any letter case, e.g.
	 * "Sensors.XML" stays as is and "sensors" becomes "sensors.xml"; failures are printed, not
	 * thrown, so callers get no signal.
	 */
	private static void writeXmlFile(File argFile, Vector<Sensor> argV) {
		String filename;
		try {
			filename = argFile.getAbsolutePath();
			if (!argFile.getAbsolutePath().toLowerCase().endsWith(".xml"))
				filename += ".xml";
			XmlExport.saveSensors(argV, filename);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Asks for a save location and writes the auto-learn list as XML; cancelling writes nothing
	 * and errors are only printed.
	 */
	public static void exportLearnList(Vector<AutoLearnObject> argV) {
		File f;
		String filename;
		
		if ((f = chooseFile(true,".xml",language.getProperty("Filenames.Files.AutoLrnList.Desc"))) != null) {
			try {
				filename = f.getAbsolutePath();
				if (!f.getAbsolutePath().toLowerCase().endsWith(".xml"))
					filename += ".xml";
				XmlExport.saveAutoLearn(argV, filename);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the dialog is cancelled, otherwise whatever NicConfig.loadAutoLearnObjects
	 * yields for the chosen path.
	 */
	public static Vector<AutoLearnObject> importLearnList() {
		Vector<AutoLearnObject> rList = null;
		File f;

		if ((f = chooseFile(false,".xml",language.getProperty("Filenames.Files.AutoLrnList.Desc"))) != null)
			rList = NicConfig.loadAutoLearnObjects(f.getAbsolutePath());
		return rList;
	}
	
	/**
	 * Reads one serialized Vector of sensors and adds each through addSensorUnique. Returns false
	 * for a null object or any exception, including a rejected class; an element of the wrong type
	 * throws only when it is reached, so the sensors before it stay added.
	 */
	private static boolean loadSensorFile(File file) {
		try (FileInputStream fileIn = new FileInputStream(file)) {
			ObjectInputStream is;
			Vector<Sensor> tempV = (Vector<Sensor>)(is = openSensorStream(fileIn)).readObject();

			is.close();
			if (tempV != null) {
				for (int j = 0; j < tempV.size(); j++)
					DeviceMessageDispatcher.addSensorUnique(tempV.get(j));
				return true;
			} else {
				return false;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Always targets SensorInfo.bin in the user's airConfig folder, the file recoverSensorInfo
	 * reads; write errors are printed and dropped.
	 */
	public static void saveSensorInfo(Vector<SensorInfo> argVector) {
		try {
			XmlExport.writeSensorInfo(argVector,System.getProperty("user.home")+ "/airConfig/SensorInfo.bin");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Multi-select open dialog for .xml files; returns null on cancel, otherwise the selected
	 * files, which may include directories.
	 */
	public static File[] chooseSensorFiles() {
		JFileChooser fc = new JFileChooser(ByteUtils.getDefaultDirectory());
		File[] file;
		fc.setOpaque(true);
		fc.setMultiSelectionEnabled(true);
		(new WindowsFileChooserUI(fc)).installUI(fc);
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();

				if (f.isDirectory())
					return true;
				if (name.endsWith(".xml"))
					return true;
				return false;
			}

			public String getDescription() {
				return "SensorInfo files";
			}
		});

		// 0 is JFileChooser.APPROVE_OPTION. The default directory follows the first entry: a lone
		// directory becomes it, otherwise the first file's folder is used, and when several
		// entries start with a directory it is left unchanged.
		if (fc.showOpenDialog(AirConfig.getMainFrame()) == 0) {
			file = fc.getSelectedFiles();
			if (file.length == 1) {
				if (file[0].isDirectory())
					ByteUtils.setDefaultDirectory(file[0]);
				else
					ByteUtils.setDefaultDirectory(file[0].getParentFile());
			} else if (file.length > 0 && !file[0].isDirectory())
				ByteUtils.setDefaultDirectory(file[0].getParentFile());
			return file;
		}
		return null;
	}
	/**
	 * Runs only when SensorInfo.bin exists. If NicConfig.loadSensorInfo returns true nothing more
	 * happens, and if it throws the file is deleted. On a false result the file is backed up, read
	 * as a serialized Vector of SensorInfo, merged into DeviceMessageDispatcher, then deleted and
	 * rewritten from the dispatcher's devices.
	 */
	public static void recoverSensorInfo() {
		Path old;
		if (new File(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin").exists()) {
			try {
				if (NicConfig.loadSensorInfo(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin") == true)
					return;
			} catch (Exception ex) {
				(new File(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin")).delete();
				return;
			}
			try {
				System.gc();
				old = Paths.get(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin");
				Files.copy(old, old.resolveSibling("SensorInfo.old"), StandardCopyOption.REPLACE_EXISTING);
				// preserve the unreadable file as "SensorInfo.old"
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ObjectInputStream is = null;
			try {
				// Goes through openSensorStream, so any class outside java. and com.lorvetro.
				// aborts the read and lands in the catch below.
				Vector<SensorInfo> tempV = (Vector<SensorInfo>)(is = openSensorStream(new FileInputStream(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin"))).readObject();
				Vector<SensorInfo> notUploaded = new Vector<SensorInfo>();

				is.close();
				for (int j=0; j < tempV.size(); j++) {
					// Entries with an EnOcean ID of zero or less, or without a profile, are
					// skipped entirely and never uploaded.
					if (tempV.get(j).getEnoceanID() > 0 && tempV.get(j).getProfile() != null) {
						DeviceMessageDispatcher.addDevice(tempV.get(j));
						// Only devices not yet marked updated are queued for the cloud upload.
						if (!tempV.get(j).isUpdated())
							notUploaded.add(tempV.get(j));
					}
				}
				// The file is removed before saveSensorInfo rewrites the same path from every
				// device now in the dispatcher, so the new file holds the merged state.
				try {
					(new File(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin")).delete();
				} catch (Exception ex) {}

				saveSensorInfo(DeviceMessageDispatcher.getDevices());
				
				// The upload starts only when the cloud is enabled and at least one kept entry was
				// not yet updated.
				if (AirConfig.isCloudOn() && notUploaded.size() > 0)
					new SensorUploader(notUploaded);
				// upload to cloud
				
			} catch (Exception ex) {
				// If is was never assigned, close throws and the delete in this block is skipped;
				// the second block then deletes the file either way.
				try {
					is.close();
					new File(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin").delete();
				} catch(Exception e) {}
				try {
					new File(System.getProperty("user.home")+ "/airConfig/SensorInfo.bin").delete();
				} catch(Exception e) {}
			}
		}
	}
	
	//attaches whitelists with profiles
	public static void loadWhitelist () {
		// Does nothing unless xmlwhitelist.txt exists in the user's airConfig folder.
		if (new File(System.getProperty("user.home")+ "/airConfig/xmlwhitelist.txt").exists()) {
			try (FileReader fileReader = 
						new FileReader(new File(System.getProperty("user.home")+ "/airConfig/xmlwhitelist.txt"))) {
			    BufferedReader bufferedReader = new BufferedReader(fileReader);
			    String line;
			    while ((line = bufferedReader.readLine()) != null) {
			        // Each line holds a profile, a direction, then integers, e.g. "P1,in,3,7" adds
			        // an input filter for P1 with [3, 7]. The direction may be in, input or true,
			        // or out, output or false, in any case, and any other word skips the line. A
			        // line with fewer than two fields or a non-integer value throws, and no later
			        // lines are read.
			        String[] array = line.split(",");
			        String profile = array[0];
			        String inputStr = array[1].toLowerCase();
			        Vector<Integer> vec = new Vector<Integer>();
			        for (int i = 2; i < array.length; i++)
			        	vec.add(Integer.parseInt(array[i]));
			        if (inputStr.equals("in") || inputStr.equals("input") || inputStr.equals("true"))
			        	DeviceMessageDispatcher.addProfile(new ProfileFilter(profile, true, vec));
			        else if (inputStr.equals("out") || inputStr.equals("output") || inputStr.equals("false"))
			        	DeviceMessageDispatcher.addProfile(new ProfileFilter(profile, false, vec));
			    }
			    fileReader.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Single-file dialog filtered to names ending in argEnding; returns null on cancel. A chosen
	 * directory is returned as is, while a file lacking the ending gets it appended, e.g. ending
	 * "xml" turns "data" into "data.xml".
	 */
	public static File chooseFile(boolean argSave, String argEnding, String argDescription) {
		File file;
		int state;
		JFileChooser fc = new JFileChooser(ByteUtils.getDefaultDirectory());
		fc.setOpaque(true);
		(new WindowsFileChooserUI(fc)).installUI(fc);
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();

				if (f.isDirectory())
					return true;
				if (name.endsWith(argEnding))
					return true;
				return false;
			}

			public String getDescription() {
				return argDescription;
			}
		});

		if (argSave) state = fc.showSaveDialog(AirConfig.getMainFrame());
		else state = fc.showOpenDialog(AirConfig.getMainFrame());
		if (state == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			if (file.isDirectory()) {
				ByteUtils.setDefaultDirectory(file);
			}
			else {
				ByteUtils.setDefaultDirectory(file.getParentFile());
				if (!file.getAbsolutePath().toLowerCase().endsWith(argEnding)) {
					// endings given with a leading dot are appended as they are
					file = new File(file.getAbsolutePath() + (argEnding.startsWith(".") ? "" : ".") + argEnding);
				}
			}
			return file;
		}
		return null;
	}

	/**
	 * Open dialog that starts in the project's presets folder, creating that folder if it is
	 * missing, or in the default directory when no project path is set; returns null on cancel.
	 */
	public static File choosePresetFile(String argEnding, String argDescription) {
		File file;
		int state;
		JFileChooser fc;
		if (AppSettings.projectPath != null) {
			String filePath = AppSettings.projectPath + "/presets";
			
			File td = new File(filePath);
			
			if (!td.exists())
				td.mkdirs();
			
			fc = new JFileChooser(filePath);
		} else {
			fc = new JFileChooser(ByteUtils.getDefaultDirectory());
		}
		fc.setOpaque(true);
		(new WindowsFileChooserUI(fc)).installUI(fc);
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();

				if (f.isDirectory())
					return true;
				if (name.endsWith(argEnding))
					return true;
				return false;
			}

			public String getDescription() {
				return argDescription;
			}
		});

		state = fc.showOpenDialog(AirConfig.getMainFrame());
		if (state == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			if (file.isDirectory()) {
				ByteUtils.setDefaultDirectory(file);
			}
			else {
				ByteUtils.setDefaultDirectory(file.getParentFile());
				if (!file.getAbsolutePath().toLowerCase().endsWith("."+argEnding)) {
					file = new File(file.getAbsolutePath() + ".xml");
				}
			}
			return file;
		}
		return null;
	}
	
	/**
	 * Registers one device per known key in includes/devices.ini, passing the key's value to that
	 * device's constructor. Returns true in every case, including a missing file or a failure.
	 */
	public static boolean loadIniDevices() {
		Properties config;
		File iniFile;
		if (!(iniFile = new File(fileName)).exists())
			return true;
		try {
			try (FileInputStream iniIn = new FileInputStream(iniFile)) {
				(config = new Properties()).load(iniIn);
			}
			// Keys are checked in this fixed order whatever their order in the file. An exception
			// from any constructor stops registration of the keys after it, while devices
			// registered earlier stay registered.
			if (config.getProperty("TS1", null) != null)
				DeviceMessageDispatcher.registerPanel(new Ts1Device(config.getProperty("TS1")));
			if (config.getProperty("MTB", null) != null)
				DeviceMessageDispatcher.registerPanel(new Mtb1Thermostat(config.getProperty("MTB")));
			if (config.getProperty("URD1", null) != null)
				DeviceMessageDispatcher.registerPanel(new Dimmer(config.getProperty("URD1")));
			if (config.getProperty("DIM", null) != null)
				DeviceMessageDispatcher.registerPanel(new MultiPurposeDimmer(config.getProperty("DIM")));
			if (config.getProperty("DALI", null) != null)
				DeviceMessageDispatcher.registerPanel(new DeviceNode(config.getProperty("DALI")));
			if (config.getProperty("CCT", null) != null)
				DeviceMessageDispatcher.registerPanel(new CctNode(config.getProperty("CCT")));
			if (config.getProperty("ONODE", null) != null)
				DeviceMessageDispatcher.registerPanel(new OutdoorNode(config.getProperty("ONODE")));
			if (config.getProperty("PS2", null) != null)
				DeviceMessageDispatcher.registerPanel(new MesRelay(config.getProperty("PS2")));
			if (config.getProperty("MCB144", null) != null)
				DeviceMessageDispatcher.registerPanel(new Mcb144Relay(config.getProperty("MCB144")));
			if (config.getProperty("AP2", null) != null)
				DeviceMessageDispatcher.registerPanel(new BapDevice(config.getProperty("AP2")));
			if (config.getProperty("AP3", null) != null)
				DeviceMessageDispatcher.registerPanel(new Bap3Device(config.getProperty("AP3")));
			if (config.getProperty("VCTR", null) != null)
				DeviceMessageDispatcher.registerPanel(new VuiController(config.getProperty("VCTR")));
			if (config.getProperty("XLR", null) != null)
				DeviceMessageDispatcher.registerPanel(new XLaterDevice(config.getProperty("XLR")));
			if (config.getProperty("EBOX", null) != null)
				DeviceMessageDispatcher.registerPanel(new EBoxDevice(config.getProperty("EBOX")));
			if (config.getProperty("EBOX2", null) != null)
				DeviceMessageDispatcher.registerPanel(new EBoxDevice2(config.getProperty("EBOX2")));
			if (config.getProperty("CBOX", null) != null)
				DeviceMessageDispatcher.registerPanel(new CBoxDevice(config.getProperty("CBOX")));
			if (config.getProperty("CLTR", null) != null)
				DeviceMessageDispatcher.registerPanel(new Collector(config.getProperty("CLTR")));
			if (config.getProperty("WSG15", null) != null)
				DeviceMessageDispatcher.registerPanel(new Receptacle(config.getProperty("WSG15")));
			if (config.getProperty("ILS2", null) != null)
				DeviceMessageDispatcher.registerPanel(new LevSwitch(config.getProperty("ILS2")));
			if (config.getProperty("STCDO", null) != null)
				DeviceMessageDispatcher.registerPanel(new SrcdoDevice(config.getProperty("STCDO")));
			if (config.getProperty("STCMSGSVR", null) != null)
				DeviceMessageDispatcher.registerPanel(new MsgServerDevice(config.getProperty("STCMSGSVR")));
			if (config.getProperty("STCMSGSVRUP", null) != null)
				DeviceMessageDispatcher.registerPanel(new MessageServerDevice(config.getProperty("STCMSGSVRUP")));
			if (config.getProperty("SRCREPEAT", null) != null)
				DeviceMessageDispatcher.registerPanel(new Repeater(config.getProperty("SRCREPEAT")));
			if (config.getProperty("THA", null) != null)
				DeviceMessageDispatcher.registerPanel(new ThanosDevice(config.getProperty("THA")));
			if (config.getProperty("MD15", null) != null)
				DeviceMessageDispatcher.registerPanel(new MD15Sensor(config.getProperty("MD15")));
			if (config.getProperty("ML2", null) != null)
				DeviceMessageDispatcher.registerPanel(new MotionSensor(config.getProperty("ML2")));
			if (config.getProperty("ITRV", null) != null)
				DeviceMessageDispatcher.registerPanel(new EnoceanValve(config.getProperty("ITRV")));
			if (config.getProperty("RBW", null) != null)
				DeviceMessageDispatcher.registerPanel(new RbwDevice(config.getProperty("RBW")));
			if (config.getProperty("RBWNG", null) != null)
				DeviceMessageDispatcher.registerPanel(new RbwNgSensor(config.getProperty("RBWNG")));
			if (config.getProperty("RPWMES", null) != null)
				DeviceMessageDispatcher.registerPanel(new RpwSensor(config.getProperty("RPWMES")));
			if (config.getProperty("RSB10", null) != null)
				DeviceMessageDispatcher.registerPanel(new Rsb10Sensor(config.getProperty("RSB10")));
			if (config.getProperty("RTS1", null) != null)
				DeviceMessageDispatcher.registerPanel(new RoomSensor(config.getProperty("RTS1")));
			if (config.getProperty("RTS3", null) != null)
				DeviceMessageDispatcher.registerPanel(new Rts3Sensor(config.getProperty("RTS3")));
			if (config.getProperty("SR06", null) != null)
				DeviceMessageDispatcher.registerPanel(new TkoSr06Sensor(config.getProperty("SR06")));
			if (config.getProperty("SR65DI", null) != null)
				DeviceMessageDispatcher.registerPanel(new Sr65DiSensor(config.getProperty("SR65DI")));
			if (config.getProperty("SR65LI", null) != null)
				DeviceMessageDispatcher.registerPanel(new Sr65LiSensor(config.getProperty("SR65LI")));
			if (config.getProperty("SR65T", null) != null)
				DeviceMessageDispatcher.registerPanel(new Sr65TempSensor(config.getProperty("SR65T")));
			if (config.getProperty("SR65RH", null) != null)
				DeviceMessageDispatcher.registerPanel(new Sr65TempHumiditySensor(config.getProperty("SR65RH")));
			if (config.getProperty("EHSM", null) != null)
				DeviceMessageDispatcher.registerPanel(new HvacRelay(config.getProperty("EHSM")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Opens an .xml chooser and first tries NicConfig.loadSensors; if that returns false, the same
	 * file is read as a serialized sensor Vector. Returns false on cancel or when both readers
	 * fail.
	 */
	public static boolean loadDefaultSensors() {
		File f;

		if ((f = chooseFile(false,".xml","XML File")) != null) {
			if (!NicConfig.loadSensors(f.getAbsolutePath())) {
				if (!loadSensorFile(f))				// try loading binary file containing Vector<Sensor> instead
					return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * With a null sensor, every sensor in DeviceMessageDispatcher is exported; otherwise the one
	 * sensor is wrapped in a single-element Vector and written as XML. Cancelling the dialog
	 * writes nothing.
	 */
	public static void saveSensor(Sensor argSensor) {
		File f;
		if ((f = chooseFile(true,".xml","XML File")) != null) {
			if (argSensor == null) {
				writeXmlFile(f, DeviceMessageDispatcher.getSensors());
				return;
			}

			Sensor sensor = argSensor;
			File target = f;
			try {
				String filename = target.getAbsolutePath();
				if (!target.getAbsolutePath().toLowerCase().endsWith(".xml"))
					filename += ".xml";
				if (sensor instanceof Sensor) {
					Vector<Sensor> vec = new Vector<Sensor>();
					vec.add(sensor);
					XmlExport.saveSensors(vec, filename);
				} else {
					ObjectOutputStream stream;
					(stream = new ObjectOutputStream(new FileOutputStream(new File(filename)))).writeObject(sensor);
					stream.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Lets the user pick a target and writes argVec as XML through writeXmlFile.
	 */
	public static void saveSensorList(Vector<Sensor> argVec) {
		File f;
		if ((f = chooseFile(true,".xml","XML File")) != null) {
			writeXmlFile(f, argVec);
		}
	}
}
