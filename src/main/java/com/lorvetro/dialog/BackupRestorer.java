package com.lorvetro.dialog;

import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;

import java.io.File;

import javax.swing.JFileChooser;

import org.simpleframework.xml.core.Persister;

/**
 * Backup and restore of a gateway's (eBox, eBox2) configuration and learned sensors. A backup is
 * the device's XML file "0x&lt;ID&gt;.xml" in the backup folder (in the project folder, else in
 * ~/airConfig); a cloud backup goes to its "cloud" subfolder as "0x&lt;ID&gt;_manual.xml" (the
 * database keeps its time, see SensorDb.saveEboxInfo). A restore reads a backup into the device,
 * optionally gives the gateway the radio ID of the backed-up gateway, and sends the configuration
 * over the gateway's link. The callers put the gateway into configuration mode first.
 */
public final class BackupRestorer {

	private BackupRestorer() {
	}

	static File getBackupFolder() {
		return new File((AppSettings.projectPath != null ? AppSettings.projectPath
				: System.getProperty("user.home") + "/airConfig") + "/backup");
	}

	private static String fileName(String argId, String argSlot) {
		return "0x" + argId + (argSlot == null ? "" : "_" + argSlot) + ".xml";
	}

	public static boolean backup(EBoxDevice argDevice, String argIp) {
		return argIp != null && XmlFiles.writeToFolder(argDevice, getBackupFolder().getPath(), fileName(argDevice.getIdString(), null));
	}

	public static boolean backup(EBoxDevice2 argDevice, String argIp, boolean argCloud) {
		if (argIp == null)
			return false;
		if (argCloud)
			return XmlFiles.writeToFolder(argDevice, getBackupFolder().getPath() + "/cloud", fileName(argDevice.getIdString(), "manual"));
		return XmlFiles.writeToFolder(argDevice, getBackupFolder().getPath(), fileName(argDevice.getIdString(), null));
	}

	/**
	 * Without an ID change the gateway's own backup is restored. With an ID change the user picks
	 * the backup of the gateway that this one replaces, and this one takes over its radio base ID.
	 */
	public static boolean restore(EBoxDevice argDevice, boolean argChangeId, String argIp) {
		EBoxDevice saved = (EBoxDevice) read(EBoxDevice.class, argChangeId ? choose() : new File(getBackupFolder(), fileName(argDevice.getIdString(), null)));
		if (saved == null || argIp == null)
			return false;
		argDevice.copyFrom(saved, true, false);
		argDevice.sendConfiguration(true);
		if (argChangeId)
			argDevice.setTcmConfig(0, saved.getBaseIdLong(), true);
		return true;
	}

	public static boolean restore(EBoxDevice2 argDevice, boolean argChangeId, String argIp) {
		EBoxDevice2 saved = (EBoxDevice2) read(EBoxDevice2.class, argChangeId ? choose() : new File(getBackupFolder(), fileName(argDevice.getIdString(), null)));
		if (saved == null || argIp == null)
			return false;
		argDevice.copyFrom(saved, true, false);
		argDevice.sendConfiguration(true);
		if (argChangeId)
			argDevice.changeEnoceanId(0, saved.getBaseIdLong(), true);
		return true;
	}

	/**
	 * Restores the cloud backup of the gateway: the manual one, else the automatic one.
	 */
	public static boolean restoreBackup(EBoxDevice2 argDevice, String argIp, boolean argManual) {
		EBoxDevice2 saved = (EBoxDevice2) read(EBoxDevice2.class,
				new File(getBackupFolder(), "cloud/" + fileName(argDevice.getIdString(), argManual ? "manual" : "auto")));
		if (saved == null || argIp == null)
			return false;
		argDevice.copyFrom(saved, true, false);
		argDevice.sendConfiguration(true);
		return true;
	}

	private static File choose() {
		JFileChooser fc = new JFileChooser(getBackupFolder());
		return fc.showOpenDialog(AirConfig.getMainFrame()) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}

	private static Object read(Class<?> argClass, File argFile) {
		if (argFile == null || !argFile.isFile())
			return null;
		try {
			return new Persister().read(argClass, argFile);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
