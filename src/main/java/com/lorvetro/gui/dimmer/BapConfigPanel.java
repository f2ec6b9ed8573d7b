/*
 * Builds a three-tab Swing settings panel for one BapDevice and copies values between its controls
 * and that device. The constructor places every control at fixed pixel bounds and registers this
 * object as the listener for the checkboxes, the encryption combo and the buttons. actionPerformed
 * then dispatches on each control's action command. setDevice is the entry point from the host
 * view: it can first store the controls into the current device, then swaps the static selection
 * and calls loadFromDevice. The reboot, factory-reset and change-ID actions call storeToDevice
 * first, so the device holds the on-screen values before the operation code is set or the dialog
 * opens.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.BapDevice;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view for a BapDevice with three tabs: network, configuration and eGauge. loadFromDevice
 * copies values from the device into the controls, and storeToDevice copies them back. Nothing is
 * written to the device while the user types. The selected device is held in a static field, so
 * every instance of this panel shares one selection.
 */
public class BapConfigPanel implements TabbedSettingsView, ActionListener {

    /**
     * Static, so every instance reads the same properties object. It is fetched from AirConfig
     * when the class is first loaded and fetched again only by clearSelection.
     */
    private static Properties language = AirConfig.getLanguage();
    private JTabbedPane tabbedPane;
    /**
     * While this is null, storeToDevice, loadFromDevice and setDeviceVisible do nothing. The
     * action cases that use it belong to controls that start disabled and are enabled only by
     * loadFromDevice.
     */
    private static BapDevice device = null;
 
    private JButton rebootButton;
    private JButton changeIdButton;
    private JButton identButton;
    /**
     * Holds the count that the ident action passes to setActivityState. actionPerformed reads it
     * with Integer.parseInt, so the text has to be a whole number when the ident button is
     * pressed.
     */
    private JTextField blinkField;
    /**
     * The three key fields edit three device values. key1 pairs with getSensorType and
     * setSensorType, key2 with getChannel and setChannel, and key3 with getReceptOperation and
     * setReceptOperation.
     */
    private JPasswordField key1Field;
    private JPasswordField key2Field;
    private JPasswordField key3Field;
    /**
     * Both colors are looked up by key once per instance. They are applied only to the read-only
     * firmware field.
     */
    private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
    private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	private JPanel tabNetworkPanel;
    private JTextField serverIpField;
    private JTextField bapIpField;
    private JTextField bapSubnetField;
    private JTextField bapGatewayField;
    private JCheckBox dhcpCheckBox;
    private JCheckBox resetOnErrorCheckBox;
    private JCheckBox tcpConfigCheckBox;
    /**
     * Shows device.getVersionString() and nothing more. storeToDevice never reads it back.
     */
    private JTextField firmwareField;
    private JTextField hostnameField;
    private JTextField cPortField;
	private JTextField tPortField;
	private JPanel tabConfigPanel;
    private JComboBox<String> threeGCombo;
    /**
     * Its five entries make the selected index the value passed to setUpdateCheck. loadFromDevice
     * accepts getUpdateCheck values from 0 to 4. A value of -1 clears the selection, which a later
     * store writes back as -1, and any other value makes setSelectedIndex throw
     * IllegalArgumentException.
     */
    private JComboBox<String> updateCombo;
    private JPanel updatePanel;
	private JPanel ipPanel;
	private JPanel networkPanel;
	private JPanel firmwarePanel;
	private JPanel bapIpPanel;
	private JPanel bapSubnetPanel;
	private JPanel bapGatewayPanel;
	private JPanel tcpPanel;
	private JPanel hostnamePanel;
	private JPanel panel3G;
	private JLabel cPortLabel;
    private JLabel tPortLabel;
    private JLabel key2Label;
    private JLabel key1Label;
    private JLabel key3Label;
    private JTextField macAddressField;
    private JPanel macAddressPanel;
    private JTextField tcm1DecField;
    private JTextField tcm1HexField;
    private JPanel tcm1BaseIdPanel;
    private JLabel tcm1DecLabel;
    private JLabel tcm1HexLabel;
    private JPanel tcm1VersionPanel;
    private JTextField tcm1CoreField;
    private JTextField tcm1ApiField;
    private JLabel tcm1CoreLabel;
    private JLabel tcm1ApiLabel;
    private JPanel tcm1TypePanel;
    private JTextField tcm1TypeField;
    private JPanel tcm2Panel;
    private JPanel tcm2BaseIdPanel;
    private JTextField tcm2DecField;
    private JTextField tcm2HexField;
    private JLabel tcm2DecLabel;
    private JLabel tcm2HexLabel;
    private JPanel tcm2VersionPanel;
    private JTextField tcm2CoreField;
    private JTextField tcm2ApiField;
    private JLabel tcm2CoreLabel;
    private JLabel tcm2ApiLabel;
    private JPanel tcm2TypePanel;
    private JTextField tcm2TypeField;
    private JPasswordField wlanPasswordField;
    private JTextField ssidField;
    private JCheckBox wlanCheckBox;
    private JComboBox<String> encryptionCombo;
    private JLabel securityLabel;
    private JLabel ssidLabel;
    private JLabel passwordLabel;
    private JButton factoryButton;
    private JPanel wlanPanel;
    private JPanel egaugePanel;
    /**
     * Shows the device's eGauge entries. The whole list is replaced through setSensors each time
     * and never edited item by item here.
     */
    private SensorPriorityPane gaugeList;
    private JScrollPane gaugeScrollPane;
    private JButton addButton;
    /**
     * Together with pollFrequencyField, this supplies the two constructor arguments for a new
     * EGaugeDevice in the "add" action.
     */
    private JTextField egaugeIpField;
    private JTextField pollFrequencyField;
     

