/*
 * Edits a MotionSensor's occupancy, unoccupancy, delay and lux timing, its repeat-signal flags,
 * LED and profile through fixed-choice combo boxes that replace the inherited spinners. The
 * constructor hides the base widgets, moves the panels and builds the four combos. setDevice can
 * first write the current controls into the old sensor with storeToDevice, then swaps in the new
 * sensor and fills the controls with loadFromDevice. loadFromDevice ends with
 * refreshProfileFields, which enables or disables controls by profile index. All methods share the
 * inherited sensor field and the inherited panels, check boxes and language lookup.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.MotionSensor;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Occupancy sensor editor that hides the base pane's spinners and uses fixed-choice combo boxes
 * instead. Each combo index maps to one sensor code in storeToDevice and is mapped back in
 * loadFromDevice.
 */
@SuppressWarnings("serial")
public final class OccupancySensorPane extends OccSensorPane {

    /**
     * Five entries; storeToDevice maps indices 0 to 4 to cycle codes 0x00, 0x01, 0x02, 0x14 and
     * 0x1E.
     */
    private JComboBox<String> occupiedDelayCombo;
    /**
     * Same five-entry layout and the same five codes as occupiedDelayCombo, but written through
     * setCycleUnOCC.
     */
    private JComboBox<String> unoccupiedDelayCombo;
    /**
     * Six entries with no separate first entry; indices 0 to 5 map to unoccupied-delay codes 0x06,
     * 0x1E, 0x3C, 0x5A, 0xB4 and 0xF0.
     */
    private JComboBox<String> delayCombo;
    /**
     * Six entries mapping to lux codes 0x0A to 0x3C, which are 10 to 60 in decimal, the same
     * numbers shown in the labels.
     */
    private JComboBox<String> luxDelayCombo;

