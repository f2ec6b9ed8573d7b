/*
 * Models a repeater device as a SensorView whose settings (ID, repeater mode, filter-table flags,
 * three keys, description, location and filter list) are saved to XML through the Simple XML
 * annotations. It runs a remote configuration exchange. setOrgByte sends a 16-byte frame, then a
 * SwingWorker waits until other code sets `active` or `wrongCode` through setReversedOperation or
 * setRepeated, and continues with sendConfiguration or setTstatOperation according to the caller
 * ID. Replies come in through parseConfigData, addFilterFromMessage, markCompleted and
 * toggleMarked. These set fields that the background workers poll every 500 ms or 1 s.
 * configurationStatus records the outcome: 0 while running, 1 after an acknowledged configuration,
 * and 2 when the device did not respond.
 */
package com.lorvetro.device2;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.SensorView;
import com.lorvetro.filter.Filter;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;


@Root(name="TKO_Repeater")
public class Repeater implements SensorView, ActionListener, Serializable, Cloneable
{
	/**
	 * Loaded once for the class; every user-visible text in this class is looked up from it by
	 * key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	/**
	 * A value of -1 marks a device with no ID yet: setOrgByte then clears bit 7 of the settings
	 * byte and takes the fixed-delay path instead of waiting for a reply.
	 */
	@Element(name="EnoceanID")
	private long enoceanID;
	/**
	 * Set through setVisible; only while true do parseConfigData and addFilterFromMessage call
	 * AirConfig.refreshPage.
	 */
	private boolean visible = false;
	
	/**
	 * Order matters: the filter at index i is sent as slot i+1 by sendConfiguration, and
	 * parseConfigData replaces the vector with an empty one before a new read fills it.
	 */
	@ElementList(data=true, inline=true, name="FilterObject", required=false)
	private Vector<Filter> filterObjectVector;
	
	/**
	 * The message that created or last configured this object; compareTo reads its signal
	 * strength.
	 */
	private SensorMessage sensorMessage;
	/**
	 * Zero means unknown; copyFrom asks about a mismatch only when the source version is nonzero.
	 */
	private long version;
	private String versionString;
	/**
	 * True for one second after the last clearActivity call; isCompleted reports it and
	 * actionPerformed resets it.
	 */
	private boolean timerRunning;
	private Timer timer;
	/**
	 * Set by setActivityState. For type 0xaa it is both the payload byte and the number of seconds
	 * the identify dialog waits; for type 0xff it picks one of four RemoteIdentification requests
	 * (0 to 3).
	 */
	private int command;
	/**
	 * Written from outside through setReversedOperation; the setOrgByte worker polls it, and the
	 * send paths check it before transmitting.
	 */
	private boolean active;
	/**
	 * Exposed as isRepeated/setRepeated; setting it ends the setOrgByte wait early without running
	 * the follow-up step.
	 */
	private boolean wrongCode;
	/**
	 * Cleared before a configuration request and set by parseConfigData; the request worker polls
	 * it for up to 3 s.
	 */
	private boolean configReceived;
	private boolean autoReadDone;
	/**
	 * configDone is set by markCompleted. sentCount counts filter frames sent and ackCount is
	 * raised by toggleMarked. sendConfiguration treats the run as confirmed only when configDone
	 * is true and ackCount >= sentCount.
	 */
	private boolean configDone;
	private int sentCount;
	private int ackCount;
	@Element(name="Description", required=false)
	private String shortDesc;
	@Element(name="Location", required=false)
	private String longDesc;
	/**
	 * Value 1 maps to bit 0 and value 2 to bit 1 of the configuration byte, in both
	 * sendConfiguration and parseConfigData.
	 */
	@Element(name="Repeater")
	private int repeater;
	
	/**
	 * Returned by getActivityState: 0 during a run, 1 on confirmed success, 2 when the device did
	 * not answer or the user declined a retry.
	 */
	private int configurationStatus;
	
	/**
	 * While true, a failed sendConfiguration skips the retry question and sets status 2 directly.
	 */
	private boolean inBulkConfig;
	
