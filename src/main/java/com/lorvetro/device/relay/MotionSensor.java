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

@SuppressWarnings("unused")
@Root(name = "ML2")
public class MotionSensor implements SensorInfo, ActionListener, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * Elements without required=false must be present when Simple XML reads a file back, or
	 * loading fails.
	 */
	@Element(name = "EnoceanID")
    private long enoceanID;
	private boolean visible = false;
    private boolean preset = false;

    private SensorMessage lastMessage = null;
    @Element(name = "Description",required=false)
    private String shortDesc;
    @Element(name = "Location",required=false)
    private String longDesc;
    private boolean timerActive = false;

    private boolean configSent = false;

    private Timer timer;
    @Element(name = "Cycle_UnOccupied")
    private int cycleUnOCC = 0;
    @Element(name = "Cycle_Occupied")
    private int cycleOCC = 0;
    @Element(name = "Cycle_Lux")
    private int cycleLux = 0;
    @Element(name = "UnOccupied_Delay")
    private int unOccDelay = 0;
    @Element(name = "Profile")
    private int profile = 0;
    @Element(name = "Lux_Offset")
    private int luxOffset = 0;
    private boolean settingA = false;
    private boolean settingB = false;
    private boolean settingC = false;
    private boolean hasLux = false;
    private boolean settingF = false;
    private boolean settingG = false;
    @Element (name = "OCC_Led_Active")
    private boolean ledActive = false;
    /**
     * Set only when a message of 9 or more bytes arrives and never cleared in this class; it
     * decides whether refresh sends the 9-byte form with the lux offset.
     */
    private boolean extendedFormat = false;
    
    @Element (name = "Send_First_Occ_3Times")
    private boolean sendFirstOcc3Times = false;
    @Element (name = "Send_First_UnOcc_3Times")
    private boolean sendFirstUnOcc3Times = false;
    
    /**
     * default constructor
     */
    public MotionSensor() {
    	// default constructor
    }

    /**
     * constructor with a description and no EnOcean ID
     * @param argDesc the sensor description
     */
    public MotionSensor (String argDesc) {
        // Uses -1 as the id since no device is known; getDescription shows this description unless
        // it is empty or the text null.
        this.enoceanID = -1;
        this.shortDesc = argDesc;
    }
    
	/**
	 * constructor without a message
	 * @param argEnOceanID the sensor EnOcean ID
	 */
	public MotionSensor (long argEnOceanID) {
		this.enoceanID = argEnOceanID;
		// Names are looked up only for ids above 1; for 0, 1 or negative ids both descriptions
		// stay null, so getDescription falls back to the id and getLocation to an empty string.
		if (argEnOceanID > 1) {
			String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
			if (sD != null) {
				shortDesc = sD;
			} else {
				shortDesc = Long.toString(argEnOceanID);
			}
			longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		}
	}

    /**
     * constructor with a received message
     * @param argEnOceanID the sensor EnOcean ID
     * @param argMessage a SensorMessage object
     */
    public MotionSensor (long argEnOceanID, SensorMessage argMessage) {
        this.enoceanID = argEnOceanID;
		// Unlike the id-only constructor, this one looks up names for any id.
		String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
		if (sD != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        // setMessage needs at least 8 data bytes and also records the message as lastMessage.
        this.setMessage(argMessage);
        lastMessage = argMessage;
    }

    /**
     * @return the cycleUnOCC
     */
    public final int getCycleUnOCC() {
        return this.cycleUnOCC;
    }

    /**
     * @param cycleUnOCC the cycleUnOCC to set
     */
    public final void setCycleUnOCC(int cycleUnOCC) {
        this.cycleUnOCC = cycleUnOCC;
    }

    /**
     * @return the cycleOCC
     */
    public final int getCycleOCC() {
        return this.cycleOCC;
    }

    /**
     * @param cycleOCC the cycleOCC to set
     */
    public final void setCycleOCC(int cycleOCC) {
        this.cycleOCC = cycleOCC;
    }

    /**
     * @return the cycleLux
     */
    public final int getCycleLux() {
        return this.cycleLux;
    }

    /**
     * @param cycleLux the cycleLux to set
     */
    public final void setCycleLux(int cycleLux) {
        this.cycleLux = cycleLux;
    }

    /**
     * @return the unOccDelay
     */
    public final int getUnOccDelay() {
        return this.unOccDelay;
    }

    /**
     * @param unOccDelay the unOccDelay to set
     */
    public final void setUnOccDelay(int unOccDelay) {
        this.unOccDelay = unOccDelay;
    }
    

    /**
	 * @return the sendFirstOcc3Times
	 */
	public final boolean isSendFirstOcc3Times() {
		return sendFirstOcc3Times;
	}

	/**
	 * @param sendFirstOcc3Times the sendFirstOcc3Times to set
	 */
	public final void setSendFirstOcc3Times(boolean sendFirstOcc3Times) {
		this.sendFirstOcc3Times = sendFirstOcc3Times;
	}

	/**
	 * @return the sendFirstUnOcc3Times
	 */
	public final boolean isSendFirstUnOcc3Times() {
		return sendFirstUnOcc3Times;
	}

	/**
	 * @param sendFirstUnOcc3Times the sendFirstUnOcc3Times to set
	 */
	public final void setSendFirstUnOcc3Times(boolean sendFirstUnOcc3Times) {
		this.sendFirstUnOcc3Times = sendFirstUnOcc3Times;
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
        // A null, empty or literal "null" description shows the id in decimal, e.g. 1234, not the
        // hex form of getIdString.
        if (shortDesc == null || shortDesc.equals("null")
                || shortDesc.equals("")) {
            return new StringBuilder().append(enoceanID).toString();
        } else {
            return shortDesc;
        }
    }

    /**
     * @return the settingA
     */
    public final boolean isSettingA() {
        return this.settingA;
    }

    /**
     * @return the settingB
     */
    public final boolean isSettingB() {
        return this.settingB;
    }
    
    /**
     * @return the settingC
     */
    public final boolean isSettingC() {
        return this.settingC;
    }

    /**
     * @return the hasLux
     */
    public final boolean isHasLux() {
        return this.hasLux;
    }
    
    /**
     * @return the longDesc
     */
    @Override
    public final String getLocation() {
    	// Never returns null, so compareTo can compare this side's location directly.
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
        // The flag is raised before the repaint so the list draws this sensor as active;
        // actionPerformed lowers it after 1000 ms.
        timerActive = true;
        SensorListPane.repaintList();
        // A new timer is made on every call, after the earlier one is stopped; actionPerformed
        // reacts only to the one held in the field.
        if (timer != null) timer.stop();
        timer = new Timer(1000, this);
        timer.start();
    }

    /**
     * @return the settingF
     */
    @Override
    public final boolean isLearnMode() {
        return this.settingF;
    }

	/**
	 * @return the ledActive
	 */
	public final boolean isLedActive() {
		return ledActive;
	}

	/**
	 * @param argLEDActive the ledActive to set
	 */
	public final void setLedActive(boolean argLEDActive) {
		this.ledActive = argLEDActive;
	}

    /**
	 * @return the luxOffset
	 */
	public final int getLuxOffset() {
		return luxOffset;
	}

	/**
	 * @param luxOffset the luxOffset to set
	 */
	public final void setLuxOffset(int luxOffset) {
		this.luxOffset = luxOffset;
	}

	/**
	 * @return the extendedFormat
	 */
	public final boolean isExtendedFormat() {
		return extendedFormat;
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
    private MotionSensor copy() {
        MotionSensor theClone = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares lastMessage and timer. The
            // class implements Cloneable, so the catch is not expected to run.
            theClone = (MotionSensor) super.clone();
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
    	// Messages under 9 bytes carry no lux offset. Both branches read data indices 2 to 7, so
    	// the data must hold at least 8 bytes.
    	if (argMessage.getDataLength()<9) {
	        // Masking with 0xFF reads each byte as 0..255 instead of Java's signed range, e.g.
	        // byte -56 becomes 200.
	        cycleUnOCC = argMessage.getData()[2] & 0xFF;
	        cycleOCC = argMessage.getData()[3] & 0xFF;
	        cycleLux = argMessage.getData()[4] & 0xFF;
	        unOccDelay = argMessage.getData()[5] & 0xFF;
	        profile = argMessage.getData()[6] & 0xFF;
	        int settingsBlock;
	        settingsBlock = argMessage.getData()[7] & 0xFF;
	        settingA = ByteUtils.testBit(settingsBlock, 0);
	        settingB = ByteUtils.testBit(settingsBlock, 1);
	        settingC = ByteUtils.testBit(settingsBlock, 2);
	        hasLux = ByteUtils.testBit(settingsBlock, 3);
	        sendFirstUnOcc3Times = ByteUtils.testBit(settingsBlock, 4);
	        sendFirstOcc3Times = ByteUtils.testBit(settingsBlock, 5);
	        settingF = ByteUtils.testBit(settingsBlock, 6);
	        ledActive = ByteUtils.testBit(settingsBlock, 7);
    	} else {
	        cycleUnOCC = argMessage.getData()[2] & 0xFF;
	        cycleOCC = argMessage.getData()[3] & 0xFF;
	        cycleLux = argMessage.getData()[4] & 0xFF;
	        unOccDelay = argMessage.getData()[5] & 0xFF;
	        profile = argMessage.getData()[6] & 0xFF;
	        int settingsBlock;
	        settingsBlock = argMessage.getData()[7] & 0xFF;
	        settingA = ByteUtils.testBit(settingsBlock, 0);
	        settingB = ByteUtils.testBit(settingsBlock, 1);
	        settingC = ByteUtils.testBit(settingsBlock, 2);
	        hasLux = ByteUtils.testBit(settingsBlock, 3);
	        sendFirstUnOcc3Times = ByteUtils.testBit(settingsBlock, 4);
	        sendFirstOcc3Times = ByteUtils.testBit(settingsBlock, 5);
	        settingF = ByteUtils.testBit(settingsBlock, 6);
	        ledActive = ByteUtils.testBit(settingsBlock, 7);
	        // Byte 8 is sign and magnitude: bits 0 to 6 give the size and bit 7 the sign, so 0x85
	        // reads as -5.
	        luxOffset = ByteUtils.readBits(argMessage.getData()[8] & 0xFF, 6, 0);
	        if (ByteUtils.testBit(argMessage.getData()[8] & 0xFF, 7)) luxOffset = -luxOffset;
	        // Once a long message has arrived, refresh keeps sending 9-byte configurations.
	        extendedFormat = true;
    	}
        lastMessage = argMessage;
        // The page is refreshed only while setVisible(true) is in effect.
        if (visible) AirConfig.refreshPage();
    }

    /**
     * Method copyFrom.
     * @param argSmartSensor SensorInfo
     */
    @Override
    public final void copyFrom(SensorInfo argSmartSensor) {
    	// The argument must be a MotionSensor or the cast throws ClassCastException. Only the
    	// persisted values and the flags refresh encodes are copied; id, descriptions and message
    	// stay.
    	MotionSensor argMotionSensor = (MotionSensor) argSmartSensor;
        cycleUnOCC =argMotionSensor.cycleUnOCC;
        cycleOCC = argMotionSensor.cycleOCC;
        cycleLux = argMotionSensor.cycleLux;
        unOccDelay = argMotionSensor.unOccDelay;
        sendFirstUnOcc3Times = argMotionSensor.sendFirstUnOcc3Times;
        sendFirstOcc3Times = argMotionSensor.sendFirstOcc3Times;
        settingG = argMotionSensor.settingG;
        ledActive = argMotionSensor.ledActive;
        profile = argMotionSensor.profile;
        luxOffset = argMotionSensor.luxOffset;
    }

    /**
     * @see com.lorvetro.device.SensorInfo#refresh()
     */
    @Override
    public final void refresh() {
    	// Order matters: values are copied from DeviceMessageDispatcher.motionSensorPreset first, so both
    	// the saved XML file and the sent bytes carry them. motionSensorPreset must be a MotionSensor while
    	// it is set.
    	if (DeviceMessageDispatcher.motionSensorPreset != null) copyFrom(DeviceMessageDispatcher.motionSensorPreset);
    	// Saved as <folder>/ML2/0x<hex id>.xml, and only when a folder is configured.
    	if (AppSettings.projectPath != null) XmlFiles.writeToFolder(this, AppSettings.projectPath +"/ML2", "0x" + this.getIdString() + ".xml");
    	byte[] cfgMSG;
    	int tempInt;
    	if (extendedFormat) {
        	cfgMSG = new byte[9];
            cfgMSG[0] = 41;
            cfgMSG[1] = 0x00;
            // Casting to byte keeps only the low 8 bits, so a value of 300 would be sent as 44.
            cfgMSG[2] = (byte) cycleUnOCC;
            cfgMSG[3] = (byte) cycleOCC;
            cfgMSG[4] = (byte) cycleLux;
            cfgMSG[5] = (byte) unOccDelay;
            cfgMSG[6] = (byte) profile;
            // Bits 0 to 3 of the settings byte are always sent as zero; only bits 4 to 7 are built
            // here.
            tempInt = 0;
            if (sendFirstUnOcc3Times) tempInt = ByteUtils.setBit(0, 4);
            if (sendFirstOcc3Times) tempInt = ByteUtils.setBit(tempInt, 5);
            if (settingG) tempInt = ByteUtils.setBit(tempInt, 6);
            if (ledActive) tempInt = ByteUtils.setBit(tempInt, 7);
            cfgMSG[7] = (byte) tempInt;
            // Encode the lux offset as sign and magnitude, mirroring setMessage: -5 becomes 0x85,
            // 5 stays 0x05. Only magnitudes up to 127 read back unchanged; clearing bit 7 turns a
            // positive 130 into 2.
            if (luxOffset<0) {
            	tempInt = -luxOffset;
            	tempInt = ByteUtils.setBit(tempInt, 7);
            } else {
            	tempInt = luxOffset;
            	tempInt = ByteUtils.clearBit(tempInt, 7);
            }
        	cfgMSG[8] = (byte) tempInt;
    	} else {
        	cfgMSG = new byte[8];
            cfgMSG[0] = 41;
            cfgMSG[1] = 0x00;
            cfgMSG[2] = (byte) cycleUnOCC;
            cfgMSG[3] = (byte) cycleOCC;
            cfgMSG[4] = (byte) cycleLux;
            cfgMSG[5] = (byte) unOccDelay;
            cfgMSG[6] = (byte) profile;
            tempInt = 0;
            if (sendFirstUnOcc3Times) tempInt = ByteUtils.setBit(0, 4);
            if (sendFirstOcc3Times) tempInt = ByteUtils.setBit(tempInt, 5);
            if (settingG) tempInt = ByteUtils.setBit(tempInt, 6);
            if (ledActive) tempInt = ByteUtils.setBit(tempInt, 7);
            cfgMSG[7] = (byte) tempInt;
    	}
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
        // Swing timers repeat by default, so stopping this one makes the activity mark a single
        // one-second pulse.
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
    	return 103;
    }
    
    /**
     * Method getManufacturerID.
     * @return int
     */
    @Override
	public final int getManufacturerID() {
    	// Returns 0x02 only when AirConfig.oemId is 1703; every other value gives 0x29.
    	if (AirConfig.oemId == 1703) {
    		return 0x02;
    	} else {
    		return 0x29;
    	}
    }

    /**
     * Method setVisible.
     * @param argIsVisible boolean
     */
    public final void setVisible(boolean argIsVisible) {
        visible = argIsVisible;
    }

    /**
     * Method getDisplayName.
     * @return String
     */
    @Override
    public final String getDisplayName() {
        // Maps the profile code to an EnOcean equipment profile name; codes outside 0 to 7 give
        // null, so callers must handle a missing name.
        switch (profile) {
            case 0:
                return "F6-02-01";
            case 1:
                return "A5-06-02";
            case 2:
                return "A5-07-01";
            case 3:
                return "A5-07-02";
            case 4:
                return "A5-07-03";
            case 5:
                return "A5-08-01";
            case 6:
                return "A5-08-02";
            case 7:
                return "A5-08-03";
            default:
                return null;
        }
    }

    /**
     * @return the repeat count
     */
    @Override
	public final int getRepeatCount() {
        return 4;
    }

	/**
	 * @param argPreset the preset to set
	 */
	@Override
	public final void setLearnMode(boolean argPreset) {
		preset = argPreset;
        // Leaving preset mode drops motionSensorPreset, so later refresh calls on any motion sensor stop
        // copying from it.
        if (!preset) DeviceMessageDispatcher.motionSensorPreset = null;
	}

	/**
	 * @return preset value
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
		MotionSensor self = this;
        // Sensors without a received message compare equal to everything, so they keep no defined
        // place in a sort.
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
                	MotionSensor p2 = self;
                	if (p2.enoceanID == r1.getEnoceanID()) {
            			return 0;
            		} else if (p2.enoceanID > r1.getEnoceanID()) {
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
