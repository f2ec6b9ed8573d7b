/*
 * Builds a four-tab Swing editor for one Dimmer and copies values between its widgets and that
 * device in both directions. setDevice can first save the widgets into the device already held,
 * then replaces the shared static reference and calls loadFromDevice. loadFromDevice fills each
 * widget from the device getters and unlocks the control buttons and sensor list only when the
 * device has an EnOcean id. It then runs updateEnabledStates and refreshList. storeToDevice reads
 * the same widgets back, parsing text as numbers and turning combo indexes and the scene checkbox
 * into fixed stored values, while the listener callbacks keep dependent fields enabled and send
 * direct commands from the control buttons.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.dialog.BoundedDecimalDocument;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view for a Dimmer, built as four tabs. Page 1 holds function, ramping, power loss,
 * offsets, repeater, on/off timer, firmware keys and the control buttons. Page 2 holds double and
 * triple operation, occupancy, light-on value, dawn control and the five dimming steps. Page 3
 * holds scenes, and page 4 the learned sensor list. loadFromDevice copies the device into the
 * widgets and storeToDevice copies the widgets back into the device.
 */
public class DimmerPane implements TabbedSettingsView, ActionListener, ItemListener {

	/**
	 * Loaded once when the class is initialised and shared by every instance. The constructor
	 * looks up each label, tooltip and icon filename here, and refreshList reads its label text
	 * here too; clearSelection reloads it, but widgets already built keep the text they were
	 * given.
	 */
	public static Properties language = AirConfig.getLanguage();

	/**
	 * Holds the learned sensors shown on page 4. loadFromDevice fills it from getLearnedDevices,
	 * the up and down buttons reorder it, and storeToDevice passes its getSensors result to
	 * setLearnedDevices, so the device receives the list in the order shown here.
	 */
	public SensorList sensorList;
	/**
	 * The scroll pane supplied by sensorList itself: it is the component placed on page 4 and the
	 * one enabled or disabled, while sensorList keeps the data.
	 */
	public JScrollPane sensorScroll;
	/**
	 * Root component returned by getTabbedPane. The pages are added in order, so tab indexes 0 to
	 * 3 match the titles #1 to #4.
	 */
	public JTabbedPane tabs;
	/**
	 * Static, so all DimmerPane instances share the one selected device. It stays null until
	 * setDevice is called, and every device access in this class except the control buttons
	 * checks for null first.
	 */
	public static Dimmer device = null;
	public JButton downButton;
	public JButton upButton;
	public JButton onButton;
	public JButton offButton;
	public JButton dimmButton;
	public JButton blinkButton;
	/**
	 * The key fields pair with device properties by position: key1Field with getSensorType and
	 * setSensorType, key2Field with getChannel and setChannel, key3Field with getReceptOperation
	 * and setReceptOperation. loadFromDevice shows them zero-padded and storeToDevice parses them
	 * back as integers.
	 */
	public JPasswordField key1Field;
	public JPasswordField key2Field;
	public JPasswordField key3Field;
	/**
	 * Level sent by the dimm control button: actionPerformed parses this text into
	 * setActivityState before it issues operation code 0x04.
	 */
	public JTextField dimValueField;
	public JTextField firmwareField;
	/**
	 * Value sent by the blink control button through setActivityState before operation code 0xAA.
	 * Its document is built with (2, 99, 0), unlike the (3, 100, 0) of dimValueField.
	 */
	public JTextField identValueField;
	/**
	 * Timer of the on-timer panel, written through setOnTimer. The five on checkboxes beside it
	 * map to setKeycardOn, setLuxSensorOn, setOccSensorOn, setWdwSensorOn and setSwitchOn, and
	 * allOnCheck maps to setAllOn.
	 */
	private JTextField onTimerField;
	public JTextField offTimerField;
	public JTextField offset0VField;
	/**
	 * The dimming grid has five rows of six fields. Row 1 uses setS1From, setS1To,
	 * setS1Percentage, setS1RsUp, setS1RsDown and setS1Delay for its lux from, lux to, dim from,
	 * dim up, dim down and delay fields, and rows 2 to 5 use the S2 to S5 setters in the same
	 * order.
	 */
	private JTextField step1LuxFromField;
	private JTextField step2LuxFromField;
	private JTextField step3LuxFromField;
	private JTextField step4LuxFromField;
	private JTextField step1LuxToField;
	private JTextField step2LuxToField;
	private JTextField step3LuxToField;
	private JTextField step4LuxToField;
	private JTextField step1DimFromField;
	private JTextField step2DimFromField;
	private JTextField step3DimFromField;
	private JTextField step4DimFromField;
	private JTextField step5DimFromField;
	private JTextField step5LuxFromField;
	private JTextField step5LuxToField;
	/**
	 * doublePushField sits in the top row of the double panel, next to singlePushLabel, and is
	 * written through setDpAddTime. singlePushField sits in the bottom row, next to
	 * doublePushLabel, and is written through setDpOffTimer. While sceneCheck is clear,
	 * updateEnabledStates enables both exactly when doubleCheck is selected.
	 */
	public JTextField doublePushField;
	public JTextField singlePushField;
	public JTextField offset10VField;
	private JTextField step1DimUpField;
	private JTextField step2DimUpField;
	private JTextField step3DimUpField;
	private JTextField step4DimUpField;
	private JTextField step5DimUpField;
	private JTextField step1DimDownField;
	private JTextField step2DimDownField;
	private JTextField step3DimDownField;
	private JTextField step4DimDownField;
	private JTextField step5DimDownField;
	private JTextField step1DelayField;
	private JTextField step2DelayField;
	private JTextField step3DelayField;
	private JTextField step4DelayField;
	private JTextField step5DelayField;
	/**
	 * Written through setTcReturnTimer. While sceneCheck is clear, updateEnabledStates enables it
	 * exactly when tripleCheck is selected.
	 */
	public JTextField returnNormOpField;
	/**
	 * Typed light-on value, used only when lightCombo is at index 0. For the other indexes
	 * loadFromDevice blanks it and storeToDevice writes a preset number instead.
	 */
	public JTextField onLightValueField;
	/**
	 * Written through setMtnSensorOffTimer. Its numeric value also decides setMtnOff: zero gives
	 * false and any other number gives true.
	 */
	public JTextField occOffTimerField;
	public JTextField offLuxField;
	public JTextField onLuxField;
	public JTextField offLuxTimerField;
	public JTextField onLuxTimerField;
	/**
	 * Written through setPowerFailureValue on every store, whatever powerFailureCombo shows. The
	 * combo decides only whether this field is enabled and what setPowerFailureOn receives.
	 */
	public JTextField powerFailureField;
	public JTextField rampDownField;
	public JTextField rampUpField;
	/**
	 * Written through setManualRamp. rampUpField and rampDownField go to setRampUpSpeed and
	 * setRampDownSpeed.
	 */
	public JTextField rampAutoField;
	/**
	 * The off checkboxes mirror the on group: keyCard, lux, occ, window and switch map to
	 * setKeycardOff, setLuxSensorOff, setOccSensorOff, setWdwSensorOff and setSwitchOff, and
	 * allOffCheck maps to setAllOff.
	 */
	public JCheckBox keyCardOffCheck;
	/**
	 * Written through setCmdAck and loaded from isCmdAck.
	 */
	public JCheckBox bidirecCheck;
	public JCheckBox allOffCheck;
	public JCheckBox windowOffCheck;
	public JCheckBox occOffCheck;
	public JCheckBox luxOffCheck;
	public JCheckBox switchOffCheck;
	private JCheckBox switchOnCheck;
	private JCheckBox keyCardOnCheck;
	private JCheckBox luxOnCheck;
	private JCheckBox occOnCheck;
	private JCheckBox windowOnCheck;
	private JCheckBox allOnCheck;
	/**
	 * Written through setDoublePush. updateEnabledStates disables it while sceneCheck is selected;
	 * otherwise its state decides whether the double-push fields and reversedCheck can be edited.
	 */
	public JCheckBox doubleCheck;
	public JCheckBox reversedCheck;
	public JCheckBox tripleCheck;
	/**
	 * Written through setDwnCtrl. Both the dawn case of actionPerformed and updateEnabledStates
	 * use its state to enable or disable the four lux fields of the dawn panel.
	 */
	public JCheckBox dawnCheck;
	public JCheckBox ignoreOnOffCheck;

	/**
	 * Field initialisers run before the constructor body, so both colours are ready when the
	 * firmware field is styled. That field is the only one that uses them.
	 */
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");

	public JLabel autoLabel;
	public JLabel downLabel;
	public JLabel upLabel;
	public JLabel percentLabel;
	public JLabel zeroVoltLabel;
	public JLabel tenVoltLabel;
	public JLabel offTimerLabel;
	public JLabel key3Label;
	public JLabel key2Label;
	public JLabel key1Label;
	public JLabel singlePushLabel;
	public JLabel doublePushLabel;
	public JLabel returnNormLabel;
	public JLabel unoccLabel;
	public JLabel occOnLabel;
	public JLabel onLuxLabel;
	public JLabel offLuxLabel;
	public JLabel offLuxTimerLabel;
	public JLabel onLuxTimerLabel;
	public JLabel luxValueLabel;
	public JLabel fromLabel;
	public JLabel toLabel;
	public JLabel dimmerPercentLabel;
	public JLabel rampingSpeedLabel;
	public JLabel dimUpLabel;
	public JLabel dimDownLabel;
	public JLabel delayLabel;
	public JLabel step1Label;
	private JLabel step2Label;
	private JLabel step3Label;
	private JLabel step4Label;
	private JLabel step5Label;
	private JLabel onTimerLabel;
	private JLabel sensorsLearnedLabel;

	public JComboBox<String> powerFailureCombo;
	/**
	 * Index 0 stores setMtnAutoOn(false) and index 1 stores setMtnAutoOn(true). loadFromDevice
	 * maps isMtnAutoOn back the same way, so the item order fixes what each entry means.
	 */
	public JComboBox<String> occCombo;
	public JComboBox<String> lightCombo;
	public JComboBox<String> repeaterCombo;
	public JPanel page1;
	public JPanel page2;
	public JPanel page3;
	private JPanel page4;
	public JPanel onTimerPanel;
	public JPanel repeaterPanel;
	public JPanel functionPanel;
	public JPanel rampingPanel;
	public JPanel powerLossPanel;
	public JPanel offsetsPanel;
	public JPanel offTimerPanel;
	public JPanel firmwarePanel;
	public JPanel controlPanel;
	public JPanel doublePanel;
	public JPanel triplePanel;
	public JPanel lightOnPanel;
	public JPanel occPanel;
	public JPanel dawnPanel;
	public JPanel dimmingPanel;
	public JTextField occOffValueField;
	public JLabel unoccValueLabel;
	public JPanel scenePanel;
	public JTextField sceneC1Field;
	public JTextField sceneC2Field;
	public JTextField sceneC3Field;
	public JTextField sceneC4Field;
	public JLabel firstCLabel;
	public JLabel secondCLabel;
	public JLabel thirdCLabel;
	public JLabel fourthCLabel;
	/**
	 * While it is selected, updateEnabledStates enables the four scene fields and disables
	 * doubleCheck and tripleCheck; clearing it disables the scene fields and enables the two
	 * checkboxes again.
	 */
	public JCheckBox sceneCheck;

