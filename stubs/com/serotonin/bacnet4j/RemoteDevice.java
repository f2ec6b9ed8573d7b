/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j;

import com.serotonin.bacnet4j.type.constructed.Address;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;

/**
 * A device that answered Who-Is: its instance and address from the I-Am, its name once read.
 */
public class RemoteDevice {
	private final int instanceNumber;
	private final Address address;
	private int vendorId;
	private String name;

	public RemoteDevice(int instanceNumber, Address address) {
		this.instanceNumber = instanceNumber;
		this.address = address;
	}

	public ObjectIdentifier getObjectIdentifier() {
		return new ObjectIdentifier(ObjectType.device, instanceNumber);
	}

	public int getInstanceNumber() {
		return instanceNumber;
	}

	public Address getAddress() {
		return address;
	}

	public int getVendorId() {
		return vendorId;
	}

	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
