/*
 * Keeps the settings, status flags and learned sensors of one xLater relay and sends its radio
 * telegrams through AirConfig.sendRemote. Each telegram starts with 2, 39, 0, 41, then a fifth
 * byte per message: 0 activation, 1 configuration block, 3 learned sensor, 0xFF operations, 4
 * identity (SendIdentityTask). Replies arrive through applyConfigMessage and addLearnedDevice, and
 * acknowledgements through SensorView setters such as markCompleted and toggleMarked. SwingWorker
 * tasks shown in ProgressDialog windows poll these shared fields. When the device is not active,
 * setOrgByte activates it and then runs the follow-up named by its caller code.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.RepeatedSensor;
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
import org.simpleframework.xml.Root;

/**
 * Data object for an xLater device.
 */
@Root(name = "MES_xLater")
public class XLaterDevice implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Loaded once when the class initializes. It is package-private so that SendIdentityTask can
	 * read its texts as well.
	 */
	static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	/**
	 * getFilterValues hands out this array itself, so a caller that writes into it changes the
	 * value for every later call.
	 */
	private final String[] filterValues = { "*" };

	/**
	 * Holds -1 for devices built from a description only. For those, setOrgByte returns at once,
	 * while setTstatOperation(0) still sends.
	 */
	long enoceanID; // 32 bit
	/**
	 * Set by setVisible. applyConfigMessage and addLearnedDevice call AirConfig.refreshPage only
	 * while it is true.
	 */
	private boolean visible = false;
	private SensorMessage lastMessage = null;

	private long version = 0;
	private String versionString = language.getProperty("MES_xLater.VersionStr"); // default

	// status
	private boolean timerActive = false;
	private Timer timer;
	/**
	 * Set by setActivityState. setTstatOperation uses it to pick the identification request for
	 * code 255 (values 0 to 3) and as the identify duration in seconds for code 170.
	 */
	private int identSeconds = 0;
	/**
	 * Set through setReversedOperation and polled from worker threads in setOrgByte.
	 * Configuration, learn, identity and most operation telegrams are only sent while it is true.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated. It ends the activation wait early and keeps setTstatOperation(2)
	 * from starting another activation.
	 */
	private boolean wrongCode = false;
	/**
	 * Set when a configuration block has been parsed, or when addLearnedDevice sees the 0xFF/0xFF
	 * entry. setTstatOperation(1) clears it before asking for new data, and isLrnPressed reports
	 * it.
	 */
	private boolean configReceived = false;
	/**
	 * Exposed only through isMarked and setSkipAutoRead.
	 */
	private boolean autoReadDone = false;
	/**
	 * Set by markCompleted while sendConfiguration's worker waits for it; reset at the start of
	 * each send.
	 */
	private boolean configAcknowledged = false;

	// description
	@Element(name = "Description", required = false)
	private String shortDesc;

	@Element(name = "Location", required = false)
	private String longDesc;

	// base configuration
	@Element(name = "IP_Address")
	private String ipAddress = "192.168.168.168";

	@Element(name = "SubnetMask")
	private String subnetMask = "255.255.255.0";

	@Element(name = "Gateway")
	private String gateway = "192.168.168.1";

	@Element(name = "Hostname")
	private String hostName = "xltr.mes";

	@Element(name = "DHCP")
	private boolean dhcp = true;

	/**
	 * The three keys default to the AppSettings values and are exposed as sensor type, channel and
	 * reception operation. They travel in the activation telegram and fill bytes 40 to 42 of the
	 * configuration block.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;

	@Element(name = "Key2")
	private int key2 = AppSettings.key2;

	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * Range 0 to 4, stored in bits 4 to 6 of the settings byte. Any other value is written as no
	 * bits set and reads back as 0.
	 */
	@Element(name = "Update_Check")
	private int updateCheck = 0;

	/**
	 * TCM slot chosen by sendIdentity and copied into byte 5 of the identity telegram.
	 */
	int tcmIndex = 0;

	/**
	 * Status of configuration<br>
	 * 0: not configured<br>
	 * 1: configured<br>
	 * 2: activated only
	 */
	private int configurationStatus = 0;

	// device configuration
	@Element(name = "MAC_Address")
	private String macAddress = "n/a";

	/**
	 * Replaced only by a positive argument to sendIdentity; SendIdentityTask transmits its low 32
	 * bits.
	 */
	long newId = 0;

	@Element(name = "AutoLrn")
	private boolean autoLRN = true;

	@Element(name = "X-Later_1-2")
	private boolean xLate1_2 = true;

	@Element(name = "X-Later_2-1")
	private boolean xLate2_1 = true;

	// TCM1
	@Element(name = "TCM1_BaseID_Hex")
	private String baseID_hex_1 = "n/a";

	/**
	 * Zero when the configuration block reports no first TCM. sendConfiguration subtracts it from
	 * each repeated ID on channel 0 to get a one-byte offset.
	 */
	@Element(name = "TCM1_BaseID_Long")
	private long baseID_long_1 = 0;

	@Element(name = "TCM1_Version")
	private String tcmVersion_1 = "n/a";

	@Element(name = "TCM1_API")
	private String tcmVersionAPI_1 = "n/a";

	@Element(name = "TCM1_Type")
	private String tcmType_1 = "n/a";

	@Element(name = "TCM1_Frequency")
	private String tcmFrequency_1 = "n/a";

	// TCM2
	@Element(name = "TCM2_BaseID_Hex")
	private String baseID_hex_2 = "n/a";

	/**
	 * Same role for the second TCM and channel 1.
	 */
	@Element(name = "TCM2_BaseID_Long")
	private long baseID_long_2 = 0;

	@Element(name = "TCM2_Version")
	private String tcmVersion_2 = "n/a";

	@Element(name = "TCM2_API")
	private String tcmVersionAPI_2 = "n/a";

	@Element(name = "TCM2_Type")
	private String tcmType_2 = "n/a";

	@Element(name = "TCM2_Frequency")
	private String tcmFrequency_2 = "n/a";

	/**
	 * sendConfiguration counts the learn telegrams it sends, and toggleMarked counts
	 * confirmations. A send counts as complete only when confirmations reach the sent count.
	 */
	private int sentCount = 0;
	private int confirmedCount = 0;

	/**
	 * Each Sensor's channel holds the TCM index, 0 or 1, which getDevicesOnChannel and
	 * replaceChannelDevices filter on.
	 */
	private Vector<Sensor> learnedDevices = new Vector<>();

	/**
	 * Reported through getOrgByte.
	 */
	private int maxDevices = 128;
	private long lastUpdateTime = 0;
	private boolean bulkMaster = false;
	private boolean preset = false;

	/**
	 * Leaves enoceanID at 0, not -1, so setOrgByte does not skip devices built this way.
	 */
	public XLaterDevice() {
		// nothing to do here
	}

	public XLaterDevice(String argDesc) {
		// -1 marks a device with no radio ID; setOrgByte returns before sending anything for it.
		enoceanID = -1;
		shortDesc = argDesc;
	}

	public XLaterDevice(long argEnOceanID, SensorMessage argMessage) {
		String sD;
		String versionStrX;

		enoceanID = argEnOceanID;
		// Prefers the name stored by the dispatcher and falls back to the ID written in decimal.
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}

		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		if (argMessage != null) {
			// Reads 32 bits from bit offset 40 of the message data as the version number.
			version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);

			// The decimal digits are grouped as d.dd.dd.ddd, so 10203004 becomes 1.02.03.004. The
			// number needs at least eight digits, and any digits beyond the eighth are dropped.
			versionStrX = version + "";
			versionString = "";

			versionString += versionStrX.charAt(0);
			versionString += ".";
			versionString += versionStrX.charAt(1);
			versionString += versionStrX.charAt(2);
			versionString += ".";
			versionString += versionStrX.charAt(3);
			versionString += versionStrX.charAt(4);
			versionString += ".";
			versionString += versionStrX.charAt(5);
			versionString += versionStrX.charAt(6);
			versionString += versionStrX.charAt(7);
		} else {
			// Without a message the version stays 0. When this device is the copyFrom source, that
			// value skips the version prompt.
			version = 0;
			versionString = language.getProperty("MES_xLater.VersionStr");
		}
		lastMessage = argMessage;
	}

	//
	// XLater specific
	//
	public final boolean getXLate1_2() {
		return xLate1_2;
	}

	public final void setXLate1_2(final boolean xLate1_2) {
		this.xLate1_2 = xLate1_2;
	}

	public final boolean getXLate2_1() {
		return xLate2_1;
	}

	public final void setXLate2_1(final boolean xLate2_1) {
		this.xLate2_1 = xLate2_1;
	}

	public final String getBaseIdHex1() {
		return baseID_hex_1;
	}

	public final long getBaseIdLong1() {
		return baseID_long_1;
	}

	public final String getTcmVersion1() {
		return tcmVersion_1;
	}

	public final String getTcmVersionApi1() {
		return tcmVersionAPI_1;
	}

	public final String getTcmType1() {
		return tcmType_1;
	}

	public final String getTcmFrequency1() {
		return tcmFrequency_1;
	}

	public final String getBaseIdHex2() {
		return baseID_hex_2;
	}

	public final long getBaseIdLong2() {
		return baseID_long_2;
	}

	public final String getTcmVersion2() {
		return tcmVersion_2;
	}

	public final String getTcmVersionApi2() {
		return tcmVersionAPI_2;
	}

	public final String getTcmType2() {
		return tcmType_2;
	}

	public final String getTcmFrequency2() {
		return tcmFrequency_2;
	}

	@Override
	public final String getDescription() {
		// Falls back to the decimal ID when the description is null, empty or the literal text
		// "null", so a device with ID 4660 and no name shows 4660.
		if ((shortDesc == null) || shortDesc.equals("null") || shortDesc.equals("")) {
			return new StringBuilder().append(enoceanID).toString();
		} else {
			return shortDesc;
		}
	}

	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		} else {
			return longDesc;
		}
	}

	@Override
	public final void setDescription(final String argShortDesc) {
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(final String argLocation) {
		longDesc = argLocation;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	@Override
	public final String getIdString() {
		// Also names the XML file that sendConfiguration writes: 0x followed by this text.
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * The SensorView accessors map onto this device's own state: reversed operation means active,
	 * repeated means wrong code, and LRN pressed means configuration received.
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	@Override
	public final void setReversedOperation(final boolean argActive) {
		active = argActive;
	}

	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	@Override
	public final void setRepeated(final boolean argWrongCode) {
		wrongCode = argWrongCode;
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
	 * For this device, sensor type, channel and reception operation carry key1, key2 and key3.
	 */
	@Override
	public final int getSensorType() {
		return key1;
	}

	@Override
	public final void setSensorType(final int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() {
		return key2;
	}

	@Override
	public final void setChannel(final int key2) {
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation() {
		return key3;
	}

	@Override
	public final void setReceptOperation(final int key3) {
		this.key3 = key3;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares learnedDevices, the timer and
	 * lastMessage with the original. The catch cannot fire because the class implements Cloneable.
	 */
	private XLaterDevice cloneDevice() {
		XLaterDevice theClone = null;

		try {
			theClone = (XLaterDevice) super.clone();
		} catch (CloneNotSupportedException e) {
			// ignore
		}

		return theClone;
	}

	/**
	 * Sends the activation telegram carrying the three keys. It then waits up to 10 seconds,
	 * polling every 500 ms, for the device to report active or a wrong code. After activation,
	 * argCallerID selects the follow-up: 255 continues with sendConfiguration(true), -1 stops, and
	 * any other value is handed to setTstatOperation.
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {
		if (enoceanID == -1) {
			return;
		}
		// Cleared before sending so that the wait below ends only on a new wrong-code report.
		wrongCode = false;

		byte[] ba = new byte[16];
		ba[0] = 2;
		ba[1] = (byte) 39;
		ba[2] = 0;
		ba[3] = (byte) 41;
		ba[4] = 0;
		ba[5] = 0;

		// When all keys are 0, the ten payload bytes are random.
		if ((key1 == 0) && (key2 == 0) && (key3 == 0)) {
			for (int i = 0; i < 10; i++) {
				ba[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			// shiftBitsToBytes splits each key into two bytes with its own shift count. key2 fills
			// bytes 6 and 7, key3 bytes 9 and 10, key1 bytes 13 and 14, and the remaining bytes
			// are random.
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

		AirConfig.sendRemote(enoceanID, ba);

		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void doWork() {
				long starttime = System.currentTimeMillis();

				firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SetLRNMode.Text2"));
				firePropertyChange("indeterminate", null, true);
				// Polls every 500 ms until active or wrongCode turns true or 10 s pass, which is
				// roughly 20 checks. An interrupt is printed and the wait continues.
				while (!active && !wrongCode && ((starttime + 10000) > System.currentTimeMillis())) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// On timeout or a wrong code, the task simply ends and no follow-up runs.
				if (active) {
					if (active) {
						switch (callerID) {
						case 255:
							// Code 255 comes from sendConfiguration; now that active is true, that
							// call starts the background send.
							sendConfiguration(true);
							break;
						case -1:
							break;
						default:
							// Any other code re-runs setTstatOperation, for example code 1 from a
							// configuration request made while inactive.
							setTstatOperation(callerID);
						}
					} else {
						configurationStatus = 2;
					}
				}
				return null;
			}

			@Override
			protected final Void doInBackground() throws Exception {
				return doWork();
			}
		};

		ProgressDialog<Void, Integer> progressDialog = //
				new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_xLater.SetLRNMode.Title"), task, false);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {
		lastMessage = argMessage;
	}

	/**
	 * Parses a configuration reply at fixed offsets: 5 to 8 IP, 9 to 12 mask, 13 to 16 gateway, 17
	 * to 22 MAC, 23 settings, 24 to 37 first TCM, 38 to 51 second TCM, 52 to 72 host name. A short
	 * array throws into the catch below, and fields parsed before the failure keep their new
	 * values.
	 */
	public final void applyConfigMessage(final SensorMessage argMessage) {
		int settingsBlock;
		StringBuilder builder;

		// Refreshing lastUpdateTime extends the 3 s wait in setTstatOperation(1), whose deadline
		// is measured from this field.
		lastUpdateTime = System.currentTimeMillis();
		lastMessage = argMessage;

		try {
			// IP address
			ipAddress = (argMessage.getData()[5] & 0xFF) + ".";
			ipAddress += (argMessage.getData()[6] & 0xFF) + ".";
			ipAddress += (argMessage.getData()[7] & 0xFF) + ".";
			ipAddress += (argMessage.getData()[8] & 0xFF);

			// subnet mask
			subnetMask = (argMessage.getData()[9] & 0xFF) + ".";
			subnetMask += (argMessage.getData()[10] & 0xFF) + ".";
			subnetMask += (argMessage.getData()[11] & 0xFF) + ".";
			subnetMask += (argMessage.getData()[12] & 0xFF);

			// gateway
			gateway = (argMessage.getData()[13] & 0xFF) + ".";
			gateway += (argMessage.getData()[14] & 0xFF) + ".";
			gateway += (argMessage.getData()[15] & 0xFF) + ".";
			gateway += (argMessage.getData()[16] & 0xFF);

			// MAC address
			builder = new StringBuilder();
			// Each MAC byte becomes two hex digits with a leading 0 when needed: 0x0A gives "a",
			// then "0a", and the final toUpperCase makes "0A".
			builder.append(Integer.toHexString(argMessage.getData()[17] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress = builder.toString();
			macAddress += "-";

			builder = new StringBuilder();
			builder.append(Integer.toHexString(argMessage.getData()[18] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress += builder.toString();
			macAddress += "-";

			builder = new StringBuilder();
			builder.append(Integer.toHexString(argMessage.getData()[19] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress += builder.toString();
			macAddress += "-";

			builder = new StringBuilder();
			builder.append(Integer.toHexString(argMessage.getData()[20] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress += builder.toString();
			macAddress += "-";

			builder = new StringBuilder();
			builder.append(Integer.toHexString(argMessage.getData()[21] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress += builder.toString();
			macAddress += "-";

			builder = new StringBuilder();
			builder.append(Integer.toHexString(argMessage.getData()[22] & 0xFF));
			if (builder.length() < 2) {
				builder.insert(0, '0');
			}
			macAddress += builder.toString();

			macAddress = macAddress.toUpperCase();

			settingsBlock = argMessage.getData()[23] & 0xFF;

			// Bit 0 is DHCP, bit 1 translation 1 to 2, bit 2 translation 2 to 1, and bit 3
			// automatic learning. Bits 4 to 6 encode updateCheck below. sendConfiguration writes
			// the same layout.
			dhcp = (ByteUtils.testBit(settingsBlock, 0));
			xLate1_2 = (ByteUtils.testBit(settingsBlock, 1));
			xLate2_1 = (ByteUtils.testBit(settingsBlock, 2));
			autoLRN = (ByteUtils.testBit(settingsBlock, 3));

			final boolean bit4 = ByteUtils.testBit(settingsBlock, 4);
			final boolean bit5 = ByteUtils.testBit(settingsBlock, 5);
			final boolean bit6 = ByteUtils.testBit(settingsBlock, 6);

			// Only the four listed bit patterns map to 1 through 4. A settings byte of 0x3F sets
			// DHCP, both translations, auto learn and updateCheck 1, while 0x70 gives 0.
			if (bit4 && bit5 && !bit6) {
				updateCheck = 1;
			} else if (bit4 && !bit5 && !bit6) {
				updateCheck = 2;
			} else if (!bit4 && bit5 && !bit6) {
				updateCheck = 3;
			} else if (!bit4 && !bit5 && bit6) {
				updateCheck = 4;
			} else {
				updateCheck = 0;
			}

			// TCM 1
			baseID_long_1 = ByteUtils.extractLongBits(argMessage.getData(), 192, 32);
			if (baseID_long_1 > 0) {
				StringBuilder builder6 = new StringBuilder();
				baseID_hex_1 = "";
				builder6.append(Integer.toHexString(argMessage.getData()[24] & 0xFF));
				if (builder6.length() < 2) {
					builder6.insert(0, '0');
				}
				baseID_hex_1 += builder6.toString();
				builder6 = new StringBuilder();
				builder6.append(Integer.toHexString(argMessage.getData()[25] & 0xFF));
				if (builder6.length() < 2) {
					builder6.insert(0, '0');
				}
				baseID_hex_1 += builder6.toString();
				builder6 = new StringBuilder();
				builder6.append(Integer.toHexString(argMessage.getData()[26] & 0xFF));
				if (builder6.length() < 2) {
					builder6.insert(0, '0');
				}
				baseID_hex_1 += builder6.toString();
				builder6 = new StringBuilder();
				builder6.append(Integer.toHexString(argMessage.getData()[27] & 0xFF));
				if (builder6.length() < 2) {
					builder6.insert(0, '0');
				}
				baseID_hex_1 += builder6.toString();
				baseID_hex_1 = baseID_hex_1.toUpperCase();
				tcmVersion_1 = "";
				tcmVersion_1 += Integer.toString(argMessage.getData()[28] & 0xFF);
				tcmVersion_1 += ".";
				tcmVersion_1 += Integer.toString(argMessage.getData()[29] & 0xFF);
				tcmVersion_1 += ".";
				tcmVersion_1 += Integer.toString(argMessage.getData()[30] & 0xFF);
				tcmVersion_1 += ".";
				tcmVersion_1 += Integer.toString(argMessage.getData()[31] & 0xFF);
				tcmVersionAPI_1 = "";
				tcmVersionAPI_1 += Integer.toString(argMessage.getData()[32] & 0xFF);
				tcmVersionAPI_1 += ".";
				tcmVersionAPI_1 += Integer.toString(argMessage.getData()[33] & 0xFF);
				tcmVersionAPI_1 += ".";
				tcmVersionAPI_1 += Integer.toString(argMessage.getData()[34] & 0xFF);
				tcmVersionAPI_1 += ".";
				tcmVersionAPI_1 += Integer.toString(argMessage.getData()[35] & 0xFF);

				// Codes not listed, here and for the type below, give "unknown".
				switch (argMessage.getData()[36] & 0xFF) {
				case 0x03:
					tcmFrequency_1 = "315MHz";
					break;
				case 0x08:
					tcmFrequency_1 = "868MHz";
					break;
				case 0x09:
					tcmFrequency_1 = "902MHz";
					break;
				default:
					tcmFrequency_1 = "unknown";
					break;
				}

				switch (argMessage.getData()[37] & 0xFF) {
				case 0x00:
					tcmType_1 = "TCM300";
					break;
				case 0x01:
					tcmType_1 = "TCM320";
					break;
				case 0x02:
					tcmType_1 = "STM300";
					break;
				default:
					tcmType_1 = "unknown";
					break;
				}
			} // baseID_long > 0
			else {
				baseID_hex_1 = "n/a";
				tcmVersion_1 = "n/a";
				tcmVersionAPI_1 = "n/a";
				tcmType_1 = "n/a";
				tcmFrequency_1 = "n/a";
			}

			// TCM 2
			baseID_long_2 = ByteUtils.extractLongBits(argMessage.getData(), 304, 32);
			if (baseID_long_2 > 0) {
				StringBuilder builder8;
				StringBuilder builder10;
				StringBuilder builder12;
				StringBuilder builder1;
				baseID_hex_2 = "";
				builder = new StringBuilder();
				builder.append(Integer.toHexString(argMessage.getData()[38] & 0xFF));
				if (builder.length() < 2) {
					builder.insert(0, '0');
				}
				baseID_hex_2 += builder.toString();
				builder8 = new StringBuilder();
				builder8.append(Integer.toHexString(argMessage.getData()[39] & 0xFF));
				if (builder8.length() < 2) {
					builder8.insert(0, '0');
				}
				baseID_hex_2 += builder8.toString();
				builder10 = new StringBuilder();
				builder10.append(Integer.toHexString(argMessage.getData()[40] & 0xFF));
				if (builder10.length() < 2) {
					builder10.insert(0, '0');
				}
				baseID_hex_2 += builder10.toString();
				builder12 = new StringBuilder();
				builder12.append(Integer.toHexString(argMessage.getData()[41] & 0xFF));
				if (builder12.length() < 2) {
					builder12.insert(0, '0');
				}
				baseID_hex_2 += builder12.toString();
				baseID_hex_2 = baseID_hex_2.toUpperCase();
				tcmVersion_2 = "";
				builder1 = new StringBuilder();
				// Appending the int writes the same decimal text that Integer.toString gives in
				// the first TCM block.
				builder1.append(argMessage.getData()[42] & 0xFF);
				tcmVersion_2 += builder1.toString();
				tcmVersion_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[43] & 0xFF);
				tcmVersion_2 += builder1.toString();
				tcmVersion_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[44] & 0xFF);
				tcmVersion_2 += builder1.toString();
				tcmVersion_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[45] & 0xFF);
				tcmVersion_2 += builder1.toString();
				tcmVersionAPI_2 = "";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[46] & 0xFF);
				tcmVersionAPI_2 += builder1.toString();
				tcmVersionAPI_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[47] & 0xFF);
				tcmVersionAPI_2 += builder1.toString();
				tcmVersionAPI_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[48] & 0xFF);
				tcmVersionAPI_2 += builder1.toString();
				tcmVersionAPI_2 += ".";
				builder1 = new StringBuilder();
				builder1.append(argMessage.getData()[49] & 0xFF);
				tcmVersionAPI_2 += builder1.toString();

				switch (argMessage.getData()[50] & 0xFF) {
				case 0x03:
					tcmFrequency_2 = "315MHz";
					break;
				case 0x08:
					tcmFrequency_2 = "868MHz";
					break;
				case 0x09:
					tcmFrequency_2 = "902MHz";
					break;
				default:
					tcmFrequency_2 = "unknown";
					break;
				}

				switch (argMessage.getData()[51] & 0xFF) {
				case 0x00:
					tcmType_2 = "TCM300";
					break;
				case 0x01:
					tcmType_2 = "TCM320";
					break;
				case 0x02:
					tcmType_2 = "STM300";
					break;
				default:
					tcmType_2 = "unknown";
					break;
				}
			} // baseID_long > 0
			else {
				baseID_hex_2 = "n/a";
				tcmVersion_2 = "n/a";
				tcmVersionAPI_2 = "n/a";
				tcmType_2 = "n/a";
				tcmFrequency_2 = "n/a";
			}

			// hostname
			hostName = "";
			// The name is read only when byte 52 is 0x02. Up to 20 bytes from byte 53 are taken,
			// stopping at 0x03, and each byte is decoded as US-ASCII on its own.
			if (argMessage.getData()[52] == 0x02) {
				for (int i = 53; i < 73; i++) {
					if (argMessage.getData()[i] == 0x03) {
						break;
					}
					hostName += new String(new byte[] { argMessage.getData()[i] }, "US-ASCII");
				}
			}
			// Set only after the whole block has parsed, so the wait in setTstatOperation(1) ends
			// only on complete data.
			configReceived = true;

			if (!visible) {
				return;
			}

			AirConfig.refreshPage();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), //
					language.getProperty("MES_xLater.InvalidConfigData.Text"), //
					language.getProperty("MES_xLater.InvalidConfigData.Title"), //
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Runs the operation chosen by argMessageType using a seven-byte telegram: byte 4 is 0xFF,
	 * byte 5 the code, byte 6 its argument. Code 255 sends an identification request instead.
	 * Codes 0 and 250 send directly; 1 requests configuration and waits; 2 sends and calls
	 * SensorListPane.deleteSelected; 170 identifies for identSeconds seconds. Codes 1, 2 and 170
	 * first activate through setOrgByte when the device is inactive. Codes outside these six do
	 * nothing.
	 */
	@Override
	public final void setTstatOperation(final int argMessageType) {
		byte[] ba;

		ba = new byte[7];
		ba[0] = 2;
		ba[1] = (byte) 39;
		ba[2] = 0;
		ba[3] = (byte) 41;
		ba[4] = (byte) 0xff;

		switch (argMessageType) {
		case 255:
			// identSeconds selects the RemoteIdentification request. Values other than 0 to 3 send
			// nothing, and the ba telegram is not used in this case.
			switch (identSeconds) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 39, (byte) 41);
				break;
			case 1:
				RemoteIdentification.requestIdentificationSweep((byte) 39, (byte) 41);
				break;
			case 2:
				RemoteIdentification.requestIdentificationRssi((byte) 39, (byte) 41);
				break;
			case 3:
				RemoteIdentification.requestIdentificationMinutes((byte) 39, (byte) 41);
			}
			break;
		case 0:
			ba[5] = 0;
			ba[6] = 0;
			// Sent when active, or for a device with ID -1; otherwise it is dropped without
			// notice.
			if (active || (enoceanID == -1)) {
				AirConfig.sendRemote(enoceanID, ba);
			}
			break;
		case 1:

			// Cleared before the request so that the wait below ends only on a fresh reply.
			configReceived = false;

			ba[5] = 1;
			ba[6] = 0;

			if (active) {
				AirConfig.sendRemote(enoceanID, ba);

				// SwingWorker
				SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
					private Void doWork() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, true);
						lastUpdateTime = System.currentTimeMillis();

						// applyConfigMessage and addLearnedDevice refresh lastUpdateTime, so each
						// arriving reply pushes the 3 s deadline further out. Polling runs every
						// 500 ms.
						while ((!configReceived) && ((lastUpdateTime + 3000) > System.currentTimeMillis())) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// check
						if (!configReceived) {
							// tell progress dialog to stop
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);

							// fire error message
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), //
									language.getProperty("MES_xLater.NoConfigData.Text"), //
									language.getProperty("MES_xLater.NoConfigData.Title"), //
									JOptionPane.ERROR_MESSAGE);
						}
						return null;
					}

					@Override
					protected final Void doInBackground() throws Exception {
						return doWork();
					}
				};

				ProgressDialog<Void, Integer> progressDialog = //
						new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_xLater.ReqConfigData.Title"), task, false);

				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				task.execute();
			} else {
				// Activates first; setOrgByte then calls setTstatOperation(1) again once the
				// device is active.
				setOrgByte(1);
			}
			break;

		case 2:
			ba[5] = 2;
			ba[6] = 0;

			if (active) {
				AirConfig.sendRemote(enoceanID, ba);
				SensorListPane.deleteSelected();
			} else {
				// After a wrong-code report, no new activation is tried.
				if (!wrongCode) {
					setOrgByte(2);
				}
			}
			break;
		case 250:
			ba[5] = (byte) 250;
			ba[6] = 0;

			// Code 250 is sent whether or not the device is active.
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 170:
			ba[5] = (byte) 0xAA;
			// Byte 6 carries identSeconds, and the worker below waits that long: 5 gives about
			// 5000 ms in 500 ms steps, while 0 ends at once.
			ba[6] = (byte) identSeconds;

			if (active) {
				final int finalInt;

				finalInt = identSeconds;
				AirConfig.sendRemote(enoceanID, ba);

				// SwingWorker
				SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
					private Void doWork() {
						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, true);

						long starttime = System.currentTimeMillis();

						while ((starttime + (finalInt * 1000)) > System.currentTimeMillis()) {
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
						return doWork();
					}
				};

				ProgressDialog<Void, Integer> progressDialog = //
						new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_xLater.IdentDevice.Title"), task, false);

				progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
				task.execute();
			} else {
				setOrgByte(170);
			}
			break;
		}
	}

	@Override
	public final void copyFrom(final SensorView argSmartDevice, final boolean argCopySensors, final boolean argAddSensors) {
		XLaterDevice argXLater;

		// Throws ClassCastException for any other SensorView type.
		argXLater = (XLaterDevice) argSmartDevice;

		// Asks only when the source has a nonzero version that differs from this one. Answering No
		// returns before anything is copied; a source version of 0 copies without asking.
		if ((argXLater.version != 0) && (version != argXLater.version)
				&& (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), //
						language.getProperty("VersionMismatch.Text"), //
						language.getProperty("VersionMismatch.Titel"), //
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)) {
			return;
		}

		// enoceanID, the descriptions, MAC, TCM data and autoLRN are not copied.
		version = argXLater.version;

		ipAddress = argXLater.ipAddress;
		subnetMask = argXLater.subnetMask;
		gateway = argXLater.gateway;
		hostName = argXLater.hostName;
		dhcp = argXLater.dhcp;
		updateCheck = argXLater.updateCheck;

		xLate1_2 = argXLater.xLate1_2;
		xLate2_1 = argXLater.xLate2_1;

		key1 = argXLater.key1;
		key2 = argXLater.key2;
		key3 = argXLater.key3;

		if (argCopySensors) {
			if (argAddSensors) {
				// Add mode appends the source's Sensor objects themselves, without checking for
				// duplicates.
				for (int i = 0; i < argXLater.learnedDevices.size(); i++) {
					learnedDevices.add(argXLater.learnedDevices.get(i));
				}
			} else {
				// Replace mode shares the source's Vector, so later changes through either device
				// show up in both.
				learnedDevices = argXLater.learnedDevices;
			}
		}
	}

	@Override
	public final void sendConfiguration(final boolean argSkipSetToLRN) {
		// copyFrom in add mode appends the preset's sensors on every call, including the retry and
		// the setOrgByte follow-up. It may also ask about a version mismatch.
		if (DeviceMessageDispatcher.xLaterDevicePreset != null) {
			copyFrom(DeviceMessageDispatcher.xLaterDevicePreset, true, true);
		}

		// The settings are saved to projectPath/xLtr/0x<ID>.xml before any radio traffic, whatever
		// the outcome of the send.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/xLtr", "0x" + getIdString() + ".xml");
		}

		configurationStatus = 0;

		// Inactive with activation allowed: setOrgByte(255) calls sendConfiguration(true) once the
		// device is active. Inactive with activation skipped: status becomes 2 and nothing is
		// sent. Active: the worker below sends.
		if (!active && !argSkipSetToLRN) {
			setOrgByte(255);
		} else if (!active) {
			configurationStatus = 2;
		} else {
			// Reset before the worker starts, because toggleMarked and markCompleted update them
			// while it runs.
			sentCount = 0;
			confirmedCount = 0;
			configAcknowledged = false;

			SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
				private Void doWork() {
					int tempInt = 0;
					byte[] cfgMSG;
					byte[] hostNameASCII;
					byte[] lrnMSG;

					lrnMSG = new byte[11];
					// 43 bytes: header 0 to 4, addresses 5 to 16 (zeros with DHCP), settings 17,
					// host name frame 18 to 39, keys 40 to 42.
					cfgMSG = new byte[43];
					hostNameASCII = null;

					int hostNameLength = 0;

					cfgMSG[0] = 2;
					cfgMSG[1] = 39;
					cfgMSG[2] = 0;
					cfgMSG[3] = 41;
					cfgMSG[4] = 1;

					if (!dhcp) {
						String tempStr;

						tempStr = ipAddress;
						int b1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						int b2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						int b3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						int b4 = Integer.parseInt(tempStr);

						cfgMSG[5] = (byte) b1;
						cfgMSG[6] = (byte) b2;
						cfgMSG[7] = (byte) b3;
						cfgMSG[8] = (byte) b4;

						tempStr = subnetMask;

						b1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b4 = Integer.parseInt(tempStr);

						cfgMSG[9] = (byte) b1;
						cfgMSG[10] = (byte) b2;
						cfgMSG[11] = (byte) b3;
						cfgMSG[12] = (byte) b4;

						tempStr = gateway;

						b1 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b2 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b3 = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
						tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
						b4 = Integer.parseInt(tempStr);

						cfgMSG[13] = (byte) b1;
						cfgMSG[14] = (byte) b2;
						cfgMSG[15] = (byte) b3;
						cfgMSG[16] = (byte) b4;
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
					// bit-field
					if (dhcp) {
						tempInt = ByteUtils.setBit(tempInt, 0); // bit 0
					}

					if (xLate1_2) {
						tempInt = ByteUtils.setBit(tempInt, 1); // bit 1
					}

					if (xLate2_1) {
						tempInt = ByteUtils.setBit(tempInt, 2); // bit 2
					}

					if (autoLRN) {
						tempInt = ByteUtils.setBit(tempInt, 3); // bit 3
					}

					switch (updateCheck) {
					case 0:
						tempInt = ByteUtils.clearBit(tempInt, 4); // bit 4
						tempInt = ByteUtils.clearBit(tempInt, 5); // bit 5
						tempInt = ByteUtils.clearBit(tempInt, 6); // bit 6
						break;
					case 1:
						tempInt = ByteUtils.setBit(tempInt, 4); // bit 4
						tempInt = ByteUtils.setBit(tempInt, 5); // bit 5
						tempInt = ByteUtils.clearBit(tempInt, 6); // bit 6
						break;
					case 2:
						tempInt = ByteUtils.setBit(tempInt, 4); // bit 4
						tempInt = ByteUtils.clearBit(tempInt, 5); // bit 5
						tempInt = ByteUtils.clearBit(tempInt, 6); // bit 6
						break;
					case 3:
						tempInt = ByteUtils.clearBit(tempInt, 4); // bit 4
						tempInt = ByteUtils.setBit(tempInt, 5); // bit 5
						tempInt = ByteUtils.clearBit(tempInt, 6); // bit 6
						break;
					case 4:
						tempInt = ByteUtils.clearBit(tempInt, 4); // bit 4
						tempInt = ByteUtils.clearBit(tempInt, 5); // bit 5
						tempInt = ByteUtils.setBit(tempInt, 6); // bit 6
						break;
					}

					cfgMSG[17] = (byte) tempInt;

					// hostname
					try {
						hostNameASCII = hostName.getBytes("US-ASCII");
						hostNameLength = hostNameASCII.length;

						// Names longer than 20 ASCII bytes are cut to 20; getBytes replaces
						// characters outside US-ASCII with '?'.
						if (hostNameLength > 20) {
							hostNameLength = 20;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Frame: 3 at byte 18, the name from byte 19, 2 right after it, then zeros up
					// to byte 39. For "xltr.mes" the name fills 19 to 26, 2 lands at 27, and 28 to
					// 39 are zero.
					cfgMSG[18] = 3;

					for (int i = 0; i < hostNameLength; i++) {
						cfgMSG[i + 19] = hostNameASCII[i];
					}

					cfgMSG[hostNameLength + 19] = 2;

					for (int i = hostNameLength; i < 20; i++) {
						cfgMSG[i + 20] = 0;
					}

					// Keys go in reverse order, key3 first, and each is cut to its low byte.
					cfgMSG[40] = (byte) key3;
					cfgMSG[41] = (byte) key2;
					cfgMSG[42] = (byte) key1;

					firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text1"));
					firePropertyChange("progress", null, 1);
					AirConfig.sendRemote(enoceanID, cfgMSG);

					// Fixed 3 s pause between the configuration block and the first learn
					// telegram.
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e6) {
						e6.printStackTrace();
					}

					lrnMSG[0] = 2;
					lrnMSG[1] = 39;
					lrnMSG[2] = 0;
					lrnMSG[3] = 41;
					lrnMSG[4] = 3;

					// Channel 0 holds first-TCM sensors, so byte 5 is 0 and byte 6 is the offset
					// from baseID_long_1: a repeated ID of base plus 5 gives 5. Sensors with a
					// negative repeated ID are only reported in the progress text and are not
					// counted in sentCount.
					Vector<Sensor> ch1 = getDevicesOnChannel(0);
					byte[] sensorID;

					for (int i = 0; i < ch1.size(); i++) {
						RepeatedSensor srp = (RepeatedSensor) ch1.get(i);

						if (srp.getRepeatedId() < 0) {
							firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text3") + srp.getID());
							firePropertyChange("progress", null, i + 3);
							continue;
						}

						lrnMSG[5] = 0;
						lrnMSG[6] = (byte) (srp.getRepeatedId() - baseID_long_1);
						// Low four bytes of the big-endian ID, as in SendIdentityTask.
						sensorID = ByteBuffer.allocate(8).putLong(srp.getID()).array();

						lrnMSG[7] = sensorID[4];
						lrnMSG[8] = sensorID[5];
						lrnMSG[9] = sensorID[6];
						lrnMSG[10] = sensorID[7];

						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text2") + srp.getID());
						firePropertyChange("progress", null, i + 3);
						sentCount++;
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							// One second between learn telegrams.
							Thread.sleep(1000);
						} catch (InterruptedException e6) {
							e6.printStackTrace();
						}
					}

					Vector<Sensor> ch2 = getDevicesOnChannel(1);

					for (int i = 0; i < ch2.size(); i++) {
						RepeatedSensor srp = (RepeatedSensor) ch2.get(i);

						if (srp.getRepeatedId() < 0) {
							firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text3") + srp.getID());
							firePropertyChange("progress", null, i + 3);
							continue;
						}

						lrnMSG[5] = 1; // TCM index, as the identity frame carries it (SendIdentityTask)
						lrnMSG[6] = (byte) (srp.getRepeatedId() - baseID_long_2);
						sensorID = ByteBuffer.allocate(8).putLong(srp.getID()).array();

						lrnMSG[7] = sensorID[4];
						lrnMSG[8] = sensorID[5];
						lrnMSG[9] = sensorID[6];
						lrnMSG[10] = sensorID[7];

						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text2") + srp.getID());
						firePropertyChange("progress", null, i + 3);
						sentCount++;
						AirConfig.sendRemote(enoceanID, lrnMSG);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e6) {
							e6.printStackTrace();
						}
					}

					// Success needs markCompleted plus at least as many toggleMarked calls as
					// learn telegrams sent. It is checked once here, then again after up to 3 more
					// seconds.
					if (configAcknowledged && ((sentCount - confirmedCount) <= 0)) {
						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text4"));
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);

						// Yes sends operation 2 and calls deleteSelected; No sends operation 0 and
						// marks the device configured.
						if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), //
								language.getProperty("MES_xLater.SendConfig.Text8"), //
								language.getProperty("MES_xLater.SendConfig.Text9"), //
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

							setTstatOperation(2);
						} else {
							setTstatOperation(0);
							configurationStatus = 1;
						}
						return null;
					}

					// wait for the acknowledgement
					String message = language.getProperty("MES_xLater.SendConfig.Text7");
					int secondsWaited = 0;

					// This loop waits only for configAcknowledged, adding one dot per second; the
					// confirmation count is checked after it.
					while ((!configAcknowledged) && (secondsWaited < 3)) {
						message += ".";
						firePropertyChange("progressInfo", null, message);

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e6) {
							e6.printStackTrace();
						}
						secondsWaited++;
					}

					if (configAcknowledged && ((sentCount - confirmedCount) <= 0)) {
						firePropertyChange("progressInfo", null, language.getProperty("MES_xLater.SendConfig.Text4"));
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);

						if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), //
								language.getProperty("MES_xLater.SendConfig.Text8"), //
								language.getProperty("MES_xLater.SendConfig.Text9"), //
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

							setTstatOperation(2);
						} else {
							setTstatOperation(0);
							configurationStatus = 1;
						}
						return null;
					}

					// On failure, Yes starts a fresh send through sendConfiguration(true), and No
					// sets status 2.
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);

					if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), //
							language.getProperty("MES_xLater.SendConfig.Text6"), //
							language.getProperty("MES_xLater.SendConfig.Text5"), //
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

						sendConfiguration(true);
					} else {
						configurationStatus = 2;
					}
					return null;
				}

				@Override
				protected final Void doInBackground() throws Exception {
					return doWork();
				}
			};

			ProgressDialog<Void, Integer> progressDialog = //
					new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_xLater.SendConfig.Title"), task, false);

			progressDialog.setMax(3);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}

	@Override
	public final void clearActivity() {
		// Swing Timers repeat, so actionPerformed stops this one after its first tick. A new call
		// replaces a running timer, so only the last call's second counts.
		timerActive = true;
		SensorListPane.repaintList();

		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return timerActive;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Events from other sources are ignored.
		if (e.getSource().equals(timer)) {
			timerActive = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(final int argInt) {
		// Stores the identify duration, not configurationStatus, which is what getActivityState
		// returns.
		identSeconds = argInt;
	}

	public final String getVersionString() {
		return versionString;
	}

	@Override
	public final void markCompleted() {
		// Lets the sendConfiguration worker see the acknowledgement.
		configAcknowledged = true;
	}

	public final String getIpAddress() {
		return ipAddress;
	}

	public final void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public final String getSubnetMask() {
		return subnetMask;
	}

	public final void setSubnetMask(final String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public final String getGateway() {
		return gateway;
	}

	public final void setGateway(final String gateway) {
		this.gateway = gateway;
	}

	public final boolean isDhcp() {
		return dhcp;
	}

	public final void setDhcp(final boolean dhcp) {
		this.dhcp = dhcp;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public final int getUpdateCheck() {
		return updateCheck;
	}

	public final void setUpdateCheck(final int updateCheck) {
		this.updateCheck = updateCheck;
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	public final void addLearnedDevice(final int argTCMIndex, final int argBaseIDIndex, final long argEnOceanID) {
		lastUpdateTime = System.currentTimeMillis();

		// Low bytes of 0xFF in both indexes mark the end of the list and set configReceived. Any
		// other pair adds a Sensor whose channel is the TCM index.
		if (((argTCMIndex & 0xFF) == 0xFF) && ((argBaseIDIndex & 0xFF) == 0xFF)) {
			configReceived = true;
		} else {
			Sensor sensor = new Sensor(argEnOceanID);

			sensor.setChannel(argTCMIndex);
			learnedDevices.add(sensor);
			if (visible) {
				AirConfig.refreshPage();
			}
		}

		if (configReceived && visible) {
			AirConfig.refreshPage();
		}
	}

	public final String[] getFilterValues() {
		return filterValues;
	}

	/**
	 * Returns a new Vector holding the same Sensor objects, so changing a sensor changes the
	 * stored one.
	 */
	public final Vector<Sensor> getDevicesOnChannel(final int argChannel) {
		Vector<Sensor> argVec = new Vector<>();

		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				argVec.add(learnedDevices.get(i));
			}
		}
		return argVec;
	}

	public final void replaceChannelDevices(final Vector<Sensor> argVector, final int argChannel) {
		// Stepping i back after a removal keeps the element that shifted into slot i from being
		// skipped. For channels 1, 1, 0 and argChannel 1, both leading entries are removed.
		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == argChannel) {
				learnedDevices.remove(i);
				i--;
			}
		}

		// The given sensors have the channel written into them before being appended, so the
		// caller's objects change too.
		for (int i = 0; i < argVector.size(); i++) {
			argVector.get(i).setChannel(argChannel);
			learnedDevices.add(argVector.get(i));
		}
	}

	@Override
	public final void toggleMarked() {
		// Counts one confirmation for sendConfiguration's completion check.
		confirmedCount++;
	}

	public final void clearLearnedDevices() {
		learnedDevices.removeAllElements();
	}

	@Override
	public final void setInBulkConfig(final boolean inBulkConfig) {
		// not used with this handler
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final int getDeviceType() {
		return 107;
	}

	@Override
	public final void setMarked(final boolean argSuccess) {

		// Success offers operation 2; failure shows an error dialog.
		if (argSuccess) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), //
					language.getProperty("MES_xLater.SendConfig.Text10"), //
					language.getProperty("MES_xLater.SendConfig.Text11"), //
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				setTstatOperation(2);
			}
		} else {
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), //
					language.getProperty("MES_xLater.SendConfig.Text12"), //
					language.getProperty("MES_xLater.SendConfig.Text13"), //
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public final void sendIdentity(final int argTCMIndex, final long argNewID, final boolean argSkipSetToLRN) {
		// A zero or negative ID keeps the previous newId, while tcmIndex is always replaced.
		if (argNewID > 0) {
			newId = argNewID;
		}
		tcmIndex = argTCMIndex;

		// Inactive devices get setOrgByte(254), whose default branch passes 254 to
		// setTstatOperation after activation.
		if (!active) {
			setOrgByte(254);
		} else {
			SwingWorker<Void, Integer> task = new SendIdentityTask(this);

			ProgressDialog<Void, Integer> progressDialog = //
					new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_xLater.SendConfig.Title"), task, false);
			progressDialog.setMax(3);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}

	public final boolean isAutoLrn() {
		return autoLRN;
	}

	public final void setAutoLrn(final boolean autoLRN) {
		this.autoLRN = autoLRN;
	}

	@Override
	public final boolean isMarked() {
		return autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(final boolean argSkipAutoRead) {
		autoReadDone = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		return 41;
	}

	public final void setVisible(final boolean argIsVisible) {
		visible = argIsVisible;
	}

	/**
	 * Reports maxDevices through this SensorView member.
	 */
	@Override
	public final int getOrgByte() {
		return maxDevices;
	}

	@Override
	public final String getDisplayName() {
		return "xLater";
	}

	@Override
	public final int getRepeatCount() {
		return 12;
	}

	@Override
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(final boolean argLocked) {
		locked = argLocked;
	}

	/**
	 * Learn mode stands for bulkMaster here, and selection below stands for preset.
	 */
	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(final boolean argBulkMaster) {
		bulkMaster = argBulkMaster;
	}

	@Override
	public final void setSelected(final boolean argPreset) {
		// Deselecting clears the shared paired template that sendConfiguration copies from.
		preset = argPreset;
		if (!argPreset) {
			DeviceMessageDispatcher.xLaterDevicePreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneDevice();
	}

	@Override
	public int compareTo(final Object o) {

		SensorView v = (SensorView) o;

		// Returns 0 when either side has no message, whatever sort key is chosen.
		if ((lastMessage == null) || (v == null) || (v.getMessage() == null)) {
			return 0;
		}

		// Signal strength and ID compare numerically, and description and location use
		// String.compareTo. An unknown sort type returns -1 for every pair.
		switch (AirConfig.getCompareTypeA()) {
		case 0: // RSSI
			if (lastMessage.getSignalStrength() == v.getMessage().getSignalStrength()) {
				return 0;
			} else if (lastMessage.getSignalStrength() > v.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
		case 1: // Description
			return getDescription().compareTo(v.getDescription());
		case 2: // Location
			return getLocation().compareTo(v.getLocation());
		case 3: // Enocean ID
			if (enoceanID == v.getEnoceanID()) {
				return 0;
			} else if (enoceanID > v.getEnoceanID()) {
				return 1;
			} else {
				return -1;
			}
		default:
			// default fall back sorting is not sorting
			return -1;
		}
	}
}
