/*
 * Builds a simplified "basic mode" dimmer configuration pane on top of the inherited widgets,
 * hiding, moving or relabelling those it does not use. The user picks one of up to five preset
 * application modes in a combo, and getApplicationMode turns the selected text back into a mode
 * number from 0 to 4. rebuildTabs, loadDeviceSettings and storeToDevice each switch on that
 * number: the first sets which fields and tabs are shown, the second fills them from the device,
 * and the third writes a full default configuration followed by the mode's own values.
 * loadFromDevice fills the preset combo according to the sensor type, works out the preset from
 * the values already stored in the device, then calls rebuildTabs and loadDeviceSettings in that
 * order. The inherited handleEvents flag keeps actionPerformed quiet while these methods change
 * widgets from code.
 */
package com.lorvetro.gui.dimmer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * The constructor creates every field used by rebuildTabs before it sets initialized, so the tab
 * layout can only be built once all widgets exist.
 */
public final class DimmerDetailPane extends MpDimmerPane {
    
    /**
     * rebuildTabs returns at once while this is false. Java assigns this class's fields only after
     * super() returns, so a call that arrives earlier finds the widgets below still null and this
     * flag still false.
     */
    private boolean initialized = false;
    /**
     * Its selected text, not its index, gives the mode. loadFromDevice leaves out the second
     * preset for some sensor types, so the same index can stand for different modes.
     */
    private JComboBox<String> basicApplicationCombo;
    /**
     * Shows minutes from 0 to 720, while the device stores seconds. loadDeviceSettings divides by
     * 60 and storeToDevice multiplies by 60, so 15 on screen is 900 in the device.
     */
    private JSpinner offTimerSpinner;
    private JCheckBox occSensorCheckBox;
    private JLabel lightOnValueLabel;
    /**
     * Filled by rebuildTabs according to the mode. Index 0 is the custom spinner value, index 1
     * maps to 100, index 2 to 170, and index 3, present only in mode 4, to 187. In modes 0 and 1
     * it stays empty.
     */
    private JComboBox<String> lightOnValueCombo;
    private JComboBox<String> powerLossCombo;
    private JLabel powerLossLabel;
    /**
     * Holds the custom light-on value from 0 to 100. It is editable only while the combo's index 0
     * is selected.
     */
    private JSpinner lightOnValueSpinner;
    private JLabel offTimerLabel;
    private JLabel offTimerUnitLabel;
    /**
     * dimToLabels, percentLabels, fromLabels, toLabels and the two lux lists each get five labels
     * in the constructor, one per table step, at the same index as the step panel they are added
     * to.
     */
    private Vector<JLabel> dimToLabels;
    private Vector<JLabel> percentLabels;
    private Vector<JLabel> fromLabels;
    private Vector<JLabel> toLabels;
    private Vector<JLabel> luxFromLabels;
    private Vector<JLabel> luxToLabels;

