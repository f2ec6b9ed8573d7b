/*
 * Keeps the application's settings in mutable static fields, stores them in a properties file
 * under the user's home directory, and loads the localized text table that also sets the JVM and
 * Swing default locale. readConfiguration is the entry point: if the file exists it parses each
 * key into its field with a fallback and then loads the chosen language. If the file is missing it
 * loads language 0 first, builds defaults that depend on an OEM id read from that table, writes
 * them and reloads the language. saveConfiguration writes the current fields back, and
 * getLanguageProperties loads the classpath copy of the table on first use if nothing has loaded
 * one yet.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JComponent;

public final class AppSettings {
	/**
	 * These values apply until readConfiguration runs. Each matches the fallback readConfiguration
	 * uses for its key, except the four BBMD address bytes (fallbacks 192, 168, 1, 0) and
	 * cloudEnabled (fallback true).
	 */
	public static int guiRefreshDelay = 70;
	/**
	 * 0, 1 or 2, from the STARTUP values none, basic and advanced; saveConfiguration writes it
	 * only while startupEnabled is true.
	 */
	public static int startupMode = 0;
	public static int sensorConfigSendAmount = 10;
	public static int sensorConfigSendSleepInit = 0;
	public static int sensorConfigSendSleepRepeat = 0;
	public static boolean showOverwriteWarning = true;
	public static boolean showReadConfigMessage = true;
	public static int maxSensorRssi = 100;
	public static int maxSmartdeviceRssi = 100;
	public static int tstatAddWaitTime = 7000;
	public static int bacnetId = 0;
	public static int bacnetPort = 47808;
	public static boolean bbmdActive = false;
	/**
	 * The four BBMD IPv4 bytes, B0 first, each stored under its own key and parsed as a plain int
	 * with no range check.
	 */
	public static int bbmdIpB0 = 0;
	public static int bbmdIpB1 = 0;
	public static int bbmdIpB2 = 0;
	public static int bbmdIpB3 = 0;
	public static int bbmdPort = 47808;
	public static int bbmdTtl = 60;
	/**
	 * Read from KEY1 to KEY3 with fallback 0 and written back on every save; this class does
	 * nothing else with them.
	 */
	public static int key1 = 0;
	public static int key2 = 0;
	public static int key3 = 0;
	public static boolean DEBUG = false;
	public static boolean radio = true;
	/**
	 * Null means saveConfiguration writes no COMPort key, and a missing key reads back as null.
	 */
	public static String comPort = null;
	public static int spare = 0;

	/**
	 * Fixed at class load from user.home. The airConfig directory is created only on the path
	 * where this file does not exist yet.
	 */
	private static String fileName = System.getProperty("user.home")+"/airConfig/settings.ini";
	/**
	 * Selects the jar in loadLanguage: 0 and 1 both give English, 2 to 5 give the other jars, and
	 * any other value keeps the English path.
	 */
	private static int languageIndex = 0;
	/**
	 * Relative file URLs, so they resolve against the process working directory rather than the
	 * location of the program.
	 */
	private static String englishLangUrl = "jar:file:./languages/english.jar!/";
	private static String germanLangUrl = "jar:file:./languages/german.jar!/";
	private static String italianLangUrl = "jar:file:./languages/italian.jar!/";
	private static String frenchLangUrl = "jar:file:./languages/french.jar!/";
	private static String spanishLangUrl = "jar:file:./languages/spanish.jar!/";
 
	/**
	 * Null until a load runs; every load replaces it with a new Properties object rather than
	 * changing the old one.
	 */
	private static Properties language;
	/**
	 * Built from the Language and Country entries of the current table and also installed as the
	 * JVM and Swing default.
	 */
	private static Locale locale;
	
	/**
	 * True only for basic and advanced; saveConfiguration checks it to decide between writing
	 * startupMode and writing "none".
	 */
	private static boolean startupEnabled = false;
	public static boolean cloudEnabled = false;
	public static int signalLevel1 = 75;
	public static int signalLevel2 = 80;
	public static int signalLevel3 = 80;
	public static int signalLevel4 = 74;
	public static int signalLevel5 = 68;
	public static int signalLevel6 = 62;
	public static int signalLevel7 = 56;
	public static long latestFirmwareVersion = 0;
	public static long latestXmlVersion = 0;
	public static String firmwareFilePath = "";
	public static String xmlFilePath = "";
	public static int eboxChannelAmount = 1;
	public static boolean spareFlag = false;
	/**
	 * Overridden by the ProjectFolder key, whose fallback is this same path, and written back only
	 * while non-null.
	 */
	public static String projectFolder = System.getProperty("user.home")+"/airConfig/projects";
	public static String projectPath = null;
	/** Where the cBox messenger sends its UDP broadcasts; settings CBOX_ADDRESS and CBOX_PORT. */
	public static String cboxAddress = "255.255.255.255";
	public static int cboxPort = 5775;
	/** The cloud database (backup/SensorDb, update/UpdateChecker); settings DB_HOST (a JDBC URL ending
	 * in "/"), DB_NAME, DB_USER and DB_PASSWORD. Null keeps the value those classes name. */
	public static String dbHost = null;
	public static String dbName = null;
	public static String dbUser = null;
	public static String dbPassword = null;
	
	public static void reportVersion(String version, String language, String OEMID) {
	}
	
	public static void readConfiguration() {
		File f = new File(fileName);
		if (f.exists()) {
			try {
				Properties properties = new Properties();
				try (InputStream in = new FileInputStream(f)) {
					properties.load(in);
				}
				// All keys are parsed in order inside one try, and the empty catch swallows any
				// failure. For example, GUI_REFRESH_DELAY=abc stops at that line: languageIndex
				// and both SHOW flags are already set, while maxSensorRssi and every field after
				// it keep their previous values.
				languageIndex = Integer.parseInt(properties.getProperty("LANGUAGE", "0"));
				showOverwriteWarning = Boolean.parseBoolean(properties.getProperty("SHOW_OVERWRITE_WARNING", "true"));
				showReadConfigMessage = Boolean.parseBoolean(properties.getProperty("SHOW_READ_CONFIG_MESSAGE", "true"));
				guiRefreshDelay = Integer.parseInt(properties.getProperty("GUI_REFRESH_DELAY", "70"));
				maxSensorRssi = Integer.parseInt(properties.getProperty("MAX_SENSOR_RSSI", "100"));
				maxSmartdeviceRssi = Integer.parseInt(properties.getProperty("MAX_SMARTDEVICE_RSSI", "100"));
				bacnetId = Integer.parseInt(properties.getProperty("BACNET_ID", "0"));
				bacnetPort = Integer.parseInt(properties.getProperty("BACNET_PORT", "47808"));
				bbmdActive = Boolean.parseBoolean(properties.getProperty("BBMD_ACTIVE", "false"));
				bbmdIpB0 = Integer.parseInt(properties.getProperty("BBMD_IP_B0", "192"));
				bbmdIpB1 = Integer.parseInt(properties.getProperty("BBMD_IP_B1", "168"));
				bbmdIpB2 = Integer.parseInt(properties.getProperty("BBMD_IP_B2", "1"));
				bbmdIpB3 = Integer.parseInt(properties.getProperty("BBMD_IP_B3", "0"));
				bbmdPort = Integer.parseInt(properties.getProperty("BBMD_PORT", "47808"));
				bbmdTtl = Integer.parseInt(properties.getProperty("BBMD_TTL", "60"));
				sensorConfigSendAmount = Integer.parseInt(properties.getProperty("SENSOR_CONFIG_SEND_AMOUNT", "10"));
				sensorConfigSendSleepInit = Integer.parseInt(properties.getProperty("SENSOR_CONFIG_SEND_SLEEP_INIT", "0"));
				sensorConfigSendSleepRepeat = Integer.parseInt(properties.getProperty("SENSOR_CONFIG_SEND_SLEEP_REPEAT", "0"));
				key1 = Integer.parseInt(properties.getProperty("KEY1", "0"));
				key2 = Integer.parseInt(properties.getProperty("KEY2", "0"));
				key3 = Integer.parseInt(properties.getProperty("KEY3", "0"));
				tstatAddWaitTime = Integer.parseInt(properties.getProperty("TSTAT_ADD_WAIT_TIME", "7000"));
				cboxAddress = properties.getProperty("CBOX_ADDRESS", "255.255.255.255");
				cboxPort = Integer.parseInt(properties.getProperty("CBOX_PORT", "5775"));
				// These keys have no fallback, so a missing key resets the field to null.
				dbHost = properties.getProperty("DB_HOST");
				dbName = properties.getProperty("DB_NAME");
				dbUser = properties.getProperty("DB_USER");
				dbPassword = properties.getProperty("DB_PASSWORD");
				// An unknown value such as "full" matches no case below, leaving startupMode and
				// startupEnabled unchanged.
				String startup = properties.getProperty("STARTUP", "none");
				DEBUG = Boolean.parseBoolean(properties.getProperty("DEBUG", "false"));
				radio = Boolean.parseBoolean(properties.getProperty("RADIO", "true"));
				// The fallback here is true, while the field's initial value is false.
				cloudEnabled = Boolean.parseBoolean(properties.getProperty("CLOUD", "true"));
				comPort = properties.getProperty("COMPort");
				projectFolder = properties.getProperty("ProjectFolder", System.getProperty("user.home")+"/airConfig/projects");
				switch (startup) {
					case "none" :
						startupMode = 0;
						startupEnabled = false;
						break;
					case "basic" :
						startupMode = 1;
						startupEnabled = true;
						break;
					case "advanced" :
						startupMode = 2;
						startupEnabled = true;
						break;
				}
			} catch (Exception e) {}
			// Runs even when parsing failed, using the parsed LANGUAGE or, if that key failed, the
			// earlier index; the return skips the default-writing path.
			loadLanguage(languageIndex);
			return;
		} else {
			// The language table must be loaded before the defaults switch, which reads
			// CommListener.USBOEMID from it. A missing or non-numeric entry makes parseInt throw
			// out of this method before any file is written.
			loadLanguage(0);
		}
		
		try {
			// The result of mkdirs is ignored; if the directory cannot be made, the write below
			// fails and only prints a stack trace.
			File dir = new File(System.getProperty("user.home")+"/airConfig");
			dir.mkdirs();
		} catch (Exception e) {}
		
		// properties holds what goes to disk, and the field assignments hold what the running
		// program uses; each case sets both lists side by side.
		Properties properties = new Properties();
		// Default settings depend on the OEM id of the loaded language file
		switch (Integer.parseInt(language.getProperty("CommListener.USBOEMID"))) {
			// Any OEM id other than 1703 lands here. The written set has no BACNET_PORT, BBMD_* or
			// CLOUD keys, so the next read takes those from readConfiguration's fallbacks.
			default:
			properties.setProperty("GUI_REFRESH_DELAY", "70");
			properties.setProperty("SHOW_READ_CONFIG_MESSAGE", "true");
			properties.setProperty("MAX_SENSOR_RSSI", "100");
			properties.setProperty("MAX_SMARTDEVICE_RSSI", "100");
			properties.setProperty("SENSOR_CONFIG_SEND_AMOUNT", "10");
			properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_INIT", "0");
			properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_REPEAT", "0");
			properties.setProperty("KEY1", "0");
			properties.setProperty("KEY2", "0");
			properties.setProperty("KEY3", "0");
			properties.setProperty("BACNET_ID", "705");
			properties.setProperty("SHOW_OVERWRITE_WARNING", "true");
			properties.setProperty("TSTAT_ADD_WAIT_TIME", "7000");
			properties.setProperty("LANGUAGE", "0");
			properties.setProperty("DEBUG", "false");
			properties.setProperty("RADIO", "true");
			properties.setProperty("STARTUP", "none");
			
			guiRefreshDelay = 70;
			showReadConfigMessage = true;
			maxSensorRssi = 100;
			maxSmartdeviceRssi = 100;
			sensorConfigSendAmount = 10;
			sensorConfigSendSleepInit = 0;
			sensorConfigSendSleepRepeat = 0;
			key1 = 0;
			key2 = 0;
			key3 = 0;
			bacnetId = 705;
			showOverwriteWarning = true;
			tstatAddWaitTime = 7000;
			languageIndex = 0;
			DEBUG = true;
			radio = true;
			startupMode = 0;
			startupEnabled = false;
			bacnetPort = 47808;
			bbmdActive = false;
			bbmdIpB0 = 192;
			bbmdIpB1 = 168;
			bbmdIpB2 = 1;
			bbmdIpB3 = 0;
			bbmdPort = 47808;
			bbmdTtl = 60;
			cloudEnabled = true;
			break;
			// OEM id 1703 sets GUI_REFRESH_DELAY 50, SENSOR_CONFIG_SEND_AMOUNT 80,
			// SENSOR_CONFIG_SEND_SLEEP_INIT 1, BACNET_ID 1987 and LANGUAGE 2, so the loadLanguage
			// call at the end loads German. It writes no TSTAT_ADD_WAIT_TIME key, so a later read
			// falls back to 7000, the same value as the field.
			case 1703 :
			properties.setProperty("GUI_REFRESH_DELAY", "50");
			properties.setProperty("SHOW_READ_CONFIG_MESSAGE", "true");
			properties.setProperty("MAX_SENSOR_RSSI", "100");
			properties.setProperty("MAX_SMARTDEVICE_RSSI", "100");
			properties.setProperty("SENSOR_CONFIG_SEND_AMOUNT", "80");
			properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_INIT", "1");
			properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_REPEAT", "0");
			properties.setProperty("KEY1", "0");
			properties.setProperty("KEY2", "0");
			properties.setProperty("KEY3", "0");
			properties.setProperty("BACNET_ID", "1987");
			properties.setProperty("SHOW_OVERWRITE_WARNING", "true");
			properties.setProperty("LANGUAGE", "2");
			properties.setProperty("DEBUG", "false");
			properties.setProperty("RADIO", "true");
			properties.setProperty("STARTUP", "none");
			
			guiRefreshDelay = 50;
			showReadConfigMessage = true;
			maxSensorRssi = 100;
			maxSmartdeviceRssi = 100;
			sensorConfigSendAmount = 80;
			sensorConfigSendSleepInit = 1;
			sensorConfigSendSleepRepeat = 0;
			key1 = 0;
			key2 = 0;
			key3 = 0;
			bacnetId = 1987;
			showOverwriteWarning = true;
			tstatAddWaitTime = 7000;
			languageIndex = 2;
			DEBUG = true;
			radio = true;
			startupMode = 0;
			startupEnabled = false;
			bacnetPort = 47808;
			bbmdActive = false;
			bbmdIpB0 = 192;
			bbmdIpB1 = 168;
			bbmdIpB2 = 1;
			bbmdIpB3 = 0;
			bbmdPort = 47808;
			bbmdTtl = 60;
			cloudEnabled = true;
		}
		
		// Passing null writes no header text, though Properties.store still adds its own timestamp
		// comment line.
		try (FileOutputStream out = new FileOutputStream(new File(fileName))) {
			properties.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Replaces the English table loaded before the switch with the one for the default index;
		// for index 0 the same jar is loaded again.
		loadLanguage(languageIndex);
	}

	/**
	 * Fallback table read from language.properties at the classpath root. language is replaced
	 * with a new Properties object before the load, so an IOException leaves an empty table.
	 */
	private static void loadBundledLanguage() {
		InputStream inputStream = AppSettings.class.getResourceAsStream("/language.properties");
		language = new Properties();
		try {
			language.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyLocale();
	}

	/**
	 * Swing's default locale affects only components created after this call; components that
	 * already exist keep their locale.
	 */
	private static void applyLocale() {
		locale = new Locale(getLanguageProperties().getProperty("Language"), getLanguageProperties().getProperty("Country"));
		Locale.setDefault(locale);
		JComponent.setDefaultLocale(locale);
	}
	
	/**
	 * Loads the bundled table only when no load has run yet; otherwise it returns the current
	 * table as it is.
	 */
	public static Properties getLanguageProperties() {
		if (language == null) {
			loadBundledLanguage();
		}
		return language;
	}
	
	/**
	 * Rewrites the whole file. Keys never set here drop out of it, so the next
	 * read uses their fallbacks.
	 */
	public static void saveConfiguration() {
		Properties properties = new Properties();

		properties.setProperty("LANGUAGE", Integer.toString(languageIndex));
		properties.setProperty("MAX_SENSOR_RSSI", Integer.toString(maxSensorRssi));
		properties.setProperty("MAX_SMARTDEVICE_RSSI", Integer.toString(maxSmartdeviceRssi));
		properties.setProperty("TSTAT_ADD_WAIT_TIME", Integer.toString(tstatAddWaitTime));
		properties.setProperty("SHOW_OVERWRITE_WARNING", Boolean.toString(showOverwriteWarning));
		properties.setProperty("SHOW_READ_CONFIG_MESSAGE", Boolean.toString(showReadConfigMessage));
		properties.setProperty("GUI_REFRESH_DELAY", Integer.toString(guiRefreshDelay));
		properties.setProperty("BACNET_ID", Integer.toString(bacnetId));
		properties.setProperty("BACNET_PORT", Integer.toString(bacnetPort));
		properties.setProperty("BBMD_ACTIVE", Boolean.toString(bbmdActive));
		properties.setProperty("BBMD_IP_B0", Integer.toString(bbmdIpB0));
		properties.setProperty("BBMD_IP_B1", Integer.toString(bbmdIpB1));
		properties.setProperty("BBMD_IP_B2", Integer.toString(bbmdIpB2));
		properties.setProperty("BBMD_IP_B3", Integer.toString(bbmdIpB3));
		properties.setProperty("BBMD_PORT", Integer.toString(bbmdPort));
		properties.setProperty("BBMD_TTL", Integer.toString(bbmdTtl));
		properties.setProperty("SENSOR_CONFIG_SEND_AMOUNT", Integer.toString(sensorConfigSendAmount));
		properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_INIT", Integer.toString(sensorConfigSendSleepInit));
		properties.setProperty("SENSOR_CONFIG_SEND_SLEEP_REPEAT", Integer.toString(sensorConfigSendSleepRepeat));
		properties.setProperty("CLOUD", Boolean.toString(cloudEnabled));
		properties.setProperty("KEY1", Integer.toString(key1));
		properties.setProperty("KEY2", Integer.toString(key2));
		properties.setProperty("KEY3", Integer.toString(key3));
		properties.setProperty("CBOX_ADDRESS", cboxAddress);
		properties.setProperty("CBOX_PORT", Integer.toString(cboxPort));
		// DB settings are written only when non-null, so a null field leaves its key out and the
		// next read yields null again.
		String[][] db = { { "DB_HOST", dbHost }, { "DB_NAME", dbName }, { "DB_USER", dbUser }, { "DB_PASSWORD", dbPassword } };
		for (String[] setting : db) {
			if (setting[1] != null) {
				properties.setProperty(setting[0], setting[1]);
			}
		}
		if (startupEnabled) {
			// If startupEnabled is true but startupMode is neither 1 nor 2, no STARTUP key is
			// written, and the next read falls back to "none".
			switch (startupMode) {
				case 1 :
					properties.setProperty("STARTUP", "basic");
					break;
				case 2 :
					properties.setProperty("STARTUP", "advanced");
					break;
			}
		} else {
			properties.setProperty("STARTUP", "none");
		}
		properties.setProperty("DEBUG", Boolean.toString(DEBUG));
		properties.setProperty("RADIO", Boolean.toString(radio));
		if (comPort != null) {
			properties.setProperty("COMPort", comPort);
		}
		if (projectFolder != null) {
			properties.setProperty("ProjectFolder", projectFolder);
		}

		// Replaces the whole file. A failure is printed and not thrown, so a caller cannot tell
		// that the save failed.
		try (FileOutputStream out = new FileOutputStream(new File(fileName))) {
			properties.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the index and passes it to AirConfig before loading, so both keep the requested value
	 * even when the jar cannot be read.
	 */
	public static void loadLanguage(int lang) {
		languageIndex = lang;
		AirConfig.setLanguageIndex(languageIndex);
		
		// English is preset so that out-of-range indexes such as -1 or 7 still get a path.
		String path = englishLangUrl;
		switch (languageIndex) {
			case 0 :
			case 1 :
				path = englishLangUrl;
				break;
			case 2 :
				path = germanLangUrl;
				break;
			case 3 :
				path = italianLangUrl;
				break;
			case 4 :
				path = spanishLangUrl;
				break;
			case 5 :
				path = frenchLangUrl;
				break;
		}
		
    	try {
    		URL jarLangUrl = new URL(path);
    		// Any failure here, such as a missing jar or a jar without a language.properties
    		// entry, goes to the catch and the bundled table. On that path applyLocale runs twice:
    		// once inside loadBundledLanguage and once below.
    		JarURLConnection jarLangUrlConnection = (JarURLConnection) jarLangUrl.openConnection();
    		JarFile jarFile = jarLangUrlConnection.getJarFile();
    		String languageFileName = "language.properties";
    		ZipEntry languageZipEntry = jarFile.getEntry(languageFileName);
    		InputStream inputStream = jarFile.getInputStream(languageZipEntry);
    		language = new Properties();
    		language.load(inputStream);
    		inputStream.close();
    	} catch (Exception e) {
			System.err.println("Language file not found - loading standard language.");
			loadBundledLanguage();
		}
		applyLocale();
	}
}
