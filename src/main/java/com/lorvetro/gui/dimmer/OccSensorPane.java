/*
 * Builds a Swing settings tab for one motion sensor, copies the sensor's values into the form and
 * writes the edited form back into the sensor. The constructor lays out six titled panels with
 * absolute positions. setDevice is the usual entry point: it can store the form into the current
 * sensor, then switches to the new sensor and loads it with loadFromDevice. Choosing a profile in
 * the combo box runs refreshProfileFields through actionPerformed, which enables or disables
 * controls for that profile and then refreshes the tooltips of the info check boxes. The current
 * sensor and the language table are static, so every instance of the pane shares them.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Registers itself as the action listener of the profile combo box, so profile changes come back
 * into actionPerformed.
 */
public class OccSensorPane implements TabbedSettingsView, ActionListener {

    private JTabbedPane tabbedPane;

    /**
     * Static and shared by all instances; clearSelection reloads it, but labels and tooltips
     * already built keep the text they were given.
     */
    public static Properties language = AirConfig.getLanguage();

    /**
     * Shared by every instance. Null means no device is selected; storeToDevice, loadFromDevice
     * and setDeviceVisible check for null and then do nothing.
     */
    public static MotionSensor sensor = null;

    public JCheckBox luxCheckBox;
    public JCheckBox occCheckBox;
    public JCheckBox batteryCheckBox;
    public JCheckBox solarCheckBox;
    public JCheckBox firstUnOccSignalCheckBox;
    public JCheckBox firstOccSignalCheckBox;

    public JSpinner occCyclesSpinner;
    public JSpinner unOccDelaySpinner;
    public JSpinner unOccCyclesSpinner;
    public JSpinner luxCyclesSpinner;

    private JTextField energyStatusField;
    /**
     * The six colours are read once, when the instance is created, as three background and
     * foreground pairs for the OK, not-OK and not-available states used by updateEnergyStatus.
     */
    private Color energyOkBackground = AirConfig.getColor("mes.energy.ok.background");
    private Color energyOkForeground = AirConfig.getColor("mes.energy.ok.foreground");
    private Color energyNokBackground = AirConfig.getColor("mes.energy.nok.background");
    private Color energyNokForeground = AirConfig.getColor("mes.energy.nok.foreground");
    private Color energyNaBackground = AirConfig.getColor("mes.energy.na.background");
    private Color energyNaForeground = AirConfig.getColor("mes.energy.na.foreground");

    /**
     * The selected index doubles as the sensor's profile code, in both storeToDevice and
     * loadFromDevice.
     */
    public JComboBox<String> profileComboBox;

    public JLabel unOccDelayLabel;
    public JLabel occCyclesLabel;
    public JLabel unOccCyclesLabel;
    public JLabel luxCyclesLabel;

    public JPanel luxPanel;
    public JPanel profilePanel;
    public JPanel infoPanel;
    public JPanel unOccupiedPanel;
    private JPanel mainPanel;

    public JPanel occupiedPanel;
    private JLabel energyStatusLabel;

    public JCheckBox ledActiveCheckBox;

    public JPanel expertPanel;
    private JSpinner luxOffsetSpinner;
    private JLabel luxOffsetLabel;

