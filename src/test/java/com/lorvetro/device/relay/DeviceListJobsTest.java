package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/**
 * D1 and D2 on a dimmer, the telegrams going through the dispatcher as the radio hands them on:
 * learn mode, reading and sending the configuration, ending learn mode; a preset pasted into an upload.
 */
public class DeviceListJobsTest {

	private static final int DIMMER = 101;

	private static void receive(long argId, int argFunction, byte... argPayload) {
		byte[] data = new byte[5 + argPayload.length];
		data[0] = 2;
		data[1] = 0x21;
		data[3] = 0x29;
		data[4] = (byte) argFunction;
		System.arraycopy(argPayload, 0, data, 5, argPayload.length);
		DeviceMessageDispatcher.dispatch(argId, 0x29, DIMMER, argFunction, new SensorMessage(data));
	}

	private static byte[] config(int argOnTimer) {
		byte[] payload = new byte[56];
		payload[4] = (byte) argOnTimer; // byte 9
		payload[6] = 0x08; // byte 11: lux divider 2
		payload[52] = 70; // byte 57: scene 1
		return payload;
	}

	@Test
	public void d1LearnModeReadConfigSendAndEndLearn() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AC01L;
		receive(id, 0, (byte) 0x15, (byte) 0, (byte) 0, (byte) 0); // learn telegram, firmware 21.0.0.0
		Dimmer dimmer = (Dimmer) DeviceMessageDispatcher.findDevice(id);
		assertNotNull("the learn telegram registers the dimmer", dimmer);

		dimmer.setTstatOperation(1); // "get": not in config mode yet, so the learn request goes first
		assertEquals(16, usb.awaitFunction(id, 0).length);
		receive(id, 0xFF, (byte) 1, (byte) 0); // config mode on
		usb.awaitFunction(id, 0xFF, 0x01);
		receive(id, 1, config(42));
		receive(id, 3, (byte) 0xF6, (byte) 2, (byte) 1, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0, (byte) 0);
		assertEquals(42, dimmer.getOnTimer());
		assertEquals(70, dimmer.getScene1Value());
		assertEquals(1, dimmer.getLearnedDevices().size());

		dimmer.sendConfiguration(false); // "send": the learned switch follows the configuration
		assertEquals(42, usb.awaitFunction(id, 1)[9]);
		byte[] learned = usb.awaitFunction(id, 3);
		assertArrayEquals(new byte[] {(byte) 0xF6, 2, 1, 1, 2, 3, 4}, Arrays.copyOfRange(learned, 5, 12));

		dimmer.setTstatOperation(0); // "endLRN"
		usb.awaitFunction(id, 0xFF, 0x00, 0x00);
	}

	@Test
	public void d2PresetIsPastedIntoTheUpload() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AC02L;
		SensorMessage learn = new SensorMessage(new byte[] {2, 0x21, 0, 0x29, 0, 0x15, 0, 0, 0});
		Dimmer preset = new Dimmer(id + 1, learn);
		byte[] data = new byte[61];
		System.arraycopy(new byte[] {2, 0x21, 0, 0x29, 1}, 0, data, 0, 5);
		System.arraycopy(config(99), 0, data, 5, 56);
		preset.applyConfigMessage(new SensorMessage(data));
		Dimmer target = new Dimmer(id, learn);
		preset.setSelected(true);
		DeviceMessageDispatcher.dimmerPreset = preset; // what the device list's "preset" item holds
		try {
			target.setReversedOperation(true);
			target.sendConfiguration(true);
			byte[] sent = usb.awaitFunction(id, 1);
			assertEquals(99, sent[9]);
			assertEquals(70, sent[57]);
		} finally {
			preset.setSelected(false);
		}
		assertTrue("removing the preset clears it", DeviceMessageDispatcher.dimmerPreset == null);
	}
}
