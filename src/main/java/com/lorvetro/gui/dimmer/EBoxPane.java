/*
 * Shows and edits the settings of one EBox device in a set of tabs: network and WiFi, mesh,
 * firmware and BACnet, foreign device registration, inputs, outputs, auto-learn and backup. The
 * constructor places every control with absolute bounds and registers the pane as listener, so
 * actionPerformed handles all events by their action command string. setDevice can first write the
 * screen back through storeToDevice, then swaps the static device and fills the controls through
 * loadFromDevice. storeToDevice writes the controls into the device in a fixed order, where later
 * writes replace earlier ones. The update helpers recompute which controls are enabled after a
 * checkbox or combo changes, and loadFromDevice ends by running them so the enabled states match
 * the loaded values.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.backup.EBoxBackupInfo;
import com.lorvetro.backup.RestoreEBoxDialog;
import com.lorvetro.backup.SensorDb;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.DeviceType;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.BackupRestorer;
import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.dialog.OemDialog;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.ede.EdeCreatorFrame2;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.SensorListPanel2;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
   Settings panel with the tabs of an EBox device.
*/
public class EBoxPane implements TabbedSettingsView, ActionListener
{
    /**
     * Static text bundle. Every label, tooltip and dialog text in this class is looked up here by
     * key. clearSelection replaces it with a fresh AirConfig.getLanguage() result, which changes
     * only text looked up after that point (dialogs, status texts, the count labels), not the
     * labels the constructor already set.
     */
    public static Properties language = AirConfig.getLanguage();

    /**
     * Public and returned by getTabbedPane. The constructor adds the tabs in this order: general,
     * mesh, firmware, foreign device registration, inputs, outputs, AutoLRN, backup. Code that
     * selects a tab by index depends on that order.
     */
    public JTabbedPane tabs;
    private JPanel generalPanel;
    private JPanel meshTabPanel;
    protected JPanel fdrTabPanel;
    private JPanel updateTabPanel;
    private JPanel inputsTabPanel;
    private JPanel outputsTabPanel;
    private JPanel autoLrnTabPanel;
    private JPanel backupTabPanel;

    /**
     * Static and shared by all instances. It is null between clearSelection and the next
     * setDevice. storeToDevice and setDeviceVisible check for null; refreshList and updateBbmdStatus
     * expect a device.
     */
    protected static EBoxDevice2 device = null;

    /* Control panel objects */
    protected JButton rebootButton;
    protected JButton changeIdButton;
    protected JButton oemButton;
    protected JPasswordField key1Field;
    protected JPasswordField key2Field;
    protected JPasswordField key3Field;
    /**
     * Three colour pairs for the read-only status fields: bgColor and fgColor for the
     * not-connected look (active mode 0, and the firmware and XML fields), the tcp pair for active
     * mode 1, and the tcp error pair for active mode 2, as chosen in loadFromDevice.
     */
    private Color bgColor = AirConfig.getColor("mes.firmware.background");
    private Color fgColor = AirConfig.getColor("mes.firmware.foreground");
    private Color tcpBgColor = AirConfig.getColor("mes.firmware.tcp.background");
    private Color tcpFgColor = AirConfig.getColor("mes.firmware.tcp.foreground");
    private Color tcpErrorBgColor = AirConfig.getColor("mes.firmware.tcp.error.background");
    private Color tcpErrorFgColor = AirConfig.getColor("mes.firmware.tcp.error.foreground");

    /* IP spinners */
    private JSpinner[] ipSpinners = new JSpinner[4];
    /* Subnet spinners */
    private JSpinner[] subnetSpinners = new JSpinner[4];
    /* Gateway spinners */
    private JSpinner[] gatewaySpinners = new JSpinner[4];

    /* BBMD spinners */
    private JSpinner[] bbmdIpSpinners = new JSpinner[4];
    /**
     * Like the BBMD address spinners, the port and TTL spinners are filled by updateBbmdStatus and
     * written back by storeToDevice through setBbmdPort and setBbmdTtl.
     */
    private JSpinner bbmdPortSpinner;
    private JSpinner bbmdTtlSpinner;

    /* DHCP checkbox */
    private JCheckBox dhcpCheck;
    /* Firmware version field */
    private JTextField firmwareField;
    /* Device message field */
    protected JTextField messageField;

    /* Hostname field */
    private JTextField hostnameField;

    /* Update combo */
    private JComboBox<String> updateCombo;

    /* Panels */
    protected JPanel updateGroupPanel;
    private JPanel wlanPanel;
    private JPanel networkPanel;
    protected JPanel controlPanel;
    private JPanel begIpPanel;
    private JPanel begSubnetPanel;
    private JPanel begGatewayPanel;
    private JPanel begHostnamePanel;
    protected JLabel key2Label;
    protected JLabel key1Label;
    protected JLabel key3Label;

    /**
     * Read-only field showing device.getMacAddress(); storeToDevice never reads it back.
     */
    private JTextField macField;

    private JPanel macPanel;

    /* TCM Text fields */
    private JTextField tcmBaseDecField;
    private JTextField tcmBaseHexField;
    private JPanel tcmBaseIdPanel;
    private JLabel tcmBaseDecLabel;
    private JLabel tcmBaseHexLabel;
    private JPanel tcmCorePanel;
    private JTextField tcmCoreDecField;
    private JTextField tcmCoreHexField;
    private JLabel tcmCoreLabel;
    private JLabel tcmApiLabel;
    private JPanel tcmTypePanel;
    private JTextField tcmTypeField;

    /* Input/output driver lists */
    private SensorList inputsList;
    /**
     * Mirrors channel 1 of the device. The add action, storeToDevice, loadFromDevice and
     * refreshList all use channel 1 for outputs and channel 0 for inputsList.
     */
    private SensorList outputsList;
    /**
     * Holds the auto-learn entries. Load, save and clear edit only this list; the device receives
     * them through setAutoLrnVector the next time storeToDevice runs.
     */
    private SensorListPanel2 autoLrnList;
    private JScrollPane inputsScroll;
    private JScrollPane outputsScroll;
    private JScrollPane autoLrnScroll;

    /* BACnet ID field */
    protected JSpinner bacnetIdSpinner;

    /* EnOcean profiles combo */
    private JComboBox<String> profileCombo;

    /* Add button */
    private JButton addButton;

    /* AutoLrnList buttons */
    private JButton loadButton;
    private JButton saveButton;
    private JButton clearButton;

    /* TCM Panels */
    private JPanel tcmPanel;
    private JPanel tcm1Panel;
    private JPanel bacnetPanel;
    /**
     * Enabled only while updateCombo is not on index 0. updateUpdateState also unticks it at index
     * 0, so storeToDevice then stores updateXml as false.
     */
    private JCheckBox xmlCheck;

    /* WiFi password field */
    private JPasswordField wlanPasswordField;
    /* WiFi SSID field */
    private JTextField ssidField;
    /* WiFi checkbox */
    private JCheckBox wlanCheck;
    /* Encryption type combo */
    private JComboBox<String> encryptionCombo;

    /* Factory button */
    protected JButton factoryButton;

    /* WLAN labels */
    private JLabel securityLabel;
    private JLabel ssidLabel;
    private JLabel passwordLabel;

    /* XML panel */
    private JPanel xmlPanel;
    /* Manufacturers combo */
    private JComboBox<String> manufacturerCombo;
    /* Number of outputs and inputs */
    private JLabel outputsCountLabel;
    private JLabel inputsCountLabel;

    private JLabel autoLrnLabel;
    /* BBMD panels */
    private JPanel bbmdIpPanel;
    private JPanel bbmdPortPanel;
    private JPanel bbmdTtlPanel;
    /* BBMD register button */
    private JButton bbmdRegisterButton;
    /* BBMD status field */
    private JTextField bbmdStatusField;
    private JPanel bbmdStatusPanel;
    /* Foreign device registration panel */
    private JPanel fdrGroupPanel;
    private JLabel manufacturerLabel;
    /**
     * Its selected index is the XML file type the device stores. Only indexes 0 and 1 exist, so
     * loadFromDevice fails with an exception when the device reports any other value.
     */
    private JComboBox<String> xmlCombo;
    /* BACnet port spinner */
    protected JSpinner bacnetPortSpinner;
    protected JLabel bacnetPortLabel;
    protected JLabel bacnetIdLabel;
    protected JButton edeButton;
    /**
     * Stays disabled until loadFromDevice runs with a device, which enables it and fills it from
     * getLocation(). storeToDevice writes its text back unchanged.
     */
    private JTextField location;
    protected JButton backupButton;
    protected JButton restoreButton;
    /**
     * Ticking it asks for confirmation in the cid_select action. The type action unticks and
     * disables it when cloud backup is chosen, and re-enables it for local backup.
     */
    private JCheckBox changeIdCheck;
    protected JPanel firmwarePanel;
    private JTextField xmlField;
    /**
     * localBackupCheck and cloudBackupCheck share one ButtonGroup, so at most one is ticked; local
     * is preselected. The backup and restore actions test only cloudBackupCheck.isSelected().
     */
    private JCheckBox localBackupCheck;
    private JCheckBox cloudBackupCheck;
    /**
     * Ticking it unlocks the BBMD address, port, TTL and register button; unticking locks them and
     * sets the address spinners to 0. loadFromDevice and updateBbmdStatus decide whether the box
     * itself can be clicked.
     */
    private JCheckBox bbmdActiveCheck;

    private JPanel meshSettingsPanel;
    private JPanel meshWiredIpPanel;
    private JPanel meshHostnamePanel;
    private JTextField meshHostnameField;
    /**
     * When mesh is on, these four values replace the general IP parts in storeToDevice.
     * loadFromDevice fills them back from the same getIpAddressPart values.
     */
    private JSpinner[] meshWirelessIpSpinners = new JSpinner[4];
    private JSpinner[] meshWiredSubnetSpinners = new JSpinner[4];
    private JSpinner[] meshWiredGatewaySpinners = new JSpinner[4];
    private JSpinner[] meshWiredIpSpinners = new JSpinner[4];
    private JCheckBox meshEnabledCheck;
    private JCheckBox meshBridgeCheck;
    private JComboBox<String> meshIdCombo;
    private JComboBox<String> meshTypeCombo;
    private JSpinner meshChannelSpinner;

