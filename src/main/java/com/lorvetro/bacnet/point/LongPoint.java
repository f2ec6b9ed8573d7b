/*
 * Describes a numeric point read as a long. It adds a min and max, start and end values and
 * engineering units to the fields held by Point2. Every added number starts at zero and units at
 * null, and each setter stores its argument unchanged.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class LongPoint extends Point2 {
	
	private long min = 0;
	private long max = 0;
	
	/**
	 * Unlike the other numeric points, start and end values are long here, matching min and max.
	 */
	private long startValue = 0;
	private long endValue = 0;
		
	private EngineeringUnits units = null;
	
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public LongPoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super(argID, argBitOffset, argBitSize, argType, argDescription);		
	}

	public final long getMin() {
		return min;
	}

	public final void setMin(long argMin) {
		this.min = argMin;
	}

	public final long getMax() {
		return max;
	}

	public final void setMax(long argMax) {
		this.max = argMax;
	}

	public final long getStartValue() {
		return startValue;
	}

	public final void setStartValue(long argStartValue) {
		this.startValue = argStartValue;
	}

	public final long getEndValue() {
		return endValue;
	}

	public final void setEndValue(long argEndValue) {
		this.endValue = argEndValue;
	}

	public final EngineeringUnits getUnits() {
		return units;
	}

	public final void setUnits(EngineeringUnits argUnit) {
		this.units = argUnit;
	}
}
