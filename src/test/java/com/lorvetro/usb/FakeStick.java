/*
 * Emulates the USB radio stick for tests as both a purejavacomm serial port and the driver that
 * hands that port out, so opening the registered name yields this one object. Each write from the
 * program goes through received, which logs the bytes and, for a whole ESP3 common-command frame,
 * appends a response frame to pending. The program reads pending back through the input stream,
 * which advances readPos. Tests inject telegrams with deliver and inspect output with written and
 * clearWritten, while the static helpers start the program, poll conditions and find Swing buttons
 * by action command.
 */
package com.lorvetro.usb;

import com.lorvetro.gui.AirConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.TooManyListenersException;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import purejavacomm.CommDriver;
import purejavacomm.CommPort;
import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;
import purejavacomm.SerialPortEvent;
import purejavacomm.SerialPortEventListener;

/**
 * Test stand-in for the USB radio stick: a serial port registered with purejavacomm under a name
 * of its own. It answers the probe commands (ID base, version, frequency, remote repeat) with
 * ESP3 response frames, records every byte written to it, and delivers received telegrams as
 * the serial library does: bytes in the input stream, then a data-available event.
 */
public final class FakeStick extends SerialPort implements CommDriver {

    /**
     * Four bytes, most significant first, copied into the ID base reply.
     */
    private final byte[] baseId;
    /**
     * Four bytes, most significant first, copied into the version reply at offsets 9 to 12.
     */
    private final byte[] chipId;
    /**
     * Every byte the program has written, kept until clearWritten.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /**
     * All bytes ever queued for reading, both replies and delivered telegrams; it is never reset,
     * so readPos indexes into the whole history.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /**
     * Index in pending of the next unread byte; it only grows.
     */
    private int readPos = 0;
    /**
     * At most one listener; addEventListener replaces it rather than throwing.
     */
    private SerialPortEventListener listener;

    private FakeStick(String argName, long argBaseId, long argChipId) {
        name = argName;
        baseId = four(argBaseId);
        chipId = four(argChipId);
    }

    /** Registers a stick under the port name given. */
    public static FakeStick plug(String argName, long argBaseId, long argChipId) {
        FakeStick stick = new FakeStick(argName, argBaseId, argChipId);
        // The stick registers itself as its own CommDriver, so purejavacomm asks it for the port
        // when this name is opened.
        CommPortIdentifier.addPortName(argName, CommPortIdentifier.PORT_SERIAL, stick);
        return stick;
    }

    /** Starts the program once per JVM (every test class shares it), the way a user starts it. */
    public static void startProgram() throws Exception {
        // The null main frame is the only guard, so later calls in the same JVM return at once
        // without touching user.home.
        if (AirConfig.getMainFrame() == null) {
            // Set before main so whatever the program stores under the home directory lands in a
            // fresh temporary directory.
            System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
            AirConfig.main(new String[0]);
            waitFor(() -> button("basic") != null);
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up 20 seconds from now, checking every 50 ms; the condition runs on the calling
        // thread, not the Swing event thread.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    static AbstractButton button(String command) {
        // Searches every window in turn and returns the first button found, depth first, whose
        // action command matches.
        for (Window w : Window.getWindows()) {
            AbstractButton b = find(w, command);
            if (b != null)
                return b;
        }
        return null;
    }

    private static AbstractButton find(Container c, String command) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && command.equals(((AbstractButton) k).getActionCommand()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, command);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Builds an ESP3 frame: sync, header, header CRC, data, optional data, data CRC. */
    public static byte[] frame(int type, byte[] data, byte[] opt) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        // Data length is split into a high and a low byte, and the optional length keeps only its
        // low byte. For example, a 5-byte ID base reply of type 2 gets the header {0, 5, 0, 2},
        // and the whole frame is 1 + 4 + 1 + 5 + 1 = 12 bytes.
        byte[] header = {(byte) (data.length >> 8), (byte) data.length, (byte) opt.length, (byte) type};
        f.write(0x55);
        f.write(header, 0, 4);
        // The header CRC covers only the four header bytes, not the sync byte.
        f.write(crc8(header, header.length));
        byte[] body = new byte[data.length + opt.length];
        System.arraycopy(data, 0, body, 0, data.length);
        System.arraycopy(opt, 0, body, data.length, opt.length);
        f.write(body, 0, body.length);
        // Data and optional data share one CRC, computed over the two concatenated.
        f.write(crc8(body, body.length));
        return f.toByteArray();
    }

