package com.lorvetro.device;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a sensor that can be auto-learned to a receiver, together
 * 		with its outputs.
 */
@Root(name="eBox_AutoLrn_Object")
public final class AutoLearnObject {
	
	// The sensor
	@Element(name="Sensor")
	private Sensor sensor;
	
	// The outputs
	@Element(name="Outputs")
	private String[] outputs = null;
	
	// is the receiver addressed or non-addressed
	@Element(name="Addressed")
	private boolean addressed = false;
	
	// is the message sent to the message server
	@Element(name="MessageServer")
	private boolean msgSvr = false;
	
	/**
	 * Constructor
	 */
	public AutoLearnObject() {}
	
	/**
	 * Constructor
	 * @param argSensor the sensor
	 * @param argOutputs the outputs list
	 */
	public AutoLearnObject(Sensor argSensor, String[] argOutputs,
			boolean argAddressed, boolean argMsgSvr) {
		this.sensor = argSensor;
		this.outputs = argOutputs;
		this.addressed = argAddressed;
		this.msgSvr = argMsgSvr;
	}
	
	/**
	 * Constructor
	 * @param argSensor the sensor
	 * @param argOutputs the outputs list
	 */
	public AutoLearnObject(Sensor argSensor, String[] argOutputs,
			boolean argAddressed) {
		this.sensor = argSensor;
		this.outputs = argOutputs;
		this.addressed = argAddressed;
	}
	
	/**
	 * Constructor
	 * @param argSensor the sensor
	 */
	public AutoLearnObject(Sensor argSensor) {
		// Outputs stay null and both flags stay false.
		this.sensor = argSensor;
	}
	/**
	 * @return the sensor
	 */
	public final Sensor getSensor() {
		return this.sensor;
	}

	/**
	 * @return the outputs
	 */
	public final String[] getOutputs() {
		return this.outputs;
	}
	
	/**
	 * @return the addressed
	 */
	public final boolean isAddressed() {
		return this.addressed;
	}
	
	/**
	 * @return true if the message is sent to the message server
	 */
	public final boolean isMessageServer() {
		return this.msgSvr;
	}
	
	/**
	 * Gets an amount of outputs
	 */
	public final int countOutputs() {
		// Null slots are not counted, so the result can be less than the array length; a null
		// array counts as zero.
		if (this.outputs == null)
			return 0;
		
		int amount = 0;
		for (int i = 0; i < this.outputs.length; i++) {
			if (this.outputs[i] == null)
				continue;
			amount++;
		}
		
		return amount;
	}
	
	/**
	 * Resizes the array and preserves the data in the cells up to
	 * 		the new size.
	 * @param argAmount The new size of the array
	 */
	public final void resizeOutputs(int argAmount) {
		// An amount of 0 clears the outputs
		if (argAmount == 0) {
			// Zero leaves the outputs null rather than allocating an empty array.
			this.outputs = null;
			return;
		}
		
		// Create the temp array
		String[] tempOutputs = new String[argAmount];
		
		// Copy over what is in the array
		for (int i = 0; i < argAmount; i++) {
			// Every new slot is copied from the old array, so argAmount must not exceed the
			// current length and outputs must be non-null.
			tempOutputs[i] = this.outputs[i];
		}
		
		// Set the outputs to new array
		this.outputs = tempOutputs;
	}
}
