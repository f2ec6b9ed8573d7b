/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.enumerated;

import com.serotonin.bacnet4j.type.primitive.Enumerated;

/**
 * BACnet engineering units; toString gives the unit name that the EDE files print.
 */
public class EngineeringUnits extends Enumerated {
	private static final long serialVersionUID = 1L;

	/** Names of the units 0 to 189 of ASHRAE 135, in lower case. */
	private static final String[] NAMES = {
			"square meters", "square feet", "milliamperes", "amperes", "ohms", "volts", "kilovolts", "megavolts",
			"volt amperes", "kilovolt amperes", "megavolt amperes", "volt amperes reactive",
			"kilovolt amperes reactive", "megavolt amperes reactive", "degrees phase", "power factor", "joules",
			"kilojoules", "watt hours", "kilowatt hours", "btus", "therms", "ton hours", "joules per kilogram dry air",
			"btus per pound dry air", "cycles per hour", "cycles per minute", "hertz",
			"grams of water per kilogram dry air", "percent relative humidity", "millimeters", "meters", "inches",
			"feet", "watts per square foot", "watts per square meter", "lumens", "luxes", "foot candles", "kilograms",
			"pounds mass", "tons", "kilograms per second", "kilograms per minute", "kilograms per hour",
			"pounds mass per minute", "pounds mass per hour", "watts", "kilowatts", "megawatts", "btus per hour",
			"horsepower", "tons refrigeration", "pascals", "kilopascals", "bars", "pounds force per square inch",
			"centimeters of water", "inches of water", "millimeters of mercury", "centimeters of mercury",
			"inches of mercury", "degrees celsius", "degrees kelvin", "degrees fahrenheit", "degree days celsius",
			"degree days fahrenheit", "years", "months", "weeks", "days", "hours", "minutes", "seconds",
			"meters per second", "kilometers per hour", "feet per second", "feet per minute", "miles per hour",
			"cubic feet", "cubic meters", "imperial gallons", "liters", "us gallons", "cubic feet per minute",
			"cubic meters per second", "imperial gallons per minute", "liters per second", "liters per minute",
			"us gallons per minute", "degrees angular", "degrees celsius per hour", "degrees celsius per minute",
			"degrees fahrenheit per hour", "degrees fahrenheit per minute", "no units", "parts per million",
			"parts per billion", "percent", "percent per second", "per minute", "per second",
			"psi per degree fahrenheit", "radians", "revolutions per minute", "currency1", "currency2", "currency3",
			"currency4", "currency5", "currency6", "currency7", "currency8", "currency9", "currency10", "square inches",
			"square centimeters", "btus per pound", "centimeters", "pounds mass per second", "delta degrees fahrenheit",
			"delta degrees kelvin", "kilohms", "megohms", "millivolts", "kilojoules per kilogram", "megajoules",
			"joules per degree kelvin", "joules per kilogram degree kelvin", "kilohertz", "megahertz", "per hour",
			"milliwatts", "hectopascals", "millibars", "cubic meters per hour", "liters per hour",
			"kilowatt hours per square meter", "kilowatt hours per square foot", "megajoules per square meter",
			"megajoules per square foot", "watts per square meter degree kelvin", "cubic feet per second",
			"percent obscuration per foot", "percent obscuration per meter", "milliohms", "megawatt hours", "kilo btus",
			"mega btus", "kilojoules per kilogram dry air", "megajoules per kilogram dry air",
			"kilojoules per degree kelvin", "megajoules per degree kelvin", "newton", "grams per second",
			"grams per minute", "tons per hour", "kilo btus per hour", "hundredths seconds", "milliseconds",
			"newton meters", "millimeters per second", "millimeters per minute", "meters per minute", "meters per hour",
			"cubic meters per minute", "meters per second per second", "amperes per meter", "amperes per square meter",
			"ampere square meters", "farads", "henrys", "ohm meters", "siemens", "siemens per meter", "teslas",
			"volts per degree kelvin", "volts per meter", "webers", "candelas", "candelas per square meter",
			"degrees kelvin per hour", "degrees kelvin per minute", "joule seconds", "radians per second",
			"square meters per newton", "kilograms per cubic meter", "newton seconds", "newtons per meter",
			"watts per meter per degree kelvin" };

	public EngineeringUnits(int value) {
		super(value);
	}

	@Override
	public String toString() {
		int v = intValue();
		if (v >= 0 && v < NAMES.length)
			return NAMES[v];
		return "unknown unit (" + v + ")";
	}
}
