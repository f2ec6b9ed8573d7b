/*
 * Builds a four-tab Swing settings form for one Bap3Device and moves values between its controls
 * and that device. The constructor places every control at fixed coordinates and registers this
 * object as the ActionListener, so every control that sets an action command below is handled by
 * actionPerformed. Most device-bound buttons and eGauge inputs start disabled. setDevice can first
 * save the current entries, then swaps the shared static device and calls loadFromDevice, which
 * fills the fields and then sets which controls are enabled through updateMeshState. When mesh is
 * off, updateMeshState in turn runs updateDhcpState and updateWlanState. storeToDevice commits
 * typed spinner text and writes the fields back in a fixed order, in which mesh values overwrite
 * the plain network values.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.DecimalPointDocument;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.egauge.EGaugeDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorPriorityPane;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ImageIcon;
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
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings pane for one Bap3Device with network, mesh, config and eGauge tabs. loadFromDevice copies
 * device values into the fields, and storeToDevice writes the fields back.
 */
public class EgaugeConfigPane implements TabbedSettingsView, ActionListener {
	/**
	 * Shared by all instances and read once when the class loads. Labels, tooltips and combo items
	 * get their text in the constructor, so a later reassignment in clearSelection only affects
	 * lookups made afterwards, such as the dialog texts in actionPerformed.
	 */
	private static Properties language = AirConfig.getLanguage();
	private JTabbedPane tabbedPane;
	/**
	 * Static, so every instance of this pane works on the same device. setDevice and
	 * clearSelection assign it, and a null value makes storeToDevice, loadFromDevice and
	 * setDeviceVisible do nothing.
	 */
	private static Bap3Device device = null;

	private JButton rebootButton;
	private JButton changeIdButton;
	private JButton identButton;
	/**
	 * Holds the blink count for the identify command. Its text is parsed with Integer.parseInt in
	 * actionPerformed, and loadFromDevice replaces its document and sets the text "3".
	 */
	private JTextField blinkAmountField;

	/**
	 * The three key fields hold decimal numbers. loadFromDevice shows them padded to three digits,
	 * and storeToDevice parses them back into the sensor type, channel and receive-operation
	 * values.
	 */
	private JPasswordField key1Field;
	private JPasswordField key2Field;
	private JPasswordField key3Field;

	/**
	 * All six colors are read once, when the instance is built. loadFromDevice chooses one pair
	 * for the firmware field by connection type: 0 uses these plain colors, 1 the tcp pair and 2
	 * the tcp error pair.
	 */
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	private Color tcpBackgroundColor = AirConfig.getColor("mes.firmware.tcp.background");
	private Color tcpForegroundColor = AirConfig.getColor("mes.firmware.tcp.foreground");
	private Color tcpErrorBackgroundColor = AirConfig.getColor("mes.firmware.tcp.error.background");
	private Color tcpErrorForegroundColor = AirConfig.getColor("mes.firmware.tcp.error.foreground");
	private JPanel networkTab;
	private JPanel meshTab;
	private JTextField serverAddressField;
	private JCheckBox dhcpCheckBox;
	private JTextField firmwareField;
	private JTextField hostnameField;
	private JPanel configTab;
	private JComboBox<String> cellular3gCombo;
	private JComboBox<String> updateCombo;
	private JPanel updatePanel;
	private JPanel ipPanel;
	private JPanel networkSettingsPanel;
	private JPanel firmwarePanel;
	private JPanel bapIpPanel;
	private JPanel bapSubnetPanel;
	private JPanel bapGatewayPanel;
	private JPanel hostnamePanel;
	private JPanel cellular3gPanel;
	private JLabel clientPortLabel;
	private JLabel serverPortLabel;
	private JLabel key2Label;
	private JLabel key1Label;
	private JLabel key3Label;
	private JTextField macAddressField;
	private JPanel macAddressPanel;
	private JTextField baseIdDecField;
	private JTextField baseIdHexField;
	private JPanel baseIdPanel;
	private JLabel decLabel;
	private JLabel hexLabel;
	private JPanel versionPanel;
	private JTextField coreVersionField;
	private JTextField apiVersionField;
	private JLabel coreLabel;
	private JLabel apiLabel;
	private JPanel typePanel;
	private JTextField typeField;
	private JPasswordField wlanPasswordField;
	private JTextField ssidField;
	private JCheckBox wlanCheckBox;
	private JComboBox<String> encryptionCombo;
	private JLabel securityLabel;
	private JLabel ssidLabel;
	private JLabel passwordLabel;
	private JButton factoryButton;
	private JPanel wlanPanel;
	private JPanel egaugeTab;
	/**
	 * Shows the device's eGauge list inside its own scroll pane. That scroll pane, not this
	 * object, is what gets added to the eGauge tab.
	 */
	private SensorPriorityPane egaugeList;
	private JScrollPane egaugeScrollPane;
	private JButton addEgaugeButton;
	private JTextField egaugeIpField;
	private JTextField pollFrequencyField;
	private JSpinner clientPortSpinner;
	/**
	 * Each array holds four octet spinners, with index 0 for the first octet. The loops in this
	 * class run from 0 to 3 or to the array length, so the length must stay 4.
	 */
	private JSpinner[] bapIpSpinners = new JSpinner[4];
	private JSpinner[] bapSubnetSpinners = new JSpinner[4];
	private JSpinner[] bapGatewaySpinners = new JSpinner[4];
	private JSpinner serverPortSpinner;
	private JCheckBox autoResetCheckBox;
	private JCheckBox dynamicAddressCheckBox;
	private JPanel meshSettingsPanel;
	private JPanel meshWiredIpPanel;
	private JPanel meshHostnamePanel;
	private JTextField meshHostnameField;
	// mesh wireless ip
	private JSpinner[] meshWirelessIpSpinners = new JSpinner[4];
	// mesh ip wired
	private JSpinner[] meshWiredSubnetSpinners = new JSpinner[4];
	/**
	 * The wired gateway, subnet and IP spinners are only written to the device when both mesh and
	 * bridge are selected in storeToDevice.
	 */
	private JSpinner[] meshWiredGatewaySpinners = new JSpinner[4];
	private JSpinner[] meshWiredIpSpinners = new JSpinner[4];
	/**
	 * Ticking this box or the bridge box runs updateMeshState through actionPerformed, which moves
	 * the enabled state between the plain network controls and the mesh controls.
	 */
	private JCheckBox meshEnabledCheckBox;
	private JCheckBox meshBridgeCheckBox;
	/**
	 * The selected index, 0 to 3, is stored as the mesh ID. loadFromDevice selects by that same
	 * index.
	 */
	private JComboBox<String> meshNetworkIdCombo;
	private JComboBox<String> meshNetworkTypeCombo;
	/**
	 * The mesh channel spinner allows 1 to 165 and only becomes editable while mesh is enabled.
	 */
	private JSpinner meshChannelSpinner;

