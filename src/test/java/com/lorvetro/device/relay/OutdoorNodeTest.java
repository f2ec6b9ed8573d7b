package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** P36: the outdoor node reads its general configuration and sends it back. */
public class OutdoorNodeTest {

	private static final long ID = 0x00D1AA07L;

	@Test
	public void generalConfigIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		OutdoorNode node = new OutdoorNode(ID, (SensorMessage) null);
		// repeater 1, lux on, PIR off, unoccupied send delay 45 s (bits 6 and 7)
		byte[] general = {2, 0x38, 0, 0x29, 1, 0, (byte) 0xD4};
		node.applyConfigMessage(new SensorMessage(general));

		assertEquals(1, node.getRepeater());
		assertTrue(node.getLuxActive());
		assertFalse(node.getPirActive());
		assertEquals(45, node.getUnOccSendDelay());

		node.setReversedOperation(true);
		node.sendConfiguration(true);
		assertArrayEquals(general, Arrays.copyOf(usb.awaitFrame(ID, 0), general.length));
	}

	/** A channel set to the second application (no channel frame) does not stop the send: the address frame still goes out. */
	@Test
	public void secondApplicationSendsNoChannelFrameAndGoesOn() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AA17L;
		OutdoorNode node = new OutdoorNode(id, (SensorMessage) null);
		node.setApplication(0, 4); // OutNodePane's application combo, index 1
		node.setReversedOperation(true);
		node.sendConfiguration(true);
		usb.awaitFunction(id, 2);
		assertEquals("only the general frame has function 1", 1, usb.frames(id).stream().filter(f -> f[4] == 1).count());
	}

	/** A preset's sensors go to the node once, also when the send comes back after the learn request. */
	@Test
	public void presetSensorsAreAddedOnceAcrossTheLearnModePass() throws Exception {
		UsbRecorder.install();
		OutdoorNode preset = new OutdoorNode(0x00D1AA27L, (SensorMessage) null);
		preset.learnDevices(new Vector<Sensor>(List.of(new Sensor(0x0180AA27L, "F6-02-01"))), 0);
		DeviceMessageDispatcher.outdoorNodePreset = preset;
		try {
			OutdoorNode node = new OutdoorNode(0x00D1AA28L, (SensorMessage) null);
			node.sendConfiguration(false); // not active: the learn request goes first
			node.sendConfiguration(true); // as setOrgByte's worker calls back once the node answers
			assertEquals(1, node.getLearnedDevicesByChannel(0).size());
		} finally {
			DeviceMessageDispatcher.outdoorNodePreset = null;
		}
	}
}
