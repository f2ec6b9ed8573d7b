/*
 * Models a remote message-server unit that is configured over the air. It keeps the unit's ID,
 * three configuration keys, a block of controller settings and a list of learned sensors, and
 * Simple XML annotations map these fields to saved project files. Outgoing commands are byte
 * frames starting with 02 21 00 02 that are handed to AirConfig.sendRemote. Most commands first
 * need the unit in learn state: setOrgByte requests it and, once setReversedOperation has set the
 * active flag, re-enters the command that asked for it. sendConfiguration streams settings,
 * channel and per-sensor frames, and replies come back through parseConfigMessage and learnSensor,
 * while background workers poll the shared flags that these and the setters change.
 */
package com.lorvetro.device2;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The XML root element name ties saved files to this class. The instance is also its own Swing
 * timer listener for the one-second activity highlight started by clearActivity.
 */
@Root(name = "TKO_MSG_SVR_S")
public class MessageServerDevice implements SensorView, ActionListener, Serializable, Cloneable
{
	/**
	 * Shared lookup table for every dialog title, progress text and default version string used
	 * below.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	/**
	 * An ID of -1 marks a blank template built by the description constructor. setOrgByte then
	 * clears bit 7 of its settings byte and only waits fixed times, and setTstatOperation case 0
	 * sends even while inactive.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	
	private boolean visible = false;
	/**
	 * Profiles are "XX-YY-ZZ" hex triples that sendConfiguration parses into three frame bytes.
	 * "4BS" is the one entry without that form, and sendConfiguration skips sensors carrying it.
	 */
	private final String[] profileList = { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-02-01", "F6-10-00", "A5-02-02", "A5-02-03", "A5-02-04", "A5-02-05", "A5-02-06", "A5-02-07", "A5-02-08", "A5-02-09", "A5-02-10", "A5-02-0A", "A5-02-0B", "A5-02-10", "A5-02-11", "A5-02-12", "A5-02-13", "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-19", "A5-02-1A", "A5-02-1B", "A5-02-20", "A5-02-30", "A5-04-01", "A5-04-02", "A5-04-03", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02",
			"A5-08-01", "A5-10-01", "A5-10-03", "A5-10-04", "A5-10-05", "A5-10-06", "A5-10-08", "A5-10-0C"
			, "A5-10-10", "A5-10-11", "A5-10-12", "A5-10-13", "A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19",
			"A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-22", "A5-10-23", "A5-10-1D", "A5-10-1E", "A5-20-01", "A5-20-12", "A5-30-01","A5-38-08"};
	/**
	 * List order is the send order in sendConfiguration. learnSensor inserts at index 0, so
	 * sensors reported by the unit end up in reverse order of arrival.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	/**
	 * Last received message; compareTo reads its signal strength, and the message constructor
	 * takes the version from it.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * True from clearActivity until the timer's first tick in actionPerformed; isCompleted reports
	 * it so the list can highlight recent activity.
	 */
	private boolean timerRunning = false;
	private javax.swing.Timer timer;
	private String versionString = language.getProperty("TKO_STCMSGSVR.VersionStr");
	/**
	 * Holds the value from setActivityState. Case 170 of setTstatOperation uses it as a number of
	 * seconds, case 255 uses it to choose one of four identification requests.
	 */
	private int identifySeconds = 0;
	/**
	 * Read by isReversedOperation and set by setReversedOperation. When true, commands go straight
	 * out; setOrgByte's worker waits for it to become true.
	 */
	private boolean active = false;
	/**
	 * Exposed through isRepeated and setRepeated. Becoming true ends setOrgByte's learn wait early
	 * without success, and setOrgByte resets it to false before each attempt.
	 */
	private boolean wrongCode = false;
	/**
	 * Taken from data bytes 5 to 8 of the message passed to the constructor; copyFrom asks before
	 * copying between differing non-zero versions.
	 */
	private long version = 0;
	/**
	 * Set only when learnSensor sees the FF-FF-FF end marker. Case 1 of setTstatOperation clears
	 * it first and waits for it.
	 */
	private boolean configReceived = false;
	private boolean autoReadSkipped = false;
	/**
	 * sendConfiguration counts every sensor frame in sentCount; markCompleted sets
	 * sendFinishRequested and toggleMarked raises ackCount. All three are reset at the start of
	 * each send.
	 */
	private boolean sendFinishRequested = false;
	private int sentCount = 0;
	private int ackCount = 0;
	/**
	 * 0 while a configuration is pending, 1 after success, 2 after failure; getActivityState
	 * returns it.
	 */
	private int configurationStatus = 0;
	/**
	 * When set through setInBulkConfig, a failed send records status 2 at once instead of asking
	 * whether to retry.
	 */
	private boolean bulkConfig = false;

