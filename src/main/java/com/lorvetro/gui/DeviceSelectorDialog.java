/*
 * A modal dialog that asks which device variant belongs to an EnOcean ID with a given profile, and
 * returns a SensorView built for it. The constructor fills a combo box according to the profile.
 * showDialog makes the dialog modal and shows it, then blocks until actionPerformed hides and
 * disposes it. It then returns whatever that handler stored in result. Cancel, closing the window,
 * or a profile without entries leave result null.
 */
package com.lorvetro.gui;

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
import javax.swing.border.EmptyBorder;

/**
 * Device Selector Dialog
 * 
 */
public final class DeviceSelectorDialog extends JDialog implements ActionListener {

	/** serial version id */
	private static final long serialVersionUID = -6190507868569529166L;

	/** the instance returned by the GUI when dialog is closed */
	private com.lorvetro.device.SensorView result = null;
	/**
	 * The profile is kept from the constructor because actionPerformed switches on it again to
	 * pick the device to build.
	 */
	private String profile;
	private long enoceanId;

	private final JPanel contentPanel = new JPanel();
	private JComboBox<String> deviceCombo;
	/**
	 * Loaded once for the class, and every label, button text and the title are looked up in it by
	 * key.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * Constructor of the class
	 * @param argEnOceanID EnOceanId of the sensor
	 * @param argProfile Profile type of the sensor
	 */
	public DeviceSelectorDialog(long argEnOceanID, String argProfile) {
		// Only the size of 282 by 182 lasts, because showDialog later places the dialog relative
		// to the main content panel.
		setBounds(AirConfig.getCenterX(), AirConfig.getCenterY(), 282, 182);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every child needs explicit setBounds, as done for the label and the
		// combo below.
		contentPanel.setLayout(null);

		enoceanId = argEnOceanID;
		profile = argProfile;

		deviceCombo = new JComboBox<String>();
		((JLabel)deviceCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		// Only profile D2-29-07 gets entries, and for any other profile the combo stays empty. A
		// null profile throws NullPointerException here, as any switch on a null String does.
		switch(profile) {
		case "D2-29-07":		
			// The positions of the entries matter. actionPerformed maps selected index 0 to 5 to a
			// specific data array, so reordering or inserting items changes which device is
			// created.
			deviceCombo.addItem("");
			deviceCombo.addItem("");
			deviceCombo.addItem("10V12 (1 channel)");
			deviceCombo.addItem("");
			deviceCombo.addItem("");
			deviceCombo.addItem("10V12 (2 channel)");
			break;
		} // eof switch(profile) {

		contentPanel.add(deviceCombo);

		JLabel lblDevice = new JLabel(language.getProperty("DragNDropDialogDeviceSelector.lblDevice"));
		lblDevice.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 17));
		lblDevice.setBounds(10, 11, 154, 41);
		contentPanel.add(lblDevice);

		deviceCombo.setBounds(10, 50, 246, 27);
		contentPanel.add(deviceCombo);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton(language.getProperty("DragNDropDialogDeviceSelector.btnOK"));
		// The OK button's command is the empty string, and actionPerformed builds a result only
		// for this command.
		okButton.setActionCommand("");
		okButton.addActionListener(this);

		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(language.getProperty("DragNDropDialogDeviceSelector.btnCancel"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		buttonPane.add(cancelButton);

	} // eof public DeviceSelectorDialog(long argEnOceanID, String argProfile)


	/**
	 * this method must be called to show the dialog
	 * @return the created device instance or <b>null</b> if no device was created
	 */
	public final com.lorvetro.device.SensorView showDialog() {
		// setModal must come before setVisible, which then blocks until the dialog is disposed,
		// and only after that is result read.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(com.lorvetro.dialog.SensorIcons.getOemSoftwareIcon());
		setTitle(language.getProperty("DragNDropDialogDeviceSelector.Title"));
		setLocationRelativeTo(AirConfig.getContentPanel());
		setVisible(true);

		return result;

	} // eof public final SensorView showDialog() {

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("")) {
			switch(profile) {
			case "D2-29-07":	
				// An empty combo reports index -1, which matches no case and leaves result null.
				switch(deviceCombo.getSelectedIndex()) {
				case 0: byte[] data = {0x02, 0x01, 0x00, 0x03};
				result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, data);
				break;
				case 1: result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, new byte[] {});
				break;
				case 2: result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, new byte[] {});
				break;
				case 3: result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, new byte[] {0x0A, 0x01, 0x01, 0x00});
				break;
				case 4: byte[] data2 = {0x02, 0x02, 0x00, 0x04};
				result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, data2);
				break;
				case 5: result = new com.lorvetro.device.relay.MultiPurposeDimmer(enoceanId, new byte[] {0x04, 0x02, 0x01, 0x00});
				break;
				}
				break;
			}
		} // eof if(e.getActionCommand().equals("")) {

		// This runs for every command, including Cancel, so either button closes the dialog and
		// releases the blocked setVisible in showDialog.
		setVisible(false);
		dispose();

	} // eof public final void actionPerformed(ActionEvent e) {

} // eof public final class DeviceSelectorDialog extends JDialog implements ActionListener {
