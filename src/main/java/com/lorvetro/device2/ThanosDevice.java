/*
 * ThanosDevice keeps a device's configuration as two parallel 842-entry register arrays:
 * registerArrayDevice mirrors what the device reported, and registerArrayAC holds the values that
 * sendConfiguration transmits. updateRegister writes each incoming register into both arrays.
 * setTstatOperation(0x01) sends the ID and a request, then a SwingWorker waits until register 834
 * arrives or 3 s pass with no new register. sendConfiguration sends only registers from 100 upward
 * whose two arrays differ, then makes them equal. The background worker and the message handler
 * share configReceived and lastTimestamp, and several SensorView accessors are no-ops or store
 * unrelated flags.
 */
package com.lorvetro.device2;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TKO_Thanos")
public class ThanosDevice implements SensorView, ActionListener, Serializable, Cloneable
{
	private final static long serialVersionUID = 1L;
	/**
	 * Static fields initialize in order, so language must be loaded before VERSIONSTR reads a
	 * property from it.
	 */
	private static Properties language = AirConfig.getLanguage();
	private final static String VERSIONSTR = language.getProperty("TKO_Thanos.VersionStr");
	private boolean getGroupId = false;
	@Element(name = "EnoceanID") private long enoceanID;
	/**
	 * Starts as four zero bytes; the message constructor replaces it with the packet's source ID,
	 * and sendId transmits it.
	 */
	@Element(name = "EnoceanID_Hex") private byte[] enoceanIDHex = new byte[4];
	private boolean configVisible = false;
	/**
	 * Holds 47 profile strings, and isSupported loops over exactly 47 entries.
	 */
	private final String[] profiles = new String[] { "A5-02-01", "A5-02-02", "A5-02-03", "A5-02-04", "A5-02-05", "A5-02-06", "A5-02-07", "A5-02-08", "A5-02-09", "A5-02-0A", "A5-02-0B", "A5-02-10", "A5-02-11", "A5-02-12", "A5-02-13", "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-19", "A5-02-1A", "A5-02-1B", "A5-08-01", "A5-09-04", "A5-10-01", "A5-10-02", "A5-10-03", "A5-10-04", "A5-10-05", "A5-10-06", "A5-10-07", "A5-10-08", "A5-10-09", "A5-10-0A", "A5-10-0B", "A5-10-0C", "A5-10-0D", "A5-10-10", "A5-10-11", "A5-10-12", "A5-10-13", "A5-10-14", "A5-30-01", "D5-00-01", "F6-04-01", "F6-10-00" };
	private SensorMessage lastMessage = null;
	/**
	 * copyFrom copies this value; a source value of 0 skips the version-mismatch prompt.
	 */
	private long version = 0;
	/**
	 * clearActivity sets this to true, and the timer clears it after 1 s; isCompleted reports it.
	 */
	private boolean busy;
	private javax.swing.Timer timer;
	private boolean active;
	private boolean wrongCode;
	/**
	 * updateRegister sets this when register 834 arrives, which ends the wait in the request
	 * worker; isLrnPressed reports it.
	 */
	private boolean configReceived;
	private boolean autoRead;
	@Element(name = "Description", required = false) private String shortDesc;
	@Element(name = "Location", required = false) private String longDesc;
	/**
	 * updateRegister refreshes this on every register, so each arriving register extends the 3 s
	 * wait in the request worker.
	 */
	private long lastTimestamp;
	/**
	 * Both arrays hold registers 0 to 841, so register 834 fits.
	 */
	@Element(name = "registerArrayDevice") private int[] registerArrayDevice;
	@Element(name = "registerArrayAC") private int[] registerArrayAC;
	private boolean bulkMaster;
	private boolean preset;
	
	/**
	 * Leaves enoceanID at 0; the other constructors chain here for the shared setup.
	 */
	public ThanosDevice()
	{
		busy = false;
		active = false;
		wrongCode = false;
		configReceived = false;
		autoRead = false;
		lastTimestamp = 0;
		registerArrayDevice = new int[842];
		registerArrayAC = new int[842];
		bulkMaster = false;
		preset = false;
	}
	
