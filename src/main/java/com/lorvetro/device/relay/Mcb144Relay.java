/*
 * Holds the settings and learned sensors of one relay device and drives it by building byte
 * messages that are sent through AirConfig.sendRemote. The settings persist as XML through the
 * Simple annotations, and the learned sensors are kept per channel. setOrgByte sends an unlock
 * message, then waits on a background SwingWorker until setReversedOperation(true) sets the active
 * flag, and then goes on to sendConfiguration or setTstatOperation depending on the caller ID.
 * Replies come in through parseConfigMessage, learnSensor, markCompleted and toggleMarked, which
 * update flags and counters that the worker threads poll. Because of this, those fields are
 * written by one caller and read by another thread.
 */
package com.lorvetro.device.relay;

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

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="MES_MCB144")
public class Mcb144Relay implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Loaded once when the class initialises; every dialog and progress text in this class is
	 * looked up by key in it.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;

	private boolean configLoaded = false;

	/**
	 * The value -1 marks a relay that has no address yet. setOrgByte clears bit 7 of its settings
	 * byte for it and waits on fixed delays instead of polling the active flag.
	 */
	@Element(name="EnoceanID")
	private long enoceanID;

	private boolean visible = false;

    /**
     * The getter returns this array itself, not a copy, so any change a caller makes is seen here
     * too.
     */
    private final String[] basicProfiles = { "F6-02-01", "F6-02-02", "F6-02-03", "F6-02-04", "F6-04-02" };

    private final String[] allProfiles = { "F6-02-01", "F6-02-02", "F6-02-03", "A5-38-07", "A5-38-08", "F6-02-04", "F6-04-02" };

	/**
	 * Each Sensor carries its own channel number. sendConfiguration transmits only channels 0 to
	 * 3.
	 */
	@ElementList(data=true, inline=true, name="Sensors", required=false )
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * compareTo returns 0 while this is null. In the signal-strength sort mode the comparison
	 * reads the value from this message.
	 */
	private SensorMessage lastMessage = null;

	/**
	 * Holds four version bytes packed into 32 bits. The value 0 means unknown, and copyFrom skips
	 * the mismatch prompt when the source's version is 0.
	 */
	private long version = 0L;

	/**
	 * Keeps the localized default until a constructor builds the text from version bytes.
	 */
	private String versionString = language.getProperty("MES_MCB144.VersionStr");

    /** Animation */
	private boolean blinking = false;

	/** Timer firing the activity list updates */
	private Timer timer;

	/**
	 * Set through setActivityState. setTstatOperation uses it as the payload byte for operations 4
	 * and 0xAA, as the wait in seconds for 0xAA, and as the selector of the identification request
	 * for 0xFF.
	 */
	private int identifySeconds = 0;

	/**
	 * Set through setReversedOperation. The setOrgByte worker polls it, and every send path checks
	 * it before transmitting to the device.
	 */
	private boolean active = false;

	/**
	 * Set through setRepeated and cleared at the start of each setOrgByte. It ends that method's
	 * wait early, and the result is then recorded as a failure.
	 */
	private boolean wrongCode = false;

    /**
     * Set by learnSensor when the FF-FF-FF end marker arrives and cleared when a new configuration
     * read starts. The read worker polls it, and isLrnPressed reports it.
     */
    private boolean configReceived = false;

    private boolean autoReadDone = false;

	/**
	 * lrnComplete, sentCount and ackCount form the handshake of sendConfiguration. Every message
	 * sent adds one to sentCount, toggleMarked adds one to ackCount, and markCompleted sets
	 * lrnComplete. A send counts as successful only when lrnComplete is set and ackCount has
	 * reached sentCount.
	 */
	private boolean lrnComplete = false;

	private int sentCount = 0;

	private int ackCount = 0;

	/** Optional alias */
	@Element(name="Description", required=false)
	private String shortDesc;

	/** Location */
	@Element(name="Location", required=false)
	private String longDesc;

	/** Heart beat cycle */
	@Element(name="HeartBeat_Cycle")
	private int heartBeatCycle = 30;

	/** Temperature Mapping Curve */
	@Element(name="Temperature_Curve")
	private int[] tempCurve = new int[9];

	/** Temperature offset */
	@Element(name="Temperature_Offset")
	private double[] tempOffsets = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/** Humidity offset */
	@Element(name="Humidity_Offset")
	private int humOffset = 0;

	/** Analog offsets */
	@Element(name="Analog_Offset")
	private double[] analogOffsets = { 0, 0 };

	/** Analog 1 Change of Value */
	@Element(name="COV_Analog1")
	private int covAnalog1 = 0;

	/** Analog 2 Change of Value */
	@Element(name="COV_Analog2")
	private int covAnalog2 = 0;

	/** Temperature Change of Value */
	@Element(name="COV_Temperature")
	private int covTemp = 0;

	/** Humidity Change of Value */
	@Element(name="COV_Humidity")
	private int covHum = 0;

	/** Repeater setting */
	@Element(name="Repeater")
	private int repeater = 0;

	/**
	 * The three keys start from the application-wide defaults. When any of them is nonzero,
	 * setOrgByte packs them into the unlock message, and sendConfiguration appends them in reverse
	 * order as the last three configuration bytes.
	 */
	@Element(name="Key1")
	private int key1 = AppSettings.key1;

	@Element(name="Key2")
	private int key2 = AppSettings.key2;

	@Element(name="Key3")
	private int key3 = AppSettings.key3;

	/** 0=Not Processed, 1=Success, 2=Error */
	private int configurationStatus = 0;

	/**
	 * When true, a failed configuration send is marked as status 2 without asking the user whether
	 * to retry.
	 */
	private boolean inBulkConfig = false;

	/**
	 * getOrgByte reports this value; no code in this class changes it.
	 */
	private int maxSensorCount = 32;

	/**
	 * Both incoming-data handlers refresh this time. The configuration-read worker waits until
	 * 5000 ms after the latest value, so every message that arrives extends that wait.
	 */
	private long lastReceiveTime = 0;

	private boolean bulkMaster = false;

	private boolean preset = false;

	/**
	 * Leaves enoceanID at 0 and every setting at its field default.
	 */
	public Mcb144Relay() {
		super();
	}

	/**
	 * Creates an unaddressed relay, marked by the ID -1, under the given alias.
	 */
	public Mcb144Relay(String argDesc) {
		super();
		enoceanID = -1;
		shortDesc = argDesc;
	}

	/**
	 * Takes the name and location registered for the ID, and falls back to the decimal ID when no
	 * name is found.
	 */
	public Mcb144Relay(long argEnOceanID, SensorMessage argMessage) {
		super();
		this.enoceanID = argEnOceanID;
		String desc;
		if ((desc=DeviceMessageDispatcher.getDeviceName(argEnOceanID))!=null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		// The location may be null here; getLocation turns null into an empty string.
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		if (argMessage!=null) {
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			versionString = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8];
		} else {
			version = 0l;
			versionString = language.getProperty("MES_MCB144.VersionStr");
		}
		lastMessage = argMessage;
	}

	/**
	 * Same as the message constructor, but reads the four version bytes from offset 0 of a raw
	 * array.
	 */
	public Mcb144Relay(long argEnOceanID, byte[] argVersion) {
		super();
		this.enoceanID = argEnOceanID;
		String desc;
		if ((desc=DeviceMessageDispatcher.getDeviceName(argEnOceanID))!=null) {
			shortDesc = desc;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		this.version = ByteUtils.extractLongBits(argVersion, 0, 32);
		versionString = argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
	}

	@Override
	public final String getDescription() {

		// Falls back to the decimal ID when the alias is null, empty or the literal text "null".
		if (shortDesc!=null && !shortDesc.equals("null") && !shortDesc.equals("")) {
			return shortDesc;
		} else {
			return enoceanID+"";
		}
	}

	@Override
	public final String getLocation() {
		if (longDesc==null) {
			return "";
		} else {
			return longDesc;
		}
	}

	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		this.longDesc = argLocation;
	}

	public final int getHeartBeatCycle() {
		return heartBeatCycle;
	}

	public final void setHeartBeatCycle(int heartBeatCycle) {
		this.heartBeatCycle = heartBeatCycle;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	/**
	 * This hex form also names the XML file that sendConfiguration writes.
	 */
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * Reports the active flag that the send paths wait for, with setReversedOperation as its
	 * setter.
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		this.active = argActive;
	}

	/**
	 * Reports the wrongCode flag that cuts the unlock wait short.
	 */
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	public final String[] getBasicProfiles() {
		return basicProfiles;
	}

	public final String[] getAllProfiles() {
		return allProfiles;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	@Override
	public final boolean isLrnPressed() {
		return configReceived;
	}

	/**
	 * Returns key1; the channel accessors map to key2 and the recept-operation accessors map to
	 * key3.
	 */
	@Override
	public final int getSensorType() {
		return this.key1;
	}

	@Override
	public final void setSensorType(int argKey1) {
		this.key1 = argKey1;
	}

	@Override
	public final int getChannel() {
		return this.key2;
	}

	@Override
	public final void setChannel(int argKey2) {
		this.key2 = argKey2;
	}

	@Override
	public final int getReceptOperation() {
		return this.key3;
	}

	@Override
	public final void setReceptOperation(int argKey3) {
		this.key3 = argKey3;
	}

	public final void replaceSensorsOnChannel(Vector<Sensor> argVector, int argChannel) {
		// Removes the matching entries in place. The index only moves forward when nothing was
		// removed, so two matching sensors in a row are both removed. An empty argVector simply
		// empties the channel.
		int i=0;
		while (i<learnedDevices.size()) {
			if (learnedDevices.get(i).getChannel()==argChannel) {
				learnedDevices.remove(i);
			} else {
				i++;
			}
		}
		for (int j=0; j<argVector.size(); j++) {
			// This changes the channel on the caller's own Sensor objects before adding them, so
			// the same objects are then shared with the caller.
			argVector.get(j).setChannel(argChannel);
			learnedDevices.add(argVector.get(j));
		}
	}

	/**
	 * Shallow copy via Object.clone().
	 * @return the clone, or null if cloning failed
	 */
	private Mcb144Relay copy() {
		// Object.clone is shallow, so the copy shares learnedDevices and every array with this
		// object. The class implements Cloneable, so the catch block is not reached.
		Mcb144Relay theClone = null;
		try {
			theClone = (Mcb144Relay) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return theClone;
	}

	/**
	 * Builds a 16-byte unlock message and sends it right away. A worker then waits for the device
	 * to become active, and the caller ID decides what runs next. The header bytes match the other
	 * messages here, with 0x00 in byte 4.
	 */
	@Override
	public final void setOrgByte(int argCallerID) {
		this.wrongCode = false;
		byte[] orgByte = new byte[16];
		// Message header, byte 3 is the manufacturer ID
		orgByte[0] = (byte) 0x02;
		orgByte[1] = (byte) 0x30;
		orgByte[2] = (byte) 0x00;
		orgByte[3] = (byte) 0x29;
		orgByte[4] = (byte) 0x00;

		// Bit 7 of this random settings byte tells apart an addressed relay from an unaddressed
		// one with the ID -1.
		int settings = (byte) (ByteUtils.randomInt(127));
		if (enoceanID==-1) {
			settings = ByteUtils.clearBit(settings, 7);
		} else {
			settings = ByteUtils.setBit(settings, 7);
		}
		orgByte[5] = (byte) settings;

		// With all keys at zero, bytes 6 to 15 are all random. Otherwise each key is spread over
		// two bytes by shiftBitsToBytes, using shift counts of 3 for key2, 1 for key3 and 6 for
		// key1, and the remaining bytes are filled at random.
		if (key1==0 && key2==0 && key3==0) {
			for (int i=0; i<10; i++) {
				orgByte[i+6] = (byte) ByteUtils.randomInt(255);
			}
		}
		else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			orgByte[6] = configCodeArray[0];
			orgByte[7] = configCodeArray[1];
			orgByte[8] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			orgByte[9] = configCodeArray[0];
			orgByte[10] = configCodeArray[1];
			orgByte[11] = (byte) ByteUtils.randomInt(255);
			orgByte[12] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			orgByte[13] = configCodeArray[0];
			orgByte[14] = configCodeArray[1];
			orgByte[15] = (byte) ByteUtils.randomInt(255);
		}
		// The message goes out before the worker starts; the worker only waits and then acts on
		// the result.
		AirConfig.sendRemote(enoceanID, orgByte);
		final int callerID = argCallerID;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void work() {
				long starttime = System.currentTimeMillis();
				// Without an address no reply is checked. The worker just shows two texts over
				// fixed waits of 3 s and 5 s, then only caller 0xFF continues, to
				// sendConfiguration(true). That call does not come back here, and it marks status
				// 2 unless active has been set in the meantime.
				if (enoceanID==-1) {
					firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SetLRNMode.Text1"));
					firePropertyChange("indeterminate",null,true);
					while (starttime+3000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SetLRNMode.Text2"));
					firePropertyChange("indeterminate",null,true);
					while (starttime+5000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					switch (callerID) {
						case 0xFF:
							sendConfiguration(true);
							break;
					}
				} else {
					firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SetLRNMode.Text2"));
					firePropertyChange("indeterminate",null,true);
					// Polls every 500 ms for at most 10 s and stops as soon as active or wrongCode
					// is set.
					while (!active && !wrongCode && starttime+10000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (active) {
						// Caller -1 only unlocks, and 0xFF sends the configuration. Any other ID
						// repeats that operation through setTstatOperation, which now sees active
						// and sends it.
						switch (callerID) {
							case -1:
								break;
							case 0xFF:
								sendConfiguration(false);
								break;
							default:
								// Use for any type of read
								setTstatOperation(callerID);
								break;
						}
					} else {
						// Reached on a timeout and also when wrongCode ended the wait.
						configurationStatus = 2;
					}
				}

				return null;
			}
			@Override
			protected final Void doInBackground() throws Exception {
				return work();
			}
		};
		// The dialog is parented to the first open window, so at least one window must exist or
		// this line throws.
		ProgressDialog<Void,Integer> progressDialog = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_MCB144.SetLRNMode.Title"),task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();

	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	/**
	 * Decodes bytes 5 to 30 in the same layout that sendConfiguration encodes. If the data is too
	 * short or malformed, the exception is caught and an error dialog is shown, and any fields
	 * decoded before the failure keep their new values.
	 */
	public final void parseConfigMessage(SensorMessage argMessage) {
		lastReceiveTime = System.currentTimeMillis();
		lastMessage = argMessage;
		try {
			int tempVal;
			heartBeatCycle = argMessage.getData()[5] & 0xFF;
			for (int i=0; i<9; i++) {
				tempVal = argMessage.getData()[i+6] & 0xFF;
				// Temperature offsets are centred on 127 in tenths of a unit, so 137 gives +1.0
				// and 117 gives -1.0.
				if (tempVal==127) {
					tempOffsets[i] = 0;
				} else if (tempVal>127) {
					tempOffsets[i] = (tempVal-127)/10.0;
				} else {
					tempOffsets[i] = (127-tempVal)/-10.0;
				}
			}
			for (int i=0; i<9; i++) {
				tempCurve[i] = argMessage.getData()[i+15] & 0xFF;
			}
			// The humidity offset is centred on 20 in whole units, so 25 gives 5 and 15 gives -5;
			// both non-equal branches compute the same difference.
			tempVal = argMessage.getData()[24] & 0xFF;
			if (tempVal==20) {
				humOffset = 0;
			} else if  (tempVal>20) {
				humOffset = tempVal-20;
			} else {
				humOffset = tempVal-20;
			}
			// The analog offsets are centred on 20 in tenths of a unit, so 23 gives 0.3 and 18
			// gives -0.2.
			tempVal = argMessage.getData()[25] & 0xFF;
			if (tempVal==20) {
				analogOffsets[0] = 0;
			} else if  (tempVal>20) {
				analogOffsets[0] = (tempVal-20)/10.0;
			} else {
				analogOffsets[0] = (20-tempVal)/-10.0;
			}
			tempVal = argMessage.getData()[26] & 0xFF;
			if (tempVal==20) {
				analogOffsets[1] = 0;
			} else if (tempVal>20) {
				analogOffsets[1] = (tempVal-20)/10.0;
			} else {
				analogOffsets[1] = (20-tempVal)/-10.0;
			}
			covTemp = argMessage.getData()[27] & 0xFF;
			covHum = argMessage.getData()[28] & 0xFF;
			covAnalog1 = argMessage.getData()[29] & 0xFF;
			covAnalog2 = argMessage.getData()[30] & 0xFF;
			// The page is only refreshed while this relay is the one on screen.
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_Relay.InvalidConfigData.Text"),
					language.getProperty("MES_Relay.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Sends a 7-byte command in which byte 5 is the operation code and byte 6 its parameter, with
	 * 0xFF in byte 4. When the relay is not active, most operations first go through setOrgByte,
	 * which calls back here once the relay is unlocked.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] tstatOperation = new byte[7];
		tstatOperation[0] = (byte) 0x02;
		tstatOperation[1] = (byte) 0x30;
		tstatOperation[2] = (byte) 0x00;
		tstatOperation[3] = (byte) 0x29;
		tstatOperation[4] = (byte) 0xFF;
		switch(argMessageType) {
			case 0:
				tstatOperation[5] = (byte) 0x00;
				tstatOperation[6] = (byte) 0x00;
				// Operation 0 is dropped while inactive, unless the relay has no address;
				// sendConfiguration issues it after a successful send.
				if (!active&&enoceanID!=-1) {
					return;
				}
				AirConfig.sendRemote(enoceanID, tstatOperation);
				break;
			case 1: 
			{
				// Cleared before the request so that only a marker arriving after this point ends
				// the wait below.
				configReceived = false;
				tstatOperation[5] = (byte) 0x01;
				tstatOperation[6] = (byte) 0x00;
				if (!active) {
					// After unlocking, setOrgByte calls setTstatOperation(1) again, and that call
					// sends the request.
					setOrgByte(1);
					break;
				}
				AirConfig.sendRemote(enoceanID, tstatOperation);
				SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<Void, Integer>() {
					private Void work() {
						firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.ReqConfigData.Text"));
						firePropertyChange("indeterminate",null,true);
						lastReceiveTime = System.currentTimeMillis();
						// Waits until 5 s have passed since the last received message, or until
						// learnSensor sees the end marker.
						while (!configReceived && lastReceiveTime+5000 > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (!configReceived) {
							// Closes the progress dialog before showing the error, so the two do
							// not overlap.
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MCB144.NoConfigData.Text"),
									language.getProperty("MES_MCB144.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
					@Override
					protected final Void doInBackground() throws Exception {
						return work();
					}
				};
				ProgressDialog<Void,Integer> progressDialog = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_MCB144.ReqConfigData.Title"),reqConfigTask, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				reqConfigTask.execute();
				break;
			}
			case 2:
			{
				tstatOperation[5] = (byte) 0x02;
				tstatOperation[6] = (byte) 0x00;
				if (!active) {
					// With wrongCode set, nothing is sent and no new unlock is tried.
					if (!wrongCode) {
						setOrgByte(2);
					}
					return;
				}
				AirConfig.sendRemote(enoceanID, tstatOperation);
				break;
			}
			case 3:
			{
				tstatOperation[5] = (byte) 0x03;
				tstatOperation[6] = (byte) 0x00;
				if (!active) {
					if (!wrongCode) {
						setOrgByte(3);
					}
					return;
				}
				AirConfig.sendRemote(enoceanID, tstatOperation);
				break;
			}
			case 4:
			{
				tstatOperation[5] = (byte) 0x04;
				// identifySeconds is cut to its low byte in the message; the same happens for
				// 0xAA.
				tstatOperation[6] = (byte) identifySeconds;
				if (!active) {
					if (!wrongCode) {
						setOrgByte(4);
					}
					return;
				}
				AirConfig.sendRemote(enoceanID, tstatOperation);
				break;
			}
			case 0xAA: 
			{
				tstatOperation[5] = (byte) 0xAA;
				tstatOperation[6] = (byte) identifySeconds;
				if (!active) {
					// Unlike operations 2 to 4, this unlocks even when wrongCode is set.
					setOrgByte(0xAA);
					return;
				}
				// Captured so that a later setActivityState call does not change this wait; for
				// example, 10 gives a wait of about 10 s in 500 ms steps.
				final int finalInt = identifySeconds;
				AirConfig.sendRemote(enoceanID, tstatOperation);
				SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
					private Void work() {
						firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.IdentDevice.Text"));
						firePropertyChange("indeterminate",null,true);
						long starttime = System.currentTimeMillis();
						while (starttime+finalInt*1000 > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
					@Override
					protected final Void doInBackground() throws Exception {
						return work();
					}
				};
				ProgressDialog<Void,Integer> progressDialog = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_MCB144.IdentDevice.Title"),identTask, false);
				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				identTask.execute();
				break;
			}
			case 0xFA:
			{
				// Sent whether or not the relay is active.
				tstatOperation[5] = (byte) 0xFA;
				tstatOperation[6] = (byte) 0x00;
				AirConfig.sendRemote(enoceanID, tstatOperation);
				break;
			}
			case 0xFF:
			{
				// Nothing is sent to this relay; identifySeconds selects one of four
				// identification requests, and any other value does nothing.
				switch (identifySeconds) {
					case 0:
						RemoteIdentification.requestIdentification((byte) 0x30, (byte) 0x29);
						break;
					case 1:
						RemoteIdentification.requestIdentificationSweep((byte) 0x30, (byte) 0x29);
						break;
					case 2:
						RemoteIdentification.requestIdentificationRssi((byte) 0x30, (byte) 0x29);
						break;
					case 3:
						RemoteIdentification.requestIdentificationMinutes((byte) 0x30, (byte) 0x29);
						break;
				}
				break;
			}
		}
	}

	/**
	 * Each incoming learn entry carries its channel in data byte 13. The profile FF-FF-FF, in
	 * either case, only marks the end of a configuration read; any other profile becomes a new
	 * Sensor.
	 */
	public final void learnSensor(SensorMessage argMessage, String argProfile, long argDeviceAddress) {
		lastReceiveTime = System.currentTimeMillis();

		int channel = argMessage.getData()[13] & 0xFF;

		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			configReceived = true;
		} else {
			argProfile = argProfile.toUpperCase();
			// These four profiles force sensor type 0; sendConfiguration sets bit 7 of the channel
			// only for type 1.
			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02")) {
				Sensor sensor = new Sensor(argDeviceAddress, argProfile);
				sensor.setSensorType(0);
				addSensor(sensor, channel);
			} else {
				addSensor(new Sensor(argDeviceAddress, argProfile), channel);
			}
		}
		// addSensor already refreshes after each sensor, so this refresh covers the end marker.
		if (configReceived && visible) {
			AirConfig.refreshPage();
		}
	}

	public final Vector<Sensor> getSensorsOnChannel(int argChannel) {
		int i=0;
		// The returned vector is new, but it holds the same Sensor objects that are stored in
		// learnedDevices.
		Vector<Sensor> argVec = new Vector<Sensor>();
		while (i<learnedDevices.size()) {
			if (learnedDevices.get(i).getChannel()==argChannel) {
				argVec.add(learnedDevices.get(i));
			}
			i++;
		}
		return argVec;
	}

	private void addSensor(Sensor argSensor, int argChannel) {
		argSensor.setChannel(argChannel);
		// Duplicates are not checked here, so learning the same device twice adds it twice.
		learnedDevices.add(argSensor);
		if (this.visible) {
			AirConfig.refreshPage();
		}
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The cast throws for any other SensorView type. The mismatch prompt appears only when the
		// source has a known version that differs from this one. Only NO aborts, before anything
		// is copied, so closing the dialog counts as going on.
		Mcb144Relay argRelay = (Mcb144Relay) argSmartDevice;
		if (argRelay.version!=0
				&& this.version!=argRelay.version) {
			int result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
					language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION);
			if (result==JOptionPane.NO_OPTION) {
				return;
			}
		}

		this.version = argRelay.version;

		this.heartBeatCycle = argRelay.heartBeatCycle;

		// The arrays are assigned, not copied, so both relays share them afterwards and changes
		// through the index setters affect both.
		this.tempCurve = argRelay.tempCurve;

		this.tempOffsets = argRelay.tempOffsets;
		this.humOffset = argRelay.humOffset;
		this.analogOffsets = argRelay.analogOffsets;
		this.covTemp = argRelay.covTemp;
		this.covHum = argRelay.covHum;
		this.covAnalog1 = argRelay.covAnalog1;
		this.covAnalog2 = argRelay.covAnalog2;
		this.key1 = argRelay.key1;
		this.key2 = argRelay.key2;
		this.key3 = argRelay.key3;
		
		if (argCopySensors) {
			// Merging skips sensors that Vector.contains finds by equals. Without merging, both
			// relays share the source's vector itself.
			if (argAddSensors) {
				for (int i=0; i<argRelay.learnedDevices.size(); i++) {
					if (!learnedDevices.contains(argRelay.learnedDevices.get(i))) {
						learnedDevices.add(argRelay.learnedDevices.get(i));
					}
				}
			} else {
				learnedDevices = argRelay.learnedDevices;
			}
		}
	}

	// Sends the configuration and the learned sensors to the device
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// When a preset is set, its settings are copied in and its sensors are merged on every
		// send, and that copy can raise the version prompt.
		if (DeviceMessageDispatcher.mcb144RelayPreset != null) {
			copyFrom(DeviceMessageDispatcher.mcb144RelayPreset, true, true);
		}
		if(AppSettings.projectPath!=null) {
			// The configuration is saved as "0x<hex id>.xml" before any message is sent, so the
			// file is written even if the send later fails.
			XmlFiles.writeToFolder(this, AppSettings.projectPath+"/MCB144", "0x"+getIdString()+".xml");
		}
		configurationStatus = 0;
		// An inactive device goes through setOrgByte(0xFF), which unlocks it and then calls back
		// here to send. If the caller asked to skip that step, the configuration is marked failed.
		if (!active&&!argSkipSetToLRN) {
			// setOrgByte(0xFF) later calls sendConfiguration(true), so this branch is taken at
			// most once for each user request.
			this.setOrgByte(0xFF);
			return;
		} else if (!active) {
			configurationStatus = 2;
			return;
		}
		// The handshake counters are reset before the worker starts, because acknowledgements from
		// an earlier send would otherwise count toward this one.
		sentCount = 0;
		ackCount = 0;
		lrnComplete = false;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void work() {
				// The configuration message is 34 bytes, type 0x01 in byte 4, with bytes 5 to 30
				// in the layout that parseConfigMessage reads, then key3, key2 and key1. The learn
				// message is 14 bytes of type 0x03.
				byte[] cfgMSG = new byte[34];
				byte[] lrnMSG = new byte[14];
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x30;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 0x01;
				cfgMSG[5] = (byte) heartBeatCycle;
				for (int i=0; i<9; i++) {
					// Each offset is stored as 127 plus tenths, so 1.0 gives 137 and -1.0 gives
					// 117. The (int) cast drops anything finer than a tenth, so 0.25 gives 129.
					if (tempOffsets[i] > 0) {
						cfgMSG[i+6] = (byte) ((int) (tempOffsets[i]*10) + 127);
					} else {
						cfgMSG[i+6] = (byte) (127 - (int) (tempOffsets[i]*-10));
					}
				}
				for (int i=0; i<9; i++) {
					cfgMSG[i+15] = (byte) tempCurve[i];
				}
				if (humOffset>0) {
					// For example, 5 gives 25 and -5 gives 15; the analog offsets below use
					// tenths, so 0.3 gives 23.
					cfgMSG[24] = (byte) (20+humOffset);
				} else {
					cfgMSG[24] = (byte) (20-(-humOffset));
				}
				if (analogOffsets[0]>0) {
					cfgMSG[25] = (byte) (20 + (int) (analogOffsets[0]*10));
				} else {
					cfgMSG[25] = (byte) (20 - (int) (analogOffsets[0]*-10));
				}
				if (analogOffsets[1]>0) {
					cfgMSG[26] = (byte) (20 + (int) (analogOffsets[1]*10));
				} else {
					cfgMSG[26] = (byte) (20 - (int) (analogOffsets[1]*-10));
				}
				cfgMSG[27] = (byte) covTemp;
				cfgMSG[28] = (byte) covHum;
				cfgMSG[29] = (byte) covAnalog1;
				cfgMSG[30] = (byte) covAnalog2;
				cfgMSG[31] = (byte) key3;
				cfgMSG[32] = (byte) key2;
				cfgMSG[33] = (byte) key1;
				firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cfgMSG);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				lrnMSG[0] = (byte) 0x02;
				lrnMSG[1] = (byte) 0x30;
				lrnMSG[2] = (byte) 0x00;
				lrnMSG[3] = (byte) 0x29;
				lrnMSG[4] = (byte) 0x03;
				// Only channels 0 to 3 are sent, and sensors with the profile "4BS" are skipped. A
				// profile such as "F6-02-01" is parsed as the three hex bytes 0xF6, 0x02 and 0x01.
				for (int p=0; p<4; p++) {
					Vector<Sensor> tempVec = getSensorsOnChannel(p);
					for (int i=0; i<tempVec.size(); i++) {
						if (!tempVec.get(i).getProfile().equals("4BS")) {
							lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(0,2),16);
							lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(3,5),16);
							lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(6),16);
							// The ID is written big-endian into eight bytes, and its low four
							// bytes are sent.
							byte[] sensorID = ByteBuffer.allocate(8).putLong(tempVec.get(i).getID()).array();
							lrnMSG[8] = sensorID[4];
							lrnMSG[9] = sensorID[5];
							lrnMSG[10] = sensorID[6];
							lrnMSG[11] = sensorID[7];
							// Byte 12 is the sensor's index within its channel. Byte 13 is the
							// channel, with bit 7 set for type 1, so channel 2 with type 1 gives
							// 0x82.
							lrnMSG[12] = (byte) i;
							int channel = p;
							if (tempVec.get(i).getSensorType()==1) {
								channel = ByteUtils.setBit(p, 7);
							}
							lrnMSG[13] = (byte) channel;
							firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SendConfig.Text2")+tempVec.get(i).getID());
							firePropertyChange("progress", null, sentCount+1);
							sentCount++;
							AirConfig.sendRemote(enoceanID, lrnMSG);
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				lrnMSG[0] = (byte) 0x02;
				lrnMSG[1] = (byte) 0x30;
				lrnMSG[2] = (byte) 0x00;
				lrnMSG[3] = (byte) 0x29;
				lrnMSG[4] = (byte) 0x03;
				// The all-FF entry closes the list. It is counted in sentCount, so its
				// acknowledgement is needed as well.
				lrnMSG[5] = (byte) 0xFF;
				lrnMSG[6] = (byte) 0xFF;
				lrnMSG[7] = (byte) 0xFF;
				lrnMSG[8] = (byte) 0xFF;
				lrnMSG[9] = (byte) 0xFF;
				lrnMSG[10] = (byte) 0xFF;
				lrnMSG[11] = (byte) 0xFF;
				lrnMSG[12] = (byte) 0x00;
				lrnMSG[13] = (byte) 0x00;
				firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SendConfig.Text2"));
				AirConfig.sendRemote(enoceanID, lrnMSG);
				sentCount++;
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checks once after 1.5 s, then polls up to three more times at 2 s intervals,
				// which is about 6 s more.
				if (lrnComplete && sentCount-ackCount<=0) {
					firePropertyChange("progressInfo",null,language.getProperty("MES_MCB144.SendConfig.Text4"));
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					configurationStatus = 1;
					return null;
				}
				String message = language.getProperty("MES_MCB144.SendConfig.Text7");
				int secondsWaited = 0;
				while ((!lrnComplete || sentCount-ackCount>0) && secondsWaited < 3) {
					message += ".";
					firePropertyChange("progressInfo",null,message);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondsWaited++;
				}
				if (lrnComplete && sentCount-ackCount<=0) {
					firePropertyChange("progressInfo",null, language.getProperty("MES_MCB144.SendConfig.Text4"));
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					configurationStatus = 1;
					return null;
				}
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				if (!inBulkConfig) {
					// Choosing YES restarts the whole send, which copies the preset again, saves
					// the XML again and starts a new worker.
					int result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_MCB144.SendConfig.Text6"),
							language.getProperty("MES_MCB144.SendConfig.Text5"), JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						sendConfiguration(true);
					} else {
						configurationStatus = 2;
					}
				} else {
					configurationStatus = 2;
				}
				return null;
			}
			@Override
			protected final Void doInBackground() throws Exception {
				return work();
			}
		};
		ProgressDialog<Void,Integer> progressDialog = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_MCB144.SendConfig.Title"),task, false);
		int sensorAmount = learnedDevices.size();
		// The maximum is the number of learned sensors plus four. It counts every learned sensor,
		// including those the worker skips.
		progressDialog.setMax(sensorAmount+3+1);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void clearActivity() {
		// isCompleted reports true for about one second after each call.
		blinking = true;
		SensorListPane.repaintList();
		// Each call stops any earlier timer and starts a new one-second timer, and actionPerformed
		// reacts only to the latest one.
		if (timer != null) {
			// Each call stops any earlier timer and starts a new one-second timer, and
			// actionPerformed reacts only to the newest one.
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return blinking;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Timer events arrive on the Swing event thread; events from any other source are ignored.
		if (e.getSource().equals(timer)) {
			blinking = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		// Must be set before setTstatOperation is called with 4, 0xAA or 0xFF, because those
		// operations read this value.
		this.identifySeconds = argInt;
	}

	public final String getVersionString() {
		return versionString;
	}

	@Override
	public final void markCompleted() {
		// Marks the end of the learn list; sendConfiguration needs this flag and a full
		// acknowledgement count to report success.
		lrnComplete = true;
	}

	@Override
	public final void toggleMarked() {
		// Each call counts one acknowledgement, which is compared against sentCount.
		ackCount++;
	}

	public final void clearSensors() {
		learnedDevices.removeAllElements();
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean argBoolean) {
		// Defines if this is a bulk config
		inBulkConfig = argBoolean;
	}

	@Override
	public final int getDeviceType() {
		return 110;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// Unused
	}

	@Override
	public final int getTstatOperation() {
		// Unused
		return -1;
	}

	@Override
	public final boolean isMarked() {
		//Read config done
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadDone = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	/**
	 * Returns the sensor limit of 32.
	 */
	@Override
	public final int getOrgByte() {
		return maxSensorCount;
	}

	@Override
	public final String getDisplayName() {
		return "D2-29-05";
	}

	@Override
	public final int getRepeatCount() {
		return 3;
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	public final int[] getTempCurve() {
		return tempCurve;
	}

	/**
	 * The index must be 0 to 8 here and for setTempOffsetAt, and 0 or 1 for setAnalogOffset; any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	public final void setTempCurveAt(int index, int offset) {
		this.tempCurve[index] = offset;
	}

	public final double[] getTempOffsets() {
		return tempOffsets;
	}

	public final void setTempOffsetAt(int index, double offset) {
		this.tempOffsets[index] = offset;
	}

	public final int getHumOffset() {
		return this.humOffset;
	}

	public final void setHumOffset(int offset) {
		this.humOffset = offset;
	}

	public final double[] getAnalogOffsets() {
		return analogOffsets;
	}

	public final void setAnalogOffset(int index, double offset) {
		this.analogOffsets[index] = offset;
	}

	public final int getCovTemp() {
		return this.covTemp;
	}

	public final void setCovTemp(int covTemp) {
		this.covTemp = covTemp;
	}

	public final int getCovHum() {
		return this.covHum;
	}

	public final void setCovHum(int covHum) {
		this.covHum = covHum;
	}

	public final int getCovAnalog1() {
		return this.covAnalog1;
	}

	public final void setCovAnalog1(int covAnalog) {
		this.covAnalog1 = covAnalog;
	}

	public final int getCovAnalog2() {
		return this.covAnalog2;
	}

	public final void setCovAnalog2(int covAnalog) {
		this.covAnalog2 = covAnalog;
	}

	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		bulkMaster = argBulkMaster;
	}

	@Override
	public final void setSelected(boolean argPreset) {
		// sendConfiguration copies from the preset held in DeviceMessageDispatcher, and clearing
		// the selection removes it for every relay.
		preset = argPreset;
		if (!argPreset) {
			// Clearing the preset stops sendConfiguration from copying from it.
			DeviceMessageDispatcher.mcb144RelayPreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	/**
	 * Delegates to copy, so it never throws and returns a shallow copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * The sort mode comes from AirConfig: 0 is signal strength, 1 description, 2 location and 3
	 * ID. An unknown mode returns -1. A missing message on either side returns 0 in every mode,
	 * even where the message is not compared.
	 */
	@Override
	public int compareTo(Object o) {
		SensorView sensorView = (SensorView) o;
		Mcb144Relay self = this;
		if (lastMessage==null || sensorView==null || sensorView.getMessage()==null) {
			return 0;
		}
		switch (AirConfig.getCompareTypeA()) {
			case 0:
				if (self.lastMessage.getSignalStrength()==sensorView.getMessage().getSignalStrength()) {
					return 0;
				} else if (self.lastMessage.getSignalStrength()>sensorView.getMessage().getSignalStrength()) {
					return 1;
				} else {
					return -1;
				}
			case 1:
				return self.getDescription().compareTo(sensorView.getDescription());
			case 2:
				return self.getLocation().compareTo(sensorView.getLocation());
			case 3:
				if (self.enoceanID==sensorView.getEnoceanID()) {
					return 0;
				} else if (self.enoceanID > sensorView.getEnoceanID()) {
					return 1;
				} else {
					return -1;
				}
		}
		return -1;
	}
}
