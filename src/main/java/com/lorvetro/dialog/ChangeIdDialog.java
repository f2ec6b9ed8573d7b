package com.lorvetro.dialog;

import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.BapDevice;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog of the gateway pages' "Change ID" button. It reads the new EnOcean (base) ID of the
 * device's radio module, in decimal or "0x" hex form, and hands it to the device's own ID-change
 * command, which sends it with the device's command path.
 */
public final class ChangeIdDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static Properties language = AirConfig.getLanguage();

	private final SensorView device;
	private final JTextField newIdField = new JTextField();

	public ChangeIdDialog(SensorView argDevice) {
		super();
		this.device = argDevice;
		setTitle(language.getProperty("ChangeDeviceIDVCTR.Title"));
		WizardHeader header = new WizardHeader();
		header.setImage(SensorIcons.getOemSoftwareIcon());
		header.setTitle(language.getProperty("ChangeDeviceIDVCTR.Header1"));
		header.setText(language.getProperty("ChangeDeviceIDVCTR.Header2"));
		newIdField.setDocument(new ChangeDeviceIdDialog.IdFieldDocument(newIdField));
		JPanel idPanel = new JPanel(new BorderLayout());
		idPanel.setBorder(BorderFactory.createTitledBorder(language.getProperty("ChangeDeviceIDVCTR.PanelNewID")));
		idPanel.add(newIdField, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton setButton = new JButton(language.getProperty("ChangeDeviceIDVCTR.btnSet"));
		setButton.setActionCommand("set");
		setButton.addActionListener(this);
		buttonPanel.add(setButton);
		JButton closeButton = new JButton(language.getProperty("ChangeDeviceIDVCTR.btnClose"));
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(idPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(AirConfig.getContentPanel());
		setModal(true);
	}

	/**
	 * Parses a decimal or "0x" hex ID of at most 32 bits; 0 for anything else.
	 */
	static long parseId(String text) {
		try {
			long id = text.toLowerCase().startsWith("0x") ? Long.parseLong(text.substring(2), 16) : Long.parseLong(text);
			return id > 0xFFFFFFFFL ? 0 : id;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Hands the new ID to the ID-change command of the device (first radio module, index 0).
	 * 
	 * @return false if the device type has no ID change
	 */
	static boolean sendNewId(SensorView argDevice, long argNewId) {
		if (argDevice instanceof EBoxDevice) {
			((EBoxDevice) argDevice).setTcmConfig(0, argNewId, false);
		} else if (argDevice instanceof EBoxDevice2) {
			((EBoxDevice2) argDevice).changeEnoceanId(0, argNewId, false);
		} else if (argDevice instanceof CBoxDevice) {
			((CBoxDevice) argDevice).changeEnoceanId(0, argNewId, false);
		} else if (argDevice instanceof Collector) {
			((Collector) argDevice).setTcmConfig(0, argNewId, false);
		} else if (argDevice instanceof XLaterDevice) {
			((XLaterDevice) argDevice).sendIdentity(0, argNewId, false);
		} else if (argDevice instanceof Bap3Device) {
			((Bap3Device) argDevice).sendNewEnoceanId(argNewId, false);
		} else if (argDevice instanceof BapDevice) {
			((BapDevice) argDevice).sendNewEnoceanId(argNewId, false);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("set")) {
			long newId = parseId(newIdField.getText());
			if (newId == 0) {
				JOptionPane.showMessageDialog(this, language.getProperty("ChangeDeviceIDVCTR.IllegalID"));
				return;
			}
			sendNewId(device, newId);
		}
		setVisible(false);
		dispose();
	}
}
