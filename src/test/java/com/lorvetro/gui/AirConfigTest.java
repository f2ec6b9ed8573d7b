/*
 * Drives the real main window through its public statics, reflection and synthetic Swing events.
 * The tests run in a fixed name order because every test works on the one window the program opens
 * per JVM. s2 points every BACnet/IP network at loopback and leaves the program in BACnet mode,
 * which s4 needs to link a gateway on TCP port 2222. The socket s4 accepts is kept in a static
 * field, and s4b to s4d read length-prefixed frames from it until the class ends. Later tests skip
 * through assumptions when the main layout or the link is missing, and helpers find components by
 * class and action command and run work on the event thread.
 */
package com.lorvetro.gui;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.discovery.NicConfig;
import com.lorvetro.dialog.AppSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main window from its start: start screen, Basic start on a BACnet/IP entry, the 39 page slots,
 * the language switch, the gateway passthrough, the config queue and the menus. The methods run in
 * name order because the window is one static whole.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AirConfigTest {

    /** Slot N: device class, Advanced page, Basic page (packages below com.lorvetro / com.lorvetro.gui). */
    private static final String[][] SLOTS = {
        {"f.receptacle.Receptacle", "receptacle.ReceptaclePane", "receptacle.ReceptaclePane2"},
        {"f.receptacle.LevSwitch", "receptacle.SwitchPane", "receptacle.SwitchPane2"},
        {"device.relay.MesRelay", "dimmer.RelayPane", "dimmer.RelayPane2"},
        {"device.relay.Mcb144Relay", "dimmer.Mcb144Pane", "dimmer.BasicPane"},
        {"device.relay.MotionSensor", "dimmer.OccSensorPane", "dimmer.OccupancySensorPane"},
        {"device.relay.Rts3Sensor", "dimmer.ChannelSensorPane", "dimmer.ThreeChannelSensorPane"},
        {"device.relay.Rsb10Sensor", "dimmer.TenChannelSensorPane", "dimmer.DefaultTenChannelSensorPane"},
        {"device.relay.MultiPurposeDimmer", "dimmer.MpDimmerPane", "dimmer.DimmerDetailPane"},
        {"device.relay.RoomSensor", "dimmer.RopPane", "dimmer.RopPaneDefault"},
        {"device.relay.Dimmer", "dimmer.DimmerPane", "dimmer.DimmerPanel"},
        {"device.relay.Ts1Device", "dimmer.ThermostatPane", "dimmer.ThermostatPane2"},
        {"device.relay.BapDevice", "dimmer.BapConfigPanel", "dimmer.SimpleChannelPane"},
        {"device.relay.XLaterDevice", "dimmer.DeviceSettingsPanel", "dimmer.FirmwarePane"},
        {"device.relay.EBoxDevice", "dimmer.BegPane", "dimmer.LaterFirmwarePane"},
        {"device.HvacRelay", "HvacRelayPanel", "DefaultPane"},
        {"device2.SrcdoDevice", "sensor.SrcdoPane", "sensor.Sr65ExtraPanel"},
        {"device2.Repeater", "sensor.RepeaterPane", "sensor.SensorPaneThirdVariantF"},
        {"device2.MsgServerDevice", "sensor.ThermostatPanel", "sensor.SensorPaneBaseVariantB"},
        {"device2.MessageServerDevice", "sensor.SensorConfigPane", "sensor.SensorPaneAltVariantD"},
        {"device2.Sr65TempSensor", "sensor.Sr65SettingsPanel", "sensor.Sr65ExtendedSettingsPanel"},
        {"device2.Sr65TempHumiditySensor", "sensor.TempHumiditySettingsPanel", "sensor.CompactTempHumiditySettingsPanel"},
        {"device2.Sr65LiSensor", "sensor.LightSensorPane", "sensor.LightSettingsPanel"},
        {"device2.Sr65DiSensor", "sensor.DigitalInputPane", "sensor.DigitalInputPaneVariant"},
        {"device2.ThanosDevice", "sensor.ConfigPanel", "sensor.Sr65AltPanel"},
        {"command.md15.MD15Sensor", "config.MD15Pane", "config.MinuteDelayPane"},
        {"device2.TkoSr06Sensor", "sensor.Sr06Pane", "sensor.SensorPaneFourthVariantH"},
        {"device.relay.DeviceNode", "dimmer.NodePane", "dimmer.DefaultPanel"},
        {"device.relay.Collector", "dimmer.CollectorPane2", "dimmer.CollectorSettingsPane"},
        {"device.relay.Mtb1Thermostat", "dimmer.Mtb1SettingsPane", "dimmer.SettingsPane"},
        {"command.md15.RbwDevice", "config.RbwPane", "config.SensorPane"},
        {"device.relay.RpwSensor", "dimmer.RpwPane", "dimmer.RpwPaneView"},
        {"device.relay.CBoxDevice", "dimmer.CboxConfigPane", "dimmer.LaterCollectorPane"},
        {"device.relay.CctNode", "dimmer.CctNodePane", "dimmer.CollectorPane"},
        {"device.relay.Bap3Device", "dimmer.EgaugeConfigPane", "dimmer.ExtendedChannelPane"},
        {"command.md15.RbwNgSensor", "config.ThermostatPane", "config.ZonePane"},
        {"valve.EnoceanValve", "valve.ValvePane", "valve.ValvePaneLite"},
        {"device.relay.OutdoorNode", "dimmer.OutNodePane", "dimmer.SensorPaneVariant"},
        {"device.relay.EBoxDevice2", "dimmer.EBoxPane", "dimmer.LaterBasicPane"},
        {"device.relay.VuiController", "dimmer.FallbackPane", "dimmer.FallbackPane"},
    };

    /** Started once per JVM: other test classes may have started the program already. */
    @BeforeClass
    public static void startProgram() throws Exception {
        // An absent main frame means no earlier test class started the program in this JVM. Only
        // then is user.home pointed at a fresh temporary folder and main run, so all classes share
        // one window and one home folder.
        if (AirConfig.getMainFrame() == null) {
            System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
            AirConfig.main(new String[0]);
        }
        // scanNetworks shows the start controls one after the other, the refresh button last.
        waitFor(() -> button("search") != null && button("search").isVisible());
    }

    /** S1: the start screen offers Basic and Advanced and lists each BACnet/IP interface. */
    @Test
    public void s1StartScreenListsInterfacesAndShowsAdvancedPages() throws Exception {
        // Both sides are TreeSets of names, so order does not matter, and an interface with
        // several IPv4 addresses counts once; only the sets of names must agree.
        assertTrue(AirConfig.getMainFrame().isShowing());
        assertTrue(button("advanced").isVisible());
        assertEquals(upInterfaces(), bacnetEntries());
        // Before a start choice the constructor's (Advanced) pages stand in every slot.
        assertPages(1);
    }

    /** S5: the refresh button searches again and lists the interfaces anew. */
    @Test
    public void s1bRefreshListsPortsAgain() throws Exception {
        // Taken before the click, so the new search must list the same interfaces. The wait also
        // requires Basic to be enabled again and polls until then, for at most the sixty seconds
        // of waitFor.
        final java.util.Set<String> expected = upInterfaces();
        // The lambda returns null only because onEdt takes a Callable; the click runs on the event
        // thread and this thread waits for it.
        onEdt(() -> { button("search").doClick(); return null; });
        waitFor(() -> expected.equals(bacnetEntries()) && button("basic").isEnabled());
    }

    /** S2/S4: Basic on a BACnet/IP entry switches to the main layout with the Basic page set. */
    @Test
    public void s2BasicStartOnBacnetShowsBasicPages() throws Exception {
        // The loop keeps the last entry whose text starts with BACnet/IP. With none, assumeTrue
        // marks the test skipped instead of failed, and the later tests that assume the menu bar
        // or BACnet mode skip too.
        String entry = null;
        for (int i = 0; i < portCombo().getItemCount(); i++)
            if (portCombo().getItemAt(i).startsWith("BACnet/IP"))
                entry = portCombo().getItemAt(i);
        assumeTrue("no network interface to start on", entry != null);
        final String chosen = entry;
        // The entry's network is pointed at loopback, so the Who-Is of the start stays on this machine.
        java.lang.reflect.Field nics = AirConfig.class.getDeclaredField("bacnetDevices");
        nics.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Vector<NicConfig> list = (java.util.Vector<NicConfig>) nics.get(null);
        for (int i = 0; i < list.size(); i++)
            list.set(i, new NicConfig("127.0.0.1", list.get(i).getDescription(), "127.0.0.1"));
        // Selecting the entry and clicking Basic in one event-thread task makes the click see the
        // chosen entry. onEdt returns only after the click handler has run, so the asserts below
        // see its result.
        onEdt(() -> { portCombo().setSelectedItem(chosen); button("basic").doClick(); return null; });
        assertTrue(AirConfig.isBacnetMode());
        assertNotNull("main layout has the menu bar", AirConfig.getMainFrame().getJMenuBar());
        // startupMode 1 goes with the Basic pages in column 2 of SLOTS; s3 uses 2 for the Advanced
        // pages in column 1.
        assertEquals(1, AppSettings.startupMode);
        assertFalse("no USB item without a USB port", menuItem("usb").isVisible());
        assertPages(2);
    }

    /** M6 and the Advanced set of reloadPages: a language switch is stored and rebuilds the pages. */
    @Test
    public void s3LanguageSwitchStoresIndexAndRebuildsPages() throws Exception {
        // The menu bar exists only in the main layout that s2 builds, so without it this test is
        // skipped.
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // Slot 9 is the Dimmer, shown so that a page is current before the switch and its class
        // can be compared afterwards.
        onEdt(() -> { AirConfig.showDevice(device(9), false); return null; });
        TabbedSettingsView before = AirConfig.getCurrentPage();
        // fileName is a private static of AppSettings. Its parent folder is created first because
        // the fresh home folder may not hold it yet, and the saved language is read back from that
        // file below.
        java.lang.reflect.Field file = AppSettings.class.getDeclaredField("fileName");
        file.setAccessible(true);
        new File((String) file.get(null)).getParentFile().mkdirs();
        // Index 2 is the third button with action command language, counted through all menus and
        // submenus in menu order by languageItem.
        onEdt(() -> { languageItem(2).doClick(); return null; });
        assertNotSame("pages are built anew", before, AirConfig.getCurrentPage());
        assertSame(before.getClass(), AirConfig.getCurrentPage().getClass());
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream((String) file.get(null))) {
            saved.load(in);
        }
        // The stored value is the index of the chosen item, written as text.
        assertEquals("2", saved.getProperty("LANGUAGE"));
        // Back to US English with the Advanced mode set: reloadPages builds the Advanced pages.
        AppSettings.startupMode = 2;
        onEdt(() -> { languageItem(0).doClick(); return null; });
        assertTrue(AirConfig.usLanguage);
        assertPages(1);
        AppSettings.startupMode = 1;
    }

    /** The test's IP gateway on this machine (TCP 2222), joined by s4 and used by s4b and s4c. */
    private static Socket gateway;

    /**
     * The accepted socket outlives s4's try block, which closes only the listening socket, so it
     * is closed once here after the last test.
     */
    @AfterClass
    public static void closeGateway() throws Exception {
        if (gateway != null)
            gateway.close();
    }

    /** D4/S4: passthrough on a gateway row hands its link to AirConfig; BACnet-mode sends go through it. */
    @Test
    public void s4PassthroughSendsThroughGateway() throws Exception {
        // The gateway link and passthrough need the BACnet mode that s2 sets.
        assumeTrue(AirConfig.isBacnetMode());
        // Binds loopback port 2222 with a backlog of one. The five-second timeout makes accept
        // throw instead of hanging if the program never connects.
        try (ServerSocket server = new ServerSocket(2222, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            final EBoxDevice box = new EBoxDevice(0x0180AA01L);
            // Registered with list 1 before the link is made, so the device's row exists for
            // popupItem. The server socket is already listening, so the connection addNewGenDevice
            // opens completes into the backlog even though accept is called only afterwards.
            DeviceMessageDispatcher.registerDevice(box, 1);
            DeviceMessageDispatcher.addNewGenDevice(box.getEnoceanID(), "127.0.0.1", false, true, false);
            gateway = server.accept();
            // A read timeout on the kept socket makes nextEsp3Frame throw after five seconds
            // without a frame, instead of blocking the whole run.
            gateway.setSoTimeout(5000);
            // Shows the device list of the box's type, so popupItem can find its row.
            onEdt(() -> { AirConfig.loadDevices(box.getDeviceType()); return null; });
            AbstractButton item = popupItem(box, "passthrough");
            assertTrue("passthrough is offered in BACnet mode", item.isEnabled());
            onEdt(() -> { item.doClick(); return null; });
            assertTrue(box.isPassThroughActive());
        }
        // Sent after the try block, when only the accepted link is still open. Byte 4 of an ESP3
        // frame is its packet type. Bytes 8 to 11 must hold the receiver ID 0x01020304 in
        // big-endian order, right after the two payload bytes at 6 and 7.
        AirConfig.sendRemote(0x01020304L, new byte[] {(byte) 0xD1, 0x46});
        byte[] frame = nextEsp3Frame();
        assertEquals(0x07, frame[4]);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, java.util.Arrays.copyOfRange(frame, 8, 12));
    }

    /** D1: a second queued message for the same receiver replaces the first; it goes out when the device transmits. */
    @Test
    public void s4bQueueKeepsOneMessagePerReceiver() throws Exception {
        assumeTrue(gateway != null);
        AirConfig.disableScreen();
        // Both commands go to receiver 0x0180BB02L, so the second must replace the first in the
        // queue rather than join it.
        AirConfig.addWirelessMessage(new DeviceCommand(0x0180BB02L, new byte[] {1, 0, 0, 8}, 0xA5), false);
        AirConfig.addWirelessMessage(new DeviceCommand(0x0180BB02L, new byte[] {2, 0, 0, 8}, 0xA5), false);
        // The first sendPending finds one message and sends it through the gateway as an ESP3
        // frame, which is read here; the second call finds nothing left.
        assertTrue(AirConfig.sendPending(0x0180BB02L));
        assertNotNull(nextEsp3Frame());
        assertFalse("only the newest message was queued", AirConfig.sendPending(0x0180BB02L));
    }

    /** D1: a message vector for a receiver replaces the vector queued before it, entry by entry. */
    @Test
    public void s4b2MessageVectorReplacesQueuedVector() throws Exception {
        assumeTrue(gateway != null);
        AirConfig.disableScreen();
        java.util.Vector<DeviceCommand> first = new java.util.Vector<>();
        java.util.Vector<DeviceCommand> second = new java.util.Vector<>();
        // Each vector holds two commands for receiver 0x0180BB03L. If the first vector were kept
        // beside the second, four sends would find a message; with replacement exactly two do, and
        // the third call returns false.
        for (int i = 0; i < 2; i++) {
            first.add(new DeviceCommand(0x0180BB03L, new byte[] {1, 0, 0, (byte) i}, 0xA5));
            second.add(new DeviceCommand(0x0180BB03L, new byte[] {2, 0, 0, (byte) i}, 0xA5));
        }
        AirConfig.setWirelessMessages(first);
        AirConfig.setWirelessMessages(second);
        assertTrue(AirConfig.sendPending(0x0180BB03L));
        assertTrue(AirConfig.sendPending(0x0180BB03L));
        assertFalse("only the newest vector was queued", AirConfig.sendPending(0x0180BB03L));
    }

    /** R4: the standard query (F11) on a driver row is broadcast, through the gateway in BACnet mode. */
    @Test
    public void s4cQueryIsBroadcastThroughGateway() throws Exception {
        assumeTrue(gateway != null);
        final com.lorvetro.device.relay.Dimmer driver = new com.lorvetro.device.relay.Dimmer("query");
        onEdt(() -> {
            // Registered with list 2, the driver list, and then picked as its last row, which
            // assumes a new registration lands at the end.
            DeviceMessageDispatcher.registerDevice(driver, 2);
            JList<?> drivers = (JList<?>) DeviceListPanel.getScrollPane().getViewport().getView();
            drivers.setSelectedIndex(drivers.getModel().getSize() - 1);
            // A synthetic KEY_PRESSED of F11 goes straight to the list through dispatchEvent, so
            // no keyboard focus is needed.
            drivers.dispatchEvent(new java.awt.event.KeyEvent(drivers, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
                    java.awt.event.KeyEvent.VK_F11, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        byte[] frame;
        // Frames of other packet types that the program sends meanwhile are skipped until one of
        // type 0x07 arrives; each read still times out after five seconds.
        do {
            frame = nextEsp3Frame();
        } while (frame[4] != 0x07);
        // The four bytes before the last one must all be 0xFF, the broadcast ID; the last byte is
        // left out of the compare.
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, java.util.Arrays.copyOfRange(frame, frame.length - 5, frame.length - 1));
    }

    /** D5: deleting selected gateway rows drops only their own links; another gateway keeps its link. */
    @Test
    public void s4dDeleteKeepsLinksOfOtherGateways() throws Exception {
        assumeTrue(gateway != null);
        // Two further boxes with IDs of their own, so deleting them must not touch the link of
        // 0x0180AA01L made in s4.
        final EBoxDevice b = new EBoxDevice(0x0180AA02L);
        final EBoxDevice c = new EBoxDevice(0x0180AA03L);
        onEdt(() -> {
            DeviceMessageDispatcher.registerDevice(b, 1);
            DeviceMessageDispatcher.registerDevice(c, 1);
            AirConfig.loadDevices(b.getDeviceType());
            JList<?> list = (JList<?>) SensorListPane.getScrollPane().getViewport().getView();
            // Both rows are selected at once, so the delete acts on a multiple selection.
            list.setSelectedIndices(new int[] {SensorListPane.getDevices().indexOf(b), SensorListPane.getDevices().indexOf(c)});
            // A KEY_TYPED event carries a character and VK_UNDEFINED as its key code, so the
            // delete key is given as its character value 127.
            list.dispatchEvent(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                    java.awt.event.KeyEvent.VK_UNDEFINED, (char) java.awt.event.KeyEvent.VK_DELETE));
            return null;
        });
        assertFalse(SensorListPane.getDevices().contains(b));
        // eboxConnections is a private static Vector in the dispatcher. Reading it by reflection
        // checks the link list itself, not only the rows.
        java.lang.reflect.Field links = DeviceMessageDispatcher.class.getDeclaredField("eboxConnections");
        links.setAccessible(true);
        boolean kept = false;
        for (Object link : (java.util.Vector<?>) links.get(null))
            kept |= ((com.lorvetro.ebox.EboxConnection) link).getEboxID() == 0x0180AA01L;
        assertTrue("the gateway of s4 keeps its link", kept);
    }

    /** R1: log lines are kept only while the matching listen toggle is on. */
    @Test
    public void s5LogFollowsListenToggles() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // The first click flips the listen toggle, and the two lines differ only in their last
        // flag. The second click flips the toggle back, so later tests find it as before.
        onEdt(() -> { button("listenenocean").doClick(); return null; });
        AirConfig.appendMessage("muted telegram", 10, java.awt.Color.BLACK, false, false);
        AirConfig.appendMessage("device telegram", 10, java.awt.Color.BLACK, false, true);
        onEdt(() -> { button("listenenocean").doClick(); return null; });
        String text = "";
        List<JTextPane> panes = new ArrayList<>();
        // The lines are searched in every text pane under the content panel, so the check does not
        // depend on which pane shows the log.
        collectPanes(AirConfig.getContentPanel(), panes);
        for (JTextPane pane : panes)
            text += pane.getDocument().getText(0, pane.getDocument().getLength());
        assertFalse(text.contains("muted telegram"));
        assertTrue(text.contains("device telegram"));
    }

    /**
     * Depth first; a JTextPane is a Container too, so the recursion also walks into each pane
     * found.
     */
    private static void collectPanes(Container c, List<JTextPane> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextPane)
                out.add((JTextPane) k);
            if (k instanceof Container)
                collectPanes((Container) k, out);
        }
    }

    /** M3: Exit asks first; No keeps the window open. */
    @Test
    public void s6ExitAsksAndNoKeepsWindow() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // invokeLater, not onEdt: the confirmation is modal, so the click does not return until
        // the dialog closes, and this thread must stay free to find and answer it.
        SwingUtilities.invokeLater(() -> menuItem("exit").doClick());
        // The text is taken from the loaded language, so the match holds in whichever language is
        // current.
        JDialog dialog = waitForDialog(AirConfig.getLanguage().getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.Text"));
        String no = AirConfig.getLanguage().getProperty("RemoteConfigTool.Menu.File.Exit.Dialog.No");
        JOptionPane pane = find(JOptionPane.class, null, dialog, p -> true);
        // Setting the pane's value to the No text answers the question, and dispose then closes
        // the dialog. The frame must still be displayable afterwards, which it would not be after
        // a disposing exit.
        onEdt(() -> { pane.setValue(no); dialog.dispose(); return null; });
        waitFor(() -> !dialog.isShowing());
        assertTrue(AirConfig.getMainFrame().isDisplayable());
    }

    /** M1: File > Export writes the sensor info into the chosen folder and confirms it. */
    @Test
    public void s7ExportWritesIntoChosenFolder() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // A fresh, empty folder lets the check count exactly the files the export writes: one,
        // ending in .xml.
        final File folder = Files.createTempDirectory("export").toFile();
        SwingUtilities.invokeLater(() -> menuItem("export").doClick());
        final javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
        String title = AirConfig.getLanguage().getProperty("XMLExport.Title");
        // The chooser is picked by its dialog title, so a chooser in another window is not taken;
        // the loop keeps the last match.
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && findIn(javax.swing.JFileChooser.class, null, (Container) w, c -> title.equals(c.getDialogTitle())) != null)
                    chooser[0] = findIn(javax.swing.JFileChooser.class, null, (Container) w, c -> true);
            return chooser[0] != null;
        });
        // The folder is selected and approved on the event thread. The confirmation box is then
        // found by its OK text in the current language and disposed before the folder is listed.
        onEdt(() -> { chooser[0].setSelectedFile(folder); chooser[0].approveSelection(); return null; });
        String ok = AirConfig.getLanguage().getProperty("RemoteConfigTool.Menu.File.Export.Messages.OK.Text");
        JDialog box = waitForDialog(ok);
        onEdt(() -> { box.dispose(); return null; });
        String[] written = folder.list();
        assertEquals(1, written.length);
        assertTrue(written[0].endsWith(".xml"));
    }

    /** R2: rows of the device list are kept by type; a driver row shows its type's list and page. */
    @Test
    public void s8DeviceListsKeepTypeAndShowPage() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // An HvacRelay registered with list 1 while the dimmer list is shown must not appear
        // there. Registered again with list 2 and picked as the last driver row, it makes the
        // device list switch to its own type.
        final com.lorvetro.device.HvacRelay relay = new com.lorvetro.device.HvacRelay("relay");
        onEdt(() -> {
            AirConfig.loadDevices(new com.lorvetro.device.relay.Dimmer("dimmer").getDeviceType());
            DeviceMessageDispatcher.registerDevice(relay, 1);
            return null;
        });
        assertFalse("an HVAC relay is not listed among dimmers", SensorListPane.getDevices().contains(relay));
        onEdt(() -> {
            DeviceMessageDispatcher.registerDevice(relay, 2);
            JList<?> drivers = (JList<?>) DeviceListPanel.getScrollPane().getViewport().getView();
            drivers.setSelectedIndex(drivers.getModel().getSize() - 1);
            return null;
        });
        assertTrue(SensorListPane.getDevices().contains(relay));
        // 14 is the slot of device.HvacRelay in SLOTS, the page type the relay should bring up.
        assertEquals(14, AirConfig.getCurrentPageType());
    }

    /** P14: an emptied or non-numeric field keeps the relay's value, and the switch to another relay still stores the rest. */
    @Test
    public void s8aHvacRelayPageKeepsValueOfFieldThatDoesNotParse() throws Exception {
        // Timeouts 30 and 40 are set before the page loads the relay; the unlock code keeps
        // whatever value the relay was built with.
        final com.lorvetro.device.HvacRelay relay = new com.lorvetro.device.HvacRelay("unparsed fields");
        relay.setRockerSwitchOffTimeout(30);
        relay.setDoorWindowTimeout(40);
        final HvacRelayPanel page = onEdt(() -> new HvacRelayPanel());
        onEdt(() -> {
            // setDevice with false loads the relay. The later call with true switches to another
            // relay, and that switch stores the page's fields into this one.
            page.setDevice(relay, false);
            ((javax.swing.JTextField) control(page, "unlockCodeField")).setText("");
            ((javax.swing.JTextField) control(page, "autoOffField")).setText("");
            ((javax.swing.JTextField) control(page, "windowTimeoutField")).setText("4x");
            ((javax.swing.JTextField) control(page, "lockoutTimeoutField")).setText("90");
            page.setDevice(new com.lorvetro.device.HvacRelay("next"), true);
            return null;
        });
        // Each field that does not parse keeps the relay's value: the emptied unlock code keeps
        // its starting value, the emptied auto-off keeps 30 and "4x" keeps 40. The valid 90 is
        // stored.
        assertEquals(56657276L, relay.getUnlockCode());
        assertEquals(30, relay.getRockerSwitchOffTimeout());
        assertEquals(40, relay.getDoorWindowTimeout());
        assertEquals(90, relay.getLockoutTimeout());
    }

    /** P14: the window timeout goes out in two bytes, so a longer one is refused as in the other timeout fields. */
    @Test
    public void s8a2HvacRelayWindowTimeoutRefusesWhatTwoBytesCannotHold() throws Exception {
        final com.lorvetro.device.HvacRelay relay = new com.lorvetro.device.HvacRelay("window timeout");
        relay.setDoorWindowTimeout(40);
        final HvacRelayPanel page = onEdt(() -> new HvacRelayPanel());
        onEdt(() -> {
            page.setDevice(relay, false);
            ((javax.swing.JTextField) control(page, "windowTimeoutField")).setText("70000");
            page.storeToDevice();
            return null;
        });
        assertEquals(40, relay.getDoorWindowTimeout());
    }

    /** D2: Copy on one device and Paste on another of its type copies the settings. */
    @Test
    public void s8bCopyPasteBetweenDevices() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        // The two dimmers get distinct IDs, and only the first has an on-timer, set to 45, before
        // the copy.
        final com.lorvetro.device.relay.Dimmer from = new com.lorvetro.device.relay.Dimmer(0x0180DD01L, null);
        final com.lorvetro.device.relay.Dimmer to = new com.lorvetro.device.relay.Dimmer(0x0180DD02L, null);
        from.setOnTimer(45);
        onEdt(() -> {
            DeviceMessageDispatcher.registerDevice(from, 1);
            DeviceMessageDispatcher.registerDevice(to, 1);
            AirConfig.loadDevices(from.getDeviceType());
            return null;
        });
        // Each popup is opened on its own row and its item clicked separately: copy on the first
        // dimmer, paste on the second.
        AbstractButton copy = popupItem(from, "copy");
        onEdt(() -> { copy.doClick(); return null; });
        AbstractButton paste = popupItem(to, "paste");
        onEdt(() -> { paste.doClick(); return null; });
        assertEquals(45, to.getOnTimer());
    }

    /** D3: Rename stores the name given in the description dialog. */
    @Test
    public void s8cRenameStoresName() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        final com.lorvetro.device.relay.Dimmer dimmer = new com.lorvetro.device.relay.Dimmer(0x0180DD03L, null);
        onEdt(() -> {
            DeviceMessageDispatcher.registerDevice(dimmer, 1);
            AirConfig.loadDevices(dimmer.getDeviceType());
            return null;
        });
        AbstractButton rename = popupItem(dimmer, "rename");
        // invokeLater because the description dialog is modal, and the click would hold the
        // event-thread task until the dialog closes.
        SwingUtilities.invokeLater(() -> rename.doClick());
        final JDialog[] dialog = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof com.lorvetro.dialog.EnterDescriptionDialog && w.isShowing())
                    dialog[0] = (JDialog) w;
            return dialog[0] != null;
        });
        onEdt(() -> {
            // The field is the one whose text is the current description, so no other text field
            // of the dialog is edited; the button is the one with action command save.
            find(javax.swing.JTextField.class, null, dialog[0], f -> f.getText().equals(dimmer.getDescription())).setText("Hall B");
            find(AbstractButton.class, "save", dialog[0], b -> true).doClick();
            return null;
        });
        // The test waits for the dialog to close and then runs an empty task on the event thread,
        // so that events queued by the save have run before the checks.
        waitFor(() -> !dialog[0].isShowing());
        onEdt(() -> null);
        assertEquals("Hall B", dimmer.getDescription());
        // The name must reach both the device and the dispatcher's name lookup by the device's ID.
        assertEquals("Hall B", DeviceMessageDispatcher.getDeviceName(dimmer.getEnoceanID()));
    }

    /** An eGauge deleted from a gateway's eGauge list is gone from the device too, so it is no longer sent. */
    @Test
    public void s8c2DeletedEGaugeLeavesTheDevice() throws Exception {
        // A gateway with two eGauges; the first one is deleted through the pane that lists them.
        final com.lorvetro.device.relay.Bap3Device bap = new com.lorvetro.device.relay.Bap3Device("t");
        bap.addEGauge(new com.lorvetro.egauge.EGaugeDevice("10.0.0.5", 10));
        bap.addEGauge(new com.lorvetro.egauge.EGaugeDevice("10.0.0.6", 10));
        onEdt(() -> {
            SensorPriorityPane pane = new SensorPriorityPane();
            // The check below asks the device for its list again, so the delete must reach the
            // device and not only the pane.
            pane.setSensors(bap.getEGaugeList());
            JList<?> list = (JList<?>) pane.getScrollPane().getViewport().getView();
            list.setSelectedIndex(0);
            // The delete command arrives as an ActionEvent with the list as its source, after row
            // 0 has been selected.
            pane.actionPerformed(new java.awt.event.ActionEvent(list, 0, "delete"));
            return null;
        });
        // One gauge is left, and it is the second one added.
        assertEquals(1, bap.getEGaugeList().size());
        assertEquals("10.0.0.6", bap.getEGaugeList().get(0).getIpAddress());
    }

    /** Change OEM on an eBox 2 row: each of the four brands sends its own code, 48 to 51 in menu order. */
    @Test
    public void s8c3ChangeOemSendsEachBrandsCode() throws Exception {
        assumeTrue(AirConfig.getMainFrame().getJMenuBar() != null);
        final com.lorvetro.device.relay.EBoxDevice2 box = new com.lorvetro.device.relay.EBoxDevice2("oem");
        onEdt(() -> {
            DeviceMessageDispatcher.registerDevice(box, 1);
            AirConfig.loadDevices(box.getDeviceType());
            return null;
        });
        // The brand items are built only in internal mode; they call the list's listener, as Rename does.
        final java.awt.event.ActionListener list = popupItem(box, "rename").getActionListeners()[0];
        java.lang.reflect.Field code = box.getClass().getDeclaredField("lrnParam");
        code.setAccessible(true);
        String[] brands = {"toMES", "toALC", "toCAR", "toTKO"};
        for (int i = 0; i < brands.length; i++) {
            final String brand = brands[i];
            onEdt(() -> { list.actionPerformed(new java.awt.event.ActionEvent(box, 0, brand)); return null; });
            // Menu order gives codes 48, 49, 50 and 51 for toMES, toALC, toCAR and toTKO; the
            // brand's name is the failure message.
            assertEquals(brand, 48 + i, code.get(box));
        }
    }

    /** R2: a dropped D2-29-07 sensor offers its device kinds; OK creates the chosen device. */
    @Test
    public void s8dDeviceSelectorCreatesChosenDevice() throws Exception {
        // Built on the event thread; the D2-29-07 profile must offer six kinds.
        final DeviceSelectorDialog selector = onEdt(() -> new DeviceSelectorDialog(0x0180EE01L, "D2-29-07"));
        final JComboBox<?> kinds = find(JComboBox.class, null, selector.getContentPane(), c -> true);
        assertEquals(6, kinds.getItemCount());
        final Object[] result = new Object[1];
        // showDialog blocks while the modal dialog is open, so it runs from invokeLater and stores
        // its result in the array the test polls.
        SwingUtilities.invokeLater(() -> result[0] = selector.showDialog());
        waitFor(() -> selector.isShowing());
        // Index 5 is the last kind. Clicking the default button closes the dialog and makes
        // showDialog return the created device.
        onEdt(() -> { kinds.setSelectedIndex(5); selector.getRootPane().getDefaultButton().doClick(); return null; });
        waitFor(() -> result[0] != null);
        assertTrue(result[0] instanceof com.lorvetro.device.relay.MultiPurposeDimmer);
        // The created device keeps the ID that was given to the selector.
        assertEquals(0x0180EE01L, ((com.lorvetro.device.SensorView) result[0]).getEnoceanID());
    }

    /** M9: a project title is appended to the window title, replaced by the next one and taken off again. */
    @Test
    public void s9ProjectTitleIsAppendedAndRemoved() throws Exception {
        String title = AirConfig.getMainFrame().getTitle();
        AirConfig.setProjectTitle("P7");
        // The title gains the project name after "#". A second title replaces that suffix rather
        // than adding another, and null takes it off, leaving the title as it was read at the
        // start.
        assertEquals(title + " - Project: #P7", AirConfig.getMainFrame().getTitle());
        AirConfig.setProjectTitle("P8");
        assertEquals("a second project replaces the first", title + " - Project: #P8", AirConfig.getMainFrame().getTitle());
        AirConfig.setProjectTitle(null);
        assertEquals(title, AirConfig.getMainFrame().getTitle());
    }

    // --- helpers -------------------------------------------------------------------------------

    private static void assertPages(int column) throws Exception {
        // For each slot in order: build its device, show it, then check that the page type equals
        // the slot index and that the page's class is the one in the given column, 1 for Advanced
        // and 2 for Basic.
        for (int slot = 0; slot < SLOTS.length; slot++) {
            final Object device = device(slot);
            onEdt(() -> { AirConfig.showDevice(device, false); return null; });
            assertEquals("slot " + slot, slot, AirConfig.getCurrentPageType());
            assertSame("slot " + slot, Class.forName("com.lorvetro.gui." + SLOTS[slot][column]),
                    AirConfig.getCurrentPage().getClass());
        }
        // Showing null afterwards leaves the last slot's device off the page for the next test.
        onEdt(() -> { AirConfig.showDevice(null, false); return null; });
    }

    private static Object device(int slot) throws Exception {
        // Class names in SLOTS are below com.lorvetro, and page names below com.lorvetro.gui.
        Class<?> c = Class.forName("com.lorvetro." + SLOTS[slot][0]);
        try {
            // A class with a String constructor gets "slot N" as its text; a class without one is
            // built with its no-argument constructor instead.
            return c.getConstructor(String.class).newInstance("slot " + slot);
        } catch (NoSuchMethodException e) {
            return c.getConstructor().newInstance();
        }
    }

    /** Opens the device list's popup on the row of the device and returns its item for the command. */
    private static AbstractButton popupItem(Object device, String command) throws Exception {
        // Clearing the selection path first closes any popup left from an earlier call, so the
        // path searched below holds only the new popup.
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        return onEdt(() -> {
            JList<?> list = (JList<?>) SensorListPane.getScrollPane().getViewport().getView();
            list.setSelectedIndex(SensorListPane.getDevices().indexOf(device));
            java.awt.Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
            // A right-button release two pixels inside the row's cell bounds is dispatched to the
            // list itself. The popup it opens is then found on the menu selection path as the one
            // whose invoker is the list.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON3));
            for (javax.swing.MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath())
                if (e instanceof javax.swing.JPopupMenu && ((javax.swing.JPopupMenu) e).getInvoker() == list) {
                    AbstractButton b = findIn(AbstractButton.class, command, (javax.swing.JPopupMenu) e, c -> true);
                    if (b != null)
                        return b;
                }
            // Thrown on the event thread; onEdt hands it back to the test wrapped in an Exception.
            throw new AssertionError("no popup item " + command);
        });
    }

    private static byte[] nextEsp3Frame() throws Exception {
        // Frames on the gateway link are a four-byte big-endian length followed by that many
        // bytes, read with readInt and readFully.
        DataInputStream in = new DataInputStream(gateway.getInputStream());
        while (true) {
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            // Only frames that start with the ESP3 sync byte 0x55 are returned; other frames are
            // read and dropped. With no frame at all, the socket's five-second timeout ends the
            // loop with an exception.
            if (b[0] == 0x55)
                return b;
        }
    }

    /** The combo entry expected for each up, non-loopback interface with an IPv4 address. */
    private static java.util.Set<String> upInterfaces() throws Exception {
        // Every up interface that is not loopback and has at least one IPv4 address gives one
        // name, its display name after "BACnet/IP: ". The set holds each name once.
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (!ni.isLoopback() && ni.isUp())
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address)
                        names.add("BACnet/IP: " + ni.getDisplayName());
        return names;
    }

    private static java.util.Set<String> bacnetEntries() {
        java.util.Set<String> names = new java.util.TreeSet<>();
        // The prefix here includes the colon and space, matching the names that upInterfaces
        // builds.
        for (int i = 0; i < portCombo().getItemCount(); i++)
            if (portCombo().getItemAt(i).startsWith("BACnet/IP: "))
                names.add(portCombo().getItemAt(i));
        return names;
    }

    @SuppressWarnings("unchecked")
    private static JComboBox<String> portCombo() {
        // The first combo box found depth first in the content pane is taken as the port list; the
        // raw JComboBox class forces the unchecked cast.
        return find(JComboBox.class, null, AirConfig.getMainFrame().getContentPane(), p -> true);
    }

    /**
     * Searches every window the JVM knows, showing or not, and returns the first button with that
     * action command, or null.
     */
    private static AbstractButton button(String command) {
        return find(AbstractButton.class, command);
    }

    private static AbstractButton menuItem(String command) {
        // Menu items live in each menu's popup, which is not a child of the menu bar, so each
        // popup is searched; the result is null when no menu has the item.
        for (int i = 0; i < AirConfig.getMainFrame().getJMenuBar().getMenuCount(); i++) {
            AbstractButton b = findIn(AbstractButton.class, command, AirConfig.getMainFrame().getJMenuBar().getMenu(i).getPopupMenu(), p -> true);
            if (b != null)
                return b;
        }
        return null;
    }

    /**
     * Buttons with action command language are collected from every menu and submenu in menu
     * order; an index past the last one throws IndexOutOfBoundsException.
     */
    private static AbstractButton languageItem(int index) {
        List<AbstractButton> items = new ArrayList<>();
        for (int i = 0; i < AirConfig.getMainFrame().getJMenuBar().getMenuCount(); i++)
            collect(AirConfig.getMainFrame().getJMenuBar().getMenu(i).getPopupMenu(), items);
        return items.get(index);
    }

    private static void collect(Container c, List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JMenu)
                collect(((javax.swing.JMenu) k).getPopupMenu(), out);
            else if (k instanceof AbstractButton && "language".equals(((AbstractButton) k).getActionCommand()))
                out.add((AbstractButton) k);
        }
    }

    private static <T extends Component> T find(Class<T> type, String command) {
        for (Window w : Window.getWindows()) {
            T t = findIn(type, command, w, p -> true);
            if (t != null)
                return t;
        }
        return null;
    }

    private static <T extends Component> T find(Class<T> type, String command, Container root, java.util.function.Predicate<T> test) {
        T t = findIn(type, command, root, test);
        // This variant fails with the type and command in its message instead of returning null.
        assertNotNull(type.getSimpleName() + " " + command, t);
        return t;
    }

    private static <T extends Component> T findIn(Class<T> type, String command, Container root, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            // A match needs the type and the predicate to hold. A non-null command also requires
            // an AbstractButton with that action command, and a null command accepts any.
            if (type.isInstance(c) && test.test(type.cast(c)) && (command == null
                    || (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))))
                return type.cast(c);
            // A JMenu's popup is not among its child components, so it is searched explicitly
            // before the menu's own children.
            if (c instanceof javax.swing.JMenu) {
                T t = findIn(type, command, ((javax.swing.JMenu) c).getPopupMenu(), test);
                if (t != null)
                    return t;
            }
            if (c instanceof Container) {
                T t = findIn(type, command, (Container) c, test);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Waits for a message box showing the given text. */
    private static JDialog waitForDialog(String message) throws Exception {
        final JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && findIn(JOptionPane.class, null, (JDialog) w, p -> message.equals(p.getMessage())) != null)
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        // invokeAndWait would hand an exception back wrapped. Catching it inside the task lets the
        // caller rethrow the original, and an AssertionError is wrapped in an Exception so it also
        // fits the Exception-typed slot.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                error[0] = e;
            } catch (AssertionError e) {
                error[0] = new Exception(e);
            }
        });
        if (error[0] != null)
            throw error[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 100 ms for up to sixty seconds. Past the limit the assertion fails with
        // "timed out", and an exception from the condition ends the wait at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
