package com.lorvetro.ebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.usb.FakeStick;
import com.lorvetro.usb.TCMPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.DataInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * D4 and R1 in BACnet mode: the gateway LAN links on TCP port 2222. The gateway's identity frame
 * makes the device known (the manual query connects with no device yet), so the link can go on
 * serving it.
 */
public class GatewayLinkTest {

    private ServerSocket gateway;

    @BeforeClass
    public static void startProgram() throws Exception {
        FakeStick.startProgram();
    }

    @After
    public void closeGateway() throws Exception {
        if (gateway != null)
            gateway.close();
    }

    /** eBox2 (header 39 29): identity with the radio flags byte; bit 0 marks an ERP2 box. */
    @Test
    public void eBox2IdentityCreatesTheBoxWithItsRadioFlags() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addErp2Device(-1L, "127.0.0.1", false, false));
        send(box, new byte[] {0x02, 0x39, 0x00, 0x29, 0x00, 1, 2, 3, 4, 0x01, 0x01, (byte) 0x80, (byte) 0xE2, 0x01});
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findDevice(0x0180E201L) instanceof EBoxDevice2);
        assertTrue(((EBoxDevice2) DeviceMessageDispatcher.findDevice(0x0180E201L)).isERP2());
        assertNotNull(DeviceMessageDispatcher.findEbox2Connection(0x0180E201L));
        // A gateway that goes away drops its link.
        box.close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(0x0180E201L) == null);
    }

    /** eBox2: a radio telegram it forwards (a serialized TCMPacket) reaches the sensor list; an object of another class is refused unread. */
    @Test
    public void eBox2ReadsOnlyRadioTelegramObjects() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addErp2Device(-1L, "127.0.0.1", false, false));
        send(box, new byte[] {0x02, 0x39, 0x00, 0x29, 0x00, 0x00, 0x00, 0x27, (byte) 0xE5, 0x02, 0x01, (byte) 0x80, (byte) 0xE3, 0x01});
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(0x0180E301L) != null);
        send(box, serialize(new TCMPacket(System.currentTimeMillis(), 10, 1, 0, 1, 0xA5, 4, 7, 0,
                new byte[] {0x00, 0x00, 0x7F, 0x08}, new byte[] {1, -1, -1, -1, -1, 0x4A, 0},
                new byte[] {0x01, (byte) 0x80, (byte) 0xE3, 0x55}, new byte[] {-1, -1, -1, -1}, 0, 0, 0x4A)));
        FakeStick.waitFor(() -> hasSensor(0x0180E355L));
        send(box, serialize(new NoTelegram()));
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(0x0180E301L) == null);
        assertFalse(NoTelegram.read);
        box.close();
    }

    /** eBox2 error log: cancelling the save dialog requests no log, so the file chosen the time before is not written over. */
    @Test
    public void eBox2ErrorLogCancelledRequestsNoLog() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addErp2Device(-1L, "127.0.0.1", false, false));
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(-1L) != null);
        EBoxConnection link = DeviceMessageDispatcher.findEbox2Connection(-1L);
        java.io.File saved = java.io.File.createTempFile("errorlog", ".log");
        SwingUtilities.invokeLater(link::saveErrorLog);
        JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
        });
        assertEquals(0x06, nextControlFrame(box)[5]);
        SwingUtilities.invokeLater(link::saveErrorLog);
        JFileChooser cancelled = waitForChooser();
        SwingUtilities.invokeAndWait(cancelled::cancelSelection);
        // On the event thread, so it follows what the cancelled dialog sends
        SwingUtilities.invokeAndWait(link::requestStatus);
        assertEquals((byte) 0xFF, nextControlFrame(box)[5]);
        box.close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(-1L) == null);
    }

    /** eBox2 linked with no device yet (the manual query): a gateway that goes away before its identity drops the link. */
    @Test
    public void eBox2LinkWithoutIdentityIsDroppedWhenTheGatewayGoesAway() throws Exception {
        accept(() -> DeviceMessageDispatcher.addErp2Device(-1L, "127.0.0.1", false, false)).close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEbox2Connection(-1L) == null);
    }

    /** cBox (header 29 36): its identity frame (payload reversed by the link) creates the CBoxDevice. */
    @Test
    public void cBoxIdentityCreatesTheBox() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addCBox(0L, "127.0.0.1", false));
        send(box, new byte[] {0x02, 0x29, 0x00, 0x36, 0x00, 4, 3, 2, 1, 0x01, (byte) 0x80, (byte) 0xC0, 0x01});
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findDevice(0x0180C001L) instanceof CBoxDevice);
        // Radio telegrams come as ESP3 frames, as from the USB stick.
        send(box, FakeStick.frame(1, new byte[] {(byte) 0xA5, 0x00, 0x00, 0x7F, 0x08, 0x01, (byte) 0x80, (byte) 0xC0, 0x55, 0x00},
                new byte[] {1, -1, -1, -1, -1, 0x4A, 0}));
        FakeStick.waitFor(() -> hasSensor(0x0180C055L));
        box.close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findCBoxLink(0x0180C001L) == null);
    }

    /** cBox linked with no device yet: a gateway that goes away before its identity drops the link. */
    @Test
    public void cBoxLinkWithoutIdentityIsDroppedWhenTheGatewayGoesAway() throws Exception {
        accept(() -> DeviceMessageDispatcher.addCBox(0L, "127.0.0.1", false)).close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findCBoxLink(0L) == null);
    }

    /** eBox (header 29 29): a radio telegram it forwards (a serialized TCMPacket) reaches the sensor list. */
    @Test
    public void eBoxForwardsRadioTelegramsToTheSensorList() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addNewGenDevice(0L, "127.0.0.1", false, true, false));
        send(box, new byte[] {0x02, 0x29, 0x00, 0x29, 0x00, 1, 2, 3, 4, 0x01, (byte) 0x80, (byte) 0xEB, 0x01});
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findDevice(0x0180EB01L) instanceof EBoxDevice);
        TCMPacket packet = new TCMPacket(System.currentTimeMillis(), 10, 1, 0, 1, 0xA5, 4, 7, 0,
                new byte[] {0x00, 0x00, 0x7F, 0x08}, new byte[] {1, -1, -1, -1, -1, 0x4A, 0},
                new byte[] {0x01, (byte) 0x80, (byte) 0xEB, 0x55}, new byte[] {-1, -1, -1, -1}, 0, 0, 0x4A);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(packet);
        }
        send(box, bytes.toByteArray());
        FakeStick.waitFor(() -> hasSensor(0x0180EB55L));
        box.close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEboxConnection(0x0180EB01L) == null);
    }

    /** eBox: an object of a class other than the radio telegram is refused unread and ends the link. */
    @Test
    public void eBoxRefusesObjectsOtherThanRadioTelegrams() throws Exception {
        Socket box = accept(() -> DeviceMessageDispatcher.addNewGenDevice(0L, "127.0.0.1", false, true, false));
        send(box, new byte[] {0x02, 0x29, 0x00, 0x29, 0x00, 1, 2, 3, 4, 0x01, (byte) 0x80, (byte) 0xEC, 0x01});
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findDevice(0x0180EC01L) instanceof EBoxDevice);
        send(box, serialize(new NoTelegram()));
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEboxConnection(0x0180EC01L) == null);
        assertFalse(NoTelegram.read);
        box.close();
    }

    /** eBox linked with no device yet: a gateway that goes away before its identity drops the link. */
    @Test
    public void eBoxLinkWithoutIdentityIsDroppedWhenTheGatewayGoesAway() throws Exception {
        accept(() -> DeviceMessageDispatcher.addNewGenDevice(0L, "127.0.0.1", false, true, false)).close();
        FakeStick.waitFor(() -> DeviceMessageDispatcher.findEboxConnection(0L) == null);
    }

    /** A serializable object that is no radio telegram; notes when it is read. */
    static final class NoTelegram implements Serializable {
        private static final long serialVersionUID = 1L;
        static volatile boolean read;

        private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
            in.defaultReadObject();
            read = true;
        }
    }

    private static byte[] serialize(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    /** The next frame the program sends to the gateway, the keep-alive skipped. */
    private static byte[] nextControlFrame(Socket s) throws Exception {
        s.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            if (!(frame.length > 5 && frame[4] == (byte) 0xFF && frame[5] == (byte) 0xCC))
                return frame;
        }
    }

    private static JFileChooser waitForChooser() throws Exception {
        JFileChooser[] found = new JFileChooser[1];
        FakeStick.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && (found[0] = findChooser(w)) != null)
                    return true;
            return false;
        });
        return found[0];
    }

    private static JFileChooser findChooser(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JFileChooser)
                return (JFileChooser) child;
            if (child instanceof java.awt.Container) {
                JFileChooser f = findChooser((java.awt.Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    private static boolean hasSensor(long id) {
        for (Sensor s : new java.util.ArrayList<Sensor>(DeviceMessageDispatcher.getSensors()))
            if (s.getID() == id)
                return true;
        return false;
    }

    private Socket accept(Runnable connect) throws Exception {
        gateway = new ServerSocket();
        gateway.setReuseAddress(true);
        gateway.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 2222));
        gateway.setSoTimeout(5000);
        Thread t = new Thread(connect);
        t.start();
        Socket s = gateway.accept();
        t.join(5000);
        return s;
    }

    private static void send(Socket s, byte[] frame) throws Exception {
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }
}
