/*
 * Shows the readings and settings of one MD15Sensor in a four-tab Swing pane, and writes the
 * user's send settings back into it. The constructor lays out the device, counter, special and
 * send tabs with absolute bounds. Its text fields are read-only, and most device-tab boxes ignore
 * the mouse. setDevice may first call storeToDevice, then replaces the shared static data sensor
 * and calls loadFromDevice. loadFromDevice picks MD10 or MD15 mode from the low range, rearranges
 * panels to suit, and fills the widgets. actionPerformed handles the "previous" and "none" boxes
 * by locking or unlocking spinners and send boxes, reading values from data.
 */
package com.lorvetro.gui.config;

import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * An <code>MD15Pane</code> builds up the {@link MD15Sensor} panel.
 */
public class MD15Pane implements TabbedSettingsView, ActionListener {

	/** The tabbed pane. */
	private JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
	
	/** The language. */
	public static Properties language = AirConfig.getLanguage();
	
	/** The currently selected MD15 sensor. */
	public static MD15Sensor data = null;
	
	/**
	 * First tab. From top to bottom it holds the mode panel at y 5, the status panel at y 196, the
	 * timeslot panel at y 327 and the device config panel at y 453. None of their bounds overlap,
	 * so the order in which they are added does not affect drawing. Moving one panel means editing
	 * its setBounds by hand, because this tab has no layout manager.
	 */
	private JPanel devicePanel;
	
	/** The Counter panel. */
	private JPanel counterPanel;
	
	/** The Special panel. */
	private JPanel specialPanel;
	
	/** The Send panel. */
	private JPanel sendPanel;
	
	/** The Device config panel. */
	private JPanel deviceModePanel;
	
	/** The operation label. */
	private JLabel operationLabel;
	
	/** The Dolphin label. */
	private JLabel dolphinLabel;
	
	/** The AT mega label. */
	private JLabel atmegaLabel;
	
	/** The master ID label. */
	private JLabel masterIdLabel;
	
	/** The radio button 'Not learned'. */
	private JRadioButton radioNl;
	
	/** The radio button 'Perfect Pair'. */
	private JRadioButton radioPp;
	
	/** The radio button 'EEP'. */
	private JRadioButton eepRadio;
		
	/** The dolphin field. */
	private JTextField dolphinField;
	
	/** The AT mega field. */
	private JTextField atmegaField;
	
	/** The master ID field. */
	private JTextField masterIdField;
		
	/** The radio button 'MD10'. */
	private JRadioButton radioMd10;
	
	/** The radio button 'MD15'. */
	private JRadioButton radioMd15;
	
	/** The Panels. */
	private JPanel timeslotPanel, distancePanel, flywheelPanel, batteryPanel, messagePanel, leadTimePanel,
				   liftPanel, tnXpPanel, drivesPanel, statusPanel, sendConfigPanel,
				   signalPanel, deviceConfigPanel;
	
	/** The transmit panel. */
	public JPanel transmitPanel;
	
	/** The distance unit labels. */
	private JLabel distUnit1Label, distUnit2Label;
	
	/** The message counter field. */
	private JTextField messageCounterField;
	
	/** The transmit time spinner. */
	public JSpinner transmitTimeSpinner;
	
	/** The spinner for Tn. */
	private JSpinner tnSpinner;
	
	/** The spinner for Xp. */
	private JSpinner xpSpinner;
	
	/** The spinner for the scheduled drive amount. */
	private JSpinner scheduledDriveSpinner;
	
	/** The check boxes. */
	private JCheckBox sendDelayCheck, sendLearnCheck, sendValveCheck, sendSendCheck, sendLeadCheck, timeslotWindowCheck, timeslotBlockageCheck,
					  timeslotActiveCheck, timeslotServiceCheck, configDelayCheck, configLearnCheck, configValveCheck, configLeadCheck,
					  configSendCheck, timeslotFailureCheck, timeslotBatteryCheck, sendWindowCheck, sendConfigSendCheck, configConfigSendCheck,
					  configWindowCheck, noneDriveCheck, tnAutoCheck, xpAutoCheck, previousCheck;
	
	/** The "previous" check box of the transmit panel. */
	public JCheckBox transmitPreviousCheck;
	
	/** Temperature formatter. */
	private DecimalFormat df = new DecimalFormat("#.##");
	
	/**
	 * Right-aligned above the FTL, CFL and KBL radios. loadFromDevice shows this label and those
	 * radios for the MD15 low ranges and hides all four for the MD10 ranges 0x10 to 0x12.
	 */
	private JLabel deviceTypeLabel;	
	
	/** Various text fields for data representation. */
	private JTextField temperatureField, positionField, batteryField, flywheelSetField, flywheelActField,
					   batteryVoltageField, batteryChangeField, voltage1Field, voltage2Field, leadTimeField,
					   liftField, liftToGasketField, tnField, xpField, distCounterField, distBcField,
					   resyncCounterField, lastMessageField, signalField, emergencyPosField, slaveNrField;

	/** The radio buttons for the different device types. */
	private JRadioButton ftlRadio, cflRadio, kblRadio;
	
	/** Labels of various fields, depending on device type. */
	private JLabel distCounterLabel, distBcLabel, scheduledDriveLabel, voltage1Label, voltage2Label,
					voltUnit1Label, voltUnit2Label, voltUnit3Label, flywheelUnit1Label, flywheelUnit2Label,
					lastMessageLabel;
	
	/** The seconds unit label of the transmit panel. */
	public JLabel secondsLabel;
	
	/** Current mode, md15(0) or md10(1). */
	private int deviceMode = 0;	
	
