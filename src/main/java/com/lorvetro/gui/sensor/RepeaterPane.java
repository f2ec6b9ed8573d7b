/*
 * Builds a Swing settings view for one Repeater, held in a static field, and moves its
 * configuration between that device and the widgets. setDevice writes the widgets into the
 * previous device before it loads the next one. loadFromDevice folds the device's repeater value
 * and filter table flag into one operation index. actionPerformed routes the button and combo
 * commands: the type combo decides which option widget fills a shared slot, and add or edit turn
 * type, option and kind into the three byte arguments of a FilterTablePane entry. showTelegram
 * runs that mapping backwards, and two transfer handlers fill the id fields from a dropped Sensor.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device.Sensor;
import com.lorvetro.device2.Repeater;
import com.lorvetro.filter.Filter;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.FilterTablePane;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.JTextComponent;

/**
 * Settings view for a Repeater with two tabs, basic and sensors. loadFromDevice copies the device
 * into the widgets, and storeToDevice copies the widgets back into the device.
 */
public class RepeaterPane implements TabbedSettingsView, ActionListener, DocumentListener {
	
	// Allgemeine Sprach-Objekte.
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Holds the filter rows edited on the sensors tab. storeToDevice copies its getFilters result
	 * into the device, and loadFromDevice replaces its rows with the device's filter objects.
	 */
	private FilterTablePane filterPanel;
	private JScrollPane scrollPane;
	/**
	 * Index 0 is the basic tab and index 1 the sensors tab. Index 1 is the one that
	 * actionPerformed and loadFromDevice enable or disable.
	 */
	private JTabbedPane tabs;
	/**
	 * Static, so all instances share one device. It is null until setDevice and again after
	 * clearSelection. storeToDevice and setDeviceVisible do nothing while it is null.
	 */
	private static Repeater device = null;
	
	
	// Firmware-Panel.
	private JButton identButton;
	private JButton editButton;
	private JToggleButton conjunctionButton;
	private JPasswordField key1Field;
	private JPasswordField key2Field;
	private JPasswordField key3Field;
	private JTextField firmwareVersionField;
	private JTextField identField;
	/**
	 * Both colors are read from AirConfig once per pane and are applied only to the read-only
	 * firmware version field.
	 */
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	
	private JLabel key1Label;
	private JLabel key3Label;
	private JLabel key2Label;
	private JPanel basicPane;
	private JPanel sensorsPane;
	private JPanel operationPane;
	private JPanel firmwarePane;
	private JPanel controlPane;
	private JLabel filterTableLabel;
	private JComboBox<String> operationBox;
	private JLabel operationLabel;
	
	private JLabel typeLabel;
	private JLabel optionLabel;
	private JLabel kindLabel;
	/**
	 * The selected index picks the filter type: 0 source id, 1 dbmBox option, 2 rorgBox option, 3
	 * destination id. These are written as type bytes 1, 2, 3 and 4.
	 */
	private JComboBox<String> typeBox;
	private JComboBox<String> rorgBox;
	private JComboBox<String> dbmBox;
	private JTextField sourceField;
	private JTextField destinationField;
	/**
	 * When a filter is added or edited, index 0 becomes kind byte 0xC0 and index 1 becomes 0x40.
	 * showTelegram maps 0xC0 back to index 0 and every other kind to index 1.
	 */
	private JComboBox<String> kindBox;
	private JPanel filterPane;
	/**
	 * Stays -1 while no filter is open for editing. showTelegram sets it to the filter's id,
	 * clearEditSelection resets it, and the edit command passes it to updateFilter.
	 */
	private int editIndex = -1;
	/**
	 * JVM-local object flavor declared with class java.lang.Object. Both transfer handlers accept
	 * only this flavor and expect an Object[] payload that holds a Sensor.
	 */
	private DataFlavor localObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=java.lang.Object", "Local Object");

