/*
 * Asks the user in a modal dialog which of three parts to include: sensors, schedules and
 * firmware. The constructor lays out three check boxes at fixed positions and pre-ticks sensors
 * and schedules from its two flags, while firmware always starts unticked. showDialog must then be
 * called; it blocks until actionPerformed hides the dialog. It returns the selections array, which
 * holds the three check box states after OK, or null after Cancel.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.SensorIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/***********************************
 * <p>
 * <strong>FobCreationDialog class</strong>
 * </p>
 * <p>
 * Dialog to let the user decide whether or not to include the
 * Sensors, Schedules, or Firmware data to the FOB image.
 * </p>
 ***********************************/
public final class FobCreationDialog  extends JDialog implements ActionListener {
	private static final long serialVersionUID = -6190507868569529166L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Index 0 is sensors, 1 is schedules and 2 is firmware. The array starts all false, and Cancel
	 * replaces it with null. Closing the window by its frame runs neither path, so the all-false
	 * array is returned then.
	 */
	private boolean[] selections = new boolean[3];
	private static Properties language = AirConfig.getLanguage();
	private JCheckBox sensorsBox;
	private JCheckBox schedulesBox;
	private JCheckBox firmwareBox;

	public FobCreationDialog(final boolean hasSensors, final boolean hasSchedules) {
		// Only the size, 282 by 266, matters in the end, because showDialog later moves the dialog
		// relative to the content panel.
		this.setBounds(AirConfig.getCenterX(), AirConfig.getCenterY(), 282, 266);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		// A null layout means the setBounds calls on each child give their exact pixel positions.
		this.contentPanel.setLayout(null);
		
		JLabel lblFOB = new JLabel(language.getProperty("MTBFobCreation.lblItem"));
		lblFOB.setForeground(Color.RED);
		lblFOB.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 16));
		lblFOB.setHorizontalAlignment(SwingConstants.CENTER);
		lblFOB.setBounds(10, 11, 249, 59);
		this.contentPanel.add(lblFOB);
		
		sensorsBox = new JCheckBox(language.getProperty("MTBFobCreation.cbSensors"));
		sensorsBox.setFont(new Font("Tahoma", Font.BOLD, 15));
		sensorsBox.setBounds(6, 80, 253, 23);
		this.contentPanel.add(sensorsBox);
		// The flag only sets the starting tick; the user can still change it before pressing OK.
		if(hasSensors) {
			sensorsBox.setSelected(true);
		}
		
		schedulesBox = new JCheckBox(language.getProperty("MTBFobCreation.cbSchedules"));
		schedulesBox.setFont(new Font("Tahoma", Font.BOLD, 15));
		schedulesBox.setBounds(6, 120, 253, 23);
		this.contentPanel.add(schedulesBox);
		if(hasSchedules) {
			schedulesBox.setSelected(true);
		}
		
		firmwareBox = new JCheckBox(language.getProperty("MTBFobCreation.cbFirmware"));
		firmwareBox.setFont(new Font("Tahoma", Font.BOLD, 15));
		firmwareBox.setBounds(6, 160, 253, 23);
		// Firmware has no constructor flag, so it is included only if the user ticks it.
		this.contentPanel.add(firmwareBox);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton(language.getProperty("MTBFobCreation.btnOK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPane.add(okButton);
		// Making OK the default button lets Enter confirm the dialog with the current boxes.
		this.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(language.getProperty("MTBFobCreation.btnCancel"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		buttonPane.add(cancelButton);
	}
	
	/**
	 * Call this after the constructor; modality is switched on here, before the dialog is made
	 * visible.
	 */
	public final boolean[] showDialog() {
		this.setModal(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setIconImage(SensorIcons.getOemSoftwareIcon());
		this.setTitle(language.getProperty("MTBFobCreation.Title"));
		this.setLocationRelativeTo(AirConfig.getContentPanel());
		// Because the dialog is modal, this call does not return until actionPerformed or a window
		// close hides the dialog.
		this.setVisible(true);
		// This returns the field as it stands at that moment, either the filled array or null.
		return selections;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Any command other than "OK" is handled as Cancel.
		if (e.getActionCommand().equals("OK")) {
			selections[0] = sensorsBox.isSelected();
			selections[1] = schedulesBox.isSelected();
			selections[2] = firmwareBox.isSelected();
		} else {
			// Setting null tells the caller that nothing should be created, as distinct from an
			// array with all boxes unticked.
			selections = null;
		}
		
		// The dialog is hidden first, which lets the blocked setVisible call in showDialog return,
		// and is then disposed to release its window resources.
		this.setVisible(false);
		this.dispose();
	}
}
