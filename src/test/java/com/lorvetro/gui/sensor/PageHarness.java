package com.lorvetro.gui.sensor;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Starts the program once per JVM and shows devices on its config pages the way a selection in the
 * device lists does (AirConfig.showDevice), then stores the page back (AirConfig.storePage).
 */
public final class PageHarness {

	private PageHarness() {
	}

	public static synchronized void start() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
		long end = System.currentTimeMillis() + 20000;
		while (AirConfig.getMainFrame() == null && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	/** Shows the device on the page of its slot and returns that page. */
	public static TabbedSettingsView show(final Object device) throws Exception {
		start();
		return onEdt(() -> {
			AirConfig.showDevice(device, false);
			return AirConfig.getCurrentPage();
		});
	}

	/** Writes the shown page back into its device. */
	public static void store() throws Exception {
		onEdt(() -> {
			AirConfig.storePage();
			return null;
		});
	}

	/** A control of the page (declared in its class or a superclass). */
	@SuppressWarnings("unchecked")
	public static <T> T control(Object page, String name) throws Exception {
		for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(page);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
