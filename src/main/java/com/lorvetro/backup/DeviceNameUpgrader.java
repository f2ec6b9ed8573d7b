/*
 * Imports device names from includes/DeviceNames.txt once, in the background, when that file
 * exists. The constructor starts the thread. Its run method shows a progress dialog over a
 * SwingWorker that parses the file and registers each device with DeviceMessageDispatcher,
 * uploading it first when the cloud is on. The worker then saves all devices through SensorFileIo
 * and deletes the file.
 */
package com.lorvetro.backup;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.EnoceanDevice;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingWorker;

public final class DeviceNameUpgrader extends Thread {
	
	private Vector<EnoceanDevice> deviceNames;
	
	private static Properties language = AirConfig.getLanguage();

	public DeviceNameUpgrader() {
		File nameFile = new File("includes/DeviceNames.txt");
		if (nameFile.exists())
			this.start();
	}

	@Override
	public final void run() {
		final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected final Void doInBackground() {
				this.firePropertyChange("progressInfo", null, language.getProperty("SensorInfo.Upgrader.Text"));
				this.firePropertyChange("indeterminate", null, true);

				// loadDeviceNames appends to this vector, so the vector must exist before the
				// call.
				deviceNames = new Vector<>();
				loadDeviceNames();
				
				/* Add them into database */
				for (int i = 0; i < deviceNames.size(); ++i) {
					SensorInfo tmpSensorInfo = new SensorInfo(deviceNames.get(i).getEnoceanID(), "none");
					tmpSensorInfo.setDescription(deviceNames.get(i).getDisplayName());
					tmpSensorInfo.setShortDescription(deviceNames.get(i).getDisplayName());

					try {
						// addSensor is also true for a row that already exists; the sensor is
						// marked updated only when saveSensor succeeds too.
						if (AirConfig.isCloudOn() && SensorDb.addSensor(deviceNames.get(i).getEnoceanID(), "none")) {
							Thread.sleep(500);
							
							if (SensorDb.saveSensor(deviceNames.get(i).getEnoceanID(), "none", deviceNames.get(i).getDisplayName(), deviceNames.get(i).getLongDesc())) {
								tmpSensorInfo.setUpdated();
								Thread.sleep(500);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					DeviceMessageDispatcher.addDevice(tmpSensorInfo);
					
				}
				SensorFileIo.saveSensorInfo(DeviceMessageDispatcher.getDevices());
				
				/* Remove the file */
				File deleteFile = new File("includes/DeviceNames.txt");
				// Once the file is gone, later constructions find no file and start nothing, even
				// if some uploads failed.
				deleteFile.delete();

				return null;
			}

		};
		// Window.getWindows()[0] requires at least one window to exist already.
		final ProgressDialog pd = new ProgressDialog(Window.getWindows()[0], language.getProperty("SensorInfo.Upgrader.Title"), 
				task, false);
		pd.setImage(SensorIcons.getOemSoftwareIcon());

		task.execute();
	}
	
	public final void loadDeviceNames() {
		// Each record is three lines: an ID read by Long.decode (so decimal or 0x-prefixed hex),
		// then two lines passed to EnoceanDevice. Any exception stops reading and keeps the
		// records already added.
		try (BufferedReader br = new BufferedReader(new FileReader("includes/DeviceNames.txt"))) {
			String data = br.readLine();
			while (data != null) {
				this.deviceNames.add(new EnoceanDevice(Long.decode(data), br.readLine(),
						br.readLine()));
				data = br.readLine();
			}
			br.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
