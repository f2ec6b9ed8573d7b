/*
 * Narrows the SR65 settings panel to two wake-up choices and removes the custom EEP entry. A
 * second wake-up combo box takes the base box's place. setDevice maps the sensor's wake-up value
 * onto it. storeToDevice writes it back after the base class has written its own value.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.Sr65TempSensor;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class Sr65ExtendedSettingsPanel extends Sr65SettingsPanel {

	// Wake-up box without the entry for wake-up value 0
	private JComboBox<String> wakeUpExtBox;

	public Sr65ExtendedSettingsPanel() {
		super();

		// Hidden, but super.storeToDevice still writes its index, and storeToDevice below overwrites that
		// value.
		wakeUpBox.setVisible(false);
		
		// Index 0 stands for wake-up 1 and index 1 for wake-up 2.
		wakeUpExtBox = new JComboBox<String>();
		wakeUpExtBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.1"));
		wakeUpExtBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.2"));
		wakeUpExtBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		wakeUpExtBox.setBounds(239, 370, 176, 30);
		settingsPanel.add(wakeUpExtBox);
		((JLabel)wakeUpExtBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);	
		
		// Drop the custom EEP entry
		eepBox.removeItemAt(eepBox.getItemCount()-1);
	}

	@Override
	public final void setDevice(final Object argObject, final boolean argStore) {
		if (argStore) {storeToDevice();}
		// Wake-up 0 and 1 both select index 0, and 2 selects index 1, so a stored 0 is written
		// back as 1.
		if (((Sr65TempSensor)argObject).getWakeUp() == 0) {
			wakeUpExtBox.setSelectedIndex(((Sr65TempSensor)argObject).getWakeUp());
		} else {
			wakeUpExtBox.setSelectedIndex(((Sr65TempSensor)argObject).getWakeUp()-1);
		}
		// When argStore is true, super.setDevice calls this class's storeToDevice again before it
		// loads the new device.
		super.setDevice(argObject, argStore);
	}

	@Override
	public final void storeToDevice() {
		if (device != null) {
			super.storeToDevice();

			// Index 0 becomes 1 and index 1 becomes 2.
			device.setWakeUp(wakeUpExtBox.getSelectedIndex()+1);
		}
	}
}