	/**
	 * The three keys default from AppSettings. setOrgByte spreads them through its learn frame and
	 * sendConfiguration sends them in bytes 40 to 42; all three zero makes setOrgByte send random
	 * bytes instead.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	/**
	 * Only copied by copyFrom and saved to XML; no frame in this class carries it.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;
	
	/**
	 * 0, 1 or 2; sendConfiguration encodes 1 as bit 2 and 2 as bit 3 of the channel-1 flag byte,
	 * and any other value sets neither bit.
	 */
	@Element(name = "HC_Settings")
	int h_c_settings = 0;
	@Element(name = "PI")
	boolean pi = false;
	@Element(name = "InvertCO")
	boolean invertCO = false;
	/**
	 * This field and the ones below it up to sendInterval are sent as single bytes 7 to 18 of the
	 * channel-1 frame, so only their low eight bits reach the unit. parseConfigMessage fills them
	 * back as values 0 to 255.
	 */
	@Element(name = "BaseSP")
	int baseSP = 0x64; 
	@Element(name = "Offset")
	int offset = 0;
	@Element(name = "FreezeProtection")
	int freezeprot = 0x07;
	@Element(name = "ChangeOver")
	int changeover = 0x2C; // 44
	@Element(name = "NightSetback")
	int nightSB = 0;
	@Element(name = "AP")
	int ap = 0x32; // 50
	@Element(name = "AI")
	int ai = 0x01;	
	@Element(name = "UAV")
	int uav = 0;
	@Element(name = "LAV")
	int lav = 0;
	@Element(name = "Party")
	int party = 0;
	@Element(name = "SensorFailure")
	int sensorFailure = 0xFF;
	/**
	 * The element name is the key that existing saved files use, so renaming it would stop those
	 * values loading.
	 */
	@Element(name = "SendImterval")
	int sendInterval = 0x03;
	/**
	 * Returned by getOrgByte. addLearnedDevice itself does not enforce this limit.
	 */
	private int maxLearnedDevices = 32;
	/**
	 * Refreshed by parseConfigMessage and learnSensor, so each reply restarts the three-second
	 * timeout in case 1 of setTstatOperation.
	 */
	private long lastActivityMillis = 0;
	/**
	 * Returned by isLearnMode and set by setLearnMode; nothing else in this class reads it.
	 */
	private boolean bulkMaster = false;
	private boolean preset = false;

	/**
	 * Leaves enoceanID at 0 and the description null, unlike the description constructor, which
	 * marks a blank ID with -1.
	 */
	public MessageServerDevice()
	{

	}

	/**
	 * Builds the blank template whose -1 ID changes the behaviour of setOrgByte and
	 * setTstatOperation.
	 */
	public MessageServerDevice(String argDesc)
	{
		enoceanID = -1;
		this.shortDesc = argDesc;
	}

	public MessageServerDevice(long argEnOceanID, SensorMessage argMessage)
	{
		enoceanID = argEnOceanID;
		String desc;
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
		{
			shortDesc = desc;
		}
		else
		{
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null)
		{
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			versionString = (argMessage.getData()[5] & 0xFF) + "." + (argMessage.getData()[6] & 0xFF) + "." + (argMessage.getData()[7] & 0xFF) + "." + (argMessage.getData()[8] & 0xFF);
		}
		else
		{
			version = 0;
			versionString = language.getProperty("TKO_STCMSGSVR.VersionStr");			
		}
		
		lastMessage = argMessage;
	}
	/**
	 * The getters and setters below store raw values without range checks; sendConfiguration later
	 * truncates each one to a byte.
	 */
	public final int getHcSettings()
	{
		return h_c_settings;
	}
	public final void setHcSettings(int h_c_settings)
	{
		this.h_c_settings = h_c_settings;
	}
	public final boolean getPi()
	{
		return pi;
	}
	public final void setPi(boolean pi)
	{
		this.pi = pi;
	}
	public final boolean getInvertCO()
	{
		return invertCO;
	}
	public final void setInvertCO(boolean invertCO)
	{
		this.invertCO = invertCO;
	}
	public final int getBaseSP()
	{
		return baseSP;
	}
	public final void setBaseSP(int baseSP)
	{
		this.baseSP = baseSP;
	}
	public final int getOffset()
	{
		return offset;
	}
	public final void setOffset(int offset)
	{
		this.offset = offset;
	}
	public final int getFreezeprot()
	{
		return freezeprot;
	}
	public final void setFreezeprot(int freezeprot)
	{
		this.freezeprot = freezeprot;
	}
	public final int getChangeover()
	{
		return changeover;
	}
	public final void setChangeover(int changeover)
	{
		this.changeover = changeover;
	}
	public final int getNightSB()
	{
		return nightSB;
	}
	public final void setNightSB(int nightSB)
	{
		this.nightSB = nightSB;
	}
	public final int getAp()
	{
		return ap;
	}
	public final void setAp(int ap)
	{
		this.ap = ap;
	}
	public final int getAi()
	{
		return ai;
	}
	public final void setAi(int ai)
	{
		this.ai = ai;
	}
	public final int getUav()
	{
		return uav;
	}
	public final void setUav(int uav)
	{
		this.uav = uav;
	}
	public final int getLav()
	{
		return lav;
	}
	public final void setLav(int lav)
	{
		this.lav = lav;
	}
	public final int getParty()
	{
		return party;
	}
	public final void setParty(int party)
	{
		this.party = party;
	}
	public final int getSensorFailure()
	{
		return sensorFailure;
	}
	public final void setSensorFailure(int sensorFailure)
	{
		this.sensorFailure = sensorFailure;
	}
	public final int getSendInterval()
	{
		return sendInterval;
	}
	public final void setSendInterval(int sendInterval)
	{
		this.sendInterval = sendInterval;
	}	

	/**
	 * Falls back to the decimal ID when the name is null, empty or the literal text "null". For
	 * example, ID 4660 with no name gives "4660".
	 */
	@Override
	public final String getDescription()
	{
		if (shortDesc != null && !shortDesc.equals("null") && !shortDesc.equals("")) return shortDesc;
		else
		{
			return "" + enoceanID;
		}
	}

