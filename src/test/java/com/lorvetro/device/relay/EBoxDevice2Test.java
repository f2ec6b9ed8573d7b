package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** P37 and D4: the eBox 2 reads and sends its configuration, and over its LAN link it is unlocked and given a new base ID. */
public class EBoxDevice2Test {

	private static byte[] config(int... argIp) {
		byte[] config = new byte[80];
		int[] head = {2, 0x39, 0, 0x29, 1, argIp[0], argIp[1], argIp[2], argIp[3], 255, 0, 0, 0, argIp[0], 0, 0, 1,
				0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x04, 0x00, 0x30, 0x39, 0xBA, 0xC0, 2};
		for (int i = 0; i < head.length; i++) {
			config[i] = (byte) head[i];
		}
		return config;
	}

	@Test
	public void configTelegramIsDecodedAndSentBack() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AA0DL;
		byte[] config = config(10, 0, 0, 9);
		EBoxDevice2 box = new EBoxDevice2(id, (SensorMessage) null);
		box.updateFromMessage(new SensorMessage(config));

		assertEquals("10.0.0.9", box.ipAddressString());
		assertEquals("11-22-33-44-55-66", box.getMacAddress());
		assertEquals(2, box.getEncryption());
		assertEquals(12345, box.getBacnetId());
		assertEquals(47808, box.getBacnetPort());

		box.setReversedOperation(true);
		box.sendConfiguration(true);
		byte[] sent = usb.awaitFrame(id, 0);
		assertArrayEquals(Arrays.copyOf(config, 17), Arrays.copyOf(sent, 17));
		assertArrayEquals(new byte[] {0x04, 0x00, 0x30, 0x39, (byte) 0xBA, (byte) 0xC0, 2}, Arrays.copyOfRange(sent, 17, 24));
	}

	@Test
	public void lanLinkCarriesTheLearnRequestAndTheBaseIdOfARestore() throws Exception {
		UsbRecorder.install();
		ServerSocket server;
		try {
			server = new ServerSocket(2222, 1, InetAddress.getLoopbackAddress());
		} catch (java.io.IOException e) {
			assumeTrue("port 2222 is taken", false);
			return;
		}
		long id = 0x00D1AA0EL;
		try {
			EBoxDevice2 box = new EBoxDevice2(id, (SensorMessage) null);
			box.updateFromMessage(new SensorMessage(config(127, 0, 0, 1)));
			DeviceMessageDispatcher.registerDevice(box, 1);
			box.setOrgByte(-1);
			Socket link = server.accept();
			link.setSoTimeout(15000);
			DataInputStream in = new DataInputStream(link.getInputStream());
			assertEquals(1, box.getActiveMode());
			byte[] learn = read(in, 0x00);
			assertEquals(16, learn.length);

			box.setReversedOperation(true); // the box reported configuration mode on
			box.changeEnoceanId(0, 0xFF800080L, true);
			assertArrayEquals(new byte[] {2, 0x39, 0, 0x29, 4, 0, (byte) 0xFF, (byte) 0x80, 0, (byte) 0x80}, read(in, 0x04));
			link.close();
		} finally {
			server.close();
			DeviceMessageDispatcher.removeErp2Device(id);
		}
	}

	/** Reads length-prefixed frames until one with function argFunction (keep-alives are skipped). */
	private static byte[] read(DataInputStream argIn, int argFunction) throws Exception {
		while (true) {
			byte[] frame = new byte[argIn.readInt()];
			argIn.readFully(frame);
			if (frame.length > 4 && frame[1] == 0x39 && frame[4] == argFunction) {
				return frame;
			}
		}
	}

	/** The box never confirms the end of learn mode: the wait gives up after 10 s and its progress dialog closes. */
	@Test
	public void endOfLearnModeThatIsNeverConfirmedGivesUp() throws Exception {
		UsbRecorder.install();
		EBoxDevice2 box = new EBoxDevice2(0x00D1AC01L, (SensorMessage) null);
		box.setReversedOperation(true);
		assertTrue(progressDialogCloses(() -> box.setTstatOperation(0)));
	}

	/** Over the LAN link the box's final acknowledgement is lost: the wait gives up after 10 s and its progress dialog closes. */
	@Test
	public void lostFinalAcknowledgementEndsTheSend() throws Exception {
		UsbRecorder.install();
		EBoxDevice2 box = new EBoxDevice2(0x00D1AC02L, new byte[] {0, 0, 2, 1, 0, 0, 127, 0, 0, 1}); // firmware 2.1.0.0
		box.setReversedOperation(true);
		box.setActiveMode(1);
		assertTrue(progressDialogCloses(() -> box.sendConfiguration(true)));
	}

	/** A preset's sensors go to the box once, also when the configuration is sent a second time. */
	@Test
	public void presetSensorsAreAddedOnceOnASecondSend() throws Exception {
		UsbRecorder.install();
		EBoxDevice2 preset = new EBoxDevice2(0x00D1AC03L, (SensorMessage) null);
		preset.addSensor(new Sensor(0x0180AC03L, "F6-02-01"), 0);
		DeviceMessageDispatcher.eBoxDevice2Preset = preset;
		try {
			EBoxDevice2 box = new EBoxDevice2(0x00D1AC04L, (SensorMessage) null);
			box.setReversedOperation(true);
			box.setActiveMode(1);
			box.sendConfiguration(false);
			box.sendConfiguration(false); // the user sends again
			assertEquals(1, box.getSensorsByChannel(0).size());
		} finally {
			DeviceMessageDispatcher.eBoxDevice2Preset = null;
		}
	}

	/** The LAN link drops before the box's final acknowledgement and the retry is declined: the send ends as failed. */
	@Test
	public void declinedRetryAfterADroppedLinkMarksTheSendFailed() throws Exception {
		UsbRecorder.install();
		EBoxDevice2 box = new EBoxDevice2(0x00D1AC05L, new byte[] {0, 0, 2, 1, 0, 0, 127, 0, 0, 1}); // firmware 2.1.0.0
		box.setReversedOperation(true);
		box.setActiveMode(1);
		box.sendConfiguration(true);
		Thread.sleep(1000); // the worker waits for the final acknowledgement
		box.setActiveMode(2);
		for (long end = System.currentTimeMillis() + 15000; box.getActivityState() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
		}
		assertEquals(2, box.getActivityState());
	}

	/** Runs argAction and waits up to 20 s for the progress dialog it opens to close again. */
	private static boolean progressDialogCloses(Runnable argAction) throws Exception {
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		argAction.run();
		Window dialog = null;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window window : Window.getWindows()) {
				if (window instanceof ProgressDialog && window.isShowing() && !before.contains(window)) {
					dialog = window;
				}
			}
			if (dialog != null && !dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
