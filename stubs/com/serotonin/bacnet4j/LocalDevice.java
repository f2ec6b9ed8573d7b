/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j;

import com.serotonin.bacnet4j.event.DeviceEventHandler;
import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.obj.BACnetObject;
import com.serotonin.bacnet4j.service.acknowledgement.AcknowledgementService;
import com.serotonin.bacnet4j.service.confirmed.ConfirmedRequestService;
import com.serotonin.bacnet4j.service.unconfirmed.UnconfirmedRequestService;
import com.serotonin.bacnet4j.transport.Transport;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;

/**
 * This program as a BACnet device: its device object, its listeners and its transport.
 */
public class LocalDevice {
	private final Transport transport;
	private final BACnetObject configuration;
	private final DeviceEventHandler eventHandler = new DeviceEventHandler();

	public LocalDevice(int deviceId, Transport transport) {
		this.transport = transport;
		this.configuration = new BACnetObject(new ObjectIdentifier(ObjectType.device, deviceId));
	}

	public BACnetObject getConfiguration() {
		return configuration;
	}

	public DeviceEventHandler getEventHandler() {
		return eventHandler;
	}

	/** Opens the network; throws when its socket cannot be bound. */
	public void initialize() throws Exception {
		transport.initialize(this);
	}

	public void sendLocalBroadcast(UnconfirmedRequestService service) throws BACnetException {
		transport.sendBroadcast(service);
	}

	/** Sends a confirmed request and waits for its answer. */
	public AcknowledgementService send(RemoteDevice d, ConfirmedRequestService service) throws BACnetException {
		return transport.send(d.getAddress(), service);
	}

	public void terminate() {
		transport.terminate();
		eventHandler.shutdown();
	}
}
