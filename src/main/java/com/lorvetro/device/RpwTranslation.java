/*
 * Pairs an RPW ID with an eBox ID, which Simple XML maps to the RPW_ID and eBox_ID elements of an
 * RPWTranslationObject root.
 */
package com.lorvetro.device;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RPWTranslationObject")
public final class RpwTranslation implements Serializable
{
	private static final long serialVersionUID = -6882655269977826606L;

	@Element(name = "RPW_ID")
	private long rpw_id;

	@Element(name = "eBox_ID")
	private long ebox_id;

	/**
	 * Simple XML uses this empty constructor before filling the annotated fields.
	 */
	public RpwTranslation()
	{
	}

	public RpwTranslation(long argRPWID, long argeBoxID)
	{
		rpw_id = argRPWID;
		ebox_id = argeBoxID;
	}

	public final long getRpwId()
	{
		return rpw_id;
	}

	public final long getEboxId()
	{
		return ebox_id;
	}
}
