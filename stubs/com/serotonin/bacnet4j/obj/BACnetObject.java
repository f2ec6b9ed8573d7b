/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.obj;

import java.util.HashMap;
import java.util.Map;

import com.serotonin.bacnet4j.type.Encodable;
import com.serotonin.bacnet4j.type.enumerated.PropertyIdentifier;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;

/**
 * A local object and its property values.
 */
public class BACnetObject {
	private final ObjectIdentifier id;
	private final Map<PropertyIdentifier, Encodable> properties = new HashMap<PropertyIdentifier, Encodable>();

	public BACnetObject(ObjectIdentifier id) {
		this.id = id;
	}

	public ObjectIdentifier getId() {
		return id;
	}

	public synchronized void setProperty(PropertyIdentifier pid, Encodable value) {
		properties.put(pid, value);
	}

	public synchronized Encodable getProperty(PropertyIdentifier pid) {
		return properties.get(pid);
	}
}
