/*
 * Checks the MTB1 thermostat's configuration round trip. A 60-byte telegram is parsed, the decoded
 * timers and settings are asserted, and the frame sent back to the thermostat's ID is compared
 * with the input at selected offsets. A second test turns US language on and checks that the set
 * point bytes pass unchanged into both the sent frame and the file from writeConfigFile.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** P28: the MTB1 thermostat reads its timers and control settings and sends them back at the same offsets. */
public class Mtb1ThermostatTest {

	private static final long ID = 0x00D1AA05L;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		// Bytes after the 24-value head stay zero.
		byte[] config = new byte[60];
		int[] head = {2, 0x34, 0, 0x29, 1, (byte) 134, 96, (byte) 191, 45, 121, (byte) 153, 115, (byte) 172, 30, 96, (byte) 191,
				5, 10, 6, 0x23, 8, 0x12, 60, 15};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		Mtb1Thermostat thermostat = new Mtb1Thermostat(ID, (SensorMessage) null);
		thermostat.parseConfigMessage(new SensorMessage(config));

		assertEquals(30, thermostat.getCheckOutTimer());
		assertEquals(6, thermostat.getCycleRate());
		assertEquals(3, thermostat.getDegreesPerHour());
		assertEquals(2, thermostat.getDeadband());
		assertEquals(120, thermostat.getSetbackTimer());

		thermostat.setReversedOperation(true);
		thermostat.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(ID, 0);
		assertEquals(30, sent[13]);
		// Bytes 16 to 23 must come back exactly as read.
		assertArrayEquals(Arrays.copyOfRange(config, 16, 24), Arrays.copyOfRange(sent, 16, 24));
		// Byte 5 is converted to a value and back, so the check allows a difference of one. The
		// int arguments widen to doubles, and 1 is the delta.
		assertEquals("comfort set point survives the unit round trip", 134, sent[5] & 0xFF, 1);
	}

	@Test
	public void setPointsSentAndFiledUnchangedAfterRead() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		boolean us = AirConfig.usLanguage;
		// usLanguage is static and shared with other tests, so the finally block restores the
		// value read just above.
		AirConfig.usLanguage = true;
		try {
			long id = 0x00D1AA15L;
			byte[] config = new byte[60];
			int[] head = {2, 0x34, 0, 0x29, 1, 0x83, 0x66, 0x70, 0x60};
			for (int i = 0; i < head.length; i++) {
				config[i] = (byte) head[i];
			}
			Mtb1Thermostat thermostat = new Mtb1Thermostat(id, (SensorMessage) null);
			thermostat.parseConfigMessage(new SensorMessage(config));

			thermostat.setReversedOperation(true);
			thermostat.sendConfiguration(true);
			assertArrayEquals(Arrays.copyOfRange(config, 5, 9), Arrays.copyOfRange(usb.awaitFrame(id, 0), 5, 9));
			File file = new File("mtbconfig.bin");
			// writeConfigFile must return 0, and the file is then read from mtbconfig.bin in the
			// working directory and deleted before the compare.
			assertEquals(0, thermostat.writeConfigFile(false, false, false));
			byte[] filed = Files.readAllBytes(file.toPath());
			file.delete();
			// Unlike the first test, bytes 5 to 8 must match exactly in both the frame and the
			// file.
			assertArrayEquals(Arrays.copyOfRange(config, 5, 9), Arrays.copyOfRange(filed, 5, 9));
		} finally {
			AirConfig.usLanguage = us;
		}
	}
}
