/*
 * Builds the Swing settings view for a four-channel OutdoorNode and moves values between its
 * widgets and the node. The constructor lays out every panel once, and rebuildTabs() picks which
 * of them appear as tabs. setDevice() can first save the previous node through storeToDevice(),
 * then swaps the static outdoorNode and calls loadFromDevice(). That method fills the device-wide
 * widgets and calls showChannel() for the node's selected channel. Per-channel widgets hold one
 * channel at a time, so a channel switch runs storeToDevice() and then showChannel().
 * actionPerformed(), stateChanged() and tableChanged() turn edits into node changes, and the
 * eventsEnabled flag mutes actionPerformed() while loads and stores run.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.DimSchedule;
import com.lorvetro.device.relay.OutdoorNode;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ChannelRequestDaliDialog;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Settings view for an OutdoorNode. It has a general tab, a DALI tab, dimmer, step-table and
 * schedule tabs, and a sensor tab. Widgets show one channel at a time. storeToDevice() writes them back
 * to the node and loadFromDevice()/showChannel() load them from it.
 */
public class OutNodePane implements TabbedSettingsView, ActionListener, ChangeListener, TableModelListener {
	/**
	 * Shared by every pane. clearSelection() reloads it from AirConfig, but widgets keep the texts
	 * they were given in the constructor. refreshScheduleTable() and saveSchedules() read it again
	 * on each call.
	 */
	private static Properties language = AirConfig.getLanguage(); // Sprachdatei
	/**
	 * One sensor list per channel: sensorPanel0 for channel 0 up to sensorPanel3 for channel 3.
	 * showChannel() makes only the matching scroll pane visible, and storeToDevice() passes only
	 * the selected channel's list to learnDevices().
	 */
	private SensorList sensorPanel0, sensorPanel1, sensorPanel2, sensorPanel3;
	private JScrollPane sensorScroll0, sensorScroll1, sensorScroll2, sensorScroll3;
	private JTabbedPane tabbedPane;
	/**
	 * Static, so every OutdoorNode pane edits the same node. Most handlers dereference it without
	 * a null check and assume a node has been set through setDevice().
	 */
	private static OutdoorNode outdoorNode = null;
	/**
	 * The button pairs are numbered from 1, while the lists they move are numbered from 0:
	 * up1/down1 act on sensorPanel0 and up4/down4 on sensorPanel3. All eight buttons share two
	 * positions, so showChannel() keeps exactly one pair visible for channels 0..3.
	 */
	private JButton downButton1, upButton1, upButton2, downButton2, upButton3, downButton3, upButton4, downButton4;
	/**
	 * Colours for the read-only firmware field, read once from AirConfig when the pane is created.
	 */
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	private JLabel sensorCountLabel;
	private JCheckBox occupancyCheck;
	private JCheckBox luxCheck;
	private JSpinner identSpinner;
	private JPasswordField keyField1, keyField2, keyField3;
	private JTextField firmwareField;
	private JLabel minLabel, maxLabel;
	private JSpinner maxSpinner, minSpinner, unoccValueSpinner, onValueSpinner, onLuxSpinner, onDelaySpinner;
	private Vector<JLabel> fromLabels, toLabels, valueLabels, dimToLabels, rampingLabels, dimUpLabels, dimDownLabels;
	private Vector<JSpinner> fromSpinners, toSpinners, dimToSpinners, dimUpSpinners, dimDownSpinners;
	private Vector<JLabel> delayLabels;
	private Vector<JSpinner> delaySpinners;
	private JSpinner onTimerSpinner, offTimerSpinner;
	private JLabel dawnOnLuxLabel;
	private JSpinner offLuxSpinner;
	private JSpinner offDelaySpinner;
	private JLabel dawnOffLightLabel, dawnOffDelayLabel, dawnOffLuxLabel;
	private JLabel percentLabel1, percentLabel2;
	private JButton offButton, identButton;
	private JComboBox<String> repeaterCombo;
	private JCheckBox dawnEnabledCheck;
	/**
	 * Set to false for the whole run of storeToDevice() and loadFromDevice(). Swing fires action
	 * events for programmatic selection changes as well as for clicks, and actionPerformed()
	 * returns at once while this is false. A combo filled during a load therefore cannot write
	 * back into the node or reload a channel. stateChanged() does not read this flag.
	 */
	private boolean eventsEnabled = true;
	private JComboBox<String> powerLossCombo;
	private JLabel onValueLabel, unoccValueLabel;
	private JComboBox<String> onValueCombo;
	private JLabel dawnOnMinutesLabel, dawnOffMinutesLabel;
	private JComboBox<String> applicationCombo;
	private JCheckBox occAutoCheck;
	private JPanel genericPanel, occPanel, dawnOnPanel, applicationPanel, schedulesPanel, sensorPanel, dimmerPanel, tablePanel, 
						rampingPanel, functionPanel, lightValuePanel, rangePanel, powerLossPanel, featurePanel;
	/**
	 * Index i holds the panel of dim step i+1. The spinner and label vectors are filled in the
	 * same loop, so index i of each vector belongs to the same step.
	 */
	private Vector<JPanel> stepPanels;
	private JPanel firmwarePanel, controlPanel, dawnOffPanel, dawnPanel;
	private JSpinner occOverrideSpinner;
	private JLabel occOverrideLabel;
	private JPanel daliPanel;
	private JComboBox<String> driverAddrCombo1, driverAddrCombo2, driverAddrCombo3, driverAddrCombo4;
	/**
	 * Each combo lists addresses 0..63, and an item's index equals its address. The action command
	 * carries the driver index, and the default branch of actionPerformed() parses it back out.
	 */
	private JComboBox<String>[] driverCombos;
	private JComboBox<String> channelCombo;
	private JLabel[] driverLabels;
	private JLabel driverLabel;
	private JButton resetButton;
	private JButton requestAddrButton;
	private JCheckBox preadCheck, ignoreOnBitCheck;
	private JButton autoComButton;
	private JCheckBox daliEnabledCheck;
	private JComboBox<String> unoccSendDelayCombo;
	private JSlider rampingSpeedSlider;
	private JPanel repeaterPanel;
	private JCheckBox unoccOffCheck;
	private DefaultTableModel scheduleTableModel;
	private JTable scheduleTable;
	/**
	 * Header texts in the column order that refreshScheduleTable() uses for its rows: day, hour,
	 * minute, dim value, channel. The same property texts are passed to getColumn() to attach
	 * renderers and editors, and saveSchedules() reads cells by these positions 0 to 4.
	 */
	private Object [] scheduleColumnNames = new Object [] { 
																				language.getProperty("MES_OutNodePane.schedulesPane.Index.Day"), 
																				language.getProperty("MES_OutNodePane.schedulesPane.Index.Hour"), 
																				language.getProperty("MES_OutNodePane.schedulesPane.Index.Minute"), 
																				language.getProperty("MES_OutNodePane.schedulesPane.Index.Dimm"), 
																				language.getProperty("MES_OutNodePane.schedulesPane.Index.Channel") 
																			};
	private JButton removeScheduleButton;
	private JButton addScheduleButton;
	private JCheckBox syncTimeCheck;
	private JCheckBox dstCheck;
	private JComboBox<String> zoneCombo;
	private JSpinner timeOffsetSpinner;
	private JCheckBox disableLogicCheck;
	private JComboBox<String> offCombo;
	private JButton dimButton;
	private JSpinner dimSpinner;
	private JLabel scheduleCountLabel;

	/**
	 * Lays out every tab with absolute bounds on null layouts and registers this pane as listener
	 * on the widgets it reacts to. Per-channel widgets start empty or at spinner defaults. Real
	 * values come only from loadFromDevice() and showChannel().
	 */
	public OutNodePane () {
		// ---------------- Tabbed pane ---------------
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);	
		tabbedPane.setBounds(5, 35, 430, 597);
		
		channelCombo = new JComboBox<String>();
		channelCombo.setBounds(380, 8, 55, 20);
		// An item's index equals the channel number 0..3 that showChannel() and storeToDevice()
		// use. The item text is the channel number counted from 1, as the user sees it.
		channelCombo.setActionCommand("channel");
		channelCombo.addItem("1");
		channelCombo.addItem("2");
		channelCombo.addItem("3");
		channelCombo.addItem("4");
		// Listens only once the items are in, so filling the combo fires no "channel" event.
		channelCombo.addActionListener(this);
		channelCombo.setToolTipText(language.getProperty("MES_NodePane.genericPane.channelPane.combo_Channel.Tooltip"));
		((JLabel)(channelCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		stepPanels = new Vector<JPanel> ();
		fromSpinners = new Vector<JSpinner> ();
		toSpinners = new Vector<JSpinner> ();
		dimToSpinners = new Vector<JSpinner> ();
		dimUpSpinners = new Vector<JSpinner> ();
		dimDownSpinners = new Vector<JSpinner> ();
		delaySpinners = new Vector<JSpinner> ();
		fromLabels = new Vector<JLabel> ();
		toLabels = new Vector<JLabel> ();
		dimToLabels = new Vector<JLabel> ();
		rampingLabels = new Vector<JLabel> ();
		dimUpLabels = new Vector<JLabel> ();
		dimDownLabels = new Vector<JLabel> ();
		delayLabels = new Vector<JLabel> ();
		valueLabels = new Vector<JLabel> ();
		// Sensor Panels
		sensorPanel0 = new SensorList(115);
		// All four scroll panes use the same bounds on the sensor tab, start disabled and have
		// drop turned off. Only channel 0's pane starts visible. loadFromDevice() enables them
		// when the node's getEnoceanID() is not -1.
		sensorScroll0 = sensorPanel0.getScrollPane();
		sensorScroll0.setEnabled(false);
		sensorPanel0.setDropEnabled(false);
		sensorScroll0.setToolTipText(language.getProperty("MES_OutNodePane.sensorPane.Tooltip"));
		sensorScroll0.setBounds(10, 41, 376, 551);
		sensorScroll0.setVisible(true);

		sensorPanel1 = new SensorList(115);
		sensorScroll1 = sensorPanel1.getScrollPane();
		sensorScroll1.setEnabled(false);
		sensorPanel1.setDropEnabled(false);
		sensorScroll1.setToolTipText(language.getProperty("MES_OutNodePane.sensorPane.Tooltip"));
		sensorScroll1.setBounds(10, 41, 376, 551);
		sensorScroll1.setVisible(false);

		sensorPanel2 = new SensorList(115);
		sensorScroll2 = sensorPanel2.getScrollPane();
		sensorScroll2.setEnabled(false);
		sensorPanel2.setDropEnabled(false);
		sensorScroll2.setToolTipText(language.getProperty("MES_OutNodePane.sensorPane.Tooltip"));
		sensorScroll2.setBounds(10, 41, 376, 551);
		sensorScroll2.setVisible(false);

		sensorPanel3 = new SensorList(115);	
		sensorScroll3 = sensorPanel3.getScrollPane();
		sensorScroll3.setEnabled(false);
		sensorPanel3.setDropEnabled(false);
		sensorScroll3.setToolTipText(language.getProperty("MES_OutNodePane.sensorPane.Tooltip"));
		sensorScroll3.setBounds(10, 41, 376, 551);
		sensorScroll3.setVisible(false);
		
		genericPanel = new JPanel();
		// The addTab calls in this constructor are replaced when rebuildTabs(), at the end of the
		// constructor, clears the pane and adds the tabs again.
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.genericPane.Title"), null, genericPanel, null);
		genericPanel.setLayout(null);
		
		functionPanel = new JPanel();
		functionPanel.setLayout(null);
		functionPanel.setToolTipText(null);
		functionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.genericPane.functionPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		functionPanel.setBounds(0, 159, 425, 122);
		genericPanel.add(functionPanel);
		
		// Node-wide flag, shown the same for every channel. When a learned sensor's profile starts
		// with F6-04, updateOccSensorState() unticks and disables this check and also clears the
		// node's PIR flag.
		occupancyCheck = new JCheckBox(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_pir.Title"));
		occupancyCheck.setHorizontalAlignment(SwingConstants.LEFT);
		occupancyCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));			
		occupancyCheck.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_pir.Tooltip"));
		occupancyCheck.setBounds(260, 44, 159, 23);
		occupancyCheck.setActionCommand("occactive");
		occupancyCheck.addActionListener(this);
		functionPanel.add(occupancyCheck);
		
		luxCheck = new JCheckBox(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_lux.Title"));
		luxCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));				
		luxCheck.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_lux.Tooltip"));
		luxCheck.setHorizontalAlignment(SwingConstants.LEFT);
		luxCheck.setBounds(260, 18, 159, 23);
		functionPanel.add(luxCheck);
		
