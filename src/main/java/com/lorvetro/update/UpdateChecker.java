/*
 * Queries a shared update database to learn whether a radio ID may receive beta builds and which
 * release and beta versions are published. From that it either offers a desktop download through
 * UpdateDialog or downloads device files into ~/airConfig. The SQL text comes from the language
 * properties, with the ID appended where needed. The two find methods scan ~/airConfig and write
 * the highest local firmware and XML versions and their paths to AppSettings; checkEboxUpdates
 * compares against those values, so the find methods should run before it. connectDatabase must
 * succeed before any check, because every query uses the connection it opens.
 */
package com.lorvetro.update;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public final class UpdateChecker {
	/**
	 * Default server settings; connectDatabase lets any AppSettings value that is not null replace
	 * the matching one.
	 */
	private static Database database = new Database("jdbc:postgresql://db.example:5432/", "airprobedb", "<DB_USER>", "<DB_PASSWORD>");
	private static Properties language = AirConfig.getLanguage();
	private static boolean betaAllowed = false;
	/**
	 * Set by checkForUpdates before changeLog runs, and read by changeLog to pick the beta or the
	 * final change-log query.
	 */
	private static boolean betaUpdate = false;
	
	public static boolean connectDatabase() {
		try {
			// The settings DB_HOST, DB_NAME, DB_USER and DB_PASSWORD point it at another server.
			database.configure(AppSettings.dbHost, AppSettings.dbName, AppSettings.dbUser, AppSettings.dbPassword);
			// Errors are printed and reported as false, so callers learn only whether a connection
			// now exists.
			return database.connect();
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static void disconnect() {
		try {
			// Throws NullPointerException if connect never succeeded; the catch prints it.
			database.connection.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks for any updates and shows the UI, when needed.
	 */
	public static void checkForUpdates(final long sensorID) {
		// Both flags are reset on each call, so a beta result from an earlier check cannot carry
		// into this one.
		betaAllowed = false;
		betaUpdate = false;
		try {			
			ResultSet rs;
			// Check if radio is allowed to get beta version
			rs = database.executeQuery(language.getProperty("Update.queryRadio") + sensorID);
			if (rs.next())
				betaAllowed = true;
			rs.close();
			// Check for latest versions
			rs = database.executeQuery(language.getProperty("Update.queryUpdate"));
			// Only the first row of the version query is read.
			if (rs.next()) {
				long finalVersion;
				finalVersion = rs.getLong("final_version");
				// Beta Allowed
				if (betaAllowed) {
					long betaVersion;
					betaVersion = rs.getLong("beta_version");
					// Beta available
					if (betaVersion > finalVersion) {
						// Beta newer than running version, show update dialog
						if (betaVersion > 50800L) {
							betaUpdate = true;
							// getOsType values 1, 2 and 3 select the Windows, macOS or Linux file
							// name; any other value shows no dialog.
							switch (AirConfig.getOsType()) {
								case 1:
									// UpdateDialog shows itself from its constructor, so creating
									// it is enough. changeLog runs after betaUpdate is set, so it
									// loads the beta notes.
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Windows.BETA"), rs.getString("beta_path"));
									break;
								case 2:
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.MacOS.BETA"), rs.getString("beta_path"));
									break;
								case 3:
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Linux.BETA"), rs.getString("beta_path"));
									break;
							}
						}
					}
					// Final newer than beta
					else {
						// Final newer than running version, show update dialog
						if (finalVersion > 50800L) {
							// When beta is allowed but is not newer than the release, the release
							// is offered exactly as in the not-allowed branch below.
							switch (AirConfig.getOsType()) {
								case 1:
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Windows"), rs.getString("final_path"));
									break;
								case 2:
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.MacOS"), rs.getString("final_path"));
									break;
								case 3:
									new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Linux."), rs.getString("final_path"));
									break;
							}
						}
					}
				}
				// Beta not allowed
				else {
					if (finalVersion > 50800L) {
						switch (AirConfig.getOsType()) {
							case 1:
								new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Windows"), rs.getString("final_path"));
								break;
							case 2:
								new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.MacOS"), rs.getString("final_path"));
								break;
							case 3:
								new UpdateDialog(changeLog(50800L), language.getProperty("Filenames.Files.UpdateFilename.Linux."), rs.getString("final_path"));
								break;
						}
					}
				}
			}
			// Only the second result set is still open here; the first was closed above.
			rs.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	public static void checkEboxUpdates(final long sensorID) {
		// For oemId 1703 the method returns at once and makes no query.
		if (AirConfig.oemId == 1703) return;
		// Kept local, unlike in checkForUpdates, so this check does not touch the shared beta
		// flags.
		boolean betaAllowedEBOX = false;
		
		try {			
			ResultSet rs;
			// Check if radio is allowed to get beta version
			rs = database.executeQuery(language.getProperty("Update.queryRadioEbox") + sensorID);
			if (rs.next())
				betaAllowedEBOX = true;
			rs.close();
			// Check for latest versions
			rs = database.executeQuery(language.getProperty("Update.queryUpdateEbox"));
			if (rs.next()) {
				long finalVersion;
				long xmlVersion;
				finalVersion = rs.getLong("final_version");
				// Read before the branches, so the XML check below runs whichever firmware branch
				// is taken.
				xmlVersion = rs.getLong("xml_version");
				// Beta Allowed
				if (betaAllowedEBOX) {
					long betaVersion;
					// If beta is newer than the release but not newer than the local firmware
					// value, the release file is downloaded with no further comparison.
					betaVersion = rs.getLong("beta_version");
					// Beta available
					if (betaVersion > finalVersion) {
						// Beta newer than local firmware, download beta
						if (betaVersion > AppSettings.latestFirmwareVersion) {
							// Download the file
							downloadToAirConfig(rs.getString("beta_path"));
						}
						else {
							// Download the file
							downloadToAirConfig(rs.getString("final_path"));
						}
					}
					// Release newer than or equal to beta
					else if (finalVersion > AppSettings.latestFirmwareVersion) {
						// Download the file
						downloadToAirConfig(rs.getString("final_path"));
					}
				}
				// Beta not allowed
				else {
					// Database versions are compared against the value findLatestEboxFirmware
					// computed; for example, a local ebox_fw_01020304.bin gives 1020304.
					if (finalVersion > AppSettings.latestFirmwareVersion) {
						// Download the file
						downloadToAirConfig(rs.getString("final_path"));
					}
				}
				
				// Check if xml-file needs an update
				if (xmlVersion > AppSettings.latestXmlVersion) {
					// Download the file
					downloadToAirConfig(rs.getString("xml_path"));
				}
			}
			rs.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans ~/airConfig for files named ebox_fw_ followed by eight digits and .bin. It keeps the
	 * newest one by comparing the four two-digit parts in order, then stores its path in
	 * AppSettings.firmwareFilePath and its packed version in latestFirmwareVersion.
	 */
	public static boolean findLatestEboxFirmware() {
		int versionByte1 = 0;
		int versionByte2 = 0;
		int versionByte3 = 0;
		int versionByte4 = 0;
		
		// Iterate through all EBOX Firmware files
		final Path folder = Paths.get(System.getProperty("user.home") + "/airConfig");
		final String folderPath = folder.toAbsolutePath().toString();
		// listFiles returns null when the folder does not exist, and the loop condition treats
		// that as no files.
		final File[] listOfFiles = new File(folderPath).listFiles();
		for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				if (listOfFiles[i].getName().startsWith("ebox_fw_") && listOfFiles[i].getName().endsWith(".bin")) {
					boolean update = false;
					String version;
					final int tempVersionByte1;
					final int tempVersionByte2;
					final int tempVersionByte3;
					final int tempVersionByte4;
					
					// Extract versions as bytes
					version = listOfFiles[i].getName().substring(8, 16);
					tempVersionByte1 = Integer.parseInt(version.substring(0, 2));
					tempVersionByte2 = Integer.parseInt(version.substring(2, 4));
					tempVersionByte3 = Integer.parseInt(version.substring(4, 6));
					tempVersionByte4 = Integer.parseInt(version.substring(6, 8));
					
					// Compare versions
					if (tempVersionByte1 > versionByte1)
						update = true;
					else if (tempVersionByte1 == versionByte1) {
						if (tempVersionByte2 > versionByte2)
							update = true;
						else if (tempVersionByte2 == versionByte2) {
							if (tempVersionByte3 > versionByte3)
								update = true;
							else if (tempVersionByte3 == versionByte3) {
								if (tempVersionByte4 > versionByte4)
									update = true;
							}
						}
					}
					
					// Only a strictly greater version replaces the current best, so among equal
					// versions the first file listed wins.
					if (update) {
						AppSettings.firmwareFilePath = Paths.get(System.getProperty("user.home") + "/airConfig") + "/" + listOfFiles[i].getName();
						versionByte1 = tempVersionByte1;
						versionByte2 = tempVersionByte2;
						versionByte3 = tempVersionByte3;
						versionByte4 = tempVersionByte4;
					}
				}
			}
			else {
				// Directories are skipped
				if (listOfFiles[i].isDirectory()) {
				}
			}
		}
		
		// Packs the parts at two decimal digits each, so 1, 2, 3, 4 gives 1020304. With no
		// matching file all parts stay 0 and the result is 0, while the path field keeps whatever
		// it held before.
		AppSettings.latestFirmwareVersion = versionByte4 + (100 * versionByte3) + (10000 * versionByte2) + (1000000 * versionByte1);
		return true;
	}
	/**
	 * Runs the same scan for ebox_xml_ files, whose nine-character prefix moves the version to
	 * characters 9 to 16; the results go to xmlFilePath and latestXmlVersion.
	 */
	public static boolean findLatestEboxXml() {
		int versionByte1 = 0;
		int versionByte2 = 0;
		int versionByte3 = 0;
		int versionByte4 = 0;
		
		// Iterate through all EBOX XML files
		final Path folder = Paths.get(System.getProperty("user.home") + "/airConfig");
		final String folderPath = folder.toAbsolutePath().toString();
		final File[] listOfFiles = new File(folderPath).listFiles();
		for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				if (listOfFiles[i].getName().startsWith("ebox_xml_") && listOfFiles[i].getName().endsWith(".bin")) {
					boolean update = false;
					String version;
					final int tempVersionByte1;
					final int tempVersionByte2;
					final int tempVersionByte3;
					final int tempVersionByte4;
					
					// Extract versions as bytes
					version = listOfFiles[i].getName().substring(9, 17);
					tempVersionByte1 = Integer.parseInt(version.substring(0, 2));
					tempVersionByte2 = Integer.parseInt(version.substring(2, 4));
					tempVersionByte3 = Integer.parseInt(version.substring(4, 6));
					tempVersionByte4 = Integer.parseInt(version.substring(6, 8));
					
					// Compare versions
					if (tempVersionByte1 > versionByte1)
						update = true;
					else if (tempVersionByte1 == versionByte1) {
						if (tempVersionByte2 > versionByte2)
							update = true;
						else if (tempVersionByte2 == versionByte2) {
							if (tempVersionByte3 > versionByte3)
								update = true;
							else if (tempVersionByte3 == versionByte3) {
								if (tempVersionByte4 > versionByte4)
									update = true;
							}
						}
					}
					
					if (update) {
						AppSettings.xmlFilePath = Paths.get(System.getProperty("user.home") + "/airConfig") + "/" + listOfFiles[i].getName();
						versionByte1 = tempVersionByte1;
						versionByte2 = tempVersionByte2;
						versionByte3 = tempVersionByte3;
						versionByte4 = tempVersionByte4;
					}
				}
			}
			else {
				// Directories are skipped
				if (listOfFiles[i].isDirectory()) {
				}
			}
		}
		
		AppSettings.latestXmlVersion = versionByte4 + (100 * versionByte3) + (10000 * versionByte2) + (1000000 * versionByte1);
		return true;
	}
	
	/**
	 * Runs the beta or the final change-log query, as chosen by betaUpdate, with 50800 appended,
	 * and collects each row's custom_text.
	 */
	private static Vector<String> changeLog(final long version) {
		final Vector<String> vec = new Vector<String>();
		try {
			ResultSet rs;
			// Beta
			if (betaUpdate) {
				rs = database.executeQuery(language.getProperty("Update.queryChangeLog_BETA") + 50800L);
				while (rs.next()) {
					final String text = rs.getString("custom_text");
					vec.add(text);
				}
				rs.close();
			}
			// Final
			else {
				rs = database.executeQuery(language.getProperty("Update.queryChangeLog_FINAL") + 50800L);
				while (rs.next()) {
					final String text = rs.getString("custom_text");
					vec.add(text);
				}
				rs.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// A failed or empty query still returns one line, the no-change-log message, so the dialog
		// is never blank.
		if (vec.size() == 0)
			vec.add(language.getProperty("Update.msgNoChangeLog"));
		return vec;
	}
	
	/** Downloads the file at the URL into ~/airConfig/, under the URL's file name. */
	private static void downloadToAirConfig(final String path) {
		// Only the last path segment of the URL string is used as the file name, so an existing
		// file of that name is overwritten.
		downloadFile(System.getProperty("user.home") + "/airConfig/" + new File(path).getName(), path);
	}

	private static boolean downloadFile(final String filename, final String urlString) {
		if (filename == null)
			return false;
		 
		BufferedInputStream in = null;
		FileOutputStream fout = null;
		try {
			in = new BufferedInputStream(new URL(urlString).openStream());
			fout = new FileOutputStream(filename);
 
			final byte data[] = new byte[1024];
			int count;
			// Copies in 1024-byte chunks until read returns -1 at end of stream. A read may return
			// fewer than 1024 bytes, so only count bytes are written each time.
			while ((count = in.read(data, 0, 1024)) != -1) {
				fout.write(data, 0, count);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			// The finally block still closes both streams before false is returned.
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}
}
