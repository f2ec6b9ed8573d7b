/*
 * Pushes one device's configuration to a list of other devices on a SwingWorker background thread,
 * behind a progress dialog. configureAll takes its source from the actuator currently in learn
 * mode, while configureZones receives its source as an argument. Both run the same per-device
 * loop: copy, mark, send, wait, unmark. Devices are handled one at a time, and each must leave
 * activity state 0 before the next begins. With an empty target list or no source, only an error
 * message is shown.
 */
package com.lorvetro.device;

import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;

import java.awt.Window;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public final class BulkConfigurator {

    /**
     * Language texts are read once, when the class loads, and supply every dialog title and
     * message below.
     */
    private static Properties language = AirConfig.getLanguage();

    public static void configureAll(final Vector<SensorView> argSmartDeviceVector,
            final boolean argCopySensors) {

        // The source is whichever actuator the dispatcher reports in learn mode at call time; a
        // null result leads to the error branch.
        final SensorView argSource = DeviceMessageDispatcher.getActuatorInLearnMode();

        if (argSmartDeviceVector.size() > 0 && argSource != null) {

            final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

                private Void runTask() {

                    // Progress is reported as property change events on the worker: first the
                    // status text, then indeterminate set to true; no per-device value follows.
                    firePropertyChange("progressInfo", null,
                            language.getProperty("MES_ScrollPane.BulkConfiguration.Text"));
                    firePropertyChange("indeterminate", null, true);

                    for (int i = 0; i < argSmartDeviceVector.size(); i++) {

                        // Each target first takes the source's configuration; the caller's flag
                        // decides whether sensors come along, and the last argument is fixed to
                        // false.
                        argSmartDeviceVector.get(i).copyFrom(argSource, argCopySensors, false);

                        // The device is marked as in bulk configuration while the copied
                        // configuration is sent. The mark is cleared again once the activity state
                        // leaves 0.
                        argSmartDeviceVector.get(i).setInBulkConfig(true);
                        argSmartDeviceVector.get(i).sendConfiguration(false);

                        // wait until the device leaves activity state 0
                        while(argSmartDeviceVector.get(i).getActivityState() == 0) {
                            // Polls every 100 ms with no timeout, so a device that stays in state
                            // 0 holds up the worker and every later device.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ie) { }
                        }

                        argSmartDeviceVector.get(i).setInBulkConfig(false);
                        // Repainting after each device lets the display follow the loop one device
                        // at a time.
                        AirConfig.repaintDevices();
                    }

                    return null;
                }

                @Override
                protected Void doInBackground() throws Exception {
                    return runTask(); }
            };

            // The dialog is parented to the first window from Window.getWindows() and is given the
            // worker before the worker starts.
            final ProgressDialog dialog = new ProgressDialog(Window.getWindows()[0],
                    language.getProperty("MES_ScrollPane.BulkConfiguration.Title"), task, false);

            dialog.setImage(SensorIcons.getOemSoftwareIcon());

            // execute returns at once, and the loop runs on a worker thread, so the blocking
            // sleeps do not stall the caller.
            task.execute();

        } else {
            JOptionPane.showMessageDialog(null,
                    language.getProperty("MES_ScrollPane.BulkConfiguration.ErrorText"),
                    language.getProperty("MES_ScrollPane.BulkConfiguration.ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);

        }
    }

    /**
     * Same flow as configureAll, but the source node is passed in, a null list also leads to the
     * error dialog, and sensors are always copied.
     */
    public static void configureZones(final DeviceNode argSource,
            final Vector<DeviceNode> argSmartDeviceVector) {

        if (argSmartDeviceVector != null && argSmartDeviceVector.size() > 0 && argSource != null) {

            final SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

                private Void runTask() {

                    firePropertyChange("progressInfo", null,
                            language.getProperty("MES_ScrollPane.ZoneConfiguration.Text"));
                    firePropertyChange("indeterminate", null, true);

                    for (int i = 0; i < argSmartDeviceVector.size(); i++) {

                        argSmartDeviceVector.get(i).copyFrom(argSource, true, false);

                        argSmartDeviceVector.get(i).setInBulkConfig(true);
                        argSmartDeviceVector.get(i).sendConfiguration(false);

                        // wait until the device leaves activity state 0
                        while(argSmartDeviceVector.get(i).getActivityState() == 0) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ie) { }
                        }

                        argSmartDeviceVector.get(i).setInBulkConfig(false);
                        AirConfig.repaintDevices();
                    }

                    return null;
                }

                @Override
                protected Void doInBackground() throws Exception {
                    return runTask(); }
            };

            final ProgressDialog dialog = new ProgressDialog(Window.getWindows()[0],
                    language.getProperty("MES_ScrollPane.ZoneConfiguration.Title"), task, false);

            dialog.setImage(SensorIcons.getOemSoftwareIcon());

            task.execute();

        } else {
            JOptionPane.showMessageDialog(null,
                    language.getProperty("MES_ScrollPane.ZoneConfiguration.ErrorText"),
                    language.getProperty("MES_ScrollPane.ZoneConfiguration.ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);

        }
    }
}
