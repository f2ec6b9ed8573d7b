package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P13: the BACnet gateway reads its network and BACnet settings and sends them back. */
public class EBoxDeviceTest {

	private static final long ID = 0x00D1AA0CL;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] config = new byte[80];
		// version 1.2.3.4 sends 24-bit BACnet IDs: ID 0x012345, port 47808 (0xBAC0)
		int[] head = {2, 0x29, 0, 0x29, 1, 10, 0, 0, 8, 255, 255, 255, 0, 10, 0, 0, 1,
				0x02, 0x04, 0x06, 0x08, 0x0A, 0x0C, 0x92, 0x01, 0x23, 0x45, 0xBA, 0xC0, 1, 8};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		EBoxDevice gateway = new EBoxDevice(ID, new SensorMessage(new byte[] {2, 0x29, 0, 0x29, 0, 1, 2, 3, 4}));
		gateway.parseConfigMessage(new SensorMessage(config));

		assertEquals(8, gateway.getIpAddressPart(3));
		assertEquals("02-04-06-08-0A-0C", gateway.getMacAddress());
		assertFalse(gateway.isDhcp());
		assertEquals(1, gateway.getEncryption());
		assertEquals(0x012345, gateway.getBacnetId());
		assertEquals(47808, gateway.getBacnetPort());
		assertEquals(8, gateway.getCpuSpeed());

		gateway.setReversedOperation(true);
		gateway.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(ID, 0);
		assertArrayEquals(Arrays.copyOf(config, 17), Arrays.copyOf(sent, 17));
		assertArrayEquals(new byte[] {(byte) 0x92, 0x01, 0x23, 0x45, (byte) 0xBA, (byte) 0xC0}, Arrays.copyOfRange(sent, 17, 23));
	}
}
