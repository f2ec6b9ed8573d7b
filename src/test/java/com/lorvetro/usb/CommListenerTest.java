package com.lorvetro.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.gui.AirConfig;


import org.junit.BeforeClass;
import org.junit.Test;

import purejavacomm.CommDriver;
import purejavacomm.CommPort;
import purejavacomm.CommPortIdentifier;

/**
 * The USB radio link: the port probe, the opened link sending with the stick's chip ID, and
 * telegrams delivered by the serial port reaching the sensor list and the device lists.
 */
public class CommListenerTest {

    private static final long BASE_ID = 0xFF800000L;
    private static final long CHIP_ID = 0x0180F00DL;
    private static FakeStick stick;
    private static CommListener link;

    @BeforeClass
    public static void openLink() throws Exception {
        FakeStick.startProgram();
        // What Basic / Advanced on an 868 MHz stick loads into the profile table.
        ProfileLoader.addBasicProfiles();
        stick = FakeStick.plug("/dev/ttyFAKE0", BASE_ID, CHIP_ID);
        // The "usb" toggle builds a listener without a scan and opens the chosen port on it.
        link = new CommListener(false);
        link.openPort(CommPortIdentifier.getPortIdentifier("/dev/ttyFAKE0"), CHIP_ID, BASE_ID);
    }

    /** S1/S5: probing the port lists it with its chip ID and frequency among the USB ports. */
    @Test
    public void probeListsTheStickAmongThePorts() throws Exception {
        FakeStick other = FakeStick.plug("/dev/ttyFAKE1", 0xFF900000L, 0x0190BEEFL);
        new CommListener("/dev/ttyFAKE1");
        FakeStick.waitFor(() -> port("/dev/ttyFAKE1") != null);
        USBPort found = port("/dev/ttyFAKE1");
        assertEquals(0x0190BEEFL, found.getChipID_Long());
        assertEquals(0xFF900000L, found.getBaseID());
        assertEquals("868 MHz", found.getFrequency());
        assertTrue("the probe asked for the ID base", other.written().length > 0);
    }

    /** S1: a telegram the stick received ahead of a probe reply does not shift the chip ID and frequency read from it. */
    @Test
    public void probeReadsTheRepliesBehindAReceivedTelegram() throws Exception {
        FakeStick other = FakeStick.plug("/dev/ttyFAKE2", 0xFFA00000L, 0x01A0CAFEL);
        // Each time the probe opens the port, a radio telegram is already waiting there.
        CommPortIdentifier.addPortName("/dev/ttyFAKE2", CommPortIdentifier.PORT_SERIAL, new CommDriver() {
            @Override
            public CommPort getCommPort(String portName, int portType) {
                other.deliver(radio(new byte[] {(byte) 0xA5, 0x00, 0x00, 0x7F, 0x08}, 0x0180A1B9L));
                return other;
            }

            @Override
            public void initialize() {
            }
        });
        new CommListener("/dev/ttyFAKE2");
        FakeStick.waitFor(() -> port("/dev/ttyFAKE2") != null);
        USBPort found = port("/dev/ttyFAKE2");
        assertEquals(0x01A0CAFEL, found.getChipID_Long());
        assertEquals("868 MHz", found.getFrequency());
    }

    /** S1: the scan leaves out a port that gives its ID base but then stays busy for the chip ID query, and goes on. */
    @Test
    public void scanSkipsAPortThatNeverGivesItsChipId() throws Exception {
        FakeStick busy = FakeStick.plug("/dev/ttyFAKE9", 0xFFB00000L, 0x01B0BEEFL);
        java.util.concurrent.atomic.AtomicInteger opens = new java.util.concurrent.atomic.AtomicInteger();
        // The first open answers the ID base query; every later one finds the port held elsewhere.
        CommPortIdentifier.addPortName("/dev/ttyFAKE9", CommPortIdentifier.PORT_SERIAL, new CommDriver() {
            @Override
            public CommPort getCommPort(String portName, int portType) {
                if (opens.incrementAndGet() > 1)
                    throw new IllegalStateException("port in use");
                return busy;
            }

            @Override
            public void initialize() {
            }
        });
        new CommListener(true);
        FakeStick.waitFor(() -> {
            int seen = opens.get();
            Thread.sleep(1000);
            return seen > 1 && opens.get() == seen;
        });
        assertNull(port("/dev/ttyFAKE9"));
    }

    /** D1 and every page's send: a radio telegram on the reopened link carries the stick's chip ID. */
    @Test
    public void reopenedLinkSendsWithTheChipIdAsSource() throws Exception {
        stick.clearWritten();
        link.sendRADIO(0xD2, 0x01020304L, new byte[] {0x31, 0x00}, (byte) 0);
        byte[] sent = stick.written();
        assertEquals(0x55, sent[0] & 0xFF);
        assertTrue("source is the chip ID", indexOf(sent, new byte[] {0x01, (byte) 0x80, (byte) 0xF0, 0x0D}) > 5);
        assertTrue("destination is addressed", indexOf(sent, new byte[] {1, 2, 3, 4}) > 5);
    }

