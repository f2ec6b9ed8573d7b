/*
 * Decodes one received serial-protocol packet and routes it to the device layer. The two-argument
 * constructor does all the routing. It reads the packet type and, for radio telegrams, the RORG
 * byte and the data bytes. It then hands this object to DeviceMessageDispatcher with a profile
 * string or a numeric code, may send teach-in replies through AirConfig, and writes status text to
 * the AirConfig message output. Routing reads shared state in AirConfig and AppSettings (own ID,
 * current page type, frequency, teachInReady) and can set teachInReady. The remaining methods
 * expose packet fields or are static helpers for bit extraction and hex formatting.
 */
package com.lorvetro.usb;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device2.TkoSr06Sensor;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Properties;

/**
 * This class represents a telegram (EnOcean Serial Protocol 3) which is received from
 * an EnOcean device. It will be dispatched to the devices.
 * 
 */

public class SensorMessage implements Serializable {
	/**
	 * Static, so it is loaded once when the class initialises and is not part of the serialized
	 * state. It is ready before the instance field sdf below reads the date format from it.
	 */
	private static Properties language = AirConfig.getLanguage();

	private static final long serialVersionUID = -3040968842753246796L;

	public static final int FU_AIRCONFIG = 0x02;
	public static final int FU_NO_TSTATMES = 0x20;
	public static final int FU_NO_DIMMERMES = 0x21;
	public static final int FU_NO_MPDIMMERMES = 0x31;
	public static final int FU_NO_RELAYMES = 0x22;
	public static final int FU_NO_MULTISEBBMES = 0x30;
	public static final int FU_NO_RECEPTLEV = 0x24;
	public static final int FU_NO_SWITCHLEV = 0x26;
	public static final int FU_NO_BAPMES = 0x25;
	public static final int FU_NO_BAP3MES = 0x37;
	public static final int FU_NO_XLRMES = 0x27;
	public static final int FU_NO_BEGMES = 0x29;
	public static final int FU_NO_CBOXMES = 0x36;
	public static final int FU_NO_SRCDOTKO = 0x20;
	public static final int FU_NO_STCMSGSVRTKO = 0x22;
	public static final int FU_NO_STCMSGSVR_STKO = 0x21;
	public static final int FU_NO_REPEATER_TKO = 0x23;
	public static final int FU_NO_NODESMES = 0x32;
	public static final int FU_NO_NODECCTMES = 0x40;
	public static final int FU_NO_COLLECTORMES = 0x33;
	public static final int FU_NO_MTBMES = 0x34;
	public static final int FU_NO_OUTNODESMES = 0x38;
	public static final int FU_NO_EBOXMES = 0x39;
	public static final int FU_NO_VUICTR = 0x41;

	public static final int MID_MES1 = 0x00;
	public static final int MID_MES2 = 0x29;
	public static final int MID_MES3 = 0xff;
	public static final int MID_LEV1 = 0x00;
	public static final int MID_LEV2 = 0x0e;
	public static final int MID_TKO1 = 0x00;
	public static final int MID_TKO2 = 0x02;
	public static final int MID_PMDM = 0x62;
	public static final int MID_ALC1 = 0xac;
	public static final int MID_ALC2 = 0xc0;
	public static final int DEVICE_MOTION = 0x00;
	public static final int DEVICE_ROP = 0x01;
	public static final int DEVICE_3CH = 0x02;
	public static final int DEVICE_10CH = 0x03;
	public static final int DEVICE_RPW = 0x04;
	public static final int DEVICE_TKO_SR65_T = 0x03;
	public static final int DEVICE_TKO_SR65_TH = 0x04;
	public static final int DEVICE_TKO_SR65_LI = 0x05;
	public static final int DEVICE_TKO_SR65_DI = 0x06;
	public static final int DEVICE_TKO_SR06 = 0x07;
	public static final int DEVICE_PMDM_VALVE = 0x01;
	public static final int DEVICE_ALC_RPW = 0x00;
	public static final int DEVICE_ALC_ML2 = 0x01;
	public static final int DEVICE_ALC_RTS1 = 0x02;
	public static final int DEVICE_ALC_RTS3 = 0x03;
	
	/**
	 * The fields profile and manuID are filled in while the constructor decodes a radio telegram,
	 * before this object is passed to the dispatcher. They stay "" and 0 when the constructor
	 * returns early or the packet is not a 4BS, RBW or RPS telegram.
	 */
	private int securityLevel = 0;
	private String profile = "";
	private int manuID = 0;
	private TCMPacket packet;
	private boolean isLearnPressed = false;

	SimpleDateFormat sdf = new SimpleDateFormat (language.getProperty("SensorMessage.DateFormat"));
	Calendar calendar = Calendar.getInstance();