    /**
     * Creates the gui and all it's components
     */
    public DimmerDetailPane() {
        // Every inherited field used below, such as tabbedPane, language, the panels and the step
        // widget lists, must already be set when super() returns, or the constructor fails with a
        // NullPointerException.
        super();

        // Create tab pane modified by basic mode
        tabbedPane.removeAll();
        // Build generic tab
        genericPanel = new JPanel();
        // A null layout means every child is placed only by setBounds. A widget added here without
        // explicit bounds keeps a zero size and never shows.
        genericPanel.setLayout(null);

        applicationPanel = new JPanel();
        applicationPanel.setLayout(null);
        applicationPanel.setToolTipText(null);
        // The border title comes from the language properties, like the preset names, so it
        // follows the chosen language.
        applicationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The four sections stack down the generic tab with 11 pixel gaps: application from 11 to
        // 74, configuration from 85 to 362, firmware from 373 to 454 and control from 465 to 582.
        applicationPanel.setBounds(0, 11, 425, 63);
        genericPanel.add(applicationPanel);

        basicApplicationCombo = new JComboBox<String>();
        basicApplicationCombo.setToolTipText(null);
        basicApplicationCombo.setBounds(155, 18, 260, 30);
        // loadFromDevice replaces these items according to the device type.
        basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.0"));
        // The five preset names are added in mode order 0 to 4. getApplicationMode compares the
        // selection against these same property keys, so adding or reordering presets means
        // changing both places.
        basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.1"));
        basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.2"));
        basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.3"));
        basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.4"));
        basicApplicationCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.Tooltip"));
        // This command sends a preset change to the "application_basic" branch of actionPerformed,
        // which rebuilds the tabs and reloads the shown values without writing to the device.
        basicApplicationCombo.setActionCommand("application_basic");
        ((JLabel) basicApplicationCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        // The listener is registered while handleEvents is still in its inherited state. Events
        // fired later during loadFromDevice or storeToDevice are dropped by the flag check in
        // actionPerformed.
        basicApplicationCombo.addActionListener(this);
        applicationPanel.add(basicApplicationCombo);

        // Hide key input fields
        key1Field.setVisible(false);
        // The key fields and labels are only hidden. They stay in their containers, and nothing in
        // this pane reads them.
        key2Field.setVisible(false);
        key3Field.setVisible(false);
        key1Label.setVisible(false);
        key2Label.setVisible(false);
        key3Label.setVisible(false);

        // Place dynamic GUI object
        firmwarePanel.setBounds(0, 373, 425, 81);
        // Swing's Container.add removes a component from its previous parent, so firmwarePanel and
        // controlPanel now belong to genericPanel only. They keep the bounds set just before.
        genericPanel.add(firmwarePanel);
        controlPanel.setBounds(0, 465, 425, 117);
        genericPanel.add(controlPanel);

        // Create configuration setup panel
        functionPanel = new JPanel();
        functionPanel.setLayout(null);
        functionPanel.setToolTipText(null);
        functionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Configuration", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The configuration section fills the gap between the application section and the firmware
        // panel. Its children use fixed rows at y 80, 130, 180 and 230.
        functionPanel.setBounds(0, 85, 425, 277);
        genericPanel.add(functionPanel);

        // Occupancy sensor Light On
        occSensorCheckBox = new JCheckBox("OCC sensor can turn light on");
        occSensorCheckBox.setToolTipText("Occupancy sensor turns the light on, when switching over from unccupied to occupied");
        occSensorCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        occSensorCheckBox.setBounds(15, 80, 200, 23);
        // The checkbox is shown in every mode because rebuildTabs never changes its visibility.
        // storeToDevice writes its state to the device as OccAutoOn in every mode.
        functionPanel.add(occSensorCheckBox);

        // Light on value
        lightOnValueLabel = new JLabel("Light on value:");
        lightOnValueLabel.setToolTipText("Defines the inital light value when turned on");
        lightOnValueLabel.setBounds(18, 130, 124, 30);
        functionPanel.add(lightOnValueLabel);

        lightOnValueCombo = new JComboBox<String>();
        lightOnValueCombo.setToolTipText("Defines the inital light value when turned on");
        lightOnValueCombo.setBounds(180, 130, 155, 30);
        // The "onvalue_basic" branch of actionPerformed keeps the spinner's enabled state and
        // value in line with the selected light-on choice.
        lightOnValueCombo.setActionCommand("onvalue_basic");
        lightOnValueCombo.addActionListener(this);
        ((JLabel) lightOnValueCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        functionPanel.add(lightOnValueCombo);

        // The model uses Integer values (start 0, min 0, max 100, step 1). storeToDevice depends
        // on this when it casts getValue() to int.
        lightOnValueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
        lightOnValueSpinner.setToolTipText("Defines the inital light value when turned on");
        lightOnValueSpinner.setBounds(340, 130, 50, 30);
        functionPanel.add(lightOnValueSpinner);

        // The inherited percent label is moved into this section next to the spinner. rebuildTabs
        // shows and hides it together with the light-on row.
        lightValuePercentLabel.setBounds(400, 130, 46, 30);
        functionPanel.add(lightValuePercentLabel);

        // Power loss
        powerLossLabel = new JLabel("Status after power loss:");
        powerLossLabel.setToolTipText("Defines the status of the device after recovery from a power loss");
        powerLossLabel.setBounds(18, 180, 170, 30);
        functionPanel.add(powerLossLabel);

        powerLossCombo = new JComboBox<String>();
        powerLossCombo.setToolTipText(null);
        powerLossCombo.setBounds(180, 180, 155, 30);
        powerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.0"));
        powerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.1"));
        // There are three power-loss choices, and the selected index is stored directly as the
        // device value. Values read back go through setSelectedIndex, which accepts only 0 to 2
        // here (or -1).
        powerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.2"));
        powerLossCombo.setToolTipText("Defines the status of the device after recovery from a power loss");
        ((JLabel) powerLossCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        functionPanel.add(powerLossCombo);

        // OCC Sensor off timer
        offTimerLabel = new JLabel("OCC sensor OFF timer:");
        offTimerLabel.setToolTipText("Defines minimum time in unoccupied state before the device is turnd off");
        offTimerLabel.setBounds(18, 230, 170, 30);
        functionPanel.add(offTimerLabel);

        // The range 0 to 720 minutes allows up to 43200 seconds once storeToDevice multiplies by
        // 60.
        offTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 720, 1));
        offTimerSpinner.setToolTipText("Defines minimum time in unoccupied state before the device is turnd off");
        offTimerSpinner.setBounds(340, 230, 50, 30);
        functionPanel.add(offTimerSpinner);

        offTimerUnitLabel = new JLabel("min");
        offTimerUnitLabel.setBounds(397, 230, 46, 30);
        // The unit label sits right of the spinner and is shown and hidden with the off-timer row.
        functionPanel.add(offTimerUnitLabel);

        // Modify other objects
        meteringResetButton.setVisible(false);
        // The metering reset button, the reset button and the ident spinner are hidden.
        // loadFromDevice still enables and disables them, and the "ident" action does not read the
        // ident spinner.
        resetButton.setVisible(false);
        identSpinner.setVisible(false);
        // The On and Off buttons are moved to the right edge of the control panel, into the room
        // left by the hidden widgets.
        onButton.setBounds(335, 30, 80, 30);
        offButton.setBounds(335, 71, 80, 30);

        // Reformat table steps
        dimToLabels = new Vector<JLabel>();
        percentLabels = new Vector<JLabel>();
        fromLabels = new Vector<JLabel>();
        toLabels = new Vector<JLabel>();
        luxFromLabels = new Vector<JLabel>();
        luxToLabels = new Vector<JLabel>();
        // Assumes every inherited step list holds at least five entries. get(i) throws
        // IndexOutOfBoundsException otherwise.
        for (int i = 0; i < 5; i++) {
            // Ramp, delay and value widgets are hidden in every row, so each step shows only its
            // from, to and dim-to values.
            stepFromLabels.get(i).setVisible(false);
            stepToLabels.get(i).setVisible(false);
            stepDimUpSpinners.get(i).setVisible(false);
            stepDimDownSpinners.get(i).setVisible(false);
            stepDelaySpinners.get(i).setVisible(false);
            stepDimToLabels.get(i).setVisible(false);
            stepRampingLabels.get(i).setVisible(false);
            stepDimUpLabels.get(i).setVisible(false);
            stepDimDownLabels.get(i).setVisible(false);
            stepDelayLabels.get(i).setVisible(false);
            stepValueLabels.get(i).setVisible(false);
            // Set positions etc.
            stepFromSpinners.get(i).setBounds(50, 45, 65, 28);
            // The step spinners are disabled, so the table is view-only. storeToDevice writes
            // fixed constants and never reads these spinners.
            stepFromSpinners.get(i).setEnabled(false);
            stepToSpinners.get(i).setBounds(195, 45, 65, 28);
            stepToSpinners.get(i).setEnabled(false);
            stepDimToSpinners.get(i).setBounds(350, 45, 45, 28);
            stepDimToSpinners.get(i).setEnabled(false);
            // Create new labels
            luxFromLabels.add(new JLabel("lux"));
            // The row reads left to right: "from:" at 10, the from spinner at 50, "lux" at 125,
            // "to:" at 170, the to spinner at 195, "lux" at 270, "dim to:" at 300, the dim spinner
            // at 350 and "%" at 405.
            luxFromLabels.get(i).setBounds(125, 45, 20, 28);
            stepPanels.get(i).add(luxFromLabels.get(i));
            luxToLabels.add(new JLabel("lux"));
            luxToLabels.get(i).setBounds(270, 45, 20, 28);
            stepPanels.get(i).add(luxToLabels.get(i));
            fromLabels.add(new JLabel("from:"));
            fromLabels.get(i).setBounds(10, 45, 40, 28);
            stepPanels.get(i).add(fromLabels.get(i));
            toLabels.add(new JLabel("to:"));
            toLabels.get(i).setBounds(170, 45, 40, 28);
            stepPanels.get(i).add(toLabels.get(i));
            dimToLabels.add(new JLabel("dim to:"));
            dimToLabels.get(i).setBounds(300, 45, 67, 28);
            stepPanels.get(i).add(dimToLabels.get(i));
            percentLabels.add(new JLabel("%"));
            percentLabels.get(i).setBounds(405, 45, 10, 28);
            stepPanels.get(i).add(percentLabels.get(i));
        }
        // The values shown match the table that storeToDevice writes.
        stepFromSpinners.get(0).setValue(0);
        stepToSpinners.get(0).setValue(200);
        stepDimToSpinners.get(0).setValue(100);
        stepFromSpinners.get(1).setValue(200);
        stepToSpinners.get(1).setValue(400);
        stepDimToSpinners.get(1).setValue(80);
        stepFromSpinners.get(2).setValue(400);
        stepToSpinners.get(2).setValue(600);
        stepDimToSpinners.get(2).setValue(60);
        stepFromSpinners.get(3).setValue(600);
        stepToSpinners.get(3).setValue(800);
        stepDimToSpinners.get(3).setValue(40);
        stepFromSpinners.get(4).setValue(800);
        stepToSpinners.get(4).setValue(1020);
        stepDimToSpinners.get(4).setValue(20);


        // Set this object initialized
        initialized = true;
    }

    /**
     * Clears the tabs and adds them again for the current mode: the generic tab first, then scenes
     * in mode 3 or the table in mode 4, and always the sensor tab last. It also shows or hides the
     * mode-dependent fields and refills the light-on combo.
     */
    @Override
    protected final void rebuildTabs() {
        // Skipped until the constructor has finished, because every widget used below is a field
        // of this class.
        if (!initialized) {
            return;
        }
        // Remove old tabs
        tabbedPane.removeAll();
        // Build tabs
        tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.genericPane.Title"), null, genericPanel, null);
        // Check for basic setup
        lightOnValueCombo.removeAllItems();
        // Mode 0 hides the light-on, power-loss and off-timer rows. Mode 1 shows power loss and
        // the off timer. Modes 2 to 4 show everything, with three light-on choices in modes 2 and
        // 3 and four in mode 4. getApplicationMode returns only 0 to 4, so the default branch
        // never runs.
        switch (getApplicationMode()) {
            case 0:
                // The light-on combo stays empty in modes 0 and 1 after removeAllItems.
                // loadDeviceSettings and storeToDevice do not use it in these modes.
                lightOnValueLabel.setVisible(false);
                lightOnValueCombo.setVisible(false);
                lightOnValueSpinner.setVisible(false);
                lightValuePercentLabel.setVisible(false);
                powerLossLabel.setVisible(false);
                powerLossCombo.setVisible(false);
                offTimerLabel.setVisible(false);
                offTimerSpinner.setVisible(false);
                offTimerUnitLabel.setVisible(false);
                break;
            case 1:
                lightOnValueLabel.setVisible(false);
                lightOnValueCombo.setVisible(false);
                lightOnValueSpinner.setVisible(false);
                lightValuePercentLabel.setVisible(false);
                powerLossLabel.setVisible(true);
                powerLossCombo.setVisible(true);
                offTimerLabel.setVisible(true);
                offTimerSpinner.setVisible(true);
                offTimerUnitLabel.setVisible(true);
                break;
            case 2:
                lightOnValueLabel.setVisible(true);
                lightOnValueCombo.setVisible(true);
                lightOnValueSpinner.setVisible(true);
                lightValuePercentLabel.setVisible(true);
                powerLossLabel.setVisible(true);
                powerLossCombo.setVisible(true);
                offTimerLabel.setVisible(true);
                offTimerSpinner.setVisible(true);
                offTimerUnitLabel.setVisible(true);
                // Adding the first item to the emptied combo selects it, so the custom choice is
                // active until loadDeviceSettings selects the stored one.
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.0"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.1"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.2"));
                break;
            case 3:
                // Scene mode
                lightOnValueLabel.setVisible(true);
                lightOnValueCombo.setVisible(true);
                lightOnValueSpinner.setVisible(true);
                lightValuePercentLabel.setVisible(true);
                powerLossLabel.setVisible(true);
                powerLossCombo.setVisible(true);
                offTimerLabel.setVisible(true);
                offTimerSpinner.setVisible(true);
                offTimerUnitLabel.setVisible(true);
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.0"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.1"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.2"));
                // The scenes tab goes between the generic and sensor tabs, so in mode 3 it is at
                // index 1 and the sensor tab at index 2.
                tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.scenesPane.Title"), null, scenesPanel, null);
                break;
            case 4:
                // Table mode
                lightOnValueLabel.setVisible(true);
                lightOnValueCombo.setVisible(true);
                lightOnValueSpinner.setVisible(true);
                lightValuePercentLabel.setVisible(true);
                powerLossLabel.setVisible(true);
                powerLossCombo.setVisible(true);
                offTimerLabel.setVisible(true);
                offTimerSpinner.setVisible(true);
                offTimerUnitLabel.setVisible(true);
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.0"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.1"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.2"));
                lightOnValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.3"));
                // The table tab shows the fixed step values set in the constructor.
                tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.tablePane.Title"), null, tablePanel, null);
                break;
            default:
                break;
        }
        // The sensor tab's index depends on the mode: 1 in modes 0 to 2, and 2 in modes 3 and 4.
        tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.sensorPane.Title"), null, sensorPanel, null);
    }

    /**
     * Sends each widget action to its handler by action command. The handlers for device commands
     * set the command channel first and then the operation.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // loadFromDevice and storeToDevice set handleEvents to false while they change widgets
        // from code, so those changes do not re-enter the handlers below.
        if (!handleEvents) {
            return;
        }
        switch (arg0.getActionCommand()) {
            case "channel":
                // storeToDevice runs while the device still reports the channel that was active before
                // the switch, so the GUI values are written to that channel. Only then does
                // loadDeviceSettings make the newly selected channel active and show it. The
                // selected tab is restored after both calls.
                int selectedTab = tabbedPane.getSelectedIndex();
                // storeToDevice sets handleEvents back to true at its end, so the combo selections
                // made by loadDeviceSettings next also run the "onvalue_basic" branch.
                storeToDevice();
                loadDeviceSettings();
                // Neither call rebuilds the tabs, so the tab count is unchanged and the saved
                // index is still valid.
                tabbedPane.setSelectedIndex(selectedTab);
                break;
            case "up1":
                // The selected row of the first sensor list is moved up by one. The "down" and
                // channel-2 cases work the same on their own list.
                sensorPane1.moveUp(sensorPane1.getSelectedIndex());
                break;
            case "down1":
                sensorPane1.moveDown(sensorPane1.getSelectedIndex());
                break;
            case "up2":
                sensorPane2.moveUp(sensorPane2.getSelectedIndex());
                break;
            case "down2":
                sensorPane2.moveDown(sensorPane2.getSelectedIndex());
                break;
            case "on":
                // The command channel is the channel combo index plus one. For example, index 0
                // sends 1, and index 2 (the combined entry) sends 3.
                device.setCommandChannel(channelCombo.getSelectedIndex() + 1);
                // The "on" branch sends operation 2 and the "off" branch operation 3, each after
                // setting the command channel.
                device.setTstatOperation(2);
                break;
            case "off":
                device.setCommandChannel(channelCombo.getSelectedIndex() + 1);
                device.setTstatOperation(3);
                break;
            case "dimm":
                device.setCommandChannel(channelCombo.getSelectedIndex() + 1);
                // The dim level is cast to Integer from the dim spinner's model before operation 4
                // is sent.
                device.setActivityState((Integer) dimSpinner.getValue());
                device.setTstatOperation(4);
                break;
            case "ident":
                // Identify sends a fixed activity state of 5 with operation 0xAA and leaves the
                // command channel as it is.
                device.setActivityState(5);
                device.setTstatOperation(0xAA);
                break;
            case "scene":
                // Scene fields are refreshed with the raw channel combo index, which can be 2 for
                // the combined entry.
                updateSceneFields(channelCombo.getSelectedIndex());
                break;
            case "application_basic":
                // rebuildTabs runs first so the light-on combo holds the items of the new mode.
                // loadDeviceSettings can then select, for example, index 3 in mode 4, which exists
                // only after the rebuild. Nothing is written to the device here.
                rebuildTabs();
                loadDeviceSettings();
                break;
            // Index 0 is the custom value and the only choice that leaves the spinner editable.
            // Index 1 also forces the spinner to 100, the value storeToDevice writes for that choice.
            // When rebuildTabs refills the combo with events on, the first item added becomes
            // selected, so this branch runs with index 0.
            case "onvalue_basic":
                // Check selection
                if (lightOnValueCombo.getSelectedIndex() == 0) {
                    lightOnValueSpinner.setEnabled(true);
                } else {
                    lightOnValueSpinner.setEnabled(false);
                }
                if (lightOnValueCombo.getSelectedIndex() == 1) {
                    lightOnValueSpinner.setValue(100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the GUI from the current device
     */
    @Override
    public final void loadFromDevice() {
        // Prepare sensor GUI
        sensorPane1.setSmartDevice(device);
        // Both sensor panes get the device before the null check, so they are updated even when
        // device is null. In that case this is the only step taken apart from turning events back
        // on.
        sensorPane2.setSmartDevice(device);
        // Disable events temporaly
        handleEvents = false;
        if (device != null) {
            // Fill application combo depending on the device type
            basicApplicationCombo.removeAllItems();
            // Put back the generic tab content if a type 0x03 device replaced it with the notice
            if (applicationPanel.getParent() != genericPanel) {
                // A type 0x03 device removes all children of genericPanel, which leaves
                // applicationPanel without a parent. The check then puts all four sections back in
                // place. revalidate and repaint are needed because the component tree changed
                // after display.
                genericPanel.removeAll();
                genericPanel.add(applicationPanel);
                genericPanel.add(firmwarePanel);
                genericPanel.add(controlPanel);
                genericPanel.add(functionPanel);
                genericPanel.revalidate();
                genericPanel.repaint();
            }
            // Sensor types 0x00, 0x01, 0x02, 0x05, 0x07 and 0x0A get all five presets. Types 0x04,
            // 0x06 and 0x08 get four, without preset 1, so index 1 there stands for mode 2. Any
            // other type leaves the combo empty, and getApplicationMode then returns 0.
            switch (device.getSensorType()) {
                case 0x00:
                case 0x01:
                case 0x02:
                case 0x05:
                case 0x07:
                case 0x0A:
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.0"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.1"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.2"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.3"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.4"));
                    break;
                case 0x03: // Not available in basic mode
                    genericPanel.removeAll();
                    // The notice takes the place of the whole generic tab. Leaving the method here
                    // skips the sensor loading, tab rebuild and settings load below.
                    JLabel notSupportedLabel = new JLabel("<html>Device not supported in basic mode<br>please use advanced instead!</html>");
                    notSupportedLabel.setForeground(Color.RED);
                    notSupportedLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 17));
                    notSupportedLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    notSupportedLabel.setBounds(0, 123, 425, 46);
                    genericPanel.add(notSupportedLabel);
                    // Disable sensor tab 
                    sensorScroll1.setEnabled(false);
                    sensorPane1.setDropEnabled(false);
                    // Supported profiles are still set on the disabled sensor lists.
                    sensorPane1.setSupportedProfiles(device.getLabels());
                    sensorScroll2.setEnabled(false);
                    sensorPane2.setDropEnabled(false);
                    sensorPane2.setSupportedProfiles(device.getLabels());
                    upButton1.setEnabled(false);
                    downButton1.setEnabled(false);
                    upButton2.setEnabled(false);
                    downButton2.setEnabled(false);
                    // Disable manual control
                    onButton.setEnabled(false);
                    offButton.setEnabled(false);
                    dimButton.setEnabled(false);
                    identButton.setEnabled(false);
                    resetButton.setEnabled(false);
                    meteringResetButton.setEnabled(false);
                    dimSpinner.setEnabled(false);
                    identSpinner.setEnabled(false);
                    return;
                case 0x04:
                case 0x06:
                case 0x08:
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.0"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.2"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.3"));
                    basicApplicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.4"));
                    break;                    
                default:
                    break;
            }
            // With an ID other than -1, the sensor lists and manual controls are enabled, and the
            // dim and ident spinners are reset to 50 and 3 on every load. With -1, all of them are
            // disabled. In both branches dropping onto the second sensor list stays off here.
            if (device.getEnoceanID() != -1) {
                sensorScroll1.setEnabled(true);
                sensorPane1.setDropEnabled(true);
                sensorPane1.setSupportedProfiles(device.getLabels());
                sensorScroll2.setEnabled(true);
                sensorPane2.setDropEnabled(false);
                sensorPane2.setSupportedProfiles(device.getLabels());
                upButton1.setEnabled(true);
                downButton1.setEnabled(true);
                upButton2.setEnabled(true);
                downButton2.setEnabled(true);
                onButton.setEnabled(true);
                offButton.setEnabled(true);
                dimButton.setEnabled(true);
                identButton.setEnabled(true);
                resetButton.setEnabled(true);
                meteringResetButton.setEnabled(true);
                dimSpinner.setEnabled(true);
                dimSpinner.setValue(50);
                identSpinner.setEnabled(true);
                identSpinner.setValue(3);
            } else {
                sensorScroll1.setEnabled(false);
                sensorPane1.setDropEnabled(false);
                sensorPane1.setSupportedProfiles(device.getLabels());
                sensorScroll2.setEnabled(false);
                sensorPane2.setDropEnabled(false);
                sensorPane2.setSupportedProfiles(device.getLabels());
                upButton1.setEnabled(false);
                downButton1.setEnabled(false);
                upButton2.setEnabled(false);
                downButton2.setEnabled(false);
                onButton.setEnabled(false);
                offButton.setEnabled(false);
                dimButton.setEnabled(false);
                identButton.setEnabled(false);
                resetButton.setEnabled(false);
                meteringResetButton.setEnabled(false);
                dimSpinner.setEnabled(false);
                identSpinner.setEnabled(false);
            }
            // The first sensor list is always filled. The second list gets drop support and its
            // sensors only when the device reports a second channel.
            sensorPane1.setSensors(device.getSensorsByChannel(0));
            if (device.isSecondChannel()) {
                sensorPane2.setDropEnabled(true);
                sensorPane2.setSensors(device.getSensorsByChannel(1));
            }
            // Fill in addition information
            firmwareField.setText(device.getVersion());
            // Check for multiple channels
            if (device.isSecondChannel()) {
                channelCombo.setEnabled(true);
                if (device.isChannelCombined()) {
                    channelCombo.setSelectedIndex(2);
                } else {
                    channelCombo.setSelectedIndex(device.getSelectedChannel());
                }
            } else {
                channelCombo.setEnabled(false);
                channelCombo.setSelectedIndex(0);
            }
            // Both counts are read from the device's per-channel lists. The second count is shown
            // even for a single-channel device.
            sensorCountLabel1.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "1: (" + device.getSensorsByChannel(0).size() + ")");
            sensorCountLabel2.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "2: (" + device.getSensorsByChannel(1).size() + ")");
            // Check for basic settings
            try {
                // The tests run from most to least specific, and the first match wins. Mode 0
                // needs exactly what storeToDevice writes for it: on value 170, off delay 15 * 60 = 900
                // seconds and power loss state 2. Mode 1 needs only on value 100, and mode 2 takes
                // any other setup without table or scenes. Reordering them would let a wider test
                // swallow a narrower one. Only index 0, the first channel, is examined.
                if ((device.getControlModes(0)[0] == 0) && (device.getTableModes(0)[0] == 0) && (device.getScenes()[0] == false) && (device.getDLightOn()[0] == 170) && (device.getOccOffTimer1()[0] == 900) && (device.getDPowerFail()[0] == 2)) {
                    basicApplicationCombo.setSelectedItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.0"));
                } else if ((device.getControlModes(0)[0] == 0) && (device.getTableModes(0)[0] == 0) && (device.getScenes()[0] == false) && (device.getDLightOn()[0] == 100)) {
                    // On a combo that is not editable, setSelectedItem ignores text that is not in
                    // the list. For types without preset 1, the selection then stays on the first
                    // item added, which is mode 0.
                    basicApplicationCombo.setSelectedItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.1"));
                } else if ((device.getControlModes(0)[0] == 0) && (device.getTableModes(0)[0] == 0) && (device.getScenes()[0] == false)) {
                    basicApplicationCombo.setSelectedItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.2"));
                } else if ((device.getControlModes(0)[0] == 0) && (device.getTableModes(0)[0] == 0) && (device.getScenes()[0] == true)) {
                    // Scene
                    basicApplicationCombo.setSelectedItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.3"));
                } else if ((device.getTableModes(0)[0] != 0) && (device.getScenes()[0] == false)){
                    // Table
                    basicApplicationCombo.setSelectedItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.4"));
                } else {
                    // This covers a control mode other than 0 with table mode 0, and a table mode
                    // other than 0 with scenes on. Both fall back to the first item.
                    basicApplicationCombo.setSelectedIndex(0);
                }
            } catch (Exception e) {
                // Any exception from the getters, such as an empty array, also selects the first
                // item. The stack trace is printed, and loading continues with the tab rebuild.
                basicApplicationCombo.setSelectedIndex(0);
                e.printStackTrace();
            }
            // Rebuild tabs
            rebuildTabs();
            // Load current settings
            loadDeviceSettings();
            // Refresh list
            refreshList();
        }
        // Enable events
        handleEvents = true;
    }

    /**
     * This method displays the current settings of the device for the selected channel
     */
    @Override
    protected final void loadDeviceSettings() {
        // Check
        if (device == null) {
            // With no device there is nothing to show, so the fields keep their current values.
            return;
        }
        // Get actual channel
        final int channel = (channelCombo.getSelectedIndex() == 1) ? 1 : 0;
        // Notify dimmer to set changed channel
        device.setSelectedChannel(channel);
        // The channel is 1 only when the combo's index is 1. The combined entry (index 2) is shown
        // as channel 0. setSelectedChannel records this choice in the device, and storeToDevice
        // later reads it back with getSelectedChannel to pick the channel it writes.
        switch (getApplicationMode()) {
            case 0:
                // Mode 0 loads only the checkbox, because its other rows are hidden and
                // storeToDevice writes fixed values for them.
                occSensorCheckBox.setSelected(device.getOccAutoOn()[channel]);
                break;
            case 1:
                occSensorCheckBox.setSelected(device.getOccAutoOn()[channel]);
                // Mode 1 reads RPowerFail, while modes 2 to 4 read DPowerFail. Each mode reads the
                // same field storeToDevice writes for it.
                powerLossCombo.setSelectedIndex(device.getRPowerFail()[channel]);
                // Seconds become minutes by integer division: 900 gives 15, and 90 gives 1.
                offTimerSpinner.setValue(device.getOccOffTimer1()[channel] / 60);
                break;
            case 2:
                occSensorCheckBox.setSelected(device.getOccAutoOn()[channel]);
                powerLossCombo.setSelectedIndex(device.getDPowerFail()[channel]);
                offTimerSpinner.setValue(device.getOccOffTimer1()[channel] / 60);
                // In modes 2 and 3 both 170 and 187 map to choice 2, because these modes have only
                // three items. Storing again afterwards writes 170 for that choice, so a 187
                // loaded here goes back to the device as 170.
                switch (device.getDLightOn()[channel]) {
                    case 100:
                        lightOnValueCombo.setSelectedIndex(1);
                        // The spinner's enabled state and value are set directly after the
                        // selection. The result is then the same whether or not the
                        // "onvalue_basic" handler ran for it.
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(100);
                        break;
                    case 170:
                    case 187:
                        lightOnValueCombo.setSelectedIndex(2);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(0);
                        break;
                    default:
                        // Custom value
                        lightOnValueCombo.setSelectedIndex(0);
                        lightOnValueSpinner.setEnabled(true);
                        // A custom value is copied into the spinner, whose range is 0 to 100.
                        lightOnValueSpinner.setValue(device.getDLightOn()[channel]);
                        break;
                }
                break;
            case 3:
                // Scene mode
                occSensorCheckBox.setSelected(device.getOccAutoOn()[channel]);
                powerLossCombo.setSelectedIndex(device.getDPowerFail()[channel]);
                offTimerSpinner.setValue(device.getOccOffTimer1()[channel] / 60);
                switch (device.getDLightOn()[channel]) {
                    case 100:
                        lightOnValueCombo.setSelectedIndex(1);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(100);
                        break;
                    case 170:
                    case 187:
                        lightOnValueCombo.setSelectedIndex(2);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(0);
                        break;
                    default:
                        // Custom value
                        lightOnValueCombo.setSelectedIndex(0);
                        lightOnValueSpinner.setEnabled(true);
                        lightOnValueSpinner.setValue(device.getDLightOn()[channel]);
                        break;
                }
                // Unlike the reads above, this passes the raw combo index, so the combined entry
                // arrives as 2.
                updateSceneFields(channelCombo.getSelectedIndex());
                break;
            case 4:
                // Table mode
                occSensorCheckBox.setSelected(device.getOccAutoOn()[channel]);
                powerLossCombo.setSelectedIndex(device.getDPowerFail()[channel]);
                offTimerSpinner.setValue(device.getOccOffTimer1()[channel] / 60);
                // Mode 4's combo has a fourth item, so here 170 and 187 get separate choices.
                switch (device.getDLightOn()[channel]) {
                    case 100:
                        lightOnValueCombo.setSelectedIndex(1);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(100);
                        break;
                    case 170:
                        lightOnValueCombo.setSelectedIndex(2);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(0);
                        break;
                    // Only mode 4's combo has a fourth item, so 187 gets its own index 3 here and
                    // is written back as 187 by storeToDevice.
                    case 187:
                        lightOnValueCombo.setSelectedIndex(3);
                        lightOnValueSpinner.setEnabled(false);
                        lightOnValueSpinner.setValue(0);
                        break;
                    default:
                        // Custom value
                        lightOnValueCombo.setSelectedIndex(0);
                        lightOnValueSpinner.setEnabled(true);
                        lightOnValueSpinner.setValue(device.getDLightOn()[channel]);
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * This method sets the settings of the active channel to default values and applies the selected basic mode
     */
    @Override
    public final void storeToDevice() {
        // Disable events
        handleEvents = false;
        // Modify
        if (device != null) {
            // commitEdit copies text typed but not yet committed into each spinner's model, so
            // getValue below sees it. A ParseException is ignored, and the spinner keeps its last
            // valid value.
            try {offTimerSpinner.commitEdit();} catch (Exception e) {}
            try {lightOnValueSpinner.commitEdit();} catch (Exception e) {}
            try {scene1Spinner.commitEdit();} catch (Exception e) {}
            try {scene2Spinner.commitEdit();} catch (Exception e) {}
            try {scene3Spinner.commitEdit();} catch (Exception e) {}
            try {scene4Spinner.commitEdit();} catch (Exception e) {}
            // Reset all table values
            device.setDSFrom(0, 0, 0);
            device.setDSTo(0, 0, 200);
            device.setDSPercentage(0, 0, 100);
            device.setDSFrom(1, 0, 200);
            device.setDSTo(1, 0, 400);
            device.setDSPercentage(1, 0, 80);
            device.setDSFrom(2, 0, 400);
            device.setDSTo(2, 0, 600);
            device.setDSPercentage(2, 0, 60);
            device.setDSFrom(3, 0, 600);
            device.setDSTo(3, 0, 800);
            device.setDSPercentage(3, 0, 40);
            device.setDSFrom(4, 0, 800);
            device.setDSTo(4, 0, 1020);
            device.setDSPercentage(4, 0, 20);
            device.setDSFrom(0, 1, 0);
            device.setDSTo(0, 1, 200);
            device.setDSPercentage(0, 1, 100);
            device.setDSFrom(1, 1, 200);
            device.setDSTo(1, 1, 400);
            device.setDSPercentage(1, 1, 80);
            device.setDSFrom(2, 1, 400);
            device.setDSTo(2, 1, 600);
            device.setDSPercentage(2, 1, 60);
            device.setDSFrom(3, 1, 600);
            device.setDSTo(3, 1, 800);
            device.setDSPercentage(3, 1, 40);
            device.setDSFrom(4, 1, 800);
            device.setDSTo(4, 1, 1020);
            device.setDSPercentage(4, 1, 20);
            // This is the channel loadDeviceSettings last recorded, not the combo's current index.
            // When the channel combo changes, it is still the previous channel.
            final int channel = device.getSelectedChannel();
            // Setters without a channel argument reset device-wide values, such as product major,
            // repeater, locks, energy and power readings and heartbeat, whichever channel is
            // selected.
            device.setProductMajor(0);
            device.setChannelEnabled(channel, true);
            device.setSoftOnEnabled(channel, false);
            device.setSoftOffEnabled(channel, false);
            device.setLocalControlLocked(false);
            device.setStartupLevel(channel, 0);
            device.setRepeater(0);
            device.setRepeaterLevel(0);
            device.setRepeaterFilter(0);
            device.setRampUpTime(channel, 0);
            device.setRampDownTime(channel, 0);
            device.setTeachInLocked(false);
            device.setConfigurationLocked(false);
            device.setRemoteLocked(false);
            device.setActiveEnergy(0.0);
            device.setReactiveEnergy(0.0);
            device.setActivePower(0.0);
            device.setReactivePower(0.0);
            device.setVoltage(0.0);
            device.setCurrent(0.0);
            device.setPowerFactor(0.0);
            device.setFrequency(0.0);
            device.setOccupancyDimEnabled(channel, false);
            device.setOccupancyDimLevel(channel, 0);
            device.setOccupancyDimDelay(channel, 0);
            device.setDaylightEnabled(channel, false);
            device.setDaylightSetpoint(channel, 0);
            device.setDaylightHysteresis(channel, 0);
            device.setDaylightMinLevel(channel, 0);
            device.setDaylightMaxLevel(channel, 0);
            device.setTimerEnabled(channel, false);
            device.setTimerOnTime(channel, 0);
            device.setTimerOffTime(channel, 0);
            // Heartbeat and status reporting are turned on with an interval of 15. These are the
            // only device-wide options this reset enables.
            device.setHeartbeatEnabled(true);
            device.setStatusReportEnabled(true);
            device.setHeartbeatInterval(15);
            device.setSwitchEnabled(channel, false);
            device.setSwitchMode(channel, 0);
            device.setSwitchOnLevel(channel, 0);
            device.setSwitchOffLevel(channel, 0);
            device.setSwitchDelay(channel, 0);
            device.setButtonMode(channel, 0);
            device.setButtonFunction(channel, 0);
            device.setButtonTarget(channel, 0);
            // Dim step size is 5, and the output range runs up to 100.
            device.setDimStepSize(channel, 5);
            // Sensor types 0x04 and 0x06 get a minimum output of 8. Every other type gets 0.
            if (device.getSensorType() == 0x04 || device.getSensorType() == 0x06) {
                device.setRangeMin(channel, 8);
            } else {
                device.setRangeMin(channel, 0);
            }
            device.setRangeMax(channel, 100);
            device.setInvertOutput(channel, false);
            // All five table steps on the selected channel get ramp up and ramp down values of 10
            // and a delay of 0.
            for (int i = 0; i < 5; i++) {
                device.setDSRsUp(i, channel, 10);
                device.setDSRsDown(i, channel, 10);
                device.setDsDelay(i, channel, 0);
            }
            // Scenes are turned off and all four scene values set to 255 before the mode switch.
            // Mode 3 overwrites them afterwards, so this order lets the mode's own values win.
            device.setScene(channel, false);
            device.setD1cValue(channel, 255);
            device.setD2cValue(channel, 255);
            device.setD3cValue(channel, 255);
            device.setD4cValue(channel, 255);
            // Keep the occupancy setting and the sensors from the GUI
            device.setOccAutoOn(channel, occSensorCheckBox.isSelected());
            device.replaceLearnedDevices(sensorPane1.getSensors(), 0);
            device.replaceLearnedDevices(sensorPane2.getSensors(), 1);
            // Set basic mode
            switch (getApplicationMode()) {
                case 0:
                    device.setApplication(3);
                    // Mode 0 ignores the hidden fields and writes fixed values: 15 * 60 = 900
                    // seconds, on value 170 and power loss 2. These are exactly the values
                    // loadFromDevice's first test checks on channel 0.
                    device.setOccOffTimer1(channel, 15 * 60);
                    device.setControlMode(channel, 0);
                    device.setTableMode(channel, 0);
                    device.setDLightOn(channel, 170);
                    device.setDPowerFail(channel, 2);
                    break;
                case 1:
                    device.setApplication(2);
                    // Minutes become seconds, so a spinner value of 15 is stored as 900.
                    device.setOccOffTimer1(channel, ((Integer) offTimerSpinner.getValue()).intValue() * 60);
                    device.setControlMode(channel, 0);
                    device.setTableMode(channel, 0);
                    // Mode 1 always writes on value 100, which is what loadFromDevice tests for to
                    // detect mode 1.
                    device.setDLightOn(channel, 100);
                    // Mode 1 stores the power-loss choice as RPowerFail, the field
                    // loadDeviceSettings reads back in this mode.
                    device.setRPowerFail(channel, powerLossCombo.getSelectedIndex());
                    break;
                case 2:
                    device.setApplication(3);
                    device.setOccOffTimer1(channel, ((Integer) offTimerSpinner.getValue()).intValue() * 60);
                    device.setControlMode(channel, 0);
                    device.setTableMode(channel, 0);
                    // The combo index picks the stored on value: 0 uses the spinner, while 1, 2
                    // and 3 write 100, 170 and 187.
                    switch (lightOnValueCombo.getSelectedIndex()) {
                        case 0:
                            // Custom value
                            device.setDLightOn(channel, (int) lightOnValueSpinner.getValue());
                            break;
                        case 1:
                            device.setDLightOn(channel, 100);
                            break;
                        case 2:
                            device.setDLightOn(channel, 170);
                            break;
                        case 3:
                            device.setDLightOn(channel, 187);
                            break;
                    }
                    // The power-loss index from 0 to 2 is stored as DPowerFail.
                    device.setDPowerFail(channel, powerLossCombo.getSelectedIndex());
                    break;
                case 3:
                    // Scene mode
                    device.setApplication(3);
                    device.setOccOffTimer1(channel, ((Integer) offTimerSpinner.getValue()).intValue() * 60);
                    device.setControlMode(channel, 0);
                    device.setTableMode(channel, 0);
                    switch (lightOnValueCombo.getSelectedIndex()) {
                        case 0:
                            // Custom value
                            device.setDLightOn(channel, (int) lightOnValueSpinner.getValue());
                            break;
                        case 1:
                            device.setDLightOn(channel, 100);
                            break;
                        case 2:
                            device.setDLightOn(channel, 170);
                            break;
                        case 3:
                            device.setDLightOn(channel, 187);
                            break;
                    }
                    device.setDPowerFail(channel, powerLossCombo.getSelectedIndex());
                    // Scene settings
                    switch (sceneCombo.getSelectedIndex()) {
                        case 0:
                            device.setScene(channel, false);
                            device.setD1cValue(channel, 255);
                            device.setD2cValue(channel, 255);
                            device.setD3cValue(channel, 255);
                            device.setD4cValue(channel, 255);
                            break;
                        case 1:
                            device.setScene(channel, true);
                            device.setD1cValue(channel, (int) scene1Spinner.getValue());
                            device.setD2cValue(channel, 255);
                            device.setD3cValue(channel, 255);
                            device.setD4cValue(channel, 255);
                            break;
                        case 2:
                            device.setScene(channel, true);
                            device.setD1cValue(channel, (int) scene1Spinner.getValue());
                            device.setD2cValue(channel, (int) scene2Spinner.getValue());
                            device.setD3cValue(channel, 255);
                            device.setD4cValue(channel, 255);
                            break;
                        case 3:
                            device.setScene(channel, true);
                            device.setD1cValue(channel, (int) scene1Spinner.getValue());
                            device.setD2cValue(channel, (int) scene2Spinner.getValue());
                            device.setD3cValue(channel, (int) scene3Spinner.getValue());
                            device.setD4cValue(channel, 255);
                            break;
                        case 4:
                            device.setScene(channel, true);
                            device.setD1cValue(channel, (int) scene1Spinner.getValue());
                            device.setD2cValue(channel, (int) scene2Spinner.getValue());
                            device.setD3cValue(channel, (int) scene3Spinner.getValue());
                            device.setD4cValue(channel, (int) scene4Spinner.getValue());
                            break;
                    }
                    break;
                case 4:
                    // Table mode; a table mode other than 0 is what loadFromDevice reads back as the
                    // Table preset.
                    device.setApplication(3);
                    device.setOccOffTimer1(channel, ((Integer) offTimerSpinner.getValue()).intValue() * 60);
                    device.setControlMode(channel, 0);
                    // Table mode 1 is what makes loadFromDevice pick the table preset again, as
                    // long as scenes are off.
                    device.setTableMode(channel, 1);
                    switch (lightOnValueCombo.getSelectedIndex()) {
                        case 0:
                            // Custom value
                            device.setDLightOn(channel, (int) lightOnValueSpinner.getValue());
                            break;
                        case 1:
                            device.setDLightOn(channel, 100);
                            break;
                        case 2:
                            device.setDLightOn(channel, 170);
                            break;
                        case 3:
                            device.setDLightOn(channel, 187);
                            break;
                    }
                    // Mode 4 also stores power loss as DPowerFail, so its load and store use the
                    // same field.
                    device.setDPowerFail(channel, powerLossCombo.getSelectedIndex());

                    break;
            }
        }
        // Enable events
        handleEvents = true;
    }

    /**
     * Returns the application mode currently selected in the combobox
     *
     * @return Integer referencing the current mode in the combobox
     */
    private int getApplicationMode() {
        // Compares the selected text against the five localized preset names in order, so if two
        // names had the same text the lower mode would win. On an empty combo getSelectedItem
        // returns null, and calling equals on it throws a NullPointerException that the catch
        // turns into 0.
        try {
            if (((String) basicApplicationCombo.getSelectedItem()).equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.0"))) {
                return 0;
            } else if (((String) basicApplicationCombo.getSelectedItem()).equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.1"))) {
                return 1;
            } else if (((String) basicApplicationCombo.getSelectedItem()).equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.2"))) {
                return 2;
            } else if (((String) basicApplicationCombo.getSelectedItem()).equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.3"))) {
                return 3;
            } else if (((String) basicApplicationCombo.getSelectedItem()).equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application_BASIC.4"))) {
                return 4;
            } else {
                // Text that matches none of the five names also gives mode 0.
                return 0;
            }
        } catch (Exception e) {
            // Any failure, including a null selection, prints the stack trace and falls back to
            // mode 0. Mode 0 is then the one shown and stored.
            e.printStackTrace();
            return 0;
        }
    }
}
