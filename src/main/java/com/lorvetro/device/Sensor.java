/*
 * Holds one device's EnOcean ID, manufacturer, profile, descriptions and configuration flags, and
 * Simple XML stores only the annotated fields. Constructors either copy another sensor or build
 * one from received data, looking up stored names through DeviceMessageDispatcher. Later messages
 * refresh a sensor through update. flashActivity and a one-second Swing timer drive a short
 * activity highlight repainted through SensorScrollPane. compareTo sorts by a field chosen
 * globally in AirConfig.
 */
package com.lorvetro.device;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorScrollPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Sensor")
public class Sensor implements Cloneable, ActionListener, Comparable, Serializable
{
	private static final long serialVersionUID = 8159158988467556282L;

	@Element(name = "EnoceanID")
	private long enoceanId;
	@Element(name = "ManufacturerID")
	private int manufacturerID;

	private int activityState = 0;
	/**
	 * Ticks after 1000 ms into actionPerformed, which clears the activity state set by
	 * flashActivity.
	 */
	private Timer timer = new Timer(1000, this);

	@Element(name = "Check_HeartBeat")
	private boolean checkHeartBeat = false;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;

	@Element(name = "Reversed_Operation")
	private boolean reversedOperation = false;
	@Element(name = "Repeater")
	private boolean repeated = false;
	@Element(name = "Output_Sensor")
	private boolean outputSensor = false;
	private boolean marked = false;

	@Element(name = "TStat_Operation")
	private int tstatOperation = 0;
	@Element(name = "Recept_Operation")
	private int receptOperation = 0;
	@Element(name = "Sensor_Type")
	private int sensorType = 0;
	@Element(name = "OrgByte")
	private int orgByte = -1;
	private boolean lrnPressed = false;
	private boolean completed = false;

	@Element(name = "Profile", required = false)
	private String profile = null;

	private SensorMessage message;

	/**
	 * Slot 0 gets the destination ID and slot 1 the message server ID as hex in the matching
	 * constructors. The lengths 2 and 4 bound the index setStringValue and setLongValue accept.
	 */
	@Element(name = "StringArray", required = false)
	private String[] stringArray = new String[2];
	@Element(name = "longArray", required = false)
	private long[] longArray = new long[4];
	@Element(name = "learnMessage", required = false)
	private byte[] learnMessage;
	@Element(name = "Channel")
	private int channel = 0;

	public Sensor()
	{
	}

	public Sensor(long argID)
	{
		enoceanId = argID;
		manufacturerID = 0;
		message = null;
	}

	public Sensor(Sensor argSensor)
	{
		// The arrays and the message are shared with the source rather than duplicated, so
		// setStringValue on the copy also changes the source. activityState restarts at 0 and the
		// copy gets its own timer. outputSensor, completed, channel and learnMessage keep their
		// defaults.
		this.enoceanId = argSensor.enoceanId;
		this.manufacturerID = argSensor.manufacturerID;
		this.checkHeartBeat = argSensor.checkHeartBeat;
		this.shortDesc = argSensor.shortDesc;
		this.longDesc = argSensor.longDesc;
		this.reversedOperation = argSensor.reversedOperation;
		this.repeated = argSensor.repeated;
		this.tstatOperation = argSensor.tstatOperation;
		this.sensorType = argSensor.sensorType;
		this.orgByte = argSensor.orgByte;
		this.activityState = 0;
		this.marked = argSensor.marked;
		this.receptOperation = argSensor.receptOperation;
		this.lrnPressed = argSensor.lrnPressed;
		this.profile = argSensor.profile;
		this.message = argSensor.message;

		this.stringArray = argSensor.stringArray;
		this.longArray = argSensor.longArray;
	}

	public Sensor(long argEnoceanID, int argManufacturerID, String argShort, String argLong, int argSensorType, int argOrg, String argProfile)
	{
		enoceanId = argEnoceanID;
		manufacturerID = argManufacturerID;
		shortDesc = argShort;
		longDesc = argLong;
		sensorType = argSensorType;
		orgByte = argOrg;
		profile = argProfile;
	}