    /**
     * CRC-8 with polynomial 0x07, start value 0, most significant bit first. For example, for the
     * single byte 0x01 the bit reaches bit 7 after seven shifts, and the eighth shift XORs in
     * 0x07, giving 0x07.
     */
    private static int crc8(byte[] b, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++)
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
        }
        return crc;
    }

    private static byte[] four(long v) {
        // Keeps the low 32 bits, most significant byte first; 0x0180F00D becomes {0x01, 0x80,
        // 0xF0, 0x0D}.
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** Puts a frame into the input and raises the data-available event. */
    public void deliver(byte[] bytes) {
        // Only the append is locked; the event is raised after the monitor is released, so the
        // listener runs without holding it.
        synchronized (this) {
            pending.write(bytes, 0, bytes.length);
        }
        if (listener != null)
            listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE, false, true));
    }

    public synchronized byte[] written() {
        return written.toByteArray();
    }

    public synchronized void clearWritten() {
        written.reset();
    }

    private synchronized void received(byte[] b) {
        written.write(b, 0, b.length);
        // Each write is checked on its own: a frame split over several writes is logged but gets
        // no reply. Byte 4 is the packet type and byte 6 the first data byte, the command code.
        if (b.length < 7 || b[0] != 0x55 || b[4] != 0x05)
            return;
        byte[] reply;
        switch (b[6]) {
            case 0x08: // CO_RD_IDBASE
                // Return code 0 followed by the four base ID bytes.
                reply = new byte[] {0, baseId[0], baseId[1], baseId[2], baseId[3]};
                break;
            case 0x03: { // CO_RD_VERSION: app version, API version, chip ID, chip version, app name
                // Offsets: return code 0, app version 1 to 4, API version 5 to 8, chip ID 9 to 12,
                // chip version 13 to 16 left zero, app name 17 to 32 padded with zeros.
                reply = new byte[33];
                reply[1] = 2; reply[5] = 2; reply[6] = 6; reply[7] = 3;
                System.arraycopy(chipId, 0, reply, 9, 4);
                System.arraycopy("STICK".getBytes(), 0, reply, 17, 5);
                break;
            }
            case 0x13: // CO_RD_MEM of the frequency byte: 868 MHz
                reply = new byte[] {0, 0x08, 0, 0};
                break;
            default:
                // Any other common command is answered with return code 0 alone.
                reply = new byte[] {0};
        }
        byte[] f = frame(2, reply, new byte[0]);
        // Replies are queued without raising an event; the program has to read the input stream to
        // see them.
        pending.write(f, 0, f.length);
    }

    // --- CommDriver -------------------------------------------------------------------------------

    @Override
    public CommPort getCommPort(String portName, int portType) {
        // Returns the same instance for any name and type, so every open shares one written log,
        // one pending buffer and one read position.
        return this;
    }

    @Override
    public void initialize() {
    }

    // --- SerialPort ---------------------------------------------------------------------------------

    @Override
    public InputStream getInputStream() throws IOException {
        return new InputStream() {
            @Override
            public int read() {
                synchronized (FakeStick.this) {
                    byte[] b = pending.toByteArray();
                    // Returns -1 instead of blocking once every queued byte has been read; a later
                    // deliver or reply makes more bytes readable.
                    if (readPos >= b.length)
                        return -1;
                    return b[readPos++] & 0xFF;
                }
            }

            @Override
            public int available() {
                synchronized (FakeStick.this) {
                    // Counts the bytes queued but not yet read.
                    return pending.size() - readPos;
                }
            }
        };
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return new OutputStream() {
            @Override
            public void write(int b) {
                received(new byte[] {(byte) b});
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Copies just the slice so received sees exactly the bytes of this write.
                byte[] c = new byte[len];
                System.arraycopy(b, off, c, 0, len);
                received(c);
            }
        };
    }

    @Override
    public void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
        listener = l;
    }

    @Override
    public void removeEventListener() {
        listener = null;
    }

    /**
     * The port reports fixed settings of 57600 baud, 8 data bits, no parity and 1 stop bit, and
     * the setters below ignore their arguments, so these values never change.
     */
    @Override public int getBaudRate() { return 57600; }
    @Override public int getDataBits() { return DATABITS_8; }
    @Override public int getFlowControlMode() { return FLOWCONTROL_NONE; }
    @Override public int getParity() { return PARITY_NONE; }
    @Override public int getStopBits() { return STOPBITS_1; }
    @Override public boolean isCD() { return false; }
    @Override public boolean isCTS() { return true; }
    @Override public boolean isDSR() { return true; }
    @Override public boolean isDTR() { return true; }
    @Override public boolean isRI() { return false; }
    @Override public boolean isRTS() { return true; }
    @Override public void notifyOnBreakInterrupt(boolean b) { }
    @Override public void notifyOnCarrierDetect(boolean b) { }
    @Override public void notifyOnCTS(boolean b) { }
    /**
     * The notify switches do nothing; data-available events come only from deliver, whatever the
     * program asks for.
     */
    @Override public void notifyOnDataAvailable(boolean b) { }
    @Override public void notifyOnDSR(boolean b) { }
    @Override public void notifyOnFramingError(boolean b) { }
    @Override public void notifyOnOutputEmpty(boolean b) { }
    @Override public void notifyOnOverrunError(boolean b) { }
    @Override public void notifyOnParityError(boolean b) { }
    @Override public void notifyOnRingIndicator(boolean b) { }
    @Override public void sendBreak(int i) { }
    @Override public void setDTR(boolean b) { }
    @Override public void setFlowControlMode(int i) { }
    @Override public void setRTS(boolean b) { }
    @Override public void setSerialPortParams(int b, int d, int s, int p) { }
    @Override public void disableReceiveFraming() { }
    @Override public void disableReceiveThreshold() { }
    @Override public void disableReceiveTimeout() { }
    @Override public void enableReceiveFraming(int i) { }
    @Override public void enableReceiveThreshold(int i) { }
    @Override public void enableReceiveTimeout(int i) { }
    /**
     * The buffer sizes are fixed figures; pending itself grows without limit.
     */
    @Override public int getInputBufferSize() { return 4096; }
    @Override public int getOutputBufferSize() { return 4096; }
    @Override public int getReceiveFramingByte() { return 0; }
    @Override public int getReceiveThreshold() { return 0; }
    @Override public int getReceiveTimeout() { return 0; }
    @Override public boolean isReceiveFramingEnabled() { return false; }
    @Override public boolean isReceiveThresholdEnabled() { return false; }
    @Override public boolean isReceiveTimeoutEnabled() { return false; }
    @Override public void setInputBufferSize(int i) { }
    @Override public void setOutputBufferSize(int i) { }
}
