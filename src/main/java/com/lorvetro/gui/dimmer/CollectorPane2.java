/*
 * Builds a five-tab Swing settings view for one collector device and copies values between its
 * widgets and that collector. setDevice can first write the widgets back through storeToDevice,
 * then replaces the shared selection and calls loadFromDevice. loadFromDevice fills every field,
 * sets which widgets are enabled from the collector's id, encryption and CPU speed, and ends with
 * updateDhcpState, updateXmlState and refreshList. actionPerformed is registered on most
 * checkboxes, combos and buttons and dispatches on the action command: it toggles dependent
 * widgets, confirms a reboot or factory reset, and stores before opening the change-id dialog. The
 * collector and language fields are static, so every instance of this class shares one selection,
 * and clearSelection resets both.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.DecimalPointDocument;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.OemDialog;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.SensorPriorityPane;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;

import javax.swing.ComboBoxModel;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Acts as a TabbedSettingsView, so a host can take the tabbed pane and drive the set, store and
 * load calls. It is also the ActionListener for every widget that registers this, so
 * actionPerformed tells them apart only by action command string.
 */
public class CollectorPane2 implements TabbedSettingsView, ActionListener {

	/**
	 * Read once when the class loads and read again in clearSelection. Widget texts are read only
	 * in the constructor, so a reload changes only text set later, such as the refreshList labels
	 * and the dialog strings.
	 */
	public static Properties language = AirConfig.getLanguage();

	public JTabbedPane tabbedPane;

	/** current selection */
	public static Collector collector = null;
	/**
	 * Sends tstat operation 2 after a confirmation (command "reset"). Its listener is added near
	 * the end of the constructor.
	 */
	public JButton rebootButton;
	/**
	 * Stores the widget values first and then opens a ChangeIdDialog on the current collector
	 * (command "chid").
	 */
	public JButton changeIdButton;

	/**
	 * loadFromDevice shows the collector's sensor type here, zero-padded to three characters, and
	 * storeToDevice parses it back into setSensorType.
	 */
	public JPasswordField key1Field;

	/**
	 * Holds the collector's channel value in the same three-character form; storeToDevice writes
	 * it back with setChannel.
	 */
	public JPasswordField key2Field;

	/**
	 * Holds the collector's recept operation value in the same three-character form; storeToDevice
	 * writes it back with setReceptOperation.
	 */
	public JPasswordField key3Field;

	/** background color for the firmware field */
	public Color background = AirConfig.getColor("mes.firmware.background");

	/** foreground color for the firmware field */
	public Color foreground = AirConfig.getColor("mes.firmware.foreground");

	private JPanel generalTab;
	/**
	 * Gauge tab. Its widgets are created disabled and are not read by storeToDevice or
	 * loadFromDevice.
	 */
	public JPanel gaugeTab;

	/**
	 * Static address field. updateDhcpState disables it while DHCP is checked, but storeToDevice
	 * still writes its text.
	 */
	public JTextField begIpField;
	public JTextField begSubnetField;
	public JTextField begGatewayField;
	/**
	 * Server address on the firmware tab, read from getServerIP and written back with setServerIP
	 * as plain text.
	 */
	private JTextField serverIpField;
	public JCheckBox dhcpCheckBox;
	/**
	 * Display-only field for getVersionString. When the collector's id is -1, loadFromDevice
	 * resets it to the configured firmware colors.
	 */
	public JTextField firmwareField;

	/**
	 * Free-text host name. DHCP does not disable it, unlike the three address fields.
	 */
	public JTextField hostnameField;

	private JPanel updateTab;

	/**
	 * Its selected index is stored unchanged as the update-check value. Index 0 also clears and
	 * disables xmlCheckBox through updateXmlState.
	 */
	public JComboBox<String> updateCombo;

	private JPanel updatePanel;
	private JPanel wlanPanel;
	private JPanel networkPanel;
	public JPanel advancedPanel;
	private JPanel begIpPanel;
	private JPanel begSubnetPanel;
	private JPanel begGatewayPanel;
	private JPanel hostnamePanel;
	public JLabel key2Label;
	public JLabel key1Label;
	public JLabel key3Label;
	public JTextField macAddressField;
	private JPanel macPanel;
	/**
	 * Read-only. It shows getBaseIdLong in decimal, and baseIdHexField shows getBaseIdHex.
	 */
	public JTextField baseIdDecField;
	public JTextField baseIdHexField;
	private JPanel baseIdPanel;
	private JLabel baseIdDecLabel;
	private JLabel baseIdHexLabel;
	private JPanel coreApiPanel;
	/**
	 * Read-only. It shows getTcmVersion, and apiField shows getTcmVersionApi.
	 */
	public JTextField coreField;

	public JTextField apiField;
	private JLabel coreLabel;
	private JLabel apiLabel;
	private JPanel typePanel;
	/**
	 * Read-only. It shows the TCM type, with the TCM frequency appended unless the type equals the
	 * localized "not available" text.
	 */
	public JTextField typeField;
	/**
	 * Sensors on channel 0. outputList holds the channel 1 sensors, and storeToDevice and
	 * loadFromDevice both use this numbering.
	 */
	public SensorList inputList;
	public SensorList outputList;
	public JScrollPane inputScroll;
	public JScrollPane outputScroll;
	private JPanel ioTab;

	/**
	 * Filled once at construction from DeviceMessageDispatcher.loadProfileLines. It has no action
	 * listener, so changing its selection triggers nothing here.
	 */
	private JComboBox<String> profileCombo;