	/**
	 * Builds a sensor from received data: shortDesc is the stored device name, or the decimal ID
	 * when none is found, and longDesc is the stored location.
	 */
	public Sensor(long argEnOceanID, int argManufacturerID, String argProfile, int argORGByte, boolean argLRNPressed, int argSensorType, SensorMessage argMessage)
	{
		enoceanId = argEnOceanID;
		manufacturerID = argManufacturerID;
		orgByte = argORGByte;

		if (argLRNPressed)
		{
			this.lrnPressed = true;
		}

		if (profile == null)
		{
			profile = argProfile;
		}

		String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);

		if (sD != null)
		{
			shortDesc = sD;
		}

		else
		{
			shortDesc = Long.toString(argEnOceanID);
		}

		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

		// For A5-07-01 and A5-07-02 the given type is ignored: manufacturer 0x7FF gives type 0 and
		// any other gives 1. argProfile must not be null here.
		if (!argProfile.equals("A5-07-01") && !argProfile.equals("A5-07-02"))
		{
			sensorType = argSensorType;
		}

		else
		{
			if (argManufacturerID != 0x7FF)
			{
				sensorType = 1;
			}
			
			else
			{
				sensorType = 0;
			}
		}

		message = argMessage;
		timer.setRepeats(true);
	}

	public final boolean isMarked()
	{
		return marked;
	}

	public final void toggleMarked()
	{
		if (marked)
		{
			marked = false;
		}
		
		else
		{
			marked = true;
		}
	}

	public Sensor(long argEnOceanID, String argProfile)
	{
		enoceanId = argEnOceanID;
		profile = argProfile;
		manufacturerID = 0;
		// Names are looked up only for IDs above 1. For 0, 1 or negative IDs both descriptions
		// stay null, so getDescription falls back to the number and getLongDesc to an empty
		// string.
		if (argEnOceanID > 1)
		{
			String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);

			if (sD != null)
			{
				shortDesc = sD;
			}
			
			else
			{
				shortDesc = Long.toString(argEnOceanID);
			}

			longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		}
	}

	public Sensor(long argEnOceanID, String argProfile, int argManufacturer, long argDestinationID)
	{
		enoceanId = argEnOceanID;
		profile = argProfile;
		manufacturerID = 0x029;

		stringArray[0] = ByteUtils.longToHex(argDestinationID, false);

		if (argEnOceanID > 1)
		{
			String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);

			if (sD != null)
			{
				shortDesc = sD;
			}
			
			else
			{
				shortDesc = Long.toString(argEnOceanID);
			}

			longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		}
	}

	public Sensor(long argEnOceanID, String argProfile, int argManufacturer, long argDestinationID, long argMessageSvrID)
	{
		enoceanId = argEnOceanID;
		profile = argProfile;
		manufacturerID = 0x029;

		stringArray[0] = ByteUtils.longToHex(argDestinationID, false);
		stringArray[1] = ByteUtils.longToHex(argMessageSvrID, false);

		if (argEnOceanID > 1)
		{
			String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);

			if (sD != null)
			{
				shortDesc = sD;
			}
			
			else
			{
				shortDesc = Long.toString(argEnOceanID);
			}

			longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		}
	}

	public final long getID()
	{
		return enoceanId;
	}

	// Lower four bytes of the EnOcean ID, big-endian
	public final byte[] getIdBytes()
	{
		// For ID 0x0180A1B2 the eight-byte buffer ends 01 80 A1 B2, and those four bytes are
		// returned; any upper 32 bits are dropped.
		byte[] enID = ByteBuffer.allocate(8).putLong(enoceanId).array();

		return new byte[] { enID[4], enID[5], enID[6], enID[7] };
	}

	public final int getManufacturerID()
	{
		return manufacturerID;
	}

	public final void setManufacturerID(int manufacturerID)
	{
		this.manufacturerID = manufacturerID;
	}

	public final SensorMessage getMessage()
	{
		return message;
	}

	public final void setMessage(SensorMessage message)
	{
		this.message = message;
	}

	/**
	 * Manufacturer and message are always replaced. lrnPressed can be set here but never cleared.
	 * The sensor type follows the same A5-07 rule as the message constructor.
	 */
	public final void update(int argManufacturerID, String argProfile, boolean argLRNPressed, SensorMessage argMessage)
	{
		manufacturerID = argManufacturerID;
		message = argMessage;
		
		if (argLRNPressed)
		{
			this.lrnPressed = true;
		}

		if (argProfile.equals("A5-07-01") || argProfile.equals("A5-07-02"))
		{
			if (argManufacturerID != 0x7FF)
			{
				sensorType = 1;
			}
			
			else
			{
				sensorType = 0;
			}
		}

		// The stored profile is kept when the new one is 4BS, VLD or MSC. The list repaints only
		// when the profile actually changes, and the stored profile must be non-null for this
		// check.
		if (!profile.equals(argProfile) && !argProfile.equals("4BS") && !argProfile.equals("VLD") && !argProfile.equals("MSC"))
		{
			profile = argProfile;
			SensorScrollPane.repaintList();
		}
	}

	public final int getSignalStrength()
	{
		// Gives 0 while no message is attached.
		if (message != null)
		{
			return message.getSignalStrength();
		}
		
		return 0;
	}

	public final String getProfile()
	{
		return profile;
	}

	public final void setProfile(String argProfile)
	{
		this.profile = argProfile;
	}

	public final int getSensorType()
	{
		return sensorType;
	}

	public final void setSensorType(int sensorType)
	{
		this.sensorType = sensorType;
	}

	public final void flashActivity(int argType)
	{
		// State 2 lasts until the timer's next tick, when actionPerformed sets it back to 0.
		activityState = 2;

		SensorScrollPane.repaintList();

		timer.start();
	}

	public final int getActivityState()
	{
		return activityState;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only this sensor's own timer resets the state, and stopping the timer makes each flash
		// clear once.
		if (e.getSource().equals(this.timer))
		{
			activityState = 0;
			SensorScrollPane.repaintList();
			this.timer.stop();
		}
	}

	public final boolean isCheckHeartBeat()
	{
		return checkHeartBeat;
	}

	public final void setCheckHeartBeat(boolean argHeartBeat)
	{
		this.checkHeartBeat = argHeartBeat;
	}

	/**
	 * Falls back to the decimal ID when shortDesc is null, empty or the literal text "null"; for
	 * ID 0x1234 that is "4660".
	 */
	public final String getDescription()
	{
		if (shortDesc != null)
		{
			if (!shortDesc.equals("null"))
			{
				if (!shortDesc.equals(""))
				{
					return shortDesc;
				}
			}
		}

		return new StringBuilder().append(enoceanId).toString();
	}

	/**
	 * Without fill the whole long goes to longToHex. With fill the ID is cast to int, keeping only
	 * its low 32 bits, and formatted by intToHex.
	 */
	public final String getIdString(boolean argFill)
	{
		if (argFill == false)
		{
			return ByteUtils.longToHex(enoceanId, false);
		}

		return ByteUtils.intToHex((int) enoceanId, true);
	}

	/**
	 * Returns an empty string for null or the literal "null"; an empty longDesc is returned as it
	 * is.
	 */
	public final String getLongDesc()
	{
		if (longDesc != null)
		{
			if (!longDesc.equals("null"))
			{
				return longDesc;
			}
		}

		return "";
	}

	public final void setDescription(String argShortDesc)
	{
		shortDesc = argShortDesc;
	}

	public final void setLocation(String argLongDesc)
	{
		longDesc = argLongDesc;
	}

	public final boolean isReversedOperation()
	{
		return reversedOperation;
	}

	public final void setReversedOperation(boolean reversedOperation)
	{
		this.reversedOperation = reversedOperation;
	}

	/**
	 * super.clone() makes a shallow copy, so the copy shares the timer, arrays, message and
	 * learnMessage with this sensor. Because Sensor is Cloneable, the catch branch and the null
	 * return are not reached.
	 */
	public final Sensor copy()
	{
		try
		{
			return (Sensor) super.clone();
		}
		
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	public final int getOrgByte()
	{
		return this.orgByte;
	}

	public final boolean isLrnPressed()
	{
		return lrnPressed;
	}

	public final boolean isCompleted()
	{
		return completed;
	}

	public final void markCompleted()
	{
		this.completed = true;
	}

	public final int getTstatOperation()
	{
		return tstatOperation;
	}

	public final void setTstatOperation(int tstatOperation)
	{
		this.tstatOperation = tstatOperation;
	}

	public final boolean isRepeated()
	{
		return repeated;
	}

	public final void setRepeated(boolean repeated)
	{
		this.repeated = repeated;
	}

	public final int getReceptOperation()
	{
		return receptOperation;
	}

	public final void setReceptOperation(int receptOperation)
	{
		this.receptOperation = receptOperation;
	}

	public final void setStringValue(int index, String argStr)
	{
		stringArray[index] = argStr;
	}

	public final void setLongValue(int index, long argLong)
	{
		longArray[index] = argLong;
	}

	public final void setLearnMessage(byte[] argLrnMessage)
	{
		this.learnMessage = argLrnMessage;
	}

	/**
	 * An index outside the array returns null instead of throwing, while setStringValue throws for
	 * the same index.
	 */
	public final String getStringValue(int argIndex)
	{
		try
		{
			return stringArray[argIndex];
		}
		
		catch (Exception e)
		{
		}
		
		return null;
	}

	/**
	 * Out-of-range indexes return -1, which cannot be told apart from a stored -1.
	 */
	public final long getLongValue(int argIndex)
	{
		try
		{
			return longArray[argIndex];
		}
		
		catch (Exception e)
		{
		}
		
		return -1;
	}

	public final byte[] getLearnMessage()
	{
		return learnMessage;
	}

	public final boolean isOutput()
	{
		return outputSensor;
	}

	public final void setOutput(boolean isOutput)
	{
		outputSensor = isOutput;
	}

	public final int getChannel()
	{
		return this.channel;
	}

	public final void setChannel(int argChannel)
	{
		this.channel = argChannel;
	}

	// Sort order is chosen by AirConfig's compare type
	@Override
	public int compareTo(Object o)
	{
		// A null argument passes the cast and then compares as equal.
		Sensor obj = (Sensor) o;

		if (obj == null)
		{
			return 0;
		}

		// Modes are 0 signal strength, 1 description, 2 location, 3 ID, 4 profile and 5 ORG byte;
		// any other mode returns -1.
		switch (AirConfig.getCompareTypeB())
		{
			case 0:
				if (this.getSignalStrength() == obj.getSignalStrength())
				{
					return 0;
				}

				if (this.getSignalStrength() > obj.getSignalStrength())
				{
					return 1;
				}

				return -1;
			case 1:
				// Compares this sensor's raw shortDesc with the other's fallback text from
				// getDescription.
				return this.shortDesc.compareTo(obj.getDescription());
			case 2:
				return this.longDesc.compareTo(obj.getLongDesc());
			case 3:
				if (this.enoceanId == obj.enoceanId)
				{
					return 0;
				}
				
				if (this.enoceanId > obj.enoceanId)
				{
					return 1;
				}

				return -1;
			case 4:
				return this.profile.compareTo(obj.profile);
			case 5:
				if (this.orgByte == obj.orgByte)
				{
					return 0;
				}
				
				if (this.orgByte > obj.orgByte)
				{
					return 1;
				}
				
				return -1;
		}

		return -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy(), which catches the clone exception itself, so the declared exception
		// is not thrown from here.
		return copy();
	}
}
