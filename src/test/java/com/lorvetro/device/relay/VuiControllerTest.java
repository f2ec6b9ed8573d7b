/*
 * Feeds the controller a recorded config telegram and checks the version, base ID, module version
 * and frequency it decodes. It then checks the frames that an installed UsbRecorder captures for
 * the settings and for an ID change.
 */
package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P38: the VUI controller reads its version and radio, sends its keys and replaces a device ID. */
public class VuiControllerTest {

	private static final long ID = 0x00D1AA0BL;

	@Test
	public void configIsDecodedKeysAreSentAndIdIsReplaced() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		// The expected values match bytes 5 and 6 read low byte first (0x10, 0x02 give 0x0210),
		// bytes 7 to 10 as the base ID, and bytes 11 to 14 as the dotted module version.
		byte[] config = {2, 0x41, 0, 0x29, 1, 0x10, 0x02, (byte) 0xFF, (byte) 0x82, 0, 0, 2, 6, 0, 1, 2, 5, 0, 0, 8, 1};
		VuiController controller = new VuiController(ID, (SensorMessage) null);
		controller.parseConfigMessage(new SensorMessage(config));

		assertEquals(0x0210, controller.getVersionCode());
		assertEquals("FF820000", controller.getBaseIdHex());
		assertEquals("2.6.0.1", controller.getTcmVersion());
		assertEquals("868MHz", controller.getTcmFrequency());

		controller.setSensorType(7);
		controller.setChannel(8);
		controller.setReceptOperation(9);
		controller.setReversedOperation(true);
		controller.sendConfiguration(true);
		// The five header bytes come back unchanged, then recept operation 9, channel 8 and sensor
		// type 7, the reverse of the order they are set in.
		assertArrayEquals(new byte[] {2, 0x41, 0, 0x29, 1, 9, 8, 7}, usb.awaitFrame(ID, 0));

		controller.sendIdChange(0x01020304L, 0xFF800010L);
		byte[] change = usb.awaitFunction(ID, 3);
		// After function byte 3 come the old ID and then the new ID, each as four bytes with the
		// high byte first.
		assertArrayEquals(new byte[] {2, 0x41, 0, 0x29, 3, 1, 2, 3, 4, (byte) 0xFF, (byte) 0x80, 0, 0x10}, change);
	}
}