	/**
	 * Every widget is placed with absolute positions, using null layouts plus setBounds, so moving
	 * or resizing a widget means editing its bounds by hand. Labels, tooltips and icon file names
	 * come from the language properties.
	 */
	public RepeaterPane() {
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.setBounds(5, 5, 430, 627);	
		
		basicPane = new JPanel();
		basicPane.setLayout(null);	
		
		
		controlPane = new JPanel();
		controlPane.setToolTipText(language.getProperty("TKO_RepeaterPane.panel_Control.Tooltip"));
		controlPane.setBorder(new TitledBorder(null, language.getProperty("TKO_RepeaterPane.panel_Control"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPane.setLayout(null);
		controlPane.setBounds(0, 470, 425, 115);
		
		basicPane.add(controlPane);
		
		// Identifizierungstaste.
		
		identButton = new JButton(language.getProperty("TKO_RepeaterPane.button_Ident"));
		identButton.setToolTipText(language.getProperty("TKO_RepeaterPane.button_Ident.Tooltip"));
	
		identButton.setBounds(253, 68, 100, 30);
		controlPane.add(identButton);
		
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));

		
		
		// The ident button stays disabled until loadFromDevice finds a device whose getEnoceanID
		// is not -1.
		identButton.setEnabled(false);
		// The blink command sends the number in identField to the device as its activity state,
		// then sends operation code 170.
		identButton.setActionCommand("blink");
		
		
		identField = new JTextField();
		identField.setToolTipText(language.getProperty("TKO_RepeaterPane.input_IdentValue.Tooltip"));
		identField.setBounds(363, 68, 40, 30);
		controlPane.add(identField);
		identField.setColumns(10);
		// loadFromDevice replaces this document with IntegerRangeDocument(3, 255, 0) once the device
		// has an id.
		identField.setDocument(new IntegerRangeDocument(2, 99, 0));
		identField.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Firmware-Panel.
		firmwarePane = new JPanel();
		firmwarePane.setToolTipText(language.getProperty("TKO_RepeaterPane.panel_Firmware.Tooltip"));
		firmwarePane.setBorder(new TitledBorder(null, language.getProperty("TKO_RepeaterPane.panel_Firmware"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePane.setLayout(null);
		firmwarePane.setBounds(0, 255, 425, 190);
		
		
		
		
		basicPane.add(firmwarePane);
		
		// Konfigurationsschlüssel 1.
		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("TKO_RepeaterPane.input_Key1"));
		
		key1Field.setBounds(234, 58, 46, 30);
		firmwarePane.add(key1Field);
		key1Field.setColumns(10);
		// The three key fields are shown zero-padded to three digits by loadFromDevice and parsed
		// back with ByteUtils.parseIntOr in storeToDevice.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Konfigurationsschlüssel 2.
		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty("TKO_RepeaterPane.input_Key2"));
		key2Field.setBounds(294, 58, 46, 30);
		firmwarePane.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
						
						// Konfigurationsschlüssel 3.
		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty("TKO_RepeaterPane.input_Key3"));
		key3Field.setBounds(354, 58, 46, 30);
		firmwarePane.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
						
						// Firmwareversion als Textfeld.
		firmwareVersionField = new JTextField();
		firmwareVersionField.setBounds(234, 133, 166, 30);
		firmwarePane.add(firmwareVersionField);
		firmwareVersionField.setColumns(10);
		// Shown for reading only: it cannot take focus or edits, and storeToDevice never reads it
		// back.
		firmwareVersionField.setFocusable(false);
		firmwareVersionField.setBackground(backgroundColor);
		firmwareVersionField.setForeground(foregroundColor);
		firmwareVersionField.setEditable(false);
		firmwareVersionField.setHorizontalAlignment(SwingConstants.CENTER);
		
		
		
		key1Label = new JLabel(language.getProperty("TKO_RepeaterPane.label_Key1"));
		
		
		key1Label.setBounds(234, 43, 46, 14);
		firmwarePane.add(key1Label);
		
		key2Label = new JLabel(language.getProperty("TKO_RepeaterPane.label_Key2"));
		key2Label.setBounds(294, 43, 46, 14);
		firmwarePane.add(key2Label);
		
		key3Label = new JLabel(language.getProperty("TKO_RepeaterPane.label_Key3"));
		key3Label.setBounds(354, 43, 46, 14);
		firmwarePane.add(key3Label);
		
		final JLabel lbl_Firmwareversion = new JLabel(language.getProperty("TKO_RepeaterPane.label_FirmwareVersion"));
		lbl_Firmwareversion.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Firmwareversion.setBounds(10, 141, 185, 14);
		firmwarePane.add(lbl_Firmwareversion);
		
		final JLabel lbl_ConfigurationKeys = new JLabel(language.getProperty("TKO_RepeaterPane.label_ConfigKeys"));
		lbl_ConfigurationKeys.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_ConfigurationKeys.setBounds(10, 66, 185, 14);
		firmwarePane.add(lbl_ConfigurationKeys);
		
		operationPane = new JPanel();
		operationPane.setToolTipText(language.getProperty("TKO_RepeaterPane.panel_Operation.Tooltip"));
		operationPane.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_RepeaterPane.panel_Operation"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		operationPane.setLayout(null);
		operationPane.setBounds(0, 10, 425, 220);
		basicPane.add(operationPane);
		// The ident listener is registered only after the button is fully configured. Its command
		// is the blink case in actionPerformed.
		identButton.addActionListener(this);
		// Einstellungen des Tabs 'Sensoren'
		sensorsPane = new JPanel();
		
		// Tabelle des Filter-Panels lesen und Eigenschaften setzen.
		filterPanel = new FilterTablePane();
		scrollPane = filterPanel.getScrollPane();
		scrollPane.setEnabled(false);
		scrollPane.setToolTipText(language.getProperty("TKO_RepeaterPane.filterTablePane.Tooltip"));
		scrollPane.setBounds(2, 290, 420, 305);
		sensorsPane.add(scrollPane);
		sensorsPane.setLayout(null);
		
		operationBox = new JComboBox<String>();
		operationBox.setBounds(220, 40, 180, 30);
		operationBox.setToolTipText(language.getProperty("TKO_RepeaterPane.cBox_Operation.Tooltip"));
		// Items are centered only when the look and feel supplies a BasicComboBoxRenderer; any
		// other renderer is left as it is. The same check repeats for every combo box below.
		ListCellRenderer<?> renderer1 = operationBox.getRenderer();
		if (renderer1 instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) renderer1).setHorizontalAlignment(SwingConstants.CENTER);
		}
		// The order of these entries is the operation index used by storeToDevice and loadFromDevice.
		// Indices 2 and 3 enable the sensors tab.
		operationBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Operation.1"));
		operationBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Operation.2"));
		operationBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Operation.3"));
		operationBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Operation.4"));
		operationBox.setActionCommand("operation");
		// Registered after the four items are added. Adding the first item to an empty combo
		// selects it and fires an action event. If the listener were already attached, the
		// operation case would call tabs.setEnabledAt(1) before the sensors tab is added below.
		operationBox.addActionListener(this);
		operationPane.add(operationBox);
		
		operationLabel = new JLabel(language.getProperty("TKO_RepeaterPane.label_Operation"));
		operationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		operationLabel.setBounds(10, 48, 185, 14);
		operationPane.add(operationLabel);
		
		
		tabs.addTab(language.getProperty("TKO_RepeaterPane.Panes.Basic"), null, basicPane, null);
		// This must stay the second tab, because every setEnabledAt call in this class uses index
		// 1 for it.
		tabs.addTab(language.getProperty("TKO_RepeaterPane.Panes.Sensors"), null, sensorsPane, null);
		
