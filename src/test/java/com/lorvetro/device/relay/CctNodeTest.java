package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** P32: the tunable-white node reads its timers, levels and colour temperatures and sends them back. */
public class CctNodeTest {

	private static final long ID = 0x00D1AA08L;

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] config = new byte[40];
		// auto on (bit 2), repeater 2 (bit 3), power fail 1 (bit 5); override 900 s; unoccupied timers 60/120/180 s;
		// unoccupied levels 50/30/10; colour temperature byte 0 = 2000 K
		int[] head = {2, 0x40, 0, 0x29, 1, 0x2C, 0x03, 0x84, 0, 60, 0, 120, 0, (byte) 180, 50, 30, 10, 0};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		CctNode node = new CctNode(ID, (SensorMessage) null);
		node.parseConfig(new SensorMessage(config));

		assertEquals(2, node.getRepeater());
		assertEquals(1, node.getPowerFail());
		assertEquals(900, node.getOccOverrideTimer());
		assertEquals(120, node.getUnoccTimer2());
		assertEquals(30, node.getUnoccDimValue2());
		assertEquals(2000, node.getUnoccCctValue1());

		node.setReversedOperation(true);
		node.sendConfiguration(true);
		assertArrayEquals(Arrays.copyOf(config, 18), Arrays.copyOf(usb.awaitFrame(ID, 0), 18));
	}

	/** An occupancy sensor's type comes back in bit 3 of the settings byte, where sendConfiguration puts it. */
	@Test
	public void learnedOccupancySensorKeepsItsType() throws Exception {
		UsbRecorder.install();
		CctNode node = new CctNode(ID, (SensorMessage) null);
		byte[] entry = {2, 0x40, 0, 0x29, 3, (byte) 0xA5, 0x07, 0x01, 0x01, (byte) 0x80, 0x07, 0x01, 0, 0x08};
		node.learnSensor(new SensorMessage(entry), "A5-07-01", 0x01800701L);
		assertEquals(1, node.getLearnedDevices().get(0).getSensorType());
	}

	/** A preset's sensors go to the node once, also when the send comes back after the learn request. */
	@Test
	public void presetSensorsAreAddedOnceAcrossTheLearnModePass() throws Exception {
		UsbRecorder.install();
		CctNode preset = new CctNode(0x00D1AA18L, (SensorMessage) null);
		preset.setLearnedDevices(new Vector<Sensor>(List.of(new Sensor(0x0180AA18L, "F6-02-01"))));
		DeviceMessageDispatcher.cctNodePreset = preset;
		try {
			CctNode node = new CctNode(0x00D1AA19L, (SensorMessage) null);
			node.sendConfiguration(false); // not active: the learn request goes first
			node.sendConfiguration(true); // as setOrgByte's worker calls back once the node answers
			assertEquals(1, node.getLearnedDevices().size());
		} finally {
			DeviceMessageDispatcher.cctNodePreset = null;
		}
	}

	/** A copied node that reads its configuration clears and refills its own rules, not the source's. */
	@Test
	public void readingACopiedNodeLeavesTheSourceRulesAlone() throws Exception {
		UsbRecorder.install();
		CctNode source = new CctNode(0x00D1AA1AL, (SensorMessage) null);
		source.addDimmingRule(new DaliLightSettings(0, 10, 20, 50, 3000, 1, false));
		CctNode node = new CctNode(0x00D1AA1BL, (SensorMessage) null);
		node.copyFrom(source, false, false);
		node.parseConfig(new SensorMessage(new byte[40]));
		assertEquals(1, source.getDimmingRules().size());
	}

	/** A node copied with its sensors that reads its sensors from the device adds them to its own list, not the source's. */
	@Test
	public void sensorsReadByACopiedNodeStayOffTheSource() throws Exception {
		UsbRecorder.install();
		CctNode source = new CctNode(0x00D1AA1CL, (SensorMessage) null);
		source.setLearnedDevices(new Vector<Sensor>(List.of(new Sensor(0x0180AA1CL, "F6-02-01"))));
		CctNode node = new CctNode(0x00D1AA1DL, (SensorMessage) null);
		node.copyFrom(source, true, false);
		byte[] entry = {2, 0x40, 0, 0x29, 3, (byte) 0xA5, 0x07, 0x01, 0x01, (byte) 0x80, 0x07, 0x01, 0, 0x08};
		node.learnSensor(new SensorMessage(entry), "A5-07-01", 0x01800701L);
		assertEquals(1, source.getLearnedDevices().size());
	}
}
