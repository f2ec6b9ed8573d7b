/*
 * Tests that the MD15 valve actuator, RBW room unit and RBW-NG thermostat pages show a device's
 * values and write edited controls back into it. Most tests pass a device to PageHarness.show,
 * which returns the page. They look up controls by name with control, change them, call store, and
 * then read the device's getters. PageHarness.start runs once before any test. The last test also
 * opens the time program dialog through the page's edit button, finds it among the open windows,
 * and checks what its save writes to the device and the program list.
 */
package com.lorvetro.gui.config;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.show;
import static com.lorvetro.gui.sensor.PageHarness.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.command.md15.TimeProgramPattern;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.sensor.PageHarness;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/** P24, P29, P34 and the time program dialog of D10. */
public class ConfigPagesTest {

	/**
	 * Runs once for the class, so every test here relies on the program that PageHarness.start
	 * brings up.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
	}

	/** P24: transmit time (6 s steps) and the manual config bits of the MD15 valve actuator. */
	@Test
	public void md15PageKeepsTransmitTimeAndConfig() throws Exception {
		MD15Sensor device = new MD15Sensor("slot 24");
		// The time basis counts 6 s steps, so 10 steps are the 60 seconds the spinner is expected
		// to show.
		device.setTimeBasis(10);
		// 0xC2 is 0x80 | 0x40 | 0x02. The test expects lead and delay ticked and window clear for
		// it, and expects 0xC4 once lead is cleared and window ticked.
		device.setConfig(0xC2);
		// shown after a sensor that keeps its previous config (0), whose "previous" tick must go
		show(new MD15Sensor("previous config"));
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof MD15Pane);
		JSpinner transmit = control(page, "transmitTimeSpinner");
		JCheckBox lead = control(page, "sendLeadCheck");
		JCheckBox delay = control(page, "sendDelayCheck");
		JCheckBox window = control(page, "sendWindowCheck");
		assertFalse(((JCheckBox) control(page, "previousCheck")).isSelected());
		assertEquals(60, transmit.getValue());
		assertTrue(lead.isSelected());
		assertTrue(delay.isSelected());
		assertFalse(window.isSelected());

