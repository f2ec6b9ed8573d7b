/*
 * Builds a Swing form for editing an SrcdoDevice's settings and for sending it one-shot operation
 * requests. The constructor lays out every panel for every application with absolute bounds.
 * rebuildTabs then chooses which panels are attached, from the application index. loadFromDevice
 * copies device values into the widgets while the init flag is raised. storeToDevice copies them
 * back, writing only the chosen application's block plus the shared basic, key, delay and
 * sensor-list fields. The device reference is static, so every instance and the static row
 * builders behind the report tables read the same device, and setDevice stores into the old device
 * before it loads the new one.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device.ErrorSensor;
import com.lorvetro.device.RssiSensor;
import com.lorvetro.device2.SrcdoDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.DataTableModel;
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
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Tabbed settings view for an SrcdoDevice. The Basic, Delays and Sensors tabs are always shown,
 * and the tabs between them depend on the application chosen in applicationCombo. storeToDevice writes
 * the form into the device and loadFromDevice fills the form from it. Temperatures can be shown in
 * °C or °F but are handed to the device in Celsius.
 */
public class SrcdoPane implements TabbedSettingsView, ActionListener, ItemListener {
	/**
	 * Loaded once when the class is initialised, and read for every label, tooltip and combo entry
	 * the constructor creates. clearSelection reloads it, but only later lookups (tab titles in
	 * rebuildTabs, the count label in refreshList) see the new properties; text already placed on
	 * components stays as it was.
	 */
	private static Properties language = AirConfig.getLanguage();

	// GUI components
	private SensorList sensorList;
	/**
	 * Taken from sensorList rather than built here. Its enabled state is one of the signals
	 * loadFromDevice uses to show whether the current device reports an EnOcean ID.
	 */
	private JScrollPane sensorScroll;
	/**
	 * The one component handed to callers through getTabbedPane. rebuildTabs empties and refills
	 * it, so any reference a caller keeps to an individual tab panel may be detached after an
	 * application change.
	 */
	private JTabbedPane tabs;
	// actual device
	private static SrcdoDevice device = null;

	// Gui variables
	private JButton downButton;
	/**
	 * The nine command buttons (these eight plus learnButton) start disabled. loadFromDevice
	 * enables them together only when the device's EnOcean ID is not -1, and disables them
	 * together otherwise. Each carries an action command that actionPerformed switches on.
	 */
	private JButton upButton;
	private JButton onButton;
	private JButton offButton;
	private JButton identButton;
	private JButton errorButton;
	private JButton reduceButton;
	private JButton rssiButton;

	/**
	 * The three key fields hold whole numbers. storeToDevice parses them, in this order, into
	 * setSensorType, setChannel and setReceptOperation, and loadFromDevice fills them from the
	 * matching getters. Because they are password fields, the digits are masked on screen, but
	 * getText still returns them.
	 */
	private JPasswordField key1Field;
	private JPasswordField key2Field;
	private JPasswordField key3Field;

	/**
	 * identResultField only displays the version string read from the device. identValueField
	 * holds the number that the blink action parses and sends as the activity state.
	 */
	private JTextField identResultField;
	private JTextField identValueField;

	/**
	 * Both colours come from the configuration keys shown and are applied only to
	 * identResultField, which marks it as a display-only field next to the editable key fields.
	 */
	private Color background = AirConfig.getColor(
        "mes.firmware.background");
	private Color foreground = AirConfig.getColor(
        "mes.firmware.foreground");

	// ////////////////////////////
	// GUI elements //
	// ////////////////////////////
	private JLabel key1Label;
	private JLabel key3Label;
	private JLabel key2Label;
	/**
	 * refreshList rewrites this label after each load, appending the learned-device figure in
	 * brackets to the localised base text.
	 */
	private JLabel sensorsLearnedLabel;

	/**
	 * basicPanel is always the first tab. heatingPanel serves both application index 0 and index
	 * 1, and rebuildTabs only swaps its border title and hides the freeze controls for index 1.
	 * The remaining panels here are sections nested inside basicPanel or heatingPanel.
	 */
	private JPanel basicPanel;
	private JPanel heatingPanel;
	private JPanel sensorsPanel;
	private JPanel servicePanel;
	private JPanel radioPanel;
	private JPanel applicationPanel;
	private JPanel firmwarePanel;
	private JPanel controlPanel;

	private JPanel heatingSettingsPanel;
	private JPanel heatingCorrectionPanel;
	private JPanel heatingPowerOnPanel;
	private JPanel twilightPanel;
	private JPanel hcSetpointCorrectionPanel;

	/**
	 * Its six entries are in the order of the cases in rebuildTabs. storeToDevice converts index
	 * to application number by adding 1, and loadFromDevice converts back by subtracting 1 from
	 * any non-zero stored value.
	 */
	private JComboBox<String> applicationCombo;
	/**
	 * Controller type and output for applications 1 and 2. outputCombo index 1 means inverted
	 * output; any other index stores not inverted.
	 */
	private JComboBox<String> controllerTypeCombo;
	private JComboBox<String> outputCombo;
	private JComboBox<String> basicSetpointCombo;
	private JComboBox<String> heatingPowerOnCombo;

	/**
	 * Heating-side controls of application 5 (the heating-and-cooling tab set). Their indexes are
	 * written through the setA5h setters and read back from the matching getters.
	 */
	private JComboBox<String> hOutputCombo;
	private JComboBox<String> hBasicSetpointCombo;
	private JComboBox<String> hPowerOnCombo;

	/**
	 * Cooling-side counterparts of the h combos above, written through the setA5c setters.
	 */
	private JComboBox<String> cOutputCombo;
	private JComboBox<String> cBasicSetpointCombo;
	private JComboBox<String> cPowerOnCombo;

	/**
	 * hcPipesCombo is disabled when it is built and nothing in this class enables it, so the user
	 * cannot change it here. loadFromDevice still selects the stored index and storeToDevice
	 * writes it back.
	 */
	private JComboBox<String> hcControllerTypeCombo;
	private JComboBox<String> hcPipesCombo;

	/**
	 * Condition combos of application 6, one on/off pair per measured quantity. itemStateChanged
	 * ties each combo to its value spinner. The window pair has no spinner and is kept mutually
	 * exclusive instead.
	 */
	private JComboBox<String> lightOnCombo;
	private JComboBox<String> lightOffCombo;
	private JComboBox<String> co2OnCombo;
	private JComboBox<String> co2OffCombo;
	private JComboBox<String> temperatureOnCombo;
	private JComboBox<String> temperatureOffCombo;
	private JComboBox<String> humidityOnCombo;
	private JComboBox<String> humidityOffCombo;
	private JComboBox<String> windowOnCombo;
	private JComboBox<String> windowOffCombo;

	/**
	 * Enabled only while monitorSensorCheck is selected. Its two-entry index is stored on every
	 * store, whatever the application.
	 */
	private JComboBox<String> missingSignalCombo;

	/**
	 * These checkboxes belong to the basic tab, and storeToDevice writes them for every
	 * application. Only monitorSensorCheck has a listener, which drives missingSignalCombo.
	 */
	private JCheckBox crcCheck;
	private JCheckBox transmitStatusCheck;
	private JCheckBox serviceTelegramCheck;
	private JCheckBox monitorSensorCheck;
	private JCheckBox activeNonComfortCheck;
	/**
	 * Every temperature spinner among these, and among the h and c spinners below, gets a fresh
	 * model from applySpinnerRanges on each load and each unit change. A value or listener set on
	 * the constructor's model does not survive that.
	 */
	private JSpinner basicSetpointSpinner;
	private JSpinner setpointOffsetSpinner;
	private JSpinner pSpinner;
	private JSpinner iSpinner;
	private JSpinner pwmCycleSpinner;
	private JSpinner ecoSpinner;
	private JSpinner standbySpinner;
	private JSpinner freezeSpinner;

	/**
	 * Delay pairs for the PTM, KCS, PIR and SRW panels on the Delays tab. Each spinner is paired
	 * with one entry of unitCombos in a fixed order that both storeToDevice and loadFromDevice
	 * rely on.
	 */
	private JSpinner ptmOnSpinner;
	private JSpinner ptmOffSpinner;
	private JSpinner kcsOnSpinner;
	private JSpinner kcsOffSpinner;
	private JSpinner pirOnSpinner;
	private JSpinner pirOffSpinner;
	private JSpinner srwOnSpinner;
	private JSpinner srwOffSpinner;

	private JLabel missingSignalLabel;
	private JLabel freezeLabel;

	/**
	 * Twilight on/off setpoints of application 3, shown in lux. They are stored as plain integers,
	 * with no unit conversion.
	 */
	private JSpinner twilightOnSpinner;
	private JSpinner twilightOffSpinner;
	private JLabel twilightOnLabel;
	private JLabel twilightOffLabel;

	/**
	 * Humidity control section on the humidistat tab. Its on/off spinners are application 4's
	 * setpoints, and they are distinct from the humidity condition spinners of application 6.
	 */
	private JPanel humidityPanel;
	private JSpinner humidityOnSpinner;
	private JSpinner humidityOffSpinner;
	private JLabel humidityOnLabel;
	private JLabel humidityOffLabel;
	private JLabel baseSetpointLabel;
	private JLabel spOffsetLabel;
	/**
	 * baseSetpointCombo maps six fixed entries to stored values 40 to 90. spOffsetCombo's index is
	 * stored as the offset itself.
	 */
	private JComboBox<String> baseSetpointCombo;
	private JComboBox<String> spOffsetCombo;

	/**
	 * Heating-side settings of application 5. They mirror the controls of applications 1 and 2,
	 * but are written through the A5 setters.
	 */
	private JPanel hSettingsPanel;
	private JSpinner hBasicSpinner;
	private JLabel hOutputLabel;
	private JLabel hBasicSetpointLabel;
	private JLabel hFreezeLabel;
	private JSpinner hMinLimitSpinner;
	private JSpinner hOffsetSpinner;
	private JSpinner hFreezeSpinner;
	private JSpinner hPSpinner;
	private JSpinner hISpinner;
	private JSpinner hPwmSpinner;
	private JLabel hOffsetLabel;
	private JLabel hMinLimitLabel;
	private JLabel hPLabel;
	private JLabel hILabel;
	private JLabel hPwmLabel;
	private JSpinner hEcoSpinner;
	private JSpinner hStandbySpinner;
	private JLabel hEcoLabel;
	private JLabel hStandbyLabel;
	private JPanel hPowerOnPanel;
	private JSpinner hMaxLimitSpinner;
	private JLabel hMaxLimitLabel;

	/**
	 * coolingPanel is application 5's cooling tab. settingsPanel holds the shared controller,
	 * correction and change-over sections of that tab set. specialPanel is application 6's tab.
	 */
	private JPanel coolingPanel;
	private JPanel settingsPanel;
	private JPanel specialPanel;

	private JPanel cSettingsPanel;
	private JSpinner cBasicSpinner;
	private JLabel cOutputLabel;
	private JLabel cBasicLabel;
	private JSpinner cMinLimitSpinner;
	private JSpinner cOffsetSpinner;
	private JSpinner cPSpinner;
	private JSpinner cISpinner;
	private JSpinner cPwmSpinner;
	private JLabel cOffsetLabel;
	private JLabel cMinLimitLabel;
	private JLabel cPLabel;
	private JLabel cILabel;
	private JLabel cPwmLabel;
	private JSpinner cMaxLimitSpinner;
	private JLabel cMaxLimitLabel;
	private JPanel cCorrectionPanel;
	private JSpinner cEcoSpinner;
	private JSpinner cStandbySpinner;
	private JLabel cEcoLabel;
	private JLabel cStandbyLabel;
	private JPanel cPowerOnPanel;

	/**
	 * Shared section of application 5: controller type and pipes, written with setA5ControllerType
	 * and setA5Pipes.
	 */
	private JPanel hcSettingsPanel;
	private JLabel hcControllerTypeLabel;
	private JLabel hcPipesLabel;
	private JPanel hCorrectionPanel;

	/**
	 * The five condition sections of application 6 (temperature, light, CO2, humidity, window) are
	 * stacked inside conditionPanel.
	 */
	private JPanel conditionPanel;
	private JPanel temperaturePanel;
	private JSpinner temperatureOnSpinner;
	private JSpinner temperatureOffSpinner;
	private JLabel temperatureOnLabel;
	private JLabel temperatureOffLabel;
	private JPanel lightPanel;
	private JSpinner lightOnSpinner;
	private JSpinner lightOffSpinner;
	private JLabel lightOnLabel;
	private JLabel lightOffLabel;
	private JPanel co2Panel;
	private JSpinner co2OnSpinner;
	private JSpinner co2OffSpinner;
	private JLabel co2OnLabel;
	private JLabel co2OffLabel;
	private JPanel humidityConditionPanel;
	private JSpinner humidityCondOnSpinner;
	private JSpinner humidityCondOffSpinner;
	private JLabel humidityOnCondLabel;
	private JLabel humidityOffCondLabel;
	private JPanel windowPanel;
	private JLabel windowOnLabel;
	private JLabel windowOffLabel;
	private JPanel lightingPanel;
	private JPanel humidistatPanel;
	private JPanel heatingTabPanel;
	private JPanel delaysPanel;
	private JPanel serviceTabPanel;

	/**
	 * Written as application 5's setpoint correction during non-comfort, separately from
	 * activeNonComfortCheck, which belongs to applications 1 and 2.
	 */
	private JCheckBox hcActiveNonComfortCheck;

	private JPanel specialPowerOnPanel;
	private JComboBox<String> specialPowerOnCombo;

	/**
	 * Written with setOccSensorAutoOn on every store, whichever application is chosen.
	 */
	private JCheckBox pirAutoOnCheck;

	/**
	 * True while the temperature spinners show °F. Each change of unit converts the spinner values
	 * and swaps their ranges once. storeToDevice reads tempFormatCombo to convert back to Celsius
	 * before storing.
	 */
	private boolean fahrenheit = false;
	/**
	 * Index 0 shows Celsius and index 1 shows Fahrenheit. storeToDevice tests index 1 directly,
	 * while itemStateChanged compares the index with the fahrenheit flag so that a conversion runs
	 * only on a real change.
	 */
	private JComboBox<String> tempFormatCombo;

	/**
	 * Unit labels whose text itemStateChanged switches between °C and °F. The K labels for the eco
	 * and standby spinners are not in that list and keep "K" in both units.
	 */
	private JLabel basicSetpointUnitLabel;
	private JLabel ecoUnitLabel;
	private JLabel standbyUnitLabel;
	private JLabel twilightLuxLabel;
	private JLabel humidityPercentOnLabel;
	private JLabel humidityPercentOffLabel;

	private JLabel hBasicUnitLabel;
	private JLabel hOffsetUnitLabel;
	private JLabel hcChangeOverUnitLabel;

	private JLabel hMinPercentLabel;
	private JLabel hMaxPercentLabel;
	private JLabel hPUnitLabel;
	private JLabel hIMinLabel;
	private JLabel hPwmMinLabel;

	private JLabel hStandbyUnitLabel;
	private JLabel hEcoUnitLabel;

	private JLabel cBasicUnitLabel;
	private JLabel cOffsetUnitLabel;

	private JLabel cMinPercentLabel;
	private JLabel cMaxPercentLabel;
	private JLabel cPUnitLabel;
	private JLabel cIMinLabel;
	private JLabel cPwmMinLabel;

	private JLabel cEcoUnitLabel;
	private JLabel cStandbyUnitLabel;

	private JLabel offsetUnitLabel;
	private JLabel freezeUnitLabel;
	private JLabel pUnitLabel;
	private JLabel temperatureOnUnitLabel;
	private JLabel temperatureOffUnitLabel;
	private JLabel hFreezeUnitLabel;

	private JLabel lightLuxOffLabel;
	private JLabel lightLuxOnLabel;
	private JLabel co2PpmOffLabel;
	private JLabel co2PpmOnLabel;
	private JLabel humidityPercentOffCondLabel;
	private JLabel twilightLuxOffLabel;
	private JLabel humidityPercentOnCondLabel;
	private JScrollPane reportScroll;
	/**
	 * Created on first use by getSensorTable and getErrorTable. tableModel is replaced on every
	 * call and ends up holding the model of whichever table was built last.
	 */
	private JTable sensorTable = null;
	private JTable errorTable = null;
	private DataTableModel tableModel = null;
	private JPanel baseSetpointPanel;
	private JPanel lightingSettingsPanel;
	private JLabel lightingOutputLabel;
	private JLabel humidityOutputLabel;
	private JComboBox<String> lightingOutputCombo;
	private JComboBox<String> humidityOutputCombo;
	private JCheckBox pirCheck;
	/**
	 * Button combos of application 3. The two short-press combos are built and stored like the
	 * others, but are hidden.
	 */
	private JLabel buttonZeroLabel;
	private JPanel buttonsPanel;
	private JComboBox<String> buttonZeroCombo;
	private JComboBox<String> buttonZeroShortCombo;
	private JLabel buttonOneLabel;
	private JComboBox<String> buttonOneCombo;
	private JComboBox<String> buttonOneShortCombo;
	/**
	 * Change-over temperature of application 5. Its spinner is converted together with the other
	 * temperature spinners.
	 */
	private JPanel hcChangeOverPanel;
	private JSpinner hcChangeOverSpinner;
	private JSpinner partyTimerSpinner;
	private JLabel partyTimerLabel;
	private JLabel partyTimerMinLabel;
	/**
	 * Party timer section, placed on the Delays tab. rebuildTabs shows it only for application
	 * indexes 0, 1 and 4, and its spinner is stored by the blocks of applications 1, 2 and 5.
	 */
	private JPanel partyPanel;
	private JPanel ptmPanel;
	private JLabel kcsOnLabel;
	private JPanel kcsPanel;
	private JPanel pirPanel;
	private JPanel srwPanel;
	private JPanel reportPanel;
	private JPanel serviceControlPanel;
	/**
	 * Placed on the PTM delay panel. rebuildTabs makes it visible only for the lighting
	 * application, but storeToDevice writes it on every store.
	 */
	private JCheckBox stairwayCtrlCheck;
	private JComboBox<String> lightingPowerOnCombo;
	private JLabel lightingPowerOnLabel;
	private JComboBox<String> humidityPowerOnCombo;
	private JLabel humidityPowerOnLabel;
	private JPanel humidistatHumidityPanel;
	/**
	 * Sends the learn request. It is built in the same disabled state as the other command buttons
	 * and is enabled by loadFromDevice under the same EnOcean ID test.
	 */
	private JButton learnButton;
	/**
	 * Java cannot create an array of a generic type directly, so an array of wildcard combos is
	 * created and cast. The annotation silences the unchecked-cast warning this causes.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox<String>[] unitCombos = (JComboBox<String>[])new JComboBox<?>[8];
	/**
	 * True only while loadFromDevice is filling the form. itemStateChanged uses it to tell an
	 * application change made by this class from one made by the user.
	 */
	private boolean init = false;

    /**
     * Constructor
     */
    public SrcdoPane() {
        // Builds the panels of all six applications up front. rebuildTabs only decides which
        // panels are attached, so widget values survive an application switch until loadFromDevice
        // overwrites them.
        super();
		// initialize GUI
		tabs = new JTabbedPane(SwingConstants.TOP);
		// Fixed size for the tabbed pane. Each content panel below is 425 pixels wide, to fit
		// inside it.
		tabs.setBounds(5, 5, 430, 627);

		// BASIC
		basicPanel = new JPanel();
		// With a null layout, each child is placed only by its setBounds call. Moving or resizing
		// a control means editing its coordinates, and a control with no bounds has zero size.
		basicPanel.setLayout(null);

		// HEATING
		heatingPanel = new JPanel();
		heatingPanel.setLayout(null);

		heatingSettingsPanel = new JPanel();
		// The settings section fills the top of the tab. The correction section starts at y 395
		// and the power-on section at y 544, so the three stack without overlapping.
		heatingSettingsPanel.setBounds(0, 4, 425, 386);
		heatingPanel.add(heatingSettingsPanel);
		heatingSettingsPanel.setLayout(null);

        // Two entries. The selected index is passed unchanged to setA12ControllerType, and
        // loadFromDevice selects the stored value as an index.
        controllerTypeCombo = new JComboBox<String>();
		controllerTypeCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_ControllerType.0"));
		controllerTypeCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_ControllerType.1"));
		((JLabel) controllerTypeCombo.getRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
		controllerTypeCombo.setBounds(174, 25, 241, 25);
		heatingSettingsPanel.add(controllerTypeCombo);

		// Index 1 is stored as inverted output and index 0 as not inverted. loadFromDevice maps
		// the boolean back the same way.
		outputCombo = new JComboBox<String>();
		outputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_Output.0"));
		outputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_Output.1"));
		((JLabel) outputCombo.getRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
		outputCombo.setBounds(174, 61, 241, 25);
		heatingSettingsPanel.add(outputCombo);

		// Four entries. Index 3 is the one that takes its value from basicSetpointSpinner when
		// storing.
		basicSetpointCombo = new JComboBox<String>();
		basicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_BasicSetpoint.0"));
		basicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_BasicSetpoint.1"));
		basicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_BasicSetpoint.2"));
		basicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_BasicSetpoint.3"));
		((JLabel) basicSetpointCombo.getRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
		basicSetpointCombo.addItemListener(this);
		basicSetpointCombo.setBounds(174, 97, 157, 25);
		// Index 3 of a basic setpoint combo stands for the temperature in the spinner next to it.
		// loadFromDevice maps stored values below 10 to indexes 0 to 2.
		basicSetpointCombo.setSelectedIndex(3);
		heatingSettingsPanel.add(basicSetpointCombo);

		// This initial model (10, range 0 to 40) is replaced by applySpinnerRanges on the first
		// load. The Celsius model put there starts at 0 and keeps the 0 to 40 range.
		basicSetpointSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 40, 1));
		basicSetpointSpinner.setBounds(341, 97, 50, 25);
		heatingSettingsPanel.add(basicSetpointSpinner);

		JLabel lbl_a12_ControllerType = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.Type12.label_ControllerType"));
		lbl_a12_ControllerType.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_ControllerType.setBounds(10, 30, 154, 14);
		heatingSettingsPanel.add(lbl_a12_ControllerType);

		JLabel lbl_a12_Output = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.Type12.label_Output"));
		lbl_a12_Output.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_Output.setBounds(10, 66, 154, 14);
		heatingSettingsPanel.add(lbl_a12_Output);

		JLabel lbl_a12_BasicSetpoint = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.Type12.label_BasicSetpoint"));
		lbl_a12_BasicSetpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_BasicSetpoint.setBounds(10, 102, 154, 14);
		heatingSettingsPanel.add(lbl_a12_BasicSetpoint);

		// Not among the spinners that applySpinnerRanges remodels or that the unit handler
		// converts. Its value is always stored as shown, through setA12SetpointOffset.
		setpointOffsetSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10, 1));
		setpointOffsetSpinner.setBounds(341, 133, 50, 25);
		heatingSettingsPanel.add(setpointOffsetSpinner);

