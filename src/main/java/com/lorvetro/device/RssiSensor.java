/*
 * Copies a Sensor and keeps the given RSSI array; getRssi returns 0 for any index of 10 or higher.
 */
package com.lorvetro.device;

public final class RssiSensor extends Sensor
{
	private static final long serialVersionUID = -4302073397183621328L;

	private int[] rssiArray = new int[10];

	public RssiSensor(Sensor argSensor, int[] argRSSIArray)
	{
		super(argSensor);

		rssiArray = argRSSIArray;
	}

	public final int getRssi(int index)
	{
		if (index < 10)
		{
			return rssiArray[index];
		}
		
		return 0;
	}
}
