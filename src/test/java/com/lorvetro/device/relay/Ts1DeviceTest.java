/*
 * Parses a thermostat configuration telegram and checks the decoded set point, mode, unit,
 * differential and offset. It then checks that the frame sent back matches the telegram's first 28
 * bytes.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P10: the thermostat reads its set points and settings and sends them back at the same offsets. */
public class Ts1DeviceTest {

	private static final long ID = 0x00D1AA04L;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		// The telegram is 40 bytes long. Bytes 28 to 39 stay zero and are not compared with the
		// sent frame.
		byte[] config = new byte[40];
		int[] head = {2, 0x20, 0, 0x29, 1, 21, 15, 28, 7, 19, 25, 17, 27, 30, 12, 30, 5, 5, 2, 3, 60, 10, 90, 30, 1, 105, 0, 0x09};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		Ts1Device thermostat = new Ts1Device(ID, (SensorMessage) null);
		thermostat.applyConfigMessage(new SensorMessage(config));

		assertEquals(21, thermostat.getSpComfort());
		assertEquals(2, thermostat.getMode());
		assertFalse(thermostat.isFahrenheit());
		assertEquals(1.0, thermostat.getDifferential(), 1e-6);
		assertEquals(0.5, thermostat.getTempOffset(), 1e-9);

		thermostat.setReversedOperation(true);
		thermostat.sendConfiguration(true);
		// Only the filled head of 28 bytes is compared, so whatever the relay writes past it goes
		// unchecked.
		assertArrayEquals(Arrays.copyOf(config, 28), Arrays.copyOf(usb.awaitFrame(ID, 0), 28));
	}
}
