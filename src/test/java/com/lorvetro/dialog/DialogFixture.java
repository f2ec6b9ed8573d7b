package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Test helper: sets up what AirConfig.main does before the dispatcher is built (theme colours and
 * language), points settings.ini at a test file and builds the dispatcher once.
 */
final class DialogFixture {

	static void initDispatcher() throws Exception {
		if (get(AirConfig.class, "uiDefaults") == null) {
			set(AirConfig.class, "uiDefaults", UIManager.getDefaults());
			// The theme colours of includes/color.map, lines "key=r,g,b", as AirConfig.main reads them.
			for (String line : Files.readAllLines(Paths.get("includes/color.map"))) {
				String[] rgb = line.substring(line.indexOf('=') + 1).split(",");
				if (line.indexOf('=') > 0 && rgb.length == 3)
					UIManager.getDefaults().put(line.substring(0, line.indexOf('=')), new Color(Integer.parseInt(rgb[0].trim()),
							Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
			}
		}
		if (get(AirConfig.class, "language") == null)
			set(AirConfig.class, "language", AppSettings.getLanguageProperties());
		// The sensor count and device list labels that AirConfig.main creates before the window.
		if (get(AirConfig.class, "enoceanSensorsLabel") == null)
			set(AirConfig.class, "enoceanSensorsLabel", new JLabel());
		if (get(AirConfig.class, "remLrnLabel") == null)
			set(AirConfig.class, "remLrnLabel", new JLabel());
		if (DeviceMessageDispatcher.getSensors() == null)
			new DeviceMessageDispatcher();
	}

	static void useSettingsFile(File argFile) throws Exception {
		set(AppSettings.class, "fileName", argFile.getPath());
	}

	private static Object get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
