/*
 * Builds a Swing settings form for one EBoxDevice and moves values between the form and that
 * device. The constructor lays out six tabs with absolute positioning and registers this object as
 * the listener, with action command strings routing each widget to a case in actionPerformed.
 * setDevice can first write the form into the current device, then swaps the shared static device
 * and calls loadFromDevice, which copies device state into the widgets and sets which controls are
 * enabled. storeToDevice commits pending spinner text and writes every field back. The action
 * handlers add output sensors, send confirmed operations, run backup, restore and firmware steps
 * after a bounded wait for reverse operation, and keep the WLAN, DHCP, governor and update widgets
 * consistent.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.DeviceType;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.dialog.BackupRestorer;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.ConfigPrinter;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.dialog.OemDialog;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.ede.EdeCreatorFrame;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Tabbed settings view for the selected EBoxDevice: network, device, BBMD/CPU, inputs,
 * profiles/outputs and backup. loadFromDevice fills the form from the device and storeToDevice writes it
 * back.
 */
public class BegPane
implements TabbedSettingsView, ActionListener {
	/**
	 * Read once when the class loads. clearSelection reloads it, but texts set in the constructor
	 * keep the strings from the time the pane was built; only texts set later, such as list counts
	 * and BBMD status, pick up a new language.
	 */
	public static Properties language = AirConfig.getLanguage();
	
	/**
	 * Static, so every BegPane sees the same selected device. It is null until setDevice runs.
	 * storeToDevice and setDeviceVisible check for null, while actionPerformed, refreshList and
	 * updateBbmdStatus expect it to be set.
	 */
	protected static EBoxDevice device = null;
			
	/**
	 * Public so the host can place it; getTabbedPane returns this same instance.
	 */
	public JTabbedPane tabs;
	private JPanel basicTab;
	protected JPanel bbmdTab;
	protected JPanel firmwarePanel;
	private JPanel ipPanel;
	private JPanel subnetPanel;
	private JPanel gatewayPanel;
	private JPanel hostnamePanel;
	private JTextField hostnameField;
	private JPasswordField wlanPasswordField;
	private JTextField ssidField;
	/**
	 * The three key fields are filled by loadFromDevice as zero-padded three-digit numbers and
	 * parsed by storeToDevice into setSensorType, setChannel and setReceptOperation, in that
	 * order.
	 */
	protected JPasswordField key1Field;
	protected JPasswordField key2Field;
	protected JPasswordField key3Field;
	/**
	 * Its model is replaced in loadFromDevice, so the upper bound depends on whether the device
	 * reports a long BACnet ID.
	 */
	protected JSpinner bacnetIdSpinner;
	private JComboBox<String> updateCombo;
	private JCheckBox xmlCheckBox;
	protected JButton oemButton;
	protected JButton factoryButton;
	protected JButton printButton;
	protected JButton changeIdButton;
	protected JButton rebootButton;
	protected JLabel key1Label;
	protected JLabel key2Label;
	protected JLabel key3Label;
	protected JLabel idLabel;
	protected JLabel portLabel;
	private JLabel passwordLabel;
	private JLabel securityLabel;
	private JLabel ssidLabel;
	protected JTextField firmwareField;
	private JCheckBox wlanCheckBox;
	private JComboBox<String> encryptionCombo;
	private JButton addButton;
	private JPanel updatePanel;
	private JPanel wlanPanel;
	private JPanel networkPanel;
	private JTextField macField;
	private JPanel macPanel;
	private JTextField baseDecField;
	private JTextField baseHexField;
	private JPanel baseIdPanel;
	private JLabel decLabel;
	private JLabel hexLabel;
	private JLabel coreLabel;
	private JPanel coreApiPanel;
	private JTextField coreField;
	private JTextField apiField;
	private JLabel apiLabel;
	private JPanel typePanel;
	private JTextField typeField;
	private JPanel deviceTab;
	private JComboBox<String> deviceTypeCombo;
	private SensorList inputsList;
	private SensorList outputsList;
	private JScrollPane inputsScroll, outputsScroll;
	/**
	 * Pairs of firmware field colors chosen by the device output mode: the plain pair for mode 0,
	 * the tcp pair for mode 1 and the tcp error pair for mode 2.
	 */
	private Color backgroundColor, foregroundColor, tcpBackgroundColor,
					tcpForegroundColor, tcpErrorBackgroundColor, tcpErrorForegroundColor;
	protected JSpinner bacnetPortSpinner;
	private JLabel outputsLabel, inputsLabel, manufacturerLabel;
	private JComboBox<String> manufacturerCombo, xmlCombo;
	private JPanel tcmPanel, tcm1Panel, xmlPanel;
	private JPanel profileTab, backupTab;
	private JCheckBox dhcpCheckBox;
	private JSpinner bbmdPortSpinner;
	private JSpinner bbmdTtlSpinner;
	private JTextField bbmdStatusField;
	private JPanel bbmdStatusPanel;
	private JPanel fdrPanel;
	protected JButton backupButton;
	protected JButton restoreButton;
	private JCheckBox changeIdCheckBox;
	private JComboBox<String> governorCombo, frequencyCombo;
	private JPanel cpuPanel;
	private JPanel governorPanel, frequencyPanel, bbmdPortPanel, bbmdTtlPanel, bbmdIpPanel;
	protected JButton edeButton;
	private JButton registerButton;
	/**
	 * Each address array holds four spinners, one per dotted-quad octet, with index 0 as the
	 * leftmost octet; storeToDevice and loadFromDevice use the same index for the device part.
	 */
	private JSpinner[] bbmdIpSpinners = new JSpinner[4];
	private JSpinner[] ipSpinners = new JSpinner[4];
	private JSpinner[] subnetSpinners = new JSpinner[4];
	private JSpinner[] gatewaySpinners = new JSpinner[4];
	private JTextField locationField;
	private JPanel bacnetPanel;
	private JPanel firmwareUpdatePanel;
	    
	/**
	 * Needs no device. Most action buttons start disabled and only become usable once
	 * loadFromDevice calls setEnabled(true) for a device that has an EnOcean ID.
	 */
	public BegPane() {
		backgroundColor = AirConfig.getColor("mes.firmware.background");
		foregroundColor = AirConfig.getColor("mes.firmware.foreground");
		tcpBackgroundColor = AirConfig.getColor("mes.firmware.tcp.background");
		tcpForegroundColor = AirConfig.getColor("mes.firmware.tcp.foreground");
		tcpErrorBackgroundColor = AirConfig.getColor("mes.firmware.tcp.error.background");
		tcpErrorForegroundColor = AirConfig.getColor("mes.firmware.tcp.error.foreground");
		
		// The fixed bounds are the frame that all absolute child coordinates below were laid out
		// for; the panels are 425 wide inside it.
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.setBounds(5, 5, 430, 627);
		// Derives a 10 point font from the current one so the six tab titles fit side by side.
		tabs.setFont(tabs.getFont().deriveFont(10f));
		
		
		basicTab = new JPanel();
		tabs.addTab(language.getProperty("MES_BEGPane.tab1"), null, basicTab, null);
		// With a null layout nothing is placed automatically, so every child added below needs its
		// own setBounds or it stays at zero size and does not show.
		basicTab.setLayout(null);	

		
		networkPanel = new JPanel();
		networkPanel.setToolTipText(language.getProperty("MES_BEGPane.PanelNetwork.Tooltip"));
		networkPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelNetwork"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		networkPanel.setLayout(null);
		networkPanel.setBounds(0, 11, 425, 45);
		basicTab.add(networkPanel);

		dhcpCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.cb_DHCP"));
		dhcpCheckBox.setToolTipText(language.getProperty("MES_BEGPane.cb_DHCP.Tooltip"));
		dhcpCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		dhcpCheckBox.setBounds(97, 15, 77, 23);
		// The "dhcp" command calls updateIpFieldsEnabled, which locks or unlocks the twelve
		// address spinners.
		dhcpCheckBox.setActionCommand("dhcp");
		dhcpCheckBox.addActionListener(this);
		networkPanel.add(dhcpCheckBox);
		wlanCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.cb_WLAN"));
		wlanCheckBox.setToolTipText(language.getProperty("MES_BEGPane.cb_WLAN.Tooltip"));
		wlanCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		// The "wlan" command enables or disables the encryption combo, SSID and password fields
		// together.
		wlanCheckBox.setActionCommand("wlan");
		wlanCheckBox.setBounds(176, 15, 65, 23);
		wlanCheckBox.addActionListener(this);
		networkPanel.add(wlanCheckBox);
		// The three entries map to stored encryption codes in storeToDevice: entry 0 to 3, entry 1
		// to 1, entry 2 to 2, while WLAN off stores 0. loadFromDevice reverses this mapping.
		encryptionCombo = new JComboBox<>();
		encryptionCombo.setToolTipText(language.getProperty("MES_BEGPane.combo_Encryption.Tooltip"));
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.0"));
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.1"));
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.2"));
		((JLabel)encryptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		encryptionCombo.setActionCommand("encryption");
		encryptionCombo.addActionListener(this);
		encryptionCombo.setBounds(317, 16, 98, 20);
		networkPanel.add(encryptionCombo);
		
		securityLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_security"));
		securityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		securityLabel.setBounds(247, 19, 60, 14);
		networkPanel.add(securityLabel);
		
		
		firmwarePanel = new JPanel();
		firmwarePanel.setToolTipText(language.getProperty("MES_BEGPane.PanelFirmware.advanced.Tooltip"));
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelFirmware.advanced"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setLayout(null);
		firmwarePanel.setBounds(0, 473, 425, 122);
		basicTab.add(firmwarePanel);
		
		rebootButton = new JButton(language.getProperty("MES_BEGPane.btn_Reboot"));
		rebootButton.setToolTipText(language.getProperty("MES_BEGPane.btn_Reboot.Tooltip"));
		rebootButton.setBounds(10, 39, 90, 30);
		firmwarePanel.add(rebootButton);
		rebootButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_on"))));
		rebootButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_on_h"))));
		// Command "reset" asks for confirmation and then calls setTstatOperation(2) on the current
		// device.
		rebootButton.setEnabled(false);
		rebootButton.setActionCommand("reset");
		
		// Command "chid" writes the form into the device before the ChangeIdDialog opens, so the
		// dialog sees the current edits.
		changeIdButton = new JButton(language.getProperty("MES_BEGPane.btn_ChangeID"));
		changeIdButton.setToolTipText(language.getProperty("MES_BEGPane.btn_ChangeID.Tooltip"));
		changeIdButton.setFont(changeIdButton.getFont().deriveFont(8f));
		changeIdButton.setBounds(10, 80, 90, 30);
		firmwarePanel.add(changeIdButton);
		changeIdButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_log"))));
		changeIdButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_log_h"))));
		changeIdButton.setEnabled(false);
		changeIdButton.setActionCommand("chid");
		
		// Command "oem" opens an OemDialog for the current device. Like the other action buttons
		// it is enabled only through setEnabled.
		oemButton = new JButton(language.getProperty("MES_BEGPane.btn_OEM"));
		oemButton.setBounds(75, 23, 110, 30);
		oemButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_OEM"))));
		oemButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_OEM_h"))));
		oemButton.setEnabled(false);
		oemButton.setActionCommand("oem");
		
		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("MES_BEGPane.tf_Key.Tooltip"));;
		key1Field.setBounds(375, 28, 40, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// Each key field gets its own IntegerRangeDocument, which decides what typed text is
		// accepted; storeToDevice still parses the text and ignores a parse failure.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty("MES_BEGPane.tf_Key.Tooltip"));;
		key2Field.setBounds(375, 59, 40, 20);
		firmwarePanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty("MES_BEGPane.tf_Key.Tooltip"));;
		key3Field.setBounds(375, 90, 40, 20);
		firmwarePanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		key1Label = new JLabel(language.getProperty("MES_BEGPane.lbl_key1"));
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 31, 46, 14);
		firmwarePanel.add(key1Label);
		
		key2Label = new JLabel(language.getProperty("MES_BEGPane.lbl_key2"));
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 62, 46, 14);
		firmwarePanel.add(key2Label);
		
		key3Label = new JLabel(language.getProperty("MES_BEGPane.lbl_key3"));
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 93, 46, 14);
		firmwarePanel.add(key3Label);
				
		firmwareField = new JTextField();
		firmwareField.setToolTipText(language.getProperty("MES_BEGPane.tf_firmware.Tooltip"));;
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// Display only: it cannot take focus or edits. loadFromDevice sets its text to the device
		// version string and its colors by output mode.
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(195, 39, 110, 30);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwarePanel.add(firmwareField);
		
		factoryButton = new JButton(language.getProperty("MES_BEGPane.btn_Factory"));
		factoryButton.setToolTipText(language.getProperty("MES_BEGPane.btn_Factory.Tooltip"));;
		factoryButton.setEnabled(false);
		// Command "factory" asks for confirmation and then calls setTstatOperation(3).
		factoryButton.setActionCommand("factory");
		factoryButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_settings"))));
		factoryButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_settings_h"))));
		factoryButton.setBounds(105, 39, 80, 30);
		factoryButton.addActionListener(this);
		firmwarePanel.add(factoryButton);
		
		printButton = new JButton(language.getProperty("MES_BEGPane.btn_Print"));
		printButton.setToolTipText(language.getProperty("MES_BEGPane.btn_Print.Tooltip"));;
		printButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_print"))));
		printButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_print_h"))));
		printButton.setEnabled(false);
		// Command "print" stores the form first so the printed configuration matches what is on
		// screen.
		printButton.setActionCommand("print");
		printButton.setBounds(105, 80, 80, 30);
		firmwarePanel.add(printButton);
		
		edeButton = new JButton(language.getProperty("MES_BEGPane.btn_EDE"));
		edeButton.setToolTipText(language.getProperty("MES_BEGPane.btn_EDE.Tooltip"));
		edeButton.setEnabled(false);
		edeButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_ede"))));
		edeButton.setRolloverIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_ede_h"))));
		// Command "ede" opens an EdeCreatorFrame only when the device reports its configuration as
		// loaded, and otherwise shows a warning.
		edeButton.setActionCommand("ede");
		edeButton.addActionListener(this);
		edeButton.setBounds(195, 79, 110, 30);
		firmwarePanel.add(edeButton);
		
		ipPanel = new JPanel();
		ipPanel.setLayout(null);
		ipPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBEGIP"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		ipPanel.setBounds(0, 61, 425, 55);
		basicTab.add(ipPanel);
		
		subnetPanel = new JPanel();
		subnetPanel.setLayout(null);
		subnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBEGSubnet"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		subnetPanel.setBounds(0, 121, 425, 55);
		basicTab.add(subnetPanel);
		
		gatewayPanel = new JPanel();
		gatewayPanel.setLayout(null);
		gatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBEGGateway"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		gatewayPanel.setBounds(0, 181, 425, 55);
		basicTab.add(gatewayPanel);
				
		// Defaults give 192.168.168.168. The first octet allows 1 to 254 and the last 0 to 254;
		// the middle octets allow 0 to 255.
		ipSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		ipSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		ipSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		ipSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));

		// Subnet defaults give 255.255.255.255. Only the first octet excludes 0.
		subnetSpinners[0] = new JSpinner(new SpinnerNumberModel(255, 1, 255, 1));
		subnetSpinners[1] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		subnetSpinners[2] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		subnetSpinners[3] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));

		gatewaySpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		gatewaySpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		gatewaySpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		gatewaySpinners[3] = new JSpinner(new SpinnerNumberModel(1, 0, 254, 1));
		
		for (int i=0; i<4; i++) {
			ipSpinners[i].setToolTipText(language.getProperty("MES_BEGPane.tf_begIP.Tooltip"));;
			// Each spinner is 54 wide with a 10 pixel gap, so x is 169 + 64·i: 169, 233, 297, 361.
			// The last ends at 415, leaving a 10 pixel margin in the 425-wide panel.
			ipSpinners[i].setBounds(169 + i*54 + i*10, 15, 54, 30);
			ipPanel.add(ipSpinners[i]);
			
			subnetSpinners[i].setToolTipText(language.getProperty("MES_BEGPane.tf_begSubnet.Tooltip"));
			subnetSpinners[i].setBounds(169 + i*54 + i*10, 15, 54, 30);
			subnetPanel.add(subnetSpinners[i]);
			
			gatewaySpinners[i].setToolTipText(language.getProperty("MES_BEGPane.tf_begGateway.Tooltip"));
			gatewaySpinners[i].setBounds(169 + i*54 + i*10, 15, 54, 30);
			gatewayPanel.add(gatewaySpinners[i]);
		}
		
		hostnamePanel = new JPanel();
		hostnamePanel.setLayout(null);
		hostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBEGHostname"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hostnamePanel.setBounds(0, 241, 425, 55);
		basicTab.add(hostnamePanel);
		
		hostnameField = new JTextField();
		hostnameField.setToolTipText(language.getProperty("MES_BEGPane.tf_begHostname.Tooltip"));
		hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
		hostnameField.setColumns(10);
		// The hostname text goes to setHostName unchanged; no length or character limit is set on
		// this field.
		hostnameField.setBounds(169, 15, 246, 30);
		hostnamePanel.add(hostnameField);
		
		
		deviceTab = new JPanel();
		tabs.addTab(language.getProperty("MES_BEGPane.tab2"), null, deviceTab, null);
		deviceTab.setLayout(null);

			// Holds the update-check combo and the XML checkbox whose enabled state depends on it.
			updatePanel = new JPanel();
			updatePanel.setBounds(0, 535, 425, 60);
			deviceTab.add(updatePanel);
			updatePanel.setLayout(null);
			updatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			
			updateCombo = new JComboBox<>();
			updateCombo.setToolTipText(language.getProperty("MES_BEGPane.combo_Update.Tooltip"));
			updateCombo.addItem(language.getProperty("MES_BEGPane.combo_Update.0"));
			updateCombo.addItem(language.getProperty("MES_BEGPane.combo_Update.1"));
			updateCombo.addItem(language.getProperty("MES_BEGPane.combo_Update.2"));
			updateCombo.addItem(language.getProperty("MES_BEGPane.combo_Update.3"));
			updateCombo.addItem(language.getProperty("MES_BEGPane.combo_Update.4"));
			// Index 0 is the default. With index 0 selected, updateXmlCheckState clears and
			// disables the XML checkbox.
			updateCombo.setSelectedIndex(0);
			updateCombo.setBounds(100, 19, 177, 25);
			((JLabel)updateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
			updateCombo.setActionCommand("update");
			updateCombo.addActionListener(this);
			updatePanel.add(updateCombo);
						
			xmlCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.cb_XML"));
			xmlCheckBox.setToolTipText(language.getProperty("MES_BEGPane.cb_XML.Tooltip"));
			xmlCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
			xmlCheckBox.setBounds(280, 21, 135, 23);
			updatePanel.add(xmlCheckBox);
			
			
			// Read-only information block: base ID in decimal and hexadecimal, core and API
			// versions, and type, all filled by loadFromDevice.
			tcmPanel = new JPanel();
			tcmPanel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelTCM.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			tcmPanel.setBounds(0, 10, 425, 313);
			tcmPanel.setToolTipText(language.getProperty("MES_BEGPane.PanelTCM.Tooltip"));
			deviceTab.add(tcmPanel);
			tcmPanel.setLayout(null);
			
				tcm1Panel = new JPanel();
				tcm1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelTCM.TCM1"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				tcm1Panel.setBounds(10, 20, 405, 278);
				tcmPanel.add(tcm1Panel);
				tcm1Panel.setLayout(null);
				
					baseIdPanel = new JPanel();
					baseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelTCM.BaseID"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					baseIdPanel.setBounds(10, 24, 385, 84);
					tcm1Panel.add(baseIdPanel);
					baseIdPanel.setLayout(null);
					
					// Shows getBaseIdLong in decimal, while the hex field shows getBaseIdHex; a
					// base ID of 0 also keeps the add button disabled.
					baseDecField = new JTextField();
					baseDecField.setEditable(false);
					baseDecField.setBounds(266, 22, 109, 20);
					baseDecField.setColumns(10);
					baseDecField.setHorizontalAlignment(SwingConstants.CENTER);
					baseIdPanel.add(baseDecField);
					
					baseHexField = new JTextField();
					baseHexField.setEditable(false);
					baseHexField.setBounds(266, 53, 109, 20);
					baseHexField.setColumns(10);
					baseHexField.setHorizontalAlignment(SwingConstants.CENTER);
					baseIdPanel.add(baseHexField);
					
					decLabel = new JLabel(language.getProperty("MES_BEGPane.PanelTCM.dec"));
					decLabel.setBounds(10, 25, 66, 14);
					baseIdPanel.add(decLabel);
					
					hexLabel = new JLabel(language.getProperty("MES_BEGPane.PanelTCM.hex"));
					hexLabel.setBounds(10, 56, 66, 14);
					baseIdPanel.add(hexLabel);
					
					
					coreApiPanel = new JPanel();
					coreApiPanel.setLayout(null);
					coreApiPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelTCM.hex"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					coreApiPanel.setBounds(10, 119, 385, 84);
					tcm1Panel.add(coreApiPanel);
					
					coreField = new JTextField();
					coreField.setEditable(false);
					coreField.setColumns(10);
					coreField.setBounds(266, 22, 109, 20);
					coreField.setHorizontalAlignment(SwingConstants.CENTER);
					coreApiPanel.add(coreField);
					
					apiField = new JTextField();
					apiField.setEditable(false);
					apiField.setColumns(10);
					apiField.setBounds(266, 53, 109, 20);
					apiField.setHorizontalAlignment(SwingConstants.CENTER);
					coreApiPanel.add(apiField);
					
					coreLabel = new JLabel(language.getProperty("MES_BEGPane.PanelTCM.Core"));
					coreLabel.setBounds(10, 25, 66, 14);
					coreApiPanel.add(coreLabel);
					
					apiLabel = new JLabel(language.getProperty("MES_BEGPane.PanelTCM.API"));
					apiLabel.setBounds(10, 56, 66, 14);
					coreApiPanel.add(apiLabel);
							
					
					typePanel = new JPanel();
					typePanel.setLayout(null);
					typePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelTCM.Type"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					typePanel.setBounds(10, 214, 385, 53);
					tcm1Panel.add(typePanel);
					
					// loadFromDevice fills this with the TCM type, plus " - " and the frequency
					// unless the type equals the localized not-available text.
					typeField = new JTextField();
					typeField.setEditable(false);
					typeField.setBounds(218, 22, 157, 20);
					typeField.setColumns(10);
					typeField.setHorizontalAlignment(SwingConstants.CENTER);
					typePanel.add(typeField);

			bacnetPanel = new JPanel();
			bacnetPanel.setLayout(null);
			bacnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBacnetID"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			bacnetPanel.setBounds(0, 390, 425, 80);
			deviceTab.add(bacnetPanel);
				
				// 0x003fffff = 4194303, the largest BACnet object instance number. loadFromDevice
				// may narrow this to 0xffff.
				bacnetIdSpinner = new JSpinner(new SpinnerNumberModel(123, 1, 0x003fffff, 1));
				bacnetIdSpinner.setBounds(225, 44, 85, 25);
				bacnetIdSpinner.setToolTipText(language.getProperty("MES_BEGPane.PanelBacnetID.tf_bacID.Tooltip"));;
				bacnetPanel.add(bacnetIdSpinner);
				
				// 0xbac0 is 47808, the standard BACnet/IP UDP port. The range covers 1 to 65535.
				bacnetPortSpinner = new JSpinner(new SpinnerNumberModel(0xbac0, 1, 0xffff, 1));
				bacnetPortSpinner.setToolTipText(language.getProperty("MES_BEGPane.PanelBacnetID.tf_bacPort.Tooltip"));;
				bacnetPortSpinner.setBounds(330, 44, 85, 25);
				bacnetPanel.add(bacnetPortSpinner);
				
				// The "ID" and "Port" captions are fixed strings and do not come from the language
				// properties.
				idLabel = new JLabel("ID");
				idLabel.setHorizontalAlignment(SwingConstants.CENTER);
				idLabel.setBounds(225, 19, 85, 14);
				bacnetPanel.add(idLabel);
				
				portLabel = new JLabel("Port");
				portLabel.setHorizontalAlignment(SwingConstants.CENTER);
				portLabel.setBounds(330, 19, 85, 14);
				bacnetPanel.add(portLabel);
				
				
			xmlPanel = new JPanel();
			xmlPanel.setLayout(null);
			xmlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelXML"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			xmlPanel.setBounds(0, 475, 425, 57);
			deviceTab.add(xmlPanel);
			
				// The three entries are stored by index through setXmlFileType. On load, a device
				// value outside 0 to 2 makes setSelectedIndex throw IllegalArgumentException.
				xmlCombo = new JComboBox<>();
				xmlCombo.addItem(language.getProperty("MES_BEGPane.PanelXML.cb_xml.0"));
				xmlCombo.addItem(language.getProperty("MES_BEGPane.PanelXML.cb_xml.1"));
				xmlCombo.addItem(language.getProperty("MES_BEGPane.PanelXML.cb_xml.2"));
				xmlCombo.setToolTipText(language.getProperty("MES_BEGPane.PanelXML.Tooltip"));
				xmlCombo.setSelectedIndex(0);
				xmlCombo.setBounds(225, 18, 190, 25);
				xmlPanel.add(xmlCombo);

			final JPanel locationPanel = new JPanel();
			locationPanel.setLayout(null);
			locationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelLocation"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			locationPanel.setBounds(0, 324, 425, 65);
			deviceTab.add(locationPanel);

				locationField = new JTextField();
				// Length limit is enforced by the document. The field stays disabled until
				// loadFromDevice finds location support, but storeToDevice writes its text back
				// either way.
				locationField.setDocument(new LengthLimitedDocument(20));
				locationField.setEnabled(false);
				locationField.setToolTipText(language.getProperty("MES_BEGPane.PanelLocation.Tooltip"));
				locationField.setHorizontalAlignment(SwingConstants.RIGHT);
				locationField.setColumns(10);
				locationField.setBounds(169, 20, 246, 30);
				locationPanel.add(locationField);
				
				((JLabel)xmlCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
				
				
			// Holds the foreign device registration block (status, BBMD address, port, TTL and
			// register button) and the CPU block (governor and frequency).
			bbmdTab = new JPanel();
			tabs.addTab(language.getProperty("MES_BEGPane.tab15"), null, bbmdTab, null);
			bbmdTab.setLayout(null);

				fdrPanel = new JPanel();
		    	fdrPanel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelFDR"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		    	fdrPanel.setToolTipText(language.getProperty("MES_BEGPane.PanelFDR.Tooltip"));
		    	fdrPanel.setBounds(0, 11, 425, 360);
		    	bbmdTab.add(fdrPanel);
		    	fdrPanel.setLayout(null);
		    	
					bbmdIpPanel = new JPanel();
					bbmdIpPanel.setLayout(null);
					bbmdIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBBMDip"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					bbmdIpPanel.setBounds(3, 100, 419, 55);
					fdrPanel.add(bbmdIpPanel);
   
					// BBMD address defaults to 192.168.168.168. Unlike the device IP spinners, the
					// middle octets here stop at 254.
					bbmdIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
					bbmdIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
					bbmdIpSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
					bbmdIpSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
					
					for (int i=0; i<4; i++) {
						bbmdIpSpinners[i].setToolTipText(language.getProperty("MES_BEGPane.PanelBBMDip.Tooltip"));
						bbmdIpSpinners[i].setBounds(169 + i*54 + i*10, 15, 54, 30);
						bbmdIpPanel.add(bbmdIpSpinners[i]);
					}

					bbmdPortPanel = new JPanel();
					bbmdPortPanel.setLayout(null);
					bbmdPortPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBBMDport"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					bbmdPortPanel.setBounds(3, 162, 419, 55);
					fdrPanel.add(bbmdPortPanel);
					
					// Same 47808 default as the BACnet port spinner, range 1 to 65535.
					bbmdPortSpinner = new JSpinner(new SpinnerNumberModel(0xbac0, 1, 65535, 1));
					bbmdPortSpinner.setToolTipText(language.getProperty("MES_BEGPane.PanelBBMDport.Tooltip"));
					bbmdPortSpinner.setBounds(242, 15, 170, 30);
					bbmdPortPanel.add(bbmdPortSpinner);
					
					bbmdTtlPanel = new JPanel();
					bbmdTtlPanel.setLayout(null);
					bbmdTtlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBBMDttl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					bbmdTtlPanel.setBounds(3, 228, 419, 55);
					fdrPanel.add(bbmdTtlPanel); 					
						
					// Defaults to 60 with an allowed range of 1 to 3600. storeToDevice passes the
					// value to setBbmdTtl unchanged.
					bbmdTtlSpinner = new JSpinner(new SpinnerNumberModel(60, 1, 3600, 1));
					bbmdTtlSpinner.setToolTipText(language.getProperty("MES_BEGPane.PanelBBMDttl.Tooltip"));
					bbmdTtlSpinner.setBounds(242, 15, 170, 30);
					bbmdTtlPanel.add(bbmdTtlSpinner);	

					// Has no text or action command yet. updateBbmdStatus sets it to "register" or
					// "unregister" from isBbmdRegSent and enables it only while the device is in
					// reverse operation.
					registerButton = new JButton();
					registerButton.setEnabled(false);
					registerButton.addActionListener(this);
					registerButton.setBounds(245, 305, 170, 30);
					fdrPanel.add(registerButton);
					
					bbmdStatusPanel = new JPanel();
					bbmdStatusPanel.setLayout(null);
					bbmdStatusPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBBMDstatus"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					bbmdStatusPanel.setToolTipText(language.getProperty("MES_BEGPane.PanelBBMDstatus.Tooltip"));
					bbmdStatusPanel.setBounds(3, 32, 419, 55);
					fdrPanel.add(bbmdStatusPanel);
					
						// Shows the status text and colors chosen in updateBbmdStatus, or the
						// yellow "sent" state set right after a register or unregister click.
						bbmdStatusField = new JTextField();
						bbmdStatusField.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
						bbmdStatusField.setHorizontalAlignment(SwingConstants.CENTER);
						bbmdStatusField.setToolTipText(language.getProperty("MES_BEGPane.PanelBBMDstatus.Tooltip"));
						bbmdStatusField.setEditable(false);
						bbmdStatusField.setBounds(78, 15, 333, 30);
						bbmdStatusPanel.add(bbmdStatusField);
						bbmdStatusField.setColumns(10);
						
		    	    	
		    	cpuPanel = new JPanel();
		    	cpuPanel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelCPU"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		    	cpuPanel.setBounds(0, 413, 425, 175);
		    	bbmdTab.add(cpuPanel);
		    	cpuPanel.setLayout(null);

				governorPanel = new JPanel();
				governorPanel.setBorder(new TitledBorder(null, language.getProperty("MES_BEGPane.PanelGovernor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				governorPanel.setBounds(3, 25, 419, 65);
				cpuPanel.add(governorPanel);
				governorPanel.setLayout(null);
			
					// Five entries. Indexes 0 to 3 are stored as CPU speed 1 to 4. Index 4 hands
					// the choice to the frequency combo, for example governor 2 stores 3.
					governorCombo = new JComboBox<>();
					governorCombo.setToolTipText(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.Tooltip"));
					governorCombo.addItem(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.0"));
					governorCombo.addItem(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.1"));
					governorCombo.addItem(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.2"));
					governorCombo.addItem(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.3"));
					governorCombo.addItem(language.getProperty("MES_BEGPane.PanelGovernor.cb_governor.4"));
					((JLabel)governorCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					governorCombo.setActionCommand("governor");
					governorCombo.addActionListener(this);
					governorCombo.setBounds(242, 20, 170, 30);
					governorPanel.add(governorCombo);
				
				frequencyPanel = new JPanel();
				frequencyPanel.setLayout(null);
				frequencyPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelFrequency"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				frequencyPanel.setBounds(3, 101, 419, 65);
				cpuPanel.add(frequencyPanel);
			
					// Five entries, stored as CPU speed 5 to 9 when governor index 4 is selected;
					// frequency index 1 stores 6.
					frequencyCombo = new JComboBox<>();
					frequencyCombo.setToolTipText(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.Tooltip"));
					frequencyCombo.addItem(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.0"));
					frequencyCombo.addItem(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.1"));
					frequencyCombo.addItem(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.2"));
					frequencyCombo.addItem(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.3"));
					frequencyCombo.addItem(language.getProperty("MES_BEGPane.PanelFrequency.cb_user.4"));
					((JLabel)frequencyCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					// Starts disabled. Only selecting governor index 4 or loading a CPU speed of 5
					// or more enables it.
					frequencyCombo.setEnabled(false);
					frequencyCombo.setBounds(242, 20, 170, 30);
					frequencyPanel.add(frequencyCombo);
					
				
		// Built after the BBMD tab but placed on the basic tab; with absolute bounds the order of
		// construction does not affect where it appears.
		wlanPanel = new JPanel();
		wlanPanel.setBounds(0, 301, 425, 60);
		basicTab.add(wlanPanel);
		wlanPanel.setLayout(null);
		wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelWLAN"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		
		// Disabled whenever WLAN is off or encryption entry 0 is chosen. Its text is still stored
		// through setPassword.
		wlanPasswordField = new JPasswordField();
		wlanPasswordField.setToolTipText(null);
		wlanPasswordField.setHorizontalAlignment(SwingConstants.RIGHT);
		wlanPasswordField.setColumns(10);
		wlanPasswordField.setBounds(295, 19, 120, 30);
		wlanPanel.add(wlanPasswordField);
		
		ssidField = new JTextField();
		ssidField.setToolTipText(null);
		ssidField.setHorizontalAlignment(SwingConstants.RIGHT);
		ssidField.setColumns(10);
		ssidField.setBounds(88, 19, 120, 30);
		wlanPanel.add(ssidField);
		
		passwordLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_password"));
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setBounds(218, 27, 67, 14);
		wlanPanel.add(passwordLabel);
		
		ssidLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_ssid"));
		ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ssidLabel.setBounds(10, 27, 68, 14);
		wlanPanel.add(ssidLabel);

		macPanel = new JPanel();
		macPanel.setLayout(null);
		macPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelMacAddress"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		macPanel.setBounds(0, 366, 425, 95);
		basicTab.add(macPanel);
		
		// Read-only and large so the address stays readable; loadFromDevice fills it from
		// getMacAddress.
		macField = new JTextField();
		macField.setFont(new Font("Tahoma", Font.PLAIN, 17));
		macField.setHorizontalAlignment(SwingConstants.CENTER);
		macField.setEditable(false);
		macField.setBounds(10, 26, 405, 47);
		macField.setToolTipText(language.getProperty("MES_BEGPane.PanelMacAddress.Tooltip"));
		macPanel.add(macField);
		macField.setColumns(10);
					
		// These four buttons get this listener only here, while the other controls were registered
		// where they were created. Without these lines, OEM, print, change ID and reboot clicks
		// would do nothing.
		oemButton.addActionListener(this);
		printButton.addActionListener(this);
		changeIdButton.addActionListener(this);
		rebootButton.addActionListener(this);


		final JPanel inputsTab = new JPanel();
		inputsTab.setLayout(null);
		tabs.addTab(language.getProperty("MES_BEGPane.tab3"), null, inputsTab, null);

			// Channel 0 sensors. loadFromDevice turns on dropping and sets the supported profiles
			// when the device has an EnOcean ID.
			inputsList = new SensorList(108);
			inputsScroll = inputsList.getScrollPane();
			inputsScroll.setEnabled(false);
			inputsList.setDropEnabled(false);
			inputsScroll.setBounds(10, 40, 400, 540);
			inputsTab.add(inputsScroll);
		
			inputsLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_Inputs"));
			inputsLabel.setBounds(10, 11, 220, 14);
			inputsTab.add(inputsLabel);
  
		
		// Outputs tab: channel 1 sensor list, the profile and manufacturer combos, and the add
		// button that creates new output sensors.
		profileTab = new JPanel();
		profileTab.setLayout(null);
		tabs.addTab(language.getProperty("MES_BEGPane.tab4"), null, profileTab, null);
		
		

			// Backup, restore with optional ID change, and firmware update. All three actions wait
			// for reverse operation before they proceed.
			backupTab = new JPanel();
			tabs.addTab(language.getProperty("MES_BEGPane.tab5"), null, backupTab, null);
			backupTab.setLayout(null);
			
			JPanel backupPanel = new JPanel();
			backupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelBackup"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			backupPanel.setBounds(0, 11, 425, 86);
			backupTab.add(backupPanel);
			backupPanel.setLayout(null);
			
				backupButton = new JButton(language.getProperty("MES_BEGPane.PanelBackup"));
				backupButton.setActionCommand("backup");
				backupButton.addActionListener(this);
				backupButton.setBounds(295, 29, 120, 30);
				backupButton.setEnabled(false);
				backupPanel.add(backupButton);

			JPanel restorePanel = new JPanel();
			restorePanel.setLayout(null);
			restorePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelRestore"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			restorePanel.setBounds(0, 108, 425, 86);
			backupButton.setEnabled(false);
			backupTab.add(restorePanel);
			
			restoreButton = new JButton(language.getProperty("MES_BEGPane.PanelRestore"));
			restoreButton.setActionCommand("restore");
			restoreButton.addActionListener(this);
			restoreButton.setBounds(295, 29, 120, 30);
			restoreButton.setEnabled(false);
			restorePanel.add(restoreButton);
				
			// Command "cid_select" asks for confirmation when the box is checked. restore reads
			// its state to decide whether to request an ID change.
			changeIdCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.ChangeID.cb_ChangeID"));
			changeIdCheckBox.setActionCommand("cid_select");
			changeIdCheckBox.addActionListener(this);
			changeIdCheckBox.setBounds(97, 33, 192, 23);
			restorePanel.add(changeIdCheckBox);	
			
			firmwareUpdatePanel = new JPanel();
			firmwareUpdatePanel.setLayout(null);
			firmwareUpdatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			firmwareUpdatePanel.setBounds(0, 465, 425, 86);
			// Hidden until a device reports smart ack support in loadFromDevice.
			firmwareUpdatePanel.setVisible(false);
			backupTab.add(firmwareUpdatePanel);
			
			JButton updateButton = new JButton(language.getProperty("MES_BEGPane.PanelUpdate.btnUpdate"));
			updateButton.setEnabled(false);
			updateButton.setActionCommand("firmware");
			updateButton.setBounds(295, 29, 120, 30);
			firmwareUpdatePanel.add(updateButton);
			

		// The "add" handler reads the first eight characters of the selected line as the profile
		// code, such as "D2-29-01", so each profile line must start with a code in that form.
		deviceTypeCombo = new JComboBox<>();
		for(int i=0; i<DeviceMessageDispatcher.loadProfileLines().size(); i++){
			deviceTypeCombo.addItem(DeviceMessageDispatcher.loadProfileLines().get(i));
		}
		deviceTypeCombo.setBounds(90, 517, 240, 30);
		profileTab.add(deviceTypeCombo);
		((JLabel)deviceTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		// Enabled by loadFromDevice only when the device has an EnOcean ID and a non-zero base ID.
		addButton = new JButton("");
		addButton.setIcon(new javax.swing.ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_PlusBig"))));

		addButton.setActionCommand("add");
		addButton.addActionListener(this);
		addButton.setEnabled(false);
		addButton.setBounds(340, 517, 72, 71);
		profileTab.add(addButton);
		
			// Channel 1 sensors. Dropping stays off, so entries come only from the add button or
			// from the device.
			outputsList = new SensorList(109);
			outputsScroll = outputsList.getScrollPane();
			outputsScroll.setEnabled(false);
			outputsList.setDropEnabled(false);
			outputsScroll.setBounds(10, 40, 400, 450);
			profileTab.add(outputsScroll);
			
			outputsLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_Outputs"));
			outputsLabel.setBounds(10, 11, 220, 14);
			profileTab.add(outputsLabel);

			manufacturerCombo = new JComboBox<String>();
			// The loop stops one short of the list size, so the last device type is not offered.
			// Each entry reads "0x" plus the hex ID plus " - " plus the name. The add handler
			// parses characters 2 and 3 as the hexadecimal manufacturer ID, so "0x0E - …" gives
			// 14.
			for(int i=0; i<DeviceMessageDispatcher.getDeviceTypes().size()-1; i++){
				manufacturerCombo.addItem("0x"+ByteUtils.intToHex(DeviceMessageDispatcher.getDeviceTypes().get(i).getId(), false)+" - "+DeviceMessageDispatcher.getDeviceTypes().get(i).getName());
			}
			
			final ComboBoxModel<String> cbModel = manufacturerCombo.getModel();
			String currentValue;
			
			// Preselect the manufacturer matching the OEM id
			switch (AirConfig.oemId) {
				// contains checks the whole entry text, and the loop does not stop at the first
				// hit, so the last matching entry stays selected. With no match the combo keeps
				// its first entry, which adding items selects by default.
				case 286:
					for (int index=0; index < cbModel.getSize(); index++) {
						currentValue = cbModel.getElementAt(index);
						if (currentValue.contains("0x0E")) {
							manufacturerCombo.setSelectedIndex(index);
						}
					}
					break;
				case 1703:
					for (int index=0; index < cbModel.getSize(); index++) {
					currentValue = cbModel.getElementAt(index);
						if (currentValue.contains("0x02")) {
							manufacturerCombo.setSelectedIndex(index);
						}
					}
					break;
				case 2004:
					for (int index=0; index < cbModel.getSize(); index++) {
						currentValue = cbModel.getElementAt(index);
						if (currentValue.contains("0x0E")) {
							manufacturerCombo.setSelectedIndex(index);
						}
					}
					break;
				default:
					for (int index=0; index < cbModel.getSize(); index++) {
					currentValue = cbModel.getElementAt(index);
						if (currentValue.contains("0x29")) {
							manufacturerCombo.setSelectedIndex(index);
						}
					}
					break;
			}
			
			manufacturerCombo.setBounds(90, 558, 240, 30);
			profileTab.add(manufacturerCombo);

			
			JLabel profileLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_Profile"));
			profileLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			profileLabel.setBounds(10, 525, 70, 14);
			profileTab.add(profileLabel);
			
			manufacturerLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_Manufacturer"));
			manufacturerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			manufacturerLabel.setBounds(0, 566, 80, 14);
			profileTab.add(manufacturerLabel);
			
			((JLabel)manufacturerCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		// Returns the one tabbed pane built in the constructor. Every call gets the same instance.
		return this.tabs;
	}

	@Override
	public void setDevice(final Object component, final boolean store) {
		// Order matters: storeToDevice writes the form into the device that is still selected, before
		// the static field is switched to the new component. Doing it after the assignment would
		// copy the old form values into the new device.
		if (store) {
			storeToDevice();
		}
		// The field is static, so every BegPane shares the selected device. Switching it here
		// changes what every handler and storeToDevice act on.
		device = (EBoxDevice)component;
		loadFromDevice();
	}


	@Override
	public void actionPerformed(final ActionEvent ae) {
		int result;
		switch (ae.getActionCommand()) {
			case "add":
				// Only a positive free ID leads to new sensors. Otherwise nothing is added and the
				// lists are left as they are.
				long freeID = device.findFreeObjectId();
				if(freeID > 0){
					// The profile code is the first eight characters of the selected line, and
					// every sensor created here is marked as an output on channel 1.
					final Sensor s = new Sensor(freeID, deviceTypeCombo.getSelectedItem().toString().substring(0, 8));
					s.setOutput(true);
					
					// For D2-29-01 the sensor s is not added. Instead nine outputs are created:
					// one A5-10-04 on the first free ID, then five A5-10-03 and three F6-02-01,
					// each asking findFreeObjectId again after the previous add. The first ID is
					// also recorded with setSelectedChipId.
					if (deviceTypeCombo.getSelectedItem().toString().substring(0, 8).equals("D2-29-01")) {
						AirConfig.setSelectedChipId(freeID);
						Sensor output = new Sensor(freeID, "A5-10-04");
						// Characters 2 and 3 of the manufacturer entry are parsed as hex, so "0x29
						// - …" gives 41. Every sensor added here gets that manufacturer and the
						// same initial string value at index 0.
						output.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
						output.setStringValue(0, "FFFFFFFF");
						device.addSensor(output, 1);
						for (int i=0; i<5;i++) {
							freeID = device.findFreeObjectId();
							output = new Sensor(freeID, "A5-10-03");
							output.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
							output.setStringValue(0, "FFFFFFFF");
							device.addSensor(output, 1);
						}
						for (int i=0; i<3;i++) {
							freeID = device.findFreeObjectId();
							output = new Sensor(freeID, "F6-02-01");
							output.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
							output.setStringValue(0, "FFFFFFFF");
							device.addSensor(output, 1);
						}
					} else if (deviceTypeCombo.getSelectedItem().toString().substring(0, 8).equals("D1-02-01")
							&& Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16) == 0x02) {
							s.setManufacturerID(2);
							s.setStringValue(0, "FFFFFFFF");
							device.addSensor(s, 1);
							
							freeID = device.findFreeObjectId();
							Sensor output2 = new Sensor(freeID, "D1-02-02");
							output2.setManufacturerID(2);
							output2.setStringValue(0, "FFFFFFFF");
							device.addSensor(output2, 1);
						
					} else {
						// For D2-20 profiles the character at position 17 of the profile line is
						// parsed as the sensor type. If the line is shorter or that character is
						// not a digit, the exception is ignored and the sensor keeps its default
						// type.
						if(deviceTypeCombo.getSelectedItem().toString().substring(0, 5).equals("D2-20")){
							try {
								s.setSensorType(Integer.parseInt(deviceTypeCombo.getSelectedItem().toString().substring(17, 18)));
							} catch (Exception exc) {}
						}
						s.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
						s.setStringValue(0, "FFFFFFFF");
						device.addSensor(s, 1);
					}
					// Reloading the list from channel 1 makes the view show every sensor added
					// above, not only s; refreshList then updates the counts in both tab labels.
					outputsList.setSensors(device.getSensorsByChannel(1));
					refreshList();
				}
				break;
			case "reset":
				result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
						language.getProperty("MES_BEGPane.RebootMessage.Text"),
						language.getProperty("MES_BEGPane.RebootMessage.Title"),
						JOptionPane.OK_CANCEL_OPTION);
				// Only OK sends the operation. Cancel or closing the dialog returns another value
				// and leaves the device alone.
				if (result == JOptionPane.OK_OPTION) {
					device.setTstatOperation(2);
				}
				break;
			case "factory":
				result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
						language.getProperty("MES_BEGPane.ResetMessage.Text"),
						language.getProperty("MES_BEGPane.ResetMessage.Title"),
						JOptionPane.OK_CANCEL_OPTION);
				if (result == JOptionPane.OK_OPTION) {
					device.setTstatOperation(3);
				}
				break;
			case "update":
				updateXmlCheckState();
				break;
			case "ede":
				// Without a loaded configuration no editor opens, and the user only sees the
				// warning dialog.
				if(device.isConfigLoaded())
					new EdeCreatorFrame(device).setVisible(true);
				else
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.EDEMessage.Text"),
							language.getProperty("MES_BEGPane.EDEMessage.Title"),
							JOptionPane.WARNING_MESSAGE);
				break;
			case "dhcp":
				updateIpFieldsEnabled();
				break;
			case "register":
				// storeToDevice runs first so BBMD address, port and TTL edited in the form reach the
				// device before the registration request. The status stays at "sent" in yellow
				// until the next loadFromDevice.
				storeToDevice();
				device.sendBbmdRegistration(true);
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.sent"));
				bbmdStatusField.setBackground(Color.yellow);
				bbmdStatusField.setForeground(Color.black);
				break;
			case "unregister":
				// Unlike register, unregister does not store the form first, so unsaved BBMD edits
				// are not sent with it.
				device.sendBbmdRegistration(false);
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.sent"));
				bbmdStatusField.setBackground(Color.yellow);
				bbmdStatusField.setForeground(Color.black);
				break;
			case "oem":
				new OemDialog(device).setVisible(true);
				break;
			case "chid":
				storeToDevice();
				new ChangeIdDialog(device).setVisible(true);
				break;
			case "backup":
				// Backup polls every 10 ms for at most 100 polls, like restore. If reverse
				// operation is still not reached, the learn error is shown.
				if(!device.isReversedOperation()){
					// setOrgByte(-1) is issued before the wait. The loop ends early only if
					// isReversedOperation turns true while it sleeps.
					device.setOrgByte(-1);
					int counter = 0;
					// Wait a limited time for the device to enter reverse operation
					while(!device.isReversedOperation() && counter < 100){
						try {
							Thread.sleep(10);
							counter++;
						} catch (InterruptedException e) {
							// After an interrupt the stack trace is printed, the counter is not
							// advanced for that pass, and polling goes on.
							e.printStackTrace();
						}
					}
				}
				if(device.isReversedOperation()){	
		    		// Do backup
		    		if(BackupRestorer.backup(device, device.getIpAddressString())){
		    			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_BEGPane.EBoxBackup.BackupOK.Text"),
								language.getProperty("MES_BEGPane.EBoxBackup.BackupOK.Title"),
			    				JOptionPane.INFORMATION_MESSAGE);
		    		}
		    		else{
		    			// Backup failed
		    			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_BEGPane.EBoxBackup.BackupNOK.Text"),
								language.getProperty("MES_BEGPane.EBoxBackup.BackupNOK.Title"),
			    				JOptionPane.ERROR_MESSAGE);
		    		}
				}
				else{
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Text"),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Title"),
		    				JOptionPane.ERROR_MESSAGE);
				}
				break;
			case "wlan":
				// With WLAN on, SSID and encryption become editable and the password follows the
				// encryption entry: entry 0 disables it, entries 1 and 2 enable it. With WLAN off
				// all three are disabled.
				if(wlanCheckBox.isSelected()){
					encryptionCombo.setEnabled(true);
					ssidField.setEnabled(true);
					
					switch (encryptionCombo.getSelectedIndex()) {
					case 0:
						//No passwd
						wlanPasswordField.setEnabled(false);
						break;
					case 1:
						wlanPasswordField.setEnabled(true);
						break;
					case 2:
						wlanPasswordField.setEnabled(true);
						break;
					}
				}
				else{
					encryptionCombo.setEnabled(false);
					ssidField.setEnabled(false);
					wlanPasswordField.setEnabled(false);
				}
				break;
			case "encryption":
				// Same password rule as in the "wlan" case, applied when only the encryption entry
				// changes.
				switch (encryptionCombo.getSelectedIndex()) {
				case 0:
					//No passwd
					wlanPasswordField.setEnabled(false);
					break;
				case 1:
					wlanPasswordField.setEnabled(true);
					break;
				case 2:
					wlanPasswordField.setEnabled(true);
					break;
				}
				break;
			case "restore":
				// Same bounded wait as backup. Without reverse operation the learn error is shown
				// and no restore is tried.
				if(!device.isReversedOperation()){
					device.setOrgByte(-1);
					int counter = 0;
					// Wait a limited time for the device to enter reverse operation
					while(!device.isReversedOperation() && counter < 100){
						try {
							Thread.sleep(10);
							counter++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if(device.isReversedOperation()){
					// The in-backup flag is set only when reverse operation was reached, but it is
					// cleared after every path at the end of this case.
					device.setInBackup(true);
					boolean changeID = changeIdCheckBox.isSelected();
					
					if(changeID){
						// 0 marks the ID change as pending. The loop below waits a limited time for
						// the device to report something other than 0, and only 1 counts as success.
						device.setIdChangeResponse(0);
					}
					
					// The restore gets the change-ID choice and the device IP string. A false
					// result shows the restore failure dialog, and the ID-change wait is skipped.
					if(BackupRestorer.restore(device, changeID, device.getIpAddressString())){
						if(changeID){
							int counter = 0;
							// Waits up to 100 polls 10 ms apart, about one second, for the answer.
							// A response still at 0 then shows the change-ID error below.
							while(device.getIdChangeResponse() == 0 && counter < 100){
								try {
									Thread.sleep(10);
									counter++;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Only a response of 1 counts as success. Yes then sends operation 2
							// and removes the device from the dispatcher by its EnOcean ID, while
							// No keeps it.
							if(device.getIdChangeResponse() == 1){
								result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
										language.getProperty("MES_BEGPane.EBoxBackup.RestoreOK.Text"),
										language.getProperty("MES_BEGPane.EBoxBackup.RestoreOK.Title"),
					    				JOptionPane.YES_NO_OPTION);
								
								if (result == JOptionPane.YES_OPTION) {
									device.setTstatOperation(2);
									DeviceMessageDispatcher.removeNewGenDevice(device.getEnoceanID());
								}
							}
							else{
								JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
										language.getProperty("MES_BEGPane.EBoxBackup.ChangeIDError.Text"),
										language.getProperty("MES_BEGPane.EBoxBackup.ChangeIDError.Title"),
					    				JOptionPane.ERROR_MESSAGE);
							}
						}
						else{
							// Without an ID change a successful restore goes straight to the same
							// yes-or-no prompt, with the same operation and removal on yes.
							result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
									language.getProperty("MES_BEGPane.EBoxBackup.RestoreOK.Text"),
									language.getProperty("MES_BEGPane.EBoxBackup.RestoreOK.Title"),
				    				JOptionPane.YES_NO_OPTION);
							
							if (result == JOptionPane.YES_OPTION) {
								device.setTstatOperation(2);
								DeviceMessageDispatcher.removeNewGenDevice(device.getEnoceanID());
							}
						}
					}
					else{
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_BEGPane.EBoxBackup.RestoreNOK.Text"),
								language.getProperty("MES_BEGPane.EBoxBackup.RestoreNOK.Title"),
			    				JOptionPane.ERROR_MESSAGE);
					}
				}
				else{
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Text"),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Title"),
		    				JOptionPane.ERROR_MESSAGE);
				}
				// Runs after every path of this case, so the flag never stays set and the ID
				// change response returns to -1, outside the pending 0 and success 1 that the wait
				// checks.
				device.setInBackup(false);
				device.setIdChangeResponse(-1);
				break;
			case "firmware":
				// Same bounded wait as backup. Operation 9 is sent and the device is dropped from the
				// dispatcher only after the user answers yes.
				if(!device.isReversedOperation()){
					device.setOrgByte(-1);
					int counter = 0;
					// Wait a limited time for the device to enter reverse operation
					while(!device.isReversedOperation() && counter < 100){
						try {
							Thread.sleep(10);
							counter++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if(device.isReversedOperation()){
					result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.PanelUpdate.msgText"),
							language.getProperty("MES_BEGPane.PanelUpdate.msgTitle"),
		    				JOptionPane.YES_NO_OPTION);
	
					if (result == JOptionPane.YES_OPTION) {
						// Operation 9 is sent only in reverse operation and only after yes; the
						// device is then removed from the dispatcher by its EnOcean ID.
						device.setTstatOperation(9);
						DeviceMessageDispatcher.removeNewGenDevice(device.getEnoceanID());
					}
				}
				else{
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Text"),
							language.getProperty("MES_BEGPane.EBoxBackup.LearnError.Title"),
		    				JOptionPane.ERROR_MESSAGE);
				}

				break;
			case "print":
				storeToDevice();
				// The printer is built right after the store, so it works on the values now on
				// screen.
				new ConfigPrinter(device);
				break;
			case "governor":
				// Index 4 and above enables the frequency combo. Lower indexes disable it, and
				// storeToDevice then ignores its selection.
				if(governorCombo.getSelectedIndex()>=4){
					frequencyCombo.setEnabled(true);
				}
				else{
					frequencyCombo.setEnabled(false);
				}
				break;
			case "cid_select":
				if(changeIdCheckBox.isSelected()){
				    result = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
							language.getProperty("MES_BEGPane.ChangeID.WarningMSG.Text"),
							language.getProperty("MES_BEGPane.ChangeID.WarningMSG.Title"),
				    				JOptionPane.YES_NO_OPTION);			
					
					// Only an explicit No unchecks the box; closing the dialog leaves it checked.
					if(result == JOptionPane.NO_OPTION)
						changeIdCheckBox.setSelected(false);
				}
				break;
		}
	}

	@Override
	public final void storeToDevice() {
		// Does nothing without a device. Each commitEdit moves text typed into a spinner editor
		// into its model; a ParseException is ignored, so the model keeps its last valid value.
		if (device != null) {
			for (int i=0; i<ipSpinners.length; i++) {
				try {
					ipSpinners[i].commitEdit();
				} catch (Exception e) { }
			}
			for (int i=0; i<subnetSpinners.length; i++) {
				try {
					subnetSpinners[i].commitEdit();
				} catch (Exception e) { }
			}
			for (int i=0; i<gatewaySpinners.length; i++) {
				try {
					gatewaySpinners[i].commitEdit();
				} catch (Exception e) { }
			}
			for (int i=0; i<bbmdIpSpinners.length; i++) {
				try {
					bbmdIpSpinners[i].commitEdit();
				} catch (Exception e) { }
			}
			try {
				bbmdPortSpinner.commitEdit();
			} catch (Exception e) { }
			try {
				bbmdTtlSpinner.commitEdit();
			} catch (Exception e) { }
			try {
				bacnetIdSpinner.commitEdit();
			} catch (Exception e) { }
			try {
				bacnetPortSpinner.commitEdit();
			} catch (Exception e) { }

			// The four octets of each address are written by index, so ipSpinners[0] becomes IP
			// part 0.
			for (int i=0; i<4; i++) {
				device.setIpAddressPart(i, (Integer)ipSpinners[i].getValue());
				device.setSubnetMaskPart(i, (Integer)subnetSpinners[i].getValue());
				device.setGatewayPart(i, (Integer)gatewaySpinners[i].getValue());
				device.setBbmdIp(i, (Integer)bbmdIpSpinners[i].getValue());
			}
			device.setHostName(hostnameField.getText());
			device.setBacnetId((Integer) bacnetIdSpinner.getValue());
			device.setBacnetPort((Integer) bacnetPortSpinner.getValue());
			device.setXmlFileType(xmlCombo.getSelectedIndex());
			device.setDhcp(dhcpCheckBox.isSelected());
			device.setUpdateCheck(updateCombo.getSelectedIndex());
			device.setUpdateXML(xmlCheckBox.isSelected());
			// A field that does not parse, such as an empty one, throws and skips the rest of the
			// block. An empty second key still sets the sensor type but leaves the channel and
			// recept operation unchanged.
			try {
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {}
			
			// Example: WLAN on with encryption entry 0 stores 3, entry 2 stores 2, and WLAN off
			// stores 0 whatever the entry.
			if(wlanCheckBox.isSelected()){
				switch (encryptionCombo.getSelectedIndex()) {
					case 0:
						//No passwd
						device.setEncryption(3);
						break;
					case 1:
						device.setEncryption(1);
						break;
					case 2:
						device.setEncryption(2);
						break;
				}
			}
			else{
				device.setEncryption(0);
			}
			
			
			// A disabled governor combo stores 0, which loadFromDevice reads back as both combos
			// disabled.
			if(!governorCombo.isEnabled()){
				device.setCpuSpeed(0);
			}
			else if(governorCombo.getSelectedIndex()==4){
				device.setCpuSpeed(frequencyCombo.getSelectedIndex()+5);
			}
			else{
				device.setCpuSpeed(governorCombo.getSelectedIndex()+1);
			}
			
			
			device.setSsid(ssidField.getText());
			device.setPassword(wlanPasswordField.getText());
			// Both lists replace the device's sensors for channels 0 and 1 wholesale, so removals
			// in the lists reach the device too.
			device.setSensorsForChannel(inputsList.getSensors(), 0);
			device.setSensorsForChannel(outputsList.getSensors(), 1);
			
			// The BBMD port, TTL and location are written last. The location is written even while
			// its field is disabled.
			device.setBbmdPort((Integer) bbmdPortSpinner.getValue());
			device.setBbmdTtl((Integer) bbmdTtlSpinner.getValue());
			device.setLocation(locationField.getText());
		}
	}

	@Override
	public final void loadFromDevice() {
		
		// Versions 1 to 10079 show an update-needed error but loading still continues. A version
		// of 0 or below shows nothing. The dialog has no parent, so it is centered on the screen.
		if((device.getVersion() > 0) && (device.getVersion() < 10080))
			JOptionPane.showMessageDialog(null,
					language.getProperty("MES_BEGPane.errorNeedsUpdate.Text"),
					language.getProperty("MES_BEGPane.errorNeedsUpdate.Title"),
    				JOptionPane.ERROR_MESSAGE);
		
		inputsList.setSmartDevice(device);
		outputsList.setSmartDevice(device);
		if (device != null) {
			
			// setModel resets the value to 123. The device's ID is put back by the setValue
			// further down, so the order of these steps matters.
			if(device.isLongBACnetID())
				bacnetIdSpinner.setModel(new SpinnerNumberModel(123, 1, 0x003fffff, 1));
			else
				bacnetIdSpinner.setModel(new SpinnerNumberModel(123, 1, 0x0000ffff, 1));
			
			// Location support decides only whether the field is enabled. Its text is loaded from
			// getLocation further down either way.
			if(device.isLocationSupport()){
				locationField.setEnabled(true);
			}
			else{
				locationField.setEnabled(false);
			}
			
			// Shows the firmware update panel when the device reports smart ack enabled.
			if(device.isSmartAckEnabled()){
				firmwareUpdatePanel.setVisible(true);
			}
			
			// -1 means the device has no EnOcean ID. The action buttons, drop targets and add
			// button are then all disabled and the firmware colors reset to the plain pair.
			if (device.getEnoceanID() != -1) {
				setEnabled(true);
				inputsList.setDropEnabled(true);
				inputsList.setSupportedProfiles(device.getAllProfiles());
				outputsScroll.setEnabled(true);
				outputsList.setDropEnabled(false);
				outputsList.setSupportedProfiles(new String[0]);
				outputsList.setSmartDevice(device);
				// A base ID of 0 keeps the add button disabled even for a device with an EnOcean
				// ID.
				if(device.getBaseIdLong()!=0){
					addButton.setEnabled(true);
				}
				else{
					addButton.setEnabled(false);
				}	
				// Output modes other than 0, 1 and 2 leave the firmware colors as they were.
				switch(device.getOutputMode()){
				case 0:
					firmwareField.setBackground(backgroundColor);
					firmwareField.setForeground(foregroundColor);
					break;
				case 1:
					firmwareField.setBackground(tcpBackgroundColor);
					firmwareField.setForeground(tcpForegroundColor);
					break;
				case 2:
					firmwareField.setBackground(tcpErrorBackgroundColor);
					firmwareField.setForeground(tcpErrorForegroundColor);
					break;
				}
			}
			else {
				inputsScroll.setEnabled(false);
				inputsList.setDropEnabled(false);
				outputsScroll.setEnabled(false);
				outputsList.setDropEnabled(false);
				outputsList.setSupportedProfiles(new String[0]);
				addButton.setEnabled(false);
				firmwareField.setBackground(backgroundColor);
				firmwareField.setForeground(foregroundColor);
				setEnabled(false);
			}
			
			ssidField.setText(device.getSsid());
			wlanPasswordField.setText(device.getPassword());
			
			// This reverses the mapping in storeToDevice. 0 means WLAN off. 1 and 2 select the same
			// combo entry. 3 means WLAN on with combo entry 0, with the password field disabled.
			// Any other value leaves the WLAN widgets as they were.
			switch (device.getEncryption()) {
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
			
			// getBacnetId must fit the model just set. Values outside 0 to 2 for the XML type
			// throw IllegalArgumentException from setSelectedIndex.
			firmwareField.setText(device.getVersionString());
			bacnetIdSpinner.setValue(Integer.valueOf(device.getBacnetId()));
			bacnetPortSpinner.setValue(Integer.valueOf(device.getBacnetPort()));
			xmlCombo.setSelectedIndex(device.getXmlFileType());
			for (int i=0; i<4; i++) {
				ipSpinners[i].setValue(device.getIpAddressPart(i));
				subnetSpinners[i].setValue(device.getSubnetMaskPart(i));
				gatewaySpinners[i].setValue(device.getGatewayPart(i));
			}
			macField.setText(device.getMacAddress());
			hostnameField.setText(device.getHostName());
			dhcpCheckBox.setSelected(device.isDhcp());
						
			// Left-pads to three digits: 7 becomes "007" and 42 becomes "042", while 255 stays
			// "255" and a longer number stays unchanged.
			String tempKey = Integer.toString(device.getSensorType());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key1Field.setText(tempKey);

			tempKey = Integer.toString(device.getChannel());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key2Field.setText(tempKey);
			
			tempKey = Integer.toString(device.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key3Field.setText(tempKey);
			
			// The update check value is used directly as an index into the five entries, and the
			// XML checkbox state loaded next may be cleared by updateXmlCheckState below.
			updateCombo.setSelectedIndex(device.getUpdateCheck());
			xmlCheckBox.setSelected(device.isUpdateXML());
			
			baseDecField.setText(Long.toString(device.getBaseIdLong()));
			baseHexField.setText(device.getBaseIdHex());
			coreField.setText(device.getTcmVersion());
			apiField.setText(device.getTcmVersionApi());
			
			String type = device.getTcmType();
			
			if(!type.equals(language.getProperty("MES_BEGPane.PanelTCM.na"))){
				type += " - " + device.getTcmFrequency();
			}
			
			// CPU speed 0 disables both combos. Values 1 to 4 select governor index 0 to 3, and 5
			// and above select governor 4 with frequency index speed minus 5, so 7 gives frequency
			// 2. A value above 9 has no frequency entry and throws.
			if(device.getCpuSpeed() == 0){
				governorCombo.setEnabled(false);
				frequencyCombo.setEnabled(false);
			}
			else{
				governorCombo.setEnabled(true);
				if(device.getCpuSpeed()<5){
					governorCombo.setSelectedIndex(device.getCpuSpeed()-1);
					frequencyCombo.setEnabled(false);
				}
				else{
					governorCombo.setSelectedIndex(4);
					frequencyCombo.setEnabled(true);
					frequencyCombo.setSelectedIndex(device.getCpuSpeed()-5);
				}
			}
			
			typeField.setText(type);
			inputsList.setSensors(device.getSensorsByChannel(0));
			outputsList.setSensors(device.getSensorsByChannel(1));
			// Sets the firmware colors again by output mode. For a device without an EnOcean ID
			// this replaces the plain colors chosen above.
			switch(device.getOutputMode()){
			case 0:
				firmwareField.setBackground(backgroundColor);
				firmwareField.setForeground(foregroundColor);
				break;
			case 1:
				firmwareField.setBackground(tcpBackgroundColor);
				firmwareField.setForeground(tcpForegroundColor);
				break;
			case 2:
				firmwareField.setBackground(tcpErrorBackgroundColor);
				firmwareField.setForeground(tcpErrorForegroundColor);
				break;
			}
			
			locationField.setText(device.getLocation());
			
			// These helpers run last because each reads widgets set above: the DHCP checkbox for
			// the address spinners, the update combo for the XML checkbox. refreshList needs the
			// device's sensor lists.
			updateBbmdStatus();
			updateIpFieldsEnabled();

			updateXmlCheckState();
			
			refreshList();
		}
	}

	/**
	 * Toggles only these eight action buttons. The add button, register button, location field and
	 * lists are handled in loadFromDevice and updateBbmdStatus.
	 */
	public void setEnabled(final boolean val) {
		rebootButton.setEnabled(val);
		factoryButton.setEnabled(val);
		changeIdButton.setEnabled(val);
		oemButton.setEnabled(val);
		printButton.setEnabled(val);
		edeButton.setEnabled(val);
		backupButton.setEnabled(val);
		restoreButton.setEnabled(val);
	}

	/**
	 * With DHCP on, the static IP, subnet and gateway spinners are locked. Their values are still
	 * written back by storeToDevice.
	 */
	private void updateIpFieldsEnabled() {
		// Each of the twelve address spinners follows the DHCP checkbox: unchecked enables them
		// all, checked disables them all.
		if (!dhcpCheckBox.isSelected()) {
			for (int i=0; i<4; i++) {
				ipSpinners[i].setEnabled(true);
				subnetSpinners[i].setEnabled(true);
				gatewaySpinners[i].setEnabled(true);
			}
		} else {
			for (int i=0; i<4; i++) {
				ipSpinners[i].setEnabled(false);
				subnetSpinners[i].setEnabled(false);
				gatewaySpinners[i].setEnabled(false);
			}
		}
	}

	/**
	 * Index 0 both unchecks and disables the XML box, so a loaded true value is lost when the
	 * update check is 0. Any other index only re-enables the box.
	 */
	private void updateXmlCheckState() {
		if (updateCombo.getSelectedIndex() == 0) {
			xmlCheckBox.setSelected(false);
			xmlCheckBox.setEnabled(false);
		} else {
			xmlCheckBox.setEnabled(true);
		}
	}

	@Override
	public final void setDeviceVisible(final boolean enable) {
		// Without a device the call does nothing.
		if (device != null) {
			device.setVisible(enable);
		}
	}
	
	private void updateBbmdStatus() {
		//Set BBMD status
		switch(device.getBbmdStatus()){
			case -1:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0xFF"));
				bbmdStatusField.setBackground(Color.lightGray);
				bbmdStatusField.setForeground(Color.black);
				break;
			case 0:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x00"));
				bbmdStatusField.setBackground(Color.green);
				bbmdStatusField.setForeground(Color.black);
				break;
			case 0x10:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x10"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
			case 0x20:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x20"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
			case 0x30:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x30"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
			case 0x40:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x40"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
			case 0x50:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x50"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
			case 0x60:
				bbmdStatusField.setText(language.getProperty("MES_BEGPane.BBMDStatus.0x60"));
				bbmdStatusField.setBackground(Color.red);
				bbmdStatusField.setForeground(Color.white);
				break;
		}
		
		// Copies the device's BBMD address, port and TTL into the spinners, replacing unsaved
		// edits in them.
		for (int i=0; i<4; i++) {
			bbmdIpSpinners[i].setValue(device.getBbmdIp(i));
		}
		bbmdPortSpinner.setValue(device.getBbmdPort());
		bbmdTtlSpinner.setValue(device.getBbmdTtl());
				
		// A sent registration turns the button into "unregister". Otherwise it offers "register",
		// and actionPerformed routes by the command set here.
		if(device.isBbmdRegSent()){
			//Set register button for "unregister"
			registerButton.setText(language.getProperty("MES_BEGPane.btn_UnRegister"));
			registerButton.setToolTipText(language.getProperty("MES_BEGPane.btn_UnRegister.Tooltip"));
			registerButton.setActionCommand("unregister");
		}
		else{
			//Set register button for "register now"
			registerButton.setText(language.getProperty("MES_BEGPane.btn_RegisterNow"));
			registerButton.setToolTipText(language.getProperty("MES_BEGPane.btn_RegisterNow.Tooltip"));
			registerButton.setActionCommand("register");
		}
		// The register button works only while the device is in reverse operation.
		if(device.isReversedOperation())
			registerButton.setEnabled(true);
		else
			registerButton.setEnabled(false);
	}
	
	@Override
	public final void clearSelection() {
		// Clears the shared device for every BegPane and reloads the language. The widgets still
		// show the last loaded values.
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
		// Shows counts such as "Inputs (3)" from the device's channel 0 and 1 lists, so the device
		// must be set when this runs.
		inputsLabel.setText(language.getProperty("MES_BEGPane.lbl_Inputs") + " (" + device.getSensorsByChannel(0).size() + ")");
		outputsLabel.setText(language.getProperty("MES_BEGPane.lbl_Outputs") + " (" + device.getSensorsByChannel(1).size() + ")");
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// This view offers no enabled checkbox, so callers get null.
		return null;
	}
	
	@Override
	public final JComboBox<String> getProfileCombo() {
		// This view offers no profile combo through this interface, so callers get null even
		// though deviceTypeCombo exists.
		return null;
	}

}
