/*
 * A point with zero bit offset and size, whose object type is built from code 0.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class NullPoint extends Point2 {
		
	/**
	 * @param argID
	 * @param argDescription
	 */
	public NullPoint(int argID, String argDescription) {
		super(argID, 0, 0, new ObjectType(0), argDescription);
	}
}
