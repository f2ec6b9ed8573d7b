package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JDialog;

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

	/** BACnet mode: a connect attempt for a gateway the dispatcher does not hold gives up instead of waiting forever. */
	@Test
	public void bacnetConnectThatNeverRegistersGivesUp() throws Exception {
		UsbRecorder.install();
		EBoxDevice gateway = new EBoxDevice(ID, new SensorMessage(new byte[] {2, 0x29, 0, 0x29, 0, 1, 2, 3, 4}));
		gateway.setIpAddressBytes(new byte[] {127, 0, 0, 1});
		String linkError = AirConfig.getLanguage().getProperty("LAN_Configurator_eBox.ErrorMsg.Title");
		Field bacnet = AirConfig.class.getDeclaredField("bacnetMode");
		bacnet.setAccessible(true);
		bacnet.set(null, true);
		try {
			Thread connect = new Thread(() -> gateway.setOrgByte(-1));
			connect.setDaemon(true);
			connect.start();
			// the user closes the link's error message
			for (long end = System.currentTimeMillis() + 20000; connect.isAlive() && System.currentTimeMillis() < end; Thread.sleep(50)) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && linkError.equals(((JDialog) window).getTitle())) {
						window.dispose();
					}
				}
			}
			assertFalse("the connect attempt ended", connect.isAlive());
		} finally {
			bacnet.set(null, false);
		}
	}

	/** A preset's sensors go to the gateway once, also when the configuration is sent a second time. */
	@Test
	public void presetSensorsAreAddedOnceOnASecondSend() throws Exception {
		UsbRecorder.install();
		byte[] identity = {2, 0x29, 0, 0x29, 0, 1, 2, 3, 4};
		EBoxDevice preset = new EBoxDevice(0x00D1AA1CL, new SensorMessage(identity));
		preset.addSensor(new Sensor(0x0180AA1CL, "F6-02-01"), 0);
		DeviceMessageDispatcher.eBoxDevicePreset = preset;
		try {
			EBoxDevice gateway = new EBoxDevice(0x00D1AA1DL, new SensorMessage(identity));
			gateway.sendConfiguration(false); // not connected: the connect request goes first
			gateway.sendConfiguration(false); // the user sends again
			assertEquals(1, gateway.getSensorsByChannel(0).size());
		} finally {
			DeviceMessageDispatcher.eBoxDevicePreset = null;
		}
	}
}
