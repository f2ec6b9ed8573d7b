/*
 * Represents one SR65 temperature/humidity sensor and converts between its radio data and its
 * configuration fields in both directions. setMessage decodes bit fields from received data and
 * forwards the message to DeviceMessageDispatcher.handleMessage with a derived profile string. It
 * then refreshes the AirConfig page if the sensor is visible. refresh first applies any shared
 * preset held by DeviceMessageDispatcher, saves the sensor as XML and packs the same fields into a
 * 72-bit telegram that it queues for sending. It then sets configPending, which stays set until
 * setSelected clears it.
 */
package com.lorvetro.device2;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TKO_SR65_TH")

public class Sr65TempHumiditySensor implements SensorInfo, ActionListener, Serializable, Cloneable
{
   private static final long serialVersionUID = 1L;
	/**
	 * Set to -1 by the description-only constructor, which is used when no radio ID is known.
	 */
	@Element(name="EnoceanID")
	private long enoceanID;
	/**
	 * Set through setVisible; setMessage refreshes the AirConfig page only while this is true.
	 */
	private boolean visible       = false;
	private boolean preset      = false;

	private SensorMessage  lastMessage = null;

	@Element(name="Description", required=false)
	private String                shortDesc;

	@Element(name="Location", required=false)
	private String                longDesc;

	/**
	 * True for about one second after clearActivity, until the timer in actionPerformed resets it;
	 * reported by isCompleted.
	 */
	private boolean               busy = false;
  /**
   * Set by refresh once a telegram is queued and cleared by setSelected; isSelected reports it.
   */
  private boolean               configPending = false;

  private Timer                 timer;

  /**
   * Decoded from bit 16 of incoming data and reported by isLearnMode.
   */
  private  boolean	               valid = true;
	
   @Element(name="Profile")
   private int               profile = 0;
   @Element(name="Firmware_Version")
   private int               fw_version = 0;
	@Element(name="Bitrange")
	private int               bitRange = 0;
	
	@Element(name="EEP")
	private int               eepType = 1;
	
	@Element(name="WakeUp")
	private int               wakeUp = 1;
	@Element(name="HeartBeat")
	private int               heartBeat = 1;
	@Element(name="COV")
	private int               cov = 0;

	@Element(name="Temperature_Min")
	private double            temp_min = 0;
	@Element(name="Temperature_Max")
	private double            temp_max = 0;
	
	@Element(name="Temperature_Offset")
	private double            temp_offset = 0;

	@Element(name="Humidity_Offset")
	private double            rh_offset = 0;
	
	public Sr65TempHumiditySensor() 
	{
	}
	
	public Sr65TempHumiditySensor(String argDesc)
	{
	   enoceanID      = -1;
	   shortDesc      = argDesc;
	}
	
