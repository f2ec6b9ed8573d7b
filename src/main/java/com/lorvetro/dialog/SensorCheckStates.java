/*
 * Holds one shared array of nine flags, all initially true; the getter and setter hand over the
 * array reference itself.
 */
package com.lorvetro.dialog;

public final class SensorCheckStates {
	private static boolean sensorCheckStates[] = {true,true,true,true,true,true,true,true,true};

	public static boolean[] getSensorCheckStates() {
		return sensorCheckStates;
	}
	
	public static void setSensorCheckStates(boolean[] argSensorCheckBox) {
		sensorCheckStates = argSensorCheckBox;
	}
}
