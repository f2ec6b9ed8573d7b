package com.lorvetro.device.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P30: the room panel's offsets and locks are decoded and sent back at the same offsets. */
public class RpwSensorTest {

	@Test
	public void configIsDecodedAndQueuedUntilTheSensorTransmits() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB05L;
		// temperature offset raw 115 = +1.5, humidity offset raw 7 = -3, heartbeat 5 / display 1,
		// unoccupied delay 2, locks set point and fan, occupancy on
		RpwSensor sensor = new RpwSensor(id, new SensorMessage(new byte[] {0x29, 4, 3, 96, (byte) 191, 115, 7, 0x15, 0x47}));
		assertEquals(1.5, sensor.getTempOffset(), 1e-9);
		assertEquals(-3, sensor.getRhOffset());
		assertEquals(5, sensor.getHeartBeat());
		assertEquals(2, sensor.getUnOccDelay());
		assertTrue(sensor.isLockSP() && sensor.isLockFan() && sensor.isOccActive());

		sensor.refresh();
		assertTrue(AirConfig.sendPending(id));
		usb.awaitBytes(new byte[] {115, 7, 0x15, 0x47});
	}
}