	public Sr65TempHumiditySensor(long argEnOceanID, SensorMessage argMessage)
	{
		String sD;

		enoceanID      = argEnOceanID;

		// Prefers the name the dispatcher knows for this ID and falls back to the decimal ID.
		if ( (sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
			shortDesc      = sD;
		else shortDesc = Long.toString(argEnOceanID);

		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		// setMessage reads argMessage.getData() at once, so argMessage must not be null here.
		setMessage(argMessage);

		lastMessage = argMessage;
	}

	@Override
	final public SensorMessage getMessage()
	{
		return(lastMessage);
	}

	@Override
	final public String getDescription() 
	{
		// A null or empty description, or the literal text "null", falls back to the decimal ID:
		// with ID 1234 and description "" this returns "1234".
		if ( (shortDesc != null) && (shortDesc.equals("null") == false) && (shortDesc.equals("") == false))
			return(shortDesc);
	   else return(enoceanID + "");
	}
	
	@Override
	final public String getLocation()
	{
		if (longDesc == null)
			return("");
		else return(longDesc);
	}

	@Override
	final public int getProfileCode()
	{
		return(profile);
	}

	@Override
	final public long getEnoceanID()
	{
		return(enoceanID);
	}
	
	@Override
	final public String getIdString()
	{
		return(ByteUtils.longToHex(enoceanID, false));
	}

	@Override
	final public boolean isCompleted()
	{
		return busy;
	}
	
	@Override
	final public void clearActivity() 
	{
	   // busy is set before the repaint so the list row shows activity at once. Any running timer
	   // is stopped, so a second call restarts the 1000 ms window instead of leaving two timers.
	   busy = true;
      SensorListPane.repaintList();
	   if (timer != null)
	      timer.stop();
	   timer = new Timer(1000, this);
	   timer.start();
	}
	
	@Override
	final public boolean isLearnMode()
	{
		return(valid);
	}

	@Override
	final public boolean isSelected()
	{
		return(configPending);
	}

	@Override
	final public void setSelected(boolean messageInQueue) 
	{
		// The argument is ignored; any call clears the pending flag.
		configPending = false;
	}

	@Override
	final public void setDescription(String argShortDesc)
	{
	   shortDesc = argShortDesc;
	}

	@Override
	final public void setLocation(String argLocation)
	{
	   longDesc = argLocation;
	}

	final public int getFirmwareVersion()
	{
		return(fw_version);
	}
	
	final public int getEepType()
	{
		return eepType;
	}
	
	final public void setEepType(int eepType)
	{
		this.eepType = eepType;
	}

	final public int getCov()
	{
		return cov;
	}

	final public void setCov(int cov)
	{
		this.cov = cov;
	}

	final public int getWakeUp()
	{
		return wakeUp;
	}
	
	final public void setWakeUp(int wakeUp)
	{
		this.wakeUp = wakeUp;
	}
	
	final public int getHeartBeat()
	{
		return heartBeat;
	}

	final public void setHeartBeat(int heartBeat)
	{
		this.heartBeat = heartBeat;
	}
	
	final public int getBitRange() 
	{
		return bitRange;
	}

	final public void setBitRange(int bitRange)
	{
		this.bitRange = bitRange;
	}
	
	final public double getTempMin()
	{
		return temp_min;
	}

	final public void setTempMin(double temp_min)
	{
		this.temp_min = temp_min;
	}

	final public double getTempMax()
	{
		return temp_max;
	}

	final public void setTempMax(double temp_max)
	{
		this.temp_max = temp_max;;
	}

	final public double getTempOffset() 
	{
		return temp_offset;
	}

	final public void setTempOffset(double temp_offset) 
	{
		this.temp_offset = temp_offset;
	}
	
	private Sr65TempHumiditySensor copySelf() 
   {
      Sr65TempHumiditySensor theClone = null;

      // super.clone makes a shallow copy, so the clone shares the lastMessage and timer objects.
      // If the clone fails, the method returns null.
      try {   theClone = (Sr65TempHumiditySensor) super.clone();   } 
      catch (CloneNotSupportedException e) {}

      return theClone;
   }

	@Override
	final public void setMessage(SensorMessage argMessage)
	{
		long                   dummy;
	   String       profile = "4BS";

 	// These offsets match the ones refresh writes: EEP type in bits 18–23, bit range in bit 17,
 	// and the flag in bit 16.
 	eepType      = ByteUtils.extractIntBits(argMessage.getData(), 18, 6);
   bitRange     = ByteUtils.extractIntBits(argMessage.getData(), 17, 1);
   if (ByteUtils.extractIntBits(argMessage.getData(), 16, 1) == 1)
      valid = true; else valid = false;

	// Change-of-value setting in bits 28–31, heartbeat in 26–27 and wake-up in 24–25.
	cov          = ByteUtils.extractIntBits(argMessage.getData(), 28, 4);
	heartBeat    = ByteUtils.extractIntBits(argMessage.getData(), 26, 2);
	wakeUp       = ByteUtils.extractIntBits(argMessage.getData(), 24, 2);

   // signed 12-bit values in tenths of a degree
   if ( (dummy  = ByteUtils.extractLongBits(argMessage.getData(), 32, 12) ) > 2047)
      temp_min  = (double)(dummy - 4096) / 10.0;
   else temp_min  = (double)(dummy) / 10.0;

   // Uses the same decoding for bits 44–55. A raw value of 4046 is above 2047, so 4046 − 4096 =
   // −50 gives −5.0, while a raw value of 250 gives 25.0.
   if ( (dummy = ByteUtils.extractLongBits(argMessage.getData(), 44, 12) ) > 2047)
      temp_max = (double)(dummy - 4096) / 10.0;
   else temp_max = (double)(dummy) / 10.0;

   // Byte 7, which covers bits 56–63, is read as a signed byte in tenths. 0xF6 is 246, and 246 −
   // 256 = −10 gives −1.0.
   if ( (dummy = argMessage.getData()[7] & 255) > 127)
      temp_offset = (double)( dummy - 256) / 10.0;
   else temp_offset = (double)( dummy) / 10.0;

   // Byte 8 (bits 64–71) holds the humidity offset and is decoded the same way, so a raw value of
   // 15 gives 1.5.
   if ( (dummy = argMessage.getData()[8] & 255) > 127)
      rh_offset = (double)( dummy - 256) / 10.0;
   else rh_offset = (double)( dummy) / 10.0;

   // 63 maps to "4BS". Otherwise the type follows as two hex digits: 5 gives "A5-04-05".
   if (eepType == 63)
      profile = "4BS";
   else profile = "A5-04-" + String.format("%02X", eepType);

   // The profile string built just above goes to the dispatcher together with the full message.
   DeviceMessageDispatcher.handleMessage(enoceanID, 0xA5, 2,profile, argMessage, true, 0);

	// lastMessage feeds getMessage and the signal-strength ordering in compareTo.
	lastMessage = argMessage;

	if (visible != false)
	{
      AirConfig.refreshPage();
   }
	
	}
	
	@Override
	final public void copyFrom(SensorInfo argSmartSensor) 
	{
      // Throws ClassCastException for any other SensorInfo type. Only configuration values are
      // copied; ID, description, location and lastMessage stay unchanged.
      Sr65TempHumiditySensor argSR65 = (Sr65TempHumiditySensor)argSmartSensor;

      
      this.profile     =  argSR65.profile;
      this.eepType     =  argSR65.eepType;
      this.cov         =  argSR65.cov;
      this.fw_version  =  argSR65.fw_version;  
      this.wakeUp      =  argSR65.wakeUp;
      this.heartBeat   =  argSR65.heartBeat;
      this.bitRange    =  argSR65.bitRange;
      this.temp_min    =  argSR65.temp_min;
      this.temp_max    =  argSR65.temp_max;
      this.temp_offset =  argSR65.temp_offset;
      this.rh_offset   =  argSR65.rh_offset;
   }

	@Override
	final public void refresh()
	{
		boolean[]              boolArray;
		byte[] cfgMSG;

	   // A preset, when present, overwrites the configuration before it is saved and sent, so
	   // every refreshed sensor gets the same settings.
	   if (DeviceMessageDispatcher.sr65TempHumiditySensorPreset != null)
         copyFrom(DeviceMessageDispatcher.sr65TempHumiditySensorPreset);

	   // Saved as "0x" plus the hex ID plus ".xml" in the SR06TH subfolder of the project path,
	   // and skipped when no project path is set.
	   if (AppSettings.projectPath != null) 
         XmlFiles.writeToFolder(this, AppSettings.projectPath+"/SR06TH", "0x" + getIdString() +".xml");

	   // build the 72-bit configuration telegram
	   ByteUtils.writeIntBits(boolArray = new boolean[72], 0x02,    0,  8);
		// The constant 4 in bits 8–15 is what sets this telegram apart from the temperature-only
		// sensor, which writes 3 there.
		ByteUtils.writeIntBits(boolArray, 4,    8,  8);
		ByteUtils.writeIntBits(boolArray, bitRange,  17,  1);
		ByteUtils.writeIntBits(boolArray, eepType,   18,  6);

		ByteUtils.writeIntBits(boolArray, wakeUp,    24, 2);
		ByteUtils.writeIntBits(boolArray, heartBeat, 26, 2);
		ByteUtils.writeIntBits(boolArray, cov,       28, 4);
		// The (int) cast truncates toward zero, so 21.37 degrees becomes 213 and −5.06 becomes
		// −50.
		ByteUtils.writeIntBits(boolArray, (int)(temp_min * 10), 32, 12);
		ByteUtils.writeIntBits(boolArray, (int)(temp_max * 10), 44, 12);

		// The offsets go into the last two bytes, at the bit positions setMessage reads back as
		// bytes 7 and 8.
		ByteUtils.writeIntBits(boolArray, (int)(temp_offset * 10),  56, 8);
		ByteUtils.writeIntBits(boolArray, (int)(rh_offset * 10), 64, 8);
		cfgMSG = ByteUtils.bitsToBytes(boolArray);

		// The packed bytes are queued as a wireless command addressed to this sensor's ID, with
		// 0xD2 as the command value.
		AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, cfgMSG, 0xD2), true);

		configPending = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
      // Events from any other source are ignored. The timer is stopped here, so each clearActivity
      // leads to a single reset.
      if (e.getSource().equals(timer)) 
		{
		   busy = false;
		   SensorListPane.repaintList();
		   timer.stop();
		}
	}


