/*
 * Holds the state of one EnOcean device in the sensor list, fills it from incoming radio messages
 * and sends a configuration command back to it. setMessage picks a record layout by data byte 5
 * and unpacks it into fields that the getters expose to the GUI. If setVisible(true) was called,
 * it also refreshes the page. refresh applies the shared preset from DeviceMessageDispatcher,
 * saves the Simple XML annotated fields to the project folder, then queues an eight-byte command
 * through AirConfig. It raises configSent, which stays up until setSelected clears it.
 * clearActivity and the timer callback keep the refreshing flag up for about one second after each
 * clearActivity call.
 */
package com.lorvetro.command.md15;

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

@Root(name = "KP_MD15")
public class MD15Sensor implements SensorInfo,ActionListener,Serializable, Cloneable
{
    /*
     * PRIVATE member declarations ...
     */
    private static final long serialVersionUID = 1L;

    /**
     * Required in the XML; the description-only constructor sets it to -1.
     */
    @Element(name = "EnoceanID")
    private long enoceanID;

    /**
     * Set through setVisible; only while it is true does setMessage ask AirConfig to refresh the
     * page.
     */
    private boolean visible = false;
    
    /**
     * Reported by isMarked; setLearnMode(false) also clears the shared MD15 preset.
     */
    private boolean preset = false;
    
    private SensorMessage lastMessage = null;

    @Element(name = "Description", required = false)
    private String shortDesc;

    @Element(name = "Location", required = false)
    private String longDesc;

    /**
     * Raised by clearActivity, lowered by the timer callback and returned by isCompleted.
     */
    private boolean refreshing = false;
    
    /**
     * Set by refresh once the command is queued, read by isSelected and cleared by setSelected.
     */
    private boolean configSent = false;

    private Timer timer;

    //
    // learn config data for this sensor type
    //
    private int profile = 0;                            // config byte #0
    /**
     * Config A messages (selector 0x1D) fill these: lowRange from data[2], lowValue and highValue
     * from data[3..4] and data[6..7], three single bytes from data[8..10], and timeLimit from
     * data[11..13]. A lowRange above 0x30 also changes how status reports are decoded.
     */
    private int lowRange = 0;                           // config byte #1
    private int lowValue = 0;                           // config bytes #2,3
    private int highValue = 0;                          // config bytes #4,5
    private int hysteresis = 0;                         // config byte #6
    private int offsetTime = 0;                         // config byte #7
    private int runTime = 0;                            // config byte #8
    private int timeLimit = 0;                          // config bytes #9,10,11
    
    //
    // status data for this sensor type
    //
    private int setpoint = 0;                           // bytes #0,1,2
    /**
     * Config B messages (selector 0x2D) fill setpoint from data[2..4], mode from data[6], maxValue
     * from data[7..9] and the four single bytes below from data[10..13].
     */
    private int mode = 0;                               // byte #4
    private int maxValue = 0;                           // bytes #5,6,7
    private int minTemp = 0;                            // byte #8
    private int tempOffset = 0;                         // byte #9
    private int fanSpeed = 0;                           // byte #10
    private int ventSetting = 0;                        // byte #11    
    /**
     * Status report fields (selector 0x3D); statusLowNibble and statusByte are filled only while
     * lowRange is above 0x30.
     */
    private int statusValue = 0;                        // byte #0
    private int statusLowNibble = 0;
    private int statusByte = 0;
    private int statusWord = 0;
    
    //  
    // configuration data for this sensor type
    //
    private byte[] configBytes = new byte[4];
    /**
     * configBytes takes data[6..9] of a status report, configFlag takes data[10] and configValue
     * takes data[11..13].
     */
    private int configFlag = 0;
    private int configValue = 0;

    //
    //  Raw data is captured from sensor changes
    //
    private int rawOne = 0;
    /**
     * Raw-value messages (selector 0x4D) map data[2..4] and data[6..9] to single bytes,
     * data[10..11] to rawWord, and data[12..13] to rawEight and rawNine.
     */
    private int rawTwo = 0;
    private int rawThree = 0;
    private int rawFour = 0;
    private int rawFive = 0;
    private int rawSix = 0;
    private int rawSeven = 0;
    private int rawWord = 0;
    private int rawEight = 0;
    private int rawNine = 0;
    
    //
    //  Configuration data is set from this GUI
    //
    @Element(name = "TimeBasis")
    private int out_timeBasis = 1;
    