    public OccSensorPane() {
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Every panel below uses a null layout, so each component must get explicit bounds or it
        // will not appear.
        tabbedPane.setBounds(5, 5, 430, 627);

        mainPanel = new JPanel();
        tabbedPane.addTab(language.getProperty("MES_OCCSensorPane.Title"), null, mainPanel, null);
        mainPanel.setLayout(null);

        infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The panels stack down the main panel at fixed y ranges: occupied 5 to 95, unoccupied 100
        // to 230, lux 235 to 295, expert 300 to 404, profile 410 to 475 and info 480 to 570.
        // Moving one panel means shifting the others to avoid overlap.
        infoPanel.setBounds(0, 480, 425, 90);
        infoPanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Info.Tooltip"));
        mainPanel.add(infoPanel);
        infoPanel.setLayout(null);

        // The info check boxes are display-only: disabled and unfocusable, and set from the sensor
        // in loadFromDevice.
        solarCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.chkboxSolar"));
        // The four info boxes form two rows at y 33 and 53 and two columns at x 6 and 116.
        solarCheckBox.setBounds(6, 33, 97, 23);
        infoPanel.add(solarCheckBox);
        solarCheckBox.setFocusable(false);
        solarCheckBox.setEnabled(false);

        occCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.chkboxOCC"));
        occCheckBox.setBounds(6, 53, 108, 23);
        infoPanel.add(occCheckBox);
        occCheckBox.setFocusable(false);
        occCheckBox.setEnabled(false);

        luxCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.chkboxLux"));
        luxCheckBox.setBounds(116, 53, 127, 23);
        infoPanel.add(luxCheckBox);
        luxCheckBox.setFocusable(false);
        luxCheckBox.setEnabled(false);

        batteryCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.chkboxBattery"));
        batteryCheckBox.setBounds(116, 33, 97, 23);
        infoPanel.add(batteryCheckBox);
        batteryCheckBox.setFocusable(false);
        batteryCheckBox.setEnabled(false);

        // Read-only and unfocusable; updateEnergyStatus sets its text, colours and tooltip.
        energyStatusField = new JTextField();
        energyStatusField.setBounds(315, 42, 100, 30);
        infoPanel.add(energyStatusField);
        energyStatusField.setColumns(10);
        energyStatusField.setFocusable(false);
        energyStatusField.setEditable(false);
        energyStatusField.setHorizontalAlignment(JTextField.CENTER);

        energyStatusLabel = new JLabel(language.getProperty("MES_OCCSensorPane.EnergyStatus"));
        energyStatusLabel.setBounds(315, 22, 100, 20);
        infoPanel.add(energyStatusLabel);

        profilePanel = new JPanel();
        profilePanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Profile"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        profilePanel.setLayout(null);
        profilePanel.setBounds(0, 410, 425, 65);
        profilePanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Profile.Tooltip"));
        mainPanel.add(profilePanel);


        profileComboBox = new JComboBox<>();
        ListCellRenderer<?> renderer;
        // Centers the items only when the look and feel provides a BasicComboBoxRenderer; with any
        // other renderer the default alignment stays.
        if ((renderer = profileComboBox.getRenderer()) instanceof BasicComboBoxRenderer)
            ((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);

        // The order of these eight items fixes the codes 0 to 7: F6-02-01 is 0, A5-06-02 is 1 and
        // A5-30-01 is 7. refreshProfileFields switches on the same indices.
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.F6-02-01"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-06-02"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-07-01"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-07-02"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-07-03"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-08-01"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-08-02"));
        profileComboBox.addItem(language.getProperty("MES_OCCSensorPane.Profiles.A5-30-01"));
        profileComboBox.setBounds(10, 25, 405, 28);
        profileComboBox.setToolTipText(language.getProperty("MES_OCCSensorPane.Profiles.Tooltip"));
        profileComboBox.setActionCommand("rebuild");
        // The listener is added only after the items are added. Adding the first item to an empty
        // combo selects it, and refreshProfileFields must not run at that point, because the check
        // boxes and spinners it touches are created further down.
        profileComboBox.addActionListener(this);
        profilePanel.add(profileComboBox);


        unOccupiedPanel = new JPanel();
        unOccupiedPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_UnOccupied"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        unOccupiedPanel.setLayout(null);
        unOccupiedPanel.setBounds(0, 100, 425, 130);
        unOccupiedPanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_UnOccupied.Tooltip"));
        mainPanel.add(unOccupiedPanel);

        unOccCyclesLabel = new JLabel(language.getProperty("MES_OCCSensorPane.CycleUnOcc"));
        unOccCyclesLabel.setBounds(155, 22, 164, 14);
        unOccupiedPanel.add(unOccCyclesLabel);

        unOccDelayLabel = new JLabel(language.getProperty("MES_OCCSensorPane.UnOccDelay"));
        unOccDelayLabel.setBounds(155, 60, 218, 14);
        unOccupiedPanel.add(unOccDelayLabel);

        // Spinner models built from int arguments hold Integer values, which the (int) casts in
        // storeToDevice rely on. The limits of 0..255 are enforced only for user input.
        unOccDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
        unOccDelaySpinner.setBounds(375, 53, 42, 28);
        unOccupiedPanel.add(unOccDelaySpinner);
        unOccDelaySpinner.setToolTipText(language.getProperty("MES_OCCSensorPane.UnOccDelay.Tooltip"));

        unOccCyclesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
        unOccCyclesSpinner.setBounds(375, 15, 42, 28);
        unOccupiedPanel.add(unOccCyclesSpinner);
        unOccCyclesSpinner.setToolTipText(language.getProperty("MES_OCCSensorPane.CycleUnOcc.Tooltip"));

        firstUnOccSignalCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.FirstUnOccSignal"));
        firstUnOccSignalCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.FirstUnOccSignal.Tooltip"));
        firstUnOccSignalCheckBox.setBounds(155, 95, 264, 23);
        unOccupiedPanel.add(firstUnOccSignalCheckBox);


        occupiedPanel = new JPanel();
        occupiedPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Occupied"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        occupiedPanel.setLayout(null);
        occupiedPanel.setBounds(0, 5, 425, 90);
        occupiedPanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Occupied.Tooltip"));
        mainPanel.add(occupiedPanel);


        occCyclesLabel = new JLabel(language.getProperty("MES_OCCSensorPane.CycleOcc"));
        occCyclesLabel.setBounds(155, 22, 221, 14);
        occupiedPanel.add(occCyclesLabel);

        // Has the same 0 to 255 range as the unoccupied spinners.
        occCyclesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
        occCyclesSpinner.setBounds(375, 15, 42, 28);
        occupiedPanel.add(occCyclesSpinner);
        occCyclesSpinner.setToolTipText(language.getProperty("MES_OCCSensorPane.CycleOcc.Tooltip"));

        firstOccSignalCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.FirstOccSignal"));
        firstOccSignalCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.FirstOccSignal.Tooltip"));
        firstOccSignalCheckBox.setBounds(155, 55, 264, 23);
        occupiedPanel.add(firstOccSignalCheckBox);

        luxPanel = new JPanel();
        luxPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Lux"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        luxPanel.setLayout(null);
        luxPanel.setBounds(0, 235, 425, 60);
        luxPanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Lux.Tooltip"));
        mainPanel.add(luxPanel);

        luxCyclesLabel = new JLabel(language.getProperty("MES_OCCSensorPane.CycleLux"));
        luxCyclesLabel.setBounds(155, 27, 220, 14);
        luxPanel.add(luxCyclesLabel);

        // The minimum is 0 here, but storeToDevice writes 0 as 1.
        luxCyclesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 150, 1));
        luxCyclesSpinner.setBounds(375, 20, 42, 28);
        luxCyclesSpinner.setToolTipText(language.getProperty("MES_OCCSensorPane.CycleLux.Tooltip"));
        luxPanel.add(luxCyclesSpinner);