	/**
	 * Never returns null, so compareTo can compare locations directly.
	 */
	@Override
	public final String getLocation()
	{
		if (longDesc == null) return "";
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

	/**
	 * This hex form, prefixed with 0x, is also the XML file name that sendConfiguration writes.
	 */
	@Override
	public final String getIdString()
	{
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * The interface's reversed-operation flag is used here as the "unit is in learn state" flag
	 * that all command paths check.
	 */
	@Override
	public final boolean isReversedOperation()
	{
		return active;
	}

	@Override
	public final void setReversedOperation(boolean argActive)
	{
		this.active = argActive;
	}

	/**
	 * Interface's repeated flag maps to the rejection flag that stops setOrgByte's wait.
	 */
	@Override
	public final boolean isRepeated()
	{
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode)
	{
		this.wrongCode = argWrongCode;
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes the list for
	 * every later caller.
	 */
	public final String[] getProfileList()
	{
		return profileList;
	}

	@Override
	public final SensorMessage getMessage()
	{
		return lastMessage;
	}

	/**
	 * Sensor type, channel and reception operation map onto key1, key2 and key3, which setOrgByte
	 * and sendConfiguration send.
	 */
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
	 * Keeps the caller's Vector itself, so later edits through either reference affect both.
	 */
	public final void setLearnedDevices(Vector<Sensor> argVector)
	{
		learnedDevices = argVector;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares learnedDevices, the timer and
	 * lastMessage with the original. The catch leaves null only if cloning is refused.
	 */
	private MessageServerDevice cloneDevice()
	{
		MessageServerDevice theClone = null;
		try
		{
			theClone = (MessageServerDevice) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}

		return theClone;
	}
	
	/**
	 * Most commands are a 7-byte frame 02 21 00 02 FF plus a command byte and a parameter byte.
	 * Commands 2, 3, 5 and 170 are sent only while active; otherwise, unless the unit rejected the
	 * last learn request, they call setOrgByte with their own number, whose worker calls back here
	 * once active. Unknown types do nothing.
	 */
	@Override
	public final void setTstatOperation(int argMessageType)
	{
		byte[] frame;
		switch (argMessageType)
		{
		// Unlike the other commands this one has no learn fallback; it is sent if active or for
		// the blank -1 ID. sendConfiguration uses it after a confirmed transfer.
		case 0:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = 0x00;
			frame[6] = 0x00;
			if (active || enoceanID == -1) AirConfig.sendRemote(enoceanID, frame);
			break;
		case 2:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = 0x02;
			frame[6] = 0x00;
			if (active) AirConfig.sendRemote(enoceanID, frame);
			else if (!wrongCode) setOrgByte(2);
			break;
		case 3:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = 0x03;
			frame[6] = 0x00;
			if (active) AirConfig.sendRemote(enoceanID, frame);
			else if (!wrongCode) setOrgByte(3);
			break;
		// The parameter byte carries identifySeconds, truncated to a byte.
		case 170:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = (byte) 0xAA;
			frame[6] = (byte) identifySeconds;
			
			if (!active)
			{
				if (!wrongCode) setOrgByte(170);
			}
			else
			{
				// Snapshot of the wait time, so a later setActivityState call cannot change how
				// long this worker shows its progress.
				final int finalInt = identifySeconds;
				
				AirConfig.sendRemote(enoceanID, frame);
				SwingWorker<Void, Integer> identTask = new SwingWorker<>()
				{
					@Override
					protected Void doInBackground() throws Exception
					{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);
						long starttime = System.currentTimeMillis();
						// Polls every 500 ms until the interval has passed. For example, 5 seconds
						// ends between 5.0 and 5.5 seconds after start.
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
				// The dialog is parented on the first window in Window.getWindows() and receives
				// the worker, whose property-change events carry the progress text and
				// indeterminate state.
				ProgressDialog dialog = new ProgressDialog(java.awt.Window.getWindows()[0], language.getProperty("TKO_STCMSGSVR.IdentDevice.Title"), identTask,false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				identTask.execute();
			}
			break;
		case 5:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = 0x05;
			frame[6] = 0x00;
			if (active) AirConfig.sendRemote(enoceanID, frame);
			else if (!wrongCode) setOrgByte(5);
			break;

		// Sent unconditionally, with no active check and no learn fallback.
		case 250:
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = (byte) 0xFA;
			frame[6] = 0x00;
			AirConfig.sendRemote(enoceanID, frame);
			break;

		// Builds no frame: identifySeconds 0 to 3 selects the plain, sweep, RSSI or minutes
		// identification request, and other values send nothing.
		case 255:
			if (identifySeconds == 0)
			{
				RemoteIdentification.requestIdentification((byte) 0x21, (byte) 2);
			}
			else if (identifySeconds == 1)
			{
				RemoteIdentification.requestIdentificationSweep((byte) 0x21, (byte) 2);
			}
			else if (identifySeconds == 2)
			{
				RemoteIdentification.requestIdentificationRssi((byte) 0x21, (byte) 2);
			}
			else if (identifySeconds == 3)
			{
				RemoteIdentification.requestIdentificationMinutes((byte) 0x21, (byte) 2);
			}
			break;
						
		// Asks the unit to report its configuration. configReceived is cleared first so that an
		// earlier end marker cannot end this wait at once.
		case 1:			
			configReceived = false;
			
			frame = new byte[7];
			frame[0] = 0x02;
			frame[1] = 0x21;
			frame[2] = 0x00;
			frame[3] = 0x02;
			frame[4] = (byte) 0xFF;
			frame[5] = 0x01;
			frame[6] = 0x00;
			
			if (!active)
			{
				// Unlike commands 2, 3 and 5, this learn fallback runs even if the last learn
				// request was rejected.
				setOrgByte(1);
			}
			else
			{
				AirConfig.sendRemote(enoceanID, frame);
				
				SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<>()
				{
					@Override
					protected Void doInBackground()
					{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastActivityMillis = System.currentTimeMillis();
						
						// Waits until the FF-FF-FF end marker arrives or three seconds pass with
						// no reply. Each reply refreshes lastActivityMillis, so replies at 2 s and
						// 4 s keep it waiting until about 7 s.
						while (!configReceived && lastActivityMillis + 3000 > System.currentTimeMillis())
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
						
						if(!configReceived)
						{
							// DONE is fired before the error message, so the progress dialog is
							// finished while the message shows.
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_STCMSGSVR.NoConfigData.Text"), language.getProperty("TKO_STCMSGSVR.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
						}

						return null;
					}
				};

				ProgressDialog dialog = new ProgressDialog(java.awt.Window.getWindows()[0], language.getProperty("TKO_STCMSGSVR.ReqConfigData.Title"), reqConfigTask,false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				reqConfigTask.execute();
			}
			break;
		}
	}
	
	/**
	 * Puts the unit into learn state with a 16-byte frame 02 21 00 02 00, a settings byte and ten
	 * key bytes, then waits in a worker. If the unit becomes active, the worker runs the operation
	 * named by argCallerID: 255 sends the configuration, -1 does nothing, and anything else
	 * re-enters setTstatOperation.
	 */
	@Override
	public final void setOrgByte(final int argCallerID)
	{
		AirConfig.unlockTcm();
		// Cleared so that a rejection from an earlier attempt does not end this wait immediately.
		wrongCode = false;
		byte[] frame = new byte[16];
		frame[0] = 0x02;
		frame[1] = 0x21;
		frame[2] = 0x00;
		frame[3] = 0x02;
		frame[4] = 0x00;

		/*
		 * Settings byte
		 */
		int settings = (byte) ByteUtils.randomInt(0x7F); 		// Get a random 7 bit value.

		if (enoceanID == -1)									// If ID is blank
		{
			settings = ByteUtils.clearBit(settings, 7);			// Clear bit 7.
		}
		else 													// else
		{
			settings = ByteUtils.setBit(settings, 7); 			// Set bit 7.
		}

		// For example, a random 0x35 with a set ID gives 0xB5; with ID -1 it stays 0x35.
		frame[5] = (byte) settings; 							// Insert settings byte

		/*
		 * Configuration key blob
		 */
		if(key1 == 0 && key2 == 0 && key3 == 0)
		{
			// With no keys configured, bytes 6 to 15 are all random.
			for (int i = 0; i < 10; i++)
				frame[i + 6] = (byte) ByteUtils.randomInt(0xFF);
		}
		else
		{
			/*
			 * Key2
			 */
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3); 
			// Only the first two bytes of each shifted key are used. key2 shifted by 3 goes to
			// bytes 6 and 7, key3 shifted by 1 to bytes 9 and 10, and key1 shifted by 6 to bytes
			// 13 and 14; the other key bytes are random filler.
			frame[6] = configCodeArray[0];
			frame[7] = configCodeArray[1];
			frame[8] = (byte) ByteUtils.randomInt(0xFF);
	
			/*
			 * Key3
			 */
			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			frame[9] = configCodeArray[0];
			frame[10] = configCodeArray[1];
			frame[11] = (byte) ByteUtils.randomInt(0xFF);
			frame[12] = (byte) ByteUtils.randomInt(0xFF);
	
			/*
			 * Key1
			 */
			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6); 
			frame[13] = configCodeArray[0];
			frame[14] = configCodeArray[1];
			frame[15] = (byte) ByteUtils.randomInt(0xFF);
		}

		AirConfig.sendRemote(enoceanID, frame);
		// Final copy so the anonymous worker can branch on the requesting operation.
		final int callerID = argCallerID;
		javax.swing.SwingWorker<Void, Integer> task = new javax.swing.SwingWorker<Void, Integer>()
		{
			@Override
			protected Void doInBackground() throws Exception
			{
				long starttime = System.currentTimeMillis();
				// A blank ID cannot reply, so this branch only waits a fixed 3 s in each of its two
				// phases before continuing.
				if (enoceanID == -1)
				{
					AirConfig.unlockTcm();
					firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					while (starttime + 3000 > System.currentTimeMillis())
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
					firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while (starttime + 3000 > System.currentTimeMillis())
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
					// Only a configuration request continues after the blank-ID waits, and
					// sendConfiguration(true) then ends with status 2 unless active has been set
					// meanwhile.
					switch (callerID)
					{
					case 255:
						sendConfiguration(true);
						break;
					default:
						break;
					}
				}
				else
				{
					firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					// Waits up to 10 seconds, polling every 500 ms, until the unit becomes active
					// or rejects the request.
					while (!active && !wrongCode && starttime + 10000 > System.currentTimeMillis())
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
					// On success, -1 stops here, 255 sends the configuration, and any other caller
					// repeats its own command, which now takes the active path. Timeout or
					// rejection records status 2 for getActivityState.
					if (active)
					{
						switch (callerID)
						{
						case -1:
							break;
						case 255:
							sendConfiguration(false);
							break;
						default:
							setTstatOperation(callerID);
							break;
						}
					}
					else
						configurationStatus = 2;
				}
				return null;
			}
		};
		ProgressDialog dialog = new ProgressDialog(java.awt.Window.getWindows()[0], language.getProperty("TKO_STCMSGSVR.SetLRNMode.Title"), task,false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage)
	{
		lastMessage = argMessage;
	}

	/**
	 * Byte 5 of the reply names the channel, and only channel 1 is decoded; other channels and
	 * zero change nothing but the timestamp and lastMessage. Channel 1 needs at least 19 data
	 * bytes; a shorter reply throws and ends in the error dialog below.
	 */
	public final void parseConfigMessage(SensorMessage argMessage)
	{
		lastActivityMillis = System.currentTimeMillis();
		lastMessage = argMessage;
		
		try
		{
			int channel;
			if ((channel = argMessage.getData()[5] & 0xFF) != 0)
			{
				switch (channel)
				{
				case 1:
					int settingsBlock;
					settingsBlock = argMessage.getData()[6] & 0xFF;
					// For example, flag byte 0x0E gives invertCO false, pi true and h_c_settings
					// 2.
					invertCO = ByteUtils.testBit(settingsBlock, 0);
					pi = ByteUtils.testBit(settingsBlock, 1);
					
					// Bit 3 wins over bit 2. sendConfiguration writes the same bit layout.
					if (ByteUtils.testBit(settingsBlock, 3))
					{
						h_c_settings = 2; // bit 3 (0x08)
					}
					else if (ByteUtils.testBit(settingsBlock, 2))
					{
						h_c_settings = 1; // bit 2 (0x04)
					}
					else
					{
						h_c_settings = 0;
					}
					
					// Bytes 7 to 18 match cfgMSG[7..18] in sendConfiguration one for one.
					baseSP = argMessage.getData()[7] & 0xFF;
					offset = argMessage.getData()[8] & 0xFF;
					freezeprot = argMessage.getData()[9] & 0xFF;
					nightSB = argMessage.getData()[10] & 0xFF;
					changeover = argMessage.getData()[11] & 0xFF;
					ap = argMessage.getData()[12] & 0xFF;
					ai = argMessage.getData()[13] & 0xFF;
					uav = argMessage.getData()[14] & 0xFF;
					lav = argMessage.getData()[15] & 0xFF;
					party = argMessage.getData()[16] & 0xFF;
					sensorFailure = argMessage.getData()[17] & 0xFF;
					sendInterval = argMessage.getData()[18] & 0xFF;

					break;
				default:
					break;
				}
			}
			
			// Refreshes the page only while this device is the one shown.
			if(visible) AirConfig.refreshPage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("TKO_STCMSGSVR.InvalidConfigData.Text"), language.getProperty("TKO_STCMSGSVR.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Turns one reported learned sensor into a Sensor, decoding flag byte 13 by profile family.
	 * The pseudo-profile FF-FF-FF marks the end of the report and adds nothing. The data must hold
	 * at least 14 bytes, even for the end marker, because byte 13 is read first.
	 */
	public final void learnSensor(SensorMessage argMessage, String argProfile, long argEnOceanID)
	{
		lastActivityMillis = System.currentTimeMillis();
		// Byte 13 carries the same flag byte that sendConfiguration sends as lrnMSG[13].
		int settingsBlock = argMessage.getData()[13] & 0xFF;
		
		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF"))
		{
			configReceived = true;
		}
		
		else if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02"))
		{
			Sensor sensor = new Sensor(argEnOceanID, argProfile);
			boolean tempSensorType = false;
			boolean tempChannel = false;
			boolean tempButton = false;
			
			/*
			 * Extract sensor type info
			 */
			if(ByteUtils.testBit(settingsBlock,0) && ByteUtils.testBit(settingsBlock,1))
				tempSensorType = true;
			
			tempChannel = ByteUtils.testBit(settingsBlock,2);
			tempButton = ByteUtils.testBit(settingsBlock,3);
						
			// Decoding of the F6-02/F6-03 flags. Bits 0 and 1 are the type, bit 2 the channel and
			// bit 3 the button. This reverses the encoding in sendConfiguration: 0x02→0, 0x06→1,
			// 0x0F→2, 0x07→3, 0x0B→4, 0x03→5.
			if (!tempSensorType)
			{
				if (!tempChannel)
				{
					sensor.setSensorType(0);
				}
				else 
				{
					sensor.setSensorType(1);
				}
			}
			else
			{
				if(tempChannel)
				{
					if (!tempButton)
					{
						sensor.setSensorType(3);
					}
					else
					{
						sensor.setSensorType(2);
					}
				}
				else
				{
					if(!tempChannel)
					{
						if (!tempButton)
						{
							sensor.setSensorType(5);
						}
						else
						{
							sensor.setSensorType(4);
						}
					}
				}
			}
			// Inserted at the front, so no check is made against an existing entry with the same
			// ID.
			addLearnedDevice(0, sensor);
		} // end F6-02 | F6-03 block
		else if(argProfile.equals("F6-04-01"))
		{
			boolean tempTypeB = ByteUtils.testBit(settingsBlock,0);
			Sensor sensor = new Sensor(argEnOceanID,argProfile);
			
			if(tempTypeB) sensor.setSensorType(1);
			else sensor.setSensorType(0);
			
			addLearnedDevice(0, sensor);
		}	
		else if(argProfile.equals("F6-10-00"))
		{
			Sensor sensor = new Sensor(argEnOceanID, argProfile);
			addLearnedDevice(0, sensor);
		}
		else if(argProfile.equals("D5-00-01"))
		{
			Sensor sensor = new Sensor(argEnOceanID, argProfile);
			
			if(ByteUtils.testBit(settingsBlock, 0)) sensor.setSensorType(1);
			addLearnedDevice(0, sensor);
		}			
		else if (argProfile.startsWith("A5-07") || argProfile.startsWith("A5-08"))
		{
			Sensor sensor = new Sensor(argEnOceanID, argProfile);
			if (ByteUtils.testBit(settingsBlock, 0)) sensor.setSensorType(1);
			addLearnedDevice(0, sensor);
		}
		else if ((argProfile.startsWith("A5-02") || argProfile.startsWith("A5-04")))
		{
			Sensor sensor = new Sensor(argEnOceanID, argProfile);
			if (ByteUtils.testBit(settingsBlock, 0)) sensor.setSensorType(2);
			addLearnedDevice(0, sensor);
		}
		else
		{
			// Any other profile is kept with the Sensor's own default type and no flag decoding.
			addLearnedDevice(0, new Sensor(argEnOceanID, argProfile));
		}

		// Refreshes a visible page after the end marker; the inserts above refresh it themselves.
		if (configReceived) if(visible) AirConfig.refreshPage();
	}

	public final Vector<Sensor> getLearnedDevices()
	{
		return learnedDevices;
	}

	/**
	 * An index at or past the end appends, otherwise the sensor is inserted and later ones shift
	 * back. Every call in this class passes 0, so new sensors go first.
	 */
	private void addLearnedDevice(int priority, Sensor argSensor)
	{
		if (priority >= learnedDevices.size()) learnedDevices.add(argSensor);
		else
			learnedDevices.add(priority, argSensor);
		
		if(visible) AirConfig.refreshPage();
	}

	public final void clearLearnedDevices()
	{
		learnedDevices.removeAllElements();
	}

	/**
	 * The argument must be a MessageServerDevice, otherwise the cast throws. Answering No to the
	 * version prompt (value 1) aborts before anything changes. Version, keys, repeater and
	 * controller settings are copied, but not ID, names or state flags.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors)
	{
		MessageServerDevice argRelay = (MessageServerDevice) argSmartDevice;
		
		if (argRelay.version != 0 && version != argRelay.version)
		{
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1) return;
		}
		
		version = argRelay.version;
		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;
		repeater = argRelay.repeater;
		
		h_c_settings = argRelay.h_c_settings;
		pi = argRelay.pi;
		invertCO = argRelay.invertCO;
		baseSP = argRelay.baseSP;
		offset = argRelay.offset;
		freezeprot = argRelay.freezeprot;
		changeover = argRelay.changeover;
		nightSB = argRelay.nightSB;
		ap = argRelay.ap;
		ai = argRelay.ai;
		uav = argRelay.uav;
		lav = argRelay.lav;
		party = argRelay.party;
		sensorFailure = argRelay.sensorFailure;
		sendInterval = argRelay.sendInterval;		
		
		// Adding appends the source's Sensor objects themselves; replacing makes both devices
		// share one Vector.
		if (argCopySensors)
		{
			if (argAddSensors)
			{
				for (int i = 0; i < argRelay.learnedDevices.size(); i++) this.learnedDevices.add(argRelay.learnedDevices.get(i));
			}
			else this.learnedDevices = argRelay.learnedDevices;
		}
	}

	/**
	 * Applies any shared preset, saves the device to XML, and ensures learn state before the
	 * transfer. Without learn state it either asks setOrgByte(255) to learn first, which calls
	 * back here once active, or, when asked to skip learning, records failure.
	 */
	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN)
	{
		if (DeviceMessageDispatcher.messageServerDevicePreset != null)
		{
			// The preset's sensors are removed before they are added again, so repeated sends do
			// not pile up copies of them.
			learnedDevices.removeAll(DeviceMessageDispatcher.messageServerDevicePreset.getLearnedDevices());
			copyFrom(DeviceMessageDispatcher.messageServerDevicePreset, true, true);
		}
		
		if(AppSettings.projectPath != null)
		{
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/MSGSVR-S", "0x" + getIdString() + ".xml");	
		}
		configurationStatus = 0;
		
		if (!active && !argSkipSetToLRN)
		{
			setOrgByte(255);
			return;
		}
		
		if(!active)
		{
			configurationStatus = 2;
			return;
		}

		// Counters are reset before the worker starts so that acknowledgements from a previous
		// send are not counted.
		sentCount = 0;
		ackCount = 0;
		sendFinishRequested = false;
		
		javax.swing.SwingWorker<Void, Integer> task = new javax.swing.SwingWorker<Void, Integer>()
		{

			@Override
			protected Void doInBackground() throws Exception
			{
				
				/*
				 * Zeroed settings followed by the three configuration keys
				 */
				byte[] cfgMSG = new byte[43];
				// First frame, 43 bytes: header 02 21 00 02 01, bytes 5 to 39 zero from the new
				// array, then key3, key2 and key1.
				byte[] lrnMSG = new byte[14];
				cfgMSG[0] = 0x02;
				cfgMSG[1] = 0x21;
				cfgMSG[2] = 0x00;
				cfgMSG[3] = 0x02;
				cfgMSG[4] = 0x01;
				
				for(int i = 5; i<40; i++)  cfgMSG[5] = (byte) 0x00;
				
				/* Configuration keys */
				cfgMSG[40] = (byte) key3;
				cfgMSG[41] = (byte) key2;
				cfgMSG[42] = (byte) key1;
				
				firePropertyChange("progressInfo", null, "Settings");
				firePropertyChange("progress", null, 1);
					
				AirConfig.sendRemote(enoceanID, cfgMSG);
				
				// Each frame is followed by a one-second pause before the next.
				try
				{
					Thread.sleep(1000);
				}catch (InterruptedException e){}
				
				int tempInt = 0x0000;
				// Second frame, 20 bytes: channel 1 with the flag byte at 6, settings at 7 to 18,
				// in the order parseConfigMessage reads them, and a zero at 19.
				cfgMSG = new byte[20];
				
				cfgMSG[0] = 0x02;
				cfgMSG[1] = 0x21;
				cfgMSG[2] = 0x00;
				cfgMSG[3] = 0x02;
				cfgMSG[4] = 0x01;
				cfgMSG[5] = 0x01;
				
				// For example, invertCO true, pi false and h_c_settings 1 give flag 0x05.
				if(invertCO)
				{
					tempInt = ByteUtils.setBit(0, 0);
				}
				if(pi)
				{
					tempInt = ByteUtils.setBit(tempInt, 1);
				}
				if(h_c_settings == 1)
				{
					tempInt = ByteUtils.setBit(tempInt, 2);
				}
				else if(h_c_settings == 2)
				{
					tempInt = ByteUtils.setBit(tempInt, 3);
				}
								
				cfgMSG[6] = (byte) tempInt;
				cfgMSG[7] = (byte) baseSP;
				cfgMSG[8] = (byte) offset;
				cfgMSG[9] = (byte) freezeprot;
				cfgMSG[10] = (byte) nightSB;
				cfgMSG[11] = (byte) changeover;
				cfgMSG[12] = (byte) ap;
				cfgMSG[13] = (byte) ai;
				cfgMSG[14] = (byte) uav;
				cfgMSG[15] = (byte) lav;
				cfgMSG[16] = (byte) party;
				cfgMSG[17] = (byte) sensorFailure;
				cfgMSG[18] = (byte) sendInterval;
				cfgMSG[19] = (byte) 0x00;
				
				firePropertyChange("progressInfo", null, "Channel: " + 1);
				firePropertyChange("progress", null, 1);
					
				AirConfig.sendRemote(enoceanID, cfgMSG);
				
				try
				{
					Thread.sleep(1000);
				}catch (InterruptedException e){}								
				
				// Sensor frames, 14 bytes: header 02 21 00 02 03, three profile bytes, the four
				// low ID bytes, a constant 0x01 and the flag byte.
				lrnMSG[0] = 0x02;
				lrnMSG[1] = 0x21;
				lrnMSG[2] = 0x00;
				lrnMSG[3] = 0x02;
				lrnMSG[4] = 0x03;
				boolean send;
				
				// Loops over the live list. "4BS" sensors are skipped and not counted in sentCount
				// but still move the progress bar.
				for (int i = 0; i < learnedDevices.size(); i++)
				{
					send = true;
					tempInt = 0;
					if (!learnedDevices.get(i).getProfile().equals("4BS"))
					{
						if (learnedDevices.get(i).getProfile().startsWith("A5-02") || learnedDevices.get(i).getProfile().startsWith("A5-04"))
						{
							switch (learnedDevices.get(i).getSensorType())
							{
							case 2:
								tempInt = ByteUtils.setBit(0, 0);
								// 00000001
								break;
							default:
								break;
							}
						}	
						else if (learnedDevices.get(i).getProfile().startsWith("D5-00"))
						{
							if (learnedDevices.get(i).getSensorType() > 0)
							{
								tempInt = ByteUtils.setBit(0, 0);
								// 00000001
							}
						}
						else if (learnedDevices.get(i).getProfile().startsWith("F6-02") || learnedDevices.get(i).getProfile().startsWith("F6-03"))
						{
							// These flag values are the ones learnSensor decodes back into types 0
							// to 5.
							switch (learnedDevices.get(i).getSensorType())
							{
							case 0:
								tempInt = ByteUtils.setBit(0,1);
								//00000010
								break;
							case 1:
								tempInt = ByteUtils.setBit(0,1);
								tempInt = ByteUtils.setBit(tempInt, 2);
								// 00000110
								break; 
							case 2:
								tempInt = ByteUtils.setBit(0,0);
								tempInt = ByteUtils.setBit(tempInt,1);
								tempInt = ByteUtils.setBit(tempInt,2);
								tempInt = ByteUtils.setBit(tempInt,3);
								// 00001111
								break;
							case 3:
								tempInt = ByteUtils.setBit(0,0);
								tempInt = ByteUtils.setBit(tempInt,1);
								tempInt = ByteUtils.setBit(tempInt, 2);
								// 00000111
								break;
							case 4:
								tempInt = ByteUtils.setBit(0,0);
								tempInt = ByteUtils.setBit(tempInt,1);
								tempInt = ByteUtils.setBit(tempInt,3);
								// 00001011
								break;
							case 5:
								tempInt = ByteUtils.setBit(0,0);
								tempInt = ByteUtils.setBit(tempInt,1);
								// 00000011
								break;
							default:
								break;
							}
						}
						else if (learnedDevices.get(i).getProfile().startsWith("F6-04"))
						{
							switch (learnedDevices.get(i).getSensorType())
							{
							case 1:
								tempInt = ByteUtils.setBit(0, 0);
								// 00000001
								break;
							default:
								break;
							}
						}
						else if (learnedDevices.get(i).getProfile().startsWith("A5-07") || learnedDevices.get(i).getProfile().startsWith("A5-08"))
						{
							switch (learnedDevices.get(i).getSensorType())
							{
							case 1:
								tempInt = ByteUtils.setBit(0, 0);
								// 00000001
								break;
							default:
								break;
							}
						}

						// A profile not in "XX-YY-ZZ" form makes parsing throw and ends the
						// worker. For example, "A5-02-05" gives A5, 02, 05.
						lrnMSG[5] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
						lrnMSG[6] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
						lrnMSG[7] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);

					} // end of non-"4BS" profile block
					else
						send = false;

					// Bit 7 marks reversed operation on top of the family flags.
					if (learnedDevices.get(i).isReversedOperation()) tempInt = ByteUtils.setBit(tempInt, 7);
					
					if (send)
					{
						// ByteBuffer writes big-endian, so bytes 4 to 7 are the ID's low 32 bits
						// in order; ID 0x0181A2B3 gives 01 81 A2 B3.
						byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
					
						lrnMSG[8] = sensorID[4];
						lrnMSG[9] = sensorID[5];
						lrnMSG[10] = sensorID[6];
						lrnMSG[11] = sensorID[7]; 
						lrnMSG[12] = 0x01;
						lrnMSG[13] = (byte) tempInt;
						
						firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SendConfig.Text2") + learnedDevices.get(i).getID());
						// Progress values i+3 line up with the maximum of 3 plus the list size set
						// on the dialog.
						firePropertyChange("progress", null, i + 3);
						sentCount++;
						
						AirConfig.sendRemote(enoceanID, lrnMSG);
						
						try
						{
							Thread.sleep(1000);
						}catch (InterruptedException e){}
					}
					else{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SendConfig.Text3") + learnedDevices.get(i).getID());						
						firePropertyChange("progress", null, i + 3);
					}
				} // for-loop

				// Success needs a finish request (markCompleted) and at least as many acks
				// (toggleMarked) as frames sent.
				if (sendFinishRequested && sentCount - ackCount <= 0)
				{
					// Success: sends command 0, finishes the dialog and records status 1.
					firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SendConfig.Text4"));
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					configurationStatus = 1;
				}
				else
				{
					// Gives the unit up to three more seconds, adding one dot per second, then
					// checks again. For example, "Waiting" becomes "Waiting..." after the full
					// wait.
					String message = language.getProperty("TKO_STCMSGSVR.SendConfig.Text7");
					for (int secondsWaited = 0; (!sendFinishRequested || sentCount - ackCount > 0) && secondsWaited < 3; secondsWaited++)
					{
						message += ".";
						firePropertyChange("progressInfo", null, message);
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					if (sendFinishRequested && sentCount - ackCount <= 0)
					{
						firePropertyChange("progressInfo", null, language.getProperty("TKO_STCMSGSVR.SendConfig.Text4"));
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						setTstatOperation(0);
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						configurationStatus = 1;
					}
					else
					{
						// On failure, an interactive send asks on the event thread whether to
						// retry without learning again. Status stays 0 until the answer, then
						// becomes 2 on No. Bulk sends record 2 at once.
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						if (!bulkConfig) SwingUtilities.invokeLater(() ->
						{
							if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("TKO_STCMSGSVR.SendConfig.Text6"), language.getProperty("TKO_STCMSGSVR.SendConfig.Text5"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) sendConfiguration(true);
							else
								configurationStatus = 2;
						});
						else
							configurationStatus = 2;
					}
				}
				return null;
			}

		};

		// The maximum uses the list size at call time; the worker reports against it.
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<>(java.awt.Window.getWindows()[0], language.getProperty("TKO_STCMSGSVR.SendConfig.Title"), task,false);
		progressDialog.setMax(3 + learnedDevices.size());
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();		
	}

	/**
	 * Stops any running timer before replacing it, so only one timer can end the highlight.
	 * actionPerformed clears the flag on the first tick, about one second later.
	 */
	@Override
	public final void clearActivity()
	{
		timerRunning = true;
		SensorListPane.repaintList();
		if (timer != null) timer.stop();
		timer = new javax.swing.Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted()
	{
		return timerRunning;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the timer held in the field stops. A new clearActivity replaces that field.
		if (e.getSource().equals(timer))
		{
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * Sets the value setTstatOperation uses for commands 170 and 255.
	 */
	@Override
	public final void setActivityState(int argInt)
	{
		identifySeconds = argInt;
	}

	public final String getVersionString()
	{
		return versionString;
	}

	/**
	 * Reported completion; sendConfiguration needs it together with enough acknowledgements.
	 */
	@Override
	public final void markCompleted()
	{
		sendFinishRequested = true;
	}

	/**
	 * Each call counts one acknowledgement against sentCount, with no upper limit.
	 */
	@Override
	public final void toggleMarked()
	{
		ackCount++;
	}

	@Override
	public final int getActivityState()
	{
		return configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig)
	{
		bulkConfig = inBulkConfig;
	}

	/**
	 * True once the configuration report's end marker has arrived.
	 */
	@Override
	public final boolean isLrnPressed()
	{
		return configReceived;
	}

	@Override
	public final int getDeviceType()
	{
		return 405;
	}

	@Override
	public final void setMarked(boolean argSuccess)
	{
		// do nothing.
	}

	@Override
	public final int getTstatOperation()
	{
		return -1;
	}

	/**
	 * Returns the auto-read skip flag set by setSkipAutoRead.
	 */
	@Override
	public final boolean isMarked()
	{
		return autoReadSkipped;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead)
	{
		this.autoReadSkipped = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID()
	{
		return 2;
	}

	public final void setVisible(boolean argIsVisible)
	{
		visible = argIsVisible;
	}
	
	@Override
	public final int getOrgByte()
	{
		return maxLearnedDevices;
	}

	@Override
	public final String getDisplayName()
	{
		return "MSG_SVR_Single";
	}

	@Override
	public final int getRepeatCount()
	{
		return 18;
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
		this.preset = argPreset;
		// Deselecting clears the shared preset that sendConfiguration copies from.
		if (!argPreset) DeviceMessageDispatcher.messageServerDevicePreset = null;
	}

	@Override
	public final boolean isSelected()
	{
		return preset;
	}

	/**
	 * Returns the shallow copy from cloneDevice.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.cloneDevice();
	}

	/**
	 * Returns 0 when either side has no message, so such devices compare equal to every other
	 * device. AirConfig.getCompareTypeA selects signal strength (0), description (1), location (2)
	 * or ID (3); any other mode returns -1. For example, IDs 5 and 9 in mode 3 give -1.
	 */
	@Override
	public int compareTo(Object o)
	{
		SensorView other = (SensorView) o;
		MessageServerDevice self = this;
		if (this.lastMessage == null || other == null || other.getMessage() == null) return 0;
		switch (AirConfig.getCompareTypeA())
		{
		case 0:
			if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) return 0;
			else if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) return 1;
			else return -1;
		case 1:
			return self.getDescription().compareTo(other.getDescription());
		case 2:
			return self.getLocation().compareTo(other.getLocation());
		case 3:
			if (self.enoceanID == other.getEnoceanID()) return 0;
			else if (self.enoceanID > other.getEnoceanID()) return 1;
			else
				return -1;
		default:
			return -1;
		}
	}
}
