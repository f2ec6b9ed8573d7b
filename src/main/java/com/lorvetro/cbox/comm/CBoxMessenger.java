/*
 * Builds and sends UDP command messages to connector devices and handles the messages they send
 * back. Every outgoing message starts with the fixed int 5775420, a command number and the current
 * session number, and goes out through broadcast from each active IPv4 address. A listener thread,
 * started by the constructor, takes datagrams on port 5775 that start with 5775317 and passes them
 * to handleCommand. Replies count only when their session matches sessionId, which sendDiscovery,
 * sendSecurityKeys and sendEnoceanTelegram replace with a new random value. Received serialized
 * objects pass through a class filter, and results go to the device registry and the GUI message
 * log.
 */
package com.lorvetro.cbox.comm;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.ebox.TelegramCodec;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;
import com.lorvetro.usb.TCMPacket;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

public final class CBoxMessenger{

	/**
	 * Session number shared between sender threads and the listener thread, hence volatile; it
	 * stays 0 until one of the three session-creating methods runs, and the reply cases compare it
	 * with the received session.
	 */
	private volatile int sessionId;
	
	public CBoxMessenger(){
		// The listenerThread field initializer runs before the constructor body, so the thread
		// object already exists here; each new instance starts its own listener that binds port
		// 5775.
		listenerThread.start();  
	}

	
	/**
	 * Sends Discovery message to EnOcean Connector
	 */
	public final void sendDiscovery(){
		// Message is three ints, 12 bytes: header value, command 100 and the new session number
		// that connectors must echo for their 101 replies to be accepted.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			Random rndGen = new SecureRandom();
			// nextInt(10000) gives 0..9999; replacing the session here makes replies tied to any
			// earlier session fail the equality checks in handleCommand.
			sessionId = rndGen.nextInt(10000);
			out.writeInt(5775420);//id
			out.writeInt(100);//command
			out.writeInt(sessionId);//session
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}
	}

	/**
	 * sends security keys
	 * @param eiD EnOcean ID
	 * @param key1 key 1
	 * @param key2 key 2
	 * @param key3 key 3
	 */
	public final void sendSecurityKeys(long eiD, int key1, int key2, int key3){
		// Layout is 12 header bytes, the 8-byte device ID, setting 4 and three key ints, 36 bytes
		// in all; command 102 is shared with the setting-only messages, and the setting int tells
		// them apart.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			Random rndGen = new SecureRandom();
			sessionId = rndGen.nextInt(10000);
			out.writeInt(5775420);//id
			out.writeInt(102);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(4);//setting
			out.writeInt(key1);
			out.writeInt(key2);
			out.writeInt(key3);
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}
	}

	/**
	 * Sends EnOcean Telegram (SEND/PD Mode)
	 * @param eiD EnOcean ID
	 * @param argAmount number of Sends
	 * @param argUTE send UTE teaching
	 * @param argCO Cloud Object
	 */
	public final void sendEnoceanTelegram(long eiD, int argAmount, boolean argUTE, CloudObject argCO){

		// Sender and destination IDs come from the cloud object, while eiD only addresses the
		// connector in the outer message.
		byte[] senderID = ByteUtils.longToFourBytes(argCO.getEnoceanID());
		byte[] destID = ByteUtils.longToFourBytes(argCO.getDestinationID());

		// The profile string is read at fixed positions 0-1, 3-4 and 6-7, e.g. "A5-02-05" gives
		// rorg 0xA5, func 0x02, type 0x05; a shorter or non-hex string throws here, before any try
		// block, so the exception reaches the caller and nothing is sent.
		byte rorg = (byte)Integer.parseInt(argCO.getEnoceanProfile().substring(0, 2),16);
		byte func = (byte)Integer.parseInt(argCO.getEnoceanProfile().substring(3, 5),16);
		byte type = (byte)Integer.parseInt(argCO.getEnoceanProfile().substring(6, 8),16);

		byte[] outputString = null;

		// The UTE path ignores the profile's first-two-character branch and always builds the same
		// layout, with type, func and rorg placed in reverse order at indices 11 to 13.
		if(argUTE){

			// Size is 6 header bytes, 13 data bytes (0x0D at index 2), 7 optional bytes and 1 CRC:
			// 6 + 13 + 7 + 1 = 27.
			outputString = new byte[27];

			outputString[0] = 0x55;
			outputString[1] = 0x00; 
			outputString[2] = 0x0D; 
			outputString[3] = 0x07; 
			outputString[4] = 0x01;
			// Header CRC covers the four bytes at indices 1 to 4, so those must be filled before
			// this call.
			outputString[5] = ByteUtils.crc8(outputString, 1, 4); //CRC Header
			outputString[6] = (byte) 0xd4;
			outputString[7] = (byte) 0x91; 
			outputString[8] = (byte) 0x01;
			outputString[9] = (byte) 0x29; //Trans data1
			outputString[10] = (byte) 0x00; //Trans data2
			outputString[11] = type; //Trans data3
			outputString[12] = func; //Trans data4
			outputString[13] = rorg; //Trans data5
			outputString[14] = senderID[0]; //Senders ID
			outputString[15] = senderID[1];
			outputString[16] = senderID[2];
			outputString[17] = senderID[3];
			outputString[18] = 0x00;
			outputString[19] = 0x03;
			outputString[20] = destID[0]; //Destination ID
			outputString[21] = destID[1];
			outputString[22] = destID[2];
			outputString[23] = destID[3];
			outputString[24] = (byte) 0xff;
			outputString[25] = 0x00;
			// Data CRC spans the 13 data plus 7 optional bytes, 20 bytes starting at index 6, and
			// must be computed last.
			outputString[26] = ByteUtils.crc8(outputString, 6, 20); //CRC data
		}else{

			// All three non-UTE branches share this 24-byte buffer; a profile starting with none
			// of "F6", "D5" or "A5" leaves it all zero, and it is still sent below.
			outputString = new byte[24];

			// Data length 7 is RORG, one data byte, four sender bytes and one status byte; with 7
			// optional bytes the CRC ends at index 20.
			if(argCO.getEnoceanProfile().startsWith("F6")){
				outputString[0] = 0x55;
				outputString[1] = 0x00; //data length 2 byte
				outputString[2] = 0x07; //data length 2 byte
				outputString[3] = 0x07; //opt data length 1 byte
				outputString[4] = 0x01; //packet type RADIO ERP1  is the default choice
				outputString[5] = ByteUtils.crc8(outputString, 1, 4); //CRC Header
				outputString[6] = (byte) 0xf6;
				outputString[7] = 0x30; //data
				outputString[8] = senderID[0]; //Senders ID
				outputString[9] = senderID[1];
				outputString[10] = senderID[2];
				outputString[11] = senderID[3];
				outputString[12] = (byte) 0xb0;
				outputString[13] = 0x03;
				outputString[14] = destID[0]; //Destination ID
				outputString[15] = destID[1];
				outputString[16] = destID[2];
				outputString[17] = destID[3];				
				outputString[18] = (byte) 0xff;
				outputString[19] = 0x00;	
				// CRC over 7 + 7 = 14 bytes from index 6.
				outputString[20] = ByteUtils.crc8(outputString, 6, 14); //CRC data
			}else if(argCO.getEnoceanProfile().startsWith("D5")){
				outputString[0] = 0x55;
				outputString[1] = 0x00; //data length 2 byte
				outputString[2] = 0x07; //data length 2 byte
				outputString[3] = 0x07; //opt data length 1 byte
				outputString[4] = 0x01; //packet type RADIO ERP1  is the default choice
				outputString[5] = ByteUtils.crc8(outputString, 1, 4); //CRC Header
				outputString[6] = (byte) 0xd5;
				outputString[7] = 0x00; //data
				outputString[8] = senderID[0]; //Senders ID
				outputString[9] = senderID[1];
				outputString[10] = senderID[2];
				outputString[11] = senderID[3];
				outputString[12] = (byte) 0x80;
				outputString[13] = 0x03;
				outputString[14] = destID[0]; //Destination ID
				outputString[15] = destID[1];
				outputString[16] = destID[2];
				outputString[17] = destID[3];				
				outputString[18] = (byte) 0xff;
				outputString[19] = 0x00;	
				outputString[20] = ByteUtils.crc8(outputString, 6, 14); //CRC data				
			}else if(argCO.getEnoceanProfile().startsWith("A5")){

				// Four data bytes come from packBitFields. The data length of 10 is RORG, 4 data
				// bytes, sender ID and status, giving 6 + 10 + 7 + 1 = 24 bytes.
				byte[] data = ByteUtils.packBitFields(func, type, (byte)0x00, (byte)0x29, (byte)0x80);

				outputString[0] = 0x55;
				outputString[1] = 0x00;//size
				outputString[2] = 0x0A;//size
				outputString[3] = 0x07; //opt data length 1 byte
				outputString[4] = 0x01; //packet type RADIO ERP1  is the default choice
				outputString[5] = ByteUtils.crc8(outputString, 1, 4); //CRC Header
				outputString[6] = (byte) 0xA5; //do not change please !
				outputString[7] = data[0]; //Data Byte 3
				outputString[8] = data[1]; //Data Byte 2
				outputString[9] = data[2]; //Data Byte 1
				outputString[10] = data[3]; //Data Byte 0
				outputString[11] = senderID[0]; //Senders ID
				outputString[12] = senderID[1];
				outputString[13] = senderID[2];
				outputString[14] = senderID[3];
				outputString[15] = (byte) 0x80; //Status data
				outputString[16] = 0x03;
				outputString[17] = destID[0]; //Destination ID
				outputString[18] = destID[1];
				outputString[19] = destID[2];
				outputString[20] = destID[3];
				outputString[21] = (byte) 0xFF;
				outputString[22] = 0x00;
				// CRC over 10 data plus 7 optional bytes, 17 bytes from index 6, landing on the
				// last index, 23.
				outputString[23] = ByteUtils.crc8(outputString, 6, 17); //CRC data
			}
		}

		// A fresh session is drawn here as well, so sending a telegram changes which connector
		// replies handleCommand will accept afterwards.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			Random rndGen = new SecureRandom();
			sessionId = rndGen.nextInt(10000);
			out.writeInt(5775420);//id
			out.writeInt(106);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(argAmount);
			// The length prefix lets the receiver read the radio packet; the total message is 12 +
			// 8 + 4 + 4 + 27 = 55 bytes for UTE and 52 otherwise.
			out.writeInt(outputString.length);
			out.write(outputString);
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}
	}

	/**
	 * Sends Config Mode Command
	 * @param eiD EnOcean ID
	 */
	public final void sendConfigMode(long eiD){
		// Reuses the current session rather than drawing one, so the connector's 103 reply matches
		// the session set by the last discovery or key or telegram send.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(102);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(0);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}

	/**
	 * Sends Reset Command
	 * @param eiD EnOcean ID
	 */	
	public final void sendReset(long eiD){
		// Same 24-byte layout as sendConfigMode but with command 107; the trailing setting is
		// always 0.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(107);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(0);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}
	
	/**
	 * Sends Restart Command
	 * @param eiD EnOcean ID
	 */		
	public final void sendRestart(long eiD){
		// Same 24-byte layout with command 108 and setting 0.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(108);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(0);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}

	/**
	 * Sends Setting 8 Command
	 * @param eiD EnOcean ID
	 */			
	public final void sendSetting8(long eiD){
		// Command 102 with setting 8; the value the connector acts on is only this setting int.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(102);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(8);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}

	/**
	 * Sends Setting 9 Command
	 * @param eiD EnOcean ID
	 */	
	public final void sendSetting9(long eiD){
		// Command 102 with setting 9, otherwise identical to sendSetting8.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(102);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(9);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}
	
	/**
	 * Sends Setting 1 Command
	 * @param eiD EnOcean ID
	 */		
	public final void sendSetting1(long eiD){
		// Command 102 with setting 1, where sendConfigMode sends setting 0.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			out.writeInt(5775420);//id
			out.writeInt(102);//command
			out.writeInt(sessionId);//session
			out.writeLong(eiD);
			out.writeInt(1);//setting
			broadcast(serializedData.toByteArray());
		}catch(Exception e1){e1.printStackTrace();}	
	}

	/**
	 * Sends configuration to EnOcean Connector (used for deployment of cloud objects)
	 * @param eiD EnOcean ID
	 * @param argCO CBox Config Object
	 * @param argVector vector of Cloud Objects
	 */	
	public final void sendConfiguration(long eiD, ConfigurationObject argCO, Vector<CloudObject> argVector){

		// Sends a fixed sequence: one 104 with the serialized configuration, one 105 per cloud
		// object (non-output ones first, then output ones), then a closing 111; the same 104, 105,
		// 111 order is what handleCommand expects when receiving, where 104 clears the object list
		// that 105 entries refill.
		try{
			ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(serializedData);
			// Each message has its own try, so a failure to serialize or send one part is printed
			// and the sequence continues with the next.
			try{
				out.writeInt(5775420);//id
				out.writeInt(104);//command				
				out.writeInt(sessionId);//session
				out.writeLong(eiD);				
				ObjectOutputStream oos = new ObjectOutputStream(out);		
				oos.writeObject(argCO);				
				broadcast(serializedData.toByteArray());
				oos.close();
			}catch(Exception e1){e1.printStackTrace();}

			// First pass sends only objects whose isOutput is false; the second loop below sends
			// the rest, so output objects always follow.
			for(int q = 0; q < argVector.size();q++){
				if(!argVector.get(q).isOutput()){ //if we have an enocean object
					try{
						// A 10 ms pause before each datagram spaces the messages out instead of
						// sending them in one burst.
						Thread.sleep(10);
						serializedData = new ByteArrayOutputStream();
						out = new DataOutputStream(serializedData);				
						out.writeInt(5775420);//id
						out.writeInt(105);//command
						out.writeInt(sessionId);//session
						out.writeLong(eiD);				
						ObjectOutputStream oos = new ObjectOutputStream(out);		
						oos.writeObject(argVector.get(q));				
						broadcast(serializedData.toByteArray());
						oos.close();
					}catch(Exception e1){e1.printStackTrace();}
				}
			}

			// Second pass over the same vector, sending only objects whose isOutput is true.
			for(int q = 0; q < argVector.size();q++){
				if(argVector.get(q).isOutput()){ //if we have a cloud object
					try{
						Thread.sleep(10);
						serializedData = new ByteArrayOutputStream();
						out = new DataOutputStream(serializedData);				
						out.writeInt(5775420);//id
						out.writeInt(105);//command
						out.writeInt(sessionId);//session
						out.writeLong(eiD);				
						ObjectOutputStream oos = new ObjectOutputStream(out);		
						oos.writeObject(argVector.get(q));				
						broadcast(serializedData.toByteArray());
						oos.close();
					}catch(Exception e1){e1.printStackTrace();}
				}
			}

			// The 111 message carries no payload beyond the device ID and marks the end of the
			// sequence.
			try{
				Thread.sleep(10);
				serializedData = new ByteArrayOutputStream();
				out = new DataOutputStream(serializedData);
				out.writeInt(5775420);//id
				out.writeInt(111);//command
				out.writeInt(sessionId);//session
				out.writeLong(eiD);
				broadcast(serializedData.toByteArray());			
			}catch(Exception e1){e1.printStackTrace();}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Handles a message received from an EnOcean Connector
	 * @param argCMD command
	 * @param argSession session the message belongs to
	 * @param inS remaining message data
	 */
	public final void handleCommand(int argCMD, int argSession, DataInputStream inS){

		ByteArrayOutputStream serializedData = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(serializedData);


		try{
			// inS is positioned just after the header value, command and session, so each case
			// reads only its own fields, usually starting with the 8-byte device ID.
			switch(argCMD){

			case 101: //Discovery Message
				// A discovery reply registers a device only when it answers the session of the
				// latest send; late replies to older sessions are dropped.
				if(argSession == sessionId){

					// The reply carries the device ID and the connector's own session number, both
					// stored in the new CBoxDevice.
					long eiD = inS.readLong();
					int OtherSessionID = inS.readInt();
					CBoxDevice newC = new CBoxDevice(eiD, OtherSessionID);
					DeviceMessageDispatcher.registerDevice(newC, 0);
					AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.LRN"), 12, rcvMessageColor, false, false);

				}

				break;
			case 103: //Enter/Leave Config Mode Message

				// Returns at once on a mismatch, skipping the stream closes at the end; the
				// listener closes the stream in its finally block anyway.
				if(argSession != sessionId){return;}			
				// The ID is looked up in the registry filled by case 101, and the result is cast
				// to CBoxDevice.
				CBoxDevice c = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
				int settingVal = inS.readInt();
				// Setting 0 ends config mode, 1 enables it, 2 reports failed authentication; other
				// values only trigger the repaint below.
				switch(settingVal){
				case 0:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_Ended"), 12, rcvMessageColor, false, false);
					c.setReversedOperation(false);
					c.setRepeated(false);
					break;
				case 1:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_Enabled"), 12, rcvMessageColor, false, false);
					c.setReversedOperation(true);
					c.setRepeated(false);
					break;
				case 2:
					AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.AuthFailed"), 12, errorMsg, false, false);
					c.setReversedOperation(false);
					c.setRepeated(true);
					break;
				default:break;
				};
				SensorListPane.repaintList();
				break;

			case 104: //request device configuration

				// Device configuration arrives as a Java-serialized ConfigurationObject after the
				// device ID.
				if(argSession == sessionId){
					try{
						CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());						
						// Reading through openObjectStream applies the class filter; a class
						// outside it makes readObject throw, and the inner catch prints it.
						ObjectInputStream iso = openObjectStream(inS);
						ConfigurationObject newC = (ConfigurationObject) iso.readObject();
						newCbox.setConfiguration(newC);
						// Clearing the object list here means the 105 messages that follow rebuild
						// it from scratch rather than adding to old entries.
						newCbox.clearCloudObjects();
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_Message"), 12, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}
				}			
				break;

			case 105: //request sensor configuration

				// Each 105 message appends one deserialized cloud object to the device and logs
				// its profile and hex ID.
				if(argSession == sessionId){
					try{
						CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());						
						ObjectInputStream iso = openObjectStream(inS);
						CloudObject newC = (CloudObject) iso.readObject();
						newCbox.addCloudObject(newC);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_LearnedSensor"), 12, rcvMessageColor, false, false);
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_Profile") + newC.getEnoceanProfile() + language.getProperty("DeviceVectors.CBOX.Config_ID1") + "0x" + ByteUtils.longToHex(newC.getEnoceanID(), false) + language.getProperty("DeviceVectors.CBOX.Config_ID2"), 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}
				}			
				break;

			case 111: //Config Finish Message

				// Marks the device done once the sequence ends with a 111.
				if(argSession == sessionId){
					try{
						CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
						newCbox.setDone();
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Config_Complete"), 12, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}

				}			
				break;

			case 112: //Config Error Message

				// Marks the device as failed and logs the error text.
				if(argSession == sessionId){
					try{
						CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
						newCbox.setError();
						AirConfig.appendMessage(language.getProperty("DeviceVectors.CBOX.Error"), 12, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}

				}			
				break;

			case 120: //Provisioning progress message

				// Cases 120 to 135 each set a status text from the language table and log it with
				// the device ID in hex; they differ only in the key and the color.
				if(argSession == sessionId){
					// The lookup runs outside the inner try, so an exception here is handled by
					// the outer catch around the switch.
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.policyCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.policyCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 121: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.certCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.certCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}						
				}			
				break;

			case 122: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 123: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}				
				}			
				break;

			case 124: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloaded"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloaded") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}

				}			
				break;

			case 125: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaUploaded"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaUploaded") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 126: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaLinked"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaLinked") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 127: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaRoleLinked"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaRoleLinked") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 128: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.tablesCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.tablesCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 129: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaTableLinked"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaTableLinked") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 130: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.subscriptionCreated"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.subscriptionCreated") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 131: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaRemoved"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaRemoved") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 132: //Provisioning progress message

				if(argSession == sessionId){
					// From 132 to 134 the progress text is logged in the error color rather than
					// the received-message color.
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaNotFound"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaNotFound") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 133: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloading"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloading") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 134: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaUploading"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaUploading") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;

			case 135: //Provisioning progress message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.chkLambda"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.chkLambda") + " (0x" + newCbox.getIdString() + ") <<<<", 10, rcvMessageColor, false, false);
					}catch(Exception e2){e2.printStackTrace();}					
				}			
				break;


			// Cases 1211 to 1341 log an error text and then mark the device failed.
			case 1211: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.certError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.certError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					// setError sits outside the inner try, so it still runs when setting the
					// status text or logging throws.
					newCbox.setError();
				}			
				break;

			case 1221: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.roleError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.roleError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1231: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1241: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1251: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1261: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1271: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1281: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.tablesError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.tablesError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1291: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1301: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.subscriptionError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.subscriptionError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1311: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloaded"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaDownloaded") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1321: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1331: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

			case 1341: //Error Message

				if(argSession == sessionId){
					CBoxDevice newCbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(inS.readLong());
					try{
						newCbox.setStatusText(language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError"));
						AirConfig.appendMessage(">>>> " + language.getProperty("DeviceVectors.CBOX.provisioning.lambdaError") + " (0x" + newCbox.getIdString() + ") <<<<", 10, errorMsg, false, false);
					}catch(Exception e2){e2.printStackTrace();}
					newCbox.setError();
				}			
				break;

				//Forwarded sensor telegram
			case 200:

				// Forwarded radio data: device ID, an ERP2 flag, a length and that many bytes
				// holding a serialized TCMPacket.
				if(argSession == sessionId){

					inS.readLong(); //device id, not used here
					// The flag is passed on to SensorMessage together with the packet.
					boolean erp2 = inS.readBoolean();
					int length = inS.readInt();

					// A negative length throws when creating the array, and a length beyond the
					// remaining data makes readFully throw; both end in the outer catch.
					byte[] bytes = new byte[length];
					inS.readFully(bytes);

					ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
					ObjectInput in = null;
					try{
						in = openObjectStream(bis);
						// The packet is deserialized through the same class filter as cases 104
						// and 105, and the stream is closed in the finally even when readObject
						// fails.
						TCMPacket p = (TCMPacket) in.readObject();
						new SensorMessage(p,erp2);
					}finally {
						try{if (in != null){in.close();}}catch(Exception ex){ex.printStackTrace();}
					}
					// The same raw bytes, still in serialized form, are also handed to
					// TelegramCodec after the SensorMessage is built.
					TelegramCodec.parseSerialStream(bytes);
				}
				break;

			default:
				// Unknown commands are only reported; no exception is raised and the closes below
				// still run.
				System.err.println("CommandType " + argCMD + " not implemented");break;
			};

		}catch(Exception e1){e1.printStackTrace();}


		//Close all streams                	
		try{inS.close();}catch(Exception e){}
		// Closing these in-memory streams is wrapped separately so one failure does not stop the
		// others.
		try{out.close();}catch(Exception e){}
		try{serializedData.close();}catch(Exception e){}
	}


	//listener Thread
	private Thread listenerThread = new Thread(new Runnable(){

		public final void run(){
			// Datagrams longer than 10240 bytes are cut to the buffer size by receive.
			byte[] buffer = new byte[10240];
			int size = 0;
			DatagramSocket socket = null;
			try{
				// Binding happens once; if it fails, socket stays null, and each receive below
				// throws, which the loop catches before sleeping and retrying.
				socket = new DatagramSocket(5775);
				// A 500 ms timeout makes receive throw a timeout exception when nothing arrives,
				// which lands in the catch and its 100 ms sleep.
				socket.setSoTimeout(500);

			}catch(SocketException e1){e1.printStackTrace();}

			// The loop never exits and the socket is never closed while the thread runs.
			while(true){

				try{
					DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
					socket.receive(datagram);
					buffer = datagram.getData();
					size = datagram.getLength();
					byte[] newS = new byte[size];
					// Copying exactly getLength bytes makes the stream end where the datagram
					// ends, so reading past the message throws EOF instead of returning old buffer
					// contents.
					System.arraycopy(datagram.getData(), 0, newS, 0, datagram.getLength());
					ByteArrayInputStream bais = new ByteArrayInputStream(newS);
					DataInputStream dis = new DataInputStream(bais);
					int ID = dis.readInt();
					// Messages with any other leading value, including this class's own outgoing
					// 5775420, are ignored.
					if(ID == 5775317){ //only messages sent by a connector

						try{
							int readInt = dis.readInt();
							// Arguments are evaluated left to right, so the command is read first
							// and the session second, matching the order the senders write.
							handleCommand(readInt, dis.readInt(), dis);
						}catch(Exception e){
							System.err.println(e.getMessage());
						}
						finally{
							try{dis.close();}catch(Exception e){}
							try{bais.close();}catch(Exception e){}
						}
					}

				}catch(Exception e){	
					// Reached on timeouts, on a null socket and on a too-short datagram; the short
					// pause keeps a failing socket from spinning the loop.
					try{
						Thread.sleep(100);							
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
			}
		}
	});



	/**
	 * Loaded once at class initialization and shared by all instances; handleCommand uses them for
	 * log text and message colors.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static Color rcvMessageColor = AirConfig.getColor("mes.output.rcvMessage");
	private static Color errorMsg = AirConfig.getColor("mes.output.errorMessage");

	/**
	 * Allows com.lorvetro and its subpackages, plus classes directly in the four listed java packages;
	 * the trailing !* rejects everything else. A new type sent inside a 104, 105 or 200 message
	 * must match one of these patterns, or readObject fails.
	 */
	private static final ObjectInputFilter RECEIVED_OBJECT_FILTER = ObjectInputFilter.Config.createFilter(
			"com.lorvetro.**;java.lang.*;java.util.*;java.math.*;java.time.*;!*");

	/**
	 * Every received serialized object is read through a stream made here, so
	 * RECEIVED_OBJECT_FILTER is in place before the first readObject.
	 */
	private static ObjectInputStream openObjectStream(InputStream in) throws IOException{
		ObjectInputStream ois = new ObjectInputStream(in);
		ois.setObjectInputFilter(RECEIVED_OBJECT_FILTER);
		return ois;
	}

	/**
	 * Sends the same packet once from each IPv4 address of each usable interface, so a host with
	 * three such addresses sends three copies; the return value tells whether sending got through
	 * without an exception, and the callers here ignore it.
	 */
	private static boolean broadcast(byte[] buffer){

		List<NetworkInterface> nilist = new ArrayList<>();

		try {
			Enumeration<NetworkInterface> list   = NetworkInterface.getNetworkInterfaces();
			while(list.hasMoreElements()){
				NetworkInterface iface = list.nextElement();
				// Only interfaces that are up and not loopback, virtual or point-to-point are
				// used.
				if(iface.isLoopback() || !iface.isUp() || iface.isVirtual() || iface.isPointToPoint()){continue;}
				else{nilist.add(iface);}
			}
		}catch(Exception e){}

		// Returns false without sending when no interface qualifies, including when the
		// enumeration itself failed.
		if(nilist.size() == 0){return false;}

		try{
			// Target address and port come from AppSettings and are resolved on each call, before
			// any socket is opened.
			InetAddress address = InetAddress.getByName(AppSettings.cboxAddress);
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, AppSettings.cboxPort);
			for(NetworkInterface iface : nilist){		
				if(iface.isLoopback()){continue;}							
				if(iface.isVirtual()){continue;}
				Enumeration<InetAddress> inetAddresses = iface.getInetAddresses();
				while ( inetAddresses.hasMoreElements() ){
					InetAddress inetAddress = inetAddresses.nextElement();			
					// IPv6 addresses are skipped, so an interface with only IPv6 addresses sends
					// nothing.
					if(inetAddress instanceof Inet6Address){continue;}

					// Binding to the interface address with port 0 picks an ephemeral local port
					// and makes the datagram leave from that address.
					DatagramSocket socket = new DatagramSocket(new InetSocketAddress(inetAddress, 0));
					try{
						socket.connect(address, AppSettings.cboxPort);
						socket.send(packet);
					}finally{
						socket.close();
					}
				}
			}
		}catch(Exception e1){
			e1.printStackTrace();
			// Any failure aborts the remaining interfaces and addresses, so some copies may
			// already be sent when false is returned.
			return false;
		}
		return true;	
	}

}
