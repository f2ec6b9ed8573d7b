/*
 * Copies a Sensor and adds a repeated ID, which starts at -1 and changes only through
 * setRepeatedId.
 */
package com.lorvetro.device;

public final class RepeatedSensor extends Sensor
{
	private static final long serialVersionUID = -8306105440636430744L;

	private long repeatedId = 0L;

	public RepeatedSensor(Sensor argSensor, long argRepeatedID)
	{
		super(argSensor);

		repeatedId = -1L;
	}

	public final long getRepeatedId()
	{
		return repeatedId;
	}

	public final void setRepeatedId(long argRepeatedID)
	{
		repeatedId = argRepeatedID;
	}
}
