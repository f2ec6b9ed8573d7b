/*
 * Keeps a TCP link to an eBox on port 2222 and acts as its reader thread. The constructor
 * connects, opens the streams, marks the known device active, schedules a keep-alive and starts
 * the thread. Every message in both directions is a four-byte length followed by the payload:
 * sendBytes writes that frame and readBytes reads it. run sorts incoming frames by their header: a
 * log file goes to the file chosen in saveErrorLog, identification frames set eboxID and are
 * dispatched, other header frames go to the device's EnOcean ID, and frames without the header are
 * deserialized as a TCMPacket. Each caught failure in run, readBytes or sendBytes clears the
 * streams and running, sets mode 2 on a known device and cancels the timer; disconnect stops the
 * connection from outside.
 */
package com.lorvetro.ebox;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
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
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

/**
 * Thread-Klasse für die Netzwerkverbindung zur eBox
 * 
 */
public final class EBoxConnection extends Thread
{

     /**
      * Framing writer. It is null when the connection is down, which sendBytes treats as a lost
      * link, and each failure path sets it back to null.
      */
     private DataOutputStream  output    = null;

     /**
      * Framing reader. readBytes returns null while this is null.
      */
     private DataInputStream   input     = null;

     private Socket            socket    = null;

     /**
      * Device entry looked up through DeviceMessageDispatcher. It stays null until a positive
      * constructor ID or an identification frame finds it, and the failure paths check it before
      * use.
      */
     private EBoxDevice2       eBox      = null;

     /**
      * Serial from the constructor, replaced by the ID read from each identification frame. It is
      * the key used to forget the device on failure.
      */
     private long              eboxID    = 0;

     /**
      * Loop flag of run. It is set true only after the streams are open, and it is cleared by
      * disconnect and by each failure path, from whichever thread hits it.
      */
     private boolean           running   = false;

     /**
      * Target for the next received log file, set by saveErrorLog. It is null when the dialog was
      * cancelled.
      */
     private File              logFile;

     // Sprachdatei
     private static Properties language  = AirConfig.getLanguage();

     /**
      * Konstruktor für die Netzwerkverbindung zu einer neuen eBox
      * 
      * @param argEboxID Seriennummer der eBox
      * @param argIP IP-Adresse der eBox
      * @param showMessage <code>true</code>, wenn der Fehlerdialog angezeigt werden soll
      * @param isERP2 <code>true</code>, wenn über ERP2 empfangen werden soll
      */
     public EBoxConnection(long argEboxID, String argIP, boolean showMessage, boolean isERP2)
     {
          // Any failure in this block, including the connect timeout, lands in the catch below, so
          // the thread is started only after a fully successful setup.
          try
          {
               // erp2 is declared below the constructor, but its initializer runs before this
               // body, so the value set here is kept.
               this.erp2 = isERP2;
               this.eboxID = argEboxID;
               this.socket = new Socket();
               // The connect timeout is 3000 ms; a refused or silent address throws and reaches
               // the catch.
               this.socket.connect(new InetSocketAddress(argIP, 2222), 3000);

               // Auf erfolgreichen Verbindungsaufbau abfragen
               if (socket.isConnected())
               {
                    // Thread-Klasse initialisieren
                    this.output = new DataOutputStream(this.socket.getOutputStream());
                    this.input = new DataInputStream(this.socket.getInputStream());

                    // An ID of 0 means no device is known yet; eBox then stays null until an
                    // identification frame supplies the ID in run.
                    if (argEboxID > 0)
                    {
                         this.eBox = (EBoxDevice2) DeviceMessageDispatcher.findDevice(argEboxID);
                         // Mode 1 is set on a successful connect, while every failure path sets
                         // mode 2.
                         this.eBox.setActiveMode(1);
                    }

                    // Connected merken
                    this.running = true;

                    // The keep-alive runs on the Timer's own thread, so it calls sendBytes at the
                    // same time as other callers; sendBytes is synchronized, which keeps each
                    // length and payload together.
                    this.keepAliveTimer = new Timer();
                    this.keepAliveTimer.scheduleAtFixedRate(new TimerTask()
                    {
                         @Override
                         public void run()
                         {
                              // Seven-byte keep-alive with the same four-byte header as the
                              // command frames. It is first sent after 1 s and then every 10 s
                              // until the timer is cancelled.
                              byte[] request = new byte[7];
                              request[0] = 0x02;
                              request[1] = 0x39;
                              request[2] = 0x00;
                              request[3] = 0x29;
                              request[4] = (byte) 0xFF; // Hex: FF
                              request[5] = (byte) 0xCC; // Hex: CC
                              request[6] = (byte) 0xCC; // Hex: CC

                              sendBytes(request);
                         }
                    }, 1000L, 10000L);

                    // The thread is started last, after the streams, running and the timer are
                    // set, so run sees a ready connection.
                    this.start();
               }
          }
          catch (Exception e)
          {
               // The socket may be unconnected or half set up here, so any close error is ignored.
               try { this.socket.close(); } catch (Exception e2) {}
               // The device is looked up again because the failure may happen before eBox was
               // assigned; a null result skips the mode change.
               this.eBox = (EBoxDevice2) DeviceMessageDispatcher.findDevice(this.eboxID);

               if (this.eBox != null)
               {
                    this.eBox.setActiveMode(2);
               }

               // Fehler-Meldung
               if (showMessage)
                    JOptionPane.showMessageDialog(null,
                                                  this.language.getProperty("LAN_Configurator_eBox.ErrorMsg.Text"),
                                                  this.language.getProperty("LAN_Configurator_eBox.ErrorMsg.Title"),
                                                  JOptionPane.ERROR_MESSAGE);
          }

     }