	/*
	 * FilterTable
	 */ 
	@Element(name="Conjunction")
	private boolean conjunction;
	
	/**
	 * Bit 3 of the configuration byte; the conjunction flag is encoded only when this is true.
	 */
	@Element(name="FilterTable")
	private boolean filterTable;
	
	
	/**
	 * Key1 to Key3 start from AppSettings and are exposed as getSensorType, getChannel and
	 * getReceptOperation. When all three are zero, setOrgByte sends random code bytes instead.
	 */
	@Element(name="Key1")
	private int key1;
	@Element(name="Key2")
	private int key2;
	@Element(name="Key3")
	private int key3;

	
	private int pendingCount;
	
	/**
	 * Stamped whenever a configuration or filter message arrives. Because the request worker waits
	 * while lastUpdate + 3000 is in the future, each incoming message extends that wait by 3 s.
	 */
	private long lastUpdate;
	
	/**
	 * Exposed through isLearnMode/setLearnMode.
	 */
	private boolean bulkMaster;
		
	/**
	 * Exposed through isSelected/setSelected.
	 */
	private boolean preset;

	/**
	 * Sets defaults only; enoceanID stays 0 here, and the other constructors overwrite it.
	 */
	public Repeater()
	{
		String products[] = {"4BS"};
		
		initialized = false;
		
		filterObjectVector = new Vector<Filter>();
		sensorMessage = null;
		version = 0;
		
		versionString = language.getProperty("TKO_Repeater.VersionStr");
		timerRunning = false;
		command = 0;
		active = false;
		wrongCode = false;
		
		configReceived = false;
		autoReadDone = false;
		configDone = false;
		sentCount = 0;
		ackCount = 0;
		
		repeater = 0x0;
		
		configurationStatus = 0x0;
		
		inBulkConfig = false;
		
		conjunction = true;
		filterTable = false;
		
		key1 = AppSettings.key1;
		key2 = AppSettings.key2;
		key3 = AppSettings.key3;
		
		pendingCount = 0;
		lastUpdate = 0;
		
		this.bulkMaster = false;
		preset = false;
	}
	
	/**
	 * Create a new repeater that has no EnOcean ID yet (the ID is set to -1).
	 */
	public Repeater(String argDesc)
	{
		this();
		
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}
	
