/*
 * Finds a serial adapter by probing ports, then sends radio frames through it and parses the
 * frames it receives. Probing (findUSB, checkUSB) runs on a SwingWorker. For each candidate port
 * it opens the port, writes one query, reads the reply and closes again through readBaseID,
 * readChipID and readFreq, and it registers each match with AirConfig.addPort. openPort then keeps
 * one port open and registers this object as its event listener, so serialEvent drives
 * processData; it also stores the port name in a static field that sendCommand uses to reopen
 * after a failed write. The send methods build complete frames byte by byte in two layouts chosen
 * by AirConfig.isERP2() and all hand them to sendCommand, while every open() call replaces the
 * shared serss, dataIn and out fields.
 */
package com.lorvetro.usb;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.sensors.SensorRegistry;

import java.awt.Color;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

import javax.swing.SwingWorker;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;
import purejavacomm.SerialPortEvent;
import purejavacomm.SerialPortEventListener;

/**
 * One instance serves both roles: the constructors only start probing, and the same object becomes
 * the live connection once openPort is called on it.
 */
public class CommListener implements SerialPortEventListener {

  /**
   * Loaded once at class initialization; supplies the title and text of the search progress
   * dialog.
   */
  private static Properties language = AirConfig.getLanguage();
  /**
   * Complete frame written as-is by readBaseID, which searches the reply for the matching answer.
   */
  private static final byte[] COMMAND_GETBASEID = {(byte)0x55, 0x00, 0x01, 0x00, 0x05, (byte)0x70, 0x08, 0x38};
  /**
   * Complete frame written as-is by readChipID, which parses version numbers, the chip ID and the
   * application name from the reply.
   */
  private static final byte[] COMMAND_GETCHIPID = {(byte)0x55, 0x00, 0x01, 0x00, 0x05, (byte)0x70, 0x03, 0x09};
  /**
   * Not a full frame: unlockTCM passes these 8 bytes to sendREMOTE_MAN, which adds the sync byte,
   * header, header CRC, destination and data CRC around them.
   */
  private static final byte[] COMMAND_UNLOCK_TCM = {0x00, 0x01, 0x07, (byte)0xFF, 0x00, 0x00, 0x00, 0x29};
  /**
   * Complete frame written as-is by readFreq, which reads one byte of the reply as the frequency
   * code.
   */
  private static final byte[] COMMAND_GETFREQ_ESP3 = {(byte)0x55, 0x00, 0x08, 0x00, 0x05, 0x4A, 0x13, 0x04, 0x00, 0x00, (byte)0x9F, 0x67, 0x00, 0x03, 0x29};
  /**
   * Complete frame written as-is by enableRemoteRepeat, which reads no reply.
   */
  private static final byte[] COMMAND_ENABLE_RR = {(byte)0x55, 0x00, 0x02, 0x00, 0x05, (byte)0xCD, 0x30, 0x01, (byte)0xFE};
  
  /**
   * Handle of the most recently opened port, replaced by every open() call and by openPort;
   * close() and closePort act on whichever handle is current.
   */
  private SerialPort serss;

  /**
   * Buffered reader used only by getAnswerERP2 during probes; open() replaces it on each call.
   */
  private DataInputStream dataIn;
  /**
   * Shared by probe writes and by sendCommand; close() closes the stream but leaves the field
   * pointing at it.
   */
  private OutputStream out;
  /**
   * Set by openPort and by sendCommand's reopen, read only by processData.
   */
  private InputStream in;

  /**
   * Set by open() on each call; findUSB and checkUSB work with their own local identifiers.
   */
  private CommPortIdentifier portID;

  /**
   * Both start at 0. findUSB and checkUSB store the probe results here, and those return -1 when
   * no reply matches, so after a failed probe these fields can hold -1.
   */
  private long baseID, chipID = 0;

  /**
   * The four raw base ID bytes from the last matching reply, most significant first.
   */
  private byte[] baseIDArray;
  /**
   * Source address for every frame built with a null sourceID and for every frame sent through
   * sendRADIO. Until readChipID matches or openPort runs it is null; building a frame then throws
   * inside the send method, and that send is dropped.
   */
  private byte[] chipIDArray;

  /**
   * Static, so one name is shared by every instance; openPort sets it and sendCommand reopens it
   * after a failed write.
   */
  private static String port;
  /**
   * Line speed for every open in this class, both probes and the live connection.
   */
  private static int baud = 57600;

  /**
   * Reset before each search worker starts and set once a port is registered; checkUSB's loop also
   * stops on it.
   */
  private boolean USBfound = false;

  /**
   * Adapter name parsed by readChipID. It starts empty, so the DolphinV4_GWC prefix test fails
   * until a reply supplies a name, and it keeps the last parsed name from one port to the next.
   */
  private String appString = "";
  @SuppressWarnings("unused")
	private String appVersion = "";
  @SuppressWarnings("unused")
	private String apiVersion = "";

  /**
   * Loaded once at class initialization; colours the debug log line written by sendREMOTE_MAN.
   */
  private static Color msgSent = AirConfig.getColor("mes.output.sndMessage");
  int sentCount = 0;

  /**
   * With true, the search starts on a worker and this constructor returns before any port is
   * probed. With false, nothing is probed and the instance waits for openPort.
   */
  public CommListener(boolean searchPort) {
    if (searchPort) {
      findUSB();
    }
  }

  /**
   * Probes only the named port, retrying on a worker for up to 10 s; the constructor returns at
   * once.
   */
  public CommListener(String USBPort) {
    checkUSB(USBPort);
  }

  /**
   * Holds whatever the last probe or openPort stored, so it can be -1 or 0 after a failed probe.
   */
  public long getChipID() {
    return chipID;
  }

