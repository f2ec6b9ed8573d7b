/*
 * Builds a two-tab Swing editor for one MessageServerDevice and moves its settings between the
 * form and the device. One tab holds controller settings, three key fields, a read-only firmware
 * version and ident/learn controls; the other holds a SensorList with up and down buttons for
 * reordering learned sensors. setDevice is the entry point: it can first write the form back to
 * the previous device with storeToDevice, then points the shared static channel at the new device
 * and fills every control with loadFromDevice. Several values are scaled between device integers
 * and display numbers: base setpoint in tenths offset by 10, changeover in half steps, P gain in
 * tenths. focusLost clamps four fields to lower limits when they lose focus.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.device2.MessageServerDevice;
import com.lorvetro.dialog.BoundedDecimalDocument;
import com.lorvetro.dialog.HalfStepDecimalDocument;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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

public class SensorConfigPane implements TabbedSettingsView, ActionListener, FocusListener 
{
	/**
	 * Static and shared by every instance; the constructor reads all its labels from it, and
	 * clearSelection reloads it from AirConfig.
	 */
	private static Properties language = AirConfig.getLanguage();
    private SensorList 	     	sensorList;
    private JScrollPane		 	sensorScrollPane;
    private JTabbedPane	 		tabbedPane;
    /**
     * Null until setDevice is called and set back to null by clearSelection. loadFromDevice and
     * actionPerformed dereference it without a check, so they require a channel to have been set.
     */
    private static MessageServerDevice channel = null;
	private JButton downButton;
	private JButton upButton;
	/**
	 * These two colours are applied only to the read-only firmware field.
	 */
	private Color background = AirConfig.getColor("mes.firmware.background");
	private Color foreground = AirConfig.getColor("mes.firmware.foreground");
	private JTextField identField;
	private JPasswordField key1Field;
	private JPasswordField key2Field;
	private JPasswordField key3Field;
	private JTextField firmwareField;
	private JButton learnButton;
	private JButton identButton;
	private JTextField baseSetpointField;
	private JTextField setpointOffsetField;
	private JTextField freezeProtField;
	private JTextField upperAvField;
	private JTextField lowerAvField;
	private JTextField pGainField;
	private JTextField iGainField;
	private JCheckBox heatingCheck;
	private JCheckBox coolingCheck;
	private JCheckBox invertChangeOverCheck;
	private JComboBox<String> typeCombo;
	private JComboBox<String> partyCombo;
	private JComboBox<String> sensorFailureCombo;
	private JComboBox<String> intervalCombo;
	private JTextField nightSetbackField;
	private JPanel sensorPanel;
	private JPanel settingsPanel;
	private JPanel configPanel;
	private JPanel firmwarePanel;
	private JPanel controlPanel;
	private JLabel lowerAvLabel;
	private JLabel upperAvLabel;
	private JTextField changeOverField;
	
	/**
	 * Lays every control out with null layouts and absolute bounds, so moving or resizing one
	 * means editing its setBounds numbers by hand. configPanel stacks the settings panel (y 10 to
	 * 352), the firmware panel (y 363 to 444) and the control panel (y 455 to 572). The ident and
	 * learn buttons, the ident field and the up/down buttons all start disabled until
	 * loadFromDevice enables them.
	 */
	public SensorConfigPane()
	{
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);

		// The list stays disabled and refuses drops until loadFromDevice sees a channel whose
		// EnOcean ID is not -1.
		sensorList = new SensorList(403);    
		sensorScrollPane = sensorList.getScrollPane();
		sensorScrollPane.setEnabled(false);
		sensorList.setDropEnabled(false);
		sensorScrollPane.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.sensorPane.Tooltip"));
		sensorScrollPane.setBounds(10, 41, 376, 551);
		
		// Added as the first tab, so it is the one shown when the pane opens.
		configPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_STCMSGSVRPane.configPane.Title"), null, configPanel, null);
		configPanel.setLayout(null);
		
		controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setToolTipText(null);
		controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setBounds(0, 455, 425, 117);
		configPanel.add(controlPanel);
		
		// The "ident" command is handled in actionPerformed, which reads identField before writing
		// to the channel.
		identButton = new JButton(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_ident.Title"));
		identButton.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_ident.Tooltip"));
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		identButton.setActionCommand("ident");
		identButton.addActionListener(this);
		identButton.setBounds(236, 70, 100, 30);
		controlPanel.add(identButton);
		
		learnButton = new JButton(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_lrn.Title"));
		learnButton.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_lrn.Tooltip"));
		learnButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn"))));
		learnButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn_h"))));
		learnButton.setEnabled(false);
		learnButton.setActionCommand("lrn");
		learnButton.addActionListener(this);
		learnButton.setBounds(10, 70, 100, 30);
		controlPanel.add(learnButton);
		
		identField = new JTextField();
		identField.setToolTipText(null);
		identField.setHorizontalAlignment(SwingConstants.CENTER);
		identField.setColumns(10);
		// This document is replaced in loadFromDevice by one built with different arguments, and
		// replacing a document also discards any text typed into the old one.
		identField.setDocument(new IntegerRangeDocument(2,99,0));
		identField.setBounds(346, 70, 40, 30);
		identField.setEnabled(false);
		controlPanel.add(identField);
		
		firmwarePanel = new JPanel();
		firmwarePanel.setLayout(null);
		firmwarePanel.setToolTipText(null);
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setBounds(0, 363, 425, 81);
		configPanel.add(firmwarePanel);
		
		// The three key fields are filled zero-padded by loadFromDevice and parsed back with
		// Integer.parseInt in storeToDevice.
		key1Field = new JPasswordField();
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		key1Field.setColumns(10);
		key1Field.setBounds(95, 40, 45, 30);
		firmwarePanel.add(key1Field);
		
		key2Field = new JPasswordField();
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		key2Field.setColumns(10);
		key2Field.setBounds(155, 40, 45, 30);
		firmwarePanel.add(key2Field);
		
		key3Field = new JPasswordField();
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		key3Field.setColumns(10);
		key3Field.setBounds(215, 40, 45, 30);
		firmwarePanel.add(key3Field);
		
		// Display only: it is neither focusable nor editable, and loadFromDevice fills it from the
		// channel's version string.
		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		firmwareField.setBackground(background);
		firmwareField.setForeground(foreground);
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(285, 40, 100, 30);
		firmwarePanel.add(firmwareField);
		
		JLabel lblKey1 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key1"));
		lblKey1.setBounds(95, 20, 46, 14);
		firmwarePanel.add(lblKey1);
		
		JLabel lblKey2 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key2"));
		lblKey2.setBounds(155, 20, 46, 14);
		firmwarePanel.add(lblKey2);
		
		JLabel lblKey3 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key3"));
		lblKey3.setBounds(215, 20, 46, 14);
		firmwarePanel.add(lblKey3);

		// Added as the second tab; it later receives the sensor scroll pane and the up/down
		// buttons.
		sensorPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_STCMSGSVRPane.sensorOnlyPane.Title"), null, sensorPanel, null);
		sensorPanel.setLayout(null);
		
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		settingsPanel.setBounds(0, 10, 425, 342);
		configPanel.add(settingsPanel);
		settingsPanel.setLayout(null);
		
		// Two entries: storeToDevice treats index 0 as PI off and any other index as PI on, and
		// loadFromDevice selects 1 or 0 to match.
		typeCombo = new JComboBox<String>();
		typeCombo.setBounds(265, 15, 130, 20);
		typeCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.0"));
		typeCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.1"));
		typeCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.Tooltip"));
		// The renderer is centred only if it is a BasicComboBoxRenderer; any other look-and-feel
		// renderer is left unchanged. The same check repeats for the other three combos.
		ListCellRenderer<?> renderer3 = typeCombo.getRenderer();
		if (renderer3 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer3).setHorizontalAlignment(SwingConstants.CENTER);
		}
		settingsPanel.add(typeCombo);
		
		// Seven entries, index 0 to 6. The index is stored as the party value, so loadFromDevice
		// requires a device party value in that range, since setSelectedIndex rejects indices
		// outside the list.
		partyCombo = new JComboBox<String>();
		partyCombo.setBounds(265, 255, 130, 20);
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.0"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.1"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.2"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.3"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.4"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.5"));
		partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.6"));
		partyCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.Tooltip"));
		ListCellRenderer<?> renderer34 = partyCombo.getRenderer();
		if (renderer34 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer34).setHorizontalAlignment(SwingConstants.CENTER);
		}
		settingsPanel.add(partyCombo);
		
		// Index 0 is the localised entry, which maps to the device value 255; the numeric entries
		// follow it.
		sensorFailureCombo = new JComboBox<String>();
		sensorFailureCombo.setBounds(265, 285, 130, 20);
		sensorFailureCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_SensorFailure.0"));
		sensorFailureCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_SensorFailure.Tooltip"));
		
		// Adds "0" to "100" at indices 1 to 101, so a device value n sits at index n+1; for
		// example a failure value of 20 is shown at index 21.
		for (int i=0; i<101; i++)
		{
			sensorFailureCombo.addItem(String.valueOf(i));
		}
		
		ListCellRenderer<?> renderer35 = sensorFailureCombo.getRenderer();
		if (renderer35 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer35).setHorizontalAlignment(SwingConstants.CENTER);
		}
		settingsPanel.add(sensorFailureCombo);
		
		intervalCombo = new JComboBox<String>();
		intervalCombo.setBounds(265, 315, 130, 20);
		intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.0"));
		intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.1"));
		intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.2"));
		intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.3"));
		intervalCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.Tooltip"));
		ListCellRenderer<?> renderer36 = intervalCombo.getRenderer();
		if (renderer36 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer36).setHorizontalAlignment(SwingConstants.CENTER);
		}
		settingsPanel.add(intervalCombo);

		JLabel lblType = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_Type"));
		lblType.setHorizontalAlignment(SwingConstants.RIGHT);
		lblType.setBounds(209, 18, 46, 14);
		settingsPanel.add(lblType);
		
		heatingCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Heating.Title"));
		heatingCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Heating.Tooltip"));
		heatingCheck.setBounds(6, 27, 97, 23);
		settingsPanel.add(heatingCheck);
		
		coolingCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Cooling.Title"));
		coolingCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Cooling.Tooltip"));
		coolingCheck.setBounds(6, 45, 97, 23);
		settingsPanel.add(coolingCheck);
		
		invertChangeOverCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_InvertChangeOver.Title"));
		invertChangeOverCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_InvertChangeOver.Tooltip"));
		invertChangeOverCheck.setBounds(6, 76, 145, 23);
		settingsPanel.add(invertChangeOverCheck);
		
		// Shown as degrees Celsius with one decimal; storeToDevice encodes it as tenths above 10.
		baseSetpointField = new JTextField();
		baseSetpointField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_BaseSetpoint.Tooltip"));
		baseSetpointField.setHorizontalAlignment(SwingConstants.CENTER);
		baseSetpointField.setDocument(new BoundedDecimalDocument(false, 30.0, 1));
		// The focus listener enforces the 15.0 lower limit and the trailing ".0" when the field
		// loses focus.
		baseSetpointField.addFocusListener(this);
		baseSetpointField.setBounds(265, 45, 109, 20);
		settingsPanel.add(baseSetpointField);
		baseSetpointField.setColumns(10);
		
		JLabel lblBaseSetpoint = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_BaseSetpoint"));
		lblBaseSetpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBaseSetpoint.setBounds(131, 49, 124, 14);
		settingsPanel.add(lblBaseSetpoint);
		
		setpointOffsetField = new JTextField();
		setpointOffsetField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_SetpointOffset.Tooltip"));
		setpointOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
		setpointOffsetField.setDocument(new IntegerRangeDocument(2,10));
		setpointOffsetField.setColumns(10);
		setpointOffsetField.setBounds(265, 75, 109, 20);
		settingsPanel.add(setpointOffsetField);
		
		JLabel lblSetpointOffset = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SetpointOffset"));
		lblSetpointOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSetpointOffset.setBounds(131, 80, 124, 14);
		settingsPanel.add(lblSetpointOffset);
		
		freezeProtField = new JTextField();
		freezeProtField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_FreezeProt.Tooltip"));
		freezeProtField.setHorizontalAlignment(SwingConstants.CENTER);
		freezeProtField.setDocument(new IntegerRangeDocument(2,10));
		freezeProtField.setColumns(10);
		freezeProtField.addFocusListener(this);
		freezeProtField.setBounds(265, 105, 109, 20);
		settingsPanel.add(freezeProtField);
		
		JLabel lblFreezeProtection = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_FreezeProt"));
		lblFreezeProtection.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFreezeProtection.setBounds(131, 108, 124, 14);
		settingsPanel.add(lblFreezeProtection);
		
		// Upper and lower actuating variables are plain integers shown with a percent unit; no
		// check between them is made here.
		upperAvField = new JTextField();
		upperAvField.setHorizontalAlignment(SwingConstants.CENTER);
		upperAvField.setColumns(10);
		upperAvField.setBounds(265, 195, 109, 20);
		upperAvField.setDocument(new IntegerRangeDocument(3,100));
		upperAvField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_UpperAV.Tooltip"));
		settingsPanel.add(upperAvField);
		
		upperAvLabel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_UpperActuatingVariable"));
		upperAvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		upperAvLabel.setBounds(110, 198, 145, 14);
		settingsPanel.add(upperAvLabel);
		
		lowerAvField = new JTextField();
		lowerAvField.setHorizontalAlignment(SwingConstants.CENTER);
		lowerAvField.setColumns(10);
		lowerAvField.setBounds(265, 225, 109, 20);
		lowerAvField.setDocument(new IntegerRangeDocument(3,100));
		lowerAvField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_LowerAV.Tooltip"));
		settingsPanel.add(lowerAvField);
		
		lowerAvLabel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_LowerActuatingVariable"));
		lowerAvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lowerAvLabel.setBounds(110, 228, 145, 14);
		settingsPanel.add(lowerAvLabel);
		
		JLabel lblPartyTimer = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_PartyTime"));
		lblPartyTimer.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPartyTimer.setBounds(146, 258, 109, 14);
		settingsPanel.add(lblPartyTimer);
		
		JLabel lblSensorFailure = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SensorFailure"));
		lblSensorFailure.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSensorFailure.setBounds(146, 288, 109, 14);
		settingsPanel.add(lblSensorFailure);
		
		JLabel lblSendInterval = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SendInterval"));
		lblSendInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSendInterval.setBounds(146, 318, 109, 14);
		settingsPanel.add(lblSendInterval);
		
		// P gain is typed with one decimal and stored as tenths, so 2.5 becomes 25.
		pGainField = new JTextField();
		pGainField.setHorizontalAlignment(SwingConstants.CENTER);
		pGainField.setColumns(10);
		pGainField.setBounds(28, 165, 51, 20);
		pGainField.setDocument(new BoundedDecimalDocument(false, 10.0, 1));
		pGainField.addFocusListener(this);
		settingsPanel.add(pGainField);
		
		iGainField = new JTextField();
		iGainField.setHorizontalAlignment(SwingConstants.CENTER);
		iGainField.setColumns(10);
		iGainField.setBounds(28, 196, 51, 20);
		iGainField.setDocument(new IntegerRangeDocument(3,255));
		iGainField.addFocusListener(this);
		settingsPanel.add(iGainField);
		
		JLabel lbl_p = new JLabel("P");
		lbl_p.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_p.setBounds(6, 168, 17, 14);
		settingsPanel.add(lbl_p);
		
		JLabel lbl_i = new JLabel("I");
		lbl_i.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_i.setBounds(6, 199, 17, 14);
		settingsPanel.add(lbl_i);
		
		JLabel lbl_K2 = new JLabel("K");
		lbl_K2.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_K2.setBounds(85, 168, 26, 14);
		settingsPanel.add(lbl_K2);
		
		JLabel lbl_min = new JLabel("min");
		lbl_min.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_min.setBounds(85, 199, 26, 14);
		settingsPanel.add(lbl_min);
		
		JLabel lbl_K1 = new JLabel("K");
		lbl_K1.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_K1.setBounds(380, 80, 15, 14);
		settingsPanel.add(lbl_K1);
		
		JLabel lbl_C1 = new JLabel("°C");
		lbl_C1.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_C1.setBounds(380, 49, 15, 14);
		settingsPanel.add(lbl_C1);
		
		JLabel lbl_C2 = new JLabel("°C");
		lbl_C2.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_C2.setBounds(380, 108, 15, 14);
		settingsPanel.add(lbl_C2);
		
		JLabel lbl_percent1 = new JLabel("%");
		lbl_percent1.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_percent1.setBounds(380, 198, 15, 14);
		settingsPanel.add(lbl_percent1);
		
		JLabel lbl_percent2 = new JLabel("%");
		lbl_percent2.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_percent2.setBounds(380, 228, 15, 14);
		settingsPanel.add(lbl_percent2);
		
		// Night setback is entered in kelvin as an integer and stored unchanged.
		nightSetbackField = new JTextField();
		nightSetbackField.setHorizontalAlignment(SwingConstants.CENTER);
		nightSetbackField.setColumns(10);
		nightSetbackField.setBounds(265, 165, 109, 20);
		nightSetbackField.setDocument(new IntegerRangeDocument(2,15));
		nightSetbackField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_NightSetback.Tooltip"));
		settingsPanel.add(nightSetbackField);
		
		JLabel lbl_NightSetback = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_NightSetback"));
		lbl_NightSetback.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_NightSetback.setBounds(131, 168, 124, 14);
		settingsPanel.add(lbl_NightSetback);
		
		JLabel label = new JLabel("K");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(380, 168, 15, 14);
		settingsPanel.add(label);
		
		// Changeover is entered in half-degree steps; storeToDevice doubles it, so 21.5 is stored
		// as 43.
		changeOverField = new JTextField();
		changeOverField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_ChangeOver.Tooltip"));
		changeOverField.setHorizontalAlignment(SwingConstants.CENTER);
		changeOverField.setColumns(10);
		changeOverField.setDocument(new HalfStepDecimalDocument(false, 50.0));
		changeOverField.setBounds(265, 135, 109, 20);
		settingsPanel.add(changeOverField);
		
		JLabel lbl_C3 = new JLabel("°C");
		lbl_C3.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_C3.setBounds(380, 138, 15, 14);
		settingsPanel.add(lbl_C3);
		
		JLabel lblChangeOver = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_ChangeOver"));
		lblChangeOver.setHorizontalAlignment(SwingConstants.RIGHT);
		lblChangeOver.setBounds(85, 138, 170, 14);
		settingsPanel.add(lblChangeOver);
		
		// The scroll pane is placed on the sensor tab here, after its bounds were set at the top
		// of the constructor.
		sensorPanel.add(sensorScrollPane);
		
		// The up and down buttons send "up1" and "down1", which actionPerformed turns into moves
		// of the list's selected entry.
		upButton = new JButton("");
        upButton.setBounds(390, 171, 30, 110);
        upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
        upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
        upButton.setEnabled(false);
        upButton.setActionCommand("up1");
        upButton.addActionListener(this);

		downButton = new JButton("");
        downButton.setBounds(390, 311, 30, 110);
        downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
        downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
        downButton.setEnabled(false);
        downButton.setActionCommand("down1");
        downButton.addActionListener(this);
			
        sensorPanel.add(upButton);
        sensorPanel.add(downButton);
		
		JLabel lbl_Sensors_TBL = new JLabel(language.getProperty("TKO_STCMSGSVRPane.sensorPane.lbl_SensorsTBL"));
        lbl_Sensors_TBL.setBounds(12, 15, 272, 14);
	    sensorPanel.add(lbl_Sensors_TBL);
	}

	/**
	 * Returns the one JTabbedPane built in the constructor; callers embed it in their own
	 * container.
	 */
	@Override
	public final JTabbedPane getTabbedPane() 
	{
		return this.tabbedPane;
	}

	/**
	 * Order matters: storeToDevice runs only when argStore is true and only if a channel was
	 * already set, so the first call with argStore true writes nothing.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) 
	{
		// storeToDevice must run while channel still refers to the previously shown device, so that the
		// current form values go back to it before the field is reassigned.
		if (argStore)
		{
			this.storeToDevice();
		}
		// The argument must be a MessageServerDevice, otherwise the cast throws
		// ClassCastException. A null argument passes the cast but makes loadFromDevice throw
		// NullPointerException.
		channel = (MessageServerDevice) argObject;
		// The list is handed the new device before loadFromDevice fills it with that device's
		// learned sensors and profiles.
		this.sensorList.setSmartDevice(channel);
		this.loadFromDevice();
	}

	/**
	 * Drops the device reference without saving, so a later storeToDevice or setDeviceVisible does
	 * nothing until setDevice is called again. Reloading language affects only later reads, since
	 * the labels already built keep their text.
	 */
	@Override
	public final void clearSelection() 
	{
		channel = null;
		language  = AirConfig.getLanguage();
	}

	/**
	 * Empty: the list is refreshed only through loadFromDevice.
	 */
	@Override
	public final void refreshList() 
	{
	}

	/**
	 * Dispatches on the action command string set on each button; unknown commands fall through
	 * the switch with no effect.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		int i;
		
		switch(event.getActionCommand())
		{
		case "ident":
	        // Integer.parseInt throws NumberFormatException if identField is empty, and then no
	        // operation is written. The activity state is set before the operation value.
	        channel.setActivityState(Integer.parseInt(identField.getText()));
			channel.setTstatOperation(170);
			break;
		// The learn command writes only an operation value and reads no form field.
		case "lrn":
			channel.setTstatOperation(5);
			break;
		// Both move commands pass the list's current selected index straight to the list, which
		// does the move itself.
		case "up1":
			i = sensorList.getSelectedIndex();
			sensorList.moveUp(i);
			break;
		case "down1":
			i = sensorList.getSelectedIndex();
			sensorList.moveDown(i);
			break;
		}
	}

	/**
	 * Copies every control back into the channel. It is skipped entirely when no channel is set.
	 */
	@Override
	public final void storeToDevice() 
	{
		if (channel != null) 
		{
	        // The three keys are parsed in order inside one try. If one fails, the keys set before
	        // it stay written, the rest are skipped, and the exception is swallowed.
	        try
	        {
	        	channel.setSensorType(Integer.parseInt(key1Field.getText()));
	        	channel.setChannel(Integer.parseInt(key2Field.getText()));
	        	channel.setReceptOperation(Integer.parseInt(key3Field.getText()));
	        }
	        catch (Exception e ) {}
			
			if (channel != null) 
			{
				// Maps the two checkboxes to 2 for both, 1 for cooling only and 0 otherwise, so
				// heating alone and neither checked both store 0.
				if (heatingCheck.isSelected() && coolingCheck.isSelected())
				{channel.setHcSettings(2);} else
				if (coolingCheck.isSelected())
				{channel.setHcSettings(1);} else
				{channel.setHcSettings(0);}				
				channel.setInvertCO(invertChangeOverCheck.isSelected());
				if (typeCombo.getSelectedIndex() == 0)
				{channel.setPi(false);} else
				{channel.setPi(true);}
				// The settings below are parsed outside the try block. An empty or non-numeric
				// field keeps the channel's current value for that setting.
				double baseSetpoint = ByteUtils.parseDoubleOr(baseSetpointField.getText(), channel.getBaseSP()/10.0d + 10.0d);
				// Encodes degrees as tenths above 10 with rounding: 21.5 gives (21.5 - 10) * 10 =
				// 115. The fallback value decodes the current setting first, so an unparsable
				// field re-encodes to the same number.
				channel.setBaseSP((int) Math.round((baseSetpoint-10.0d)*10));
				channel.setOffset(ByteUtils.parseIntOr(setpointOffsetField.getText(), channel.getOffset()));
				channel.setFreezeprot(ByteUtils.parseIntOr(freezeProtField.getText(), channel.getFreezeprot()));
				channel.setNightSB(ByteUtils.parseIntOr(nightSetbackField.getText(), channel.getNightSB()));
				// The fallback halves the stored value and the next lines double it again, so the
				// current setting survives. A typed 21.5 becomes 43 half steps; the int cast
				// truncates any fraction left after doubling.
				double changeOver = ByteUtils.parseDoubleOr(changeOverField.getText(), channel.getChangeover()/2.0d);
				changeOver = changeOver*2;
				int changeOverSteps = (int) changeOver;
				channel.setChangeover(changeOverSteps);
				channel.setUav(ByteUtils.parseIntOr(upperAvField.getText(), channel.getUav()));
				channel.setLav(ByteUtils.parseIntOr(lowerAvField.getText(), channel.getLav()));
				// The party and interval indices are written directly as device values.
				channel.setParty(partyCombo.getSelectedIndex());
				// Inverse of the load mapping: index 0 stores 255, and any other index stores
				// index minus 1, so index 21 stores 20.
				if (sensorFailureCombo.getSelectedIndex() == 0)
				{channel.setSensorFailure(255);} else
				{channel.setSensorFailure(sensorFailureCombo.getSelectedIndex()-1);}
				channel.setSendInterval(intervalCombo.getSelectedIndex());
				// Stores tenths, with the int cast truncating toward zero: 2.5 gives 25. The
				// fallback divides the current value by 10 so the same scaling brings it back.
				double pGain = ByteUtils.parseDoubleOr(pGainField.getText(), channel.getAp()/10.0d);
				channel.setAp((int) (pGain*10));
				channel.setAi(ByteUtils.parseIntOr(iGainField.getText(), channel.getAi()));
				// The learned devices are replaced with whatever the sensor list holds now,
				// including any order changed with the up/down buttons.
				channel.setLearnedDevices(sensorList.getSensors());
			}
		}
	}

	/**
	 * Fills every control from the channel. It requires a non-null channel and does not check for
	 * one.
	 */
	@Override
	public final void loadFromDevice() 
	{
		// An EnOcean ID of -1 leaves the sensor list, the move buttons and the learn and ident
		// buttons disabled; the supported profiles are passed to the list in both branches.
		if (channel.getEnoceanID() != -1L) 
		{
			sensorScrollPane.setEnabled(true);
		    this.sensorList.setDropEnabled(true);
		    this.sensorList.setSupportedProfiles(channel.getProfileList());
			upButton.setEnabled(true);
			downButton.setEnabled(true);
			learnButton.setEnabled(true);
			identButton.setEnabled(true);
			identField.setEnabled(true);
			// The new document replaces the ident field's input rules and empties it; the default
			// of 3 is then written.
			identField.setDocument(new IntegerRangeDocument(3,255,0));
			identField.setText("3");
		} else 
		{
			sensorScrollPane.setEnabled(false);
		    this.sensorList.setDropEnabled(false);
			this.sensorList.setSupportedProfiles(channel.getProfileList());
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			learnButton.setEnabled(false);
			identButton.setEnabled(false);
		}
		
		// Only the displayed version text is set here; storeToDevice never reads this field back.
		firmwareField.setText(channel.getVersionString());

		// keys are shown zero-padded to three digits
		String tempKey = Integer.toString(channel.getSensorType());
		// Prepends zeros until the string has three characters, so 7 becomes "007" and 123 is left
		// as it is.
		for (int z=tempKey.length();z<3;z++) 
		{
			tempKey = "0"+tempKey;
		}
		key1Field.setText(tempKey);
		
		tempKey = Integer.toString(channel.getChannel());
		for (int z=tempKey.length();z<3;z++) 
		{
			tempKey = "0"+tempKey;
		}
		key2Field.setText(tempKey);
		
		tempKey = Integer.toString(channel.getReceptOperation());
		for (int z=tempKey.length();z<3;z++) 
		{
			tempKey = "0"+tempKey;
		}
		key3Field.setText(tempKey);
		
		// Values other than 0, 1 and 2 match no case and leave both checkboxes as they were.
		switch(channel.getHcSettings()) 
		{
			case 0 : heatingCheck.setSelected(true);
					 coolingCheck.setSelected(false);
					 break;
					 
			case 1 : heatingCheck.setSelected(false);
					 coolingCheck.setSelected(true);
					 break;
					 
			case 2 : heatingCheck.setSelected(true);
					 coolingCheck.setSelected(true);
					 break;
		}
		
		invertChangeOverCheck.setSelected(channel.getInvertCO());

		if (channel.getPi())
		{typeCombo.setSelectedIndex(1);} else
		{typeCombo.setSelectedIndex(0);}
		
		// Inverse of the base setpoint encoding in storeToDevice: 115 becomes 11.5 + 10 = 21.5.
		double baseSetpoint = (double) channel.getBaseSP()/10.0d;
		baseSetpoint = baseSetpoint + 10.0d;
		baseSetpointField.setText(String.valueOf(baseSetpoint));
		setpointOffsetField.setText(String.valueOf(channel.getOffset()));
		freezeProtField.setText(String.valueOf(channel.getFreezeprot()));
		nightSetbackField.setText(String.valueOf(channel.getNightSB()));
		// Changeover is stored in half steps, so 43 is shown as 21.5.
		double changeOver = (double) channel.getChangeover();
		changeOver = changeOver/2;
		changeOverField.setText(String.valueOf(changeOver));
		upperAvField.setText(String.valueOf(channel.getUav()));
		lowerAvField.setText(String.valueOf(channel.getLav()));
		// setSelectedIndex throws IllegalArgumentException for an index outside the list, so the
		// party value must be 0 to 6 and the send interval 0 to 3.
		partyCombo.setSelectedIndex(channel.getParty());
		// 255 selects the first, localised entry; any other value n selects index n+1, so it must
		// be 0 to 100 to fit the 102 entries.
		if (channel.getSensorFailure() == 255)
		{sensorFailureCombo.setSelectedIndex(0);} else
		{sensorFailureCombo.setSelectedIndex(channel.getSensorFailure()+1);}
		intervalCombo.setSelectedIndex(channel.getSendInterval());
		// Shown in tenths: a stored 25 becomes 2.5.
		double pGain = (double) channel.getAp();
		pGain = pGain/10.0d;
		pGainField.setText(String.valueOf(pGain));
		iGainField.setText(String.valueOf(channel.getAi()));
		// A null learned-device list empties the sensor list, so sensors from the previously shown
		// device are not left on screen.
		if (channel.getLearnedDevices() != null) 
		{
			sensorList.setSensors(channel.getLearnedDevices());
		} else 
		{
			sensorList.clearSensors();
		}
	}

	/**
	 * Clamps each of the four registered fields to its lower limit when it loses focus; blank or
	 * unparsable text counts as 0, so it is clamped too.
	 */
	@Override
	public void focusLost(FocusEvent arg0)
	{
		if (arg0.getSource() == baseSetpointField)
		{
			// Anything below 15, including an empty field, is replaced by "15.0", and the early
			// return skips the decimal step because that text already has one.
			if (ByteUtils.parseDoubleOr(baseSetpointField.getText(), 0.0d) < 15.0)
			{
				baseSetpointField.setText("15.0");
				return;
			}
			if (baseSetpointField.getText().indexOf(".")==-1) // always show one decimal place
			{
				baseSetpointField.setText(baseSetpointField.getText() + ".0");
			}
		}
		else if (arg0.getSource() == freezeProtField)
		{
			// Freeze protection below 5, including blank, becomes "5".
			if (ByteUtils.parseIntOr(freezeProtField.getText(), 0) < 5)
			{
				freezeProtField.setText("5");
				return;
			}
		}
		else if (arg0.getSource() == pGainField)
		{
			// P gain below 0.1, including blank, becomes "0.1"; otherwise a value typed without a
			// point, such as "3", is shown as "3.0".
			if (ByteUtils.parseDoubleOr(pGainField.getText(), 0.0d) < 0.1)
			{
				pGainField.setText("0.1");
				return;
			}
			if (pGainField.getText().indexOf(".")==-1) // always show one decimal place
			{
				pGainField.setText(pGainField.getText() + ".0");
			}
		}
		else if (arg0.getSource() == iGainField)
		{
			if (ByteUtils.parseIntOr(iGainField.getText(), 0) <= 0)
			{
				iGainField.setText("1");
				return;
			}
		}
	}

	/**
	 * No action on focus gain; it exists only because FocusListener requires it.
	 */
	@Override
	public void focusGained(FocusEvent arg0)
	{
	}

	/**
	 * Passes the flag to the current channel and does nothing when no channel is set.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) 
	{
		if (channel != null) 
		{
			if (argVisible) {channel.setVisible(true);} else {channel.setVisible(false);};
		}
	}

	/**
	 * This pane has no profile combo, so callers always get null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() 
	{
		return null;
	}

	/**
	 * No enabled checkbox exists in this pane, so callers always get null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() 
	{
		return null;
	}
}
