package com.lorvetro.device.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P4: the occupancy sensor's configuration telegram is decoded and, queued, sent when the sensor next transmits. */
public class MotionSensorTest {

	@Test
	public void configIsDecodedAndQueuedUntilTheSensorTransmits() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB01L;
		// extended format: cycles 10/20/30, delay 15, profile 2, LED on + lux (bits 7, 3), lux offset -5
		MotionSensor sensor = new MotionSensor(id, new SensorMessage(new byte[] {0x29, 0, 10, 20, 30, 15, 2, (byte) 0x88, (byte) 0x85}));
		assertEquals(20, sensor.getCycleOCC());
		assertEquals(15, sensor.getUnOccDelay());
		assertTrue(sensor.isLedActive() && sensor.isHasLux());
		assertEquals(-5, sensor.getLuxOffset());

		sensor.refresh();
		assertTrue("sent only when the sensor is heard", AirConfig.sendPending(id));
		usb.awaitBytes(new byte[] {0x29, 0, 10, 20, 30, 15, 2, (byte) 0x80, (byte) 0x85});
	}
}
