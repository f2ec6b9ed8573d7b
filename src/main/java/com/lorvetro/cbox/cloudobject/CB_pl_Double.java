package com.lorvetro.cbox.cloudobject;

import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;

import org.simpleframework.xml.Element;

/**
 * An extension of the basic {@link CB_pl} for analog data values: the raw range from start
 * to end value is scaled to the range from min to max in the given unit.
 *
 */
public class CB_pl_Double extends CB_pl{

	private static final long serialVersionUID = -1806262618409345512L;

	@Element(name="Min")
	private double min = 0.0;
	@Element(name="Max")
	private double max = 0.0;
	@Element(name="StartValue")
	private long startValue = 0;
	@Element(name="EndValue")
	private long endValue = 0;
	/**
	 * The BACnet unit code, -1 when none is set. It is kept as a number so that a serialized
	 * payload holds no library class.
	 */
	@Element(name="Unit")
	private int unit = -1;

	/**
	 * Constructor for serialization clients
	 */
	public CB_pl_Double(){}

	/**
	 * Constructor - values are described in the superclass, {@link CB_pl}
	 */
	public CB_pl_Double(int argMessageID, int argByteID, int argBitOffset, int argBitSize, String argDescription){
		super(argMessageID, argByteID, argBitOffset, argBitSize, argDescription);
	}

	public void setMin(double argMin) {
		this.min = argMin;
	}

	public void setMax(double argMax) {
		this.max = argMax;
	}

	public void setStartValue(long argStartValue) {
		this.startValue = argStartValue;
	}

	public void setEndValue(long argEndValue) {
		this.endValue = argEndValue;
	}

	public void setUnit(EngineeringUnits argUnit) {
		this.unit = argUnit == null ? -1 : argUnit.intValue();
	}
}
