/*
 * Tests the valve settings page through the PageHarness helpers, which must be started once per
 * class before any test runs. Each test builds an EnoceanValve, shows its page with show, and
 * finds named widgets with control. Edits to those widgets run on the event thread through onEdt,
 * and store writes the page back into the valve. The tests check that a ticked factory reset does
 * not carry over to the next valve, that the reset telegram keeps the offset and interval, and
 * that stroke, gain and offset make the round trip.
 */
package com.lorvetro.gui.valve;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.show;
import static com.lorvetro.gui.sensor.PageHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.sensor.PageHarness;
import com.lorvetro.valve.EnoceanValve;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/** P35: the valve page opens with the valve's values and stores edits back. */
public class ValvePaneTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
	}

	/** A factory reset ticked for one valve is not carried over to the next valve shown. */
	@Test
	public void factoryResetBoxIsClearedForTheNextValve() throws Exception {
		TabbedSettingsView page = show(new EnoceanValve("slot 35 a"));
		final JCheckBox reset = control(page, "resetCheck");
		onEdt(() -> {
			// Clicking only when unticked leaves the box ticked whatever its starting state; an
			// unconditional click would untick a box that was already set.
			if (!reset.isSelected())
				reset.doClick();
			return null;
		});
		assertTrue(reset.isSelected());
		// The old reference is checked after the next show, so the assertion depends on the page
		// reusing this same checkbox and clearing it for the new valve.
		page = show(new EnoceanValve("slot 35 b"));
		assertFalse(reset.isSelected());
		assertTrue(((JSpinner) control(page, "fullStroke")).isEnabled());
	}

	/** A factory reset sets bit 7 of the temperature offset byte and keeps the offset and interval. */
	@Test
	public void factoryResetKeepsOffsetAndIntervalInTheTelegram() throws Exception {
		EnoceanValve valve = new EnoceanValve("slot 35 reset");
		valve.setSpTempOffset(2.5);
		valve.setRfInterval(20);
		TabbedSettingsView page = show(valve);
		final JCheckBox reset = control(page, "resetCheck");
		onEdt(() -> {
			if (!reset.isSelected())
				reset.doClick();
			return null;
		});
		// The order matters here: store puts the tick into the valve before refresh builds the
		// telegram from it.
		store();
		AirConfig.disableScreen();
		valve.refresh();
		// The telegram refresh produced is the last entry in the main frame's message queue.
		Vector<DeviceCommand> queue = control(AirConfig.getMainFrame(), "wirelessMessages");
		byte[] telegram = queue.get(queue.size() - 1).getCommand();
		// The offset is scaled with the same ByteUtils call, and 0x80 sets bit 7 as the reset
		// flag; the byte cast is needed because bit 7 makes the value negative as a Java byte.
		assertEquals((byte) (ByteUtils.scaleToByte(2.5, 0, 12.7, 0, 127) | 0x80), telegram[10]);
		assertEquals(20, telegram[11]);
	}

	@Test
	public void valvePageKeepsStrokeGainAndTemperatureOffset() throws Exception {
		EnoceanValve valve = new EnoceanValve("slot 35");
		valve.setFullStroke(350);
		valve.setKp(12);
		valve.setSpTempOffset(2.5);
		TabbedSettingsView page = show(valve);
		assertTrue(page instanceof ValvePane);
		JSpinner stroke = control(page, "fullStroke");
		JSpinner kp = control(page, "kp");
		JSpinner offset = control(page, "tempOffset");
		// assertEquals compares boxed objects here, so stroke and gain must come back as Integer
		// and the offset as Double for these checks to pass.
		assertEquals(350, stroke.getValue());
		assertEquals(12, kp.getValue());
		assertEquals(2.5, offset.getValue());

		stroke.setValue(280);
		kp.setValue(20);
		offset.setValue(4.0);
		store();
		assertEquals(280, valve.getFullStroke());
		assertEquals(20, valve.getKp());
		// A delta of 0.0 requires the stored offset to be exactly 4.0.
		assertEquals(4.0, valve.getSpTempOffset(), 0.0);
	}
}
