/*
 * Keeps a TCP link to an eBox on port 2222 and exchanges length-prefixed frames with it: each
 * frame is a four-byte int length followed by that many bytes, written by send and read by
 * readBytes. The constructor connects, starts a timer that polls status every ten seconds and
 * starts this thread. The thread's run loop sorts incoming frames: those opening 2,41,0,41 carry a
 * command byte that selects file saving or dispatch through DeviceMessageDispatcher, and the rest
 * are decoded as radio telegrams. showFileDialog stores the chosen target in configFile or
 * errorLogFile before sending a request, so the reply arriving on the run thread knows where to
 * write. A read or write failure runs one teardown that stops the loop, sets the device output
 * mode to 2 and cancels the timer.
 */
package com.lorvetro.ebox;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ErrorMessageDialog;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;
import com.lorvetro.usb.TCMPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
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
 * Class represents a connection to an eBox device.
 */
public final class EboxConnection extends Thread
{

	/**
	 * Both streams are set to null by the teardown; send and readBytes test for null and then do
	 * nothing or return null.
	 */
	private DataOutputStream outputStream = null;
	private DataInputStream inputStream = null;
	private Socket socket = null;
	/**
	 * Stays null when the constructor gets an ID of 0, until an info reply (command byte 0) names
	 * the box and run looks the device up.
	 */
	private EBoxDevice eboxDevice = null;
	private long eboxID;
	/**
	 * Guards the run loop. It is cleared by close and by the teardown in run, send and readBytes.
	 */
	private boolean running;
	/**
	 * Chosen in showFileDialog type 1. It is read by buildConfigPacket for uploads, and written by
	 * run when a command-7 reply arrives, so it must be set before the request goes out.
	 */
	private File configFile;

	private File firmwareFile;
	/**
	 * Chosen in showFileDialog type 3 and written by run when a command-9 reply arrives.
	 */
	private File errorLogFile;

	private static Properties language = AirConfig.getLanguage();

	private Timer timer;

	/**
	 * Selects how frames without the 2,41,0,41 header are decoded: TelegramCodec for the older
	 * boxes, Java object deserialization of a TCMPacket for newer ones.
	 */
	private boolean newGEN;
    /**
     * Passed to each SensorMessage built from a deserialized TCMPacket.
     */
    private boolean erp2;

