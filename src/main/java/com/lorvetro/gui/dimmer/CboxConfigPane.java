/*
 * Builds a five-tab Swing settings view for a CBoxDevice and moves values between its widgets and
 * the device's ConfigurationObject. The constructor places every widget with absolute bounds and
 * wires most of them to this object as ActionListener, so one actionPerformed switch on the action
 * command shows, hides or enables related widgets and starts device operations and dialogs. The
 * device being edited is held in a static field, so all instances share it. setDevice optionally
 * writes the widgets into the old device, then switches devices and reads the new one back.
 * storeToDevice and loadFromDevice apply matching encodings for WLAN security, CPU speed, IP
 * strings and MQTT broker and topic text, so a value written by one is read back into the same
 * widget state by the other.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.bacnet.point.BinaryPoint;
import com.lorvetro.bacnet.point.DoublePoint;
import com.lorvetro.bacnet.point.Enumeration2;
import com.lorvetro.bacnet.point.FloatPoint;
import com.lorvetro.bacnet.point.IntPoint;
import com.lorvetro.bacnet.point.LongPoint;
import com.lorvetro.bacnet.point.MultistatePoint;
import com.lorvetro.cbox.cloudobject.CB_Enumeration;
import com.lorvetro.cbox.cloudobject.CB_pl_Binary;
import com.lorvetro.cbox.cloudobject.CB_pl_Double;
import com.lorvetro.cbox.cloudobject.CB_pl_Enumeration;
import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.cbox.cloudobject.ThingCreator;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.DeviceType;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.ChangeIdDialog;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.OemDialog;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPanel;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Settings pane for a CBoxDevice, with network, config, cloud, inputs and outputs tabs. The
 * widgets hold the edits: storeToDevice writes them into the current device's configuration, and
 * loadFromDevice reads them back.
 */
public class CboxConfigPane implements TabbedSettingsView, ActionListener {

    /**
     * Public and static, read once when the class is loaded. clearSelection reloads it, but labels
     * and tooltips were already set from the old properties when the widgets were built, so only
     * later lookups see the new set: dialog texts and the not-available text that loadFromDevice
     * compares the TCM type against.
     */
    public static Properties language = AirConfig.getLanguage();
    /**
     * Root component handed out by getTabbedPane. Tabs are added in this order: network, config,
     * cloud, inputs, outputs.
     */
    private JTabbedPane tabs;
    /**
     * Static, so every CboxConfigPane shares one current device. null means no device.
     * storeToDevice, loadFromDevice and setDeviceVisible check for null first. The device cases in
     * actionPerformed expect a device to be set, and their buttons start disabled.
     */
    protected static CBoxDevice currentDevice = null;

    protected JButton rebootButton;
    protected JButton changeIdButton;
    protected JButton oemButton;
    /**
     * The three key fields each use an IntegerRangeDocument. loadFromDevice writes key1 to key3
     * into them padded to three digits, and storeToDevice parses them back with Integer.parseInt.
     */
    protected JPasswordField key1Field;
    protected JPasswordField key2Field;
    protected JPasswordField key3Field;

    /**
     * loadFromDevice uses the default colour pair for the firmware field when the device's EnOcean
     * id is -1, and the tcp pair from the next two fields otherwise.
     */
    private Color defaultBackground = AirConfig.getColor("mes.firmware.background");
    private Color defaultForeground = AirConfig.getColor("mes.firmware.foreground");
    private Color tcpErrorBackground = AirConfig.getColor("mes.firmware.tcp.background");
    private Color tcpErrorForeground = AirConfig.getColor("mes.firmware.tcp.foreground");

    private JPanel networkTab;
    /**
     * Four spinners per address, index 0 being the leftmost octet. storeToDevice joins the four
     * values with dots, and loadFromDevice splits the stored string back into them.
     */
    private JSpinner[] ipSpinners = new JSpinner[4];
    private JSpinner[] subnetSpinners = new JSpinner[4];
    private JSpinner[] gatewaySpinners = new JSpinner[4];
    /**
     * Ticking this box disables all twelve address spinners through the dhcp action. Unticking it
     * enables them again.
     */
    private JCheckBox dhcpCheckBox;
    protected JTextField firmwareField;
    private JTextField hostnameField;

    private JPanel configTab;

    private JPanel cloudTab;

    /**
     * Selecting index 0 unticks and disables xmlCheckBox through updateXmlState. Any other index
     * enables it.
     */
    private JComboBox<String> updateCombo;
    private JPanel updatePanel;
    private JPanel wlanPanel;
    private JPanel networkGroup;
    protected JPanel firmwarePanel;
    private JPanel ipPanel;
    private JPanel subnetPanel;
    private JPanel gatewayPanel;
    private JPanel hostnamePanel;

    protected JLabel key2Label;
    protected JLabel key1Label;
    protected JLabel key3Label;
    private JTextField macField;
    private JPanel macPanel;
    private JTextField baseIdDecField;
    private JTextField baseIdHexField;
    private JPanel baseIdPanel;
    private JLabel baseIdDecLabel;
    private JLabel baseIdHexLabel;
    private JPanel coreApiPanel;
    private JTextField coreVersionField;
    private JTextField apiVersionField;
    private JLabel coreLabel;
    private JLabel apiLabel;
    private JPanel typePanel;
    private JTextField typeField;
    private SensorListPanel inputsDisplay;
    private SensorListPanel outputsDisplay;
    private JScrollPane inputsScroll;
    private JScrollPane outputsScroll;
    private JPanel outputsTab;
    private JComboBox<String> outputCombo;
    private JButton addOutputButton;
    private JPanel tcmPanel;
    private JPanel tcm1Panel;
    private JCheckBox xmlCheckBox;
    private JPasswordField wlanPasswordField;
    private JTextField ssidField;
    private JCheckBox wlanCheckBox;
    private JComboBox<String> encryptionCombo;
    protected JButton factoryButton;
    private JLabel encryptionLabel;
    private JLabel ssidLabel;
    private JLabel passwordLabel;
    private JPanel xmlPanel;
    /**
     * Filled in the constructor with entries of the form 0x, the device type id in hex, a spaced
     * hyphen, then the type name. One entry is preselected from AirConfig.oemId.
     */
    private JComboBox<String> profileCombo;
    private JLabel outputsLabel;
    private JLabel inputsLabel;
    protected JButton printButton;
    private JLabel manufacturerLabel;
    private JComboBox<String> xmlTypeCombo;
    /**
     * Together these two combos encode cpuSpeed. Governor indexes 0 to 3 stand alone, and index 4
     * enables frequencyCombo, whose index then supplies the stored value.
     */
    private JComboBox<String> governorCombo;
    private JComboBox<String> frequencyCombo;
    private JPanel cpuPanel;
    private JPanel governorPanel;
    private JPanel frequencyPanel;
    protected JButton thingCreatorButton;
    private JTextField clientEndpointField;
    private JTextField mqttServerField;
    private JTextField mqttTopicField;
    private JTextField accountIdField;
    private JTextField secretAccessKeyField;
    private JTextField accessKeyIdField;
    private JTextField clientIdField;
    private JPanel connectionPanel;
    private JCheckBox dynamoDBCheckBox;
    private JCheckBox sendMqttCheckBox;
    private JCheckBox receiveMqttCheckBox;
    /**
     * Both radios are in one ButtonGroup, so exactly one of them is selected. The choice decides
     * which connection widgets are visible and which branch of storeToDevice runs.
     */
    private JRadioButton standardMqttRadio;
    private JRadioButton awsRadio;
    private JLabel accountIdLabel;
    private JLabel clientIdLabel;
    private JLabel secretAccessKeyLabel;
    private JLabel accessKeyIdLabel;
    private JLabel mqttBrokerLabel;
    private JLabel tcpPrefixLabel;
    private JLabel topicLabel;
    private JLabel topicHintLabel;

    private JTextField ecEndpointField;
    private JTextField ecPortField;
    private JLabel endpointLabel;
    private JLabel portLabel;
    private JCheckBox elastiCacheCheckBox;

