/*
 * Holds a period index and two integer arrays, one for the AM half and one for the PM half, mapped
 * to XML under the same root name as TimeProgramEntry. The constructor and setters store the
 * arrays as given, and the getters return them, so callers share them with the object.
 */
package com.lorvetro.command.md15;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeProgram")
public final class TimeProgramPattern {
	@Element(name = "TP_period")
	private int period;
	@Element(name = "TP_pattern_AM")
	private int[] patternAM;
	@Element(name = "TP_pattern_PM")
	private int[] patternPM;

	public TimeProgramPattern() {
	};

	public TimeProgramPattern(final int period, final int[] patternAM, final int[] patternPM) {
		this.period = period;
		this.patternAM = patternAM;
		this.patternPM = patternPM;
	}

	public final int[] getPatternAM() {
		return patternAM;
	}

	public final int[] getPatternPM() {
		return patternPM;
	}

	public final void setPatternAM(final int[] patternAM) {
		this.patternAM = patternAM;
	}

	public final void setPatternPM(final int[] patternPM) {
		this.patternPM = patternPM;
	}

	public final int getPeriod() {
		return period;
	}

	public final void setPeriod(final int period) {
		this.period = period;
	}

}
