/*
 * Builds a Swing settings tab with a location field, four read-only radio-module fields and three
 * buttons, and binds it to one VuiController. setDevice can write the edited location back to the
 * current controller before switching, then refills the fields from the new one. The buttons act
 * on whichever controller is current and do nothing until one is set. The controller and language
 * properties are static, so every FallbackPane shares them; clearSelection drops the controller
 * and rereads the language.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.VuiController;
import com.lorvetro.dialog.ChangeDeviceIdDialog;
import com.lorvetro.dialog.SendEBoxIdDialog;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Page of slot 38, in both modes: the VUI controller. It shows the controller's radio module, keeps
 * its location, identifies it and opens the two ID dialogs of the controller.
 */
public class FallbackPane implements TabbedSettingsView, ActionListener {
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Null means no controller is selected; every method that uses it checks for null first.
	 */
	private static VuiController device = null;

	private JTabbedPane tabbedPane;
	private JTextField locationField;
	/** base ID (hex), core version, API version, type and frequency of the radio module */
	private JTextField[] tcmFields = new JTextField[4];

	public FallbackPane() {
		tabbedPane = new JTabbedPane();
		JPanel tab = new JPanel(null);
		tabbedPane.addTab(language.getProperty("DeviceVectors.VUICTR.Device"), tab);

		JPanel locationPanel = new JPanel(null);
		locationPanel.setBorder(new TitledBorder(language.getProperty("MES_BEGPane.PanelLocation")));
		locationPanel.setBounds(5, 5, 420, 55);
		tab.add(locationPanel);
		locationField = new JTextField();
		locationField.setToolTipText(language.getProperty("MES_BEGPane.PanelLocation.Tooltip"));
		locationField.setBounds(10, 20, 400, 24);
		locationPanel.add(locationField);

		JPanel tcmPanel = new JPanel(null);
		tcmPanel.setBorder(new TitledBorder(language.getProperty("MES_BEGPane.PanelTCM.Title")));
		tcmPanel.setBounds(5, 65, 420, 145);
		tab.add(tcmPanel);
		String[] keys = { "BaseID", "Core", "API", "Type" };
		for (int i = 0; i < tcmFields.length; i++) {
			JLabel label = new JLabel(language.getProperty("MES_BEGPane.PanelTCM." + keys[i]));
			// Rows are 30 px apart from y=20, so the fourth (i=3) sits at y=110, inside the 145-px
			// panel.
			label.setBounds(10, 20 + i * 30, 150, 24);
			tcmPanel.add(label);
			tcmFields[i] = new JTextField();
			tcmFields[i].setEditable(false);
			tcmFields[i].setBounds(170, 20 + i * 30, 240, 24);
			tcmPanel.add(tcmFields[i]);
		}

		JPanel controlPanel = new JPanel(null);
		controlPanel.setBorder(new TitledBorder(language.getProperty("MES_NodePane.genericPane.controlPane.Title")));
		controlPanel.setBounds(5, 215, 420, 60);
		tab.add(controlPanel);
		String[][] buttons = { { "ident", "MES_NodePane.genericPane.controlPane.btn_ident.Title" },
				{ "chid", "MES_BEGPane.btn_ChangeID" }, { "sendid", "SendEBoxIDVCTR.Header1" } };
		for (int i = 0; i < buttons.length; i++) {
			JButton button = new JButton(language.getProperty(buttons[i][1]));
			button.setActionCommand(buttons[i][0]);
			button.addActionListener(this);
			// Buttons land at x = 10, 145 and 280, each 130 wide, so the last ends at 410 inside
			// the 420-px panel.
			button.setBounds(10 + i * 135, 20, 130, 28);
			controlPanel.add(button);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (device == null) {
			return;
		}
		switch (e.getActionCommand()) {
		case "ident":
			device.setActivityState(3);
			device.setTstatOperation(0xAA);
			break;
		case "chid":
			// Writes the edited location into the controller first, so the dialog starts from a
			// controller that already holds it.
			storeToDevice();
			new ChangeDeviceIdDialog(device).setVisible(true);
			break;
		case "sendid":
			storeToDevice();
			new SendEBoxIdDialog(device).setVisible(true);
			break;
		}
	}

	@Override
	public final void storeToDevice() {
		if (device != null) {
			device.setLocation(locationField.getText());
		}
	}

	@Override
	public final void loadFromDevice() {
		if (device != null) {
			locationField.setText(device.getLocation());
			tcmFields[0].setText(device.getBaseIdHex());
			tcmFields[1].setText(device.getTcmVersion());
			tcmFields[2].setText(device.getTcmVersionApi());
			// The fourth field joins type and frequency with " - ".
			tcmFields[3].setText(device.getTcmType() + " - " + device.getTcmFrequency());
		}
	}

	@Override
	public final void refreshList() {
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (device != null) {
			device.setVisible(argVisible);
		}
	}

	@Override
	public final void clearSelection() {
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		// With argStore false, any unsaved edit to the location field is dropped when the
		// controller changes.
		if (argStore) {
			storeToDevice();
		}
		// A non-null object that is not a VuiController throws ClassCastException here. Null is
		// accepted, and loadFromDevice then leaves the fields showing the previous values.
		device = (VuiController) argObject;
		loadFromDevice();
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// This page has no profile selector or enable checkbox, so callers always get null from
		// both getters.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}
}
