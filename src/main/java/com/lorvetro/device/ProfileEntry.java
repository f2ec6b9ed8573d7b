package com.lorvetro.device;

import java.io.Serializable;

/*
 * A class to hold a profile together with its type and an amount
 */
public final class ProfileEntry implements Serializable
{
	private static final long serialVersionUID = 1487962313699545999L;
	public String profile;
	public int number;
	public int type;

	/*
	 * Constructor for the ProfileEntry class
	 */
	public ProfileEntry(String argProfile, int argType, int argNumber)
	{
		this.profile = argProfile;
		this.type = argType;
		this.number = argNumber;
	}
}
