/*
 * Reacts to BACnet events from the local device during discovery and turns I-Am replies from
 * supported controllers into device objects for the dispatcher. For each I-Am it fetches the
 * device details and keeps only the supported names and vendor IDs. It then reads the profile name
 * and parses it into a number. If the dispatcher does not refresh an existing entry for that
 * number, it reads the firmware revision, packs it into a number and adds a new device object.
 * Every other callback only prints a line, and allowPropertyWrite also returns true.
 */
package com.lorvetro.discovery;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.RemoteDevice;
import com.serotonin.bacnet4j.RemoteObject;
import com.serotonin.bacnet4j.event.DeviceEventAdapter;
import com.serotonin.bacnet4j.obj.BACnetObject;
import com.serotonin.bacnet4j.service.acknowledgement.ReadPropertyAck;
import com.serotonin.bacnet4j.service.confirmed.ReadPropertyRequest;
import com.serotonin.bacnet4j.service.confirmed.ReinitializeDeviceRequest;
import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.constructed.Choice;
import com.serotonin.bacnet4j.type.constructed.DateTime;
import com.serotonin.bacnet4j.type.constructed.PropertyValue;
import com.serotonin.bacnet4j.type.constructed.SequenceOf;
import com.serotonin.bacnet4j.type.constructed.TimeStamp;
import com.serotonin.bacnet4j.type.enumerated.EventState;
import com.serotonin.bacnet4j.type.enumerated.EventType;
import com.serotonin.bacnet4j.type.enumerated.MessagePriority;
import com.serotonin.bacnet4j.type.enumerated.NotifyType;
import com.serotonin.bacnet4j.type.enumerated.PropertyIdentifier;
import com.serotonin.bacnet4j.type.notificationParameters.NotificationParameters;
import com.serotonin.bacnet4j.type.primitive.CharacterString;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;
import com.serotonin.bacnet4j.type.primitive.UnsignedInteger;
import com.serotonin.bacnet4j.util.RequestUtils;

import java.awt.Color;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Listener class for AirConfigCenter Discovery function. Received
 * eBox information will be saved in eBox List.
 *
 */
public final class DiscoveryListener extends DeviceEventAdapter implements Serializable
{

	private static final long serialVersionUID = 2255378794394474230L;
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Text colour of the log line written for each matching device.
	 */
	private Color messageColor = AirConfig.getColor("mes.output.rcvBACnetMessage");
	
    @Override
    public final void listenerException(final Throwable e)
    {
		System.out.println("DiscoveryTest listenerException");
    }

