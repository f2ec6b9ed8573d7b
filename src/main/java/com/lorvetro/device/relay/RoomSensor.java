package com.lorvetro.device.relay;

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

/**
 * Configuration of one room sensor, stored under MES_RTS1. Offsets and setpoint limits are signed
 * here but travel as an unsigned magnitude plus a sign bit in byte 8.
 */
@SuppressWarnings("unused")
@Root(name = "MES_RTS1")
public class RoomSensor implements SensorInfo, ActionListener, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	@Element(name = "EnoceanID")
    private long enoceanID;
    private boolean preset = false;
    private SensorMessage lastMessage = null;
    @Element(name = "Description",required=false)
    private String shortDesc;
    @Element(name = "Location",required=false)
    private String longDesc;
    private boolean timerActive = false;
    private boolean configSent = false;
    private Timer timer;
    /**
     * These elements, like EnoceanID and Profile, must be present when the XML file is read back.
     */
    @Element(name = "HeartBeat_frequency")
    private int heartbeatFreq = 15;
    @Element(name = "Temperature_offset")
    private int tempOffset = 0;
    @Element(name = "Humidity_offset")
    private int humOffset = 0;
    @Element(name = "Setpoint_min")
    private int spMin = 10;
    @Element(name = "Setpoint_max")
    private int spMax = 30;
    @Element(name = "Profile")
    private int profile = 0;
    private boolean settingJ = false;
    private boolean settingK = false;
    private boolean realSetpoint = false;
    private boolean settingF = false;

    /**
     * default constructor
     */
    public RoomSensor() {
    	// default constructor
    }

    /**
     * constructor with a description and no EnOcean ID
     * @param argDesc the sensor description
     */
    public RoomSensor (String argDesc) {
        // Uses -1 as the id since no device is known.
        this.enoceanID = -1;
        this.shortDesc = argDesc;
    }
    
    /**
     * constructor with a received message
     * @param argEnOceanID the sensor EnOcean ID
     * @param argMessage a SensorMessage object
     */
    public RoomSensor (long argEnOceanID, SensorMessage argMessage) {
        this.enoceanID = argEnOceanID;
		// Names are looked up for any id; an unknown name falls back to the decimal id.
		String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
		if (sD != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        // setMessage reads data indices 2 to 8, so the message must hold at least 9 data bytes.
        this.setMessage(argMessage);
        lastMessage = argMessage;
    }

    /**
	 * @return the heartbeatFreq
	 */
	public final int getHeartbeatFreq() {
		return heartbeatFreq;
	}

	/**
	 * @param heartbeatFreq the heartbeatFreq to set
	 */
	public final void setHeartbeatFreq(int heartbeatFreq) {
		this.heartbeatFreq = heartbeatFreq;
	}

	/**
	 * @return the tempOffset
	 */
	public final int getTempOffset() {
		return tempOffset;
	}

	/**
	 * @param tempOffset the tempOffset to set
	 */
	public final void setTempOffset(int tempOffset) {
		this.tempOffset = tempOffset;
	}

	/**
	 * @return the humOffset
	 */
	public final int getHumOffset() {
		return humOffset;
	}

	/**
	 * @param humOffset the humOffset to set
	 */
	public final void setHumOffset(int humOffset) {
		this.humOffset = humOffset;
	}

	/**
	 * @return the spMin
	 */
	public final int getSpMin() {
		return spMin;
	}

	/**
	 * @param spMin the spMin to set
	 */
	public final void setSpMin(int spMin) {
		this.spMin = spMin;
	}

	/**
	 * @return the spMax
	 */
	public final int getSpMax() {
		return spMax;
	}

	/**
	 * @param spMax the spMax to set
	 */
	public final void setSpMax(int spMax) {
		this.spMax = spMax;
	}

	/**
     * @return the message
     */
    @Override
    public final SensorMessage getMessage() {
        return this.lastMessage;
    }

    /**
     * @return the description
     */
    @Override
    public final String getDescription() {
        // A null, empty or literal "null" description shows the id in decimal rather than hex.
        if (shortDesc == null || shortDesc.equals("null")
                || shortDesc.equals("")) {
            return new StringBuilder().append(enoceanID).toString();
        } else {
            return shortDesc;
        }
    }

    /**
     * @return the settingJ
     */
    public final boolean isSettingJ() {
        return this.settingJ;
    }
    
    /**
     * @return the settingK
     */
    public final boolean isSettingK() {
        return this.settingK;
    }

    /**
	 * @return the realSetpoint
	 */
	public final boolean isRealSetpoint() {
		return realSetpoint;
	}

	/**
	 * @param realSetpoint the realSetpoint to set
	 */
	public final void setRealSetpoint(boolean realSetpoint) {
		this.realSetpoint = realSetpoint;
	}

	/**
     * @return the longDesc
     */
    @Override
    public final String getLocation() {
    	if (longDesc == null) {
    		return "";    		
    	} else {
    		return longDesc;
    	}
    }

    /**
     * @return the profile
     */
    @Override
    public final int getProfileCode() {
        return this.profile;
    }

    /**
     * @param profile the profile to set
     */
    public final void setProfile(int profile) {
        this.profile = profile;
    }

    /**
     * @return the enoceanID
     */
    @Override
    public final long getEnoceanID() {
        return enoceanID;
    }

    /**
     * @return the idString
     */
    @Override
    public final String getIdString() {
        return ByteUtils.longToHex(enoceanID, false);
    }

    /**
     * @return whether the activity timer is running
     */
    @Override
    public final boolean isCompleted() {
        return timerActive;
    }

    /**
     * marks the sensor active for one second and repaints the list
     */
    @Override
    public final void clearActivity() {
        timerActive = true;
        SensorListPane.repaintList();
        if (timer != null) timer.stop();
        timer = new Timer(1000, this);
        timer.start();
    }

    /**
     * Method isSelected.
     * @return boolean
     */
    @Override
    public final boolean isSelected() {
        return configSent;
    }


    /**
     * Method setSelected.
     * @param messageInQueue boolean
     */
    @Override
    public final void setSelected(boolean messageInQueue) {
        this.configSent = false;
    }

    /**
     * Method setDescription.
     * @param argShortDesc String
     */
    @Override
    public final void setDescription(String argShortDesc) {
        this.shortDesc = argShortDesc;
    }

    /**
     * Method setLocation.
     * @param argLocation String
     */
    @Override
    public final void setLocation(String argLocation) {
        this.longDesc = argLocation;
    }

    /**
     * Method copy.
     * @return a copy of this sensor, or null if cloning fails
     */
    private RoomSensor copy() {
        RoomSensor theClone = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares lastMessage and timer.
            theClone = (RoomSensor) super.clone();
        } catch (CloneNotSupportedException e) {
        	// do nothing
        }
        return theClone;
    }

    /**
     * Method setMessage.
     * @param argMessage SensorMessage
     */
    @Override
    public final void setMessage(SensorMessage argMessage) {
        // Each byte is masked to 0..255 first; the sign bits from byte 8 are applied afterwards,
        // so magnitudes up to 255 can be negated.
        this.heartbeatFreq = argMessage.getData()[2] & 0xFF;
        this.tempOffset = argMessage.getData()[3] & 0xFF;
        this.humOffset = argMessage.getData()[4] & 0xFF;
        this.spMin = argMessage.getData()[5] & 0xFF;
        this.spMax = argMessage.getData()[6] & 0xFF;
        profile = argMessage.getData()[7] & 0xFF;
        int settingsBlock;
        settingsBlock = argMessage.getData()[8] & 0xFF;
        // Byte 8 layout: bits 7 to 4 negate spMax, spMin, humOffset and tempOffset; bit 3 is
        // realSetpoint; bits 2 to 0 are settingJ, settingK and settingF. E.g. byte 3 = 3 with byte
        // 8 = 0x10 gives tempOffset -3.
        if (ByteUtils.testBit(settingsBlock, 7)) this.spMax = -this.spMax;
        if (ByteUtils.testBit(settingsBlock, 6)) this.spMin = -this.spMin;
        if (ByteUtils.testBit(settingsBlock, 5)) this.humOffset = -this.humOffset;
        if (ByteUtils.testBit(settingsBlock, 4)) this.tempOffset = -this.tempOffset;
        realSetpoint = ByteUtils.testBit(settingsBlock, 3);
        settingJ = ByteUtils.testBit(settingsBlock, 2);
        settingK = ByteUtils.testBit(settingsBlock, 1);
        settingF = ByteUtils.testBit(settingsBlock, 0);
        lastMessage = argMessage;
    }

    /**
     * Method copyFrom.
     * @param argSmartSensor SensorInfo
     */
    @Override
    public final void copyFrom(SensorInfo argSmartSensor) {
    	// The argument must be a RoomSensor or the cast throws ClassCastException. Of the flags,
    	// only realSetpoint is copied.
    	RoomSensor argRoomSensor = (RoomSensor) argSmartSensor;
    	heartbeatFreq = argRoomSensor.heartbeatFreq;
    	tempOffset = argRoomSensor.tempOffset;
    	humOffset = argRoomSensor.humOffset;
        spMin = argRoomSensor.spMin;
        spMax = argRoomSensor.spMax;
        profile = argRoomSensor.profile;
        realSetpoint = argRoomSensor.realSetpoint;
    }

    /**
     * Method refresh.
     */
    @Override
    public final void refresh() {
    	// Copy from DeviceMessageDispatcher.roomSensorPreset before saving and encoding, so the file and
    	// the message both carry its values. roomSensorPreset must be a RoomSensor while it is set.
    	if (DeviceMessageDispatcher.roomSensorPreset != null) copyFrom(DeviceMessageDispatcher.roomSensorPreset);
    	// Saved as <folder>/RTS1/0x<hex id>.xml, and only when a folder is configured.
    	if (AppSettings.projectPath != null) XmlFiles.writeToFolder(this, AppSettings.projectPath +"/RTS1", "0x" + this.getIdString() + ".xml");
    	byte[] cfgMSG = new byte[9];
    	int tempInt;
    	// Work on copies so the signed fields stay unchanged; only the bytes sent carry magnitude
    	// and sign bit.
    	int temp_tempOffset = tempOffset;
    	int temp_humOffset = humOffset;
        int temp_spMin = spMin;
        int temp_spMax = spMax;
    	boolean negative_tempOffset=false;
    	boolean negative_humOffset=false;
    	boolean negative_spMin=false;
    	boolean negative_spMax=false;
    	if (temp_tempOffset<0) {
    		temp_tempOffset=-temp_tempOffset;
    		negative_tempOffset=true;
    	}
    	if (temp_humOffset<0) {
    		temp_humOffset=-temp_humOffset;
    		negative_humOffset=true;
    	}
    	if (temp_spMin<0) {
    		temp_spMin=-temp_spMin;
    		negative_spMin=true;
    	}
    	if (temp_spMax<0) {
    		temp_spMax=-temp_spMax;
    		negative_spMax=true;
    	}
        cfgMSG[0] = 41;
        cfgMSG[1] = 0x01;
        // heartbeatFreq is sent without a sign bit, and each cast keeps only the low 8 bits, e.g.
        // 300 goes out as 44.
        cfgMSG[2] = (byte) heartbeatFreq;
        cfgMSG[3] = (byte) temp_tempOffset;
        cfgMSG[4] = (byte) temp_humOffset;
        cfgMSG[5] = (byte) temp_spMin;
        cfgMSG[6] = (byte) temp_spMax;
        cfgMSG[7] = (byte) profile;
        // Bits 2 to 0 are always sent as zero. Example: tempOffset -3 with realSetpoint set gives
        // byte 3 = 3 and byte 8 = 0x18.
        tempInt = 0;
        if (negative_spMax) tempInt = ByteUtils.setBit(0, 7);
        if (negative_spMin) tempInt = ByteUtils.setBit(tempInt, 6);
        if (negative_humOffset) tempInt = ByteUtils.setBit(tempInt, 5);
        if (negative_tempOffset) tempInt = ByteUtils.setBit(tempInt, 4);
        if (realSetpoint) tempInt = ByteUtils.setBit(tempInt, 3);
        cfgMSG[8] = (byte) tempInt;
        AirConfig.addWirelessMessage(new DeviceCommand(enoceanID, cfgMSG, 210), true);
        // isSelected reports true from here until setSelected clears it.
        configSent = true;
    }

    /**
     * Method actionPerformed.
     * @param e ActionEvent
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        // Only the timer from the latest clearActivity call lowers the flag; it is stopped because
        // Swing timers repeat by default.
        if (e.getSource().equals(timer)) {
            timerActive = false;
            SensorListPane.repaintList();
            timer.stop();
        }
    }
    
    /**
     * Method getDeviceType.
     */
    @Override
	public final int getDeviceType() {
    	return 111;
    }

	/**
	 * Method isLearnMode.
	 * @return boolean
	 */
	@Override
	public final boolean isLearnMode() {
		return settingF;
	}

	/**
	 * Method getManufacturerID.
	 * @return int
	 */
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	/**
	 * @return short description name
	 */
	@Override
	public final String getDisplayName() {
        // Maps the profile code to an EnOcean equipment profile name; codes outside 0 to 4 give
        // null.
        switch (profile) {
        case 0:
            return "A5-02-05";
        case 1:
            return "A5-04-01";
        case 2:
            return "A5-10-03";
        case 3:
            return "A5-07-02";
        case 4:
            return "A5-10-12";
        default:
            return null;
        }
	}

	/**
	 * @return the repeat count
	 */
	@Override
	public final int getRepeatCount() {
		return 8;
	}

	/**
	 * @param argPreset the preset to set
	 */
	@Override
	public final void setLearnMode(boolean argPreset) {
		preset = argPreset;
        // Leaving preset mode drops roomSensorPreset, so later refresh calls stop copying from it.
        if (!preset) DeviceMessageDispatcher.roomSensorPreset = null;
	}

	/**
	 * @return preset status
	 */
	@Override
	public final boolean isMarked() {
		return this.preset;
	}

	/**
	 * Method compareTo.
	 * @param o Object
	 * @return int
	 */
	@Override
	public int compareTo (Object o) {
		SensorInfo r1 = (SensorInfo) o;
        RoomSensor self = this;
        // Sensors without a received message compare equal to everything.
        if ((this.lastMessage == null) || (r1 == null) || (r1.getMessage() == null)) {
            return 0;
        } else {
            // The sort key comes from AirConfig: 0 signal strength, 1 description, 2 location, 3
            // EnOcean id.
            switch (AirConfig.getCompareTypeA()) {
                case 0:
                	if (self.lastMessage.getSignalStrength() == r1.getMessage().getSignalStrength()) {
            			return 0;
            		} else if (self.lastMessage.getSignalStrength() > r1.getMessage().getSignalStrength()) {
            			return 1;
            		} else {
            			return -1;
            		}
                case 1:
                	return self.getDescription().compareTo(r1.getDescription());
                case 2:
                	return self.getLocation().compareTo(r1.getLocation());
                case 3:
                	RoomSensor r3 = self;
                	if (r3.enoceanID == r1.getEnoceanID()) {
            			return 0;
            		} else if (r3.enoceanID > r1.getEnoceanID()) {
            			return 1;
            		} else {
            			return -1;
            		}
                default:
                	return -1;
            }
        }
    }

    /**
     * Method clone.
     * @return Object
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so this returns null instead of throwing if cloning fails.
        return this.copy();
    }
}
