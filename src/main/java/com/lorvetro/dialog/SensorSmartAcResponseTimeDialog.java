/*
 * Modal dialog that edits a sensor's response time in milliseconds, kept in long value slot 1,
 * where a negative stored value means the feature is off. The constructor places every component
 * at fixed pixel positions, shows the current state through an off/on combo box and a number
 * field, and registers this object as the listener for the combo box and both buttons. On save,
 * actionPerformed writes the parsed number or -1 and closes; cancel closes without touching the
 * sensor; a combo change only clears or refills the field.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Dialog to set the control response time of the SmartAC Controller.
 * 
 *
 */
public final class SensorSmartAcResponseTimeDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7281626915907692890L;
	/**
	 * Center panel with a null layout; every child below is positioned by its own setBounds call.
	 */
	private final JPanel contentPanel = new JPanel();
	private JTextField valueField;
	private JComboBox<String> onOffBox;

	/**
	 * Source of the initial state and target of the save, both through long value slot 1.
	 */
	private Sensor sensor = null;

	private static Properties language = com.lorvetro.gui.AirConfig.getLanguage();

	/*
	 * GUI construction
	 */
	public SensorSmartAcResponseTimeDialog(Sensor argSensor) {
		this.sensor = argSensor;
		this.setBounds(100, 100, 329, 188);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		this.contentPanel.setLayout(null);

		this.setIconImage(SensorIcons.getOemSoftwareIcon());

		this.setTitle(language.getProperty("SensorSmartACkResponseTimeDialog.Title"));
		// The bounds set above give the dialog its size before it is centered on the main content
		// panel.
		this.setLocationRelativeTo(AirConfig.getContentPanel());
		this.setModal(true);

		this.onOffBox = new JComboBox<String>();
		this.onOffBox.addItem(language.getProperty("SensorSmartACkResponseTimeDialog.cbOnOff.0"));
		this.onOffBox.addItem(language.getProperty("SensorSmartACkResponseTimeDialog.cbOnOff.1"));
		// This command routes combo selection changes to the "onoff" branch of actionPerformed.
		this.onOffBox.setActionCommand("onoff");
		this.onOffBox.addActionListener(this);
		this.onOffBox.setBounds(238, 60, 65, 30);
		((JLabel) this.onOffBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		this.contentPanel.add(this.onOffBox);

		this.valueField = new JTextField();
		this.valueField.setHorizontalAlignment(SwingConstants.CENTER);
		this.valueField.setFont(new Font("Tahoma", Font.BOLD, 17));
		this.valueField.setDocument(new IntegerRangeDocument(5, 65535));
		this.valueField.setBounds(10, 60, 173, 30);
		// The listener is already attached, so switching the combo to index 1 below runs the
		// "onoff" handler; valueField must therefore exist first. A stored value of -1 shows "off"
		// with an empty, disabled field.
		if (this.sensor.getLongValue(1) < 0) {
			this.onOffBox.setSelectedIndex(0);
			this.valueField.setText("");
			this.valueField.setEnabled(false);
		} else {
			this.onOffBox.setSelectedIndex(1);
			// Any stored value of 0 or more counts as on; for example, 200 shows "200" in the
			// enabled field.
			this.valueField.setText("" + this.sensor.getLongValue(1));
			this.valueField.setEnabled(true);
		}
		this.contentPanel.add(this.valueField);
		this.valueField.setColumns(10);

		JLabel lblNewLabel = new JLabel(language.getProperty("SensorSmartACkResponseTimeDialog.Label"));
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
		lblNewLabel.setBounds(10, 21, 293, 14);
		this.contentPanel.add(lblNewLabel);

		JLabel lblNewLabel_1 = new JLabel("ms");
		lblNewLabel_1.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		lblNewLabel_1.setBounds(193, 68, 35, 14);
		this.contentPanel.add(lblNewLabel_1);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		{
			JButton saveButton = new JButton(language.getProperty("SensorSmartACkResponseTimeDialog.btnSave"));
			saveButton.setActionCommand("save");
			saveButton.addActionListener(this);
			buttonPane.add(saveButton);
			this.getRootPane().setDefaultButton(saveButton);
		}
		{
			JButton cancelButton = new JButton(language.getProperty("SensorSmartACkResponseTimeDialog.btnCancel"));
			cancelButton.setActionCommand("cancel");
			cancelButton.addActionListener(this);
			buttonPane.add(cancelButton);
		}

	}

	/*
	 * GUI events
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {

		/* save button */
		if (e.getActionCommand().equals("save")) {
			// Index 1 is "on"; any other selection saves the off marker.
			if (this.onOffBox.getSelectedIndex() == 1) {
				int responsetime;
				try {
					responsetime = Integer.parseInt(this.valueField.getText());
				} catch (NumberFormatException ex) {
					// Unparsable text, such as an empty field, returns without saving or closing,
					// so the user can correct it.
					return;
				}
				this.sensor.setLongValue(1, responsetime);
			} else {
				// -1 marks off, which the constructor's "< 0" test reads back as index 0.
				this.sensor.setLongValue(1, -1L);
			}
			this.setVisible(false);
			this.dispose();
			return;
		}

		/* cancel button */
		if (e.getActionCommand().equals("cancel")) {
			this.setVisible(false);
			this.dispose();
			return;
		}

		/* switching value */
		if (e.getActionCommand().equals("onoff")) {
			if (this.onOffBox.getSelectedIndex() == 0) {
				this.valueField.setText("");
				this.valueField.setEnabled(false);
			} else {
				// Switching on with no positive stored value proposes 50 ms; otherwise the stored
				// time is restored, so 0 also shows 50, while 300 shows "300".
				if (this.sensor.getLongValue(1) <= 0) {
					this.valueField.setText("50");
				} else {
					this.onOffBox.setSelectedIndex(1);
					this.valueField.setText("" + this.sensor.getLongValue(1));
				}
				this.valueField.setEnabled(true);
			}
		}
	}
}
