/*
 * Represents one relay gateway in a device list and exchanges its configuration as byte frames.
 * Settings such as addresses, ports, hostname, wireless credentials, mesh options and an eGauge
 * list are saved and loaded as XML through the Simple annotations. The parse methods fill these
 * fields from received SensorMessage frames. sendConfiguration, setTstatOperation and
 * sendNewEnoceanId build frames that start with 0x02 0x37 0x00 0x29. When the device is not yet
 * connected, setOrgByte sends an unlock frame, waits in a SwingWorker for the connected flag, and
 * then calls back the operation it was given. The waiting workers poll the connected, wrongCode,
 * configReceived and message-counter fields, which other objects change through the interface
 * setters.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.egauge.EGaugeDevice;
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
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root element name for XML persistence. Fields marked required = false may be missing from a
 * saved file and then keep their declared defaults.
 */
@Root(name = "MES_BAP3")
public class Bap3Device implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * A single property table shared by all instances, used to look up every dialog title and
	 * progress text by key.
	 */
	static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	private boolean visible = false;
	@Element(name = "EnoceanID")
	long enoceanID;
	/**
	 * The most recent frame from the device. compareTo reads its signal strength, and while it is
	 * null compareTo treats every pair as equal.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * Numeric firmware version, where 0 means unknown. copyFrom skips its version-mismatch prompt
	 * when the source's version is 0.
	 */
	private long version = 0;
	private String versionString = language.getProperty("MES_BAP.VersionStr");
	/**
	 * True for one second after clearActivity; the Swing timer calling actionPerformed clears it
	 * again.
	 */
	private boolean flashing = false;
	private Timer timer;
	/**
	 * Set through setActivityState. In setTstatOperation it is the identify duration in seconds
	 * for command 170, and it selects the identification request type for 255.
	 */
	private int identifyTime = 0;
	/**
	 * Learn-mode connection state, written through setReversedOperation. The setOrgByte worker
	 * polls it and every send path checks it.
	 */
	private boolean connected = false;
	/**
	 * Written through setRepeated. A true value ends the setOrgByte wait early, and several
	 * commands then skip a new unlock attempt.
	 */
	private boolean wrongCode = false;
	/**
	 * Set only at the end of a complete parseConfigMessage. The configuration-request worker in
	 * setTstatOperation(1) polls it.
	 */
	private boolean configReceived = false;
	private boolean autoReadSkipped = false;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	@Element(name = "IP_Address")
	private int[] ipAddress = {192, 168, 168, 168};
	@Element(name = "SubnetMask")
	private int[] subnetMask = {255, 255, 255, 0};
	@Element(name = "Gateway")
	private int[] gateway = {192, 168, 168, 1};
	@Element(name = "Server_IP", required = false)
	private String serverIP = "";
	@Element(name = "Hostname")
	private String hostName = "vap3.mes";
	@Element(name = "Transfer_Port")
	private int transferPort = 2100;
	@Element(name = "Connect_Port")
	private int connectPort = 2001;
	@Element(name = "DHCP")
	private boolean dhcp = true;
	@Element(name = "Reset_On_Connection_Failure")
	private boolean resetOnCFailure = false;
	@Element(name = "Dynamic_IP")
	private boolean dynamicIP = true;
	@Element(name = "SSID", required = false)
	private String ssid = "";
	@Element(name = "Password", required = false)
	private String password = "";
	@Element(name = "Encryption")
	private int encryption = 0;
	/**
	 * Set by setSsid, setPassword and copyFrom. sendConfiguration sends the credentials frame only
	 * while this is true and encryption is above 0.
	 */
	private boolean configChanged = false;
	/**
	 * key1 to key3 start from AppSettings. setOrgByte encodes them into the unlock frame, and
	 * sendConfiguration appends them after the hostname in reverse order.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;
	/**
	 * Replaced only by a positive argument to sendNewEnoceanId. A learn-mode callback passes -1,
	 * which reuses the value stored here.
	 */
	long newEnoceanId = 0;
	@Element(name = "Type_3G")
	private int type3G = 0;
	@Element(name = "Update_Check")
	private int updateCheck = 0;
	/**
	 * Reported by getActivityState. It is 0 while sending or before any attempt, 1 after an
	 * acknowledged configuration the user keeps, and 2 when learn mode fails or the user declines
	 * a retry.
	 */
	private int configurationStatus = 0;
	@Element(name = "MAC_Address")
	private String macAddress = "n/a";
	/**
	 * messagesSent and messagesAcked are reset per sendConfiguration run. markCompleted raises the
	 * acked count, and the worker polls both until they match.
	 */
	private int messagesSent = 0;
	private int messagesAcked = 0;
	@Element(name = "TCM_BaseID_Hex")
	private String baseID_hex = "n/a";
	@Element(name = "TCM_BaseID_Long")
	private long baseID_long = 0;
	@Element(name = "TCM_Version")
	private String tcmVersion = "n/a";
	@Element(name = "TCM_API")
	private String tcmVersionAPI = "n/a";
	@Element(name = "TCM_Type")
	private String tcmType = "n/a";
	@Element(name = "TCM_Frequency")
	private String tcmFrequency = "n/a";
	/**
	 * Returned by getOrgByte; no code in this class assigns it after initialisation.
	 */
	private int maxSignal = Integer.MAX_VALUE;
	private long lastReceiveTime = 0;
	private boolean bulkMaster = false;
	private boolean passThrough = false;
	/**
	 * A value of 1 sends frames through DeviceMessageDispatcher's legacy path; any other value
	 * goes through AirConfig.sendRemote.
	 */
	int connectionType = 0;
	private boolean preset = false;
	/**
	 * Each entry becomes one "add" frame (command 5) in sendConfiguration. addEGauge keeps IP
	 * addresses unique.
	 */
	@ElementList(data = true, inline = true, name = "EGaugeList", required = false)
	private Vector<EGaugeDevice> eGaugeList = new Vector<EGaugeDevice>();
	@Element(name = "Mesh_Enabled", required = false)
	private boolean mesh_enabled = false;
	@Element(name = "Bridge_Enabled", required = false)
	private boolean bridge_enabled = false;
	@Element(name = "Mesh_ID", required = false)
	private int mesh_id = 0;
	@Element(name = "Mesh_Network_Type", required = false)
	private int mesh_network = 0;
	@Element(name = "Mesh_Network_Channel", required = false)
	private int mesh_channel = 0;
	/**
	 * Static address of the wired side, sent as command 14 only when bridge_enabled is true.
	 */
	@Element(name = "Mesh_Wired_IP", required = false)
	private int[] mesh_wired_ipAddress = {192, 168, 1, 11};

	/**
	 * Leaves every field at its declared default, so the XML framework can create an instance
	 * before filling in the annotated fields.
	 */
	public Bap3Device() {
	}

	/**
	 * An id of -1 marks a placeholder entry. setOrgByte returns at once for it, and
	 * setTstatOperation(0) still sends for it without a connection.
	 */
	public Bap3Device(String argDesc) {
		enoceanID = -1;
		shortDesc = argDesc;
	}

	public Bap3Device(long argEnOceanID, byte[] argVersion) {
		enoceanID = argEnOceanID;
		String shortName;
		if ((shortName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = shortName;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		version = ByteUtils.extractLongBits(argVersion, 0, 32);
		versionString = argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
	}

	public Bap3Device(long argEnOceanID, SensorMessage argMessage) {
		enoceanID = argEnOceanID;
		String shortName;
		if ((shortName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = shortName;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		if (argMessage != null) {
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			String versionDigits = "" + version;
			versionString = "";
			versionString += versionDigits.charAt(0);
			versionString += ".";
			versionString += versionDigits.charAt(1);
			versionString += ".";
			versionString += versionDigits.charAt(2);
			versionString += ".";
			if (versionDigits.charAt(3) != '0') {
				versionString += versionDigits.charAt(3);
			}
			versionString += versionDigits.charAt(4);
		} else {
			version = 0;
			versionString = language.getProperty("MES_BAP.VersionStr");
		}
		lastMessage = argMessage;
	}

	/**
	 * The radio module getters return "n/a" until a configuration frame with a positive base id
	 * has been parsed.
	 */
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
		// A null description, an empty one, or the literal text "null" all fall back to the
		// decimal id, e.g. 25165824.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return "" + enoceanID;
		}
		return shortDesc;
	}

	@Override
	public final String getLocation() {
		// Returns an empty string rather than null, so compareTo can sort by location without a
		// null check.
		if (longDesc == null) {
			return "";
		}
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
		// The same hex text names the XML file that sendConfiguration writes ("0x" + this +
		// ".xml").
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * The interface's reversed-operation pair reads and writes the connection flag that the
	 * learn-mode workers poll.
	 */
	@Override
	public final boolean isReversedOperation() {
		return connected;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		connected = argActive;
	}

	/**
	 * The repeated flag pair maps onto wrongCode, which stops the learn-mode wait early.
	 */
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

	/**
	 * Reports whether a complete configuration frame has been parsed since the last request.
	 */
	@Override
	public final boolean isLrnPressed() {
		return configReceived;
	}

	/**
	 * The sensor type, channel and receive-operation accessors map onto key1, key2 and key3, which
	 * are used in the unlock and configuration frames.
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
	 * Object.clone makes a shallow copy, so the address arrays and eGaugeList are shared with the
	 * copy; copyFrom clones the arrays for that reason. Because the class implements Cloneable,
	 * the catch branch leaves the result null only if cloning is refused.
	 */
	private Bap3Device copyDevice() {
		Bap3Device theClone = null;
		try {
			theClone = (Bap3Device) super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return theClone;
	}

	public final void parseSsidMessage(SensorMessage argMessage) {
		try {
			int l;
			// Byte 5 holds the SSID length and the ASCII text starts at byte 6; e.g. length 4
			// reads bytes 6 to 9.
			byte[] byteMessage = new byte[l = argMessage.getData()[5] & 0xFF];
			for (int i = 0; i < l; i++) {
				byteMessage[i] = argMessage.getData()[i + 6];
			}
			ssid = new String(byteMessage, "US-ASCII");
			// The stored password is replaced by the literal text "nochange" whenever an SSID
			// frame arrives.
			password = "nochange";
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_BAP.InvalidConfigData.Text"),
					language.getProperty("MES_BAP.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public final void setOrgByte(int argCallerID) {

		// Placeholder entries, whose id is -1, are never unlocked.
		if (enoceanID == -1) {
			return;
		}
		// Cleared before sending so that a rejection from an earlier attempt does not end this
		// wait immediately.
		wrongCode = false;
		byte[] ba = new byte[16];
		// Six header bytes followed by ten key bytes.
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x37;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29;
		ba[4] = (byte) 0x00;
		ba[5] = (byte) 0x00;
		byte[] temp;
		// With all three keys at zero, the ten key bytes are pure random filler.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				ba[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			// Each key is spread over two bytes by shiftBitsToBytes with its own shift (key2 by 3,
			// key3 by 1, key1 by 6). Random bytes fill positions 8, 11, 12 and 15.
			temp = ByteUtils.shiftBitsToBytes(key2, 3);
			ba[6] = temp[0];
			ba[7] = temp[1];
			ba[8] = (byte) ByteUtils.randomInt(255);
			temp = ByteUtils.shiftBitsToBytes(key3, 1);
			ba[9] = temp[0];
			ba[10] = temp[1];
			ba[11] = (byte) ByteUtils.randomInt(255);
			ba[12] = (byte) ByteUtils.randomInt(255);
			temp = ByteUtils.shiftBitsToBytes(key1, 6);
			ba[13] = temp[0];
			ba[14] = temp[1];
			ba[15] = (byte) ByteUtils.randomInt(255);
		}
		// The same transport choice is repeated for every frame this class sends.
		if (connectionType == 1) {
			DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
		} else {
			AirConfig.sendRemote(enoceanID, ba);
		}

		final int callerID = argCallerID;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() throws Exception {
				long starttime = System.currentTimeMillis();
				firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				// Polls every 500 ms and stops as soon as connected or wrongCode is set, or after
				// 10 s, so the worst case is about 10.5 s.
				while (!connected && !wrongCode && starttime + 10000 > System.currentTimeMillis()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				if (connected) {
					// Resumes the operation that needed learn mode. Because connected is now true,
					// setTstatOperation sends directly instead of coming back here; -1 only
					// unlocks.
					switch (callerID) {
						case 255: //send configuration
							sendConfiguration(true);
							break;
						case 254: //Change enoceanId
							sendNewEnoceanId(-1, true);
							break;
						case -1:
							break;
						default:
							setTstatOperation(callerID);
							break;
					}
				} else {
					// Both a rejected code and a timeout end up here.
					configurationStatus = 2;
				}
				return null;
			}
		};

		// The dialog is owned by the first open window, so at least one window must already exist.
		ProgressDialog pd = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_BAP.SetLRNMode.Title"), task, false);
		pd.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	public final void parseConfigMessage(SensorMessage argMessage) {
		// The timestamp also extends any configuration-request wait still running, because that
		// loop rereads it.
		lastReceiveTime = System.currentTimeMillis();
		lastMessage = argMessage;
		try {//get ip address
			// Byte layout: 5-8 IP, 9-12 subnet, 13-16 gateway, 17 mesh flags, 18 mesh channel,
			// 21-26 MAC, 27-28 connect port, 29-30 transfer port, 31 settings, 32 type3G, 33-36
			// base id, 37-46 module details, 47 hostname length, then the hostname from 48.
			ipAddress[0] = argMessage.getData()[5] & 0xFF;
			ipAddress[1] = argMessage.getData()[6] & 0xFF;
			ipAddress[2] = argMessage.getData()[7] & 0xFF;
			ipAddress[3] = argMessage.getData()[8] & 0xFF;
			subnetMask[0] = argMessage.getData()[9] & 0xFF;
			subnetMask[1] = argMessage.getData()[10] & 0xFF;
			subnetMask[2] = argMessage.getData()[11] & 0xFF;
			subnetMask[3] = argMessage.getData()[12] & 0xFF;
			gateway[0] = argMessage.getData()[13] & 0xFF;
			gateway[1] = argMessage.getData()[14] & 0xFF;
			gateway[2] = argMessage.getData()[15] & 0xFF;
			gateway[3] = argMessage.getData()[16] & 0xFF;
			//MESH Mode
			int mesh = argMessage.getData()[17] & 0xFF;
			//parse mesh
			if (ByteUtils.testBit(mesh, 7)) {
				// Bit 7 of byte 17 turns mesh on, and bit 6 is the bridge flag. readBits takes the
				// network from bits 0-2 and the id from bits 3-5; e.g. 0xD3 gives bridge true, id
				// 2, network 3.
				System.out.println("MESH enabled");
				mesh_enabled = true;
				bridge_enabled = ByteUtils.testBit(mesh, 6);
				mesh_network = ByteUtils.readBits(mesh, 3, 0);
				mesh_id = ByteUtils.readBits(mesh, 3, 3);
				mesh_channel = argMessage.getData()[18] & 0xFF;
				System.out.println("Bridged enabled: " + bridge_enabled);
				System.out.println("Mesh network   : " + mesh_network);
				System.out.println("Mesh channel   : " + mesh_channel);
				System.out.println("Mesh ID        : " + mesh_id);
			} else {
				// Resets the mesh fields when bit 7 is clear, so values from an older frame do not
				// survive.
				mesh_enabled = false;
				bridge_enabled = false;
				mesh_id = 0;
				mesh_network = 0;
				mesh_channel = 0;
			}

			//parse mac
			StringBuilder sb = new StringBuilder();
			// Each MAC byte becomes two hex digits, padded with a leading zero, e.g. 0x0A gives
			// "0a". The six parts are joined with '-' and upper-cased at the end, as in
			// "00-1A-...".
			sb.append(Integer.toHexString(argMessage.getData()[21] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress = sb.toString();
			macAddress += "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[22] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress += sb.toString();
			macAddress += "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[23] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress += sb.toString();
			macAddress += "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[24] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress += sb.toString();
			macAddress += "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[25] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress += sb.toString();
			macAddress += "-";
			sb = new StringBuilder();
			sb.append(Integer.toHexString(argMessage.getData()[26] & 0xFF));
			if (sb.length() < 2) {
				sb.insert(0, '0'); // pad with leading zero if needed
			}
			macAddress += sb.toString();
			macAddress = macAddress.toUpperCase();
			//connect port
			connectPort = (int) ByteUtils.extractIntBits(argMessage.getData(), 216, 16);
			//transfer port
			transferPort = (int) ByteUtils.extractIntBits(argMessage.getData(), 232, 16);
			//settings block
			int b = argMessage.getData()[31] & 0xFF;
			// Settings byte 31: bit 0 dhcp, bits 1-2 encryption, bit 3 dynamicIP, bits 4-6 update
			// check, bit 7 reset on failure. For example, 0x39 gives dhcp true, encryption 0,
			// dynamicIP true, updateCheck 1 and reset false.
			dhcp = ByteUtils.testBit(b, 0);
			boolean enc0 = ByteUtils.testBit(b, 1);
			boolean enc1 = ByteUtils.testBit(b, 2);
			// Bit 1 is the low bit and bit 2 the high bit, so encryption equals bit1 + 2*bit2, and
			// both bits set give 3.
			if (!enc0 && !enc1) {
				encryption = 0;
			} else if (enc0 && !enc1) {
				encryption = 1;
			} else if (!enc0 && enc1) {
				encryption = 2;
			} else if (enc0 && enc1) {
				encryption = 3;
			}
			dynamicIP = ByteUtils.testBit(b, 3);
			boolean update0 = ByteUtils.testBit(b, 4);
			boolean update1 = ByteUtils.testBit(b, 5);
			boolean update2 = ByteUtils.testBit(b, 6);
			// Only four patterns are recognised: bits 4+5 give 1, bit 4 alone 2, bit 5 alone 3 and
			// bit 6 alone 4. Every other combination, including none set, gives 0.
			if (update0 && update1 && !update2) {
				updateCheck = 1;
			} else if (update0 && !update1 && !update2) {
				updateCheck = 2;
			} else if (!update0 && update1 && !update2) {
				updateCheck = 3;
			} else if (!update0 && !update1 && update2) {
				updateCheck = 4;
			} else {
				updateCheck = 0;
			}
			resetOnCFailure = ByteUtils.testBit(b, 7);
			//get 3g type
			type3G = argMessage.getData()[32] & 0xFF;
			//get base id
			baseID_long = ByteUtils.extractLongBits(argMessage.getData(), 264, 32);
			// The module details are read only when the 32-bit base id at bytes 33-36 is positive.
			// Its hex text comes from the same four bytes, e.g. FF 80 12 00 gives "FF801200".
			if (baseID_long > 0) {
				StringBuilder sb2 = new StringBuilder();
				baseID_hex = "";
				sb2.append(Integer.toHexString(argMessage.getData()[33] & 0xFF));
				if (sb2.length() < 2) {
					sb2.insert(0, '0'); // pad with leading zero if needed
				}
				baseID_hex += sb2.toString();
				sb2 = new StringBuilder();
				sb2.append(Integer.toHexString(argMessage.getData()[34] & 0xFF));
				if (sb2.length() < 2) {
					sb2.insert(0, '0'); // pad with leading zero if needed
				}
				baseID_hex += sb2.toString();
				sb2 = new StringBuilder();
				sb2.append(Integer.toHexString(argMessage.getData()[35] & 0xFF));
				if (sb2.length() < 2) {
					sb2.insert(0, '0'); // pad with leading zero if needed
				}
				baseID_hex += sb2.toString();
				sb2 = new StringBuilder();
				sb2.append(Integer.toHexString(argMessage.getData()[36] & 0xFF));
				if (sb2.length() < 2) {
					sb2.insert(0, '0'); // pad with leading zero if needed
				}
				baseID_hex += sb2.toString();
				baseID_hex = baseID_hex.toUpperCase();
				//get tcm version
				tcmVersion = "";
				// Version and API are four dotted decimal numbers each, from bytes 37-40 and
				// 41-44.
				tcmVersion += Integer.toString(argMessage.getData()[37] & 0xFF);
				tcmVersion += ".";
				tcmVersion += Integer.toString((int) (argMessage.getData()[38]));
				tcmVersion += ".";
				tcmVersion += Integer.toString(argMessage.getData()[39] & 0xFF);
				tcmVersion += ".";
				tcmVersion += Integer.toString(argMessage.getData()[40] & 0xFF);
				//get tcm version api
				tcmVersionAPI = "";
				tcmVersionAPI += Integer.toString(argMessage.getData()[41] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[42] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[43] & 0xFF);
				tcmVersionAPI += ".";
				tcmVersionAPI += Integer.toString(argMessage.getData()[44] & 0xFF);
				//get tcm frequency
				switch (argMessage.getData()[45] & 0xFF) {
					// Byte 45 is a frequency code; only 3, 4, 8 and 9 have labels, and other
					// values give "unknown". setPassThrough reads these labels by their leading
					// digits.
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
				//get tcm type
				switch (argMessage.getData()[46] & 0xFF) {
					// Byte 46 is a module type code from 0 to 3; any other value gives "unknown".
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
				// Without a base id, every module detail goes back to "n/a", so nothing from an
				// earlier frame remains.
				baseID_hex = "n/a";
				tcmVersion = "n/a";
				tcmVersionAPI = "n/a";
				tcmType = "n/a";
				tcmFrequency = "n/a";
			}
			//get hostName
			byte[] byteMessage = new byte[argMessage.getData()[47] & 0xFF];
			// Reads exactly the number of ASCII bytes given by byte 47, starting at byte 48.
			for (int i = 0; i < byteMessage.length; i++) {
				byteMessage[i] = argMessage.getData()[i + 48];
			}
			hostName = new String(byteMessage, "US-ASCII");
			// Set only after every field has parsed, so the waiting request worker stops only on a
			// complete frame.
			configReceived = true;
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception ex) {
			// If an index is past the end, the fields parsed so far keep their new values,
			// configReceived stays false and an error dialog is shown.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_BAP.InvalidConfigData.Text"),
					language.getProperty("MES_BAP.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public final void setTstatOperation(int argMessageType) {
		// Command frame: header, 0xFF at byte 4, command at byte 5 and argument at byte 6. Without
		// a connection, most commands first go through setOrgByte, which calls this method again
		// with the same value.
		byte[] ba = new byte[7];
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x37;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29; //manufacturer id
		ba[4] = (byte) 0xFF;
		switch (argMessageType) {
			// Sent only when connected or for the -1 placeholder. sendConfiguration uses this
			// command after a successful run that the user does not reset.
			case 0:
				ba[5] = (byte) 0x00;
				ba[6] = (byte) 0x00;
				if (!connected && enoceanID != -1) {
					break;
				}
				if (connectionType == 1) {
					DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
				} else {
					AirConfig.sendRemote(enoceanID, ba);
				}
				break;
			case 1: //get configuration

				// Cleared before the request so that an earlier parse is not taken as the answer.
				configReceived = false;
				ba[5] = (byte) 0x01;
				ba[6] = (byte) 0x00;
				if (!connected) {
					setOrgByte(argMessageType);
					return;
				} else {
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
					SwingWorker<Void, Integer> reqTask = new SwingWorker<Void, Integer>() {
						@Override
						protected Void doInBackground() throws Exception {
							firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.ReqConfigData.Text"));
							firePropertyChange("indeterminate", null, true);
							lastReceiveTime = System.currentTimeMillis();
							// Waits until 3 s after the latest receive time. Any parse method that
							// updates lastReceiveTime in the meantime pushes the deadline further
							// out.
							while (!configReceived && lastReceiveTime + 3000 > System.currentTimeMillis()) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
							}
							// On timeout, the dialog is closed by the "state" event before the
							// error message is shown.
							if (!configReceived) {
								firePropertyChange("state", null, SwingWorker.StateValue.DONE);
								JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
										language.getProperty("MES_BAP.NoConfigData.Text"),
										language.getProperty("MES_BAP.NoConfigData.Title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return null;
						}
					};
					ProgressDialog pd = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_BAP.ReqConfigData.Title"), reqTask, false);
					pd.setImage(SensorIcons.getOemSoftwareIcon());
					reqTask.execute();
				}
				break;
			// Once connected, the frame is sent, then the legacy registration is dropped (on the
			// legacy path) and the selected list entry is deleted.
			case 2: //reset to factory
				ba[5] = (byte) 0x02;
				ba[6] = (byte) 0x00;
				if (!connected) {
					// A rejected code does not trigger another unlock attempt for this or the
					// following commands.
					if (!wrongCode) {
						setOrgByte(argMessageType);
					}
					return;
				} else {
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
						DeviceMessageDispatcher.removeLegacyDevice(enoceanID);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
					SensorListPane.deleteSelected();
				}
				break;
			case 3: //reset to default
				ba[5] = (byte) 0x03;
				ba[6] = (byte) 0x00;
				if (!connected) {
					if (!wrongCode) {
						setOrgByte(argMessageType);
					}
					return;
				} else {
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
					SensorListPane.deleteSelected();
				}
				break;
			// The argument byte reflects the current passThrough flag, 1 or 0, so setPassThrough
			// must update the flag before calling here.
			case 16: //Pass Through mode
				ba[5] = (byte) 0x10;
				if (passThrough) {
					ba[6] = 0x01;
				} else {
					ba[6] = 0x00;
				}
				if (!connected) {
					if (!wrongCode) {
						setOrgByte(argMessageType);
					}
					return;
				} else {
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
				}
				break;
			// Both command and argument are 0x29, and a successful send also deletes the selected
			// list entry.
			case 41: //manufacturer id
				ba[5] = (byte) 0x29;
				ba[6] = (byte) 0x29;
				if (!connected) {
					if (!wrongCode) {
						setOrgByte(argMessageType);
					}
					return;
				} else {
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
					SensorListPane.deleteSelected();
				}
				break;
			case 170: //identify
				ba[5] = (byte) 0xAA;
				// identifyTime is both the argument byte and the wait length; e.g. a value of 5
				// keeps the progress dialog open for about 5 s.
				ba[6] = (byte) identifyTime;
				if (!connected) {
					setOrgByte(argMessageType);
					return;
				} else {
					final int finalInt = identifyTime;
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, ba);
					} else {
						AirConfig.sendRemote(enoceanID, ba);
					}
					SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
						@Override
						protected Void doInBackground() throws Exception {
							firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.IdentDevice.Text"));
							firePropertyChange("indeterminate", null, true);
							long starttime = System.currentTimeMillis();
							while (starttime + (finalInt * 1000) > System.currentTimeMillis()) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
							}
							return null;
						}
					};
					ProgressDialog pd = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_BAP.IdentDevice.Title"), identTask, false);
					pd.setImage(SensorIcons.getOemSoftwareIcon());
					identTask.execute();
				}
				break;
			// Sent only over the remote path; a legacy connection returns without sending.
			case 250:
				ba[5] = (byte) 0xFA;
				ba[6] = (byte) 0x00;
				if (connectionType == 1) {
					return;
				}
				AirConfig.sendRemote(enoceanID, ba);
				break;
			case 255:
				// No frame is built here. identifyTime values 0 to 3 choose one of four
				// RemoteIdentification requests, and other values do nothing.
				switch (identifyTime) {
					case 0:
						RemoteIdentification.requestIdentification((byte) 0x37, (byte) 0x29);
						break;
					case 1:
						RemoteIdentification.requestIdentificationSweep((byte) 0x37, (byte) 0x29);
						break;
					case 2:
						RemoteIdentification.requestIdentificationRssi((byte) 0x37, (byte) 0x29);
						break;
					case 3:
						RemoteIdentification.requestIdentificationMinutes((byte) 0x37, (byte) 0x29);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The argument must be a Bap3Device, otherwise the cast throws.
		Bap3Device argBAP = (Bap3Device) argSmartDevice;
		// A differing, known version asks the user first, and answering No leaves this device
		// untouched.
		if (argBAP.version != 0 && version != argBAP.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
					language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}
		version = argBAP.version;
		// The arrays are cloned so that later part edits on one device do not change the other.
		// Mesh settings, descriptions and the eGauge list are not copied.
		ipAddress = argBAP.ipAddress.clone();
		subnetMask = argBAP.subnetMask.clone();
		gateway = argBAP.gateway.clone();
		serverIP = argBAP.serverIP;
		connectPort = argBAP.connectPort;
		transferPort = argBAP.transferPort;
		hostName = argBAP.hostName;
		dhcp = argBAP.dhcp;
		dynamicIP = argBAP.dynamicIP;
		resetOnCFailure = argBAP.resetOnCFailure;
		type3G = argBAP.type3G;
		updateCheck = argBAP.updateCheck;
		key1 = argBAP.key1;
		key2 = argBAP.key2;
		key3 = argBAP.key3;
		if (argBAP.ssid != ssid || argBAP.password != password || argBAP.encryption != encryption) {
			configChanged = true;
		}
		ssid = argBAP.ssid;
		password = argBAP.password;
		encryption = argBAP.encryption;
	}

	public final void parseMeshWiredIp(SensorMessage argMessage) {
		lastReceiveTime = System.currentTimeMillis();
		try {//get ip address
			// Bytes 5-8 hold the wired IP of the mesh. A short frame shows an error dialog and may
			// leave the array partly updated.
			mesh_wired_ipAddress[0] = argMessage.getData()[5] & 0xFF;
			mesh_wired_ipAddress[1] = argMessage.getData()[6] & 0xFF;
			mesh_wired_ipAddress[2] = argMessage.getData()[7] & 0xFF;
			mesh_wired_ipAddress[3] = argMessage.getData()[8] & 0xFF;
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_EBOX.InvalidConfigData.Text"),
					language.getProperty("MES_EBOX.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// The preset is copied in before the XML is written, so the saved file holds the preset
		// values.
		if (DeviceMessageDispatcher.bap3DevicePreset != null) {
			copyFrom(DeviceMessageDispatcher.bap3DevicePreset, true, true);
		}
		// Writes the file to the BAP3 folder of the project, named from the hex id, e.g.
		// 0x0182A3F1.xml.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/BAP3", "0x" + getIdString() + ".xml");
		}
		configurationStatus = 0;
		// Without a connection the method either starts learn mode, which calls back here with
		// caller id 255, or, when asked to skip it, records failure status 2.
		if (!connected && !argSkipSetToLRN) {
			setOrgByte(255);
			return;
		} else if (!connected) {
			configurationStatus = 2;
			return;
		} else {
			// Only the credentials, bridge and eGauge frames add to messagesSent, so a run with
			// none of them counts as acknowledged after the first second of waiting.
			messagesSent = 0;
			messagesAcked = 0;
			SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
				@Override
				protected Void doInBackground() throws Exception {
					int tempInt = 0;
					byte[] cfgMSG, hostNameASCII = null;
					try {
						hostNameASCII = hostName.getBytes("US-ASCII");
					} catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
					}
					// Layout: header 0-4, addresses 5-16, mesh 17, channel 18, zeros 19-20, ports
					// 21-24, settings 25, type 26, hostname length 27, hostname from 28, then
					// key3, key2, key1. An 8-character hostname gives 39 bytes.
					cfgMSG = new byte[31 + hostName.length()];
					cfgMSG[0] = (byte) 0x02;
					cfgMSG[1] = (byte) 0x37;
					cfgMSG[2] = (byte) 0x00;
					cfgMSG[3] = (byte) 0x29; //manufacturer id
					cfgMSG[4] = (byte) 0x01; //1 is set destination
					// With DHCP on and mesh off, twelve zero bytes replace the static addresses;
					// with mesh on, the static addresses are always sent.
					if (dhcp && !mesh_enabled) {
						cfgMSG[5] = (byte) 0;
						cfgMSG[6] = (byte) 0;
						cfgMSG[7] = (byte) 0;
						cfgMSG[8] = (byte) 0;
						cfgMSG[9] = (byte) 0;
						cfgMSG[10] = (byte) 0;
						cfgMSG[11] = (byte) 0;
						cfgMSG[12] = (byte) 0;
						cfgMSG[13] = (byte) 0;
						cfgMSG[14] = (byte) 0;
						cfgMSG[15] = (byte) 0;
						cfgMSG[16] = (byte) 0;
					} else {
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
					}
					//MESH parsing
					int mesh = 0x00;
					// Packs the same bit positions that parseConfigMessage reads: bit 7 mesh, bit
					// 6 bridge, id at bits 3-5, network at bits 0-2. A value of zero skips its
					// write.
					if (mesh_enabled) {
						System.out.println("SENDING MESH");
						//set mesh 7th bit
						mesh = ByteUtils.setBit(mesh, 7);
						//set bridge 6th bit
						if (bridge_enabled) {
							mesh = ByteUtils.setBit(mesh, 6);
						}
						//set mesh id 5,4,3 bits
						if (mesh_id > 0) {
							mesh = ByteUtils.writeBits(mesh, mesh_id, 3);
						}
						//set mesh type 2,1,0 bits
						if (mesh_network > 0) {
							mesh = ByteUtils.writeBits(mesh, mesh_network, 0);
						}
					}
					cfgMSG[17] = (byte) mesh;
					//channel
					cfgMSG[18] = (byte) mesh_channel;
					cfgMSG[19] = (byte) 0;
					cfgMSG[20] = (byte) 0;
					// Ports are written as big-endian ints and only the low two bytes are kept;
					// e.g. 2001 (0x07D1) gives 0x07, 0xD1.
					byte[] cPort = (ByteBuffer.allocate(4).putInt(connectPort).array());
					byte[] tPort = (ByteBuffer.allocate(4).putInt(transferPort).array());
					cfgMSG[21] = cPort[2];
					cfgMSG[22] = cPort[3];
					cfgMSG[23] = tPort[2];
					cfgMSG[24] = tPort[3];
					//settings block
					if (dhcp) {
						// Builds the settings byte with the bits parseConfigMessage reads. For
						// example, dhcp, dynamicIP, encryption 2 and updateCheck 3 give 1+8+4+32 =
						// 0x2D.
						tempInt = ByteUtils.setBit(0, 0);
					}
					if (dynamicIP) {
						tempInt = ByteUtils.setBit(tempInt, 3);
					}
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

					// An updateCheck outside 0 to 4 leaves bits 4-6 as they are, which is clear at
					// this point.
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
					if (resetOnCFailure) {
						tempInt = ByteUtils.setBit(tempInt, 7);
					}
					cfgMSG[25] = (byte) tempInt;
					cfgMSG[26] = (byte) type3G; //type
					// A length byte is followed by the ASCII hostname, and the three key bytes
					// come right after it.
					cfgMSG[27] = (byte) hostNameASCII.length; //length of hostname array
					for (int i = 0; i < hostNameASCII.length; i++) { //iterate over array
						cfgMSG[i + 28] = hostNameASCII[i];
					}
					//set sensor type, channel and operation
					cfgMSG[28 + hostNameASCII.length] = (byte) key3;
					cfgMSG[29 + hostNameASCII.length] = (byte) key2;
					cfgMSG[30 + hostNameASCII.length] = (byte) key1;
					firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1"));
					firePropertyChange("progress", null, 1);
					if (connectionType == 1) {
						DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
					} else {
						AirConfig.sendRemote(enoceanID, cfgMSG);
					}
					try {
						// A fixed 3-second pause separates each frame from the next.
						Thread.sleep(3000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

					//send server ip
					if (!isDottedAddress(Bap3Device.this)) {
						byte[] serverAddressASCII = null;
						try {
							if (!dynamicIP) {
								serverAddressASCII = serverIP.getBytes("US-ASCII");
							} else {
								serverAddressASCII = new String("db.relay-server.example").getBytes("US-ASCII");
							}
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
						cfgMSG = new byte[6 + serverAddressASCII.length];
						cfgMSG[0] = (byte) 0x02;
						cfgMSG[1] = (byte) 0x37;
						cfgMSG[2] = (byte) 0x00;
						cfgMSG[3] = (byte) 0x29; //manufacturer id
						cfgMSG[4] = (byte) 0x06; //6 is set server hostname
						cfgMSG[5] = (byte) serverAddressASCII.length; //length of serverip array
						for (int i = 0; i < serverAddressASCII.length; i++) { //iterate over array
							cfgMSG[i + 6] = serverAddressASCII[i];
						}
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP3.SendConfig.Text1d"));
						firePropertyChange("progress", null, 1);
						if (connectionType == 1) {
							DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
						} else {
							AirConfig.sendRemote(enoceanID, cfgMSG);
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					} else {
						cfgMSG = new byte[9];
						String tempStr;
						int b1, b2, b3, b4;
						tempStr = serverIP;
						b1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b4 = Integer.parseInt(tempStr);
						cfgMSG[0] = (byte) 0x02;
						cfgMSG[1] = (byte) 0x37;
						cfgMSG[2] = (byte) 0x00;
						cfgMSG[3] = (byte) 0x29; //manufacturer id
						cfgMSG[4] = (byte) 0x03; //3 is set server ip
						cfgMSG[5] = (byte) b1;
						cfgMSG[6] = (byte) b2;
						cfgMSG[7] = (byte) b3;
						cfgMSG[8] = (byte) b4;
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP3.SendConfig.Text1c"));
						firePropertyChange("progress", null, 1);
						if (connectionType == 1) {
							DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
						} else {
							AirConfig.sendRemote(enoceanID, cfgMSG);
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					//if needed, send encryption info
					if (encryption > 0 && configChanged) {
						byte[] ssidASCII = null;
						int ssidLength = 0;
						byte[] passASCII = null;
						int passLength = 0;
						try {
							ssidASCII = ssid.getBytes("US-ASCII");
							if ((ssidLength = ssidASCII.length) > 32) {
								ssidLength = 32;
							}
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
						try {
							passASCII = password.getBytes("US-ASCII");
							if ((passLength = passASCII.length) > 64) {
								passLength = 64;
							}
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
						cfgMSG = new byte[7 + ssidLength + passLength];
						cfgMSG[0] = (byte) 0x02;
						cfgMSG[1] = (byte) 0x37;
						cfgMSG[2] = (byte) 0x00;
						cfgMSG[3] = (byte) 0x29; //manufacturer id
						cfgMSG[4] = (byte) 0x02; //2 is set destination 2
						cfgMSG[5] = (byte) ssidLength;
						cfgMSG[6] = (byte) passLength;
						for (int i = 0; i < ssidLength; i++) { //iterate over array
							cfgMSG[i + 7] = ssidASCII[i];
						}
						for (int i = 0; i < passLength; i++) { //iterate over array
							cfgMSG[i + 7 + ssidLength] = passASCII[i];
						}
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1a"));
						firePropertyChange("progress", null, 1);
						// Counted before sending so that an acknowledgement arriving during the
						// pause is matched.
						messagesSent++;
						if (connectionType == 1) {
							DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
						} else {
							AirConfig.sendRemote(enoceanID, cfgMSG);
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					// send eBox ip
					if (bridge_enabled) {
						cfgMSG = new byte[9];
						cfgMSG[0] = (byte) 0x02;
						cfgMSG[1] = (byte) 0x37;
						cfgMSG[2] = (byte) 0x00;
						cfgMSG[3] = (byte) 0x29; //manufacturer id
						cfgMSG[4] = 14;
						cfgMSG[5] = (byte) mesh_wired_ipAddress[0];
						cfgMSG[6] = (byte) mesh_wired_ipAddress[1];
						cfgMSG[7] = (byte) mesh_wired_ipAddress[2];
						cfgMSG[8] = (byte) mesh_wired_ipAddress[3];
						firePropertyChange("progressInfo", null, language.getProperty("MES_EBOX.SendConfig.Text1c"));
						firePropertyChange("progress", null, 1);
						if (connectionType == 1) {
							DeviceMessageDispatcher.sendToErp2Device(enoceanID, cfgMSG);
						} else {
							AirConfig.sendRemote(enoceanID, cfgMSG);
							try {
								Thread.sleep(4000);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}

						messagesSent++;
					}
					//if needed, send eGauge info
					for (int i = 0; i < eGaugeList.size(); i++) {
						cfgMSG = new byte[11];
						cfgMSG[0] = (byte) 0x02;
						cfgMSG[1] = (byte) 0x37;
						cfgMSG[2] = (byte) 0x00;
						cfgMSG[3] = (byte) 0x29; //manufacturer id
						cfgMSG[4] = (byte) 0x05; //5 is add egauge
						String tempStr;
						int b1, b2, b3, b4;
						tempStr = eGaugeList.get(i).getIpAddress();
						b1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b4 = Integer.parseInt(tempStr);
						cfgMSG[5] = (byte) b1;
						cfgMSG[6] = (byte) b2;
						cfgMSG[7] = (byte) b3;
						cfgMSG[8] = (byte) b4;
						byte[] poll = ByteUtils.shortToBytes(eGaugeList.get(i).getPollFreq());
						cfgMSG[9] = poll[0];
						cfgMSG[10] = poll[1];
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1b"));
						firePropertyChange("progress", null, 1);
						messagesSent++;
						if (connectionType == 1) {
							DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
						} else {
							AirConfig.sendRemote(enoceanID, cfgMSG);
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					// Waits at least one second and at most five, adding a dot to the text each
					// second, and stops early once the acks catch up.
					int secondsWaited = 0;
					String message = language.getProperty("MES_BAP.SendConfig.Text7");
					do {
						message += ".";
						firePropertyChange("progressInfo", null, message);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						secondsWaited++;
					} while (messagesSent > messagesAcked && secondsWaited != 5);
					// Success asks the user whether to continue. Yes sends command 2, which also
					// removes the list entry, while No sends command 0 and records status 1.
					if (messagesAcked >= messagesSent) {
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text4"));
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						if ((JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_BAP.SendConfig.Text8"),
								language.getProperty("MES_BAP.SendConfig.Text9"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
							setTstatOperation(2);
						} else {
							setTstatOperation(0);
							configurationStatus = 1;
						}
					} else {
						// On a missing acknowledgement, Yes restarts the whole sequence from this
						// worker with learn mode skipped, and No records status 2.
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_BAP.SendConfig.Text6"),
								language.getProperty("MES_BAP.SendConfig.Text5"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							sendConfiguration(true);
						} else {
							configurationStatus = 2;
						}
					}
					return null;
				}
			};
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_BAP.SendConfig.Title"), task, false);
			// The progress maximum is 3 plus one for credentials (when they will be sent) plus one
			// per eGauge.
			int amountMessages = 3;
			if (encryption > 0 && configChanged) {
				amountMessages++;
			}
			amountMessages += eGaugeList.size();
			progressDialog.setMax(amountMessages);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}

	public final void sendNewEnoceanId(final long argNewID, final boolean argSkipSetToLRN) {
		// Zero or negative values keep the stored id, which lets the learn-mode callback pass -1.
		if (argNewID > 0) {
			newEnoceanId = argNewID;
		}
		// Learn mode is started only when not connected and not told to skip it; with skip set,
		// the frame is sent even without a connection.
		if (!connected && !argSkipSetToLRN) {
			setOrgByte(254);
			return;
		}
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() throws Exception {
				firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				// Bytes 6-9 are the low four bytes of the big-endian long; e.g. 0x0182A3F1 is sent
				// as 01 82 A3 F1 after command 4 and a zero byte.
				byte[] bytes = ByteBuffer.allocate(8).putLong(newEnoceanId).array();
				byte[] cfgMSG = new byte[10];
				cfgMSG[0] = (byte) 0x02;
				cfgMSG[1] = (byte) 0x37;
				cfgMSG[2] = (byte) 0x00;
				cfgMSG[3] = (byte) 0x29; //manufacturer id
				cfgMSG[4] = (byte) 0x04; //4 is set new enoceanID
				cfgMSG[5] = (byte) 0x00;
				cfgMSG[6] = bytes[4];
				cfgMSG[7] = bytes[5];
				cfgMSG[8] = bytes[6];
				cfgMSG[9] = bytes[7];
				if (connectionType == 1) {
					DeviceMessageDispatcher.sendToLegacyDevice(enoceanID, cfgMSG);
				} else {
					AirConfig.sendRemote(enoceanID, cfgMSG);
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog(Window.getWindows()[0], language.getProperty("MES_BAP.SendConfig.Title"), task, false);
		progressDialog.setMax(3);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void clearActivity() {
		// Calling again within the second stops the old timer and starts a new one, so the
		// highlight lasts one second from the latest call.
		flashing = true;
		SensorListPane.repaintList();
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return flashing;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Only this device's own timer clears the flag; events from any other source are ignored.
		if (e.getSource().equals(timer)) {
			flashing = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		// Sets identifyTime, which controls commands 170 and 255 in setTstatOperation.
		identifyTime = argInt;
	}

	public final String getVersionString() {
		return versionString;
	}

	@Override
	public final void markCompleted() {
		// Each call counts one acknowledgement toward the messagesSent total in sendConfiguration.
		messagesAcked++;
	}

	public final int getIpAddressPart(int argIndex) {
		// The part accessors accept index 0 to 3 only; other indexes throw.
		return ipAddress[argIndex];
	}

	public final void setIpAddressPart(int argIndex, int ipAddress) {
		this.ipAddress[argIndex] = ipAddress;
	}

	public final int getSubnetMaskPart(int argIndex) {
		return subnetMask[argIndex];
	}

	public final void setSubnetMaskPart(int argIndex, int subnetMask) {
		this.subnetMask[argIndex] = subnetMask;
	}

	public final int getGatewayPart(int argIndex) {
		return gateway[argIndex];
	}

	public final void setGatewayPart(int argIndex, int gateway) {
		this.gateway[argIndex] = gateway;
	}

	public final String getServerIp() {
		return serverIP;
	}

	public final void setServerIp(String serverIP) {
		this.serverIP = serverIP;
	}

	public final int getTransferPort() {
		// A stored 0 is reported as the default port, while the stored field stays 0.
		if (this.transferPort == 0) {
			return 2100;
		}
		return transferPort;
	}

	public final void setTransferPort(int transferPort) {
		this.transferPort = transferPort;
	}

	public final int getConnectPort() {
		if (this.connectPort == 0) {
			return 2001;
		}
		return connectPort;
	}

	public final void setConnectPort(int connectPort) {
		this.connectPort = connectPort;
	}

	public final boolean isDhcp() {
		return dhcp;
	}

	public final void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	public final boolean isDynamicIp() {
		return dynamicIP;
	}

	public final void setDynamicIp(boolean dynamicIP) {
		this.dynamicIP = dynamicIP;
	}

	public final boolean isResetOnCFailure() {
		return resetOnCFailure;
	}

	public final void setResetOnCFailure(boolean resetOnCFailure) {
		this.resetOnCFailure = resetOnCFailure;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final int getType3G() {
		return type3G;
	}

	public final void setType3G(int type3G) {
		this.type3G = type3G;
	}

	public final int getUpdateCheck() {
		return updateCheck;
	}

	public final void setUpdateCheck(int updateCheck) {
		this.updateCheck = updateCheck;
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	@Override
	public final void toggleMarked() { //Do nothing
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) { //Do nothing
	}

	@Override
	public final int getDeviceType() {
		// A fixed device-type code for this class.
		return 121;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// Success offers the same follow-up as sendConfiguration, where Yes sends command 2;
		// failure shows only an error dialog.
		if (argSuccess) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BAP.SendConfig.Text10"), language.getProperty("MES_BAP.SendConfig.Text11"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				setTstatOperation(2);
			}
		} else {
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_BAP.SendConfig.Text12"),
					language.getProperty("MES_BAP.SendConfig.Text13"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public final int getTstatOperation() {
		// A fixed -1 for this device type.
		return -1;
	}

	public final String getSsid() {
		return ssid;
	}

	public final void setSsid(String ssid) {
		// Compares by content, so setting the same text again leaves configChanged as it is.
		if (!this.ssid.equals(ssid)) {
			this.ssid = ssid;
			configChanged = true;
		}
	}

	public final int getEncryption() {
		return encryption;
	}

	public final void setEncryption(int encryption) {
		// Changing only the encryption does not set configChanged, so the credentials frame is
		// sent only if the SSID or password also changed.
		this.encryption = encryption;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		if (!this.password.equals(password)) {
			this.password = password;
			configChanged = true;
		}
	}

	@Override
	public final boolean isMarked() {
		return autoReadSkipped;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadSkipped = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		// Returns 2 when AirConfig.oemId is 1703 and 41 otherwise.
		if (AirConfig.oemId == 1703) {
			return 2;
		} else {
			return 41; //default
		}
	}

	public final void setVisible(boolean argIsVisible) {
		// Every parse method and setConnectionType refresh the page only while this flag is true.
		visible = argIsVisible;
	}

	@Override
	public final int getOrgByte() {
		return maxSignal;
	}

	public final Vector<EGaugeDevice> getEGaugeList() {
		return eGaugeList;
	}

	public final boolean addEGauge(EGaugeDevice eGauge) {
		// The IP strings must match exactly to count as duplicates; a rejected entry returns false
		// and the list stays unchanged.
		for (int i = 0; i < eGaugeList.size(); i++) {
			if (eGaugeList.get(i).getIpAddress().equals(eGauge.getIpAddress())) {
				return false;
			}
		}
		eGaugeList.add(eGauge);
		return true;
	}

	public final void parseServerIpAscii(SensorMessage argMessage) {
		lastReceiveTime = System.currentTimeMillis();
		int l;
		// Byte 5 is the length and the text starts at byte 6. There is no catch for the indexes
		// here, so a short frame throws to the caller.
		byte[] addressArray = new byte[l = argMessage.getData()[5] & 0xFF];
		for (int i = 0; i < l; i++) {
			addressArray[i] = argMessage.getData()[i + 6];
		}
		try {
			serverIP = new String(addressArray, "US-ASCII");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	public final void parseServerIpDotted(SensorMessage argMessage) {
		lastReceiveTime = System.currentTimeMillis();
		//get ip address
		serverIP = (argMessage.getData()[5] & 0xFF) + ".";
		serverIP += (argMessage.getData()[6] & 0xFF) + ".";
		serverIP += (argMessage.getData()[7] & 0xFF) + ".";
		serverIP += (argMessage.getData()[8] & 0xFF);
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	@Override
	public final String getDisplayName() {
		// A fixed display name for this device type.
		return "VAP3";
	}

	@Override
	public final int getRepeatCount() {
		// A fixed repeat count for this device type.
		return 33;
	}

	@Override
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean argLocked) {
		locked = argLocked;
	}

	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		bulkMaster = argBulkMaster;
	}

	public final int getConnectionType() {
		return connectionType;
	}

	public final void setConnectionType(int argActive) {
		// A value of 1 selects the legacy dispatcher for all later frames.
		connectionType = argActive;
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	public final boolean isPassThrough() {
		return passThrough;
	}

	public final void setPassThrough(boolean passThroughActive) {
		passThrough = passThroughActive;
		// On enabling, the global frequency follows the module label when it starts with 868, 902
		// or 928, and stays unchanged otherwise. Command 16 is sent in both directions.
		if (passThroughActive) {
			//set frequency according to tcmFrequency
			if (tcmFrequency.startsWith("868")) {
				AirConfig.frequency = 868;
			} else if (tcmFrequency.startsWith("902")) {
				AirConfig.frequency = 902;
			} else if (tcmFrequency.startsWith("928")) {
				AirConfig.frequency = 928;
			}
			AirConfig.setChipID(enoceanID);
		}
		setTstatOperation(16);
	}

	public final String getIpAddressText() {
		return ipAddress[0] + "." + ipAddress[1] + "." + ipAddress[2] + "." + ipAddress[3];
	}

	public final void setIpAddress(int[] argIP) {
		// Keeps the caller's array itself, so later changes to that array show up here.
		ipAddress = argIP;
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	@Override
	public final void setSelected(boolean argPreset) {
		preset = argPreset;
		// Clearing the flag also clears the dispatcher's preset that sendConfiguration copies
		// from; setting it true only sets this flag.
		if (!argPreset) {
			DeviceMessageDispatcher.bap3DevicePreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	public final boolean isMeshEnabled() {
		return mesh_enabled;
	}

	public final void setMeshEnabled(boolean argEnabled) {
		mesh_enabled = argEnabled;
	}

	public final boolean isBridgeEnabled() {
		return bridge_enabled;
	}

	public final void setBridgeEnabled(boolean argEnabled) {
		bridge_enabled = argEnabled;
	}

	public final int getMeshId() {
		return mesh_id;
	}

	public final void setMeshId(int argID) {
		mesh_id = argID;
	}

	public final int getMeshNetwork() {
		return mesh_network;
	}

	public final void setMeshNetwork(int argNetwork) {
		mesh_network = argNetwork;
	}

	public final int getMeshWiredIpPart(int argIndex) {
		return mesh_wired_ipAddress[argIndex];
	}

	public final void setMeshWiredIpPart(int argIndex, int ipAddress) {
		mesh_wired_ipAddress[argIndex] = ipAddress;
	}

	public final int getMeshChannel() {
		return mesh_channel;
	}

	public final void setMeshChannel(int argChannel) {
		mesh_channel = argChannel;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns the shallow copy from copyDevice.
		return copyDevice();
	}

	@Override
	public int compareTo(Object o) {
		SensorView self = this;
		SensorView other = (SensorView) o;
		// Returns 0 when either side has no message yet or the other object is null, so those
		// entries keep their relative order under a stable sort.
		if (self.getMessage() == null || other == null || other.getMessage() == null) {
			return 0;
		}
		// Modes are 1 description, 0 signal strength, 2 location and 3 id; any other mode returns
		// -1 for every pair.
		switch (AirConfig.getCompareTypeA()) {
			case 1: //Sort by title
				return self.getDescription().compareTo(other.getDescription());
			case 0: //order by signal strength
				if (self.getMessage().getSignalStrength() == other.getMessage().getSignalStrength()) {
					return 0;
				} else if (self.getMessage().getSignalStrength() > other.getMessage().getSignalStrength()) {
					return 1;
				} else {
					return -1;
				}
			case 2: //order by location
				return self.getLocation().compareTo(other.getLocation());
			case 3: //sort by sensor id
				if (self.getEnoceanID() == other.getEnoceanID()) {
					return 0;
				} else if (self.getEnoceanID() > other.getEnoceanID()) {
					return 1;
				} else {
					return -1;
				}
			default: //not recognized
				return -1;
		}
	}

	// true if the server address consists of digits and dots with exactly three dots
	private static boolean isDottedAddress(Bap3Device device) {
		Bap3Device dev = device;
		String dotted = "([0-9.]+)";
		if (Pattern.matches(dotted, dev.serverIP)) {
			String s;
			int length = (s = dev.serverIP).length();
			int count = 0;
			for (int i1 = 0; i1 < length; i1++) {
				if (s.substring(i1, i1 + 1).equals(".")) {
					count++;
				}
			}
			if (count == 3) {
				return true;
			}
			return false;
		}
		return false;
	}
}
