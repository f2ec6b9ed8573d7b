package com.lorvetro.gui.valve;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.show;
import static com.lorvetro.gui.sensor.PageHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.sensor.PageHarness;
import com.lorvetro.valve.EnoceanValve;

import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/** P35: the valve page opens with the valve's values and stores edits back. */
public class ValvePaneTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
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
		assertEquals(350, stroke.getValue());
		assertEquals(12, kp.getValue());
		assertEquals(2.5, offset.getValue());

		stroke.setValue(280);
		kp.setValue(20);
		offset.setValue(4.0);
		store();
		assertEquals(280, valve.getFullStroke());
		assertEquals(20, valve.getKp());
		assertEquals(4.0, valve.getSpTempOffset(), 0.0);
	}
}
