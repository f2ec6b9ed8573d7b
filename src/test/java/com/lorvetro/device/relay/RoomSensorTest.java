package com.lorvetro.device.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P8: the room panel's signed offsets and set point limits are decoded and sent back with their sign bits. */
public class RoomSensorTest {

	@Test
	public void configIsDecodedAndQueuedUntilTheSensorTransmits() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB02L;
		// heartbeat 30, temperature offset -2, humidity offset 4, set point -3..+3, profile 1, real set point
		RoomSensor sensor = new RoomSensor(id, new SensorMessage(new byte[] {0x29, 1, 30, 2, 4, 3, 3, 1, 0x58}));
		assertEquals(30, sensor.getHeartbeatFreq());
		assertEquals(-2, sensor.getTempOffset());
		assertEquals(-3, sensor.getSpMin());
		assertEquals(3, sensor.getSpMax());
		assertTrue(sensor.isRealSetpoint());

		sensor.refresh();
		assertTrue(AirConfig.sendPending(id));
		usb.awaitBytes(new byte[] {0x29, 1, 30, 2, 4, 3, 3, 1});
	}
}
