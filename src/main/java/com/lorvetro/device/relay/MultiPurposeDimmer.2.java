package com.lorvetro.device.relay;

import com.lorvetro.device.SensorView;
import java.awt.event.ActionListener;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// Stores the settings of a multi-purpose dimmer with two channels.
@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

    @Element(name = "SelectedChannel")
    private int selectedChannel = 0;
    /**
     * Only the first occupancy timer starts at 1200 on both channels. Timers 2 and 3, and the
     * window-sensor and key-card timers, start at 0.
     */
    @Element(name = "Occupancy_Off_Timer1")
    private int occ_off_timer1[] = {1200, 1200};
    @Element(name = "Occupancy_Off_Timer2")
    private int occ_off_timer2[] = new int[2];
    @Element(name = "Occupancy_Off_Timer3")
    private int occ_off_timer3[] = new int[2];
    @Element(name = "WindowSensor_Off_Timer")
    private int ws_off_timer[] = new int[2];
    @Element(name = "KeyCard_Off_Timer")
    private int kc_off_timer[] = new int[2];
    @Element(name = "BiDirectional")
    private boolean bidirectional[] = {true, true};
    @Element(name = "Occupancy_Auto_On")
    private boolean occ_auto_on[] = {true,true};
    @Element(name = "Occupancy_Auto_On_Override")
    private int occ_auto_on_override[] = {1,1};
    @Element(name = "ReverseLogic")
    private boolean reverseLogic[] = new boolean[2];
    @Element(name = "ZeroCrossing")
    private boolean zeroCrossingActive[] = new boolean[2];
    /**
     * Heating and cooling are single flags shared by both channels, not per-channel arrays. They
     * start as heating on and cooling off, and nothing here keeps them exclusive.
     */
    @Element(name = "H_Heating")
    private boolean h_heating = true;
    @Element(name = "H_Cooling")
    private boolean h_cooling = false;
    @Element(name = "R_DoublePush")
    private boolean r_doublePush[] = new boolean[2];
    @Element(name = "R_DawnControl")
    private boolean r_DawnControl[] = new boolean[2];
    /**
     * Both relay and dimmer power-fail settings start at 1 per channel, not 0.
     */
    @Element(name = "R_PowerFail")
    private int r_powerFail[] = {1, 1};
    @Element(name = "R_DP_Timer")
    private int r_dp_timer[] = new int[2];
    @Element(name = "R_DP_Add_Time")
    private int r_dp_add_time[] = new int[2];
    @Element(name = "R_DC_On_Lux")
    private int r_dc_on_lux[] = new int[2];
    @Element(name = "R_DC_On_Timer")
    private int r_dc_on_timer[] = new int[2];
    @Element(name = "R_DC_Off_Lux")
    private int r_dc_off_lux[] = new int[2];
    @Element(name = "R_DC_Off_Timer")
    private int r_dc_off_timer[] = new int[2];
    @Element(name = "D_DoublePush")
    private boolean d_doublePush[] = new boolean[2];
    /**
     * The PIR, lux and unoccupied-send-delay settings are single values, not per channel.
     */
    @Element(name = "D_PIR_Active")
    private boolean d_PIRactive = true;
    @Element(name = "D_Lux_Active")
    private boolean d_LUXactive = true;
    /**
     * Starts at -1, while every other int setting starts at 0 or a positive value.
     */
    @Element(name = "D_Unoccupied_Send_Delay")
    private int d_unOccSendDelay = -1;
    @Element(name = "D_DawnControl")
    private boolean d_DawnControl[] = new boolean[2];
    @Element(name = "D_IgnoreDim")
    private boolean d_IgnoreDim[] = new boolean[2];
    @Element(name = "D_PowerFail")
    private int d_powerFail[] = {1, 1};
    @Element(name = "D_DP_Timer")
    private int d_dp_timer[] = new int[2];
    @Element(name = "D_DP_Add_Time")
    private int d_dp_add_time[] = new int[2];
    @Element(name = "D_DC_On_Lux")
    private int d_dc_on_lux[] = new int[2];
    @Element(name = "D_DC_On_Timer")
    private int d_dc_on_timer[] = new int[2];
    @Element(name = "D_DC_Off_Lux")
    private int d_dc_off_lux[] = new int[2];
    @Element(name = "D_DC_Off_Timer")
    private int d_dc_off_timer[] = new int[2];
    @Element(name = "D_Ramping")
    private int d_ramping[] = {1, 1};
    /**
     * The light-on level starts at 100 for each channel, matching the top step percentage set in
     * init.
     */
    @Element(name = "D_LightOn")
    private int d_light_on[] = {100, 100};
    @Element(name = "D_Unoccupied_Value1")
    private int d_unocc_value1[] = new int[2];
    @Element(name = "D_Unoccupied_Value2")
    private int d_unocc_value2[] = new int[2];
    @Element(name = "D_Unoccupied_Value3")
    private int d_unocc_value3[] = new int[2];
    @Element(name = "D_s_from_Step1")
    private int d_s_fromStep1[] = new int[2];
    @Element(name = "D_s_from_Step2")
    private int d_s_fromStep2[] = new int[2];
    @Element(name = "D_s_from_Step3")
    private int d_s_fromStep3[] = new int[2];
    @Element(name = "D_s_from_Step4")
    private int d_s_fromStep4[] = new int[2];
    @Element(name = "D_s_from_Step5")
    private int d_s_fromStep5[] = new int[2];
    @Element(name = "D_s_to_Step1")
    private int d_s_toStep1[] = new int[2];
    @Element(name = "D_s_to_Step2")
    private int d_s_toStep2[] = new int[2];
    @Element(name = "D_s_to_Step3")
    private int d_s_toStep3[] = new int[2];
    @Element(name = "D_s_to_Step4")
    private int d_s_toStep4[] = new int[2];
    @Element(name = "D_s_to_Step5")
    private int d_s_toStep5[] = new int[2];

    // Fills the step tables of both channels with their default values.
    private void init() {
        // Runs once per channel (0 and 1), so each step table ends up with the same defaults on
        // both channels.
        for (int x = 0; x < 2; x++) {

            // The percentages fall as the step's band rises: step 0 (0–200) gets 100 and step 4
            // (800–1024) gets 20.
            setDSPercentage(0, x, 100);
            setDSPercentage(1, x, 80);
            setDSPercentage(2, x, 60);
            setDSPercentage(3, x, 40);
            setDSPercentage(4, x, 20);

            // The bands are contiguous: each step's lower bound equals the previous step's upper
            // bound. For example, step 2 covers 400 to 600 and step 3 starts at 600. If one bound
            // is changed, its neighbour must change too, or a gap or overlap appears.
            setDSFrom(0, x,  0);
            setDSFrom(1, x,  200);
            setDSFrom(2, x,  400);
            setDSFrom(3, x,  600);
            setDSFrom(4, x,  800);

            setDSTo(0, x,  200);
            setDSTo(1, x,  400);
            setDSTo(2, x,  600);
            setDSTo(3, x,  800);
            // Only the last band ends at 1024; the others are 200 wide. That makes step 4 span 800
            // to 1024, which is 224 wide.
            setDSTo(4, x,  1024);

            // All five steps start with the same ramp value of 10 in both directions, up and down.
            setDSRsDown(0,x, 10);
            setDSRsDown(1,x, 10);
            setDSRsDown(2,x, 10);
            setDSRsDown(3,x, 10);
            setDSRsDown(4,x, 10);

            setDSRsUp(0,x, 10);
            setDSRsUp(1,x, 10);
            setDSRsUp(2,x, 10);
            setDSRsUp(3,x, 10);
            setDSRsUp(4,x, 10);

        }
    }

    public final boolean getPirActive() {
        return d_PIRactive;
    }

    public final void setPirActive(boolean d_PIRactive) {
        this.d_PIRactive = d_PIRactive;
    }

    public final boolean getLuxActive() {
        return d_LUXactive;
    }

    public final void setLuxActive(boolean d_LUXactive) {
        this.d_LUXactive = d_LUXactive;
    }

    public final int getUnoccSendDelay() {
        return d_unOccSendDelay;
    }

    /**
     * Stored as given, with no range check; negative values such as the initial -1 are accepted.
     */
    public final void setUnoccSendDelay(int argUnOccSendDelay) {
        this.d_unOccSendDelay=argUnOccSendDelay;
    }

    public final int getSelectedChannel() {
        return selectedChannel;
    }

    public final void setSelectedChannel(int selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    /**
     * Returns the live array, not a copy. Writing into it changes this object's settings and what
     * gets serialized.
     */
    public final boolean[] getBidirectional() {
        return bidirectional;
    }

    /**
     * The index selects the channel. The arrays created here hold two entries, so any index other
     * than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public final void setBidirectional(int index, boolean bidirectional) {
        this.bidirectional[index] = bidirectional;
    }

    public final int[] getOccOffTimer1() {
        return occ_off_timer1;
    }

    public final void setOccOffTimer1(int index, int occ_off_timer) {
        this.occ_off_timer1[index] = occ_off_timer;
    }

    public final int[] getOccOffTimer2() {
        return occ_off_timer2;
    }

    public final void setOccOffTimer2(int index, int occ_off_timer) {
        this.occ_off_timer2[index] = occ_off_timer;
    }

    public final int[] getOccOffTimer3() {
        return occ_off_timer3;
    }

    public final void setOccOffTimer3(int index, int occ_off_timer) {
        this.occ_off_timer3[index] = occ_off_timer;
    }    

    public final int[] getWsOffTimer() {
        return ws_off_timer;
    }

    public final void setWsOffTimer(int index,int ws_off_timer) {
        this.ws_off_timer[index] = ws_off_timer;
    }

    public final int[] getKcOffTimer() {
        return kc_off_timer;
    }

    public final void setKcOffTimer(int index,int kc_off_timer) {
        this.kc_off_timer[index] = kc_off_timer;
    }

    public final boolean[] getOccAutoOn() {
        return occ_auto_on;
    }

    public final void setOccAutoOn(int index,boolean occ_auto_on) {
        this.occ_auto_on[index] = occ_auto_on;
    }

    public final int[] getOccAutoOnOverride() {
        return occ_auto_on_override;
    }

    public final void setOccAutoOnOverride(int index,int occ_auto_on_override) {
        this.occ_auto_on_override[index] = occ_auto_on_override;
    }

    public final boolean[] getReverseLogic() {
        return reverseLogic;
    }

    public final void setReverseLogic(int index,boolean reverseLogic) {
        this.reverseLogic[index] = reverseLogic;
    }

    public final boolean[] getZeroCrossingActive() {
        return zeroCrossingActive;
    }

    public final void setZeroCrossingActive(int index,boolean zeroCrossingActive) {
        this.zeroCrossingActive[index] = zeroCrossingActive;
    }

    //RELAY

    public final boolean getHHeating() {
        return h_heating;
    }

    public final void setHHeating(boolean h_heating) {
        this.h_heating = h_heating;
    }

    public final void setHCooling(boolean h_cooling) {
        this.h_cooling = h_cooling;
    }

    public final boolean[] getRDoublePush() {
        return r_doublePush;
    }

    public final void setRDoublePush(int index,boolean r_doublePush) {
        this.r_doublePush[index] = r_doublePush;
    }

    public final boolean[] getRDawnControl() {
        return r_DawnControl;
    }

    public final void setRDawnControl(int index,boolean r_DawnControl) {
        this.r_DawnControl[index] = r_DawnControl;
    }

    public final int[] getRPowerFail() {
        return r_powerFail;
    }

    public final void setRPowerFail(int index,int r_powerFail) {
        this.r_powerFail[index] = r_powerFail;
    }

    public final int[] getRDpTimer() {
        return r_dp_timer;
    }

    public final void setRDpTimer(int index,int r_dp_timer) {
        this.r_dp_timer[index] = r_dp_timer;
    }

    public final int[] getRDpAddTime() {
        return r_dp_add_time;
    }

    public final void setRDpAddTime(int index,int r_dp_add_time) {
        this.r_dp_add_time[index] = r_dp_add_time;
    }

    public final int[] getRDcOnLux() {
        return r_dc_on_lux;
    }

    public final void setRDcOnLux(int index,int r_dc_on_lux) {
        this.r_dc_on_lux[index] = r_dc_on_lux;
    }

    public final int[] getRDcOnTimer() {
        return r_dc_on_timer;
    }

    public final void setRDcOnTimer(int index,int r_dc_on_timer) {
        this.r_dc_on_timer[index] = r_dc_on_timer;
    }

    public final int[] getRDcOffLux() {
        return r_dc_off_lux;
    }

    public final void setRDcOffLux(int index,int r_dc_off_lux) {
        this.r_dc_off_lux[index] = r_dc_off_lux;
    }

    public final int[] getRDcOffTimer() {
        return r_dc_off_timer;
    }

    public final void setRDcOffTimer(int index,int r_dc_off_timer) {
        this.r_dc_off_timer[index] = r_dc_off_timer;
    }

    //DIMMER

    public final boolean[] getDDoublePush() {
        return d_doublePush;
    }

    public final void setDDoublePush(int index,boolean d_doublePush) {
        this.d_doublePush[index] = d_doublePush;
    }

    public final boolean[] getDDawnControl() {
        return d_DawnControl;
    }

    public final void setDDawnControl(int index,boolean d_DawnControl) {
        this.d_DawnControl[index] = d_DawnControl;
    }

    public final boolean[] getDIgnoreDim() {
        return d_IgnoreDim;
    }

    public final void setDIgnoreDim(int index,boolean d_IgnoreDim) {
        this.d_IgnoreDim[index] = d_IgnoreDim;
    }

    public final int[] getDPowerFail() {
        return d_powerFail;
    }

    public final void setDPowerFail(int index,int d_powerFail) {
        this.d_powerFail[index] = d_powerFail;
    }

    public final int[] getDDpTimer() {
        return d_dp_timer;
    }

    public final void setDDpTimer(int index,int d_dp_timer) {
        this.d_dp_timer[index] = d_dp_timer;
    }

    public final int[] getDDpAddTime() {
        return d_dp_add_time;
    }

    public final void setDDpAddTime(int index,int d_dp_add_time) {
        this.d_dp_add_time[index] = d_dp_add_time;
    }

    public final int[] getDDcOnLux() {
        return d_dc_on_lux;
    }

    public final void setDDcOnLux(int index,int d_dc_on_lux) {
        this.d_dc_on_lux[index] = d_dc_on_lux;
    }

    public final int[] getDDcOnTimer() {
        return d_dc_on_timer;
    }

    public final void setDDcOnTimer(int index,int d_dc_on_timer) {
        this.d_dc_on_timer[index] = d_dc_on_timer;
    }

    public final int[] getDDcOffTimer() {
        return d_dc_off_timer;
    }

    public final void setDDcOffTimer(int index,int d_dc_off_timer) {
        this.d_dc_off_timer[index] = d_dc_off_timer;
    }

    public final int[] getDDcOffLux() {
        return d_dc_off_lux;
    }

    public final void setDDcOffLux(int index,int d_dc_off_lux) {
        this.d_dc_off_lux[index] = d_dc_off_lux;
    }

    public final int[] getDRamping() {
        return d_ramping;
    }

    public final void setDRamping(int index,int d_ramping) {
        this.d_ramping[index] = d_ramping;
    }

    public final int[] getDLightOn() {
        return d_light_on;
    }

    public final void setDLightOn(int index,int d_light_on) {
        this.d_light_on[index] = d_light_on;
    }

    public final int[] getDUnoccValue1() {
        return d_unocc_value1;
    }

    public final void setDUnoccValue1(int index,int d_unocc_value) {
        this.d_unocc_value1[index] = d_unocc_value;
    }

    public final int[] getDUnoccValue2() {
        return d_unocc_value2;
    }

    public final void setDUnoccValue2(int index,int d_unocc_value) {
        this.d_unocc_value2[index] = d_unocc_value;
    }

    public final int[] getDUnoccValue3() {
        return d_unocc_value3;
    }

    public final void setDUnoccValue3(int index,int d_unocc_value) {
        this.d_unocc_value3[index] = d_unocc_value;
    }

    /**
     * Step numbers are zero-based: 0 maps to the Step1 field and 4 to Step5. Any other step
     * returns null, so callers must check before indexing. The array returned is live.
     */
    public final int[] getDSFrom(int argStep) {
        switch(argStep)
        {
            case 0:
                return d_s_fromStep1;
            case 1:
                return d_s_fromStep2;
            case 2:
                return d_s_fromStep3;
            case 3:
                return d_s_fromStep4;
            case 4:
                return d_s_fromStep5;
            default:
                return null;    
        }
    }

    /**
     * An unknown step is ignored without any error. A bad channel index still throws for steps 0
     * to 4.
     */
    public final void setDSFrom(int argStep, int index,int d_s_from) {
       switch(argStep)
        {
            case 0:
                this.d_s_fromStep1[index] = d_s_from;
                break;
            case 1:
                this.d_s_fromStep2[index] =d_s_from;
                break;
            case 2:
                this.d_s_fromStep3[index] =d_s_from;
                break;
            case 3:
                this.d_s_fromStep4[index] =d_s_from;
                break;
            case 4:
                this.d_s_fromStep5[index] =d_s_from;
                break;
            default:
               break;   
           
        }
    }

    /**
     * Same step mapping as getDSFrom: 0 to 4 select Step1 to Step5, and anything else returns
     * null.
     */
    public final int[] getDSTo(int argStep) {
       switch(argStep)
        {
            case 0:
               return d_s_toStep1;
            case 1:
                return d_s_toStep2;
            case 2:
               return d_s_toStep3;
            case 3:
                return d_s_toStep4;
            case 4:
               return d_s_toStep5;
            default:
                return null;   
           
        }
    }

    /**
     * Unknown steps are silently ignored; the channel index must be 0 or 1.
     */
    public final void setDSTo(int argStep, int index,int d_s1_to) {
     switch(argStep)
        {
            case 0:
                this.d_s_toStep1[index] =d_s1_to;
                break;
            case 1:
                this.d_s_toStep2[index] =d_s1_to;
                break;
            case 2:
                this.d_s_toStep3[index] =d_s1_to;
                break;
            case 3:
                this.d_s_toStep4[index] =d_s1_to;
                break;
            case 4:
                this.d_s_toStep5[index] =d_s1_to;
                break;
            default:
                break;   
           
        }
    }

    /**
     * Same zero-based step mapping; returns null outside 0 to 4.
     */
    public final int[] getDSPercentage(int argStep) {
       switch(argStep)
        {
            case 0:
                return d_s_percentageStep1;
            case 1:
                return d_s_percentageStep2;
            case 2:
                return d_s_percentageStep3;
            case 3:
                return d_s_percentageStep4;
            case 4:
                return d_s_percentageStep5;
            default:
                return null;   
           
        }
    }

    /**
     * Unknown steps are silently ignored; the channel index must be 0 or 1.
     */
    public final void setDSPercentage(int argStep, int index,int  d_s1_percentage) {
        switch(argStep)
        {
            case 0:
                this.d_s_percentageStep1[index] =d_s1_percentage;
                break;
            case 1:
                this.d_s_percentageStep2[index] =d_s1_percentage;
                break;
            case 2:
                this.d_s_percentageStep3[index] =d_s1_percentage;
                break;
            case 3:
                this.d_s_percentageStep4[index] =d_s1_percentage;
                break;
            case 4:
                this.d_s_percentageStep5[index] =d_s1_percentage;
                break;
            default:
               break;   
           
        }
    }

    /**
     * Same zero-based step mapping; returns null outside 0 to 4.
     */
    public final int[] getDSRsUp(int argStep) {
        switch(argStep)
        {
            case 0:
                return d_s_rs_upStep1;
            case 1:
                return d_s_rs_upStep2;
            case 2:
                return d_s_rs_upStep3;
            case 3:
                return d_s_rs_upStep4;
            case 4:
                return d_s_rs_upStep5;
            default:
                return null;   
           
        }
    }

    /**
     * Unknown steps are silently ignored; the channel index must be 0 or 1.
     */
    public final void setDSRsUp(int argStep, int index,int d_s1_rs_up) {
        switch(argStep)
        {
            case 0:
                this.d_s_rs_upStep1[index] =d_s1_rs_up;
                break;
            case 1:
                this.d_s_rs_upStep2[index] =d_s1_rs_up;
                break;
            case 2:
                this.d_s_rs_upStep3[index] =d_s1_rs_up;
                break;
            case 3:
                this.d_s_rs_upStep4[index] =d_s1_rs_up;
                break;
            case 4:
                this.d_s_rs_upStep5[index] =d_s1_rs_up;
                break;
            default:
                break;   
        }
        
    }

    /**
     * Same zero-based step mapping; returns null outside 0 to 4.
     */
    public final int[] getDSRsDown(int argStep) {
        switch(argStep)
        {
            case 0:
                return d_s_rs_downStep1;
            case 1:
                return d_s_rs_downStep2;
            case 2:
                return d_s_rs_downStep3;
            case 3:
                return d_s_rs_downStep4;
            case 4:
                return d_s_rs_downStep5;
            default:
                return null;   
        }
    }

  
}