    public OccupancySensorPane() {
        super();
        // The labels and spinners hidden here are the base controls that the combo boxes take the
        // place of.
        unOccDelayLabel.setVisible(false);
        occCyclesLabel.setVisible(false);
        unOccCyclesLabel.setVisible(false);
        luxCyclesLabel.setVisible(false);
        occCyclesSpinner.setVisible(false);
        unOccDelaySpinner.setVisible(false);
        unOccCyclesSpinner.setVisible(false);
        luxCyclesSpinner.setVisible(false);
        expertPanel.setVisible(false);
        
        // Fixed y offsets leave a 5-pixel gap between most panels, but 115 pixels between
        // luxPanel's bottom (320) and profilePanel (435).
        occupiedPanel.setBounds(0, 5, 425, 100);
        unOccupiedPanel.setBounds(0, 110, 425, 140);
        luxPanel.setBounds(0, 255, 425, 65);
        profilePanel.setBounds(0, 435, 425, 65);
        infoPanel.setBounds(0, 505, 425, 90);
        
        
        firstOccSignalCheckBox.setBounds(159, 70, 225, 23);
        firstUnOccSignalCheckBox.setBounds(159, 105, 235, 23);
        
        // The order of addItem calls sets the indices that storeToDevice and loadFromDevice switch on.
        // Inserting or reordering an entry shifts every code mapping in both methods.
        occupiedDelayCombo = new JComboBox<String>();
        // The first entry comes from its own key and has no number; each later entry joins the
        // localized prefix, a number and a unit key.
        occupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboOcc_DS"));
        occupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboOcc") + "30" + language.getProperty("MES_OCCSensorPane.seconds"));
        occupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboOcc") + "60" + language.getProperty("MES_OCCSensorPane.seconds"));
        occupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboOcc") + "10" + language.getProperty("MES_OCCSensorPane.minutes"));
        occupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboOcc") + "15" + language.getProperty("MES_OCCSensorPane.minutes"));
        occupiedDelayCombo.setBounds(159, 22, 256, 31);
        occupiedPanel.add(occupiedDelayCombo);
        // The cast is guarded because a look and feel may supply a renderer of another type;
        // without the instanceof check, that case would throw ClassCastException and the
        // constructor would fail.
        final ListCellRenderer<?> occRenderer = occupiedDelayCombo.getRenderer();
        if (occRenderer instanceof BasicComboBoxRenderer) {
        	((BasicComboBoxRenderer) occRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        unoccupiedDelayCombo = new JComboBox<String>();
        unoccupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboUnOcc_DS"));
        unoccupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboUnOcc") + "30" + language.getProperty("MES_OCCSensorPane.seconds"));
        unoccupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboUnOcc") + "60" + language.getProperty("MES_OCCSensorPane.seconds"));
        unoccupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboUnOcc") + "10" + language.getProperty("MES_OCCSensorPane.minutes"));
        unoccupiedDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboUnOcc") + "15" + language.getProperty("MES_OCCSensorPane.minutes"));
        unoccupiedDelayCombo.setBounds(159, 19, 256, 31);
        unOccupiedPanel.add(unoccupiedDelayCombo);
        final ListCellRenderer<?> unOccRenderer = unoccupiedDelayCombo.getRenderer();
        if (unOccRenderer instanceof BasicComboBoxRenderer) {
        	((BasicComboBoxRenderer) unOccRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        // This combo sits in unOccupiedPanel beside unoccupiedDelayCombo, 41 pixels lower.
        delayCombo = new JComboBox<String>();
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "1" + language.getProperty("MES_OCCSensorPane.minute"));
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "5" + language.getProperty("MES_OCCSensorPane.minutes"));
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "10" + language.getProperty("MES_OCCSensorPane.minutes"));
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "15" + language.getProperty("MES_OCCSensorPane.minutes"));
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "30" + language.getProperty("MES_OCCSensorPane.minutes"));
        delayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboDelay") + "40" + language.getProperty("MES_OCCSensorPane.minutes"));
        delayCombo.setBounds(159, 60, 256, 31);
        unOccupiedPanel.add(delayCombo);
        final ListCellRenderer<?> delayRenderer = delayCombo.getRenderer();
        if (delayRenderer instanceof BasicComboBoxRenderer) {
        	((BasicComboBoxRenderer) delayRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        luxDelayCombo = new JComboBox<String>();
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "10" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "20" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "30" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "40" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "50" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.addItem(language.getProperty("MES_OCCSensorPane.comboLux") + "60" + language.getProperty("MES_OCCSensorPane.seconds"));
        luxDelayCombo.setBounds(159, 19, 256, 31);
        luxPanel.add(luxDelayCombo);
        final ListCellRenderer<?> luxRenderer = luxDelayCombo.getRenderer();
        if (luxRenderer instanceof BasicComboBoxRenderer) {
        	((BasicComboBoxRenderer) luxRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
    }
    
    @Override
    public final void setDevice(final Object item, final boolean store) {
    	// Storing must happen before the field is reassigned; storing afterwards would copy the
    	// old sensor's on-screen values into the new sensor. A null item passes the cast, and
    	// loadFromDevice then leaves the controls showing the previous sensor. An item of another
    	// type throws ClassCastException.
    	if (store) storeToDevice();
        this.sensor = (MotionSensor) item;
        loadFromDevice();
    }
    
    // Writes the combo box and check box selections into the sensor.
    @Override
    public final void storeToDevice() {
        // With no sensor set, nothing is written and the controls are left as they are.
        if ((this.sensor != null)) {
            // Disabled controls are written as well, so a profile 1 sensor still gets the
            // occupancy codes currently shown. An index with no case, such as -1 when nothing is
            // selected, writes 0x01 here. The other three switches leave the sensor's value
            // unchanged in that case.
            switch (occupiedDelayCombo.getSelectedIndex()) {
                case 0:
                    this.sensor.setCycleOCC(0x00);
                    break;
                case 1:
                	this.sensor.setCycleOCC(0x01);
                    break;
                case 2:
                	this.sensor.setCycleOCC(0x02);
                    break;
                case 3:
                	this.sensor.setCycleOCC(0x14);
               	 	break;
                case 4:
                	this.sensor.setCycleOCC(0x1E);
                    break;
                default:
                	this.sensor.setCycleOCC(0x01);
                    break;
            }
            // Unlike the occupied switch above, an unmatched index writes nothing, so the sensor
            // keeps its previous unoccupied cycle.
            switch (unoccupiedDelayCombo.getSelectedIndex()) {
                case 0:
                	this.sensor.setCycleUnOCC(0x00);
                    break;
                case 1:
                	this.sensor.setCycleUnOCC(0x01);
                    break;
                case 2:
                	this.sensor.setCycleUnOCC(0x02);
                    break;
                case 3:
                	this.sensor.setCycleUnOCC(0x14);
              	 	break;
                case 4:
                	this.sensor.setCycleUnOCC(0x1E);
                    break;
                default:
                	break;
            }
            // Example: index 3 writes 0x5A, and loadFromDevice maps 0x5A back to index 3, so a
            // store followed by a load is stable.
            switch (delayCombo.getSelectedIndex()) {
                case 0:
                	this.sensor.setUnOccDelay(0x06);
                    break;
                case 1:
                	this.sensor.setUnOccDelay(0x1E);
                    break;
                case 2:
                	this.sensor.setUnOccDelay(0x3C);
                    break;
                case 3:
                	this.sensor.setUnOccDelay(0x5A);
               	 	break;
                case 4:
                	this.sensor.setUnOccDelay(0xB4);
                    break;
                case 5:
                	this.sensor.setUnOccDelay(0xF0);
                    break;
                default:
                	break;
            }
            // Example: index 2 writes 0x1E (30), matching the 30 in that entry's label.
            switch (luxDelayCombo.getSelectedIndex()) {
                case 0:
                	this.sensor.setCycleLux(0x0A);
                    break;
                case 1:
                	this.sensor.setCycleLux(0x14);
                    break;
                case 2:
                	this.sensor.setCycleLux(0x1E);
                    break;
                case 3:
                	this.sensor.setCycleLux(0x28);
                	break;
                case 4:
                	this.sensor.setCycleLux(0x32);
                	break;
                case 5:
                	this.sensor.setCycleLux(0x3C);
                	break;	
                default:
                	break;
            }
            this.sensor.setSendFirstOcc3Times(firstOccSignalCheckBox.isSelected());
            this.sensor.setSendFirstUnOcc3Times(firstUnOccSignalCheckBox.isSelected());
            this.sensor.setLedActive(ledActiveCheckBox.isSelected());
            // The profile is stored as the raw combo index, and loadFromDevice uses getProfileCode
            // directly as an index, so the two numberings must stay the same.
            this.sensor.setProfile(profileComboBox.getSelectedIndex());
        }
    }
    
    // Shows the sensor's current settings in the combo boxes and check boxes.
    @Override
    public final void loadFromDevice() {
        // A null sensor leaves every control unchanged, including the profile-dependent enabled
        // states.
        if ((this.sensor != null)) {
            // This mirrors the tables in storeToDevice. A code with no case leaves the combo on
            // whatever it showed before, which may be the previous sensor's value.
            switch (this.sensor.getCycleOCC()) {
                case 0x0:
                	occupiedDelayCombo.setSelectedIndex(0);
                    break;
                case 0x1:
                	occupiedDelayCombo.setSelectedIndex(1);
                    break;
                case 0x2:
                	occupiedDelayCombo.setSelectedIndex(2);
                    break;
                case 0x14:
                	occupiedDelayCombo.setSelectedIndex(3);
               	 	break;
                case 0x1E:
                	occupiedDelayCombo.setSelectedIndex(4);
                    break;
                default:
                	break;
            }
            switch (this.sensor.getCycleUnOCC()) {
            case 0x00:
            	unoccupiedDelayCombo.setSelectedIndex(0);
                break;
            case 0x01:
            	unoccupiedDelayCombo.setSelectedIndex(1);
                break;
            case 0x02:
            	unoccupiedDelayCombo.setSelectedIndex(2);
                break;
            case 0x14:
            	unoccupiedDelayCombo.setSelectedIndex(3);
           	 	break;
            case 0x1E:
            	unoccupiedDelayCombo.setSelectedIndex(4);
                break;
            default:
            	break;
            }
            switch (this.sensor.getUnOccDelay()) {
            	case 0x06:
            		delayCombo.setSelectedIndex(0);
                    break;
            	case 0x1E:
            		delayCombo.setSelectedIndex(1);
                    break;
            	case 0x3C:
            		delayCombo.setSelectedIndex(2);
                    break;
            	case 0x5A:
            		delayCombo.setSelectedIndex(3);
                    break;
                case 0xB4:
                	delayCombo.setSelectedIndex(4);
               	 	break;
                case 0xF0:
                	delayCombo.setSelectedIndex(5);
                    break;
                // An unknown delay code displays index 1 without changing the sensor. The sensor
                // only takes that value when storeToDevice next runs.
                default:
                	delayCombo.setSelectedIndex(1);
                	break;
            }
            // An unknown lux code has no fallback, unlike the delay switch, so the combo keeps its
            // previous selection.
            switch (this.sensor.getCycleLux()) {
	            case 0x0A:
	            	luxDelayCombo.setSelectedIndex(0);
	                break;
	            case 0x14:
	            	luxDelayCombo.setSelectedIndex(1);
	                break;
	            case 0x1E:
	            	luxDelayCombo.setSelectedIndex(2);
	                break;
	            case 0x28:
	            	luxDelayCombo.setSelectedIndex(3);
	               	break;
	            case 0x32:
	            	luxDelayCombo.setSelectedIndex(4);
	               	break;
	            case 0x3C:
	            	luxDelayCombo.setSelectedIndex(5);
	               	break;
	            default:
	                break;
            }
            firstOccSignalCheckBox.setSelected(this.sensor.isSendFirstOcc3Times());
            firstUnOccSignalCheckBox.setSelected(this.sensor.isSendFirstUnOcc3Times());
            ledActiveCheckBox.setSelected(this.sensor.isLedActive());
            // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or
            // at or beyond the item count. A profile code outside the combo's range therefore
            // stops this method before the flags below are loaded.
            profileComboBox.setSelectedIndex(this.sensor.getProfileCode());
            // These four boxes are display only. storeToDevice never writes them back to the sensor.
            batteryCheckBox.setSelected(this.sensor.isSettingB());
            solarCheckBox.setSelected(this.sensor.isSettingA());
            occCheckBox.setSelected(this.sensor.isSettingC());
            luxCheckBox.setSelected(this.sensor.isHasLux());
            // Must follow setting profileComboBox so that the enabled states match the loaded
            // profile rather than the previous one.
            refreshProfileFields();
            updateEnergyStatus(this.sensor.isLearnMode());
        }
    }
    
    // Profile 1 uses only the lux delay; the other profiles use the occupancy settings.
    @Override
    public final void refreshProfileFields() {
		// Index -1 (no selection) and any index above 3 take the default branch, which matches
		// profiles 0, 2 and 3. ledActiveCheckBox is never disabled.
		switch (profileComboBox.getSelectedIndex()) {
		case 0:
		case 2:
		case 3:
			firstUnOccSignalCheckBox.setEnabled(true);
			firstOccSignalCheckBox.setEnabled(true);
			occupiedDelayCombo.setEnabled(true);
			delayCombo.setEnabled(true);
			unoccupiedDelayCombo.setEnabled(true);
			luxDelayCombo.setEnabled(false);
			break;
		case 1:
			firstUnOccSignalCheckBox.setEnabled(false);
			firstOccSignalCheckBox.setEnabled(false);
			occupiedDelayCombo.setEnabled(false);
			delayCombo.setEnabled(false);
			unoccupiedDelayCombo.setEnabled(false);
			luxDelayCombo.setEnabled(true);
			break;
		default:
			firstUnOccSignalCheckBox.setEnabled(true);
			firstOccSignalCheckBox.setEnabled(true);
			occupiedDelayCombo.setEnabled(true);
			delayCombo.setEnabled(true);
			unoccupiedDelayCombo.setEnabled(true);
			luxDelayCombo.setEnabled(false);
		}
		// Called on every path through the switch, after the enabled states have changed.
		updateTooltips();
	}
}
