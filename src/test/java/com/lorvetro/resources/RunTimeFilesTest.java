package com.lorvetro.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.HvacSchedule;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.dimmer.Mtb1SettingsPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * S1, D4, P28: the run-time files (includes/, the /mif icons, the bundled language) through the
 * program's own readers, started from the project folder as the program is.
 */
public class RunTimeFilesTest {

	/** The program's start reads the language, includes/color.map and the icons; once per JVM. */
	@BeforeClass
	public static void startProgram() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
	}

	/** The gateway pages' output list: each line starts with the EEP that "add" cuts off; D2-20 lines carry the actuator type. */
	@Test
	public void eBoxOutputProfilesStartWithTheirEep() {
		Vector<String> lines = DeviceMessageDispatcher.loadProfileLines();
		assertNotNull("the file named by Filenames.Files.eBox_out_Profiles", lines);
		assertFalse(lines.isEmpty());
		for (String line : lines) {
			assertTrue(line, line.matches("[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2} .+"));
			if (line.startsWith("D2-20"))
				assertTrue(line, Character.isDigit(line.charAt(17)));
		}
	}

	/** A device icon without a key or file is the unknown-sensor icon; a shipped one is its own image. */
	@Test
	public void missingIconsFallBackToTheUnknownSensorIcon() {
		BufferedImage unknown = SensorIcons.getIconByKey("Filenames.Icons.SensorUNK");
		assertNotNull(unknown);
		assertSame("no key for an application icon", unknown, SensorIcons.getDeviceIcon(105, 7, true, false));
		assertSame("no file", unknown, SensorIcons.getIconByFilename("no-such-icon.png"));
		BufferedImage driver = SensorIcons.getDeviceIcon(105, -1, false, false);
		assertNotNull(driver);
		assertNotSame(unknown, driver);
	}

	/** P28 schedules: the day and hour texts the table shows (12-hour, as the shipped US English sets) are read back into the same period and hour. */
	@Test
	public void scheduleTextsReadBackToTheirDayAndHour() throws Exception {
		Mtb1Thermostat thermostat = new Mtb1Thermostat("MTB1");
		int[] hours = { 0, 11, 12, 13, 23, 1, 9, 17, 22, 6 };
		for (int period = 0; period < 10; period++)
			thermostat.addSchedule(new HvacSchedule(period, hours[period], 30, 72.0, 75.0, period % 2 == 0));
		SwingUtilities.invokeAndWait(() -> {
			Mtb1SettingsPane page = new Mtb1SettingsPane();
			page.setDevice(thermostat, false);
			JTable table = table(page.getTabbedPane());
			// any edit makes the page store the whole table into the thermostat
			table.setValueAt(table.getValueAt(0, 2), 0, 2);
		});
		Vector<HvacSchedule> back = thermostat.getSchedule();
		assertEquals(10, back.size());
		for (int period = 0; period < 10; period++) {
			assertEquals(period, back.get(period).getPeriod());
			assertEquals(hours[period], back.get(period).getHour());
			assertEquals(period % 2 == 0, back.get(period).isFanAuto());
		}
	}

	private static JTable table(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTable && ((JTable) c).getColumnCount() == 6)
				return (JTable) c;
			if (c instanceof Container) {
				JTable t = table((Container) c);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