    /**
     * Creates the GUI for the BAP configuration.
     */
    public BapConfigPanel() {
    
        // Built once per panel, and getTabbedPane returns this same instance. Its fixed bounds
        // only take effect if the host container places it without a layout manager.
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setBounds(5, 5, 430, 627);

        tabNetworkPanel = new JPanel();
        tabbedPane.addTab(language.getProperty("MES_BAPPane.tabNetwork"), null, tabNetworkPanel, null);
        // With a null layout, each child below is placed only by its own setBounds call. A control
        // added without bounds would keep a zero size and never show.
        tabNetworkPanel.setLayout(null);
        
        ipPanel = new JPanel();
        ipPanel.setToolTipText(language.getProperty("MES_BAPPane.PanelIP.Tooltip"));
        ipPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelIP"), TitledBorder.LEADING, TitledBorder.TOP , null, null));

        ipPanel.setLayout(null);
        // The panels on the network tab are stacked by hand at y = 10, 70, 120, 180, 240, 300,
        // 360, 420 and 479. Making one taller means shifting the y of every panel below it.
        ipPanel.setBounds(0, 10, 425, 55);
        tabNetworkPanel.add(ipPanel);

        serverIpField = new JTextField();
        serverIpField.setToolTipText(language.getProperty("MES_BAPPane.tf_ServerIP.Tooltip"));
        serverIpField.setHorizontalAlignment(SwingConstants.RIGHT);
        serverIpField.setBounds(120, 20, 120, 30);
        ipPanel.add(serverIpField);
        serverIpField.setColumns(10);
        
        cPortField = new JTextField();
        cPortField.setToolTipText(language.getProperty("MES_BAPPane.tf_cPort.Tooltip"));
        cPortField.setHorizontalAlignment(SwingConstants.RIGHT);
        // storeToDevice converts this text with Integer.parseInt after it has already written the
        // address, subnet, gateway and server IP. An empty field therefore throws
        // NumberFormatException at that point, leaving those four written and the rest of the
        // store skipped.
        cPortField.setDocument(new IntegerRangeDocument(5, 65535, 1));
        cPortField.setColumns(10);
        cPortField.setBounds(255, 30, 75, 20);
        ipPanel.add(cPortField);
                
        tPortField = new JTextField();
        tPortField.setToolTipText(language.getProperty("MES_BAPPane.tf_tPort.Tooltip"));
        tPortField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Parsed right after the connect port. An empty value here fails once the connect port has
        // also been written, and nothing after it is stored.
        tPortField.setDocument(new IntegerRangeDocument(5, 65535, 1));
        tPortField.setColumns(10);
        tPortField.setBounds(340, 30, 75, 20);
        ipPanel.add(tPortField);
        
        tPortLabel = new JLabel(language.getProperty("MES_BAPPane.lbl_tPort"));
        tPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
        tPortLabel.setBounds(340, 14, 75, 14);
        ipPanel.add(tPortLabel);

        cPortLabel = new JLabel(language.getProperty("MES_BAPPane.lbl_cPort"));
        cPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
        cPortLabel.setBounds(255, 14, 75, 14);
        ipPanel.add(cPortLabel);

        networkPanel = new JPanel();
        networkPanel.setToolTipText(language.getProperty("MES_BAPPane.PanelNetwork.Tooltip"));
        networkPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelNetwork"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        networkPanel.setLayout(null);
        networkPanel.setBounds(0, 70, 425, 45);
        tabNetworkPanel.add(networkPanel);
        
        dhcpCheckBox = new JCheckBox(language.getProperty("MES_BAPPane.cb_DHCP"));
        dhcpCheckBox.setToolTipText(language.getProperty("MES_BAPPane.cb_DHCP.Tooltip"));
        dhcpCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        dhcpCheckBox.setBounds(97, 15, 77, 23);
        // Routes to updateBapFieldsEnabled. The checkbox state reaches the device only through
        // setDhcp in storeToDevice.
        dhcpCheckBox.setActionCommand("dhcp");
        dhcpCheckBox.addActionListener(this);
        networkPanel.add(dhcpCheckBox);
        
        
        // No device setter reads this checkbox directly. Its state is encoded in the encryption
        // value, where unchecked is stored as 0, and loadFromDevice restores it from
        // getEncryption.
        wlanCheckBox = new JCheckBox(language.getProperty("MES_BEGPane.cb_WLAN"));
        wlanCheckBox.setToolTipText(language.getProperty("MES_BEGPane.cb_WLAN.Tooltip"));
        wlanCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        wlanCheckBox.setActionCommand("wlan");
        wlanCheckBox.addActionListener(this);
        wlanCheckBox.setBounds(176, 15, 65, 23);
        networkPanel.add(wlanCheckBox);
        
        securityLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_security"));
        securityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        securityLabel.setBounds(247, 19, 60, 14);
        networkPanel.add(securityLabel);
        
        // Entry order matters. storeToDevice maps index 0 to device encryption 3, index 1 to 1 and
        // index 2 to 2, and loadFromDevice maps back. Adding or reordering entries breaks that
        // mapping.
        encryptionCombo = new JComboBox<String>();
        encryptionCombo.setToolTipText(language.getProperty("MES_BEGPane.combo_Encryption.Tooltip"));
        encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.0"));
        encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.1"));
        encryptionCombo.addItem(language.getProperty("MES_BEGPane.combo_Encryption.2"));
        
        ListCellRenderer<?> renderer;
        // The cast applies only when the look and feel supplies a BasicComboBoxRenderer. Otherwise
        // the renderer keeps its own alignment. The same pattern is repeated for the 3G and update
        // combos.
        if ((renderer = encryptionCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
            ((BasicComboBoxRenderer) renderer).setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
        }
        encryptionCombo.setActionCommand("encryption");
        // JComboBox fires an action event when setSelectedIndex is called. So the selections made
        // in loadFromDevice also run the "encryption" case, which sets the password field the same
        // way the load itself just did.
        encryptionCombo.addActionListener(this);
        encryptionCombo.setBounds(317, 16, 98, 20);
        networkPanel.add(encryptionCombo);
        
        firmwarePanel = new JPanel();
        firmwarePanel.setToolTipText(language.getProperty("MES_BAPPane.PanelFirmware.advanced.Tooltip"));
        firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelFirmware.advanced"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        firmwarePanel.setLayout(null);
        firmwarePanel.setBounds(0, 479, 425, 118);
        tabNetworkPanel.add(firmwarePanel);
        
		rebootButton = new JButton(language.getProperty("MES_BAPPane.btn_Reboot"));
		rebootButton.setToolTipText(language.getProperty("MES_BAPPane.btn_Reboot.Tooltip"));
		rebootButton.setBounds(10, 32, 90, 30);
		firmwarePanel.add(rebootButton);
		// The icon file names are themselves read from the language properties. Each button's
		// normal and rollover images therefore come from whatever those keys name.
		rebootButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		rebootButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		// The reboot, change-ID, ident and factory buttons start disabled. loadFromDevice enables
		// them only for a device whose getEnoceanID() is not -1.
		rebootButton.setEnabled(false);
		// Selects the confirm-then-store branch in actionPerformed that ends in operation code 2.
		rebootButton.setActionCommand("reset");
		
		changeIdButton = new JButton(language.getProperty("MES_BAPPane.btn_ChangeID"));
		changeIdButton.setToolTipText(language.getProperty("MES_BAPPane.btn_ChangeID.Tooltip"));
		changeIdButton.setBounds(10, 73, 160, 30);
		firmwarePanel.add(changeIdButton);
		changeIdButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
		changeIdButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
	    changeIdButton.setEnabled(false);
	    // Selects the branch that stores the controls and then opens a ChangeIdDialog on the
	    // selected device.
	    changeIdButton.setActionCommand("chid");

		identButton = new JButton(language.getProperty("MES_BAPPane.btn_Ident"));
		identButton.setToolTipText(language.getProperty("MES_BAPPane.btn_Ident.Tooltip"));
		identButton.setBounds(191, 32, 80, 30);
		firmwarePanel.add(identButton);
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		// Selects the branch that sends the blink count and then operation code 170.
		identButton.setActionCommand("blink");

		
		// Starts without a range document. loadFromDevice installs one and sets the text to "3" each
		// time a device with a valid ID is shown.
		blinkField = new JTextField();
		blinkField.setToolTipText(language.getProperty("MES_BAPPane.tf_BlinkAmount.Tooltip"));
		blinkField.setBounds(281, 32, 20, 30);
		firmwarePanel.add(blinkField);
		blinkField.setColumns(10);
		blinkField.setHorizontalAlignment(SwingConstants.CENTER);
		
		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("MES_BAPPane.tf_Key.Tooltip"));
		key1Field.setBounds(375, 21, 40, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// loadFromDevice shows the key fields zero-padded to three digits, and storeToDevice parses them
		// back with Integer.parseInt. Leading zeros are harmless there: 7 is shown as "007" and
		// read back as 7.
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
		
		key1Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key1"));
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 24, 46, 14);
		firmwarePanel.add(key1Label);
		
		key2Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key2"));
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 55, 46, 14);
		firmwarePanel.add(key2Label);
		
