/*
 * Contract for a tabbed settings panel that copies values to and from a device and exposes its tab
 * pane, profile combo and enable checkbox.
 */
package com.lorvetro.gui;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

public interface TabbedSettingsView {
	public void storeToDevice();
	public void loadFromDevice();
	public void refreshList();
	public void setDeviceVisible(boolean visible);
	public void clearSelection();
	public JTabbedPane getTabbedPane();
	
	public void setDevice(Object device, boolean store);
	public JComboBox<String> getProfileCombo();
	public JCheckBox getEnabledCheckBox();
}
