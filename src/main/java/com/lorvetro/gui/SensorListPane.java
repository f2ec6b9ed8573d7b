/*
 * Shows the devices of one chosen type in a shared Swing list and turns list gestures into device
 * operations. addDevice filters incoming rows by the current type code, re-sorts the whole model
 * and drops rows at or above the RSSI limit. Selecting a row makes valueChanged push its ID, type,
 * manufacturer and signal strength to AirConfig. Mouse presses, F-keys, the Delete key and the
 * context menu built by showPopupMenu all end in actionPerformed, which dispatches on the command
 * string and on the class of the lowest selected row. The list, its model, the device type, the
 * modifier flags and the sort and passthrough menu items are static, so every instance and every
 * static helper works on the same state. Dropped local objects are registered with
 * DeviceMessageDispatcher according to their profile string.
 */
package com.lorvetro.gui;

import com.lorvetro.device.BulkConfigurator;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.EnOceanDevice;
import com.lorvetro.device.HvacRelay;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device.SensorView;
import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.device.relay.BapDevice;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.EnterDescriptionDialog;
import com.lorvetro.dialog.LocalObjectTransferable;
import com.lorvetro.dialog.ReadConfigRequestDialog;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The pane is its own drop target, menu action listener and selection listener. Every menu item
 * built in showPopupMenu and every command made up by the key listener therefore arrives in this
 * instance's actionPerformed, which is the single place where device commands run.
 */
public final class SensorListPane implements DropTargetListener, ActionListener, ListSelectionListener {

    /**
     * MIME type for a JVM-local object reference, so getTransferData under this flavor hands back
     * the dragged object itself instead of a serialized form. It is set in the constructor and
     * read only by drop.
     */
    private DataFlavor localObjectFlavor;

    /**
     * Shared translation table. Every visible label, dialog title and dialog text is looked up
     * here by key, and a key that is missing yields null from getProperty.
     */
    private static Properties language = AirConfig.getLanguage();
    /**
     * Backing store of all rows, shared by the static helpers and every instance. Rows may be
     * SensorView, SensorInfo, HvacRelay or EnOceanDevice objects; addDevice filters what comes in
     * and the sort helpers empty and rebuild the model in sorted order.
     */
    private static DefaultListModel<Object> deviceModel = new DefaultListModel<>();
    /**
     * The one list bound to the shared model. All selection, key, mouse and drag handling is
     * attached to it, so every construction adds its listeners to this same component.
     */
    private static JList<Object> deviceList = new JList<>(deviceModel);
    /**
     * Created anew by each constructor call. getScrollPane and setAutoScroll use whichever pane
     * was created last, so neither can be used before the first construction.
     */
    private static JScrollPane scrollPane;
    /**
     * Replaced each time the popup menu is built for a gateway row. actionPerformed reads its
     * check state for the passthrough command, so that command always refers to the most recently
     * built menu.
     */
    private static JCheckBoxMenuItem passthroughItem;