		// No listener is added. loadFromDevice() sets the index from the node's send delay, and
		// storeToDevice() turns the index back into 15, 30, 45 or 60.
		unoccSendDelayCombo = new JComboBox<String>();
		unoccSendDelayCombo.setToolTipText(null);
		unoccSendDelayCombo.setBounds(260, 74, 155, 30);
		unoccSendDelayCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_UnOccSendDelay.0"));
		unoccSendDelayCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_UnOccSendDelay.1"));
		unoccSendDelayCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_UnOccSendDelay.2"));
		unoccSendDelayCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_UnOccSendDelay.3"));		
		((JLabel)(unoccSendDelayCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		functionPanel.add(unoccSendDelayCombo);
		
		JLabel lblUnOccSendDelay = new JLabel(language.getProperty("MES_OutNodePane.genericPane.functionPane.lbl_UnOccSendDelay"));
		lblUnOccSendDelay.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUnOccSendDelay.setBounds(67, 82, 183, 14);
		functionPanel.add(lblUnOccSendDelay);
		
		repeaterPanel = new JPanel();
		repeaterPanel.setLayout(null);
		repeaterPanel.setToolTipText(null);
		repeaterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.genericPane.repeaterPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		repeaterPanel.setBounds(0, 85, 425, 63);
		genericPanel.add(repeaterPanel);
		
		// repeater
		repeaterCombo = new JComboBox<String>();
		// storeToDevice() writes the index as the node's repeater value, and loadFromDevice()
		// selects it back by index. With three items, a stored value above 2 makes
		// setSelectedIndex() throw IllegalArgumentException.
		repeaterCombo.setToolTipText(null);
		repeaterCombo.setActionCommand("repeater");		
		repeaterCombo.setBounds(260, 18, 155, 30);	
		repeaterCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.repeaterPane.combo_Repeater.0"));
		repeaterCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.repeaterPane.combo_Repeater.1"));
		repeaterCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.repeaterPane.combo_Repeater.2"));
		repeaterCombo.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.repeaterPane.combo_Repeater.Tooltip"));
		repeaterPanel.add(repeaterCombo);
		((JLabel)(repeaterCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		applicationPanel = new JPanel();
		applicationPanel.setLayout(null);
		applicationPanel.setToolTipText(null);
		applicationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.genericPane.applicationPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		applicationPanel.setBounds(0, 11, 425, 63);
		genericPanel.add(applicationPanel);
		
		// Index 0 stands for application 3 and index 1 for application 4. The "application" action
		// writes that value for the selected channel and calls rebuildTabs(), because only
		// application 3 gets the dimmer, step-table and schedule tabs.
		applicationCombo = new JComboBox<String>();
		applicationCombo.setToolTipText(null);
		applicationCombo.setBounds(260, 18, 155, 30);
		applicationCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.applicationPane.combo_Application.0"));
		applicationCombo.addItem(language.getProperty("MES_OutNodePane.genericPane.applicationPane.combo_Application.1"));
		applicationCombo.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.applicationPane.combo_Application.Tooltip"));
		applicationCombo.setActionCommand("application");
		applicationCombo.addActionListener(this);
		applicationPanel.add(applicationCombo);
		applicationCombo.setEnabled(false);
		((JLabel)(applicationCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setToolTipText(null);
		controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.genericPane.controlPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		controlPanel.setBounds(0, 431, 425, 117);
		genericPanel.add(controlPanel);
		
		// loadFromDevice() enables this button only for a node whose getEnoceanID() is not -1. Its
		// "ident" action sets the spinner value as the activity state and then operation 170.
		identButton = new JButton(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_ident.Title"));
		identButton.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_ident.Tooltip"));
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		identButton.setActionCommand("ident");
		identButton.addActionListener(this);							
		identButton.setBounds(10, 71, 80, 30);
		controlPanel.add(identButton);
		
		// The button is added to the DALI panel further down, so these bounds are in that panel's
		// coordinates. Its "off" action sends activity 0 to the driver chosen in offCombo.
		// loadFromDevice() enables it only when the node reports at least one driver.
		offButton = new JButton(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_off.Title"));
		offButton.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_off.Tooltip"));
		offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");
		offButton.addActionListener(this);
		offButton.setBounds(224, 471, 70, 30);
		
		// Range 0..99. loadFromDevice() sets it to 3 whenever the node's ID is not -1.
		identSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		identSpinner.setToolTipText(null);
		identSpinner.setBounds(100, 71, 55, 30);
		controlPanel.add(identSpinner);
		
		driverLabel = new JLabel(language.getProperty("MES_OutNodePane.DALIPane.lbl_Driver"));
		driverLabel.setHorizontalAlignment(SwingConstants.CENTER);
		driverLabel.setBounds(342, 447, 73, 25);
		
		// The "reset" action asks for confirmation before it sets operation 176. The button is
		// enabled and disabled together with the other device buttons in loadFromDevice().
		resetButton = new JButton(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_reset.Title"));
		resetButton.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_reset.Tooltip"));
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);		
		resetButton.setBounds(285, 71, 130, 30);
		
		controlPanel.add(resetButton);	
		
		firmwarePanel = new JPanel();
		firmwarePanel.setLayout(null);
		firmwarePanel.setToolTipText(null);
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.genericPane.firmwarePane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		firmwarePanel.setBounds(0, 292, 425, 81);
		genericPanel.add(firmwarePanel);
		
		// The three fields hold the numbers that loadFromDevice() reads from getSensorType(),
		// getChannel() and getReceptOperation(). storeToDevice() writes them back in that same
		// order.
		keyField1 = new JPasswordField();
		keyField1.setToolTipText(null);
		keyField1.setHorizontalAlignment(SwingConstants.CENTER);
		keyField1.setColumns(10);
		keyField1.setBounds(125, 35, 45, 30);
		firmwarePanel.add(keyField1);
		
		keyField2 = new JPasswordField();
		keyField2.setToolTipText(null);
		keyField2.setHorizontalAlignment(SwingConstants.CENTER);
		keyField2.setColumns(10);
		keyField2.setBounds(185, 35, 45, 30);
		firmwarePanel.add(keyField2);
		
		keyField3 = new JPasswordField();
		keyField3.setToolTipText(null);
		keyField3.setHorizontalAlignment(SwingConstants.CENTER);
		keyField3.setColumns(10);
		keyField3.setBounds(245, 35, 45, 30);
		firmwarePanel.add(keyField3);
		
		// The three key fields are filled with zero-padded three-character text in loadFromDevice()
		// and parsed as integers in storeToDevice().
		keyField1.setDocument(new IntegerRangeDocument(3, 255, 0));
		keyField2.setDocument(new IntegerRangeDocument(3, 255, 0));
		keyField3.setDocument(new IntegerRangeDocument(3, 255, 0));
		
		// Read-only, unfocusable display of the node's getVersion() text.
		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwareField.setBounds(315, 35, 100, 30);
		firmwarePanel.add(firmwareField);

		JLabel lblKey_1 = new JLabel(language.getProperty("MES_OutNodePane.genericPane.firmwarePane.lbl_key1"));
		lblKey_1.setBounds(125, 15, 46, 14);
		firmwarePanel.add(lblKey_1);
		
		JLabel lblKey_2 = new JLabel(language.getProperty("MES_OutNodePane.genericPane.firmwarePane.lbl_key2"));
		lblKey_2.setBounds(185, 15, 46, 14);
		firmwarePanel.add(lblKey_2);
		
		JLabel lblKey_3 = new JLabel(language.getProperty("MES_OutNodePane.genericPane.firmwarePane.lbl_key3"));
		lblKey_3.setBounds(245, 15, 46, 14);
		firmwarePanel.add(lblKey_3);
		
		// ---------------------------------- DALI Info
		daliPanel = new JPanel();
		// offButton and driverLabel are created with the general tab's widgets but are placed
		// here, next to offCombo, which picks the driver they act on.
		daliPanel.add(offButton);
		daliPanel.add(driverLabel);
		
		JPanel panelChannelAddress = new JPanel();
		panelChannelAddress.setBorder(new TitledBorder(null, language.getProperty("MES_OutNodePane.DALIPane.chaAdrPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelChannelAddress.setBounds(10, 11, 405, 88);
		daliPanel.add(panelChannelAddress);
		panelChannelAddress.setLayout(null);
		
		// Left empty here; updateAddressCombos() fills all four channel combos from the node's
		// channel addresses. Combo 1 sets the address of channel 0, and so on up to combo 4 for
		// channel 3.
		driverAddrCombo1 = new JComboBox<String>();
		driverAddrCombo1.setActionCommand("chadr1");
		driverAddrCombo1.addActionListener(this);
		driverAddrCombo1.setBounds(105, 46, 65, 25);
		panelChannelAddress.add(driverAddrCombo1);
		
		JLabel lblChAdr1 = new JLabel(language.getProperty("MES_OutNodePane.DALIPane.chaAdrPane.lblCh1"));
		lblChAdr1.setBounds(105, 21, 65, 14);
		panelChannelAddress.add(lblChAdr1);
		
		driverAddrCombo2 = new JComboBox<String>();
		driverAddrCombo2.setActionCommand("chadr2");
		driverAddrCombo2.addActionListener(this);
		driverAddrCombo2.setBounds(180, 46, 65, 25);
		panelChannelAddress.add(driverAddrCombo2);
		
		driverAddrCombo3 = new JComboBox<String>();
		driverAddrCombo3.setActionCommand("chadr3");
		driverAddrCombo3.addActionListener(this);
		driverAddrCombo3.setBounds(255, 46, 65, 25);
		panelChannelAddress.add(driverAddrCombo3);
		
		driverAddrCombo4 = new JComboBox<String>();
		driverAddrCombo4.setActionCommand("chadr4");
		driverAddrCombo4.addActionListener(this);
		driverAddrCombo4.setBounds(330, 46, 65, 25);
		panelChannelAddress.add(driverAddrCombo4);
		
		((JLabel)(driverAddrCombo1.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel)(driverAddrCombo2.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel)(driverAddrCombo3.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel)(driverAddrCombo4.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel lblChAdr2 = new JLabel(language.getProperty("MES_OutNodePane.DALIPane.chaAdrPane.lblCh2"));
		lblChAdr2.setBounds(180, 21, 65, 14);
		panelChannelAddress.add(lblChAdr2);
		
		JLabel lblChAdr3 = new JLabel(language.getProperty("MES_OutNodePane.DALIPane.chaAdrPane.lblCh3"));
		lblChAdr3.setBounds(255, 21, 65, 14);
		panelChannelAddress.add(lblChAdr3);
		
		JLabel lblChAdr4 = new JLabel(language.getProperty("MES_OutNodePane.DALIPane.chaAdrPane.lblCh4"));
		lblChAdr4.setBounds(330, 21, 65, 14);
		panelChannelAddress.add(lblChAdr4);
		
		// Ticking it takes the node out of broadcast mode. Unticking it clears all four channel
		// addresses and puts the node into broadcast mode. updateAddressCombos() sets the tick
		// again from the node's state.
		daliEnabledCheck = new JCheckBox(language.getProperty("MES_OutNodePane.DALIPane.cb_Enabled"));
		daliEnabledCheck.setActionCommand("dalienabled");
		daliEnabledCheck.addActionListener(this);
		daliEnabledCheck.setBounds(13, 47, 86, 23);
		panelChannelAddress.add(daliEnabledCheck);
		
		
		JPanel panelDriver = new JPanel();		
		panelDriver.setLayout(null);
		// Tall enough for sixteen rows of four driver combos. The last row starts at y = 60 + 15 *
		// 60 = 960, and its combos end at 985, inside the 1050 preferred height that the scroll
		// pane scrolls through.
		panelDriver.setPreferredSize(new Dimension(405, 1050));
		JScrollPane panelDriverScroll = new JScrollPane(panelDriver);
		panelDriverScroll.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.DALIPane.drAdrPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelDriverScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panelDriverScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panelDriverScroll.setBounds(10, 100, 405, 320);
		daliPanel.add(panelDriverScroll);
		
		// One combo and one label for each of the 64 possible DALI driver slots. loadFromDevice()
		// shows only the first getAmountDrivers() of them.
		driverCombos = new JComboBox[64];
		driverLabels = new JLabel[64];
		// Grid cursor for the loop below. pos1 is the x position and pos2 the y position of the
		// next combo. counter is the number of combos already placed in the current row.
		int pos1 = 75;
		int pos2 = 60;
		int counter = 0;
		
		for(int i = 0; i < driverCombos.length; i++){			
			driverCombos[i] = new JComboBox<String>();			
			// An item's index equals its address, so updateDriverAddresses() can select a driver's
			// address with setSelectedItem(String.valueOf(address)).
			for(int x = 0; x < 64; x++){				
				driverCombos[i].addItem(String.valueOf(x));				
			}
			
			// The command is "ch" plus the zero-based driver index; for example, the combo
			// labelled Driver 6 sends "ch5". actionPerformed() matches "channel" and "chadr1" to
			// "chadr4" in explicit cases first, so only these driver commands reach its
			// startsWith("ch") branch. Any new command beginning with "ch" needs its own case.
			driverCombos[i].setActionCommand("ch" + i);
			driverCombos[i].addActionListener(this);
			driverCombos[i].setBounds(pos1, pos2, 65, 25);
			((JLabel)(driverCombos[i].getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
			
			driverLabels[i] = new JLabel("Driver " + (i+1));
			driverLabels[i].setBounds(pos1, pos2-25, 65, 14);
			
			panelDriver.add(driverCombos[i]);
			panelDriver.add(driverLabels[i]);
			
			// Steps x through 75, 150, 225 and 300, then wraps back to 75, which gives four
			// columns.
			if(pos1 == 75){
				pos1 = 150;
			}else if(pos1 == 150){
				pos1 = 225;
			}else if(pos1 == 225){
				pos1 = 300;
			}else if(pos1 == 300){
				pos1 = 75;
			}
			
			// Starts a new row after the fourth combo: drivers i = 0..3 sit at y = 60, i = 4..7 at
			// y = 120, and i = 63 at y = 960.
			if(counter < 3){
				counter++;
			}else{
				counter = 0;
				pos2 = pos2 + 60;
			}
		}
		
		// Its "reqadr" action sets operation 177. Like the other device buttons, it is enabled
		// only for a node whose getEnoceanID() is not -1.
		requestAddrButton = new JButton(language.getProperty("MES_OutNodePane.DALIPane.btnReqDrAdr"));
		requestAddrButton.setActionCommand("reqadr");
		requestAddrButton.addActionListener(this);
		requestAddrButton.setBounds(10, 471, 154, 30);
		daliPanel.add(requestAddrButton);
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.DALIPane.Title"), null, daliPanel, null);
		daliPanel.setLayout(null);
		
		// Its "autocom" action asks ChannelRequestDaliDialog for a channel count and a base
		// address. It then assigns consecutive channel addresses from them.
		autoComButton = new JButton(language.getProperty("MES_OutNodePane.DALIPane.btnAutoCom"));
		autoComButton.setActionCommand("autocom");
		autoComButton.addActionListener(this);
		autoComButton.setBounds(10, 512, 154, 30);
		daliPanel.add(autoComButton);
		
		// Its "dimm" action sends the dimSpinner value to the driver selected in offCombo.
		// loadFromDevice() enables it only when the node reports drivers.
		dimButton = new JButton(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_dim.Title"));
		dimButton.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.controlPane.btn_dim.Tooltip"));
		dimButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent"))));
		dimButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent_h"))));
		dimButton.setEnabled(false);
		dimButton.setActionCommand("dimm");
		dimButton.addActionListener(this);
		dimButton.setBounds(224, 512, 70, 30);
		daliPanel.add(dimButton);
		
		JLabel lbl_DimVal = new JLabel(language.getProperty("MES_OutNodePane.genericPane.lblValue"));
		lbl_DimVal.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_DimVal.setBounds(267, 512, 70, 25);
		daliPanel.add(lbl_DimVal);
		
		dimSpinner = new JSpinner();
		// Range 0..100, starting at 100. The "dimm" handler commits any typed text before it reads
		// the value.
		dimSpinner.setModel(new SpinnerNumberModel(100, 0, 100, 1));
		dimSpinner.setBounds(342, 511, 73, 28);
		daliPanel.add(dimSpinner);
		
		// Placeholder entry. loadFromDevice() replaces the items with the connected drivers'
		// addresses, and "off"/"dimm" parse the selected text as the command channel.
		offCombo = new JComboBox<String>();
		offCombo.addItem("1");
		offCombo.setBounds(342, 472, 73, 28);
		((JLabel)(offCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		daliPanel.add(offCombo);
		
		
		// ------------------ Dimmer pane
		dimmerPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.dimmerPane.Title"), null, dimmerPanel, null);
		dimmerPanel.setLayout(null);
		// Occupancy timer
		occPanel = new JPanel();
		occPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OutNodePane.timerPane.occPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		occPanel.setBounds(0, 5, 425, 50);
		dimmerPanel.add(occPanel);
		occPanel.setLayout(null);
		
		// Occupancy on and off timers of the shown channel, 0..65535 each, with a seconds label.
		// showChannel() loads them and storeToDevice() saves them per channel.
		onTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));

		onTimerSpinner.setBounds(116, 14, 50, 30);
		occPanel.add(onTimerSpinner);
		offTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		offTimerSpinner.setBounds(291, 14, 50, 30);
		occPanel.add(offTimerSpinner);
		
		JLabel lblOnTimer1 = new JLabel(language.getProperty("MES_OutNodePane.timerPane.lbl_OnTimer"));	
		lblOnTimer1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOnTimer1.setBounds(10, 22, 96, 14);
		occPanel.add(lblOnTimer1);
		
		JLabel lblOffTimer1 = new JLabel(language.getProperty("MES_OutNodePane.timerPane.lbl_OffTimer"));
		lblOffTimer1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOffTimer1.setBounds(185, 22, 96, 14);
		occPanel.add(lblOffTimer1);
		
		JLabel lblSeconds1 = new JLabel(language.getProperty("MES_OutNodePane.timerPane.lbl_Seconds"));
		lblSeconds1.setBounds(176, 22, 64, 14);
		occPanel.add(lblSeconds1);
		
		JLabel lblSeconds2 = new JLabel(language.getProperty("MES_OutNodePane.timerPane.lbl_Seconds"));
		lblSeconds2.setBounds(351, 22, 64, 14);
		occPanel.add(lblSeconds2);
		
		// Ramping
		rampingPanel = new JPanel();
		rampingPanel.setLayout(null);
		rampingPanel.setToolTipText(null);
		rampingPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.rampingPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		rampingPanel.setBounds(0, 410, 425, 50);
		dimmerPanel.add(rampingPanel);
		// Ramping speed slider
		rampingSpeedSlider = new JSlider();
		// Range 2..10, with the "fast" label at the low end. showChannel() sets the value from the
		// channel's ramping speed. The slider's model pulls a stored value outside the range to
		// the nearest bound, and storeToDevice() then writes that bound back.
		rampingSpeedSlider.setSnapToTicks(true);
		rampingSpeedSlider.setPaintTicks(true);
		rampingSpeedSlider.setMinorTickSpacing(1);
		rampingSpeedSlider.setMinimum(2);
		rampingSpeedSlider.setMaximum(10);
		rampingSpeedSlider.setMajorTickSpacing(2);
		rampingSpeedSlider.setBounds(160, 11, 200, 26);
		rampingPanel.add(rampingSpeedSlider);
		
		JLabel lblFast = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.rampingPane.lbl_Fast"));
		lblFast.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFast.setBounds(93, 23, 57, 14);
		rampingPanel.add(lblFast);
		
		JLabel lblSlow = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.rampingPane.lbl_Slow"));
		lblSlow.setBounds(372, 23, 46, 14);
		rampingPanel.add(lblSlow);
		
		// Output limitation
		rangePanel = new JPanel();
		rangePanel.setLayout(null);
		rangePanel.setToolTipText(null);
		rangePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.rangePane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		rangePanel.setBounds(0, 460, 425, 50);
		dimmerPanel.add(rangePanel);
		
		minLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.rangePane.lbl_min"));
		minLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minLabel.setBounds(47, 20, 64, 14);
		rangePanel.add(minLabel);
		
		maxLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.rangePane.lbl_max"));
		maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxLabel.setBounds(220, 20, 66, 14);
		rangePanel.add(maxLabel);
		
		// Output range of the shown channel. stateChanged() keeps min below max and pulls the on
		// value, the unoccupied value and the dim-to spinners inside the range. The current values
		// of these two spinners also bound the models that updateDimmerFields() builds.
		maxSpinner = new JSpinner(new SpinnerNumberModel(100, 10, 100, 1));
		maxSpinner.addChangeListener(this);
		maxSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.rangePane.tf_max.Tooltip"));
		maxSpinner.setBounds(309, 13, 50, 28);
		rangePanel.add(maxSpinner);
		
		minSpinner = new JSpinner(new SpinnerNumberModel(10, 5, 100, 1));
		minSpinner.addChangeListener(this);
		minSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.rangePane.tf_min.Tooltip"));
		minSpinner.setBounds(115, 13, 50, 28);
		rangePanel.add(minSpinner);
		
		JLabel minUnitLabel = new JLabel("%");
		minUnitLabel.setBounds(175, 20, 46, 14);
		rangePanel.add(minUnitLabel);
		
		JLabel maxUnitLabel = new JLabel("%");
		maxUnitLabel.setBounds(369, 20, 46, 14);
		rangePanel.add(maxUnitLabel);
		
		// Power loss
		powerLossPanel = new JPanel();
		powerLossPanel.setLayout(null);
		powerLossPanel.setToolTipText(null);
		powerLossPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.powerLossPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		powerLossPanel.setBounds(0, 510, 425, 46);
		dimmerPanel.add(powerLossPanel);
		
		// storeToDevice() stores the index as the channel's power-fail value. showChannel()
		// selects it back by index, so a stored value above 2 makes setSelectedIndex() throw
		// IllegalArgumentException.
		powerLossCombo = new JComboBox<String>();
		powerLossCombo.setToolTipText(null);
		powerLossCombo.setActionCommand("power_loss");
		powerLossCombo.setBounds(260, 15, 155, 20);
		powerLossCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.powerLossPane.combo_PowerLoss.0"));
		powerLossCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.powerLossPane.combo_PowerLoss.1"));
		powerLossCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.powerLossPane.combo_PowerLoss.2"));
		powerLossCombo.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.powerLossPane.combo_PowerLoss.Tooltip"));
		powerLossPanel.add(powerLossCombo);
		
		((JLabel)(powerLossCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		// Enable/Disable features
		featurePanel = new JPanel();
		featurePanel.setLayout(null);
		featurePanel.setToolTipText(null);
		featurePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.FeaturePane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		featurePanel.setBounds(0, 55, 425, 100);
		dimmerPanel.add(featurePanel);
			
		// The override spinner is enabled only while this is ticked, both through the "occauto"
		// case and when showChannel() loads a channel.
		occAutoCheck = new JCheckBox(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_OCCautoOn.Title"));
		occAutoCheck.setToolTipText(language.getProperty("MES_OutNodePane.genericPane.functionPane.cb_OCCautoOn.Tooltip"));
		occAutoCheck.setHorizontalAlignment(SwingConstants.LEFT);
		occAutoCheck.setBounds(6, 20, 159, 23);
		occAutoCheck.setActionCommand("occauto");
		occAutoCheck.addActionListener(this);
		featurePanel.add(occAutoCheck);
		// Per-channel override time, 0..65535 seconds. It keeps its value while disabled, and
		// storeToDevice() saves it either way.
		occOverrideSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		occOverrideSpinner.setBounds(263, 50, 86, 30);
		
		JLabel lblSeconds9 = new JLabel(language.getProperty("MES_OutNodePane.timerPane.lbl_Seconds"));
		lblSeconds9.setBounds(355, 58, 64, 14);
		featurePanel.add(lblSeconds9);
		
		featurePanel.add(occOverrideSpinner);
		
		occOverrideLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.FeaturePane.lbl_OCCOverride"));
		occOverrideLabel.setBounds(263, 25, 151, 14);
		featurePanel.add(occOverrideLabel);
		
		// Per-channel power-reading flag. No listener is registered on it; showChannel() sets it
		// and storeToDevice() reads it.
		preadCheck = new JCheckBox(language.getProperty("MES_OutNodePane.dimmerPane.FeaturePane.cb_PREAD_enabled.Title"));
		preadCheck.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.FeaturePane.cb_PREAD_enabled.Tooltip"));
		preadCheck.setActionCommand("pread");
		preadCheck.setBounds(6, 45, 121, 23);
		featurePanel.add(preadCheck);
		
		// Per-channel flag with the same handling as the power-reading check: set in showChannel()
		// and read in storeToDevice().
		ignoreOnBitCheck = new JCheckBox(language.getProperty("MES_OutNodePane.dimmerPane.FeaturePane.cb_IgnoreOnBit"));
		ignoreOnBitCheck.setToolTipText(null);
		ignoreOnBitCheck.setActionCommand("pread");
		ignoreOnBitCheck.setBounds(6, 70, 251, 23);
		featurePanel.add(ignoreOnBitCheck);
		
		// Light value
		lightValuePanel = new JPanel();
		lightValuePanel.setLayout(null);
		lightValuePanel.setToolTipText(null);
		lightValuePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		lightValuePanel.setBounds(0, 320, 425, 90);
		dimmerPanel.add(lightValuePanel);
		
		unoccValueLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.lbl_unoccValue"));
		unoccValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		unoccValueLabel.setBounds(158, 57, 141, 14);
		lightValuePanel.add(unoccValueLabel);
		
		// The value 0 stands for off. While unoccOffCheck is ticked, storeToDevice() stores 0 and
		// ignores this spinner. Otherwise its model is bounded by the channel's min and max.
		unoccValueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		unoccValueSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.tf_unoccValue.Tooltip"));
		unoccValueSpinner.setBounds(309, 50, 50, 28);
		lightValuePanel.add(unoccValueSpinner);
		
		onValueLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.lbl_onValue"));
		onValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		onValueLabel.setBounds(10, 20, 124, 14);
		lightValuePanel.add(onValueLabel);
		
		onValueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		onValueSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.tf_onValue.Tooltip"));
		onValueSpinner.setBounds(309, 13, 50, 28);
		lightValuePanel.add(onValueSpinner);
		
		// Index 0 lets the user type the on value, and index 1 fixes it to the range maximum.
		// Indexes 2 and 3 make storeToDevice() store 170 and 187. Choosing index 2 or 3 unticks
		// dawn control, and ticking dawn control falls back to index 1.
		onValueCombo = new JComboBox<String>();
		onValueCombo.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.combo_on_value.Tooltip"));
		onValueCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.combo_on_value.0"));
		onValueCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.combo_on_value.1"));
		onValueCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.combo_on_value.2"));
		onValueCombo.addItem(language.getProperty("MES_OutNodePane.dimmerPane.lightValuePane.combo_on_value.3"));
		onValueCombo.addActionListener(this);
		onValueCombo.setBounds(144, 17, 155, 20);
		onValueCombo.setActionCommand("onvalue");
		onValueCombo.addActionListener(this);
		lightValuePanel.add(onValueCombo);
		((JLabel)(onValueCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		
		percentLabel1 = new JLabel("%");
		percentLabel1.setBounds(362, 22, 46, 14);
		lightValuePanel.add(percentLabel1);
		
		percentLabel2 = new JLabel("%");
		percentLabel2.setBounds(362, 57, 22, 14);
		lightValuePanel.add(percentLabel2);
		
		// Ticking it disables the unoccupied spinner and resets it to 0. Unticking it restarts the
		// spinner at the current minimum, bounded by the current min and max.
		unoccOffCheck = new JCheckBox("off");
		unoccOffCheck.setFont(new Font("Tahoma", Font.PLAIN, 10));				
		unoccOffCheck.setBounds(378, 53, 42, 23);
		unoccOffCheck.setActionCommand("unocclvoff");
		unoccOffCheck.addActionListener(this);
		lightValuePanel.add(unoccOffCheck);
		
		// Dawn control
		dawnPanel = new JPanel();
		dawnPanel.setLayout(null);
		dawnPanel.setToolTipText(null);
		dawnPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, (Font) null, null));
		dawnPanel.setBounds(0, 155, 425, 165);
		dimmerPanel.add(dawnPanel);
		
		// Per-channel dawn control flag. updateDimmerFields() enables the four lux and delay
		// spinners only while it is ticked.
		dawnEnabledCheck = new JCheckBox(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.cb_Enabled.Title"));
		dawnEnabledCheck.setToolTipText(null);
		dawnEnabledCheck.setBounds(5, 25, 102, 23);
		dawnEnabledCheck.setActionCommand("dawncontrol");
		dawnEnabledCheck.addActionListener(this);
		dawnPanel.add(dawnEnabledCheck);
		
		dawnOnPanel = new JPanel();
		dawnOnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.onPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnOnPanel.setBounds(5, 60, 415, 50);
		dawnPanel.add(dawnOnPanel);
		dawnOnPanel.setLayout(null);
		
		// storeToDevice() writes the dawn lux thresholds and delays only while dawn control is
		// ticked. Unticking therefore keeps the node's earlier thresholds.
		onLuxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 220065, 1));
		onLuxSpinner.setBounds(115, 13, 50, 28);
		dawnOnPanel.add(onLuxSpinner);
		onLuxSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.onPane.tf_OnLux.Tooltip"));
		
		onDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		onDelaySpinner.setBounds(303, 13, 50, 28);
		dawnOnPanel.add(onDelaySpinner);
		onDelaySpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.onPane.tf_OnTimer.Tooltip"));
		
		JLabel lbl_d_dawnControl_on_lux = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_lightValue"));
		lbl_d_dawnControl_on_lux.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_lux.setBounds(10, 20, 95, 14);
		dawnOnPanel.add(lbl_d_dawnControl_on_lux);
		
		JLabel lbl_d_dawnControl_on_timer = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_delay"));
		lbl_d_dawnControl_on_timer.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_timer.setBounds(228, 20, 68, 14);
		dawnOnPanel.add(lbl_d_dawnControl_on_timer);
		
		dawnOnMinutesLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOnMinutesLabel.setBounds(359, 20, 46, 14);
		dawnOnPanel.add(dawnOnMinutesLabel);
		
		dawnOnLuxLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_lux"));
		dawnOnLuxLabel.setBounds(175, 20, 46, 14);
		dawnOnPanel.add(dawnOnLuxLabel);
		
		dawnOffPanel = new JPanel();
		dawnOffPanel.setLayout(null);
		dawnOffPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.offPane.Title"), 
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnOffPanel.setBounds(5, 110, 415, 50);
		dawnPanel.add(dawnOffPanel);
		
		offLuxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 220065, 1));
		offLuxSpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.offPane.tf_OffLux.Tooltip"));
		offLuxSpinner.setBounds(115, 13, 50, 28);
		dawnOffPanel.add(offLuxSpinner);
		
		offDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		offDelaySpinner.setToolTipText(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.offPane.tf_OffTimer.Tooltip"));
		offDelaySpinner.setBounds(303, 13, 50, 28);
		dawnOffPanel.add(offDelaySpinner);
		
		dawnOffLightLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_lightValue"));
		dawnOffLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dawnOffLightLabel.setBounds(10, 20, 95, 14);
		dawnOffPanel.add(dawnOffLightLabel);
		
		dawnOffDelayLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_delay"));
		dawnOffDelayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dawnOffDelayLabel.setBounds(228, 20, 68, 14);
		dawnOffPanel.add(dawnOffDelayLabel);
		
		dawnOffMinutesLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOffMinutesLabel.setBounds(359, 20, 46, 14);
		dawnOffPanel.add(dawnOffMinutesLabel);
		
		dawnOffLuxLabel = new JLabel(language.getProperty("MES_OutNodePane.dimmerPane.dawnControlPane.lbl_lux"));
		dawnOffLuxLabel.setBounds(175, 20, 46, 14);
		dawnOffPanel.add(dawnOffLuxLabel);
		
		// ----------------- Step table
		tablePanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.tablePane.Title"), null, tablePanel, null);
		tablePanel.setLayout(null);

		// Five dim steps per channel. The same count of 5 is hard-coded in showChannel() and
		// storeToDevice(), so all three must change together.
		for (int i = 0; i < 5; i++) {
			stepPanels.add(new JPanel());
			stepPanels.get(i).setLayout(null);
			stepPanels.get(i).setBorder(new TitledBorder(null, language.getProperty("MES_OutNodePane.tablePane.Step") + (i+1), 
							TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The panels stack at y = 10 + i * 110: step 1 at 10 and step 5 at 450, which ends at
			// 559 with the height of 109.
			stepPanels.get(i).setBounds(0, 10+(i*110), 425, 109);
			tablePanel.add(stepPanels.get(i));
			
			// Lux bounds of the step. They are loaded and stored per channel without change.
			fromSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 220065, 1)));
			fromSpinners.get(i).setBounds(55, 31, 65, 28);
			stepPanels.get(i).add(fromSpinners.get(i));
			toSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 220065, 1)));
			toSpinners.get(i).setBounds(55, 70, 65, 28);
			stepPanels.get(i).add(toSpinners.get(i));
			// showChannel() replaces this 0..100 model with one bounded by the channel's min and
			// max.
			dimToSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 100, 1)));
			dimToSpinners.get(i).setBounds(154, 70, 45, 28);
			stepPanels.get(i).add(dimToSpinners.get(i));
			// Ramp up, ramp down and delay, 0..255 each. They are loaded and stored per channel
			// without change.
			dimUpSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 255, 1)));
			dimUpSpinners.get(i).setBounds(235, 70, 45, 28);
			stepPanels.get(i).add(dimUpSpinners.get(i));
			dimDownSpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 255, 1)));
			dimDownSpinners.get(i).setBounds(290, 70, 45, 28);
			stepPanels.get(i).add(dimDownSpinners.get(i));
			delaySpinners.add(new JSpinner(new SpinnerNumberModel(0, 0, 255, 1)));
			delaySpinners.get(i).setBounds(370, 70, 45, 28);
			stepPanels.get(i).add(delaySpinners.get(i));
			
			delayLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_delay")));
			delayLabels.get(i).setBounds(370, 45, 31, 14);
			stepPanels.get(i).add(delayLabels.get(i));
			dimDownLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_dimDown")));
			dimDownLabels.get(i).setBounds(290, 45, 67, 14);
			stepPanels.get(i).add(dimDownLabels.get(i));
			dimUpLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_dimUp")));
			dimUpLabels.get(i).setBounds(235, 45, 50, 14);
			stepPanels.get(i).add(dimUpLabels.get(i));
			dimToLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_dimTo")));
			dimToLabels.get(i).setBounds(154, 45, 67, 14);
			stepPanels.get(i).add(dimToLabels.get(i));
			valueLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_value")));
			valueLabels.get(i).setBounds(55, 11, 67, 14);
			stepPanels.get(i).add(valueLabels.get(i));
			rampingLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_ramping")));
			rampingLabels.get(i).setBounds(235, 20, 98, 14);
			stepPanels.get(i).add(rampingLabels.get(i));
			fromLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_from")));
			fromLabels.get(i).setBounds(10, 38, 40, 14);
			stepPanels.get(i).add(fromLabels.get(i));
			toLabels.add(new JLabel(language.getProperty("MES_OutNodePane.tablePane.lbl_to")));
			toLabels.get(i).setBounds(10, 77, 40, 14);
			stepPanels.get(i).add(toLabels.get(i));
		}
		
		// Schedules tab
		schedulesPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.schedulesPane.Title"), null, schedulesPanel, null);
		schedulesPanel.setLayout(null);
		
		JPanel subPanelTimeSync = new JPanel();
		subPanelTimeSync.setLayout(null);
		subPanelTimeSync.setBorder(new TitledBorder(null, language.getProperty("MES_OutNodePane.schedulesPane.TimeSync"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		subPanelTimeSync.setBounds(0, 11, 425, 97);
		schedulesPanel.add(subPanelTimeSync);
		
		// Has no listener of its own. When the node has time sync off, loadFromDevice() also
		// disables the offset spinner and unticks DST.
		syncTimeCheck = new JCheckBox(language.getProperty("MES_OutNodePane.schedulesPane.lblSyncTime"));
		syncTimeCheck.setActionCommand("sync");
		syncTimeCheck.setBounds(62, 26, 97, 23);
		subPanelTimeSync.add(syncTimeCheck);
		
		// Offset of -12..12, stored as the node's time zone correction.
		timeOffsetSpinner = new JSpinner(new SpinnerNumberModel(0, -12, 12, 1));
		timeOffsetSpinner.setBounds(370, 25, 45, 25);
		subPanelTimeSync.add(timeOffsetSpinner);
		
		// The index is stored as the node's zone. The combo is enabled only while DST is ticked
		// and time sync is on.
		zoneCombo = new JComboBox<String>();
		for(int i = 0; i < 4; i++){
			zoneCombo.addItem(language.getProperty("MES_OutNodePane.schedulesPane.cbZone." + i));
		}
		zoneCombo.setSelectedIndex(0);
		((JLabel)(zoneCombo.getRenderer())).setHorizontalAlignment(SwingConstants.CENTER);
		zoneCombo.setBounds(66, 61, 349, 25);
		subPanelTimeSync.add(zoneCombo);
		
		JLabel lblTimezoneAdjust = new JLabel(language.getProperty("MES_OutNodePane.schedulesPane.lblTimeZone"));
		lblTimezoneAdjust.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimezoneAdjust.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblTimezoneAdjust.setBounds(264, 30, 96, 14);
		subPanelTimeSync.add(lblTimezoneAdjust);
		
		JLabel lblZone = new JLabel(language.getProperty("MES_OutNodePane.schedulesPane.lblZone"));
		lblZone.setBounds(10, 66, 46, 14);
		subPanelTimeSync.add(lblZone);
		
		dstCheck = new JCheckBox(language.getProperty("MES_OutNodePane.schedulesPane.lblDST"));
		dstCheck.setActionCommand("dst");
		dstCheck.addActionListener(this);
		dstCheck.setBounds(178, 26, 81, 23);
		subPanelTimeSync.add(dstCheck);
		
		JLabel lblSchedules = new JLabel(language.getProperty("MES_OutNodePane.schedulesPane.lblSchedules"));
		lblSchedules.setFont(new Font("Tahoma", Font.ITALIC, 17));
		lblSchedules.setBounds(0, 130, 102, 14);
		schedulesPanel.add(lblSchedules);
		
		// Adds one default schedule. The button is disabled once the table has 60 rows.
		addScheduleButton = new JButton();
		addScheduleButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusGreen"))));
		addScheduleButton.setContentAreaFilled(false);
		addScheduleButton.setBorder(BorderFactory.createEmptyBorder());
		addScheduleButton.setActionCommand("addSchedule");
		addScheduleButton.addActionListener(this);
		addScheduleButton.setBounds(345, 521, 30, 30);
		schedulesPanel.add(addScheduleButton);
		
		removeScheduleButton = new JButton();
		removeScheduleButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_MinusRed"))));
		removeScheduleButton.setContentAreaFilled(false);
		removeScheduleButton.setBorder(BorderFactory.createEmptyBorder());
		removeScheduleButton.setActionCommand("removeSchedule");
		removeScheduleButton.addActionListener(this);
		removeScheduleButton.setBounds(385, 521, 30, 30);
		schedulesPanel.add(removeScheduleButton);
		
		// DefaultTableModel cells are editable. refreshScheduleTable() gives the day, hour, minute
		// and channel columns combo editors, whose edits come back as String. The dim column keeps
		// the default editor, so saveSchedules() accepts Integer, Double and String cells.
		scheduleTableModel = new DefaultTableModel();
		scheduleTable = new JTable(scheduleTableModel);
		scheduleTable.setFont(scheduleTable.getFont().deriveFont(10f));
		JScrollPane scrollPane = new JScrollPane(scheduleTable);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBounds(0, 159, 425, 344);	
		schedulesPanel.add(scrollPane);
		
		// Per-channel flag, loaded by showChannel() and saved by storeToDevice().
		disableLogicCheck = new JCheckBox(language.getProperty("MES_OutNodePane.schedulesPane.cbDisableLogic.Text"));
		disableLogicCheck.setToolTipText(language.getProperty("MES_OutNodePane.schedulesPane.cbDisableLogic.Tooltip"));
		disableLogicCheck.setBounds(0, 521, 290, 23);
		schedulesPanel.add(disableLogicCheck);
		
		// Empty while there are no schedules; otherwise it shows "(n)" with the node's schedule
		// count.
		scheduleCountLabel = new JLabel("");
		scheduleCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		scheduleCountLabel.setBounds(369, 133, 46, 14);
		schedulesPanel.add(scheduleCountLabel);
		
		// Sensor tab
		sensorPanel = new JPanel();
		sensorPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.sensorPane.Title"), null, sensorPanel, null);
		
		sensorPanel.add(sensorScroll0);
		sensorPanel.add(sensorScroll1);
		sensorPanel.add(sensorScroll2);
		sensorPanel.add(sensorScroll3);
		
		// Each up and down button starts disabled and shares its bounds with the other channels'
		// buttons. loadFromDevice() enables all eight for a node whose getEnoceanID() is not -1.
		upButton1 = new JButton("");
		upButton1.setBounds(390, 171, 30, 110);
		upButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton1.setEnabled(false);
		upButton1.setActionCommand("up1");
		upButton1.addActionListener(this);
		
		upButton3 = new JButton("");
		upButton3.setBounds(390, 171, 30, 110);
		upButton3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton3.setEnabled(false);
		upButton3.setActionCommand("up3");
		upButton3.addActionListener(this);
		
		upButton4 = new JButton("");
		upButton4.setBounds(390, 171, 30, 110);
		upButton4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton4.setEnabled(false);
		upButton4.setActionCommand("up4");
		upButton4.addActionListener(this);
		
		downButton1 = new JButton("");
		downButton1.setBounds(390, 311, 30, 110);
		downButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton1.setEnabled(false);
		downButton1.setActionCommand("down1");
		downButton1.addActionListener(this);
		
		downButton3 = new JButton("");
		downButton3.setBounds(390, 311, 30, 110);
		downButton3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton3.setEnabled(false);
		downButton3.setActionCommand("down3");
		downButton3.addActionListener(this);
		
		downButton4 = new JButton("");
		downButton4.setBounds(390, 311, 30, 110);
		downButton4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton4.setEnabled(false);
		downButton4.setActionCommand("down4");
		downButton4.addActionListener(this);
		
		// Shows the sensors text, the channel number counted from 1, and the learned-device count.
		// showChannel() and refreshList() set it.
		sensorCountLabel = new JLabel();
		sensorCountLabel.setBounds(12, 15, 320, 14);
		sensorPanel.add(sensorCountLabel);

		upButton2 = new JButton("");
		upButton2.setBounds(390, 171, 30, 110);
		upButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton2.setEnabled(false);
		upButton2.setActionCommand("up2");
		upButton2.addActionListener(this);

		downButton2 = new JButton("");
		downButton2.setBounds(390, 311, 30, 110);
		downButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton2.setEnabled(false);
		downButton2.setActionCommand("down2");
		downButton2.addActionListener(this);

		sensorPanel.add(upButton1);
		sensorPanel.add(upButton2);
		sensorPanel.add(upButton3);
		sensorPanel.add(upButton4);
		sensorPanel.add(downButton1);
		sensorPanel.add(downButton2);
		sensorPanel.add(downButton3);
		sensorPanel.add(downButton4);

		// Clears the tabs added above and adds them again. While the shared node is null, this
		// gives the general, DALI, dimmer, schedule and sensor tabs, without the step table.
		rebuildTabs();
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * With argStore true, the widgets are first saved into the node being replaced, and this must
	 * happen before the static field changes. The new node is then set for every pane and loaded.
	 * A null argument leaves the widgets as they were. An object that is not an OutdoorNode throws
	 * ClassCastException at the cast.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		if (argStore == true) {
			storeToDevice();
		}

		outdoorNode = (OutdoorNode) argObject;
		loadFromDevice();
	}

	/**
	 * Copies one channel's values from the node into the shared per-channel widgets and switches
	 * the sensor tab to that channel's list. argChannel indexes the node's per-channel arrays. The
	 * method does not change the node's selected channel, although updateDimmerFields() at its end
	 * reads the on value of getSelectedChannel().
	 */
	private void showChannel(int argChannel) {
		if (outdoorNode == null) {
			return;
		}

		switch (argChannel) {
			case 0:
				sensorScroll0.setVisible(true);
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(false);

				upButton1.setVisible(true);
				downButton1.setVisible(true);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(false);
				downButton4.setVisible(false);

				// Example: channel index 1 with three learned devices shows the sensors text
				// followed by "2: (3)".
				sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + "1: (" + outdoorNode.getLearnedDevicesByChannel(argChannel).size() + ")");
				break;
			case 1:
				sensorScroll0.setVisible(false);
				sensorScroll1.setVisible(true);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(false);

				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(true);
				downButton2.setVisible(true);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(false);
				downButton4.setVisible(false);

				sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + "2: (" + outdoorNode.getLearnedDevicesByChannel(argChannel).size() + ")");
				break;
			case 2:
				sensorScroll0.setVisible(false);
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(true);
				sensorScroll3.setVisible(false);

				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(true);
				downButton3.setVisible(true);
				upButton4.setVisible(false);
				downButton4.setVisible(false);

				sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + "3: (" + outdoorNode.getLearnedDevicesByChannel(argChannel).size() + ")");
				break;
			case 3:
				sensorScroll0.setVisible(false);
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(true);

				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(true);
				downButton4.setVisible(true);

				sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + "4: (" + outdoorNode.getLearnedDevicesByChannel(argChannel).size() + ")");
				break;
		}

		// Application 3 selects combo index 0, and any other value selects index 1. storeToDevice()
		// writes index 1 back as 4, so a stored value other than 3 or 4 becomes 4 on the next
		// save.
		int app = outdoorNode.getApplication()[argChannel];
		int ix = 1;
		if (app == 3) {
			ix = 0; // Dimmer
		}
		applicationCombo.setSelectedIndex(ix);

		occupancyCheck.setSelected(outdoorNode.getPirActive());	// all channels
		luxCheck.setSelected(outdoorNode.getLuxActive());	// all channels
		// Timers, override, flags and dawn values are plain reads from per-channel arrays.
		// storeToDevice() writes each of them back to the same channel index.
		onTimerSpinner.setValue(outdoorNode.getOccOnTimers()[argChannel]);
		offTimerSpinner.setValue(outdoorNode.getOccOffTimers()[argChannel]);
		occOverrideSpinner.setValue(outdoorNode.getOccAutoOnOverride()[argChannel]);
		preadCheck.setSelected(outdoorNode.getPowerReadingActive()[argChannel]);
		ignoreOnBitCheck.setSelected(outdoorNode.getIgnoreOnBits()[argChannel]);
		occAutoCheck.setSelected(outdoorNode.getOccAutoOn()[argChannel]);
		// Mirrors the "occauto" case, so the override spinner's enabled state matches the loaded
		// flag.
		if(occAutoCheck.isSelected()){
			occOverrideSpinner.setEnabled(true);
		}else{
			occOverrideSpinner.setEnabled(false);
		}
		disableLogicCheck.setSelected(outdoorNode.getDisableLogicOnSchedule()[argChannel]);
		dawnEnabledCheck.setSelected(outdoorNode.getDawnControl()[argChannel]);
		onLuxSpinner.setValue(outdoorNode.getDcOnLux()[argChannel]);
		onDelaySpinner.setValue(outdoorNode.getDcOnTimer()[argChannel]);
		offLuxSpinner.setValue(outdoorNode.getDcOffLux()[argChannel]);
		offDelaySpinner.setValue(outdoorNode.getDcOffTimer()[argChannel]);

		// update unoccupied value spinner
		if( outdoorNode.getUnoccDimValue()[argChannel] == 0){
			// A stored unoccupied value of 0 means off: the check is ticked and the spinner gets a
			// fresh 0..100 model.
			unoccOffCheck.setSelected(true);
			unoccValueSpinner.setEnabled(false);
			unoccValueSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 1));
		}else{
			unoccOffCheck.setSelected((false));
			unoccValueSpinner.setEnabled(true);
			// Any other stored value must lie within the channel's rangeMin..rangeMax, because
			// SpinnerNumberModel's constructor rejects a value outside its bounds with
			// IllegalArgumentException.
			unoccValueSpinner.setModel(new SpinnerNumberModel(outdoorNode.getUnoccDimValue()[argChannel], outdoorNode.getRangeMin()[argChannel], 
							outdoorNode.getRangeMax()[argChannel], 1));
		}
		
		rampingSpeedSlider.setValue(outdoorNode.getRampingSpeed()[argChannel]);
		// Value range control		
		minSpinner.removeChangeListener(this);
		// The listeners stay off while min and max are loaded. Otherwise stateChanged() would
		// clamp against a mix of old and new bounds. Example: switching from a channel with max 50
		// to one with min 60 would set min to 49, because max still holds 50 when min changes.
		maxSpinner.removeChangeListener(this);
		minSpinner.setValue(outdoorNode.getRangeMin()[argChannel]);
		maxSpinner.setValue(outdoorNode.getRangeMax()[argChannel]);
		minSpinner.addChangeListener(this);
		maxSpinner.addChangeListener(this);
		powerLossCombo.setSelectedIndex(outdoorNode.getPowerFail()[argChannel]);
		
		// check if sensor is learned and set light value
		if(outdoorNode.hasSensorOnChannel(argChannel)){
			// With a sensor learned on the channel, the on value is fixed to combo index 2.
			// storeToDevice() stores that index as the special value 170, and the combo and spinner are
			// locked.
			onValueCombo.setSelectedIndex(2);
			onValueCombo.setEnabled(false);
			onValueSpinner.setEnabled(false);
			onValueSpinner.setValue(0);
			onValueSpinner.setModel(new SpinnerNumberModel(0, 0, outdoorNode.getRangeMax()[argChannel], 1));
		}else{
			onValueCombo.setEnabled(true);
			// check if any special on value is set (100, 170 or 187)
			switch(outdoorNode.getLightOnValue()[argChannel]){				
				// 100 is shown as index 1. 170 and 187 map to combo indexes 2 and 3, matching the
				// values storeToDevice() stores for those indexes.
				case 100:
					onValueCombo.setSelectedIndex(1);
					onValueSpinner.setEnabled(false);
					onValueSpinner.setModel(new SpinnerNumberModel(outdoorNode.getLightOnValue()[argChannel], outdoorNode.getRangeMin()[argChannel], 
									outdoorNode.getRangeMax()[argChannel], 1));
					break;
				case 170:
					onValueCombo.setSelectedIndex(2);
					onValueSpinner.setEnabled(false);
					onValueSpinner.setValue(0);
					onValueSpinner.setModel(new SpinnerNumberModel(0, 0, outdoorNode.getRangeMax()[argChannel], 1));
					break;		
				case 187:
					onValueCombo.setSelectedIndex(3);
					onValueSpinner.setEnabled(false);
					onValueSpinner.setValue(0);
					onValueSpinner.setModel(new SpinnerNumberModel(0, 0, outdoorNode.getRangeMax()[argChannel], 1));
					break;
				default:
					// A value equal to the range maximum counts as the 100% choice. With range
					// 10..80, a stored 80 selects index 1 and locks the spinner, while a stored 50
					// selects index 0. In both cases the spinner model gets the channel range as
					// its bounds.
					if(outdoorNode.getLightOnValue()[argChannel] == outdoorNode.getRangeMax()[argChannel]){
						onValueCombo.setSelectedIndex(1);
						onValueSpinner.setEnabled(false);
					}else{
						onValueCombo.setSelectedIndex(0);
						onValueSpinner.setEnabled(true);
					}
					onValueSpinner.setModel(new SpinnerNumberModel(outdoorNode.getLightOnValue()[argChannel], outdoorNode.getRangeMin()[argChannel], 
									outdoorNode.getRangeMax()[argChannel], 1));
					break;
			}
		}
		
		// Step settings
		for (int i = 0; i < 5; i++) {
			// Step i of the channel is read from the node's per-step arrays, indexed by channel.
			fromSpinners.get(i).setValue(outdoorNode.getDSFromStep(i)[argChannel]);
			toSpinners.get(i).setValue(outdoorNode.getDSToStep(i)[argChannel]);
			int value = outdoorNode.getDSPercentage(i)[argChannel];
			int min = outdoorNode.getRangeMin()[argChannel];
			int max = outdoorNode.getRangeMax()[argChannel];
			
			// Dim-to values are clamped into the channel range before the model is built. With
			// range 10..90, a stored 5 shows as 10 and a stored 95 as 90. storeToDevice() later
			// writes the clamped value back.
			if(value < min){
				value = min;
			}else if(value > max){
				value = max;
			}
			
			dimToSpinners.get(i).setModel(new SpinnerNumberModel(value, min, max, 1));
			dimUpSpinners.get(i).setValue(outdoorNode.getDSRsUp(i)[argChannel]);
			dimDownSpinners.get(i).setValue(outdoorNode.getDSRsDown(i)[argChannel]);
			delaySpinners.get(i).setValue(outdoorNode.getDSDelay(i)[argChannel]);
		}
		// Runs last because it reads onValueCombo and the just-loaded min and max spinners. From
		// them it sets the on-value spinner's model and the dawn spinners' enabled state.
		updateDimmerFields();			
	}

