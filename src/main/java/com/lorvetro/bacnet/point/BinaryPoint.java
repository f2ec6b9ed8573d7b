/*
 * A one-bit point that carries display texts for its on and off states, and both texts are "n/a"
 * until they are set.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class BinaryPoint extends Point2 {
	
	private String text_on = "n/a";
	private String text_off = "n/a";
		
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public BinaryPoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		// The size passed on is always 1, so argBitSize is ignored and the point covers exactly
		// one bit at argBitOffset.
		super(argID, argBitOffset, 1, argType, argDescription);
	}

	public final String getText_on() {
		return text_on;
	}
	
	public final void setText_on(String text_on) {
		this.text_on = text_on;
	}

	public final String getText_off() {
		return text_off;
	}
	
	public final void setText_off(String text_off) {
		this.text_off = text_off;
	}
	
}
