/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.type.enumerated;

import com.serotonin.bacnet4j.type.primitive.Enumerated;

/**
 * BACnet object types; toString gives the name that the EDE files print.
 */
public class ObjectType extends Enumerated {
	private static final long serialVersionUID = 1L;

	public static final ObjectType analogInput = new ObjectType(0);
	public static final ObjectType analogOutput = new ObjectType(1);
	public static final ObjectType analogValue = new ObjectType(2);
	public static final ObjectType binaryInput = new ObjectType(3);
	public static final ObjectType binaryOutput = new ObjectType(4);
	public static final ObjectType device = new ObjectType(8);
	public static final ObjectType multiStateInput = new ObjectType(13);
	public static final ObjectType multiStateOutput = new ObjectType(14);
	public static final ObjectType accessDoor = new ObjectType(30);

	/** Names of the types 0 to 30 of ASHRAE 135. */
	private static final String[] NAMES = { "Analog Input", "Analog Output", "Analog Value", "Binary Input",
			"Binary Output", "Binary Value", "Calendar", "Command", "Device", "Event Enrollment", "File", "Group",
			"Loop", "Multi-state Input", "Multi-state Output", "Notification Class", "Program", "Schedule",
			"Averaging", "Multi-state Value", "Trend Log", "Life Safety Point", "Life Safety Zone", "Accumulator",
			"Pulse Converter", "Event Log", "Global Group", "Trend Log Multiple", "Load Control",
			"Structured View", "Access Door" };

	public ObjectType(int value) {
		super(value);
	}

	@Override
	public String toString() {
		int v = intValue();
		if (v >= 0 && v < NAMES.length)
			return NAMES[v];
		return "Unknown object type (" + v + ")";
	}
}