	/**
	 * Dispatches on the action command string that the constructor set on each widget. Most
	 * branches use the shared node without a null check.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (eventsEnabled == false) {
			return;
		}
		switch (event.getActionCommand()) {
			case "occauto":
				if(occAutoCheck.isSelected()){
					occOverrideSpinner.setEnabled(true);
				}else{
					occOverrideSpinner.setEnabled(false);
				}
				break;
			// The zone combo is enabled only while DST is ticked.
			case "dst":
				if(dstCheck.isSelected()){
					zoneCombo.setEnabled(true);
				}else{
					zoneCombo.setEnabled(false);
				}
				break;
			// Time sync controls the DST check, the offset spinner and the zone combo. On
			// re-enabling sync, the zone combo is enabled only if DST is still ticked.
			case "sync":
				if(syncTimeCheck.isSelected()){
					dstCheck.setEnabled(true);
					timeOffsetSpinner.setEnabled(true);
					if(dstCheck.isSelected()){
						zoneCombo.setEnabled(true);
					}
				}else{
					dstCheck.setEnabled(false);
					timeOffsetSpinner.setEnabled(false);
					zoneCombo.setEnabled(false);
				}
				break;
			// The schedule is added to the node's list first, and the table is then rebuilt from
			// that list. Afterwards the node is marked changed and the on-value lock is applied
			// again, since the new schedule may target the shown channel.
			case "addSchedule":
				outdoorNode.addSchedule(new DimSchedule(9, 8, 0, 100, 0));
				refreshScheduleTable();
				if(scheduleTable.getRowCount() > 0){
					removeScheduleButton.setEnabled(true);
				}
				// The table holds at most 60 schedules. The add button is disabled at that count
				// and re-enabled by removal or by loadFromDevice().
				if(scheduleTable.getRowCount() >= 60){
					addScheduleButton.setEnabled(false);
				}
				outdoorNode.markScheduleChanged();
				scheduleCountLabel.setText("(" + outdoorNode.getSchedules().size() + ")");
				applyScheduleOverrides();
				break;
			case "removeSchedule":
				if(scheduleTable.getSelectedRow() >= 0){
					// getSelectedRows() returns indexes in ascending order, and each removal
					// shifts later rows up by one, hence rows[i]-i. Example: with rows 2 and 5
					// selected, row 2 is removed, then the old row 5, which is now at 4. Each
					// removeRow() fires tableChanged(), which saves the shortened table into the
					// node before the refresh reads it back.
					int [] rows = scheduleTable.getSelectedRows();

					for(int i = 0; i < rows.length; i++){
						scheduleTableModel.removeRow(rows[i]-i); 
					}
					outdoorNode.markScheduleChanged();
					refreshScheduleTable();	
					addScheduleButton.setEnabled(true);

					if (scheduleTable.getRowCount() == 0) {
						removeScheduleButton.setEnabled(false);
						scheduleCountLabel.setText("");
					} else {
						scheduleCountLabel.setText("(" + outdoorNode.getSchedules().size() + ")");
					}
					applyScheduleOverrides();					
				}
				break;
			case "chadr1": {
				// 255 = no address ("--" entry)
				int adr = 255;
				// The last item is the "--" entry that updateAddressCombos() appends, so any other
				// index holds a numeric address string.
				if(driverAddrCombo1.getSelectedIndex() != driverAddrCombo1.getItemCount()-1){
					adr = Integer.parseInt((String) driverAddrCombo1.getSelectedItem());
				}
				outdoorNode.setChannelAddress(0, adr);
				// Rebuilding all four combos removes the newly taken address from the other three
				// channels' choices.
				updateAddressCombos();
				break;
			}
			case "chadr2": {
				int adr = 255;
				if(driverAddrCombo2.getSelectedIndex() != driverAddrCombo2.getItemCount()-1){
					adr = Integer.parseInt((String) driverAddrCombo2.getSelectedItem());
				}
				outdoorNode.setChannelAddress(1, adr);
				updateAddressCombos();
				break;
			}
			case "chadr3": {
				int adr = 255;
				if(driverAddrCombo3.getSelectedIndex() != driverAddrCombo3.getItemCount()-1){
					adr = Integer.parseInt((String) driverAddrCombo3.getSelectedItem());
				}
				outdoorNode.setChannelAddress(2, adr);
				updateAddressCombos();
				break;
			}
			case "chadr4": {
				int adr = 255;
				if(driverAddrCombo4.getSelectedIndex() != driverAddrCombo4.getItemCount()-1){
					adr = Integer.parseInt((String) driverAddrCombo4.getSelectedItem());
				}
				outdoorNode.setChannelAddress(3, adr);
				updateAddressCombos();
				break;
			}
			case "autocom":				
				ChannelRequestDaliDialog dialog = new ChannelRequestDaliDialog();
				// The code uses result[0] as the channel count and result[1] as the base address.
				// A count of 0 or less returns before anything changes.
				int[] result = dialog.showDialog();
				// Stop if unspecified
				if(result[0] <= 0){
					return;
				}
				
				outdoorNode.setAutoComBaseChannelAmount(result[0]);
				outdoorNode.setAutoComBaseAddress(result[1]);
				
				// Addresses run on from the base and wrap from 63 to 0: base 62 gives 62, 63, 0,
				// 1, and base 10 gives 10, 11, 12, 13.
				switch(result[1]){
					case 61:
						outdoorNode.setChannelAddress(0, 61);
						outdoorNode.setChannelAddress(1, 62);
						outdoorNode.setChannelAddress(2, 63);
						outdoorNode.setChannelAddress(3, 0);
						break;
					case 62:
						outdoorNode.setChannelAddress(0, 62);
						outdoorNode.setChannelAddress(1, 63);
						outdoorNode.setChannelAddress(2, 0);
						outdoorNode.setChannelAddress(3, 1);
						break;
					case 63:
						outdoorNode.setChannelAddress(0, 63);
						outdoorNode.setChannelAddress(1, 0);
						outdoorNode.setChannelAddress(2, 1);
						outdoorNode.setChannelAddress(3, 2);
						break;
					default:
						outdoorNode.setChannelAddress(0, result[1]);
						outdoorNode.setChannelAddress(1, result[1] + 1);
						outdoorNode.setChannelAddress(2, result[1] + 2);
						outdoorNode.setChannelAddress(3, result[1] + 3);
						break;
				}
								
				// Channels beyond the requested count are set to 255, the "--" entry. A count of 2
				// keeps channels 0 and 1 and clears channels 2 and 3; a count of 4 or more keeps
				// all four.
				switch(result[0]){
					case 1:	
						outdoorNode.setChannelAddress(1, 255);
						outdoorNode.setChannelAddress(2, 255);
						outdoorNode.setChannelAddress(3, 255);
						break;
					case 2:	
						outdoorNode.setChannelAddress(2, 255);
						outdoorNode.setChannelAddress(3, 255);
						break;
					case 3:		
						outdoorNode.setChannelAddress(3, 255);
						break;
				}
				// The combos are refreshed from the node before operation 178 is set.
				updateAddressCombos();
								
				outdoorNode.setTstatOperation(178);				
				break;
			case "channel":
				{
					// storeToDevice() first saves the widgets into the previously selected channel. It
					// then records the combo's new index as the selected channel. showChannel()
					// loads that channel. The open tab is restored because loading can change the
					// tab selection.
					int selectedTab = tabbedPane.getSelectedIndex();
					storeToDevice();
					showChannel(channelCombo.getSelectedIndex());
					
					if (selectedTab < tabbedPane.getTabCount()) {
						tabbedPane.setSelectedIndex(selectedTab);
					}
				}
				break;
			case "dalienabled":
				if(daliEnabledCheck.isSelected()){
					driverAddrCombo1.setEnabled(true);
					driverAddrCombo2.setEnabled(true);
					driverAddrCombo3.setEnabled(true);
					driverAddrCombo4.setEnabled(true);
					channelCombo.setEnabled(true);
					outdoorNode.setBroadcast(false);
				}else{				
					// These calls fire action events while events are enabled. Moving the channel
					// combo to index 0 runs the "channel" case, which saves the current channel
					// and shows channel 0. Moving each address combo to "--" runs its "chadrN"
					// case, which stores 255 and rebuilds the combos.
					channelCombo.setSelectedIndex(0);
					channelCombo.setEnabled(false);
					driverAddrCombo1.setEnabled(false);
					driverAddrCombo2.setEnabled(false);
					driverAddrCombo3.setEnabled(false);
					driverAddrCombo4.setEnabled(false);
					driverAddrCombo1.setSelectedIndex(driverAddrCombo1.getItemCount()-1);
					driverAddrCombo2.setSelectedIndex(driverAddrCombo2.getItemCount()-1);
					driverAddrCombo3.setSelectedIndex(driverAddrCombo3.getItemCount()-1);
					driverAddrCombo4.setSelectedIndex(driverAddrCombo4.getItemCount()-1);
					// Selects the second tab, which rebuildTabs() fills with the DALI panel.
					tabbedPane.setSelectedIndex(1);
					outdoorNode.setBroadcast(true);
				}
				break;
			case "dawncontrol":
				// fall back to the 100% on value when a special on value was selected
				if(dawnEnabledCheck.isSelected() && onValueCombo.getSelectedIndex() > 1){
					onValueCombo.setSelectedIndex(1);
				}
				updateDimmerFields();
				break;
			case "onvalue":
				// switch off dawn control when a special on value is selected
				if(onValueCombo.getSelectedIndex() > 1){
					dawnEnabledCheck.setSelected(false);
				}
				updateDimmerFields();
				break;
			case "checkbox":
				updateDimmerFields();
				break;
			case "application":
				// The node's application and the tabs change right away, before any save, so the
				// tab set follows the choice at once.
				if (outdoorNode != null) {
					int application = 3;
					if (applicationCombo.getSelectedIndex() == 1) {
						application = 4;
					}
					outdoorNode.setApplication(outdoorNode.getSelectedChannel(), application); 
					rebuildTabs();
				}
				break;
			case "ident":
				outdoorNode.setActivityState((int) identSpinner.getValue());
				outdoorNode.setTstatOperation(170);
				break;
			case "off":
				outdoorNode.setActivityState(0);
				// The selected item is a driver address from loadFromDevice(). The index picks one
				// of the operations 4..7; an index above 3 sets no operation.
				outdoorNode.setCommandChannel(Integer.parseInt((String) offCombo.getSelectedItem()));
				switch (offCombo.getSelectedIndex()) {
					case 0:
						outdoorNode.setTstatOperation(4);
						break;
					case 1:
						outdoorNode.setTstatOperation(5);
						break;
					case 2:
						outdoorNode.setTstatOperation(6);
						break;
					case 3:
						outdoorNode.setTstatOperation(7);
						break;
				}
				break;
			case "dimm":
				// Commits any typed text first. If the text does not parse, the exception is
				// ignored and the last valid value is used.
				try {	dimSpinner.commitEdit();	}	catch (Exception e) {}
				outdoorNode.setActivityState((int)dimSpinner.getValue());
				// Same driver and operation selection as in "off", but with the spinner value as
				// the activity state instead of 0.
				outdoorNode.setCommandChannel(Integer.parseInt((String) offCombo.getSelectedItem()));
				switch (offCombo.getSelectedIndex()) {
					case 0:
						outdoorNode.setTstatOperation(4);
						break;
					case 1:
						outdoorNode.setTstatOperation(5);
						break;
					case 2:
						outdoorNode.setTstatOperation(6);
						break;
					case 3:
						outdoorNode.setTstatOperation(7);
						break;
				}		
				break;
			case "reset":
				// showConfirmDialog() returns 0, which is JOptionPane.YES_OPTION, when the user
				// confirms. Any other answer, or closing the dialog, sets nothing.
				if(JOptionPane.showConfirmDialog(null, 
								language.getProperty("MES_OutNodePane.DALIPane.FactoryReset.Text"), 
								language.getProperty("MES_OutNodePane.DALIPane.FactoryReset.Title"), 
								JOptionPane.YES_NO_OPTION)==0){
					outdoorNode.setTstatOperation(176);
					AirConfig.repaintDevices();
				}				
				break;
			case "reqadr":
				outdoorNode.setTstatOperation(177);
				break;
			case "unocclvoff":
				if(unoccOffCheck.isSelected()){
					unoccValueSpinner.setEnabled(false);
					unoccValueSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 1));
				}else{
					unoccValueSpinner.setEnabled(true);
					// Unticking restarts the spinner at the current minimum, with the current min
					// and max spinner values as its bounds.
					unoccValueSpinner.setModel(new SpinnerNumberModel((int)minSpinner.getValue(), (int)minSpinner.getValue(), 
							(int)maxSpinner.getValue(), 1));
				}
				break;
			// moveUp() and moveDown() reorder the list of the shown channel. The new order reaches
			// the node only when storeToDevice() passes that list to learnDevices().
			case "up1":
				sensorPanel0.moveUp(sensorPanel0.getSelectedIndex());
				break;
			case "up2":
				sensorPanel1.moveUp(sensorPanel1.getSelectedIndex());
				break;
			case "up3":
				sensorPanel2.moveUp(sensorPanel2.getSelectedIndex());
				break;
			case "up4":
				sensorPanel3.moveUp(sensorPanel3.getSelectedIndex());
				break;
			case "down1":
				sensorPanel0.moveDown(sensorPanel0.getSelectedIndex());
				break;
			case "down2":
				sensorPanel1.moveDown(sensorPanel1.getSelectedIndex());
				break;
			case "down3":
				sensorPanel2.moveDown(sensorPanel2.getSelectedIndex());
				break;
			case "down4":
				sensorPanel3.moveDown(sensorPanel3.getSelectedIndex());
				break;
			default:
				// Only the driver combos' commands "ch0" to "ch63" get here, because every other
				// "ch" command has its own case. The number after "ch" is the driver index.
				if (event.getActionCommand().startsWith("ch")) {
					updateDriverAddresses(Integer.parseInt(event.getActionCommand().substring(2)));
				}
				break;
		}
	}

	/**
	 * Copies the shared widgets into the node's selected channel, together with the device-wide
	 * settings and the schedule table. Events are off for the whole run and are switched back on
	 * at the end, even when no node is set.
	 */
	@Override
	public final void storeToDevice() {
		eventsEnabled = false;
		if (outdoorNode != null) {
			// ---------- 1st Panel -----------
			// Commit all spinner values
			try { onTimerSpinner.commitEdit();	} catch (Exception e) {} 
			// Text typed into a spinner but not yet committed lives only in its editor.
			// commitEdit() moves it into the model, and a ParseException leaves the last valid
			// value.
			try { offTimerSpinner.commitEdit();	} catch (Exception e) {} 
			try { occOverrideSpinner.commitEdit();	} catch (Exception e) {} 
			try { onValueSpinner.commitEdit();	} catch (Exception e) {}
			try { onLuxSpinner.commitEdit();	} catch (Exception e) {}
			try { offLuxSpinner.commitEdit();	} catch (Exception e) {}
			try { onDelaySpinner.commitEdit();	} catch (Exception e) {}
			try { offDelaySpinner.commitEdit();	} catch (Exception e) {}
			
			try { unoccValueSpinner.commitEdit();	} catch (Exception e) {}
			try { minSpinner.commitEdit();	} catch (Exception e) {}
			try { maxSpinner.commitEdit();	} catch (Exception e) {}
			
			// The step spinner vectors are committed the same way, one spinner at a time.
			for(int i = 0; i < fromSpinners.size(); i++){
				try { fromSpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			for(int i = 0; i < toSpinners.size(); i++){
				try { toSpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			for(int i = 0; i < dimToSpinners.size(); i++){
				try { dimToSpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			for(int i = 0; i < dimUpSpinners.size(); i++){
				try { dimUpSpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			for(int i = 0; i < dimDownSpinners.size(); i++){
				try { dimDownSpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			for(int i = 0; i < delaySpinners.size(); i++){
				try { delaySpinners.get(i).commitEdit();	} catch (Exception e) {}
			}
			
			// The fields are parsed in order, and the first field that is not an integer ends the
			// block. For example, a bad second field stores the first value and leaves the channel
			// and recept operation unchanged.
			try {
				outdoorNode.setSensorType(Integer.parseInt(keyField1.getText()));
				outdoorNode.setChannel(Integer.parseInt(keyField2.getText()));
				outdoorNode.setReceptOperation(Integer.parseInt(keyField3.getText()));
			} catch (Exception e) {
			}

			// The channel the widgets currently hold. It must be read before setSelectedChannel()
			// near the end replaces it with the combo's index.
			int channel = outdoorNode.getSelectedChannel();
			int application = 3;

			if (applicationCombo.getSelectedIndex() == 1) {
				application = 4;
			}
			
			// Written here as well as in the "application" case, so every save repeats the combo's
			// current choice.
			outdoorNode.setApplication(channel, application);
			// Repeater, PIR and lux settings are device-wide, not per channel.
			outdoorNode.setRepeater(repeaterCombo.getSelectedIndex());
			outdoorNode.setPirActive(occupancyCheck.isSelected());
			outdoorNode.setLuxActive(luxCheck.isSelected());
			// Combo indexes 0..3 store 15, 30, 45 and 60. loadFromDevice() maps them back and shows
			// index 0 for any other value.
			switch(unoccSendDelayCombo.getSelectedIndex()){
				case 0:
					outdoorNode.setUnOccSendDelay(15);
					break;
				case 1:
					outdoorNode.setUnOccSendDelay(30);
					break;
				case 2:
					outdoorNode.setUnOccSendDelay(45);
					break;
				case 3:
					outdoorNode.setUnOccSendDelay(60);
					break;
			}
			// From here on, each setter takes the channel read above, so the values land in the
			// channel the widgets were loaded from.
			outdoorNode.setOccOnTimer(channel, (int) onTimerSpinner.getValue());
			outdoorNode.setOccOffTimer(channel, (int) offTimerSpinner.getValue());
			outdoorNode.setOccAutoOnOverride(channel, (int) occOverrideSpinner.getValue());
			outdoorNode.setOccAutoOn(channel, occAutoCheck.isSelected());
			outdoorNode.setPowerReadingActive(channel, preadCheck.isSelected());
			outdoorNode.setIgnoreOnBit(channel, ignoreOnBitCheck.isSelected());
			outdoorNode.setDisableLogicOnSchedule(channel, disableLogicCheck.isSelected());
			// When dawn control is off, only the flag is cleared; the thresholds and delays keep
			// their earlier node values.
			if(dawnEnabledCheck.isSelected()){
				outdoorNode.setDawnControl(channel, true);
				outdoorNode.setDcOnLux(channel, (int)onLuxSpinner.getValue());
				outdoorNode.setDcOffLux(channel, (int)offLuxSpinner.getValue());
				outdoorNode.setDcOnTimer(channel, (int)onDelaySpinner.getValue());
				outdoorNode.setDcOffTimer(channel, (int)offDelaySpinner.getValue());
			}else{
				outdoorNode.setDawnControl(channel, false);
			}			
			// set On value according to selection
			switch(onValueCombo.getSelectedIndex()){
				case 0:
					// manual
				case 1:
					// 100%
					outdoorNode.setLightOnValue(channel, (int) onValueSpinner.getValue());
					break;
				case 2:
					outdoorNode.setLightOnValue(channel, 170);
					break;
				case 3:
					outdoorNode.setLightOnValue(channel, 187);
					break;
			}
			
			// Storing 0 here is what showChannel() later reads as off.
			if(unoccOffCheck.isSelected()){
				outdoorNode.setUnoccDimValue(channel, 0);
			}else{
				outdoorNode.setUnoccDimValue(channel, (int) unoccValueSpinner.getValue());
			}
			outdoorNode.setRangeMin(channel, (int) minSpinner.getValue());
			outdoorNode.setRangeMax(channel, (int) maxSpinner.getValue());
			outdoorNode.setPowerFail(channel, powerLossCombo.getSelectedIndex());
			
			// Five steps, matching the panels the constructor builds.
			for(int i = 0; i < 5; i++){
				outdoorNode.setDSFromStep(i, channel, (int)fromSpinners.get(i).getValue());
				outdoorNode.setDSToStep(i, channel, (int)toSpinners.get(i).getValue());
				outdoorNode.setDSRsUp(i, channel, (int) dimUpSpinners.get(i).getValue());				
				outdoorNode.setDSRsDown(i, channel, (int)dimDownSpinners.get(i).getValue());
				outdoorNode.setDSDelay(i, channel, (int) delaySpinners.get(i).getValue());				
				outdoorNode.setDSPercentage(i, channel, (int)dimToSpinners.get(i).getValue());
				
			}
			
			outdoorNode.setRampingSpeed(channel, rampingSpeedSlider.getValue());		
			// Only the shown channel's sensor list is learned. A channel outside 0..3 learns none.
			switch (channel) {
				case 0:
					outdoorNode.learnDevices(sensorPanel0.getSensors(), 0);
					break;
				case 1:
					outdoorNode.learnDevices(sensorPanel1.getSensors(), 1);
					break;
				case 2:
					outdoorNode.learnDevices(sensorPanel2.getSensors(), 2);
					break;
				case 3:
					outdoorNode.learnDevices(sensorPanel3.getSensors(), 3);
					break;
			}
			
			// In broadcast mode, loadFromDevice() and the "dalienabled" case pin the combo to
			// index 0, so the stored channel is then 0.
			outdoorNode.setSelectedChannel(channelCombo.getSelectedIndex());
			// The time settings are device-wide and are saved as the widgets show them.
			outdoorNode.setSyncTime(syncTimeCheck.isSelected());
			outdoorNode.setDst(dstCheck.isSelected());
			outdoorNode.setTimeZoneCorrection((int)timeOffsetSpinner.getValue());
			outdoorNode.setZone(zoneCombo.getSelectedIndex());

			// ---------- Schedules -----------
			saveSchedules();
		}
		eventsEnabled = true;
	}

	/**
	 * Fills the device-wide widgets from the node, then the per-channel widgets through
	 * showChannel(), then the tabs, DALI combos, sensor count and schedules, in that order. Events
	 * stay off until the end so that the many programmatic selections do not reach
	 * actionPerformed(). With no node set, only the event flag changes.
	 */
	@Override
	public final void loadFromDevice() {
		eventsEnabled = false;

		if (outdoorNode != null) {
			// Each sensor list is bound to the node and its default profiles before its contents
			// are set further down.
			sensorPanel0.setSmartDevice(outdoorNode);
			sensorPanel0.setSensorRules(outdoorNode.getDefaultProfiles());
		
			sensorPanel1.setSmartDevice(outdoorNode);
			sensorPanel1.setSensorRules(outdoorNode.getDefaultProfiles());
		
			sensorPanel2.setSmartDevice(outdoorNode);
			sensorPanel2.setSensorRules(outdoorNode.getDefaultProfiles());
		
			sensorPanel3.setSmartDevice(outdoorNode);
			sensorPanel3.setSensorRules(outdoorNode.getDefaultProfiles());
		}
		
		eventsEnabled = false;
		if (outdoorNode != null) {
			// clear driver combo
			offCombo.removeAllItems();
			
			// With an ID other than -1, sensor editing, the ident, reset and address request
			// buttons, autoComButton and the ident spinner are enabled; with -1 they are disabled.
			// offCombo, offButton and dimButton are instead settled by the driver count below.
			if (outdoorNode.getEnoceanID() != -1) {
				sensorScroll0.setEnabled(true);
				sensorPanel0.setDropEnabled(true);
				sensorPanel0.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll1.setEnabled(true);
				sensorPanel1.setDropEnabled(true);
				sensorPanel1.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll2.setEnabled(true);
				sensorPanel2.setDropEnabled(true);
				sensorPanel2.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll3.setEnabled(true);
				sensorPanel3.setDropEnabled(true);
				sensorPanel3.setSupportedProfiles(outdoorNode.getProfiles());
				downButton1.setEnabled(true);
				downButton2.setEnabled(true);
				upButton2.setEnabled(true);

				upButton1.setEnabled(true);
				upButton3.setEnabled(true);
				downButton3.setEnabled(true);
				upButton4.setEnabled(true);
				downButton4.setEnabled(true);
				identButton.setEnabled(true);
				resetButton.setEnabled(true);
				requestAddrButton.setEnabled(true);
				autoComButton.setEnabled(true);
				identSpinner.setEnabled(true);
				identSpinner.setValue(3);
			} else {
				sensorScroll0.setEnabled(false);
				sensorPanel0.setDropEnabled(false);
				sensorPanel0.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll1.setEnabled(false);
				sensorPanel1.setDropEnabled(false);
				sensorPanel1.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll2.setEnabled(false);
				sensorPanel2.setDropEnabled(false);
				sensorPanel2.setSupportedProfiles(outdoorNode.getProfiles());
				sensorScroll3.setEnabled(false);
				sensorPanel3.setDropEnabled(false);
				sensorPanel3.setSupportedProfiles(outdoorNode.getProfiles());
				downButton1.setEnabled(false);
				downButton2.setEnabled(false);
				upButton2.setEnabled(false);
				upButton1.setEnabled(false);
				downButton3.setEnabled(false);
				upButton3.setEnabled(false);
				downButton4.setEnabled(false);
				upButton4.setEnabled(false);
				identButton.setEnabled(false);
				resetButton.setEnabled(false);
				requestAddrButton.setEnabled(false);
				autoComButton.setEnabled(false);
				identSpinner.setEnabled(false);
				offCombo.setEnabled(false);
			}
			
			updateOccSensorState(-1);	// check for occupancy sensors and disable PIR option
			
			switch(outdoorNode.getUnOccSendDelay()){				
				case 30:
					unoccSendDelayCombo.setSelectedIndex(1);
					break;				
				case 45:
					unoccSendDelayCombo.setSelectedIndex(2);
					break;				
				case 60:
					unoccSendDelayCombo.setSelectedIndex(3);
					break;				
				default:
					unoccSendDelayCombo.setSelectedIndex(0);
					break;
			}
			
			// Item i of offCombo is driver i's address text. The index chosen in "off" and "dimm"
			// is therefore the driver index, and the text is its address. With no drivers, the
			// combo stays empty and disabled.
			if(outdoorNode.getAmountDrivers() > 0){
				dimButton.setEnabled(true);
				offButton.setEnabled(true);
				offCombo.setEnabled(true);
				for(int i = 0; i < outdoorNode.getAmountDrivers(); i++){
					offCombo.addItem(outdoorNode.getDriverAddress(i) + "");
				}
			}else{
				dimButton.setEnabled(false);
				offButton.setEnabled(false);
				offCombo.setEnabled(false);
			}
			
			// ---------- 1st Panel -----------
			repeaterCombo.setSelectedIndex(outdoorNode.getRepeater());
			// -------------------------------
			String tempKey = Integer.toString(outdoorNode.getSensorType());
			// Zero-pads each number to three characters for the key fields: 7 becomes "007" and 42
			// becomes "042". Numbers with three or more digits are left as they are.
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			keyField1.setText(tempKey);
			tempKey = Integer.toString(outdoorNode.getChannel());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			keyField2.setText(tempKey);
			tempKey = Integer.toString(outdoorNode.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			keyField3.setText(tempKey);
			// Each list gets its own channel's learned devices; showChannel() later decides which
			// list is visible.
			sensorPanel0.setSensors(outdoorNode.getLearnedDevicesByChannel(0));
			sensorPanel1.setSensors(outdoorNode.getLearnedDevicesByChannel(1));
			sensorPanel2.setSensors(outdoorNode.getLearnedDevicesByChannel(2));
			sensorPanel3.setSensors(outdoorNode.getLearnedDevicesByChannel(3));			
			
			firmwareField.setText(outdoorNode.getVersion());
			
			int amountDriver = outdoorNode.getAmountDrivers();	// get amount dali drivers connected
			
			// Only the first getAmountDrivers() combos and labels are shown. For example, three
			// drivers show Driver 1 to Driver 3 and hide the other 61.
			for(int i = 0; i < 64; i++){
				if(i < amountDriver){
					driverCombos[i].setVisible(true);
					driverLabels[i].setVisible(true);
				}else{
					driverCombos[i].setVisible(false);
					driverLabels[i].setVisible(false);
				}
			}
			
			if(outdoorNode.isDst()){
				dstCheck.setSelected(true);
				zoneCombo.setEnabled(true);
			}else{
				dstCheck.setSelected(false);
				zoneCombo.setEnabled(false);
			}
			
			// Turning sync off also unticks DST on screen, so the next storeToDevice() writes DST
			// as off.
			if(outdoorNode.isSyncTime()){
				syncTimeCheck.setSelected(true);
				timeOffsetSpinner.setEnabled(true);
				
			}else{
				syncTimeCheck.setSelected(false);
				timeOffsetSpinner.setEnabled(false);
				dstCheck.setSelected(false);
				zoneCombo.setEnabled(false);
				
			}
			
			// Broadcast mode pins the channel combo to the first channel. Events are off, so this
			// does not run the "channel" case.
			if(outdoorNode.isBroadcast()){
				channelCombo.setSelectedIndex(0);
				channelCombo.setEnabled(false);
			}else{
				channelCombo.setEnabled(true);
			}			
			// applyScheduleOverrides() runs after this call, so its on-value lock wins over the
			// choice showChannel() makes here.
			showChannel(outdoorNode.getSelectedChannel());
			rebuildTabs();			
			// Also sets the DALI enabled check from the node's broadcast flag and channel
			// addresses.
			updateAddressCombos();
			// With -1, this only copies each driver's stored address into its combo and leaves the
			// node unchanged.
			updateDriverAddresses(-1);
			
			refreshList();		
			
			refreshScheduleTable();
			if (scheduleTable.getRowCount() == 0) {
				scheduleCountLabel.setText("");
			} else {
				scheduleCountLabel.setText("(" + outdoorNode.getSchedules().size() + ")");
			}
			// Re-enables adding while there are fewer than 60 schedules; the "addSchedule" case
			// disables it at 60.
			if(scheduleTable.getRowCount() < 60){
				addScheduleButton.setEnabled(true);
			}else{
				addScheduleButton.setEnabled(false);
			}
			
			applyScheduleOverrides();
		}
		eventsEnabled = true;
	}
	
	/**
	 * Sets the dawn spinners' enabled state from the dawn check. It then rebuilds the on-value
	 * spinner for the combo's current index, bounded by the current min and max spinners. It reads
	 * the node's on value for the selected channel, so a node must be set.
	 */
	private void updateDimmerFields(){		
		if(dawnEnabledCheck.isSelected()){
			onLuxSpinner.setEnabled(true);
			onDelaySpinner.setEnabled(true);
			offLuxSpinner.setEnabled(true);
			offDelaySpinner.setEnabled(true);
		}else{
			onLuxSpinner.setEnabled(false);
			onDelaySpinner.setEnabled(false);
			offLuxSpinner.setEnabled(false);
			offDelaySpinner.setEnabled(false);
		}
		
		switch(onValueCombo.getSelectedIndex()){
			case 0:
				onValueSpinner.setEnabled(true);
				// Manual entry keeps the node's value if it lies in the current range, and
				// otherwise starts at the minimum. With range 20..80, a stored 50 stays 50, while
				// a stored 10 or 170 becomes 20.
				if(outdoorNode.getLightOnValue()[outdoorNode.getSelectedChannel()] >= (int) minSpinner.getValue() &&
								outdoorNode.getLightOnValue()[outdoorNode.getSelectedChannel()] <= (int) maxSpinner.getValue()){
					onValueSpinner.setModel(new SpinnerNumberModel(outdoorNode.getLightOnValue()[outdoorNode.getSelectedChannel()], 
									(int) minSpinner.getValue(), (int) maxSpinner.getValue(), 1));
				}else{
					onValueSpinner.setModel(new SpinnerNumberModel((int) minSpinner.getValue(), (int) minSpinner.getValue(), (int) maxSpinner.getValue(), 1));
				}
				break;
			case 1:
				// The 100% choice follows the range maximum; for example, max 80 gives an on value
				// of 80.
				onValueSpinner.setValue((int) maxSpinner.getValue());
				onValueSpinner.setModel(new SpinnerNumberModel((int) onValueSpinner.getValue(), (int) minSpinner.getValue(), (int) maxSpinner.getValue(), 1));
				onValueSpinner.setEnabled(false);
				break;
			case 2:
			case 3:
				// The special choices show 0 in a disabled spinner. storeToDevice() stores 170 or
				// 187 for them whatever this spinner holds.
				onValueSpinner.setValue(0);
				onValueSpinner.setModel(new SpinnerNumberModel(0, 0, (int) maxSpinner.getValue(), 1));
				onValueSpinner.setEnabled(false);
				break;
		}
		
	}
	
	/**
	 * Adds the panels back in a fixed order: general and DALI, then the dimmer, step-table and
	 * schedule tabs if the selected channel's application is 3, and the sensor tab last.
	 * Application 4, or any other value, shows only general, DALI and sensors.
	 */
	private void rebuildTabs() {
		tabbedPane.removeAll();
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.genericPane.Title"), null, genericPanel, null);
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.DALIPane.Title"), null, daliPanel, null);
		if (outdoorNode != null) {
			switch (outdoorNode.getApplication()[outdoorNode.getSelectedChannel()]) {
				case 3:
					if (outdoorNode != null) {
						tabbedPane.addTab(language.getProperty("MES_OutNodePane.dimmerPane.Title"), null, dimmerPanel, null);
						tabbedPane.addTab(language.getProperty("MES_OutNodePane.tablePane.Title"), null, tablePanel, null);
						tabbedPane.addTab(language.getProperty("MES_OutNodePane.schedulesPane.Title"), null, schedulesPanel, null);
					}
					break;
				case 4:
					break;
			}
		} else {
			tabbedPane.addTab(language.getProperty("MES_OutNodePane.dimmerPane.Title"), null, dimmerPanel, null);
			tabbedPane.addTab(language.getProperty("MES_OutNodePane.schedulesPane.Title"), null, schedulesPanel, null);
		}
		tabbedPane.addTab(language.getProperty("MES_OutNodePane.sensorPane.Title"), null, sensorPanel, null);
	}

	/**
	 * Passes the visibility to the node. Without a node, it does nothing.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (outdoorNode != null) {
			outdoorNode.setVisible(argVisible);
		}
	}

	/**
	 * Drops the node for every pane, since the field is static, and reloads the language. The
	 * widgets keep the last values they showed.
	 */
	@Override
	public final void clearSelection() {
		outdoorNode = null;
		language = AirConfig.getLanguage();
	}

	/**
	 * Updates the sensor count and the PIR check for the shown channel, and uses the node without
	 * a null check. With no channel selected (index -1), the label shows channel 1's count and the
	 * PIR scan covers all four channels.
	 */
	@Override
	public final void refreshList() {
		if (channelCombo.getSelectedIndex() == -1) {
			sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + "1: (" + outdoorNode.getLearnedDevicesByChannel(0).size() + ")");
		} else {
			int index = channelCombo.getSelectedIndex();
			sensorCountLabel.setText(language.getProperty("MES_OutNodePane.lbl_Sensors") + (index + 1) + ": (" + 
							outdoorNode.getLearnedDevicesByChannel(index).size()
							+ ")");
		}		
		// Only the shown channel is scanned here, unlike loadFromDevice(), which scans all four.
		updateOccSensorState(channelCombo.getSelectedIndex());	// check for occupancy sensors and disable PIR option
	}
	/**
	 * Rebuilds the four channel address combos so that an address used by one channel
	 * is not offered to the others, and updates the DALI enabled state.
	 */
	private void updateAddressCombos(){
		// disable all listeners to prevent problem with action events
		driverAddrCombo1.removeActionListener(this);
		// The removeAllItems(), addItem() and setSelectedItem() calls below fire action events.
		// With the listeners attached, each event would run a "chadrN" case, write an address to
		// the node and call this method again.
		driverAddrCombo2.removeActionListener(this);
		driverAddrCombo3.removeActionListener(this);
		driverAddrCombo4.removeActionListener(this);
		
		// get selected addresses
		int c1 = outdoorNode.getChannelAddress(0);
		// 255 (0xFF) marks a channel that has no address.
		int c2 = outdoorNode.getChannelAddress(1);
		int c3 = outdoorNode.getChannelAddress(2);
		int c4 = outdoorNode.getChannelAddress(3);
		
		//check if channel addresses are configured and adjust dali enabling
		if(!outdoorNode.isBroadcast() && (c1 != 0xFF || c2 != 0xFF || c3 != 0xFF || c4 != 0xFF)){
			// DALI counts as enabled when the node is not in broadcast mode and at least one
			// channel has an address.
			daliEnabledCheck.setSelected(true);
			driverAddrCombo1.setEnabled(true);
			driverAddrCombo2.setEnabled(true);
			driverAddrCombo3.setEnabled(true);
			driverAddrCombo4.setEnabled(true);
		}else{
			daliEnabledCheck.setSelected(false);
			driverAddrCombo1.setEnabled(false);
			driverAddrCombo2.setEnabled(false);
			driverAddrCombo3.setEnabled(false);
			driverAddrCombo4.setEnabled(false);
		}
		
		// update combos for channel addresses		
		driverAddrCombo1.removeAllItems();
		// Each combo offers 0..63 minus the other three channels' addresses, followed by "--".
		// Example: with channel addresses 5, 255, 7 and 255, combo 2 lists 62 addresses without 5
		// and 7 and selects "--". The unassigned 255 removes nothing, because it lies outside
		// 0..63.
		for(int i = 0; i < 64; i++){
			if(i != c2 && i != c3 && i != c4){
				driverAddrCombo1.addItem(String.valueOf(i));					
			}
		}
		driverAddrCombo1.addItem(new String("--"));

		String dc1 = "--";
		if(c1 != 0xFF){
			dc1 = String.valueOf(c1);
		}
		// setSelectedItem() finds the entry with equals(), so the newly built "--" string matches
		// the "--" text in dc1.
		driverAddrCombo1.setSelectedItem(dc1);
		
		driverAddrCombo2.removeAllItems();
		for(int i = 0; i < 64; i++){
			if(i != c1 && i != c3 && i != c4){
				driverAddrCombo2.addItem(String.valueOf(i));					
			}
		}
		driverAddrCombo2.addItem(new String("--"));
		
		String dc2 = "--";
		if(c2 != 0xFF){
			dc2 = String.valueOf(c2);
		}		
		driverAddrCombo2.setSelectedItem(dc2);
		
		driverAddrCombo3.removeAllItems();
		for(int i = 0; i < 64; i++){
			if(i != c1 && i != c2 && i != c4){
				driverAddrCombo3.addItem(String.valueOf(i));					
			}
		}
		driverAddrCombo3.addItem(new String("--"));
		
		String dc3 = "--";
		if(c3 != 0xFF){
			dc3 = String.valueOf(c3);
		}	
		driverAddrCombo3.setSelectedItem(dc3);
		
		driverAddrCombo4.removeAllItems();
		for(int i = 0; i < 64; i++){
			if(i != c1 && i != c2 && i != c3){
				driverAddrCombo4.addItem(String.valueOf(i));					
			}
		}
		driverAddrCombo4.addItem(new String("--"));
		
		String dc4 = "--";
		if(c4 != 0xFF){
			dc4 = String.valueOf(c4);
		}			
		driverAddrCombo4.setSelectedItem(dc4);
		
		// all done, now enable listeners again
		driverAddrCombo1.addActionListener(this);
		driverAddrCombo2.addActionListener(this);
		driverAddrCombo3.addActionListener(this);
		driverAddrCombo4.addActionListener(this);
	}
	
	/**
	 * The listeners are removed because setSelectedItem() fires action events. Those events would
	 * enter this method again through the "ch" commands.
	 */
	private void updateDriverAddresses(int argDriver) {
		for (int i = 0; i < 64; i++) {
			driverCombos[i].removeActionListener(this);
		}

		// A negative argument mirrors the node: each of the first getAmountDrivers() combos
		// selects its driver's stored address.
		if (argDriver < 0) {
			for (int i = 0; i < outdoorNode.getAmountDrivers(); i++) {
				driverCombos[i].setSelectedItem(outdoorNode.getDriverAddress(i) + "");
			}
		} else {
			// Otherwise the chosen address is stored for argDriver, and any other driver already
			// using it moves to the lowest free address. Example: with addresses 0, 1, 2, setting
			// driver 2 to 0 gives 0, 1, 0. Driver 0 now collides, findFreeAddress() returns 2, and
			// the result is 2, 1, 0.
			int newAddress = Integer.parseInt((String) driverCombos[argDriver].getSelectedItem());
			outdoorNode.setDriverAddress(argDriver, newAddress);

			int[] addressesUsed = new int[outdoorNode.getAmountDrivers()];
			for (int i = 0; i < outdoorNode.getAmountDrivers(); i++) {
				addressesUsed[i] = outdoorNode.getDriverAddress(i);
			}

			for (int i = 0; i < outdoorNode.getAmountDrivers(); i++) {
				if (i != argDriver && addressesUsed[i] == newAddress) {
					int replacementChannel = findFreeAddress(addressesUsed);
					// addressesUsed is updated as the loop goes, so a second collision cannot get
					// the same free address.
					addressesUsed[i] = replacementChannel;
					outdoorNode.setDriverAddress(i, replacementChannel);
					driverCombos[i].setSelectedItem(String.valueOf(replacementChannel));
				}
			}
		}

		for (int i = 0; i < 64; i++) {
			driverCombos[i].addActionListener(this);
		}
	}
	
	/**
	 * Returns the lowest address in 0..63 that is not in the array, or 0 when all 64 are taken.
	 */
	private static int findFreeAddress(int[] addressesUsed) {
		for (int i = 0; i < 64; i++) {
			if (!ArrayUtils.contains(addressesUsed, i))
				return i;
		}
		return 0;
	}

	/**
	 * Keeps min strictly below max and pulls the on value, unoccupied value and step percentages
	 * inside the new range.
	 */
	@Override
	public void stateChanged(ChangeEvent arg0) {
		// The setValue() calls on minSpinner and maxSpinner fire this method again. The nested
		// call sees min below max and does not reset it a second time.
		if(arg0.getSource() == minSpinner){
			// check bottom value of on value setting
			if((int)minSpinner.getValue() >= (int) maxSpinner.getValue()){
				// Example: with max 50, entering 60 as min resets min to 49.
				minSpinner.setValue((int)maxSpinner.getValue()-1);
			}
			// An on value of 0 is skipped, because the special on-value choices hold 0 in this
			// spinner.
			if((int)onValueSpinner.getValue() != 0 && (int)onValueSpinner.getValue() < (int)minSpinner.getValue()){
				onValueSpinner.setValue((int)minSpinner.getValue());
			}
			((SpinnerNumberModel)onValueSpinner.getModel()).setMinimum((int)minSpinner.getValue());
			
			// An unoccupied value of 0 means off and is left as it is.
			if((int)unoccValueSpinner.getValue() != 0 && (int)unoccValueSpinner.getValue() < (int)minSpinner.getValue()){
				unoccValueSpinner.setValue((int)minSpinner.getValue());
			}
			((SpinnerNumberModel)unoccValueSpinner.getModel()).setMinimum((int)minSpinner.getValue());
			
			// check dim-to value to fit range
			for (JSpinner dimTo : dimToSpinners) {
				// Dim-to values at or below the new minimum are set to it, and then each model's
				// lower bound moves up.
				if((int)dimTo.getValue() <= (int)minSpinner.getValue()){
					dimTo.setValue((int)minSpinner.getValue());
				}
				((SpinnerNumberModel)dimTo.getModel()).setMinimum((int)minSpinner.getValue());
			}
			
		}else if(arg0.getSource() == maxSpinner){
			// check top value of on value setting
			if((int)maxSpinner.getValue() <= (int)minSpinner.getValue()){
				// Example: with min 40, lowering max to 40 sets it to 41.
				maxSpinner.setValue((int)minSpinner.getValue()+1);
			}
			// With the 100% choice the on value follows max exactly. Otherwise it is lowered only
			// if it is above the new max.
			if(onValueCombo.getSelectedIndex() == 1){
				onValueSpinner.setValue((int)maxSpinner.getValue());
			}else if((int)onValueSpinner.getValue() != 0 && (int)onValueSpinner.getValue() > (int)maxSpinner.getValue()){
				onValueSpinner.setValue((int)maxSpinner.getValue());
			}
			((SpinnerNumberModel)onValueSpinner.getModel()).setMaximum((int)maxSpinner.getValue());
			
			if((int)unoccValueSpinner.getValue() != 0 && (int)unoccValueSpinner.getValue() > (int)maxSpinner.getValue()){
				unoccValueSpinner.setValue((int)maxSpinner.getValue());
			}
			((SpinnerNumberModel)unoccValueSpinner.getModel()).setMaximum((int)maxSpinner.getValue());
			
			// check dim-to value to fit range
			for (JSpinner dimTo : dimToSpinners) {
				// Dim-to values at or above the new maximum are set to it, and then each model's
				// upper bound moves down.
				if((int)dimTo.getValue() >= (int)maxSpinner.getValue()){
					dimTo.setValue((int)maxSpinner.getValue());
				}
				((SpinnerNumberModel)dimTo.getModel()).setMaximum((int)maxSpinner.getValue());
			}
			
		}else if(arg0.getSource() == rampingSpeedSlider){
			outdoorNode.setRampingSpeed(outdoorNode.getSelectedChannel(), rampingSpeedSlider.getValue());
		}		
	}
	
	/**
	 * Scans learned devices for a profile starting with "F6-04", which the code treats as an
	 * occupancy sensor. Any match clears the node's PIR flag, so the node changes and not only the
	 * view, and locks the check unticked. A negative argument scans all four channels; otherwise
	 * only argChannel is scanned. With no match, the check is enabled and shows the node's flag.
	 */
	private void updateOccSensorState(int argChannel){
		boolean foundOccSensor = false;
		int x = 0;
		int i = 0;
		
		if(argChannel < 0){
			for(x = 0; x < 4; x++){
				for(i = 0; i < outdoorNode.getLearnedDevicesByChannel(x).size(); i++){
					Sensor sensor = (Sensor) outdoorNode.getLearnedDevicesByChannel(x).get(i);
					if(sensor.getProfile().startsWith("F6-04")){
						outdoorNode.setPirActive(false);
						occupancyCheck.setSelected(false);
						occupancyCheck.setEnabled(false);
						foundOccSensor = true;						
					}
				}
			}
		}else{
			for(i = 0; i < outdoorNode.getLearnedDevicesByChannel(argChannel).size(); i++){
				Sensor sensor = (Sensor) outdoorNode.getLearnedDevicesByChannel(argChannel).get(i);
				if(sensor.getProfile().startsWith("F6-04")){
					outdoorNode.setPirActive(false);
					occupancyCheck.setSelected(false);
					occupancyCheck.setEnabled(false);
					foundOccSensor = true;						
				}
			}
		}
		
		if(!foundOccSensor){
			occupancyCheck.setEnabled(true);
			occupancyCheck.setSelected(outdoorNode.getPirActive());
		}
	}

	/**
	 * Rebuilds the node's schedule list from the table rows. It turns the displayed texts back
	 * into numbers by comparing them with the language properties. A cell that fails to convert
	 * prints a stack trace and leaves that field as new DimSchedule() set it, but the row is still
	 * added.
	 */
	private void saveSchedules(){		
		Vector<DimSchedule> sV = new Vector<DimSchedule> ();
		
		for(int i = 0; i < scheduleTable.getRowCount(); i++){
			// The day text is compared with the texts for periods 0..8. Any other text, including
			// period 9's text, becomes 9.
			DimSchedule s = new DimSchedule();
			// day			
			if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.0"))){
				s.setPeriod(0);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.1"))){
				s.setPeriod(1);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.2"))){
				s.setPeriod(2);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.3"))){
				s.setPeriod(3);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.4"))){
				s.setPeriod(4);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.5"))){
				s.setPeriod(5);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.6"))){
				s.setPeriod(6);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.7"))){
				s.setPeriod(7);
			}else if(scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.day.8"))){
				s.setPeriod(8);
			}else{
				s.setPeriod(9);
			}
		    
			// hour (12h or 24h text)
			if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.0"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.0"))){
				// Both the 12h and the 24h texts are accepted, so a table built in either mode
				// converts back. Text that matches neither leaves the hour as new DimSchedule()
				// set it.
				s.setHour(0);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.1"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.1"))){
				s.setHour(1);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.2"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.2"))){
				s.setHour(2);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.3"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.3"))){
				s.setHour(3);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.4"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.4"))){ 
				s.setHour(4);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.5"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.5"))){
				s.setHour(5);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.6"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.6"))){
				s.setHour(6);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.7"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.7"))){
				s.setHour(7);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.8"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.8"))){
				s.setHour(8);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.9"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.9"))){
				s.setHour(9);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.10"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.10"))){
				s.setHour(10);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.11"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.11"))){
				s.setHour(11);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.12"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.12"))){
				s.setHour(12);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.13"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.13"))){
				s.setHour(13);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.14"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.14"))){
				s.setHour(14);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.15"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.15"))){
				s.setHour(15);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.16"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.16"))){
				s.setHour(16);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.17"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.17"))){
				s.setHour(17);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.18"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.18"))){
				s.setHour(18);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.19"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.19"))){
				s.setHour(19);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.20"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.20"))){
				s.setHour(20);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.21"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.21"))){
				s.setHour(21);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.22"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.22"))){
				s.setHour(22);
			}else if(scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h.23"))
					|| scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h.23"))){
				s.setHour(23);
			}
			
			// minute
			try{
				// Minutes arrive as Integer from refreshScheduleTable() and as String ("00", "15",
				// "30" or "45") from the combo editor; "00" parses to 0.
				if(scheduleTable.getValueAt(i, 2) instanceof Integer) {
					int minute = (int) scheduleTable.getValueAt(i, 2);
					s.setMinute(minute);
				}else if(scheduleTable.getValueAt(i, 2) instanceof Double) {
					int minute = ((Double)scheduleTable.getValueAt(i, 2)).intValue();
					s.setMinute(minute);
				}else if(scheduleTable.getValueAt(i, 2) instanceof String) {
					int minute = Integer.parseInt((String)scheduleTable.getValueAt(i, 2));
					s.setMinute(minute);
				}else{
					System.out.println("Minute something else!");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// dim value
			try{
				if(scheduleTable.getValueAt(i, 3) instanceof Integer) {
					int dimValue = (int) scheduleTable.getValueAt(i, 3);
					// Dim values are clamped to 0..100, and the clamped value is written back into
					// the table; for example, 150 becomes 100. When the table listener is
					// attached, that write fires tableChanged(), which saves again from the first
					// row. Clamped cells no longer cause writes, so the nesting ends once every
					// dim cell is in range.
					if(dimValue < 0){
						dimValue = 0;
						scheduleTable.setValueAt(0, i, 3);
					}else if(dimValue > 100){
						dimValue = 100;
						scheduleTable.setValueAt(100, i, 3);
					}
					s.setDimValue(dimValue);
				}else if(scheduleTable.getValueAt(i, 3) instanceof Double) {
					int dimValue = ((Double)scheduleTable.getValueAt(i, 3)).intValue();
					if(dimValue < 0){
						dimValue = 0;
						scheduleTable.setValueAt(0, i, 3);
					}else if(dimValue > 100){
						dimValue = 100;
						scheduleTable.setValueAt(100, i, 3);
					}
					s.setDimValue(dimValue);
				}else if(scheduleTable.getValueAt(i, 3) instanceof String) {
					int dimValue = Integer.parseInt((String)scheduleTable.getValueAt(i, 3));
					if(dimValue < 0){
						dimValue = 0;
						scheduleTable.setValueAt(0, i, 3);
					}else if(dimValue > 100){
						dimValue = 100;
						scheduleTable.setValueAt(100, i, 3);
					}
					s.setDimValue(dimValue);
				}else{
					System.out.println("Dim something else!");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// channel
			try{
				// Channel cells arrive as String from the 0..4 combo editor or as Integer from
				// refreshScheduleTable().
				if(scheduleTable.getValueAt(i, 4) instanceof Integer) {
					int channel = (int) scheduleTable.getValueAt(i, 4);
					s.setChannel(channel);
				}else if(scheduleTable.getValueAt(i, 4) instanceof Double) {
					int channel = ((Double)scheduleTable.getValueAt(i, 4)).intValue();
					s.setChannel(channel);
				}else if(scheduleTable.getValueAt(i, 4) instanceof String) {
					int channel = Integer.parseInt((String)scheduleTable.getValueAt(i, 4));
					s.setChannel(channel);
				}else{
					System.out.println("Channel something else!");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			sV.add(s);
		}
					
		// The list built here replaces the node's schedules as a whole.
		outdoorNode.setSchedules(sV);		
	}
	
	/**
	 * Rebuilds the table model from the node's schedules. The listener is removed while the data
	 * is replaced. Otherwise the change event from setDataVector() would run tableChanged(), which
	 * would mark the schedules changed and save them back.
	 */
	private void refreshScheduleTable(){
		scheduleTable.getModel().removeTableModelListener(this);
		
		Vector<DimSchedule> sV = outdoorNode.getSchedules();
		// Renderer for center aligning content within a table cell
	    DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
	    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		Object[][] data = new Object[sV.size()][5];
		
		// Day and hour are stored as their display texts. The hour uses the 12h keys when
		// AirConfig.usLanguage is set and the 24h keys otherwise; saveSchedules() accepts both.
		for(int i = 0; i < sV.size(); i++){
			// day
			data[i][0] = language.getProperty("MES_OutNodePane.schedulesPane.day." + sV.get(i).getPeriod());   
			
			// hour
			if(AirConfig.usLanguage){
				data[i][1] = language.getProperty("MES_OutNodePane.schedulesPane.hr.12h." + sV.get(i).getHour());   
			}else{
				data[i][1] = language.getProperty("MES_OutNodePane.schedulesPane.hr.24h." + sV.get(i).getHour());   
			}
			
			// minute	
			data[i][2] = sV.get(i).getMinute();				
			
			// dim value
			data[i][3] = sV.get(i).getDimValue();				
			
			// channel
			data[i][4] = sV.get(i).getChannel();				
		}
		
		// Combo for day
		JComboBox<String> cbDay = new JComboBox<String> ();
		// Ten day texts for periods 0..9, the same set that saveSchedules() converts back.
		for(int i = 0; i < 10; i++){
			cbDay.addItem(language.getProperty("MES_OutNodePane.schedulesPane.day." + i ));	
		}
		
		
		JComboBox<String> cbHour = new JComboBox<String> ();
		if(AirConfig.usLanguage){
			for(int i = 0; i < 24; i++){
				cbHour.addItem(language.getProperty("MES_OutNodePane.schedulesPane.hr.12h." + i ));	
			}
		}else{
			for(int i = 0; i < 24; i++){
				cbHour.addItem(language.getProperty("MES_OutNodePane.schedulesPane.hr.24h." + i ));	
			}
		}
		
		// Combo for minute
		JComboBox<String> cbMinute = new JComboBox<String> ();
		// The editor offers only quarter hours. An existing minute such as 10 still shows as a
		// number until the cell is edited.
		cbMinute.addItem("00");	
		cbMinute.addItem("15");	
		cbMinute.addItem("30");	
		cbMinute.addItem("45");	
		
		// Combo for channel
		JComboBox<String> cbChannel = new JComboBox<String> ();
		// The editor offers channels 0..4. In broadcast mode it is set to 0 and disabled.
		cbChannel.addItem("0");	
		cbChannel.addItem("1");	
		cbChannel.addItem("2");	
		cbChannel.addItem("3");	
		cbChannel.addItem("4");	
		
		if(outdoorNode.isBroadcast()){
			cbChannel.setSelectedIndex(0);
			cbChannel.setEnabled(false);
		}
		
		// setDataVector() recreates the table columns and drops the earlier renderers and editors,
		// so they are attached again on every refresh.
		scheduleTableModel.setDataVector(data, scheduleColumnNames);	
		
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Day")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Day")).setCellEditor(new DefaultCellEditor(cbDay));
		
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Hour")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Hour")).setCellEditor(new DefaultCellEditor(cbHour));
		
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Minute")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Minute")).setCellEditor(new DefaultCellEditor(cbMinute));
		
		// The dim column keeps the default editor, so an edited value comes back as String.
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Dimm")).setCellRenderer(centerRenderer);
		
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Channel")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_OutNodePane.schedulesPane.Index.Channel")).setCellEditor(new DefaultCellEditor(cbChannel));
		
		// Re-attached only after the model and its columns are complete.
		scheduleTable.getModel().addTableModelListener(this);		
	}


	/**
	 * Any change to the table model, whether a cell edit or a removed row, saves the whole table
	 * into the node, marks it changed and applies the on-value lock again.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		outdoorNode.markScheduleChanged();
		saveSchedules();
		applyScheduleOverrides();
	}
	
	/**
	 * The channel combo is handed out as this view's profile combo.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return channelCombo;
	}

	/**
	 * This view has no enable check box of its own and returns null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}
	/**
	 * check if schedule overrides on value
	 */
	private void applyScheduleOverrides(){
		// Each channel 0..3 that has at least one schedule gets light on value 170 in the node.
		// Schedules with any other channel number are ignored here.
		Vector<DimSchedule> vec = outdoorNode.getSchedules();
		boolean hasSchedule[] = new boolean[4];
		
		for(int i = 0; i < vec.size(); i++){
			switch (vec.get(i).getChannel()) {
				case 0:
					hasSchedule[0] = true;
					break;
				case 1:
					hasSchedule[1] = true;
					break;
				case 2:
					hasSchedule[2] = true;
					break;
				case 3:
					hasSchedule[3] = true;
					break;
			}
		}
		for (int i = 0; i < 4; i++) {
			if (hasSchedule[i]) {
				outdoorNode.setLightOnValue(i, 170);
			}
		}
		
		// If the shown channel has a schedule, the on value is locked to combo index 2. Otherwise
		// the combo is unlocked, and the node's on values for channels without schedules are left
		// as they are. Example: schedules on channels 1 and 3 set both to 170, and with channel 0
		// shown the combo stays editable.
		if(hasSchedule[outdoorNode.getSelectedChannel()]){
			onValueCombo.setSelectedIndex(2);
			onValueCombo.setEnabled(false);
			onValueSpinner.setEnabled(false);
			onValueSpinner.setValue(0);
		}else{
			onValueCombo.setEnabled(true);
		}
	}
}
