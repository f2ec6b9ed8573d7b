/*
 * Uploads, in the background, each SensorInfo not yet marked updated, then saves the list to file.
 * The constructor starts the thread at once, and run wraps the work in a SwingWorker shown by a
 * progress dialog. The worker changes the caller's vector in place, setting the updated flag on
 * each sensor it stored.
 */
package com.lorvetro.backup;

import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;

import java.awt.Window;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingWorker;

public final class SensorUploader extends Thread {
	
	private Vector<SensorInfo> sensorInfos;
	
	private static Properties language = AirConfig.getLanguage();

	public SensorUploader(Vector<SensorInfo> argSIVector) {
		this.sensorInfos = argSIVector;
		this.start();
	}

	@Override
	public final void run() {
		final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected final Void doInBackground() {
				this.firePropertyChange("progressInfo", null, language.getProperty("SensorInfo.Uploader.Text"));
				this.firePropertyChange("indeterminate", null, true);
				
				boolean needsWrite = false;
				String SD = null;
				String LD = null;
				boolean added = false;
				for(int i = 0; i < sensorInfos.size(); ++i) {
					/* If false, Needs update */
					if(!sensorInfos.get(i).isUpdated()) {
						added = SensorDb.addSensor(sensorInfos.get(i).getEnoceanID(), sensorInfos.get(i).getProfile());
						SD = sensorInfos.get(i).getShortDesc();
						LD = sensorInfos.get(i).getLongDesc();
						if(SD == null)
							SD = "";
						if(LD == null)
							LD = "";
						// saveSensor runs only when a description is non-empty once null is
						// treated as empty, and its result replaces addSensor's. For example,
						// addSensor true with saveSensor false leaves the sensor unmarked for a
						// later run.
						if(!SD.equals("") || !LD.equals(""))
							added = SensorDb.saveSensor(sensorInfos.get(i).getEnoceanID(), sensorInfos.get(i).getProfile(), sensorInfos.get(i).getShortDesc(), sensorInfos.get(i).getLongDesc());
						
						if(added) {
							sensorInfos.get(i).setUpdated();
							needsWrite = true;
							try {
							    Thread.sleep(500);
							} catch (InterruptedException e) {
							    e.printStackTrace();
							}
						}
					}
				}
				// The file is written only if at least one sensor was marked.
				if(needsWrite)
					SensorFileIo.saveSensorInfo(sensorInfos);
				return null;
			}
	
		};
		final ProgressDialog pd = new ProgressDialog(Window.getWindows()[0], language.getProperty("SensorInfo.Uploader.Title"), 
				task, false);
		pd.setImage(SensorIcons.getOemSoftwareIcon());
		
		task.execute();
	}

}