	public JButton addButton;
	private JPanel tcmPanel;
	private JPanel tcmInnerPanel;
	private JPanel serverIpPanel;
	/**
	 * Disabled whenever updateCombo is at index 0. storeToDevice writes its state with
	 * setUpdateXML.
	 */
	public JCheckBox xmlCheckBox;
	/**
	 * Enabled only when WLAN is checked and encryption index 1 or 2 is chosen.
	 */
	public JPasswordField wlanPasswordField;
	public JTextField ssidField;
	public JCheckBox wlanCheckBox;
	public JComboBox<String> encryptionCombo;
	public JButton factoryButton;
	private JLabel securityLabel;
	private JLabel ssidLabel;
	private JLabel passwordLabel;
	/**
	 * Lists device types as "0x<hex id> - <name>". The constructor preselects an entry that
	 * depends on AirConfig.oemId.
	 */
	private JComboBox<String> outputCombo;
	private JLabel outputsLabel;
	private JLabel inputsLabel;
	private JLabel manufacturerLabel;
	/**
	 * Indexes 0 to 3 stand for CPU speeds 1 to 4. Index 4 hands the choice over to frequencyCombo.
	 */
	private JComboBox<String> governorCombo;
	/**
	 * Used only while governorCombo is at index 4. Its index plus 5 becomes the stored CPU speed.
	 */
	private JComboBox<String> frequencyCombo;
	private JPanel cpuPanel;
	private JPanel governorPanel;
	private JPanel frequencyPanel;

	/**
	 * Only its scroll pane is placed on the gauge tab, and that pane starts disabled.
	 */
	private SensorPriorityPane gaugePane;
	private JScrollPane gaugeScroll;

	/**
	 * Fires command "add2", which no case in actionPerformed handles, so clicking it does nothing
	 * here.
	 */
	private JButton addGaugeButton;
	private JTextField gaugeIpField;
	private JTextField gaugePollField;
	private JTextField serverCportField;
	private JTextField serverTportField;

