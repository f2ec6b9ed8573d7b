/*
 * Models one networked gateway device and its settings: network, server, radio-module and WLAN
 * values, plus a vector of learned input and output sensors. The annotated fields are serialized
 * to XML. The class talks to the device by building byte messages and passing them to
 * AirConfig.sendRemote. Replies arrive through parseConfigMessage, parseSsidMessage and
 * addLearnedSensor, which update fields, stamp lastUpdateTime and refresh the page only while
 * visible. Before a write, setOrgByte sends a code built from the three keys, and a background
 * worker waits for the active flag. Once it is set, the worker resumes sendConfiguration,
 * setTcmConfig or setTstatOperation by caller ID. sendConfiguration then checks its sent-message
 * counts against the acknowledgement counts raised by markCompleted and toggleMarked.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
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
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings("javadoc")
@Root(name="MES_Collection")
public class Collector implements SensorView, ActionListener, Serializable, Cloneable {	
	
	/**
	 * Shared localized text table, used for every dialog title, progress line and default string
	 * in this class.
	 */
	static Properties language = AirConfig.getLanguage();
		
	private static final long serialVersionUID = 1L;
	/**
	 * The single wildcard entry is returned unchanged by getAllowedProfiles.
	 */
	private final String[] allowedProfiles = new String[] {"*"};
	/** EnOcean ID */
	@SuppressWarnings("unused")
	@Element(name="EnoceanID")
	long enoceanID;
	/**
	 * Gates every AirConfig.refreshPage call made by the parse and add methods, so updates to a
	 * collector that is not shown cause no repaint.
	 */
	private boolean visible = false;	
	/**
	 * Replaced by the constructor, setMessage and parseConfigMessage, and read by compareTo for
	 * the signal-strength ordering.
	 */
	private SensorMessage lastMessage = null;	
	/**
	 * Firmware number read from the first message. copyFrom compares it to decide whether to ask
	 * about a version mismatch, and a value of 0 skips that question.
	 */
	private long version = 0;
	private String versionString =Collector.language.getProperty("MES_Collector.VersionStr");
	
	/**
	 * True from clearActivity until the first tick of the one-second timer. isCompleted reports it
	 * so the list can draw the activity state.
	 */
	private boolean timerRunning = false;
	private Timer timer;
	/**
	 * Set through setActivityState. In setTstatOperation it is the payload byte and wait in
	 * seconds for command 170, and it selects the identification request for command 255.
	 */
	private int pendingCommand = 0;
	
	/**
	 * Handshake flag set through setReversedOperation. Every command that writes to the device
	 * checks it first and, when it is false, starts setOrgByte instead of sending.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated when the device answers the handshake with a different code. It ends
	 * the setOrgByte wait without success, and it stops commands 2 and 3 from retrying the
	 * handshake.
	 */
	private boolean wrongCode = false;
	/**
	 * Raised by addLearnedSensor on the FF-FF-FF profile, which ends the read-back wait started by
	 * command 1.
	 */
	private boolean configReceived = false;
	private boolean autoRead = false;
	/**
	 * The four counters pair up: markCompleted raises ackConfigCount and toggleMarked raises
	 * ackSensorCount. sendConfiguration compares them with its own sent counts after the last
	 * message.
	 */
	private int ackConfigCount = 0;
	private int sentConfigCount = 0;
	private int sentSensorCount = 0;
	private int ackSensorCount = 0;
	
	@Element(name="Description", required=false) private String shortDesc = null;
	@Element(name="Location", required=false) private String longDesc = null;
	@Element(name="IP_Address") private String ipAddress = "192.168.168.168";	
	@Element(name="SubnetMask") private String subnetMask = "255.255.255.0";
	@Element(name="Gateway") private String gateway = "192.168.168.1";				
	@Element(name="Hostname") private String hostName = Collector.language.getProperty("MES_Collector.hostname");
			
	long newEnoceanID = 0;

	@Element(name="DHCP") private boolean dhcp = true;
	@Element(name="SSID") private String ssid = "";
	@Element(name="Password") private String password = "";
	@Element(name="Encryption") private int encryption = 0;
	// Flag signaling that the WLAN settings changed and have to be transmitted
	private boolean networkSettingsChanged = false;
	/**
	 * The three keys default to the application-wide values. setOrgByte and the tail of the
	 * configuration message carry them, and a collector whose keys are all zero gets a random
	 * handshake code.
	 */
	@Element(name="Key1") private int key1 = AppSettings.key1;
	@Element(name="Key2") private int key2 = AppSettings.key2;
	@Element(name="Key3") private int key3 = AppSettings.key3;
	@Element(name="Update_Check") private int updateCheck = 0;	
	@Element(name="Update_XML") private boolean updateXML = true;
	
	/**
	 * Radio-module slot remembered by setTcmConfig, so the follow-up after the handshake can send
	 * to the same slot.
	 */
	int tcmIndex = 0;
	
	/** 0 = pending, 1 = complete, 2 = pending but error */
	private int configurationStatus = 0;	
	/**
	 * These module fields read "n/a" until parseConfigMessage sees a base ID above zero.
	 */
	@Element(name="MAC_Address") private String macAddress = "n/a"; 
	@Element(name="TCM_BaseID_Hex") private String baseID_hex = "n/a";
	@Element(name="TCM_BaseID_Long") private long baseID_long = 0; 
	@Element(name="TCM_Version") private String tcmVersion = "n/a";
	@Element(name="TCM_API") private String tcmVersionAPI = "n/a";
	@Element(name="TCM_Type") private String tcmType = "n/a";
	@Element(name="TCM_Frequency") private String tcmFrequency = "n/a";
	@Element(name="Server_IP") private String serverIP = "192.168.168.100";
	@Element(name="Server_CPort") private int serverCport = 1234;
	@Element(name="Server_TPort") private int serverTport = 4321;
	@Element(name="CPU_Speed") private int cpu_speed = 0;
	
	/** vector for this gateway's learned devices */
	@ElementList(data=true, inline=true, name = "Inputs", required=false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();		
	/** maximum number of associated sensors, unlimited here */
	private int maxSensors = Integer.MAX_VALUE;
	/**
	 * Stamped by every incoming message. The read-back wait in setTstatOperation case 1 measures
	 * its three seconds from this field, so each message that arrives extends the wait.
	 */
	private long lastUpdateTime = 0;
	
	/**
	 * Set through setLocked and cleared by setReversedOperation. Like wrongCode, it ends the
	 * handshake wait early.
	 */
	private boolean locked = false;
	private boolean bulkMaster = false;
	private boolean preset = false;
	
	/**
	 * Constructor
	 */
	public Collector() {}


	/**
	 * Constructor
	 * @param argDesc short description given by user
	 */
	public Collector(String argDesc) {
		// An ID of -1 marks a collector that exists only as a named entry. setOrgByte returns at
		// once for it, and command 0 is sent without a handshake.
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}

	/**
	 * Constructor
	 * @param argEnOceanID EnOcean ID
	 * @param argMessage latest sensor message 
	 */
	public Collector(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		String desc;
		// Uses the name the dispatcher knows for this ID, and falls back to the ID in decimal when
		// there is none.
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) shortDesc = desc;
		else shortDesc = Long.toString(argEnOceanID);
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null) {
			// Bits 40 to 71 of the payload, which are bytes 5 to 8, hold the firmware number as a
			// decimal value.
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			// The digits are split as d.dd.dd, so 10203 becomes "1.02.03". A value with fewer than
			// five digits makes charAt throw.
			String versionStrX = version + "";
			versionString ="";
			versionString = versionString + versionStrX.charAt(0);
			versionString = versionString + ".";
			versionString = versionString + versionStrX.charAt(1);
			versionString = versionString + versionStrX.charAt(2);
			versionString = versionString + ".";
			versionString = versionString + versionStrX.charAt(3);
			versionString = versionString + versionStrX.charAt(4);
		} else {
			this.version = 0;
			this.versionString = Collector.language.getProperty("MES_Collector.VersionStr");
		}
		this.lastMessage = argMessage;		
	}

	/**
	 * @return the baseID_hex
	 */
	public final String getBaseIdHex() {
		return baseID_hex;
	}

	/**
	 * @return the baseID_long
	 */
	public final long getBaseIdLong() {
		return baseID_long;
	}

	/**
	 * @return the tcmVersion
	 */
	public final String getTcmVersion() {
		return tcmVersion;
	}
	
	/**
	 * @return the tcmVersionAPI
	 */
	public final String getTcmVersionApi() {
		return tcmVersionAPI;
	}

	/**
	 * @return the tcmType
	 */
	public final String getTcmType() {
		return tcmType;
	}
	
	public final String getTcmFrequency() {
		return tcmFrequency;
	}
	
	
	/**
	 * Return a short description.
	 * @return a short description
	 */
	@Override
	public final String getDescription() {
		// The literal text "null" is treated like a missing description. With shortDesc null and
		// an ID of 12345, the result is "12345".
		if (this.shortDesc != null && !this.shortDesc.equals("null") && !this.shortDesc.equals("")) 
			return this.shortDesc;
		return Long.toString(this.enoceanID);
	}
	
	/**
	 * Return a long description.
	 * @return a long description
	 */
	@Override
	public final String getLocation() {
		// An empty string is returned in place of null so that compareTo and the UI can call
		// compareTo on the result directly.
		if (this.longDesc == null) return "";
		else return this.longDesc;
	}
	
	/**
	 * Set a short description.
	 * @param argShortDesc the short description 
	 */
	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
	}
	
	/**
	 * Set a long description.
	 * @param argLocation the long description 
	 */
	@Override
	public final void setLocation(String argLocation) {
		this.longDesc = argLocation;
	}

	/**
	 * Return the gateway's EnOcean ID.
	 * @return the gateway's EnOcean ID
	 */
	@Override
	public final long getEnoceanID() {
		return this.enoceanID;
	}
	
	/**
	 * Return the gateway's EnOcean ID as a hex String.
	 * @return the gateway's EnOcean ID as a hex String
	 */
	@Override
	public final String getIdString() {
		// Hex form of the ID. sendConfiguration also uses it to name the saved XML file as 0x
		// followed by this text.
		return ByteUtils.longToHex(this.enoceanID, false);
	}

	/**
	 * Return if a LRN Mode acknowledge telegram has been received.
	 * @return true if a LRN Mode acknowledge telegram has been received, otherwise false 
	 */
	@Override
	public final boolean isReversedOperation() {
		// Exposes the handshake flag through the SensorView name.
		return this.active;
	}
	
	/**
	 * Signal the receipt of a LRN Acknowledge Message
	 * @param argActive true if an LRN Acknowledge Message was received, otherwise false  
	 */
	@Override
	public final void setReversedOperation(boolean argActive) {
		// Setting this to true is what ends the setOrgByte wait successfully. Clearing it also
		// refreshes the page. Either call unlocks the device.
		this.active = argActive;
		if (!argActive) AirConfig.refreshPage();
		this.locked = false;
	}
	
	@Override
	public final boolean isLocked() {
		return this.locked;
	}
	
	public final void setLocked(boolean arglocked) {
		this.locked = arglocked;
	}

	/**
	 * Return if a configuration acknowledge message with the next stored transmitter ID has been received.
	 * @return true if a configuration acknowledge message with the next stored transmitter ID has been received, otherwise false 
	 */
	@Override
	public final boolean isRepeated() {
		// Exposes the wrong-code flag that ends the handshake wait without success.
		return this.wrongCode;
	}
	
	/**
	 * Signal that a configuration acknowledge telegram with the next stored transmitter ID has been received. 
	 * @param argWrongCode true if a configuration acknowledge telegram with the next stored transmitter ID was received, otherwise false 
	 */
	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	/**
	 * Return the last received message from the gateway.
	 * @return the last received message from the gateway
	 */
	@Override
	public final SensorMessage getMessage() {
		return this.lastMessage;
	}
	
	/**
	 * Return the gateway's firmware version.
	 * @return the gateway's firmware version
	 */
	public final long getVersion() {
		return this.version;
	}

	/**
	 * Return if CONFIG RECEIVED ack was received.
	 * @return true if CONFIG RECEIVED ack was received, otherwise false
	 */
	@Override
	public final boolean isLrnPressed() {
		// Reports whether the read-back requested by command 1 has finished.
		return this.configReceived;
	}	
	
	/**
	 * Return the first configuration key.
	 * @return the first configuration key
	 */
	@Override
	public final int getSensorType() {
		// Through the SensorView names, getSensorType, getChannel and getReceptOperation map to
		// key1, key2 and key3, and their setters write them.
		return this.key1;
	}
	
	/**
	 * Set the first configuration key.
	 * @param key1 the first configuration key
	 */
	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}
	
	/**
	 * Return the second configuration key.
	 * @return the second configuration key
	 */
	@Override
	public final int getChannel() {
		return this.key2;
	}
	
	/**
	 * Set the second configuration key.
	 * @param key2 the second configuration key
	 */
	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}
	
	/**
	 * Return the third configuration key.
	 * @return the third configuration key
	 */
	@Override
	public final int getReceptOperation() {
		return this.key3;
	}
	
	/**
	 * Set the third configuration key.
	 * @param key3 the third configuration key
	 */
	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}
	
	/**
	 * a shallow copy of this object
	 * @return a shallow copy of this object
	 */
	private Collector copySelf() {
		// Field-by-field copy, so the clone shares the learnedDevices vector, the timer and the
		// last message with this object.
		Collector theClone = null;
		try {
			theClone = (Collector) super.clone();
		} catch (CloneNotSupportedException e) {
			/* Should never happen */
		}
		return theClone;
	}	
	
	/**
	 * @param argCallerID signals the context in which this method was called 
	 * @see com.lorvetro.device.SensorView#setOrgByte(int)
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {
	
		// A collector without a real ID cannot take part in a handshake, so nothing is sent and no
		// worker starts.
		if (this.enoceanID == -1) return;
		// Cleared before sending so that a wrong-code answer left over from an earlier attempt
		// cannot end this wait at once.
		this.wrongCode = false;
		byte[] ba = new byte[16];
		// Bytes 0 to 5 are a fixed header. Bytes 6 to 15 carry the code.
		ba[0] = 0x02;
		ba[1] = 0x33;
		ba[2] = 0x00;
		ba[3] = 0x29;
		ba[4] = 0x00;
		ba[5] = 0x00;
		
		// When all keys are zero, all ten code bytes are random. Otherwise each key is spread by
		// ByteUtils.shiftBitsToBytes into two bytes at fixed positions: key2 at 6 and 7, key3 at 9
		// and 10, key1 at 13 and 14. The other positions are filled with random bytes.
		if (this.key1 == 0 && this.key2 == 0 && this.key3 == 0) {
			for (int index = 0; index < 10; index++) {
				ba[index + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(this.key2, 3);
			ba[6] = configCodeArray[0];
			ba[7] = configCodeArray[1];
			ba[8] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key3, 1);
			ba[9] = configCodeArray[0];
			ba[10] = configCodeArray[1];
			ba[11] = (byte) ByteUtils.randomInt(255);
			ba[12] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key1, 6);
			ba[13] = configCodeArray[0];
			ba[14] = configCodeArray[1];
			ba[15] = (byte) ByteUtils.randomInt(255);
		}


		AirConfig.sendRemote(enoceanID, ba);
					
		// Copied into a final local so that the anonymous worker can read it.
		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@SuppressWarnings("synthetic-access")
			@Override
			protected Void doInBackground() throws Exception {

				// The loop polls every 500 ms for up to ten seconds and stops early on success, a
				// wrong code or a lock. The ten-second limit gives at most about 20 polls.
				long starttime = System.currentTimeMillis();
				firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				while (!active  && !wrongCode && !locked  && ((starttime + 10*1000) > System.currentTimeMillis())) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// callerID picks the follow-up step. 0xFF resumes the config send, 0xFE the TCM
				// command and -1 does nothing. Any other value goes back to setTstatOperation as the command that
				// needed the handshake.
				if (active) {			
					switch(callerID) {
					case 0xFF:
						sendConfiguration(true);
						break;
					case 0xFE:
						setTcmConfig(tcmIndex, 0, true);
						break;
					case -1:
						break;
					default:
						setTstatOperation(callerID);
						break;
					}
				}
				else {
					// Any ending without the active flag, whether a timeout, a wrong code or a
					// lock, marks the configuration as failed.
					configurationStatus = 2;
				}			
				return null;
			}
			
		};

		// The progress dialog is parented on the first open window, so at least one window must
		// exist. The dialog follows the worker through the progressInfo and indeterminate property
		// events.
		ProgressDialog progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Collector.language.getProperty("MES_Collector.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}
	
	/**
	 * Set the last received message from the gateway.
	 * @param argMessage the last received message from the gateway
	 */
	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	public final void parseConfigMessage(SensorMessage argMessage) {
		
		// Both the timestamp and the message are taken before parsing, so they are updated even
		// when the data turns out to be too short.
		this.lastUpdateTime = System.currentTimeMillis();
		this.lastMessage = argMessage;
		try {
			this.ipAddress = ((argMessage.getData()[5])&0xFF) + ".";
			this.ipAddress += ((argMessage.getData()[6])&0xFF) + ".";
			this.ipAddress += ((argMessage.getData()[7])&0xFF) + ".";
			this.ipAddress += ((argMessage.getData()[8])&0xFF);
			this.subnetMask = ((argMessage.getData()[9])&0xFF) + ".";
			this.subnetMask += ((argMessage.getData()[10])&0xFF) + ".";
			this.subnetMask += ((argMessage.getData()[11])&0xFF) + ".";
			this.subnetMask += ((argMessage.getData()[12])&0xFF);
			this.gateway = ((argMessage.getData()[13])&0xFF) + ".";
			this.gateway += ((argMessage.getData()[14])&0xFF) + ".";
			this.gateway += ((argMessage.getData()[15])&0xFF) + ".";
			this.gateway += ((argMessage.getData()[16])&0xFF);
			
			// Each MAC byte becomes two hex digits joined by dashes. A byte of 0x0A is padded to
			// "0A", and the whole text is upper-cased at the end.
			StringBuilder sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[17]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress = sb.toString() + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[18]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress += sb.toString() + "-";				
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[19]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress += sb.toString() + "-";				
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[20]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress += sb.toString() + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[21]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress += sb.toString() + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[22]&0xFF));
			if (sb.length() < 2) sb.insert(0, '0');
			this.macAddress += sb.toString();
			this.macAddress = this.macAddress.toUpperCase();

			// Incoming data carries the MAC at 17-22, so the settings byte and every field after
			// it sit six bytes later than in the 52-byte message built by sendConfiguration.
			// Settings are at 23 vs 17, server IP at 24 vs 18, ports at 28 vs 22, CPU speed at 32
			// vs 26.
			int settingsBlock = argMessage.getData()[23] & 0xFF;

			boolean bit0 = ByteUtils.testBit(settingsBlock, 0);
			boolean bit1 = ByteUtils.testBit(settingsBlock, 1);
			boolean bit2 = ByteUtils.testBit(settingsBlock, 2);
			boolean bit4 = ByteUtils.testBit(settingsBlock, 4);
			boolean bit5 = ByteUtils.testBit(settingsBlock, 5);
			boolean bit6 = ByteUtils.testBit(settingsBlock, 6);
			boolean bit7 = ByteUtils.testBit(settingsBlock, 7);
			
			this.dhcp = bit0;
			
			// Bits 1 and 2 hold the encryption mode as a two-bit number from 0 to 3.
			// sendConfiguration writes the same bits, so both sides must change together.
			if (!bit1 && !bit2) this.encryption = 0;
			else if (bit1 && !bit2) this.encryption = 1;
			else if (!bit1 && bit2) this.encryption = 2;
			else if (bit1 && bit2) this.encryption = 3;
			
			// Bits 4 to 6 decode into updateCheck 1 to 4, using the same patterns that
			// sendConfiguration writes. Any other combination, including more than one of bits 4
			// and 5 with bit 6, reads as 0.
			if (bit4 && bit5 && !bit6) this.updateCheck = 1;
			else if (bit4 && !bit5 && !bit6) this.updateCheck = 2;
			else if (!bit4 && bit5 && !bit6) this.updateCheck = 3;
			else if (!bit4 && !bit5 && bit6) this.updateCheck = 4;
			else this.updateCheck = 0;

			this.updateXML = bit7;

			this.serverIP = ((argMessage.getData()[24])&0xFF) + ".";
			this.serverIP += ((argMessage.getData()[25])&0xFF) + ".";
			this.serverIP += ((argMessage.getData()[26])&0xFF) + ".";
			this.serverIP += ((argMessage.getData()[27])&0xFF);
			// Bit offset 224 is byte 28 and 240 is byte 30. Each port is 16 bits, matching the two
			// port bytes that sendConfiguration writes.
			this.serverCport = ByteUtils.extractIntBits(argMessage.getData(), 224, 16);
			this.serverTport = ByteUtils.extractIntBits(argMessage.getData(), 240, 16);
			this.cpu_speed = ((argMessage.getData()[32])&0xFF);
			
			// Bit offset 264 is byte 33, so the base ID comes from bytes 33 to 36, the same bytes
			// that are rendered as hex below. Only a value above zero is taken to mean the module
			// data in bytes 37 to 46 is present.
			this.baseID_long = ByteUtils.extractLongBits(argMessage.getData(), 264, 32);
			if (this.baseID_long > 0) {				
				StringBuilder hexByte = new StringBuilder();
				this.baseID_hex = "";
				hexByte.append(Integer.toHexString((argMessage.getData()[33])&0xFF));
				if (hexByte.length() < 2) hexByte.insert(0, '0');
				this.baseID_hex += hexByte.toString();
				hexByte = new StringBuilder();
				hexByte.append(Integer.toHexString((argMessage.getData()[34])&0xFF));
				if (hexByte.length() < 2) hexByte.insert(0, '0');
				this.baseID_hex += hexByte.toString();
				hexByte = new StringBuilder();
				hexByte.append(Integer.toHexString((argMessage.getData()[35])&0xFF));
				if (hexByte.length() < 2) hexByte.insert(0, '0');
				this.baseID_hex += hexByte.toString();
				hexByte = new StringBuilder();
				hexByte.append(Integer.toHexString((argMessage.getData()[36])&0xFF));
				if (hexByte.length() < 2) hexByte.insert(0, '0');
				this.baseID_hex += hexByte.toString();
				this.baseID_hex = this.baseID_hex.toUpperCase();
				
				this.tcmVersion = "";
				this.tcmVersion += Integer.toString((argMessage.getData()[37])&0xFF);
				this.tcmVersion += "."; 
				this.tcmVersion += Integer.toString((argMessage.getData()[38])&0xFF);
				this.tcmVersion += ".";
				this.tcmVersion += Integer.toString((argMessage.getData()[39])&0xFF);
				this.tcmVersion += ".";
				this.tcmVersion += Integer.toString((argMessage.getData()[40])&0xFF);

				this.tcmVersionAPI = "";
				this.tcmVersionAPI += Integer.toString((argMessage.getData()[41])&0xFF);
				this.tcmVersionAPI += ".";
				this.tcmVersionAPI += Integer.toString((argMessage.getData()[42])&0xFF);
				this.tcmVersionAPI += ".";
				this.tcmVersionAPI += Integer.toString((argMessage.getData()[43])&0xFF);
				this.tcmVersionAPI += ".";
				this.tcmVersionAPI += Integer.toString((argMessage.getData()[44])&0xFF);
				
				// Byte 45 maps to a frequency label and byte 46 to a module type label. Codes not
				// listed become "unknown".
				switch ((argMessage.getData()[45])&0xFF) {
				case 0x08:
					this.tcmFrequency = "868MHz";
					break;
				case 0x09:
					this.tcmFrequency = "902MHz";
					break;
				case 0x03:
					this.tcmFrequency = "315MHz";
					break;
				case 0x04:
					this.tcmFrequency = "928MHz";
					break;
				default:
					this.tcmFrequency = "unknown";
				}				
				
				switch ((argMessage.getData()[46])&0xFF) {
				case 0x00:
					this.tcmType = "TCM300";
					break;
				case 0x01:
					this.tcmType = "TCM320";
					break;
				case 0x02:
					this.tcmType = "STM300";
					break;
				case 0x03:
					this.tcmType = "TCM410";
					break;
				default:
					this.tcmType = "unknown";
				}
			} else {
				this.baseID_hex = "n/a";
				this.tcmVersion = "n/a";
				this.tcmVersionAPI = "n/a";
				this.tcmType = "n/a";
				this.tcmFrequency = "n/a";
			}
			
			// The host name is rebuilt only when byte 47 is 2. Characters are read from byte 48
			// until a 0x03 byte or until byte 68, so at most 21 characters are read. Otherwise the
			// name stays empty.
			this.hostName = "";
			if ((argMessage.getData()[47]) == 0x2) {
				for (int index=48; index < 69; index++) {
					if (argMessage.getData()[index] == 0x03) break;
					this.hostName += new String(new byte[]{argMessage.getData()[index]} , "US-ASCII");
				}
			}
			// A collector that is not visible keeps the parsed values without a repaint.
			if (!this.visible) return;
						
			AirConfig.refreshPage();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					Collector.language.getProperty("MES_Collector.InvalidConfigData.Text"),
					Collector.language.getProperty("MES_Collector.InvalidConfigData.Title"),				
					JOptionPane.ERROR_MESSAGE);	
		}
	}
	
	public final void parseSsidMessage (SensorMessage argMessage) {
		this.lastUpdateTime = System.currentTimeMillis();
		try {
			// Byte 5 gives the SSID length, and that many bytes from byte 6 onward are decoded as
			// ASCII. For example, a length of 4 reads bytes 6 to 9.
			int ssidLength = (argMessage.getData()[5]) & 0xFF;
			
			byte[] byteMessage = new byte[ssidLength];
			for (int index = 6; index < ssidLength + 6; index++) {
				byteMessage[index - 6] = argMessage.getData()[index];
			}
			this.ssid = new String(byteMessage , "US-ASCII");
			// The password is overwritten with the literal "nochange" directly, not through
			// setPassword, so networkSettingsChanged is not raised by this message.
			this.password = "nochange";
			if (!this.visible) return;
			
			AirConfig.refreshPage();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					Collector.language.getProperty("MES_Collector.InvalidConfigData.Text"),
					Collector.language.getProperty("MES_Collector.InvalidConfigData.Title"),				
					JOptionPane.ERROR_MESSAGE);	
		}	
	}

	
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] ba;
		// Each numbered command sends a seven-byte message made of the fixed header, 0xFF, the
		// command number and one payload byte. Commands 0 to 3 and 170 need the handshake, and 250
		// is sent without it.
		switch (argMessageType) {
		case 2:
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = 0x02;
			ba[6] = 0;
			// Without the handshake, setOrgByte(2) is started and later calls this method again
			// with 2. After a wrong-code answer no new handshake is tried and nothing is sent.
			if (!this.active) {
				if (!this.wrongCode) setOrgByte(2);
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			// Once the command is sent, the selected entry is removed from the sensor list.
			SensorListPane.deleteSelected();
			break;
		case 3:
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = 0x03;
			ba[6] = 0;
			if (!this.active) {
				if (!this.wrongCode) setOrgByte(3);
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			SensorListPane.deleteSelected();
			break;
		case 170:
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = (byte) 0xAA;
			// The payload byte is pendingCommand, which also sets how many seconds the dialog
			// below waits.
			ba[6] = (byte) pendingCommand;
			if (!this.active) {
				// Unlike commands 2 and 3, this case retries the handshake even after a wrong-code
				// answer.
				setOrgByte(170);
				break;
			}
			final int finalInt = pendingCommand;
			AirConfig.sendRemote(enoceanID, ba);
			
			SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {

				@Override
				protected Void doInBackground() throws Exception {
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.IdentDevice.Text"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					// The worker only waits, sending nothing further. With pendingCommand 5 the
					// dialog stays for five seconds, and 0 ends it at once.
					while (((starttime + (finalInt * 1000)) > System.currentTimeMillis())) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return null;
				}
				
			};

			ProgressDialog<Void, Integer> identDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Collector.language.getProperty("MES_Collector.IdentDevice.Title"), identTask, false);
			identDialog.setImage(SensorIcons.getOemSoftwareIcon());
			identTask.execute();
			break;
		case 255:
			// pendingCommand picks one of four identification requests. Any value outside 0 to 3
			// does nothing.
			switch (this.pendingCommand) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 0x33, (byte) 0x29);
				break;
			case 1:
				RemoteIdentification.requestIdentificationSweep((byte) 0x33, (byte) 0x29);
				break;
			case 2:
				RemoteIdentification.requestIdentificationRssi((byte) 0x33, (byte) 0x29);
				break;
			case 3:
				RemoteIdentification.requestIdentificationMinutes((byte) 0x33, (byte) 0x29);
				break;
			}
			break;
		case 250:
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = (byte) 0xFA;
			ba[6] = 0;
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 0:
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = 0x00;
			ba[6] = 0;
			// Skipped without the handshake unless the collector has the -1 ID, in which case the
			// message is sent without one.
			if (!this.active && this.enoceanID != -1) break;
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 1:
			// Cleared before the request so that only a completion marker arriving from now on
			// ends the wait below.
			this.configReceived = false;
			ba = new byte[7];
			ba[0] = 0x02;
			ba[1] = 0x33;
			ba[2] = 0x00;
			ba[3] = 0x29;
			ba[4] = (byte) 0xFF;
			ba[5] = 0x01;
			ba[6] = 0;
			if (!this.active) {
				// This case returns, where the other cases break. After the handshake, setOrgByte
				// calls back with 1.
				setOrgByte(1);
				return;
			}
			AirConfig.sendRemote(enoceanID, ba);
			SwingWorker<Void, Integer> reqTask = new SwingWorker<Void, Integer>() {

				@Override
				protected Void doInBackground() throws Exception {
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.ReqConfigData.Text"));
					firePropertyChange("indeterminate", null, true);
					
					// The timestamp is reset here, and every incoming message resets it again
					// through addLearnedSensor or the parse methods. The three-second limit is
					// therefore counted from the last message received, not from the request.
					lastUpdateTime = System.currentTimeMillis();
					while (!configReceived && ((lastUpdateTime + 3000) > System.currentTimeMillis())) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (!configReceived) {
						// The state event closes the progress dialog before the error is shown,
						// because no completion marker arrived.
						firePropertyChange("state", null, StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								Collector.language.getProperty("MES_Collector.NoConfigData.Text"),
								Collector.language.getProperty("MES_Collector.NoConfigData.Title"),				
								JOptionPane.ERROR_MESSAGE);
					} 
					return null;
				}
				
			};

			ProgressDialog<Void, Integer> requestDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Collector.language.getProperty("MES_Collector.ReqConfigData.Title"), reqTask, false);
			requestDialog.setImage(SensorIcons.getOemSoftwareIcon());
			reqTask.execute();
			break;
		}
	}
	
	/** 
	 * copy config details from another gateway in the configuration list
	 * @param argSmartDevice the gateway to copy details from
	 * @param argCopySensors if true then the learned Sensors are also copied
	 * @param argAddSensors if true then the learned sensors are added to the existing ones, otherwise they replace them
	 */
	@Override
	public final void copyFrom(final SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The argument must be a Collector, or the cast throws ClassCastException.
		final Collector argCollector = (Collector) argSmartDevice;
		// A differing version is confirmed only when the source has a known version. Choosing No,
		// which is option 1, leaves this collector unchanged.
		if (argCollector.version != 0 && this.version != argCollector.version) {
			
			if (JOptionPane.showConfirmDialog(
					AirConfig.getMainFrame(),
					Collector.language.getProperty("VersionMismatch.Text"),
					Collector.language.getProperty("VersionMismatch.Titel"),				
					JOptionPane.YES_NO_OPTION) == 1) {
				return;
			}
			
		}
		this.version = argCollector.version;		
		this.dhcp = argCollector.dhcp;
		// Fixed addresses are copied only when the source does not use DHCP. With DHCP, this
		// collector keeps its own addresses.
		if (!this.dhcp) {
			this.ipAddress = argCollector.ipAddress;		
			this.subnetMask = argCollector.subnetMask;
			this.gateway = argCollector.gateway;
		}
		// The WLAN difference is computed before the fields are overwritten, because after the
		// copy they would always be equal.
		final boolean wlanDiffers = !this.ssid.equals(argCollector.ssid) || !this.password.equals(argCollector.password) || argCollector.encryption != this.encryption;
		this.hostName = argCollector.hostName;
		this.updateCheck = argCollector.updateCheck;
		this.updateXML = argCollector.updateXML;
		this.ssid = argCollector.ssid;
		this.serverIP = argCollector.serverIP;
		this.serverCport = argCollector.serverCport;
		this.serverTport = argCollector.serverTport;
		this.password = argCollector.password;
		this.encryption = argCollector.encryption;
		this.key1 = argCollector.key1;
		this.key2 = argCollector.key2;
		this.key3 = argCollector.key3;
		this.cpu_speed = argCollector.cpu_speed;
		
		if (wlanDiffers) {
			networkSettingsChanged = true;
		}
		
		// Settings are copied, but the sensors only when asked.
		if (!argCopySensors) return;
		
		if (argAddSensors) {
			for (int index = 0; index < argCollector.learnedDevices.size(); index ++) {
				// Appending adds the same Sensor objects to both vectors, and they are not copied.
				this.learnedDevices.add(argCollector.learnedDevices.get(index));
			}
		} else this.learnedDevices = argCollector.learnedDevices;

		
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		
		// The shared preset is merged in on every call, including its sensors in append mode. It
		// is merged before saving, so the XML file and the messages include the preset's values.
		if (DeviceMessageDispatcher.collectorPreset != null) {
			this.copyFrom(DeviceMessageDispatcher.collectorPreset, true, true);
		}
		if (AppSettings.projectPath != null) {
			// The file is written before the handshake check, so it is saved even when sending
			// stops at the handshake.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/Collector",
					"0x" + this.getIdString() + ".xml");
		}
		this.configurationStatus = 0;

		// First call without the handshake: setOrgByte(0xFF) comes back here with the skip flag. A
		// call with the skip flag while still inactive means the handshake already failed, so the
		// status becomes 2 without a retry.
		if (!this.active && !argSkipSetToLRN) {
			setOrgByte(0xFF);
			return;
		} else if (!this.active) {
			this.configurationStatus = 2;
			return;
		}		
		// Counters reset so the comparison after sending counts only this run. The acknowledgement
		// counters are raised from outside by markCompleted and toggleMarked while the worker
		// runs.
		this.ackSensorCount = 0;
		this.ackConfigCount = 0;
		this.sentConfigCount = 0;
		this.sentSensorCount = 0;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@SuppressWarnings("synthetic-access")
			@Override
			protected Void doInBackground() throws Exception {


				int count;
				// Layout of the 52 bytes: header with command 1 at 0 to 4, addresses at 5 to 16,
				// settings at 17, server IP at 18 to 21, ports at 22 to 25, CPU speed at 26, host
				// name block at 27 to 48, and the keys at 49 to 51 in the order key3, key2, key1.
				byte[] cfgMSG =  new byte[52];
				cfgMSG[0] = 0x02;
				cfgMSG[1] = 0x33;
				cfgMSG[2] = 0x00;
				cfgMSG[3] = 0x29;
				cfgMSG[4] = 0x01;

				if (!dhcp) {
					String tempStr = ipAddress;
					int octet1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					int octet2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					int octet3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					int octet4 = Integer.parseInt(tempStr);
					cfgMSG[5] = (byte) octet1;
					cfgMSG[6] = (byte) octet2;
					cfgMSG[7] = (byte) octet3;
					cfgMSG[8] = (byte) octet4;
					
					tempStr = subnetMask;
					octet1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet4 = Integer.parseInt(tempStr);
					cfgMSG[9] = (byte) octet1;
					cfgMSG[10] = (byte) octet2;
					cfgMSG[11] = (byte) octet3;
					cfgMSG[12] = (byte) octet4;
					
					tempStr = gateway;
					octet1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
					tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
					octet4 = Integer.parseInt(tempStr);
					cfgMSG[13] = (byte) octet1;
					cfgMSG[14] = (byte) octet2;
					cfgMSG[15] = (byte) octet3;
					cfgMSG[16] = (byte) octet4;
				} else {
					// With DHCP, all twelve address bytes are sent as zeros.
					cfgMSG[5] = 0;
					cfgMSG[6] = 0;
					cfgMSG[7] = 0;
					cfgMSG[8] = 0;
					cfgMSG[9] = 0;
					cfgMSG[10] = 0;
					cfgMSG[11] = 0;
					cfgMSG[12] = 0;
					cfgMSG[13] = 0;
					cfgMSG[14] = 0;
					cfgMSG[15] = 0;
					cfgMSG[16] = 0;
				}
				int tempInt = 0;
				// Builds the settings byte that parseConfigMessage decodes. For example, DHCP with
				// encryption 3, updateCheck 2 and XML updates gives bits 0, 1, 2, 4 and 7, which
				// is 0x97.
				if (dhcp) tempInt = ByteUtils.setBit(tempInt, 0);
				switch (encryption) {
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 1);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 2);
					break;
				case 3:
					tempInt = ByteUtils.setBit(tempInt, 1);
					tempInt = ByteUtils.setBit(tempInt, 2);
					break;
				}

				switch (updateCheck) {
				case 0:
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 3:
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 4:
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.setBit(tempInt, 6);
					break;
				}
				
				if (updateXML) tempInt = ByteUtils.setBit(tempInt, 7);
				
				cfgMSG[17] = (byte) tempInt;
				
				String tempStr = serverIP;
				int octet1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
				tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
				int octet2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
				tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
				int octet3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
				tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
				int octet4 = Integer.parseInt(tempStr);
					
				cfgMSG[18] = (byte) octet1;
				cfgMSG[19] = (byte) octet2;
				cfgMSG[20] = (byte) octet3;
				cfgMSG[21] = (byte) octet4;
				// ByteBuffer writes big-endian, so elements 2 and 3 are the low 16 bits. A port of
				// 1234 (0x04D2) is sent as 0x04 0xD2. Higher bits are dropped.
				byte[] cPort = ByteBuffer.allocate(4).putInt(serverCport).array();
				byte[] tPort = ByteBuffer.allocate(4).putInt(serverTport).array();
				cfgMSG[22] = cPort[2];
				cfgMSG[23] = cPort[3];
				cfgMSG[24] = tPort[2];
				cfgMSG[25] = tPort[3];
				cfgMSG[26] = (byte) cpu_speed;
				byte[] hostNameASCII = null;
				int hostNameLength = 0;
				try {
					hostNameASCII = hostName.getBytes("US-ASCII");
					hostNameLength = hostNameASCII.length;
					// The host name is cut to 20 bytes so that it, its end byte and the zero
					// padding fit before the keys at 49.
					if (hostNameLength > 20) hostNameLength = 20;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
							
				cfgMSG[27] = 0x03;
				// The name fills bytes 28 onward and a 2 follows it. Zeros fill the rest up to
				// byte 48. For "abc", bytes 28 to 30 hold the name, byte 31 holds 2, and bytes 32
				// to 48 hold zeros. A 20-byte name puts the 2 at byte 48 and adds no zeros.
				for (count = 0; count < hostNameLength; count++) {
					cfgMSG[count + 28] = hostNameASCII[count];
				}
				cfgMSG[hostNameLength + 28] = 2;
				for (count = hostNameLength; count < 20; count++) {
					cfgMSG[count + 29] = 0;
				}
				cfgMSG[49] = (byte) key3;
				cfgMSG[50] = (byte) key2;
				cfgMSG[51] = (byte) key1;

				firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cfgMSG);
				try {
					// Each message is followed by a four-second pause, which gives the
					// acknowledgement time to arrive before the next message.
					Thread.sleep(4000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				sentConfigCount++;
				
				// The WLAN message is sent only with encryption above zero and after a change to
				// the SSID, the password or the encryption during copying.
				if (encryption > 0 && networkSettingsChanged) {
					byte[] ssidASCII = null;
					int ssidLength = 0;
					byte[] passASCII = null;
					int passLength = 0;
					try {
						ssidASCII = ssid.getBytes("US-ASCII");
						ssidLength = ssidASCII.length;
						if (ssidLength > 32) ssidLength = 32;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}					
					try {
						passASCII = password.getBytes("US-ASCII");
						passLength = passASCII.length;
						if (passLength > 64) passLength = 64;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// Seven header bytes, with command 2 at byte 4, are followed by the SSID and
					// the password. Their lengths are capped at 32 and 64 and given in bytes 5 and
					// 6. For example, a 4-byte SSID and an 8-byte password give 19 bytes.
					cfgMSG = new byte[7 + ssidLength + passLength];
					cfgMSG[0] = 0x02;
					cfgMSG[1] = 0x33;
					cfgMSG[2] = 0x00;
					cfgMSG[3] = 0x29;
					cfgMSG[4] = 0x02;
					cfgMSG[5] = (byte) ssidLength;
					cfgMSG[6] = (byte) passLength;
					for (count = 0; count < ssidLength; count++) {
						cfgMSG[count + 7] = ssidASCII[count];
					}
					for (count = 0; count < passLength; count++) {
						cfgMSG[count + ssidLength + 7] = passASCII[count];
					}
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text1a"));
					firePropertyChange("progress", null, 1);
					AirConfig.sendRemote(enoceanID, cfgMSG);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
					sentConfigCount++;
				}
				byte[] addInfo = null;
				byte[] lrnMSG = null;
				byte[] longBytes = null;
				Vector<Sensor> senVec = getInputs();
				for (int index = 0; index < senVec.size(); index++) {
					addInfo = null;
					if (senVec.get(index).getLearnMessage() != null) {
						addInfo = senVec.get(index).getLearnMessage();
					}
					if (addInfo == null) {
						lrnMSG = new byte[14];
					} else {
						lrnMSG = new byte[14 + addInfo.length];
					}
					lrnMSG[0] = 0x02;
					lrnMSG[1] = 0x33;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 0x03;
					// The profile text is expected in the form "A5-02-05": characters 0 to 1, 3 to
					// 4, and 6 onward are read as hex, giving 0xA5, 0x02 and 0x05. Any other shape
					// throws and stops the send.
					lrnMSG[5] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(0, 2), 16);
					lrnMSG[6] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(3, 5), 16);
					lrnMSG[7] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(6), 16);
					// Only the low four bytes of the 64-bit ID are sent.
					longBytes = ByteBuffer.allocate(8).putLong(senVec.get(index).getID()).array();
					lrnMSG[8] = (byte) longBytes[4];
					lrnMSG[9] = (byte) longBytes[5];
					lrnMSG[10] = (byte) longBytes[6];
					lrnMSG[11] = (byte) longBytes[7];
					// Byte 12 is 0 for inputs and 1 for outputs. Byte 13 gives the length of the
					// stored learn data that follows from byte 14. Inputs may carry that data;
					// outputs never do.
					lrnMSG[12] = 0;
					if (addInfo != null) {
						lrnMSG[13] = (byte) addInfo.length;
						for (int index2 = 14; index2 < 14 + addInfo.length; index2 ++) {
							lrnMSG[index2] = addInfo[index2 - 14];
						}
					} else lrnMSG[13] = 0;
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text2") + senVec.get(index).getID() );
					// Progress runs from 3 upward, matching the maximum of 3 plus the sensor count
					// set on the dialog.
					firePropertyChange("progress", null, 3 + sentSensorCount);
					sentSensorCount++;
					AirConfig.sendRemote(enoceanID, lrnMSG);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
				senVec = getOutputs();
				for (int index = 0; index < senVec.size(); index++) {
					lrnMSG = new byte[14];
					lrnMSG[0] = 0x02;
					lrnMSG[1] = 0x33;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 0x03;
					lrnMSG[5] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(0, 2), 16);
					lrnMSG[6] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(3, 5), 16);
					lrnMSG[7] = (byte) Integer.parseInt(senVec.get(index).getProfile().substring(6), 16);
					longBytes = ByteBuffer.allocate(8).putLong(senVec.get(index).getID()).array();
					lrnMSG[8] = (byte) longBytes[4];
					lrnMSG[9] = (byte) longBytes[5];
					lrnMSG[10] = (byte) longBytes[6];
					lrnMSG[11] = (byte) longBytes[7];
					lrnMSG[12] = 1;
					lrnMSG[13] = 0;
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text2a") + senVec.get(index).getID() );
					firePropertyChange("progress", null, 3 + sentSensorCount);
					sentSensorCount++;
					AirConfig.sendRemote(enoceanID, lrnMSG);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
				
				// If any acknowledgement is missing after the last message, the worker waits up to
				// five more seconds, adding a dot to the text each second. It then either offers a
				// resend or treats the run as complete.
				if (ackConfigCount != sentConfigCount || sentSensorCount != ackSensorCount) {
					String message = Collector.language.getProperty("MES_Collector.SendConfig.Text7");
					int secondsWaited = 0;
					do {
						message += ".";
						firePropertyChange("progressInfo", null, message );
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						secondsWaited++;
					} while (
							(sentConfigCount > ackConfigCount || sentSensorCount > ackSensorCount) &&
							secondsWaited !=5);
					if (ackConfigCount < sentConfigCount || ackSensorCount < sentSensorCount) {
						firePropertyChange("state", null, StateValue.DONE);
						if (JOptionPane.showConfirmDialog(
								AirConfig.getMainFrame(),
								Collector.language.getProperty("MES_Collector.SendConfig.Text6"),
								Collector.language.getProperty("MES_Collector.SendConfig.Text5"),				
								JOptionPane.YES_NO_OPTION) == 0) {
							// A resend skips the handshake. If the device has dropped the active
							// flag by then, the status becomes 2.
							sendConfiguration(true);
						} else {
							configurationStatus = 2;
						}
					} else {
						firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text4"));
						firePropertyChange("state", null, StateValue.DONE);
						if (JOptionPane.showConfirmDialog(
								AirConfig.getMainFrame(),
								Collector.language.getProperty("MES_Collector.SendConfig.Text8"),
								Collector.language.getProperty("MES_Collector.SendConfig.Text9"),				
								JOptionPane.YES_NO_OPTION) == 0) {
							// After a successful run, Yes sends command 2. No records completion
							// and sends command 0.
							setTstatOperation(2);
						} else {
							configurationStatus = 1;
							setTstatOperation(0);
						}
					}
				} else {
					firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text4"));
					firePropertyChange("state", null, StateValue.DONE);
					if (JOptionPane.showConfirmDialog(
							AirConfig.getMainFrame(),
							Collector.language.getProperty("MES_Collector.SendConfig.Text8"),
							Collector.language.getProperty("MES_Collector.SendConfig.Text9"),				
							JOptionPane.YES_NO_OPTION) == 0) {
						setTstatOperation(2);
					} else {
						configurationStatus = 1;
						setTstatOperation(0);
					}
				}
				return null;
			}
			
		};

		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Collector.language.getProperty("MES_Collector.SendConfig.Title"), task, false);
		progressDialog.setMax(3 + learnedDevices.size());
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();				
		
	}

	public final String getServerIP() {
		return this.serverIP;
	}

	public final void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public final int getServerCPort() {
		return this.serverCport;
	}

	public final void setServerCPort(int serverCport) {
		this.serverCport = serverCport;
	}

	public final int getServerTPort() {
		return this.serverTport;
	}

	public final void setServerTPort(int serverTport) {
		this.serverTport = serverTport;
	}		

	/**
	 * Start the flashing
	 */
	@Override
	public final void clearActivity() {
		// Starts a one-second timer that actionPerformed stops on its first tick. Calling again
		// stops any running timer before replacing it.
		this.timerRunning = true;
		SensorListPane.repaintList();
		if (this.timer != null) this.timer.stop();
		this.timer = new Timer(1000, this);
		this.timer.start();
	}

	/**
	 * Return whether the activity timer is still running
	 */
	@Override
	public final boolean isCompleted() {
		// True while the activity timer is running, not when a configuration is complete.
		return this.timerRunning;
	}

	@Override
	public void actionPerformed(@SuppressWarnings("hiding") ActionEvent e) {
		// Timer ticks arrive on the Swing event thread. The source check ignores events from
		// anything else.
		if (e.getSource().equals(this.timer)) {
			this.timerRunning = false;
			SensorListPane.repaintList();	
			this.timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		// Stores the value that setTstatOperation uses as the identify duration and to pick the
		// identification request.
		this.pendingCommand = argInt;		
	}

	public final String getVersionString() {
		return this.versionString;
	}

	@Override
	public final void markCompleted() {
		// Counts an acknowledged settings or WLAN message for the comparison in sendConfiguration.
		this.ackConfigCount++;
	}

	public final String getIpAddress() {
		return this.ipAddress;
	}

	public final void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public final String getSubnetMask() {
		return this.subnetMask;
	}

	public final void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public final String getGateway() {
		return this.gateway;
	}

	public final void setGateway(String gateway) {
		this.gateway = gateway;
	}

	/**
	 * @return the dhcp
	 */
	public final boolean isDhcp() {
		return this.dhcp;
	}

	/**
	 * @param dhcp the dhcp to set
	 */
	public final void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	/**
	 * @return the hostName
	 */
	public final String getHostName() {
		return this.hostName;
	}

	/**
	 * @param hostName the hostName to set
	 */
	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * @return the updateCheck
	 */
	public final int getUpdateCheck() {
		return this.updateCheck;
	}
	
	/**
	 * @param updateCheck the updateCheck to set
	 */
	public final void setUpdateCheck(int updateCheck) {
		this.updateCheck = updateCheck;
	}
	

	/**
	 * Return the configuration status:
	 * 0 = pending, 1 = complete, 2 = failed
	 */
	@Override
	public final int getActivityState() {
		return this.configurationStatus;
	}

	public final String getMacAddress() {
		return this.macAddress;
	}

	public final void addLearnedSensor(
			SensorMessage argMessage,
			String argProfile,
			long argTempEnOceanID) {

		this.lastUpdateTime = System.currentTimeMillis();
		// The FF-FF-FF profile is a completion marker for the read-back and adds no sensor.
		if (argProfile.equals("FF-FF-FF")) {			
			this.configReceived = true;
		} else {
			// Byte layout of a learned entry: destination at 12 to 15, manufacturer at 16, flags
			// at 17, device type at 20, a 16-bit number at 21 to 22, and the length of extra data
			// at 23 with the data from 24.
			byte[] destination = new byte[4];
			destination[0] = argMessage.getData()[12];
			destination[1] = argMessage.getData()[13];
			destination[2] = argMessage.getData()[14];
			destination[3] = argMessage.getData()[15];
			int manufacturerID = ((argMessage.getData()[16]) & 0xFF);

			int settingsBlock = (argMessage.getData()[17] & 0xFF);
			boolean isOutput = ByteUtils.testBit(settingsBlock, 0);			
			boolean isSmartACK = ByteUtils.testBit(settingsBlock, 1);
			
			int deviceType = ((argMessage.getData()[20]) & 0xFF);

			int bacnetBase;
			// The number from bytes 21 and 22 is multiplied by 1000, so 7 is stored as 7000 in
			// long value 0.
			int bacnetID = (bacnetBase = ByteUtils.extractIntBits(argMessage.getData(), 168, 16))*1000;

			int addLength = (argMessage.getData()[23]) & 0xFF;
			byte[] addInfo = null;
			if (addLength > 0) {
				addInfo = new byte[addLength];
				for (int index = 24; index < addLength + 24; index ++) {
					addInfo[index - 24] = argMessage.getData()[index];
				}
			}
			Sensor sen = new Sensor(argTempEnOceanID, argProfile);
			sen.setManufacturerID(manufacturerID);
			sen.setStringValue(0, ByteUtils.toHexString(destination));
			if (isSmartACK) {
				// Bit offset 144 gives the 16-bit response time at bytes 18 and 19. It is stored
				// only for entries with the flag-1 bit set.
				int responseTime = ByteUtils.extractIntBits(argMessage.getData(), 144, 16);
				sen.setLongValue(1, responseTime);				
			}
			// The device type is kept only for outputs whose profile starts with D2-20.
			if (isOutput && argProfile.startsWith("D2-20")) {
				sen.setSensorType(deviceType);
			}
			sen.setLongValue(0, bacnetID);
			if (addInfo != null) sen.setLearnMessage(addInfo);
			// Flag bit 0 decides the list: outputs go to channel 1 and inputs to channel 0.
			// getOutputs and getInputs later read these channels back.
			if (isOutput) {
				sen.setOutput(true);
				addSensor(sen, 1);								
			} else {
				addSensor(sen, 0);								
			}	
			
			if (visible) AirConfig.refreshPage();														
		}
		// This repaint covers the completion marker, which takes the first branch and does not
		// repaint there.
		if (configReceived && visible) AirConfig.refreshPage();
	}


	public final String[] getAllowedProfiles() {
		return this.allowedProfiles;
	}

	public final Vector<Sensor> getSensorsByChannel(int argChannel) {
		// Returns a new vector holding the same Sensor objects, so changes to a sensor affect the
		// stored list, while adding to or removing from the vector does not.
		Vector<Sensor> argVec = new Vector<Sensor>();
		for (int index = 0; index < learnedDevices.size(); index ++) {
			if (learnedDevices.get(index).getChannel() == argChannel) {
				argVec.add(learnedDevices.get(index));
			}
		}
		return argVec;
	}

	public final void setSensorsForChannel(Vector<Sensor> argVector, int argChannel) {
		int index = 0;
		while (index < learnedDevices.size()) {
			if (learnedDevices.get(index).getChannel() == argChannel) learnedDevices.remove(index);
			else index++; // advance only if nothing was removed at this index
		}
		// Each new sensor is moved to the target channel as it is added, whatever channel it had
		// before.
		for (int index2 = 0; index2 < argVector.size(); index2 ++) {
			argVector.get(index2).setChannel(argChannel);			
			learnedDevices.add(argVector.get(index2));			
		}
	}

	private void addSensor(Sensor argSensor, int argChannel) {
		argSensor.setChannel(argChannel);
		learnedDevices.add(argSensor);
		if (visible) AirConfig.refreshPage();
	}

	@Override
	public final void toggleMarked() {
		// Counts an acknowledged sensor message for the comparison in sendConfiguration.
		this.ackSensorCount++;
	}

	public final void clearLearnedDevices() {
		learnedDevices.removeAllElements();		
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
	}

	@Override
	public final int getDeviceType() {
		// Fixed device type and manufacturer values are reported for every collector.
		return 0x74;
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}
	
	@Override
	public final void setMarked(boolean argSuccess) {

		// A success report offers to send command 2. A failure only shows an error dialog.
		if (argSuccess) {
			if (JOptionPane.showConfirmDialog(
					AirConfig.getMainFrame(),
					Collector.language.getProperty("MES_Collector.SendConfig.Text10"),
					Collector.language.getProperty("MES_Collector.SendConfig.Text11"),				
					JOptionPane.YES_NO_OPTION) == 0) {
				setTstatOperation(2);
			}
		} else {
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					Collector.language.getProperty("MES_Collector.SendConfig.Text12"),
					Collector.language.getProperty("MES_Collector.SendConfig.Text13"),				
					JOptionPane.ERROR_MESSAGE);	
		}
	}

	public final void setTcmConfig(int argTCMIndex, long argNewID, boolean argSkipSetToLRN) {

		// An ID of 0 or less keeps the stored one. That is how the call after the handshake, which
		// passes 0, reuses the ID given on the first call.
		if (argNewID > 0) this.newEnoceanID = argNewID;
		this.tcmIndex = argTCMIndex;
		
		// Without the handshake, setOrgByte(0xFE) calls this method again with the stored slot.
		if (!this.active) {
			setOrgByte(0xFE);
			return;
		}
		
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@Override
			protected Void doInBackground() throws Exception {
				// Ten bytes are sent: a header whose second byte is 0x29 rather than the 0x33 used
				// elsewhere, command 4, the slot, and the low four bytes of the new ID. The
				// message is sent once, with no wait for an acknowledgement.
				byte[] idBytes = ByteBuffer.allocate(8).putLong(newEnoceanID).array();
				byte[] cmdMsg =  new byte[10];
				cmdMsg[0] = 0x02;
				cmdMsg[1] = 0x29;
				cmdMsg[2] = 0x00;
				cmdMsg[3] = 0x29;
				cmdMsg[4] = 0x04;
				cmdMsg[5] = (byte) tcmIndex;
				cmdMsg[6] = idBytes[4];
				cmdMsg[7] = idBytes[5];
				cmdMsg[8] = idBytes[6];
				cmdMsg[9] = idBytes[7];

				firePropertyChange("progressInfo", null, Collector.language.getProperty("MES_Collector.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cmdMsg);
				return null;
			}
			
		};
		
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], Collector.language.getProperty("MES_Collector.SendConfig.Title"), task, false);
		progressDialog.setMax(3);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();		
		
	}

	/**
	 * @return the updateXML
	 */
	public final boolean isUpdateXML() {
		return this.updateXML;
	}

	/**
	 * @param updateXML the updateXML to set
	 */
	public final void setUpdateXML(boolean updateXML) {
		this.updateXML = updateXML;
	}
	
	public final String getSsid() {
		return this.ssid;
	}

	public final void setSsid(String ssid) {
		// Only a real change raises the WLAN-changed flag, which sendConfiguration needs before it
		// sends the SSID and password.
		if (!this.ssid.equals(ssid)) {			
			this.ssid = ssid;
			this.networkSettingsChanged = true;
		}
	}

	public final int getEncryption() {
		return this.encryption;
	}

	public final void setEncryption(int encryption) {
		// Unlike the SSID and password setters, this one does not raise the WLAN-changed flag.
		this.encryption = encryption;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(String password) {
		if (!this.password.equals(password)) {
			this.password = password;
			this.networkSettingsChanged = true;
		}
	}
	
	@Override
	public final boolean isMarked() {
		// Exposes the skip-auto-read flag through the SensorView name.
		return this.autoRead;
	}


	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		this.autoRead  = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	/**
	 * @param argIsVisible the visible to set
	 */
	public final void setVisible(boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	@Override
	public final int getOrgByte() {
		// Reports the sensor limit, Integer.MAX_VALUE, through the SensorView name.
		return this.maxSensors;
	}

	public final void applyIpAddress(String argIpAddress) {		
		// Updates only the local field. Nothing is sent to the device.
		this.ipAddress = argIpAddress;
		if (this.visible) AirConfig.refreshPage();
	}

	/**
	 * @return the name
	 */
	@Override
	public final String getDisplayName() {
		return "Collector";
	}

	@Override
	public final int getRepeatCount() {
		return 27;
	}

	/**
	 * @return the cpu_speed
	 */
	public final int getCpuSpeed() {
		return this.cpu_speed;
	}

	/**
	 * @param cpu_speed the cpu_speed to set
	 */
	public final void setCpuSpeed(int cpu_speed) {
		this.cpu_speed = cpu_speed;
	}

	/**
	 * @return true if this device is the bulk configuration master
	 */
	@Override
	public boolean isLearnMode() {
		// Exposes the bulk-master flag through the SensorView learn-mode names.
		return this.bulkMaster;
	}

	/**
	 * @param argBulkMaster true if this device is the bulk configuration master
	 * @see com.lorvetro.device.SensorView#setLearnMode(boolean)
	 */
	@Override
	public void setLearnMode(boolean argBulkMaster) {
		this.bulkMaster  = argBulkMaster;
	}
	
	/**
	 * Set the preset flag; clearing it also discards the shared preset device.
	 * @param argPreset true if this device is used as preset
	 */
	@Override
	public void setSelected(boolean argPreset) {
		this.preset = argPreset;
		// collectorPreset is shared by all devices, so clearing the preset flag on any one drops the
		// preset for all.
		if (!argPreset) DeviceMessageDispatcher.collectorPreset = null;
	}

	@Override
	public boolean isSelected() {
		return this.preset;
	}

	public final Vector<Sensor> getInputs() {
		return getSensorsByChannel(0);
	}

	public final Vector<Sensor> getOutputs() {
		return getSensorsByChannel(1);
	}

    /**
     * A shallow copy of this object.
     * @throws CloneNotSupportedException never thrown here
     * @return a shallow copy of this object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {    	
    	// Goes through copySelf, which returns null only if the superclass refuses to clone.
    	return copySelf();
    }

    /**
     * Compare two Collector objects.
     * @param o the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @throws ClassCastException if the specified object's type prevents it from being compared to this Object.
     */
    @Override
    public int compareTo(final Object o) {

		final SensorView other = (SensorView) o;
		SensorView self = this;
		// A missing message on either side, or a null argument, makes the two compare as equal
		// whatever the criterion.
		if (self.getMessage() == null || other == null || other.getMessage() == null) return 0;
		// order by the currently selected sort criterion
		switch (AirConfig.getCompareTypeA()) {
		case 0:
			if (self.getMessage().getSignalStrength() == other.getMessage().getSignalStrength()) return 0;
			if (self.getMessage().getSignalStrength() > other.getMessage().getSignalStrength()) return 1;
			else return -1;
		case 1:
			/* Description (short) */
			return self.getDescription().compareTo(other.getDescription());
		case 2:
		    /* Description (long) */					
			return self.getLocation().compareTo(other.getLocation());
		case 3:
		    /* EnOcean ID */
		    if (self.getEnoceanID() == other.getEnoceanID()) return 0;
		    if (self.getEnoceanID() > other.getEnoceanID()) return 1;
		    else return -1;    
		default:
		    return -1;
		}
    }


}