    /** R1: a teach-in from an unknown sensor creates one sensor entry; its data telegram updates it. */
    @Test
    public void sensorTelegramsReachTheSensorList() throws Exception {
        long id = 0x0180A1B3L;
        int before = DeviceMessageDispatcher.getSensors().size();
        stick.deliver(radio(new byte[] {(byte) 0xA5, 0x08, 0x28, 0x0B, (byte) 0x80}, id));
        Sensor s = sensor(id);
        assertEquals(before + 1, DeviceMessageDispatcher.getSensors().size());
        assertEquals("A5-02-05", s.getProfile());
        assertTrue(s.isLrnPressed());

        stick.deliver(radio(new byte[] {(byte) 0xA5, 0x00, 0x00, 0x7F, 0x08}, id));
        assertEquals("a known sensor gets no second entry", before + 1, DeviceMessageDispatcher.getSensors().size());
        assertEquals(0x7F, s.getMessage().getData()[2] & 0xFF);
    }

    /** R2: device telegrams create the device object of their type in its list. */
    @Test
    public void deviceTelegramsReachTheirDeviceClassAndList() throws Exception {
        // Remote management identity of a dimmer (code 101), version 1.2.3.4.
        long dimmerId = 0x0180A1B2L;
        stick.deliver(FakeStick.frame(7, new byte[] {0x02, 0x21, 0x00, 0x29, 0x00, 1, 2, 3, 4},
                new byte[] {-1, -1, -1, -1, 0x01, (byte) 0x80, (byte) 0xA1, (byte) 0xB2, 0x3C, 0x00}));
        assertTrue(DeviceMessageDispatcher.findDevice(dimmerId) instanceof Dimmer);
        assertTrue(DeviceMessageDispatcher.getDevicesOfType(101).contains(DeviceMessageDispatcher.findDevice(dimmerId)));

        // VLD status of an SR65 temperature sensor (02 03, nine bytes): a device of the sensor list.
        long srId = 0x0180A1C4L;
        stick.deliver(radio(new byte[] {(byte) 0xD2, 0x02, 0x03, 0, 0, 0, 0, 0x40, 0, 0}, srId));
        assertTrue(DeviceMessageDispatcher.findSensor(srId) instanceof Sr65TempSensor);

        // A5-20-01 valve: its teach-in lists the sensor, its next MSC status makes it an MD15
        // device of type 501 (page 24) with the decoded config.
        long md15Id = 0x0180A1D5L;
        stick.deliver(radio(new byte[] {(byte) 0xA5, (byte) 0x80, 0x08, 0x0A, (byte) 0x80}, md15Id));
        stick.deliver(radio(new byte[] {(byte) 0xD1, 0, 0, 0x42, 0x0B, (byte) 0xB8, 0x1D, 0, 0, 0, 0, 0, 0, 0, 0}, md15Id));
        MD15Sensor md15 = (MD15Sensor) DeviceMessageDispatcher.findSensor(md15Id);
        assertEquals(501, DeviceMessageDispatcher.getDeviceType(md15Id));
        assertEquals(24, md15.getRepeatCount());
        assertEquals(0x42, md15.getLowRange());
    }

    /** D1 "get": a receptacle's configuration reply is decoded into the device the page shows. */
    @Test
    public void configurationReplyFillsTheDevice() throws Exception {
        long id = 0x0180A1E6L;
        stick.deliver(remote(new byte[] {0x02, 0x24, 0x00, 0x0E, 0x00, 1, 0, 2, 0}, id));
        Receptacle r = (Receptacle) DeviceMessageDispatcher.findDevice(id);
        stick.deliver(remote(new byte[] {0x02, 0x24, 0x00, 0x0E, 0x01, 15, 30, 2, 5, 0x1D, 40}, id));
        assertEquals(15, r.getOccDelay());
        assertEquals(30, r.getEgressDelay());
        assertEquals(2, r.getOccMode());
        assertEquals(5, r.getWalkTime());
        assertEquals(1, r.getRepeater());
        assertEquals(2, r.getPhotoCell());
        assertEquals(1, r.getPairing());
        assertEquals(40, r.getPhotoCellThreshold());
    }

    /** R4: identify unlocks the modules, then broadcasts the identify request of the device type. */
    @Test
    public void identifyUnlocksThenBroadcastsTheRequest() throws Exception {
        onProgramLink(() -> {
            RemoteIdentification.requestIdentification((byte) 0x24, (byte) 0x0E);
            byte[] identify = {0x02, 0x24, 0x00, 0x0E, -1, -1, 0x00, -1, -1, -1, -1};
            FakeStick.waitFor(() -> indexOf(stick.written(), identify) > 0);
            int unlock = indexOf(stick.written(), new byte[] {0x00, 0x01, 0x07, -1, 0x00, 0x00, 0x00, 0x29, -1, -1, -1, -1});
            assertTrue("unlock goes first", unlock > 0 && unlock < indexOf(stick.written(), identify));
            return null;
        });
    }