    /**
     * refresh packs the persisted out_ values into the outgoing command, one byte each.
     */
    @Element(name = "Config")
    private int out_Config = 0;
    
    @Element(name = "Tn")
    private int out_tn = 255;
    
    @Element(name = "Xp")
    private int out_xp = 255;
    
    @Element(name = "CycleAmount")
    private int out_cycleAmount = 0; 

    /**
     * Default constructor
     */
    public MD15Sensor()
    {
    }

    /**
     * Constructor using short description.
     * @param argDesc - short description
     */
    public MD15Sensor(String argDesc)
    {
        // A description-only sensor has no radio ID, so -1 is stored.
        this.enoceanID = -1;
        this.shortDesc = argDesc;
    }

    /**
     * Constructor using id and received message
     * @param argEnOceanID
     * @param argMessage
     */
    public MD15Sensor(long argEnOceanID, SensorMessage argMessage)
    {
        this.enoceanID = argEnOceanID;
        String sD = null;
        // Uses the dispatcher's stored name for this ID if there is one, otherwise the ID in
        // decimal, e.g. 4278190081 becomes "4278190081".
        if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
            this.shortDesc = sD;
        else
            this.shortDesc = Long.toString(argEnOceanID);
        this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);

        // Decodes the first message; visible is still false at this point, so no page refresh is
        // triggered.
        this.setMessage(argMessage);
        this.lastMessage = argMessage;
    }

    @Override
    public final SensorMessage getMessage()
    {
        return this.lastMessage;
    }

    @Override
    public final String getDescription()
    {
        // A null or empty description, or the literal text "null", all fall back to the decimal
        // ID.
        if ((this.shortDesc == null) || (this.shortDesc.equals("null")) || (this.shortDesc.equals(""))) 
        	return this.enoceanID +""; //$NON-NLS-1$
        else return this.shortDesc;
    }

    @Override
    public final String getLocation()
    {
        // Never returns null, so the location sort in compareTo can call compareTo on the result
        // directly.
        if (this.longDesc == null)
            return ""; //$NON-NLS-1$
        else return this.longDesc;
    }

    @Override
    public final int getProfileCode()
    {
        return this.profile;
    }

    @Override
    public final long getEnoceanID()
    {
        return this.enoceanID;
    }

    @Override
    public final String getIdString()
    {
        // refresh also uses this hex string in the XML file name.
        return ByteUtils.longToHex(this.enoceanID, false);
    }

    @Override
    public final boolean isCompleted()
    {
        // Returns the refreshing flag, which stays true for about a second after clearActivity.
        return refreshing;
    }

    @Override
    public final void clearActivity()
    {
    	// The flag is raised before the repaint so the list draws the active state; any running
    	// timer is stopped before a new one replaces it.
    	refreshing = true;
        SensorListPane.repaintList();
        if (timer != null) timer.stop();
        // A Swing timer fires on the event dispatch thread after 1000 ms; actionPerformed stops it
        // on its first firing.
        timer = new Timer(1000, this);
        timer.start();
    }

    @Override
    public final boolean isLearnMode()
    {
        return true;
    }
    
    @Override
    public final boolean isSelected()
    {
        return configSent;
    }
    
    @Override
    public final void setSelected(boolean messageInQueue)
    {
        // The argument is not read; any call clears the flag that refresh raised.
        this.configSent = false;
    }

    @Override
    public final void setDescription(String argShortDesc)
    {
        shortDesc = argShortDesc;
    }

    @Override
    public final void setLocation(String argLocation)
    {
        longDesc = argLocation;
    }

    /**
     * Create and return a shallow copy of this object
     * @return MD15Sensor object
     */
    private MD15Sensor copySensor()
    {
        // super.clone copies field values, so the copy shares configBytes and the timer with this
        // object; on CloneNotSupportedException the result is null.
        MD15Sensor theClone = null;
        try
        {
            // shallow copy
            theClone = (MD15Sensor) super.clone();
            
        } catch (CloneNotSupportedException e) { }
 
        return theClone;
    }

    @Override
    public final void setMessage(SensorMessage argMessage)
    {
        // Byte 5 selects the layout and never forms part of a value. The recognised layouts read
        // up to data[13], so their messages need at least 14 data bytes. The case labels are cast
        // to byte because data holds signed bytes.
        switch (argMessage.getData()[5])
        {
            case (byte) 0x1D:                       // Config A
                // Masking with 0xFF maps a signed byte to 0..255, e.g. byte -56 becomes 200.
                this.lowRange = argMessage.getData()[2] & 0xFF;
                this.lowValue = ByteUtils.toUnsignedShort(argMessage.getData()[3], argMessage.getData()[4]);
                this.highValue = ByteUtils.toUnsignedShort(argMessage.getData()[6], argMessage.getData()[7]);
                
                this.hysteresis = argMessage.getData()[8] & 0xFF;
                this.offsetTime = argMessage.getData()[9] & 0xFF;
                this.runTime = argMessage.getData()[10] & 0xFF;
                this.timeLimit = ByteUtils.threeBytesToInt(argMessage.getData()[11],argMessage.getData()[12],argMessage.getData()[13]);
                break;
                
            case (byte) 0x2D:                       // Config B
                this.setpoint = ByteUtils.threeBytesToInt(argMessage.getData()[2],argMessage.getData()[3],argMessage.getData()[4]);
                
                this.mode = argMessage.getData()[6] & 0xFF;
                this.maxValue = ByteUtils.threeBytesToInt(argMessage.getData()[7],argMessage.getData()[8],argMessage.getData()[9]);
                
                this.minTemp = argMessage.getData()[10] & 0xFF;
                this.tempOffset = argMessage.getData()[11] & 0xFF;
                this.fanSpeed = argMessage.getData()[12] & 0xFF;
                this.ventSetting = argMessage.getData()[13] & 0xFF;
                break;

            case (byte) 0x3D:                       // Status Report
                // lowRange comes from the last Config A message and is 0 before one arrives, so
                // the else branch below is used until then.
                if (this.lowRange > 0x30)
                {
                    // Splits data[2] into nibbles, e.g. 0xA7 gives statusValue 10 and
                    // statusLowNibble 7.
                    this.statusValue = (argMessage.getData()[2] & 0xF0) >> 4;
                    this.statusLowNibble = argMessage.getData()[2] & 0x0F;
                    this.statusByte = argMessage.getData()[3] & 0xFF;
                    this.statusWord = argMessage.getData()[4] & 0xFF;
                }
                else
                {
                    this.statusValue = argMessage.getData()[2] & 0xFF;
                    this.statusWord = ByteUtils.toUnsignedShort(argMessage.getData()[3], argMessage.getData()[4]);
                }
                
                // Writes into the existing array. copyFrom gives this sensor its own copy of the
                // array, so only this sensor sees the change.
                configBytes[0] = argMessage.getData()[6];
                configBytes[1] = argMessage.getData()[7];
                configBytes[2] = argMessage.getData()[8];
                configBytes[3] = argMessage.getData()[9];
                
                this.configFlag = argMessage.getData()[10] & 0xFF;
                this.configValue = ByteUtils.threeBytesToInt(argMessage.getData()[11],argMessage.getData()[12],argMessage.getData()[13]);
                break;
                
            case (byte) 0x4D:                       // Raw Values
                this.rawOne = argMessage.getData()[2] & 0xFF;
                this.rawTwo = argMessage.getData()[3] & 0xFF;
                this.rawThree = argMessage.getData()[4] & 0xFF;
                
                this.rawFour = argMessage.getData()[6] & 0xFF;
                this.rawFive = argMessage.getData()[7] & 0xFF;
                this.rawSix = argMessage.getData()[8] & 0xFF;
                this.rawSeven = argMessage.getData()[9] & 0xFF;
                this.rawWord = ByteUtils.toUnsignedShort(argMessage.getData()[10], argMessage.getData()[11]);
                
                this.rawEight = argMessage.getData()[12] & 0xFF;
                this.rawNine = argMessage.getData()[13] & 0xFF;
                break;
                
            default:
                // ignore
                ;
                
        }
        // Stored for every selector, including unrecognised ones, so getMessage and compareTo see
        // the newest message.
        this.lastMessage = argMessage;
        
        if (this.visible) AirConfig.refreshPage();
    }

    @Override
    public final void copyFrom(SensorInfo argSmartSensor)
    {
        // Throws ClassCastException for any other SensorInfo type. The ID, descriptions, last
        // message and UI flags are not copied, so a preset can be applied to a sensor without
        // changing its identity.
        MD15Sensor argMD15 = (MD15Sensor) argSmartSensor;

        this.profile = argMD15.profile;
        this.lowRange = argMD15.lowRange;
        this.lowValue = argMD15.lowValue;
        this.highValue = argMD15.highValue;
        this.hysteresis = argMD15.hysteresis;
        this.offsetTime = argMD15.offsetTime;
        this.runTime = argMD15.runTime;
        this.timeLimit = argMD15.timeLimit;

        this.setpoint = argMD15.setpoint;
        this.mode = argMD15.mode;
        this.maxValue = argMD15.maxValue;
        this.minTemp = argMD15.minTemp;
        this.tempOffset = argMD15.tempOffset;
        this.fanSpeed = argMD15.fanSpeed;
        this.ventSetting = argMD15.ventSetting;    
        this.statusValue = argMD15.statusValue;
        this.statusWord = argMD15.statusWord;

        // Copies the array instead of sharing it.
        this.configBytes = argMD15.configBytes.clone();
        this.configFlag = argMD15.configFlag;
        this.configValue = argMD15.configValue;
        
        this.rawOne = argMD15.rawOne;
        this.rawTwo = argMD15.rawTwo;
        this.rawThree = argMD15.rawThree;
        this.rawFour = argMD15.rawFour;
        this.rawFive = argMD15.rawFive;
        this.rawSix = argMD15.rawSix;
        this.rawSeven = argMD15.rawSeven;
        this.rawWord = argMD15.rawWord;
        this.rawEight = argMD15.rawEight;
        this.rawNine = argMD15.rawNine;
        
        // These out_ values decide what the next refresh sends.
        this.out_timeBasis = argMD15.out_timeBasis;
        this.out_Config = argMD15.out_Config;
        this.out_tn = argMD15.out_tn;
        this.out_xp = argMD15.out_xp;
        this.out_cycleAmount = argMD15.out_cycleAmount;      
    }

    @Override
    public final void refresh()
    {   
        // The preset is applied first so that both the saved file and the command carry its
        // values; it overwrites settings made for this sensor in the GUI.
        if (DeviceMessageDispatcher.md15SensorPreset != null)
        	this.copyFrom(DeviceMessageDispatcher.md15SensorPreset);
        
        // Saved as <projectPath>/MD15/0x<hex ID>.xml only when a project path is set; the command
        // is sent either way.
        if (AppSettings.projectPath != null)
        	XmlFiles.writeToFolder(this, AppSettings.projectPath + "/MD15", "0x"+ this.getIdString() +".xml"); //$NON-NLS-1$ //$NON-NLS-2$

        byte[] cfgMSG = new byte[8];
        
        cfgMSG[0] = 0x00;
        
        // Uses the same oemId test as getManufacturerID.
        if (AirConfig.oemId == 1703)
        	cfgMSG[1] = (byte) 0x20;
        else
        	cfgMSG[1] = (byte) 0xA0;
        
        // Each int is cast to a byte and keeps only its low eight bits, e.g. 300 becomes 44 and
        // 255 becomes 0xFF.
        cfgMSG[2] = (byte)(out_timeBasis);
        cfgMSG[3] = (byte)out_Config;
        cfgMSG[4] = (byte)out_tn;
        cfgMSG[5] = (byte) 0x0C;
        cfgMSG[6] = (byte)out_xp;
        cfgMSG[7] = (byte)out_cycleAmount;
        
    	DeviceCommand cmd = new DeviceCommand(this.enoceanID, cfgMSG, 0xD1);
    	AirConfig.addWirelessMessage(cmd,true);
        configSent = true;	
    }
	
    //
    //  The following handles when to turn off the activity galaxy
    //
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Ignores events from a timer that clearActivity has already replaced, so only the newest
		// timer lowers the flag.
		if (e.getSource().equals(timer))
		{
			refreshing = false;
			SensorListPane.repaintList();
			timer.stop();
		}	
	}

	public final int getLowRange() {
		return lowRange;
	}

	public final int getLowValue() {
		return lowValue;
	}

	public final int getHighValue() {
		return highValue;
	}

	public final int getHysteresis() {
		return hysteresis;
	}

	public final int getOffsetTime() {
		return offsetTime;
	}

	public final int getRunTime() {
		return runTime;
	}

	/**
	 * Returns timeLimit, the three-byte value from data[11..13] of a Config A message.
	 */
	public final int getFlywheelActual() {
		return timeLimit;
	}
	
	public final int getSetpoint() {
		return setpoint;
	}

	public final int getMaxValue() {
		return maxValue;
	}

	public final int getMinTemp() {
		return minTemp;
	}

	/**
	 * Returns tempOffset, data[11] of a Config B message.
	 */
	public final int getMessageCounter() {
		return tempOffset;
	}

	/**
	 * Returns fanSpeed, data[12] of a Config B message.
	 */
	public final int getResyncCounter() {
		return fanSpeed;
	}

	public final int getVentSetting() {
		return ventSetting;
	}

	public final int getStatusValue() {
		return statusValue;
	}

	/**
	 * Returns the live array, so writes by a caller change this sensor's stored bytes.
	 */
	public final byte[] getConfigBytes() {
		return configBytes;
	}

	public final int getConfigFlag() {
		return configFlag;
	}

	public final int getConfigValue() {
		return configValue;
	}

	public final int getRawTwo() {
		return rawTwo;
	}

	public final int getRawThree() {
		return rawThree;
	}

	public final int getRawFour() {
		return rawFour;
	}

	public final int getRawFive() {
		return rawFive;
	}

	public final int getRawSeven() {
		return rawSeven;
	}

	public final int getRawEight() {
		return rawEight;
	}

	public final int getRawNine() {
		return rawNine;
	}

	public final int getTimeBasis() {
		return out_timeBasis;
	}
	public final void setTimeBasis(int out_timeBasis) {
		this.out_timeBasis = out_timeBasis;
	}
	public final int getConfig() {
		return out_Config;
	}
	public final void setConfig(int out_Config) {
		this.out_Config = out_Config;
	}
	public final int getTn() {
		return out_tn;
	}
	public final void setTn(int out_tn) {
		this.out_tn = out_tn;
	}
	public final int getXp() {
		return out_xp;
	}
	public final void setXp(int out_xp) {
		this.out_xp = out_xp;
	}
	public final int getCycleAmount() {
		return out_cycleAmount;
	}
	public final void setCycleAmount(int out_cycleAmount) {
		this.out_cycleAmount = out_cycleAmount;
	}
	
	@Override
	public final int getDeviceType()
	{
		return 0x1F5;
	}

	@Override
	public final int getManufacturerID()
	{
		// Uses the same oemId test that refresh uses for the command header byte.
		if (AirConfig.oemId == 1703)
			return 0x002;
		else
			return 0x00A;
	}

	public final void setVisible(boolean argIsVisible)
	{
		visible = argIsVisible;	
	}

	@Override
	public final String getDisplayName()
	{
		return "A5-20-01"; //$NON-NLS-1$
	}
	
	@Override
	public final int getRepeatCount()
	{
		return (24);
	}

	/**
	 * Filled only by a status report while lowRange is above 0x30; otherwise it keeps its last
	 * value.
	 */
	public final int getSlaveNumber()
	{
		return this.statusLowNibble;
	}

	/**
	 * Like getSlaveNumber, filled only while lowRange is above 0x30.
	 */
	public final int getEmergencyPosition()
	{
		return this.statusByte;
	}

	@Override
	public final void setLearnMode(boolean argPreset)
	{
		this.preset = argPreset;
		if (!argPreset) {
			 // Dropping the shared preset means later refresh calls on any MD15 sensor send that
			 // sensor's own settings.
			 DeviceMessageDispatcher.md15SensorPreset = null;
		}
	}

	@Override
	public final boolean isMarked()
	{
		return this.preset;
	}
	
	@Override
    public int compareTo(Object o)
    {
        SensorInfo other = (SensorInfo)o;

        // A missing message on either side gives 0 before any sort key is checked.
        if ((lastMessage == null)||(other == null)||(other.getMessage() == null))
        {
            return 0;
        }
        // The key comes from a global setting: 0 is signal strength, 1 is description, 2 is
        // location and 3 is ID, each ascending. Any other value returns -1.
        switch (AirConfig.getCompareTypeA())
        {
            case 0: 
                // e.g. a strength of 40 here against 55 on the other sensor gives -1, which puts
                // this sensor first in an ascending sort.
                if (this.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())
                    return 0;
                else if (this.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())
                    return 1;
                else return -1;

            case 1:                 
                return this.getDescription().compareTo(other.getDescription());

            case 2:
                return this.getLocation().compareTo(other.getLocation());

            case 3:
                if (this.enoceanID == other.getEnoceanID())
                    return 0;
                else if (this.enoceanID > other.getEnoceanID())
                    return 1;
                else return -1;              
        }
        return -1;
    }
	
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copySensor();
    }

}
