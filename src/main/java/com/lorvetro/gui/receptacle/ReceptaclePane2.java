/*
 * Replaces the base receptacle pane's text inputs for delays, walk-through, blink count and photo
 * cell threshold with fixed-choice combo boxes, and converts between combo indices and the numeric
 * settings of a Receptacle. setDevice is the entry point: it can first write the current
 * selections into the old device through storeToDevice, then swap in the new device and fill the
 * controls through loadFromDevice. These methods and the two event handlers all share the device
 * field, the inherited combos such as occModeCombo and photoCellModeCombo, and the sensor table.
 * The handlers enable the walk-through and threshold combos only when the occupancy or photo cell
 * mode allows them, and the on, off and blink commands set operation values on the device.
 */
package com.lorvetro.gui.receptacle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import com.lorvetro.f.receptacle.Receptacle;

/**
 * Swaps the base pane's free-text fields for fixed-choice combos. storeToDevice maps each combo index
 * to a device value and loadFromDevice maps it back, so the order of each combo's entries must match
 * both tables.
 */
public final class ReceptaclePane2 extends ReceptaclePane implements ActionListener {
    /**
     * Two entries; storeToDevice writes walk time 0 for index 0 and 5 for index 1, and the
     * handlers enable it only while the occupancy mode index is above 1.
     */
    private JComboBox<String> walkThroughCombo;
    private JComboBox<String> minutesCombo;
    /**
     * Four entries that storeToDevice maps to egress delays of 0, 10, 20 and 30 seconds.
     */
    private JComboBox<String> secondsCombo;
    /**
     * Four entries that the blink action maps to activity states 1, 3, 5 and 10; storeToDevice
     * never reads it and loadFromDevice never sets it.
     */
    private JComboBox<String> blinkCombo;
    /**
     * Thirteen entries whose order must follow the thirteen thresholds in both storeToDevice and
     * loadFromDevice; it is disabled while the photo cell mode index is 0.
     */
    private JComboBox<String> percentCombo;

    public ReceptaclePane2() {
        // Hides the base pane's free-text inputs and their labels so that only the combos added
        // below show these settings; the fields still exist and keep their text.
        this.occDelayField.setVisible(false);
        this.momDelayField.setVisible(false);
        this.walkthroughField.setVisible(false);
        this.blinkField.setVisible(false);
        this.photoCellThresholdField.setVisible(false);
        // The ID fields are hidden, yet storeToDevice still reads their text.
        this.idPart1Field.setVisible(false);
        this.idPart2Field.setVisible(false);
        this.idPart3Field.setVisible(false);
        this.blinkLabel.setVisible(false);
        this.occDelayLabel.setVisible(false);
        this.momDelayLabel.setVisible(false);
        this.walkthroughLabel.setVisible(false);
        this.photoCellUnitLabel.setVisible(false);
        // Retitles the advanced panel; 4 and 2 are the TitledBorder constants LEADING and TOP,
        // which set the title's justification and position.
        this.advancedPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelFirmare.basic"), 4, 2, null, null));

        this.blinkCombo = new JComboBox<>();
        ListCellRenderer<?> blinkRenderer;
        // Alignment 0 is SwingConstants.CENTER, and it is applied only when the renderer is a
        // BasicComboBoxRenderer; any other renderer keeps its own alignment. The other combos
        // below use the same pattern.
        if ((blinkRenderer = this.blinkCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) blinkRenderer).setHorizontalAlignment(0);
        }

        this.blinkCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_BlinkAmount.0"));
        this.blinkCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_BlinkAmount.1"));
        this.blinkCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_BlinkAmount.2"));
        this.blinkCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_BlinkAmount.3"));
        // This combo goes straight onto the control panel, while the other combos each go into
        // their own setting sub-panel.
        this.blinkCombo.setBounds(260, 59, 155, 30);
        this.controlPanel.add(this.blinkCombo);

