package com.lorvetro.device.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.device.DeviceMessageDispatcher;

import java.awt.Window;

import javax.swing.JDialog;

import org.junit.Test;

/** P31: the cloud connector keeps the objects it reported, hands out free output IDs and takes a new base ID by radio. */
public class CBoxDeviceTest {

	@Test
	public void aConfigurationTheBoxRejectsShowsTheError() throws Exception {
		UsbRecorder.install();
		CBoxDevice box = new CBoxDevice(0x00D1AB07L, 10203);
		ConfigurationObject config = new ConfigurationObject();
		config.awsEnabled = false;
		box.setConfiguration(config);
		box.sendConfiguration(true);
		box.setError(); // as the messenger does on the box's error reply
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && "Error".equals(((JDialog) window).getTitle())) {
					window.dispose();
					return;
				}
			}
		}
		fail("no error dialog");
	}

	@Test
	public void reportedObjectsAreSortedAndANewBaseIdIsSent() throws Exception {
		UsbRecorder usb = UsbRecorder.install();
		long id = 0x00D1AB06L;
		CBoxDevice box = new CBoxDevice(id, 10203); // as the messenger registers it (reply 101, firmware 1.02.03)
		ConfigurationObject config = new ConfigurationObject();
		config.baseID_long = 0xFF800000L;
		box.setConfiguration(config);
		box.addCloudObject(new CloudObject(0x01000001L, "switch", "F6-02-01", false));
		box.addCloudObject(new CloudObject(0xFF800000L, "lamp", "A5-38-08", true));

		assertEquals(1, box.getInputObjects().size());
		assertEquals("lamp", box.getOutputObjects().get(0).getThingName());
		assertEquals("the first base ID is taken by the output", 0xFF800001L, box.findFreeId());

		box.setReversedOperation(true);
		box.changeEnoceanId(0, 0xFF900000L, false);
		assertArrayEquals(new byte[] {2, 0x29, 0, 0x29, 4, 0, (byte) 0xFF, (byte) 0x90, 0, 0}, usb.awaitFunction(id, 4));

		// not active: a learn request that gets no answer marks the box failed; one that does sends the new ID
		box.setReversedOperation(false);
		box.changeEnoceanId(0, 0xFF900080L, false);
		for (long end = System.currentTimeMillis() + 15000; box.getActivityState() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(2, box.getActivityState());
		box.changeEnoceanId(0, -1L, false);
		box.setReversedOperation(true);
		usb.awaitFunction(id, 4, 0, 0xFF, 0x90, 0, 0x80);
	}

	/** A preset's cloud objects go to the box once, also when the send comes back after the learn request. */
	@Test
	public void presetObjectsAreAddedOnceAcrossTheLearnModePass() throws Exception {
		UsbRecorder.install();
		CBoxDevice preset = new CBoxDevice(0x00D1AB08L, 10203);
		ConfigurationObject config = new ConfigurationObject();
		config.awsEnabled = false;
		preset.setConfiguration(config);
		preset.addCloudObject(new CloudObject(0x01000002L, "switch", "F6-02-01", false));
		DeviceMessageDispatcher.cBoxDevicePreset = preset;
		try {
			CBoxDevice box = new CBoxDevice(0x00D1AB09L, 10203);
			box.sendConfiguration(false); // not active: the learn request goes first
			box.sendConfiguration(true); // as setOrgByte's worker calls back once the box answers
			box.setDone();
			assertEquals(1, box.getInputObjects().size());
		} finally {
			DeviceMessageDispatcher.cBoxDevicePreset = null;
		}
	}
}
