/*
 * Copies an existing Sensor's settings and adds an error text, which getErrorString returns as
 * stored.
 */
package com.lorvetro.device;

public final class ErrorSensor extends Sensor
{
	private static final long serialVersionUID = -4302073397183621328L;
	private String errorString;

	public ErrorSensor(Sensor argSensor, String argError)
	{
		super(argSensor);

		errorString = argError;
	}

	public final String getErrorString()
	{
		return errorString;
	}
}