	public ThanosDevice(final String argDesc)
	{
		this();
		// A description-only device gets the ID -1.
		enoceanID = -1;
		shortDesc = argDesc;
	}
	
	public ThanosDevice(final long argEnOceanID, final SensorMessage argMessage)
	{
		this();
		long customDevice;
		enoceanID = argEnOceanID;
		final String description;
		// Uses the dispatcher's name when it has one, otherwise the decimal ID as text.
		if ((description = DeviceMessageDispatcher.getDeviceName(customDevice = argEnOceanID)) != null)
			shortDesc = description;
		else
			shortDesc = Long.toString(customDevice);
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(customDevice);
		lastMessage = argMessage;
		// argMessage must not be null, because the hex ID comes from its packet.
		enoceanIDHex = lastMessage.getTCMPacket().getSourceID();
	}
	
	public final int[] getRegisterArrayDevice()
	{
		return registerArrayDevice;
	}
	
	public final int[] getRegisterArrayAC()
	{
		return registerArrayAC;
	}
	
	@Override
	public final int getTstatOperation()
	{
		return -1;
	}
	
	@Override
	public final String getDescription()
	{
		// A null, empty or literal "null" description falls back to the decimal ID.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) return enoceanID + "";
		return shortDesc;
	}
	
	public final void setShortDesc(final String argShortDesc)
	{
		shortDesc = argShortDesc;
	}
	
	@Override
	public final String getLocation()
	{
		if (longDesc == null) return "";
		return longDesc;
	}
	
	@Override
	public final void setDescription(final String argShortDesc)
	{
		shortDesc = argShortDesc;
	}
	
	@Override
	public final void setLocation(final String argLocation)
	{
		longDesc = argLocation;
	}
	
	@Override
	public final void setInBulkConfig(final boolean inBulkConfig)
	{
		return;
	}
	
	@Override
	public final long getEnoceanID()
	{
		return enoceanID;
	}
	
	@Override
	public final String getIdString()
	{
		// This hex string also names the XML file written by sendConfiguration.
		return ByteUtils.longToHex(enoceanID, false);
	}
	
	@Override
	public final boolean isReversedOperation()
	{
		return active;
	}
	
	@Override
	public final void setReversedOperation(final boolean argActive)
	{
		active = argActive;
	}
	
	@Override
	public final boolean isRepeated()
	{
		return wrongCode;
	}
	
	@Override
	public final void setRepeated(final boolean argWrongCode)
	{
		wrongCode = argWrongCode;
	}
	
	@Override
	public final SensorMessage getMessage()
	{
		return lastMessage;
	}
	
	@Override
	public final boolean isLrnPressed()
	{
		return configReceived;
	}
	
	@Override
	public final int getSensorType()
	{
		return 0;
	}
	
	@Override
	public final void setSensorType(final int argSensorType)
	{
		return;
	}
	
	@Override
	public final int getChannel()
	{
		return 0;
	}
	
	@Override
	public final void setChannel(final int argChannel)
	{
		return;
	}
	
	@Override
	public final int getReceptOperation()
	{
		return 0;
	}
	
	@Override
	public final void setReceptOperation(final int argReceptOperation)
	{
		return;
	}
	
