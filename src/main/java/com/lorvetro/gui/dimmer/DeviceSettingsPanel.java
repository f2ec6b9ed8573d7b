/*
 * Builds a three-tab Swing settings view for one xLater device and copies values between its
 * components and that device. The constructor places every component by absolute bounds on null
 * layouts. Tab #1 holds the network, IP, hostname, update, MAC and firmware controls, tab #2 the
 * read-only TCM data and the translation checkboxes, and tab #3 two SensorLists. The device sits
 * in a static field shared by all instances. setDevice can first push the field values into the
 * old device with storeToDevice, then swaps the reference and fills the fields from the new device
 * with loadFromDevice, while clicks come back to actionPerformed keyed by action command strings.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view of an xLater device: network, firmware, TCM and translation settings 
 * as well as the two TCM association lists, each shown in a <code>SensorList</code>.
 */
public class DeviceSettingsPanel implements TabbedSettingsView, ActionListener {


	// Globals:
	// --------

	/**
	 * The language specific resource bundle (retrieved via <code>AirConfig</code>)
	 */
	public static Properties language = AirConfig.getLanguage();
	/**
	 * A reference to the <code>JTabbedPane</code> which contains all device settings.
	 */
	private JTabbedPane tabbedPane;

	/**
	 * The device currently shown, set via the <code>setDevice</code> method
	 */
	public static XLaterDevice device = null;

	/**
	 * For safety reasons a reset (reboot) command has to be verified via a dialog window.
	 */
	public JButton rebootButton;

	/**
	 * This button opens the <code>ChangeIdDialog</code> of the device.
	 */
	public JButton changeIdButton;

	/**
	 * A button which lets the device blink.
	 */
	public JButton identButton;

	/**
	 * This field is used to enter the blink amount sent with the ident command.
	 */
	public JTextField blinkField;

	/**
	 * Key fields; an integer-range document makes sure a user doesn't enter values out of 
	 * range or alphanumeric characters.
	 */
	public JPasswordField key1Field;

	/**
	 * Same range document as key1Field. Written to the device via setChannel in storeToDevice and
	 * filled from getChannel in loadFromDevice.
	 */
	public JPasswordField key2Field;

	/**
	 * Third key field, with the same range document as the other two. storeToDevice writes it
	 * through setReceptOperation, and loadFromDevice fills it from getReceptOperation, padded to
	 * three digits.
	 */
	public JPasswordField key3Field;

	/**
	 * Background color of the firmware field as specified in the gui resource file.
	 */
	private Color background = AirConfig.getColor("mes.firmware.background");

	/**
	 * Foreground color of the firmware field as specified in the gui resource file.
	 */
	private Color foreground = AirConfig.getColor("mes.firmware.foreground");

	/**
	 * This panel wraps all basic setting components like network and IP-Address
	 */
	private JPanel basicPanel;

	/**
	 * This textfield contains the IP-Address of the device.
	 */
	public JTextField bapIpField;

	/**
	 * This textfield contains the IP-Subnet-Mask field/content of the device.
	 */
	public JTextField bapSubnetField;

	/**
	 * This textfield contains the IP-Address of the Gateway of the device.
	 */
	public JTextField bapGatewayField;

	/**
	 * This checkbox sets the device into DHCP mode; while selected the IP fields are disabled.
	 */
	public JCheckBox dhcpBox;

	/**
	 * This textfield contains the firmware version field/content of the device.
	 */
	public JTextField firmwareField;

	/**
	 * This textfield contains the hostname field/content of the device.
	 */
	public JTextField hostnameField;

	/**
	 * Panel of tab #2 holding the TCM and the translation settings.
	 */
	private JPanel tab2Panel;


	/**
	 * This combo wraps the items described in <code>MES_xLaterPane.combo_Update</code>.
	 * The item index corresponds to the update check value of the device.
	 */
	public JComboBox<String> updateCombo;

	/**
	 * Titled panel holding updateCombo. Although the constructor creates it under the tab #2
	 * heading, it is added to basicPanel, so it shows on tab #1 between the hostname and MAC
	 * panels.
	 */
	private JPanel updatePanel;
	
	/**
	 * Top panel of tab #1; it holds only dhcpBox.
	 */
	private JPanel networkPanel;

	/**
	 * Bottom panel of tab #1 at y 473. It holds the reboot, change-ID and ident buttons, the blink
	 * field, the three key fields with their labels, and the read-only firmware field.
	 */
	public JPanel firmwarePanel;

	/**
	 * The IP, subnet and gateway panels are each 55 pixels high and start 60 pixels apart, from y
	 * 61 downwards.
	 */
	private JPanel bapIpPanel;

	private JPanel bapSubnetPanel;

	private JPanel bapGatewayPanel;

	/**
	 * Next in the same 60-pixel column, at y 241. Its field is wider than the IP fields and is not
	 * switched by updateIpFieldsEnabled, so it stays editable while DHCP is selected.
	 */
	private JPanel hostnamePanel;

	/**
	 * Labels for the key fields, right-aligned at x 319 to the left of each field.
	 */
	public JLabel key2Label;

	public JLabel key1Label;

	public JLabel key3Label;

	/**
	 * This textfield holds the MAC-address of the device
	 */
	public JTextField macField;

	/**
	 * Holds the read-only macField, which loadFromDevice fills from getMacAddress.
	 */
	private JPanel macPanel;

	/**
	 * Read-only; loadFromDevice writes getBaseIdLong1 into it as decimal text through
	 * Long.toString.
	 */
	private JTextField tcm1DecField;

	/**
	 * Read-only; shows the text from getBaseIdHex1 exactly as returned, with no formatting here.
	 */
	private JTextField tcm1HexField;

