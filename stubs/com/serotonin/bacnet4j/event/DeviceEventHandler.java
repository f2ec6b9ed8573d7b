/*
 * Small replacement for a BACnet/IP library that is not served by any registry. Written from the
 * callers in this project (only the members they use), not from the library.
 */
package com.serotonin.bacnet4j.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.serotonin.bacnet4j.RemoteDevice;

/**
 * Keeps the listeners and calls them on its own thread, never on the socket thread: a listener
 * may send requests whose answers arrive on that socket thread.
 */
public class DeviceEventHandler {
	private final List<DeviceEventListener> listeners = new CopyOnWriteArrayList<DeviceEventListener>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "BACnet events");
		t.setDaemon(true);
		return t;
	});

	public void addListener(DeviceEventListener l) {
		listeners.add(l);
	}

	public void fireIAmReceived(final RemoteDevice d) {
		for (final DeviceEventListener l : listeners) {
			executor.execute(() -> {
				try {
					l.iAmReceived(d);
				} catch (Throwable e) {
					l.listenerException(e);
				}
			});
		}
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
