package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P5: the three-channel sensor's signed ranges are decoded and sent back in its set layout. */
public class Rts3SensorTest {

	@Test
	public void rangesAreDecodedAndQueuedUntilTheSensorTransmits() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB03L;
		// heartbeat 12; channel 1 from -10 to 40, channel 2 from 0 to 100, channel 3 from 5 to -5
		Rts3Sensor sensor = new Rts3Sensor(id, new SensorMessage(new byte[] {(byte) 0xD2, 0x29, 2, 12, (byte) 0x81, 10, 40, 0, 100, 5, 5}));
		assertEquals(12, sensor.getHbCycle());
		assertArrayEquals(new int[] {-10, 0, 5}, sensor.getFromRange());
		assertArrayEquals(new int[] {40, 100, -5}, sensor.getToRange());

		// a preset that was removed again is not copied in
		DeviceMessageDispatcher.rts3SensorPreset = new Rts3Sensor("preset");
		sensor.setLearnMode(false);
		sensor.refresh();
		assertTrue(AirConfig.sendPending(id));
		usb.awaitBytes(new byte[] {(byte) 0xFF, 0x29, 2, 12, (byte) 0x81, 10, 40, 0, 100, 5, 5});
	}
}
