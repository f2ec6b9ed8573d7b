/*
 * Holds one dimming schedule entry: a period, an hour and minute, a dim value and a channel.
 * Simple XML maps each field to a child element of a ScheduleDim element. The getters and setters
 * read and replace the fields with no range checks, so any int passes through unchanged.
 */
package com.lorvetro.device.relay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScheduleDim")
public final class DimSchedule {   // Period, Hour, Minute, DimValue
	@Element(name = "Period")
	private int period;
	@Element(name = "Hour")
	private int hour;
	@Element(name = "Minute")
	private int minute;
	@Element(name = "DimValue")
	private int dimValue;
	@Element(name = "Channel")
	private int channel;
	
	public DimSchedule(int period, int hour, int minute, int dimValue, int channel) {
		this.period = period;
		this.hour = hour;
		this.minute = minute;
		this.dimValue = dimValue;
		this.channel = channel;
	}
	
	/**
	 * Leaves every field at zero until setters or the XML reader fill them.
	 */
	public DimSchedule() {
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
	
	public final int getDimValue() {
		return dimValue;
	}
	
	public final void setDimValue(int dimValue) {
		this.dimValue = dimValue;
	}
	
	public final int getChannel() {
		return channel;
	}
	
	public final void setChannel(int channel) {
		this.channel = channel;
	}
}
