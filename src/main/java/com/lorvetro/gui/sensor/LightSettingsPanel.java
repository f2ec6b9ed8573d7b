package com.lorvetro.gui.sensor;

import com.lorvetro.device2.Sr65LiSensor;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Light sensor settings that replace the inherited wake-up box with a two-entry one.
 */
public final class LightSettingsPanel extends LightSensorPane
{
	public LightSettingsPanel()
	{
		wakeUpBox.setVisible(false);
		
		wakeUpBox2 = new JComboBox<>();
		wakeUpBox2.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.1"));
		wakeUpBox2.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.2"));
		wakeUpBox2.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		wakeUpBox2.setBounds(239, 214, 176, 30);
		settingsPanel.add(wakeUpBox2);
		
		ListCellRenderer<?> r = wakeUpBox2.getRenderer();
		if (r instanceof BasicComboBoxRenderer)
			((BasicComboBoxRenderer)r).setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
	}
	
	// ------------------------
	// --- PRIVATE FIELDS -----
	// ------------------------
	private JComboBox<String> wakeUpBox2;
	
	// ------------------------
	// --- PUBLIC METHODS -----
	// ------------------------
	@Override
	public final void setItemEnabled(Object item, boolean storeDevice) 
	{
		if (storeDevice)
			resetAll();
		
		// Device wake-up values 0 and 1 both select the first entry, and 2 selects the second.
		// resetAll writes the index plus one, so a stored 0 comes back as 1.
		if (((Sr65LiSensor)item).getWakeUp() == 0)
			wakeUpBox2.setSelectedIndex(((Sr65LiSensor)item).getWakeUp());
		else
			wakeUpBox2.setSelectedIndex(((Sr65LiSensor)item).getWakeUp() - 1);
		
		super.setItemEnabled(item, storeDevice);
	}
	
	@Override
	public final void resetAll() 
	{
		if (device != null)
		{
			super.resetAll();
			// This comes after the inherited store, so the value from this box is the last wake-up
			// written.
			device.setWakeUp(wakeUpBox2.getSelectedIndex() + 1);
		}
	}
	
}