	/**
	 * Create the panel.
	 */
	public DimmerPane() {
		// These bounds take effect only if the parent of the tabbed pane uses a null layout. A
		// height of 627 leaves room for page 1, whose control panel ends at y 597.
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.setBounds(5, 5, 430, 627);
		page1 = new JPanel();
		tabs.addTab("#1", null, page1, null);
		// Each page and panel uses a null layout, so every child needs its own setBounds in pixels
		// relative to its parent. A child added without bounds keeps a zero size and does not
		// show.
		page1.setLayout(null);
		page2 = new JPanel();
		tabs.addTab("#2", null, page2, null);
		page2.setLayout(null);

		controlPanel = new JPanel();
		controlPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelControl.Tooltip"));
		controlPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelControl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setLayout(null);
		// Placed at y 490 with height 107, so its bottom edge is at 597, below the firmware panel,
		// which ends at 427 + 55 = 482.
		controlPanel.setBounds(0, 490, 425, 107);
		page1.add(controlPanel);

		// Ident
		blinkButton = new JButton(language.getProperty("MES_DimmerPane.btn_IDENT"));
		blinkButton.setToolTipText(language.getProperty("MES_DimmerPane.btn_IDENT.Tooltip"));
		blinkButton.setBounds(140, 70, 100, 30);
		controlPanel.add(blinkButton);
		// Both the normal and the rollover icon take their filenames from the language properties,
		// so each language file must supply both keys.
		blinkButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		blinkButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		// The control buttons and their value fields start disabled; loadFromDevice enables them
		// for a device with an EnOcean id.
		blinkButton.setEnabled(false);
		// actionPerformed switches on these action command strings. If one is renamed here and its
		// case there is left unchanged, the button does nothing.
		blinkButton.setActionCommand("blink");

		// OFF
		offButton = new JButton(language.getProperty("MES_DimmerPane.btn_OFF"));
		offButton.setToolTipText(language.getProperty("MES_DimmerPane.btn_OFF.Tooltip"));
		offButton.setBounds(10, 70, 100, 30);
		controlPanel.add(offButton);
		offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");

		// ON
		onButton = new JButton(language.getProperty("MES_DimmerPane.btn_ON"));
		onButton.setToolTipText(language.getProperty("MES_DimmerPane.btn_ON.Tooltip"));
		onButton.setBounds(10, 30, 100, 30);
		controlPanel.add(onButton);
		onButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		onButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		onButton.setEnabled(false);
		onButton.setActionCommand("on");

		// DIMM
		dimmButton = new JButton(language.getProperty("MES_DimmerPane.btn_DIMM"));
		dimmButton.setToolTipText(language.getProperty("MES_DimmerPane.btn_DIMM.Tooltip"));
		dimmButton.setBounds(140, 30, 100, 30);
		controlPanel.add(dimmButton);
		dimmButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent"))));
		dimmButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent_h"))));
		dimmButton.setEnabled(false);
		dimmButton.setActionCommand("dimm");

		// Ident % -value
		identValueField = new JTextField();
		identValueField.setEnabled(false);
		identValueField.setToolTipText(language.getProperty("MES_DimmerPane.tf_identValue_Tooltip"));
		identValueField.setBounds(363, 68, 40, 30);
		controlPanel.add(identValueField);
		identValueField.setColumns(10);
		identValueField.setDocument(new IntegerRangeDocument(2, 99, 0));
		identValueField.setHorizontalAlignment(SwingConstants.CENTER);

		// Dimm -value
		dimValueField = new JTextField();
		dimValueField.setEnabled(false);
		dimValueField.setToolTipText(language.getProperty("MES_DimmerPane.tf_dimValue_Tooltip"));
		dimValueField.setBounds(363, 28, 40, 30);
		controlPanel.add(dimValueField);
		dimValueField.setColumns(10);
		dimValueField.setDocument(new IntegerRangeDocument(3, 100, 0));
		dimValueField.setHorizontalAlignment(SwingConstants.CENTER);

		// FIRMWARE
		firmwarePanel = new JPanel();
		firmwarePanel.setToolTipText(language.getProperty("MES_DimmerPane.panelFirmware.Tooltip"));
		firmwarePanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelFirmware"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setLayout(null);
		firmwarePanel.setBounds(0, 427, 425, 55);
		page1.add(firmwarePanel);

		// Key1 field
		key1Field = new JPasswordField();
		key1Field.setToolTipText(language.getProperty("MES_DimmerPane.tf_Key1_Tooltip"));
		key1Field.setBounds(125, 25, 46, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// Each key field uses the same (3, 255, 0) document. loadFromDevice zero-pads keys to text
		// such as "007", which parses back to 7.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);

		// Key2 field
		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty("MES_DimmerPane.tf_Key2_Tooltip"));
		key2Field.setBounds(185, 25, 46, 20);
		firmwarePanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);

