package com.lorvetro.gui.receptacle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.f.receptacle.LevSwitch;

/*******************************************************************************
 * Receptacle switch panel with a reduced set of settings.
 ******************************************************************************/
public final class SwitchPane2 extends SwitchPane implements ActionListener {

    /**
     * Combo boxes take over from the hidden text fields for egress delay, blink amount and
     * threshold, limiting each to a fixed set of values.
     */
    private JComboBox<String> secondsCombo;
    private JComboBox<String> blinkCombo;
    private JComboBox<String> percentCombo;


    /***************************************************************************
	 * Constructor that hides components not used on the level panel tab layout.
     * Initializes the combination box used for illumination threshold
     * percentage, egress delay seconds, and blink amount.
	 **************************************************************************/
    public SwitchPane2() {
        // The code fields stay hidden, but storeToDevice still parses them, so their text is still
        // written to the device.
        egressDelayField.setVisible(false);
        blinkAmountField.setVisible(false);
        thresholdField.setVisible(false);
        codeFieldA.setVisible(false);
        codeFieldB.setVisible(false);
        codeFieldC.setVisible(false);

        blinkAmountLabel.setVisible(false);
        egressUnitLabel.setVisible(false);
        thresholdUnitLabel.setVisible(false);

        advancedPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelFirmare.basic"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        blinkCombo = new JComboBox<>();
        ListCellRenderer<?> blinkRenderer = blinkCombo.getRenderer();
        // Only the basic renderer, a label, can be centred; any other look-and-feel renderer is
        // left unchanged.
        if (blinkRenderer instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) blinkRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        // Item order sets the index that actionPerformed turns into an activity state of 1, 3, 5
        // or 10.
        blinkCombo.addItem(language.getProperty("LEV_SwitchPane.combo_BlinkAmount.0"));
        blinkCombo.addItem(language.getProperty("LEV_SwitchPane.combo_BlinkAmount.1"));
        blinkCombo.addItem(language.getProperty("LEV_SwitchPane.combo_BlinkAmount.2"));
        blinkCombo.addItem(language.getProperty("LEV_SwitchPane.combo_BlinkAmount.3"));
        blinkCombo.setBounds(260, 59, 155, 30);
        controlPanel.add(blinkCombo);

        secondsCombo = new JComboBox<>();
        ListCellRenderer<?> secondsRenderer = secondsCombo.getRenderer();
        if (secondsRenderer instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)secondsRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        secondsCombo.setBounds(260, 12, 155, 25);
        egressPanel.add(secondsCombo);

        // Item order sets the index that storeToDevice turns into 0, 10, 20 or 30 seconds.
        secondsCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Seconds.0"));
        secondsCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Seconds.1"));
        secondsCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Seconds.2"));
        secondsCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Seconds.3"));

        secondsCombo.setSelectedIndex(0);

        percentCombo = new JComboBox<>();
        ListCellRenderer<?> percentRenderer = percentCombo.getRenderer();
        if (percentRenderer instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer)percentRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        // These thirteen items are matched by index in storeToDevice and loadFromDevice; adding or
        // reordering one means updating both switches.
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.0"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.10"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.20"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.25"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.30"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.40"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.50"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.60"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.70"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.75"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.80"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.90"));
        percentCombo.addItem(language.getProperty("LEV_SwitchPane.combo_Percent.100"));

        percentCombo.setSelectedIndex(0);
        percentCombo.setBounds(260, 11, 155, 25);
        thresholdPanel.add(percentCombo);
    }


	/***************************************************************************
	 * Enables or disables the threshold box depending on the photocell mode.
	 *
     * @param event event to check
	 **************************************************************************/
    @Override
    public final void itemStateChanged(ItemEvent event) {
        Object comp = event.getSource();

        if (comp instanceof JComboBox) {
            JComboBox<?> box = (JComboBox<?>)comp;

            switch (box.getActionCommand()) {
                case "pcmode":
                    // Returns early while photoCellBox is not yet set, so no threshold state is
                    // changed.
                    if (photoCellBox == null) {
                        return;
                    }

                    // Photocell mode index 0 disables the threshold box; any other mode enables
                    // it.
                    if (photoCellBox.getSelectedIndex() == 0) {
                        percentCombo.setEnabled(false);
                    }
                    else {
                        percentCombo.setEnabled(true);
                    }
                    break;
            }
        }
    }


    /***************************************************************************
     * Enables proper components for level panel.
     **************************************************************************/
    @Override
    public final void setDevice(Object item, boolean save) {

        // Store information about previous unit.
        if (save) {
            // Saves the panel into the previous device before device is replaced; done
            // afterwards, it would overwrite the new device with the old values.
            storeToDevice();
        }

        // Change device information to current device.
        device = (LevSwitch)item;
        // A non-LevSwitch item fails the cast with ClassCastException before any panel field is
        // reloaded.
        loadFromDevice();
    }


	/***************************************************************************
	 * Event fired when button components are clicked on panel
	 **************************************************************************/
    @Override
    public final void actionPerformed(ActionEvent event) {

        switch (event.getActionCommand()) {

            case "on":  // Override for on
                // Override on sends operation 2 and override off sends operation 3.
                device.setTstatOperation(2);
                break;
            case "off": // Override for off
                device.setTstatOperation(3);
                break;
            case "up":	// Move the selected sensor up
                sensorList.moveUp(sensorList.getSelectedIndex());
                break;
            case "down":
                sensorList.moveDown(sensorList.getSelectedIndex());
                break;
            case "pcmode":  // Enables/disables threshold box depending on photocell mode selected.
                if (photoCellBox.getSelectedIndex() == 0) {
                    percentCombo.setEnabled(false);
                }
                else {
                    percentCombo.setEnabled(true);
                }
                break;
            case "blink":
                // With no selection (index -1), no activity state is set, but operation 170 is
                // still sent.
                switch(blinkCombo.getSelectedIndex()) {
                    case 0:
                        device.setActivityState(1);
                        break;
                    case 1:
                        device.setActivityState(3);
                        break;
                    case 2:
                        device.setActivityState(5);
                        break;
                    case 3:
                        device.setActivityState(10);
                }
                device.setTstatOperation(170);
                break;
            default:
                break;
        }
    }


	/***************************************************************************
     * Stores the values shown on the panel into the current device.
     **************************************************************************/
	@Override
	public final void storeToDevice()	{
        if (device != null) {

            // OCCUPANCY TAB
            occDelayField.setText(Integer.toString(device.getSettingA()));

            // With no selection, the device's egress delay is left unchanged.
            switch(secondsCombo.getSelectedIndex()) {
                case 0:
                    device.setEgressDelay(0);
                    break;
                case 1:
                    device.setEgressDelay(10);
                    break;
                case 2:
                    device.setEgressDelay(20);
                    break;
                case 3:
                    device.setEgressDelay(30);
                    break;
            }
            device.setOccupancyMode(occModeBox.getSelectedIndex());
            // Only the exact text "0.0" takes this branch; "0" or "0.00" go through parsing
            // instead.
            if (walkthroughField.getText().equals("0.0")) {
                device.setWalkTime(0);
            }
            else {
                // Walk time is stored in half-second steps, so "1.5" becomes 3. intValue
                // truncates, so "1.7" also becomes 3. Text that does not parse (the field's
                // document refuses the 127.5 of a walk time of 255, leaving it empty) keeps the
                // device's walk time.
                Double tempD = ByteUtils.parseDoubleOr(walkthroughField.getText(), device.getWalkTime() * 0.5)/0.5;
                device.setWalkTime(tempD.intValue());
            }

            // POWERPACK TAB
            device.setRepeater(repeaterBox.getSelectedIndex());
            device.setPairing(pairingBox.getSelectedIndex());
            device.setPhotoCell(photoCellBox.getSelectedIndex());
            device.setOperation(operationBox.getSelectedIndex());

            // Index to percent must mirror the threshold switch in loadFromDevice. With no
            // selection, the device's threshold is left unchanged.
            switch(percentCombo.getSelectedIndex()) {
                case 0:
                    device.setPhotoCellThreshold(0);
                    break;
                case 1:
                    device.setPhotoCellThreshold(10);
                    break;
                case 2:
                    device.setPhotoCellThreshold(20);
                    break;
                case 3:
                    device.setPhotoCellThreshold(25);
                    break;
                case 4:
                    device.setPhotoCellThreshold(30);
                    break;
                case 5:
                    device.setPhotoCellThreshold(40);
                    break;
                case 6:
                    device.setPhotoCellThreshold(50);
                    break;
                case 7:
                    device.setPhotoCellThreshold(60);
                    break;
                case 8:
                    device.setPhotoCellThreshold(70);
                    break;
                case 9:
                    device.setPhotoCellThreshold(75);
                    break;
                case 10:
                    device.setPhotoCellThreshold(80);
                    break;
                case 11:
                    device.setPhotoCellThreshold(90);
                    break;
                case 12:
                    device.setPhotoCellThreshold(100);
                    break;
            }

            // CODE INFO
            try {
                // If one field fails to parse, the fields after it are not stored either; the
                // exception is swallowed so the EnOcean list is still saved.
                device.setSensorType(Integer.parseInt(codeFieldA.getText()));
                device.setChannel(Integer.parseInt(codeFieldB.getText()));
                device.setReceptOperation(Integer.parseInt(codeFieldC.getText()));
            } catch (Exception ignored) {}

            // EnOcean
            device.setLearnedDevices(sensorList.getSensors());
		}
	}


	/***************************************************************************
	 * Applies changes to panel when device changes.  This will involve actually
	 * changing the information in the panel any time the user selects another
	 * level.
	 **************************************************************************/
    @Override
    public final void loadFromDevice() {
        if (device != null) {
            sensorList.setSmartDevice(device);
            // An EnOcean ID of -1 means the device has no sensor list, so the list, its scroll
            // pane and the move buttons are disabled and the profiles are emptied.
            if (device.getEnoceanID() != -1L) {
                sensorScroll.setEnabled(true);
                sensorList.setDropEnabled(true);
                sensorList.setSupportedProfiles(device.getProfiles());
                upButton.setEnabled(true);
                downButton.setEnabled(true);
            }
            else {
                sensorScroll.setEnabled(false);
                sensorList.setDropEnabled(false);
                sensorList.setSupportedProfiles(new String[0]);
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            }

            // OCCUPANCY TAB
            occDelayField.setText(Integer.toString(device.getSettingA()));

            // Both 5 seconds and any value not listed show as the first item.
            switch(device.getEgressDelay()) {
                case 5:
                    secondsCombo.setSelectedIndex(0);
                    break;
                case 10:
                    secondsCombo.setSelectedIndex(1);
                    break;
                case 20:
                    secondsCombo.setSelectedIndex(2);
                    break;
                case 30:
                    secondsCombo.setSelectedIndex(3);
                    break;
                default:
                    secondsCombo.setSelectedIndex(0);
            }
            occModeBox.setSelectedIndex(device.getOccupancyMode());
            // Modes 0 and 1 show "0.0". Mode 2 converts half-second steps back to seconds, so 3
            // shows as "1.5". Any other mode leaves the field text as it was.
            switch (device.getOccupancyMode()) {
                case 0:
                case 1:
                    walkthroughField.setText("0.0");
                    break;
                case 2:
                    Double d1 = (device.getWalkTime()*0.5);
                    walkthroughField.setText(Double.toString(d1));
                    break;
            }

            // POWERPACK TAB
            repeaterBox.setSelectedIndex(device.getRepeater());
            pairingBox.setSelectedIndex(device.getPairing());
            photoCellBox.setSelectedIndex(device.getPhotoCell());
            operationBox.setSelectedIndex(device.getOperation());

            // The threshold box is enabled for an active photocell, as the "pcmode" listener does;
            // setSelectedIndex above fires it only when the index changes.
            percentCombo.setEnabled(device.getPhotoCell() != 0);

            // A threshold not in the list clears the selection, so storeToDevice keeps the device's
            // threshold.
            switch (device.getPhotoCellThreshold()) {
                case 0:
                    percentCombo.setSelectedIndex(0);
                    break;
                case 10:
                    percentCombo.setSelectedIndex(1);
                    break;
                case 20:
                    percentCombo.setSelectedIndex(2);
                    break;
                case 25:
                    percentCombo.setSelectedIndex(3);
                    break;
                case 30:
                    percentCombo.setSelectedIndex(4);
                    break;
                case 40:
                    percentCombo.setSelectedIndex(5);
                    break;
                case 50:
                    percentCombo.setSelectedIndex(6);
                    break;
                case 60:
                    percentCombo.setSelectedIndex(7);
                    break;
                case 70:
                    percentCombo.setSelectedIndex(8);
                    break;
                case 75:
                    percentCombo.setSelectedIndex(9);
                    break;
                case 80:
                    percentCombo.setSelectedIndex(10);
                    break;
                case 90:
                    percentCombo.setSelectedIndex(11);
                    break;
                case 100:
                    percentCombo.setSelectedIndex(12);
                    break;
                default:
                    percentCombo.setSelectedIndex(-1);
            }

            sensorList.setSensors(device.getLearnedDevices());
        }
    }
}