	private JPanel tcm1BaseIdPanel;

	private JLabel tcm1DecLabel;

	private JLabel tcm1HexLabel;

	/**
	 * Version panel of TCM #1, whose core and API fields are filled from getTcmVersion1 and
	 * getTcmVersionApi1.
	 */
	private JPanel tcm1ApiPanel;

	private JTextField tcm1ApiCoreField;

	private JTextField tcm1ApiVersionField;

	private JLabel tcm1CoreLabel;

	private JLabel tcm1ApiLabel;

	private JPanel tcm1TypePanel;

	/**
	 * Read-only; shows getTcmType1, extended by " - " and getTcmFrequency1 unless the type equals
	 * the language's not-available text.
	 */
	private JTextField tcm1TypeField;

	/**
	 * The TCM #2 panels mirror the TCM #1 ones with the same bounds inside tcm2Panel, and are
	 * filled from the getters ending in 2.
	 */
	private JPanel tcm2BaseIdPanel;


	private JTextField tcm2DecField;

	private JTextField tcm2HexField;

	private JLabel tcm2DecLabel;

	private JLabel tcm2HexLabel;


	private JPanel tcm2VersionPanel;

	private JTextField tcm2ApiCoreField;

	private JTextField tcm2ApiVersionField;

	private JLabel tcm2CoreLabel;

	private JLabel tcm2ApiLabel;


	private JPanel tcm2TypePanel;

	/**
	 * Read-only; built from getTcmType2 and getTcmFrequency2 by the same rule as tcm1TypeField.
	 */
	private JTextField tcm2TypeField;

	/**
	 * This list wraps all sensors associated at <b>TCM #1</b> of the device
	 */
	public SensorList tcm1List;

	/**
	 * This list wraps all sensors associated at <b>TCM #2</b> of the device
	 */
	public SensorList tcm2List;

	/**
	 * Scroll pane taken from tcm1List and placed on tab #3. It is set disabled in the constructor
	 * and in both branches of loadFromDevice.
	 */
	private JScrollPane tcm1ScrollPane;

	private JScrollPane tcm2ScrollPane;

	/**
	 * Heading above the TCM #1 list; loadFromDevice rewrites it with the TCM #1 frequency appended
	 * in parentheses.
	 */
	private JLabel tcm1Label;

	private JLabel tcm2Label;

	/**
	 * Stored with setXLate1_2 and loaded from getXLate1_2.
	 */
	private JCheckBox t1ToT2Box;

	/**
	 * Stored with setXLate2_1 and loaded from getXLate2_1.
	 */
	private JCheckBox t2ToT1Box;

	/**
	 * Stored with setAutoLrn and loaded from isAutoLrn. Unlike the two translation boxes, it
	 * starts unselected.
	 */
	private JCheckBox autoLearnBox;

	/**
	 * Outer TCM panel on tab #2, with tcm1Panel on the left and tcm2Panel on the right.
	 */
	private JPanel tcmPanel;

	private JPanel tcm1Panel;

	private JPanel tcm2Panel;

	/**
	 * Holds the three translation checkboxes, below tcmPanel on tab #2.
	 */
	private JPanel translationPanel;


	// Constructors:
	// -------------

	/**
	 * Constructs and initializes the <code>DeviceSettingsPanel</code> and with it the
	 * complete <code>JTabbedPane</code>
	 */
	public DeviceSettingsPanel() {

		// Every panel below uses a null layout, so each component's place and size come only from
		// its setBounds call. Moving one panel means shifting the y values of its neighbours by
		// hand.
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);

		basicPanel = new JPanel();
		// The tabs carry the fixed titles "#1", "#2" and "#3" rather than language properties.
		tabbedPane.addTab("#1", null, basicPanel, null);
		basicPanel.setLayout(null);

		// -------------------------
		//
		// Network
		//
		// -------------------------  Start  
		networkPanel = new JPanel();
		networkPanel
				.setToolTipText(language.getProperty("MES_xLaterPane.PanelNetwork.Tooltip"));
		networkPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelNetwork"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		networkPanel.setLayout(null);
		// The tab #1 panels form one column 425 pixels wide at y 11, 61, 121, 181, 241, 301, 366
		// and 473. The last one ends at 595, inside the 627-pixel pane.
		networkPanel.setBounds(0, 11, 425, 45);
		basicPanel.add(networkPanel);

		// Its selection is written with setDhcp and read from isDhcp.
		dhcpBox = new JCheckBox(language.getProperty("MES_xLaterPane.cb_DHCP"));
		dhcpBox.setToolTipText(language.getProperty("MES_xLaterPane.cb_DHCP.Tooltip"));
		dhcpBox.setHorizontalAlignment(SwingConstants.RIGHT);
		dhcpBox.setBounds(350, 16, 65, 23);
		// dhcpBox registers its listener as soon as it is created. actionPerformed answers its
		// "dhcp" command with updateIpFieldsEnabled, so toggling the box enables or disables the
		// IP fields at once.
		dhcpBox.setActionCommand("dhcp");
		dhcpBox.addActionListener(this);
		networkPanel.add(dhcpBox);
		// -------------------------  Ende  




		// -------------------------
		//
		// Advanced Firmware
		//
		// -------------------------  Start  
		firmwarePanel = new JPanel();
		firmwarePanel
				.setToolTipText(language.getProperty("MES_xLaterPane.PanelFirmware.advanced.Tooltip"));
		firmwarePanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelFirmware.advanced"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));

		firmwarePanel.setLayout(null);
		firmwarePanel.setBounds(0, 473, 425, 122);
		basicPanel.add(firmwarePanel);

