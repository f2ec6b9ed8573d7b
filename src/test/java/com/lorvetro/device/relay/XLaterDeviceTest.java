/*
 * Tests the translator in both directions. It is fed a 60-byte config telegram, and the test
 * checks the network settings and the two radio base IDs it decodes. The test then checks what
 * goes out on USB for its settings and for a repeated sensor. The second test feeds learned-entry
 * telegrams through the dispatcher and checks that the entries are kept and that the FF FF end
 * marker ends the read.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RepeatedSensor;
import com.lorvetro.device.Sensor;
import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** P12: the translator reads its network settings, radio base IDs and learned entries, and sends its settings and repeated sensors back. */
public class XLaterDeviceTest {

	private static final long ID = 0x00D1AA0AL;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] config = new byte[60];
		int[] head = {2, 0x27, 0, 0x29, 1, 10, 0, 0, 6, 255, 255, 255, 0, 10, 0, 0, 1,
				0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x3A, 0xFF, 0x81, 0, 0};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0x90, 0, 0}, 0, config, 38, 4); // radio 2 base ID
		XLaterDevice xlater = new XLaterDevice(ID, (SensorMessage) null);
		xlater.applyConfigMessage(new SensorMessage(config));

		assertEquals("10.0.0.6", xlater.getIpAddress());
		assertEquals("0A-0B-0C-0D-0E-0F", xlater.getMacAddress());
		assertFalse(xlater.isDhcp());
		assertTrue(xlater.isAutoLrn());
		assertEquals("FF810000", xlater.getBaseIdHex1());
		assertEquals("FF900000", xlater.getBaseIdHex2());

		// a sensor repeated by radio 2 under that radio's base ID + 3
		RepeatedSensor repeated = new RepeatedSensor(new Sensor(0x01020304L), -1L);
		repeated.setRepeatedId(0xFF900003L);
		Vector<Sensor> channel2 = new Vector<Sensor>();
		channel2.add(repeated);
		xlater.replaceChannelDevices(channel2, 1);

		xlater.setReversedOperation(true);
		xlater.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(ID, 0);
		// Only the first 17 bytes of the outgoing frame repeat the telegram. Index 17 is expected
		// to hold 0x3A, the value the telegram held at index 23, and not the first MAC byte.
		assertArrayEquals(Arrays.copyOf(config, 17), Arrays.copyOf(sent, 17));
		assertEquals(0x3A, sent[17]);
		// Bytes 5 to 10 of the function-3 frame are channel index 1, offset 3 (0xFF900003 minus
		// the base 0xFF900000), and the source ID high byte first.
		assertArrayEquals(new byte[] {1, 3, 1, 2, 3, 4}, Arrays.copyOfRange(usb.awaitFunction(ID, 3), 5, 11));
	}

	@Test
	public void learnedEntriesAreReadBackUntilTheEndMarker() throws Exception {
		UsbRecorder.install();
		// Offset by 0x100 so that the registered device is another device than the one in the
		// first test.
		long id = ID + 0x100;
		XLaterDevice xlater = new XLaterDevice(id, (SensorMessage) null);
		DeviceMessageDispatcher.registerDevice(xlater, 1);
		// one entry of radio 2 (base index 3), then the FF FF end marker, as the dispatcher gets them
		DeviceMessageDispatcher.dispatch(id, 0x29, 107, 3, new SensorMessage(new byte[] {2, 0x27, 0, 0x29, 3, 1, 3, 1, 2, 3, 4}));
		// A single entry does not finish the read, so learn is still reported as not pressed.
		assertFalse(xlater.isLrnPressed());
		DeviceMessageDispatcher.dispatch(id, 0x29, 107, 3, new SensorMessage(new byte[] {2, 0x27, 0, 0x29, 3, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0}));

		assertTrue("the end marker completes the read", xlater.isLrnPressed());
		// Channel index 1 keeps the one entry, and the end-marker telegram adds nothing.
		assertEquals(1, xlater.getDevicesOnChannel(1).size());
		assertEquals(0x01020304L, xlater.getDevicesOnChannel(1).get(0).getID());
	}
}