        expertPanel = new JPanel();
        expertPanel.setLayout(null);

        expertPanel.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Expert.Tooltip"));
        expertPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Expert"), TitledBorder.LEADING, TitledBorder.TOP, null, null));


        // No bounds are set for the expert panel before this point; its 104-pixel height leaves
        // room for the LED box at y 15 and the lux offset row at y 63.
        expertPanel.setBounds(0, 300, 425, 104);
        mainPanel.add(expertPanel);

        ledActiveCheckBox = new JCheckBox(language.getProperty("MES_OCCSensorPane.Panel_Expert.cb_LEDactive"));
        ledActiveCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Expert.LED_Tooltip"));
        ledActiveCheckBox.setBounds(155, 15, 219, 23);
        expertPanel.add(ledActiveCheckBox);

        // The value is shown at ten times the stored offset; storeToDevice divides it by 10 and
        // loadFromDevice multiplies it back.
        luxOffsetSpinner = new JSpinner(new SpinnerNumberModel(0, -600, 600, 1));
        // For example, a sensor offset of 3 is shown as 30. The range of -600 to 600 therefore
        // covers stored offsets from -60 to 60.
        luxOffsetSpinner.setBounds(375, 63, 42, 28);
        luxOffsetSpinner.setToolTipText(language.getProperty("MES_OCCSensorPane.Panel_Expert.lo_Tooltip"));