	/**
	 * Constructor
	 */
	public EboxConnection(long argEboxID, String argIP, boolean showMessage, boolean isNewGen, boolean isERP2)
	{
		super();
		eboxDevice = null;
		eboxID = 0;
		running = false;

		try
		{
			newGEN = isNewGen;
            erp2 = isERP2;
			eboxID = argEboxID;
			socket = new Socket();
			// Waits at most 3000 ms. A refused or timed-out connect throws into the catch below,
			// so no streams, timer or thread are created.
			socket.connect(new InetSocketAddress(argIP, 2222), 3000);
			// The loop body runs once: it either returns after setup or breaks.
			while (true)
			{
				if (socket.isConnected())
				{
					outputStream = new DataOutputStream(socket.getOutputStream());
					inputStream = new DataInputStream(socket.getInputStream());
					if (argEboxID > 0)
					{
						// Only a positive ID is looked up here. With 0, the device is found later
						// from the info reply in run.
						eboxDevice = (EBoxDevice)DeviceMessageDispatcher.findDevice(argEboxID);
						eboxDevice.setOutputMode(1);
					}
					running = true;
					timer = new Timer();
					// The first status poll goes out after 1 s, then one every 10 s. Each poll
					// goes through send, so a dead link also cancels this timer.
					timer.scheduleAtFixedRate(new TimerTask() {public final void run() {sendStatusRequest();}}, 1000, 10000);
					// The thread starts only after the streams and timer exist, because run and
					// the teardown use them.
					start();
					return;
				}
				break;
			}
		}
		catch (Exception e1)
		{
			try { socket.close(); } catch (Exception e2) {}
			// Marks the device, if the dispatcher knows the ID, as output mode 2, the same value
			// the teardown uses.
			eboxDevice = (EBoxDevice)DeviceMessageDispatcher.findDevice(eboxID);
			if (eboxDevice != null)
				eboxDevice.setOutputMode(2);
			if (showMessage)
				JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_eBox.ErrorMsg.Text"), language.getProperty("LAN_Configurator_eBox.ErrorMsg.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void sendStatusRequest()
	{
		// Fixed seven-byte poll: the common 2,41,0,41 header followed by three command bytes.
		byte[] request = new byte[] {2, 41, 0, 41, (byte)0xFF, (byte)0xCC, (byte)0xCC};
		send(request);
	}

	public void run()
	{
		try
		{
			byte request[];
			// A failing readBytes clears running and returns null, so the loop ends on its next
			// check. Any exception while handling a frame, such as indexing past the end of a
			// short frame, jumps to the teardown below.
			while (running)
			{
				if ((request = readBytes()) != null)
				{
					if ((request[0] == 2) && (request[1] == 41) && (request[2] == 0) && (request[3] == 41))
					{
						if (request[4] == 7)
						{
							try
							{
								// Bytes 5–8 hold the payload length, decoded by
								// ByteUtils.bytesToInt. The file contents start at byte 9. This is
								// the layout buildConfigPacket writes.
								byte[] arrayLength = new byte[] {request[5], request[6], request[7], request[8]};
								int fileLength = ByteUtils.bytesToInt(arrayLength);

								FileOutputStream fos = new FileOutputStream(configFile);
								BufferedOutputStream bos = new BufferedOutputStream(fos);
								try
								{
									// Writes exactly fileLength bytes. A length larger than the
									// frame holds makes write throw, which is printed and skips
									// this frame only.
									bos.write(request, 9, fileLength);

									bos.close();
								}
								finally
								{
									fos.close();
								}

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (request[4] == 9)
						{
							try
							{
								byte[] arrayLength = new byte[] {request[5], request[6], request[7], request[8]};
								int fileLength = ByteUtils.bytesToInt(arrayLength);

								FileOutputStream fos = new FileOutputStream(errorLogFile);
								BufferedOutputStream bos = new BufferedOutputStream(fos);
								try
								{
									bos.write(request, 9, fileLength);

									bos.close();
								}
								finally
								{
									fos.close();
								}

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// Command 0 is the info reply. It carries the box ID, which is adopted
							// as eboxID and used to find the device.
							if (request[4] == 0)
							{
								byte[] newrequest = new byte[9];
								// Longer replies carry the ID one byte later. For example, bytes
								// 10–13 of 01 02 03 04 give eboxID 0x01020304 = 16909060, and the
								// first 10 bytes are forwarded. Shorter replies use bytes 9–12 and
								// forward 9.
								if (request.length > 13)
								{
									eboxID = 0;
									eboxID |= (long)(request[10] & 0xff) << 24;
									eboxID |= (long)(request[11] & 0xff) << 16;
									eboxID |= (long)(request[12] & 0xff) << 8;
									eboxID |= (long)(request[13] & 0xff);

									newrequest = new byte[10];
									for (int i = 0; i < 10; i++)
										newrequest[i] = request[i];
								}
								else
								{
									eboxID = 0;
									eboxID |= (long)(request[9] & 0xff) << 24;
									eboxID |= (long)(request[10] & 0xff) << 16;
									eboxID |= (long)(request[11] & 0xff) << 8;
									eboxID |= (long)(request[12] & 0xff);

									for (int i = 0; i < 9; i++)
										newrequest[i] = request[i];
								}

								// The 41 and 108 arguments and the command byte are passed to the
								// dispatcher as they are. The device is looked up only after
								// dispatch, so the dispatcher can register it first.
								DeviceMessageDispatcher.dispatch(eboxID, 41, 108, request[4] & 0xff, new SensorMessage(newrequest));
								eboxDevice = (EBoxDevice) DeviceMessageDispatcher.findDevice(eboxID);
								eboxDevice.setOutputMode(1);
							}
							else if (eboxDevice != null)
							{
								long enoceanID = eboxDevice.getEnoceanID();
								EBoxDevice device = eboxDevice;
								DeviceMessageDispatcher.dispatch(enoceanID, 41, 108, request[4] & 0xff, new SensorMessage(request));
							}
						}
					}
					else
					{
						if (!newGEN)
						{
							TelegramCodec.parseSerialStream(request);
						}
						else
						{
							ByteArrayInputStream bis = new ByteArrayInputStream(request);
							ObjectInput in = null;
							try
							{
								in = new ObjectInputStream(bis)
								{
									protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
									{
										if (!isAcceptedPacketClass(desc.getName()))
											throw new InvalidClassException(desc.getName(), "Unexpected class in packet");
										return super.resolveClass(desc);
									}
								};
								// Reads a single object per frame. A class other than TCMPacket is
								// refused by the check above.
								TCMPacket packet = (TCMPacket) in.readObject();

								SensorMessage sm = new SensorMessage(packet, erp2);
							}
							finally
							{
								try
								{
									if (in != null)
									{
										in.close();
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e1)
		{
			running = false;
			if (eboxDevice != null)
			{
				eboxDevice.setReversedOperation(false);
				eboxDevice.setOutputMode(2);
			}
			DeviceMessageDispatcher.forgetNewGenDevice(eboxID);
			outputStream = null;
			inputStream = null;
			if (timer != null)
				timer.cancel();
		}
	}

	/**
	 * Strips leading '[' array markers from a JVM class name. For example, "[[Lx.Y;" becomes
	 * "x.Y", the element class. An array of primitives, such as "[B" with no 'L' after the
	 * brackets, is accepted outright.
	 */
	private static boolean isAcceptedPacketClass(String name)
	{
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[')
			i++;
		if (i > 0)
		{
			if (i >= name.length() || name.charAt(i) != 'L')
				return true;
			name = name.substring(i + 1, name.length() - 1);
		}
		// Only the radio telegram is admitted; its fields are numbers and byte arrays.
		return name.equals(TCMPacket.class.getName());
	}

	public void sendInfoRequest()
	{
		byte[] request = new byte[] {2, 41, 0, 41, (byte)0xFF, (byte)0xFF, 0};
		send(request);
	}

	/**
	 * Synchronized because the timer thread, the GUI and the run thread all call it, and a frame's
	 * length and body must not interleave with another frame.
	 */
	public synchronized void send(byte[] myByteArray)
	{
		if (outputStream != null)
		{
			try
			{
				// Empty arrays send nothing, so the receiver never sees a zero-length frame from
				// this side.
				if (myByteArray.length <= 0)
					return;

				outputStream.writeInt(myByteArray.length);
				outputStream.write(myByteArray, 0, myByteArray.length);
				outputStream.flush();
			}
			catch (Exception e1)
			{
				running = false;
				if (eboxDevice != null)
				{
					eboxDevice.setReversedOperation(false);
					eboxDevice.setOutputMode(2);
				}
				DeviceMessageDispatcher.forgetNewGenDevice(eboxID);
				outputStream = null;
				inputStream = null;
				if (timer != null)
					timer.cancel();
			}
		}
		else
		{
			// When the link is already down, only the dispatcher entry and the timer are cleaned
			// up. The frame is dropped.
			DeviceMessageDispatcher.forgetNewGenDevice(eboxID);
			if (timer != null)
				timer.cancel();
		}
	}

	private byte[] readBytes()
	{
		if (inputStream != null)
		{
			try
			{
				// Blocks until a full four-byte length arrives. A negative length makes the array
				// allocation throw, which goes to the teardown like a closed socket does.
				int len = inputStream.readInt();
				byte[] data = new byte[len];
				if (len > 0)
					inputStream.readFully(data);

				return data;
			}
			catch (Exception e1)
			{
				running = false;
				if (eboxDevice != null)
				{
					eboxDevice.setReversedOperation(false);
					eboxDevice.setOutputMode(2);
				}
				DeviceMessageDispatcher.forgetNewGenDevice(eboxID);
				outputStream = null;
				inputStream = null;
				if (timer != null)
					timer.cancel();
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Clearing running and closing the socket makes the blocked readInt in run throw. readBytes
	 * then tears down and returns null, and the loop exits. interrupt alone does not unblock
	 * socket reads.
	 */
	public void close()
	{
		if (timer != null)
			timer.cancel();

		running = false;
		interrupt();
		try { outputStream.close(); } catch (Exception e1) {}
		try { inputStream.close(); } catch (Exception e1) {}
		try { socket.close(); } catch (Exception e1) {}
	}

	private byte[] buildConfigPacket()
	{
		try
		{
			// Reads the whole file into memory with one read call sized by the file length. The
			// packet is 9 bytes longer: a 300-byte file gives a 309-byte packet.
			byte[] fileArray = new byte[(int)configFile.length()];

			FileInputStream fis = new FileInputStream(configFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			try
			{
				bis.read(fileArray, 0, fileArray.length);

				bis.close();
			}
			finally
			{
				fis.close();
			}

			byte[] arrayToSend = new byte[9 + fileArray.length];
			byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

			arrayToSend[0] = (byte)0x02;
			arrayToSend[1] = (byte)0x29;
			arrayToSend[2] = (byte)0x00;
			arrayToSend[3] = (byte)0x29;

			// Command 7 marks a configuration upload. It is the same command byte run treats as a
			// configuration file to save.
			arrayToSend[4] = (byte)0x07;

			arrayToSend[5] = arrayLength[0];
			arrayToSend[6] = arrayLength[1];
			arrayToSend[7] = arrayLength[2];
			arrayToSend[8] = arrayLength[3];

			for (int i = 0; i < fileArray.length; i++)
				arrayToSend[i + 9] = fileArray[i];

			return arrayToSend;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private byte[] buildFirmwarePacket()
	{
		// The device is told about the update before the file is read. If reading fails, the catch
		// sets its firmware update state to 3.
		eboxDevice.updateFirmware();

		try
		{
			byte[] fileArray = new byte[(int)firmwareFile.length()];

			FileInputStream fis = new FileInputStream(firmwareFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			bis.read(fileArray, 0, fileArray.length);

			bis.close();
			fis.close();

			byte[] arrayToSend = new byte[9 + fileArray.length];
			byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

			arrayToSend[0] = (byte)0x02;
			arrayToSend[1] = (byte)0x29;
			arrayToSend[2] = (byte)0x00;
			arrayToSend[3] = (byte)0x29;

			// Command 9 marks firmware here, while a command-9 frame received in run is saved to
			// errorLogFile.
			arrayToSend[4] = (byte)0x09;

			arrayToSend[5] = arrayLength[0];
			arrayToSend[6] = arrayLength[1];
			arrayToSend[7] = arrayLength[2];
			arrayToSend[8] = arrayLength[3];

			for (int i = 0; i < fileArray.length; i++)
				arrayToSend[i + 9] = fileArray[i];

			return arrayToSend;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			eboxDevice.setFirmwareUpdateState(3);
		}

		return null;
	}

	/**
	 * Shows a file dialog for the given type
	 * (1 = configuration XML, 2 = firmware, 3 = error log)
	 * and sends the matching request to the eBox.
	 */
	public void showFileDialog(boolean argRead, int argType)
	{

		JFileChooser fc = new JFileChooser();
		// The throwaway frame only gives the dialog an owner with an icon. It is disposed at the
		// end whatever the branch.
		JFrame frame = new JFrame();

		switch (argType)
		{
			case 1:
				{
					// Default file
					if (argRead)
						fc.setSelectedFile(new File(language.getProperty("LAN_Configurator_eBox.fileName")));

					frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));

					fc.setFileFilter(new FileFilter()
					{
						public final boolean accept(File f)
						{
							String name = f.getName().toLowerCase();
							if (f.isDirectory())
								return true;
							if (name.endsWith(".xml"))
								return true;
							return false;
						}

						public final String getDescription() {return language.getProperty("LAN_Configurator_eBox.fileDesc");}
					});

					int c;

					if (argRead)
						c = fc.showSaveDialog(frame);
					else
						c = fc.showOpenDialog(frame);

					if (c == JFileChooser.APPROVE_OPTION)
						configFile = fc.getSelectedFile();
					else
						configFile = null;

					if (configFile != null)
					{
						if (argRead)
						{
							// Asks the box for its configuration. The answer arrives later on the
							// run thread as a command-7 frame and is written to configFile.
							byte[] request = new byte[] {2, 41, 0, 41, (byte)0xFF, 0x04, 0};
							send(request);
						}
						else
						{
							String msg;
							// parseProfileFile returns null when the XML is acceptable and a
							// message otherwise. Only an accepted file is packed and sent.
							if ((msg = ProfileLoader.parseProfileFile(configFile)) == null)
							{
								byte[] packet = buildConfigPacket();
								if (packet != null)
								{
									send(packet);
									JOptionPane.showMessageDialog(null, language.getProperty("LAN_Configurator_eBox.XMLsent"), "Ok", JOptionPane.PLAIN_MESSAGE);
								}
							}
							else
							{
								ErrorMessageDialog errorDialog = new ErrorMessageDialog(language.getProperty("LAN_Configurator_eBox.ErrorMsg.XML.Title"),
									  													language.getProperty("LAN_Configurator_eBox.ErrorMsg.XML.Header1"),
									  													language.getProperty("LAN_Configurator_eBox.ErrorMsg.XML.Header2"),
																						msg);
								errorDialog.setVisible(true);
							}
						}
					}
					break;
				}
			case 2:
				{
					frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));

					fc.setFileFilter(new FileFilter()
					{
						public final boolean accept(File f)
						{
							String name = f.getName().toLowerCase();
							if (f.isDirectory())
								return true;
							if (name.endsWith(".ebox"))
								return true;
							return false;
						}

						public final String getDescription() {return language.getProperty("LAN_Configurator_eBox.fileDescFW");}
					});

					// Directories can be selected too. A directory makes the file read in
					// buildFirmwarePacket fail, so it returns null, nothing is sent, and the
					// device's firmware update state is set to 3.
					fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

					int c = fc.showOpenDialog(frame);

					if (c == JFileChooser.APPROVE_OPTION)
						firmwareFile = fc.getSelectedFile();
					else
						firmwareFile = null;

					if (firmwareFile != null)
					{
						byte[] packet = buildFirmwarePacket();
						if (packet != null)
							send(packet);
					}

					break;
				}
			case 3:
				{
					// Default file
					fc.setSelectedFile(new File(language.getProperty("LAN_Configurator_eBox.fileNameErrorLog")));

					frame.setIconImage(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_HDD")));

					fc.setFileFilter(new FileFilter()
					{
						public final boolean accept(File f)
						{
							String name = f.getName().toLowerCase();
							if (f.isDirectory())
								return true;
							if (name.endsWith(".log"))
								return true;
							return false;
						}

						public final String getDescription() {return language.getProperty("LAN_Configurator_eBox.fileDescErrorLog");}
					});

					int c;

					c = fc.showSaveDialog(frame);

					if (c == JFileChooser.APPROVE_OPTION)
						errorLogFile = fc.getSelectedFile();
					else
						errorLogFile = null;

					if (errorLogFile != null)
					{
						// Asks the box for its error log. The command-9 reply is saved to
						// errorLogFile by run.
						byte[] request = new byte[] {2, 41, 0, 41, (byte)0xFF, 0x06, 0};
						send(request);
					}
					break;
				}
		}
		frame.dispose();
	}


	public long getEboxID()
	{
		return eboxID;
	}

	public boolean isRunning()
	{
		return running;
	}

    /**
     * Reads the flag from the current device rather than from the erp2 value given to the
     * constructor.
     */
    public boolean isERP2() {
        return eboxDevice.isERP2();
    }
}
