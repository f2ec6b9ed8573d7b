package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.usb.SensorMessage;

import java.util.Arrays;

import org.junit.Test;

/** P2: the two-channel relay reads its timers and flags and sends them back at the same offsets. */
public class MesRelayTest {

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		byte[] data = {2, 0x22, 0, 0x29, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0x12, 30, 0x24};
		MesRelay relay = new MesRelay(0x00C0FFEEL, (SensorMessage) null);
		relay.applyConfigData(new SensorMessage(data));

		assertEquals(1, relay.getOnTimerSwitch1());
		assertEquals(2, relay.getRelayType());
		assertEquals(1, relay.getRepeater());
		assertEquals(30, relay.getHeartBeatCycle());
		assertTrue(relay.getOnAfterPowerLoss());

		relay.setReversedOperation(true);
		relay.setCheckHeartBeat(true);
		byte[] sent = usb.awaitFrame(0x00C0FFEEL, 0);
		assertEquals(23, sent.length);
		assertArrayEquals(data, Arrays.copyOf(sent, data.length));
	}
}