    /**
     * All panels use a null layout, so each child is shown only at the bounds given here. A child
     * added without setBounds keeps a size of zero and does not appear.
     */
    public CboxConfigPane() {

        AirConfig.getColor("mes.firmware.tcp.error.background");
        AirConfig.getColor("mes.firmware.tcp.error.foreground");

        // The tab pane itself is positioned absolutely, 430 by 627 pixels, inside whatever
        // container the caller adds it to.
        tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.setBounds(5, 5, 430, 627);

        // NETWORK TAB
        networkTab = new JPanel();
        tabs.addTab(language.getProperty("MES_CBOXPane.NetworkTab"), null, networkTab, null);

        // With a null layout, the panels on this tab are stacked by their y coordinates rather
        // than by a layout manager: network group, IP, subnet, gateway, hostname, WLAN, MAC, then
        // the firmware panel at the bottom.
        networkTab.setLayout(null);

        networkGroup = new JPanel();
        networkGroup.setToolTipText(language.getProperty("MES_CBOXPane.PanelNetwork.Tooltip"));
        networkGroup.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelNetwork"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        networkGroup.setLayout(null);
        networkGroup.setBounds(0, 11, 425, 45);
        networkTab.add(networkGroup);

        dhcpCheckBox = new JCheckBox(language.getProperty("MES_CBOXPane.cb_DHCP"));
        dhcpCheckBox.setToolTipText(language.getProperty("MES_CBOXPane.cb_DHCP.Tooltip"));
        dhcpCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        dhcpCheckBox.setBounds(97, 15, 77, 23);
        // The action command string is the only key actionPerformed switches on. Renaming it here
        // without renaming the matching case stops the handler from running.
        dhcpCheckBox.setActionCommand("dhcp");
        dhcpCheckBox.addActionListener(this);
        networkGroup.add(dhcpCheckBox);

        wlanCheckBox = new JCheckBox(language.getProperty("MES_CBOXPane.cb_WLAN"));
        wlanCheckBox.setToolTipText(language.getProperty("MES_CBOXPane.cb_WLAN.Tooltip"));
        wlanCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        wlanCheckBox.setActionCommand("wlan");
        wlanCheckBox.setBounds(176, 15, 65, 23);
        wlanCheckBox.addActionListener(this);
        networkGroup.add(wlanCheckBox);
        
        // Index 0 means no password, and indexes 1 and 2 need one. The encryption and wlan
        // handlers enable the password field accordingly, and storeToDevice maps the index to the
        // stored encryption code.
        encryptionCombo = new JComboBox<String>();
        encryptionCombo.setToolTipText(language.getProperty("MES_CBOXPane.combo_Encryption.Tooltip"));
        encryptionCombo.addItem(language.getProperty("MES_CBOXPane.combo_Encryption.0"));
        encryptionCombo.addItem(language.getProperty("MES_CBOXPane.combo_Encryption.1"));
        encryptionCombo.addItem(language.getProperty("MES_CBOXPane.combo_Encryption.2"));
        ((JLabel)encryptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        encryptionCombo.setActionCommand("encryption");
        encryptionCombo.addActionListener(this);
        encryptionCombo.setBounds(317, 16, 98, 20);
        networkGroup.add(encryptionCombo);
        
        encryptionLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_security"));
        encryptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        encryptionLabel.setBounds(247, 19, 60, 14);
        networkGroup.add(encryptionLabel);

        firmwarePanel = new JPanel();
        firmwarePanel.setToolTipText(language.getProperty("MES_CBOXPane.PanelFirmware.advanced.Tooltip"));
        firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelFirmware.advanced"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        firmwarePanel.setLayout(null);
        // Placed at y 473, below the MAC panel, so this panel fills the lower part of the network
        // tab.
        firmwarePanel.setBounds(0, 473, 425, 122);
        networkTab.add(firmwarePanel);

        rebootButton = new JButton(language.getProperty("MES_CBOXPane.btn_Reboot"));
        rebootButton.setToolTipText(language.getProperty("MES_CBOXPane.btn_Reboot.Tooltip"));
        rebootButton.setBounds(10, 39, 90, 30);
        firmwarePanel.add(rebootButton);
        rebootButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
        rebootButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
        // Starts disabled like the other device buttons. Only setEnabled, called from
        // loadFromDevice, turns it on, and only for a device whose EnOcean id is not -1.
        rebootButton.setEnabled(false);
        rebootButton.setActionCommand("reset");

        changeIdButton = new JButton(language.getProperty("MES_CBOXPane.btn_ChangeID"));
        changeIdButton.setToolTipText(language.getProperty("MES_CBOXPane.btn_ChangeID.Tooltip"));
        // The label is drawn at 8 points so it fits the 90-pixel button next to its icon.
        changeIdButton.setFont(changeIdButton.getFont().deriveFont(8.0f));
        changeIdButton.setBounds(10, 80, 90, 30);
        firmwarePanel.add(changeIdButton);
        changeIdButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log"))));
        changeIdButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_log_h"))));
        changeIdButton.setEnabled(false);
        changeIdButton.setActionCommand("chid");

        oemButton = new JButton(language.getProperty("MES_CBOXPane.btn_OEM"));
        oemButton.setBounds(75, 23, 110, 30);
        oemButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_OEM"))));
        oemButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_OEM_h"))));
        oemButton.setEnabled(false);
        oemButton.setActionCommand("oem");

        key1Field = new JPasswordField();
        key1Field.setToolTipText(language.getProperty("MES_CBOXPane.tf_Key.Tooltip"));
        key1Field.setBounds(375, 28, 40, 20);
        firmwarePanel.add(key1Field);
        key1Field.setColumns(10);
        // Each key field gets its own IntegerRangeDocument instance, because a Swing Document
        // belongs to a single text component.
        key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key1Field.setHorizontalAlignment(SwingConstants.CENTER);

        key2Field = new JPasswordField();
        key2Field.setToolTipText(language.getProperty("MES_CBOXPane.tf_Key.Tooltip"));
        key2Field.setBounds(375, 59, 40, 20);
        firmwarePanel.add(key2Field);
        key2Field.setColumns(10);
        key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key2Field.setHorizontalAlignment(SwingConstants.CENTER);

        key3Field = new JPasswordField();
        key3Field.setToolTipText(language.getProperty("MES_CBOXPane.tf_Key.Tooltip"));
        key3Field.setBounds(375, 90, 40, 20);
        firmwarePanel.add(key3Field);
        key3Field.setColumns(10);
        key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
        key3Field.setHorizontalAlignment(SwingConstants.CENTER);

        key1Label = new JLabel(language.getProperty("MES_CBOXPane.lbl_key1"));
        key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key1Label.setBounds(319, 31, 46, 14);
        firmwarePanel.add(key1Label);

        key2Label = new JLabel(language.getProperty("MES_CBOXPane.lbl_key2"));
        key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key2Label.setBounds(319, 62, 46, 14);
        firmwarePanel.add(key2Label);

        key3Label = new JLabel(language.getProperty("MES_CBOXPane.lbl_key3"));
        key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
        key3Label.setBounds(319, 93, 46, 14);
        firmwarePanel.add(key3Label);

        // Read only and not focusable, so the user cannot tab into it. loadFromDevice sets its
        // text from getVersionString and switches its colours depending on the device's EnOcean
        // id.
        firmwareField = new JTextField();
        firmwareField.setToolTipText(language.getProperty("MES_CBOXPane.tf_firmware.Tooltip"));
        firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
        firmwareField.setFocusable(false);
        firmwareField.setEditable(false);
        firmwareField.setColumns(10);
        firmwareField.setBounds(195, 39, 110, 30);
        firmwareField.setBackground(defaultBackground);
        firmwareField.setForeground(defaultForeground);
        firmwarePanel.add(firmwareField);

        factoryButton = new JButton(language.getProperty("MES_CBOXPane.btn_Factory"));
        factoryButton.setToolTipText(language.getProperty("MES_CBOXPane.btn_Factory.Tooltip"));
        factoryButton.setEnabled(false);
        factoryButton.setActionCommand("factory");
        factoryButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings"))));
        factoryButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_settings_h"))));
        factoryButton.setBounds(105, 39, 80, 30);
        // factoryButton and thingCreatorButton register their listener here. The other device
        // buttons register theirs together near the end of the constructor.
        factoryButton.addActionListener(this);
        firmwarePanel.add(factoryButton);

        printButton = new JButton(language.getProperty("MES_CBOXPane.btn_Print"));
        printButton.setToolTipText(language.getProperty("MES_CBOXPane.btn_Print.Tooltip"));
        printButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_print"))));
        printButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_print_h"))));
        printButton.setEnabled(false);
        printButton.setActionCommand("print");
        printButton.setBounds(105, 80, 80, 30);
        firmwarePanel.add(printButton);

        thingCreatorButton = new JButton(language.getProperty("MES_CBOXPane.btn_TC"));
        thingCreatorButton.setToolTipText(language.getProperty("MES_CBOXPane.btn_TC.Tooltip"));
        thingCreatorButton.setEnabled(false);
        thingCreatorButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_tc"))));
        thingCreatorButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_tc_h"))));
        thingCreatorButton.setActionCommand("tco");
        thingCreatorButton.addActionListener(this);
        // Created here but placed on the cloud tab, inside thingCreatorPanel, at these bounds
        // within that panel.
        thingCreatorButton.setBounds(275, 17, 140, 30);

        ipPanel = new JPanel();
        ipPanel.setLayout(null);
        ipPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelCBOXIP"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        ipPanel.setBounds(0, 61, 425, 55);
        networkTab.add(ipPanel);

        subnetPanel = new JPanel();
        subnetPanel.setLayout(null);
        subnetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelCBOXSubnet"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        subnetPanel.setBounds(0, 121, 425, 55);
        networkTab.add(subnetPanel);

        gatewayPanel = new JPanel();
        gatewayPanel.setLayout(null);
        gatewayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelCBOXGateway"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        gatewayPanel.setBounds(0, 181, 425, 55);
        networkTab.add(gatewayPanel);

        // SpinnerNumberModel arguments are initial value, minimum, maximum and step. The first IP
        // and gateway octets run 1 to 254 and the others 0 to 254. The first subnet octet runs 1
        // to 255 and the others 0 to 255. The initial values show only until loadFromDevice sets
        // the stored address.
        ipSpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        ipSpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        ipSpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        ipSpinners[3] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        subnetSpinners[0] = new JSpinner(new SpinnerNumberModel(255, 1, 255, 1));
        subnetSpinners[1] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        subnetSpinners[2] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        subnetSpinners[3] = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        gatewaySpinners[0] = new JSpinner(new SpinnerNumberModel(192, 1, 254, 1));
        gatewaySpinners[1] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        gatewaySpinners[2] = new JSpinner(new SpinnerNumberModel(168, 0, 254, 1));
        gatewaySpinners[3] = new JSpinner(new SpinnerNumberModel(1, 0, 254, 1));

        // Each row of spinners starts at x 169 and steps by 54 of width plus 10 of gap. i = 0 to 3
        // gives x 169, 233, 297 and 361, so the last spinner ends at 415, the same right edge as
        // the hostname field (169 plus 246).
        for(int i = 0; i < 4; i++) {

            ipSpinners[i].setToolTipText(language.getProperty("MES_CBOXPane.tf_begIP.Tooltip"));
            ipSpinners[i].setBounds(169+i*54+i*10, 15, 54, 30);
            ipPanel.add(ipSpinners[i]);

            subnetSpinners[i].setToolTipText(language.getProperty("MES_CBOXPane.tf_begSubnet.Tooltip"));
            subnetSpinners[i].setBounds(169+i*54+i*10, 15, 54, 30);
            subnetPanel.add(subnetSpinners[i]);

            gatewaySpinners[i].setToolTipText(language.getProperty("MES_CBOXPane.tf_begGateway.Tooltip"));
            gatewaySpinners[i].setBounds(169+i*54+i*10, 15, 54, 30);
            gatewayPanel.add(gatewaySpinners[i]);
        }

        // The hostname is stored trimmed by storeToDevice, so leading and trailing spaces typed
        // here are dropped.
        hostnamePanel = new JPanel();
        hostnamePanel.setLayout(null);
        hostnamePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelCBOXHostname"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        hostnamePanel.setBounds(0, 241, 425, 55);
        networkTab.add(hostnamePanel);

        hostnameField = new JTextField();
        hostnameField.setToolTipText(language.getProperty("MES_CBOXPane.tf_begHostname.Tooltip"));
        hostnameField.setHorizontalAlignment(SwingConstants.RIGHT);
        hostnameField.setColumns(10);
        hostnameField.setBounds(169, 15, 246, 30);
        hostnamePanel.add(hostnameField);

        // CONFIG TAB
        configTab = new JPanel();
        tabs.addTab(language.getProperty("MES_CBOXPane.ConfigTab"), null, configTab, null);
        configTab.setLayout(null);
        
        // CLOUD TAB
        cloudTab = new JPanel();
        tabs.addTab(language.getProperty("MES_CBOXPane.CloudTab"), null, cloudTab, null);
        cloudTab.setLayout(null);
        
        // The AWS widgets and the MQTT widgets share positions in this panel. For example,
        // clientIdLabel and mqttBrokerLabel both sit at 10,196, and secretAccessKeyField and
        // mqttTopicField both sit at y 155. Only one set may be visible at a time, which the
        // cloudtype handler and loadFromDevice keep in step.
        connectionPanel = new JPanel();
        connectionPanel.setBorder(new TitledBorder(null, "Connection", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        connectionPanel.setBounds(0, 73, 425, 262);
        cloudTab.add(connectionPanel);
        connectionPanel.setLayout(null);
        
        JLabel lblClientId = new JLabel("Client ID:");
        lblClientId.setBounds(10, 31, 71, 14);
        connectionPanel.add(lblClientId);
        
        accessKeyIdLabel = new JLabel("Access Key ID:");
        accessKeyIdLabel.setBounds(10, 64, 405, 14);
        connectionPanel.add(accessKeyIdLabel);
        
        secretAccessKeyLabel = new JLabel("Secret Access Key:");
        secretAccessKeyLabel.setBounds(10, 130, 405, 14);
        connectionPanel.add(secretAccessKeyLabel);
        
        clientIdLabel = new JLabel("Client Endpoint:");
        clientIdLabel.setBounds(10, 196, 405, 14);
        connectionPanel.add(clientIdLabel);
        
        mqttBrokerLabel = new JLabel("MQTT Broker:");
        mqttBrokerLabel.setBounds(10, 196, 405, 14);
        connectionPanel.add(mqttBrokerLabel);
        // Hidden because awsRadio starts selected, and the broker widgets belong to the standard
        // MQTT choice.
        mqttBrokerLabel.setVisible(false);
        
        tcpPrefixLabel = new JLabel("tcp://");
        tcpPrefixLabel.setBounds(10, 229, 40, 14);
        connectionPanel.add(tcpPrefixLabel);
        tcpPrefixLabel.setVisible(false);
        
        topicLabel = new JLabel("Topic:");
        topicLabel.setBounds(10, 130, 405, 14);
        connectionPanel.add(topicLabel);
        topicLabel.setVisible(false);
        
        // The hint sits to the right of mqttTopicField, which is 320 wide rather than 405 to leave
        // room for it.
        topicHintLabel = new JLabel("<html>/input or /output<br>/EnOceanID</HTML>");
        topicHintLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
        topicHintLabel.setBounds(341, 159, 70, 22);
        connectionPanel.add(topicHintLabel);
        topicHintLabel.setVisible(false);
        
        // Replaces the text the label was created with. The label is shown with the AWS endpoint
        // field.
        clientIdLabel.setText("Client endpoint:");
        clientEndpointField = new JTextField();
        clientEndpointField.setBounds(10, 221, 405, 30);
        connectionPanel.add(clientEndpointField);
        clientEndpointField.setColumns(10);
        // Starts hidden even though AWS is preselected. It becomes visible when loadFromDevice or
        // the cloudtype handler runs with awsRadio selected.
        clientEndpointField.setVisible(false);
                        
        mqttServerField = new JTextField();
        mqttServerField.setBounds(50, 221, 365, 30);
        connectionPanel.add(mqttServerField);
        mqttServerField.setColumns(10);
        mqttServerField.setVisible(false);
        
        // Stored trimmed by storeToDevice, and only while awsRadio is selected.
        secretAccessKeyField = new JTextField();
        secretAccessKeyField.setColumns(10);
        secretAccessKeyField.setBounds(10, 155, 405, 30);
        connectionPanel.add(secretAccessKeyField);
        
        mqttTopicField = new JTextField();
        mqttTopicField.setColumns(10);
        mqttTopicField.setBounds(10, 155, 320, 30);
        connectionPanel.add(mqttTopicField);
        mqttTopicField.setVisible(false);
        
        accessKeyIdField = new JTextField();
        accessKeyIdField.setColumns(10);
        accessKeyIdField.setBounds(10, 89, 405, 30);
        connectionPanel.add(accessKeyIdField);
        
        // Not editable. loadFromDevice fills it with the device's EnOcean id in hex, and storeToDevice
        // copies it back into the configuration.
        clientIdField = new JTextField();
        clientIdField.setHorizontalAlignment(SwingConstants.CENTER);
        clientIdField.setEditable(false);
        clientIdField.setColumns(10);
        clientIdField.setBounds(185, 23, 230, 30);
        connectionPanel.add(clientIdField);
        
        // Holds the storage and MQTT direction options. The account, endpoint and port widgets
        // inside it are shown or hidden by the db and cache handlers.
        JPanel dynamoDBPanel = new JPanel();
        dynamoDBPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        dynamoDBPanel.setBounds(0, 346, 425, 178);
        cloudTab.add(dynamoDBPanel);
        dynamoDBPanel.setLayout(null);
        
        dynamoDBCheckBox = new JCheckBox("write to DynamoDB");
        // On the db command, unticking hides the account and ElastiCache widgets and unticks
        // ElastiCache. Ticking shows the account widgets.
        dynamoDBCheckBox.setActionCommand("db");
        dynamoDBCheckBox.addActionListener(this);
        dynamoDBCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        dynamoDBCheckBox.setBounds(128, 22, 140, 23);
        dynamoDBPanel.add(dynamoDBCheckBox);
        
        // storeToDevice reads its state into sendMQTT, and loadFromDevice sets it from the same
        // field.
        sendMqttCheckBox = new JCheckBox("send MQTT");
        sendMqttCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        sendMqttCheckBox.setActionCommand("db");
        sendMqttCheckBox.setBounds(279, 22, 140, 23);
        dynamoDBPanel.add(sendMqttCheckBox);
        
        receiveMqttCheckBox = new JCheckBox("receive MQTT");
        receiveMqttCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        receiveMqttCheckBox.setActionCommand("db");
        receiveMqttCheckBox.setBounds(279, 48, 140, 23);
        dynamoDBPanel.add(receiveMqttCheckBox);
        
        elastiCacheCheckBox = new JCheckBox("use ElastiCache");
        elastiCacheCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        elastiCacheCheckBox.setActionCommand("db");
        elastiCacheCheckBox.setBounds(128, 48, 140, 23);
        // The second setActionCommand replaces the first, so this box's events arrive as cache.
        // Ticking it also ticks dynamoDBCheckBox and shows the endpoint and port widgets.
        elastiCacheCheckBox.setActionCommand("cache");
        elastiCacheCheckBox.addActionListener(this);
        dynamoDBPanel.add(elastiCacheCheckBox);
        
        ecEndpointField = new JTextField();
        ecEndpointField.setColumns(10);
        ecEndpointField.setBounds(10, 137, 321, 30);
        ecEndpointField.setVisible(false);
        dynamoDBPanel.add(ecEndpointField);
        
        ecPortField = new JTextField();
        ecPortField.setColumns(10);
        // storeToDevice parses this field into ec_port only while ElastiCache is ticked.
        ecPortField.setDocument(new IntegerRangeDocument(5, 99999, 0));
        ecPortField.setHorizontalAlignment(SwingConstants.CENTER);
        ecPortField.setBounds(341, 137, 74, 30);
        ecPortField.setVisible(false);
        dynamoDBPanel.add(ecPortField);
        
        accountIdField = new JTextField();
        accountIdField.setColumns(10);
        accountIdField.setBounds(10, 90, 321, 30);
        // Starts visible because neither dynamoDBCheckBox nor elastiCacheCheckBox has been handled
        // yet. The db handler hides it when DynamoDB is unticked.
        accountIdField.setVisible(true);
        dynamoDBPanel.add(accountIdField);
        
        accountIdLabel = new JLabel("Account ID:");
        accountIdLabel.setBounds(10, 75, 96, 14);
        accountIdLabel.setVisible(true);
        dynamoDBPanel.add(accountIdLabel);
        
        endpointLabel = new JLabel("Endpoint:");
        endpointLabel.setBounds(10, 122, 96, 14);
        endpointLabel.setVisible(false);
        dynamoDBPanel.add(endpointLabel);
        
        portLabel = new JLabel("Port:");
        portLabel.setBounds(341, 122, 46, 14);
        portLabel.setVisible(false);
        dynamoDBPanel.add(portLabel);
        
        JPanel thingCreatorPanel = new JPanel();
        thingCreatorPanel.setLayout(null);
        thingCreatorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Thing Creator", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        thingCreatorPanel.setBounds(0, 535, 425, 60);
        // Hosts the button built in the firmware section, so that button appears on the cloud tab.
        thingCreatorPanel.add(thingCreatorButton);
        cloudTab.add(thingCreatorPanel);
        
        JPanel settingsPanel = new JPanel();
        settingsPanel.setLayout(null);
        settingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        settingsPanel.setBounds(0, 11, 425, 51);
        cloudTab.add(settingsPanel);
        
        awsRadio = new JRadioButton("AWS");
        awsRadio.setActionCommand("cloudtype");
        awsRadio.addActionListener(this);
        awsRadio.setBounds(140, 18, 76, 23);
        settingsPanel.add(awsRadio);
        
        standardMqttRadio = new JRadioButton("standard MQTT broker");
        standardMqttRadio.setActionCommand("cloudtype");
        standardMqttRadio.addActionListener(this);
        standardMqttRadio.setBounds(218, 18, 201, 23);
        settingsPanel.add(standardMqttRadio);
        
        // AbstractButton.setSelected fires no action event, so selecting awsRadio here does not
        // run the cloudtype handler. The initial AWS visibility comes from the individual
        // setVisible calls above.
        ButtonGroup cloudType = new ButtonGroup();
        cloudType.add(awsRadio);
        cloudType.add(standardMqttRadio);
        awsRadio.setSelected(true);

        updatePanel = new JPanel();
        updatePanel.setBounds(0, 382, 425, 60);
        configTab.add(updatePanel);
        updatePanel.setLayout(null);
        updatePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelUpdate"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));

        // The index is stored directly as updateCheck. Index 0 is selected before the listener is
        // added, so updateXmlState does not run here. xmlCheckBox stays enabled until
        // loadFromDevice calls it.
        updateCombo = new JComboBox<String>();
        updateCombo.setToolTipText(language.getProperty("MES_CBOXPane.combo_Update.Tooltip"));
        updateCombo.addItem(language.getProperty("MES_CBOXPane.combo_Update.0"));
        updateCombo.addItem(language.getProperty("MES_CBOXPane.combo_Update.1"));
        updateCombo.addItem(language.getProperty("MES_CBOXPane.combo_Update.2"));
        updateCombo.addItem(language.getProperty("MES_CBOXPane.combo_Update.3"));
        updateCombo.addItem(language.getProperty("MES_CBOXPane.combo_Update.4"));
        updateCombo.setSelectedIndex(0);
        updateCombo.setBounds(100, 19, 177, 25);
        ((JLabel)updateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        updateCombo.setActionCommand("update");
        updateCombo.addActionListener(this);
        updatePanel.add(updateCombo);

        xmlCheckBox = new JCheckBox(language.getProperty("MES_CBOXPane.cb_XML"));
        xmlCheckBox.setToolTipText(language.getProperty("MES_CBOXPane.cb_XML.Tooltip"));
        xmlCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        xmlCheckBox.setBounds(280, 21, 135, 23);
        updatePanel.add(xmlCheckBox);

        // TCM panels on the config tab are read-only displays filled by loadFromDevice from the
        // configuration's base id, version and type fields.
        tcmPanel = new JPanel();
        tcmPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CBOXPane.PanelTCM.Title"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcmPanel.setBounds(0, 10, 425, 313);
        tcmPanel.setToolTipText(language.getProperty("MES_CBOXPane.PanelTCM.Tooltip"));
        configTab.add(tcmPanel);
        tcmPanel.setLayout(null);

        tcm1Panel = new JPanel();
        tcm1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_CBOXPane.PanelTCM.TCM1"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        tcm1Panel.setBounds(10, 20, 405, 278);
        tcmPanel.add(tcm1Panel);
        tcm1Panel.setLayout(null);

        baseIdPanel = new JPanel();
        baseIdPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CBOXPane.PanelTCM.BaseID"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        baseIdPanel.setBounds(10, 24, 385, 84);
        tcm1Panel.add(baseIdPanel);
        baseIdPanel.setLayout(null);

        // Filled with baseID_long in decimal. Next to it, baseIdHexField shows baseID_hex as
        // stored, not converted here.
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

        baseIdDecLabel = new JLabel(language.getProperty("MES_CBOXPane.PanelTCM.dec"));
        baseIdDecLabel.setBounds(10, 25, 66, 14);
        baseIdPanel.add(baseIdDecLabel);

        baseIdHexLabel = new JLabel(language.getProperty("MES_CBOXPane.PanelTCM.hex"));
        baseIdHexLabel.setBounds(10, 56, 66, 14);
        baseIdPanel.add(baseIdHexLabel);

        coreApiPanel = new JPanel();
        coreApiPanel.setLayout(null);
        coreApiPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelTCM.hex"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        coreApiPanel.setBounds(10, 119, 385, 84);
        tcm1Panel.add(coreApiPanel);

        coreVersionField = new JTextField();
        coreVersionField.setEditable(false);
        coreVersionField.setColumns(10);
        coreVersionField.setBounds(266, 22, 109, 20);
        coreVersionField.setHorizontalAlignment(SwingConstants.CENTER);
        coreApiPanel.add(coreVersionField);

        apiVersionField = new JTextField();
        apiVersionField.setEditable(false);
        apiVersionField.setColumns(10);
        apiVersionField.setBounds(266, 53, 109, 20);
        apiVersionField.setHorizontalAlignment(SwingConstants.CENTER);
        coreApiPanel.add(apiVersionField);

        coreLabel = new JLabel(language.getProperty("MES_CBOXPane.PanelTCM.Core"));
        coreLabel.setBounds(10, 25, 66, 14);
        coreApiPanel.add(coreLabel);

        apiLabel = new JLabel(language.getProperty("MES_CBOXPane.PanelTCM.API"));
        apiLabel.setBounds(10, 56, 66, 14);
        coreApiPanel.add(apiLabel);

        typePanel = new JPanel();
        typePanel.setLayout(null);
        typePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelTCM.Type"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        typePanel.setBounds(10, 214, 385, 53);
        tcm1Panel.add(typePanel);

        typeField = new JTextField();
        typeField.setEditable(false);
        typeField.setBounds(218, 22, 157, 20);
        typeField.setColumns(10);
        typeField.setHorizontalAlignment(SwingConstants.CENTER);
        typePanel.add(typeField);

        xmlPanel = new JPanel();
        xmlPanel.setLayout(null);
        xmlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelXML"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        xmlPanel.setBounds(0, 324, 425, 57);
        configTab.add(xmlPanel);

        // The selected index is stored unchanged as xmlFileType and restored by index, so the item
        // order must match the stored codes.
        xmlTypeCombo = new JComboBox<String>();
        xmlTypeCombo.addItem(language.getProperty("MES_CBOXPane.PanelXML.cb_xml.0"));
        xmlTypeCombo.addItem(language.getProperty("MES_CBOXPane.PanelXML.cb_xml.1"));
        xmlTypeCombo.addItem(language.getProperty("MES_CBOXPane.PanelXML.cb_xml.2"));
        xmlTypeCombo.setToolTipText(language.getProperty("MES_CBOXPane.PanelXML.Tooltip"));
        xmlTypeCombo.setSelectedIndex(0);
        xmlTypeCombo.setBounds(225, 18, 190, 25);
        xmlPanel.add(xmlTypeCombo);
        ((JLabel)xmlTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        
        cpuPanel = new JPanel();
        cpuPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CBOXPane.PanelCPU"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        cpuPanel.setBounds(0, 445, 425, 155);
        configTab.add(cpuPanel);
        cpuPanel.setLayout(null);
        
        governorPanel = new JPanel();
        governorPanel.setBorder(new TitledBorder(null, language.getProperty("MES_CBOXPane.PanelGovernor"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        governorPanel.setBounds(3, 15, 419, 65);
        cpuPanel.add(governorPanel);
        governorPanel.setLayout(null);
        
        // Indexes 0 to 3 disable frequencyCombo, and index 4 enables it, through the governor
        // action command.
        governorCombo = new JComboBox<String>();
        governorCombo.setToolTipText(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.Tooltip"));
        governorCombo.addItem(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.0"));
        governorCombo.addItem(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.1"));
        governorCombo.addItem(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.2"));
        governorCombo.addItem(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.3"));
        governorCombo.addItem(language.getProperty("MES_CBOXPane.PanelGovernor.cb_governor.4"));
        ((JLabel)governorCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        governorCombo.setActionCommand("governor");
        governorCombo.addActionListener(this);
        governorCombo.setBounds(242, 20, 170, 30);
        governorPanel.add(governorCombo);
        
        frequencyPanel = new JPanel();
        frequencyPanel.setLayout(null);
        frequencyPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelFrequency"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        frequencyPanel.setBounds(3, 80, 419, 65);
        cpuPanel.add(frequencyPanel);
        
        frequencyCombo = new JComboBox<String>();
        frequencyCombo.setToolTipText(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.Tooltip"));
        frequencyCombo.addItem(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.0"));
        frequencyCombo.addItem(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.1"));
        frequencyCombo.addItem(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.2"));
        frequencyCombo.addItem(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.3"));
        frequencyCombo.addItem(language.getProperty("MES_CBOXPane.PanelFrequency.cb_user.4"));
        ((JLabel)frequencyCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        // Starts disabled because governorCombo starts at index 0, and the governor handler
        // enables it only for index 4.
        frequencyCombo.setEnabled(false);
        frequencyCombo.setBounds(242, 20, 170, 30);
        frequencyPanel.add(frequencyCombo);

        wlanPanel = new JPanel();
        wlanPanel.setBounds(0, 301, 425, 60);
        networkTab.add(wlanPanel);
        wlanPanel.setLayout(null);
        wlanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelWLAN"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));

        // Enabled only while WLAN is ticked and the encryption index is 1 or 2. storeToDevice
        // stores its text whether it is enabled or not.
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

        passwordLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_password"));
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setBounds(218, 27, 67, 14);
        wlanPanel.add(passwordLabel);

        ssidLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_ssid"));
        ssidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ssidLabel.setBounds(10, 27, 68, 14);
        wlanPanel.add(ssidLabel);

        macPanel = new JPanel();
        macPanel.setLayout(null);
        macPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                language.getProperty("MES_CBOXPane.PanelMacAddress"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        macPanel.setBounds(0, 366, 425, 95);
        networkTab.add(macPanel);

        // Read only. loadFromDevice writes the stored MAC bytes here as hyphen-separated hex
        // pairs.
        macField = new JTextField();
        macField.setFont(new Font("Tahoma", Font.PLAIN, 17));
        macField.setHorizontalAlignment(SwingConstants.CENTER);
        macField.setEditable(false);
        macField.setBounds(10, 26, 405, 47);
        macField.setToolTipText(language.getProperty("MES_CBOXPane.PanelMacAddress.Tooltip"));
        macPanel.add(macField);
        macField.setColumns(10);

        // Every button routes through this object's single actionPerformed and is told apart by
        // the distinct action command set on it above.
        changeIdButton.addActionListener(this);
        rebootButton.addActionListener(this);
        oemButton.addActionListener(this);
        printButton.addActionListener(this);

        JPanel inputsPanel = new JPanel();
        inputsPanel.setLayout(null);
        tabs.addTab(language.getProperty("MES_CBOXPane.InputsTab"), null, inputsPanel, null);

        // Drops start off. loadFromDevice turns them on for a device whose EnOcean id is not -1,
        // and storeToDevice copies this panel's sensors into the device's input objects.
        inputsDisplay = new SensorListPanel();
        inputsScroll = inputsDisplay.getScrollPane();
        inputsScroll.setEnabled(false);
        inputsDisplay.setAcceptDrops(false);
        inputsScroll.setBounds(10, 40, 400, 540);
        inputsPanel.add(inputsScroll);

        inputsLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_Inputs"));
        inputsLabel.setBounds(10, 11, 220, 14);
        inputsPanel.add(inputsLabel);

        outputsTab = new JPanel();
        outputsTab.setLayout(null);
        tabs.addTab(language.getProperty("MES_CBOXPane.OutputsTab"), null, outputsTab, null);

        outputCombo = new JComboBox<String>();
        // The first eight characters of the selected item are used as the profile code by the add
        // handler, so each line is expected to start with such a code.
        for (int i = 0; i < DeviceMessageDispatcher.loadProfileLines().size(); i++)
            outputCombo.addItem(DeviceMessageDispatcher.loadProfileLines().get(i));
        outputCombo.setBounds(90, 517, 240, 30);
        outputsTab.add(outputCombo);
        ((JLabel)outputCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        addOutputButton = new JButton("");
        addOutputButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusBig"))));
        addOutputButton.setActionCommand("add");
        addOutputButton.addActionListener(this);
        // Enabled by loadFromDevice only when the device's EnOcean id is not -1 and the stored
        // base id is not zero.
        addOutputButton.setEnabled(false);
        addOutputButton.setBounds(340, 517, 72, 71);
        outputsTab.add(addOutputButton);

        outputsDisplay = new SensorListPanel();
        outputsScroll = outputsDisplay.getScrollPane();
        outputsScroll.setEnabled(false);
        // loadFromDevice sets drops off in both of its branches. In this class the output list
        // therefore grows only through the add handler.
        outputsDisplay.setAcceptDrops(false);
        outputsScroll.setBounds(10, 40, 400, 450);
        outputsTab.add(outputsScroll);

        outputsLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_Outputs"));
        outputsLabel.setBounds(10, 11, 220, 14);
        outputsTab.add(outputsLabel);

        profileCombo = new JComboBox<String>();
        for (int i = 0; i < DeviceMessageDispatcher.getDeviceTypes().size()-1; i++) {
            // Each entry is 0x, the type id in hex as ByteUtils.intToHex gives it, a spaced
            // hyphen, and the type name. The preselection below searches for this hex prefix.
            profileCombo.addItem("0x" + ByteUtils.intToHex(DeviceMessageDispatcher.getDeviceTypes().get(i).getId(), false) + " - " + DeviceMessageDispatcher.getDeviceTypes().get(i).getName());
        }
        ComboBoxModel<String> model = profileCombo.getModel();
        // preselect the manufacturer depending on the OEM id
        switch(AirConfig.oemId) {
            // Ids 286 and 2004 search for the same text. 1703 and every other id each use their
            // own text.
            case 286:
                for (int i = 0; i < model.getSize(); i++) {
                    String entry = model.getElementAt(i);
                    if (entry.contains("0x0E")) {
                        profileCombo.setSelectedIndex(i);
                    }
                }
                break;
            case 1703:
                for (int i = 0; i < model.getSize(); i++) {
                    String entry = model.getElementAt(i);
                    if (entry.contains("0x02")) {
                        profileCombo.setSelectedIndex(i);
                    }
                }
                break;
            case 2004:
                for (int i = 0; i < model.getSize(); i++) {
                    String entry = model.getElementAt(i);
                    if (entry.contains("0x0E")) {
                        profileCombo.setSelectedIndex(i);
                    }
                }
                break;
            default:
                for (int i = 0; i < model.getSize(); i++) {
                    String entry = model.getElementAt(i);
                    if (entry.contains("0x29")) {
                        profileCombo.setSelectedIndex(i);
                    }
                }
            break;
        }
        profileCombo.setBounds(90, 558, 240, 30);
        outputsTab.add(profileCombo);

        JLabel lblProfile = new JLabel(language.getProperty("MES_CBOXPane.lbl_Profile"));
        lblProfile.setHorizontalAlignment(SwingConstants.RIGHT);
        lblProfile.setBounds(10, 525, 70, 14);
        outputsTab.add(lblProfile);

        manufacturerLabel = new JLabel(language.getProperty("MES_CBOXPane.lbl_Manufacturer"));
        manufacturerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        manufacturerLabel.setBounds(0, 566, 80, 14);
        outputsTab.add(manufacturerLabel);

        ((JLabel)profileCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public final JTabbedPane getTabbedPane() {

        // Always the same JTabbedPane instance, built once in the constructor.
        return tabs;
    }

    @Override
    public final JComboBox<String> getProfileCombo() {

        // This pane exposes no profile combo through the interface, so callers receive null.
        return null;
    }

    @Override
    public final JCheckBox getEnabledCheckBox() {

        // No enabled check box is exposed, so callers receive null.
        return null;
    }

    /**
     * storeToDevice must run before currentDevice is replaced, because it writes the widgets into
     * whichever device is current. argObject must be a CBoxDevice or null; with null, loadFromDevice
     * leaves the widgets unchanged.
     */
    @Override
    public void setDevice(Object argObject, boolean argStore) {

        // The store runs while currentDevice still refers to the old device, so the widgets land
        // in that device before they are reloaded from the new one.
        if (argStore)
            storeToDevice();

        // An argument that is not a CBoxDevice (and not null) makes this cast throw
        // ClassCastException before loadFromDevice runs.
        currentDevice = (CBoxDevice) argObject;
        loadFromDevice();
    }

    @Override
    public final void refreshList() {

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        switch(e.getActionCommand()) {
            // Only writes the widgets into the current device. No printing step follows in this
            // switch.
            case "print":
                storeToDevice();
                break;
            case "tco":
                // Stored first so ThingCreator works on the current edits. It opens only when the
                // device has at least one input or output object. Otherwise an information message
                // is shown and the method returns.
                storeToDevice();
                if (currentDevice.getInputObjects().size() > 0 || currentDevice.getOutputObjects().size() > 0)
                    new ThingCreator(currentDevice).setVisible(true);
                else {
                    JOptionPane.showMessageDialog(null, language.getProperty("MES_CBOXPane.TCOMessage.Text"),
                            language.getProperty("MES_CBOXPane.TCOMessage.Title"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                break;
            case "add":
                // findFreeId must return a positive id. Zero or a negative value skips the whole
                // block, so no object is added and nothing is shown.
                long nextFreeID = currentDevice.findFreeId();
                if (nextFreeID > 0) {
                    // The new object takes the free id, that id in hex, the selected profile code
                    // and a true flag. It then receives payload descriptions matching the profile.
                    CloudObject s = new CloudObject(nextFreeID,
                            ByteUtils.longToHex(nextFreeID, false),
                            outputCombo.getSelectedItem().toString().substring(0, 8),
                            true);
                    // Uses the same EnOcean id that loadFromDevice writes into clientIdField, so
                    // the object and the configuration carry the same client id.
                    s.setClientID(currentDevice.getEnoceanID());
                    // The item text must have at least eight characters, or substring throws
                    // StringIndexOutOfBoundsException. An item beginning F6-10-00 gives the code
                    // F6-10-00.
                    String profile = outputCombo.getSelectedItem().toString().substring(0, 8);
                    // F6-10 is tested before the plain F6 prefix because F6-10 codes also start
                    // with F6 and would otherwise get the rocker payload instead of the handle
                    // enumeration.
                    if (profile.startsWith("F6-10")) {
                        // One enumeration payload with three entries, indexes 0 to 2, each created
                        // with 1 and 1 as its from and to values.
                        CB_pl_Enumeration value = new CB_pl_Enumeration(0, 0, 0, 0, "Handle status");
                        value.addEnumeration(new CB_Enumeration(0, 1, 1, "open"));
                        value.addEnumeration(new CB_Enumeration(1, 1, 1, "tilted"));
                        value.addEnumeration(new CB_Enumeration(2, 1, 1, "closed"));
                        s.addPayload(value);
                    }
                    else if (profile.startsWith("F6")) {
                        // F6 codes other than F6-10 get a single two-state payload whose on text
                        // is on and off text is off.
                        CB_pl_Binary value = new CB_pl_Binary(0, 0, 0, 0, "Rocker", "on",  "off");
                        s.addPayload(value);
                    }
                    else if (profile.startsWith("D5")) {
                        CB_pl_Binary value = new CB_pl_Binary(0, 0, 0, 0, "Contact", "closed",  "open");
                        s.addPayload(value);
                    }
                    else {
                        // Any other profile is described from the dispatcher's profile
                        // descriptors. Every field of every returned message becomes one payload,
                        // and the message id is passed through unchanged.
                        Vector<ProfileDescriptor> messages = DeviceMessageDispatcher.getProfilesFor(profile, 1);
                        for (int mess = 0; mess < messages.size(); mess++) {
                            Vector<com.lorvetro.bacnet.point.Point2> fields = messages.get(mess).getFields();
                            for (int field = 0; field < fields.size(); field++) {
                                // Only these six point types are mapped. A field of any other
                                // Point2 subtype adds no payload.
                                if (fields.get(field) instanceof BinaryPoint) {
                                    BinaryPoint temp = (BinaryPoint) fields.get(field);
                                    // Each payload gets the message id, the field id minus one,
                                    // and the field's bit offset, bit size and description,
                                    // followed by the type-specific settings.
                                    CB_pl_Binary value = new CB_pl_Binary(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    value.setText_on(temp.getText_on());
                                    value.setText_off(temp.getText_off());
                                    s.addPayload(value);
                                }
                                else if (fields.get(field) instanceof MultistatePoint) {
                                    MultistatePoint temp = (MultistatePoint) fields.get(field);
                                    CB_pl_Enumeration value = new CB_pl_Enumeration(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    // Copies each Enumeration2's index, from, to and text into a
                                    // CB_Enumeration, keeping the order of the point's enumeration
                                    // vector.
                                    for (int enums = 0; enums < temp.getEnumerationVector().size(); enums++) {
                                        value.addEnumeration(new CB_Enumeration(((Enumeration2) temp.getEnumerationVector().get(enums)).getIndex(),
                                                ((Enumeration2) temp.getEnumerationVector().get(enums)).getFrom(),
                                                ((Enumeration2) temp.getEnumerationVector().get(enums)).getTo(),
                                                ((Enumeration2) temp.getEnumerationVector().get(enums)).getText()));
                                    }
                                    s.addPayload(value);
                                }
                                else if (fields.get(field) instanceof IntPoint) {
                                    IntPoint temp = (IntPoint) fields.get(field);
                                    CB_pl_Double value = new CB_pl_Double(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    value.setMin(temp.getMin());
                                    value.setMax(temp.getMax());
                                    value.setStartValue(temp.getStartValue());
                                    value.setEndValue(temp.getEndValue());
                                    value.setUnit(temp.getUnits());
                                    s.addPayload(value);
                                }
                                else if (fields.get(field) instanceof LongPoint) {
                                    LongPoint temp = (LongPoint) fields.get(field);
                                    CB_pl_Double value = new CB_pl_Double(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    value.setMin(temp.getMin());
                                    value.setMax(temp.getMax());
                                    value.setStartValue(temp.getStartValue());
                                    value.setEndValue(temp.getEndValue());
                                    value.setUnit(temp.getUnits());
                                    s.addPayload(value);
                                }
                                else if (fields.get(field) instanceof FloatPoint) {
                                    FloatPoint temp = (FloatPoint) fields.get(field);
                                    CB_pl_Double value = new CB_pl_Double(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    value.setMin(temp.getMin());
                                    value.setMax(temp.getMax());
                                    value.setStartValue(temp.getStartValue());
                                    value.setEndValue(temp.getEndValue());
                                    value.setUnit(temp.getUnits());
                                    s.addPayload(value);
                                }
                                else if (fields.get(field) instanceof DoublePoint) {
                                    DoublePoint temp = (DoublePoint) fields.get(field);
                                    CB_pl_Double value = new CB_pl_Double(messages.get(mess).getMessageID(), temp.getId()-1,
                                            temp.getBitoffset(), temp.getBitsize(), temp.getDescription());
                                    value.setMin(temp.getMin());
                                    value.setMax(temp.getMax());
                                    value.setStartValue(temp.getStartValue());
                                    value.setEndValue(temp.getEndValue());
                                    value.setUnit(temp.getUnits());
                                    s.addPayload(value);
                                }
                            }
                        }
                    }
                    currentDevice.addCloudObject(s);
                    // Refreshes the display from the device, because storeToDevice writes
                    // outputsDisplay.getSensors() back as the device's outputs and the display
                    // must already contain the new object.
                    outputsDisplay.setSensors(currentDevice.getOutputObjects());
                }
                break;
            case "reset":
                // Reboot after confirmation, as on the other gateway pages (the cBox shares the
                // BEG texts).
                if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("MES_BEGPane.RebootMessage.Text"),
                        language.getProperty("MES_BEGPane.RebootMessage.Title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                    // Runs only after OK. The device receives operation code 2, and nothing else
                    // changes in the pane.
                    currentDevice.setTstatOperation(2);
                }
                break;
            case "oem":
                new OemDialog(currentDevice).setVisible(true);
                break;
            case "factory":
                int n = JOptionPane.showConfirmDialog(null, language.getProperty("MES_CBOXPane.ResetMessage.Text"),
                        language.getProperty("MES_CBOXPane.ResetMessage.Title"),
                        JOptionPane.OK_CANCEL_OPTION);
                // OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so pressing OK in
                // this OK/Cancel dialog passes the test.
                if (n == JOptionPane.YES_OPTION) {
                    currentDevice.setTstatOperation(3);
                    // After operation code 3 the device is also removed from
                    // DeviceMessageDispatcher by its EnOcean id. currentDevice keeps referring to
                    // it here.
                    DeviceMessageDispatcher.removeCBox(currentDevice.getEnoceanID());
                }
                break;
            case "chid":
                // Stored first so ChangeIdDialog sees the current edits rather than the
                // configuration as last loaded.
                storeToDevice();
                new ChangeIdDialog(currentDevice).setVisible(true);
                break;
            case "update":
                updateXmlState();
                break;
            case "dhcp":
                // A ticked DHCP box disables all twelve address spinners, and an unticked one
                // enables them. The spinner values themselves are not changed.
                if(!dhcpCheckBox.isSelected())
                    for(int i = 0; i < 4; i++) {
                        ipSpinners[i].setEnabled(true);
                        subnetSpinners[i].setEnabled(true);
                        gatewaySpinners[i].setEnabled(true);
                    }
                else
                    for(int i = 0; i < 4; i++) {
                        ipSpinners[i].setEnabled(false);
                        subnetSpinners[i].setEnabled(false);
                        gatewaySpinners[i].setEnabled(false);
                    }
                break;
            case "wlan":
                // With WLAN ticked, the password field follows the encryption index: disabled for
                // 0, enabled for 1 and 2. With WLAN unticked, all three WLAN inputs are disabled.
                if(wlanCheckBox.isSelected()) {
                    encryptionCombo.setEnabled(true);
                    ssidField.setEnabled(true);
                    switch(encryptionCombo.getSelectedIndex()) {
                        case 0:
                            wlanPasswordField.setEnabled(false);
                            break;
                        case 1:
                        case 2:
                            wlanPasswordField.setEnabled(true);
                            break;
                    }
                }
                else {
                    encryptionCombo.setEnabled(false);
                    ssidField.setEnabled(false);
                    wlanPasswordField.setEnabled(false);
                }
                break;
            case "encryption":
                // Same index rule as in the wlan case. Any index other than 0 to 2 leaves the
                // password field as it was.
                switch(encryptionCombo.getSelectedIndex()) {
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
                // Governor indexes 0 to 3 disable the frequency combo, and index 4 enables it.
                // storeToDevice relies on the same split when it computes cpuSpeed.
                if(governorCombo.getSelectedIndex() < 4)
                    frequencyCombo.setEnabled(false);
                else
                    frequencyCombo.setEnabled(true);
                break;
            case "cloudtype":
                // Shows the AWS credential and endpoint widgets and hides the broker and topic
                // widgets, or the reverse. Both sets share screen positions, so exactly one set
                // must be visible.
                if(awsRadio.isSelected()) {
                    clientIdLabel.setVisible(true);
                    secretAccessKeyLabel.setVisible(true);
                    accessKeyIdLabel.setVisible(true);
                    secretAccessKeyLabel.setVisible(true);
                    accessKeyIdField.setVisible(true);
                    secretAccessKeyField.setVisible(true);
                    clientEndpointField.setVisible(true);
                    dynamoDBCheckBox.setVisible(true);
                    
                    mqttTopicField.setVisible(false);
                    mqttServerField.setVisible(false);
                    mqttBrokerLabel.setVisible(false);
                    tcpPrefixLabel.setVisible(false);
                    topicLabel.setVisible(false);
                    topicHintLabel.setVisible(false);
                }
                else {
                    clientIdLabel.setVisible(false);
                    secretAccessKeyLabel.setVisible(false);
                    accessKeyIdLabel.setVisible(false);
                    secretAccessKeyLabel.setVisible(false);
                    accessKeyIdField.setVisible(false);
                    secretAccessKeyField.setVisible(false);
                    dynamoDBCheckBox.setVisible(false);
                    clientEndpointField.setVisible(false);
                    
                    mqttTopicField.setVisible(true);
                    mqttServerField.setVisible(true);
                    mqttBrokerLabel.setVisible(true);
                    tcpPrefixLabel.setVisible(true);
                    topicLabel.setVisible(true);
                    topicHintLabel.setVisible(true);
                }
                break;
            case "db":
                // setSelected does not fire an action event, so unticking ElastiCache here does
                // not run the cache handler. Its endpoint and port widgets are therefore hidden
                // directly in this branch.
                if (!dynamoDBCheckBox.isSelected()) {
                    elastiCacheCheckBox.setSelected(false);
                    endpointLabel.setVisible(false);
                    ecPortField.setVisible(false);
                    ecEndpointField.setVisible(false);
                    portLabel.setVisible(false);
                    accountIdLabel.setVisible(false);
                    accountIdField.setVisible(false);
                }
                else {
                    accountIdLabel.setVisible(true);
                    accountIdField.setVisible(true);
                }
                break;
            case "cache":
                // Ticking ElastiCache also ticks DynamoDB. That tick fires no db event, so the
                // account widgets are shown directly in this branch.
                if (elastiCacheCheckBox.isSelected()) {
                    dynamoDBCheckBox.setSelected(true);
                    endpointLabel.setVisible(true);
                    ecPortField.setVisible(true);
                    ecEndpointField.setVisible(true);
                    portLabel.setVisible(true);
                    accountIdLabel.setVisible(true);
                    accountIdField.setVisible(true);
                }
                else {
                    endpointLabel.setVisible(false);
                    ecPortField.setVisible(false);
                    ecEndpointField.setVisible(false);
                    portLabel.setVisible(false);
                }
                break;
        }
    }

    @Override
    public final void storeToDevice() {

        // With no current device nothing is written. Every widget is read and its value written
        // into the device's configuration or object lists.
        if (currentDevice != null) {
            currentDevice.getConfiguration().clientID = clientIdField.getText();
            // commitEdit moves text typed in a spinner's editor into its model before getValue is
            // read. If the text does not parse, the exception is swallowed and the model keeps its
            // last valid value.
            for(int i = 0; i < ipSpinners.length; i++) {
                try {
                    ipSpinners[i].commitEdit();
                } catch (Exception ex) { /**/ }
            }
            for(int i = 0; i < subnetSpinners.length; i++) {
                try {
                    subnetSpinners[i].commitEdit();
                } catch (Exception ex) { /**/ }
            }
            for(int i = 0; i < gatewaySpinners.length; i++) {
                try {
                    gatewaySpinners[i].commitEdit();
                } catch (Exception ex) { /**/ }
            }
            currentDevice.getConfiguration().isDHCP = dhcpCheckBox.isSelected();
            // With WLAN unticked, encryption is 0 whatever index the combo shows.
            if(wlanCheckBox.isSelected())
                switch(encryptionCombo.getSelectedIndex()) {
                    case 0:
                        // With WLAN on, combo index 0 is stored as 3 rather than 0, because 0 is
                        // reserved for WLAN off. loadFromDevice maps 3 back to a ticked box with index 0
                        // and the password field disabled. Indexes 1 and 2 are stored unchanged.
                        currentDevice.getConfiguration().encryption = 3;
                        break;
                    case 1:
                        currentDevice.getConfiguration().encryption = 1;
                        break;
                    case 2:
                        currentDevice.getConfiguration().encryption = 2;
                        break;
                }
            else
                currentDevice.getConfiguration().encryption = 0;
            // The four spinner values are joined with dots, so values 192, 168, 1 and 20 are
            // stored as 192.168.1.20. The subnet and gateway follow the same pattern.
            currentDevice.getConfiguration().ipAddress = ipSpinners[0].getValue()+"."+
                    ipSpinners[1].getValue()+"."+
                    ipSpinners[2].getValue()+"."+
                    ipSpinners[3].getValue();
            currentDevice.getConfiguration().subnet = subnetSpinners[0].getValue()+"."+
                    subnetSpinners[1].getValue()+"."+
                    subnetSpinners[2].getValue()+"."+
                    subnetSpinners[3].getValue();
            currentDevice.getConfiguration().gateway = gatewaySpinners[0].getValue()+"."+
                    gatewaySpinners[1].getValue()+"."+
                    gatewaySpinners[2].getValue()+"."+
                    gatewaySpinners[3].getValue();
            currentDevice.getConfiguration().hostname = hostnameField.getText().trim();
            // The SSID is stored exactly as typed, unlike the hostname, which is trimmed.
            currentDevice.getConfiguration().ssid = ssidField.getText();
            currentDevice.getConfiguration().pwd = String.valueOf(wlanPasswordField.getText());
            // One try covers all three keys. If key1 does not parse, none of them change. If key2
            // fails, key1 is already stored and key2 and key3 keep their old values.
            try {
                currentDevice.getConfiguration().key1 = Integer.parseInt(key1Field.getText());
                currentDevice.getConfiguration().key2 = Integer.parseInt(key2Field.getText());
                currentDevice.getConfiguration().key3 = Integer.parseInt(key3Field.getText());
            } catch (Exception ex) { /**/ }
            currentDevice.getConfiguration().xmlFileType = xmlTypeCombo.getSelectedIndex();
            currentDevice.getConfiguration().updateCheck = updateCombo.getSelectedIndex();
            currentDevice.getConfiguration().updateXML = xmlCheckBox.isSelected();
            // cpuSpeed is 0 while governorCombo is disabled. Otherwise governor indexes 0 to 3
            // give 1 to 4, and governor index 4 gives the frequency index plus 5. For example
            // governor 2 gives 3, and frequency index 1 gives 6.
            if(governorCombo.isEnabled() == false)
                currentDevice.getConfiguration().cpuSpeed = 0;
            else {
                if(governorCombo.getSelectedIndex() == 4)
                    currentDevice.getConfiguration().cpuSpeed = frequencyCombo.getSelectedIndex()+5;
                else
                    currentDevice.getConfiguration().cpuSpeed = governorCombo.getSelectedIndex()+1;
            }
            currentDevice.getConfiguration().sendMQTT = sendMqttCheckBox.isSelected();
            currentDevice.getConfiguration().receiveMQTT = receiveMqttCheckBox.isSelected();
            // The AWS fields are stored trimmed. account_id is overwritten only while DynamoDB is
            // ticked, so otherwise it keeps its previous value.
            if (awsRadio.isSelected()) {
                currentDevice.getConfiguration().awsEnabled = true;
                currentDevice.getConfiguration().accessKeyID = String.valueOf(accessKeyIdField.getText().trim());
                currentDevice.getConfiguration().secretAccessKey = String.valueOf(secretAccessKeyField.getText().trim());
                currentDevice.getConfiguration().clientEndpoint = String.valueOf(clientEndpointField.getText().trim());
                currentDevice.getConfiguration().dynamoDB = dynamoDBCheckBox.isSelected();
                {
                    if (dynamoDBCheckBox.isSelected()) {
                        currentDevice.getConfiguration().account_id = String.valueOf(accountIdField.getText().trim());
                    }
                    // While ElastiCache is ticked, the flag, endpoint and port are stored. When it
                    // is unticked, only the flag is cleared, and the endpoint and port keep their
                    // previous values.
                    if (elastiCacheCheckBox.isSelected()) {
                        currentDevice.getConfiguration().elastiCache = true;
                        currentDevice.getConfiguration().ec_endpoint = String.valueOf(ecEndpointField.getText().trim());
                        // This runs only with ElastiCache ticked. If the port field is empty or
                        // not a number, the stored port keeps its previous value.
                        try {
                            currentDevice.getConfiguration().ec_port = Integer.parseInt(ecPortField.getText());
                        } catch (NumberFormatException ex) { /**/ }
                    }
                    else
                        currentDevice.getConfiguration().elastiCache = false;
                }
            }
            else {
                String tempServer = mqttServerField.getText().trim();
                String tempTopic = mqttTopicField.getText().trim();
                
                if (!tempServer.startsWith("tcp://"))
                    tempServer = "tcp://" + tempServer;
                if (tempTopic.startsWith("/"))
                    tempTopic = tempTopic.substring(1);
                if (!tempTopic.equals("") && !tempTopic.endsWith("/"))
                    tempTopic = tempTopic + "/";
                
                // In this branch the AWS credential fields in the configuration keep their
                // previous values and elastiCache is not touched. Only awsEnabled and dynamoDB are
                // forced off.
                currentDevice.getConfiguration().awsEnabled = false;
                currentDevice.getConfiguration().mqttBroker = String.valueOf(tempServer);
                currentDevice.getConfiguration().mqttTopic = String.valueOf(tempTopic);
                currentDevice.getConfiguration().dynamoDB = false;
            }
            // Copies both sensor lists back, so edits made in the list panels and objects added by
            // the add handler reach the device.
            currentDevice.setInputObjects(inputsDisplay.getSensors());
            currentDevice.setOutputObjects(outputsDisplay.getSensors());
        }
    }

    @Override
    public final void loadFromDevice() {

        // The static SensorListPanel device is updated even when currentDevice is null. Apart from
        // that call, a null device leaves every widget as it was.
        SensorListPanel.setCBox(currentDevice);

        SensorListPanel.setCBox(currentDevice);

        if (currentDevice != null) {
            ConfigurationObject co = currentDevice.getConfiguration();
            // An EnOcean id of -1 disables the device buttons, the input drops and the add button,
            // and keeps the default firmware colours. Any other id enables them and switches to
            // the tcp colours.
            if (currentDevice.getEnoceanID() != -1) {
                setEnabled(true);
                inputsDisplay.setAcceptDrops(true);
                inputsScroll.setEnabled(true);
                outputsDisplay.setAcceptDrops(false);
                // The id is shown in hex. storeToDevice later copies this text back into the
                // configuration's clientID.
                clientIdField.setText(ByteUtils.longToHex(currentDevice.getEnoceanID(), false));
                // The add button also needs a non-zero stored base id, on top of a set EnOcean id.
                if (co.baseID_long != 0) {
                    addOutputButton.setEnabled(true);
                } else {
                    addOutputButton.setEnabled(false);
                }

                // set tcp colours
                firmwareField.setBackground(tcpErrorBackground);
                firmwareField.setForeground(tcpErrorForeground);
            } else {
                inputsScroll.setEnabled(false);
                inputsDisplay.setAcceptDrops(false);
                outputsScroll.setEnabled(false);
                outputsDisplay.setAcceptDrops(false);
                addOutputButton.setEnabled(false);

                // set default colours
                firmwareField.setBackground(defaultBackground);
                firmwareField.setForeground(defaultForeground);

                setEnabled(false);
            }
            // Runs for both id branches, so the firmware text is always refreshed from
            // getVersionString.
            firmwareField.setText(currentDevice.getVersionString());
            ssidField.setText(co.ssid);
            wlanPasswordField.setText(String.valueOf(co.pwd));
            // This reverses the mapping in storeToDevice. 0 means WLAN off. 1 and 2 select the same
            // combo index with a password. 3 means WLAN on with combo index 0 and no password. Any
            // other value leaves the WLAN widgets as they were.
            switch(co.encryption) {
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
            // xmlFileType must be a valid index of xmlTypeCombo (0 to 2). Other values make
            // setSelectedIndex throw IllegalArgumentException.
            xmlTypeCombo.setSelectedIndex(co.xmlFileType);
            String ip = co.ipAddress+".";
            String sub = co.subnet+".";
            String gw = co.gateway+".";
            String ipI;
            String subI;
            String gwI;
            for(int i = 0; i < 4; i++) {
                ipI = ip.substring(0,ip.indexOf("."));
                subI = sub.substring(0,sub.indexOf("."));
                gwI = gw.substring(0,gw.indexOf("."));
                ip = ip.substring(ip.indexOf(".")+1);
                sub = sub.substring(sub.indexOf(".")+1);
                gw = gw.substring(gw.indexOf(".")+1);
                ipSpinners[i].setValue(Integer.parseInt(ipI));
                subnetSpinners[i].setValue(Integer.parseInt(subI));
                gatewaySpinners[i].setValue(Integer.parseInt(gwI));
            }
            // Each byte is converted with ByteUtils.byteToHex and a hyphen is placed between
            // neighbours but not after the last, so six bytes give six hex parts and five hyphens.
            // An empty array gives an empty field.
            String mac = "";
            for(int i = 0; i < co.macAddress.length; i++) {
                mac+=ByteUtils.byteToHex(co.macAddress[i]);
                if(i+1 < co.macAddress.length)
                    mac+="-";
            }
            macField.setText(mac);
            hostnameField.setText(co.hostname);
            dhcpCheckBox.setSelected(co.isDHCP);
            // Each key is left-padded with zeros to three digits, so 7 shows as 007, 42 as 042,
            // and 255 stays 255.
            String tempKey = Integer.toString(co.key1);
            for(int i = tempKey.length(); i < 3; i++)
                tempKey = "0"+tempKey;
            key1Field.setText(tempKey);
            tempKey = Integer.toString(co.key2);
            for(int i = tempKey.length(); i < 3; i++)
                tempKey = "0"+tempKey;
            key2Field.setText(tempKey);
            tempKey = Integer.toString(co.key3);
            for(int i = tempKey.length(); i < 3; i++)
                tempKey = "0"+tempKey;
            key3Field.setText(tempKey);
            // updateCheck must be within the five update indexes, 0 to 4, for setSelectedIndex to
            // accept it.
            updateCombo.setSelectedIndex(co.updateCheck);
            xmlCheckBox.setSelected(co.updateXML);
            baseIdDecField.setText(Long.toString(co.baseID_long));
            baseIdHexField.setText(co.baseID_hex);
            coreVersionField.setText(co.tcmVersion);
            apiVersionField.setText(co.tcmVersionAPI);
            // Unless the stored type equals the language's not-available text, the TCM frequency
            // is appended after a spaced hyphen, so type T and frequency F show as T - F.
            String type = co.tcmType;
            if(type.equals(language.getProperty("MES_CBOXPane.PanelTCM.na")) == false) {
                type = type + " - ";
                type = type + co.tcmFrequency;
            }
            // Reverses the cpuSpeed encoding in storeToDevice. 0 disables both combos, 1 to 4
            // select governor index cpuSpeed minus 1, and 5 or more select governor index 4 with
            // frequency index cpuSpeed minus 5. For example 6 gives governor 4 and frequency 1.
            if(co.cpuSpeed == 0) {
                governorCombo.setEnabled(false);
                frequencyCombo.setEnabled(false);
            } else {
                governorCombo.setEnabled(true);
                if(co.cpuSpeed < 5) {
                    governorCombo.setSelectedIndex(co.cpuSpeed-1);
                    frequencyCombo.setEnabled(false);
                } else {
                    governorCombo.setSelectedIndex(4);
                    frequencyCombo.setEnabled(true);
                    frequencyCombo.setSelectedIndex(co.cpuSpeed-5);
                }
            }
            typeField.setText(type);
            accessKeyIdField.setText(co.accessKeyID);
            secretAccessKeyField.setText(co.secretAccessKey);
            clientEndpointField.setText(co.clientEndpoint);
            accountIdField.setText(co.account_id);
            String tempServer = co.mqttBroker;
            String tempTopic = co.mqttTopic;
            
            if (tempServer.startsWith("tcp://"))
                tempServer = tempServer.substring(6); // remove tcp
            if (tempTopic.endsWith("/"))
                tempTopic = tempTopic.substring(0, tempTopic.length() - 1);  // remove last slash
            mqttServerField.setText(tempServer);
            mqttTopicField.setText(tempTopic);
            
            // Same visibility switch as the "cloudtype" case, driven by the stored flag, which also
            // selects the radio button.
            if(co.awsEnabled == true) {
                awsRadio.setSelected(true);
                clientIdLabel.setVisible(true);
                secretAccessKeyLabel.setVisible(true);
                accessKeyIdLabel.setVisible(true);
                secretAccessKeyLabel.setVisible(true);
                accessKeyIdField.setVisible(true);
                secretAccessKeyField.setVisible(true);
                clientEndpointField.setVisible(true);
                dynamoDBCheckBox.setVisible(true);
                
                mqttTopicField.setVisible(false);
                mqttServerField.setVisible(false);
                mqttBrokerLabel.setVisible(false);
                tcpPrefixLabel.setVisible(false);
                topicLabel.setVisible(false);
                topicHintLabel.setVisible(false);
                // Because setSelected fires no cache event, the ElastiCache widgets and their
                // visibility are set directly from the stored values here.
                if (currentDevice.getConfiguration().elastiCache) {
                    elastiCacheCheckBox.setSelected(true);
                    ecEndpointField.setText(currentDevice.getConfiguration().ec_endpoint);
                    ecPortField.setText("" + currentDevice.getConfiguration().ec_port);
                    dynamoDBCheckBox.setSelected(true);
                    endpointLabel.setVisible(true);
                    ecPortField.setVisible(true);
                    ecEndpointField.setVisible(true);
                    portLabel.setVisible(true);
                }
                else {
                    elastiCacheCheckBox.setSelected(false);
                    endpointLabel.setVisible(false);
                    ecPortField.setVisible(false);
                    ecEndpointField.setVisible(false);
                    portLabel.setVisible(false);
                }
            }
            else {
                // With awsRadio off, the ElastiCache check box and its fields keep their previous
                // state and visibility.
                standardMqttRadio.setSelected(true);
                clientIdLabel.setVisible(false);
                secretAccessKeyLabel.setVisible(false);
                accessKeyIdLabel.setVisible(false);
                secretAccessKeyLabel.setVisible(false);
                accessKeyIdField.setVisible(false);
                secretAccessKeyField.setVisible(false);
                dynamoDBCheckBox.setVisible(false);
                clientEndpointField.setVisible(false);
                
                mqttTopicField.setVisible(true);
                mqttServerField.setVisible(true);
                mqttBrokerLabel.setVisible(true);
                tcpPrefixLabel.setVisible(true);
                topicLabel.setVisible(true);
                topicHintLabel.setVisible(true);
            }
            // Replaces both list displays with the device's own input and output objects.
            inputsDisplay.setSensors(currentDevice.getInputObjects());
            outputsDisplay.setSensors(currentDevice.getOutputObjects());
            // Runs after the AWS branch, so the final DynamoDB tick always comes from the stored
            // dynamoDB flag, even when the ElastiCache branch ticked it earlier.
            dynamoDBCheckBox.setSelected(currentDevice.getConfiguration().dynamoDB);
            sendMqttCheckBox.setSelected(currentDevice.getConfiguration().sendMQTT);
            receiveMqttCheckBox.setSelected(currentDevice.getConfiguration().receiveMQTT);
            // Runs after xmlCheckBox was set from updateXML, so with update index 0 the box ends
            // unticked and disabled whatever was stored.
            updateXmlState();
        }
    }

    /**
     * Toggles the six device buttons only. addOutputButton and the list panels are handled
     * separately in loadFromDevice. The class is not a Swing component, so this does not override
     * Component.setEnabled.
     */
    public void setEnabled(boolean argEnabled) {

        rebootButton.setEnabled(argEnabled);
        factoryButton.setEnabled(argEnabled);
        changeIdButton.setEnabled(argEnabled);
        oemButton.setEnabled(argEnabled);
        printButton.setEnabled(argEnabled);
        thingCreatorButton.setEnabled(argEnabled);
    }

    /**
     * Keeps xmlCheckBox consistent with the update choice: index 0 forces it unticked and
     * disabled, and any other index only re-enables it while keeping its tick.
     */
    private void updateXmlState() {

        if(updateCombo.getSelectedIndex() == 0) {
            xmlCheckBox.setSelected(false);
            xmlCheckBox.setEnabled(false);
        }
        else
            xmlCheckBox.setEnabled(true);

    }

    @Override
    public final void setDeviceVisible(boolean argVisible) {

        // Passes the visibility to the device when one is set. With no device it does nothing.
        if (currentDevice != null) {
            currentDevice.setVisible(argVisible);
        }
    }

    /**
     * Drops the device and reloads the language properties. The widgets keep their last values
     * until the next loadFromDevice.
     */
    @Override
    public final void clearSelection() {

        // The static field is cleared for every instance. A later storeToDevice or loadFromDevice
        // then does nothing until setDevice supplies a device.
        currentDevice = null;
        language = AirConfig.getLanguage();
    }
}
