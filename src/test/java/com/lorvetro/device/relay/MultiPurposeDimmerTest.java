package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P7: the multi-purpose actuator in its HVAC application reads its set points and sends them back. */
public class MultiPurposeDimmerTest {

	private static final long ID = 0x00D1AA02L;

	@Test
	public void heaterConfigIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		// firmware type 3 is the heater variant, one channel, two-step tables
		MultiPurposeDimmer device = new MultiPurposeDimmer(ID, new SensorMessage(new byte[] {2, 0x31, 0, 0x29, 0, 3, 1, 0, 0}));
		assertEquals(1, device.getApplication());
		byte[] config = {2, 0x31, 0, 0x29, 1, 1, 1, 0x05, (byte) 191, 100, (byte) 134, 45, 121, (byte) 153, 96, (byte) 191};
		device.applyConfigMessage(new SensorMessage(config));

		assertTrue(device.getHHeating() && device.isOnAfterPowerFailure());
		assertEquals(191 * 40 / 255.0, device.getMaxSetpoint(), 0.01);
		assertEquals(134 * 40 / 255.0, device.getComfortSetpoint(), 0.01);

		device.setReversedOperation(true);
		device.sendConfiguration(true);
		assertEquals("generic frame first", 0, usb.awaitFrame(ID, 0)[5]);
		byte[] heater = usb.awaitFrame(ID, 1);
		assertArrayEquals(config, Arrays.copyOf(heater, config.length));
	}
}