	/**
	 * Builds the tabs and their controls.
	 */
	public EgaugeConfigPane() {
		// Tabs are added in this order: network, mesh, config, eGauge. Callers receive the whole
		// component through getTabbedPane.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Every panel below uses a null layout, so each child's setBounds is its final position
		// and size, relative to its parent panel.
		tabbedPane.setBounds(5, 5, 430, 627);

		/**
		 * TAB 1
		 */
		networkTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_BAPPane.tabNetwork"), null, networkTab, null);
		networkTab.setLayout(null);

		// bap ip communication panel
		ipPanel = new JPanel();
		ipPanel.setToolTipText(language.getProperty("MES_BAPPane.PanelIP.Tooltip"));
		ipPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelIP"),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		ipPanel.setLayout(null);
		// The IP panel spans y 10 to 107. The network settings panel starts at y 113, keeping a
		// 6-pixel gap, and later panels follow the same spacing.
		ipPanel.setBounds(0, 10, 425, 97);
		networkTab.add(ipPanel);

		serverAddressField = new JTextField();
		serverAddressField.setToolTipText(language.getProperty("MES_BAPPane.tf_ServerIP.Tooltip"));
		serverAddressField.setHorizontalAlignment(SwingConstants.RIGHT);
		serverAddressField.setBounds(10, 61, 405, 25);
		ipPanel.add(serverAddressField);
		serverAddressField.setColumns(10);

		serverPortLabel = new JLabel(language.getProperty("MES_BAPPane.lbl_tPort"));
		serverPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		serverPortLabel.setBounds(340, 14, 75, 14);
		ipPanel.add(serverPortLabel);

		clientPortLabel = new JLabel(language.getProperty("MES_BAPPane.lbl_cPort"));
		clientPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		clientPortLabel.setBounds(245, 14, 75, 14);
		ipPanel.add(clientPortLabel);

		JLabel serverAddressLabel = new JLabel("Server Address:"); //$NON-NLS-1$
		serverAddressLabel.setBounds(10, 36, 160, 14);
		ipPanel.add(serverAddressLabel);

		// The port spinners use JSpinner's default number model, which holds Integer values with
		// no bounds. This lets actionPerformed set 2001 and 2100, and storeToDevice cast the
		// values to Integer.
		serverPortSpinner = new JSpinner();
		serverPortSpinner.setBounds(340, 31, 75, 25);
		ipPanel.add(serverPortSpinner);

		clientPortSpinner = new JSpinner();
		clientPortSpinner.setBounds(245, 31, 75, 25);
		ipPanel.add(clientPortSpinner);

		// bap network panel
		networkSettingsPanel = new JPanel();
		networkSettingsPanel.setToolTipText(language.getProperty("MES_BAPPane.PanelNetwork.Tooltip"));
		networkSettingsPanel
				.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_BAPPane.PanelNetwork"), TitledBorder.LEADING, TitledBorder.TOP, null,
						null));
		networkSettingsPanel.setLayout(null);
		networkSettingsPanel.setBounds(0, 113, 425, 45);
		networkTab.add(networkSettingsPanel);

		dhcpCheckBox = new JCheckBox(language.getProperty("MES_BAPPane.cb_DHCP"));
		dhcpCheckBox.setToolTipText(language.getProperty("MES_BAPPane.cb_DHCP.Tooltip"));
		dhcpCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		dhcpCheckBox.setBounds(97, 15, 77, 23);
		// The action command is the only link to actionPerformed. Changing this string without
		// changing the matching case leaves the checkbox without effect.
		dhcpCheckBox.setActionCommand("dhcp"); //$NON-NLS-1$
		dhcpCheckBox.addActionListener(this);
		networkSettingsPanel.add(dhcpCheckBox);

		dynamicAddressCheckBox = new JCheckBox("Dynamic Addressing"); //$NON-NLS-1$
		dynamicAddressCheckBox.setToolTipText(null);
		dynamicAddressCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		// Ticking this box clears and locks the server address and sets both ports to fixed
		// values. Unticking it restores them from the device.
		dynamicAddressCheckBox.setActionCommand("dynamic"); //$NON-NLS-1$
		dynamicAddressCheckBox.addActionListener(this);
		dynamicAddressCheckBox.setBounds(242, 15, 173, 23);
		networkSettingsPanel.add(dynamicAddressCheckBox);

		// bap firmware panel
		firmwarePanel = new JPanel();
		firmwarePanel.setToolTipText(language.getProperty("MES_BAPPane.PanelFirmware.advanced.Tooltip"));
		firmwarePanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane" + ".PanelFirmware" + ".advanced"), //$NON-NLS-1$ //$NON-NLS-2$
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setLayout(null);
		// The firmware panel sits at the bottom of the network tab, y 479 to 597, below the WLAN
		// panel, which ends at y 473.
		firmwarePanel.setBounds(0, 479, 425, 118);
		networkTab.add(firmwarePanel);

		// bap firmware reboot
		rebootButton = new JButton(language.getProperty("MES_BAPPane.btn_Reboot"));
		rebootButton.setToolTipText(language.getProperty("MES_BAPPane.btn_Reboot.Tooltip"));
		rebootButton.setBounds(10, 32, 90, 30);
		firmwarePanel.add(rebootButton);

		rebootButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		rebootButton.setRolloverIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));

		// The button stays disabled until loadFromDevice sees a device whose EnOcean ID is not -1.
		// Its listener is attached near the end of the constructor.
		rebootButton.setEnabled(false);
		// The command "reset" opens a confirmation dialog in actionPerformed. After OK, the
		// entries are stored and an operation code is sent to the device.
		rebootButton.setActionCommand("reset"); //$NON-NLS-1$

		// bap firmware change id
		changeIdButton = new JButton(language.getProperty("MES_BAPPane.btn_ChangeID"));
		changeIdButton.setToolTipText(language.getProperty("MES_BAPPane.btn_ChangeID.Tooltip"));
		changeIdButton.setBounds(10, 73, 160, 30);
		firmwarePanel.add(changeIdButton);

		changeIdButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
		changeIdButton.setRolloverIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));

		changeIdButton.setEnabled(false);
		changeIdButton.setActionCommand("chid"); //$NON-NLS-1$

		// bap firmware identify
		identButton = new JButton(language.getProperty("MES_BAPPane.btn_Ident"));
		identButton.setToolTipText(language.getProperty("MES_BAPPane.btn_Ident.Tooltip"));
		identButton.setBounds(191, 32, 80, 30);
		firmwarePanel.add(identButton);

		identButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));

		identButton.setEnabled(false);
		identButton.setActionCommand("blink"); //$NON-NLS-1$

		// bap firmware identify blink amount
		blinkAmountField = new JTextField();
		blinkAmountField.setToolTipText(language.getProperty("MES_BAPPane.tf_BlinkAmount.Tooltip"));
		blinkAmountField.setBounds(281, 32, 20, 30);
		firmwarePanel.add(blinkAmountField);
		blinkAmountField.setColumns(10);
		blinkAmountField.setHorizontalAlignment(SwingConstants.CENTER);

		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("MES_BAPPane.tf_Key.Tooltip"));
		key1Field.setBounds(375, 21, 40, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// Each key field gets its own IntegerRangeDocument, which limits what can be typed.
		// storeToDevice still guards its parseInt calls, because the field can be empty.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);

		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty("MES_BAPPane.tf_Key.Tooltip"));
		key2Field.setBounds(375, 52, 40, 20);
		firmwarePanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);

		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty("MES_BAPPane.tf_Key.Tooltip"));
		key3Field.setBounds(375, 83, 40, 20);
		firmwarePanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);

		key1Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key1")); //$NON-NLS-1$
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 24, 46, 14);
		firmwarePanel.add(key1Label);

		key2Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key2")); //$NON-NLS-1$
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 55, 46, 14);
		firmwarePanel.add(key2Label);

		key3Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key3")); //$NON-NLS-1$
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 86, 46, 14);
		firmwarePanel.add(key3Label);

		// bap firmware version
		firmwareField = new JTextField();
		firmwareField.setToolTipText(language.getProperty("MES_BAPPane.tf_firmware.Tooltip"));
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// The firmware field is display-only. loadFromDevice fills in the version string and
		// colors it by connection type.
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(180, 73, 121, 30);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwarePanel.add(firmwareField);

		factoryButton = new JButton(language.getProperty("MES_BEGPane.btn_Factory")); //$NON-NLS-1$
		factoryButton.setToolTipText(language.getProperty("MES_BEGPane.btn_Factory.Tooltip"));
		factoryButton.setEnabled(false);
		factoryButton.setActionCommand("factory"); //$NON-NLS-1$
		factoryButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings"))));
		factoryButton.setRolloverIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings_h"))));

		// factory settings button
		factoryButton.addActionListener(this);
		firmwarePanel.add(factoryButton);
		// This button sits between reboot at x 10 to 100 and identify at x 191 to 271.
		factoryButton.setBounds(105, 32, 80, 30);
		firmwarePanel.add(factoryButton);

		bapIpPanel = new JPanel();
		bapIpPanel.setLayout(null);
		bapIpPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelBAPIP"), //$NON-NLS-1$ //$NON-NLS-2$
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		bapIpPanel.setBounds(0, 164, 425, 50);
		networkTab.add(bapIpPanel);

		bapSubnetPanel = new JPanel();
		bapSubnetPanel.setLayout(null);
		bapSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BAPPane.PanelBAPSubnet"), //$NON-NLS-1$ 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		bapSubnetPanel.setBounds(0, 220, 425, 50);
		networkTab.add(bapSubnetPanel);

		bapGatewayPanel = new JPanel();
		bapGatewayPanel.setLayout(null);
		bapGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BAPPane.PanelBAPGateway"), //$NON-NLS-1$ 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		bapGatewayPanel.setBounds(0, 276, 425, 50);
		networkTab.add(bapGatewayPanel);

		// The initial values only show until loadFromDevice sets the device's octets. The first
		// octet allows 1 to 254, the middle two allow 0 to 255, and the last allows 0 to 254.
		bapIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		bapIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		bapIpSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		bapIpSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
		// The subnet mask spinners allow 0 to 255 in every octet except the first, which starts at
		// 1, and they default to 255.255.255.255.
		bapSubnetSpinners[0] = new JSpinner(new SpinnerNumberModel(255, 1, 255, 1));
		bapSubnetSpinners[1] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		bapSubnetSpinners[2] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		bapSubnetSpinners[3] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		bapGatewaySpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		bapGatewaySpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		bapGatewaySpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		bapGatewaySpinners[3] = new JSpinner(new SpinnerNumberModel(1, 0, 254, 1));
		// Spinner i is placed at x = 169 + 64·i, which is its 54-pixel width plus a 10-pixel gap.
		// That gives x 169, 233, 297 and 361, and the last spinner ends at 415, inside the
		// 425-pixel panel.
		for (int i = 0; i < 4; i++) {
			bapIpSpinners[i].setBounds(169 + (i * 54) + (i * 10), 15, 54, 30);
			bapIpPanel.add(bapIpSpinners[i]);

			bapSubnetSpinners[i].setBounds(169 + (i * 54) + (i * 10), 15, 54, 30);
			bapSubnetPanel.add(bapSubnetSpinners[i]);

			bapGatewaySpinners[i].setBounds(169 + (i * 54) + (i * 10), 15, 54, 30);
			bapGatewayPanel.add(bapGatewaySpinners[i]);
		}

		hostnamePanel = new JPanel();
		hostnamePanel.setLayout(null);
		hostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BAPPane.PanelBAPHostname"), //$NON-NLS-1$ 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hostnamePanel.setBounds(0, 332, 425, 50);
		networkTab.add(hostnamePanel);

		// bap hostname field
		hostnameField = new JTextField();
		hostnameField.setToolTipText(language.getProperty("MES_BAPPane.tf_bapHostname.Tooltip"));
		hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
		hostnameField.setColumns(10);
		hostnameField.setBounds(185, 15, 230, 25);
		hostnamePanel.add(hostnameField);

		wlanPanel = new JPanel();
		wlanPanel.setLayout(null);
		wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BEGPane.PanelWLAN"), TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$
		// The WLAN panel, y 388 to 473, is the last panel above the firmware panel on the network
		// tab.
		wlanPanel.setBounds(0, 388, 425, 85);
		networkTab.add(wlanPanel);

		wlanPasswordField = new JPasswordField();
		wlanPasswordField.setToolTipText(null);
		wlanPasswordField.setHorizontalAlignment(SwingConstants.RIGHT);
		wlanPasswordField.setColumns(10);
		wlanPasswordField.setBounds(295, 49, 120, 25);
		wlanPanel.add(wlanPasswordField);

		ssidField = new JTextField();
		ssidField.setToolTipText(null);
		ssidField.setHorizontalAlignment(SwingConstants.RIGHT);
		ssidField.setColumns(10);
		ssidField.setBounds(295, 17, 120, 25);
		wlanPanel.add(ssidField);

		passwordLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_password")); //$NON-NLS-1$
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setBounds(218, 54, 67, 14);
		wlanPanel.add(passwordLabel);

		ssidLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_ssid")); //$NON-NLS-1$
		ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ssidLabel.setBounds(217, 22, 68, 14);
		wlanPanel.add(ssidLabel);

		wlanCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.cb_WLAN")); //$NON-NLS-1$
		wlanCheckBox.setBounds(87, 18, 98, 23);
		wlanPanel.add(wlanCheckBox);
		wlanCheckBox.setToolTipText(language.getProperty("MES_BEGPane.cb_WLAN.Tooltip"));
		wlanCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		// The command "wlan" makes actionPerformed call updateWlanState, which enables or disables
		// the SSID, encryption and password controls together.
		wlanCheckBox.setActionCommand("wlan"); //$NON-NLS-1$

		encryptionCombo = new JComboBox<String>();
		encryptionCombo.setBounds(90, 51, 98, 20);
		wlanPanel.add(encryptionCombo);
		encryptionCombo.setToolTipText(language.getProperty("MES_BEGPane.combo_Encryption.Tooltip"));
		// Item order matters, because storeToDevice and loadFromDevice convert between these
		// indexes and the device's encryption codes. Index 0 goes with code 3, and indexes 1 and 2
		// go with codes 1 and 2.
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.0"));
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.1"));
		encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.2"));
		encryptionCombo.setActionCommand("encryption"); //$NON-NLS-1$

		securityLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_security")); //$NON-NLS-1$
		securityLabel.setBounds(10, 54, 60, 14);
		wlanPanel.add(securityLabel);
		securityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The listeners are attached after the items are added, so filling the combo does not
		// trigger the "encryption" case.
		encryptionCombo.addActionListener(this);
		wlanCheckBox.addActionListener(this);

		/**
		 * TAB 2
		 */
		meshTab = new JPanel();
		// The mesh tab uses fixed English texts instead of language properties.
		tabbedPane.addTab("Mesh", null, meshTab, null); //$NON-NLS-1$
		meshTab.setLayout(null);

		meshSettingsPanel = new JPanel();
		meshSettingsPanel.setToolTipText("Mesh settings");
		meshSettingsPanel
				.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Settings", //$NON-NLS-1$ //$NON-NLS-2$
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		meshSettingsPanel.setLayout(null);
		meshSettingsPanel.setBounds(0, 11, 425, 49);
		meshTab.add(meshSettingsPanel);

		meshEnabledCheckBox = new JCheckBox("enabled"); //$NON-NLS-1$
		meshEnabledCheckBox.setBounds(6, 15, 76, 23);
		meshSettingsPanel.add(meshEnabledCheckBox);

		
		// Mesh starts off, so every mesh control created below also starts disabled to match.
		// updateMeshState keeps these in line once a device is loaded.
		meshEnabledCheckBox.setSelected(false);
		 
		meshEnabledCheckBox.setActionCommand("meshenabled"); //$NON-NLS-1$
		meshEnabledCheckBox.addActionListener(this);

		meshBridgeCheckBox = new JCheckBox("bridge"); //$NON-NLS-1$
		meshBridgeCheckBox.setBounds(95, 15, 76, 23);
		meshSettingsPanel.add(meshBridgeCheckBox);
		// The bridge box starts ticked but disabled. It becomes editable only when updateMeshState
		// runs with mesh enabled.
		meshBridgeCheckBox.setSelected(true);
		meshBridgeCheckBox.setEnabled(false);
		meshBridgeCheckBox.setActionCommand("meshbridge"); //$NON-NLS-1$
		meshBridgeCheckBox.addActionListener(this);

		meshNetworkIdCombo = new JComboBox<String>();
		meshNetworkIdCombo.addItem("#1"); //$NON-NLS-1$
		meshNetworkIdCombo.addItem("#2"); //$NON-NLS-1$
		meshNetworkIdCombo.addItem("#3"); //$NON-NLS-1$
		meshNetworkIdCombo.addItem("#4"); //$NON-NLS-1$
		meshNetworkIdCombo.setBounds(302, 16, 113, 20);
		((JLabel) meshNetworkIdCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		meshSettingsPanel.add(meshNetworkIdCombo);
		// The network ID combo stays disabled until updateMeshState enables it along with the
		// other mesh controls.
		meshNetworkIdCombo.setEnabled(false);

		JLabel networkIdLabel = new JLabel("Network ID:"); //$NON-NLS-1$
		networkIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		networkIdLabel.setBounds(195, 19, 97, 14);
		meshSettingsPanel.add(networkIdLabel);

		// Mesh wireless configuration
		JPanel meshWirelessPanel = new JPanel();
		meshWirelessPanel.setLayout(null);
		meshWirelessPanel.setToolTipText("Mesh settings");
		meshWirelessPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Wireless IP configuration", //$NON-NLS-1$ //$NON-NLS-2$
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		meshWirelessPanel.setBounds(0, 71, 425, 150);
		meshTab.add(meshWirelessPanel);

		meshNetworkTypeCombo = new JComboBox<String>();
		meshNetworkTypeCombo.addItem("C (/24)"); //$NON-NLS-1$
		meshNetworkTypeCombo.addItem("B (/16)"); //$NON-NLS-1$
		meshNetworkTypeCombo.addItem("A (/8)"); //$NON-NLS-1$
		meshNetworkTypeCombo.setBounds(302, 20, 113, 20);
		((JLabel) meshNetworkTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		meshWirelessPanel.add(meshNetworkTypeCombo);
		meshNetworkTypeCombo.setEnabled(false);

		JLabel networkTypeLabel = new JLabel("Network Type:"); //$NON-NLS-1$
		networkTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		networkTypeLabel.setBounds(195, 23, 97, 14);
		meshWirelessPanel.add(networkTypeLabel);

		JPanel meshWirelessIpPanel = new JPanel();
		meshWirelessIpPanel.setLayout(null);
		meshWirelessIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "IP", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		meshWirelessIpPanel.setBounds(5, 82, 415, 55);
		meshWirelessPanel.add(meshWirelessIpPanel);

		// The channel model is 1 to 165 with step 1, starting at 1. storeToDevice casts its value
		// to Integer, which these int arguments guarantee.
		meshChannelSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 165, 1));
		meshChannelSpinner.setBounds(302, 51, 113, 20);
		meshChannelSpinner.setEnabled(false);
		meshWirelessPanel.add(meshChannelSpinner);

		JLabel networkChannelLabel = new JLabel("Network Channel:"); //$NON-NLS-1$
		networkChannelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		networkChannelLabel.setBounds(105, 54, 187, 14);
		meshWirelessPanel.add(networkChannelLabel);

		// Mesh wired configuration
		JPanel meshWiredPanel = new JPanel();
		meshWiredPanel.setLayout(null);
		meshWiredPanel.setToolTipText("Mesh settings");
		meshWiredPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				"Wired IP configuration", TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$
		// The wired panel holds three stacked 55-pixel sub-panels for IP, subnet and gateway, at y
		// 22, 88 and 154, plus the hostname panel at y 220.
		meshWiredPanel.setBounds(0, 240, 425, 295);
		meshTab.add(meshWiredPanel);

		meshWiredIpPanel = new JPanel();
		meshWiredIpPanel.setLayout(null);
		meshWiredIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "IP", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		meshWiredIpPanel.setBounds(5, 22, 415, 55);
		meshWiredPanel.add(meshWiredIpPanel);

		meshHostnamePanel = new JPanel();
		meshHostnamePanel.setLayout(null);
		meshHostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Hostname", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		meshHostnamePanel.setBounds(5, 220, 415, 55);
		meshWiredPanel.add(meshHostnamePanel);

		meshWirelessIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		meshWirelessIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		meshWirelessIpSpinners[2] = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
		meshWirelessIpSpinners[3] = new JSpinner(new SpinnerNumberModel(10, 0, 254, 1));

		meshWiredSubnetSpinners[0] = new JSpinner(new SpinnerNumberModel(255, 1, 255, 1));
		meshWiredSubnetSpinners[1] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		meshWiredSubnetSpinners[2] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		meshWiredSubnetSpinners[3] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));

		meshWiredGatewaySpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		meshWiredGatewaySpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		meshWiredGatewaySpinners[2] = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
		meshWiredGatewaySpinners[3] = new JSpinner(new SpinnerNumberModel(1, 0, 254, 1));

		meshWiredIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
		meshWiredIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
		meshWiredIpSpinners[2] = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
		meshWiredIpSpinners[3] = new JSpinner(new SpinnerNumberModel(11, 0, 254, 1));

		JPanel meshWiredSubnetPanel = new JPanel();
		meshWiredSubnetPanel.setBounds(5, 88, 415, 55);
		meshWiredPanel.add(meshWiredSubnetPanel);
		meshWiredSubnetPanel.setLayout(null);
		meshWiredSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Subnet Mask", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JPanel meshWiredGatewayPanel = new JPanel();
		meshWiredGatewayPanel.setBounds(5, 154, 415, 55);
		meshWiredPanel.add(meshWiredGatewayPanel);
		meshWiredGatewayPanel.setLayout(null);
		meshWiredGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Gateway", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Mesh spinners are placed at x = 159 + 64·i, which is 159, 223, 287 and 351. The last one
		// ends at 405, inside the 415-pixel sub-panels, and all of them start disabled.
		for (int i = 0; i < 4; i++) {

			meshWirelessIpSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begIP.Tooltip"));
			meshWirelessIpSpinners[i].setBounds(159 + (i * 54) + (i * 10), 15, 54, 30);
			meshWirelessIpSpinners[i].setEnabled(false);
			meshWirelessIpPanel.add(meshWirelessIpSpinners[i]);

			meshWiredSubnetSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begSubnet.Tooltip"));
			meshWiredSubnetSpinners[i].setBounds(159 + (i * 54) + (i * 10), 15, 54, 30);
			meshWiredSubnetSpinners[i].setEnabled(false);
			meshWiredSubnetPanel.add(meshWiredSubnetSpinners[i]);

			meshWiredGatewaySpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begGateway.Tooltip"));
			meshWiredGatewaySpinners[i].setBounds(159 + (i * 54) + (i * 10), 15, 54, 30);
			meshWiredGatewaySpinners[i].setEnabled(false);
			meshWiredGatewayPanel.add(meshWiredGatewaySpinners[i]);

			meshWiredIpSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begIP.Tooltip"));
			meshWiredIpSpinners[i].setBounds(159 + (i * 54) + (i * 10), 15, 54, 30);
			meshWiredIpSpinners[i].setEnabled(false);
			meshWiredIpPanel.add(meshWiredIpSpinners[i]);
		}

		meshHostnameField = new JTextField();
		meshHostnameField.setToolTipText(language.getProperty("MES_EBOXPane.tf_begHostname.Tooltip"));
		meshHostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
		meshHostnameField.setColumns(10);
		meshHostnameField.setBounds(159, 15, 246, 30);
		// The mesh hostname is editable only while both mesh and bridge are selected. In that case
		// storeToDevice writes it in place of the network-tab hostname.
		meshHostnameField.setEnabled(false);
		meshHostnamePanel.add(meshHostnameField);

		/**
		 * TAB 3
		 */
		configTab = new JPanel();
		// The config tab holds the 3G and update choices, auto reset, the TCM information and the
		// MAC address. Of these, only the 3G, update and auto-reset controls are written back by
		// storeToDevice.
		tabbedPane.addTab(language.getProperty("MES_BAPPane.tabConfig"), null, configTab, null); //$NON-NLS-1$
		configTab.setLayout(null);

		// cellular 3g panel
		cellular3gPanel = new JPanel();
		cellular3gPanel.setBorder(
				new TitledBorder(null, language.getProperty("MES_BAPPane" + ".Panel3G"), TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$ //$NON-NLS-2$
		cellular3gPanel.setBounds(0, 10, 425, 60);
		configTab.add(cellular3gPanel);
		cellular3gPanel.setLayout(null);

		// network type choice
		cellular3gCombo = new JComboBox<String>();
		// The selected index, 0 to 2, is stored as the 3G type. loadFromDevice selects it again by
		// index, so the device value must be a valid index for this combo.
		cellular3gCombo.setToolTipText(language.getProperty("MES_BAPPane.combo_3G.Tooltip"));
		cellular3gCombo.setBounds(238, 22, 177, 20);
		cellular3gCombo.addItem(language.getProperty("MES_BAPPane.combo_3G" + ".0"));
		cellular3gCombo.addItem(language.getProperty("MES_BAPPane.combo_3G" + ".1"));
		cellular3gCombo.addItem(language.getProperty("MES_BAPPane.combo_3G" + ".2"));

		// initial selection is the first entry
		cellular3gCombo.setSelectedIndex(0);
		// The renderer is centered only when it is a BasicComboBoxRenderer. A look and feel that
		// supplies a different renderer skips this step and avoids a ClassCastException.
		ListCellRenderer<?> cellular3gRenderer = cellular3gCombo.getRenderer();
		if (cellular3gRenderer instanceof BasicComboBoxRenderer)
			((BasicComboBoxRenderer) cellular3gRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		cellular3gPanel.add(cellular3gCombo);

		// firmware update
		updatePanel = new JPanel();
		updatePanel.setLayout(null);
		updatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BAPPane.PanelUpdate"), //$NON-NLS-1$ 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		updatePanel.setBounds(0, 81, 425, 60);
		configTab.add(updatePanel);

		// update check choice
		updateCombo = new JComboBox<String>();
		// The selected index, 0 to 4, is stored as the update check setting, and loadFromDevice
		// selects by the same index.
		updateCombo.setToolTipText(language.getProperty("MES_BAPPane" + ".combo_Update" + ".Tooltip")); //$NON-NLS-1$ //$NON-NLS-2$
		updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.0"));
		updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.1"));
		updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.2"));
		updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.3"));
		updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.4"));

		// initial selection is the first entry
		updateCombo.setSelectedIndex(0);
		updateCombo.setBounds(238, 22, 177, 20);
		ListCellRenderer<?> updateRenderer = updateCombo.getRenderer();
		if (updateRenderer instanceof BasicComboBoxRenderer)
			((BasicComboBoxRenderer) updateRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		updatePanel.add(updateCombo);

		// Mac Address
		macAddressPanel = new JPanel();
		macAddressPanel.setLayout(null);
		macAddressPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				language.getProperty("MES_BAPPane" + ".PanelMacAddress"), //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		macAddressPanel.setBounds(0, 499, 425, 89);
		configTab.add(macAddressPanel);

		macAddressField = new JTextField();
		macAddressField.setFont(new Font("Tahoma", Font.PLAIN, 17));
		macAddressField.setHorizontalAlignment(SwingConstants.CENTER);
		// The MAC address is read-only. loadFromDevice shows it, and storeToDevice never reads it
		// back.
		macAddressField.setEditable(false);
		macAddressField.setBounds(10, 33, 405, 35);
		macAddressField.setToolTipText(language.getProperty("MES_BAPPane" + ".PanelMacAddress" + ".Tooltip")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		macAddressPanel.add(macAddressField);
		macAddressField.setColumns(10);

		JPanel tcmPanel = new JPanel();
		tcmPanel.setBorder(new TitledBorder(null, "TCM Info", TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$
		tcmPanel.setBounds(0, 223, 425, 205);
		configTab.add(tcmPanel);
		tcmPanel.setLayout(null);

		baseIdPanel = new JPanel();
		baseIdPanel.setBounds(10, 31, 190, 84);
		tcmPanel.add(baseIdPanel);
		baseIdPanel.setBorder(new TitledBorder(null, "BaseID", TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$
		baseIdPanel.setLayout(null);

		baseIdDecField = new JTextField();
		// The base ID is shown twice, in decimal from getBaseIdLong and in hex from getBaseIdHex.
		// Both fields are read-only.
		baseIdDecField.setEditable(false);
		baseIdDecField.setBounds(58, 22, 109, 20);
		baseIdDecField.setColumns(10);
		baseIdDecField.setHorizontalAlignment(SwingConstants.CENTER);
		baseIdPanel.add(baseIdDecField);

		baseIdHexField = new JTextField();
		baseIdHexField.setEditable(false);
		baseIdHexField.setBounds(58, 53, 109, 20);
		baseIdHexField.setColumns(10);
		baseIdHexField.setHorizontalAlignment(SwingConstants.CENTER);
		baseIdPanel.add(baseIdHexField);

		decLabel = new JLabel("dec"); //$NON-NLS-1$
		decLabel.setBounds(10, 25, 46, 14);
		baseIdPanel.add(decLabel);

		hexLabel = new JLabel("hex"); //$NON-NLS-1$
		hexLabel.setBounds(10, 56, 46, 14);
		baseIdPanel.add(hexLabel);

		versionPanel = new JPanel();
		versionPanel.setBounds(225, 31, 190, 84);
		tcmPanel.add(versionPanel);
		versionPanel.setLayout(null);
		versionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Version", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		coreVersionField = new JTextField();
		coreVersionField.setEditable(false);
		coreVersionField.setColumns(10);
		coreVersionField.setBounds(58, 22, 109, 20);
		coreVersionField.setHorizontalAlignment(SwingConstants.CENTER);
		versionPanel.add(coreVersionField);

		apiVersionField = new JTextField();
		apiVersionField.setEditable(false);
		apiVersionField.setColumns(10);
		apiVersionField.setBounds(58, 53, 109, 20);
		apiVersionField.setHorizontalAlignment(SwingConstants.CENTER);
		versionPanel.add(apiVersionField);

		coreLabel = new JLabel("Core"); //$NON-NLS-1$
		coreLabel.setBounds(10, 25, 46, 14);
		versionPanel.add(coreLabel);

		apiLabel = new JLabel("API"); //$NON-NLS-1$
		apiLabel.setBounds(10, 56, 46, 14);
		versionPanel.add(apiLabel);

		typePanel = new JPanel();
		typePanel.setBounds(10, 126, 405, 68);
		tcmPanel.add(typePanel);
		typePanel.setLayout(null);
		typePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Type", //$NON-NLS-1$ //$NON-NLS-2$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// The type field shows the TCM type, or the type plus " - " plus the frequency when the
		// type is not "n/a".
		typeField = new JTextField();
		typeField.setEditable(false);
		typeField.setBounds(10, 28, 385, 20);
		typeField.setColumns(10);
		typeField.setHorizontalAlignment(SwingConstants.CENTER);
		typePanel.add(typeField);

		JPanel autoResetPanel = new JPanel();
		autoResetPanel.setLayout(null);
		autoResetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), //$NON-NLS-1$
				"Auto reset on connection failure", TitledBorder.LEADING, TitledBorder.TOP, null, null)); //$NON-NLS-1$
		autoResetPanel.setBounds(0, 152, 425, 60);
		configTab.add(autoResetPanel);

		// The checkbox state is only transferred in bulk: loadFromDevice reads isResetOnCFailure,
		// and storeToDevice writes setResetOnCFailure. It has no action command or listener.
		autoResetCheckBox = new JCheckBox("active"); //$NON-NLS-1$
		autoResetCheckBox.setBounds(234, 20, 139, 23);
		autoResetPanel.add(autoResetCheckBox);
		autoResetCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		autoResetCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));

		/**
		 * Action listeners for the firmware buttons
		 */
		identButton.addActionListener(this);
		// These three buttons were created disabled with their action commands already set.
		// Attaching the listeners here completes their wiring to actionPerformed.
		changeIdButton.addActionListener(this);
		rebootButton.addActionListener(this);

		/**
		 * TAB 4
		 */
		egaugeTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_BAPPane.tabEGauge"), null, egaugeTab, null); //$NON-NLS-1$
		egaugeTab.setLayout(null);

		// After loadFromDevice and after each successful add, the list is refilled from
		// device.getEGaugeList().
		egaugeList = new SensorPriorityPane();

		egaugeScrollPane = egaugeList.getScrollPane();
		// The eGauge inputs below start disabled, and setEnabled turns them on together with the
		// add button.
		egaugeScrollPane.setEnabled(false);
		egaugeScrollPane.setBounds(10, 40, 400, 450);
		egaugeTab.add(egaugeScrollPane);

		// The add button has only an icon. Its "add" command builds an EGaugeDevice from the IP
		// and poll-frequency fields.
		addEgaugeButton = new JButton(""); //$NON-NLS-1$
		addEgaugeButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
		addEgaugeButton.setActionCommand("add"); //$NON-NLS-1$
		addEgaugeButton.addActionListener(this);
		addEgaugeButton.setEnabled(false);
		addEgaugeButton.setBounds(343, 517, 72, 71);
		egaugeTab.add(addEgaugeButton);

		egaugeIpField = new JTextField();
		egaugeIpField.setHorizontalAlignment(SwingConstants.CENTER);
		egaugeIpField.setEnabled(false);
		egaugeIpField.setBounds(10, 556, 200, 30);
		egaugeTab.add(egaugeIpField);
		egaugeIpField.setColumns(10);
		// The IP field uses a DecimalPointDocument. Its text is passed unchanged to the
		// EGaugeDevice constructor.
		egaugeIpField.setDocument(new DecimalPointDocument());

		pollFrequencyField = new JTextField();
		pollFrequencyField.setHorizontalAlignment(SwingConstants.CENTER);
		pollFrequencyField.setEnabled(false);
		pollFrequencyField.setColumns(10);
		pollFrequencyField.setBounds(220, 556, 72, 30);
		// The poll frequency is parsed with Integer.parseInt when adding, so empty text fails
		// there and is reported in an error dialog.
		pollFrequencyField.setDocument(new IntegerRangeDocument(3, 900));
		egaugeTab.add(pollFrequencyField);

		JLabel egaugeIpLabel = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_IP")); //$NON-NLS-1$
		egaugeIpLabel.setBounds(10, 531, 200, 14);
		egaugeTab.add(egaugeIpLabel);

		JLabel pollFrequencyLabel = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_PF")); //$NON-NLS-1$
		pollFrequencyLabel.setBounds(220, 531, 108, 14);
		egaugeTab.add(pollFrequencyLabel);

		JLabel egaugeSecLabel = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_sec")); //$NON-NLS-1$
		egaugeSecLabel.setBounds(302, 564, 25, 14);
		egaugeTab.add(egaugeSecLabel);
	}

	/**
	 * Return the main-panel (!)
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	/**
	 * Sets the device shown in this pane, first storing the entered values if
	 * requested
	 */
	@Override
	public final void setDevice(Object obj, boolean forceReset) {
		// storeToDevice runs while device still points at the previously shown device, so the current
		// entries are stored there before the switch. Without forceReset, unsaved edits are lost
		// when loadFromDevice refills the fields.
		if (forceReset == true)
			storeToDevice();

		// A null argument passes the cast and makes loadFromDevice do nothing. Any object that is
		// not a Bap3Device throws ClassCastException.
		device = (Bap3Device) obj;
		// Runs whether or not obj is null; loadFromDevice checks for null itself.
		loadFromDevice();
	}

	/**
	 * Action Listener for the interfaced buttons and checkboxes
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the action command string set on each control. A command with no matching
		// case, such as the default command of a combo without one, does nothing.
		switch (event.getActionCommand()) {

		// reset
		case "reset": //$NON-NLS-1$
			// A null parent centers the dialog on the screen. OK_CANCEL_OPTION returns OK_OPTION,
			// which has the same value as YES_OPTION, so the check below matches OK.
			int resetQuestionResult = JOptionPane.showConfirmDialog(null,
					language.getProperty("MES_BAPPane.RebootMessage.Text"), //$NON-NLS-1$
					language.getProperty("MES_BAPPane.RebootMessage.Title"), JOptionPane.OK_CANCEL_OPTION); //$NON-NLS-1$

			if (resetQuestionResult == JOptionPane.YES_OPTION) {
				// The entries are stored before the operation code is set, so the device holds the
				// current form values when the operation is sent.
				storeToDevice();
				device.setTstatOperation(2);
			}
			break;

		// change id
		case "chid": //$NON-NLS-1$
			// store the entered values before opening the dialog
			storeToDevice();
			// The dialog receives the same device object after storeToDevice has written the
			// entries to it.
			ChangeIdDialog cid = new ChangeIdDialog(device);
			cid.setVisible(true);
			break;

		// change reset to factory settings
		case "factory": //$NON-NLS-1$
			int factoryResetQuestionResult = JOptionPane.showConfirmDialog(null,
					language.getProperty("MES_BAPPane" + ".ResetMessage.Text"), //$NON-NLS-1$ //$NON-NLS-2$
					language.getProperty("MES_BAPPane" + ".ResetMessage.Title"), JOptionPane.OK_CANCEL_OPTION); //$NON-NLS-1$ //$NON-NLS-2$

			if (factoryResetQuestionResult == JOptionPane.YES_OPTION) {
				// Same order as in the reboot case: the entries are stored first, then a different
				// operation code is sent.
				storeToDevice();
				device.setTstatOperation(3);
			}
			break;

		// change encryption type
		case "encryption": //$NON-NLS-1$
			// Index 0 locks the password field, and indexes 1 and 2 unlock it. JComboBox fires
			// this action on every setSelectedIndex, including the calls in loadFromDevice. This
			// case does not look at the WLAN checkbox, unlike updateWlanState.
			switch (encryptionCombo.getSelectedIndex()) {
			case (0):
				wlanPasswordField.setEnabled(false);
				break;
			case (1):
			case (2):
				wlanPasswordField.setEnabled(true);
				break;
			}
			break;

		// identify the device by blinking
		case "blink": //$NON-NLS-1$
			// The blink count must parse as an integer; empty or non-numeric text shows an error
			// and nothing is sent. The count is handed to the device before the command is
			// sent.
			try {
				device.setActivityState(Integer.parseInt(blinkAmountField.getText()));
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(null, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
				break;
			}
			device.setTstatOperation(0xaa);
			break;

		// enable wlan module
		case "wlan": //$NON-NLS-1$
			// Only the WLAN checkbox reaches this case. Its setSelected calls in loadFromDevice
			// fire no ActionEvent, so loadFromDevice relies on updateMeshState instead.
			updateWlanState();
			break;

		/**
		 * add new device
		 */
		case "add": //$NON-NLS-1$
			// A poll frequency that does not parse, or any exception from the device, is printed
			// and shown to the user, and the list stays as it was.
			try {
				// The poll frequency is parsed before the EGaugeDevice is built. An empty or
				// non-numeric field throws NumberFormatException into the catch below, and no
				// device is created.
				EGaugeDevice newEgaugeDevice = new EGaugeDevice(egaugeIpField.getText(),
						Integer.parseInt(pollFrequencyField.getText()));

				// When the device rejects the eGauge, the method returns without refreshing the
				// list or showing a message.
				if (device.addEGauge(newEgaugeDevice) == false)
					return;

				// On success the whole list is replaced from the device, not just extended, so it
				// shows the device's list as it now is.
				egaugeList.setSensors(device.getEGaugeList());
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
			}
			break;

		/**
		 * Dynamic addressing clears the server address and sets the ports to
		 * default values; otherwise the device's values are restored
		 */
		case "dynamic": //$NON-NLS-1$
			// In dynamic mode the server address is cleared and the ports are set to 2001 and
			// 2100. Unchecking the box restores the address and ports from the device when a
			// device is set.
			if (dynamicAddressCheckBox.isSelected()) {
				// These are the same steps loadFromDevice takes for a device in dynamic mode,
				// except that the ports get fixed values here.
				serverAddressField.setEnabled(false);
				serverAddressField.setText(""); //$NON-NLS-1$
				clientPortSpinner.setEnabled(false);
				serverPortSpinner.setEnabled(false);
				clientPortSpinner.setValue(2001);
				serverPortSpinner.setValue(2100);
			} else {
				serverAddressField.setEnabled(true);
				clientPortSpinner.setEnabled(true);
				serverPortSpinner.setEnabled(true);
				
				// Without a device, the fields are unlocked but keep whatever they held, which
				// after the branch above is an empty address and ports 2001 and 2100.
				if (device != null) {
					clientPortSpinner.setValue(device.getConnectPort());
					serverPortSpinner.setValue(device.getTransferPort());
					serverAddressField.setText(device.getServerIp());
				}
			}
			// Re-applies the mesh-dependent enable state after the address fields change. With
			// mesh off, this also re-runs the DHCP and WLAN rules.
			updateMeshState();
			break;

		case "meshenabled": //$NON-NLS-1$
			// Both mesh checkboxes call the same helper, which reads both boxes. Toggling bridge
			// therefore also re-evaluates the wired spinners and the mesh hostname.
			updateMeshState();
			break;

		case "meshbridge": //$NON-NLS-1$
			updateMeshState();
			break;
			
			// update dhcp state
		case "dhcp": //$NON-NLS-1$
			// Only the DHCP checkbox reaches this case. updateDhcpState locks or unlocks the BAP
			// IP, subnet and gateway spinners as a group.
			updateDhcpState();
			break;
		}
	}

	/**
	 * Commits pending spinner edits and writes the entered values to the
	 * device.
	 */
	@Override
	public final void storeToDevice() {
		// bap ip
		for (int i = 0; i < this.bapIpSpinners.length; ++i) {
			// commitEdit moves text typed into a spinner's editor into its model. Without it,
			// getValue returns the last committed value, and an edit still in progress would be
			// lost. A ParseException from invalid text is swallowed, so that spinner keeps its
			// previous value.
			try {
				this.bapIpSpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// bap subnet
		for (int i = 0; i < this.bapSubnetSpinners.length; ++i) {
			try {
				this.bapSubnetSpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// bap gateway for static
		for (int i = 0; i < this.bapGatewaySpinners.length; ++i) {
			try {
				this.bapGatewaySpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// mesh wireless ip
		for (int i = 0; i < this.meshWirelessIpSpinners.length; ++i) {
			try {
				this.meshWirelessIpSpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// mesh wired subnet
		for (int i = 0; i < this.meshWiredSubnetSpinners.length; ++i) {
			try {
				this.meshWiredSubnetSpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// mesh wired gateway
		for (int i = 0; i < this.meshWiredGatewaySpinners.length; ++i) {
			try {
				this.meshWiredGatewaySpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// mesh wired ip
		for (int i = 0; i < this.meshWiredIpSpinners.length; ++i) {
			try {
				this.meshWiredIpSpinners[i].commitEdit();
			} catch (Exception ex) {
				// nothing...
			}
		}

		// mesh channel
		try {
			// The mesh channel is committed like the octet spinners, so a channel typed but not
			// yet confirmed is still written below.
			this.meshChannelSpinner.commitEdit();
		} catch (Exception ex) {
			// nothing...
		}

		// Nothing is written without a device, but spinner commits still happen above, so the form
		// shows committed values either way.
		if (device != null) {
			for (int i = 0; i < 4; ++i) {
				// The cast works because every model here holds Integer values, as the int-based
				// SpinnerNumberModel constructors and the default JSpinner model produce.
				device.setIpAddressPart(i, ((Integer) this.bapIpSpinners[i].getValue()).intValue());
				device.setSubnetMaskPart(i, ((Integer) this.bapSubnetSpinners[i].getValue()).intValue());
				device.setGatewayPart(i, ((Integer) this.bapGatewaySpinners[i].getValue()).intValue());
			}
			
			// The server address and ports are written even when dynamic addressing is on. In that
			// case the address is the empty text the form holds.
			device.setServerIp(this.serverAddressField.getText());
			device.setConnectPort(((Integer) clientPortSpinner.getValue()).intValue());
			device.setTransferPort(((Integer) serverPortSpinner.getValue()).intValue());

			// This hostname can be overwritten further down by the mesh hostname when mesh and
			// bridge are both selected.
			device.setHostName(this.hostnameField.getText());
			device.setDhcp(this.dhcpCheckBox.isSelected());
			device.setDynamicIp(this.dynamicAddressCheckBox.isSelected());
			device.setResetOnCFailure(this.autoResetCheckBox.isSelected());
			// Combo index and stored encryption code differ. Index 0 stores 3, index 1 stores 1,
			// index 2 stores 2, and code 0 means WLAN is off. loadFromDevice maps the codes back, so
			// both tables must change together.
			if (this.wlanCheckBox.isSelected() == true) {
				// An index outside 0 to 2 writes no encryption, so the device keeps its previous
				// code.
				switch (this.encryptionCombo.getSelectedIndex()) {
				case (0):
					device.setEncryption(3);
					break;
				case (1):
					device.setEncryption(1);
					break;
				case (2):
					device.setEncryption(2);
					break;
				}
			} else
				device.setEncryption(0);

			// SSID and password are written regardless of the WLAN checkbox, so a disabled WLAN
			// still keeps these texts on the device.
			device.setSsid(this.ssidField.getText());
			device.setPassword(this.wlanPasswordField.getText());
			device.setType3G(this.cellular3gCombo.getSelectedIndex());
			device.setUpdateCheck(this.updateCombo.getSelectedIndex());
			
			if (meshEnabledCheckBox.isSelected()) {
				device.setMeshEnabled(true);

				device.setMeshId(meshNetworkIdCombo.getSelectedIndex());
				device.setMeshNetwork(meshNetworkTypeCombo.getSelectedIndex());
				device.setMeshChannel((Integer) meshChannelSpinner.getValue());

				// The mesh wireless octets go into the same IP parts as the network tab.
				// loadFromDevice reads them from there as well.
				for (int i = 0; i < 4; ++i) {
					device.setIpAddressPart(i, ((Integer) meshWirelessIpSpinners[i].getValue()).intValue());
				}

				// With bridge on, the hostname and the subnet and gateway parts written above are
				// replaced by the mesh hostname and the wired mesh values. The wired IP goes to
				// its own parts.
				if (meshBridgeCheckBox.isSelected()) {
					device.setBridgeEnabled(true);
					device.setHostName(meshHostnameField.getText());

					for (int i = 0; i < 4; ++i) {
						device.setMeshWiredIpPart(i, (Integer) meshWiredIpSpinners[i].getValue());
						device.setSubnetMaskPart(i, ((Integer) meshWiredSubnetSpinners[i].getValue()).intValue());
						device.setGatewayPart(i, ((Integer) meshWiredGatewaySpinners[i].getValue()).intValue());
					}
				} else {
					// Without bridge, the subnet and gateway parts written above are reset to 0 in
					// all four octets.
					device.setBridgeEnabled(false);
					for (int i = 0; i < 4; ++i) {
						device.setSubnetMaskPart(i, 0);
						device.setGatewayPart(i, 0);
					}
				}
			} else {
				// With mesh off, both mesh flags are cleared, but the other mesh values on the
				// device are left as they were.
				device.setMeshEnabled(false);
				device.setBridgeEnabled(false);
			}

			// The keys are parsed in order, and the first failure stops the rest. For example,
			// with key1 "007" and key2 empty, the sensor type is set to 7, while the channel and
			// receive operation stay unchanged.
			try {
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {
				// nothing ...
			}
		}
	}

	/**
	 * Updates the fields given the changes on the current selected device(s).
	 */
	@Override
	public final void loadFromDevice() {
		// With no device, every field keeps its current content and enable state.
		if (device != null) {
			configTab.setEnabled(true);
			// An EnOcean ID of -1 disables the firmware buttons, the blink field and the eGauge
			// inputs. Any other ID enables them.
			if (device.getEnoceanID() == -1) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);

				// The document is installed before setText so that the default text "3" goes
				// through it. This also discards any blink count typed for the previous device.
				blinkAmountField.setDocument(new IntegerRangeDocument(3, 0xff, 0));
				blinkAmountField.setText("3"); //$NON-NLS-1$
			}

			this.firmwareField.setText(device.getVersionString());
			for (int i = 0; i < 4; ++i) {
				// SpinnerNumberModel.setValue does not check the model's minimum or maximum, so a
				// device octet outside a spinner's range is shown as is. The bounds only stop the
				// arrows and reject typed entries.
				this.bapIpSpinners[i].setValue(device.getIpAddressPart(i));
				this.bapSubnetSpinners[i].setValue(device.getSubnetMaskPart(i));
				this.bapGatewaySpinners[i].setValue(device.getGatewayPart(i));
			}

			// A connection type other than 0, 1 or 2 leaves the firmware field with the colors it
			// had before, for example those of the previously loaded device.
			switch (device.getConnectionType()) {
			case (0):
				this.firmwareField.setBackground(backgroundColor);
				this.firmwareField.setForeground(foregroundColor);
				break;
			case (1):
				this.firmwareField.setBackground(tcpBackgroundColor);
				this.firmwareField.setForeground(tcpForegroundColor);
				break;
			case (2):
				this.firmwareField.setBackground(tcpErrorBackgroundColor);
				this.firmwareField.setForeground(tcpErrorForegroundColor);
				break;
			}
			
			// setSelected on a checkbox fires no ActionEvent, so the lock and clear steps from the
			// "dynamic" case are repeated here directly.
			if (device.isDynamicIp()) {
				this.serverAddressField.setEnabled(false);
				this.serverAddressField.setText(""); //$NON-NLS-1$
				this.clientPortSpinner.setEnabled(false);
				this.serverPortSpinner.setEnabled(false);
				this.dynamicAddressCheckBox.setSelected(true);
				
			} else {
				this.serverAddressField.setEnabled(true);
				this.clientPortSpinner.setEnabled(true);
				this.serverPortSpinner.setEnabled(true);
				this.serverAddressField.setText(device.getServerIp());
				this.dynamicAddressCheckBox.setSelected(false);			
			}

			// The ports are copied in both branches, so a device in dynamic mode shows its stored
			// ports here. Ticking the box by hand instead shows 2001 and 2100.
			this.clientPortSpinner.setValue(device.getConnectPort());
			this.serverPortSpinner.setValue(device.getTransferPort());
			this.macAddressField.setText(device.getMacAddress());
			// The network-tab hostname always comes from getHostName. When mesh and bridge were on
			// at the last store, that value is the mesh hostname.
			this.hostnameField.setText(device.getHostName());
			this.dhcpCheckBox.setSelected(device.isDhcp());
			this.autoResetCheckBox.setSelected(device.isResetOnCFailure());

			this.ssidField.setText(device.getSsid());
			this.wlanPasswordField.setText(device.getPassword());

			// This is the inverse of the mapping in storeToDevice. Code 3 shows WLAN on with index 0
			// and no password field. Code 0 shows WLAN off. Any other code leaves these controls
			// as they were.
			switch (device.getEncryption()) {
			case (0):
				this.wlanCheckBox.setSelected(false);
				this.ssidField.setEnabled(false);
				this.wlanPasswordField.setEnabled(false);
				this.encryptionCombo.setEnabled(false);
				this.encryptionCombo.setSelectedIndex(0);
				break;

			case (1):
				this.wlanCheckBox.setSelected(true);
				this.ssidField.setEnabled(true);
				this.wlanPasswordField.setEnabled(true);
				this.encryptionCombo.setEnabled(true);
				this.encryptionCombo.setSelectedIndex(1);
				break;

			case (2):
				this.wlanCheckBox.setSelected(true);
				this.ssidField.setEnabled(true);
				this.wlanPasswordField.setEnabled(true);
				this.encryptionCombo.setEnabled(true);
				this.encryptionCombo.setSelectedIndex(2);
				break;

			case (3):
				this.wlanCheckBox.setSelected(true);
				this.ssidField.setEnabled(true);
				this.wlanPasswordField.setEnabled(false);
				this.encryptionCombo.setEnabled(true);
				this.encryptionCombo.setSelectedIndex(0);
				break;
			}

			// Keys are shown zero-padded to three digits, so 7 becomes "007". Integer.parseInt in
			// storeToDevice reads "007" back as 7.
			String tempKey = Integer.toString(device.getSensorType());
			// The loop adds one leading zero for each digit missing up to three. For example, "7"
			// becomes "007", "42" becomes "042", and "255" is unchanged.
			for (int i = tempKey.length(); i < 3; i++)
				tempKey = "0" + tempKey; //$NON-NLS-1$
			this.key1Field.setText(tempKey);

			tempKey = Integer.toString(device.getChannel());
			for (int i = tempKey.length(); i < 3; i++)
				tempKey = "0" + tempKey; //$NON-NLS-1$
			this.key2Field.setText(tempKey);

			tempKey = Integer.toString(device.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++)
				tempKey = "0" + tempKey; //$NON-NLS-1$
			this.key3Field.setText(tempKey);
			
			// JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or
			// at or above the item count. The 3G type must therefore be -1 to 2, and the update
			// check -1 to 4.
			this.cellular3gCombo.setSelectedIndex(device.getType3G());
			this.updateCombo.setSelectedIndex(device.getUpdateCheck());

			// The decimal text comes from getBaseIdLong and the hex text directly from
			// getBaseIdHex, so the two fields are filled independently.
			baseIdDecField.setText(Long.toString(device.getBaseIdLong()));
			baseIdHexField.setText(device.getBaseIdHex());

			// tcm infos
			coreVersionField.setText(device.getTcmVersion());
			apiVersionField.setText(device.getTcmVersionApi());

			String type = device.getTcmType();
			// Unless the type is exactly "n/a", the frequency is appended after " - ". A type of
			// "n/a" is shown alone.
			if (!type.equals("n/a")) {
				type += " - ";
				type += device.getTcmFrequency();
			}
			typeField.setText(type);

			// The list is refilled even when the EnOcean ID is -1, in which case the add controls
			// are disabled.
			egaugeList.setSensors(device.getEGaugeList());
			
			// mesh
			if (device.isMeshEnabled()) {
				// The checkbox is set silently, without an ActionEvent. The enable state is
				// applied by the updateMeshState call at the end of this method.
				meshEnabledCheckBox.setSelected(true);

				// The wireless mesh IP spinners are filled from the same IP parts as the network
				// tab. This matches storeToDevice, which writes them back there.
				for (int i = 0; i < 4; ++i) {
					meshWirelessIpSpinners[i].setValue(device.getIpAddressPart(i));
				}

				// These indexes must fit their combos: 0 to 3 for the network ID and 0 to 2 for
				// the network type. Otherwise setSelectedIndex throws.
				meshNetworkIdCombo.setSelectedIndex(device.getMeshId());
				meshNetworkTypeCombo.setSelectedIndex(device.getMeshNetwork());
				meshChannelSpinner.setValue(device.getMeshChannel());

				// Without bridge, the wired mesh spinners keep the values from the last bridged
				// device, or their defaults, and stay disabled.
				if (device.isBridgeEnabled()) {
					meshBridgeCheckBox.setSelected(true);

					for (int i = 0; i < 4; ++i) {
						meshWiredIpSpinners[i].setValue(device.getMeshWiredIpPart(i));
						meshWiredSubnetSpinners[i].setValue(device.getSubnetMaskPart(i));
						meshWiredGatewaySpinners[i].setValue(device.getGatewayPart(i));
					}
					
				} else {
					meshBridgeCheckBox.setSelected(false);
				}
			} else {
				meshEnabledCheckBox.setSelected(false);
				
				// The DHCP and WLAN boxes are disabled here, but updateMeshState below takes its
				// mesh-off branch and enables both again.
				dhcpCheckBox.setEnabled(false);
				wlanCheckBox.setEnabled(false);
			}

			// Recomputes every mesh-, DHCP- and WLAN-dependent enable state from the checkboxes
			// set above. It must run after them, because it reads their selection.
			updateMeshState();
		}
	}

	/**
	 * Activate/deactivate all elements
	 */
	private void setEnabled(boolean stateActivated) {
		// Covers only the device-command buttons, the blink field and the eGauge inputs. Network,
		// mesh and config fields are not touched, so they stay editable after clearSelection.
		this.rebootButton.setEnabled(stateActivated);
		this.changeIdButton.setEnabled(stateActivated);
		this.factoryButton.setEnabled(stateActivated);

		this.identButton.setEnabled(stateActivated);
		this.blinkAmountField.setEnabled(stateActivated);

		this.egaugeIpField.setEnabled(stateActivated);
		this.pollFrequencyField.setEnabled(stateActivated);
		this.addEgaugeButton.setEnabled(stateActivated);
	}
	
	/**
	 * The three BAP address spinner rows are editable only while DHCP is unticked. This is called
	 * from the "dhcp" case and from updateMeshState when mesh is off.
	 */
	private void updateDhcpState() {

	if (this.dhcpCheckBox.isSelected() == false) {
		for (int i = 0; i < 4; i++) {
			this.bapIpSpinners[i].setEnabled(true);
			this.bapSubnetSpinners[i].setEnabled(true);
			this.bapGatewaySpinners[i].setEnabled(true);
		}
	} else {
		for (int i = 0; i < 4; i++) {
			this.bapIpSpinners[i].setEnabled(false);
			this.bapSubnetSpinners[i].setEnabled(false);
			this.bapGatewaySpinners[i].setEnabled(false);
		}
	}
}
	
	@Override
	public final void setDeviceVisible(boolean Visibility) {
		// Without a device, the visibility request is ignored.
		if (device != null)
			device.setVisible(Visibility);
	}

	@Override
	public final void clearSelection() {
		// Because the field is static, this clears the device for every instance. The fields keep
		// showing the last device's values until another device is loaded.
		device = null;
		setEnabled(false);

		// Re-reads the language properties, so dialog texts from later actions use the current
		// language. Texts already set in the constructor are not refreshed.
		language = AirConfig.getLanguage();
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// This pane has no profile combo or enabled checkbox, so both getters return null.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}

	/**
	 * Has no body; the eGauge list is refilled in loadFromDevice and after a successful add.
	 */
	@Override
	public final void refreshList() {
	}

	
	/**
	 * Central enable-state rule. With mesh on, the plain IP spinners, DHCP and WLAN controls are
	 * locked and the mesh controls are unlocked. With mesh off, the reverse applies, and the DHCP
	 * and WLAN helpers restore their own dependent rules.
	 */
	private void updateMeshState() {
		if (meshEnabledCheckBox.isSelected()) {
			// enable mesh
			for (int i = 0; i < 4; i++) {
				// The BAP address spinners are locked regardless of DHCP while mesh is on, because
				// updateDhcpState only runs in the mesh-off branch.
				this.bapIpSpinners[i].setEnabled(false);
				this.bapSubnetSpinners[i].setEnabled(false);
				this.bapGatewaySpinners[i].setEnabled(false);
			}
			encryptionCombo.setEnabled(false);
			ssidField.setEnabled(false);
			wlanPasswordField.setEnabled(false); 

			// The bridge box is unlocked with mesh, and its selection then decides whether the
			// wired IP, subnet, gateway and hostname are editable.
			meshBridgeCheckBox.setEnabled(true);
			meshChannelSpinner.setEnabled(true);

			for (int i = 0; i < 4; i++) {
				meshWirelessIpSpinners[i].setEnabled(true);

				// Bridge ticked unlocks the wired IP, subnet and gateway octets. Unticked, they
				// are locked, matching storeToDevice, which writes them only when bridge is
				// selected.
				if (meshBridgeCheckBox.isSelected()) {
					meshWiredIpSpinners[i].setEnabled(true);
					meshWiredSubnetSpinners[i].setEnabled(true);
					meshWiredGatewaySpinners[i].setEnabled(true);
				} else {
					meshWiredIpSpinners[i].setEnabled(false);
					meshWiredSubnetSpinners[i].setEnabled(false);
					meshWiredGatewaySpinners[i].setEnabled(false);
				}
			}

			if (meshBridgeCheckBox.isSelected()) {
				meshHostnameField.setEnabled(true);
			} else {
				meshHostnameField.setEnabled(false);
			}

			meshNetworkTypeCombo.setEnabled(true);
			meshNetworkIdCombo.setEnabled(true );
			
			// DHCP and WLAN are locked with mesh on. Their checkbox states still reach the device
			// in storeToDevice.
			dhcpCheckBox.setEnabled(false);
			wlanCheckBox.setEnabled(false);
			encryptionCombo.setEnabled(false);
		} else {
			// disable mesh
			meshBridgeCheckBox.setEnabled(false);

			// All four mesh spinner rows are locked regardless of the bridge box, which is itself
			// locked above.
			for (int i = 0; i < 4; i++) {
				meshWirelessIpSpinners[i].setEnabled(false);
				meshWiredSubnetSpinners[i].setEnabled(false);
				meshWiredGatewaySpinners[i].setEnabled(false);
				meshWiredIpSpinners[i].setEnabled(false);
			}

			meshHostnameField.setEnabled(false);
			meshNetworkTypeCombo.setEnabled(false);
			meshNetworkIdCombo.setEnabled(false);
			meshChannelSpinner.setEnabled(false);

			// These two boxes are unlocked first, so the helpers below only decide the controls
			// that depend on them.
			dhcpCheckBox.setEnabled(true);
			wlanCheckBox.setEnabled(true);
			
			// Running both helpers restores the DHCP-based lock on the BAP spinners and the
			// WLAN-based state of the SSID, encryption and password controls.
			updateDhcpState();
			updateWlanState();
		}
	}

	/**
	 * Enables or disables the SSID, encryption and password controls from the WLAN checkbox. It is
	 * called from the "wlan" case and from updateMeshState when mesh is off.
	 */
	private void updateWlanState() {
				
		 if (this.wlanCheckBox.isSelected() == true) {
			this.encryptionCombo.setEnabled(true);
			this.ssidField.setEnabled(true);

			// Index 0 keeps the password field locked, matching the "encryption" case in
			// actionPerformed and code 3 in loadFromDevice. An index outside 0 to 2 leaves it as
			// it was.
			switch (this.encryptionCombo.getSelectedIndex()) {
			case 0:
				this.wlanPasswordField.setEnabled(false);
				break;

			case 1:
			case 2:
				this.wlanPasswordField.setEnabled(true);
				break;
			}

		} else {
			// With WLAN off, all three controls are locked, but their texts and selection are kept
			// and still written by storeToDevice.
			this.encryptionCombo.setEnabled(false);
			this.ssidField.setEnabled(false);
			this.wlanPasswordField.setEnabled(false);
		}
	}
}
