/*
 * Brings up the BACnet/IP stack on the chosen network interface and starts device discovery.
 * startNetwork builds the network and the local device, registers a DiscoveryListener and then
 * calls discoverDevices. discoverDevices broadcasts Who-Is, so the replies arrive at that
 * listener. The two public static fields hold the live stack that other classes send their
 * requests through.
 */
package com.lorvetro.discovery;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.LocalDevice;
import com.serotonin.bacnet4j.npdu.ip.IpNetwork;
import com.serotonin.bacnet4j.obj.BACnetObject;
import com.serotonin.bacnet4j.service.unconfirmed.WhoIsRequest;
import com.serotonin.bacnet4j.transport.Transport;
import com.serotonin.bacnet4j.type.constructed.DateTime;
import com.serotonin.bacnet4j.type.constructed.TimeStamp;
import com.serotonin.bacnet4j.type.enumerated.PropertyIdentifier;
import com.serotonin.bacnet4j.type.primitive.CharacterString;

import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 
 *Main BACnet functions are centralized in this class.
 */
public final class BACnetManager {
	/**
	 * Replaced on each startNetwork call; DiscoveryListener sends its property reads through
	 * whatever device is stored here.
	 */
	public static LocalDevice localDevice;
	private static Properties language = AirConfig.getLanguage();
	public static IpNetwork ipNetwork;
	/**
	 * Set only while discoverDevices runs its single rebuild, so a second Who-Is failure inside
	 * that rebuild does not recurse again.
	 */
	private static boolean restarting = false;

	/**
	 * Starts Discovery BnacnetNetwork
	 *
	 */
	public static void startNetwork(NicConfig nics){
		ipNetwork = new IpNetwork(nics.getBroadcastAddress(), AppSettings.bacnetPort, nics.getIpAddress());
		localDevice = new LocalDevice(AppSettings.bacnetId, new Transport(ipNetwork));
			try{
				BACnetObject bo = localDevice.getConfiguration();
				bo.setProperty(PropertyIdentifier.vendorName, new CharacterString(language.getProperty("BACnetClient.BACnetInfo.Manufacturer")));
				bo.setProperty(PropertyIdentifier.description, new CharacterString(language.getProperty("BACnetClient.BACnetInfo.Description")));
				bo.setProperty(PropertyIdentifier.timeOfDeviceRestart, new TimeStamp(new DateTime(System.currentTimeMillis())));
				// Properties are set before initialize, and the listener is added before the
				// Who-Is so that the I-Am replies to that broadcast reach it.
				localDevice.initialize();
				localDevice.getEventHandler().addListener(new DiscoveryListener());	
				
				discoverDevices(nics);
			}catch (Exception ex){
				// Any failure in configuration, initialization or discovery ends here as an error
				// dialog built from the language texts.
				JOptionPane.showMessageDialog(null, language.getProperty("BACnetClient.Error.Text"), language.getProperty("BACnetClient.Error.Title"), JOptionPane.ERROR_MESSAGE);
			}
			return;
	}
	
	/*
	 * Discovers BACnet objects
	 * Only eBoxes are currently included.
	 */
	public static void discoverDevices(NicConfig nics){
	      Exception broadcastError;
		try {
			localDevice.sendLocalBroadcast(new WhoIsRequest());
			return;
		} catch (Exception ex) {
			broadcastError = ex;
		}
		
		
		broadcastError.printStackTrace();
		localDevice.terminate();
		// A failed Who-Is broadcast tears the device down and rebuilds the network once; a
		// failure during that rebuild is passed back to startNetwork, which reports it.
		if (restarting) {
			throw new IllegalStateException(broadcastError);
		}
		restarting = true;
		try {
			startNetwork(nics);
		} finally {
			restarting = false;
		}
	}
	

}
