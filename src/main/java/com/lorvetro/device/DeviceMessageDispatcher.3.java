package com.lorvetro.device;

import com.lorvetro.backup.SensorInfo;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.BapDevice;
import com.lorvetro.device.relay.CctNode;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.GatewayDevice;
import com.lorvetro.device.relay.MTB1;
import com.lorvetro.device.relay.Mcb144Relay;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.OccupancySensor;
import com.lorvetro.device.relay.OutNode;
import com.lorvetro.device.relay.RelayDevice;
import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.device.relay.Rsb10Sensor;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.VuiController;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.valve.EnoceanValve;
import com.lorvetro.device2.MessageServerDevice;
import com.lorvetro.device2.MsgServerDevice;
import com.lorvetro.device2.Repeater;
import com.lorvetro.device2.Sr06Sensor;
import com.lorvetro.device2.Sr65DiSensor;
import com.lorvetro.device2.Sr65LiSensor;
import com.lorvetro.device2.Sr65TempHumiditySensor;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.device2.SrcdoDevice;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

/**
 * Routes telegrams from configurable devices to their device objects and writes a readable trace
 * of each one to the AirConfig output. All members are static, so one dispatcher state serves the
 * whole program. A telegram is handled only when the manufacturer ID, the device code and the
 * function type all match a case. Anything else falls through without output.
 */
public final class DeviceMessageDispatcher {
	/**
	 * Read once when the class is loaded. A later change is seen here only if it modifies this
	 * same Properties object.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static Vector<SensorInfo> devices;
	
	/**
	 * Captured once at class load. java.awt.Color is immutable, so changing the configured colour
	 * afterwards does not affect these fields. rcvColor is used for normal traffic and errorMsg
	 * for failures and lock reports.
	 */
	private static Color rcvColor = AirConfig.getColor("mes.output.rcvMessage");
	private static Color errorMsg = AirConfig.getColor("mes.output.errorMessage");

	// time stamps of the last learn (serial) telegram per device family
	public static long lastReceptacleTime = 0L;
	public static long lastLevSwitchTime = 0L;
	public static long lastBapTime = 0L;
	/**
	 * Besides learn telegrams, gateway IP telegrams (funcType 4) also set this field.
	 */
	public static long lastGatewayTime = 0L;
	public static long lastMcb144Time = 0L;
	public static long lastThanosTime = 0L;