	/**
	 * The name comes from DeviceMessageDispatcher, falling back to the decimal ID. Version data is
	 * read only when a message is given.
	 */
	public Repeater(long argEnOceanID, com.lorvetro.usb.SensorMessage argMessage)
	{
		this();
		
		this.enoceanID = argEnOceanID;

		String description;
		if ((description = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
			this.shortDesc = description;
		else
			this.shortDesc = Long.toString(argEnOceanID);

		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null)
		{
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			// The data bytes are Java signed bytes, so any byte above 0x7f prints as a negative
			// number, e.g. 0xC8 appears as -56 in the string.
			versionString = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
		}
		else
		{
			version = 0;
			versionString = language.getProperty("TKO_Repeater.VersionStr");
		}
		sensorMessage = argMessage;
	}
	
	@Override
	public final int getTstatOperation()
	{
		return -1;
	}
	
	@Override
	public final String getDescription()
	{
		// Null, the literal text "null" or an empty string all fall back to the decimal ID, e.g.
		// ID 255 gives "255".
		if ( (shortDesc == null) || (shortDesc.equals("null")) || (shortDesc.equals("")) )
		{
			return  "" + enoceanID;
		}
		else
		{
			return shortDesc;
		}
	}
	
	@Override
	public final String getLocation()
	{
		if (longDesc == null)
			return "";
		else
			return longDesc;
	}
	
	@Override
	public final void setDescription(String argShortDesc)
	{
		shortDesc = argShortDesc;
	}
	
	@Override
	public final void setLocation(String argLocation)
	{
		longDesc = argLocation;
	}
	
	@Override
	public final long getEnoceanID()
	{
		return enoceanID;
	}
	
	@Override
	public final String getIdString()
	{
		String theId = ByteUtils.longToHex(this.enoceanID, false);
		return theId;
	}
	
	/**
	 * Get the flag that indicates whether the device is in learn mode or not.
	 */
	@Override
	public final boolean isReversedOperation()
	{
		return active;
	}
	
	/**
	 * Mark the device as in learn mode or not.
	 */
	@Override
	public final void setReversedOperation(boolean argActive)
	{
		active = argActive;
	}
	
	@Override
	public final boolean isRepeated()
	{
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode)
	{
		wrongCode = argWrongCode;
	}

	@Override
	public final SensorMessage getMessage()
	{
		return sensorMessage;
	}
	
	@Override
	public final boolean isLrnPressed()
	{
		return configReceived;
	}

	public final boolean isConjunction() {
		return conjunction;
	}

	public final void setConjunction(boolean conjunction) {
		this.conjunction = conjunction;
	}

	public final boolean isFilterTable() {
		return filterTable;
	}

	public final void setFilterTable(boolean filterTable) {
		this.filterTable = filterTable;
	}

	@Override
	public final int getSensorType()
	{
		return key1;
	}

	@Override
	public final void setSensorType(int key1)
	{
		this.key1 = key1;
	}
	
	@Override
	public final int getChannel()
	{
		return key2;
	}

	@Override
	public final void setChannel(int key2)
	{
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation()
	{
		return key3;
	}

	@Override
	public final void setReceptOperation(int key3)
	{
		this.key3 = key3;
	}
	
	/**
	 * The class implements Cloneable, so super.clone does not throw here. The copy is shallow, so
	 * the clone shares the filter vector, the message and the timer with this object.
	 */
	private Repeater copy()
	{
		Repeater theClone = null;
		
		try
		{
			theClone = (Repeater) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			;
		}
		
		return theClone;
		
	}

	/**
	 * Sends the 16-byte frame and then runs a worker behind a progress dialog. For ID -1 it waits
	 * two fixed 3-second phases, and only caller 0xff continues, with sendConfiguration(true).
	 * Otherwise it waits up to 10 s for active or wrongCode. If active is set, 0xff leads to
	 * sendConfiguration(false), -1 does nothing and any other value to
	 * setTstatOperation(callerID). If active is still false, whether from timeout or wrongCode,
	 * the status becomes 2.
	 */
	@Override
	public final void setOrgByte(final int argCallerID)
	{
		AirConfig.unlockTcm();

		// Cleared before sending so a flag left from an earlier attempt cannot end the new wait at
		// once.
		wrongCode = false;
		
		byte[] data = new byte[16];
		data[0] = (byte)0x02;
		data[1] = (byte)0x23;
		data[2] = (byte)0x00;
		data[3] = (byte)0x02;
		data[4] = (byte)0x00;
		
		int settings = (byte)ByteUtils.randomInt(0x7f);
		
		// Whatever the random value, bit 7 is then forced by the ID: cleared for -1 and set
		// otherwise.
		if (enoceanID == -1)
			settings = ByteUtils.clearBit(settings, 7);
		else
			settings = ByteUtils.setBit(settings, 7);

		data[5] = (byte)settings;
		
		// Make configuration codes
		byte configCodeArray[];
		// With any key nonzero, key2, key3 and key1 are expanded by shiftBitsToBytes with shifts
		// 3, 1 and 6 into bytes 6-7, 9-10 and 13-14, with random bytes in 8, 11, 12 and 15.
		if ( (key1 == 0) && (key2 == 0) && (key3 == 0) )
		{
			// Create settings codes
			for (int i = 0; i < 10; i++)
			{
				data[i+6] = (byte)ByteUtils.randomInt(0xff);
			}
		}
		else
		{
			// Create settings codes
			configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			
			data[6] = configCodeArray[0];
			data[7] = configCodeArray[1];
			data[8] = (byte)ByteUtils.randomInt(0xff);

			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			
			data[9] = configCodeArray[0];
			data[10] = configCodeArray[1];
			data[11] = (byte)ByteUtils.randomInt(0xff);

			data[12] = (byte)ByteUtils.randomInt(0xff);

			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			
			data[13] = configCodeArray[0];
			data[14] = configCodeArray[1];
			data[15] = (byte)ByteUtils.randomInt(0xff);
		}

		AirConfig.sendRemote(this.enoceanID, data);
		
		final int callerID = argCallerID;

		javax.swing.SwingWorker<Void, Integer> task;
		ProgressDialog dialog;
		
		task = new javax.swing.SwingWorker<Void, Integer>()
		{
			@Override
			protected Void doInBackground() throws Exception
			{
				long starttime = System.currentTimeMillis();
				if (enoceanID == -1)
				{
					long endtime;
					
					AirConfig.unlockTcm();

					firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SetLRNMode.Text1"));		
					firePropertyChange("indeterminate", null, true);

					// Each phase polls in 500 ms steps until its 3-second deadline, so this path
					// takes about 6 s before the caller switch runs.
					endtime = starttime + 3000;
					while (endtime >  System.currentTimeMillis())
					{
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SetLRNMode.Text2"));		
					firePropertyChange("indeterminate", null, true);
					
					endtime = System.currentTimeMillis() + 3000;
					while (endtime >  System.currentTimeMillis())
					{
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					// Send appropriate response
					switch(callerID)
					{
					case 0xff:
						sendConfiguration(true);
						break;
					case 0:
						/* Do nothing */
						break;
					default:
						break;
					}					
				}
				else
				{
					firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SetLRNMode.Text2"));		
					firePropertyChange("indeterminate", null, true);

					// Give the sensor 10 seconds to respond
					while ( ((active != true) && (wrongCode == false) ) && (starttime +  10000  > System.currentTimeMillis()) )
					{
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					if (active)
					{
						// Send appropriate response
						switch(callerID)
						{
						case 0xff:
							sendConfiguration(false);
							break;
						case -1:
							/* Do nothing */
							break;
						case 0:
						case 1:
						default:
							setTstatOperation(callerID);
							break;
						}
					}
					else // Didn't see it
						configurationStatus = 0x2;
				}
				
				
				return null;
			}
		};
		// The owner is the first window in Window.getWindows, so at least one window must exist or
		// the array access throws.
		dialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("TKO_Repeater.SetLRNMode.Title"), task, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(com.lorvetro.usb.SensorMessage argMessage)
	{
		this.sensorMessage = argMessage;
	}

	/**
	 * A configuration reply resets the filter list, so later filter messages rebuild it through
	 * addFilterFromMessage. Example: byte 5 = 0x19 sets repeater 1, filterTable true, conjunction
	 * true; byte 5 = 0x03 first sets repeater 1, then bit 1 overrides it to 2.
	 */
	public final void parseConfigData(SensorMessage argMessage)
	{
		this.lastUpdate = System.currentTimeMillis();
		this.filterObjectVector = new Vector<Filter>();
		
		// Store the message
		this.sensorMessage = argMessage;

		try
		{
			int tempInt = (argMessage.getData()[5] & 0xff);

			if (ByteUtils.testBit(tempInt, 0x0))
			{
				this.repeater = 0x1;
			}
			else
			{
				this.repeater = 0x0;
			}
	
			if (ByteUtils.testBit(tempInt, 0x1))
			{
				this.repeater = 0x2;
			}
			
			if (ByteUtils.testBit(tempInt, 0x3))
			{
				this.filterTable = true;
			}
			else
			{
				this.filterTable = false;
			}
			
			if (ByteUtils.testBit(tempInt, 0x4))
			{
				this.conjunction = true;
			}
			else
			{
				this.conjunction = false;
			}
			
			// Set only after every field has been parsed, so the waiting request worker never sees
			// a half-read state. On an exception it stays false and that worker times out.
			this.configReceived = true;
			
			if (visible)
				AirConfig.refreshPage();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_Repeater.InvalidConfigData.Text"), language.getProperty("TKO_Repeater.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Needs at least 12 data bytes: byte 5 is read unsigned, bytes 6 and 7 as signed bytes, and
	 * bytes 8 to 11 as the option array. Each call appends, so the list keeps the arrival order
	 * that sendConfiguration later uses for slot numbers.
	 */
	public final void addFilterFromMessage(SensorMessage argMessage)
	{
		this.lastUpdate = System.currentTimeMillis();
		try
		{
		int DB5 = (argMessage.getData()[5] & 0xff);
		byte DB4 = (byte)(argMessage.getData()[6]);
		byte DB3 = (byte)(argMessage.getData()[7]);
		
		byte [] DB0_DB4 = new byte[4];

		for (int i = 0; i < 4; i++)
		{
			DB0_DB4[i] = (byte)(argMessage.getData()[i + 8]);
		}
		
		this.filterObjectVector.add(new Filter(DB5, DB4, DB3, DB0_DB4));
		
		
		if (visible)
			AirConfig.refreshPage();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_Repeater.InvalidConfigData.Text"), language.getProperty("TKO_Repeater.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Builds a 7-byte frame whose bytes 5 and 6 depend on the type. Types 1 and 0xaa, when not
	 * active, first call setOrgByte with the same value. Once active, that worker calls back here
	 * with the type, so the frame goes out on the second pass. Types 0 and 0xfa send at once. 0xff
	 * uses RemoteIdentification instead of the frame, and any other type sends nothing.
	 */
	@Override
	public final void setTstatOperation(int argMessageType)
	{
		byte[] data = null;

		data = new byte[7];
		data[0] = (byte)0x02;
		data[1] = (byte)0x23;
		data[2] = (byte)0x00;
		data[3] = (byte)0x02;
		data[4] = (byte)0xff;
		
		switch(argMessageType)
		{
			case 0x0:
				// Send the raw message
				data[5] = (byte)0x00;
				data[6] = (byte)0x00;
				// Type 0 is sent only while active or for a device without an ID.
				if ( (active) || (this.enoceanID == -1) )
				{
					AirConfig.sendRemote(this.enoceanID, data);
				}
				break;
			
			case 0x1:	// Request device configuration
				// Cleared before sending so only a reply to this request ends the wait below.
				configReceived = false;
				data[5] = (byte)0x01;
				data[6] = (byte)0x00;
				if (!active)
				{
					setOrgByte(0x01);
				}
				else
				{				
					AirConfig.sendRemote(this.enoceanID, data);
			        final javax.swing.SwingWorker<Void, Integer> reqTask = new javax.swing.SwingWorker<Void, Integer>()
			        {
			            @Override
			            protected Void doInBackground() throws Exception
			            {
			            	firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.ReqConfigData.Text"));		
			            	firePropertyChange("indeterminate", null, true);
			            	
			            	lastUpdate = System.currentTimeMillis();
			            	
			            	while ( (configReceived != true) && (lastUpdate + 3000 > System.currentTimeMillis()) )
			        		{
			        			try
			        			{
			        				Thread.sleep(500);
			        			}
			        			catch (InterruptedException e)
			        			{
			        				e.printStackTrace();
			        			}
			        		}
			        		
			        		if (configReceived != true)
			        		{
			            		firePropertyChange("state", null, SwingWorker.StateValue.DONE);
			        			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_Repeater.NoConfigData.Text"), language.getProperty("TKO_Repeater.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
			        		}
			        		
			            	return null;
			            }
			        };
			        ProgressDialog dialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("TKO_Repeater.ReqConfigData.Title"), reqTask, false);
			        dialog.setImage(SensorIcons.getOemSoftwareIcon());
			        reqTask.execute();
				}
				break;
				
			case 0xaa:
				data[5] = (byte)0xaa;
				data[6] = (byte)command;
				
				if (!active)
				{
					setOrgByte(0xaa);
				}
				else
				{				
					// command is captured when sending, e.g. command 5 sends 5 in byte 6 and keeps
					// the dialog up about 5 s (up to 5.5 s with 500 ms polling); command 0 ends at
					// once.
					final int finalInt = command;
					AirConfig.sendRemote(this.enoceanID, data);
			        final javax.swing.SwingWorker<Void, Integer> identTask = new javax.swing.SwingWorker<Void, Integer>()
			        {
			            @Override
			            protected Void doInBackground() throws Exception
			            {
			            	long starttime;

			            	firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.IdentDevice.Text"));		
			            	firePropertyChange("indeterminate", null, true);

							starttime = System.currentTimeMillis();
				            
			            	// identify message running in the background
			            	while (starttime + (finalInt * 1000) > System.currentTimeMillis())
							{
								try
								{
									Thread.sleep(500);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							
			            	return null;
			            }
			        };
			        ProgressDialog dialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("TKO_Repeater.IdentDevice.Title"), identTask, false);
			        dialog.setImage(SensorIcons.getOemSoftwareIcon());
			        identTask.execute();
				}
				break;
			
			case 0xfa:
				data[5] = (byte)0xfa;
				data[6] = (byte)0x00;
				AirConfig.sendRemote(this.enoceanID, data);
				break;
				
			case 0xff:	
				switch (command)
				{
					case 0:
						RemoteIdentification.requestIdentification((byte)0x23, (byte)0x2);
						break;
					case 1:
						RemoteIdentification.requestIdentificationSweep((byte)0x23, (byte)0x2);
						break;
					case 2:
						RemoteIdentification.requestIdentificationRssi((byte)0x23, (byte)0x2);
						break;
					case 3:
						RemoteIdentification.requestIdentificationMinutes((byte)0x23, (byte)0x2);
						break;
					default:
						break;
				}
		}
	}

	/**
	 * Throws ClassCastException unless the argument is a Repeater. Description, location and ID
	 * are kept; everything else below is taken from the source.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors)
	{
		Repeater argRelay = (Repeater)argSmartDevice;
		
		// Example: this version 0 and source version 0x01020304 differ, so the user is asked, and
		// answering No leaves this object unchanged.
		if ( (argRelay.version != 0) && (version != argRelay.version) )
		{
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.NO_OPTION)
			{
				return;
			}

		}
		
		version = argRelay.version;
		repeater = argRelay.repeater;
		conjunction = argRelay.conjunction;
		filterTable = argRelay.filterTable;
		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;
		
		// Assigns the reference, so both objects then share one Vector and later edits to either
		// list show in both.
		filterObjectVector = argRelay.filterObjectVector;
	}
	
	/*
	 * From SensorView
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN)
	{
		// Runs on every call, including re-entry from setOrgByte or a retry, so a version mismatch
		// can prompt again each time.
		if (DeviceMessageDispatcher.repeaterPreset != null)
		{
			this.copyFrom(DeviceMessageDispatcher.repeaterPreset, true, true);
		}

		// Save this sensor again if configured to do so.
		if (AppSettings.projectPath != null)
		{
			// Saved before sending, so the file holds the intended settings even if the device
			// never confirms them; the name is "0x" plus getIdString.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/" + "Repeater", "0x" + this.getIdString() + ".xml");
		}
		
		this.configurationStatus = 0x0;

		// When not active and allowed, setOrgByte(0xff) later calls back with
		// sendConfiguration(false), or with true for ID -1. With the skip flag set and still not
		// active, no frame is sent and the status is 2.
		if ( (active != true) && (argSkipSetToLRN == false) )
		{
			setOrgByte(0xff);
		}
		else if (active != true)
		{
			this.configurationStatus = 0x2;
		}
		else
		{
			final javax.swing.SwingWorker<Void, Integer> task;

			// Reset before the worker starts so acknowledgements from an earlier run are not
			// counted.
			sentCount = 0;
			ackCount = 0;
			configDone = false;
			task = new javax.swing.SwingWorker<Void, Integer>()
			{
				@Override
				protected Void doInBackground() throws Exception
				{
					byte[] cfgMSG;
					byte[] ftMSG;
					int tempInt = 0;
					
					// Set the repeater bits correctly
					if (repeater == 0x1)
					{
						tempInt = ByteUtils.setBit(0, 0);
					}
					if (repeater == 0x2)
					{
						tempInt = ByteUtils.setBit(tempInt, 1);
					}
					if (filterTable)
					{
						tempInt = ByteUtils.setBit(tempInt, 3);
						if (conjunction)
						{
							tempInt = ByteUtils.setBit(tempInt, 4);
						}
						else
						{
							tempInt = ByteUtils.setBit(tempInt, 5);
						}
					}
					
					cfgMSG = new byte[9];
					cfgMSG[0] = (byte)0x02;
					cfgMSG[1] = (byte)0x23;
					cfgMSG[2] = (byte)0x00;
					cfgMSG[3] = (byte)0x02;
					cfgMSG[4] = (byte)0x01;
					cfgMSG[5] = (byte)tempInt;
					// Each key is cut to its low byte, in the order key3, key2, key1.
					cfgMSG[6] = (byte)key3;
					cfgMSG[7] = (byte)key2;
					cfgMSG[8] = (byte)key1;
					
					firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SendConfig.Text1"));
					firePropertyChange("progress", null, 1);

					AirConfig.sendRemote(enoceanID, cfgMSG);
					
					// 3 seconds between messages
					try
					{
						Thread.sleep(3000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					// Filter Message
					ftMSG = new byte[12];
					ftMSG[0] = (byte)0x02;
					ftMSG[1] = (byte)0x23;
					ftMSG[2] = (byte)0x00;
					ftMSG[3] = (byte)0x02;
					ftMSG[4] = (byte)0x03;
					
					// One frame per filter, numbered from 1, 1 s apart. The progress value is 1
					// for the configuration frame and i+3 for filter i; with two filters it goes
					// 1, 3, 4 against a maximum of 5.
					for (int i = 0; i < Repeater.this.filterObjectVector.size(); i++)
					{
						Filter filter = Repeater.this.filterObjectVector.get(i);

						ftMSG[5] = (byte)(i + 1);
						ftMSG[6] = filter.getFilterType();
						ftMSG[7] = filter.getFilterKind();
						ftMSG[8] = filter.getFilterOption()[0];
						ftMSG[9] = filter.getFilterOption()[1];
						ftMSG[10] = filter.getFilterOption()[2];
						ftMSG[11] = filter.getFilterOption()[3];
						
						firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SendConfig.Text2") + filter.getFilterId());
						firePropertyChange("progress", null, (i+3));

						sentCount++;
						AirConfig.sendRemote(enoceanID, ftMSG);

						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					// With no filters, sentCount is 0 and only markCompleted decides success.
					if ( (configDone == true) && ((sentCount - ackCount) <= 0) )
					{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SendConfig.Text4"));
						
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}

						// Sends the type-0 frame, which goes out only while active is still true
						// or the ID is -1.
						setTstatOperation(0x00);
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						configurationStatus = 0x1;
					}
					else
					{
						String message = language.getProperty("TKO_Repeater.SendConfig.Text7");
						
						// Waits at most three more seconds, adding one dot to the text each
						// second, before deciding.
						int secondsWaited = 0;
						while ( (configDone != true) || ((sentCount - ackCount) > 0) )
						{
							if (secondsWaited >= 3)
							{
								break;
							}
							message = message + ".";
							firePropertyChange("progressInfo", null, message);
							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							secondsWaited++;
						}
					
						if ( (configDone == true) && ((sentCount - ackCount) <= 0) )
						{
							firePropertyChange("progressInfo", null, language.getProperty("TKO_Repeater.SendConfig.Text4"));
							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							setTstatOperation(0x00);
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							configurationStatus = 0x1;
						}
						else
						{
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);

							// Ask if want to set to LRN.
							if ( (inBulkConfig == false) && (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("TKO_Repeater.SendConfig.Text6"), language.getProperty("TKO_Repeater.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION) )
							{
								sendConfiguration(true);
							}
							else
							{
								configurationStatus = 0x2;
							}
						}
					}
					return null;
				}

			};

			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("TKO_Repeater.SendConfig.Title"), task, false);
			// Matches the progress values above: one step for the configuration frame plus filter
			// steps starting at 3.
			progressDialog.setMax(3 + this.filterObjectVector.size());
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}
	
	/**
	 * Restarting stops any earlier timer, so isCompleted stays true until one second after the
	 * latest call.
	 */
	@Override
	public final void clearActivity()
	{
		this.timerRunning = true;
		SensorListPane.repaintList();
		if (this.timer != null) {
			this.timer.stop();
		}
		this.timer = new Timer(1000, this);
		timer.start();
	}
	
	@Override
	public final boolean isCompleted()
	{
		return this.timerRunning;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Checking the source ignores any event from a timer that has since been replaced; the
		// timer stops itself after the first tick.
		if (arg0.getSource().equals(timer))
		{
			this.timerRunning = false;
			SensorListPane.repaintList();
			this.timer.stop();
		}
	}
	
	@Override
	public final void setActivityState(int argInt)
	{
		this.command = argInt;
	}
	
	public final String getVersionString()
	{
		return this.versionString;
	}
		
	/**
	 * Signals that this sensor has received configuration completed message
	 */
	@Override
	public final void markCompleted()
	{
		// Read by the sendConfiguration worker as half of its success test.
		this.configDone = true;
	}
	
	@Override
	public final void toggleMarked()
	{
		// Each call counts one acknowledged filter frame against sentCount.
		this.ackCount++;
	}
	
	public final int getRepeater()
	{
		return repeater;
	}

	public final void setRepeater(int argRepeater)
	{
		this.repeater = argRepeater;
	}
	
	public static void clearStatics()
	{
	}

	@Override
	public final int getActivityState()
	{
		return this.configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig)
	{
		this.inBulkConfig = inBulkConfig;
	}

	@Override
	public final int getDeviceType()
	{
		return 404;
	}

	@Override
	public final void setMarked(boolean argSuccess)
	{
		return;
	}

	@Override
	public final boolean isMarked()
	{
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead)
	{
		autoReadDone = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID()
	{
		return 0x02;
	}

	public final void setVisible(boolean argIsVisible)
	{
		visible = argIsVisible;
	}

	@Override
	public final int getOrgByte()
	{
		return 0;
	}

	public final Vector<Filter> getFilterObjects()
	{
		return filterObjectVector;
	}
	
	public final void setFilterObjects(Vector<Filter> argVector)
	{
		filterObjectVector = argVector;
	}

	@Override
	public final String getDisplayName()
	{
		return "Repeater";
	}
	
	@Override
	public final int getRepeatCount()
	{
		return 16;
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
	public final void setLearnMode(boolean argBulkMaster)
	{
		bulkMaster = argBulkMaster;
	}

	@Override
	public final void setSelected(boolean argPreset)
	{
		preset = argPreset;
		// Deselecting also drops the shared preset profile that sendConfiguration copies from.
		if (!argPreset)
			DeviceMessageDispatcher.repeaterPreset = null;
	}
	
	@Override
	public final boolean isSelected()
	{
		return preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.copy();
	}

	/**
	 * Returns 0 whenever this message, the other view or its message is null, even in modes that
	 * do not use messages. The mode comes from AirConfig.getCompareTypeA: 0 signal strength, 1
	 * description, 2 location, 3 ID; any other mode returns -1 for every pair.
	 */
	@Override
	public int compareTo(Object o)
	{
		SensorView other = (SensorView) o;
		Repeater self = this;
		
		if ( (sensorMessage == null) || (other == null) || (other.getMessage() == null) )
			;
		else
		{
			switch (AirConfig.getCompareTypeA())
			{
			case 0: // RSSI
				if (self.sensorMessage.getSignalStrength() == other.getMessage().getSignalStrength())
				{
					return 0;
				}
				else if (self.sensorMessage.getSignalStrength() > other.getMessage().getSignalStrength())
				{
					return 1;
				}
				else
				{
					return -1;
				}
			case 1: // Description
				return self.getDescription().compareTo(other.getDescription());
			case 2: // Location
				return self.getLocation().compareTo(other.getLocation());
			case 3: // Device ID
				if (self.enoceanID == other.getEnoceanID())
				{
					return 0;
				}
				else
				{
					if (self.enoceanID > other.getEnoceanID())
					{
						return 1;
					}
					else
					{
						return -1;
					}
				}
			default:
				return -1;
			}
		}
		return 0;
	}

}
