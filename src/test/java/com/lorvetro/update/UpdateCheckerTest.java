package com.lorvetro.update;

import static org.junit.Assert.*;

import com.lorvetro.backup.CloudFixture;
import com.lorvetro.dialog.AppSettings;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The newest downloaded eBox firmware is the file that the gateway link sends. */
public class UpdateCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newestFirmwareFileBecomesTheFirmwarePath() throws Exception {
		File folder = tmp.newFolder("airConfig");
		new File(folder, "ebox_fw_01020304.bin").createNewFile();
		new File(folder, "ebox_fw_01030000.bin").createNewFile();
		new File(folder, "ebox_fw_00990909.bin").createNewFile();
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			assertTrue(UpdateChecker.findLatestEboxFirmware());
		} finally {
			System.setProperty("user.home", home);
		}
		assertEquals("ebox_fw_01030000.bin", new File(AppSettings.firmwareFilePath).getName());
		assertEquals(1030000L, AppSettings.spareLongA);
	}

	/** D11: the gateway update check finds newer firmware and XML in the database and downloads them from the update server. */
	@Test
	public void newerGatewayFilesAreDownloadedFromTheUpdateServer() throws Exception {
		File served = tmp.newFolder("served");
		Files.write(new File(served, "ebox_fw_01030000.bin").toPath(), new byte[] { 1, 3, 0, 0 });
		Files.write(new File(served, "ebox_xml_01000000.bin").toPath(), "<ebox/>".getBytes());
		HttpServer server = updateserver.UpdateServer.start(served, 0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		CloudFixture.startProgramWithCloud();
		File folder = new File(System.getProperty("user.home"), "airConfig");
		File firmware = new File(folder, "ebox_fw_01030000.bin");
		File xml = new File(folder, "ebox_xml_01000000.bin");
		try {
			CloudFixture.sql("delete from update_ebox");
			CloudFixture.sql("insert into update_ebox values (?, ?, 0, null, ?, ?)", 1030000L, url + "ebox_fw_01030000.bin",
					1000000L, url + "ebox_xml_01000000.bin");
			assertTrue(UpdateChecker.connectDatabase());
			// Versions already present: nothing is fetched.
			AppSettings.spareLongA = 1030000L;
			AppSettings.spareLongB = 1000000L;
			UpdateChecker.checkEboxUpdates(0);
			assertFalse(firmware.exists() || xml.exists());
			AppSettings.spareLongA = 1020304L;
			AppSettings.spareLongB = 0L;
			UpdateChecker.checkEboxUpdates(0);
			UpdateChecker.disconnect();
			assertArrayEquals(new byte[] { 1, 3, 0, 0 }, Files.readAllBytes(firmware.toPath()));
			assertEquals("<ebox/>", new String(Files.readAllBytes(xml.toPath())));
		} finally {
			firmware.delete();
			xml.delete();
			server.stop(0);
			CloudFixture.sql("delete from update_ebox");
		}
	}

	/** D11: a newer program version in the database opens the update dialog with its change log; the running version does not. */
	@Test
	public void newerProgramVersionOpensTheUpdateDialog() throws Exception {
		CloudFixture.startProgramWithCloud();
		CloudFixture.sql("delete from update_app");
		CloudFixture.sql("delete from update_changelog");
		CloudFixture.sql("insert into update_changelog values (50900, false, 'Faster start'), (50800, false, 'Old news')");
		try {
			assertTrue(UpdateChecker.connectDatabase());
			CloudFixture.sql("insert into update_app values (50800, 'http://localhost/setup.tar.gz', 0, null)");
			UpdateChecker.checkForUpdates(0);
			assertNull(updateDialog());
			CloudFixture.sql("update update_app set final_version = 50900");
			UpdateChecker.checkForUpdates(0);
			UpdateChecker.disconnect();
			UpdateDialog dialog = updateDialog();
			assertNotNull(dialog);
			JTextArea text = (JTextArea) ((javax.swing.JScrollPane) ((java.awt.Container) dialog.getContentPane().getComponent(0))
					.getComponent(0)).getViewport().getView();
			assertEquals("Faster start\n", text.getText());
			dialog.dispose();
		} finally {
			CloudFixture.sql("delete from update_app");
			CloudFixture.sql("delete from update_changelog");
		}
	}

	private static UpdateDialog updateDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof UpdateDialog && w.isShowing())
				return (UpdateDialog) w;
		return null;
	}
}
