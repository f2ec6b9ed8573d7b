/*
 * Decodes one collector configuration telegram, checks the network, server and CPU fields, then
 * checks that the frame it sends back uses a shorter layout than the one it received.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P27: the collector reads its network and server settings and sends them in its own frame layout. */
public class CollectorTest {

	private static final long ID = 0x00D1AA09L;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] config = new byte[60];
		int[] head = {2, 0x33, 0, 0x29, 1, 10, 0, 0, 5, 255, 255, 255, 0, 10, 0, 0, 1,
				0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x94, (byte) 192, (byte) 168, 1, 2, 0x07, (byte) 0xD1, 0x08, 0x34, 8,
				0xFF, (byte) 0x80, 0, 0};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		Collector collector = new Collector(ID, (SensorMessage) null);
		collector.parseConfigMessage(new SensorMessage(config));

		assertEquals("10.0.0.5", collector.getIpAddress());
		assertFalse(collector.isDhcp());
		assertEquals(2, collector.getEncryption());
		assertEquals(2, collector.getUpdateCheck());
		assertTrue(collector.isUpdateXML());
		assertEquals("192.168.1.2", collector.getServerIP());
		assertEquals(2001, collector.getServerCPort());
		assertEquals(8, collector.getCpuSpeed());
		assertEquals("FF800000", collector.getBaseIdHex());

		collector.setReversedOperation(true);
		collector.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(ID, 0);
		// The sent frame leaves out the MAC: its bytes 17-26 are received bytes 23-32, running
		// from the flags byte through the CPU speed.
		assertArrayEquals(Arrays.copyOf(config, 17), Arrays.copyOf(sent, 17));
		assertArrayEquals(new byte[] {(byte) 0x94, (byte) 192, (byte) 168, 1, 2, 0x07, (byte) 0xD1, 0x08, 0x34, 8}, Arrays.copyOfRange(sent, 17, 27));
	}
}
