/*
 * Builds a two-tab Swing editor for a LevSwitch and moves values between its widgets and that
 * device. The constructor lays out every widget with absolute bounds. It registers this object as
 * the item listener of the photo cell box and as the action listener of the buttons. setDevice
 * first writes the form into the current device through storeToDevice, then replaces the shared
 * static device and refills the form through loadFromDevice, which ends in refreshList. Button
 * commands act on the device at once, while edited fields reach it only on the next storeToDevice;
 * the static device and language fields are shared by every instance.
 */
package com.lorvetro.gui.receptacle;

import com.lorvetro.f.receptacle.LevSwitch;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.SensorList;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.ByteRangeDocument;
import com.lorvetro.dialog.ByteUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

/**
 * Settings view for a LEV switch: a configuration tab and a tab with the
 * learned sensors.
 */
@SuppressWarnings("serial")
public class SwitchPane implements TabbedSettingsView, ActionListener,
		ItemListener {

	/**
	 * Static, so it is loaded once when the class initializes. clearSelection reloads it, but
	 * labels already built keep their text; only refreshList reads it again later.
	 */
	public static Properties language = AirConfig.getLanguage();
	/**
	 * Editor for the learned sensors on the second tab. loadFromDevice fills it from the device,
	 * and storeToDevice writes its contents back with setLearnedDevices.
	 */
	public SensorList sensorList;
	/**
	 * The scroll pane taken from sensorList and placed on the sensor tab. It is enabled only for a
	 * device whose EnOcean ID is not -1.
	 */
	public JScrollPane sensorScroll;
	private JTabbedPane tabs;

	/**
	 * Static, so every SwitchPane instance shares the same selected device. It stays null until
	 * setDevice runs, and clearSelection sets it back to null.
	 */
	public static LevSwitch device = null;

	// Widgets
	public JButton downButton;
	public JButton upButton;
	private JButton onButton;
	private JButton offButton;
	private JButton identButton;

	private JTextField versionField;
	/**
	 * Count used by the blink command. loadFromDevice resets it to 3 on every load, and
	 * actionPerformed parses it when the ident button fires.
	 */
	public JTextField blinkAmountField;

	/**
	 * The three code fields show the device's sensor type, channel and recept operation as
	 * three-digit zero-padded numbers, masked like passwords.
	 */
	public JPasswordField codeFieldA;
	public JPasswordField codeFieldB;
	public JPasswordField codeFieldC;

	/**
	 * Colors for the read-only version field, read from the configuration when each instance is
	 * created.
	 */
	private Color fieldBackground = AirConfig.getColor("mes.firmware.background");
	private Color fieldForeground = AirConfig.getColor("mes.firmware.foreground");

	public JTextField thresholdField;
	public JTextField occDelayField;
	public JTextField egressDelayField;
	public JTextField walkthroughField;

	/**
	 * Each combo box's selected index is the device's raw setting value: loadFromDevice selects
	 * the value as an index, and storeToDevice writes the index back.
	 */
	public JComboBox<String> occModeBox;
	public JComboBox<String> photoCellBox;
	public JComboBox<String> repeaterBox;
	public JComboBox<String> pairingBox;
	public JComboBox<String> operationBox;

	/**
	 * Both tabs use null layout, so every child needs its own setBounds to appear.
	 */
	private JPanel mainTab;
	private JPanel sensorTab;

	private JLabel sensorsLearnedLabel;
	private JPanel occTimeDelayPanel;
	private JPanel occModePanel;
	private JPanel walkthroughPanel;
	private JPanel photoCellPanel;
	public JPanel thresholdPanel;
	private JPanel pairingPanel;
	private JPanel repeaterPanel;
	public JPanel advancedPanel;
	public JPanel controlPanel;
	private JLabel occDelayUnitLabel;
	public JLabel blinkAmountLabel;

	public JLabel thresholdUnitLabel;
	private JLabel walkthroughUnitLabel;
	public JLabel egressUnitLabel;

	private JPanel operationPanel;
	private JPanel readOnlyPanel;
	public JPanel egressPanel;

	/**
	 * Create the panel.
	 */
	public SwitchPane() {

		// The tabbed pane is the only component handed out, through getTabbedPane; every widget
		// below hangs under its two tabs.
		tabs = new JTabbedPane(SwingConstants.TOP);
		tabs.setBounds(5, 5, 430, 627);

		mainTab = new JPanel();
		tabs.addTab("#1", null, mainTab, null);
		// Absolute positioning: the single-row settings panels are 45 pixels high and stacked at
		// fixed y offsets from 10 to 235. The read-only group, advanced panel and control panel
		// follow down to 598, inside the 627-pixel tab pane.
		mainTab.setLayout(null);

		egressPanel = new JPanel();
		egressPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelMomEgressDelay"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		egressPanel.setLayout(null);
		egressPanel.setBounds(0, 10, 425, 45);
		mainTab.add(egressPanel);

		egressDelayField = new JTextField();
		egressDelayField.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,255,0));
		egressDelayField.setHorizontalAlignment(SwingConstants.CENTER);
		egressDelayField.setColumns(10);
		egressDelayField.setBounds(260, 12, 80, 25);
		egressPanel.add(egressDelayField);

		egressUnitLabel = new JLabel(language.getProperty("LEV_SwitchPane.lbl_seconds"));
		egressUnitLabel.setBounds(350, 17, 70, 14);
		egressPanel.add(egressUnitLabel);

		photoCellPanel = new JPanel();
		photoCellPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelPhotoCellOperation"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		photoCellPanel.setLayout(null);
		photoCellPanel.setBounds(0, 55, 425, 45);
		mainTab.add(photoCellPanel);

		// Three photo cell choices. Index 0 is the one for which threshold editing is turned off,
		// both in itemStateChanged and in loadFromDevice.
		photoCellBox = new JComboBox<String>();
		photoCellBox.addItem(language.getProperty("LEV_SwitchPane.combo_PhotoCellOperation.0"));
		photoCellBox.addItem(language.getProperty("LEV_SwitchPane.combo_PhotoCellOperation.1"));
		photoCellBox.addItem(language.getProperty("LEV_SwitchPane.combo_PhotoCellOperation.2"));
		photoCellBox.setSelectedIndex(0);
		// itemStateChanged switches on the source's action command, so this string is how it
		// recognizes the photo cell box.
		photoCellBox.setActionCommand("pcmode");
		// The listener is added after the initial selection, so construction fires no pcmode event
		// and the threshold field starts enabled.
		photoCellBox.addItemListener(this);
		photoCellBox.setBounds(260, 12, 155, 25);
		photoCellPanel.add(photoCellBox);

		thresholdPanel = new JPanel();
		thresholdPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelPhotoCellThreshold"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		thresholdPanel.setLayout(null);
		thresholdPanel.setBounds(0, 100, 425, 45);
		mainTab.add(thresholdPanel);

		// Editable only while the photo cell box is not on index 0. storeToDevice reads it through
		// ByteUtils.parseIntOr, with the device's current threshold as the second argument.
		thresholdField = new JTextField();
		thresholdField.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,100,0));
		thresholdField.setBounds(260, 12, 80, 25);
		thresholdPanel.add(thresholdField);
		thresholdField.setHorizontalAlignment(SwingConstants.CENTER);
		thresholdField.setColumns(10);

		thresholdUnitLabel = new JLabel("%");
		thresholdUnitLabel.setBounds(350, 17, 46, 14);
		thresholdPanel.add(thresholdUnitLabel);

		pairingPanel = new JPanel();
		pairingPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelLPM"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		pairingPanel.setLayout(null);
		pairingPanel.setBounds(0, 145, 425, 45);
		mainTab.add(pairingPanel);

		pairingBox = new JComboBox<String>();
		pairingBox.addItem(language.getProperty("LEV_SwitchPane.combo_Pairing.0"));
		pairingBox.addItem(language.getProperty("LEV_SwitchPane.combo_Pairing.1"));
		pairingBox.setSelectedIndex(0);
		pairingBox.setBounds(260, 12, 155, 25);
		pairingPanel.add(pairingBox);

		repeaterPanel = new JPanel();
		repeaterPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelRepeaterMode"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		repeaterPanel.setLayout(null);
		repeaterPanel.setBounds(0, 190, 425, 45);
		mainTab.add(repeaterPanel);

		repeaterBox = new JComboBox<String>();
		repeaterBox.addItem(language.getProperty("LEV_SwitchPane.combo_Repeater.0"));
		repeaterBox.addItem(language.getProperty("LEV_SwitchPane.combo_Repeater.1"));
		repeaterBox.addItem(language.getProperty("LEV_SwitchPane.combo_Repeater.2"));
		repeaterBox.setSelectedIndex(0);
		repeaterBox.setBounds(260, 12, 155, 25);
		repeaterPanel.add(repeaterBox);

		controlPanel = new JPanel();
		controlPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelControl"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		controlPanel.setLayout(null);
		controlPanel.setBounds(0, 500, 425, 98);
		mainTab.add(controlPanel);

		onButton = new JButton(language.getProperty("LEV_SwitchPane.btn_ON"));
		onButton.setBounds(10, 25, 100, 30);
		controlPanel.add(onButton);
		onButton.setIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		onButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		// The control buttons start disabled. Only loadFromDevice enables them, for a device with an
		// EnOcean ID.
		onButton.setEnabled(false);
		// Action commands are the keys actionPerformed switches on; on, off and blink each write
		// an operation code to the device right away.
		onButton.setActionCommand("on");

		offButton = new JButton(language.getProperty("LEV_SwitchPane.btn_OFF"));
		offButton.setBounds(10, 59, 100, 30);
		controlPanel.add(offButton);
		offButton.setIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");

		identButton = new JButton(language.getProperty("LEV_SwitchPane.btn_IDENT"));
		identButton.setBounds(140, 59, 100, 30);
		controlPanel.add(identButton);
		identButton.setIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		identButton.setActionCommand("blink");

		blinkAmountField = new JTextField();
		blinkAmountField.setBounds(260, 59, 80, 30);
		controlPanel.add(blinkAmountField);
		blinkAmountField.setColumns(10);
		blinkAmountField.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(2,99,0));
		blinkAmountField.setHorizontalAlignment(SwingConstants.CENTER);

		blinkAmountLabel = new JLabel(language.getProperty("LEV_SwitchPane.lbl_blinkAmount"));
		blinkAmountLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		blinkAmountLabel.setBounds(350, 67, 65, 14);
		controlPanel.add(blinkAmountLabel);

		advancedPanel = new JPanel();
		advancedPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelFirmare.advanced"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		advancedPanel.setLayout(null);
		advancedPanel.setBounds(0, 455, 425, 45);
		mainTab.add(advancedPanel);

		versionField = new JTextField();
		versionField.setBounds(334, 12, 81, 25);
		advancedPanel.add(versionField);
		versionField.setColumns(10);
		// Read-only display of the device's version string. It is filled only by loadFromDevice.
		versionField.setFocusable(false);
		versionField.setBackground(fieldBackground);
		versionField.setForeground(fieldForeground);
		versionField.setEditable(false);
		versionField.setHorizontalAlignment(SwingConstants.CENTER);

		codeFieldA = new JPasswordField();
		codeFieldA.setBounds(158, 12, 46, 25);
		advancedPanel.add(codeFieldA);
		codeFieldA.setColumns(10);
		codeFieldA.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,255,0));
		codeFieldA.setHorizontalAlignment(SwingConstants.CENTER);

		codeFieldB = new JPasswordField();
		codeFieldB.setBounds(218, 12, 46, 25);
		advancedPanel.add(codeFieldB);
		codeFieldB.setColumns(10);
		codeFieldB.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,255,0));
		codeFieldB.setHorizontalAlignment(SwingConstants.CENTER);

		codeFieldC = new JPasswordField();
		codeFieldC.setBounds(278, 12, 46, 25);
		advancedPanel.add(codeFieldC);
		codeFieldC.setColumns(10);
		codeFieldC.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,255,0));
		codeFieldC.setHorizontalAlignment(SwingConstants.CENTER);

		operationPanel = new JPanel();
		operationPanel.setLayout(null);
		operationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("LEV_SwitchPane.panelOperation"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		operationPanel.setBounds(0, 235, 425, 45);
		mainTab.add(operationPanel);

		operationBox = new JComboBox<String>();
		operationBox.addItem(language.getProperty("LEV_SwitchPane.combo_Operation.0"));
		operationBox.addItem(language.getProperty("LEV_SwitchPane.combo_Operation.1"));
		operationBox.setSelectedIndex(0);
		operationBox.setBounds(260, 12, 155, 25);
		operationPanel.add(operationBox);

		readOnlyPanel = new JPanel();
		readOnlyPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelReadOnly"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		readOnlyPanel.setBounds(0, 285, 425, 165);
		mainTab.add(readOnlyPanel);
		readOnlyPanel.setLayout(null);

		occModePanel = new JPanel();
		occModePanel.setBounds(5, 20, 415, 45);
		readOnlyPanel.add(occModePanel);
		occModePanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelOccMode"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		occModePanel.setLayout(null);

		occModeBox = new JComboBox<String>();
		// The occupancy fields inside readOnlyPanel are display only. They are disabled here and
		// are never read back in storeToDevice.
		occModeBox.setEditable(true);
		occModeBox.setEnabled(false);
		occModeBox.addItem(language.getProperty("LEV_SwitchPane.combo_OCCMode.0"));
		occModeBox.addItem(language.getProperty("LEV_SwitchPane.combo_OCCMode.1"));
		occModeBox.addItem(language.getProperty("LEV_SwitchPane.combo_OCCMode.2"));
		occModeBox.setSelectedIndex(0);
		occModeBox.setBounds(255, 11, 155, 25);
		occModePanel.add(occModeBox);

		walkthroughPanel = new JPanel();
		walkthroughPanel.setBounds(5, 110, 415, 45);
		readOnlyPanel.add(walkthroughPanel);
		walkthroughPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_SwitchPane.panelWalkthrough"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		walkthroughPanel.setLayout(null);

		walkthroughField = new JTextField();
		walkthroughField.setEnabled(false);
		walkthroughField.setEditable(false);
		walkthroughField.setHorizontalAlignment(SwingConstants.CENTER);
		walkthroughField.setColumns(10);
		walkthroughField.setBounds(255, 12, 80, 25);
		// Uses ByteRangeDocument rather than IntegerRangeDocument, and loadFromDevice writes
		// decimal text such as 3.5 into it.
		walkthroughField.setDocument(new ByteRangeDocument());
		walkthroughPanel.add(walkthroughField);

		walkthroughUnitLabel = new JLabel(language.getProperty("LEV_SwitchPane.lbl_minutes"));
		walkthroughUnitLabel.setBounds(350, 17, 70, 14);
		walkthroughPanel.add(walkthroughUnitLabel);

		occTimeDelayPanel = new JPanel();
		occTimeDelayPanel.setBounds(5, 65, 415, 45);
		readOnlyPanel.add(occTimeDelayPanel);
		occTimeDelayPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("LEV_SwitchPane.panelOccTimeDelay"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		occTimeDelayPanel.setLayout(null);

		occDelayField = new JTextField();
		occDelayField.setEnabled(false);
		occDelayField.setEditable(false);
		occDelayField.setDocument(new com.lorvetro.dialog.IntegerRangeDocument(3,255,0));
		occDelayField.setHorizontalAlignment(SwingConstants.CENTER);
		occDelayField.setBounds(255, 12, 80, 25);
		occTimeDelayPanel.add(occDelayField);
		occDelayField.setColumns(10);

		occDelayUnitLabel = new JLabel(language.getProperty("LEV_SwitchPane.lbl_minutes"));
		occDelayUnitLabel.setBounds(350, 17, 70, 14);
		occTimeDelayPanel.add(occDelayUnitLabel);

		// The three control buttons get their listener only after all of them exist; the up and
		// down buttons register theirs below.
		identButton.addActionListener(this);
		offButton.addActionListener(this);
		onButton.addActionListener(this);

		sensorTab = new JPanel();
		this.tabs.addTab("#2", null, sensorTab, null);

		sensorList = new SensorList(0xCA);
		sensorScroll = sensorList.getScrollPane();
		// The sensor list, drop target and move buttons stay disabled until loadFromDevice loads a
		// device with an EnOcean ID other than -1.
		sensorScroll.setEnabled(false);
		sensorList.setDropEnabled(false);
		sensorScroll.setBounds(10, 41, 376, 550);
		sensorTab.add(sensorScroll);

		// Up and down reorder the selected sensor in sensorList through actionPerformed. They are
		// enabled and disabled together with the list.
		upButton = new JButton("");
		upButton.setBounds(390, 171, 30, 110);
		upButton.setIcon(new ImageIcon(SensorIcons
				.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language
				.getProperty("Filenames.Icons.btn_up_h"))));
		upButton.setEnabled(false);
		upButton.setActionCommand("up");
		upButton.addActionListener(this);

		sensorTab.setLayout(null);
		sensorTab.add(upButton);

		downButton = new JButton("");
		downButton.setBounds(390, 311, 30, 110);
		downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language
				.getProperty("Filenames.Icons.btn_Down"))));
		downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language
				.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton.setEnabled(false);
		downButton.setActionCommand("down");
		downButton.addActionListener(this);
		sensorTab.add(downButton);

		sensorsLearnedLabel = new JLabel(language.getProperty("LEV_SwitchPane.SensorsLearned"));
		sensorsLearnedLabel.setBounds(12, 15, 320, 14);
		sensorTab.add(sensorsLearnedLabel);

		// The default combo renderers are centered only when they are BasicComboBoxRenderer
		// instances; a renderer of another type keeps its own alignment.
		@SuppressWarnings("rawtypes")
		ListCellRenderer operRenderer = operationBox.getRenderer();
		@SuppressWarnings("rawtypes")
		ListCellRenderer occModeRenderer = occModeBox.getRenderer();
		@SuppressWarnings("rawtypes")
		ListCellRenderer photoCellRenderer = photoCellBox.getRenderer();
		@SuppressWarnings("rawtypes")
		ListCellRenderer repeaterRenderer = repeaterBox.getRenderer();
		@SuppressWarnings("rawtypes")
		ListCellRenderer pairingRenderer = pairingBox.getRenderer();

		if (operRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) operRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}

		if (occModeRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) occModeRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}

		if (photoCellRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) photoCellRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}

		if (pairingRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) pairingRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}

		if (repeaterRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) repeaterRenderer)
					.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return this.tabs;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void itemStateChanged(ItemEvent e) {
		Object temp = e.getSource();
		if (temp instanceof JComboBox) {
			JComboBox comp = (JComboBox) temp;
			switch (comp.getActionCommand()) {
			case "pcmode":
				if (photoCellBox.getSelectedIndex() == 0) {
					thresholdField.setEnabled(false);
					thresholdField.setEditable(false);
				} else {
					thresholdField.setEnabled(true);
					thresholdField.setEditable(true);
				}
				break;
			}
		}
	}

	@Override
	public void setDevice(Object argObject, boolean argStore) {
		if (argStore) {
			// save changes to device
			storeToDevice();
		}

		// set the newly selected device
		device = (LevSwitch) argObject;
		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		switch (command) {
		case "off":
			device.setTstatOperation(3);
			break;
		case "on":
			device.setTstatOperation(2);
			break;
		case "blink":
			device.setActivityState(Integer.parseInt(blinkAmountField.getText()));
			device.setTstatOperation(170);
			break;
		case "up":
			// index is declared in the up case and reused by the down case, since all cases share
			// one switch scope.
			int index = sensorList.getSelectedIndex();
			sensorList.moveUp(index);
			break;
		case "down":
			index = sensorList.getSelectedIndex();
			sensorList.moveDown(index);
			break;
		}
	}

	@Override
	public void storeToDevice() {
		if (device != null) {

			try {
				device.setEgressDelay(Integer.parseInt(egressDelayField.getText()));
			} catch (NumberFormatException e) {
				// An empty field keeps the stored egress delay.
			}
			// Each index maps one to one onto the device value, the inverse of the
			// setSelectedIndex calls in loadFromDevice.
			device.setRepeater(repeaterBox.getSelectedIndex());
			device.setPairing(pairingBox.getSelectedIndex());
			device.setPhotoCell(photoCellBox.getSelectedIndex());
			device.setOperation(operationBox.getSelectedIndex());

			// setPhotoCellThreshold is called even while the field is disabled, with the device's
			// current threshold passed as the fallback.
			device.setPhotoCellThreshold(ByteUtils.parseIntOr(thresholdField.getText(), device.getPhotoCellThreshold()));
			// A code field that does not parse keeps the device's value, and the others are
			// stored. The sensor list below is stored too.
			try {
				device.setSensorType(ByteUtils.parseIntOr(codeFieldA.getText(), device.getSensorType()));
				device.setChannel(ByteUtils.parseIntOr(codeFieldB.getText(), device.getChannel()));
				device.setReceptOperation(ByteUtils.parseIntOr(codeFieldC.getText(), device.getReceptOperation()));
			} catch (Exception e) {
			}

			// Sensor Tab
			device.setLearnedDevices(sensorList.getSensors());
		}

	}

	@Override
	public void loadFromDevice() {
		String tempKey;
		if (device != null) {

			// The list is bound to the device before its profiles and sensors are set.
			sensorList.setSmartDevice(device);
			if (device.getEnoceanID() != -1) {
				sensorScroll.setEnabled(true);
				sensorList.setDropEnabled(true);
				sensorList.setSupportedProfiles(device.getProfiles());
				upButton.setEnabled(true);
				downButton.setEnabled(true);
				onButton.setEnabled(true);
				offButton.setEnabled(true);
				identButton.setEnabled(true);
				blinkAmountField.setEnabled(true);
				blinkAmountField.setText("3");
			} else {
				sensorScroll.setEnabled(false);
				sensorList.setDropEnabled(false);
				sensorList.setSupportedProfiles(new String[0]);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				onButton.setEnabled(false);
				offButton.setEnabled(false);
				identButton.setEnabled(false);
				blinkAmountField.setEnabled(false);
				blinkAmountField.setText("3");
			}

			occDelayField.setText(Integer.toString(device.getSettingA()));
			egressDelayField.setText(Integer.toString(device.getEgressDelay()));
			// JComboBox.setSelectedIndex accepts only indexes of existing items, so the occupancy
			// mode must be 0, 1 or 2 here.
			occModeBox.setSelectedIndex(device.getOccupancyMode());
			// Only mode 2 shows a walk time, converted at 0.5 per unit: a walk time of 7 shows
			// 3.5. Modes 0 and 1 show 0.0.
			switch (device.getOccupancyMode()) {
			case 2:
				Double d = device.getWalkTime() * 0.5;
				walkthroughField.setText(Double.toString(d));
				break;
			case 0:
			case 1:
				walkthroughField.setText("0.0");
				break;
			}
			repeaterBox.setSelectedIndex(device.getRepeater());

			pairingBox.setSelectedIndex(device.getPairing());

			// If the index changes, this call fires itemStateChanged, which already sets the
			// threshold field. The explicit check below sets it again, so the field is right even
			// when the index stays the same and no event fires.
			photoCellBox.setSelectedIndex(device.getPhotoCell());

			operationBox.setSelectedIndex(device.getOperation());

			if (device.getPhotoCell() == 0) {
				thresholdField.setEnabled(false);
				thresholdField.setEditable(false);
			} else {
				thresholdField.setEnabled(true);
				thresholdField.setEditable(true);
			}
			thresholdField.setText(Integer.toString(device.getPhotoCellThreshold()));

			// Pads to three digits: a sensor type of 7 becomes 007 and 42 becomes 042, while
			// values of three or more digits are shown as they are.
			tempKey = Integer.toString(device.getSensorType());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			codeFieldA.setText(tempKey);

			// Field B is filled from getChannel, but storeToDevice writes it back through setChannel.
			tempKey = Integer.toString(device.getChannel());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			codeFieldB.setText(tempKey);

			tempKey = Integer.toString(device.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			codeFieldC.setText(tempKey);

			// The learned sensors replace the list's contents before refreshList counts them for
			// the tab label.
			sensorList.setSensors(device.getLearnedDevices());

			versionField.setText(device.getVersionString());

			refreshList();
		}

	}

	@Override
	public final void clearSelection() {
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
		// Sensor Tab
		sensorsLearnedLabel.setText(language.getProperty("LEV_SwitchPane.SensorsLearned")
				+ " (" + device.getLearnedDevices().size() + ")");

	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (device != null) {
			device.setVisible(argVisible);
		}

	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}
}
