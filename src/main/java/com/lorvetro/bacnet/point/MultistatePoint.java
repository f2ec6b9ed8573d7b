/*
 * A point whose states are Enumeration2 entries, kept in the order addEnumeration is called.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.ObjectType;

import java.util.Vector;

public final class MultistatePoint extends Point2 {
	
	private Vector<Enumeration2> eVector = new Vector<Enumeration2>();
		
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public MultistatePoint(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super(argID, argBitOffset, argBitSize, argType, argDescription);
	}

	public final void addEnumeration(Enumeration2 argEnumeration) {
		eVector.add(argEnumeration);
	}
	
	/**
	 * Returns the point's own vector, so changes the caller makes show up in this point.
	 */
	public final Vector<Enumeration2> getEnumerationVector() {
		return eVector;
	}
	
}