	/**
	 * Instantiates a new MD15Pane.
	 */
	public MD15Pane() {

		
		// The tabbed pane carries its own bounds. They only take effect if the container that
		// receives getTabbedPane() lays it out without a layout manager. Each tab built below is a
		// JPanel with a null layout, and every child gets explicit bounds. A child added without
		// setBounds would keep size zero and not appear.
		tabbedPane.setBounds(5, 5, 430, 627);
		
		
		/**
		 * Device
		 */
		devicePanel = new JPanel();
		// With a null layout, children keep exactly the bounds set on them, and nothing is resized
		// or reflowed when the tab changes size.
		devicePanel.setLayout(null);
		// Titles, labels and tooltips all come from the static language properties.
		// Properties.getProperty returns null for a key that is absent, so a missing key leaves
		// that text empty.
		tabbedPane.addTab(language.getProperty("KP_MD15Pane.DevicePane.Titel"), null, devicePanel, null);
		
		timeslotPanel = new JPanel();
		timeslotPanel.setLayout(null);
		timeslotPanel.setToolTipText(null);
		// The boxes in this panel mirror the offset time bits in loadFromDevice and are
		// display-only.
		timeslotPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Sits in the gap between the status panel, which ends at y 316, and the device config
		// panel, which starts at y 453.
		timeslotPanel.setBounds(0, 327, 425, 115);
		devicePanel.add(timeslotPanel);
		
		timeslotWindowCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_window"));
		timeslotWindowCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_window.Tooltip"));
		// Removing every MouseListener takes away the listener that arms and toggles the button on
		// a click, so the box ignores the mouse. With setFocusable(false) it cannot be toggled
		// from the keyboard either. The box becomes display-only, and its state is set only by
		// loadFromDevice. Unlike setEnabled(false), it keeps its normal, non-greyed look.
		MouseListener[] listenersEnabled = timeslotWindowCheck.getListeners(MouseListener.class);
		for (int z=0; z < listenersEnabled.length; z++) {
			timeslotWindowCheck.removeMouseListener(listenersEnabled[z]);
		}
		timeslotWindowCheck.setFocusable(false);
		// The six timeslot boxes form two columns at x 20 and x 220, with rows near y 25, 53 and
		// 79. Window, blockage and active fill the left column, and failure, battery and service
		// fill the right.
		timeslotWindowCheck.setBounds(20, 25, 190, 23);
		timeslotPanel.add(timeslotWindowCheck);
		
		timeslotActiveCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_active"));
		timeslotActiveCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_active.Tooltip"));
		// The same removal and focus step is repeated for each box. The array variable is reused,
		// but each loop reads the listeners of the box just created, so each box loses only its
		// own listeners.
		listenersEnabled = timeslotActiveCheck.getListeners(MouseListener.class);
		for (int v=0; v < listenersEnabled.length; v++) {
			timeslotActiveCheck.removeMouseListener(listenersEnabled[v]);
		}
		timeslotActiveCheck.setFocusable(false);
		timeslotActiveCheck.setBounds(20, 79, 190, 23);
		timeslotPanel.add(timeslotActiveCheck);
		
		timeslotBlockageCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_blockage"));
		timeslotBlockageCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_blockage.Tooltip"));
		listenersEnabled = timeslotBlockageCheck.getListeners(MouseListener.class);
		for (int q=0; q < listenersEnabled.length; q++) {
			timeslotBlockageCheck.removeMouseListener(listenersEnabled[q]);
		}
		timeslotBlockageCheck.setFocusable(false);
		timeslotBlockageCheck.setBounds(20, 53, 190, 23);
		timeslotPanel.add(timeslotBlockageCheck);
		
		timeslotServiceCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_service"));
		timeslotServiceCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_service.Tooltip"));
		listenersEnabled = timeslotServiceCheck.getListeners(MouseListener.class);
		for (int p=0; p < listenersEnabled.length; p++) {
			timeslotServiceCheck.removeMouseListener(listenersEnabled[p]);
		}
		timeslotServiceCheck.setFocusable(false);
		timeslotServiceCheck.setBounds(220, 79, 190, 23);
		timeslotPanel.add(timeslotServiceCheck);
		
		timeslotFailureCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_failure"));
		timeslotFailureCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_failure.Tooltip"));
		listenersEnabled = timeslotFailureCheck.getListeners(MouseListener.class);
		for (int r=0; r < listenersEnabled.length; r++) {
			timeslotFailureCheck.removeMouseListener(listenersEnabled[r]);
		}
		timeslotFailureCheck.setFocusable(false);
		timeslotFailureCheck.setBounds(220, 27, 190, 23);
		timeslotPanel.add(timeslotFailureCheck);
		
		timeslotBatteryCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_battery"));
		timeslotBatteryCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.TimeslotPane.cb_battery.Tooltip"));
		listenersEnabled = timeslotBatteryCheck.getListeners(MouseListener.class);
		for (int u=0; u < listenersEnabled.length; u++) {
			timeslotBatteryCheck.removeMouseListener(listenersEnabled[u]);
		}
		timeslotBatteryCheck.setFocusable(false);
		timeslotBatteryCheck.setBounds(220, 53, 190, 23);
		timeslotPanel.add(timeslotBatteryCheck);
		

		deviceConfigPanel = new JPanel();
		deviceConfigPanel.setLayout(null);
		deviceConfigPanel.setToolTipText(null);
		deviceConfigPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The device config boxes mirror the stored config flag. loadFromDevice ticks each one
		// together with its send-tab counterpart. In MD10 mode it hides delay and valve, and in
		// MD15 mode it hides send and lead.
		deviceConfigPanel.setBounds(0, 453, 425, 135);
		devicePanel.add(deviceConfigPanel);
		
		configDelayCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_delay"));
		configDelayCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_delay.Tooltip"));
		listenersEnabled = configDelayCheck.getListeners(MouseListener.class);
		for (int k=0; k < listenersEnabled.length; k++) {
			configDelayCheck.removeMouseListener(listenersEnabled[k]);
		}
		configDelayCheck.setFocusable(false);
		configDelayCheck.setBounds(20, 25, 190, 23);
		deviceConfigPanel.add(configDelayCheck);
		
		configLearnCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_learn"));
		configLearnCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));
		// Unlike its neighbours, this box is also disabled, so it draws greyed out, and it uses a
		// 10-point plain Tahoma font. loadFromDevice still sets its tick from bit 5 of the config
		// flag.
		configLearnCheck.setEnabled(false);
		configLearnCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_learn.Tooltip"));
		listenersEnabled = configLearnCheck.getListeners(MouseListener.class);
		for (int w=0; w < listenersEnabled.length; w++) {
			configLearnCheck.removeMouseListener(listenersEnabled[w]);
		}
		configLearnCheck.setFocusable(false);
		configLearnCheck.setBounds(20, 51, 204, 23);
		deviceConfigPanel.add(configLearnCheck);
		
		configLeadCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_lead"));
		configLeadCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_lead.Tooltip"));
		listenersEnabled = configLeadCheck.getListeners(MouseListener.class);
		for (int x=0; x < listenersEnabled.length; x++) {
			configLeadCheck.removeMouseListener(listenersEnabled[x]);
		}
		configLeadCheck.setFocusable(false);
		configLeadCheck.setBounds(220, 77, 190, 23);
		deviceConfigPanel.add(configLeadCheck);
		
		configValveCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_valve"));
		configValveCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_valve.Tooltip"));
		listenersEnabled = configValveCheck.getListeners(MouseListener.class);
		for (int t=0; t < listenersEnabled.length; t++) {
			configValveCheck.removeMouseListener(listenersEnabled[t]);
		}
		configValveCheck.setFocusable(false);
		configValveCheck.setBounds(20, 77, 190, 23);
		deviceConfigPanel.add(configValveCheck);
		
		configSendCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_send"));
		configSendCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_send.Tooltip"));
		listenersEnabled = configSendCheck.getListeners(MouseListener.class);
		for (int o=0; o < listenersEnabled.length; o++) {
			configSendCheck.removeMouseListener(listenersEnabled[o]);
		}
		configSendCheck.setFocusable(false);
		configSendCheck.setBounds(220, 25, 190, 23);
		deviceConfigPanel.add(configSendCheck);
		
		configWindowCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_window"));
		configWindowCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_window.Tooltip"));
		listenersEnabled = configWindowCheck.getListeners(MouseListener.class);
		for (int e=0; e < listenersEnabled.length; e++) {
			configWindowCheck.removeMouseListener(listenersEnabled[e]);
		}
		configWindowCheck.setFocusable(false);
		configWindowCheck.setBounds(220, 51, 190, 23);
		deviceConfigPanel.add(configWindowCheck);
		
		configConfigSendCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_configsend"));
		configConfigSendCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_configsend.Tooltip"));
		listenersEnabled = configConfigSendCheck.getListeners(MouseListener.class);
		for (int f=0; f < listenersEnabled.length; f++) {
			configConfigSendCheck.removeMouseListener(listenersEnabled[f]);
		}
		configConfigSendCheck.setFocusable(false);
		// Config send has a row of its own at y 105, below the two columns, and follows bit 0 of
		// the config flag.
		configConfigSendCheck.setBounds(20, 105, 190, 23);
		deviceConfigPanel.add(configConfigSendCheck);
		
		
		/**
		 * Counter
		 */
		counterPanel = new JPanel();
		counterPanel.setLayout(null);
		// Second tab. The distance, flywheel, battery and message panels are stacked at y 5, 125,
		// 245 and 435. Their contents are only filled by loadFromDevice.
		tabbedPane.addTab(language.getProperty("KP_MD15Pane.CounterPane.Title"), null, counterPanel, null);
		
		distancePanel = new JPanel();
		distancePanel.setLayout(null);
		distancePanel.setToolTipText(null);
		distancePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.CounterPane.DistancePane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		distancePanel.setBounds(0, 5, 425, 110);
		counterPanel.add(distancePanel);
		
		distCounterLabel = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distCounter"));
		distCounterLabel.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distCounter.Tooltip"));
		distCounterLabel.setBounds(10, 35, 178, 20);
		distancePanel.add(distCounterLabel);
		
		distCounterField = new JTextField();
		distCounterField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Each readout field is both disabled and non-editable, so it draws greyed and takes no
		// input. Only setText calls in loadFromDevice change it, and every text field in this pane
		// follows the same pattern.
		distCounterField.setEnabled(false);
		distCounterField.setEditable(false);
		// setColumns only affects the preferred size, which a null layout ignores. The 100-pixel
		// width from setBounds is what decides the field's size.
		distCounterField.setColumns(10);
		distCounterField.setBounds(210, 35, 100, 20);
		distancePanel.add(distCounterField);
		
		distBcLabel = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distBC"));
		distBcLabel.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distBC.Tooltip"));
		distBcLabel.setBounds(10, 70, 200, 20);
		distancePanel.add(distBcLabel);
		
		distBcField = new JTextField();
		distBcField.setHorizontalAlignment(SwingConstants.RIGHT);
		distBcField.setEnabled(false);
		distBcField.setEditable(false);
		distBcField.setColumns(10);
		distBcField.setBounds(210, 70, 100, 20);
		distancePanel.add(distBcField);
		
		// Starts with the MD15 unit. loadFromDevice swaps the text to the MD10 unit when needed.
		distUnit1Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md15"));
		distUnit1Label.setBounds(320, 38, 95, 14);
		distancePanel.add(distUnit1Label);
		
		// The second distance unit label starts with the same MD15 text and is retexted together
		// with the first one.
		distUnit2Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md15"));
		distUnit2Label.setBounds(320, 73, 95, 14);
		distancePanel.add(distUnit2Label);
		
		
		flywheelPanel = new JPanel();
		flywheelPanel.setLayout(null);
		flywheelPanel.setToolTipText(null);
		flywheelPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		flywheelPanel.setBounds(0, 125, 425, 110);
		counterPanel.add(flywheelPanel);
		
		// Labels that later code must reach are kept in fields. This one is only set here, so it
		// stays a local.
		JLabel lblSetFlywheelTimer = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_SetFWTimer"));
		lblSetFlywheelTimer.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_SetFWTimer.Tooltip"));
		lblSetFlywheelTimer.setBounds(10, 35, 179, 20);
		flywheelPanel.add(lblSetFlywheelTimer);
		
		flywheelSetField = new JTextField();
		flywheelSetField.setHorizontalAlignment(SwingConstants.RIGHT);
		flywheelSetField.setEnabled(false);
		flywheelSetField.setEditable(false);
		flywheelSetField.setColumns(10);
		flywheelSetField.setBounds(210, 35, 100, 20);
		flywheelPanel.add(flywheelSetField);
		
		JLabel lblActualFlywheelTimer = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_ActFWTimer"));
		lblActualFlywheelTimer.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_ActFWTimer.Tooltip"));
		lblActualFlywheelTimer.setBounds(10, 70, 179, 20);
		flywheelPanel.add(lblActualFlywheelTimer);
		
		flywheelActField = new JTextField();
		flywheelActField.setHorizontalAlignment(SwingConstants.RIGHT);
		flywheelActField.setEnabled(false);
		flywheelActField.setEditable(false);
		flywheelActField.setColumns(10);
		flywheelActField.setBounds(210, 70, 100, 20);
		flywheelPanel.add(flywheelActField);
		
		// The two flywheel unit labels never change, whatever mode loadFromDevice picks.
		flywheelUnit1Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_Sec"));
		flywheelUnit1Label.setBounds(320, 38, 95, 14);
		flywheelPanel.add(flywheelUnit1Label);
		
		flywheelUnit2Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.FlywheelPane.lbl_Sec"));
		flywheelUnit2Label.setBounds(320, 73, 95, 14);
		flywheelPanel.add(flywheelUnit2Label);
		
		
		messagePanel = new JPanel();
		messagePanel.setLayout(null);
		messagePanel.setToolTipText(null);
		messagePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.CounterPane.MessagePane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messagePanel.setBounds(0, 435, 425, 153);
		counterPanel.add(messagePanel);
		
		JLabel lbl_MessageCounter = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.MessagePane.lbl_MessageCounter"));
		lbl_MessageCounter.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.MessagePane.lbl_ErrorCounter.Tooltip"));
		lbl_MessageCounter.setBounds(10, 35, 164, 20);
		messagePanel.add(lbl_MessageCounter);
		
		messageCounterField = new JTextField();
		messageCounterField.setHorizontalAlignment(SwingConstants.RIGHT);
		messageCounterField.setEnabled(false);
		messageCounterField.setEditable(false);
		messageCounterField.setColumns(10);
		messageCounterField.setBounds(210, 35, 100, 20);
		messagePanel.add(messageCounterField);
		
		JLabel lblResyncCounter = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.MessagePane.lbl_ResyncCounter"));
		lblResyncCounter.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.MessagePane.lbl_ResyncCounter.Tooltip"));
		lblResyncCounter.setBounds(10, 97, 179, 20);
		messagePanel.add(lblResyncCounter);
		
		resyncCounterField = new JTextField();
		resyncCounterField.setHorizontalAlignment(SwingConstants.RIGHT);
		resyncCounterField.setEnabled(false);
		resyncCounterField.setEditable(false);
		resyncCounterField.setColumns(10);
		resyncCounterField.setBounds(210, 97, 100, 20);
		messagePanel.add(resyncCounterField);
		
		// The last message row sits at y 66, between the counter row at y 35 and the resync row at
		// y 97. In MD10 mode it is hidden and its space is left empty.
		lastMessageField = new JTextField();
		lastMessageField.setHorizontalAlignment(SwingConstants.RIGHT);
		lastMessageField.setEnabled(false);
		lastMessageField.setEditable(false);
		lastMessageField.setColumns(10);
		lastMessageField.setBounds(210, 66, 100, 20);
		messagePanel.add(lastMessageField);
		
		lastMessageLabel = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.MessagePane.lbl_LastMessage"));
		lastMessageLabel.setToolTipText(null);
		lastMessageLabel.setBounds(10, 66, 101, 20);
		messagePanel.add(lastMessageLabel);
		
		
		batteryPanel = new JPanel();
		batteryPanel.setLayout(null);
		batteryPanel.setToolTipText(null);
		batteryPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.Titel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The battery panel is 180 pixels high and holds four rows at y 35, 70, 105 and 140. All
		// rows except the change counter row at y 70 have a volt unit beside them.
		batteryPanel.setBounds(0, 245, 425, 180);
		counterPanel.add(batteryPanel);
		
		JLabel lblBatteryVoltage = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage"));
		lblBatteryVoltage.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage.Tooltip"));
		lblBatteryVoltage.setBounds(10, 35, 101, 20);
		batteryPanel.add(lblBatteryVoltage);
		
		batteryVoltageField = new JTextField();
		batteryVoltageField.setHorizontalAlignment(SwingConstants.RIGHT);
		batteryVoltageField.setEnabled(false);
		batteryVoltageField.setEditable(false);
		batteryVoltageField.setColumns(10);
		batteryVoltageField.setBounds(210, 35, 100, 20);
		batteryPanel.add(batteryVoltageField);
		
		JLabel lblBatteryChangeCounter = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_BatChangeCounter"));
		lblBatteryChangeCounter.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_BatChangeCounter.Tootltip"));
		lblBatteryChangeCounter.setBounds(10, 70, 190, 20);
		batteryPanel.add(lblBatteryChangeCounter);
		
		batteryChangeField = new JTextField();
		batteryChangeField.setHorizontalAlignment(SwingConstants.RIGHT);
		batteryChangeField.setEnabled(false);
		batteryChangeField.setEditable(false);
		batteryChangeField.setColumns(10);
		batteryChangeField.setBounds(210, 70, 100, 20);
		batteryPanel.add(batteryChangeField);
		
		// The text and tooltip are replaced per mode in loadFromDevice, and the same goes for
		// voltage 2.
		voltage1Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md15"));
		voltage1Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md15.Tooltip"));
		voltage1Label.setBounds(10, 105, 190, 20);
		batteryPanel.add(voltage1Label);
		
		voltage1Field = new JTextField();
		voltage1Field.setHorizontalAlignment(SwingConstants.RIGHT);
		voltage1Field.setEnabled(false);
		voltage1Field.setEditable(false);
		voltage1Field.setColumns(10);
		voltage1Field.setBounds(210, 105, 100, 20);
		batteryPanel.add(voltage1Field);
		
		voltage2Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md15"));
		voltage2Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md15.Tooltip"));
		voltage2Label.setBounds(10, 140, 190, 20);
		batteryPanel.add(voltage2Label);
		
		voltage2Field = new JTextField();
		voltage2Field.setHorizontalAlignment(SwingConstants.RIGHT);
		voltage2Field.setEnabled(false);
		voltage2Field.setEditable(false);
		voltage2Field.setColumns(10);
		voltage2Field.setBounds(210, 140, 100, 20);
		batteryPanel.add(voltage2Field);
		
		// The three volt unit labels line up with the battery voltage, voltage 1 and voltage 2
		// rows. The change counter row has no unit.
		voltUnit1Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Volt"));
		voltUnit1Label.setBounds(320, 38, 95, 14);
		batteryPanel.add(voltUnit1Label);
		
		voltUnit2Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Volt"));
		voltUnit2Label.setBounds(320, 108, 95, 14);
		batteryPanel.add(voltUnit2Label);
		
		voltUnit3Label = new JLabel(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Volt"));
		voltUnit3Label.setBounds(320, 143, 95, 14);
		batteryPanel.add(voltUnit3Label);
		
		
		/**
		 * Special
		 */
		specialPanel = new JPanel();
		specialPanel.setLayout(null);
		// Third tab. In MD15 mode it shows lift at y 11 and signal at y 196. In MD10 mode lead
		// time stays at y 11, lift is hidden and signal moves to y 100. The advanced panel keeps y
		// 489 in both modes.
		tabbedPane.addTab(language.getProperty("KP_MD15Pane.SpecialPane.Titel"), null, specialPanel, null);
		
		leadTimePanel = new JPanel();
		leadTimePanel.setLayout(null);
		leadTimePanel.setToolTipText(null);
		// Shown only in MD10 mode. Its single field gets a winter or summer text, chosen in
		// loadFromDevice from the sensor's run time.
		leadTimePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SpecialPane.MD10.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		leadTimePanel.setBounds(0, 11, 425, 80);
		specialPanel.add(leadTimePanel);
		
		JLabel lblLeadTimeCounter = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD10.lbl_LeadTimeCounter"));
		lblLeadTimeCounter.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD10.lbl_LeadTimeCounter.Tooltip"));
		lblLeadTimeCounter.setBounds(10, 35, 190, 20);
		leadTimePanel.add(lblLeadTimeCounter);
		
		leadTimeField = new JTextField();
		leadTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
		leadTimeField.setEnabled(false);
		leadTimeField.setEditable(false);
		leadTimeField.setColumns(10);
		leadTimeField.setBounds(210, 35, 100, 20);
		leadTimePanel.add(leadTimeField);
		
		
		liftPanel = new JPanel();
		liftPanel.setLayout(null);
		liftPanel.setToolTipText(null);
		// Visible only in MD15 mode. loadFromDevice moves it up to y 11.
		liftPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SpecialPane.MD15.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Before any sensor is loaded, all three upper special panels are visible: lead time at y
		// 11, this one at y 100, and signal at y 287.
		liftPanel.setBounds(0, 100, 425, 176);
		specialPanel.add(liftPanel);
		
		JLabel lblTotalLift = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Lift"));
		lblTotalLift.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Lift.Tooltip"));
		lblTotalLift.setBounds(10, 35, 101, 20);
		liftPanel.add(lblTotalLift);
		
		// Lift and lift-to-gasket arrive in tenths and are divided by 10.0 on load, so a raw 125
		// is shown as 12.5.
		liftField = new JTextField();
		liftField.setHorizontalAlignment(SwingConstants.RIGHT);
		liftField.setEnabled(false);
		liftField.setEditable(false);
		liftField.setColumns(10);
		liftField.setBounds(210, 35, 100, 20);
		liftPanel.add(liftField);
		
		JLabel lblLiftToGasket = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_LiftToGasket"));
		lblLiftToGasket.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_LiftToGasket.Tooltip"));
		lblLiftToGasket.setBounds(10, 70, 151, 20);
		liftPanel.add(lblLiftToGasket);
		
		JLabel lblTnValue = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Tn"));
		lblTnValue.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Tn.Tooltip"));
		lblTnValue.setBounds(10, 105, 101, 20);
		liftPanel.add(lblTnValue);
		
		JLabel lblXpValue = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Xp"));
		lblXpValue.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Xp.Tooltip"));
		lblXpValue.setBounds(10, 140, 101, 20);
		liftPanel.add(lblXpValue);
		
		liftToGasketField = new JTextField();
		liftToGasketField.setHorizontalAlignment(SwingConstants.RIGHT);
		liftToGasketField.setEnabled(false);
		liftToGasketField.setEditable(false);
		liftToGasketField.setColumns(10);
		liftToGasketField.setBounds(210, 70, 100, 20);
		liftPanel.add(liftToGasketField);
		
		// The Tn and Xp readouts here show the raw sensor values. The spinners on the send tab
		// hold the values to send, and both are filled from the same raw getters on load.
		tnField = new JTextField();
		tnField.setHorizontalAlignment(SwingConstants.RIGHT);
		tnField.setEnabled(false);
		tnField.setEditable(false);
		tnField.setColumns(10);
		tnField.setBounds(210, 105, 100, 20);
		liftPanel.add(tnField);
		
		xpField = new JTextField();
		xpField.setHorizontalAlignment(SwingConstants.RIGHT);
		xpField.setEnabled(false);
		xpField.setEditable(false);
		xpField.setColumns(10);
		xpField.setBounds(210, 140, 100, 20);
		liftPanel.add(xpField);
		
		JLabel lbl_mm1 = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_mm"));
		lbl_mm1.setBounds(320, 38, 95, 14);
		liftPanel.add(lbl_mm1);
		
		JLabel lbl_mm2 = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_mm"));
		lbl_mm2.setBounds(320, 73, 95, 14);
		liftPanel.add(lbl_mm2);
		
		JLabel lbl_celsius = new JLabel("\u00B0C");
		lbl_celsius.setBounds(320, 143, 95, 14);
		liftPanel.add(lbl_celsius);
		
		JLabel lbl_minutes = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_minutes"));
		lbl_minutes.setBounds(320, 108, 95, 14);
		liftPanel.add(lbl_minutes);
		
		
		signalPanel = new JPanel();
		signalPanel.setLayout(null);
		signalPanel.setToolTipText(null);
		signalPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SpecialPane.SignalStrength.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// This starting y of 287 only holds until the first load. loadFromDevice moves the panel
		// to y 196 or y 100, depending on the mode.
		signalPanel.setBounds(0, 287, 425, 72);
		specialPanel.add(signalPanel);
		
		// Shows the vent setting negated, so a raw 72 reads as -72 beside the dB unit.
		signalField = new JTextField();
		signalField.setHorizontalAlignment(SwingConstants.RIGHT);
		signalField.setEnabled(false);
		signalField.setEditable(false);
		signalField.setColumns(10);
		signalField.setBounds(210, 26, 100, 20);
		signalPanel.add(signalField);
		
		JLabel lblDB = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_DB"));
		lblDB.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_DB.Tooltip"));
		lblDB.setBounds(10, 26, 101, 20);
		signalPanel.add(lblDB);
		
		JLabel lblDb = new JLabel("db");
		lblDb.setBounds(320, 29, 95, 14);
		signalPanel.add(lblDb);
		
		
		JPanel panelAdvanced = new JPanel();
		panelAdvanced.setLayout(null);
		panelAdvanced.setToolTipText(null);
		panelAdvanced.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SpecialPane.Adcanced.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// This panel is a local, and loadFromDevice never moves or hides it. Only its two fields
		// are refreshed.
		panelAdvanced.setBounds(0, 489, 425, 99);
		specialPanel.add(panelAdvanced);
		
		// Shows the emergency position unchanged, with a percent label beside it.
		emergencyPosField = new JTextField();
		emergencyPosField.setHorizontalAlignment(SwingConstants.RIGHT);
		emergencyPosField.setEnabled(false);
		emergencyPosField.setEditable(false);
		emergencyPosField.setColumns(10);
		emergencyPosField.setBounds(210, 25, 100, 20);
		panelAdvanced.add(emergencyPosField);
		
		JLabel lblSlaveNr = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.Adcanced.lblSlaveNr"));
		lblSlaveNr.setToolTipText(null);
		lblSlaveNr.setBounds(10, 60, 190, 20);
		panelAdvanced.add(lblSlaveNr);

		JLabel label_1 = new JLabel("%");
		label_1.setBounds(320, 28, 95, 14);
		panelAdvanced.add(label_1);
		
		slaveNrField = new JTextField();
		slaveNrField.setHorizontalAlignment(SwingConstants.RIGHT);
		slaveNrField.setEnabled(false);
		slaveNrField.setEditable(false);
		slaveNrField.setColumns(10);
		slaveNrField.setBounds(210, 60, 100, 20);
		panelAdvanced.add(slaveNrField);
		
		JLabel lblEmPos = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.Adcanced.lblEmergencyPos"));
		lblEmPos.setToolTipText(null);
		lblEmPos.setBounds(10, 25, 190, 20);
		panelAdvanced.add(lblEmPos);
		
		
		/**
		 * Send
		 */
		sendPanel = new JPanel();
		sendPanel.setLayout(null);
		// Fourth tab, and the only one with editable controls: transmit at y 11, config at y 105,
		// Tn and Xp at y 347, drives at y 481. storeToDevice reads these controls back into data.
		tabbedPane.addTab(language.getProperty("KP_MD15Pane.SendPane.Titel"), null, sendPanel, null);
		
		sendConfigPanel = new JPanel();
		sendConfigPanel.setLayout(null);
		sendConfigPanel.setToolTipText(null);
		sendConfigPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SendPane.DeviceConfig.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Unlike the device tab, these boxes keep their listeners and can be edited. storeToDevice
		// packs them into the config byte.
		sendConfigPanel.setBounds(0, 105, 425, 233);
		sendPanel.add(sendConfigPanel);
		
		sendDelayCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_delay"));
		sendDelayCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_delay.Tooltip"));
		// The send config boxes share the x 206 column, spaced about 25 pixels apart, from delay
		// at y 23 down to config send at y 176.
		sendDelayCheck.setBounds(206, 23, 201, 23);
		sendConfigPanel.add(sendDelayCheck);
		
		sendLearnCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_learn"));
		// Starts disabled. Only the p2 handler re-enables it, when "previous" is unticked. The
		// zero-config branch of loadFromDevice disables it again, and the non-zero branch leaves
		// its enabled state alone.
		sendLearnCheck.setEnabled(false);
		sendLearnCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_learn.Tooltip"));
		sendLearnCheck.setBounds(206, 48, 201, 23);
		sendConfigPanel.add(sendLearnCheck);
		
		sendLeadCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_lead"));
		sendLeadCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_lead.Tooltip"));
		sendLeadCheck.setBounds(206, 150, 213, 23);
		sendConfigPanel.add(sendLeadCheck);
		
		sendValveCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_valve"));
		sendValveCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_valve.Tooltip"));
		sendValveCheck.setBounds(206, 73, 201, 23);
		sendConfigPanel.add(sendValveCheck);
		
		sendWindowCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_window"));
		sendWindowCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_window.Tooltip"));
		sendWindowCheck.setBounds(206, 124, 201, 23);
		sendConfigPanel.add(sendWindowCheck);
		
		sendSendCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_send"));
		sendSendCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_send.Tooltip"));
		sendSendCheck.setBounds(206, 98, 201, 23);
		sendConfigPanel.add(sendSendCheck);
		
		previousCheck = new JCheckBox(language.getProperty("KP_MD15Pane.SendPane.cb_previous"));
		previousCheck.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.cb_previous.Tooltip"));
		// Command p2. Ticking copies the device's config flag bits into the send boxes and locks
		// them, and unticking unlocks them. While it is ticked, storeToDevice stores a config of
		// 0.
		previousCheck.setActionCommand("p2");
		previousCheck.addActionListener(this);
		previousCheck.setBounds(10, 203, 330, 23);
		sendConfigPanel.add(previousCheck);
		
		sendConfigSendCheck = new JCheckBox(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_configsend"));
		sendConfigSendCheck.setToolTipText(language.getProperty("KP_MD15Pane.ConfigPane.DeviceConfigPane.cb_configsend.Tooltip"));
		sendConfigSendCheck.setBounds(206, 176, 213, 23);
		sendConfigPanel.add(sendConfigSendCheck);
		
		
		transmitPanel = new JPanel();
		transmitPanel.setLayout(null);
		transmitPanel.setToolTipText(null);
		transmitPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SendPane.TransmitPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		transmitPanel.setBounds(0, 11, 425, 85);
		sendPanel.add(transmitPanel);
		
		JLabel lblTransmitTimeIn = new JLabel(language.getProperty("KP_MD15Pane.SendPane.TransmitPane.lbl_TransmitTime"));
		lblTransmitTimeIn.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.TransmitPane.lbl_TransmitTime.Tooltip"));
		lblTransmitTimeIn.setBounds(10, 23, 187, 20);
		transmitPanel.add(lblTransmitTimeIn);
		
		// Seconds in steps of 6, from 6 to 600. storeToDevice stores seconds / 6 as the time basis, so
		// 600 s becomes 100. The division is integer division, so a typed 10 is stored as 1. A
		// time basis of 0 is reserved for "previous" and cannot come from this spinner.
		transmitTimeSpinner = new JSpinner(new SpinnerNumberModel(6, 6, 600, 6));
		transmitTimeSpinner.setBounds(210, 23, 100, 20);
		transmitPanel.add(transmitTimeSpinner);
		
		transmitPreviousCheck = new JCheckBox(language.getProperty("KP_MD15Pane.SendPane.cb_previous"));
		transmitPreviousCheck.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.cb_previous.Tooltip"));
		transmitPreviousCheck.setBounds(206, 53, 209, 23);
		// Command p1. While ticked, storeToDevice skips setTimeBasis, so data keeps the time basis
		// it already had. loadFromDevice ticks this box when that stored time basis is 0.
		transmitPreviousCheck.setActionCommand("p1");
		transmitPreviousCheck.addActionListener(this);
		transmitPanel.add(transmitPreviousCheck);
		
		secondsLabel = new JLabel(language.getProperty("KP_MD15Pane.SendPane.TransmitPane.lbl_seconds"));
		secondsLabel.setBounds(320, 26, 95, 14);
		transmitPanel.add(secondsLabel);
		
		
		tnXpPanel = new JPanel();
		tnXpPanel.setLayout(null);
		tnXpPanel.setToolTipText(null);
		tnXpPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SendPane.TnXpPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		tnXpPanel.setBounds(0, 347, 425, 123);
		sendPanel.add(tnXpPanel);
		
		JLabel lblTnValue2 = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Tn"));
		lblTnValue2.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Tn.Tooltip"));
		lblTnValue2.setBounds(14, 23, 109, 20);
		tnXpPanel.add(lblTnValue2);
		
		// Whole minutes from 0 to 254. 255 is the keep-previous marker, set only through
		// tnAutoCheck, so the spinner itself can never produce it.
		tnSpinner = new JSpinner(new SpinnerNumberModel(0,0,254,1));
		tnSpinner.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.TnXpPane.tf_tn_Tooltip"));
		tnSpinner.setBounds(14, 50, 100, 20);
		tnXpPanel.add(tnSpinner);
		
		// Uses the same "previous" text and tooltip as the other previous boxes.
		tnAutoCheck = new JCheckBox(language.getProperty("KP_MD15Pane.SendPane.cb_previous"));
		tnAutoCheck.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.cb_previous.Tooltip"));
		tnAutoCheck.setActionCommand("p3");
		// Raises "p3". While ticked, storeToDevice stores Tn as 255.
		tnAutoCheck.addActionListener(this);
		tnAutoCheck.setBounds(10, 80, 198, 23);
		tnXpPanel.add(tnAutoCheck);
		
		xpAutoCheck = new JCheckBox(language.getProperty("KP_MD15Pane.SendPane.cb_previous"));
		xpAutoCheck.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.cb_previous.Tooltip"));
		xpAutoCheck.setActionCommand("p4");
		// Raises "p4". While ticked, storeToDevice stores Xp as 255.
		xpAutoCheck.addActionListener(this);
		xpAutoCheck.setBounds(210, 80, 209, 23);
		tnXpPanel.add(xpAutoCheck);
		
		// From 0.0 to 9.9 in steps of 0.1, which are stored as tenths from 0 to 99 and so stay
		// clear of the 255 marker. storeToDevice casts the value to double, which only works while
		// the model holds a Double. That is why every load path divides by 10.0 before calling
		// setValue.
		xpSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 9.9, 0.1));
		xpSpinner.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.TnXpPane.tf_xp_Tooltip"));
		xpSpinner.setBounds(214, 50, 100, 20);
		tnXpPanel.add(xpSpinner);
		
		JLabel lblXpValue2 = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Xp"));
		lblXpValue2.setToolTipText(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_Xp.Tooltip"));
		lblXpValue2.setBounds(218, 23, 109, 20);
		tnXpPanel.add(lblXpValue2);
		
		JLabel lbl_minutes2 = new JLabel(language.getProperty("KP_MD15Pane.SpecialPane.MD15.lbl_minutes"));
		lbl_minutes2.setBounds(124, 53, 80, 14);
		tnXpPanel.add(lbl_minutes2);
		
		JLabel lbl_celsius2 = new JLabel("\u00B0C");
		lbl_celsius2.setBounds(324, 53, 80, 14);
		tnXpPanel.add(lbl_celsius2);
		
		drivesPanel = new JPanel();
		drivesPanel.setLayout(null);
		drivesPanel.setToolTipText(null);
		drivesPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.SendPane.DrivesPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		drivesPanel.setBounds(0, 481, 425, 107);
		sendPanel.add(drivesPanel);
		
		scheduledDriveLabel = new JLabel(language.getProperty("KP_MD15Pane.SendPane.DrivesPane.lbl_ScheduledDriveAmount"));
		scheduledDriveLabel.setToolTipText(language.getProperty("KP_MD15Pane.SendPane.DrivesPane.lbl_ScheduledDriveAmount.Tooltip"));
		scheduledDriveLabel.setBounds(10, 23, 200, 20);
		drivesPanel.add(scheduledDriveLabel);
		
		// Whole drives from 0 to 15. The p5 handler disables this spinner while noneDriveCheck is
		// ticked, but keeps its value.
		scheduledDriveSpinner = new JSpinner(new SpinnerNumberModel(0,0,15,1));
		scheduledDriveSpinner.setBounds(210, 23, 100, 20);
		drivesPanel.add(scheduledDriveSpinner);
		
		noneDriveCheck = new JCheckBox(language.getProperty("KP_MD15Pane.SendPane.DrivesPane.cb_None"));
		// Command p5. It only switches the scheduled drive spinner's enabled state.
		noneDriveCheck.setActionCommand("p5");
		noneDriveCheck.addActionListener(this);
		noneDriveCheck.setBounds(206, 53, 180, 23);
		drivesPanel.add(noneDriveCheck);
		
		deviceModePanel = new JPanel();
		deviceModePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		deviceModePanel.setLayout(null);
		// Built after the send tab, but placed at the top of the device tab from y 5 to y 185.
		deviceModePanel.setBounds(0, 5, 425, 180);
		devicePanel.add(deviceModePanel);
		
		radioMd10 = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_MD10"));
		// The MD10 and MD15 radios are display-only, and their selection comes only from the low
		// range in loadFromDevice.
		MouseListener[] listenersMd10 = radioMd10.getListeners(MouseListener.class);
		for (int i=0; i < listenersMd10.length; i++) {
			radioMd10.removeMouseListener(listenersMd10[i]);
		}
		// Type radios sit at x 168 and x 261 on the first row. The operation radios below use the
		// same two x positions, plus x 355 for EEP.
		radioMd10.setBounds(168, 19, 73, 23);
		deviceModePanel.add(radioMd10);
		
		radioMd15 = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_MD15"));
		MouseListener[] listenersMd15 = radioMd15.getListeners(MouseListener.class);
		for (int i=0; i < listenersMd15.length; i++) {
			radioMd15.removeMouseListener(listenersMd15[i]);
		}
		radioMd15.setBounds(261, 19, 109, 23);
		deviceModePanel.add(radioMd15);
		
		// The group makes setSelected(true) on one radio clear the other. So loadFromDevice only
		// ever selects a radio and never deselects one.
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(radioMd10);
		typeGroup.add(radioMd15);
		
		JLabel lblDeviceType = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Type"));
		lblDeviceType.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Type.Tooltip"));
		lblDeviceType.setBounds(10, 20, 101, 20);
		deviceModePanel.add(lblDeviceType);
		
		operationLabel = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Operation"));
		operationLabel.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Operation.Tooltip"));
		operationLabel.setBounds(10, 51, 101, 20);
		deviceModePanel.add(operationLabel);
		
		dolphinLabel = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Dolphin"));
		dolphinLabel.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_Dolphin.Tooltip"));
		dolphinLabel.setBounds(10, 82, 150, 20);
		deviceModePanel.add(dolphinLabel);
		
		atmegaLabel = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_ATmega"));
		atmegaLabel.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_ATmega.Tooltip"));
		atmegaLabel.setBounds(10, 113, 150, 20);
		deviceModePanel.add(atmegaLabel);
		
		masterIdLabel = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_MasterID"));
		masterIdLabel.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_MasterID.Tooltip"));
		masterIdLabel.setBounds(10, 144, 101, 20);
		deviceModePanel.add(masterIdLabel);
		
		// The operation radio is chosen in loadFromDevice from the low digit of the low range: 0
		// selects not learned, 1 perfect pair and 2 EEP, for both MD10 and MD15 ranges.
		radioNl = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_nlearned"));
		MouseListener[] listenersNl = radioNl.getListeners(MouseListener.class);
		for (int i=0; i < listenersNl.length; i++) {
			radioNl.removeMouseListener(listenersNl[i]);
		}
		radioNl.setBounds(168, 45, 95, 23);
		deviceModePanel.add(radioNl);
		
		radioPp = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_PerfectPair"));
		MouseListener[] listenersPp = radioPp.getListeners(MouseListener.class);
		for (int i=0; i < listenersPp.length; i++) {
			radioPp.removeMouseListener(listenersPp[i]);
		}
		radioPp.setBounds(261, 45, 95, 23);
		deviceModePanel.add(radioPp);
		
		eepRadio = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_EEP"));
		MouseListener[] listenersEep = eepRadio.getListeners(MouseListener.class);
		for (int i=0; i < listenersEep.length; i++) {
			eepRadio.removeMouseListener(listenersEep[i]);
		}
		eepRadio.setBounds(355, 45, 64, 23);
		deviceModePanel.add(eepRadio);
		
		// A third, separate group, so the operation choice does not clear the type choice or the
		// other way round.
		ButtonGroup opGroup = new ButtonGroup();
		opGroup.add(radioNl);
		opGroup.add(radioPp);
		opGroup.add(eepRadio);
		
		dolphinField = new JTextField();
		dolphinField.setHorizontalAlignment(SwingConstants.RIGHT);
		dolphinField.setEnabled(false);
		dolphinField.setEditable(false);
		dolphinField.setBounds(168, 82, 100, 20);
		deviceModePanel.add(dolphinField);
		// Shows the high value in hex, trimmed and prefixed with 0x by loadFromDevice.
		dolphinField.setColumns(10);
		
		atmegaField = new JTextField();
		atmegaField.setHorizontalAlignment(SwingConstants.RIGHT);
		atmegaField.setEnabled(false);
		atmegaField.setEditable(false);
		atmegaField.setColumns(10);
		atmegaField.setBounds(168, 113, 100, 20);
		deviceModePanel.add(atmegaField);
		
		masterIdField = new JTextField();
		masterIdField.setHorizontalAlignment(SwingConstants.RIGHT);
		masterIdField.setEnabled(false);
		masterIdField.setEditable(false);
		masterIdField.setColumns(10);
		masterIdField.setBounds(168, 144, 100, 20);
		deviceModePanel.add(masterIdField);
	
		
		// Unlike the other radios in this panel, FTL, CFL and KBL keep their mouse listeners.
		// loadFromDevice selects one from the high digit of the low range: 2 gives FTL, 3 CFL and
		// 4 KBL.
		ButtonGroup typeGrp = new ButtonGroup();
		
		ftlRadio = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_FTL"));
		ftlRadio.setBounds(359, 100, 60, 23);
		deviceModePanel.add(ftlRadio);
		
		cflRadio = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_CFL"));
		cflRadio.setBounds(359, 120, 60, 23);
		deviceModePanel.add(cflRadio);
		
		kblRadio = new JRadioButton(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.btn_KBL"));
		kblRadio.setBounds(359, 140, 60, 23);
		deviceModePanel.add(kblRadio);
		
		typeGrp.add(ftlRadio);
		typeGrp.add(cflRadio);
		typeGrp.add(kblRadio);
		
		deviceTypeLabel = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.DevicePane.lbl_MD15"));
		deviceTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deviceTypeLabel.setBounds(335, 82, 80, 14);
		deviceModePanel.add(deviceTypeLabel);
		
		statusPanel = new JPanel();
		statusPanel.setLayout(null);
		statusPanel.setToolTipText(null);
		statusPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Height 120 ends the status panel at y 316, just above the timeslot panel at y 327.
		statusPanel.setBounds(0, 196, 425, 120);
		devicePanel.add(statusPanel);
		
		JLabel lblActualTemperature = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Temp"));
		lblActualTemperature.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Temp.Tooltip"));
		lblActualTemperature.setBounds(10, 20, 150, 20);
		statusPanel.add(lblActualTemperature);
		
		JLabel lblActualPostion = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Position"));
		lblActualPostion.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Position.Tooltip"));
		lblActualPostion.setBounds(10, 51, 101, 20);
		statusPanel.add(lblActualPostion);
		
		JLabel lblActualBattery = new JLabel(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Voltage"));
		lblActualBattery.setToolTipText(language.getProperty("KP_MD15Pane.DevicePane.DeviceConfig.StatusPane.lbl_Voltage.Tooltip"));
		lblActualBattery.setBounds(10, 82, 150, 20);
		statusPanel.add(lblActualBattery);
		
		temperatureField = new JTextField();
		temperatureField.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureField.setEnabled(false);
		temperatureField.setEditable(false);
		temperatureField.setColumns(10);
		// Status fields sit at x 170, slightly left of the x 210 column used on the other tabs,
		// with their units at x 280.
		temperatureField.setBounds(170, 20, 100, 20);
		statusPanel.add(temperatureField);
		
		positionField = new JTextField();
		positionField.setHorizontalAlignment(SwingConstants.RIGHT);
		positionField.setEnabled(false);
		positionField.setEditable(false);
		positionField.setColumns(10);
		positionField.setBounds(170, 51, 100, 20);
		statusPanel.add(positionField);
		
		batteryField = new JTextField();
		batteryField.setHorizontalAlignment(SwingConstants.RIGHT);
		batteryField.setEnabled(false);
		batteryField.setEditable(false);
		batteryField.setColumns(10);
		batteryField.setBounds(170, 82, 100, 20);
		statusPanel.add(batteryField);
		
		JLabel lblC = new JLabel("\u00B0C");
		lblC.setBounds(280, 23, 46, 14);
		statusPanel.add(lblC);
		
		JLabel lblPercent = new JLabel("%");
		lblPercent.setBounds(280, 54, 46, 14);
		statusPanel.add(lblPercent);
		
		JLabel lblV = new JLabel("V");
		lblV.setBounds(280, 85, 46, 14);
		statusPanel.add(lblV);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#getTabbedPane()
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		// Returns the same pane instance on every call. The caller decides where to put it.
		return tabbedPane;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#setDevice(java.lang.Object, boolean)
	 */
	@Override
	public final void setDevice(final Object _data, final boolean _availabel) {
		// Order matters here. storeToDevice writes the user's edits into the outgoing sensor held in
		// data before data is replaced. Without this step those edits are lost. When _availabel is
		// false, any pending edits are dropped.
		if (_availabel) { 
			storeToDevice();
		}
		// _data must be an MD15Sensor or null, otherwise the cast throws ClassCastException. With
		// null, loadFromDevice does nothing, so the widgets keep showing the previous sensor's
		// values.
		data = (MD15Sensor) _data;
		// loadFromDevice reads the new sensor and overwrites every send control as well. Any edit
		// not stored just above is replaced by the new sensor's values.
		loadFromDevice();		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)	{
		
		// Within this class, the five check boxes with commands p1 to p5 register this listener.
		// "rebuild" and any other command fall through without effect.
		String command = e.getActionCommand();
		
		// A switch on a String matches by equals, so the commands must match exactly, including
		// case.
		switch (command) {
		
		case("rebuild"):	break;
		
		/** Loads the stored config flags into the send check boxes and
		 *  disables them while "previous" is ticked. 
		 */
		case("p2"): 
			// Expects data to be set, because the flag is read from it. Bits 6 down to 1 of the
			// config flag are copied, and the config send box keeps its current tick but is locked
			// with the rest. Example: a flag of 0x48 ticks delay (bit 6) and send (bit 3) and
			// clears valve, learn, window and lead.
			if (previousCheck.isSelected()) {
				if (ByteUtils.testBit(data.getConfigFlag(), 6)) {
					sendDelayCheck.setSelected(true);
				} else {
					sendDelayCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 5)) {
					sendLearnCheck.setSelected(true);
				} else {
					sendLearnCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 4)) {
					sendValveCheck.setSelected(true);
				} else{
					sendValveCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 3)) {
					sendSendCheck.setSelected(true);
				} else {
					sendSendCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 2)) {
					sendWindowCheck.setSelected(true);
				} else {
					sendWindowCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 1)) {
					sendLeadCheck.setSelected(true);
				} else {
					sendLeadCheck.setSelected(false);
				} 
				sendDelayCheck.setEnabled(false);
				sendLearnCheck.setEnabled(false);
				sendValveCheck.setEnabled(false);
				sendSendCheck.setEnabled(false);
				sendWindowCheck.setEnabled(false);
				sendLeadCheck.setEnabled(false);
				sendConfigSendCheck.setEnabled(false);
			} else {
				// Unticking unlocks all seven boxes, including learn, which starts disabled. The
				// ticks the flag gave them are kept, so the user starts editing from the device's
				// current config.
				sendDelayCheck.setEnabled(true);
				sendLearnCheck.setEnabled(true);
				sendValveCheck.setEnabled(true);
				sendSendCheck.setEnabled(true);
				sendWindowCheck.setEnabled(true);
				sendLeadCheck.setEnabled(true);
				sendConfigSendCheck.setEnabled(true);
			}
			break;
		/** 
		 * This action toggles the transmit time spinner. 
		 */
		case("p1"): 
			// Only the enabled state changes. The spinner keeps its value, and storeToDevice
			// ignores that value while "previous" is ticked.
			if (transmitPreviousCheck.isSelected()) {
				transmitTimeSpinner.setEnabled(false);
			} else {
				transmitTimeSpinner.setEnabled(true);
			}
			break;
		/** 
		 * This action resets and toggles the Tn spinner.
		 */
		case("p3"):
			// Each click, in either direction, first resets the spinner to the raw Tn reading from
			// getRawFour, dropping any value typed before. Only then is the spinner locked or
			// unlocked.
			tnSpinner.setValue(data.getRawFour());
			if (tnAutoCheck.isSelected())
				tnSpinner.setEnabled(false);
			else
				tnSpinner.setEnabled(true);
			break;
		
		/** 
		 * This action resets and toggles the Xp spinner.
		 */
		case("p4"):
			// Works like p3 for Xp. The raw tenths from getRawFive are turned back into a Double,
			// so 47 becomes 4.7, before the spinner is locked or unlocked.
			xpSpinner.setValue(data.getRawFive()/10.0);
			if (xpAutoCheck.isSelected())
				xpSpinner.setEnabled(false);
			else
				xpSpinner.setEnabled(true);
			break;
			
		/** 
		 * This action toggles the scheduled drive amount spinner.
		 */
		case("p5"):
			// Only the enabled state changes. The spinner's value stays, and storeToDevice stores
			// 0 instead of it while "none" is ticked.
			if (noneDriveCheck.isSelected())
				scheduledDriveSpinner.setEnabled(false);
			else 
				scheduledDriveSpinner.setEnabled(true);
			break;
			
		default: 	break;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#storeToDevice()
	 */
	@Override
	public void storeToDevice() {

		// Does nothing until a sensor is loaded. Everything below writes into the data object
		// only, in the order time basis, config, Tn, Xp, then cycle amount.
		if (data != null) {
			
			// Commit pending spinner edits.
			try { transmitTimeSpinner.commitEdit(); } catch(Exception exc) { };
			// commitEdit throws ParseException for text the formatter cannot parse. The empty
			// catch then keeps the spinner's last valid value, so bad text is dropped and the
			// store goes on.
			try { tnSpinner.commitEdit(); } catch(Exception exc) { };
			try { xpSpinner.commitEdit(); } catch(Exception exc) { };
			try { scheduledDriveSpinner.commitEdit(); } catch (Exception exc) { };
				
			// If "previous" check box is not ticked.
			if (!transmitPreviousCheck.isSelected()) {				
				
				// Write newly entered value to data object.
				data.setTimeBasis((Integer)transmitTimeSpinner.getValue()/6);					
			}
			
			// Stays 0 when "previous" is ticked, and loadFromDevice treats a config of 0 as "keep
			// the previous device config".
			int config = 0;
			
			// If "Previous" check box is not ticked, write newly entered value to data object.
			if (!previousCheck.isSelected()) {				
				
				// The send boxes map to bits 0 to 6 of the config byte: config send 0, lead 1,
				// window 2, send 3, valve 4, learn 5, delay 6. Bit 7 is always set for a manual
				// config, so a config with no box ticked is stored as 0x80 rather than 0. A stored
				// 0 is read back by loadFromDevice as "keep previous", so without bit 7 an empty
				// manual config would look like a ticked "previous" box. Example: lead and delay
				// ticked gives 0x02 | 0x40 | 0x80 = 0xC2.
				if (sendConfigSendCheck.isSelected())
					config = ByteUtils.setBit(config, 0);
				if (sendLeadCheck.isSelected())
					config = ByteUtils.setBit(config, 1);	
				if (sendWindowCheck.isSelected())
					config = ByteUtils.setBit(config, 2);	
				if (sendSendCheck.isSelected())
					config = ByteUtils.setBit(config, 3);	
				if (sendValveCheck.isSelected())
					config = ByteUtils.setBit(config, 4);	
				if (sendLearnCheck.isSelected()) 
					config = ByteUtils.setBit(config, 5);	
				if (sendDelayCheck.isSelected())
					config = ByteUtils.setBit(config, 6);
				
				// Bit 7 is always set for a manually entered config.
				config = ByteUtils.setBit(config, 7);
			}
			
			// Written in every case: 0 while "previous" is ticked, otherwise the packed byte with
			// bit 7 set. Any manual config therefore lands between 0x80 and 0xFF.
			data.setConfig(config);
			
			if (tnAutoCheck.isSelected()) {
				// 255 keeps the previous Tn value.
				data.setTn(255);
			}
			else {
				// The Integer cast holds because the Tn model was built from int values.
				data.setTn((Integer)tnSpinner.getValue());
			}
			// The Xp spinner holds a Double. 10 * value is rounded to the nearest int: 4.7 is
			// stored as 47.
			if (xpAutoCheck.isSelected()) {
				// 255 keeps the previous Xp value.
				data.setXp(255);
			}
			else {
				// Xp is stored in tenths.
				data.setXp((int) Math.round(10*(double)xpSpinner.getValue()));
			}
			
			// If "none" check box is ticked.
			if (noneDriveCheck.isSelected()) {	
				// "None" and a spinner value of 0 both store a cycle amount of 0, and loadFromDevice
				// reloads either one as "none".
				data.setCycleAmount(0);
			} else { 
				// The Integer cast holds for the same reason as for Tn, since this model was built
				// from ints too.
				data.setCycleAmount((Integer) scheduledDriveSpinner.getValue());
			}
		}		
	}	
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#loadFromDevice()
	 */
	@Override
	public void loadFromDevice() {
			
		// With no sensor nothing is touched, so every widget keeps what it showed before.
		if (data != null) {
			
			// The low range chooses the mode and radio selections. 0x10 to 0x12 are MD10 and hide
			// the type label and radios. 0x20 to 0x42 are MD15 and show them. An unlisted value
			// hits default, which selects no radio and leaves deviceMode as the previous sensor
			// set it, or 0 before any sensor.
			switch (data.getLowRange()) {
			
				case 0x10:	deviceTypeLabel.setVisible(false);
							ftlRadio.setVisible(false);
							cflRadio.setVisible(false);
							kblRadio.setVisible(false);
							radioMd10.setSelected(true);
							radioNl.setSelected(true);
							// Mode 1 drives every MD10 branch below. Each MD10 case sets it, and
							// each MD15 case sets 0.
							deviceMode = 1;
							break;
							
				case 0x11:	deviceTypeLabel.setVisible(false);
							ftlRadio.setVisible(false);
							cflRadio.setVisible(false);
							kblRadio.setVisible(false);
							radioMd10.setSelected(true);
							radioPp.setSelected(true);
							deviceMode = 1;
							break;
							
				case 0x12:	deviceTypeLabel.setVisible(false);
							ftlRadio.setVisible(false);
							cflRadio.setVisible(false);
							kblRadio.setVisible(false);
							radioMd10.setSelected(true);
							eepRadio.setSelected(true);
							deviceMode = 1;
							break;
							
				case 0x20:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							// Every MD15 case sets the radios visible again, because an earlier
							// MD10 sensor may have hidden them.
							ftlRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioNl.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x30:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							cflRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioNl.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x40:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							kblRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioNl.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x21:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							ftlRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioPp.setSelected(true);
							deviceMode = 0;
							break;
																
				case 0x31:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							cflRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioPp.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x41:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							kblRadio.setSelected(true);
							radioMd15.setSelected(true);
							radioPp.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x22:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							ftlRadio.setSelected(true);
							radioMd15.setSelected(true);
							eepRadio.setSelected(true);
							deviceMode = 0;
							break;
																
				case 0x32:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							cflRadio.setSelected(true);
							radioMd15.setSelected(true);
							eepRadio.setSelected(true);
							deviceMode = 0;
							break;
														
				case 0x42:	deviceTypeLabel.setVisible(true);
							ftlRadio.setVisible(true);
							cflRadio.setVisible(true);
							kblRadio.setVisible(true);
							kblRadio.setSelected(true);
							radioMd15.setSelected(true);
							eepRadio.setSelected(true);
							deviceMode = 0;
							break;
							
				default:	break;
														
			}
			
			// deviceMode only decides which controls are shown and where the special panels sit.
			// The filling further down still writes hidden fields, except the lead time text,
			// which is only set in MD10 mode.
			if (deviceMode == 0) {
				atmegaLabel.setVisible(true);
				atmegaField.setVisible(true);
				timeslotBlockageCheck.setVisible(true);
				configDelayCheck.setVisible(true);
				configValveCheck.setVisible(true);
				configSendCheck.setVisible(false);
				configLeadCheck.setVisible(false);
				distUnit1Label.setText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md15"));
				distUnit2Label.setText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md15"));
				voltage1Label.setText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md15"));
				voltage1Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md15.Tooltip"));
				voltage2Label.setText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md15"));
				voltage2Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md15.Tooltip"));
				lastMessageLabel.setVisible(true);
				lastMessageField.setVisible(true);
				leadTimePanel.setVisible(false);
				liftPanel.setVisible(true);
				// In MD15 mode lift moves to y 11 and signal sits under it at y 196, since lift is
				// 176 pixels high.
				liftPanel.setBounds(0, 11, 425, 176);
				signalPanel.setBounds(0, 196, 425, 72);
				sendDelayCheck.setVisible(true);
				sendValveCheck.setVisible(true);
				sendLearnCheck.setVisible(false);
				sendSendCheck.setVisible(false);
				sendLeadCheck.setVisible(false);
				drivesPanel.setVisible(false);	
			} else {
				atmegaLabel.setVisible(false);
				atmegaField.setVisible(false);
				timeslotBlockageCheck.setVisible(false);
				configDelayCheck.setVisible(false);
				configValveCheck.setVisible(false);
				configSendCheck.setVisible(true);
				configLeadCheck.setVisible(true);
				distUnit1Label.setText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md10"));
				distUnit2Label.setText(language.getProperty("KP_MD15Pane.CounterPane.DistancePane.lbl_distance.md10"));
				voltage1Label.setText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md10"));
				voltage1Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage1.md10.Tooltip"));
				voltage2Label.setText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md10"));
				voltage2Label.setToolTipText(language.getProperty("KP_MD15Pane.CounterPane.BatteryPane.lbl_Voltage2.md10.Tooltip"));
				lastMessageLabel.setVisible(false);
				lastMessageField.setVisible(false);
				leadTimePanel.setVisible(true);
				liftPanel.setVisible(false);
				// Lead time occupies y 11 to y 91, so signal moves up to y 100 into the space the
				// hidden lift panel leaves.
				signalPanel.setBounds(0, 100, 425, 72);
				sendDelayCheck.setVisible(false);
				sendValveCheck.setVisible(false);
				sendLearnCheck.setVisible(true);
				sendSendCheck.setVisible(true);
				sendLeadCheck.setVisible(true);
				drivesPanel.setVisible(true);
			} 										
		
			// substring(4) keeps whatever follows the first four characters of the ByteUtils hex
			// string, and 0x is put in front. The master ID field shows the whole string
			// untrimmed.
			dolphinField.setText("0x" + (ByteUtils.toHexString(data.getHighValue()).substring(4)));
			atmegaField.setText("0x" + (ByteUtils.toHexString(data.getRawSeven())).substring(4));
			masterIdField.setText("0x" + ByteUtils.toHexString(data.getConfigBytes()));
			// The raw minimum temperature is scaled by the fixed factor and formatted with df,
			// which keeps at most two decimals and drops trailing zeros. A raw 100 gives
			// 15.686..., shown as 15.69, and a raw 0 is shown as 0.
			temperatureField.setText(df.format(data.getMinTemp()*0.1568627450980392));				
			// Shows getHysteresis unchanged, next to the percent unit label.
			positionField.setText(data.getHysteresis()+"");	
			// Divided by 1000.0 and printed with Java's default double text, so 3012 shows as
			// 3.012 and 3000 as 3.0. The battery voltage field on the counter tab gets the same
			// text.
			batteryField.setText((data.getLowValue()/1000.0)+"");	
			signalField.setText((-data.getVentSetting())+"");					
			
			// Each timeslot box follows one bit of the offset time: 0 blockage, 1 window, 2
			// failure, 5 active, 7 service. Bits 3 and 6 have no box. Example: 0x23 sets bits 0, 1
			// and 5, which ticks blockage, window and active.
			if (ByteUtils.testBit(data.getOffsetTime(), 0)) {
				timeslotBlockageCheck.setSelected(true);
			}
			else {
				timeslotBlockageCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getOffsetTime(), 1)) {
				timeslotWindowCheck.setSelected(true);
			}
			else {
				timeslotWindowCheck.setSelected(false);				
			}
			if (ByteUtils.testBit(data.getOffsetTime(), 2)) {
				timeslotFailureCheck.setSelected(true);
			}
			else {
				timeslotFailureCheck.setSelected(false);	
			}									
			// Battery is the one inverted box: it is ticked when bit 4 is clear. So in the 0x23
			// example it is ticked as well.
			if (ByteUtils.testBit(data.getOffsetTime(), 4)) {
				timeslotBatteryCheck.setSelected(false);
			}
			else { 
				timeslotBatteryCheck.setSelected(true);
			}
			if (ByteUtils.testBit(data.getOffsetTime(), 5)) {
				timeslotActiveCheck.setSelected(true);
			}
			else {
				timeslotActiveCheck.setSelected(false);					
			}
			if (ByteUtils.testBit(data.getOffsetTime(), 7)) {
				timeslotServiceCheck.setSelected(true);
			}
			else {
				timeslotServiceCheck.setSelected(false);	
			}
			// Config flag bits 6 down to 0 set the device tab's boxes and, for now, the send
			// boxes. The config check further down then overwrites the send boxes, so their final
			// state comes from getConfig or, when that is 0, from the flag again.
			if (ByteUtils.testBit(data.getConfigFlag(), 6)) {
				sendDelayCheck.setSelected(true);
				configDelayCheck.setSelected(true);
			} else {
				sendDelayCheck.setSelected(false);
				configDelayCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 5)) {
				sendLearnCheck.setSelected(true);
				configLearnCheck.setSelected(true);
			} else {
				sendLearnCheck.setSelected(false);
				configLearnCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 4)) {
				sendValveCheck.setSelected(true);
				configValveCheck.setSelected(true);
			} else{
				sendValveCheck.setSelected(false);
				configValveCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 3)) {
				sendSendCheck.setSelected(true);
				configSendCheck.setSelected(true);
			} else {
				sendSendCheck.setSelected(false);
				configSendCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 2)) {
				sendWindowCheck.setSelected(true);
				configWindowCheck.setSelected(true);
			} else {
				sendWindowCheck.setSelected(false);
				configWindowCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 1)) {
				sendLeadCheck.setSelected(true);
				configLeadCheck.setSelected(true);
			} else {
				sendLeadCheck.setSelected(false);
				configLeadCheck.setSelected(false);
			}
			if (ByteUtils.testBit(data.getConfigFlag(), 0)) {
				sendConfigSendCheck.setSelected(true);
				configConfigSendCheck.setSelected(true);
			} else {
				sendConfigSendCheck.setSelected(false);
				configConfigSendCheck.setSelected(false);
			}
			
			// Counter fields.
			distCounterField.setText(data.getMaxValue()+"");
			// Counter values are shown as plain integers next to the distance unit chosen above
			// for the mode.
			distBcField.setText(data.getSetpoint()+"");
			// Both flywheel values are divided by 1000 before display, next to the seconds unit
			// labels.
			flywheelSetField.setText((data.getConfigValue()/1000)+"");
			flywheelActField.setText((data.getFlywheelActual()/1000)+"");
			batteryVoltageField.setText((data.getLowValue()/1000.0)+"");
			// The battery change counter is shown unchanged.
			batteryChangeField.setText(data.getStatusValue()+"");
			if (deviceMode == 0) {
				// Each raw voltage is scaled by 255/32, offset by 3000 in MD15 mode or 2000 in
				// MD10 mode, divided by 1000 and rounded to two places. A raw 40 gives 10200/32 =
				// 318.75, so MD15 shows 3.32 and MD10 shows 2.32.
				voltage1Field.setText(round((((data.getRawNine()*255.0)/32.0)+3000.0)/1000.0,2)+"");
				voltage2Field.setText(round((((data.getRawEight()*255.0)/32.0)+3000.0)/1000.0,2)+"");
			} else {
				voltage1Field.setText(round((((data.getRawNine()*255.0)/32.0)+2000.0)/1000.0,2)+"");
				voltage2Field.setText(round((((data.getRawEight()*255.0)/32.0)+2000.0)/1000.0,2)+"");
			}
			// MD15 packs the last message into the high nibble and the counter into the low nibble.
			if (deviceMode == 0) {
				lastMessageField.setText((data.getMessageCounter()>>4)+"");
				messageCounterField.setText((data.getMessageCounter() & 0x0f)+"");
			} else {
				// In MD10 mode the hidden last message field gets "n/a", and the counter shows the
				// whole byte without the nibble split. For example, 83 shows as 83, whereas MD15
				// would show 5 and 3.
				lastMessageField.setText("n/a");
				messageCounterField.setText(data.getMessageCounter()+"");
			}
			// The resync counter is shown unchanged in both modes.
			resyncCounterField.setText(data.getResyncCounter()+"");
			
			
			if (deviceMode == 1) {
				// A run time below 210 shows the winter text, and 210 or more shows the summer
				// text. In MD15 mode the hidden field keeps whatever text it had.
				if (data.getRunTime() < 210) {
					leadTimeField.setText(language.getProperty("KP_MD15Pane.SpecialPane.MD10.Winter"));
				} else {
					leadTimeField.setText(language.getProperty("KP_MD15Pane.SpecialPane.MD10.Summer"));
				}
			}
			
			liftField.setText((data.getRawTwo()/10.0)+"");
			liftToGasketField.setText((data.getRawThree()/10.0)+"");
			tnField.setText(data.getRawFour()+"");
			// Both spinners are first set from the raw readings. The getTn and getXp checks below
			// overwrite them unless those hold the 255 marker, in which case the raw reading stays
			// in the locked spinner.
			tnSpinner.setValue(data.getRawFour());
			xpField.setText((data.getRawFive()/10.0)+"");
			xpSpinner.setValue(data.getRawFive()/10.0);

			// A time basis of 0 means the previous transmit time is kept.
			if (data.getTimeBasis() == 0) {			
				// 6 is the spinner's minimum. It stays greyed until "previous" is unticked through
				// p1.
				transmitTimeSpinner.setValue(6);
				transmitTimeSpinner.setEnabled(false);
				transmitPreviousCheck.setSelected(true);
			} else { 								
				transmitTimeSpinner.setEnabled(true);
				// A time basis of 10 shows 60 seconds. storeToDevice divides by 6 again, so an
				// unchanged value round-trips exactly.
				transmitTimeSpinner.setValue(data.getTimeBasis()*6);
				transmitPreviousCheck.setSelected(false);
			}
			
			// A config of 0 means the previous device config is kept.
			if (data.getConfig() == 0) {	
				
				// setSelected changes the box without firing an action event, so the p2 handler
				// does not run. This branch therefore copies the flag bits and locks the boxes
				// itself.
				previousCheck.setSelected(true);	
				// Read out config bytes.
				if (ByteUtils.testBit(data.getConfigFlag(), 6)) {
					sendDelayCheck.setSelected(true);
				} else {
					sendDelayCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 5)) {
					sendLearnCheck.setSelected(true);
				} else {
					sendLearnCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 4)) {
					sendValveCheck.setSelected(true);
				} else{
					sendValveCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 3)) {
					sendSendCheck.setSelected(true);
				} else {
					sendSendCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 2)) {
					sendWindowCheck.setSelected(true);
				} else {
					sendWindowCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfigFlag(), 1)) {
					sendLeadCheck.setSelected(true);
				} else {
					sendLeadCheck.setSelected(false);
				} 
				
				// If "previous" check box is ticked disable all config boxes.
				sendDelayCheck.setEnabled(false);
				sendLearnCheck.setEnabled(false);
				sendValveCheck.setEnabled(false);
				sendLeadCheck.setEnabled(false);
				sendWindowCheck.setEnabled(false);
				sendSendCheck.setEnabled(false);
				sendConfigSendCheck.setEnabled(false);
					
			} else {
				// A non-zero config fills the send boxes from the same bit positions that storeToDevice
				// writes, and unticks "previous" as that config came from them. Their enabled state
				// is not touched here.
				previousCheck.setSelected(false);
				// Example: a stored config of 0xC2 ticks lead (bit 1) and delay (bit 6) and clears
				// the other five. Bit 7 has no box and is skipped.
				if (ByteUtils.testBit(data.getConfig(), 0)) {
					sendConfigSendCheck.setSelected(true);
				} else {
					sendConfigSendCheck.setSelected(false);
				}
				if (ByteUtils.testBit(data.getConfig(), 1)) {
					sendLeadCheck.setSelected(true);
				} else {
					sendLeadCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfig(), 2)) {
					sendWindowCheck.setSelected(true);
				} else {
					sendWindowCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfig(), 3)) {
					sendSendCheck.setSelected(true);
				} else {
					sendSendCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfig(), 4)) {
					sendValveCheck.setSelected(true);
				} else{
					sendValveCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfig(), 5)) {
					sendLearnCheck.setSelected(true);
				} else {
					sendLearnCheck.setSelected(false);
				} 
				if (ByteUtils.testBit(data.getConfig(), 6)) {
					sendDelayCheck.setSelected(true);
				} else {
					sendDelayCheck.setSelected(false);
				} 
			}
			// A Tn of 255 locks the spinner, which then keeps the raw reading set above. Any other
			// value is loaded into the spinner, which is unlocked. As with "previous", setSelected
			// here raises no p3 event.
			if (data.getTn() == 255) {
				tnSpinner.setEnabled(false);
				tnAutoCheck.setSelected(true);
			}
			else {
				tnSpinner.setValue(data.getTn());
				tnSpinner.setEnabled(true);
				tnAutoCheck.setSelected(false);
			}
			if (data.getXp() == 255) {
				xpSpinner.setEnabled(false);
				xpAutoCheck.setSelected(true);
			}
			else {
				// Tenths become a Double, so 47 shows as 4.7. The cast and the 10.0 keep the value
				// a Double, as storeToDevice's cast requires.
				xpSpinner.setValue((double)data.getXp()/10.0);
				xpSpinner.setEnabled(true);
				xpAutoCheck.setSelected(false);
			}
			
			// A cycle amount of 0 is shown as "none" with the spinner locked at 0. Any other
			// amount goes into the spinner and unlocks it.
			if (data.getCycleAmount() == 0) {
				scheduledDriveSpinner.setValue(0);
				scheduledDriveSpinner.setEnabled(false);
				noneDriveCheck.setSelected(true);
			} else {
				scheduledDriveSpinner.setValue(data.getCycleAmount());
				scheduledDriveSpinner.setEnabled(true);
				noneDriveCheck.setSelected(false);
			}
			
			// The emergency position and slave number are shown unchanged, whatever the mode.
			emergencyPosField.setText(data.getEmergencyPosition()+"");
			slaveNrField.setText(data.getSlaveNumber()+"");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#setDeviceVisible(boolean)
	 */
	@Override
	public final void setDeviceVisible(boolean _editable) {
		// Passes the flag straight to the current sensor's setVisible and changes nothing in this
		// pane. With no sensor the call is ignored.
		if (data != null) {
			data.setVisible(_editable);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#getProfileCombo()
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		// This view has no profile selector, so callers get null and must check for it.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#getEnabledCheckBox()
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		// There is no enabled box in this view either, so this returns null as well.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#clearSelection()
	 */
	@Override
	public final void clearSelection() {
		// data is static, so this clears the selection for every MD15Pane. The language is
		// reloaded, but texts set in the constructor keep the old language. Only texts that
		// loadFromDevice sets later pick up the new one.
		data = null;
		language = AirConfig.getLanguage();
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#refreshList()
	 */
	@Override
	public final void refreshList() {
	}
	
	private static double round(double value, int places) {
	    // new BigDecimal(double) takes the exact binary value, so a half that is not exact in
	    // binary may round down. 2.675 is stored slightly below 2.675 and becomes 2.67.
	    BigDecimal bd = new BigDecimal(value);
	    // The scale is fixed at 2 with HALF_UP, so 3.31875 becomes 3.32 and 2.31875 becomes 2.32.
	    bd = bd.setScale(2, RoundingMode.HALF_UP);
	    // doubleValue returns the nearest double, so concatenation prints the shortest text for
	    // it. 3.30 therefore appears as 3.3.
	    return bd.doubleValue();
	}
}