		// Key3 field
		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty("MES_DimmerPane.tf_Key3_Tooltip"));
		key3Field.setBounds(245, 25, 46, 20);
		firmwarePanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);

		// Firmware Field
		firmwareField = new JTextField();
		firmwareField.setBounds(315, 15, 100, 30);
		firmwarePanel.add(firmwareField);
		firmwareField.setColumns(10);
		// The field is neither focusable nor editable, so its text comes only from loadFromDevice
		// via getVersionStr, and storeToDevice never reads it.
		firmwareField.setFocusable(false);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwareField.setEditable(false);
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);

		// Key-1 Label
		key1Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Key1"));
		key1Label.setBounds(125, 10, 46, 14);
		firmwarePanel.add(key1Label);

		// Key-3 Label
		key3Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Key3"));
		key3Label.setBounds(245, 10, 46, 14);
		firmwarePanel.add(key3Label);

		// Key-2 Label
		key2Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Key2"));
		key2Label.setBounds(185, 10, 46, 14);
		firmwarePanel.add(key2Label);

		// OFF-TIMER
		offTimerPanel = new JPanel();
		offTimerPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelOffTimer.Tooltip"));
		offTimerPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelOffTimer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		offTimerPanel.setLayout(null);
		offTimerPanel.setBounds(0, 350, 425, 69);
		page1.add(offTimerPanel);

		// All check
		allOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_ALL"));
		allOffCheck.setBounds(6, 24, 97, 23);
		offTimerPanel.add(allOffCheck);
		// allOffCheck gets an action listener rather than an item listener (see the registration
		// block below), so only a user click spreads its state to the five off checkboxes.
		allOffCheck.setActionCommand("all_off");


		// Window check
		windowOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_WindowSensor"));
		windowOffCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));
		windowOffCheck.setBounds(6, 42, 111, 23);
		offTimerPanel.add(windowOffCheck);
		windowOffCheck.setActionCommand("wdw_off");

		// OCC-check
		occOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_OCCSensor"));
		occOffCheck.setBounds(116, 24, 108, 23);
		offTimerPanel.add(occOffCheck);
		occOffCheck.setActionCommand("occ_off");

		// LUX-check
		luxOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_LuxSensor"));
		luxOffCheck.setBounds(116, 42, 97, 23);
		offTimerPanel.add(luxOffCheck);
		luxOffCheck.setActionCommand("lux_off");

		// Keycard-check
		keyCardOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_KeyCard"));
		keyCardOffCheck.setBounds(226, 24, 120, 23);
		offTimerPanel.add(keyCardOffCheck);
		keyCardOffCheck.setActionCommand("kc_off");

		// Switch-check
		switchOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_Switch"));
		switchOffCheck.setBounds(226, 42, 97, 23);
		offTimerPanel.add(switchOffCheck);
		switchOffCheck.setActionCommand("switch_off");

		// Timer
		offTimerField = new JTextField();
		offTimerField.setToolTipText(language.getProperty("MES_DimmerPane.tf_offTimer_Tooltip"));
		offTimerField.setBounds(363, 30, 40, 28);
		offTimerPanel.add(offTimerField);
		offTimerField.setColumns(10);
		offTimerField.setDocument(new IntegerRangeDocument(3, 255, 0));
		offTimerField.setHorizontalAlignment(SwingConstants.CENTER);

		// Timer label
		offTimerLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_Timer"));
		offTimerLabel.setBounds(363, 15, 46, 14);
		offTimerPanel.add(offTimerLabel);

		// ON-TIMER
		onTimerPanel = new JPanel();
		onTimerPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelOnTimer.Tooltip"));
		onTimerPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelOnTimer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		onTimerPanel.setLayout(null);
		onTimerPanel.setBounds(0, 273, 425, 69);
		page1.add(onTimerPanel);

		// onTimer-label
		onTimerLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_Timer"));
		onTimerLabel.setBounds(363, 15, 46, 14);
		onTimerPanel.add(onTimerLabel);

		// onTimer field
		onTimerField = new JTextField();
		onTimerField.setToolTipText(language.getProperty("MES_DimmerPane.tf_onTimer_Tooltip"));
		onTimerField.setBounds(363, 30, 40, 28);
		onTimerPanel.add(onTimerField);
		onTimerField.setDocument(new IntegerRangeDocument(3, 255, 0));
		onTimerField.setHorizontalAlignment(SwingConstants.CENTER);
		onTimerField.setColumns(10);

		// All-on check
		allOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_ALL"));
		allOnCheck.setBounds(6, 24, 97, 23);
		onTimerPanel.add(allOnCheck);
		allOnCheck.setActionCommand("all_on");

		// Window-check
		windowOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_WindowSensor"));
		windowOnCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));
		windowOnCheck.setBounds(6, 42, 111, 23);
		onTimerPanel.add(windowOnCheck);
		windowOnCheck.setActionCommand("wdw_on");

		// OCC-check
		occOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_OCCSensor"));
		occOnCheck.setBounds(116, 24, 108, 23);
		onTimerPanel.add(occOnCheck);
		occOnCheck.setActionCommand("occ_on");

		// LUX-check
		luxOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_LuxSensor"));
		luxOnCheck.setBounds(116, 42, 97, 23);
		onTimerPanel.add(luxOnCheck);
		luxOnCheck.setActionCommand("lux_on");

		// Keycard-check
		keyCardOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_KeyCard"));
		keyCardOnCheck.setBounds(226, 24, 120, 23);
		onTimerPanel.add(keyCardOnCheck);
		keyCardOnCheck.setActionCommand("kc_on");

		// Switch-check
		switchOnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_Switch"));
		switchOnCheck.setBounds(226, 42, 97, 23);
		onTimerPanel.add(switchOnCheck);
		switchOnCheck.setActionCommand("switch_on");

		// REPEATER
		repeaterPanel = new JPanel();
		repeaterPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelRepeater.Tooltip"));
		repeaterPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelRepeater"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		repeaterPanel.setLayout(null);
		repeaterPanel.setBounds(0, 219, 425, 46);
		page1.add(repeaterPanel);

		// Repeater combo
		repeaterCombo = new JComboBox<>();
		repeaterCombo.setToolTipText(language.getProperty("MES_DimmerPane.cb_Repeater.Tooltip"));
		// The items are centred only when the look and feel supplies a BasicComboBoxRenderer. With
		// any other renderer type they keep that renderer's default alignment.
		ListCellRenderer<?> repeaterRenderer = repeaterCombo.getRenderer();
		if (repeaterRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) repeaterRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		// The item order fixes the value stored: storeToDevice writes the selected index (0, 1 or 2) as
		// the repeater setting. loadFromDevice passes the device value straight to setSelectedIndex,
		// so it must lie in 0..2 or JComboBox throws IllegalArgumentException.
		repeaterCombo.addItem(language.getProperty("MES_DimmerPane.cb_Repeater.off"));
		repeaterCombo.addItem(language.getProperty("MES_DimmerPane.cb_Repeater.Level1"));
		repeaterCombo.addItem(language.getProperty("MES_DimmerPane.cb_Repeater.Level2"));
		repeaterCombo.setBounds(260, 15, 155, 20);
		repeaterPanel.add(repeaterCombo);
		repeaterCombo.setActionCommand("repeater");

		// OFFSETS
		offsetsPanel = new JPanel();
		offsetsPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelOffsets.Tooltip"));
		offsetsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelOffsets"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		offsetsPanel.setLayout(null);
		offsetsPanel.setBounds(0, 161, 425, 50);
		page1.add(offsetsPanel);

		// Zero volt label
		zeroVoltLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_0volt"));
		zeroVoltLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		zeroVoltLabel.setBounds(157, 20, 64, 14);
		offsetsPanel.add(zeroVoltLabel);

		// Ten volt label
		tenVoltLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_10volt"));
		tenVoltLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		tenVoltLabel.setBounds(283, 20, 66, 14);
		offsetsPanel.add(tenVoltLabel);

		// Ten volt field
		offset10VField = new JTextField();
		offset10VField.setToolTipText(language.getProperty("MES_DimmerPane.tf_10VoltOffset_Tooltip"));
		offset10VField.setBounds(353, 13, 50, 28);
		offsetsPanel.add(offset10VField);
		offset10VField.setColumns(10);
		// Both offset fields share a BoundedDecimalDocument built with (false, 10.0, 1), which
		// limits what can be typed. The device values behind them are doubles.
		offset10VField.setDocument(new BoundedDecimalDocument(false, 10.0, 1));
		offset10VField.setHorizontalAlignment(SwingConstants.CENTER);

		// Zero volt field
		offset0VField = new JTextField();
		offset0VField.setToolTipText(language.getProperty("MES_DimmerPane.tf_0VoltOffset_Tooltip"));
		offset0VField.setBounds(226, 13, 50, 28);
		offsetsPanel.add(offset0VField);
		offset0VField.setColumns(10);
		offset0VField.setDocument(new BoundedDecimalDocument(false, 10.0, 1));
		offset0VField.setHorizontalAlignment(SwingConstants.CENTER);

		// POWER LOSS
		powerLossPanel = new JPanel();
		powerLossPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelPowerLoss.Tooltip"));
		powerLossPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelPowerLoss"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		powerLossPanel.setLayout(null);
		powerLossPanel.setBounds(0, 107, 425, 46);
		page1.add(powerLossPanel);

		// Power-failure auto dimm -field
		powerFailureField = new JTextField();
		powerFailureField.setToolTipText(language.getProperty("MES_DimmerPane.tf_powerFailure_Tooltip"));
		powerFailureField.setBounds(182, 11, 37, 28);
		powerLossPanel.add(powerFailureField);
		powerFailureField.setDocument(new IntegerRangeDocument(3, 100, 0));
		powerFailureField.setHorizontalAlignment(SwingConstants.CENTER);
		powerFailureField.setColumns(10);

		// FAILURE combo
		powerFailureCombo = new JComboBox<>();
		powerFailureCombo.setToolTipText(language.getProperty("MES_DimmerPane.cb_powerFailure.Tooltip"));
		ListCellRenderer<?> powerFailureRenderer = powerFailureCombo.getRenderer();
		if (powerFailureRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) powerFailureRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		powerFailureCombo.setBounds(260, 15, 155, 20);
		powerFailureCombo.setActionCommand("power_loss");
		// The listener is attached before the items. Adding the first item to an empty JComboBox
		// selects it and fires an ActionEvent, so the power_loss case runs here and enables
		// powerFailureField, which therefore has to exist already.
		powerFailureCombo.addActionListener(this);
		// Index 0 means power-failure recovery is on and uses powerFailureField. Index 1 means it
		// is off. storeToDevice and loadFromDevice both depend on this order.
		powerFailureCombo.addItem(language.getProperty("MES_DimmerPane.cb_powerFailure.on"));
		powerFailureCombo.addItem(language.getProperty("MES_DimmerPane.cb_powerFailure.off"));
		powerLossPanel.add(powerFailureCombo);

		// FUNCTIONS
		functionPanel = new JPanel();
		functionPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelFunction.Tooltip"));
		functionPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelFunction"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		functionPanel.setLayout(null);
		functionPanel.setBounds(0, 8, 425, 37);
		page1.add(functionPanel);

		// Bidirectional modus
		bidirecCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_bidirec"));
		bidirecCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_bidirec.Tooltip"));
		bidirecCheck.setBounds(66, 9, 129, 23);
		functionPanel.add(bidirecCheck);

		// Ignore ON/OFF
		ignoreOnOffCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_ignoreONOFF"));
		ignoreOnOffCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		ignoreOnOffCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_ignoreONOFF.Tooltip"));
		ignoreOnOffCheck.setBounds(207, 9, 212, 23);
		// Written through setIgnoreOnOff and loaded from isIgnoreOnOff.
		functionPanel.add(ignoreOnOffCheck);

		// RAMPING
		rampingPanel = new JPanel();
		rampingPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelRamping.Tooltip"));
		rampingPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelRamping"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rampingPanel.setLayout(null);
		rampingPanel.setBounds(0, 53, 425, 48);
		page1.add(rampingPanel);

		// Ramp down field
		rampDownField = new JTextField();
		rampDownField.setToolTipText(language.getProperty("MES_DimmerPane.tf_RampDown_Tooltip"));
		rampDownField.setHorizontalAlignment(SwingConstants.CENTER);
		rampDownField.setColumns(10);
		rampDownField.setBounds(264, 12, 40, 28);
		rampingPanel.add(rampDownField);

		// Ramp up field
		rampUpField = new JTextField();
		rampUpField.setToolTipText(language.getProperty("MES_DimmerPane.tf_RampUp_Tooltip"));
		rampUpField.setHorizontalAlignment(SwingConstants.CENTER);
		rampUpField.setColumns(10);
		rampUpField.setBounds(154, 12, 40, 28);
		rampingPanel.add(rampUpField);

		// Ramp auto field
		rampAutoField = new JTextField();
		rampAutoField.setToolTipText(language.getProperty("MES_DimmerPane.tf_RampAuto_Tooltip"));
		rampAutoField.setHorizontalAlignment(SwingConstants.CENTER);
		rampAutoField.setColumns(10);
		rampAutoField.setBounds(363, 12, 40, 28);
		rampingPanel.add(rampAutoField);

		// Auto label
		autoLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_auto"));
		autoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		autoLabel.setBounds(314, 19, 46, 14);
		rampingPanel.add(autoLabel);

		// Down label
		downLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_down"));
		downLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		downLabel.setBounds(195, 19, 65, 14);
		rampingPanel.add(downLabel);

		// Up label
		upLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_up"));
		upLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		upLabel.setBounds(85, 19, 65, 14);
		rampingPanel.add(upLabel);

		// The five on and five off sensor checkboxes use item listeners, which Swing fires on a
		// user click and also on any setSelected that changes the state, so both the all fan-out
		// and loadFromDevice rerun updateEnabledStates. The two all checkboxes use action
		// listeners, which setSelected does not fire, so updateEnabledStates can set them without
		// starting another fan-out.
		switchOnCheck.addItemListener(this);
		keyCardOnCheck.addItemListener(this);
		luxOnCheck.addItemListener(this);
		occOnCheck.addItemListener(this);
		windowOnCheck.addItemListener(this);
		allOnCheck.addActionListener(this);
		switchOffCheck.addItemListener(this);
		keyCardOffCheck.addItemListener(this);
		luxOffCheck.addItemListener(this);
		occOffCheck.addItemListener(this);
		windowOffCheck.addItemListener(this);
		allOffCheck.addActionListener(this);
		dimmButton.addActionListener(this);
		onButton.addActionListener(this);
		offButton.addActionListener(this);
		blinkButton.addActionListener(this);

		dimmingPanel = new JPanel();
		dimmingPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelDimming.Tooltip"));
		dimmingPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelDimming"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dimmingPanel.setLayout(null);
		// Rows are 32 pixels apart: labels sit at y 59, 91, 123, 155 and 187, and each row's
		// fields start 7 pixels higher. A sixth row would start at y 212 and end at 240, past the
		// panel height of 215.
		dimmingPanel.setBounds(0, 382, 425, 215);
		page2.add(dimmingPanel);

		// Step-1 Label
		step1Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Step1"));
		step1Label.setBounds(10, 59, 46, 14);
		dimmingPanel.add(step1Label);

		// Step-2 Label
		step2Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Step2"));
		step2Label.setBounds(10, 91, 46, 14);
		dimmingPanel.add(step2Label);

		// Step 1 Lux from field
		step1LuxFromField = new JTextField();
		step1LuxFromField.setBounds(66, 52, 47, 28);
		dimmingPanel.add(step1LuxFromField);
		step1LuxFromField.setColumns(10);
		// Lux fields use an IntegerRangeDocument built with (5, 60000, 0), the percentage fields
		// below use (3, 100, 0), and the dim up, dim down and delay fields use (3, 255, 0).
		step1LuxFromField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step1LuxFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step 2Lux from field
		step2LuxFromField = new JTextField();
		step2LuxFromField.setBounds(66, 84, 47, 28);
		dimmingPanel.add(step2LuxFromField);
		step2LuxFromField.setColumns(10);
		step2LuxFromField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step2LuxFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-3 Label
		step3Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Step3"));
		step3Label.setBounds(10, 123, 46, 14);
		dimmingPanel.add(step3Label);

		// Step-4 Label
		step4Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Step4"));
		step4Label.setBounds(10, 155, 46, 14);
		dimmingPanel.add(step4Label);

		// Step-5 Label
		step5Label = new JLabel(language.getProperty("MES_DimmerPane.lbl_Step5"));
		step5Label.setBounds(10, 187, 46, 14);
		dimmingPanel.add(step5Label);

		// Step-5 Lux from field
		step5LuxFromField = new JTextField();
		step5LuxFromField.setBounds(66, 180, 47, 28);
		dimmingPanel.add(step5LuxFromField);
		step5LuxFromField.setColumns(10);
		step5LuxFromField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step5LuxFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-5 Lux to field
		step5LuxToField = new JTextField();
		step5LuxToField.setBounds(113, 180, 47, 28);
		dimmingPanel.add(step5LuxToField);
		step5LuxToField.setColumns(10);
		step5LuxToField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step5LuxToField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-4 Lux from field
		step4LuxFromField = new JTextField();
		step4LuxFromField.setBounds(66, 148, 47, 28);
		dimmingPanel.add(step4LuxFromField);
		step4LuxFromField.setColumns(10);
		step4LuxFromField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step4LuxFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-4 Lux to field
		step4LuxToField = new JTextField();
		step4LuxToField.setBounds(113, 148, 47, 28);
		dimmingPanel.add(step4LuxToField);
		step4LuxToField.setColumns(10);
		step4LuxToField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step4LuxToField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-3 Luxfrom field
		step3LuxFromField = new JTextField();
		step3LuxFromField.setBounds(66, 116, 47, 28);
		dimmingPanel.add(step3LuxFromField);
		step3LuxFromField.setColumns(10);
		step3LuxFromField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step3LuxFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-3 Lux to field
		step3LuxToField = new JTextField();
		step3LuxToField.setBounds(113, 116, 47, 28);
		dimmingPanel.add(step3LuxToField);
		step3LuxToField.setColumns(10);
		step3LuxToField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step3LuxToField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-2 Lux to field
		step2LuxToField = new JTextField();
		step2LuxToField.setBounds(113, 84, 47, 28);
		dimmingPanel.add(step2LuxToField);
		step2LuxToField.setColumns(10);
		step2LuxToField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step2LuxToField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-1 Lux to field
		step1LuxToField = new JTextField();
		step1LuxToField.setBounds(113, 52, 47, 28);
		dimmingPanel.add(step1LuxToField);
		step1LuxToField.setColumns(10);
		step1LuxToField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		step1LuxToField.setHorizontalAlignment(SwingConstants.RIGHT);

		// To Label
		toLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_to"));
		toLabel.setBounds(113, 36, 46, 14);
		dimmingPanel.add(toLabel);

		// From Label
		fromLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_from"));
		fromLabel.setBounds(66, 36, 46, 14);
		dimmingPanel.add(fromLabel);

		// Step-1 dim from field
		step1DimFromField = new JTextField();
		step1DimFromField.setBounds(195, 52, 37, 28);
		dimmingPanel.add(step1DimFromField);
		step1DimFromField.setColumns(10);
		step1DimFromField.setDocument(new IntegerRangeDocument(3, 100, 0));
		step1DimFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-2 dim from field
		step2DimFromField = new JTextField();
		step2DimFromField.setBounds(195, 84, 37, 28);
		dimmingPanel.add(step2DimFromField);
		step2DimFromField.setColumns(10);
		step2DimFromField.setDocument(new IntegerRangeDocument(3, 100, 0));
		step2DimFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-3 dim from field
		step3DimFromField = new JTextField();
		step3DimFromField.setBounds(195, 116, 37, 28);
		dimmingPanel.add(step3DimFromField);
		step3DimFromField.setColumns(10);
		step3DimFromField.setDocument(new IntegerRangeDocument(3, 100, 0));
		step3DimFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-4 dim from field
		step4DimFromField = new JTextField();
		step4DimFromField.setBounds(195, 148, 37, 28);
		dimmingPanel.add(step4DimFromField);
		step4DimFromField.setColumns(10);
		step4DimFromField.setDocument(new IntegerRangeDocument(3, 100, 0));
		step4DimFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-5 dim from field
		step5DimFromField = new JTextField();
		step5DimFromField.setBounds(195, 180, 37, 28);
		dimmingPanel.add(step5DimFromField);
		step5DimFromField.setColumns(10);
		step5DimFromField.setDocument(new IntegerRangeDocument(3, 100, 0));
		step5DimFromField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step 5 dim up field
		step5DimUpField = new JTextField();
		step5DimUpField.setBounds(268, 180, 37, 28);
		dimmingPanel.add(step5DimUpField);
		step5DimUpField.setColumns(10);
		step5DimUpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step5DimUpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step 4 dim up field
		step4DimUpField = new JTextField();
		step4DimUpField.setBounds(268, 148, 37, 28);
		dimmingPanel.add(step4DimUpField);
		step4DimUpField.setColumns(10);
		step4DimUpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step4DimUpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// step-3 dim up field
		step3DimUpField = new JTextField();
		step3DimUpField.setBounds(268, 116, 37, 28);
		dimmingPanel.add(step3DimUpField);
		step3DimUpField.setColumns(10);
		step3DimUpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step3DimUpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-2 dim up field
		step2DimUpField = new JTextField();
		step2DimUpField.setBounds(268, 84, 37, 28);
		dimmingPanel.add(step2DimUpField);
		step2DimUpField.setColumns(10);
		step2DimUpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step2DimUpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-1 Dim up field
		step1DimUpField = new JTextField();
		step1DimUpField.setBounds(268, 52, 37, 28);
		dimmingPanel.add(step1DimUpField);
		step1DimUpField.setColumns(10);
		step1DimUpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step1DimUpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-1 dim down field
		step1DimDownField = new JTextField();
		step1DimDownField.setBounds(315, 52, 37, 28);
		dimmingPanel.add(step1DimDownField);
		step1DimDownField.setColumns(10);
		step1DimDownField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step1DimDownField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-2 dim down field
		step2DimDownField = new JTextField();
		step2DimDownField.setBounds(315, 84, 37, 28);
		dimmingPanel.add(step2DimDownField);
		step2DimDownField.setColumns(10);
		step2DimDownField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step2DimDownField.setHorizontalAlignment(SwingConstants.RIGHT);

		//Step-3 dim down field
		step3DimDownField = new JTextField();
		step3DimDownField.setBounds(315, 116, 37, 28);
		dimmingPanel.add(step3DimDownField);
		step3DimDownField.setColumns(10);
		step3DimDownField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step3DimDownField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-4 dim down field
		step4DimDownField = new JTextField();
		step4DimDownField.setBounds(315, 148, 37, 28);
		dimmingPanel.add(step4DimDownField);
		step4DimDownField.setColumns(10);
		step4DimDownField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step4DimDownField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-5 dim down field
		step5DimDownField = new JTextField();
		step5DimDownField.setBounds(315, 180, 37, 28);
		dimmingPanel.add(step5DimDownField);
		step5DimDownField.setColumns(10);
		step5DimDownField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step5DimDownField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-5 delay field
		step5DelayField = new JTextField();
		step5DelayField.setBounds(384, 180, 37, 28);
		dimmingPanel.add(step5DelayField);
		step5DelayField.setColumns(10);
		step5DelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step5DelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-4 delay field
		step4DelayField = new JTextField();
		step4DelayField.setBounds(384, 148, 37, 28);
		dimmingPanel.add(step4DelayField);
		step4DelayField.setColumns(10);
		step4DelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step4DelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-3 delay field
		step3DelayField = new JTextField();
		step3DelayField.setBounds(384, 116, 37, 28);
		dimmingPanel.add(step3DelayField);
		step3DelayField.setColumns(10);
		step3DelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step3DelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-2 delay field
		step2DelayField = new JTextField();
		step2DelayField.setBounds(384, 84, 37, 28);
		dimmingPanel.add(step2DelayField);
		step2DelayField.setColumns(10);
		step2DelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step2DelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Step-1 delay field
		step1DelayField = new JTextField();
		step1DelayField.setBounds(384, 52, 37, 28);
		dimmingPanel.add(step1DelayField);
		step1DelayField.setColumns(10);
		step1DelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
		step1DelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Lux Label
		luxValueLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_luxValue"));
		luxValueLabel.setBounds(66, 21, 67, 14);
		dimmingPanel.add(luxValueLabel);

		// Dimmer percent label
		dimmerPercentLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_DimmerPercent"));
		dimmerPercentLabel.setBounds(195, 36, 67, 14);
		dimmingPanel.add(dimmerPercentLabel);

		// ramping speed label
		rampingSpeedLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_rampingSpeed"));
		rampingSpeedLabel.setBounds(268, 21, 98, 14);
		dimmingPanel.add(rampingSpeedLabel);

		// Dim up label
		dimUpLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_dimUp"));
		dimUpLabel.setBounds(268, 36, 67, 14);
		dimmingPanel.add(dimUpLabel);

		// Dim down label
		dimDownLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_dimDown"));
		dimDownLabel.setBounds(315, 36, 67, 14);
		dimmingPanel.add(dimDownLabel);

		// delay label
		delayLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_delay"));
		delayLabel.setBounds(384, 36, 31, 14);
		dimmingPanel.add(delayLabel);

		//	DAWN CONTROL
		dawnPanel = new JPanel();
		dawnPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelDawnControl.Tooltip"));
		dawnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelDawnControl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnPanel.setLayout(null);
		dawnPanel.setBounds(0, 300, 425, 80);
		page2.add(dawnPanel);

		// ON-lux-label
		onLuxLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_onLux"));
		onLuxLabel.setBounds(127, 18, 67, 14);
		dawnPanel.add(onLuxLabel);

		//OFF-lux label
		offLuxLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_offLux"));
		offLuxLabel.setBounds(127, 52, 67, 14);
		dawnPanel.add(offLuxLabel);

		// off-lux field
		offLuxField = new JTextField();
		offLuxField.setToolTipText(language.getProperty("MES_DimmerPane.tf_offLux_Tooltip"));
		offLuxField.setHorizontalAlignment(SwingConstants.CENTER);
		offLuxField.setColumns(10);
		offLuxField.setBounds(194, 45, 67, 28);
		// onLuxField, offLuxField, onLuxTimerField and offLuxTimerField map to setOnLux,
		// setOffLux, setLuxOnTimer and setLuxOffTimer. Each place that enables or disables them
		// does so from the state of dawnCheck.
		dawnPanel.add(offLuxField);

		// on-lux field
		onLuxField = new JTextField();
		onLuxField.setToolTipText(language.getProperty("MES_DimmerPane.tf_onLux_Tooltip"));
		onLuxField.setHorizontalAlignment(SwingConstants.CENTER);
		onLuxField.setColumns(10);
		onLuxField.setBounds(194, 11, 67, 28);
		dawnPanel.add(onLuxField);

		// lux-timer-off field
		offLuxTimerField = new JTextField();
		offLuxTimerField.setToolTipText(language.getProperty("MES_DimmerPane.tf_luxOffTimer_Tooltip"));
		offLuxTimerField.setHorizontalAlignment(SwingConstants.CENTER);
		offLuxTimerField.setColumns(10);
		offLuxTimerField.setBounds(363, 45, 40, 28);
		dawnPanel.add(offLuxTimerField);

		// lux-timer dim off label
		offLuxTimerLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_offLuxTimer"));
		offLuxTimerLabel.setBounds(293, 52, 68, 14);
		dawnPanel.add(offLuxTimerLabel);

		// lux timer on label
		onLuxTimerLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_onLuxTimer"));
		onLuxTimerLabel.setBounds(293, 18, 68, 14);
		dawnPanel.add(onLuxTimerLabel);

		// lux timer ON field
		onLuxTimerField = new JTextField();
		onLuxTimerField.setToolTipText(language.getProperty("MES_DimmerPane.tf_luxOnTimer_Tooltip"));
		onLuxTimerField.setHorizontalAlignment(SwingConstants.CENTER);
		onLuxTimerField.setColumns(10);
		onLuxTimerField.setBounds(363, 11, 40, 28);
		dawnPanel.add(onLuxTimerField);

		// dawn control enabled
		dawnCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_DawnControlEnabled"));
		dawnCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_DawnControlEnabled.Tooltip"));
		dawnCheck.setActionCommand("dawn");
		// dawnCheck has only an action listener, so a user click runs the dawn case at once, while
		// setSelected in loadFromDevice does not. The updateEnabledStates call at the end of
		// loadFromDevice applies the same rule.
		dawnCheck.addActionListener(this);
		dawnCheck.setBounds(6, 48, 102, 23);
		dawnPanel.add(dawnCheck);

		//	LIGHT ON
		lightOnPanel = new JPanel();
		lightOnPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelLightOn.Tooltip"));
		lightOnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelLightOn"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lightOnPanel.setLayout(null);
		lightOnPanel.setBounds(0, 252, 425, 46);
		page2.add(lightOnPanel);

		// on-light % field
		onLightValueField = new JTextField();
		onLightValueField.setToolTipText(language.getProperty("MES_DimmerPane.tf_lightOn_Tooltip"));
		onLightValueField.setBounds(155, 11, 37, 28);
		lightOnPanel.add(onLightValueField);
		onLightValueField.setColumns(10);
		onLightValueField.setDocument(new IntegerRangeDocument(3, 100, 0));
		onLightValueField.setHorizontalAlignment(SwingConstants.CENTER);

		// light combo
		lightCombo = new JComboBox<>();
		ListCellRenderer<?> lightRenderer = lightCombo.getRenderer();
		if (lightRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) lightRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		lightCombo.setActionCommand("on_light");
		lightCombo.setToolTipText(language.getProperty("MES_DimmerPane.cb_onLightValue.Tooltip"));
		// As with powerFailureCombo, the listener is attached before the items, so the first
		// addItem selects index 0 and the on_light case enables onLightValueField during
		// construction.
		lightCombo.addActionListener(this);
		lightCombo.setBounds(260, 15, 155, 20);
		// The item order maps to stored light-on values in storeToDevice and loadFromDevice. Index 0 is
		// the typed fixed value, and indexes 1, 2 and 3 write 100, 170 and 187. Reordering these
		// items changes what is written to the device.
		lightCombo.addItem(language.getProperty("MES_DimmerPane.cb_onLightValue.fixed"));
		lightCombo.addItem(language.getProperty("MES_DimmerPane.cb_onLightValue.100"));
		lightCombo.addItem(language.getProperty("MES_DimmerPane.cb_onLightValue.previous"));
		lightCombo.addItem(language.getProperty("MES_DimmerPane.cb_onLightValue.background"));
		lightOnPanel.add(lightCombo);

		// % - label
		percentLabel = new JLabel("%");
		percentLabel.setBounds(204, 18, 46, 14);
		lightOnPanel.add(percentLabel);

		//	OCC-SENSOR
		occPanel = new JPanel();
		occPanel.setToolTipText(language.getProperty("MES_DimmerPane.panelOCCSensor.Tooltip"));
		occPanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelOCCSensor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		occPanel.setLayout(null);
		occPanel.setBounds(0, 125, 425, 125);
		page2.add(occPanel);

		// ocon combo
		occCombo = new JComboBox<>();
		occCombo.setToolTipText(language.getProperty("MES_DimmerPane.cb_occON.Tooltip"));
		ListCellRenderer<?> occRenderer = occCombo.getRenderer();
		if (occRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) occRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		occCombo.setBounds(305, 94, 110, 20);
		occCombo.addItem(language.getProperty("MES_DimmerPane.cb_occON.disabled"));
		occCombo.addItem(language.getProperty("MES_DimmerPane.cb_occON.enabled"));
		occPanel.add(occCombo);

		// Unoccupied label
		unoccLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_unoccOFF"));
		unoccLabel.setBounds(212, 18, 141, 14);
		occPanel.add(unoccLabel);

		// occ ON label
		occOnLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_occON"));
		occOnLabel.setBounds(212, 97, 93, 14);
		occPanel.add(occOnLabel);

		// occ off timer field
		occOffTimerField = new JTextField();
		occOffTimerField.setToolTipText(language.getProperty("MES_DimmerPane.tf_occOffTimer_Tooltip"));
		occOffTimerField.setBounds(363, 11, 40, 28);
		occPanel.add(occOffTimerField);
		occOffTimerField.setColumns(10);
		// Written both as the sensor off timer and, through its zero or non-zero value, as the
		// setMtnOff flag.
		occOffTimerField.setDocument(new IntegerRangeDocument(3, 255, 0));
		occOffTimerField.setHorizontalAlignment(SwingConstants.CENTER);

		// Occ value label
		unoccValueLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_unoccOFFValue"));
		unoccValueLabel.setBounds(212, 56, 141, 14);
		occPanel.add(unoccValueLabel);

		// Unoccupied dim value, written by storeToDevice through setUnoccDimmValue.
		occOffValueField = new JTextField();
		occOffValueField.setToolTipText(language.getProperty("MES_DimmerPane.tf_occOffValue_Tooltip"));
		occOffValueField.setDocument(new IntegerRangeDocument(3, 100, 0));
		occOffValueField.setHorizontalAlignment(SwingConstants.CENTER);
		occOffValueField.setColumns(10);
		occOffValueField.setBounds(363, 50, 40, 28);
		occPanel.add(occOffValueField);

		//	TRIPPLE OPERATION
		triplePanel = new JPanel();
		triplePanel.setToolTipText(language.getProperty("MES_DimmerPane.panelTripple.Tooltip"));
		triplePanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelTripple"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		triplePanel.setLayout(null);
		triplePanel.setBounds(0, 77, 425, 46);
		page2.add(triplePanel);

		// Return norm label
		returnNormLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_returnNormOp"));
		returnNormLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		returnNormLabel.setBounds(170, 18, 186, 14);
		triplePanel.add(returnNormLabel);

		// return norm field
		returnNormOpField = new JTextField();
		returnNormOpField.setToolTipText(language.getProperty("MES_DimmerPane.tf_returnNormOp_Tooltip"));
		returnNormOpField.setBounds(363, 11, 40, 28);
		triplePanel.add(returnNormOpField);
		returnNormOpField.setColumns(10);
		returnNormOpField.setDocument(new IntegerRangeDocument(3, 255, 0));
		returnNormOpField.setHorizontalAlignment(SwingConstants.CENTER);

		tripleCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_TrippleEnabled"));
		tripleCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_TrippleEnabled.Tooltip"));
		tripleCheck.setBounds(6, 19, 88, 23);
		triplePanel.add(tripleCheck);
		// tripleCheck and doubleCheck are given action commands, but their changes reach
		// updateEnabledStates through the item listeners added after the double panel is built.
		tripleCheck.setActionCommand("triple");

		//	DOUBLE OPERATION
		doublePanel = new JPanel();
		doublePanel.setToolTipText(language.getProperty("MES_DimmerPane.panelDouble.Tooltip"));
		doublePanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelDouble"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		doublePanel.setLayout(null);
		doublePanel.setBounds(0, 8, 425, 67);
		page2.add(doublePanel);

		// Single push label
		singlePushLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_SinglePush"));
		singlePushLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		singlePushLabel.setBounds(170, 17, 186, 14);
		doublePanel.add(singlePushLabel);

		// Double Push label
		doublePushLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_DoublePush"));
		doublePushLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		doublePushLabel.setBounds(170, 43, 186, 14);
		doublePanel.add(doublePushLabel);

		// Reverse op check
		reversedCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_ReversedOp"));
		reversedCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_ReversedOp.Tooltip"));
		reversedCheck.setBounds(6, 39, 158, 23);
		doublePanel.add(reversedCheck);

		// Double-op check
		doubleCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_DoubleEnabled"));
		doubleCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_DoubleEnabled.Tooltip"));
		doubleCheck.setBounds(6, 13, 99, 23);
		doublePanel.add(doubleCheck);
		doubleCheck.setActionCommand("double");

		// double push field
		doublePushField = new JTextField();
		doublePushField.setToolTipText(language.getProperty("MES_DimmerPane.tf_doublePush_Tooltip"));
		doublePushField.setBounds(363, 10, 40, 25);
		doublePanel.add(doublePushField);
		doublePushField.setColumns(10);
		doublePushField.setDocument(new IntegerRangeDocument(3, 255, 0));
		doublePushField.setHorizontalAlignment(SwingConstants.CENTER);

		// single push field
		singlePushField = new JTextField();
		singlePushField.setToolTipText(language.getProperty("MES_DimmerPane.tf_singlePush_Tooltip"));
		singlePushField.setBounds(363, 36, 40, 25);
		doublePanel.add(singlePushField);
		singlePushField.setColumns(10);
		singlePushField.setDocument(new IntegerRangeDocument(3, 255, 0));
		singlePushField.setHorizontalAlignment(SwingConstants.CENTER);

		// Registered only after the double-push fields, reversedCheck and returnNormOpField exist,
		// because any later state change runs updateEnabledStates, which touches all of them.
		doubleCheck.addItemListener(this);
		tripleCheck.addItemListener(this);

		page3 = new JPanel();
		// Page 3 is added after pages 1 and 2 are complete, so it gets tab index 2.
		tabs.addTab("#3", null, page3, null);
		page3.setLayout(null);

		scenePanel = new JPanel();
		scenePanel.setToolTipText(language.getProperty("MES_DimmerPane.panelScene.Tooltip"));
		scenePanel.setBorder(new TitledBorder(null, language.getProperty("MES_DimmerPane.panelScene"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		scenePanel.setBounds(10, 5, 405, 583);
		page3.add(scenePanel);
		scenePanel.setLayout(null);

		sceneC1Field = new JTextField();
		sceneC1Field.setHorizontalAlignment(SwingConstants.CENTER);
		// Scene values are written to the device only while sceneCheck is selected; otherwise
		// storeToDevice stores 255 in all four scenes.
		sceneC1Field.setDocument(new IntegerRangeDocument(3, 100, 0));
		sceneC1Field.setColumns(10);
		sceneC1Field.setBounds(355, 80, 40, 28);
		scenePanel.add(sceneC1Field);
		sceneC1Field.setColumns(10);

		sceneC2Field = new JTextField();
		sceneC2Field.setHorizontalAlignment(SwingConstants.CENTER);
		sceneC2Field.setDocument(new IntegerRangeDocument(3, 100, 0));
		sceneC2Field.setColumns(10);
		sceneC2Field.setBounds(355, 130, 40, 28);
		scenePanel.add(sceneC2Field);

		sceneC3Field = new JTextField();
		sceneC3Field.setHorizontalAlignment(SwingConstants.CENTER);
		sceneC3Field.setDocument(new IntegerRangeDocument(3, 100, 0));
		sceneC3Field.setColumns(10);
		sceneC3Field.setBounds(355, 180, 40, 28);
		scenePanel.add(sceneC3Field);

		sceneC4Field = new JTextField();
		sceneC4Field.setHorizontalAlignment(SwingConstants.CENTER);
		sceneC4Field.setDocument(new IntegerRangeDocument(3, 100, 0));
		sceneC4Field.setColumns(10);
		sceneC4Field.setBounds(355, 230, 40, 28);
		scenePanel.add(sceneC4Field);

		firstCLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_FirstC"));
		firstCLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstCLabel.setBounds(178, 87, 151, 14);
		scenePanel.add(firstCLabel);

		secondCLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_SecondC"));
		secondCLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		secondCLabel.setBounds(178, 137, 151, 14);
		scenePanel.add(secondCLabel);

		thirdCLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_ThirdC"));
		thirdCLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		thirdCLabel.setBounds(178, 187, 151, 14);
		scenePanel.add(thirdCLabel);

		fourthCLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_FourthC"));
		fourthCLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fourthCLabel.setBounds(178, 237, 151, 14);
		scenePanel.add(fourthCLabel);

		sceneCheck = new JCheckBox(language.getProperty("MES_DimmerPane.chk_SceneEnabled"));
		sceneCheck.setToolTipText(language.getProperty("MES_DimmerPane.chk_SceneEnabled.Tooltip"));
		sceneCheck.setBounds(6, 43, 218, 23);
		sceneCheck.setActionCommand("scene");
		// The scene action only reruns updateEnabledStates, which switches the scene fields and
		// the double and triple checkboxes as a group.
		sceneCheck.addActionListener(this);
		scenePanel.add(sceneCheck);

		page4 = new JPanel();
		tabs.addTab("#4", null, page4, null);
		// The list and its scroll pane are created here, but loadFromDevice decides whether they
		// can be used and which sensors and profiles they hold.
		sensorList = new SensorList(101);
		sensorScroll = sensorList.getScrollPane();
		// The sensor list, drag-and-drop and the reorder buttons stay disabled until loadFromDevice
		// sees a device with an EnOcean id.
		sensorScroll.setEnabled(false);
		sensorList.setDropEnabled(false);
		sensorScroll.setToolTipText(language.getProperty("MES_DimmerPane.sensorPane.Tooltip"));
		sensorScroll.setBounds(10, 41, 376, 551);
		page4.add(sensorScroll);

		// The reorder buttons show only icons, no text, and act on whichever row is selected in
		// sensorList when they are clicked.
		upButton = new JButton("");
		upButton.setBounds(390, 171, 30, 110);
		upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton.setEnabled(false);
		upButton.setActionCommand("up");
		upButton.addActionListener(this);
		// A container's layout manager is used only when the container is laid out, so switching
		// page 4 to a null layout here, after sensorScroll was added, still lets every setBounds
		// on this page take effect.
		page4.setLayout(null);
		page4.add(upButton);

		downButton = new JButton("");
		downButton.setBounds(390, 311, 30, 110);
		downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton.setEnabled(false);
		downButton.setActionCommand("down");
		downButton.addActionListener(this);
		page4.add(downButton);
		// Starts with the plain translated text. refreshList later replaces it with the same text
		// followed by the learned-sensor count.
		sensorsLearnedLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_SensorsLearned"));
		sensorsLearnedLabel.setBounds(12, 15, 320, 14);
		page4.add(sensorsLearnedLabel);
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		// Returns the same pane on every call. Callers embed this single component and never
		// receive the pages separately.
		return tabs;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Runs on both selection and deselection of a watched item.
		Object source = ie.getSource();
		boolean update = false;
		// Any checkbox source triggers a refresh. In this class item listeners sit on the ten on
		// and off sensor checkboxes plus doubleCheck and tripleCheck.
		if (source instanceof JCheckBox) {
			update = true;
		} else if (source instanceof JRadioButton) {
			// For a radio button only the listed action commands lead to a refresh. Any other
			// command leaves update false, and the event does nothing.
			JRadioButton button = (JRadioButton) ie.getItem();
			switch (button.getActionCommand()) {
				case "fixed":
				case "powerfailure":
				case "background":
				case "percent":
				case "previous":
					update = true;
					break;
			}
		}
		if (update) {
			// updateEnabledStates recomputes every dependent enable flag and both all checkboxes
			// from the current selections, so repeated calls give the same result.
			updateEnabledStates();
		}
	}

	@Override
	public void setDevice(Object item, boolean fromProfile) {
		// When switching from a profile, storeToDevice first writes the current widgets into the
		// previous device, which is still held in the static field. This must happen before the
		// field is replaced, or the edits would go to the new device or be lost.
		if (fromProfile) {
			// With no device held yet, storeToDevice does nothing, because it checks for null
			// first.
			storeToDevice();
		}
		// The item must be a Dimmer or null. A null item makes loadFromDevice skip its work, so
		// the widgets go on showing the previous device's values.
		device = (Dimmer) item;
		// Reloading right after the swap makes the widgets, button states and sensor list describe
		// the new device.
		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The cases match the action commands set in the constructor. A command with no case here
		// is ignored.
		switch (ae.getActionCommand()) {
			case "dawn":
				// A user click on dawnCheck enables or disables the four dawn lux fields together.
				if (dawnCheck.isSelected()) {
					onLuxTimerField.setEnabled(true);
					offLuxTimerField.setEnabled(true);
					onLuxField.setEnabled(true);
					offLuxField.setEnabled(true);
				} else {
					onLuxTimerField.setEnabled(false);
					offLuxTimerField.setEnabled(false);
					onLuxField.setEnabled(false);
					offLuxField.setEnabled(false);
				}
				break;

			case "on_light":
				// Also reached when loadFromDevice calls lightCombo.setSelectedIndex, because
				// JComboBox fires an ActionEvent from setSelectedIndex even when the index does
				// not change.
				if (lightCombo.getSelectedIndex() == 0) {
					onLightValueField.setEnabled(true);
				} else {
					onLightValueField.setEnabled(false);
				}
				break;

			case "power_loss":
				// Same mechanism as on_light: setSelectedIndex on powerFailureCombo in
				// loadFromDevice also lands here.
				if (powerFailureCombo.getSelectedIndex() == 0) {
					powerFailureField.setEnabled(true);
				} else {
					powerFailureField.setEnabled(false);
				}
				break;

			case "off":
				// The control buttons act on the device directly. Each sends an operation code
				// through setTstatOperation, and dimm and blink first load a level through
				// setActivityState.
				device.setTstatOperation(0x03);
				break;

			case "on":
				device.setTstatOperation(0x02);
				break;

			case "dimm":
				// The field text is parsed as an int, so "40" sends 40 to setActivityState, and
				// then operation 0x04 is sent.
				device.setActivityState(Integer.parseInt(dimValueField.getText()));
				device.setTstatOperation(0x04);
				break;

			case "blink":
				// Same pattern, using identValueField and operation code 0xAA.
				device.setActivityState(Integer.parseInt(identValueField.getText()));
				device.setTstatOperation(0xAA);
				break;

			case "up":
				// Moves the selected sensor one place. storeToDevice writes the resulting order back
				// through setLearnedDevices.
				sensorList.moveUp(sensorList.getSelectedIndex());
				break;

			case "down":
				// Mirror of up: the selected sensor moves one place down, and the new order
				// reaches the device on the next storeToDevice.
				sensorList.moveDown(sensorList.getSelectedIndex());
				break;

			case "scene":
				updateEnabledStates();
				break;

			case "all_on":
				// The branch is chosen once, from allOnCheck's state after the click. Each
				// setSelected below that changes a box fires its item listener and reruns
				// updateEnabledStates, which rewrites allOnCheck from the five boxes. While only
				// some of them are set it clears allOnCheck; once switchOnCheck, the last one, is
				// set, all five are true and it is selected again. Because setSelected fires no
				// ActionEvent, these rewrites never re-enter this case.
				if (allOnCheck.isSelected()) {
					windowOnCheck.setSelected(true);
					occOnCheck.setSelected(true);
					luxOnCheck.setSelected(true);
					keyCardOnCheck.setSelected(true);
					switchOnCheck.setSelected(true);
				} else {
					windowOnCheck.setSelected(false);
					occOnCheck.setSelected(false);
					luxOnCheck.setSelected(false);
					keyCardOnCheck.setSelected(false);
					switchOnCheck.setSelected(false);
				}
				break;

			case "all_off":
				// Same fan-out for the off group. After the last setSelected, updateEnabledStates
				// leaves allOffCheck matching the five off boxes.
				if (allOffCheck.isSelected()) {
					windowOffCheck.setSelected(true);
					occOffCheck.setSelected(true);
					luxOffCheck.setSelected(true);
					keyCardOffCheck.setSelected(true);
					switchOffCheck.setSelected(true);
				} else {
					windowOffCheck.setSelected(false);
					occOffCheck.setSelected(false);
					luxOffCheck.setSelected(false);
					keyCardOffCheck.setSelected(false);
					switchOffCheck.setSelected(false);
				}
				break;
		}
	}

	@Override
	public void storeToDevice() {
		// Writes every widget into the held device; with no device it does nothing. Text fields go
		// through Integer.parseInt or Double.parseDouble, so each needs plain number text like the
		// text loadFromDevice writes.
		if (device != null) {
			// Disabled fields are written too, because storeToDevice never checks whether a widget
			// is enabled.
			device.setOnTimer(Integer.parseInt(onTimerField.getText()));
			device.setOffTimer(Integer.parseInt(offTimerField.getText()));
			device.setOnLux(Integer.parseInt(onLuxField.getText()));
			device.setOffLux(Integer.parseInt(offLuxField.getText()));
			device.setLuxOnTimer(Integer.parseInt(onLuxTimerField.getText()));
			device.setLuxOffTimer(Integer.parseInt(offLuxTimerField.getText()));
			device.setRampUpSpeed(Integer.parseInt(rampUpField.getText()));
			device.setRampDownSpeed(Integer.parseInt(rampDownField.getText()));
			// Each dimming row writes its six values in the order from, to, percentage, ramp up,
			// ramp down and delay, for steps 1 to 5 in turn.
			device.setS1From(Integer.parseInt(step1LuxFromField.getText()));
			device.setS1To(Integer.parseInt(step1LuxToField.getText()));
			device.setS1Percentage(Integer.parseInt(step1DimFromField.getText()));
			device.setS1RsUp(Integer.parseInt(step1DimUpField.getText()));
			device.setS1RsDown(Integer.parseInt(step1DimDownField.getText()));
			device.setS1Delay(Integer.parseInt(step1DelayField.getText()));
			device.setS2From(Integer.parseInt(step2LuxFromField.getText()));
			device.setS2To(Integer.parseInt(step2LuxToField.getText()));
			device.setS2Percentage(Integer.parseInt(step2DimFromField.getText()));
			device.setS2RsUp(Integer.parseInt(step2DimUpField.getText()));
			device.setS2RsDown(Integer.parseInt(step2DimDownField.getText()));
			device.setS2Delay(Integer.parseInt(step2DelayField.getText()));
			device.setS3From(Integer.parseInt(step3LuxFromField.getText()));
			device.setS3To(Integer.parseInt(step3LuxToField.getText()));
			device.setS3Percentage(Integer.parseInt(step3DimFromField.getText()));
			device.setS3RsUp(Integer.parseInt(step3DimUpField.getText()));
			device.setS3RsDown(Integer.parseInt(step3DimDownField.getText()));
			device.setS3Delay(Integer.parseInt(step3DelayField.getText()));
			device.setS4From(Integer.parseInt(step4LuxFromField.getText()));
			device.setS4To(Integer.parseInt(step4LuxToField.getText()));
			device.setS4Percentage(Integer.parseInt(step4DimFromField.getText()));
			device.setS4RsUp(Integer.parseInt(step4DimUpField.getText()));
			device.setS4RsDown(Integer.parseInt(step4DimDownField.getText()));
			device.setS4Delay(Integer.parseInt(step4DelayField.getText()));
			device.setS5From(Integer.parseInt(step5LuxFromField.getText()));
			device.setS5To(Integer.parseInt(step5LuxToField.getText()));
			device.setS5Percentage(Integer.parseInt(step5DimFromField.getText()));
			device.setS5RsUp(Integer.parseInt(step5DimUpField.getText()));
			device.setS5RsDown(Integer.parseInt(step5DimDownField.getText()));
			device.setS5Delay(Integer.parseInt(step5DelayField.getText()));
			device.setDpAddTime(Integer.parseInt(doublePushField.getText()));
			device.setDpOffTimer(Integer.parseInt(singlePushField.getText()));
			// Offsets are parsed as double, matching the Double.toString text that loadFromDevice
			// puts in these fields (for example 2 shows as "2.0").
			device.setTenVoltOffset(Double.parseDouble(offset10VField.getText()));
			device.setTcReturnTimer(Integer.parseInt(returnNormOpField.getText()));
			device.setZeroVoltOffset(Double.parseDouble(offset0VField.getText()));
			device.setManualRamp(Integer.parseInt(rampAutoField.getText()));
			// The three key setters share one try block. If one key fails to parse, the setters
			// after it in the block are skipped, but the rest of storeToDevice still runs.
			try {
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {
			}
			// Checkbox states are copied as booleans. updateEnabledStates recomputes allOnCheck
			// and allOffCheck from their five boxes whenever one of those boxes changes.
			device.setKeycardOn(keyCardOnCheck.isSelected());
			device.setLuxSensorOn(luxOnCheck.isSelected());
			device.setOccSensorOn(occOnCheck.isSelected());
			device.setWdwSensorOn(windowOnCheck.isSelected());
			device.setAllOn(allOnCheck.isSelected());
			device.setSwitchOn(switchOnCheck.isSelected());
			device.setKeycardOff(keyCardOffCheck.isSelected());
			device.setLuxSensorOff(luxOffCheck.isSelected());
			device.setOccSensorOff(occOffCheck.isSelected());
			device.setWdwSensorOff(windowOffCheck.isSelected());
			device.setAllOff(allOffCheck.isSelected());
			device.setSwitchOff(switchOffCheck.isSelected());
			device.setDwnCtrl(dawnCheck.isSelected());
			device.setCmdAck(bidirecCheck.isSelected());
			device.setIgnoreOnOff(ignoreOnOffCheck.isSelected());
			device.setDoublePush(doubleCheck.isSelected());
			device.setRevOp(reversedCheck.isSelected());
			device.setTripleClick(tripleCheck.isSelected());
			// Only indexes 0 and 1 write anything. With no selection (index -1), the device keeps
			// its current auto-on flag.
			switch (occCombo.getSelectedIndex()) {
				case 0:
					device.setMtnAutoOn(false);
					break;

				case 1:
					device.setMtnAutoOn(true);
					break;
			}
			device.setMtnSensorOffTimer(Integer.parseInt(occOffTimerField.getText()));
			// The timer text is parsed a second time: "0" gives setMtnOff(false), and "30" gives
			// setMtnOff(true).
			if (Integer.parseInt(occOffTimerField.getText()) == 0) {
				device.setMtnOff(false);
			} else {
				device.setMtnOff(true);
			}
			// The raw index is stored, so the third item writes 2.
			device.setRepeater(repeaterCombo.getSelectedIndex());
			// Index 0 turns power-failure handling on and index 1 turns it off. The value on the
			// next line is written in both cases.
			device.setPowerFailureOn(powerFailureCombo.getSelectedIndex() == 0);
			device.setPowerFailureValue(Integer.parseInt(powerFailureField.getText()));
			// onLightValueField is parsed only for index 0. In the other modes loadFromDevice has
			// blanked the field, and parsing "" would throw.
			switch (lightCombo.getSelectedIndex()) {
				case 0:
					if (!onLightValueField.getText().isEmpty()) {
						device.setLightOnValue(Integer.parseInt(onLightValueField.getText()));
					}
					break;

				case 1:
					device.setLightOnValue(100);
					break;

				case 2:
					device.setLightOnValue(170);
					break;

				case 3:
					device.setLightOnValue(187);
					break;
			}
			// All four scenes at 255 is the "scenes off" encoding that loadFromDevice checks for on
			// load.
			if (sceneCheck.isSelected()) {
				device.setScene1Value(Integer.parseInt(sceneC1Field.getText()));
				device.setScene2Value(Integer.parseInt(sceneC2Field.getText()));
				device.setScene3Value(Integer.parseInt(sceneC3Field.getText()));
				device.setScene4Value(Integer.parseInt(sceneC4Field.getText()));
			} else {
				device.setScene1Value(255);
				device.setScene2Value(255);
				device.setScene3Value(255);
				device.setScene4Value(255);
			}
			device.setUnoccDimmValue(Integer.parseInt(occOffValueField.getText()));
			// Writes the list in its current order, including any moves made with the up and down
			// buttons.
			device.setLearnedDevices(sensorList.getSensors());
		}
	}

	@Override
	public void loadFromDevice() {
		// With no device, the widgets are left as they are.
		if (device != null) {
			sensorList.setSmartDevice(device);

			// Is device enOceaned
			if (device.getEnoceanID() != -1) {
				sensorScroll.setEnabled(true);
				sensorList.setDropEnabled(true);
				sensorList.setSupportedProfiles(device.getProfiles());
				upButton.setEnabled(true);
				downButton.setEnabled(true);
				onButton.setEnabled(true);
				offButton.setEnabled(true);
				dimmButton.setEnabled(true);
				blinkButton.setEnabled(true);
				dimValueField.setEnabled(true);
				identValueField.setEnabled(true);
			} else {
				sensorScroll.setEnabled(false);
				sensorList.setDropEnabled(false);
				// An empty profile array replaces the previous device's profiles, because the same
				// sensorList is reused for each device.
				sensorList.setSupportedProfiles(new String[0]);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				onButton.setEnabled(false);
				offButton.setEnabled(false);
				dimmButton.setEnabled(false);
				blinkButton.setEnabled(false);
				dimValueField.setEnabled(false);
				identValueField.setEnabled(false);
			}

			// Integer fields get Integer.toString text, which storeToDevice parses back unchanged:
			// 15 becomes "15" and returns as 15.
			onTimerField.setText(Integer.toString(device.getOnTimer()));
			offTimerField.setText(Integer.toString(device.getOffTimer()));
			onLuxField.setText(Integer.toString(device.getOnLux()));
			offLuxField.setText(Integer.toString(device.getOffLux()));
			onLuxTimerField.setText(Integer.toString(device.getLuxOnTimer()));
			offLuxTimerField.setText(Integer.toString(device.getLuxOffTimer()));
			rampUpField.setText(Integer.toString(device.getRampUpSpeed()));
			rampDownField.setText(Integer.toString(device.getRampDownSpeed()));
			step1LuxFromField.setText(Integer.toString(device.getS1From()));
			step1LuxToField.setText(Integer.toString(device.getS1To()));
			step1DimFromField.setText(Integer.toString(device.getS1Percentage()));
			step2LuxFromField.setText(Integer.toString(device.getS2From()));
			step2LuxToField.setText(Integer.toString(device.getS2To()));
			step2DimFromField.setText(Integer.toString(device.getS2Percentage()));
			step3LuxFromField.setText(Integer.toString(device.getS3From()));
			step3LuxToField.setText(Integer.toString(device.getS3To()));
			step3DimFromField.setText(Integer.toString(device.getS3Percentage()));
			step4LuxFromField.setText(Integer.toString(device.getS4From()));
			step4LuxToField.setText(Integer.toString(device.getS4To()));
			step4DimFromField.setText(Integer.toString(device.getS4Percentage()));
			step5LuxFromField.setText(Integer.toString(device.getS5From()));
			step5LuxToField.setText(Integer.toString(device.getS5To()));
			step5DimFromField.setText(Integer.toString(device.getS5Percentage()));
			doublePushField.setText(Integer.toString(device.getDpAddTime()));
			singlePushField.setText(Integer.toString(device.getDpOffTimer()));
			offset10VField.setText(Double.toString(device.getTenVoltOffset()));
			step1DimUpField.setText(Integer.toString(device.getS1RsUp()));
			step2DimUpField.setText(Integer.toString(device.getS2RsUp()));
			step3DimUpField.setText(Integer.toString(device.getS3RsUp()));
			step4DimUpField.setText(Integer.toString(device.getS4RsUp()));
			step5DimUpField.setText(Integer.toString(device.getS5RsUp()));
			step1DimDownField.setText(Integer.toString(device.getS1RsDown()));
			step2DimDownField.setText(Integer.toString(device.getS2RsDown()));
			step3DimDownField.setText(Integer.toString(device.getS3RsDown()));
			step4DimDownField.setText(Integer.toString(device.getS4RsDown()));
			step5DimDownField.setText(Integer.toString(device.getS5RsDown()));
			step1DelayField.setText(Integer.toString(device.getS1Delay()));
			step2DelayField.setText(Integer.toString(device.getS2Delay()));
			step3DelayField.setText(Integer.toString(device.getS3Delay()));
			step4DelayField.setText(Integer.toString(device.getS4Delay()));
			step5DelayField.setText(Integer.toString(device.getS5Delay()));
			returnNormOpField.setText(Integer.toString(device.getTcReturnTimer()));
			// This text is provisional. The light-on switch near the end of the method blanks it
			// for 100, 170 and 187 and writes it again in the default case.
			onLightValueField.setText(Integer.toString(device.getLightOnValue()));
			occOffTimerField.setText(Integer.toString(device.getMtnSensorOffTimer()));
			offset0VField.setText(Double.toString(device.getZeroVoltOffset()));
			rampAutoField.setText(Integer.toString(device.getManualRamp()));
			// sceneCheck is cleared only when all four scenes are 0xFF (255); if even one differs,
			// the box is selected and all four values are shown. In the cleared case the fields
			// show "0", so checking the box and saving without edits writes 0 to every scene.
			if ((device.getScene1Value() == 0xFF) && (device.getScene2Value() == 0xFF) && (device.getScene3Value() == 0xFF) && (device.getScene4Value() == 0xFF)) {
				sceneCheck.setSelected(false);
				sceneC1Field.setText("0");
				sceneC2Field.setText("0");
				sceneC3Field.setText("0");
				sceneC4Field.setText("0");
			} else {
				sceneCheck.setSelected(true);
				sceneC1Field.setText(device.getScene1Value() + "");
				sceneC2Field.setText(device.getScene2Value() + "");
				sceneC3Field.setText(device.getScene3Value() + "");
				sceneC4Field.setText(device.getScene4Value() + "");
			}
			occOffValueField.setText(device.getUnoccDimmValue() + "");

			// Keys are shown zero-padded to three digits
			String tempKey = Integer.toString(device.getSensorType());
			// The loop adds one leading zero per missing digit: 7 becomes "7", then "07", then
			// "007", and 42 becomes "042". A value of three or more digits, such as 255, is left
			// as it is.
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
			// Each setSelected here that changes a watched checkbox fires its item listener and
			// reruns updateEnabledStates partway through the load.
			keyCardOffCheck.setSelected(device.isKeycardOff());
			dawnCheck.setSelected(device.isDwnCtrl());
			bidirecCheck.setSelected(device.isCmdAck());
			ignoreOnOffCheck.setSelected(device.isIgnoreOnOff());
			allOffCheck.setSelected(device.isAllOff());
			windowOffCheck.setSelected(device.isWdwSensorOff());
			occOffCheck.setSelected(device.isOccSensorOff());
			luxOffCheck.setSelected(device.isLuxSensorOff());
			switchOffCheck.setSelected(device.isSwitchOff());
			switchOnCheck.setSelected(device.isSwitchOn());
			keyCardOnCheck.setSelected(device.isKeycardOn());
			luxOnCheck.setSelected(device.isLuxSensorOn());
			occOnCheck.setSelected(device.isOccSensorOn());
			windowOnCheck.setSelected(device.isWdwSensorOn());
			allOnCheck.setSelected(device.isAllOn());
			doubleCheck.setSelected(device.isDoublePush());
			reversedCheck.setSelected(device.isRevOp());
			tripleCheck.setSelected(device.isTripleClick());
			// Selects index 1 when auto-on is set and index 0 otherwise, matching the index switch
			// in storeToDevice.
			if (device.isMtnAutoOn()) {
				occCombo.setSelectedIndex(1);
			} else {
				occCombo.setSelectedIndex(0);
			}
			repeaterCombo.setSelectedIndex(device.getRepeater());
			// setSelectedIndex here fires the power_loss action, which already sets the enabled
			// state of powerFailureField.
			if (device.isPowerFailureOn()) {
				powerFailureCombo.setSelectedIndex(0);
			} else {
				powerFailureCombo.setSelectedIndex(1);
			}
			// The value is shown even when the combo is at index 1, so a later store writes it
			// back unchanged.
			powerFailureField.setText(device.getPowerFailureValue() + "");
			// Preset values pick their combo index and blank the field, and any other value
			// selects index 0 and shows the number. A fixed value of 50 reloads as index 0 showing
			// "50", while a fixed value of 100 reloads as index 1 with an empty field.
			switch (device.getLightOnValue()) {
				case 100:
					onLightValueField.setText("");
					onLightValueField.setEnabled(false);
					lightCombo.setSelectedIndex(1);
					break;

				case 170:
					onLightValueField.setText("");
					onLightValueField.setEnabled(false);
					lightCombo.setSelectedIndex(2);
					break;

				case 187:
					onLightValueField.setText("");
					onLightValueField.setEnabled(false);
					lightCombo.setSelectedIndex(3);
					break;

				default:
					lightCombo.setSelectedIndex(0);
					onLightValueField.setEnabled(true);
					onLightValueField.setText(Integer.toString(device.getLightOnValue()));
					break;
			}

			// The version string is for display only; storeToDevice makes no matching setter call.
			firmwareField.setText(device.getVersionStr());
			// Filled after setSmartDevice, and setSupportedProfiles for an EnOcean device, were
			// applied at the top of the method.
			sensorList.setSensors(device.getLearnedDevices());
			// setSelected on dawnCheck and sceneCheck fires no action event. If no watched
			// checkbox changed state during this load, no item event has rerun
			// updateEnabledStates, and without this call the dawn, scene, double and triple fields
			// would keep the previous device's enabled state. The call also recomputes both all
			// checkboxes.
			updateEnabledStates();
			// Updates the sensor count label on page 4 from the device that was just loaded.
			refreshList();
		}
	}

	/**
	 * Recomputes enabled flags from the current selections, and both all checkboxes from their
	 * five boxes. It reads only widget state, never the device, and it runs on every watched item
	 * change, on the scene action and at the end of loadFromDevice.
	 */
	private void updateEnabledStates() {
		// Widgets set without a condition are enabled again on every call, so a disable applied
		// elsewhere to one of them lasts only until the next call.
		onTimerField.setEnabled(true);
		offTimerField.setEnabled(true);
		allOnCheck.setEnabled(true);
		allOffCheck.setEnabled(true);
		windowOnCheck.setEnabled(true);
		windowOffCheck.setEnabled(true);
		occOnCheck.setEnabled(true);
		occOffCheck.setEnabled(true);
		luxOnCheck.setEnabled(true);
		luxOffCheck.setEnabled(true);
		keyCardOnCheck.setEnabled(true);
		keyCardOffCheck.setEnabled(true);
		switchOnCheck.setEnabled(true);
		switchOffCheck.setEnabled(true);
		dawnCheck.setEnabled(true);
		// Same rule as the dawn case in actionPerformed, applied here after loads and item
		// changes.
		if (dawnCheck.isSelected()) {
			onLuxField.setEnabled(true);
			offLuxField.setEnabled(true);
			onLuxTimerField.setEnabled(true);
			offLuxTimerField.setEnabled(true);
		} else {
			onLuxField.setEnabled(false);
			offLuxField.setEnabled(false);
			onLuxTimerField.setEnabled(false);
			offLuxTimerField.setEnabled(false);
		}
		// With sceneCheck selected, the double and triple checkboxes are disabled and the scene
		// fields enabled. The push fields, reversedCheck and returnNormOpField are recomputed only
		// in the else branch.
		if (sceneCheck.isSelected()) {
			doubleCheck.setEnabled(false);
			tripleCheck.setEnabled(false);
			sceneC1Field.setEnabled(true);
			sceneC2Field.setEnabled(true);
			sceneC3Field.setEnabled(true);
			sceneC4Field.setEnabled(true);
		} else {
			doubleCheck.setEnabled(true);
			tripleCheck.setEnabled(true);
			sceneC1Field.setEnabled(false);
			sceneC2Field.setEnabled(false);
			sceneC3Field.setEnabled(false);
			sceneC4Field.setEnabled(false);
			// The double-push fields and reversedCheck follow doubleCheck as a group, and
			// returnNormOpField follows tripleCheck alone.
			if (doubleCheck.isSelected()) {
				singlePushField.setEnabled(true);
				doublePushField.setEnabled(true);
				reversedCheck.setEnabled(true);
			} else {
				singlePushField.setEnabled(false);
				doublePushField.setEnabled(false);
				reversedCheck.setEnabled(false);
			}
			if (tripleCheck.isSelected()) {
				returnNormOpField.setEnabled(true);
			} else {
				returnNormOpField.setEnabled(false);
			}
		}
		// Same rule as the on_light action: a value can be typed only at index 0.
		lightCombo.setEnabled(true);
		if (lightCombo.getSelectedIndex() == 0) {
			onLightValueField.setEnabled(true);
		} else {
			onLightValueField.setEnabled(false);
		}
		occCombo.setEnabled(true);
		occOffTimerField.setEnabled(true);
		offset0VField.setEnabled(true);
		offset10VField.setEnabled(true);
		rampUpField.setEnabled(true);
		rampDownField.setEnabled(true);
		step1LuxFromField.setEnabled(true);
		step1LuxToField.setEnabled(true);
		step1DimFromField.setEnabled(true);
		step1DimUpField.setEnabled(true);
		step1DimDownField.setEnabled(true);
		step1DelayField.setEnabled(true);
		step2LuxFromField.setEnabled(true);
		step2LuxToField.setEnabled(true);
		step2DimFromField.setEnabled(true);
		step2DimUpField.setEnabled(true);
		step2DimDownField.setEnabled(true);
		step2DelayField.setEnabled(true);
		step3LuxFromField.setEnabled(true);
		step3LuxToField.setEnabled(true);
		step3DimFromField.setEnabled(true);
		step3DimUpField.setEnabled(true);
		step3DimDownField.setEnabled(true);
		step3DelayField.setEnabled(true);
		step4LuxFromField.setEnabled(true);
		step4LuxToField.setEnabled(true);
		step4DimFromField.setEnabled(true);
		step4DimUpField.setEnabled(true);
		step4DimDownField.setEnabled(true);
		step4DelayField.setEnabled(true);
		step5LuxFromField.setEnabled(true);
		step5LuxToField.setEnabled(true);
		step5DimFromField.setEnabled(true);
		step5DimUpField.setEnabled(true);
		step5DimDownField.setEnabled(true);
		step5DelayField.setEnabled(true);
		rampAutoField.setEnabled(true);
		// Same rule as the power_loss action: the value field can be edited only when the combo is
		// at index 0.
		if (powerFailureCombo.getSelectedIndex() == 0) {
			powerFailureField.setEnabled(true);
		} else {
			powerFailureField.setEnabled(false);
		}
		// Each all checkbox is rewritten from its five boxes, so after loadFromDevice it reflects
		// them whatever isAllOn or isAllOff returned. With four of the five on boxes selected, for
		// example, allOnCheck is cleared. setSelected fires no ActionEvent, so this does not start
		// the all_on or all_off fan-out.
		if (windowOnCheck.isSelected() &&

				occOnCheck.isSelected() &&

				luxOnCheck.isSelected() &&

				keyCardOnCheck.isSelected() &&

				switchOnCheck.isSelected()) {
			allOnCheck.setSelected(true);
		} else {
			allOnCheck.setSelected(false);
		}
		if (windowOffCheck.isSelected() &&

				occOffCheck.isSelected() &&

				luxOffCheck.isSelected() &&

				keyCardOffCheck.isSelected() &&

				switchOffCheck.isSelected()) {
			allOffCheck.setSelected(true);
		} else {
			allOffCheck.setSelected(false);
		}
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		// With no device, this does nothing.
		if ((device != null)) {
			device.setVisible(argVisible);
		}
	}

	@Override
	public final void clearSelection() {
		// Clears the static device for every instance, so later storeToDevice, loadFromDevice and
		// setDeviceVisible calls do nothing until setDevice runs again. The widgets go on showing
		// the last device.
		device = null;
		// The reloaded language affects only text looked up afterwards, which in this class is the
		// label text set by refreshList.
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
		// Requires a selected device; loadFromDevice calls this only inside its null check. The
		// label text reads as the translated label followed by the count in parentheses, for
		// example " (3)".
		sensorsLearnedLabel.setText(language.getProperty("MES_DimmerPane.lbl_SensorsLearned") + " (" + device.getLearnedDevices().size() + ")");
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// This view has no profile combo and returns null, so callers using the interface receive
		// null.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// Likewise there is no enable checkbox, and callers receive null.
		return null;
	}
}