		// Reboot button: its "reset" command asks for confirmation before storing the fields and
		// setting an operation on the device.
		rebootButton = new JButton(language.getProperty("MES_xLaterPane.btn_Reboot"));
		rebootButton
				.setToolTipText(language.getProperty("MES_xLaterPane.btn_Reboot.Tooltip"));
		rebootButton.setBounds(10, 39, 100, 30);
		firmwarePanel.add(rebootButton);
		// The icons are loaded through SensorIcons by file names looked up in the language
		// properties, one plain and one rollover image per button.
		rebootButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language
				.getProperty("Filenames.Icons.btn_on"))));
		rebootButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		// The firmware buttons start disabled. They are enabled only by loadFromDevice for a device
		// whose ENOCEAN ID is not -1.
		rebootButton.setEnabled(false);
		// Action command strings must match the case labels in actionPerformed: "reset" here,
		// "chid" and "blink" below.
		rebootButton.setActionCommand("reset");

		// Change-ID button: stores the fields, then opens a ChangeIdDialog on the device.
		changeIdButton = new JButton(language.getProperty("MES_xLaterPane.btn_ChangeID"));
		changeIdButton
				.setToolTipText(language.getProperty("MES_xLaterPane.btn_ChangeID.Tooltip"));
		changeIdButton.setBounds(10, 80, 160, 30);
		firmwarePanel.add(changeIdButton);
		changeIdButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
		changeIdButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
		changeIdButton.setEnabled(false);
		changeIdButton.setActionCommand("chid");

		// Ident button: sends the blink count from blinkField to the device.
		identButton = new JButton(language.getProperty("MES_xLaterPane.btn_Ident"));
		identButton
				.setToolTipText(language.getProperty("MES_xLaterPane.btn_Ident.Tooltip"));
		identButton.setBounds(140, 39, 100, 30);
		firmwarePanel.add(identButton);
		identButton.setIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		identButton.setActionCommand("blink");

		// Blink count read by actionPerformed with Integer.parseInt. It gets no range document
		// here; loadFromDevice installs one and resets the text to "3" for each device with a
		// valid ENOCEAN ID.
		blinkField = new JTextField();
		blinkField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_BlinkAmount.Tooltip"));
		blinkField.setBounds(250, 39, 30, 30);
		firmwarePanel.add(blinkField);
		blinkField.setColumns(10);
		blinkField.setHorizontalAlignment(JTextField.CENTER);

		key1Field = new JPasswordField();
		key1Field.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_Key.Tooltip"));
		key1Field.setBounds(375, 28, 40, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// Each key field gets its own IntegerRangeDocument with the same arguments. loadFromDevice
		// fills the three fields with zero-padded three-digit text, and storeToDevice parses them
		// back with Integer.parseInt.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(JTextField.CENTER);

		key2Field = new JPasswordField();
		key2Field.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_Key.Tooltip"));
		key2Field.setBounds(375, 59, 40, 20);
		firmwarePanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(JTextField.CENTER);

		key3Field = new JPasswordField();
		key3Field.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_Key.Tooltip"));
		key3Field.setBounds(375, 90, 40, 20);
		firmwarePanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(JTextField.CENTER);

		key1Label = new JLabel(language.getProperty("MES_xLaterPane.lbl_key1")); //$NON-NLS-1$
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 31, 46, 14);
		firmwarePanel.add(key1Label);

		key2Label = new JLabel(language.getProperty("MES_xLaterPane.lbl_key2")); //$NON-NLS-1$
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 62, 46, 14);
		firmwarePanel.add(key2Label);

		key3Label = new JLabel(language.getProperty("MES_xLaterPane.lbl_key3")); //$NON-NLS-1$
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 93, 46, 14);
		firmwarePanel.add(key3Label);

		firmwareField = new JTextField();
		firmwareField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_firmware.Tooltip"));
		firmwareField.setHorizontalAlignment(JTextField.CENTER);
		// Display only: not focusable and not editable. It is filled from getVersionString and
		// never read by storeToDevice.
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(180, 80, 100, 30);
		// Colors come from the background and foreground fields, which were read from AirConfig
		// when this instance was created.
		firmwareField.setBackground(background);
		firmwareField.setForeground(foreground);
		firmwarePanel.add(firmwareField);

		// -------------------------  Ende    	  



		// -------------------------
		//
		// BAP Settings
		//
		// -------------------------  Start    



		// -------------------------
		//
		// IP
		//
		// -------------------------  Start  
		bapIpPanel = new JPanel();
		bapIpPanel.setLayout(null);
		bapIpPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelBAPIP"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		bapIpPanel.setBounds(0, 61, 425, 55);
		basicPanel.add(bapIpPanel);

		// Free text with no document restricting the address format; storeToDevice passes the raw
		// text to setIpAddress.
		bapIpField = new JTextField();
		bapIpField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_bapIP.Tooltip"));
		bapIpField.setHorizontalAlignment(JTextField.RIGHT);
		bapIpField.setColumns(10);
		// The IP, subnet and gateway fields share one position inside their own panels, and
		// updateIpFieldsEnabled switches all three together.
		bapIpField.setBounds(245, 15, 170, 30);
		bapIpPanel.add(bapIpField);

		// -------------------------  Ende    	  



		// -------------------------
		//
		// Subnet
		//
		// -------------------------  Start  
		bapSubnetPanel = new JPanel();
		bapSubnetPanel.setLayout(null);
		bapSubnetPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelBAPSubnet"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		bapSubnetPanel.setBounds(0, 121, 425, 55);
		basicPanel.add(bapSubnetPanel);

		bapSubnetField = new JTextField();
		bapSubnetField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_bapSubnet.Tooltip"));
		bapSubnetField.setHorizontalAlignment(JTextField.RIGHT);
		bapSubnetField.setColumns(10);
		bapSubnetField.setBounds(245, 15, 170, 30);
		bapSubnetPanel.add(bapSubnetField);

		// -------------------------  Ende  



		// -------------------------
		//
		// Gateway
		//
		// -------------------------  Start  
		bapGatewayPanel = new JPanel();
		bapGatewayPanel.setLayout(null);
		bapGatewayPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelBAPGateway"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		bapGatewayPanel.setBounds(0, 181, 425, 55);
		basicPanel.add(bapGatewayPanel);

		bapGatewayField = new JTextField();
		bapGatewayField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_bapGateway.Tooltip"));
		bapGatewayField.setHorizontalAlignment(JTextField.RIGHT);
		bapGatewayField.setColumns(10);
		bapGatewayField.setBounds(245, 15, 170, 30);
		bapGatewayPanel.add(bapGatewayField);

		// -------------------------  Ende    	  


		// -------------------------
		//
		// Hostname
		//
		// -------------------------  Start  
		hostnamePanel = new JPanel();
		hostnamePanel.setLayout(null);
		hostnamePanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelBAPHostname"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		hostnamePanel.setBounds(0, 241, 425, 55);
		basicPanel.add(hostnamePanel);

		// Written with setHostName and loaded from getHostName, as raw text like the IP fields.
		hostnameField = new JTextField();
		hostnameField.setToolTipText(language
				.getProperty("MES_xLaterPane.tf_bapHostname.Tooltip"));
		hostnameField.setHorizontalAlignment(JTextField.RIGHT);
		hostnameField.setColumns(10);
		hostnameField.setBounds(169, 15, 246, 30);
		hostnamePanel.add(hostnameField);

		// -------------------------  Ende   	  


		// -------------------------
		//
		// Tab #2
		//
		// -------------------------  Start

		tab2Panel = new JPanel();
		tabbedPane.addTab("#2", null, tab2Panel, null);
		tab2Panel.setLayout(null);


		// -------------------------
		//
		// Update Panel
		//
		// -------------------------  Start
		updatePanel = new JPanel();
		// Added to basicPanel, not tab2Panel, so the update combo appears on tab #1.
		updatePanel.setBounds(0, 301, 425, 60);
		basicPanel.add(updatePanel);
		updatePanel.setLayout(null);
		updatePanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelUpdate"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));

		updateCombo = new JComboBox<String>();
		updateCombo.setToolTipText(language
				.getProperty("MES_xLaterPane.combo_Update.Tooltip"));
		// Item order matters. The selected index is what storeToDevice passes to setUpdateCheck
		// and what loadFromDevice selects from getUpdateCheck, so the five entries stand for
		// update check values 0 to 4.
		updateCombo.addItem(language.getProperty("MES_xLaterPane.combo_Update.0"));
		updateCombo.addItem(language.getProperty("MES_xLaterPane.combo_Update.1"));
		updateCombo.addItem(language.getProperty("MES_xLaterPane.combo_Update.2"));
		updateCombo.addItem(language.getProperty("MES_xLaterPane.combo_Update.3"));
		updateCombo.addItem(language.getProperty("MES_xLaterPane.combo_Update.4"));
		updateCombo.setSelectedIndex(0);
		updateCombo.setBounds(238, 22, 177, 20);
		ListCellRenderer<?> renderer;
		// Centering applies only when the look and feel's renderer is a BasicComboBoxRenderer; any
		// other renderer is left unchanged.
		if ((renderer = updateCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)renderer).setHorizontalAlignment(SwingConstants.CENTER);

		}
		updatePanel.add(updateCombo);

		// -------------------------  Ende  


		// -------------------------
		//
		// MAC-field
		//
		// -------------------------  Start
		macPanel = new JPanel();
		macPanel.setLayout(null);
		macPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelMacAddress"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		macPanel.setBounds(0, 366, 425, 95);
		basicPanel.add(macPanel);

		macField = new JTextField();
		// Uses a larger font than the other fields; the 95-pixel panel leaves room for the
		// 47-pixel field.
		macField.setFont(new Font("Tahoma", Font.PLAIN, 17));
		macField.setHorizontalAlignment(JTextField.CENTER);
		// Display only; storeToDevice never writes the MAC back.
		macField.setEditable(false);
		macField.setBounds(10, 26, 405, 47);
		macField.setToolTipText(language
				.getProperty("MES_xLaterPane.PanelMacAddress.Tooltip"));
		macPanel.add(macField);
		macField.setColumns(10);

		// -------------------------  Ende  	    


		tcmPanel = new JPanel();
		tcmPanel.setBorder(new TitledBorder(null, language.getProperty("MES_xLaterPane.PanelTCM.Title"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		// On tab #2, tcmPanel sits at y 11 and translationPanel below it at y 350.
		tcmPanel.setBounds(0, 11, 425, 328);
		tcmPanel.setToolTipText(language
				.getProperty("MES_xLaterPane.PanelTCM.Tooltip"));
		tab2Panel.add(tcmPanel);
		tcmPanel.setLayout(null);

		tcm1Panel = new JPanel();
		tcm1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_xLaterPane.PanelTCM.TCM1"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		// Inside tcmPanel the TCM #1 column sits at x 10 and the TCM #2 column at x 218. Each is
		// 197 pixels wide, with its base ID, version and type panels at y 24, 119 and 214.
		tcm1Panel.setBounds(10, 20, 197, 293);
		tcmPanel.add(tcm1Panel);
		tcm1Panel.setLayout(null);


		tcm1BaseIdPanel = new JPanel();
		tcm1BaseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_xLaterPane.PanelTCM.BaseID"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		tcm1BaseIdPanel.setBounds(10, 24, 177, 84);
		tcm1Panel.add(tcm1BaseIdPanel);
		tcm1BaseIdPanel.setLayout(null);


		tcm1DecField = new JTextField();
		// Every TCM field on tab #2 is read-only and written only by loadFromDevice; storeToDevice
		// reads none of them.
		tcm1DecField.setEditable(false);
		tcm1DecField.setBounds(58, 22, 109, 20);
		tcm1DecField.setColumns(10);
		tcm1DecField.setHorizontalAlignment(JTextField.CENTER);
		tcm1BaseIdPanel.add(tcm1DecField);

		tcm1HexField = new JTextField();
		tcm1HexField.setEditable(false);
		tcm1HexField.setBounds(58, 53, 109, 20);
		tcm1HexField.setColumns(10);
		tcm1HexField.setHorizontalAlignment(JTextField.CENTER);
		tcm1BaseIdPanel.add(tcm1HexField);

		tcm1DecLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.dec"));
		tcm1DecLabel.setBounds(10, 25, 46, 14);
		tcm1BaseIdPanel.add(tcm1DecLabel);

		tcm1HexLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.hex"));
		tcm1HexLabel.setBounds(10, 56, 46, 14);
		tcm1BaseIdPanel.add(tcm1HexLabel);


		tcm1ApiPanel = new JPanel();
		tcm1ApiPanel.setLayout(null);
		tcm1ApiPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelTCM.Version"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		tcm1ApiPanel.setBounds(10, 119, 177, 84);
		tcm1Panel.add(tcm1ApiPanel);

		tcm1ApiCoreField = new JTextField();
		tcm1ApiCoreField.setEditable(false);
		tcm1ApiCoreField.setColumns(10);
		tcm1ApiCoreField.setBounds(58, 22, 109, 20);
		tcm1ApiCoreField.setHorizontalAlignment(JTextField.CENTER);
		tcm1ApiPanel.add(tcm1ApiCoreField);

		tcm1ApiVersionField = new JTextField();
		tcm1ApiVersionField.setEditable(false);
		tcm1ApiVersionField.setColumns(10);
		tcm1ApiVersionField.setBounds(58, 53, 109, 20);
		tcm1ApiVersionField.setHorizontalAlignment(JTextField.CENTER); 
		tcm1ApiPanel.add(tcm1ApiVersionField);

		tcm1CoreLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.Core"));
		tcm1CoreLabel.setBounds(10, 25, 46, 14);
		tcm1ApiPanel.add(tcm1CoreLabel);

		tcm1ApiLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.API"));
		tcm1ApiLabel.setBounds(10, 56, 46, 14);
		tcm1ApiPanel.add(tcm1ApiLabel);

		tcm1TypePanel = new JPanel();
		tcm1TypePanel.setLayout(null);
		tcm1TypePanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelTCM.Type"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		tcm1TypePanel.setBounds(10, 214, 177, 68);
		tcm1Panel.add(tcm1TypePanel);

		tcm1TypeField = new JTextField();
		tcm1TypeField.setEditable(false);
		tcm1TypeField.setBounds(10, 28, 157, 20);
		tcm1TypeField.setColumns(10);
		tcm1TypeField.setHorizontalAlignment(JTextField.CENTER);
		tcm1TypePanel.add(tcm1TypeField);


		tcm2Panel = new JPanel();

		tcm2Panel.setLayout(null);
		tcm2Panel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelTCM.TCM2"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));

		tcm2Panel.setBounds(218, 20, 197, 293);
		tcmPanel.add(tcm2Panel);


		tcm2BaseIdPanel = new JPanel();
		tcm2BaseIdPanel.setLayout(null);
		tcm2BaseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_xLaterPane.PanelTCM.BaseID"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		tcm2BaseIdPanel.setBounds(10, 24, 177, 84);
		tcm2Panel.add(tcm2BaseIdPanel);


		tcm2DecField = new JTextField();
		tcm2DecField.setEditable(false);
		tcm2DecField.setColumns(10);
		tcm2DecField.setBounds(58, 22, 109, 20);
		tcm2DecField.setHorizontalAlignment(JTextField.CENTER);
		tcm2BaseIdPanel.add(tcm2DecField);

		tcm2HexField = new JTextField();
		tcm2HexField.setEditable(false);
		tcm2HexField.setColumns(10);
		tcm2HexField.setBounds(58, 53, 109, 20);
		tcm2HexField.setHorizontalAlignment(JTextField.CENTER);
		tcm2BaseIdPanel.add(tcm2HexField);

		tcm2DecLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.dec"));
		tcm2DecLabel.setBounds(10, 25, 46, 14);
		tcm2BaseIdPanel.add(tcm2DecLabel);

		tcm2HexLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.hex"));
		tcm2HexLabel.setBounds(10, 56, 46, 14);
		tcm2BaseIdPanel.add(tcm2HexLabel);


		tcm2VersionPanel = new JPanel();
		tcm2VersionPanel.setLayout(null);
		tcm2VersionPanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelTCM.Version"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		tcm2VersionPanel.setBounds(10, 119, 177, 84);
		tcm2Panel.add(tcm2VersionPanel);

		tcm2ApiCoreField = new JTextField();
		tcm2ApiCoreField.setEditable(false);
		tcm2ApiCoreField.setColumns(10);
		tcm2ApiCoreField.setBounds(58, 22, 109, 20);
		tcm2ApiCoreField.setHorizontalAlignment(JTextField.CENTER);
		tcm2VersionPanel.add(tcm2ApiCoreField);

		tcm2ApiVersionField = new JTextField();
		tcm2ApiVersionField.setEditable(false);
		tcm2ApiVersionField.setColumns(10);
		tcm2ApiVersionField.setBounds(58, 53, 109, 20);
		tcm2ApiVersionField.setHorizontalAlignment(JTextField.CENTER);
		tcm2VersionPanel.add(tcm2ApiVersionField);

		tcm2CoreLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.Core"));
		tcm2CoreLabel.setBounds(10, 25, 46, 14);
		tcm2VersionPanel.add(tcm2CoreLabel);

		tcm2ApiLabel = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.API"));
		tcm2ApiLabel.setBounds(10, 56, 46, 14);
		tcm2VersionPanel.add(tcm2ApiLabel);


		tcm2TypePanel = new JPanel();
		tcm2TypePanel.setLayout(null);
		tcm2TypePanel
				.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_xLaterPane.PanelTCM.Type"),
						TitledBorder.LEADING,
						TitledBorder.TOP,
						null, null));
		tcm2TypePanel.setBounds(10, 214, 177, 68);
		tcm2Panel.add(tcm2TypePanel);

		tcm2TypeField = new JTextField();
		tcm2TypeField.setEditable(false);
		tcm2TypeField.setColumns(10);
		tcm2TypeField.setBounds(10, 28, 157, 20);
		tcm2TypeField.setHorizontalAlignment(JTextField.CENTER);
		tcm2TypePanel.add(tcm2TypeField);


		translationPanel = new JPanel();
		translationPanel.setLayout(null);
		translationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_xLaterPane.PanelTranslation.Title"),
				TitledBorder.LEADING,
				TitledBorder.TOP,
				null, null));
		translationPanel.setBounds(0, 350, 425, 134);
		tab2Panel.add(translationPanel);

		t1ToT2Box = new JCheckBox(language.getProperty("MES_xLaterPane.PanelTranslation.T1_T2"));
		t1ToT2Box.setToolTipText(language.getProperty("MES_xLaterPane.PanelTranslation.T1_T2.Tooltip"));
		// These defaults show only until loadFromDevice loads a device's values.
		t1ToT2Box.setSelected(true);
		t1ToT2Box.setBounds(222, 25, 185, 23);
		translationPanel.add(t1ToT2Box);

		t2ToT1Box = new JCheckBox(language.getProperty("MES_xLaterPane.PanelTranslation.T2_T1"));
		t2ToT1Box.setToolTipText(language.getProperty("MES_xLaterPane.PanelTranslation.T2_T1.Tooltip"));
		t2ToT1Box.setSelected(true);
		t2ToT1Box.setBounds(222, 51, 185, 23);
		translationPanel.add(t2ToT1Box);

		autoLearnBox = new JCheckBox(language.getProperty("MES_xLaterPane.PanelTranslation.AutoLRN"));
		autoLearnBox.setToolTipText(language.getProperty("MES_xLaterPane.PanelTranslation.AutoLRN.Tooltip"));
		// Without a setSelected call, the auto-learn box starts unselected until a device is
		// loaded.
		autoLearnBox.setBounds(222, 91, 185, 23);
		translationPanel.add(autoLearnBox);



		// -------------------------
		//
		// Actions
		//
		// -------------------------  Start	  	
		identButton.addActionListener(this);
		// The three firmware buttons are registered only here, after their action commands were
		// set; dhcpBox was registered when it was created.
		changeIdButton.addActionListener(this);
		rebootButton.addActionListener(this);


		// Tab #3 is held only in this local variable; its content is reached through tcm1List and
		// tcm2List.
		JPanel tab3 = new JPanel();
		tab3.setLayout(null);
		tabbedPane.addTab("#3", null, tab3, null);

		// Both lists are built with the same argument. Their scroll panes are placed 280 pixels
		// apart on tab #3, each with its label 20 pixels above.
		tcm1List = new SensorList(107);
		tcm1ScrollPane = tcm1List.getScrollPane();
		tcm1ScrollPane.setEnabled(false);
		// Drop stays disabled until loadFromDevice sees a device with a valid ENOCEAN ID.
		tcm1List.setDropEnabled(false);
		tcm1ScrollPane.setBounds(10, 40, 400, 240);
		tab3.add(tcm1ScrollPane);

		tcm2List = new SensorList(107);
		tcm2ScrollPane = tcm2List.getScrollPane();
		tcm2ScrollPane.setEnabled(false);
		tcm2List.setDropEnabled(false);
		tcm2ScrollPane.setBounds(10, 320, 400, 240);
		tab3.add(tcm2ScrollPane);

		tcm1Label = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.TCM1.Label"));
		tcm1Label.setBounds(12, 20, 272, 14);
		tab3.add(tcm1Label);

		tcm2Label = new JLabel(language.getProperty("MES_xLaterPane.PanelTCM.TCM2.Label"));
		tcm2Label.setBounds(12, 300, 272, 14);
		tab3.add(tcm2Label);
		// -------------------------  Ende

	}

	/**
	 * Returns the pane built once in the constructor; every call gives the same instance.
	 */
	@Override
	public final JTabbedPane getTabbedPane() {

		return tabbedPane;

	}

	/**
	 * Order matters. With argStore true, the current field values go into the device being
	 * replaced before the static reference changes, then loadFromDevice fills the fields from the
	 * new device. With argStore false, unsaved edits are lost once a new device is loaded.
	 */
	@Override
	public void setDevice(Object argObject, boolean argStore) {



		if (argStore == true) {


			this.storeToDevice();

		} 


		// Throws ClassCastException for any object that is not an XLaterDevice. A null argument is
		// accepted: loadFromDevice then returns at once, and the fields keep showing the previous
		// device.
		device = (XLaterDevice)argObject;


		this.loadFromDevice();

	}

	/**
	 * Static, so any code can read the device most recently set on any instance. It is null before
	 * the first setDevice and after clearSelection.
	 */
	public static XLaterDevice getDevice() {


		return device;

	}

	/**
	 * Forwards the flag to the current device's setVisible, and does nothing while no device is
	 * set.
	 */
	@Override
	public final void setDeviceVisible(boolean argEnabled) {

		if (device != null) device.setVisible(argEnabled);


	}

	/**
	 * Only the device reference and the static language bundle change. Components built in the
	 * constructor keep their texts, while later lookups, such as the reboot dialog texts and the
	 * TCM labels in loadFromDevice, use the new bundle.
	 */
	@Override
	public final void clearSelection() {

		device = null;
		//reload the language resources
		language = AirConfig.getLanguage();

	}

	/**
	 * Has no body; this view's lists are filled only by loadFromDevice.
	 */
	@Override
	public final void refreshList() {

	}

	/**
	 * This view has no profile combo and no enabled checkbox, so callers of both getters get null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}


	/**
	 * Dispatches on the command strings set in the constructor; a command without a case is
	 * ignored. The button cases use the static device directly, and their buttons are enabled only
	 * inside loadFromDevice, after its null check.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {

		switch (arg0.getActionCommand()) {

		case "blink":

			// The blink count is stored first, then setTstatOperation(170) is called.
			// Integer.parseInt throws NumberFormatException when the field is empty or not a
			// number.
			device.setActivityState(Integer.parseInt(blinkField.getText()));
			device.setTstatOperation(170);

			break;


		case "chid":

			// The fields are stored first, so the dialog gets the device with the current edits.
			storeToDevice();
			new ChangeIdDialog(device).setVisible(true);

			break;



		case "reset":

			// OK returns 0, which is JOptionPane.OK_OPTION. Cancel returns 2 and closing the
			// window returns -1, and neither matches the case below, so the device is left
			// untouched.
			int result = JOptionPane.showConfirmDialog(null, language.getProperty("MES_xLaterPane.RebootMessage.Text"),
					language.getProperty("MES_xLaterPane.RebootMessage.Title"), JOptionPane.OK_CANCEL_OPTION);

			switch (result) {

			case 0:

				// The fields are stored before setTstatOperation(2), so the device holds the
				// current settings when that operation is set.
				storeToDevice();
				device.setTstatOperation(2);

				break;
			}

			break;


		case "dhcp":

			// dhcpBox has already changed its own selection when this event arrives, so the fields
			// follow the new state.
			updateIpFieldsEnabled();
			break; 

		}



	}

	/**
	 * Copies every editable value from the components into the device, and does nothing while no
	 * device is set. The MAC, firmware and TCM fields are display-only and are not read.
	 */
	@Override
	public void storeToDevice() {



		if (device != null) {

			device.setIpAddress(bapIpField.getText());
			device.setSubnetMask(bapSubnetField.getText());
			device.setGateway(bapGatewayField.getText());
			device.setHostName(hostnameField.getText());

			device.setDhcp(dhcpBox.isSelected());
			device.setAutoLrn(autoLearnBox.isSelected());
			device.setXLate1_2(t1ToT2Box.isSelected());
			device.setXLate2_1(t2ToT1Box.isSelected());
			// The selected index, 0 to 4, is stored directly as the update check value.
			device.setUpdateCheck(updateCombo.getSelectedIndex()); 
			// All three parses share one try, so a failure stops at that field. An empty key1Field
			// skips all three setters, while an unparsable key3Field still lets the first two
			// through. The exception is dropped, and the lists below are written either way.
			try {
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			}
			catch(Exception e) {

			}

			// Channel 0 is the TCM #1 list and channel 1 the TCM #2 list, the same mapping
			// loadFromDevice uses when filling them.
			device.replaceChannelDevices(tcm1List.getSensors(),0);
			device.replaceChannelDevices(tcm2List.getSensors(),1);

		}


	}

	/**
	 * Writes back only the two association lists, with the same channel mapping as storeToDevice,
	 * leaving every other setting on the device untouched.
	 */
	public final void saveScrollLists() {


		if (device != null) {

			device.replaceChannelDevices(tcm1List.getSensors(),0);
			device.replaceChannelDevices(tcm2List.getSensors(),1);

		}



	}


	/**
	 * Returns at once when no device is set, so the components keep their previous contents.
	 * Otherwise the lists are bound to the device, the buttons and drop targets are switched by
	 * the ENOCEAN ID, every field is filled, and the IP fields are switched to match the loaded
	 * DHCP flag.
	 */
	@Override
	public void loadFromDevice() {

		if (device == null) return;

		// setSmartDevice runs before the branch below, so both lists are bound to the device even
		// when its ENOCEAN ID is -1 and drop stays off.
		tcm1List.setSmartDevice(device);
		tcm2List.setSmartDevice(device);

		// An ENOCEAN ID of -1 disables the firmware buttons and the blink field, turns off drop
		// and clears the supported profiles. Any other value enables all of them and takes the
		// profiles from getFilterValues.
		if (device.getEnoceanID() != -1) {

			this.setEnabled(true);
			// The new document replaces any earlier text, so the blink count is reset to "3" for
			// every device loaded through this branch.
			blinkField.setDocument(new IntegerRangeDocument(3, 255, 0));	
			blinkField.setText("3");
			//Enable Drop on the TCM#1 list
			tcm1ScrollPane.setEnabled(false);
			tcm1List.setDropEnabled(true);
			tcm1List.setSupportedProfiles(device.getFilterValues());
			//Enable Drop on the TCM#2 list
			tcm2ScrollPane.setEnabled(false);
			tcm2List.setDropEnabled(true);
			tcm2List.setSupportedProfiles(device.getFilterValues());

		}
		else {

			//Disable Drop on the TCM#1 list
			tcm1ScrollPane.setEnabled(false);
			tcm1List.setDropEnabled(false);
			//no profiles allowed
			tcm1List.setSupportedProfiles(new String[0]);
			//Disable Drop on the TCM#2 list
			tcm2ScrollPane.setEnabled(false);
			tcm2List.setDropEnabled(false);
			//no profiles allowed
			tcm2List.setSupportedProfiles(new String[0]);

			this.setEnabled(false);

		}



		String filterString;

		//---------------------  Textfields   
		firmwareField.setText(device.getVersionString());
		bapIpField.setText(device.getIpAddress());
		bapSubnetField.setText(device.getSubnetMask());
		bapGatewayField.setText(device.getGateway());
		macField.setText(device.getMacAddress());
		hostnameField.setText(device.getHostName());
		dhcpBox.setSelected(device.isDhcp());
		autoLearnBox.setSelected(device.isAutoLrn());
		t1ToT2Box.setSelected(device.getXLate1_2());
		t2ToT1Box.setSelected(device.getXLate2_1());


		// Each key value is zero-padded to three characters. A sensor type of 7 gives "7"; the
		// loop runs for lengths 1 and 2 and yields "007". A value of 255 stays "255", and a longer
		// value is left as it is.
		filterString = Integer.toString(device.getSensorType());

		for (int i = filterString.length(); i < 3; i++) {

			filterString = "0" + filterString;	

		}
		key1Field.setText(filterString);

		filterString = Integer.toString(device.getChannel());

		for (int i = filterString.length(); i < 3; i++) {

			filterString = "0" + filterString;	

		}
		key2Field.setText(filterString);

		filterString = Integer.toString(device.getReceptOperation());

		for (int i = filterString.length(); i < 3; i++) {

			filterString = "0" + filterString;	

		}
		key3Field.setText(filterString);


		// setSelectedIndex throws IllegalArgumentException when getUpdateCheck is below -1 or
		// above 4, the last of the five items; -1 clears the selection.
		updateCombo.setSelectedIndex(device.getUpdateCheck());


		//base id handling
		tcm1DecField.setText(Long.toString(device.getBaseIdLong1()));
		tcm1HexField.setText(device.getBaseIdHex1());
		tcm1ApiCoreField.setText(device.getTcmVersion1());
		tcm1ApiVersionField.setText(device.getTcmVersionApi1());

		// filterString is reused here for the TCM type text.
		filterString = device.getTcmType1();

		//extend tcm type information by frequency
		if (!filterString.equals(language.getProperty("MES_xLaterPane.PanelTCM.na"))) {

			filterString += " - ";
			filterString += device.getTcmFrequency1();

		}


		tcm1TypeField.setText(filterString);


		// The label gets the frequency in parentheses even when the type is not available. A
		// heading H with frequency F gives "H  (F)", with two spaces.
		tcm1Label.setText(language.getProperty("MES_xLaterPane.PanelTCM.TCM1.Label") + "  (" + device.getTcmFrequency1() + ")");

		tcm2DecField.setText(Long.toString(device.getBaseIdLong2()));
		tcm2HexField.setText(device.getBaseIdHex2());
		tcm2ApiCoreField.setText(device.getTcmVersion2());
		tcm2ApiVersionField.setText(device.getTcmVersionApi2());

		filterString = device.getTcmType2();


		//extend tcm type information by frequency
		if (!filterString.equals(language.getProperty("MES_xLaterPane.PanelTCM.na"))) {

			filterString += " - ";
			filterString += device.getTcmFrequency2();	


		}


		tcm2TypeField.setText(filterString);


		tcm2Label.setText(language.getProperty("MES_xLaterPane.PanelTCM.TCM2.Label") + "  (" + device.getTcmFrequency2() + ")");



		//---------------------  Lists
		tcm1List.setSensors(device.getDevicesOnChannel(0));
		// As with tcm1List just above on channel 0, channel 1 fills the TCM #2 list, the same
		// channels storeToDevice writes back. The IP fields are then switched by an explicit call,
		// because dhcpBox.setSelected above fires no action event.
		tcm2List.setSensors(device.getDevicesOnChannel(1));


		//disable/enable ip address components
		updateIpFieldsEnabled();

	}



	/**
	 * Enables or disables the device specific buttons (reboot, id change, ident) and the blink field.
	 * @param isEnabled A flag to enable/disable the device specific buttons on the settings page.
	 */
	public void setEnabled(boolean isEnabled) {

		// Called from loadFromDevice with the result of the ENOCEAN ID check. The class is not a
		// Swing component, so this changes only these four components.
		rebootButton.setEnabled(isEnabled);
		changeIdButton.setEnabled(isEnabled);
		identButton.setEnabled(isEnabled);
		blinkField.setEnabled(isEnabled);

	}

	/**
	 * Keeps the three IP fields disabled while DHCP is selected. It is called both from the "dhcp"
	 * action and at the end of loadFromDevice.
	 */
	public final void updateIpFieldsEnabled() {

		//the ip address fields are editable only without DHCP
		if (dhcpBox.isSelected() == false) {

			// Only these three fields change; hostnameField stays enabled in both cases. Disabling
			// does not clear their text, so storeToDevice still writes it.
			bapIpField.setEnabled(true);
			bapSubnetField.setEnabled(true);
			bapGatewayField.setEnabled(true);


		}
		else {

			bapIpField.setEnabled(false);
			bapSubnetField.setEnabled(false);
			bapGatewayField.setEnabled(false);

		}



	}





}
