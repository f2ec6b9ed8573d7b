/*
 * Describes a numeric point read as a float. It adds a min and max, start and end values and
 * engineering units to the offset, size, type and description held by Point2. All added fields
 * start at zero or null, and each setter stores its argument unchanged.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class FloatPoint extends Point2 {

	private float min = 0;
	private float max = 0;
	
	/**
	 * Start and end values stay ints, even though min and max are floats.
	 */
	private int startValue = 0;
	private int endValue = 0;
		
	/**
	 * Null until setUnits is called.
	 */
	private EngineeringUnits units = null;
	
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public FloatPoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super(argID, argBitOffset, argBitSize, argType, argDescription);	
	}

	public final float getMin() {
		return min;
	}

	public final void setMin(float argMin) {
		this.min = argMin;
	}

	public final float getMax() {
		return max;
	}

	public final void setMax(float argMax) {
		this.max = argMax;
	}

	public final int getStartValue() {
		return startValue;
	}

	public final void setStartValue(int argStartValue) {
		this.startValue = argStartValue;
	}

	public final int getEndValue() {
		return endValue;
	}

	public final void setEndValue(int argEndValue) {
		this.endValue = argEndValue;
	}

	public final EngineeringUnits getUnits() {
		return units;
	}

	public final void setUnits(EngineeringUnits argUnit) {
		this.units = argUnit;
	}
}
