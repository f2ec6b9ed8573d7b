/*
 * Reads training.txt from the working directory and sorts each line into one of four static device
 * lists by its prefix. Every ID it parses also goes into one shared ID list. The reset methods
 * later pass each list's devices to DeviceMessageDispatcher.registerDevice with 0, so
 * loadTrainingFile must run first or they register nothing. All state is static, so every caller
 * shares the same lists.
 */
package com.lorvetro.sensors;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.device.relay.Ts1Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public final class SensorRegistry {
	/**
	 * Set only after the whole file has been read without an IOException; it stays false when the
	 * file is missing.
	 */
	private static boolean loaded = false;
	
	private static Vector<DeviceNode> daliSensors = new Vector<DeviceNode>();
	private static Vector<MultiPurposeDimmer> actuators = new Vector<MultiPurposeDimmer>();
	private static Vector<Ts1Device> temperatureSensors = new Vector<Ts1Device>();
	private static Vector<Mtb1Thermostat> mtbDevices = new Vector<Mtb1Thermostat>();
	
	/**
	 * Holds the IDs from every prefix, including SEN:, which adds to no device list. Duplicates
	 * are kept, since Vector.add does not check for them.
	 */
	private static Vector<Long> enoceanIds = new Vector<Long>();
	
	/**
	 * Loads the Sensors defined in the training.txt config file.
	 */
	public static void loadTrainingFile() {
		try {
			final File sensorsFile;
			// Open file
			if ( ! (sensorsFile = new File("training.txt")).exists())
				return;
			final FileReader fr;
			fr = new FileReader(sensorsFile);
			// Add all Enocean IDs to the given Sensor List
			final BufferedReader br = new BufferedReader(fr);
			String line;
			// Each line is tested against every prefix, but the prefixes differ, so at most one
			// branch matches. Nothing is cleared beforehand, so a second call appends the same
			// devices again.
			while ((line = br.readLine()) != null) {
				// DALI
				if (line.startsWith("DALI:")) {
					try {
						final long enoceanID;
						// The ID is everything after the first colon, so "DALI:12345" gives 12345.
						// A blank or non-numeric tail, including a leading space, throws
						// NumberFormatException, which is printed, and only that line is skipped.
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						daliSensors.add(new DeviceNode(enoceanID, new byte[] { 1, 2, 3, 4 }));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// Dimmer
				if (line.startsWith("PWM:")) {
					try {
						final long enoceanID;
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						// PWM: and USR: lines both go into the actuator list as MultiPurposeDimmer
						// objects; they differ only in the byte array passed.
						actuators.add(new MultiPurposeDimmer(enoceanID, new byte[] { 8, 1, 1, 1 }));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// USR
				if (line.startsWith("USR:")) {
					try {
						final long enoceanID;
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						actuators.add(new MultiPurposeDimmer(enoceanID, new byte[] { 2, 1, 0, 3 }));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// TS1
				if (line.startsWith("TS1:")) {
					try {
						final long enoceanID;
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						temperatureSensors.add(new Ts1Device(enoceanID, new byte[] { 1, 1, 1, 1 }));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// MTB
				if (line.startsWith("MTB:")) {
					try {
						final long enoceanID;
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						mtbDevices.add(new Mtb1Thermostat(enoceanID, new byte[] { 1, 1, 1, 1 }));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// General Sensors
				if (line.startsWith("SEN:")) {
					try {
						final long enoceanID;
						enoceanID = Long.parseLong(line.substring(line.indexOf(':') + 1));
						enoceanIds.add(enoceanID);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}
			// An IOException while reading jumps straight to the outer catch, so loaded stays
			// false.
			fr.close();
			loaded = true;
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns whether the training file has been loaded.
	 */
	public static boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * Checks if an enOceanID exists.
	 */
	public static boolean hasEnoceanId(final long enOceanId) {
		// Vector.contains boxes the long to a Long and compares with equals, so an ID matches if
		// it was added under any prefix.
		if (enoceanIds.contains(enOceanId))
			return true;
		else
			return false;
	}
	
	/**
	 * Passes all DALI sensors to the dispatcher with state 0.
	 */
	public static void resetDali() {
		// Iterates by index over the shared list; when no file has been loaded, the list is empty
		// and no call is made.
		for (int i = 0; i < daliSensors.size(); i++) {
			DeviceMessageDispatcher.registerDevice(daliSensors.get(i), 0);
		}
	}
	/**
	 * Passes all actuators to the dispatcher with state 0.
	 */
	public static void resetActuators() {
		for (int i = 0; i < actuators.size(); i++) {
			DeviceMessageDispatcher.registerDevice(actuators.get(i), 0);
		}
	}
	/**
	 * Passes all TS1 devices to the dispatcher with state 0.
	 */
	public static void resetTemperatureSensors() {
		for (int i = 0; i < temperatureSensors.size(); i++) {
			DeviceMessageDispatcher.registerDevice(temperatureSensors.get(i), 0);
		}
	}
	/**
	 * Passes all MTB devices to the dispatcher with state 0.
	 */
	public static void resetMtbDevices() {
		for (int i = 0; i < mtbDevices.size(); i++) {
			DeviceMessageDispatcher.registerDevice(mtbDevices.get(i), 0);
		}
	}
}
