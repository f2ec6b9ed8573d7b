/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.transport;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.serotonin.bacnet4j.LocalDevice;
import com.serotonin.bacnet4j.RemoteDevice;
import com.serotonin.bacnet4j.exception.BACnetException;
import com.serotonin.bacnet4j.npdu.ip.IpNetwork;
import com.serotonin.bacnet4j.service.acknowledgement.AcknowledgementService;
import com.serotonin.bacnet4j.service.confirmed.ConfirmedRequestService;
import com.serotonin.bacnet4j.service.unconfirmed.UnconfirmedRequestService;
import com.serotonin.bacnet4j.type.constructed.Address;
import com.serotonin.bacnet4j.type.primitive.ObjectIdentifier;
import com.serotonin.bacnet4j.type.primitive.UnsignedInteger;
import com.serotonin.bacnet4j.util.Codec;

/**
 * The network and application layers: builds NPDUs and APDUs, matches answers to the confirmed
 * requests waiting for them by invoke id, and hands each I-Am to the listeners.
 */
public class Transport {
	/** How long a confirmed request waits for its answer, and how often it is sent again. */
	public static final int TIMEOUT_MILLIS = 6000;
	public static final int RETRIES = 2;

	private final IpNetwork network;
	private LocalDevice localDevice;
	private final Map<Integer, Pending> pending = new ConcurrentHashMap<Integer, Pending>();
	private int nextInvokeId = 0;

	private static final class Pending {
		final InetSocketAddress to;
		final ConfirmedRequestService service;
		final CompletableFuture<AcknowledgementService> answer = new CompletableFuture<AcknowledgementService>();

		Pending(InetSocketAddress to, ConfirmedRequestService service) {
			this.to = to;
			this.service = service;
		}
	}

	public Transport(IpNetwork network) {
		this.network = network;
	}

	public void initialize(LocalDevice ld) throws Exception {
		localDevice = ld;
		network.initialize(this);
	}

	public void terminate() {
		network.terminate();
		for (Pending p : pending.values())
			p.answer.completeExceptionally(new BACnetException("Terminated"));
		pending.clear();
	}

	public void sendBroadcast(UnconfirmedRequestService service) throws BACnetException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x01); // NPDU version
		out.write(0x00); // control: no addresses, no reply expected
		out.write(0x10); // unconfirmed request
		out.write(service.getChoiceId());
		service.write(out);
		network.sendBroadcast(out.toByteArray());
	}

	public AcknowledgementService send(Address address, ConfirmedRequestService service) throws BACnetException {
		InetSocketAddress to = address.getSocketAddress();
		int invokeId;
		Pending p = new Pending(to, service);
		synchronized (this) {
			int tries = 0;
			do {
				invokeId = nextInvokeId;
				nextInvokeId = (nextInvokeId + 1) & 0xFF;
			} while (pending.containsKey(invokeId) && ++tries < 256);
			pending.put(invokeId, p);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x01); // NPDU version
		out.write(0x04); // control: reply expected
		out.write(0x00); // confirmed request, not segmented
		out.write(0x05); // up to 1476 octets accepted
		out.write(invokeId);
		out.write(service.getChoiceId());
		service.write(out);
		byte[] npdu = out.toByteArray();
		try {
			for (int attempt = 0; attempt <= RETRIES; attempt++) {
				network.sendUnicast(to, npdu);
				try {
					return p.answer.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
				} catch (TimeoutException e) {
					// sent again
				} catch (ExecutionException e) {
					if (e.getCause() instanceof BACnetException)
						throw (BACnetException) e.getCause();
					throw new BACnetException(e.getCause());
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new BACnetException(e);
				}
			}
			throw new BACnetException("Timeout waiting for " + to);
		} finally {
			pending.remove(invokeId, p);
		}
	}

	/**
	 * An NPDU received from the given B/IP address.
	 */
	public void receive(InetSocketAddress from, byte[] b, int pos, int end) {
		try {
			if (end - pos < 3 || b[pos] != 0x01)
				return;
			int control = b[pos + 1] & 0xFF;
			pos += 2;
			if ((control & 0x20) != 0) // destination network, length, address
				pos += 3 + (b[pos + 2] & 0xFF);
			if ((control & 0x08) != 0) // source network, length, address
				pos += 3 + (b[pos + 2] & 0xFF);
			if ((control & 0x20) != 0) // hop count
				pos++;
			if ((control & 0x80) != 0 || pos >= end) // network layer message
				return;
			receiveApdu(from, b, pos, end);
		} catch (BACnetException | RuntimeException e) {
			// a malformed packet is dropped
		}
	}

	private void receiveApdu(InetSocketAddress from, byte[] b, int pos, int end) throws BACnetException {
		int type = (b[pos] & 0xF0) >> 4;
		if (type == 1) {
			if (b[pos + 1] == 0)
				iAm(from, new Codec.Reader(b, pos + 2, end));
			return;
		}
		if (type < 2 || type > 7 || end - pos < 3)
			return;
		Pending p = pending.get(b[pos + 1] & 0xFF);
		if (p == null || !p.to.getAddress().equals(from.getAddress()))
			return;
		switch (type) {
		case 3: // Complex-ACK
			if ((b[pos] & 0x08) != 0)
				p.answer.completeExceptionally(new BACnetException("Segmented answers are not supported"));
			else
				p.answer.complete(p.service.readAck(new Codec.Reader(b, pos + 3, end)));
			break;
		case 5: { // Error: class and code
			Codec.Reader r = new Codec.Reader(b, pos + 3, end);
			p.answer.completeExceptionally(new BACnetException("Error class " + r.readValue() + ", code " + r.readValue()));
			break;
		}
		case 6:
			p.answer.completeExceptionally(new BACnetException("Reject, reason " + (b[pos + 2] & 0xFF)));
			break;
		case 7:
			p.answer.completeExceptionally(new BACnetException("Abort, reason " + (b[pos + 2] & 0xFF)));
			break;
		default:
			break;
		}
	}

	/**
	 * I-Am: device identifier, max APDU length, segmentation, vendor id.
	 */
	private void iAm(InetSocketAddress from, Codec.Reader r) throws BACnetException {
		ObjectIdentifier oid = (ObjectIdentifier) r.readValue();
		r.readValue();
		r.readValue();
		UnsignedInteger vendorId = (UnsignedInteger) r.readValue();
		RemoteDevice d = new RemoteDevice(oid.getInstanceNumber(), new Address(from));
		d.setVendorId(vendorId.intValue());
		if (localDevice != null)
			localDevice.getEventHandler().fireIAmReceived(d);
	}
}
