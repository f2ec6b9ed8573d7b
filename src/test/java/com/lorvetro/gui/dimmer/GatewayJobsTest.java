/*
 * Tests the backup, restore and Change ID commands of gateway pages by sending command strings
 * straight to each page's actionPerformed on the event thread. A PageTestSupport opened in
 * try-with-resources supplies the answers to the dialogs the commands open, through its answer,
 * text and button fields. It also records the messages shown, which are compared with language
 * strings. Commands that wait on a dialog or a device run from a separate thread, so the test can
 * change answers or stop after a bounded wait.
 */
package com.lorvetro.gui.dimmer;

import static com.lorvetro.gui.dimmer.PageTestSupport.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.control;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.gui.AirConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * D5: backup and restore of an eBox2 from its page. D6: the Change ID button of a gateway page
 * hands the entered ID to the device's ID change.
 */
public class GatewayJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		PageTestSupport.startProgram();
	}

	/**
	 * Builds an ACTION_PERFORMED event with the page as source and runs it through onEdt, so the
	 * call returns after the command's handler returns.
	 */
	private static void press(ActionListener page, String command) throws Exception {
		onEdt(() -> {
			page.actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, command));
			return null;
		});
	}

	@Test
	public void d5BackupThenRestoreBringsTheSettingsBack() throws Exception {
		EBoxDevice2 box = new EBoxDevice2("t");
		box.setReversedOperation(true);
		box.setHostName("site-a");
		EBoxPane page = onEdt(EBoxPane::new);
		onEdt(() -> {
			page.setDevice(box, false);
			return null;
		});
		// The answers apply only inside this block; closing it ends the answering.
		try (PageTestSupport answers = new PageTestSupport()) {
			press(page, "backup");
			// The backup must report its success text. The message list is the failure text, so a
			// failed run shows what was said instead.
			assertTrue(answers.messages.toString(), answers.messages.contains(AirConfig.getLanguage().getProperty("MES_EBOXPane.EBoxBackup.BackupOK.Text")));

			box.setHostName("changed");
			answers.answer = JOptionPane.NO_OPTION; // no reboot now
			press(page, "restore");
			// Restore must bring back "site-a" from the backup made before the host name was
			// changed.
			assertEquals("site-a", box.getHostName());
			assertTrue(answers.messages.toString(), answers.messages.contains(AirConfig.getLanguage().getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Text")));
		} finally {
			onEdt(() -> {
				page.clearSelection();
				return null;
			});
		}
	}

	@Test
	public void d5BegRestoreWithIdChangeEndsWhenTheDeviceDoesNotAnswer() throws Exception {
		EBoxDevice box = new EBoxDevice("t");
		box.setReversedOperation(true);
		BegPane page = onEdt(BegPane::new);
		onEdt(() -> {
			page.setDevice(box, false);
			return null;
		});
		try (PageTestSupport answers = new PageTestSupport()) {
			// A backup is made first so there is a file for the restore to pick.
			press(page, "backup");
			((JCheckBox) control(page, "changeIdCheckBox")).setSelected(true);
			// the backup just made is picked in the file chooser; no device answers the ID change
			answers.text = "0x" + box.getIdString() + ".xml";
			// The answer presses the file chooser's Open button, whose text comes from UIManager.
			answers.button = UIManager.getString("FileChooser.openButtonText");
			// The restore runs on its own thread so join can bound the wait to 10 s.
			Thread pressing = new Thread(() -> {
				try {
					press(page, "restore");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			pressing.start();
			pressing.join(10000);
			// a wait that never ends holds the event thread, so the page is cleared only after it
			assertFalse("restore still waits for the ID change", pressing.isAlive());
			// The ID change error text must be shown when no device answers.
			assertTrue(answers.messages.toString(), answers.messages.contains(AirConfig.getLanguage().getProperty("MES_BEGPane.EBoxBackup.ChangeIDError.Text")));
		}
		// Runs after the try block: if the restore were still waiting, clearing the page on the
		// event thread would not return.
		onEdt(() -> {
			page.clearSelection();
			return null;
		});
	}

	@Test
	public void d6ChangeIdSendsTheEnteredIdAndRejectsZero() throws Exception {
		XLaterDevice translator = new XLaterDevice("t");
		DeviceSettingsPanel page = onEdt(DeviceSettingsPanel::new);
		onEdt(() -> {
			page.setDevice(translator, false);
			return null;
		});
		// newId is private, so it is read through reflection.
		Field newId = XLaterDevice.class.getDeclaredField("newId");
		newId.setAccessible(true);
		try (PageTestSupport answers = new PageTestSupport()) {
			// Every dialog is answered with the Set button.
			answers.button = AirConfig.getLanguage().getProperty("ChangeDeviceIDVCTR.btnSet");
			// a zero ID is refused with a message and the dialog stays open for another entry
			answers.text = "0";
			// The command runs on its own thread because the dialog stays open after a refused
			// entry, so the test thread must still be free to change the answer.
			Thread pressing = new Thread(() -> {
				try {
					press(page, "chid");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			pressing.start();
			// Polls up to 100 times at 100 ms, about 10 s, for the first message.
			for (int i = 0; i < 100 && answers.messages.isEmpty(); i++)
				Thread.sleep(100);
			assertTrue(answers.messages.toString(), answers.messages.contains(AirConfig.getLanguage().getProperty("ChangeDeviceIDVCTR.IllegalID")));
			// The refused zero must leave newId at 0.
			assertEquals(0L, newId.getLong(translator));
			// A second entry in hex is accepted. It must end up in newId as 0xFF800080 once the
			// command finishes.
			answers.text = "0xFF800080";
			pressing.join(10000);
			assertEquals(0xFF800080L, newId.getLong(translator));
		} finally {
			onEdt(() -> {
				page.clearSelection();
				return null;
			});
		}
	}
}
