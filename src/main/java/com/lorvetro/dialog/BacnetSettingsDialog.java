/*
 * Shows a modal Swing dialog that edits the BACnet device ID and port and the BBMD foreign-device
 * settings, all read from and written back to static fields of AppSettings. The constructor lays
 * out fixed-position spinners seeded from AppSettings, and actionPerformed then dispatches on each
 * control's action command. OK copies changed values back, saves them, offers a restart when ID or
 * port changed, and re-registers with the BBMD when any BBMD value changed. Registration starts a
 * beacon through AirConfig plus a background thread that waits for AirConfig.beaconStatus and
 * shows the outcome; while that thread is alive, later calls unregister first.
 */
package com.lorvetro.dialog;

import com.lorvetro.discovery.BACnetManager;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.exception.BACnetException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class BacnetSettingsDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 3751874993415740216L;
	private final JPanel contentPanel = new JPanel();
	private JSpinner idSpinner;
	private JSpinner portSpinner;

	/**
	 * Loaded once when the class initialises, so every dialog instance takes its labels and
	 * prompts from the same language table.
	 */
	private static Properties language = AirConfig.getLanguage();
	private JTextField statusField;
	private JCheckBox bbmdCheckBox;
	private JSpinner bbmdIpOctet1Spinner;
	private JSpinner bbmdIpOctet2Spinner;
	private JSpinner bbmdIpOctet3Spinner;
	private JSpinner bbmdIpOctet4Spinner;
	private JSpinner bbmdPortSpinner;
	private JSpinner bbmdTtlSpinner;
	private JButton registerButton;
	/**
	 * Set by registerForeignDevice. While it is alive, Register and OK unregister before
	 * registering again. It stays alive about 30 s after a successful result and about 3 s after
	 * any other.
	 */
	private Thread registerThread;
	/**
	 * Create the dialog.
	 */
	public BacnetSettingsDialog() {
		setBounds(100, 100, 559, 463);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every component below is placed by its setBounds coordinates;
		// resizing is disabled so those positions stay valid.
		contentPanel.setLayout(null);

		setIconImage(SensorIcons.getOemSoftwareIcon());
		setTitle(language.getProperty("BACnetSettings.Title"));
		setLocationRelativeTo(AirConfig.getContentPanel());
		setModal(true);
		setResizable(false);

		JPanel panelSettings = new JPanel();
		panelSettings.setBorder(new TitledBorder(null, "Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelSettings.setBounds(10, 11, 523, 75);
		contentPanel.add(panelSettings);
		panelSettings.setLayout(null);

		JLabel lblId = new JLabel(language.getProperty("BACnetSettings.ID"));
		lblId.setBounds(10, 25, 110, 25);
		panelSettings.add(lblId);
		lblId.setFont(new Font("Tahoma", Font.BOLD, 16));

		// Each spinner starts from an AppSettings value, which must lie in the model range (here 1
		// to 65535) or the SpinnerNumberModel constructor throws. Models built from ints return
		// Integer values, which actionPerformed casts.
		idSpinner = new JSpinner(new SpinnerNumberModel(AppSettings.bacnetId, 1, 65535, 1));
		idSpinner.setBounds(140, 25, 75, 25);
		panelSettings.add(idSpinner);

		JLabel lblPort = new JLabel(language.getProperty("BACnetSettings.Port"));
		lblPort.setBounds(301, 25, 110, 25);
		panelSettings.add(lblPort);
		lblPort.setFont(new Font("Tahoma", Font.BOLD, 16));

		portSpinner = new JSpinner(new SpinnerNumberModel(AppSettings.bacnetPort, 1, 65535, 1));
		portSpinner.setBounds(430, 25, 75, 25);
		panelSettings.add(portSpinner);

		portSpinner.setValue(AppSettings.bacnetPort);

		////////////////// panel BBMD ////////////////////

		JPanel panelBBMD = new JPanel();
		panelBBMD.setBounds(10, 97, 523, 283);
		contentPanel.add(panelBBMD);
		panelBBMD.setLayout(null);
		panelBBMD.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "BBMD", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		bbmdCheckBox = new JCheckBox("active");
		bbmdCheckBox.setActionCommand("bbmd");
		bbmdCheckBox.addActionListener(this);
		bbmdCheckBox.setBounds(6, 23, 97, 23);
		panelBBMD.add(bbmdCheckBox);

		// When oemId is 1703 the check box is forced off and disabled, so the BBMD fields start
		// disabled and OK never writes bbmdActive.
		if (AirConfig.oemId == 1703) {
			bbmdCheckBox.setSelected(false);
			bbmdCheckBox.setEnabled(false);
		} else {
			bbmdCheckBox.setSelected(AppSettings.bbmdActive);
		}

		// The octet spinners run left to right as octet 1 (bbmdIpB0) at x=272 to octet 4
		// (bbmdIpB3) at x=452, so the address reads B0.B1.B2.B3. Octet 1 allows 1 to 254 and the
		// others allow 0 to 254.
		bbmdIpOctet4Spinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdIpB3, 0, 254, 1));
		bbmdIpOctet4Spinner.setBounds(452, 50, 50, 25);
		panelBBMD.add(bbmdIpOctet4Spinner);

		bbmdIpOctet3Spinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdIpB2, 0, 254, 1));
		bbmdIpOctet3Spinner.setBounds(392, 50, 50, 25);
		panelBBMD.add(bbmdIpOctet3Spinner);

		bbmdIpOctet2Spinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdIpB1, 0, 254, 1));
		bbmdIpOctet2Spinner.setBounds(332, 50, 50, 25);
		panelBBMD.add(bbmdIpOctet2Spinner);

		bbmdIpOctet1Spinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdIpB0, 1, 254, 1));
		bbmdIpOctet1Spinner.setBounds(272, 50, 50, 25);
		panelBBMD.add(bbmdIpOctet1Spinner);

		bbmdPortSpinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdPort, 1, 65535, 1));
		bbmdPortSpinner.setBounds(392, 100, 110, 25);
		panelBBMD.add(bbmdPortSpinner);

		bbmdTtlSpinner = new JSpinner(new SpinnerNumberModel(AppSettings.bbmdTtl, 1, 65535, 1));
		bbmdTtlSpinner.setBounds(452, 150, 50, 25);
		panelBBMD.add(bbmdTtlSpinner);

		JLabel lbl_BBMD_address = new JLabel("BBMD IP address:");
		lbl_BBMD_address.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_BBMD_address.setFont(new Font("Tahoma", Font.BOLD, 14));
		lbl_BBMD_address.setBounds(101, 50, 149, 25);
		panelBBMD.add(lbl_BBMD_address);



		JLabel lbl_BBMD_Port = new JLabel("BBMD port:");
		lbl_BBMD_Port.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_BBMD_Port.setFont(new Font("Tahoma", Font.BOLD, 14));
		lbl_BBMD_Port.setBounds(101, 100, 149, 25);
		panelBBMD.add(lbl_BBMD_Port);

		JLabel lbl_BBMD_TTL = new JLabel("Time-To-Life:");
		lbl_BBMD_TTL.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_BBMD_TTL.setFont(new Font("Tahoma", Font.BOLD, 14));
		lbl_BBMD_TTL.setBounds(101, 150, 149, 25);
		panelBBMD.add(lbl_BBMD_TTL);


		statusField = new JTextField();
		statusField.setText("not active");
		statusField.setHorizontalAlignment(SwingConstants.CENTER);
		statusField.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 18));
		statusField.setBounds(20, 228, 482, 44);
		panelBBMD.add(statusField);
		statusField.setColumns(10);

		JLabel lbl_BBMD_Status = new JLabel("Status:");
		lbl_BBMD_Status.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_BBMD_Status.setFont(new Font("Tahoma", Font.BOLD, 14));
		lbl_BBMD_Status.setBounds(20, 200, 149, 25);
		panelBBMD.add(lbl_BBMD_Status);

		registerButton = new JButton("Register");
		registerButton.setActionCommand("register");
		registerButton.addActionListener(this);
		registerButton.setBounds(10, 391, 73, 23);
		contentPanel.add(registerButton);

		// The initial enabled state mirrors the check box. The status text set here stays until a
		// registration or unregistration replaces it.
		if (bbmdCheckBox.isSelected()) {
			bbmdIpOctet1Spinner.setEnabled(true);
			bbmdIpOctet2Spinner.setEnabled(true);
			bbmdIpOctet3Spinner.setEnabled(true);
			bbmdIpOctet4Spinner.setEnabled(true);
			bbmdPortSpinner.setEnabled(true);
			bbmdTtlSpinner.setEnabled(true);
			statusField.setText("some status");
			registerButton.setEnabled(true);
		} else {
			bbmdIpOctet1Spinner.setEnabled(false);
			bbmdIpOctet2Spinner.setEnabled(false);
			bbmdIpOctet3Spinner.setEnabled(false);
			bbmdIpOctet4Spinner.setEnabled(false);
			bbmdPortSpinner.setEnabled(false);
			bbmdTtlSpinner.setEnabled(false);
			statusField.setText("not active");
			registerButton.setEnabled(false);
		}

		JButton okButton = new JButton(language.getProperty("BACnetSettings.OK"));
		okButton.setBounds(349, 391, 87, 23);
		contentPanel.add(okButton);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(language.getProperty("BACnetSettings.Cancel"));
		cancelButton.setBounds(446, 391, 87, 23);
		contentPanel.add(cancelButton);
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(null);
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		switch (actionCommand) {
		// Ticking the box only enables the BBMD inputs; nothing is registered until Register or OK
		// is pressed. Unticking unregisters at once, so pressing Cancel afterwards does not
		// restore the registration.
		case "bbmd":
			if (bbmdCheckBox.isSelected()) {
				bbmdIpOctet1Spinner.setEnabled(true);
				bbmdIpOctet2Spinner.setEnabled(true);
				bbmdIpOctet3Spinner.setEnabled(true);
				bbmdIpOctet4Spinner.setEnabled(true);
				bbmdPortSpinner.setEnabled(true);
				bbmdTtlSpinner.setEnabled(true);
				registerButton.setEnabled(true);
			} else {
				unregisterForeignDevice();
				
				bbmdIpOctet1Spinner.setEnabled(false);
				bbmdIpOctet2Spinner.setEnabled(false);
				bbmdIpOctet3Spinner.setEnabled(false);
				bbmdIpOctet4Spinner.setEnabled(false);
				bbmdPortSpinner.setEnabled(false);
				bbmdTtlSpinner.setEnabled(false);
				registerButton.setEnabled(false);
			}
			break;
			
		// Closes without touching AppSettings, so spinner edits are discarded.
		case "Cancel":
			setVisible(false);
			dispose();
			break;
			
		case "OK":
			boolean changeBACNET = false;
			boolean changeBBMD = false;
			// Each setting is compared with its spinner and copied only when it differs.
			// changeBACNET and changeBBMD record which group changed, and that decides the saving,
			// restart and re-registration steps below.
			if (AppSettings.bacnetId != ((Integer) idSpinner.getValue()).intValue()) {
				AppSettings.bacnetId = ((Integer) idSpinner.getValue());
				changeBACNET = true;
			}

			if (AppSettings.bacnetPort != ((Integer) portSpinner.getValue()).intValue()) {
				AppSettings.bacnetPort = ((Integer) portSpinner.getValue());
				changeBACNET = true;
			}

			if (AppSettings.bbmdIpB0 != ((Integer) bbmdIpOctet1Spinner.getValue()).intValue()) {
				AppSettings.bbmdIpB0 = ((Integer) bbmdIpOctet1Spinner.getValue());
				changeBBMD = true;
			}

			if (AppSettings.bbmdIpB1 != ((Integer) bbmdIpOctet2Spinner.getValue()).intValue()) {
				AppSettings.bbmdIpB1 = ((Integer) bbmdIpOctet2Spinner.getValue());
				changeBBMD = true;
			}

			if (AppSettings.bbmdIpB2 != ((Integer) bbmdIpOctet3Spinner.getValue()).intValue()) {
				AppSettings.bbmdIpB2 = ((Integer) bbmdIpOctet3Spinner.getValue());
				changeBBMD = true;
			}

			if (AppSettings.bbmdIpB3 != ((Integer) bbmdIpOctet4Spinner.getValue()).intValue()) {
				AppSettings.bbmdIpB3 = ((Integer) bbmdIpOctet4Spinner.getValue());
				changeBBMD = true;
			}
			
			if (AppSettings.bbmdPort != ((Integer) bbmdPortSpinner.getValue()).intValue()) {
				AppSettings.bbmdPort = ((Integer) bbmdPortSpinner.getValue());
				changeBBMD = true;
			}
			
			if (AppSettings.bbmdTtl != ((Integer) bbmdTtlSpinner.getValue()).intValue()) {
				AppSettings.bbmdTtl = ((Integer) bbmdTtlSpinner.getValue());
				changeBBMD = true;
			}

			// bbmdActive is written only while the check box is enabled, so the stored flag stays
			// unchanged for oemId 1703.
			if (bbmdCheckBox.isEnabled() && AppSettings.bbmdActive != bbmdCheckBox.isSelected()) {
				AppSettings.bbmdActive = bbmdCheckBox.isSelected();
				AppSettings.saveConfiguration();
			}

			if (changeBBMD)
				AppSettings.saveConfiguration();

			// On Yes, the code launches airConfig.exe if that file exists, otherwise airConfig
			// BETA.exe. An exec failure is only printed. System.exit(0) then ends this process
			// either way, so the BBMD re-registration below does not run in that case.
			if (changeBACNET) {
				AppSettings.saveConfiguration();
				if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("BACnetSettings.Restart.Text"),
						language.getProperty("BACnetSettings.Restart.Title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					try {
						if (new File("airConfig.exe").exists()) {
							Runtime.getRuntime().exec("airConfig.exe");
						} else if (new File("airConfig BETA.exe").exists()) {
							Runtime.getRuntime().exec(new String[] { "airConfig BETA.exe" });
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					System.exit(0);
				}
			}
			
			// At this point unregisterForeignDevice reads AppSettings, which already holds the
			// newly copied BBMD address and port.
			if (changeBBMD) {
				if (registerThread != null && registerThread.isAlive()){
					unregisterForeignDevice();
				}
				registerForeignDevice();

			}

			setVisible(false);
			dispose();
			
			break;
			
			case "register":
				// Writes the values to AppSettings and saves them.
				AppSettings.bbmdIpB0 = ((Integer) bbmdIpOctet1Spinner.getValue());
				AppSettings.bbmdIpB1 = ((Integer) bbmdIpOctet2Spinner.getValue());
				AppSettings.bbmdIpB2 = ((Integer) bbmdIpOctet3Spinner.getValue());
				AppSettings.bbmdIpB3 = ((Integer) bbmdIpOctet4Spinner.getValue());
				AppSettings.bbmdPort = ((Integer) bbmdPortSpinner.getValue());
				AppSettings.bbmdTtl = ((Integer) bbmdTtlSpinner.getValue());
				AppSettings.saveConfiguration();

				// Follows the same unregister-then-register order as OK. Unlike OK, it saves and
				// re-registers even when no value changed.
				if (registerThread != null && registerThread.isAlive()){
					unregisterForeignDevice();
				}
				
				registerForeignDevice();
				break;
		}
	}
	
	private void unregisterForeignDevice(){
		if (registerThread != null && registerThread.isAlive()){
			registerThread.stop();
		}
		
		statusField.setText("not active");
		
		String ipAddress =  AppSettings.bbmdIpB0 + "." + AppSettings.bbmdIpB1 + "." + AppSettings.bbmdIpB2 + "." + AppSettings.bbmdIpB3;
		AirConfig.stopBeacon();
		String s = BACnetManager.ipNetwork.getLocalBindAddress();
		byte b1 = (byte) Integer.parseInt(s.substring(0, s.indexOf('.')));
		s = s.substring(s.indexOf('.') + 1);
		byte b2 = (byte) Integer.parseInt(s.substring(0, s.indexOf('.')));
		s = s.substring(s.indexOf('.') + 1);
		byte b3 = (byte) Integer.parseInt(s.substring(0, s.indexOf('.')));
		s = s.substring(s.indexOf('.') + 1);
		byte b4 = (byte) Integer.parseInt(s);

		try {
			BACnetManager.ipNetwork.sendUnRegisterForeignDeviceMessage(new InetSocketAddress(ipAddress, AppSettings.bbmdPort), b1, b2, b3, b4, AppSettings.bacnetPort);
		} catch (BACnetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the beacon with the stored address, port and TTL, then starts a thread that checks
	 * beaconStatus every 100 ms, for up to 30 checks, while it is still 0xff. For example, a
	 * result arriving after about 450 ms is seen at i = 5, and 0 shows registered!.
	 */
	private void registerForeignDevice(){
		String ipAddress =  AppSettings.bbmdIpB0 + "." + AppSettings.bbmdIpB1 + "." + AppSettings.bbmdIpB2 + "." + AppSettings.bbmdIpB3;
		AirConfig.startBeacon(ipAddress, AppSettings.bbmdPort, AppSettings.bbmdTtl);
		registerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The BBMD answers after startBeacon returns, so beaconStatus is read once its
				// result has come in (at most 3 s). The field shows that single reading and is not
				// refreshed.
				for (int i = 0; i < 30 && AirConfig.beaconStatus == 0xff; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				// The value is read once after the wait. If it is still 0xff after about 3 s, the
				// field shows not active. The values 0x30, 0x60 and 0x50 map to the failure texts
				// below, and any other nonzero value is shown in hex.
				int result = AirConfig.beaconStatus;
				switch (result) {
				case 0:
					statusField.setText("registered!");
					break;
				case 0xff:
					statusField.setText("not active");
					break;
				case 0x30:
					statusField.setText("Register-Foreign-Device failed!");
					break;
				case 0x60:
					statusField.setText("Distribute-Broadcast-To-Network failed!");
					break;
				case 0x50:
					statusField.setText("Delete-Foreign-Device-Table-Entry failed!");
					break;
				default:
					statusField.setText("Received unexpected BVLC result: 0x" + ByteUtils.toHexString(result));
				}
				// This sleep only keeps the thread alive for the isAlive checks in Register, OK
				// and unregisterForeignDevice. An interruption or stop during the sleep simply
				// ends the thread.
				try {
					if (result == 0){
						Thread.sleep(30000);
					}else{
						Thread.sleep(3000);
					}
				} catch (Exception e) {
				}
			}
		});
		registerThread.start();
	}
}