		// Proportional band, range 0 to 30. It is converted along with the temperatures when the
		// unit changes, and converted back to Celsius before storing.
		pSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 30,	1));
		pSpinner.setBounds(341, 242, 50, 25);
		heatingSettingsPanel.add(pSpinner);

		// Integral time, 0 to 600, next to a minutes label. It is stored unconverted.
		iSpinner = new JSpinner(new SpinnerNumberModel(300, 0, 600,	1));
		iSpinner.setBounds(341, 278, 50, 25);
		heatingSettingsPanel.add(iSpinner);

		// Its lower bound is 1, while the application 5 PWM spinners allow 0.
		pwmCycleSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 99, 1));
		pwmCycleSpinner.setBounds(341, 350, 50, 25);
		heatingSettingsPanel.add(pwmCycleSpinner);

		JLabel lbl_a12_SetpointOffset = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.Type12.label_SetpointOffset"));
		lbl_a12_SetpointOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_SetpointOffset.setBounds(0, 138, 330, 14);
		heatingSettingsPanel.add(lbl_a12_SetpointOffset);

		JLabel lblP = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_P"));
		lblP.setHorizontalAlignment(SwingConstants.RIGHT);
		lblP.setBounds(0, 247, 330, 14);
		heatingSettingsPanel.add(lblP);

		JLabel lblI = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_I"));
		lblI.setHorizontalAlignment(SwingConstants.RIGHT);
		lblI.setBounds(0, 283, 330, 14);
		heatingSettingsPanel.add(lblI);

		JLabel lblPwmCycleTimer = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_PWMCycleTimer"));
		lblPwmCycleTimer.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPwmCycleTimer.setBounds(0, 355, 330, 14);
		heatingSettingsPanel.add(lblPwmCycleTimer);

		// Freeze protection, 0 to 16 with default 8. rebuildTabs hides this spinner and its two
		// labels for the cooling application and shows them again for heating.
		freezeSpinner = new JSpinner(new SpinnerNumberModel(8, 0, 16, 1));
		freezeSpinner.setBounds(341, 170, 50, 25);
		heatingSettingsPanel.add(freezeSpinner);

		freezeLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_FreezeProtection"));
		freezeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		freezeLabel.setBounds(0, 175, 330, 14);
		heatingSettingsPanel.add(freezeLabel);

		// These unit labels start as °C and are rewritten only by the tempFormatCombo branch of
		// itemStateChanged.
		offsetUnitLabel = new JLabel("°C");
		offsetUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		offsetUnitLabel.setBounds(390, 133, 25, 25);
		heatingSettingsPanel.add(offsetUnitLabel);

		freezeUnitLabel = new JLabel("°C");
		freezeUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		freezeUnitLabel.setBounds(390, 170, 25, 25);
		heatingSettingsPanel.add(freezeUnitLabel);

		pUnitLabel = new JLabel("°C");
		pUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pUnitLabel.setBounds(390, 242, 25, 25);
		heatingSettingsPanel.add(pUnitLabel);

		JLabel lblMin = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_Min"));
		lblMin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMin.setBounds(390, 278, 25, 25);
		heatingSettingsPanel.add(lblMin);

		JLabel lblMin_1 = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_Min"));
		lblMin_1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMin_1.setBounds(390, 350, 25, 25);
		heatingSettingsPanel.add(lblMin_1);

		basicSetpointUnitLabel = new JLabel("°C");
		basicSetpointUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		basicSetpointUnitLabel.setBounds(390, 97, 25, 25);
		heatingSettingsPanel.add(basicSetpointUnitLabel);

		// Setpoint correction section of applications 1 and 2: a non-comfort checkbox plus eco and
		// standby spinners.
		heatingCorrectionPanel = new JPanel();
		heatingCorrectionPanel.setBorder(new TitledBorder(null,
				language.getProperty(
                    "TKO_SRCDOPane.Type12.panel_SetpointCorrection"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		heatingCorrectionPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type12.panel_SetpointCorrection.Tooltip"));
		heatingCorrectionPanel.setBounds(0, 395, 425, 144);
		heatingPanel.add(heatingCorrectionPanel);
		heatingCorrectionPanel.setLayout(null);

		activeNonComfortCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.Type12.check_ActiveDuringNonComfort"));
		activeNonComfortCheck.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type12.check_ActiveDuringNonComfort.Tooltip"));
		activeNonComfortCheck.setBounds(6, 21, 306, 23);
		heatingCorrectionPanel.add(activeNonComfortCheck);

		// Both correction spinners start at 0 with range 0 to 40 and are remodelled by
		// applySpinnerRanges. storeToDevice writes the standby spinner's value to
		// setA12SpCorrectionEco and the eco spinner's value to setA12SpCorrectionSb.
		// loadFromDevice reads them back the same crossed way, so a round trip returns each
		// spinner its own value.
		ecoSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		ecoSpinner.setBounds(341, 40, 50, 25);
		heatingCorrectionPanel.add(ecoSpinner);

		standbySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		standbySpinner.setBounds(341, 75, 50, 25);
		heatingCorrectionPanel.add(standbySpinner);

		JLabel lbl_a12_eco = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_Eco"));
		lbl_a12_eco.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_eco.setBounds(0, 45, 330, 14);
		heatingCorrectionPanel.add(lbl_a12_eco);

		JLabel lbl_a12_standby = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_StandBy"));
		lbl_a12_standby.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_a12_standby.setBounds(0, 80, 330, 14);
		heatingCorrectionPanel.add(lbl_a12_standby);

		// Fixed "K" labels. The unit handler does not touch them, even though the spinners beside
		// them are converted.
		ecoUnitLabel = new JLabel("K");
		ecoUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ecoUnitLabel.setBounds(385, 40, 25, 25);
		heatingCorrectionPanel.add(ecoUnitLabel);

		standbyUnitLabel = new JLabel("K");
		standbyUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		standbyUnitLabel.setBounds(385, 75, 25, 25);
		heatingCorrectionPanel.add(standbyUnitLabel);

		heatingPowerOnPanel = new JPanel();
		heatingPowerOnPanel.setBorder(new TitledBorder(null,
				language.getProperty(
                    "TKO_SRCDOPane.Type12.panel_PowerOnStatus"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		heatingPowerOnPanel.setBounds(0, 544, 425, 52);
		heatingPanel.add(heatingPowerOnPanel);
		heatingPowerOnPanel.setLayout(null);

		// Three power-on entries. The index is stored unchanged with setA12PowerOnStatus.
		heatingPowerOnCombo = new JComboBox<String>();
		heatingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.0"));
		heatingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.1"));
		heatingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.2"));
		((JLabel) heatingPowerOnCombo.getRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
		heatingPowerOnCombo.setBounds(130, 16, 285, 25);
		heatingPowerOnPanel.add(heatingPowerOnCombo);

		// Holds the on, off, learn and ident buttons and the ident value field. It sits below the
		// firmware panel on the basic tab.
		controlPanel = new JPanel();
		controlPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.panel_Control.Tooltip"));
		controlPanel.setBorder(new TitledBorder(null, 
            language.getProperty(
                "TKO_SRCDOPane.panel_Control"), 
                TitledBorder.LEADING,                  
                TitledBorder.TOP, null, null));
		controlPanel.setLayout(null);
		controlPanel.setBounds(0, 488, 425, 109);
		basicPanel.add(controlPanel);

		// Sends the blink request, using the number typed into identValueField as the activity
		// state.
		identButton = new JButton(language.getProperty(
            "TKO_SRCDOPane.button_Ident"));  
		identButton.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.button_Ident.Tooltip")); 
		identButton.setBounds(140, 70, 100, 30);
		controlPanel.add(identButton);
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(	// Load icon.
				language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons
                .getIconByFilename(	// Load icon.
                    language.getProperty("Filenames.Icons.btn_Ident_h"))));
		// Disabled until loadFromDevice sees a device with an EnOcean ID.
		identButton.setEnabled(false);
		identButton.setActionCommand("blink");

		offButton = new JButton(language.getProperty(
            "TKO_SRCDOPane.button_Off"));
		offButton.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.button_Off.Tooltip"));
		offButton.setBounds(10, 70, 100, 30);
		controlPanel.add(offButton);
		offButton.setIcon(new ImageIcon(SensorIcons
                .getIconByFilename(	// Load icon.
                    language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(// Load icon.
				language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");

		onButton = new JButton(language.getProperty("TKO_SRCDOPane.button_On"));
		onButton.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.button_On.Tooltip"));
		onButton.setBounds(10, 30, 100, 30);
		controlPanel.add(onButton);
		onButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(// Load icon.
				language.getProperty("Filenames.Icons.btn_on"))));
		onButton.setRolloverIcon(new ImageIcon(SensorIcons
                .getIconByFilename(	// Load icon.
                    language.getProperty("Filenames.Icons.btn_on_h"))));
		onButton.setEnabled(false);
		onButton.setActionCommand("on");
		
		// Its document restricts what can be typed. The blink action parses the field's text with
		// Integer.parseInt.
		identValueField = new JTextField();
		identValueField.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.input_IdentValue.Tooltip")); 
		identValueField.setBounds(363, 68, 40, 30);
		controlPanel.add(identValueField);
		identValueField.setColumns(10);
		// loadFromDevice replaces this document once a device with an ID is applied.
		identValueField.setDocument(new IntegerRangeDocument(2, 99, 0));
		identValueField.setHorizontalAlignment(SwingConstants.CENTER);
		
		learnButton = new JButton(language.getProperty(
            "TKO_SRCDOPane.button_LRN"));
		learnButton.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.button_LRN.Tooltip"));
		learnButton.setEnabled(false);
		learnButton.setActionCommand("lrn");
		learnButton.setIcon(new ImageIcon(SensorIcons
                .getIconByFilename(	// Load icon.
                    language.getProperty(
                        "Filenames.Icons.btn_learn"))));
		learnButton.setRolloverIcon(new ImageIcon(SensorIcons
                .getIconByFilename(	// Load icon.
                    language.getProperty(
                        "Filenames.Icons.btn_learn_h"))));
		learnButton.setBounds(140, 30, 100, 30);
		controlPanel.add(learnButton);

		// Firmware section: the three masked key fields and the read-only version display.
		firmwarePanel = new JPanel();
		firmwarePanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.panel_Firmware.Tooltip"));
		firmwarePanel.setBorder(new TitledBorder(null,language.getProperty(
            "TKO_SRCDOPane.panel_Firmware"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		firmwarePanel.setLayout(null);
		firmwarePanel.setBounds(0, 357, 425, 120);
		basicPanel.add(firmwarePanel);

		key1Field = new JPasswordField();		
		key1Field.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.input_Key1"));
		// The three key fields sit side by side at x 125, 185 and 245, each with its label placed
		// directly above it.
		key1Field.setBounds(125, 84, 46, 20);
		firmwarePanel.add(key1Field);
		key1Field.setColumns(10);
		// loadFromDevice fills the three key fields with numbers padded to three digits.
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		key2Field = new JPasswordField();
		key2Field.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.input_Key2"));
		key2Field.setBounds(185, 84, 46, 20);
		firmwarePanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		key3Field = new JPasswordField();
		key3Field.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.input_Key3"));
		key3Field.setBounds(245, 84, 46, 20);
		firmwarePanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Filled with device.getVersionString() on every load.
		identResultField = new JTextField();
		identResultField.setBounds(315, 79, 100, 30);
		firmwarePanel.add(identResultField);
		identResultField.setColumns(10);
		// make firmware fields non editable and not focusable
		identResultField.setFocusable(false);
		identResultField.setBackground(background);
		identResultField.setForeground(foreground);
		identResultField.setEditable(false);
		identResultField.setHorizontalAlignment(SwingConstants.CENTER);

		key1Label = new JLabel(language.getProperty("TKO_SRCDOPane.label_Key1"));
		key1Label.setBounds(125, 59, 46, 14);
		firmwarePanel.add(key1Label);

		key2Label = new JLabel(language.getProperty("TKO_SRCDOPane.label_Key2"));
		key2Label.setBounds(185, 59, 46, 14);
		firmwarePanel.add(key2Label);

		key3Label = new JLabel(language.getProperty("TKO_SRCDOPane.label_Key3"));
		key3Label.setBounds(245, 59, 46, 14);
		firmwarePanel.add(key3Label);

		// Service section. Its checkboxes and missingSignalCombo are written for every
		// application.
		servicePanel = new JPanel();
		servicePanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.panel_Service.Tooltip"));
		servicePanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"),
            language.getProperty(
                "TKO_SRCDOPane.panel_Service"), 
                TitledBorder.LEADING, 
                TitledBorder.TOP, null, null));
		servicePanel.setLayout(null);
		servicePanel.setBounds(0, 186, 425, 160);
		basicPanel.add(servicePanel);

		transmitStatusCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.check_TransmitStatus"));
		transmitStatusCheck.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.check_TransmitStatus.Tooltip")); 
		transmitStatusCheck.setBounds(190, 20, 229, 23);
		servicePanel.add(transmitStatusCheck);

		serviceTelegramCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.check_ServiceTelegram"));
		serviceTelegramCheck.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.check_ServiceTelegram.Tooltip")); 
		serviceTelegramCheck.setBounds(190, 50, 229, 25);
		servicePanel.add(serviceTelegramCheck);
		 
		monitorSensorCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.check_MonitorSensor"));
		monitorSensorCheck.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.check_MonitorSensor.Tooltip")); 
		monitorSensorCheck.setBounds(190, 80, 229, 25); 
		// The listener keeps missingSignalCombo enabled only while this box is selected.
		// loadFromDevice's setSelected fires the listener whenever the state actually changes.
		monitorSensorCheck.addItemListener(this);
		servicePanel.add(monitorSensorCheck);

		missingSignalLabel = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.label_MissingSignal")); 
		missingSignalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		missingSignalLabel.setBounds(48, 120, 132, 14);
		servicePanel.add(missingSignalLabel);

		// Two entries. The index is stored with setSensorMissingSignal. loadFromDevice selects the
		// stored value as an index, and JComboBox rejects an index outside 0 to 1 with an
		// IllegalArgumentException.
		missingSignalCombo = new JComboBox<String>();
		missingSignalCombo.setBounds(190, 117, 225, 25);
		missingSignalCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_SensorMissing.0"));
		missingSignalCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_SensorMissing.1"));
		missingSignalCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.combo_SensorMissing.Tooltip")); 
		((JLabel) missingSignalCombo.getRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
		servicePanel.add(missingSignalCombo);

		// Radio section with the CRC checkbox only.
		radioPanel = new JPanel();
		radioPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.panel_Radio.Tooltip")); 
		radioPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"),
            language.getProperty(
                "TKO_SRCDOPane.panel_Radio"), 
                TitledBorder.LEADING, 
                TitledBorder.TOP, null, null));
		radioPanel.setLayout(null);
		radioPanel.setBounds(0, 115, 425, 60);
		basicPanel.add(radioPanel);

		crcCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.check_CRC"));
		crcCheck.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.check_CRC.Tooltip")); 
		crcCheck.setBounds(190, 20, 225, 25);
		radioPanel.add(crcCheck);

		// Holds applicationCombo and tempFormatCombo. Their entries and listeners are added in
		// servicePanelTabInit.
		applicationPanel = new JPanel();
		applicationPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.panel_Application.Tooltip")); 
		applicationPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"),
            language.getProperty(
                "TKO_SRCDOPane.panel_Application"), 
                TitledBorder.LEADING, 
                TitledBorder.TOP, null, null));
		applicationPanel.setLayout(null);
		applicationPanel.setBounds(0, 10, 425, 94);
		basicPanel.add(applicationPanel);

		// Left empty here. servicePanelTabInit adds its six entries, selects index 0 and only then
		// registers the listener, so building the form never reaches itemStateChanged while device
		// is still null.
		applicationCombo = new JComboBox<String>();
		applicationCombo.setBounds(190, 20, 225, 25);

		((JLabel) applicationCombo.getRenderer())
                .setHorizontalAlignment(SwingConstants.CENTER);
		
		// Registered once. Each button's action command, not the button object itself, decides
		// what actionPerformed does.
		learnButton.addActionListener(this);
		onButton.addActionListener(this);
		offButton.addActionListener(this);
		identButton.addActionListener(this);
		
		// Tab content for the lighting application (combo index 2): button assignments on top,
		// twilight setpoints, then output and power-on settings.
		lightingPanel = new JPanel();
		lightingPanel.setLayout(null);
		
		twilightPanel = new JPanel();
		twilightPanel.setBorder(new TitledBorder(null, 
				language.getProperty("TKO_SRCDOPane.Type3.panel_Twilight"),//$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		twilightPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.panel_Twilight.Tooltip"));//$NON-NLS-1$
		twilightPanel.setBounds(0, 130, 425, 138);
		lightingPanel.add(twilightPanel);
		twilightPanel.setLayout(null);
		
		// Range 0 to 60000, default 300, shown in lux. Stored unchanged with the A3 twilight
		// setters.
		twilightOnSpinner = new JSpinner(
				new SpinnerNumberModel(300, 0, 60000, 1));
		twilightOnSpinner.setBounds(320, 24, 70, 25);
		twilightPanel.add(twilightOnSpinner);
		
		twilightOffSpinner = new JSpinner(
				new SpinnerNumberModel(300, 0, 60000, 1));
		twilightOffSpinner.setBounds(320, 60, 70, 25);
		twilightPanel.add(twilightOffSpinner);
		
		twilightOnLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type3.label_LightOnSetpoint"));//$NON-NLS-1$
		twilightOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		twilightOnLabel.setBounds(10, 29, 300, 14);
		twilightPanel.add(twilightOnLabel);
		
		twilightOffLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type3.label_LightOffSetpoint"));//$NON-NLS-1$
		twilightOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		twilightOffLabel.setBounds(10, 65, 300, 14);
		twilightPanel.add(twilightOffLabel);
		
		twilightLuxLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type3.label_Lux"));//$NON-NLS-1$
		twilightLuxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		twilightLuxLabel.setBounds(390, 24, 25, 25);
		twilightPanel.add(twilightLuxLabel);
		
		twilightLuxOffLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type3.label_Lux"));//$NON-NLS-1$
		twilightLuxOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		twilightLuxOffLabel.setBounds(390, 60, 25, 25);
		twilightPanel.add(twilightLuxOffLabel);
		
		// Tab content for the humidistat application (combo index 3). It holds the humidity on/off
		// section, the base setpoint section and the output section.
		humidistatPanel = new JPanel();
		humidistatPanel.setLayout(null);
		
		humidityPanel = new JPanel();
		humidityPanel.setLayout(null);
		humidityPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type4.panel_HumidityControl"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		humidityPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type4.panel_HumidityControl.Tooltip"));//$NON-NLS-1$
		humidityPanel.setBounds(0, 11, 425, 108);
		humidistatPanel.add(humidityPanel);
		
		// Defaults 60 and 20, range 0 to 100 percent. Stored unchanged as application 4's on and
		// off setpoints.
		humidityOnSpinner = new JSpinner(
            new SpinnerNumberModel(60, 0, 100, 1));
		humidityOnSpinner.setBounds(350, 24, 50, 25);
		humidityPanel.add(humidityOnSpinner);
		
		humidityOffSpinner = new JSpinner(
				new SpinnerNumberModel(20, 0, 100, 1));
		humidityOffSpinner.setBounds(350, 60, 50, 25);
		humidityPanel.add(humidityOffSpinner);
		
		humidityOnLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type4.label_OnSetpoint"));//$NON-NLS-1$
		humidityOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityOnLabel.setBounds(0, 29, 340, 14);
		humidityPanel.add(humidityOnLabel);
		
		humidityOffLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type4.label_OffSetpoint"));//$NON-NLS-1$
		humidityOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityOffLabel.setBounds(0, 65, 340, 14);
		humidityPanel.add(humidityOffLabel);
		
		humidityPercentOnLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type4.label_Percent"));//$NON-NLS-1$
		humidityPercentOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityPercentOnLabel.setBounds(390, 24, 25, 25);
		humidityPanel.add(humidityPercentOnLabel);
		
		humidityPercentOffLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type4.label_Percent"));//$NON-NLS-1$
		humidityPercentOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityPercentOffLabel.setBounds(390, 60, 25, 25);
		humidityPanel.add(humidityPercentOffLabel);
		
		// First tab of application 5. It holds the controller/pipes section, the non-comfort
		// correction checkbox and the change-over temperature.
		settingsPanel = new JPanel();
		settingsPanel.setLayout(null);
		
		hcSettingsPanel = new JPanel();
		hcSettingsPanel.setLayout(null);
		hcSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type5.panel_HCSettings"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hcSettingsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_HCSettings.Tooltip"));//$NON-NLS-1$
		hcSettingsPanel.setBounds(0, 11, 425, 110);
		settingsPanel.add(hcSettingsPanel);
		
		// Two entries. The index is stored with setA5ControllerType.
		hcControllerTypeCombo = new JComboBox<String>();
		hcControllerTypeCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_ControllerType.0"));//$NON-NLS-1$
		hcControllerTypeCombo.addItem(language.getProperty(
				"TKO_SRCDOPane.Type5.combo_ControllerType.1"));//$NON-NLS-1$
		hcControllerTypeCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_ControllerType.Tooltip"));//$NON-NLS-1$
		((JLabel) hcControllerTypeCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		hcControllerTypeCombo.setBounds(174, 25, 241, 25);
		hcSettingsPanel.add(hcControllerTypeCombo);
		
		hcPipesCombo = new JComboBox<String>();
		hcPipesCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_Pipes.0"));//$NON-NLS-1$
		hcPipesCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_Pipes.1"));//$NON-NLS-1$
		hcPipesCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_Pipes.Tooltip"));//$NON-NLS-1$
		((JLabel) hcPipesCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		hcPipesCombo.setBounds(174, 61, 241, 25);
		// The combo is built disabled, so it shows the stored pipes value without letting the user
		// edit it.
		hcPipesCombo.setEnabled(false);
		hcSettingsPanel.add(hcPipesCombo);
		
		hcControllerTypeLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type5.label_ControllerType")); //$NON-NLS-1$
		hcControllerTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hcControllerTypeLabel.setBounds(10, 30, 154, 14);
		hcSettingsPanel.add(hcControllerTypeLabel);
		
		hcPipesLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Pipes"));//$NON-NLS-1$
		hcPipesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hcPipesLabel.setBounds(10, 66, 154, 14);
		hcSettingsPanel.add(hcPipesLabel);
		
		hcSetpointCorrectionPanel = new JPanel();
		hcSetpointCorrectionPanel.setLayout(null);
		hcSetpointCorrectionPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
            "TKO_SRCDOPane.Type5.panel_SetpointCorrection"), //$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hcSetpointCorrectionPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.panel_SetpointCorrection.Tooltip"));//$NON-NLS-1$
		hcSetpointCorrectionPanel.setBounds(0, 132, 425, 82);
		settingsPanel.add(hcSetpointCorrectionPanel);
		
		hcActiveNonComfortCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.Type5.check_ActiveDuringNonComfort")); //$NON-NLS-1$
		hcActiveNonComfortCheck.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.check_ActiveDuringNonComfort.Tooltip"));//$NON-NLS-1$
		hcActiveNonComfortCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		hcActiveNonComfortCheck.setBounds(113, 31, 306, 23);
		hcSetpointCorrectionPanel.add(hcActiveNonComfortCheck);
		
		hcChangeOverPanel = new JPanel();
		hcChangeOverPanel.setLayout(null);
		hcChangeOverPanel.setToolTipText(null);
		hcChangeOverPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type5.panel_HCChangeOver"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hcChangeOverPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_HCChangeOver.Tooltip")); //$NON-NLS-1$
		hcChangeOverPanel.setBounds(0, 225, 425, 82);
		settingsPanel.add(hcChangeOverPanel);
		
		// Default 22, Celsius range 0 to 255. applySpinnerRanges widens it to 32 to 491 in °F, and
		// the unit handler converts it with the other temperatures.
		hcChangeOverSpinner = new JSpinner(
            new SpinnerNumberModel(22, 0, 40, 1));
		hcChangeOverSpinner.setBounds(346, 31, 50, 25);
		hcChangeOverPanel.add(hcChangeOverSpinner);
		
		JLabel lblHeatingcoolingChangeoverTemperature = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type5.label_HCChangeOver")); //$NON-NLS-1$
		lblHeatingcoolingChangeoverTemperature.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHeatingcoolingChangeoverTemperature.setBounds(59, 36, 277, 14);
		hcChangeOverPanel.add(lblHeatingcoolingChangeoverTemperature);
		
		hcChangeOverUnitLabel = new JLabel("°C");
		hcChangeOverUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hcChangeOverUnitLabel.setBounds(390, 31, 25, 25);
		hcChangeOverPanel.add(hcChangeOverUnitLabel);
		
		// Heating tab of application 5, laid out with the same coordinates as heatingPanel.
		heatingTabPanel = new JPanel();
		heatingTabPanel.setLayout(null);
		
		hSettingsPanel = new JPanel();
		hSettingsPanel.setLayout(null);
		hSettingsPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_HSettings"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hSettingsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_HSettings.Tooltip"));//$NON-NLS-1$
		hSettingsPanel.setBounds(0, 4, 425, 386);
		heatingTabPanel.add(hSettingsPanel);
		
		hOutputCombo = new JComboBox<String>();
		hOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HOutput.0"));//$NON-NLS-1$
		hOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HOutput.1"));//$NON-NLS-1$
		hOutputCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.combo_HOutput.Tooltip"));//$NON-NLS-1$
		((JLabel) hOutputCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		hOutputCombo.setBounds(174, 25, 241, 25);
		hSettingsPanel.add(hOutputCombo);
		
		// Follows the same four-entry rule as basicSetpointCombo. Indexes 0 to 2 store preset
		// codes 1 to 3, and index 3 stores hBasicSpinner's Celsius value.
		hBasicSetpointCombo = new JComboBox<String>();
		hBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HBasicSetpoint.0"));//$NON-NLS-1$
		hBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HBasicSetpoint.1"));//$NON-NLS-1$
		hBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HBasicSetpoint.2"));//$NON-NLS-1$
		hBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HBasicSetpoint.3"));//$NON-NLS-1$
		hBasicSetpointCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HBasicSetpoint.Tooltip"));//$NON-NLS-1$
		hBasicSetpointCombo.addItemListener(this);
		((JLabel) hBasicSetpointCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		hBasicSetpointCombo.setBounds(174, 61, 157, 25);
		hBasicSetpointCombo.setSelectedIndex(3);
		hSettingsPanel.add(hBasicSetpointCombo);
		
		hBasicSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 40, 1));
		hBasicSpinner.setBounds(341, 61, 50, 25);
		hSettingsPanel.add(hBasicSpinner);
		
		hOutputLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HOutput"));//$NON-NLS-1$
		hOutputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hOutputLabel.setBounds(10, 30, 154, 14);
		hSettingsPanel.add(hOutputLabel);
		
		hBasicSetpointLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HBasicSetpoint"));//$NON-NLS-1$
		hBasicSetpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hBasicSetpointLabel.setBounds(10, 66, 154, 14);
		hSettingsPanel.add(hBasicSetpointLabel);
		
		// Minimum and maximum limits, 0 to 100 percent, default 0 and 100. They are not
		// temperatures, so they are never converted.
		hMinLimitSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		hMinLimitSpinner.setBounds(341, 170, 50, 25);
		hSettingsPanel.add(hMinLimitSpinner);
		
		hOffsetSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10, 1));
		hOffsetSpinner.setBounds(341, 97, 50, 25);
		hSettingsPanel.add(hOffsetSpinner);
		
		// Freeze protection of application 5, 0 to 16. It is remodelled and converted like
		// freezeSpinner.
		hFreezeSpinner = new JSpinner(new SpinnerNumberModel(8, 0, 16,	1));
		hFreezeSpinner.setBounds(341, 133, 50, 25);
		hSettingsPanel.add(hFreezeSpinner);
		
		hFreezeLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type12.label_FreezeProtection"));//$NON-NLS-1$
		hFreezeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hFreezeLabel.setBounds(0, 138, 330, 14);
		hSettingsPanel.add(hFreezeLabel);
		
		hFreezeUnitLabel = new JLabel("°C");
		hFreezeUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hFreezeUnitLabel.setBounds(390, 133, 25, 25);
		hSettingsPanel.add(hFreezeUnitLabel);
		
		hPSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 30, 1));
		hPSpinner.setBounds(341, 242, 50, 25);
		hSettingsPanel.add(hPSpinner);
		
		hISpinner = new JSpinner(new SpinnerNumberModel(300, 0, 600, 1));
		hISpinner.setBounds(341, 278, 50, 25);
		hSettingsPanel.add(hISpinner);
		
		// Heating PWM cycle default 10, range 0 to 99. The cooling counterpart defaults to 20.
		hPwmSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 99, 1));
		hPwmSpinner.setBounds(341, 350, 50, 25);
		hSettingsPanel.add(hPwmSpinner);
		
		hOffsetLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HSetpointOffset"));//$NON-NLS-1$ 
		hOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hOffsetLabel.setBounds(0, 102, 330, 14);
		hSettingsPanel.add(hOffsetLabel);
		
		hMinLimitLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HMinLimit"));//$NON-NLS-1$
		hMinLimitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hMinLimitLabel.setBounds(0, 175, 330, 14);
		hSettingsPanel.add(hMinLimitLabel);
		
		hPLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HP"));//$NON-NLS-1$
		hPLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hPLabel.setBounds(0, 247, 330, 14);
		hSettingsPanel.add(hPLabel);
		
		hILabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HI"));//$NON-NLS-1$
		hILabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hILabel.setBounds(0, 283, 330, 14);
		hSettingsPanel.add(hILabel);
		
		hPwmLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HPWMCycleTimer"));//$NON-NLS-1$
		hPwmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hPwmLabel.setBounds(0, 355, 330, 14);
		hSettingsPanel.add(hPwmLabel);
		
		hMaxLimitSpinner = new JSpinner(new SpinnerNumberModel(100, 0, 100, 1));
		hMaxLimitSpinner.setBounds(341, 206, 50, 25);
		hSettingsPanel.add(hMaxLimitSpinner);
		
		hMaxLimitLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HMaxLimit"));//$NON-NLS-1$
		hMaxLimitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hMaxLimitLabel.setBounds(0, 211, 330, 14);
		hSettingsPanel.add(hMaxLimitLabel);
		
		hBasicUnitLabel = new JLabel("°C");
		hBasicUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hBasicUnitLabel.setBounds(390, 61, 25, 25);
		hSettingsPanel.add(hBasicUnitLabel);
		
		hOffsetUnitLabel = new JLabel("°C");
		hOffsetUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hOffsetUnitLabel.setBounds(390, 97, 25, 25);
		hSettingsPanel.add(hOffsetUnitLabel);
		
		hMinPercentLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Percent"));//$NON-NLS-1$ 
		hMinPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hMinPercentLabel.setBounds(390, 170, 25, 25);
		hSettingsPanel.add(hMinPercentLabel);
		
		hMaxPercentLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Percent"));//$NON-NLS-1$ 
		hMaxPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hMaxPercentLabel.setBounds(390, 206, 25, 25);
		hSettingsPanel.add(hMaxPercentLabel);
		
		hPUnitLabel = new JLabel("°C");
		hPUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hPUnitLabel.setBounds(390, 242, 25, 25);
		hSettingsPanel.add(hPUnitLabel);
		
		hIMinLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Min"));//$NON-NLS-1$
		hIMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hIMinLabel.setBounds(390, 278, 25, 25);
		hSettingsPanel.add(hIMinLabel);
		
		hPwmMinLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Min"));//$NON-NLS-1$
		hPwmMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hPwmMinLabel.setBounds(390, 350, 25, 25);
		hSettingsPanel.add(hPwmMinLabel);
		
		hCorrectionPanel = new JPanel();
		hCorrectionPanel.setLayout(null);
		hCorrectionPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_HSetpointCorrection"),//$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hCorrectionPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.panel_HSetpointCorrection.Tooltip"));//$NON-NLS-1$
		hCorrectionPanel.setBounds(0, 395, 425, 144);
		heatingTabPanel.add(hCorrectionPanel);
		
		hEcoSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		hEcoSpinner.setBounds(341, 40, 50, 25);
		hCorrectionPanel.add(hEcoSpinner);
		
		hStandbySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		hStandbySpinner.setBounds(341, 75, 50, 25);
		hCorrectionPanel.add(hStandbySpinner);
		
		hEcoLabel = new JLabel(language.getProperty(
                "TKO_SRCDOPane.Type5.label_HEco"));//$NON-NLS-1$
		hEcoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hEcoLabel.setBounds(0, 45, 330, 14);
		hCorrectionPanel.add(hEcoLabel);
		
		hStandbyLabel = new JLabel(language.getProperty(
                "TKO_SRCDOPane.Type5.label_HStandBy"));//$NON-NLS-1$
		hStandbyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hStandbyLabel.setBounds(0, 80, 330, 14);
		hCorrectionPanel.add(hStandbyLabel);
		
		hStandbyUnitLabel = new JLabel("K");
		hStandbyUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hStandbyUnitLabel.setBounds(385, 75, 25, 25);
		hCorrectionPanel.add(hStandbyUnitLabel);
		
		hEcoUnitLabel = new JLabel("K");// $NON-NLS-1$
		hEcoUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hEcoUnitLabel.setBounds(385, 40, 25, 25);
		hCorrectionPanel.add(hEcoUnitLabel);
		
		hPowerOnPanel = new JPanel();
		hPowerOnPanel.setLayout(null);
		hPowerOnPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_HPowerOnStatus"),//$NON-NLS-1$  
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		hPowerOnPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_HPowerOnStatus.Tooltip"));//$NON-NLS-1$
		hPowerOnPanel.setBounds(0, 544, 425, 52);
		heatingTabPanel.add(hPowerOnPanel);
		
		hPowerOnCombo = new JComboBox<String>();
		hPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HPowerOn.0"));//$NON-NLS-1$
		hPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HPowerOn.1"));//$NON-NLS-1$
		hPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_HPowerOn.2"));//$NON-NLS-1$
		hPowerOnCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.combo_HPowerOn.Tooltip"));//$NON-NLS-1$
		((JLabel) hPowerOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		hPowerOnCombo.setBounds(130, 16, 285, 25);
		hPowerOnPanel.add(hPowerOnCombo);
		
		// Cooling tab of application 5. Its controls mirror heatingTabPanel at the same
		// coordinates.
		coolingPanel = new JPanel();
		coolingPanel.setLayout(null);
		
		cSettingsPanel = new JPanel();
		cSettingsPanel.setLayout(null);
		cSettingsPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_CSettings"),//$NON-NLS-1$  
                TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		cSettingsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_CSettings.Tooltip"));//$NON-NLS-1$
		cSettingsPanel.setBounds(0, 4, 425, 386);
		coolingPanel.add(cSettingsPanel);
		
		cOutputCombo = new JComboBox<String>();
		cOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_COutput.0"));//$NON-NLS-1$
		cOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_COutput.1"));//$NON-NLS-1$
		cOutputCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.combo_COutput.Tooltip"));//$NON-NLS-1$
		((JLabel) cOutputCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		cOutputCombo.setBounds(174, 25, 241, 25);
		cSettingsPanel.add(cOutputCombo);
		
		// Same index rule as the heating setpoint combo. The preset-code mapping is spelled out at
		// the end of storeToDevice's case 5.
		cBasicSetpointCombo = new JComboBox<String>();
		cBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CBasicSetpoint.0"));//$NON-NLS-1$
		cBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CBasicSetpoint.1"));//$NON-NLS-1$
		cBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CBasicSetpoint.2"));//$NON-NLS-1$
		cBasicSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CBasicSetpoint.3"));//$NON-NLS-1$
		cBasicSetpointCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.combo_CBasicSetpoint.Tooltip"));//$NON-NLS-1$
		cBasicSetpointCombo.addItemListener(this);
		((JLabel) cBasicSetpointCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		cBasicSetpointCombo.setBounds(174, 61, 157, 25);
		cBasicSetpointCombo.setSelectedIndex(3);
		cSettingsPanel.add(cBasicSetpointCombo);
		
		cBasicSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 40, 1));
		cBasicSpinner.setBounds(341, 61, 50, 25);
		cSettingsPanel.add(cBasicSpinner);
		
		// Fixed English text rather than a language key, so it does not change with the loaded
		// language properties.
		cOutputLabel = new JLabel("Output");//$NON-NLS-1$
		cOutputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cOutputLabel.setBounds(10, 30, 154, 14);
		cSettingsPanel.add(cOutputLabel);
		
		cBasicLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CBasicSetpoint"));//$NON-NLS-1$
		cBasicLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cBasicLabel.setBounds(10, 66, 154, 14);
		cSettingsPanel.add(cBasicLabel);
		
		// Cooling limits 0 to 100 percent, stored unconverted with setA5cMinLimit and
		// setA5cMaxLimit.
		cMinLimitSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		cMinLimitSpinner.setBounds(341, 170, 50, 25);
		cSettingsPanel.add(cMinLimitSpinner);
		
		cOffsetSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10, 1));
		cOffsetSpinner.setBounds(341, 97, 50, 25);
		cSettingsPanel.add(cOffsetSpinner);
		
		cPSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 30, 1));
		cPSpinner.setBounds(341, 242, 50, 25);
		cSettingsPanel.add(cPSpinner);
		
		cISpinner = new JSpinner(new SpinnerNumberModel(300, 0, 600, 1));
		cISpinner.setBounds(341, 278, 50, 25);
		cSettingsPanel.add(cISpinner);
		
		cPwmSpinner = new JSpinner(new SpinnerNumberModel(20, 0, 99, 1));
		cPwmSpinner.setBounds(341, 350, 50, 25);
		cSettingsPanel.add(cPwmSpinner);
		
		cOffsetLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CSetpointOffset"));//$NON-NLS-1$
		cOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cOffsetLabel.setBounds(0, 102, 330, 14);
		cSettingsPanel.add(cOffsetLabel);
		
		cMinLimitLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CMinLimit"));//$NON-NLS-1$
		cMinLimitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cMinLimitLabel.setBounds(0, 175, 330, 14);
		cSettingsPanel.add(cMinLimitLabel);
		
		cPLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CP"));//$NON-NLS-1$
		cPLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cPLabel.setBounds(0, 247, 330, 14);
		cSettingsPanel.add(cPLabel);
		
		cILabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CI"));//$NON-NLS-1$
		cILabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cILabel.setBounds(0, 283, 330, 14);
		cSettingsPanel.add(cILabel);
		
		cPwmLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_CPWMCycleTimer"));//$NON-NLS-1$
		cPwmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cPwmLabel.setBounds(0, 355, 330, 14);
		cSettingsPanel.add(cPwmLabel);
		
		cMaxLimitSpinner = new JSpinner(new SpinnerNumberModel(100, 0, 100, 1));
		cMaxLimitSpinner.setBounds(341, 206, 50, 25);
		cSettingsPanel.add(cMaxLimitSpinner);
		
		// Uses the heating max-limit key, so the heating and cooling labels show the same text.
		// cEcoLabel and cStandbyLabel reuse heating keys the same way.
		cMaxLimitLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HMaxLimit"));//$NON-NLS-1$
		cMaxLimitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cMaxLimitLabel.setBounds(0, 211, 330, 14);
		cSettingsPanel.add(cMaxLimitLabel);
		
		cBasicUnitLabel = new JLabel("°C");
		cBasicUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cBasicUnitLabel.setBounds(390, 61, 25, 25);
		cSettingsPanel.add(cBasicUnitLabel);
		
		cOffsetUnitLabel = new JLabel("°C");
		cOffsetUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cOffsetUnitLabel.setBounds(390, 97, 25, 25);
		cSettingsPanel.add(cOffsetUnitLabel);
		
		cMinPercentLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Percent"));//$NON-NLS-1$
		cMinPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cMinPercentLabel.setBounds(390, 170, 25, 25);
		cSettingsPanel.add(cMinPercentLabel);
		
		cMaxPercentLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Percent"));//$NON-NLS-1$
		cMaxPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cMaxPercentLabel.setBounds(390, 206, 25, 25);
		cSettingsPanel.add(cMaxPercentLabel);
		
		cPUnitLabel = new JLabel("°C");
		cPUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cPUnitLabel.setBounds(390, 242, 25, 25);
		cSettingsPanel.add(cPUnitLabel);
		
		cIMinLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Min"));//$NON-NLS-1$
		cIMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cIMinLabel.setBounds(390, 278, 25, 25);
		cSettingsPanel.add(cIMinLabel);
		
		cPwmMinLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Min"));//$NON-NLS-1$
		cPwmMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cPwmMinLabel.setBounds(390, 350, 25, 25);
		cSettingsPanel.add(cPwmMinLabel);
		
		cCorrectionPanel = new JPanel();
		cCorrectionPanel.setLayout(null);
		cCorrectionPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_CSetpointCorrection"),//$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		cCorrectionPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.panel_CSetpointCorrection.Tooltip"));//$NON-NLS-1$
		cCorrectionPanel.setBounds(0, 395, 425, 144);
		coolingPanel.add(cCorrectionPanel);
		
		// Cooling correction spinners. storeToDevice crosses them with the device fields the same
		// way as the heating pairs: the standby value goes to the Eco setter and the eco value to
		// the Sb setter.
		cEcoSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		cEcoSpinner.setBounds(341, 40, 50, 25);
		cCorrectionPanel.add(cEcoSpinner);
		
		cStandbySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 40, 1));
		cStandbySpinner.setBounds(341, 75, 50, 25);
		cCorrectionPanel.add(cStandbySpinner);
		
		cEcoLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HEco"));//$NON-NLS-1$
		cEcoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cEcoLabel.setBounds(0, 45, 330, 14);
		cCorrectionPanel.add(cEcoLabel);
		
		cStandbyLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_HStandBy"));//$NON-NLS-1$
		cStandbyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cStandbyLabel.setBounds(0, 80, 330, 14);
		cCorrectionPanel.add(cStandbyLabel);
		
		cEcoUnitLabel = new JLabel("K");
		cEcoUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cEcoUnitLabel.setBounds(385, 40, 25, 25);
		cCorrectionPanel.add(cEcoUnitLabel);
		
		cStandbyUnitLabel = new JLabel("K");
		cStandbyUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cStandbyUnitLabel.setBounds(385, 75, 25, 25);
		cCorrectionPanel.add(cStandbyUnitLabel);
		
		cPowerOnPanel = new JPanel();
		cPowerOnPanel.setLayout(null);
		cPowerOnPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type5.panel_CPowerOnStatus"),//$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		cPowerOnPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type5.panel_CPowerOnStatus.Tooltip"));//$NON-NLS-1$
		cPowerOnPanel.setBounds(0, 544, 425, 52);
		coolingPanel.add(cPowerOnPanel);
		
		// Three entries. The index is stored with setA5cPowerOnStatus.
		cPowerOnCombo = new JComboBox<String>();
		cPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CPowerOn.0"));//$NON-NLS-1$
		cPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CPowerOn.1"));//$NON-NLS-1$
		cPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type5.combo_CPowerOn.2"));//$NON-NLS-1$
		cPowerOnCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.combo_CPowerOn.Tooltip"));//$NON-NLS-1$
		((JLabel) cPowerOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		cPowerOnCombo.setBounds(130, 16, 285, 25);
		cPowerOnPanel.add(cPowerOnCombo);
		
		// Always-present Delays tab. PTM, KCS, PIR and SRW delay panels are stacked from y 11,
		// with the party panel at y 485 below them.
		delaysPanel = new JPanel();
		delaysPanel.setLayout(null);
		
		ptmPanel = new JPanel();
		ptmPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Delays.panel_PTM"),//$NON-NLS-1$
                TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		ptmPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Delays.panel_PTM.Tooltip"));//$NON-NLS-1$
		ptmPanel.setBounds(0, 11, 425, 120);
		delaysPanel.add(ptmPanel);
		ptmPanel.setLayout(null);

		// The font of a throwaway combo, shrunk to 9 points, so that the unit names fit the
		// 45-pixel-wide unit combos.
		Font smallFont = new JComboBox<String>().getFont().deriveFont(9.0f);
		// Eight unit combos, two per delay panel: 0 and 1 for PTM, 2 and 3 for KCS, 4 and 5 for
		// PIR, 6 and 7 for SRW, matching the panels they are added to below. In each combo, index
		// 0 is the Delays.min entry and index 1 is the Delays.sec entry. storeToDevice and loadFromDevice
		// depend on both this order and the pairing.
		for (int i = 0; i < 8; i++) {
			unitCombos[i] = new JComboBox<String>();
			unitCombos[i].addItem(language.getProperty(
                "TKO_SRCDOPane.Delays.min"));//$NON-NLS-1$
			unitCombos[i].addItem(language.getProperty(
                "TKO_SRCDOPane.Delays.sec"));//$NON-NLS-1$
			unitCombos[i].setFont(smallFont);
			((JLabel) unitCombos[i].getRenderer())
                    .setHorizontalAlignment(SwingConstants.CENTER);
			// Case 1 has no break and falls through into the 3/5/7 group, so unitCombos[1] gets
			// the lower-row bounds (y 56) after its listener. Even indexes are on the upper row at
			// y 20, odd indexes on the lower row.
			switch (i) {
			case 0:
				unitCombos[i].addActionListener(this);
				unitCombos[i].setActionCommand("PTMON");//$NON-NLS-1$
				unitCombos[i].setBounds(370, 20, 45, 25);
				break;
			case 1:
				unitCombos[i].addActionListener(this);
				unitCombos[i].setActionCommand("PTMOFF");//$NON-NLS-1$
			case 3:
			case 5:
			case 7:
				unitCombos[i].setBounds(370, 56, 45, 25);
				break;
			case 2:			
			case 4:
			case 6:
				unitCombos[i].setBounds(370, 20, 45, 25);				
				break;
		
			default:
				break;
			}
		}

		// The delay spinners stop at 127, so a value never reaches the 128 that storeToDevice adds for
		// the minutes unit.
		ptmOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		// On spinners sit at y 20 and off spinners at y 56, matching the rows of their unit
		// combos, in every delay panel.
		ptmOnSpinner.setBounds(311, 20, 50, 25);
		ptmPanel.add(ptmOnSpinner);

		ptmOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		ptmOffSpinner.setBounds(311, 56, 50, 25);
		ptmPanel.add(ptmOffSpinner);

		JLabel lbl_PTM_On = new JLabel(language.getProperty(	
            "TKO_SRCDOPane.Delays.label_on"));	
		lbl_PTM_On.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_PTM_On.setBounds(0, 25, 300, 14);
		ptmPanel.add(lbl_PTM_On);

		JLabel lbl_PTM_Off = new JLabel(language.getProperty(	
            "TKO_SRCDOPane.Delays.label_off"));	
		lbl_PTM_Off.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_PTM_Off.setBounds(0, 61, 300, 14);
		ptmPanel.add(lbl_PTM_Off);

		// unitCombos 0 and 1 go to the PTM panel. The remaining pairs go to KCS, PIR and SRW in
		// that order, and storeToDevice and loadFromDevice index them the same way.
		ptmPanel.add(unitCombos[0]);
		ptmPanel.add(unitCombos[1]);

		// KCS delays, built like the PTM panel but without the stairway checkbox.
		kcsPanel = new JPanel();
		kcsPanel.setLayout(null);
		kcsPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"),
            language.getProperty(
                "TKO_SRCDOPane.Delays.panel_KCS"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		kcsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Delays.panel_KCS.Tooltip"));//$NON-NLS-1$
		kcsPanel.setBounds(0, 142, 425, 95);
		delaysPanel.add(kcsPanel);

		kcsOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		kcsOnSpinner.setBounds(311, 20, 50, 25);
		kcsPanel.add(kcsOnSpinner);

		kcsOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		kcsOffSpinner.setBounds(311, 56, 50, 25);
		kcsPanel.add(kcsOffSpinner);

		kcsOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_on"));//$NON-NLS-1$
		kcsOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		kcsOnLabel.setBounds(0, 25, 300, 14);
		kcsPanel.add(kcsOnLabel);

		JLabel lbl_KCS_off = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_off"));//$NON-NLS-1$
		lbl_KCS_off.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_KCS_off.setBounds(0, 61, 300, 14);
		kcsPanel.add(lbl_KCS_off);

		kcsPanel.add(unitCombos[2]);
		kcsPanel.add(unitCombos[3]);

		// PIR delays, plus the auto-on checkbox at y 88.
		pirPanel = new JPanel();
		pirPanel.setLayout(null);
		pirPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Delays.panel_PIR"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pirPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Delays.panel_PIR.Tooltip"));//$NON-NLS-1$
		pirPanel.setBounds(0, 248, 425, 120);
		delaysPanel.add(pirPanel);

		pirOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		pirOnSpinner.setBounds(311, 20, 50, 25);
		pirPanel.add(pirOnSpinner);

		pirOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		pirOffSpinner.setBounds(311, 56, 50, 25);
		pirPanel.add(pirOffSpinner);

		JLabel lbl_PIR_on = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_on"));//$NON-NLS-1$
		lbl_PIR_on.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_PIR_on.setBounds(0, 25, 300, 14);
		pirPanel.add(lbl_PIR_on);

		JLabel lbl_PIR_off = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_off"));//$NON-NLS-1$
		lbl_PIR_off.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_PIR_off.setBounds(0, 61, 300, 14);
		pirPanel.add(lbl_PIR_off);

		pirAutoOnCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.Delays.check_PIRautoOn"));//$NON-NLS-1$
		pirAutoOnCheck.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Delays.check_PIRautoOn.Tooltip"));//$NON-NLS-1$
		pirAutoOnCheck.setBounds(10, 88, 405, 23);
		pirPanel.add(pirAutoOnCheck);

		pirPanel.add(unitCombos[4]);
		pirPanel.add(unitCombos[5]);

		// SRW delays, the last panel in the Delays stack above the party panel.
		srwPanel = new JPanel();
		srwPanel.setLayout(null);
		srwPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Delays.panel_SRW"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		srwPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Delays.panel_SRW.Tooltip"));//$NON-NLS-1$
		srwPanel.setBounds(0, 379, 425, 95);
		delaysPanel.add(srwPanel);

		srwOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		srwOnSpinner.setBounds(311, 20, 50, 25);
		srwPanel.add(srwOnSpinner);

		srwOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		srwOffSpinner.setBounds(311, 56, 50, 25);
		srwPanel.add(srwOffSpinner);

		JLabel lbl_SRW_on = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_on"));//$NON-NLS-1$
		lbl_SRW_on.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_SRW_on.setBounds(0, 25, 300, 14);
		srwPanel.add(lbl_SRW_on);

		JLabel lbl_SRW_off = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Delays.label_off"));//$NON-NLS-1$
		lbl_SRW_off.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_SRW_off.setBounds(0, 61, 300, 14);
		srwPanel.add(lbl_SRW_off);

		srwPanel.add(unitCombos[6]);
		srwPanel.add(unitCombos[7]);
		
		//*******SENSORS*********
		sensorsPanel = new JPanel();

		// Present the learned sensors to the user.
		sensorList = new SensorList(401);	

		// Disabled, and drops turned off, until loadFromDevice finds a device with an ID.
		sensorScroll = sensorList.getScrollPane();
		sensorScroll.setEnabled(false);
		sensorList.setDropEnabled(false);
		sensorScroll.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.sensorPane.Tooltip"));	
		sensorScroll.setBounds(10, 41, 376, 551);
		sensorsPanel.add(sensorScroll);

		// Icon-only button. The empty text leaves the 30-pixel-wide button to the up icon.
		upButton = new JButton("");
		upButton.setBounds(390, 171, 30, 110);
		upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_up"))));
		upButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(
                    language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton.setEnabled(false);
		upButton.setActionCommand("up");	
		upButton.addActionListener(this);
		// The null layout is set after sensorScroll was added but before any layout pass has run,
		// so the bounds given to sensorScroll still apply.
		sensorsPanel.setLayout(null);
		sensorsPanel.add(upButton);

		downButton = new JButton("");
		downButton.setBounds(390, 311, 30, 110);
		downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_Down"))));
		downButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(
                    language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton.setEnabled(false);
		downButton.setActionCommand("down");	
		downButton.addActionListener(this);
		sensorsPanel.add(downButton);

		// refreshList replaces this text after each load, appending the learned-device figure.
		sensorsLearnedLabel = new JLabel(
            language.getProperty(
                "TKO_SRCDOPane.label_SensorsLearned"));	
		sensorsLearnedLabel.setBounds(12, 15, 272, 14);
		sensorsPanel.add(sensorsLearnedLabel);
		
		// Must stay last. servicePanelTabInit fills applicationCombo and ends by calling
		// rebuildTabs, which needs every panel above to exist already.
		servicePanelTabInit();
    }

	/**
	 * Second half of construction. It builds the service tab, fills applicationCombo and
	 * tempFormatCombo, and builds the special (application 6) tab, the party panel, the lighting
	 * settings and button sections, and the humidistat base setpoint section. It then attaches the
	 * initial tabs.
	 */
	private void servicePanelTabInit() {

		// rebuildTabs never adds this panel to tabs. Its report area is still refreshed by
		// loadFromDevice.
		serviceTabPanel = new JPanel();
		serviceTabPanel.setLayout(null);

		reportPanel = new JPanel();
		reportPanel.setBorder(new TitledBorder(null,
				language.getProperty("TKO_SRCDOPane.Service.panel_Report"),//$NON-NLS-1$  
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		reportPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Service.panel_Report.Tooltip"));//$NON-NLS-1$
		reportPanel.setBounds(0, 11, 425, 451);
		serviceTabPanel.add(reportPanel);
		reportPanel.setLayout(null);
		
		// loadFromDevice sets the view to the RSSI table when the device has RSSI readings,
		// otherwise to the error table when it has error readings, and otherwise to nothing.
		reportScroll = new JScrollPane();
		reportScroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		reportScroll
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		reportScroll.setBounds(10, 21, 405, 419);
		reportPanel.add(reportScroll);
						
		serviceControlPanel = new JPanel();
		serviceControlPanel.setBorder(new TitledBorder(null,
				language.getProperty(
                    "TKO_SRCDOPane.Service.panel_Control"),//$NON-NLS-1$  
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		serviceControlPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Service.panel_Control.Tooltip"));//$NON-NLS-1$
		serviceControlPanel.setBounds(0, 473, 425, 126);
		serviceTabPanel.add(serviceControlPanel);
		serviceControlPanel.setLayout(null);
		
		// Sends activity state 0 with operation code 7. It shares the enable rule of the other
		// command buttons.
		reduceButton = new JButton(language.getProperty(// $NON-NLS-1$
				"TKO_SRCDOPane.Service.panel_Control.button_Reduce")); //$NON-NLS-1$
		reduceButton.setToolTipText(language.getProperty(// $NON-NLS-1$
                "TKO_SRCDOPane.Service.panel_Control.button_Reduce.Tooltip")); //$NON-NLS-1$
		reduceButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
				language.getProperty("Filenames.Icons.btn_reduce"))));
		reduceButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(
                    language.getProperty("Filenames.Icons.btn_reduce_h"))));
		reduceButton.setEnabled(false);
		reduceButton.setActionCommand("reduce");	//$NON-NLS-1$
		reduceButton.addActionListener(this);
		reduceButton.setBounds(10, 45, 170, 30);
		serviceControlPanel.add(reduceButton);

		// Both report requests use operation code 8. The RSSI request sends activity state 2 and
		// the error request sends activity state 1.
		rssiButton = new JButton(
				language.getProperty(// $NON-NLS-1$
                    "TKO_SRCDOPane.Service.panel_Control.button_Report")); 
		rssiButton.setToolTipText(language.getProperty(// $NON-NLS-1$
                "TKO_SRCDOPane.Service.panel_Control.button_Report.Tooltip")); 
		rssiButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(	
				language.getProperty("Filenames.Icons.btn_rssi"))));	
		rssiButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(
                    language.getProperty("Filenames.Icons.btn_rssi_h"))));	
		rssiButton.setEnabled(false);
		rssiButton.setActionCommand("getrssi");	//$NON-NLS-1$
		rssiButton.addActionListener(this);
		rssiButton.setBounds(245, 25, 170, 30);
		serviceControlPanel.add(rssiButton);

		errorButton = new JButton(
				language.getProperty(// $NON-NLS-1$
                "TKO_SRCDOPane.Service.panel_Control.button_Error")); 
		errorButton.setToolTipText(language.getProperty(// $NON-NLS-1$
                "TKO_SRCDOPane.Service.panel_Control.button_Error.Tooltip")); 
		errorButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(
                language.getProperty("Filenames.Icons.btn_log"))));	
		errorButton.setRolloverIcon(new ImageIcon(SensorIcons
				.getIconByFilename(
                    language.getProperty("Filenames.Icons.btn_log_h"))));
		errorButton.setEnabled(false);
		errorButton.setActionCommand("geterror");	
		errorButton.addActionListener(this);
		errorButton.setBounds(245, 73, 170, 30);
		serviceControlPanel.add(errorButton);

		// Index order 0 to 5 matches the cases of rebuildTabs: heating, cooling, lighting,
		// humidistat, heating and cooling, special. storeToDevice adds 1, so these become
		// applications 1 to 6.
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.0"));//$NON-NLS-1$
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.1"));//$NON-NLS-1$
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.2"));//$NON-NLS-1$
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.3"));//$NON-NLS-1$
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.4"));//$NON-NLS-1$
		applicationCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_Application.5"));//$NON-NLS-1$
		applicationCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.combo_Application.Tooltip"));//$NON-NLS-1$
		// Selected before addItemListener, so this initial choice does not reach itemStateChanged,
		// whose application branch would dereference the still-null device.
		applicationCombo.setSelectedIndex(0);
		applicationPanel.add(applicationCombo);
		applicationCombo.addItemListener(this);
		// Also selected before its listener is added. The fahrenheit flag therefore starts false,
		// in step with index 0.
		tempFormatCombo = new JComboBox<String>();
		tempFormatCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_TempFormat.0"));//$NON-NLS-1$
		tempFormatCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.combo_TempFormat.1"));//$NON-NLS-1$
		tempFormatCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.combo_TempFormat.Tooltip"));//$NON-NLS-1$
		tempFormatCombo.setSelectedIndex(0);
		((JLabel) tempFormatCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		tempFormatCombo.setBounds(190, 56, 225, 25);
		tempFormatCombo.addItemListener(this);
		applicationPanel.add(tempFormatCombo);
		// Disabled because monitorSensorCheck starts unselected. From here on the checkbox
		// listener keeps the two in step.
		missingSignalCombo.setEnabled(false);
		
		// Tab content of the special application (combo index 5): the condition section and a
		// power-on section.
		specialPanel = new JPanel();
		specialPanel.setLayout(null);
		
		conditionPanel = new JPanel();
		conditionPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type6.panel_Condition"),//$NON-NLS-1$  
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		conditionPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_Condition.Tooltip"));//$NON-NLS-1$
		conditionPanel.setBounds(0, 0, 425, 546);
		specialPanel.add(conditionPanel);
		conditionPanel.setLayout(null);
		
		temperaturePanel = new JPanel();
		temperaturePanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type6.panel_Temperature"),//$NON-NLS-1$  
                TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		temperaturePanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_Temperature.Tooltip"));//$NON-NLS-1$
		temperaturePanel.setBounds(10, 24, 405, 103);
		conditionPanel.add(temperaturePanel);
		temperaturePanel.setLayout(null);
		
		// Double-valued spinners with 0.1 steps, the only fractional spinners in the form. They
		// start disabled, and each is enabled by choosing a non-zero index in its condition combo.
		// applySpinnerRanges never remodels them, but the unit handler converts their values with
		// the rounded helpers.
		temperatureOnSpinner = new JSpinner(
				new SpinnerNumberModel(0.0, 0.0, 6553.5, 0.1));
		temperatureOnSpinner.setBounds(285, 24, 80, 25);
		temperatureOnSpinner.setEnabled(false);
		temperaturePanel.add(temperatureOnSpinner);
		
		temperatureOffSpinner = new JSpinner(
				new SpinnerNumberModel(0.0, 0.0, 6553.5, 0.1));
		temperatureOffSpinner.setBounds(285, 60, 80, 25);
		temperatureOffSpinner.setEnabled(false);
		temperaturePanel.add(temperatureOffSpinner);
		
		// Four condition entries. The index is stored unchanged as the on condition, and the
		// listener enables temperatureOnSpinner for any index other than 0.
		temperatureOnCombo = new JComboBox<String>();
		temperatureOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		temperatureOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		temperatureOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		temperatureOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		temperatureOnCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) temperatureOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		temperatureOnCombo.addItemListener(this);
		temperatureOnCombo.setBounds(218, 24, 57, 25);
		temperaturePanel.add(temperatureOnCombo);
		
		temperatureOffCombo = new JComboBox<String>();
		temperatureOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		temperatureOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		temperatureOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		temperatureOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		temperatureOffCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) temperatureOffCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		temperatureOffCombo.addItemListener(this);
		temperatureOffCombo.setBounds(218, 60, 57, 25);
		temperaturePanel.add(temperatureOffCombo);
		
		temperatureOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_on"));//$NON-NLS-1$
		temperatureOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureOnLabel.setBounds(0, 29, 210, 14);
		temperaturePanel.add(temperatureOnLabel);
		
		temperatureOffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_off"));//$NON-NLS-1$
		temperatureOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureOffLabel.setBounds(0, 65, 210, 14);
		temperaturePanel.add(temperatureOffLabel);
		
		temperatureOnUnitLabel = new JLabel("°C");
		temperatureOnUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureOnUnitLabel.setBounds(370, 24, 25, 25);
		temperaturePanel.add(temperatureOnUnitLabel);
		
		temperatureOffUnitLabel = new JLabel("°C");
		temperatureOffUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureOffUnitLabel.setBounds(370, 60, 25, 25);
		temperaturePanel.add(temperatureOffUnitLabel);
		
		lightPanel = new JPanel();
		lightPanel.setLayout(null);
		lightPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type6.panel_Light"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lightPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_Light.Tooltip"));//$NON-NLS-1$
		lightPanel.setBounds(10, 127, 405, 103);
		conditionPanel.add(lightPanel);
		
		// Integer range 0 to 65535, stored unconverted. The CO2 spinners below use the same model.
		lightOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		lightOnSpinner.setBounds(285, 24, 80, 25);
		lightOnSpinner.setEnabled(false);
		lightPanel.add(lightOnSpinner);
		
		lightOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		lightOffSpinner.setBounds(285, 60, 80, 25);
		lightOffSpinner.setEnabled(false);
		lightPanel.add(lightOffSpinner);
		
		lightOnCombo = new JComboBox<String>();
		lightOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		lightOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		lightOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		lightOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		lightOnCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) lightOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		lightOnCombo.addItemListener(this);
		lightOnCombo.setBounds(218, 24, 57, 25);
		lightPanel.add(lightOnCombo);
		
		lightOffCombo = new JComboBox<String>();
		lightOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		lightOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		lightOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		lightOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		lightOffCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) lightOffCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		lightOffCombo.addItemListener(this);
		lightOffCombo.setBounds(218, 60, 57, 25);
		lightPanel.add(lightOffCombo);
		
		lightOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_on"));//$NON-NLS-1$
		lightOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightOnLabel.setBounds(0, 29, 210, 14);
		lightPanel.add(lightOnLabel);
		
		lightOffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_off"));//$NON-NLS-1$
		lightOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightOffLabel.setBounds(0, 65, 210, 14);
		lightPanel.add(lightOffLabel);
		
		co2Panel = new JPanel();
		co2Panel.setLayout(null);
		co2Panel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type6.panel_CO2"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		co2Panel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_CO2.Tooltip"));//$NON-NLS-1$
		co2Panel.setBounds(10, 230, 405, 103);
		conditionPanel.add(co2Panel);
		
		co2OnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		co2OnSpinner.setBounds(285, 24, 80, 25);
		co2OnSpinner.setEnabled(false);
		co2Panel.add(co2OnSpinner);
		
		co2OffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
		co2OffSpinner.setBounds(285, 60, 80, 25);
		co2OffSpinner.setEnabled(false);
		co2Panel.add(co2OffSpinner);
		
		co2OnCombo = new JComboBox<String>();
		co2OnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		co2OnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		co2OnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		co2OnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		co2OnCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) co2OnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		co2OnCombo.addItemListener(this);
		co2OnCombo.setBounds(218, 24, 57, 25);
		co2Panel.add(co2OnCombo);
		
		co2OffCombo = new JComboBox<String>();
		co2OffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		co2OffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		co2OffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		co2OffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		co2OffCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) co2OffCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		co2OffCombo.addItemListener(this);
		co2OffCombo.setBounds(218, 60, 57, 25);
		co2Panel.add(co2OffCombo);
		
		co2OnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_on"));//$NON-NLS-1$
		co2OnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		co2OnLabel.setBounds(0, 29, 210, 14);
		co2Panel.add(co2OnLabel);
		
		co2OffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_off"));//$NON-NLS-1$
		co2OffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		co2OffLabel.setBounds(0, 65, 210, 14);
		co2Panel.add(co2OffLabel);
		
		humidityConditionPanel = new JPanel();
		humidityConditionPanel.setLayout(null);
		humidityConditionPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type6.panel_Humidity"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		humidityConditionPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_Humidity.Tooltip"));//$NON-NLS-1$
		humidityConditionPanel.setBounds(10, 333, 405, 103);
		conditionPanel.add(humidityConditionPanel);
		
		// Humidity condition values, 0 to 100. They are separate from the humidistat setpoints of
		// application 4.
		humidityCondOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		humidityCondOnSpinner.setBounds(285, 24, 80, 25);
		humidityCondOnSpinner.setEnabled(false);
		humidityConditionPanel.add(humidityCondOnSpinner);
		
		humidityCondOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		humidityCondOffSpinner.setBounds(285, 60, 80, 25);
		humidityCondOffSpinner.setEnabled(false);
		humidityConditionPanel.add(humidityCondOffSpinner);
		
		humidityOnCombo = new JComboBox<String>();
		humidityOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		humidityOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		humidityOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		humidityOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		humidityOnCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) humidityOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		humidityOnCombo.addItemListener(this);
		humidityOnCombo.setBounds(218, 24, 57, 25);
		humidityConditionPanel.add(humidityOnCombo);
		
		humidityOffCombo = new JComboBox<String>();
		humidityOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.0"));//$NON-NLS-1$
		humidityOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.1"));//$NON-NLS-1$
		humidityOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.2"));//$NON-NLS-1$
		humidityOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.3"));//$NON-NLS-1$
		humidityOffCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Condition.Tooltip"));//$NON-NLS-1$
		((JLabel) humidityOffCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		humidityOffCombo.addItemListener(this);
		humidityOffCombo.setBounds(218, 60, 57, 25);
		humidityConditionPanel.add(humidityOffCombo);
		
		humidityOnCondLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_on"));//$NON-NLS-1$
		humidityOnCondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityOnCondLabel.setBounds(0, 29, 210, 14);
		humidityConditionPanel.add(humidityOnCondLabel);
		
		humidityOffCondLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_off"));//$NON-NLS-1$
		humidityOffCondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityOffCondLabel.setBounds(0, 65, 210, 14);
		humidityConditionPanel.add(humidityOffCondLabel);
		
		windowPanel = new JPanel();
		windowPanel.setLayout(null);
		windowPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type6.panel_Window"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		windowPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.panel_Window.Tooltip"));//$NON-NLS-1$
		windowPanel.setBounds(10, 434, 405, 103);
		conditionPanel.add(windowPanel);
		
		windowOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_on"));//$NON-NLS-1$
		windowOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		windowOnLabel.setBounds(0, 29, 210, 14);
		windowPanel.add(windowOnLabel);
		
		windowOffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_off"));//$NON-NLS-1$
		windowOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		windowOffLabel.setBounds(0, 65, 210, 14);
		windowPanel.add(windowOffLabel);
		
		// Three entries and no value spinner. itemStateChanged resets the partner combo to 0 when
		// both would hold the same non-zero index.
		windowOnCombo = new JComboBox<String>();
		windowOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.0"));//$NON-NLS-1$
		windowOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.1"));//$NON-NLS-1$
		windowOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.2"));//$NON-NLS-1$
		windowOnCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.Tooltip"));//$NON-NLS-1$
		((JLabel) windowOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		windowOnCombo.addItemListener(this);
		windowOnCombo.setBounds(220, 24, 175, 25);
		windowPanel.add(windowOnCombo);
		
		windowOffCombo = new JComboBox<String>();
		windowOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.0"));//$NON-NLS-1$
		windowOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.1"));//$NON-NLS-1$
		windowOffCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.2"));//$NON-NLS-1$
		windowOffCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_Window.Tooltip"));//$NON-NLS-1$
		((JLabel) windowOffCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		windowOffCombo.addItemListener(this);
		windowOffCombo.setBounds(220, 60, 175, 25);
		windowPanel.add(windowOffCombo);
		
		specialPowerOnPanel = new JPanel();
		specialPowerOnPanel.setLayout(null);
		specialPowerOnPanel.setBorder(new TitledBorder(null, 
				language.getProperty(
                    "TKO_SRCDOPane.Type6.panel_PowerOnStatus"),//$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		specialPowerOnPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type6.panel_PowerOnStatus.Tooltip"));//$NON-NLS-1$
		specialPowerOnPanel.setBounds(0, 547, 425, 52);
		specialPanel.add(specialPowerOnPanel);
		
		// Three entries. The index is stored with setA6PowerOnStatus.
		specialPowerOnCombo = new JComboBox<String>();
		specialPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_PowerOn.0"));//$NON-NLS-1$
		specialPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_PowerOn.1"));//$NON-NLS-1$
		specialPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type6.combo_PowerOn.2"));//$NON-NLS-1$
		specialPowerOnCombo.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type6.combo_PowerOn.Tooltip"));//$NON-NLS-1$
		((JLabel) specialPowerOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		specialPowerOnCombo.setBounds(130, 16, 285, 25);
		specialPowerOnPanel.add(specialPowerOnCombo);
		
		// Built here but added to the PTM delay panel at y 88, below its two delay rows.
		stairwayCtrlCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.Delays.check_StairwayCTRL"));//$NON-NLS-1$
		stairwayCtrlCheck.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Delays.check_StairwayCTRL.Tooltip"));//$NON-NLS-1$
		stairwayCtrlCheck.setBounds(10, 88, 405, 23);
		ptmPanel.add(stairwayCtrlCheck);
		
		partyPanel = new JPanel();
		partyPanel.setLayout(null);
		partyPanel.setToolTipText(null);
		partyPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type5.panel_PartyMode"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		partyPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type5.panel_PartyMode.Tooltip")); //$NON-NLS-1$
		partyPanel.setBounds(0, 485, 425, 95);
		// Hidden at first. rebuildTabs shows it for application indexes 0, 1 and 4, and hides it
		// for the others.
		partyPanel.setVisible(false);
		delaysPanel.add(partyPanel);
		
		// Range 0 to 255, next to a minutes label. Stored with setA125PartyTimer by the
		// storeToDevice blocks of applications 1, 2 and 5.
		partyTimerSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		partyTimerSpinner.setBounds(340, 39, 50, 25);
		partyPanel.add(partyTimerSpinner);
		
		JLabel leftLabel = new JLabel((String) null);
		leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		leftLabel.setBounds(0, 25, 330, 14);
		partyPanel.add(leftLabel);
		
		JLabel rightLabel = new JLabel((String) null);
		rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rightLabel.setBounds(390, 20, 25, 25);
		partyPanel.add(rightLabel);
		
		partyTimerLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type5.label_Timer")); //$NON-NLS-1$
		partyTimerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		partyTimerLabel.setBounds(272, 44, 58, 14);
		partyPanel.add(partyTimerLabel);
		
		partyTimerMinLabel = new JLabel(
				language.getProperty(
                    "TKO_SRCDOPane.Type5.label_TimerMin")); //$NON-NLS-1$
		partyTimerMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		partyTimerMinLabel.setBounds(390, 39, 25, 25);
		partyPanel.add(partyTimerMinLabel);
		
		// Lighting's PIR option in the twilight section, stored with setA3Pir.
		pirCheck = new JCheckBox(language.getProperty(
            "TKO_SRCDOPane.Type3.cb_PIR"));//$NON-NLS-1$
		pirCheck.setBounds(256, 98, 150, 23);
		twilightPanel.add(pirCheck);
		
		lightingSettingsPanel = new JPanel();
		lightingSettingsPanel.setLayout(null);
		lightingSettingsPanel.setToolTipText(null);
		lightingSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type3.panel_Settings"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lightingSettingsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.panel_Settings.Tooltip"));//$NON-NLS-1$
		lightingSettingsPanel.setBounds(0, 279, 425, 108);
		lightingPanel.add(lightingSettingsPanel);
		
		// Index 1 is stored as inverted output for the lighting application.
		lightingOutputCombo = new JComboBox<String>();
		lightingOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.0"));//$NON-NLS-1$
		lightingOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.1"));//$NON-NLS-1$
		lightingOutputCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.Tooltip"));//$NON-NLS-1$
		((JLabel) lightingOutputCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		lightingOutputCombo.setBounds(256, 28, 159, 25);
		lightingSettingsPanel.add(lightingOutputCombo);
		
		lightingOutputLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_Output"));//$NON-NLS-1$
		lightingOutputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightingOutputLabel.setBounds(191, 33, 55, 14);
		lightingSettingsPanel.add(lightingOutputLabel);
		
		// Reuses the power-on texts of applications 1 and 2. The index is stored with
		// setA3PowerOnStatus.
		lightingPowerOnCombo = new JComboBox<String>();
		lightingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.0"));//$NON-NLS-1$
		lightingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.1"));//$NON-NLS-1$
		lightingPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.2"));//$NON-NLS-1$
		((JLabel) lightingPowerOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		lightingPowerOnCombo.setBounds(256, 69, 159, 25);
		lightingSettingsPanel.add(lightingPowerOnCombo);
		
		lightingPowerOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_PowerOnStatus"));//$NON-NLS-1$
		lightingPowerOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightingPowerOnLabel.setBounds(91, 74, 155, 14);
		lightingSettingsPanel.add(lightingPowerOnLabel);
		
		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(null);
		buttonsPanel.setToolTipText(null);
		buttonsPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type3.panel_Buttons"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		buttonsPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.panel_Buttons.Tooltip"));//$NON-NLS-1$
		buttonsPanel.setBounds(0, 11, 425, 108);
		lightingPanel.add(buttonsPanel);
		
		// Six entries for button 0. The index is stored unchanged with setA3Button0, and
		// buttonOneCombo follows the same rule with setA3Button1.
		buttonZeroCombo = new JComboBox<String>();
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.0"));//$NON-NLS-1$
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.1"));//$NON-NLS-1$
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.2"));//$NON-NLS-1$
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.3"));//$NON-NLS-1$
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.4"));//$NON-NLS-1$
		buttonZeroCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.5"));//$NON-NLS-1$
		buttonZeroCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0.Tooltip"));//$NON-NLS-1$
		((JLabel) buttonZeroCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		buttonZeroCombo.setBounds(85, 27, 159, 25);
		buttonsPanel.add(buttonZeroCombo);
		
		buttonZeroLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_Button0"));//$NON-NLS-1$
		buttonZeroLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonZeroLabel.setBounds(20, 32, 55, 14);
		buttonsPanel.add(buttonZeroLabel);
		
		buttonOneLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_Button1"));//$NON-NLS-1$
		buttonOneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonOneLabel.setBounds(20, 68, 55, 14);
		buttonsPanel.add(buttonOneLabel);
		
		buttonOneCombo = new JComboBox<String>();
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.0"));//$NON-NLS-1$
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.1"));//$NON-NLS-1$
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.2"));//$NON-NLS-1$
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.3"));//$NON-NLS-1$
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.4"));//$NON-NLS-1$
		buttonOneCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.5"));//$NON-NLS-1$
		buttonOneCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1.Tooltip"));//$NON-NLS-1$
		((JLabel) buttonOneCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		buttonOneCombo.setBounds(85, 63, 159, 25);
		buttonsPanel.add(buttonOneCombo);
		
		// Three entries each, at x 256 on the same rows as the visible button combos, before they
		// are hidden below.
		buttonZeroShortCombo = new JComboBox<String>();
		buttonZeroShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0S.0"));//$NON-NLS-1$
		buttonZeroShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0S.1"));//$NON-NLS-1$
		buttonZeroShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0S.2"));//$NON-NLS-1$
		buttonZeroShortCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button0S.Tooltip"));//$NON-NLS-1$
		((JLabel) buttonZeroShortCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		buttonZeroShortCombo.setBounds(256, 27, 159, 25);
		buttonsPanel.add(buttonZeroShortCombo);
		
		buttonOneShortCombo = new JComboBox<String>();
		buttonOneShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1S.0"));//$NON-NLS-1$
		buttonOneShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1S.1"));//$NON-NLS-1$
		buttonOneShortCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1S.2"));//$NON-NLS-1$
		buttonOneShortCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Button1S.Tooltip"));//$NON-NLS-1$
		((JLabel) buttonOneShortCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		buttonOneShortCombo.setBounds(256, 63, 159, 25);
		buttonsPanel.add(buttonOneShortCombo);
		// Hidden, but still loaded in loadFromDevice and written in storeToDevice, so the device keeps
		// whatever these two combos hold.
		buttonZeroShortCombo.setVisible(false);
		buttonOneShortCombo.setVisible(false);
		
		baseSetpointPanel = new JPanel();
		baseSetpointPanel.setLayout(null);
		baseSetpointPanel.setToolTipText(null);
		baseSetpointPanel.setBorder(new TitledBorder(UIManager.getBorder(
            "TitledBorder.border"), 
            language.getProperty(
                "TKO_SRCDOPane.Type4.panel_BaseSetpoint"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		baseSetpointPanel.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type4.panel_BaseSetpoint.Tooltip"));//$NON-NLS-1$
		baseSetpointPanel.setBounds(0, 130, 425, 108);
		humidistatPanel.add(baseSetpointPanel);
		
		humidistatHumidityPanel = new JPanel();
		humidistatHumidityPanel.setLayout(null);
		humidistatHumidityPanel.setToolTipText(null);
		humidistatHumidityPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), 
				language.getProperty(
                    "TKO_SRCDOPane.Type4.panel_HumidityControl"), //$NON-NLS-1$
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
		humidistatHumidityPanel.setToolTipText(language.getProperty(
                "TKO_SRCDOPane.Type4.panel_HumidityControl.Tooltip"));//$NON-NLS-1$
		humidistatHumidityPanel.setBounds(0, 250, 425, 108);
		humidistatPanel.add(humidistatHumidityPanel);
		
		// Output and power-on for the humidistat, stored with setA4OutputInverted (index 1 means
		// inverted) and setA4PowerOnStatus.
		humidityOutputCombo = new JComboBox<String>();
		humidityOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.0"));//$NON-NLS-1$
		humidityOutputCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.1"));//$NON-NLS-1$
		humidityOutputCombo.setToolTipText(language.getProperty(
            "TKO_SRCDOPane.Type3.combo_Output.Tooltip"));//$NON-NLS-1$
		((JLabel) humidityOutputCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		humidityOutputCombo.setBounds(256, 28, 159, 25);
		humidistatHumidityPanel.add(humidityOutputCombo);
		
		humidityPowerOnCombo = new JComboBox<String>();
		humidityPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.0"));//$NON-NLS-1$
		humidityPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.1"));//$NON-NLS-1$
		humidityPowerOnCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type12.combo_PowerOn.2"));//$NON-NLS-1$
		((JLabel) humidityPowerOnCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		humidityPowerOnCombo.setBounds(256, 69, 159, 25);
		humidistatHumidityPanel.add(humidityPowerOnCombo);
		
		humidityOutputLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_Output"));//$NON-NLS-1$
		humidityOutputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityOutputLabel.setBounds(191, 33, 55, 14);
		humidistatHumidityPanel.add(humidityOutputLabel);
		
		humidityPowerOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type3.label_PowerOnStatus"));//$NON-NLS-1$
		humidityPowerOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityPowerOnLabel.setBounds(91, 74, 155, 14);
		humidistatHumidityPanel.add(humidityPowerOnLabel);
		
		// Entry order must match the mapping in storeToDevice: index 0 stores 40 and each later
		// index adds 10, up to index 5 storing 90.
		baseSetpointCombo = new JComboBox<String>();
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.0"));//$NON-NLS-1$
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.1"));//$NON-NLS-1$
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.2"));//$NON-NLS-1$
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.3"));//$NON-NLS-1$
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.4"));//$NON-NLS-1$
		baseSetpointCombo.addItem(language.getProperty(
            "TKO_SRCDOPane.Type4.dd_BaseSP.5"));//$NON-NLS-1$
		baseSetpointCombo.setBounds(318, 26, 97, 20);
		baseSetpointPanel.add(baseSetpointCombo);
		((JLabel) baseSetpointCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		
		spOffsetCombo = new JComboBox<String>();
		// Thirty-one entries, "0%" to "30%", so the index equals the percentage. storeToDevice
		// writes the index, and loadFromDevice selects the stored value as an index. For example,
		// a stored 15 shows "15%". A stored value above 30 is rejected by setSelectedIndex with an
		// IllegalArgumentException.
		for (int i = 0; i < 31; i++) {
			spOffsetCombo.addItem(i + "%");//$NON-NLS-1$
		}
		spOffsetCombo.setBounds(318, 66, 97, 20);
		((JLabel) spOffsetCombo.getRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		baseSetpointPanel.add(spOffsetCombo);
		
		baseSetpointLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type4.label_BaseSetpoint"));//$NON-NLS-1$
		baseSetpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		baseSetpointLabel.setBounds(155, 29, 140, 14);
		baseSetpointPanel.add(baseSetpointLabel);
		
		spOffsetLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type4.label_SPOffset"));//$NON-NLS-1$
		spOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		spOffsetLabel.setBounds(155, 69, 140, 14);
		baseSetpointPanel.add(spOffsetLabel);
		
		// Unit labels for the light, CO2 and humidity condition rows, placed at x 370 beside each
		// spinner.
		lightLuxOffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_lux"));//$NON-NLS-1$
		lightLuxOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightLuxOffLabel.setBounds(370, 60, 25, 25);
		lightPanel.add(lightLuxOffLabel);
		
		lightLuxOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_lux"));//$NON-NLS-1$
		lightLuxOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lightLuxOnLabel.setBounds(370, 24, 25, 25);
		lightPanel.add(lightLuxOnLabel);
		
		co2PpmOffLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_ppm"));//$NON-NLS-1$
		co2PpmOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		co2PpmOffLabel.setBounds(370, 60, 25, 25);
		co2Panel.add(co2PpmOffLabel);
		
		co2PpmOnLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_ppm"));//$NON-NLS-1$
		co2PpmOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		co2PpmOnLabel.setBounds(370, 24, 25, 25);
		co2Panel.add(co2PpmOnLabel);
		
		humidityPercentOffCondLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_percent"));//$NON-NLS-1$
		humidityPercentOffCondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityPercentOffCondLabel.setBounds(370, 60, 25, 25);
		humidityConditionPanel.add(humidityPercentOffCondLabel);
		
		humidityPercentOnCondLabel = new JLabel(language.getProperty(
            "TKO_SRCDOPane.Type6.label_percent"));//$NON-NLS-1$
		humidityPercentOnCondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humidityPercentOnCondLabel.setBounds(370, 24, 25, 25);
		humidityConditionPanel.add(humidityPercentOnCondLabel);

		// applicationCombo is at index 0 here, so the heating tab set is shown before any device
		// has been loaded.
		rebuildTabs(applicationCombo.getSelectedIndex());

	}

	/**
	 * method to get the GUI form
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabs;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The branches do not look at the event's state. JComboBox has already updated its
		// selection when it fires both the DESELECTED and the SELECTED event, so getSelectedIndex
		// reports the new choice in both.
		Object source = e.getSource();
		if (source instanceof JComboBox<?>) {
			JComboBox<?> cb = ((JComboBox<?>) source);
			if(cb==applicationCombo){				
				// Runs on every application event, including those caused by loadFromDevice, and
				// needs a non-null device.
				device.setApplication(applicationCombo.getSelectedIndex() + 1);
				// Only a change made by the user reaches this branch, because loadFromDevice keeps
				// init raised while it fills the form. The device is put back to its defaults and
				// the form is reloaded from it with isResetAll false. That way the values shown
				// for the previous application are never written into the new one. The reload
				// selects applicationCombo again and re-enters this handler, but with init raised,
				// so the reset does not happen a second time.
				if(!init){
					device.resetToDefaults();
					setDevice(device, false);
				}
				// Runs whether or not the reset above happened, so the attached tabs always follow
				// the combo.
				rebuildTabs(applicationCombo.getSelectedIndex());
			}
			// special
			else if (cb == temperatureOnCombo) {
				// Index 0 of a condition combo disables the matching value spinner, and any other
				// index enables it. temperatureOnCombo and temperatureOffCombo sit in the temperature panel and
				// drive the temperature spinners. A disabled spinner's value is still read and
				// stored by storeToDevice.
				if (temperatureOnCombo.getSelectedIndex() == 0) {
					temperatureOnSpinner.setEnabled(false);
				} else {
					temperatureOnSpinner.setEnabled(true);
				}
			} else if (cb == temperatureOffCombo) {
				if (temperatureOffCombo.getSelectedIndex() == 0) {
					temperatureOffSpinner.setEnabled(false);
				} else {
					temperatureOffSpinner.setEnabled(true);
				}
			} else if (cb == lightOnCombo) {
				if (lightOnCombo.getSelectedIndex() == 0) {
					lightOnSpinner.setEnabled(false);
				} else {
					lightOnSpinner.setEnabled(true);
				}
			} else if (cb == lightOffCombo) {
				if (lightOffCombo.getSelectedIndex() == 0) {
					lightOffSpinner.setEnabled(false);
				} else {
					lightOffSpinner.setEnabled(true);
				}
			} else if (cb == co2OnCombo) {
				if (co2OnCombo.getSelectedIndex() == 0) {
					co2OnSpinner.setEnabled(false);
				} else {
					co2OnSpinner.setEnabled(true);
				}
			} else if (cb == co2OffCombo) {
				if (co2OffCombo.getSelectedIndex() == 0) {
					co2OffSpinner.setEnabled(false);
				} else {
					co2OffSpinner.setEnabled(true);
				}
			} else if (cb == humidityOnCombo) {
				if (humidityOnCombo.getSelectedIndex() == 0) {
					humidityCondOnSpinner.setEnabled(false);
				} else {
					humidityCondOnSpinner.setEnabled(true);
				}
			} else if (cb == humidityOffCombo) {
				if (humidityOffCombo.getSelectedIndex() == 0) {
					humidityCondOffSpinner.setEnabled(false);
				} else {
					humidityCondOffSpinner.setEnabled(true);
				}
			} else if (cb == windowOnCombo) {
				// Keeps the two window conditions apart. For example, with the off combo at 2,
				// choosing 2 for on resets off to 0. That reset fires the off branch, which sees
				// index 0 and stops, so the handler does not loop.
				if (windowOnCombo.getSelectedIndex() != 0) {
					if (windowOnCombo.getSelectedIndex() == windowOffCombo
							.getSelectedIndex()) {
						windowOffCombo.setSelectedIndex(0);
					}
				}
			} else if (cb == windowOffCombo) {
				if (windowOffCombo.getSelectedIndex() != 0) {
					if (windowOffCombo.getSelectedIndex() == windowOnCombo
							.getSelectedIndex()) {
						windowOnCombo.setSelectedIndex(0);
					}
				}
			} else if (cb == tempFormatCombo) {
				// The flag test means a conversion runs only when the displayed unit actually
				// changes. Selecting index 1 while °F is already shown does nothing.
				if (fahrenheit && tempFormatCombo.getSelectedIndex() == 0) {
					if(fahrenheit){
						// display celsius
						int standbyBasic = ByteUtils.fahrenheitToCelsiusInt((Integer) basicSetpointSpinner.getValue());
						int twilightFreeze = ByteUtils.fahrenheitToCelsiusInt((Integer) freezeSpinner.getValue());
						int heatingP = ByteUtils.fahrenheitToCelsiusInt((Integer) pSpinner.getValue());
						int coolingBasic = ByteUtils.fahrenheitToCelsiusInt((Integer) cBasicSpinner.getValue());
						int coolingHcChangeOver = ByteUtils.fahrenheitToCelsiusInt((Integer) hcChangeOverSpinner.getValue());
						int coolingP = ByteUtils.fahrenheitToCelsiusInt((Integer) cPSpinner.getValue());	
						int hcHeatingBasic = ByteUtils.fahrenheitToCelsiusInt((Integer) hBasicSpinner.getValue());
						int hcHeatingP = ByteUtils.fahrenheitToCelsiusInt((Integer) hPSpinner.getValue());
						int hcFreeze = ByteUtils.fahrenheitToCelsiusInt((Integer) hFreezeSpinner.getValue());
						double specialConditionTemperatureOn = ByteUtils.fahrenheitToCelsiusRounded((Double) temperatureOnSpinner.getValue());
						double specialConditionTemperatureOff = ByteUtils.fahrenheitToCelsiusRounded((Double) temperatureOffSpinner.getValue());
						int eco = ByteUtils.fahrenheitToCelsiusInt((Integer) ecoSpinner.getValue());
						int standby = ByteUtils.fahrenheitToCelsiusInt((Integer) standbySpinner.getValue());
						int hEco = ByteUtils.fahrenheitToCelsiusInt((Integer) hEcoSpinner.getValue());
						int hStandby = ByteUtils.fahrenheitToCelsiusInt((Integer) hStandbySpinner.getValue());
						int cEco = ByteUtils.fahrenheitToCelsiusInt((Integer) cEcoSpinner.getValue());
						int cStandby = ByteUtils.fahrenheitToCelsiusInt((Integer) cStandbySpinner.getValue());
						fahrenheit = false;
                        // Ranges are swapped first and values set afterwards, so each converted
                        // value is written into a model whose bounds are already in the new unit.
                        applySpinnerRanges(fahrenheit);
						basicSetpointUnitLabel.setText("°C");//$NON-NLS-1$
						offsetUnitLabel.setText("°C");//$NON-NLS-1$
						freezeUnitLabel.setText("°C");//$NON-NLS-1$
						pUnitLabel.setText("°C");//$NON-NLS-1$
						hBasicUnitLabel.setText("°C");//$NON-NLS-1$
						hOffsetUnitLabel.setText("°C");//$NON-NLS-1$
						hcChangeOverUnitLabel.setText("°C");//$NON-NLS-1$
						hPUnitLabel.setText("°C");//$NON-NLS-1$
						cBasicUnitLabel.setText("°C");//$NON-NLS-1$
						cOffsetUnitLabel.setText("°C");//$NON-NLS-1$
						cPUnitLabel.setText("°C");//$NON-NLS-1$
						temperatureOnUnitLabel.setText("°C");//$NON-NLS-1$
						temperatureOffUnitLabel.setText("°C");//$NON-NLS-1$
						hFreezeUnitLabel.setText("°C");//$NON-NLS-1$
						basicSetpointSpinner.setValue(standbyBasic);
						freezeSpinner.setValue(twilightFreeze);
						pSpinner.setValue(heatingP);
						cBasicSpinner.setValue(coolingBasic);
						hcChangeOverSpinner.setValue(coolingHcChangeOver);
						hFreezeSpinner.setValue(hcFreeze);
						cPSpinner.setValue(coolingP);
						hBasicSpinner.setValue(hcHeatingBasic);
						hPSpinner.setValue(hcHeatingP);
						temperatureOnSpinner.setValue(specialConditionTemperatureOn);
						temperatureOffSpinner.setValue(specialConditionTemperatureOff);
						ecoSpinner.setValue(eco);
						standbySpinner.setValue(standby);
						hEcoSpinner.setValue(hEco);
						hStandbySpinner.setValue(hStandby);
						cEcoSpinner.setValue(cEco);
						cStandbySpinner.setValue(cStandby);
					}
				} else if (!fahrenheit && tempFormatCombo.getSelectedIndex() == 1) {
					if(!fahrenheit){
						// display fahrenheit
						int standbyBasic = ByteUtils.celsiusToFahrenheitInt((Integer) basicSetpointSpinner.getValue());
						int twilightFreeze = ByteUtils.celsiusToFahrenheitInt((Integer) freezeSpinner.getValue());
						int heatingP = ByteUtils.celsiusToFahrenheitInt((Integer) pSpinner.getValue());
						int coolingBasic = ByteUtils.celsiusToFahrenheitInt((Integer) cBasicSpinner.getValue());
						int coolingHcChangeOver = ByteUtils.celsiusToFahrenheitInt((Integer) hcChangeOverSpinner.getValue());
						int coolingP = ByteUtils.celsiusToFahrenheitInt((Integer) cPSpinner.getValue());	
						int hcHeatingBasic = ByteUtils.celsiusToFahrenheitInt((Integer) hBasicSpinner.getValue());
						int hcHeatingP = ByteUtils.celsiusToFahrenheitInt((Integer) hPSpinner.getValue());
						int hcFreeze = ByteUtils.celsiusToFahrenheitInt((Integer) hFreezeSpinner.getValue());
						double specialConditionTemperatureOn = ByteUtils.celsiusToFahrenheitRounded((Double) temperatureOnSpinner.getValue());
						double specialConditionTemperatureOff = ByteUtils.celsiusToFahrenheitRounded((Double) temperatureOffSpinner.getValue());
						int eco = ByteUtils.celsiusToFahrenheitInt((Integer) ecoSpinner.getValue());
						int standby = ByteUtils.celsiusToFahrenheitInt((Integer) standbySpinner.getValue());
						int hEco = ByteUtils.celsiusToFahrenheitInt((Integer) hEcoSpinner.getValue());
						int hStandby = ByteUtils.celsiusToFahrenheitInt((Integer) hStandbySpinner.getValue());
						int cEco = ByteUtils.celsiusToFahrenheitInt((Integer) cEcoSpinner.getValue());
						int cStandby = ByteUtils.celsiusToFahrenheitInt((Integer) cStandbySpinner.getValue());

						fahrenheit = true;
						applySpinnerRanges(fahrenheit);
						basicSetpointUnitLabel.setText("°F");//$NON-NLS-1$
						offsetUnitLabel.setText("°F");//$NON-NLS-1$
						freezeUnitLabel.setText("°F");//$NON-NLS-1$
						pUnitLabel.setText("°F");//$NON-NLS-1$
						hBasicUnitLabel.setText("°F");//$NON-NLS-1$
						hOffsetUnitLabel.setText("°F");//$NON-NLS-1$
						hcChangeOverUnitLabel.setText("°F");//$NON-NLS-1$
						hPUnitLabel.setText("°F");//$NON-NLS-1$
						cBasicUnitLabel.setText("°F");//$NON-NLS-1$
						cOffsetUnitLabel.setText("°F");//$NON-NLS-1$
						cPUnitLabel.setText("°F");//$NON-NLS-1$
						temperatureOnUnitLabel.setText("°F");//$NON-NLS-1$
						temperatureOffUnitLabel.setText("°F");//$NON-NLS-1$
						hFreezeUnitLabel.setText("°F");//$NON-NLS-1$
						basicSetpointSpinner.setValue(standbyBasic);
						freezeSpinner.setValue(twilightFreeze);
						pSpinner.setValue(heatingP);
						cBasicSpinner.setValue(coolingBasic);
						hcChangeOverSpinner.setValue(coolingHcChangeOver);
						hFreezeSpinner.setValue(hcFreeze);
						cPSpinner.setValue(coolingP);
						hBasicSpinner.setValue(hcHeatingBasic);
						hPSpinner.setValue(hcHeatingP);
						temperatureOnSpinner.setValue(specialConditionTemperatureOn);
						temperatureOffSpinner.setValue(specialConditionTemperatureOff);
						ecoSpinner.setValue(eco);
						standbySpinner.setValue(standby);
						hEcoSpinner.setValue(hEco);
						hStandbySpinner.setValue(hStandby);
						cEcoSpinner.setValue(cEco);
						cStandbySpinner.setValue(cStandby);
					}
				}
			}
		} else if (source instanceof JCheckBox
				&& ((JCheckBox) source) == monitorSensorCheck) {
			// Enables the missing-signal choice while sensor monitoring is on, and disables it
			// otherwise.
			if (((JCheckBox) source).isSelected()) {
				missingSignalCombo.setEnabled(true);
			} else {
				missingSignalCombo.setEnabled(false);
			}
		}
		
	}

	/**
	 * Sets the device shown in the form, optionally storing the current form
	 * values first, and fills the form from the device.
	 */
	@Override
	public final void setDevice(Object item, boolean isResetAll) {
		// With isResetAll true, the form is written into the device that is still current, before
		// the field is reassigned. With false, the form's edits are discarded and overwritten by
		// loadFromDevice.
		if (isResetAll) {
			storeToDevice();
		}
		// The cast throws ClassCastException for anything other than an SrcdoDevice. A null item
		// leaves device null, and loadFromDevice then returns at once.
		device = (SrcdoDevice) item;
		loadFromDevice();
	}

	/**
	 * callback for buttons
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command string set on each button. Commands with no matching
		// case reach the default branch and change nothing.
		String action = e.getActionCommand();
		switch (action) {
			case "lrn":
				// The activity state is the application combo index, 0 to 5, not the application
				// number that storeToDevice writes. The request itself is operation code 5.
				device.setActivityState(applicationCombo.getSelectedIndex());
				device.setTstatOperation(5);
				break;
			// The ident field must hold a number when this runs. loadFromDevice sets it to 3
			// whenever it enables the ident button.
			case "blink":
				device.setActivityState(
                    Integer.parseInt(identValueField.getText())
                );
				device.setTstatOperation(170);
				break;
			case "on":
				// On and off carry no activity state, only operation codes 2 and 3.
				device.setTstatOperation(2);
				break;
			case "off":
				device.setTstatOperation(3);
				break;
			case "getrssi":
				device.setActivityState(2);
				device.setTstatOperation(8);
				break;
			case "geterror":
				device.setActivityState(1);
				device.setTstatOperation(8);
				break;
			case "up":
				// Moves the selected entry in the list shown. The new order reaches the device
				// when storeToDevice passes the list to setLearnedDevices.
				sensorList.moveUp(sensorList.getSelectedIndex());
				break;
			case "down":
				// Counterpart of up. The new order also reaches the device only through
				// storeToDevice.
				sensorList.moveDown(sensorList.getSelectedIndex());
				break;
			case "reduce":
				device.setActivityState(0);
				device.setTstatOperation(7);
				break;
			default:
				break;
		}
	}

	/**
	 * Writes the values shown in the form into the current device.
	 */
	@Override
	public final void storeToDevice() {
		// Gives up at once when no device is set. Otherwise the values are written in three parts:
		// the chosen application's block, then the basic and key fields, then delays and learned
		// sensors.
		int application;
	
		if (device != null) {
				
			// commitEdit moves text typed in a spinner's editor into its model, so values still
			// being edited are stored too. A ParseException is swallowed, and the spinner then
			// keeps its last valid value.
			try { basicSetpointSpinner.commitEdit(); }catch(Exception e) {}
			try { setpointOffsetSpinner.commitEdit(); }catch(Exception e) {}
			try { pSpinner.commitEdit(); }catch(Exception e) {}
			try { iSpinner.commitEdit(); }catch(Exception e) {}
			try { pwmCycleSpinner.commitEdit(); }catch(Exception e) {}
			try { ecoSpinner.commitEdit(); }catch(Exception e) {}
			try { standbySpinner.commitEdit(); }catch(Exception e) {}
			try { freezeSpinner.commitEdit(); }catch(Exception e) {}
			try { ptmOnSpinner.commitEdit(); }catch(Exception e) {}
			try { ptmOffSpinner.commitEdit(); }catch(Exception e) {}
			try { kcsOnSpinner.commitEdit(); }catch(Exception e) {}
			try { kcsOffSpinner.commitEdit(); }catch(Exception e) {}
			try { pirOnSpinner.commitEdit(); }catch(Exception e) {}
			try { pirOffSpinner.commitEdit(); }catch(Exception e) {}
			try { srwOnSpinner.commitEdit(); }catch(Exception e) {}
			try { srwOffSpinner.commitEdit(); }catch(Exception e) {}
			try { twilightOnSpinner.commitEdit(); }catch(Exception e) {}
			try { twilightOffSpinner.commitEdit(); }catch(Exception e) {}
			try { humidityOnSpinner.commitEdit(); }catch(Exception e) {}
			try { humidityOffSpinner.commitEdit(); }catch(Exception e) {}
			try { hBasicSpinner.commitEdit(); }catch(Exception e) {}
			try { hOffsetSpinner.commitEdit(); }catch(Exception e) {}
			try { hFreezeSpinner.commitEdit(); }catch(Exception e) {}
			try { hPSpinner.commitEdit(); }catch(Exception e) {}
			try { hISpinner.commitEdit(); }catch(Exception e) {}
			try { hPwmSpinner.commitEdit(); }catch(Exception e) {}
			try { hEcoSpinner.commitEdit(); }catch(Exception e) {}
			try { hStandbySpinner.commitEdit(); }catch(Exception e) {}
			try { hMinLimitSpinner.commitEdit(); }catch(Exception e) {}
			try { hMaxLimitSpinner.commitEdit(); }catch(Exception e) {}
			try { cBasicSpinner.commitEdit(); }catch(Exception e) {}
			try { cMinLimitSpinner.commitEdit(); }catch(Exception e) {}
			try { cOffsetSpinner.commitEdit(); }catch(Exception e) {}
			try { cPSpinner.commitEdit(); }catch(Exception e) {}
			try { cISpinner.commitEdit(); }catch(Exception e) {}
			try { cPwmSpinner.commitEdit(); }catch(Exception e) {}
			try { cMaxLimitSpinner.commitEdit(); }catch(Exception e) {}
			try { cEcoSpinner.commitEdit(); }catch(Exception e) {}
			try { cStandbySpinner.commitEdit(); }catch(Exception e) {}
			try { temperatureOnSpinner.commitEdit(); }catch(Exception e) {}
			try { temperatureOffSpinner.commitEdit(); }catch(Exception e) {}
			try { lightOnSpinner.commitEdit(); }catch(Exception e) {}
			try { lightOffSpinner.commitEdit(); }catch(Exception e) {}
			try { co2OnSpinner.commitEdit(); }catch(Exception e) {}
			try { co2OffSpinner.commitEdit(); }catch(Exception e) {}
			try { humidityCondOnSpinner.commitEdit(); }catch(Exception e) {}
			try { humidityCondOffSpinner.commitEdit(); }catch(Exception e) {}
			try { hcChangeOverSpinner.commitEdit(); }catch(Exception e) {}
			try { partyTimerSpinner.commitEdit(); }catch(Exception e) {}
			
			// The combo index plus 1 selects which block below is written. The blocks of the other
			// applications keep whatever the device already held.
			application = applicationCombo.getSelectedIndex() + 1;
			int basicSetpoint;
			switch (application) {
			case 1:			
			case 2: {
				// heating and cooling share the same settings
				basicSetpoint = ((Integer) basicSetpointSpinner.getValue()).intValue();								
				int freezeProtection = ((Integer) freezeSpinner.getValue()).intValue();								
				int operationP = ((Integer) pSpinner.getValue()).intValue();								
				if(tempFormatCombo.getSelectedIndex() == 1){
					basicSetpoint = ByteUtils.fahrenheitToCelsiusInt(basicSetpoint);
					freezeProtection = ByteUtils.fahrenheitToCelsiusInt(freezeProtection);
					operationP = ByteUtils.fahrenheitToCelsiusInt(operationP);
				}
				device.setA12ControllerType(controllerTypeCombo
						.getSelectedIndex());
				if (outputCombo.getSelectedIndex() == 1) {
					device.setA12OutputInverted(true);
				} else {
					device.setA12OutputInverted(false);
				}
				// Index 0 stores code 1, index 1 code 2, index 2 code 3, and index 3 stores the
				// spinner's Celsius value. So with °F shown and index 3, the spinner value has
				// already been converted by the fahrenheitToCelsiusInt call above.
				if (basicSetpointCombo.getSelectedIndex() < 3) {
					device.setA12BasicSetpoint(basicSetpointCombo.getSelectedIndex() + 1);
				} else {
					device.setA12BasicSetpoint(basicSetpoint);
				}
				device.setA125PartyTimer(((Integer) partyTimerSpinner.getValue())
						.intValue());
				device.setA12SetpointOffset(((Integer) setpointOffsetSpinner
						.getValue()).intValue());
				device.setA12FreezeProtection(freezeProtection);
				device.setA12OperationP(operationP);
				device.setA12OperationI(((Integer) iSpinner.getValue()).intValue());
				device.setA12PwmCycleTime(((Integer) pwmCycleSpinner.getValue())
						.intValue());
				device.setA12SpCorrectionDuringNonComfort(activeNonComfortCheck
						.isSelected());
				// The standby spinner's value goes to the Eco setter and the eco spinner's value
				// to the Sb setter. loadFromDevice reads Sb into ecoSpinner and Eco into
				// standbySpinner, so each spinner gets its own value back on the next load.
				int standby = ((Integer) standbySpinner.getValue()).intValue();
				int eco = ((Integer) ecoSpinner.getValue()).intValue();
				if(tempFormatCombo.getSelectedIndex() == 1){
					standby = ByteUtils.fahrenheitToCelsiusInt(standby);
					eco = ByteUtils.fahrenheitToCelsiusInt(eco);
				}
				device.setA12SpCorrectionEco(standby);
				device.setA12SpCorrectionSb(eco);
				device.setA12PowerOnStatus(heatingPowerOnCombo.getSelectedIndex());
				break;
			}
			// Lighting block. It has no unit handling; the twilight values are lux.
			case 3:
				device.setA3TwilightOnSetpoint(((Integer) twilightOnSpinner
						.getValue()).intValue());
				device.setA3TwilightOffSetpoint(((Integer) twilightOffSpinner
						.getValue()).intValue());
				if (lightingOutputCombo.getSelectedIndex() == 1) {
					device.setA3OutputInverted(true);
				} else {
					device.setA3OutputInverted(false);
				}
				device.setA3Pir(pirCheck.isSelected());
				device.setA3PowerOnStatus(lightingPowerOnCombo.getSelectedIndex());
				device.setA3Button0(buttonZeroCombo.getSelectedIndex());
				device.setA3Button1(buttonOneCombo.getSelectedIndex());
				device.setA3Button0s(buttonZeroShortCombo.getSelectedIndex());
				device.setA3Button1s(buttonOneShortCombo.getSelectedIndex());
				break;
			case 4:
				device.setA4OnSetpoint(((Integer) humidityOnSpinner
						.getValue()).intValue());
				device.setA4OffSetpoint(((Integer) humidityOffSpinner
						.getValue()).intValue());
				if (humidityOutputCombo.getSelectedIndex() == 1) {
					device.setA4OutputInverted(true);
				} else {
					device.setA4OutputInverted(false);
				}
				device.setA4PowerOnStatus(humidityPowerOnCombo.getSelectedIndex());
				// Indexes 0 to 5 become 40, 50, 60, 70, 80 and 90, so index 2 stores 60. Any other
				// index (only -1, with no selection) leaves the device's base setpoint unchanged.
				switch (baseSetpointCombo.getSelectedIndex()) {
				case 0:
					device.setA4BaseSetpoint(40);
					break;
				case 1:
					device.setA4BaseSetpoint(50);
					break;
				case 2:
					device.setA4BaseSetpoint(60);
					break;
				case 3:
					device.setA4BaseSetpoint(70);
					break;
				case 4:
					device.setA4BaseSetpoint(80);
					break;
				case 5:
					device.setA4BaseSetpoint(90);
					break;
				default:
					break;
				}
				// The index is the percentage, because the entries run from "0%" upwards.
				device.setA4SpOffset(spOffsetCombo.getSelectedIndex());
				break;
			// Heating and cooling block. The ten temperature values are read first so that one
			// conversion step can handle them all.
			case 5: {
				basicSetpoint = ((Integer) cBasicSpinner.getValue()).intValue();								
				int changeOver = ((Integer) hcChangeOverSpinner.getValue()).intValue();								
				int cOperationP = ((Integer) cPSpinner.getValue()).intValue();								
				int hBasicSetpoint = ((Integer) hBasicSpinner.getValue()).intValue();								
				int hOperationP = ((Integer) hPSpinner.getValue()).intValue();
				int hFreezeProtection = ((Integer) hFreezeSpinner.getValue()).intValue();
				int hStandby = ((Integer) hStandbySpinner.getValue()).intValue();
				int hEco = ((Integer) hEcoSpinner.getValue()).intValue();
				int cStandby = ((Integer) cStandbySpinner.getValue()).intValue();
				int cEco = ((Integer) cEcoSpinner.getValue()).intValue();
				// Same rule for heating and cooling: the ten temperature values are converted back
				// to Celsius when °F is shown.
				if(tempFormatCombo.getSelectedIndex() == 1){
					basicSetpoint = ByteUtils.fahrenheitToCelsiusInt(basicSetpoint);
					changeOver = ByteUtils.fahrenheitToCelsiusInt(changeOver);
					cOperationP = ByteUtils.fahrenheitToCelsiusInt(cOperationP);
					hBasicSetpoint = ByteUtils.fahrenheitToCelsiusInt(hBasicSetpoint);
					hOperationP = ByteUtils.fahrenheitToCelsiusInt(hOperationP);
					hFreezeProtection = ByteUtils.fahrenheitToCelsiusInt(hFreezeProtection);
					hStandby = ByteUtils.fahrenheitToCelsiusInt(hStandby);
					hEco = ByteUtils.fahrenheitToCelsiusInt(hEco);
					cStandby = ByteUtils.fahrenheitToCelsiusInt(cStandby);
					cEco = ByteUtils.fahrenheitToCelsiusInt(cEco);
				}
				
				device.setA5ControllerType(hcControllerTypeCombo.getSelectedIndex());
				device.setA5Pipes(hcPipesCombo.getSelectedIndex());
				device.setA5SpCorrectionDuringNonComfort(hcActiveNonComfortCheck
						.isSelected());
				if (hOutputCombo.getSelectedIndex() == 0) {
					device.setA5hOutputInverted(false);
				} else {
					device.setA5hOutputInverted(true);
				}
				// Same preset rule as the other basic setpoint combos: indexes 0 to 2 store codes
				// 1 to 3, and index 3 stores hBasicSetpoint in Celsius.
				if (hBasicSetpointCombo.getSelectedIndex() < 3) {
					device.setA5hBasicSetpoint(hBasicSetpointCombo.getSelectedIndex() + 1);
				} else {
					device.setA5hBasicSetpoint(hBasicSetpoint);
				}
				device.setA5FreezeProtection(hFreezeProtection);
				device.setA5hSetpointOffset(((Integer) hOffsetSpinner.getValue())
						.intValue());
				device.setA5hMinLimit(((Integer) hMinLimitSpinner.getValue())
						.intValue());
				device.setA5hMaxLimit(((Integer) hMaxLimitSpinner.getValue())
						.intValue());
				device.setA5hPwmCycleTime(((Integer) hPwmSpinner.getValue())
						.intValue());
				device.setA5hOperationP(hOperationP);
				device.setA5hOperationI(((Integer) hISpinner.getValue()).intValue());
				// Crossed the same way as in the heating and cooling block: the standby value goes
				// to the Eco setter and the eco value to the Sb setter, and the load path reads
				// them back crossed.
				device.setA5hSpCorrectionEco(hStandby);
				device.setA5hSpCorrectionSb(hEco);
				device.setA5hPowerOnStatus(hPowerOnCombo.getSelectedIndex());
				if (hOutputCombo.getSelectedIndex() == 0) {
					device.setA5hOutputInverted(false);
				} else {
					device.setA5hOutputInverted(true);
				}
				// Combo indexes 0 to 2 store the preset codes 1 to 3 for the cooling basic
				// setpoint. Index 3 stores the spinner temperature, already converted to Celsius
				// when °F is shown. For example, index 2 stores 3, and index 3 with the spinner at
				// 24 stores 24. loadFromDevice reads any value below 10 back as such a code.
				if (cBasicSetpointCombo.getSelectedIndex() < 3) {
					device.setA5cBasicSetpoint(cBasicSetpointCombo.getSelectedIndex() + 1);
                }
				else {
					device.setA5cBasicSetpoint(basicSetpoint);
                }
				
				// Application 5 writes the same party timer setter as applications 1 and 2.
				device.setA125PartyTimer(((Integer) partyTimerSpinner.getValue())
						.intValue());
				device.setA5cSetpointOffset(((Integer) cOffsetSpinner.getValue())
						.intValue());
				// The change-over temperature was converted with the other values when °F is
				// shown, so the device always receives Celsius.
				device.setA5HcChangeoverTemp(changeOver);
				device.setA5cMinLimit(((Integer) cMinLimitSpinner.getValue())
						.intValue());
				device.setA5cMaxLimit(((Integer) cMaxLimitSpinner.getValue())
						.intValue());
				device.setA5cPwmCycleTime(((Integer) cPwmSpinner.getValue())
						.intValue());
				device.setA5cOperationP(cOperationP);
				device.setA5cOperationI(((Integer) cISpinner.getValue()).intValue());
				device.setA5cSpCorrectionEco(cStandby);
				device.setA5cSpCorrectionSb(cEco);
				device.setA5cPowerOnStatus(cPowerOnCombo.getSelectedIndex());
				if (cOutputCombo.getSelectedIndex() == 0) {
					device.setA5cOutputInverted(false);
				} else {
					device.setA5cOutputInverted(true);
				}
				break;
			}
			case 6:
				// Boxed Double values, so the rounded conversion helpers can replace them in place
				// when °F is shown. Light, CO2 and humidity values are integers and are stored
				// unconverted.
				Double temperatureOn = ((Double) temperatureOnSpinner.getValue())
						.doubleValue();
				Double temperatureOff = ((Double) temperatureOffSpinner.getValue()).doubleValue();
				if(tempFormatCombo.getSelectedIndex() == 1){
					temperatureOn = ByteUtils.fahrenheitToCelsiusRounded(temperatureOn);
					temperatureOff = ByteUtils.fahrenheitToCelsiusRounded(temperatureOff);
				}
				device.setA6TempOnCondition(temperatureOnCombo.getSelectedIndex());
				device.setA6TempOffCondition(temperatureOffCombo.getSelectedIndex());
				device.setA6TempOnValue(temperatureOn);
				device.setA6TempOffValue(temperatureOff);
				device.setA6LuxOnCondition(lightOnCombo.getSelectedIndex());
				device.setA6LuxOffCondition(lightOffCombo.getSelectedIndex());
				device.setA6LuxOnValue(((Integer) lightOnSpinner
						.getValue()).intValue());
				device.setA6LuxOffValue(((Integer) lightOffSpinner
						.getValue()).intValue());
				device.setA6CoOnCondition(co2OnCombo.getSelectedIndex());
				device.setA6CoOffCondition(co2OffCombo.getSelectedIndex());
				device.setA6CoOnValue(((Integer) co2OnSpinner
						.getValue()).intValue());
				device.setA6CoOffValue(((Integer) co2OffSpinner
						.getValue()).intValue());
				device.setA6RhOnCondition(humidityOnCombo.getSelectedIndex());
				device.setA6RhOffCondition(humidityOffCombo.getSelectedIndex());
				device.setA6RhOnValue(((Integer) humidityCondOnSpinner
						.getValue()).intValue());
				device.setA6RhOffValue(((Integer) humidityCondOffSpinner
						.getValue()).intValue());
				device.setA6WindowOnCondition(windowOnCombo.getSelectedIndex());
				device.setA6WindowOffCondition(windowOffCombo.getSelectedIndex());
				device.setA6PowerOnStatus(specialPowerOnCombo.getSelectedIndex());
				break;
			default:
				break;
			}
		
			// put values into device
			device.setApplication(applicationCombo.getSelectedIndex() + 1);
			device.setCrc(crcCheck.isSelected());
			device.setOutputStatusTransmit(transmitStatusCheck.isSelected());
			device.setServiceTelegram(serviceTelegramCheck.isSelected());
			device.setMonitorSensorComm(monitorSensorCheck.isSelected());
			device.setSensorMissingSignal(missingSignalCombo.getSelectedIndex());
			// A single try covers all three parses. If the first field does not parse, none of the
			// three is written. If the second fails, the first has already been written and the
			// third is skipped.
			try {
				device.setSensorType(Integer.parseInt(key1Field.getText()));
				device.setChannel(Integer.parseInt(key2Field.getText()));
				device.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {
				// ignored: the key fields may be empty or not numeric
			}		
			// The first unit entry (index 0) adds 128 to the stored delay, and the second entry
			// stores the value as it is. For example, 5 with index 0 stores 133 and 5 with index 1
			// stores 5. loadFromDevice splits 133 back into 5 with index 0.
			if (unitCombos[0].getSelectedIndex() == 0) {
				device.setPtmDelayOn(((Integer) ptmOnSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setPtmDelayOn(((Integer) ptmOnSpinner.getValue())
						.intValue());
			}
			if (unitCombos[1].getSelectedIndex() == 0) {
				device.setPtmDelayOff(((Integer) ptmOffSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setPtmDelayOff(((Integer) ptmOffSpinner.getValue())
						.intValue());
			}
			if (unitCombos[2].getSelectedIndex() == 0) {
				device.setKcsDelayOn(((Integer) kcsOnSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setKcsDelayOn(((Integer) kcsOnSpinner.getValue())
						.intValue());
			}
			if (unitCombos[3].getSelectedIndex() == 0) {
				device.setKcsDelayOff(((Integer) kcsOffSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setKcsDelayOff(((Integer) kcsOffSpinner.getValue())
						.intValue());
			}
			if (unitCombos[4].getSelectedIndex() == 0) {
				device.setPirDelayOn(((Integer) pirOnSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setPirDelayOn(((Integer) pirOnSpinner.getValue())
						.intValue());
			}
			if (unitCombos[5].getSelectedIndex() == 0) {
				device.setPirDelayOff(((Integer) pirOffSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setPirDelayOff(((Integer) pirOffSpinner.getValue())
						.intValue());
			}
			if (unitCombos[6].getSelectedIndex() == 0) {
				device.setSrwDelayOn(((Integer) srwOnSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setSrwDelayOn(((Integer) srwOnSpinner.getValue())
						.intValue());
			}
			if (unitCombos[7].getSelectedIndex() == 0) {
				device.setSrwDelayOff(((Integer) srwOffSpinner.getValue())
						.intValue() + 128);
			} else {
				device.setSrwDelayOff(((Integer) srwOffSpinner.getValue())
						.intValue());
			}
			device.setOccSensorAutoOn(pirAutoOnCheck.isSelected());
			device.setStairwayCtrl(stairwayCtrlCheck.isSelected());
			// The list's current order, including moves made with the up and down buttons, is what
			// the device receives. The argument 1 matches the getLearnedDevices(1) call in
			// loadFromDevice.
			device.setLearnedDevices(sensorList.getSensors(), 1);
		}
		
	}

	/**
	 * Fills the form with the values of the current device.
	 */
	@Override
	public final void loadFromDevice() {
		// Raised before anything else, so that every selection change made below reaches
		// itemStateChanged as a load rather than as a user edit.
		init = true;
		int application, number;
		String nextChar;

		if (device == null) {
			return;
		}
		
		// Installs fresh models in the current unit before any value is set. A temperature spinner
		// that no block below refills therefore shows the model's lower bound, 0 in Celsius or 32
		// in Fahrenheit.
		applySpinnerRanges(fahrenheit);

		// show the learned sensors
		sensorList.setSmartDevice(device);
		// A device ID of -1 means the sensor list and every command button stay disabled. Any
		// other ID enables them all together.
		if (device.getEnoceanID() != -1) {
			// device has an EnOcean ID
			sensorScroll.setEnabled(true);
			sensorList.setDropEnabled(true);
			sensorList.setSupportedProfiles(device.getProfiles());
			upButton.setEnabled(true);	
			downButton.setEnabled(true);
			onButton.setEnabled(true);
			offButton.setEnabled(true);
			learnButton.setEnabled(true);
			identButton.setEnabled(true);
			reduceButton.setEnabled(true);
			rssiButton.setEnabled(true);
			errorButton.setEnabled(true);
			identValueField.setEnabled(true);
			// The ident field gets a new restricting document and the value 3, so the blink action
			// has a number to parse as soon as it is enabled.
			identValueField.setDocument(new IntegerRangeDocument(3, 255, 0));
			identValueField.setText("3");//$NON-NLS-1$
		} else {
			// device has no EnOcean ID
			sensorScroll.setEnabled(false);
			sensorList.setDropEnabled(false);
			sensorList
					.setSupportedProfiles(new String[0]);
			upButton.setEnabled(false);	
			downButton.setEnabled(false);
			onButton.setEnabled(false);
			offButton.setEnabled(false);
			learnButton.setEnabled(false);
			identButton.setEnabled(false);
			reduceButton.setEnabled(false);
			rssiButton.setEnabled(false);
			errorButton.setEnabled(false);
			identValueField.setEnabled(false);
		}
		// show the firmware version
		identResultField.setText(device.getVersionString());

		// get the settings for the SRC DO unit
		application = device.getTstatOperation();
		// Basic settings
		crcCheck.setSelected(device.isCrc());
		// The four basic-tab controls are loaded for every application. setSelected fires the
		// monitor listener when the state changes, which also updates missingSignalCombo.
		transmitStatusCheck.setSelected(device.isOutputStatusTransmit());
		serviceTelegramCheck.setSelected(device.isServiceTelegram());
		monitorSensorCheck.setSelected(device.isMonitorSensorComm());
		missingSignalCombo.setSelectedIndex(device.getSensorMissingSignal());
		number = device.getSensorType();
		nextChar = Integer.toString(number);
		// Left-pads with zeros to at least three characters. For example, 7 becomes "007" and 42
		// becomes "042", while 255 is unchanged. Longer numbers are not shortened.
		for (int len = nextChar.length(); len < 3; len++) {
			nextChar = "0" + nextChar;//$NON-NLS-1$
		}
		key1Field.setText(nextChar);
		number = device.getChannel();
		nextChar = Integer.toString(number);
		for (int len = nextChar.length(); len < 3; len++) {
			nextChar = "0" + nextChar;//$NON-NLS-1$
		}
		key2Field.setText(nextChar);
		number = device.getReceptOperation();
		nextChar = Integer.toString(number);
		for (int len = nextChar.length(); len < 3; len++) {
			nextChar = "0" + nextChar;//$NON-NLS-1$
		}
		key3Field.setText(nextChar);
		// special function for each selected application
		if (application == 0 || application == 1 || application == 2) {
			// application holds device.getTstatOperation(). A value of 0 fills every block below.
			// 1 or 2 fills the heating and cooling block, and 3 to 6 fill their own blocks. The
			// value is turned into a combo index near the end of this method.
			controllerTypeCombo.setSelectedIndex(device.getA12ControllerType());
			if (device.isA12OutputInverted()) {
				outputCombo.setSelectedIndex(1);
			} else {
				outputCombo.setSelectedIndex(0);
			}
			int tempBasic;
			// In Fahrenheit, a preset code keeps the spinner at 50, the Fahrenheit equivalent of
			// the 10 the Celsius branch uses. A real temperature is converted into the spinner and
			// selects index 3.
			if(fahrenheit){
				// A stored value below 10 is read as a preset code, and code 1 to 3 selects index
				// 0 to 2. A code of 0 gives index -1, which clears the selection. Codes 4 to 9 lie
				// outside the four entries and make setSelectedIndex throw.
				if((tempBasic = device.getA12BasicSetpoint()) < 10){
					basicSetpointSpinner.setValue(50);
					basicSetpointCombo.setSelectedIndex(tempBasic-1);					
				} else {
					basicSetpointSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(tempBasic));
					basicSetpointCombo.setSelectedIndex(3);
				}
				freezeSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA12FreezeProtection()));
				pSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA12OperationP()));
				// Crossed on purpose to match storeToDevice: the Sb value fills ecoSpinner and the
				// Eco value fills standbySpinner.
				ecoSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA12SpCorrectionSb()));
				standbySpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA12SpCorrectionEco()));
			} else {
				if((tempBasic = device.getA12BasicSetpoint()) < 10){
					basicSetpointSpinner.setValue(10);
					basicSetpointCombo.setSelectedIndex(tempBasic-1);					
				} else {
					basicSetpointSpinner.setValue(tempBasic);
					basicSetpointCombo.setSelectedIndex(3);
				}
				// Celsius branch: the device values are put into the spinners unchanged.
				freezeSpinner.setValue(device.getA12FreezeProtection());
				pSpinner.setValue(device.getA12OperationP());
				ecoSpinner.setValue(device.getA12SpCorrectionSb());
				standbySpinner.setValue(device.getA12SpCorrectionEco());
			}
			// These values have no unit and are loaded the same way in either unit.
			partyTimerSpinner.setValue(device.getA125PartyTimer());
			setpointOffsetSpinner.setValue(device.getA12SetpointOffset());			
			iSpinner.setValue(device.getA12OperationI());
			pwmCycleSpinner.setValue(device.getA12PwmCycleTime());
			activeNonComfortCheck.setSelected(device.isA12SpCorrectionDuringNonComfort());
			heatingPowerOnCombo.setSelectedIndex(device.getA12PowerOnStatus());
		}
		if (application == 0 || application == 3) {
			// Lighting values, including the hidden short-press combos, are loaded when
			// application is 0 or 3.
			twilightOnSpinner.setValue(device.getA3TwilightOnSetpoint());
			twilightOffSpinner.setValue(device.getA3TwilightOffSetpoint());
			if (device.isA3OutputInverted()) {
				lightingOutputCombo.setSelectedIndex(1);
			} else {
				lightingOutputCombo.setSelectedIndex(0);
			}
			pirCheck.setSelected(device.isA3Pir());
			lightingPowerOnCombo.setSelectedIndex(device.getA3PowerOnStatus());
			buttonZeroCombo.setSelectedIndex(device.getA3Button0());
			buttonOneCombo.setSelectedIndex(device.getA3Button1());
			buttonZeroShortCombo.setSelectedIndex(device.getA3Button0s());
			buttonOneShortCombo.setSelectedIndex(device.getA3Button1s());
		}
		if (application == 0 || application == 4) {			
			// Humidistat values are loaded when application is 0 or 4.
			humidityOnSpinner.setValue(device.getA4OnSetpoint());
			humidityOffSpinner.setValue(device.getA4OffSetpoint());
			if (device.isA4OutputInverted()) {
				humidityOutputCombo.setSelectedIndex(1);
			} else {
				humidityOutputCombo.setSelectedIndex(0);
			}
			humidityPowerOnCombo.setSelectedIndex(device.getA4PowerOnStatus());
			// Reverse of the mapping in storeToDevice: 40 to 90 in steps of 10 select indexes 0 to 5.
			// Any other stored value leaves the combo at the index it had before.
			switch (device.getA4BaseSetpoint()) {
			case 40:
				baseSetpointCombo.setSelectedIndex(0);
				break;
			case 50:
				baseSetpointCombo.setSelectedIndex(1);
				break;
			case 60:
				baseSetpointCombo.setSelectedIndex(2);
				break;
			case 70:
				baseSetpointCombo.setSelectedIndex(3);
				break;
			case 80:
				baseSetpointCombo.setSelectedIndex(4);
				break;
			case 90:
				baseSetpointCombo.setSelectedIndex(5);
				break;
			default:
                break;
			}
			// The stored offset is used directly as the combo index.
			spOffsetCombo.setSelectedIndex(device.getA4SpOffset());
		}
		if (application == 0 || application == 5) {
			// Heating and cooling values are loaded when application is 0 or 5. Each basic
			// setpoint follows the same below-10 preset-code rule as application 1 and 2.
			hcControllerTypeCombo.setSelectedIndex(device.getA5ControllerType());
			hcPipesCombo.setSelectedIndex(device.getA5Pipes());
			hcActiveNonComfortCheck.setSelected(device.isA5SpCorrectionDuringNonComfort());
			if (device.isA5hOutputInverted()) {
				hOutputCombo.setSelectedIndex(1);
			} else {
				hOutputCombo.setSelectedIndex(0);
			}
			int tempBasic;
			if(fahrenheit){
				// Preset code in Fahrenheit: the spinner shows 50 and the code selects index 0 to
				// 2. Otherwise the Celsius value is converted and index 3 is selected.
				if((tempBasic = device.getA5hBasicSetpoint()) < 10){
					hBasicSpinner.setValue(50);
					hBasicSetpointCombo.setSelectedIndex(tempBasic-1);				
				} else {
					hBasicSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(tempBasic));
					hBasicSpinner.setEnabled(true);
					hBasicSetpointCombo.setSelectedIndex(3);
				}
				hFreezeSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5FreezeProtection()));
				hcChangeOverSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5HcChangeoverTemp()));
				hPSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5hOperationP()));
				// Crossed the same way as the store path: Sb fills the eco spinner and Eco fills
				// the standby spinner.
				hEcoSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5hSpCorrectionSb()));
				hStandbySpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5hSpCorrectionEco()));
				// The cooling basic setpoint is tested independently of the heating one, so one
				// can be a preset code while the other is a temperature.
				if((tempBasic = device.getA5cBasicSetpoint()) < 10){
					cBasicSpinner.setValue(50);
					cBasicSetpointCombo.setSelectedIndex(tempBasic-1);								
				} else {
					cBasicSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(tempBasic));
					cBasicSpinner.setEnabled(true);
					cBasicSetpointCombo.setSelectedIndex(3);
				}
				cPSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5cOperationP()));
				cEcoSpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5cSpCorrectionSb()));
				cStandbySpinner.setValue(ByteUtils.celsiusToFahrenheitInt(device.getA5cSpCorrectionEco()));
		
			} else {
				if((tempBasic = device.getA5hBasicSetpoint()) < 10){
					hBasicSpinner.setValue(10);
					hBasicSetpointCombo.setSelectedIndex(tempBasic-1);				
				} else {
					hBasicSpinner.setValue(tempBasic);
					hBasicSpinner.setEnabled(true);
					hBasicSetpointCombo.setSelectedIndex(3);
				}
				hFreezeSpinner.setValue(device.getA5FreezeProtection());
				hcChangeOverSpinner.setValue(device.getA5HcChangeoverTemp());
				hPSpinner.setValue(device.getA5hOperationP());
				hEcoSpinner.setValue(device.getA5hSpCorrectionSb());
				hStandbySpinner.setValue(device.getA5hSpCorrectionEco());
				// Same rule for the cooling basic setpoint. storeToDevice turns combo indexes 0 to 2
				// back into codes 1 to 3, so a stored 3 shows as index 2 and is written back as 3.
				if((tempBasic = device.getA5cBasicSetpoint()) < 10){
					cBasicSpinner.setValue(10);
					cBasicSetpointCombo.setSelectedIndex(tempBasic-1);								
				} else {
					cBasicSpinner.setValue(tempBasic);
					cBasicSpinner.setEnabled(true);
					cBasicSetpointCombo.setSelectedIndex(3);
				}
				cPSpinner.setValue(device.getA5cOperationP());
				cEcoSpinner.setValue(device.getA5cSpCorrectionSb());
				cStandbySpinner.setValue(device.getA5cSpCorrectionEco());
		
			}
					
			// Unit-free values of application 5, loaded in either unit.
			partyTimerSpinner.setValue(device.getA125PartyTimer());
			hOffsetSpinner.setValue(device.getA5hSetpointOffset());
			hMinLimitSpinner.setValue(device.getA5hMinLimit());
			hMaxLimitSpinner.setValue(device.getA5hMaxLimit());
			hISpinner.setValue(device.getA5hOperationI());
			hPwmSpinner.setValue(device.getA5hPwmCycleTime());
			hPowerOnCombo.setSelectedIndex(device.getA5hPowerOnStatus());		
			cOffsetSpinner.setValue(device.getA5cSetpointOffset());
			cMinLimitSpinner.setValue(device.getA5cMinLimit());
			cMaxLimitSpinner.setValue(device.getA5cMaxLimit());
			cISpinner.setValue(device.getA5cOperationI());
			cPwmSpinner.setValue(device.getA5cPwmCycleTime());
			cPowerOnCombo.setSelectedIndex(device.getA5cPowerOnStatus());
			if (device.isA5cOutputInverted()) {
				cOutputCombo.setSelectedIndex(1);
			} else {
				cOutputCombo.setSelectedIndex(0);
			}
		}
		if (application == 0 || application == 6) {
			// Converted with the rounded helper when °F is shown. These spinners are never
			// remodelled, so their value is set directly.
			if(fahrenheit){
				temperatureOnSpinner.setValue(ByteUtils.celsiusToFahrenheitRounded(device.getA6TempOnValue()));
				temperatureOffSpinner.setValue(ByteUtils.celsiusToFahrenheitRounded(device.getA6TempOffValue()));
			} else {
				temperatureOnSpinner.setValue(device.getA6TempOnValue());
				temperatureOffSpinner.setValue(device.getA6TempOffValue());
			}
			// Each condition combo is set after or around its spinner. Each setSelectedIndex fires
			// itemStateChanged, which enables the spinner for a non-zero condition and disables it
			// for 0, even though init is raised.
			temperatureOnCombo.setSelectedIndex(device.getA6TempOnCondition());
			temperatureOffCombo.setSelectedIndex(device.getA6TempOffCondition());
			lightOnCombo.setSelectedIndex(device.getA6LuxOnCondition());
			lightOnSpinner.setValue(device.getA6LuxOnValue());
			lightOffCombo.setSelectedIndex(device.getA6LuxOffCondition());
			lightOffSpinner.setValue(device.getA6LuxOffValue());
			co2OnCombo.setSelectedIndex(device.getA6CoOnCondition());
			co2OnSpinner.setValue(device.getA6CoOnValue());
			co2OffCombo.setSelectedIndex(device.getA6CoOffCondition());
			co2OffSpinner.setValue(device.getA6CoOffValue());
			humidityOnCombo.setSelectedIndex(device.getA6RhOnCondition());
			humidityCondOnSpinner.setValue(device.getA6RhOnValue());
			humidityOffCombo.setSelectedIndex(device.getA6RhOffCondition());
			humidityCondOffSpinner.setValue(device.getA6RhOffValue());
			// On is set before off, so the mutual-exclusion handler can change a stored pair. For
			// example, a stored on 2 and off 2 shows on as 0 and off as 2.
			windowOnCombo.setSelectedIndex(device.getA6WindowOnCondition());
			windowOffCombo.setSelectedIndex(device.getA6WindowOffCondition());
			specialPowerOnCombo.setSelectedIndex(device.getA6PowerOnStatus());
		}
			
		// A stored delay below 128 is shown with the second entry of its unit combo (index 1) and
		// its raw value in the spinner. A stored delay of 128 or more is shown with the first
		// entry (index 0) and the value less the 128 flag, as storeToDevice stores it. The same test is
		// repeated for each of the eight delays, pairing the spinners with unitCombos[0] to
		// unitCombos[7] in the order used by storeToDevice.
		if (device.getPtmDelayOn() < 128) {
			ptmOnSpinner.setValue(device.getPtmDelayOn());
			unitCombos[0].setSelectedIndex(1);
		} else {
			ptmOnSpinner.setValue(device.getPtmDelayOn() - 128);
			unitCombos[0].setSelectedIndex(0);
		}
		if (device.getPtmDelayOff() < 128) {
			ptmOffSpinner.setValue(device.getPtmDelayOff());
			unitCombos[1].setSelectedIndex(1);
		} else {
			ptmOffSpinner.setValue(device.getPtmDelayOff() - 128);
			unitCombos[1].setSelectedIndex(0);
		}
		if (device.getKcsDelayOn() < 128) {
			kcsOnSpinner.setValue(device.getKcsDelayOn());
			unitCombos[2].setSelectedIndex(1);
		} else {
			kcsOnSpinner.setValue(device.getKcsDelayOn() - 128);
			unitCombos[2].setSelectedIndex(0);
		}
		if (device.getKcsDelayOff() < 128) {
			kcsOffSpinner.setValue(device.getKcsDelayOff());
			unitCombos[3].setSelectedIndex(1);
		} else {
			kcsOffSpinner.setValue(device.getKcsDelayOff() - 128);
			unitCombos[3].setSelectedIndex(0);
		}
		if (device.getPirDelayOn() < 128) {
			pirOnSpinner.setValue(device.getPirDelayOn());
			unitCombos[4].setSelectedIndex(1);
		} else {
			pirOnSpinner.setValue(device.getPirDelayOn() - 128);
			unitCombos[4].setSelectedIndex(0);
		}
		if (device.getPirDelayOff() < 128) {
			pirOffSpinner.setValue(device.getPirDelayOff());
			unitCombos[5].setSelectedIndex(1);
		} else {
			pirOffSpinner.setValue(device.getPirDelayOff() - 128);
			unitCombos[5].setSelectedIndex(0);
		}
		if (device.getSrwDelayOn() < 128) {
			srwOnSpinner.setValue(device.getSrwDelayOn());
			unitCombos[6].setSelectedIndex(1);
		} else {
			srwOnSpinner.setValue(device.getSrwDelayOn() - 128);
			unitCombos[6].setSelectedIndex(0);
		}
		if (device.getSrwDelayOff() < 128) {
			srwOffSpinner.setValue(device.getSrwDelayOff());
			unitCombos[7].setSelectedIndex(1);
		} else {
			srwOffSpinner.setValue(device.getSrwDelayOff() - 128);
			unitCombos[7].setSelectedIndex(0);
		}
		// Both checkboxes are loaded for every application.
		pirAutoOnCheck.setSelected(device.isOccSensorAutoOn());		
		stairwayCtrlCheck.setSelected(device.isStairwayCtrl());
				
		// Stored application numbers 1 to 6 become combo indexes 0 to 5, so 5 selects index 4, the
		// heating-and-cooling tabs. A stored 0 selects index 0.
		if (application != 0) {
			application = application -1;
        }
		// Setting the index fires itemStateChanged while init is still raised. The handler then
		// sets the device application and rebuilds the tabs without resetting the device.
		applicationCombo.setSelectedIndex(application);
		// The argument 1 matches the one storeToDevice passes to setLearnedDevices.
		sensorList.setSensors(device.getLearnedDevices(1));
		// RSSI readings take precedence. The error table is shown only when there are no RSSI
		// readings.
		if (device.getRssiReadings().size() > 0) {
			reportScroll.setViewportView(getSensorTable());
		} else if (device.getErrorReadings().size() > 0) {
			reportScroll.setViewportView(getErrorTable());
		} else {
			reportScroll.setViewportView(null);
		}
		// Called while device is known to be non-null, which refreshList needs.
		refreshList();
		init=false;
	}
			
	/**
	 * Rebuilds the tab strip from scratch: Basic first, then the tabs of the given combo index,
	 * then Delays and Sensors. It also switches the visibility of the controls that depend on the
	 * application.
	 */
	private void rebuildTabs(int application) {
		// Removing and re-adding the tabs puts the tabs of a new application between Basic and
		// Delays, in place of the old ones.
		tabs.removeAll();
		tabs.addTab(language.getProperty(
            "TKO_SRCDOPane.Panes.Basic"), //$NON-NLS-1$
							null, basicPanel, null);
		switch (application) {
		// Heating reuses heatingPanel with a heating border title and shows the freeze controls.
		// Case 1 reuses the same panel with a cooling title and hides them.
		case 0:	// heating
				tempFormatCombo.setVisible(true);
				freezeSpinner.setVisible(true);
				freezeLabel.setVisible(true);
				freezeUnitLabel.setVisible(true);
				heatingSettingsPanel.setBorder(new TitledBorder(null, 
						language.getProperty(
							"TKO_SRCDOPane.Panes.HeatingSettings"), //$NON-NLS-1$
                        TitledBorder.LEADING,
						TitledBorder.TOP, null, null));
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Heating"), //$NON-NLS-1$
							null, heatingPanel, null);
				partyPanel.setVisible(true);
				stairwayCtrlCheck.setVisible(false);
				break;
		case 1:	// cooling
				tempFormatCombo.setVisible(true);
				freezeSpinner.setVisible(false);
				freezeLabel.setVisible(false);
				freezeUnitLabel.setVisible(false);
				heatingSettingsPanel.setBorder(new TitledBorder(null, 
						language.getProperty(
							"TKO_SRCDOPane.Panes.CoolingSettings"), //$NON-NLS-1$
                        TitledBorder.LEADING,
						TitledBorder.TOP, null, null));
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Cooling"), //$NON-NLS-1$
							null, heatingPanel, null);
				partyPanel.setVisible(true);
				stairwayCtrlCheck.setVisible(false);
				break;
		case 2: // lighting
				tempFormatCombo.setVisible(false);
				// Lighting hides the unit combo, because none of its values are temperatures. It
				// is the only case that shows the stairway checkbox.
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.LightingControl"), //$NON-NLS-1$
							null, lightingPanel, null);		
				partyPanel.setVisible(false);
				stairwayCtrlCheck.setVisible(true);
				break;
		case 3: // humistat
				tempFormatCombo.setVisible(false);
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Humistat"), //$NON-NLS-1$
						null, humidistatPanel, null);
				partyPanel.setVisible(false);
				stairwayCtrlCheck.setVisible(false);
				break;	
		case 4: // heating and cooling
				tempFormatCombo.setVisible(true);
				// Heating and cooling adds three tabs in the order settings, heating, cooling.
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Settings"), //$NON-NLS-1$
							null, settingsPanel, null);
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Heating"), //$NON-NLS-1$
							null, heatingTabPanel, null);
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Cooling"), //$NON-NLS-1$
							null, coolingPanel, null);
				partyPanel.setVisible(true);
				stairwayCtrlCheck.setVisible(false);
				break;
		case 5: // special
				tempFormatCombo.setVisible(false);
				tabs.addTab(language.getProperty(
                    "TKO_SRCDOPane.Panes.Special"), //$NON-NLS-1$
							null, specialPanel, null);
				partyPanel.setVisible(false);		
				stairwayCtrlCheck.setVisible(false);
				break;		
		// An index outside 0 to 5, such as -1 with no selection, adds no application tab. The
		// visibility flags keep their previous state.
		default:
				break;
		}
		tabs.addTab(language.getProperty(
            "TKO_SRCDOPane.Panes.Delays"), //$NON-NLS-1$
						null, delaysPanel, null);
		tabs.addTab(language.getProperty(
            "TKO_SRCDOPane.Panes.Sensors"), //$NON-NLS-1$
						null, sensorsPanel, null);	
		// Repaints so the tab strip reflects the new set of tabs.
		tabs.repaint();
	}

	/**
	 * Replaces, rather than adjusts, the model of the fifteen temperature spinners. Each new model
	 * starts at its lower bound. The Fahrenheit bounds are the Celsius ones carried over to the
	 * other scale, for example 0 to 40 °C becomes 32 to 104 °F. Callers must read any values they
	 * need before calling this.
	 */
	private void applySpinnerRanges(boolean convertToFahrenheit) {
		if (convertToFahrenheit) {
			basicSetpointSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			freezeSpinner.setModel(new SpinnerNumberModel(32, 32, 61, 1));
			hFreezeSpinner.setModel(new SpinnerNumberModel(32, 32, 61, 1));
			pSpinner.setModel(new SpinnerNumberModel(32, 32, 86, 1));
			ecoSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			standbySpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			cBasicSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			// The change-over spinner's Celsius range 0 to 255 becomes 32 to 491 in Fahrenheit,
			// the widest range of all these spinners.
			hcChangeOverSpinner.setModel(new SpinnerNumberModel(32, 32, 491, 1));
			cPSpinner.setModel(new SpinnerNumberModel(32, 32, 86, 1));
			cStandbySpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			cEcoSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			hBasicSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			hPSpinner.setModel(new SpinnerNumberModel(32, 32, 86, 1));
			hEcoSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			hStandbySpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
		} else {
			basicSetpointSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			freezeSpinner.setModel(new SpinnerNumberModel(0, 0, 16, 1));
			hFreezeSpinner.setModel(new SpinnerNumberModel(0, 0, 16, 1));
			pSpinner.setModel(new SpinnerNumberModel(0, 0, 30, 1));
			ecoSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			standbySpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			cBasicSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			hcChangeOverSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
			cPSpinner.setModel(new SpinnerNumberModel(0, 0, 30, 1));
			cStandbySpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			cEcoSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			hBasicSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			hPSpinner.setModel(new SpinnerNumberModel(0, 0, 30, 1));
			hEcoSpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
			hStandbySpinner.setModel(new SpinnerNumberModel(0, 0, 40, 1));
		}
	}

	/**
	 * Static because it reads only the static device. It returns null when no device is set.
	 * Otherwise it builds one row per RSSI reading: the sensor ID text followed by readings 0 to
	 * 9.
	 */
	private static Object[][] buildSensorRows() {
		if (device == null) {
			return null;
		} else {
			// Eleven columns, matching the column names that getSensorTable passes to
			// DataTableModel.
			Object data[][] = new Object[device.getRssiReadings().size()][11];
			for (int pos = 0; pos < device.getRssiReadings().size(); pos++) {
				RssiSensor rssiSensor = device.getRssiReadings().get(pos);
				data[pos][0] = rssiSensor.getIdString(false);
				data[pos][1] = rssiSensor.getRssi(0);
				data[pos][2] = rssiSensor.getRssi(1);
				data[pos][3] = rssiSensor.getRssi(2);
				data[pos][4] = rssiSensor.getRssi(3);
				data[pos][5] = rssiSensor.getRssi(4);
				data[pos][6] = rssiSensor.getRssi(5);
				data[pos][7] = rssiSensor.getRssi(6);
				data[pos][8] = rssiSensor.getRssi(7);
				data[pos][9] = rssiSensor.getRssi(8);
				data[pos][10] = rssiSensor.getRssi(9);
			}
			return data;
		}
	}

	/**
	 * Built on first use only. Later calls return the same table with a new model, with rows
	 * taken from the current device. tableModel is shared with getErrorTable and holds whichever
	 * model was built last.
	 */
	private JTable getSensorTable() {
		String[] columnNames = { "Sensor", "#1", "#2", "#3", "#4", "#5", "#6", "#7",
				"#8", "#9", "#10" };
		// A new model is built from the current device on every call, so the table always shows
		// the latest readings.
		tableModel = new DataTableModel(buildSensorRows(), columnNames, 11);
		if (sensorTable == null) {
			sensorTable = new JTable(tableModel);
			sensorTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			sensorTable.setRowHeight(20);
		} else {
			sensorTable.setModel(tableModel);
		}
		return sensorTable;
	}
	
	/**
	 * Two columns per error reading: the sensor ID text and its error string. It returns null when
	 * no device is set.
	 */
	private static Object[][] buildErrorRows() {
		if (device == null) {
			return null;
		} else {
			Object data[][] = new Object[device.getErrorReadings().size()][2];
			for (int pos = 0; pos < device.getErrorReadings().size(); pos++) {
				ErrorSensor errorSensor = device.getErrorReadings().get(pos);
				data[pos][0] = errorSensor.getIdString(false);
				data[pos][1] = errorSensor.getErrorString();
			}
			return data;
		}
	}

	/**
	 * Same pattern as getSensorTable. The table is created on first use, and later calls swap in a
	 * fresh model built from the current device's error readings.
	 */
	private JTable getErrorTable() {
		String[] columnNames = { "Sensor", "Error-Code" };
		tableModel = new DataTableModel(buildErrorRows(), columnNames, 2);
		if (errorTable == null) {
			errorTable = new JTable(tableModel);
			errorTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			errorTable.setRowHeight(20);
		} else {
			errorTable.setModel(tableModel);
		}
		return errorTable;
	}

	/**
	 * Passes the visibility flag to the current device, if there is one.
	 * 
	 * @param editable
	 *            the flag passed to the device
	 */
	@Override
	public final void setDeviceVisible(boolean editable) {
		// Does nothing while no device is set.
		if (device != null) {
			device.setVisible(editable);
		}
	}

	@Override
	public final void clearSelection() {
		// Because device is static, this clears the device for every instance. It also reloads the
		// language properties used by later lookups.
		device = null;
		language = AirConfig.getLanguage();
	}

	/**
	 * Needs a device to be set. loadFromDevice calls this only after its null check.
	 */
	@Override
	public final void refreshList() {
		// Combines the localised base text with getLearnedDevices(0) through string concatenation.
		sensorsLearnedLabel.setText(language.getProperty(
            "TKO_SRCDOPane.label_SensorsLearned") + 
            " ("    +
			device.getLearnedDevices(0) + ")");	
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// Returns null, so callers of this interface method must handle a missing profile combo.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// Also returns null, so callers must handle a missing enabled checkbox.
		return null;
	}
}
