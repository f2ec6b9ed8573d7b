/*
 * Shows the devices kept in one shared static list model in a scroll pane, and turns list
 * selection, right-click menus and function keys into commands on the selected row. The
 * constructor attaches a cell renderer, this object as selection listener, a mouse adapter and a
 * key listener to the static JList. Selection changes reach updateDetails, which loads the device
 * page and fills the type and manufacturer text through AirConfig. showPopupMenu builds menu items
 * that carry action command strings. actionPerformed dispatches those same strings, first on the
 * runtime class of the selected element (SensorView, then EnOceanDevice, then SensorInfo) and then
 * on the command. Copy and paste share AirConfig's selected object as a one-slot clipboard across
 * all rows.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.BegmanQueryDialog;
import com.lorvetro.dialog.EnterDescriptionDialog;
import com.lorvetro.dialog.ManualQueryBDialog;
import com.lorvetro.dialog.ManualQueryEDialog;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.EnOceanDevice;
import com.lorvetro.device.HvacRelay;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.VuiController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * This class implements a scrolling pane which contains all detected sensors.
 * A context menu on the selected device offers querying, copying, pasting and
 * loading of device configurations.
 *
 */
@SuppressWarnings("squid:S1602")
public final class DeviceListPanel implements ActionListener, ListSelectionListener {

    /**
     * Holds the rows shown by the list as plain Objects, so every handler picks its behaviour from
     * the runtime class of the selected element. Because it is static, addDevice can fill it
     * whether or not a panel has been built.
     */
    private static DefaultListModel<Object> deviceModel = new DefaultListModel<>();
    /**
     * Localized strings looked up by key for menu labels, error dialogs, help file targets and the
     * details text. They are fetched once, when the class is initialized.
     */
    private static Properties language = AirConfig.getLanguage();
    /**
     * The one list view over deviceModel. Its selected index is the only notion of the current
     * device used by the menu, the function keys, the commands and the details pane.
     */
    private static JList<Object> deviceList = new JList<>(deviceModel);
    private static SmartDeviceCellRenderer cellRenderer = new SmartDeviceCellRenderer();
    /**
     * Assigned by the constructor, so it stays null until a DeviceListPanel exists. A second
     * construction replaces it and adds another set of listeners to the same static list.
     */
    private static JScrollPane scrollPane;

