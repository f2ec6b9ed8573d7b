/*
 * Feeds one received configuration telegram to the two-radio access point, checks each decoded
 * field, then changes the host name and checks the layout of the frame it sends.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P11: the two-radio access point reads its configuration and sends it back as the page left it. */
public class BapDeviceTest {

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] data = new byte[70];
		int[] head = {0x02, 0x25, 0x00, 0x29, 0x01, 10, 0, 0, 5, 255, 255, 255, 0, 10, 0, 0, 1, 10, 0, 0, 9,
				0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x07, 0xD1, 0x08, 0x34, 0x1A, 1,
				0xFF, 0x80, 0x00, 0x00, 2, 6, 0, 1, 2, 5, 0, 0, 0x08, 0x01};
		for (int i = 0; i < head.length; i++) {
			data[i] = (byte) head[i];
		}
		data[61] = 4;
		System.arraycopy("ap2x".getBytes("US-ASCII"), 0, data, 62, 4);
		BapDevice device = new BapDevice(0x01A2B3C4L, new SensorMessage(new byte[] {2, 0x25, 0, 0x29, 0, 1, 2, 3, 4}));
		device.applyConfigMessage(new SensorMessage(data));

		assertEquals("10.0.0.5", device.getIpAddress());
		assertEquals("10.0.0.9", device.getServerIP());
		assertEquals("00-11-22-33-44-55", device.getMacAddress());
		assertEquals(2001, device.getConnectPort());
		assertEquals(2100, device.getTransferPort());
		assertFalse(device.isDhcp());
		assertEquals(1, device.getEncryption());
		assertEquals(2, device.getUpdateCheck());
		assertEquals("FF800000", device.getTcm1BaseIdHex());
		assertEquals("TCM320 868MHz", device.getTcm1Type() + " " + device.getTcm1Frequency());
		assertEquals("n/a", device.getTcm2Type());
		assertEquals("ap2x", device.getHostName());
		assertEquals("1.2.3.4", device.getVersionString());

		device.setHostName("gw");
		device.setReversedOperation(true); // the device answered the learn request
		device.sendConfiguration(false);
		byte[] sent = usb.awaitFrame(0x01A2B3C4L, 0);
		assertArrayEquals(new byte[] {2, 0x25, 0, 0x29, 1, 10, 0, 0, 5}, Arrays.copyOf(sent, 9));
		// The sent frame moves the server address up to byte 17 right after the gateway. Ports,
		// 0x1A and 1 follow, then the new name's length 2 and "gw".
		assertArrayEquals(new byte[] {10, 0, 0, 9, 0x07, (byte) 0xD1, 0x08, 0x34, 0x1A, 1, 2, 'g', 'w'}, Arrays.copyOfRange(sent, 17, 30));
	}
}
