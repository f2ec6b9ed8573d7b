/*
 * Loads a general telegram and a channel telegram into a DALI node, checks the decoded settings,
 * then sends them back as two frames, general first and channel second.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import org.junit.Test;

/** P26: the DALI node reads its general and channel configuration and sends both back. */
public class DeviceNodeTest {

	private static final long ID = 0x00D1AA06L;

	@Test
	public void generalAndChannelConfigAreDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		DeviceNode node = new DeviceNode(ID, (SensorMessage) null);
		// general: repeater 2, PIR on, lux off, unoccupied send delay 60 s (bits 5-7)
		node.loadSettings(new SensorMessage(new byte[] {2, 0x32, 0, 0x29, 1, 0, (byte) 0xEA}));
		byte[] channel = new byte[72];
		// This telegram also carries function 1 and differs from the general one in its content
		// and its 72-byte length. Byte 5 is 3 and byte 7 is 0x13, which sets double push and dawn
		// control for the first channel, and byte 71 sets its power-fail value to 1.
		int[] head = {2, 0x32, 0, 0x29, 1, 3, 0, 0x13};
		for (int i = 0; i < head.length; i++) {
			channel[i] = (byte) head[i];
		}
		channel[71] = 1;
		node.loadSettings(new SensorMessage(channel));

		assertEquals(2, node.getRepeater());
		assertTrue(node.isPirActive());
		assertFalse(node.isLuxActive());
		assertEquals(60, node.getUnOccSendDelay());
		assertTrue(node.getDoublePush()[0] && node.getDawnControl()[0]);
		assertEquals(1, node.getPowerFail()[0]);

		node.setReversedOperation(true);
		node.sendConfiguration(true);
		byte[] general = usb.awaitFrame(ID, 0);
		assertArrayEquals(new byte[] {2, 0x32, 0, 0x29, 1, 0, (byte) 0xEA}, java.util.Arrays.copyOf(general, 7));
		// The second frame must carry the channel bytes unchanged at positions 5 and 7.
		byte[] sent = usb.awaitFrame(ID, 1);
		assertEquals(3, sent[5]);
		assertEquals(0x13, sent[7]);
	}
}
