/*
 * Drives the mesh access point with hand-built telegrams and checks what it decodes and what it
 * puts on the radio, using UsbRecorder to capture the outgoing frames. One test leaves a learn
 * request unanswered and waits for the failed state. Another decodes configuration, server address
 * and mesh wired IP telegrams, then sends the configuration back and reads three frames in order.
 * A third copies a preset into a new device, edits the address parts, and checks that the preset
 * keeps its own values.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P33: the access point with mesh reads its configuration, server address and mesh IP, and sends them back. */
public class Bap3DeviceTest {

	@Test
	public void learnRequestWithoutAnswerMarksTheConfigurationFailed() throws Exception {
		UsbRecorder.install();
		Bap3Device device = new Bap3Device(0x0BADCAF0L, (SensorMessage) null);
		device.sendConfiguration(false);
		long end = System.currentTimeMillis() + 15000;
		// State 0 means the request is still pending; the loop gives up after 15 s and the
		// assertion then reports whatever state was reached.
		while (device.getActivityState() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals("a bulk configuration waits for this state", 2, device.getActivityState());
	}

	@Test
	public void configTelegramsAreDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] data = new byte[60];
		int[] head = {0x02, 0x37, 0x00, 0x29, 0x01, 10, 0, 0, 7, 255, 255, 0, 0, 10, 0, 0, 1, 0xC0 | (2 << 3) | 1, 11, 0, 0,
				0xAA, 0xBB, 0xCC, 0x00, 0x01, 0x02, 0x07, 0xD1, 0x08, 0x34, 0x01};
		for (int i = 0; i < head.length; i++) {
			data[i] = (byte) head[i];
		}
		// Byte 47 holds the host name length and the name starts at byte 48.
		data[47] = 3;
		System.arraycopy("ap3".getBytes("US-ASCII"), 0, data, 48, 3);
		Bap3Device device = new Bap3Device(0x0BADCAFEL, (SensorMessage) null);
		device.parseConfigMessage(new SensorMessage(data));
		device.parseServerIpDotted(new SensorMessage(new byte[] {2, 0x37, 0, 0x29, 3, (byte) 192, (byte) 168, 1, 20}));
		device.parseMeshWiredIp(new SensorMessage(new byte[] {2, 0x37, 0, 0x29, 14, 10, 0, 0, 99}));

		assertEquals("10.0.0.7", device.getIpAddressText());
		assertTrue(device.isMeshEnabled() && device.isBridgeEnabled());
		assertEquals(2, device.getMeshId());
		assertEquals(1, device.getMeshNetwork());
		assertEquals(11, device.getMeshChannel());
		assertEquals("AA-BB-CC-00-01-02", device.getMacAddress());
		assertEquals("n/a", device.getBaseIdHex());
		assertEquals("ap3", device.getHostName());
		assertEquals("192.168.1.20", device.getServerIp());

		// Reversed operation stands for a device that already answered the learn request, so the
		// send goes out directly and frame 0 is the configuration.
		device.setReversedOperation(true);
		device.sendConfiguration(true);
		byte[] config = usb.awaitFrame(0x0BADCAFEL, 0);
		assertArrayEquals(new byte[] {2, 0x37, 0, 0x29, 1, 10, 0, 0, 7}, Arrays.copyOf(config, 9));
		// The expected value is cast to byte because 0xD1 comes back as a negative byte.
		assertEquals((byte) (0xC0 | (2 << 3) | 1), config[17]);
		assertEquals(11, config[18]);
		// In the sent frame the host name length sits at byte 27 with the name right after it, not
		// at 47 as in the received telegram.
		assertArrayEquals(new byte[] {3, 'a', 'p', '3'}, Arrays.copyOfRange(config, 27, 31));
		// A dotted server address goes as 4 bytes (function 3), the mesh wired IP as function 14.
		assertArrayEquals(new byte[] {2, 0x37, 0, 0x29, 3, (byte) 192, (byte) 168, 1, 20}, usb.awaitFrame(0x0BADCAFEL, 1));
		assertArrayEquals(new byte[] {2, 0x37, 0, 0x29, 14, 10, 0, 0, 99}, usb.awaitFrame(0x0BADCAFEL, 2));
	}

	@Test
	public void editingACopiedDeviceLeavesThePresetAddressesAlone() throws Exception {
		UsbRecorder.install();
		// The preset is never edited, so the expected 168, 0 and 1 are the values a new device
		// starts with; any edit on the copy that showed up here would mean the two share their
		// address storage.
		Bap3Device preset = new Bap3Device(0x0BADCAF1L, (SensorMessage) null);
		Bap3Device device = new Bap3Device(0x0BADCAF2L, (SensorMessage) null);
		device.copyFrom(preset, true, true);
		device.setIpAddressPart(3, 7);
		device.setSubnetMaskPart(3, 128);
		device.setGatewayPart(3, 254);
		assertEquals(168, preset.getIpAddressPart(3));
		assertEquals(0, preset.getSubnetMaskPart(3));
		assertEquals(1, preset.getGatewayPart(3));
	}
}
