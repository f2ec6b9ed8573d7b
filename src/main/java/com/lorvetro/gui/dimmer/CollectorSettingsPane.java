/*
 * Turns the inherited CollectorPane2 page into a reduced settings page and moves its settings in
 * and out of a Collector. The constructor rearranges the reboot, factory and firmware controls,
 * hides the three key fields and the change-id button, adds a firmware label and removes the gauge
 * tab. setDevice optionally stores the fields into the previous collector, then switches to the
 * new one and loads it. storeToDevice and loadFromDevice mirror each other for network, update,
 * WLAN and sensor-list settings, and loadFromDevice calls setEnabled to lock the buttons when
 * getEnoceanID is -1.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.Collector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public final class CollectorSettingsPane extends CollectorPane2 {
	private JLabel firmwareLabel;

	public CollectorSettingsPane() {
		rebootButton.setBounds(10, 75, 100, 30);
		factoryButton.setBounds(125, 75, 85, 30);

		firmwareField.setBounds(310, 75, 100, 30);

		advancedPanel.setToolTipText(language.getProperty("MES_CollectorPane.PanelFirmware.basic.Tooltip"));
		advancedPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelFirmware.basic"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Only hidden: storeToDevice still parses whatever text the key fields hold and writes it
		// to the collector.
		key1Label.setVisible(false);
		key2Label.setVisible(false);
		key3Label.setVisible(false);

		key1Field.setVisible(false);
		key2Field.setVisible(false);
		key3Field.setVisible(false);

		changeIdButton.setVisible(false);

		// The label spans y 60 to 74, directly above firmwareField, which starts at y 75.
		firmwareLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_firmware"));
		firmwareLabel.setBounds(310, 60, 100, 14);
		advancedPanel.add(firmwareLabel);

		// Takes the gauge tab out of tabbedPane, so it is not shown on this page.
		tabbedPane.remove(gaugeTab);
	}

	@Override
	public final void setDevice(final Object argObject, final boolean argStore) {
		if (argStore) {
			storeToDevice();
		}

		// A non-Collector argument throws ClassCastException. storeToDevice above still targets the
		// previous collector.
		collector = (Collector) argObject;

		loadFromDevice();
	}

	@Override
	public final void storeToDevice() {
		if (collector != null) {
			// Address and host name texts go to the collector exactly as typed; no parsing happens
			// here.
			collector.setIpAddress(begIpField.getText());
			collector.setSubnetMask(begSubnetField.getText());
			collector.setGateway(begGatewayField.getText());
			collector.setHostName(hostnameField.getText());

			collector.setDhcp(dhcpCheckBox.isSelected());
			collector.setUpdateCheck(updateCombo.getSelectedIndex());
			collector.setUpdateXML(xmlCheckBox.isSelected());

			// One try covers all three parses, so a bad key1 text such as "x" also skips
			// setChannel and setReceptOperation, and the exception is dropped without any message.
			try {
				collector.setSensorType(Integer.parseInt(key1Field.getText()));
				collector.setChannel(Integer.parseInt(key2Field.getText()));
				collector.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {
				// NOP
			}

			if (wlanCheckBox.isSelected()) {
				// Combo index to stored code: 0 becomes 3, 1 stays 1, 2 stays 2. WLAN off stores
				// 0. Any other index, such as -1, leaves the encryption unchanged. loadFromDevice
				// maps the codes back.
				switch (encryptionCombo.getSelectedIndex()) {
					case 0:
						collector.setEncryption(3);
						break;

					case 1:
						collector.setEncryption(1);
						break;

					case 2:
						collector.setEncryption(2);
						break;
				}
			} else {
				collector.setEncryption(0);
			}

			// SSID and password are written whatever the state of the WLAN check box.
			collector.setSsid(ssidField.getText());
			collector.setPassword(wlanPasswordField.getText());

			// Inputs go to channel 0 and outputs to channel 1, matching getSensorsByChannel in
			// loadFromDevice.
			collector.setSensorsForChannel(inputList.getSensors(), 0);
			collector.setSensorsForChannel(outputList.getSensors(), 1);
		}
	}

	@Override
	public final void loadFromDevice() {
		// Warns for versions 1 to 10079; a version of 0 or below skips the warning.
		// showMessageDialog is modal, so loading waits until the dialog is closed and then
		// continues.
		if (collector != null && collector.getVersion() > 0 && collector.getVersion() < 10080) {
			JOptionPane.showMessageDialog(null, language.getProperty("MES_BEGPane.errorNeedsUpdate.Text"),
					language.getProperty("MES_BEGPane.errorNeedsUpdate.Title"), JOptionPane.ERROR_MESSAGE);
		}

		// Set before the null check so that a null collector also reaches both lists.
		inputList.setSmartDevice(collector);
		outputList.setSmartDevice(collector);

		if (collector != null) {
			if (collector.getEnoceanID() != -1) {
				setEnabled(true);

				inputScroll.setEnabled(true);
				inputList.setDropEnabled(true);
				// Only the input list accepts drops, limited to the collector's allowed profiles;
				// the output list gets an empty profile list and dropping off.
				inputList.setSupportedProfiles(collector.getAllowedProfiles());

				outputScroll.setEnabled(true);
				outputList.setDropEnabled(false);
				outputList.setSupportedProfiles(new String[0]);

				outputList.setSmartDevice(collector);

				if (collector.getBaseIdLong() != 0) {
					addButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
				}
			} else {
				// Without an ID the lists and the add button are disabled, and setEnabled(false)
				// locks the reboot and factory buttons.
				inputScroll.setEnabled(false);
				inputList.setDropEnabled(false);

				outputScroll.setEnabled(false);
				outputList.setDropEnabled(false);
				outputList.setSupportedProfiles(new String[0]);

				addButton.setEnabled(false);

				firmwareField.setBackground(background);
				firmwareField.setForeground(foreground);

				setEnabled(false);
			}

			ssidField.setText(collector.getSsid());
			wlanPasswordField.setText(collector.getPassword());

			// Reverse of the mapping in storeToDevice: code 3 selects index 0 with the password
			// field disabled, codes 1 and 2 select the same index, and 0 clears the WLAN box. Any
			// other code leaves these controls as the previous device left them.
			switch (collector.getEncryption()) {
				case 0:
					wlanCheckBox.setSelected(false);
					ssidField.setEnabled(false);

					wlanPasswordField.setEnabled(false);

					encryptionCombo.setEnabled(false);
					encryptionCombo.setSelectedIndex(0);
					break;

				case 1:
					wlanCheckBox.setSelected(true);
					ssidField.setEnabled(true);

					wlanPasswordField.setEnabled(true);

					encryptionCombo.setEnabled(true);
					encryptionCombo.setSelectedIndex(1);
					break;

				case 2:
					wlanCheckBox.setSelected(true);
					ssidField.setEnabled(true);

					wlanPasswordField.setEnabled(true);

					encryptionCombo.setEnabled(true);
					encryptionCombo.setSelectedIndex(2);
					break;

				case 3:
					wlanCheckBox.setSelected(true);
					ssidField.setEnabled(true);

					wlanPasswordField.setEnabled(false);

					encryptionCombo.setEnabled(true);
					encryptionCombo.setSelectedIndex(0);
					break;
			}

			firmwareField.setText(collector.getVersionString());

			begIpField.setText(collector.getIpAddress());
			begSubnetField.setText(collector.getSubnetMask());
			begGatewayField.setText(collector.getGateway());
			macAddressField.setText(collector.getMacAddress());

			hostnameField.setText(collector.getHostName());
			dhcpCheckBox.setSelected(collector.isDhcp());
			// JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or
			// past the last item, so getUpdateCheck must return a valid index.
			updateCombo.setSelectedIndex(collector.getUpdateCheck());
			xmlCheckBox.setSelected(collector.isUpdateXML());

			baseIdDecField.setText(Long.toString(collector.getBaseIdLong()));
			baseIdHexField.setText(collector.getBaseIdHex());

			coreField.setText(collector.getTcmVersion());
			apiField.setText(collector.getTcmVersionApi());

			String type = collector.getTcmType();

			// The frequency is appended only when the type is not the language's not-available
			// text; a type T with frequency F shows as "T - F".
			if (!type.equals(language.getProperty("MES_BEGPane.PanelTCM.na"))) {
				type = type + " - ";
				type = type + collector.getTcmFrequency();
			}

			typeField.setText(type);

			inputList.setSensors(collector.getSensorsByChannel(0));
			outputList.setSensors(collector.getSensorsByChannel(1));

			updateDhcpState();
			updateXmlState();

			// Runs last, after both lists have received their sensors.
			refreshList();
		}
	}

	@Override
	public final void setEnabled(final boolean argEnabled) {
		rebootButton.setEnabled(argEnabled);
		factoryButton.setEnabled(argEnabled);
	}
}