    /**
     * Wraps the shared list in a scroll pane whose vertical bar is always shown and whose
     * horizontal bar appears only when a row is wider than the view. It then registers the
     * renderer and the three listeners on the list.
     */
    @SuppressWarnings("squid:S1602")
    public DeviceListPanel() {
        scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(deviceList);
        deviceList.setCellRenderer(cellRenderer);
        deviceList.addListSelectionListener(this);
        // Pressing any mouse button first moves the selection to the row under the pointer. The
        // popup built on release, and every command chosen from it, therefore act on the clicked
        // row rather than on the one selected before.
        @SuppressWarnings("squid:S1604")
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @SuppressWarnings("squid:S1185")
            public final void mouseReleased(MouseEvent evt) {
                // The menu opens when the platform reports a popup trigger on release, or for any
                // button numbered above BUTTON2, for example BUTTON3 on a typical right click.
                if (evt.isPopupTrigger() || evt.getButton() > MouseEvent.BUTTON2) {
                    showPopupMenu(evt);
                }
            };
            public final void mousePressed(MouseEvent e) {
                // locationToIndex returns the nearest row, so a click below the last row selects
                // the last row. On an empty list it returns -1, nothing becomes selected, and
                // showPopupMenu then returns without a menu.
                int index = deviceList.locationToIndex(e.getPoint());
                deviceList.setSelectedIndex(index);
            };
        };
        // Function keys act only in keyPressed. keyTyped and keyReleased trigger no command.
        KeyListener keyListener = new KeyListener() {
            public final void keyTyped(KeyEvent ke) {
                @SuppressWarnings("squid:S1481")
                char aChar = ke.getKeyChar();
            }

            public final void keyPressed(KeyEvent ke) {
                // Only F1, F3, F4 and F11 are mapped, and every other key falls to the default
                // case. Each mapped key reaches actionPerformed with no menu in between, so that
                // method's own class and type checks are the only guard.
                switch (ke.getKeyCode()) {
                case KeyEvent.VK_F1:
                    // Function keys reuse the menu command strings, so the shortcuts act on the
                    // selected device as the menu would. F11 sends the standard query, activity
                    // state 0.
                    actionPerformed(new ActionEvent(this, 0, "help"));
                    break;
                case KeyEvent.VK_F3:
                    // F3 makes the selected device the clipboard object, the same as the Copy menu
                    // item.
                    actionPerformed(new ActionEvent(this, 0, "copy"));
                    break;
                case KeyEvent.VK_F4:
                    // F4 can paste even when the menu would show Paste disabled. The paste cases
                    // in actionPerformed therefore check the clipboard's family and device type
                    // again themselves.
                    actionPerformed(new ActionEvent(this, 0, "paste"));
                    break;
                case KeyEvent.VK_F11:
                    // For an EnOceanDevice row, F11 requests the device status instead. A
                    // SensorInfo row has no getLRN case, so F11 does nothing there.
                    actionPerformed(new ActionEvent(this, 0, "getLRN"));
                    break;
				default:
                	break;
                }
            };

            public final void keyReleased(KeyEvent ke) {
            };
        };
        deviceList.addMouseListener(mouseAdapter);
        deviceList.addKeyListener(keyListener);
    }

    /**
     * @see ListSelectionListener#valueChanged(ListSelectionEvent)
     */
    @Override
    public final void valueChanged(ListSelectionEvent arg0) {
        // Swing sends several events while a drag or a key repeat is still moving the selection.
        // Waiting for the final one reloads the device page once per completed change instead of
        // once per intermediate row.
        if (arg0.getValueIsAdjusting()) {
        	// the selection is still changing
            return;
        }
        // Runs for mouse, keyboard and programmatic selection changes alike, including the
        // setSelectedIndex call in the delete commands. Deleting a row therefore also refreshes
        // the details for the row above.
        updateDetails();
    }
    /**
     * adds a device to the device list
     * 
     * @param argSensor device to add
     */
    public static void addDevice(Object argSensor) {
        // Appends at the end of the model with no duplicate check, so adding the same object twice
        // shows it as two rows.
        deviceModel.addElement(argSensor);
    }

    /**
     * @return {@link JScrollPane}
     */
    public static JScrollPane getScrollPane() {
        // Returns null if no DeviceListPanel has been constructed yet.
        return scrollPane;
    }
    /**
     * Method that shows the pop up menu for the device
     * shows a menu depending on the type of the selected device
     * @param evt MouseEvent
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    public final void showPopupMenu(MouseEvent evt) {
        // With no selected row there is no menu. mousePressed normally selects the clicked row
        // just before this runs.
        if (deviceList.getSelectedIndex() < 0) {
            return;
        }
        // Items are built new on every call, so their enabled state reflects the clipboard and the
        // device as they are at the moment of the click.
        JPopupMenu menu = new JPopupMenu();
        // The row's class is tested in the order SensorView, EnOceanDevice, SensorInfo, and the
        // first match decides the menu. A row of any other class, such as an HvacRelay that is
        // none of these, gets a menu with no items.
        if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView) {
        	// the clicked device is a SensorView
            SensorView smartDevice = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
            JMenuItem rename = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
            rename.setActionCommand("rename");
            rename.addActionListener(this);
            JMenuItem delete = new JMenuItem(language.getProperty("MES_ScrollPane.Delete"));
            delete.setActionCommand("delete");
            delete.addActionListener(this);
            JMenuItem reqLRN = new JMenuItem(language.getProperty("MES_ScrollPane.QueryDevices"));
            reqLRN.setActionCommand("getLRN");
            reqLRN.addActionListener(this);
            JMenuItem reqLRNSafe = new JMenuItem(language.getProperty("MES_ScrollPane.QueryDevicesSafe"));
            reqLRNSafe.setActionCommand("getLRNSafe");
            reqLRNSafe.addActionListener(this);
            JMenuItem reqLRNRSSI = new JMenuItem(language.getProperty("MES_ScrollPane.QueryDevicesRSSI"));
            reqLRNRSSI.setActionCommand("getLRNRSSI");
            reqLRNRSSI.addActionListener(this);
            JMenuItem reqLRNTime = new JMenuItem(language.getProperty("MES_ScrollPane.QueryDevicesTime"));
            reqLRNTime.setActionCommand("getLRNTime");
            reqLRNTime.addActionListener(this);
            // Both manual query items share one label. At most one is added, chosen by device
            // class below, and its command decides which dialog actionPerformed opens.
            JMenuItem manQueryE = new JMenuItem(language.getProperty("MES_ScrollPane.ManualQuery"));
            manQueryE.setActionCommand("manQRYe");
            manQueryE.addActionListener(this);
            JMenuItem manQueryB = new JMenuItem(language.getProperty("MES_ScrollPane.ManualQuery"));
            manQueryB.setActionCommand("manQRYb");
            manQueryB.addActionListener(this);
            JMenuItem loadDevice = new JMenuItem(language.getProperty("MES_ScrollPane.LoadDevice"));
            loadDevice.setActionCommand("loaddvc");
            loadDevice.addActionListener(this);
            JMenuItem loadList = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
            loadList.setActionCommand("loadlst");
            loadList.addActionListener(this);
            JMenuItem copyConf = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
            copyConf.setActionCommand("copy");
            copyConf.addActionListener(this);
            JMenuItem pasteConf = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
            pasteConf.setActionCommand("paste");
            pasteConf.addActionListener(this);
            JMenuItem loadPreset = new JMenuItem(language.getProperty("MES_ScrollPane.LoadPreset"));
            loadPreset.setActionCommand("preset");
            loadPreset.addActionListener(this);
            JMenuItem removePreset = new JMenuItem(language.getProperty("MES_ScrollPane.RemovePreset"));
            removePreset.setActionCommand("remove_preset");
            removePreset.addActionListener(this);
            // Every SensorView menu starts with the standard query item.
            menu.add(reqLRN);
            // EBoxDevice and EBoxDevice2 rows get the E manual query, and Bap3Device rows get the
            // B manual query. Any other SensorView gets the safe, RSSI and time query variants,
            // unless AirConfig.oemId equals 1703, in which case it keeps only the standard query.
            if (!(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice) && !(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice2)) {
                if (deviceModel.get(deviceList.getSelectedIndex()) instanceof Bap3Device) {
                    menu.add(manQueryB);
                } else {
                    if (AirConfig.oemId != 1703) {
                        menu.addSeparator();
                        menu.add(reqLRNSafe);
                        menu.add(reqLRNRSSI);
                        menu.add(reqLRNTime);
                    }
                }
            } else {
                menu.add(manQueryE);
            }
            menu.addSeparator();
            menu.add(loadDevice);
            menu.add(loadList);
            menu.addSeparator();
            menu.add(copyConf);
            menu.add(pasteConf);
            menu.addSeparator();
            // The selected flag records that a preset is loaded for this device. The menu offers
            // removal when it is set and loading otherwise, and the preset commands in
            // actionPerformed set and clear it.
            if (smartDevice.isSelected()) {
                menu.add(removePreset);
            } else {
                menu.add(loadPreset);
            }
            // If the clipboard is empty or holds another family, such as a copied SensorInfo or
            // EnOceanDevice, Paste stays disabled.
            if (AirConfig.getSelectedObject() != null && AirConfig.getSelectedObject() instanceof SensorView) {
                SensorView smartDeviceBuffer = (SensorView) AirConfig.getSelectedObject();
                SensorView smartDeviceScreen = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
                // Paste is allowed only when the copied SensorView has the same getDeviceType
                // value as the target. That value also picks the preset file, the help page and
                // the type text for the device.
                if (smartDeviceBuffer.getDeviceType() == smartDeviceScreen.getDeviceType()) {
                	// can only copy/paste profiles of same device type
                    pasteConf.setEnabled(true);
                } else {
                    pasteConf.setEnabled(false);
                }
            } else {
                pasteConf.setEnabled(false);
            }
            // This runs after the paste decision, so it overrides an enabled Paste. The standard
            // query and the remove-preset item stay enabled for these devices.
            if (deviceModel.get(deviceList.getSelectedIndex()) instanceof VuiController) {
            	// Nothing of this can be applied to vui controller devices 
                reqLRNSafe.setEnabled(false);
                reqLRNRSSI.setEnabled(false);
                reqLRNTime.setEnabled(false);
                manQueryE.setEnabled(false);
                manQueryB.setEnabled(false);
                loadDevice.setEnabled(false);
                loadList.setEnabled(false);
                loadPreset.setEnabled(false);
                copyConf.setEnabled(false);
                pasteConf.setEnabled(false);
            }
        } else {
            // EnOceanDevice rows get query, rename, delete, copy and paste, but no preset or file
            // loading items.
            if (deviceModel.get(deviceList.getSelectedIndex()) instanceof EnOceanDevice) {
            	// the clicked device is an EnOceanDevice
                JMenuItem rename = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                rename.setActionCommand("rename");
                rename.addActionListener(this);
                JMenuItem delete = new JMenuItem(language.getProperty("MES_ScrollPane.Delete"));
                delete.setActionCommand("delete");
                delete.addActionListener(this);
                JMenuItem reqLRN = new JMenuItem(language.getProperty("MES_ScrollPane.QueryDevices"));
                reqLRN.setActionCommand("getLRN");
                reqLRN.addActionListener(this);
                JMenuItem copyConf = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                copyConf.setActionCommand("copy");
                copyConf.addActionListener(this);
                JMenuItem pasteConf = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                pasteConf.setActionCommand("paste");
                pasteConf.addActionListener(this);

                menu.add(reqLRN);
                menu.addSeparator();
                menu.add(rename);
                menu.add(delete);
                menu.addSeparator();
                menu.add(copyConf);
                menu.add(pasteConf);
                // Any EnOceanDevice on the clipboard enables Paste. Unlike the other two families,
                // no device type comparison is made here.
                if (AirConfig.getSelectedObject() != null && AirConfig.getSelectedObject() instanceof EnOceanDevice) {
                    EnOceanDevice deviceBuffer = (EnOceanDevice) AirConfig.getSelectedObject();
                    EnOceanDevice deviceScreen = (EnOceanDevice) deviceModel.get(deviceList.getSelectedIndex());
                    pasteConf.setEnabled(true);
                } else {
                    pasteConf.setEnabled(false);
                }
            } else {
                // SensorInfo rows get no query items. Their load item sends the command
                // loadDevice, which only the SensorInfo branch of actionPerformed handles; the
                // SensorView branch handles loaddvc.
                if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo) {
                    SensorInfo smartSensor = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
                    JMenuItem rename = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                    rename.setActionCommand("rename");
                    rename.addActionListener(this);
                    JMenuItem delete = new JMenuItem(language.getProperty("MES_ScrollPane.Delete"));
                    delete.setActionCommand("delete");
                    delete.addActionListener(this);
                    JMenuItem loadDevice = new JMenuItem(language.getProperty("MES_ScrollPane.LoadDevice"));
                    loadDevice.setActionCommand("loadDevice");
                    loadDevice.addActionListener(this);
                    JMenuItem loadList = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
                    loadList.setActionCommand("loadlst");
                    loadList.addActionListener(this);
                    JMenuItem copyConf = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                    copyConf.setActionCommand("copy");
                    copyConf.addActionListener(this);
                    JMenuItem pasteConf = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                    pasteConf.setActionCommand("paste");
                    pasteConf.addActionListener(this);
                    JMenuItem loadPreset = new JMenuItem(language.getProperty("MES_ScrollPane.LoadPreset"));
                    loadPreset.setActionCommand("preset");
                    loadPreset.addActionListener(this);
                    JMenuItem removePreset = new JMenuItem(language.getProperty("MES_ScrollPane.RemovePreset"));
                    removePreset.setActionCommand("remove_preset");
                    removePreset.addActionListener(this);
                    menu.add(rename);
                    menu.add(delete);
                    menu.addSeparator();
                    menu.add(loadDevice);
                    menu.add(loadList);
                    menu.addSeparator();
                    menu.add(copyConf);
                    menu.add(pasteConf);
                    menu.addSeparator();
                    // isMarked decides which of the two preset items this menu offers.
                    if (smartSensor.isMarked()) {
                        menu.add(removePreset);
                    } else {
                        menu.add(loadPreset);
                    }
                    if (AirConfig.getSelectedObject() != null && AirConfig.getSelectedObject() instanceof SensorInfo) {
                        SensorInfo smartSensorBuffer = (SensorInfo) AirConfig.getSelectedObject();
                        SensorInfo smartSensorScreen = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
                        // SensorInfo devices match on getDeviceType, in the same way
                        // SensorView devices match on getDeviceType.
                        if (smartSensorBuffer.getDeviceType() == smartSensorScreen.getDeviceType()) {
                            pasteConf.setEnabled(true);
                        } else {
                            pasteConf.setEnabled(false);
                        }
                    } else {
                        pasteConf.setEnabled(false);
                    }
                }
            }
        }
        // The menu is placed at the click point, in the list's own coordinates.
        menu.show(deviceList, evt.getX(), evt.getY());
    }
    /**
     * Validates the action performed event and executes the action for that
     * @param arg0 ActionEvent
     */
    @Override
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    public final void actionPerformed(ActionEvent arg0) {
        // Each local is assigned only inside the branches that use it.
        int deviceType, indexToDelete;
        // Both the menu items and the function-key shortcuts end here. Without a selected row,
        // every command is ignored.
        if (deviceList.getSelectedIndex() < 0) {
            return;
        }
        // storePage runs before every command, including copy and the dialog commands, before the
        // selected row is examined.
        AirConfig.storePage();
        // Dispatch follows the same class order as showPopupMenu. The row's class picks the
        // branch, and the action command picks the case. A command with no case in that branch
        // falls to default and does nothing.
        if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView) {
        	// the clicked device is a SensorView
            SensorView smartDevice = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
            // Read once here so that the preset case can choose its file by device type.
            deviceType = smartDevice.getDeviceType();
            switch (arg0.getActionCommand()) {
                case "delete":
                    // Selection moves to the row above before removal. For example, deleting row 3
                    // selects row 2, so the details pane and later commands point at a surviving
                    // row.
                    indexToDelete = deviceList.getSelectedIndex();
                    deviceList.setSelectedIndex(indexToDelete - 1);
                    // The dispatcher drops its pending entry while the object can still be read
                    // from the model at this index. Only after that does the model remove it.
                    DeviceMessageDispatcher.removePendingDevice(deviceModel.get(indexToDelete));
                    deviceModel.remove(indexToDelete);
                    break;
                case "getLRN":
                    // query mode: 0 standard, 1 safe, 2 RSSI, 3 time
                    smartDevice.setActivityState(0);
                    // Thermostat operation 255 is set only for EBoxDevice, EBoxDevice2 and
                    // CBoxDevice rows, or for any SensorView when AirConfig.checkEnOcean returns
                    // true. The same test is repeated in all four query cases.
                    if ((smartDevice instanceof EBoxDevice) || (smartDevice instanceof EBoxDevice2) || (smartDevice instanceof CBoxDevice) || AirConfig.checkEnOcean()) {
                        smartDevice.setTstatOperation(255);
                    }
                    break;
                case "manQRYe":
                    // An EBoxDevice opens the E manual query dialog and an EBoxDevice2 opens
                    // BegmanQueryDialog. Any other SensorView does nothing here, which matches the
                    // menu offering this item only for those two classes.
                    if (smartDevice instanceof EBoxDevice) {
                        new ManualQueryEDialog().setVisible(true);
                    } else {
                        if (smartDevice instanceof EBoxDevice2) {
                            new BegmanQueryDialog().setVisible(true);
                        }
                    }
                    break;
                case "manQRYb":
                    // No class test is made here, because the menu offers manQRYb only for
                    // Bap3Device rows and no function key sends it.
                    new ManualQueryBDialog().setVisible(true);
                    break;
                case "getLRNSafe":
                    smartDevice.setActivityState(1);
                    if ((smartDevice instanceof EBoxDevice) || (smartDevice instanceof EBoxDevice2) || (smartDevice instanceof CBoxDevice) || AirConfig.checkEnOcean()) {
                        smartDevice.setTstatOperation(255);
                    }
                    break;
                case "getLRNRSSI":
                    smartDevice.setActivityState(2);
                    if ((smartDevice instanceof EBoxDevice) || (smartDevice instanceof EBoxDevice2) || (smartDevice instanceof CBoxDevice) || AirConfig.checkEnOcean()) {
                        smartDevice.setTstatOperation(255);
                    }
                    break;
                case "getLRNTime":
                    smartDevice.setActivityState(3);
                    if ((smartDevice instanceof EBoxDevice) || (smartDevice instanceof EBoxDevice2) || (smartDevice instanceof CBoxDevice) || AirConfig.checkEnOcean()) {
                        smartDevice.setTstatOperation(255);
                    }
                    break;
                case "loaddvc":
                    // The device file is loaded according to the selected device's class. A false
                    // return shows the read-device error dialog over the main frame.
                    if (!XmlFiles.loadIntoCore(smartDevice.getClass())) {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                language.getProperty("MES_ScrollPane.ErrorReadDevice.Text"),
                                language.getProperty("MES_ScrollPane.ErrorReadDevice.Title"), JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                case "loadlst":
                    // Loads the sensor list without using the selected row. The row only has to
                    // exist for the command to run.
                    if (!XmlFiles.loadSmartSensors()) {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                language.getProperty("MES_ScrollPane.ErrorReadList.Text"),
                                language.getProperty("MES_ScrollPane.ErrorReadList.Title"), JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                case "rename":
                    // The flag is reset before the dialog opens so that a value left by an earlier
                    // dialog cannot cause a save. The check below reads the flag as soon as
                    // setVisible returns, which reflects the dialog's result when setVisible
                    // blocks until the dialog closes, as it does for a modal dialog.
                    AirConfig.dialogConfirmed = false;
                    new EnterDescriptionDialog(smartDevice).setVisible(true);
                    if (AirConfig.dialogConfirmed) {
                        // Saves the ID, display name, description and location through the
                        // dispatcher only after confirmation. The repaint below runs in either
                        // case.
                        DeviceMessageDispatcher.saveDevice(smartDevice.getEnoceanID(), smartDevice.getDisplayName(), smartDevice.getDescription(), smartDevice.getLocation());
                    }
                    deviceList.repaint();
                    break;
                case "help":
                    try {
                        // Builds the help target from the key HelpFiles.<deviceType>; for example,
                        // type 5 reads HelpFiles.5. The target goes to the Windows rundll32 URL
                        // handler, which opens it with the associated program. Any exception from
                        // exec shows the no-help dialog.
                        Runtime.getRuntime()
                                .exec("rundll32 url.dll,FileProtocolHandler "
                                        + language.getProperty(new StringBuilder("HelpFiles.").append(smartDevice.getDeviceType()).toString()));
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("HelpFiles.ErrorNoHelp"), "",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                case "copy":
                    // The selected device becomes the only clipboard object and replaces whatever
                    // was copied before, of any family.
                    AirConfig.setSelectedObject(smartDevice);
                    break;
                case "paste":
                    // The family and device type are checked again because F4 can reach this case
                    // without the menu's enablement. For example, with a SensorInfo or a
                    // SensorView of another type on the clipboard, nothing is copied.
                    if (AirConfig.getSelectedObject() instanceof SensorView
                            && ((SensorView) AirConfig.getSelectedObject()).getDeviceType() == smartDevice.getDeviceType()) {
                        smartDevice.copyFrom((SensorView) AirConfig.getSelectedObject(), false, false);
                    }
                    // Refreshes the page whether or not anything was pasted.
                    AirConfig.refreshPage();
                    break;
                case "preset":
                    // Loads the preset file chosen by deviceType. The selected flag records the
                    // outcome, true on success and false on failure, and that flag decides the
                    // preset item in the next popup.
                    if (!XmlFiles.loadDevice(deviceType)) {
                        smartDevice.setSelected(false);
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                language.getProperty("MES_ScrollPane.ErrorReadPreset.Text"),
                                language.getProperty("MES_ScrollPane.ErrorReadPreset.Title"), JOptionPane.ERROR_MESSAGE);
                    } else {
                        smartDevice.setSelected(true);
                    }
                    break;
                case "remove_preset": {
                    // Removing a preset only clears the flag and repaints. Nothing loaded by the
                    // preset command is changed here.
                    smartDevice.setSelected(false);
                    deviceList.repaint();
                    break;
                }
                default:
                	break;
            }
        } else {
            if (deviceModel.get(deviceList.getSelectedIndex()) instanceof EnOceanDevice) {
            	// the clicked device is an EnOceanDevice
                EnOceanDevice enoceanDevice = (EnOceanDevice) deviceModel.get(deviceList.getSelectedIndex());
                // Handles only delete, getLRN, rename, help, copy and paste. The preset and file
                // commands have no case here and fall to default.
                switch (arg0.getActionCommand()) {
                    case "delete":
                        indexToDelete = deviceList.getSelectedIndex();
                        deviceList.setSelectedIndex(indexToDelete - 1);
                        DeviceMessageDispatcher.removePendingDevice(deviceModel.get(indexToDelete));
                        deviceModel.remove(indexToDelete);
                        break;
                    case "getLRN":
                        // The status request goes out only when AirConfig.checkEnOcean returns
                        // true; otherwise this query does nothing.
                        if (AirConfig.checkEnOcean()) {
                            enoceanDevice.requestStatus();
                        }
                        break;
                    case "rename":
                        AirConfig.dialogConfirmed = false;
                        new EnterDescriptionDialog(enoceanDevice).setVisible(true);
                        // In the EnOcean branch the save does not depend on dialogConfirmed, and
                        // it passes null where the other branches pass the display name.
                        DeviceMessageDispatcher.saveDevice(enoceanDevice.getEnoceanID(), null, enoceanDevice.getDescription(), enoceanDevice.getLocation());
                        deviceList.repaint();
                        break;
                    case "help":
                        try {
                            // Help for every EnOceanDevice uses the fixed key HelpFiles.301, not a
                            // per-device type. Failures show the same no-help dialog as the other
                            // branches.
                            Runtime.getRuntime()
                                    .exec("rundll32 url.dll,FileProtocolHandler "
                                            + language.getProperty(new StringBuilder("HelpFiles.").append("301").toString()));
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("HelpFiles.ErrorNoHelp"), "",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        break;
                    case "copy":
                        AirConfig.setSelectedObject(enoceanDevice);
                        break;
                    case "paste":
                        // Any EnOceanDevice on the clipboard is copied in, with no device type
                        // comparison. The page is refreshed afterwards whether or not the
                        // clipboard matched.
                        if (AirConfig.getSelectedObject() instanceof EnOceanDevice) {
                            enoceanDevice.copyFrom((EnOceanDevice) AirConfig.getSelectedObject());
                        }
                        AirConfig.refreshPage();
                        break;
                    default:
                    	break;
                }
            } else {
                if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo) {
                	// the clicked device is a SensorInfo
                    SensorInfo smartSensor = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
                    // Read once here so that the preset case can choose its file by device type.
                    deviceType = smartSensor.getDeviceType();
                    switch (arg0.getActionCommand()) {
                        case "delete":
                            indexToDelete = deviceList.getSelectedIndex();
                            deviceList.setSelectedIndex(indexToDelete - 1);
                            DeviceMessageDispatcher.removePendingDevice(deviceModel.get(indexToDelete));
                            deviceModel.remove(indexToDelete);
                            break;
                        // This is the command the SensorInfo menu sends for loading a device file.
                        // It has the same error handling as loaddvc for SensorView rows.
                        case "loadDevice":
                            if (!XmlFiles.loadIntoCore(smartSensor.getClass())) {
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                        language.getProperty("MES_ScrollPane.ErrorReadDevice.Text"),
                                        language.getProperty("MES_ScrollPane.ErrorReadDevice.Title"), JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        case "loadlst":
                            if (!XmlFiles.loadSmartSensors()) {
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                        language.getProperty("MES_ScrollPane.ErrorReadList.Text"),
                                        language.getProperty("MES_ScrollPane.ErrorReadList.Title"), JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        case "rename":
                            // Follows the same reset, confirm-then-save flow as the SensorView
                            // rename, including the repaint in both outcomes.
                            AirConfig.dialogConfirmed = false;
                            new EnterDescriptionDialog(smartSensor).setVisible(true);
                            if (AirConfig.dialogConfirmed) {
                                DeviceMessageDispatcher.saveDevice(smartSensor.getEnoceanID(), smartSensor.getDisplayName(), smartSensor.getDescription(),
                                        smartSensor.getLocation());
                            }
                            deviceList.repaint();
                            break;
                        case "help":
                            try {
                                Runtime.getRuntime()
                                        .exec("rundll32 url.dll,FileProtocolHandler "
                                                + language.getProperty(new StringBuilder("HelpFiles.").append(smartSensor.getDeviceType()).toString()));
                            } catch (Exception e) {
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("HelpFiles.ErrorNoHelp"), "",
                                        JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        case "copy":
                            AirConfig.setSelectedObject(smartSensor);
                            break;
                        case "paste":
                            // Performs the same family and device type check as the SensorView
                            // paste. It is needed for F4, which skips the menu's enablement.
                            if (AirConfig.getSelectedObject() instanceof SensorInfo
                                    && ((SensorInfo) AirConfig.getSelectedObject()).getDeviceType() == smartSensor.getDeviceType()) {
                                smartSensor.copyFrom((SensorInfo) AirConfig.getSelectedObject());
                            }
                            AirConfig.refreshPage();
                            break;
                        case "preset":
                            // For SensorInfo rows, the preset outcome is stored with setLearnMode
                            // instead of setSelected: true on a successful load and false on
                            // failure.
                            if (!XmlFiles.loadDevice(deviceType)) {
                                smartSensor.setLearnMode(false);
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                                        language.getProperty("MES_ScrollPane.ErrorReadPreset.Text"),
                                        language.getProperty("MES_ScrollPane.ErrorReadPreset.Title"), JOptionPane.ERROR_MESSAGE);
                            } else {
                                smartSensor.setLearnMode(true);
                            }
                            break;
                        case "remove_preset": {
                            // Clears learn mode only and repaints the list. Nothing loaded earlier
                            // is changed here.
                            smartSensor.setLearnMode(false);
                            deviceList.repaint();
                            break;
                        }
                        default:
                        	break;
                    }
                }
            }
        }
    }

    /**
     * Shows the details of the selected device
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    public static void updateDetails() {
        // Static, so that other code can refresh the details pane for the current selection
        // without a panel instance. It returns at once when no row is selected.
        int index = deviceList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // Prefix of the language key for the type text. Appending the device type gives, for
        // example, MES_ScrollPane.12 for type 12.
        String deviceString = "MES_ScrollPane.";
        // Only SensorView, SensorInfo and HvacRelay rows update the page and details. For any
        // other row nothing is called, so the previous content stays on screen.
        if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView) {
            SensorView device = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
            if (device != null) {
                // Loads the page for this device type before showDevice puts the selected device
                // on it. The text lines below are written after both calls.
                AirConfig.loadDevices(device.getDeviceType());
                AirConfig.showDevice(deviceModel.get(deviceList.getSelectedIndex()), true);
                // selected device is a SensorView
                deviceString = new StringBuilder(String.valueOf(deviceString)).append(device.getDeviceType()).toString();
                // Only the first call passes true as its leading argument. After it, spacers
                // alternate with label and value lines in a fixed order: Type, the type text,
                // Manufacturer, the manufacturer name.
                AirConfig.appendSensorText(true, "  ", 7, 1, true);
                AirConfig.appendSensorText(false,
                        new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Type"))).append("\n").toString(), 10, 1, true);
                AirConfig.appendSensorText(false, "  ", 7, 1, true);
                AirConfig.appendSensorText(false,
                        new StringBuilder(String.valueOf(language.getProperty(deviceString))).append("\n").toString(), 12, 2, true);
                AirConfig.appendSensorText(false, "  ", 7, 1, true);
                AirConfig.appendSensorText(false,
                        new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Manufacturer"))).append("\n").toString(), 10, 1, true);
                AirConfig.appendSensorText(false, "  ", 7, 1, true);
                // The manufacturer text comes from DeviceMessageDispatcher.getTypeName for the
                // device's manufacturer ID.
                AirConfig.appendSensorText(false,
                        new StringBuilder(String.valueOf(DeviceMessageDispatcher.getTypeName(device.getManufacturerID()))).append("\n").toString(), 12, 2, true);
                AirConfig.setRSSI(-device.getManufacturerID());
            }
        } else {
            if (deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo) {
                // Handled the same way as the SensorView branch, reading the type and manufacturer
                // from the SensorInfo.
                SensorInfo sensor = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
                if (sensor != null) {
                    AirConfig.loadDevices(sensor.getDeviceType());
                    AirConfig.showDevice(deviceModel.get(deviceList.getSelectedIndex()), true);
                    deviceString = new StringBuilder(String.valueOf(deviceString)).append(sensor.getDeviceType()).toString();
                    AirConfig.appendSensorText(true, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false,
                            new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Type"))).append("\n").toString(), 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false,
                            new StringBuilder(String.valueOf(language.getProperty(deviceString))).append("\n").toString(), 12, 2, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false,
                            new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Manufacturer"))).append("\n").toString(), 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false,
                            new StringBuilder(String.valueOf(DeviceMessageDispatcher.getTypeName(sensor.getManufacturerID()))).append("\n").toString(), 12, 2, true);
                    AirConfig.setRSSI(-sensor.getManufacturerID());
                }
            } else {
                // HvacRelay rows use fixed values rather than values read from the relay: page
                // 301, the HVACRelay type text and the EnOcean manufacturer text.
                if (deviceModel.get(deviceList.getSelectedIndex()) instanceof HvacRelay) {
                    HvacRelay relay = (HvacRelay) deviceModel.get(deviceList.getSelectedIndex());
                    AirConfig.loadDevices(301);
                    AirConfig.showDevice(relay, true);
                    if (relay != null) {
                    	// selected device is an HvacRelay
                        AirConfig.appendSensorText(true, "  ", 7, 1, true);
                        AirConfig.appendSensorText(false,
                                new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Type"))).append("\n").toString(), 10, 1, true);
                        AirConfig.appendSensorText(false, "  ", 7, 1, true);
                        AirConfig.appendSensorText(false,
                                new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.HVACRelay"))).append("\n").toString(), 12, 2, true);
                        AirConfig.appendSensorText(false, "  ", 7, 1, true);
                        AirConfig.appendSensorText(false,
                                new StringBuilder(String.valueOf(language.getProperty("MES_ScrollPane.Manufacturer"))).append("\n").toString(), 10, 1, true);
                        AirConfig.appendSensorText(false, "  ", 7, 1, true);
                        AirConfig.appendSensorText(false,
                                new StringBuilder(String.valueOf(language.getProperty("Manufacturer.EnOcean"))).append("\n").toString(), 12, 2, true);
                        AirConfig.setRSSI(-11);
                    }
                }
            }
        }
    }

}