	/**
	 * Dispatch a received message from manufacturer to the appropriate code for processing
	 * @param senderID id of the sending device
	 * @param manufacturerID manufacturer of the sending device
	 * @param deviceCode device code of the sending device
	 * @param funcType type of the received message
	 * @param message the received message
	 */
	public static void dispatch(long senderID, int manufacturerID, int deviceCode, int funcType, SensorMessage message) {
		// A single try covers the whole dispatch, so one bad telegram cannot propagate an
		// exception to the caller. It also means a failure halfway leaves earlier side effects in
		// place: timestamps, addDevice, lock flags.
		try {
			// Returns before anything else. While listening is off, learn telegrams are not
			// registered and device state is not touched.
			if (!AirConfig.isListenSelected()) {
				return;
			}
			
			// Each manufacturer ID has its own device-code switch, and codes from one branch are
			// not looked up in another. An unknown manufacturer or device code produces no output.
			if (manufacturerID == 0x29) {
				// The name is looked up before any addDevice call below. For a learn telegram, the
				// header therefore shows the name that was known for this sender before the new
				// object was registered.
				String deviceName = getDeviceName(senderID);
				
				switch (deviceCode) {
				case 101: //DIMMER
					// A name stored as the text "null" is treated the same as no name, and the
					// header is printed without brackets.
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Dimmer.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.ID") + 
								senderID + language.getProperty("DeviceVectors.Dimmer.Device"), 12, rcvColor, true,false);
					}
					// Function types in this branch: 0 learn, which builds a new object from the
					// message; 1 config; 3 one learned sensor entry; 0xFF status. Any other value
					// prints only the header.
					switch(funcType) {
					case 0:
						addDevice(new Dimmer(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.LRN"), 
								12, rcvColor, false,false);
						break;
					// The learned list is cleared before the config telegram is applied. The same
					// clear-then-apply order is kept in every branch that has both calls. If the
					// sender is not in the list, the first call throws and neither step runs.
					case 1:
						((Dimmer)findDevice(senderID)).clearSensors();
						((Dimmer)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						// The ID is taken from the data by extractLongBits, separately from the
						// three profile bytes at indexes 5 to 7 read below.
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						// Each profile byte is masked to 0..255 first, so 0xA5 is not
						// sign-extended to 0xFFFFFFA5. substring(6) keeps the characters from
						// index 6 on. For an eight-character hex form such as 000000a5 that is the
						// last two, a5. Bytes A5 02 05 at indexes 5 to 7 build "a5-02-05".
						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						// The comparison with "FF-FF-FF" below is case-sensitive, so the string is
						// upper-cased first. Without this, an all-0xFF profile written in lower
						// case would not match the marker. The upper-case form is also what the
						// device receives.
						profile = profile.toUpperCase();
						// A profile of FF-FF-FF is the end marker: the output shows the Complete
						// text instead of the profile and ID. The device method below is still
						// called with that profile and ID.
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Dimmer.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Dimmer.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Dimmer)findDevice(senderID)).applySensorMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						// Status telegrams carry their message type at index 5.
						int messageType = message.getData()[5] & 0xFF;
						
						// This is a return, not a break, so it leaves dispatch entirely. A status
						// telegram with more than seven data bytes gets the header line only, with
						// no updateActuator call and no status text. data[5] is read one line
						// earlier, so the array must hold at least six bytes or the index
						// exception ends up in the outer catch.
						if (message.getDataLength() > 7) return;

						// Called for every status telegram of seven bytes or fewer, including
						// message types that have no case below. It runs before any text is
						// appended.
						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// The lock flag is set before the text is appended. If the device is
						// missing, the exception skips the text as well.
						case 0x11:
							((Dimmer)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Dimmer.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// Sensor-only code with no funcType switch. Every telegram with this code goes to
				// addDevice, and it does so before the header is printed.
				case 103: //OCCUPANCY SENSOR
					addDevice(new OccupancySensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OCC.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.OCC.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OCC.ID") + 
								senderID + language.getProperty("DeviceVectors.OCC.Device"), 12, rcvColor, true,false);
					}
					break;
				// Same layout as the dimmer branch. Config goes through applyConfigData and sensor
				// entries through learnFromMessage.
				case 104: //RELAY
					
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Relay.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.ID") + 
								senderID + language.getProperty("DeviceVectors.Relay.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						addDevice(new RelayDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((RelayDevice)findDevice(senderID)).clearSensors();
						((RelayDevice)findDevice(senderID)).applyConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Message"), 
								12, rcvColor, false,false);

						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Relay.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Relay.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((RelayDevice)findDevice(senderID)).learnFromMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((RelayDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Relay.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// Same layout as the dimmer branch, plus funcType 0xFE, which is forwarded to
				// handleMessage.
				case 105: //THERMOSTAT
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Thermostat.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.ID") + 
								senderID + language.getProperty("DeviceVectors.Thermostat.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new Ts1Device(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((Ts1Device)findDevice(senderID)).clearLearnedDevices();
						((Ts1Device)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Thermostat.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Thermostat.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Ts1Device)findDevice(senderID)).handleLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					// Forwarded as an 0xA5 telegram with the fixed profile D2-29-01 and a null
					// message. The last two arguments are true and 0.
					case 0xFE:
						handleMessage(senderID, 0xA5, manufacturerID, "D2-29-01", null, true, 0);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((Ts1Device)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Thermostat.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}
					break;
				// The BAP config telegram is applied without clearing first. 2 is WLAN data and 5
				// eGauge data, and there is no sensor-learn case. Status adds 0x05 and 0x06 for
				// change-ID results.
				case 106: //BAP
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BAP.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.ID") + 
								senderID + language.getProperty("DeviceVectors.BAP.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						// The timestamp is set before the object is built. It is therefore updated
						// even if the constructor or addDevice throws.
						lastBapTime = System.currentTimeMillis();
						addDevice(new BapDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((BapDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((BapDevice)findDevice(senderID)).applySsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 5:
						((BapDevice)findDevice(senderID)).applyEGaugeMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.eGauge_Message"), 
								12, rcvColor, false,false);

						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((BapDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// xLater learned entries use a different layout from the other devices: index
				// bytes 0 and 1, and a four-byte ID at indexes 2 to 5. No profile is decoded.
				case 107: //XLATER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.xLater.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.ID") + 
								senderID + language.getProperty("DeviceVectors.xLater.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new XLaterDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((XLaterDevice)findDevice(senderID)).clearLearnedDevices();
						((XLaterDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						// The two index bytes are read without "& 0xff" on purpose. A byte of 0xFF
						// stays signed and becomes -1, and the -1 test below depends on that.
						// Masking these two reads would turn 0xFF into 255, and the -1 branch
						// could never be taken.
						int tcmIndex = message.getData()[0];
						int baseIDIndex = message.getData()[1];
						long tempEnOceanID = 0l;
						// Each byte is masked to 0..255 and widened to long before the shift.
						// Without the long cast, 0xFF << 24 would be the negative int -16777216,
						// and OR-ing it in would set all upper bits. Example: bytes 01 02 03 04 at
						// indexes 2 to 5 give 0x01020304 = 16909060.
						tempEnOceanID |= (long)(message.getData()[2] & 0xff) << 24;
						tempEnOceanID |= (long)(message.getData()[3] & 0xff) << 16;
						tempEnOceanID |= (long)(message.getData()[4] & 0xff) << 8;
						tempEnOceanID |= (long)(message.getData()[5] & 0xff);

						// Both indexes -1, i.e. both bytes 0xFF, select the LearnedSensor text,
						// and any other pair selects Complete. addLearnedDevice below is called in
						// both cases.
						if (tcmIndex == -1 && baseIDIndex == -1) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_LearnedSensor"), 
									12, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Complete"), 
									12, rcvColor, false,false);
						}

						((XLaterDevice)findDevice(senderID)).addLearnedDevice(tcmIndex,baseIDIndex,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((XLaterDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.xLater.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// The gateway has the widest set of function types here: 2 WLAN, 4 IP, 6 message
				// server, 8 BBMD, 10 RPW translation, 11 location. Status adds update results 0x12
				// and 0x13.
				case 108: //GATEWAY
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BEG.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.ID") + 
								senderID + language.getProperty("DeviceVectors.BEG.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						// Set before construction, so a failing constructor still leaves the new
						// time.
						lastGatewayTime = System.currentTimeMillis();
						addDevice(new GatewayDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((GatewayDevice)findDevice(senderID)).clearLearnedDevices();
						((GatewayDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((GatewayDevice)findDevice(senderID)).applySsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.BEG.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.BEG.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((GatewayDevice)findDevice(senderID)).applySensorMessage(message,profile,tempEnOceanID);
						break;
					}
					case 4: {
						// The gateway timestamp is also refreshed by IP telegrams, not only by
						// learn telegrams.
						lastGatewayTime = System.currentTimeMillis();
						
						// Indexes 5 to 8 are masked to 0..255. Bytes C0 A8 01 0A give {192, 168,
						// 1, 10} rather than negative values.
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((GatewayDevice)findDevice(senderID)).setIpAddress(ip);
						break;
					}
					case 6: {
						// The sensor ID is the first four-byte field, at indexes 5 to 8, assembled
						// in the same way as the xLater ID.
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						// The sender ID is the second four-byte field, at indexes 9 to 12, so the
						// data must hold at least 13 bytes. The constructor takes the sender ID
						// first and the sensor ID second, the reverse of the order they are read
						// in. Keep that order when editing.
						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageServer"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageServer.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.BEG.Config_MessageServer.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((GatewayDevice)findDevice(senderID)).addMessageServer(new MessageServerObject(messageSenderID,sensorID));

						break;
					}
					case 8:
						((GatewayDevice)findDevice(senderID)).updateBbmd(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 10: {
						// Same byte layout as funcType 6. RpwTranslation is also built with the
						// sender ID first.
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_RPWTranslation"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_RPWTranslation.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.BEG.Config_RPWTranslation.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((GatewayDevice)findDevice(senderID)).addRpwTranslation(new RpwTranslation(messageSenderID,sensorID));
						break;
					}
					case 11:
						((GatewayDevice)findDevice(senderID)).updateLocation(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((GatewayDevice)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						// Update results map 0x12 to state 2 and 0x13 to state 3. The caller's
						// state values must stay in step with these two numbers.
						case 0x12:
							((GatewayDevice)findDevice(senderID)).setUpdateState(2);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_UpdateOK"), 
									12, rcvColor, false,false);

							break;
						case 0x13:
							((GatewayDevice)findDevice(senderID)).setUpdateState(3);
							
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BEG.Config_UpdateNOK"), 
									12, errorMsg, false,false);

							break;
						}
						
						break;
					}
					}

					break;
				// MCB144 status has no 0x11 lock case, so a lock telegram only reaches
				// updateActuator.
				case 110: //MCB144 Relay
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MCB144.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.ID") + 
								senderID + language.getProperty("DeviceVectors.MCB144.Device"), 12, rcvColor, true,false);
					}
					switch(funcType) {
					case 0:
						lastMcb144Time = System.currentTimeMillis();
						addDevice(new Mcb144Relay(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1: {
						// This is the only config branch that checks for a null device. A config
						// telegram from an MCB144 that is not in the list is skipped without
						// output, where other branches would throw into the outer catch.
						Mcb144Relay device = (Mcb144Relay) findDevice(senderID);
						if (device != null) {
							device.clearSensors();
							device.applyConfigMessage(message);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Message"), 
									12, rcvColor, false,false);
						}

						break;
					}
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MCB144.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MCB144.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Mcb144Relay)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MCB144.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

					break;
					}
					}

					break;
				// Sensor-only code. Every telegram goes to addDevice before the header, whatever
				// the function type.
				case 111: //ROOM SENSOR
					addDevice(new RoomSensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.ROP.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.ROP.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.ROP.ID") + 
								senderID + language.getProperty("DeviceVectors.ROP.Device"), 12, rcvColor, true,false);
					}
					break;
				// Same layout as the dimmer branch. Sensor entries go through receiveTelegram.
				case 112: //MULTI-PURPOSE DIMMER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MultiPurposeDimmer.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.ID") + 
								senderID + language.getProperty("DeviceVectors.MultiPurposeDimmer.Device"), 12, rcvColor, true,false);
					}
					switch(funcType) {
					case 0:
						addDevice(new MultiPurposeDimmer(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((MultiPurposeDimmer)findDevice(senderID)).clearSensors();
						((MultiPurposeDimmer)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Message"), 
								12, rcvColor,false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MultiPurposeDimmer)findDevice(senderID)).receiveTelegram(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((MultiPurposeDimmer)findDevice(senderID)).setLocked(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MultiPurposeDimmer.Config_Locked"), 
									12, errorMsg, false,false);
							break;
						}
						break;
					}
					}

					break;
				// Sensor-only code. addDevice runs for every telegram, before the header.
				case 113: //3-channel sensor
					addDevice(new Rts3Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.3ChannelSensor.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.3ChannelSensor.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.3ChannelSensor.ID") + 
								senderID + language.getProperty("DeviceVectors.3ChannelSensor.Device"), 12, rcvColor, true,false);
					}
					break;
				// Sensor-only code. addDevice runs for every telegram, before the header.
				case 114: //10-channel sensor
					
					addDevice(new Rsb10Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.10ChannelSensor.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.10ChannelSensor.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.10ChannelSensor.ID") + 
								senderID + language.getProperty("DeviceVectors.10ChannelSensor.Device"), 12, rcvColor, true,false);
					}
					break;
				// The node adds funcType 2 for channel addresses. Status adds commission steps
				// 0x20 to 0x2F, which set a numeric status on the device after the text is
				// appended.
				case 115: //NODE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Node.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.ID") + 
								senderID + language.getProperty("DeviceVectors.Node.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new DeviceNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((DeviceNode)findDevice(senderID)).clearLearnedDevices();
						((DeviceNode)findDevice(senderID)).loadSettings(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((DeviceNode)findDevice(senderID)).loadChannelAddresses(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.DALIConfig_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Node.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Node.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((DeviceNode)findDevice(senderID)).addSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						// This inner try keeps a lock telegram for a node not in the list from
						// reaching the outer catch. Instead it prints a console line, and the lock
						// text is not appended.
						case 0x11:
							try {
								((DeviceNode)findDevice(senderID)).setLocked(true);
								AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Locked"), 
										12, errorMsg, false,false);
							} catch (Exception ex) {
								System.out.println("NODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						// Commission status equals messageType minus 0x20 only for 0x20 to 0x24,
						// giving 0 to 4, one per step shown by the Init_Start and Init_Ch1 to Ch4
						// texts. The error and stop codes below do not follow that rule.
						case 0x20:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Start"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(0);
							break;
						case 0x21:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch1"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(1);
							break;
						case 0x22:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch2"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(2);
							break;
						case 0x23:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch3"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(3);
							break;
						case 0x24:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch4"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(4);
							break;
						// 0x2E maps to status 10, not 14, so status values are not a plain offset
						// from the message type.
						case 0x2E:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Error"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(10);
							break;
						// 0x2F maps to status 5, the value after the four channel steps.
						case 0x2F:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Stop"), 
									10, rcvColor, false,false);
							((DeviceNode)findDevice(senderID)).setCommissionStatus(5);
							break;
						}

						break;
					}
					}

					break;
				// The collector applies its IP as a dotted string, not as an int array like the
				// gateway and EBOX.
				case 116: //COLLECTOR
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Collector.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.ID") + 
								senderID + language.getProperty("DeviceVectors.Collector.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new Collector(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((Collector)findDevice(senderID)).clearLearnedDevices();
						((Collector)findDevice(senderID)).parseConfigMessage(message);			
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((Collector)findDevice(senderID)).parseSsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Collector.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Collector.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Collector)findDevice(senderID)).learnDevice(message,profile,tempEnOceanID);
						break;
					}
					case 4: {
						String ip = ((message.getData()[5] & 0xff) + "."
								+ (message.getData()[6] & 0xff) + "."
								+ (message.getData()[7] & 0xff) + "."
								+ (message.getData()[8] & 0xff));

						((Collector)findDevice(senderID)).applyIpAddress(ip);
							
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((Collector)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.Collector.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}
						
					break;
				// MTB1 adds schedule telegrams (funcType 4), and 0xFE is forwarded with the fixed
				// profile D2-29-08.
				case 117: //MTB1
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.MTB1.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.ID") + 
								senderID + language.getProperty("DeviceVectors.MTB1.Device"), 12, rcvColor, true,false);
					}
					switch(funcType) {
					case 0:
						addDevice(new MTB1(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.LRN"), 
								12, rcvColor, false,false);
						break;
					// Learned devices and the schedule are both reset before the new config is
					// parsed, so the config telegram starts from an empty state.
					case 1:
						((MTB1)findDevice(senderID)).clearLearnedDevices();
						((MTB1)findDevice(senderID)).resetSchedule();
						((MTB1)findDevice(senderID)).parseConfigMessage(message);			
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.MTB1.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.MTB1.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MTB1)findDevice(senderID)).learnDevice(message,profile,tempEnOceanID);
						break;
					}
					case 4:
						((MTB1)findDevice(senderID)).parseScheduleMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Schedule_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFE:
						handleMessage(senderID, 0xA5, manufacturerID, "D2-29-08", null, true, 0);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							((MTB1)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.MTB1.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// Sensor-only code. addDevice runs for every telegram, before the header.
				case 118: //RPW
					addDevice(new RpwSensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RPW.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.RPW.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.RPW.ID") + 
								senderID + language.getProperty("DeviceVectors.RPW.Device"), 12, rcvColor, true,false);
					}
					break;
				// funcType numbers are specific to each device code. For BAP3, 3 is a server IP
				// telegram and 6 a server address, while other codes use 3 for learned sensors and
				// 6 for message servers.
				case 121: //BAP3
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.BAP3.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ID") + 
								senderID + language.getProperty("DeviceVectors.BAP3.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new Bap3Device(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((Bap3Device)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((Bap3Device)findDevice(senderID)).applySsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					// No profile or ID is decoded here. The whole message goes to
					// applyServerIpMessage.
					case 3:
						((Bap3Device)findDevice(senderID)).applyServerIpMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ServerIP"), 
								12, rcvColor, false,false);
						break;
					case 4: {
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((Bap3Device)findDevice(senderID)).setIpAddress(ip);
						break;
					}
					case 6:
						((Bap3Device)findDevice(senderID)).applyServerAddressMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.ServerAddress"), 
								12, rcvColor, false,false);
						break;
					case 14:
						((Bap3Device)findDevice(senderID)).applyMeshMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageMesh"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x11:
							((Bap3Device)findDevice(senderID)).setLocked(true);

							AirConfig.appendMessage(language.getProperty("DeviceVectors.BAP3.Config_Locked"), 
									12, errorMsg, false,false);

							break;
						}

						break;
					}
					}

					break;
				// Like the node branch, with schedules (funcType 4). A config telegram also resets
				// the schedule before loading settings.
				case 122: //OUT NODE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.OutNode.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.ID") + 
								senderID + language.getProperty("DeviceVectors.OutNode.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new OutNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((OutNode)findDevice(senderID)).clearLearnedDevices();
						((OutNode)findDevice(senderID)).resetSchedule();
						((OutNode)findDevice(senderID)).loadSettings(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((OutNode)findDevice(senderID)).loadChannelAddresses(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.DALIConfig_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.OutNode.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.OutNode.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((OutNode)findDevice(senderID)).addSensor(message,profile,tempEnOceanID);
						break;
					}
					case 4:
						((OutNode)findDevice(senderID)).parseScheduleMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Schedule_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Init_Start"), 
									10, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Init_Stop"), 
									10, rcvColor, false,false);
							break;
						case 0x11:
							try {
								((OutNode)findDevice(senderID)).setLocked(true);
								AirConfig.appendMessage(language.getProperty("DeviceVectors.OutNode.Config_Locked"), 
										12, errorMsg, false,false);
							} catch (Exception ex) {
								System.out.println("OutNODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						// Out-node commission codes use the same values and the same Node.* text
						// keys as the node branch above. 0x05 and 0x06 earlier in this switch only
						// print text and leave the commission status unchanged.
						case 0x20:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Start"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(0);
							break;
						case 0x21:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch1"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(1);
							break;
						case 0x22:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch2"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(2);
							break;
						case 0x23:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch3"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(3);
							break;
						case 0x24:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Ch4"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(4);
							break;
						case 0x2E:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Error"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(10);
							break;
						case 0x2F:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Node.Config_Init_Stop"), 
									10, rcvColor, false,false);
							((OutNode)findDevice(senderID)).setCommissionStatus(5);
							break;
						}

						break;
					}
					}

					break;
				// EBOX adds custom names (12), auto-learned objects (13) and mesh data (14).
				// Status adds 0x10 for minimum config and 0x14 and 0x15 for XML update results.
				case 123: //EBOX
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.EBOX.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.ID") + 
								senderID + language.getProperty("DeviceVectors.EBOX.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						addDevice(new EBoxDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((EBoxDevice)findDevice(senderID)).clearLearnedDevices();
						((EBoxDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((EBoxDevice)findDevice(senderID)).applySsidMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.EBOX.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.EBOX.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((EBoxDevice)findDevice(senderID)).applySensorMessage(message,profile,tempEnOceanID);
						break;
					}
					case 4: {
						int[] ip = new int[4];
						ip[0] = message.getData()[5] & 0xff;
						ip[1] = message.getData()[6] & 0xff;
						ip[2] = message.getData()[7] & 0xff;
						ip[3] = message.getData()[8] & 0xff;

						((EBoxDevice)findDevice(senderID)).setIpAddress(ip);
						break;
					}
					case 6: {
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageServer"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageServer.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.EBOX.Config_MessageServer.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice)findDevice(senderID)).addMessageServer(new MessageServerObject(messageSenderID,sensorID));
						break;
					}
					case 8:
						((EBoxDevice)findDevice(senderID)).updateBbmd(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 10: {
						long sensorID = 0l;
						sensorID |= (long)(message.getData()[5] & 0xff) << 24;
						sensorID |= (long)(message.getData()[6] & 0xff) << 16;
						sensorID |= (long)(message.getData()[7] & 0xff) << 8;
						sensorID |= (long)(message.getData()[8] & 0xff);

						long messageSenderID = 0l;
						messageSenderID |= (long)(message.getData()[9] & 0xff) << 24;
						messageSenderID |= (long)(message.getData()[10] & 0xff) << 16;
						messageSenderID |= (long)(message.getData()[11] & 0xff) << 8;
						messageSenderID |= (long)(message.getData()[12] & 0xff);

						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation"), 
								12, rcvColor, false,false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation.SensorID") + 
								sensorID + " - " + language.getProperty("DeviceVectors.EBOX.Config_RPWTranslation.SenderID") +
								messageSenderID, 
								10, rcvColor, false,false);

						((EBoxDevice)findDevice(senderID)).addRpwTranslation(new RpwTranslation(messageSenderID,sensorID));
						break;
					}
					case 11:
						((EBoxDevice)findDevice(senderID)).updateLocation(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageWlan"), 
								12, rcvColor, false,false);
						break;
					case 12:
						((EBoxDevice)findDevice(senderID)).applyCustomNamesMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageCustNames"), 
								12, rcvColor, false,false);
						break;
					// Same profile and ID decoding as funcType 3, but there is no FF-FF-FF check.
					// Every telegram of this type prints the AutoLrnObject text and is passed on.
					case 13: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_AutoLrnObject"), 
								12, rcvColor, false,false);
						((EBoxDevice)findDevice(senderID)).addAutoLearnedObject(message,profile,tempEnOceanID);
						break;
					}
					case 14:
						((EBoxDevice)findDevice(senderID)).applyMeshMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MessageMesh"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						// Unlike the other status branches, the length is checked here before
						// data[5] is read. Both orders return without calling updateActuator for
						// telegrams longer than seven bytes.
						if (message.getDataLength() > 7) return;
						int messageType = message.getData()[5] & 0xFF;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						// Marks the minimum configuration as complete. The only case that can
						// reach this is status 0x10.
						case 0x10:
							((EBoxDevice)findDevice(senderID)).markMinimumConfigComplete();
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_MinimumComplete"), 
									12, rcvColor, false,false);
							break;
						case 0x11:
							((EBoxDevice)findDevice(senderID)).setLocked(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_Locked"), 
									12, errorMsg, false,false);
							break;
						case 0x12:
							((EBoxDevice)findDevice(senderID)).setUpdateState(2);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_UpdateOK"), 
									12, rcvColor, false,false);
							break;
						case 0x13:
							((EBoxDevice)findDevice(senderID)).setUpdateState(3);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_UpdateNOK"), 
									12, errorMsg, false,false);
							break;
						// XML update results use the same state numbers as firmware updates: 2 for
						// OK and 3 for not OK.
						case 0x14:
							((EBoxDevice)findDevice(senderID)).setXmlUpdateState(2);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_XMLUpdateOK"), 
									12, rcvColor, false,false);
							break;
						case 0x15:
							((EBoxDevice)findDevice(senderID)).setXmlUpdateState(3);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.EBOX.Config_XMLUpdateNOK"), 
									12, errorMsg, false,false);
							break;
						}

						break;
					}
					}

					break;
				// The VUI controller adds replace-ID results. 0x30 passes false and 0x31 passes
				// true to setReplaceIdResult.
				case 125: //VUI CONTROLLER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.VUICTR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.ID") + 
								senderID + language.getProperty("DeviceVectors.VUICTR.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new VuiController(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((VuiController)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ChangeIDOK"), 
									12, rcvColor, false,false);
							break;
						case 0x06:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ChangeIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x30:
							((VuiController)findDevice(senderID)).setReplaceIdResult(false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ReplaceIDNOK"), 
									12, errorMsg, false,false);
							break;
						case 0x31:
							((VuiController)findDevice(senderID)).setReplaceIdResult(true);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.VUICTR.Config_ReplaceIDOK"), 
									12, errorMsg, false,false);
							break;
						}

						break;
					}
					}

					break;
				// The CCT node adds dimming rules (funcType 2). Status adds 0x05 for the
				// dimming-rule acknowledgement, where other devices use 0x05 for change-ID.
				case 126: //NODE CCT
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.NodeCCT.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.ID") + 
								senderID + language.getProperty("DeviceVectors.NodeCCT.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						addDevice(new CctNode(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((CctNode)findDevice(senderID)).clearLearnedDevices();
						((CctNode)findDevice(senderID)).parseConfig(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 2:
						((CctNode)findDevice(senderID)).parseDimmingRule(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedDLH"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.NodeCCT.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.NodeCCT.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((CctNode)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x05:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_LearnedDLH_Ack"), 
									10, rcvColor, false,false);
							break;
						// As in the node branch, a lock for a node missing from the list prints to
						// the console instead of failing the whole telegram.
						case 0x11:
							try {
								((CctNode)findDevice(senderID)).setLocked(true);

								AirConfig.appendMessage(language.getProperty("DeviceVectors.NodeCCT.Config_Locked"), 
										12, errorMsg, false,false);

							} catch (Exception ex) {
								System.out.println("NODE LOCKED RECEIVED FOR NODE THAT IT'S NOT IN LIST");
							}
							break;
						}

						break;
					}
					}

					break;

				}
			} 
			else if (manufacturerID == 0x0E) {

				String deviceName = getDeviceName(senderID);

				switch (deviceCode) {

				// The receptacle has no lock case in its status switch, so 0x11 only reaches
				// updateActuator.
				case 201: //RECEPTACLE
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.Receptacle.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.ID") + 
								senderID + language.getProperty("DeviceVectors.Receptacle.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						lastReceptacleTime = System.currentTimeMillis();
						addDevice(new Receptacle(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((Receptacle)findDevice(senderID)).clearLearnedDevices();
						((Receptacle)findDevice(senderID)).parseConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.Receptacle.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.Receptacle.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((Receptacle)findDevice(senderID)).parseLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.Receptacle.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				// Same layout as the receptacle branch. Config goes through updateConfig and
				// sensor entries through learnSensor.
				case 202: //LEVSw
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.LEVSwitch.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.ID") + 
								senderID + language.getProperty("DeviceVectors.LEVSwitch.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						lastLevSwitchTime = System.currentTimeMillis();
						addDevice(new LevSwitch(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((LevSwitch)findDevice(senderID)).clearLearnedDevices();
						((LevSwitch)findDevice(senderID)).updateConfig(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.LEVSwitch.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.LEVSwitch.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((LevSwitch)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.LEVSwitch.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}	

						break;
					}
					}

					break;
				}

			} else if (manufacturerID == 0x02) {
				String deviceName = getDeviceName(senderID);

				switch (deviceCode) {
				// SRC-DO adds RSSI readings (16) and error readings (17). Each passes the whole
				// message to the device.
				case 401: //SRC-DO
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SRC_DO.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.ID") + 
								senderID + language.getProperty("DeviceVectors.SRC_DO.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new SrcdoDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((SrcdoDevice)findDevice(senderID)).clearLearnedDevices();
						((SrcdoDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.SRC_DO.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.SRC_DO.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((SrcdoDevice)findDevice(senderID)).handleLearnMessage(message,profile,tempEnOceanID);
						break;
					}
					case 16:
						((SrcdoDevice)findDevice(senderID)).addRssiReading(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.RSSI_Message"), 
								12, rcvColor, false,false);
						break;
					case 17:
						((SrcdoDevice)findDevice(senderID)).addErrorReading(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Error_Message"), 
								12, rcvColor, false,false);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_DO.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				// Code 403 uses the MsgServerDevice class.
				case 403: //MESSAGE SERVER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + 
								senderID + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new MsgServerDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((MsgServerDevice)findDevice(senderID)).clearLearnedDevices();
						((MsgServerDevice)findDevice(senderID)).applyConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.STCMSGSVR.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.STCMSGSVR.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MsgServerDevice)findDevice(senderID)).learnFromMessage(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				// Learned filters (funcType 3) are not decoded here. The whole message goes to
				// addFilterFromMessage.
				case 404: //REPEATER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SRC_Repeater.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.ID") + 
								senderID + language.getProperty("DeviceVectors.SRC_Repeater.Device"), 12, rcvColor, true,false);
					}
					
					switch(funcType) {
					case 0:
						addDevice(new Repeater(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						findDevice(senderID);
						// clearStatics is called on the Repeater class, not on the object found
						// for senderID. It runs before the config data is parsed into that object.
						Repeater.clearStatics();
						((Repeater)findDevice(senderID)).parseConfigData(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Message"), 
											12, rcvColor, false,false);
						break;
					case 3:
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_LearnedSensor"), 
								12, rcvColor, false,false);
						((Repeater)findDevice(senderID)).addFilterFromMessage(message);
						break;
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.SRC_Repeater.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				
				// This uses the same STCMSGSVR text keys as code 403 but builds a
				// MessageServerDevice. The output trace does not tell the two codes apart.
				case 405: //MESSAGE SERVER
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.ID") + 
								senderID + language.getProperty("DeviceVectors.STCMSGSVR.Device"), 12, rcvColor, true,false);
					}

					switch(funcType) {
					case 0:
						addDevice(new MessageServerDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.LRN"), 
								12, rcvColor, false,false);
						break;
					case 1:
						((MessageServerDevice)findDevice(senderID)).clearLearnedDevices();
						((MessageServerDevice)findDevice(senderID)).parseConfigMessage(message);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message"), 
								12, rcvColor, false,false);
						break;
					case 3: {
						long tempEnOceanID = ByteUtils.extractLongBits(message.getData(), 64, 32);

						String profile = ByteUtils.toHexString((int)message.getData()[5] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[6] & 0x000000FF).substring(6) + "-";
						profile += ByteUtils.toHexString((int)message.getData()[7] & 0x000000FF).substring(6);

						profile = profile.toUpperCase();
						if (!profile.equals("FF-FF-FF")) {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor"), 
									12, rcvColor, false,false);
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Profile") +
									profile +  language.getProperty("DeviceVectors.STCMSGSVR.Config_ID1") + tempEnOceanID +
									language.getProperty("DeviceVectors.STCMSGSVR.Config_ID2"), 
									10, rcvColor, false,false);
						} else {
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Complete"), 
									12, rcvColor, false,false);
						}
						((MessageServerDevice)findDevice(senderID)).learnSensor(message,profile,tempEnOceanID);
						break;
					}
					case 0xFF: {
						int messageType = message.getData()[5] & 0xFF;
						if (message.getDataLength() > 7) return;

						updateActuator(senderID, messageType);

						switch (messageType) {
						case 0x00:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Ended"), 
									12, rcvColor, false,false);
							break;
						case 0x01:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Enabled"), 
									12, rcvColor, false,false);
							break;
						case 0x02: //AUTHENTICATION FAILED
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.AuthFailed"), 
									12, errorMsg, false,false);
							break;
						case 0x03:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_Message_Ack"), 
									10, rcvColor, false,false);
							break;
						case 0x04:
							AirConfig.appendMessage(language.getProperty("DeviceVectors.STCMSGSVR.Config_LearnedSensor_Ack"), 
									10, rcvColor, false,false);
							break;
						}

						break;
					}
					}

					break;
				// Sensor-only code. addDevice runs for every telegram, before the header.
				case 406:
					addDevice(new Sr65TempSensor(senderID,message),0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65T.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65T.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65T.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65T.Device"), 12, rcvColor, true,false);
					}
					break;
				case 407:
					addDevice(new Sr65TempHumiditySensor(senderID,message),0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65TH.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65TH.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65TH.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65TH.Device"), 12, rcvColor, true,false);
					}
					break;
				case 408:
					addDevice(new Sr65LiSensor(senderID,message),0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65LI.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65LI.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65LI.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65LI.Device"), 12, rcvColor, true,false);
					}
					break;
				case 409:
					addDevice(new Sr65DiSensor(senderID,message),0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65DI.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR65DI.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR65DI.ID") + 
								senderID + language.getProperty("DeviceVectors.SR65DI.Device"), 12, rcvColor, true,false);
					}
					break;
				// THANOS has only learn and register telegrams, and no status handling.
				case 410: //THANOS
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.THANOS.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.ID") + 
								senderID + language.getProperty("DeviceVectors.THANOS.Device"), 12, rcvColor, true,false);
					}
					switch(funcType) {
					case 0:
						lastThanosTime = System.currentTimeMillis();
						addDevice(new ThanosDevice(senderID, message), 0);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.THANOS.LRN"), 
								12, rcvColor, false,false);
						break;
					// Register updates append no text beyond the header.
					case 1:
						((ThanosDevice)findDevice(senderID)).updateRegister(message);
						break;
					}
					break;
				// Sensor-only code. addDevice runs for every telegram, before the header.
				case 411:
					addDevice(new Sr06Sensor(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR06.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SR06.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SR06.ID") + 
								senderID + language.getProperty("DeviceVectors.SR06.Device"), 12, rcvColor, true,false);
					}
					break;
				}
			} else if (manufacturerID == 0x62) {
				String deviceName = getDeviceName(senderID);
				switch (deviceCode) {
				// The only device code for this manufacturer. Every telegram goes to addDevice
				// before the header.
				case 601: //SMART VALVE
					addDevice(new EnoceanValve(senderID, message), 0);
					if (deviceName != null && !deviceName.equals("null")) {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SmartValve.ID") + senderID + 
								" (" + deviceName + ")" + language.getProperty("DeviceVectors.SmartValve.Device"), 
								12, rcvColor, true,false);
					} else {
						AirConfig.appendMessage(language.getProperty("DeviceVectors.SmartValve.ID") + 
								senderID + language.getProperty("DeviceVectors.SmartValve.Device"), 12, rcvColor, true,false);
					}
					break;
				}
			}
		} catch (Exception ex) {
			// Every exception from any branch ends here: a null from findDevice, a cast to the
			// wrong device class, an array index past the end of the data. The stack trace is
			// printed and the telegram is dropped, but lines already appended to the output stay.
			// A trace can therefore show a header with no follow-up line.
			ex.printStackTrace();
		}
	}
}
