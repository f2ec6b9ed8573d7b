/*
 * Checks that the dimmer scales lux bytes by the divider given in byte 11 and sends the raw bytes
 * back in its 64-byte frame, and that a divider of zero leaves the bytes as they are.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P9: the dimmer reads its timers, lux steps and scenes and sends them back in the long frame. */
public class DimmerTest {

	private static final long ID = 0x00D1AA01L;

	/**
	 * Byte 11 holds the divider bits: 0x10 gives divider 4 and 0 gives none. Byte 6 (0x84) holds
	 * the flags read as command acknowledge and keycard on.
	 */
	private static SensorMessage config(int argDividerBits) {
		byte[] data = new byte[61];
		int[] head = {2, 0x21, 0, 0x29, 1, 50, 0x84, 0x08, 0, 10, 20, argDividerBits};
		for (int i = 0; i < head.length; i++) {
			data[i] = (byte) head[i];
		}
		data[17] = 50; // on lux
		data[26] = 25; // step 1 from
		data[27] = 50; // step 1 to
		data[57] = 80; // scene 1
		return new SensorMessage(data);
	}

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		Dimmer dimmer = new Dimmer(ID, new SensorMessage(new byte[] {2, 0x21, 0, 0x29, 0, 0x15, 0, 0, 0}));
		dimmer.applyConfigMessage(config(0x10)); // lux divider 4

		// On lux is byte 50 × 4 = 200, and step 1 from is byte 25 × 4 = 100.
		assertEquals(200, dimmer.getOnLux());
		assertEquals(100, dimmer.getS1From());
		assertTrue(dimmer.isCmdAck() && dimmer.isKeycardOn());
		assertEquals(80, dimmer.getScene1Value());

		dimmer.setReversedOperation(true);
		dimmer.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(ID, 0);
		// The sent frame is 64 bytes against the 61 received. It carries 50 and 25 again, so the
		// stored 200 and 100 are divided by 4 on the way out.
		assertEquals(64, sent.length);
		assertEquals(0x10, sent[11]);
		assertEquals(50, sent[17]);
		assertEquals(25, sent[26]);
		assertEquals(50, sent[27]);
		assertEquals(80, sent[57]);
	}

	@Test
	public void luxBytesWithoutDividerAreTakenAsTheyAre() throws Exception {
		UsbRecorder.install();
		Dimmer dimmer = new Dimmer(ID + 1, (SensorMessage) null);
		dimmer.applyConfigMessage(config(0));
		// With no divider bits, bytes 50 and 25 are taken unscaled.
		assertEquals(50, dimmer.getOnLux());
		assertEquals(25, dimmer.getS1From());
	}
}
