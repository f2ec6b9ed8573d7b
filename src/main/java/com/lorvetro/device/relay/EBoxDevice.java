/*
 * Holds one device's network, BACnet, WIFI, BBMD and radio-module settings and its lists of
 * learned sensors, message servers and RPW translations, serialized through the Simple XML
 * annotations. The parse methods and learnDevice decode incoming messages into these fields.
 * setOrgByte, setTstatOperation, sendConfiguration, sendBbmdRegistration and sendTelegram encode
 * commands that share a four-byte prefix followed by a command byte. A send goes to
 * DeviceMessageDispatcher when useBridge is 1 and to AirConfig.sendRemote otherwise. Long steps
 * run in SwingWorkers shown by ProgressDialogs, and they poll flags and counters that other code
 * sets through the SensorView methods, such as connected and the acknowledgement counts.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.MessageServerObject;
import com.lorvetro.device.RpwTranslation;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.discovery.BACnetManager;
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
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class represents a single configured eBox device.<br>
 * This class handles the whole configuration process of an eBox, including
 * starting the different ProgressDialogs associated with the process.
 * 
 */
@Root(name = "MES_BEG")
public class EBoxDevice implements SensorView, ActionListener, Serializable, Cloneable {
	
	
	/**
	 * Loaded once when the class initializes. Field initializers such as versionString and
	 * hostName read it, so AirConfig must supply the language properties before the first instance
	 * is built, or getProperty throws on a null table.
	 */
	static Properties language = AirConfig.getLanguage();
	
	

	private static final long serialVersionUID = 1L;
	
	/**
	 * Single wildcard entry returned by getAllProfiles. The array itself is handed out, so a
	 * caller that writes into it changes it for this instance.
	 */
	private final String[] allProfiles					= {"*"};
	
	/** The enoceanID of the attached bapc */
	@Element(name="EnoceanID")
	long enoceanID;

	/**
	 * Gates the AirConfig.refreshPage calls in the parse and learn methods, setOutputMode and
	 * setIpAddress; set from outside through setVisible.
	 */
	private boolean visible								= false;
	
	/**
	 * Last SensorMessage received for this device. compareTo returns 0 while it is null, and in
	 * mode 0 compares by its signal strength.
	 */
	private SensorMessage lastMessage					= null;
	
	/**
	 * Numeric firmware version with two decimal digits per part, so 1.1.22 is stored as 10122. The
	 * feature flags longBACnetID, locationSupport and newGEN are derived from it by thresholds.
	 */
	private long version								= 0L;
	private String versionString						= language.getProperty("MES_BEG.VersionStr");	
	
	/**
	 * True for about one second after clearActivity; the Swing Timer tick in actionPerformed
	 * clears it, and isCompleted reports it.
	 */
	private boolean timerRunning						= false;
	private Timer timer;
	
	/**
	 * Argument byte for operations 5 and 170 in setTstatOperation, set through setActivityState.
	 * For 170 it is also the length of the wait in seconds.
	 */
	private int messageArg								= 0;

	/** Indicates if the bapc is connected or not. */
	private boolean connected							= false;
	/** Indicates a wrong code for this bapc. */
	private boolean wrongCode							= false;
	/** Indicates a received module configuration message for this bapc. */
	private boolean configReceived						= false;
	/** Indicates if an auto read is complete */
	private boolean autoReadDone						= false;
	
	/**
	 * Acknowledgement counters for sendConfiguration: sentCount and sentObjectCount count settings
	 * messages and list entries sent, ackCount rises in markCompleted and ackObjectCount in
	 * toggleMarked. All four are reset at the start of a send, and the remote-mode check compares
	 * each sent count with its ack count.
	 */
	private int ackCount								= 0;
	private int sentCount								= 0;
	private int sentObjectCount							= 0;
	private int ackObjectCount							= 0;
	
	/** Short description of the device. */
	@Element(name="Description", required=false)
	private String shortDesc;
	/** Long description of the device. */
	@Element(name="Location", required=false)
	private String longDesc;

	/** IP_Address of the bapc. */
	@Element(name="IP_Address")
	private int[] ipAddress								= {192, 168, 168, 168};
	/** SubnetMask of the bapc. */
	@Element(name="SubnetMask")
	private int[] subnetMask							= {255, 255, 255, 0};
	/** Gateway address of the bapc. */
	@Element(name="Gateway")
	private int[] gateway								= {192, 168, 168, 1};
	/** Hostname of the bapc. */
	@Element(name="Hostname")
	private String hostName								= language.getProperty("MES_BEG.hostname");
	/**
	 * Cleared below version 10117. When set, parseConfigMessage and sendConfiguration use a 24-bit
	 * BACnet ID followed by the port; otherwise a 16-bit ID followed by the port.
	 */
	@Element(name="LongBACnetID")
	private boolean longBACnetID						= true;
	/**
	 * True from version 10122 up; the constructors only clear it below that, while setVersion sets
	 * it both ways.
	 */
	@Element(name="LocationSupport")
	private boolean locationSupport						= true;
	/**
	 * True from version 10200 up; passed to DeviceMessageDispatcher.addNewGenDevice when
	 * setOrgByte registers the device in BACnet mode.
	 */
	@Element(name="NewGen")
	private boolean newGEN								= true;

	/** BACnet ID of the eBox. */
	@Element(name="BACnet_ID")
	private int bacnet_id								= 123;
	/** BACnet Port of the eBox. */
	@Element(name="BACnet_Port")
	private int bacnet_port								= 0xBAC0;
	/** BACnet Network of the eBox. */
	@Element(name="BACnet_Network")
	private int bacnet_network							= 0;
	/** XML file type of the eBox. */
	@Element(name="XML_File_Type")
	private int xmlFileType								= 0;
	
	/** true if DHCP is activated */
	@Element(name="DHCP")
	private boolean dhcp								= true;
	
	/** WIFI Settings of the eBox. */
	@Element(name="SSID", required=false)
	private String ssid									= "";
	/**
	 * Sent together with the SSID only when encryption is above 0 and ssidOrPasswordChanged is
	 * set. setPassword raises the change flag only when the text differs, and parseSsidMessage
	 * overwrites this field with a fixed string because that message carries no password.
	 */
	@Element(name="Password", required=false)
	private String password								= "";
	/**
	 * Two-bit value 0 to 3 kept in bits 1 and 2 of the settings byte, e.g. 2 sets only bit 2 and 3
	 * sets both.
	 */
	@Element(name="Encryption")
	private int encryption								= 0x0;
	/**
	 * Raised by setSsid, setPassword and copyFrom when a WIFI value differs. It is not serialized,
	 * and sendConfiguration reads it to decide whether the WIFI command goes out.
	 */
	private boolean ssidOrPasswordChanged				= false;
	
	
	/** Configuration Code of the eBox. */
	@Element(name="Key1")
	private int key1									= AppSettings.key1;
	/** Configuration Code of the eBox. */
	@Element(name="Key2")
	private int key2									= AppSettings.key2;
	/** Configuration Code of the eBox. */
	@Element(name="Key3")
	private int key3									= AppSettings.key3;
	
	//BitSelection for Settings
	/** Automatic firmwareUpdate Check*/
	@Element(name="Update_Check")
	private int updateCheck								= 0;
	/** Automatic updates of Dynamic XML files*/
	@Element(name="Update_XML")
	private boolean updateXML							= true;
	

	/** Index of the selected TCM chip */
	int tcmIndex										= 0;
	
	/** Configuration Status of the Module */
	/** 0= not configured, 1=configuration complete, 2=incomplete configuration */
	private int configurationStatus						= 0;
	
	/** Configuration Info for MAC Address of the module*/
	@Element(name="MAC_Address")
	private String macAddress							= "n/a";
	
	/** 0=no update sent, 1= update sent, waiting for response, 2= update ok, 3= no answer from device */
	private int firmwareUpdateState						= 0;
	/** Base ID the bapc should be sent to. */
	long pendingBaseID									= 0;
	
	/**
	 * Eight uppercase hex digits built from bytes 33 to 36 of a configuration message, or n/a when
	 * the base ID read there is 0.
	 */
	@Element(name="TCM_BaseID_Hex")
	private String baseID_hex							= "n/a";
	/**
	 * Base of the 128 object slots in freeObjectID: slot i stands for the ID baseID_long + i, so
	 * output sensors must lie within 128 IDs above it.
	 */
	@Element(name="TCM_BaseID_Long")
	private long baseID_long							= 0L;
	
	/**
	 * Dotted decimal of bytes 37 to 40 of the configuration message, e.g. 2.6.3.0.
	 */
	@Element(name="TCM_Version")
	private String tcmVersion							= "n/a";
	/**
	 * Dotted decimal of bytes 41 to 44 of the configuration message.
	 */
	@Element(name="TCM_API")
	private String tcmVersionAPI						= "n/a";
	/**
	 * Name chosen from byte 46 of the configuration message; unlisted codes give unknown.
	 */
	@Element(name="TCM_Type")
	private String tcmType								= "n/a";
	/**
	 * Text chosen from byte 45 of the configuration message; setPassThrough reads its leading
	 * three digits to set AirConfig.frequency.
	 */
	@Element(name="TCM_Frequency")
	private String tcmFrequency							= "n/a";
	/**
	 * Taken from bit 0 of data byte 9 in the version message when that byte exists, or set by
	 * setErp2; passed to addNewGenDevice in setOrgByte.
	 */
	@Element(name="ERP2")
	private boolean eRP2								= false;
	/**
	 * Taken from bit 1 of data byte 9 in the version message; not serialized.
	 */
	private boolean smartAckEnabled						= false;
	
	//BBMD Settings
	@Element(name="BBMD_Status")
	private byte bbmd_status							= -1;
	/**
	 * Four octets written by sendBbmdRegistration and overwritten by parseBbmdMessage. copyFrom
	 * clones the array so two devices do not share it.
	 */
	@Element(name="BBMD_IP", required=true)
	private int[] bbmd_ip								= {192, 168, 168, 168};
	@Element(name="BBMD_Port")
	private int bbmd_port								= 47808;
	@Element(name="BBMD_TTL")
	private int bbmd_ttl								= 60;
	/**
	 * Set to the register argument by sendBbmdRegistration and cleared when a BBMD message reports
	 * status -1.
	 */
	@Element(name="BBMD_RegSent")
	private boolean bbmd_regSent						= true;
	
	//CPU Speed Setting
	@Element(name="CPU_Speed")
	private int cpu_speed								= 0;
	
	
	/**
	 * While set, setMarked only records the outcome in idChangeResponse, 1 for success and 2 for
	 * failure, instead of showing dialogs; -1 means no response has been stored.
	 */
	private boolean inBackup							= false;
	private int idChangeResponse						= -1;
	
	
	/** The available sensors for the bapc. */
	@ElementList(data=true, inline=true, name="Sensor", required=false)
	private Vector<Sensor> learnedDevices				= new Vector<Sensor>();
	
	/** The message server for the bapc. */
	@ElementList(data=true, inline=true, name="MSGServer", required=false)
	private Vector<MessageServerObject> messageServerVector		= new Vector<MessageServerObject>();
	
	/** The RPW translations for the bapc. */
	@ElementList(data=true, inline=true, name="RPW_Translation", required=false)
	private Vector<RpwTranslation> rpwTranslationVector			= new Vector<RpwTranslation>();
	
	/**
	 * The objectIds in the BACnet direct mode that are currently occupied by
	 * Sensors on this bapc.
	 */
	@Element(name="FreeObjectID")
	boolean[] freeObjectID								= new boolean[128];

	/** SensorView priority. */
	private int priority;
	
	/** Signals if the configuration has been entered in BACnet direct(1) or remote(0) mode. */
	int useBridge;
	
	/**
	 * Sent as byte 6 of operation 0x10 by setTstatOperation, 1 when active; cleared when
	 * setReversedOperation reports a disconnect.
	 */
	private boolean passThroughActive					= false;
	
	/**
	 * Time of the last parsed or learned message. The configuration request in setTstatOperation
	 * waits until 3 s after it, so each arriving piece extends that wait.
	 */
	private long lastUpdateTime							= 0;
	
