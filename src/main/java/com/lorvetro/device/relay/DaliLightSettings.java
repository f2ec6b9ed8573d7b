/*
 * Holds one light's settings as plain mutable values and maps each field to a child element of a
 * DLHObject element, which Simple XML reads and writes through the fields rather than the
 * accessors.
 */
package com.lorvetro.device.relay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Settings of a single light: range, dim level, colour temperature and
 * ramping speed.
 * 
 */
@Root(name = "DLHObject")
public final class DaliLightSettings {
	/**
	 * This field has no accessor, so it is set only by the seven-argument constructor or when the
	 * object is read from XML.
	 */
	@Element(name = "Enumeration")
	private int enumeration;
	/**
	 * Each element keeps Simple XML's default of required, so reading a DLHObject that lacks any
	 * one of them fails.
	 */
	@Element(name = "From")
	private int from;
	@Element(name = "To")
	private int to;
	@Element(name = "Dim")
	private int dim;
	@Element(name = "CCT")
	private int cct;
	@Element(name = "Ramping_Speed")
	private int rampingSpeed;
	@Element(name = "useCCT")
	private boolean useCCT;

	/**
	 * Lets Simple XML create an empty object before filling its fields from XML.
	 */
	public DaliLightSettings() {
	}

	/**
	 * Values are stored as given, with no range checks, so from may exceed to.
	 */
	public DaliLightSettings(int enumeration, int from, int to, int dim,
			int cct, int rampingSpeed, boolean useCCT) {
		this.enumeration = enumeration;
		this.from = from;
		this.to = to;
		this.dim = dim;
		this.cct = cct;
		this.rampingSpeed = rampingSpeed;
		this.useCCT = useCCT;
	}

	public final int getFrom() {
		return from;
	}

	public final void setFrom(int from) {
		this.from = from;
	}

	public final int getTo() {
		return to;
	}

	public final void setTo(int to) {
		this.to = to;
	}

	public final int getDim() {
		return dim;
	}

	public final void setDim(int dim) {
		this.dim = dim;
	}

	public final int getCct() {
		return cct;
	}

	public final void setCct(int cct) {
		this.cct = cct;
	}

	public final int getRampingSpeed() {
		return rampingSpeed;
	}

	public final void setRampingSpeed(int rampingSpeed) {
		this.rampingSpeed = rampingSpeed;
	}

	public final boolean isUseCCT() {
		return useCCT;
	}

	public final void setUseCCT(boolean useCCT) {
		this.useCCT = useCCT;
	}
}
