/*
 * Reshapes the inherited BegPane for an EBoxDevice. The constructor hides the OEM, key, change-id,
 * EDE and BACnet port controls, lines up the reboot, factory, print and firmware controls, adds a
 * firmware label and removes the BBMD tab. setDevice stores into the previous device when asked,
 * then casts and loads the new one; setEnabled drives five buttons.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.dialog.AppSettings;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public final class LaterFirmwarePane extends BegPane {
	private JLabel firmwareLabel;

	public LaterFirmwarePane() {
		oemButton.setVisible(false);

		rebootButton.setBounds(10, 75, 100, 30);
		factoryButton.setBounds(125, 75, 85, 30);

		firmwareField.setBounds(310, 75, 100, 30);

		// Print fits between the factory button, which ends at x 210 (125 + 85), and the firmware
		// field at x 310.
		printButton.setBounds(215, 75, 80, 30);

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

		firmwareLabel = new JLabel(language.getProperty("MES_xLaterPane.lbl_firmware"));
		firmwareLabel.setBounds(310, 60, 100, 14);
		firmwarePanel.add(firmwareLabel);

		edeButton.setVisible(false);

		bacnetPortSpinner.setVisible(false);
		portLabel.setVisible(false);

		// With the port controls hidden, the ID label and spinner sit at x 330, 85 wide, ending at
		// x 415.
		idLabel.setBounds(330, 19, 85, 14);
		bacnetIdSpinner.setBounds(330, 44, 85, 25);

		tabs.remove(bbmdTab);
	}

	@Override
	public final void setDevice(final Object argObject, final boolean argStore) {
		if (argStore) {
			storeToDevice();
		}

		device = (EBoxDevice) argObject;

		int nwkGroup = AppSettings.spare;

		loadFromDevice();
	}

	@Override
	public final void setEnabled(final boolean argEnabled) {
		rebootButton.setEnabled(argEnabled);
		factoryButton.setEnabled(argEnabled);
		printButton.setEnabled(argEnabled);

		backupButton.setEnabled(argEnabled);
		restoreButton.setEnabled(argEnabled);
	}
}