	/** device locked **/
	private boolean locked								= false;
	/** config loaded **/
	private boolean configLoaded						= false;
	/**
	 * Sent as command 11 in sendConfiguration only when it differs from locationOLD.
	 * parseLocationMessage sets both to the same text, and setLocation writes only this field.
	 */
	private String location								= "unknown";
	private String locationOLD							= "unknown";
	
	/**
	 * Backs isLearnMode and setLearnMode.
	 */
	private boolean bulkMaster							= false;
	
	/**
	 * Backs isSelected; clearing it through setSelected also clears
	 * DeviceMessageDispatcher.eBoxDevicePreset.
	 */
	private boolean preset								= false;
	
	/**
	 * Constructs a new bapc device.
	 */
	public EBoxDevice() {
		// enoceanID stays 0 and the freeObjectID slots stay false, that is occupied, unless the
		// XML element replaces the array; getOrgByte returns this MAX_VALUE priority.
		this.priority = Integer.MAX_VALUE;
	}

	/**
	 * Constructs a new bapc device.
	 * 
	 * @param argDesc
	 *            the description (for easy recognition) for the Sensor
	 */
	public EBoxDevice(String argDesc) {
		// An ID of -1 makes setOrgByte return at once, while operation 0 in setTstatOperation
		// still sends for it.
		this.enoceanID = -1;
		this.priority = Integer.MAX_VALUE;
		this.shortDesc = argDesc;
	}

