package com.lorvetro.gui.receptacle;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.show;
import static com.lorvetro.gui.sensor.PageHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.sensor.PageHarness;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** P0 and P1: the receptacle and wall switch pages show their device and store edits back. */
public class ReceptaclePagesTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
	}

	/** P0: occupancy delay and walk time (half-minute steps) travel between page and device. */
	@Test
	public void receptaclePageShowsAndStoresDevice() throws Exception {
		Receptacle device = new Receptacle("slot 0");
		device.setOccDelay(15);
		device.setOccMode(2);
		device.setWalkTime(5);
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof ReceptaclePane);
		JTextField occ = control(page, "occDelayField");
		JTextField walk = control(page, "walkthroughField");
		assertEquals("15", occ.getText());
		assertEquals("2.5", walk.getText());

		occ.setText("20");
		walk.setText("1.5");
		store();
		assertEquals(20, device.getOccDelay());
		assertEquals(3, device.getWalkTime());
	}

	/** P1: egress delay and operation of the wall switch travel between page and device. */
	@Test
	public void switchPageShowsAndStoresDevice() throws Exception {
		LevSwitch device = new LevSwitch("slot 1");
		device.setEgressDelay(20);
		device.setOperation(1);
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof SwitchPane);
		JTextField egress = control(page, "egressDelayField");
		JComboBox<?> operation = control(page, "operationBox");
		assertEquals("20", egress.getText());
		assertEquals(1, operation.getSelectedIndex());

		egress.setText("30");
		operation.setSelectedIndex(0);
		store();
		assertEquals(30, device.getEgressDelay());
		assertEquals(0, device.getOperation());
	}
	/** P0 Basic page: the occupancy delay is chosen from fixed minutes instead of typed. */
	@Test
	public void basicReceptaclePageMapsDelayChoices() throws Exception {
		final Receptacle device = new Receptacle("slot 0 basic");
		device.setOccDelay(15);
		final ReceptaclePane2 page = onEdt(() -> new ReceptaclePane2());
		JComboBox<?> minutes = control(page, "minutesCombo");
		onEdt(() -> {
			page.setDevice(device, false);
			return null;
		});
		assertEquals(3, minutes.getSelectedIndex());

		onEdt(() -> {
			minutes.setSelectedIndex(5);
			page.storeToDevice();
			return null;
		});
		assertEquals(30, device.getOccDelay());
	}

	/** P1 Basic page: a walk time of 255 (127.5, which the walk field refuses) is kept, and the switch to another device stores the rest. */
	@Test
	public void basicSwitchPageKeepsWalkTimeTheFieldCannotShow() throws Exception {
		final LevSwitch device = new LevSwitch("slot 1 basic walk");
		device.setOccupancyMode(2);
		device.setWalkTime(255);
		final SwitchPane2 page = onEdt(() -> new SwitchPane2());
		JComboBox<?> operation = control(page, "operationBox");
		onEdt(() -> {
			page.setDevice(device, false);
			operation.setSelectedIndex(1);
			page.setDevice(new LevSwitch("next"), true);
			return null;
		});
		assertEquals(255, device.getWalkTime());
		assertEquals(1, device.getOperation());
	}

	/** P1 Basic page: a threshold that is not among the listed percentages is kept, not replaced by the previous switch's. */
	@Test
	public void basicSwitchPageKeepsThresholdNotInTheList() throws Exception {
		final LevSwitch first = new LevSwitch("slot 1 basic 50");
		first.setPhotoCellThreshold(50);
		final LevSwitch device = new LevSwitch("slot 1 basic 35");
		device.setPhotoCellThreshold(35);
		final SwitchPane2 page = onEdt(() -> new SwitchPane2());
		onEdt(() -> {
			page.setDevice(first, false);
			page.setDevice(device, true);
			page.setDevice(new LevSwitch("next"), true);
			return null;
		});
		assertEquals(35, device.getPhotoCellThreshold());
		assertEquals(50, first.getPhotoCellThreshold());
	}

	/** P1 Basic page: the threshold box of a loaded switch with an active photocell can be edited. */
	@Test
	public void basicSwitchPageEnablesThresholdOfActivePhotocell() throws Exception {
		final LevSwitch device = new LevSwitch("slot 1 basic photocell");
		device.setPhotoCell(1);
		final SwitchPane2 page = onEdt(() -> new SwitchPane2());
		onEdt(() -> {
			page.setDevice(device, false);
			return null;
		});
		assertTrue(((JComboBox<?>) control(page, "percentCombo")).isEnabled());
	}

	/** P1: a digit typed before the egress delay is checked where it lands, so "25" does not become "325". */
	@Test
	public void switchPageEgressDelayChecksDigitAtCaret() throws Exception {
		JTextField egress = control(show(new LevSwitch("slot 1 caret")), "egressDelayField");
		onEdt(() -> {
			egress.setText("25");
			egress.getDocument().insertString(0, "3", null);
			return null;
		});
		assertEquals("25", egress.getText());
	}

	/** P0: a walk time of 255 (127.5, which the walk field refuses) and an emptied occupancy delay are kept, and the other settings are still stored. */
	@Test
	public void receptaclePageKeepsValuesOfFieldsThatDoNotParse() throws Exception {
		Receptacle device = new Receptacle("slot 0 unparsed");
		device.setOccDelay(15);
		device.setEgressDelay(4);
		device.setOccMode(2);
		device.setWalkTime(255);
		TabbedSettingsView page = show(device);
		JTextField occ = control(page, "occDelayField");
		JTextField mom = control(page, "momDelayField");
		occ.setText("");
		mom.setText("9");
		store();
		assertEquals(255, device.getWalkTime());
		assertEquals(15, device.getOccDelay());
		assertEquals(9, device.getEgressDelay());
	}

	/** P0: an emptied first key part keeps the receptacle's value, and the parts after it are still stored. */
	@Test
	public void receptaclePageStoresKeyPartsAfterAnEmptiedOne() throws Exception {
		Receptacle device = new Receptacle("slot 0 key parts");
		device.setSensorType(1);
		device.setChannel(2);
		device.setReceptOperation(3);
		TabbedSettingsView page = show(device);
		JTextField part1 = control(page, "idPart1Field");
		JTextField part2 = control(page, "idPart2Field");
		part1.setText("");
		part2.setText("22");
		store();
		assertEquals(1, device.getSensorType());
		assertEquals(22, device.getChannel());
	}

	/** P1: an emptied egress delay keeps the stored delay, and the other switch settings are still stored. */
	@Test
	public void switchPageWithEmptyEgressDelayStoresTheOtherSettings() throws Exception {
		LevSwitch device = new LevSwitch("slot 1 empty egress");
		device.setEgressDelay(20);
		device.setOperation(1);
		TabbedSettingsView page = show(device);
		JTextField egress = control(page, "egressDelayField");
		JComboBox<?> operation = control(page, "operationBox");
		egress.setText("");
		operation.setSelectedIndex(0);
		store();
		assertEquals(20, device.getEgressDelay());
		assertEquals(0, device.getOperation());
	}

	/** P1: an emptied threshold and first code field keep the switch's values, and the later code field and the rest are stored. */
	@Test
	public void switchPageKeepsValuesOfFieldsThatDoNotParse() throws Exception {
		LevSwitch device = new LevSwitch("slot 1 unparsed");
		device.setPhotoCellThreshold(40);
		device.setSensorType(1);
		device.setChannel(2);
		TabbedSettingsView page = show(device);
		((JTextField) control(page, "thresholdField")).setText("");
		((JTextField) control(page, "codeFieldA")).setText("");
		((JTextField) control(page, "codeFieldB")).setText("22");
		store();
		assertEquals(40, device.getPhotoCellThreshold());
		assertEquals(1, device.getSensorType());
		assertEquals(22, device.getChannel());
	}
}
