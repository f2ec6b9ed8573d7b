package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileEntry;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable
{
    private boolean                 learnRequested = false;

    @Element(name = "EnoceanID")
    private long                    enoceanID;

    private boolean                 configured = false;

    /**
     * Always holds the single defaultEep entry. getChannels hands out this same array, not a copy.
     */
    private final ProfileEntry[]    channels = { defaultEep };

	/**
	 * Marked not required, so the Sensors element may be missing from the XML.
	 */
	@ElementList(data=true, inline=true, name="Sensors", required = false)
	private Vector<Sensor>          learnedDevices = new Vector<Sensor>();

    private SensorMessage           lastMessage = null;

    private boolean                 dataValid = false;

    private Timer                   timer;

    private String                  versionString = language
            .getProperty("MES_MPDimmer.VersionStr");

    private int                     learnState = 0;

    private boolean                 configReceived = false;

    private boolean                 autoReadSkipped = false;

    private int                     ackCount = 0;

    private int                     configurationStatus = 0;

    private boolean                 inBulkConfig = false;

	@Element(name = "Application")
	private int                     application = 3;

    @Element(name = "SecondChannel")
    private boolean                 secondChannel = false;

    @Element(name = "Has3Steps")
    private boolean                 has3Steps = false;

	@Element(name = "ChannelCombined")
	private boolean                 channelCombined = false;
	
	@Element(name = "Firmware_Type")
	private int                     firmwareType = 0;

	@Element(name = "Rpeater")
	private int                     repeater = 0;

	@Element(name = "H_OnAfterPowerFailure")
	private boolean                 h_onAfterPowerFailure = true;

    @Element(name = "H_max_Setpoint")
    private double                 h_maxSP = 30.0;

    @Element(name = "H_min_Setpoint")
    private double                 h_minSP = 18.0;

    @Element(name = "H_comfort_Setpoint")
    private double                 h_comfortSP = 21.0;

    @Element(name = "H_FreezeProtection")
    private double                 h_freezeProtectionSP = 7.0;

    @Element(name = "H_Unoccupied_Setpoint_Heating")
    private double                 h_UnOccSPHeat = 19.0;

    @Element(name = "H_Unoccupied_Setpoint_Cooling")
    private double                 h_UnOccSPCool = 24.0;

    @Element(name = "H_WdwOpen_Heating")
    private double                 h_WindowOpenHeat = 15.0;

    @Element(name = "H_WdwOpen_Cooling")
    private double                 h_WindowOpenCool = 30.0;

	@Element(name = "newDimmer_Type")
	private boolean                 newDimmerType = true;

    /**
     * A divider of 1 leaves the stored lux values unchanged when the apply methods run.
     */
    @Element(name = "R_LuxDivider")
    private int[]                     r_LuxDivider = {1, 1};

    /**
     * Each two-element array is indexed by channel, 0 or 1. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Element(name = "R_DC_On_Lux")
	private int[]                     r_dc_on_lux = new int[2];

    @Element(name = "R_DC_Off_Lux")
	private int[]                   r_dc_off_lux = new int[2];

    @Element(name = "D_DC_On_Lux")
	private int[]                   d_dc_on_lux = new int[2];

    @Element(name = "D_DC_Off_Lux")
	private int[]                   d_dc_off_lux = new int[2];

    @Element(name = "D_s_from_Step1")
	private int[]                   d_s_fromStep1 = new int[2];

    @Element(name = "D_s_from_Step2")
	private int[]                   d_s_fromStep2 = new int[2];

    @Element(name = "D_s_from_Step3")
	private int[]                   d_s_fromStep3 = new int[2];

    @Element(name = "D_s_from_Step4")
	private int[]                   d_s_fromStep4 = new int[2];

    @Element(name = "D_s_from_Step5")
	private int[]                   d_s_fromStep5 = new int[2];

    @Element(name = "D_s_to_Step1")
	private int[]                   d_s_toStep1 = new int[2];

    @Element(name = "D_s_to_Step2")
	private int[]                   d_s_toStep2 = new int[2];

    @Element(name = "D_s_to_Step3")
	private int[]                   d_s_toStep3 = new int[2];

    @Element(name = "D_s_to_Step4")
	private int[]                   d_s_toStep4 = new int[2];

    @Element(name = "D_s_to_Step5")
	private int[]                   d_s_toStep5 = new int[2];

    @Element(name = "D_Lux_Divider")
    private int[]                     d_LuxDivider = {1, 1};

    private int                     defaultTimeoutSec = 30;

	private int                     amountIncomingSensors = 0;

	private int                     commandChannel = 1;	

    private boolean                 profileChanged = false;

    @Element(name = "has_ZeroCrossing")
	private boolean                 hasZeroCrossing = true;

    @Element(name = "has_PIR")
    private boolean                 hasPIR = true;

    @Element(name = "has_Lux")
	private boolean                 hasLux = true;

    @Element(name = "has_PowerReading")
	private boolean                 hasPowerReading = true;
    
    private boolean                 bulkMaster = false;
    
    private boolean                 initialised = false;

	@Override
	public final void clearActivity()
	{
    	dataValid = true;
    	SensorListPane.repaintList();
		// Each call creates a new one-second Timer. actionPerformed only reacts to the timer most
		// recently stored here.
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted()
	{
		return dataValid;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// activity indication ends when the timer fires
		if (e.getSource().equals(timer))
		{
    		// This clears the activity flag that clearActivity set about one second earlier.
    		dataValid = false;
    		SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt)
	{
		learnState = argInt;
	}

    public final String getVersion()
    {
        return versionString;
    }

	@Override
	public final void markCompleted()
	{
		// markCompleted and toggleMarked both just count acknowledgements.
		ackCount++;
	}

	@Override
	public final void toggleMarked()
	{
		ackCount++;
	}

	public final int getRepeater()
	{
		return repeater;
	}

	public final void setRepeater(int argRepeater)
	{
		repeater = argRepeater;
	}

	@Override
	public final int getActivityState()
	{
		return configurationStatus;
	}

	@Override
	public final void setOutput2(boolean inBulkConfig)
	{
		this.inBulkConfig = inBulkConfig;
	}

	@Override
	public final boolean isLrnPressed()
	{
		return configReceived;
	}

	@Override
	public final int getSignalStrength3()
	{
		return 112;
	}

	@Override
	public final void setMarked(boolean argSuccess)
	{
	}

	@Override
	public final int getTstatOperation()
	{
		return firmwareType;
	}

	public final int getApplication()
	{
		return application;
	}
	
    private void applyRLuxDivider(int argChannel)
    {
        // A divider of 0 leaves the values untouched. The values are multiplied in place, so each
        // call scales them again: divider 10 turns on-lux 50 into 500, and a second call makes it
        // 5000.
        if(r_LuxDivider[argChannel] != 0)
        {
            r_dc_on_lux[argChannel] = r_dc_on_lux[argChannel] * r_LuxDivider[argChannel];
            r_dc_off_lux[argChannel] = r_dc_off_lux[argChannel] * r_LuxDivider[argChannel];
        }
    }
    
    private void applyDLuxDivider(int argChannel)
    {
        // Same in-place scaling as applyRLuxDivider, also applied to the ten step thresholds of
        // the channel.
        if(d_LuxDivider[argChannel] != 0)
        {
            d_dc_on_lux[argChannel] = d_dc_on_lux[argChannel] * d_LuxDivider[argChannel];
            d_dc_off_lux[argChannel] = d_dc_off_lux[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep1[argChannel] = d_s_fromStep1[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep2[argChannel] = d_s_fromStep2[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep3[argChannel] = d_s_fromStep3[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep4[argChannel] = d_s_fromStep4[argChannel] * d_LuxDivider[argChannel];
            d_s_fromStep5[argChannel] = d_s_fromStep5[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep1[argChannel] = d_s_toStep1[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep2[argChannel] = d_s_toStep2[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep3[argChannel] = d_s_toStep3[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep4[argChannel] = d_s_toStep4[argChannel] * d_LuxDivider[argChannel];
            d_s_toStep5[argChannel] = d_s_toStep5[argChannel] * d_LuxDivider[argChannel];
        }
    }
   
	@Override
	public final boolean isMarked()
	{
		return autoReadSkipped;
	}

	@Override
	public final void setLocked2(boolean argSkipAutoRead)
	{
		// The argument is ignored and the flag is always set to true.
		autoReadSkipped = true;
	}

	@Override
	public final int getManufacturerID()
	{
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible)
	{
		configured = argIsVisible;
	}

	@Override
	public final int getOrgByte()
	{
		// With 30 and 4 learned devices this gives 26. With 30 entries it is 0.
		return defaultTimeoutSec - learnedDevices.size(); 
	}

	@Override
	public final String getDisplayName()
	{
		// The result depends on both firmware type and application. Any combination not listed
		// here returns null, for example the default firmware type 0, or type 5 with application
		// 1.
		switch(firmwareType)
		{
			case 3:
				return "F6-02-01";

			case 4:
			case 6:
			case 8:
				return "D2-29-07";

			case 7:
				switch(application)
				{
					case 3:
						return "D2-29-07";

					case 2:
					case 1:
						return "F6-02-01";
				}
				// An application value other than 1, 2 or 3 falls through to the null return.
				break;

			case 2:
			case 5:
				switch(application)
				{
					case 3:
						return "D2-29-07";

					case 2:
						return "F6-02-01";
				}
				break;

			case 1:
				return "A5-38-08";

			case 10:
				return "D2-29-0A";
		}
		return null;
	}

	public final boolean isChannelCombined()
	{
		return channelCombined;
	}

	public final void setChannelCombined(boolean channelCombined)
	{
		this.channelCombined = channelCombined;
	}

	public final boolean isSecondChannel()
	{
		return secondChannel;
	}

	@Override
	public final int getRepeatCount()
	{
		return 7;
	}

	public final void setCommandChannel(int commandChannel)
	{
		// Values above 2 become 0, and 0 to 2 are kept. Negative values are stored as given.
		if(commandChannel > 2)
		{
			this.commandChannel = 0;
		}
		else
		{
			this.commandChannel = commandChannel;
		}
	}

	@Override
	public final boolean isLocked()
	{
		return learnRequested;
	}

	public final void setLocked(boolean argLocked)
	{
		// The argument is ignored, so this can only set the flag, never clear it.
		learnRequested = true;
	}

	public final boolean hasZeroCrossing()
	{
		return hasZeroCrossing;
	}

	public final boolean hasPir()
	{
		return hasPIR;
	}

	public final boolean hasLux()
	{
		return hasLux;
	}

	public final boolean hasPowerReading()
	{
		return hasPowerReading;
	}

    public final double getMaxSetpoint()
    {
        return h_maxSP;
    }

    public final void setMaxSetpoint(double h_maxSP)
    {
        this.h_maxSP = h_maxSP;
    }

    public final double getMinSetpoint()
    {
        return h_minSP;
    }

    public final void setMinSetpoint(double h_minSP)
    {
        this.h_minSP = h_minSP;
    }

    public final double getComfortSetpoint()
    {
        return h_comfortSP;
    }

    public final void setComfortSetpoint(double h_comfortSP)
    {
        this.h_comfortSP = h_comfortSP;
    }

    public final double getFreezeProtectionSetpoint()
    {
        return h_freezeProtectionSP;
    }

    public final void setFreezeProtectionSetpoint(double h_freezeProtectionSP)
    {
        this.h_freezeProtectionSP = h_freezeProtectionSP;
    }

    public final double getUnoccupiedHeatSetpoint()
    {
        return h_UnOccSPHeat;
    }

    public final void setUnoccupiedHeatSetpoint(double h_UnOccSPHeat)
    {
        this.h_UnOccSPHeat = h_UnOccSPHeat;
    }

    public final double getUnoccupiedCoolSetpoint()
    {
        return h_UnOccSPCool;
    }

    public final void setUnoccupiedCoolSetpoint(double h_UnOccSPCool)
    {
        this.h_UnOccSPCool = h_UnOccSPCool;
    }

    public final double getWindowOpenHeat()
    {
        return h_WindowOpenHeat;
    }

    public final void setWindowOpenHeat(double h_WindowOpenSPHeat)
    {
        this.h_WindowOpenHeat = h_WindowOpenSPHeat;
    }

    public final double getWindowOpenCool()
    {
        return h_WindowOpenCool;
    }

    public final void setWindowOpenCool(double h_WindowOpenCool)
    {
        this.h_WindowOpenCool = h_WindowOpenCool;
    }

    public final boolean isNewDimmerType()
    {
        return newDimmerType;
    }

    public final int getFirmwareKind()
    {
        return firmwareType;
    }

    public final boolean isOnAfterPowerFailure()
    {
        return h_onAfterPowerFailure;
    }

    public final void setOnAfterPowerFailure(boolean h_onAfterPowerFailure)
    {
        this.h_onAfterPowerFailure = h_onAfterPowerFailure;
    }

    public final boolean isSendDayOneData()
    {
        return profileChanged;
    }

    public final void setSendDayOneData(boolean sendDayOneData)
    {
        this.profileChanged = sendDayOneData;
    }

    @Override
    public final boolean isLearnMode()
    {
        return this.bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean argBulkMaster)
    {
        this.bulkMaster = argBulkMaster;
    }

	public final ProfileEntry[] getChannels()
	{
		// Callers that write into this array change this instance's channel list.
		return channels;
	}

	public final boolean hasThreeSteps()
	{
		return has3Steps;
	}

	@Override
	public final void setSelected(boolean argPreset)
	{
		initialised = argPreset;

        if(argPreset == false)
        {
            // statusFrameK is static, so deselecting any one device clears it for every device.
            DeviceMessageDispatcher.statusFrameK = null;
        }
	}

    @Override
    public final boolean isSelected()
    {
        return initialised;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {

        // Delegates the whole copy to cloneDimmer; super.clone() is never called here.
        return cloneDimmer();

    }

    @Override
    public int compareTo(Object o)
    {
        MultiPurposeDimmer a = this;
        SensorView b = (SensorView) o;

        // If either side has no message, the two entries compare as equal whatever the sort key
        // is.
        if(a.lastMessage == null || b == null || b.getMessage() == null)
        {
            return 0;
        }

        // sort key: 0 signal strength, 1 description, 2 location, 3 EnOcean ID
        switch(AirConfig.getCompareTypeA())
        {
            case 0:
                // Ascending order: a weaker signal sorts before a stronger one.
                if (a.lastMessage.getSignalStrength() == b.getMessage().getSignalStrength())
                {
                    return 0;
                }
                if (a.lastMessage.getSignalStrength() > b.getMessage().getSignalStrength())
                {
                    return 1;
                }
                return -1;

            case 1:
                // Uses String natural order, which is case-sensitive.
                return a.getDescription().compareTo(b.getDescription());

            case 2:
                return a.getLocation().compareTo(b.getLocation());

            case 3:
                // Plain numeric comparison of the long IDs.
                if (a.enoceanID == b.getEnoceanID())
                {
                    return 0;
                }
                if (a.enoceanID > b.getEnoceanID())
                {
                    return 1;
                }
                return -1;
        }

        // Any compare type outside 0 to 3 always sorts this entry first.
        return -1;
    }
}
