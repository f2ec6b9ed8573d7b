/*
 * Edits one thermostat through a multi-tab Swing view with absolutely positioned controls for
 * setpoints, fan and compressor timing, valves and inputs, outputs, schedules and learned sensors.
 * setDevice can first push the on-screen values into the previous thermostat through
 * storeToDevice. It then swaps in the new one and loads its values through loadFromDevice, which
 * also rebuilds the temperature and hour spinner models for US or other mode. actionPerformed
 * keeps dependent controls consistent on clicks and sends a few commands straight to the
 * thermostat. The schedule table writes back through tableChanged and saveSchedules, and
 * refreshScheduleTable rebuilds it with that listener detached.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.HvacSchedule;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.CreateVUICtrlDialog;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.FobCreationDialog;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.wizard.ConfigWizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Tabbed Swing view for editing one Mtb1Thermostat. loadFromDevice loads the thermostat into the
 * controls, and storeToDevice writes the controls back. In between, most edits live only in the
 * widgets. The exceptions are the schedule table, the night-override flag and the identify
 * command, which act on the thermostat at once. The pane listens to its own controls as action,
 * item, key and table-model listener.
 */
public class Mtb1SettingsPane implements TabbedSettingsView, ActionListener,
		ItemListener, KeyListener, TableModelListener {
	/**
	 * Loaded once when the class is initialised and shared by every instance. clearSelection
	 * reloads it, but the labels built in field initialisers and in the constructor keep the text
	 * they were created with. Only later lookups, such as the schedule table texts and
	 * refreshList, use the reloaded properties.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * Static, so every instance of this pane edits the same thermostat. It is null until setDevice
	 * runs and again after clearSelection. storeToDevice and setDeviceVisible check for null,
	 * while actionPerformed, the schedule methods and refreshList use it directly and need one to
	 * be held.
	 */
	private static Mtb1Thermostat thermostat = null;

	private SensorList sensorPanel;
	private JScrollPane sensorScroll;

	private JTabbedPane tabs;
	private JPasswordField firmwareKey1Field;
	private JPasswordField firmwareKey2Field;
	private JPasswordField firmwareKey3Field;
	/**
	 * Colours for the read-only version display, read from the configuration when the pane is
	 * built.
	 */
	private Color firmwareKeyBackground = AirConfig.getColor("mes.firmware.background");
	private Color firmwareKeyForeground = AirConfig.getColor("mes.firmware.foreground");

	/**
	 * Number of message slots. The constructor fills slotCombo from it with the entries Slot 1
	 * through Slot 10.
	 */
	private int slotCount = 10;
	private JButton sensorDownButton;
	private JButton sensorUpButton;
	private JButton identifyButton;
	private JButton testSlotButton;
	private JButton readSlotButton;
	private JButton sendSlotButton;
	private JEditorPane messageEditor;
	private JTextField blinkCountField;
	private JSpinner minSetpointSpinner;
	private JSpinner maxSetpointSpinner;
	private JSpinner unoccCoolingSpinner;
	private JSpinner unoccHeatingSpinner;
	private JSpinner windowHeatingSpinner;
	private JSpinner windowCoolingSpinner;
	private JSpinner unoccDelaySpinner;
	private JTextField firmwareKeyDisplay;
	private JSpinner windowDelaySpinner;
	private JSpinner comfortSetpointSpinner;
	private JSpinner freezeProtSpinner;
	private JSpinner ecoHeatingSpinner;
	private JSpinner ecoCoolingSpinner;
	private JTextField messageCountField;
	private JSpinner setbackRampSpinner;
	private JTextField messageSlotField;
	private JTextField beeperField;
	private JComboBox<String> repeaterCombo;
	private JComboBox<String> returnUnoccCombo;
	private JComboBox<String> returnWindowCombo;
	private JComboBox<String> slotCombo;
	private JComboBox<String> userActionCombo;
	private JComboBox<String> beeperCombo;
	private JComboBox<String> messageTypeCombo;
	private JSpinner startHourSpinner;
	private JSpinner endHourSpinner;
	private JSpinner endMinuteSpinner;
	private JSpinner startMinuteSpinner;
	private JComboBox<String> startAmPmCombo;
	private JComboBox<String> endAmPmCombo;
	private JComboBox<String> statusPowerFailCombo;
	private JCheckBox compressorProtCheck;
	private JCheckBox highFanAllowedCheck;
	private JCheckBox highFanEcoCheck;
	private JCheckBox repeaterSyncCheck;
	private JCheckBox setbackRampCheck;
	private JCheckBox conFanEcoCheck;
	private JCheckBox overrideActiveCheck;

	private JPanel setpointsTab = new JPanel();
	private JPanel advancedTab = new JPanel();
	private JPanel fanTab = new JPanel();
	private JPanel sensorsTab = new JPanel();
	private JPanel messageTab = new JPanel();

	private JPanel controlPanel = new JPanel();
	private JPanel firmwareKeyPanel = new JPanel();
	private JPanel standardSetpointPanel = new JPanel();
	private JPanel ecoPanel = new JPanel();
	private JPanel unoccupiedPanel = new JPanel();
	private JPanel windowOpenPanel = new JPanel();
	private JPanel repeaterPanel = new JPanel();
	private JPanel waterValvePanel = new JPanel();
	private JPanel userFieldsPanel = new JPanel();
	private JPanel advancedSettingsPanel = new JPanel();
	private JPanel messageSlotPanel = new JPanel();
	private JPanel messageTypePanel = new JPanel();
	private JPanel messageTextPanel = new JPanel();
	private JPanel messageConfigPanel = new JPanel();
	private JPanel beeperPanel = new JPanel();
	private JPanel messageControlPanel = new JPanel();
	private JPanel nightOverridePanel = new JPanel();
	private JPanel powerFailPanel = new JPanel();

	private JLabel messageIconLabel = new JLabel();
	private JLabel firmwareKeyLabel1 = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelFirmwareKey.Key1"));
	private JLabel firmwareKeyLabel2 = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelFirmwareKey.Key2"));
	private JLabel firmwareKeyLabel3 = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelFirmwareKey.Key3"));
	private JLabel minLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Min"));
	private JLabel maxLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Max"));
	private JLabel comfortLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Comfort"));
	private JLabel freezeProtLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.FreezeProt"));
	private JLabel ecoHeatingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Heating"));
	private JLabel ecoCoolingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Cooling"));
	private JLabel unoccHeatingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Heating"));
	private JLabel unoccCoolingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Cooling"));
	private JLabel windowHeatingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Heating"));
	private JLabel windowCoolingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Cooling"));
	private JLabel unoccDelayLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelUnoccupied.Delay"));
	private JLabel windowDelayLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelUnoccupied.Delay"));
	private JLabel sensorsLearnedLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSensors.SensorsLearned"));
	private JLabel degHourLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblDegHour"));
	private JLabel msgDisplayDurLabel = new JLabel(language.getProperty("MES_MTB1Pane.MsgDisplayDur"));
	private JLabel msgSoundDurLabel = new JLabel(language.getProperty("MES_MTB1Pane.MsgSoundDur"));
	private JLabel nightColon1Label = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride.Colon"));
	private JLabel nightColon2Label = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride.Colon"));
	private JLabel nightStartTimeLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride.StartTime"));
	private JLabel nightEndTimeLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride.EndTime"));

	private JPanel dehumidifyPanel;
	private JPanel supplyAirPanel;
	private JPanel returnSettingsPanel;
	private JPanel hvacPanel;
	private JCheckBox heatingCheck;
	private JCheckBox coolingCheck;
	private JPanel pipeActPanel;
	private JSpinner pipeHeatingSpinner;
	private JLabel pipeHeatingLabel;
	private JLabel pipeCoolingLabel;
	private JSpinner pipeCoolingSpinner;
	private JPanel fanConfigPanel;
	private JPanel fanSpeedPanel;
	private JSpinner fanSpeed1Spinner;
	private JSpinner fanSpeed2Spinner;
	private JSpinner fanSpeed3Spinner;
	private JLabel fanSpeed1Label;
	private JLabel fanSpeed2Label;
	private JLabel fanSpeed3Label;
	private JPanel wiredInputsPanel;
	private JComboBox<String> setbackInputCombo;
	private JComboBox<String> shutdownInputCombo;
	private JPanel remotePanel;
	private JComboBox<String> remote1Combo;
	private JSpinner dehumidSetpointSpinner;
	private JCheckBox dehumidEnabledCheck;
	private JSpinner dehumidDifferentialSpinner;
	private JSpinner dehumidUndershootSpinner;
	private JLabel dehumidSetpointLabel;
	private JLabel dehumidDifferentialLabel;
	private JLabel dehumidUndershootLabel;
	private JSpinner supplyHeatingSpinner;
	private JSpinner supplyCoolingSpinner;
	private JComboBox<String> fanConfigCombo;
	private JComboBox<String> fanModeCombo;
	private JComboBox<String> remote2Combo;
	private JRadioButton pipe4Radio;
	private JRadioButton pipe2Radio;
	private JRadioButton typeORadio;
	private JRadioButton typeBRadio;
	private JCheckBox valvelessCheck;
	private JCheckBox rvLatchedCheck;
	private JCheckBox rvWithAcCheck;
	private JCheckBox auxHeatCheck;
	private JCheckBox amanaCheck;
	private JCheckBox twoStageCoolingCheck;
	private JSpinner setbackTimerSpinner;
	private JSpinner unoccCheckoutSpinner;
	private JSpinner holdTimerSpinner;
	private JSpinner fanPurgeSpinner;
	private JComboBox<String> diffHeatCombo;
	private JComboBox<String> diffCoolCombo;
	private JSpinner cycleRateSpinner;
	private JSpinner deadbandSpinner;
	private JLabel valveTypeLabel;
	private JLabel valveHeatingLabel;
	private JLabel valveCoolingLabel;
	private JSpinner compressorOffMinSpinner;
	private JSpinner compressorOffDelaySpinner;
	private JCheckBox twoStageAuxCheck;
	private JComboBox<String> valveTypeCombo;
	private JComboBox<String> valveHeatingOpCombo;
	private JComboBox<String> valveCoolingOpCombo;
	private JComboBox<String> setbackValveCombo;
	private JComboBox<String> shutdownValveCombo;
	private JComboBox<String> hvacTypeCombo;
	private JSpinner refreshIntervalSpinner;
	private JSpinner refreshDurationSpinner;
	private JCheckBox useCpWithAuxCheck;
	private JComboBox<String> output1FunctionCombo;
	private JComboBox<String> output1OptionCombo;
	private JComboBox<String> output2FunctionCombo;
	private JComboBox<String> output2OptionCombo;
	private JComboBox<String> output3FunctionCombo;
	private JComboBox<String> output3OptionCombo;
	private JTable scheduleTable;
	/**
	 * Backs scheduleTable. refreshScheduleTable replaces its whole data vector from the
	 * thermostat's schedule, and saveSchedules reads the rows back in table order.
	 */
	private DefaultTableModel scheduleModel;
	private JLabel schedulesLabel;
	/**
	 * Header texts for the six schedule columns in data order: day, hour, minute, heating,
	 * cooling, fan. refreshScheduleTable looks columns up by these texts to attach renderers and
	 * editors.
	 */
	private Object[] scheduleColumnNames;
	private JButton removeScheduleButton;
	private JButton addScheduleButton;
	private JCheckBox dstCheck;
	private JCheckBox syncTimeCheck;
	private JSpinner timezoneSpinner;
	private JComboBox<String> zoneCombo;
	/**
	 * Shows the schedule count in parentheses, for example (4), and is blanked when the table is
	 * empty.
	 */
	private JLabel scheduleCountLabel;
	private JSpinner purgeFrequencySpinner;
	private JSpinner purgeDurationSpinner;

	/**
	 * Builds every tab with null layouts and fixed bounds, so each component's position comes only
	 * from its setBounds call. Nothing is read from a thermostat here. Most controls get
	 * placeholder values and models until loadFromDevice runs, and the device-dependent buttons
	 * start disabled. Tabs are added in the order setpoints, fan, advanced, settings, outputs,
	 * schedules, sensors, which fixes their indices.
	 */
	public Mtb1SettingsPane() {
		new JLabel(language.getProperty("MES_MTB1Pane.OEM"));
		new JLabel(language.getProperty("MES_MTB1Pane.Custom"));

		// The order must match the cell positions 0 to 5 that refreshScheduleTable fills and
		// saveSchedules reads, because setDataVector pairs these headers with the data columns by
		// position.
		scheduleColumnNames = new Object[] { language.getProperty("MES_MTB1Pane.TabSchedules.Index.Day"), language.getProperty("MES_MTB1Pane.TabSchedules.Index.Hour"), language.getProperty("MES_MTB1Pane.TabSchedules.Index.Minute"), language.getProperty("MES_MTB1Pane.TabSchedules.Index.Heating"), language.getProperty("MES_MTB1Pane.TabSchedules.Index.Cooling"),
				language.getProperty("MES_MTB1Pane.TabSchedules.Index.Fan") };

		messageIconLabel.setBounds(10, 23, 32, 32);
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.setBounds(5, 5, 430, 627);
		tabs.addTab(language.getProperty("MES_MTB1Pane.TabSetpoints"), null, setpointsTab, null);
		setpointsTab.setLayout(null);

		// The setpoint panels are stacked 73 pixels apart inside the tab, at y 3, 76, 149 and 222,
		// with supply air, pipe, differential and return panels continuing below.
		standardSetpointPanel.setBounds(0, 3, 425, 73);
		setpointsTab.add(standardSetpointPanel);
		standardSetpointPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabSetpoints.panelStandard"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		standardSetpointPanel.setLayout(null);

		// Initial range only. loadFromDevice replaces each setpoint model with one whose range and
		// value follow the unit and the thermostat.
		minSetpointSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		minSetpointSpinner.setBounds(150, 36, 50, 25);
		standardSetpointPanel.add(minSetpointSpinner);

		maxSetpointSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		maxSetpointSpinner.setBounds(210, 36, 50, 25);
		standardSetpointPanel.add(maxSetpointSpinner);

		comfortSetpointSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		comfortSetpointSpinner.setBounds(270, 36, 50, 25);
		standardSetpointPanel.add(comfortSetpointSpinner);

		freezeProtSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		freezeProtSpinner.setBounds(366, 36, 50, 25);
		standardSetpointPanel.add(freezeProtSpinner);

		minLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		minLabel.setBounds(150, 12, 45, 22);
		standardSetpointPanel.add(minLabel);

		maxLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		maxLabel.setBounds(210, 12, 45, 22);
		standardSetpointPanel.add(maxLabel);

		comfortLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		comfortLabel.setBounds(270, 12, 45, 22);
		standardSetpointPanel.add(comfortLabel);

		freezeProtLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		freezeProtLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		freezeProtLabel.setBounds(333, 12, 83, 22);
		standardSetpointPanel.add(freezeProtLabel);

		ecoPanel.setBounds(0, 76, 425, 73);
		setpointsTab.add(ecoPanel);
		ecoPanel.setLayout(null);
		ecoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelECO"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		ecoHeatingSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		ecoHeatingSpinner.setBounds(150, 36, 50, 25);
		ecoPanel.add(ecoHeatingSpinner);

		ecoCoolingSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		ecoCoolingSpinner.setBounds(210, 36, 50, 25);
		ecoPanel.add(ecoCoolingSpinner);

		ecoHeatingLabel.setBounds(150, 16, 45, 14);
		ecoPanel.add(ecoHeatingLabel);

		ecoCoolingLabel.setBounds(210, 16, 45, 14);
		ecoPanel.add(ecoCoolingLabel);

		unoccupiedPanel.setBounds(0, 149, 425, 73);
		setpointsTab.add(unoccupiedPanel);
		unoccupiedPanel.setLayout(null);
		unoccupiedPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelUnoccupied"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		unoccCoolingSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		unoccCoolingSpinner.setBounds(210, 36, 50, 25);
		unoccupiedPanel.add(unoccCoolingSpinner);

		unoccHeatingSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		unoccHeatingSpinner.setBounds(150, 36, 50, 25);
		unoccupiedPanel.add(unoccHeatingSpinner);

		// Delay values are whole numbers from 0 to 255. storeToDevice reads this spinner with an
		// int cast, which matches the Integer values this model holds.
		unoccDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		unoccDelaySpinner.setBounds(270, 36, 50, 25);
		unoccupiedPanel.add(unoccDelaySpinner);

		unoccHeatingLabel.setBounds(150, 16, 46, 14);
		unoccupiedPanel.add(unoccHeatingLabel);

		unoccCoolingLabel.setBounds(210, 16, 46, 14);
		unoccupiedPanel.add(unoccCoolingLabel);

		unoccDelayLabel.setBounds(270, 16, 80, 14);
		unoccupiedPanel.add(unoccDelayLabel);
		windowOpenPanel.setBounds(0, 222, 425, 73);
		setpointsTab.add(windowOpenPanel);
		windowOpenPanel.setLayout(null);
		windowOpenPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelWindowOpen"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		windowHeatingSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
		windowHeatingSpinner.setBounds(150, 36, 50, 25);
		windowOpenPanel.add(windowHeatingSpinner);

		// Starts with the default integer model, like the supply-air and pipe spinners, and gets
		// its double model only from loadFromDevice.
		windowCoolingSpinner = new JSpinner();
		windowCoolingSpinner.setBounds(210, 36, 50, 25);
		windowOpenPanel.add(windowCoolingSpinner);

		windowDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		windowDelaySpinner.setBounds(270, 36, 50, 25);
		windowOpenPanel.add(windowDelaySpinner);

		windowHeatingLabel.setBounds(150, 16, 46, 14);
		windowOpenPanel.add(windowHeatingLabel);

		windowCoolingLabel.setBounds(210, 16, 46, 14);
		windowOpenPanel.add(windowCoolingLabel);

		windowDelayLabel.setBounds(270, 16, 80, 14);
		windowOpenPanel.add(windowDelayLabel);

		repeaterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		repeaterPanel.setBounds(0, 356, 425, 58);
		advancedTab.add(repeaterPanel);
		repeaterPanel.setLayout(null);

		// The cast works because the combo's default renderer is a JLabel. The same centering line
		// appears for most combos in this constructor.
		repeaterCombo = new JComboBox<>();
		((JLabel) repeaterCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		// The selected index, 0 to 2, is stored directly as the repeater mode, and loadFromDevice
		// selects the stored mode by index. The item order therefore has to match the values the
		// thermostat uses.
		repeaterCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.comboRepeater.0"));
		repeaterCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.comboRepeater.1"));
		repeaterCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.comboRepeater.2"));
		repeaterCombo.setBounds(273, 21, 140, 22);
		repeaterPanel.add(repeaterCombo);

		// The groups make the two pipe radios and the two O/B radios mutually exclusive. They stay
		// local because only the radios themselves are read later.
		ButtonGroup pipegrp = new ButtonGroup();
		ButtonGroup typegrp = new ButtonGroup();

		tabs.addTab(language.getProperty("MES_MTB1Pane.TabFan"), null, fanTab, null);
		fanTab.setLayout(null);

		fanTab.setLayout(null);
		fanConfigPanel = new JPanel();

		fanConfigPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabFan.panelConfig"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		fanConfigPanel.setBounds(0, 9, 425, 60);
		fanTab.add(fanConfigPanel);
		fanConfigPanel.setLayout(null);

		// The selected index 0 to 7 is stored as the fan configuration, so the item order is part
		// of what gets stored.
		fanConfigCombo = new JComboBox<>();
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.0"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.1"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.2"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.3"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.4"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.5"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.6"));
		fanConfigCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelConfig.cbConfig.7"));
		fanConfigCombo.setBounds(142, 21, 273, 22);
		((JLabel) fanConfigCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		fanConfigPanel.add(fanConfigCombo);

		JPanel fanModePanel;
		(fanModePanel = new JPanel()).setLayout(null);
		fanModePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabFan.panelMode"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		fanModePanel.setBounds(0, 76, 425, 60);
		fanTab.add(fanModePanel);

		// Stored as the fan mode by index 0 to 3.
		fanModeCombo = new JComboBox<>();
		fanModeCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelMode.cbMode.0"));
		fanModeCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelMode.cbMode.1"));
		fanModeCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelMode.cbMode.2"));
		fanModeCombo.addItem(language.getProperty("MES_MTB1Pane.TabFan.panelMode.cbMode.3"));
		fanModeCombo.setBounds(142, 21, 273, 22);
		((JLabel) fanModeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		fanModePanel.add(fanModeCombo);

		fanSpeedPanel = new JPanel();
		fanSpeedPanel.setLayout(null);
		fanSpeedPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabFan.panelSpeedEm"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		fanSpeedPanel.setBounds(0, 143, 425, 75);
		fanTab.add(fanSpeedPanel);

		// The three speed-emulation percentages start at 40, 60 and 90 within 0 to 100, and
		// loadFromDevice replaces them with the thermostat's values.
		fanSpeed1Spinner = new JSpinner(new SpinnerNumberModel(40, 0, 100, 1));
		fanSpeed1Spinner.setBounds(240, 39, 45, 25);
		fanSpeedPanel.add(fanSpeed1Spinner);

		fanSpeed2Spinner = new JSpinner(new SpinnerNumberModel(60, 0, 100, 1));
		fanSpeed2Spinner.setBounds(305, 39, 45, 25);
		fanSpeedPanel.add(fanSpeed2Spinner);

		fanSpeed3Spinner = new JSpinner(new SpinnerNumberModel(90, 0, 100, 1));
		fanSpeed3Spinner.setBounds(370, 39, 45, 25);
		fanSpeedPanel.add(fanSpeed3Spinner);

		fanSpeed1Label = new JLabel("1");
		fanSpeed1Label.setHorizontalAlignment(SwingConstants.CENTER);
		fanSpeed1Label.setBounds(240, 21, 45, 14);
		fanSpeedPanel.add(fanSpeed1Label);

		fanSpeed2Label = new JLabel("2");
		fanSpeed2Label.setHorizontalAlignment(SwingConstants.CENTER);
		fanSpeed2Label.setBounds(305, 21, 45, 14);
		fanSpeedPanel.add(fanSpeed2Label);

		fanSpeed3Label = new JLabel("3");
		fanSpeed3Label.setHorizontalAlignment(SwingConstants.CENTER);
		fanSpeed3Label.setBounds(370, 21, 45, 14);
		fanSpeedPanel.add(fanSpeed3Label);

		tabs.addTab(language.getProperty("MES_MTB1Pane.TabAdvanced"), null, advancedTab, null);
		advancedTab.setLayout(null);
		waterValvePanel.setLayout(null);
		waterValvePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		waterValvePanel.setBounds(0, 11, 425, 138);
		advancedTab.add(waterValvePanel);

		valveTypeLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.lblType"));
		valveTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		valveTypeLabel.setBounds(168, 31, 97, 14);
		waterValvePanel.add(valveTypeLabel);

		valveHeatingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.lblHeating"));
		valveHeatingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		valveHeatingLabel.setBounds(168, 69, 97, 14);
		waterValvePanel.add(valveHeatingLabel);

		valveCoolingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.lblCooling"));
		valveCoolingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		valveCoolingLabel.setBounds(168, 96, 97, 14);
		waterValvePanel.add(valveCoolingLabel);

		// Index 0 leaves valve operation selectable. Index 1 is stored as a proportional valve and
		// disables both operation combos, through the valvetype action on user changes and
		// directly in loadFromDevice.
		valveTypeCombo = new JComboBox<>();
		valveTypeCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveType.0"));
		valveTypeCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveType.1"));
		valveTypeCombo.setBounds(275, 27, 140, 22);
		((JLabel) valveTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		waterValvePanel.add(valveTypeCombo);

		valveTypeCombo.setActionCommand("valvetype");
		valveTypeCombo.addActionListener(this);

		// Index 1 of each operation combo is stored as normally closed. The same two items are
		// reused for the setback and shutdown input combos.
		valveHeatingOpCombo = new JComboBox<>();
		valveHeatingOpCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.0"));
		valveHeatingOpCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.1"));
		valveHeatingOpCombo.setBounds(275, 65, 140, 22);
		((JLabel) valveHeatingOpCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		waterValvePanel.add(valveHeatingOpCombo);

		valveCoolingOpCombo = new JComboBox<>();
		valveCoolingOpCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.0"));
		valveCoolingOpCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.1"));
		valveCoolingOpCombo.setBounds(275, 92, 140, 22);
		((JLabel) valveCoolingOpCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		waterValvePanel.add(valveCoolingOpCombo);

		userFieldsPanel.setLayout(null);
		userFieldsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.panelUserFields"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		userFieldsPanel.setBounds(0, 417, 425, 107);
		supplyAirPanel = new JPanel();
		supplyAirPanel.setLayout(null);
		supplyAirPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelSupAir"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		supplyAirPanel.setBounds(0, 295, 425, 73);
		setpointsTab.add(supplyAirPanel);

		// Created with the default integer model. loadFromDevice replaces it with a double model
		// before storeToDevice reads it as a double.
		supplyHeatingSpinner = new JSpinner();
		supplyHeatingSpinner.setBounds(150, 36, 50, 25);
		supplyAirPanel.add(supplyHeatingSpinner);

		JLabel lblHeating;
		(lblHeating = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Heating"))).setBounds(150, 16, 45, 14);
		supplyAirPanel.add(lblHeating);

		JLabel lblCooling;
		(lblCooling = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Cooling"))).setBounds(210, 16, 45, 14);
		supplyAirPanel.add(lblCooling);

		supplyCoolingSpinner = new JSpinner();
		supplyCoolingSpinner.setBounds(210, 36, 50, 25);
		supplyAirPanel.add(supplyCoolingSpinner);

		returnSettingsPanel = new JPanel();
		returnSettingsPanel.setLayout(null);
		returnSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		returnSettingsPanel.setBounds(0, 509, 425, 68);
		setpointsTab.add(returnSettingsPanel);

		// storeToDevice maps index 1 to true and index 0 to false for both return combos, and
		// loadFromDevice maps back the same way.
		returnUnoccCombo = new JComboBox<>();
		((JLabel) returnUnoccCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		returnUnoccCombo.addItem(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.comboReturnTo.0"));
		returnUnoccCombo.addItem(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.comboReturnTo.1"));
		returnUnoccCombo.setActionCommand("return");
		returnUnoccCombo.addItemListener(this);
		returnUnoccCombo.setBounds(275, 35, 140, 22);
		returnSettingsPanel.add(returnUnoccCombo);

		returnWindowCombo = new JComboBox<>();
		((JLabel) returnWindowCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		returnWindowCombo.addItem(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.comboReturnTo.0"));
		returnWindowCombo.addItem(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.comboReturnTo.1"));
		returnWindowCombo.setActionCommand("return");
		returnWindowCombo.addItemListener(this);
		returnWindowCombo.setBounds(111, 35, 140, 22);
		returnSettingsPanel.add(returnWindowCombo);

		JLabel lblReturnAfterWindowOpen;
		(lblReturnAfterWindowOpen = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.RetWindow"))).setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblReturnAfterWindowOpen.setBounds(111, 15, 140, 14);
		returnSettingsPanel.add(lblReturnAfterWindowOpen);

		JLabel lblReturnAfterUnoccupied;
		(lblReturnAfterUnoccupied = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelSettings.RetUnocc"))).setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblReturnAfterUnoccupied.setBounds(275, 15, 140, 14);
		returnSettingsPanel.add(lblReturnAfterUnoccupied);

		pipeActPanel = new JPanel();
		pipeActPanel.setLayout(null);
		pipeActPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelPipeAct"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		pipeActPanel.setBounds(0, 368, 425, 73);
		setpointsTab.add(pipeActPanel);

		// Default integer model until loadFromDevice swaps in a double model. storeToDevice casts
		// its value to double.
		pipeHeatingSpinner = new JSpinner();
		pipeHeatingSpinner.setBounds(150, 36, 50, 25);
		pipeActPanel.add(pipeHeatingSpinner);

		pipeHeatingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Heating"));
		pipeHeatingLabel.setBounds(150, 16, 45, 14);
		pipeActPanel.add(pipeHeatingLabel);

		pipeCoolingLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.Cooling"));
		pipeCoolingLabel.setBounds(210, 16, 45, 14);
		pipeActPanel.add(pipeCoolingLabel);

		pipeCoolingSpinner = new JSpinner();
		pipeCoolingSpinner.setBounds(210, 36, 50, 25);
		pipeActPanel.add(pipeCoolingSpinner);

		JPanel panelDifferential;
		(panelDifferential = new JPanel()).setLayout(null);
		panelDifferential.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSetpoints.panelDiffer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelDifferential.setBounds(0, 441, 425, 68);
		setpointsTab.add(panelDifferential);

		JLabel lblHeatingDifferential;
		(lblHeatingDifferential = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelDiffer.lblHeatDiff"))).setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblHeatingDifferential.setBounds(111, 15, 108, 14);
		panelDifferential.add(lblHeatingDifferential);

		JLabel lblCoolingDifferential;
		(lblCoolingDifferential = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelDiffer.lblCoolDiff"))).setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblCoolingDifferential.setBounds(275, 15, 108, 14);
		panelDifferential.add(lblCoolingDifferential);

		// The thermostat stores the selected index, not the text. Example: index 3 shows 1.4 in US
		// mode and 0.8 otherwise, and both store 3. Both lists keep nine entries, so any stored
		// index from 0 to 8 can be selected on load. A larger index makes setSelectedIndex throw.
		diffHeatCombo = new JComboBox<>();
		if (AirConfig.usLanguage) {
		diffHeatCombo.addItem("0.4");
		diffHeatCombo.addItem("0.7");
		diffHeatCombo.addItem("1.1");
		diffHeatCombo.addItem("1.4");
		diffHeatCombo.addItem("1.8");
		diffHeatCombo.addItem("2.2");
		diffHeatCombo.addItem("2.5");
		diffHeatCombo.addItem("2.9");
		diffHeatCombo.addItem("3.6");
		} else {
		diffHeatCombo.addItem("0.2");
		diffHeatCombo.addItem("0.4");
		diffHeatCombo.addItem("0.6");
		diffHeatCombo.addItem("0.8");
		diffHeatCombo.addItem("1.0");
		diffHeatCombo.addItem("1.2");
		diffHeatCombo.addItem("1.4");
		diffHeatCombo.addItem("1.6");
		diffHeatCombo.addItem("2.0");
		}

		diffHeatCombo.setBounds(111, 35, 140, 22);
		panelDifferential.add(diffHeatCombo);

		// Same index-based storage as the heating differential, with the same two unit-dependent
		// lists.
		diffCoolCombo = new JComboBox<>();
		if (AirConfig.usLanguage) {
		diffCoolCombo.addItem("0.4");
		diffCoolCombo.addItem("0.7");
		diffCoolCombo.addItem("1.1");
		diffCoolCombo.addItem("1.4");
		diffCoolCombo.addItem("1.8");
		diffCoolCombo.addItem("2.2");
		diffCoolCombo.addItem("2.5");
		diffCoolCombo.addItem("2.9");
		diffCoolCombo.addItem("3.6");
		} else {
		diffCoolCombo.addItem("0.2");
		diffCoolCombo.addItem("0.4");
		diffCoolCombo.addItem("0.6");
		diffCoolCombo.addItem("0.8");
		diffCoolCombo.addItem("1.0");
		diffCoolCombo.addItem("1.2");
		diffCoolCombo.addItem("1.4");
		diffCoolCombo.addItem("1.6");
		diffCoolCombo.addItem("2.0");
		}
		
		diffCoolCombo.setBounds(275, 35, 140, 22);
		panelDifferential.add(diffCoolCombo);
		((JLabel) diffHeatCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) diffCoolCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		wiredInputsPanel = new JPanel();
		wiredInputsPanel.setLayout(null);
		wiredInputsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		wiredInputsPanel.setBounds(0, 160, 425, 83);
		advancedTab.add(wiredInputsPanel);

		// Setback and shutdown input choices are stored by index 0 to 3.
		setbackInputCombo = new JComboBox<>();
		((JLabel) setbackInputCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		setbackInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSB.0"));
		setbackInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSB.1"));
		setbackInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSB.2"));
		setbackInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSB.3"));
		setbackInputCombo.setBounds(127, 23, 140, 22);
		wiredInputsPanel.add(setbackInputCombo);

		shutdownInputCombo = new JComboBox<>();
		((JLabel) shutdownInputCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		shutdownInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSD.0"));
		shutdownInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSD.1"));
		shutdownInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSD.2"));
		shutdownInputCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.cbSD.3"));
		shutdownInputCombo.setBounds(127, 50, 140, 22);
		wiredInputsPanel.add(shutdownInputCombo);

		JLabel lblSetback;
		(lblSetback = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.lblSetback"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblSetback.setBounds(32, 23, 85, 23);
		wiredInputsPanel.add(lblSetback);

		JLabel lblShutdown;
		(lblShutdown = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWiredInputs.lblShutdown"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblShutdown.setBounds(32, 50, 85, 23);
		wiredInputsPanel.add(lblShutdown);

		// Index 1 is stored as true through setSbInputOperation. The shutdown combo below does the
		// same through setSdInputOperation.
		setbackValveCombo = new JComboBox<>();
		setbackValveCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.0"));
		setbackValveCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.1"));
		setbackValveCombo.setBounds(275, 23, 140, 22);
		((JLabel) setbackValveCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		wiredInputsPanel.add(setbackValveCombo);

		shutdownValveCombo = new JComboBox<>();
		shutdownValveCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.0"));
		shutdownValveCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelWaterValve.comboValveOperation.1"));
		shutdownValveCombo.setBounds(275, 51, 140, 22);
		((JLabel) shutdownValveCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		wiredInputsPanel.add(shutdownValveCombo);

		remotePanel = new JPanel();
		remotePanel.setLayout(null);
		remotePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabAdvanced.panelRemote"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		remotePanel.setBounds(0, 254, 425, 91);
		advancedTab.add(remotePanel);

		// Filled from language keys ending .0 to .5, so the stored remote-sensor value is an index
		// from 0 to 5. The second combo follows the same pattern.
		remote1Combo = new JComboBox<>();
		((JLabel) remote1Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < 6; i++)
			remote1Combo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRemote.cbRemote1." + i));
		remote1Combo.setBounds(275, 23, 140, 22);
		remotePanel.add(remote1Combo);

		remote2Combo = new JComboBox<>();
		((JLabel) remote2Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < 6; i++)
			remote2Combo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRemote.cbRemote2." + i));
		remote2Combo.setBounds(275, 56, 140, 22);
		remotePanel.add(remote2Combo);

		JLabel lblRemoteSensor1;
		(lblRemoteSensor1 = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRemote.lblRemote1"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblRemoteSensor1.setBounds(139, 23, 126, 23);
		remotePanel.add(lblRemoteSensor1);

		JLabel lblRemoteSensor2;
		(lblRemoteSensor2 = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRemote.lblRemote2"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblRemoteSensor2.setBounds(139, 56, 126, 23);
		remotePanel.add(lblRemoteSensor2);

		JPanel equipmentPanel = new JPanel();
		tabs.addTab(language.getProperty("MES_MTB1Pane.TabSettings"), null, equipmentPanel, null);
		equipmentPanel.setLayout(null);

		controlPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabSettings.panelControl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setBounds(0, 506, 425, 69);
		equipmentPanel.add(controlPanel);
		controlPanel.setLayout(null);

		// Opens the configuration wizard for the thermostat currently held, through the wizard
		// action.
		JButton btnWizard;
		(btnWizard = new JButton("")).setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Wizard"))));
		btnWizard.setBorderPainted(false);
		btnWizard.setFocusable(false);
		btnWizard.setBounds(325, 27, 40, 30);
		btnWizard.setActionCommand("wizard");
		btnWizard.addActionListener(this);
		controlPanel.add(btnWizard);

		// Sends the identify command built from blinkCountField through the blink action. Its
		// listener is attached further down, after the HVAC panel is built.
		identifyButton = new JButton(language.getProperty("MES_MTB1Pane.TabSettings.panelControl.btnIdent"));
		identifyButton.setBounds(10, 27, 95, 30);
		controlPanel.add(identifyButton);

		identifyButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identifyButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));

		// Disabled until loadFromDevice finds a thermostat with a known EnOcean ID.
		identifyButton.setEnabled(false);
		identifyButton.setActionCommand("blink");

		// Holds the blink count. loadFromDevice gives it a fresh document and the text 3 whenever
		// the thermostat has a known ID.
		blinkCountField = new JTextField();
		blinkCountField.setBounds(115, 27, 34, 30);
		controlPanel.add(blinkCountField);
		blinkCountField.setColumns(10);
		blinkCountField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Triggers the usbfob action, which first stores the view into the thermostat and then
		// writes a configuration file.
		JButton btnSave;
		(btnSave = new JButton("")).setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_USBFob"))));
		btnSave.setFocusable(false);
		btnSave.setBorderPainted(false);
		btnSave.setActionCommand("usbfob");
		btnSave.setBounds(375, 27, 40, 30);
		btnSave.addActionListener(this);
		controlPanel.add(btnSave);

		firmwareKeyPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabSettings.panelFirmwareKey"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwareKeyPanel.setBounds(0, 434, 425, 69);
		equipmentPanel.add(firmwareKeyPanel);
		firmwareKeyPanel.setLayout(null);

		// Fields 1 to 3 correspond to the sensor type, channel and reception operation, the
		// getters that loadFromDevice reads into them in that order.
		firmwareKey1Field = new JPasswordField();
		firmwareKey1Field.setBounds(125, 30, 45, 25);
		firmwareKeyPanel.add(firmwareKey1Field);
		firmwareKey1Field.setHorizontalAlignment(SwingConstants.CENTER);

		firmwareKey3Field = new JPasswordField();
		firmwareKey3Field.setBounds(245, 30, 45, 25);
		firmwareKeyPanel.add(firmwareKey3Field);
		firmwareKey3Field.setColumns(10);
		firmwareKey3Field.setHorizontalAlignment(SwingConstants.CENTER);

		firmwareKey2Field = new JPasswordField();
		firmwareKey2Field.setBounds(185, 30, 45, 25);
		firmwareKeyPanel.add(firmwareKey2Field);
		firmwareKey2Field.setColumns(10);
		firmwareKey2Field.setHorizontalAlignment(SwingConstants.CENTER);

		// Their text is parsed as int in storeToDevice and written back padded to three digits in
		// loadFromDevice.
		firmwareKey1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		firmwareKey2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		firmwareKey3Field.setDocument(new IntegerRangeDocument(3, 255, 0));

		// Read-only, unfocusable field that loadFromDevice fills with the thermostat's version
		// string.
		firmwareKeyDisplay = new JTextField();
		firmwareKeyDisplay.setBounds(315, 25, 100, 30);
		firmwareKeyPanel.add(firmwareKeyDisplay);
		firmwareKeyDisplay.setColumns(10);
		firmwareKeyDisplay.setFocusable(false);
		firmwareKeyDisplay.setBackground(firmwareKeyBackground);
		firmwareKeyDisplay.setForeground(firmwareKeyForeground);
		firmwareKeyDisplay.setEditable(false);
		firmwareKeyDisplay.setHorizontalAlignment(SwingConstants.CENTER);

		firmwareKeyLabel1.setBounds(125, 11, 46, 14);
		firmwareKeyPanel.add(firmwareKeyLabel1);

		firmwareKeyLabel2.setBounds(185, 11, 46, 14);
		firmwareKeyPanel.add(firmwareKeyLabel2);

		firmwareKeyLabel3.setBounds(245, 11, 46, 14);
		firmwareKeyPanel.add(firmwareKeyLabel3);

		hvacPanel = new JPanel();

		hvacPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hvacPanel.setBounds(0, 5, 425, 217);
		equipmentPanel.add(hvacPanel);
		hvacPanel.setLayout(null);

		// Both pipe radios share the pipe action. storeToDevice saves the choice as pipeFC, which
		// is true only for 4-pipe.
		pipe2Radio = new JRadioButton(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.rb2Pipe"));
		pipe2Radio.setActionCommand("pipe");
		pipe2Radio.addActionListener(this);
		pipe2Radio.setBounds(152, 70, 67, 23);
		hvacPanel.add(pipe2Radio);

		pipe4Radio = new JRadioButton(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.rb4Pipe"));
		pipe4Radio.setActionCommand("pipe");
		pipe4Radio.addActionListener(this);
		pipe4Radio.setBounds(152, 96, 67, 23);
		hvacPanel.add(pipe4Radio);

		pipegrp.add(pipe2Radio);
		pipegrp.add(pipe4Radio);

		// When checked, the valveless box forces 2-pipe and shuts off aux heat and valve
		// operation, through the 2pv action.
		valvelessCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cb2pValveless"));
		valvelessCheck.setActionCommand("2pv");
		valvelessCheck.addActionListener(this);
		valvelessCheck.setBounds(6, 70, 146, 23);
		hvacPanel.add(valvelessCheck);

		rvLatchedCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbRVlatched"));
		rvLatchedCheck.setBounds(6, 96, 97, 23);
		hvacPanel.add(rvLatchedCheck);

		// The O and B radios have no listener. storeToDevice stores RvO as true only when O is
		// selected, and loadFromDevice selects B whenever the stored flag is false.
		typeORadio = new JRadioButton(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.rbOType"));
		typeORadio.setBounds(152, 148, 67, 23);
		hvacPanel.add(typeORadio);

		typeBRadio = new JRadioButton(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.rbBType"));
		typeBRadio.setBounds(152, 174, 67, 23);
		hvacPanel.add(typeBRadio);

		typegrp.add(typeORadio);
		typegrp.add(typeBRadio);

		// Checking this box clears the two-stage aux box, through the useRvWithAC action.
		rvWithAcCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbUseRVwithAC"));
		rvWithAcCheck.setActionCommand("useRvWithAC");
		rvWithAcCheck.addActionListener(this);
		rvWithAcCheck.setBounds(6, 122, 136, 23);
		hvacPanel.add(rvWithAcCheck);

		// Checking aux heat forces 2-pipe and clears and disables valveless, through the auxHeat
		// action. Valveless does the reverse, so clicks can't leave both checked.
		auxHeatCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbAuxHeat"));
		auxHeatCheck.setActionCommand("auxHeat");
		auxHeatCheck.addActionListener(this);
		auxHeatCheck.setBounds(6, 148, 136, 23);
		hvacPanel.add(auxHeatCheck);

		amanaCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbAmana"));
		amanaCheck.setBounds(6, 174, 136, 23);
		hvacPanel.add(amanaCheck);

		twoStageCoolingCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cb2stageCP"));
		twoStageCoolingCheck.setBounds(273, 70, 97, 23);
		hvacPanel.add(twoStageCoolingCheck);

		heatingCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbHeating"));
		heatingCheck.setBounds(273, 148, 97, 23);
		hvacPanel.add(heatingCheck);

		coolingCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cbCooling"));
		coolingCheck.setBounds(273, 174, 97, 23);
		hvacPanel.add(coolingCheck);

		twoStageAuxCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.cb2stageAux"));
		twoStageAuxCheck.setBounds(273, 96, 136, 23);
		hvacPanel.add(twoStageAuxCheck);

		// Indices 0 to 2 decide which HVAC options are visible, and the hvactype action also
		// resets those options to per-type defaults. The selected index is stored as the HVAC
		// type.
		hvacTypeCombo = new JComboBox<>();
		hvacTypeCombo.addItem(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.comboHVACType.0"));
		hvacTypeCombo.addItem(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.comboHVACType.1"));
		hvacTypeCombo.addItem(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.comboHVACType.2"));
		hvacTypeCombo.setActionCommand("hvactype");
		hvacTypeCombo.addActionListener(this);

		((JLabel) hvacTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		hvacTypeCombo.setBounds(152, 29, 218, 22);
		hvacPanel.add(hvacTypeCombo);

		JLabel lblType;
		(lblType = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelHVAC.lblType"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblType.setBounds(10, 33, 132, 14);
		hvacPanel.add(lblType);

		// Registered after the rest of the settings tab is built. The button stays disabled until
		// loadFromDevice enables it.
		identifyButton.addActionListener(this);
		advancedSettingsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		advancedSettingsPanel.setBounds(0, 225, 425, 206);
		equipmentPanel.add(advancedSettingsPanel);
		advancedSettingsPanel.setLayout(null);

		setbackRampCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.SBramping"));
		setbackRampCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		setbackRampCheck.setBounds(6, 21, 140, 23);
		advancedSettingsPanel.add(setbackRampCheck);
		setbackRampCheck.setActionCommand("setback");

		// Stored as degrees per hour, from 0 to 15.
		setbackRampSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 15, 1));
		setbackRampSpinner.setBounds(360, 50, 55, 25);
		advancedSettingsPanel.add(setbackRampSpinner);

		degHourLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
		degHourLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		degHourLabel.setBounds(195, 55, 155, 14);
		advancedSettingsPanel.add(degHourLabel);

		compressorProtCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.CompressorProt"));
		compressorProtCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		compressorProtCheck.setBounds(6, 47, 146, 23);
		advancedSettingsPanel.add(compressorProtCheck);

		highFanAllowedCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.HighFanAllowed"));
		highFanAllowedCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		highFanAllowedCheck.setBounds(6, 97, 230, 23);
		advancedSettingsPanel.add(highFanAllowedCheck);

		highFanEcoCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.HighFanAllowedEco"));
		highFanEcoCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		highFanEcoCheck.setBounds(6, 122, 230, 23);
		advancedSettingsPanel.add(highFanEcoCheck);

		conFanEcoCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.ConFanEco"));
		conFanEcoCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		conFanEcoCheck.setBounds(6, 72, 230, 23);
		advancedSettingsPanel.add(conFanEcoCheck);

		JLabel lblDeadband;
		(lblDeadband = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblDeadband"))).setHorizontalAlignment(SwingConstants.TRAILING);
		lblDeadband.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblDeadband.setBounds(195, 85, 155, 14);
		advancedSettingsPanel.add(lblDeadband);

		// Deadband from 0 to 8, stored as an int.
		deadbandSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
		deadbandSpinner.setBounds(360, 80, 55, 25);
		advancedSettingsPanel.add(deadbandSpinner);

		JLabel lblCycleRate;
		(lblCycleRate = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblCycleRate"))).setHorizontalAlignment(SwingConstants.TRAILING);
		lblCycleRate.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblCycleRate.setBounds(195, 115, 155, 14);
		advancedSettingsPanel.add(lblCycleRate);

		// Starts at 12. The hvactype action resets it to 12 for type 0 and to 6 for types 1 and 2,
		// and loadFromDevice then loads the thermostat's own rate.
		cycleRateSpinner = new JSpinner(new SpinnerNumberModel(12, 0, 24, 1));
		cycleRateSpinner.setBounds(360, 110, 55, 25);
		advancedSettingsPanel.add(cycleRateSpinner);

		JLabel lblSetbackTimemin;
		(lblSetbackTimemin = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblSBTimer"))).setHorizontalAlignment(SwingConstants.TRAILING);
		lblSetbackTimemin.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblSetbackTimemin.setBounds(195, 25, 155, 14);
		advancedSettingsPanel.add(lblSetbackTimemin);

		// Moves in steps of 15 between 0 and 3825, stored through setSetbackTimer.
		setbackTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 3825, 15));
		setbackTimerSpinner.setBounds(360, 20, 55, 25);
		advancedSettingsPanel.add(setbackTimerSpinner);

		JLabel lblSetpointHoldTimer;
		(lblSetpointHoldTimer = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblSBHoldTimer"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblSetpointHoldTimer.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblSetpointHoldTimer.setBounds(195, 145, 155, 14);
		advancedSettingsPanel.add(lblSetpointHoldTimer);

		holdTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 72, 1));
		holdTimerSpinner.setBounds(360, 140, 55, 25);
		advancedSettingsPanel.add(holdTimerSpinner);

		JLabel lblFanPurgeTimer;
		(lblFanPurgeTimer = new JLabel(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.lblFanPurgeTimer"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFanPurgeTimer.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblFanPurgeTimer.setBounds(195, 175, 155, 14);
		advancedSettingsPanel.add(lblFanPurgeTimer);

		// Fan purge timer from 0 to 255 in steps of 5.
		fanPurgeSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 5));
		fanPurgeSpinner.setBounds(360, 170, 55, 25);
		advancedSettingsPanel.add(fanPurgeSpinner);

		useCpWithAuxCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSettings.panelAdvanced.UseCPwithAuxHeat"));
		useCpWithAuxCheck.setFont(new Font("Tahoma", Font.PLAIN, 9));
		useCpWithAuxCheck.setBounds(6, 148, 230, 23);
		advancedSettingsPanel.add(useCpWithAuxCheck);

		JPanel outputPanel = new JPanel();
		tabs.addTab(language.getProperty("MES_MTB1Pane.TabOutput.Title"), null, outputPanel, null);
		outputPanel.setLayout(null);

		JPanel output1Panel;
		(output1Panel = new JPanel()).setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabOutput.TitleOutput1"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		output1Panel.setBounds(0, 11, 425, 111);
		outputPanel.add(output1Panel);
		output1Panel.setLayout(null);

		// Each output gets nine function entries, keys .0 to .8, and four option entries. The
		// three outputs store their selected indices independently.
		output1FunctionCombo = new JComboBox<>();
		for (int i = 0; i < 9; i++)
			output1FunctionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbFunction." + i));
		output1FunctionCombo.setBounds(132, 31, 283, 22);
		((JLabel) output1FunctionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output1Panel.add(output1FunctionCombo);

		output1OptionCombo = new JComboBox<>();
		for (int i = 0; i < 4; i++)
			output1OptionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbOption." + i));
		output1OptionCombo.setBounds(132, 64, 283, 22);
		((JLabel) output1OptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output1Panel.add(output1OptionCombo);

		JLabel lblFunction1;
		(lblFunction1 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblFunction"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFunction1.setBounds(0, 35, 122, 14);
		output1Panel.add(lblFunction1);

		JLabel lblOption1;
		(lblOption1 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblOption"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblOption1.setBounds(0, 68, 122, 14);
		output1Panel.add(lblOption1);

		JPanel output2Panel;
		(output2Panel = new JPanel()).setLayout(null);
		output2Panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabOutput.TitleOutput2"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		output2Panel.setBounds(0, 133, 425, 111);
		outputPanel.add(output2Panel);

		output2FunctionCombo = new JComboBox<>();
		for (int i = 0; i < 9; i++)
			output2FunctionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbFunction." + i));
		output2FunctionCombo.setBounds(132, 31, 283, 22);
		((JLabel) output2FunctionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output2Panel.add(output2FunctionCombo);

		output2OptionCombo = new JComboBox<>();
		for (int i = 0; i < 4; i++)
			output2OptionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbOption." + i));
		output2OptionCombo.setBounds(132, 64, 283, 22);
		((JLabel) output2OptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output2Panel.add(output2OptionCombo);

		JLabel lblFunction2;
		(lblFunction2 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblFunction"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFunction2.setBounds(0, 35, 122, 14);
		output2Panel.add(lblFunction2);

		JLabel lblOption2;
		(lblOption2 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblOption"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblOption2.setBounds(0, 68, 122, 14);
		output2Panel.add(lblOption2);

		JPanel output3Panel;
		(output3Panel = new JPanel()).setLayout(null);
		output3Panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabOutput.TitleOutput3"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		output3Panel.setBounds(0, 255, 425, 111);
		outputPanel.add(output3Panel);

		output3FunctionCombo = new JComboBox<>();
		for (int i = 0; i < 9; i++)
			output3FunctionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbFunction." + i));
		output3FunctionCombo.setBounds(132, 31, 283, 22);
		((JLabel) output3FunctionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output3Panel.add(output3FunctionCombo);

		output3OptionCombo = new JComboBox<>();
		for (int i = 0; i < 4; i++)
			output3OptionCombo.addItem(language.getProperty("MES_MTB1Pane.TabOutput.cbOption." + i));
		output3OptionCombo.setBounds(132, 64, 283, 22);
		((JLabel) output3OptionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		output3Panel.add(output3OptionCombo);

		JLabel lblFunction3;
		(lblFunction3 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblFunction"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFunction3.setBounds(0, 35, 122, 14);
		output3Panel.add(lblFunction3);

		JLabel lblOption3;
		(lblOption3 = new JLabel(language.getProperty("MES_MTB1Pane.TabOutput.lblOption"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblOption3.setBounds(0, 68, 122, 14);
		output3Panel.add(lblOption3);

		JPanel schedulePanel = new JPanel();
		tabs.addTab(language.getProperty("MES_MTB1Pane.TabSchedules.Title"), null, schedulePanel, null);
		schedulePanel.setLayout(null);

		tabs.addTab(language.getProperty("MES_MTB1Pane.TabSensors"), null, sensorsTab, null);
		sensorsTab.setLayout(null);

		sensorPanel = new SensorList(117);

		sensorScroll = sensorPanel.getScrollPane();
		// The sensor list and its buttons stay disabled until loadFromDevice runs for a selected
		// thermostat.
		sensorScroll.setEnabled(false);
		sensorPanel.setDropEnabled(false);
		sensorScroll.setBounds(10, 37, 376, 535);
		sensorsTab.add(sensorScroll);

		// Up and down each move the selected sensor one place in the list.
		sensorUpButton = new JButton("");
		sensorUpButton.setBounds(390, 171, 30, 110);
		sensorUpButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		sensorUpButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		sensorUpButton.setEnabled(false);
		sensorUpButton.setActionCommand("up");
		sensorUpButton.addActionListener(this);
		sensorsTab.add(sensorUpButton);

		sensorDownButton = new JButton("");
		sensorDownButton.setBounds(390, 311, 30, 110);
		sensorDownButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		sensorDownButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		sensorDownButton.setEnabled(false);
		sensorDownButton.setActionCommand("down");
		sensorDownButton.addActionListener(this);
		sensorsTab.add(sensorDownButton);

		sensorsLearnedLabel.setBounds(12, 11, 272, 14);
		sensorsTab.add(sensorsLearnedLabel);

		repeaterSyncCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.cbSync"));
		repeaterSyncCheck.setFont(new Font("Tahoma", Font.PLAIN, 11));
		repeaterSyncCheck.setBounds(6, 53, 87, 23);

		JLabel lblRepater;
		(lblRepater = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelRepeater.lblRepeater"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblRepater.setBounds(162, 25, 101, 14);
		repeaterPanel.add(lblRepater);

		nightOverridePanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		nightOverridePanel.setBounds(0, 110, 425, 97);
		schedulePanel.add(nightOverridePanel);
		nightOverridePanel.setLayout(null);

		// Unlike most controls, its action writes the flag straight to the thermostat and enables
		// or disables the six start and end time controls.
		overrideActiveCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabFan.panelNightTimeOverride.cbActive"));
		overrideActiveCheck.setActionCommand("overrideActive");
		overrideActiveCheck.addActionListener(this);
		overrideActiveCheck.setBounds(6, 26, 97, 23);
		nightOverridePanel.add(overrideActiveCheck);

		// Hour spinners start with the default integer model. loadFromDevice replaces it with 1 to
		// 12 in US mode or 0 to 24 otherwise.
		startHourSpinner = new JSpinner();
		startHourSpinner.setBounds(235, 25, 45, 25);
		nightOverridePanel.add(startHourSpinner);

		endHourSpinner = new JSpinner();
		endHourSpinner.setBounds(235, 61, 45, 25);
		nightOverridePanel.add(endHourSpinner);

		startMinuteSpinner = new JSpinner();
		// Minutes step by 15 from 0 to 45, so the settable values are 0, 15, 30 and 45.
		startMinuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 45, 15));
		startMinuteSpinner.setBounds(310, 25, 45, 25);
		nightOverridePanel.add(startMinuteSpinner);

		nightColon1Label.setBounds(293, 30, 10, 14);
		nightOverridePanel.add(nightColon1Label);

		nightColon2Label.setBounds(293, 66, 10, 14);
		nightOverridePanel.add(nightColon2Label);

		endMinuteSpinner = new JSpinner();
		endMinuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 45, 15));
		endMinuteSpinner.setBounds(310, 61, 45, 25);
		nightOverridePanel.add(endMinuteSpinner);

		nightStartTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nightStartTimeLabel.setBounds(155, 30, 70, 14);
		nightOverridePanel.add(nightStartTimeLabel);

		nightEndTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nightEndTimeLabel.setBounds(155, 66, 70, 14);
		nightOverridePanel.add(nightEndTimeLabel);

		// Index 1 means pm when storeToDevice converts to 24-hour time. Both combos are hidden
		// outside US mode.
		startAmPmCombo = new JComboBox<>();
		startAmPmCombo.setBounds(365, 27, 50, 25);
		startAmPmCombo.addItem("am");
		startAmPmCombo.addItem("pm");
		startAmPmCombo.setSelectedIndex(0);
		((JLabel) startAmPmCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		nightOverridePanel.add(startAmPmCombo);

		endAmPmCombo = new JComboBox<>();
		endAmPmCombo.setBounds(365, 63, 50, 25);
		endAmPmCombo.addItem("am");
		endAmPmCombo.addItem("pm");
		endAmPmCombo.setSelectedIndex(0);
		((JLabel) endAmPmCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		nightOverridePanel.add(endAmPmCombo);

		JPanel syncPanel;
		(syncPanel = new JPanel()).setLayout(null);
		syncPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabSchedules.TimeSync"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		syncPanel.setBounds(0, 11, 425, 97);
		schedulePanel.add(syncPanel);

		syncTimeCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSchedules.lblSyncTime"));
		syncTimeCheck.setActionCommand("sync");
		syncTimeCheck.addActionListener(this);
		syncTimeCheck.setBounds(62, 26, 97, 23);
		syncPanel.add(syncTimeCheck);

		// Whole-hour correction from -12 to 12, stored as an int.
		timezoneSpinner = new JSpinner(new SpinnerNumberModel(0, -12, 12, 1));
		timezoneSpinner.setBounds(370, 25, 45, 25);
		syncPanel.add(timezoneSpinner);

		// The zone index 0 to 3 is stored as is. Its enabled state follows the sync and DST boxes.
		zoneCombo = new JComboBox<>();
		for (int i = 0; i < 4; i++)
			zoneCombo.addItem(language.getProperty("MES_MTB1Pane.TabSchedules.cbZone." + i));
		zoneCombo.setSelectedIndex(0);
		((JLabel) zoneCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		zoneCombo.setBounds(66, 61, 349, 25);
		syncPanel.add(zoneCombo);

		JLabel lblTimezoneAdjust;
		(lblTimezoneAdjust = new JLabel(language.getProperty("MES_MTB1Pane.TabSchedules.lblTimeZone"))).setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblTimezoneAdjust.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimezoneAdjust.setBounds(264, 30, 96, 14);
		syncPanel.add(lblTimezoneAdjust);

		JLabel lblZone;
		(lblZone = new JLabel(language.getProperty("MES_MTB1Pane.TabSchedules.lblZone"))).setBounds(10, 66, 46, 14);
		syncPanel.add(lblZone);

		// Sync and DST are stored by storeToDevice as plain booleans.
		dstCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabSchedules.lblDST"));
		dstCheck.setActionCommand("dst");
		dstCheck.addActionListener(this);
		dstCheck.setBounds(178, 26, 81, 23);
		syncPanel.add(dstCheck);

		// A plain DefaultTableModel, so every cell is editable. Heating and cooling cells use the
		// default text editor, which returns String values that saveSchedules parses.
		scheduleModel = new DefaultTableModel();
		scheduleTable = new JTable(scheduleModel);
		scheduleTable.setFont(scheduleTable.getFont().deriveFont(10.0f));
		JScrollPane scrollPane;
		(scrollPane = new JScrollPane(scheduleTable)).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBounds(0, 246, 425, 292);
		schedulePanel.add(scrollPane);

		schedulesLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabSchedules.lblSchedules"));
		schedulesLabel.setFont(new Font("Tahoma", Font.ITALIC, 17));
		schedulesLabel.setBounds(10, 218, 102, 14);
		schedulePanel.add(schedulesLabel);

		// Adds a default row to the thermostat's schedule. It is disabled once the table reaches
		// 60 rows.
		addScheduleButton = new JButton();
		addScheduleButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_PlusGreen"))));
		addScheduleButton.setContentAreaFilled(false);
		addScheduleButton.setBorder(BorderFactory.createEmptyBorder());
		addScheduleButton.setActionCommand("addSchedule");
		addScheduleButton.addActionListener(this);
		addScheduleButton.setBounds(345, 545, 30, 30);
		schedulePanel.add(addScheduleButton);

		// Removes the selected rows. It is disabled when the table becomes empty.
		removeScheduleButton = new JButton();
		removeScheduleButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_MinusRed"))));
		removeScheduleButton.setContentAreaFilled(false);
		removeScheduleButton.setBorder(BorderFactory.createEmptyBorder());
		removeScheduleButton.setActionCommand("removeSchedule");
		removeScheduleButton.addActionListener(this);
		removeScheduleButton.setBounds(385, 545, 30, 30);
		schedulePanel.add(removeScheduleButton);

		scheduleCountLabel = new JLabel("");
		scheduleCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		scheduleCountLabel.setBounds(369, 221, 46, 14);
		schedulePanel.add(scheduleCountLabel);

		JPanel panelCompressorCycling;
		(panelCompressorCycling = new JPanel()).setLayout(null);
		panelCompressorCycling.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabFan.panelCompressor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelCompressorCycling.setBounds(0, 225, 425, 111);
		fanTab.add(panelCompressorCycling);

		// Compressor off delay from 0 to 90 in steps of 5.
		compressorOffDelaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 90, 5));
		compressorOffDelaySpinner.setBounds(370, 28, 45, 25);
		panelCompressorCycling.add(compressorOffDelaySpinner);

		// Minimum off minutes from 3 to 30. The minimum of 3 is also the starting value.
		compressorOffMinSpinner = new JSpinner(new SpinnerNumberModel(3, 3, 30, 1));
		compressorOffMinSpinner.setBounds(370, 69, 45, 25);
		panelCompressorCycling.add(compressorOffMinSpinner);

		JLabel lblCompressorOffDelay;
		(lblCompressorOffDelay = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelCompressor.lblOffDelay"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblCompressorOffDelay.setBounds(164, 33, 196, 14);
		panelCompressorCycling.add(lblCompressorOffDelay);

		JLabel lblCompressorOffMinutes;
		(lblCompressorOffMinutes = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelCompressor.lblOffMinutes"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblCompressorOffMinutes.setBounds(164, 74, 196, 14);
		panelCompressorCycling.add(lblCompressorOffMinutes);

		JPanel panelFanRefresh;
		(panelFanRefresh = new JPanel()).setLayout(null);
		panelFanRefresh.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabFan.panelRefresh"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelFanRefresh.setBounds(0, 343, 425, 111);
		fanTab.add(panelFanRefresh);

		// Fan refresh interval from 0 to 400 in steps of 15. The duration spinner below runs from
		// 0 to 60.
		refreshIntervalSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 400, 15));
		refreshIntervalSpinner.setBounds(370, 28, 45, 25);
		panelFanRefresh.add(refreshIntervalSpinner);

		refreshDurationSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
		refreshDurationSpinner.setBounds(370, 69, 45, 25);
		panelFanRefresh.add(refreshDurationSpinner);

		JLabel lblFanRefreshInterval;
		(lblFanRefreshInterval = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelRefresh.lblInterval"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFanRefreshInterval.setBounds(164, 33, 196, 14);
		panelFanRefresh.add(lblFanRefreshInterval);

		JLabel lblFanRefreshDuration;
		(lblFanRefreshDuration = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelRefresh.lblDuration"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblFanRefreshDuration.setBounds(164, 74, 196, 14);
		panelFanRefresh.add(lblFanRefreshDuration);

		JPanel panelPurge;
		(panelPurge = new JPanel()).setLayout(null);
		panelPurge.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabFan.panelPurge"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelPurge.setBounds(0, 461, 425, 111);
		fanTab.add(panelPurge);

		// Purge frequency runs from 30 to 120 in steps of 15, starting at 60. Duration runs from
		// 30 to 300 in steps of 30, starting at 180.
		purgeFrequencySpinner = new JSpinner(new SpinnerNumberModel(60, 30, 120, 15));
		purgeFrequencySpinner.setBounds(370, 28, 45, 25);
		panelPurge.add(purgeFrequencySpinner);

		purgeDurationSpinner = new JSpinner(new SpinnerNumberModel(180, 30, 300, 30));
		purgeDurationSpinner.setBounds(370, 69, 45, 25);
		panelPurge.add(purgeDurationSpinner);

		JLabel lblPurgeFrequency;
		(lblPurgeFrequency = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelPurge.lblFrequency"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblPurgeFrequency.setBounds(164, 33, 196, 14);
		panelPurge.add(lblPurgeFrequency);

		JLabel lblPurgeDuration;
		(lblPurgeDuration = new JLabel(language.getProperty("MES_MTB1Pane.TabFan.panelPurge.lblDuration"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblPurgeDuration.setBounds(164, 74, 196, 14);
		panelPurge.add(lblPurgeDuration);

		// Checkout timer from 0 to 72, stored through setCheckOutTimer.
		unoccCheckoutSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 72, 1));
		unoccCheckoutSpinner.setBounds(370, 36, 45, 25);
		unoccupiedPanel.add(unoccCheckoutSpinner);

		JLabel lblCheckout;
		(lblCheckout = new JLabel(language.getProperty("MES_MTB1Pane.TabSetpoints.panelUnoccupied.Checkout"))).setHorizontalAlignment(SwingConstants.RIGHT);
		lblCheckout.setBounds(343, 16, 72, 14);
		unoccupiedPanel.add(lblCheckout);

		powerFailPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.TabAdvanced.panelStatusPowerFail"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		powerFailPanel.setBounds(0, 519, 425, 58);
		advancedTab.add(powerFailPanel);
		powerFailPanel.setLayout(null);

		// Status after power failure, stored as index 0 to 3.
		statusPowerFailCombo = new JComboBox<>();
		statusPowerFailCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelStatusPowerFail.comboStatusPowerFail.0"));
		statusPowerFailCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelStatusPowerFail.comboStatusPowerFail.1"));
		statusPowerFailCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelStatusPowerFail.comboStatusPowerFail.2"));
		statusPowerFailCombo.addItem(language.getProperty("MES_MTB1Pane.TabAdvanced.panelStatusPowerFail.comboStatusPowerFail.3"));
		statusPowerFailCombo.setSelectedIndex(0);
		((JLabel) statusPowerFailCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		statusPowerFailCombo.setBounds(275, 23, 140, 22);
		powerFailPanel.add(statusPowerFailCombo);

		dehumidifyPanel = new JPanel();
		dehumidifyPanel.setLayout(null);
		dehumidifyPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.TabAdvanced.panelDeHumidify"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dehumidifyPanel.setBounds(0, 425, 425, 83);

		// Humidity setpoint from 0 to 80. loadFromDevice treats a stored setpoint of 0 as
		// dehumidify off, and the enabled box itself is not stored.
		dehumidSetpointSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 80, 1));
		dehumidSetpointSpinner.setBounds(135, 48, 45, 25);
		dehumidifyPanel.add(dehumidSetpointSpinner);

		// The dehumi_enabled action enables the three dehumidify spinners only while this box is
		// checked.
		dehumidEnabledCheck = new JCheckBox(language.getProperty("MES_MTB1Pane.TabAdvanced.panelDeHumidify.cbEnabled"));
		dehumidEnabledCheck.setBounds(6, 49, 92, 23);
		dehumidEnabledCheck.setActionCommand("dehumi_enabled");
		dehumidEnabledCheck.addActionListener(this);
		dehumidifyPanel.add(dehumidEnabledCheck);

		dehumidDifferentialSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 7, 1));
		dehumidDifferentialSpinner.setBounds(250, 48, 45, 25);
		dehumidifyPanel.add(dehumidDifferentialSpinner);

		dehumidUndershootSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 7, 1));
		dehumidUndershootSpinner.setBounds(370, 48, 45, 25);
		dehumidifyPanel.add(dehumidUndershootSpinner);

		dehumidSetpointLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelDeHumidify.lblSetpoint"));
		dehumidSetpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dehumidSetpointLabel.setBounds(61, 23, 119, 14);
		dehumidifyPanel.add(dehumidSetpointLabel);

		dehumidDifferentialLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelDeHumidify.lblDifferential"));
		dehumidDifferentialLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dehumidDifferentialLabel.setBounds(176, 23, 119, 14);
		dehumidifyPanel.add(dehumidDifferentialLabel);

		dehumidUndershootLabel = new JLabel(language.getProperty("MES_MTB1Pane.TabAdvanced.panelDeHumidify.lblUndershoot"));
		dehumidUndershootLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dehumidUndershootLabel.setBounds(296, 23, 119, 14);
		dehumidifyPanel.add(dehumidUndershootLabel);

		// MESSAGES TAB
		messageTab = new JPanel();
		messageTab.setLayout(null);

		// Fills the entries Slot 1 to Slot 10 from slotCount and selects the first.
		slotCombo = new JComboBox<>();
		slotCombo.setBounds(281, 11, 114, 20);
		for (int i = 0; i < slotCount; i++)
			slotCombo.addItem("Slot " + (i + 1));
		messageSlotPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.panelMessageSlot"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messageSlotPanel.setBounds(10, 11, 405, 39);
		messageTab.add(messageSlotPanel);
		messageSlotPanel.setLayout(null);
		messageSlotPanel.add(slotCombo);
		slotCombo.setSelectedIndex(0);
		slotCombo.setActionCommand("slot");
		slotCombo.addActionListener(this);

		messageTypePanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.panelMessageType"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messageTypePanel.setBounds(10, 61, 405, 70);
		messageTab.add(messageTypePanel);
		messageTypePanel.setLayout(null);

		messageTypePanel.add(messageIconLabel);

		// Index 0 to 6 picks the icon shown in messageIconLabel, through the typebox action.
		messageTypeCombo = new JComboBox<>();
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.0"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.1"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.2"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.3"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.4"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.5"));
		messageTypeCombo.addItem(language.getProperty("MES_MTB1Pane.comboMessage.6"));
		messageTypeCombo.setActionCommand("typebox");
		messageTypeCombo.addActionListener(this);
		messageTypeCombo.setBounds(210, 25, 185, 20);
		messageTypePanel.add(messageTypeCombo);

		messageTextPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.panelMessageText"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messageTextPanel.setBounds(10, 142, 405, 253);
		messageTab.add(messageTextPanel);
		messageTextPanel.setLayout(null);

		// Its document caps the text at 130 characters, and keyTyped updates messageCountField as
		// the user types.
		messageEditor = new JEditorPane();
		messageEditor.setBounds(10, 23, 385, 188);
		messageTextPanel.add(messageEditor);
		messageEditor.addKeyListener(this);
		messageEditor.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		messageEditor.setDocument(new LengthLimitedDocument(130));

		// Character count in the form n/130, starting at 0/130.
		messageCountField = new JTextField();
		messageCountField.setBounds(309, 222, 86, 20);
		messageTextPanel.add(messageCountField);
		messageCountField.setHorizontalAlignment(SwingConstants.CENTER);
		messageCountField.setText("0/130");
		messageCountField.setColumns(10);

		messageConfigPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.panelMessageConfig"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messageConfigPanel.setBounds(10, 406, 405, 49);
		messageTab.add(messageConfigPanel);
		messageConfigPanel.setLayout(null);

		userActionCombo = new JComboBox<>();
		userActionCombo.addItem(language.getProperty("MES_MTB1Pane.comboUserAction.0"));
		userActionCombo.addItem(language.getProperty("MES_MTB1Pane.comboUserAction.1"));
		userActionCombo.addItem(language.getProperty("MES_MTB1Pane.comboUserAction.2"));
		userActionCombo.setSelectedIndex(0);
		userActionCombo.setActionCommand("slotconfigchange");
		userActionCombo.setBounds(10, 20, 185, 20);
		messageConfigPanel.add(userActionCombo);

		messageSlotField = new JTextField();
		messageSlotField.setBounds(355, 20, 40, 20);
		messageConfigPanel.add(messageSlotField);
		messageSlotField.setColumns(10);
		// Display-duration field, limited by the same kind of document as the firmware key fields.
		messageSlotField.setDocument(new IntegerRangeDocument(3, 255, 0));
		messageSlotField.setHorizontalAlignment(SwingConstants.RIGHT);

		msgDisplayDurLabel.setBounds(220, 23, 133, 14);
		messageConfigPanel.add(msgDisplayDurLabel);

		beeperPanel.setLayout(null);
		beeperPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_MTB1Pane.panelBeeperConfig"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		beeperPanel.setBounds(10, 466, 405, 49);
		messageTab.add(beeperPanel);

		beeperCombo = new JComboBox<>();
		beeperCombo.addItem(language.getProperty("MES_MTB1Pane.comboBeeper.0"));
		beeperCombo.addItem(language.getProperty("MES_MTB1Pane.comboBeeper.1"));
		beeperCombo.setSelectedIndex(0);
		beeperCombo.setActionCommand("slotconfigchange");
		beeperCombo.setBounds(10, 20, 185, 20);
		beeperPanel.add(beeperCombo);

		// The slotconfigchange action enables it only while beeperCombo is not at index 0.
		beeperField = new JTextField();
		beeperField.setColumns(10);
		beeperField.setBounds(355, 20, 40, 20);
		beeperField.setDocument(new IntegerRangeDocument(3, 255, 0));
		beeperField.setHorizontalAlignment(SwingConstants.RIGHT);
		beeperPanel.add(beeperField);

		msgSoundDurLabel.setBounds(220, 23, 133, 14);
		beeperPanel.add(msgSoundDurLabel);

		messageControlPanel.setLayout(null);
		messageControlPanel.setBorder(new TitledBorder(null, language.getProperty("MES_MTB1Pane.panelMessageControl"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		messageControlPanel.setBounds(10, 526, 405, 62);
		messageTab.add(messageControlPanel);

		// Read, send and test start disabled. loadFromDevice enables them only when the thermostat
		// has a known ID.
		readSlotButton = new JButton(language.getProperty("MES_MTB1Pane.btnRead"));
		readSlotButton.setEnabled(false);
		readSlotButton.setBounds(208, 21, 89, 30);
		messageControlPanel.add(readSlotButton);

		readSlotButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_read"))));
		readSlotButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_read_h"))));
		readSlotButton.setActionCommand("slotread");

		sendSlotButton = new JButton(language.getProperty("MES_MTB1Pane.btnSend"));
		sendSlotButton.setEnabled(false);
		sendSlotButton.setBounds(306, 21, 89, 30);
		messageControlPanel.add(sendSlotButton);

		sendSlotButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_send"))));
		sendSlotButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_send_h"))));
		sendSlotButton.setActionCommand("slotsend");

		testSlotButton = new JButton(language.getProperty("MES_MTB1Pane.btnTest"));
		testSlotButton.setEnabled(false);
		testSlotButton.setBounds(10, 21, 89, 30);
		messageControlPanel.add(testSlotButton);

		testSlotButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart"))));
		testSlotButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Chart_h"))));
		testSlotButton.setActionCommand("slottest");
		testSlotButton.addActionListener(this);

		sendSlotButton.addActionListener(this);
		readSlotButton.addActionListener(this);
		slotCombo.addActionListener(this);

		// Index 3 is the fourth tab added, the settings tab, so the view opens there.
		tabs.setSelectedIndex(3);

		// Shows the info icon, matching messageTypeCombo's default index 0.
		setInfoIcon(language.getProperty("Filenames.Icons.tstat_Info"));
	}

	/**
	 * Returns the tab container. The same instance is reused when setDevice swaps thermostats.
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabs;
	}

	/**
	 * argObject must be an Mtb1Thermostat, otherwise the cast throws ClassCastException.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		if (argStore) {
			storeToDevice();	
		}
		// Order matters here. storeToDevice above copies the controls into the previous thermostat
		// before this line swaps in the new one, and loadFromDevice then loads the new one's values
		// into the controls. With argStore false, any edits still on screen are dropped.
		thermostat = (Mtb1Thermostat) argObject;
		this.sensorPanel.setSmartDevice(thermostat);
		loadFromDevice();
	}

	/**
	 * Handles every button, check box and combo that registers this pane as action listener. Most
	 * branches read or write the static thermostat without a null check, so they assume one is
	 * selected. The interlocks between HVAC options run only here, on user clicks. setSelected in
	 * loadFromDevice fires no action event, so loaded state is not re-checked against these rules.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		String actionCommand;

		// The hash only narrows the choice. Each case compares the full command string, and a
		// command that matches no case leaves the switch with nothing done.
		switch ((actionCommand = arg0.getActionCommand()).hashCode()) {
		case -1672200616:
			if (!actionCommand.equals("addSchedule"))
				break;
			// The new entry goes into the thermostat, and the table is rebuilt from it, so the row
			// appears only after refreshScheduleTable. The setpoint arguments, 72.0 or 22.0, match
			// the defaults saveSchedules uses in each mode.
			if (AirConfig.usLanguage)
				thermostat.addSchedule(new HvacSchedule(9, 8, 0, 72.0, 72.0, true));
			else
				thermostat.addSchedule(new HvacSchedule(9, 8, 0, 22.0, 22.0, true));
			refreshScheduleTable();
			// With at least one row, removal becomes possible. At 60 rows, adding stops until a
			// row is removed.
			if (scheduleTable.getRowCount() > 0)
				removeScheduleButton.setEnabled(true);
			if (scheduleTable.getRowCount() >= 60)
				addScheduleButton.setEnabled(false);
			scheduleCountLabel.setText("(" + thermostat.getSchedule().size() + ")");

			break;
		case -643777836:
			if (!actionCommand.equals("auxHeat"))
				break;
			// Checking aux heat forces 2-pipe, clears and locks valveless and clears RV with AC.
			// Unchecking only unlocks valveless.
			if (auxHeatCheck.isSelected()) {
				pipe2Radio.setSelected(true);
				valvelessCheck.setSelected(false);
				valvelessCheck.setEnabled(false);
				rvWithAcCheck.setSelected(false);
			} else {
				valvelessCheck.setEnabled(true);
			}
			break;
		case 1086932202:
			if (!actionCommand.equals("hvactype"))
				break;

			// Every type-specific option is hidden and cleared first. This way only the set for
			// the chosen type is shown, and no hidden box keeps a checked state that storeToDevice
			// would then save.
			valvelessCheck.setVisible(false);
			rvLatchedCheck.setVisible(false);
			auxHeatCheck.setVisible(false);
			amanaCheck.setVisible(false);
			pipe2Radio.setVisible(false);
			pipe4Radio.setVisible(false);
			typeORadio.setVisible(false);
			typeBRadio.setVisible(false);
			twoStageCoolingCheck.setVisible(false);
			twoStageAuxCheck.setVisible(false);
			heatingCheck.setVisible(false);
			coolingCheck.setVisible(false);

			// Clearing comes before the per-type switch, so each case starts with all boxes
			// unchecked. The radios are not cleared, and case 2 leaves the O/B choice as it was.
			valvelessCheck.setSelected(false);
			rvLatchedCheck.setSelected(false);
			auxHeatCheck.setSelected(false);
			amanaCheck.setSelected(false);
			twoStageCoolingCheck.setSelected(false);
			twoStageAuxCheck.setSelected(false);
			heatingCheck.setSelected(false);
			coolingCheck.setSelected(false);

			switch (hvacTypeCombo.getSelectedIndex()) {
			case 0:
				pipe2Radio.setVisible(true);
				pipe4Radio.setVisible(true);
				pipe4Radio.setSelected(true);
				valvelessCheck.setVisible(true);
				auxHeatCheck.setVisible(true);
				heatingCheck.setVisible(true);
				coolingCheck.setVisible(true);
				heatingCheck.setSelected(true);
				coolingCheck.setSelected(true);
				// The cycle-rate default depends on the type: 12 for type 0 and 6 for types 1 and
				// 2.
				cycleRateSpinner.setValue(12);
				break;
			case 1:
				typeORadio.setVisible(true);
				typeBRadio.setVisible(true);
				typeBRadio.setSelected(true);
				rvLatchedCheck.setVisible(true);
				auxHeatCheck.setVisible(true);
				amanaCheck.setVisible(true);
				twoStageCoolingCheck.setVisible(true);
				heatingCheck.setVisible(true);
				coolingCheck.setVisible(true);
				heatingCheck.setSelected(true);
				coolingCheck.setSelected(true);
				cycleRateSpinner.setValue(6);
				break;
			case 2:
				typeORadio.setVisible(true);
				typeBRadio.setVisible(true);
				rvLatchedCheck.setVisible(true);
				auxHeatCheck.setVisible(true);
				amanaCheck.setVisible(true);
				twoStageCoolingCheck.setVisible(true);
				twoStageAuxCheck.setVisible(true);
				heatingCheck.setVisible(true);
				coolingCheck.setVisible(true);
				heatingCheck.setSelected(true);
				coolingCheck.setSelected(true);
				cycleRateSpinner.setValue(6);
				break;
			}
			break;
		case -853087151:
			if (!actionCommand.equals("typebox"))
				break;
			// Each index maps to one icon file named in the language properties. An index outside
			// 0 to 6 leaves the icon unchanged.
			switch (messageTypeCombo.getSelectedIndex()) {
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
				break;
			}
			break;
		case 1713666672:
			if (!actionCommand.equals("slotconfigchange"))
				break;

			// Index 0 disables the duration field, and any other index enables it.
			if (beeperCombo.getSelectedIndex() != 0) {
				beeperField.setEnabled(true);
			} else {
				beeperField.setEnabled(false);
			}

			break;
		case 2002594619:
			if (!actionCommand.equals("removeSchedule"))
				break;
			// getSelectedRow is -1 when nothing is selected, so the click does nothing then.
			if (scheduleTable.getSelectedRow() >= 0) {
				int[] rows = scheduleTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					// Selected indices come back ascending, and each removal shifts the later rows
					// up by one. Example: with rows 2 and 5 selected, the first pass removes 2 and
					// the second removes 5 - 1 = 4, the old row 5. Each removeRow also fires
					// tableChanged, which writes the shrinking table back to the thermostat.
					scheduleModel.removeRow(rows[i] - i);
				}
				// The rebuild reads back the schedule that tableChanged saved, so the count label
				// shows the new size.
				thermostat.markScheduleChanged();
				refreshScheduleTable();
				addScheduleButton.setEnabled(true);
				if (scheduleTable.getRowCount() == 0) {
					removeScheduleButton.setEnabled(false);
					scheduleCountLabel.setText("");
				} else
					scheduleCountLabel.setText("(" + thermostat.getSchedule().size() + ")");
			}
			break;
		case 117130:
			if (!actionCommand.equals("vui"))
				break;
			new CreateVUICtrlDialog(sensorPanel).setVisible(true);
			break;
		case 3545755:
			if (!actionCommand.equals("sync"))
				break;
			// Sync on enables DST and the time zone, and the zone combo only when DST is already
			// checked. Sync off disables all three without changing their values.
			if (syncTimeCheck.isSelected()) {
				dstCheck.setEnabled(true);
				timezoneSpinner.setEnabled(true);
				if (dstCheck.isSelected()) {
					zoneCombo.setEnabled(true);
				}
			} else {
				dstCheck.setEnabled(false);
				timezoneSpinner.setEnabled(false);
				zoneCombo.setEnabled(false);
			}
			break;
		case 99781:
			if (!actionCommand.equals("dst"))
				break;
			// Here the zone combo follows DST alone. DST can only be clicked while sync keeps it
			// enabled.
			if (dstCheck.isSelected()) {
				zoneCombo.setEnabled(true);
			} else {
				zoneCombo.setEnabled(false);
			}
			break;

		case -787397269:
			if (!actionCommand.equals("wizard"))
				break;
			// Opens the configuration wizard on the thermostat currently held.
			new ConfigWizard(thermostat).setVisible(true);
			break;
		case -736110390:
			if (!actionCommand.equals("valvetype"))
				break;
			// Index 0 enables both valve-operation combos, and any other index disables them.
			// loadFromDevice sets the same state directly when loading.
			if (valveTypeCombo.getSelectedIndex() == 0) {
				valveHeatingOpCombo.setEnabled(true);
				valveCoolingOpCombo.setEnabled(true);
			} else {
				valveHeatingOpCombo.setEnabled(false);
				valveCoolingOpCombo.setEnabled(false);
			}
			break;
		case 93826908:
			if (!actionCommand.equals("blink"))
				break;
			// Integer.parseInt throws on empty or non-numeric text. The identify button is only
			// enabled in loadFromDevice, together with setting this field to "3".
			thermostat.setActivityState(Integer.parseInt(blinkCountField.getText()));
			thermostat.setTstatOperation(170);
			break;
		case -836130635:
			if (!actionCommand.equals("usbfob"))
				break;
			storeToDevice();

			// storeToDevice runs first, so the file is written from the values currently on screen. The
			// dialog is told whether learned devices and schedules exist. A null answer means it
			// was cancelled, and nothing is written.
			FobCreationDialog dialog = new FobCreationDialog(thermostat.getLearnedDevices().size() > 0, (thermostat.getSchedule().size() > 0 ? true : false));
			boolean[] answers;
			if ((answers = dialog.showDialog()) != null) {
				int result;
				// writeConfigFile gets the three dialog answers in order and returns a result
				// code. 0 shows the success text, 1, 2 and 10 each show their own error text, and
				// any other code shows nothing.
				switch (result = thermostat.writeConfigFile(answers[0], answers[1], answers[2])) {
				case 0:
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1Pane.USBFob.Answer.OK.Text"), language.getProperty("MES_MTB1Pane.USBFob.Answer.OK.Title"), JOptionPane.INFORMATION_MESSAGE);
					break;
				case 1:
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1Pane.USBFob.Answer.NoUSB.Text"), language.getProperty("MES_MTB1Pane.USBFob.Answer.NoUSB.Title"), JOptionPane.ERROR_MESSAGE);
					break;
				case 2:
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1Pane.USBFob.Answer.WriteError.Text"), language.getProperty("MES_MTB1Pane.USBFob.Answer.WriteError.Title"), JOptionPane.ERROR_MESSAGE);
					break;
				case 10:
					JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_MTB1Pane.USBFob.Answer.MessageError.Text"), language.getProperty("MES_MTB1Pane.USBFob.Answer.MessageError.Title"), JOptionPane.ERROR_MESSAGE);
					break;
				default:
					break;
				}
			}

			break;
		case 51640:
			if (!actionCommand.equals("2pv"))
				break;
			// Checking valveless forces 2-pipe, locks both valve operations and clears and locks
			// aux heat. Unchecking unlocks all three. setSelected on the radio fires no action
			// event, so the pipe branch does not run.
			if (valvelessCheck.isSelected()) {
				pipe2Radio.setSelected(true);
				valveCoolingOpCombo.setEnabled(false);
				valveHeatingOpCombo.setEnabled(false);
				auxHeatCheck.setSelected(false);
				auxHeatCheck.setEnabled(false);
			} else {
				auxHeatCheck.setEnabled(true);
				valveHeatingOpCombo.setEnabled(true);
				valveCoolingOpCombo.setEnabled(true);
			}
			break;
		case 3089570:
			if (!actionCommand.equals("down"))
				break;
			// Moves the selected sensor. The new order reaches the thermostat through
			// setLearnedDevices in storeToDevice.
			sensorPanel.moveDown(sensorPanel.getSelectedIndex());
			break;
		case 3739:
			if (!actionCommand.equals("up"))
				break;
			sensorPanel.moveUp(sensorPanel.getSelectedIndex());
			break;
		case 3441070:
			if (!actionCommand.equals("pipe"))
				break;
			// 2-pipe disables only the heating operation combo. 4-pipe clears valveless and aux
			// heat and enables both operation combos.
			if (pipe2Radio.isSelected()) {
				valveHeatingOpCombo.setEnabled(false);
			} else {
				valvelessCheck.setSelected(false);
				valveHeatingOpCombo.setEnabled(true);
				valveCoolingOpCombo.setEnabled(true);
				auxHeatCheck.setSelected(false);
			}
			break;
		case -1959360141:
			if (!actionCommand.equals("useRvWithAC"))
				break;
			// This branch holds the rule in one direction only: twoStageAuxCheck has no listener,
			// so checking it leaves RV with AC alone.
			if (rvWithAcCheck.isSelected()) {
				twoStageAuxCheck.setSelected(false);
			}
			break;
		case -1230864910:
			if (!actionCommand.equals("overrideActive"))
				break;
			// The night-override flag is written to the thermostat immediately, unlike most
			// controls, which reach it only through storeToDevice.
			if (overrideActiveCheck.isSelected()) {
				thermostat.setNightOverrideActive(true);
				startHourSpinner.setEnabled(true);
				startMinuteSpinner.setEnabled(true);
				endHourSpinner.setEnabled(true);
				endMinuteSpinner.setEnabled(true);
				startAmPmCombo.setEnabled(true);
				endAmPmCombo.setEnabled(true);
			} else {
				thermostat.setNightOverrideActive(false);
				startHourSpinner.setEnabled(false);
				startMinuteSpinner.setEnabled(false);
				endHourSpinner.setEnabled(false);
				endMinuteSpinner.setEnabled(false);
				startAmPmCombo.setEnabled(false);
				endAmPmCombo.setEnabled(false);
			}
			break;
		case -2131028116:
			if (!actionCommand.equals("dehumi_enabled"))
				break;
			// The three dehumidify spinners follow the box, and their values are kept while they
			// are disabled.
			if (dehumidEnabledCheck.isSelected()) {
				dehumidSetpointSpinner.setEnabled(true);
				dehumidDifferentialSpinner.setEnabled(true);
				dehumidUndershootSpinner.setEnabled(true);
			} else {
				dehumidSetpointSpinner.setEnabled(false);
				dehumidDifferentialSpinner.setEnabled(false);
				dehumidUndershootSpinner.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Copies the controls into the held thermostat, and does nothing when none is held. Spinners
	 * are committed first, setpoints, timers and options follow, and saveSchedules runs last to
	 * push the table rows. Combo choices are stored as indices and check boxes as booleans.
	 */
	@Override
	public final void storeToDevice() {
		if (thermostat != null) {
			// commitEdit moves text that was typed but not yet confirmed into the model. The
			// ParseException for text that doesn't parse is swallowed, so the spinner keeps its
			// last valid value.
			try {
				minSetpointSpinner.commitEdit();
			} catch (Exception exception) {
			}
			try {
				maxSetpointSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				unoccCoolingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				unoccHeatingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				windowHeatingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				windowCoolingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				unoccDelaySpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				windowDelaySpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				comfortSetpointSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				freezeProtSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				ecoHeatingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				ecoCoolingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				setbackRampSpinner.commitEdit();
			} catch (Exception e) {
			}

			try {
				startHourSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				endHourSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				endMinuteSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				startMinuteSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				pipeHeatingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				pipeCoolingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				fanSpeed1Spinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				fanSpeed2Spinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				fanSpeed3Spinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				dehumidSetpointSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				dehumidDifferentialSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				dehumidUndershootSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				supplyHeatingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				supplyCoolingSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				setbackTimerSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				unoccCheckoutSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				holdTimerSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				fanPurgeSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				cycleRateSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				deadbandSpinner.commitEdit();
			} catch (Exception e) {
			}

			try {
				compressorOffMinSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				compressorOffDelaySpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				refreshIntervalSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				refreshDurationSpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				purgeFrequencySpinner.commitEdit();
			} catch (Exception e) {
			}
			try {
				purgeDurationSpinner.commitEdit();
			} catch (Exception e) {
			}

			// The supply-air, pipe and window-cooling spinners are created with integer models.
			// These (double) casts depend on loadFromDevice having replaced those models with double
			// ones built from the thermostat's values; with an Integer inside, the cast throws
			// ClassCastException.
			thermostat.setSpComfort((double) comfortSetpointSpinner.getValue());
			thermostat.setSpLimitMin((double) minSetpointSpinner.getValue());
			thermostat.setSpLimitMax((double) maxSetpointSpinner.getValue());
			thermostat.setSpFreezeProt((double) freezeProtSpinner.getValue());
			thermostat.setSpECOHeatingLimit((double) ecoHeatingSpinner.getValue());
			thermostat.setSpECOCoolingLimit((double) ecoCoolingSpinner.getValue());
			thermostat.setSpUnOccCoolingLimit((double) unoccCoolingSpinner.getValue());
			thermostat.setSpUnOccHeatingLimit((double) unoccHeatingSpinner.getValue());
			thermostat.setSpWindowOpenHeatingLimit((double) windowHeatingSpinner.getValue());
			thermostat.setSpWindowOpenCoolingLimit((double) windowCoolingSpinner.getValue());

			thermostat.setSpSupplyAirHeating((double) supplyHeatingSpinner.getValue());
			thermostat.setSpSupplyAirCooling((double) supplyCoolingSpinner.getValue());

			thermostat.setPipeSensorHeatActTemp((double) pipeHeatingSpinner.getValue());
			thermostat.setPipeSensorCoolActTemp((double) pipeCoolingSpinner.getValue());

			// These spinners keep integer models from construction, which these int casts need.
			thermostat.setCheckOutTimer((int) unoccCheckoutSpinner.getValue());
			thermostat.setWindowOpenActivationDelay((int) windowDelaySpinner.getValue());
			thermostat.setSetBackDelayTimer((int) unoccDelaySpinner.getValue());

			thermostat.setCycleRate((int) cycleRateSpinner.getValue());
			thermostat.setDegreesPerHour((int) setbackRampSpinner.getValue());
			thermostat.setDeadband((int) deadbandSpinner.getValue());
			thermostat.setSetbackTimer((int) setbackTimerSpinner.getValue());
			// The differentials are stored by index, so the unit-specific combo text never reaches
			// the thermostat.
			thermostat.setCoolDifferential(diffCoolCombo.getSelectedIndex());
			thermostat.setHeatDifferential(diffHeatCombo.getSelectedIndex());
			thermostat.setSpHoldTimer((int) holdTimerSpinner.getValue());
			thermostat.setFanPurgeTimer((int) fanPurgeSpinner.getValue());

			// Index 1 means true for valve type and for heating and cooling operation. The setback
			// and shutdown operation combos below follow the same rule, and loadFromDevice maps back
			// the same way.
			thermostat.setProportionalValve(valveTypeCombo.getSelectedIndex() == 1 ? true : false);
			thermostat.setHeatingNormallyClosed(valveHeatingOpCombo.getSelectedIndex() == 1 ? true : false);
			thermostat.setCoolingNormallyClosed(valveCoolingOpCombo.getSelectedIndex() == 1 ? true : false);

			thermostat.setHeatingAvailable(heatingCheck.isSelected());
			thermostat.setCoolingAvailable(coolingCheck.isSelected());

			thermostat.setCompressorOffDelay((int) compressorOffDelaySpinner.getValue());
			thermostat.setCompressorOffMinutes((int) compressorOffMinSpinner.getValue());

			// Index 1 of either return combo stores true, and index 0 stores false.
			if (returnUnoccCombo.getSelectedIndex() == 1)
				thermostat.setReturnAfterUnOccupied(true);
			else
				thermostat.setReturnAfterUnOccupied(false);

			if (returnWindowCombo.getSelectedIndex() == 1)
				thermostat.setReturnAfterWindowOpen(true);
			else
				thermostat.setReturnAfterWindowOpen(false);

			thermostat.setSetbackRamping(setbackRampCheck.isSelected());
			thermostat.setFan1SpeedEmulation((int) fanSpeed1Spinner.getValue());
			thermostat.setFan2SpeedEmulation((int) fanSpeed2Spinner.getValue());
			thermostat.setFan3SpeedEmulation((int) fanSpeed3Spinner.getValue());
			// Fan configuration and mode are stored as combo indices.
			thermostat.setFanConfiguration(fanConfigCombo.getSelectedIndex());
			thermostat.setFanMode(fanModeCombo.getSelectedIndex());

			thermostat.setCompressorProtection(compressorProtCheck.isSelected());
			thermostat.setHighFanAllowedHeat(highFanAllowedCheck.isSelected());
			thermostat.setContinuousLowFanAutoEco(conFanEcoCheck.isSelected());
			thermostat.setHighFanAllowedEco(highFanEcoCheck.isSelected());
			thermostat.setUseCPwithAuxHeat(useCpWithAuxCheck.isSelected());
			thermostat.setRepeaterMode(repeaterCombo.getSelectedIndex());

			thermostat.setSbInput(setbackInputCombo.getSelectedIndex());
			thermostat.setSdInput(shutdownInputCombo.getSelectedIndex());
			thermostat.setSbInputOperation(setbackValveCombo.getSelectedIndex() == 1 ? true : false);
			thermostat.setSdInputOperation(shutdownValveCombo.getSelectedIndex() == 1 ? true : false);

			// 4-pipe stores pipeFC as true, and 2-pipe stores it as false. O stores RvO as true.
			thermostat.setPipeFC(pipe4Radio.isSelected());
			thermostat.setRvO(typeORadio.isSelected());
			thermostat.setHvacType(hvacTypeCombo.getSelectedIndex());
			thermostat.setValveless(valvelessCheck.isSelected());
			thermostat.setRvLatched(rvLatchedCheck.isSelected());
			thermostat.setUseRVwithAC(rvWithAcCheck.isSelected());
			thermostat.setAuxHeat(auxHeatCheck.isSelected());
			thermostat.setAmana(amanaCheck.isSelected());
			thermostat.setTwoStageCP(twoStageCoolingCheck.isSelected());

			// The two-stage aux choice is stored only together with two-stage cooling. With
			// cooling single-stage, the flag is written as false. loadFromDevice applies the same
			// rule, so the aux box shows checked only when both stored flags are set.
			if (twoStageCoolingCheck.isSelected() && twoStageAuxCheck.isSelected())
				thermostat.setTwoStageHeatAlso(true);
			else
				thermostat.setTwoStageHeatAlso(false);

			thermostat.setRemoteSensor1(remote1Combo.getSelectedIndex());
			thermostat.setRemoteSensor2(remote2Combo.getSelectedIndex());

			thermostat.setStatusAfterPowerFail(statusPowerFailCombo.getSelectedIndex());

			// The dehumidify box is not stored. These three values are stored whatever its state.
			thermostat.setHumiditySetpoint((int) dehumidSetpointSpinner.getValue());
			thermostat.setDeHumidifyDifferential((int) dehumidDifferentialSpinner.getValue());
			thermostat.setDeHumidifyUndershoot((int) dehumidUndershootSpinner.getValue());

			thermostat.setFanRefreshInterval((int) refreshIntervalSpinner.getValue());
			thermostat.setFanRefreshDuration((int) refreshDurationSpinner.getValue());
			thermostat.setPurgeFrequency((int) purgeFrequencySpinner.getValue());
			thermostat.setPurgeDuration((int) purgeDurationSpinner.getValue());

			// The fields are parsed in turn. An empty or unparsable field keeps the thermostat's
			// value, and the other fields are still stored.
			try {
				thermostat.setSensorType(ByteUtils.parseIntOr(firmwareKey1Field.getText(), thermostat.getSensorType()));
				thermostat.setChannel(ByteUtils.parseIntOr(firmwareKey2Field.getText(), thermostat.getChannel()));
				thermostat.setReceptOperation(ByteUtils.parseIntOr(firmwareKey3Field.getText(), thermostat.getReceptOperation()));
			} catch (Exception e) {
			}

			// Replaces the learned-device list with the sensor panel's current list, including any
			// reordering from the up and down buttons.
			thermostat.setLearnedDevices(sensorPanel.getSensors());

			if (AirConfig.usLanguage) {
				// Converts the 12-hour display to 24-hour storage. Example: 7 pm becomes 19, 12 pm
				// becomes 12, 12 am becomes 0, and any other am hour is kept as is.
				int startH = (int) startHourSpinner.getValue();
				int endH = (int) endHourSpinner.getValue();
				if (startAmPmCombo.getSelectedIndex() == 1)
					startH = startH % 12 + 12;
				else if (startH == 12)
					startH = 0;

				if (endAmPmCombo.getSelectedIndex() == 1)
					endH = endH % 12 + 12;
				else if (endH == 12)
					endH = 0;

				thermostat.setNightTimeStartHour(startH);
				thermostat.setNightTimeEndHour(endH);
			} else {
				// Outside US mode the hour spinners already hold 0 to 24 and are stored as shown.
				thermostat.setNightTimeStartHour((int) startHourSpinner.getValue());
				thermostat.setNightTimeEndHour((int) endHourSpinner.getValue());
			}

			// Minutes need no conversion in either mode.
			thermostat.setNightTimeStartMinute((int) startMinuteSpinner.getValue());
			thermostat.setNightTimeEndMinute((int) endMinuteSpinner.getValue());

			thermostat.setOutput1Function(output1FunctionCombo.getSelectedIndex());
			thermostat.setOutput2Function(output2FunctionCombo.getSelectedIndex());
			thermostat.setOutput3Function(output3FunctionCombo.getSelectedIndex());
			thermostat.setOutput1Option(output1OptionCombo.getSelectedIndex());
			thermostat.setOutput2Option(output2OptionCombo.getSelectedIndex());
			thermostat.setOutput3Option(output3OptionCombo.getSelectedIndex());

			// Stored as shown, including the DST and zone values while their controls are
			// disabled.
			thermostat.setSyncTime(syncTimeCheck.isSelected());
			thermostat.setDst(dstCheck.isSelected());
			thermostat.setTimeZoneCorrection((int) timezoneSpinner.getValue());
			thermostat.setZone(zoneCombo.getSelectedIndex());

			// Writes the table rows back as the thermostat's schedule, clamping out-of-range
			// setpoints in the table as it goes.
			saveSchedules();

		}
	}

	/**
	 * Loads the held thermostat into the controls. It then rebuilds the hour and temperature
	 * spinner models for the current mode and refreshes the sensor label and the schedule table.
	 * Several combos are set with setSelectedIndex, which fires their action events, so some
	 * actionPerformed branches also run during the load.
	 */
	@Override
	public final void loadFromDevice() {
		if (thermostat != null) {
			// An ID of -1 marks a thermostat with no known ID. Then only the sensor list is
			// enabled, without sensor rules, and the identify, blink and message controls keep
			// their previous enabled state.
			if (thermostat.getEnoceanID() != -1L) {
				sensorScroll.setEnabled(true);
				sensorPanel.setDropEnabled(true);
				sensorPanel.setSupportedProfiles(thermostat.getEepProfiles());
				sensorPanel.setSensorRules(thermostat.getProfileList());
				sensorUpButton.setEnabled(true);
				sensorDownButton.setEnabled(true);

				identifyButton.setEnabled(true);
				testSlotButton.setEnabled(true);
				readSlotButton.setEnabled(true);
				sendSlotButton.setEnabled(true);

				blinkCountField.setEnabled(true);
				// A fresh document on each load, then the default count of 3.
				blinkCountField.setDocument(new IntegerRangeDocument(3, 255, 0));
				blinkCountField.setText("3");

			} else {
				sensorScroll.setEnabled(true);
				sensorPanel.setDropEnabled(true);
				sensorPanel.setSupportedProfiles(thermostat.getEepProfiles());
				sensorUpButton.setEnabled(true);
				sensorDownButton.setEnabled(true);
			}

			// Set before the options it governs. setSelectedIndex fires the hvactype action even
			// when the index doesn't change, which shows that type's options and resets boxes, the
			// pipe radio and the cycle rate to defaults. The lines below then overwrite those
			// defaults with the stored values, so moving this line lower would lose them.
			hvacTypeCombo.setSelectedIndex(thermostat.getHvacType());
			firmwareKeyDisplay.setText(thermostat.getVersionString());
			// These values go into the current models. The unit-specific models built at the end
			// of this method set the same values again, within their ranges.
			comfortSetpointSpinner.setValue(thermostat.getSpComfort());
			minSetpointSpinner.setValue(thermostat.getSpLimitMin());
			maxSetpointSpinner.setValue(thermostat.getSpLimitMax());
			freezeProtSpinner.setValue(thermostat.getSpFreezeProt());

			ecoHeatingSpinner.setValue(thermostat.getSpECOHeatingLimit());
			ecoCoolingSpinner.setValue(thermostat.getSpECOCoolingLimit());

			unoccHeatingSpinner.setValue(thermostat.getSpUnOccHeatingLimit());
			unoccCoolingSpinner.setValue(thermostat.getSpUnOccCoolingLimit());
			unoccCheckoutSpinner.setValue(thermostat.getCheckOutTimer());

			windowHeatingSpinner.setValue(thermostat.getSpWindowOpenHeatingLimit());
			windowCoolingSpinner.setValue(thermostat.getSpWindowOpenCoolingLimit());
			windowDelaySpinner.setValue(thermostat.getWindowOpenActivationDelay());
			unoccDelaySpinner.setValue(thermostat.getSetBackDelayTimer());
			// Loaded after the hvactype action above has reset the rate, so the stored rate wins.
			cycleRateSpinner.setValue(thermostat.getCycleRate());
			setbackRampSpinner.setValue(thermostat.getDegreesPerHour());
			deadbandSpinner.setValue(thermostat.getDeadband());

			setbackTimerSpinner.setValue(thermostat.getSetbackTimer());
			diffHeatCombo.setSelectedIndex(thermostat.getHeatDifferential());
			diffCoolCombo.setSelectedIndex(thermostat.getCoolDifferential());

			holdTimerSpinner.setValue(thermostat.getSpHoldTimer());
			fanPurgeSpinner.setValue(thermostat.getFanPurgeTimer());

			// On first load the spinner still has its integer model. SpinnerNumberModel accepts
			// the double anyway, and the double model built below replaces it.
			supplyHeatingSpinner.setValue(thermostat.getSpSupplyAirHeating());
			supplyCoolingSpinner.setValue(thermostat.getSpSupplyAirCooling());

			compressorOffDelaySpinner.setValue(thermostat.getCompressorOffDelay());
			compressorOffMinSpinner.setValue(thermostat.getCompressorOffMinutes());

			// valveTypeCombo.setSelectedIndex fires the valvetype action too, which sets the same
			// enabled state as the lines here.
			if (thermostat.getProportionalValve()) {
				valveTypeCombo.setSelectedIndex(1);
				valveHeatingOpCombo.setEnabled(false);
				valveCoolingOpCombo.setEnabled(false);
			} else {
				valveTypeCombo.setSelectedIndex(0);
				valveHeatingOpCombo.setEnabled(true);
				valveCoolingOpCombo.setEnabled(true);
			}

			if (thermostat.getHeatingNormallyClosed())
				valveHeatingOpCombo.setSelectedIndex(1);
			else
				valveHeatingOpCombo.setSelectedIndex(0);

			if (thermostat.getCoolingNormallyClosed())
				valveCoolingOpCombo.setSelectedIndex(1);
			else
				valveCoolingOpCombo.setSelectedIndex(0);

			if (thermostat.getSbInputOperation())
				setbackValveCombo.setSelectedIndex(1);
			else
				setbackValveCombo.setSelectedIndex(0);

			if (thermostat.getSdInputOperation())
				shutdownValveCombo.setSelectedIndex(1);
			else
				shutdownValveCombo.setSelectedIndex(0);

			heatingCheck.setSelected(thermostat.getHeatingAvailable());
			coolingCheck.setSelected(thermostat.getCoolingAvailable());

			if (thermostat.getReturnAfterUnOccupied())
				returnUnoccCombo.setSelectedIndex(1);
			else
				returnUnoccCombo.setSelectedIndex(0);
			if (thermostat.getReturnAfterWindowOpen())
				returnWindowCombo.setSelectedIndex(1);
			else
				returnWindowCombo.setSelectedIndex(0);

			setbackRampCheck.setSelected(thermostat.getSetbackRamping());
			fanSpeed1Spinner.setValue(thermostat.getFan1SpeedEmulation());
			fanSpeed2Spinner.setValue(thermostat.getFan2SpeedEmulation());
			fanSpeed3Spinner.setValue(thermostat.getFan3SpeedEmulation());
			fanConfigCombo.setSelectedIndex(thermostat.getFanConfiguration());
			fanModeCombo.setSelectedIndex(thermostat.getFanMode());

			compressorProtCheck.setSelected(thermostat.getCompressorProtection());
			highFanAllowedCheck.setSelected(thermostat.getHighFanAllowedHeat());
			conFanEcoCheck.setSelected(thermostat.getContinuousLowFanAutoEco());
			highFanEcoCheck.setSelected(thermostat.getHighFanAllowedEco());
			useCpWithAuxCheck.setSelected(thermostat.getUseCPwithAuxHeat());

			repeaterCombo.setSelectedIndex(thermostat.getRepeaterMode());

			setbackInputCombo.setSelectedIndex(thermostat.getSbInput());
			shutdownInputCombo.setSelectedIndex(thermostat.getSdInput());

			// pipeFC true selects 4-pipe. O type is selected when RvO is true, and B otherwise.
			if (thermostat.getPipeFC())
				pipe4Radio.setSelected(true);
			else
				pipe2Radio.setSelected(true);
			if (thermostat.getRvO())
				typeORadio.setSelected(true);
			else
				typeBRadio.setSelected(true);

			valvelessCheck.setSelected(thermostat.getValveless());
			rvLatchedCheck.setSelected(thermostat.getRvLatched());
			rvWithAcCheck.setSelected(thermostat.getUseRVwithAC());
			auxHeatCheck.setSelected(thermostat.getAuxHeat());
			amanaCheck.setSelected(thermostat.getAmana());
			twoStageCoolingCheck.setSelected(thermostat.getTwoStageCP());

			if (thermostat.getTwoStageCP() && thermostat.getTwoStageHeatAlso())
				twoStageAuxCheck.setSelected(true);
			else
				twoStageAuxCheck.setSelected(false);

			heatingCheck.setSelected(thermostat.getHeatingAvailable());
			coolingCheck.setSelected(thermostat.getCoolingAvailable());

			remote1Combo.setSelectedIndex(thermostat.getRemoteSensor1());
			remote2Combo.setSelectedIndex(thermostat.getRemoteSensor2());

			pipeHeatingSpinner.setValue(thermostat.getPipeSensorHeatActTemp());
			pipeCoolingSpinner.setValue(thermostat.getPipeSensorCoolActTemp());

			statusPowerFailCombo.setSelectedIndex(thermostat.getStatusAfterPowerFail());

			// The stored 24-hour values go in here, and the mode conversion below reads them back
			// out.
			startHourSpinner.setValue(thermostat.getNightTimeStartHour());
			endHourSpinner.setValue(thermostat.getNightTimeEndHour());
			startMinuteSpinner.setValue(thermostat.getNightTimeStartMinute());
			endMinuteSpinner.setValue(thermostat.getNightTimeEndMinute());

			// A stored setpoint of 0 means off: the box is cleared and all three spinners are set
			// to 0. Any other value checks the box and loads all three stored values.
			if (thermostat.getHumiditySetpoint() == 0) {
				dehumidEnabledCheck.setSelected(false);
				dehumidSetpointSpinner.setValue(0);
				dehumidDifferentialSpinner.setValue(0);
				dehumidUndershootSpinner.setValue(0);
			} else {
				dehumidEnabledCheck.setSelected(true);
				dehumidSetpointSpinner.setValue(thermostat.getHumiditySetpoint());
				dehumidDifferentialSpinner.setValue(thermostat.getDeHumidifyDifferential());
				dehumidUndershootSpinner.setValue(thermostat.getDeHumidifyUndershoot());
			}

			if (dehumidEnabledCheck.isSelected()) {
				dehumidSetpointSpinner.setEnabled(true);
				dehumidDifferentialSpinner.setEnabled(true);
				dehumidUndershootSpinner.setEnabled(true);
			} else {
				dehumidSetpointSpinner.setEnabled(false);
				dehumidDifferentialSpinner.setEnabled(false);
				dehumidUndershootSpinner.setEnabled(false);
			}

			refreshIntervalSpinner.setValue(thermostat.getFanRefreshInterval());
			refreshDurationSpinner.setValue(thermostat.getFanRefreshDuration());
			purgeFrequencySpinner.setValue(thermostat.getPurgeFrequency());
			purgeDurationSpinner.setValue(thermostat.getPurgeDuration());

			output1FunctionCombo.setSelectedIndex(thermostat.getOutput1Function());
			output2FunctionCombo.setSelectedIndex(thermostat.getOutput2Function());
			output3FunctionCombo.setSelectedIndex(thermostat.getOutput3Function());
			output1OptionCombo.setSelectedIndex(thermostat.getOutput1Option());
			output2OptionCombo.setSelectedIndex(thermostat.getOutput2Option());
			output3OptionCombo.setSelectedIndex(thermostat.getOutput3Option());

			// Left-pads to three digits. Example: 7 becomes 007, 42 becomes 042, and 255 stays
			// 255.
			String tempKey = Integer.toString(thermostat.getSensorType());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			firmwareKey1Field.setText(tempKey);

			tempKey = Integer.toString(thermostat.getChannel());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			firmwareKey2Field.setText(tempKey);

			tempKey = Integer.toString(thermostat.getReceptOperation());
			for (int i = tempKey.length(); i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			firmwareKey3Field.setText(tempKey);
			// Replaces the sensor list with the thermostat's learned devices.
			sensorPanel.setSensors(thermostat.getLearnedDevices());

			// The check box and the six time controls follow the stored flag. setSelected fires no
			// action, so the flag is not written back here.
			if (thermostat.getNightOverrideActive()) {
				overrideActiveCheck.setSelected(true);
				startHourSpinner.setEnabled(true);
				startMinuteSpinner.setEnabled(true);
				endHourSpinner.setEnabled(true);
				endMinuteSpinner.setEnabled(true);
				startAmPmCombo.setEnabled(true);
				endAmPmCombo.setEnabled(true);
			} else {
				overrideActiveCheck.setSelected(false);
				startHourSpinner.setEnabled(false);
				startMinuteSpinner.setEnabled(false);
				endHourSpinner.setEnabled(false);
				endMinuteSpinner.setEnabled(false);
				startAmPmCombo.setEnabled(false);
				endAmPmCombo.setEnabled(false);
			}

			// DST sets the zone combo first. If sync is off, the next block clears DST and
			// disables the zone anyway.
			if (thermostat.isDst()) {
				dstCheck.setSelected(true);
				zoneCombo.setEnabled(true);
			} else {
				dstCheck.setSelected(false);
				zoneCombo.setEnabled(false);
			}

			// With sync off, the DST box is shown unchecked whatever was stored, so a later
			// storeToDevice writes DST as false. Example: sync off and DST on in the thermostat
			// become both off after a load and a store.
			if (thermostat.isSyncTime()) {
				syncTimeCheck.setSelected(true);
				timezoneSpinner.setEnabled(true);
			} else {
				syncTimeCheck.setSelected(false);
				timezoneSpinner.setEnabled(false);
				dstCheck.setSelected(false);
				zoneCombo.setEnabled(false);
			}
			// Loaded after the enabled state, and set whether sync is on or off.
			timezoneSpinner.setValue(thermostat.getTimeZoneCorrection());
		}

		// Commits any typed hour text before the values are read for conversion. A parse failure
		// is swallowed, and the model's value is used.
		try {
			startHourSpinner.commitEdit();
		} catch (Exception e) {
		}
		try {
			endHourSpinner.commitEdit();
		} catch (Exception e) {
		}

		int startHour = (int) startHourSpinner.getValue();
		int endHour = (int) endHourSpinner.getValue();

		if (AirConfig.usLanguage) {
			startAmPmCombo.setVisible(true);
			endAmPmCombo.setVisible(true);

			// Converts 24-hour storage to the 12-hour display. Example: 19 becomes 7 pm, 12
			// becomes 12 pm and 0 (or 24, midnight at the day's end) becomes 12 am. For any stored
			// hour from 0 to 24, the result lies in 1 to 12, which the models rebuilt below require.
			if (startHour >= 12 && startHour < 24) {
				if (startHour > 12)
					startHour -= 12;
				startAmPmCombo.setSelectedIndex(1);
			} else {
				if (startHour == 0 || startHour == 24)
					startHour = 12;
				startAmPmCombo.setSelectedIndex(0);
			}

			if (endHour >= 12 && endHour < 24) {
				if (endHour > 12)
					endHour -= 12;
				endAmPmCombo.setSelectedIndex(1);
			} else {
				if (endHour == 0 || endHour == 24)
					endHour = 12;
				endAmPmCombo.setSelectedIndex(0);
			}

			startHourSpinner.setModel(new SpinnerNumberModel(startHour, 1, 12, 1));
			endHourSpinner.setModel(new SpinnerNumberModel(endHour, 1, 12, 1));
		} else {
			startAmPmCombo.setVisible(false);
			endAmPmCombo.setVisible(false);

			// Outside US mode the am/pm combos are hidden, and the hours loaded above are already
			// in the 24-hour form that the 0 to 24 model shows and storeToDevice stores.
			startHourSpinner.setModel(new SpinnerNumberModel(startHour, 0, 24, 1));
			endHourSpinner.setModel(new SpinnerNumberModel(endHour, 0, 24, 1));
		}

		// From here on, thermostat is read outside the null check above, so loadFromDevice needs a
		// selected thermostat.
		if (AirConfig.usLanguage) {
			// Each model is rebuilt with the stored value as its start. SpinnerNumberModel's
			// constructor throws IllegalArgumentException when that value lies outside the range.
			// In US mode a stored setpoint below 32 or above 104 therefore fails the load here.
			minSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpLimitMin(), 32.0d, 104.0d, 0.5));
			maxSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpLimitMax(), 32.0d, 104.0d, 0.5));
			comfortSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpComfort(), 32.0d, 104.0d, 0.5));
			freezeProtSpinner.setModel(new SpinnerNumberModel(thermostat.getSpFreezeProt(), 32.0d, 104.0d, 0.5));

			ecoHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpECOHeatingLimit(), 32.0d, 104.0d, 0.5));
			ecoCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpECOCoolingLimit(), 32.0d, 104.0d, 0.5));
			unoccHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpUnOccHeatingLimit(), 32.0d, 104.0d, 0.5));
			unoccCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpUnOccCoolingLimit(), 32.0d, 104.0d, 0.5));

			windowHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpWindowOpenHeatingLimit(), 32.0d, 104.0d, 0.5));
			windowCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpWindowOpenCoolingLimit(), 32.0d, 104.0d, 0.5));

			supplyHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpSupplyAirHeating(), 32.0d, 104.0d, 0.5));
			supplyCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpSupplyAirCooling(), 32.0d, 104.0d, 0.5));

			pipeHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getPipeSensorHeatActTemp(), 32.0d, 104.0d, 0.5));
			pipeCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getPipeSensorCoolActTemp(), 32.0d, 104.0d, 0.5));
		} else {
			// The same models with the range 0 to 40 outside US mode, and a step of 0.5 in both
			// modes.
			minSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpLimitMin(), 0.0d, 40.0d, 0.5));
			maxSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpLimitMax(), 0.0d, 40.0d, 0.5));
			comfortSetpointSpinner.setModel(new SpinnerNumberModel(thermostat.getSpComfort(), 0.0d, 40.0d, 0.5));
			freezeProtSpinner.setModel(new SpinnerNumberModel(thermostat.getSpFreezeProt(), 0.0d, 40.0d, 0.5));

			ecoHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpECOHeatingLimit(), 0.0d, 40.0d, 0.5));
			ecoCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpECOCoolingLimit(), 0.0d, 40.0d, 0.5));
			unoccHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpUnOccHeatingLimit(), 0.0d, 40.0d, 0.5));
			unoccCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpUnOccCoolingLimit(), 0.0d, 40.0d, 0.5));

			windowHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpWindowOpenHeatingLimit(), 0.0d, 40.0d, 0.5));
			windowCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpWindowOpenCoolingLimit(), 0.0d, 40.0d, 0.5));

			supplyHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpSupplyAirHeating(), 0.0d, 40.0d, 0.5));
			supplyCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getSpSupplyAirCooling(), 0.0d, 40.0d, 0.5));

			pipeHeatingSpinner.setModel(new SpinnerNumberModel(thermostat.getPipeSensorHeatActTemp(), 0.0d, 40.0d, 0.5));
			pipeCoolingSpinner.setModel(new SpinnerNumberModel(thermostat.getPipeSensorCoolActTemp(), 0.0d, 40.0d, 0.5));
		}

		// Rebuilds the sensors-learned label from the thermostat.
		refreshList();

		// Rebuilds the table from the thermostat's schedule with the table listener detached, so
		// loading doesn't mark the schedule changed.
		refreshScheduleTable();

		// An empty table shows no count. Otherwise the label shows the size in parentheses.
		if (scheduleTable.getRowCount() == 0) {
			scheduleCountLabel.setText("");
		} else
			scheduleCountLabel.setText("(" + thermostat.getSchedule().size() + ")");

		scheduleTable.getRowCount();
		addScheduleButton.setEnabled(true);

	}

	@Override
	public void keyPressed(KeyEvent arg0) {
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	/**
	 * Updates the character counter. Example: with 4 characters already in the editor the field
	 * shows 5/130, counting the key being typed. An empty editor shows 0/130.
	 */
	@Override
	public void keyTyped(KeyEvent arg0) {
		if (messageEditor.getText().length() == 0) {
			messageCountField.setText("0/130");
		} else {
			messageCountField.setText("" + (messageEditor.getText().length() + 1) + "/130");
		}
	}

	/**
	 * Loads the icon by filename through SensorIcons and sets it on the message type label.
	 */
	private void setInfoIcon(String argStr) {
		messageIconLabel.setIcon(new ImageIcon(SensorIcons.getIconByFilename(argStr)));
	}

	/**
	 * Forwards visibility to the thermostat, and does nothing when none is held.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (thermostat != null) {
			thermostat.setVisible(argVisible);
		}
	}

	/**
	 * Drops the held thermostat without storing it, and reloads the language properties for later
	 * lookups.
	 */
	@Override
	public final void clearSelection() {
		thermostat = null;
		language = AirConfig.getLanguage();
	}

	/**
	 * Builds a new label text from the prefix and the thermostat's learned devices in parentheses,
	 * so it needs a held thermostat.
	 */
	@Override
	public final void refreshList() {
		sensorsLearnedLabel = new JLabel(language.getProperty("MES_MTB1Pane.SensorsLearned") + " (" + thermostat.getLearnedDevices() + ")");
	}

	/**
	 * The return combos register here, but their values are read only in storeToDevice, so a change
	 * needs no work.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	/**
	 * Rebuilds the thermostat's schedule from the table rows in order. It maps the displayed day
	 * and hour texts back to numbers by comparing them with the language texts. Called from
	 * storeToDevice and from tableChanged.
	 */
	private void saveSchedules() {
		Vector<HvacSchedule> sV = new Vector<HvacSchedule>();

		// Cells are addressed by column position 0 to 5, matching scheduleColumnNames.
		for (int i = 0; i < scheduleTable.getRowCount(); i++) {
			HvacSchedule schedule = new HvacSchedule();
			// Day texts for keys .0 to .8 map to periods 0 to 8. Any other text, including the .9
			// text, becomes period 9.
			if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.0")))
				schedule.setPeriod(0);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.1")))
				schedule.setPeriod(1);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.2")))
				schedule.setPeriod(2);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.3")))
				schedule.setPeriod(3);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.4")))
				schedule.setPeriod(4);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.5")))
				schedule.setPeriod(5);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.6")))
				schedule.setPeriod(6);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.7")))
				schedule.setPeriod(7);
			else if (scheduleTable.getValueAt(i, 0).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.day.8")))
				schedule.setPeriod(8);
			else
				schedule.setPeriod(9);

			// Each hour matches either its 12-hour or its 24-hour text, so a table built in either
			// mode reads back the same. A text matching no hour leaves setHour uncalled, and the
			// schedule keeps whatever hour HvacSchedule starts with.
			if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.0")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.0")))
				schedule.setHour(0);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.1")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.1")))
				schedule.setHour(1);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.2")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.2")))
				schedule.setHour(2);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.3")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.3")))
				schedule.setHour(3);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.4")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.4")))
				schedule.setHour(4);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.5")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.5")))
				schedule.setHour(5);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.6")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.6")))
				schedule.setHour(6);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.7")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.7")))
				schedule.setHour(7);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.8")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.8")))
				schedule.setHour(8);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.9")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.9")))
				schedule.setHour(9);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.10")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.10")))
				schedule.setHour(10);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.11")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.11")))
				schedule.setHour(11);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.12")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.12")))
				schedule.setHour(12);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.13")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.13")))
				schedule.setHour(13);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.14")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.14")))
				schedule.setHour(14);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.15")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.15")))
				schedule.setHour(15);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.16")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.16")))
				schedule.setHour(16);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.17")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.17")))
				schedule.setHour(17);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.18")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.18")))
				schedule.setHour(18);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.19")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.19")))
				schedule.setHour(19);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.20")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.20")))
				schedule.setHour(20);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.21")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.21")))
				schedule.setHour(21);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.22")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.22")))
				schedule.setHour(22);
			else if (scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h.23")) || scheduleTable.getValueAt(i, 1).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h.23")))
				schedule.setHour(23);

			try {
				// The minute cell holds an Integer after a rebuild and a String such as 15 after
				// an edit with the minute combo. Both become an int, for example 00 parses to 0. A
				// value that fails to parse leaves the minute unset.
				if (scheduleTable.getValueAt(i, 2) instanceof Integer) {
					int minute = (int) scheduleTable.getValueAt(i, 2);
					schedule.setMinute(minute);
				} else if (scheduleTable.getValueAt(i, 2) instanceof Double) {
					int minute = ((Double) scheduleTable.getValueAt(i, 2)).intValue();
					schedule.setMinute(minute);
				} else if (scheduleTable.getValueAt(i, 2) instanceof String) {
					int minute = Integer.parseInt((String) scheduleTable.getValueAt(i, 2));
					schedule.setMinute(minute);
				} else {
					System.out.println("Minute something else!");
				}

			} catch (Exception e) {
			}

			try {
				// Defaults of 22, or 72 in US mode, apply when a cell is neither Integer, Double
				// nor String.
				double spHeat = 22;
				double spCool = 22;

				if (AirConfig.usLanguage) {
					spHeat = 72;
					spCool = 72;
				}

				if (scheduleTable.getValueAt(i, 3) instanceof Integer) {
					spHeat = (int) scheduleTable.getValueAt(i, 3);
				} else if (scheduleTable.getValueAt(i, 3) instanceof Double) {
					spHeat = (double) scheduleTable.getValueAt(i, 3);
				} else if (scheduleTable.getValueAt(i, 3) instanceof String) {
					// Cells edited as text arrive as String and are parsed here. Non-numeric text
					// throws, and the catch below then skips both setpoint setters for this row.
					spHeat = Double.parseDouble(scheduleTable.getValueAt(i, 3).toString());
				} else {
					System.out.println("spHeat something else!");
				}

				if (scheduleTable.getValueAt(i, 4) instanceof Integer) {
					spCool = (int) scheduleTable.getValueAt(i, 4);
				} else if (scheduleTable.getValueAt(i, 4) instanceof Double) {
					spCool = (double) scheduleTable.getValueAt(i, 4);
				} else if (scheduleTable.getValueAt(i, 4) instanceof String) {
					spCool = Double.parseDouble(scheduleTable.getValueAt(i, 4).toString());
				} else {
					System.out.println("spCool something else!");
				}

				// Setpoints are clamped to 54 to 86 in US mode and to 12 to 30 otherwise. Example:
				// a US heating value of 90 becomes 86, both in the schedule and in the table cell.
				if (AirConfig.usLanguage) {
					if (spHeat < 54) {
						spHeat = 54;
						// setValueAt fires a table event, so with the listener attached
						// tableChanged runs saveSchedules again. That nested pass finds this cell
						// already in range and leaves it alone.
						scheduleTable.setValueAt(54.0, i, 3);
					} else if (spHeat > 86) {
						spHeat = 86;
						scheduleTable.setValueAt(86.0, i, 3);
					}

					if (spCool < 54) {
						spCool = 54;
						scheduleTable.setValueAt(54.0, i, 4);
					} else if (spCool > 86) {
						spCool = 86;
						scheduleTable.setValueAt(86.0, i, 4);
					}
				} else {
					if (spHeat < 12) {
						spHeat = 12;
						scheduleTable.setValueAt(12.0, i, 3);
					} else if (spHeat > 30) {
						spHeat = 30;
						scheduleTable.setValueAt(30.0, i, 3);
					}

					if (spCool < 12) {
						spCool = 12;
						scheduleTable.setValueAt(12.0, i, 4);
					} else if (spCool > 30) {
						spCool = 30;
						scheduleTable.setValueAt(30.0, i, 4);
					}
				}

				schedule.setSetPointH(spHeat);
				schedule.setSetPointC(spCool);

			} catch (Exception e) {
			}

			// Only the exact Auto text stores fan auto. The Const text or any other text stores
			// false.
			if (scheduleTable.getValueAt(i, 5).toString().equals(language.getProperty("MES_MTB1Pane.TabSchedules.Fan.Auto")))
				schedule.setFanAuto(true);
			else
				schedule.setFanAuto(false);

			sV.add(schedule);
		}
		// Replaces the whole schedule with a new vector that has one entry per table row.
		thermostat.setSchedule(sV);
	}

	/**
	 * Turns the thermostat's schedule into display values. The day and hour numbers become
	 * language texts, minutes and setpoints stay numbers, and the fan flag becomes the Auto or
	 * Const text.
	 */
	private void refreshScheduleTable() {
		// The listener is detached while the model is rebuilt. setDataVector fires a table event,
		// and with the listener attached that would call saveSchedules and mark the schedule
		// changed on every refresh, including the plain reloads done by loadFromDevice.
		scheduleTable.getModel().removeTableModelListener(this);
		Vector<HvacSchedule> sV = thermostat.getSchedule();

		DefaultTableCellRenderer centerRenderer;
		(centerRenderer = new DefaultTableCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		Object[][] data = new Object[sV.size()][6];
		for (int i = 0; i < sV.size(); i++) {
			data[i][0] = language.getProperty("MES_MTB1Pane.TabSchedules.day." + sV.get(i).getPeriod());

			// Hour text uses the 12-hour keys in US mode and the 24-hour keys otherwise.
			// saveSchedules accepts both.
			if (AirConfig.usLanguage)
				data[i][1] = language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h." + sV.get(i).getHour());
			else
				data[i][1] = language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h." + sV.get(i).getHour());

			data[i][2] = sV.get(i).getMinute();
			data[i][3] = sV.get(i).getSetPointH();
			data[i][4] = sV.get(i).getSetPointC();

			if (sV.get(i).isFanAuto())
				data[i][5] = language.getProperty("MES_MTB1Pane.TabSchedules.Fan.Auto");
			else
				data[i][5] = language.getProperty("MES_MTB1Pane.TabSchedules.Fan.Const");
		}

		// New editor combos are built on each refresh. Their item texts are the same texts that
		// saveSchedules compares against.
		JComboBox<String> cbFan;
		(cbFan = new JComboBox<>()).addItem(language.getProperty("MES_MTB1Pane.TabSchedules.Fan.Auto"));
		cbFan.addItem(language.getProperty("MES_MTB1Pane.TabSchedules.Fan.Const"));

		JComboBox<String> cbDay = new JComboBox<>();
		for (int i = 0; i < 10; i++)
			cbDay.addItem(language.getProperty("MES_MTB1Pane.TabSchedules.day." + i));

		JComboBox<String> cbHour = new JComboBox<>();
		if (AirConfig.usLanguage) {
			for (int i = 0; i < 24; i++)
				cbHour.addItem(language.getProperty("MES_MTB1Pane.TabSchedules.hr.12h." + i) + "");
		} else {
			for (int i = 0; i < 24; i++)
				cbHour.addItem(language.getProperty("MES_MTB1Pane.TabSchedules.hr.24h." + i) + "");
		}

		// The minute choices are strings, so an edited minute cell holds a String, which
		// saveSchedules parses.
		JComboBox<String> cbMinute;
		(cbMinute = new JComboBox<>()).addItem("00");
		cbMinute.addItem("15");
		cbMinute.addItem("30");
		cbMinute.addItem("45");

		// setDataVector recreates the table columns and drops any earlier renderers and editors,
		// so they are attached again after it.
		scheduleModel.setDataVector(data, scheduleColumnNames);

		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Day")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Day")).setCellEditor(new DefaultCellEditor(cbDay));

		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Hour")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Hour")).setCellEditor(new DefaultCellEditor(cbHour));

		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Minute")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Minute")).setCellEditor(new DefaultCellEditor(cbMinute));

		// Heating and cooling get only a centered renderer, so they are edited with the default
		// text editor.
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Heating")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Cooling")).setCellRenderer(centerRenderer);

		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Fan")).setCellRenderer(centerRenderer);
		scheduleTable.getColumn(language.getProperty("MES_MTB1Pane.TabSchedules.Index.Fan")).setCellEditor(new DefaultCellEditor(cbFan));

		// Reattached last, so from here on user edits are written back through tableChanged.
		scheduleTable.getModel().addTableModelListener(this);

	}

	/**
	 * Any model change, such as a cell edit, a removed row or a clamping setValueAt, marks the
	 * schedule changed and writes the whole table back.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		thermostat.markScheduleChanged();
		saveSchedules();
	}

	/**
	 * This view has no profile combo, and callers receive null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	/**
	 * This view has no enabled check box, and callers receive null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}

}