  /**
   * Probes every serial port on a SwingWorker behind a progress dialog and registers each adapter
   * that answers with a base ID and a chip ID other than 0 and -1. Several adapters can be
   * registered in one run. baseID and chipID end up holding the values from the last port probed,
   * and AirConfig.enoceanID holds the chip ID of the last port registered.
   */
  private void findUSB() {
    USBfound = false;

    // Everything in doInBackground runs off the Swing event thread and writes this object's fields
    // from there.
    SwingWorker<Void, Integer> task =
        new SwingWorker<Void, Integer>() {

          @Override
          protected Void doInBackground() {
            // The worker only publishes text and an indeterminate flag; it reports no progress per
            // port.
            firePropertyChange("progressInfo", null, language.getProperty("CommListener.USBSearch.Text"));
            firePropertyChange("indeterminate", null, true);
            // Enumerates every port the library knows, serial or not; each case below filters for
            // serial ports itself.
            Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
            CommPortIdentifier portID;
            while (portList.hasMoreElements()) {
              portID = (CommPortIdentifier) portList.nextElement();
              
              // OS type 2 probes only serial ports whose names start with cu.usbserial and asks
              // for the chip ID once. Every other OS type probes all serial ports and retries the
              // chip ID query.
              switch (AirConfig.getOsType()) {
                case 2:
                  if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    // Ports with any other name are not opened at all under this OS type.
                    if (portID.getName().startsWith("cu.usbserial")) {
                      try {  
                        // The probes run in sequence because each one opens and closes the port
                        // itself. The base ID comes first, and a result of -1 skips the port
                        // without sending the chip ID query.
                        baseID = readBaseID(portID.getName());
                        if (baseID != -1)  {
                          chipID = readChipID(portID.getName());
                          // A chip ID of 0 or -1 counts as no adapter, and the port is skipped.
                          if (chipID != 0 && chipID != -1) {
                            // Overwritten for each registered port, so with several adapters the
                            // last one registered wins.
                            AirConfig.enoceanID = chipID;
                            
                            // Reaching this point means readChipID matched a frame on this port,
                            // so appString holds this adapter's name. A name with this prefix gets
                            // a fixed 928 MHz label and true, with no frequency query.
                            if (appString.startsWith("DolphinV4_GWC")) {
                              AirConfig.addPort(
                                new USBPort(
                                  portID,
                                  chipIDArray,
                                  baseID,
                                  portID.getName(), "928 MHz", true));                            
                            }
                            else {
                              // readFreq opens the port once more, since readChipID closed it; it
                              // returns n/a when it gets no usable answer.
                              AirConfig.addPort(
                                  new USBPort(
                                    portID,
                                    chipIDArray,
                                    baseID,
                                    portID.getName(), readFreq(portID.getName(), 2000), false));
                            }
                            // Set only after addPort has run, so DONE is suppressed only when at
                            // least one port was registered.
                            USBfound = true;
                          }
                        }
                      }
                      catch (Exception e) {
                        // An exception ends the probe of this port only; the loop goes on with the
                        // next port.
                        e.printStackTrace();
                        if (serss != null) {
                          serss.close();
                        }
                      }
                    }
                  }
                  break;
                  
                default:
                    if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        try {
                        	String portNameTEMP = portID.getName();
                            baseID = readBaseID(portNameTEMP);
                            if (baseID != -1) {
                                // Seeding -1 makes the retry loop below run at least once.
                                chipID = -1;
                                // Unlike the OS type 2 branch, the chip ID query repeats without a
                                // delay until it returns something other than -1, for up to 10 s
                                // as in checkUSB. A port that never sends a matching reply is then
                                // skipped like a chip ID of 0.
                                long timeOut = System.currentTimeMillis() + 10000;
                                while (chipID == -1 && System.currentTimeMillis() < timeOut) {
                                  chipID = readChipID(portNameTEMP);
                                }
                                if (chipID != 0 && chipID != -1) {
                                  AirConfig.enoceanID = chipID;
                                  
                                  if (appString.startsWith("DolphinV4_GWC")) {
                                    AirConfig.addPort(
                                        new USBPort(
                                          portID,
                                          chipIDArray,
                                          baseID,
                                          portNameTEMP, "928 MHz", true));
                                  }
                                  else {
                                    AirConfig.addPort(
                                          new USBPort(
                                            portID,
                                            chipIDArray,
                                            baseID,
                                            portNameTEMP, readFreq(portNameTEMP, 2000), false));
                                  }
                                  USBfound = true;
                                }                                
                            }
                        }
                        catch (Exception e) {
                          e.printStackTrace();
                          if (serss != null) {
                            serss.close();
                          }
                        }
                    }
              }
            }

            // Fired only when no adapter was registered; in both cases scanNetworks still runs
            // afterwards.
            if (!USBfound) firePropertyChange("state", null, SwingWorker.StateValue.DONE);
            // Runs whether or not an adapter was found, still on the worker thread.
            AirConfig.scanNetworks();
            return null;
          }
        };

    // Window.getWindows()[0] needs at least one window to exist already; otherwise this throws and
    // the worker never starts. The dialog receives the task here, before execute() is called
    // below.
    ProgressDialog<?, ?> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("CommListener.USBSearch.Title"), task, false);
    dialog.setImage(SensorIcons.getOemSoftwareIcon());
    // execute() returns at once, so the constructor that called findUSB finishes before any port
    // has been probed.
    task.execute();
  }

  /**
   * Probes one named port on a SwingWorker, repeating until it is registered or 10 s have passed,
   * with the same base ID, chip ID and frequency steps as findUSB.
   */
  private void checkUSB(String USBPort) {
    USBfound = false;

    SwingWorker<Void, Integer> task =
        new SwingWorker<Void, Integer>() {
          @Override
          protected Void doInBackground() {
            firePropertyChange("progressInfo", null, language.getProperty("CommListener.USBSearch.Text"));
            firePropertyChange("indeterminate", null, true);
            CommPortIdentifier portID;
            // The deadline is fixed before the first attempt, so slow opens and replies count
            // against the same 10 s.
            long timeOut = System.currentTimeMillis() + 10000;
            try {
              // Attempts follow one another with no pause of their own; each costs the open waits
              // plus the polling in getAnswerERP2, about 50 ms per query. The try wraps the whole
              // loop, so the first exception ends every remaining attempt.
              while (!USBfound && System.currentTimeMillis() < timeOut) {
                // A name that matches no port throws here, which leaves the loop through the catch
                // below on the first attempt.
                portID = (CommPortIdentifier.getPortIdentifier(USBPort));
                if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                  baseID = readBaseID(portID.getName());
                  if (baseID != -1)  {
                    chipID = readChipID(portID.getName());
                    if (chipID != 0 && chipID != -1) {
                      AirConfig.enoceanID = chipID;
                      if (appString.startsWith("DolphinV4_GWC")) {
                        AirConfig.addPort(
                        new USBPort(
                          portID,
                          chipIDArray,
                          baseID,
                          portID.getName(), "928 MHz", true));                            
                      }
                      else {
                        AirConfig.addPort(
                              new USBPort(
                                portID,
                                chipIDArray,
                                baseID,
                                portID.getName(), readFreq(portID.getName(), 2000), false));
                      }
                      // Ends the retry loop at its next condition check.
                      USBfound = true;
                    }
                  }
                }
              }
            }
            catch (Exception e) {
              // The error is only printed; USBfound stays false, so the one-second wait and the
              // DONE event follow.
              e.printStackTrace();
              if (serss != null) {
                serss.close();
              }
            }
            // When the port was not registered, the worker waits one more second before firing
            // DONE.
            if (!USBfound) {
              try {
                Thread.sleep(1000);
              }
              catch (InterruptedException e) {
                e.printStackTrace();
              }
            }

            if (!USBfound) firePropertyChange("state", null, SwingWorker.StateValue.DONE);
            AirConfig.scanNetworks();
            return null;
          }
        };

    ProgressDialog<?, ?> dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("CommListener.USBSearch.Title"), task, false);
    dialog.setImage(SensorIcons.getOemSoftwareIcon());
    task.execute();
  }

  /**
   * Turns a probed port into the live connection. It sends the remote-repeat frame through a
   * short-lived open, opens the port for listening and stores the IDs the send methods use.
   * Exceptions in the second try are dropped without a message, and every step after the failing
   * one is skipped.
   */
  public void openPort(CommPortIdentifier port, long chipID, long baseID) {
    try {
      // enableRemoteRepeat opens and closes the port itself, so it has to run before the port is
      // opened for listening below. A failure is printed and the rest still runs.
      enableRemoteRepeat(port.getName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // Opens with owner airConfig, 57600 baud, 8 data bits, 1 stop bit and parity 0; the result
      // is null when the port is already owned or cannot be opened.
      serss = initializeSerialPort("airConfig", port.getName(), baud, 8, 1, 0);
      if (serss != null) {
        in = serss.getInputStream();
        out = serss.getOutputStream();
        // From here on, each event the port reports runs serialEvent and so processData, on
        // whatever thread the serial library uses for events.
        serss.addEventListener(this);
        serss.notifyOnDataAvailable(true);
      }
      else {
        // Even without a port, the IDs below are still stored and the static port name is still
        // set.
        System.out.println("NO SERIAL CONNECTION");
      }
      this.chipID = chipID;
      // every radio sender takes its source ID from chipIDArray
      chipIDArray = ByteUtils.longToFourBytes(chipID);
      // The global ID now follows the connected port and replaces whatever the last probe stored.
      AirConfig.enoceanID = chipID;
      this.baseID = baseID;
      // open() requests the same port by name a second time. If it succeeds, serss, dataIn and out
      // are replaced while in and the listener stay on the handle from initializeSerialPort. If it
      // fails, the fields keep the values set above.
      open(port.getName(), baud);
      // Stored statically, so sendCommand on any instance reopens this name after a failed write.
      setPort(port.getName());
    }
    catch (Exception e) {
    }
  }

  /**
   * Closes only the port handle; the in, out and dataIn streams are not closed here.
   */
  public void closePort() {
    if (serss != null) serss.close();
  }
  
  /**
   * Sends the base ID query on a freshly opened port and parses the reply. Returns -1 when the
   * port cannot be opened, nothing came back or no frame matched. Otherwise the result is an
   * unsigned 32-bit value in a long, so it never equals -1. Every path closes the port so the
   * next probe can open it again.
   */
  private long readBaseID(String port) {
    long id = -1;
    if (open(port, baud)) {

      write(COMMAND_GETBASEID);

      byte[] answer = getAnswerERP2();
      if (answer == null) {  
        close();
        return -1;
      }
      else {
        // Search for base ID answer
        for (int i = 0; i<answer.length-10; i++) {
          // The loop bound i < length - 10 keeps i + 10 inside the array. A 12-byte reply is
          // checked at i = 0 and 1 only, and a reply of 11 bytes or fewer is never searched, which
          // gives -1.
          if (answer[i] == 0x55 && answer[i+4] == 0x02 && answer[i+6] == 0x00)  {
            // Bytes 7 to 10 contain the base ID
            baseIDArray = new byte[4];
            // The four reply bytes after the match header become the base ID, with the first byte
            // as most significant.
            baseIDArray[0] = answer[i+7];
            baseIDArray[1] = answer[i+8];
            baseIDArray[2] = answer[i+9];
            baseIDArray[3] = answer[i+10];
            // Each byte is masked before the shift, so the value is unsigned: 0x01 0x02 0x03 0x04
            // gives 0x01020304 = 16909060, and 0xFF 0xFF 0xFF 0xFF gives 4294967295, not -1.
            id =
              0 | (long) (baseIDArray[0] & 0xff) << 24
                | (long) (baseIDArray[1] & 0xff) << 16
                | (long) (baseIDArray[2] & 0xff) << 8
                | (long) (baseIDArray[3] & 0xff);
            // The first matching frame wins here, unlike readChipID, which keeps scanning.
            break;
          }
        }
      }
    }
    close();
    return id;
  }


  /**
   * Sends the chip ID query and parses the reply like readBaseID, returning -1 when the port
   * cannot be opened, no reply came or no frame matched. A match also sets appVersion, apiVersion,
   * chipIDArray and appString, which the callers read right after this returns. The port is closed
   * on every path.
   */
  private long readChipID(String port) {
    long id = -1;
    if (open(port, baud)) {

      write(COMMAND_GETCHIPID);

      byte[] answer = getAnswerERP2();
      if (answer == null) {  
        close();
        return -1;
      }
      else {
        // Search for chip ID answer
        for (int i = 0; i<answer.length-39; i++) {
          // A match needs bytes up to i + 38 for the name field, so replies shorter than 40 bytes
          // are not searched. The loop does not break, so if one reply holds several matching
          // frames, the values of the last one stay.
          if (answer[i] == 0x55 && answer[i+4] == 0x02 && answer[i+6] == 0x00)  {
            // Bytes 7 to 10 contain the application version
            appVersion = "";
            // Masking with 0xFF keeps bytes above 127 positive, so 0xFF prints as 255, not -1.
            appVersion += Integer.toString(answer[i+7] & 0xFF);
            appVersion += ".";
            appVersion += Integer.toString(answer[i+8] & 0xFF);
            appVersion += ".";
            appVersion += Integer.toString(answer[i+9] & 0xFF);
            appVersion += ".";
            appVersion += Integer.toString(answer[i+10] & 0xFF);
            // Byte 11 to 14 contain the API info
            apiVersion = "";
            apiVersion += Integer.toString(answer[i+11] & 0xFF);
            apiVersion += ".";
            apiVersion += Integer.toString(answer[i+12] & 0xFF);
            apiVersion += ".";
            apiVersion += Integer.toString(answer[i+13] & 0xFF);
            apiVersion += ".";
            apiVersion += Integer.toString(answer[i+14] & 0xFF);
            // Byte 15 to 18 contain the Chip ID
            chipIDArray = new byte[4];
            // Each match gets a fresh array, so an array already handed to a USBPort during
            // findUSB is not rewritten by the next port's probe.
            chipIDArray[0] = answer[i+15];
            chipIDArray[1] = answer[i+16];
            chipIDArray[2] = answer[i+17];
            chipIDArray[3] = answer[i+18];
            // Same unsigned big-endian packing as the base ID, so the chip ID never comes out as
            // -1. A value of 0 is possible, and the callers treat it like no adapter.
            id =  0 | (long) (chipIDArray[0] & 0xff) << 24
              | (long) (chipIDArray[1] & 0xff) << 16
              | (long) (chipIDArray[2] & 0xff) << 8
              | (long) (chipIDArray[3] & 0xff);
            // Bytes 23 to 38 contain the application name
            byte[] app = new byte[16];
            // Copies up to 16 name bytes and stops at the first zero byte; the unused bytes of app
            // stay zero.
            for (int x = 23; x < 39; x++) {
              if (answer[i+x] != 0) {
                app[x-23] = answer[i+x];
              }
              else {
                break;
              }
            }
            // new String uses the platform default charset. trim() removes every char up to
            // U+0020, so the trailing zero characters go too: "ABC" followed by 13 zero bytes
            // becomes "ABC".
            appString = new String(app);
            appString = appString.trim();
          }
        }
      }
    }
    close();
    return id;
  }

  /**
   * Opens a port by name with a 1000 ms owner timeout at the given baud, 8 data bits, 1 stop bit
   * and parity 0, and sets portID, serss, dataIn and out. Any exception returns false, and fields
   * assigned before the failing step keep their new values. It neither sets in nor registers a
   * listener.
   */
  @SuppressWarnings("deprecation")
	private boolean open(String port, int baud) {
    try {
      portID = CommPortIdentifier.getPortIdentifier(port);
      serss = (SerialPort) portID.open("airConfig", 1000);
      serss.setSerialPortParams(baud, 8, 1, 0);
      // This buffered stream is what getAnswerERP2 polls with available() and reads from.
      dataIn = new DataInputStream(new BufferedInputStream(serss.getInputStream()));
      out = serss.getOutputStream();
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Each close has its own try, so a null or already closed stream does not stop the others from
   * being closed; all errors are dropped.
   */
  @SuppressWarnings("deprecation")
	private void close() {
    try {
      dataIn.close();
    } catch (Exception e) {}
    try {
      out.close();
    } catch (Exception e) {}
    try {
      serss.close();
    } catch (Exception e) {}
  }

  /**
   * Reads the static field, so every instance returns the name set by the most recent openPort.
   */
  public String getPort() {
    return port;
  }
  
  /**
   * Returns the same field as getBaseID.
   */
  public long getBORID() {
    return baseID;
  }

  /**
   * Used only by the probe helpers on a port opened by open(). Errors are dropped, so a failed
   * write shows up only as a missing reply.
   */
  private void write(byte[] buf) {
    try {
      out.write(buf);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Wraps COMMAND_UNLOCK_TCM in a frame addressed to destinationid, which must hold at least 4
   * bytes. sendREMOTE_MAN has no catch, so a null or short array throws to the caller.
   */
  public void unlockTCM(byte[] destinationid) {
    sendREMOTE_MAN(COMMAND_UNLOCK_TCM, null, destinationid);
  }

  /**
   * Blocks the calling thread. It sleeps initialDelay ms, then sends repetitions frames and sleeps
   * delay ms after each one, the last included. Example: 3 repetitions with delay 100 send 3
   * frames and spend about 300 ms sleeping after the first send; 0 or fewer repetitions send
   * nothing.
   */
  public void sendRADIO(int rorg, byte[] destinationID, byte[] message, byte status, int initialDelay, int delay, int repetitions) {
    if (initialDelay > 0) {
      try {
        Thread.sleep(initialDelay);
      }
      catch(Exception e) {}
    }
    try {
      for (int x = 0; x < repetitions; x++) {
        sendRADIO(rorg, destinationID, message, status);
        if (delay > 0) {
          try {
            Thread.sleep(delay);
          }
          catch(Exception e) {}
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the low 32 bits of destinationID are used. putLong writes 0x01020304L as 00 00 00 00 01
   * 02 03 04, and bytes 4 to 7 give {01, 02, 03, 04}; any higher bits are dropped.
   */
  public void sendRADIO(int rorg, long destinationID, byte[] message, byte status) {
    byte[] destRandom = ByteBuffer.allocate(8).putLong(destinationID).array();
    byte[] destID = {destRandom[4], destRandom[5], destRandom[6], destRandom[7]};
    sendRADIO(rorg, destID, message, status);
  }

  /**
   * Picks the frame builder by rorg and always passes chipIDArray as the source, so in ERP2 mode
   * the 4-byte source branches run. RPS and 1BS send only message[0], 4BS sends message[0..3] and
   * the other builders send the whole array; 1BS and UTE take no status. Any other rorg sends
   * nothing.
   */
  public void sendRADIO(int rorg, byte[] destinationID, byte[] message, byte status) {
    switch (rorg) {
      case 0xF6:
        sendRPS(message[0], chipIDArray, destinationID, status);
        break;
      case 0xD5:
        send1BS(message[0], chipIDArray, destinationID);
        break;
      case 0xA5:
        send4BS(message, chipIDArray, destinationID, status);
        break;
      case 0xD2:
        sendVLD(message, chipIDArray, destinationID, status);
        break;
      case 0xD1:
        sendMSC(message, chipIDArray, destinationID, status);
        break;
      case 0xD4:
        sendUTE(message, chipIDArray, destinationID);
        break;
      }
    }

    /**
     * Returns baseID plus a value from 0 to 126, taken from the second nextInt call. With baseID
     * 0xFF800000, the result lies between 0xFF800000 and 0xFF80007E.
     */
    public long getRandomSenderID() {
    	Random randomCount = new Random();
    	randomCount.nextInt(127);
		  return (baseID+randomCount.nextInt(127));
	  }

	  public long getBaseID() {
      return baseID;
    }

	  /**
	   * Changes only the numeric chip ID; chipIDArray, which the send methods use as the source,
	   * keeps its old bytes.
	   */
	  public void setChipID(long chipID) {
      this.chipID = chipID;
    }

	  /**
	   * Writes the static field shared by all instances and used by sendCommand's reopen.
	   */
	  private void setPort(String portName) {
      CommListener.port = portName;
    }
    
  /**
   * Queries the adapter's frequency on a freshly opened port and maps the code byte to a label. It
   * returns n/a when the port cannot be opened, nothing came back, no frame matched or the code is
   * not listed. The port is closed whenever the open succeeded.
   */
  private String readFreq(String port, long timeout) throws Exception {
    String freq = "n/a";
    if (open(port, baud)) {

      write(COMMAND_GETFREQ_ESP3);
      byte[] answer; 
      if ((answer = getAnswerERP2()) != null) {
        // The bound keeps x + 7 inside the reply. The outer loop does not stop at a match, so the
        // last matching frame with a listed code sets the label.
        for (int x = 0; x < answer.length - 7; x++) {
          if (answer[x] == (byte)0x55 && answer[x] == (byte)0x55 && answer[x+4] == (byte)0x02 && answer[x+6] == (byte)0x00) {
            //byte 7 contains the frequency
            switch (answer[x+7]) {
              case 0x03:
                freq = "315 MHz";
                break;
              case 0x08:
                freq = "868 MHz";
                break;
              case 0x09:
                freq = "902 MHz";
                break;
              default:
              }
            }
          }
        }
        close();
      }
      return freq;
    }
    
    /**
     * Writes COMMAND_ENABLE_RR through a short-lived open and closes without reading a reply. When
     * the port cannot be opened, nothing is sent and no error is raised.
     */
    private void enableRemoteRepeat(String port) throws Exception {
      if (open(port, baud)) {
        write(COMMAND_ENABLE_RR);
        close();
      }
    }
    
    /**
     * Waits for a reply by polling dataIn.available() up to five times with 10 ms sleeps, about 50
     * ms in all, then reads exactly the bytes available at that moment. It returns null when none
     * arrived or on an exception. A reply still arriving is cut off, and its tail stays in the
     * stream until close().
     */
    private byte[] getAnswerERP2() {
      try {
        int counter = 0;
        // Example: if the first bytes arrive 25 ms after the write, the loop ends after three
        // sleeps and the read happens then.
        while (dataIn.available() == 0 && counter < 5) {
          counter++;
          Thread.sleep(10);
        }
          
        if (dataIn.available() > 0) {
          // available() is asked again for the size, which may be larger than the count the loop
          // saw; readFully then reads exactly that many bytes.
          byte[] message = new byte[dataIn.available()];
          dataIn.readFully(message);
          return message;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return null;
  }

  /**
   * Opens the port for the long-lived connection with a 2000 ms owner timeout, no flow control,
   * the given line settings, and DTR and RTS raised. It returns null when the name is unknown or
   * the port is already owned. If a setting fails after the open, the opened port is returned
   * anyway.
   */
  private SerialPort initializeSerialPort(String ownerName, String serialPortID, int baudRate, int dataBits, int stopBits, int parity) {
    SerialPort serialPort = null;
    try {
      CommPortIdentifier portId = getCommPortId(serialPortID);
      // getCommPortId returns null for an unknown name; the resulting NullPointerException lands
      // in the catch below, which also returns null.
      if (portId.isCurrentlyOwned()) return serialPort;
      serialPort = (SerialPort) portId.open(ownerName, 2000);
      serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
      serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
      serialPort.setDTR(true);
      serialPort.setRTS(true);
      return serialPort;
    }
    catch (Exception e) {
      e.printStackTrace();
      return serialPort;
    }
  }

  /**
   * Linear search over every known port for an exact, case-sensitive name; null when nothing
   * matches.
   */
  @SuppressWarnings("rawtypes")
	private static CommPortIdentifier getCommPortId(String serialPort) {
    Enumeration portList = CommPortIdentifier.getPortIdentifiers();
    CommPortIdentifier portId;
    while (portList.hasMoreElements()) {
      portId = (CommPortIdentifier) portList.nextElement();
      if (portId.getName().equals(serialPort)) return portId;
    }
    return null;
  }
    
  /**
   * The event type is not checked, so any event the port reports starts a full drain of the input.
   */
  public void serialEvent(SerialPortEvent event) {
    processData();
  }

  /**
   * Drains in, scans for the sync byte 0x55 and parses one frame at a time into a TCMPacket
   * according to its type byte. Types 0x0A, 0x07 and 0x01 are handled; for any other type only the
   * six header bytes are consumed, and the scan continues through its body. A packet is passed on
   * only when the sensor registry is not loaded or knows its source ID. An exception inside one
   * frame drops that frame silently, the bytes already consumed are lost, and scanning resumes
   * with the next byte.
   */
  @SuppressWarnings("unused")
	private void processData() {
    try {
      // Loops while bytes are buffered, so a frame whose bytes arrive later is read by blocking
      // reads inside the frame rather than by a later event.
      while (in.available() > 0) {
        try {
          // Bytes before a sync byte are discarded one at a time, and a 0x55 inside a skipped body
          // can be taken as the start of a new frame.
          if ((in.read() & 0xFF) == (byte)0x55) {
            int i = 0;
            // The data length is two bytes, high byte first: 0x00 0x0B gives 11. Lengths under 6
            // are passed over after these two bytes, and the scan goes on.
            i |= (in.read() & 0xFF) << 8;
            if ((i = i | (in.read() & 0xFF)) >= 6) {
              // Read in header order: optional length, type byte, then the header CRC, which goes
              // into the packet as read.
              int optionalLength = in.read() & 0xFF;
              int headerID = in.read() & 0xFF;
              int headerCRC = in.read() & 0xFF;
              if (headerID == 0x0A) {
                byte[] data = null;
                byte[] optionalData = null;
                byte[] destinationID = new byte[] {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
                byte[] sourceID = null;
                int header = in.read() & 0xFF;
                // ByteUtils takes three fields from this single header byte: the packet type, the
                // extended-header flag and the address control.
                int packetType = ByteUtils.readBits(header, 4, 0);
                boolean extHeader = ByteUtils.testBit(header, 4);
                int extHeaderData = 0;
                int addressControl = ByteUtils.readBits(header, 3, 5);
                // The length counts every byte from the header byte through the data CRC. Data
                // starts as the length minus those two bytes and shrinks by each extra byte read
                // below. Example: length 11, no extended header, a packet type other than 15 and
                // address control 1 give 11 - 2 - 4 = 5 data bytes.
                int dataLength = i - 2;
                int repeaterCount = 0;
                if (extHeader) {
                  // The first readBits result is not stored; only the second field becomes
                  // repeaterCount.
                  extHeaderData = in.read() & 0xFF;
                  dataLength -= 1;
                  ByteUtils.readBits(extHeaderData, 4, 0);
                  repeaterCount = ByteUtils.readBits(extHeaderData, 4, 4);
                }
                // Extended packet type is sent in an additional byte
                if (packetType == 15) {
                  // Example: an extension byte of 0x02 gives packet type 102, so extended types
                  // start at 100 and stay apart from the values read from the header.
                  packetType = (in.read() & 0xFF) + 100;
                  dataLength -= 1;
                }
                // Read address fields
                switch (addressControl) {
                  case 0:
                    // 24 Bit Address
                    sourceID = new byte[3];
                    dataLength = dataLength - 3;
                    for (int x = 0; x < 3; x++) {
                      sourceID[x] = (byte) in.read();
                    }
                    break;
                  case 1:
                    // 32 Bit Address
                    sourceID = new byte[4];
                    dataLength = dataLength - 4;
                    for (int x = 0; x < 4; x++) {
                      sourceID[x] = (byte) in.read();
                    }
                    break;
                  case 2:
                    // 32 Bit Address + Dest
                    sourceID = new byte[4];
                    dataLength = dataLength - 8;
                    for (int x = 0; x < 4; x++) {
                      sourceID[x] = (byte) in.read();
                    }
                    for (int x = 0; x < 4; x++) {
                      destinationID[x] = (byte) in.read();
                    }
                    break;
                  case 3:
                    // 48 Bit Address
                    sourceID = new byte[6];
                    dataLength = dataLength - 6;
                    for (int x = 0; x < 6; x++) {
                      sourceID[x] = (byte) in.read();
                    }
                    break;
                }
                // Read data
                data = new byte[dataLength];
                // A negative length makes the allocation just before this loop throw, and the
                // inner catch drops the frame. Example: length 6 with address control 2 gives 6 -
                // 2 - 8 = -4.
                for (int x = 0; x < dataLength; x++) {
                  data[x] = (byte) in.read();
                }
                // Read data CRC8
                int dataCRC = in.read() & 0xFF;
                // Read optional data
                optionalData = new byte[optionalLength];
                // Optional data follows the data CRC byte; its size is the optional length read
                // from the header.
                for (int x = 0; x < optionalLength; x++) {
                  optionalData[x] = (byte) in.read();
                }
                // Read optional data CRC8
                int optionalCRC = in.read() & 0xFF;
                // Needs at least two optional bytes; with fewer, the index throws and the inner
                // catch drops the whole frame.
                int subTelNumSend = optionalData[0];
                int rssiReceived = optionalData[1];
                TCMPacket packet =
                  new TCMPacket(
                    System.currentTimeMillis(),
                    i,
                    header,
                    headerID,
                    addressControl,
                    repeaterCount,
                    subTelNumSend,
                    packetType,
                    dataLength,
                    optionalLength,
                    extHeader,
                    extHeaderData,
                    data,
                    optionalData,
                    sourceID,
                    destinationID,
                    headerCRC,
                    dataCRC,
                    optionalCRC,
                    rssiReceived);
                
                // The SensorMessage is not stored, so whatever it does happens in its constructor;
                // only this frame type passes true as the second argument.
                if (!SensorRegistry.isLoaded() || SensorRegistry.hasEnoceanId(packet.getSourceIDLong())) new SensorMessage(packet, true);
              }
              else if (headerID == 0x07) {
                byte[] data = null;
                byte[] optionalData = null;
                byte[] destinationID = new byte[4];
                byte[] sourceID = new byte[4];
                int packetType = 0;
                int subTelNumSend = 1;
                // Read data
                data = new byte[i];
                optionalData = new byte[optionalLength];
                for (int x = 0; x < i; x++) {
                  data[x] = (byte) in.read();
                }
                for (int x = 0; x < optionalLength; x++) {
                  optionalData[x] = (byte) in.read();
                }
                // Read optional data CRC8
                int optionalCRC = in.read() & 0xFF;
                // Optional data: destination ID (0-3), source ID (4-7), RSSI (8)
                for (int x = 0; x < 4; x++) {
                  destinationID[x] = optionalData[x];
                }
                for (int x = 0; x < 4; x++) {
                  sourceID[x] = optionalData[x + 4];
                }
                // Needs at least 9 optional bytes; a shorter optional part throws and the frame is
                // dropped.
                int rssiReceived = optionalData[8];

                TCMPacket packet =
                  new TCMPacket(System.currentTimeMillis(), i, headerID, 0, subTelNumSend, packetType, i, optionalLength, 0, data, optionalData, sourceID, destinationID, headerCRC, optionalCRC, rssiReceived);
                
                if (!SensorRegistry.isLoaded() || SensorRegistry.hasEnoceanId(packet.getSourceIDLong())) new SensorMessage(packet, false);
              }
              else if (headerID == 0x01) { // RX RADIO ESP3
                  // The length covers the type byte, the data, the 4 source bytes and the status
                  // byte read below, so the data gets i - 6 bytes: a length of 7 leaves 1 data
                  // byte.
                  int dataLength = i-6;
                  byte[] data = null;
                  byte[] optionalData = null;
                  byte[] destinationID = new byte[4];
                  byte[] sourceID = new byte[4];
                  int packetType = in.read() & 0xFF;
                  // Read data
                  data = new byte[dataLength];
                  for (int x = 0; x < dataLength; x++) {
                    data[x] = (byte) in.read();
                  }
                  // Read source ID
                  for (int x = 0; x < 4; x++) {
                    sourceID[x] = (byte) in.read();
                  }
                  // Read status
                  int status = in.read() & 0xFF;

                  // Read optional data
                  optionalData = new byte[optionalLength];
                  for (int x = 0; x < optionalLength; x++) {
                    optionalData[x] = (byte) in.read();
                  }
                  // Read optional data CRC8
                  int optionalCRC = in.read() & 0xFF;
                  // The repeat count comes from a bit field of the status byte, and the full
                  // status byte is also kept in the packet.
                  int rRepeatCount = ByteUtils.readBits(status, 4, 0);
                  // Index 0, index 5 and the destination at indexes 1 to 4 need at least 6
                  // optional bytes; fewer drop the frame.
                  int subTelNumSend = optionalData[0];
                  int rssiReceived = optionalData[5];
                  for (int x = 1; x < 5; x++) {
                    destinationID[x-1] = optionalData[x];
                  }

                  TCMPacket packet =
                      new TCMPacket(System.currentTimeMillis(), i, headerID, rRepeatCount, subTelNumSend, packetType, dataLength, optionalLength, status, data, optionalData, sourceID, destinationID, headerCRC, optionalCRC, rssiReceived);

                  if (!SensorRegistry.isLoaded() || SensorRegistry.hasEnoceanId(packet.getSourceIDLong())) {
                    new SensorMessage(packet, false);
                  }
                }
              }
            }
          }
          catch (Exception e) {
        }
      }
      // Pauses 10 ms after the input is drained, before processData returns.
      try {
        Thread.sleep(10);
      }
      catch (Exception e) {
      }
    }
    catch (Exception e) {
      // Reached only from available() or the sleep, since reads inside a frame have their own
      // catch.
      System.out.println("Exception while reading from serial port"+e);
    }
  }

  /**
   * Builds one RPS frame and writes it with sendCommand. In ERP2 mode the branches are tried in
   * order: no source and no destination, no source with a destination, then a source of 3, 6 or 4
   * bytes. The 3- and 6-byte branches ignore destinationID, and status is written only in the
   * non-ERP2 layout. Any other source length leaves the frame null, which sendCommand treats as a
   * failed write, so it closes and reopens the port. Exceptions while the frame is built are
   * dropped silently.
   */
  public void sendRPS(byte command, byte[] sourceID, byte[] destinationID, byte status) {
    try {
      byte[] dataToSend = null;
      // isERP2 is asked on every send, so changing the mode in AirConfig changes the layout of the
      // very next frame.
      if (AirConfig.isERP2()) {
        // Send data via radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[16];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // 16 bytes in all: 6 header bytes, data at 6 to 12 (org, 4 sender bytes, payload,
          // CRC8D), optional data at 13 and 14, and the optional CRC at 15.
          dataToSend[2] = (byte) 0x07;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x20;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          dataToSend[11] = command;
          // CRC8D
          dataToSend[12] = ByteUtils.crc8(dataToSend, 6, 6);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[13] = (byte) 0x03;
          // Destination ID
          dataToSend[14] = (byte) 0xFF;
          // Each crc8 call here gets the start index and the byte count of fields already filled
          // in; (13, 2) spans the two optional bytes just written, and the header CRC at 5 spans
          // bytes 1 to 4.
          dataToSend[15] = ByteUtils.crc8(dataToSend, 13, 2);
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[20];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // With a destination the frame grows by 4 to 20 bytes, and the data CRC spans 10 bytes
          // from index 6.
          dataToSend[2] = (byte) 0x0B;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x40;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          dataToSend[15] = command;
          // CRC8D
          dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[17] = (byte) 0x03;
          // Destination ID
          dataToSend[18] = (byte) 0xFF;
          dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2);
        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[15];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // This branch ignores destinationID even when one is given; the frame shrinks to 15
          // bytes.
          dataToSend[2] = (byte) 0x06;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x00;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          dataToSend[10] = command;
          // CRC8D
          dataToSend[11] = ByteUtils.crc8(dataToSend, 6, 5);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[12] = (byte) 0x03;
          // Destination ID
          dataToSend[13] = (byte) 0xFF;
          dataToSend[14] = ByteUtils.crc8(dataToSend, 12, 2);
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[18];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // Six sender bytes at 7 to 12 push the payload to index 13 and the frame to 18 bytes.
          dataToSend[2] = (byte) 0x09;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x60;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          dataToSend[13] = command;
          // CRC8D
          dataToSend[14] = ByteUtils.crc8(dataToSend, 6, 8);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[15] = (byte) 0x03;
          // Destination ID
          dataToSend[16] = (byte) 0xFF;
          dataToSend[17] = ByteUtils.crc8(dataToSend, 15, 2);
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[16];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            // Same layout as the first branch, with the given 4 bytes in place of chipIDArray.
            dataToSend[2] = (byte) 0x07;
           // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x02;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x20;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            dataToSend[11] = command;
            // CRC8D
            dataToSend[12] = ByteUtils.crc8(dataToSend, 6, 6);
            // OPTIONAL DATA
            // Subtelegramm count
            dataToSend[13] = (byte) 0x03;
            // Destination ID
            dataToSend[14] = (byte) 0xFF;
            dataToSend[15] = ByteUtils.crc8(dataToSend, 13, 2);
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[20];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            // Matches the second branch with the given source; both sourceID and destinationID
            // must hold at least 4 bytes.
            dataToSend[2] = (byte) 0x0B;
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x02;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x40;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            dataToSend[15] = command;
            // CRC8D
            dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
            // OPTIONAL DATA
            // Subtelegramm count
            dataToSend[17] = (byte) 0x03;
            // Destination ID
            dataToSend[18] = (byte) 0xFF;
            dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2);
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[21];
        // Non-ERP2 frames are 21 bytes for every source and destination combination. They hold 6
        // header bytes, 7 data bytes at 6 to 12 (the rorg that sendRADIO dispatches on, the
        // payload, 4 source bytes and status), 7 optional bytes at 13 to 19, and the CRC at 20
        // over indexes 6 to 19.
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        dataToSend[2] = (byte) 0x07;
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xF6;
        dataToSend[7] = command;

        // Only the first 4 source bytes are used: a 6-byte source is cut to 4, and a 3-byte source
        // throws, which the catch drops without sending.
        if (sourceID == null) {
          dataToSend[8] = chipIDArray[0];
          dataToSend[9] = chipIDArray[1];
          dataToSend[10] = chipIDArray[2];
          dataToSend[11] = chipIDArray[3];
        }
        else {
          dataToSend[8] = sourceID[0];
          dataToSend[9] = sourceID[1];
          dataToSend[10] = sourceID[2];
          dataToSend[11] = sourceID[3];
        }
        dataToSend[12] = status;
        // optInfo
        dataToSend[13] = (byte) 0x03;
        // Without a destination, the four address bytes are all 0xFF (-1).
        if (destinationID == null) {
          dataToSend[14] = -1;
          dataToSend[15] = -1;
          dataToSend[16] = -1;
          dataToSend[17] = -1;
        }
        else {
          dataToSend[14] = destinationID[0];
          dataToSend[15] = destinationID[1];
          dataToSend[16] = destinationID[2];
          dataToSend[17] = destinationID[3];
        }

        dataToSend[18] = -1;
        dataToSend[19] = 0;

        // CRC8D
        dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Same branch order, frame sizes and null-frame case as sendRPS, with different org and rorg
   * bytes and no status parameter.
   */
  public void send1BS(byte command, byte[] sourceID, byte[] destinationID) {
    try {
      byte[] dataToSend = null;
      if (AirConfig.isERP2()) {
        // Send data via radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[16];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) 0x07;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x21;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          dataToSend[11] = command;
          // CRC8D
          dataToSend[12] = ByteUtils.crc8(dataToSend, 6, 6);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[13] = (byte) 0x03;
          // Destination ID
          dataToSend[14] = (byte) 0xFF;
          dataToSend[15] = ByteUtils.crc8(dataToSend, 13, 2);
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[20];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) 0x0B;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x41;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          dataToSend[15] = command;
          // CRC8D
          dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[17] = (byte) 0x03;
          // Destination ID
          dataToSend[18] = (byte) 0xFF;
          dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2);

        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[15];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) 0x06;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x01;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          dataToSend[10] = command;
          // CRC8D
          dataToSend[11] = ByteUtils.crc8(dataToSend, 6, 5);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[12] = (byte) 0x03;
          // Destination ID
          dataToSend[13] = (byte) 0xFF;
          dataToSend[14] = ByteUtils.crc8(dataToSend, 12, 2);
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[18];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) 0x09;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x02;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x61;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          dataToSend[13] = command;
          // CRC8D
          dataToSend[14] = ByteUtils.crc8(dataToSend, 6, 8);
          // OPTIONAL DATA
          // Subtelegramm count
          dataToSend[15] = (byte) 0x03;
          // Destination ID
          dataToSend[16] = (byte) 0xFF;
          dataToSend[17] = ByteUtils.crc8(dataToSend, 15, 2);
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[16];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) 0x07;
           // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x02;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x21;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            dataToSend[11] = command;
            // CRC8D
            dataToSend[12] = ByteUtils.crc8(dataToSend, 6, 6);
            // OPTIONAL DATA
            // Subtelegramm count
            dataToSend[13] = (byte) 0x03;
            // Destination ID
            dataToSend[14] = (byte) 0xFF;
            dataToSend[15] = ByteUtils.crc8(dataToSend, 13, 2);
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[20];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) 0x0B;
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x02;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x41;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            dataToSend[15] = command;
            // CRC8D
            dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
            // OPTIONAL DATA
            // Subtelegramm count
            dataToSend[17] = (byte) 0x03;
            // Destination ID
            dataToSend[18] = (byte) 0xFF;
            dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2);
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[21];
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        dataToSend[2] = (byte) 0x07;
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xD5;
        // The payload is the single command byte, placed before the source ID.
        dataToSend[7] = command;

        if (sourceID == null) {
          dataToSend[8] = chipIDArray[0];
          dataToSend[9] = chipIDArray[1];
          dataToSend[10] = chipIDArray[2];
          dataToSend[11] = chipIDArray[3];
        }
        else {
          dataToSend[8] = sourceID[0];
          dataToSend[9] = sourceID[1];
          dataToSend[10] = sourceID[2];
          dataToSend[11] = sourceID[3];
        }
        // The status byte is fixed at 0 in this layout.
        dataToSend[12] = (byte)0x00;
        // optInfo
        dataToSend[13] = (byte) 0x03;
        if (destinationID == null) {
          dataToSend[14] = -1;
          dataToSend[15] = -1;
          dataToSend[16] = -1;
          dataToSend[17] = -1;
        }
        else {
          dataToSend[14] = destinationID[0];
          dataToSend[15] = destinationID[1];
          dataToSend[16] = destinationID[2];
          dataToSend[17] = destinationID[3];
        }

        dataToSend[18] = -1;
        dataToSend[19] = 0;

        // CRC8D
        dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Builds a 4BS frame from command[0..3]; command must hold at least 4 bytes, and any extra bytes
   * are ignored. ERP2 frames here carry no optional data and a status byte fixed at 0, while the
   * non-ERP2 layout writes the status argument. The branch order and the null frame for other
   * source lengths follow sendRPS.
   */
  public void send4BS(byte[] command, byte[] sourceID, byte[] destinationID, byte status) {
    try {
      byte[] dataToSend = null;
      if (AirConfig.isERP2()) {
        // Send data via radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[17];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // 17 bytes: header 0 to 5, data 6 to 15 (org, 4 sender bytes, 4 payload bytes, status),
          // data CRC at 16, and optional length 0.
          dataToSend[2] = (byte) 0x0A;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x22;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          dataToSend[11] = command[0];
          dataToSend[12] = command[1];
          dataToSend[13] = command[2];
          dataToSend[14] = command[3];
          // Status
          dataToSend[15] = (byte)0x00;
          // CRC8D
          dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
          // No optional data
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[21];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // The destination adds 4 bytes, for 21 in all, and the data CRC spans 14 bytes from
          // index 6.
          dataToSend[2] = (byte) 0x0E;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x42;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          dataToSend[15] = command[0];
          dataToSend[16] = command[1];
          dataToSend[17] = command[2];
          dataToSend[18] = command[3];
          // Status
          dataToSend[19] = (byte) 0x00;
          // CRC8D
          dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14);
          // No optional data
        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[16];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // A 3-byte sender gives 16 bytes, and destinationID is ignored.
          dataToSend[2] = (byte) 0x09;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x02;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          dataToSend[10] = command[0];
          dataToSend[11] = command[1];
          dataToSend[12] = command[2];
          dataToSend[13] = command[3];
          // Status
          dataToSend[14] = (byte) 0x00;
          // CRC8D
          dataToSend[15] = ByteUtils.crc8(dataToSend, 6, 9);
          // No optional data
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[19];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // A 6-byte sender gives 19 bytes, and destinationID is ignored.
          dataToSend[2] = (byte) 0x0C;
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x62;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          dataToSend[13] = command[0];
          dataToSend[14] = command[1];
          dataToSend[15] = command[2];
          dataToSend[16] = command[3];
          // Status
          dataToSend[17] = (byte) 0x00;
          // CRC8D
          dataToSend[18] = ByteUtils.crc8(dataToSend, 6, 12);
          // No optional data
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[17];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) 0x0A;
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x22;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            dataToSend[11] = command[0];
            dataToSend[12] = command[1];
            dataToSend[13] = command[2];
            dataToSend[14] = command[3];
            // Status
            dataToSend[15] = (byte) 0x00;
            // CRC8D
            dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
            // No optional data
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[21];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) 0x0E;
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x42;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            dataToSend[15] = command[0];
            dataToSend[16] = command[1];
            dataToSend[17] = command[2];
            dataToSend[18] = command[3];
            // Status
            dataToSend[19] = (byte)0x00;
            // CRC8D
            dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14);
            // No optional data
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[24];
        // 24 bytes: data at 6 to 15 (rorg, 4 payload bytes, 4 source bytes, status), 7 optional
        // bytes at 16 to 22, and the CRC at 23 over 17 bytes from index 6.
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        dataToSend[2] = (byte) 0x0A;
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xA5;

        dataToSend[7] = command[0];
        dataToSend[8] = command[1];
        dataToSend[9] = command[2];
        dataToSend[10] = command[3];

          if (sourceID == null) {
            dataToSend[11] = chipIDArray[0];
            dataToSend[12] = chipIDArray[1];
            dataToSend[13] = chipIDArray[2];
            dataToSend[14] = chipIDArray[3];
          }
          else {
            dataToSend[11] = sourceID[0];
            dataToSend[12] = sourceID[1];
            dataToSend[13] = sourceID[2];
            dataToSend[14] = sourceID[3];
          }
          // The status argument is written only in this layout; the ERP2 branches write 0.
          dataToSend[15] = status;
          // optInfo
          dataToSend[16] = (byte) 0x03;
          if (destinationID == null) {
            dataToSend[17] = -1;
            dataToSend[18] = -1;
            dataToSend[19] = -1;
            dataToSend[20] = -1;
          }
          else {
            dataToSend[17] = destinationID[0];
            dataToSend[18] = destinationID[1];
            dataToSend[19] = destinationID[2];
            dataToSend[20] = destinationID[3];
          }

          dataToSend[21] = -1;
          dataToSend[22] = 0;

          // CRC8D
          dataToSend[23] = ByteUtils.crc8(dataToSend, 6, 17);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Builds a variable-length frame whose sizes follow command.length; the branch order and
   * null-frame case match sendRPS. The data length is a single byte, so a payload that pushes it
   * past 255 wraps when cast, and an empty command gives the shortest frames.
   */
  public void sendVLD(byte[] command, byte[] sourceID, byte[] destinationID, byte status) {
    try {
      // A null command throws here, and the catch drops the send.
      int length  = command.length;
      byte[] dataToSend = null;
      if (AirConfig.isERP2()) {
        // Send data to radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[12+1+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // Example with a 3-byte payload: 16 bytes, data length 9 (org, 4 sender bytes, payload,
          // status), payload at 11 to 13, status at 14, and CRC8D at 15 over indexes 6 to 14.
          dataToSend[2] = (byte) (6+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x24;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[11 + i] = command[i];
          }
          // Status
          dataToSend[11 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
          // No optional data
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[12+5+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // With a destination the payload starts at index 15, and the frame is 17 + length bytes.
          dataToSend[2] = (byte) (10+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x44;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[15 + i] = command[i];
          }
          // Status
          dataToSend[15 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
          // No optional data
        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[12+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // A 3-byte sender gives 12 + length bytes with the payload from index 10, and
          // destinationID is ignored.
          dataToSend[2] = (byte) (5+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x04;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[10 + i] = command[i];
          }
          // Status
          dataToSend[10 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[10 + length + 1] = ByteUtils.crc8(dataToSend, 6, 5 + length);
          // No optional data
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[12+3+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          // A 6-byte sender gives 15 + length bytes with the payload from index 13, and
          // destinationID is ignored.
          dataToSend[2] = (byte) (8+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x64;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[13 + i] = command[i];
          }
          // Status
          dataToSend[13 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[13 + length + 1] = ByteUtils.crc8(dataToSend, 6, 8 + length);
          // No optional data
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[12+1+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (6+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x24;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[11 + i] = command[i];
            }
            // Status
            dataToSend[11 + length] = (byte) 0x00;
            // CRC8D
            dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
            // No optional data
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[12+5+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (10+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x44;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[15 + i] = command[i];
            }
            // Status
            dataToSend[15 + length] = (byte) 0x00;
            // CRC8D
            dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
            // No optional data
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[12+8+length];
        // Non-ERP2 example with a 3-byte payload: 23 bytes, data length 9 at index 2, payload 7 to
        // 9, source 10 to 13, status 14, optional data 15 to 21, and the CRC at 22 over 16 bytes
        // from index 6.
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        dataToSend[2] = (byte) (6+length);
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xD2;
        for (int i = 0; i < length; i++) {
          dataToSend[7 + i] = command[i];
        }
        if (sourceID == null) {
          dataToSend[7 + length] = chipIDArray[0];
          dataToSend[7 + length + 1] = chipIDArray[1];
          dataToSend[7 + length + 2] = chipIDArray[2];
          dataToSend[7 + length + 3] = chipIDArray[3];
        }
        else {
          dataToSend[7 + length] = sourceID[0];
          dataToSend[7 + length + 1] = sourceID[1];
          dataToSend[7 + length + 2] = sourceID[2];
          dataToSend[7 + length + 3] = sourceID[3];
        }
        // The status argument goes here only in this layout; the ERP2 branches write 0.
        dataToSend[7 + length + 4] = status;
        dataToSend[7 + length + 5] = (byte) 0x03;
        // Destination is only addressed for payloads of up to 10 bytes
        if (destinationID == null || length > 10) {
          // Example: a 14-byte payload is sent with FF FF FF FF here even when a destinationID is
          // given.
          dataToSend[7 + length + 6] = -1;
          dataToSend[7 + length + 6 + 1] = -1;
          dataToSend[7 + length + 6 + 2] = -1;
          dataToSend[7 + length + 6 + 3] = -1;
        }
        else {
          dataToSend[7 + length + 6] = destinationID[0];
          dataToSend[7 + length + 6 + 1] = destinationID[1];
          dataToSend[7 + length + 6 + 2] = destinationID[2];
          dataToSend[7 + length + 6 + 3] = destinationID[3];
        }
        dataToSend[7 + length + 6 + 4] = -1;
        dataToSend[7 + length + 6 + 5] = 0;
        // CRC8D
        dataToSend[7 + length + 6 + 6] = ByteUtils.crc8(dataToSend, 6, 7 + length + 6);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Same sizes, branch order and null-frame case as sendVLD, with its own org and rorg bytes. In
   * the non-ERP2 layout the destination is written whenever one is given, whatever the payload
   * length.
   */
  public void sendMSC(byte[] command, byte[] sourceID, byte[] destinationID, byte status) {
    try {
      int length  = command.length;
      byte[] dataToSend = null;
      if (AirConfig.isERP2()) {
        // Send data to radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[12+1+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (6+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x26;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[11 + i] = command[i];
          }
          // Status
          dataToSend[11 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
          // No optional data
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[12+5+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (10+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x46;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[15 + i] = command[i];
          }
          // Status
          dataToSend[15 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
          // No optional data
        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[12+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (5+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x06;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[10 + i] = command[i];
          }
          // Status
          dataToSend[10 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[10 + length + 1] = ByteUtils.crc8(dataToSend, 6, 5 + length);
          // No optional data
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[12+3+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (8+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x66;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[13 + i] = command[i];
          }
          // Status
          dataToSend[13 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[13 + length + 1] = ByteUtils.crc8(dataToSend, 6, 8 + length);
          // No optional data
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[12+1+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (6+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x26;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[11 + i] = command[i];
            }
            // Status
            dataToSend[11 + length] = (byte) 0x00;
            // CRC8D
            dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
            // No optional data
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[12+5+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (10+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x46;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[15 + i] = command[i];
            }
            // Status
            dataToSend[15 + length] = (byte) 0x00;
            // CRC8D
            dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
            // No optional data
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[12+8+length];
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        // The data length counts the rorg, the payload, 4 source bytes and status: 6 + length, so
        // a 2-byte payload gives 8.
        dataToSend[2] = (byte) (6+length);
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xD1;
        for (int i = 0; i < length; i++) {
          dataToSend[7 + i] = command[i];
        }
        if (sourceID == null) {
          dataToSend[7 + length] = chipIDArray[0];
          dataToSend[7 + length + 1] = chipIDArray[1];
          dataToSend[7 + length + 2] = chipIDArray[2];
          dataToSend[7 + length + 3] = chipIDArray[3];
        }
        else {
          dataToSend[7 + length] = sourceID[0];
          dataToSend[7 + length + 1] = sourceID[1];
          dataToSend[7 + length + 2] = sourceID[2];
          dataToSend[7 + length + 3] = sourceID[3];
        }
        dataToSend[7 + length + 4] = status;
        dataToSend[7 + length + 5] = (byte) 0x03;
        // No length check here: a given destination is used for payloads of any size.
        if (destinationID == null) {
          dataToSend[7 + length + 6] = -1;
          dataToSend[7 + length + 6 + 1] = -1;
          dataToSend[7 + length + 6 + 2] = -1;
          dataToSend[7 + length + 6 + 3] = -1;
        }
        else {
          dataToSend[7 + length + 6] = destinationID[0];
          dataToSend[7 + length + 6 + 1] = destinationID[1];
          dataToSend[7 + length + 6 + 2] = destinationID[2];
          dataToSend[7 + length + 6 + 3] = destinationID[3];
        }
        dataToSend[7 + length + 6 + 4] = -1;
        dataToSend[7 + length + 6 + 5] = 0;
        // CRC8D
        dataToSend[7 + length + 6 + 6] = ByteUtils.crc8(dataToSend, 6, 7 + length + 6);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Same sizes, branch order and null-frame case as sendVLD, with its own org and rorg bytes and
   * no status parameter.
   */
  public void sendUTE(byte[] command, byte[] sourceID, byte[] destinationID) {
    try {
      int length  = command.length;
      byte[] dataToSend = null;
      if (AirConfig.isERP2()) {
        // Send data to radio on ERP2 controllers
        if (sourceID == null && destinationID == null) {
          // Use own address as source and no destination
          dataToSend = new byte[12+1+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (6+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x25;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[11 + i] = command[i];
          }
          // Status
          dataToSend[11 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
          // No optional data
        }
        else if (sourceID == null && destinationID != null) {
          // Use own address as source and specific destination
          dataToSend = new byte[12+5+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (10+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x45;
          // Sender ID
          dataToSend[7] = chipIDArray[0];
          dataToSend[8] = chipIDArray[1];
          dataToSend[9] = chipIDArray[2];
          dataToSend[10] = chipIDArray[3];
          // Destination ID
          dataToSend[11] = destinationID[0];
          dataToSend[12] = destinationID[1];
          dataToSend[13] = destinationID[2];
          dataToSend[14] = destinationID[3];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[15 + i] = command[i];
          }
          // Status
          dataToSend[15 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
          // No optional data
        }
        else if (sourceID.length == 3) {
          // Use specific source and no destination
          dataToSend = new byte[12+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (5+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x05;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[10 + i] = command[i];
          }
          // Status
          dataToSend[10 + length] = (byte) 0xFF;
          // CRC8D
          dataToSend[10 + length + 1] = ByteUtils.crc8(dataToSend, 6, 5 + length);
          // No optional data
        }
        else if (sourceID.length == 6) {
          // Use specific source and no destination
          dataToSend = new byte[12+3+length];
          // SYNC BYTE
          dataToSend[0] = (byte) 0x55;
          // DATA LENGTH
          dataToSend[1] = (byte) 0x00;
          dataToSend[2] = (byte) (8+length);
          // OPTIONAL LENGTH
          dataToSend[3] = (byte) 0x00;
          // PACKET TYPE
          dataToSend[4] = (byte) 0x0A;
          // CRC8H
          dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
          // org
          dataToSend[6] = (byte) 0x65;
          // Sender ID
          dataToSend[7] = sourceID[0];
          dataToSend[8] = sourceID[1];
          dataToSend[9] = sourceID[2];
          dataToSend[10] = sourceID[3];
          dataToSend[11] = sourceID[4];
          dataToSend[12] = sourceID[5];
          // Payload
          for (int i = 0; i < length; i++) {
            dataToSend[13 + i] = command[i];
          }
          // Status
          dataToSend[13 + length] = (byte) 0x00;
          // CRC8D
          dataToSend[13 + length + 1] = ByteUtils.crc8(dataToSend, 6, 8 + length);
          // No optional data
        }
        else if (sourceID.length == 4) {
          // Use specific source and no destination
          if (destinationID == null) {
            dataToSend = new byte[12+1+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (6+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x25;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[11 + i] = command[i];
            }
            // Status
            dataToSend[11 + length] = (byte) 0x00;
            // CRC8D
            dataToSend[11 + length + 1] = ByteUtils.crc8(dataToSend, 6, 6 + length);
            // No optional data
          }
          else {
            // Use specific source and destination
            dataToSend = new byte[12+5+length];
            // SYNC BYTE
            dataToSend[0] = (byte) 0x55;
            // DATA LENGTH
            dataToSend[1] = (byte) 0x00;
            dataToSend[2] = (byte) (10+length);
            // OPTIONAL LENGTH
            dataToSend[3] = (byte) 0x00;
            // PACKET TYPE
            dataToSend[4] = (byte) 0x0A;
            // CRC8H
            dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
            // org
            dataToSend[6] = (byte) 0x45;
            // Sender ID
            dataToSend[7] = sourceID[0];
            dataToSend[8] = sourceID[1];
            dataToSend[9] = sourceID[2];
            dataToSend[10] = sourceID[3];
            // Destination ID
            dataToSend[11] = destinationID[0];
            dataToSend[12] = destinationID[1];
            dataToSend[13] = destinationID[2];
            dataToSend[14] = destinationID[3];
            // Payload
            for (int i = 0; i < length; i++) {
              dataToSend[15 + i] = command[i];
            }
            // Status
            dataToSend[15 + length] = (byte) 0xFF;
            // CRC8D
            dataToSend[15 + length + 1] = ByteUtils.crc8(dataToSend, 6, 10 + length);
            // No optional data
          }
        }
      }
      else {
        // Send data via radio on non-ERP2 controllers
        dataToSend = new byte[12+8+length];
        dataToSend[0] = (byte) 0x55;
        dataToSend[1] = (byte) 0x00;
        // The data length is 6 + length, as in sendVLD's non-ERP2 layout.
        dataToSend[2] = (byte) (6+length);
        dataToSend[3] = (byte) 0x07;
        dataToSend[4] = (byte) 0x01;
        // CRC8H
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
        // data to send
        dataToSend[6] = (byte) 0xD4;
        for (int i = 0; i < length; i++) {
          dataToSend[7 + i] = command[i];
        }
        if (sourceID == null) {
          dataToSend[7 + length] = chipIDArray[0];
          dataToSend[7 + length + 1] = chipIDArray[1];
          dataToSend[7 + length + 2] = chipIDArray[2];
          dataToSend[7 + length + 3] = chipIDArray[3];
        }
        else {
          dataToSend[7 + length] = sourceID[0];
          dataToSend[7 + length + 1] = sourceID[1];
          dataToSend[7 + length + 2] = sourceID[2];
          dataToSend[7 + length + 3] = sourceID[3];
        }
        // The status byte is fixed at 0 in this layout.
        dataToSend[7 + length + 4] = (byte) 0x00;
        dataToSend[7 + length + 5] = (byte) 0x03;
        if (destinationID == null) {
          dataToSend[7 + length + 6] = -1;
          dataToSend[7 + length + 6 + 1] = -1;
          dataToSend[7 + length + 6 + 2] = -1;
          dataToSend[7 + length + 6 + 3] = -1;
        }
        else {
          dataToSend[7 + length + 6] = destinationID[0];
          dataToSend[7 + length + 6 + 1] = destinationID[1];
          dataToSend[7 + length + 6 + 2] = destinationID[2];
          dataToSend[7 + length + 6 + 3] = destinationID[3];
        }
        dataToSend[7 + length + 6 + 4] = -1;
        dataToSend[7 + length + 6 + 5] = 0;
        // CRC8D
        dataToSend[7 + length + 6 + 6] = ByteUtils.crc8(dataToSend, 6, 7 + length + 6);
      }
      // Send data from buffer
      sendCommand(dataToSend);
    }
    catch (Exception e) {
    }
  }

  /**
   * Wraps a raw command in a frame of header, command bytes, 4 destination bytes and one data CRC;
   * sourceID is not read. Unlike the radio senders it has no catch, so a null command or a
   * destination shorter than 4 bytes throws to the caller.
   */
  public void sendREMOTE_MAN(byte[] command, byte[] sourceID, byte[] destinationID) {
    int length  = command.length;
    int i = 0;
    // Example with the 8-byte unlock command: 5 + 6 + 8 = 19 bytes, with the command at 6 to 13,
    // the destination at 14 to 17 and the CRC at 18 over the 12 bytes from index 6.
    int packetLength = 5+6+length;
    byte[] dataToSend = new byte[packetLength];
    dataToSend[0] = (byte) 0x55;
    // The data length is two bytes, high byte first, and counts only the command, so 8 gives 0x00
    // 0x08. The byte at index 3 is 4, matching the destination bytes that follow the command.
    dataToSend[1] = (byte) (length >> 8);
    dataToSend[2] = (byte) length;
    dataToSend[3] = (byte) 0x04;
    // This is the same type value that processData's 0x07 branch parses on receive.
    dataToSend[4] = (byte) 0x07;

    dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);
    // After the loop, i equals length, so the destination starts right after the command.
    for (i = 0; i < length; i++) {
      dataToSend[i+6] = command[i];
    }
    dataToSend[i+6] = destinationID[0];
    dataToSend[i+6+1] = destinationID[1];
    dataToSend[i+6+2] = destinationID[2];
    dataToSend[i+6+3] = destinationID[3];

    // CRC8D
    dataToSend[i+6+4] = ByteUtils.crc8(dataToSend, 6, packetLength - 6 - 1);

    // With debug on, the whole frame is logged in hex before it is written.
    if (AppSettings.DEBUG) {
      AirConfig.appendMessage("SEND >> "+ByteUtils.toHexString(dataToSend)+" >>", 12, msgSent, true, true);
    }
    // Send data from buffer
    sendCommand(dataToSend);
  }

  /**
   * Writes and flushes one complete frame on the port kept by openPort. On any failure, a null
   * frame included, it closes the streams and the port, then reopens the port by its static name.
   * open() resets dataIn, out and serss; after it succeeds, in and the event listener are set again.
   */
  private void sendCommand(byte[] command) {
    try {
      out.write(command);
      out.flush();
    }
    catch (Exception e) {
      e.printStackTrace();  
      close();
      try {
        // port is static, so this reopens the name from the most recent openPort on any instance.
        // Before any openPort it is null, open() returns false and the port stays closed.
        if (open(port, baud)) {
          in = serss.getInputStream();
          // Re-registers this object so serialEvent keeps firing on the new handle; the frame that
          // failed is not written again.
          serss.addEventListener(this);
          serss.notifyOnDataAvailable(true);
        }
      }
      catch (Exception e2) {
      }
    }
  }

}