	/**
	 * Constructs a new bapc device. Sets the enOceanID.
	 * 
	 * @param argEnOceanID
	 *            the enoceanID of this bapc
	 */
	public EBoxDevice(long argEnOceanID) {
		// Every object slot starts free, unlike the no-argument and description constructors.
		this.priority = Integer.MAX_VALUE;
		for (int i = 0; i < 128; i++)
			freeObjectID[i] = true;
		this.enoceanID = argEnOceanID;
		// IDs of 0 or 1 skip the dispatcher lookup and leave both descriptions null, so
		// getDescription falls back to the ID and getLocation to an empty string.
		if (argEnOceanID > 1) {
			String desc;
			if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
				this.shortDesc = desc;
			} else {
				this.shortDesc = Long.toString(argEnOceanID);
			}
			this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		}
	}

	/**
	 * Constructs a new bapc device. Sets the enOceanID and version information.
	 * 
	 * @param argEnOceanID
	 *            the enoceanID of this bapc
	 * @param argVersion
	 *            the array with version information
	 */
	public EBoxDevice(long argEnOceanID, byte[] argVersion) {
		this.priority = Integer.MAX_VALUE;
		for (int i = 0; i < 128; i++) {
			freeObjectID[i] = true;
		}
		this.enoceanID = argEnOceanID;
		String desc;
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = desc;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		// A first byte of 2 selects the four-part format read from byte 0 upward; any other first
		// byte is a three-part version stored lowest part first. E.g. {17, 1, 1} gives 1.1.17 and
		// 10000 + 100 + 17 = 10117. The array needs at least three bytes, four for the second
		// form.
		if (((argVersion[0] & 0xff) != 2)) {
			versionString = (argVersion[2] & 0xff) + "." + (argVersion[1] & 0xff) + "." + (argVersion[0] & 0xff);
			version = (argVersion[2] & 0xff) * 10000;
			version = version + (argVersion[1] & 0xff) * 100;
			version = version + (argVersion[0] & 0xff);
		} else {
			versionString = (argVersion[0] & 0xff) + "." + (argVersion[1] & 0xff) + "." + (argVersion[2] & 0xff) + "." + (argVersion[3] & 0xff);
			version = (argVersion[0] & 0xff) * 1000000;
			version = version + (argVersion[1] & 0xff) * 10000 ;
			version = version + (argVersion[2] & 0xff) * 100 ;
			version = version + (argVersion[3] & 0xff);
		}
		
		// The flags default to true, so these checks can only switch features off; e.g. 10117
		// keeps longBACnetID but clears locationSupport and newGEN.
		if (version < 10117) {
			longBACnetID	= false;
		}
		if (version < 10122) {
			locationSupport	= false;
		}
		if (version < 10200) {
			newGEN			= false;
		}
		
	}

	/**
	 * Constructs a new bapc device. Sets the enOceanID and version information.
	 * 
	 * @param argEnOceanID
	 *            the enoceanID of this bapc
	 * @param argMessage
	 *            received message with version information
	 */
	public EBoxDevice(long argEnOceanID, SensorMessage argMessage) {
		this.priority = Integer.MAX_VALUE;
		for (int i = 0; i < 128; i++)
			freeObjectID[i] = true;
		this.enoceanID = argEnOceanID;
		String desc;
		if ((desc = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = desc;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null) {
			// A zero byte 5 means the version is one 32-bit number in bytes 5 to 8, and the string
			// is rebuilt from its last three two-digit groups. E.g. 10122 gives 22, then 101 % 100
			// = 1, then 1, so 1.1.22.
			if (argMessage.getData()[5] == 0) {
				version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
				long dummy = version;
				versionString = dummy % 100 + "";
				dummy = dummy / 100;
				versionString = (dummy % 100) + "." + versionString;
				dummy = dummy / 100;
				versionString = (dummy % 100) + "." + versionString;
			} else {
				// Otherwise bytes 5 to 8 are four parts weighted 1000000, 10000, 100 and 1, as in
				// the byte-array constructor.
				versionString = (argMessage.getData()[5] & 0xff) + "." + (argMessage.getData()[6] & 0xff) + "." + (argMessage.getData()[7] & 0xff) + "." + (argMessage.getData()[8] & 0xff);
				version = (argMessage.getData()[5] & 0xff) * 1000000;
				version = version + (argMessage.getData()[6] & 0xff) * 10000 ;
				version = version + (argMessage.getData()[7] & 0xff) * 100 ;
				version = version + (argMessage.getData()[8] & 0xff);
			}
			// Byte 9 is read only when the message is longer than nine bytes; otherwise eRP2 and
			// smartAckEnabled keep false.
			if (argMessage.getDataLength() > 9) {
				eRP2 = ByteUtils.testBit((argMessage.getData()[9] & 0xff), 0);
				smartAckEnabled = ByteUtils.testBit((argMessage.getData()[9] & 0xff), 1);
			}
		} else {
			// A null message leaves version 0, so all three feature flags are cleared below.
			version = 0;
			versionString = language.getProperty("MES_BEG.VersionStr");
		}
		
		if (version < 10117) {
			longBACnetID	= false;
		}
		if (version < 10122) {
			locationSupport	= false;
		}
		if (version < 10200) {
			newGEN			= false;
		}
		
		// Stores the message, which may be null, for getMessage and compareTo.
		this.lastMessage = argMessage;
	}

	/**
	 * Gets the entire IP-address
	 * 
	 * @return the IP-address as String
	 */
	public final String getIpAddressString() {
		return ipAddress[0] + "." + ipAddress[1] + "." + ipAddress[2] + "." + ipAddress[3];
	}

	public final boolean isLongBACnetID() {
		return longBACnetID;
	}
	
	public final boolean isPassThroughActive() {
		return passThroughActive;
	}

	/**
	 * Turning pass-through on copies the module frequency and this ID into AirConfig; a frequency
	 * text such as n/a or unknown leaves AirConfig.frequency unchanged. Either way operation 0x10
	 * follows, which starts setOrgByte when the device is not connected and no wrong code is
	 * known.
	 */
	public final void setPassThrough(boolean passThroughActive) {
		this.passThroughActive = passThroughActive;
		if (passThroughActive) {
			if (tcmFrequency.startsWith("868")) {
				AirConfig.frequency	= 868;
			} else if (tcmFrequency.startsWith("902")) {
				AirConfig.frequency	= 902;
			} else if (tcmFrequency.startsWith("928")) {
				AirConfig.frequency	= 928;
			}
			AirConfig.setChipID(enoceanID);
		}
		setTstatOperation(0x10);
	}

	public final byte getBbmdStatus() {
		return bbmd_status;
	}

	public final int getBbmdIp(int argIndex) {
		return bbmd_ip[argIndex];
	}

	public final void setBbmdIp(int argIndex, int bbmd_ip) {
		this.bbmd_ip[argIndex] = bbmd_ip;
	}

	public final int getBbmdPort() {
		return bbmd_port;
	}

	public final void setBbmdPort(int bbmd_port) {
		this.bbmd_port = bbmd_port;
	}

	public final int getBbmdTtl() {
		return bbmd_ttl;
	}

	public final void setBbmdTtl(int bbmd_ttl) {
		this.bbmd_ttl = bbmd_ttl;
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
		// Falls back to the decimal ID when the short description is null, empty or the literal
		// text null.
		if ((shortDesc != null) && !(shortDesc).equals("null") && !(shortDesc).equals("")) {
			return shortDesc;
		} else {
			return "" + enoceanID;
		}
	}

	@Override
	public final String getLocation() {
		// Reads longDesc, not the location field that setLocation writes.
		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		// The stored text reaches the device only through the location command in
		// sendConfiguration.
		this.location = argLocation;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	@Override
	public final String getIdString() {
		// Hex form of the ID from ByteUtils.longToHex; sendConfiguration also uses it for the XML
		// file name 0x<id>.xml.
		return ByteUtils.longToHex(enoceanID, false);
	}

	@Override
	public final boolean isReversedOperation() {
		// The SensorView reversed-operation flag carries the connected state here; setOrgByte, the
		// operation workers, sendConfiguration and updateFirmware read it.
		return connected;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		// A disconnect clears pass-through and the bridge route, drops the dispatcher registration
		// and refreshes the page. In both cases the lock is released, which matters because
		// setOrgByte stops waiting when locked is set.
		connected = argActive;
		if (!argActive) {
			passThroughActive = false;
			useBridge = 0;
			DeviceMessageDispatcher.removeNewGenDevice(enoceanID);
			AirConfig.refreshPage();
		}
		locked = false;
	}
	
	@Override
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean arglocked) {
		locked = arglocked;
	}

	@Override
	public final boolean isRepeated() {
		// Reports wrongCode. A set flag ends the setOrgByte wait early and keeps operations 2, 3,
		// 5, 9 and 0x10 from starting setOrgByte again.
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	public final long getVersion() {
		return version;
	}
	
	public final void setVersion(long version) {
		// Unlike the constructors, sets each feature flag both ways; e.g. 10150 gives longBACnetID
		// and locationSupport true and newGEN false.
		this.version = version;
		if (version < 10117) {
			longBACnetID	= false;
		}else {
			longBACnetID	= true;
		}
		if (version < 10122) {
			locationSupport	= false;
		}else {
			locationSupport	= true;
		}
		if (version < 10200) {
			newGEN			= false;
		}else {
			newGEN			= true;
		}
	}

	public final void setErp2() {
		eRP2 = true;		
	}
	
	public final void setVersionString(String version) {
		this.versionString = version;
	}

	@Override
	public final boolean isLrnPressed() {
		// Reports configReceived, which learnDevice sets when the FF-FF-FF entry arrives and
		// operation 1 clears before requesting the configuration.
		return configReceived;
	}

	/**
	 * The three configuration code parts key1, key2 and key3 travel through the SensorView sensor
	 * type, channel and recept-operation accessors here.
	 */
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
	 * Object.clone copies fields shallowly, so the clone shares the address arrays, the three
	 * Vectors and freeObjectID with this device. Because the class implements Cloneable the catch
	 * is not reached in practice.
	 */
	private EBoxDevice copyDevice() {
		EBoxDevice theClone = null; 
		try 
		{ 
			theClone = (EBoxDevice) super.clone(); 
		} 
		catch(CloneNotSupportedException e) 
		{ 
		}
		return theClone;
	}

	@SuppressWarnings("static-access")
	@Override
	public final void setOrgByte(final int argCallerID) {
		// A device constructed with ID -1 never sends the code.
		if (enoceanID == -1)
			return;
		// In BACnet mode the device must first be registered with the dispatcher. The code only
		// proceeds if useBridge ends up 1; any other value aborts.
		if (AirConfig.isBacnetMode()) {
			if (useBridge != 1) {
				useBridge = 0;
				DeviceMessageDispatcher.addNewGenDevice(enoceanID, getIpAddressString(), true, newGEN, eRP2);
				// This loop ends once useBridge becomes nonzero, for example through
				// setOutputMode, or after 10 s like the connect wait below, and it blocks the
				// calling thread until then. A timeout leaves useBridge at 0 and aborts.
				long starttime = System.currentTimeMillis();
				while (useBridge == 0 && starttime + 10000 > System.currentTimeMillis()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (useBridge != 1)
				return;
		}
		// Command 0 carries the configuration code: the prefix, then ten code bytes at 6 to 15.
		wrongCode = false;
		byte[] ba = new byte[16];
		ba[0] = 2;
		ba[1] = 0x29;
		ba[2] = 0;
		ba[3] = 0x29;
		ba[4] = 0;
		ba[5] = 0;
		// With all three keys 0 the ten code bytes are random. Otherwise each key fills two bytes
		// through shiftBitsToBytes with shifts 3, 1 and 6 for key2, key3 and key1, and random
		// bytes sit at 8, 11, 12 and 15.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++)
				ba[i + 6] = (byte) ByteUtils.randomInt(255);
		} else {
			byte[] configCodeArray;
			configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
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
		if (useBridge == 1)
			DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
		else
			AirConfig.sendRemote(enoceanID, ba);

		// Chooses the follow-up once connected: -1 does nothing, 255 runs sendConfiguration(true),
		// and any other value calls setTstatOperation with it, which is how an operation that
		// found the device unconnected is reissued.
		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker() {
			@Override
			protected Void doInBackground() {
				long starttime = System.currentTimeMillis();
				firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				// Polls every 500 ms for up to 10 s; connected, wrongCode and locked are changed
				// by setReversedOperation, setRepeated and setLocked.
				while (!connected && !wrongCode && !locked && (starttime + 10000 > System.currentTimeMillis())) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Without a connection configurationStatus becomes 2, meaning incomplete, and the
				// follow-up is dropped.
				if (connected) {
					switch (callerID) {
					case -1:
						break;
					case 255:
						sendConfiguration(true);
						break;
					default:
						setTstatOperation(callerID);
						break;
					}
				} else
					configurationStatus = 2;
				return null;
			}
		};
		// Window.getWindows()[0] requires at least one open window; the dialog is built with the
		// worker before execute starts it.
		ProgressDialog dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.SetLRNMode.Title"), task, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	@SuppressWarnings("deprecation")
	public final void parseConfigMessage(SensorMessage argMessage) {
		// Decodes a full configuration message. From the settings byte through the BACnet network,
		// received offsets are six higher than the ones sendConfiguration writes, because the MAC
		// address at bytes 17 to 22 appears only in this direction.
		lastUpdateTime = System.currentTimeMillis();
		lastMessage = argMessage;
		
		// Any exception, such as a message shorter than the last byte read, lands in the catch:
		// fields read so far keep their new values, configLoaded stays unchanged and an error
		// dialog is shown.
		try{
			ipAddress[0] = argMessage.getData()[5] & 0xff;
			ipAddress[1] = argMessage.getData()[6] & 0xff;
			ipAddress[2] = argMessage.getData()[7] & 0xff;
			ipAddress[3] = argMessage.getData()[8] & 0xff;
			subnetMask[0] = argMessage.getData()[9] & 0xff;
			subnetMask[1] = argMessage.getData()[10] & 0xff;
			subnetMask[2] = argMessage.getData()[11] & 0xff;
			subnetMask[3] = argMessage.getData()[12] & 0xff;
			gateway[0] = argMessage.getData()[13] & 0xff;
			gateway[1] = argMessage.getData()[14] & 0xff;
			gateway[2] = argMessage.getData()[15] & 0xff;
			gateway[3] = argMessage.getData()[16] & 0xff;
			// Each MAC byte becomes two hex digits joined by dashes and uppercased at the end,
			// e.g. 0x0a becomes 0A.
			StringBuilder sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[17] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = sb.toString();
			macAddress = macAddress + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[18] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = macAddress + sb.toString();
			macAddress = macAddress + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[19] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = macAddress + sb.toString();
			macAddress = macAddress + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[20] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = macAddress + sb.toString();
			macAddress = macAddress + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[21] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = macAddress + sb.toString();
			macAddress = macAddress + "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[22] & 0xff));
			if (sb.length() < 2)
				sb.insert(0, '0');
			macAddress = macAddress + sb.toString();
			macAddress = macAddress.toUpperCase();
			
			// Settings byte, shared with the encoder in sendConfiguration. Bit 0 is DHCP, bits 1-2
			// the encryption value 0-3, bits 4-6 the update check and bit 7 the XML update flag.
			int settingsBlock = argMessage.getData()[23] & 0xff;
			dhcp = 		ByteUtils.testBit(settingsBlock, 0);
			boolean bit1 =ByteUtils.testBit(settingsBlock, 1);
			boolean bit2 =ByteUtils.testBit(settingsBlock, 2);
			if (!bit1 && !bit2){
				encryption = 0;
			} else if (bit1 && !bit2){
				encryption = 1;
			} else if (!bit1 && bit2){
				encryption = 2;
			} else if (bit1 && bit2){
				encryption = 3;	
			}
			boolean bit4 =ByteUtils.testBit(settingsBlock, 4);
			boolean bit5 =ByteUtils.testBit(settingsBlock, 5);
			boolean bit6 =ByteUtils.testBit(settingsBlock, 6);
			updateXML = 	ByteUtils.testBit(settingsBlock, 7);
			// Only the four patterns that sendConfiguration writes map to 1 to 4; any other
			// combination of bits 4 to 6 reads as 0.
			if (bit4 && bit5 && !bit6){
				updateCheck = 1;
			} else if (bit4 && !bit5 && !bit6){
				updateCheck = 2;
			} else if (!bit4 && bit5 && !bit6){
				updateCheck = 3;
			} else if (!bit4 && !bit5 && bit6){
				updateCheck = 4;
			} else {
				updateCheck = 0;
			}
			
			// Bit 192 is byte 24. longBACnetID must already match the firmware, since it picks
			// between a 24-bit ID with the port at bit 216 and a 16-bit ID with the port at bit
			// 208.
			bacnet_id = 0;
			bacnet_port = 0;
			if (longBACnetID) {
				bacnet_id = ByteUtils.extractIntBits(argMessage.getData(), 192, 24);
				bacnet_port = ByteUtils.extractIntBits(argMessage.getData(), 216, 16);
			} else {
				bacnet_id = ByteUtils.extractIntBits(argMessage.getData(), 192, 16);
				bacnet_port = ByteUtils.extractIntBits(argMessage.getData(), 208, 16);
			}
			xmlFileType = argMessage.getData()[29] & 0xFF;
			cpu_speed = argMessage.getData()[30] & 0xFF;
			// Bit 248 is bytes 31 and 32, and bit 264 is bytes 33 to 36.
			bacnet_network = ByteUtils.extractIntBits(argMessage.getData(), 248, 16);
			baseID_long = ByteUtils.extractLongBits(argMessage.getData(), 264, 32);
			// A base ID of 0 resets all five module fields to n/a instead of decoding bytes 33 to
			// 46.
			if (baseID_long > 0) {
				StringBuilder hexPart1;
				baseID_hex = "";
				hexPart1 = new StringBuilder();
				hexPart1.append(Integer.toHexString(argMessage.getData()[33] & 0xff));
				if (hexPart1.length() < 2)
					hexPart1.insert(0, '0');
				baseID_hex = baseID_hex + hexPart1.toString();
				StringBuilder hexPart2;
				hexPart2 = new StringBuilder();
				hexPart2.append(Integer.toHexString(argMessage.getData()[34] & 0xff));
				if (hexPart2.length() < 2)
					hexPart2.insert(0, '0');
				baseID_hex = baseID_hex + hexPart2.toString();
				StringBuilder hexPart3;
				hexPart3 = new StringBuilder();
				hexPart3.append(Integer.toHexString(argMessage.getData()[35] & 0xff));
				if (hexPart3.length() < 2)
					hexPart3.insert(0, '0');
				baseID_hex = baseID_hex + hexPart3.toString();
				StringBuilder hexPart4;
				hexPart4 = new StringBuilder();
				hexPart4.append(Integer.toHexString(argMessage.getData()[36] & 0xff));
				if (hexPart4.length() < 2)
					hexPart4.insert(0, '0');
				baseID_hex = baseID_hex + hexPart4.toString();
				baseID_hex = baseID_hex.toUpperCase();
				tcmVersion = "";
				tcmVersion = tcmVersion + Integer.toString(argMessage.getData()[37] & 0xff);
				tcmVersion = tcmVersion + ".";
				tcmVersion = tcmVersion + Integer.toString(argMessage.getData()[38] & 0xff);
				tcmVersion = tcmVersion + ".";
				tcmVersion = tcmVersion + Integer.toString(argMessage.getData()[39] & 0xff);
				tcmVersion = tcmVersion + ".";
				tcmVersion = tcmVersion + Integer.toString(argMessage.getData()[40] & 0xff);
				tcmVersionAPI = "";
				tcmVersionAPI = tcmVersionAPI + Integer.toString(argMessage.getData()[41] & 0xff);
				tcmVersionAPI = tcmVersionAPI + ".";
				tcmVersionAPI = tcmVersionAPI + Integer.toString(argMessage.getData()[42] & 0xff);
				tcmVersionAPI = tcmVersionAPI + ".";
				tcmVersionAPI = tcmVersionAPI + Integer.toString(argMessage.getData()[43] & 0xff);
				tcmVersionAPI = tcmVersionAPI + ".";
				tcmVersionAPI = tcmVersionAPI + Integer.toString(argMessage.getData()[44] & 0xff);
				// Codes not listed in bytes 45 and 46 give unknown.
				switch (argMessage.getData()[45] & 0xff) {
				case 0x03:
					tcmFrequency = "315MHz";
					break;
				case 0x04:
					tcmFrequency = "928MHz";
					break;
				case 0x08:
					tcmFrequency = "868MHz";
					break;
				case 0x09:
					tcmFrequency = "902MHz";
					break;
				default:
					tcmFrequency = "unknown";
					break;
				}
				switch (argMessage.getData()[46] & 0xff) {
				case 0x00:
					tcmType = "TCM300";
					break;
				case 0x01:
					tcmType = "TCM320";
					break;
				case 0x02:
					tcmType = "STM300";
					break;
				case 0x03:
					tcmType = "TCM410";
					break;
				default:
					tcmType = "unknown";
					break;
				}
			} else {
				baseID_hex = "n/a";
				tcmVersion = "n/a";
				tcmVersionAPI = "n/a";
				tcmType = "n/a";
				tcmFrequency = "n/a";
			}
			// The hostname is read only when byte 47 is the 0x03 marker, from byte 48 until a 0x02
			// byte or through byte 68; otherwise it stays empty.
			hostName = "";
			if ((argMessage.getData()[47] & 0xff) == 0x03) {
				for (int i = 48; i < 69; i++) {
					if (argMessage.getData()[i] == 0x02)
						break;
					hostName = new String(new byte[] { argMessage.getData()[i] }, "US-ASCII") + hostName;
				}
			}
			// configLoaded is set last, so it becomes true only after the whole message was read
			// without an exception.
			if (visible)
				AirConfig.refreshPage();
			configLoaded = true;
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.InvalidConfigData.Text"), language.getProperty("MES_BEG.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@SuppressWarnings("deprecation")
	public final void parseSsidMessage(SensorMessage argMessage) {
		lastUpdateTime = System.currentTimeMillis();
		try{
			// Byte 5 is the SSID length, up to 255, and the SSID bytes follow from byte 6; a
			// length running past the data lands in the catch with ssid unchanged.
			int ssidLength = argMessage.getData()[5] & 0xFF;
			byte[] byteMessage = new byte[ssidLength];
			for (int i = 0; i < ssidLength; i++) {
				byteMessage[i] = argMessage.getData()[i+6];
				
			}
			ssid = new String(byteMessage, "US-ASCII");
			// This message carries no password, so the field is overwritten with a fixed string.
			password = "nochange";
			if (visible)
				AirConfig.refreshPage();
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.InvalidConfigData.Text"), language.getProperty("MES_BEG.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@SuppressWarnings("deprecation")
	public final void parseLocationMessage(SensorMessage argMessage) {
		lastUpdateTime = System.currentTimeMillis();
		try{
			// Same layout as the SSID message: length in byte 5, ASCII bytes from byte 6.
			int locLength = argMessage.getData()[5] & 0xFF;
			byte[] byteMessage = new byte[locLength];
			for (int i = 6; i < locLength + 6; i++) {
				byteMessage[i-6] = argMessage.getData()[i];
				
			}
			location = new String(byteMessage, "US-ASCII");
			// Making locationOLD equal keeps sendConfiguration from sending the location back
			// until it changes.
			locationOLD = location;
			if (visible)
				AirConfig.refreshPage();
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.InvalidConfigData.Text"), language.getProperty("MES_BEG.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@SuppressWarnings("deprecation")
	public final void parseBbmdMessage(SensorMessage argMessage) {
		lastUpdateTime = System.currentTimeMillis();
		try{
			// Status is kept as a signed byte, so 0xFF reads as -1. Bit 80 is bytes 10 and 11 for
			// the port and bit 96 bytes 12 and 13 for the TTL, matching the layout
			// sendBbmdRegistration writes.
			bbmd_status = argMessage.getData()[5];
			bbmd_ip[0] = argMessage.getData()[6] & 0xFF;
			bbmd_ip[1] = argMessage.getData()[7] & 0xFF;
			bbmd_ip[2] = argMessage.getData()[8] & 0xFF;
			bbmd_ip[3] = argMessage.getData()[9] & 0xFF;
			bbmd_port = ByteUtils.extractIntBits(argMessage.getData(), 80, 16);
			bbmd_ttl = ByteUtils.extractIntBits(argMessage.getData(), 96, 16);
			if (bbmd_status == -1)
				bbmd_regSent = false;
			if (visible)
				AirConfig.refreshPage();
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.InvalidConfigData.Text"), language.getProperty("MES_BEG.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public final void sendBbmdRegistration(boolean register) {
		// Command 8: byte 5 is 1 to register or 0 to unregister, then the four IP octets, and the
		// port and TTL as two bytes each from shortToBytes. The flag is stored before sending.
		bbmd_regSent = register;
		byte[] ba = new byte[14];
		ba[0] = 2;
		ba[1] = 0x29;
		ba[2] = 0;
		ba[3] = 0x29;
		ba[4] = 8;
		if (register){
			ba[5] = 1;
		} else {
			ba[5] = 0;
		}
		ba[6] = (byte) bbmd_ip[0];
		ba[7] = (byte) bbmd_ip[1];
		ba[8] = (byte) bbmd_ip[2];
		ba[9] = (byte) bbmd_ip[3];
		byte[] tmp_port = ByteUtils.shortToBytes(bbmd_port);
		byte[] tmp_ttl =  ByteUtils.shortToBytes(bbmd_ttl);
		ba[10] = tmp_port[0];
		ba[11] = tmp_port[1];
		ba[12] = tmp_ttl[0];
		ba[13] = tmp_ttl[1];
		// useBridge 1 sends through the dispatcher, any other value through AirConfig.sendRemote;
		// the other senders make the same choice.
		if (useBridge == 1)
			DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
		else
			AirConfig.sendRemote(enoceanID, ba);
	}
	
	@Override
	public final void setTstatOperation(int argMessageType) {
		// In BACnet mode the identification request becomes a BACnet device discovery and no
		// command is sent.
		if (AirConfig.isBacnetMode() && argMessageType == 0xFF) {
			BACnetManager.discoverDevices(AirConfig.getBacnetDevice());
			return;
		}
		// Seven-byte operation command: byte 4 is 0xFF, byte 5 repeats the operation code and byte
		// 6 holds its argument.
		byte[] ba = new byte[7];

		ba[0] = 2;
		ba[1] = 0x29;
		ba[2] = 0;
		ba[3] = 0x29;
		ba[4] = (byte)0xff;

		switch (argMessageType) {
		case 0:
			ba[5]	= 0;
			ba[6]	= 0;
			// Operation 0 goes out when connected or when the ID is -1, and never starts
			// setOrgByte.
			if (connected || enoceanID == -1) {
				if (useBridge == 1)
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				else
					AirConfig.sendRemote(enoceanID, ba);
			}
			break;

		case 1:
			// Clears configReceived so the worker below waits for a fresh FF-FF-FF entry from
			// learnDevice.
			configReceived = false;
			ba[5]	= 1;
			ba[6]	= 0;
			if (connected) {
				if (useBridge == 1)
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				else
					AirConfig.sendRemote(enoceanID, ba);
				SwingWorker<Void, Integer> reqConfigTask = new SwingWorker() {
					@SuppressWarnings("deprecation")
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastUpdateTime = System.currentTimeMillis();
						// Waits in 500 ms steps until 3 s after lastUpdateTime. Each parsed or
						// learned piece moves lastUpdateTime on, so a steady stream keeps the wait
						// going.
						while ((configReceived == false) && ((lastUpdateTime + 3000) > System.currentTimeMillis())) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						// On timeout a DONE state event is fired before the error dialog appears.
						if (configReceived == false) {
							firePropertyChange("state", null, StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.NoConfigData.Text"), language.getProperty("MES_BEG.NoConfigData.Title"), JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}
				};
				ProgressDialog dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.ReqConfigData.Title"), reqConfigTask, false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				reqConfigTask.execute();
			} else {
				// Not connected: setOrgByte(1) sends the code and, once connected, calls this
				// method again with 1.
				setOrgByte(1);
			}
			break;

		case 2:
			ba[5]	= 2;
			ba[6]	= 0;
			// Operation 2 unregisters the device from the dispatcher after sending in bridge mode,
			// as operation 9 does, and like 3, 5 and 9 then removes the selected list entry
			// through SensorListPane.deleteSelected.
			if (connected) {
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
					DeviceMessageDispatcher.removeNewGenDevice(enoceanID);
				} else
					AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
			} else {
				// A known wrong code stops the retry through setOrgByte.
				if (!wrongCode)
					setOrgByte(2);
			}
			break;

		case 3:
			ba[5]	= 3;
			ba[6]	= 0;
			if (connected) {
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				} else
					AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
			} else {
				if (!wrongCode)
					setOrgByte(3);
			}
			break;		

		case 5:
			ba[5]	= 5;
			// Byte 6 carries messageArg as set by setActivityState.
			ba[6]	= (byte)messageArg;
			if (connected) {
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				} else
					AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
			} else {
				if (!wrongCode)
					setOrgByte(5);
			}
			break;

		case 9:
			ba[5]	= 9;
			ba[6]	= 0;
			if (connected) {
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
					DeviceMessageDispatcher.removeNewGenDevice(enoceanID);
				} else
					AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
			} else {
				if (!wrongCode)
					setOrgByte(9);
			}
			break;
			
		case 0x10:
			ba[5]	= 0x10;
			if (passThroughActive)
				ba[6]	= 1;
			else
				ba[6]	= 0;
			if (connected) {
				if (useBridge == 1)
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				else
					AirConfig.sendRemote(enoceanID, ba);
			} else {
				if (!wrongCode)
					setOrgByte(0x10);
			}
			break;

		case 250:
			// Operation 250 is sent regardless of the connected flag.
			ba[5]	= (byte)0xfa;
			ba[6]	= 0;
			// not sent in BACnet direct mode
			if (useBridge != 1)
				AirConfig.sendRemote(enoceanID, ba);
			break;

		case 170:
			ba[5]	= (byte)0xaa;
			ba[6]	= (byte)messageArg;
			if (connected) {
				// messageArg is both the byte sent and the wait in seconds: 10 keeps the dialog
				// for 10 s, and 0 ends the worker at once.
				final int finalInt = messageArg;
				if (useBridge == 1)
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
				else
					AirConfig.sendRemote(enoceanID, ba);
				SwingWorker<Void, Integer> identTask = new SwingWorker() {
					@Override
					protected Void doInBackground() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);
						long starttime = System.currentTimeMillis();
						while (starttime + (finalInt * 1000) > System.currentTimeMillis()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
				};
				ProgressDialog dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.IdentDevice.Title"), identTask, false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				identTask.execute();
			} else {
				// Passing 0xaa means that, once connected, setOrgByte calls this method again with
				// 170.
				setOrgByte(0xaa);
			}
			break;
			
		case 0xff:
			ba[5]	= (byte)0xff;
			ba[6]	= 0;
			// Operation 0xFF waits 1 s and then goes to destination -1 through
			// AirConfig.sendRemote, regardless of connection or route.
			final byte[] finalBA = ba;
			SwingWorker<Void, Integer> reqIdentTask = new SwingWorker() {
				@Override
				protected Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.ReqIdentification.Text1"));
					firePropertyChange("indeterminate", null, true);
					long starttime = System.currentTimeMillis();
					while (starttime + 1000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long destinationID = -1;
					AirConfig.sendRemote(destinationID, finalBA);
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.ReqIdentification.Text2"));
					firePropertyChange("indeterminate", null, true);
					// The wait lasts until 5 s after DeviceMessageDispatcher.lastBegTime; the loop
					// re-reads that shared value, so any later update to it extends the wait.
					DeviceMessageDispatcher.lastBegTime = System.currentTimeMillis();
					while (DeviceMessageDispatcher.lastBegTime + 5000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return null;
				}
			};
			ProgressDialog dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.SetLRNMode.Title"), reqIdentTask, false);
			dialog.setImage(SensorIcons.getOemSoftwareIcon());
			reqIdentTask.execute();
			break;
			
		default:
			break;
		}
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The argument must be an EBoxDevice or the cast throws ClassCastException.
		EBoxDevice argEbox	= (EBoxDevice)argSmartDevice;
		// A differing non-zero source version asks first; answering No, result 1, returns with
		// nothing copied.
		if (argEbox.version != 0 && version != argEbox.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == 1)
				return;
		}
		// version is assigned directly; unlike setVersion, this leaves longBACnetID,
		// locationSupport and newGEN as they were.
		version			= argEbox.version;
		dhcp			= argEbox.dhcp;
		// Addresses are copied only for a static setup; with DHCP the existing values stay. The
		// arrays are cloned so the two devices do not share them.
		if (!dhcp){
			ipAddress		= argEbox.ipAddress.clone();
			subnetMask		= argEbox.subnetMask.clone();
			gateway			= argEbox.gateway.clone();
		}
		hostName			= argEbox.hostName;

		bacnet_id			= argEbox.bacnet_id;
		bacnet_port			= argEbox.bacnet_port;
		bacnet_network		= argEbox.bacnet_network;
		updateCheck			= argEbox.updateCheck;
		updateXML			= argEbox.updateXML;
		xmlFileType			= argEbox.xmlFileType;

		key1				= argEbox.key1;
		key2				= argEbox.key2;
		key3				= argEbox.key3;
		
		bbmd_status			= argEbox.bbmd_status;
		bbmd_ip				= argEbox.bbmd_ip.clone();
		bbmd_port			= argEbox.bbmd_port;
		bbmd_ttl			= argEbox.bbmd_ttl;
		bbmd_regSent		= argEbox.bbmd_regSent;
		
		cpu_speed			= argEbox.cpu_speed;

		// Any difference in SSID, password or encryption marks the WIFI data for sending;
		// Objects.equals handles null on either side.
		if (!Objects.equals(argEbox.ssid, ssid) || !Objects.equals(argEbox.password, password) || argEbox.encryption != encryption){
			ssidOrPasswordChanged	= true;
		}
		ssid			= argEbox.ssid;
		password		= argEbox.password;
		encryption		= argEbox.encryption;
	
		if (argCopySensors) {
			// Adding appends the source entries as the same objects, not copies, without filtering
			// duplicates, and marks every slot occupied in the source as occupied here.
			if (argAddSensors) {
				for (int i = 0; i < argEbox.learnedDevices.size(); i++)
					learnedDevices.add(argEbox.learnedDevices.get(i));

				for (int i = 0; i < argEbox.messageServerVector.size(); i++)
					messageServerVector.add(argEbox.messageServerVector.get(i));
				
				for (int i = 0; i < argEbox.rpwTranslationVector.size(); i++)
					rpwTranslationVector.add(argEbox.rpwTranslationVector.get(i));
				
				for (int i = 0; i < argEbox.freeObjectID.length; i++) {
					if (!argEbox.freeObjectID[i])
						freeObjectID[i] = false;
				}
			} else {
				// Replacing makes both devices hold the same Vectors and slot array, so later
				// changes through either device show in both.
				learnedDevices		= argEbox.learnedDevices;
				messageServerVector	= argEbox.messageServerVector;
				rpwTranslationVector= argEbox.rpwTranslationVector;
				freeObjectID		= argEbox.freeObjectID;
			}
		}
	}
	
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// A preset device, if one is set, is merged in first (sensors added) on the initial call
		// only, and once: the entries a former send appended are taken out first. The result is
		// written to the XML folder before anything is sent.
		if (DeviceMessageDispatcher.eBoxDevicePreset != null && !argSkipSetToLRN) {
			learnedDevices.removeAll(DeviceMessageDispatcher.eBoxDevicePreset.learnedDevices);
			messageServerVector.removeAll(DeviceMessageDispatcher.eBoxDevicePreset.messageServerVector);
			rpwTranslationVector.removeAll(DeviceMessageDispatcher.eBoxDevicePreset.rpwTranslationVector);
			copyFrom(DeviceMessageDispatcher.eBoxDevicePreset, true, true);
		}
		// Writes the device to <projectPath>/eBox/0x<hex id>.xml before anything is sent, when a
		// project path is set.
		if (AppSettings.projectPath != null)
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/eBox", "0x" + getIdString() + ".xml");
		// Status 0 during the send; the paths below set 2 for incomplete or 1 for complete.
		configurationStatus = 0;
		// Unconnected on a first call, setOrgByte(0xff) sends the code and, once connected,
		// re-enters here with argSkipSetToLRN true. Unconnected on such a re-entry, the status
		// becomes 2 and nothing is sent.
		if (!connected && !argSkipSetToLRN) {
			setOrgByte(0xff);
			return;
		}
		if (!connected) {
			configurationStatus = 2;
			return;
		}
		sentObjectCount = 0;
		ackObjectCount = 0;
		sentCount = 0;
		ackCount = 0;
		// The worker reads the fields as it builds each message, so edits made during a send reach
		// the messages built after them.
		SwingWorker<Void, Integer> task = new SwingWorker() {
			@SuppressWarnings("deprecation")
			@Override
			protected Void doInBackground() {
				byte[] cfgMSG;
				// The 52-byte settings message, command 1: bytes 5 to 16 the IP, mask and gateway,
				// zeros under DHCP, 17 settings, 18 to 22 BACnet ID and port, 23 XML type, 24 CPU
				// speed, 25 and 26 network, 27 to 48 hostname, 49 to 51 the keys.
				cfgMSG = new byte[52];
				cfgMSG[0] = 2;
				cfgMSG[1] = 0x29;
				cfgMSG[2] = 0;
				cfgMSG[3] = 0x29;
				cfgMSG[4] = 1;
				// IP Address, gateway, subnet mask
				if (!dhcp) {
					cfgMSG[5] = (byte) ipAddress[0];
					cfgMSG[6] = (byte) ipAddress[1];
					cfgMSG[7] = (byte) ipAddress[2];
					cfgMSG[8] = (byte) ipAddress[3];
					cfgMSG[9] = (byte) subnetMask[0];
					cfgMSG[10] = (byte) subnetMask[1];
					cfgMSG[11] = (byte) subnetMask[2];
					cfgMSG[12] = (byte) subnetMask[3];
					cfgMSG[13] = (byte) gateway[0];
					cfgMSG[14] = (byte) gateway[1];
					cfgMSG[15] = (byte) gateway[2];
					cfgMSG[16] = (byte) gateway[3];
				} else {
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
				// Settings byte decoded again by parseConfigMessage; e.g. DHCP, encryption 3,
				// updateCheck 2 and updateXML set bits 0, 1, 2, 4 and 7, giving 0x97.
				int tempInt = 0;
				if (dhcp)
					tempInt = ByteUtils.setBit(tempInt, 0);
				switch (encryption) {
				case 0:
					break;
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
					// No selection
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 1:
					// firmware and Dynamic XML updates
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 2:
					// firmware update
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 3:
					// Dynamic XML updates
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.clearBit(tempInt, 6);
					break;
				case 4:
					// Manual updates
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					tempInt = ByteUtils.setBit(tempInt, 6);
					break;
				}
				if (updateXML)
					tempInt = ByteUtils.setBit(tempInt, 7);
				cfgMSG[17] = (byte) tempInt;
				// BACnet ID, BACnet Port
				if (longBACnetID) {
					// Big-endian; e.g. the short form with ID 123 and port 0xBAC0 writes 00 7B BA
					// C0 and a zero in byte 22. IDs above 24 or 16 bits lose their high bits.
					cfgMSG[18] = (byte) (bacnet_id >> 16);
					cfgMSG[19] = (byte) (bacnet_id >> 8);
					cfgMSG[20] = (byte) bacnet_id;
					cfgMSG[21] = (byte) (bacnet_port >> 8);
					cfgMSG[22] = (byte) bacnet_port;
				} else {
					cfgMSG[18] = (byte) (bacnet_id >> 8);
					cfgMSG[19] = (byte) bacnet_id;
					cfgMSG[20] = (byte) (bacnet_port >> 8);
					cfgMSG[21] = (byte) bacnet_port;
					cfgMSG[22] = (byte) 0;
				}
				cfgMSG[23] = (byte) xmlFileType;
				cfgMSG[24] = (byte) cpu_speed;
				// BACnet Network
				cfgMSG[25] = (byte) (bacnet_network >> 8);
				cfgMSG[26] = (byte) bacnet_network;
				// Hostname
				byte[] hostNameASCII = {};
				// Up to 20 ASCII bytes after the 0x03 marker, then 0x02 and zero fill through byte
				// 48; a 20-byte name puts 0x02 at byte 48 and skips the fill, and longer names are
				// cut to 20.
				int hostNameLength = 0;
				try {
					hostNameASCII = hostName.getBytes("US-ASCII");
					hostNameLength = hostNameASCII.length;
					if (hostNameLength > 20)
						hostNameLength = 20;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				cfgMSG[27] = 0x03;
				for (int i = 0; i < hostNameLength; i++) {
					cfgMSG[28 + i] = hostNameASCII[i];
				}
				cfgMSG[28 + hostNameLength] = 0x02;
				for (int i = hostNameLength; i < 20; i++) {
					cfgMSG[29 + i] = 0;
				}
				// Code
				cfgMSG[49] = (byte) key3;
				cfgMSG[50] = (byte) key2;
				cfgMSG[51] = (byte) key1;
				firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				// Bridge sends go out without delay; remote sends pause 4 s after each message.
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, cfgMSG);
				} else {
					AirConfig.sendRemote(enoceanID, cfgMSG);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				// sentCount covers the settings, WIFI and location messages; list entries count in
				// sentObjectCount.
				sentCount++;
				// Command 2 carries the SSID, cut to 32 bytes, and the password, cut to 64, with
				// both lengths in bytes 5 and 6; it is skipped with encryption 0 or without a WIFI
				// change.
				if ((encryption > 0) && (ssidOrPasswordChanged == true)) {
					byte[] ssidASCII = {};
					int ssidLength = 0;
					byte[] passASCII = {};
					int passLength = 0;
					try {
						ssidASCII = ssid.getBytes("US-ASCII");
						ssidLength = ssidASCII.length;
						if (ssidLength > 32)
							ssidLength = 32;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						passASCII = password.getBytes("US-ASCII");
						passLength = passASCII.length;
						if (passLength > 64)
							passLength = 64;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					cfgMSG = new byte[7 + ssidLength + passLength];
					cfgMSG[0] = 2;
					cfgMSG[1] = 0x29;
					cfgMSG[2] = 0;
					cfgMSG[3] = 0x29;
					cfgMSG[4] = 2;
					cfgMSG[5] = (byte) ssidLength;
					cfgMSG[6] = (byte) passLength;
					for (int i = 0; i < ssidLength; i++) {
						cfgMSG[7 + i] = ssidASCII[i];
					}
					for (int i = 0; i < passLength; i++) {
						cfgMSG[7 + ssidLength + i] = passASCII[i];
					}
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text1a"));
					firePropertyChange("progress", null, 1);
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, cfgMSG);
					} else {
						AirConfig.sendRemote(enoceanID, cfgMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					sentCount++;
				}
				// location
				if (!location.equals(locationOLD)) {
					// Command 11 puts the location's ASCII byte count in byte 5 and the bytes
					// after it.
					byte[] locASCII = {};
					int locLength = 0;
					try {
						locASCII = location.getBytes("US-ASCII");
						locLength = locASCII.length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					cfgMSG = new byte[6 + locLength];
					cfgMSG[0] = 2;
					cfgMSG[1] = 0x29;
					cfgMSG[2] = 0;
					cfgMSG[3] = 0x29;
					cfgMSG[4] = 11;
					cfgMSG[5] = (byte) locLength;
					for (int i = 0; i < locLength; i++) {
						cfgMSG[6 + i] = locASCII[i];
					}
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text1b"));
					firePropertyChange("progress", null, 1);
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, cfgMSG);
					} else {
						AirConfig.sendRemote(enoceanID, cfgMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					sentCount++;
				}
				Vector<Sensor> sensors;
				// INPUT SENSORS
				sensors = getInputSensors();
				// Input entries are command 3 with destination FF FF FF FF and device type 0xFF;
				// byte 23 gives the length of an optional learn message appended from byte 24.
				for (int i = 0; i < sensors.size(); i++) {
					byte[] lrnMessage = null;
					long bacnetID;
					// Stored BACnet values are multiples of 1000, as learnDevice writes them, so
					// 5000 is sent as 5 in bytes 21 and 22; -1 sends 0.
					if (sensors.get(i).getLongValue(0) == -1) {
						bacnetID = 0;
					} else {
						bacnetID = sensors.get(i).getLongValue(0) / 1000;
					}
					if (sensors.get(i).getLearnMessage() != null) {
						lrnMessage = sensors.get(i).getLearnMessage();
					}
					byte[] lrnMSG;
					if (lrnMessage == null) {
						lrnMSG = new byte[24];
					} else {
						lrnMSG = new byte[24 + lrnMessage.length];
					}
					lrnMSG[0] = 2;
					lrnMSG[1] = 0x29;
					lrnMSG[2] = 0;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 3;
					// Profiles are parsed as RR-FF-TT hex fields, e.g. A5-02-05 gives A5 02 05. A
					// profile not in that form throws, which ends the worker without the closing
					// dialogs.
					lrnMSG[5] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(0, 2), 16);
					lrnMSG[6] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(3, 5), 16);
					lrnMSG[7] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(6), 16);
					// Only the low four bytes of the 64-bit sensor ID are sent.
					byte[] memLongArray = ByteBuffer.allocate(8).putLong(sensors.get(i).getID()).array();
					lrnMSG[8] = memLongArray[4];
					lrnMSG[9] = memLongArray[5];
					lrnMSG[10] = memLongArray[6];
					lrnMSG[11] = memLongArray[7];
					lrnMSG[12] = (byte) 0xFF;
					lrnMSG[13] = (byte) 0xFF;
					lrnMSG[14] = (byte) 0xFF;
					lrnMSG[15] = (byte) 0xFF;
					lrnMSG[16] = (byte) sensors.get(i).getManufacturerID();
					lrnMSG[17] = 0;
					lrnMSG[18] = 0;
					lrnMSG[19] = 0;
					lrnMSG[20] = (byte) 0xFF; // deviceType
					lrnMSG[21] = (byte) (bacnetID >>> 8);
					lrnMSG[22] = (byte) bacnetID;
					if (lrnMessage != null) {
						lrnMSG[23] = (byte) lrnMessage.length;
						for (int j = 24; j < 24 + lrnMessage.length; j++) {
							lrnMSG[j] = lrnMessage[j - 24];
						}
					} else {
						lrnMSG[23] = 0;
					}
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text2") + sensors.get(i).getID());
					// Progress is 1 for the settings and then 3 plus the entries sent, matching
					// setMax in the enclosing method.
					firePropertyChange("progress", null, 3 + sentObjectCount);
					sentObjectCount++;
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, lrnMSG);
					} else {
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				// OUTPUT SENDERS
				sensors = getOutputSensors();
				for (int i = 0; i < sensors.size(); i++) {
					long bacnetID;
					if (sensors.get(i).getLongValue(0) == -1) {
						bacnetID = 0;
					} else {
						bacnetID = sensors.get(i).getLongValue(0) / 1000;
					}
					// Output entries set bit 0 in byte 17; a positive longValue(1) adds bit 1 with
					// a 16-bit response time in bytes 18 and 19. D2-20 profiles send the sensor
					// type in byte 20 and D2-10-3 profiles 0x80.
					byte[] lrnMSG = new byte[24];
					if (sensors.get(i).getProfile().startsWith("D2-20")) {
						// actuator type
						lrnMSG[20] = (byte) sensors.get(i).getSensorType();
					} else {
						// actuator type
						lrnMSG[20] = (byte) 0xFF;
					}
					lrnMSG[0] = 2;
					lrnMSG[1] = 0x29;
					lrnMSG[2] = 0;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 3;
					lrnMSG[5] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(0, 2), 16);
					lrnMSG[6] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(3, 5), 16);
					lrnMSG[7] = (byte) Integer.parseInt(sensors.get(i).getProfile().substring(6), 16);
					byte[] memLongArray = ByteBuffer.allocate(8).putLong(sensors.get(i).getID()).array();
					// destination ID (if specified)
					if ((sensors.get(i).getStringValue(0) != null) && !sensors.get(i).getStringValue(0).equals("FFFFFFFF")) {
						// stringValue(0) holds the destination in hex, as learnDevice stores it;
						// e.g. 0180A2B3 becomes 01 80 A2 B3, while null or FFFFFFFF sends FF in
						// all four bytes.
						byte[] destination = ByteBuffer.allocate(8).putLong(Long.parseLong(sensors.get(i).getStringValue(0), 16)).array();
						lrnMSG[12] = destination[4];
						lrnMSG[13] = destination[5];
						lrnMSG[14] = destination[6];
						lrnMSG[15] = destination[7];
					} else {
						lrnMSG[12] = (byte) 0xFF;
						lrnMSG[13] = (byte) 0xFF;
						lrnMSG[14] = (byte) 0xFF;
						lrnMSG[15] = (byte) 0xFF;
					}
					lrnMSG[8] = memLongArray[4];
					lrnMSG[9] = memLongArray[5];
					lrnMSG[10] = memLongArray[6];
					lrnMSG[11] = memLongArray[7];
					lrnMSG[16] = (byte) sensors.get(i).getManufacturerID();
					// Settings
					int setting = 0;
					setting = ByteUtils.setBit(setting, 0); // Sender
					if (sensors.get(i).getLongValue(1) > 0) {
						setting = ByteUtils.setBit(setting, 1); // Smart-Ack
						int responseTime = (int) sensors.get(i).getLongValue(1);
						lrnMSG[18] = (byte) (responseTime >>> 8);
						lrnMSG[19] = (byte) responseTime;
					}
					lrnMSG[17] = (byte) setting;
					if (sensors.get(i).getProfile().startsWith("D2-10-3")) {
						lrnMSG[20] = (byte) 0x80;
					}
					lrnMSG[21] = (byte) (bacnetID >>> 8);
					lrnMSG[22] = (byte) bacnetID;
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text2a") + sensors.get(i).getID());
					firePropertyChange("progress", null, 3 + sentObjectCount);
					sentObjectCount++;
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, lrnMSG);
					} else {
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				// MESSAGE SERVER
				for (int i = 0; i < messageServerVector.size(); i++) {
					// Command 6: low four bytes of the sender ID at 5 to 8, then those of the
					// sensor ID at 9 to 12.
					byte[] sensorBytes = ByteBuffer.allocate(8).putLong(messageServerVector.get(i).getSensorID()).array();
					byte[] senderBytes = ByteBuffer.allocate(8).putLong(messageServerVector.get(i).getSenderID()).array();
					byte[] lrnMSG;
					lrnMSG = new byte[13];
					lrnMSG[0] = 2;
					lrnMSG[1] = 0x29;
					lrnMSG[2] = 0;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 6;
					lrnMSG[5] = senderBytes[4];
					lrnMSG[6] = senderBytes[5];
					lrnMSG[7] = senderBytes[6];
					lrnMSG[8] = senderBytes[7];
					lrnMSG[9] = sensorBytes[4];
					lrnMSG[10] = sensorBytes[5];
					lrnMSG[11] = sensorBytes[6];
					lrnMSG[12] = sensorBytes[7];
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text2b") + messageServerVector.get(i).getSenderID());
					firePropertyChange("progress", null, 3 + sentObjectCount);
					sentObjectCount++;
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, lrnMSG);
					} else {
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				// RPW translation
				if (useBridge != 1)
					try {
						// Remote mode pauses an extra 4 s before the translations and again after
						// them.
						Thread.sleep(4000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				for (int i = 0; i < rpwTranslationVector.size(); i++) {
					// Command 10: the eBox ID at 5 to 8 and the RPW ID at 9 to 12, in the same
					// shape as the message server entries.
					byte[] sensorBytes = ByteBuffer.allocate(8).putLong(rpwTranslationVector.get(i).getRpwId()).array();
					byte[] senderBytes = ByteBuffer.allocate(8).putLong(rpwTranslationVector.get(i).getEboxId()).array();
					byte[] lrnMSG;
					lrnMSG = new byte[13];
					lrnMSG[0] = 2;
					lrnMSG[1] = 0x29;
					lrnMSG[2] = 0;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 10;
					lrnMSG[5] = senderBytes[4];
					lrnMSG[6] = senderBytes[5];
					lrnMSG[7] = senderBytes[6];
					lrnMSG[8] = senderBytes[7];
					lrnMSG[9] = sensorBytes[4];
					lrnMSG[10] = sensorBytes[5];
					lrnMSG[11] = sensorBytes[6];
					lrnMSG[12] = sensorBytes[7];
					firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text2c") + rpwTranslationVector.get(i).getEboxId());
					firePropertyChange("progress", null, 3 + sentObjectCount);
					sentObjectCount++;
					if (useBridge == 1) {
						DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, lrnMSG);
					} else {
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				if (useBridge != 1)
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				// messages missing in remote mode: wait for resends
				if ((useBridge != 1) && ((ackCount != sentCount) || (sentObjectCount != ackObjectCount))) {
					// Polls once a second for up to 5 s while markCompleted and toggleMarked raise
					// the ack counters; bridge mode does not run this check.
					int secondsWaited = 0;
					String message = language.getProperty("MES_BEG.SendConfig.Text7");
					do {
						message += ".";
						firePropertyChange("progressInfo", null, message);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						secondsWaited++;
					} while (((sentCount > ackCount) || (sentObjectCount > ackObjectCount)) && (secondsWaited != 5));
					// wait 5 seconds or until resend complete
					if ((ackCount >= sentCount) && (ackObjectCount >= sentObjectCount)) {
						// Everything acknowledged: the user either deletes the entry through
						// operation 2 or keeps it with status 1, and in remote mode operation 0 is
						// then sent.
						firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text4"));
						firePropertyChange("state", null, StateValue.DONE);
						int showConfirmDialog = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.SendConfig.Text8"),
								language.getProperty("MES_BEG.SendConfig.Text9"), JOptionPane.YES_NO_OPTION);
						if (showConfirmDialog == 0) {
							setTstatOperation(2);
						} else {
							configurationStatus = 1;
							if (useBridge != 1) {
								setTstatOperation(0);
							}
						}
						return null;
					}
					// Missing messages
					firePropertyChange("state", null, StateValue.DONE);
					// Still unacknowledged: Yes resends everything through
					// sendConfiguration(true), which skips the preset merge and the code step; No
					// leaves status 2.
					if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.SendConfig.Text6"), // continue?
							language.getProperty("MES_BEG.SendConfig.Text5"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						sendConfiguration(true);
					else
						configurationStatus = 2;
					return null;
				}
				// Closing command 3 entry with zero profile and ID, FF destination and zero BACnet
				// number, sent when the acknowledgement check passes or is skipped in bridge mode.
				cfgMSG = new byte[22];
				cfgMSG[0] = 2;
				cfgMSG[1] = 0x29;
				cfgMSG[2] = 0;
				cfgMSG[3] = 0x29;
				cfgMSG[4] = 3;
				cfgMSG[5] = 0;
				cfgMSG[6] = 0;
				cfgMSG[7] = 0;
				cfgMSG[8] = 0;
				cfgMSG[9] = 0;
				cfgMSG[10] = 0;
				cfgMSG[11] = 0;
				cfgMSG[12] = (byte) 0xFF;
				cfgMSG[13] = (byte) 0xFF;
				cfgMSG[14] = (byte) 0xFF;
				cfgMSG[15] = (byte) 0xFF;
				cfgMSG[16] = (byte) 0x00;
				cfgMSG[17] = 0;
				cfgMSG[18] = 0;
				cfgMSG[19] = 0;
				cfgMSG[20] = 0;
				cfgMSG[21] = 0;
				if (useBridge == 1) {
					DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, cfgMSG);
				} else {
					AirConfig.sendRemote(enoceanID, cfgMSG);
				}
				firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.SendConfig.Text4"));
				firePropertyChange("state", null, StateValue.DONE);
				int showConfirmDialog = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.SendConfig.Text8"),
						language.getProperty("MES_BEG.SendConfig.Text9"), JOptionPane.YES_NO_OPTION);
				// Yes deletes the entry through operation 2, after a 2 s pause in bridge mode; No
				// marks the configuration complete and, in remote mode, sends operation 0.
				if (showConfirmDialog == 0) { // Delete Entry
					if (useBridge == 1) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					setTstatOperation(2);
				} else {// Keep entry in list
					configurationStatus = 1;
					if (useBridge != 1) {
						setTstatOperation(0);
					}
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.SendConfig.Title"), task, false);
		// Maximum is 3 plus the sizes of the three lists, with inputs and outputs both counted
		// through learnedDevices.
		progressDialog.setMax(3 + learnedDevices.size() + messageServerVector.size() + rpwTranslationVector.size());
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void clearActivity() {
		// Marks the device active for one second: a new 1000 ms Timer replaces any running one,
		// and its first tick clears the flag in actionPerformed.
		timerRunning = true;
		SensorListPane.repaintList();
		if (timer != null)
			timer.stop();
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from a replaced timer do not match the current one and are ignored.
		if (e.getSource().equals(timer)) {
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		messageArg	= argInt;
	}

	public final String getVersionString() {
		return versionString;
	}

	/**
	 * markCompleted counts one acknowledged settings message for sendConfiguration.
	 */
	@Override
	public final void markCompleted() {
		ackCount++;
	}

	/**
	 * @return the iPAddress
	 */
	public final int getIpAddressPart(int argIndex) {
		return ipAddress[argIndex];
	}

	public final void setIpAddressPart(int argIndex, int ipAddress) {
		this.ipAddress[argIndex] = ipAddress;
	}

	/**
	 * @param ipAddress the iPAddress bytes to set
	 */
	public final void setIpAddressBytes(byte[] ipAddress) {
		// Masks each byte to 0 to 255, e.g. (byte)0xC0 is stored as 192; the argument must hold at
		// least four bytes.
		for (int i = 0; i < 4; i++) {
			this.ipAddress[i] = (ipAddress[i] &0xFF);
		}
	}
	
	/**
	 * @return the subnetMask
	 */
	public final int getSubnetMaskPart(int argIndex) {
		return subnetMask[argIndex];
	}

	public final void setSubnetMaskPart(int argIndex, int subnetMask) {
		this.subnetMask[argIndex] = subnetMask;
	}

	/**
	 * @return the gateway
	 */
	public final int getGatewayPart(int argIndex) {
		return gateway[argIndex];
	}

	public final void setGatewayPart(int argIndex, int gateway) {
		this.gateway[argIndex] = gateway;
	}

	/**
	 * @return the dhcp
	 */
	public final boolean isDhcp() {
		return dhcp;
	}

	public final void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	/**
	 * @return the hostName
	 */
	public final String getHostName() {
		return hostName;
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
		return updateCheck;
	}
	/**
	 * @param updateCheck the updateCheck to set
	 */
	public final void setUpdateCheck(int updateCheck) {
		this.updateCheck = updateCheck;
	}
	
	/**
	 * The SensorView activity state carries configurationStatus here.
	 */
	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	public final String getMacAddress() {
		return macAddress;
	}
	
	public final void learnDevice(SensorMessage argMessage, String argProfile, long argTempEnOceanID) {
		// Each call renews lastUpdateTime, which extends the configuration-request wait in
		// setTstatOperation.
		lastUpdateTime = System.currentTimeMillis();

		// Profile FF-FF-FF marks the end of a configuration read and sets configReceived; any
		// other entry is decoded with the command 3 layout that sendConfiguration writes.
		if (argProfile.equals("FF-FF-FF")) {
			configReceived = true;
		} else {
			byte[] destination;
			destination = new byte[4];
			destination[0] = argMessage.getData()[12];
			destination[1] = argMessage.getData()[13];
			destination[2] = argMessage.getData()[14];
			destination[3] = argMessage.getData()[15];
			int manufacturerID = (argMessage.getData()[16]&0xff);
			int settingsBlock = argMessage.getData()[17]&0xff;
			boolean isOutput = ByteUtils.testBit(settingsBlock, 0);
			boolean isSmartACK = ByteUtils.testBit(settingsBlock, 1);
			int deviceType = (argMessage.getData()[20]&0xff);
			// Bit 168 is bytes 21-22, the BACnet number written by sendConfiguration. It is stored
			// times 1000, e.g. 5 becomes 5000.
			int bacnetNumber = ByteUtils.extractIntBits(argMessage.getData(), 168, 16);
			int bacnetID = bacnetNumber * 1000;
			int addLength = (argMessage.getData()[23]&0xff);
			byte[] lrnMessage = null;
			if (addLength > 0){
				lrnMessage = new byte[addLength];
				for (int i = 24; i < addLength+24; i++){
					lrnMessage[i-24] = argMessage.getData()[i];
				}
			}
			Sensor sensor = new Sensor(argTempEnOceanID, argProfile);
			sensor.setManufacturerID(manufacturerID);
			sensor.setStringValue(0, ByteUtils.toCompactHexString(destination, false));
			if (isSmartACK){
				// Bit 144 is bytes 18 and 19, the smart-ack response time.
				int responseTime = ByteUtils.extractIntBits(argMessage.getData(), 144, 16);
				sensor.setLongValue(1, responseTime);
			}
			// The device type is kept only for D2-20 outputs.
			if (isOutput && argProfile.startsWith("D2-20")){
				sensor.setSensorType(deviceType);
			}
			sensor.setLongValue(0, bacnetID);
			if (lrnMessage != null)
				sensor.setLearnMessage(lrnMessage);
			
			// Outputs go to channel 1, which needs an ID within 128 above baseID_long; otherwise
			// addSensor shows an error and drops the sensor.
			if (isOutput) {
				sensor.setOutput(true);
				addSensor(sensor, 1);
			} else {
				addSensor(sensor, 0);
			}
			// Bridge mode skips the refresh per entry.
			if (useBridge != 1) {
				if (visible)
					AirConfig.refreshPage();
			}
		}
		if (configReceived && visible) {
			AirConfig.refreshPage();
		}
	}

	public final String[] getAllProfiles() {
		return allProfiles;
	}

	/**
	 * @return the sensors
	 */
	public final Vector<Sensor> getSensorsByChannel(int argChannel) {
		// Returns a new Vector holding the same Sensor objects whose channel matches.
		Vector<Sensor> argVec = new Vector<Sensor>();
		for (int i = 0; i < learnedDevices.size(); i++)
			if (learnedDevices.get(i).getChannel() == argChannel)
				argVec.add(learnedDevices.get(i));
		return argVec;
	}
	
	public final void setSensorsForChannel(Vector<Sensor> argVector, final int argChannel){
		int i = 0;
		// The index advances only when nothing was removed, so adjacent matches are not skipped.
		while (i < learnedDevices.size()) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				learnedDevices.remove(i);
			} else {
				i++;
			}
		}
		for (int i1 = 0; i1 < argVector.size(); i1++) {
			argVector.get(i1).setChannel(argChannel);
			learnedDevices.add(argVector.get(i1));
		}
		// For outputs the slot table is rebuilt from scratch. IDs outside baseID_long to
		// baseID_long + 127 throw and are skipped silently; e.g. base 0x100 and ID 0x105 occupy
		// slot 5.
		if (argChannel == 1){
			for (int i1 = 0; i1 < 128; i1++)
				freeObjectID[i1] = true;
			for (int i1 = 0; i1 < learnedDevices.size(); i1++){
				if (learnedDevices.get(i1).getChannel() == 1){
					try{
						int index = (int)(learnedDevices.get(i1).getID() - baseID_long);
						freeObjectID[index] = false;						
					} catch (Exception e){}
				}
			}
		}
	}
	
	/**
	 * Sets the channel first. A channel-1 sensor is added only if its slot index fits; otherwise
	 * an error dialog appears and nothing is added.
	 */
	public final void addSensor(Sensor argSensor, final int argChannel) {
		argSensor.setChannel(argChannel);
		if (argChannel == 1){
			try{
				int index = (int)(argSensor.getID() - baseID_long);
				freeObjectID[index] = false;
				learnedDevices.add(argSensor);
			} catch (Exception e){
				JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOX.OutputError.Text"), language.getProperty("MES_EBOX.OutputError.Title"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			learnedDevices.add(argSensor);
		}
	}

	public final void removeLearnedDevice(long argDestination) {
		// Removes every output whose stored destination hex equals the hex form of argDestination;
		// inputs are left alone.
		String id, destID = ByteUtils.longToHex(argDestination, false);
		int i = 0;
		while (i < learnedDevices.size()) {
			id = learnedDevices.get(i).getStringValue(0);
			if (destID.equals(id) && learnedDevices.get(i).getChannel() == 1) {
				learnedDevices.remove(i);
			} else {
				i++;
			}
		}
	}
	
	/**
	 * toggleMarked counts one acknowledged list entry for sendConfiguration.
	 */
	@Override
	public final void toggleMarked() {
		ackObjectCount++;
	}

	public final void clearLearnedDevices() {
		// Also marks all 128 object slots free again.
		learnedDevices.removeAllElements();
		for (int i = 0; i < 128; i++)
			freeObjectID[i] = true;
	}
	public final long findFreeObjectId() {
		// The lowest free slot wins, e.g. with slots 0 and 1 taken the result is baseID_long + 2;
		// -1 when none is free.
		for (int i = 0; i < 128; i++) {
			if (freeObjectID[i])
				return (baseID_long + i);
		}
		return -1;
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {

	}

	@Override
	public final int getDeviceType() {
		return 108;
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// during backup only the response is stored
		if (inBackup)
			idChangeResponse = argSuccess ? 1 : 2;
		else if (argSuccess) {
			// Outside backup, a success asks whether to delete the entry through operation 2, and
			// a failure shows an error dialog.
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.SendConfig.Text10"),
					language.getProperty("MES_BEG.SendConfig.Text11"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				setTstatOperation(2);
			}
		} else {
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEG.SendConfig.Text12"),
					language.getProperty("MES_BEG.SendConfig.Text13"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public final void setTcmConfig(int argTCMIndex, final long argNewID, boolean argSkipSetToLRN) {
		// Only a positive ID is stored as pending, while tcmIndex is updated on every call;
		// EBoxSendConfigWorker receives this device.
		if (argNewID > 0)
			pendingBaseID = argNewID;
		tcmIndex = argTCMIndex;
		// Not connected: setOrgByte(0xfe) sends the code and, once connected, calls
		// setTstatOperation(0xfe).
		if (!connected) {
			setOrgByte(0xfe);
			return;
		}
		SwingWorker<Void, Integer> task = new EBoxSendConfigWorker(this);
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.SendConfig.Title"), task, false);
		progressDialog.setMax(3);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * @return the bacnet_id
	 */
	public final int getBacnetId() {
		return bacnet_id;
	}
	/**
	 * @param bacnet_id the bacnet_id to set
	 */
	public final void setBacnetId(int bacnet_id) {
		this.bacnet_id = bacnet_id;
	}
	/**
	 * @return the bacnet_port
	 */
	public final int getBacnetPort() {
		return bacnet_port;
	}
	/**
	 * @param bacnet_port the bacnet_port to set
	 */
	public final void setBacnetPort(int bacnet_port) {
		this.bacnet_port = bacnet_port;
	}
	/**
	 * @return the xmlFileType
	 */
	public final int getXmlFileType() {
		return xmlFileType;
	}
	/**
	 * @param argXMLFileType the xmlFileType to set
	 */
	public final void setXmlFileType(int argXMLFileType) {
		this.xmlFileType = argXMLFileType;
	}
	
	public final void sendTelegram(int argType, byte argManID, Sensor argSensor, int  argAmount, boolean argDelayed, byte[] argDestination){
		byte[] ba;
		// Type 0 builds a 19-byte command 5 with the first profile byte at 5 and the data at 7 to
		// 10. Other types build a 22-byte form with 0xD4 at 5 and the profile bytes in reverse
		// order at 11 to 13.
		if (argType == 0){
			ba = new byte[19];
		} else {
			ba = new byte[22];
		}
		byte[] enID = argSensor.getIdBytes();
		String profile = argSensor.getProfile();
		// A5-20-01 clears AirConfig.teachInReady; D1-02-01 and D1-02-02 are sent with the profile
		// bytes of A5-3F-7F. The profile needs at least eight characters for the type field.
		if (profile.equals("A5-20-01")){
			AirConfig.teachInReady=false;
		} else if (profile.equals("D1-02-01") || profile.equals("D1-02-02")){
			profile = "A5-3F-7F";
		}
		byte rorg = (byte)Integer.parseInt(profile.substring(0, 2), 16);
		byte func = (byte)Integer.parseInt(profile.substring(3, 5), 16);
		byte type = (byte)Integer.parseInt(profile.substring(6, 8), 16);
		// Byte 6 is 1 for a delayed telegram and 0 otherwise.
		byte delay = 0x00;
		if (argDelayed)
			delay = 0x01;
		ba[0] = 2;
		ba[1] = 0x29;
		ba[2] = 0;
		ba[3] = 0x29;
		ba[4] = 5;
		if (argType == 0){
			// First profile bytes 0xF6 and 0xD5 use fixed data bytes; any other packs function,
			// type, manufacturer and byte3 with packBitFields.
			if (rorg == (byte)0xF6){
				//RPS
				ba[5] = rorg;
				ba[6] = delay;
				ba[7] = 0b01010000;
				ba[8] = 0b00110000;
				ba[9] = 0b00000000;
				ba[10] = 0b00000000;
				ba[11] = enID[0];
				ba[12] = enID[1];
				ba[13] = enID[2];
				ba[14] = enID[3];
				ba[15] = argDestination[0];
				ba[16] = argDestination[1];
				ba[17] = argDestination[2];
				ba[18] = argDestination[3];
			} else if (rorg == (byte)0xD5){
				//1BS
				ba[5] = rorg;
				ba[6] = delay;
				ba[7] = 0x00;
				ba[8] = 0x00;
				ba[9] = 0x00;
				ba[10] = 0x00;
				ba[11] = enID[0];
				ba[12] = enID[1];
				ba[13] = enID[2];
				ba[14] = enID[3];
				ba[15] = argDestination[0];
				ba[16] = argDestination[1];
				ba[17] = argDestination[2];
				ba[18] = argDestination[3];
			} else {
				byte byte3 = (byte)0xF0;
				// byte3 is 0xF0, except 0x80 for manufacturer 0x02 on profiles other than
				// A5-20-01.
				if ((argManID == 0x02) && (!profile.equals("A5-20-01"))){
					byte3 = (byte)0x80;
				}
				byte[] data = ByteUtils.packBitFields(func, type, (byte)0, argManID, byte3);
				ba[5] = rorg;
				ba[6] = delay;
				ba[7] = data[0];
				ba[8] = data[1];
				ba[9] = data[2];
				ba[10] = data[3];
				ba[11] = enID[0];
				ba[12] = enID[1];
				ba[13] = enID[2];
				ba[14] = enID[3];
				ba[15] = argDestination[0];
				ba[16] = argDestination[1];
				ba[17] = argDestination[2];
				ba[18] = argDestination[3];
			}
		} else {
			ba[5] = (byte)0xD4;
			ba[6] = delay;
			ba[7] = (byte)0x91;
			ba[8] = 0x01;
			ba[9] = argManID;
			ba[10] = 0b00000000;
			ba[11] = type;
			ba[12] = func;
			ba[13] = rorg;
			ba[14] = enID[0];
			ba[15] = enID[1];
			ba[16] = enID[2];
			ba[17] = enID[3];
			ba[18] = argDestination[0];
			ba[19] = argDestination[1];
			ba[20] = argDestination[2];
			ba[21] = argDestination[3];
		}

		// Sends the same telegram argAmount times, so 0 sends nothing; remote sends are spaced 100
		// ms apart, bridge sends go back to back.
		for (int i = 0; i < argAmount; i++) {
			if(useBridge == 1) {
				DeviceMessageDispatcher.sendToNewGenDevice(enoceanID, ba);
			} else {
				AirConfig.sendRemote(enoceanID, ba);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return the updateXML
	 */
	public final boolean isUpdateXML() {
		return updateXML;
	}
	/**
	 * @param updateXML the updateXML to set
	 */
	public final void setUpdateXML(boolean updateXML) {
		this.updateXML = updateXML;
	}

	/**
	 * Find if this device is sender
	 * 
	 * @param argSenderID
	 *            the eno ID to look for
	 */
	public final long findMessageServerBaseId(long argSenderID) {
		// The first matching sender wins; -1 means no entry has this sender.
		for (int i = 0; i < messageServerVector.size(); i++)
			if (messageServerVector.get(i).getSenderID() == argSenderID)
				return messageServerVector.get(i).getSensorID();
		return -1;
	}

	/**
	 * Find if this device is used by rpsEvents
	 * 
	 * @param argSenderID
	 *            the eno ID to look for
	 */
	public final long findRpwTranslationBaseId(long argSenderID) {
		for (int i = 0; i < rpwTranslationVector.size(); i++)
			if (rpwTranslationVector.get(i).getEboxId() == argSenderID)
				return rpwTranslationVector.get(i).getRpwId();
		return -1;
	}
	
	/**
	 * Adds a new message Server to the list.
	 * 
	 * @param argMSO
	 */
	public final void addMessageServer(MessageServerObject argMSO) {
		lastUpdateTime = System.currentTimeMillis();
		// A sender and sensor pair already present is ignored. A new pair also writes the sensor
		// ID in hex into stringValue(1) of each output whose ID equals the sender.
		for (int i = 0; i < messageServerVector.size(); i++) {
			if ((messageServerVector.get(i).getSenderID() == argMSO.getSenderID()) && (messageServerVector.get(i).getSensorID() == argMSO.getSensorID())){
				return;
			}
		}
		for (int i = 0; i < learnedDevices.size(); i++) {
			if ((learnedDevices.get(i).getID() == argMSO.getSenderID()) && (learnedDevices.get(i).getChannel() == 1)){
				learnedDevices.get(i).setStringValue(1, ByteUtils.longToHex(argMSO.getSensorID(), false));
			}
		}
		messageServerVector.add(argMSO);
	}
	/**
	 * Checks if current ebox device has any Message Server in it.
	 * 
	 * @return boolean value
	 */
	public final boolean hasMessageServers(){
		if (messageServerVector == null || messageServerVector.size() == 0){
			return false;
		}
		return true;
	}
	/**
	 * removes a message server from the list
	 * 
	 * @param argSenderID
	 */
	public final void removeMessageServer(long argSenderID) {
		// Removes only the first entry with this sender.
		for (int i = 0; i < messageServerVector.size(); i++) {
			if (messageServerVector.get(i).getSenderID() == argSenderID) {
				messageServerVector.remove(i);
				return;
			}
		}
	}

	/**
	 * Adds a new RPW translation to the list.
	 * 
	 * @param argRTO
	 */
	public final void addRpwTranslation(RpwTranslation argRTO) {
		lastUpdateTime = System.currentTimeMillis();
		// A pair of eBox ID and RPW ID already present is ignored.
		for (int i = 0; i < rpwTranslationVector.size(); i++) {
			if ((rpwTranslationVector.get(i).getEboxId() == argRTO.getEboxId()) && (rpwTranslationVector.get(i).getRpwId() == argRTO.getRpwId())){
				return;
			}
		}
		rpwTranslationVector.add(argRTO);
	}
	/**
	 * removes an RPW translation from the list
	 * 
	 * @param argSenderID
	 */
	public final void removeRpwTranslation(long argSenderID) {
		// Removes only the first entry with this eBox ID.
		for (int i = 0; i < rpwTranslationVector.size(); i++) {
			if (rpwTranslationVector.get(i).getEboxId() == argSenderID) {
				rpwTranslationVector.remove(i);
				return;
			}
		}
	}
	
	/**
	 * @return the ssid
	 */
	public final String getSsid() {
		return ssid;
	}

	/**
	 * @param ssid the ssid to set
	 */
	public final void setSsid(String ssid) {
		// The current value must not be null; the change flag rises only when the text differs.
		if (!this.ssid.equals(ssid)){
			this.ssid = ssid;
			ssidOrPasswordChanged = true;
		}
	}

	/**
	 * @return the encryption
	 */
	public final int getEncryption() {
		return encryption;
	}

	/**
	 * @param encryption the encryption to set
	 */
	public final void setEncryption(int encryption) {
		// Does not raise ssidOrPasswordChanged, so a new encryption alone does not make
		// sendConfiguration send the WIFI command; copyFrom does raise it for an encryption
		// difference.
		this.encryption = encryption;
	}

	/**
	 * @return the password
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public final void setPassword(String password) {
		if (!this.password.equals(password)){
			this.password = password;
			ssidOrPasswordChanged = true;
		}
	}

	/**
	 * The SensorView marked flag carries autoReadDone here.
	 */
	@Override
	public final boolean isMarked() {
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadDone = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		if (AirConfig.oemId == 1703)
			return 0x02;
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible) {
		visible	= argIsVisible;
	}

	@Override
	public final int getOrgByte() {
		return priority;
	}

	/**
	 * Sets the route every sender checks: 1 means the dispatcher, any other value
	 * AirConfig.sendRemote.
	 */
	public final void setOutputMode(int argActive) {
		useBridge	= argActive;
		if (visible)
			AirConfig.refreshPage();
	}

	public final int getOutputMode() {
		return useBridge;
	}
	
	public final boolean isBbmdRegSent() {
		return bbmd_regSent;
	}

	public final void setIpAddress(int[] argIP) {
		// Keeps the caller's array itself, so later writes to that array change this device.
		ipAddress	= argIP;
		if (visible)
			AirConfig.refreshPage();
	}

	@Override
	public final String getDisplayName() {
		return "eBox";
	}
	
	public final void updateFirmware() {
		// State 1 while waiting; a call to setFirmwareUpdateState with 2 ends the wait, as does a
		// disconnect, and after 40 s the loop sets 3 and ends.
		firmwareUpdateState = 1;
		SwingWorker<Void, Integer> task = new SwingWorker() {
			@Override
			protected Void doInBackground() {
				long starttime	= System.currentTimeMillis();
				
				firePropertyChange("progressInfo", null, language.getProperty("MES_BEG.FWUpdate.Text"));
				firePropertyChange("indeterminate", null, true);
				while (firmwareUpdateState == 1 && connected) {
					if (starttime + 40000 < System.currentTimeMillis()) {
						//no answer from device
						firmwareUpdateState	= 3;
						continue;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				firePropertyChange("state", null, StateValue.DONE);
				// State 3 shows the failure message; state 2 or a disconnect shows success and
				// removes the selected entry. The state returns to 0 afterwards.
				if (firmwareUpdateState == 3) {
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("LAN_Configurator_eBox.FW.nok"), language.getProperty("LAN_Configurator_eBox.FW.nok.Title"), JOptionPane.ERROR_MESSAGE);
				} else if ((firmwareUpdateState == 2) || (!connected)){
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("LAN_Configurator_eBox.FW.ok"), "Ok", JOptionPane.PLAIN_MESSAGE);
					SensorListPane.deleteSelected();
				}
				firmwareUpdateState = 0;
				return null;
			}
		};
		ProgressDialog dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BEG.FWUpdate.Title"), task, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	public final void setFirmwareUpdateState(int argStatus) {
		firmwareUpdateState = argStatus;
	}

	@Override
	public final int getRepeatCount() {
		return 13;
	}

	/**
	 * @return the cpu_speed
	 */
	public final int getCpuSpeed() {
		return cpu_speed;
	}

	/**
	 * @param cpu_speed the cpu_speed to set
	 */
	public final void setCpuSpeed(int cpu_speed) {
		this.cpu_speed = cpu_speed;
	}

	/**
	 * @return the configLoaded state
	 */
	public final boolean isConfigLoaded() {
		return configLoaded;
	}
	/**
	 * Resets the configLoaded state; the argument is ignored.
	 */
	public final void setConfigLoaded(boolean edeOK) {
		configLoaded = false;
	}

	public final boolean isLocationSupport() {
		return locationSupport;
	}

	public final int getIdChangeResponse() {
		return idChangeResponse;
	}

	public final void setIdChangeResponse(final int idChangeResponse) {
		this.idChangeResponse = idChangeResponse;
	}

	public final void setInBackup(final boolean inBackup) {
		this.inBackup = inBackup;
	}

	public final boolean isERP2() {
		return eRP2;
	}

	public final boolean isSmartAckEnabled() {
		return smartAckEnabled;
	}

	public final boolean isNewGen() {
		return newGEN;
	}

	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		this.bulkMaster = argBulkMaster;
	}

	@Override
	public final void setSelected(boolean argPreset) {
		// Clearing the preset also drops the dispatcher's preset device, so sendConfiguration no
		// longer merges it.
		preset = argPreset;
		if (!argPreset)
			DeviceMessageDispatcher.eBoxDevicePreset = null;
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}
	
	/**
	 * Inputs are channel 0 and outputs channel 1 of learnedDevices.
	 */
	public final Vector<Sensor> getInputSensors() {
		return this.getSensorsByChannel(0);
	}

	public final Vector<Sensor> getOutputSensors() {
		return this.getSensorsByChannel(1);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copyDevice();
	}

	@Override
	public int compareTo(Object o) {
		SensorView other = (SensorView) o;
		EBoxDevice ebox = this;
		// Returns 0 when either message is absent, whatever the compare mode.
		if (lastMessage == null || other == null || other.getMessage() == null) {
			return 0;
		}
		// AirConfig.getCompareTypeA picks the key: 0 signal strength, 1 description, 2 location, 3
		// enoceanID; other modes return -1.
		switch (AirConfig.getCompareTypeA()) {
		case 0:
			if (ebox.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()){
				return 0;
			}
			if (ebox.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()){
				return 1;
			}
			return -1;
		case 1:{
			return ebox.getDescription().compareTo(other.getDescription());
			}
		case 2:
			return ebox.getLocation().compareTo(other.getLocation());
		case 3:
			if (ebox.enoceanID == other.getEnoceanID()){
				return 0;
			}
			if (ebox.enoceanID > other.getEnoceanID()){
				return 1;
			}
			return -1;
		default:
			break;
		}
		return -1;
	}

}