		// 120 seconds at 6 s per step should store a time basis of 20.
		transmit.setValue(120);
		lead.setSelected(false);
		window.setSelected(true);
		// store writes the controls of the page last shown into the device it was shown for.
		store();
		assertEquals(20, device.getTimeBasis());
		assertEquals(0x80 | 0x40 | 0x04, device.getConfig());
	}

	/** P24 Basic page: the transmit time is chosen in whole minutes of 6 s steps. */
	@Test
	public void basicMd15PageConvertsMinutes() throws Exception {
		final MD15Sensor device = new MD15Sensor("slot 24 basic");
		// 25 steps of 6 s are 150 s, two and a half minutes, which the page is expected to show as
		// index 1 of the minute box.
		device.setTimeBasis(25);
		// This page is built directly on the event thread rather than through show, so setDevice
		// and storeToDevice are called by hand below.
		final MinuteDelayPane page = onEdt(() -> new MinuteDelayPane());
		JComboBox<?> minutes = control(page, "minuteBox");
		onEdt(() -> {
			page.setDevice(device, false);
			return null;
		});
		assertEquals(1, minutes.getSelectedIndex());

		// Selecting the index and storing run in one event-thread task, so nothing can reload the
		// box between the two steps.
		onEdt(() -> {
			minutes.setSelectedIndex(4);
			page.storeToDevice();
			return null;
		});
		// The test expects index 4 to store 50 steps, which is 300 s.
		assertEquals(50, device.getTimeBasis());
	}

	/** P29: display content and radio interval of the RBW room unit. */
	@Test
	public void rbwPageKeepsDisplayAndRadioInterval() throws Exception {
		// For this unit the selected index of each combo is expected to equal the stored value,
		// both when shown (3 and 15) and when stored (5 and 30).
		RbwDevice device = new RbwDevice();
		device.setDisplayContent(3);
		device.setRadioComInterval(15);
		TabbedSettingsView page = show(device);
		JComboBox<?> display = control(page, "displayContentBox");
		JComboBox<?> radio = control(page, "radioComIntervalBox");
		assertEquals(3, display.getSelectedIndex());
		assertEquals(15, radio.getSelectedIndex());

		display.setSelectedIndex(5);
		radio.setSelectedIndex(30);
		store();
		assertEquals(5, device.getDisplayContent());
		assertEquals(30, device.getRadioComInterval());
	}

	/** P29: the PIR lock of a profile 2 room unit (known from its lock frame) is stored. */
	@Test
	public void rbwPageStoresPirLock() throws Exception {
		// The device is built from an id, an eight-byte frame and profile 2. With that, the PIR
		// lock combo must be visible and start at index 0.
		RbwDevice device = new RbwDevice(0xFF800029L, new SensorMessage(new byte[] { 0x40, 0, 0, 0, 0, 0, 0, 0 }), 2);
		TabbedSettingsView page = show(device);
		JComboBox<?> pirLock = control(page, "pirLockBox");
		assertTrue(pirLock.isVisible());
		assertEquals(0, pirLock.getSelectedIndex());

		// Index 1 of the lock combo is expected to store lock value 1.
		pirLock.setSelectedIndex(1);
		store();
		assertEquals(1, device.getPirStatusLock());
	}

	/** P34: locks, a changed limit and the listed time programs of the RBW-NG thermostat. */
	@Test
	public void rbwNgPageKeepsLocksLimitsAndListsPrograms() throws Exception {
		RbwNgSensor device = new RbwNgSensor("slot 34");
		device.setFanLock(1);
		device.setRadioComInterval(4);
		device.setComfortUpperLimit(24.5);
		// The period is 8 and only AM byte 3 is 0xF0. The list entry for this pattern is expected
		// to end in 06:00-07:00.
		device.addTimeProgram(new TimeProgramPattern(8, new int[] { 0, 0, 0, 0xF0, 0, 0 }, new int[6]));
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof ThermostatPane);
		JComboBox<?> fanLock = control(page, "fanLockBox");
		JSpinner radio = control(page, "radioComIntervalSpinner");
		JSpinner comfortUpper = control(page, "comfortUpperSpinner");
		JList<?> programs = control(page, "programList");
		assertEquals(1, fanLock.getSelectedIndex());
		assertEquals(4, radio.getValue());
		// The spinner value is boxed, so this compares a Double of 24.5 by equals.
		assertEquals(24.5, comfortUpper.getValue());
		assertEquals(1, programs.getModel().getSize());
		assertTrue(programs.getModel().getElementAt(0).toString().endsWith(": 06:00-07:00"));

		fanLock.setSelectedIndex(0);
		radio.setValue(9);
		comfortUpper.setValue(26.0);
		store();
		assertEquals(0, device.getFanLock());
		// A delta of 0.0 demands that 26.0 comes back exactly from the spinner.
		assertEquals(26.0, device.getComfortUpperLimit(), 0.0);
		assertEquals(9, device.getRadioComInterval());
	}

	/** P34: a status telegram between typing and storing keeps the typed lock and limit. */
	@Test
	public void rbwNgPageKeepsEditsOverStatusTelegram() throws Exception {
		final RbwNgSensor device = new RbwNgSensor("slot 34 status");
		device.setComfortUpperLimit(24.5);
		TabbedSettingsView page = show(device);
		JComboBox<?> fanLock = control(page, "fanLockBox");
		JSpinner comfortUpper = control(page, "comfortUpperSpinner");
		fanLock.setSelectedIndex(1);
		comfortUpper.setValue(26.5);
		// The frame reaches the device on the event thread after the controls were edited. The
		// store that follows must still write fan lock 1 and limit 26.5, not what the frame
		// carried.
		onEdt(() -> {
			device.setMessage(new SensorMessage(new byte[] { 0x22, 0, 0, 0, 0, 0, 0, 0 }));
			return null;
		});
		store();
		assertEquals(1, device.getFanLock());
		assertEquals(26.5, device.getComfortUpperLimit(), 0.0);
	}

	/** D10: editing a program opens the time program dialog; its save writes the slot back. */
	@Test
	public void timeProgramDialogSavesEditedSlot() throws Exception {
		final RbwNgSensor device = new RbwNgSensor("time program");
		// This is the same pattern as in the page test, so the list starts with one entry,
		// 06:00-07:00.
		device.addTimeProgram(new TimeProgramPattern(8, new int[] { 0, 0, 0, 0xF0, 0, 0 }, new int[6]));
		final TabbedSettingsView page = show(device);
		final JList<?> programs = control(page, "programList");
		onEdt(() -> {
			programs.setSelectedIndex(0);
			((JButton) control(page, "editButton")).doClick();
			return null;
		});
		// The dialog is looked up after the clicking task has returned, among the displayable
		// windows.
		final TimeProgramDialog dialog = dialog();
		assertNotNull("edit opens the dialog", dialog);
		onEdt(() -> {
			JCheckBox[][] boxes = control(dialog, "checkBoxes");
			// a range is two clicks: 08:00 and 08:45 fill the quarters between them
			boxes[0][32].doClick();
			// With 15-minute boxes, index 32 is 32 × 15 = 480 minutes, 08:00, and index 35 is
			// 08:45. These four quarters are expected to set AM byte 4 to 0xF0.
			boxes[0][35].doClick();
			((JRadioButton) control(dialog, "saturdayButton")).doClick();
			// The save button is picked from the content pane's direct children by its action
			// command, not by its text.
			for (java.awt.Component c : dialog.getContentPane().getComponents())
				if (c instanceof JButton && "save".equals(((JButton) c).getActionCommand()))
					((JButton) c).doClick();
			return null;
		});
		// Save must dispose the dialog; otherwise it would stay displayable.
		assertFalse(dialog.isDisplayable());
		assertEquals(1, device.getTimePrograms().size());
		TimeProgramPattern saved = device.getTimePrograms().get(0);
		// Choosing Saturday changes the period from 8 to 6, while the earlier 06:00-07:00 byte is
		// kept next to the new one.
		assertEquals(6, saved.getPeriod());
		assertArrayEquals(new int[] { 0, 0, 0, 0xF0, 0xF0, 0 }, saved.getPatternAM());
		// An empty task on the event thread returns only after the events queued before it have
		// run, so the list model is updated before it is read.
		onEdt(() -> null);
		assertTrue(programs.getModel().getElementAt(0).toString().endsWith(": 06:00-07:00 08:00-09:00"));
	}

	/**
	 * Returns the first TimeProgramDialog that is still displayable, or null. The displayable
	 * check skips dialogs that were disposed earlier.
	 */
	private static TimeProgramDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof TimeProgramDialog && w.isDisplayable())
				return (TimeProgramDialog) w;
		return null;
	}
}
