/*
 * Round-trips a two-channel relay's configuration through applyConfigData and sendConfiguration,
 * and compares the frame written to the recorded port with the input data. It also checks that a
 * rocker learned on channel 1 goes out in a frame carrying the sensor's profile, its ID and its
 * type byte.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P2: the two-channel relay reads its timers and flags and sends them back at the same offsets. */
public class MesRelayTest {

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] data = {2, 0x22, 0, 0x29, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0x12, 30, 0x24};
		MesRelay relay = new MesRelay(0x00C0FFEEL, (SensorMessage) null);
		relay.applyConfigData(new SensorMessage(data));

		assertEquals(1, relay.getOnTimerSwitch1());
		assertEquals(2, relay.getRelayType());
		assertEquals(1, relay.getRepeater());
		assertEquals(30, relay.getHeartBeatCycle());
		assertTrue(relay.getOnAfterPowerLoss());

		relay.setReversedOperation(true);
		relay.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(0x00C0FFEEL, 0);
		// The frame is 23 bytes long while the input has 20, so only its first 20 bytes are
		// compared.
		assertEquals(23, sent.length);
		assertArrayEquals(data, Arrays.copyOf(sent, data.length));
	}

	@Test
	public void channelOneRockerIsUploadedWithItsType() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00C0FFEFL;
		MesRelay relay = new MesRelay(id, (SensorMessage) null);
		byte[] learned = new byte[14];
		learned[13] = 0x01; // channel 1, rocker type 5
		relay.learnFromMessage(new SensorMessage(learned), "F6-02-01", 0x0185A3F2L);

		relay.setReversedOperation(true);
		relay.sendConfiguration(true);
		// Index 1 selects the second frame addressed to this relay.
		byte[] sent = usb.awaitFrame(id, 1);
		// Trace of the expected frame: 34 and 41 are the header values 0x22 and 0x29, F6 2 1 is
		// the profile F6-02-01, 1 85 A3 F2 is the sensor ID 0x0185A3F2, and the closing 0x01 is
		// learned[13].
		assertArrayEquals(new byte[] {2, 34, 0, 41, 3, (byte) 0xF6, 2, 1, 1, (byte) 0x85, (byte) 0xA3, (byte) 0xF2, 0, 0x01}, sent);
	}
}
