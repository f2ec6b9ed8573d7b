package com.lorvetro.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * S4 and M7 on loopback: the settings point the BACnet/IP network at 127.0.0.1 and at a test
 * device on 127.0.0.2 that answers Who-Is, ReadProperty and foreign-device registration.
 */
public class BACnetManagerTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
		waitFor(() -> AirConfig.getLanguage() != null);
	}

	@After
	public void stopNetwork() {
		AirConfig.stopBeacon();
		if (BACnetManager.localDevice != null)
			BACnetManager.localDevice.terminate();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	private static NicConfig loopback(int port) {
		AppSettings.bacnetPort = port;
		return new NicConfig("127.0.0.1", "loopback", "127.0.0.2");
	}

	/** S4: Who-Is finds an eBox 2.0, which is read and listed with its address and version. */
	@Test
	public void discoveryListsAnEBoxAnsweringOnLoopback() throws Exception {
		int port = LoopbackBacnetDevice.freePort();
		Map<Integer, String> properties = new HashMap<Integer, String>();
		properties.put(77, "eBox 2.0 Test");
		properties.put(168, "0x0081A2B3 ERP2");
		properties.put(44, "1.2.13");
		try (LoopbackBacnetDevice device = new LoopbackBacnetDevice("127.0.0.2", port, 4711, 711, properties)) {
			BACnetManager.startNetwork(loopback(port));
			waitFor(() -> DeviceMessageDispatcher.findDevice(0x0081A2B3L) instanceof EBoxDevice2);
			EBoxDevice2 eBox = (EBoxDevice2) DeviceMessageDispatcher.findDevice(0x0081A2B3L);
			assertEquals("127.0.0.2", eBox.ipAddressString());
			assertEquals(10213, eBox.getVersion());
			assertEquals("1.2.13", eBox.getFwVersionText());
			assertTrue(eBox.isERP2());
		}
	}

	/** An STC .../IP gateway of its vendor is listed as a first eBox; the ERP2 flag stays off. */
	@Test
	public void discoveryListsAnStcGatewayAsFirstEBox() throws Exception {
		int port = LoopbackBacnetDevice.freePort();
		Map<Integer, String> properties = new HashMap<Integer, String>();
		properties.put(77, "STC 65/IP");
		properties.put(168, "0x0081A2B5");
		properties.put(44, "2.10");
		try (LoopbackBacnetDevice device = new LoopbackBacnetDevice("127.0.0.2", port, 4712, 396, properties)) {
			BACnetManager.startNetwork(loopback(port));
			waitFor(() -> DeviceMessageDispatcher.findDevice(0x0081A2B5L) instanceof EBoxDevice);
			EBoxDevice eBox = (EBoxDevice) DeviceMessageDispatcher.findDevice(0x0081A2B5L);
			assertEquals("127.0.0.2", eBox.getIpAddressString());
			assertEquals(210, eBox.getVersion());
			assertFalse(eBox.isERP2());
		}
	}

	/** M7: registration at the BBMD reports its result, and Who-Is then also goes through it. */
	@Test
	public void foreignDeviceRegistrationReportsTheBbmdResult() throws Exception {
		int port = LoopbackBacnetDevice.freePort();
		try (LoopbackBacnetDevice bbmd = new LoopbackBacnetDevice("127.0.0.2", port, 1, 0, new HashMap<Integer, String>())) {
			BACnetManager.startNetwork(loopback(port));
			AirConfig.startBeacon("127.0.0.2", port, 60);
			waitFor(() -> AirConfig.beaconStatus == 0);
			BACnetManager.discoverDevices(loopback(port));
			waitFor(() -> bbmd.receivedFunction(0x09));
			AirConfig.stopBeacon();
			assertEquals(255, AirConfig.beaconStatus);
		}
	}
}
