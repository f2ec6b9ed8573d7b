/*
 * Keeps the settings of a two-radio access point, fills them from the telegrams the device sends,
 * and sends them back as telegrams through AirConfig.sendRemote. Most commands first need a
 * connection. setOrgByte sends the learn telegram, waits in a SwingWorker until the connected or
 * wrongCode flag is set from outside, and then runs the pending command named by its caller code.
 * sendConfiguration sends the main configuration telegram, then an optional WLAN telegram and one
 * telegram per eGauge. It then waits for markCompleted to count acknowledgements. The
 * XML-annotated fields are what gets written to and read from the project file.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.SensorView;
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

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The older access point (AP2, device code 106, telegram type 0x25, page slot 11) with two radio
 * modules. Sibling of Bap3Device: the same commands and learn handshake, the server address is
 * part of the configuration telegram, and there is no mesh. The configuration telegram (funcType
 * 1) carries: IP 5-8, subnet 9-12, gateway 13-16, server IP 17-20, MAC 21-26, connect port 27-28,
 * transfer port 29-30, settings 31, 3G type 32, radio 1 at 33-46 and radio 2 at 47-60 (base ID 4,
 * version 4, API 4, frequency 1, type 1), host name length 61 and the host name from 62.
 */
@Root(name = "MES_BAP")
public class BapDevice implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Shared by all instances and loaded once when the class loads; every dialog text and the
	 * default versionString come from it.
	 */
	static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	private boolean visible = false;
	@Element(name = "EnoceanID")
	long enoceanID;
	/**
	 * The last telegram seen; compareTo treats devices with no message as equal to anything.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * Taken from bits 40 to 71 of the data, bytes 5 to 8; copyFrom compares it before copying.
	 */
	private long version = 0;
	private String versionString = language.getProperty("MES_BAP.VersionStr");
	private boolean flashing = false;
	/**
	 * One-second timer that clears the flashing mark; clearActivity replaces it each time.
	 */
	private Timer timer;
	/**
	 * Set through setActivityState, and read two ways: as the identify duration in seconds for
	 * command 170, and as the identification mode (0 to 3) for command 255.
	 */
	private int identifyTime = 0;
	/**
	 * Written from outside through setReversedOperation; the waits in setOrgByte poll it every 500
	 * ms, and most commands check it before sending.
	 */
	private boolean connected = false;
	/**
	 * Written through setRepeated; when set during the learn wait it ends the wait at once, and it
	 * stops a restart or reset from starting a new handshake.
	 */
	private boolean wrongCode = false;
	/**
	 * Cleared before a configuration request and set only at the end of a successful
	 * applyConfigMessage; the request wait polls it.
	 */
	private boolean configReceived = false;
	private boolean autoReadSkipped = false;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	@Element(name = "IP_Address")
	private String ipAddress = "192.168.168.168";
	@Element(name = "SubnetMask")
	private String subnetMask = "255.255.255.0";
	@Element(name = "Gateway")
	private String gateway = "192.168.168.1";
	@Element(name = "Server_IP", required = false)
	private String serverIP = "0.0.0.0";
	@Element(name = "Hostname")
	private String hostName = "vap2.mes";
	@Element(name = "Transfer_Port")
	private int transferPort = 2100;
	@Element(name = "Connect_Port")
	private int connectPort = 2001;
	@Element(name = "DHCP")
	private boolean dhcp = true;
	@Element(name = "Reset_On_Connection_Failure")
	private boolean resetOnCFailure = false;
	@Element(name = "TCP_Config_Enable")
	private boolean tcpConfigEnable = true;
	@Element(name = "SSID", required = false)
	private String ssid = "";
	@Element(name = "Password", required = false)
	private String password = "";
	@Element(name = "Encryption")
	private int encryption = 0;
	/**
	 * Set by the SSID, password and encryption setters and by copyFrom when a WLAN value differs.
	 * Cleared only after all counted telegrams are acknowledged. The WLAN telegram is sent only
	 * while it is set.
	 */
	private boolean configChanged = false;
	/**
	 * key1 to key3 start from AppSettings; when all three are zero, setOrgByte fills the learn
	 * telegram with random bytes instead of encoding them.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;
	/**
	 * The pending base ID; it survives the learn handshake so that setOrgByte can resend it with
	 * -1 once connected.
	 */
	long newEnoceanId = 0;
	@Element(name = "Type_3G")
	private int type3G = 0;
	@Element(name = "Update_Check")
	private int updateCheck = 0;
	/**
	 * Read through getActivityState: sendConfiguration sets 0 when it starts, 1 when the device is
	 * configured and not restarted, and 2 when connecting or acknowledgement failed.
	 */
	private int configurationStatus = 0;
	@Element(name = "MAC_Address")
	private String macAddress = "n/a";
	/**
	 * messagesSent counts only the WLAN and eGauge telegrams, not the main configuration telegram;
	 * messagesAcked is raised by markCompleted.
	 */
	private int messagesSent = 0;
	private int messagesAcked = 0;
	/**
	 * Each radio list holds two entries, index 0 for radio 1 and index 1 for radio 2; the getters
	 * read those indexes directly.
	 */
	@ElementList(name = "TCM_BaseID_Hex")
	private Vector<String> baseIdHex = tcmStrings();
	@ElementList(name = "TCM_BaseID_Long")
	private Vector<Long> baseIdLong = new Vector<Long>(java.util.Arrays.asList(0L, 0L));
	@ElementList(name = "TCM_Version")
	private Vector<String> tcmVersion = tcmStrings();
	@ElementList(name = "TCM_API")
	private Vector<String> tcmVersionAPI = tcmStrings();
	@ElementList(name = "TCM_Type")
	private Vector<String> tcmType = tcmStrings();
	@ElementList(name = "TCM_Frequency")
	private Vector<String> tcmFrequency = tcmStrings();
	private boolean bulkMaster = false;
	private boolean preset = false;
	/**
	 * Entries are kept unique by IP address through addEGauge, and each is sent as its own
	 * telegram.
	 */
	@ElementList(data = true, inline = true, name = "EGaugeList", required = false)
	private Vector<EGaugeDevice> eGaugeList = new Vector<EGaugeDevice>();

	/**
	 * Leaves every field at its declared default, so enoceanID stays 0.
	 */
	public BapDevice() {
	}

	/**
	 * An ID of -1 marks an entry with no real device: setOrgByte returns at once for it, and
	 * command 0 sends to it without a connection.
	 */
	public BapDevice(String argDesc) {
		enoceanID = -1;
		shortDesc = argDesc;
	}

	public BapDevice(long argEnOceanID, SensorMessage argMessage) {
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
			versionString = (argMessage.getData()[5] & 0xFF) + "." + (argMessage.getData()[6] & 0xFF) + "."
					+ (argMessage.getData()[7] & 0xFF) + "." + (argMessage.getData()[8] & 0xFF);
		}
		lastMessage = argMessage;
	}

	/**
	 * Returns a new vector on every call, so the four string lists never share storage.
	 */
	private static Vector<String> tcmStrings() {
		return new Vector<String>(java.util.Arrays.asList("n/a", "n/a"));
	}

	private static String toDotted(byte[] data, int index) {
		return (data[index] & 0xFF) + "." + (data[index + 1] & 0xFF) + "." + (data[index + 2] & 0xFF) + "." + (data[index + 3] & 0xFF);
	}

	// Writes a dotted address into 4 bytes of the telegram; a part that is not a number is sent as 0.
	private static void putDotted(byte[] data, int index, String argAddress) {
		// Extra parts are ignored, a missing part throws inside the try and becomes 0 ("10.0.1"
		// gives 10 0 1 0), and values above 255 wrap through the byte cast ("300" gives 44).
		String[] parts = argAddress.trim().split("\\.");
		for (int i = 0; i < 4; i++) {
			try {
				data[index + i] = (byte) Integer.parseInt(parts[i].trim());
			} catch (Exception ex) {
				data[index + i] = 0;
			}
		}
	}

	/**
	 * Two uppercase hex digits per byte; a MAC is joined with "-" and a base ID with no separator,
	 * e.g. "0180A2F3".
	 */
	private static String hexBytes(byte[] data, int index, int length, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02X", data[index + i] & 0xFF));
		}
		return sb.toString();
	}

	@Override
	public final String getDescription() {
		// The literal text "null" counts as empty too, and then the decimal ID is shown.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return "" + enoceanID;
		}
		return shortDesc;
	}

	@Override
	public final String getLocation() {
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
		// This hex form also names the project file in sendConfiguration.
		return ByteUtils.toHexString(enoceanID, false);
	}

	/**
	 * This interface flag carries the connection state that the learn wait and most commands test.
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
	 * This interface flag carries the wrong-code state that ends the learn wait early.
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

	@Override
	public final void setMessage(SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	/**
	 * Reports whether a complete configuration telegram has been decoded since the last request.
	 */
	@Override
	public final boolean isLrnPressed() {
		return configReceived;
	}

	/**
	 * The sensor type, channel and reception operation accessors carry key1, key2 and key3.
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
	 * Decodes the configuration telegram (funcType 1), layout in the class comment.
	 */
	public final void applyConfigMessage(SensorMessage argMessage) {
		// Stored before decoding, so the telegram is kept even when decoding fails.
		lastMessage = argMessage;
		try {
			byte[] data = argMessage.getData();
			ipAddress = toDotted(data, 5);
			subnetMask = toDotted(data, 9);
			gateway = toDotted(data, 13);
			serverIP = toDotted(data, 17);
			macAddress = hexBytes(data, 21, 6, "-");
			// Bit offsets 216 and 232 are bytes 27 and 29, each read as 16 bits.
			connectPort = ByteUtils.extractIntBits(data, 216, 16);
			transferPort = ByteUtils.extractIntBits(data, 232, 16);
			//settings block, bits as in Bap3Device; bit 3 is the TCP configuration switch
			int b = data[31] & 0xFF;
			dhcp = ByteUtils.testBit(b, 0);
			encryption = (ByteUtils.testBit(b, 1) ? 1 : 0) + (ByteUtils.testBit(b, 2) ? 2 : 0);
			tcpConfigEnable = ByteUtils.testBit(b, 3);
			// Bits 4 to 6 are mapped back by the inverse of the updateBits table in
			// buildConfigMessage. For example, settings byte 0x39 gives DHCP on, encryption 0, TCP
			// configuration on, raw 3 giving updateCheck 1, and no reset on failure.
			switch ((b >> 4) & 0x07) {
				case 3:
					updateCheck = 1;
					break;
				case 1:
					updateCheck = 2;
					break;
				case 2:
					updateCheck = 3;
					break;
				case 4:
					updateCheck = 4;
					break;
				default:
					updateCheck = 0;
					break;
			}
			resetOnCFailure = ByteUtils.testBit(b, 7);
			type3G = data[32] & 0xFF;
			// Each radio block is 14 bytes, so index is 33 for radio 1 and 47 for radio 2; the
			// base ID is read from bit index*8.
			for (int tcm = 0; tcm < 2; tcm++) {
				int index = 33 + tcm * 14;
				long baseId = ByteUtils.extractLongBits(data, index * 8, 32);
				baseIdLong.set(tcm, baseId);
				// A zero base ID marks the module as absent: its number is still stored, but every
				// text field becomes "n/a".
				if (baseId > 0) {
					baseIdHex.set(tcm, hexBytes(data, index, 4, ""));
					tcmVersion.set(tcm, (data[index + 4] & 0xFF) + "." + (data[index + 5] & 0xFF) + "." + (data[index + 6] & 0xFF) + "." + (data[index + 7] & 0xFF));
					tcmVersionAPI.set(tcm, (data[index + 8] & 0xFF) + "." + (data[index + 9] & 0xFF) + "." + (data[index + 10] & 0xFF) + "." + (data[index + 11] & 0xFF));
					switch (data[index + 12] & 0xFF) {
						case 0x03:
							tcmFrequency.set(tcm, "315MHz");
							break;
						case 0x04:
							tcmFrequency.set(tcm, "928MHz");
							break;
						case 0x08:
							tcmFrequency.set(tcm, "868MHz");
							break;
						case 0x09:
							tcmFrequency.set(tcm, "902MHz");
							break;
						default:
							tcmFrequency.set(tcm, "unknown");
							break;
					}
					switch (data[index + 13] & 0xFF) {
						case 0x00:
							tcmType.set(tcm, "TCM300");
							break;
						case 0x01:
							tcmType.set(tcm, "TCM320");
							break;
						case 0x02:
							tcmType.set(tcm, "STM300");
							break;
						case 0x03:
							tcmType.set(tcm, "TCM410");
							break;
						default:
							tcmType.set(tcm, "unknown");
							break;
					}
				} else {
					baseIdHex.set(tcm, "n/a");
					tcmVersion.set(tcm, "n/a");
					tcmVersionAPI.set(tcm, "n/a");
					tcmType.set(tcm, "n/a");
					tcmFrequency.set(tcm, "n/a");
				}
			}
			// The length byte at 61 sizes the name. If the data is shorter than 62 plus that
			// length, arraycopy throws and the error dialog appears. Fields decoded before that
			// point keep their new values, and configReceived stays false.
			byte[] name = new byte[data[61] & 0xFF];
			System.arraycopy(data, 62, name, 0, name.length);
			hostName = new String(name, "US-ASCII");
			// Set last, so that the request wait only ends after a full decode.
			configReceived = true;
			// Only the visible page is redrawn.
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

	/**
	 * Decodes the WLAN telegram (funcType 2): SSID length at 5, SSID from 6.
	 */
	public final void applySsidMessage(SensorMessage argMessage) {
		try {
			// Only the SSID is read here. The password is set straight to the text "nochange",
			// bypassing the setters, so configChanged is not raised.
			byte[] name = new byte[argMessage.getData()[5] & 0xFF];
			System.arraycopy(argMessage.getData(), 6, name, 0, name.length);
			ssid = new String(name, "US-ASCII");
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

	/**
	 * Decodes one eGauge entry (funcType 5), the layout the add-eGauge telegram is sent in: IP at
	 * 5-8, poll frequency at 9-10.
	 */
	public final void applyEGaugeMessage(SensorMessage argMessage) {
		// The poll frequency is 16 bits from bit 72, byte 9. A duplicate IP is dropped by
		// addEGauge. There is no try here, so short data throws to the caller.
		byte[] data = argMessage.getData();
		addEGauge(new EGaugeDevice(toDotted(data, 5), ByteUtils.extractIntBits(data, 72, 16)));
		if (visible) {
			AirConfig.refreshPage();
		}
	}

	@Override
	public final void setOrgByte(int argCallerID) {
		// Entries with no real device never get a learn telegram.
		if (enoceanID == -1) {
			return;
		}
		// Cleared first so that a wrong-code state left from an earlier attempt does not end the
		// new wait at once.
		wrongCode = false;
		// The learn telegram has 16 bytes: header 02 25 00 29 00 00, then 10 key bytes.
		byte[] ba = new byte[16];
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x25;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29;
		ba[4] = (byte) 0x00;
		ba[5] = (byte) 0x00;
		byte[] temp;
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				ba[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			// key2 goes to bytes 6 and 7, key3 to 9 and 10, and key1 to 13 and 14, each through
			// shiftBitsToBytes with its own shift; the bytes between are random.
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
		// Sent before the wait starts; the worker only watches for the answer.
		AirConfig.sendRemote(enoceanID, ba);

		final int callerID = argCallerID;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() throws Exception {
				long starttime = System.currentTimeMillis();
				firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				// Polls every 500 ms for up to 10 s. After a connection, caller code 255 sends the
				// configuration, 254 resends the pending base ID, -1 does nothing, and any other
				// code reruns that command through setTstatOperation, which now finds connected
				// set.
				while (!connected && !wrongCode && starttime + 10000 > System.currentTimeMillis()) {
					Thread.sleep(500);
				}
				if (connected) {
					switch (callerID) {
						case 255: //send configuration
							sendConfiguration(true);
							break;
						case 254: //change the EnOcean ID
							sendNewEnoceanId(-1, true);
							break;
						case -1:
							break;
						default:
							setTstatOperation(callerID);
							break;
					}
				} else {
					// Neither a connection nor a wrong code within 10 s counts as a failed
					// configuration.
					configurationStatus = 2;
				}
				return null;
			}
		};
		// Window.getWindows()[0] needs at least one open window.
		ProgressDialog<Void, Integer> pd = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BAP.SetLRNMode.Title"), task, false);
		pd.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setTstatOperation(int argMessageType) {
		// Command telegram: header 02 25 00 29 FF, the command at byte 5 and an optional parameter
		// at byte 6.
		byte[] ba = new byte[7];
		ba[0] = (byte) 0x02;
		ba[1] = (byte) 0x25;
		ba[2] = (byte) 0x00;
		ba[3] = (byte) 0x29; //manufacturer id
		ba[4] = (byte) 0xFF;
		switch (argMessageType) {
			case 0:
				// Sent only when connected, or for an entry with no real device.
				if (!connected && enoceanID != -1) {
					break;
				}
				AirConfig.sendRemote(enoceanID, ba);
				break;
			case 1: //get configuration
				// Cleared before sending so a flag from an earlier reply cannot end this wait;
				// without a connection, the learn handshake is run with caller code 1, which
				// returns here once connected.
				configReceived = false;
				ba[5] = (byte) 0x01;
				if (!connected) {
					setOrgByte(argMessageType);
					return;
				}
				AirConfig.sendRemote(enoceanID, ba);
				SwingWorker<Void, Integer> reqTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() throws Exception {
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						long starttime = System.currentTimeMillis();
						// Waits up to 3 s; on timeout the "state" DONE event is fired before the
						// error dialog is shown.
						while (!configReceived && starttime + 3000 > System.currentTimeMillis()) {
							Thread.sleep(500);
						}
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
				ProgressDialog<Void, Integer> pd = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BAP.ReqConfigData.Title"), reqTask, false);
				pd.setImage(SensorIcons.getOemSoftwareIcon());
				reqTask.execute();
				break;
			case 2: //restart
			case 3: //reset to factory settings
			case 41: //manufacturer id
				// Restart is 2, factory reset is 3, and 41 also puts the manufacturer byte 0x29 at
				// byte 6.
				ba[5] = (byte) argMessageType;
				if (argMessageType == 41) {
					ba[6] = (byte) 0x29;
				}
				if (!connected) {
					// With a wrong code set, nothing is sent and no new handshake is started.
					if (!wrongCode) {
						setOrgByte(argMessageType);
					}
					return;
				}
				AirConfig.sendRemote(enoceanID, ba);
				// After the command is sent, the selected list entry is removed.
				SensorListPane.deleteSelected();
				break;
			case 170: //identify
				ba[5] = (byte) 0xAA;
				// The identify duration in seconds, e.g. 5 makes the device identify itself and
				// the dialog wait 5000 ms.
				ba[6] = (byte) identifyTime;
				if (!connected) {
					setOrgByte(argMessageType);
					return;
				}
				// Copied so that a later setActivityState does not change the running wait.
				final int finalInt = identifyTime;
				AirConfig.sendRemote(enoceanID, ba);
				SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
					@Override
					protected Void doInBackground() throws Exception {
						firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);
						Thread.sleep(finalInt * 1000L);
						return null;
					}
				};
				ProgressDialog<Void, Integer> identDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BAP.IdentDevice.Title"), identTask, false);
				identDialog.setImage(SensorIcons.getOemSoftwareIcon());
				identTask.execute();
				break;
			case 250:
				// Sent without checking the connection.
				ba[5] = (byte) 0xFA;
				AirConfig.sendRemote(enoceanID, ba);
				break;
			case 255:
				// No telegram is sent; identifyTime picks the identification request for telegram
				// type 0x25 and manufacturer 0x29, and values above 3 do nothing.
				switch (identifyTime) {
					case 0:
						RemoteIdentification.requestIdentification((byte) 0x25, (byte) 0x29);
						break;
					case 1:
						RemoteIdentification.requestIdentificationSweep((byte) 0x25, (byte) 0x29);
						break;
					case 2:
						RemoteIdentification.requestIdentificationRssi((byte) 0x25, (byte) 0x29);
						break;
					case 3:
						RemoteIdentification.requestIdentificationMinutes((byte) 0x25, (byte) 0x29);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// The source must be a BapDevice, or the cast throws.
		BapDevice argBAP = (BapDevice) argSmartDevice;
		// Asks only when the source has a known, different version; only "No" stops the copy, so
		// closing the dialog continues.
		if (argBAP.version != 0 && version != argBAP.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
					language.getProperty("VersionMismatch.Titel"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}
		// ID, description, location and radio data are not copied.
		version = argBAP.version;
		ipAddress = argBAP.ipAddress;
		subnetMask = argBAP.subnetMask;
		gateway = argBAP.gateway;
		serverIP = argBAP.serverIP;
		connectPort = argBAP.connectPort;
		transferPort = argBAP.transferPort;
		hostName = argBAP.hostName;
		dhcp = argBAP.dhcp;
		tcpConfigEnable = argBAP.tcpConfigEnable;
		resetOnCFailure = argBAP.resetOnCFailure;
		type3G = argBAP.type3G;
		updateCheck = argBAP.updateCheck;
		key1 = argBAP.key1;
		key2 = argBAP.key2;
		key3 = argBAP.key3;
		// Raised when any WLAN value differs and never cleared here, so the next send includes the
		// WLAN telegram.
		if (!argBAP.ssid.equals(ssid) || !argBAP.password.equals(password) || argBAP.encryption != encryption) {
			configChanged = true;
		}
		ssid = argBAP.ssid;
		password = argBAP.password;
		encryption = argBAP.encryption;
		if (argCopySensors) {
			// The new vector holds the same EGaugeDevice objects as the source.
			eGaugeList = new Vector<EGaugeDevice>(argBAP.eGaugeList);
		}
	}

	/**
	 * The configuration telegram: 02 25 00 29 01, IP, subnet and gateway (0 with DHCP), server IP,
	 * connect and transfer port, settings, 3G type, host name length and host name, key3..key1.
	 * Then the WLAN telegram (2) when it changed and one telegram per eGauge (5).
	 */
	final byte[] buildConfigMessage() {
		// Characters outside ASCII become '?' through getBytes. For "vap2.mes", 8 bytes make a
		// 39-byte telegram: length at 27, name at 28 to 35, and key3, key2, key1 at 36 to 38. This
		// send layout has no MAC or radio blocks.
		byte[] hostNameASCII = hostName.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		byte[] cfgMSG = new byte[31 + hostNameASCII.length];
		cfgMSG[0] = (byte) 0x02;
		cfgMSG[1] = (byte) 0x25;
		cfgMSG[2] = (byte) 0x00;
		cfgMSG[3] = (byte) 0x29; //manufacturer id
		cfgMSG[4] = (byte) 0x01;
		// With DHCP, bytes 5 to 16 stay zero from array creation.
		if (!dhcp) {
			putDotted(cfgMSG, 5, ipAddress);
			putDotted(cfgMSG, 9, subnetMask);
			putDotted(cfgMSG, 13, gateway);
		}
		putDotted(cfgMSG, 17, serverIP);
		// Ports are big-endian, e.g. 2001 is 0x07D1 and is sent as 07 D1.
		cfgMSG[21] = (byte) (connectPort >> 8);
		cfgMSG[22] = (byte) connectPort;
		cfgMSG[23] = (byte) (transferPort >> 8);
		cfgMSG[24] = (byte) transferPort;
		// Same bit layout as the decoder; DHCP on, encryption 2, TCP on and updateCheck 1 give 1 +
		// 4 + 8 + 0x30 = 0x3D.
		int tempInt = 0;
		if (dhcp) {
			tempInt = ByteUtils.setBit(tempInt, 0);
		}
		tempInt |= (encryption & 0x03) << 1;
		if (tcpConfigEnable) {
			tempInt = ByteUtils.setBit(tempInt, 3);
		}
		// Maps updateCheck 1 to 4 to raw field values 3, 1, 2, 4; any other value leaves bits 4 to
		// 6 clear.
		final int[] updateBits = {0, 3, 1, 2, 4};
		if (updateCheck > 0 && updateCheck < updateBits.length) {
			tempInt |= updateBits[updateCheck] << 4;
		}
		if (resetOnCFailure) {
			tempInt = ByteUtils.setBit(tempInt, 7);
		}
		cfgMSG[25] = (byte) tempInt;
		cfgMSG[26] = (byte) type3G;
		cfgMSG[27] = (byte) hostNameASCII.length;
		System.arraycopy(hostNameASCII, 0, cfgMSG, 28, hostNameASCII.length);
		cfgMSG[28 + hostNameASCII.length] = (byte) key3;
		cfgMSG[29 + hostNameASCII.length] = (byte) key2;
		cfgMSG[30 + hostNameASCII.length] = (byte) key1;
		return cfgMSG;
	}

	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// A preset is copied in first, which may ask about a version mismatch. The device is then
		// saved as "0x<id>.xml" in the project folder before any sending, even when it is not
		// connected.
		if (DeviceMessageDispatcher.bapDevicePreset != null) {
			copyFrom(DeviceMessageDispatcher.bapDevicePreset, true, true);
		}
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/BAP", "0x" + getIdString() + ".xml");
		}
		configurationStatus = 0;
		// Without a connection, the first call runs the handshake with caller code 255, which
		// calls back with argSkipSetToLRN true. A second failure then sets status 2 instead of
		// looping.
		if (!connected && !argSkipSetToLRN) {
			setOrgByte(255);
			return;
		} else if (!connected) {
			configurationStatus = 2;
			return;
		}
		// Counters are reset for this run so acknowledgements from an earlier run do not count.
		messagesSent = 0;
		messagesAcked = 0;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() throws Exception {
				firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				// Each telegram is followed by a 3 s pause; the main telegram is not added to
				// messagesSent.
				AirConfig.sendRemote(enoceanID, buildConfigMessage());
				Thread.sleep(3000);
				byte[] cfgMSG;
				//if needed, send the WLAN settings
				if (encryption > 0 && configChanged) {
					// The SSID is cut to 32 bytes and the password to 64. Layout is header 02,
					// SSID length, password length, then both texts; SSID "lab" with password
					// "secret12" makes 7 + 3 + 8 = 18 bytes.
					byte[] ssidASCII = ssid.getBytes("US-ASCII");
					byte[] passASCII = password.getBytes("US-ASCII");
					int ssidLength = Math.min(ssidASCII.length, 32);
					int passLength = Math.min(passASCII.length, 64);
					cfgMSG = new byte[7 + ssidLength + passLength];
					cfgMSG[0] = (byte) 0x02;
					cfgMSG[1] = (byte) 0x25;
					cfgMSG[2] = (byte) 0x00;
					cfgMSG[3] = (byte) 0x29; //manufacturer id
					cfgMSG[4] = (byte) 0x02;
					cfgMSG[5] = (byte) ssidLength;
					cfgMSG[6] = (byte) passLength;
					System.arraycopy(ssidASCII, 0, cfgMSG, 7, ssidLength);
					System.arraycopy(passASCII, 0, cfgMSG, 7 + ssidLength, passLength);
					firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1a"));
					firePropertyChange("progress", null, 1);
					messagesSent++;
					AirConfig.sendRemote(enoceanID, cfgMSG);
					Thread.sleep(3000);
				}
				//send the eGauge list
				for (int i = 0; i < eGaugeList.size(); i++) {
					// Eleven bytes: header 05, the eGauge IP at 5 to 8 and the poll frequency at 9
					// and 10.
					cfgMSG = new byte[11];
					cfgMSG[0] = (byte) 0x02;
					cfgMSG[1] = (byte) 0x25;
					cfgMSG[2] = (byte) 0x00;
					cfgMSG[3] = (byte) 0x29; //manufacturer id
					cfgMSG[4] = (byte) 0x05; //5 is add egauge
					putDotted(cfgMSG, 5, eGaugeList.get(i).getIpAddress());
					byte[] poll = ByteUtils.shortToBytes(eGaugeList.get(i).getPollFreq());
					cfgMSG[9] = poll[0];
					cfgMSG[10] = poll[1];
					firePropertyChange("progressInfo", null, language.getProperty("MES_BAP.SendConfig.Text1b"));
					firePropertyChange("progress", null, 1);
					messagesSent++;
					AirConfig.sendRemote(enoceanID, cfgMSG);
					Thread.sleep(3000);
				}
				int secondsWaited = 0;
				String message = language.getProperty("MES_BAP.SendConfig.Text7");
				// Checks once a second for at most 5 s while acknowledgements are missing; with
				// nothing counted, the do-while still waits 1 s.
				do {
					message += ".";
					firePropertyChange("progressInfo", null, message);
					Thread.sleep(1000);
					secondsWaited++;
				} while (messagesSent > messagesAcked && secondsWaited != 5);
				// The progress dialog is closed before the question is shown.
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				// On success, a yes sends restart command 2, which also removes the selected list
				// entry; a no sends command 0 and sets status 1. On failure, a yes starts a whole
				// new send without a handshake.
				if (messagesAcked >= messagesSent) {
					configChanged = false;
					if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BAP.SendConfig.Text8"),
							language.getProperty("MES_BAP.SendConfig.Text9"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						setTstatOperation(2);
					} else {
						setTstatOperation(0);
						configurationStatus = 1;
					}
				} else if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
						language.getProperty("MES_BAP.SendConfig.Text6"),
						language.getProperty("MES_BAP.SendConfig.Text5"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					sendConfiguration(true);
				} else {
					configurationStatus = 2;
				}
				return null;
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_BAP.SendConfig.Title"), task, false);
		// One progress step per telegram plus one, e.g. a WLAN change and three eGauges give 6.
		int amountMessages = 2;
		if (encryption > 0 && configChanged) {
			amountMessages++;
		}
		amountMessages += eGaugeList.size();
		progressDialog.setMax(amountMessages);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * Gives the first radio module a new base ID: 02 25 00 29 04 00 id[4], as Bap3Device does. The
	 * device answers with status 0x05 (changed) or 0x06 (refused). A new ID of -1 keeps the pending one.
	 */
	public final void sendNewEnoceanId(final long argNewID, final boolean argSkipSetToLRN) {
		if (argNewID > 0) {
			newEnoceanId = argNewID;
		}
		// With argSkipSetToLRN true, the telegram is sent even without a connection.
		if (!connected && !argSkipSetToLRN) {
			setOrgByte(254);
			return;
		}
		// ByteBuffer writes big-endian, so the low four bytes are copied; e.g. 0xFF800080 is sent
		// as FF 80 00 80 in bytes 6 to 9.
		byte[] bytes = ByteBuffer.allocate(8).putLong(newEnoceanId).array();
		byte[] cfgMSG = new byte[10];
		cfgMSG[0] = (byte) 0x02;
		cfgMSG[1] = (byte) 0x25;
		cfgMSG[2] = (byte) 0x00;
		cfgMSG[3] = (byte) 0x29; //manufacturer id
		cfgMSG[4] = (byte) 0x04; //4 is set new enoceanID
		cfgMSG[5] = (byte) 0x00;
		System.arraycopy(bytes, 4, cfgMSG, 6, 4);
		AirConfig.sendRemote(enoceanID, cfgMSG);
	}

	@Override
	public final void clearActivity() {
		// The list shows the device as flashing for one second; a new call stops the old timer and
		// starts the count again.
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
		// Events from any source other than the current timer are ignored.
		if (e.getSource().equals(timer)) {
			flashing = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		// The activity state setter stores the identify duration or mode used by commands 170 and
		// 255.
		identifyTime = argInt;
	}

	@Override
	public final int getActivityState() {
		// Returns the configuration status: 0, 1 or 2 as set in sendConfiguration and setOrgByte.
		return configurationStatus;
	}

	@Override
	public final void markCompleted() {
		// Each call counts one acknowledgement for the wait in sendConfiguration.
		messagesAcked++;
	}

	@Override
	public final void toggleMarked() { //Do nothing
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) { //Do nothing
	}

	@Override
	public final int getDeviceType() {
		return 106;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// On success, a yes answer sends restart command 2; on failure, only an error dialog is
		// shown.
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
		return -1;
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
		// Returns 41 (0x29, the byte the telegrams carry) unless the OEM ID is 1703.
		if (AirConfig.oemId == 1703) {
			return 2;
		} else {
			return 41; //default
		}
	}

	@Override
	public final int getOrgByte() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final String getDisplayName() {
		return "VAP2";
	}

	@Override
	public final int getRepeatCount() {
		return 11;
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

	@Override
	public final void setSelected(boolean argPreset) {
		// Clearing also removes the dispatcher's preset, so sendConfiguration stops copying it;
		// setting true does not install one.
		preset = argPreset;
		if (!argPreset) {
			DeviceMessageDispatcher.bapDevicePreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}

	public final String getVersionString() {
		return versionString;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	public final String getIpAddress() {
		return ipAddress;
	}

	public final void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public final String getSubnetMask() {
		return subnetMask;
	}

	public final void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public final String getGateway() {
		return gateway;
	}

	public final void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public final String getServerIP() {
		return serverIP;
	}

	public final void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public final int getTransferPort() {
		return transferPort;
	}

	public final void setTransferPort(int transferPort) {
		this.transferPort = transferPort;
	}

	public final int getConnectPort() {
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

	public final boolean isResetOnCFailure() {
		return resetOnCFailure;
	}

	public final void setResetOnCFailure(boolean resetOnCFailure) {
		this.resetOnCFailure = resetOnCFailure;
	}

	public final boolean isTcpConfigEnable() {
		return tcpConfigEnable;
	}

	public final void setTcpConfigEnable(boolean tcpConfigEnable) {
		this.tcpConfigEnable = tcpConfigEnable;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final String getSsid() {
		return ssid;
	}

	public final void setSsid(String ssid) {
		// Only a real change raises configChanged; setting the same value keeps the flag as it
		// was.
		if (!this.ssid.equals(ssid)) {
			this.ssid = ssid;
			configChanged = true;
		}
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

	public final int getEncryption() {
		return encryption;
	}

	public final void setEncryption(int encryption) {
		if (this.encryption != encryption) {
			this.encryption = encryption;
			configChanged = true;
		}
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

	public final String getTcm1Api() {
		return tcmVersionAPI.get(0);
	}

	public final String getTcm1BaseIdHex() {
		return baseIdHex.get(0);
	}

	public final long getTcm1BaseIdLong() {
		return baseIdLong.get(0);
	}

	public final String getTcm1Frequency() {
		return tcmFrequency.get(0);
	}

	public final String getTcm1Type() {
		return tcmType.get(0);
	}

	public final String getTcm1Version() {
		return tcmVersion.get(0);
	}

	public final String getTcm2Api() {
		return tcmVersionAPI.get(1);
	}

	public final String getTcm2BaseIdHex() {
		return baseIdHex.get(1);
	}

	public final long getTcm2BaseIdLong() {
		return baseIdLong.get(1);
	}

	public final String getTcm2Frequency() {
		return tcmFrequency.get(1);
	}

	public final String getTcm2Type() {
		return tcmType.get(1);
	}

	public final String getTcm2Version() {
		return tcmVersion.get(1);
	}

	/**
	 * Returns the live list, so changes to it change what sendConfiguration sends.
	 */
	public final Vector<EGaugeDevice> getEGaugeVector() {
		return eGaugeList;
	}

	public final boolean addEGauge(EGaugeDevice eGauge) {
		for (int i = 0; i < eGaugeList.size(); i++) {
			// Duplicates are found by exact string match, so addresses that differ only in spacing
			// both get in; a duplicate returns false and is not added.
			if (eGaugeList.get(i).getIpAddress().equals(eGauge.getIpAddress())) {
				return false;
			}
		}
		eGaugeList.add(eGauge);
		return true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies field references, so the clone shares the vectors, timer and message
		// with this device.
		return super.clone();
	}

	@Override
	public int compareTo(Object o) {
		SensorView self = this;
		SensorView other = (SensorView) o;
		// Any device without a message compares as equal, whatever the sort mode.
		if (self.getMessage() == null || other == null || other.getMessage() == null) {
			return 0;
		}
		switch (AirConfig.getCompareTypeA()) {
			case 1: //Sort by title
				return self.getDescription().compareTo(other.getDescription());
			case 0: //order by signal strength
				// Signal strength sorts ascending; an unknown mode always gives -1.
				return Integer.compare(self.getMessage().getSignalStrength(), other.getMessage().getSignalStrength());
			case 2: //order by location
				return self.getLocation().compareTo(other.getLocation());
			case 3: //sort by sensor id
				return Long.compare(self.getEnoceanID(), other.getEnoceanID());
			default: //not recognized
				return -1;
		}
	}
}
