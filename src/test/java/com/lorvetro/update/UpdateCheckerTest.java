/*
 * Tests UpdateChecker's firmware lookup and its database-driven update checks. Several tests serve
 * files from a local updateserver.UpdateServer and seed the update tables with CloudFixture.sql.
 * Each of those tests then connects, runs a check, and disconnects, in that order. Downloads land
 * in user.home/airConfig, so finally blocks delete the files and the table rows to keep tests
 * independent. The showing and updateDialog helpers find the windows a check opens.
 */
package com.lorvetro.update;

import static org.junit.Assert.*;

import com.lorvetro.backup.CloudFixture;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.SwingProbe;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The newest downloaded eBox firmware is the file that the gateway link sends. */
public class UpdateCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newestFirmwareFileBecomesTheFirmwarePath() throws Exception {
		// The folder must be named airConfig under the temporary root, because user.home is
		// pointed at that root below.
		File folder = tmp.newFolder("airConfig");
		// The eight-digit part of each name is the version, so 01030000 is the newest of the three
		// files and is read as 1030000.
		new File(folder, "ebox_fw_01020304.bin").createNewFile();
		new File(folder, "ebox_fw_01030000.bin").createNewFile();
		new File(folder, "ebox_fw_00990909.bin").createNewFile();
		String home = System.getProperty("user.home");
		// The lookup resolves its folder from user.home, which is restored in finally so later
		// tests see the real home folder.
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			assertTrue(UpdateChecker.findLatestEboxFirmware());
		} finally {
			System.setProperty("user.home", home);
		}
		// Both AppSettings fields are static and are set as a side effect of the lookup.
		assertEquals("ebox_fw_01030000.bin", new File(AppSettings.firmwareFilePath).getName());
		assertEquals(1030000L, AppSettings.latestFirmwareVersion);
	}

	/** D11: the gateway update check finds newer firmware and XML in the database and downloads them from the update server. */
	@Test
	public void newerGatewayFilesAreDownloadedFromTheUpdateServer() throws Exception {
		File served = tmp.newFolder("served");
		Files.write(new File(served, "ebox_fw_01030000.bin").toPath(), new byte[] { 1, 3, 0, 0 });
		Files.write(new File(served, "ebox_xml_01000000.bin").toPath(), "<ebox/>".getBytes());
		// Port 0 lets the server pick a free port, and the URL is built from the port it actually
		// bound.
		HttpServer server = updateserver.UpdateServer.start(served, 0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		CloudFixture.startProgramWithCloud();
		File folder = new File(System.getProperty("user.home"), "airConfig");
		File firmware = new File(folder, "ebox_fw_01030000.bin");
		File xml = new File(folder, "ebox_xml_01000000.bin");
		try {
			CloudFixture.sql("delete from update_ebox");
			// In this row the third and fourth values stay 0 and null, and the fifth and sixth
			// give the XML version and its URL.
			CloudFixture.sql("insert into update_ebox values (?, ?, 0, null, ?, ?)", 1030000L, url + "ebox_fw_01030000.bin",
					1000000L, url + "ebox_xml_01000000.bin");
			assertTrue(UpdateChecker.connectDatabase());
			// Versions already present: nothing is fetched.
			AppSettings.latestFirmwareVersion = 1030000L;
			AppSettings.latestXmlVersion = 1000000L;
			UpdateChecker.checkEboxUpdates(0);
			assertFalse(firmware.exists() || xml.exists());
			// 1020304 is below 1030000 and 0 is below 1000000, so this check downloads both files,
			// which are then compared byte for byte with the served ones.
			AppSettings.latestFirmwareVersion = 1020304L;
			AppSettings.latestXmlVersion = 0L;
			UpdateChecker.checkEboxUpdates(0);
			UpdateChecker.disconnect();
			assertArrayEquals(new byte[] { 1, 3, 0, 0 }, Files.readAllBytes(firmware.toPath()));
			assertEquals("<ebox/>", new String(Files.readAllBytes(xml.toPath())));
		} finally {
			// Removing the downloads keeps the "nothing fetched" check of a later run from seeing
			// stale files.
			firmware.delete();
			xml.delete();
			server.stop(0);
			CloudFixture.sql("delete from update_ebox");
		}
	}

	/** D11: with beta allowed and a release newer than the beta, the newer release firmware is downloaded. */
	@Test
	public void newerReleaseThanBetaIsDownloadedWhenBetaIsAllowed() throws Exception {
		File served = tmp.newFolder("servedRelease");
		Files.write(new File(served, "ebox_fw_01030000.bin").toPath(), new byte[] { 1, 3, 0, 0 });
		HttpServer server = updateserver.UpdateServer.start(served, 0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		CloudFixture.startProgramWithCloud();
		File firmware = new File(new File(System.getProperty("user.home"), "airConfig"), "ebox_fw_01030000.bin");
		try {
			CloudFixture.sql("delete from update_ebox");
			// "on conflict do nothing" keeps the insert from failing if radio 42 is already
			// listed; the same 42 is passed to checkEboxUpdates.
			CloudFixture.sql("insert into update_ebox_beta_radio values (42) on conflict do nothing");
			// The release 1030000 sits in the first two values and the older 1020000 in the third
			// and fourth, so the release is the newer entry.
			CloudFixture.sql("insert into update_ebox values (?, ?, ?, ?, 0, null)", 1030000L, url + "ebox_fw_01030000.bin",
					1020000L, url + "ebox_fw_01020000.bin");
			assertTrue(UpdateChecker.connectDatabase());
			AppSettings.latestFirmwareVersion = 1020304L;
			AppSettings.latestXmlVersion = 0L;
			UpdateChecker.checkEboxUpdates(42);
			UpdateChecker.disconnect();
			assertArrayEquals(new byte[] { 1, 3, 0, 0 }, Files.readAllBytes(firmware.toPath()));
		} finally {
			firmware.delete();
			server.stop(0);
			CloudFixture.sql("delete from update_ebox");
			CloudFixture.sql("delete from update_ebox_beta_radio");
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
			// With final version 50800 no dialog may open; raising it to 50900 below must open
			// one.
			CloudFixture.sql("insert into update_app values (50800, 'http://localhost/setup.tar.gz', 0, null)");
			UpdateChecker.checkForUpdates(0);
			assertNull(updateDialog());
			CloudFixture.sql("update update_app set final_version = 50900");
			UpdateChecker.checkForUpdates(0);
			UpdateChecker.disconnect();
			UpdateDialog dialog = updateDialog();
			assertNotNull(dialog);
			// The change log text area is reached as the scroll pane view inside the first
			// component of the content pane.
			JTextArea text = (JTextArea) ((javax.swing.JScrollPane) ((java.awt.Container) dialog.getContentPane().getComponent(0))
					.getComponent(0)).getViewport().getView();
			// Only the 50900 entry appears, with a trailing newline; the 50800 entry is left out.
			assertEquals("Faster start\n", text.getText());
			dialog.dispose();
		} finally {
			CloudFixture.sql("delete from update_app");
			CloudFixture.sql("delete from update_changelog");
		}
	}

	/** D11: a program download that fails (the server has no such file) is reported as an error, not as done. */
	@Test
	public void failedProgramDownloadIsReportedAsAnError() throws Exception {
		// The served folder is empty, so the request for setup.tar.gz fails.
		HttpServer server = updateserver.UpdateServer.start(tmp.newFolder("empty"), 0);
		CloudFixture.startProgramWithCloud();
		CloudFixture.sql("delete from update_app");
		try {
			CloudFixture.sql("insert into update_app values (50900, ?, 0, null)",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/setup.tar.gz");
			assertTrue(UpdateChecker.connectDatabase());
			UpdateChecker.checkForUpdates(0);
			UpdateChecker.disconnect();
			UpdateDialog dialog = updateDialog();
			assertNotNull(dialog);
			// The button is matched by its translated label, and invokeLater keeps this thread
			// free while the click opens the file chooser.
			for (JButton b : SwingProbe.all(dialog, JButton.class))
				if (UpdateDialog.language.getProperty("Update.btnUpdate").equals(b.getText()))
					SwingUtilities.invokeLater(b::doClick);
			JFileChooser chooser = showing(JFileChooser.class);
			File target = new File(tmp.getRoot(), "setup.tar.gz");
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(target);
				chooser.approveSelection();
			});
			// The message type is read before its window is disposed.
			JOptionPane message = showing(JOptionPane.class);
			int type = message.getMessageType();
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
			assertEquals(JOptionPane.ERROR_MESSAGE, type);
		} finally {
			server.stop(0);
			CloudFixture.sql("delete from update_app");
		}
	}

	/**
	 * Polls the open windows up to 200 times, 50 ms apart (about 10 seconds), and returns the
	 * first matching component in a showing window.
	 */
	private static <T extends Component> T showing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !SwingProbe.all(w, type).isEmpty())
					return SwingProbe.all(w, type).get(0);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Looks only once, without polling, so it relies on checkForUpdates having shown the dialog
	 * before it returns; null means no UpdateDialog is showing.
	 */
	private static UpdateDialog updateDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof UpdateDialog && w.isShowing())
				return (UpdateDialog) w;
		return null;
	}
}