    /** D1 "send": a page's configuration is queued and goes out when the device next transmits. */
    @Test
    public void queuedConfigurationGoesOutWhenTheDeviceNextTransmits() throws Exception {
        long id = 0x0180A1F7L;
        byte[] status = {(byte) 0xD2, 0x02, 0x03, 0, 0, 0, 0, 0x40, 0, 0};
        stick.deliver(radio(status, id));
        Sr65TempSensor sr = (Sr65TempSensor) DeviceMessageDispatcher.findSensor(id);
        AirConfig.disableScreen();
        sr.refresh();
        assertTrue(sr.isSelected());
        onProgramLink(() -> {
            stick.deliver(radio(status, id));
            byte[] sent = stick.written();
            int at = indexOf(sent, new byte[] {(byte) 0xD2, 0x02, 0x03});
            assertTrue("config telegram sent", at > 0);
            assertTrue("from the stick", indexOf(sent, new byte[] {0x01, (byte) 0x80, (byte) 0xF0, 0x0D}) > at);
            assertTrue("to the device", indexOf(sent, new byte[] {0x01, (byte) 0x80, (byte) 0xA1, (byte) 0xF7}) > at);
            return null;
        });
        assertFalse("sent once, the queue is empty", AirConfig.sendPending(id));
    }

    /** Page 24: an A5-20-01 teach-in arms the reply, the next one is answered with the MSC teach-in reply. */
    @Test
    public void md15TeachInOnItsPageIsAnsweredFromTheSecondTelegram() throws Exception {
        long id = 0x0180A1D8L;
        byte[] teachIn = {(byte) 0xA5, (byte) 0x80, 0x08, 0x0A, (byte) 0x80};
        byte[] reply = {(byte) 0xD1, 0x00, (byte) 0xA0, 0x00, 0x00, -1, 0x0C, -1, 0x00};
        javax.swing.SwingUtilities.invokeAndWait(() -> AirConfig.showDevice(new MD15Sensor(), false));
        AirConfig.teachInReady = false;
        try {
            assertEquals(24, AirConfig.getCurrentPageType());
            onProgramLink(() -> {
                stick.deliver(radio(teachIn, id));
                assertTrue("the first teach-in only arms the reply", indexOf(stick.written(), reply) < 0);
                stick.deliver(radio(teachIn, id));
                assertTrue("the second is answered", indexOf(stick.written(), reply) >= 0);
                return null;
            });
        } finally {
            javax.swing.SwingUtilities.invokeAndWait(() -> AirConfig.showDevice(null, false));
        }
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Runs the body with the program's link on the stick (what the "usb" toggle sets up), outside BACnet mode. */
    private static void onProgramLink(java.util.concurrent.Callable<Void> body) throws Exception {
        Object listener = field("commListener").get(null);
        Object bacnet = field("bacnetMode").get(null);
        field("commListener").set(null, link);
        field("bacnetMode").set(null, false);
        try {
            stick.clearWritten();
            body.call();
        } finally {
            field("commListener").set(null, listener);
            field("bacnetMode").set(null, bacnet);
        }
    }

    private static java.lang.reflect.Field field(String name) throws Exception {
        java.lang.reflect.Field f = AirConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A remote management frame (type 7) from the sender, broadcast. */
    private static byte[] remote(byte[] data, long sender) {
        return FakeStick.frame(7, data, new byte[] {-1, -1, -1, -1, (byte) (sender >> 24), (byte) (sender >> 16),
                (byte) (sender >> 8), (byte) sender, 0x3C, 0x00});
    }

    /** An ERP1 radio frame (type 1): RORG and payload, sender, status; optional part as the stick sends it. */
    private static byte[] radio(byte[] rorgAndPayload, long sender) {
        byte[] data = new byte[rorgAndPayload.length + 5];
        System.arraycopy(rorgAndPayload, 0, data, 0, rorgAndPayload.length);
        data[rorgAndPayload.length] = (byte) (sender >> 24);
        data[rorgAndPayload.length + 1] = (byte) (sender >> 16);
        data[rorgAndPayload.length + 2] = (byte) (sender >> 8);
        data[rorgAndPayload.length + 3] = (byte) sender;
        return FakeStick.frame(1, data, new byte[] {1, -1, -1, -1, -1, 0x4A, 0});
    }

    private static Sensor sensor(long id) {
        for (Sensor s : DeviceMessageDispatcher.getSensors())
            if (s.getID() == id)
                return s;
        throw new AssertionError("no sensor " + Long.toHexString(id));
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int k = 0; k < needle.length; k++)
                if (hay[i + k] != needle[k])
                    continue outer;
            return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static USBPort port(String name) throws Exception {
        for (USBPort p : new java.util.ArrayList<USBPort>((java.util.Vector<USBPort>) field("usbPorts").get(null)))
            if (p.getName().equals(name))
                return p;
        return null;
    }
}