    /******************************************************************************
     * Constructor
     ******************************************************************************/
    public EBoxPane()
    {
        // Fixed bounds and a 10 pt tab font. Every panel below uses a null layout with absolute
        // positions, so moving or resizing one control means adjusting its neighbours by hand.
        tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.setBounds(5, 5, 430, 627);
        Font pfont = tabs.getFont();
        pfont = pfont.deriveFont(10.0f);
        tabs.setFont(pfont);

        generalPanel = new JPanel();
        tabs.addTab(language.getProperty("MES_EBOXPane.tab1"), null, generalPanel, null);
        generalPanel.setLayout(null);

        networkPanel = new JPanel();
        networkPanel.setToolTipText(language.getProperty("MES_EBOXPane.PanelNetwork.Tooltip"));
        // The titled-border pattern here repeats for every group panel in the constructor. The
        // title text comes from the language bundle, except on the mesh tab, where it is a fixed
        // English string.
        networkPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelNetwork"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        networkPanel.setLayout(null);
        networkPanel.setBounds(0, 11, 425, 45);
        generalPanel.add(networkPanel);

        dhcpCheck = new JCheckBox(language.getProperty("MES_EBOXPane.cb_DHCP"));
        dhcpCheck.setToolTipText(language.getProperty("MES_EBOXPane.cb_DHCP.Tooltip"));
        dhcpCheck.setHorizontalAlignment(SwingConstants.RIGHT);
        dhcpCheck.setBounds(97, 15, 77, 23);
        // The dhcp command runs updateDhcpState, which locks the general IP, subnet and gateway
        // spinners while DHCP is ticked and unlocks them when it is not.
        dhcpCheck.setActionCommand("dhcp");
        dhcpCheck.addActionListener(this);
        networkPanel.add(dhcpCheck);

        wlanCheck = new JCheckBox(language.getProperty("MES_EBOXPane.cb_WLAN"));
        wlanCheck.setToolTipText(language.getProperty("MES_EBOXPane.cb_WLAN.Tooltip"));
        wlanCheck.setHorizontalAlignment(SwingConstants.RIGHT);
        wlanCheck.setActionCommand("wlan");
        wlanCheck.setBounds(176, 15, 65, 23);
        wlanCheck.addActionListener(this);
        networkPanel.add(wlanCheck);

        // The three items are in a fixed order that storeToDevice and loadFromDevice turn into
        // device encryption codes. In updateWlanState and updateEncryptionState, index 0 leaves
        // the password field disabled and indexes 1 and 2 enable it.
        encryptionCombo = new JComboBox<String>();
        encryptionCombo.setToolTipText(language.getProperty("MES_EBOXPane.combo_Encryption.Tooltip"));
        encryptionCombo.addItem(language.getProperty("MES_EBOXPane.combo_Encryption.0"));
        encryptionCombo.addItem(language.getProperty("MES_EBOXPane.combo_Encryption.1"));
        encryptionCombo.addItem(language.getProperty("MES_EBOXPane.combo_Encryption.2"));
        ((JLabel)encryptionCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        encryptionCombo.setActionCommand("encryption");
        encryptionCombo.addActionListener(this);
        encryptionCombo.setBounds(317, 16, 98, 20);
        networkPanel.add(encryptionCombo);

        securityLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_security"));
        securityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        securityLabel.setBounds(247, 19, 60, 14);
        networkPanel.add(securityLabel);

        /* Control Panel */
        controlPanel = new JPanel();
        controlPanel.setToolTipText(language.getProperty("MES_EBOXPane.PanelControl.advanced.Tooltip"));
        controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelControl.advanced"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        controlPanel.setLayout(null);
        controlPanel.setBounds(0, 473, 425, 122);
        generalPanel.add(controlPanel);

        // The reboot button sends operation code 2 after an OK confirmation in the reset action.
        // Its listener, like those of the change-id and OEM buttons, is registered only at the end
        // of the constructor.
        rebootButton = new JButton(language.getProperty("MES_EBOXPane.btn_Reboot"));
        rebootButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_Reboot.Tooltip"));
        rebootButton.setBounds(10, 39, 90, 30);
        controlPanel.add(rebootButton);
        rebootButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
        rebootButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
        // The control buttons start disabled. loadFromDevice enables them through setEnabled once a
        // device with a valid EnOcean id is loaded.
        rebootButton.setEnabled(false);
        rebootButton.setActionCommand("reset");

        changeIdButton = new JButton(language.getProperty("MES_EBOXPane.btn_ChangeID"));
        changeIdButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_ChangeID.Tooltip"));
        // Derives an 8 pt font from the change-id button's own font and applies it only to that
        // button.
        Font backupFont = changeIdButton.getFont();
        backupFont = backupFont.deriveFont(8.0f);
        changeIdButton.setFont(backupFont);
        changeIdButton.setBounds(10, 80, 90, 30);
        controlPanel.add(changeIdButton);
        changeIdButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
        changeIdButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
        changeIdButton.setEnabled(false);
        changeIdButton.setActionCommand("chid");

        // The oem command opens OemDialog on the current device. The button starts disabled, and
        // setEnabled switches it together with the other control buttons.
        oemButton = new JButton(language.getProperty("MES_EBOXPane.btn_OEM"));
        oemButton.setBounds(75, 23, 110, 30);
        oemButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_OEM"))));
        oemButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_OEM_h"))));
        oemButton.setEnabled(false);
        oemButton.setActionCommand("oem");

        // The three key fields carry the device's sensorType, channel and receptOperation values.
        // loadFromDevice writes them zero-padded to three digits, and storeToDevice parses them
        // back with Integer.parseInt inside one try block, so the first value that fails to parse
        // stops the later ones from being stored.
        key1Field = new JPasswordField();
        key1Field.setToolTipText(language.getProperty("MES_EBOXPane.tf_Key.Tooltip"));
        key1Field.setBounds(375, 28, 40, 20);
        controlPanel.add(key1Field);
        key1Field.setColumns(10);
        key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key1Field.setHorizontalAlignment(JTextField.CENTER);

        key2Field = new JPasswordField();
        key2Field.setToolTipText(language.getProperty("MES_EBOXPane.tf_Key.Tooltip"));
        key2Field.setBounds(375, 59, 40, 20);
        controlPanel.add(key2Field);
        key2Field.setColumns(10);
        key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key2Field.setHorizontalAlignment(JTextField.CENTER);

        key3Field = new JPasswordField();
        key3Field.setToolTipText(language.getProperty("MES_EBOXPane.tf_Key.Tooltip"));
        key3Field.setBounds(375, 90, 40, 20);
        controlPanel.add(key3Field);
        key3Field.setColumns(10);
        key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key3Field.setHorizontalAlignment(JTextField.CENTER);

        key1Label = new JLabel(language.getProperty("MES_EBOXPane.lbl_key1"));
        key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key1Label.setBounds(319, 31, 46, 14);
        controlPanel.add(key1Label);

        key2Label = new JLabel(language.getProperty("MES_EBOXPane.lbl_key2"));
        key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key2Label.setBounds(319, 62, 46, 14);
        controlPanel.add(key2Label);

        key3Label = new JLabel(language.getProperty("MES_EBOXPane.lbl_key3"));
        key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key3Label.setBounds(319, 93, 46, 14);
        controlPanel.add(key3Label);

        // Not editable or focusable. loadFromDevice sets its text and colours from the device's
        // active mode, and it starts with the not-connected text.
        messageField = new JTextField();
        messageField.setToolTipText(language.getProperty("MES_EBOXPane.tf_message.Tooltip"));
        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.nc"));
        messageField.setHorizontalAlignment(JTextField.CENTER);
        messageField.setFocusable(false);
        messageField.setEditable(false);
        messageField.setColumns(10);
        messageField.setBounds(106, 39, 198, 30);
        messageField.setBackground(bgColor);
        messageField.setForeground(fgColor);
        controlPanel.add(messageField);

        // After an OK confirmation, the factory action sends operation code 3 to the device;
        // Cancel or closing the dialog sends nothing.
        factoryButton = new JButton(language.getProperty("MES_EBOXPane.btn_Factory"));
        factoryButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_Factory.Tooltip"));
        factoryButton.setEnabled(false);
        factoryButton.setActionCommand("factory");
        factoryButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings"))));
        factoryButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings_h"))));
        factoryButton.setBounds(105, 80, 80, 30);
        factoryButton.addActionListener(this);
        controlPanel.add(factoryButton);

        // The ede action opens EdeCreatorFrame2 only when device.isConfigPendingFlag() is true;
        // otherwise it shows a warning dialog and opens nothing.
        edeButton = new JButton(language.getProperty("MES_EBOXPane.btn_EDE"));
        edeButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_EDE.Tooltip"));
        edeButton.setEnabled(false);
        edeButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ede"))));
        edeButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ede_h"))));
        edeButton.setActionCommand("ede");
        edeButton.addActionListener(this);
        edeButton.setBounds(195, 79, 110, 30);
        controlPanel.add(edeButton);

        // The IP, subnet, gateway and hostname panels are stacked 60 pixels apart (y = 61, 121,
        // 181, 241), each 55 pixels high, below the network panel.
        begIpPanel = new JPanel();
        begIpPanel.setLayout(null);
        begIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBEGIP"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        begIpPanel.setBounds(0, 61, 425, 55);
        generalPanel.add(begIpPanel);

        begSubnetPanel = new JPanel();
        begSubnetPanel.setLayout(null);
        begSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBEGSubnet"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        begSubnetPanel.setBounds(0, 121, 425, 55);
        generalPanel.add(begSubnetPanel);

        begGatewayPanel = new JPanel();
        begGatewayPanel.setLayout(null);
        begGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBEGGateway"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        begGatewayPanel.setBounds(0, 181, 425, 55);
        generalPanel.add(begGatewayPanel);

        begHostnamePanel = new JPanel();
        begHostnamePanel.setLayout(null);
        begHostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBEGHostname"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        begHostnamePanel.setBounds(0, 241, 425, 55);
        generalPanel.add(begHostnamePanel);

        /* BEG IP spinners */
        ipSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        ipSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
        ipSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
        ipSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));

