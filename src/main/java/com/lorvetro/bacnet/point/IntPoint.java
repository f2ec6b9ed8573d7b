/*
 * Describes a numeric point read as an int. It adds a min and max, start and end values and
 * engineering units to the fields held by Point2. Every added number starts at zero and units at
 * null, and each setter stores its argument unchanged.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class IntPoint extends Point2 {
	
	private int min = 0;
	private int max = 0;
	
	/**
	 * Start and end values share the int type of min and max, unlike the double and float
	 * variants.
	 */
	private int startValue = 0;
	private int endValue = 0;
		
	private EngineeringUnits units = null;
	
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public IntPoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super(argID, argBitOffset, argBitSize, argType, argDescription);		
	}

	public final int getMin() {
		return min;
	}

	public final void setMin(int argMin) {
		this.min = argMin;
	}

	public final int getMax() {
		return max;
	}

	public final void setMax(int argMax) {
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
