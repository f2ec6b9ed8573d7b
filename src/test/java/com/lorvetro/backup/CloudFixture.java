package com.lorvetro.backup;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

/**
 * Test helper: points the program at the local PostgreSQL that .ci/run sets up (role airconfig,
 * password airconfig, database airprobedb with src/main/resources/db/schema.sql) through settings.ini.
 */
public final class CloudFixture {
	static final String HOST = "jdbc:postgresql://localhost:5432/";
	static final String USER = "airconfig";
	static final String PASSWORD = "airconfig";

	/** Adds the database settings to ~/airConfig/settings.ini and has the program read it again. */
	public static void useLocalDatabase() throws Exception {
		File file = new File(System.getProperty("user.home") + "/airConfig/settings.ini");
		Field f = AppSettings.class.getDeclaredField("fileName");
		f.setAccessible(true);
		f.set(null, file.getPath());
		file.getParentFile().mkdirs();
		Properties settings = new Properties();
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		settings.setProperty("DB_HOST", HOST);
		settings.setProperty("DB_USER", USER);
		settings.setProperty("DB_PASSWORD", PASSWORD);
		settings.setProperty("CLOUD", "true");
		try (FileOutputStream out = new FileOutputStream(file)) {
			settings.store(out, null);
		}
		AppSettings.readConfiguration();
	}

	/** The program with the cloud on: started with the settings, or, when already running, switched on as Settings > Cloud does. */
	public static void startProgramWithCloud() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			useLocalDatabase();
			AirConfig.main(new String[0]);
		} else {
			useLocalDatabase();
			AirConfig.setCloudState(SensorDb.connect());
		}
	}

	/** Runs one statement on the test database, for setting up and clearing rows. */
	public static void sql(String statement, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection(HOST + "airprobedb", USER, PASSWORD);
				PreparedStatement s = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			s.execute();
		}
	}
}
