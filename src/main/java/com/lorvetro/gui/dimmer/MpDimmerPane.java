/*
 * Edits the settings of one multi-purpose dimmer device in a tabbed Swing form and sends the
 * device control commands. The constructor builds every panel once. setDevice can first write the
 * form back with storeToDevice, then swaps in the new device and calls loadFromDevice.
 * loadFromDevice shapes the controls to the device's sensor type and firmware, then has
 * loadDeviceSettings copy the chosen channel's values into them. storeToDevice does the reverse
 * for device.getSelectedChannel(), while actionPerformed and stateChanged react to user input. The
 * static device and language fields are shared by every instance and by the static
 * setApplicationType, and the handleEvents flag stops the handlers from reacting to changes the
 * pane makes to its own controls.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.wizard.AirConfigWizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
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
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class MpDimmerPane implements TabbedSettingsView, ActionListener, ChangeListener 
{
	/**
	 * Labels and tooltips take their text from it once, at construction. setApplicationType,
	 * loadDeviceSettings and the scene handler look entries up again each time they run.
	 * clearSelection reloads it.
	 */
	public static Properties language = AirConfig.getLanguage();
    
	/**
	 * Holds the learned sensors of channel 0; sensorPane2 holds those of channel 1. loadFromDevice
	 * fills both from getSensorsByChannel, and storeToDevice writes them back through
	 * replaceLearnedDevices with channel 0 and 1.
	 */
	public SensorList sensorPane1;
	public SensorList sensorPane2;
	public JScrollPane sensorScroll1, sensorScroll2;
	public JTabbedPane tabbedPane;
  
	/**
	 * Static, so every MpDimmerPane and the static setApplicationType work on the same device. It
	 * is null until setDevice runs and again after clearSelection. refreshList, updateSceneFields
	 * and the command cases of actionPerformed expect it to be set.
	 */
	public static MultiPurposeDimmer device = null;
    
	/**
	 * Move the selected sensor up or down in list 1 or list 2. They start disabled, and
	 * loadFromDevice enables them only for a device whose ID is not -1.
	 */
	public JButton downButton1, upButton1, upButton2, downButton2;
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	protected JLabel sensorCountLabel1, sensorCountLabel2;
	/**
	 * Hold the click values of scenes 1 to 4, in percent from 0 to 100. sceneCombo decides how
	 * many are shown and written, and storeToDevice stores 255 for each unused slot.
	 */
	public JSpinner scene1Spinner, scene2Spinner, scene3Spinner, scene4Spinner;
	private JLabel scene1Label, scene2Label, scene3Label, scene4Label;
	private JCheckBox bidirectionalCheck, reverseLogicCheck;
	protected JSpinner identSpinner;
	protected JSpinner dimSpinner;
	/**
	 * Show the device's sensor type, channel and recept-operation numbers as three-digit text.
	 * storeToDevice parses them back with Integer.parseInt into setSensorType, setChannel and
	 * setReceptOperation.
	 */
	protected JPasswordField key1Field, key2Field, key3Field;
	protected JTextField firmwareField;
	private JLabel rangeMinLabel, rangeMaxLabel;
	private JSpinner rangeMaxSpinner, rangeMinSpinner;
	private JLabel relayAutoOffLabel, relayAddTimeLabel;
	private JCheckBox relayDoublePushCheck;
	private JTextField relayAutoOffField, relayAddTimeField;
	private JCheckBox dimmerDoublePushCheck;
	private JSpinner dimmerAutoOffSpinner, dimmerAddTimeSpinner;
	private JCheckBox pirCheck;
	private JSpinner onValueSpinner, relayDawnOnLuxSpinner, relayDawnOnTimerSpinner;
	private JCheckBox relayDawnCheck;
	private JSpinner dimmerDawnOnLuxSpinner, dimmerDawnOnTimerSpinner;
	/**
	 * Hold the controls of the five-step table. Index i of each vector belongs to step i+1, and
	 * the constructor fills all of them in one loop, so they line up by index.
	 */
	protected Vector<JLabel> stepFromLabels, stepToLabels, stepValueLabels, stepDimToLabels, stepRampingLabels, stepDimUpLabels, stepDimDownLabels;
	protected Vector<JSpinner> stepFromSpinners, stepToSpinners, stepDimToSpinners, stepDimUpSpinners, stepDimDownSpinners;
	private JSpinner occTimeSpinner, wsOffTimerSpinner, kcOffTimerSpinner;
	private JTextField relayDawnOffLuxField, relayDawnOffTimerField;
	private JLabel dimmerDawnOnLuxLabel;
	private JSpinner dimmerDawnOffLuxSpinner, dimmerDawnOffTimerSpinner;
	private JLabel dimmerDawnOffLightLabel, dimmerDawnOffTimerLabel, dimmerDawnOffLuxLabel;
	protected JLabel lightValuePercentLabel;
	private JLabel scene1PercentLabel, scene2PercentLabel, scene3PercentLabel, scene4PercentLabel;
	protected JButton onButton;
	protected JButton offButton;
	protected JButton dimButton;
	protected JButton identButton;
	/**
	 * The selected index goes to device.setRepeater unchanged, and loadFromDevice restores it with
	 * setSelectedIndex(device.getRepeater()).
	 */
	private JComboBox<String> repeaterCombo;
	/**
	 * Index 0 and 1 pick channel 0 and 1. Index 2 means both channels combined, which edits
	 * channel 0 with the device's combined flag set. The index plus one is sent as the command
	 * channel of the on, off and dim buttons.
	 */
	protected JComboBox<String> channelCombo;
	/**
	 * A ButtonGroup keeps at most one of them selected, and loadDeviceSettings selects one of the
	 * two. storeToDevice writes both states. updateFieldStates uses heatingRadio to choose which
	 * unoccupied and window-open spinners are editable.
	 */
	private JRadioButton heatingRadio, coolingRadio;
	private JCheckBox dawnControlCheck;
	// false while the pane changes its own controls, so their events are ignored
	protected boolean handleEvents = true;
	public Vector<JLabel> stepDelayLabels;
	public Vector<JSpinner> stepDelaySpinners;
	/**
	 * The three combos share the same bounds in powerLossPanel, and rebuildTabs shows one of them
	 * for applications 1, 2 and 3. The dimmer and relay indexes are stored per channel as they
	 * are. The HVAC index is stored only as the boolean onAfterPowerFailure, where index 1 means
	 * true.
	 */
	private JComboBox<String> hvacPowerLossCombo, relayPowerLossCombo, dimmerPowerLossCombo;
	/**
	 * Index n, from 0 to 4, is the number of scene clicks in use. storeToDevice writes the first n
	 * scene spinners and 255 into the rest, and index 0 also clears the device's scene flag for
	 * the channel.
	 */
	public JComboBox<String> sceneCombo;
	private JCheckBox ignoreOnOffCheck;
	/**
	 * Index 0 takes a custom percentage from onValueSpinner. Indexes 1, 2 and 3 store the fixed
	 * values 100, 170 and 187. loadDeviceSettings maps those three stored values back to their
	 * entries and any other value to entry 0.
	 */
	private JComboBox<String> onValueCombo;
	private JLabel dimmerDoublePushTimeLabel, dimmerDoublePushAutoOffLabel;
	private JLabel dawnOnMinutesLabel, dawnOffMinutesLabel;
	private JLabel doublePushAutoOffLabel, doublePushAddTimeLabel;
	/**
	 * Entries are the localized names of applications 1, 2 and 3. loadFromDevice refills the list
	 * with only the names the sensor type supports, so an entry's position does not give the
	 * application number. For that reason setApplicationType and loadDeviceSettings match entries
	 * by text.
	 */
	private JComboBox<String> applicationCombo;
	private JCheckBox occAutoCheck;
	public JPanel genericPanel;
	private JPanel occPanel, wsPanel, kcPanel, relayDawnPanel, relayDawnOnPanel, relayDawnOffPanel, dimmerDawnOnPanel, bmsPanel;
	public JPanel applicationPanel;
	private JPanel repeaterPanel;
	public JPanel scenesPanel, sensorPanel;
	private JPanel sceneControlPanel, timerPanel, hvacPanel, relayPanel, dimmerPanel;
	public JPanel tablePanel;
	private JPanel rampingPanel;
	public JPanel functionPanel;
	private JPanel lightValuePanel, dimmerDoublePushPanel, rangePanel, powerLossPanel, relayDoublePushPanel, featurePanel;
	/**
	 * Step i's panel is placed at y = 10 + i*110 on the table tab.
	 */
	public Vector<JPanel> stepPanels;
	public JPanel firmwarePanel, controlPanel;
	private JPanel dimmerDawnOffPanel;
	private JPanel dimmerDawnPanel;
	private JPanel hvacFunctionPanel;
	private JPanel tempSettingsPanel;
	private JLabel relayDawnOffLightLabel;
	/**
	 * Used for older dimmer types: entries 0 to 3 stand for the stored override values 0, 15, 30
	 * and 60.
	 */
	private JComboBox<String> occOverrideCombo;
	/**
	 * Used for the newer dimmer type, where the override is edited directly from 0 to 65535 with
	 * the seconds label beside it. Only one of the two override editors is ever made visible,
	 * chosen by isNewDimmerType.
	 */
	private JSpinner occOverrideSpinner;
	private JLabel occOverrideSecLabel;
	private JCheckBox zeroCrossingCheck;
	private JLabel occOverrideLabel;
	protected JButton resetButton;
	private JCheckBox luxCheck;
	/**
	 * Entries 0 to 3 map to the stored delays 5, 15, 30 and -1. On load, any stored value other
	 * than 5, 15 or 30 selects entry 3, so -1 survives a load-and-store round trip.
	 */
	private JComboBox<String> unOccSendDelayCombo;
	private JLabel rangeMinUnitLabel;
	private JLabel rangeMaxUnitLabel;
	
	// false while range values are loaded from the device
	private boolean rangeCheckEnabled = true;
	private JSpinner windowOpenHeatSpinner;
	private JSpinner windowOpenCoolSpinner;
	private JSpinner unOccCoolSpinner;
	private JSpinner unOccHeatSpinner;
	private JSpinner limitMaxSpinner;
	private JSpinner limitMinSpinner;
	private JSpinner freezeProtSpinner;
	private JSpinner comfortSpinner;
	private JLabel comfortUnitLabel;
	private JLabel freezeUnitLabel;
	private JLabel limitMinUnitLabel;
	private JLabel limitMaxUnitLabel;
	private JLabel unOccHeatUnitLabel;
	private JLabel unOccCoolUnitLabel;
	private JLabel windowOpenHeatUnitLabel;
	private JLabel windowOpenCoolUnitLabel;
	/**
	 * Becomes true after the first setDevice and gates setpoint validation in storeToDevice.
	 */
	private boolean init = false;
	
	/**
	 * Backgrounds of a spinner text field in the disabled and the enabled state. The constructor
	 * samples them from the current look and feel by toggling limitMinSpinner.
	 */
	private Color enabledFieldColor = null;
	private Color disabledFieldColor = null;
	protected JButton meteringResetButton;
	private JCheckBox dayOneCheck;

	protected JLabel key1Label;
	protected JLabel key2Label;
	protected JLabel key3Label;
	private JLabel freezeMoldLabel;
	/**
	 * Foreground of the range-minimum text field as first built. stateChanged uses it to undo the
	 * red it applies to a low minimum.
	 */
	private Color defaultTextColor;
	
	/**
	 * Value runs from 2 to 10 and snaps to whole ticks. loadDeviceSettings sets it from
	 * getDRamping for the channel, and storeToDevice writes it back with setDRamping.
	 */
	private JSlider rampingSlider;
	private JLabel rampFastLabel;
	private JLabel rampSlowLabel;
	private JSpinner timerSpinner2;
	private JSpinner timerSpinner3;
	private JSpinner timerPercentSpinner1;
	private JSpinner timerPercentSpinner2;
	private JSpinner timerPercentSpinner3;

	/**
	 * Builds every panel once with absolute layout. rebuildTabs later chooses which panels appear
	 * as tabs. Controls that need a device start disabled until loadFromDevice enables them.
	 */
	public MpDimmerPane() 
	{   
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The whole pane uses absolute positioning: each container has a null layout and each
		// component fixed bounds, so moving a control means changing its coordinates by hand.
		tabbedPane.setBounds(5, 35, 430, 597);

		// getProfileCombo hands this combo out; it is not added to any panel here. Its action
		// listener is attached only at the very end of the constructor.
		channelCombo = new JComboBox<String>();
		channelCombo.setBounds(380, 8, 55, 20);
		channelCombo.setActionCommand("channel");
		channelCombo.addItem("1");
		channelCombo.addItem("2");
		channelCombo.addItem("1+2");
		channelCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_Channel.Tooltip"));
		// The default combo renderer is a JLabel, so this cast lets the channel numbers be
		// centred.
		JLabel channelRenderer = (JLabel) channelCombo.getRenderer();
		channelRenderer.setHorizontalAlignment(JLabel.CENTER);

		// Both sensor lists get the same bounds inside sensorPanel and overlap, and
		// updateChannelVisibility shows one of them. They start disabled and refuse drops until
		// loadFromDevice finds a device with an ID.
		sensorPane1 = new SensorList(112);
		sensorScroll1 = sensorPane1.getScrollPane();
		sensorScroll1.setEnabled(false);
		sensorPane1.setDropEnabled(false);
		sensorScroll1.setToolTipText(language.getProperty("MES_MPDimmerPane.sensorPane.Tooltip"));
		sensorScroll1.setBounds(10, 41, 376, 500);
	    
		sensorPane2 = new SensorList(112);
		sensorScroll2 = sensorPane2.getScrollPane();
		sensorScroll2.setEnabled(false);
		sensorPane2.setDropEnabled(false);
		sensorScroll2.setToolTipText(language.getProperty("MES_MPDimmerPane.sensorPane.Tooltip"));
		sensorScroll2.setBounds(10, 41, 376, 500);

		genericPanel = new JPanel();
		// This tab order is temporary. rebuildTabs, called at the end of the constructor, removes
		// every tab and adds back only those that suit the application.
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.genericPane.Title"), null, genericPanel, null);
		genericPanel.setLayout(null);

		functionPanel = new JPanel();
		functionPanel.setLayout(null);
		functionPanel.setToolTipText(null);
		functionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.functionPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The general tab stacks its panels by y-coordinate: application at 11, repeater at 80,
		// power loss at 149, function at 218, firmware at 353 and control at 448.
		functionPanel.setBounds(0, 218, 425, 129);
		genericPanel.add(functionPanel);

		bidirectionalCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_bidirectional.Title"));
		bidirectionalCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_bidirectional.Tooltip"));
		bidirectionalCheck.setBounds(122, 15, 133, 23);
		functionPanel.add(bidirectionalCheck);
		
		reverseLogicCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogic.Title"));
		reverseLogicCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogic.Tooltip"));
		reverseLogicCheck.setHorizontalAlignment(SwingConstants.LEFT);
		reverseLogicCheck.setBounds(122, 40, 133, 23);
		functionPanel.add(reverseLogicCheck);

		occAutoCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_OCCautoOn.Title"));
		occAutoCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_OCCautoOn.Tooltip"));
		occAutoCheck.setHorizontalAlignment(SwingConstants.LEFT);
		occAutoCheck.setBounds(257, 15, 159, 23);
		// The occauto command shows or hides the override editor as soon as the box is toggled,
		// without a reload.
		occAutoCheck.setActionCommand("occauto");
		occAutoCheck.addActionListener(this);
		functionPanel.add(occAutoCheck);
		
		zeroCrossingCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_zeroCrossing.Title"));
		zeroCrossingCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));
		zeroCrossingCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_zeroCrossing.Tooltip"));
		zeroCrossingCheck.setHorizontalAlignment(SwingConstants.LEFT);
		zeroCrossingCheck.setBounds(122, 65, 133, 23);
		functionPanel.add(zeroCrossingCheck);

		// The override combo and spinner share the position 257,88 and both start hidden.
		// loadDeviceSettings and the occauto handler show the spinner for the newer dimmer type
		// and the combo otherwise. Both stay hidden while auto-on is off.
		occOverrideCombo = new JComboBox<String>();
		occOverrideCombo.setBounds(257, 88, 152, 25);
		occOverrideCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.0"));
		occOverrideCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.1"));
		occOverrideCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.2"));
		occOverrideCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.3"));
		occOverrideCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.Tooltip"));
		// Centring is applied only when the renderer is a BasicComboBoxRenderer, so a look and
		// feel with a different renderer keeps its own alignment.
		ListCellRenderer<?> renderer = occOverrideCombo.getRenderer();
		if (renderer instanceof BasicComboBoxRenderer) 
		{
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) renderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}
		occOverrideCombo.setVisible(false);
		functionPanel.add(occOverrideCombo);
		
		occOverrideSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		occOverrideSpinner.setBounds(257, 88, 120, 25);
		occOverrideSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.combo_OCCOverride.Tooltip"));
		occOverrideSpinner.setVisible(false);
		functionPanel.add(occOverrideSpinner);
		
		occOverrideSecLabel = new JLabel(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.lbl_OCCOverrideSec"));
		occOverrideSecLabel.setBounds(385, 88, 27, 25);
		occOverrideSecLabel.setVisible(false);
		functionPanel.add(occOverrideSecLabel);
		
		occOverrideLabel = new JLabel(language.getProperty("MES_MPDimmerPane.genericPane.channelPane.lbl_OCCOverride"));
		occOverrideLabel.setBounds(257, 69, 151, 14);
		occOverrideLabel.setVisible(false);
		functionPanel.add(occOverrideLabel);
		
		// loadFromDevice shows this checkbox only for devices with power reading. Its state is
		// device-wide, not per channel.
		dayOneCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_dayOne.Title"));
		dayOneCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.functionPane.cb_dayOne.Tooltip"));
		dayOneCheck.setHorizontalAlignment(SwingConstants.LEFT);
		dayOneCheck.setBounds(122, 90, 133, 23);
		functionPanel.add(dayOneCheck);

		repeaterPanel = new JPanel();
		repeaterPanel.setLayout(null);
		repeaterPanel.setToolTipText(null);
		repeaterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.repeaterPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		repeaterPanel.setBounds(0, 80, 425, 63);
		genericPanel.add(repeaterPanel);

		repeaterCombo = new JComboBox<String>();
		repeaterCombo.setToolTipText(null);
		repeaterCombo.setActionCommand("repeater");
		repeaterCombo.setBounds(260, 18, 155, 30);
		repeaterCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.repeaterPane.combo_Repeater.0"));
		repeaterCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.repeaterPane.combo_Repeater.1"));
		repeaterCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.repeaterPane.combo_Repeater.2"));
		repeaterCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.repeaterPane.combo_Repeater.Tooltip"));
		repeaterPanel.add(repeaterCombo);
		ListCellRenderer<?> repeaterRenderer = repeaterCombo.getRenderer();
		if (repeaterRenderer instanceof BasicComboBoxRenderer) 
		{
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) repeaterRenderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}

		applicationPanel = new JPanel();
		applicationPanel.setLayout(null);
		applicationPanel.setToolTipText(null);
		applicationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		applicationPanel.setBounds(0, 11, 425, 63);
		genericPanel.add(applicationPanel);

		// The items are added before the listener, so filling the combo here fires no application
		// event. Later refills in loadFromDevice rely on handleEvents being false instead.
		applicationCombo = new JComboBox<String>();
		applicationCombo.setToolTipText(null);
		applicationCombo.setBounds(260, 18, 155, 30);
		applicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0"));
		applicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"));
		applicationCombo.addItem(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"));
		applicationCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.Tooltip"));
		applicationCombo.setActionCommand("application");
		applicationCombo.addActionListener(this);
		applicationPanel.add(applicationCombo);
		ListCellRenderer<?> applicationRenderer = applicationCombo.getRenderer();
		if (applicationRenderer instanceof BasicComboBoxRenderer) 
		{
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) applicationRenderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}

		controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setToolTipText(null);
		controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.controlPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setBounds(0, 448, 425, 117);
		genericPanel.add(controlPanel);

		// The command buttons start disabled. loadFromDevice enables them only when the device's
		// ID is not -1, because their handlers call into the device.
		identButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_ident.Title"));
		identButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_ident.Tooltip"));
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))) );
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))) );
		identButton.setEnabled(false);
		identButton.setActionCommand("ident");
		identButton.addActionListener(this);
		identButton.setBounds(10, 30, 80, 30);
		controlPanel.add(identButton);

		offButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_off.Title"));
		offButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_off.Tooltip"));
		offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))) );
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))) );
		offButton.setEnabled(false);
		offButton.setActionCommand("off");
		offButton.addActionListener(this);
		offButton.setBounds(176, 71, 70, 30);
		controlPanel.add(offButton);

		onButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_on.Title"));
		onButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_on.Tooltip"));
		onButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))) );
		onButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))) );
		onButton.setEnabled(false);
		onButton.setActionCommand("on");
		onButton.addActionListener(this);
		onButton.setBounds(176, 30, 70, 30);
		controlPanel.add(onButton);

		dimButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_dim.Title"));
		dimButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_dim.Tooltip"));
		dimButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent"))) );
		dimButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent_h"))) );
		dimButton.setEnabled(false);
		dimButton.setActionCommand("dimm");
		dimButton.addActionListener(this);
		dimButton.setBounds(10, 71, 80, 30);
		controlPanel.add(dimButton);

		// Default 3 within 1..10. loadFromDevice resets it when a device with an ID is loaded.
		identSpinner = new JSpinner(new SpinnerNumberModel(3, 1, 10, 1));
		identSpinner.setBounds(100, 30, 50, 30);
		controlPanel.add(identSpinner);

		// Starts at 50 within 0 to 100. The dim handler sends this value as the activity state,
		// and loadFromDevice sets it back to 50 for a device with an ID.
		dimSpinner = new JSpinner(new SpinnerNumberModel(50, 0, 100, 1));
		dimSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.tf_dim.Tooltip"));
		dimSpinner.setBounds(100, 71, 50, 30);
		controlPanel.add(dimSpinner);
		
		JButton btnWizard = new JButton("");
		btnWizard.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Wizard"))) );
		btnWizard.setBorderPainted(false);
		btnWizard.setFocusable(false);
		btnWizard.setBounds(275, 71, 30, 30);
		btnWizard.setActionCommand("wizard");
		btnWizard.addActionListener(this);
		controlPanel.add(btnWizard);

		// The reset and metering-reset buttons send operation codes 176 and 177 through
		// device.setTstatOperation. The metering reset is also hidden for devices without power
		// reading.
		resetButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_reset.Title"));
		resetButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_reset.Tooltip"));
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		resetButton.setBounds(315, 71, 100, 30);
		controlPanel.add(resetButton);
		
		meteringResetButton = new JButton(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_meteringreset.Title"));
		meteringResetButton.setToolTipText(language.getProperty("MES_MPDimmerPane.genericPane.controlPane.btn_meteringreset.Tooltip"));
		meteringResetButton.setActionCommand("reset_metering");
		meteringResetButton.addActionListener(this);
		meteringResetButton.setBounds(275, 30, 140, 30);
		controlPanel.add(meteringResetButton);

		firmwarePanel = new JPanel();
		firmwarePanel.setLayout(null);
		firmwarePanel.setToolTipText(null);
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.genericPane.firmwarePane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setBounds(0, 353, 425, 81);
		genericPanel.add(firmwarePanel);

		// Masked key fields. loadFromDevice fills them with zero-padded three-digit numbers, and
		// storeToDevice parses them as integers, so the padding is dropped on the way back: "007"
		// becomes 7.
		key1Field = new JPasswordField();
		key1Field.setToolTipText(null);
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		key1Field.setColumns(10);
		key1Field.setBounds(125, 35, 45, 30);
		firmwarePanel.add(key1Field);

		key2Field = new JPasswordField();
		key2Field.setToolTipText(null);
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		key2Field.setColumns(10);
		key2Field.setBounds(185, 35, 45, 30);
		firmwarePanel.add(key2Field);

		key3Field = new JPasswordField();
		key3Field.setToolTipText(null);
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		key3Field.setColumns(10);
		key3Field.setBounds(245, 35, 45, 30);
		firmwarePanel.add(key3Field); 

		// Read-only and unfocusable. It shows the firmware version string, whose first character
		// also decides the range units and whether PIR and lux can be used.
		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(JTextField.CENTER);
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwareField.setBounds(315, 35, 100, 30);
		firmwarePanel.add(firmwareField); 

		key1Label = new JLabel(language.getProperty("MES_MPDimmerPane.genericPane.firmwarePane.lbl_key1"));
		key1Label.setBounds(125, 15, 46, 14);
		firmwarePanel.add(key1Label);

		key2Label = new JLabel(language.getProperty("MES_MPDimmerPane.genericPane.firmwarePane.lbl_key2"));
		key2Label.setBounds(185, 15, 46, 14);
		firmwarePanel.add(key2Label);

		key3Label = new JLabel(language.getProperty("MES_MPDimmerPane.genericPane.firmwarePane.lbl_key3"));
		key3Label.setBounds(245, 15, 46, 14);
		firmwarePanel.add(key3Label);

		timerPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.timerPane.Title"), null, timerPanel, null);
		timerPanel.setLayout(null);

		occPanel = new JPanel();
		occPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.timerPane.occPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		occPanel.setBounds(0, 38, 425, 189);
		timerPanel.add(occPanel);
		occPanel.setLayout(null);

		// First occupancy off timer, from 0 to 65535, paired with timerPercentSpinner1. Rows 2 and
		// 3 are enabled only for devices with three steps.
		occTimeSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		occTimeSpinner.setBounds(126, 51, 86, 30);
		occPanel.add(occTimeSpinner);

		JLabel lblSeconds1 = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Seconds"));
		lblSeconds1.setBounds(237, 59, 64, 14);
		occPanel.add(lblSeconds1);

		// Dim level for the matching timer row, from 0 to 100 percent. For the relay application,
		// rebuildTabs sets all three to 0.
		timerPercentSpinner1 = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		timerPercentSpinner1.setBounds(311, 51, 54, 30);
		occPanel.add(timerPercentSpinner1);

		JLabel percentLabel1 = new JLabel("%");
		percentLabel1.setBounds(381, 59, 34, 14);
		occPanel.add(percentLabel1);

		JLabel lblTime = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Time"));
		lblTime.setBounds(126, 21, 64, 14);
		occPanel.add(lblTime);

		JLabel lblDimvalue = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_DimValue"));
		lblDimvalue.setBounds(311, 21, 64, 14);
		occPanel.add(lblDimvalue);

		timerSpinner2 = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		timerSpinner2.setBounds(126, 92, 86, 30);
		occPanel.add(timerSpinner2);

		JLabel secondsLabel2 = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Seconds"));
		secondsLabel2.setBounds(237, 100, 64, 14);
		occPanel.add(secondsLabel2);

		timerPercentSpinner2 = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		timerPercentSpinner2.setBounds(311, 92, 54, 30);
		occPanel.add(timerPercentSpinner2);

		JLabel percentLabel2 = new JLabel("%");
		percentLabel2.setBounds(381, 100, 34, 14);
		occPanel.add(percentLabel2);

		timerSpinner3 = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		timerSpinner3.setBounds(126, 133, 86, 30);
		occPanel.add(timerSpinner3);

		JLabel secondsLabel3 = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Seconds"));
		secondsLabel3.setBounds(237, 141, 64, 14);
		occPanel.add(secondsLabel3);

		timerPercentSpinner3 = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		timerPercentSpinner3.setBounds(311, 133, 54, 30);
		occPanel.add(timerPercentSpinner3);

		JLabel percentLabel3 = new JLabel("%");
		percentLabel3.setBounds(381, 141, 34, 14);
		occPanel.add(percentLabel3);

		wsPanel = new JPanel();
		wsPanel.setLayout(null);
		wsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.timerPane.wsPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		wsPanel.setBounds(0, 238, 425, 66);
		timerPanel.add(wsPanel);

		// The wall-switch and key-card panels each hold one off timer from 0 to 65535, stored per
		// channel.
		wsOffTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		wsOffTimerSpinner.setBounds(255, 20, 86, 30);
		wsOffTimerSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.timerPane.tf_off.Tooltip"));
		wsPanel.add(wsOffTimerSpinner);

		JLabel lblSeconds4 = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Seconds"));
		lblSeconds4.setBounds(351, 28, 64, 14);
		wsPanel.add(lblSeconds4);

		kcPanel = new JPanel();
		kcPanel.setLayout(null);
		kcPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.timerPane.kcPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		kcPanel.setBounds(0, 315, 425, 66);
		timerPanel.add(kcPanel);

		kcOffTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		kcOffTimerSpinner.setBounds(255, 20, 86, 30);
		kcOffTimerSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.timerPane.tf_off.Tooltip"));
		kcPanel.add(kcOffTimerSpinner);

		JLabel lblSeconds6 = new JLabel(language.getProperty("MES_MPDimmerPane.timerPane.lbl_Seconds"));
		lblSeconds6.setBounds(351, 28, 64, 14);
		kcPanel.add(lblSeconds6);

		hvacPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.hvacPane.Title"), null, hvacPanel, null);
		hvacPanel.setLayout(null);
		
		hvacFunctionPanel = new JPanel();
		hvacFunctionPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hvacFunctionPanel.setBounds(0, 11, 425, 48);
		hvacPanel.add(hvacFunctionPanel);
		hvacFunctionPanel.setLayout(null);
		
		heatingRadio = new JRadioButton(language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.cb_Heating.Title"));
		heatingRadio.setBounds(247, 17, 85, 23);
		heatingRadio.setToolTipText(language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.cb_Heating.Tooltip"));
		heatingRadio.setActionCommand("checkbox");
		heatingRadio.addActionListener(this);
		hvacFunctionPanel.add(heatingRadio);
		
		coolingRadio = new JRadioButton(language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.cb_Cooling.Title"));
		coolingRadio.setToolTipText(language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.cb_Cooling.Tooltip"));
		coolingRadio.setActionCommand("checkbox");
		coolingRadio.addActionListener(this);
		coolingRadio.setBounds(334, 17, 85, 23);
		hvacFunctionPanel.add(coolingRadio);
		
		// A local group is enough, because the radios keep their grouping for the life of the
		// pane; loadDeviceSettings selects one of the two on every load.
		ButtonGroup hcGroup = new ButtonGroup();
		hcGroup.add(heatingRadio);
		hcGroup.add(coolingRadio);
		
		JLabel lblMode = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.functionPane.lblMode"));
		lblMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMode.setBounds(70, 21, 164, 14);
		hvacFunctionPanel.add(lblMode);
		
		tempSettingsPanel = new JPanel();
		tempSettingsPanel.setLayout(null);
		tempSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		tempSettingsPanel.setBounds(0, 70, 425, 466);
		hvacPanel.add(tempSettingsPanel);
		
		// Created with Swing's default integer model. loadDeviceSettings replaces it with a double
		// model in °F or °C before setting values, as it does for the other seven setpoint
		// spinners. The casts to double in storeToDevice rely on those replacement models.
		comfortSpinner = new JSpinner();
		comfortSpinner.setBounds(323, 21, 50, 30);
		tempSettingsPanel.add(comfortSpinner);
		
		JLabel lblComfortSetPoint = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.lblComfortSP"));
		lblComfortSetPoint.setHorizontalAlignment(SwingConstants.RIGHT);
		lblComfortSetPoint.setBounds(125, 29, 188, 14);
		tempSettingsPanel.add(lblComfortSetPoint);
		
		JPanel subPanelSPLimits = new JPanel();
		subPanelSPLimits.setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.LimitsPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		subPanelSPLimits.setBounds(10, 103, 405, 110);
		tempSettingsPanel.add(subPanelSPLimits);
		subPanelSPLimits.setLayout(null);
        
		// Unit labels start as °F. loadDeviceSettings rewrites all eight to °F or °C together with
		// the spinner models.
		limitMinUnitLabel = new JLabel("\u00B0F");
		limitMinUnitLabel.setBounds(373, 29, 22, 14);
		subPanelSPLimits.add(limitMinUnitLabel);
        
		limitMinSpinner = new JSpinner();
		limitMinSpinner.setBounds(313, 21, 50, 30);
		subPanelSPLimits.add(limitMinSpinner);
        
		// detect field enabled / disabled colors
		limitMinSpinner.setEnabled(false);
		// The look-and-feel colours read here are reused to restore field backgrounds after
		// storeToDevice marks them red.
		disabledFieldColor = ((JSpinner.DefaultEditor) limitMinSpinner.getEditor()).getTextField().getBackground();
		limitMinSpinner.setEnabled(true);
		enabledFieldColor = ((JSpinner.DefaultEditor) limitMinSpinner.getEditor()).getTextField().getBackground();
        
		JLabel lblMiniumLimit = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.LimitsPane.lblMin"));
		lblMiniumLimit.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMiniumLimit.setBounds(115, 29, 188, 14);
		subPanelSPLimits.add(lblMiniumLimit);
        
		JLabel lblMaximumLimit = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.LimitsPane.lblMax"));
		lblMaximumLimit.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMaximumLimit.setBounds(115, 70, 188, 14);
		subPanelSPLimits.add(lblMaximumLimit);
        
		limitMaxSpinner = new JSpinner();
		limitMaxSpinner.setBounds(313, 62, 50, 30);
		subPanelSPLimits.add(limitMaxSpinner);
        
		limitMaxUnitLabel = new JLabel("\u00B0F");
		limitMaxUnitLabel.setBounds(373, 70, 22, 14);
		subPanelSPLimits.add(limitMaxUnitLabel);
		
		JPanel subPanelUnOccSP = new JPanel();
		subPanelUnOccSP.setLayout(null);
		subPanelUnOccSP.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.UnOccPane.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		subPanelUnOccSP.setBounds(10, 224, 405, 110);
		tempSettingsPanel.add(subPanelUnOccSP);
        
		unOccHeatUnitLabel = new JLabel("\u00B0F");
		unOccHeatUnitLabel.setBounds(373, 29, 22, 14);
		subPanelUnOccSP.add(unOccHeatUnitLabel);
        
		unOccHeatSpinner = new JSpinner();
		unOccHeatSpinner.setBounds(313, 21, 50, 30);
		subPanelUnOccSP.add(unOccHeatSpinner);
        
		JLabel lblHeating = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.UnOccPane.lblHeat"));
		lblHeating.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHeating.setBounds(115, 29, 188, 14);
		subPanelUnOccSP.add(lblHeating);
        
		JLabel lblCooling = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.UnOccPane.lblCool"));
		lblCooling.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCooling.setBounds(115, 70, 188, 14);
		subPanelUnOccSP.add(lblCooling);
        
		unOccCoolSpinner = new JSpinner();
		unOccCoolSpinner.setBounds(313, 62, 50, 30);
		subPanelUnOccSP.add(unOccCoolSpinner);
        
		unOccCoolUnitLabel = new JLabel("\u00B0F");
		unOccCoolUnitLabel.setBounds(373, 70, 22, 14);
		subPanelUnOccSP.add(unOccCoolUnitLabel);
		
		JPanel subPanelWdwOpenSP = new JPanel();
		subPanelWdwOpenSP.setLayout(null);
		subPanelWdwOpenSP.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.WOPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		subPanelWdwOpenSP.setBounds(10, 345, 405, 110);
		tempSettingsPanel.add(subPanelWdwOpenSP);
        
		windowOpenHeatUnitLabel = new JLabel("\u00B0F");
		windowOpenHeatUnitLabel.setBounds(373, 29, 22, 14);
		subPanelWdwOpenSP.add(windowOpenHeatUnitLabel);
        
		windowOpenHeatSpinner = new JSpinner();
		windowOpenHeatSpinner.setBounds(313, 21, 50, 30);
		subPanelWdwOpenSP.add(windowOpenHeatSpinner);
        
		JLabel lblWindowOpenHeating = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.WOPane.lblHeat"));
		lblWindowOpenHeating.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWindowOpenHeating.setBounds(115, 29, 188, 14);
		subPanelWdwOpenSP.add(lblWindowOpenHeating);
        
		JLabel lblWindowOpenCooling = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.WOPane.lblCool"));
		lblWindowOpenCooling.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWindowOpenCooling.setBounds(115, 70, 188, 14);
		subPanelWdwOpenSP.add(lblWindowOpenCooling);
        
		windowOpenCoolSpinner = new JSpinner();
		windowOpenCoolSpinner.setBounds(313, 62, 50, 30);
		subPanelWdwOpenSP.add(windowOpenCoolSpinner);
        
		windowOpenCoolUnitLabel = new JLabel("\u00B0F");
		windowOpenCoolUnitLabel.setBounds(373, 70, 22, 14);
		subPanelWdwOpenSP.add(windowOpenCoolUnitLabel);
        
		comfortUnitLabel = new JLabel("\u00B0F");
		comfortUnitLabel.setBounds(383, 29, 22, 14);
		tempSettingsPanel.add(comfortUnitLabel);
	
		freezeMoldLabel = new JLabel(language.getProperty("MES_MPDimmerPane.hvacPane.tempSettingsPane.lblFreezeProt"));
		freezeMoldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		freezeMoldLabel.setBounds(125, 70, 188, 14);
		tempSettingsPanel.add(freezeMoldLabel);
        
		freezeProtSpinner = new JSpinner();
		freezeProtSpinner.setBounds(323, 62, 50, 30);
		tempSettingsPanel.add(freezeProtSpinner);
        
		freezeUnitLabel = new JLabel("\u00B0F");
		freezeUnitLabel.setBounds(383, 70, 22, 14);
		tempSettingsPanel.add(freezeUnitLabel);

		relayPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.relayPane.Title"), null, relayPanel, null);
		relayPanel.setLayout(null);

		relayDoublePushPanel = new JPanel();
		relayDoublePushPanel.setLayout(null);
		relayDoublePushPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		relayDoublePushPanel.setBounds(0, 11, 425, 178);
		relayPanel.add(relayDoublePushPanel);

		relayAutoOffLabel = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.lbl_autoOff"));
		relayAutoOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		relayAutoOffLabel.setBounds(10, 95, 240, 14);
		relayDoublePushPanel.add(relayAutoOffLabel);

		relayAddTimeLabel = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.lbl_addTime"));
		relayAddTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		relayAddTimeLabel.setBounds(10, 140, 240, 14);
		relayDoublePushPanel.add(relayAddTimeLabel);

		relayDoublePushCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.cb_Enabled.Title"));
		relayDoublePushCheck.setToolTipText(null);
		relayDoublePushCheck.setBounds(260, 18, 159, 23);
		relayDoublePushCheck.setActionCommand("checkbox");
		relayDoublePushCheck.addActionListener(this);
		relayDoublePushPanel.add(relayDoublePushCheck);

		relayAutoOffField = new JTextField();
		relayAutoOffField.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.tf_autoOff.Tooltip"));
		relayAutoOffField.setHorizontalAlignment(SwingConstants.CENTER);
		relayAutoOffField.setColumns(10);
		relayAutoOffField.setBounds(260, 87, 50, 30);
		// storeToDevice reads this field with Integer.parseInt and ignores a
		// NumberFormatException. Text that does not parse, such as an empty field, leaves the
		// device's relay auto-off value as it was.
		relayAutoOffField.setDocument(new IntegerRangeDocument(3, 255, 0));
		relayDoublePushPanel.add(relayAutoOffField);

		relayAddTimeField = new JTextField();
		relayAddTimeField.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.tf_addTime.Tooltip"));
		relayAddTimeField.setHorizontalAlignment(SwingConstants.CENTER);
		relayAddTimeField.setColumns(10);
		relayAddTimeField.setBounds(260, 132, 50, 30);
		relayAddTimeField.setDocument(new IntegerRangeDocument(3, 255, 0));
		relayDoublePushPanel.add(relayAddTimeField);

		JLabel lbl_r_minutes4 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.lbl_Minutes"));
		lbl_r_minutes4.setBounds(320, 95, 99, 14);
		relayDoublePushPanel.add(lbl_r_minutes4);

		JLabel lbl_r_minutes3 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.doublePushPane.lbl_Minutes"));
		lbl_r_minutes3.setBounds(320, 140, 99, 14);
		relayDoublePushPanel.add(lbl_r_minutes3);
		
		relayDawnPanel = new JPanel();
		relayDawnPanel.setLayout(null);
		relayDawnPanel.setToolTipText(null);
		relayDawnPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		relayDawnPanel.setBounds(0, 200, 425, 287);
		relayPanel.add(relayDawnPanel);

		// This checkbox only triggers updateFieldStates, which enables or disables the four relay
		// dawn fields. storeToDevice writes those fields only while it is checked.
		relayDawnCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.cb_Enabled.Title"));
		relayDawnCheck.setBounds(260, 18, 160, 23);
		relayDawnCheck.setActionCommand("checkbox");
		relayDawnCheck.addActionListener(this);
		relayDawnPanel.add(relayDawnCheck);

		relayDawnOnPanel = new JPanel();
		relayDawnOnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.onPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		relayDawnOnPanel.setBounds(5, 48, 415, 100);
		relayDawnPanel.add(relayDawnOnPanel);
		relayDawnOnPanel.setLayout(null);

		// Lux spinners here and in the dimmer dawn panel run from 0 to 60000; the timer spinners
		// run from 0 to 255.
		relayDawnOnLuxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60000, 1));
		relayDawnOnLuxSpinner.setBounds(260, 18, 50, 30);
		relayDawnOnPanel.add(relayDawnOnLuxSpinner);
		relayDawnOnLuxSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.onPane.tf_OnLux.Tooltip"));

		relayDawnOnTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		relayDawnOnTimerSpinner.setBounds(260, 59, 50, 30);
		relayDawnOnPanel.add(relayDawnOnTimerSpinner);
		relayDawnOnTimerSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.onPane.tf_OnTimer.Tooltip"));

		JLabel lbl_r_dawnControl_on_lux = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_lightValue"));
		lbl_r_dawnControl_on_lux.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_r_dawnControl_on_lux.setBounds(10, 26, 240, 14);
		relayDawnOnPanel.add(lbl_r_dawnControl_on_lux);

		JLabel lbl_r_dawnControl_on_timer = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_delay"));
		lbl_r_dawnControl_on_timer.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_r_dawnControl_on_timer.setBounds(10, 67, 240, 14);
		relayDawnOnPanel.add(lbl_r_dawnControl_on_timer);

		JLabel lbl_r_lux1 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_lux"));
		lbl_r_lux1.setBounds(320, 26, 85, 14);
		relayDawnOnPanel.add(lbl_r_lux1);

		JLabel lbl_r_minutes1 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_minutes"));
		lbl_r_minutes1.setBounds(320, 67, 85, 14);
		relayDawnOnPanel.add(lbl_r_minutes1);

		relayDawnOffPanel = new JPanel();
		relayDawnOffPanel.setLayout(null);
		relayDawnOffPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.offPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		relayDawnOffPanel.setBounds(5, 159, 415, 100);
		relayDawnPanel.add(relayDawnOffPanel);

		relayDawnOffLuxField = new JTextField();
		relayDawnOffLuxField.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.offPane.tf_OffLux.Tooltip"));
		relayDawnOffLuxField.setHorizontalAlignment(SwingConstants.CENTER);
		relayDawnOffLuxField.setColumns(10);
		relayDawnOffLuxField.setBounds(260, 18, 50, 30);
		relayDawnOffLuxField.setDocument(new IntegerRangeDocument(5, 60000, 0));
		relayDawnOffPanel.add(relayDawnOffLuxField);

		relayDawnOffTimerField = new JTextField();
		relayDawnOffTimerField.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.offPane.tf_OffTimer.Tooltip"));
		relayDawnOffTimerField.setHorizontalAlignment(SwingConstants.CENTER);
		relayDawnOffTimerField.setColumns(10);
		relayDawnOffTimerField.setBounds(260, 59, 50, 30);
		relayDawnOffTimerField.setDocument(new IntegerRangeDocument(3, 255, 0));
		relayDawnOffPanel.add(relayDawnOffTimerField);

		relayDawnOffLightLabel = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_lightValue"));
		relayDawnOffLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		relayDawnOffLightLabel.setBounds(10, 26, 240, 14);
		relayDawnOffPanel.add(relayDawnOffLightLabel);

		JLabel lbl_r_dawnControl_off_timer = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_delay"));
		lbl_r_dawnControl_off_timer.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_r_dawnControl_off_timer.setBounds(10, 67, 240, 14);
		relayDawnOffPanel.add(lbl_r_dawnControl_off_timer);

		JLabel lbl_r_lux2 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_lux"));
		lbl_r_lux2.setBounds(320, 26, 85, 14);
		relayDawnOffPanel.add(lbl_r_lux2);

		JLabel lbl_r_minutes2 = new JLabel(language.getProperty("MES_MPDimmerPane.relayPane.dawnControlPane.lbl_minutes"));
		lbl_r_minutes2.setBounds(320, 67, 85, 14);
		relayDawnOffPanel.add(lbl_r_minutes2);

		dimmerPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.dimmerPane.Title"), null, dimmerPanel, null);    
		dimmerPanel.setLayout(null);
		
		rampingPanel = new JPanel();
		rampingPanel.setLayout(null);
		rampingPanel.setToolTipText(null);
		rampingPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.rampingPane.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rampingPanel.setBounds(0, 387, 425, 60);
		dimmerPanel.add(rampingPanel);
		
		rampingSlider = new JSlider();
		rampingSlider.setSnapToTicks(true);
		rampingSlider.setPaintTicks(true);
		rampingSlider.setMinorTickSpacing(1);
		rampingSlider.setMinimum(2);
		rampingSlider.setMaximum(10);
		rampingSlider.setMajorTickSpacing(2);
		rampingSlider.setBounds(160, 16, 200, 26);
		rampingPanel.add(rampingSlider);
		
		rampFastLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.rampingPane.lbl_Fast"));
		rampFastLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rampFastLabel.setBounds(93, 23, 57, 14);
		rampingPanel.add(rampFastLabel);
		
		rampSlowLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.rampingPane.lbl_Slow"));
		rampSlowLabel.setBounds(372, 23, 46, 14);
		rampingPanel.add(rampSlowLabel);
		
		rangePanel = new JPanel();
		rangePanel.setLayout(null);
		rangePanel.setToolTipText(null);
		rangePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.rangePane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rangePanel.setBounds(0, 499, 425, 50);
		dimmerPanel.add(rangePanel);

		rangeMinLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.rangePane.lbl_min"));
		rangeMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rangeMinLabel.setBounds(91, 20, 64, 14);
		rangePanel.add(rangeMinLabel);

		rangeMaxLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.rangePane.lbl_max"));
		rangeMaxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rangeMaxLabel.setBounds(239, 20, 66, 14);
		rangePanel.add(rangeMaxLabel);

		// These are the initial volt models. loadFromDevice swaps them for integer percent models on
		// 5.x and 8.x firmware.
		rangeMaxSpinner = new JSpinner(new SpinnerNumberModel(10.0, 0.9, 10.0, 0.1));
		rangeMaxSpinner.addChangeListener(this);
		rangeMaxSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.rangePane.tf_max.Tooltip"));
		rangeMaxSpinner.setBounds(309, 13, 50, 28);
		rangePanel.add(rangeMaxSpinner);

		// Default volt range: minimum 0.8 within 0.5 to 9.9, in 0.1 steps. loadFromDevice installs
		// the same model again for non-percent firmware.
		rangeMinSpinner = new JSpinner(new SpinnerNumberModel(0.8, 0.5, 9.9, 0.1));
		rangeMinSpinner.addChangeListener(this);
		rangeMinSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.rangePane.tf_min.Tooltip"));
		rangeMinSpinner.setBounds(161, 13, 50, 28);
		defaultTextColor = ((JSpinner.DefaultEditor) rangeMinSpinner.getEditor()).getTextField().getForeground();
		rangePanel.add(rangeMinSpinner);
		
		rangeMinUnitLabel = new JLabel("V");
		rangeMinUnitLabel.setBounds(221, 17, 24, 20);
		rangePanel.add(rangeMinUnitLabel);
		
		rangeMaxUnitLabel = new JLabel("V");
		rangeMaxUnitLabel.setBounds(369, 17, 24, 20);
		rangePanel.add(rangeMaxUnitLabel);

		// The power-loss panel is built among the dimmer controls but added to the general tab, so
		// it is present for every application; rebuildTabs only picks which of its three combos is
		// visible.
		powerLossPanel = new JPanel();
		powerLossPanel.setLayout(null);
		powerLossPanel.setToolTipText(null);
		powerLossPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		powerLossPanel.setBounds(0, 149, 425, 63);
		genericPanel.add(powerLossPanel);

		dimmerPowerLossCombo = new JComboBox<String>();
		dimmerPowerLossCombo.setActionCommand("power_loss");
		dimmerPowerLossCombo.setBounds(260, 18, 155, 30);
		dimmerPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.0"));
		dimmerPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.1"));
		dimmerPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.2"));
		dimmerPowerLossCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.powerLossPane.combo_PowerLoss.Tooltip"));
		dimmerPowerLossCombo.setVisible(true);
		((JLabel) dimmerPowerLossCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		powerLossPanel.add(dimmerPowerLossCombo);

		hvacPowerLossCombo = new JComboBox<String>();
		hvacPowerLossCombo.setActionCommand("power_loss");
		hvacPowerLossCombo.setBounds(260, 18, 155, 30);
		hvacPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.hvacPane.powerLossPane.combo_PowerLoss.0"));
		hvacPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.hvacPane.powerLossPane.combo_PowerLoss.1"));
		hvacPowerLossCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.hvacPane.powerLossPane.combo_PowerLoss.Tooltip"));
		hvacPowerLossCombo.setVisible(false);
		((JLabel) hvacPowerLossCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		powerLossPanel.add(hvacPowerLossCombo);

		relayPowerLossCombo = new JComboBox<String>();
		relayPowerLossCombo.setActionCommand("power_loss");
		relayPowerLossCombo.setBounds(260, 18, 155, 30);
		relayPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.relayPane.powerLossPane.combo_PowerLoss.0"));
		relayPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.relayPane.powerLossPane.combo_PowerLoss.1"));
		relayPowerLossCombo.addItem(language.getProperty("MES_MPDimmerPane.relayPane.powerLossPane.combo_PowerLoss.2"));
		relayPowerLossCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.relayPane.powerLossPane.combo_PowerLoss.Tooltip"));
		relayPowerLossCombo.setVisible(true);
		((JLabel) relayPowerLossCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		powerLossPanel.add(relayPowerLossCombo);

		dimmerDoublePushPanel = new JPanel();
		dimmerDoublePushPanel.setLayout(null);
		dimmerDoublePushPanel.setToolTipText(null);
		dimmerDoublePushPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dimmerDoublePushPanel.setBounds(0, 0, 425, 81);
		dimmerPanel.add(dimmerDoublePushPanel);

		doublePushAutoOffLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.lbl_autoOff"));
		doublePushAutoOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		doublePushAutoOffLabel.setBounds(112, 22, 189, 14);
		dimmerDoublePushPanel.add(doublePushAutoOffLabel);

		doublePushAddTimeLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.lbl_addTime"));
		doublePushAddTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		doublePushAddTimeLabel.setBounds(112, 55, 189, 14);
		dimmerDoublePushPanel.add(doublePushAddTimeLabel);

		// Sends "checkbox", which only refreshes enabled states. The auto-off and add-time
		// spinners are written to the device only while this box is checked.
		dimmerDoublePushCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.cb_Enabled.Title"));
		dimmerDoublePushCheck.setBounds(6, 18, 99, 23);
		dimmerDoublePushCheck.setActionCommand("checkbox");
		dimmerDoublePushCheck.addActionListener(this);
		dimmerDoublePushPanel.add(dimmerDoublePushCheck);

		dimmerAutoOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		dimmerAutoOffSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.tf_autoOff.Tooltip"));
		dimmerAutoOffSpinner.setBounds(308, 15, 50, 28);
		dimmerDoublePushPanel.add(dimmerAutoOffSpinner);

		dimmerAddTimeSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		dimmerAddTimeSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.tf_addTime.Tooltip"));
		dimmerAddTimeSpinner.setBounds(308, 48, 50, 28);
		dimmerDoublePushPanel.add(dimmerAddTimeSpinner);

		dimmerDoublePushTimeLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.lbl_Minutes"));
		dimmerDoublePushTimeLabel.setBounds(364, 55, 46, 14);
		dimmerDoublePushPanel.add(dimmerDoublePushTimeLabel);

		dimmerDoublePushAutoOffLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.doublePushPane.lbl_Minutes"));
		dimmerDoublePushAutoOffLabel.setBounds(364, 22, 46, 14);
		dimmerDoublePushPanel.add(dimmerDoublePushAutoOffLabel);

		featurePanel = new JPanel();
		featurePanel.setLayout(null);
		featurePanel.setToolTipText(null);
		featurePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.FeaturePane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		featurePanel.setBounds(0, 82, 425, 87);
		dimmerPanel.add(featurePanel);

		// loadFromDevice enables it only on firmware starting with "6". updateOccSensorState locks
		// it off while an occupancy-profile sensor is learned on the checked channel or channels.
		pirCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.dimmerPane.FeaturePane.cb_PIR_enabled.Title"));
		pirCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.FeaturePane.cb_PIR_enabled.Tooltip"));
		pirCheck.setBounds(128, 15, 120, 23);
		pirCheck.setActionCommand("pir");
		pirCheck.addActionListener(this);
		featurePanel.add(pirCheck);
		
		luxCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.dimmerPane.FeaturePane.cb_LUX_enabled.Title"));
		luxCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.FeaturePane.cb_LUX_enabled.Tooltip"));
		luxCheck.setToolTipText("");
		luxCheck.setActionCommand("lux");
		luxCheck.setBounds(294, 15, 120, 23);
		featurePanel.add(luxCheck);
		
		JLabel lblUnOccupiedSendDelay = new JLabel(language.getProperty("MES_NodePane.genericPane.functionPane.lbl_UnOccSendDelay"));
		lblUnOccupiedSendDelay.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUnOccupiedSendDelay.setBounds(62, 55, 183, 14);
		featurePanel.add(lblUnOccupiedSendDelay);
		
		unOccSendDelayCombo = new JComboBox<>();
		unOccSendDelayCombo.setToolTipText(null);
		unOccSendDelayCombo.setBounds(255, 47, 155, 30);
		unOccSendDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.0"));
		unOccSendDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.1"));
		unOccSendDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.2"));
		unOccSendDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.3"));
		((JLabel) unOccSendDelayCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		featurePanel.add(unOccSendDelayCombo);

		lightValuePanel = new JPanel();
		lightValuePanel.setLayout(null);
		lightValuePanel.setToolTipText(null);
		lightValuePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lightValuePanel.setBounds(0, 306, 425, 80);
		dimmerPanel.add(lightValuePanel);

		onValueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		onValueSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.tf_onValue.Tooltip"));
		onValueSpinner.setBounds(309, 29, 50, 28);
		lightValuePanel.add(onValueSpinner);

		// Changing the entry runs the onvalue handler. That handler unchecks dawn control and
		// resets scenes to none unless entry 2 is chosen, then refreshes field states.
		onValueCombo = new JComboBox<String>();
		onValueCombo.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.Tooltip"));
		onValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.0"));
		onValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.1"));
		onValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.2"));
		onValueCombo.addItem(language.getProperty("MES_MPDimmerPane.dimmerPane.lightValuePane.combo_on_value.3"));
		onValueCombo.setBounds(144, 28, 155, 30);
		onValueCombo.setActionCommand("onvalue");
		onValueCombo.addActionListener(this);
		lightValuePanel.add(onValueCombo);

		ListCellRenderer<?> onValueRenderer = onValueCombo.getRenderer();
		if (onValueRenderer instanceof BasicComboBoxRenderer) 
		{
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) onValueRenderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}

		lightValuePercentLabel = new JLabel("%");
		lightValuePercentLabel.setBounds(369, 36, 46, 14);
		lightValuePanel.add(lightValuePercentLabel);

		dimmerDawnPanel = new JPanel();
		dimmerDawnPanel.setLayout(null);
		dimmerDawnPanel.setToolTipText(null);
		dimmerDawnPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dimmerDawnPanel.setBounds(0, 170, 425, 135);
		dimmerPanel.add(dimmerDawnPanel);

		// Checking it runs the dawncontrol handler, which lowers the on-value entry to 1 if it was
		// above 1 and resets scenes to none.
		dawnControlCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.cb_Enabled.Title"));
		dawnControlCheck.setToolTipText(null);
		dawnControlCheck.setBounds(308, 10, 102, 23);
		dawnControlCheck.setActionCommand("dawncontrol");
		dawnControlCheck.addActionListener(this);
		dimmerDawnPanel.add(dawnControlCheck);

		dimmerDawnOnPanel = new JPanel();
		dimmerDawnOnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.onPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dimmerDawnOnPanel.setBounds(5, 30, 415, 50);
		dimmerDawnPanel.add(dimmerDawnOnPanel);
		dimmerDawnOnPanel.setLayout(null);

		dimmerDawnOnLuxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60000, 1));
		dimmerDawnOnLuxSpinner.setBounds(115, 13, 50, 28);
		dimmerDawnOnPanel.add(dimmerDawnOnLuxSpinner);
		dimmerDawnOnLuxSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.onPane.tf_OnLux.Tooltip"));

		dimmerDawnOnTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		dimmerDawnOnTimerSpinner.setBounds(303, 13, 50, 28);
		dimmerDawnOnPanel.add(dimmerDawnOnTimerSpinner);
		dimmerDawnOnTimerSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.onPane.tf_OnTimer.Tooltip"));

		JLabel lbl_d_dawnControl_on_lux = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_lightValue"));
		lbl_d_dawnControl_on_lux.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_lux.setBounds(10, 20, 95, 14);
		dimmerDawnOnPanel.add(lbl_d_dawnControl_on_lux);

		JLabel lbl_d_dawnControl_on_timer = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_delay"));
		lbl_d_dawnControl_on_timer.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_timer.setBounds(228, 20, 68, 14);
		dimmerDawnOnPanel.add(lbl_d_dawnControl_on_timer);

		dawnOnMinutesLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOnMinutesLabel.setBounds(359, 20, 46, 14);
		dimmerDawnOnPanel.add(dawnOnMinutesLabel);

		dimmerDawnOnLuxLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_lux"));
		dimmerDawnOnLuxLabel.setBounds(175, 20, 46, 14);
		dimmerDawnOnPanel.add(dimmerDawnOnLuxLabel);

		dimmerDawnOffPanel = new JPanel();
		dimmerDawnOffPanel.setLayout(null);
		dimmerDawnOffPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.offPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dimmerDawnOffPanel.setBounds(5, 81, 415, 50);
		dimmerDawnPanel.add(dimmerDawnOffPanel);

		dimmerDawnOffLuxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60000, 1));
		dimmerDawnOffLuxSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.offPane.tf_OffLux.Tooltip"));
		dimmerDawnOffLuxSpinner.setBounds(115, 13, 50, 28);
		dimmerDawnOffPanel.add(dimmerDawnOffLuxSpinner);

		dimmerDawnOffTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		dimmerDawnOffTimerSpinner.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.offPane.tf_OffTimer.Tooltip"));
		dimmerDawnOffTimerSpinner.setBounds(303, 13, 50, 28);
		dimmerDawnOffPanel.add(dimmerDawnOffTimerSpinner);

		dimmerDawnOffLightLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_lightValue"));
		dimmerDawnOffLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dimmerDawnOffLightLabel.setBounds(10, 20, 95, 14);
		dimmerDawnOffPanel.add(dimmerDawnOffLightLabel);

		dimmerDawnOffTimerLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_delay"));
		dimmerDawnOffTimerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dimmerDawnOffTimerLabel.setBounds(228, 20, 68, 14);
		dimmerDawnOffPanel.add(dimmerDawnOffTimerLabel);

		dawnOffMinutesLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOffMinutesLabel.setBounds(359, 20, 46, 14);
		dimmerDawnOffPanel.add(dawnOffMinutesLabel);

		dimmerDawnOffLuxLabel = new JLabel(language.getProperty("MES_MPDimmerPane.dimmerPane.dawnControlPane.lbl_lux"));
		dimmerDawnOffLuxLabel.setBounds(175, 20, 46, 14);
		dimmerDawnOffPanel.add(dimmerDawnOffLuxLabel);

		bmsPanel = new JPanel();
		bmsPanel.setLayout(null);
		bmsPanel.setToolTipText(null);
		bmsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.dimmerPane.bmsControlPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		bmsPanel.setBounds(0, 448, 425, 50);
		dimmerPanel.add(bmsPanel);

		ignoreOnOffCheck = new JCheckBox(language.getProperty("MES_MPDimmerPane.dimmerPane.bmsControlPane.cb_ignoreOnOff.Title"));
		ignoreOnOffCheck.setToolTipText(language.getProperty("MES_MPDimmerPane.dimmerPane.bmsControlPane.cb_ignoreOnOff.Tooltip"));
		ignoreOnOffCheck.setBounds(227, 20, 194, 23);
		bmsPanel.add(ignoreOnOffCheck);

		tablePanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.tablePane.Title"), null, tablePanel, null);
		tablePanel.setLayout(null);    

		stepPanels = new Vector<JPanel>();
		stepFromSpinners = new Vector<JSpinner>();
		stepToSpinners = new Vector<JSpinner>();
		stepDimToSpinners = new Vector<JSpinner>();
		stepDimUpSpinners = new Vector<JSpinner>();
		stepDimDownSpinners = new Vector<JSpinner>();
		stepDelaySpinners = new Vector<JSpinner>();
		stepFromLabels = new Vector<JLabel>();
		stepToLabels = new Vector<JLabel>();
		stepDimToLabels = new Vector<JLabel>();
		stepRampingLabels = new Vector<JLabel>();
		stepDimUpLabels = new Vector<JLabel>();
		stepDimDownLabels = new Vector<JLabel>();
		stepDelayLabels = new Vector<JLabel>();
		stepValueLabels = new Vector<JLabel>();

		// The five step panels are stacked 110 pixels apart from y 10, so step 5 (i = 4) starts at
		// 450 and ends at 559, inside the 597-pixel tab area.
		for(int i = 0; i < 5; i++)
		{
			stepPanels.add(new JPanel());
			stepPanels.get(i).setLayout(null);
			stepPanels.get(i).setBorder(new TitledBorder(null, language.getProperty("MES_MPDimmerPane.tablePane.Step") + (i+1), TitledBorder.LEADING, 
					TitledBorder.TOP, null, null));
			stepPanels.get(i).setBounds(0, 10 + i*110, 425, 109);
			tablePanel.add(stepPanels.get(i));

			// From and to thresholds run from 0 to 60000 per step. The dim-to spinners built next
			// get their real bounds from the channel's range in loadDeviceSettings.
			stepFromSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 60000, 1)));
			stepFromSpinners.get(i).setBounds(55, 31, 65, 28);
			stepPanels.get(i).add(stepFromSpinners.get(i));

			stepToSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 60000, 1)));
			stepToSpinners.get(i).setBounds(55, 70, 65, 28);
			stepPanels.get(i).add(stepToSpinners.get(i));
			
			stepDimToSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 100, 1)));
			stepDimToSpinners.get(i).setBounds(154, 70, 45, 28);
			stepPanels.get(i).add(stepDimToSpinners.get(i));

			// Ramp up and ramp down start at 1 within 1 to 255; the delay runs from 0 to 255.
			stepDimUpSpinners.add(new JSpinner(new SpinnerNumberModel(1, 1, 255, 1)));
			stepDimUpSpinners.get(i).setBounds(235, 70, 45, 28);
			stepPanels.get(i).add(stepDimUpSpinners.get(i));
			
			stepDimDownSpinners.add(new JSpinner(new SpinnerNumberModel(1, 1, 255, 1)));
			stepDimDownSpinners.get(i).setBounds(290, 70, 45, 28);
			stepPanels.get(i).add(stepDimDownSpinners.get(i));
			
			stepDelaySpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 255, 1)));
			stepDelaySpinners.get(i).setBounds(370, 70, 45, 28);
			stepPanels.get(i).add(stepDelaySpinners.get(i));

			stepDelayLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_delay")));
			stepDelayLabels.get(i).setBounds(370, 45, 31, 14);
			stepPanels.get(i).add(stepDelayLabels.get(i));

			stepDimDownLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_dimDown")));
			stepDimDownLabels.get(i).setBounds(290, 45, 67, 14);
			stepPanels.get(i).add(stepDimDownLabels.get(i));

			stepDimUpLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_dimUp")));
			stepDimUpLabels.get(i).setBounds(235, 45, 50, 14);
			stepPanels.get(i).add(stepDimUpLabels.get(i));

			stepDimToLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_dimTo")));
			stepDimToLabels.get(i).setBounds(154, 45, 67, 14);
			stepPanels.get(i).add(stepDimToLabels.get(i));

			stepValueLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_value")));
			stepValueLabels.get(i).setBounds(55, 11, 67, 14);
			stepPanels.get(i).add(stepValueLabels.get(i));

			stepRampingLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_ramping")));
			stepRampingLabels.get(i).setBounds(235, 20, 98, 14);
			stepPanels.get(i).add(stepRampingLabels.get(i));

			stepFromLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_from")));
			stepFromLabels.get(i).setBounds(10, 38, 40, 14);
			stepPanels.get(i).add(stepFromLabels.get(i));

			stepToLabels.add(new JLabel(language.getProperty("MES_MPDimmerPane.tablePane.lbl_to")));
			stepToLabels.get(i).setBounds(10, 77, 40, 14);
			stepPanels.get(i).add(stepToLabels.get(i));
		}

		scenesPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.scenesPane.Title"), null, scenesPanel, null);
		scenesPanel.setLayout(null);

		sceneControlPanel = new JPanel();
		sceneControlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.Title"), 
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		sceneControlPanel.setBounds(10, 5, 405, 555);
		scenesPanel.add(sceneControlPanel);
		sceneControlPanel.setLayout(null);

		// Scene spinners are shown, hidden and filled by updateSceneFields according to
		// sceneCombo.
		scene1Spinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		scene1Spinner.setToolTipText(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.tf_1_Tooltip"));
		scene1Spinner.setBounds(289, 93, 50, 30);
		sceneControlPanel.add(scene1Spinner);

		scene2Spinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		scene2Spinner.setToolTipText(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.tf_2_Tooltip"));
		scene2Spinner.setBounds(289, 143, 50, 30);
		sceneControlPanel.add(scene2Spinner);

		scene3Spinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		scene3Spinner.setToolTipText(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.tf_3_Tooltip"));
		scene3Spinner.setBounds(289, 193, 50, 30);
		sceneControlPanel.add(scene3Spinner);

		scene4Spinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		scene4Spinner.setToolTipText(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.tf_4_Tooltip"));
		scene4Spinner.setBounds(289, 243, 50, 30);
		sceneControlPanel.add(scene4Spinner);

		scene1Label = new JLabel(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.lbl_1stClick"));
		scene1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		scene1Label.setBounds(128, 101, 151, 14);
		sceneControlPanel.add(scene1Label);

		scene2Label = new JLabel(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.lbl_2ndClick"));
		scene2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		scene2Label.setBounds(128, 151, 151, 14);
		sceneControlPanel.add(scene2Label);

		scene3Label = new JLabel(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.lbl_3rdClick"));
		scene3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		scene3Label.setBounds(128, 201, 151, 14);
		sceneControlPanel.add(scene3Label);

		scene4Label = new JLabel(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.lbl_4thClick"));
		scene4Label.setHorizontalAlignment(SwingConstants.RIGHT);
		scene4Label.setBounds(128, 251, 151, 14);
		sceneControlPanel.add(scene4Label);

		scene1PercentLabel = new JLabel("%");
		scene1PercentLabel.setBounds(349, 101, 46, 14);
		sceneControlPanel.add(scene1PercentLabel);

		scene2PercentLabel = new JLabel("%");
		scene2PercentLabel.setBounds(349, 151, 46, 14);
		sceneControlPanel.add(scene2PercentLabel);

		scene3PercentLabel = new JLabel("%");
		scene3PercentLabel.setBounds(349, 201, 46, 14);
		sceneControlPanel.add(scene3PercentLabel);

		scene4PercentLabel = new JLabel("%");
		scene4PercentLabel.setBounds(349, 251, 46, 14);
		sceneControlPanel.add(scene4PercentLabel);

		// Its listener is added after the five items, so filling the combo fires no scene event.
		sceneCombo = new JComboBox<String>();
		sceneCombo.addItem(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.combo_Scene.0"));
		sceneCombo.addItem(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.combo_Scene.1"));
		sceneCombo.addItem(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.combo_Scene.2"));
		sceneCombo.addItem(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.combo_Scene.3"));
		sceneCombo.addItem(language.getProperty("MES_MPDimmerPane.scenesPane.sceneControlPane.combo_Scene.4"));
		sceneCombo.setActionCommand("scene");
		sceneCombo.addActionListener(this);
		sceneCombo.setBounds(204, 52, 158, 30);
		ListCellRenderer<?> sceneRenderer = sceneCombo.getRenderer();
		if (sceneRenderer instanceof BasicComboBoxRenderer) 
		{
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) sceneRenderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}
		sceneControlPanel.add(sceneCombo);

		sensorPanel = new JPanel();
		sensorPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.sensorPane.Title"), null, sensorPanel, null);

		sensorPanel.add(sensorScroll1);
		sensorPanel.add(sensorScroll2);
		
		// Each channel has its own up/down pair, and the two pairs share the same coordinates.
		// updateChannelVisibility shows the pair that belongs to the visible list.
		upButton1 = new JButton("");
		upButton1.setBounds(392, 133, 30, 100);
		upButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))) );
		upButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))) );
		upButton1.setEnabled(false);
		upButton1.setActionCommand("up1");
		upButton1.addActionListener(this);

		downButton1 = new JButton("");
		downButton1.setBounds(392, 350, 30, 100);
		downButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))) );
		downButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))) );
		downButton1.setEnabled(false);
		downButton1.setActionCommand("down1");
		downButton1.addActionListener(this);
		
		// Both count labels overlap as well. loadDeviceSettings and refreshList write the sensor
		// count of channel 0 into the first and of channel 1 into the second.
		sensorCountLabel1 = new JLabel();
		sensorCountLabel1.setBounds(12, 15, 320, 14);
		sensorPanel.add(sensorCountLabel1);
		
		sensorCountLabel2 = new JLabel();
		sensorCountLabel2.setBounds(12, 15, 320, 14);
		sensorPanel.add(sensorCountLabel2);
		
		upButton2 = new JButton("");
		upButton2.setBounds(392, 133, 30, 100);
		upButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))) );
		upButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))) );
		upButton2.setEnabled(false);
		upButton2.setActionCommand("up2");
		upButton2.addActionListener(this);

		downButton2 = new JButton("");
		downButton2.setBounds(392, 350, 30, 100);
		downButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))) );
		downButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))) );
		downButton2.setEnabled(false);
		downButton2.setActionCommand("down2");
		downButton2.addActionListener(this);

		sensorPanel.add(upButton1);
		sensorPanel.add(upButton2);

		sensorPanel.add(downButton1);
		sensorPanel.add(downButton2);

		// Attached only now, after all items exist, so the selection of the first item when it was
		// added fired no channel event.
		channelCombo.addActionListener(this);
		
		// Index 0 is selected at this point, so the first list, its buttons and its count label
		// are shown and the second set is hidden.
		updateChannelVisibility();
		
		// With no device loaded, rebuildTabs shows the general, timer, dimmer, table, scenes and
		// sensor tabs and leaves the channel combo enabled.
		rebuildTabs();
	}   

	@Override
	public final JTabbedPane getTabbedPane() 
	{
		return tabbedPane;
	}

	/**
	 * argStore saves the edits of the device currently shown before the switch. Order matters:
	 * storeToDevice writes into the old static device, then device is replaced and loaded. argObject
	 * must be a MultiPurposeDimmer.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) 
	{
		if(argStore)
		{
			storeToDevice();
		}

		// Any argument that is not a MultiPurposeDimmer throws ClassCastException here, after the
		// old device has already been stored.
		device = (MultiPurposeDimmer) argObject;  
		
		loadFromDevice();
		
		init = true;
	}
	
	/**
	 * Copies the values of the channel chosen in channelCombo from device into the controls. It
	 * also records that choice on the device with setSelectedChannel and setChannelCombined, which
	 * storeToDevice later reads. It does not touch handleEvents, so its callers turn event
	 * handling off first; loadFromDevice and the channel handler both do.
	 */
	protected void loadDeviceSettings()
	{
		if (device == null)
		{
			return;
		}

		// Maps the combo index to the device channel: 0 to 0, 1 to 1, and 2 (combined) to 0 with
		// the combined flag set. Each per-channel array below is read at this index.
		int channel = 0;
		if(channelCombo.getSelectedIndex() == 1)
		{
			channel = 1;
		}
		if(channelCombo.getSelectedIndex() == 2)
		{
			device.setChannelCombined(true);
		}
		else
		{
			device.setChannelCombined(false);
		}
		device.setSelectedChannel(channel);

		// The counts come from the device's own sensor lists, so they show what was last stored,
		// not unsaved edits in the list widgets.
		sensorCountLabel1.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "1: (" + device.getSensorsByChannel(0).size() + ")");
		sensorCountLabel2.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "2: (" + device.getSensorsByChannel(1).size() + ")");

		// This runs after loadFromDevice's ID-based enabling, so a one-channel device ends with
		// the second list disabled even when it has an ID.
		if(device.isSecondChannel())
		{
			sensorScroll2.setEnabled(true);
		}
		else
		{
			sensorScroll2.setEnabled(false);
		}

		String s = null;

		// Device applications 1, 2 and 3 map to the localized names of entries 0, 1 and 2.
		// Selecting by text still works after loadFromDevice has dropped some entries from the
		// combo.
		switch(device.getApplication())
		{
			case 1:
				s = language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0");
				break;
			case 2:
				s = language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1");
				break;
			case 3:
				s = language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2");
				break;
		}
		applicationCombo.setSelectedItem(s);

		// The device getters used here return per-channel arrays, read at the index computed
		// above.
		bidirectionalCheck.setSelected(device.getBidirectional()[channel]);
		reverseLogicCheck.setSelected(device.getReverseLogic()[channel]);
		zeroCrossingCheck.setSelected(device.getZeroCrossingActive()[channel]);
		
		// The newer dimmer type keeps the override as a plain number for the spinner. Older types
		// store one of 0, 15, 30 or 60, and any other stored value leaves the combo on its
		// previous entry.
		if(device.isNewDimmerType())
		{
			occOverrideSpinner.setValue(device.getOccAutoOnOverride()[channel]);
		}
		else
		{
			switch(device.getOccAutoOnOverride()[channel])
			{
				case 0:
					occOverrideCombo.setSelectedIndex(0);
					break;
				case 15:
					occOverrideCombo.setSelectedIndex(1);
					break;
				case 30:
					occOverrideCombo.setSelectedIndex(2);
					break;
				case 60:
					occOverrideCombo.setSelectedIndex(3);
					break;
			}
		}
		
		// The visibility rules match the occauto handler. Here the editor of the other dimmer type
		// is also hidden explicitly.
		occAutoCheck.setSelected(device.getOccAutoOn()[channel]);
		if(occAutoCheck.isSelected())
		{
			occOverrideLabel.setVisible(true);
			
			if(device.isNewDimmerType())
			{
				occOverrideCombo.setVisible(false);
				occOverrideSpinner.setVisible(true);
				occOverrideSecLabel.setVisible(true);
			}
			else
			{
				occOverrideCombo.setVisible(true);
				occOverrideSpinner.setVisible(false);
				occOverrideSecLabel.setVisible(false);
			}
		}
		else
		{
			occOverrideLabel.setVisible(false);
			occOverrideCombo.setVisible(false);
			occOverrideSpinner.setVisible(false);
			occOverrideSecLabel.setVisible(false);
		}

		// The occupancy, wall-switch and key-card off timers come from separate per-channel
		// arrays. storeToDevice writes them back to the same arrays.
		occTimeSpinner.setValue(device.getOccOffTimer1()[channel]);
		timerSpinner2.setValue(device.getOccOffTimer2()[channel]);
		timerSpinner3.setValue(device.getOccOffTimer3()[channel]);
		wsOffTimerSpinner.setValue(device.getWsOffTimer()[channel]);
		kcOffTimerSpinner.setValue(device.getKcOffTimer()[channel]);

		// Only the heating flag is read: a false heating flag selects cooling.
		if(device.getHHeating())
		{
			heatingRadio.setSelected(true);
		}
		else
		{
			coolingRadio.setSelected(true);
		}
		
		// The HVAC power-loss setting is a single device-wide boolean. Entry 1 stands for true and
		// entry 0 for false.
		if(device.isOnAfterPowerFailure())
		{
			hvacPowerLossCombo.setSelectedIndex(1);
		}
		else
		{
			hvacPowerLossCombo.setSelectedIndex(0);
		}
		
		// In US language mode the setpoints are shown in Fahrenheit, with models from 32 to 104 °F
		// in 0.1 steps. That is the 0 to 40 °C span of the Celsius branch, since 40 × 1.8 + 32 =
		// 104. The models are installed before the values, so each value lands in a model of the
		// right unit.
		if(AirConfig.usLanguage)
		{
			comfortSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			freezeProtSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			
			limitMinSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			limitMaxSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			
			unOccHeatSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			unOccCoolSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			
			windowOpenHeatSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			windowOpenCoolSpinner.setModel(new SpinnerNumberModel(32.0, 32.0, 104.0, 0.1));
			
			// The device keeps Celsius. Each value is converted with celsiusToFahrenheitRounded
			// and passed through ByteUtils.round with 1 before display. storeToDevice converts
			// back with fahrenheitToCelsiusRounded.
			comfortSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getComfortSetpoint()), 1));
			freezeProtSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getFreezeProtectionSetpoint()), 1));
			limitMinSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getMinSetpoint()), 1));
			limitMaxSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getMaxSetpoint()), 1));
			unOccHeatSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getUnoccupiedHeatSetpoint()), 1));
			unOccCoolSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getUnoccupiedCoolSetpoint()), 1));
			windowOpenHeatSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getWindowOpenHeat()), 1));
			windowOpenCoolSpinner.setValue(ByteUtils.round(ByteUtils.celsiusToFahrenheitRounded(
					device.getWindowOpenCool()), 1));
			comfortUnitLabel.setText("\u00B0F");
			freezeUnitLabel.setText("\u00B0F");
			limitMinUnitLabel.setText("\u00B0F");
			limitMaxUnitLabel.setText("\u00B0F");
			unOccHeatUnitLabel.setText("\u00B0F");
			unOccCoolUnitLabel.setText("\u00B0F");
			windowOpenHeatUnitLabel.setText("\u00B0F");
			windowOpenCoolUnitLabel.setText("\u00B0F");
		}
		else
		{
			// Celsius models span 0 to 40 in 0.5 steps, and the device values are shown
			// unconverted.
			comfortSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			freezeProtSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			
			limitMinSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			limitMaxSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			
			unOccHeatSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			unOccCoolSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			
			windowOpenHeatSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			windowOpenCoolSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			
			comfortSpinner.setValue(device.getComfortSetpoint());
			freezeProtSpinner.setValue(device.getFreezeProtectionSetpoint());
			limitMinSpinner.setValue(device.getMinSetpoint());
			limitMaxSpinner.setValue(device.getMaxSetpoint());
			unOccHeatSpinner.setValue(device.getUnoccupiedHeatSetpoint());
			unOccCoolSpinner.setValue(device.getUnoccupiedCoolSetpoint());
			windowOpenHeatSpinner.setValue(device.getWindowOpenHeat());
			windowOpenCoolSpinner.setValue(device.getWindowOpenCool());
			comfortUnitLabel.setText("\u00B0C");
			freezeUnitLabel.setText("\u00B0C");
			limitMinUnitLabel.setText("\u00B0C");
			limitMaxUnitLabel.setText("\u00B0C");
			unOccHeatUnitLabel.setText("\u00B0C");
			unOccCoolUnitLabel.setText("\u00B0C");
			windowOpenHeatUnitLabel.setText("\u00B0C");
			windowOpenCoolUnitLabel.setText("\u00B0C");
		}
		
		// The relay values are filled even when their checkboxes are off. updateFieldStates at the
		// end of this method only disables the fields.
		relayDoublePushCheck.setSelected(device.getRDoublePush()[channel]);
		relayDawnCheck.setSelected(device.getRDawnControl()[channel]);
		// The relay text fields receive plain decimal text, which storeToDevice parses back with
		// Integer.parseInt.
		relayAutoOffField.setText(Integer.toString(device.getRDpTimer()[channel]));
		relayAddTimeField.setText(Integer.toString(device.getRDpAddTime()[channel]));
		relayDawnOnLuxSpinner.setValue(device.getRDcOnLux()[channel]);
		relayDawnOnTimerSpinner.setValue(device.getRDcOnTimer()[channel]);
		relayDawnOffLuxField.setText(Integer.toString(device.getRDcOffLux()[channel]));
		relayDawnOffTimerField.setText(Integer.toString(device.getRDcOffTimer()[channel]));
		// The stored relay power-fail value is used directly as the combo index. setSelectedIndex
		// throws IllegalArgumentException for anything outside 0 to 2.
		relayPowerLossCombo.setSelectedIndex(device.getRPowerFail()[channel]);
		dimmerDoublePushCheck.setSelected(device.getDDoublePush()[channel]);
		// PIR and lux flags are device-wide, not indexed by channel.
		pirCheck.setSelected(device.getPirActive());
		luxCheck.setSelected(device.getLuxActive());
		
		// This is the reverse of the mapping in storeToDevice. Any value other than 5, 15 or 30 falls
		// into the last entry.
		switch(device.getUnoccSendDelay())
		{
			case 5:
				unOccSendDelayCombo.setSelectedIndex(0);
				break;
			case 15:
				unOccSendDelayCombo.setSelectedIndex(1);
				break;
			case 30:
				unOccSendDelayCombo.setSelectedIndex(2);
				break;
			default:
				unOccSendDelayCombo.setSelectedIndex(3);
				break;
		}
		
		dawnControlCheck.setSelected(device.getDDawnControl()[channel]);
		ignoreOnOffCheck.setSelected(device.getDIgnoreDim()[channel]);
		// The dimmer double-push and dawn values are loaded whatever the state of their
		// checkboxes, the same as the relay values.
		dimmerAutoOffSpinner.setValue(device.getDDpTimer()[channel]);
		dimmerAddTimeSpinner.setValue(device.getDDpAddTime()[channel]);
		dimmerDawnOnLuxSpinner.setValue(device.getDDcOnLux()[channel]);
		dimmerDawnOnTimerSpinner.setValue(device.getDDcOnTimer()[channel]);
		dimmerDawnOffLuxSpinner.setValue(device.getDDcOffLux()[channel]);
		dimmerDawnOffTimerSpinner.setValue(device.getDDcOffTimer()[channel]);
		// The three unoccupied dim levels pair with the three occupancy off timers loaded above.
		timerPercentSpinner1.setValue(device.getDUnoccValue1()[channel]);
		timerPercentSpinner2.setValue(device.getDUnoccValue2()[channel]);
		timerPercentSpinner3.setValue(device.getDUnoccValue3()[channel]);
	    
		rampingSlider.setValue(device.getDRamping()[channel]);
	    
		// When loadFromDevice calls this method it runs after rebuildTabs. This hasThreeSteps test
		// therefore sets the final enabled state of timer rows 2 and 3 after a load.
		if(device.hasThreeSteps())
		{
			timerSpinner2.setEnabled(true);
			timerSpinner3.setEnabled(true);
			timerPercentSpinner2.setEnabled(true);
			timerPercentSpinner3.setEnabled(true);
		}
		else
		{
			timerSpinner2.setEnabled(false);
			timerSpinner3.setEnabled(false);
			timerPercentSpinner2.setEnabled(false);
			timerPercentSpinner3.setEnabled(false);
		}
	    
		// Turned off while both range spinners receive new values; otherwise stateChanged would
		// compare the new minimum with the old maximum. Example: switching from a channel with max
		// 3.0 V to one with min 5.0 V and max 8.0 V would push the minimum down to 2.9 before the
		// new maximum arrived.
		rangeCheckEnabled = false;
	    
		double temp_Min, temp_Max;
	    
		// firmware 5.x and 8.x store the range in percent, others in tenths of a volt
		if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
		{
			// Percent firmware keeps the stored values as they are. They are clamped to the
			// integer models set in loadFromDevice: min 1 to 99 and max 9 to 100.
			temp_Min = device.getRangeMin()[channel];
			// Example: percent firmware that stores min 0 and max 120 shows 1 and 100.
			temp_Max = device.getRangeMax()[channel];
	    	
			if(temp_Min < 1.0)
			{
				temp_Min = 1.0;
			}
			else if(temp_Min > 99.0)
			{
				temp_Min = 99.0;
			}
	    	
			if(temp_Max < 9.0)
			{
				temp_Max = 9.0;
			}
			else if(temp_Max > 100.0)
			{
				temp_Max = 100.0;
			}
		}
		else
		{
			// Other firmware stores tenths of a volt. A stored 85 becomes 8.5 V, and a stored 3 is
			// raised to the 0.8 floor.
			temp_Min = ((double)device.getRangeMin()[channel])/10.0;
			temp_Max = ((double)device.getRangeMax()[channel])/10.0;
	    	
			// Min is clamped to 0.8..9.9 and max to 0.9..10.0. Both therefore fall inside the volt
			// models from loadFromDevice (min 0.5..9.9, max 0.9..10.0).
			if(temp_Min < 0.8)
			{
				temp_Min = 0.8;
			}
			else if(temp_Min > 9.9)
			{
				temp_Min = 9.9;
			}
	    	
			if(temp_Max < 0.9)
			{
				temp_Max = 0.9;
			}
			else if(temp_Max > 10.0)
			{
				temp_Max = 10.0;
			}
		}
	    
		// Percent spinners hold Integer models, so the clamped values are cast to int before
		// setValue, and 42.0 becomes 42. The volt spinners take the double directly.
		if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
		{
			rangeMinSpinner.setValue((int) temp_Min);
			rangeMaxSpinner.setValue((int) temp_Max);
		}
		else
		{
			rangeMinSpinner.setValue(temp_Min);
			rangeMaxSpinner.setValue(temp_Max);
		}
	    
		rangeCheckEnabled = true;
	    
		// The dimmer power-fail value is used directly as the combo index, like the relay one;
		// values 0 to 2 match the three entries.
		dimmerPowerLossCombo.setSelectedIndex(device.getDPowerFail()[channel]);
		// A stored 100, 170 or 187 selects fixed entry 1, 2 or 3 and locks the spinner; any other
		// value is a custom percentage. A stored 100 therefore comes back as entry 1, not as a
		// custom 100.
		switch(device.getDLightOn()[channel])
		{
			case 100:
				onValueCombo.setSelectedIndex(1);
				onValueSpinner.setEnabled(false);
				onValueSpinner.setValue(100);
				break;
			case 170:
				onValueCombo.setSelectedIndex(2);
				onValueSpinner.setEnabled(false);
				onValueSpinner.setValue(0);
				break;
			case 187:
				onValueCombo.setSelectedIndex(3);
				onValueSpinner.setEnabled(false);
				onValueSpinner.setValue(0);
				break;
			default:
				onValueCombo.setSelectedIndex(0);
				onValueSpinner.setEnabled(true);
				onValueSpinner.setValue(device.getDLightOn()[channel]);
				break;
		}
		dawnControlCheck.setSelected(device.getDDawnControl()[channel]);

		// Each step's dim-to spinner gets a new model bounded by the channel's raw rangeMin and
		// rangeMax, with the stored value clamped into that range. Example: min 10, max 90 and a
		// stored 95 give a spinner at 90 limited to 10 to 90. SpinnerNumberModel requires min ≤
		// value ≤ max, and the clamp meets that whenever rangeMin ≤ rangeMax.
		for(int i = 0; i < 5; i++)
		{
			stepFromSpinners.get(i).setValue(device.getDSFrom(i)[channel]);
			stepToSpinners.get(i).setValue(device.getDSTo(i)[channel]);
	       	
			int value = device.getDSPercentage(i)[channel];
			int min = device.getRangeMin()[channel];
			int max = device.getRangeMax()[channel];
	       	
			if(value < min)
			{
				value = min;
			}
			else if(value > max)
			{
				value = max;
			}
	       	
			stepDimToSpinners.get(i).setModel(new SpinnerNumberModel(value, min, max, 1));
			stepDimUpSpinners.get(i).setValue(device.getDSRsUp(i)[channel]);
			stepDimDownSpinners.get(i).setValue(device.getDSRsDown(i)[channel]);
			stepDelaySpinners.get(i).setValue(device.getDsDelay(i)[channel]);
		}

		// With scenes on, the highest slot not holding 255 decides how many clicks are used.
		// Example: values 40, 60, 255, 255 select entry 2. This replaces the entry loadFromDevice
		// chose earlier, which also treated 0 as unused.
		if(device.getScenes()[channel])
		{
			if(device.getD4cValue()[channel] != 255)
			{
				sceneCombo.setSelectedIndex(4);
			}
			else if(device.getD3cValue()[channel] != 255)
			{
				sceneCombo.setSelectedIndex(3);
			}
			else if(device.getD2cValue()[channel] != 255)
			{
				sceneCombo.setSelectedIndex(2);
			}
			else if(device.getD1cValue()[channel] != 255)
			{
				sceneCombo.setSelectedIndex(1);
			}
			else
			{
				sceneCombo.setSelectedIndex(0);
			}      
		}
		else
		{
			sceneCombo.setSelectedIndex(0);
		}
	    
		// Runs last, so enabled states follow the checkboxes and combos that were just loaded.
		updateFieldStates();
	}

	/**
	 * Dispatches on the action command of the control that fired. handleEvents is cleared for the
	 * whole dispatch, so selection changes a handler makes, such as sceneCombo.setSelectedIndex in
	 * the onvalue case, do not re-enter this method. It is set back to true after the switch.
	 */
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		if(!handleEvents)
		{
			return;
		}
		handleEvents = false;

		switch(event.getActionCommand()) 
		{
			case "channel":
				// when changing channels, reload settings
				
				int selectedTab = tabbedPane.getSelectedIndex();
				
				// Save first, then load. storeToDevice writes the controls under
				// device.getSelectedChannel(), which still names the old channel.
				// loadDeviceSettings only switches to the new channel afterwards. Swapping the two
				// calls would write the old channel's edits onto the new channel.
				storeToDevice();
				// storeToDevice ends by setting handleEvents back to true. It is cleared again
				// here so that the selection changes made by loadDeviceSettings do not run the
				// handlers.
				handleEvents = false;
				loadDeviceSettings();
				updateChannelVisibility();
				
				// A channel switch does not rebuild the tabs, so the saved index still names the
				// same tab.
				tabbedPane.setSelectedIndex(selectedTab);
				
				break;
			// Sends the identSpinner value as the activity state together with operation 170. The
			// button is enabled only once loadFromDevice has found an ID, so device is set.
			case "ident":
				device.setActivityState((Integer) identSpinner.getValue());
				device.setTstatOperation(170);
				break;
			// The command channel is the combo index plus one: 1, 2, or 3 for the combined entry.
			// On, off and dim differ only in operation codes 2, 3 and 4, and dim also sends
			// dimSpinner as the activity state.
			case "off":
				device.setCommandChannel(channelCombo.getSelectedIndex()+1);
				device.setTstatOperation(3);
				break;
			case "on":
				device.setCommandChannel(channelCombo.getSelectedIndex()+1);
				device.setTstatOperation(2);
				break;
			case "dimm":
				device.setCommandChannel(channelCombo.getSelectedIndex()+1);
				device.setActivityState((Integer) dimSpinner.getValue()); 
				device.setTstatOperation(4);
				break;
			case "reset":
				device.setTstatOperation(176);
				break;
			case "reset_metering":
				device.setTstatOperation(177);
				break;
			// Shows the override editor that matches the device type. The other editor is already
			// hidden by loadDeviceSettings, and this branch leaves it hidden.
			case "occauto":
				if(occAutoCheck.isSelected())
				{
					occOverrideLabel.setVisible(true);
					
					if(device.isNewDimmerType())
					{
						occOverrideSpinner.setVisible(true);
						occOverrideSecLabel.setVisible(true);
					}
					else
					{
						occOverrideCombo.setVisible(true);
					}
					
				}
				else
				{
					occOverrideLabel.setVisible(false);
					occOverrideCombo.setVisible(false);
					occOverrideSpinner.setVisible(false);
					occOverrideSecLabel.setVisible(false);
				}
				break;
			// Moves the selected sensor one place within its own channel's list. The new order
			// reaches the device only when storeToDevice calls replaceLearnedDevices.
			case "up1":
				sensorPane1.moveUp(sensorPane1.getSelectedIndex());
				break;
			case "down1":
				sensorPane1.moveDown(sensorPane1.getSelectedIndex());
				break;
			case "up2":
				sensorPane2.moveUp(sensorPane2.getSelectedIndex());
				break;
			case "down2":
				sensorPane2.moveDown(sensorPane2.getSelectedIndex());
				break;
			// Any entry other than 2 unchecks dawn control and resets scenes to none; entry 2
			// leaves both as they are. The scene reset happens while handleEvents is false, so it
			// does not run the scene handler.
			case "onvalue":
				if(onValueCombo.getSelectedIndex() != 2)
				{
					dawnControlCheck.setSelected(false);
					sceneCombo.setSelectedIndex(0);
				}
				updateFieldStates();
				break;
			case "dawncontrol":
				if(dawnControlCheck.isSelected())
				{
					if(onValueCombo.getSelectedIndex() > 1)
					{
						onValueCombo.setSelectedIndex(1);
					}
					sceneCombo.setSelectedIndex(0);
				}
				updateFieldStates();
				break;
			// Ignored while the first application entry is selected. Otherwise it shows the
			// spinners for the chosen count. A count above 0 puts the on-value combo on entry 2,
			// locks it and unchecks dawn control, while a count of 0 unlocks it.
			case "scene":
				if(!applicationCombo.getSelectedItem().equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0")))
				{
					updateSceneFields(channelCombo.getSelectedIndex());

					if(sceneCombo.getSelectedIndex() == 0)
					{
						onValueCombo.setEnabled(true);
					}
					else
					{
						onValueCombo.setEnabled(false);
						onValueCombo.setSelectedIndex(2);
						dawnControlCheck.setSelected(false);
					}
					updateFieldStates();
				}
				break;
			// The application is written to the device at once and the tabs are rebuilt for it,
			// before any storeToDevice runs. With no device the choice has no effect.
			case "application":
				if(device != null)
				{
					setApplicationType((String) applicationCombo.getSelectedItem());
					rebuildTabs();
				}
				break;
			// Opens AirConfigWizard on the shared static device.
			case "wizard":
				AirConfigWizard wizard = new AirConfigWizard(device);
				wizard.setVisible(true);
				break;
			// The radio buttons and several checkboxes share this command. It only refreshes
			// enabled states; their values reach the device through storeToDevice.
			case "checkbox":
				updateFieldStates();
				break;
		}
		handleEvents = true;
	}

	/**
	 * Writes the controls back into the device for device.getSelectedChannel(), along with the
	 * device-wide settings. Spinner text that was typed but not yet committed is committed first
	 * so that it counts. A failed setpoint check shows a dialog and returns before anything is
	 * written and before handleEvents is touched.
	 */
	@Override
	public void storeToDevice() 
	{
		// The setpoint check runs only after setDevice has completed once (init). It also
		// runs only while the first application entry (application 1) is selected.
		if(init)
		{
			if(((String)applicationCombo.getSelectedItem()).equals(
					language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0")))
			{
				// The checks require min ≤ max, min ≤ comfort ≤ max and freeze ≤ comfort.
				// Depending on the mode, they also require unoccupied heat ≤ comfort or unoccupied
				// cool ≥ comfort. Each broken rule adds its message on a new line and paints the
				// fields involved red. Example: min 18, max 16 and comfort 17 break the first
				// three rules and give three lines.
				boolean valid = true;
				String message = "";

				JTextField limitMinField = ((JSpinner.DefaultEditor) limitMinSpinner.getEditor()).getTextField();
				JTextField limitMaxField = ((JSpinner.DefaultEditor) limitMaxSpinner.getEditor()).getTextField();
				JTextField comfortField = ((JSpinner.DefaultEditor) comfortSpinner.getEditor()).getTextField();
				JTextField freezeField = ((JSpinner.DefaultEditor) freezeProtSpinner.getEditor()).getTextField();
				JTextField unOccHeatField = ((JSpinner.DefaultEditor) unOccHeatSpinner.getEditor()).getTextField();
				JTextField unOccCoolField = ((JSpinner.DefaultEditor) unOccCoolSpinner.getEditor()).getTextField();

				// The (double) casts unbox the Double values held by the models that
				// loadDeviceSettings installed.
				if((double) limitMinSpinner.getValue() > (double) limitMaxSpinner.getValue())
				{
					valid = false;
					message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.1");
					message += "\n";
					limitMinField.setBackground(Color.RED);
					limitMaxField.setBackground(Color.RED);
				}
				if((double) limitMinSpinner.getValue() > (double) comfortSpinner.getValue())
				{
					valid = false;
					message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.2");
					message += "\n";
					limitMinField.setBackground(Color.RED);
					comfortField.setBackground(Color.RED);
				}
				if((double) limitMaxSpinner.getValue() < (double) comfortSpinner.getValue())
				{
					valid = false;
					message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.3");
					message += "\n";
					limitMaxField.setBackground(Color.RED);
					comfortField.setBackground(Color.RED);
				}
				if((double) freezeProtSpinner.getValue() > (double) comfortSpinner.getValue())
				{
					valid = false;
					message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.4");
					message += "\n";
					freezeField.setBackground(Color.RED);
					comfortField.setBackground(Color.RED);
				}
				if(heatingRadio.isSelected() == true)
				{
					if((double) unOccHeatSpinner.getValue() > (double) comfortSpinner.getValue())
					{
						valid = false;
						message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.5");
						message += "\n";
						unOccHeatField.setBackground(Color.RED);
						comfortField.setBackground(Color.RED);
					}
				}
				else
				{
					if((double) unOccCoolSpinner.getValue() < (double) comfortSpinner.getValue())
					{
						valid = false;
						message += language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.7");
						message += "\n";
						unOccCoolField.setBackground(Color.RED);
						comfortField.setBackground(Color.RED);
					}
				}

				// The dialog has no parent component. Returning here leaves the device untouched,
				// and callers such as setDevice and the channel handler carry on with their next
				// step regardless.
				if(!valid)
				{
					JOptionPane.showMessageDialog(
						null, message, language.getProperty("MES_MPDimmerPane.hvacPane.ErrorMessages.Title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{
					// Passing every check clears earlier red marks. The two unoccupied fields get
					// the colour that matches their current enabled state, since updateFieldStates
					// keeps only one of them enabled.
					limitMinField.setBackground(enabledFieldColor);
					limitMaxField.setBackground(enabledFieldColor);
					comfortField.setBackground(enabledFieldColor);
					freezeField.setBackground(enabledFieldColor);
					if(unOccHeatField.isEnabled())
					{
						unOccHeatField.setBackground(enabledFieldColor);
					}
					else
					{
						unOccHeatField.setBackground(disabledFieldColor);
					}
					if(unOccCoolField.isEnabled())
					{
						unOccCoolField.setBackground(enabledFieldColor);
					}
					else
					{
						unOccCoolField.setBackground(disabledFieldColor);
					}
				}
			}
		}

		handleEvents = false;

		if(device != null)
		{
			try 
			{
				// commitEdit parses the editor's text into the model. A ParseException is ignored,
				// so text that does not parse leaves the last committed value in place.
				scene1Spinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				scene2Spinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				scene3Spinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				scene4Spinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				occTimeSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				timerSpinner2.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				timerSpinner3.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				wsOffTimerSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				kcOffTimerSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				comfortSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try
			{
				freezeProtSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				limitMinSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				limitMaxSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				unOccHeatSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				unOccCoolSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				windowOpenHeatSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				windowOpenCoolSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				relayDawnOnLuxSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerAutoOffSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerAddTimeSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerDawnOnLuxSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerDawnOffLuxSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerDawnOnTimerSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimmerDawnOffTimerSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				timerPercentSpinner1.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				timerPercentSpinner2.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				timerPercentSpinner3.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				rangeMinSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				rangeMaxSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				onValueSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				identSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				dimSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}
			try 
			{
				occOverrideSpinner.commitEdit();
			}
			catch (Exception e) 
			{
			}

			// The same commit is applied to the five rows of each step column.
			for(int i = 0; i < stepFromSpinners.size(); i++)
			{
				try 
				{
					stepFromSpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}
			for(int i = 0; i < stepToSpinners.size(); i++)
			{
				try 
				{
					stepToSpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}
			for(int i = 0; i < stepDimToSpinners.size(); i++)
			{
				try 
				{
					stepDimToSpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}
			for(int i = 0; i < stepDimUpSpinners.size(); i++)
			{
				try 
				{
					stepDimUpSpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}
			for(int i = 0; i < stepDimDownSpinners.size(); i++)
			{
				try 
				{
					stepDimDownSpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}
			for(int i = 0; i < stepDelaySpinners.size(); i++)
			{
				try 
				{
					stepDelaySpinners.get(i).commitEdit();
				}
				catch (Exception e) 
				{
				}
			}

			// One try covers all three keys, so a failed parse skips the keys after it. With key 2
			// empty, for example, the sensor type is still set, but channel and recept operation
			// keep their old values.
			try
			{
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			}
			catch(Exception e)
			{
			}

			// For the combined entry this is 0, as set by loadDeviceSettings, so combined edits
			// land on channel 0.
			int channel = device.getSelectedChannel();

			// The application is taken from the combo text; a text that matches no entry name
			// leaves the device's application unchanged.
			setApplicationType((String) applicationCombo.getSelectedItem());
			device.setRepeater(repeaterCombo.getSelectedIndex());
			device.setBidirectional(channel, bidirectionalCheck.isSelected());
			device.setReverseLogic(channel, reverseLogicCheck.isSelected());
			device.setZeroCrossingActive(channel, zeroCrossingCheck.isSelected());
			// Device-wide, like repeater, PIR, lux and the HVAC settings below.
			device.setSendDayOneData(dayOneCheck.isSelected());
			
			// Reverses the load mapping: combo entries 0 to 3 become 0, 15, 30 and 60. For the
			// newer type, the cast unboxes the spinner's Integer.
			if(device.isNewDimmerType())
			{
				device.setOccAutoOnOverride(channel, (int)occOverrideSpinner.getValue());
			}
			else
			{
				switch(occOverrideCombo.getSelectedIndex())
				{
					case 0:
						device.setOccAutoOnOverride(channel, 0);
						break;
					case 1:
						device.setOccAutoOnOverride(channel, 15);
						break;
					case 2:
						device.setOccAutoOnOverride(channel, 30);
						break;
					case 3:
						device.setOccAutoOnOverride(channel, 60);
						break;
				}
			}
			
			device.setOccAutoOn(channel, occAutoCheck.isSelected());
			device.setOccOffTimer1(channel, (Integer) occTimeSpinner.getValue());
			device.setOccOffTimer2(channel, (Integer) timerSpinner2.getValue());
			device.setOccOffTimer3(channel, (Integer) timerSpinner3.getValue());
			device.setWsOffTimer(channel, (Integer) wsOffTimerSpinner.getValue());
			device.setKcOffTimer(channel, (Integer) kcOffTimerSpinner.getValue());

			// Both flags are written, taken from the two grouped radio buttons.
			device.setHHeating(heatingRadio.isSelected());
			device.setHCooling(coolingRadio.isSelected());
			
			if(hvacPowerLossCombo.getSelectedIndex() == 1)
			{
				device.setOnAfterPowerFailure(true);
			}
			else
			{
				device.setOnAfterPowerFailure(false);
			}
			
			// In this mode the spinners hold Fahrenheit, so each value is converted back to
			// Celsius before it is stored.
			if(AirConfig.usLanguage)
			{
				device.setComfortSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) comfortSpinner.getValue()));
				device.setFreezeProtectionSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) freezeProtSpinner.getValue()));
				device.setMinSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) limitMinSpinner.getValue()));
				device.setMaxSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) limitMaxSpinner.getValue()));
				device.setUnoccupiedHeatSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) unOccHeatSpinner.getValue()));
				device.setUnoccupiedCoolSetpoint(ByteUtils.fahrenheitToCelsiusRounded(
						(double) unOccCoolSpinner.getValue()));
				device.setWindowOpenHeat(ByteUtils.fahrenheitToCelsiusRounded(
						(double) windowOpenHeatSpinner.getValue()));
				device.setWindowOpenCool(ByteUtils.fahrenheitToCelsiusRounded(
						(double) windowOpenCoolSpinner.getValue()));
			}
			else
			{
				device.setComfortSetpoint((double) comfortSpinner.getValue());
				device.setFreezeProtectionSetpoint((double) freezeProtSpinner.getValue());
				device.setMinSetpoint((double) limitMinSpinner.getValue());
				device.setMaxSetpoint((double) limitMaxSpinner.getValue());
				device.setUnoccupiedHeatSetpoint((double) unOccHeatSpinner.getValue());
				device.setUnoccupiedCoolSetpoint((double) unOccCoolSpinner.getValue());
				device.setWindowOpenHeat((double) windowOpenHeatSpinner.getValue());
				device.setWindowOpenCool((double) windowOpenCoolSpinner.getValue());
			}

			// With the box unchecked only the flag is cleared, and the timers keep their previous
			// device values. The two fields are parsed separately, so a bad auto-off text does not
			// stop the add-time value.
			if(relayDoublePushCheck.isSelected())
			{
				device.setRDoublePush(channel, true);
				try
				{
					device.setRDpTimer(channel, Integer.parseInt(relayAutoOffField.getText()));
				}
				catch(NumberFormatException e)
				{
				}
				try
				{
					device.setRDpAddTime(channel, Integer.parseInt(relayAddTimeField.getText()));
				}
				catch(NumberFormatException e)
				{
				}
			}
			else
			{
				device.setRDoublePush(channel, false);
			}

			// The on-lux and on-timer values come from spinners. The off values are text, and each
			// is skipped on its own if it does not parse.
			if(relayDawnCheck.isSelected())
			{
				device.setRDawnControl(channel, true);
				device.setRDcOnLux(channel, (Integer) relayDawnOnLuxSpinner.getValue());
				try
				{
					device.setRDcOffLux(channel, Integer.parseInt(relayDawnOffLuxField.getText()));
				}
				catch(NumberFormatException e)
				{
				}
				device.setRDcOnTimer(channel, (Integer) relayDawnOnTimerSpinner.getValue());
				try
				{
					device.setRDcOffTimer(channel, Integer.parseInt(relayDawnOffTimerField.getText()));
				}
				catch(NumberFormatException e)
				{
				}
			}
			else
			{
				device.setRDawnControl(channel, false);
			}
			device.setRPowerFail(channel, relayPowerLossCombo.getSelectedIndex());

			if(dimmerDoublePushCheck.isSelected())
			{
				device.setDDoublePush(channel, true);
				device.setDDpTimer(channel, (Integer) dimmerAutoOffSpinner.getValue());
				device.setDDpAddTime(channel, (Integer) dimmerAddTimeSpinner.getValue());
			}
			else
			{
				device.setDDoublePush(channel, false);
			}
			
			device.setPirActive(pirCheck.isSelected());
			device.setLuxActive(luxCheck.isSelected());
			
			// Reverses the load switch: entries 0 to 3 store 5, 15, 30 and -1.
			switch(unOccSendDelayCombo.getSelectedIndex())
			{
				case 0:
					device.setUnoccSendDelay(5);
					break;
				case 1:
					device.setUnoccSendDelay(15);
					break;
				case 2:
					device.setUnoccSendDelay(30);
					break;
				case 3:
					device.setUnoccSendDelay(-1);
					break;
			}
			
			if(dawnControlCheck.isSelected())
			{
				device.setDDawnControl(channel, true);
				device.setDDcOnLux(channel, (Integer) dimmerDawnOnLuxSpinner.getValue());
				device.setDDcOffLux(channel, (Integer) dimmerDawnOffLuxSpinner.getValue());
				device.setDDcOnTimer(channel, (Integer) dimmerDawnOnTimerSpinner.getValue());
				device.setDDcOffTimer(channel,  (Integer) dimmerDawnOffTimerSpinner.getValue());
			}
			else
			{
				device.setDDawnControl(channel, false);
			}
			
			// Entry 0 stores the custom percentage; entries 1 to 3 store the fixed codes 100, 170
			// and 187 that loadDeviceSettings recognises.
			switch(onValueCombo.getSelectedIndex())
			{
				case 0:
					device.setDLightOn(channel, (Integer) onValueSpinner.getValue());
					break;
				case 1:
					device.setDLightOn(channel, 100);
					break;
				case 2:
					device.setDLightOn(channel, 170);
					break;
				case 3:
					device.setDLightOn(channel, 187);
					break;
			}

			// Written for every application, including the relay application, where rebuildTabs
			// has set these spinners to 0.
			device.setDUnoccValue1(channel, (Integer) timerPercentSpinner1.getValue());
			device.setDUnoccValue2(channel, (Integer) timerPercentSpinner2.getValue());
			device.setDUnoccValue3(channel, (Integer) timerPercentSpinner3.getValue());
			
			// This mirrors the load side. Percent firmware writes the spinner values directly as
			// Integer. The cast holds because loadFromDevice gave these spinners integer models
			// under the same version test.
			if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
			{
				device.setRangeMin(channel, (Integer) rangeMinSpinner.getValue());
				device.setRangeMax(channel, (Integer) rangeMaxSpinner.getValue());
			}
			else
			{
				// Volts are scaled back to tenths and truncated by the int cast, so 8.5 V is
				// stored as 85.
				device.setRangeMin(channel, (int)((double) rangeMinSpinner.getValue()*10));
				device.setRangeMax(channel, (int)((double) rangeMaxSpinner.getValue()*10));
			}
			
			// Ignore-on/off, power fail and ramping are stored per channel, and power fail stores
			// the combo index as it is.
			device.setDIgnoreDim(channel, ignoreOnOffCheck.isSelected());
			device.setDPowerFail(channel, dimmerPowerLossCombo.getSelectedIndex());
			device.setDRamping(channel, rampingSlider.getValue());
			
			// Writes the six values of each step for the current channel. These spinners hold
			// Integer models, so the casts hold.
			for(int i = 0; i < 5; i++)
			{
				device.setDSFrom(i, channel, (Integer) stepFromSpinners.get(i).getValue());
				device.setDSTo(i, channel, (Integer) stepToSpinners.get(i).getValue());
				device.setDSPercentage(i, channel, (Integer) stepDimToSpinners.get(i).getValue());
				device.setDSRsUp(i, channel, (Integer) stepDimUpSpinners.get(i).getValue());
				device.setDSRsDown(i, channel, (Integer) stepDimDownSpinners.get(i).getValue());
				device.setDsDelay(i, channel, (Integer) stepDelaySpinners.get(i).getValue());
			}

			// Entry n stores the first n scene spinners and 255 in the rest. Example: entry 2 with
			// spinners at 40 and 60 stores 40, 60, 255, 255 and turns the scene flag on.
			switch(sceneCombo.getSelectedIndex())
			{
				case 0:
					device.setScene(channel, false);
					device.setD1cValue(channel, 255);
					device.setD2cValue(channel, 255);
					device.setD3cValue(channel, 255);
					device.setD4cValue(channel, 255);
					break;
				case 1:
					device.setScene(channel, true);
					device.setD1cValue(channel, (Integer) scene1Spinner.getValue());
					device.setD2cValue(channel, 255);
					device.setD3cValue(channel, 255);
					device.setD4cValue(channel, 255);
					break;
				case 2:
					device.setScene(channel, true);
					device.setD1cValue(channel, (Integer) scene1Spinner.getValue());
					device.setD2cValue(channel, (Integer) scene2Spinner.getValue());
					device.setD3cValue(channel, 255);
					device.setD4cValue(channel, 255);
					break;
				case 3:
					device.setScene(channel, true);
					device.setD1cValue(channel, (Integer) scene1Spinner.getValue());
					device.setD2cValue(channel, (Integer) scene2Spinner.getValue());
					device.setD3cValue(channel, (Integer) scene3Spinner.getValue());
					device.setD4cValue(channel, 255);
					break;
				case 4: 
					device.setScene(channel, true);
					device.setD1cValue(channel, (Integer) scene1Spinner.getValue());
					device.setD2cValue(channel, (Integer) scene2Spinner.getValue());
					device.setD3cValue(channel, (Integer) scene3Spinner.getValue());
					device.setD4cValue(channel, (Integer) scene4Spinner.getValue());
					break;
			}
			
			// Replaces the learned sensors of both channels with the lists' current contents,
			// including any reordering done with the up and down buttons.
			device.replaceLearnedDevices(sensorPane1.getSensors(), 0);
			device.replaceLearnedDevices(sensorPane2.getSensors(), 1);
		}
		handleEvents = true;
	}

	/**
	 * Prepares the controls for the device's type and firmware, then fills in the values.
	 * Structure comes first: application entries, visible features, command enablement, channel
	 * selection, tabs and range models. loadDeviceSettings then puts values into those models.
	 * handleEvents stays false throughout, because many of these calls change selections that
	 * would otherwise run the handlers.
	 */
	@Override
	public void loadFromDevice() 
	{
		handleEvents = false;

		// These calls come before the null check, so device must already be set when loadFromDevice
		// runs.
		sensorPane1.setSmartDevice(device);
		sensorPane1.setSensorRules(device.getChannels());
		sensorPane2.setSmartDevice(device);
		sensorPane2.setSensorRules(device.getChannels());
		
		handleEvents = false;

		if(device != null)
		{
			// The combo is refilled for this device. Because handleEvents is false, removing and
			// adding items does not run the application handler.
			applicationCombo.removeAllItems();

			// The sensor type decides which applications can be chosen. For example, types 4, 6
			// and 8 offer only the third entry and type 3 only the first. A type not listed leaves
			// the combo empty.
			switch(device.getSensorType())
			{
				case 0:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0"));
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"));
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"));
					reverseLogicCheck.setVisible(false);
					break;
				case 1:
				case 5:
				case 10:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"));
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"));
					reverseLogicCheck.setVisible(false);
					break;
				case 2:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"));
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"));
					reverseLogicCheck.setVisible(true);
					break;
				case 3:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0"));
					reverseLogicCheck.setVisible(false);
					break;
				case 4:
				case 6:
				case 8:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"));
					reverseLogicCheck.setVisible(false);
					break;
				case 7:
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0"));
					applicationCombo.addItem(
							language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"));
					reverseLogicCheck.setVisible(false);
					break;
			}

			// Power reading controls whether the day-one checkbox and the metering-reset button
			// are shown. The checkbox takes the device's flag.
			if(device.hasPowerReading())
			{
				dayOneCheck.setVisible(true);
				meteringResetButton.setVisible(true);
				if(device.isSendDayOneData())
				{
					dayOneCheck.setSelected(true);
				}
				else
				{
					dayOneCheck.setSelected(false);
				}
			}
			else
			{
				dayOneCheck.setVisible(false);
				meteringResetButton.setVisible(false);
			}
			
			if(device.hasZeroCrossing())
			{
				zeroCrossingCheck.setVisible(true);
			}
			else
			{
				zeroCrossingCheck.setVisible(false);
			}
			
			if(device.hasPir())
			{
				featurePanel.setVisible(true);
			}
			else
			{
				featurePanel.setVisible(false);
			}
			
			// An ID of -1 disables the sensor lists, their drops and each command control. Any
			// other ID enables them and resets dimSpinner to 50 and identSpinner to 3. Supported
			// profiles are passed to the lists in both cases.
			if(device.getEnoceanID() != -1)
			{
				sensorScroll1.setEnabled(true);
				sensorPane1.setDropEnabled(true);
				sensorPane1.setSupportedProfiles(device.getLabels());
				sensorScroll2.setEnabled(true);
				sensorPane2.setDropEnabled(true);
				sensorPane2.setSupportedProfiles(device.getLabels());
				upButton1.setEnabled(true);
				downButton1.setEnabled(true);
				upButton2.setEnabled(true);
				downButton2.setEnabled(true);
				onButton.setEnabled(true);
				offButton.setEnabled(true);
				dimButton.setEnabled(true);
				identButton.setEnabled(true);
				resetButton.setEnabled(true);
				meteringResetButton.setEnabled(true);
				dimSpinner.setEnabled(true);
				dimSpinner.setValue(50);
				identSpinner.setEnabled(true);
				identSpinner.setValue(3);
			}
			else
			{
				sensorScroll1.setEnabled(false);
				sensorPane1.setDropEnabled(false);
				sensorPane1.setSupportedProfiles(device.getLabels());
				sensorScroll2.setEnabled(false);
				sensorPane2.setDropEnabled(false);
				sensorPane2.setSupportedProfiles(device.getLabels());
				upButton1.setEnabled(false);
				downButton1.setEnabled(false);
				upButton2.setEnabled(false);
				downButton2.setEnabled(false);
				onButton.setEnabled(false);
				offButton.setEnabled(false);
				dimButton.setEnabled(false);
				identButton.setEnabled(false);
				resetButton.setEnabled(false);
				meteringResetButton.setEnabled(false);
				dimSpinner.setEnabled(false);
				identSpinner.setEnabled(false);
			}
			
			// -1 checks the sensors of both channels for an occupancy profile, before the channel
			// combo is set below.
			updateOccSensorState(-1);
			
			// Types 4 and 6 reuse the zero-crossing checkbox for a linear-curve option and disable
			// reverse logic. Type 5 only relabels reverse logic.
			if(device.getSensorType() == 4
					|| device.getSensorType() == 6)
			{
				zeroCrossingCheck.setText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_LinearCurve.Title"));
				zeroCrossingCheck.setToolTipText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_LinearCurve.Tooltip"));
				reverseLogicCheck.setEnabled(false);
			}
			else
			{
				zeroCrossingCheck.setText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_zeroCrossing.Title"));
				zeroCrossingCheck.setToolTipText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_zeroCrossing.Tooltip"));
				reverseLogicCheck.setEnabled(true);
			}
			
			if(device.getSensorType() == 5)
			{
				reverseLogicCheck.setText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogicPWM.Title"));
				reverseLogicCheck.setToolTipText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogicPWM.Tooltip"));
			}
			else
			{
				reverseLogicCheck.setText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogic.Title"));
				reverseLogicCheck.setToolTipText(language.getProperty(
						"MES_MPDimmerPane.genericPane.functionPane.cb_reverseLogic.Tooltip"));
			}

			// The repeater index is shown as stored.
			repeaterCombo.setSelectedIndex(device.getRepeater());

			// keys are shown with three digits, padded with leading zeros
			String tempKey = Integer.toString(device.getSensorType());
			// Example: sensor type 7 becomes "007" and 42 becomes "042". A number with three or
			// more digits is left as it is.
			for (int i = tempKey.length(); i < 3; i++)
			{
				tempKey = "0" + tempKey;
			}
			key1Field.setText(tempKey);
			tempKey = Integer.toString(device.getChannel());
			for (int i = tempKey.length(); i < 3; i++)
			{
				tempKey = "0" + tempKey;
			}
			key2Field.setText(tempKey);
			tempKey = Integer.toString(device.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++)
			{
				tempKey = "0" + tempKey;
			}
			key3Field.setText(tempKey);
			// The lists receive the device's per-channel sensors, which storeToDevice later writes
			// back with replaceLearnedDevices.
			sensorPane1.setSensors(device.getSensorsByChannel(0));
			sensorPane2.setSensors(device.getSensorsByChannel(1));
			firmwareField.setText(device.getVersion());

			// Selecting a channel here fires no channel event, because handleEvents is false.
			// loadDeviceSettings below reads this selection. A one-channel device is forced to
			// entry 0 with the combo locked.
			if(device.isSecondChannel())
			{
				channelCombo.setEnabled(true);
				if(device.isChannelCombined())
				{
					channelCombo.setSelectedIndex(2);
				}
				else
				{
					channelCombo.setSelectedIndex(device.getSelectedChannel());
				}
			}
			else
			{
				channelCombo.setEnabled(false);
				channelCombo.setSelectedIndex(0);
			}

			// Combined mode reads channel 0. This early choice treats both 255 and 0 as unused, so
			// values 50, 0, 255, 255 give entry 1. updateSceneFields shows the matching spinners,
			// and loadDeviceSettings later selects an entry again by its own rule.
			int sceneChannel = channelCombo.getSelectedIndex() == 2 ? 0 : channelCombo.getSelectedIndex();
			int sc1Value = device.getD1cValue()[sceneChannel];
			int sc2Value = device.getD2cValue()[sceneChannel];
			int sc3Value = device.getD3cValue()[sceneChannel];
			int sc4Value = device.getD4cValue()[sceneChannel];

			if(sc4Value != 255 && sc4Value != 0)
			{
				sceneCombo.setSelectedIndex(4);
			}
			else if(sc3Value != 255 && sc3Value != 0)
			{
				sceneCombo.setSelectedIndex(3);
			}
			else if(sc2Value != 255 && sc2Value != 0)
			{
				sceneCombo.setSelectedIndex(2);
			}
			else if(sc1Value != 255 && sc1Value != 0)
			{
				sceneCombo.setSelectedIndex(1);
			}
			else
			{
				sceneCombo.setSelectedIndex(0);
			}
			updateSceneFields(channelCombo.getSelectedIndex());

			// The tabs are rebuilt for the device's application before loadDeviceSettings runs.
			// For application 1, rebuildTabs also locks the channel combo on entry 0.
			rebuildTabs();
			updateChannelVisibility();
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex());
			
			// PIR and lux can be used only on firmware starting with "6"; otherwise both are
			// cleared and disabled. updateOccSensorState can still lock PIR off on that firmware.
			if(device.getVersion().startsWith("6"))
			{
				pirCheck.setEnabled(true);
				luxCheck.setEnabled(true);
			}
			else
			{
				pirCheck.setSelected(false);
				luxCheck.setSelected(false);
				pirCheck.setEnabled(false);
				luxCheck.setEnabled(false);
			}

			// The range models must match the firmware before loadDeviceSettings sets values:
			// integer percent for 5.x and 8.x, double volts otherwise. stateChanged and storeToDevice
			// cast these values to int or Double using the same version test. Percent defaults are
			// min 8 and max 100.
			if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
			{
				rangeMinSpinner.setModel(new SpinnerNumberModel(8, 1, 99, 1));
				rangeMaxSpinner.setModel(new SpinnerNumberModel(100, 9, 100, 1));
				rangeMinUnitLabel.setText("%");
				rangeMaxUnitLabel.setText("%");
			}
			else
			{
				rangeMinSpinner.setModel(new SpinnerNumberModel(0.8, 0.5, 9.9, 0.1));
				rangeMaxSpinner.setModel(new SpinnerNumberModel(10.0, 0.9, 10.0, 0.1));
				rangeMinUnitLabel.setText("V");
				rangeMaxUnitLabel.setText("V");
			}

			loadDeviceSettings();
			
			// Recounts the sensors and repeats the occupancy check for the channel combo's current
			// index.
			refreshList();
		}
		handleEvents = true;
	}
	
	/**
	 * Derives enabled states from the current selections alone and reads no device value. Running
	 * it twice gives the same result as running it once.
	 */
	private void updateFieldStates()
	{
		// Heating enables the heat setpoints and disables the cool ones, and cooling does the
		// reverse. The shared protection label switches between the freeze and mold texts.
		if(heatingRadio.isSelected())
		{
			unOccHeatSpinner.setEnabled(true);
			windowOpenHeatSpinner.setEnabled(true);

			unOccCoolSpinner.setEnabled(false);
			windowOpenCoolSpinner.setEnabled(false);
			
			freezeMoldLabel.setText(language.getProperty(
					"MES_MPDimmerPane.hvacPane.tempSettingsPane.lblFreezeProt"));
		}
		else
		{
			unOccHeatSpinner.setEnabled(false);
			windowOpenHeatSpinner.setEnabled(false);

			unOccCoolSpinner.setEnabled(true);
			windowOpenCoolSpinner.setEnabled(true);
			
			freezeMoldLabel.setText(language.getProperty(
					"MES_MPDimmerPane.hvacPane.tempSettingsPane.lblMoldProt"));
		}
		
		if(relayDoublePushCheck.isSelected())
		{
			relayAutoOffField.setEnabled(true);
			relayAddTimeField.setEnabled(true);
		}
		else
		{
			relayAutoOffField.setEnabled(false);
			relayAddTimeField.setEnabled(false);
		}
		
		if(relayDawnCheck.isSelected())
		{
			relayDawnOnLuxSpinner.setEnabled(true);
			relayDawnOnTimerSpinner.setEnabled(true);
			relayDawnOffLuxField.setEnabled(true);
			relayDawnOffTimerField.setEnabled(true);
		}
		else
		{
			relayDawnOnLuxSpinner.setEnabled(false);
			relayDawnOnTimerSpinner.setEnabled(false);
			relayDawnOffLuxField.setEnabled(false);
			relayDawnOffTimerField.setEnabled(false);
		}
		
		if(dimmerDoublePushCheck.isSelected())
		{
			dimmerAutoOffSpinner.setEnabled(true);
			dimmerAddTimeSpinner.setEnabled(true);
		}
		else
		{
			dimmerAutoOffSpinner.setEnabled(false);
			dimmerAddTimeSpinner.setEnabled(false);
		}
		
		if(dawnControlCheck.isSelected())
		{
			dimmerDawnOnLuxSpinner.setEnabled(true);
			dimmerDawnOnTimerSpinner.setEnabled(true);
			dimmerDawnOffLuxSpinner.setEnabled(true);
			dimmerDawnOffTimerSpinner.setEnabled(true);
		}
		else
		{
			dimmerDawnOnLuxSpinner.setEnabled(false);
			dimmerDawnOnTimerSpinner.setEnabled(false);
			dimmerDawnOffLuxSpinner.setEnabled(false);
			dimmerDawnOffTimerSpinner.setEnabled(false);
		}
		
		// Fixed entries overwrite the spinner with 100 or 0 and lock it; entry 0 unlocks it with
		// its current value.
		switch(onValueCombo.getSelectedIndex())
		{
			case 0:
				onValueSpinner.setEnabled(true);
				break;
			case 1:
				onValueSpinner.setValue(100);
				onValueSpinner.setEnabled(false);
				break;
			case 2:
			case 3:
				onValueSpinner.setValue(0);
				onValueSpinner.setEnabled(false);
				break;
		}
	}
	
	/**
	 * Rebuilds the tab list for the device's application: general and timer first, then the
	 * application's tabs, then sensors last. For example, application 1 gives four tabs (general,
	 * timer, HVAC, sensors) and application 3 gives six. It also decides which power-loss combo is
	 * visible and whether the channel combo is usable.
	 */
	protected void rebuildTabs()
	{
		tabbedPane.removeAll();
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.genericPane.Title"), null, genericPanel, null);
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.timerPane.Title"), null, timerPanel, null);
        
		if(device != null) 
		{            
			// Timer rows 2 and 3 are enabled here only for three-step devices running application
			// 3.
			if(device.hasThreeSteps() && device.getApplication() == 3)
			{
				timerSpinner2.setEnabled(true);
				timerSpinner3.setEnabled(true);
				timerPercentSpinner2.setEnabled(true);
				timerPercentSpinner3.setEnabled(true);
			}
			else
			{
				timerSpinner2.setEnabled(false);
				timerSpinner3.setEnabled(false);
				timerPercentSpinner2.setEnabled(false);
				timerPercentSpinner3.setEnabled(false);
			}
            
			switch(device.getApplication()) 
			{
				case 1:
				{
					// HVAC works on one channel, so the combo is locked on entry 0. The callers
					// shown that reach this with a device, loadFromDevice and the application
					// handler, hold handleEvents false, so this selection triggers no channel
					// reload.
					channelCombo.setEnabled(false);
					channelCombo.setSelectedIndex(0);
	            	
					tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.hvacPane.Title"), null, hvacPanel, null);
					hvacPowerLossCombo.setVisible(true);
					relayPowerLossCombo.setVisible(false);
					dimmerPowerLossCombo.setVisible(false);
	                
					break;
				}
				case 2:
				{
					if(device.isSecondChannel())
					{
						channelCombo.setEnabled(true);
					}
					else
					{
						channelCombo.setEnabled(false);
					}
	            	
					tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.relayPane.Title"), null, relayPanel, null);
	                
					// The relay application sets the three timer dim levels to 0 in the controls,
					// and storeToDevice later writes those zeros.
					timerPercentSpinner1.setValue(0);
					timerPercentSpinner2.setValue(0);
					timerPercentSpinner3.setValue(0);
					timerSpinner2.setEnabled(false);
					timerSpinner2.setEnabled(false);
					timerPercentSpinner2.setEnabled(false);
					timerPercentSpinner3.setEnabled(false);
					hvacPowerLossCombo.setVisible(false);
					relayPowerLossCombo.setVisible(true);
					dimmerPowerLossCombo.setVisible(false);
	                
					break;
				}
				case 3:
				{
					if(device.isSecondChannel())
					{
						channelCombo.setEnabled(true);
					}
					else
					{
						channelCombo.setEnabled(false);
					}
	            	
					// The dimmer application adds its three tabs: dimmer, table and scenes.
					tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.dimmerPane.Title"), null, dimmerPanel, null);
					tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.tablePane.Title"), null, tablePanel, null);
					tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.scenesPane.Title"), null, scenesPanel, null);
					hvacPowerLossCombo.setVisible(false);
					relayPowerLossCombo.setVisible(false);
					dimmerPowerLossCombo.setVisible(true);
	                
					break;
				}
			}
		} 
		else 
		{
			channelCombo.setEnabled(true);
			tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.dimmerPane.Title"), null, dimmerPanel, null);
			tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.tablePane.Title"), null, tablePanel, null);
			tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.scenesPane.Title"), null, scenesPanel, null);
		}
        
		// The sensors tab is added last on every path.
		tabbedPane.addTab(language.getProperty("MES_MPDimmerPane.sensorPane.Title"), null, sensorPanel, null);
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) 
	{
		// Does nothing while no device is loaded.
		if(device != null) 
		{
			device.setVisible(argVisible);
		}

	}

	/**
	 * Shows the first n scene rows for sceneCombo entry n and loads their values from the device,
	 * not from the spinners, so unsaved scene edits are replaced. Entry 2 of channelCombo
	 * (combined) reads channel 0. The device must be set.
	 */
	protected final void updateSceneFields(int channel)
	{
		if(channel == 2)
		{
			channel = 0;
		}
		int sc1Value = device.getD1cValue()[channel];
		int sc2Value = device.getD2cValue()[channel];
		int sc3Value = device.getD3cValue()[channel];
		int sc4Value = device.getD4cValue()[channel];
	       
		// the unset value 255 is shown as 0
		if(sc1Value == 255)
		{
			sc1Value = 0;
		}
		if(sc2Value == 255)
		{
			sc2Value = 0;
		}
		if(sc3Value == 255)
		{
			sc3Value = 0;
		}
		if(sc4Value == 255)
		{
			sc4Value = 0;
		}
		
		// Example: entry 3 shows rows 1 to 3 and hides row 4; entry 0 hides every row.
		switch(sceneCombo.getSelectedIndex())
		{
			case 0:
				scene1Spinner.setVisible(false);
				scene2Spinner.setVisible(false);
				scene3Spinner.setVisible(false);
				scene4Spinner.setVisible(false);
				scene1Label.setVisible(false);
				scene2Label.setVisible(false);
				scene3Label.setVisible(false);
				scene4Label.setVisible(false);
				scene1PercentLabel.setVisible(false);
				scene2PercentLabel.setVisible(false);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				break;
			case 1:
				scene1Spinner.setVisible(true);
				scene2Spinner.setVisible(false);
				scene3Spinner.setVisible(false);
				scene4Spinner.setVisible(false);
				scene1Label.setVisible(true);
				scene2Label.setVisible(false);
				scene3Label.setVisible(false);
				scene4Label.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(false);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				scene1Spinner.setValue(sc1Value);
				break;
			case 2:
				scene1Spinner.setVisible(true);
				scene2Spinner.setVisible(true);
				scene3Spinner.setVisible(false);
				scene4Spinner.setVisible(false);
				scene1Label.setVisible(true);
				scene2Label.setVisible(true);
				scene3Label.setVisible(false);
				scene4Label.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				scene1Spinner.setValue(sc1Value);
				scene2Spinner.setValue(sc2Value);
				break;
			case 3:
				scene1Spinner.setVisible(true);
				scene2Spinner.setVisible(true);
				scene3Spinner.setVisible(true);
				scene4Spinner.setVisible(false);
				scene1Label.setVisible(true);
				scene2Label.setVisible(true);
				scene3Label.setVisible(true);
				scene4Label.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(true);
				scene4PercentLabel.setVisible(false);
				scene1Spinner.setValue(sc1Value);
				scene2Spinner.setValue(sc2Value);
				scene3Spinner.setValue(sc3Value);
				break;
			case 4:
				scene1Spinner.setVisible(true);
				scene2Spinner.setVisible(true);
				scene3Spinner.setVisible(true);
				scene4Spinner.setVisible(true);
				scene1Label.setVisible(true);
				scene2Label.setVisible(true);
				scene3Label.setVisible(true);
				scene4Label.setVisible(true);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(true);
				scene4PercentLabel.setVisible(true);
				scene1Spinner.setValue(sc1Value);
				scene2Spinner.setValue(sc2Value);
				scene3Spinner.setValue(sc3Value);
				scene4Spinner.setValue(sc4Value);
				break;
		}
	}

	/**
	 * Drops the shared device and re-reads the language properties. Methods that dereference
	 * device need a new setDevice before they run.
	 */
	@Override
	public final void clearSelection() 
	{
		device = null;
		language = AirConfig.getLanguage();
	}

	/**
	 * Recounts the sensors of both channels and repeats the occupancy-sensor check for the channel
	 * combo's index. The device must be set.
	 */
	@Override
	public final void refreshList() 
	{
		sensorCountLabel1.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "1: (" + device.getSensorsByChannel(0).size() + ")");
		sensorCountLabel2.setText(language.getProperty("MES_MPDimmerPane.lbl_Sensors") + "2: (" + device.getSensorsByChannel(1).size() + ")");
		
		updateOccSensorState(channelCombo.getSelectedIndex());
	}
	
	/**
	 * If any learned sensor on the checked channels has a profile starting with "F6-04", PIR is
	 * switched off on the device and the checkbox is locked off. Otherwise, on firmware whose
	 * version starts with "6", the checkbox is enabled again and shows the device flag. An
	 * argChannel below 0 checks both channels.
	 */
	private void updateOccSensorState(int argChannel)
	{
		boolean foundOccSensor = false;

		if(argChannel < 0)
		{
			for(int x = 0; x < 2; x++)
			{
				for(int i = 0; i < device.getSensorsByChannel(x).size(); i++)
				{			
					Sensor sensor = (Sensor) device.getSensorsByChannel(x).get(i);
					
					// check if occupancy sensor learned
					if(sensor.getProfile().startsWith("F6-04"))
					{
						// The device flag is cleared at once, not at the next storeToDevice.
						device.setPirActive(false);
						pirCheck.setSelected(false);
						pirCheck.setEnabled(false);
						foundOccSensor = true;
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < device.getSensorsByChannel(argChannel).size(); i++)
			{			
				Sensor sensor = (Sensor) device.getSensorsByChannel(argChannel).get(i);
				
				// check if occupancy sensor learned
				if(sensor.getProfile().startsWith("F6-04"))
				{
					device.setPirActive(false);
					pirCheck.setSelected(false);
					pirCheck.setEnabled(false);
					foundOccSensor = true;
				}
			}
		}
		
		// A found sensor leaves the checkbox locked off. With none found on other firmware, the
		// checkbox is left as loadFromDevice set it.
		if(!foundOccSensor && device.getVersion().startsWith("6"))
		{
			pirCheck.setEnabled(true);
			pirCheck.setSelected(device.getPirActive());
		}
	}

	/**
	 * Keeps the range minimum below the maximum by moving the spinner that just changed back to
	 * one step short of the other. The setValue inside fires this method again; on that second
	 * pass min is below max, so it stops.
	 */
	@Override
	public void stateChanged(ChangeEvent arg0) 
	{
		// prevent range min and max from overlapping
		if(rangeCheckEnabled)
		{
			if(arg0.getSource() == rangeMinSpinner) 
			{
				if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
				{
					JTextField tf = ((JSpinner.DefaultEditor) rangeMinSpinner.getEditor()).getTextField();
					// In percent mode a minimum below 8 is accepted but drawn red. Example: with
					// max 50, raising the minimum to 50 resets it to 49.
					if((int) rangeMinSpinner.getValue() < 8)
					{
						tf.setForeground(Color.red);
					}
					else
					{
						tf.setForeground(defaultTextColor);
					}
					
					// The int casts match the integer models that loadFromDevice sets for 5.x and
					// 8.x firmware.
					if((int) rangeMaxSpinner.getValue() <= (int) rangeMinSpinner.getValue())
					{
						rangeMinSpinner.setValue((int) rangeMaxSpinner.getValue()-1);
					}
				}
				else
				{
					// In volt mode a minimum below 0.8 is drawn red. Example: with max 5.0, a
					// minimum of 5.0 is reset to 4.9.
					JTextField tf = ((JSpinner.DefaultEditor) rangeMinSpinner.getEditor()).getTextField();
					if((Double) rangeMinSpinner.getValue() < 0.8)
					{
						tf.setForeground(Color.red);
					}
					else
					{
						tf.setForeground(defaultTextColor);
					}
					
					if((Double) rangeMaxSpinner.getValue() <= (Double) rangeMinSpinner.getValue()) 
					{
						rangeMinSpinner.setValue((Double) rangeMaxSpinner.getValue() - 0.1);
					}
				}
			} 
			else if(arg0.getSource() == rangeMaxSpinner) 
			{
				if(device.getVersion().startsWith("5")||device.getVersion().startsWith("8"))
				{
					// Example: with min 30 in percent mode, lowering the maximum to 30 sets it to
					// 31.
					if((int) rangeMaxSpinner.getValue() <= (int) rangeMinSpinner.getValue()) 
					{
						rangeMaxSpinner.setValue((int) rangeMinSpinner.getValue() + 1);
					} 
				}
				else
				{
					if((Double) rangeMaxSpinner.getValue() <= (Double) rangeMinSpinner.getValue()) 
					{
						rangeMaxSpinner.setValue((Double) rangeMinSpinner.getValue() + 0.1);
					} 
				}
			}
		}
		
		if(arg0.getSource() == rampingSlider)
		{
			device.setDRamping(device.getSelectedChannel(), rampingSlider.getValue());
		}
	}

	/**
	 * Maps the combo text to application 1, 2 or 3 by comparing it with the current language's
	 * entry names. Any other text leaves the application as it is. It is static, so it works on
	 * the shared device and language.
	 */
	private static void setApplicationType(String argString) 
	{
		if(argString.equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.0"))) 
		{
			device.setApplication(1);
		} 
		else if(argString.equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.1"))) 
		{
			device.setApplication(2);
		} 
		else if(argString.equals(language.getProperty("MES_MPDimmerPane.genericPane.applicationPane.combo_Application.2"))) 
		{
			device.setApplication(3);
		}
	}

	/**
	 * This view offers no enable checkbox, so callers get null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() 
	{
		return null;
	}

	/**
	 * Returns the channel combo as this view's profile selector.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() 
	{
		return channelCombo;
	}
	
	/**
	 * Shows the list, buttons and count label of one channel and hides the other channel's set,
	 * since both sets share the same bounds. Combined (entry 2) shows the first list, which holds
	 * channel 0, the channel it edits.
	 */
	private void updateChannelVisibility()
	{
		switch(channelCombo.getSelectedIndex())
		{
			case 0:
				sensorScroll1.setVisible(true);
				upButton1.setVisible(true);
				downButton1.setVisible(true);
				sensorCountLabel1.setVisible(true);
				
				sensorScroll2.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				sensorCountLabel2.setVisible(false);
				break;
			case 1:
				sensorScroll2.setVisible(true);
				upButton2.setVisible(true);
				downButton2.setVisible(true);
				sensorCountLabel2.setVisible(true);
				
				sensorScroll1.setVisible(false);
				upButton1.setVisible(false);
				downButton1.setVisible(false);
				sensorCountLabel1.setVisible(false);
				break;
			case 2:
				sensorScroll1.setVisible(true);
				upButton1.setVisible(true);
				downButton1.setVisible(true);
				sensorCountLabel1.setVisible(true);
				
				sensorScroll2.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				sensorCountLabel2.setVisible(false);
				break;
		}
	}
}