	/**
	 * Output colours are read once per class load from AirConfig. They are used only for the
	 * status lines this class appends to the message output.
	 */
	private static Color msgSent = AirConfig.getColor("mes.output.sndMessage");
	private static Color msgRcv = AirConfig.getColor("mes.output.rcvMessage");
	private static Color msgError = AirConfig.getColor("mes.output.errorMessage");
	private static Color msgUnsupported = AirConfig.getColor("mes.output.rcvUnsupportedMessage");
	
	/**
	 * Leaves packet null and runs no decoding or dispatch.
	 */
	public SensorMessage() {
		super();
	}

	/**
	 * Wraps raw bytes in a TCMPacket without running any of the routing done by the two-argument
	 * constructor.
	 */
	public SensorMessage(byte[] argByteArray) {
		packet = new TCMPacket(argByteArray);
	}
	
	/**
	 * Routing constructor, so creating the object triggers dispatch. argERP2 only changes how RPS
	 * (0xf6) telegrams are mapped to profiles. Every branch passes this object on, so packet must
	 * be set before anything else.
	 */
	public SensorMessage(TCMPacket argPacket, boolean argERP2) {
		packet = argPacket;
		
		// Telegrams whose source is this gateway's own enoceanID are dropped before any routing.
		if (argPacket.getSourceIDLong() == AirConfig.enoceanID) {
			// don't deal with mine own messages!
			return;
		}
		// Drops telegrams whose RSSI value from the packet is greater than the configured
		// maxSensorRssi, leaving profile empty.
		if (packet.getRSSI() > AppSettings.maxSensorRssi) {
			// ignore the message if its RSSI is above the configured limit
			return;
		}
		
		// Packet types 0x01, 0x03 and 0x0A all take the radio path, which switches on the RORG
		// byte. A RORG that is not listed in the switch falls through with nothing dispatched.
		if (packet.getType() == 0x01 | packet.getType() == 0x03 | packet.getType() == 0x0A) {
			// ### Radio Message ###
			switch (packet.getRORG()) {
			
				// ### 4BS ###
				case 0xa5:
					// ### device configuration ###
					boolean spareFlag = AppSettings.spareFlag;
					
					// Exact-match configuration telegram: data bytes a5 a5 a5 08 with status 0x7f.
					// This check comes before the learn-bit test, so such a telegram is never
					// handled as a teach-in.
					if (	packet.getData()[0] == (byte)0xa5
						&& packet.getData()[1] == (byte)0xa5
						&& packet.getData()[2] == (byte)0xa5
						&& packet.getData()[3] == 0x08
						&& packet.getStatus() == (byte)0x7f) {

						DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), FU_AIRCONFIG, 410, 0, this);
						return;

					} else if(DeviceMessageDispatcher.findDevice(packet.getSourceIDLong()) instanceof ThanosDevice) {
						
						// For a source the dispatcher already knows as a ThanosDevice, every other
						// 4BS telegram goes to the configuration code 410 with 1 as the fourth
						// argument instead of the 0 used above.
						DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), FU_AIRCONFIG, 410, 1, this);
						return;
					} else if(isLearnButtonPressed(packet.getData()[3] & 0xff)) {
						// teach-in telegram: determine profile for 4BS devices
						int dataBytes = 0x000000 | ((packet.getData()[0] & 0xff) << 24) 
												 | ((packet.getData()[1] & 0xff) << 16) 
												 | ((packet.getData()[2] & 0xff) << 8) 
												 | packet.getData()[3] & 0xff;

						// The profile is "A5-" followed by bits 0 to 5 (FUNC) and bits 6 to 12
						// (TYPE), counted from the most significant bit of the four data bytes.
						// Example: data 80 08 28 80 gives dataBytes 0x80082880. The first six bits
						// are 100000, which is 0x20. The next seven bits are 0000001, which is
						// 0x01.
						profile += "A5-";
						profile += ByteUtils.lastTwoHexDigits(readBits(dataBytes, 0, 6), 2);
						profile += "-";
						profile += ByteUtils.lastTwoHexDigits(readBits(dataBytes, 6, 7), 2);
						
						
						//special handling for D1-02-01
						if((packet.getData()[0] & 0xff) == 0xff && 
								(packet.getData()[1] & 0xff) == 0xf8 && 
								(packet.getData()[2] & 0xff) == 2 &&
								(packet.getData()[3] & 0xff) == 0x80) {
							// These exact teach-in byte patterns override the FUNC/TYPE profile
							// that was just built from the bits.
							profile = "D1-02-01";
						}
						
						//special handling for PMDM-Valve
						if((packet.getData()[0] & 0xff) == 0xff && 
								(packet.getData()[1] & 0xff) == 0xf8 && 
								(packet.getData()[2] & 0xff) == 0x29 &&
								(packet.getData()[3] & 0xff) == 0x80) {
							profile = "FF-FF-00";
						}
						
						// The 11 bits after FUNC and TYPE, so the value ranges from 0 to 0x7FF. In
						// the 0x80082880 example they are 000 from the second byte plus 00101000
						// from the third, which gives 0x28.
						manuID = readBits(dataBytes, 13, 11);

						// A profile unknown to the dispatcher is passed on as a plain "4BS" data
						// telegram with manuID 0 and no learn flag, even though the learn bit was
						// clear.
						if(DeviceMessageDispatcher.findProfileDescriptor(profile) == null) {
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "4BS", this, false, 0);
						}
						//teach-in response for A5-20-01 of manufacturer 0x0A
						else if (packet.getSourceIDLong() < 0xff000000L && profile.equals("A5-20-01") && manuID == 0xa) {
							// The reply is only considered on page type 24, when the source ID is
							// below 0xff000000 and nothing is pending for that source. The first
							// qualifying teach-in only sets teachInReady. The reply goes out on a
							// later one, once the flag is already set. Nothing in this class
							// clears the flag again.
							if(AirConfig.getCurrentPageType() == 24) {
								byte[] teachinMessage = new byte[]{0x00, (byte)0xa0, 0x00, 0x00, (byte)0xff, 0x0c, (byte)0xff, 0x00};
								if (!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 24) {
									// The three A5-20-01 branches differ only in the first two
									// bytes of the reply. In every branch the dispatcher is still
									// told about the teach-in afterwards.
									if(AirConfig.teachInReady){
										AirConfig.sendRADIO(0xd1, packet.getSourceIDLong(), teachinMessage, (byte)0x00);
									} else {
										AirConfig.teachInReady = true;
									}
								}
							}
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), manuID, profile, this, true, 0);
						} else if (packet.getSourceIDLong() < 0xff000000L && profile.equals("A5-20-01") && manuID == 0x2) {
							//dito for manufacturer 0x02
							if(AirConfig.getCurrentPageType() == 24) {
								byte[] teachinMessage = new byte[]{0x00, (byte)0x20, 0x00, 0x00, (byte)0xff, 0x0c, (byte)0xff, 0x00};
								if (!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 24) {
									if(AirConfig.teachInReady){
										AirConfig.sendRADIO(0xd1, packet.getSourceIDLong(), teachinMessage, (byte)0x00);
									} else {
										AirConfig.teachInReady = true;
									}
								}
							}
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), manuID, profile, this, true, 0);
						} else if (packet.getSourceIDLong() < 0xff000000L && profile.equals("A5-20-01") && manuID == 0x29) {
							//dito for manufacturer 0x29
							if(AirConfig.getCurrentPageType() == 24) {
								byte[] teachinMessage = new byte[]{0x02, (byte)0x90, 0x00, 0x00, (byte)0xff, 0x0c, (byte)0xff, 0x00};
								if (!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 24) {
									if(AirConfig.teachInReady){
										AirConfig.sendRADIO(0xd1, packet.getSourceIDLong(), teachinMessage, (byte)0x00);
									} else {
										AirConfig.teachInReady = true;
									}
								}
							}
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), manuID, profile, this, true, 0);
						} else {
							// Known profile from any other manufacturer or source range: the
							// teach-in is reported with the decoded manuID and the learn flag set,
							// and no reply is sent.
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), manuID, profile, this, true, 0);
						}
					} else {
						// Learn bit set, so this is ordinary 4BS data. The dispatcher gets the
						// generic "4BS" profile.
						DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "4BS", this, false, 0);
					}
					break;
				
				// ### 1BS ###
				case 0xd5:
					// The 1BS learn flag comes from bit 3 (0x08) of the single data byte. A clear
					// bit means teach-in. The profile is always D5-00-01.
					boolean learnPressed = isLearnButtonPressed(packet.getData()[0] & 0xff);
					
					DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "D5-00-01", this, learnPressed, 0);
					
					break;
				
				// ### VLD ###
				case 0xd2:
					// ### device configuration ###
					spareFlag = AppSettings.spareFlag;
					
					// The VLD patterns are tested in order, and every match returns. So a telegram
					// reaches the device-type checks further down only when none of the byte
					// patterns apply. Comparing signed bytes with 0x29 or 0x02 needs no mask,
					// because those values are below 0x80.
					if (	packet.getData()[0] == 0x29
						&&	packet.getData()[1] == 0x00) {
						
						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 103, 0, this);
						}
						return;
					} else if (	packet.getData()[0] == 0x29
							&&	packet.getData()[1] == 0x01) {
							
							if (!AirConfig.sendPending(packet.getSourceIDLong())) {
								DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 111, 0, this);
							}
							return;
					} else if (	(packet.getData()[0] & 0xff) == 0xff
							&&	(packet.getData()[1] & 0xff) == 0x29
							&&	(packet.getData()[2] & 0xff) == 0x02) {
							
							if (!AirConfig.sendPending(packet.getSourceIDLong())) {
								// The dispatch code argument is data[1], which this branch has
								// already fixed at 0x29. That is the same value the 0x29-led
								// branches pass as data[0].
								DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[1], 113, 0, this);
								DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0x29, "D2-29-03", this, true, 0);
							}
							return;
					} else if (	(packet.getData()[0] & 0xff) == 0xff
							&&	(packet.getData()[1] & 0xff) == 0x29
							&&	(packet.getData()[2] & 0xff) == 0x03) {
							
							if (!AirConfig.sendPending(packet.getSourceIDLong())) {
								DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[1], 114, 0, this);
								DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0x29, "D2-29-04", this, true, 0);
							}
							return;
					} else if (	packet.getData()[0] == 0x29
							&&	packet.getData()[1] == 0x04) {
							
							// Unlike the other patterns, 29 04 is acted on only while page type 30
							// is shown. It still returns on every other page, so it never falls
							// through.
							if (!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 30) {
								DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 118, 0, this);
								DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0x29, "D2-29-08", this, true, 0);
							}
							return;
					
							// if this is a Thermokon SR06 Status Message follow here
					} else if (	packet.getData()[0] == 0x02
							&&	packet.getData()[1] == 0x03
							&&  packet.getData().length == 9) {

						// The 02-xx status patterns are also keyed on data length (9, 9, 6, 5,
						// 13). A telegram with matching leading bytes but another length falls
						// through to the device-type checks.
						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 406, 0, this);
						}
						return;
					} else if (	packet.getData()[0] == 0x02
							&&	packet.getData()[1] == 0x04
							&&  packet.getData().length == 9) {

						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 407, 0, this);
						}
						return;
					} else if (	packet.getData()[0] == 0x02
							&&	packet.getData()[1] == 0x05
							&&  packet.getData().length == 6) {

						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 408, 0, this);
						}
						return;
					} else if (	packet.getData()[0] == 0x02
							&&	packet.getData()[1] == 0x06
							&& 	packet.getData().length == 5) { 
							
						// Thermokon SR06 Aktuator status response
						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 409, 0, this);
						}
						return;
					} else if (	packet.getData()[0] == 0x02
							&&	packet.getData()[1] == 0x07
							&& 	packet.getData().length == 13) {
							
						// Thermokon SR06 Aktuator status response (extended)
						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							// After the extended status dispatch, a known TkoSr06Sensor is also
							// reported through handleMessage. Its display name is used as the
							// profile string and 0x02 as the manufacturer argument.
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 411, 0, this);
							Object sr06Sensor = DeviceMessageDispatcher.findSensor(packet.getSourceIDLong());
							if (sr06Sensor instanceof TkoSr06Sensor) {
								DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0x02, ((TkoSr06Sensor) sr06Sensor).getDisplayName(), this, true, 0);
							}
						}
						return;
					} else if (	(packet.getData()[0] == 0x62)
							&&	(packet.getData()[1] == 0x01)) {
						
						// Valve Status Response
						if (!AirConfig.sendPending(packet.getSourceIDLong())) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[0], 601, 0, this);
						}
						return;
					} else if (DeviceMessageDispatcher.getDeviceType(packet.getSourceIDLong()) == 502) {
						if(!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 29) {
							AirConfig.sendRADIO(0xd2, packet.getSourceIDLong(), new byte[] {0x00, 0x00}, (byte)0x00);
						}
						if(AirConfig.getCurrentPageType() == 29) {
							DeviceMessageDispatcher.deliverVldMessage(packet.getSourceIDLong(), this);
						}
						return;
					} else if (DeviceMessageDispatcher.getDeviceType(packet.getSourceIDLong()) == 503) {
						if(!AirConfig.sendPending(packet.getSourceIDLong()) && AirConfig.getCurrentPageType() == 34) {
							AirConfig.sendRADIO(0xd2, packet.getSourceIDLong(), new byte[] {0x00, 0x00}, (byte)0x00);
						}
						if(AirConfig.getCurrentPageType() == 34) {
							DeviceMessageDispatcher.deliverVldMessage(packet.getSourceIDLong(), this);
						}
						return;
					} else if (DeviceMessageDispatcher.getDeviceType(packet.getSourceIDLong()) == 601) {
						// This type-601 fallback dispatches the valve code without the
						// send-pending check the pattern branches use, and then breaks instead of
						// returning.
						DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), 0x62, 601, 0, this);
					} else {
						// Any other VLD telegram goes to the dispatcher under the generic "VLD"
						// profile with no learn flag.
						DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "VLD", this, false, 0);
					}
					
					break;
					
				// ### MSC ###
				case 0xd1:
					// MSC telegrams are passed whole to the dispatcher with no decoding here.
					DeviceMessageDispatcher.dispatchMessage(packet.getSourceIDLong(), this);
					break;
				
				// ### RBW ###
				case 0xd4:

					// get the profile and manufacturer from the returned telegram
					this.profile = ByteUtils.byteToHex(packet.getData()[6]);
					// The profile is built from data bytes 6, 5 and 4 in that order, joined by
					// dashes and upper-cased. The equality checks below expect two hex digits per
					// byte.
					this.profile += "-";
					this.profile += ByteUtils.byteToHex(packet.getData()[5]);
					this.profile += "-";
					this.profile += ByteUtils.byteToHex(packet.getData()[4]);
					profile = profile.toUpperCase();
					
					// A 16-bit manufacturer ID with data[3] as the high byte and data[2] as the
					// low byte. For example, 0x00 and 0x29 give 0x0029.
					manuID = (((packet.getData()[3] & 0xff) << 8) | (packet.getData()[2] & 0xff));
						
					// answer the teach-in of a device that is not yet known
					if(AirConfig.getCurrentPageType() == 29 
							&& (profile.equals("D2-10-01") || profile.equals("D2-10-02"))
							&& packet.getSourceIDLong() < 0xff000000L) {
					
						// A teach-in reply is sent only for a source with no sensor yet. In the
						// four replies, byte index 4 (0x01, 0x02, 0x30, 0x31) equals the last
						// profile byte. The other bytes are the same in all four.
						if(DeviceMessageDispatcher.findSensor(packet.getSourceIDLong()) == null) {					
							if(profile.equals("D2-10-01")) {
								AirConfig.sendRADIO(0xd4, packet.getSourceIDLong(), new byte[] {(byte)0x91, 0x02, 0x0a, 0x00, 0x01, 0x10, (byte)0xd2}, (byte)0x00);
							} else if(profile.equals("D2-10-02")) {
								AirConfig.sendRADIO(0xd4, packet.getSourceIDLong(), new byte[] {(byte)0x91, 0x02, 0x0a, 0x00, 0x02, 0x10, (byte)0xd2}, (byte)0x00);
							}
							
							DeviceMessageDispatcher.handleRbwMessage(packet.getSourceIDLong(), profile, this);
						}
							
					} else if (AirConfig.getCurrentPageType() == 34
							&& (profile.equals("D2-10-30") || profile.equals("D2-10-31")) 
							&& packet.getSourceIDLong() < 0xff000000L) {
						
						if(DeviceMessageDispatcher.findSensor(packet.getSourceIDLong()) == null) {
							if(profile.equals("D2-10-30")) {
								AirConfig.sendRADIO(0xd4, packet.getSourceIDLong(), new byte[] {(byte)0x91, 0x02, 0x0a, 0x00, 0x30, 0x10, (byte)0xd2}, (byte)0x00);
							} else if(profile.equals("D2-10-31")) {
								AirConfig.sendRADIO(0xd4, packet.getSourceIDLong(), new byte[] {(byte)0x91, 0x02, 0x0a, 0x00, 0x31, 0x10, (byte)0xd2}, (byte)0x00);
							}
							
							DeviceMessageDispatcher.handleRbwMessage(packet.getSourceIDLong(), profile, this);
						}
						
					}
					// Runs for every RBW telegram, whether or not a reply was sent, with the learn
					// flag set.
					DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), manuID, profile, this, true, 0);
					
					break;
					
				// manuID is reset to 0 because RPS telegrams carry no manufacturer field. This is
				// the last case of the switch, so it needs no break.
				case 0xf6:
					// ### RPS ###
					manuID = 0;
					
					if(argERP2) {
						// Values from 0xc0 upward map to an F6-10 profile in both modes: F6-10-01
						// under ERP2 and F6-10-00 otherwise.
						if ((packet.getData()[0] & 0xff) >= 0xc0) {
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-10-01", this, false, 0);
						} else if (!ByteUtils.testBit(argPacket.getData()[0], 0) && !ByteUtils.testBit(argPacket.getData()[0], 1)) {
							// Reached when testBit reports bits 0 and 1 clear. If bits 2 and 3 are
							// also clear, the byte maps to F6-04-02, unless it is zero, in which
							// case nothing is dispatched. Otherwise it maps to F6-02-04 with 1 as
							// the last argument.
							if (!ByteUtils.testBit(argPacket.getData()[0], 2) && !ByteUtils.testBit(argPacket.getData()[0], 3)) {
								if (argPacket.getData()[0] != 0x00) {
									DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-04-02", this, false, 1);
								}
							} else {
								DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-04", this, false, 1);
							}
						} else {
							// Any other ERP2 rocker byte is reported as F6-02-04 with 0 as the
							// last argument.
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-04", this, false, 0);
						}
					} else {
						//not ERP2 protocol, handle it here
						if ((packet.getData()[0] & 0xff) >= 0xc0) {
							DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-10-00", this, false, 0);
						} else {
							// Outside ERP2 the mapping depends on the configured frequency. When
							// it is neither 902 nor 868, nothing is dispatched.
							if(AirConfig.frequency == 902) {
								// The cast sign-extends, so bytes 0x80 to 0xbf become negative and
								// match no case. Bytes of 0xc0 and above never reach this switch.
								// Values other than 0x00, 0x10, 0x30, 0x50 and 0x70 dispatch
								// nothing.
								switch((int)packet.getData()[0]) {
									case 0x10:
										// On 902, status 160 turns the 0x10 byte into F6-04-01
										// instead of F6-02-02.
										if(packet.getStatus() == 160) {
											DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-04-01", this, false, 1);
										} else {
											DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-02", this, false, 0);
										}
										break;
									case 0x30:
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-02", this, false, 0);
										break;
									case 0x50:
									case 0x70:
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-02", this, false, 1);
										break;
									
									case 0x00:	
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-04-01", this, false, 1);
										
										break;
								}
							} else if (AirConfig.frequency == 868) {
								switch((int)packet.getData()[0]) {
									case 0x10:
										// The 868 table matches the 902 one, except that the
										// alternative profile is F6-02-01 and the status that
										// selects F6-04-01 is 32.
										if(packet.getStatus() == 32) {
											DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-04-01", this, false, 1);
										} else {
											DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-01", this, false, 0);
										}
										break;
									case 0x30:
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-01", this, false, 0);
										break;
									case 0x50:
									case 0x70:
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-02-01", this, false, 1);
										break;
									
									case 0x00:	
										DeviceMessageDispatcher.handleMessage(packet.getSourceIDLong(), packet.getRORG(), 0, "F6-04-01", this, false, 1);
										
										break;
								}
							}
						}
					}
				
			}
		} else if (packet.getType() == 0x07) {
			/**
			 *  ### Remote Management Message ###
			 */
			
			if (packet.getDestinationIDLong() == 0xffffffffL || packet.getDestinationIDLong() == AirConfig.getChipID()) {
				// Only remote-management packets addressed to broadcast 0xffffffff or to this
				// chip's ID are handled. Any source the dispatcher already lists is ignored
				// entirely. Once addID below registers a source, none of its later
				// remote-management packets are routed.
				if (DeviceMessageDispatcher.containsID(packet.getSourceIDLong())) {
					return;
				}
				
				// if this is a broadcast RM information response (id of packet was unknown!)
				if (packet.getDataLength() == 8 && Arrays.equals(packet.getData(), new byte[]{0, 1, 7,	-1, 0, 0, 0, 41})) {
					// An exact 8-byte reply registers the source ID and returns without further
					// decoding.
					DeviceMessageDispatcher.addID(packet.getSourceIDLong());
					
					return;
				}

				// Debug mode echoes the raw data bytes to the output in grey.
				if (AppSettings.DEBUG) AirConfig.appendMessage("RCV << " + ByteUtils.toHexString(packet.getData()) + " <<", 12, Color.GRAY, true, true);
				
				// Bytes 2 and 3 select the group. 00 29, 00 0e and 00 02 hold the same values as
				// MID_MES1 with MID_MES2, MID_LEV2 and MID_TKO2. In each group data[0] must be
				// 0x02 and data[1] picks the dispatch code. data[4], masked to 0 to 255, is passed
				// as the value.
				if (packet.getData()[2] == 0x00 && packet.getData()[3] == 0x29) {
					
					// if this is a DALI message
					if (packet.getData()[0] == 0x02) {
						
						/**
						 *  ### on/off ###
						 */
						
						if (packet.getData()[1] == 0x20) {
							
							// The second argument passes data[3], which is always 0x29 inside this
							// group.
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 105, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### setDALIGruppe ###
						 */
						} else if (packet.getData()[1] == 0x34) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 117, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### dali dim ###
						 */
						} else if (packet.getData()[1] == 0x21) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 101, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### Helligkeitswert ###
						 */
						} else if (packet.getData()[1] == 0x31) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 112, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### relay ###
						 */
						} else if (packet.getData()[1] == 0x32) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 115, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### evo ###
						 */
						} else if (packet.getData()[1] == 0x40) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 126, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### DALI Klima ###
						 */
						} else if (packet.getData()[1] == 0x38) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 122, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### Dimmbox an/aus ###
						 */
						} else if (packet.getData()[1] == 0x22) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 104, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x25) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 106, packet.getData()[4] & 0xff, this);
							
						} else if (packet.getData()[1] == 0x37) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 121, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x41) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 125, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### relaybox ###
						 */
						} else if (packet.getData()[1] == 0x27) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 107, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### on/off/dim ###
						 */
						} else if (packet.getData()[1] == 0x29) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 108, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x39) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 123, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x36) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 119, packet.getData()[4] & 0xff, this);
							
						} else if (packet.getData()[1] == 0x33) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 116, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x30) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 110, packet.getData()[4] & 0xff, this);
						
						} else {
							AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
						}
						
					} else {
						AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
					}
					
				} else if (packet.getData()[2] == 0x00 && packet.getData()[3] == 0x0e) {
					
					if (packet.getData()[0] == 0x02) {
						
						/**
						 *  ### Leuchtdichte ###
						 */
						if (packet.getData()[1] == 0x24) {
							
							// Same scheme for the 00 0e group: data[1] selects code 201 or 202,
							// and other values are reported as unsupported.
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 201, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### Schalterstatus ###
						 */
						} else if (packet.getData()[1] == 0x26) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 202, packet.getData()[4] & 0xff, this);
						
						} else {
							AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
						}
						
					} else {
						AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
					}
					
				} else if (packet.getData()[2] == 0x00 && packet.getData()[3] == 0x02) {
					
					if (packet.getData()[0] == 0x02) {
						
						/**
						 *  ### Temperatur ###
						 */
						if (packet.getData()[1] == 0x20) {
							
							// Same scheme for the 00 02 group: data[1] values 0x20 to 0x23 select
							// codes 401, 405, 403 and 404.
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 401, packet.getData()[4] & 0xff, this);
						
						/**
						 *  ### Luftfeuchte ###
						 */
						} else if (packet.getData()[1] == 0x22) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 403, packet.getData()[4] & 0xff, this);
							
						} else if (packet.getData()[1] == 0x21) {
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 405, packet.getData()[4] & 0xff, this);
						
						} else if (packet.getData()[1] == 0x23) {
							
							DeviceMessageDispatcher.dispatch(packet.getSourceIDLong(), packet.getData()[3], 404, packet.getData()[4] & 0xff, this);
						
						} else {
							AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
						}
						
									
					} else {
						AirConfig.appendMessage(language.getProperty("SensorMessage.unsupportedAC"), 12, msgUnsupported, true, true);
					}
					
				
				} else {
					// Packets in no known group are logged with the source ID in decimal. They are
					// then passed on as an EEP message, with data[1] given before data[0].
					AirConfig.appendMessage(language.getProperty("SensorMessage.RmtMgmt.Text1") + " (" + packet.getSourceIDLong() + ") " + language.getProperty("SensorMessage.RmtMgmt.Text2"), 10, msgRcv, true, false);
					DeviceMessageDispatcher.handleEepMessage(packet.getSourceIDLong(), packet.getData()[1], packet.getData()[0], this);
				}
				
			}
			
		} else if (packet.getType() == 0x02) {
			// ### Response/Learning modes question ###
			switch (packet.getData()[0]) {
				
				/**
				 *  Message sent successfully
				 */
				case 0x00:
					
					// Packet type 0x02 is a response, and data[0] is its return code. Code 0 is
					// logged as sent. Codes 1 to 4 are logged as errors, and any other code is
					// shown in hex.
					AirConfig.appendMessage(language.getProperty("SensorMessage.MessageSent"), 10, msgSent, false, true);
					break;
				/**
				 *  Message was not sent
				 */
				case 0x01:
					AirConfig.appendMessage(language.getProperty("SensorMessage.ErrorSendingMessage"), 12, msgError, true, true);
					break;
				/**
				 *  Function is not supported
				 */
				case 0x02:
					AirConfig.appendMessage(language.getProperty("SensorMessage.FunctionNotSupported"), 12, msgError, true, true);
					break;
				/**
				 *  Parameter error
				 */
				case 0x03:
					AirConfig.appendMessage(language.getProperty("SensorMessage.ParameterError"), 12, msgError, true, true);
					break;
				/**
				 *  Memory access denied
				 */
				case 0x04:
					AirConfig.appendMessage(language.getProperty("SensorMessage.MemoryAccessDenied"), 12, msgError, true, true);
					break;
				/**
				 *  unknown response codes
				 */
				default:
					AirConfig.appendMessage(language.getProperty("SensorMessage.Response1") + ByteUtils.byteToHex(packet.getData()[0]) + language.getProperty("SensorMessage.Response2"), 12, msgRcv, true, false);
					break;
			
			}
		} else if (packet.getType() == 0x06) {
			/**
			 *  ### Event Message ###
			 */
		} else {
			// Packet type 0x06 is accepted and ignored above. Any other type only prints a note to
			// standard error.
			System.err.println("Not supported");
		}
	}
	
	/**
	 * Returns the TCMPacket-object of the SensorMessage
	 * @return
	 */
	public TCMPacket getTCMPacket() {
		return packet;
	}


	public int getOrgByte() {
		return packet.getRORG();
	}

	public long getObjectID() {
		return packet.getSourceIDLong();
	}

	public int getHeaderID() {
		return packet.getHeader();
	}
	
	public int getStatus() {
		return packet.getStatus();
	}

	public long getDatum_uhrzeit() {
		return packet.getTimestamp();
	}

	/**
	 * Converts a single byte value to an int (NO String!!!) due to
	 * byte is a signed data type in Java
	 * @param ar (byte[])
	 * @param start (int)
	 * @return (int)
	 */
	public static int byteArrToInt(byte[] ar, int start) {
		// Masking with 0xff turns the signed byte into 0 to 255. For example, byte -1 gives 255.
		int val = 0x00;

		val = ar[start] & 0xff;

		return val;
	}

	/**
	 * Converts four bytes (big endian) starting at the given index to a long
	 * (NO String!!!) due to byte is a signed data type in Java
	 * 
	 * @param ar (byte[])
	 * @param start (int)
	 * @return (long)
	 */
	public static long byteArrToLong(byte[] ar, int start) {
		long val = 0x00;

		// The first byte becomes the top 8 bits of the result. The shift happens on the long, so
		// 0xff at start gives a positive 0xff000000 rather than a negative int. Example: 12 34 56
		// 78 gives 0x12345678. The caller must supply at least four bytes from start.
		val |= (ar[start] & 0xff);
		val = val << 24
				| (ar[start + 1] & 0xff) << 16
				| (ar[start + 2] & 0xff) << 8
				| (ar[start + 3] & 0xff);

		return val;
	}

	/**
	 * Creates a string of the form "bapid#hexmessage#timestamp" for easy parsing.
	 * 
	 * @param message
	 * @param bapid
	 *            The last id of the bap board for the central system
	 * @return
	 */
	public static String reformMessage(byte[] message, long bapid) {
		// Example: bapid 7 and bytes 0a ff give "7#0aff#" followed by the current time in
		// milliseconds.
		StringBuffer newMessage = new StringBuffer(100);

		newMessage.append(String.valueOf(bapid));
		newMessage.append('#');

		newMessage.append(getHexString(message));

		newMessage.append('#');
		newMessage.append(String.valueOf(System.currentTimeMillis()));

		return newMessage.toString();
	}

	/**
	 * Returns the byte array as hex string
	 * 
	 * @param bs
	 * @return
	 */
	public static String getHexString(byte[] bs) {
		// Every byte becomes exactly two lowercase hex digits with no separator, and an empty
		// array gives "".
		StringBuffer ret = new StringBuffer(bs.length);

		for (int i = 0; i < bs.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
			// example, 0x05 becomes "105" and then "05", and -1 becomes "1ff" and then "ff".
			String hex = Integer.toHexString(0x0100 + (bs[i] & 0x00FF))
					.substring(1);
			ret.append((hex.length() < 2 ? "0" : "") + hex);
		}

		return ret.toString();
	}

	/**
	 * Reads a number of bits from an int, counting from the most significant bit.
	 * @param data value that stores the bits
	 * @param offset Position to start reading
	 * @param length number of bits to read
	 * @return
	 */
	public static int readBits(int data, int offset, int length) {
		// Bit 0 is the most significant bit, so offset plus length may not exceed 32. A length of
		// zero or less returns 0.
		if (offset + length > 32 || offset < 0 || offset > 31)
			throw new ArrayIndexOutOfBoundsException();

		int bitposition = 31 - offset;
		int result = 0;

		for (int i = 0; i < length; i++) {
			// The bits are appended in reading order, so the first bit read becomes the highest
			// bit of the result.
			result = (result << 1) | ((data >> bitposition) & 1);
			bitposition--;
		}

		return result;
	}

	/**
	 * Same as the int version, but on the 8 bits of a byte. Any sign extension from the shift only
	 * affects bits above those being read, which the & 1 drops.
	 */
	public static int readBits(byte data, int offset, int length) {
		if (offset + length > 8 || offset < 0 || offset > 7)
			throw new ArrayIndexOutOfBoundsException();

		int bitposition = 7 - offset;
		int result = 0;

		for (int i = 0; i < length; i++) {
			result = (result << 1) | ((data >> bitposition) & 1);
			bitposition--;
		}

		return result;
	}

	/**
	 * Reads a bit field across byte boundaries, starting at the most significant bit of data[0].
	 * Example: data a5 0f with offset 4 and length 8 reads 0101 then 0000, which gives 0x50. Only
	 * the last 64 bits read survive in the long.
	 */
	public long readBits(byte[] data, int offset, int length) {
		long result = 0;

		try {
			// The bit index i is split into a byte index and a bit index within that byte, so that
			// reads can cross from one byte into the next.
			for (int i = offset; i < length + offset; i++) {
				int byteIndex = i / 8;
				int bitIndex = i % 8;
				int bitposition = 7 - bitIndex;

				result = (result << 1) | ((data[byteIndex] >> bitposition) & 1);
			}
		} catch (Exception e) {
			// Reading past the end of the array prints the stack trace and returns the bits
			// gathered so far.
			e.printStackTrace();
		}

		return result;
	}
	
	public int getSignalStrength() {
		return packet.getRSSI();
	}
	
	public int getDataLength() {
		return packet.getDataLength();
	}
	
	public boolean isLearnButtonPressed(int argByte) {
		// A clear bit 3 (0x08) means teach-in. For example, 0x80 gives true and 0x08 gives false.
		if((argByte & 0x08) == 0) return true;
		return false;
	}
	
	public String getSecurity() {
		return "0x" + ByteUtils.lastTwoHexDigits(securityLevel, 2);
	}
	
	public String getDestination() {
		// The destination ID is rendered in hex with a "0x" prefix, using ByteUtils for the
		// digits.
		return "0x" + ByteUtils.toHexString(packet.getDestinationID());
	}
	
	public boolean isLearnPressed() {
		return isLearnPressed;
	}
	
	public byte[] getData() {
		return packet.getData();
	}
}
