/*
 * Describes a numeric point read as a double. It adds a min and max, start and end values and
 * engineering units to the offset, size, type and description held by Point2. All added fields
 * start at zero or null, and each setter stores its argument unchanged.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class DoublePoint extends Point2 {

	private double min = 0;
	private double max = 0;
	
	/**
	 * Start and end values are ints, while min and max are doubles.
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
	public DoublePoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super(argID, argBitOffset, argBitSize, argType, argDescription);	
	}

	public final double getMin() {
		return min;
	}

	public final void setMin(double argMin) {
		this.min = argMin;
	}

	public final double getMax() {
		return max;
	}

	public final void setMax(double argMax) {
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