	/**
	 * Builds the tabs in this order: general, firmware, gauge, sensor, IO. Every container uses a
	 * null layout, so each child shows only because of its explicit setBounds.
	 */
	public CollectorPane2() {

		AirConfig.getColor("mes.firmware.tcp.background");
		AirConfig.getColor("mes.firmware.tcp.foreground");
		AirConfig.getColor("mes.firmware.tcp.error.background");
		AirConfig.getColor("mes.firmware.tcp.error.foreground");

		// tabbed pane
		tabbedPane = new JTabbedPane(1);
		// The constructor argument 1 is SwingConstants.TOP, which places the tabs above the
		// content.
		tabbedPane.setBounds(5, 5, 430, 627);

		// general tab
		generalTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_CollectorPane.tab1"), null, generalTab, null);
		generalTab.setLayout(null);

		networkPanel = new JPanel();
		networkPanel.setToolTipText(language.getProperty("MES_CollectorPane.PanelNetwork.Tooltip"));
		networkPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelNetwork"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		networkPanel.setLayout(null);
		networkPanel.setBounds(0, 11, 425, 45);
		generalTab.add(networkPanel);

		dhcpCheckBox = new JCheckBox(language.getProperty("MES_CollectorPane.cb_DHCP"));
		dhcpCheckBox.setToolTipText(language.getProperty("MES_CollectorPane.cb_DHCP.Tooltip"));
		dhcpCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		dhcpCheckBox.setBounds(97, 15, 77, 23);
		// Routes to updateDhcpState, which enables or disables the three static address fields.
		dhcpCheckBox.setActionCommand("dhcp");
		dhcpCheckBox.addActionListener(this);
		networkPanel.add(dhcpCheckBox);

		wlanCheckBox = new JCheckBox(language.getProperty("MES_CollectorPane.cb_WLAN"));
		wlanCheckBox.setToolTipText(language.getProperty("MES_CollectorPane.cb_WLAN.Tooltip"));
		wlanCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		// With WLAN checked, the handler enables the encryption combo and SSID field and sets the
		// password field from the encryption index. Unchecking disables all three.
		wlanCheckBox.setActionCommand("wlan");
		wlanCheckBox.setBounds(176, 15, 65, 23);
		wlanCheckBox.addActionListener(this);
		networkPanel.add(wlanCheckBox);

		encryptionCombo = new JComboBox<String>();
		encryptionCombo.setToolTipText(language.getProperty("MES_CollectorPane.combo_Encryption.Tooltip"));
		// Three entries. storeToDevice maps index 0 to 3 and keeps 1 and 2 as they are.
		encryptionCombo.addItem(language.getProperty("MES_CollectorPane.combo_Encryption.0"));
		encryptionCombo.addItem(language.getProperty("MES_CollectorPane.combo_Encryption.1"));
		encryptionCombo.addItem(language.getProperty("MES_CollectorPane.combo_Encryption.2"));
		((JLabel) encryptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// Choosing index 0 disables the password field, and choosing 1 or 2 enables it.
		encryptionCombo.setActionCommand("encryption");
		encryptionCombo.addActionListener(this);
		encryptionCombo.setBounds(317, 16, 98, 20);
		networkPanel.add(encryptionCombo);

		securityLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_security"));
		securityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		securityLabel.setBounds(247, 19, 60, 14);
		networkPanel.add(securityLabel);

		advancedPanel = new JPanel();
		advancedPanel
				.setToolTipText(language.getProperty("MES_CollectorPane.PanelFirmware.advanced.Tooltip"));
		advancedPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty(
						"MES_CollectorPane.PanelFirmware.advanced"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		advancedPanel.setLayout(null);
		advancedPanel.setBounds(0, 473, 425, 122);
		generalTab.add(advancedPanel);

		rebootButton = new JButton(language.getProperty("MES_CollectorPane.btn_Reboot"));
		rebootButton.setToolTipText(language.getProperty("MES_CollectorPane.btn_Reboot.Tooltip"));
		rebootButton.setBounds(10, 39, 90, 30);
		advancedPanel.add(rebootButton);
		rebootButton.setIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		rebootButton.setRolloverIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		// The device buttons stay disabled until loadFromDevice loads a collector whose EnOcean id
		// is not -1.
		rebootButton.setEnabled(false);
		rebootButton.setActionCommand("reset");

		changeIdButton = new JButton(language.getProperty("MES_CollectorPane.btn_ChangeID"));
		changeIdButton.setToolTipText(language.getProperty("MES_CollectorPane.btn_ChangeID.Tooltip"));
		// Shrinks the label font to 8 points so the text fits the 90-pixel button next to its
		// icon.
		changeIdButton.setFont(changeIdButton.getFont().deriveFont(8f));
		changeIdButton.setBounds(10, 80, 90, 30);
		advancedPanel.add(changeIdButton);
		changeIdButton.setIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
		changeIdButton.setRolloverIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
		changeIdButton.setEnabled(false);
		changeIdButton.setActionCommand("chid");

		// key fields
		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("MES_CollectorPane.tf_Key.Tooltip"));
		key1Field.setBounds(375, 28, 40, 20);
		advancedPanel.add(key1Field);
		key1Field.setColumns(10);
		// Each key field gets its own document instance, because a Swing document holds the text
		// of one field; a shared document would mirror the typed value into all three.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);

		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty("MES_CollectorPane.tf_Key.Tooltip"));
		key2Field.setBounds(375, 59, 40, 20);
		advancedPanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);

		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty("MES_CollectorPane.tf_Key.Tooltip"));
		key3Field.setBounds(375, 90, 40, 20);
		advancedPanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);

		key1Label = new JLabel(language.getProperty("MES_CollectorPane.lbl_key1"));
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 31, 46, 14);
		advancedPanel.add(key1Label);

		key2Label = new JLabel(language.getProperty("MES_CollectorPane.lbl_key2"));
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 62, 46, 14);
		advancedPanel.add(key2Label);

		key3Label = new JLabel(language.getProperty("MES_CollectorPane.lbl_key3"));
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 93, 46, 14);
		advancedPanel.add(key3Label);

		firmwareField = new JTextField();
		firmwareField.setToolTipText(language.getProperty("MES_CollectorPane.tf_firmware.Tooltip"));
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// Not focusable and not editable, so it only displays the firmware version and never takes
		// input or keyboard focus.
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(110, 39, 187, 30);
		firmwareField.setBackground(background);
		firmwareField.setForeground(foreground);
		advancedPanel.add(firmwareField);

		factoryButton = new JButton(language.getProperty("MES_CollectorPane.btn_Factory"));
		factoryButton.setToolTipText(language.getProperty("MES_CollectorPane.btn_Factory.Tooltip"));
		factoryButton.setEnabled(false);
		// Command "factory" asks for confirmation, then sets tstat operation 3 and removes the
		// device from the dispatcher.
		factoryButton.setActionCommand("factory");
		factoryButton.setIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings"))));
		factoryButton.setRolloverIcon(new ImageIcon(
				SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings_h"))));
		factoryButton.setBounds(217, 79, 80, 30);
		factoryButton.addActionListener(this);
		advancedPanel.add(factoryButton);

		begIpPanel = new JPanel();
		begIpPanel.setLayout(null);
		begIpPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty(
						"MES_CollectorPane.PanelBEGIP"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		begIpPanel.setBounds(0, 61, 425, 55);
		generalTab.add(begIpPanel);

		// Text field that colors itself when it loses focus, used for the three static address
		// fields and the server address. The coloring is only a visual hint: storeToDevice writes
		// the text whether or not it passed the check.
		final class IpTextField extends JTextField implements FocusListener {

			private static final long serialVersionUID = 1L;

			/**
			 * Registers itself as its own focus listener, so each instance checks only its own
			 * text.
			 */
			public IpTextField(CollectorPane2 ctrl) {
				addFocusListener(this);
			}

			@Override
			public final void focusGained(FocusEvent arg0) {
			}

			@Override
			public final void focusLost(FocusEvent arg0) {
				// The colors are set on every focus loss, so a corrected entry goes back to black
				// on white the next time the field loses focus. An invalid entry stays red until
				// then.
				if (ByteUtils.isValidIpv4(getText())) {
					setForeground(Color.BLACK);
					setBackground(Color.WHITE);
				} else {
					setForeground(Color.WHITE);
					setBackground(Color.RED);
				}
			}
		}

		begIpField = new IpTextField(this);
		begIpField.setName("ebox_ip");
		begIpField.setToolTipText(language.getProperty("MES_CollectorPane.tf_begIP.Tooltip"));
		begIpField.setHorizontalAlignment(SwingConstants.RIGHT);
		begIpField.setColumns(10);
		// setDocument replaces the field's model, so it must come before any text is set;
		// loadFromDevice fills the field later.
		begIpField.setDocument(new DecimalPointDocument());
		begIpField.setBounds(245, 15, 170, 30);
		begIpPanel.add(begIpField);

		begSubnetPanel = new JPanel();
		begSubnetPanel.setLayout(null);
		begSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelBEGSubnet"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		begSubnetPanel.setBounds(0, 121, 425, 55);
		generalTab.add(begSubnetPanel);

		begSubnetField = new IpTextField(this);
		begSubnetField.setToolTipText(language.getProperty("MES_CollectorPane.tf_begSubnet.Tooltip"));
		begSubnetField.setHorizontalAlignment(SwingConstants.RIGHT);
		begSubnetField.setDocument(new DecimalPointDocument());
		begSubnetField.setColumns(10);
		begSubnetField.setBounds(245, 15, 170, 30);
		begSubnetPanel.add(begSubnetField);

		begGatewayPanel = new JPanel();
		begGatewayPanel.setLayout(null);
		begGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelBEGGateway"), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		begGatewayPanel.setBounds(0, 181, 425, 55);
		generalTab.add(begGatewayPanel);

		begGatewayField = new IpTextField(this);
		begGatewayField.setToolTipText(language.getProperty("MES_CollectorPane.tf_begGateway.Tooltip"));
		begGatewayField.setHorizontalAlignment(SwingConstants.RIGHT);
		begGatewayField.setColumns(10);
		begGatewayField.setDocument(new DecimalPointDocument());
		begGatewayField.setBounds(245, 15, 170, 30);
		begGatewayPanel.add(begGatewayField);

		hostnamePanel = new JPanel();
		hostnamePanel.setLayout(null);
		hostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelBEGHostname"), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		hostnamePanel.setBounds(0, 241, 425, 55);
		generalTab.add(hostnamePanel);

		hostnameField = new JTextField();
		hostnameField.setToolTipText(language.getProperty("MES_CollectorPane.tf_begHostname.Tooltip"));
		hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
		hostnameField.setColumns(10);
		hostnameField.setBounds(169, 15, 246, 30);
		hostnamePanel.add(hostnameField);

		// firmware tab
		updateTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_CollectorPane.tab2"), null, updateTab, null);
		updateTab.setLayout(null);

		updatePanel = new JPanel();
		updatePanel.setBounds(0, 535, 425, 60);
		updateTab.add(updatePanel);
		updatePanel.setLayout(null);
		updatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language
				.getProperty("MES_CollectorPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		updateCombo = new JComboBox<String>();
		updateCombo.setToolTipText(language.getProperty("MES_CollectorPane.combo_Update.Tooltip"));
		updateCombo.addItem(language.getProperty("MES_CollectorPane.combo_Update.0"));
		updateCombo.addItem(language.getProperty("MES_CollectorPane.combo_Update.1"));
		updateCombo.addItem(language.getProperty("MES_CollectorPane.combo_Update.2"));
		updateCombo.addItem(language.getProperty("MES_CollectorPane.combo_Update.3"));
		updateCombo.addItem(language.getProperty("MES_CollectorPane.combo_Update.4"));
		// Index 0 is selected before the action listener is attached at the lines below, so no
		// event fires here. xmlCheckBox therefore stays enabled until loadFromDevice calls
		// updateXmlState.
		updateCombo.setSelectedIndex(0);
		updateCombo.setBounds(100, 19, 177, 25);
		((JLabel) updateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		updateCombo.setActionCommand("update");
		updateCombo.addActionListener(this);
		updatePanel.add(updateCombo);

		xmlCheckBox = new JCheckBox(language.getProperty("MES_CollectorPane.cb_XML"));
		xmlCheckBox.setToolTipText(language.getProperty("MES_CollectorPane.cb_XML.Tooltip"));
		xmlCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		xmlCheckBox.setBounds(280, 21, 135, 23);
		updatePanel.add(xmlCheckBox);

		tcmPanel = new JPanel();
		tcmPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PanelTCM.Title"),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		tcmPanel.setBounds(0, 10, 425, 313);
		tcmPanel.setToolTipText(language.getProperty("MES_CollectorPane.PanelTCM.Tooltip"));
		updateTab.add(tcmPanel);
		tcmPanel.setLayout(null);

		tcmInnerPanel = new JPanel();
		tcmInnerPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PanelTCM.TCM1"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		tcmInnerPanel.setBounds(10, 20, 405, 278);
		tcmPanel.add(tcmInnerPanel);
		tcmInnerPanel.setLayout(null);

		baseIdPanel = new JPanel();
		baseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PanelTCM.BaseID"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		baseIdPanel.setBounds(10, 24, 385, 84);
		tcmInnerPanel.add(baseIdPanel);
		baseIdPanel.setLayout(null);

		baseIdDecField = new JTextField();
		baseIdDecField.setEditable(false);
		baseIdDecField.setBounds(266, 22, 109, 20);
		baseIdDecField.setColumns(10);
		baseIdDecField.setHorizontalAlignment(SwingConstants.CENTER);
		baseIdPanel.add(baseIdDecField);

		baseIdHexField = new JTextField();
		baseIdHexField.setEditable(false);
		baseIdHexField.setBounds(266, 53, 109, 20);
		baseIdHexField.setColumns(10);
		baseIdHexField.setHorizontalAlignment(SwingConstants.CENTER);
		baseIdPanel.add(baseIdHexField);

		baseIdDecLabel = new JLabel(language.getProperty("MES_CollectorPane.PanelTCM.dec"));
		baseIdDecLabel.setBounds(10, 25, 66, 14);
		baseIdPanel.add(baseIdDecLabel);

		baseIdHexLabel = new JLabel(language.getProperty("MES_CollectorPane.PanelTCM.hex"));
		baseIdHexLabel.setBounds(10, 56, 66, 14);
		baseIdPanel.add(baseIdHexLabel);

		coreApiPanel = new JPanel();
		coreApiPanel.setLayout(null);
		coreApiPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelTCM.hex"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		coreApiPanel.setBounds(10, 119, 385, 84);
		tcmInnerPanel.add(coreApiPanel);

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

		coreLabel = new JLabel(language.getProperty("MES_CollectorPane.PanelTCM.Core"));
		coreLabel.setBounds(10, 25, 66, 14);
		coreApiPanel.add(coreLabel);

		apiLabel = new JLabel(language.getProperty("MES_CollectorPane.PanelTCM.API"));
		apiLabel.setBounds(10, 56, 66, 14);
		coreApiPanel.add(apiLabel);

		typePanel = new JPanel();
		typePanel.setLayout(null);
		typePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelTCM.Type"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		typePanel.setBounds(10, 214, 385, 53);
		tcmInnerPanel.add(typePanel);

		typeField = new JTextField();
		typeField.setEditable(false);
		typeField.setBounds(218, 22, 157, 20);
		typeField.setColumns(10);
		typeField.setHorizontalAlignment(SwingConstants.CENTER);
		typePanel.add(typeField);

		serverIpPanel = new JPanel();
		serverIpPanel.setLayout(null);
		serverIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelServerIP"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		serverIpPanel.setBounds(0, 334, 425, 190);
		updateTab.add(serverIpPanel);

		serverIpField = new IpTextField(this);
		serverIpField.setName("server_ip");
		serverIpField.setHorizontalAlignment(SwingConstants.RIGHT);
		serverIpField.setColumns(10);
		serverIpField.setDocument(new DecimalPointDocument());
		serverIpField.setBounds(230, 35, 170, 30);
		serverIpPanel.add(serverIpField);

		serverCportField = new JTextField();
		serverCportField.setToolTipText(null);
		serverCportField.setName("server_ip");
		serverCportField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Both port fields are filled by loadFromDevice as decimal strings. storeToDevice parses
		// them back with a fallback to the current port.
		serverCportField.setDocument(new IntegerRangeDocument(5, 65535, 1));
		serverCportField.setColumns(10);
		serverCportField.setBounds(230, 85, 170, 30);
		serverIpPanel.add(serverCportField);

		serverTportField = new JTextField();
		serverTportField.setToolTipText(null);
		serverTportField.setName("server_ip");
		serverTportField.setHorizontalAlignment(SwingConstants.RIGHT);
		serverTportField.setDocument(new IntegerRangeDocument(5, 65535, 1));
		serverTportField.setColumns(10);
		serverTportField.setBounds(230, 135, 170, 30);
		serverIpPanel.add(serverTportField);

		JLabel lblServerIP = new JLabel(language.getProperty("MES_CollectorPane.PanelServerIP.lblServerIP"));
		lblServerIP.setHorizontalAlignment(SwingConstants.RIGHT);
		lblServerIP.setBounds(73, 43, 147, 14);
		serverIpPanel.add(lblServerIP);

		JLabel lblServerCport = new JLabel(language.getProperty("MES_CollectorPane.PanelServerIP.lblServerCport"));
		lblServerCport.setHorizontalAlignment(SwingConstants.RIGHT);
		lblServerCport.setBounds(73, 93, 147, 14);
		serverIpPanel.add(lblServerCport);

		JLabel lblServerTport = new JLabel(language.getProperty("MES_CollectorPane.PanelServerIP.lblServerTport"));
		lblServerTport.setHorizontalAlignment(SwingConstants.RIGHT);
		lblServerTport.setBounds(73, 143, 147, 14);
		serverIpPanel.add(lblServerTport);

		// gauge tab
		gaugeTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_CollectorPane.tab15"), null, gaugeTab, null);
		gaugeTab.setLayout(null);

		JPanel paneleGauge = new JPanel();
		paneleGauge.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PaneleGauge"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		paneleGauge.setBounds(0, 11, 425, 391);
		paneleGauge.setLayout(null);
		gaugeTab.add(paneleGauge);

		gaugePane = new SensorPriorityPane();

		// The pane supplies its own scroll pane, which is what gets sized and added to the gauge
		// panel.
		gaugeScroll = gaugePane.getScrollPane();
		gaugeScroll.setEnabled(false);
		gaugeScroll.setBounds(10, 40, 400, 250);
		paneleGauge.add(gaugeScroll);

		addGaugeButton = new JButton("");
		addGaugeButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
		addGaugeButton.setActionCommand("add2");
		addGaugeButton.addActionListener(this);
		addGaugeButton.setEnabled(false);
		addGaugeButton.setBounds(343, 309, 72, 71);
		paneleGauge.add(addGaugeButton);

		gaugeIpField = new JTextField();
		// Alignment 0 is SwingConstants.CENTER.
		gaugeIpField.setHorizontalAlignment(0);
		gaugeIpField.setEnabled(false);
		gaugeIpField.setBounds(14, 346, 202, 30);
		paneleGauge.add(gaugeIpField);
		gaugeIpField.setColumns(10);
		gaugeIpField.setDocument(new DecimalPointDocument());

		gaugePollField = new JTextField();
		gaugePollField.setHorizontalAlignment(0);
		gaugePollField.setEnabled(false);
		gaugePollField.setColumns(10);
		gaugePollField.setBounds(226, 346, 72, 30);
		// This uses the two-argument IntegerRangeDocument overload, unlike the key and port
		// fields.
		gaugePollField.setDocument(new IntegerRangeDocument(3, 900));
		paneleGauge.add(gaugePollField);

		JLabel lbl_eGauge_IpAddress = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_IP"));
		lbl_eGauge_IpAddress.setBounds(14, 321, 200, 14);
		paneleGauge.add(lbl_eGauge_IpAddress);

		JLabel lbl_eGauge_PollFrequency = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_PF"));
		lbl_eGauge_PollFrequency.setBounds(225, 321, 108, 14);
		paneleGauge.add(lbl_eGauge_PollFrequency);

		JLabel lbl_eGauge_Sec = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_sec"));
		lbl_eGauge_Sec.setBounds(308, 354, 25, 14);
		paneleGauge.add(lbl_eGauge_Sec);

		cpuPanel = new JPanel();
		cpuPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PanelCPU"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		cpuPanel.setBounds(0, 413, 425, 175);
		gaugeTab.add(cpuPanel);
		cpuPanel.setLayout(null);

		governorPanel = new JPanel();
		governorPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CollectorPane.PanelGovernor"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		governorPanel.setBounds(3, 25, 419, 65);
		cpuPanel.add(governorPanel);
		governorPanel.setLayout(null);

		// Five entries, in the order that storeToDevice and loadFromDevice map to CPU speeds 1 to
		// 4 and to the frequency mode.
		governorCombo = new JComboBox<String>();
		governorCombo.setToolTipText(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.Tooltip"));
		governorCombo.addItem(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.0"));
		governorCombo.addItem(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.1"));
		governorCombo.addItem(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.2"));
		governorCombo.addItem(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.3"));
		governorCombo.addItem(language.getProperty("MES_CollectorPane.PanelGovernor.cb_governor.4"));
		((JLabel) governorCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		governorCombo.setActionCommand("governor");
		// The listener is attached after the items are added, so filling the combo fires no
		// "governor" event.
		governorCombo.addActionListener(this);
		governorCombo.setBounds(242, 20, 170, 30);
		governorPanel.add(governorCombo);

		frequencyPanel = new JPanel();
		frequencyPanel.setLayout(null);
		frequencyPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelFrequency"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		frequencyPanel.setBounds(3, 101, 419, 65);
		cpuPanel.add(frequencyPanel);

		frequencyCombo = new JComboBox<String>();
		frequencyCombo.setToolTipText(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.Tooltip"));
		frequencyCombo.addItem(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.0"));
		frequencyCombo.addItem(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.1"));
		frequencyCombo.addItem(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.2"));
		frequencyCombo.addItem(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.3"));
		frequencyCombo.addItem(language.getProperty("MES_CollectorPane.PanelFrequency.cb_user.4"));
		((JLabel) frequencyCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		// Starts disabled. Only the "governor" command at index 4, or loadFromDevice with a CPU
		// speed of 5 or more, enables it.
		frequencyCombo.setEnabled(false);
		frequencyCombo.setBounds(242, 20, 170, 30);
		frequencyPanel.add(frequencyCombo);

		wlanPanel = new JPanel();
		wlanPanel.setBounds(0, 301, 425, 60);
		generalTab.add(wlanPanel);
		wlanPanel.setLayout(null);
		wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelWLAN"), TitledBorder.LEADING, TitledBorder.TOP, null,
				null));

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

		passwordLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_password"));
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setBounds(218, 27, 67, 14);
		wlanPanel.add(passwordLabel);

		ssidLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_ssid"));
		ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ssidLabel.setBounds(10, 27, 68, 14);
		wlanPanel.add(ssidLabel);

		macPanel = new JPanel();
		macPanel.setLayout(null);
		macPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				language.getProperty("MES_CollectorPane.PanelMacAddress"), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		macPanel.setBounds(0, 366, 425, 95);
		generalTab.add(macPanel);

		macAddressField = new JTextField();
		// A larger 17-point font for the read-only MAC address, which fills most of its panel's
		// width.
		macAddressField.setFont(new Font("Tahoma", Font.PLAIN, 17));
		macAddressField.setHorizontalAlignment(SwingConstants.CENTER);
		macAddressField.setEditable(false);
		macAddressField.setBounds(10, 26, 405, 47);
		macAddressField
				.setToolTipText(language.getProperty("MES_CollectorPane.PanelMacAddress.Tooltip"));
		macPanel.add(macAddressField);
		macAddressField.setColumns(10);

		// actions
		changeIdButton.addActionListener(this);
		rebootButton.addActionListener(this);

		// sensor tab
		final JPanel tab3 = new JPanel();
		tab3.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_CollectorPane.tab3"), null, tab3, null);

		// Starts with scrolling and dropping disabled. loadFromDevice enables drops and sets the
		// allowed profiles only when the collector's id is not -1.
		inputList = new SensorList(116);
		inputScroll = inputList.getScrollPane();
		inputScroll.setEnabled(false);
		inputList.setDropEnabled(false);
		inputScroll.setBounds(10, 40, 400, 540);
		tab3.add(inputScroll);

		inputsLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_Inputs"));
		inputsLabel.setBounds(10, 11, 220, 14);
		tab3.add(inputsLabel);

		// IO tab
		ioTab = new JPanel();
		ioTab.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_CollectorPane.tab4"), null, ioTab, null);

		profileCombo = new JComboBox<String>();
		// Each profile line becomes one combo entry, in list order.
		for (int i = 0; i < DeviceMessageDispatcher.loadProfileLines().size(); i++) {
			profileCombo.addItem(DeviceMessageDispatcher.loadProfileLines().get(i));
		}
		profileCombo.setBounds(90, 517, 240, 30);
		ioTab.add(profileCombo);
		((JLabel) profileCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);

		addButton = new JButton("");
		addButton.setIcon(
				new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
		addButton.setActionCommand("add");
		addButton.addActionListener(this);
		addButton.setEnabled(false);
		addButton.setBounds(340, 517, 72, 71);
		ioTab.add(addButton);

		outputList = new SensorList(116);
		outputScroll = outputList.getScrollPane();
		// The output list takes no drops in either branch of loadFromDevice; its supported
		// profiles are always set to an empty array there.
		outputScroll.setEnabled(false);
		outputList.setDropEnabled(false);
		outputScroll.setBounds(10, 40, 400, 450);
		ioTab.add(outputScroll);

		outputsLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_Outputs"));
		outputsLabel.setBounds(10, 11, 220, 14);
		ioTab.add(outputsLabel);

		outputCombo = new JComboBox<String>();
		// The loop stops one short of the list size, so the last device type is left out. With
		// five types, only the entries at indexes 0 to 3 are added.
		for (int i = 0; i < DeviceMessageDispatcher.getDeviceTypes().size() - 1; i++) {
			outputCombo.addItem("0x" + ByteUtils.intToHex(DeviceMessageDispatcher.getDeviceTypes().get(i).getId(), false)
					+ " - " + DeviceMessageDispatcher.getDeviceTypes().get(i).getName());
		}

		final ComboBoxModel<String> outputComboModel = outputCombo.getModel();

		// preselect a default manufacturer depending on the OEM id
		switch (AirConfig.oemId) {
		case 286:
			for (int i = 0; i < outputComboModel.getSize(); i++) {
				final String outputName = outputComboModel.getElementAt(i);
				if (outputName.contains("0x0E")) {
					outputCombo.setSelectedIndex(i);
				}
			}
			break;
		case 1703:
			for (int i = 0; i < outputComboModel.getSize(); i++) {
				final String outputName = outputComboModel.getElementAt(i);
				if (outputName.contains("0x02")) {
					outputCombo.setSelectedIndex(i);
				}
			}
			break;
		case 2004:
			for (int i = 0; i < outputComboModel.getSize(); i++) {
				final String outputName = outputComboModel.getElementAt(i);
				if (outputName.contains("0x0E")) {
					outputCombo.setSelectedIndex(i);
				}
			}
			break;
		default:
			for (int i = 0; i < outputComboModel.getSize(); i++) {
				final String outputName = outputComboModel.getElementAt(i);
				if (outputName.contains("0x29")) {
					outputCombo.setSelectedIndex(i);
				}
			}
			break;
		}

		outputCombo.setBounds(90, 558, 240, 30);
		ioTab.add(outputCombo);

		final JLabel lblProfile = new JLabel(language.getProperty("MES_CollectorPane.lbl_Profile"));
		lblProfile.setHorizontalAlignment(SwingConstants.RIGHT);
		lblProfile.setBounds(10, 525, 70, 14);
		ioTab.add(lblProfile);

		manufacturerLabel = new JLabel(language.getProperty("MES_CollectorPane.lbl_Manufacturer"));
		manufacturerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		manufacturerLabel.setBounds(0, 566, 80, 14);
		ioTab.add(manufacturerLabel);
		((JLabel) outputCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);

	}

	@Override
	public final JTabbedPane getTabbedPane() {
		// The host component adds this pane to show all five tabs.
		return tabbedPane;
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// Returns null; this view exposes no profile combo through the interface, so callers must
		// handle null.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// Returns null; this view exposes no enabled checkbox through the interface.
		return null;
	}

	@Override
	public void setDevice(final Object selection, final boolean argStore) {
		if (argStore) {
			storeToDevice();
		}
		collector = (Collector) selection;
		loadFromDevice();
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		// Dispatches on the action command string. Commands without a case do nothing.
		switch (arg0.getActionCommand()) {
		case "update":
			updateXmlState();
			break;
		case "wlan":
			if (wlanCheckBox.isSelected()) {
				encryptionCombo.setEnabled(true);
				ssidField.setEnabled(true);
				// Only indexes 0 to 2 exist, so every selection hits one of these cases.
				switch (encryptionCombo.getSelectedIndex()) {
				case 0:
					wlanPasswordField.setEnabled(false);
					break;
				case 1:
				case 2:
					wlanPasswordField.setEnabled(true);
					break;
				}
			} else {
				encryptionCombo.setEnabled(false);
				ssidField.setEnabled(false);
				wlanPasswordField.setEnabled(false);
			}
			break;
		case "dhcp":
			updateDhcpState();
			break;
		case "encryption":
			switch (encryptionCombo.getSelectedIndex()) {
			case 0:
				wlanPasswordField.setEnabled(false);
				break;
			case 1:
			case 2:
				wlanPasswordField.setEnabled(true);
				break;
			}
			break;
		case "governor":
			// Governor indexes 0 to 3 are fixed speeds, so only index 4 lets the user pick a
			// frequency.
			if (governorCombo.getSelectedIndex() < 4) {
				frequencyCombo.setEnabled(false);
			} else {
				frequencyCombo.setEnabled(true);
			}
			break;
		case "reset":
			// A null parent centers the dialog on the screen. OK returns 0
			// (JOptionPane.OK_OPTION), and cancelling or closing returns another value, which
			// leaves the collector untouched.
			final int response = JOptionPane.showConfirmDialog(null,
					language.getProperty("MES_CollectorPane.RebootMessage.Text"),
					language.getProperty("MES_CollectorPane.RebootMessage.Title"), JOptionPane.OK_CANCEL_OPTION);
			if (response == 0) {
				collector.setTstatOperation(2);
			}
			break;
		case "factory":
			final int response2 = JOptionPane.showConfirmDialog(null,
					language.getProperty("MES_CollectorPane.ResetMessage.Text"),
					language.getProperty("MES_CollectorPane.ResetMessage.Title"), JOptionPane.OK_CANCEL_OPTION);
			if (response2 == 0) {
				// Sets the operation first and then drops the device from the dispatcher by its
				// EnOcean id.
				collector.setTstatOperation(3);
				DeviceMessageDispatcher.removeNewGenDevice(collector.getEnoceanID());
			}
			break;
		case "chid":
			// Storing first lets the dialog work with the values currently on screen, not the last
			// loaded ones.
			storeToDevice();
			new ChangeIdDialog(collector).setVisible(true);
			break;
		case "oem":
			new OemDialog(collector).setVisible(true);
			break;
		case "add":
			// Only prints to standard output; no sensor is added.
			System.out.println("add Sensor");
			break;
		}
	}

	@Override
	public void storeToDevice() {
		if (collector == null) {
			return;
		}
		collector.setIpAddress(begIpField.getText());
		collector.setSubnetMask(begSubnetField.getText());
		collector.setGateway(begGatewayField.getText());
		collector.setHostName(hostnameField.getText());
		collector.setDhcp(dhcpCheckBox.isSelected());
		collector.setUpdateCheck(updateCombo.getSelectedIndex());
		collector.setUpdateXML(xmlCheckBox.isSelected());
		collector.setServerIP(serverIpField.getText());
		// A port field that is empty or not a number keeps the collector's port.
		collector.setServerCPort(ByteUtils.parseIntOr(serverCportField.getText(), collector.getServerCPort()));
		collector.setServerTPort(ByteUtils.parseIntOr(serverTportField.getText(), collector.getServerTPort()));
		// The three parses share one try block, so the first failure skips the rest. For example,
		// an empty key1 field throws NumberFormatException before the channel and recept operation
		// are set, even if key2 holds "007".
		try {
			collector.setSensorType(Integer.parseInt(key1Field.getText()));
			collector.setChannel(Integer.parseInt(key2Field.getText()));
			collector.setReceptOperation(Integer.parseInt(key3Field.getText()));
		} catch (final Exception e) {
		}
		if (wlanCheckBox.isSelected()) {
			// With WLAN on, combo index 0 is stored as encryption 3, and indexes 1 and 2 are
			// stored as themselves. With WLAN off the stored value is always 0. loadFromDevice reads
			// 3 back as WLAN on, combo index 0 and the password field disabled.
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
		// A disabled governor combo stores CPU speed 0, which loadFromDevice reads as "no CPU
		// control". Governor index 2 stores 3. Governor index 4 with frequency index 3 stores 8.
		if (!governorCombo.isEnabled()) {
			collector.setCpuSpeed(0);
		} else if (governorCombo.getSelectedIndex() == 4) {
			collector.setCpuSpeed(frequencyCombo.getSelectedIndex() + 5);
		} else {
			collector.setCpuSpeed(governorCombo.getSelectedIndex() + 1);
		}
		// SSID and password are stored even when WLAN is unchecked, so they survive a later switch
		// back to WLAN.
		collector.setSsid(ssidField.getText());
		collector.setPassword(wlanPasswordField.getText());
		// Channel 0 holds the inputs and channel 1 the outputs, the same numbering loadFromDevice
		// reads with getSensorsByChannel.
		collector.setSensorsForChannel(inputList.getSensors(), 0);
		collector.setSensorsForChannel(outputList.getSensors(), 1);
	}

	@Override
	public void loadFromDevice() {
		// A positive version below 10080 only shows an error dialog, and loading still continues.
		// A version of 0 or less skips the dialog.
		if (collector != null && collector.getVersion() > 0 && collector.getVersion() < 10080) {
			JOptionPane.showMessageDialog(null,
					language.getProperty("MES_CollectorPane.errorNeedsUpdate.Text"),
					language.getProperty("MES_CollectorPane.errorNeedsUpdate.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
		// The lists get the collector before the null check, so a null selection also clears their
		// device reference.
		inputList.setSmartDevice(collector);
		outputList.setSmartDevice(collector);
		if (collector == null) {
			return;
		}
		// An id of -1 locks the device buttons, both lists and the add button. Any other id
		// enables the device buttons and input drops.
		if (collector.getEnoceanID() == -1) {
			inputScroll.setEnabled(false);
			inputList.setDropEnabled(false);
			outputScroll.setEnabled(false);
			outputList.setDropEnabled(false);
			outputList.setSupportedProfiles(new String[0]);
			addButton.setEnabled(false);
			firmwareField.setBackground(background);
			firmwareField.setForeground(foreground);
			setEnabled(false);
		} else {
			setEnabled(true);
			inputList.setDropEnabled(true);
			inputList.setSupportedProfiles(collector.getAllowedProfiles());
			outputScroll.setEnabled(true);
			outputList.setDropEnabled(false);
			outputList.setSupportedProfiles(new String[0]);
			outputList.setSmartDevice(collector);
			// This setting is provisional. The isReversedOperation check near the end of this
			// method sets the add button's final state.
			if (collector.getBaseIdLong() != 0) {
				addButton.setEnabled(true);
			} else {
				addButton.setEnabled(false);
			}
		}
		ssidField.setText(collector.getSsid());
		wlanPasswordField.setText(collector.getPassword());
		// Encryption 0 means WLAN off. Values 1 and 2 map to the same combo index with the
		// password enabled, and 3 maps to index 0 with the password disabled. Any other value
		// leaves the WLAN widgets as they were.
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
		serverIpField.setText(collector.getServerIP());
		serverCportField.setText(collector.getServerCPort() + "");
		serverTportField.setText(collector.getServerTPort() + "");
		// setSelected does not fire an ActionEvent, so the dependent address fields are updated by
		// the updateDhcpState call at the end of this method.
		dhcpCheckBox.setSelected(collector.isDhcp());
		// Pads to at least three characters with leading zeros: 7 becomes "007" and 42 becomes
		// "042", while 255 or any longer text is left unchanged.
		String key = Integer.toString(collector.getSensorType());
		for (int i = key.length(); i < 3; i++) {
			key = "0" + key;
		}
		key1Field.setText(key);
		key = Integer.toString(collector.getChannel());
		for (int i = key.length(); i < 3; i++) {
			key = "0" + key;
		}
		key2Field.setText(key);
		key = Integer.toString(collector.getReceptOperation());
		for (int i = key.length(); i < 3; i++) {
			key = "0" + key;
		}
		key3Field.setText(key);
		// The stored update-check value is used directly as an index. A value outside 0 to 4 makes
		// JComboBox throw IllegalArgumentException.
		updateCombo.setSelectedIndex(collector.getUpdateCheck());
		xmlCheckBox.setSelected(collector.isUpdateXML());
		baseIdDecField.setText(Long.toString(collector.getBaseIdLong()));
		baseIdHexField.setText(collector.getBaseIdHex());
		coreField.setText(collector.getTcmVersion());
		apiField.setText(collector.getTcmVersionApi());
		// The frequency is appended only when the type differs from the localized "not available"
		// text. Otherwise that text is shown alone.
		String type = collector.getTcmType();
		if (!type.equals(language.getProperty("MES_CollectorPane.PanelTCM.na"))) {
			type += " - ";
			type += collector.getTcmFrequency();
		}
		// Speed 0 disables both combos. Speeds 1 to 4 select governor index speed - 1. Speeds of 5
		// or more select governor index 4 and frequency index speed - 5, so speed 7 gives
		// frequency index 2. The five frequency entries cover speeds 5 to 9.
		if (collector.getCpuSpeed() == 0) {
			governorCombo.setEnabled(false);
			frequencyCombo.setEnabled(false);
		} else {
			governorCombo.setEnabled(true);
			if (collector.getCpuSpeed() < 5) {
				governorCombo.setSelectedIndex(collector.getCpuSpeed() - 1);
				frequencyCombo.setEnabled(false);
			} else {
				governorCombo.setSelectedIndex(4);
				frequencyCombo.setEnabled(true);
				frequencyCombo.setSelectedIndex(collector.getCpuSpeed() - 5);
			}
		}
		typeField.setText(type);
		inputList.setSensors(collector.getSensorsByChannel(0));
		outputList.setSensors(collector.getSensorsByChannel(1));
		// This decides the add button's final state and overrides the base-id check made above.
		if (collector.isReversedOperation()) {
			addButton.setEnabled(true);
		} else {
			addButton.setEnabled(false);
		}
		// The checkbox and combo values were set in code, so the dependent widgets are refreshed
		// here. refreshList needs a non-null collector, which the early return above guarantees.
		updateDhcpState();
		updateXmlState();
		refreshList();
	}

	/** Enables or disables the reboot, factory reset and change-ID buttons. */
	public void setEnabled(final boolean argEnabled) {
		rebootButton.setEnabled(argEnabled);
		factoryButton.setEnabled(argEnabled);
		changeIdButton.setEnabled(argEnabled);
	}


	/**
	 * With DHCP selected, the IP, subnet and gateway fields are disabled, and they are editable
	 * only for a static setup. Their text is kept either way.
	 */
	public final void updateDhcpState() {
		if (!dhcpCheckBox.isSelected()) {
			begIpField.setEnabled(true);
			begSubnetField.setEnabled(true);
			begGatewayField.setEnabled(true);
		} else {
			begIpField.setEnabled(false);
			begSubnetField.setEnabled(false);
			begGatewayField.setEnabled(false);
		}
	}

	/**
	 * Index 0 clears and disables the XML checkbox. Any other index only enables it and keeps its
	 * current check state.
	 */
	public final void updateXmlState() {
		if (updateCombo.getSelectedIndex() == 0) {
			xmlCheckBox.setSelected(false);
			xmlCheckBox.setEnabled(false);
		} else {
			xmlCheckBox.setEnabled(true);
		}
	}

	@Override
	public final void setDeviceVisible(final boolean argVisible) {
		// No selection means there is nothing to show or hide.
		if (collector != null) {
			collector.setVisible(argVisible);
		}
	}

	@Override
	public final void clearSelection() {
		// Only the shared selection and the language table are reset. The widgets keep showing the
		// last loaded values until the next loadFromDevice.
		collector = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
		inputsLabel.setText(language.getProperty("MES_CollectorPane.lbl_Inputs") + " ("
				+ collector.getSensorsByChannel(0).size() + ")");
		outputsLabel.setText(language.getProperty("MES_CollectorPane.lbl_Outputs") + " ("
				+ collector.getSensorsByChannel(1).size() + ")");
	}
}
