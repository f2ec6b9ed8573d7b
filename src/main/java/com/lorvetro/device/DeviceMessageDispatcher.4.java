package com.lorvetro.device;

import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.device.relay.RelayController;
import com.lorvetro.device.relay.RelayView;
import com.lorvetro.ebox.CBoxLink;
import com.lorvetro.ebox.EboxConnection;
import com.lorvetro.ebox.Erp2BoxConnection;
import com.lorvetro.ebox.SensorLink;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.backup.SensorDb;
import com.lorvetro.backup.SensorInfo;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class manages devices.
 */ 
public final class DeviceMessageDispatcher {
	/**
	 * Static initialisers run once when the class loads, so later changes to the language or
	 * colour settings are not seen here.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static Vector<Sensor> sensors;
	private static Vector<Long> seenIds;
	private static Vector<SensorView> actuators;
	private static Vector<VldDevice> handlersR;
	private static Vector<EnOceanDevice> enoDevices;
	private static Vector<SensorInfo> devices;
	private static Color rcvColor = AirConfig.getColor("mes.output.rcvMessage");
	public static RelayView relayView = null;
	public static RelayController relayController = null;

	private static Vector<EboxConnection> componentsA;
	private static Vector<Erp2BoxConnection> componentsB;
	private static Vector<CBoxLink> componentsC;
	private static Vector<SensorLink> componentsD;

	/**
	 * This method processes messages for VLD sensors.
	 * @param argID               EnOcean ID
	 * @param argMessage          Received message
	 */
	public static void deliverVldMessage(long argID, SensorMessage argMessage) {
		// Exceptions are printed and swallowed so that a bad message does not reach the caller.
		try {
			// Messages are ignored unless listen mode is selected.
			if (AirConfig.isListenMagnumSelected()) {
				for (int i = 0; i < handlersR.size(); i++) {
					if (handlersR.get(i).getEnoceanID() == argID) {
						String name = null;
						// A stored literal "null" name is treated like no name, so only the ID is
						// logged.
						if ((name = getDeviceName(argID)) == null || name.equals("null")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VLD.ID") + argID + language.getProperty("DeviceVectors.VLD.ConfigMsg"), 12, rcvColor, true, false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VLD.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.VLD.ConfigMsg"), 12, rcvColor,
							      true, false);
						}
						handlersR.get(i).setMessage(argMessage);
						handlersR.get(i).clearActivity();
						// Setting i to the size ends the loop, so only the first handler with this
						// ID gets the message.
						i = handlersR.size();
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
		try {
			int i = 0;
			if (AirConfig.isListenMagnumSelected()) {
				boolean foundR = false;
				for (i = 0; i < handlersR.size(); i++) {
					if (handlersR.get(i).getEnoceanID() == argID) {
						String name = null;
						if ((name = getDeviceName(argID)) == null || name.equals("null")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor, true, false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor,
							      true, false);
						}
						// A known device is only logged and its activity cleared; the message
						// itself is not passed on here.
						handlersR.get(i).clearActivity();
						foundR = true;
						i = handlersR.size();
					}
				}
				if (!foundR) {
					String name = null;
					if ((name = getDeviceName(argID)) == null || name.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor, true, false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RBW.ID") + argID + " (" + name + ")" + language.getProperty("DeviceVectors.RBW.Device"), 12, rcvColor,
						      true, false);
					}
					// Each known EEP maps to a fixed type number passed to the constructor, 1 to 5
					// in the order listed.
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
				// Runs for known and new devices alike. It also runs for an EEP not matched above,
				// for which no device object is registered.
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
		for (int i = 0; i < actuators.size(); i++) {
			if (actuators.get(i).getEnoceanID() == argEnOceanID) {
				// Modes 0 to 2 set the reversed and repeated flags as a pair. A value outside 0 to
				// 6 changes nothing, but the list is still repainted.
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
				SensorListPane.repaintList();
				i = actuators.size();
			}
		}
	}
	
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
		// A new ID is stored locally even when the cloud is off or the database insert fails;
		// setUpdated marks only a successful insert.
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
			// An unchanged profile writes nothing to the file.
			if (changed) {
				if (SensorDb.updateProfile(argEnOceanID, argEep)) {
					sensor.setUpdated();
				}
				SensorFileIo.saveSensorInfo(devices);
			}
		}
	}
	
	public static void addDevice(SensorInfo argSensor) {
		devices.add(argSensor);
	}
	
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
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getEnoceanID() == argEnOceanID) {
				found = true;
				sensor = devices.get(i);
				sensor.rename(argShortDescription, argLongDescription);
				sensor.clearUpdated();
				i = devices.size();
			}
		}
		// A null EEP and the family names 4BS, VLD and MSC are never stored as a profile. For an
		// existing device the rename above still takes effect in memory, but nothing is saved.
		if (argEep != null && !argEep.equals("4BS") && !argEep.equals("VLD") && !argEep.equals("MSC")) {
			if (!found) {
				sensor = new SensorInfo(argEnOceanID, argEep, argShortDescription, argLongDescription);
				devices.add(sensor);
			}
			if (AirConfig.isCloudOn()) {
				if (!SensorDb.saveSensor(argEnOceanID, argEep, argShortDescription, argLongDescription)) {
					sensor.setUpdated();
				}
			}
			SensorFileIo.saveSensorInfo(devices);
		}
	}
	
	public static void setDeviceShortName(long argEnOceanID, String argShortDescription) {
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
			// "n/a" stands for an unknown profile. The entry is flagged as updated, and the file
			// is not written here.
			SensorInfo sensor = new SensorInfo(argEnOceanID, "n/a", argShortDescription, "");
			sensor.setUpdated();
			devices.add(sensor);
		}
	}
	
	public static void setDeviceProfile(long argEnOceanID, String argEep) {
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
		SensorInfo sensor = null;
		// The cloud lookup runs at most once per ID per run. wasQueried records the ID as it tests
		// it, so an ID whose lookup returned null is not asked again. Because of the && order, IDs
		// are recorded only when the cloud is on and the ID is positive.
		if (AirConfig.isCloudOn() && argEnOceanID > 0 && !wasQueried(argEnOceanID) && (sensor = SensorDb.getSensorInfo(argEnOceanID)) != null) {
			devices.add(sensor);
			SensorFileIo.saveSensorInfo(devices);
			return sensor.getShortDescription();
		} else {
			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).getEnoceanID() == argEnOceanID) {
					String desc = null;
					// An empty description becomes null so that callers fall back to showing the
					// ID only.
					if ((desc = devices.get(i).getShortDescription()) == null || desc.equals("")) {
						return null;
					}
					return desc;
				}
			}
			return null;
		}
	}
	
	// Returns whether the ID was already queried; remembers it otherwise
	private static boolean wasQueried(long argEnOceanID) {
		for (int i = 0; i < seenIds.size(); i++) {
			// seenIds holds Long objects; comparing one with the primitive argEnOceanID unboxes
			// it, so values are compared, not references.
			if (seenIds.get(i) == argEnOceanID) {
				return true;
			}
		}
		seenIds.add(argEnOceanID);
		return false;
	}
	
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
		Vector<Sensor> tempVec = new Vector<Sensor>();
		for (int i = 0; i < sensors.size(); i++) {
			if (sensors.get(i).isMarked()) {
				tempVec.add(sensors.get(i));
			}
		}
		// The field gets a new Vector, so a vector obtained earlier from getSensors keeps the old
		// contents. Surviving sensors go back through addSensor rather than being copied in
		// directly.
		sensors = new Vector<Sensor>();
		for (int i = 0; i < tempVec.size(); i++) {
			addSensor(tempVec.get(i));
		}
		// For example, ten sensors with four marked leave a count of four.
		AirConfig.setEnoceanCount(sensors.size());
	}
	
	public static void removeDevice2(Object argObject) {
		if (argObject instanceof SensorView) {
			for (int i = 0; i < actuators.size(); i++) {
				if (actuators.get(i).getClass().equals(argObject.getClass())) {
					// Matches by runtime class, not by identity, so every device of the same class
					// as argObject is removed. The i-- revisits the index that the removal shifted
					// the next element into.
					actuators.remove(i);
					i--;
				}
			}
		} else if (argObject instanceof VldDevice) {
			for (int i = 0; i < handlersR.size(); i++) {
				if (handlersR.get(i).getClass().equals(argObject.getClass())) {
					handlersR.remove(i);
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
		// A new Vector is built on each call, with actuators first, then handlersR, then
		// enoDevices.
		Vector<Object> allDevices = new Vector<Object>();
		allDevices.addAll(actuators);
		allDevices.addAll(handlersR);
		allDevices.addAll(enoDevices);
		return allDevices;
	}

	/**
	 * This method registers objects of different types representing devices.
	 * Devices that could not be registered are counted and reported in a dialog.
	 * @param argDeviceVector     Devices to register
	 */
	public static void addDevices(Vector<?> argDeviceVector) {
		int errorCount = 0;
		for (int i = 0; i < argDeviceVector.size(); i++) {
			// Each failed registration is counted; with three failures the dialog text begins with
			// "3".
			if (!registerDevice(argDeviceVector.get(i), 1)) {
				errorCount++;
			}
		}
		if (errorCount > 0) {
			JOptionPane.showMessageDialog(null, errorCount + language.getProperty("DeviceVectors.MessageDeviceSkipped.Text"), language.getProperty("DeviceVectors.MessageDeviceSkipped.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static Vector<?> getDevicesOfType(int argDeviceType) {
		// -1 selects every device, in the order getAllDevices uses.
		if (argDeviceType == -1) {
			return getAllDevices();
		} else {
			Vector<Object> devices = new Vector<Object>();
			for (int i = 0; i < actuators.size(); i++) {
				if (actuators.get(i).getSignalStrength3() == argDeviceType) {
					devices.add(actuators.get(i));
				}
			}
			for (int i = 0; i < handlersR.size(); i++) {
				if (handlersR.get(i).getSignalStrength2() == argDeviceType) {
					devices.add(handlersR.get(i));
				}
			}
			for (int i = 0; i < enoDevices.size(); i++) {
				enoDevices.get(i);
				// Every enoDevices entry is included when the type is 301, and none otherwise.
				if (301 == argDeviceType) {
					devices.add(enoDevices.get(i));
				}
			}
			return devices;
		}
	}
	
	public static void handleEepMessage(long argEnOceanID, int teachInMode, int profile, SensorMessage argMessage) {
		if (AirConfig.isListenMagnumSelected()) {
			int eepCode = ByteUtils.toUnsignedShort((byte) profile, (byte) teachInMode);
			switch (eepCode) {
				case 1540: // learn mode: the device profile is in data bytes 4 to 6
					// The message data must hold at least seven bytes here. A shorter array
					// throws, and this method has no catch of its own.
					byte[] profileBytes = new byte[3];
					profileBytes[0] = argMessage.getData()[4];
					profileBytes[1] = argMessage.getData()[5];
					profileBytes[2] = argMessage.getData()[6];
					// Only one learned profile is recognised; any other learn message is ignored
					// without a log entry.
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
				case 2052: {
					AirConfig.appendMessage(language.getProperty("DeviceVectors.VerveHVAC.CONFIG"), 12, rcvColor, false, false);
					// The sender must already be registered as an EnOceanDevice for this cast and
					// call to succeed.
					EnOceanDevice device = (EnOceanDevice) findDevice(argEnOceanID);
					device.updateFromMessage(argMessage);
					break;
				}
			}
		}
	}

	public static void sendToNewGenDevice(long boxId, byte[] data) {
		for (int i = 0; i < componentsA.size(); i++) {
			if (componentsA.get(i).getEboxID() == boxId) {
				// Only the first connection with this box ID receives the data; an unknown ID
				// sends nothing.
				componentsA.get(i).send(data);
				i = componentsA.size();
			}
		}
	}
	
	public static void sendToErp2Device(long boxId, byte[] data) {
		for (int i = 0; i < componentsB.size(); i++) {
			if (componentsB.get(i).getEboxID() == boxId) {
				componentsB.get(i).sendBytes(data);
				i = componentsB.size();
			} else {
				System.out.println("NOT FOUND");
			}
		}
	}
	
	public static void sendToDeviceB(long deviceId, byte[] data) {
		for (int i = 0; i < componentsC.size(); i++) {
			if (componentsC.get(i).getCboxId() == deviceId) {
				componentsC.get(i).send(data);
				i = componentsC.size();
			}
		}
	}
	
	public static void sendToLegacyDevice(long deviceId, byte[] data) {
		for (int i = 0; i < componentsD.size(); i++) {
			if (componentsD.get(i).getDeviceId() == deviceId) {
				componentsD.get(i).send(data);
				i = componentsD.size();
			}
		}
	}

	public static void addNewGenDevice(long boxId, String ip, boolean showMessage, boolean newGen, boolean isERP2) {
		boolean found = false;
		for (int i = 0; i < componentsA.size(); i++) {
			if (componentsA.get(i).getEboxID() == boxId) {
				found = true;
				i = componentsA.size();
			}
		}
		// An existing box ID is never added twice. A connection that is not running after
		// construction is dropped without being registered.
		if (!found) {
			EboxConnection newConnection = new EboxConnection(boxId, ip, true, newGen, isERP2);
			if (newConnection.isRunning()) {
				componentsA.add(newConnection);
			}
		}
	}
	
	public static void addErp2Device(long boxId, String ip, boolean showMessage, boolean isERP2) {
		boolean found = false;
		for (int i = 0; i < componentsB.size(); i++) {
			if (componentsB.get(i).getEboxID() == boxId) {
				found = true;
				i = componentsB.size();
			}
		}
		if (!found) {
			Erp2BoxConnection newConnection = new Erp2BoxConnection(boxId, ip, showMessage, isERP2);
			if (newConnection.isRunning()) {
				componentsB.add(newConnection);
			}
		}
	}
	
	public static void addDeviceB(long boxId, String ip, boolean showMessage) {
		boolean found = false;
		for (int i = 0; i < componentsC.size(); i++) {
			if (componentsC.get(i).getCboxId() == boxId) {
				found = true;
				i = componentsC.size();
			}
		}
		if (!found) {
			CBoxLink CBox = new CBoxLink(boxId, ip, true);
			if (CBox.isRunning()) {
				componentsC.add(CBox);
			}
		}
	}
	
	public static void addLegacyDevice(long boxId, String ip, boolean showMessage) {
		boolean found = false;
		for (int i = 0; i < componentsD.size(); i++) {
			if (componentsD.get(i).getDeviceId() == boxId) {
				found = true;
				i = componentsD.size();
			}
		}
		if (!found) {
			SensorLink sensor = new SensorLink(boxId, ip, true);
			if (sensor.isRunning()) {
				componentsD.add(sensor);
			}
		}
	}

	public static void removeNewGenDevice(long boxId) {
		for (int i = 0; i < componentsA.size(); i++) {
			if (componentsA.get(i).getEboxID() == boxId) {
				// The connection is closed before it leaves the list, and only the first entry
				// with this ID is removed.
				componentsA.get(i).disconnect();
				componentsA.remove(i);
				i = componentsA.size();
			}
		}
	}
	
	public static void removeErp2Device(long boxId) {
		for (int i = 0; i < componentsB.size(); i++) {
			if (componentsB.get(i).getEboxID() == boxId) {
				componentsB.get(i).disconnect();
				componentsB.remove(i);
				i = componentsB.size();
			}
		}
	}
	
	public static void removeDeviceB(long boxId) {
		for (int i = 0; i < componentsC.size(); i++) {
			if (componentsC.get(i).getCboxId() == boxId) {
				componentsC.get(i).shutdown();
				componentsC.remove(i);
				i = componentsC.size();
			}
		}
	}
	
	public static void removeLegacyDevice(long boxId) {
		for (int i = 0; i < componentsD.size(); i++) {
			if (componentsD.get(i).getDeviceId() == boxId) {
				componentsD.get(i).shutdown();
				componentsD.remove(i);
				i = componentsD.size();
			}
		}
	}
	
	public static void removeAllNewGenDevices() {
		for (int i = 0; i < componentsA.size(); i++) {
			componentsA.get(i).disconnect();
			componentsA.remove(i);
			// After each removal the i-- brings the index back to 0, so the loop always takes the
			// head until the list is empty.
			i--;
		}
	}
	

	public static void removeAllErp2Devices() {
		for (int i = 0; i < componentsB.size(); i++) {
			componentsB.get(i).disconnect();
			componentsB.remove(i);
			i--;
		}
	}

	public static void removeAllDeviceBs() {
		for (int i = 0; i < componentsC.size(); i++) {
			componentsC.get(i).shutdown();
			componentsC.remove(i);
			i--;
		}
	}

	public static void removeAllLegacyDevices() {
		for (int i = 0; i < componentsD.size(); i++) {
			componentsD.get(i).shutdown();
			componentsD.remove(i);
			i--;
		}
	}

	public static void forgetNewGenDevice(long boxId) {
		for (int i = 0; i < componentsA.size(); i++) {
			if (componentsA.get(i).getEboxID() == boxId) {
				// The connection is not closed here; it only leaves the list.
				componentsA.remove(i);
				i = componentsA.size();
			}
		}
	}
	
	public static void forgetErp2Device(long boxId) {
		for (int i = 0; i < componentsB.size(); i++) {
			if (componentsB.get(i).getEboxID() == boxId) {
				componentsB.remove(i);
				i = componentsB.size();
			}
		}
	}

	public static void forgetDeviceB(long boxId) {
		for (int i = 0; i < componentsC.size(); i++) {
			if (componentsC.get(i).getCboxId() == boxId) {
				componentsC.remove(i);
				i = componentsC.size();
			}
		}
	}
	
	public static void forgetLegacyDevice(long boxId) {
		for (int i = 0; i < componentsD.size(); i++) {
			if (componentsD.get(i).getDeviceId() == boxId) {
				componentsD.remove(i);
				i = componentsD.size();
			}
		}
	}
	
	public static void commandNewGenDevice(int operation, long boxId, boolean plain) {
		for (int i = 0; i < componentsA.size(); i++) {
			if (componentsA.get(i).getEboxID() == boxId) {
				// Operation 1 passes the caller's plain flag, 2 and 3 fix it, and 4 sends a fixed
				// frame. Any other value does nothing.
				switch (operation) {
					case 1:
						componentsA.get(i).showFileDialog(plain, 1);
						break;
					case 2:
						componentsA.get(i).showFileDialog(false, 2);
						break;
					case 3:
						componentsA.get(i).showFileDialog(true, 3);
						break;
					case 4:
						componentsA.get(i).send(new byte[] { 2, 41, 0, 41, -1, 6, 0 });
						break;
				}
				i = componentsA.size();
			}
		}
	}
	
	public static void commandErp2Device(int operation, long boxId) {
		for (int i = 0; i < componentsB.size(); i++) {
			if (componentsB.get(i).getEboxID() == boxId) {
				switch (operation) {
					case 1:
						componentsB.get(i).sendXmlConfig();
						break;
					case 2:
						componentsB.get(i).sendFirmware();
						break;
					case 3:
						componentsB.get(i).saveErrorLog();
						break;
					case 4:
						componentsB.get(i).sendBytes(new byte[] { 2, 57, 0, 41, -1, 6, 0 });
						break;
				}
				i = componentsB.size();
			}
		}
	}
	
	public static void commandDeviceB(int operation, long boxId, boolean plain) {
		for (int i = 0; i < componentsC.size(); i++) {
			if (componentsC.get(i).getCboxId() == boxId) {
				switch (operation) {
					case 1:
						componentsC.get(i).showFileDialog(plain, 1);
						break;
					case 2:
						componentsC.get(i).showFileDialog(false, 2);
						break;
					case 3:
						componentsC.get(i).showFileDialog(true, 3);
						break;
					case 4:
						componentsC.get(i).send(new byte[] { 2, 41, 0, 54, -1, 6, 0 });
						break;
				}
				i = componentsC.size();
			}
		}
	}



}