	@Override
	final public int getDeviceType() 
	{
		// Constant identifiers returned to callers of the SensorInfo interface.
		return 407;
	}
	
	@Override
	final public int getManufacturerID()
	{
	   return 2;
	}

	final public void setVisible(boolean argIsVisible) 
	{
	   visible = argIsVisible;
	}

	@Override
	final public String getDisplayName()
	{
		return("SR65TH");
	}

	final public double getRhOffset() 
	{
		return rh_offset;
	}

	final public void setRhOffset(double rh_offset) 
	{
		this.rh_offset = rh_offset;
	}

	@Override
	final public int getRepeatCount() 
	{
		// A fixed value of 20, where the temperature-only sensor returns 19.
		return(20);
	}
	
	@Override
	final public void setLearnMode(boolean argPreset) 
	{
		// Turning the mark off also clears the shared preset, so later refresh calls on any
		// instance no longer copy it.
		preset = argPreset;

		if (argPreset == false)
		   DeviceMessageDispatcher.sr65TempHumiditySensorPreset = null;
	}

	@Override
	final public boolean isMarked() 
	{
		return preset;
	}

	@Override
	public int compareTo(Object o)
   {
      SensorInfo           r1 = (SensorInfo)o;
      Sr65TempHumiditySensor self = this;
      
      // Returns 0 when this sensor has no message, or when the other is null or has no message, so
      // such sensors compare equal to everything.
      if ( (self.lastMessage == null && r1 == null)
         || (self.lastMessage == null) )
         return 0;
      else if ( (r1 == null) || (r1.getMessage() == null) )
         return 0;
      
      // The sort key comes from AirConfig: 0 means signal strength, 1 description, 2 location and
      // 3 radio ID. Any other value falls through to −1.
      switch (AirConfig.getCompareTypeA() )
      {
         case 0:
            if (self.lastMessage.getSignalStrength() == r1.getMessage().getSignalStrength() )
               return 0;
            else if (self.lastMessage.getSignalStrength() > r1.getMessage().getSignalStrength() )
               return 1;
            else return -1;
   
         case 1:
            return (self.getDescription().compareTo(r1.getDescription()));
   
         case 2:
            return (self.getLocation().compareTo(r1.getLocation()));

         case 3:
            if (self.enoceanID == r1.getEnoceanID() )
               return 0;
            else if (self.enoceanID > r1.getEnoceanID() )
               return 1;
            else return -1;
      }
      
      return -1;
   }
	
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // Returns the shallow copy from copySelf.
      return copySelf();
   }
   
   

}
