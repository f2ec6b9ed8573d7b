package com.lorvetro.device.relay;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.CommListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Test helper in place of the USB radio's serial port (hardware): the program is started once (in
 * a temporary home), then AirConfig gets a CommListener whose port stream records every ESP3 frame
 * it writes, as openPort would hand it a real port, and the program is in radio (not BACnet)
 * mode. A daemon answers "No" to the questions the device classes ask (titles from their MES_
 * language keys: reboot, retry, version mismatch), so no upload worker waits for a user.
 */
final class UsbRecorder extends OutputStream {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private static boolean started;

	static UsbRecorder install() throws Exception {
		if (!started) {
			started = true;
			if (AirConfig.getMainFrame() == null) {
				System.setProperty("user.home", Files.createTempDirectory("relay-home").toString());
				AirConfig.main(new String[0]);
			}
			Set<String> titles = new HashSet<String>();
			for (String key : AirConfig.getLanguage().stringPropertyNames()) {
				if (key.startsWith("MES_") || key.startsWith("VersionMismatch.")) {
					titles.add(AirConfig.getLanguage().getProperty(key));
				}
			}
			Thread answerer = new Thread(() -> {
				while (true) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing() && titles.contains(((JDialog) window).getTitle())
								&& ((JDialog) window).getContentPane().getComponentCount() > 0
								&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
							((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION);
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			answerer.setDaemon(true);
			answerer.start();
		}
		UsbRecorder recorder = new UsbRecorder();
		CommListener listener = new CommListener(false);
		set(CommListener.class, listener, "out", recorder);
		set(CommListener.class, listener, "chipIDArray", new byte[] {(byte) 0xFF, (byte) 0x80, 0, 1});
		set(AirConfig.class, null, "commListener", listener);
		// a start on a BACnet/IP entry (another test class may have clicked it) would send
		// through the gateway links instead of the radio
		set(AirConfig.class, null, "bacnetMode", false);
		return recorder;
	}

	private static void set(Class<?> argClass, Object argTarget, String argName, Object argValue) throws Exception {
		Field field = argClass.getDeclaredField(argName);
		field.setAccessible(true);
		field.set(argTarget, argValue);
	}

	@Override
	public synchronized void write(int b) {
		bytes.write(b);
	}

	/**
	 * The data part of every ESP3 frame written so far to argDestination: remote management
	 * frames (type 7) carry the destination in optional bytes 0-3, radio frames (type 1) in 1-4.
	 */
	synchronized List<byte[]> frames(long argDestination) {
		List<byte[]> list = new ArrayList<byte[]>();
		byte[] all = bytes.toByteArray();
		int i = 0;
		while (i + 6 <= all.length && all[i] == 0x55) {
			int dataLength = ((all[i + 1] & 0xFF) << 8) | (all[i + 2] & 0xFF);
			int optLength = all[i + 3] & 0xFF;
			int destination = i + 6 + dataLength + (all[i + 4] == 7 ? 0 : 1);
			if (destination + 4 <= all.length && ByteBuffer.wrap(all, destination, 4).getInt() == (int) argDestination) {
				list.add(Arrays.copyOfRange(all, i + 6, i + 6 + dataLength));
			}
			i += 7 + dataLength + optLength;
		}
		return list;
	}

	/** Waits up to 15 s for frame number argIndex (from 0) to argDestination and returns its data. */
	byte[] awaitFrame(long argDestination, int argIndex) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (frames(argDestination).size() <= argIndex && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		List<byte[]> list = frames(argDestination);
		if (list.size() <= argIndex) {
			throw new AssertionError("no frame " + argIndex + ", only " + list.size());
		}
		return list.get(argIndex);
	}

	/**
	 * Waits up to 15 s for the first frame to argDestination whose bytes from 4 on (function,
	 * then payload) start with argFunction.
	 */
	byte[] awaitFunction(long argDestination, int... argFunction) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		do {
			for (byte[] frame : frames(argDestination)) {
				boolean match = frame.length >= 4 + argFunction.length;
				for (int i = 0; match && i < argFunction.length; i++) {
					match = (frame[4 + i] & 0xFF) == argFunction[i];
				}
				if (match) {
					return frame;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no frame with function " + Arrays.toString(argFunction));
	}

	/** Waits up to 15 s until argBytes stand in a frame written to the port, whatever its type. */
	void awaitBytes(byte[] argBytes) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		do {
			byte[] all;
			synchronized (this) {
				all = bytes.toByteArray();
			}
			for (int i = 0; i + argBytes.length <= all.length; i++) {
				if (Arrays.equals(argBytes, Arrays.copyOfRange(all, i, i + argBytes.length))) {
					return;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("not sent: " + Arrays.toString(argBytes));
	}
}