     /**
      * Variable, in der gespeichert ist, ob über ERP2 verschickt werden soll.
      */
     private boolean erp2              = false;

     /**
      * Created by the constructor and cancelled by disconnect and by each failure path; cancelling
      * a Timer more than once has no further effect.
      */
     private Timer   keepAliveTimer;

     /**
      * Methode zum Auslesen der eigehenden Pacektdaten
      */
     @Override
     public void run()
     {
          try
          {

               // Each pass blocks in readBytes for one frame. A read failure returns null and
               // clears running, which ends the loop.
               while (this.running)
               {
                    byte[] request = this.readBytes();

                    if (request != null)
                    {

                         // Frames that start with these four bytes are eBox protocol frames, and
                         // byte 4 selects the type. All other frames are handled further down as
                         // serialized objects.
                         if ( (request[0] == 0x02) && (request[1] == 0x39) && (request[2] == 0x00)
                              && (request[3] == 0x29))
                         {
                              // Empfangene Logdatei
                              if (request[4] == 0x09)
                              {
                                   try
                                   {
                                        // Bytes 5 to 8 carry the payload length, and the payload
                                        // itself starts at offset 9, the same layout as the
                                        // packets built below.
                                        byte[] sizeArray = {request[5],
                                                            request[6],
                                                            request[7],
                                                            request[8]};
                                        int intSize = ByteUtils.bytesToInt(sizeArray);

                                        // Empfangenen Byte-Stream in die LogFile schreiben
                                        FileOutputStream fos = new FileOutputStream(this.logFile);
                                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                                        try
                                        {
                                             // Writes intSize bytes from offset 9. A size larger
                                             // than the frame, or a null logFile, throws; such
                                             // errors are only printed, so the connection stays
                                             // open.
                                             bos.write(request, 9, intSize);
                                             // bos is closed first so its buffer is flushed into
                                             // fos, and the finally still closes fos if the write
                                             // throws.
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
                              else if (request[4] == 0x00)
                              {
                                   // Nine bytes are forwarded by default, and a frame longer than
                                   // 13 bytes forwards ten.
                                   byte[] newrequest = new byte[9];

                                   // ID der eBox aus dem Paket lesen
                                   if (request.length > 13)
                                   {

                                        // For a long frame the ID is bytes 10 to 13, big-endian:
                                        // for example 0x00 0x12 0x34 0x56 gives 0x123456, which is
                                        // 1193046. Masking with 0xFF keeps negative bytes from
                                        // sign-extending.
                                        this.eboxID = 0;
                                        this.eboxID += (long) (request[10] & 0xFF) << 24;
                                        this.eboxID += (long) (request[11] & 0xFF) << 16;
                                        this.eboxID += (long) (request[12] & 0xFF) << 8;
                                        this.eboxID += (long) (request[13] & 0xFF);

                                        newrequest = new byte[10];

                                        for (int i = 0; i < 10; i++)
                                             newrequest[i] = request[i];
                                   }
                                   else
                                   {
                                        // For a short frame the ID is bytes 9 to 12. A frame of
                                        // fewer than 13 bytes throws here, which reaches the outer
                                        // catch and ends the connection.
                                        this.eboxID = 0;
                                        this.eboxID += (long) (request[9] & 0xFF) << 24;
                                        this.eboxID += (long) (request[10] & 0xFF) << 16;
                                        this.eboxID += (long) (request[11] & 0xFF) << 8;
                                        this.eboxID += (long) (request[12] & 0xFF);

                                        for (int i = 0; i < 9; i++)
                                             newrequest[i] = request[i];

                                   }

                                   // The trimmed header is dispatched under the ID just read, with
                                   // the frame type as the last selector.
                                   DeviceMessageDispatcher.dispatch(this.eboxID, 0x29, 0x7b, request[4] & 0xff, new SensorMessage(newrequest));

                                   // eBox is switched to whichever device matches the received ID,
                                   // so later frames of other types and the failure handling use
                                   // that device.
                                   this.eBox = (EBoxDevice2) DeviceMessageDispatcher.findDevice(this.eboxID);
                                   this.eBox.setActiveMode(1);
                              }
                              else if (this.eBox != null)
                              {
                                   // Other frame types are routed by the device's EnOcean ID
                                   // rather than by eboxID, and only once eBox is set; otherwise
                                   // they are dropped.
                                   long enoceanID = this.eBox.getEnoceanID();

                                   DeviceMessageDispatcher.dispatch(enoceanID, 0x29, 0x7b, request[4] & 0xff, new SensorMessage(request));

                              }

                         }
                         else
                         {
                              // Bytes in einen ByteArrayInputStream konvertieren
                              ByteArrayInputStream bis = new ByteArrayInputStream(request);

                              // ObjectInput initialisieren
                              ObjectInput in = null;

                              try
                              {
                                   // The filter admits TCMPacket and rejects other classes, so a
                                   // different serialized object makes readObject throw and ends
                                   // the connection through the outer catch.
                                   ObjectInputStream ois = new ObjectInputStream(bis);
                                   // Nur das Funktelegramm (TCMPacket mit seinen byte-Arrays) annehmen, keine anderen Klassen
                                   ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.lorvetro.usb.TCMPacket;!*"));
                                   in = ois;

                                   // The message is built from the packet and the erp2 flag chosen
                                   // in the constructor; the instance is not kept here.
                                   new SensorMessage((TCMPacket) in.readObject(), this.erp2);
                              }
                              finally
                              {
                                   try
                                   {
                                        // in stays null if the stream header could not be read, so
                                        // close is skipped then; closing also closes the
                                        // ByteArrayInputStream.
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
          catch (Exception e)
          {
               e.printStackTrace();
               // Any exception from processing, not only from reading, tears the connection down
               // the same way readBytes and sendBytes do.
               this.running = false;
               if (this.eBox != null)
               {
                    this.eBox.setReversedOperation(false);
                    this.eBox.setActiveMode(2);
               }
               // eboxID here is the last ID received, which may differ from the constructor
               // argument.
               DeviceMessageDispatcher.forgetErp2Device(this.eboxID);
               this.output = null;
               this.input = null;
               if (this.keepAliveTimer != null)
                    this.keepAliveTimer.cancel();
          }
     }

     /**
      * Sends a seven-byte status request through sendBytes; when the connection is down, sendBytes
      * only forgets the device and cancels the timer.
      */
     public void requestStatus()
     {
          byte[] request = new byte[7];
          request[0] = 0x02;
          request[1] = 0x39;
          request[2] = 0x00;
          request[3] = 0x29;
          request[4] = (byte) 0xFF; // FF
          request[5] = (byte) 0xFF; // FF
          request[6] = 0x00;

          this.sendBytes(request);
     }

     /**
      * Methode, um einen Byte-Stream an die eBox zu senden
      * 
      * @param myByteArray Ein Array mit Bytes, die zur EBox gesendet werden sollen
      */
     public synchronized void sendBytes(byte[] myByteArray)
     {
          try
          {
               // A null output means a failure path ran or the connection was never opened, so the
               // frame is dropped.
               if (this.output != null)
               {
                    // Wenn das Paket die Mindestlänge von 1 Byte enthält
                    if (myByteArray.length > 0)
                    {
                         // Länge voranstellen, dann die Daten senden
                         this.output.writeInt(myByteArray.length);
                         // The length goes first as a four-byte big-endian int, then the payload,
                         // the same framing readBytes expects. For the 7-byte keep-alive that is 4
                         // + 7 = 11 bytes on the wire.
                         this.output.write(myByteArray, 0, myByteArray.length);

                         // flush pushes the whole frame out while the lock is held, so frames from
                         // the timer and from other callers never interleave.
                         this.output.flush();
                    }
               }
               else
               {
                    DeviceMessageDispatcher.forgetErp2Device(this.eboxID);
                    if (this.keepAliveTimer != null)
                         this.keepAliveTimer.cancel();
               }
          }
          catch (Exception e)
          {
               // This is the same teardown as in readBytes and run; running false stops the reader
               // loop after its current frame.
               this.running = false;
               if (this.eBox != null)
               {
                    this.eBox.setReversedOperation(false);
                    this.eBox.setActiveMode(2);
               }
               DeviceMessageDispatcher.forgetErp2Device(this.eboxID);
               this.output = null;
               this.input = null;
               if (this.keepAliveTimer != null)
                    this.keepAliveTimer.cancel();
          }
     }

     private byte[] readBytes()
     {
          byte[] myByteArray = null;

          if (this.input != null)
          {
               try
               {
                    // readInt blocks until four length bytes arrive; end of stream or a closed
                    // socket throws and lands in the catch.
                    int bytesToRead = this.input.readInt();
                    // A negative length throws on allocation and is handled like a read error,
                    // while a zero length returns an empty array.
                    myByteArray = new byte[bytesToRead];

                    if (bytesToRead > 0)
                    {
                         // readFully waits until the whole payload has arrived, so a frame is
                         // never returned half filled.
                         this.input.readFully(myByteArray);
                    }
               }
               catch (Exception e)
               {
                    e.printStackTrace();
                    this.running = false;
                    if (this.eBox != null)
                    {
                         this.eBox.setReversedOperation(false);
                         this.eBox.setActiveMode(2);
                    }
                    DeviceMessageDispatcher.forgetErp2Device(this.eboxID);
                    this.output = null;
                    this.input = null;
                    if (this.keepAliveTimer != null)
                         this.keepAliveTimer.cancel();
                    // null tells run that nothing was read; running is already false, so its loop
                    // ends.
                    myByteArray = null;
               }
          }

          return myByteArray;
     }

     /**
      * Methode, um die Verbindung zur eBox zu beenden
      */
     public void disconnect()
     {
          // The timer is stopped first so no keep-alive writes to streams that are being closed.
          if (this.keepAliveTimer != null)
               this.keepAliveTimer.cancel();
          this.running = false;
          // interrupt alone does not release a blocking socket read. Closing the socket below
          // makes the pending readInt throw, and the reader thread then runs the teardown in
          // readBytes.
          this.interrupt();
          try
          {
               // Each close has its own try, so a null or failing stream does not stop the others.
               this.output.close();
          }
          catch (Exception e)
          {
          }

          try
          {
               this.input.close();
          }
          catch (Exception e)
          {

          }

          try
          {
               this.socket.close();
          }
          catch (Exception e)
          {
          }
     }

     /**
      * Methode zum erstellen eines Byte-Arrays mit dem die XML-Datei an die eBox gesendet werden kann
      * 
      * @return <code>byte</code>-Array mit dem Paket oder <code>null</code>, wenn die Datei nicht gelesen werden konnte
      */
     private byte[] buildXmlPacket(File argXMLFile)
     {

          // XML-Aktualisierung als begonnen markieren
          this.eBox.startXmlUpdate();

          // startXmlUpdate above needs eBox to be set, either by a positive constructor ID or by
          // an identification frame.
          byte[] arrayToSend = null;

          try
          {
               // XML-Datei einlesen
               byte[] fileArray = new byte[(int) argXMLFile.length()];
               FileInputStream fis = new FileInputStream(argXMLFile);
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

               // + 9 für Kennung und Länge des Pakets
               arrayToSend = new byte[9 + fileArray.length];

               // The four length bytes from ByteUtils go at offsets 5 to 8, the same positions
               // from which run reads a log size.
               byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

               // Erkennungsnummer
               arrayToSend[0] = 0x02;
               arrayToSend[1] = 0x39;
               arrayToSend[2] = 0x00;
               arrayToSend[3] = 0x29;
               // Type byte of the XML frame. A 1000-byte file gives a 1009-byte frame: header at 0
               // to 4, length at 5 to 8, data from 9.
               arrayToSend[4] = 0x07;

               // Länge der XML-Datei
               arrayToSend[5] = arrayLength[0];
               arrayToSend[6] = arrayLength[1];
               arrayToSend[7] = arrayLength[2];
               arrayToSend[8] = arrayLength[3];

               // XML-Datei hinzufügen
               for (int i = 0; i < fileArray.length; i++)
                    arrayToSend[i + 9] = fileArray[i];
          }
          catch (Exception ex)
          {
               // Update-Status auf 3 (Fehler) setzen, wenn die Datei nicht gelesen werden konnte
               this.eBox.setXmlUpdateState(3);

               ex.printStackTrace();
               // null makes sendXmlConfig skip the send.
               arrayToSend = null;
          }

          return arrayToSend;
     }

     /**
      * Methode zum erstellen eines Byte-Arrays mit dem die Firmware an die eBox gesendet werden kann.
      * 
      * @return <code>byte</code>-Array mit den Parametern für den Updatevorgang oder <code>null</code> bei einem Fehler.
      */
     private byte[] buildFirmwarePacket(File argFwFile)
     {

          // Firmware-Update als begonnen markieren
          this.eBox.startFwUpdate();

          byte[] arrayToSend = null;

          try
          {
               // Firmware-Datei auslesen
               byte[] fileArray = new byte[(int) argFwFile.length()];
               FileInputStream fis = new FileInputStream(argFwFile);
               BufferedInputStream bis = new BufferedInputStream(fis);
               bis.read(fileArray, 0, fileArray.length);
               bis.close();
               fis.close();

               // + 9 für Kennung und Länge des Pakets
               arrayToSend = new byte[9 + fileArray.length];

               byte[] arrayLength = ByteUtils.intToBytes(fileArray.length);

               // Erkennungsnummer
               arrayToSend[0] = 0x02;
               arrayToSend[1] = 0x39;
               arrayToSend[2] = 0x00;
               arrayToSend[3] = 0x29;
               // Type byte 0x09, the same value run treats as an incoming log file; the layout
               // otherwise matches buildXmlPacket.
               arrayToSend[4] = 0x09;

               // Länge der Firmware-Datei
               arrayToSend[5] = arrayLength[0];
               arrayToSend[6] = arrayLength[1];
               arrayToSend[7] = arrayLength[2];
               arrayToSend[8] = arrayLength[3];

               // Firmware-Datei hinzufügen
               for (int i = 0; i < fileArray.length; i++)
                    arrayToSend[i + 9] = fileArray[i];

          }
          catch (Exception ex)
          {
               // Update-Status auf 3 (Fehler) setzen, wenn die Datei nicht gelesen werden konnte
               ex.printStackTrace();
               this.eBox.setFwUpdateState(3);
               // null makes sendFirmware skip the send, leaving the firmware state at 3.
               arrayToSend = null;
          }

          return arrayToSend;

     }

     /**
      * Methode zum senden einer Firmware an die eBox. Der Dateipfad der Firmware muss bereits im Programmeintrag
      * vorliegen.
      */
     public void sendFirmware()
     {
          // The path comes from AppSettings, so it must be set before this call; an unreadable
          // file leads to firmware state 3 and no send.
          byte[] arrayToSend = this.buildFirmwarePacket(new File(AppSettings.firmwareFilePath));

          // Zu senden
          if (arrayToSend != null)
               this.sendBytes(arrayToSend);
     }

     /**
      * Methode, um die Konfigurationsdatei der Hardware an die eBox zu senden
      */
     public void sendXmlConfig()
     {

          // Byte-Array aus der XML-Datei herstellen
          byte[] arrayToSend = this.buildXmlPacket(new File(AppSettings.xmlFilePath));

          // Zu senden
          if (arrayToSend != null)
               this.sendBytes(arrayToSend);

     }

     /**
      * Methode, um das Logfile zu speichern
      */
     public void saveErrorLog()
     {
          javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
          // The frame serves as the dialog's parent and carries the disk icon; it is never shown
          // itself.
          javax.swing.JFrame frame = new javax.swing.JFrame();
          // Vorgabe "Speichern unter" im Fileexplorer
          fc.setSelectedFile(new File(this.language.getProperty("LAN_Configurator_eBox.fileNameErrorLog")));
          frame.setIconImage(SensorIcons.getIconByFilename(this.language.getProperty("Filenames.Icons.btn_HDD")));

          // Dateifilter für Logdateien mit Sprachdatei
          fc.setFileFilter(new javax.swing.filechooser.FileFilter()
          {
               @Override
               public boolean accept(File f)
               {
                    // Lower-casing makes the check match .LOG as well.
                    String name = f.getName().toLowerCase();
                    // Nur Verzeichnisse und Dateien mit log-Extension durchlassen
                    if (f.isDirectory())
                         return true;
                    if (name.endsWith(".log"))
                         return true;
                    return false;
               }

               @Override
               public String getDescription()
               {
                    return EBoxConnection.language.getProperty("LAN_Configurator_eBox.fileDescErrorLog");
               }
          });

          // Blocks until the user picks a file or cancels.
          int returnVal = fc.showSaveDialog(frame);
          if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION)
               this.logFile = fc.getSelectedFile();
          else
               this.logFile = null;

          // This only asks the eBox for the log. The file arrives later in run as a frame of type
          // 0x09 and is then written to logFile.
          if (this.logFile != null)
          {
               // Befehl zum Logfile übertragen
               byte[] request = new byte[7]; // 0x02, 0x39, 0x00, 0x29, 0xFF, 0x06, 0x00
               // Masking with 0xFF does not change these values, so the bytes equal those of a
               // plain cast.
               request[0] = (byte) (0x02 & 0xFF);
               request[1] = (byte) (0x39 & 0xFF);
               request[2] = (byte) (0x00 & 0xFF);
               request[3] = (byte) (0x29 & 0xFF);
               request[4] = (byte) (0xFF & 0xFF);
               request[5] = (byte) (0x06 & 0xFF);
               request[6] = (byte) (0x00 & 0xFF);

               this.sendBytes(request);
          }
     }

     // ID der eBox zurückgeben
     public long getEboxID()
     {
          // May differ from the constructor argument after an identification frame arrives.
          return this.eboxID;
     }

     public boolean isRunning()
     {
          // False after disconnect, after any failure, and also when the constructor could not
          // connect.
          return this.running;
     }

     /**
      * Methode, um zurückzuliefern, ob diese Verbindung über ERP2 geht.
      * @return <code>true</code>, wenn die eBox über ERP2 kommuniziert
      */
     public boolean isERP2()
     {
          // Reads the device's own flag, not the erp2 field passed to the constructor, so eBox
          // must be set.
          return this.eBox.isERP2();
     }

}
