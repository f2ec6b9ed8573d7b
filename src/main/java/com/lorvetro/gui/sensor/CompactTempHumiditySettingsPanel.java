/*
 * Reuses the temperature and humidity settings panel with a two-entry wake-up box in place of the
 * inherited three-entry one, and without the last EEP entry. setDevice maps the device's wake-up
 * value onto the new box before the superclass loads everything else. storeToDevice lets the
 * superclass store all controls first, then overwrites the wake-up value with the new box's index
 * plus one.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.Sr65TempHumiditySensor;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public final class CompactTempHumiditySettingsPanel extends TempHumiditySettingsPanel
{
	public CompactTempHumiditySettingsPanel()
	{
		// The box is hidden, not removed, so the superclass still fills and reads it; the new box
		// below sits at the same bounds.
		wakeUpBox.setVisible(false);
		
		reducedWakeUpBox = new JComboBox<>();
		reducedWakeUpBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.1"));
		reducedWakeUpBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.2"));
		reducedWakeUpBox.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		reducedWakeUpBox.setBounds(239, 370, 176, 30);
		settingsPanel.add(reducedWakeUpBox);
		((JLabel) reducedWakeUpBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Drops the custom entry, which the superclass constructor adds last.
		eepBox.removeItemAt(eepBox.getItemCount()-1);
	}
	
	// ------------------------
	// --- PRIVATE FIELDS -----
	// ------------------------
	private JComboBox<String> reducedWakeUpBox;
	
	// ------------------------
	// --- PUBLIC METHODS -----
	// ------------------------
	@Override
	public final void setDevice(Object item, boolean storeDevice) 
	{
		if (storeDevice)
			storeToDevice();
		
		// Wake-up 0 and 1 both select the first entry, and 2 selects the second; for example, 2
		// gives index 1.
		if (((Sr65TempHumiditySensor)item).getWakeUp() == 0)
			reducedWakeUpBox.setSelectedIndex(((Sr65TempHumiditySensor)item).getWakeUp());
		else
			reducedWakeUpBox.setSelectedIndex(((Sr65TempHumiditySensor)item).getWakeUp() - 1);
		
		super.setDevice(item, storeDevice);
	}
	
	@Override
	public final void storeToDevice() 
	{
		if (currentDevice != null)
		{
			super.storeToDevice();
			// Must follow super.storeToDevice, which stored the hidden box's index; this overwrites it
			// with 1 or 2.
			currentDevice.setWakeUp(reducedWakeUpBox.getSelectedIndex() + 1);
		}
	}
	
	
}