	private ThanosDevice copyDevice()
	{
		ThanosDevice theClone = null;
		try
		{
			// Object.clone copies fields by reference, so the clone shares the register arrays,
			// timer and message; the class implements Cloneable, so this does not throw.
			theClone = (ThanosDevice) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{}
		return theClone;
	}
	
	@Override
	public final void setOrgByte(final int argCallerID)
	{
		return;
	}
	
	@Override
	public final void setMessage(final SensorMessage argMessage)
	{
		lastMessage = argMessage;
	}
	
	public final void updateRegister(final SensorMessage argMessage)
	{
		lastTimestamp = System.currentTimeMillis();
		lastMessage = argMessage;
		try
		{
			final int registerLow;
			final int registerHigh;
			
			// The register number is built from bits 24 to 27 (high) and bits 16 to 23 (low). For
			// example, high 3 and low 66 give 3*256+66 = 834. A number of 842 or more throws, and
			// the catch turns this into the invalid-data dialog.
			final int registerNr = (registerHigh = ByteUtils.extractIntBits(argMessage.getData(), 24, 4)) * 256 + (registerLow = ByteUtils.extractIntBits(argMessage.getData(), 16, 8));
			final int registerValue = ByteUtils.extractIntBits(argMessage.getData(), 0, 16);
			// Writing both arrays makes the two copies equal, so sendConfiguration does not send a
			// register that was just read back.
			registerArrayDevice[registerNr] = registerValue;
			registerArrayAC[registerNr] = registerValue;
			
			// register 834 marks the configuration as received
			if (registerNr != 834) return;
			configReceived = true;
			// The page refreshes only while setVisible(true) is in effect.
			if (!configVisible) return;
			AirConfig.refreshPage();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, language.getProperty("TKO_Thanos.InvalidConfigData.Text"), language.getProperty("TKO_Thanos.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public final void setTstatOperation(final int argMessageType)
	{
		// Only 0xFF and 0x01 do anything; the remaining codes, listed or not, fall through with no
		// effect.
		switch (argMessageType)
		{
			case 0xff: // identify
			{
				// The identify payload is four 0xFF bytes.
				final byte[] ba = new byte[4];
				ba[0] = (byte) 0xff;
				ba[1] = (byte) 0xff;
				ba[2] = (byte) 0xff;
				ba[3] = (byte) 0xff;
				
				final SwingWorker<Void, Integer> taskIdentify = new SwingWorker<Void, Integer>()
				{
					private Void identifyAndWait()
					{
						AirConfig.sendRADIO(165, -1L, ba, (byte) 0x7f);
						firePropertyChange("progressInfo", null, language.getProperty("TKO_Thanos.ReqIdentification.Text2"));
						firePropertyChange("indeterminate", null, true);
						// The loop runs until 3 s have passed since the last value written to
						// lastThanosTime, checking every 500 ms, so a later write elsewhere
						// extends the wait.
						DeviceMessageDispatcher.lastThanosTime = System.currentTimeMillis();
						while (DeviceMessageDispatcher.lastThanosTime + 3000 > System.currentTimeMillis())
							try
							{
								Thread.sleep(500);
							}
							catch (InterruptedException ex)
							{
								ex.printStackTrace();
							}
						return null;
					}
					
					@Override
					protected Void doInBackground() throws Exception
					{
						return identifyAndWait();
					}
				};
				final ProgressDialog progressDialog;
				(progressDialog = new ProgressDialog<Void, Integer>(java.awt.Window.getWindows()[0], language.getProperty("TKO_Thanos.ReqIdentification.Title"), taskIdentify, false)).setImage(SensorIcons.getOemSoftwareIcon());
				taskIdentify.execute();
				break;
			}
			case 0x00: // not used
			{
				break;
			}
			case 0xFA: // not used
			{
				break;
			}
			case 0x01: // request config
			{
				// Clearing this first keeps a flag left over from an earlier request from ending
				// the new wait at once.
				configReceived = false;
				// The device ID is sent before the request message.
				sendId();
				final byte[] ba = new byte[4];
				ba[0] = 66;
				ba[1] = 48;
				ba[2] = 100;
				ba[3] = 11;
				
				AirConfig.sendRADIO(165, -1L, ba, (byte) 0x7d);
				final SwingWorker<Void, Integer> taskRequest = new SwingWorker<Void, Integer>()
				{
					private Void requestConfigAndWait()
					{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_Thanos.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastTimestamp = System.currentTimeMillis();
						// Ends as soon as register 834 sets configReceived, or after 3 s without
						// any register arriving.
						while (configReceived == false && lastTimestamp + 3000 > System.currentTimeMillis())
							try
							{
								Thread.sleep(500);
							}
							catch (InterruptedException ex)
							{
								ex.printStackTrace();
							}
						if (configReceived != true)
						{
							// Fires a DONE state change so listeners see the task as finished
							// before the error dialog is shown.
							firePropertyChange("state", null, javax.swing.SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(null, language.getProperty("TKO_Thanos.NoConfigData.Text"), language.getProperty("TKO_Thanos.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
					
					@Override
					protected Void doInBackground() throws Exception
					{
						return requestConfigAndWait();
					}
				};
				final ProgressDialog progressDialog;
				(progressDialog = new ProgressDialog<Void, Integer>(java.awt.Window.getWindows()[0], language.getProperty("TKO_Thanos.ReqConfigData.Title"), taskRequest, false)).setImage(SensorIcons.getOemSoftwareIcon());
				taskRequest.execute();
				break;
			}
			case 0xAA: // not used
			{
				break;
			}
		}
	}
	
	@Override
	public final void copyFrom(final SensorView argSmartDevice, final boolean argCopySensors, final boolean argAddSensors)
	{
		final ThanosDevice argRelay;
		// argSmartDevice must be a ThanosDevice, or the cast throws. The prompt appears only when
		// the source version is nonzero and differs from this one, and answering No returns
		// without copying anything.
		if ((argRelay = (ThanosDevice) argSmartDevice).version != 0 && version != argRelay.version && JOptionPane.showConfirmDialog(null, language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) return;
		version = argRelay.version;
		// The register arrays are copied, so each device keeps its own register arrays.
		registerArrayDevice = argRelay.registerArrayDevice.clone();
		registerArrayAC = argRelay.registerArrayAC.clone();
	}
	
	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN)
	{
		// A preset held in thanosDevicePreset is copied in first, and the file is written before
		// sending, so the saved XML holds the values about to be sent.
		if (DeviceMessageDispatcher.thanosDevicePreset != null) copyFrom(DeviceMessageDispatcher.thanosDevicePreset, true, true);
		// The file goes to projectPath/Thanos/0x<hex ID>.xml; no file is written when projectPath
		// is null.
		if (AppSettings.projectPath != null) XmlFiles.writeToFolder(this, AppSettings.projectPath + "/" + "Thanos", "0x" + getIdString() + ".xml");
		final SwingWorker<Void, Integer> taskSend = new SwingWorker<Void, Integer>()
		{
			private Void sendChangedRegisters()
			{
				firePropertyChange("progressInfo", null, language.getProperty("TKO_Thanos.SendConfig.Text2"));
				firePropertyChange("indeterminate", null, true);
				// The ID is sent first, followed by a 200 ms pause before the registers.
				sendId();
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
				// send only the changed registers
				for (int i = 100; i < registerArrayDevice.length; i++)
					if (registerArrayDevice[i] != registerArrayAC[i])
					{
						final boolean[] boolArray;
						// Packs 32 bits: value in bits 0 to 15, low byte in bits 16 to 23, high
						// nibble in bits 24 to 27, and the constant 8 in bits 28 to 31. For
						// example, register 834 gives 66 and 3, the reverse of the unpacking in
						// updateRegister.
						ByteUtils.writeIntBits(boolArray = new boolean[32], registerArrayAC[i], 0, 16);
						ByteUtils.writeIntBits(boolArray, i % 256, 16, 8);
						ByteUtils.writeIntBits(boolArray, i / 256, 24, 4);
						ByteUtils.writeIntBits(boolArray, 8, 28, 4);
						final byte[] cfgMSG = ByteUtils.bitsToBytes(boolArray);
						AirConfig.sendRADIO(0xA5, -1L, cfgMSG, (byte) 0x7d);
						try
						{
							// Waits 100 ms between register messages.
							Thread.sleep(100);
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
						// Marks the register as in sync so a later send skips it.
						registerArrayDevice[i] = registerArrayAC[i];
					}
				if (configVisible) AirConfig.refreshPage();
				return null;
			}
			
			@Override
			protected Void doInBackground() throws Exception
			{
				return sendChangedRegisters();
			}
		};
		final ProgressDialog progressDialog;
		(progressDialog = new ProgressDialog<Void, Integer>(java.awt.Window.getWindows()[0], language.getProperty("TKO_Thanos.SendConfig.Text1"), taskSend, false)).setImage(SensorIcons.getOemSoftwareIcon());
		taskSend.execute();
	}
	
	@Override
	public final void clearActivity()
	{
		busy = true;
		SensorListPane.repaintList();
		// Stops any pending timer so that only the newest one clears busy, 1 s after the last
		// call.
		if (timer != null) timer.stop();
		timer = new javax.swing.Timer(1000, this);
		timer.start();
	}
	
	@Override
	public final boolean isCompleted()
	{
		return busy;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Only ticks from the current timer clear the busy flag, and the timer stops after its
		// first tick.
		if (e.getSource().equals(timer))
		{
			busy = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}
	
	@Override
	public final void setActivityState(final int argInt)
	{
		return;
	}
	
	@Override
	public final void markCompleted()
	{
		return;
	}
	
	@Override
	public final void toggleMarked()
	{
		return;
	}
	
	@Override
	public final int getActivityState()
	{
		return 0;
	}
	
	@Override
	public final int getDeviceType()
	{
		return 410;
	}
	
	@Override
	public final void setMarked(final boolean argSuccess)
	{
		return;
	}
	
	@Override
	public final boolean isMarked()
	{
		return autoRead;
	}
	
	@Override
	public final void setSkipAutoRead(final boolean argSkipAutoRead)
	{
		autoRead = argSkipAutoRead;
	}
	
	@Override
	public final int getManufacturerID()
	{
		return 0x2;
	}
	
	public final void setVisible(final boolean argIsVisible)
	{
		configVisible = argIsVisible;
	}
	
	@Override
	public final int getOrgByte()
	{
		return 0;
	}
	
	@Override
	public final String getDisplayName()
	{
		return "Thanos";
	}
	
	private void sendId()
	{
		AirConfig.sendRADIO(165, -1L, enoceanIDHex, (byte) 0x7e);
	}
	
	public final boolean isSupported(final String argProfile)
	{
		// The loop bound matches the 47 entries in profiles; an unknown or null profile returns
		// false.
		for (int i = 0; i < 47; i++)
			if (profiles[i].equals(argProfile)) return true;
		return false;
	}
	
	@Override
	public final int getRepeatCount()
	{
		return 0x17;
	}
	
	@Override
	public final boolean isLocked()
	{
		return false;
	}
	
	@Override
	public final boolean isLearnMode()
	{
		return bulkMaster;
	}
	
	@Override
	public final void setLearnMode(final boolean argBulkMaster)
	{
		bulkMaster = argBulkMaster;
	}
	
	@Override
	public final void setSelected(final boolean argPreset)
	{
		preset = argPreset;
		// Deselecting also drops the shared preset, so sendConfiguration no longer copies it in.
		if (!argPreset) DeviceMessageDispatcher.thanosDevicePreset = null;
	}
	
	@Override
	public final boolean isSelected()
	{
		return preset;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copyDevice, which returns a shallow copy.
		return copyDevice();
	}
	
	@Override
	public int compareTo(final Object o)
	{
		final SensorView other = (SensorView) o;
		final ThanosDevice self = this;
		// Returns 0 when either side has no message or other is null, so such devices sort as
		// equal.
		if (self.lastMessage == null || other == null || other.getMessage() == null) return 0;
		// Compare type 0 orders by signal strength, 1 by description, 2 by location and 3 by ID.
		switch (AirConfig.getCompareTypeA())
		{
			case 0:
			{
				if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) return 0;
				if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) return +1;
				return -1;
			}
			case 1:
			{
				return self.getDescription().compareTo(other.getDescription());
			}
			case 2:
			{
				return self.getLocation().compareTo(other.getLocation());
			}
			case 3:
			{
				if (self.enoceanID == other.getEnoceanID()) return 0;
				if (self.enoceanID > other.getEnoceanID()) return +1;
				return -1;
			}
		}
		// Any other compare type returns -1 for every pair.
		return -1;
	}
}
