/*
 * A point with no bit range, an object type built from code 3, and on and off texts that start as
 * "n/a".
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public final class TextStatePoint extends Point2 {
	
	private String text_on = "n/a";
	private String text_off = "n/a";
		
	/**
	 * @param argID
	 * @param argDescription
	 */
	public TextStatePoint(int argID, String argDescription) {
		// Unlike BinaryPoint, this constructor takes no bit offset or size.
		super(argID, 0, 0, new ObjectType(3), argDescription);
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