        /* Subnet spinners */
        subnetSpinners[0] = new JSpinner(new SpinnerNumberModel(255, 1, 255, 1));
        // The subnet spinners default to 255.255.255.255. Only the first octet has a lower bound
        // of 1; the others allow 0.
        subnetSpinners[1] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        subnetSpinners[2] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        subnetSpinners[3] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));

        /* Gateway spinners */
        gatewaySpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        gatewaySpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
        gatewaySpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
        gatewaySpinners[3] = new JSpinner(new SpinnerNumberModel(1, 0, 254, 1));

        /* IP Address */
        for (int i = 0; i < 4 ; i++)
        {
            ipSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begIP.Tooltip"));
            // x = 169 + 64·i places the four octets at 169, 233, 297 and 361. With a width of 54,
            // the last one ends at 415, ten pixels inside the 425-pixel panel. The same formula
            // positions the subnet, gateway and BBMD spinners.
            ipSpinners[i].setBounds((169 + (i * 54)) + (i*10), 15, 54, 30);
            begIpPanel.add(ipSpinners[i]);

            /* Subnet mask */
            subnetSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begSubnet.Tooltip"));
            subnetSpinners[i].setBounds((169 + (i * 54)) + (i*10), 15, 54, 30);
            begSubnetPanel.add(subnetSpinners[i]);

            /* Gateway */
            gatewaySpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begGateway.Tooltip"));
            gatewaySpinners[i].setBounds((169 + (i * 54)) + (i*10), 15, 54, 30);
            begGatewayPanel.add(gatewaySpinners[i]);
        }
        /* Hostname */
        hostnameField = new JTextField();
        // Holds the general hostname. When mesh and bridge are both on, storeToDevice replaces the
        // stored hostname with meshHostnameField's text. loadFromDevice puts the one stored
        // hostname into both fields.
        hostnameField.setToolTipText(language.getProperty("MES_EBOXPane.tf_begHostname.Tooltip"));
        hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
        hostnameField.setColumns(10);
        hostnameField.setBounds(169, 15, 246, 30);
        begHostnamePanel.add(hostnameField);

        /*
         Mesh Tabbed Pane
         */
        meshTabPanel = new JPanel();
        // The mesh tab title and its panel labels are fixed English strings, not language keys.
        tabs.addTab("Mesh", null,meshTabPanel, null);
        meshTabPanel.setLayout(null);

        meshSettingsPanel = new JPanel();
        meshSettingsPanel.setToolTipText("Mesh settings");
        meshSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshSettingsPanel.setLayout(null);
        meshSettingsPanel.setBounds(0, 11, 425, 49);
        meshTabPanel.add(meshSettingsPanel);

        // Starts unticked. Both mesh checkboxes run updateMeshState, which swaps between the
        // general network controls and the mesh controls.
        meshEnabledCheck= new JCheckBox("enabled");
        meshEnabledCheck.setBounds(6, 15, 76, 23);
        meshSettingsPanel.add(meshEnabledCheck);
        meshEnabledCheck.setSelected(false);
        meshEnabledCheck.setActionCommand("meshenabled");
        meshEnabledCheck.addActionListener(this);

        // Starts ticked but disabled. updateMeshState enables it only while mesh is on, and it
        // then decides whether the wired IP, subnet, gateway and mesh hostname fields are
        // editable.
        meshBridgeCheck= new JCheckBox("bridge");
        meshBridgeCheck.setBounds(95, 15, 76, 23);
        meshSettingsPanel.add(meshBridgeCheck);
        meshBridgeCheck.setSelected(true);
        meshBridgeCheck.setEnabled(false);
        meshBridgeCheck.setActionCommand("meshbridge");
        meshBridgeCheck.addActionListener(this);

        // # 1, 2, 3 or 4 combobox
        meshIdCombo = new JComboBox<String>();
        // The selected index is stored as the mesh id through setMeshId and restored with
        // setSelectedIndex(getMeshId()), so "#1" is stored as 0 and "#4" as 3. Reordering the
        // items changes the meaning of stored values.
        meshIdCombo.addItem("#1");
        meshIdCombo.addItem("#2");
        meshIdCombo.addItem("#3");
        meshIdCombo.addItem("#4");
        meshIdCombo.setBounds(302, 16, 113, 20);
        ((JLabel)meshIdCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        meshSettingsPanel.add(meshIdCombo);
        meshIdCombo.setEnabled(false);

        JLabel lblNetworkId = new JLabel("Network ID:");
        lblNetworkId.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNetworkId.setBounds(195, 19, 97, 14);
        meshSettingsPanel.add(lblNetworkId);

        JPanel meshWirelessPanel = new JPanel();
        meshWirelessPanel.setLayout(null);
        meshWirelessPanel.setToolTipText("Mesh settings");
        meshWirelessPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Wireless IP configuration", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshWirelessPanel.setBounds(0, 71, 425, 150);
        meshTabPanel.add(meshWirelessPanel);

        // Network type combobox
        meshTypeCombo = new JComboBox<String>();
        // The selected index is the stored mesh network value: 0 for C (/24), 1 for B (/16), 2 for
        // A (/8). loadFromDevice selects it back by the same index.
        meshTypeCombo.addItem("C (/24)");
        meshTypeCombo.addItem("B (/16)");
        meshTypeCombo.addItem("A (/8)");
        meshTypeCombo.setBounds(302, 20, 113, 20);
        ((JLabel)meshTypeCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        meshWirelessPanel.add(meshTypeCombo);
        meshTypeCombo.setEnabled(false);

        JLabel lblNetworkType = new JLabel("Network Type:");
        lblNetworkType.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNetworkType.setBounds(195, 23, 97, 14);
        meshWirelessPanel.add(lblNetworkType);

        JPanel meshWirelessIpPanel = new JPanel();
        meshWirelessIpPanel.setLayout(null);
        meshWirelessIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "IP", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshWirelessIpPanel.setBounds(5, 82, 415, 55);
        meshWirelessPanel.add(meshWirelessIpPanel);

        // channel spinner
        meshChannelSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 165, 1));
        // Channel values 1 to 165, starting at 1. The spinner stays disabled until mesh is
        // enabled, and storeToDevice reads it only in that case.
        meshChannelSpinner.setBounds(302, 51, 113, 20);
        meshChannelSpinner.setEnabled(false);
        meshWirelessPanel.add(meshChannelSpinner);

        JLabel lblNetworkChannel = new JLabel("Network Channel:");
        lblNetworkChannel.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNetworkChannel.setBounds(105, 54, 187, 14);
        meshWirelessPanel.add(lblNetworkChannel);

        JPanel meshWiredPanel = new JPanel();
        meshWiredPanel.setLayout(null);
        meshWiredPanel.setToolTipText("Mesh settings");
        meshWiredPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Wired IP configuration", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshWiredPanel.setBounds(0, 240, 425, 295);
        meshTabPanel.add(meshWiredPanel);

        meshWiredIpPanel = new JPanel();
        meshWiredIpPanel.setLayout(null);
        meshWiredIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "IP", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshWiredIpPanel.setBounds(5, 22, 415, 55);
        meshWiredPanel.add(meshWiredIpPanel);

        meshHostnamePanel = new JPanel();
        meshHostnamePanel.setLayout(null);
        meshHostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Hostname", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        meshHostnamePanel.setBounds(5, 220, 415, 55);
        meshWiredPanel.add(meshHostnamePanel);

        /* IP spinners */
        meshWirelessIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        meshWirelessIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 255, 1));
        meshWirelessIpSpinners[2] = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
        meshWirelessIpSpinners[3] = new JSpinner(new SpinnerNumberModel(10, 0, 254, 1));

        /* Wired spinners */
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
        meshWiredSubnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Subnet Mask", TitledBorder.LEADING, TitledBorder.TOP, null, null));

        JPanel meshWiredGatewayPanel = new JPanel();
        meshWiredGatewayPanel.setBounds(5, 154, 415, 55);
        meshWiredPanel.add(meshWiredGatewayPanel);
        meshWiredGatewayPanel.setLayout(null);
        meshWiredGatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Gateway", TitledBorder.LEADING, TitledBorder.TOP, null, null));

        /* IP Address */
        for (int i = 0; i < 4 ; i++)
        {
            meshWirelessIpSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begIP.Tooltip"));
            // x = 159 + 64·i gives 159, 223, 287 and 351, so the last spinner ends at 405, inside
            // the 415-pixel-wide inner panels.
            meshWirelessIpSpinners[i].setBounds((159 + (i * 54)) + (i*10), 15, 54, 30);
            // Every mesh spinner starts disabled. Only updateMeshState enables them, and the wired
            // ones only when the bridge box is ticked.
            meshWirelessIpSpinners[i].setEnabled(false);
            meshWirelessIpPanel.add(meshWirelessIpSpinners[i]);

            /* Subnet mask */
            meshWiredSubnetSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begSubnet.Tooltip"));
            meshWiredSubnetSpinners[i].setBounds((159 + (i * 54)) + (i*10), 15, 54, 30);
            meshWiredSubnetSpinners[i].setEnabled(false);
            meshWiredSubnetPanel.add(meshWiredSubnetSpinners[i]);

            /* Gateway */
            meshWiredGatewaySpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begGateway.Tooltip"));
            meshWiredGatewaySpinners[i].setBounds((159 + (i * 54)) + (i*10), 15, 54, 30);
            meshWiredGatewaySpinners[i].setEnabled(false);
            meshWiredGatewayPanel.add(meshWiredGatewaySpinners[i]);

            // IP Address
            meshWiredIpSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.tf_begIP.Tooltip"));
            meshWiredIpSpinners[i].setBounds((159 + (i * 54)) + (i*10), 15, 54, 30);
            meshWiredIpSpinners[i].setEnabled(false);
            meshWiredIpPanel.add(meshWiredIpSpinners[i]);
        }

        /* Hostname */
        meshHostnameField = new JTextField();
        meshHostnameField.setToolTipText(language.getProperty("MES_EBOXPane.tf_begHostname.Tooltip"));
        meshHostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
        meshHostnameField.setColumns(10);
        meshHostnameField.setBounds(159, 15, 246, 30);
        meshHostnameField.setEnabled(false);
        meshHostnamePanel.add(meshHostnameField);

        /* Firmware Tabbed Pane */
        updateTabPanel = new JPanel();
        // The firmware tab holds the TCM details, firmware and XML versions, location, BACnet id
        // and port, XML file type and the update options.
        tabs.addTab(language.getProperty("MES_EBOXPane.tab2"), null, updateTabPanel, null);
        updateTabPanel.setLayout(null);
        /*
         TCM Panels
         */
        tcmPanel = new JPanel();
        // Every field in the TCM panels is read-only and filled only by loadFromDevice from the
        // device's base id, TCM version, API version, type and frequency. storeToDevice never
        // reads them.
        tcmPanel.setBorder(new TitledBorder(null, language.getProperty("MES_EBOXPane.PanelTCM.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcmPanel.setBounds(0, 10, 425, 233);
        tcmPanel.setToolTipText(language.getProperty("MES_EBOXPane.PanelTCM.Tooltip"));
        updateTabPanel.add(tcmPanel);
        tcmPanel.setLayout(null);

        tcm1Panel = new JPanel();
        tcm1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_EBOXPane.PanelTCM.TCM1"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcm1Panel.setBounds(10, 20, 405, 202);
        tcmPanel.add(tcm1Panel);
        tcm1Panel.setLayout(null);

        tcmBaseIdPanel = new JPanel();
        tcmBaseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_EBOXPane.PanelTCM.BaseID"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcmBaseIdPanel.setBounds(10, 24, 385, 53);
        tcm1Panel.add(tcmBaseIdPanel);
        tcmBaseIdPanel.setLayout(null);

        tcmBaseDecField = new JTextField();
        tcmBaseDecField.setEditable(false);
        tcmBaseDecField.setBounds(74, 22, 109, 20);
        tcmBaseDecField.setColumns(10);
        tcmBaseDecField.setHorizontalAlignment(JTextField.CENTER);
        tcmBaseIdPanel.add(tcmBaseDecField);

        tcmBaseHexField = new JTextField();
        tcmBaseHexField.setEditable(false);
        tcmBaseHexField.setBounds(266, 22, 109, 20);
        tcmBaseHexField.setColumns(10);
        tcmBaseHexField.setHorizontalAlignment(JTextField.CENTER);
        tcmBaseIdPanel.add(tcmBaseHexField);

        tcmBaseDecLabel = new JLabel(language.getProperty("MES_EBOXPane.PanelTCM.dec"));
        tcmBaseDecLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tcmBaseDecLabel.setBounds(5, 25, 66, 14);
        tcmBaseIdPanel.add(tcmBaseDecLabel);

        tcmBaseHexLabel = new JLabel(language.getProperty("MES_EBOXPane.PanelTCM.hex"));
        tcmBaseHexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tcmBaseHexLabel.setBounds(197, 25, 66, 14);
        tcmBaseIdPanel.add(tcmBaseHexLabel);

        tcmCorePanel = new JPanel();
        tcmCorePanel.setLayout(null);
        tcmCorePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelTCM.hex"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcmCorePanel.setBounds(10, 83, 385, 53);
        tcm1Panel.add(tcmCorePanel);

        tcmCoreDecField = new JTextField();
        tcmCoreDecField.setEditable(false);
        tcmCoreDecField.setColumns(10);
        tcmCoreDecField.setBounds(74, 22, 109, 20);
        tcmCoreDecField.setHorizontalAlignment(JTextField.CENTER);
        tcmCorePanel.add(tcmCoreDecField);

        tcmCoreHexField = new JTextField();
        tcmCoreHexField.setEditable(false);
        tcmCoreHexField.setColumns(10);
        tcmCoreHexField.setBounds(266, 22, 109, 20);
        tcmCoreHexField.setHorizontalAlignment(JTextField.CENTER);
        tcmCorePanel.add(tcmCoreHexField);

        tcmCoreLabel = new JLabel(language.getProperty("MES_EBOXPane.PanelTCM.Core"));
        tcmCoreLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tcmCoreLabel.setBounds(5, 25, 66, 14);
        tcmCorePanel.add(tcmCoreLabel);

        tcmApiLabel = new JLabel(language.getProperty("MES_EBOXPane.PanelTCM.API"));
        tcmApiLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tcmApiLabel.setBounds(197, 25, 66, 14);
        tcmCorePanel.add(tcmApiLabel);

        tcmTypePanel = new JPanel();
        tcmTypePanel.setLayout(null);
        tcmTypePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelTCM.Type"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcmTypePanel.setBounds(10, 142, 385, 53);
        tcm1Panel.add(tcmTypePanel);

        tcmTypeField = new JTextField();
        tcmTypeField.setEditable(false);
        tcmTypeField.setBounds(73, 22, 302, 20);
        tcmTypeField.setColumns(10);
        tcmTypeField.setHorizontalAlignment(JTextField.CENTER);
        tcmTypePanel.add(tcmTypeField);

        bacnetPanel = new JPanel();
        bacnetPanel.setLayout(null);
        bacnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBacnetID"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        bacnetPanel.setBounds(0, 390, 425, 80);
        updateTabPanel.add(bacnetPanel);

        // BACnet device id 1 to 4194303 (2^22 − 1), starting at 123. loadFromDevice installs a
        // fresh model with these bounds before setting the device's value.
        bacnetIdSpinner = new JSpinner(new SpinnerNumberModel(123, 1, 4194303, 1));
        bacnetIdSpinner.setBounds(225, 44, 85, 25);
        bacnetIdSpinner.setToolTipText(language.getProperty("MES_EBOXPane.PanelBacnetID.tf_bacID.Tooltip"));
        bacnetPanel.add(bacnetIdSpinner);

        // Port 1 to 65535, starting at 47808, the usual BACnet/IP UDP port. storeToDevice stores
        // it through setBacnetPort.
        bacnetPortSpinner = new JSpinner(new SpinnerNumberModel(47808, 1, 65535, 1));
        bacnetPortSpinner.setToolTipText(language.getProperty("MES_EBOXPane.PanelBacnetID.tf_bacPort.Tooltip"));
        bacnetPortSpinner.setBounds(330, 44, 85, 25);
        bacnetPanel.add(bacnetPortSpinner);

        bacnetIdLabel = new JLabel("ID");
        bacnetIdLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bacnetIdLabel.setBounds(225, 19, 85, 14);
        bacnetPanel.add(bacnetIdLabel);

        bacnetPortLabel = new JLabel("Port");
        bacnetPortLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bacnetPortLabel.setBounds(330, 19, 85, 14);
        bacnetPanel.add(bacnetPortLabel);

        xmlPanel = new JPanel();
        xmlPanel.setLayout(null);
        xmlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelXML"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        xmlPanel.setBounds(0, 475, 425, 57);
        updateTabPanel.add(xmlPanel);

        xmlCombo = new JComboBox<String>();
        // The selected index is stored as the XML file type, and loadFromDevice selects it back by
        // index.
        xmlCombo.addItem(language.getProperty("MES_EBOXPane.PanelXML.cb_xml.0"));
        // Exactly two entries, so the only valid stored XML file types are 0 and 1.
        xmlCombo.addItem(language.getProperty("MES_EBOXPane.PanelXML.cb_xml.1"));
        xmlCombo.setToolTipText(language.getProperty("MES_EBOXPane.PanelXML.Tooltip"));
        xmlCombo.setSelectedIndex(0);
        xmlCombo.setBounds(225, 18, 190, 25);
        xmlPanel.add(xmlCombo);

        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(null);
        locationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelLocation"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        locationPanel.setBounds(0, 324, 425, 65);
        updateTabPanel.add(locationPanel);

        location = new JTextField();
        location.setDocument(new com.lorvetro.dialog.LengthLimitedDocument(20));
        // Disabled here; loadFromDevice enables it as soon as a device is loaded, whatever its
        // state.
        location.setEnabled(false);
        location.setToolTipText(language.getProperty("MES_EBOXPane.PanelLocation.Tooltip"));
        location.setHorizontalAlignment(SwingConstants.RIGHT);
        location.setColumns(10);
        location.setBounds(169, 20, 246, 30);
        locationPanel.add(location);

        JPanel firmwareVersionPanel = new JPanel();
        firmwareVersionPanel.setLayout(null);
        firmwareVersionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelFirmware"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        firmwareVersionPanel.setBounds(0, 246, 425, 79);
        updateTabPanel.add(firmwareVersionPanel);

        /* Firmware field */
        firmwareField = new JTextField();
        // Shows device.getFwVersionText(), and xmlField shows getXmlVersionText(). Both are
        // display-only and use the not-connected colours.
        firmwareField.setToolTipText(language.getProperty("MES_EBOXPane.tf_firmware.Tooltip"));
        firmwareField.setHorizontalAlignment(JTextField.CENTER);
        firmwareField.setFocusable(false);
        firmwareField.setEditable(false);
        firmwareField.setColumns(10);
        firmwareField.setBounds(286, 38, 109, 30);
        firmwareField.setBackground(bgColor);
        firmwareField.setForeground(fgColor);
        firmwareVersionPanel.add(firmwareField);

        xmlField = new JTextField();
        xmlField.setToolTipText(language.getProperty("MES_EBOXPane.tf_xml.Tooltip"));
        xmlField.setHorizontalAlignment(JTextField.CENTER);
        xmlField.setFocusable(false);
        xmlField.setEditable(false);
        xmlField.setColumns(10);
        xmlField.setBackground(bgColor);
        xmlField.setForeground(fgColor);
        xmlField.setBounds(94, 38, 109, 30);
        firmwareVersionPanel.add(xmlField);

        JLabel lblXML = new JLabel("XML");
        lblXML.setHorizontalAlignment(SwingConstants.CENTER);
        lblXML.setBounds(94, 17, 109, 14);
        firmwareVersionPanel.add(lblXML);

        JLabel lblFirmware = new JLabel("Firmware");
        lblFirmware.setHorizontalAlignment(SwingConstants.CENTER);
        lblFirmware.setBounds(286, 17, 109, 14);
        firmwareVersionPanel.add(lblFirmware);
        ((JLabel)xmlCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);

        /* Update check combo */
        updateCombo = new JComboBox<String>();
        // Five update options. The selected index is stored through setUpdateCheck and selected
        // back by loadFromDevice. Index 0 also forces xmlCheck off through updateUpdateState.
        updateCombo.setToolTipText(language.getProperty("MES_EBOXPane.combo_Update.Tooltip"));
        updateCombo.addItem(language.getProperty("MES_EBOXPane.combo_Update.0"));
        updateCombo.addItem(language.getProperty("MES_EBOXPane.combo_Update.1"));
        updateCombo.addItem(language.getProperty("MES_EBOXPane.combo_Update.2"));
        updateCombo.addItem(language.getProperty("MES_EBOXPane.combo_Update.3"));
        updateCombo.addItem(language.getProperty("MES_EBOXPane.combo_Update.4"));
        updateCombo.setSelectedIndex(0);
        updateCombo.setBounds(100, 19, 177, 25);
        ((JLabel)updateCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        updateCombo.setActionCommand("update");
        updateCombo.addActionListener(this);

        updateGroupPanel = new JPanel();
        updateGroupPanel.setBounds(0, 535, 425, 60);
        updateTabPanel.add(updateGroupPanel);
        updateGroupPanel.setLayout(null);
        updateGroupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        updateGroupPanel.add(updateCombo);

        xmlCheck = new JCheckBox(language.getProperty("MES_EBOXPane.cb_XML"));
        xmlCheck.setToolTipText(language.getProperty("MES_EBOXPane.cb_XML.Tooltip"));
        xmlCheck.setHorizontalAlignment(SwingConstants.RIGHT);
        xmlCheck.setBounds(280, 21, 135, 23);
        updateGroupPanel.add(xmlCheck);

        /* Foreign device registration panel */
        fdrTabPanel = new JPanel();
        // The foreign device registration tab. Its controls are filled and locked by
        // updateBbmdStatus, and the fdractive, register and unregister actions change them.
        tabs.addTab(language.getProperty("MES_EBOXPane.tab15"), null, fdrTabPanel, null);
        fdrTabPanel.setLayout(null);

        fdrGroupPanel = new JPanel();
        fdrGroupPanel.setBorder(new TitledBorder(null, language.getProperty("MES_EBOXPane.PanelFDR"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        fdrGroupPanel.setToolTipText(language.getProperty("MES_EBOXPane.PanelFDR.Tooltip"));
        fdrGroupPanel.setBounds(0, 11, 425, 360);
        fdrTabPanel.add(fdrGroupPanel);
        fdrGroupPanel.setLayout(null);

        bbmdIpPanel = new JPanel();
        bbmdIpPanel.setLayout(null);
        bbmdIpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBBMDip"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        bbmdIpPanel.setBounds(3, 100, 419, 55);
        fdrGroupPanel.add(bbmdIpPanel);

        /* BBMD spinners */
        bbmdIpSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        // Starting address 192.168.168.168. Unlike the general spinners, the middle octets stop at
        // 254 here. All four start disabled until the active box or updateBbmdStatus unlocks them.
        bbmdIpSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        bbmdIpSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        bbmdIpSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));

        for (int i = 0; i < 4 ; i++)
        {
            bbmdIpSpinners[i].setToolTipText(language.getProperty("MES_EBOXPane.PanelBBMDip.Tooltip"));
            bbmdIpSpinners[i].setBounds((169 + (i * 54)) + (i*10), 15, 54, 30);
            bbmdIpSpinners[i].setEnabled(false);
            bbmdIpPanel.add(bbmdIpSpinners[i]);
        }

        bbmdPortPanel = new JPanel();
        bbmdPortPanel.setLayout(null);
        bbmdPortPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBBMDport"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        bbmdPortPanel.setBounds(3, 162, 419, 55);
        fdrGroupPanel.add(bbmdPortPanel);

        // BBMD port 1 to 65535, starting at 47808; the TTL spinner below takes 1 to 3600, starting
        // at 60. Both are locked together with the address spinners.
        bbmdPortSpinner = new JSpinner(new SpinnerNumberModel(47808, 1, 65535, 1));
        bbmdPortSpinner.setToolTipText(language.getProperty("MES_EBOXPane.PanelBBMDport.Tooltip"));
        bbmdPortSpinner.setBounds(242, 15, 170, 30);
        bbmdPortSpinner.setEnabled(false);
        bbmdPortPanel.add(bbmdPortSpinner);

        bbmdTtlPanel = new JPanel();
        bbmdTtlPanel.setLayout(null);
        bbmdTtlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBBMDttl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        bbmdTtlPanel.setBounds(3, 228, 419, 55);
        fdrGroupPanel.add(bbmdTtlPanel);

        bbmdTtlSpinner = new JSpinner(new SpinnerNumberModel(60, 1, 3600, 1));
        bbmdTtlSpinner.setToolTipText(language.getProperty("MES_EBOXPane.PanelBBMDttl.Tooltip"));
        bbmdTtlSpinner.setBounds(242, 15, 170, 30);
        bbmdTtlPanel.add(bbmdTtlSpinner);

        // Enabled only when loadFromDevice sees active mode 1 and updateBbmdStatus sees a ready
        // device.
        bbmdActiveCheck = new JCheckBox(language.getProperty("MES_EBOXPane.cb_BBMDactive"));
        bbmdActiveCheck.setEnabled(false);
        bbmdActiveCheck.addActionListener(this);
        bbmdActiveCheck.setActionCommand("fdractive");
        bbmdActiveCheck.setSelected(false);
        bbmdActiveCheck.setBounds(15, 305, 170, 30);
        fdrGroupPanel.add(bbmdActiveCheck);

        // Created without text or an action command. updateBbmdStatus sets the label and the
        // register or unregister command from device.isBbmdRegSent(), so it must run before the
        // button is enabled.
        bbmdRegisterButton = new JButton();
        bbmdRegisterButton.setEnabled(false);
        bbmdRegisterButton.addActionListener(this);
        bbmdRegisterButton.setBounds(245, 305, 170, 30);
        fdrGroupPanel.add(bbmdRegisterButton);

        bbmdStatusPanel = new JPanel();
        bbmdStatusPanel.setLayout(null);
        bbmdStatusPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBBMDstatus"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        bbmdStatusPanel.setToolTipText(language.getProperty("MES_EBOXPane.PanelBBMDstatus.Tooltip"));
        bbmdStatusPanel.setBounds(3, 32, 419, 55);
        fdrGroupPanel.add(bbmdStatusPanel);

        // Read-only status field. updateBbmdStatus sets its text and colours from the device's
        // BBMD status code, and the register and unregister actions set it to the yellow "sent"
        // look.
        bbmdStatusField = new JTextField();
        bbmdStatusField.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
        bbmdStatusField.setHorizontalAlignment(SwingConstants.CENTER);
        bbmdStatusField.setToolTipText(language.getProperty("MES_EBOXPane.PanelBBMDstatus.Tooltip"));
        bbmdStatusField.setEditable(false);
        bbmdStatusField.setBounds(78, 15, 333, 30);
        bbmdStatusPanel.add(bbmdStatusField);
        bbmdStatusField.setColumns(10);

        /* Inputs Tabbed Pane */
        inputsTabPanel = new JPanel();
        // The inputs tab shows channel 0 of the device together with a count label that
        // refreshList keeps up to date.
        inputsTabPanel.setLayout(null);
        tabs.addTab(language.getProperty("MES_EBOXPane.tab3"), null, inputsTabPanel, null);

        // Inputs and outputs lists start locked; loadFromDevice decides about drops and scrolling
        // per device.
        inputsList = new SensorList(123);
        // The scroll pane comes from the list itself, so enabling or disabling inputsScroll here
        // and in loadFromDevice acts on the list's own viewport container.
        inputsScroll = inputsList.getScrollPane();
        inputsScroll.setEnabled(false);
        inputsList.setDropEnabled(false);
        inputsScroll.setBounds(10, 40, 400, 540);
        inputsTabPanel.add(inputsScroll);

        /* Number of inputs */
        inputsCountLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_Inputs"));
        // The base text comes from the bundle. refreshList replaces it with the same text plus the
        // channel 0 size in brackets, for example "Inputs (4)".
        inputsCountLabel.setBounds(10, 11, 220, 14);
        inputsTabPanel.add(inputsCountLabel);

        /* Outputs Tabbed Pane */
        outputsTabPanel = new JPanel();
        outputsTabPanel.setLayout(null);
        tabs.addTab(language.getProperty("MES_EBOXPane.tab4"), null, outputsTabPanel, null);

        /* AutoLrn Tabbed Pane */
        autoLrnTabPanel = new JPanel();
        // The AutoLRN tab title is a fixed string. The list and its three buttons stay locked
        // until loadFromDevice sees a device with a valid EnOcean id.
        autoLrnTabPanel.setLayout(null);
        tabs.addTab("AutoLRN", null, autoLrnTabPanel, null);

        /* AutoLrn label */
        autoLrnLabel = new JLabel(language.getProperty("MES_EBOXPane.PanelAutoLrn.Label"));
        autoLrnLabel.setBounds(10, 11, 220, 14);
        autoLrnTabPanel.add(autoLrnLabel);

        /* AutoLrn list */
        autoLrnList = new SensorListPanel2();
        // As with the inputs list, the scroll pane belongs to the list; drops are refused until
        // loadFromDevice calls setAcceptingDrops(true).
        autoLrnScroll = autoLrnList.getScrollPane();
        autoLrnScroll.setEnabled(false);
        autoLrnList.setAcceptingDrops(false);
        autoLrnScroll.setBounds(10, 40, 400, 450);
        autoLrnTabPanel.add(autoLrnScroll);

        // loadAL appends the imported entries to the ones already in the list instead of replacing
        // them; an import that returns null adds nothing.
        loadButton = new JButton(language.getProperty("MES_EBOXPane.PanelAutoLrn.btnLoad"));
        loadButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("btn_load35.png")));
        loadButton.setHorizontalAlignment(SwingConstants.LEFT);
        loadButton.setActionCommand("loadAL");
        loadButton.addActionListener(this);
        loadButton.setEnabled(false);
        loadButton.setBounds(310, 500, 100, 42);
        autoLrnTabPanel.add(loadButton);

        // saveAL exports the list as it is on screen, including entries not yet stored into the
        // device.
        saveButton = new JButton(language.getProperty("MES_EBOXPane.PanelAutoLrn.btnSave"));
        saveButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("btn_save35.png")));
        saveButton.setHorizontalAlignment(SwingConstants.LEFT);
        saveButton.setActionCommand("saveAL");
        saveButton.addActionListener(this);
        saveButton.setEnabled(false);
        saveButton.setBounds(310, 552, 100, 42);
        autoLrnTabPanel.add(saveButton);

        // clearAL empties only the on-screen list. The device keeps its entries until
        // storeToDevice passes the empty list to setAutoLrnVector.
        clearButton = new JButton(language.getProperty("MES_EBOXPane.PanelAutoLrn.btnClear"));
        clearButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename("btn_clear35.png")));
        clearButton.setHorizontalAlignment(SwingConstants.LEFT);
        clearButton.setActionCommand("clearAL");
        clearButton.addActionListener(this);
        clearButton.setEnabled(false);
        clearButton.setBounds(10, 500, 100, 42);
        autoLrnTabPanel.add(clearButton);

        /* Backup tab */
        backupTabPanel = new JPanel();
        // The backup tab holds the backup type choice, backup, restore and firmware update. Backup
        // and restore stay disabled until loadFromDevice sees active mode 1.
        tabs.addTab("Backup", null, backupTabPanel, null);
        backupTabPanel.setLayout(null);

        JPanel backupPanel = new JPanel();
        backupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBackup"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        backupPanel.setBounds(0, 108, 425, 86);
        backupTabPanel.add(backupPanel);
        backupPanel.setLayout(null);

        // The backup action waits for the device to be ready, then backs up locally or to the
        // cloud depending on cloudBackupCheck.
        backupButton = new JButton(language.getProperty("MES_EBOXPane.PanelBackup"));
        backupButton.setEnabled(false);
        backupButton.setActionCommand("backup");
        backupButton.addActionListener(this);
        backupButton.setBounds(295, 29, 120, 30);
        backupButton.setEnabled(false);
        backupPanel.add(backupButton);

        JPanel restorePanel = new JPanel();
        restorePanel.setLayout(null);
        restorePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelRestore"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        restorePanel.setBounds(0, 205, 425, 86);
        backupButton.setEnabled(false);
        backupTabPanel.add(restorePanel);

        restoreButton = new JButton(language.getProperty("MES_EBOXPane.PanelRestore"));
        restoreButton.setEnabled(false);
        restoreButton.setActionCommand("restore");
        restoreButton.addActionListener(this);
        restoreButton.setBounds(295, 29, 120, 30);
        restoreButton.setEnabled(false);
        restorePanel.add(restoreButton);

        // Only the local restore path reads this box. When ticked, the restore asks the device for
        // an id change and waits for its answer.
        changeIdCheck = new JCheckBox(language.getProperty("MES_EBOXPane.ChangeID.cb_ChangeID"));
        changeIdCheck.setActionCommand("cid_select");
        changeIdCheck.addActionListener(this);
        changeIdCheck.setBounds(97, 33, 192, 23);
        restorePanel.add(changeIdCheck);

        firmwarePanel = new JPanel();
        firmwarePanel.setLayout(null);
        firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelUpdate"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // Placed below the restore panel at y = 465.
        firmwarePanel.setBounds(0, 465, 425, 86);
        // Hidden until loadFromDevice loads a device for which isErp1 is true.
        firmwarePanel.setVisible(false);
        backupTabPanel.add(firmwarePanel);

        JButton btnUpdate = new JButton(language.getProperty("MES_EBOXPane.PanelUpdate.btnUpdate"));
        btnUpdate.setEnabled(false);
        btnUpdate.setActionCommand("firmware");
        btnUpdate.setBounds(295, 29, 120, 30);
        firmwarePanel.add(btnUpdate);

        JPanel backupTypePanel = new JPanel();
        backupTypePanel.setLayout(null);
        backupTypePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelBackupType"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        backupTypePanel.setBounds(0, 11, 425, 86);
        backupTabPanel.add(backupTypePanel);

        localBackupCheck = new JCheckBox(language.getProperty("MES_EBOXPane.PanelBackupType.cbLocal"));
        localBackupCheck.setBounds(99, 34, 97, 42);
        localBackupCheck.setIcon(new ImageIcon(SensorIcons.getIconByFilename("hdd_nsel.png")));
        localBackupCheck.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename("hdd_sel.png")));
        localBackupCheck.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename("hdd_nsel_r.png")));
        localBackupCheck.setRolloverSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename("hdd_sel_r.png")));
        localBackupCheck.setFocusable(false);
        localBackupCheck.setContentAreaFilled(false);
        localBackupCheck.setBorder(BorderFactory.createEmptyBorder());
        backupTypePanel.add(localBackupCheck);

        cloudBackupCheck = new JCheckBox(language.getProperty("MES_EBOXPane.PanelBackupType.cbCloud"));
        cloudBackupCheck.setBounds(246, 34, 97, 42);
        cloudBackupCheck.setIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_nsel.png")));
        cloudBackupCheck.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_sel.png")));
        cloudBackupCheck.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_nsel_r.png")));
        cloudBackupCheck.setRolloverSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename("cloud_sel_r.png")));
        cloudBackupCheck.setFocusable(false);
        cloudBackupCheck.setContentAreaFilled(false);
        cloudBackupCheck.setBorder(BorderFactory.createEmptyBorder());
        backupTypePanel.add(cloudBackupCheck);

        // Grouping makes the two icon checkboxes act like radio buttons. Both send the type
        // command, which enables or locks changeIdCheck.
        ButtonGroup bgType = new ButtonGroup();
        bgType.add(localBackupCheck);
        bgType.add(cloudBackupCheck);
        localBackupCheck.setSelected(true);
        localBackupCheck.setActionCommand("type");
        cloudBackupCheck.setActionCommand("type");
        localBackupCheck.addActionListener(this);
        cloudBackupCheck.addActionListener(this);

        profileCombo = new JComboBox<String>();
        // Each profile line becomes one item. The add action reads the first eight characters as
        // the profile code (for example "D2-29-01"), and for D2-20 profiles the single character
        // at index 17 as a sensor type digit.
        for (int i = 0; i < DeviceMessageDispatcher.loadProfileLines().size(); i++)
        {
            profileCombo.addItem(DeviceMessageDispatcher.loadProfileLines().get(i));
        }
        profileCombo.setBounds(90, 517, 240, 30);
        outputsTabPanel.add(profileCombo);
        ((JLabel)profileCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);

        // The add action creates output sensors on channel 1. loadFromDevice enables this button
        // only when the base id is not 0 and the active mode is 1.
        addButton = new JButton("");
        addButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
        addButton.setActionCommand("add");
        addButton.addActionListener(this);
        addButton.setEnabled(false);
        addButton.setBounds(340, 517, 72, 71);
        outputsTabPanel.add(addButton);

        /* Outputs panel */
        outputsList = new SensorList(124);
        outputsScroll = outputsList.getScrollPane();
        outputsScroll.setEnabled(false);
        outputsList.setDropEnabled(false);
        outputsScroll.setBounds(10, 40, 400, 450);
        outputsTabPanel.add(outputsScroll);

        /* Outputs label */
        outputsCountLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_Outputs"));
        outputsCountLabel.setBounds(10, 11, 220, 14);
        outputsTabPanel.add(outputsCountLabel);

        manufacturerCombo = new JComboBox<String>();
        // The loop bound is size() − 1, so the last entry of getDeviceTypes() never appears in the
        // combo.
        for (int i = 0; i < (DeviceMessageDispatcher.getDeviceTypes().size() - 1); i++)
        {
            // Each item reads "0x" + hex id + " - " + name. The add action parses characters 2 and
            // 3 back as hex, so an item starting "0x0E - " gives manufacturer id 14, and "0x29 - "
            // gives 41.
            manufacturerCombo.addItem("0x"+ ByteUtils.intToHex(DeviceMessageDispatcher.getDeviceTypes().get(i).getId(),false) + " - " + DeviceMessageDispatcher.getDeviceTypes().get(i).getName());
        }
        ComboBoxModel<String> manModel = manufacturerCombo.getModel();
        // Preselects a manufacturer by the OEM id: 2004 and 286 look for "0x0E", 1703 for "0x02",
        // any other id for "0x29". The test is contains on the whole item, so a later item that
        // also contains the text wins. If no item matches, the first item stays selected.
        switch (AirConfig.oemId)
        {
            case 2004:
                for (int i = 0; i < manModel.getSize(); i++)
                {
                    String value = manModel.getElementAt(i);
                    if (value.contains("0x0E"))
                    {
                        manufacturerCombo.setSelectedIndex(i);
                    }
                }
                break;
            case 1703:
                for (int i = 0; i < manModel.getSize(); i++)
                {
                    String value = manModel.getElementAt(i);
                    if (value.contains("0x02"))
                    {
                        manufacturerCombo.setSelectedIndex(i);
                    }
                }
                break;
            case 286:
                for (int i = 0; i < manModel.getSize(); i++)
                {
                    String value = manModel.getElementAt(i);
                    if (value.contains("0x0E"))
                    {
                        manufacturerCombo.setSelectedIndex(i);
                    }
                }
                break;
            default:
                for (int i = 0; i < manModel.getSize(); i++)
                {
                    String value = manModel.getElementAt(i);
                    if (value.contains("0x29"))
                    {
                        manufacturerCombo.setSelectedIndex(i);
                    }
                }
                break;
        }
        manufacturerCombo.setBounds(90, 558, 240, 30);
        outputsTabPanel.add(manufacturerCombo);

        JLabel lblProfile = new JLabel(language.getProperty("MES_EBOXPane.lbl_Profile"));
        lblProfile.setHorizontalAlignment(SwingConstants.RIGHT);
        lblProfile.setBounds(10, 525, 70, 14);
        outputsTabPanel.add(lblProfile);

        manufacturerLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_Manufacturer"));
        manufacturerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        manufacturerLabel.setBounds(0, 566, 80, 14);
        outputsTabPanel.add(manufacturerLabel);
        ((JLabel)manufacturerCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);

        /* MAC Address Panel */
        macPanel = new JPanel();
        // The MAC panel sits at y = 366, between the WLAN panel (y = 301) and the control panel (y
        // = 473), so the general tab is not built in top-to-bottom order.
        macPanel.setLayout(null);
        macPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelMacAddress"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        macPanel.setBounds(0, 366, 425, 95);
        generalPanel.add(macPanel);

        macField = new JTextField();
        macField.setFont(new Font("Tahoma", Font.PLAIN, 17));
        macField.setHorizontalAlignment(SwingConstants.CENTER);
        macField.setEditable(false);
        macField.setBounds(10, 26, 405, 47);
        macField.setToolTipText(language.getProperty("MES_EBOXPane.PanelMacAddress.Tooltip"));
        macPanel.add(macField);
        macField.setColumns(10);

        wlanPanel = new JPanel();
        wlanPanel.setBounds(0, 301, 425, 60);
        generalPanel.add(wlanPanel);
        wlanPanel.setLayout(null);
        wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_EBOXPane.PanelWLAN"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        /* WLAN password field */
        wlanPasswordField = new JPasswordField();
        // storeToDevice sends this text through setPassword whether WLAN is ticked or not;
        // loadFromDevice fills it from getPassword().
        wlanPasswordField.setDocument(new LengthLimitedDocument(63));
        wlanPasswordField.setToolTipText(language.getProperty("MES_EBOXPane.PanelWLAN.Password.Tooltip"));
        wlanPasswordField.setHorizontalAlignment(JPasswordField.RIGHT);
        wlanPasswordField.setColumns(10);
        wlanPasswordField.setBounds(295, 19, 120, 30);
        wlanPanel.add(wlanPasswordField);

        /* WLAN SSID field */
        ssidField = new JTextField();
        // Like the password, the SSID text is stored on every storeToDevice call, even with WLAN
        // switched off.
        ssidField.setDocument(new LengthLimitedDocument(32));
        ssidField.setToolTipText(language.getProperty("MES_EBOXPane.PanelWLAN.SSID.Tooltip"));
        ssidField.setHorizontalAlignment(JTextField.RIGHT);
        ssidField.setColumns(10);
        ssidField.setBounds(88, 19, 120, 30);
        wlanPanel.add(ssidField);

        passwordLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_password"));
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setBounds(218, 27, 67, 14);
        wlanPanel.add(passwordLabel);

        ssidLabel = new JLabel(language.getProperty("MES_EBOXPane.lbl_ssid"));
        ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ssidLabel.setBounds(10, 27, 68, 14);
        wlanPanel.add(ssidLabel);

        /* Listeners */
        oemButton.addActionListener(this);
        // These three buttons already got their action commands above. Only here are they
        // connected to actionPerformed, so a click before this point would do nothing.
        changeIdButton.addActionListener(this);
        rebootButton.addActionListener(this);
    }

    /**
     * Gets the JTabbedPane Component
     *
     */
    @Override
    public final JTabbedPane getTabbedPane()
    {
        // Returns the one tabbed pane built in the constructor; the same instance is returned on
        // each call.
        return tabs;
    }

    /**
     * With save set, the screen is first written into the device being left (nothing happens if
     * none is set), and only then is the new item loaded. item must be an EBoxDevice2, or the cast
     * throws ClassCastException.
     */
    @Override
    public void setDevice(Object item, boolean save)
    {
        if (save)
        {
            storeToDevice();
        }
        device = (EBoxDevice2)item;
        loadFromDevice();
    }

    /**
     * Implementation of the ActionListener Interface
     */
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // The action command selects the branch. Commands set on disabled controls can arrive only
        // after loadFromDevice, setEnabled or an update helper has enabled them. An unknown
        // command reaches the default branch and does nothing.
        String command = ev.getActionCommand();

        switch (command)
        {
            case "reset":
                // showConfirmDialog returns 0 (OK_OPTION) only for OK. Cancel gives 2 and closing
                // the window gives -1, and neither sends the reboot code 2.
                int chooseReset = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.RebootMessage.Text"), language.getProperty("MES_EBOXPane.RebootMessage.Title"), JOptionPane.OK_CANCEL_OPTION);
                if (chooseReset == 0)
                {
                    device.setTstatOperation(2);
                }
                break;

            case "dhcp":
                updateDhcpState();
                break;

            case "factory":
                // Same confirmation rule as the reboot: only OK sends operation code 3.
                int choose = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.ResetMessage.Text"), language.getProperty("MES_EBOXPane.ResetMessage.Title"), JOptionPane.OK_CANCEL_OPTION);
                if (choose == 0)
                {
                    device.setTstatOperation(3);
                }
                break;

            case "wlan":
                updateWlanState();
                break;

            case "encryption":
                updateEncryptionState();
                break;

            case "update":
                updateUpdateState();
                break;

            case "oem":
                // The dialog is built on the current static device, so it edits whatever device
                // setDevice loaded last.
                OemDialog oemd = new OemDialog(device);
                oemd.setVisible(true);
                break;

            case "chid":
                // storeToDevice first writes pending edits into the device, so the dialog starts from
                // the values currently on screen.
                storeToDevice();
                ChangeIdDialog cid = new ChangeIdDialog(device);
                cid.setVisible(true);
                break;

            case "loadAL":
                // Each imported entry is added one by one through addSensor, so what the list does
                // with repeated or existing entries is left to SensorListPanel2.
                Vector<AutoLearnObject> loadedVector = SensorFileIo.importLearnList();
                if (loadedVector != null)
                {
                    for (int i = 0; i < loadedVector.size(); i++)
                    {
                        autoLrnList.addSensor(loadedVector.get(i));
                    }
                }
                break;

            case "saveAL":
                // Exports the current list contents to a file chosen inside SensorFileIo.
                Vector<AutoLearnObject> saveVector = autoLrnList.getSensors();
                SensorFileIo.exportLearnList(saveVector);
                break;

            case "clearAL":
                autoLrnList.clearSensors();
                break;

            case "ede":
                // The frame is created only when the config pending flag is true; otherwise a
                // warning dialog is the only result.
                if (device.isConfigPendingFlag())
                {
                    EdeCreatorFrame2 ecf = new EdeCreatorFrame2(device);
                    ecf.setVisible(true);
                }
                else
                {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EDEMessage.Text"), language.getProperty("MES_EBOXPane.EDEMessage.Title"), JOptionPane.WARNING_MESSAGE);
                }
                break;

            case "register":
                // storeToDevice runs first so the BBMD address, port and TTL typed into the spinners
                // reach the device before the registration is sent.
                storeToDevice();
                // The all-zero address arises after the fdractive action has zeroed the spinners.
                // storeToDevice has already stored it at this point, and the return then skips
                // sending a registration and leaves the status field unchanged.
                if ((bbmdIpSpinners[0].getValue().equals(0)) && (bbmdIpSpinners[1].getValue().equals(0)) && (bbmdIpSpinners[2].getValue().equals(0)) && (bbmdIpSpinners[3].getValue().equals(0)))
                {
                    return;
                }
                // The status field goes yellow with the "sent" text until the next loadFromDevice
                // shows the device's answer through updateBbmdStatus.
                device.sendBbmdRegistration(true);
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.sent"));
                bbmdStatusField.setBackground(Color.yellow);
                bbmdStatusField.setForeground(Color.black);
                break;

            case "unregister":
                // Sends the deregistration request and shows the yellow "sent" state; the button
                // keeps its unregister command until updateBbmdStatus runs again.
                device.sendBbmdRegistration(false);
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.sent"));
                bbmdStatusField.setBackground(Color.yellow);
                bbmdStatusField.setForeground(Color.black);
                break;

            case "fdractive":
                // The box state directly enables or disables the address, port, TTL and register
                // controls. The values reach the device only through a later storeToDevice, for
                // example from register or setDevice with save.
                boolean fdrActive = bbmdActiveCheck.isSelected();
                for (int i = 0; i < 4; i++)
                {
                    bbmdIpSpinners[i].setEnabled(fdrActive);
                }
                bbmdPortSpinner.setEnabled(fdrActive);
                bbmdTtlSpinner.setEnabled(fdrActive);
                bbmdRegisterButton.setEnabled(fdrActive);
                // Switching off zeroes the address spinners. After storeToDevice stores that,
                // updateBbmdStatus treats the all-zero address as inactive.
                if (!fdrActive)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        bbmdIpSpinners[i].setValue(0);
                    }
                }
                break;

            case "type":
                // Cloud restores do not support the id change here, so choosing cloud unticks and
                // locks changeIdCheck. Choosing local only unlocks it again and leaves it
                // unticked.
                if (cloudBackupCheck.isSelected())
                {
                    changeIdCheck.setSelected(false);
                    changeIdCheck.setEnabled(false);
                }
                else
                {
                    changeIdCheck.setEnabled(true);
                }
                break;

            case "add":
                // findFreeObjectId must return a positive id; 0 or a negative result ends the
                // action with nothing added and no message.
                long freeSensorId = device.findFreeObjectId();
                if (freeSensorId > 0)
                {
                    Sensor newSensor = new Sensor(freeSensorId, profileCombo.getSelectedItem().toString().substring(0, 8));
                    newSensor.setOutput(true);

                    // For D2-29-01, the D2-29-01 sensor itself is not added. Instead nine sensors
                    // go to channel 1: one A5-10-04, five A5-10-03 and three F6-02-01. Each takes
                    // a new id from findFreeObjectId after the previous addSensor. The first id is
                    // also passed to AirConfig.setSelectedChipId.
                    if (profileCombo.getSelectedItem().toString().substring(0, 8).equals("D2-29-01"))
                    {
                        AirConfig.setSelectedChipId(freeSensorId);

                        newSensor = new Sensor(freeSensorId, "A5-10-04");
                        // Characters 2 and 3 of the manufacturer item are read as hex; "0x29 -
                        // ..." gives 0x29 = 41. Every sensor added in this action gets its
                        // manufacturer id this way, except the fixed 2 used in the D1-02-01 pair
                        // below.
                        newSensor.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
                        newSensor.setStringValue(0, "FFFFFFFF");
                        device.addSensor(newSensor, 1);

                        for (int i = 0; i < 5; i ++)
                        {
                            freeSensorId = device.findFreeObjectId();
                            newSensor = new Sensor(freeSensorId, "A5-10-03");
                            newSensor.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
                            newSensor.setStringValue(0, "FFFFFFFF");
                            device.addSensor(newSensor, 1);
                        }

                        for (int i = 0; i < 3; i ++)
                        {
                            freeSensorId = device.findFreeObjectId();
                            newSensor = new Sensor(freeSensorId, "F6-02-01");
                            newSensor.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
                            newSensor.setStringValue(0, "FFFFFFFF");
                            device.addSensor(newSensor, 1);
                        }
                    }
                    else if (profileCombo.getSelectedItem().toString().substring(0, 8).equals("D1-02-01"))
                    {
                        // With manufacturer 2, the D1-02-01 profile adds a pair of sensors,
                        // D1-02-01 and D1-02-02, both with manufacturer 2 and with separate free
                        // ids. Any other manufacturer adds the single D1-02-01 sensor.
                        if (Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16) == 2)
                        {
                            newSensor.setManufacturerID(2);
                            newSensor.setStringValue(0, "FFFFFFFF");
                            device.addSensor(newSensor, 1);
                            freeSensorId = device.findFreeObjectId();
                            newSensor = new Sensor(freeSensorId, "D1-02-02");
                            newSensor.setManufacturerID(2);
                            newSensor.setStringValue(0, "FFFFFFFF");
                            device.addSensor(newSensor, 1);
                        }
                        else
                        {
                            newSensor.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
                            newSensor.setStringValue(0, "FFFFFFFF");
                            device.addSensor(newSensor, 1);
                        }
                    }
                    else
                    {
                        // For D2-20 profiles, the digit at position 17 of the profile line becomes
                        // the sensor type. A non-digit or a line shorter than 18 characters
                        // throws, which is caught, and the sensor keeps the type the Sensor
                        // constructor gave it.
                        if (profileCombo.getSelectedItem().toString().substring(0, 5).equals("D2-20"))
                        {
                            try
                            {
                                int type = Integer.parseInt(profileCombo.getSelectedItem().toString().substring(17, 18));
                                newSensor.setSensorType(type);
                            }
                            catch (Exception ex)
                            {
                                /* do nothing */
                            }
                        }
                        newSensor.setManufacturerID(Integer.parseInt(manufacturerCombo.getSelectedItem().toString().substring(2, 4), 16));
                        newSensor.setStringValue(0, "FFFFFFFF");
                        device.addSensor(newSensor, 1);
                    }
                    // Reloads the outputs list from channel 1 so the added sensors appear, then
                    // updates both count labels through refreshList.
                    outputsList.setSensors(device.getSensorsByChannel(1));
                    refreshList();
                }
                break;

            case "backup":
                // If the device is not ready, setOrgByte(-1) is sent and the loop polls every 10
                // ms until isReady turns true, for at most 100 polls (about one second). It runs
                // on the thread that delivered the action.
                if (!device.isReversedOperation())
                {
                    device.setOrgByte(-1);
                    // An interrupted sleep prints the stack trace and ends the wait.
                    int backupWait = 0;
                    // Each pass re-reads isReversedOperation. The flag can only turn true through
                    // a change to the device made outside this loop while the action thread
                    // sleeps; otherwise the loop ends after 100 passes, about one second.
                    while (!device.isReversedOperation() && (backupWait < 100))
                    {
                        try
                        {
                            Thread.sleep(10);
                            backupWait ++;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }

                // Checks the flag again after the wait. Both the timeout and the interrupt end up
                // in the error dialog below if the device is still not ready.
                if (device.isReversedOperation())
                {
                    // A cloud backup while cloud access is off only shows an error; no backup is
                    // attempted.
                    if (cloudBackupCheck.isSelected() && !AirConfig.isCloudOn())
                    {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.NoCloud.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.NoCloud.Title"), JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        // The backup call gets the device, its IP address as text and whether the
                        // target is the cloud, and reports success as a boolean that picks the
                        // dialog.
                        boolean backupSuccess = BackupRestorer.backup(device, device.ipAddressString(), cloudBackupCheck.isSelected());
                        if (backupSuccess)
                        {
                            if (cloudBackupCheck.isSelected())
                            {
                                // After a successful cloud backup, a record with the device's
                                // EnOcean id, the current time in milliseconds and 0 for the third
                                // value is saved through SensorDb.
                                EBoxBackupInfo backupInfo = new EBoxBackupInfo(device.getEnoceanID(), System.currentTimeMillis(), 0L);
                                SensorDb.saveEboxInfo(backupInfo);
                            }
                            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.BackupOK.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.BackupOK.Title"), JOptionPane.INFORMATION_MESSAGE);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.BackupNOK.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.BackupNOK.Title"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else
                {
                    // Shown when the device is still not ready after the wait; nothing is backed
                    // up.
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Title"), JOptionPane.ERROR_MESSAGE);
                }
                break;

            case "restore":
                // Same readiness wait as for backup: setOrgByte(-1), then 10 ms polling for at
                // most 100 polls.
                if (!device.isReversedOperation())
                {
                    device.setOrgByte(-1);
                    int restoreWait = 0;
                    while (!device.isReversedOperation() && (restoreWait < 100))
                    {
                        try
                        {
                            Thread.sleep(10);
                            restoreWait ++;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }

                if (device.isReversedOperation())
                {
                    // The device is marked as in backup before any restore path runs. Every path
                    // through this case ends by clearing the mark and setting the id-change
                    // response to -1.
                    device.setInBackup(true);
                    boolean changeID = changeIdCheck.isSelected();
                    if (cloudBackupCheck.isSelected() && !AirConfig.isCloudOn())
                    {
                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.NoCloud.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.NoCloud.Title"), JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        if (cloudBackupCheck.isSelected())
                        {
                            // A cloud restore is handed over entirely to RestoreEBoxDialog.
                            // changeIdCheck plays no part there, and the type action keeps it
                            // unticked for cloud anyway.
                            RestoreEBoxDialog reb = new RestoreEBoxDialog(device);
                            reb.setVisible(true);
                        }
                        else
                        {
                            if (changeID)
                            {
                                // The response is set to 0 before the restore so the wait below
                                // can tell "no answer yet" (0) from an answer. A response of 1
                                // counts as success; any other value shows the id change error.
                                device.setIdChangeResponse(0);
                            }
                            boolean restoreOK = BackupRestorer.restore(device, changeID, device.ipAddressString());
                            if (restoreOK)
                            {
                                if (changeID)
                                {
                                    // Waits in 10 ms steps for at most 100 steps for the id-change
                                    // answer. An interrupt here prints the stack trace and the
                                    // loop carries on counting instead of stopping.
                                    int j = 0;
                                    while ((device.getIdChangeResponse() == 0) && (j < 100))
                                    {
                                        try
                                        {
                                            Thread.sleep(10);
                                            j ++;
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (device.getIdChangeResponse() == 1)
                                    {
                                        // YES returns 0: the device is sent operation code 2 and
                                        // removed from the dispatcher's device list by its EnOcean
                                        // id. The static device field keeps pointing at it until
                                        // setDevice or clearSelection replaces it.
                                        int chooseId = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Title"), JOptionPane.YES_NO_OPTION);
                                        if (chooseId == 0)
                                        {
                                            device.setTstatOperation(2);
                                            /* remove from the devices vector */
                                            DeviceMessageDispatcher.removeErp2Device(device.getEnoceanID());
                                        }
                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.ChangeIDError.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.ChangeIDError.Title"), JOptionPane.ERROR_MESSAGE);
                                    }
                                }
                                else
                                {
                                    // Without an id change, a successful restore asks the same
                                    // question. YES sends code 2 and removes the device from the
                                    // dispatcher in the same way.
                                    int chooseOK = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreOK.Title"), JOptionPane.YES_NO_OPTION);
                                    if (chooseOK == 0)
                                    {
                                        device.setTstatOperation(2);
                                        /* remove from the devices vector */
                                        DeviceMessageDispatcher.removeErp2Device(device.getEnoceanID());
                                    }
                                }
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.RestoreNOK.Title"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Title"), JOptionPane.ERROR_MESSAGE);
                }
                // Runs after every branch of the restore, including the not-ready error, so the
                // device does not stay marked as in backup.
                device.setInBackup(false);
                device.setIdChangeResponse(-1);
                break;

            case "cid_select":
                // Only NO (1) unticks the box again. Closing the dialog returns -1 and leaves the
                // box ticked.
                if (changeIdCheck.isSelected())
                {
                    int choice = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.ChangeID.WarningMSG.Text"), language.getProperty("MES_EBOXPane.ChangeID.WarningMSG.Title"), JOptionPane.YES_NO_OPTION);
                    if (choice == 1)
                    {
                        changeIdCheck.setSelected(false);
                    }
                }
                break;

            case "firmware":
                // Same readiness wait as backup and restore. After a YES confirmation, the device
                // gets operation code 9 and is removed from the dispatcher's device list.
                if (!device.isReversedOperation())
                {
                    device.setOrgByte(-1);
                    int firmwareWait = 0;
                    while (!device.isReversedOperation() && (firmwareWait < 100))
                    {
                        try
                        {
                            Thread.sleep(10);
                            firmwareWait ++;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }

                if (device.isReversedOperation())
                {
                    int chooseUpdate = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.PanelUpdate.msgText"), language.getProperty("MES_EBOXPane.PanelUpdate.msgTitle"), JOptionPane.YES_NO_OPTION);
                    if (chooseUpdate == 0)
                    {
                        device.setTstatOperation(9);
                        /* remove from the devices vector */
                        DeviceMessageDispatcher.removeErp2Device(device.getEnoceanID());
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Text"), language.getProperty("MES_EBOXPane.EBoxBackup.LearnError.Title"), JOptionPane.ERROR_MESSAGE);
                }
                break;

            // Both mesh checkboxes share one handler, because the bridge box only matters while
            // mesh is on.
            case "meshenabled":
            case "meshbridge":
                updateMeshState();
                break;

            default:
                break;
        }

    }

    /**
     * With mesh on, the general IP, subnet, gateway, WiFi, DHCP and WLAN controls are locked and
     * the mesh controls unlocked; the wired mesh fields only with the bridge box ticked. With mesh
     * off, all mesh controls are locked and DHCP and WLAN are unlocked again.
     */
    private void updateMeshState()
    {
        if (meshEnabledCheck.isSelected())
        {
            for (int i = 0; i < 4; i++)
            {
                ipSpinners[i].setEnabled(false);
                subnetSpinners[i].setEnabled(false);
                gatewaySpinners[i].setEnabled(false);
            }
            encryptionCombo.setEnabled(false);
            ssidField.setEnabled(false);
            wlanPasswordField.setEnabled(false);
            meshBridgeCheck.setEnabled(true);
            meshChannelSpinner.setEnabled(true);
            for (int i = 0; i < 4; i++)
            {
                meshWirelessIpSpinners[i].setEnabled(true);
                if (meshBridgeCheck.isSelected())
                {
                    meshWiredIpSpinners[i].setEnabled(true);
                    meshWiredSubnetSpinners[i].setEnabled(true);
                    meshWiredGatewaySpinners[i].setEnabled(true);
                }
                else
                {
                    meshWiredIpSpinners[i].setEnabled(false);
                    meshWiredSubnetSpinners[i].setEnabled(false);
                    meshWiredGatewaySpinners[i].setEnabled(false);
                }
            }
            if (meshBridgeCheck.isSelected())
            {
                meshHostnameField.setEnabled(true);
            }
            else
            {
                meshHostnameField.setEnabled(false);
            }
            meshTypeCombo.setEnabled(true);
            meshIdCombo.setEnabled(true);

            dhcpCheck.setEnabled(false);
            wlanCheck.setEnabled(false);
            encryptionCombo.setEnabled(false);
        }
        else
        {
            meshBridgeCheck.setEnabled(false);
            for (int i = 0; i < 4; i++)
            {
                meshWirelessIpSpinners[i].setEnabled(false);
                meshWiredSubnetSpinners[i].setEnabled(false);
                meshWiredGatewaySpinners[i].setEnabled(false);
                meshWiredIpSpinners[i].setEnabled(false);
            }
            meshHostnameField.setEnabled(false);
            meshTypeCombo.setEnabled(false);
            meshIdCombo.setEnabled(false);
            meshChannelSpinner.setEnabled(false);
            wlanCheck.setEnabled(true);
            dhcpCheck.setEnabled(true);

            // These three calls recompute the general network and WiFi enable states from the DHCP
            // box, the WLAN box and the encryption combo, in that order. The last call has the
            // final say over the password field.
            updateDhcpState();
            updateWlanState();
            updateEncryptionState();
        }
    }

    /**
     * Does nothing without a device. Otherwise it first commits typed spinner text, then copies
     * the controls into the device. The mesh block comes last and overwrites the IP, subnet,
     * gateway and hostname written before it. setDevice with save, the chid action and the
     * register action all depend on this method.
     */
    @Override
    public final void storeToDevice()
    {
        if (device != null)
        {
            /* IP address */
            for (int i = 0; i < ipSpinners.length; i++)
            {
                try
                {
                    // commitEdit turns text typed but not yet confirmed into the spinner value.
                    // Text the spinner's formatter rejects, such as 300 in a 0–255 octet, throws;
                    // the exception is swallowed and the previous value is stored instead. The
                    // same applies to every commitEdit below.
                    ipSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            /* Subnet mask */
            for (int i = 0; i < subnetSpinners.length; i++)
            {
                try
                {
                    subnetSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            /* Gateway*/
            for (int i = 0; i < gatewaySpinners.length; i++)
            {
                try
                {
                    gatewaySpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            /* FDR */
            for (int i = 0; i < bbmdIpSpinners.length; i++)
            {
                try
                {
                    bbmdIpSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            try
            {
                bbmdPortSpinner.commitEdit();
            }
            catch (Exception e)
            {
                /* do nothing */
            }
            try
            {
                bbmdTtlSpinner.commitEdit();
            }
            catch (Exception e)
            {
                /* do nothing */
            }
            try
            {
                bacnetIdSpinner.commitEdit();
            }
            catch (Exception e)
            {
                /* do nothing */
            }
            try
            {
                bacnetPortSpinner.commitEdit();
            }
            catch (Exception e)
            {
                /* do nothing */
            }
            // Mesh
            for (int i = 0; i < meshWirelessIpSpinners.length; i++)
            {
                try
                {
                    meshWirelessIpSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            for (int i = 0; i < meshWiredSubnetSpinners.length; i++)
            {
                try
                {
                    meshWiredSubnetSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            for (int i = 0; i < meshWiredGatewaySpinners.length; i++)
            {
                try
                {
                    meshWiredGatewaySpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            for (int i = 0; i < meshWiredIpSpinners.length; i++)
            {
                try
                {
                    meshWiredIpSpinners[i].commitEdit();
                }
                catch (Exception e)
                {
                    /* do nothing */
                }
            }
            try
            {
                meshChannelSpinner.commitEdit();
            }
            catch (Exception e)
            {
                /* do nothing */
            }

            // Writes the general IP, subnet and gateway parts plus the BBMD address. The getValue
            // results are cast to Integer because SpinnerNumberModel holds the Integer values it
            // was built with.
            for (int i = 0; i < 4; i++)
            {
                device.setIpAddressPart(i, (Integer)ipSpinners[i].getValue());
                device.setSubnetMaskPart(i, (Integer)subnetSpinners[i].getValue());
                device.setGatewayPart(i, (Integer)gatewaySpinners[i].getValue());
                device.setBbmdIp(i, (Integer)bbmdIpSpinners[i].getValue());
            }

            // The general hostname is stored here; with mesh and bridge on, the mesh hostname
            // overwrites it further down.
            device.setHostName(hostnameField.getText());
            device.setBacnetId((Integer)bacnetIdSpinner.getValue());
            device.setBacnetPort((Integer)bacnetPortSpinner.getValue());
            // The index is stored directly, so 0 and 1 are the only values written.
            device.setXmlFileType(xmlCombo.getSelectedIndex());

            /* DHCP */
            device.setDhcp(dhcpCheck.isSelected());

            /* Firmware & XML update check */
            device.setUpdateCheck(updateCombo.getSelectedIndex());
            device.setUpdateXml(xmlCheck.isSelected());

            /* Control keys */
            try
            {
                device.setSensorType(Integer.parseInt(key1Field.getText()));
                device.setChannel(Integer.parseInt(key2Field.getText()));
                device.setReceptOperation(Integer.parseInt(key3Field.getText()));
            }
            catch (Exception e)
            {
                /* do nothing */
            }

            /* WiFi parameters: combo index to device encryption code */
            if (wlanCheck.isSelected())
            {
                // Maps the combo index to the device encryption code: index 0 becomes code 3,
                // index 1 stays 1, index 2 stays 2. WLAN switched off is always code 0, whatever
                // the combo shows. loadFromDevice reverses this mapping, so both switches must
                // change together.
                switch (encryptionCombo.getSelectedIndex())
                {
                    case 0:
                        device.setEncryption(3);
                        break;

                    case 1:
                        device.setEncryption(1);
                        break;

                    case 2:
                        device.setEncryption(2);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // With WLAN unticked the code is 0 whatever the combo shows, and loadFromDevice
                // turns code 0 back into an unticked WLAN box.
                device.setEncryption(0);
            }
            // SSID and password are stored unconditionally, so switching WLAN off keeps the last
            // typed values in the device.
            device.setSsid(ssidField.getText());
            device.setPassword(wlanPasswordField.getText());

            /* Inputs and Outputs */
            device.replaceSensors(inputsList.getSensors(), 0);
            // Channel 0 holds the inputs and channel 1 the outputs. The same numbers are used by
            // getSensorsByChannel in loadFromDevice, refreshList and the add action.
            device.replaceSensors(outputsList.getSensors(), 1);

            /* AutoLrnList */
            device.setAutoLrnVector(autoLrnList.getSensors());

            /* BBMD */
            device.setBbmdPort((Integer) bbmdPortSpinner.getValue());
            device.setBbmdTtl((Integer) bbmdTtlSpinner.getValue());

            // The location text is stored as typed, including an empty string.
            device.setLocation(location.getText());

            /* Mesh */
            if (meshEnabledCheck.isSelected())
            {
                // Mesh id and network type are stored as combo indexes, and the channel as the
                // spinner value.
                device.setMeshEnabled(true);
                device.setMeshId(meshIdCombo.getSelectedIndex());
                device.setMeshNetwork(meshTypeCombo.getSelectedIndex());
                device.setMeshChannel((Integer) meshChannelSpinner.getValue());

                for (int i = 0; i < 4; i++)
                {
                    // With mesh enabled, the wireless mesh IP overwrites the IP parts written from
                    // the general spinners in the loop above, so this block has to stay after that
                    // loop. loadFromDevice reads the same IP parts back into both the general and
                    // the mesh wireless spinners.
                    device.setIpAddressPart(i, (Integer) meshWirelessIpSpinners[i].getValue());
                }

                if (meshBridgeCheck.isSelected())
                {
                    // With the bridge on, the wired IP goes into the separate mesh wired IP parts.
                    // The wired subnet and gateway, however, replace the general subnet and
                    // gateway written in the first loop.
                    device.setBridgeEnabled(true);

                    /* hostname */
                    device.setHostName(meshHostnameField.getText());

                    for (int i = 0; i < 4; i++)
                    {
                        device.setMeshWiredIpPart(i, (Integer)meshWiredIpSpinners[i].getValue());
                        device.setSubnetMaskPart(i, (Integer)meshWiredSubnetSpinners[i].getValue());
                        device.setGatewayPart(i, (Integer)meshWiredGatewaySpinners[i].getValue());
                    }
                }
                else
                {
                    device.setBridgeEnabled(false);
                    for (int i = 0; i < 4; i++)
                    {
                        device.setSubnetMaskPart(i, 0);
                        device.setGatewayPart(i, 0);
                    }
                }
            }
            else
            {
                // Turning mesh off only clears the two flags. Mesh id, network, channel and wired
                // IP parts keep their last values in the device.
                device.setMeshEnabled(false);
                device.setBridgeEnabled(false);
            }
        }
    }

    /**
     * Fills every tab from the static device and sets which controls are enabled. The order
     * matters: setEnabled first, then the active-mode checks, then the values, then
     * updateBbmdStatus, updateMeshState and updateUpdateState, each of which can override enable
     * states set earlier.
     */
    @Override
    public final void loadFromDevice()
    {
        // Warns only for versions from 1 to 10079. Version 0 skips the warning, 10079 shows it and
        // 10080 does not. The dialog has no parent frame.
        if (device.getVersion() > 0 && device.getVersion() < 10080)
        {
            JOptionPane.showMessageDialog(null, language.getProperty("MES_EBOXPane.errorNeedsUpdate.Text"), language.getProperty("MES_EBOXPane.errorNeedsUpdate.Title"), JOptionPane.ERROR_MESSAGE);
        }
        inputsList.setSmartDevice(device);
        outputsList.setSmartDevice(device);

        if (device != null)
        {
            // A fresh model is installed before the device value is set further down, so each load
            // starts from the full 1 to 4194303 range.
            bacnetIdSpinner.setModel(new SpinnerNumberModel(123, 1, 4194303, 1));
            location.setEnabled(true);

            if (device.isErp1())
            {
                // Only ever shown here, never hidden, so after one Erp1 device the firmware panel
                // stays visible for later devices in this pane.
                firmwarePanel.setVisible(true);
            }
            // An EnOcean id of -1 selects the locked branch below: backup, restore, lists, AutoLRN
            // buttons and control buttons are all disabled, and the message shows not connected.
            if (device.getEnoceanID() != -1L)
            {
                // This also enables backup and restore. The active-mode check just below disables
                // them again unless the mode is 1, so it has to stay after this call.
                setEnabled(true);
                /* Outputs tab */
                outputsList.setDropEnabled(false);
                outputsList.setSupportedProfiles(new String[0]);
                outputsList.setSmartDevice(device);

                if (device.getVersion() >= 2000200)
                {
                    int oemId = AirConfig.oemId;
                }

                /* AutoLearn tab */
                loadButton.setEnabled(true);
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
                autoLrnList.setAcceptingDrops(true);
                // A static call, so every SensorListPanel2 shares the same smart device.
                SensorListPanel2.setSmartDevice(device);

                /* Inputs tab */
                if (device.getActiveMode() == 1)
                {
                    // Active mode 1 unlocks backup, restore, input drops, the outputs scroll pane
                    // and the FDR active box. Any other mode locks them. updateBbmdStatus later
                    // sets the FDR box again from isReversedOperation.
                    backupButton.setEnabled(true);
                    restoreButton.setEnabled(true);
                    inputsList.setDropEnabled(true);
                    inputsList.setSupportedProfiles(device.getProfileFilter());
                    outputsScroll.setEnabled(true);
                    bbmdActiveCheck.setEnabled(true);
                }
                else
                {
                    backupButton.setEnabled(false);
                    restoreButton.setEnabled(false);
                    inputsList.setDropEnabled(false);
                    outputsScroll.setEnabled(false);
                    bbmdActiveCheck.setEnabled(false);
                }
                // Adding outputs needs both a base id other than 0 and active mode 1; either one
                // missing disables the add button.
                if ((device.getBaseIdLong() != 0L) && (device.getActiveMode() == 1))
                {
                    addButton.setEnabled(true);
                }
                else
                {
                    addButton.setEnabled(false);
                }

                // A first pass at the message field. The second switch on the active mode further
                // down sets it again for every loaded device, so its mode 2 text is what finally
                // shows.
                switch (device.getActiveMode())
                {
                    case 0:
                        messageField.setBackground(bgColor);
                        messageField.setForeground(fgColor);
                        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.nc"));
                        break;

                    case 1:
                        messageField.setBackground(tcpBgColor);
                        messageField.setForeground(tcpFgColor);
                        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.lan"));
                        break;

                    case 2:
                        messageField.setBackground(tcpErrorBgColor);
                        messageField.setForeground(tcpErrorFgColor);
                        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.radio"));
                        break;

                    default:
                        break;
                }
            }
            else
            {
                /* Inputs tab */
                backupButton.setEnabled(false);
                // Locked branch for devices without an EnOcean id. setEnabled(false) at its end
                // also disables backup and restore again.
                restoreButton.setEnabled(false);
                inputsScroll.setEnabled(false);
                inputsList.setDropEnabled(false);

                /* Outputs tab */
                outputsScroll.setEnabled(false);
                outputsList.setDropEnabled(false);
                outputsList.setSupportedProfiles(new String[0]);
                addButton.setEnabled(false);
                /* AutoLearn tab */
                loadButton.setEnabled(false);
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
                autoLrnList.setAcceptingDrops(false);

                messageField.setBackground(bgColor);
                messageField.setForeground(fgColor);
                messageField.setText(language.getProperty("MES_EBOXPane.tf_message.nc"));
                setEnabled(false);
            }

            // The WiFi text fields are filled for every device. The switch below only changes
            // enable states and the combo for codes 0 to 3.
            ssidField.setText(device.getSsid());
            wlanPasswordField.setText(device.getPassword());
            // Reverses the mapping used in storeToDevice. Code 0 unticks WLAN and locks all WiFi
            // fields; codes 1 and 2 select combo index 1 and 2. Any other code leaves the WiFi
            // controls as they were.
            switch (device.getEncryption())
            {
                case 0:
                    wlanCheck.setSelected(false);
                    ssidField.setEnabled(false);
                    wlanPasswordField.setEnabled(false);
                    encryptionCombo.setEnabled(false);
                    encryptionCombo.setSelectedIndex(0);
                    break;

                case 1:
                    wlanCheck.setSelected(true);
                    ssidField.setEnabled(true);
                    wlanPasswordField.setEnabled(true);
                    encryptionCombo.setEnabled(true);
                    encryptionCombo.setSelectedIndex(1);
                    break;

                case 2:
                    wlanCheck.setSelected(true);
                    ssidField.setEnabled(true);
                    wlanPasswordField.setEnabled(true);
                    encryptionCombo.setEnabled(true);
                    encryptionCombo.setSelectedIndex(2);
                    break;

                // Code 3 selects combo index 0 and keeps the password field disabled, the reverse
                // of storeToDevice turning index 0 into code 3.
                case 3:
                    wlanCheck.setSelected(true);
                    ssidField.setEnabled(true);
                    wlanPasswordField.setEnabled(false);
                    encryptionCombo.setEnabled(true);
                    encryptionCombo.setSelectedIndex(0);
                    break;

                default:
                    break;
            }

            firmwareField.setText(device.getFwVersionText());
            xmlField.setText(device.getXmlVersionText());
            bacnetIdSpinner.setValue(device.getBacnetId());
            bacnetPortSpinner.setValue(device.getBacnetPort());
            // setSelectedIndex throws IllegalArgumentException for an index outside the combo's
            // range. A stored XML file type other than 0 or 1 stops the load here. The same holds
            // for the update, mesh id and mesh type combos further down.
            xmlCombo.setSelectedIndex(device.getXmlFileType());

            /* Network tab */
            for (int i = 0; i < 4; i++)
            {
                // The general spinners always show the stored IP, subnet and gateway. With mesh
                // and bridge on, these hold the wired mesh values written by storeToDevice.
                ipSpinners[i].setValue(device.getIpAddressPart(i));
                subnetSpinners[i].setValue(device.getSubnetMaskPart(i));
                gatewaySpinners[i].setValue(device.getGatewayPart(i));
            }

            macField.setText(device.getMacAddress());

            hostnameField.setText(device.getHostName());
            // Both hostname fields show the one stored hostname, because storeToDevice writes either of
            // them into the same device field.
            meshHostnameField.setText(device.getHostName());

            /* DHCP */
            dhcpCheck.setSelected(device.isDhcp());
            String tempKey;

            /* Key1 */
            tempKey = Integer.toString(device.getSensorType());
            // Pads with leading zeros to three digits: 7 becomes "007", 42 becomes "042". Values
            // that already have three or more digits, such as 255 or 1000, stay unchanged.
            for (int i = tempKey.length(); i < 3; i++)
            {
                tempKey = "0" + tempKey;
            }
            key1Field.setText(tempKey);

            /* Key2 */
            tempKey = Integer.toString(device.getChannel());
            for (int i = tempKey.length(); i < 3; i++)
            {
                tempKey = "0" + tempKey;
            }
            key2Field.setText(tempKey);

            /* Key3 */
            tempKey = Integer.toString(device.getReceptOperation());
            for (int i = tempKey.length(); i < 3; i++)
            {
                tempKey = "0" + tempKey;
            }
            key3Field.setText(tempKey);

            /* Firmware & XML update check */
            updateCombo.setSelectedIndex(device.getUpdateCheck());
            xmlCheck.setSelected(device.isUpdateXml());

            // The base id appears both in decimal via Long.toString and as the device's own hex
            // text; the TCM core and API versions are shown as text.
            tcmBaseDecField.setText(Long.toString(device.getBaseIdLong()));
            tcmBaseHexField.setText(device.getBaseIdHex());
            tcmCoreDecField.setText(device.getTcmVersion());
            tcmCoreHexField.setText(device.getTcmVersionApi());
            String type = device.getTcmType();
            // The frequency is appended unless the type equals the bundle's "not available" text.
            // For example, type "T" with frequency "F" shows "T - F".
            if (!type.equals(language.getProperty("MES_EBOXPane.PanelTCM.na")))
            {
                type += " - ";
                type += device.getTcmFrequency();
            }
            tcmTypeField.setText(type);

            // Loads inputs from channel 0 and outputs from channel 1, matching replaceSensors in
            // storeToDevice.
            inputsList.setSensors(device.getSensorsByChannel(0));
            // Replaces both list contents from channels 0 and 1 of the device, discarding any
            // unsaved edits in the lists.
            outputsList.setSensors(device.getSensorsByChannel(1));

            // Replaces the auto-learn list with the device's stored vector, so unsaved loaded or
            // cleared entries are lost.
            autoLrnList.setSensors(device.getAutoLrnVector());

            /* Set message field */
            switch (device.getActiveMode())
            {
                case 0:
                    messageField.setBackground(bgColor);
                    messageField.setForeground(fgColor);
                    messageField.setText(language.getProperty("MES_EBOXPane.tf_message.nc"));
                    break;

                case 1:
                    messageField.setBackground(tcpBgColor);
                    messageField.setForeground(tcpFgColor);
                    messageField.setText(language.getProperty("MES_EBOXPane.tf_message.lan"));
                    break;

                case 2:
                    messageField.setBackground(tcpErrorBgColor);
                    messageField.setForeground(tcpErrorFgColor);
                    // In mode 2, a device whose reversed-operation flag is not set shows the
                    // not-connected text, even though it keeps the error colours.
                    if (device.isReversedOperation())
                    {
                        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.radio"));
                    }
                    else
                    {
                        messageField.setText(language.getProperty("MES_EBOXPane.tf_message.nc"));
                    }
                    break;

                default:
                    break;
            }

            /* location */
            location.setText(device.getLocation());

            // Runs after the active-mode checks above, so its decision on bbmdActiveCheck's
            // enabled state overrides theirs.
            updateBbmdStatus();

            // Mesh
            if (device.isMeshEnabled())
            {
                // With mesh on, the wireless spinners show the same IP parts as the general
                // spinners, because storeToDevice wrote the wireless IP into those parts.
                meshEnabledCheck.setSelected(true);
                for (int i = 0; i < 4; i++)
                {
                    meshWirelessIpSpinners[i].setValue(device.getIpAddressPart(i));
                }
                meshIdCombo.setSelectedIndex(device.getMeshId());
                meshTypeCombo.setSelectedIndex(device.getMeshNetwork());
                meshChannelSpinner.setValue(device.getMeshChannel());

                if (device.isBridgeEnabled())
                {
                    meshBridgeCheck.setSelected(true);
                    for (int i = 0; i < 4; i++)
                    {
                        meshWiredIpSpinners[i].setValue(device.getMeshWiredIpPart(i));
                        meshWiredSubnetSpinners[i].setValue(device.getSubnetMaskPart(i));
                        meshWiredGatewaySpinners[i].setValue(device.getGatewayPart(i));
                    }
                }
                else
                {
                    // With the bridge off, the wired spinners keep whatever values they last
                    // showed; storeToDevice does not read them in that state.
                    meshBridgeCheck.setSelected(false);
                }
            }
            else
            {
                meshEnabledCheck.setSelected(false);
                // These two calls are undone right away by updateMeshState below, whose mesh-off
                // branch enables DHCP and WLAN again and reruns the DHCP, WLAN and encryption
                // helpers.
                dhcpCheck.setEnabled(false);
                wlanCheck.setEnabled(false);
            }
            // Both helpers run last so the enabled states follow the values just loaded rather
            // than what the previous device left behind.
            updateMeshState();
            updateUpdateState();

            // Updates the two count labels from the device's channel 0 and channel 1 sizes.
            refreshList();
        }
    }

    /**
     * Switches the control-panel buttons together with backup and restore. The other tabs are
     * handled in loadFromDevice.
     */
    public void setEnabled(boolean b)
    {
        // Switches the five control-panel buttons together with backup and restore. loadFromDevice
        // calls it before its active-mode checks, which may disable backup and restore again.
        rebootButton.setEnabled(b);
        factoryButton.setEnabled(b);
        changeIdButton.setEnabled(b);
        oemButton.setEnabled(b);
        edeButton.setEnabled(b);
        backupButton.setEnabled(b);
        restoreButton.setEnabled(b);
    }

    /**
     * While DHCP is ticked the general IP, subnet and gateway are locked, because the device
     * obtains them itself. storeToDevice still writes their values to the device.
     */
    private void updateDhcpState()
    {
        /* Enabled/Disabled state of edit fields by DHCP checkbox */
        if (!dhcpCheck.isSelected())
        {
            for (int i = 0; i < 4; i++)
            {
                ipSpinners[i].setEnabled(true);
                subnetSpinners[i].setEnabled(true);
                gatewaySpinners[i].setEnabled(true);
            }
        }
        else
        {
            for (int i = 0; i < 4; i++)
            {
                ipSpinners[i].setEnabled(false);
                subnetSpinners[i].setEnabled(false);
                gatewaySpinners[i].setEnabled(false);
            }
        }
    }

    /**
     * Same rules loadFromDevice applies when reading the encryption code: WLAN off locks all three
     * WiFi controls; WLAN on unlocks the combo and SSID, and combo index 0 keeps the password
     * locked.
     */
    private void updateWlanState()
    {
        if (wlanCheck.isSelected())
        {
            encryptionCombo.setEnabled(true);
            ssidField.setEnabled(true);
            switch (encryptionCombo.getSelectedIndex())
            {
                case 0:
                    wlanPasswordField.setEnabled(false);
                    break;

                case 1:
                case 2:
                    wlanPasswordField.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
        else
        {
            encryptionCombo.setEnabled(false);
            ssidField.setEnabled(false);
            wlanPasswordField.setEnabled(false);
        }
    }

    /**
     * Changes only the password field. It does not check the WLAN box, so this action is expected
     * to arrive only while the combo itself is enabled.
     */
    private void updateEncryptionState()
    {
        switch (encryptionCombo.getSelectedIndex())
        {
            case 0:
                wlanPasswordField.setEnabled(false);
                break;

            case 1:
            case 2:
                wlanPasswordField.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 also unticks xmlCheck, so switching back to it and storing saves updateXml as false.
     */
    private void updateUpdateState()
    {
        /* Disable XML update checkbox if the first update option is selected */
        int updateNo = updateCombo.getSelectedIndex();
        if (updateNo == 0)
        {
            xmlCheck.setSelected(false);
            xmlCheck.setEnabled(false);
        }
        else
        {
            xmlCheck.setEnabled(true);
        }
    }
    /* Sets the visibility of the device */
    @Override
    public final void setDeviceVisible(boolean b)
    {
        // Does nothing while no device is set, for example after clearSelection.
        if (device != null)
        {
            device.setVisible(b);
        }
    }

    /**
     * Needs a device. Status -1 selects the grey text keyed 0xFF, 0 the green text, and 16, 32,
     * 48, 64, 80 and 96 (0x10 to 0x60) red texts with matching key suffixes. Any other code leaves
     * the field's text and colours unchanged.
     */
    private void updateBbmdStatus()
    {
        switch (device.getBbmdStatus())
        {
            case -1:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0xFF"));
                bbmdStatusField.setBackground(Color.lightGray);
                bbmdStatusField.setForeground(Color.black);
                break;

            case 0:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x00"));
                bbmdStatusField.setBackground(Color.green);
                bbmdStatusField.setForeground(Color.black);
                break;

            case 16:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x10"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;

            case 32:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x20"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;

            case 48:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x30"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;

            case 64:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x40"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;

            case 80:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x50"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;

            case 96:
                bbmdStatusField.setText(language.getProperty("MES_EBOXPane.BBMDStatus.0x60"));
                bbmdStatusField.setBackground(Color.red);
                bbmdStatusField.setForeground(Color.white);
                break;
            default:
                break;
        }
        // Reloads address, port and TTL from the device, which discards any unsaved edits in these
        // spinners.
        for (int i = 0; i < 4; i ++)
        {
            bbmdIpSpinners[i].setValue(device.getBbmdIp(i));
        }
        bbmdPortSpinner.setValue(device.getBbmdPort());
        bbmdTtlSpinner.setValue(device.getBbmdTtl());

        // The button's command follows the device's registration state, so one button sends either
        // register or unregister to actionPerformed.
        if (device.isBbmdRegSent())
        {
            bbmdRegisterButton.setText(language.getProperty("MES_EBOXPane.btn_UnRegister"));
            bbmdRegisterButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_UnRegister.Tooltip"));
            bbmdRegisterButton.setActionCommand("unregister");
        }
        else
        {
            bbmdRegisterButton.setText(language.getProperty("MES_EBOXPane.btn_RegisterNow"));
            bbmdRegisterButton.setToolTipText(language.getProperty("MES_EBOXPane.btn_RegisterNow.Tooltip"));
            bbmdRegisterButton.setActionCommand("register");
        }

        // An all-zero stored address counts as inactive: the active box is unticked and address,
        // port, TTL and register are locked. Any non-zero octet ticks the box and unlocks the
        // fields.
        if ((device.getBbmdIp(0) == 0) && (device.getBbmdIp(1) == 0) && (device.getBbmdIp(2) == 0) && (device.getBbmdIp(3) == 0))
        {
            for (int i = 0; i < 4; i ++)
            {
                bbmdIpSpinners[i].setEnabled(false);
            }
            bbmdPortSpinner.setEnabled(false);
            bbmdTtlSpinner.setEnabled(false);

            bbmdActiveCheck.setSelected(false);
            bbmdRegisterButton.setEnabled(false);
        }
        else
        {
            for (int i = 0; i < 4; i ++)
            {
                bbmdIpSpinners[i].setEnabled(true);
            }
            bbmdPortSpinner.setEnabled(true);
            bbmdTtlSpinner.setEnabled(true);

            bbmdActiveCheck.setSelected(true);
            // Register is enabled only when the device is in reversed operation as well as having
            // an address.
            if (device.isReversedOperation())
            {
                bbmdRegisterButton.setEnabled(true);
            }
            else
            {
                bbmdRegisterButton.setEnabled(false);
            }
        }

        // This replaces the enabled state that loadFromDevice gave the active box from the active
        // mode; only isReversedOperation counts here.
        if (device.isReversedOperation())
        {
            bbmdActiveCheck.setEnabled(true);
        }
        else
        {
            bbmdActiveCheck.setEnabled(false);
        }
    }

    @Override
    public final void clearSelection()
    {
        // Drops the shared device and reloads the language, so later calls need a new
        // setDevice first.
        device = null;
        // Without a device, storeToDevice and setDeviceVisible do nothing, while loadFromDevice,
        // refreshList, updateBbmdStatus and the device actions would fail.
        language = AirConfig.getLanguage();
    }

    @Override
    public final void refreshList()
    {
        // Each label is rebuilt from the bundle text plus the current channel size. For example,
        // three outputs give the outputs text followed by " (3)".
        inputsCountLabel.setText(language.getProperty("MES_EBOXPane.lbl_Inputs") + " (" + device.getSensorsByChannel(0).size() + ")");
        outputsCountLabel.setText(language.getProperty("MES_EBOXPane.lbl_Outputs") + " (" + device.getSensorsByChannel(1).size() + ")");
    }

    @Override
    public final JCheckBox getEnabledCheckBox()
    {
        // This view offers no enable checkbox and returns null; callers must check for null.
        return null;
    }

    @Override
    public final JComboBox<String> getProfileCombo()
    {
        // Returns null rather than the profile combo on the outputs tab; callers must handle null.
        return null;
    }
}