        luxOffsetLabel = new JLabel(language.getProperty("MES_OCCSensorPane.Panel_Expert.lbl_LuxOffset"));
        luxOffsetLabel.setBounds(155, 71, 220, 14);
        expertPanel.add(luxOffsetLabel);
        expertPanel.add(luxOffsetSpinner);


    }


    @Override
    public final JTabbedPane getTabbedPane() {
        // Returns the same pane built in the constructor on every call.
        return tabbedPane;
    }


    @Override
    public void setDevice(Object argObject, boolean argStore) {
        // This stores the form into the sensor shown so far, before the field is reassigned. If
        // the order were swapped, the edits would be written into the newly selected sensor and
        // then overwritten by loadFromDevice.
        if (argStore)
            storeToDevice();
        sensor = (MotionSensor) argObject;
        loadFromDevice();
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Only "rebuild", the command of the profile combo box, is handled; any other command is
        // ignored.
        switch (e.getActionCommand()) {
            case "rebuild" -> refreshProfileFields();
        }
    }

    @Override
    public void storeToDevice() {
        if (sensor != null) {
            try {
                // commitEdit moves text still being typed into the spinner's model. If the text
                // cannot be parsed or is out of range, the exception is ignored and the model
                // keeps its last valid value. For example, typing 300 into a 0 to 255 spinner
                // leaves the previous number in place.
                occCyclesSpinner.commitEdit();
            } catch (Exception ignored) {
            }
            try {
                unOccDelaySpinner.commitEdit();
            } catch (Exception ignored) {
            }
            try {
                unOccCyclesSpinner.commitEdit();
            } catch (Exception ignored) {
            }
            try {
                luxCyclesSpinner.commitEdit();
            } catch (Exception ignored) {
            }
            try {
                luxOffsetSpinner.commitEdit();
            } catch (Exception ignored) {
            }
            // The int casts work because the models hold Integer values.
            sensor.setCycleOCC((int) occCyclesSpinner.getValue());
            sensor.setCycleUnOCC((int) unOccCyclesSpinner.getValue());
            // A lux cycle of 0 or less is written as 1, so the sensor never receives 0 from this
            // form.
            if ((int) luxCyclesSpinner.getValue() <= 0) {
                sensor.setCycleLux(1);
            } else {
                sensor.setCycleLux((int) luxCyclesSpinner.getValue());
            }
            sensor.setUnOccDelay((int) unOccDelaySpinner.getValue());
            sensor.setSendFirstOcc3Times(firstOccSignalCheckBox.isSelected());
            sensor.setSendFirstUnOcc3Times(firstUnOccSignalCheckBox.isSelected());
            sensor.setLedActive(ledActiveCheckBox.isSelected());
            // The spinner is enabled only for sensors in extended format (see loadFromDevice). For
            // all other sensors the offset is written as 0, whatever the spinner shows.
            if (luxOffsetSpinner.isEnabled()) {
                // Integer division truncates toward zero: 25 is written as 2, -25 as -2 and 9 as
                // 0. A value shown that is not a multiple of ten therefore loses its last digit.
                sensor.setLuxOffset((int) luxOffsetSpinner.getValue() / 10);
            } else {
                sensor.setLuxOffset(0);
            }
            // The combo index is stored as the profile code, and loadFromDevice selects it back by
            // the same index. The order of items in the constructor therefore defines the codes.
            sensor.setProfile(profileComboBox.getSelectedIndex());
        }
    }


    @Override
    public void loadFromDevice() {
        if (sensor != null) {
            occCyclesSpinner.setValue(sensor.getCycleOCC());
            unOccCyclesSpinner.setValue(sensor.getCycleUnOCC());
            luxCyclesSpinner.setValue(sensor.getCycleLux());
            unOccDelaySpinner.setValue(sensor.getUnOccDelay());
            firstOccSignalCheckBox.setSelected(sensor.isSendFirstOcc3Times());
            firstUnOccSignalCheckBox.setSelected(sensor.isSendFirstUnOcc3Times());
            // The profile code must be from -1 to 7 to match the eight items; JComboBox throws an
            // IllegalArgumentException for any other index.
            profileComboBox.setSelectedIndex(sensor.getProfileCode());
            ledActiveCheckBox.setSelected(sensor.isLedActive());
            // These info boxes are display-only, so their states come only from the sensor and are
            // never stored back.
            batteryCheckBox.setSelected(sensor.isSettingA());
            solarCheckBox.setSelected(sensor.isSettingB());
            occCheckBox.setSelected(sensor.isSettingC());
            luxCheckBox.setSelected(sensor.isHasLux());
            // Only extended-format sensors get an editable lux offset. Other sensors show 0 with
            // the spinner disabled, which makes storeToDevice write 0.
            if (sensor.isExtendedFormat()) {
                luxOffsetSpinner.setValue(sensor.getLuxOffset() * 10);
                luxOffsetSpinner.setEnabled(true);
            } else {
                luxOffsetSpinner.setValue(0);
                luxOffsetSpinner.setEnabled(false);
            }

            // Runs after the info check boxes are set, so the updateTooltips call at its end sees
            // their new states.
            refreshProfileFields();
            // The sensor's learn-mode flag is passed as the argument that chooses between the OK
            // and not-OK display.
            updateEnergyStatus(sensor.isLearnMode());

        }
    }

    /**
     * Reads sensor without checking it for null, so it must be called only while a sensor is set,
     * as loadFromDevice does. An ID of -1 shows the not-available state whatever the argument is;
     * any other ID shows OK when the argument is true and not-OK when it is false.
     */
    public final void updateEnergyStatus(boolean argEnough) {
        if (sensor.getEnoceanID() != -1L) {
            if (argEnough) {
                energyStatusField.setBackground(energyOkBackground);
                energyStatusField.setForeground(energyOkForeground);
                energyStatusField.setText(language.getProperty("MES_OCCSensorPane.EnergyOK"));
                energyStatusField.setToolTipText(language.getProperty("MES_OCCSensorPane.EnergyStatus.Tooltip_ok"));
            } else {
                energyStatusField.setBackground(energyNokBackground);
                energyStatusField.setForeground(energyNokForeground);
                energyStatusField.setText(language.getProperty("MES_OCCSensorPane.EnergyNOK"));
                energyStatusField.setToolTipText(language.getProperty("MES_OCCSensorPane.EnergyStatus.Tooltip_nok"));
            }
        } else {
            energyStatusField.setBackground(energyNaBackground);
            energyStatusField.setForeground(energyNaForeground);
            energyStatusField.setText(language.getProperty("MES_OCCSensorPane.EnergyNA"));
            // The not-available state has no tooltip, so any tooltip left from an OK or not-OK
            // state is removed.
            energyStatusField.setToolTipText(null);
        }
    }

    /**
     * Index 1 is the only case that turns the occupancy controls off and the lux cycle spinner on.
     * Indices 0, 2, 3 and 7 and the default branch do the opposite, and the default branch also
     * covers -1, when nothing is selected. The LED box and lux offset spinner are not touched
     * here.
     */
    public void refreshProfileFields() {
        switch (profileComboBox.getSelectedIndex()) {
            case 1 -> { // A5-06-02
                firstUnOccSignalCheckBox.setEnabled(false);
                firstOccSignalCheckBox.setEnabled(false);
                occCyclesSpinner.setEnabled(false);
                unOccDelaySpinner.setEnabled(false);
                unOccCyclesSpinner.setEnabled(false);
                luxCyclesSpinner.setEnabled(true);
            }
            case 0, 2, 3, 7 -> { // F6-02-01, A5-07-01, A5-07-02, A5-30-01
                firstUnOccSignalCheckBox.setEnabled(true);
                firstOccSignalCheckBox.setEnabled(true);
                occCyclesSpinner.setEnabled(true);
                unOccDelaySpinner.setEnabled(true);
                unOccCyclesSpinner.setEnabled(true);
                luxCyclesSpinner.setEnabled(false);
            }
            default -> { // A5-07-03, A5-08-01, A5-08-02
                firstUnOccSignalCheckBox.setEnabled(true);
                firstOccSignalCheckBox.setEnabled(true);
                occCyclesSpinner.setEnabled(true);
                unOccDelaySpinner.setEnabled(true);
                unOccCyclesSpinner.setEnabled(true);
                luxCyclesSpinner.setEnabled(false);
            }
        }
        // Runs after every profile change, so the tooltips always match the current state of the
        // info boxes.
        updateTooltips();
    }

    /**
     * Each info box gets its language key with the "_sel" suffix when it is selected and the plain
     * key when it is not.
     */
    public final void updateTooltips() {
        if (luxCheckBox.isSelected()) {
            luxCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxLux.Tooltip_sel"));
        } else {
            luxCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxLux.Tooltip"));
        }
        if (occCheckBox.isSelected()) {
            occCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxOCC.Tooltip_sel"));
        } else {
            occCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxOCC.Tooltip"));
        }
        if (batteryCheckBox.isSelected()) {
            batteryCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxBattery.Tooltip_sel"));
        } else {
            batteryCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxBattery.Tooltip"));
        }
        if (solarCheckBox.isSelected()) {
            solarCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxSolar.Tooltip_sel"));
        } else {
            solarCheckBox.setToolTipText(language.getProperty("MES_OCCSensorPane.chkboxSolar.Tooltip"));
        }
    }


    /**
     * Not used here
     */
    @Override
    public final JComboBox<String> getProfileCombo() {
        return null;
    }

    /**
     * Not used here
     */
    @Override
    public final JCheckBox getEnabledCheckBox() {
        return null;
    }

    @Override
    public final void setDeviceVisible(boolean argVisible) {
        // Does nothing when no sensor is selected.
        if (sensor != null)
            sensor.setVisible(argVisible);
    }

    @Override
    public final void clearSelection() {
        // This clears the shared sensor for all instances, after which storeToDevice, loadFromDevice and
        // setDeviceVisible do nothing.
        sensor = null;
        // Reloading here only affects text looked up later, such as the tooltips from
        // updateTooltips and the energy status texts.
        language = AirConfig.getLanguage();
    }


    @Override
    public final void refreshList() {
        // not used here
    }


}
