/*
 * Decodes an MCB144 configuration telegram and checks the values the relay reports. It then checks
 * what the relay writes to the recorded port. After a send with true, the first frame to the
 * relay's ID must repeat the telegram byte for byte. After a send with false, a frame with byte 4
 * set to 0x00 comes first and the configuration frame follows it.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P3: the MCB144 reads its sensor offsets, curve and change thresholds and sends the same bytes back. */
public class Mcb144RelayTest {

	private static final long ID = 0x00D1AA03L;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] config = {2, 0x30, 0, 0x29, 1, 60, (byte) 137, 117, 127, (byte) 130, 127, 127, 127, 127, 127,
				1, 2, 3, 4, 5, 6, 7, 8, 9, 25, 35, 20, 10, 11, 12, 13};
		// The cast picks the constructor that takes a SensorMessage. With null, the relay's
		// settings come only from the parseConfigMessage call below.
		Mcb144Relay relay = new Mcb144Relay(ID, (SensorMessage) null);
		relay.parseConfigMessage(new SensorMessage(config));

		assertEquals(60, relay.getHeartBeatCycle());
		assertEquals(1.0, relay.getTempOffsets()[0], 1e-9);
		assertEquals(-1.0, relay.getTempOffsets()[1], 1e-9);
		assertEquals(0.3, relay.getTempOffsets()[3], 1e-9);
		assertEquals(5, relay.getHumOffset());
		assertEquals(1.5, relay.getAnalogOffsets()[0], 1e-9);
		assertEquals(10, relay.getCovTemp());

		relay.setReversedOperation(true);
		relay.sendConfiguration(true);
		// Only the first config.length bytes of the frame are compared, so any bytes it carries
		// past the telegram go unchecked.
		assertArrayEquals(config, Arrays.copyOf(usb.awaitFrame(ID, 0), config.length));
	}

	@Test
	public void sendOnInactiveDeviceUnlocksThenSendsConfig() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		// A separate ID keeps this test's frames apart from the first test's, since frames()
		// returns only frames addressed to the given destination.
		long id = 0x00D1AA13L;
		byte[] config = {2, 0x30, 0, 0x29, 1, 60, (byte) 137, 117, 127, (byte) 130, 127, 127, 127, 127, 127,
				1, 2, 3, 4, 5, 6, 7, 8, 9, 25, 35, 20, 10, 11, 12, 13};
		Mcb144Relay relay = new Mcb144Relay(id, (SensorMessage) null);
		relay.parseConfigMessage(new SensorMessage(config));

		relay.sendConfiguration(false);
		assertEquals("unlock request", 0x00, usb.awaitFrame(id, 0)[4]);
		relay.setReversedOperation(true);
		// awaitFrame polls for up to 15 s, so the second frame may be written after
		// sendConfiguration has returned.
		assertArrayEquals(config, Arrays.copyOf(usb.awaitFrame(id, 1), config.length));
	}
}
