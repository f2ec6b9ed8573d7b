package com.lorvetro.backup;

import static org.junit.Assert.*;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** M5 and D5: the cloud copy of sensor names, profiles and gateway backup times in the local PostgreSQL. */
public class SensorDbTest {

	@BeforeClass
	public static void cloudOn() throws Exception {
		CloudFixture.startProgramWithCloud();
	}

	/** Settings > Cloud: the settings point the connection at this machine; a wrong password keeps the cloud off. */
	@Test
	public void cloudOnConnectsToTheDatabaseTheSettingsName() throws Exception {
		assertTrue(AirConfig.isCloudOn());
		AppSettings.dbPassword = "wrong";
		try {
			assertFalse(SensorDb.connect());
		} finally {
			AppSettings.dbPassword = CloudFixture.PASSWORD;
		}
		assertTrue(SensorDb.connect());
	}

	/** Names and profile are written to the database and read back after the connection is made anew. */
	@Test
	public void namesAndProfileAreReadBackAfterRestart() throws Exception {
		CloudFixture.sql("delete from sensor_info where enocean_id = ?", 0x0581AA01L);
		DeviceMessageDispatcher.saveDevice(0x0581AA01L, "A5-02-05", "Office", "Second floor, east");
		assertTrue(SensorDb.updateProfile(0x0581AA01L, "A5-04-01"));
		SensorDb.disconnect();
		assertTrue(SensorDb.connect());
		SensorInfo info = SensorDb.getSensorInfo(0x0581AA01L);
		assertEquals("A5-04-01", info.getProfile());
		assertEquals("Office", info.getShortDesc());
		assertEquals("Second floor, east", info.getLongDesc());
		// The family names are no profile: such a sensor is not added.
		CloudFixture.sql("delete from sensor_info where enocean_id = ?", 0x0581AA02L);
		assertTrue(SensorDb.saveSensor(0x0581AA02L, "4BS", "Hall", ""));
		assertNull(SensorDb.getSensorInfo(0x0581AA02L));
	}

	/** The one-time import of includes/DeviceNames.txt puts the names into the database and deletes the file. */
	@Test
	public void deviceNameUpgradeStoresNamesAndDeletesTheFile() throws Exception {
		CloudFixture.sql("delete from sensor_info where enocean_id in (?, ?)", 0x0581BB01L, 0x0581BB02L);
		File names = new File("includes/DeviceNames.txt");
		names.getParentFile().mkdirs();
		try {
			try (FileWriter w = new FileWriter(names)) {
				w.write("0x0581BB01\nDesk\nRoom 12\n0x0581BB02\nDoor\nMain entrance\n");
			}
			new DeviceNameUpgrader();
			long end = System.currentTimeMillis() + 30000;
			while (names.exists() && System.currentTimeMillis() < end)
				Thread.sleep(100);
			assertFalse("file deleted after the import", names.exists());
		} finally {
			names.delete();
		}
		SensorInfo info = SensorDb.getSensorInfo(0x0581BB02L);
		assertEquals("none", info.getProfile());
		assertEquals("Door", info.getShortDesc());
		assertEquals("Main entrance", info.getLongDesc());
		assertNotNull(SensorDb.getSensorInfo(0x0581BB01L));
	}

	/** Entries kept while the cloud was off are uploaded later; those already in sync are skipped. */
	@Test
	public void uploaderSendsOnlyEntriesNotYetInTheDatabase() throws Exception {
		CloudFixture.sql("delete from sensor_info where enocean_id in (?, ?)", 0x0581DD01L, 0x0581DD02L);
		Vector<SensorInfo> infos = new Vector<>();
		infos.add(new SensorInfo(0x0581DD01L, "D5-00-01", "Window", "Kitchen"));
		infos.add(new SensorInfo(0x0581DD02L, "F6-02-01", "Switch", "", true));
		new SensorUploader(infos);
		long end = System.currentTimeMillis() + 30000;
		while (!infos.get(0).isUpdated() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals("Window", SensorDb.getSensorInfo(0x0581DD01L).getShortDesc());
		assertNull(SensorDb.getSensorInfo(0x0581DD02L));
	}

	/** A cloud backup's time is stored per gateway; the restore dialog offers it, and a later auto time keeps it. */
	@Test
	public void gatewayBackupTimeIsStoredAndOffered() throws Exception {
		CloudFixture.sql("delete from ebox_backup where ebox_id = ?", 0x0581CC01L);
		long manual = 1700000000000L;
		assertTrue(SensorDb.saveEboxInfo(new EBoxBackupInfo(0x0581CC01L, manual, 0L)));
		assertTrue(SensorDb.saveEboxInfo(new EBoxBackupInfo(0x0581CC01L, 0L, manual + 60000)));
		EBoxBackupInfo info = SensorDb.getEboxInfo(0x0581CC01L);
		assertEquals(manual, info.getManualTime());
		assertEquals(manual + 60000, info.getAutoTime());

		CloudFixture.sql("update ebox_backup set timestamp_auto = 0 where ebox_id = ?", 0x0581CC01L);
		RestoreEBoxDialog dialog = new RestoreEBoxDialog(new EBoxDevice2(0x0581CC01L));
		try {
			assertTrue(find(dialog.getContentPane(), AbstractButton.class, "manual").isEnabled());
			assertFalse(find(dialog.getContentPane(), AbstractButton.class, "auto").isEnabled());
			assertNotNull(find(dialog.getContentPane(), JLabel.class, ByteUtils.formatTimestamp(manual)));
		} finally {
			dialog.dispose();
		}
	}

	/** A button by its action command or a label by its text. */
	private static <T extends Component> T find(Container root, Class<T> type, String key) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (c instanceof AbstractButton ? key.equals(((AbstractButton) c).getActionCommand())
					: c instanceof JLabel && key.equals(((JLabel) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, key);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
