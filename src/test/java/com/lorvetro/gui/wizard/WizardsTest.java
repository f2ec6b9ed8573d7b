package com.lorvetro.gui.wizard;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.gui.sensor.PageHarness;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/** D10: each wizard runs from its first page to DONE on a device and writes its choices into it. */
public class WizardsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
	}

	/** Clicks ">>" until it is disabled, then DONE. */
	private static void finish(JDialog wizard) throws Exception {
		JButton next = control(wizard, "nextButton");
		for (int i = 0; i < 10 && next.isEnabled(); i++)
			next.doClick();
		assertEquals("DONE", ((JButton) control(wizard, "cancelButton")).getText());
		((JButton) control(wizard, "cancelButton")).doClick();
		assertFalse(wizard.isDisplayable());
	}

	/** Daylight harvesting: the trims are written, the daylight levels are kept inside them and "off" keeps the unoccupied level 0. */
	@Test
	public void dimmerWizardWritesTrimsAndClampsDaylightLevels() throws Exception {
		final MultiPurposeDimmer dimmer = new MultiPurposeDimmer("wizard");
		onEdt(() -> {
			AirConfigWizard wizard = new AirConfigWizard(dimmer);
			((JSpinner) control(wizard, "highEndSpinner")).setValue(70);
			((JSpinner) control(wizard, "lowEndSpinner")).setValue(10);
			finish(wizard);
			return null;
		});
		assertArrayEquals(new int[] { 70, 70 }, new int[] { dimmer.getRangeMax()[0], dimmer.getRangeMax()[1] });
		assertEquals(10, dimmer.getRangeMin()[0]);
		assertEquals(70, dimmer.getDSPercentage(0)[0]);
		assertEquals(70, dimmer.getDSPercentage(1)[1]);
		assertEquals(60, dimmer.getDSPercentage(2)[0]);
		assertEquals(40, dimmer.getDSPercentage(3)[0]);
		assertEquals(255, dimmer.getD1cValue()[0]);
		assertEquals(0, dimmer.getDUnoccValue1()[0]);
	}

	/** One channel chosen on a two-channel dimmer: the first channel gets the trims, the second keeps its own. */
	@Test
	public void dimmerWizardWithOneChannelLeavesTheSecondChannel() throws Exception {
		final MultiPurposeDimmer dimmer = new MultiPurposeDimmer(0x0181C0DEL, new byte[] { 0, 2, 0, 0 });
		onEdt(() -> {
			AirConfigWizard wizard = new AirConfigWizard(dimmer);
			((JSpinner) control(wizard, "channelSpinner")).setValue(1);
			((JSpinner) control(wizard, "highEndSpinner")).setValue(70);
			finish(wizard);
			return null;
		});
		assertArrayEquals(new int[] { 70, 100 }, dimmer.getRangeMax());
		assertEquals(80, dimmer.getDSPercentage(1)[1]);
	}

	/** The node wizard: the first driver sets a minimum of 5 and the maximum level on all channels. */
	@Test
	public void nodeWizardWritesDriverAndMaximumLevel() throws Exception {
		final DeviceNode node = new DeviceNode("wizard");
		onEdt(() -> {
			AirConfigWizard2 wizard = new AirConfigWizard2(node);
			((JSpinner) control(wizard, "maxLevel")).setValue(80);
			finish(wizard);
			return null;
		});
		assertFalse(node.isOsram());
		for (int i = 0; i < 4; i++) {
			assertEquals(5, node.getRangeMin()[i]);
			assertEquals(80, node.getRangeMax()[i]);
		}
	}

	/** DONE resets power reading and ramping speed on every channel, not on channel 0 alone. */
	@Test
	public void nodeWizardResetsEveryChannel() throws Exception {
		final DeviceNode node = new DeviceNode("wizard");
		node.setRampingSpeed(3, 7);
		onEdt(() -> {
			finish(new AirConfigWizard2(node));
			return null;
		});
		for (int i = 0; i < 4; i++) {
			assertTrue(node.getPowerReadingActive()[i]);
			assertEquals(0, node.getRampingSpeed()[i]);
		}
	}

	/** The Delete key on the node list with no row selected removes nothing and throws nothing. */
	@Test
	public void nodeWizardDeleteKeyWithoutSelection() throws Exception {
		final DeviceNode node = new DeviceNode("wizard");
		final Vector<DeviceNode> zone = new Vector<DeviceNode>();
		zone.add(new DeviceNode("zone"));
		node.setNodes(zone);
		onEdt(() -> {
			AirConfigWizard2 wizard = new AirConfigWizard2(node);
			JList<?> list = control(control(wizard, "nodeSelector"), "nodeList");
			list.clearSelection();
			KeyEvent delete = new KeyEvent(list, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_DELETE);
			for (KeyListener listener : list.getKeyListeners())
				listener.keyTyped(delete);
			assertEquals(1, list.getModel().getSize());
			wizard.dispose();
			return null;
		});
		assertEquals(1, node.getNodes().size());
	}

	/** Heat pump stages stay on pairs with a wiring diagram: 2 cooling stages lift 1 heating stage to 2. */
	@Test
	public void thermostatWizardKeepsHeatPumpStagesOnDiagrams() throws Exception {
		final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
		onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard(thermostat);
			JSpinner cooling = control(wizard, "coolingStagesSpinner");
			cooling.setValue(2);
			((JComboBox<?>) control(wizard, "unitTypeBox")).setSelectedIndex(1);
			assertEquals(1, cooling.getValue());
			cooling.setValue(2);
			finish(wizard);
			return null;
		});
		assertTrue(thermostat.getTwoStageCP());
		assertFalse(thermostat.getAuxHeat());
	}

	/** The thermostat wizard writes the chosen comfort setpoint over its baseline of 72. */
	@Test
	public void thermostatWizardWritesComfortSetpoint() throws Exception {
		final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
		onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard(thermostat);
			((JSpinner) control(wizard, "comfortSetPointSpinner")).setValue(74);
			finish(wizard);
			return null;
		});
		assertEquals(74.0, thermostat.getSpComfort(), 0.0);
	}

	/** The night-time override keeps the minutes chosen with its hours: 8:30 PM to 9:45 AM. */
	@Test
	public void thermostatWizardWritesNightOverrideMinutes() throws Exception {
		final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
		onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard(thermostat);
			((JSpinner) control(wizard, "startMinuteSpinner")).setValue(30);
			((JSpinner) control(wizard, "endMinuteSpinner")).setValue(45);
			finish(wizard);
			return null;
		});
		assertEquals(20, thermostat.getNightTimeStartHour());
		assertEquals(30, thermostat.getNightTimeStartMinute());
		assertEquals(45, thermostat.getNightTimeEndMinute());
	}

	/** A night-time override starting at 12 PM (noon) is written as hour 12, not 24. */
	@Test
	public void thermostatWizardWritesNoonAsHour12() throws Exception {
		final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
		onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard(thermostat);
			((JSpinner) control(wizard, "startHourSpinner")).setValue(12);
			finish(wizard);
			return null;
		});
		assertEquals(12, thermostat.getNightTimeStartHour());
	}

	/** Picks the zone in the time page, then waits until the wizard's clock task (once a second) has run on it. */
	private static void selectZone(ConfigWizard wizard, int index) throws Exception {
		onEdt(() -> {
			((JComboBox<?>) control(wizard, "timezoneBox")).setSelectedIndex(index);
			return null;
		});
		Thread.sleep(2500);
	}

	/** Central chosen and then the host's Eastern zone again: DONE writes no time zone correction. */
	@Test
	public void thermostatWizardBackOnTheHostZoneWritesNoCorrection() throws Exception {
		TimeZone host = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
			ConfigWizard wizard = onEdt(() -> new ConfigWizard(thermostat));
			selectZone(wizard, 1);
			selectZone(wizard, 0);
			onEdt(() -> {
				finish(wizard);
				return null;
			});
			assertEquals(0, thermostat.getTimeZoneCorrection());
		} finally {
			TimeZone.setDefault(host);
		}
	}

	/**
	 * Pacific chosen on a host that is on another calendar day than Los Angeles (UTC+14 from 3 o'clock
	 * there, UTC-12 before): the correction is the zones' difference, e.g. -22, not 2.
	 */
	@Test
	public void thermostatWizardCorrectionAcrossMidnight() throws Exception {
		TimeZone host = TimeZone.getDefault();
		TimeZone pacific = TimeZone.getTimeZone("America/Los_Angeles");
		TimeZone other = TimeZone.getTimeZone(Calendar.getInstance(pacific).get(Calendar.HOUR_OF_DAY) >= 3 ? "Etc/GMT-14" : "Etc/GMT+12");
		TimeZone.setDefault(other);
		try {
			final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
			ConfigWizard wizard = onEdt(() -> new ConfigWizard(thermostat));
			selectZone(wizard, 3);
			onEdt(() -> {
				finish(wizard);
				return null;
			});
			long now = System.currentTimeMillis();
			assertEquals((pacific.getOffset(now) - other.getOffset(now)) / 3600000, thermostat.getTimeZoneCorrection());
		} finally {
			TimeZone.setDefault(host);
		}
	}

	/** Back to the equipment page, another equipment and Next again: the wiring page shows one diagram, the new one. */
	@Test
	public void thermostatWizardShowsOnlyTheNewWiringDiagram() throws Exception {
		final Mtb1Thermostat thermostat = new Mtb1Thermostat("wizard");
		long diagrams = onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard(thermostat);
			JButton next = control(wizard, "nextButton");
			next.doClick();
			((JButton) control(wizard, "backButton")).doClick();
			((JComboBox<?>) control(wizard, "equipmentTypeBox")).setSelectedIndex(1);
			next.doClick();
			JPanel wiringPage = control(wizard, "wiringPage");
			wizard.dispose();
			return Arrays.stream(wiringPage.getComponents()).filter(c -> c instanceof JLabel && ((JLabel) c).getIcon() != null).count();
		});
		assertEquals(1, diagrams);
	}
}
