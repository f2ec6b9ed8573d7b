/*
 * Light sensor settings pane that hides the inherited wake-up box and shows a two-entry box at
 * fixed bounds instead. setDevice selects an entry from the device's wake-up value before the
 * superclass loads the other controls. storeToDevice lets the superclass store first and then
 * overwrites the wake-up value with the selected index plus one, so the device ends up with 1 or
 * 2.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.Sr65LiSensor;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public final class LightSettingsPanel extends LightSensorPane
{
	public LightSettingsPanel()
	{
		// The box is hidden, not removed; the box built below is shown in its place.
		wakeUpBox.setVisible(false);
		
		reducedWakeUpBox = new JComboBox<>();
		reducedWakeUpBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.1"));
		reducedWakeUpBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.2"));
		reducedWakeUpBox.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		reducedWakeUpBox.setBounds(239, 214, 176, 30);
		settingsPanel.add(reducedWakeUpBox);
		
		// Centering is applied only when the renderer is a BasicComboBoxRenderer, so a renderer of
		// another type is left unchanged instead of failing a cast.
		ListCellRenderer<?> r = reducedWakeUpBox.getRenderer();
		if (r instanceof BasicComboBoxRenderer)
			((BasicComboBoxRenderer)r).setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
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
		
		// Device wake-up values 0 and 1 both select the first entry, and 2 selects the second.
		// storeToDevice writes the index plus one, so a stored 0 comes back as 1.
		if (((Sr65LiSensor)item).getWakeUp() == 0)
			reducedWakeUpBox.setSelectedIndex(((Sr65LiSensor)item).getWakeUp());
		else
			reducedWakeUpBox.setSelectedIndex(((Sr65LiSensor)item).getWakeUp() - 1);
		
		super.setDevice(item, storeDevice);
	}
	
	@Override
	public final void storeToDevice() 
	{
		if (device != null)
		{
			super.storeToDevice();
			// This runs after super.storeToDevice, so it replaces whatever wake-up value the
			// superclass wrote.
			device.setWakeUp(reducedWakeUpBox.getSelectedIndex() + 1);
		}
	}
	
}
