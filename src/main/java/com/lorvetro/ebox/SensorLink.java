package com.lorvetro.ebox;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

/**
 * This class contains methods to send and receive messages to BAP devices
 * with an integrated sensor using LAN
 * 
 */
public final class SensorLink extends Thread {

	private DataOutputStream out = null;
	private DataInputStream in = null;
	private Socket socket = null;
	private Bap3Device device = null;
	private long deviceId = 0;
	private boolean running = false;
	private static Properties language = AirConfig.getLanguage();
	private Timer keepAliveTimer;

	/**
	 * Constructor
	 * @param argBapID the BAP dongle ID
	 * @param argIP the IP address
	 * @param showMessage flag, if an error message shall be displayed (string taken from the language property file)
	 */
	public SensorLink(final long argBapID, final String argIP, final boolean showMessage) {
		try {
			deviceId = argBapID;
			socket = new Socket();
			socket.connect(new InetSocketAddress(argIP, 2222), 3000);
			if (!socket.isConnected()) {
				return;
			}
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());

			if (argBapID > 0) {
				device = (Bap3Device) DeviceMessageDispatcher.findDevice(argBapID);
				device.setConnectionType(1);
			}

			running = true;
			keepAliveTimer = new Timer();
			keepAliveTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					sendKeepAlive();
				}
			}, 1000, 10000);
			start();
		} catch (Exception ex) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			device = (Bap3Device) DeviceMessageDispatcher.findDevice(argBapID);
			if (device != null) {
				device.setConnectionType(2);
			}
			if (showMessage) {
				JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_eBox.ErrorMsg.Text"), language.getProperty("LAN_Configurator_eBox.ErrorMsg.Title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Checks, if there are new messages, while the connection is running. Will
	 * parse the new messages
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		try {
			while (running) {
				byte[] request;
				if ((request = readBytes()) != null) {

					// telegram of the device: detection (payload 0x00) or data
					if ((request[0] == 2) && (request[1] == 55) && (request[2] == 0x00) && (request[3] == 41)) {
						if (request[4] == 0x00) {
							int i;
							final byte[] newrequest = new byte[9];
							deviceId = 0;
							deviceId |= (long) (request[9] & 0xFF) << 24;
							deviceId |= (long) (request[10] & 0xFF) << 16;
							deviceId |= (long) (request[11] & 0xFF) << 8;
							deviceId |= (long) (request[12] & 0xFF);
							for (i = 0; i < 9; i++) {
								newrequest[i] = request[i];
							}
							DeviceMessageDispatcher.dispatch(deviceId, 41, 121, (request[4] & 0xFF), new SensorMessage(newrequest));
							device = (Bap3Device) DeviceMessageDispatcher.findDevice(deviceId);
							device.setConnectionType(1);
						} else if (device != null) {
							DeviceMessageDispatcher.dispatch(device.getEnoceanID(), 41, 121, (request[4] & 0xFF), new SensorMessage(request));
						}
					} else {
						TelegramCodec.parseSerialStream(request);
					}
				}
			}
		} catch (Exception ex) {
			running = false;
			if (device != null) {
				device.setReversedOperation(false);
				device.setConnectionType(2);
			}
			DeviceMessageDispatcher.forgetLegacyDevice(deviceId);

			out = null;
			in = null;
			if (keepAliveTimer != null) {
				keepAliveTimer.cancel();
			}
		}
	}

	/**
	 * Sends a status request to the device
	 */
	public final void sendStatusRequest() {
		final byte[] request = new byte[7];
		request[0] = 2;
		request[1] = 55;
		request[3] = 41;
		request[4] = -1;
		request[5] = -1;
		send(request);
	}

	/**
	 * Sends a keep-alive message to the device
	 */
	private void sendKeepAlive() {
		final byte[] request = new byte[7];
		request[0] = 2;
		request[1] = 55;
		request[3] = 41;
		request[4] = -1;
		request[5] = -52;
		request[6] = -52;
		send(request);
	}

	/**
	 * Send a message to the device
	 * @param myByteArray the message
	 */
	public final synchronized void send(final byte[] myByteArray) {
		if (out != null) {
			try {
				if (myByteArray.length <= 0) {
					return;
				}
				out.writeInt(myByteArray.length); // write length of the
				// message
				out.write(myByteArray, 0, myByteArray.length); // write the
				// message
				out.flush();
			} catch (Exception ex) {
				running = false;
				if (device != null) {
					device.setReversedOperation(false);
					device.setConnectionType(2);
				}
				DeviceMessageDispatcher.forgetLegacyDevice(deviceId);

				out = null;
				in = null;

				if (keepAliveTimer != null) {
					keepAliveTimer.cancel();
				}
			}
		} else {			
			DeviceMessageDispatcher.forgetLegacyDevice(deviceId);

			if (keepAliveTimer != null) {
				keepAliveTimer.cancel();
			}
		}
	}

	/**
	 * Reads the message sent from the device
	 * @return the message as byte array
	 */
	private byte[] readBytes() {
		if (in != null) {
			try {
				byte[] data;
				final int len = in.readInt(); // read length of incoming
				// message
				data = readMessage(in, len); // read the message
				return data;
			} catch (Exception ex) {
				running = false;
				if (device != null) {
					device.setReversedOperation(false);
					device.setConnectionType(2);
				}

				DeviceMessageDispatcher.forgetLegacyDevice(deviceId);

				out = null;
				in = null;

				if (keepAliveTimer != null) {
					keepAliveTimer.cancel();
				}
			}
		}
		return null;
	}

	/**
	 * Reads a message of the given length, growing the buffer only as data arrives
	 * @param input the stream to read from
	 * @param len the announced length of the message
	 * @return the message as byte array
	 * @throws IOException if the length is invalid or the stream ends early
	 */
	private static byte[] readMessage(final DataInputStream input, final int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid message length: " + len);
		}
		final byte[] chunk = new byte[8192];
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(len, chunk.length));
		int remaining = len;
		while (remaining > 0) {
			final int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	 * Closes all connections
	 */
	public final void shutdown() {
		if (keepAliveTimer != null) {
			keepAliveTimer.cancel();
		}
		running = false;
		interrupt();
		try {
			out.close();
		} catch (Exception ex) {
		}
		try {
			in.close();
		} catch (Exception ex) {
		}
		try {
			socket.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the ID of the connected device
	 * @return the ID
	 */
	public final long getDeviceId() {
		return deviceId;
	}

	/**
	 * Check if the connection is established
	 * @return true if corresponding to server is started, false otherwise
	 */
	public final boolean isRunning() {
		return running;
	}
}
