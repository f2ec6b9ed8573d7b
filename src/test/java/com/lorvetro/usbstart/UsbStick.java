/*
 * Runs a Python program that serves a stick on a pseudo-terminal linked into /dev, captures its
 * output line by line, and points purejavacomm and the program at that link before starting the
 * program. Tests observe the stick only through that output, counting the frames it reports as
 * received. All helper searches and conditions run on the Swing event thread via onEdt, which
 * waitFor calls on each poll.
 */
package com.lorvetro.usbstart;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the stand-in stubs/usbstick/usb_stick.py playing stubs/usbstick/example.scenario on
 * /dev/ttyUSB97, then the program, which probes it. The program starts once per JVM, so each
 * subclass runs in a fork of its own.
 */
public abstract class UsbStick {

    /**
     * Both the purejavacomm port name and the file name of the link under /dev.
     */
    static final String LINK = "ttyUSB97";
    private static Process stick;
    /**
     * A copy-on-write list because the reader thread appends while test threads iterate over it in
     * received.
     */
    static final List<String> stickLog = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startStickAndProgram() throws Exception {
        // A failed assumption skips the whole class instead of failing it; stick then stays null.
        assumeTrue("the stand-in links its pty into /dev", new File("/dev").canWrite());
        // Stderr is merged into stdout so a single reader drains both and the log records
        // everything the script prints.
        stick = new ProcessBuilder("python3", "stubs/usbstick/usb_stick.py", "stubs/usbstick/example.scenario",
                "--link", "/dev/" + LINK).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stick.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;)
                    stickLog.add(line);
            } catch (Exception e) {
            }
        });
        // Daemon, so the reader never keeps the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        // The program must not start before the link exists, or its first probe would not find the
        // port.
        waitFor(() -> new File("/dev/" + LINK).exists());
        // purejavacomm lists only the ports its name pattern admits; a pty is no ttyUSB driver.
        System.setProperty("purejavacomm.portnamepattern", LINK);
        // Gives the program an empty temporary home before main runs, so each fork starts from the
        // same state.
        System.setProperty("user.home", Files.createTempDirectory("airconfig-usb").toString());
        AirConfig.main(new String[0]);
    }

    @AfterClass
    public static void stopStick() throws Exception {
        // Null when the assumption skipped the class before the process was started.
        if (stick == null)
            return;
        stick.destroy();
        // Killed, the stand-in leaves its link behind.
        stick.waitFor();
        Files.deleteIfExists(new File("/dev/" + LINK).toPath());
    }

    // --- helpers -------------------------------------------------------------------------------

    /** How many frames the stick has received whose 'tt:data:opt' text starts with the prefix. */
    static int received(String prefix) {
        // The log is never cleared, so counts run from the start of the process. For example, a
        // prefix of "05:1304" counts 2 after the startup probe and one refresh.
        int n = 0;
        for (String line : stickLog)
            if (line.startsWith("received " + prefix))
                n++;
        return n;
    }

    static AbstractButton popupItem(Object device, String command) throws Exception {
        // Clears any popup left open by earlier steps, so only the popup raised below can match.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return onEdt(() -> {
            JList<?> list = (JList<?>) SensorListPane.getScrollPane().getViewport().getView();
            list.setSelectedIndex(SensorListPane.getDevices().indexOf(device));
            java.awt.Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
            // A right-button release two pixels inside the selected cell raises the list's popup.
            // A device missing from the list gives index -1 and no cell bounds, so the call fails
            // with an exception before any click.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON3));
            // Only a popup whose invoker is this list counts; its items are searched, including
            // submenus.
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
                if (e instanceof JPopupMenu && ((JPopupMenu) e).getInvoker() == list) {
                    AbstractButton b = findIn((JPopupMenu) e, command);
                    if (b != null)
                        return b;
                }
            // An Error is not caught by onEdt, so invokeAndWait reports it wrapped in an
            // InvocationTargetException.
            throw new AssertionError("no popup item " + command);
        });
    }

    @SuppressWarnings("unchecked")
    static JComboBox<String> portCombo() {
        // Looks only at direct children of the content pane and returns the first combo box, or
        // null.
        for (Component c : AirConfig.getMainFrame().getContentPane().getComponents())
            if (c instanceof JComboBox)
                return (JComboBox<String>) c;
        return null;
    }

    static AbstractButton button(String command) {
        for (Window w : Window.getWindows()) {
            AbstractButton b = findIn(w, command);
            if (b != null)
                return b;
        }
        // After the windows, each menu of the main frame's menu bar is searched through its popup
        // menu.
        if (AirConfig.getMainFrame().getJMenuBar() != null)
            for (int i = 0; i < AirConfig.getMainFrame().getJMenuBar().getMenuCount(); i++) {
                AbstractButton b = findIn(AirConfig.getMainFrame().getJMenuBar().getMenu(i).getPopupMenu(), command);
                if (b != null)
                    return b;
            }
        return null;
    }

    static AbstractButton findIn(Container root, String command) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
            // JMenu is tested first because it is a Container whose items sit in its popup menu,
            // not among its components.
            AbstractButton b = c instanceof javax.swing.JMenu ? findIn(((javax.swing.JMenu) c).getPopupMenu(), command)
                    : c instanceof Container ? findIn((Container) c, command) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        // invokeAndWait blocks until the task has run on the event thread; called from that thread
        // itself it throws instead.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        // Checked and runtime exceptions from the task are rethrown on the calling thread
        // unchanged.
        if (failure[0] != null)
            throw failure[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition runs on the event thread so it reads Swing state consistently; it is
        // polled every 100 ms for up to 30 seconds.
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
