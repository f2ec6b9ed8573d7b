package com.lorvetro.ebox;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ErrorMessageDialog;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class contains methods to handle a connection with a cBox using LAN
 * 
 */
public final class CBoxLink extends Thread {

	private DataOutputStream out = null;
	private DataInputStream in = null;
	private Socket socket = null;
	private CBoxDevice cbox = null;
	private long cboxId = 0;
	private boolean running = false;
	private File configFile;
	private File firmwareFile;
	private File errorLogFile;
	private static Properties language = AirConfig.getLanguage();	
	private Timer keepAliveTimer;

	/**
	 * Constructor
	 * @param argCboxID the cBox dongle ID
	 * @param argIP the IP address
	 * @param showMessage flag, if an error message shall be displayed (string taken from the language property file)
	 */
	public CBoxLink(final long argCboxID, final String argIP, final boolean showMessage) {

		try {
			cboxId = argCboxID;
			socket = new Socket();
			socket.connect(new InetSocketAddress(argIP, 2222), 3000);
			if (!socket.isConnected()) {
				return;
			}
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());

			if (argCboxID > 0) {
				cbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(argCboxID);
				cbox.setMode(1);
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
			cbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(cboxId);
			if (cbox != null) {
				cbox.setMode(2);
			}
			if (showMessage) {
				JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_cBox.ErrorMsg.Text"), language.getProperty("LAN_Configurator_cBox.ErrorMsg.Title"), JOptionPane.ERROR_MESSAGE);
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
					// device has been detected or is file or configuration data
					if ((request[0] == 2) && (request[1] == 41) && (request[2] == 0x00) && (request[3] == 54)) {
						if (request[4] == 0x07) {
							try {
								final int length = ByteUtils.bytesToInt(new byte[] { request[5], request[6], request[7], request[8] });
								final FileOutputStream fos = new FileOutputStream(configFile);
								final BufferedOutputStream bos = new BufferedOutputStream(fos);
								try {
									bos.write(request, 9, length);
									bos.close();
								} finally {
									fos.close();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else if (request[4] == 0x09) {
							try {
								final int length = ByteUtils.bytesToInt(new byte[] { request[5], request[6], request[7], request[8] });
								final FileOutputStream fos = new FileOutputStream(errorLogFile);
								final BufferedOutputStream bos = new BufferedOutputStream(fos);
								try {
									bos.write(request, 9, length);
									bos.close();
								} finally {
									fos.close();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else if (request[4] == 0x00) {
							cboxId = 0x00000000;
							cboxId |= (long) (request[9] & 0xFF) << 24;
							cboxId |= (long) (request[10] & 0xFF) << 16;
							cboxId |= (long) (request[11] & 0xFF) << 8;
							cboxId |= (long) (request[12] & 0xFF);

							final byte[] newrequest = new byte[9];

							for (int i = 0; i < 9; i++) {
								newrequest[i] = request[i];
							}

							DeviceMessageDispatcher.dispatch(cboxId, 41, 119, (request[4] & 0xFF), new SensorMessage(stripAndReverse(newrequest)));
							cbox = (CBoxDevice) DeviceMessageDispatcher.findDevice(cboxId);
							cbox.setMode(1);
						} else if (cbox != null) {
							DeviceMessageDispatcher.dispatch(cbox.getEnoceanID(), 41, 119, (request[4] & 0xFF), new SensorMessage(stripAndReverse(request)));
						}
					} else {
						TelegramCodec.parseSerialStream(request);
					}
				}
			}
		} catch (Exception ex) {
			running = false;
			if (cbox != null) {
				cbox.setReversedOperation(false);
				cbox.setMode(2);
			}
			DeviceMessageDispatcher.forgetCBox(cboxId);

			out = null;
			in = null;

			if (keepAliveTimer != null) {
				keepAliveTimer.cancel();
			}
		}
	}

	/**
	 * Sends a keep-alive message to the device
	 */
	private void sendKeepAlive() {
		final byte[] request = new byte[7];
		request[0] = 2;
		request[1] = 41;
		request[3] = 54;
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
				if (cbox != null) {
					cbox.setReversedOperation(false);
					cbox.setMode(2);
				}
				DeviceMessageDispatcher.forgetCBox(cboxId);
				out = null;
				in = null;
				if (keepAliveTimer != null) {
					keepAliveTimer.cancel();
				}
			}
		} else {
			DeviceMessageDispatcher.forgetCBox(cboxId);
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

				cbox.setReversedOperation(false);
				cbox.setMode(2);

				DeviceMessageDispatcher.forgetCBox(cboxId);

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
	 * Strips the byte array to be parsed as serial stream
	 * @param array the message in a byte array
	 * @return an inverted and stripped byte array
	 */
	private static byte[] stripAndReverse(final byte[] array) {
		if (array == null) {
			return null;
		}
		final byte[] newArray = new byte[array.length - 5];

		for (int i = 5; i < array.length; i++) {
			newArray[i - 5] = array[i];
		}

		// reverse now
		int i = 0;
		int j = newArray.length - 1;
		byte tmp;
		while (j > i) {
			tmp = newArray[j];
			newArray[j] = newArray[i];
			newArray[i] = tmp;
			j--;
			i++;
		}

		return newArray;
	}

	/**
	 * Builds the message for configuration transfer
	 * @return the data as byte array
	 */
	private byte[] buildConfigMessage() {
		try {
			final byte[] fileArray = new byte[(int) configFile.length()];
			final FileInputStream fis = new FileInputStream(configFile);
			final BufferedInputStream bis = new BufferedInputStream(fis);
			try {
				bis.read(fileArray, 0, fileArray.length);
				bis.close();
			} finally {
				fis.close();
			}

			final byte[] arrayToSend = new byte[9 + fileArray.length];
			final byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

			arrayToSend[0] = 2;
			arrayToSend[1] = 41;
			arrayToSend[2] = 0x00;
			arrayToSend[3] = 54;
			arrayToSend[4] = 0x07;
			arrayToSend[5] = arrayLength[0];
			arrayToSend[6] = arrayLength[1];
			arrayToSend[7] = arrayLength[2];
			arrayToSend[8] = arrayLength[3];

			for (int i = 0; i < fileArray.length; i++) {
				arrayToSend[i + 9] = fileArray[i];
			}

			return arrayToSend;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the message for firmware transfer
	 * @return the data as byte array
	 */
	private byte[] buildFirmwareMessage() {

		cbox.startFirmwareUpdate();

		try {
			final byte[] fileArray = new byte[(int) firmwareFile.length()];
			final FileInputStream fis = new FileInputStream(firmwareFile);
			final BufferedInputStream bis = new BufferedInputStream(fis);
			bis.read(fileArray, 0, fileArray.length);
			bis.close();
			fis.close();

			final byte[] arrayToSend = new byte[9 + fileArray.length];
			final byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

			arrayToSend[0] = 2;
			arrayToSend[1] = 41;
			arrayToSend[2] = 0x00;
			arrayToSend[3] = 54;
			arrayToSend[4] = 0x09;
			arrayToSend[5] = arrayLength[0];
			arrayToSend[6] = arrayLength[1];
			arrayToSend[7] = arrayLength[2];
			arrayToSend[8] = arrayLength[3];

			for (int i = 0; i < fileArray.length; i++) {
				arrayToSend[i + 9] = fileArray[i];
			}

			return arrayToSend;
		} catch (Exception ex) {
			ex.printStackTrace();
			cbox.setFirmwareFailed(3);
		}
		return null;
	}

	/**
	 * Asks the device for the configuration file or the error log, sends a configuration file to the device or sends the firmware to the device
	 * @param argRead true calls the configuration file from the device, false means that a configuration file must be sent to the device
	 * @param argType 1 means configuration file, 2 firmware and 3 error log
	 */
	public final void transferFile(final boolean argRead, final int argType) {
		final JFileChooser fc = new JFileChooser();
		final JFrame frame = new JFrame();
		int state;
		switch (argType) {
		case 1:
			if (argRead == true) {
				fc.setSelectedFile(new File(language.getProperty("LAN_Configurator_cBox.fileName")));
			}
			frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					final String name = f.getName().toLowerCase();
					if (f.isDirectory()) {
						return true;
					} else if (name.endsWith(".xml")) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					return language.getProperty("LAN_Configurator_cBox.fileDesc");
				}
			});
			if (argRead == true) {
				state = fc.showSaveDialog(frame);
			} else {
				state = fc.showOpenDialog(frame);
			}
			if (state == JFileChooser.APPROVE_OPTION) {
				configFile = fc.getSelectedFile();
			} else {
				configFile = null;
			}

			if (configFile != null) {
				if (argRead == true) {
					// request the configuration file from the device
					final byte[] request = new byte[7];
					request[0] = 2;
					request[1] = 41;
					request[3] = 54;
					request[4] = -1;
					request[5] = 4;
					send(request);
				} else {
					// parse file data
					final String errorString = ProfileLoader.parseProfileFile(configFile);
					if (errorString == null) {
						final byte[] message = buildConfigMessage();
						if (message != null) {
							send(message);
							JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_cBox.XMLsent"), "Ok", JOptionPane.PLAIN_MESSAGE);
						}
					} else {
						final ErrorMessageDialog dialog = new ErrorMessageDialog(language.getProperty("LAN_Configurator_cBox.ErrorMsg.XML.Title"), language.getProperty("LAN_Configurator_cBox.ErrorMsg.XML.Header1"),
								language.getProperty("LAN_Configurator_cBox.ErrorMsg.XML.Header2"), errorString);
						dialog.setVisible(true);
					}
				}

			}
			break;
		case 2:
			frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					final String name = f.getName().toLowerCase();
					if (f.isDirectory()) {
						return true;
					} else if (name.endsWith(".cbox")) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					return language.getProperty("LAN_Configurator_cBox.fileDescFW");
				}
			});
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			state = fc.showOpenDialog(frame);
			if (state == JFileChooser.APPROVE_OPTION) {
				firmwareFile = fc.getSelectedFile();
			} else {
				firmwareFile = null;
			}
			if (firmwareFile != null) {
				final byte[] message = buildFirmwareMessage();
				if (message != null) {
					send(message);
				}
			}
			break;
		case 3:
			fc.setSelectedFile(new File(language.getProperty("LAN_Configurator_cBox.fileNameErrorLog")));
			frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					final String name = f.getName().toLowerCase();
					if (f.isDirectory()) {
						return true;
					} else if (name.endsWith(".log")) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					return language.getProperty("LAN_Configurator_cBox.fileDescErrorLog");
				}
			});
			state = fc.showSaveDialog(frame);
			if (state == JFileChooser.APPROVE_OPTION) {
				errorLogFile = fc.getSelectedFile();
			} else {
				errorLogFile = null;
			}

			if (errorLogFile != null) {
				// request the error log from the device
				final byte[] request = new byte[7];
				request[0] = 2;
				request[1] = 41;
				request[3] = 54;
				request[4] = -1;
				request[5] = 6;
				send(request);
			}
			break;
		default:
			break;
		}
		frame.dispose();
	}

	/**
	 * Returns the ID of the connected device
	 * @return the ID
	 */
	public final long getCboxId() {
		return cboxId;
	}
	
	/**
	 * Check if the connection is established
	 * @return true if corresponding to server is started, false otherwise
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * Monitors if the cBox uses an ERP 2 for communication
	 * @return true means yes, false means no
	 */
	public final boolean isERP2() {
		return cbox.isERP2();
	}
}
