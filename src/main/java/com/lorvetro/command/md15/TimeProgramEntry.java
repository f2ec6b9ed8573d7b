/*
 * Describes one time-program slot with a start time, an end time, a period index and a room
 * control mode index, plus localized label lists that map UI choices back to those indices.
 * RbwDevice builds entries from incoming time-program frames and encodes their numeric fields into
 * outgoing frames. The label arrays are used only by the name-based setters.
 */
package com.lorvetro.command.md15;

import com.lorvetro.gui.AirConfig;

import java.util.Properties;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeProgram")
public final class TimeProgramEntry {
	/**
	 * Loaded once when the class initializes, so the labels follow the language active at that
	 * moment.
	 */
	private static Properties language = AirConfig.getLanguage();
	@Element(name = "TP_EndTime_Minute")
	private int endTimeMinute = 0;
	@Element(name = "TP_EndTime_Hour")
	private int endTimeHour = 0;
	@Element(name = "TP_StartTime_Minute")
	private int startTimeMinute = 0;
	@Element(name = "TP_StartTime_Hour")
	private int startTimeHour = 0;
	@Element(name = "TP_Period")
	private int period = 0;
	@Element(name = "TP_RoomControlMode")
	private int roomControlMode = 0;
	/**
	 * The 16 labels match the 4-bit period field and the 4 labels match the 2-bit mode field of
	 * the radio frame.
	 */
	@Element(name = "TP_Periods")
	private String[] periods = new String[16];
	@Element(name = "TP_RoomControlModes")
	private String[] roomControlModes = new String[4];

	/**
	 * Used for XML loading; the label arrays hold nulls unless the XML fills them.
	 */
	public TimeProgramEntry() {
	};

	public TimeProgramEntry(final int startTimeHour, final int startTimeMinute, final int endTimeHour, final int endTimeMinute, final int period, final int roomControlMode) {
		this.startTimeHour = startTimeHour;
		this.startTimeMinute = startTimeMinute;
		this.endTimeHour = endTimeHour;
		this.endTimeMinute = endTimeMinute;
		this.period = period;
		this.roomControlMode = roomControlMode;
		// Keys run from TimeProgram.Period.0 to .15 and from TimeProgram.RoomControlMode.0 to .3;
		// a missing key leaves null.
		for (int i = 0; i < 16; i++) {
			periods[i] = language.getProperty(new StringBuilder("TimeProgram.Period.").append(i).toString());
		}
		for (int i = 0; i < 4; i++) {
			roomControlModes[i] = language.getProperty(new StringBuilder("TimeProgram.RoomControlMode.").append(i).toString());
		}
	}

	public final int getEndTimeMinute() {
		return endTimeMinute;
	}

	public final void setEndTimeMinute(final int endTimeMinute) {
		this.endTimeMinute = endTimeMinute;
	}

	public final int getEndTimeHour() {
		return endTimeHour;
	}

	public final void setEndTimeHour(final int endTimeHour) {
		this.endTimeHour = endTimeHour;
	}

	public final int getStartTimeMinute() {
		return startTimeMinute;
	}

	public final void setStartTimeMinute(final int startTimeMinute) {
		this.startTimeMinute = startTimeMinute;
	}

	public final int getStartTimeHour() {
		return startTimeHour;
	}

	public final void setStartTimeHour(final int startTimeHour) {
		this.startTimeHour = startTimeHour;
	}

	public final int getPeriod() {
		return period;
	}

	/**
	 * Takes the index of the first label equal to argString, so the label at index 3 sets period
	 * 3; with no match the period is unchanged.
	 */
	public final void setPeriodByName(final String argString) {
		for (int i = 0; i < periods.length; i++) {
			if (periods[i].equals(argString)) {
				this.period = i;
				return;
			}
		}
	}

	/**
	 * Returns the internal array, so changes made by a caller alter this entry's labels.
	 */
	public final String[] getPeriods() {
		return periods;
	}

	public final int getRoomControlMode() {
		return roomControlMode;
	}

	/**
	 * Works like setPeriodByName over the four mode labels.
	 */
	public final void setRoomControlModeByName(final String argString) {
		for (int i = 0; i < roomControlModes.length; i++) {
			if (roomControlModes[i].equals(argString)) {
				this.roomControlMode = i;
				return;
			}
		}
	}

	public final String[] getRoomControlModes() {
		return roomControlModes;
	}
}
