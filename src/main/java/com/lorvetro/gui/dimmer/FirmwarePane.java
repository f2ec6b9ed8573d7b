/*
 * Adapts the inherited device settings panel to one XLaterDevice, adding an amount combo and a
 * firmware label and hiding the key fields, blink field and change-ID button. setDevice can first
 * write the widgets into the current device, then switches to the new device, points both tcm
 * lists at it and reloads the widgets. loadFromDevice enables or disables the action controls
 * depending on whether the device reports an EnOcean ID. Button actions write operation codes to
 * the device: "reset" writes 2 after the user confirms, and "blink" writes an activity state taken
 * from the amount combo and then 0xAA.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.dialog.IntegerRangeDocument;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public final class FirmwarePane extends DeviceSettingsPanel
{
	private JComboBox<String> amountCombo;
	private JLabel firmwareLabel;

	public FirmwarePane()
	{
		super();

		// The row at y=80 holds the ident button at x 10, the amount combo at x 125 and the
		// firmware field at x 315, with firmwareLabel above the field at y 55.
		identButton.setBounds(10, 80, 100, 30);

		firmwareField.setBounds(315, 80, 100, 30);
		
		amountCombo = new JComboBox<String>();
		amountCombo.setToolTipText(language.getProperty("MES_xLaterPane.combo_Amount.Tooltip"));
		amountCombo.setBounds(125, 80, 111, 30);
		// Only a BasicComboBoxRenderer is cast and centred, so a look-and-feel with another
		// renderer keeps its own alignment and no ClassCastException is thrown.
		if (amountCombo.getRenderer() instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) amountCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		// The order of these four entries decides the index that the "blink" case maps to an
		// activity state.
		amountCombo.addItem(language.getProperty("MES_xLaterPane.combo_Amount.0"));
		amountCombo.addItem(language.getProperty("MES_xLaterPane.combo_Amount.1"));
		amountCombo.addItem(language.getProperty("MES_xLaterPane.combo_Amount.2"));
		amountCombo.addItem(language.getProperty("MES_xLaterPane.combo_Amount.3"));
		amountCombo.setSelectedIndex(0);
		firmwarePanel.add(amountCombo);

		firmwarePanel.setToolTipText(language.getProperty("MES_xLaterPane.PanelFirmware.basic.Tooltip"));
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_xLaterPane.PanelFirmware.basic"),
				TitledBorder.LEADING, TitledBorder.TOP,
				null, null));

		// These fields are only hidden, so storeToDevice still parses whatever text key1Field to
		// key3Field hold.
		key1Label.setVisible(false);
		key2Label.setVisible(false);
		key3Label.setVisible(false);
		key1Field.setVisible(false);
		key2Field.setVisible(false);
		key3Field.setVisible(false);
		blinkField.setVisible(false);
		changeIdButton.setVisible(false);

		firmwareLabel = new JLabel(language.getProperty("MES_xLaterPane.lbl_firmware"));
		firmwareLabel.setBounds(315, 55, 100, 14);
		firmwarePanel.add(firmwareLabel);
	}

	@Override
	public final void setDevice(Object argObject, boolean argStore)
	{
		// The store runs before the field is reassigned, so the widget values go into the previous
		// device and not into argObject.
		if (argStore)
		{
			storeToDevice();
		}
		device = (XLaterDevice) argObject;
		tcm1List.setSmartDevice(device);
		tcm2List.setSmartDevice(device);

		loadFromDevice();
	}

	@Override
	public final void storeToDevice()
	{
		// store data from panes into the device
		if (device != null)
		{
			device.setIpAddress(bapIpField.getText());
			device.setSubnetMask(bapSubnetField.getText());
			device.setGateway(bapGatewayField.getText());

			device.setHostName(hostnameField.getText());
			device.setDhcp(dhcpBox.isSelected());
			device.setUpdateCheck(updateCombo.getSelectedIndex());

			// The three parses run in order, and the first failure skips the rest. For example, an
			// empty key1Field throws NumberFormatException, so the sensor type, channel and recept
			// operation all stay unchanged.
			try
			{
				device.setSensorType((Integer.parseInt(key1Field.getText())));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public final void loadFromDevice()
	{
		if (device != null)
		{
			// An ID of -1L disables the action controls. The blink field gets a fresh
			// IntegerRangeDocument before its text is set, so the "3" goes into the new document.
			if (device.getEnoceanID() != -1L)
			{
				setEnabled(true);
				blinkField.setDocument(new IntegerRangeDocument(3, 255, 0));
				blinkField.setText("3");
			}
			else
			{
				setEnabled(false);
			}

			firmwareField.setText(device.getVersionString());
			// Network
			bapIpField.setText(device.getIpAddress());
			bapSubnetField.setText(device.getSubnetMask());
			bapGatewayField.setText(device.getGateway());
			macField.setText(device.getMacAddress());

			hostnameField.setText(device.getHostName());
			dhcpBox.setSelected(device.isDhcp());
			updateCombo.setSelectedIndex(device.getUpdateCheck());

			// This runs after dhcpBox is loaded, so it sees the device's DHCP state.
			updateIpFieldsEnabled();
		}
	}

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		switch (arg0.getActionCommand())
		{
			case "reset":
			{
				int WarningResult = JOptionPane.showConfirmDialog(
						null,
						language.getProperty("MES_xLaterPane.RebootMessage.Text"),
						language.getProperty("MES_xLaterPane.RebootMessage.Title"),
						JOptionPane.OK_CANCEL_OPTION);

				// The stored values are written before operation 2, so the device gets the current
				// edits together with the reboot request.
				if (WarningResult == 0)
				{ // 0=ok 2=cancelled
					storeToDevice();
					device.setTstatOperation(2);
				}
			}
			break;

			case "dhcp":
			{
				updateIpFieldsEnabled();
			}
			break;

			case "blink":
			{
				// Index 0 becomes state 1, 1 becomes 2, 2 becomes 3 and 3 becomes 5. With no
				// selection (index -1) no state is written, but 0xAA is still sent.
				switch (amountCombo.getSelectedIndex())
				{
					case 0:
					{
						device.setActivityState(1);
					}
					break;
					case 1:
					{
						device.setActivityState(2);
					}
					break;
					case 2:
					{
						device.setActivityState(3);
					}
					break;
					case 3:
					{
						device.setActivityState(5);
					}
					break;
					default:
					{
					}
				}
				device.setTstatOperation(0xAA);
			}
			break;

			default:
			{
			}
		}
		
	}

	@Override
	public final void setEnabled(boolean argEnabled)
	{
		// super.setEnabled is not called, so only these three controls change and the panel itself
		// keeps its enabled state.
		rebootButton.setEnabled(argEnabled);
		identButton.setEnabled(argEnabled);
		amountCombo.setEnabled(argEnabled);
	}
}
