package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P6: the ten-channel sensor's heartbeat and range codes are decoded and sent back. */
public class Rsb10SensorTest {

	/** A sensor sent with the preset's ranges keeps its own copy, so its next status leaves the preset as it was. */
	@Test
	public void presetRangesStayWhenTheSensorReportsNewOnes() throws Exception {
		UsbRecorder.install();
		Rsb10Sensor preset = new Rsb10Sensor("preset");
		preset.setRangeEnum(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		DeviceMessageDispatcher.rsb10SensorPreset = preset;
		try {
			Rsb10Sensor sensor = new Rsb10Sensor(0x00D1AB05L, new SensorMessage(new byte[14]));
			sensor.refresh();
			sensor.setMessage(new SensorMessage(new byte[] {(byte) 0xD2, 0x29, 3, 5, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}));
			assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, preset.getRangeEnum());
		} finally {
			DeviceMessageDispatcher.rsb10SensorPreset = null;
		}
	}

	@Test
	public void rangesAreDecodedAndQueuedUntilTheSensorTransmits() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB04L;
		Rsb10Sensor sensor = new Rsb10Sensor(id, new SensorMessage(new byte[] {(byte) 0xD2, 0x29, 3, (byte) 0x85, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
		assertEquals(5, sensor.getHbCycle());
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, sensor.getRangeEnum());

		sensor.refresh();
		assertTrue(AirConfig.sendPending(id));
		usb.awaitBytes(new byte[] {0x29, 3, 5, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
	}
}