		key3Label = new JLabel(language.getProperty("MES_BAPPane.lbl_key3"));
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 86, 46, 14);
		firmwarePanel.add(key3Label);
		

		firmwareField = new JTextField();
		firmwareField.setToolTipText(language.getProperty("MES_BAPPane.tf_firmware.Tooltip"));
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// Not focusable, so keyboard focus traversal skips it. Together with setEditable(false),
		// this makes it display only.
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(180, 73, 121, 30);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwarePanel.add(firmwareField);
		
		factoryButton = new JButton(language.getProperty("MES_BEGPane.btn_Factory"));
		factoryButton.setToolTipText(language.getProperty("MES_BEGPane.btn_Factory.Tooltip"));
		factoryButton.setEnabled(false);
		// The factory listener is registered here. The ident, change-ID and reboot listeners are
		// added later in the constructor, and since no event fires during construction, either
		// order works.
		factoryButton.setActionCommand("factory");
		factoryButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings"))));
		factoryButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings_h"))));
		factoryButton.addActionListener(this);
		firmwarePanel.add(factoryButton);
		factoryButton.setBounds(105, 32, 80, 30);
		firmwarePanel.add(factoryButton);

        //*********************** BAP IP-RELATED PANELS *****************************
		
        bapIpPanel = new JPanel();
        bapIpPanel.setLayout(null);
        bapIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelBAPIP"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        bapIpPanel.setBounds(0, 120, 425, 55);
        tabNetworkPanel.add(bapIpPanel);
        
        // updateBapFieldsEnabled disables this field while DHCP is checked. The subnet and gateway
        // fields follow the same rule.
        bapIpField = new JTextField();
        bapIpField.setToolTipText(language.getProperty("MES_BAPPane.tf_bapIP.Tooltip"));
        bapIpField.setHorizontalAlignment(SwingConstants.RIGHT);
        bapIpField.setColumns(10);
        bapIpField.setBounds(245, 15, 170, 30);
        bapIpPanel.add(bapIpField);
        
        bapSubnetPanel = new JPanel();
        bapSubnetPanel.setLayout(null);
        bapSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelBAPSubnet"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        bapSubnetPanel.setBounds(0, 180, 425, 55);
        tabNetworkPanel.add(bapSubnetPanel);
        
        bapSubnetField = new JTextField();
        bapSubnetField.setToolTipText(language.getProperty("MES_BAPPane.tf_bapSubnet.Tooltip"));
        bapSubnetField.setHorizontalAlignment(SwingConstants.RIGHT);
        bapSubnetField.setColumns(10);
        bapSubnetField.setBounds(245, 15, 170, 30);
        bapSubnetPanel.add(bapSubnetField);
        
        bapGatewayPanel = new JPanel();
        bapGatewayPanel.setLayout(null);
        bapGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelBAPGateway"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        bapGatewayPanel.setBounds(0, 240, 425, 55);
        tabNetworkPanel.add(bapGatewayPanel);
        
        bapGatewayField = new JTextField();
        bapGatewayField.setToolTipText(language.getProperty("MES_BAPPane.tf_bapGateway.Tooltip"));
        bapGatewayField.setHorizontalAlignment(SwingConstants.RIGHT);
        bapGatewayField.setColumns(10);
        bapGatewayField.setBounds(245, 15, 170, 30);
        bapGatewayPanel.add(bapGatewayField);
        
        tcpPanel = new JPanel();
        tcpPanel.setToolTipText(language.getProperty("MES_BAPPane.PanelTCP.Tooltip"));
        tcpPanel.setLayout(null);
        tcpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelTCP"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcpPanel.setBounds(0, 420, 425, 45);
        tabNetworkPanel.add(tcpPanel);
        
        // Has no listener. Its state reaches the device only through setTcpConfigEnable when the
        // controls are stored.
        tcpConfigCheckBox = new JCheckBox(language.getProperty("MES_BAPPane.cb_TCPConfig"));
        tcpConfigCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        tcpConfigCheckBox.setBounds(219, 16, 200, 23);
        tcpPanel.add(tcpConfigCheckBox);
        
        // Maps to setResetOnCFailure and isResetOnCFailure. Like the TCP checkbox, it is read only
        // when storing.
        resetOnErrorCheckBox = new JCheckBox(language.getProperty("MES_BAPPane.cb_ResetOnError"));
        resetOnErrorCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
        resetOnErrorCheckBox.setBounds(10, 16, 200, 23);
        tcpPanel.add(resetOnErrorCheckBox);
        resetOnErrorCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        
        hostnamePanel = new JPanel();
        hostnamePanel.setLayout(null);
        hostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelBAPHostname"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        hostnamePanel.setBounds(0, 300, 425, 55);
        tabNetworkPanel.add(hostnamePanel);
        
        hostnameField = new JTextField();
        hostnameField.setToolTipText(language.getProperty("MES_BAPPane.tf_bapHostname.Tooltip"));
        hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
        hostnameField.setColumns(10);
        hostnameField.setBounds(169, 15, 246, 30);
        hostnamePanel.add(hostnameField);
        
        wlanPanel = new JPanel();
        wlanPanel.setLayout(null);
        wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BEGPane.PanelWLAN"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        wlanPanel.setBounds(0, 360, 425, 55);
        tabNetworkPanel.add(wlanPanel);
        
        // Its enabled state is driven by the WLAN checkbox and the encryption index. storeToDevice
        // reads it with getText and writes it to setPassword whether or not it is enabled.
        wlanPasswordField = new JPasswordField();
        wlanPasswordField.setToolTipText(null);
        wlanPasswordField.setHorizontalAlignment(SwingConstants.RIGHT);
        wlanPasswordField.setColumns(10);
        wlanPasswordField.setBounds(295, 15, 120, 30);
        wlanPanel.add(wlanPasswordField);
        
        ssidField = new JTextField();
        ssidField.setToolTipText(null);
        ssidField.setHorizontalAlignment(SwingConstants.RIGHT);
        ssidField.setColumns(10);
        ssidField.setBounds(88, 15, 120, 30);
        wlanPanel.add(ssidField);
        
        passwordLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_password"));
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setBounds(218, 27, 67, 14);
        wlanPanel.add(passwordLabel);
        
        ssidLabel = new JLabel(language.getProperty("MES_BEGPane.lbl_ssid"));
        ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ssidLabel.setBounds(10, 27, 68, 14);
        wlanPanel.add(ssidLabel);
        
        //*********************** TAB CONFIG PANEL *****************************
        
        tabConfigPanel = new JPanel();
        tabbedPane.addTab(language.getProperty("MES_BAPPane.tabConfig"), null, tabConfigPanel, null);
        tabConfigPanel.setLayout(null);
        
        panel3G = new JPanel();
        panel3G.setBorder(new TitledBorder(null, language.getProperty("MES_BAPPane.Panel3G"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel3G.setBounds(0, 10, 425, 60);
        tabConfigPanel.add(panel3G);
        panel3G.setLayout(null);
        
        // The selected index is the stored value. storeToDevice passes getSelectedIndex() to setType3G,
        // and loadFromDevice selects device.getType3G(). A device value outside 0 to 1 makes
        // setSelectedIndex throw IllegalArgumentException.
        threeGCombo = new JComboBox<String>();
        threeGCombo.setToolTipText(language.getProperty("MES_BAPPane.combo_3G.Tooltip"));
        threeGCombo.setBounds(238, 22, 177, 20);
        threeGCombo.addItem(language.getProperty("MES_BAPPane.combo_3G.0")); 
        threeGCombo.addItem(language.getProperty("MES_BAPPane.combo_3G.1"));
        // Index 0 is the default until a device is loaded. Without it, a store before any load
        // would still write whatever the combo selected by itself.
        threeGCombo.setSelectedIndex(0);
        ListCellRenderer<?> renderer3g = threeGCombo.getRenderer() ;

        if (renderer3g instanceof BasicComboBoxRenderer)
        {
            ((BasicComboBoxRenderer)renderer3g).setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
        } 
        panel3G.add(threeGCombo);
        
        //*********************** UPDATE PANEL *****************************
        
        updatePanel = new JPanel();
        updatePanel.setLayout(null);
        updatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        updatePanel.setBounds(0, 81, 425, 60);
        tabConfigPanel.add(updatePanel);
	    
        updateCombo = new JComboBox<String>();
        updateCombo.setToolTipText(language.getProperty("MES_BAPPane.combo_Update.Tooltip"));
        updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.0")); 
        updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.1"));
        updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.2"));
        updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.3"));
        updateCombo.addItem(language.getProperty("MES_BAPPane.combo_Update.4"));
        // Starts at index 0 for the same reason, so the update value stored before any load is 0.
        updateCombo.setSelectedIndex(0);
        updateCombo.setBounds(238, 22, 177, 20);
        ListCellRenderer<?> rendererUpdate = updateCombo.getRenderer() ;

        if (rendererUpdate instanceof BasicComboBoxRenderer)
        {
            ((BasicComboBoxRenderer)rendererUpdate).setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
        } 
        updatePanel.add(updateCombo);
        
        //*********************** MAC ADDRESS PANEL *****************************
        
        macAddressPanel = new JPanel();
        macAddressPanel.setLayout(null);
        macAddressPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_BAPPane.PanelMacAddress"), TitledBorder.LEADING, TitledBorder.TOP , null, null));
        // Sits at y = 485, just below the TCM panel, which spans y = 152 to 480 (152 + 328).
        macAddressPanel.setBounds(0, 485, 425, 107);
        tabConfigPanel.add(macAddressPanel);
        
        macAddressField = new JTextField();
        macAddressField.setFont(new Font("Tahoma", Font.PLAIN, 17));
        macAddressField.setHorizontalAlignment(SwingConstants.CENTER);
        // Read only. storeToDevice never writes the MAC address back.
        macAddressField.setEditable(false);
        macAddressField.setBounds(10, 37, 405, 47);
        macAddressField.setToolTipText(language.getProperty("MES_BAPPane.PanelMacAddress.Tooltip"));
        macAddressPanel.add(macAddressField);
        macAddressField.setColumns(10);
        
        //*********************** TCM INFO PANEL ****************************
        
        JPanel panel_TCM = new JPanel();
        // Every TCM info field is read only and filled only by loadFromDevice.
        panel_TCM.setBorder(new TitledBorder(null, "TCM Info", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel_TCM.setBounds(0, 152, 425, 328);
        tabConfigPanel.add(panel_TCM);
        panel_TCM.setLayout(null);
        
        JPanel panel_TCM1 = new JPanel();
        panel_TCM1.setBorder(new TitledBorder(null, "TCM 1", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // The TCM 1 column is at x = 10 with width 197, and TCM 2 is at x = 218. The right edge of
        // TCM 2 lands at 415, inside the 425-wide parent.
        panel_TCM1.setBounds(10, 20, 197, 293);
        panel_TCM.add(panel_TCM1);
        panel_TCM1.setLayout(null);
        
        tcm1BaseIdPanel = new JPanel();
        tcm1BaseIdPanel.setBorder(new TitledBorder(null, "BaseID", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcm1BaseIdPanel.setBounds(10, 24, 177, 84);
        panel_TCM1.add(tcm1BaseIdPanel);
        tcm1BaseIdPanel.setLayout(null);
        
        tcm1DecField = new JTextField();
        tcm1DecField.setEditable(false);
        tcm1DecField.setBounds(58, 22, 109, 20);
        tcm1DecField.setColumns(10);
        tcm1DecField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm1BaseIdPanel.add(tcm1DecField);
        
        tcm1HexField = new JTextField();
        tcm1HexField.setEditable(false);
        tcm1HexField.setBounds(58, 53, 109, 20);
        tcm1HexField.setColumns(10);
        tcm1HexField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm1BaseIdPanel.add(tcm1HexField);
        
        tcm1DecLabel = new JLabel("dec");
        tcm1DecLabel.setBounds(10, 25, 46, 14);
        tcm1BaseIdPanel.add(tcm1DecLabel);
        
        tcm1HexLabel = new JLabel("hex");
        tcm1HexLabel.setBounds(10, 56, 46, 14);
        tcm1BaseIdPanel.add(tcm1HexLabel);
        
        tcm1VersionPanel = new JPanel();
        tcm1VersionPanel.setLayout(null);
        tcm1VersionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Version", TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcm1VersionPanel.setBounds(10, 119, 177, 84);
        panel_TCM1.add(tcm1VersionPanel);
        
        tcm1CoreField = new JTextField();
        tcm1CoreField.setEditable(false);
        tcm1CoreField.setColumns(10);
        tcm1CoreField.setBounds(58, 22, 109, 20);
        tcm1CoreField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm1VersionPanel.add(tcm1CoreField);
        
        tcm1ApiField = new JTextField();
        tcm1ApiField.setEditable(false);
        tcm1ApiField.setColumns(10);
        tcm1ApiField.setBounds(58, 53, 109, 20);
        tcm1ApiField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm1VersionPanel.add(tcm1ApiField);
        
        tcm1CoreLabel = new JLabel("Core");
        tcm1CoreLabel.setBounds(10, 25, 46, 14);
        tcm1VersionPanel.add(tcm1CoreLabel);
        
        tcm1ApiLabel = new JLabel("API");
        tcm1ApiLabel.setBounds(10, 56, 46, 14);
        tcm1VersionPanel.add(tcm1ApiLabel);
        
        tcm1TypePanel = new JPanel();
        tcm1TypePanel.setLayout(null);
        tcm1TypePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Type", TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcm1TypePanel.setBounds(10, 214, 177, 68);
        panel_TCM1.add(tcm1TypePanel);
        
        tcm1TypeField = new JTextField();
        tcm1TypeField.setEditable(false);
        tcm1TypeField.setBounds(10, 28, 157, 20);
        tcm1TypeField.setColumns(10);
        tcm1TypeField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm1TypePanel.add(tcm1TypeField);
        
        tcm2Panel = new JPanel();
        tcm2Panel.setLayout(null);
        tcm2Panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "TCM 2", TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcm2Panel.setBounds(218, 20, 197, 293);
        panel_TCM.add(tcm2Panel);
        
        tcm2BaseIdPanel = new JPanel();
        tcm2BaseIdPanel.setLayout(null);
        tcm2BaseIdPanel.setBorder(new TitledBorder(null, "BaseID", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcm2BaseIdPanel.setBounds(10, 24, 177, 84);
        tcm2Panel.add(tcm2BaseIdPanel);
        
        tcm2DecField = new JTextField();
        tcm2DecField.setEditable(false);
        tcm2DecField.setColumns(10);
        tcm2DecField.setBounds(58, 22, 109, 20);        
        tcm2DecField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm2BaseIdPanel.add(tcm2DecField);
        
        tcm2HexField = new JTextField();
        tcm2HexField.setEditable(false);
        tcm2HexField.setColumns(10);
        tcm2HexField.setBounds(58, 53, 109, 20);
        tcm2HexField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm2BaseIdPanel.add(tcm2HexField);
        
        tcm2DecLabel = new JLabel("dec");
        tcm2DecLabel.setBounds(10, 25, 46, 14);
        tcm2BaseIdPanel.add(tcm2DecLabel);
        
        tcm2HexLabel = new JLabel("hex");
        tcm2HexLabel.setBounds(10, 56, 46, 14);
        tcm2BaseIdPanel.add(tcm2HexLabel);
        
        tcm2VersionPanel = new JPanel();
        tcm2VersionPanel.setLayout(null);
        tcm2VersionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Version", TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcm2VersionPanel.setBounds(10, 119, 177, 84);
        tcm2Panel.add(tcm2VersionPanel);
        
        tcm2CoreField = new JTextField();
        tcm2CoreField.setEditable(false);
        tcm2CoreField.setColumns(10);
        tcm2CoreField.setBounds(58, 22, 109, 20);
        tcm2CoreField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm2VersionPanel.add(tcm2CoreField);
        
        tcm2ApiField = new JTextField();
        tcm2ApiField.setEditable(false);
        tcm2ApiField.setColumns(10);
        tcm2ApiField.setBounds(58, 53, 109, 20);
        tcm2ApiField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm2VersionPanel.add(tcm2ApiField);
        
        tcm2CoreLabel = new JLabel("Core");
        tcm2CoreLabel.setBounds(10, 25, 46, 14);
        tcm2VersionPanel.add(tcm2CoreLabel);
        
        tcm2ApiLabel = new JLabel("API");
        tcm2ApiLabel.setBounds(10, 56, 46, 14);
        tcm2VersionPanel.add(tcm2ApiLabel);
        
        tcm2TypePanel = new JPanel();
        tcm2TypePanel.setLayout(null);
        tcm2TypePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Type", TitledBorder.LEADING, TitledBorder.TOP , null, null));
        tcm2TypePanel.setBounds(10, 214, 177, 68);
        tcm2Panel.add(tcm2TypePanel);
        
        tcm2TypeField = new JTextField();
        tcm2TypeField.setEditable(false);
        tcm2TypeField.setColumns(10);
        tcm2TypeField.setBounds(10, 28, 157, 20);
        tcm2TypeField.setHorizontalAlignment(SwingConstants.CENTER);
        tcm2TypePanel.add(tcm2TypeField);
                
        // Wires the remaining three buttons to this listener. The private setEnabled helper
        // decides when they can actually be clicked.
        identButton.addActionListener(this);
        changeIdButton.addActionListener(this);
        rebootButton.addActionListener(this);
        		
        egaugePanel = new JPanel();
        tabbedPane.addTab(language.getProperty("MES_BAPPane.tabEGauge"), null, egaugePanel, null);
        egaugePanel.setLayout(null);
        
		// The eGauge list is filled from device.getEGaugeVector() in loadFromDevice and after a
		// successful add.
		gaugeList = new SensorPriorityPane();
		gaugeScrollPane = gaugeList.getScrollPane();
		
		// The private setEnabled helper does not toggle this scroll pane, so it keeps this
		// disabled state.
		gaugeScrollPane.setEnabled(false);
		gaugeScrollPane.setBounds(10, 40, 400, 450);
		egaugePanel.add(gaugeScrollPane);
		
        addButton = new JButton("");
        addButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
        addButton.setActionCommand("add");
        addButton.addActionListener(this);
        // Starts disabled together with the IP and poll fields. All three are switched on by
        // loadFromDevice only for a device whose EnOcean ID is not -1.
        addButton.setEnabled(false);
        addButton.setBounds(343, 517, 72, 71);
        egaugePanel.add(addButton);
        
        egaugeIpField = new JTextField();
        egaugeIpField.setHorizontalAlignment(SwingConstants.CENTER);
        egaugeIpField.setEnabled(false);
        egaugeIpField.setBounds(10, 556, 200, 30);
        egaugePanel.add(egaugeIpField);
        egaugeIpField.setColumns(10);
        // The text is passed unchanged as the address argument of EGaugeDevice in the "add"
        // action.
        egaugeIpField.setDocument(new DecimalPointDocument());
        
        pollFrequencyField = new JTextField();
        pollFrequencyField.setHorizontalAlignment(SwingConstants.CENTER);
        pollFrequencyField.setEnabled(false);
        pollFrequencyField.setColumns(10);
        pollFrequencyField.setBounds(220, 556, 72, 30);
        // Read with Integer.parseInt in the "add" action. A parse failure there is caught and
        // printed, and no eGauge is added.
        pollFrequencyField.setDocument(new IntegerRangeDocument(3,900));
        egaugePanel.add(pollFrequencyField);
		
        JLabel lbl_eGauge_IpAddress = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_IP"));
        lbl_eGauge_IpAddress.setBounds(10, 531, 200, 14);
        egaugePanel.add(lbl_eGauge_IpAddress);
        
        JLabel lbl_eGauge_PollFrequency = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_PF"));
        lbl_eGauge_PollFrequency.setBounds(220, 531, 108, 14);
        egaugePanel.add(lbl_eGauge_PollFrequency);
        
        JLabel lbl_eGauge_Sec = new JLabel(language.getProperty("MES_BAPPane.PaneleGauge.lbl_sec"));
        lbl_eGauge_Sec.setBounds(302, 564, 25, 14);
        egaugePanel.add(lbl_eGauge_Sec);
		
    }
    
    /**
     * This method returns the TabbedPane.
     * 
     * @return  The tabbed pane that has a configuration panel added as tab.
     */   
    @Override
    final public JTabbedPane getTabbedPane() {
        // Always the instance built in the constructor. Callers add or show this pane, not the
        // panel object itself.
        return tabbedPane;
    }
    
    
    /**
     * This method is called, when a sensor in the list is selected. It will update all data in the GUI.
     * 
     * @param argObject  A reference to the sensor\actuator, which is selected.
     * 
     */    
    @Override
    final public void setDevice(Object argObject, boolean argStore) {
    
        // Storing before the assignment matters. storeToDevice writes the controls into the device
        // still held in the static field, which is the previously selected one. Swapping these two
        // steps would write the old device's values into the new device. On the first selection
        // the field is null, so nothing is stored.
        if (argStore) {
            storeToDevice();
        }
        
        // Anything that is not a BapDevice throws ClassCastException. Null passes the cast and
        // leaves loadFromDevice with nothing to do.
        device = (BapDevice)argObject;

        loadFromDevice();
    }

    
    /**
     * Handles all buttons and controls of this pane.
     */        
    @Override
    public void actionPerformed(ActionEvent arg0) {
    	
    	// Holds the confirmation result. 0 equals JOptionPane.OK_OPTION, so the checks below go
    	// ahead only on OK, while Cancel (2) or closing the dialog (-1) leave the device
    	// untouched.
    	int n = 0;
    	
    	switch(arg0.getActionCommand()){
    	
    		case "factory":
    			// The dialog is modal and has no parent frame, so the event thread waits here
    			// until the user answers.
    			n = JOptionPane.showConfirmDialog(
    				    null,
    				    language.getProperty("MES_BAPPane.ResetMessage.Text"),
    				    language.getProperty("MES_BAPPane.ResetMessage.Title"),
    				    JOptionPane.OK_CANCEL_OPTION);
        			if(n == 0){
        		        // Storing first makes the device carry the on-screen values before the
        		        // factory operation code is set. If a port field does not parse,
        		        // storeToDevice throws, and setTstatOperation is never reached.
        		        storeToDevice();
        				device.setTstatOperation(3);
        			}
    			break;
    			
    		case "reset":
    			n = JOptionPane.showConfirmDialog(
    				    null,
    				    language.getProperty("MES_BAPPane.RebootMessage.Text"),
    				    language.getProperty("MES_BAPPane.RebootMessage.Title"),
    				    JOptionPane.OK_CANCEL_OPTION);
    			if(n == 0){
    		        storeToDevice();
    				// Same order as the factory case: store the controls, then set operation code
    				// 2. A failed store also skips the code here.
    				device.setTstatOperation(2);
    			}
    			break;
    			
    		case "blink":
    			// The count is set before the operation code. An empty or non-numeric blink field
    			// throws NumberFormatException on this line, so code 170 is not sent either.
    			device.setActivityState(Integer.parseInt(blinkField.getText()));
    			device.setTstatOperation(170);
    			break;
    			
    		case "chid":
    			// Stores first so the device handed to the dialog already holds the values
    			// currently shown.
    			storeToDevice();
    			new ChangeIdDialog(device).setVisible(true);
    			break;
    			
    		case "encryption":
    			// Index 0 needs no password, while 1 and 2 do. The "wlan" case and loadFromDevice
    			// apply the same rule.
    			switch(encryptionCombo.getSelectedIndex()){
    			
    				case 0 :
    					wlanPasswordField.setEnabled(false);
    					break;
    					
    				case 1 :
    					wlanPasswordField.setEnabled(true);
    					break;
    			
    				case 2 :
    					wlanPasswordField.setEnabled(true);
    					break;
    					
    			}
    			break;
    			
    		case "wlan":
    			// While WLAN is on, the password field follows the encryption index. Turning WLAN
    			// off disables all three controls but keeps their contents, and storeToDevice still
    			// writes them to the device.
    			if(wlanCheckBox.isSelected()){
    				encryptionCombo.setEnabled(true);
    				ssidField.setEnabled(true);
    				switch(encryptionCombo.getSelectedIndex()){
    					
	    				case 0 :
	    					wlanPasswordField.setEnabled(false);
	    					break;
	    					
	    				case 1 :
	    					wlanPasswordField.setEnabled(true);
	    					break;
	    			
	    				case 2 :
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
    			
    		case "dhcp":
    			// DHCP on disables the static address fields. Their text is kept and still written
    			// by storeToDevice.
    			updateBapFieldsEnabled();
    			break;
    			
    		case "add":
    			try{
    				// Both values come straight from the eGauge fields. A non-numeric poll
    				// frequency throws inside the try, and the catch below handles it.
    				EGaugeDevice eGauge = new EGaugeDevice(egaugeIpField.getText(), Integer.parseInt(pollFrequencyField.getText()));
    				
    				// addEGauge returns whether the device accepted the entry, and the list is
    				// reloaded only then. The IP and frequency fields keep their text either way.
    				if(device.addEGauge(eGauge)){
   					gaugeList.setSensors(device.getEGaugeVector());
   				}
    			}catch (Exception ex){
    				// Any failure here, such as a parse error or an exception from the device, is
    				// printed to standard error. The click then has no other effect.
    				ex.printStackTrace();
    			}
    			break;
    			
    		// Commands not listed above are ignored. Of the controls in this panel, only the 3G
    		// and update combos, the key fields and the TCP checkboxes have no command, and none
    		// of them registers this listener.
    		default:
    			
    			break;
    	}
    }
    
    /**
     * This method transfers all local changes for the selected sensor\actuator to it's configuration.
     */
    @Override
    final public void storeToDevice() {
        
        // The setters run in the listed order and nothing is rolled back. A NumberFormatException
        // from either port field leaves the earlier setters applied and skips every later one,
        // including the WLAN, 3G, update and key values.
        if (device != null) {
                device.setIpAddress(bapIpField.getText());
                device.setSubnetMask(bapSubnetField.getText());
                device.setGateway(bapGatewayField.getText());
                device.setServerIP(serverIpField.getText());
                device.setConnectPort(Integer.parseInt(cPortField.getText()));
                device.setTransferPort(Integer.parseInt(tPortField.getText()));
                device.setHostName(hostnameField.getText());
                device.setDhcp(dhcpCheckBox.isSelected());
                device.setResetOnCFailure(resetOnErrorCheckBox.isSelected());
                device.setTcpConfigEnable(tcpConfigCheckBox.isSelected());
                
                // WLAN off is stored as encryption 0 whatever the combo shows. With WLAN on, combo
                // index 0 is stored as 3, index 1 as 1 and index 2 as 2. loadFromDevice reverses
                // this mapping, and code 3 selects index 0 with the password field disabled.
                if(wlanCheckBox.isSelected()){
	                switch(encryptionCombo.getSelectedIndex()){
	            	case 0 :
	            		device.setEncryption(3);
	                	break;
	                case 1 :
	                	device.setEncryption(1);
	                	break;
	                case 2 :
	                	device.setEncryption(2);
	           		default:
	                	break;
	                }
                }
                else{
                	device.setEncryption(0);
                }
                // The SSID and password are written even when WLAN is off, so text left in the
                // disabled fields still reaches the device.
                device.setSsid(ssidField.getText());
                device.setPassword(wlanPasswordField.getText());
                // The raw index is stored. A combo with no selection would give -1 here.
                device.setType3G(threeGCombo.getSelectedIndex());
                device.setUpdateCheck(updateCombo.getSelectedIndex());

                // Any exception in this block is swallowed. A failure on key1 also skips key2 and
                // key3, while a failure on key3 leaves the first two written. For example, key1
                // "012" with key2 empty runs setSensorType(12) but neither setChannel nor
                // setReceptOperation.
                try{
	              device.setSensorType(Integer.parseInt(key1Field.getText()));
	              device.setChannel(Integer.parseInt(key2Field.getText()));
	              device.setReceptOperation(Integer.parseInt(key3Field.getText()));
                }
                catch(Exception e){}
        }    
    }
    
    /**
     * This method transfers the configuration of the selected sensor\actuator to the local informations in this configuration panel.
     */    
    @Override
    final public void loadFromDevice() {
        String tempKey;
        
        if (device != null) {
        		// Enabling a JPanel does not change the enabled state of its children. The
        		// children are switched by the helper calls below.
        		tabConfigPanel.setEnabled(true);        		
        		// An EnOcean ID of -1 switches the action controls off. This class is not a Swing
        		// component, so setEnabled here is the private helper below, not
        		// Component.setEnabled.
        		if(device.getEnoceanID() == -1L){
        			setEnabled(false);
        		}
        		else{
        			setEnabled(true);
        			// Installing a new document drops any text typed while the previous device was
        			// shown, before the count is reset.
        			blinkField.setDocument(new IntegerRangeDocument(3, 255, 0));
            		blinkField.setText("3");
        		}

                firmwareField.setText(device.getVersionString());
                bapIpField.setText(device.getIpAddress());
                bapSubnetField.setText(device.getSubnetMask());
                bapGatewayField.setText(device.getGateway());
                serverIpField.setText(device.getServerIP());
                // The int is turned into text by concatenation. storeToDevice parses it back, so
                // an unchanged field round-trips the same value.
                cPortField.setText(device.getConnectPort()+"");
                tPortField.setText(device.getTransferPort()+"");
                macAddressField.setText(device.getMacAddress());
                hostnameField.setText(device.getHostName());
                dhcpCheckBox.setSelected(device.isDhcp());
                resetOnErrorCheckBox.setSelected(device.isResetOnCFailure());
                tcpConfigCheckBox.setSelected(device.isTcpConfigEnable());
                
                // Loaded whatever the encryption is, so a device with WLAN off still shows its
                // stored SSID and password, in disabled fields.
                ssidField.setText(device.getSsid());
                wlanPasswordField.setText(device.getPassword());
                
                // A value outside 0 to 3 takes the default branch. The WLAN checkbox, combo and
                // field states then stay as they were for the previously shown device.
                switch(device.getEncryption()){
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
	                	
	                default:
	                	break;
                }
                
                // All three key values are padded the same way: the loop prepends one zero for
                // each digit under three. For example, 5 becomes "005", 42 becomes "042", and 255
                // stays "255".
                tempKey = Integer.toString(device.getSensorType());
                
                for(int i = tempKey.length(); i < 3; i++)
                	tempKey = "0"+tempKey;
                	
                key1Field.setText(tempKey);
                
                tempKey = Integer.toString(device.getChannel());
                
                for(int i = tempKey.length(); i < 3; i++)
                	tempKey= "0"+tempKey;
                	
                key2Field.setText(tempKey);
                
                tempKey = Integer.toString(device.getReceptOperation());
                
                for(int i = tempKey.length(); i < 3; i++)
                	tempKey = "0"+tempKey;
                	
                key3Field.setText(tempKey);
                
                threeGCombo.setSelectedIndex(device.getType3G());
                updateCombo.setSelectedIndex(device.getUpdateCheck());

                // The base ID is shown twice: the long from getTcm1BaseIdLong in decimal, and the
                // device's own hex string unchanged.
                tcm1DecField.setText(Long.toString(device.getTcm1BaseIdLong())); 
                tcm1HexField.setText(device.getTcm1BaseIdHex());
                tcm1CoreField.setText(device.getTcm1Version());
                tcm1ApiField.setText(device.getTcm1Api());
                String tcm1Type = device.getTcm1Type();
                
                // The exact string "n/a" leaves the field without a frequency. Any other type is
                // shown as type, then " - ", then the frequency text.
                if(!tcm1Type.equals("n/a")){
                	tcm1Type += " - ";
                	tcm1Type += device.getTcm1Frequency();
                }
                
                tcm1TypeField.setText(tcm1Type);
                // TCM 2 is filled the same way as TCM 1, including the "n/a" rule for its type
                // field.
                tcm2DecField.setText(Long.toString(device.getTcm2BaseIdLong()));
                tcm2HexField.setText(device.getTcm2BaseIdHex());
                tcm2CoreField.setText(device.getTcm2Version());
                tcm2ApiField.setText(device.getTcm2Api());
                String tcm2Type = device.getTcm2Type();
                
                if(!tcm2Type.equals("n/a")){
                	tcm2Type += " - ";
                	tcm2Type += device.getTcm2Frequency();
                }
                
                tcm2TypeField.setText(tcm2Type);
                
                // Replaces the whole eGauge list, so entries from the previously shown device do
                // not remain.
                gaugeList.setSensors(device.getEGaugeVector());
                
                // Runs after dhcpCheckBox has been set from the device. The address fields'
                // enabled state therefore follows the loaded DHCP flag, not the previous device's.
                updateBapFieldsEnabled();   
        }
    }
    
    /**
     * Switches eight controls together: the reboot, change-ID, factory and ident buttons, the
     * blink count, and the eGauge IP, poll and add controls. It is called only from
     * loadFromDevice, so the controls keep the last state it set, even after clearSelection.
     */
    private void setEnabled(boolean argEnabled){
    	rebootButton.setEnabled(argEnabled);
		changeIdButton.setEnabled(argEnabled);
		factoryButton.setEnabled(argEnabled);
		identButton.setEnabled(argEnabled);
		blinkField.setEnabled(argEnabled);
		egaugeIpField.setEnabled(argEnabled);
	    pollFrequencyField.setEnabled(argEnabled);
	    addButton.setEnabled(argEnabled);
    }
    
    /**
     * Called from the "dhcp" action and at the end of loadFromDevice. It changes only the enabled
     * state of the three address fields, never their text.
     */
    private void updateBapFieldsEnabled(){
    
    	if(!dhcpCheckBox.isSelected()){
    		bapIpField.setEnabled(true);
    		bapSubnetField.setEnabled(true);
    		bapGatewayField.setEnabled(true);
        }
        else{
        	bapIpField.setEnabled(false);
        	bapSubnetField.setEnabled(false);
        	bapGatewayField.setEnabled(false);
        }
    }

    
    /**
     * Passes the visibility to the selected device, if there is one.
     * 
     * @param argVisible  The visibility to set.
     */
    @Override
    final public void setDeviceVisible(boolean argVisible) {
        // Without a selection, the call is silently ignored.
        if (device != null) {
            device.setVisible(argVisible);
        }
    }

        
    /**
     * Drops the selected sensor\actuator and reloads the language properties.
     */    
    @Override
    final public void clearSelection() {
    	// Controls keep their text and enabled states. A later setDevice with argStore true stores
    	// nothing, because there is then no device to write to.
    	device = null;
    	// Labels and tooltips were fixed when the constructor ran. Only text fetched after this
    	// point, such as the confirmation dialog messages in actionPerformed, uses the reloaded
    	// properties.
    	language = AirConfig.getLanguage();
    }

    
    /**
     * Does nothing for this pane.
     */    
    @Override
    final public void refreshList() {
    }
    
        
    /**
     * Not used by this pane.
     * 
     * @return  null
     */    
    @Override
    final public JComboBox<String> getProfileCombo() {
        // This pane has no profile combo, so it returns null rather than a control.
        return null;
    }
    
    
    /**
     * Not used by this pane.
     * 
     * @return  null
     */
    @Override
    final public JCheckBox getEnabledCheckBox() {
        // There is no enabled checkbox on this pane either, so null is returned.
        return null;
    }


}