		filterPane = new JPanel();
		filterPane.setLayout(null);
		filterPane.setToolTipText(language.getProperty("TKO_RepeaterPane.panel_Filter.Tooltip"));
		filterPane.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_RepeaterPane.panel_Filter"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		filterPane.setBounds(0, 10, 425, 250);
		sensorsPane.add(filterPane);
		
		typeBox = new JComboBox<String>();
		ListCellRenderer<?> renderer3 = typeBox.getRenderer();
		if (renderer3 instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) renderer3).setHorizontalAlignment(SwingConstants.CENTER);
		}
		typeBox.setBounds(220, 30, 180, 30);
		typeBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Type.0"));
		typeBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Type.1"));
		typeBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Type.2"));
		typeBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Type.3"));
		typeBox.setToolTipText(language.getProperty("TKO_RepeaterPane.cBox_Type.Tooltip"));
		typeBox.setActionCommand("type");
		// Attached after the four items, so filling the combo does not run the type case. The
		// starting visibility is instead set by hand further down to match index 0.
		typeBox.addActionListener(this);
		filterPane.add(typeBox);
		
		dbmBox = new JComboBox<String>();
		ListCellRenderer<?> renderer4 = dbmBox.getRenderer();
		if (renderer4 instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) renderer4).setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		
		dbmBox.setBounds(220, 90, 180, 30);
		// Ten entries. In actionPerformed their indices map to option bytes 0x2D through 0x5A in
		// steps of 5, and showTelegram maps those bytes back to indices.
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.0"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.1"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.2"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.3"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.4"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.5"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.6"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.7"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.8"));
		dbmBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.9"));
		dbmBox.setToolTipText(language.getProperty("TKO_RepeaterPane.cBox_OptionDBM.Tooltip"));
		filterPane.add(dbmBox);
		
		rorgBox = new JComboBox<String>();
		ListCellRenderer<?> renderer5 = rorgBox.getRenderer();
		if (renderer5 instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) renderer5).setHorizontalAlignment(SwingConstants.CENTER);
		}
		rorgBox.setBounds(220, 90, 180, 30);
		// Twenty-three entries, indices 0 to 22. actionPerformed turns the index into one option
		// byte and showTelegram maps the byte back, so a new entry needs a case in both switches.
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.0"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.1"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.2"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.3"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.4"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.5"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.6"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.7"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.8"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.9"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.10"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.11"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.12"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.13"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.14"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.15"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.16"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.17"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.18"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.19"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.20"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.21"));
		rorgBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.22"));
		rorgBox.setToolTipText(language.getProperty("TKO_RepeaterPane.cBox_OptionRORG.Tooltip"));
		filterPane.add(rorgBox);
		
		sourceField = new JTextField();
		sourceField.setHorizontalAlignment(JTextField.CENTER);
		// Dragging is enabled so selected text can be dragged out of the field. SourceHandler also
		// lets a dropped Sensor replace the text with its id.
		sourceField.setDragEnabled(true);
		sourceField.setTransferHandler(new SourceHandler());
		sourceField.setToolTipText(language.getProperty("TKO_RepeaterPane.tf_OptionSource.Tooltip"));
		
		destinationField = new JTextField();
		destinationField.setHorizontalAlignment(JTextField.CENTER);
		destinationField.setDragEnabled(true);
		destinationField.setTransferHandler(new DestinationHandler());
		destinationField.setToolTipText(language.getProperty("TKO_RepeaterPane.tf_OptionDestination.Tooltip"));
		
		// sourceField, destinationField, dbmBox and rorgBox all share these bounds. Only one of
		// them is visible at a time, chosen by the type case in actionPerformed.
		sourceField.setBounds(220, 90, 180, 30);
		destinationField.setBounds(220, 90, 180, 30);
		
		
		
		filterPane.add(sourceField);
		filterPane.add(destinationField);
		// Hides all but sourceField, so the starting view matches typeBox index 0 while the type
		// case has not yet run.
		dbmBox.setVisible(false);
		rorgBox.setVisible(false);
		destinationField.setVisible(false);
		
		
		typeLabel = new JLabel(language.getProperty("TKO_RepeaterPane.label_Type"));
		typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel.setBounds(10, 38, 185, 14);
		filterPane.add(typeLabel);
		
		optionLabel = new JLabel(language.getProperty("TKO_RepeaterPane.label_Option"));
		optionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		optionLabel.setBounds(10, 98, 185, 14);
		filterPane.add(optionLabel);
		
		kindBox = new JComboBox<String>();
		
		ListCellRenderer<?> renderer6 = kindBox.getRenderer();
		if (renderer6 instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) renderer6).setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		kindBox.setBounds(220, 150, 180, 30);
		kindBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Kind.0"));
		kindBox.addItem(language.getProperty("TKO_RepeaterPane.cBox_Kind.1"));
		kindBox.setToolTipText(language.getProperty("TKO_RepeaterPane.cBox_Kind.Tooltip"));
		
		filterPane.add(kindBox);
		
		kindLabel = new JLabel(language.getProperty("TKO_RepeaterPane.label_Kind"));
		kindLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		kindLabel.setBounds(10, 158, 185, 14);
		filterPane.add(kindLabel);
		
		JButton btnAdd = new JButton("");
		
		btnAdd.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusGreen"))));
		btnAdd.setActionCommand("add");
		btnAdd.addActionListener(this);
		btnAdd.setToolTipText(language.getProperty("TKO_RepeaterPane.btn_Add.Tooltip"));
		btnAdd.setBounds(370, 209, 30, 30);
		btnAdd.setContentAreaFilled(false);
		btnAdd.setBorder(BorderFactory.createEmptyBorder());
		
		filterPane.add(btnAdd);
		
		JButton btnDelete = new JButton("");
		
		btnDelete.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_MinusRed"))));
		btnDelete.setActionCommand("delete");
		btnDelete.addActionListener(this);
		btnDelete.setToolTipText(language.getProperty("TKO_RepeaterPane.btn_Delete.Tooltip"));
		
		btnDelete.setBounds(330, 209, 30, 30);
		btnDelete.setContentAreaFilled(false);
		btnDelete.setBorder(BorderFactory.createEmptyBorder());
		
		filterPane.add(btnDelete);
		
		editButton = new JButton("");
		editButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Edit"))));
		editButton.setActionCommand("edit");
		editButton.addActionListener(this);
		editButton.setToolTipText(language.getProperty("TKO_RepeaterPane.btn_Edit.Tooltip"));
		
		editButton.setBounds(290, 209, 30, 30);
		editButton.setContentAreaFilled(false);
		editButton.setBorder(BorderFactory.createEmptyBorder());
		// Hidden until showTelegram loads a filter for editing; clearEditSelection hides it again.
		editButton.setVisible(false);
		
		filterPane.add(editButton);
		
		
		
		// Selected means "and", which is the initial state. storeToDevice passes the selected state to
		// setConjunction, and loadFromDevice sets it back from the device.
		conjunctionButton = new JToggleButton(language.getProperty("TKO_RepeaterPane.button_Conjunction.and"));
		conjunctionButton.setSelected(true);
		
		conjunctionButton.setToolTipText(language.getProperty("TKO_RepeaterPane.button_Conjunction.Tooltip"));
		conjunctionButton.setActionCommand("conjunction");
		conjunctionButton.addActionListener(this);
		conjunctionButton.setBounds(220, 209, 60, 30);
		filterPane.add(conjunctionButton);
		
		JLabel lblConjunction = new JLabel(language.getProperty("TKO_RepeaterPane.label_Conjunction"));
		lblConjunction.setHorizontalAlignment(SwingConstants.RIGHT);
		lblConjunction.setBounds(10, 217, 185, 14);
		filterPane.add(lblConjunction);
		
		filterTableLabel = new JLabel(language.getProperty("TKO_RepeaterPane.label_FilterTable"));
		
		filterTableLabel.setBounds(4, 270, 166, 14);
		sensorsPane.add(filterTableLabel);
	}
	
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabs;
	}
	
	@Override
	public final void setDevice(Object object, boolean pane) {
		// When pane is true, storeToDevice runs first so the widget state is written into the
		// previously held device before the field is replaced. Swapping these two steps would
		// write the old widgets into the new device. The object must be a non-null Repeater,
		// because the cast throws otherwise and loadFromDevice reads the device at once.
		if (pane == true) {
			storeToDevice();
		}
		device = (Repeater) object;
		loadFromDevice();
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// The on, off, blink, reduce, geterror and getrssi cases write to the static device and
		// need setDevice to have run. The other cases touch only widgets and the filter table.
		String actionCommand = arg0.getActionCommand();
		switch(actionCommand) {
		case "on":
			device.setTstatOperation(2);
			break;
		case "off":
			device.setTstatOperation(3);
			break;
		case "blink":
			// Blinken.
			device.setActivityState(Integer.parseInt(identField.getText()));
			// identField must hold a number when blink fires, because parseInt throws
			// NumberFormatException on empty text. loadFromDevice puts 3 there whenever it enables
			// the button.
			device.setTstatOperation(170);
			break;
		case "reduce":
			// Each of these cases sets the activity state first and then the operation code.
			// geterror and getrssi share operation 8 and differ only in state 1 or 2.
			device.setActivityState(0);
			device.setTstatOperation(7);
			break;
		case "geterror":
			device.setActivityState(1);
			device.setTstatOperation(8);
			break;
		case "getrssi":
			device.setActivityState(2);
			device.setTstatOperation(8);
			break;
		case "operation":
			// Tab 1, the sensors tab, is enabled only for operations 2 and 3, the two that
			// storeToDevice stores with the filter table on.
			if (operationBox.getSelectedIndex() > 1) {
				tabs.setEnabledAt(1, true);
			} else {
				tabs.setEnabledAt(1, false);
			}
			break;
		case "type":
			// Shows only the option widget that belongs to the chosen type and hides the other
			// three. For example, index 2 leaves only rorgBox visible under the option label.
			switch (typeBox.getSelectedIndex()) {
			case 0:
				dbmBox.setVisible(false);
				rorgBox.setVisible(false);
				destinationField.setVisible(false);
				sourceField.setVisible(true);
				break;
			case 1:
				rorgBox.setVisible(false);
				destinationField.setVisible(false);
				sourceField.setVisible(false);
				dbmBox.setVisible(true);
				break;
			case 2:
				dbmBox.setVisible(false);
				destinationField.setVisible(false);
				sourceField.setVisible(false);
				rorgBox.setVisible(true);
				break;
			case 3:
				dbmBox.setVisible(false);
				rorgBox.setVisible(false);
				sourceField.setVisible(false);
				destinationField.setVisible(true);
				break;
			default:
				break;
			}
			break;
		case "edit":
		// Add and edit share one path: each branch builds the same type, kind and option
		// arguments. Only the final call differs, addNewFilter for add or updateFilter at
		// editIndex for edit.
		case "add":
			switch (typeBox.getSelectedIndex()) {
			case 0:
				try {
					String input = sourceField.getText();
					// An optional 0x or 0X prefix is dropped and the text is cut to its first
					// eight characters before hex parsing. For example, 0x0181A2B3FF becomes
					// 0181A2B3.
					if (input.startsWith("0x") || input.startsWith("0X")) {
						input = input.substring(2);
					}
					if (input.length() > 8) {
						input = input.substring(0, 8);
					}
					// Any exception from parsing or from the filter table call lands in the catch
					// below, which shows an error dialog and adds or updates nothing.
					byte[] sourceID = ByteUtils.fromHexString(input);
					if (actionCommand.equals("add")) {
						if (kindBox.getSelectedIndex() == 0) {
							// Type byte 1 marks a source id. Kind index 0 gives kind byte 0xC0 and
							// index 1 gives 0x40.
							filterPanel.addNewFilter((byte) 1, (byte) 0xC0, sourceID);
						} else {
							filterPanel.addNewFilter((byte) 1, (byte) 0x40, sourceID);
						}
					} else {
						if (kindBox.getSelectedIndex() == 0) {
							filterPanel.updateFilter(editIndex, (byte) 1, (byte) 0xC0, sourceID);
						} else {
							filterPanel.updateFilter(editIndex, (byte) 1, (byte) 0x40, sourceID);
						}
					}
					
				} catch (Exception e){
					// With a null parent component the dialog is not positioned relative to this
					// view.
					JOptionPane.showMessageDialog(null, language.getProperty("FilterTablePane.ErrorMsg.0"), language.getProperty("FilterTablePane.ErrorMsg.Title"), JOptionPane.ERROR_MESSAGE);
				}
				
				break;
			case 1:
				// DBM.
				byte dbm = 0x00;
				// Maps the dbmBox index to a byte: index 0 gives 0x2D and each later index adds 5,
				// so index 9 gives 0x5A. If no entry is selected, getSelectedIndex returns -1 and
				// the byte stays 0x00.
				switch (dbmBox.getSelectedIndex()) {
				case 0:
					dbm = (byte) 0x2D;
					break;
				case 1: 
					dbm = (byte) 0x32;
					break;
				case 2:
					dbm = (byte) 0x37;
					break;
				case 3:
					dbm = (byte) 0x3C;
					break;
				case 4:
					dbm = (byte) 0x41;
					break;
				case 5:
					dbm = (byte) 0x46;
					break;
				case 6:
					dbm = (byte) 0x4B;
					break;
				case 7:
					dbm = (byte) 0x50;
					break;
				case 8:
					dbm = (byte) 0x55;
					break;
				case 9:
					dbm = (byte) 0x5A;
					break;
				}
				// Die Filteroption ist 4 Byte lang, nur das erste Byte wird belegt.
				if (actionCommand.equals("add")) {
					if (kindBox.getSelectedIndex() == 0) {
						filterPanel.addNewFilter((byte) 2, (byte) 0xC0, new byte[] {dbm, 0, 0, 0});	
					} else {
						filterPanel.addNewFilter((byte) 2, (byte) 0x40, new byte[] {dbm, 0, 0, 0});
					}
				} else {
					if (kindBox.getSelectedIndex() == 0) {
						filterPanel.updateFilter(editIndex, (byte) 2, (byte) 0xC0, new byte[] {dbm, 0, 0, 0});	
					} else {
						filterPanel.updateFilter(editIndex, (byte) 2, (byte) 0x40, new byte[] {dbm, 0, 0, 0});
					}
				}
				
				break;
			case 2:
				// RORG.
				byte rorg = 0x00;
				// Index-to-byte table for rorgBox. It must stay the inverse of the switch in
				// showTelegram, otherwise an edited filter would reopen with a different entry
				// selected. With no selection the byte stays 0x00.
				switch (rorgBox.getSelectedIndex()) {
				case 0:
					rorg = (byte) 0xF6;
					break;
				case 1: 
					rorg = (byte) 0xD5;
					break;
				case 2:
					rorg = (byte) 0xA5;
					break;
				case 3:
					rorg = (byte) 0xA3;
					break;
				case 4:
					rorg = (byte) 0xA4;
					break;
				case 5:
					rorg = (byte) 0xC5;
					break;
				case 6:
					rorg = (byte) 0xC6;
					break;
				case 7:
					rorg = (byte) 0xC7;
					break;
				case 8:
					rorg = (byte) 0xA7;
					break;
				case 9:
					rorg = (byte) 0xD0;
					break;
				case 10:
					rorg = (byte) 0xA6;
					break;
				case 11:
					rorg = (byte) 0xD2;
					break;
				case 12:
					rorg = (byte) 0xD4;
					break;
				case 13:
					rorg = (byte) 0xD1;
					break;
				case 14:
					rorg = (byte) 0x40;
					break;
				case 15:
					rorg = (byte) 0x30;
					break;
				case 16:
					rorg = (byte) 0x31;
					break;
				case 17:
					rorg = (byte) 0x32;
					break;
				case 18:
					rorg = (byte) 0x35;
					break;
				case 19:
					rorg = (byte) 0xB0;
					break;
				case 20:
					rorg = (byte) 0xB1;
					break;
				case 21:
					rorg = (byte) 0xB2;
					break;
				case 22:
					rorg = (byte) 0xB3;
					break;
				}
				if (actionCommand.equals("add")) {
					if (kindBox.getSelectedIndex() == 0) {
						// Type byte 3, with the same kind choice and single-byte option layout as
						// the dbmBox case.
						filterPanel.addNewFilter((byte) 3, (byte) 0xC0, new byte[] {rorg, 0, 0, 0});
					} else {
						filterPanel.addNewFilter((byte) 3, (byte) 0x40, new byte[] {rorg, 0, 0, 0});
					}
				} else {
					if (kindBox.getSelectedIndex() == 0) {
						filterPanel.updateFilter(editIndex, (byte) 3, (byte) 0xC0, new byte[] {rorg, 0, 0, 0});
					} else {
						filterPanel.updateFilter(editIndex, (byte) 3, (byte) 0x40, new byte[] {rorg, 0, 0, 0});
					}
				}
				break;
			case 3:
				// Ziel-ID.
				try {
					// Same prefix stripping and eight-character cut as the source id case, then
					// type byte 4. Parse failures show the destination error message instead of
					// the source one.
					String input = destinationField.getText();
					if (input.startsWith("0x") || input.startsWith("0X")) {
						input = input.substring(2);
					}
					if (input.length() > 8) {
						input = input.substring(0, 8);
					}
					byte[] destinationID = ByteUtils.fromHexString(input);
					if (actionCommand.equals("add")) {
						if (kindBox.getSelectedIndex() == 0) {
							filterPanel.addNewFilter((byte) 4, (byte) 0xC0, destinationID);
						} else {
							filterPanel.addNewFilter((byte) 4, (byte) 0x40, destinationID);
						}
					} else {
						if (kindBox.getSelectedIndex() == 0) {
							filterPanel.updateFilter(editIndex, (byte) 4, (byte) 0xC0, destinationID);
						} else {
							filterPanel.updateFilter(editIndex, (byte) 4, (byte) 0x40, destinationID);
						}
					}
				} catch (Exception e){
					JOptionPane.showMessageDialog(null, language.getProperty("FilterTablePane.ErrorMsg.4"), language.getProperty("FilterTablePane.ErrorMsg.Title"), JOptionPane.ERROR_MESSAGE);
				}
				
				break;
			default:
				break;
			}
			break;
		case "delete":
			// The edit state is cleared after the selected rows are removed, so a later edit
			// cannot use the index of a filter that may be gone.
			filterPanel.removeSelected();
			clearEditSelection();
			break;
		case "conjunction":
			// The text follows the selected state: selected shows the and text, unselected the or
			// text.
			if (conjunctionButton.isSelected()) {
				conjunctionButton.setText(language.getProperty("TKO_RepeaterPane.button_Conjunction.and"));
			} else {
				conjunctionButton.setText(language.getProperty("TKO_RepeaterPane.button_Conjunction.or"));
			}
			// Recomputes the sensors tab state from the operation index, exactly as the operation
			// case does.
			if (operationBox.getSelectedIndex() > 1) {
				tabs.setEnabledAt(1, true);
			} else {
				tabs.setEnabledAt(1, false);
			}
			
			break;
			
		}
	}
	
	// Einstellungen in das Gerät übernehmen, sofern ein Gerät ausgewählt ist.
	@Override
	public final void storeToDevice() {
		// Writes filters, conjunction, operation and keys in that order. Without a device the call
		// does nothing, so setDevice with pane true after clearSelection only loads the new
		// device.
		if (device != null) {
			// Filtertabelle immer aktualisieren.
			device.setFilterObjects(filterPanel.getFilters());
			
			// Konjunktion setzen.
			if (conjunctionButton.isSelected()) {
				device.setConjunction(true);
			} else {
				device.setConjunction(false);
			}
									
			// Operation setzen.
			switch (operationBox.getSelectedIndex()) {
			// Splits the operation index into two device values. Indices 0 and 1 store the filter
			// table off and 2 and 3 store it on; even indices store repeater 1 and odd ones
			// repeater 2. For example, index 3 stores filter table true and repeater 2. With no
			// selection neither value is written.
			case 0:
				device.setFilterTable(false);
				device.setRepeater(1);
				break;
			case 1:
				device.setFilterTable(false);
				device.setRepeater(2);
				break;
			case 2:
				device.setFilterTable(true);
				device.setRepeater(1);
				break;
			case 3:
				device.setFilterTable(true);
				device.setRepeater(2);
			}
			// A key field that does not parse (an emptied one) keeps the device's key, and the
			// other keys are still stored.
			try {
				// key1Field goes to setSensorType, key2Field to setChannel and key3Field to
				// setReceptOperation. Each parseIntOr call gets the device's current value as its
				// fallback.
				device.setSensorType(ByteUtils.parseIntOr(key1Field.getText(), device.getSensorType()));
				device.setChannel(ByteUtils.parseIntOr(key2Field.getText(), device.getChannel()));
				device.setReceptOperation(ByteUtils.parseIntOr(key3Field.getText(), device.getReceptOperation()));
			} catch (Exception e) {
				
			}
		}
	}
	
	// Einstellungen aktualisieren.
	@Override
	public final void loadFromDevice() {
		// Identifizierung aktivieren bzw. deaktivieren.
		if (device.getEnoceanID() != -1L) {
			// Enabling replaces identField's document, which also replaces its text with the new
			// document's empty content. It then puts 3 in the field so blink has a number to
			// parse.
			identButton.setEnabled(true);
			identField.setEnabled(true);
			identField.setDocument(new IntegerRangeDocument(3, 255, 0));
			identField.setText("3");
		} else {
			identButton.setEnabled(false);
			identField.setEnabled(false);
		}
		// Firmwareversion einlesen.
		firmwareVersionField.setText(device.getVersionString());
		
		// Konjunktion setzen. setSelected fires no action, so the text is set here as well.
		if (device.isConjunction()) {
			conjunctionButton.setSelected(true);
			conjunctionButton.setText(language.getProperty("TKO_RepeaterPane.button_Conjunction.and"));
		} else {
			conjunctionButton.setSelected(false);
			conjunctionButton.setText(language.getProperty("TKO_RepeaterPane.button_Conjunction.or"));
		}
		
		boolean filter;
		// The tab state comes straight from isFilterTable here. The operation selection below
		// picks an index that agrees with it: 2 or 3 when filtering is on, 0 or 1 when off.
		if ((filter = device.isFilterTable()) == true) {
			tabs.setEnabledAt(1, true);
		} else {
			tabs.setEnabledAt(1, false);
		}
		// Inverse of the mapping in storeToDevice: for example, repeater 1 with the filter table
		// gives index 2, and repeater 2 without it gives index 1. Any other repeater value leaves
		// the combo's previous selection in place. Setting the selection fires the operation
		// action, which sets the tab state again from the new index.
		switch (device.getRepeater()) {
		case 1:
			if (filter) {
				operationBox.setSelectedIndex(2);
			} else {
				operationBox.setSelectedIndex(0);
			}
			break;
		case 2:
			if (filter) {
				operationBox.setSelectedIndex(3);
			} else {
				operationBox.setSelectedIndex(1);
			}
			break;
		}
		
		// Each key is left-padded with zeros to three characters: 7 becomes 007, 42 becomes 042,
		// and 255 stays 255. Values with more digits are not cut.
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
		
		// Runs last and replaces whatever rows the filter table held for the previous device.
		filterPanel.setFilters(device.getFilterObjects());
		
	}
	
	@Override
	public void changedUpdate(DocumentEvent arg0) {
		
	}
	
	@Override
	public void insertUpdate(DocumentEvent arg0) {
		
	}
	
	@Override
	public void removeUpdate(DocumentEvent arg0) {
		
	}
	
	@Override
	public final void setDeviceVisible(boolean visible) {
		if (device != null) {
			device.setVisible(visible);
		}
	}

	
	@Override
	public final void clearSelection() {
		// Only the device reference is dropped; the widgets keep the last device's values until
		// setDevice loads another. The language is read again into the shared static field, which
		// later dialog and button texts use.
		device = null;
		language = AirConfig.getLanguage();
	}
	
	public final void showTelegram(Filter myFilter) {
		// Loads one filter into the editing widgets and shows the edit button. The filter's id
		// becomes editIndex, which a later edit command passes to updateFilter.
		editButton.setVisible(true);
		editIndex = myFilter.getFilterId();
		// Filter types map to typeBox indices as 1 to 0, 2 to 1, 3 to 2 and 4 to 3. Because
		// setSelectedIndex fires the type action, the matching option widget becomes visible. A
		// type outside 1 to 4 changes only the kind selection.
		switch (myFilter.getFilterType()) {
		case 1:
			typeBox.setSelectedIndex(0);
			// The option bytes are shown as hex behind a 0x prefix, the form that the add and edit
			// path strips again before parsing.
			sourceField.setText("0x" + ByteUtils.toHexString(myFilter.getFilterOption()));
			break;
		case 3:
			typeBox.setSelectedIndex(2);
			// Reverse of the rorgBox table in actionPerformed. Only the first option byte is
			// checked, and a byte not in the table leaves rorgBox on its previous entry.
			switch (myFilter.getFilterOption()[0]) {
			case (byte) 0xF6:
				rorgBox.setSelectedIndex(0);
				break;
			case (byte) 0xD5:
				rorgBox.setSelectedIndex(1);
				break;
			case (byte) 0xA5:
				rorgBox.setSelectedIndex(2);
				break;
			case (byte) 0xA3:
				rorgBox.setSelectedIndex(3);
				break;
			case (byte) 0xA4:
				rorgBox.setSelectedIndex(4);
				break;
			case (byte) 0xC5:
				rorgBox.setSelectedIndex(5);
				break;
			case (byte) 0xC6:
				rorgBox.setSelectedIndex(6);
				break;
			case (byte) 0xC7:
				rorgBox.setSelectedIndex(7);
				break;
			case (byte) 0xA7:
				rorgBox.setSelectedIndex(8);
				break;
			case (byte) 0xD0:
				rorgBox.setSelectedIndex(9);
				break;
			case (byte) 0xA6:
				rorgBox.setSelectedIndex(10);
				break;
			case (byte) 0xD2:
				rorgBox.setSelectedIndex(11);
				break;
			case (byte) 0xD4:
				rorgBox.setSelectedIndex(12);
				break;
			case (byte) 0xD1:
				rorgBox.setSelectedIndex(13);
				break;
			// Bytes up to 0x7F fit in a signed byte and need no cast, unlike the larger ones
			// above, which are negative as a byte.
			case 0x40:
				rorgBox.setSelectedIndex(14);
				break;
			case 0x30:
				rorgBox.setSelectedIndex(15);
				break;
			case 0x31:
				rorgBox.setSelectedIndex(16);
				break;
			case 0x32:
				rorgBox.setSelectedIndex(17);
				break;
			case 0x35:
				rorgBox.setSelectedIndex(18);
				break;
			case (byte) 0xB0:
				rorgBox.setSelectedIndex(19);
				break;
			case (byte) 0xB1:
				rorgBox.setSelectedIndex(20);
				break;
			case (byte) 0xB2:
				rorgBox.setSelectedIndex(21);
				break;
			case (byte) 0xB3:
				rorgBox.setSelectedIndex(22);
				break;
			}
			break;
		case 2:
			typeBox.setSelectedIndex(1);
			// Reverse of the dbmBox table: 0x2D maps to index 0 and each step of 5 to the next
			// index. Other bytes leave dbmBox unchanged.
			switch (myFilter.getFilterOption()[0]) {
			case 0x2D:
				dbmBox.setSelectedIndex(0);
				break;
			case 0x32:
				dbmBox.setSelectedIndex(1);
				break;
			case 0x37:
				dbmBox.setSelectedIndex(2);
				break;
			case 0x3C:
				dbmBox.setSelectedIndex(3);
				break;
			case 0x41:
				dbmBox.setSelectedIndex(4);
				break;
			case 0x46:
				dbmBox.setSelectedIndex(5);
				break;
			case 0x4B:
				dbmBox.setSelectedIndex(6);
				break;
			case 0x50:
				dbmBox.setSelectedIndex(7);
				break;
			case 0x55:
				dbmBox.setSelectedIndex(8);
				break;
			case 0x5A:
				dbmBox.setSelectedIndex(9);
				break;
			}
			break;
		case 4:
			typeBox.setSelectedIndex(3);
			destinationField.setText("0x" + ByteUtils.toHexString(myFilter.getFilterOption()));
		}
		// Only kind 0xC0 selects index 0; every other kind byte selects index 1, so a 0x40 filter
		// returns to the same kind entry.
		if (myFilter.getFilterKind() == (byte) 0xC0) {
			kindBox.setSelectedIndex(0);
		} else {
			kindBox.setSelectedIndex(1);
		}
	}
	
	/**
	 * The delete command calls this. It hides the edit button and sets editIndex back to -1, so an
	 * edit needs a fresh showTelegram first.
	 */
	public final void clearEditSelection() {
		editButton.setVisible(false);
		editIndex = -1;
	}
	
	/**
	 * Transfer handler for sourceField. Dragging out exports the selected text, and dropping a
	 * JVM-local Object[] that holds a Sensor writes that sensor's id into the field.
	 */
	final class SourceHandler extends TransferHandler {
		
		
		private RepeaterPane owner;
		
		SourceHandler() {
			// Keeps the enclosing pane, so the import can reach its localObjectFlavor and
			// sourceField.
			owner = RepeaterPane.this;
		}
		
	    public final int getSourceActions(JComponent comp) {
	    	return COPY_OR_MOVE;
	    }
		
	    public final Transferable createTransferable(JComponent comp){
	        // Exports only the selected text, as a plain string.
	        return new StringSelection(((JTextComponent) comp).getSelectedText());
	    }
		
	    public final void exportDone(JComponent comp, Transferable tran, int action) {
	        // After a move the exported text is removed from the field; a copy leaves it in place.
	        if (action == MOVE) {
	            ((JTextComponent) comp).replaceSelection("");
	        }
	    }
	    
	    public final boolean canImport(TransferSupport support) {
	        // Refuses every flavor except the local object one, so plain text cannot be dropped
	        // onto this field through this handler.
	        return support.isDataFlavorSupported(owner.localObjectFlavor);
	    }
	    
	    public final boolean importData(TransferSupport support) {
	        try {
	        	Transferable t = support.getTransferable();
	        	// Only the first Sensor in the array is used. An array without a Sensor, a
	        	// non-array payload or any exception returns false and leaves the text as it was.
	        	if (t.isDataFlavorSupported(owner.localObjectFlavor)) {
	        		Object obj = t.getTransferData(owner.localObjectFlavor);
	        		if (obj instanceof Object[]) {
	        			Object[] objects = (Object[]) obj;
	        			for (int i = 0; i < objects.length; i++) {
	        				if (objects[i] instanceof Sensor) {
	        					Sensor s = (Sensor) objects[i];
	        					// The id text gets the same 0x prefix that showTelegram writes and
	        					// that the add path strips.
	        					owner.sourceField.setText("0x" + s.getIdString(false));
	        					return true;
	        				}
	        			}
	        		} else {
	        			return false;
	        		}
	        	} else {
	        		return false;
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        return false;
	    }

	}
	
	/**
	 * Works like SourceHandler in every step, except that a dropped Sensor's id goes into
	 * destinationField.
	 */
	final class DestinationHandler extends TransferHandler {
		
		
		private RepeaterPane owner;
		
		DestinationHandler() {
			owner = RepeaterPane.this;
		}
		
	    public final int getSourceActions(JComponent comp) {
	    	return COPY_OR_MOVE;
	    }
		
	    public final Transferable createTransferable(JComponent comp){
	        return new StringSelection(((JTextComponent) comp).getSelectedText());
	    }
		
	    public final void exportDone(JComponent comp, Transferable tran, int action) {
	        if (action == MOVE) {
	            ((JTextComponent) comp).replaceSelection("");
	        }
	    }
	    
	    public final boolean canImport(TransferSupport support) {
	        return support.isDataFlavorSupported(owner.localObjectFlavor);
	    }
	    
	    public final boolean importData(TransferSupport support) {
	        try {
	        	Transferable t = support.getTransferable();
	        	if (t.isDataFlavorSupported(owner.localObjectFlavor)) {
	        		Object obj = t.getTransferData(owner.localObjectFlavor);
	        		if (obj instanceof Object[]) {
	        			Object[] objects = (Object[]) obj;
	        			for (int i = 0; i < objects.length; i++) {
	        				if (objects[i] instanceof Sensor) {
	        					Sensor s = (Sensor) objects[i];
	        					owner.destinationField.setText("0x" + s.getIdString(false));
	        					return true;
	        				}
	        			}
	        		} else {
	        			return false;
	        		}
	        	} else {
	        		return false;
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        return false;
	    }

	}
	
	@Override
	public final void refreshList() {
		
	}
	
	@Override
	public final JCheckBox getEnabledCheckBox() {
		// This view has no enabled checkbox or profile combo, so both getters return null and
		// callers must handle that.
		return null;
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

}
