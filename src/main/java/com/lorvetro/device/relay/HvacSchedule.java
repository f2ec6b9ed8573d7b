/*
 * Holds one HVAC schedule entry: a period, a time of day, heating and cooling setpoints and a
 * fan-auto flag, mapped by Simple XML to a ScheduleHVAC element. The getters and setters store
 * values as given. Nothing here ties the two setpoints to each other, so a cooling value below the
 * heating one is kept unchanged.
 */
package com.lorvetro.device.relay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScheduleHVAC")
public final class HvacSchedule {   // Period, Hour, Minute, SetPointCool, SetPointHeat, FanAuto
	@Element(name = "Period")
	private int period;
	@Element(name = "Hour")
	private int hour;
	@Element(name = "Minute")
	private int minute;
	@Element(name = "Setpoint_Heating")
	private double setPointH;
	@Element(name = "Setpoint_Cooling")
	private double setPointC;
	@Element(name = "Fan_Auto")
	private boolean fanAuto;
	
	public HvacSchedule() {
	}
	
	/**
	 * Takes the heating setpoint before the cooling one, the reverse of the getter order; swapped
	 * arguments would store each value under the other element.
	 */
	public HvacSchedule(int period, int hour, int minute, double setPointH, double setPointC, boolean fanAuto) {
		this.period = period;
		this.hour = hour;
		this.minute = minute;
		this.setPointH = setPointH;
		this.setPointC = setPointC;
		this.fanAuto = fanAuto;
	}
	
	public final int getPeriod() {
		return period;
	}
	
	public final void setPeriod(int period) {
		this.period = period;
	}
	
	public final int getHour() {
		return hour;
	}
	
	public final void setHour(int hour) {
		this.hour = hour;
	}
	
	public final int getMinute() {
		return minute;
	}
	
	public final void setMinute(int minute) {
		this.minute = minute;
	}
	
	public final double getSetPointC() {
		return setPointC;
	}
	
	public final void setSetPointC(double setPointC) {
		this.setPointC = setPointC;
	}
	
	public final double getSetPointH() {
		return setPointH;
	}
	
	public final void setSetPointH(double setPointH) {
		this.setPointH = setPointH;
	}
	
	public final boolean isFanAuto() {
		return fanAuto;
	}
	
	public final void setFanAuto(boolean fanAuto) {
		this.fanAuto = fanAuto;
	}
}
