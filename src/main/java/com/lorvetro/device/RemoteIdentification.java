/*
 * Sends a seven-byte remote identification frame and shows a progress dialog while a background
 * SwingWorker waits for a quiet period. Each public method fills the same frame: a leading 2, the
 * device ID, a zero, the manufacturer ID, two 0xFF bytes and a last parameter byte. That byte is
 * zero, a sweep value, a user-chosen RSSI or a user-chosen minute count. The worker calls
 * unlockTcm with short pauses around it, sends to destination -1, and then waits on
 * DeviceMessageDispatcher.lastMcb144Time, a static timestamp shared with that class.
 */
package com.lorvetro.device;

import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.QueryRssiDialog;
import com.lorvetro.gui.QueryTimeDialog;

import java.awt.Window;
import java.util.Properties;

import javax.swing.SwingWorker;

public final class RemoteIdentification
{
	private static Properties language = AirConfig.getLanguage();
	/**
	 * The worker returns once lastMcb144Time is at least this many milliseconds old. It also
	 * sleeps this long between checks.
	 */
	private static int timeoutMillis = 8000;

	/**
	 * Sends the frame once with a zero parameter byte.
	 */
	public static void requestIdentification(byte deviceID, byte manufacturerID)
	{
		byte[] txMsg = new byte[7];
		txMsg[0] = 2;
		txMsg[1] = deviceID;
		txMsg[2] = (byte) 0;
		txMsg[3] = manufacturerID;
		txMsg[4] = (byte) 0xFF;
		txMsg[5] = (byte) 0xFF;
		txMsg[6] = 0;

		SwingWorker<Void, Integer> task0xFF =
			new SwingWorker<Void, Integer>()
			{
				@Override
				protected Void doInBackground()
				{
					// Status is reported only through these property-change events; the worker
					// publishes no Integer progress values.
					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					try
					{
						// Interruptions during these pauses are swallowed, so cancelling the
						// worker does not cut the sequence short.
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					AirConfig.unlockTcm();

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					// Long.valueOf(-1L).longValue() is simply -1L, the destination passed to
					// sendRemote.
					AirConfig.sendRemote(Long.valueOf(-1L).longValue(), txMsg);

					DeviceMessageDispatcher.lastMcb144Time = System.currentTimeMillis();

					// The loop rereads the static field on each pass, so a write to lastMcb144Time
					// during the wait moves the end later. For example, sending at 0 s and a new
					// stamp at 3 s means checks at 0, 8 and 16 s, and the worker ends after about
					// 16 s.
					while (DeviceMessageDispatcher.lastMcb144Time + RemoteIdentification.timeoutMillis > System.currentTimeMillis())
					{
						try
						{
							Thread.sleep(RemoteIdentification.timeoutMillis);
						}
						catch (InterruptedException e)
						{
						}
					}

					return null;
				}
			};

		// Window.getWindows()[0] is used as the owner, so at least one window must already exist.
		// The dialog is given the worker before execute() starts it.
		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("RemoteManagement.ReqIdentification.Title"), task0xFF, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task0xFF.execute();
	}

	/**
	 * Sends the identification frame ten times, with parameter bytes 100 through 109, and waits
	 * out a full quiet period after each send. A sweep therefore takes at least ten times 8 s.
	 */
	public static void requestIdentificationSweep(byte deviceID, byte manufacturerID)
	{
		byte[] txMsg = new byte[7];
		txMsg[0] = 2;
		txMsg[1] = deviceID;
		txMsg[2] = (byte) 0;
		txMsg[3] = manufacturerID;
		txMsg[4] = (byte) 0xFF;
		txMsg[5] = (byte) 0xFF;

		SwingWorker<Void, Integer> task0xFF =
			new SwingWorker<Void, Integer>()
			{
				@Override
				protected Void doInBackground()
				{
					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					AirConfig.unlockTcm();

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					for (int x = 0; x < 10; x++)
					{
						// The same array is rewritten before each send: x = 0 sends 100 and x = 9
						// sends 109.
						txMsg[6] = (byte) (x + 100);

						AirConfig.sendRemote(Long.valueOf(-1L).longValue(), txMsg);

						DeviceMessageDispatcher.lastMcb144Time = System.currentTimeMillis();

						while (DeviceMessageDispatcher.lastMcb144Time + RemoteIdentification.timeoutMillis > System.currentTimeMillis())
						{
							try
							{
								Thread.sleep(RemoteIdentification.timeoutMillis);
							}
							catch (InterruptedException e)
							{
							}
						}
					}

					return null;
				}
			};

		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("RemoteManagement.ReqIdentification.Title"), task0xFF, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task0xFF.execute();
	}

	/**
	 * Asks for an RSSI value first; if the dialog returns -1, the method ends before any worker is
	 * created.
	 */
	public static void requestIdentificationRssi(byte deviceID, byte manufacturerID)
	{
		byte[] txMsg = new byte[7];

		txMsg[0] = 2;
		txMsg[1] = deviceID;
		txMsg[2] = (byte) 0;
		txMsg[3] = manufacturerID;
		txMsg[4] = (byte) 0xFF;
		txMsg[5] = (byte) 0xFF;

		QueryRssiDialog rssiDialog = new QueryRssiDialog();
		int rssi = rssiDialog.showDialog();

		if (rssi == -1)
		{
			return;
		}

		// The cast keeps only the low eight bits, so a value of 200 is sent as the byte -56
		// (0xC8).
		txMsg[6] = (byte) rssi;

		SwingWorker<Void, Integer> task0xFF =
			new SwingWorker<Void, Integer>()
			{
				@Override
				protected Void doInBackground()
				{
					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					AirConfig.unlockTcm();

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					AirConfig.sendRemote(Long.valueOf(-1L).longValue(), txMsg);

					DeviceMessageDispatcher.lastMcb144Time = System.currentTimeMillis();

					while (DeviceMessageDispatcher.lastMcb144Time + RemoteIdentification.timeoutMillis > System.currentTimeMillis())
					{
						try
						{
							Thread.sleep(RemoteIdentification.timeoutMillis);
						}
						catch (InterruptedException e)
						{
						}
					}

					return null;
				}
			};

		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("RemoteManagement.ReqIdentification.Title"), task0xFF, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task0xFF.execute();
	}

	/**
	 * Same as the RSSI request, but the parameter byte is a minute count from QueryTimeDialog; -1
	 * ends the method without sending.
	 */
	public static void requestIdentificationMinutes(byte deviceID, byte manufacturerID)
	{
		byte[] txMsg = new byte[7];
		txMsg[0] = 2;
		txMsg[1] = deviceID;
		txMsg[2] = (byte) 0;
		txMsg[3] = manufacturerID;
		txMsg[4] = (byte) 0xFF;
		txMsg[5] = (byte) 0xFF;

		QueryTimeDialog timeDialog = new QueryTimeDialog();
		int minutes = timeDialog.showDialog();

		if (minutes == -1)
		{
			return;
		}

		// Only the low eight bits are sent, so 300 minutes would go out as 44.
		txMsg[6] = (byte) minutes;

		SwingWorker<Void, Integer> task0xFF =
			new SwingWorker<Void, Integer>()
			{
				@Override
				protected Void doInBackground()
				{
					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					AirConfig.unlockTcm();

					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}

					this.firePropertyChange("progressInfo", null, language.getProperty("RemoteManagement.ReqIdentification.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					AirConfig.sendRemote(Long.valueOf(-1L).longValue(), txMsg);

					DeviceMessageDispatcher.lastMcb144Time = System.currentTimeMillis();

					while (DeviceMessageDispatcher.lastMcb144Time + RemoteIdentification.timeoutMillis > System.currentTimeMillis())
					{
						try
						{
							Thread.sleep(RemoteIdentification.timeoutMillis);
						}
						catch (InterruptedException e)
						{
						}
					}

					return null;
				}
			};

		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("RemoteManagement.ReqIdentification.Title"), task0xFF, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task0xFF.execute();
	}
}
