/*
 * Models one remote controller unit in the device list: it keeps the unit's three configuration
 * keys and the radio-module details the unit reports, and it drives remote configuration through
 * AirConfig.sendRemote. Most outgoing commands need the unit to be in learn mode. When the active
 * flag is unset, setOrgByte sends a learn-mode request, waits on a SwingWorker for up to 10
 * seconds for other code to set active or wrongCode, and then re-enters the requested operation.
 * Commands that expect an acknowledgement poll ackCount, which markCompleted raises, for up to
 * five seconds while a ProgressDialog shows progress, and they record the outcome in
 * configurationStatus. parseConfigMessage decodes a config reply and sets the flag that the
 * waiting request worker polls, and the Simple XML annotations mark the fields that
 * sendConfiguration saves to the project folder.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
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
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="MES_VUICtr")
public class VuiController implements SensorView, ActionListener, Serializable, Cloneable {
	
    /**
     * Shared localized text table, read once when the class loads; every dialog title and progress
     * text in this class comes from it by key.
     */
    static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	
	private boolean sendingFlag = false;
	/**
	 * When false, parseConfigMessage stores the decoded data but triggers no
	 * AirConfig.refreshPage; setVisible toggles it.
	 */
	private boolean visible = false;
	/**
	 * Radio ID of the unit, serialized as EnoceanID; -1 marks an entry built from a description
	 * only, for which setOrgByte sends nothing.
	 */
	@Element(name="EnoceanID")	long enoceanID;
	
	/**
	 * Latest message from the unit; compareTo treats a null here as equal to everything.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * Firmware version built by the message constructor; 0 means unknown, and copyFrom skips its
	 * mismatch prompt when the source's value is 0.
	 */
	private long version = 0;
	/**
	 * Set by parseConfigMessage from data bytes 5 and 6, read as an unsigned 16-bit value with
	 * byte 6 as the high byte.
	 */
	private int versionCode = 0;
	private String versionString = language.getProperty("MES_VCTR.VersionStr");
	/**
	 * True for about one second after clearActivity; isCompleted reports it and SensorListPane is
	 * repainted on each change.
	 */
	private boolean timerRunning = false;
	private Timer timer;
	/**
	 * Parameter set through setActivityState: for code 0xAA it is the duration in seconds sent in
	 * the command and waited out, and for code 0xFF it picks one of four identification requests.
	 */
	private int identSeconds = 0;
	
	/**
	 * Learn-mode flag, exposed as isReversedOperation and setReversedOperation; the send methods
	 * check it and the setOrgByte worker polls it, so setting it from another thread ends that
	 * wait early.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated; ends the learn-mode wait early and suppresses the follow-up
	 * command, and setOrgByte clears it before each attempt.
	 */
	private boolean wrongCode = false;
	/**
	 * Cleared by setTstatOperation(1) and set by parseConfigMessage; the config-request worker
	 * polls it, and isLrnPressed exposes it.
	 */
	private boolean configDataLoaded = false;
	private boolean dirty = false;
	
	@Element(name="Description",required=false) private String shortDesc;
	@Element(name="Location",required=false) private String longDesc;
	/**
	 * The three configuration values, defaulting to the application-wide settings; the getters for
	 * sensor type, channel and reception map to key1, key2 and key3 in that order.
	 */
	@Element(name="Key1") private int key1 = AppSettings.key1;
	@Element(name="Key2") private int key2 = AppSettings.key2;
	@Element(name="Key3") private int key3 = AppSettings.key3;
	/**
	 * Source of the low four bytes that sendPendingId transmits; the worker reads the field when
	 * it runs.
	 */
	long pendingId = 0;

	/**
	 * Outcome reported by getActivityState: 0 while a configuration send starts, 1 after an
	 * acknowledgement or an accepted finish, 2 when learn mode isn't reached or a retry is
	 * declined.
	 */
	private int configurationStatus = 0;
	
	/**
	 * Module details filled by parseConfigMessage; they read "n/a" until a reply with a positive
	 * base ID arrives, and a reply with a non-positive ID resets them to "n/a".
	 */
	@Element(name="TCM_BaseID_Hex") private String baseID_hex = "n/a";
	@Element(name="TCM_BaseID_Long") private long baseID_long = 0;
	@Element(name="TCM_Version") private String tcmVersion = "n/a";
	@Element(name="TCM_API") private String tcmVersionAPI = "n/a";
	@Element(name="TCM_Type") private String tcmType = "n/a";
	@Element(name="TCM_Frequency") private String tcmFrequency = "n/a";
	
	/**
	 * Incremented by markCompleted and reset before each acknowledged send; the send workers take
	 * any value above 0 as the acknowledgement.
	 */
	private int waitCount = 0;
	private int ackCount = 0;
	
	/**
	 * Reported by getOrgByte; no shown code assigns it after this default.
	 */
	private int priority = Integer.MAX_VALUE;
	private long lastActivityTime = 0;
	
	/**
	 * bulkMaster backs isLearnMode and setLearnMode, and preset backs isSelected and setSelected.
	 */
	private boolean bulkMaster = false;
	private boolean preset = false;
		
	public VuiController() {
		
	}
	
	/**
	 * Placeholder entry that has only a description; enoceanID -1 makes setOrgByte return at once.
	 */
	public VuiController(String argDesc) {
		enoceanID = -1;
		shortDesc = argDesc;
	}
	
	/**
	 * Builds an entry for a received ID. It takes the name and location from
	 * DeviceMessageDispatcher and falls back to the decimal ID when no name is known.
	 */
	public VuiController(long argEnOceanID,SensorMessage argMessage) {
		
		enoceanID = argEnOceanID;
		
		String sD;
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) shortDesc = sD;
			else shortDesc = Long.toString(argEnOceanID);
			
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null) {
			// Data bytes 5, 6 and 7 enter as signed Java bytes and are combined as decimal places,
			// so 1, 2, 3 give version 10203 and the string "1.2.3"; a null message leaves version
			// 0 and the localized default string.
			version = (argMessage.getData()[5] * 10000) + (argMessage.getData()[6] * 100) + argMessage.getData()[7];	
			
			versionString = "";
			versionString += argMessage.getData()[5];
			versionString += ".";
			versionString += argMessage.getData()[6];
			versionString += ".";
			versionString += argMessage.getData()[7];
			
		} else {
			version = 0;
			versionString = language.getProperty("MES_VCTR.VersionStr");
		}		
		lastMessage = argMessage;
		
	}
	
	public final String getBaseIdHex() {
		return baseID_hex;
	}
	
	public final long getBaseIdLong() {
		return baseID_long;
	}
	
	public final String getTcmVersion() {
		return tcmVersion;
	}
	
	public final String getTcmVersionApi() {
		return tcmVersionAPI;
	}
	
	public final String getTcmType() {
		return tcmType;
	}
	
	public final String getTcmFrequency() {
		return tcmFrequency;
	}
	
	@Override
	public final String getDescription() {
		
		// Falls back to the decimal ID when the description is null, empty or the literal text
		// "null", so the list never shows a blank name.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return Long.toString(enoceanID);
		}
		
		return shortDesc;
	}
	
	@Override
	public final String getLocation() {
		
		// Never returns null, so compareTo in mode 2 can call compareTo on the result directly.
		if (longDesc == null) return "";
		return longDesc;
		
	}
	
	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}
	
	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}
	
	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}
	
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}
	
	@Override
	public final boolean isReversedOperation() {
		return active;
	}
	
	@Override
	public final void setReversedOperation(boolean argActive) {
		active = argActive;
	}
	
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}
	
	@Override
	public final void setRepeated(boolean argWrongCode) {
		wrongCode = argWrongCode;
	}
	
	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}
	
	@Override
	public final boolean isLrnPressed() {
		return configDataLoaded;
	}
	
	@Override
	public final int getSensorType() {
		return key1;
	}
	
	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}
	
	@Override
	public final int getChannel() {
		return key2;
	}
	
	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}
	
	@Override
	public final int getReceptOperation() {
		return key3;
	}
	
	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}
	
	/**
	 * Shallow copy through Object.clone, so the copy shares object fields such as lastMessage and
	 * timer with this instance.
	 */
	private VuiController cloneInternal() {
		
		VuiController theClone = null;
		
		try {
			theClone = (VuiController) super.clone();
		} catch(CloneNotSupportedException e) {
			
		}
		
		return theClone;
		
	}
	
	/**
	 * Puts the unit into learn mode and then runs the operation named by argCallerID: -1 runs
	 * nothing, 0xBA runs sendTimeConfig, 0xFE runs sendPendingId, 0xFF runs sendConfiguration, and
	 * any other value goes through setTstatOperation. The follow-ups either pass true or find
	 * active set, so the chain makes one learn attempt and does not loop.
	 */
	@Override
	public final void setOrgByte(int argCallerID) {
		final int callerID;
		
		// A placeholder entry has no radio ID to address, so nothing is sent and no worker starts.
		if (enoceanID == -1) return;
		
		// Cleared so that a rejection left from an earlier attempt doesn't end this wait
		// immediately.
		wrongCode = false;
		
		callerID = argCallerID;
		
		// Sixteen bytes: a fixed six-byte header followed by ten payload bytes.
		byte[] ba = new byte[16];
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x41;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29;
		ba[4] = (byte) 0x00;
		ba[5] = (byte) 0x00;
		
		// With all keys at 0 the payload is ten random bytes; otherwise key2, key3 and key1 are
		// each spread over two bytes by ByteUtils.shiftBitsToBytes, and the remaining slots get
		// random filler.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			
			for (int i=0; i<10;i++) {
				ba[i+6] = (byte) ByteUtils.randomInt(255);
			}
			
		} else {
			
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			ba[6] = configCodeArray[0];
			ba[7] = configCodeArray[1];
			ba[8] = (byte) ByteUtils.randomInt(255);
			
			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			ba[9] = configCodeArray[0];
			ba[10] = configCodeArray[1];
			ba[11] = (byte) ByteUtils.randomInt(255);
			
			ba[12] = (byte) ByteUtils.randomInt(255);
			
			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			ba[13] = configCodeArray[0];
			ba[14] = configCodeArray[1];
			ba[15] = (byte) ByteUtils.randomInt(255);
			
		}
		
		// The request goes out before the worker starts, so the 10-second window is counted from
		// roughly the send time.
		AirConfig.sendRemote(enoceanID, ba);
		
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {
				
				long starttime = System.currentTimeMillis();
								
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SetLRNMode.Text2"));
				firePropertyChange("indeterminate",null,true);

				// Polls every 500 ms for up to 10 seconds, and active or wrongCode, set from
				// elsewhere, ends the wait early; an interrupt only prints the stack trace and the
				// loop continues.
				while (!active && !wrongCode && (starttime + 10000) > (System.currentTimeMillis())) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
				}

				// A rejection drops the follow-up and leaves configurationStatus unchanged, while
				// a timeout without learn mode records 2.
				if (!wrongCode) {
				
					if (active) {
					
						switch (callerID) {
						case -1:
							break;
						case 0xBA:
							// The follow-ups pass true so they don't request learn mode a second
							// time.
							sendTimeConfig(true);
							break;
						case 0xFE:
							sendPendingId(-1, true);
							break;
						case 0xFF:
							sendConfiguration(true);
							break;
						default:
							// With active now true, setTstatOperation sends the command instead of
							// handing back to this method.
							setTstatOperation(callerID);
							break;
						}
						
					} else {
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
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SetLRNMode.Title"),task, false);
		w.setImage(SensorIcons.getOemSoftwareIcon());
		
		task.execute();		
		
	}
	
	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}
	
	/**
	 * Decodes a config reply into versionCode, the base ID and the module fields. Any exception,
	 * such as a data array too short for index 20, is caught and shown as an invalid-data dialog,
	 * and configDataLoaded then keeps its earlier value.
	 */
	public final void parseConfigMessage(SensorMessage argMessage) {
		
		// Also moves the start of the request worker's 3-second window, although the loaded flag
		// set below is what ends that wait.
		lastActivityTime = System.currentTimeMillis();
		
		lastMessage = argMessage;
		
		try {
			
			// Big-endian buffer 0, 0, d6, d5: with d5 = 0x10 and d6 = 0x02 the int is 0x0210,
			// which is 528; the two leading zeros keep the result within 0 to 65535.
			byte[] build = new byte[4];
			
			build[0] = 0;
			build[1] = 0;
			build[2] = argMessage.getData()[6];
			build[3] = argMessage.getData()[5];
			versionCode = ByteBuffer.wrap(build).getInt();
			
			baseID_long = ByteUtils.extractLongBits(argMessage.getData(),56,32);
			
			// Only a positive base ID counts as valid data for the module fields.
			if (baseID_long > 0) {
				
				StringBuilder sb;
				
				baseID_hex = "";
				
				// Each of data bytes 7 to 10 is masked to 0 to 255 and left-padded to two hex
				// digits, so 0x0A becomes "0a" and then "0A" after the upper-casing below; the
				// result is always eight characters long.
				sb = new StringBuilder(Integer.toHexString(argMessage.getData()[7] & 0xFF));
				while (sb.length() < 2) sb.insert(0, '0');
				baseID_hex += sb.toString();
	
				sb = new StringBuilder(Integer.toHexString(argMessage.getData()[8] & 0xFF));
				while (sb.length() < 2) sb.insert(0, '0');
				baseID_hex += sb.toString();
	
				sb = new StringBuilder(Integer.toHexString(argMessage.getData()[9] & 0xFF));
				while (sb.length() < 2) sb.insert(0, '0');
				baseID_hex += sb.toString();
	
				sb = new StringBuilder(Integer.toHexString(argMessage.getData()[10] & 0xFF));
				while (sb.length() < 2) sb.insert(0, '0');
				baseID_hex += sb.toString();
				
				baseID_hex = baseID_hex.toUpperCase();
				
				tcmVersion = "";
				tcmVersion += Integer.toString(argMessage.getData()[11] & 0xFF);
				tcmVersion += ".";
				tcmVersion += Integer.toString(argMessage.getData()[12] & 0xFF);
				tcmVersion += ".";
				tcmVersion += Integer.toString(argMessage.getData()[13] & 0xFF);
				tcmVersion += ".";
				tcmVersion += Integer.toString(argMessage.getData()[14] & 0xFF);
				
				tcmVersionAPI = "";
				tcmVersionAPI += Integer.toString(argMessage.getData()[15] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[16] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[17] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[18] & 0xFF);				

				// Codes not listed in bytes 19 and 20 map to "unknown" rather than keeping the
				// previous value.
				switch (argMessage.getData()[19] & 0xFF) {
				
				case 3: tcmFrequency = "315MHz";
						break;	
				case 4: tcmFrequency = "928MHz";
						break;	
				case 8: tcmFrequency = "868MHz";
						break;	
				case 9: tcmFrequency = "902MHz";
						break;	
				default: tcmFrequency = "unknown";		
				}
				
				switch (argMessage.getData()[20] & 0xFF) {
				
				case 0: tcmType = "TCM300";
						break;
				case 1: tcmType = "TCM320";
						break;
				case 2: tcmType = "STM300";	
						break;
				case 3: tcmType = "TCM410";
						break;
				default: tcmType = "unknown";		
				}
				
			} else {
				baseID_hex = "n/a";
				tcmVersion = "n/a";
				tcmVersionAPI = "n/a";
				tcmType = "n/a";
				tcmFrequency = "n/a";
			}
				
			// Set even when the base ID was non-positive, so the waiting request worker stops
			// either way.
			configDataLoaded = true;
			
			// When the page is not shown, the data is kept but no refresh is triggered.
			if (!visible) return;
			
			AirConfig.refreshPage();
		
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.InvalidConfigData.Text"),
					language.getProperty("MES_VCTR.InvalidConfigData.Title"), JOptionPane.OK_OPTION, null);
		}
	
	}
	
	/**
	 * Sends a seven-byte command in which byte 5 selects the operation and byte 6 carries its
	 * parameter. For codes that need learn mode, an inactive unit is handed to setOrgByte with the
	 * same code, which calls back here once learn mode is reached; codes not listed send nothing.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		
		//1 - Request Config Data
		//170 (0xAA) - Ident
		//255 (0xFF) - Ident+
		
		byte[] ba = new byte[7];
				
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x41;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29;
		ba[4] = (byte) 0xFF;
		
		switch (argMessageType) {
			
			case 0: ba[5] = (byte) 0x00;
					ba[6] = (byte) 0x00;
					// Sent only when the unit is in learn mode or the entry is the -1 placeholder.
					if (!active && (enoceanID != -1)) return; //don't send 0 if not active
					AirConfig.sendRemote(enoceanID, ba);
					break;
					
			case 1:
					// Cleared before sending so that an earlier reply can't end the wait below.
					configDataLoaded = false;
					ba[5] = (byte) 0x01;
					ba[6] = (byte) 0x00;
					if (!active) {
						setOrgByte(1);
						return;
					}
					AirConfig.sendRemote(enoceanID, ba);
					SwingWorker<Void, Integer> task0x00 = new SwingWorker<Void, Integer>() {

						private Void work() {
							
							firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.ReqConfigData.Text"));
							firePropertyChange("indeterminate",null,true);
							
							lastActivityTime = System.currentTimeMillis();
							
							// Waits up to 3 seconds from the reset of lastActivityTime, checking
							// every 500 ms.
							while (!configDataLoaded && ((lastActivityTime + 3000) > (System.currentTimeMillis()))) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									
									e.printStackTrace();
								}
							}

							// Marks the progress task done before showing the no-data message.
							if (!configDataLoaded) {
								firePropertyChange("state",null,SwingWorker.StateValue.DONE);
								
								JOptionPane.showMessageDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.NoConfigData.Text"),
										language.getProperty("MES_VCTR.NoConfigData.Title"), JOptionPane.OK_OPTION, null);
							}
							
							return null;
						
						}
						
						@Override
						protected final Void doInBackground() throws Exception {
							return work();
						}
					
					};
					
					ProgressDialog<Void,Integer> w0x00 = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.ReqConfigData.Title"),task0x00, false);
					w0x00.setImage(SensorIcons.getOemSoftwareIcon());
					
					task0x00.execute();		
					
					break;
					
			case 2: 
					ba[5] = (byte) 0x02;
					ba[6] = (byte) 0x00;
					if (!active) {
						// Codes 2, 3 and 0xBB skip the learn request when a rejection is already
						// recorded; when active, they send the command and then remove the
						// selected entry from SensorListPane.
						if (!wrongCode) setOrgByte(2);
						break;
					}
					AirConfig.sendRemote(enoceanID, ba);	
					SensorListPane.deleteSelected();
					break;
					
			case 3:
					ba[5] = (byte) 0x03;
					ba[6] = (byte) 0x00;
					if (!active) {
						if (!wrongCode) setOrgByte(3);
						break;
					}
					AirConfig.sendRemote(enoceanID, ba);	
					SensorListPane.deleteSelected();
					break;
					
			case 0xAA:
					ba[5] = (byte) 0xAA;
					// Carries identSeconds as set by setActivityState; a value of 5, for example,
					// is sent as 5 and keeps the progress dialog open for 5 seconds.
					ba[6] = (byte) identSeconds;
					if (!active) {
						setOrgByte(0xAA);
						return;
					}
					// Captured as a final copy so that the worker waits for the value sent, even
					// if setActivityState changes the field meanwhile.
					final int finalInt = identSeconds;
					AirConfig.sendRemote(enoceanID, ba);
					SwingWorker<Void, Integer> task0xAA = new SwingWorker<Void, Integer>() {

						private Void work() {
							
							firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.IdentDevice.Text"));
							firePropertyChange("indeterminate",null,true);
							
							long starttime = System.currentTimeMillis();
							
							while ((starttime + (finalInt * 1000)) > (System.currentTimeMillis())) {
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
					
					ProgressDialog<Void,Integer> w0xAA = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.IdentDevice.Title"),task0xAA, false);
					w0xAA.setImage(SensorIcons.getOemSoftwareIcon());
					
					task0xAA.execute();	
					
					break;
			
			case 0xBB: 
				ba[5] = (byte) 0xBB;
				ba[6] = (byte) 0x00;
				if (!active) {
					if (!wrongCode) setOrgByte(0xBB);
					break;
				}
				AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
				break;
			case 0xFA: 
				ba[5] = (byte) 0xFA;
				ba[6] = (byte) 0x00;
				// Sent whether or not the unit is in learn mode.
				AirConfig.sendRemote(enoceanID, ba);
				break;
			case 0xFF: 
			
				// identSeconds picks the identification request, and values other than 0 to 3 send
				// nothing.
				switch (identSeconds) {
				
				case 0:
						RemoteIdentification.requestIdentification((byte) 0x41, (byte) 0x29);
						break;
				case 1:
						RemoteIdentification.requestIdentificationSweep((byte) 0x41, (byte) 0x29);
						break;
				case 2:
						RemoteIdentification.requestIdentificationRssi((byte) 0x41, (byte) 0x29);
						break;
				case 3:
						RemoteIdentification.requestIdentificationMinutes((byte) 0x41, (byte) 0x29);
						break;
				}
				
				break;
			
			
		}
		
	}
	
	/**
	 * Copies the version and the three keys from another controller; the argument must be a
	 * VuiController, or the cast throws ClassCastException.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice,boolean argCopySensors, boolean argAddSensors) {
		
		VuiController argController = (VuiController) argSmartDevice;
		
		// A source with version 0 skips the check, and a differing nonzero version asks first;
		// answering No (1) leaves this unit unchanged.
		if (argController.version != 0) {
			
			if (version != argController.version) {
				if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
						language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1) return;  //1 = no
			}
			
		}
		
		version = argController.version;
		key1 = argController.key1;
		key2 = argController.key2;
		key3 = argController.key3;
				
	}
	
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		
		// A preset from vuiControllerPreset overwrites version and keys before anything is saved or sent.
		if (DeviceMessageDispatcher.vuiControllerPreset != null) copyFrom(DeviceMessageDispatcher.vuiControllerPreset, true, true);
		
		// Saves to projectPath/VUICTR/0x<hex ID>.xml only when a project path is set; the save
		// happens before any learn-mode check, so the file is written even if the send later
		// fails.
		if (!(AppSettings.projectPath == null)) {
			
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/" + "VUICTR", "0x" + getIdString() + ".xml");
			
		}	
		
		configurationStatus = 0;
		
		// Without learn mode, the first call requests it with code 255, which calls back with true
		// once the unit is active; a call-back that still finds the unit inactive records failure.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(255);
			return;
		}
		
		if (!active) {
			configurationStatus = 2;
			return;
		}
		
		waitCount = 0;
		ackCount = 0;
		
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {
				
				byte[] cfgMSG = new byte[8];
				
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x41;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 0x01;
				// Only the low 8 bits of each key are sent, in the order key3, key2, key1.
				cfgMSG[5] = (byte) key3;	//operation
				cfgMSG[6] = (byte) key2;	//config
				cfgMSG[7] = (byte) key1;	//sensor type
				
				int secondsWaited = 0;
				
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text1"));
				firePropertyChange("progress",null,1);
				
				AirConfig.sendRemote(enoceanID, cfgMSG);
				
				String message = language.getProperty("MES_VCTR.SendConfig.Text7");
				
				// Checks once a second and adds a dot to the message each time; it stops after an
				// acknowledgement or the fifth wait, so about 5 seconds at most pass.
				do {
					message += ".";
					firePropertyChange("progressInfo",null,message);					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondsWaited++;
				} while (!(0 < ackCount) && !(secondsWaited == 5));
				
				if (0 < ackCount) {
					
					firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text4"));
					firePropertyChange("state",null,SwingWorker.StateValue.DONE);
					
					//show dialog
					
					int opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text8"),
							language.getProperty("MES_VCTR.SendConfig.Text9"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					
					// Yes (0) sends operation 2, which also removes the selected list entry; any
					// other answer sends operation 0 and records status 1.
					if (opt == 0) {
						setTstatOperation(2);
					} else {
						setTstatOperation(0);
						configurationStatus = 1;
					}
					
										
					return null;
				}
				
				firePropertyChange("state",null,SwingWorker.StateValue.DONE);
				
				//else show dialog
				int opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text6"),
						language.getProperty("MES_VCTR.SendConfig.Text5"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (opt == 0) {
					// A retry starts a new worker and dialog, and this worker ends as soon as that
					// call returns.
					sendConfiguration(true);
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
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SendConfig.Title"),task, false);
		w.setMax(1);
		w.setImage(SensorIcons.getOemSoftwareIcon());
		
		task.execute();
		
	}
	
	/**
	 * Sends the computer's current local date and time as command 2. It uses the same learn-mode
	 * hand-off, here with code 0xBA, and the same acknowledgement wait as sendConfiguration, but
	 * an acknowledgement records status 1 without a further prompt.
	 */
	public final void sendTimeConfig(boolean argSkipSetToLRN) {
		
		if (!active && !argSkipSetToLRN) {
			setOrgByte(0xBA);
			return;
		}
		
		if (!active) {
			configurationStatus = 2;
			return;
		}		
		
		waitCount = 0;
		ackCount = 0;
		
		
		
		waitCount = 0;
		ackCount = 0;
				
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {
								
				Calendar cal = Calendar.getInstance(); 
				cal.setTime(new Date());
				
				int  year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so the increment below gives 1 for January.
				int  month = cal.get(Calendar.MONTH);
				int  day = cal.get(Calendar.DAY_OF_MONTH);
				int  hour = cal.get(Calendar.HOUR_OF_DAY);
				int  minute = cal.get(Calendar.MINUTE);
				int  second = cal.get(Calendar.SECOND);
				
				if (month == 12) {
					month = 1;
				} else {
					month++;
				}
				
				byte[] cfgMSG = new byte[11];
				
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x41;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 0x02;
				// Each field takes one byte, and the year is sent as its offset from 2000.
				cfgMSG[5] = (byte) (year-2000);
				cfgMSG[6] = (byte) month;
				cfgMSG[7] = (byte) day;
				cfgMSG[8] = (byte) hour;
				cfgMSG[9] = (byte) minute;
				cfgMSG[10] = (byte) second;
				
				int secondsWaited = 0;
				
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text1"));
				firePropertyChange("progress",null,1);
				
				AirConfig.sendRemote(enoceanID, cfgMSG);
				
				String message = language.getProperty("MES_VCTR.SendConfig.Text7");
				
				do {
					message += ".";
					firePropertyChange("progressInfo",null,message);					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondsWaited++;
				} while (!(0 < ackCount) && !(secondsWaited == 5));
				
				if (0 < ackCount) {
					
					firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text4"));
					firePropertyChange("state",null,SwingWorker.StateValue.DONE);
					
					configurationStatus = 1;	
					
					return null;

					
				}
				
				firePropertyChange("state",null,SwingWorker.StateValue.DONE);
				
				//else show dialog
				int opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text6"),
						language.getProperty("MES_VCTR.SendConfig.Text5"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (opt == 0) {
					sendTimeConfig(true);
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
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SendConfig.Title"),task, false);
		w.setMax(1);
		w.setImage(SensorIcons.getOemSoftwareIcon());
		
		task.execute();
		
	}
	
	
	/**
	 * Sends command 5 with the low four bytes of argEboxID. It runs only when the unit is already
	 * in learn mode and does not request it; a retry recurses in the same way as
	 * sendConfiguration.
	 */
	public final void sendNewEboxId(final long argEboxID) {
		
		if (!active) return;
		
		waitCount = 0;
		ackCount = 0;
				
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {
				
				// putLong writes big-endian, so indices 4 to 7 hold the low 32 bits: 0x0180ABCD
				// gives 01 80 AB CD.
				byte[] newID = ByteBuffer.allocate(8).putLong(argEboxID).array();

				
				byte[] cfgMSG = new byte[9];
				
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x41;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 5;
				cfgMSG[5] = newID[4];
				cfgMSG[6] = newID[5];
				cfgMSG[7] = newID[6];
				cfgMSG[8] = newID[7];
				
				int secondsWaited = 0;
				
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text1"));
				firePropertyChange("progress",null,1);
				
				AirConfig.sendRemote(enoceanID, cfgMSG);
				
				String message = language.getProperty("MES_VCTR.SendConfig.Text7");
				
				do {
					message += ".";
					firePropertyChange("progressInfo",null,message);					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondsWaited++;
				} while (!(0 < ackCount) && !(secondsWaited == 5));
				
				if (0 < ackCount) {
					
					firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text4"));
					firePropertyChange("state",null,SwingWorker.StateValue.DONE);
					
					configurationStatus = 1;
					
					return null;
				}
				
				firePropertyChange("state",null,SwingWorker.StateValue.DONE);
				
				//else show dialog
				int opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text6"),
						language.getProperty("MES_VCTR.SendConfig.Text5"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (opt == 0) {
					sendNewEboxId(argEboxID);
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
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SendConfig.Title"),task, false);
		w.setMax(1);
		w.setImage(SensorIcons.getOemSoftwareIcon());
		
		task.execute();
		
	}
	
	/**
	 * Sends command 4 with a 0 byte and the low four bytes of the pendingId field; it checks
	 * neither learn mode nor an acknowledgement.
	 */
	public final void sendPendingId(long argNewID, final boolean argSkipSetToLRN) {
		
		if ((-1 > 0)) {
			pendingId = -1;
		}
		
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@Override
			protected final Void doInBackground() throws Exception {
				
				// Takes the ID from the pendingId field at the moment the worker runs.
				byte[] newID = ByteBuffer.allocate(8).putLong(pendingId).array();

				
				byte[] cfgMSG = new byte[10];
				
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x41;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 4;
				cfgMSG[5] = (byte) 0;
				cfgMSG[6] = newID[4];
				cfgMSG[7] = newID[5];
				cfgMSG[8] = newID[6];
				cfgMSG[9] = newID[7];
				
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text1"));
				firePropertyChange("progress",null,1);
				
				AirConfig.sendRemote(enoceanID, cfgMSG);
		
				return null;

				
			}
			
		};
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SendConfig.Title"),task, false);
		w.setMax(3);
		w.setImage(SensorIcons.getOemSoftwareIcon());
	
		task.execute();
		
	}
	
	/**
	 * Sends command 3 with the low four bytes of the old ID followed by those of the new ID, only
	 * in learn mode and without an acknowledgement wait.
	 */
	public final void sendIdChange(final long argOldID, final long argNewID) {
		
		if (!active) return;
		
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@Override
			protected final Void doInBackground() throws Exception {
				byte[] oldID = ByteBuffer.allocate(8).putLong(argOldID).array();
				byte[] newID = ByteBuffer.allocate(8).putLong(argNewID).array();

				
				byte[] cfgMSG = new byte[13];
				
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x41;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29;
				cfgMSG[4] = (byte) 3;
				cfgMSG[5] = oldID[4];
				cfgMSG[6] = oldID[5];
				cfgMSG[7] = oldID[6];
				cfgMSG[8] = oldID[7];
				cfgMSG[9] = newID[4];
				cfgMSG[10] = newID[5];
				cfgMSG[11] = newID[6];
				cfgMSG[12] = newID[7];
				
				firePropertyChange("progressInfo",null,language.getProperty("MES_VCTR.SendConfig.Text1"));
				firePropertyChange("progress",null,1);
				
				AirConfig.sendRemote(enoceanID, cfgMSG);
		
				return null;

				
			}
			
		};
		
		ProgressDialog<Void,Integer> w = new ProgressDialog<Void,Integer>(Window.getWindows()[0],language.getProperty("MES_VCTR.SendConfig.Title"),task, false);
		w.setMax(3);
		w.setImage(SensorIcons.getOemSoftwareIcon());
	
		task.execute();

		
	}
	
	/**
	 * Marks recent activity for about one second with a Swing timer whose handler clears
	 * timerRunning and stops the timer on its first tick. Stopping any earlier timer first keeps
	 * its tick from clearing the flag set by this newer call.
	 */
	@Override
	public final void clearActivity() {
		
		timerRunning = true;
		SensorListPane.repaintList();
		if (timer != null) timer.stop();
		timer = new Timer(1000,this);
		timer.start();
		
	}

	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any other source, including a replaced timer, are ignored.
		if (e.getSource().equals(timer)) {
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
		
	}
	 

	@Override
	public final void setActivityState(int argInt) {
		identSeconds = argInt;
	}
	
	public final String getVersionString() {
		return versionString;
		
		
	}

	/**
	 * Raises ackCount, which ends the current acknowledgement wait at its next once-a-second
	 * check.
	 */
	@Override
	public final void markCompleted() {
		ackCount++;
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	@Override
	public final void toggleMarked() {
		
	}
	
	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
		
	}
	
	@Override
	public final int getDeviceType() {
		return 125;
	}
	
	/**
	 * Reports a result: on success, answering Yes sends operation 2, which also removes the
	 * selected entry; on failure an error message is shown.
	 */
	@Override
	public final void setMarked(boolean argSuccess) {
		
		if (argSuccess) {
			
			//show dialog
			int	opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text10"),
					language.getProperty("MES_VCTR.SendConfig.Text11"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			
			if (opt == 0) {
				
				setTstatOperation(2);
				
				return;
				
			}
			

			
		} else {

			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text12"),
					language.getProperty("MES_VCTR.SendConfig.Text13"), JOptionPane.OK_OPTION, null);
		}
		
	}
	
	/**
	 * Follows the same flow as setMarked, with its own message texts.
	 */
	public final void showRemoteResult(boolean argSuccess) {
		
		if (argSuccess) {
			
			//show dialog
			int	opt = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text14"),
					language.getProperty("MES_VCTR.SendConfig.Text15"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			
			if (opt == 0) {
				
				setTstatOperation(2);
				
				return;
				
			}
			

			
		} else {

			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),language.getProperty("MES_VCTR.SendConfig.Text16"),
					language.getProperty("MES_VCTR.SendConfig.Text17"), JOptionPane.OK_OPTION, null);
		}
		
	}
	
	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final boolean isMarked() {
		return dirty;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		// Sets the flag that isMarked reports, whatever the argument.
		dirty = true;
	}
	
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}
	
	@Override
	public final int getOrgByte() {
		return priority;
	}
	
	@Override
	public final String getDisplayName() {
		
		return "VUICTR";
	}
	
	@Override
	public final int getRepeatCount() {
		return 0x26;
	}

	@Override
	public final boolean isLocked() {
		return false;
	}
	
	public final int getVersionCode() {
		return versionCode;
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
		preset = argPreset;
		// Deselecting drops the shared preset that sendConfiguration copies from.
		if (!preset) DeviceMessageDispatcher.vuiControllerPreset = null;
	}
	
	@Override
	public final boolean isSelected() {
		return preset;
	}
	
	/**
	 * Delegates to cloneInternal, so the result is a shallow copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
        
        //note that we have to first call super.clone(); 
        return cloneInternal();
 
    }
	
	/**
	 * Orders entries by the mode from AirConfig.getCompareTypeA(): 0 by signal strength, 1 by
	 * description, 2 by location and 3 by ID, while any other mode returns -1. In mode 0,
	 * strengths 60 and 45 give 1; when either side lacks a message, the two count as equal.
	 */
	@Override
	public int compareTo(Object o) {
	
		SensorView other = (SensorView) o;
		VuiController self = this;
				
		if (lastMessage == null) return 0;
		
		if ((other == null) || (other.getMessage() == null)) return 0;

		switch (AirConfig.getCompareTypeA()) {
		
		case 0:

			if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
				return 0;
			} else {
				if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
					return 1;
				} else { 
					return -1;
				}
			}
			
		case 1:
			return self.getDescription().compareTo(other.getDescription());
			
		case 2:
			return  self.getLocation().compareTo(other.getLocation());
			
		case 3:
			if (self.enoceanID == other.getEnoceanID()) {
				return 0;
			} else {
				if (self.enoceanID > other.getEnoceanID()) {
					return 1;
				} else { 
					return -1;
				}
			}
		}
		
		return -1;
		
	}

}