    @Override
    public final void iAmReceived(final RemoteDevice d)
    {
        // Any failure here, such as a request error, an unparsable profile or a non-numeric
        // firmware part, drops this device and prints the exception.
        try 
        {
        RequestUtils.getExtendedDeviceInformation(BACnetManager.localDevice, d);
        // Two device families pass: names containing eBox from vendor 711, or names containing
        // both STC and /IP from vendor 396. Anything else is ignored without reading further
        // properties.
        if ((d.getName().contains("eBox") && d.getVendorId() == 711) || (d.getName().contains("STC") && d.getName().contains("/IP") && d.getVendorId() == 396))
        {
      
        	ObjectIdentifier oid = d.getObjectIdentifier();
			// A blocking read of the device's profile name; a reply that is not a ReadPropertyAck
			// fails the cast and lands in the catch below.
			ReadPropertyAck ack = (ReadPropertyAck) BACnetManager.localDevice.send(d, new ReadPropertyRequest(oid,
                       PropertyIdentifier.profileName));
			String sProfileName = ack.getValue().toString();
			boolean erp2 = false;
			if (sProfileName.contains("ERP2")){
				erp2=true;
				// The number is taken from the text before the first space, so "123 ERP2" becomes
				// "123".
				sProfileName = sProfileName.substring(0, sProfileName.indexOf(" "));
			}
			// Long.decode also accepts "0x" and "#" hex forms, so "0x1A" gives 26. Leading zeros are read as decimal.
			long profile = sProfileName.matches("0\\d+") ? Long.parseLong(sProfileName) : Long.decode(sProfileName).longValue();
			// A new device is built only when the dispatcher does not refresh an entry for this
			// profile; the log line below is written in both cases.
			if (!DeviceMessageDispatcher.refreshDevice(profile)){
				// The device's IP address is taken from the MAC part of its BACnet address.
				InetAddress ipaddr = d.getAddress().getMacAddress().getInetAddress();
				ReadPropertyAck fwAck = (ReadPropertyAck) BACnetManager.localDevice.send(d, new ReadPropertyRequest(oid,
	                       PropertyIdentifier.firmwareRevision));
				Encodable value = fwAck.getValue();
				String fwVersion = value.toString();
				String fwInt = "";
				String temp = "";
				// Packs the dotted firmware text into digits and pads each part shorter than two
				// characters with one leading zero. For example, "1.2.10" gives "01", "02" and
				// "10", so fwInt is "010210" and the version is 10210. Parts of three or more
				// digits are kept whole, and an empty part becomes "0".
				for (int i=0; i<fwVersion.length();i++){
					if (fwVersion.charAt(i) != '.'){
						temp = temp + fwVersion.charAt(i);
					}
					else{
						if (temp.length() < 2){
							fwInt = fwInt + "0" + temp;
						}
						else{
							fwInt = fwInt + temp;
						}
						temp = "";
					}
				}
				// The last part has no trailing dot, so it is padded here; an empty firmware text
				// therefore yields "0" and version 0.
				if (temp.length() < 2){
					fwInt = fwInt + "0" + temp;
				}
				else{
					fwInt = fwInt + temp;
				}
				// Names containing 2.0 get the EBoxDevice2 type, and every other matching name,
				// the STC ones included, gets EBoxDevice. Both receive the same address, firmware
				// text, packed version and ERP2 flag.
				if (d.getName().contains("2.0")){
				EBoxDevice2 eBox = new EBoxDevice2(profile);
				eBox.setIpAddress(ipaddr.getAddress());
				eBox.setFwVersionText(fwVersion);
				eBox.setVersion(Long.parseLong(fwInt));
				if (erp2){
					eBox.setErp2();
				}
				DeviceMessageDispatcher.addTelegram(eBox);
				}
				else{
					EBoxDevice eBox = new EBoxDevice(profile);
					eBox.setIpAddressBytes(ipaddr.getAddress());
					eBox.setVersionString(fwVersion);
					eBox.setVersion(Long.parseLong(fwInt));
					if (erp2){
						eBox.setErp2();
					}
					DeviceMessageDispatcher.addTelegram(eBox);
					
				}
        	}
        	// Logs the profile text, cut at the first space when ERP2 was present, for every
        	// device that passed the filter.
        	AirConfig.appendMessage(language.getProperty("BACnetClient.eBoxReceived") + " " + sProfileName, 12, messageColor, false, false);
        }
            
        } 
        catch (Exception e) 
        {
        	System.out.println("DiscoveryTest iAmReceived exception: " + e);
      
          }
    }

    @Override
    public final boolean allowPropertyWrite(final BACnetObject obj, final PropertyValue pv)
    {
		System.out.println("DiscoveryTest allowPropertyWrite");
        // Returns true for every object and value, so no write is refused here.
        return true;
    }

    @Override
    public final void propertyWritten(final BACnetObject obj, final PropertyValue pv)
    {
		System.out.println("DiscoveryTest propertyWritten");
    }

    @Override
    public final void iHaveReceived(final RemoteDevice d, final RemoteObject o)
    {
	   System.out.println("DiscoveryTest iHaveReceived");
    }

    @Override
    public final void covNotificationReceived(final UnsignedInteger subscriberProcessIdentifier,
            final RemoteDevice initiatingDevice, final ObjectIdentifier monitoredObjectIdentifier, final UnsignedInteger timeRemaining,
            final SequenceOf<PropertyValue> listOfValues)
    {
	   System.out.println("DiscoveryTest covNotificationReceived");
    }

    @Override
    public final void eventNotificationReceived(final UnsignedInteger processIdentifier, final RemoteDevice initiatingDevice,
            final ObjectIdentifier eventObjectIdentifier, final TimeStamp timeStamp, final UnsignedInteger notificationClass, final UnsignedInteger priority,
            final EventType eventType, final CharacterString messageText, final NotifyType notifyType, final com.serotonin.bacnet4j.type.primitive.Boolean ackRequired,
            final EventState fromState, final EventState toState, final NotificationParameters eventValues)
    {
	   System.out.println("DiscoveryTest eventNotificationReceived");
    }

    @Override
    public final void textMessageReceived(final RemoteDevice textMessageSourceDevice, final Choice messageClass, final MessagePriority messagePriority,
            final CharacterString message)
    {
    	System.out.println("DiscoveryTest textMessageReceived");
    }

    @Override
    public final void privateTransferReceived(final UnsignedInteger vendorId, final UnsignedInteger serviceNumber,
            final Encodable serviceParameters)
    {
	   System.out.println("DiscoveryTest privateTransferReceived");
    }

    @Override
    public final void reinitializeDevice(final ReinitializeDeviceRequest.ReinitializedStateOfDevice reinitializedStateOfDevice)
    {
	   System.out.println("DiscoveryTest reinitializeDevice");
    }

    @Override
    public final void synchronizeTime(final DateTime dateTime, final boolean utc)
    {
	   System.out.println("DiscoveryTest synchronizeTime");
    }

  
}
