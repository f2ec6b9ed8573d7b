/*
 * Reshapes the inherited EBoxPane for an EBoxDevice2. The constructor moves the factory button and
 * message field, retitles the firmware panel, hides the key fields, the change-id, EDE and BACnet
 * port controls and the update group, and removes the fdr tab. setDevice stores into the previous
 * device when asked, then casts and loads the new one, and setEnabled drives four buttons.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.AppSettings;

import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public final class LaterBasicPane extends EBoxPane {
	public LaterBasicPane() {
		factoryButton.setBounds(10, 79, 90, 30);
		messageField.setBounds(110, 79, 300, 30);
		
		firmwarePanel.setToolTipText(language.getProperty("MES_xLaterPane.PanelFirmware.basic.Tooltip"));
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_xLaterPane.PanelFirmware.basic"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		key1Label.setVisible(false);
		key2Label.setVisible(false);
		key3Label.setVisible(false);

		key1Field.setVisible(false);
		key2Field.setVisible(false);
		key3Field.setVisible(false);

		changeIdButton.setVisible(false);

		edeButton.setVisible(false);

		bacnetPortSpinner.setVisible(false);
		bacnetPortLabel.setVisible(false);

		updateGroupPanel.setVisible(false);

		// With the port controls hidden, the BACnet ID label and spinner sit at x 330, 85 wide,
		// ending at x 415.
		bacnetIdLabel.setBounds(330, 19, 85, 14);
		bacnetIdSpinner.setBounds(330, 44, 85, 25);

		tabs.remove(fdrTabPanel);
	}

	@Override
	public final void setDevice(final Object argObject, final boolean argStore) {
		if (argStore) {
			storeToDevice();
		}

		device = (EBoxDevice2) argObject;

		int nwkGroup = AppSettings.spare;

		loadFromDevice();
	}

	@Override
	public final void setEnabled(final boolean argEnabled) {
		rebootButton.setEnabled(argEnabled);
		factoryButton.setEnabled(argEnabled);

		backupButton.setEnabled(argEnabled);
		restoreButton.setEnabled(argEnabled);
	}
}
