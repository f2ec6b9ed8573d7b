/*
 * Edits one thermostat's configuration through Swing controls and keeps that device object in a
 * static field shared by every instance. setDevice can first flush the controls into the outgoing
 * device, then swaps the field and fills the controls again, so the write for one device finishes
 * before the next one is shown. Item and action listeners work out from the current selections
 * which controls are editable, and several also reset other selections, which is why
 * loadFromDevice loads some controls after the combos that trigger them. Values cross to the
 * device as combo indexes, checkbox states and spinner numbers, so each list's order and each
 * spinner model's number type belong to the device contract.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.CreateVUICtrlDialog;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view for one Ts1Device, spread over five tabs: main, features, options, overrides and
 * sensors. loadFromDevice fills the controls from the device, storeToDevice writes them back, and
 * validate checks the stored setpoints. Every panel uses a null layout with absolute setBounds.
 */
public class ThermostatPane
  implements TabbedSettingsView, ActionListener, ItemListener, KeyListener
{
  /**
   * Static, so all instances share one property set. Labels read it once, when their field
   * initialisers run. Later lookups read whatever clearSelection last stored here: message type
   * icons, validate's messages and the sensor count text in refreshList.
   */
  public static Properties language = AirConfig.getLanguage();
  
  /**
   * Static and shared by all instances. It is null until setDevice runs and null again after
   * clearSelection. storeToDevice, loadFromDevice and setDeviceVisible check it for null. The
   * button handlers, the unit case in itemStateChanged, validate and refreshList call it without a
   * check.
   */
  public static Ts1Device device = null;
  /**
   * Holds the learned sensors shown on the sensors tab. loadFromDevice fills it from
   * getLearnedDevices, and storeToDevice writes getSensors back through setLearnedDevices.
   */
  public SensorList sensorList;
  public JScrollPane sensorScroll;
  public JTabbedPane tabbedPane;
  /**
   * The three key fields carry the sensor type, channel and reception operation as text.
   * loadFromDevice zero-pads each to three digits and storeToDevice parses them back. On screen
   * firmwareKey3 sits in the middle column under keyLabel2, and firmwareKey2 sits on the right
   * under keyLabel3.
   */
  public JPasswordField firmwareKey1;
  private JPasswordField firmwareKey2;
  private JPasswordField firmwareKey3;
  /**
   * Read from AirConfig once, when the pane is built. Only the read-only firmwareDisplay uses
   * these two colours.
   */
  private Color fieldBackground = AirConfig.getColor("mes.firmware.background");
  private Color fieldForeground = AirConfig.getColor("mes.firmware.foreground");
  /**
   * Number of entries the constructor loop puts into slotSelector, labelled Slot 1 up to Slot 10.
   */
  private int slotCount = 10;
  public JButton downButton;
  public JButton upButton;
  public JButton identButton;
  public JButton adjustButton;
  public JButton testButton;
  public JButton readButton;
  public JButton sendButton;
  private JButton vuiButton;
  private JEditorPane messageEditor;
  public JSpinner identBlinks;
  /**
   * Temperature sent with the adjust command. convertUnits gives it a fresh model on each unit
   * switch, starting at 72 for Fahrenheit or 20 for Celsius, so its value is reset instead of
   * converted.
   */
  public JSpinner adjustTemp;
  public JSpinner stdHeatLow;
  public JSpinner stdCoolLow;
  public JSpinner unoccHeatLow;
  public JSpinner unoccCoolLow;
  public JSpinner windowHeatLow;
  public JSpinner windowCoolLow;
  public JSpinner unoccDelay;
  public JSpinner tempStep;
  public JTextField firmwareDisplay;
  public JSpinner windowDelay;
  public JSpinner stdHeatHigh;
  public JSpinner stdCoolHigh;
  public JSpinner ecoHeatLow;
  public JSpinner ecoCoolLow;
  private JTextField messageCounter;
  /**
   * Written as the device's setback timer; setbackDegPerStep below is written as the setback
   * degrees.
   */
  private JSpinner setbackRamp;
  private JSpinner setbackDegPerStep;
  /**
   * Heat and cool activation temperatures for the pipe sensor. updatePipeSpinners leaves them
   * editable only while pipeSensorBox is at an index other than 0.
   */
  public JSpinner pipeHeatSetpoint;
  public JSpinner pipeCoolSetpoint;
  private JSpinner deadband;
  private JSpinner spHold;
  private JSpinner differential;
  private JSpinner fanHold;
  private JTextField messageDisplayDur;
  private JTextField messageSoundDur;
  /**
   * Its selected index is written directly as the device mode. The mode case in itemStateChanged
   * unlocks fanHold only at index 0.
   */
  public JComboBox<String> modeBox;
  /**
   * Index 0 means Fahrenheit and index 1 Celsius, both in storeToDevice and in loadFromDevice.
   */
  public JComboBox<String> unitsBox;
  public JComboBox<String> repeaterBox;
  /**
   * Ten entries whose index is the device equipment type. Index 0 and indexes 2, 4 and 6 each get
   * their own lock rules in itemStateChanged.
   */
  public JComboBox<String> equipmentBox;
  public JComboBox<String> fanSpeedBox;
  public JComboBox<String> auxBox;
  public JComboBox<String> fanCoilBox;
  public JComboBox<String> reverseValveBox;
  public JComboBox<String> returnToBox;
  public JComboBox<String> returnWoBox;
  /**
   * Its index is written as the external sensor type. Index 1, or a checked extTempBox, lets the
   * user uncheck intTempBox.
   */
  private JComboBox<String> extSensorBox;
  public JComboBox<String> pipeSensorBox;
  private JComboBox<String> slotSelector;
  private JComboBox<String> userActionBox;
  private JComboBox<String> beeperBox;
  public JComboBox<String> stagesBox;
  public JComboBox<String> greenButtonBox;
  private JComboBox<String> messageTypeBox;
  public JComboBox<String> timeZoneBox;
  public JComboBox<String> startHourBox;
  public JComboBox<String> endHourBox;
  public JComboBox<String> endMinuteBox;
  public JComboBox<String> startMinuteBox;
  public JComboBox<String> startAmPm;
  public JComboBox<String> endAmPm;
  public JComboBox<String> powerFailBox;
  public JCheckBox stopLimitBox;
  public JCheckBox allowOffBox;
  public JCheckBox buttonsEnabledBox;
  public JCheckBox overrideBox;
  private JCheckBox compressorProtBox;
  private JCheckBox highFanBox;
  private JCheckBox highFanEcoBox;
  public JCheckBox syncDateBox;
  private JCheckBox setbackRampBox;
  private JCheckBox conFanEcoBox;
  /**
   * Decides whether the six time combos can be edited, both in actionPerformed and in
   * loadFromDevice.
   */
  public JCheckBox overrideActiveBox;
  private JPanel mainTab = new JPanel();
  public JPanel featuresTab = new JPanel();
  public JPanel optionsTab = new JPanel();
  public JPanel overridesTab = new JPanel();
  public JPanel sensorsTab = new JPanel();
  /**
   * Holds the message slot controls: slot choice, message type with its icon, up to 130 characters
   * of text, user action, beeper settings and the test, read and send buttons.
   */
  public JPanel slotPanel = new JPanel();
  public JPanel controlPanel = new JPanel();
  public JPanel firmwareKeyPanel = new JPanel();
  private JPanel setpointsPanel = new JPanel();
  public JPanel standardPanel = new JPanel();
  public JPanel ecoPanel = new JPanel();
  public JPanel unoccupiedPanel = new JPanel();
  public JPanel windowPanel = new JPanel();
  private JPanel systemPanel = new JPanel();
  private JPanel modePanel = new JPanel();
  private JPanel equipmentPanel = new JPanel();
  private JPanel fanSpeedPanel = new JPanel();
  private JPanel stagesPanel = new JPanel();
  private JPanel fanCoilPanel = new JPanel();
  private JPanel reverseValvePanel = new JPanel();
  private JPanel returnUnOccPanel = new JPanel();
  private JPanel returnWoPanel = new JPanel();
  private JPanel extSensorPanel = new JPanel();
  public JPanel pipeSensorPanel = new JPanel();
  public JPanel userFieldsPanel = new JPanel();
  public JPanel pipeFunctionPanel = new JPanel();
  private JPanel advancedOptionsPanel = new JPanel();
  public JPanel buttonsPanel = new JPanel();
  private JPanel slotSelectPanel = new JPanel();
  private JPanel messageTypePanel = new JPanel();
  private JPanel messageTextPanel = new JPanel();
  private JPanel beeperPanel = new JPanel();
  private JPanel messageConfigPanel = new JPanel();
  private JPanel messageControlPanel = new JPanel();
  private JPanel nightOverridePanel = new JPanel();
  public JPanel powerFailPanel = new JPanel();
  /**
   * Shows the icon for the chosen message type. setInfoIcon replaces its icon whenever
   * messageTypeBox fires.
   */
  private JLabel iconLabel = new JLabel();
  public JLabel keyLabel1 = new JLabel(language.getProperty("MES_ThermostatPane.Key1"));
  public JLabel keyLabel2 = new JLabel(language.getProperty("MES_ThermostatPane.Key2"));
  public JLabel keyLabel3 = new JLabel(language.getProperty("MES_ThermostatPane.Key3"));
  public JLabel minLabel = new JLabel(language.getProperty("MES_ThermostatPane.Min"));
  public JLabel maxLabel = new JLabel(language.getProperty("MES_ThermostatPane.Max"));
  public JLabel comfortLabel = new JLabel(language.getProperty("MES_ThermostatPane.Comfort"));
  public JLabel freezeLabel = new JLabel(language.getProperty("MES_ThermostatPane.FreezeProt"));
  public JLabel ecoHeatLabel = new JLabel(language.getProperty("MES_ThermostatPane.Heating"));
  public JLabel ecoCoolLabel = new JLabel(language.getProperty("MES_ThermostatPane.Cooling"));
  public JLabel unoccHeatLabel = new JLabel(language.getProperty("MES_ThermostatPane.Heating"));
  public JLabel unoccCoolLabel = new JLabel(language.getProperty("MES_ThermostatPane.Cooling"));
  public JLabel windowHeatLabel = new JLabel(language.getProperty("MES_ThermostatPane.Heating"));
  public JLabel windowCoolLabel = new JLabel(language.getProperty("MES_ThermostatPane.Cooling"));
  public JLabel unoccDelayLabel = new JLabel(language.getProperty("MES_ThermostatPane.Delay"));
  public JLabel windowDelayLabel = new JLabel(language.getProperty("MES_ThermostatPane.Delay"));
  public JLabel spStepsLabel = new JLabel(language.getProperty("MES_ThermostatPane.SPsteps"));
  public JLabel heatActLabel = new JLabel(language.getProperty("MES_ThermostatPane.HeatActTemp"));
  public JLabel coolActLabel = new JLabel(language.getProperty("MES_ThermostatPane.CoolActTemp"));
  private JLabel sensorsLabel = new JLabel(language.getProperty("MES_ThermostatPane.SensorsLearned"));
  
  private JLabel timerLabel = new JLabel(language.getProperty("MES_ThermostatPane.Timer"));
  private JLabel degPerSbLabel = new JLabel(language.getProperty("MES_ThermostatPane.DEGperSB"));
  private JLabel changeoverLabel = new JLabel(language.getProperty("MES_ThermostatPane.HCchangeover"));
  private JLabel spHoldLabel = new JLabel(language.getProperty("MES_ThermostatPane.SPhold"));
  private JLabel differentialLabel = new JLabel(language.getProperty("MES_ThermostatPane.Differential"));
  private JLabel fanHoldLabel = new JLabel(language.getProperty("MES_ThermostatPane.Fanhold"));
  
  private JLabel msgDisplayLabel = new JLabel(language.getProperty("MES_ThermostatPane.MsgDisplayDur"));
  private JLabel msgSoundLabel = new JLabel(language.getProperty("MES_ThermostatPane.MsgSoundDur"));
  private JLabel colonLabel1 = new JLabel(language.getProperty("MES_ThermostatPane.Colon"));
  private JLabel colonLabel2 = new JLabel(language.getProperty("MES_ThermostatPane.Colon"));
  private JLabel startTimeLabel = new JLabel(language.getProperty("MES_ThermostatPane.StartTime"));
  private JLabel endTimeLabel = new JLabel(language.getProperty("MES_ThermostatPane.EndTime"));
  public JLabel timeZoneLabel = new JLabel(language.getProperty("MES_ThermostatPane.TimeZoneAdj"));
  private JLabel oemLabel = new JLabel(language.getProperty("MES_ThermostatPane.OEM"));
  private JLabel customLabel = new JLabel(language.getProperty("MES_ThermostatPane.Custom"));
  /**
   * Starts as true, so until a device is loaded the 12-hour encoding applies. populateTimeOptions
   * receives it to build the matching hour lists.
   */
  public boolean usTime = true;
  public JPanel humidityPanel;
  /**
   * Integer spinner from 0 to 100, written as the device's humidity override.
   */
  public JSpinner humOverrideSpinner;
  public JLabel humLabel1;
  public JLabel humLabel2;
  private JTextField oemField;
  private JComboBox<String> oemBox;
  private JCheckBox showSetpointBox;
  private JCheckBox showHumidityBox;
  public JPanel displayPanel;
  private JCheckBox intTempBox;
  private JPanel internalTempPanel;
  private JCheckBox extReverseBox;
  private JCheckBox extTempBox;
  private JPanel externalTempPanel;
  /**
   * Eight display checkboxes packed into one bit field. Auto is bit 0, Off is bit 1, Only1 to
   * Only3 are bits 2 to 4, and Auto1 to Auto3 are bits 5 to 7.
   */
  public JCheckBox showFanAuto;
  public JCheckBox showFanOff;
  public JCheckBox showFanOnly1;
  public JCheckBox showFanOnly2;
  public JCheckBox showFanOnly3;
  public JCheckBox showFanAuto1;
  public JCheckBox showFanAuto2;
  public JCheckBox showFanAuto3;
  /**
   * Double spinner from -9.9 to 10.0 in steps of 0.1, written as the device temperature offset.
   * Its unit label is tempUnitLabel.
   */
  private JSpinner tempOffsetSpinner;
  /**
   * Text is °F or °C. convertUnits switches it together with the setpoint spinners.
   */
  private JLabel tempUnitLabel;
  
  /**
   * Builds every control once with no device attached, so buttons that send commands start
   * disabled and loadFromDevice enables them. Each listener is registered after the initial items
   * and selections of its control, so none of the listeners runs during construction. The
   * dependent enable states are first settled by loadFromDevice.
   */
  public ThermostatPane()
  {
    this.iconLabel.setBounds(10, 23, 32, 32);
    
    // Constant 1 is SwingConstants.TOP. Tabs are added in the order main, features, options,
    // overrides, sensors, giving indexes 0 to 4. validate depends on index 0 being the main tab,
    // where the setpoint labels sit.
    this.tabbedPane = new JTabbedPane(1);
    this.tabbedPane.setBounds(5, 5, 430, 627);
    this.tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab1"), null, this.mainTab, null);
    // Every panel here uses a null layout, so each child needs setBounds or it gets a zero size
    // and stays invisible.
    this.mainTab.setLayout(null);
    
    // Justification 4 and position 2 are TitledBorder.LEADING and TitledBorder.TOP; every titled
    // panel in the constructor uses this pair.
    this.controlPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelControl"), 4, 2, null, null));
    this.controlPanel.setBounds(0, 545, 425, 52);
    this.mainTab.add(this.controlPanel);
    this.controlPanel.setLayout(null);
    
    this.identButton = new JButton(language.getProperty("MES_ThermostatPane.btnIdent"));
    this.identButton.setBounds(10, 22, 110, 23);
    this.controlPanel.add(this.identButton);
    // Icon file names come from the language properties under Filenames.Icons keys, so a language
    // file also has to supply these entries.
    this.identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
    this.identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
    this.identButton.setEnabled(false);
    // The action command routes a click to the blink case of actionPerformed. The listener itself
    // is attached further down, together with the adjust button's.
    this.identButton.setActionCommand("blink");
    // Blink count, 1 to 10 with default 3. The blink case sends it through setActivityState.
    this.identBlinks = new JSpinner(new SpinnerNumberModel(3, 1, 10, 1));
    this.identBlinks.setBounds(130, 21, 40, 25);
    this.controlPanel.add(this.identBlinks);
    
    this.adjustButton = new JButton(language.getProperty("MES_ThermostatPane.btnAdjust"));
    this.adjustButton.setBounds(257, 22, 110, 23);
    this.controlPanel.add(this.adjustButton);
    this.adjustButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart"))));
    this.adjustButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart_h"))));
    this.adjustButton.setEnabled(false);
    this.adjustButton.setActionCommand("adjust");
    // Starts with a Fahrenheit range to match unitsBox index 0 and the °F label. convertUnits
    // swaps the model when the unit changes.
    this.adjustTemp = new JSpinner(new SpinnerNumberModel(72, 32, 104, 1));
    this.adjustTemp.setBounds(377, 21, 40, 25);
    this.controlPanel.add(this.adjustTemp);
    
    this.firmwareKeyPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelFirmwareKey"), 4, 2, null, null));
    this.firmwareKeyPanel.setBounds(0, 489, 425, 55);
    this.mainTab.add(this.firmwareKeyPanel);
    this.firmwareKeyPanel.setLayout(null);
    this.firmwareKey1 = new JPasswordField();
    this.firmwareKey1.setBounds(125, 25, 46, 20);
    this.firmwareKeyPanel.add(this.firmwareKey1);
    // Alignment 0 is SwingConstants.CENTER, used throughout the constructor; 4 is RIGHT and 11 is
    // TRAILING.
    this.firmwareKey1.setHorizontalAlignment(0);
    
    this.firmwareKey3 = new JPasswordField();
    this.firmwareKey3.setBounds(185, 25, 46, 20);
    this.firmwareKeyPanel.add(this.firmwareKey3);
    this.firmwareKey3.setColumns(10);
    this.firmwareKey3.setHorizontalAlignment(0);
    this.firmwareKey2 = new JPasswordField();
    this.firmwareKey2.setBounds(245, 25, 46, 20);
    this.firmwareKeyPanel.add(this.firmwareKey2);
    this.firmwareKey2.setColumns(10);
    this.firmwareKey2.setHorizontalAlignment(0);
    
    this.firmwareDisplay = new JTextField();
    this.firmwareDisplay.setBounds(315, 15, 100, 30);
    this.firmwareKeyPanel.add(this.firmwareDisplay);
    this.firmwareDisplay.setColumns(10);
    // Read-only display of device.getVersionString(), set by loadFromDevice. storeToDevice never
    // reads it.
    this.firmwareDisplay.setFocusable(false);
    this.firmwareDisplay.setBackground(this.fieldBackground);
    this.firmwareDisplay.setForeground(this.fieldForeground);
    this.firmwareDisplay.setEditable(false);
    this.firmwareDisplay.setHorizontalAlignment(0);
    
    // Each key label sits 14 pixels above the column of its field; see the firmwareKey1 field
    // comment for which field sits in which column.
    this.keyLabel1.setBounds(125, 11, 46, 14);
    this.firmwareKeyPanel.add(this.keyLabel1);
    this.keyLabel2.setBounds(185, 11, 46, 14);
    
    this.firmwareKeyPanel.add(this.keyLabel2);
    this.keyLabel3.setBounds(245, 11, 46, 14);
    this.firmwareKeyPanel.add(this.keyLabel3);
    
    this.setpointsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelSetpoints"), 4, 2, null, null));
    // Holds the four setpoint groups plus the step spinner and two checkboxes along its bottom
    // edge.
    this.setpointsPanel.setBounds(0, 133, 425, 354);
    this.mainTab.add(this.setpointsPanel);
    this.setpointsPanel.setLayout(null);
    
    this.standardPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelStandard"), 4, 2, null, null));
    this.standardPanel.setBounds(5, 20, 415, 73);
    this.setpointsPanel.add(this.standardPanel);
    this.standardPanel.setLayout(null);
    
    // The four standard spinners sit under the Min, Max, Comfort and Freeze labels in that order,
    // and storeToDevice writes them as SpMin, SpMax, SpComfort and SpFreezeProt.
    this.stdHeatLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.stdHeatLow.setBounds(177, 36, 40, 25);
    this.standardPanel.add(this.stdHeatLow);
    this.stdCoolLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.stdCoolLow.setBounds(226, 36, 40, 25);
    this.standardPanel.add(this.stdCoolLow);
    this.stdHeatHigh = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.stdHeatHigh.setBounds(275, 36, 40, 25);
    this.standardPanel.add(this.stdHeatHigh);
    this.stdCoolHigh = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.stdCoolHigh.setBounds(365, 36, 40, 25);
    this.standardPanel.add(this.stdCoolHigh);
    
    // Font style 0 is Font.PLAIN at size 9, small enough to fit the four column headings over
    // 40-pixel spinners.
    this.minLabel.setFont(new Font("Tahoma", 0, 9));
    this.minLabel.setHorizontalAlignment(0);
    this.minLabel.setBounds(177, 12, 34, 22);
    this.standardPanel.add(this.minLabel);
    
    this.maxLabel.setHorizontalAlignment(0);
    this.maxLabel.setFont(new Font("Tahoma", 0, 9));
    this.maxLabel.setBounds(226, 12, 34, 22);
    this.standardPanel.add(this.maxLabel);
    
    this.comfortLabel.setHorizontalAlignment(0);
    this.comfortLabel.setFont(new Font("Tahoma", 0, 9));
    this.comfortLabel.setBounds(275, 12, 34, 22);
    this.standardPanel.add(this.comfortLabel);
    
    this.freezeLabel.setFont(new Font("Tahoma", 0, 9));
    // Right-aligned so the label, which spans x 322 to 405, ends above stdCoolHigh at x 365 to
    // 405.
    this.freezeLabel.setHorizontalAlignment(4);
    this.freezeLabel.setBounds(322, 12, 83, 22);
    this.standardPanel.add(this.freezeLabel);
    
    this.ecoPanel.setLayout(null);
    this.ecoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelECO"), 4, 2, null, null));
    
    this.ecoPanel.setBounds(5, 94, 415, 73);
    this.setpointsPanel.add(this.ecoPanel);
    // Eco heating on the left under ecoHeatLabel and eco cooling on the right under ecoCoolLabel,
    // matching the setEcoHeating and setEcoCooling writes.
    this.ecoHeatLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.ecoHeatLow.setBounds(177, 36, 40, 25);
    this.ecoPanel.add(this.ecoHeatLow);
    this.ecoCoolLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.ecoCoolLow.setBounds(226, 36, 40, 25);
    this.ecoPanel.add(this.ecoCoolLow);
    
    this.ecoHeatLabel.setBounds(177, 16, 46, 14);
    this.ecoPanel.add(this.ecoHeatLabel);
    this.ecoCoolLabel.setBounds(226, 16, 46, 14);
    this.ecoPanel.add(this.ecoCoolLabel);
    
    this.unoccupiedPanel.setLayout(null);
    this.unoccupiedPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelUnoccupied"), 4, 2, null, null));
    this.unoccupiedPanel.setBounds(5, 168, 415, 73);
    this.setpointsPanel.add(this.unoccupiedPanel);
    // Placed at x 226 under the cooling label, the column for the cooling value it carries.
    // unoccCoolLow goes to x 177 under the heating label, so the screen columns agree with the
    // crossed device mapping.
    this.unoccHeatLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.unoccHeatLow.setBounds(226, 36, 40, 25);
    this.unoccupiedPanel.add(this.unoccHeatLow);
    this.unoccCoolLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.unoccCoolLow.setBounds(177, 36, 40, 25);
    this.unoccupiedPanel.add(this.unoccCoolLow);
    // Integer 0 to 255, default 1, written as the unoccupied delay.
    this.unoccDelay = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
    this.unoccDelay.setBounds(275, 36, 40, 25);
    this.unoccupiedPanel.add(this.unoccDelay);
    
    this.unoccHeatLabel.setBounds(177, 16, 46, 14);
    this.unoccupiedPanel.add(this.unoccHeatLabel);
    this.unoccCoolLabel.setBounds(226, 16, 46, 14);
    this.unoccupiedPanel.add(this.unoccCoolLabel);
    this.unoccDelayLabel.setBounds(275, 16, 80, 14);
    this.unoccupiedPanel.add(this.unoccDelayLabel);
    
    this.windowPanel.setLayout(null);
    this.windowPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelWindowOpen"), 4, 2, null, null));
    
    this.windowPanel.setBounds(5, 242, 415, 73);
    this.setpointsPanel.add(this.windowPanel);
    // Heating on the left and cooling on the right, matching setSpWindowOpenHeating and
    // setSpWindowOpenCooling without any crossover.
    this.windowHeatLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.windowHeatLow.setBounds(177, 36, 40, 25);
    this.windowPanel.add(this.windowHeatLow);
    this.windowCoolLow = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.windowCoolLow.setBounds(226, 36, 40, 25);
    this.windowPanel.add(this.windowCoolLow);
    // Integer 0 to 255, default 15, written as the window-open delay.
    this.windowDelay = new JSpinner(new SpinnerNumberModel(15, 0, 255, 1));
    this.windowDelay.setBounds(275, 36, 40, 25);
    this.windowPanel.add(this.windowDelay);
    
    this.windowHeatLabel.setBounds(177, 16, 46, 14);
    this.windowPanel.add(this.windowHeatLabel);
    this.windowCoolLabel.setBounds(226, 16, 46, 14);
    this.windowPanel.add(this.windowCoolLabel);
    this.windowDelayLabel.setBounds(275, 16, 80, 14);
    this.windowPanel.add(this.windowDelayLabel);
    
    // Built with double values, so the model holds Double (0.0 to 1.0 in steps of 0.1) and
    // storeToDevice reads it as Double.
    this.tempStep = new JSpinner(new SpinnerNumberModel(0.5D, 0.0D, 1.0D, 0.1D));
    this.tempStep.setBounds(371, 321, 40, 25);
    this.setpointsPanel.add(this.tempStep);
    
    // Checked by default until loadFromDevice applies isStopSPLimit; its null background lets the
    // panel colour show through.
    this.stopLimitBox = new JCheckBox(language.getProperty("MES_ThermostatPane.StopLimit"));
    this.stopLimitBox.setBounds(177, 322, 145, 23);
    this.stopLimitBox.setBackground(null);
    this.setpointsPanel.add(this.stopLimitBox);
    this.stopLimitBox.setSelected(true);
    // Checked by default until loadFromDevice applies isAllowOFF.
    this.allowOffBox = new JCheckBox(language.getProperty("MES_ThermostatPane.AllowOFF"));
    this.allowOffBox.setBounds(15, 322, 160, 23);
    this.setpointsPanel.add(this.allowOffBox);
    this.allowOffBox.setSelected(true);
    this.spStepsLabel.setBounds(328, 326, 46, 14);
    this.setpointsPanel.add(this.spStepsLabel);
    
    this.systemPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelSystem"), 4, 2, null, null));
    this.systemPanel.setBounds(0, 90, 425, 42);
    this.mainTab.add(this.systemPanel);
    this.systemPanel.setLayout(null);
    
    // Three entries; the selected index is written as the repeater mode and loaded back with
    // setSelectedIndex.
    this.repeaterBox = new JComboBox();
    ListCellRenderer repeaterRenderer;
    // Centers the text only when the look and feel supplies a BasicComboBoxRenderer; any other
    // renderer keeps its own alignment. The same guard repeats for most combos below.
    if ((repeaterRenderer = this.repeaterBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)repeaterRenderer).setHorizontalAlignment(0);
    }
    this.repeaterBox.addItem(language.getProperty("MES_ThermostatPane.comboRepeater.0"));
    this.repeaterBox.addItem(language.getProperty("MES_ThermostatPane.comboRepeater.1"));
    this.repeaterBox.addItem(language.getProperty("MES_ThermostatPane.comboRepeater.2"));
    this.repeaterBox.setBounds(273, 13, 140, 20);
    this.systemPanel.add(this.repeaterBox);
    
    this.unitsBox = new JComboBox();
    ListCellRenderer unitsRenderer;
    if ((unitsRenderer = this.unitsBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)unitsRenderer).setHorizontalAlignment(0);
    }
    this.unitsBox.addItem(language.getProperty("MES_ThermostatPane.comboSystem.0"));
    this.unitsBox.addItem(language.getProperty("MES_ThermostatPane.comboSystem.1"));
    // The action command is never sent as an action event; itemStateChanged uses it only as the
    // switch key for the unit case.
    this.unitsBox.setActionCommand("fahrenheit");
    this.unitsBox.addItemListener(this);
    this.unitsBox.setBounds(125, 13, 140, 20);
    this.systemPanel.add(this.unitsBox);
    
    this.modePanel.setLayout(null);
    this.modePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelMode"), 4, 2, null, null));
    this.modePanel.setBounds(0, 47, 425, 42);
    this.mainTab.add(this.modePanel);
    
    this.modeBox = new JComboBox();
    ListCellRenderer modeRenderer;
    if ((modeRenderer = this.modeBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)modeRenderer).setHorizontalAlignment(0);
    }
    this.modeBox.addItem(language.getProperty("MES_ThermostatPane.comboMode.0"));
    this.modeBox.addItem(language.getProperty("MES_ThermostatPane.comboMode.1"));
    this.modeBox.addItem(language.getProperty("MES_ThermostatPane.comboMode.2"));
    this.modeBox.addItem(language.getProperty("MES_ThermostatPane.comboMode.3"));
    // Switch key for the mode case of itemStateChanged.
    this.modeBox.setActionCommand("mode");
    this.modeBox.addItemListener(this);
    this.modeBox.setBounds(273, 12, 140, 22);
    this.modePanel.add(this.modeBox);
    
    this.equipmentPanel.setLayout(null);
    this.equipmentPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelEquipment"), 4, 2, null, null));
    this.equipmentPanel.setBounds(0, 4, 425, 42);
    this.mainTab.add(this.equipmentPanel);
    
    this.equipmentBox = new JComboBox();
    ListCellRenderer equipmentRenderer;
    if ((equipmentRenderer = this.equipmentBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)equipmentRenderer).setHorizontalAlignment(0);
    }
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.0"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.1"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.2"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.3"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.4"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.5"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.6"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.7"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.8"));
    this.equipmentBox.addItem(language.getProperty("MES_ThermostatPane.comboEquipment.9"));
    // Selected before the listener is added below, so this selection does not run the equip case.
    this.equipmentBox.setSelectedIndex(0);
    this.equipmentBox.setActionCommand("equip");
    this.equipmentBox.addItemListener(this);
    this.equipmentBox.setBounds(125, 12, 288, 22);
    this.equipmentPanel.add(this.equipmentBox);
    
    // Both buttons report through actionPerformed with the commands adjust and blink set above.
    this.adjustButton.addActionListener(this);
    this.identButton.addActionListener(this);
    
    this.tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab2"), null, this.featuresTab, null);
    this.featuresTab.setLayout(null);
    
    this.tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab3"), null, this.optionsTab, null);
    this.optionsTab.setLayout(null);
    
    this.fanSpeedPanel.setLayout(null);
    this.fanSpeedPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelFanSpeed"), 4, 2, null, null));
    this.fanSpeedPanel.setBounds(0, 4, 425, 42);
    this.featuresTab.add(this.fanSpeedPanel);
    // Nine entries; the index is written as the fan speed and selected again from getFanSpeed.
    this.fanSpeedBox = new JComboBox();
    ListCellRenderer fanSpeedRenderer;
    if ((fanSpeedRenderer = this.fanSpeedBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)fanSpeedRenderer).setHorizontalAlignment(0);
    }
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.0"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.1"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.2"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.3"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.4"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.5"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.6"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.7"));
    this.fanSpeedBox.addItem(language.getProperty("MES_ThermostatPane.comboFanSpeed.8"));
    this.fanSpeedBox.addItemListener(this);
    this.fanSpeedBox.setSelectedIndex(0);
    this.fanSpeedBox.setBounds(273, 12, 140, 22);
    this.fanSpeedPanel.add(this.fanSpeedBox);
    
    this.stagesPanel.setLayout(null);
    this.stagesPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelStages"), 4, 2, null, null));
    this.stagesPanel.setBounds(0, 47, 425, 42);
    this.featuresTab.add(this.stagesPanel);
    // Index 0 is written as false and index 1 as true through setStagesAux.
    this.auxBox = new JComboBox();
    ListCellRenderer auxRenderer;
    if ((auxRenderer = this.auxBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)auxRenderer).setHorizontalAlignment(0);
    }
    this.auxBox.addItem(language.getProperty("MES_ThermostatPane.comboAux.0"));
    this.auxBox.addItem(language.getProperty("MES_ThermostatPane.comboAux.1"));
    
    this.auxBox.setBounds(273, 12, 140, 22);
    this.stagesPanel.add(this.auxBox);
    // Two entries that stand for one or two stages through the plus or minus one in storeToDevice
    // and loadFromDevice.
    this.stagesBox = new JComboBox();
    ListCellRenderer stagesRenderer;
    if ((stagesRenderer = this.stagesBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)stagesRenderer).setHorizontalAlignment(0);
    }
    this.stagesBox.addItem(language.getProperty("MES_ThermostatPane.comboStages.0"));
    this.stagesBox.addItem(language.getProperty("MES_ThermostatPane.comboStages.1"));
    this.stagesBox.setBounds(123, 12, 140, 22);
    this.stagesPanel.add(this.stagesBox);
    
    this.fanCoilPanel.setLayout(null);
    this.fanCoilPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelFanCoil"), 4, 2, null, null));
    this.fanCoilPanel.setBounds(0, 90, 425, 42);
    this.featuresTab.add(this.fanCoilPanel);
    // Four entries. Index 3 locks the pipe sensor through updatePipeSensorState, which the
    // fancoilfunction case calls.
    this.fanCoilBox = new JComboBox();
    ListCellRenderer fanCoilRenderer;
    if ((fanCoilRenderer = this.fanCoilBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)fanCoilRenderer).setHorizontalAlignment(0);
    }
    this.fanCoilBox.addItem(language.getProperty("MES_ThermostatPane.comboFanCoil.0"));
    this.fanCoilBox.addItem(language.getProperty("MES_ThermostatPane.comboFanCoil.1"));
    this.fanCoilBox.addItem(language.getProperty("MES_ThermostatPane.comboFanCoil.2"));
    this.fanCoilBox.addItem(language.getProperty("MES_ThermostatPane.comboFanCoil.3"));
    
    this.fanCoilBox.setBounds(273, 12, 140, 22);
    this.fanCoilBox.setActionCommand("fancoilfunction");
    this.fanCoilBox.addItemListener(this);
    this.fanCoilPanel.add(this.fanCoilBox);
    
    this.reverseValvePanel.setLayout(null);
    this.reverseValvePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelReverseValve"), 4, 2, null, null));
    this.reverseValvePanel.setBounds(0, 133, 425, 42);
    this.featuresTab.add(this.reverseValvePanel);
    this.reverseValveBox = new JComboBox();
    ListCellRenderer reverseValveRenderer;
    if ((reverseValveRenderer = this.reverseValveBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)reverseValveRenderer).setHorizontalAlignment(0);
    }
    this.reverseValveBox.addItem(language.getProperty("MES_ThermostatPane.comboReverseValve.0"));
    this.reverseValveBox.addItem(language.getProperty("MES_ThermostatPane.comboReverseValve.1"));
    this.reverseValveBox.setBounds(273, 12, 140, 22);
    this.reverseValvePanel.add(this.reverseValveBox);
    
    this.returnUnOccPanel.setLayout(null);
    this.returnUnOccPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelReturnUnOcc"), 4, 2, null, null));
    this.returnUnOccPanel.setBounds(0, 176, 425, 42);
    this.featuresTab.add(this.returnUnOccPanel);
    // Index 1 is written as true for returning after unoccupied. Both return combos share the
    // command return, so a change to either re-runs the same rule.
    this.returnToBox = new JComboBox();
    ListCellRenderer returnToRenderer;
    if ((returnToRenderer = this.returnToBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)returnToRenderer).setHorizontalAlignment(0);
    }
    this.returnToBox.addItem(language.getProperty("MES_ThermostatPane.comboReturnTo.0"));
    this.returnToBox.addItem(language.getProperty("MES_ThermostatPane.comboReturnTo.1"));
    this.returnToBox.setActionCommand("return");
    this.returnToBox.addItemListener(this);
    this.returnToBox.setBounds(273, 12, 140, 22);
    this.returnUnOccPanel.add(this.returnToBox);
    
    this.returnWoPanel.setLayout(null);
    this.returnWoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelReturnWO"), 4, 2, null, null));
    this.returnWoPanel.setBounds(0, 219, 425, 42);
    this.featuresTab.add(this.returnWoPanel);
    // Same two items and shared command as returnToBox; index 1 is written as true for returning
    // after window open.
    this.returnWoBox = new JComboBox();
    ListCellRenderer returnWoRenderer;
    if ((returnWoRenderer = this.returnWoBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)returnWoRenderer).setHorizontalAlignment(0);
    }
    this.returnWoBox.addItem(language.getProperty("MES_ThermostatPane.comboReturnTo.0"));
    this.returnWoBox.addItem(language.getProperty("MES_ThermostatPane.comboReturnTo.1"));
    this.returnWoBox.setActionCommand("return");
    this.returnWoBox.addItemListener(this);
    this.returnWoBox.setBounds(273, 12, 140, 22);
    this.returnWoPanel.add(this.returnWoBox);
    
    this.extSensorPanel.setLayout(null);
    this.extSensorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelExtSensor"), 4, 2, null, null));
    this.extSensorPanel.setBounds(0, 348, 425, 70);
    this.featuresTab.add(this.extSensorPanel);
    // Six entries. It uses an action listener, not an item listener, so the extsensor rule also
    // runs on action events that do not change the selection.
    this.extSensorBox = new JComboBox();
    ListCellRenderer extSensorRenderer;
    if ((extSensorRenderer = this.extSensorBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)extSensorRenderer).setHorizontalAlignment(0);
    }
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.0"));
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.1"));
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.2"));
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.3"));
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.4"));
    this.extSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboExtSensor.5"));
    this.extSensorBox.setBounds(273, 12, 140, 22);
    this.extSensorPanel.add(this.extSensorBox);
    this.extSensorBox.setActionCommand("extsensor");
    this.extSensorBox.addActionListener(this);
    // Written as the external sensor's reverse logic flag and loaded back from
    // isExtSensorReverseLogic.
    this.extReverseBox = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_ExtReverse"));
    this.extReverseBox.setBounds(273, 41, 147, 23);
    this.extSensorPanel.add(this.extReverseBox);
    
    this.pipeSensorPanel.setLayout(null);
    this.pipeSensorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelPipeSensor"), 4, 2, null, null));
    this.pipeSensorPanel.setBounds(0, 419, 425, 42);
    this.featuresTab.add(this.pipeSensorPanel);
    // Item events run updatePipeSpinners, so the two activation spinners follow this box even when
    // updatePipeSensorState resets it.
    this.pipeSensorBox = new JComboBox();
    ListCellRenderer pipeSensorRenderer;
    if ((pipeSensorRenderer = this.pipeSensorBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)pipeSensorRenderer).setHorizontalAlignment(0);
    }
    this.pipeSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboPipeSensor.0"));
    this.pipeSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboPipeSensor.1"));
    this.pipeSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboPipeSensor.2"));
    this.pipeSensorBox.addItem(language.getProperty("MES_ThermostatPane.comboPipeSensor.3"));
    this.pipeSensorBox.addItemListener(this);
    this.pipeSensorBox.setActionCommand("pipesensor");
    this.pipeSensorBox.setBounds(273, 12, 140, 22);
    this.pipeSensorPanel.add(this.pipeSensorBox);
    
    this.userFieldsPanel.setLayout(null);
    this.userFieldsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelUserFields"), 4, 2, null, null));
    this.userFieldsPanel.setBounds(0, 417, 425, 107);
    // Four entries, disabled until loadFromDevice sees a device whose EnOcean ID is not -1.
    this.oemBox = new JComboBox();
    ListCellRenderer oemRenderer;
    if ((oemRenderer = this.oemBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)oemRenderer).setHorizontalAlignment(0);
    }
    this.oemBox.addItem(language.getProperty("MES_ThermostatPane.comboOEM.0"));
    this.oemBox.addItem(language.getProperty("MES_ThermostatPane.comboOEM.1"));
    this.oemBox.addItem(language.getProperty("MES_ThermostatPane.comboOEM.2"));
    this.oemBox.addItem(language.getProperty("MES_ThermostatPane.comboOEM.3"));
    this.oemBox.setEnabled(false);
    this.oemBox.setBounds(275, 31, 140, 22);
    this.userFieldsPanel.add(this.oemBox);
    this.oemField = new JTextField();
    this.oemField.setHorizontalAlignment(4);
    this.oemField.setColumns(10);
    // Uses the same IntegerRangeDocument arguments as the message duration and firmware key
    // fields. storeToDevice parses its text as the custom value.
    this.oemField.setDocument(new IntegerRangeDocument(3, 255, 0));
    this.oemField.setBounds(275, 64, 140, 25);
    this.oemField.setEnabled(false);
    this.userFieldsPanel.add(this.oemField);
    this.oemLabel.setBounds(206, 35, 59, 14);
    this.userFieldsPanel.add(this.oemLabel);
    this.customLabel.setBounds(206, 69, 59, 14);
    this.userFieldsPanel.add(this.customLabel);
    
    this.pipeFunctionPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelPipeSensorFunction"), 4, 2, null, null));
    this.pipeFunctionPanel.setBounds(0, 462, 425, 74);
    this.featuresTab.add(this.pipeFunctionPanel);
    this.pipeFunctionPanel.setLayout(null);
    // Both start in the Fahrenheit range; applySetpointRanges and convertUnits switch them with
    // the other ten setpoint spinners.
    this.pipeHeatSetpoint = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.pipeHeatSetpoint.setBounds(381, 11, 40, 25);
    this.pipeFunctionPanel.add(this.pipeHeatSetpoint);
    this.pipeCoolSetpoint = new JSpinner(new SpinnerNumberModel(32, 32, 104, 1));
    this.pipeCoolSetpoint.setBounds(381, 44, 40, 25);
    this.pipeFunctionPanel.add(this.pipeCoolSetpoint);
    
    this.heatActLabel.setHorizontalAlignment(4);
    this.heatActLabel.setBounds(176, 16, 195, 14);
    this.pipeFunctionPanel.add(this.heatActLabel);
    this.coolActLabel.setHorizontalAlignment(4);
    this.coolActLabel.setBounds(176, 49, 195, 14);
    this.pipeFunctionPanel.add(this.coolActLabel);
    
    // Holds the setpoint and humidity display flags and the eight fan stage checkboxes that make
    // up the show-fan bit field.
    this.displayPanel = new JPanel();
    this.displayPanel.setLayout(null);
    this.displayPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelDisplay"), 4, 2, null, null));
    this.displayPanel.setBounds(0, 400, 425, 195);
    this.optionsTab.add(this.displayPanel);
    this.showSetpointBox = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_SP"));
    this.showSetpointBox.setBounds(10, 32, 146, 23);
    this.displayPanel.add(this.showSetpointBox);
    this.showHumidityBox = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_Hum"));
    this.showHumidityBox.setBounds(10, 58, 146, 23);
    this.displayPanel.add(this.showHumidityBox);
    this.showFanAuto = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanAuto"));
    this.showFanAuto.setBounds(10, 136, 97, 23);
    this.displayPanel.add(this.showFanAuto);
    this.showFanOff = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanOff"));
    this.showFanOff.setBounds(10, 162, 97, 23);
    this.displayPanel.add(this.showFanOff);
    this.showFanOnly1 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanOnly1"));
    this.showFanOnly1.setBounds(148, 110, 128, 23);
    this.displayPanel.add(this.showFanOnly1);
    this.showFanOnly2 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanOnly2"));
    this.showFanOnly2.setBounds(148, 136, 128, 23);
    this.displayPanel.add(this.showFanOnly2);
    this.showFanOnly3 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanOnly3"));
    this.showFanOnly3.setBounds(148, 162, 128, 23);
    this.displayPanel.add(this.showFanOnly3);
    this.showFanAuto3 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanAuto3"));
    this.showFanAuto3.setBounds(278, 162, 141, 23);
    this.displayPanel.add(this.showFanAuto3);
    this.showFanAuto2 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanAuto2"));
    this.showFanAuto2.setBounds(278, 136, 141, 23);
    this.displayPanel.add(this.showFanAuto2);
    this.showFanAuto1 = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_FanAuto1"));
    this.showFanAuto1.setBounds(278, 110, 141, 23);
    this.displayPanel.add(this.showFanAuto1);
    
    // Plain heading for the fan stage checkboxes; it is kept in a local because nothing changes it
    // later.
    JLabel lblShowFanStages;
    (lblShowFanStages = new JLabel(language.getProperty("MES_ThermostatPane.lbl_FanDisplay"))).setBounds(10, 114, 107, 14);
    this.displayPanel.add(lblShowFanStages);
    
    this.internalTempPanel = new JPanel();
    this.internalTempPanel.setLayout(null);
    this.internalTempPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelInternalTempSensor"), 4, 2, null, null));
    this.internalTempPanel.setBounds(0, 262, 425, 42);
    this.featuresTab.add(this.internalTempPanel);
    
    // Can be forced on and locked by the extsensor case of actionPerformed; written as
    // setTsInternal.
    this.intTempBox = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_IntTempSen"));
    this.intTempBox.setBounds(273, 12, 147, 23);
    this.internalTempPanel.add(this.intTempBox);
    
    this.externalTempPanel = new JPanel();
    this.externalTempPanel.setLayout(null);
    this.externalTempPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelExternalTempSensor"), 4, 2, null, null));
    this.externalTempPanel.setBounds(0, 305, 425, 42);
    this.featuresTab.add(this.externalTempPanel);
    
    // Shares the command extsensor with extSensorBox, so checking or unchecking it re-runs the
    // internal sensor rule.
    this.extTempBox = new JCheckBox(language.getProperty("MES_ThermostatPane.chkBox_ExtTempSen"));
    this.extTempBox.setBounds(273, 12, 147, 23);
    this.externalTempPanel.add(this.extTempBox);
    this.extTempBox.setActionCommand("extsensor");
    
    this.extTempBox.addActionListener(this);
    this.tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab4"), null, this.overridesTab, null);
    this.overridesTab.setLayout(null);
    this.tabbedPane.addTab(language.getProperty("MES_ThermostatPane.tab5"), null, this.sensorsTab, null);
    this.sensorsTab.setLayout(null);
    
    // The list supplies its own scroll pane. Scrolling and dropping start disabled, and
    // loadFromDevice turns them on for a device with an EnOcean ID other than -1.
    this.sensorList = new SensorList(105);
    
    this.sensorScroll = this.sensorList.getScrollPane();
    this.sensorScroll.setEnabled(false);
    this.sensorList.setDropEnabled(false);
    this.sensorScroll.setBounds(10, 41, 376, 550);
    this.sensorsTab.add(this.sensorScroll);
    
    // Moves the selected sensor one place up through sensorList.moveUp; downButton below does the
    // same downwards.
    this.upButton = new JButton("");
    this.upButton.setBounds(390, 171, 30, 110);
    this.upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
    this.upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
    this.upButton.setEnabled(false);
    this.upButton.setActionCommand("up");
    this.upButton.addActionListener(this);
    this.sensorsTab.add(this.upButton);
    
    this.downButton = new JButton("");
    this.downButton.setBounds(390, 311, 30, 110);
    this.downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
    this.downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
    this.downButton.setEnabled(false);
    this.downButton.setActionCommand("down");
    this.downButton.addActionListener(this);
    this.sensorsTab.add(this.downButton);
    
    this.sensorsLabel.setBounds(12, 15, 272, 14);
    this.sensorsTab.add(this.sensorsLabel);
    // Opens a CreateVUICtrlDialog on the sensor list; it stays disabled until a device with an
    // EnOcean ID is loaded.
    this.vuiButton = new JButton("");
    this.vuiButton.setBounds(390, 569, 30, 23);
    this.vuiButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.SensorSoftwareSmall"))));
    this.vuiButton.setEnabled(false);
    this.vuiButton.setActionCommand("vui");
    this.vuiButton.addActionListener(this);
    this.sensorsTab.add(this.vuiButton);
    this.optionsTab.setLayout(null);
    this.advancedOptionsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelAdvanced"), 4, 2, null, null));
    this.advancedOptionsPanel.setBounds(0, 4, 425, 395);
    this.optionsTab.add(this.advancedOptionsPanel);
    this.advancedOptionsPanel.setLayout(null);
    
    this.setbackRampBox = new JCheckBox(language.getProperty("MES_ThermostatPane.SBramping"));
    this.setbackRampBox.setBounds(10, 36, 140, 23);
    this.advancedOptionsPanel.add(this.setbackRampBox);
    this.setbackRampBox.setActionCommand("setback");
    
    // Setback timer from 0 to 255. setbackDegPerStep below allows 0 to 10 degrees.
    this.setbackRamp = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
    this.setbackRamp.setBounds(350, 35, 40, 25);
    this.advancedOptionsPanel.add(this.setbackRamp);
    this.setbackDegPerStep = new JSpinner(new SpinnerNumberModel(0, 0, 10, 1));
    this.setbackDegPerStep.setBounds(350, 70, 40, 22);
    this.advancedOptionsPanel.add(this.setbackDegPerStep);
    // Alignment 11 is SwingConstants.TRAILING, which lines the label's text up against the spinner
    // column at x 350.
    this.timerLabel.setHorizontalAlignment(11);
    this.timerLabel.setBounds(90, 40, 209, 14);
    this.advancedOptionsPanel.add(this.timerLabel);
    this.degPerSbLabel.setHorizontalAlignment(11);
    this.degPerSbLabel.setBounds(90, 74, 209, 14);
    this.advancedOptionsPanel.add(this.degPerSbLabel);
    // Double model, so its value is read as Double in storeToDevice and must be set as Double in
    // loadFromDevice.
    this.deadband = new JSpinner(new SpinnerNumberModel(0.0D, 0.0D, 10.0D, 0.1D));
    this.deadband.setBounds(350, 152, 40, 25);
    this.advancedOptionsPanel.add(this.deadband);
    this.spHold = new JSpinner(new SpinnerNumberModel(1, 0, 255, 1));
    this.spHold.setBounds(350, 222, 40, 25);
    this.advancedOptionsPanel.add(this.spHold);
    this.differential = new JSpinner(new SpinnerNumberModel(8, 0, 255, 1));
    this.differential.setBounds(350, 187, 40, 25);
    this.advancedOptionsPanel.add(this.differential);
    this.changeoverLabel.setHorizontalAlignment(4);
    this.changeoverLabel.setBounds(10, 122, 289, 14);
    this.advancedOptionsPanel.add(this.changeoverLabel);
    this.spHoldLabel.setHorizontalAlignment(4);
    this.spHoldLabel.setBounds(90, 192, 209, 14);
    this.advancedOptionsPanel.add(this.spHoldLabel);
    this.differentialLabel.setHorizontalAlignment(4);
    this.differentialLabel.setBounds(90, 157, 209, 14);
    this.advancedOptionsPanel.add(this.differentialLabel);
    this.fanHoldLabel.setHorizontalAlignment(4);
    this.fanHoldLabel.setBounds(90, 227, 209, 14);
    this.advancedOptionsPanel.add(this.fanHoldLabel);
    this.compressorProtBox = new JCheckBox(language.getProperty("MES_ThermostatPane.CompressorProt"));
    this.compressorProtBox.setBounds(10, 245, 244, 23);
    this.advancedOptionsPanel.add(this.compressorProtBox);
    this.highFanBox = new JCheckBox(language.getProperty("MES_ThermostatPane.HighFanAllowed"));
    this.highFanBox.setBounds(10, 270, 261, 23);
    this.advancedOptionsPanel.add(this.highFanBox);
    this.highFanEcoBox = new JCheckBox(language.getProperty("MES_ThermostatPane.HighFanAllowedEco"));
    this.highFanEcoBox.setBounds(10, 295, 310, 23);
    this.advancedOptionsPanel.add(this.highFanEcoBox);
    this.fanHold = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
    this.fanHold.setBounds(350, 117, 40, 25);
    this.advancedOptionsPanel.add(this.fanHold);
    // Written through setSyncDateTime; conFanEcoBox below is written through setContinuousFan.
    this.syncDateBox = new JCheckBox(language.getProperty("MES_ThermostatPane.SyncDate"));
    this.syncDateBox.setBounds(10, 345, 157, 23);
    this.advancedOptionsPanel.add(this.syncDateBox);
    this.conFanEcoBox = new JCheckBox(language.getProperty("MES_ThermostatPane.ConFanEco"));
    this.conFanEcoBox.setBounds(10, 320, 299, 23);
    this.advancedOptionsPanel.add(this.conFanEcoBox);
    
    this.timeZoneBox = new JComboBox();
    ListCellRenderer timeZoneRenderer;
    if ((timeZoneRenderer = this.timeZoneBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)timeZoneRenderer).setHorizontalAlignment(0);
    }
    // Builds 25 entries from -12 to +12. The default, index 12, is "+/-0", and storeToDevice and
    // loadFromDevice convert with an offset of 12.
    for (int i = -12; i < 13; i++) {
      if (i == 0) {
        this.timeZoneBox.addItem("+/-" + i);
      } else if (i > 0) {
        this.timeZoneBox.addItem("+" + i);
      } else {
        this.timeZoneBox.addItem(String.valueOf(i));
      }
    }
    this.timeZoneBox.setSelectedIndex(12);
    this.timeZoneBox.setBounds(308, 358, 76, 20);
    this.advancedOptionsPanel.add(this.timeZoneBox);
    
    this.timeZoneLabel.setHorizontalAlignment(4);
    this.timeZoneLabel.setBounds(162, 362, 137, 14);
    this.advancedOptionsPanel.add(this.timeZoneLabel);
    this.buttonsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelButtons"), 4, 2, null, null));
    this.buttonsPanel.setBounds(0, 245, 425, 88);
    this.overridesTab.add(this.buttonsPanel);
    this.buttonsPanel.setLayout(null);
    
    // Checked by default until loadFromDevice applies isAllButtons.
    this.buttonsEnabledBox = new JCheckBox(language.getProperty("MES_ThermostatPane.ButtonsEnabled"));
    this.buttonsEnabledBox.setBounds(263, 25, 156, 23);
    this.buttonsPanel.add(this.buttonsEnabledBox);
    this.buttonsEnabledBox.setSelected(true);
    this.buttonsEnabledBox.setActionCommand("allbtn");
    this.overrideBox = new JCheckBox(language.getProperty("MES_ThermostatPane.Override"));
    
    this.overrideBox.setBounds(263, 51, 156, 23);
    this.buttonsPanel.add(this.overrideBox);
    
    // Three entries; the index is written as the green button setting.
    this.greenButtonBox = new JComboBox();
    this.greenButtonBox.addItem(language.getProperty("MES_ThermostatPane.comboGreenButton.0"));
    this.greenButtonBox.addItem(language.getProperty("MES_ThermostatPane.comboGreenButton.1"));
    this.greenButtonBox.addItem(language.getProperty("MES_ThermostatPane.comboGreenButton.2"));
    this.greenButtonBox.setBounds(10, 52, 228, 20);
    ListCellRenderer greenButtonRenderer;
    if ((greenButtonRenderer = this.greenButtonBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)greenButtonRenderer).setHorizontalAlignment(0);
    }
    this.buttonsPanel.add(this.greenButtonBox);
    
    this.nightOverridePanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelNightTimeOverride"), 4, 2, null, null));
    this.nightOverridePanel.setBounds(0, 11, 425, 140);
    this.overridesTab.add(this.nightOverridePanel);
    this.nightOverridePanel.setLayout(null);
    
    // Toggling it runs the overrideActive case, which enables or disables the six time combos.
    this.overrideActiveBox = new JCheckBox(language.getProperty("MES_ThermostatPane.Active"));
    this.overrideActiveBox.setActionCommand("overrideActive");
    this.overrideActiveBox.addActionListener(this);
    this.overrideActiveBox.setBounds(6, 39, 97, 23);
    this.nightOverridePanel.add(this.overrideActiveBox);
    
    // Starts empty; populateTimeOptions fills all six time combos once loadFromDevice knows the
    // clock format.
    this.startHourBox = new JComboBox();
    this.startHourBox.setBounds(200, 40, 60, 25);
    ListCellRenderer startHourRenderer;
    if ((startHourRenderer = this.startHourBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)startHourRenderer).setHorizontalAlignment(0);
    }
    this.nightOverridePanel.add(this.startHourBox);
    
    this.endHourBox = new JComboBox();
    this.endHourBox.setBounds(200, 90, 60, 25);
    ListCellRenderer endHourRenderer;
    if ((endHourRenderer = this.endHourBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)endHourRenderer).setHorizontalAlignment(0);
    }
    this.nightOverridePanel.add(this.endHourBox);
    
    this.startMinuteBox = new JComboBox();
    this.startMinuteBox.setBounds(285, 40, 60, 25);
    ListCellRenderer startMinuteRenderer;
    if ((startMinuteRenderer = this.startMinuteBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)startMinuteRenderer).setHorizontalAlignment(0);
    }
    this.nightOverridePanel.add(this.startMinuteBox);
    
    this.colonLabel1.setBounds(271, 45, 10, 14);
    this.nightOverridePanel.add(this.colonLabel1);
    
    this.colonLabel2.setBounds(271, 95, 10, 14);
    this.nightOverridePanel.add(this.colonLabel2);
    
    this.endMinuteBox = new JComboBox();
    this.endMinuteBox.setBounds(285, 90, 60, 25);
    ListCellRenderer endMinuteRenderer;
    if ((endMinuteRenderer = this.endMinuteBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)endMinuteRenderer).setHorizontalAlignment(0);
    }
    this.nightOverridePanel.add(this.endMinuteBox);
    
    this.startTimeLabel.setHorizontalAlignment(4);
    this.startTimeLabel.setBounds(105, 45, 70, 14);
    this.nightOverridePanel.add(this.startTimeLabel);
    
    this.endTimeLabel.setHorizontalAlignment(4);
    this.endTimeLabel.setBounds(105, 95, 70, 14);
    this.nightOverridePanel.add(this.endTimeLabel);
    
    // Holds am at index 0 and pm at index 1 after populateTimeOptions; hidden in 24-hour mode.
    this.startAmPm = new JComboBox();
    this.startAmPm.setBounds(365, 40, 50, 25);
    this.nightOverridePanel.add(this.startAmPm);
    
    this.endAmPm = new JComboBox();
    this.endAmPm.setBounds(365, 90, 50, 25);
    this.nightOverridePanel.add(this.endAmPm);
    this.powerFailPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelStatusPowerFail"), 4, 2, null, null));
    this.powerFailPanel.setBounds(0, 162, 425, 72);
    this.overridesTab.add(this.powerFailPanel);
    this.powerFailPanel.setLayout(null);
    // Four entries, index written as the status after a power failure.
    this.powerFailBox = new JComboBox();
    this.powerFailBox.addItem(language.getProperty("MES_ThermostatPane.comboStatusPowerFail.0"));
    this.powerFailBox.addItem(language.getProperty("MES_ThermostatPane.comboStatusPowerFail.1"));
    this.powerFailBox.addItem(language.getProperty("MES_ThermostatPane.comboStatusPowerFail.2"));
    this.powerFailBox.addItem(language.getProperty("MES_ThermostatPane.comboStatusPowerFail.3"));
    this.powerFailBox.setSelectedIndex(0);
    ListCellRenderer powerFailRenderer;
    if ((powerFailRenderer = this.powerFailBox.getRenderer()) instanceof BasicComboBoxRenderer) {
      ((BasicComboBoxRenderer)powerFailRenderer).setHorizontalAlignment(0);
    }
    this.powerFailBox.setBounds(224, 28, 191, 20);
    this.powerFailPanel.add(this.powerFailBox);
    this.humidityPanel = new JPanel();
    this.humidityPanel.setLayout(null);
    this.humidityPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelHumidityOverride"), 4, 2, null, null));
    this.humidityPanel.setBounds(0, 344, 425, 72);
    this.overridesTab.add(this.humidityPanel);
    // Integer 0 to 100, so the Integer cast in storeToDevice holds.
    this.humOverrideSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    this.humOverrideSpinner.setBounds(238, 24, 45, 25);
    this.humidityPanel.add(this.humOverrideSpinner);
    this.humLabel1 = new JLabel(language.getProperty("MES_ThermostatPane.HumOverride1"));
    this.humLabel1.setHorizontalAlignment(4);
    this.humLabel1.setBounds(96, 29, 137, 14);
    this.humidityPanel.add(this.humLabel1);
    this.humLabel2 = new JLabel(language.getProperty("MES_ThermostatPane.HumOverride2"));
    this.humLabel2.setBounds(287, 29, 128, 14);
    this.humidityPanel.add(this.humLabel2);
    
    JPanel tempOffsetPanel;
    (tempOffsetPanel = new JPanel()).setLayout(null);
    tempOffsetPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelTempOffset"), 4, 2, null, null));
    tempOffsetPanel.setBounds(0, 427, 425, 72);
    this.overridesTab.add(tempOffsetPanel);
    // Double model from -9.9 to 10.0, read back as Double in storeToDevice.
    this.tempOffsetSpinner = new JSpinner(new SpinnerNumberModel(0.0D, -9.9D, 10.0D, 0.1D));
    this.tempOffsetSpinner.setBounds(238, 24, 45, 25);
    tempOffsetPanel.add(this.tempOffsetSpinner);
    
    JLabel lbl_TempOffset;
    (lbl_TempOffset = new JLabel(language.getProperty("MES_ThermostatPane.TempOffset"))).setHorizontalAlignment(4);
    lbl_TempOffset.setBounds(96, 29, 137, 14);
    tempOffsetPanel.add(lbl_TempOffset);
    // Starts as °F to match unitsBox index 0.
    this.tempUnitLabel = new JLabel("°F");
    this.tempUnitLabel.setBounds(287, 29, 128, 14);
    tempOffsetPanel.add(this.tempUnitLabel);
    
    this.slotPanel = new JPanel();
    this.slotPanel.setLayout(null);
    
    this.slotSelector = new JComboBox();
    this.slotSelector.setBounds(281, 11, 114, 20);
    // Produces Slot 1 up to Slot 10 for slotCount 10.
    for (int i = 0; i < this.slotCount; i++) {
      this.slotSelector.addItem("Slot " + (i + 1));
    }
    this.slotSelectPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelMessageSlot"), 4, 2, null, null));
    this.slotSelectPanel.setBounds(10, 11, 405, 39);
    this.slotPanel.add(this.slotSelectPanel);
    this.slotSelectPanel.setLayout(null);
    this.slotSelectPanel.add(this.slotSelector);
    this.slotSelector.setSelectedIndex(0);
    this.slotSelector.setActionCommand("slot");
    this.slotSelector.addActionListener(this);
    this.messageTypePanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelMessageType"), 4, 2, null, null));
    this.messageTypePanel.setBounds(10, 61, 405, 70);
    this.slotPanel.add(this.messageTypePanel);
    this.messageTypePanel.setLayout(null);
    this.messageTypePanel.add(this.iconLabel);
    this.messageTypeBox = new JComboBox();
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.0"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.1"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.2"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.3"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.4"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.5"));
    this.messageTypeBox.addItem(language.getProperty("MES_ThermostatPane.comboMessage.6"));
    this.messageTypeBox.setActionCommand("typebox");
    this.messageTypeBox.addActionListener(this);
    this.messageTypeBox.setBounds(210, 25, 185, 20);
    this.messageTypePanel.add(this.messageTypeBox);
    this.messageTextPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelMessageText"), 4, 2, null, null));
    this.messageTextPanel.setBounds(10, 142, 405, 253);
    this.slotPanel.add(this.messageTextPanel);
    this.messageTextPanel.setLayout(null);
    this.messageEditor = new JEditorPane();
    this.messageEditor.setBounds(10, 23, 385, 188);
    this.messageTextPanel.add(this.messageEditor);
    this.messageEditor.addKeyListener(this);
    this.messageEditor.setBorder(BorderFactory.createEtchedBorder(1));
    // The counter text below and keyTyped use the same 130 as this document's argument, so change
    // them together.
    this.messageEditor.setDocument(new LengthLimitedDocument(130));
    this.messageCounter = new JTextField();
    this.messageCounter.setBounds(309, 222, 86, 20);
    this.messageTextPanel.add(this.messageCounter);
    this.messageCounter.setHorizontalAlignment(0);
    this.messageCounter.setText("0/130");
    this.messageCounter.setColumns(10);
    this.messageConfigPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelMessageConfig"), 4, 2, null, null));
    this.messageConfigPanel.setBounds(10, 406, 405, 49);
    this.slotPanel.add(this.messageConfigPanel);
    this.messageConfigPanel.setLayout(null);
    this.userActionBox = new JComboBox();
    this.userActionBox.addItem(language.getProperty("MES_ThermostatPane.comboUserAction.0"));
    this.userActionBox.addItem(language.getProperty("MES_ThermostatPane.comboUserAction.1"));
    this.userActionBox.addItem(language.getProperty("MES_ThermostatPane.comboUserAction.2"));
    this.userActionBox.setSelectedIndex(0);
    this.userActionBox.setActionCommand("slotconfigchange");
    this.userActionBox.setBounds(10, 20, 185, 20);
    this.messageConfigPanel.add(this.userActionBox);
    this.messageDisplayDur = new JTextField();
    this.messageDisplayDur.setBounds(355, 20, 40, 20);
    this.messageConfigPanel.add(this.messageDisplayDur);
    this.messageDisplayDur.setColumns(10);
    // Same IntegerRangeDocument arguments as messageSoundDur, oemField and the firmware keys.
    this.messageDisplayDur.setDocument(new IntegerRangeDocument(3, 255, 0));
    this.messageDisplayDur.setHorizontalAlignment(4);
    this.msgDisplayLabel.setBounds(220, 23, 133, 14);
    this.messageConfigPanel.add(this.msgDisplayLabel);
    this.beeperPanel.setLayout(null);
    this.beeperPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_ThermostatPane.panelBeeperConfig"), 4, 2, null, null));
    this.beeperPanel.setBounds(10, 466, 405, 49);
    this.slotPanel.add(this.beeperPanel);
    this.beeperBox = new JComboBox();
    this.beeperBox.addItem(language.getProperty("MES_ThermostatPane.comboBeeper.0"));
    this.beeperBox.addItem(language.getProperty("MES_ThermostatPane.comboBeeper.1"));
    // Index 0 here disables messageSoundDur through the slotconfigchange case once the beeper
    // changes.
    this.beeperBox.setSelectedIndex(0);
    this.beeperBox.setActionCommand("slotconfigchange");
    this.beeperBox.addActionListener(this);
    this.beeperBox.setBounds(10, 20, 185, 20);
    this.beeperPanel.add(this.beeperBox);
    this.messageSoundDur = new JTextField();
    this.messageSoundDur.setColumns(10);
    this.messageSoundDur.setBounds(355, 20, 40, 20);
    this.messageSoundDur.setDocument(new IntegerRangeDocument(3, 255, 0));
    this.messageSoundDur.setHorizontalAlignment(4);
    this.beeperPanel.add(this.messageSoundDur);
    this.msgSoundLabel.setBounds(220, 23, 133, 14);
    this.beeperPanel.add(this.msgSoundLabel);
    this.messageControlPanel.setLayout(null);
    this.messageControlPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ThermostatPane.panelMessageControl"), 4, 2, null, null));
    this.messageControlPanel.setBounds(10, 526, 405, 62);
    this.slotPanel.add(this.messageControlPanel);
    // Read, send and test start disabled; loadFromDevice enables them for a device with an EnOcean
    // ID other than -1.
    this.readButton = new JButton(language.getProperty("MES_ThermostatPane.btnRead"));
    this.readButton.setEnabled(false);
    this.readButton.setBounds(208, 21, 89, 30);
    this.messageControlPanel.add(this.readButton);
    this.readButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_read"))));
    this.readButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_read_h"))));
    this.readButton.setActionCommand("slotread");
    this.sendButton = new JButton(language.getProperty("MES_ThermostatPane.btnSend"));
    this.sendButton.setEnabled(false);
    this.sendButton.setBounds(306, 21, 89, 30);
    this.messageControlPanel.add(this.sendButton);
    this.sendButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_send"))));
    this.sendButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_send_h"))));
    this.sendButton.setActionCommand("slotsend");
    this.testButton = new JButton(language.getProperty("MES_ThermostatPane.btnTest"));
    this.testButton.setEnabled(false);
    this.testButton.setBounds(10, 21, 89, 30);
    this.messageControlPanel.add(this.testButton);
    this.testButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart"))));
    this.testButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart_h"))));
    this.testButton.setActionCommand("slottest");
    this.testButton.addActionListener(this);
    this.sendButton.addActionListener(this);
    this.readButton.addActionListener(this);
    this.slotSelector.addActionListener(this);
    // Shows the first message type's icon, matching messageTypeBox at index 0.
    setInfoIcon(language.getProperty("Filenames.Icons.tstat_Info"));
  }
  
  @Override
  public final JTabbedPane getTabbedPane()
  {
    // The class extends nothing, so the host places this tabbed pane and not the pane object
    // itself.
    return this.tabbedPane;
  }
  
  /**
   * Every combo registered with this listener comes here, and its action command picks the case. A
   * change delivers both a deselect and a select event, so each case works from the current
   * selections, not from the event. Combos whose command matches no case are ignored.
   */
  @Override
  public void itemStateChanged(ItemEvent arg0)
  {
    Object comp;
    // Only combo boxes are registered as item sources; any other source is ignored.
    if ((comp = arg0.getSource()) instanceof JComboBox)
    {
      switch (((JComboBox)comp).getActionCommand())
      {
      case "pipesensor": 
        updatePipeSpinners();
        break;
      // unitsBox sends one item event for the deselected entry and one for the selected entry.
      // Comparing against device.isFahrenheit() turns the second event into a no-op. It also stops
      // loadFromDevice, when it selects the device's own unit, from converting values that were just
      // loaded in that unit. A device must be set whenever unitsBox changes.
      case "fahrenheit": 
        if ((this.unitsBox.getSelectedIndex() == 0) && (!device.isFahrenheit()))
        {
          device.setFahrenheit(true);
          convertUnits(true);
        }
        else if ((this.unitsBox.getSelectedIndex() == 1) && (device.isFahrenheit()))
        {
          device.setFahrenheit(false);
          convertUnits(false);
        }
        break;
      // Runs on every real change of equipmentBox, including the one loadFromDevice causes when it
      // loads the equipment type. For index 0 it forces stages, aux and reverse valve back to
      // index 0. Those boxes are loaded earlier in loadFromDevice, so on such a change the loaded
      // values are replaced. For indexes 0, 2, 4 and 6 highFanBox is forced on; loadFromDevice
      // restores it from the device further down.
      case "equip": 
        if (this.equipmentBox.getSelectedIndex() == 0)
        {
          this.compressorProtBox.setEnabled(false);
          this.highFanBox.setEnabled(false);
          this.highFanBox.setSelected(true);
          this.stagesBox.setEnabled(false);
          this.stagesBox.setSelectedIndex(0);
          this.auxBox.setEnabled(false);
          this.auxBox.setSelectedIndex(0);
          this.reverseValveBox.setEnabled(false);
          this.reverseValveBox.setSelectedIndex(0);
          this.fanCoilBox.setEnabled(true);
        }
        else if ((this.equipmentBox.getSelectedIndex() == 2) || (this.equipmentBox.getSelectedIndex() == 4) || (this.equipmentBox.getSelectedIndex() == 6))
        {
          this.compressorProtBox.setEnabled(false);
          this.highFanBox.setEnabled(false);
          this.highFanBox.setSelected(true);
          this.stagesBox.setEnabled(true);
          this.auxBox.setEnabled(true);
          this.reverseValveBox.setEnabled(false);
          this.fanCoilBox.setEnabled(true);
        }
        else
        {
          // Every other index (1, 3, 5, 7, 8 and 9) unlocks compressor protection and high fan and
          // locks fanCoilBox. updatePipeSensorState then forces the pipe sensor to index 0, since
          // it stays open only with equipment index 0.
          this.stagesBox.setEnabled(true);
          this.auxBox.setEnabled(true);
          this.reverseValveBox.setEnabled(true);
          this.compressorProtBox.setEnabled(true);
          this.highFanBox.setEnabled(true);
          this.fanCoilBox.setEnabled(false);
        }
        updatePipeSensorState();
        break;
      // A fan coil change can lock or unlock the pipe sensor; index 3 locks it.
      case "fancoilfunction": 
        updatePipeSensorState();
        break;
      // fanHold carries the heat/cool changeover value and is editable only at mode index 0.
      case "mode": 
        if (this.modeBox.getSelectedIndex() == 0) {
          this.fanHold.setEnabled(true);
        } else {
          this.fanHold.setEnabled(false);
        }
        break;
      // Both return combos share this case. differential and spHold, which carry the setpoint and
      // fan hold timers, are locked only when both combos sit at index 1. Example: returnToBox 1
      // and returnWoBox 0 leave them editable.
      case "return": 
        if ((this.returnToBox.getSelectedIndex() != 0) && (this.returnWoBox.getSelectedIndex() != 0))
        {
          this.differential.setEnabled(false);
          this.spHold.setEnabled(false);
        }
        else
        {
          this.differential.setEnabled(true);
          this.spHold.setEnabled(true);
        }
        break;
      }
    }
  }
  
  @Override
  public void setDevice(Object argObject, boolean argStore)
  {
    if (argStore) {
      storeToDevice();
    }
    // With argStore, storeToDevice runs before this assignment, so the values on screen go into the
    // device that was being shown, not the newly selected one. argObject must be a Ts1Device.
    device = (Ts1Device)argObject;
    // The sensor list gets the new device before loadFromDevice fills it with that device's
    // learned sensors.
    this.sensorList.setSmartDevice(device);
    int spare = AppSettings.spare;
    loadFromDevice();
  }
  
  /**
   * Gives the twelve setpoint spinners fresh models for the unit: 32 to 104 for Fahrenheit or 0 to
   * 40 for Celsius. Each value becomes the new model's minimum, so callers set the real values
   * afterwards, as loadFromDevice does. Unlike convertUnits it changes neither the unit label nor
   * adjustTemp.
   */
  public void applySetpointRanges(boolean argFahrenheit)
  {
    if (argFahrenheit)
    {
      this.stdHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.unoccHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.unoccCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.windowHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.windowCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdHeatHigh.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdCoolHigh.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.ecoHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.ecoCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.pipeHeatSetpoint.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.pipeCoolSetpoint.setModel(new SpinnerNumberModel(32, 32, 104, 1));
    }
    else
    {
      this.stdHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.unoccHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.unoccCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.windowHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.windowCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdHeatHigh.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdCoolHigh.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.ecoHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.ecoCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.pipeHeatSetpoint.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.pipeCoolSetpoint.setModel(new SpinnerNumberModel(0, 0, 40, 1));
    }
  }
  
  /**
   * Re-expresses the twelve setpoint spinners in the new unit. It is called only from the unit
   * case of itemStateChanged, right after device.setFahrenheit, so the device flag and the spinner
   * values switch together. adjustTemp just gets a new model with its default value.
   */
  private void convertUnits(boolean argFahrenheit)
  {
    if (argFahrenheit)
    {
      this.tempUnitLabel.setText("°F");
      // Each value is read before setModel because the new model starts at its minimum, and the
      // old value would be lost. Example: switching to Fahrenheit turns 22 into 72 inside a 32 to
      // 104 model.
      int tmpValue = ((Integer)this.stdHeatLow.getValue()).intValue();
      this.stdHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdHeatLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.stdCoolLow.getValue()).intValue();
      this.stdCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdCoolLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.unoccHeatLow.getValue()).intValue();
      this.unoccHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.unoccHeatLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.unoccCoolLow.getValue()).intValue();
      this.unoccCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.unoccCoolLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.windowHeatLow.getValue()).intValue();
      this.windowHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.windowHeatLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.windowCoolLow.getValue()).intValue();
      this.windowCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.windowCoolLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.stdHeatHigh.getValue()).intValue();
      this.stdHeatHigh.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdHeatHigh.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.stdCoolHigh.getValue()).intValue();
      this.stdCoolHigh.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.stdCoolHigh.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.ecoHeatLow.getValue()).intValue();
      this.ecoHeatLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.ecoHeatLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.ecoCoolLow.getValue()).intValue();
      this.ecoCoolLow.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.ecoCoolLow.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.pipeHeatSetpoint.getValue()).intValue();
      this.pipeHeatSetpoint.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.pipeHeatSetpoint.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      tmpValue = ((Integer)this.pipeCoolSetpoint.getValue()).intValue();
      this.pipeCoolSetpoint.setModel(new SpinnerNumberModel(32, 32, 104, 1));
      this.pipeCoolSetpoint.setValue(Integer.valueOf(toFahrenheit(tmpValue)));
      if (this.adjustTemp != null) {
        this.adjustTemp.setModel(new SpinnerNumberModel(72, 32, 104, 1));
      }
    }
    else
    {
      this.tempUnitLabel.setText("°C");
      // Same read, remodel, write order for Celsius. Example: 72 becomes 22 inside a 0 to 40
      // model, and 75 becomes 24.
      int tmpValue = ((Integer)this.stdHeatLow.getValue()).intValue();
      this.stdHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdHeatLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.stdCoolLow.getValue()).intValue();
      this.stdCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdCoolLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.unoccHeatLow.getValue()).intValue();
      this.unoccHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.unoccHeatLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.unoccCoolLow.getValue()).intValue();
      this.unoccCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.unoccCoolLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.windowHeatLow.getValue()).intValue();
      this.windowHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.windowHeatLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.windowCoolLow.getValue()).intValue();
      this.windowCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.windowCoolLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.stdHeatHigh.getValue()).intValue();
      this.stdHeatHigh.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdHeatHigh.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.stdCoolHigh.getValue()).intValue();
      this.stdCoolHigh.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.stdCoolHigh.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.ecoHeatLow.getValue()).intValue();
      this.ecoHeatLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.ecoHeatLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.ecoCoolLow.getValue()).intValue();
      this.ecoCoolLow.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.ecoCoolLow.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.pipeHeatSetpoint.getValue()).intValue();
      this.pipeHeatSetpoint.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.pipeHeatSetpoint.setValue(Integer.valueOf(toCelsius(tmpValue)));
      tmpValue = ((Integer)this.pipeCoolSetpoint.getValue()).intValue();
      this.pipeCoolSetpoint.setModel(new SpinnerNumberModel(0, 0, 40, 1));
      this.pipeCoolSetpoint.setValue(Integer.valueOf(toCelsius(tmpValue)));
      if (this.adjustTemp != null) {
        this.adjustTemp.setModel(new SpinnerNumberModel(20, 0, 40, 1));
      }
    }
  }
  
  /**
   * Converts an integer Celsius value and rounds it to the nearest whole degree: a fraction below
   * 0.5 goes down, anything else goes up. Example: 22°C gives 71.6, then 72; 24°C gives 75.2, then
   * 75.
   */
  private static int toFahrenheit(int argCelsius)
  {
    float tmpVal = 1.8F * argCelsius + 32.0F;
    boolean positive = true;
    // Rounds the magnitude and restores the sign afterwards, so negative results round the same
    // way as positive ones. Example: -19°C gives 1.8 × -19 + 32 = -2.2, magnitude 2.2, fraction
    // 0.2, result -2.
    if (tmpVal < 0.0F)
    {
      tmpVal = -tmpVal;
      positive = false;
    }
    float tmpValDP;
    // The float remainder by 1 on the non-negative value is its fraction, which picks rounding
    // down or up. Example: 71.6 has fraction 0.6, so 71.6 - 0.6 + 1 gives 72.
    if ((tmpValDP = tmpVal % 1.0F) < 0.5F) {
      tmpVal -= tmpValDP;
    } else {
      tmpVal = tmpVal - tmpValDP + 1.0F;
    }
    if (!positive) {
      tmpVal = -tmpVal;
    }
    // tmpVal is whole by now, so the cast only drops a zero fraction.
    return (int)tmpVal;
  }
  
  /**
   * Uses the same rounding as toFahrenheit. Examples: 72°F gives 22.22, then 22; 73°F gives 22.78,
   * then 23; 75°F gives 23.89, then 24. A Celsius value switched to Fahrenheit and back returns
   * unchanged: 22°C gives 72°F, which gives 22.22 and then 22°C.
   */
  private static int toCelsius(int argFahrenheit)
  {
    // Evaluated left to right in float. Example: 20°F gives -12 × 5 / 9 = -6.67; the fraction of
    // the magnitude, 0.67, rounds it up to 7, and the sign makes it -7.
    float tmpVal = (argFahrenheit - 32.0F) * 5.0F / 9.0F;
    boolean positive = true;
    if (tmpVal < 0.0F)
    {
      tmpVal = -tmpVal;
      positive = false;
    }
    float tmpValDP;
    if ((tmpValDP = tmpVal % 1.0F) < 0.5F) {
      tmpVal -= tmpValDP;
    } else {
      tmpVal = tmpVal - tmpValDP + 1.0F;
    }
    if (!positive) {
      tmpVal = -tmpVal;
    }
    return (int)tmpVal;
  }
  
  @Override
  public void actionPerformed(ActionEvent arg0)
  {
    // Buttons, the external sensor controls, the night override box, the message type combo and
    // the beeper combo all arrive here, and the action command picks the case. Commands with no
    // case do nothing.
    switch (arg0.getActionCommand())
    {
    // Both device commands pass their argument through setActivityState: the blink count here and
    // the temperature in adjust. The operation code passed next tells them apart. getValue returns
    // the model value, so editor text not yet committed is not sent.
    case "blink": 
      device.setActivityState(((Integer)this.identBlinks.getValue()).intValue());
      device.setTstatOperation(170);
      break;
    case "adjust": 
      device.setActivityState(((Integer)this.adjustTemp.getValue()).intValue());
      device.setTstatOperation(2);
      break;
    case "up": 
      this.sensorList.moveUp(this.sensorList.getSelectedIndex());
      break;
    case "down": 
      this.sensorList.moveDown(this.sensorList.getSelectedIndex());
      break;
    case "vui": 
      new CreateVUICtrlDialog(this.sensorList).setVisible(true);
      break;
    // Example: extSensorBox at index 0 with extTempBox unchecked forces intTempBox on and locks
    // it. Index 1 or a checked extTempBox unlocks it and keeps its current state.
    case "extsensor": 
      if ((this.extSensorBox.getSelectedIndex() != 1) && (!this.extTempBox.isSelected()))
      {
        this.intTempBox.setSelected(true);
        this.intTempBox.setEnabled(false);
      }
      else
      {
        this.intTempBox.setEnabled(true);
      }
      break;
    // The time boxes are editable only while the night override is active. loadFromDevice applies
    // the same rule when it loads a device.
    case "overrideActive": 
      if (this.overrideActiveBox.isSelected())
      {
        this.startHourBox.setEnabled(true);
        this.endHourBox.setEnabled(true);
        this.endMinuteBox.setEnabled(true);
        this.startMinuteBox.setEnabled(true);
        this.startAmPm.setEnabled(true);
        this.endAmPm.setEnabled(true);
      }
      else
      {
        this.startHourBox.setEnabled(false);
        this.endHourBox.setEnabled(false);
        this.endMinuteBox.setEnabled(false);
        this.startMinuteBox.setEnabled(false);
        this.startAmPm.setEnabled(false);
        this.endAmPm.setEnabled(false);
      }
      break;
    case "typebox": 
      // Indexes 0 to 6 map in list order to the info, calendar, warning, emergency, maintenance,
      // wakeup and communication icons; an index out of that range changes nothing.
      switch (this.messageTypeBox.getSelectedIndex())
      {
      case 0: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Info"));
        break;
      case 1: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Calendar"));
        break;
      case 2: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Warning"));
        break;
      case 3: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Emergency"));
        break;
      case 4: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Maintenance"));
        break;
      case 5: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Wakeup"));
        break;
      case 6: 
        setInfoIcon(language.getProperty("Filenames.Icons.tstat_Communication"));
      }
      break;
    // The sound duration is editable only for a beeper setting other than index 0.
    case "slotconfigchange": 
      if (this.beeperBox.getSelectedIndex() != 0) {
        this.messageSoundDur.setEnabled(true);
      } else {
        this.messageSoundDur.setEnabled(false);
      }
      break;
    }
  }
  
  /**
   * Copies the controls into device, the reverse direction of loadFromDevice. With no device
   * selected it writes nothing, but it still refreshes the pipe sensor state.
   */
  @Override
  public void storeToDevice()
  {
    if (device != null) {
      try
      {
        // Every spinner's editor text is committed first, so getValue below sees what the user
        // typed. JSpinner.commitEdit throws ParseException on text the formatter rejects, and the
        // empty catch then keeps the last valid model value.
        this.identBlinks.commitEdit();
      }
      catch (Exception localException) {}
      try
      {
        this.adjustTemp.commitEdit();
      }
      catch (Exception localException1) {}
      try
      {
        this.stdHeatLow.commitEdit();
      }
      catch (Exception localException2) {}
      try
      {
        this.stdCoolLow.commitEdit();
      }
      catch (Exception localException3) {}
      try
      {
        this.unoccHeatLow.commitEdit();
      }
      catch (Exception localException4) {}
      try
      {
        this.unoccCoolLow.commitEdit();
      }
      catch (Exception localException5) {}
      try
      {
        this.windowHeatLow.commitEdit();
      }
      catch (Exception localException6) {}
      try
      {
        this.unoccDelay.commitEdit();
      }
      catch (Exception localException7) {}
      try
      {
        this.windowCoolLow.commitEdit();
      }
      catch (Exception localException8) {}
      try
      {
        this.tempStep.commitEdit();
      }
      catch (Exception localException9) {}
      try
      {
        this.windowDelay.commitEdit();
      }
      catch (Exception localException10) {}
      try
      {
        this.stdHeatHigh.commitEdit();
      }
      catch (Exception localException11) {}
      try
      {
        this.stdCoolHigh.commitEdit();
      }
      catch (Exception localException12) {}
      try
      {
        this.ecoHeatLow.commitEdit();
      }
      catch (Exception localException13) {}
      try
      {
        this.ecoCoolLow.commitEdit();
      }
      catch (Exception localException14) {}
      try
      {
        this.setbackRamp.commitEdit();
      }
      catch (Exception localException15) {}
      try
      {
        this.setbackDegPerStep.commitEdit();
      }
      catch (Exception localException16) {}
      try
      {
        this.pipeHeatSetpoint.commitEdit();
      }
      catch (Exception localException17) {}
      try
      {
        this.pipeCoolSetpoint.commitEdit();
      }
      catch (Exception localException18) {}
      try
      {
        this.deadband.commitEdit();
      }
      catch (Exception localException19) {}
      try
      {
        this.spHold.commitEdit();
      }
      catch (Exception localException20) {}
      try
      {
        this.differential.commitEdit();
      }
      catch (Exception localException21) {}
      try
      {
        this.fanHold.commitEdit();
      }
      catch (Exception localException22) {}
      try
      {
        this.humOverrideSpinner.commitEdit();
      }
      catch (Exception localException23) {}
      try
      {
        this.tempOffsetSpinner.commitEdit();
      }
      catch (Exception localException24) {}
      
      // The setpoint values below are already in this unit, because the unit case in
      // itemStateChanged converted them when the box changed.
      device.setFahrenheit(this.unitsBox.getSelectedIndex() == 0);
      // Every write here must match its read in loadFromDevice. Several spinners carry a device
      // value other than their name suggests. stdHeatLow and stdCoolLow hold the minimum and
      // maximum setpoint. stdHeatHigh and stdCoolHigh hold comfort and freeze protection.
      // unoccHeatLow holds the unoccupied cooling setpoint and unoccCoolLow the unoccupied heating
      // setpoint.
      device.setSpMin(((Integer)this.stdHeatLow.getValue()).intValue());
      device.setSpMax(((Integer)this.stdCoolLow.getValue()).intValue());
      device.setSpUnoccCooling(((Integer)this.unoccHeatLow.getValue()).intValue());
      device.setSpUnoccHeating(((Integer)this.unoccCoolLow.getValue()).intValue());
      device.setSpEcoCooling(((Integer)this.ecoCoolLow.getValue()).intValue());
      device.setSpEcoHeating(((Integer)this.ecoHeatLow.getValue()).intValue());
      device.setSpWindowOpenCooling(((Integer)this.windowCoolLow.getValue()).intValue());
      device.setSpWindowOpenHeating(((Integer)this.windowHeatLow.getValue()).intValue());
      device.setUnoccDelay(((Integer)this.unoccDelay.getValue()).intValue());
      device.setWindowOpenDelay(((Integer)this.windowDelay.getValue()).intValue());
      // On screen each of these timers sits beside the label of the value it writes: fanHold next
      // to changeoverLabel, differential next to spHoldLabel, spHold next to fanHoldLabel and
      // deadband next to differentialLabel.
      device.setHcChangeOver(((Integer)this.fanHold.getValue()).intValue());
      device.setSpComfort(((Integer)this.stdHeatHigh.getValue()).intValue());
      device.setSpFreezeProt(((Integer)this.stdCoolHigh.getValue()).intValue());
      device.setSetbackTimer(((Integer)this.setbackRamp.getValue()).intValue());
      device.setSetbackDegrees(((Integer)this.setbackDegPerStep.getValue()).intValue());
      device.setSpHoldTimer(((Integer)this.differential.getValue()).intValue());
      device.setFanHoldTimer(((Integer)this.spHold.getValue()).intValue());
      device.setHeatActTemp(((Integer)this.pipeHeatSetpoint.getValue()).intValue());
      device.setCoolActTemp(((Integer)this.pipeCoolSetpoint.getValue()).intValue());
      // These three models were built with double arguments, so their values are Double;
      // loadFromDevice has to set Double values back or these casts fail.
      device.setTempOffset(((Double)this.tempOffsetSpinner.getValue()).doubleValue());
      device.setDifferential(((Double)this.deadband.getValue()).doubleValue());
      device.setSteps(((Double)this.tempStep.getValue()).doubleValue());
      // one bit per fan stage shown on the display
      int showFan = 0;
      if (this.showFanAuto.isSelected()) {
        // setBit(0, 0) starts from zero; each later bit builds on showFan. The bit indexes are the
        // same ones loadFromDevice tests when it restores the checkboxes.
        showFan = ByteUtils.setBit(0, 0);
      }
      if (this.showFanOff.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 1);
      }
      if (this.showFanOnly1.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 2);
      }
      if (this.showFanOnly2.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 3);
      }
      if (this.showFanOnly3.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 4);
      }
      if (this.showFanAuto1.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 5);
      }
      if (this.showFanAuto2.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 6);
      }
      if (this.showFanAuto3.isSelected()) {
        showFan = ByteUtils.setBit(showFan, 7);
      }
      device.setShowFanStages(showFan);
      try
      {
        // All three parses share one try, so the first key that fails to parse stops the writes
        // after it. If firmwareKey1 holds text that is not a number, neither channel nor reception
        // operation is written. Zero-padded text such as 007 parses as 7.
        device.setSensorType(Integer.parseInt(this.firmwareKey1.getText()));
        device.setChannel(Integer.parseInt(this.firmwareKey2.getText()));
        device.setReceptOperation(Integer.parseInt(this.firmwareKey3.getText()));
      }
      catch (Exception localException26) {}
      // Combo indexes are sent as device values as they are. Reordering or inserting items in the
      // constructor lists changes what gets written here and what loadFromDevice selects.
      device.setFanSpeed(this.fanSpeedBox.getSelectedIndex());
      device.setMode(this.modeBox.getSelectedIndex());
      // Index 0 of auxBox is written as false and index 1 as true.
      if (this.auxBox.getSelectedIndex() == 0) {
        device.setStagesAux(false);
      } else {
        device.setStagesAux(true);
      }
      // stagesBox index 0..1 maps to 1..2 stages. loadFromDevice subtracts the 1 again.
      device.setStages(this.stagesBox.getSelectedIndex() + 1);
      // Index 1 is written as true for both return flags.
      device.setReturnAfterUnocc(this.returnToBox.getSelectedIndex() == 1);
      device.setReturnAfterWindowOpen(this.returnWoBox.getSelectedIndex() == 1);
      device.setEquipmentType(this.equipmentBox.getSelectedIndex());
      device.setFanCoilFunct(this.fanCoilBox.getSelectedIndex());
      // Index 0 stands for true here, and loadFromDevice selects index 0 when the device reports
      // true.
      device.setReverseValveType(this.reverseValveBox.getSelectedIndex() == 0);
      
      device.setOem(this.oemBox.getSelectedIndex());
      // Text that is not a number raises NumberFormatException, and the device's custom value is
      // then left unchanged.
      try
      {
        device.setCustom(Integer.parseInt(this.oemField.getText()));
      }
      catch (NumberFormatException localException27) {}
      device.setAllButtons(this.buttonsEnabledBox.isSelected());
      device.setGreenButton(this.greenButtonBox.getSelectedIndex());
      device.setPipesensor(this.pipeSensorBox.getSelectedIndex());
      device.setCompressorProtection(this.compressorProtBox.isSelected());
      device.setHighFanAllowedHeat(this.highFanBox.isSelected());
      device.setHighFanAllowedECO(this.highFanEcoBox.isSelected());
      device.setSyncDateTime(this.syncDateBox.isSelected());
      device.setRepeaterMode(this.repeaterBox.getSelectedIndex());
      device.setStopSPLimit(this.stopLimitBox.isSelected());
      device.setAllowOFF(this.allowOffBox.isSelected());
      device.setSetbackRamping(this.setbackRampBox.isSelected());
      device.setContinuousFan(this.conFanEcoBox.isSelected());
      device.setUserOverride(this.overrideBox.isSelected());
      
      device.setTsInternal(this.intTempBox.isSelected());
      device.setWirelessTemp(this.extTempBox.isSelected());
      device.setExtSensorReverseLogic(this.extReverseBox.isSelected());
      device.setExtSensor(this.extSensorBox.getSelectedIndex());
      // The sensor list order, which the up and down buttons can change, is written here as the
      // device's learned devices.
      device.setLearnedDevices(this.sensorList.getSensors());
      
      // Index 0 maps to -12 and index 24 to +12. Example: index 7, shown as -5, writes -5.
      device.setTimeZoneCorrection(this.timeZoneBox.getSelectedIndex() - 12);
      device.setStatusAfterPowerFail(this.powerFailBox.getSelectedIndex());
      device.setNightOverriderActive(this.overrideActiveBox.isSelected());
      // night times are stored in quarter hours: hour * 4 + quarter index
      int startH;
      int endH;
      // 12-hour examples: 12 am is index 0 and stays 0, so 12:00 am is 0. 12 pm is index 0 plus
      // 12, giving 48. 7:45 am is 7 × 4 + 3 = 31.
      if (this.usTime)
      {
        startH = this.startHourBox.getSelectedIndex();
        endH = this.endHourBox.getSelectedIndex();
        if (this.startAmPm.getSelectedIndex() == 1) {
          startH += 12;
        }
        if (this.endAmPm.getSelectedIndex() == 1) {
          endH += 12;
        }
        if (startH != 0) {
          startH <<= 2;
        }
        if (endH != 0) {
          endH <<= 2;
        }
        startH += this.startMinuteBox.getSelectedIndex();
        endH += this.endMinuteBox.getSelectedIndex();
        device.setNightTimeStart(startH);
        device.setNightTimeEnd(endH);
      }
      else
      {
        // 24-hour example: 23:45 is hour index 23, times 4 gives 92, plus minute index 3 gives 95,
        // the largest value.
        startH = this.startHourBox.getSelectedIndex();
        endH = this.endHourBox.getSelectedIndex();
        startH <<= 2;
        endH <<= 2;
        startH += this.startMinuteBox.getSelectedIndex();
        endH += this.endMinuteBox.getSelectedIndex();
        device.setNightTimeStart(startH);
        device.setNightTimeEnd(endH);
      }
      device.setShowSetpoint(this.showSetpointBox.isSelected());
      device.setShowHumidity(this.showHumidityBox.isSelected());
      device.setHumiditySBOverride(((Integer)this.humOverrideSpinner.getValue()).intValue());
    }
    // Runs even without a device, reapplying the pipe sensor lock to the controls.
    updatePipeSensorState();
  }
  
  @Override
  public void loadFromDevice()
  {
    // With no device every control keeps its current value.
    if (device != null)
    {
      // An ID of -1 keeps the sensor list, its buttons, the command buttons and the OEM fields
      // locked. Any other ID unlocks them and hands the device's profiles and presets to the
      // sensor list.
      if (device.getEnoceanID() != -1L)
      {
        this.sensorScroll.setEnabled(true);
        this.sensorList.setDropEnabled(true);
        this.sensorList.setSupportedProfiles(device.getProfiles());
        this.sensorList.setSensorRules(device.getPresets());
        this.upButton.setEnabled(true);
        this.downButton.setEnabled(true);
        this.vuiButton.setEnabled(true);
        this.adjustButton.setEnabled(true);
        this.identButton.setEnabled(true);
        this.testButton.setEnabled(true);
        this.readButton.setEnabled(true);
        this.sendButton.setEnabled(true);
        this.identBlinks.setEnabled(true);
        this.oemField.setEnabled(true);
        this.oemBox.setEnabled(true);
      }
      else
      {
        this.sensorScroll.setEnabled(false);
        this.sensorList.setDropEnabled(false);
        // An empty profile array is passed for a device without an ID.
        this.sensorList.setSupportedProfiles(new String[0]);
        this.upButton.setEnabled(false);
        this.downButton.setEnabled(false);
        this.vuiButton.setEnabled(false);
        this.adjustButton.setEnabled(false);
        this.identButton.setEnabled(false);
        this.testButton.setEnabled(false);
        this.readButton.setEnabled(false);
        this.sendButton.setEnabled(false);
        this.oemField.setEnabled(false);
        this.oemBox.setEnabled(false);
      }
      this.firmwareDisplay.setText(device.getVersionString());
      
      // Models must match the device unit before values are set; a Celsius 22, for example, would
      // otherwise go into a model whose range is 32 to 104.
      applySetpointRanges(device.isFahrenheit());
      // Each key field gets a new document before setText, with the same IntegerRangeDocument
      // arguments as oemField; the previous text goes with the old document.
      this.firmwareKey1.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.firmwareKey2.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.firmwareKey3.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.stdHeatLow.setValue(Integer.valueOf(device.getSpMin()));
      this.stdCoolLow.setValue(Integer.valueOf(device.getSpMax()));
      // Crosses over the same way as storeToDevice: unoccHeatLow receives the cooling value and
      // unoccCoolLow the heating value.
      this.unoccHeatLow.setValue(Integer.valueOf(device.getSpUnoccCooling()));
      this.unoccCoolLow.setValue(Integer.valueOf(device.getSpUnoccHeating()));
      
      this.windowHeatLow.setValue(Integer.valueOf(device.getSpWindowOpenHeating()));
      this.windowCoolLow.setValue(Integer.valueOf(device.getSpWindowOpenCooling()));
      this.unoccDelay.setValue(Integer.valueOf(device.getUnoccDelay()));
      this.windowDelay.setValue(Integer.valueOf(device.getWindowOpenDelay()));
      // fanHold receives the changeover value, matching storeToDevice.
      this.fanHold.setValue(Integer.valueOf(device.getHcChangeOver()));
      
      // Set as Double to match the double model built in the constructor.
      this.tempStep.setValue(Double.valueOf(device.getSteps()));
      this.stdHeatHigh.setValue(Integer.valueOf(device.getSpComfort()));
      this.stdCoolHigh.setValue(Integer.valueOf(device.getSpFreezeProt()));
      this.ecoHeatLow.setValue(Integer.valueOf(device.getSpEcoHeating()));
      this.ecoCoolLow.setValue(Integer.valueOf(device.getSpEcoCooling()));
      this.setbackRamp.setValue(Integer.valueOf(device.getSetbackTimer()));
      this.setbackDegPerStep.setValue(Integer.valueOf(device.getSetbackDegrees()));
      this.deadband.setValue(Double.valueOf(device.getDifferential()));
      // differential and spHold receive the two hold timers crosswise, matching storeToDevice.
      this.differential.setValue(Integer.valueOf(device.getSpHoldTimer()));
      this.spHold.setValue(Integer.valueOf(device.getFanHoldTimer()));
      this.pipeHeatSetpoint.setValue(Integer.valueOf(device.getHeatActTemp()));
      this.pipeCoolSetpoint.setValue(Integer.valueOf(device.getCoolActTemp()));
      
      this.tempOffsetSpinner.setValue(Double.valueOf(device.getTempOffset()));
      
      // Each bit sets one checkbox, using the bit order that storeToDevice writes.
      int showFan = device.getShowFanStages();
      if (ByteUtils.testBit(showFan, 0)) {
        this.showFanAuto.setSelected(true);
      } else {
        this.showFanAuto.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 1)) {
        this.showFanOff.setSelected(true);
      } else {
        this.showFanOff.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 2)) {
        this.showFanOnly1.setSelected(true);
      } else {
        this.showFanOnly1.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 3)) {
        this.showFanOnly2.setSelected(true);
      } else {
        this.showFanOnly2.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 4)) {
        this.showFanOnly3.setSelected(true);
      } else {
        this.showFanOnly3.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 5)) {
        this.showFanAuto1.setSelected(true);
      } else {
        this.showFanAuto1.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 6)) {
        this.showFanAuto2.setSelected(true);
      } else {
        this.showFanAuto2.setSelected(false);
      }
      if (ByteUtils.testBit(showFan, 7)) {
        this.showFanAuto3.setSelected(true);
      } else {
        this.showFanAuto3.setSelected(false);
      }
      String tempKey;
      // Prepends zeros until the text has three characters: 7 becomes 007 and 42 becomes 042,
      // while 255 stays as it is. Longer values are left unchanged.
      for (int i = (tempKey = Integer.toString(device.getSensorType())).length(); i < 3; i++) {
        tempKey = "0" + tempKey;
      }
      this.firmwareKey1.setText(tempKey);
      for (int i = (tempKey = Integer.toString(device.getChannel())).length(); i < 3; i++) {
        tempKey = "0" + tempKey;
      }
      this.firmwareKey2.setText(tempKey);
      for (int i = (tempKey = Integer.toString(device.getReceptOperation())).length(); i < 3; i++) {
        tempKey = "0" + tempKey;
      }
      this.firmwareKey3.setText(tempKey);
      
      // Each device value used as an index has to fall within its combo's item count, here 0 to 8.
      // JComboBox.setSelectedIndex throws IllegalArgumentException otherwise, and the load stops
      // at that point.
      this.fanSpeedBox.setSelectedIndex(device.getFanSpeed());
      if (device.isStagesAux()) {
        this.auxBox.setSelectedIndex(1);
      } else {
        this.auxBox.setSelectedIndex(0);
      }
      // Stage count 1 selects index 0 and 2 selects index 1.
      this.stagesBox.setSelectedIndex(device.getStages() - 1);
      this.modeBox.setSelectedIndex(device.getMode());
      if (device.isReturnAfterUnocc()) {
        this.returnToBox.setSelectedIndex(1);
      } else {
        this.returnToBox.setSelectedIndex(0);
      }
      if (device.isReturnAfterWindowOpen()) {
        this.returnWoBox.setSelectedIndex(1);
      } else {
        this.returnWoBox.setSelectedIndex(0);
      }
      // A real change runs the equip case, which may lock stagesBox, auxBox and reverseValveBox
      // and reset them to index 0.
      this.equipmentBox.setSelectedIndex(device.getEquipmentType());
      this.fanCoilBox.setSelectedIndex(device.getFanCoilFunct());
      // Loaded after equipmentBox, so the equip case's reset of this box does not replace the
      // device value.
      if (device.isReverseValveType()) {
        this.reverseValveBox.setSelectedIndex(0);
      } else {
        this.reverseValveBox.setSelectedIndex(1);
      }
      this.oemBox.setSelectedIndex(device.getOem());
      // Shown as a plain decimal with no padding.
      this.oemField.setText(Integer.toString(device.getCustom()));
      this.buttonsEnabledBox.setSelected(device.isAllButtons());
      this.greenButtonBox.setSelectedIndex(device.getGreenButton());
      
      this.showSetpointBox.setSelected(device.isShowSetpoint());
      this.showHumidityBox.setSelected(device.isShowHumidity());
      
      // Loaded after equipmentBox and fanCoilBox, whose listeners may force pipeSensorBox to 0.
      // The updatePipeSensorState call at the end of loadFromDevice applies that rule again.
      this.pipeSensorBox.setSelectedIndex(device.getPipesensor());
      this.compressorProtBox.setSelected(device.isCompressorProtection());
      // Loaded after equipmentBox, so the device flag replaces the true that the equip case may
      // have forced.
      this.highFanBox.setSelected(device.isHighFanAllowedHeat());
      this.highFanEcoBox.setSelected(device.isHighFanAllowedECO());
      this.syncDateBox.setSelected(device.isSyncDateTime());
      // Set to the device's own unit. The unit case finds device.isFahrenheit() already in step
      // and converts nothing.
      if (device.isFahrenheit()) {
        this.unitsBox.setSelectedIndex(0);
      } else {
        this.unitsBox.setSelectedIndex(1);
      }
      this.repeaterBox.setSelectedIndex(device.getRepeaterMode());
      this.stopLimitBox.setSelected(device.isStopSPLimit());
      this.allowOffBox.setSelected(device.isAllowOFF());
      this.setbackRampBox.setSelected(device.isSetbackRamping());
      this.conFanEcoBox.setSelected(device.isContinuousFan());
      this.overrideBox.setSelected(device.isUserOverride());
      
      this.intTempBox.setSelected(device.isTsInternal());
      this.extTempBox.setSelected(device.isWirelessTemp());
      this.extReverseBox.setSelected(device.isExtSensorReverseLogic());
      // Selecting it fires an action event, which runs the extsensor rule with the just-loaded
      // intTempBox and extTempBox states.
      this.extSensorBox.setSelectedIndex(device.getExtSensor());
      
      this.sensorList.setSensors(device.getLearnedDevices());
      // The reverse of storeToDevice: a correction of -5 selects index 7.
      this.timeZoneBox.setSelectedIndex(device.getTimeZoneCorrection() + 12);
      this.powerFailBox.setSelectedIndex(device.getStatusAfterPowerFail());
      // usTime comes from the device. It decides both how the hour lists are built and how
      // storeToDevice encodes the night times.
      this.usTime = device.isUsTime();
      // The enable state is set before populateTimeOptions rebuilds the lists; rebuilding changes
      // only the items, not whether the boxes are enabled.
      if (device.isNightOverriderActive())
      {
        this.overrideActiveBox.setSelected(true);
        this.startHourBox.setEnabled(true);
        this.endHourBox.setEnabled(true);
        this.endMinuteBox.setEnabled(true);
        this.startMinuteBox.setEnabled(true);
        this.startAmPm.setEnabled(true);
        this.endAmPm.setEnabled(true);
      }
      else
      {
        this.overrideActiveBox.setSelected(false);
        this.startHourBox.setEnabled(false);
        this.endHourBox.setEnabled(false);
        this.endMinuteBox.setEnabled(false);
        this.startMinuteBox.setEnabled(false);
        this.startAmPm.setEnabled(false);
        this.endAmPm.setEnabled(false);
      }
      // Must come before the selections below, because it clears all six combos and fills them
      // with placeholder selections.
      populateTimeOptions(this.usTime);
      if (device.isNightOverriderActive())
      {
        this.overrideActiveBox.setSelected(true);
        if (this.usTime)
        {
          int hour;
          // Reverses the encoding in storeToDevice. For 82: 82 / 4 = 20, which is at least 12, so hour
          // index 8 with pm; 82 % 4 = 2 selects "30".
          if ((hour = device.getNightTimeStart() / 4) >= 12)
          {
            hour -= 12;
            this.startAmPm.setSelectedIndex(1);
          }
          else
          {
            this.startAmPm.setSelectedIndex(0);
          }
          this.startHourBox.setSelectedIndex(hour);
          // The remainder by 4 is the minute index, so 82 % 4 = 2 picks the third item.
          this.startMinuteBox.setSelectedIndex(device.getNightTimeStart() % 4);
          if ((hour = device.getNightTimeEnd() / 4) >= 12)
          {
            hour -= 12;
            this.endAmPm.setSelectedIndex(1);
          }
          else
          {
            this.endAmPm.setSelectedIndex(0);
          }
          this.endHourBox.setSelectedIndex(hour);
          this.endMinuteBox.setSelectedIndex(device.getNightTimeEnd() % 4);
        }
        else
        {
          // 24-hour example: 95 / 4 = 23 and 95 % 4 = 3, giving 23:45.
          this.startHourBox.setSelectedIndex(device.getNightTimeStart() / 4);
          this.startMinuteBox.setSelectedIndex(device.getNightTimeStart() % 4);
          this.endHourBox.setSelectedIndex(device.getNightTimeEnd() / 4);
          this.endMinuteBox.setSelectedIndex(device.getNightTimeEnd() % 4);
        }
      }
      else
      {
        this.overrideActiveBox.setSelected(false);
        if (this.usTime)
        {
          // With the override inactive these defaults are still shown and later written by
          // storeToDevice: 8 pm encodes as 80 and 7 am as 28. The 24-hour defaults give the same
          // 80 and 28.
          this.startHourBox.setSelectedIndex(8);
          this.startMinuteBox.setSelectedIndex(0);
          this.startAmPm.setSelectedIndex(1);
          this.endHourBox.setSelectedIndex(7);
          this.endMinuteBox.setSelectedIndex(0);
          this.endAmPm.setSelectedIndex(0);
        }
        else
        {
          this.startHourBox.setSelectedIndex(20);
          this.startMinuteBox.setSelectedIndex(0);
          this.endHourBox.setSelectedIndex(7);
          this.endMinuteBox.setSelectedIndex(0);
        }
      }
      // Loaded as Integer to match the humidity spinner's integer model.
      this.humOverrideSpinner.setValue(Integer.valueOf(device.getHumiditySBOverride()));
      // No item event fires when the index is already selected, so this repeats the earlier unit
      // selection without converting.
      if (device.isFahrenheit()) {
        this.unitsBox.setSelectedIndex(0);
      } else {
        this.unitsBox.setSelectedIndex(1);
      }
    }
    refreshList();
    updatePipeSensorState();
  }
  
  @Override
  public void keyPressed(KeyEvent arg0) {}
  
  @Override
  public void keyReleased(KeyEvent arg0) {}
  
  @Override
  public void keyTyped(KeyEvent arg0)
  {
    // Key listeners run before the text component inserts the typed character, so the count below
    // adds one for the character on its way in. Example: with four characters present, typing a
    // fifth shows 5/130.
    if (this.messageEditor.getText().length() == 0) {
      this.messageCounter.setText("0/130");
    } else {
      this.messageCounter.setText(this.messageEditor.getText().length() + 1 + "/130");
    }
  }
  
  private void setInfoIcon(String argStr)
  {
    // Loads the image by file name through SensorIcons; the file name comes from a Filenames.Icons
    // language key.
    this.iconLabel.setIcon(new ImageIcon(SensorIcons.getIconByFilename(argStr)));
  }
  
  /**
   * Checks the values stored in device, not the controls, so storeToDevice must run first for current
   * input to be checked. Returns null when every rule holds. Otherwise it returns all failing
   * messages joined into one HTML string and selects the first tab, where the highlighted labels
   * sit. Needs a device.
   */
  public final String validate()
  {
    // Resets colours first, so labels highlighted by an earlier run go back to normal before new
    // highlights are applied.
    resetLabelColors();
    String errorString = "";
    // Together the checks require freeze ≤ min ≤ comfort ≤ max, eco heating ≤ comfort ≤ eco
    // cooling, eco heating ≤ eco cooling, and heating ≤ cooling for unoccupied and window open.
    // Example: min 60, max 55, comfort 70 and freeze 40 fail the first check and the
    // max-below-comfort check, so messages 4 and 7 are joined and both labels turn red.
    if (device.getSpMin() > device.getSpMax())
    {
      highlightMinError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.4");
    }
    if (device.getSpMin() > device.getSpComfort())
    {
      highlightMinError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.5");
    }
    if (device.getSpMin() < device.getSpFreezeProt())
    {
      highlightMinError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.6");
    }
    if (device.getSpMax() < device.getSpComfort())
    {
      highlightMaxError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.7");
    }
    if (device.getSpMax() < device.getSpFreezeProt())
    {
      highlightMaxError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.8");
    }
    if (device.getSpEcoHeating() > device.getSpEcoCooling())
    {
      highlightHeatError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.9");
    }
    if (device.getSpEcoHeating() > device.getSpComfort())
    {
      highlightHeatError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.13");
    }
    if (device.getSpEcoCooling() < device.getSpComfort())
    {
      highlightCoolError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.12");
    }
    if (device.getSpUnoccHeating() > device.getSpUnoccCooling())
    {
      highlightUnoccHeatError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.10");
    }
    if (device.getSpWindowOpenHeating() > device.getSpWindowOpenCooling())
    {
      highlightWindowHeatError();
      errorString = errorString + language.getProperty("MES_ThermostatPane.errorMessages.11");
    }
    if (errorString.length() > 0)
    {
      // Messages are simply joined, so any line breaks between them have to come from the message
      // texts themselves.
      errorString = "<html>" + errorString + "</html>";
      this.tabbedPane.setSelectedIndex(0);
      return errorString;
    }
    return null;
  }
  
  public void highlightMinError()
  {
    this.minLabel.setForeground(Color.RED);
  }
  
  public void highlightMaxError()
  {
    this.maxLabel.setForeground(Color.RED);
  }
  
  public void highlightCoolError()
  {
    this.ecoCoolLabel.setForeground(Color.RED);
  }
  
  public void highlightHeatError()
  {
    this.ecoHeatLabel.setForeground(Color.RED);
  }
  
  public void highlightUnoccHeatError()
  {
    this.unoccHeatLabel.setForeground(Color.RED);
  }
  
  public void highlightWindowHeatError()
  {
    this.windowHeatLabel.setForeground(Color.RED);
  }
  
  public void resetLabelColors()
  {
    // Restores ten labels, more than the six that the highlight methods colour, using the
    // Label.foreground colour from AirConfig.
    this.minLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.maxLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.comfortLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.freezeLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.ecoCoolLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.unoccCoolLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.windowCoolLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.ecoHeatLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.windowHeatLabel.setForeground(AirConfig.getColor("Label.foreground"));
    this.unoccHeatLabel.setForeground(AirConfig.getColor("Label.foreground"));
  }
  
  public final void populateTimeOptions(boolean argUS)
  {
    // Clears all six combos first, so calling it again never duplicates items. In 12-hour mode
    // index 0 is 12, so index 0 with am is midnight and with pm is noon, matching the +12 in
    // storeToDevice.
    this.startHourBox.removeAllItems();
    this.endHourBox.removeAllItems();
    this.startMinuteBox.removeAllItems();
    this.endMinuteBox.removeAllItems();
    this.startAmPm.removeAllItems();
    this.endAmPm.removeAllItems();
    if (argUS)
    {
      // The 12-hour layout puts hours and minutes further left to leave room for the am/pm boxes
      // at x 365.
      this.startHourBox.setBounds(200, 40, 60, 25);
      this.endHourBox.setBounds(200, 90, 60, 25);
      this.startMinuteBox.setBounds(285, 40, 60, 25);
      this.endMinuteBox.setBounds(285, 90, 60, 25);
      this.colonLabel1.setBounds(271, 45, 10, 14);
      this.colonLabel2.setBounds(271, 95, 10, 14);
      
      this.startAmPm.setVisible(true);
      this.endAmPm.setVisible(true);
      this.startHourBox.addItem("12");
      this.startHourBox.addItem(" 1");
      this.startHourBox.addItem(" 2");
      this.startHourBox.addItem(" 3");
      this.startHourBox.addItem(" 4");
      this.startHourBox.addItem(" 5");
      this.startHourBox.addItem(" 6");
      this.startHourBox.addItem(" 7");
      this.startHourBox.addItem(" 8");
      this.startHourBox.addItem(" 9");
      this.startHourBox.addItem("10");
      this.startHourBox.addItem("11");
      this.startHourBox.setSelectedIndex(8);
      
      this.endHourBox.addItem("12");
      this.endHourBox.addItem(" 1");
      this.endHourBox.addItem(" 2");
      this.endHourBox.addItem(" 3");
      this.endHourBox.addItem(" 4");
      this.endHourBox.addItem(" 5");
      this.endHourBox.addItem(" 6");
      this.endHourBox.addItem(" 7");
      this.endHourBox.addItem(" 8");
      this.endHourBox.addItem(" 9");
      this.endHourBox.addItem("10");
      this.endHourBox.addItem("11");
      this.startHourBox.setSelectedIndex(7);
      
      this.startAmPm.addItem("am");
      this.startAmPm.addItem("pm");
      this.startAmPm.setSelectedIndex(1);
      this.endAmPm.addItem("am");
      this.endAmPm.addItem("pm");
      this.endAmPm.setSelectedIndex(0);
    }
    else
    {
      // The 24-hour layout moves the boxes right and hides the am/pm boxes, whose selections
      // storeToDevice ignores while usTime is false.
      this.startHourBox.setBounds(256, 39, 70, 20);
      this.endHourBox.setBounds(256, 88, 70, 20);
      this.startMinuteBox.setBounds(365, 39, 50, 20);
      this.endMinuteBox.setBounds(365, 88, 50, 20);
      this.colonLabel1.setBounds(343, 42, 12, 14);
      this.colonLabel2.setBounds(343, 91, 12, 14);
      
      this.startAmPm.setVisible(false);
      this.endAmPm.setVisible(false);
      this.startHourBox.addItem(" 0");
      this.startHourBox.addItem(" 1");
      this.startHourBox.addItem(" 2");
      this.startHourBox.addItem(" 3");
      this.startHourBox.addItem(" 4");
      this.startHourBox.addItem(" 5");
      this.startHourBox.addItem(" 6");
      this.startHourBox.addItem(" 7");
      this.startHourBox.addItem(" 8");
      this.startHourBox.addItem(" 9");
      this.startHourBox.addItem("10");
      this.startHourBox.addItem("11");
      this.startHourBox.addItem("12");
      this.startHourBox.addItem("13");
      this.startHourBox.addItem("14");
      this.startHourBox.addItem("15");
      this.startHourBox.addItem("16");
      this.startHourBox.addItem("17");
      this.startHourBox.addItem("18");
      this.startHourBox.addItem("19");
      this.startHourBox.addItem("20");
      this.startHourBox.addItem("21");
      this.startHourBox.addItem("22");
      this.startHourBox.addItem("23");
      this.startHourBox.setSelectedIndex(20);
      
      this.endHourBox.addItem(" 0");
      this.endHourBox.addItem(" 1");
      this.endHourBox.addItem(" 2");
      this.endHourBox.addItem(" 3");
      this.endHourBox.addItem(" 4");
      this.endHourBox.addItem(" 5");
      this.endHourBox.addItem(" 6");
      this.endHourBox.addItem(" 7");
      this.endHourBox.addItem(" 8");
      this.endHourBox.addItem(" 9");
      this.endHourBox.addItem("10");
      this.endHourBox.addItem("11");
      this.endHourBox.addItem("12");
      this.endHourBox.addItem("13");
      this.endHourBox.addItem("14");
      this.endHourBox.addItem("15");
      this.endHourBox.addItem("16");
      this.endHourBox.addItem("17");
      this.endHourBox.addItem("18");
      this.endHourBox.addItem("19");
      this.endHourBox.addItem("20");
      this.endHourBox.addItem("21");
      this.endHourBox.addItem("22");
      this.endHourBox.addItem("23");
      this.startHourBox.setSelectedIndex(7);
    }
    // Minute indexes 0 to 3 are the quarter hours added to hour × 4 in the night time encoding.
    this.startMinuteBox.addItem("00");
    this.startMinuteBox.addItem("15");
    this.startMinuteBox.addItem("30");
    this.startMinuteBox.addItem("45");
    this.startMinuteBox.setSelectedIndex(0);
    
    this.endMinuteBox.addItem("00");
    this.endMinuteBox.addItem("15");
    this.endMinuteBox.addItem("30");
    this.endMinuteBox.addItem("45");
    this.endMinuteBox.setSelectedIndex(0);
  }
  
  private void updatePipeSensorState()
  {
    // The pipe sensor can be chosen only with equipment index 0 and a fan coil setting other than
    // 3. Example: equipment 0 with fan coil 3 resets it to index 0 and locks it.
    if ((this.equipmentBox.getSelectedIndex() == 0) && (this.fanCoilBox.getSelectedIndex() != 3))
    {
      this.pipeSensorBox.setEnabled(true);
    }
    else
    {
      // Index 0 is set before disabling, so a disabled box never keeps another choice that
      // storeToDevice would later write to the device.
      this.pipeSensorBox.setSelectedIndex(0);
      this.pipeSensorBox.setEnabled(false);
    }
    // Runs after the possible reset, so the activation spinners follow the final pipe sensor
    // choice.
    updatePipeSpinners();
  }
  
  private void updatePipeSpinners()
  {
    // Index 0 locks both activation spinners; any other index unlocks them.
    if (this.pipeSensorBox.getSelectedIndex() == 0)
    {
      this.pipeHeatSetpoint.setEnabled(false);
      this.pipeCoolSetpoint.setEnabled(false);
    }
    else
    {
      this.pipeHeatSetpoint.setEnabled(true);
      this.pipeCoolSetpoint.setEnabled(true);
    }
  }
  
  @Override
  public final void setDeviceVisible(boolean argVisible)
  {
    if (device != null) {
      // Passes visibility to the device only when one is loaded; otherwise it does nothing.
      device.setVisible(argVisible);
    }
  }
  
  @Override
  public final void clearSelection()
  {
    // Drops the shared device for every instance and rereads the language properties. The controls
    // keep their last values until the next loadFromDevice.
    device = null;
    language = AirConfig.getLanguage();
  }
  
  @Override
  public final void refreshList()
  {
    // Appends the value of getLearnedDevices in parentheses by string concatenation, so that
    // value's toString decides what the label shows.
    this.sensorsLabel.setText(language.getProperty("MES_ThermostatPane.SensorsLearned") + " (" + device.getLearnedDevices() + ")");
  }
  
  @Override
  public final JComboBox<String> getProfileCombo()
  {
    // Always returns null, so callers of this interface method get no profile combo from this
    // view.
    return null;
  }
  
  @Override
  public final JCheckBox getEnabledCheckBox()
  {
    // Always returns null, so callers get no enabled checkbox from this view.
    return null;
  }
}