    /**
     * One renderer instance draws every row of the list.
     */
    private static DeviceCellRenderer cellRenderer = new DeviceCellRenderer();
    /**
     * Modifier state from the latest key event seen anywhere in the application, kept current by
     * the dispatcher below. While either is set, the mouse handlers leave the selection and the
     * popup to JList's own multi-select handling.
     */
    private static boolean shiftDown, ctrlDown;
    /**
     * Type code of the list currently shown. It stays -1 until setDeviceType runs, so SensorInfo
     * and SensorView rows of any real type are rejected by addDevice before then; clearList also
     * uses it to choose which dispatcher register to empty.
     */
    private static int deviceType = -1;
    /**
     * Latest press or release on the list; mousePressed reads its button when deciding whether to
     * offer the read-config dialog.
     */
    private static MouseEvent lastMouseEvent = null;
    /**
     * Check items of the sort submenu, recreated each time the popup is built. updateSortItems
     * ticks one of them and needs all four to exist.
     */
    private static JCheckBoxMenuItem sortRssiItem;
    private static JCheckBoxMenuItem sortNameItem;
    private static JCheckBoxMenuItem sortLocationItem;
    private static JCheckBoxMenuItem sortIdItem;
    static {
        // A global KeyEventDispatcher sees every key event before its target does, so the modifier
        // flags stay current even while the list does not have focus. Because it returns false,
        // each event then goes on to its normal target unchanged.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                new KeyEventDispatcher() {
                    public final boolean dispatchKeyEvent(KeyEvent e) {
                        shiftDown = e.isShiftDown();
                        ctrlDown = e.isControlDown();
                        return false;
                    }
                });
    }

    /**
     * Wires the shared list into a new scroll pane and attaches the renderer, the selection
     * listener, the drop target, the mouse and key listeners and a copy-only transfer handler. All
     * of these land on the static list, so every construction adds one more set of listeners to
     * it.
     */
    public SensorListPane() {
        localObjectFlavor = new DataFlavor ("application/x-java-jvm-local-objectref; class=java.lang.Object","Local Object");

        // The vertical bar is always visible; the horizontal bar appears only when a row is wider
        // than the view.
        scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(deviceList);

        deviceList.setCellRenderer(cellRenderer);
        deviceList.addListSelectionListener(this);
        deviceList.setDragEnabled(true);

        // Drops on the list go to this pane's drop method. The four drag callbacks further down
        // are empty, so no drag-under feedback is drawn while a drag hovers over the list.
        DropTarget dropTarget = new DropTarget(deviceList, this);
        deviceList.setDropTarget(dropTarget);
        deviceList.addMouseListener(new MouseAdapter() {
            // The popup opens on release, either for the platform popup trigger or for any button
            // above the middle one, which covers the right button on platforms whose trigger fires
            // on press. Nothing opens while Shift or Ctrl is held, so modified clicks only change
            // the selection.
            public final void mouseReleased(MouseEvent evt) {

                lastMouseEvent = evt;
                if(!shiftDown && !ctrlDown){
                    if(evt.isPopupTrigger() || evt.getButton() > MouseEvent.BUTTON2)
                        showPopupMenu(evt);
                }
            }
            public final void mousePressed(MouseEvent evt) {

                lastMouseEvent = evt;

                // Without modifiers, a press moves the single selection to the row under the
                // pointer, but a selection of two or more rows is kept so a right-click can open
                // the bulk menu for all of them.
                if(!shiftDown && !ctrlDown){
                    if(deviceList.getSelectedIndices().length < 2)
                        deviceList.setSelectedIndex(deviceList.locationToIndex(evt.getPoint()));
                    SensorView sensor;
                    // The read-config prompt appears only when the setting is on, the press used
                    // the first button or reported none, a SensorView row is selected, and that
                    // device is either repeated or has neither its LRN flag, its mark nor the
                    // ThanosDevice type. The assignment to sensor inside the test runs only after
                    // the instanceof check has passed, so the cast cannot fail. Because the
                    // selection change above has already happened, the test looks at the row just
                    // pressed.
                    if(AppSettings.showReadConfigMessage &&
                            lastMouseEvent.getButton() < MouseEvent.BUTTON2 && deviceList.getSelectedIndex() >= 0 &&
                            deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView &&
                            ((sensor = (SensorView)deviceModel.get(deviceList.getSelectedIndex())).isRepeated() ||
                                    (!sensor.isLrnPressed() && !sensor.isMarked() && !(sensor instanceof ThanosDevice)))){
                        // The dialog is built with the selected device and shown from inside the
                        // mouse handler.
                        ReadConfigRequestDialog request = new ReadConfigRequestDialog(sensor);
                        request.setVisible(true);

                    }
                }
            }
        });
        deviceList.addKeyListener(new KeyListener(){

            // Delete arrives as a typed character equal to VK_DELETE. With zero or one selected
            // row it becomes delete, with two or more deleteALL. Both go through actionPerformed
            // with this listener as source, so the page is stored first exactly as for a menu
            // click, and an empty selection ends there without effect.
            public final void keyTyped(KeyEvent ke) {

                switch (ke.getKeyChar()){
                    case KeyEvent.VK_DELETE:
                        if(deviceList.getSelectedIndices().length < 2){

                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "delete"));
                        }
                        else
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "deleteALL"));
                        break;
                    default:
                }
            }

            // F2 to F6 map to rename, copy, paste, get and send, but only while fewer than two
            // rows are selected; with a multi-row selection these keys do nothing. These paths
            // skip the menu's enable tests, which is why the paste and send commands still check
            // their own conditions in actionPerformed.
            public final void keyPressed(KeyEvent ke) {

                if(deviceList.getSelectedIndices().length < 2){
                    switch (ke.getKeyCode()){
                        case KeyEvent.VK_F2:
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "rename"));
                            break;
                        case KeyEvent.VK_F3:				// Copy
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "copy"));
                            break;
                        case KeyEvent.VK_F4:				// Paste
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "paste"));
                            break;
                        case KeyEvent.VK_F5:				// Request
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "get"));
                            break;
                        case KeyEvent.VK_F6:				// Send
                            SensorListPane.this.actionPerformed(new ActionEvent(this, 0, "send"));
                            break;
                        default:
                    }
                }
            }

            public final void keyReleased(KeyEvent ke) {
            }
        });
        // Drag export: the selected rows are wrapped together in a LocalObjectTransferable, and
        // COPY is the only source action offered, so dragging never removes rows from this list.
        TransferHandler handler = new TransferHandler(null) {

            private static final long serialVersionUID = 1L;

            protected final Transferable createTransferable(JComponent c) {
                // getSelectedValues returns the selected rows as an Object[] in index order; drop
                // processes only payloads of that array shape.
                return new LocalObjectTransferable(((JList)c).getSelectedValues());
            }

            public final int getSourceActions(JComponent c) {
                return COPY;
            }
        };
        deviceList.setTransferHandler(handler);
        deviceList.setDragEnabled(true);
    }

    /**
     * Fills the detail panel for the newly selected row. Rows are handled by class in the order
     * SensorView, SensorInfo, HvacRelay; an empty selection or a row of any other class leaves the
     * panel and the RSSI display unchanged.
     */
    public final void valueChanged(ListSelectionEvent arg0) {

        // Events fired while the selection is still being adjusted are skipped, so a
        // drag-selection updates the panel once, at its end.
        if(arg0.getValueIsAdjusting()) return;
        if(deviceList.getSelectedIndex() >= 0){
            SensorView sensor;
            SensorInfo info;
            String text;
            SensorMessage message;
            HvacRelay device;
            // Type label keys are this prefix followed by the numeric device type; for example a
            // device type of 12 looks up MES_ScrollPane.12, and a type without a key prints null.
            String prefix = "MES_ScrollPane.";
            if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView){
                if((sensor = (SensorView)deviceModel.get(deviceList.getSelectedIndex())) != null){
                    // AirConfig is told which device to display first; the text calls that follow
                    // build the side panel line by line under it.
                    AirConfig.showDevice(deviceModel.get(deviceList.getSelectedIndex()), true);
                    text = prefix + sensor.getDeviceType();
                    // Only this first append passes true as its first argument; every later one
                    // passes false and adds to the panel in display order: ID label and value,
                    // type label and value, manufacturer label and value, each with a short indent
                    // string before it.
                    AirConfig.appendSensorText(true, " ", 14, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.EnOceanID") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 2, true);
                    // A negative EnOcean ID is shown as the Driver label instead of a number; zero
                    // and positive IDs are printed as decimal digits.
                    if(sensor.getEnoceanID() < 0)
                        AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Driver") + "\n", 12, 2, true);
                    else
                        AirConfig.appendSensorText(false, sensor.getEnoceanID() + "\n", 12, 2, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Type") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty(text) + "\n", 12, 2, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Manufacturer") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    // The manufacturer name comes from DeviceMessageDispatcher's lookup of the
                    // manufacturer ID, not from the language table.
                    AirConfig.appendSensorText(false, DeviceMessageDispatcher.getEnoceanOrgType(sensor.getManufacturerID()) + "\n", 12, 2, true);

                    // For SensorView rows the RSSI display changes only when the device has a
                    // message. Without one, the value from the previously shown row stays on
                    // screen, whereas the SensorInfo and HvacRelay branches reset it to 0.
                    if(sensor.getMessage() != null){
                        AirConfig.setRSSI(sensor.getMessage().getSignalStrength());
                    }
                }
            }
            else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo){
                if((info = (SensorInfo)deviceModel.get(deviceList.getSelectedIndex())) != null){
                    // An RbwDevice has its message type reset on every selection, before the
                    // device page is shown and before its message is read below.
                    if(deviceModel.get(deviceList.getSelectedIndex()) instanceof RbwDevice){
                        RbwDevice rbw = (RbwDevice)deviceModel.get(deviceList.getSelectedIndex());
                        rbw.resetMessageType();
                    }
                    AirConfig.showDevice(deviceModel.get(deviceList.getSelectedIndex()), true);
                    // The message is read once and used only for the RSSI value at the end of this
                    // branch.
                    message = info.getMessage();
                    text = prefix + info.getDeviceType();
                    AirConfig.appendSensorText(true, " ", 14, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.EnOceanID") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);

                    // Same layout as the SensorView branch, with the device type again turned into
                    // a language key through the prefix.
                    if(info.getEnoceanID() < 0)
                        AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Driver") + "\n", 12, 1, true);
                    else
                        AirConfig.appendSensorText(false, info.getEnoceanID() + "\n", 12, 2, true);

                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Type") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty(text) + "\n", 12, 2, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Manufacturer") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, DeviceMessageDispatcher.getEnoceanOrgType(info.getManufacturerID()) + "\n", 12, 1, true);

                    // With no message the RSSI display is set to 0, so a device that has not been
                    // heard from shows no signal.
                    if(message != null){
                        AirConfig.setRSSI(message.getSignalStrength());
                    }
                    else
                        AirConfig.setRSSI(0);
                }
            }
            else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof HvacRelay){
                // HVAC relays show fixed type and manufacturer labels from the language table
                // instead of looking them up by type code or manufacturer ID.
                if((device = (HvacRelay)deviceModel.get(deviceList.getSelectedIndex())) != null){
                    AirConfig.showDevice(device, true);
                    message = device.getMessage();
                    AirConfig.appendSensorText(true, " ", 14, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.EnOceanID") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);

                    if(device.getEnoceanID() < 0)
                        AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Driver") + "\n", 12, 1, true);
                    else
                        AirConfig.appendSensorText(false, device.getEnoceanID() + "\n", 12, 2, true);

                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Type") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.HVACRelay") + "\n", 12, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("MES_ScrollPane.Manufacturer") + "\n", 10, 1, true);
                    AirConfig.appendSensorText(false, "  ", 7, 1, true);
                    AirConfig.appendSensorText(false, language.getProperty("Manufacturer.EnOcean") + "\n", 12, 2, true);

                    if(message != null){
                        AirConfig.setRSSI(message.getSignalStrength());
                    }
                    else
                        AirConfig.setRSSI(0);
                }
            }
        }
    }
    /**
     * Empties the list and resets the learned-device count. With endConnection set, the current
     * deviceType also selects one dispatcher register to empty: 108 calls removeAllNewGenDevices,
     * 123 removeAllErp2Devices, 119 removeAllCBoxes and 121 removeAllLegacyDevices. Any other
     * type, or endConnection false, leaves every register untouched.
     */
    public static void clearList(boolean endConnection){

        if(endConnection && deviceType == 108)
            DeviceMessageDispatcher.removeAllNewGenDevices();
        else if(endConnection && deviceType == 123)
            DeviceMessageDispatcher.removeAllErp2Devices();
        else if(endConnection && deviceType == 119)
            DeviceMessageDispatcher.removeAllCBoxes();
        else if(endConnection && deviceType == 121)
            DeviceMessageDispatcher.removeAllLegacyDevices();
        // The model is emptied in every case, after any register has been cleared.
        deviceModel.removeAllElements();
        AirConfig.setRemLrnCount(0);
    }
    /**
     * Adds one row from outside the pane and re-sorts the whole list. Objects of classes other
     * than the three tested below are added without any type check.
     */
    public static void addDevice(Object argSensor){

        // SensorInfo and SensorView are kept only when their type code equals deviceType, and
        // EnOceanDevice rows (HVAC relays) only in the list of type 301.
        if(argSensor instanceof SensorInfo){
            if(((SensorInfo)argSensor).getDeviceType() != deviceType) return;
        }
        else if(argSensor instanceof SensorView){
            if(((SensorView)argSensor).getDeviceType() != deviceType) return;
        }
        else if(argSensor instanceof EnOceanDevice){
            if(301 != deviceType) return;
        }
        // Sorting rebuilds the model and may drop rows whose last signal strength reaches the RSSI
        // limit, the new row included, so the count is taken after sorting. Example: five rows are
        // shown, a sixth is added and one row is over the limit, so the count becomes 5, not 6.
        deviceModel.addElement(argSensor);

        sortDevices();
        AirConfig.setRemLrnCount(deviceModel.getSize());
    }
    /**
     * Returns the scroll pane of the most recent construction, or null if none has happened yet.
     */
    public static JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Builds a fresh context menu on every call and shows it at the event point. With two or more
     * rows selected it offers bulk, save-some and delete-all items; otherwise the items depend on
     * the class of the selected row and the menu ends with Select All. With no row selected the
     * method returns without showing anything.
     */
    public final void showPopupMenu(MouseEvent evt) {

        JPopupMenu toolTipMenu = new JPopupMenu();

        // Delete
        JMenuItem deleteItem = new JMenuItem(language.getProperty("SensorPriorityPane.Delete"));
        // The delete item's command is set further down: deleteALL for a multi-row selection,
        // delete for a single row. A row in none of the branches below never gets a command set
        // and its delete item is not added.
        deleteItem.addActionListener(this);

        // The sort submenu is rebuilt and reassigned to the static fields each time, so the items
        // ticked by updateSortItems are those in the menu being shown.
        JMenu smartSort = new JMenu(language.getProperty("MES_ScrollPane.Sort"));
        // Rssi sort
        sortRssiItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Sort.rssi"));
        sortRssiItem.setActionCommand("sortrssi");
        sortRssiItem.addActionListener(this);

        // Name sort
        sortNameItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Sort.name"));
        sortNameItem.setActionCommand("sortname");
        sortNameItem.addActionListener(this);

        // Location sort
        sortLocationItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Sort.location"));
        sortLocationItem.setActionCommand("sortlocation");
        sortLocationItem.addActionListener(this);

        // Id sort
        sortIdItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Sort.id"));
        sortIdItem.setActionCommand("sortid");
        sortIdItem.addActionListener(this);

        smartSort.add(sortRssiItem);
        smartSort.add(sortNameItem);
        smartSort.add(sortLocationItem);
        smartSort.add(sortIdItem);

        // updateSortItems needs the four items just created; it ticks the one that matches
        // AirConfig's current compare type.
        updateSortItems();
        toolTipMenu.add(smartSort);
        toolTipMenu.addSeparator();
        if(deviceList.getSelectedIndices().length > 1){
            // The bulk items appear only when startupMode is above 1, and are enabled only while
            // the dispatcher reports an actuator in learn mode; both share the same availability
            // flag.
            if(AppSettings.startupMode > 1){
                // Bulk Configuration
                boolean bulkAvail = DeviceMessageDispatcher.hasActuatorInLearnMode();
                JMenuItem bulkItem = new JMenuItem(language.getProperty("MES_ScrollPane.BulkConfiguration"));
                bulkItem.setActionCommand("bulk");
                bulkItem.addActionListener(this);
                bulkItem.setEnabled(bulkAvail);
                toolTipMenu.add(bulkItem);

                // Bulk Configuration for sensors
                JMenuItem bulkSensorsItem = new JMenuItem(language.getProperty("MES_ScrollPane.BulkConfigurationSensors"));
                bulkSensorsItem.setActionCommand("bulk_sensors");
                bulkSensorsItem.addActionListener(this);
                bulkSensorsItem.setEnabled(bulkAvail);
                toolTipMenu.add(bulkSensorsItem);

                toolTipMenu.addSeparator();
            }
            // Save some
            JMenuItem saveSomeItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveSome"));
            // savesome stores just the selected rows through XmlFiles.saveVector, unlike savelst,
            // which saves the whole list for a type.
            saveSomeItem.setActionCommand("savesome");
            saveSomeItem.addActionListener(this);
            toolTipMenu.add(saveSomeItem);
            toolTipMenu.addSeparator();
            // Delete all
            deleteItem.setActionCommand("deleteALL");
            toolTipMenu.add(deleteItem);
        }
        else{
            // An empty selection builds nothing and shows no menu.
            if(deviceList.getSelectedIndex() < 0) return;
            // Rows of the seven gateway classes skip this block and go to the gateway section
            // below. Everything else is handled here by SensorView, ThanosDevice, SensorInfo or
            // HvacRelay, tested in that order; a row of another class gets only the trailing
            // Select All.
            if(!(deviceModel.get(deviceList.getSelectedIndex()) instanceof BapDevice) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof Bap3Device) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice2) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof CBoxDevice) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof XLaterDevice) &&
                    !(deviceModel.get(deviceList.getSelectedIndex()) instanceof Collector)){

                // The SensorView menu offers rename, delete, request and send config, a learn
                // toggle, config and list files, copy, paste, paste all and the bulk-master check
                // item.
                if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView){
                    SensorView sensor = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
                    JMenuItem renameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                    renameItem.setActionCommand("rename");
                    renameItem.addActionListener(this);
                    deleteItem.setActionCommand("delete");

                    JMenuItem getConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReqConfig"));
                    getConfItem.setActionCommand("get");
                    getConfItem.addActionListener(this);

                    JMenuItem sendConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SendConfig"));
                    sendConfItem.setActionCommand("send");
                    sendConfItem.addActionListener(this);

                    JMenuItem lrnItem;
                    // The learn item switches by label and command: endLRN while
                    // isReversedOperation holds, setLRN otherwise. actionPerformed maps endLRN to
                    // operation code 0 and setLRN to an org byte of -1.
                    if(sensor.isReversedOperation()){
                        lrnItem = new JMenuItem(language.getProperty("MES_ScrollPane.EndLRN"));
                        lrnItem.setActionCommand("endLRN");
                    }
                    else{
                        lrnItem = new JMenuItem(language.getProperty("MES_ScrollPane.SetLRN"));
                        lrnItem.setActionCommand("setLRN");
                    }
                    lrnItem.addActionListener(this);

                    JMenuItem loadConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadConfig"));
                    loadConfItem.setActionCommand("loadcfg");
                    loadConfItem.addActionListener(this);

                    JMenuItem saveConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveConfig"));
                    saveConfItem.setActionCommand("savecfg");
                    saveConfItem.addActionListener(this);

                    JMenuItem loadListItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
                    loadListItem.setActionCommand("loadlst");
                    loadListItem.addActionListener(this);

                    JMenuItem saveListItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveList"));
                    saveListItem.setActionCommand("savelst");
                    saveListItem.addActionListener(this);

                    JMenuItem copyItem = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                    copyItem.setActionCommand("copy");
                    copyItem.addActionListener(this);

                    JMenuItem pasteItem = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                    pasteItem.setActionCommand("paste");
                    pasteItem.addActionListener(this);

                    JMenuItem pasteAllItem = new JMenuItem(language.getProperty("MES_ScrollPane.PasteAll"));
                    pasteAllItem.setActionCommand("pasteall");
                    pasteAllItem.addActionListener(this);

                    // The bulk-master item is ticked from the device's learn mode; clicking it
                    // runs setBulkMaster in actionPerformed, and the tick is recomputed the next
                    // time the menu opens.
                    JCheckBoxMenuItem bulkMasterItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.BulkMaster"));
                    bulkMasterItem.setSelected(sensor.isLearnMode());
                    bulkMasterItem.setActionCommand("setBulkMaster");
                    bulkMasterItem.addActionListener(this);

                    toolTipMenu.add(renameItem);
                    toolTipMenu.add(deleteItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(getConfItem);
                    toolTipMenu.add(sendConfItem);
                    // A row that is both a SensorView and a ThanosDevice gets every item of this
                    // menu except the learn toggle.
                    if(!(deviceModel.get(deviceList.getSelectedIndex()) instanceof ThanosDevice))
                        toolTipMenu.add(lrnItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadConfItem);
                    toolTipMenu.add(saveConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadListItem);
                    toolTipMenu.add(saveListItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(copyItem);
                    toolTipMenu.add(pasteItem);
                    toolTipMenu.add(pasteAllItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(bulkMasterItem);

                    // Paste and Paste All are enabled only when the copied object has exactly the
                    // row's class; a subclass or superclass does not count, matching the class
                    // test in the paste command.
                    if((AirConfig.getSelectedObject() != null) && AirConfig.getSelectedObject().getClass() == deviceModel.get(deviceList.getSelectedIndex()).getClass()){
                        pasteItem.setEnabled(true);
                        pasteAllItem.setEnabled(true);
                    }
                    else{
                        pasteItem.setEnabled(false);
                        pasteAllItem.setEnabled(false);
                    }
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof ThanosDevice){
                    // This branch is reached only by ThanosDevice rows that are not SensorView;
                    // their menu is the SensorView one without the learn toggle and the
                    // bulk-master item.
                    JMenuItem renameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                    renameItem.setActionCommand("rename");
                    renameItem.addActionListener(this);
                    deleteItem.setActionCommand("delete");

                    JMenuItem getConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReqConfig"));
                    getConfItem.setActionCommand("get");
                    getConfItem.addActionListener(this);

                    JMenuItem sendConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SendConfig"));
                    sendConfItem.setActionCommand("send");
                    sendConfItem.addActionListener(this);

                    JMenuItem loadConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadConfig"));
                    loadConfItem.setActionCommand("loadcfg");
                    loadConfItem.addActionListener(this);

                    JMenuItem saveConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveConfig"));
                    saveConfItem.setActionCommand("savecfg");
                    saveConfItem.addActionListener(this);

                    JMenuItem loadListItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
                    loadListItem.setActionCommand("loadlst");
                    loadListItem.addActionListener(this);

                    JMenuItem saveListItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveList"));
                    saveListItem.setActionCommand("savelst");
                    saveListItem.addActionListener(this);

                    JMenuItem copyItem = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                    copyItem.setActionCommand("copy");
                    copyItem.addActionListener(this);

                    JMenuItem pasteItem = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                    pasteItem.setActionCommand("paste");
                    pasteItem.addActionListener(this);

                    JMenuItem pasteAllItem = new JMenuItem(language.getProperty("MES_ScrollPane.PasteAll"));
                    pasteAllItem.setActionCommand("pasteall");
                    pasteAllItem.addActionListener(this);

                    toolTipMenu.add(renameItem);
                    toolTipMenu.add(deleteItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(getConfItem);
                    toolTipMenu.add(sendConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadConfItem);
                    toolTipMenu.add(saveConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadListItem);
                    toolTipMenu.add(saveListItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(copyItem);
                    toolTipMenu.add(pasteItem);
                    toolTipMenu.add(pasteAllItem);

                    if((AirConfig.getSelectedObject() != null) && AirConfig.getSelectedObject().getClass() == deviceModel.get(deviceList.getSelectedIndex()).getClass()){
                        pasteItem.setEnabled(true);
                        pasteAllItem.setEnabled(true);
                    }
                    else{
                        pasteItem.setEnabled(false);
                        pasteAllItem.setEnabled(false);
                    }
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo){
                    // SensorInfo rows get no request, paste-all or learn items; in actionPerformed
                    // their Send command calls refresh.
                    SensorInfo info = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
                    JMenuItem renameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                    renameItem.setActionCommand("rename");
                    renameItem.addActionListener(this);
                    deleteItem.setActionCommand("delete");

                    JMenuItem sendConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SendConfig"));
                    sendConfItem.setActionCommand("send");
                    sendConfItem.addActionListener(this);
                    // Send is enabled only while the device is in learn mode.
                    if(info.isLearnMode())
                        sendConfItem.setEnabled(true);
                    else
                        sendConfItem.setEnabled(false);

                    JMenuItem loadConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadConfig"));
                    loadConfItem.setActionCommand("loadcfg");
                    loadConfItem.addActionListener(this);

                    JMenuItem saveConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveConfig"));
                    saveConfItem.setActionCommand("savecfg");
                    saveConfItem.addActionListener(this);

                    JMenuItem loadListItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
                    loadListItem.setActionCommand("loadlst");
                    loadListItem.addActionListener(this);

                    JMenuItem saveListItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveList"));
                    saveListItem.setActionCommand("savelst");
                    saveListItem.addActionListener(this);

                    JMenuItem copyItem = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                    copyItem.setActionCommand("copy");
                    copyItem.addActionListener(this);

                    JMenuItem pasteItem = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                    pasteItem.setActionCommand("paste");
                    pasteItem.addActionListener(this);

                    toolTipMenu.add(renameItem);
                    toolTipMenu.add(deleteItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(sendConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadConfItem);
                    toolTipMenu.add(saveConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(loadListItem);
                    toolTipMenu.add(saveListItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(copyItem);
                    toolTipMenu.add(pasteItem);

                    if((AirConfig.getSelectedObject() != null) && AirConfig.getSelectedObject().getClass() == deviceModel.get(deviceList.getSelectedIndex()).getClass())
                        pasteItem.setEnabled(true);
                    else
                        pasteItem.setEnabled(false);
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof HvacRelay){
                    // HVAC relays get only rename, delete, request, send, copy and paste.
                    JMenuItem renameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                    renameItem.setActionCommand("rename");
                    renameItem.addActionListener(this);
                    deleteItem.setActionCommand("delete");

                    JMenuItem getConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReqConfig"));
                    getConfItem.setActionCommand("get");
                    getConfItem.addActionListener(this);

                    JMenuItem sendConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SendConfig"));
                    sendConfItem.setActionCommand("send");
                    sendConfItem.addActionListener(this);

                    JMenuItem copyItem = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                    copyItem.setActionCommand("copy");
                    copyItem.addActionListener(this);

                    JMenuItem pasteItem = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                    pasteItem.setActionCommand("paste");
                    pasteItem.addActionListener(this);

                    toolTipMenu.add(renameItem);
                    toolTipMenu.add(deleteItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(getConfItem);
                    toolTipMenu.add(sendConfItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(copyItem);
                    toolTipMenu.add(pasteItem);

                    // Paste is enabled for any HvacRelay on the clipboard, not only one of exactly
                    // the row's class; the paste command in actionPerformed uses the same
                    // instanceof test.
                    if((AirConfig.getSelectedObject() != null) && AirConfig.getSelectedObject() instanceof HvacRelay)
                        pasteItem.setEnabled(true);
                    else
                        pasteItem.setEnabled(false);
                }
            }
            else{
                // The conversion and OEM items exist only in internal mode. They are drawn in red
                // and yellow and their labels are fixed text rather than language keys.
                if(AirConfig.isInternal()){
                    if(deviceModel.get(deviceList.getSelectedIndex()) instanceof Bap3Device){
                        JMenuItem changeItem = new JMenuItem("Change to eBox");
                        changeItem.setForeground(Color.RED);
                        changeItem.setActionCommand("toebox");
                        changeItem.addActionListener(this);
                        toolTipMenu.add(changeItem);
                        toolTipMenu.addSeparator();
                    }
                    else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice2){
                        JMenuItem changeItem = new JMenuItem("Change to AP");
                        changeItem.setForeground(Color.RED);
                        changeItem.setActionCommand("toap");
                        changeItem.addActionListener(this);
                        toolTipMenu.add(changeItem);
                        toolTipMenu.addSeparator();

                        // The OEM submenu sends toMES, toALC, toCAR or toTKO, which
                        // actionPerformed turns into activity states 48, 49, 50 and 51 in that
                        // order, each with operation code 41.
                        JMenu setOEM = new JMenu("Change OEM");
                        setOEM.setForeground(Color.YELLOW);
                        toolTipMenu.add(setOEM);
                        toolTipMenu.addSeparator();

                        JMenuItem oemItem = new JMenuItem("Brand A");
                        oemItem.setActionCommand("toMES");
                        oemItem.addActionListener(this);
                        setOEM.add(oemItem);

                        oemItem = new JMenuItem("Brand B");
                        oemItem.setActionCommand("toALC");
                        oemItem.addActionListener(this);
                        setOEM.add(oemItem);

                        oemItem = new JMenuItem("Brand C");
                        oemItem.setActionCommand("toCAR");
                        oemItem.addActionListener(this);
                        setOEM.add(oemItem);

                        oemItem = new JMenuItem("Brand D");
                        oemItem.setActionCommand("toTKO");
                        oemItem.addActionListener(this);
                        setOEM.add(oemItem);
                    }
                }
                // Every gateway row is cast to SensorView here, so each of the seven gateway
                // classes must be a SensorView. actionPerformed depends on the same thing, since
                // it handles gateway commands only in its SensorView branch.
                SensorView sensor = (SensorView) deviceModel.get(deviceList.getSelectedIndex());
                JMenuItem renameItem = new JMenuItem(language.getProperty("MES_ScrollPane.Rename"));
                renameItem.setActionCommand("rename");
                renameItem.addActionListener(this);
                deleteItem.setActionCommand("delete");

                JMenuItem getConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReqConfig"));
                getConfItem.setActionCommand("get");
                getConfItem.addActionListener(this);

                JMenuItem sendConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SendConfig"));
                sendConfItem.setActionCommand("send");
                sendConfItem.addActionListener(this);

                // Same learn toggle as in the SensorView menu, chosen by isReversedOperation.
                JMenuItem lrnItem;
                if(sensor.isReversedOperation()){
                    lrnItem = new JMenuItem(language.getProperty("MES_ScrollPane.EndLRN"));
                    lrnItem.setActionCommand("endLRN");
                }
                else{
                    lrnItem = new JMenuItem(language.getProperty("MES_ScrollPane.SetLRN"));
                    lrnItem.setActionCommand("setLRN");
                }
                lrnItem.addActionListener(this);

                JMenuItem loadConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadConfig"));
                loadConfItem.setActionCommand("loadcfg");
                loadConfItem.addActionListener(this);

                JMenuItem saveConfItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveConfig"));
                saveConfItem.setActionCommand("savecfg");
                saveConfItem.addActionListener(this);

                JMenuItem loadListItem = new JMenuItem(language.getProperty("MES_ScrollPane.LoadList"));
                loadListItem.setActionCommand("loadlst");
                loadListItem.addActionListener(this);

                JMenuItem saveListItem = new JMenuItem(language.getProperty("MES_ScrollPane.SaveList"));
                saveListItem.setActionCommand("savelst");
                saveListItem.addActionListener(this);

                JMenuItem copyItem = new JMenuItem(language.getProperty("MES_ScrollPane.Copy"));
                copyItem.setActionCommand("copy");
                copyItem.addActionListener(this);

                JMenuItem pasteItem = new JMenuItem(language.getProperty("MES_ScrollPane.Paste"));
                pasteItem.setActionCommand("paste");
                pasteItem.addActionListener(this);

                JMenuItem pasteAllItem = new JMenuItem(language.getProperty("MES_ScrollPane.PasteAll"));
                pasteAllItem.setActionCommand("pasteall");
                pasteAllItem.addActionListener(this);

                toolTipMenu.add(renameItem);
                toolTipMenu.add(deleteItem);
                toolTipMenu.addSeparator();
                toolTipMenu.add(getConfItem);
                toolTipMenu.add(sendConfItem);
                toolTipMenu.add(lrnItem);
                toolTipMenu.addSeparator();
                toolTipMenu.add(loadConfItem);
                toolTipMenu.add(saveConfItem);
                toolTipMenu.addSeparator();
                toolTipMenu.add(loadListItem);
                toolTipMenu.add(saveListItem);
                toolTipMenu.addSeparator();
                toolTipMenu.add(copyItem);
                toolTipMenu.add(pasteItem);
                toolTipMenu.add(pasteAllItem);

                // EBox rows add supervision and command items that are enabled only while
                // isReversedOperation holds. Output mode 1 shows the XML, error-log and firmware
                // items; any other mode shows only Connect Ethernet.
                if(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice){
                    EBoxDevice device = (EBoxDevice) deviceModel.get(deviceList.getSelectedIndex());
                    // Supervise Device
                    JMenuItem readXmlItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReadXML"));
                    readXmlItem.setActionCommand("readxml");
                    readXmlItem.addActionListener(this);

                    JMenuItem writeXmlItem = new JMenuItem(language.getProperty("MES_ScrollPane.WriteXML"));
                    writeXmlItem.setActionCommand("writexml");
                    writeXmlItem.addActionListener(this);

                    JMenuItem writeFwItem = new JMenuItem(language.getProperty("MES_ScrollPane.WriteFW"));
                    writeFwItem.setActionCommand("writefw");
                    writeFwItem.addActionListener(this);

                    // Commands
                    JMenuItem readErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReadErrorLog"));
                    readErrorLogItem.setActionCommand("readerrorlog");
                    readErrorLogItem.addActionListener(this);

                    JMenuItem deleteErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.DeleteErrorLog"));
                    deleteErrorLogItem.setActionCommand("deleteerrorlog");
                    deleteErrorLogItem.addActionListener(this);

                    // All five EBox items share this one enable state.
                    if(device.isReversedOperation()){
                        readXmlItem.setEnabled(true);
                        writeXmlItem.setEnabled(true);
                        writeFwItem.setEnabled(true);
                        readErrorLogItem.setEnabled(true);
                        deleteErrorLogItem.setEnabled(true);
                    }
                    else{
                        readXmlItem.setEnabled(false);
                        writeXmlItem.setEnabled(false);
                        writeFwItem.setEnabled(false);
                        readErrorLogItem.setEnabled(false);
                        deleteErrorLogItem.setEnabled(false);
                    }
                    // Connect Ethernet is created for every EBox but added to the menu only when
                    // the output mode is not 1.
                    JMenuItem connectEth = new JMenuItem(language.getProperty("MES_ScrollPane.ConnectETH"));
                    connectEth.setActionCommand("connecteth");
                    connectEth.addActionListener(this);

                    // passthroughItem is overwritten on each build so that actionPerformed later
                    // reads the check state of this very menu.
                    passthroughItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Passthrough"));
                    passthroughItem.setActionCommand("passthrough");

                    if(device.getOutputMode() == 1){
                        toolTipMenu.addSeparator();
                        // Supervise Device
                        toolTipMenu.add(readXmlItem);
                        toolTipMenu.add(writeXmlItem);
                        toolTipMenu.addSeparator();
                        // Commands
                        toolTipMenu.add(readErrorLogItem);
                        toolTipMenu.add(deleteErrorLogItem);
                        toolTipMenu.addSeparator();
                        toolTipMenu.add(writeFwItem);
                    }
                    else{
                        toolTipMenu.addSeparator();
                        // Commands
                        toolTipMenu.add(connectEth);
                    }
                    // For EBox rows passthrough is enabled only in BACnet mode and is ticked from
                    // isPassThroughActive.
                    toolTipMenu.addSeparator();
                    // Passtrough
                    if(AirConfig.isBacnetMode())
                        passthroughItem.setEnabled(true);
                    else
                        passthroughItem.setEnabled(false);
                    if(device.isPassThroughActive())
                        passthroughItem.setSelected(true);
                    else
                        passthroughItem.setSelected(false);
                    toolTipMenu.add(passthroughItem);
                    passthroughItem.addActionListener(this);
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof EBoxDevice2){
                    // EBox2 rows depend on their active mode: mode 1 shows the error-log items and
                    // enables passthrough, any other mode shows Connect Ethernet and disables it.
                    // The error-log items additionally need isReversedOperation to be enabled.
                    EBoxDevice2 device = (EBoxDevice2) deviceModel.get(deviceList.getSelectedIndex());
                    // Commands
                    JMenuItem readErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReadErrorLog"));
                    readErrorLogItem.setActionCommand("readerrorlog");
                    readErrorLogItem.addActionListener(this);

                    JMenuItem deleteErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.DeleteErrorLog"));
                    deleteErrorLogItem.setActionCommand("deleteerrorlog");
                    deleteErrorLogItem.addActionListener(this);

                    if(device.isReversedOperation()){
                        readErrorLogItem.setEnabled(true);
                        deleteErrorLogItem.setEnabled(true);
                    }
                    else{
                        readErrorLogItem.setEnabled(false);
                        deleteErrorLogItem.setEnabled(false);
                    }
                    JMenuItem connectEth = new JMenuItem(language.getProperty("MES_ScrollPane.ConnectETH"));
                    connectEth.setActionCommand("connecteth");
                    connectEth.addActionListener(this);

                    passthroughItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Passthrough"));
                    passthroughItem.setActionCommand("passthrough");

                    if(device.getActiveMode() == 1){
                        toolTipMenu.addSeparator();
                        // Commands
                        toolTipMenu.add(readErrorLogItem);
                        toolTipMenu.add(deleteErrorLogItem);
                    }
                    else{
                        toolTipMenu.addSeparator();
                        // Commands
                        toolTipMenu.add(connectEth);
                    }
                    // Passthrough for EBox2 is ticked from isPassThroughActive regardless of
                    // whether it is enabled.
                    toolTipMenu.addSeparator();
                    // Passtrough
                    if(device.getActiveMode() == 1)
                        passthroughItem.setEnabled(true);
                    else
                        passthroughItem.setEnabled(false);
                    if(device.isPassThroughActive())
                        passthroughItem.setSelected(true);
                    else
                        passthroughItem.setSelected(false);
                    toolTipMenu.add(passthroughItem);
                    passthroughItem.addActionListener(this);
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof CBoxDevice){
                    // CBox rows always show the XML, error-log and firmware items, enabled by the
                    // same isReversedOperation test as for EBox; there is no Connect Ethernet
                    // item.
                    CBoxDevice device = (CBoxDevice) deviceModel.get(deviceList.getSelectedIndex());
                    // Supervise Device
                    JMenuItem readXmlItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReadXML"));
                    readXmlItem.setActionCommand("readxml");
                    readXmlItem.addActionListener(this);

                    JMenuItem writeXmlItem = new JMenuItem(language.getProperty("MES_ScrollPane.WriteXML"));
                    writeXmlItem.setActionCommand("writexml");
                    writeXmlItem.addActionListener(this);

                    JMenuItem writeFwItem = new JMenuItem(language.getProperty("MES_ScrollPane.WriteFW"));
                    writeFwItem.setActionCommand("writefw");
                    writeFwItem.addActionListener(this);

                    // Commands
                    JMenuItem readErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.ReadErrorLog"));
                    readErrorLogItem.setActionCommand("readerrorlog");
                    readErrorLogItem.addActionListener(this);

                    JMenuItem deleteErrorLogItem = new JMenuItem(language.getProperty("MES_ScrollPane.DeleteErrorLog"));
                    deleteErrorLogItem.setActionCommand("deleteerrorlog");
                    deleteErrorLogItem.addActionListener(this);

                    if(device.isReversedOperation()){
                        readXmlItem.setEnabled(true);
                        writeXmlItem.setEnabled(true);
                        writeFwItem.setEnabled(true);
                        readErrorLogItem.setEnabled(true);
                        deleteErrorLogItem.setEnabled(true);
                    }
                    else{
                        readXmlItem.setEnabled(false);
                        writeXmlItem.setEnabled(false);
                        writeFwItem.setEnabled(false);
                        readErrorLogItem.setEnabled(false);
                        deleteErrorLogItem.setEnabled(false);
                    }
                    // The CBox passthrough item is never disabled and is ticked from
                    // isPassThrough.
                    passthroughItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Passthrough"));
                    passthroughItem.setActionCommand("passthrough");

                    toolTipMenu.addSeparator();
                    // Supervise Device
                    toolTipMenu.add(readXmlItem);
                    toolTipMenu.add(writeXmlItem);
                    toolTipMenu.addSeparator();
                    // Commands
                    toolTipMenu.add(readErrorLogItem);
                    toolTipMenu.add(deleteErrorLogItem);
                    toolTipMenu.addSeparator();
                    toolTipMenu.add(writeFwItem);
                    toolTipMenu.addSeparator();
                    // Passtrough
                    if(device.isPassThrough())
                        passthroughItem.setSelected(true);
                    else
                        passthroughItem.setSelected(false);
                    toolTipMenu.add(passthroughItem);
                    passthroughItem.addActionListener(this);
                }
                else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof Bap3Device){
                    // Bap3 rows always show Connect Ethernet; passthrough is enabled only for
                    // connection type 1 and ticked from isPassThrough.
                    Bap3Device device = (Bap3Device) deviceModel.get(deviceList.getSelectedIndex());
                    JMenuItem connectEth = new JMenuItem(language.getProperty("MES_ScrollPane.ConnectETH"));
                    connectEth.setActionCommand("connecteth");
                    connectEth.addActionListener(this);

                    passthroughItem = new JCheckBoxMenuItem(language.getProperty("MES_ScrollPane.Passthrough"));
                    passthroughItem.setActionCommand("passthrough");

                    toolTipMenu.addSeparator();
                    // Commands
                    toolTipMenu.add(connectEth);
                    toolTipMenu.addSeparator();
                    // Passtrough
                    if(device.getConnectionType() == 1)
                        passthroughItem.setEnabled(true);
                    else
                        passthroughItem.setEnabled(false);
                    if(device.isPassThrough())
                        passthroughItem.setSelected(true);
                    else
                        passthroughItem.setSelected(false);
                    toolTipMenu.add(passthroughItem);
                    passthroughItem.addActionListener(this);
                }
                else{
                    deviceModel.get(deviceList.getSelectedIndex());
                }
                // As in the SensorView menu, paste needs a clipboard object of exactly the row's
                // class. Gateway rows without a special block, such as Bap, XLater and Collector
                // rows, end here with only the common items.
                if((AirConfig.getSelectedObject() != null) && AirConfig.getSelectedObject().getClass() == deviceModel.get(deviceList.getSelectedIndex()).getClass()){
                    pasteItem.setEnabled(true);
                    pasteAllItem.setEnabled(true);
                }
                else{
                    pasteItem.setEnabled(false);
                    pasteAllItem.setEnabled(false);
                }
            }
            // Select All is added to every single-row menu that reaches this point, after the
            // class-specific items.
            toolTipMenu.addSeparator();
            JMenuItem selectAllItem = new JMenuItem(language.getProperty("MES_ScrollPane.SelectAll"));
            selectAllItem.setActionCommand("select_all");
            selectAllItem.addActionListener(this);
            toolTipMenu.add(selectAllItem);
        }
        // The menu is placed at the event coordinates, taken relative to the list.
        toolTipMenu.show(deviceList, evt.getX(), evt.getY());
    }
    /**
     * Runs every menu, key and made-up command. Commands that need no selected row are handled in
     * the first switch and return; the rest act on the lowest selected row, chosen first by that
     * row's class and then by command string. A command the row's class does not handle passes
     * through both switches without effect.
     */
    public final void actionPerformed(ActionEvent arg0) {

        // The page is stored for every command, including the sort commands that return early
        // below.
        AirConfig.storePage();

        // Commands that do not depend on the selected device
        switch(arg0.getActionCommand()){
            case "savesome":
                // The selected rows are copied into a Vector in index order and written as one
                // file; a false result from saveVector shows the failure dialog.
                Vector<Object> deviceVector = new Vector<>(deviceList.getSelectedValuesList());
                if(XmlFiles.saveVector(deviceVector))
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.OK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.NOK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            case "sortname":
                // Compare types: 0 RSSI, 1 name, 2 location, 3 ID. The type is changed before
                // sortDevices runs, and updateSortItems mirrors it in the check items. Because
                // sortDevices also applies the RSSI filter, rows can disappear on a re-sort.
                AirConfig.setCompareTypeA(1);
                updateSortItems();
                sortDevices();
                deviceList.repaint();
                return;
            case "sortrssi":
                AirConfig.setCompareTypeA(0);
                updateSortItems();
                sortDevices();
                deviceList.repaint();
                return;
            case "sortlocation":
                AirConfig.setCompareTypeA(2);
                updateSortItems();
                sortDevices();
                deviceList.repaint();
                return;
            case "sortid":
                AirConfig.setCompareTypeA(3);
                updateSortItems();
                sortDevices();
                deviceList.repaint();
                return;
            case "select_all":
                // Selects rows 0 to size-1; for a list of four rows that is 0 to 3.
                deviceList.setSelectionInterval(0, deviceList.getModel().getSize() - 1);
                return;
            default:
                break;
        }

    // Every command after the switch above works on the row at the selected index. With no
    // selection nothing is done, and the class of the lowest selected row picks the branch.
    if(deviceList.getSelectedIndex() < 0) return;
    // All SensorView rows, gateway classes included, are handled here.
    if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorView){
        SensorView sensor = (SensorView) deviceModel.get(deviceList.getSelectedIndex());

        switch(arg0.getActionCommand()){
            // paste copies with both flags false and pasteall with the first flag true. paste
            // checks the class itself because the F4 key sends it without the menu's enable test,
            // and a mismatch or an empty clipboard does nothing.
            case "paste":
                if(AirConfig.getSelectedObject() == null || AirConfig.getSelectedObject().getClass() != sensor.getClass())
                    break;
                sensor.copyFrom((SensorView)AirConfig.getSelectedObject(), false, false);
                AirConfig.refreshPage();
                break;
            // pasteall comes only from its menu item, which is enabled only for a clipboard object
            // of the row's exact class.
            case "pasteall":
                sensor.copyFrom((SensorView)AirConfig.getSelectedObject(), true, false);
                AirConfig.refreshPage();
                break;
            case "loadcfg":
                // loadObject is asked for an object of the row's exact class; a null result means
                // nothing was loaded and the error dialog is shown.
                Object loadedSensor = XmlFiles.loadObject(sensor.getClass());
                try {
                    if(loadedSensor != null){
                        int n = JOptionPane.showConfirmDialog(
                                null,
                                language.getProperty("MES_ScrollPane.LoadSensors.Text"),
                                language.getProperty("MES_ScrollPane.LoadSensors.Title"),
                                JOptionPane.YES_NO_OPTION);
                        // Yes copies with the first flag true, like Paste All; No, or closing the
                        // dialog, gives a value other than YES_OPTION and copies with the flag
                        // false, like Paste.
                        if(n == JOptionPane.YES_OPTION){
                            sensor.copyFrom((SensorView)loadedSensor, true, false);
                        }
                        else{
                            sensor.copyFrom((SensorView)loadedSensor, false, false);
                        }
                        AirConfig.refreshPage();
                    }
                    else
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Text"),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Title"),
                            JOptionPane.ERROR_MESSAGE);

                } catch (Exception e1) {
                    // Any exception while copying, such as a failed cast, is printed and then
                    // reported with the same error dialog as a null load.
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Text"),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Title"),
                            JOptionPane.ERROR_MESSAGE);
                }
                break;
            // The list is loaded by XmlFiles itself; only a false result is reported here.
            case "loadlst":
                if(!XmlFiles.loadSmartSensors())
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.ErrorReadList.Text"),
                        language.getProperty("MES_ScrollPane.ErrorReadList.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "savecfg":
                if(XmlFiles.saveObject(sensor))
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveConfig.OK"),
                        language.getProperty("MES_ScrollPane.SaveConfig.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveConfig.NOK"),
                        language.getProperty("MES_ScrollPane.SaveConfig.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "savelst":
                // Saves the whole list for the row's device type, not just the selected rows.
                if(XmlFiles.saveDeviceList(sensor.getDeviceType()))
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.OK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.NOK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "copy":
                // copy hands the row to AirConfig as the paste source; the paste commands and the
                // menu's enable tests all compare against this object.
                AirConfig.setSelectedObject(deviceModel.get(deviceList.getSelectedIndex()));
                break;

            case "send":
                int returnCode;
                if(deviceModel.get(deviceList.getSelectedIndex()) instanceof Ts1Device){
                    // A null result means the page has no error; any other text is shown as the
                    // error and nothing is sent.
                    String errorStr = AirConfig.validatePage();
                    if(errorStr == null){
                        // With the overwrite warning on and no config loaded yet, the user must
                        // confirm. Otherwise sendConfiguration(false) runs at once.
                        if(AppSettings.showOverwriteWarning && (!sensor.isLrnPressed())){
                            returnCode = JOptionPane.showConfirmDialog(null,
                                            language.getProperty("MES_ScrollPane.Overwrite.Text"),
                                            language.getProperty("MES_ScrollPane.Overwrite.Title"),
                                            JOptionPane.YES_NO_OPTION);
                            if (returnCode == JOptionPane.YES_OPTION){
                                sensor.sendConfiguration(false);
                            }
                        }
                        else{
                            sensor.sendConfiguration(false);
                        }
                    }
                    else
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), errorStr,
                                language.getProperty("MES_ScrollPane.TStatError.Text"), JOptionPane.ERROR_MESSAGE);
                }
                else{
                    // Other SensorView rows skip the page validation but share the overwrite
                    // prompt: it appears only when the warning setting is on and the device's LRN
                    // flag is clear, and No or closing the dialog sends nothing.
                    if(AppSettings.showOverwriteWarning && (!sensor.isLrnPressed())){
                        returnCode = JOptionPane.showConfirmDialog(null,
                                        language.getProperty("MES_ScrollPane.Overwrite.Text"),
                                        language.getProperty("MES_ScrollPane.Overwrite.Title"),
                                        JOptionPane.YES_NO_OPTION);
                        if (returnCode == JOptionPane.YES_OPTION){
                            sensor.sendConfiguration(false);
                        }
                    }
                    else{
                        sensor.sendConfiguration(false);
                    }
                }
                break;
            // get, getLRN and endLRN differ only in the operation code passed to
            // setTstatOperation: 1, 255 and 0.
            case "get":
                sensor.setTstatOperation(1);
                break;
            // setLRN does not go through setTstatOperation; it sets the org byte to -1 instead.
            case "setLRN":
                sensor.setOrgByte(-1);
                break;
            case "getLRN":
                sensor.setTstatOperation(255);
                break;
            case "endLRN":
                sensor.setTstatOperation(0);
                break;
            case "delete":
                // The selection moves to the previous row before the removal, so valueChanged
                // shows that neighbour; for row 3 the selection moves to row 2 and row 3 is then
                // removed.
                int index = deviceList.getSelectedIndex();
                deviceList.setSelectedIndex(index - 1);

                // EBox and EBox2 rows are also dropped from their connection registers by EnOcean
                // ID before the general removeDevice. index still points at this row, because only
                // the selection moved.
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice) deviceModel.get(index);
                    DeviceMessageDispatcher.removeNewGenDevice(eBoxDevice.getEnoceanID());
                }
                else if(sensor instanceof EBoxDevice2){
                    EBoxDevice2 eBox2Device = (EBoxDevice2) deviceModel.get(index);
                    DeviceMessageDispatcher.removeErp2Device(eBox2Device.getEnoceanID());
                }
                DeviceMessageDispatcher.removeDevice(sensor);
                deviceModel.remove(index);
                AirConfig.setRemLrnCount(deviceModel.getSize());
                break;
            case "rename":
                // dialogConfirmed is cleared before the dialog, so only a confirmation given in
                // this dialog leads to saveDevice; the list is repainted either way to show any
                // new name.
                AirConfig.dialogConfirmed = false;
                EnterDescriptionDialog enterDlg = new EnterDescriptionDialog(sensor);
                enterDlg.setVisible(true);
                if(AirConfig.dialogConfirmed)
                    DeviceMessageDispatcher.saveDevice(sensor.getEnoceanID(), sensor.getDisplayName(),
                            sensor.getDescription(), sensor.getLocation());
                deviceList.repaint();
                break;
            // toap and toebox send the same pair of values, activity state 41 and operation code
            // 41.
            case "toap":
                sensor.setActivityState(41);
                sensor.setTstatOperation(41);
                break;
            case "toebox":
                sensor.setActivityState(41);
                sensor.setTstatOperation(41);
                break;
            case "toMES":
                sensor.setActivityState(48);
                sensor.setTstatOperation(41);
                break;
            case "toALC":
                sensor.setActivityState(49);
                sensor.setTstatOperation(41);
                break;
            case "toCAR":
                sensor.setActivityState(50);
                sensor.setTstatOperation(41);
                break;
            case "toTKO":
                sensor.setActivityState(51);
                sensor.setTstatOperation(41);
                break;
            case "deleteALL":
                // getSelectedIndices is ascending and each removal shifts later rows up by one, so
                // the i-th index is reduced by i. Example: rows 2, 5 and 7 are removed at model
                // positions 2, 4 and 5. The count is updated after every removal.
                int[] indices = deviceList.getSelectedIndices();
                for(int i = 0; i < indices.length; i++){
                    // Each removed EBox row is also dropped from its kind's register by EnOcean ID.
                    if(deviceModel.get(indices[i] - i) instanceof EBoxDevice)
                        DeviceMessageDispatcher.removeNewGenDevice(((EBoxDevice)deviceModel.get(indices[i] - i)).getEnoceanID());
                    else if(deviceModel.get(indices[i] - i) instanceof EBoxDevice2)
                        DeviceMessageDispatcher.removeErp2Device(((EBoxDevice2)deviceModel.get(indices[i] - i)).getEnoceanID());
                    DeviceMessageDispatcher.removeDevice((SensorView)deviceModel.get(indices[i] - i));
                    deviceModel.remove(indices[i] - i);
                    AirConfig.setRemLrnCount(deviceModel.getSize());
                }
                break;
            case "bulk":
                // bulk and bulk_sensors gather all selected rows in index order and pass them to
                // BulkConfigurator; the flag is false for bulk and true for the sensors variant.
                // Each selected row is cast to SensorView.
                indices = deviceList.getSelectedIndices();
                Vector<SensorView> selection = new Vector<>();
                for(int i = 0; i < indices.length; i++){
                    selection.add((SensorView)deviceModel.get(indices[i]));
                }
                BulkConfigurator.configureAll(selection, false);
                break;
            case "bulk_sensors":
                indices = deviceList.getSelectedIndices();
                selection = new Vector<>();
                for(int i = 0; i < indices.length; i++){
                    selection.add((SensorView)deviceModel.get(indices[i]));
                }
                BulkConfigurator.configureAll(selection, true);
                break;
            case "connecteth":
                // Registers a network connection for the row with the dispatcher, each gateway
                // kind through its own method with its EnOcean ID, its address text and true. Rows
                // of other classes do nothing.
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.addNewGenDevice(
                        eBoxDevice.getEnoceanID(), eBoxDevice.getIpAddressString(), true, eBoxDevice.isNewGen(), eBoxDevice.isERP2());
                }
                else if(sensor instanceof EBoxDevice2){
                    EBoxDevice2 eBox2Device = (EBoxDevice2)sensor;
                    DeviceMessageDispatcher.addErp2Device(
                        eBox2Device.getEnoceanID(), eBox2Device.ipAddressString(), true, eBox2Device.isERP2());
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.addCBox(cBoxDevice.getEnoceanID(),
                            cBoxDevice.getConfiguration().ipAddress, true);
                }
                else if(sensor instanceof Bap3Device){
                    Bap3Device bap3Device = (Bap3Device) sensor;
                    DeviceMessageDispatcher.addLegacyDevice(bap3Device.getEnoceanID(),
                            bap3Device.getIpAddressText(), true);
                }
                break;
            case "passthrough":
                // All devices are deselected first, so unchecking the item clears passthrough and
                // hands no link to AirConfig. Checking it then enables passthrough on this one
                // device and hands its gateway link to AirConfig, which sends through it in BACnet
                // mode; the other three links are cleared so this one is used.
                DeviceMessageDispatcher.deselectAll();
                if(!passthroughItem.isSelected()){
                    setGatewayLinks(null, null, null, null);
                    break;
                }
                // For a row of any other class, deselectAll still runs, but no passthrough flag is
                // set and the gateway links stay as they were.
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    eBoxDevice.setPassThrough(true);
                    setGatewayLinks(DeviceMessageDispatcher.findEboxConnection(eBoxDevice.getEnoceanID()), null, null, null);
                }
                else if(sensor instanceof EBoxDevice2){
                    EBoxDevice2 eBox2Device = (EBoxDevice2)sensor;
                    eBox2Device.setPassThroughActive(true);
                    setGatewayLinks(null, DeviceMessageDispatcher.findEbox2Connection(eBox2Device.getEnoceanID()), null, null);
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    cBoxDevice.setPassThrough(true);
                    setGatewayLinks(null, null, DeviceMessageDispatcher.findCBoxLink(cBoxDevice.getEnoceanID()), null);
                }
                else if(sensor instanceof Bap3Device){
                    Bap3Device bap3Device = (Bap3Device) sensor;
                    bap3Device.setPassThrough(true);
                    setGatewayLinks(null, null, null, DeviceMessageDispatcher.findBap3Link(bap3Device.getEnoceanID()));
                }
                break;
            // readxml and writexml send code 1 with true and with false; writefw sends code 2 with
            // false. Only EBox and CBox rows act on these commands.
            case "readxml":
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.commandNewGenDevice(1, eBoxDevice.getEnoceanID(), true);
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.commandCBox(1, cBoxDevice.getEnoceanID(), true);
                }
                break;
            case "writexml":
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.commandNewGenDevice(1, eBoxDevice.getEnoceanID(), false);
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.commandCBox(1, cBoxDevice.getEnoceanID(), false);
                }
                break;
            case "writefw":
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.commandNewGenDevice(2, eBoxDevice.getEnoceanID(), false);
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.commandCBox(2, cBoxDevice.getEnoceanID(), false);
                }
                break;
            // The error-log commands use code 3 to read and code 4 to delete. EBox2 rows use their
            // own command method, which takes no boolean.
            case "readerrorlog":
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.commandNewGenDevice(3, eBoxDevice.getEnoceanID(), true);
                }
                else if(sensor instanceof EBoxDevice2){
                    EBoxDevice2 eBoxDevice = (EBoxDevice2)sensor;
                    DeviceMessageDispatcher.commandErp2Device(3, eBoxDevice.getEnoceanID());
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.commandCBox(3, cBoxDevice.getEnoceanID(), true);
                }
                break;
            case "deleteerrorlog":
                if(sensor instanceof EBoxDevice){
                    EBoxDevice eBoxDevice = (EBoxDevice)sensor;
                    DeviceMessageDispatcher.commandNewGenDevice(4, eBoxDevice.getEnoceanID(), true);
                }
                else if(sensor instanceof EBoxDevice2){
                    EBoxDevice2 eBoxDevice = (EBoxDevice2)sensor;
                    DeviceMessageDispatcher.commandErp2Device(4, eBoxDevice.getEnoceanID());
                }
                else if(sensor instanceof CBoxDevice){
                    CBoxDevice cBoxDevice = (CBoxDevice) sensor;
                    DeviceMessageDispatcher.commandCBox(4, cBoxDevice.getEnoceanID(), true);
                }
                break;
            case "setBulkMaster":
                // The learn-mode state is read before storeToDevice runs. When it was already set, it
                // is not set again afterwards, so a second click on the same device does not turn
                // it back on.
                boolean setBM = true;
                if(sensor.isLearnMode())
                    setBM = false;
                DeviceMessageDispatcher.resetAll();
                if(setBM)
                    sensor.setLearnMode(true);
                // The repaint refreshes the rows; the check item itself is rebuilt from
                // isLearnMode when the menu next opens.
                deviceList.repaint();
                break;
        }
    }
    else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof SensorInfo){
        // SensorInfo rows support only the commands below; get, pasteall, the learn commands and
        // the gateway commands pass through without effect.
        SensorInfo sensor = (SensorInfo) deviceModel.get(deviceList.getSelectedIndex());
        switch(arg0.getActionCommand()){
            case "rename":
                AirConfig.dialogConfirmed = false;
                EnterDescriptionDialog enterDlg = new EnterDescriptionDialog(sensor);
                enterDlg.setVisible(true);
                if(AirConfig.dialogConfirmed)
                    DeviceMessageDispatcher.saveDevice(sensor.getEnoceanID(), sensor.getDisplayName(),
                            sensor.getDescription(), sensor.getLocation());
                deviceList.repaint();
                break;
            case "delete":
                // As for SensorView rows the selection moves up first, but no connection register
                // is touched; only removeDevice and the model change.
                int index = deviceList.getSelectedIndex();
                deviceList.setSelectedIndex(index - 1);
                DeviceMessageDispatcher.removeDevice(deviceModel.get(index));
                deviceModel.remove(index);
                AirConfig.setRemLrnCount(deviceModel.getSize());
                break;
            case "deleteALL":
                // The same ascending-index shift as in the SensorView branch, without any EBox
                // handling.
                int[] indices = deviceList.getSelectedIndices();
                for(int i = 0; i < indices.length; i++){
                    DeviceMessageDispatcher.removeDevice(deviceModel.get(indices[i] - i));
                    deviceModel.remove(indices[i] - i);
                    AirConfig.setRemLrnCount(deviceModel.getSize());
                }
                break;
            case "savelst":
                if(XmlFiles.saveDeviceList(sensor.getDeviceType()))
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.OK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveList.NOK"),
                        language.getProperty("MES_ScrollPane.SaveList.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "loadlst":
                if(!XmlFiles.loadSmartSensors())
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.ErrorReadList.Text"),
                        language.getProperty("MES_ScrollPane.ErrorReadList.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "loadcfg":
                // No prompt here: a loaded object is copied in full through the one-argument
                // copyFrom, and any exception is reported with the read-config error dialog.
                Object loadedSensor = XmlFiles.loadObject(sensor.getClass());
                try {
                    if(loadedSensor != null){
                        sensor.copyFrom((SensorInfo)loadedSensor);
                        AirConfig.refreshPage();
                    }
                    else
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Text"),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Title"),
                            JOptionPane.ERROR_MESSAGE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Text"),
                            language.getProperty("MES_ScrollPane.ErrorReadConfig.Title"),
                            JOptionPane.ERROR_MESSAGE);
                }
                break;
            case "savecfg":
                if(XmlFiles.saveObject(sensor))
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveConfig.OK"),
                        language.getProperty("MES_ScrollPane.SaveConfig.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
                        language.getProperty("MES_ScrollPane.SaveConfig.NOK"),
                        language.getProperty("MES_ScrollPane.SaveConfig.Title"),
                        JOptionPane.ERROR_MESSAGE);
                break;
            case "copy":
                AirConfig.setSelectedObject(sensor);
                break;
            case "paste":
                // An empty clipboard or one of a different class does nothing.
                if(AirConfig.getSelectedObject() == null || AirConfig.getSelectedObject().getClass() != sensor.getClass())
                    break;
                sensor.copyFrom((SensorInfo)AirConfig.getSelectedObject());
                AirConfig.refreshPage();
                break;
            case "send":
                // Send for SensorInfo rows calls refresh. The menu enables it only in learn mode,
                // but the F6 key sends it without that test.
                sensor.refresh();
                break;
        }
    }
    else if(deviceModel.get(deviceList.getSelectedIndex()) instanceof HvacRelay){
        // For relays, get maps to readConfiguration and getLRN to requestStatus.
        HvacRelay relay = (HvacRelay) deviceModel.get(deviceList.getSelectedIndex());
        switch(arg0.getActionCommand()){
            case "get":
                relay.readConfiguration();
                break;
            case "paste":
                // Any HvacRelay on the clipboard is accepted, including one of another subclass; a
                // null clipboard fails the instanceof test and does nothing.
                if(!(AirConfig.getSelectedObject() instanceof HvacRelay))
                    break;
                relay.copyFrom((HvacRelay)AirConfig.getSelectedObject());
                AirConfig.refreshPage();
                break;
            case "rename":
                AirConfig.dialogConfirmed = false;
                EnterDescriptionDialog enterDlg = new EnterDescriptionDialog(relay);
                enterDlg.setVisible(true);
                // Relays are saved with a null display name; only the description and location
                // come from the dialog.
                if(AirConfig.dialogConfirmed)
                    DeviceMessageDispatcher.saveDevice(relay.getEnoceanID(), null,
                            relay.getDescription(), relay.getLocation());
                deviceList.repaint();
                break;
            case "copy":
                AirConfig.setSelectedObject(relay);
                break;
            case "send":
                // For relays the overwrite prompt depends on isConfigLoaded rather than on the LRN
                // flag.
                if(AppSettings.showOverwriteWarning && (!relay.isConfigLoaded())){
                    int returnCode = JOptionPane.showConfirmDialog(null,
                            language.getProperty("MES_ScrollPane.Overwrite.Text"),
                            language.getProperty("MES_ScrollPane.Overwrite.Title"),
                            JOptionPane.YES_NO_OPTION);
                    if (returnCode == JOptionPane.YES_OPTION){
                        relay.sendConfiguration();
                    }
                }
                else{
                    relay.sendConfiguration();
                }
                break;
            case "getLRN":
                relay.requestStatus();
                break;
            case "delete":
                // Same removal steps as for SensorInfo rows: the selection moves up, then the
                // dispatcher and the model drop the row.
                int index = deviceList.getSelectedIndex();
                deviceList.setSelectedIndex(index - 1);
                DeviceMessageDispatcher.removeDevice(deviceModel.get(index));
                deviceModel.remove(index);
                AirConfig.setRemLrnCount(deviceModel.getSize());
                break;
            case "deleteALL":
                // Same ascending-index shift as in the other branches.
                int[] indices = deviceList.getSelectedIndices();
                for(int i = 0; i < indices.length; i++){
                    DeviceMessageDispatcher.removeDevice(deviceModel.get(indices[i] - i));
                    deviceModel.remove(indices[i] - i);
                    AirConfig.setRemLrnCount(deviceModel.getSize());
                }
                break;
        }
    }
}
    /**
     * Used from outside after device state changes so the renderer redraws every row.
     */
    public static void repaintList(){
        deviceList.repaint();
    }
    /**
     * Removes the selected row from the dispatcher and the model without moving the selection
     * first. A row must be selected, since index -1 fails in deviceModel.get.
     */
    public static void deleteSelected(){

        int index = deviceList.getSelectedIndex();
        DeviceMessageDispatcher.removeDevice(deviceModel.get(index));
        deviceModel.remove(index);
        AirConfig.setRemLrnCount(deviceModel.getSize());
    }
    /**
     * Ticks the item matching compare type 0 to 3 and clears the other three; any other value
     * leaves all four as they were. The items are created by showPopupMenu, which must have run at
     * least once before this is called.
     */
    private static void updateSortItems(){

        switch (AirConfig.getCompareTypeA()){
            case 0:
                sortRssiItem.setSelected(true);
                sortNameItem.setSelected(false);
                sortLocationItem.setSelected(false);
                sortIdItem.setSelected(false);
                break;
            case 1:
                sortRssiItem.setSelected(false);
                sortNameItem.setSelected(true);
                sortLocationItem.setSelected(false);
                sortIdItem.setSelected(false);
                break;
            case 2:
                sortRssiItem.setSelected(false);
                sortNameItem.setSelected(false);
                sortLocationItem.setSelected(true);
                sortIdItem.setSelected(false);
                break;
            case 3:
                sortRssiItem.setSelected(false);
                sortNameItem.setSelected(false);
                sortLocationItem.setSelected(false);
                sortIdItem.setSelected(true);
                break;
        }
    }
    /**
     * Changing the type filters later additions and changes which register clearList empties; rows
     * already in the model stay.
     */
    public static void setDeviceType(int argDeviceType){
        deviceType = argDeviceType;
    }
    /**
     * true adds a listener that pushes the vertical bar to its maximum on every adjustment,
     * keeping the newest rows in view; each call with true adds one more. false removes the first
     * adjustment listener the bar holds, so it expects at least one to be registered.
     */
    public static void setAutoScroll(boolean argON){
        if(argON){
            scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public final void adjustmentValueChanged(AdjustmentEvent e) {
                    e.getAdjustable().setValue(e.getAdjustable().getMaximum());
                }
            });
        }
        else
            scrollPane.getVerticalScrollBar().removeAdjustmentListener(
                    scrollPane.getVerticalScrollBar().getAdjustmentListeners()[0]);
    }
    /**
     * The class of row 0 decides which sort runs, so the model must hold at least one row and
     * every row must belong to that row's family, because each element is cast and compared with
     * the others. addDevice meets the first condition by adding before it sorts.
     */
    private static void sortDevices(){

        if(deviceModel.get(0) instanceof SensorView){
            List<SensorView> list = new ArrayList<SensorView>();
            for(int i1 = 0; i1 < deviceModel.size(); i1++)
                list.add((SensorView)deviceModel.get(i1));

            // Collections.sort uses the rows' natural order and is stable, so rows that compare as
            // equal keep their previous relative order.
            Collections.sort(list);
            deviceModel.removeAllElements();
            for(SensorView sensor:list){
                // The rebuilt model keeps only devices with no message or with a signal strength
                // below the limit; the rest are removed from the model, not just hidden. Example:
                // with a limit of 80, rows at 85 and at 80 are dropped, a row at 60 stays.
                if(sensor.getMessage() == null ||
                        sensor.getMessage().getSignalStrength() < AppSettings.maxSmartdeviceRssi)
                    deviceModel.addElement(sensor);
            }
        }
        else if(deviceModel.get(0) instanceof SensorInfo)
            sortSensors();
        else if(deviceModel.get(0) instanceof EnOceanDevice)
            sortGateways();
    }
    /**
     * Hands the passthrough gateway links to AirConfig; AirConfig sends through the first non-null
     * one in BACnet mode.
     */
    private static void setGatewayLinks(com.lorvetro.ebox.EboxConnection linkA, com.lorvetro.ebox.EBoxConnection linkB,
            com.lorvetro.ebox.CBoxLink linkC, com.lorvetro.ebox.SensorLink linkD){
        // Parameters map to AirConfig setters in a crossed order: linkA to setEnoceanRadio, linkB
        // to setRadioD, linkC to setRadioB and linkD to setRadioA; callers pass the link in the
        // position for its gateway kind.
        AirConfig.setEnoceanRadio(linkA);
        AirConfig.setRadioD(linkB);
        AirConfig.setRadioB(linkC);
        AirConfig.setRadioA(linkD);
    }
    /**
     * Same copy, sort and filter steps as the SensorView case, for SensorInfo rows.
     */
    private static void sortSensors(){

        List<SensorInfo> list = new ArrayList<SensorInfo>();
        for(int i1 = 0; i1 < deviceModel.size(); i1++)
            list.add((SensorInfo)deviceModel.get(i1));

        Collections.sort(list);
        deviceModel.removeAllElements();
        // The same RSSI filter applies: rows at or above the limit are not put back.
        for(SensorInfo sensor:list){
            if(sensor.getMessage() == null ||
                    sensor.getMessage().getSignalStrength() < AppSettings.maxSmartdeviceRssi)
                deviceModel.addElement(sensor);
        }
    }
    /**
     * Same copy, sort and filter steps for EnOceanDevice rows, which addDevice accepts only while
     * the type is 301.
     */
    private static void sortGateways(){

        List<EnOceanDevice> list = new ArrayList<EnOceanDevice>();
        for(int i1 = 0; i1 < deviceModel.size(); i1++)
            list.add((EnOceanDevice)deviceModel.get(i1));

        Collections.sort(list);
        deviceModel.removeAllElements();
        for(EnOceanDevice sensor1: list){
            if(sensor1.getMessage() == null ||
                    sensor1.getMessage().getSignalStrength() < AppSettings.maxSmartdeviceRssi)
                deviceModel.addElement(sensor1);
        }
    }
    /**
     * Returns a new Vector holding the rows in display order; adding to or removing from it does
     * not change the list.
     */
    public static Vector<Object> getDevices(){

        Vector<Object> vec = new Vector<Object>();
        for(int i1 = 0; i1 < deviceModel.size(); i1++)
            vec.add(deviceModel.get(i1));
        return vec;
    }
    /**
     * The drag callbacks do nothing; a drop is accepted or rejected only inside drop.
     */
    public final void dragEnter(DropTargetDragEvent dtde) {
    }
    public final void dragOver(DropTargetDragEvent dtde) {
    }
    public final void dropActionChanged(DropTargetDragEvent dtde) {
    }
    public final void dragExit(DropTargetEvent dte) {
    }
    /**
     * Accepts only the JVM-local object flavor. For each Sensor in a dropped array, its profile
     * string chooses what is registered with the dispatcher; other profiles and entries that are
     * not Sensor objects are skipped.
     */
    public final void drop(DropTargetDropEvent arg0) {

        Transferable tr = arg0.getTransferable();
        Object object;
        try {
            if (tr.isDataFlavorSupported(localObjectFlavor)){
                // The drop is accepted for move or copy before the data is read; this list's own
                // handler offers only COPY.
                arg0.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
                object = tr.getTransferData(localObjectFlavor);
                // Only an Object[] payload is processed and reported complete.
                if(object instanceof Object []){
                    Object[] obj = (Object[])object;
                    for(int i1 = 0; i1 < obj.length; i1++){
                        if(obj[i1] instanceof Sensor){
                            Sensor sensor1 = (Sensor) obj[i1];
                            // D2-29-07 asks the user to choose a device through
                            // DeviceSelectorDialog; a null result registers nothing.
                            if(sensor1.getProfile().equals("D2-29-07")){
                                DeviceSelectorDialog dlg = new DeviceSelectorDialog(sensor1.getID(), "D2-29-07");
                                SensorView gateway = dlg.showDialog();
                                if(gateway != null)
                                    DeviceMessageDispatcher.registerDevice(gateway, 0);
                            }
                            else if(sensor1.getProfile().equals("D2-29-06")){
                                long id = sensor1.getID();
                                // D2-29-06 builds a DeviceNode from the sensor ID and a four-byte
                                // profile whose first byte is 0x01, last byte 6 and two middle
                                // bytes zero.
                                byte[] profile = new byte[4];
                                profile[0] = 0x01;
                                profile[3] = 6;
                                DeviceNode eBox = new DeviceNode(id, profile);
                                DeviceMessageDispatcher.registerDevice(eBox, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-07-01")){
                                // A5-07-01 to A5-07-03 map to MotionSensor profiles 2 to 4, and
                                // A5-08-01 to A5-08-03 to profiles 5 to 7; for example A5-08-02
                                // gives profile 6.
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(2);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-07-02")){
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(3);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-07-03")){
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(4);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-08-01")){
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(5);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-08-02")){
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(6);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                            else if(sensor1.getProfile().equals("A5-08-03")){
                                MotionSensor occupancy = new MotionSensor(sensor1.getID());
                                occupancy.setProfile(7);
                                DeviceMessageDispatcher.registerDevice(occupancy, 0);
                            }
                        }
                    }
                    // The list's look is rebuilt before the drop is reported complete.
                    deviceList.updateUI();
                    arg0.getDropTargetContext().dropComplete(true);
                }
            }
            else{
                // A transfer without the local object flavor is rejected before any data is read.
                arg0.rejectDrop();
            }
        } catch (IOException e) {
        } catch (UnsupportedFlavorException e) {
            // An unsupported flavor at read time shows an error dialog and then rejects the drop.
            JOptionPane.showMessageDialog(null, language.getProperty("SensorPriorityPane.Unsupported.Text"),
                    language.getProperty("SensorPriorityPane.Unsupported.Title"), JOptionPane.ERROR_MESSAGE);
            arg0.rejectDrop();
        }
    }
    /**
     * Goes through JList, so valueChanged runs and the detail panel follows the new row.
     */
    public static void setSelectedIndex(int argIndex){
        deviceList.setSelectedIndex(argIndex);
    }
    /**
     * Returns the lowest selected index, or -1 when nothing is selected.
     */
    public static int getIndex(){
        return deviceList.getSelectedIndex();
    }
}