        this.minutesCombo = new JComboBox<>();
        ListCellRenderer<?> minutesRenderer;
        if ((minutesRenderer = this.minutesCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) minutesRenderer).setHorizontalAlignment(0);
        }

        this.minutesCombo.setBounds(260, 12, 155, 25);
        this.occDelayPanel.add(this.minutesCombo);
        // Entries 0..5 map to delays 2, 5, 10, 15, 20 and 30 in storeToDevice and loadFromDevice.
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.0"));
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.1"));
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.2"));
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.3"));
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.4"));
        this.minutesCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Minutes.5"));
        // Index 0 stays the selection until loadFromDevice picks one from a device.
        this.minutesCombo.setSelectedIndex(0);

        this.secondsCombo = new JComboBox<>();
        ListCellRenderer<?> secondsRenderer;
        if ((secondsRenderer = this.secondsCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) secondsRenderer).setHorizontalAlignment(0);
        }

        this.secondsCombo.setBounds(260, 12, 155, 25);
        this.momDelayPanel.add(this.secondsCombo);
        this.secondsCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Seconds.0"));
        this.secondsCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Seconds.1"));
        this.secondsCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Seconds.2"));
        this.secondsCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Seconds.3"));
        this.secondsCombo.setSelectedIndex(0);

        this.walkThroughCombo = new JComboBox<>();
        ListCellRenderer<?> walkThroughRenderer;
        if ((walkThroughRenderer = this.walkThroughCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) walkThroughRenderer).setHorizontalAlignment(0);
        }

        this.walkThroughCombo.setBounds(260, 12, 155, 25);
        this.walkthroughPanel.add(this.walkThroughCombo);
        this.walkThroughCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_WalkThrough.0"));
        this.walkThroughCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_WalkThrough.1"));
        this.walkThroughCombo.setSelectedIndex(0);

        this.percentCombo = new JComboBox<>();
        ListCellRenderer<?> percentRenderer;
        if ((percentRenderer = this.percentCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) percentRenderer).setHorizontalAlignment(0);
        }

        // Entry i maps to the i-th threshold in storeToDevice; for example, entry 9 is 75.
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.0"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.10"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.20"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.25"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.30"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.40"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.50"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.60"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.70"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.75"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.80"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.90"));
        this.percentCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Percent.100"));
        this.percentCombo.setSelectedIndex(0);
        this.percentCombo.setBounds(260, 11, 155, 25);
        this.photoCellThresholdPanel.add(this.percentCombo);
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        Object source;
        if ((source = event.getSource()) instanceof JComboBox) {
            JComboBox<?> comboBox = (JComboBox<?>) source;
            byte branch;
            // The hash is matched first and equals then confirms the string, so a different string
            // that only shares the hash falls through to a return.
            switch ((source = comboBox.getActionCommand()).hashCode()) {
                case -1637234894:
                    if (!((String) source).equals("occmode")) {
                        return;
                    }
                    branch = 2;
                    break;
                case -993716714:
                    if (((String) source).equals("pcmode")) {
                        branch = 3;
                        break;
                    }
                default:
                    return;
            }

            switch (branch) {
                case 2:
                    // Nothing changes while occModeCombo is null.
                    if (this.occModeCombo != null) {
                        // Mode indices 2 and above allow walk-through: the combo is enabled and
                        // set to index 1, which storeToDevice writes as walk time 5. Indices 0 and
                        // 1 force index 0 (walk time 0) and disable it.
                        if (this.occModeCombo.getSelectedIndex() > 1) {
                            this.walkThroughCombo.setEnabled(true);
                            this.walkThroughCombo.setSelectedIndex(1);
                            return;
                        }

                        this.walkThroughCombo.setEnabled(false);
                        this.walkThroughCombo.setSelectedIndex(0);
                    }

                    return;
                case 3:
                    if (this.photoCellModeCombo != null) {
                        // Mode index 0 disables the threshold combo but keeps its selection, so
                        // storeToDevice still writes that threshold.
                        if (this.photoCellModeCombo.getSelectedIndex() == 0) {
                            this.percentCombo.setEnabled(false);
                            return;
                        }

                        this.percentCombo.setEnabled(true);
                    }
            }

        }
    }

    @Override
    public final void setDevice(Object item, boolean store) {
        // Store the current selections into the previous device before switching
        if (store) {
            this.storeToDevice();
        }

        this.device = (Receptacle) item;
        this.loadFromDevice();
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String command;
        byte branch;
        // Example of the hash dispatch: "up" hashes to 117*31+112 = 3739 and "on" to 111*31+110 =
        // 3551. Once the hash matches, equals confirms the string, and any unmatched command
        // returns.
        switch ((command = event.getActionCommand()).hashCode()) {
            case -1637234894:
                if (command.equals("occmode")) {
                    branch = 0;
                    break;
                }
            default:
                return;
            case -993716714:
                if (command.equals("pcmode")) {
                    branch = 9;
                    break;
                }
                return;
            case 3089570:
                if (command.equals("down")) {
                    branch = 4;
                    break;
                }
                return;
            case 3551:
                if (command.equals("on")) {
                    branch = 7;
                    break;
                }
                return;
            case 3739:
                if (command.equals("up")) {
                    branch = 3;
                    break;
                }
                return;
            case 93826908:
                if (command.equals("blink")) {
                    branch = 5;
                    break;
                }
                return;
            case 109935:
                if (command.equals("off")) {
                    branch = 8;
                    break;
                }
                return;
        }

        switch (branch) {
            case 0:
                // Same rule as in itemStateChanged, except that the selection is set before the
                // combo is enabled; for example, occupancy mode index 2 selects walk-through index
                // 1, which storeToDevice turns into walk time 5.
                if (this.occModeCombo.getSelectedIndex() > 1) {
                    this.walkThroughCombo.setSelectedIndex(1);
                    this.walkThroughCombo.setEnabled(true);
                    return;
                }

                this.walkThroughCombo.setSelectedIndex(0);
                this.walkThroughCombo.setEnabled(false);
                return;
            case 1:
            case 2:
            case 6:
            default:
                return;
            case 3:
                // Moves the selected learned sensor one row within the table; the device gets the
                // new order only when storeToDevice copies getSensors().
                this.sensorTable.moveUp(this.sensorTable.getSelectedIndex());
                return;
            case 4:
                this.sensorTable.moveDown(this.sensorTable.getSelectedIndex());
                return;
            case 5:
                // Combo index to number of blinks
                switch (this.blinkCombo.getSelectedIndex()) {
                    // For example, index 2 sets activity state 5. A selection of -1 matches no
                    // case, so the activity state stays unchanged while operation 170 is still set
                    // below.
                    case 0:
                        this.device.setActivityState(1);
                        break;
                    case 1:
                        this.device.setActivityState(3);
                        break;
                    case 2:
                        this.device.setActivityState(5);
                        break;
                    case 3:
                        this.device.setActivityState(10);
                }

                this.device.setTstatOperation(170);
                return;
            case 7:
                // The on and off commands set only the operation value, 2 or 3, and leave the
                // activity state as it was.
                this.device.setTstatOperation(2);
                return;
            case 8:
                this.device.setTstatOperation(3);
                return;
            case 9:
                // Same enabling rule as in itemStateChanged, but without the null check on
                // photoCellModeCombo.
                if (this.photoCellModeCombo.getSelectedIndex() == 0) {
                    this.percentCombo.setEnabled(false);
                    return;
                }

                this.percentCombo.setEnabled(true);
        }
    }

    @Override
    public final void storeToDevice() {
        if (this.device != null) {
            // Combo index to occupancy delay in minutes
            switch (this.minutesCombo.getSelectedIndex()) {
                case 0:
                    this.device.setOccDelay(2);
                    break;
                case 1:
                    this.device.setOccDelay(5);
                    break;
                case 2:
                    this.device.setOccDelay(10);
                    break;
                case 3:
                    this.device.setOccDelay(15);
                    break;
                case 4:
                    this.device.setOccDelay(20);
                    break;
                case 5:
                    this.device.setOccDelay(30);
            }

            // Combo index to egress delay in seconds
            switch (this.secondsCombo.getSelectedIndex()) {
                case 0:
                    this.device.setEgressDelay(0);
                    break;
                case 1:
                    this.device.setEgressDelay(10);
                    break;
                case 2:
                    this.device.setEgressDelay(20);
                    break;
                case 3:
                    this.device.setEgressDelay(30);
            }

            // Occupancy mode, repeater, pairing and photo cell mode are stored as the raw combo
            // index, so each of these combos must list its entries in the order of the device's
            // numeric values.
            this.device.setOccMode(this.occModeCombo.getSelectedIndex());
            switch (this.walkThroughCombo.getSelectedIndex()) {
                case 0:
                    this.device.setWalkTime(0);
                    break;
                case 1:
                    this.device.setWalkTime(5);
            }

            this.device.setRepeater(this.repeaterCombo.getSelectedIndex());
            this.device.setPairing(this.pairingCombo.getSelectedIndex());
            this.device.setPhotoCell(this.photoCellModeCombo.getSelectedIndex());
            // Combo index to photo cell threshold in percent
            switch (this.percentCombo.getSelectedIndex()) {
                case 0:
                    this.device.setPhotoCellThreshold(0);
                    break;
                case 1:
                    this.device.setPhotoCellThreshold(10);
                    break;
                case 2:
                    this.device.setPhotoCellThreshold(20);
                    break;
                case 3:
                    this.device.setPhotoCellThreshold(25);
                    break;
                case 4:
                    this.device.setPhotoCellThreshold(30);
                    break;
                case 5:
                    this.device.setPhotoCellThreshold(40);
                    break;
                case 6:
                    this.device.setPhotoCellThreshold(50);
                    break;
                case 7:
                    this.device.setPhotoCellThreshold(60);
                    break;
                case 8:
                    this.device.setPhotoCellThreshold(70);
                    break;
                case 9:
                    this.device.setPhotoCellThreshold(75);
                    break;
                case 10:
                    this.device.setPhotoCellThreshold(80);
                    break;
                case 11:
                    this.device.setPhotoCellThreshold(90);
                    break;
                case 12:
                    this.device.setPhotoCellThreshold(100);
            }

            try {
                // The three ID texts are parsed in order, and any exception silently ends the
                // block. For example, if the second field reads "abc", the sensor type is set but
                // setChannel and setReceptOperation are skipped.
                this.device.setSensorType(Integer.parseInt(this.idPart1Field.getText()));
                this.device.setChannel(Integer.parseInt(this.idPart2Field.getText()));
                this.device.setReceptOperation(Integer.parseInt(this.idPart3Field.getText()));
            } catch (Exception e) {
            }

            // The learned sensor list, including any reordering done with the up and down buttons,
            // is written last, so a parse failure above does not affect it.
            this.device.setLearnedDevices(this.sensorTable.getSensors());
        }

    }

    @Override
    public final void loadFromDevice() {
        if (this.device != null) {
            // The table gets the device before its supported profiles and sensors are set below.
            this.sensorTable.setSmartDevice(this.device);
            // An ID of -1 disables the sensor list, its drop support and the move buttons, and
            // clears the supported profiles with an empty array.
            if (this.device.getEnoceanID() != -1L) {
                this.sensorScroll.setEnabled(true);
                this.sensorTable.setDropEnabled(true);
                this.sensorTable.setSupportedProfiles(this.device.getProfiles());
                this.upButton.setEnabled(true);
                this.downButton.setEnabled(true);
            } else {
                this.sensorScroll.setEnabled(false);
                this.sensorTable.setDropEnabled(false);
                this.sensorTable.setSupportedProfiles(new String[0]);
                this.upButton.setEnabled(false);
                this.downButton.setEnabled(false);
            }

            // Unlisted delays fall back to index 0, so a later storeToDevice writes 2 minutes.
            switch (this.device.getOccDelay()) {
                case 2:
                    this.minutesCombo.setSelectedIndex(0);
                    break;
                case 5:
                    this.minutesCombo.setSelectedIndex(1);
                    break;
                case 10:
                    this.minutesCombo.setSelectedIndex(2);
                    break;
                case 15:
                    this.minutesCombo.setSelectedIndex(3);
                    break;
                case 20:
                    this.minutesCombo.setSelectedIndex(4);
                    break;
                case 30:
                    this.minutesCombo.setSelectedIndex(5);
                    break;
                default:
                    this.minutesCombo.setSelectedIndex(0);
            }

            // Unlisted delays, including 0, select index 0, which storeToDevice writes back as 0
            // seconds.
            switch (this.device.getEgressDelay()) {
                case 5:
                    this.secondsCombo.setSelectedIndex(0);
                    break;
                case 10:
                    this.secondsCombo.setSelectedIndex(1);
                    break;
                case 20:
                    this.secondsCombo.setSelectedIndex(2);
                    break;
                case 30:
                    this.secondsCombo.setSelectedIndex(3);
                    break;
                default:
                    this.secondsCombo.setSelectedIndex(0);
            }

            // The occupancy mode is used directly as the combo index. Modes 0 and 1 force
            // walk-through index 0 and disable the combo; mode 2 enables it and shows index 1 only
            // for walk time 5; any other mode leaves the walk-through combo as it was.
            this.occModeCombo.setSelectedIndex(this.device.getOccMode());
            switch (this.device.getOccMode()) {
                case 0:
                case 1:
                    this.walkThroughCombo.setSelectedIndex(0);
                    this.walkThroughCombo.setEnabled(false);
                    break;
                case 2:
                    this.walkThroughCombo.setEnabled(true);
                    switch (this.device.getWalkTime()) {
                        case 5:
                            this.walkThroughCombo.setSelectedIndex(1);
                            break;
                        default:
                            this.walkThroughCombo.setSelectedIndex(0);
                    }
            }

            this.repeaterCombo.setSelectedIndex(this.device.getRepeater());
            this.pairingCombo.setSelectedIndex(this.device.getPairing());
            this.photoCellModeCombo.setSelectedIndex(this.device.getPhotoCell());
            // Threshold editing is enabled exactly when the photo cell mode is non-zero, the same
            // rule the two event handlers apply.
            this.percentCombo.setEnabled(this.device.getPhotoCell() != 0);

            // This switch has no default: a threshold such as 35 leaves the previous selection in
            // place, possibly one from the prior device, and the next storeToDevice writes that
            // value instead of 35.
            switch (this.device.getPhotoCellThreshold()) {
                case 0:
                    this.percentCombo.setSelectedIndex(0);
                    break;
                case 10:
                    this.percentCombo.setSelectedIndex(1);
                    break;
                case 20:
                    this.percentCombo.setSelectedIndex(2);
                    break;
                case 25:
                    this.percentCombo.setSelectedIndex(3);
                    break;
                case 30:
                    this.percentCombo.setSelectedIndex(4);
                    break;
                case 40:
                    this.percentCombo.setSelectedIndex(5);
                    break;
                case 50:
                    this.percentCombo.setSelectedIndex(6);
                    break;
                case 60:
                    this.percentCombo.setSelectedIndex(7);
                    break;
                case 70:
                    this.percentCombo.setSelectedIndex(8);
                    break;
                case 75:
                    this.percentCombo.setSelectedIndex(9);
                    break;
                case 80:
                    this.percentCombo.setSelectedIndex(10);
                    break;
                case 90:
                    this.percentCombo.setSelectedIndex(11);
                    break;
                case 100:
                    this.percentCombo.setSelectedIndex(12);
            }

            // Loads the device's learned sensors into the table, which storeToDevice later reads
            // back through getSensors.
            this.sensorTable.setSensors(this.device.getLearnedDevices());
        }

    }
}
