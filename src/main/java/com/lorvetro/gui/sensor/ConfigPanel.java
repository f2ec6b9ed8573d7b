/*
 * Builds a nested tabbed editor for a device's register array and moves values between its Swing
 * controls and that array in both directions. The constructor lays out every tab with fixed
 * coordinates and keeps each control in a field. loadFromDevice later fills the controls from
 * getRegisterArrayDevice, and storeToDevice writes them back into the array from
 * getRegisterArrayAC, each control tied to fixed register numbers or to fixed offsets inside
 * repeated blocks. setDevice joins the two: it can first save into the current device, then
 * switches the static device and loads from the new one. actionPerformed keeps dependent controls
 * in step, and two inner TransferHandlers let sensor objects dropped from elsewhere in the same
 * JVM fill the ID fields of the sensor or actuator tab on show.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The class acts as its own ActionListener and DocumentListener, so a single instance can be
 * registered both on buttons or combo boxes and on text-field documents.
 *
 * Builds every tab of the sensor configuration inside one JTabbedPane using absolute positioning.
 * Each container has a null layout and every child is placed by setBounds, so nothing reflows when
 * captions, fonts or the window size change. All choice lists come from the language properties. A
 * combo's selected index is therefore its position in addItem order, and reordering or inserting
 * items shifts the index for every entry after it.
 *
 * Settings panel whose storeToDevice writes every control into the register array of the static device.
 * All instances share that one device.
 *
 * Settings tab that shows the register contents of a ThanosDevice in Swing controls.
 */
public class ConfigPanel
    implements TabbedSettingsView, ActionListener, DocumentListener
{
    /**
     * Shared by every instance. The constructor reads every caption and every combo item from it,
     * so the texts are fixed when the panel is built; clearSelection replaces the reference for
     * all instances at once.
     */
    private static Properties language = AirConfig.getLanguage();
    /**
     * Flavor for objects handed over inside the same JVM, declared with class java.lang.Object.
     * Both transfer handlers accept a drop only when it offers this flavor, and their importData
     * then expects the transfer data to be an Object[] that may hold sensor objects.
     */
    private DataFlavor localObjectFlavor =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=java.lang.Object", "Local Object");
    /**
     * Root of everything the constructor builds and the only component handed out, through
     * getTabbedPane. Its setBounds call only takes effect if the container it is placed in has no
     * layout manager.
     */
    private JTabbedPane tabbedPane;

    /**
     * Static, so every ConfigPanel reads and writes the same device. setDevice replaces it,
     * clearSelection sets it back to null, storeToDevice returns at once while it is null,
     * loadFromDevice and the sensor drop handler call methods on it, so both need it set.
     */
    public static ThanosDevice device = null;

    /**
     * Panels of the Info and General tabs kept as fields; the other tabs build their panels as
     * locals inside the constructor and reach them only through the control fields.
     */
    private JPanel generalPanel;
    private JPanel displayPanel;
    private JPanel commonPanel;
    private JPanel temperaturePanel;
    private JPanel humidityPanel;
    private JPanel infoPanel;
    private JPanel devicePanel;
    private JPanel versionsPanel;

    /**
     * Read-only version fields that loadFromDevice fills from registers 102 to 106; storeToDevice
     * never writes these registers back.
     */
    private JTextField bootLoaderVersionField;
    private JTextField operatingUnitVersionField;
    private JTextField netUnitVersionField;
	private JTextField touchPanelVersionField;
	private JTextField parameterVersionField;

	/**
	 * Created with the default JSpinner constructor, so its model holds an unbounded Integer
	 * starting at 0; storeToDevice writes the value unchanged to register 151 after committing any
	 * typed text.
	 */
	private JSpinner passcodeSpinner;
	private JLabel passcodeLabel;
	private JComboBox<String> modeAfterResetCombo;
	private JLabel modeAfterResetLabel;
	private JComboBox<String> modeCombo119;
	private JLabel modeSelectionLabel;
	private JSpinner scaleSpinner120;
	private JLabel temperatureOffsetLabel;
	private JComboBox<String> temperatureAppearanceCombo;
	private JComboBox<String> temperatureShowCombo;
	private JComboBox<String> optionCombo123;
	private JLabel humidityOffsetLabel;
	private JSpinner humidityOffsetSpinner;
	private JComboBox<String> humidityAppearanceCombo;
	private JComboBox<String> humidityShowCombo;
	private JLabel temperatureAppearanceLabel;
	private JLabel temperatureShowLabel;
	private JLabel temperatureUnitLabel;
	private JLabel humidityAppearanceLabel;
	private JLabel humidityShowLabel;
	private JComboBox<String> showMainMenuCombo;
	private JSpinner brightnessDisplayActiveSpinner;
	private JSpinner brightnessDisplayDimmedSpinner;
	private JSpinner brightnessDisplayStandbySpinner;
	private JSpinner brightnessKeysActiveSpinner;
	private JSpinner brightnessKeysDimmedSpinner;
	private JSpinner brightnessKeysStandbySpinner;
	private JSpinner enabledSpinner137;
	private JSpinner displayedValueDurationSpinner;
	private JSpinner cleaningDurationSpinner;
	private JSpinner switchingTimeActiveSpinner;
	private JSpinner switchingTimeDimmedSpinner;
	private JSpinner displayMenuDurationSpinner;
	private JSpinner displayActionDurationSpinner;
	private JSpinner displaySubmenuDurationSpinner;
	private JComboBox<String> separator1Combo;
	private JComboBox<String> separator2Combo;
	private JComboBox<String> separator3Combo;
	private JComboBox<String> separator4Combo;
	private JComboBox<String> separator5Combo;
	private JLabel brightnessDisplayActiveLabel;
	private JLabel brightnessDisplayDimmedLabel;
	private JLabel brightnessDisplayStandbyLabel;
	private JLabel brightnessKeysActiveLabel;
	private JLabel brightnessKeysDimmedLabel;
	private JLabel brightnessKeysStandbyLabel;
	private JLabel submenuCountLabel;
	private JLabel displayedValueDurationLabel;
	private JLabel cleaningModeDurationLabel;
	private JLabel switchingTimeActiveLabel;
	private JLabel switchingTimeDimmedLabel;
	private JLabel displayMenuDurationLabel;
	private JLabel displayActionDurationLabel;
	private JLabel displaySubmenuDurationLabel;
	private JLabel separator1Label;
	private JLabel separator2Label;
	private JLabel separator3Label;
	private JLabel separator4Label;
	private JLabel separator5Label;
	private JLabel showMainMenuLabel;
	private JComboBox<String> backgroundColorCombo;
	private JLabel backgroundColorLabel;

	/**
	 * Fan tab controls. Their indexes go to registers 365 to 370, where the two stage combos use a
	 * shifted encoding for their higher indexes and the others store the plain index or spinner
	 * value.
	 */
	private JComboBox<String> fanStageOffCombo;
	private JComboBox<String> fanCoilStagesCombo;
	private JComboBox<String> stageAfterResetCombo;
	private JComboBox<String> displayedStageAfterResetCombo;
	private JComboBox<String> displayedStageInAutoModeCombo;
	private JSpinner lowestFanStageSpinner;
	private JComboBox<String> weekdayCombo;
	private JComboBox<String> calendarDateCombo;
	private JSpinner bypassTimeSpinner;
	private JSpinner loweringValueSpinner;
	private JComboBox<String> setpointShiftCombo;
	private JButton buttonAllocationButton;

	
	/**
	 * Fifteen cbButtons items. Index 0 stores 0 in register 155; any other index is packed
	 * together with clipChannelSpinner into that one register, the same encoding the 24 direct
	 * buttons use.
	 */
	private JComboBox<String> clipButtonCombo;
	/**
	 * Menu keys 1, 4, 5, 6 and 7, each with the same fourteen cbButtonsMenu items and paired with
	 * the channel spinner of the same number; storeToDevice encodes them into registers 156 to 160
	 * in that order. Keys 2 and 3 only have a caption row and no control.
	 */
	private JComboBox<String> menuKey1Combo;
	private JComboBox<String> menuKey4Combo;
	private JComboBox<String> menuKey5Combo;
	private JComboBox<String> menuKey6Combo;
	private JComboBox<String> menuKey7Combo;
	private JSpinner menuKey1ChannelSpinner;
	private JSpinner menuKey4ChannelSpinner;
	private JSpinner menuKey5ChannelSpinner;
	private JSpinner menuKey6ChannelSpinner;
	private JSpinner menuKey7ChannelSpinner;
     
    /**
     * First two invert choices, stored as plain indexes in registers 185 and 186; the four invert
     * combos declared further down follow in 187 to 190.
     */
    private JComboBox<String> lightOnOffInvertCombo;
    private JComboBox<String> lightDimmInvertCombo;

    private JComboBox<String> linkCombo3;
    private JComboBox<String> linkCombo4;
    private JComboBox<String> linkCombo5;
    private JComboBox<String> linkCombo6;

	private JComboBox<String> automaticKeyLockCombo;

	private JComboBox<String> showChannelNumbersCombo;
	private JComboBox<String> optionCombo112;
	private JComboBox<String> deviceOrientationCombo;
	private JSpinner keyPressVolumeSpinner;
	private JComboBox<String> showTimeOfDayCombo;
	private JComboBox<String> timeModeCombo;
	private JCheckBox humiditySensorCheckBox;
	private JRadioButton deviceLRadio, deviceSRadio;
	private JComboBox<String> alarmCommunicationCombo;
	private JComboBox<String> alarmErrorCombo;
	private JComboBox<String> alarmBatteryCombo;
	private JComboBox<String> alarmCombo;
	/**
	 * Hour lists of the fifteen scheduler slots. They stay empty until setTimeFormat fills them,
	 * and in both formats index n stands for hour n, so the index stored in the register does not
	 * depend on the format shown.
	 */
	private JComboBox<String> []hourCombos;
	/**
	 * One 12h/24h pair per scheduler slot, each pair in its own ButtonGroup. setTimeFormat always
	 * sets all fifteen pairs together, so every slot shows the same format.
	 */
	private JRadioButton []radio12Hour, radio24Hour;
	/**
	 * Direct buttons 8 to 31, one combo and one channel spinner per row; row x is stored in
	 * register 161 + x.
	 */
	private JComboBox<String> []directButtonCombos;
	private JSpinner clipChannelSpinner;
	private JSpinner []directButtonChannelSpinners;
	/**
	 * Per-setpoint Double spinners for setpoints 1 to 6, stored as tenths in the first four
	 * registers of each 26-register block from 200. The scheduler also reads lowerRangeSpinners
	 * and upperRangeSpinners as the bounds of an action parameter.
	 */
	private JSpinner []upperRangeSpinners;
	private JSpinner []lowerRangeSpinners;
	private JSpinner []stepSizeSpinners;
	private JSpinner []baseSetpointSpinners;
	
	private JComboBox<String> []setpointUnitCombos;
	private JComboBox<String> []setpointAppearanceCombos;
	private JComboBox<String> []heaterModeCombo;
	private JComboBox<String> []setpointShowEffectiveCombos;
	private JComboBox<String> []setpointShowOffsetCombos;
	/**
	 * Setpoint names; storeToDevice writes their first 14 characters, one character per register,
	 * inside the setpoint block.
	 */
	private JTextField []nameFields;
	private JComboBox<String> []eepCombos;
	/**
	 * Eight message texts, packed two characters per register into seven registers each from 375
	 * on.
	 */
	private JTextField []messageFields;
	/**
	 * Left choice of each of the four inputs; index 1 adds 0x100 to the right combo's index in
	 * register 435 + i.
	 */
	private JComboBox<String> []inputLeftCombos;
	
	private JComboBox<String> []inputRightCombos;
	/**
	 * Six external values. Unit (three registers) and name (fourteen registers) are stored as text
	 * from 440, while the show and appearance choices are single bits in registers 542 and 543.
	 */
	private JComboBox<String> []extValueAppearanceCombos;
	private JComboBox<String> []extValueShowCombos;
	private JTextField []extValueUnitFields;
	private JTextField []extValueNameFields;
	/**
	 * Per-sensor controls for the twenty sensor slots, seven registers per slot from 545 on.
	 */
	private JComboBox<String> []alarmCommunicationCombos;
	private JComboBox<String> []representSensorValueCombos;
	private JComboBox<String> []sensorValueCombos;
	/**
	 * Sensor ORG and FUNC text. storeToDevice rewrites or clears these fields while it encodes
	 * them, so after a store they show the padded upper-case form or nothing.
	 */
	private JTextField []orgFields;
	private JTextField []funcFields;

	private JTextField []scheduleTexts2;
	/**
	 * Hex EnOcean IDs of the twenty sensors; storeToDevice pads them to eight digits and splits
	 * them into two registers.
	 */
	private JTextField []idFields;
	
	/**
	 * Tab pages of the twenty sensors, kept so ProfileTransferHandler can find the page that is
	 * currently shown.
	 */
	private JPanel []sensorPanels;
	private JComboBox<String> []setpointSelectionCombos;
	private JComboBox<String> []temperatureSelectionCombos;
	private JComboBox<String> []windowStateCombos;
	private JComboBox<String> []operationModeCombos;
	private JTextField []slotTextFields;
	/**
	 * IDs of the eight actuator slots, typed or dropped, stored in two registers after the four
	 * combo registers of each slot.
	 */
	private JTextField []a520Fields;
	
	/**
	 * Tab pages of the eight actuators, kept so A520TransferHandler can find the page that is
	 * currently shown.
	 */
	private JPanel []a520Panels;
	/**
	 * Weekday boxes of each scheduler slot, A to G in the order of their Monday to Sunday
	 * captions; they map to bits 0 to 6 of the slot's first register.
	 */
	private JCheckBox[] dayCheckBoxesA;
	private JCheckBox[] dayCheckBoxesB;
	private JCheckBox[] dayCheckBoxesC;
	private JCheckBox[] dayCheckBoxesD;
	private JCheckBox[] dayCheckBoxesE;
	private JCheckBox[] dayCheckBoxesF;
	private JCheckBox[] dayCheckBoxesG;
	/**
	 * Scheduler actions, 58 cbAction items each. The action command of each combo is its slot
	 * number as text, which the default branch of actionPerformed parses.
	 */
	private JComboBox<String> []actionCombos;
	private JComboBox<String> []actionCombos2;
	private JPanel []schedulerPanels;
	/**
	 * Disabled until the chosen action takes a parameter. actionPerformed and loadFromDevice swap
	 * their model between a Double range for actions 1 to 6 and an Integer 0 to 9 for actions 27
	 * to 48.
	 */
	private JSpinner []actionParameterSpinners;

	/**
	 * Six cbModeSelection items, index stored in register 119.
	 */
	private JComboBox<String> modeSelectionCombo;
	/**
	 * Off/on choice stored as index in register 112.
	 */
	private JComboBox<String> channelNumberZeroCombo;
	/**
	 * Double spinner stored as tenths in register 120.
	 */
	private JSpinner temperatureOffsetSpinner;
	private JComboBox<String> temperatureUnitCombo;
	/**
	 * Stored in register 137 only while register 107 is 0; loadFromDevice disables it otherwise.
	 */
	private JSpinner submenuCountSpinner;
	
	private JComboBox<String> shutterBlindsInvertCombo,universalOnOffInvertCombo,universalUpDownInvertCombo,sceneInvertCombo;
	private JComboBox<String>[] appearanceIntoSetpointMenuCombos;
	
//	occupancy:
	private JComboBox<String> occupancyStateCombo,showOccupancyCombo;
	
	private JTextField[] typeFields,actuatorThanosIdFields;
	private JSpinner displayTimeSpinner;
	private JComboBox<String> unitCombo;
    private JComboBox<String> sensorCombo;
	
	private JComboBox<String> modeCombo;
    
    private JComboBox<String> clipFunctionCombo;
    private JSpinner thresholdSpinner;
    private JComboBox<String>[] cbHour;
    private JComboBox<String>[] apCombos;
    private JComboBox<String>[] showsetpotCombos;
    private JComboBox<String>[] showoffsetCombos;
	/**
	 * Sixty items "00" to "59", so the selected index is the minute itself and is stored
	 * unchanged.
	 */
	private JComboBox<String> []minuteCombos;
	
	
	/**
	 * Builds the tabs in the order Info, General, Display, Buttons, Setpoints, Occupancy, Fan and
	 * More, where More nests Messages, Inputs, ExtValues, Sensors, Actuators and Scheduler. Every
	 * control is created, captioned from the language properties and placed here; nothing is read
	 * from the device, and the hour lists are filled only at the very end.
	 */
	public ConfigPanel() {
		
		AirConfig.getColor("mes.firmware.background");
		AirConfig.getColor("mes.firmware.foreground");
		{
			// Each tab below is added with addTab in turn, so the tab order on screen is the order
			// of the blocks in this constructor.
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.setBounds(5, 5, 430, 627);
		
//			info
			{
				// infoPanel is the Info tab. It holds versionsPanel, the versions box, and
				// devicePanel, the device box.
				infoPanel = new JPanel();
				infoPanel.setLayout(null);
				// The Info tab holds two boxes; its controls are either not editable or disabled,
				// because loadFromDevice only shows device data here.
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Info.Panel"), null, infoPanel, null);
				{
					versionsPanel = new JPanel();
					versionsPanel.setLayout(null);
					versionsPanel.setToolTipText(null);
					versionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.Info.Versions.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					versionsPanel.setBounds(0, 11, 425, 245);
					infoPanel.add(versionsPanel);
					{
						{ JLabel lblBootloader = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.BootLoader"));
							lblBootloader.setHorizontalAlignment(SwingConstants.RIGHT);
							lblBootloader.setBounds(143, 47, 127, 14);
							versionsPanel.add(lblBootloader);
						}
						{
							// Value fields sit in a column from x=280, one row every 36 px from
							// y=42, each beside a right-aligned caption ending at x=270.
							bootLoaderVersionField = new JTextField();
							bootLoaderVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							bootLoaderVersionField.setEditable(false);
							bootLoaderVersionField.setBounds(280, 42, 135, 25);
							versionsPanel.add(bootLoaderVersionField);
							bootLoaderVersionField.setColumns(10);
						}
						{
							// operatingUnitVersionField is captioned by the OperatingUnit label at y=83.
							operatingUnitVersionField = new JTextField();
							operatingUnitVersionField.setEditable(false);
							operatingUnitVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							operatingUnitVersionField.setColumns(10);
							operatingUnitVersionField.setBounds(280, 78, 135, 25);
							versionsPanel.add(operatingUnitVersionField);
						}
						{
							// netUnitVersionField is captioned by the NetUnit label at y=119.
							netUnitVersionField = new JTextField();
							netUnitVersionField.setEditable(false);
							netUnitVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							netUnitVersionField.setColumns(10);
							netUnitVersionField.setBounds(280, 114, 135, 25);
							versionsPanel.add(netUnitVersionField);
						}
						{
							// touchPanelVersionField is captioned by the TouchPanel label at y=155.
							touchPanelVersionField = new JTextField();
							touchPanelVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							touchPanelVersionField.setEditable(false);
							touchPanelVersionField.setColumns(10);
							touchPanelVersionField.setBounds(280, 150, 135, 25);
							versionsPanel.add(touchPanelVersionField);
						}
						{
							// parameterVersionField is captioned by the Parameter label at y=191.
							parameterVersionField = new JTextField();
							parameterVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							parameterVersionField.setEditable(false);
							parameterVersionField.setColumns(10);
							parameterVersionField.setBounds(280, 186, 135, 25);
							versionsPanel.add(parameterVersionField);
						}
						{ JLabel lblOperatingunit = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.OperatingUnit"));
							lblOperatingunit.setHorizontalAlignment(SwingConstants.RIGHT);
							lblOperatingunit.setBounds(143, 83, 127, 14);
							versionsPanel.add(lblOperatingunit);
						}
						{ JLabel lblNetunit = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.NetUnit"));
							lblNetunit.setHorizontalAlignment(SwingConstants.RIGHT);
							lblNetunit.setBounds(143, 119, 127, 14);
							versionsPanel.add(lblNetunit);
						}
						{ JLabel lblTouchpanel = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.TouchPanel"));
							lblTouchpanel.setHorizontalAlignment(SwingConstants.RIGHT);
							lblTouchpanel.setBounds(143, 155, 127, 14);
							versionsPanel.add(lblTouchpanel);
						}
						{ JLabel lblParameter = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.Parameter"));
							lblParameter.setHorizontalAlignment(SwingConstants.RIGHT);
							lblParameter.setBounds(143, 191, 127, 14);
							versionsPanel.add(lblParameter);
						}
					}
					// Second Info box below the versions box, starting at y=267 so the two boxes
					// do not overlap.
					devicePanel = new JPanel();
					devicePanel.setLayout(null);
					devicePanel.setToolTipText(null);
					devicePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.Info.Device.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					devicePanel.setBounds(0, 267, 425, 169);
					infoPanel.add(devicePanel);
					{
						// deviceSRadio and deviceLRadio are disabled and not focusable, so the user
						// cannot change them. They take their text from the Device.S and Device.L
						// keys and sit at y=31 and y=57, on either side of the Type caption at
						// y=47.
						deviceSRadio = new JRadioButton(language.getProperty("TKO_ThanosPane.Info.Device.S"));
						deviceSRadio.setFocusable(false);
						deviceSRadio.setEnabled(false);
						deviceSRadio.setBounds(328, 31, 41, 23);
						devicePanel.add(deviceSRadio);
					}
					{
						deviceLRadio = new JRadioButton(language.getProperty("TKO_ThanosPane.Info.Device.L"));
						deviceLRadio.setFocusable(false);
						deviceLRadio.setEnabled(false);
						deviceLRadio.setBounds(328, 57, 41, 23);
						devicePanel.add(deviceLRadio);
					}
					{
						// The group makes the two radios exclusive, so loadFromDevice only selects
						// one of them and the other clears by itself; the group is not kept after
						// construction.
						ButtonGroup slGroup = new ButtonGroup();
						slGroup.add(deviceSRadio);
						slGroup.add(deviceLRadio);
					}
					{
						// Disabled display of register 108: loadFromDevice ticks it for any
						// non-zero value and clears it for 0.
						humiditySensorCheckBox = new JCheckBox("");
						humiditySensorCheckBox.setFocusable(false);
						humiditySensorCheckBox.setEnabled(false);
						humiditySensorCheckBox.setBounds(328, 108, 41, 23);
						devicePanel.add(humiditySensorCheckBox);
					}
					{ JLabel lblType = new JLabel(language.getProperty("TKO_ThanosPane.Info.Device.Type"));
						lblType.setHorizontalAlignment(SwingConstants.RIGHT);
						lblType.setBounds(143, 47, 127, 14);
						devicePanel.add(lblType);
					}
					{ JLabel lblHumiditysensor = new JLabel(language.getProperty("TKO_ThanosPane.Info.Device.HumiditySensor"));
						lblHumiditysensor.setHorizontalAlignment(SwingConstants.RIGHT);
						lblHumiditysensor.setBounds(143, 113, 127, 14);
						devicePanel.add(lblHumiditysensor);
					}
				}
				
			}
			
//			general
			{
				// The General tab stacks three boxes: common settings from y=0, temperature from
				// y=347 and humidity from y=477.
				generalPanel = new JPanel();
				generalPanel.setLayout(null);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.General.Panel"), null, generalPanel, null);
				{
					// Rows in this box use x=30 for captions and x=234 for controls.
					commonPanel = new JPanel();
					commonPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Common.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					commonPanel.setLayout(null);
					commonPanel.setBounds(0, 0, 425, 348);
					generalPanel.add(commonPanel);
					
					{ automaticKeyLockCombo = new JComboBox<String>();
						automaticKeyLockCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
						automaticKeyLockCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
						// The default combo renderer is a JLabel subclass, so the cast on the next
						// line lets the shown item be centred; the same cast follows nearly every
						// combo in the constructor.
						automaticKeyLockCombo.setBounds(234, 11, 181, 20);
						((JLabel) automaticKeyLockCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(automaticKeyLockCombo);
					}
					{showChannelNumbersCombo = new JComboBox<String>();
					showChannelNumbersCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
					showChannelNumbersCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					// showChannelNumbersCombo is captioned by lblShowChannelNumbers at y=45. Rows on the
					// common box sit 31 px apart from y=11, each caption 3 px lower than its
					// control.
					showChannelNumbersCombo.setBounds(234, 42, 181, 20);
					((JLabel) showChannelNumbersCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					commonPanel.add(showChannelNumbersCombo);
					}
					{channelNumberZeroCombo = new JComboBox<String>();
						channelNumberZeroCombo.setBounds(234, 73, 181, 20);
						channelNumberZeroCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
						channelNumberZeroCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
						((JLabel) channelNumberZeroCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(channelNumberZeroCombo);
					}
					{deviceOrientationCombo = new JComboBox<String>();
						// Two cbOrientation items; the index is written to register 113.
						deviceOrientationCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbOrientation.0"));
						deviceOrientationCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbOrientation.1"));
						deviceOrientationCombo.setBounds(234, 104, 181, 20);
						((JLabel) deviceOrientationCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(deviceOrientationCombo);
					}
					{showTimeOfDayCombo = new JComboBox<String>();
						// Three cbShowTimeOfDay items; the index is written to register 116.
						showTimeOfDayCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.0"));	
						showTimeOfDayCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.1"));	
						showTimeOfDayCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.2"));	
						showTimeOfDayCombo.setBounds(234, 197, 181, 20);
						((JLabel) showTimeOfDayCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(showTimeOfDayCombo);
					}
					{timeModeCombo = new JComboBox<String>();
						// Two cbTimeMode items; the index is written to register 117.
						timeModeCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbTimeMode.0"));
						timeModeCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbTimeMode.1"));
						((JLabel) timeModeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						timeModeCombo.setBounds(234, 228, 181, 20);
						commonPanel.add(timeModeCombo);
					}
	
					{
						JLabel lblAutomaticKeyLock = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblAutomaticKeyLock"));
						lblAutomaticKeyLock.setHorizontalAlignment(SwingConstants.RIGHT);
						lblAutomaticKeyLock.setBounds(30, 14, 180, 14);
						commonPanel.add(lblAutomaticKeyLock);
					}
					{
						JLabel lblShowChannelNumbers = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblShowChannelNumbers"));
							lblShowChannelNumbers.setHorizontalAlignment(SwingConstants.RIGHT);
							lblShowChannelNumbers.setBounds(30, 45, 180, 14);
							commonPanel.add(lblShowChannelNumbers);
					}
					{
						JLabel lblShowChannelNumber = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblShowChannelNumber0"));
						lblShowChannelNumber.setHorizontalAlignment(SwingConstants.RIGHT);
						lblShowChannelNumber.setBounds(30, 76, 180, 14);
						commonPanel.add(lblShowChannelNumber);
					}
					{
						JLabel lblDeviceOrientation = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblDeviceOrientation"));
						lblDeviceOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
						lblDeviceOrientation.setBounds(30, 107, 180, 14);
						commonPanel.add(lblDeviceOrientation);
					}
					{
						// Integer model 0 to 100 in steps of 1; storeToDevice casts the value back
						// to Integer for register 114.
						SpinnerNumberModel modelVolume = new SpinnerNumberModel(0, 0, 100, 1);
						
						keyPressVolumeSpinner = new JSpinner(modelVolume);
						keyPressVolumeSpinner.setBounds(234, 135, 181, 20);
						commonPanel.add(keyPressVolumeSpinner);
					}
					{
						JLabel lblKeyPressVolume = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblKeyPressVolume"));
						lblKeyPressVolume.setHorizontalAlignment(SwingConstants.RIGHT);
						lblKeyPressVolume.setBounds(30, 138, 180, 14);
						commonPanel.add(lblKeyPressVolume);
					}
					{ JLabel lblShowTimeOf = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblShowTimeOfDay"));
						lblShowTimeOf.setHorizontalAlignment(SwingConstants.RIGHT);
						lblShowTimeOf.setBounds(30, 199, 180, 14);
						commonPanel.add(lblShowTimeOf);
					}
					{ JLabel lblTimeMode = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblTimeMode"));
						lblTimeMode.setHorizontalAlignment(SwingConstants.RIGHT);
						lblTimeMode.setBounds(30, 230, 180, 14);
						commonPanel.add(lblTimeMode);
					}
					{
						// No model is given, so the spinner uses an unbounded Integer model
						// starting at 0.
						passcodeSpinner = new JSpinner();
						passcodeSpinner.setBounds(234, 259, 181, 20);
						commonPanel.add(passcodeSpinner);
					}
					{ passcodeLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblPasscodeConfigurationMenu"));
						passcodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
						passcodeLabel.setBounds(30, 261, 180, 14);
						commonPanel.add(passcodeLabel);
					}
					{modeAfterResetCombo = new JComboBox<String>();
						// Six cbModeAfterReset items; the index is written to register 118.
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.0"));
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.1"));
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.2"));
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.3"));
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.4"));
						modeAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeAfterReset.5"));
						modeAfterResetCombo.setBounds(234, 290, 181, 20);
						((JLabel) modeAfterResetCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(modeAfterResetCombo);
					}
					{ modeAfterResetLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblModeAfterReset"));
						modeAfterResetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
						modeAfterResetLabel.setBounds(30, 292, 180, 14);
						commonPanel.add(modeAfterResetLabel);
					}
					{modeSelectionCombo = new JComboBox<String>();
						// Six cbModeSelection items in a smaller 9-point font so the texts fit the
						// 181 px wide box.
						modeSelectionCombo.setFont(new Font("Tahoma", Font.PLAIN, 9));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.0"));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.1"));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.2"));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.3"));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.4"));
						modeSelectionCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbModeSelection.5"));
						
						modeSelectionCombo.setBounds(234, 321, 181, 20);
						((JLabel) modeSelectionCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(modeSelectionCombo);
					}
					{ modeSelectionLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblModeSelection"));
						modeSelectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
						modeSelectionLabel.setBounds(30, 323, 180, 14);
						commonPanel.add(modeSelectionLabel);
					}
					{calendarDateCombo = new JComboBox<String>();
						// calendarDateCombo fills the y=166 row between the volume spinner (135) and
						// showTimeOfDayCombo (197), although it is created last. It has four cbCalendarDate
						// items, indices 0..3.
						calendarDateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.0"));	
						calendarDateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.1"));
						calendarDateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.2"));
						calendarDateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.3"));
						((JLabel) calendarDateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						calendarDateCombo.setBounds(234, 166, 181, 20);
						commonPanel.add(calendarDateCombo);
					}
					{
						{ JLabel lblShowCalendarDate = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblShowCalendarDate"));
							lblShowCalendarDate.setHorizontalAlignment(SwingConstants.RIGHT);
							lblShowCalendarDate.setBounds(30, 169, 180, 14);
							commonPanel.add(lblShowCalendarDate);
						}
					}
				}
				{
					// temperaturePanel holds the Temperature box.
					temperaturePanel = new JPanel();
					temperaturePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Temperature.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					temperaturePanel.setLayout(null);
					temperaturePanel.setBounds(0, 347, 425, 131);
					generalPanel.add(temperaturePanel);
					{
						{
							// Double model from -20.0 to 20.0 in steps of 0.1, starting at 0.0;
							// because its values are Doubles, storeToDevice casts them to Double.
							SpinnerNumberModel tempOffsetModel = new SpinnerNumberModel(0.0, -20.0, 20.0, 0.1);
							temperatureOffsetSpinner = new JSpinner(tempOffsetModel);
							temperatureOffsetSpinner.setBounds(234, 11, 181, 20);
							temperaturePanel.add(temperatureOffsetSpinner);
						}
						{
							// temperatureOffsetLabel carries the temperature offset caption for
							// temperatureOffsetSpinner, one row at y=14 beside the spinner at
							// y=11.
							temperatureOffsetLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureOffset"));
							temperatureOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							temperatureOffsetLabel.setBounds(30, 14, 180, 14);
							temperaturePanel.add(temperatureOffsetLabel);
						}
						{
							// temperatureAppearanceCombo holds the two cbTemperatureAppearance items. Its caption is
							// temperatureAppearanceLabel at y=45.
							temperatureAppearanceCombo = new JComboBox<String>();
							temperatureAppearanceCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureAppearance.0"));	
							temperatureAppearanceCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureAppearance.1"));
							temperatureAppearanceCombo.setBounds(234, 42, 181, 20);
							((JLabel) temperatureAppearanceCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							temperaturePanel.add(temperatureAppearanceCombo);
						}
						{
							// Off/on choice captioned by temperatureShowLabel, which uses the shared
							// lblShowOnDisplay key.
							temperatureShowCombo = new JComboBox<String>();
							temperatureShowCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
							temperatureShowCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
							temperatureShowCombo.setBounds(234, 73, 181, 20);
							((JLabel) temperatureShowCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							temperaturePanel.add(temperatureShowCombo);
						}
						{
							// Two cbTemperatureUnit items, indices 0 and 1, captioned by temperatureUnitLabel
							// at y=107.
							temperatureUnitCombo = new JComboBox<String>();
							// Index 0 or 1 is written to register 123.
							temperatureUnitCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureUnit.0"));
							temperatureUnitCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureUnit.1"));
							temperatureUnitCombo.setBounds(234, 104, 181, 20);
							((JLabel) temperatureUnitCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							temperaturePanel.add(temperatureUnitCombo);
						}
						{
							temperatureAppearanceLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureAppearance"));
							temperatureAppearanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							temperatureAppearanceLabel.setBounds(30, 45, 180, 14);
							temperaturePanel.add(temperatureAppearanceLabel);
						}
						{
							temperatureShowLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.lblShowOnDisplay"));
							temperatureShowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							temperatureShowLabel.setBounds(30, 76, 180, 14);
							temperaturePanel.add(temperatureShowLabel);
						}
						{
							temperatureUnitLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureUnit"));
							temperatureUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							temperatureUnitLabel.setBounds(30, 107, 180, 14);
							temperaturePanel.add(temperatureUnitLabel);
						}
					}
				}
				{
					// humidityPanel holds the Humidity box.
					humidityPanel = new JPanel();
					humidityPanel.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Humidity.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					humidityPanel.setLayout(null);
					// Humidity box at the bottom of the General tab, 100 px high, following the
					// temperature box at 347 + 131 = 478.
					humidityPanel.setBounds(0, 477, 425, 100);
					generalPanel.add(humidityPanel);
					{
						{
							// humidityOffsetLabel captions humidityOffsetSpinner, which holds the humidity
							// offset.
							humidityOffsetLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Humidity.lblHumidityOffset"));
							humidityOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityOffsetLabel.setBounds(30, 14, 180, 14);
							humidityPanel.add(humidityOffsetLabel);
						}
						{
							// Double model from -10.0 to 10.0 in steps of 0.1, stored as tenths in
							// register 125; register 124 between the two offsets is not written by
							// storeToDevice.
							SpinnerNumberModel humOffsetModel = new SpinnerNumberModel(0.0, -10.0, 10.0, 0.1);
							humidityOffsetSpinner = new JSpinner(humOffsetModel);
							humidityOffsetSpinner.setBounds(234, 11, 181, 20);
							humidityPanel.add(humidityOffsetSpinner);
						}
						{
							// humidityAppearanceCombo holds the two cbHumidityAppearance items and is
							// captioned by humidityAppearanceLabel at y=45.
							humidityAppearanceCombo = new JComboBox<String>();
							humidityAppearanceCombo.addItem(
								language.getProperty("TKO_ThanosPane.General.Humidity.cbHumidityAppearance.0"));	
							humidityAppearanceCombo.addItem(
								language.getProperty("TKO_ThanosPane.General.Humidity.cbHumidityAppearance.1"));
							humidityAppearanceCombo.setBounds(234, 42, 181, 20);
							((JLabel) humidityAppearanceCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							humidityPanel.add(humidityAppearanceCombo);
						}
						{humidityShowCombo = new JComboBox<String>();
							humidityShowCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
							humidityShowCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
							humidityShowCombo.setBounds(234, 73, 181, 20);
							((JLabel) humidityShowCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							humidityPanel.add(humidityShowCombo);
						}
						{
						
						{ humidityAppearanceLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Humidity.lblHumidityAppearance"));
							humidityAppearanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityAppearanceLabel.setBounds(30, 45, 180, 14);
							humidityPanel.add(humidityAppearanceLabel);
						}
						{ humidityShowLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.lblShowOnDisplay"));
							humidityShowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityShowLabel.setBounds(30, 76, 180, 14);
							humidityPanel.add(humidityShowLabel);
						}
						}

					}
				}
				
			}
			
//			display
			{
				// The Display tab puts spinners in a column from x=294, one row every 30 px from
				// y=5, with right-aligned captions ending at x=284.
				displayPanel = new JPanel();
				displayPanel.setLayout(null);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Display.Panel"), null, displayPanel, null);
				{showMainMenuCombo = new JComboBox<String>();
					// showMainMenuCombo sits at (355, 490) and is captioned by showMainMenuLabel
					// (lblShowMainMenu) at (245, 493), the third row of the right-hand column. The
					// off/on items are indices 0 and 1.
					showMainMenuCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
					showMainMenuCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					showMainMenuCombo.setBounds(355, 490, 60, 20);
					((JLabel) showMainMenuCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(showMainMenuCombo);
				}
				{
					{
						// Brightness spinners use Integer models from 0 to 100 and go to registers
						// 131 to 136, display first and keys second.
						SpinnerNumberModel modeBrActive = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessDisplayActiveSpinner = new JSpinner(modeBrActive);
						brightnessDisplayActiveSpinner.setBounds(294, 5, 121, 20);
						displayPanel.add(brightnessDisplayActiveSpinner);
					}
					{
						SpinnerNumberModel modeBrDimmed = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessDisplayDimmedSpinner = new JSpinner(modeBrDimmed);
						brightnessDisplayDimmedSpinner.setBounds(294, 35, 121, 20);
						displayPanel.add(brightnessDisplayDimmedSpinner);
					}
					{
						SpinnerNumberModel modeBrStandby = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessDisplayStandbySpinner = new JSpinner(modeBrStandby);
						brightnessDisplayStandbySpinner.setBounds(294, 65, 121, 20);
						displayPanel.add(brightnessDisplayStandbySpinner);
					}
					{
						SpinnerNumberModel modeKeyActive = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessKeysActiveSpinner = new JSpinner(modeKeyActive);
						brightnessKeysActiveSpinner.setBounds(294, 95, 121, 20);
						displayPanel.add(brightnessKeysActiveSpinner);
					}
					{
						SpinnerNumberModel modeKeyDimmed = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessKeysDimmedSpinner = new JSpinner(modeKeyDimmed);
						brightnessKeysDimmedSpinner.setBounds(294, 125, 121, 20);
						displayPanel.add(brightnessKeysDimmedSpinner);
					}
					{
						SpinnerNumberModel modeKeyStandby = new SpinnerNumberModel(0, 0, 100, 1);
						brightnessKeysStandbySpinner = new JSpinner(modeKeyStandby);						
						brightnessKeysStandbySpinner.setBounds(294, 155, 121, 20);
						displayPanel.add(brightnessKeysStandbySpinner);
					}
					{
						// The submenu count is limited to 0..3. Its caption is submenuCountLabel, which
						// uses lblNumberOfSubmenus.
						SpinnerNumberModel subMenuModel = new SpinnerNumberModel(0, 0,
								3, 1);
						// Stored in register 137; loadFromDevice disables it and shows 0 when
						// register 107 is non-zero, and storeToDevice then leaves register 137 as
						// it was.
						submenuCountSpinner = new JSpinner(subMenuModel);
						submenuCountSpinner.setBounds(294, 185, 121, 20);
						displayPanel.add(submenuCountSpinner);
					}
					{
						// Integer model 0 to 1000, stored in register 138.
						displayedValueDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displayedValueDurationSpinner.setBounds(294, 215, 121, 20);
						displayPanel.add(displayedValueDurationSpinner);
					}
					{
						// Integer model up to 65535, the largest unsigned 16-bit value, stored in
						// register 139.
						SpinnerNumberModel durationCleaningModel = new SpinnerNumberModel(0,0,65535,1);
						cleaningDurationSpinner = new JSpinner(durationCleaningModel);
						cleaningDurationSpinner.setBounds(294, 245, 121, 20);
						displayPanel.add(cleaningDurationSpinner);
					}
					{
						// switchingTimeActiveSpinner is captioned by switchingTimeActiveLabel (lblSwitchingTimeActive) and
						// switchingTimeDimmedSpinner by switchingTimeDimmedLabel (lblSwitchingTimeDimmed). Those two
						// captions start at x=30 and are 254 wide, so they end at x=284 like the
						// 104 + 180 captions above them.
						switchingTimeActiveSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						switchingTimeActiveSpinner.setBounds(294, 275, 121, 20);
						displayPanel.add(switchingTimeActiveSpinner);
					}
					{
						switchingTimeDimmedSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						switchingTimeDimmedSpinner.setBounds(294, 305, 121, 20);
						displayPanel.add(switchingTimeDimmedSpinner);
					}
					{
						// Display duration spinners for menu, action and submenu go to registers
						// 142, 143 and 144, all with Integer models from 0 to 1000.
						displayMenuDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displayMenuDurationSpinner.setBounds(294, 335, 121, 20);
						displayPanel.add(displayMenuDurationSpinner);
					}
					{
						displayActionDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displayActionDurationSpinner.setBounds(294, 365, 121, 20);
						displayPanel.add(displayActionDurationSpinner);
					}
					{
						// Register 144 follows the same rule as the submenu count: loadFromDevice
						// disables it and storeToDevice skips it when register 107 is non-zero.
						displaySubmenuDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displaySubmenuDurationSpinner.setBounds(294, 395, 121, 20);
						displayPanel.add(displaySubmenuDurationSpinner);
					}
				

				}
				{separator1Combo = new JComboBox<String>();
					// Separator combos. separator1Combo, separator2Combo and separator3Combo form the left
					// column at x=114 (separators 1..3). separator4Combo and separator5Combo form
					// the right column at x=355 (separators 4 and 5). The rows are at y=430, 460
					// and 490.
					separator1Combo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					separator1Combo.addItem(language.getProperty("TKO_ThanosPane.on"));	
					separator1Combo.setBounds(114, 430, 60, 20);
					((JLabel) separator1Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(separator1Combo);
				}
				{separator2Combo = new JComboBox<String>();
					separator2Combo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					separator2Combo.addItem(language.getProperty("TKO_ThanosPane.on"));	
					separator2Combo.setBounds(114, 460, 60, 20);
					((JLabel) separator2Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(separator2Combo);
				}
				{separator3Combo = new JComboBox<String>();
					separator3Combo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					separator3Combo.addItem(language.getProperty("TKO_ThanosPane.on"));	
					separator3Combo.setBounds(114, 490, 60, 20);
					((JLabel) separator3Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(separator3Combo);
				}
				{separator4Combo = new JComboBox<String>();
					separator4Combo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					separator4Combo.addItem(language.getProperty("TKO_ThanosPane.on"));	
					separator4Combo.setBounds(355, 430, 60, 20);
					((JLabel) separator4Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(separator4Combo);
				}
				{separator5Combo= new JComboBox<String>();
					separator5Combo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					separator5Combo.addItem(language.getProperty("TKO_ThanosPane.on"));	
					separator5Combo.setBounds(355, 460, 60, 20);
					((JLabel) separator5Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(separator5Combo);
				}
				{ brightnessDisplayActiveLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessDisplayActive"));
					brightnessDisplayActiveLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessDisplayActiveLabel.setBounds(104, 8, 180, 14);
					displayPanel.add(brightnessDisplayActiveLabel);
				}
				{ brightnessDisplayDimmedLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessDisplayDimmed"));
					brightnessDisplayDimmedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessDisplayDimmedLabel.setBounds(104, 38, 180, 14);
					displayPanel.add(brightnessDisplayDimmedLabel);
				}
				{ brightnessDisplayStandbyLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessDisplayStandby"));
					brightnessDisplayStandbyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessDisplayStandbyLabel.setBounds(104, 68, 180, 14);
					displayPanel.add(brightnessDisplayStandbyLabel);
				}
				{ brightnessKeysActiveLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessKeysActive"));
					brightnessKeysActiveLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessKeysActiveLabel.setBounds(104, 98, 180, 14);
					displayPanel.add(brightnessKeysActiveLabel);
				}
				{ brightnessKeysDimmedLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessKeysDimmed"));
					brightnessKeysDimmedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessKeysDimmedLabel.setBounds(104, 128, 180, 14);
					displayPanel.add(brightnessKeysDimmedLabel);
				}
				{ brightnessKeysStandbyLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBrightnessKeysStandby"));
					brightnessKeysStandbyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					brightnessKeysStandbyLabel.setBounds(104, 158, 180, 14);
					displayPanel.add(brightnessKeysStandbyLabel);
				}
				{ submenuCountLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblNumberOfSubmenus"));
					submenuCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					submenuCountLabel.setBounds(104, 188, 180, 14);
					displayPanel.add(submenuCountLabel);
				}
				{ displayedValueDurationLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblDurationOfDisplayedValue"));
					displayedValueDurationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					displayedValueDurationLabel.setBounds(104, 218, 180, 14);
					displayPanel.add(displayedValueDurationLabel);
				}
				{ cleaningModeDurationLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblDurationOfCleaningMode"));
					cleaningModeDurationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					cleaningModeDurationLabel.setBounds(104, 248, 180, 14);
					displayPanel.add(cleaningModeDurationLabel);
				}
				{ switchingTimeActiveLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSwitchingTimeActive"));
					switchingTimeActiveLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					switchingTimeActiveLabel.setBounds(30, 278, 254, 14);
					displayPanel.add(switchingTimeActiveLabel);
				}
				{ switchingTimeDimmedLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSwitchingTimeDimmed"));
					switchingTimeDimmedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					switchingTimeDimmedLabel.setBounds(30, 308, 254, 14);
					displayPanel.add(switchingTimeDimmedLabel);
				}
				{ displayMenuDurationLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblDisplayDurationMenu"));
					displayMenuDurationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					displayMenuDurationLabel.setBounds(104, 338, 180, 14);
					displayPanel.add(displayMenuDurationLabel);
				}
				{ displayActionDurationLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblDisplayDurationAction"));
					displayActionDurationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					displayActionDurationLabel.setBounds(104, 368, 180, 14);
					displayPanel.add(displayActionDurationLabel);
				}
				{ displaySubmenuDurationLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblDisplayDurationSubmenu"));
					displaySubmenuDurationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					displaySubmenuDurationLabel.setBounds(104, 398, 180, 14);
					displayPanel.add(displaySubmenuDurationLabel);
				}
				{ separator1Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+" 1: ");
					separator1Label.setHorizontalAlignment(SwingConstants.LEFT);
					separator1Label.setBounds(10, 433, 100, 14);
					displayPanel.add(separator1Label);
				}
				{ separator2Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 2: ");
					separator2Label.setHorizontalAlignment(SwingConstants.LEFT);
					separator2Label.setBounds(10, 463, 100, 14);
					displayPanel.add(separator2Label);
				}
				{ separator3Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 3: ");
					separator3Label.setHorizontalAlignment(SwingConstants.LEFT);
					separator3Label.setBounds(10, 493, 100, 14);
					displayPanel.add(separator3Label);
				}
				{ separator4Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 4: ");
					separator4Label.setHorizontalAlignment(SwingConstants.RIGHT);
					separator4Label.setBounds(245, 433, 100, 14);
					displayPanel.add(separator4Label);
				}
				{ separator5Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 5: ");
					separator5Label.setHorizontalAlignment(SwingConstants.RIGHT);
					separator5Label.setBounds(245, 463, 100, 14);
					displayPanel.add(separator5Label);
				}
				{ showMainMenuLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblShowMainMenu"));
					showMainMenuLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					showMainMenuLabel.setBounds(245, 493, 100, 14);
					displayPanel.add(showMainMenuLabel);
				}
				{
					// backgroundColorCombo holds the two cbBackgroundColor items and sits at y=540. Its
					// caption is backgroundColorLabel at y=543, not showMainMenuLabel.
					backgroundColorCombo = new JComboBox<String>();
					backgroundColorCombo.addItem(language.getProperty("TKO_ThanosPane.Display.cbBackgroundColor.0"));	
					backgroundColorCombo.addItem(language.getProperty("TKO_ThanosPane.Display.cbBackgroundColor.1"));	
					// Stored as the plain index in register 130, out of order with the display
					// registers around it.
					backgroundColorCombo.setBounds(294, 540, 121, 20);
					((JLabel) backgroundColorCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(backgroundColorCombo);
				}
				{
					backgroundColorLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblBackgroundColor"));
					backgroundColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					backgroundColorLabel.setBounds(137, 543, 147, 14);
					displayPanel.add(backgroundColorLabel);
				}
				
				
			}
			{ JPanel panel_buttons = new JPanel(); // Reiter Buttons
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Buttons.Panel"), null, panel_buttons, null);
				panel_buttons.setLayout(null);
				{ buttonAllocationButton = new JButton(language.getProperty("TKO_ThanosPane.Buttons.btnShowButtonAllocation"));// Button Tastenbelegung
					// The "buttons" command makes actionPerformed open a new ThanosIconsFrame on
					// each click.
					buttonAllocationButton.setActionCommand("buttons");
					buttonAllocationButton.addActionListener(this);
					buttonAllocationButton.setBounds(10, 1, 405, 25);
					panel_buttons.add(buttonAllocationButton);
				}
				{
					JPanel panelButtons = new JPanel();
					panelButtons.setLayout(null);
					// A panel without a layout manager does not compute a size from its children,
					// so this fixed size is what gives the scroll pane room to scroll; the last
					// box ends at 543 + 775 = 1318.
					panelButtons.setPreferredSize(new Dimension(405, 1350)); 
					JScrollPane panelButtonsScroll = new JScrollPane(panelButtons);
					panelButtonsScroll
							.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
					panelButtonsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					// The scroll pane only scrolls vertically; the 405 px width of the view
					// matches the pane, so no horizontal bar is needed.
					panelButtonsScroll.setBounds(10, 30, 405, 544);
					panel_buttons.add(panelButtonsScroll);

					{	JPanel panelClip=new JPanel	();// Reiter Clip
						panelClip.setBorder(new TitledBorder(null, language.getProperty("TKO_ThanosPane.Buttons.Clip.Panel"),
								TitledBorder.LEADING, TitledBorder.TOP, null, null));
						panelClip.setBounds(10, 11, 366, 67);
						panelButtons.add(panelClip);
						panelClip.setLayout(null);
						{	clipButtonCombo=new	JComboBox<String>();
							// Fifteen cbButtons items; index 0 means no function and stores 0.
							for(int i = 0; i < 15; i++){
								clipButtonCombo.addItem(language.getProperty("TKO_ThanosPane.Buttons.cbButtons."+i));
							}
							clipButtonCombo.setBounds(109, 25, 197, 20);
							((JLabel)clipButtonCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelClip.add(clipButtonCombo);
						}
						{	SpinnerNumberModel channelNrClipModel = new SpinnerNumberModel(0, 0, 9, 1);
							clipChannelSpinner=new JSpinner(channelNrClipModel);
							clipChannelSpinner.setBounds(315, 25, 40, 20);
							panelClip.add(clipChannelSpinner);
						}
						{	JLabel	lblClip = new JLabel(
							language.getProperty("TKO_ThanosPane.Buttons.Clip.lblClip"));
							lblClip.setHorizontalAlignment(SwingConstants.RIGHT);
							lblClip.setBounds(10, 28, 89, 14);
							panelClip.add(lblClip);
						}
					}
					{
						JPanel panelMenuButtons = new JPanel();//Menu Tasten Reiter
						panelMenuButtons.setBorder(new TitledBorder(
								UIManager.getBorder("TitledBorder.border"),
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.Panel"), TitledBorder.LEADING,
								TitledBorder.TOP, null, null));
						panelMenuButtons.setBounds(10, 89, 366, 215);
						panelButtons.add(panelMenuButtons);
						panelMenuButtons.setLayout(null);
	
						{ JLabel lblButton_1 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 1:");// Button1
							lblButton_1.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_1.setBounds(10, 28, 89, 14);
							panelMenuButtons.add(lblButton_1);
						}
						{ menuKey1Combo=new JComboBox<String>();
							menuKey1Combo.setBounds(109, 25, 197, 20);
							// The command "mkey1" routes selection changes to actionPerformed,
							// which enables or disables menuKey1ChannelSpinner and swaps its
							// model.
							menuKey1Combo.setActionCommand("mkey1");
							menuKey1Combo.addActionListener(this);
							((JLabel)menuKey1Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(menuKey1Combo);
							
						}
						{ menuKey1ChannelSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							menuKey1ChannelSpinner.setBounds(315,25,40,20);
							// Starts disabled; actionPerformed enables it only for menu functions
							// that take a number.
							menuKey1ChannelSpinner.setEnabled(false);
							panelMenuButtons.add(menuKey1ChannelSpinner);
						}

						{ JLabel lblButton_2 = new JLabel(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.lblButton2and3"));
							// Buttons 2 and 3 have only this text row and no controls; their
							// registers are not part of the menu-key block.
							lblButton_2.setBounds(103, 63, 252, 14);
							panelMenuButtons.add(lblButton_2);
						}
						{ JLabel lblButton_4 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 4:");//Button 4
							lblButton_4.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_4.setBounds(10, 95, 89, 14);
							panelMenuButtons.add(lblButton_4);
						}
						{ menuKey4Combo= new JComboBox<String>();
							menuKey4Combo.setBounds(109, 92, 197, 20);
							menuKey4Combo.setActionCommand("mkey4");
							menuKey4Combo.addActionListener(this);
							((JLabel) menuKey4Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(menuKey4Combo);
						}
						{ menuKey4ChannelSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							menuKey4ChannelSpinner.setBounds(315,92,40,20);
							menuKey4ChannelSpinner.setEnabled(false);
							panelMenuButtons.add(menuKey4ChannelSpinner);
						}
						{ JLabel lblButton_5 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 5:");// Button 5
							lblButton_5.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_5.setBounds(10, 123, 89, 14);
							panelMenuButtons.add(lblButton_5);
						}
						{ menuKey5Combo=new JComboBox<String>();
							menuKey5Combo.setBounds(109, 120, 197, 20);
							menuKey5Combo.setActionCommand("mkey5");
							menuKey5Combo.addActionListener(this);
							((JLabel)menuKey5Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(menuKey5Combo);
						}
						{ menuKey5ChannelSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							menuKey5ChannelSpinner.setBounds(315,120,40,20);
							menuKey5ChannelSpinner.setEnabled(false);
							panelMenuButtons.add(menuKey5ChannelSpinner);
						}
						{ JLabel lblButton_6 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 6:");// Button 6
							lblButton_6.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_6.setBounds(10, 151, 89, 14);
							panelMenuButtons.add(lblButton_6);
						}
						{
							menuKey6Combo = new JComboBox<String>();
							menuKey6Combo.setBounds(109,148,197,20);
							menuKey6Combo.setActionCommand("mkey6");
							menuKey6Combo.addActionListener(this);
							((JLabel) menuKey6Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(menuKey6Combo);
						}
						{ menuKey6ChannelSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							menuKey6ChannelSpinner.setBounds(315,148,40,20);
							menuKey6ChannelSpinner.setEnabled(false);
							panelMenuButtons.add(menuKey6ChannelSpinner);
						}
						{ JLabel lblButton_7 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 7:");// Button 7
							lblButton_7.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_7.setBounds(10, 179, 89, 14);
							panelMenuButtons.add(lblButton_7);
						}
						{ menuKey7Combo= new JComboBox<String>();
							menuKey7Combo.setBounds(109,176,197,20);
							menuKey7Combo.setActionCommand("mkey7");
							menuKey7Combo.addActionListener(this);
							((JLabel)menuKey7Combo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(menuKey7Combo);
						}
						{ menuKey7ChannelSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							menuKey7ChannelSpinner.setBounds(315,176,40,20);
							menuKey7ChannelSpinner.setEnabled(false);
							panelMenuButtons.add(menuKey7ChannelSpinner);
						}
						
						// The same fourteen cbButtonsMenu items go into all five menu-key combos,
						// so an index means the same function on every key and the switches in
						// storeToDevice and loadFromDevice can treat them alike.
						for(int i = 0; i < 14; i++){
							menuKey1Combo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+i));
							menuKey4Combo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							menuKey5Combo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							menuKey6Combo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							menuKey7Combo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
						}
					}
					{
						JPanel panelInvertButtons = new JPanel();// Invert Buttons Reiter
						panelInvertButtons.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.Panel"),
								TitledBorder.LEADING, TitledBorder.TOP, null, null));
						panelInvertButtons.setBounds(10, 315, 366, 217);
						panelButtons.add(panelInvertButtons);
						panelInvertButtons.setLayout(null);
						{ lightOnOffInvertCombo = new JComboBox<String>();
							// Two cbInvert items per row; the index is stored as is.
							lightOnOffInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
								lightOnOffInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							lightOnOffInvertCombo.setBounds(159, 25, 197, 20);
							((JLabel) lightOnOffInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(lightOnOffInvertCombo);
						}
						{ lightDimmInvertCombo = new JComboBox<String>();
							lightDimmInvertCombo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
							lightDimmInvertCombo.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							lightDimmInvertCombo.setBounds(159, 56, 197, 20);
							((JLabel) lightDimmInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(lightDimmInvertCombo);
						}
						{
							JLabel lblLightonoff = new JLabel(
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblLightOnOff"));
							lblLightonoff.setHorizontalAlignment(SwingConstants.RIGHT);
							lblLightonoff.setBounds(10, 28, 139, 14);
							panelInvertButtons.add(lblLightonoff);
						}
						{ shutterBlindsInvertCombo = new JComboBox<String>();
							shutterBlindsInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
								shutterBlindsInvertCombo.addItem(
										language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							shutterBlindsInvertCombo.setBounds(159, 87, 197, 20);
							((JLabel) shutterBlindsInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(shutterBlindsInvertCombo);
						}
						{
							universalOnOffInvertCombo = new JComboBox<String>();
							universalOnOffInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
								universalOnOffInvertCombo.addItem(
										language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							universalOnOffInvertCombo.setBounds(159, 118, 197, 20);
							((JLabel) universalOnOffInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(universalOnOffInvertCombo);
						}
						{
							universalUpDownInvertCombo = new JComboBox<String>();
							universalUpDownInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
								universalUpDownInvertCombo.addItem(
										language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							universalUpDownInvertCombo.setBounds(159, 149, 197, 20);
							((JLabel) universalUpDownInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(universalUpDownInvertCombo);
						}
						{
							sceneInvertCombo = new JComboBox<String>();
							sceneInvertCombo.addItem(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.0"));
								sceneInvertCombo.addItem(
										language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.cbInvert.1"));
							sceneInvertCombo.setBounds(159, 180, 197, 20);
							((JLabel) sceneInvertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelInvertButtons.add(sceneInvertCombo);
						}
						{ JLabel lblLightdimm = new JLabel(
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblLightDimm"));
							lblLightdimm.setHorizontalAlignment(SwingConstants.RIGHT);
							lblLightdimm.setBounds(10, 59, 139, 14);
							panelInvertButtons.add(lblLightdimm);
						}
						{
							JLabel lblShutterblinds = new JLabel(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblShutterBlinds"));
							lblShutterblinds.setHorizontalAlignment(SwingConstants.RIGHT);
							lblShutterblinds.setBounds(10, 90, 139, 14);
							panelInvertButtons.add(lblShutterblinds);
						}
						{ JLabel lblUniversalonoff = new JLabel(
								language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblUniversalOnOff"));
							lblUniversalonoff.setHorizontalAlignment(SwingConstants.RIGHT);
							lblUniversalonoff.setBounds(10, 121, 139, 14);
							panelInvertButtons.add(lblUniversalonoff);
						}
						{ JLabel lblUniversalupdown = new JLabel(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblUniversalUpDown"));
							lblUniversalupdown.setHorizontalAlignment(SwingConstants.RIGHT);
							lblUniversalupdown.setBounds(10, 152, 139, 14);
							panelInvertButtons.add(lblUniversalupdown);
						}
						{
							JLabel lblScene = new JLabel(
									language.getProperty("TKO_ThanosPane.Buttons.InvertButtons.lblScene"));
							lblScene.setHorizontalAlignment(SwingConstants.RIGHT);
							lblScene.setBounds(10, 183, 139, 14);
							panelInvertButtons.add(lblScene);
						}
						
					}
					{
						JPanel panelDirectButtons = new JPanel();//Direct Buttons
						// The box is 775 px high to hold 24 rows at 31 px each.
						panelDirectButtons.setBounds(10, 543, 366, 775);
						panelButtons.add(panelDirectButtons);
						panelDirectButtons.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
								language.getProperty("TKO_ThanosPane.Buttons.DirectButtons.Panel"),
								TitledBorder.LEADING, TitledBorder.TOP, null, null));
						panelDirectButtons.setLayout(null);
						{
							// Row x therefore sits at y = 25 + 31x, so the 24th row (button 31) is
							// at 738.
							int btnStartX = 25;// y-Startpostion für JComboBox directButtonCombos[x]
							int lblStartX = 28; // y-Startpostion für JLabel
							directButtonCombos = new JComboBox[24];
							directButtonChannelSpinners = new JSpinner[24];
							SpinnerNumberModel[] channelNrModelArray = new SpinnerNumberModel[24];
							JLabel[] lblButtonArray = new JLabel[24];
							for (int x = 0; x < 24; x++) {
								/*
								JComboBox-directButtonCombos[x] alle 31 Pixel nach unten rücken
								JLabel-lblButtonArray[x] alle 31 Pixel nach unten rücken
								*/
	

								directButtonCombos[x] = new JComboBox<String>();
								directButtonCombos[x].setBounds(109, btnStartX, 197, 20);
								((JLabel)directButtonCombos[x].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								// Each spinner gets its own model; spinners sharing one model
								// would all show the same value.
								channelNrModelArray[x]=new SpinnerNumberModel(0,0,9,1);
								directButtonChannelSpinners[x]=new JSpinner(channelNrModelArray[x]);
								directButtonChannelSpinners[x].setBounds(315,btnStartX,40,20);
								panelDirectButtons.add(directButtonChannelSpinners[x]);
								for (int i = 0; i < 15; i++) {

									directButtonCombos[x]
										.addItem(
												language.getProperty(
													"TKO_ThanosPane.Buttons.cbButtons." + i));
								}
								panelDirectButtons.add(directButtonCombos[x]);
								
								// Rows are numbered 8 to 31, continuing after the clip and menu
								// keys.
								lblButtonArray[x] = new JLabel(
									language.getProperty("TKO_ThanosPane.Buttons.lblButton")+ " "+(x + 8) + ":");
								lblButtonArray[x].setHorizontalAlignment(SwingConstants.RIGHT);
								lblButtonArray[x].setBounds(10, lblStartX, 89, 14);

								panelDirectButtons.add(lblButtonArray[x]);
								
								btnStartX = btnStartX + 31;
								lblStartX = lblStartX + 31;
							}
						}
					}
				}
			}
			
//			setpoint
			{
				// Setpoints get their own nested tab pane with one page per setpoint.
				JTabbedPane panel_setpoints = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Setpoints.Panel"), null, panel_setpoints, null);
				{
				
					// Only the control arrays are fields; the label and model arrays here are
					// locals needed just while building.
					JPanel[] panelSetpointArray = new JPanel[6];
					
					
					JLabel[] lblUpperRangeArray = new JLabel[6];
					JLabel[] lblLowerRangeArray = new JLabel[6];
					JLabel[] lblStepSizeArray = new JLabel[6];
					JLabel[] lblBaseSetpointAfterArray = new JLabel[6];
					JLabel[] lblSPUnitArray = new JLabel[6];
					JLabel[] lblAppearanceSetpointArray = new JLabel[6];
					JLabel[] lblAppearanceIntoSetpointArray = new JLabel[6];
					JLabel[] lblShowEffectiveValueArray = new JLabel[6];
					JLabel[] lblShowOffsetValueArray = new JLabel[6];
					JLabel[] lblEEP = new JLabel[6];
					JLabel[] lblSPNameArray = new JLabel[6];

					upperRangeSpinners = new JSpinner[6];
					lowerRangeSpinners = new JSpinner[6];
					stepSizeSpinners = new JSpinner[6];
					baseSetpointSpinners = new JSpinner[6];

					setpointUnitCombos = new JComboBox[6];
					eepCombos = new JComboBox[6];
					setpointAppearanceCombos = new JComboBox[6];
					appearanceIntoSetpointMenuCombos = new JComboBox[6];
					setpointShowEffectiveCombos = new JComboBox[6];
					setpointShowOffsetCombos = new JComboBox[6];
					nameFields = new JTextField[6];

					SpinnerNumberModel[] upperRangeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] lowerRangeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] stepSizeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] baseSPAferModelArray = new SpinnerNumberModel[6];

					// Each pass builds the page of setpoint i + 1; the same i selects the register
					// block starting at 200 + 26i in storeToDevice and loadFromDevice.
					for (int i = 0; i < 6; i++) {

						panelSetpointArray[i] = new JPanel();
						panelSetpointArray[i].setLayout(null);
						panel_setpoints.addTab(
							language.getProperty("TKO_ThanosPane.Setpoints.lblSetpoint")+(i + 1),null,
							panelSetpointArray[i],null);
							{
								lblUpperRangeArray[i]=new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblUpperRange"));
								lblUpperRangeArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								// Captions run down the page every 28 px from y=14, matching the
								// controls at x=234 from y=11.
								lblUpperRangeArray[i].setBounds(10,14,200,14);
								panelSetpointArray[i].add(lblUpperRangeArray[i]);
							}
							{
								lblLowerRangeArray[i]=new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblLowerRange"));
								lblLowerRangeArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblLowerRangeArray[i].setBounds(10,42,200,14);
								panelSetpointArray[i].add(lblLowerRangeArray[i]);
							}
							{
								lblStepSizeArray[i]=new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblStepSize"));
								lblStepSizeArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblStepSizeArray[i].setBounds(10,70,	200,14);
								panelSetpointArray[i].add(lblStepSizeArray[i]);
							}
							{
								lblBaseSetpointAfterArray[i]=new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblBaseSetpointAfterReset"));
								lblBaseSetpointAfterArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblBaseSetpointAfterArray[i].setBounds(10,98,	200,14);
								panelSetpointArray[i].add(lblBaseSetpointAfterArray[i]);
							}
							{
								lblSPUnitArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Setpoints.lblUnit"));
								lblSPUnitArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSPUnitArray[i].setBounds(10, 126, 200, 14);
								panelSetpointArray[i].add(lblSPUnitArray[i]);
							}
							{
								 lblAppearanceSetpointArray[i] = new JLabel(
								 language.getProperty("TKO_ThanosPane.Setpoints.lblAppearanceSetpoint"));
								 lblAppearanceSetpointArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								 lblAppearanceSetpointArray[i].setBounds(10, 154, 200,		14);
								 panelSetpointArray[i].add(lblAppearanceSetpointArray[i]);
							}
							{
								lblAppearanceIntoSetpointArray[i] = new JLabel(
										language.getProperty("TKO_ThanosPane.Setpoints.lblAppearanceIntoSetpointMenu"));
								lblAppearanceIntoSetpointArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblAppearanceIntoSetpointArray[i].setBounds(10, 182,		200, 14);
								panelSetpointArray[i].add(lblAppearanceIntoSetpointArray[i]);
							}
							{
								lblShowEffectiveValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblShowEffectiveValue"));
								lblShowEffectiveValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblShowEffectiveValueArray[i].setBounds(10, 210,200, 14);
								panelSetpointArray[i].add(lblShowEffectiveValueArray[i]);
							}
							{
								lblShowOffsetValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Setpoints.lblShowOffsetValue"));
								lblShowOffsetValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblShowOffsetValueArray[i].setBounds(10,238, 200, 14);
								panelSetpointArray[i].add(lblShowOffsetValueArray[i]);
							}
							{ lblEEP[i] = new JLabel(language.getProperty("TKO_ThanosPane.Setpoints.lblEEP"));
								lblEEP[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblEEP[i].setBounds(10, 266, 200, 14);
								panelSetpointArray[i].add(lblEEP[i]);
							}
							{ lblSPNameArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Setpoints.lblName"));
								lblSPNameArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								// The name row sits lower than the rest, at y=354, beside a larger
								// bold field.
								lblSPNameArray[i].setBounds(4, 363, 180, 14);
								panelSetpointArray[i].add(lblSPNameArray[i]);
							}
							{ upperRangeModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								// upperRangeSpinners..D hold upper range, lower range, step size and
								// base setpoint after reset, in that row order (y=11, 39, 67, 95).
								// All are Double models with step 0.1. The step size allows
								// -1000.0..1000.0 and the others -3000.0..3000.0.
								upperRangeSpinners[i] = new JSpinner(upperRangeModelArray[i]);
								upperRangeSpinners[i].setBounds(234, 11, 181, 20);
								panelSetpointArray[i].add(upperRangeSpinners[i]);
							}
							{
								lowerRangeModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								lowerRangeSpinners[i] = new JSpinner(lowerRangeModelArray[i]);
								lowerRangeSpinners[i].setBounds(234, 39, 181, 20);
								panelSetpointArray[i].add(lowerRangeSpinners[i]);
							}
							{
								stepSizeModelArray[i] = new SpinnerNumberModel(0.0, -1000.0, 1000.0, 0.1);
								stepSizeSpinners[i] = new JSpinner(stepSizeModelArray[i]);
								stepSizeSpinners[i].setBounds(234, 67, 181, 20);
								panelSetpointArray[i].add(stepSizeSpinners[i]);
							}
							{
								baseSPAferModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								baseSetpointSpinners[i] = new JSpinner(baseSPAferModelArray[i]);
								baseSetpointSpinners[i].setBounds(234, 95, 181, 20);
								panelSetpointArray[i].add(baseSetpointSpinners[i]);
							}
							{
								// Fahrenheit is index 0 and Celsius index 1; storeToDevice turns
								// this choice into three character registers instead of storing
								// the index.
								setpointUnitCombos[i] = new JComboBox<String>();
								setpointUnitCombos[i].addItem(language.getProperty("TKO_ThanosPane.Fahrenheit"));	
								setpointUnitCombos[i].addItem(language.getProperty("TKO_ThanosPane.Celsius"));
								setpointUnitCombos[i].setBounds(234, 123, 181, 20);
								((JLabel) setpointUnitCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(setpointUnitCombos[i]);
							}
							{
								setpointAppearanceCombos[i] = new JComboBox<String>();
								setpointAppearanceCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceSetpoint.0"));
								setpointAppearanceCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceSetpoint.1"));
										
								setpointAppearanceCombos[i].setBounds(234, 151, 181, 20);
								((JLabel) setpointAppearanceCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(setpointAppearanceCombos[i]);
							}
							{
								// appearanceIntoSetpointMenuCombos holds the two cbAppearanceIntoSetpointMenu items,
								// captioned at y=182.
								appearanceIntoSetpointMenuCombos[i] = new JComboBox<String>();
								appearanceIntoSetpointMenuCombos[i]
									.addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceIntoSetpointMenu.0"));
								appearanceIntoSetpointMenuCombos[i]
									.addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceIntoSetpointMenu.1"));
								appearanceIntoSetpointMenuCombos[i].setBounds(234, 179, 181, 20);
								((JLabel) appearanceIntoSetpointMenuCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(appearanceIntoSetpointMenuCombos[i]);
							}
							{
								setpointShowEffectiveCombos[i]= new JComboBox<String>();
								setpointShowEffectiveCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.off"));
								setpointShowEffectiveCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.on"));
								setpointShowEffectiveCombos[i].setBounds(234, 207, 181, 20);
								((JLabel) setpointShowEffectiveCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(setpointShowEffectiveCombos[i]);
							}
							{
								setpointShowOffsetCombos[i] = new JComboBox<String>();
								setpointShowOffsetCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.off"));
								setpointShowOffsetCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.on"));
								setpointShowOffsetCombos[i].setBounds(234, 235, 181, 20);	
								((JLabel) setpointShowOffsetCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(setpointShowOffsetCombos[i]);
							}
							{
								// eepCombos is the EEP row: six cbEEP items, indices 0..5.
								eepCombos[i] = new JComboBox<String>();
								// Six cbEEP items; the index is written as the last register of
								// the setpoint block.
								for(int z = 0; z < 6; z++){
									eepCombos[i].addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbEEP."+z));
								}
								eepCombos[i].setBounds(234,263,181,20);
								((JLabel) eepCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(eepCombos[i]);
							}
							{
								nameFields[i] = new JTextField();
								// Bold 15-point field; only the first 14 characters are written to
								// the device.
								nameFields[i].setBounds(194, 354, 216, 30);
								nameFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								nameFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								nameFields[i].setDocument(new LengthLimitedDocument(15));
								panelSetpointArray[i].add(nameFields[i]);
							}

						}
					}
				}
			
//			occupancy
			{ JPanel panel_occupancy = new JPanel();
				// The Occupancy tab maps to registers 360 to 364.
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Occupancy.Panel"), null, panel_occupancy, null);
				panel_occupancy.setLayout(null);
				{ JLabel lblOccupancyStateAfter = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblOccupancyStateAfterReset"));
					lblOccupancyStateAfter.setHorizontalAlignment(SwingConstants.RIGHT);
					lblOccupancyStateAfter.setBounds(104, 14, 180, 14);
					panel_occupancy.add(lblOccupancyStateAfter);
				}
				{ occupancyStateCombo = new JComboBox<String>();
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.0"));
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.1"));
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.2"));
					// Three cbOccupancyStateAfterReset items; the index goes to register 360.
					occupancyStateCombo.setBounds(294, 11, 121, 20);
					((JLabel) occupancyStateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_occupancy.add(occupancyStateCombo);
				}
				{ JLabel lblShowOccupancyAfter = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblShowOccupancyAfterReset"));
					lblShowOccupancyAfter.setHorizontalAlignment(SwingConstants.RIGHT);
					lblShowOccupancyAfter.setBounds(104, 42, 180, 14);
					panel_occupancy.add(lblShowOccupancyAfter);
				}
				{ showOccupancyCombo = new JComboBox<String>();
					showOccupancyCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
					showOccupancyCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					showOccupancyCombo.setBounds(294, 39, 121, 20);
					((JLabel) showOccupancyCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_occupancy.add(showOccupancyCombo);
				}
				{ JLabel lblSetpointShift = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblSetpointShift"));
					lblSetpointShift.setHorizontalAlignment(SwingConstants.RIGHT);
					lblSetpointShift.setBounds(104, 126, 180, 14);
					panel_occupancy.add(lblSetpointShift);
				}
				{ setpointShiftCombo = new JComboBox<String>();
					// setpointShiftCombo holds the two cbSetpointShift items. Its caption is
					// lblSetpointShift at y=126.
					setpointShiftCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbSetpointShift.0"));
					setpointShiftCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbSetpointShift.1"));
					setpointShiftCombo.setBounds(294, 123, 121, 20);
					((JLabel) setpointShiftCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_occupancy.add(setpointShiftCombo);
				}

				{ JLabel lblBypassTimes = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblBypassTime"));
					lblBypassTimes.setHorizontalAlignment(SwingConstants.RIGHT);
					lblBypassTimes.setBounds(104, 70, 180, 14);
					panel_occupancy.add(lblBypassTimes);
				}
				{
					// Integer model 0 to 65535, stored unchanged in register 362.
					SpinnerNumberModel bypassTimeModel = new SpinnerNumberModel(0, 0,	65535, 1);
					bypassTimeSpinner = new JSpinner(bypassTimeModel);
					bypassTimeSpinner.setBounds(294, 67, 121, 20);
					panel_occupancy.add(bypassTimeSpinner);
				}
				{
					{ JLabel lblLoweringValue = new JLabel(
						language.getProperty("TKO_ThanosPane.Occupancy.lblLoweringValue"));
						lblLoweringValue.setHorizontalAlignment(SwingConstants.RIGHT);
						lblLoweringValue.setBounds(104, 98, 180, 14);
						panel_occupancy.add(lblLoweringValue);
					}
					{
						// loweringValueSpinner holds the lowering value. The step is 1.0, but the
						// 0.0 start makes this a Double model with the range -30.0..30.0.
						SpinnerNumberModel loweringValueModel = new SpinnerNumberModel(0.0, -30.0, 30.0, 1.0);
						loweringValueSpinner = new JSpinner(loweringValueModel);
						loweringValueSpinner.setBounds(294, 95, 121, 20);
						panel_occupancy.add(loweringValueSpinner);
					}
				}

			}
			
//			fan
			{ JPanel panel_fan = new JPanel();
				// The Fan tab maps to registers 365 to 370.
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Fan.Panel"), null, panel_fan, null);
				panel_fan.setLayout(null);
				{ JLabel lblFanCoilStages = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblFanCoilStages"));
					lblFanCoilStages.setHorizontalAlignment(SwingConstants.RIGHT);
					lblFanCoilStages.setBounds(104, 14, 180, 14);
					panel_fan.add(lblFanCoilStages);
				}
				{
					// fanCoilStagesCombo is the fan coil stages row: seven cbFanCoilStages items
					// (0..6), read under the Occupancy key prefix.
					fanCoilStagesCombo = new JComboBox<String>();
					for (int i = 0; i < 7; i++) {
						fanCoilStagesCombo.addItem(
								language.getProperty("TKO_ThanosPane.Occupancy.cbFanCoilStages." + i));
					}
					// Indexes 0 to 3 are stored as is; indexes 4 to 6 are stored from 65281 on,
					// which loadFromDevice maps back.
					fanCoilStagesCombo.setBounds(294, 11, 121, 20);
					((JLabel) fanCoilStagesCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(fanCoilStagesCombo);
				}
				{ JLabel lblStageAfterReset = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblStageAfterReset"));
					lblStageAfterReset.setHorizontalAlignment(SwingConstants.RIGHT);
					lblStageAfterReset.setBounds(104, 42, 180, 14);
					panel_fan.add(lblStageAfterReset);
				}
				{
					// stageAfterResetCombo is the stage after reset. It uses the same keys but has eight
					// items (0..7), one index more than fanCoilStagesCombo.
					stageAfterResetCombo = new JComboBox<String>();
					for (int i = 0; i < 8; i++) {
						stageAfterResetCombo.addItem(
								language.getProperty("TKO_ThanosPane.Occupancy.cbFanCoilStages." + i));
					}
					// Indexes 4 to 7 are stored as 65280 to 65283, so this combo uses an offset of
					// 4 where fanCoilStagesCombo uses 3.
					stageAfterResetCombo.setBounds(294, 39, 121, 20);
					((JLabel) stageAfterResetCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(stageAfterResetCombo);
				}

				{ JLabel lblDisplayedStageAfter = new JLabel(
						language.getProperty("TKO_ThanosPane.Fan.lblDisplayedStageAfterReset"));
					lblDisplayedStageAfter.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDisplayedStageAfter.setBounds(104, 70, 180, 14);
					panel_fan.add(lblDisplayedStageAfter);
				}
				{ displayedStageAfterResetCombo = new JComboBox<String>();
					// displayedStageAfterResetCombo is the displayed stage after reset, off/on.
					displayedStageAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					displayedStageAfterResetCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					displayedStageAfterResetCombo.setBounds(294, 67, 121, 20);
					((JLabel) displayedStageAfterResetCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(displayedStageAfterResetCombo);
				}
				{ JLabel lblDisplayedStageIn = new JLabel(
						language.getProperty("TKO_ThanosPane.Fan.lblDisplayedStageInAutoMode"));
					lblDisplayedStageIn.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDisplayedStageIn.setBounds(104, 98, 180, 14);
					panel_fan.add(lblDisplayedStageIn);
				}
				{ displayedStageInAutoModeCombo = new JComboBox<String>();
					// displayedStageInAutoModeCombo is the displayed stage in auto mode, off/on.
					displayedStageInAutoModeCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					displayedStageInAutoModeCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					displayedStageInAutoModeCombo.setBounds(294, 95, 121, 20);
					((JLabel) displayedStageInAutoModeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(displayedStageInAutoModeCombo);
				}
				{ JLabel lblFanStageOff = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblFanStageOff"));
					lblFanStageOff.setHorizontalAlignment(SwingConstants.RIGHT);
					lblFanStageOff.setBounds(104, 126, 180, 14);
					panel_fan.add(lblFanStageOff);
				}
				{ fanStageOffCombo = new JComboBox<String>();
					// Disabled is index 0 and enabled index 1, stored in register 369.
					fanStageOffCombo.addItem(language.getProperty("TKO_ThanosPane.disabled"));
					fanStageOffCombo.addItem(language.getProperty("TKO_ThanosPane.enabled"));
					fanStageOffCombo.setBounds(294, 123, 121, 20);
					((JLabel) fanStageOffCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(fanStageOffCombo);
				}
				{ JLabel lblLowestFanStage = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblLowestFanStage"));
					lblLowestFanStage.setHorizontalAlignment(SwingConstants.RIGHT);
					lblLowestFanStage.setBounds(104, 154, 180, 14);
					panel_fan.add(lblLowestFanStage);
				}
				{
					// Integer model 0 to 3, stored unchanged in register 370.
					SpinnerNumberModel fanCoilStagesModel = new SpinnerNumberModel(0, 0, 3, 1);
					lowestFanStageSpinner = new JSpinner(fanCoilStagesModel);
					lowestFanStageSpinner.setBounds(294, 151, 121, 20);
					panel_fan.add(lowestFanStageSpinner);
				}
			}
			
//			more
			{
				// The More tab is itself a tab pane holding six pages.
				JTabbedPane panel_more = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.More.Panel"), null, panel_more, null);
//				messages
				{
					JPanel panel_message = new JPanel();// Message Reiter

					panel_more.addTab(language.getProperty("TKO_ThanosPane.Messages.Panel"), null, panel_message, null);
					panel_message.setLayout(null);
					{  // Messages Reiter
						JLabel[] lblMessageArray = new JLabel[8];
						messageFields = new JTextField[8];
						int lblMessageX = 20;// y-Startposition für JLabel-Array
						int tfMessageX = 11; // y-Startposition für JTextField-Array

						// Message x sits at y = 11 + 41x with its caption 9 px lower; the eighth
						// row starts at 298.
						for (int x = 0; x < 8; x++) {// Message 1-8
							lblMessageArray[x] = new JLabel(
								language.getProperty("TKO_ThanosPane.Messages.lblMessage")+(x + 1) + ":");

							lblMessageArray[x].setHorizontalAlignment(SwingConstants.RIGHT);
							lblMessageArray[x].setBounds(0, lblMessageX, 180, 14);

							messageFields[x] = new JTextField();
							messageFields[x].setHorizontalAlignment(SwingConstants.CENTER);
							messageFields[x].setFont(new Font("Tahoma", Font.BOLD, 15));
							messageFields[x].setColumns(10);
							messageFields[x].setBounds(190, tfMessageX, 216, 30);
							messageFields[x].setDocument(new LengthLimitedDocument(15));

							panel_message.add(lblMessageArray[x]);
							panel_message.add(messageFields[x]);
							lblMessageX = lblMessageX + 41;
							tfMessageX = tfMessageX + 41;
						}
					}
				}
//				inputs
				{
					JPanel panel_inputs = new JPanel();
					panel_more.addTab(language.getProperty("TKO_ThanosPane.Input.Panel"), null, panel_inputs, null);
					panel_inputs.setLayout(null);
					{
						JPanel[] panelInputArray = new JPanel[4];
						inputLeftCombos = new JComboBox[4];
						inputRightCombos = new JComboBox[4];
						int panelInputX = 11; // y-Startposition für JPanel-Array
						// Four boxes 84 px apart, each with a left and a right combo.
						for (int i = 0; i < 4; i++) {
							panelInputArray[i] = new JPanel();
							panelInputArray[i].setBorder(new TitledBorder(null,
									language.getProperty("TKO_ThanosPane.Input.lblInput")+(i + 1),
									TitledBorder.LEADING, TitledBorder.TOP, null, null));

							panelInputArray[i].setBounds(10, panelInputX, 400, 73);

							panelInputArray[i].setLayout(null);
							panel_inputs.add(panelInputArray[i]);
							panelInputX = panelInputX + 84;

							{
								inputLeftCombos[i] = new JComboBox<String>();
								inputLeftCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Input.cbLeft.0"));	
								inputLeftCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Input.cbLeft.1"));
									
								inputLeftCombos[i].setBounds(10, 27, 121, 20);
								((JLabel) inputLeftCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							}
							{
								inputRightCombos[i] = new JComboBox<String>();
								// Thirty-five cbRight items, so the right index runs from 0 to 34
								// and the stored value at most to 34 + 0x100 = 290.
								for(int j = 0; j < 35; j++){
									inputRightCombos[i].addItem(language.getProperty("TKO_ThanosPane.Input.cbRight."+j));
								}
								inputRightCombos[i].setBounds(141, 27, 249, 20);
								((JLabel) inputRightCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							}
							panelInputArray[i].add(inputLeftCombos[i]);
							panelInputArray[i].add(inputRightCombos[i]);
						}
					}
				}
//				extvalues
				{
					JTabbedPane panel_extvalues = new JTabbedPane(JTabbedPane.TOP);
					panel_more.addTab(language.getProperty("TKO_ThanosPane.ExtValues.Panel"),	null,	panel_extvalues, null);
					{
						JPanel[] panelValueArray = new JPanel[6];

						JLabel[] lblAppearanceArray = new JLabel[6];
						JLabel[] lblShowArray = new JLabel[6];
						JLabel[] lblEVUnitArray = new JLabel[6];
						JLabel[] lblEVNameArray = new JLabel[6];
						extValueAppearanceCombos = new JComboBox[6];
						extValueShowCombos = new JComboBox[6];
						extValueUnitFields = new JTextField[6];
						extValueNameFields = new JTextField[6];

						
						// Each pass builds the page of external value i + 1 with its appearance,
						// show, unit and name rows.
						for (int i = 0; i < 6; i++) {
							panelValueArray[i] = new JPanel();
							panelValueArray[i].setLayout(null);
							panel_extvalues.addTab(
								language.getProperty("TKO_ThanosPane.ExtValues.lblValue")+(i + 1),
								null, panelValueArray[i], null);
							{
								lblAppearanceArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.ExtValues.lblAppearance"));
								lblAppearanceArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblAppearanceArray[i].setBounds(0, 14, 180, 14);
								panelValueArray[i].add(lblAppearanceArray[i]);
							}
							{
								lblShowArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.ExtValues.lblShowOnDisplay"));
								lblShowArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblShowArray[i].setBounds(0, 45, 180, 14);
								panelValueArray[i].add(lblShowArray[i]);
							}
							{
								lblEVUnitArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.ExtValues.lblUnit"));
								lblEVUnitArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblEVUnitArray[i].setBounds(0, 82, 180, 14);
								panelValueArray[i].add(lblEVUnitArray[i]);
							}
							{
								lblEVNameArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.ExtValues.lblName"));
								lblEVNameArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblEVNameArray[i].setBounds(0, 123, 180, 14);
								panelValueArray[i].add(lblEVNameArray[i]);
							}
							{
								// extValueAppearanceCombos holds the cbAppearance pair under lblAppearance.
								// extValueShowCombos below it holds the off/on pair under
								// lblShowOnDisplay.
								extValueAppearanceCombos[i] = new JComboBox<String>();
								extValueAppearanceCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.ExtValues.cbAppearance.0"));	
								extValueAppearanceCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.ExtValues.cbAppearance.1"));
								extValueAppearanceCombos[i].setBounds(190, 11, 216, 20);
								((JLabel) extValueAppearanceCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								panelValueArray[i].add(extValueAppearanceCombos[i]);

							}
							{
								extValueShowCombos[i] = new JComboBox<String>();
								extValueShowCombos[i].addItem(language.getProperty("TKO_ThanosPane.off"));
								extValueShowCombos[i].addItem(language.getProperty("TKO_ThanosPane.on"));
								
								extValueShowCombos[i].setBounds(190, 42, 216, 20);
								((JLabel) extValueShowCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
									panelValueArray[i].add(extValueShowCombos[i]);
							}
							{
								extValueUnitFields[i] = new JTextField();
								extValueUnitFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								extValueUnitFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								extValueUnitFields[i].setColumns(10);
								extValueUnitFields[i].setBounds(316, 73, 90, 30);
								// storeToDevice writes only the first three characters of the
								// unit.
								extValueUnitFields[i].setDocument(new LengthLimitedDocument(4));
								panelValueArray[i].add(extValueUnitFields[i]);
							}
							{
								extValueNameFields[i] = new JTextField();
								extValueNameFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								extValueNameFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								extValueNameFields[i].setColumns(10);
								extValueNameFields[i].setBounds(190, 114, 216, 30);
								// storeToDevice writes the first 14 characters of the name.
								extValueNameFields[i].setDocument(new LengthLimitedDocument(15));
								panelValueArray[i].add(extValueNameFields[i]);
							}

						}
					}
				}
//				sensors
				{
					JTabbedPane panel_sensors = new JTabbedPane(JTabbedPane.TOP);
					panel_more.addTab(language.getProperty("TKO_ThanosPane.Sensors.Panel"),	null, panel_sensors, null);
					{
						// Twenty sensor pages, titled "#1" to "#20".
						sensorPanels = new JPanel[20];
						JLabel[] lblAlarmCommunicationArray = new JLabel[20];
						JLabel[] lblSensorValueArray = new JLabel[20];
						JLabel[] lblSensorIDArray = new JLabel[20];
						JLabel[] lblSensorORGArray = new JLabel[20];
						JLabel[] lblSensorFUNCArray = new JLabel[20];
						JLabel[] lblSensorTYPEArray = new JLabel[20];
						JLabel[] lblRepresentSensorValueArray = new JLabel[20];
						alarmCommunicationCombos = new JComboBox[20];
						representSensorValueCombos = new JComboBox[20];
						sensorValueCombos = new JComboBox[20];
						orgFields = new JTextField[20];
						funcFields = new JTextField[20];
						typeFields = new JTextField[20];
						idFields = new JTextField[20];
						
						for (int i = 0; i < 20; i++) {
							sensorPanels[i] = new JPanel();
							sensorPanels[i].setLayout(null);
							panel_sensors.addTab("#"+(i+1), null, sensorPanels[i], null);
							
							{
								lblAlarmCommunicationArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblAlarmCommunication"));
								lblAlarmCommunicationArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblAlarmCommunicationArray[i].setBounds(10,27,180,14);
								sensorPanels[i].add(lblAlarmCommunicationArray[i]);
									
							}
							{
								lblRepresentSensorValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblRepresentSensorValue"));
								lblRepresentSensorValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblRepresentSensorValueArray[i].setBounds(10, 55, 180, 14);
								sensorPanels[i].add(lblRepresentSensorValueArray[i]);
							}
							{
								lblSensorValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblValue"));
								lblSensorValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorValueArray[i].setBounds(10, 83, 180, 14);
								sensorPanels[i].add(lblSensorValueArray[i]);
							}
							{
								lblSensorIDArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblEnOceanID"));
								lblSensorIDArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorIDArray[i].setBounds(10, 111, 180, 14);
								sensorPanels[i].add(lblSensorIDArray[i]);
							}
							{
								lblSensorORGArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblORG"));
								lblSensorORGArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorORGArray[i].setBounds(10, 139, 180, 14);
								sensorPanels[i].add(lblSensorORGArray[i]);
							}
							{
								lblSensorFUNCArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblFUNC"));
								lblSensorFUNCArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorFUNCArray[i].setBounds(10, 167, 180, 14);
								sensorPanels[i].add(lblSensorFUNCArray[i]);
							}
							{
								lblSensorTYPEArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblTYPE"));
								lblSensorTYPEArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorTYPEArray[i].setBounds(10, 195, 180, 14);
								sensorPanels[i].add(lblSensorTYPEArray[i]);
							}

							{
								// alarmCommunicationCombos is the alarm communication row, disabled/enabled.
								alarmCommunicationCombos[i] = new JComboBox<String>();
								alarmCommunicationCombos[i].addItem(language.getProperty("TKO_ThanosPane.disabled"));	
								alarmCommunicationCombos[i].addItem(language.getProperty("TKO_ThanosPane.enabled"));	
								alarmCommunicationCombos[i].setBounds(200, 24, 161, 20);
								((JLabel) alarmCommunicationCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								sensorPanels[i].add(alarmCommunicationCombos[i]);
							}
							{
								representSensorValueCombos[i] = new JComboBox<String>();
								// Thirty cbRepresentSensorValue items; the index goes to the
								// second register of the sensor slot.
								for(int j = 0; j < 30; j++){
									representSensorValueCombos[i].addItem(language.getProperty("TKO_ThanosPane.Sensors.cbRepresentSensorValue."+j));	
								}										
								representSensorValueCombos[i].setBounds(200, 52,	161,20);
								((JLabel) representSensorValueCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								sensorPanels[i].add(representSensorValueCombos[i]);
							}
							{	sensorValueCombos[i]=new JComboBox<String>();
								// Four cbValue items; the index goes to the third register of the
								// sensor slot.
								for(int j = 0; j < 4; j++){
									sensorValueCombos[i].addItem(language.getProperty("TKO_ThanosPane.Sensors.cbValue."+j));	
								}										
								sensorValueCombos[i].setBounds(200,80,161,20);
								((JLabel) sensorValueCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								sensorPanels[i].add(sensorValueCombos[i]);			
							}
							{	idFields[i]=new JTextField();
								// Dragging is on so selected text can be dragged out, while the
								// handler takes only sensor objects in; the field holds the hex ID
								// that storeToDevice pads to eight digits.
								idFields[i].setDragEnabled(true);
								idFields[i].setTransferHandler(new ProfileTransferHandler());
								idFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								idFields[i].setDocument(new LengthLimitedDocument(9));
								idFields[i].setBounds(200,108, 161, 20);
								sensorPanels[i].add(idFields[i]);
							}
							{	orgFields[i]=new JTextField();
								// ORG, FUNC and TYPE are two hex digits each; storeToDevice pads a
								// single digit with a leading 0 and accepts only A5, D5 or F6 as
								// ORG.
								orgFields[i].setDocument(new LengthLimitedDocument(3));
								orgFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								orgFields[i].setBounds(200,136, 161, 20);
								sensorPanels[i].add(orgFields[i]);
							}
							{	funcFields[i]=new JTextField();
								funcFields[i].setDocument(new LengthLimitedDocument(3));
								funcFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								funcFields[i].setBounds(200,164, 161, 20);
								sensorPanels[i].add(funcFields[i]);
							}
							{	typeFields[i]=new JTextField();
								typeFields[i].setDocument(new LengthLimitedDocument(3));
								typeFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								typeFields[i].setBounds(200,192, 161, 20);
								sensorPanels[i].add(typeFields[i]);
								
							}
						}
					}
				}
//				actuators
				{
					JTabbedPane panel_actuators = new JTabbedPane(JTabbedPane.TOP);
					panel_more.addTab(language.getProperty("TKO_ThanosPane.Actuators.Panel"),null,panel_actuators,null);
//						general
					{
						JPanel panel_actuator_general = new JPanel();
						panel_actuators.addTab(language.getProperty("TKO_ThanosPane.Actuators.General.Panel"), null,panel_actuator_general, null);
						panel_actuator_general.setLayout(null);
						{
							// Three actuator alarm combos, disabled as 0 and enabled as 1, stored
							// in registers 690 (battery), 691 (error) and 692 (communication).
							alarmBatteryCombo= new JComboBox<String>();
							alarmBatteryCombo.addItem(language.getProperty("TKO_ThanosPane.disabled"));
							alarmBatteryCombo.addItem(language.getProperty("TKO_ThanosPane.enabled"));
							alarmBatteryCombo.setBounds(284,11,121,20);
							((JLabel) alarmBatteryCombo.getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							panel_actuator_general.add(alarmBatteryCombo);
						}
						{
							alarmErrorCombo= new JComboBox<String>();
							alarmErrorCombo.addItem(
								language.getProperty("TKO_ThanosPane.disabled"));
							alarmErrorCombo.addItem(
								language.getProperty("TKO_ThanosPane.enabled"));
							alarmErrorCombo.setBounds(284,39,121,20);
							((JLabel) alarmErrorCombo.getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							panel_actuator_general.add(alarmErrorCombo);
						}
						{
							alarmCommunicationCombo= new JComboBox<String>();
							alarmCommunicationCombo.addItem(
								language.getProperty("TKO_ThanosPane.disabled"));
							alarmCommunicationCombo.addItem(
								language.getProperty("TKO_ThanosPane.enabled"));
							alarmCommunicationCombo.setBounds(284,67,121,20);
							((JLabel) alarmCommunicationCombo.getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							panel_actuator_general.add(alarmCommunicationCombo);
						}			
						{
							JLabel lblAlarmCommunication=new JLabel(
								language.getProperty("TKO_ThanosPane.Actuators.General.lblAlarmCommunication"));
								lblAlarmCommunication.setHorizontalAlignment(SwingConstants.RIGHT);
								lblAlarmCommunication.setBounds(94, 70, 180, 14);
								panel_actuator_general.add(lblAlarmCommunication);
							}
						{
							JLabel lblAlarmError =new JLabel(
								language.getProperty("TKO_ThanosPane.Actuators.General.lblAlarmError"));
							lblAlarmError.setHorizontalAlignment(SwingConstants.RIGHT);
							lblAlarmError.setBounds(94,42,180,14);
							panel_actuator_general.add(lblAlarmError);
						}
						
						{
							JLabel lblAlarmBattery=new JLabel(
								language.getProperty("TKO_ThanosPane.Actuators.General.lblAlarmBattery"));
							lblAlarmBattery.setHorizontalAlignment(SwingConstants.RIGHT);
							lblAlarmBattery.setBounds(94,14,180,14);
							panel_actuator_general.add(lblAlarmBattery);
						}							
					}
//						actuators
					{
						a520Panels = new JPanel[8];
						JLabel[] lblSetpointSelectionArray = new JLabel[8];
						JLabel[] lblTemperatureSelectionArray = new JLabel[8];
						JLabel[] lblWindowStateArray = new JLabel[8];
						JLabel[] lblOperationModeArray = new JLabel[8];
						JLabel[] lblReceiverIDArray = new JLabel[8];
						JLabel[] lblThanosIDArray = new JLabel[8];
						setpointSelectionCombos = new JComboBox[8];
						temperatureSelectionCombos = new JComboBox[8];
						windowStateCombos = new JComboBox[8];
						operationModeCombos = new JComboBox[8];
						a520Fields = new JTextField[8];
						actuatorThanosIdFields = new JTextField[8];

						// Each pass builds actuator page i + 1; its eight registers start at 693 +
						// 8i.
						for (int i = 0; i < 8; i++) {
							a520Panels[i] = new JPanel();
							a520Panels[i].setLayout(null);
							panel_actuators.addTab("#"+(i+1), null, a520Panels[i], null);
							{
								lblSetpointSelectionArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblSetpointSelection"));
								lblSetpointSelectionArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSetpointSelectionArray[i].setBounds(94, 14, 180, 14);
								a520Panels[i].add(lblSetpointSelectionArray[i]);
							}
							{
								lblTemperatureSelectionArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblTemperatureSelection"));
								lblTemperatureSelectionArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblTemperatureSelectionArray[i].setBounds(94,42,180,14);
								a520Panels[i].add(lblTemperatureSelectionArray[i]);
							}
							{
								lblWindowStateArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblWindowState"));
								lblWindowStateArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblWindowStateArray[i].setBounds(94,70,180,14);
								a520Panels[i].add(lblWindowStateArray[i]);
							}
							{	lblOperationModeArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblOperationMode"));
								lblOperationModeArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblOperationModeArray[i].setBounds(94,98,180,14);
								a520Panels[i].add(lblOperationModeArray[i]);
							}
							{
								lblReceiverIDArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblReceiverID"));
								lblReceiverIDArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblReceiverIDArray[i].setBounds(94, 146, 180, 14);
								a520Panels[i].add(lblReceiverIDArray[i]);
							}
							{
								lblThanosIDArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.lblThanosID"));
								lblThanosIDArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblThanosIDArray[i].setBounds(94, 176, 180, 14);
								a520Panels[i].add(lblThanosIDArray[i]);
							}
							{
								setpointSelectionCombos[i] = new JComboBox<String>();
								// Items cbSetpoint1 to cbSetpoint6, so index 0 stands for setpoint
								// 1.
								for(int j = 0; j < 6; j++){
									setpointSelectionCombos[i].addItem(
										language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbSetpoint")
										+ (j + 1));
								}
								setpointSelectionCombos[i].setBounds(284, 11, 121, 20);
								((JLabel) setpointSelectionCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(setpointSelectionCombos[i]);
							}
							{
								temperatureSelectionCombos[i] = new JComboBox<String>();
								temperatureSelectionCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbThanos"));	
								// The list holds cbThanos at index 0, twenty numbered entries at
								// indexes 1 to 20 and cbActuator at index 21.
								for (int j = 0; j < 20; j++) {
									temperatureSelectionCombos[i].addItem(
										language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbSetpoint")
										+ (j + 1));
								}
								temperatureSelectionCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbActuator"));

								temperatureSelectionCombos[i].setBounds(284, 39, 121, 20);
								((JLabel) temperatureSelectionCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(temperatureSelectionCombos[i]);
							}
							{
								windowStateCombos[i] = new JComboBox<String>();
								windowStateCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbWindowState.0"));	
								windowStateCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbWindowState.1"));
								windowStateCombos[i].setBounds(284, 67, 121, 20);
								((JLabel) windowStateCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(windowStateCombos[i]);
							}
							{
								operationModeCombos[i] = new JComboBox<String>();
								operationModeCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbOperatingMode.0"));	
								operationModeCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbOperatingMode.1"));
								operationModeCombos[i].setBounds(284, 95, 121, 20);
								((JLabel) operationModeCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(operationModeCombos[i]);
							}
							{	a520Fields[i]=new JTextField();
								a520Fields[i].setDragEnabled(true);
								// Drops of A5-20 sensors go through A520TransferHandler, which
								// fills this field with the sensor ID.
								a520Fields[i].setTransferHandler(new A520TransferHandler());
								a520Fields[i].setHorizontalAlignment(SwingConstants.CENTER);
								a520Fields[i].setDocument(new LengthLimitedDocument(9));
								a520Fields[i].setBounds(284,143,121,20);
								a520Panels[i].add(a520Fields[i]);
							}
							{	actuatorThanosIdFields[i]=new JTextField();
								actuatorThanosIdFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								// Not editable: it only shows the second ID of the slot read from
								// the device, which storeToDevice never writes.
								actuatorThanosIdFields[i].setEditable(false);
								actuatorThanosIdFields[i].setBounds(284,173,121,20);
								a520Panels[i].add(actuatorThanosIdFields[i]);
							}
						}
					}
				}
//				scheduler
				{
					JTabbedPane panel_scheduler = new JTabbedPane(JTabbedPane.TOP);

					panel_more.addTab(language.getProperty("TKO_ThanosPane.Scheduler.Panel"), null,	panel_scheduler, null);
					{
						// Fifteen scheduler slots, each on its own page titled "#1" to "#15".
						schedulerPanels = new JPanel[15];
						dayCheckBoxesA = new JCheckBox[15];
						dayCheckBoxesB = new JCheckBox[15];
						dayCheckBoxesC = new JCheckBox[15];
						dayCheckBoxesD = new JCheckBox[15];
						dayCheckBoxesE = new JCheckBox[15];
						dayCheckBoxesF = new JCheckBox[15];
						dayCheckBoxesG = new JCheckBox[15];
						radio12Hour = new JRadioButton[15];
						radio24Hour = new JRadioButton[15];

						ButtonGroup[] hButtonGroupArray = new ButtonGroup[15];

						actionParameterSpinners = new JSpinner[15];
						hourCombos = new JComboBox[15];
						minuteCombos = new JComboBox[15];
						actionCombos = new JComboBox[15];

						JLabel[] lblHourArray = new JLabel[15];
						JLabel[] lblMinuteArray = new JLabel[15];
						JLabel[] lblActionArray = new JLabel[15];

						// Each pass builds one slot page: weekday boxes on the right, time row at
						// y=265 and action row at y=359.
						for (int i = 0; i < 15; i++) {
							schedulerPanels[i] = new JPanel();
							schedulerPanels[i].setLayout(null);
							panel_scheduler.addTab("#"+(i+1), null, schedulerPanels[i], null);
								{
									dayCheckBoxesA[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkMonday"));
									// Weekday boxes are stacked at x=270 every 26 px from y=7.
									dayCheckBoxesA[i].setBounds(270, 7, 139, 23);
								}
								{
									dayCheckBoxesB[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkTuesday"));
									dayCheckBoxesB[i].setBounds(270, 33, 139, 23);
								}
								{
									dayCheckBoxesC[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkWednesday"));
									dayCheckBoxesC[i].setBounds(270, 59, 139, 23);
								}
								{
									dayCheckBoxesD[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkThursday"));
									dayCheckBoxesD[i].setBounds(270, 85, 139, 23);
								}
								{
									dayCheckBoxesE[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkFriday"));
									dayCheckBoxesE[i].setBounds(270, 111, 139, 23);
								}
								{
									dayCheckBoxesF[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkSaturday"));
									dayCheckBoxesF[i].setBounds(270, 137, 139, 23);
								}
								{
									dayCheckBoxesG[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkSunday"));
									dayCheckBoxesG[i].setBounds(270, 163, 139, 23);
								}
								{
									schedulerPanels[i].add(dayCheckBoxesA[i]);
									schedulerPanels[i].add(dayCheckBoxesB[i]);
									schedulerPanels[i].add(dayCheckBoxesC[i]);
									schedulerPanels[i].add(dayCheckBoxesD[i]);
									schedulerPanels[i].add(dayCheckBoxesE[i]);
									schedulerPanels[i].add(dayCheckBoxesF[i]);
									schedulerPanels[i].add(dayCheckBoxesG[i]);
								}
								{
										radio12Hour[i] = new JRadioButton(
										language.getProperty("TKO_ThanosPane.Scheduler.rbtn12h"));
									radio12Hour[i].setHorizontalAlignment(SwingConstants.LEFT);
									radio12Hour[i].setBounds(6, 264, 50, 23);
								}
								{
									schedulerPanels[i].add(radio12Hour[i]);
								}
								{
									radio24Hour[i] = new JRadioButton(
										language.getProperty("TKO_ThanosPane.Scheduler.rbtn24h"));
									radio24Hour[i].setHorizontalAlignment(SwingConstants.LEFT);
									radio24Hour[i].setBounds(54, 264, 54, 23);
								}
								{
									schedulerPanels[i].add(radio24Hour[i]);
								}
								{
									// A new group per slot keeps each pair exclusive without
									// linking it to the other slots.
									hButtonGroupArray[i] = new ButtonGroup();
									hButtonGroupArray[i].add(radio12Hour[i]);
									hButtonGroupArray[i].add(radio24Hour[i]);
								}
								{
									// Every slot starts in 12-hour mode; both radios send their
									// command to this panel, and actionPerformed reformats all
									// fifteen slots together.
									radio12Hour[i].setSelected(true);
									radio12Hour[i].setActionCommand("12h");
									radio12Hour[i].addActionListener(this);
										radio24Hour[i].setActionCommand("24h");
										radio24Hour[i].addActionListener(this);
									}
	
									{
										// Left empty here; setTimeFormat at the end of the
										// constructor fills it.
										hourCombos[i] = new JComboBox<String>();
										hourCombos[i].setBounds(121, 265, 139, 20);
										((JLabel) hourCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
										
									}
									{
										schedulerPanels[i].add(hourCombos[i]);
									}									

									{
										minuteCombos[i] = new JComboBox<String>();
										// Minutes below 10 get a leading zero, so the texts run
										// "00" to "59" and the index equals the minute.
										for (int j = 0; j < 60; j++) {
											if (j < 10) {
												minuteCombos[i].addItem("0" + j);
										} else {
											minuteCombos[i].addItem(String.valueOf(j));
										}
									}
									minuteCombos[i].setBounds(270, 265, 139, 20);
									((JLabel) minuteCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								}
								{
									schedulerPanels[i].add(minuteCombos[i]);
								}
								{
									actionCombos[i] = new JComboBox<String>();
									// Fifty-eight cbAction items; actions 1 to 6 and 27 to 48 take
									// a parameter.
									for(int j = 0; j < 58; j++){
										actionCombos[i].addItem(
											language.getProperty("TKO_ThanosPane.Scheduler.cbAction."+j));									
									}
									actionCombos[i].setBounds(6, 359, 338, 20);
									// The slot number as the command lets the one shared
									// actionPerformed know which parameter spinner to adjust.
									actionCombos[i].setActionCommand(String.valueOf(i));
									actionCombos[i].addActionListener(this);
									((JLabel)actionCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
									
								}
								{
									schedulerPanels[i].add(actionCombos[i]);
								}
	
								{
									// Default unbounded Integer model, disabled until an action
									// with a parameter is chosen.
									actionParameterSpinners[i] = new JSpinner();
									actionParameterSpinners[i].setEnabled(false);
									actionParameterSpinners[i].setBounds(349, 359, 60, 20);
								}
								{
									schedulerPanels[i].add(actionParameterSpinners[i]);
								}
	
								{
									lblHourArray[i] = new JLabel(
										language.getProperty("TKO_ThanosPane.Scheduler.lblHour"));
									lblHourArray[i].setBounds(121, 240, 46, 14);
								}
								{
									schedulerPanels[i].add(lblHourArray[i]);
								}
	
								{
									lblMinuteArray[i] = new JLabel(
										language.getProperty("TKO_ThanosPane.Scheduler.lblMinute"));		
									lblMinuteArray[i].setBounds(270, 240, 46, 14);
								}
								{
									schedulerPanels[i].add(lblMinuteArray[i]);
								}
	
								{
									lblActionArray[i] = new JLabel(
										language.getProperty("TKO_ThanosPane.Scheduler.lblAction"));
									lblActionArray[i].setBounds(6, 334, 46, 14);
								}
								{
									schedulerPanels[i].add(lblActionArray[i]);
								}
						}
	
					}
				}
			
				{
					// Every radio12Hour was selected above, so this takes the first branch and
					// fills all hour lists with 12-hour entries. It has to run after the scheduler
					// loop, since setTimeFormat walks all fifteen hour combos and radios.
					if (radio12Hour[0].isSelected()) {
						setTimeFormat(false);// Trigger für LabelHour
					} else
						setTimeFormat(true);
				}
				
			}
		}
	
		
	}
	

	/**
	 * Rebuilds the items of all fifteen hour combos and selects the matching radio in every slot,
	 * so one click on any slot switches them all.
	 */
	private void setTimeFormat(boolean is24H) {//全部都用的一樣的時間格式，不能個別設定
		// time format
		for (int x = 0; x < 15; x++) {
			// Clearing drops the current choice; the first item added afterwards becomes selected,
			// so after a format switch every slot's hour shows index 0 again. setSelected does not
			// fire action events, so setting the radios here does not call back into
			// actionPerformed.
			hourCombos[x].removeAllItems();
			if (is24H) 
				radio24Hour[x].setSelected(true);
			else 
				radio12Hour[x].setSelected(true);
		} 
		// The 24-hour list holds "00" to "23", so index 13 shows "13".
		if (is24H) {
			for (int x = 0; x < 15; x++) {
				// This lists 00 through 23, which is 24 entries.
				for (int y = 0; y < 24; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y);
					else 
						hourCombos[x].addItem(""+y);
				}
				hourCombos[x].repaint();
			}
		} else {
			// Builds 24 entries: "12 am", "01 am" to "11 am", "12 pm", "01 pm" to "11 pm". Index 0
			// is midnight and index 13 is "01 pm", the same index as "13" in the 24-hour list,
			// which is why the stored hour index is the same in both formats.
			for (int x = 0; x < 15; x++) {
				hourCombos[x].addItem("12 am");
				for (int y = 1; y < 12; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y+" am");
					else 
						hourCombos[x].addItem(y+" am");
				}
				hourCombos[x].addItem("12 pm");
				for (int y = 1; y < 12; y++) {
					if (y < 10) 
						hourCombos[x].addItem("0"+y+" pm");
					else 
						hourCombos[x].addItem(y+" pm");
				}
				hourCombos[x].repaint();
			}	
		}
	}

	/**
	 * Returns the root pane built by the constructor; the same instance on every call.
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * With isKeepOld, storeToDevice runs while the static field still holds the old device, so
	 * pending edits go into the old one before the switch. The argument must be a ThanosDevice or
	 * the cast throws ClassCastException; loadFromDevice then reads the new device and calls
	 * getEnoceanID on it, so it must not be null.
	 */
	@Override
	public final void setDevice(Object device, boolean isKeepOld) {

		if (isKeepOld) {
			storeToDevice();
		}

		ConfigPanel.device = (ThanosDevice) device;
		loadFromDevice();
	}

	/**
	 * Dispatches on the action command: "buttons" opens ThanosIconsFrame, "12h" and "24h" reformat
	 * the hour lists, "mkey1" to "mkey7" adjust the channel spinner of that key, and any other
	 * command is read as a scheduler slot number.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int index;

		switch (e.getActionCommand()) {

			case "buttons":
				// Each click creates and shows a new frame; no reference to it is kept.
				new ThanosIconsFrame().setVisible(true);
				break;

			// Either radio of any slot switches all fifteen slots.
			case "12h": setTimeFormat(false); break;
			case "24h": setTimeFormat(true); break;

			case "mkey1":
				// Indexes 0, 4, 9, 10 and 13 take no number, so the spinner is disabled and set to
				// 0. Indexes 1 to 3 get a new model from 1 to 6 starting at 1, every other index
				// (5 to 8, 11 and 12) a new 0 to 9 model; installing a model resets the shown
				// value to its start value.
				switch (menuKey1Combo.getSelectedIndex()) {
					default:
						menuKey1ChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						menuKey1ChannelSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						menuKey1ChannelSpinner.setEnabled(false);
						menuKey1ChannelSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						menuKey1ChannelSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						menuKey1ChannelSpinner.setEnabled(true);
						break;
				}
				break;
		
			// Same grouping for menu key 4 and menuKey4ChannelSpinner.
			case "mkey4":
				switch (menuKey4Combo.getSelectedIndex()) {
					default:
						menuKey4ChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						menuKey4ChannelSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						menuKey4ChannelSpinner.setEnabled(false);
						menuKey4ChannelSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						menuKey4ChannelSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						menuKey4ChannelSpinner.setEnabled(true);
						break;
				}				
				break;
			
			// Same grouping for menu key 5 and menuKey5ChannelSpinner.
			case "mkey5":
				switch (menuKey5Combo.getSelectedIndex()) {
					default:
						menuKey5ChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						menuKey5ChannelSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						menuKey5ChannelSpinner.setEnabled(false);
						menuKey5ChannelSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						menuKey5ChannelSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						menuKey5ChannelSpinner.setEnabled(true);
						break;
				}					
				
				break;								
			// Same grouping for menu key 6 and menuKey6ChannelSpinner.
			case "mkey6":
				switch (menuKey6Combo.getSelectedIndex()) {
					default:
						menuKey6ChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						menuKey6ChannelSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						menuKey6ChannelSpinner.setEnabled(false);
						menuKey6ChannelSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						menuKey6ChannelSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						menuKey6ChannelSpinner.setEnabled(true);
						break;
				}	
				break;			
			
			// Same grouping for menu key 7 and menuKey7ChannelSpinner.
			case "mkey7":
				switch (menuKey7Combo.getSelectedIndex()) {
					default:
						menuKey7ChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 9, 1));
						menuKey7ChannelSpinner.setEnabled(true);
						break;
						
					case 0:
					case 4:
					case 9:
					case 10:
					case 13:
						menuKey7ChannelSpinner.setEnabled(false);
						menuKey7ChannelSpinner.setValue(0);
						break;
						
					case 1:
					case 2:
					case 3:
						menuKey7ChannelSpinner.setModel(new SpinnerNumberModel(1, 1, 6, 1));
						menuKey7ChannelSpinner.setEnabled(true);
						break;
				}		
				break;
				
			default:
				// any other action command is the index of a row
				try {
					// parseInt throws NumberFormatException for a command that is no number, and
					// an index outside 0 to 14 throws from the array access; both end in the
					// catch, which prints the trace and leaves the spinner as it was.
					index = Integer.parseInt(e.getActionCommand());
					// Actions 1 to 6 are tied to setpoints 1 to 6 by index: action 3 reads
					// lowerRangeSpinners[2] and upperRangeSpinners[2].
					if (actionCombos[index].getSelectedIndex() > 0 && actionCombos[index].getSelectedIndex() < 7) {
						// The range comes from the chosen setpoint's two gain spinners, B as minimum and A as
						// maximum, with 0 as the start value. If B is above 0 or A is below 0, the
						// constructor throws, the catch below prints it, and the old model stays.
						actionParameterSpinners[index].setModel(new SpinnerNumberModel(0d,
								((Double) lowerRangeSpinners[actionCombos[index].getSelectedIndex() - 1].getValue()).doubleValue(),
								((Double) upperRangeSpinners[actionCombos[index].getSelectedIndex() - 1].getValue()).doubleValue(), 0.1d));
						actionParameterSpinners[index].setEnabled(true);

					} else if (actionCombos[index].getSelectedIndex() > 26 && actionCombos[index].getSelectedIndex() < 49) {
						// Actions 27 to 48 take an Integer from 0 to 9, which is why storeToDevice
						// casts their parameter to Integer.
						actionParameterSpinners[index].setModel(new SpinnerNumberModel(0, 0, 9, 1));
						actionParameterSpinners[index].setEnabled(true);

					} else {
						// Any other action has no parameter: the spinner keeps its model and value
						// but is disabled, and storeToDevice writes 0 for it.
						actionParameterSpinners[index].setEnabled(false);
					}

				} catch (Exception ex) { ex.printStackTrace();}
				
				break;			
			}
	}

	
	// Commits pending spinner edits and writes the values of all controls into the device's register array.
	@Override
	public final void storeToDevice() {
		
		// Nothing is written while no device is set, so calls made after clearSelection have no
		// effect.
		if (device == null)
			return;
		
		// commitEdit parses text typed into a spinner's editor but not yet committed. A
		// ParseException, from text that is no number or lies outside the model's bounds, is
		// swallowed, and the spinner keeps its last valid value, which is what gets stored.
		try {
			passcodeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			temperatureOffsetSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			humidityOffsetSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayActiveSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayDimmedSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessDisplayStandbySpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysActiveSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysDimmedSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			brightnessKeysStandbySpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			submenuCountSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayedValueDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			cleaningDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			switchingTimeActiveSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			switchingTimeDimmedSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayMenuDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displayActionDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			displaySubmenuDurationSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			lowestFanStageSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			bypassTimeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			loweringValueSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			menuKey1ChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			menuKey4ChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			menuKey5ChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			menuKey6ChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			menuKey7ChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			keyPressVolumeSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		try {
			clipChannelSpinner.commitEdit();
		} catch (Exception e) {
			
		}
		
		// The same commit for every spinner in each array, one try per element so a failing
		// spinner does not stop the rest.
		for (int i = 0; i < directButtonChannelSpinners.length; i++) {
			try {
				directButtonChannelSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < upperRangeSpinners.length; i++) {
			try {
				upperRangeSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < lowerRangeSpinners.length; i++) {
			try {
				lowerRangeSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < stepSizeSpinners.length; i++) {
			try {
				stepSizeSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		for (int i = 0; i < baseSetpointSpinners.length; i++) {
			try {
				baseSetpointSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}
		
		// Parameter spinners are committed too, even when disabled; their value is only used for
		// actions that take a parameter.
		for (int i = 0; i < actionParameterSpinners.length; i++) {
			try {
				actionParameterSpinners[i].commitEdit();
			} catch (Exception e) {
				
			}
		}

		// Every value below is assigned into this array in place; registers that are not assigned,
		// such as 124, 128, 129, 152 to 154 and 191 to 199, keep whatever getRegisterArrayAC
		// returned.
		int[] newConfig = device.getRegisterArrayAC();
		byte[] twoBA = new byte[2];
		int highByte, lowByte;
		highByte = lowByte = 0;
		String idTxt;
		String orgTxt;
		String funcTxt;
		String typeTxt;
		
		// Combo registers get the plain selected index, so the order of the addItem calls in the
		// constructor is the register encoding; inserting an item shifts every value after it.
		newConfig[110] = automaticKeyLockCombo.getSelectedIndex();
		newConfig[111] = showChannelNumbersCombo.getSelectedIndex();
		newConfig[112] = channelNumberZeroCombo.getSelectedIndex();
		newConfig[113] = deviceOrientationCombo.getSelectedIndex();
		// The casts match the model types: spinners built with int arguments hold Integer values
		// and those built with double arguments hold Double values; a mismatch would throw
		// ClassCastException.
		newConfig[114] = ((Integer) keyPressVolumeSpinner.getValue()).intValue();
		newConfig[115] = calendarDateCombo.getSelectedIndex();
		newConfig[116] = showTimeOfDayCombo.getSelectedIndex();
		newConfig[117] = timeModeCombo.getSelectedIndex();
		newConfig[118] = modeAfterResetCombo.getSelectedIndex();
		newConfig[119] = modeSelectionCombo.getSelectedIndex();
		// Stored as tenths: the value is multiplied by ten and the int cast truncates toward zero,
		// so 1.5 becomes 15 and -2.5 becomes -25; loadFromDevice divides by 10.0.
		newConfig[120] = (int) (((Double) temperatureOffsetSpinner.getValue()).doubleValue() * 10);
		newConfig[121] = temperatureAppearanceCombo.getSelectedIndex();
		newConfig[122] = temperatureShowCombo.getSelectedIndex();
		newConfig[123] = temperatureUnitCombo.getSelectedIndex();
		// Same tenths scaling as the temperature offset; register 124 lies between them and is not
		// written.
		newConfig[125] = (int) (((Double) humidityOffsetSpinner.getValue()).doubleValue() * 10);
		
		newConfig[126] = humidityAppearanceCombo.getSelectedIndex();
		newConfig[127] = humidityShowCombo.getSelectedIndex();
		// Background colour index goes to register 130, before the brightness block.
		newConfig[130] = backgroundColorCombo.getSelectedIndex();
		
		// Brightness values go unchanged to registers 131 to 136, display active, dimmed and
		// standby first, then the same three for the keys.
		newConfig[131] = ((Integer) brightnessDisplayActiveSpinner.getValue()).intValue();
		newConfig[132] = ((Integer) brightnessDisplayDimmedSpinner.getValue()).intValue();
		newConfig[133] = ((Integer) brightnessDisplayStandbySpinner.getValue()).intValue();
		newConfig[134] = ((Integer) brightnessKeysActiveSpinner.getValue()).intValue();
		newConfig[135] = ((Integer) brightnessKeysDimmedSpinner.getValue()).intValue();
		newConfig[136] = ((Integer) brightnessKeysStandbySpinner.getValue()).intValue();
		
		// only written when register 107 is 0
		if (newConfig[107] == 0) {
			newConfig[137] = ((Integer) submenuCountSpinner.getValue()).intValue();
		}

		newConfig[138] = ((Integer) displayedValueDurationSpinner.getValue()).intValue();
		newConfig[139] = ((Integer) cleaningDurationSpinner.getValue()).intValue();
		newConfig[140] = ((Integer) switchingTimeActiveSpinner.getValue()).intValue();
		newConfig[141] = ((Integer) switchingTimeDimmedSpinner.getValue()).intValue();
		newConfig[142] = ((Integer) displayMenuDurationSpinner.getValue()).intValue();
		newConfig[143] = ((Integer) displayActionDurationSpinner.getValue()).intValue();
		// Register 144 follows the same rule as 137: with register 107 non-zero the stored value
		// is left as it was, matching loadFromDevice, which disables both spinners in that case.
		if (newConfig[107] == 0) {
			newConfig[144] = ((Integer) displaySubmenuDurationSpinner.getValue()).intValue();
		}
		
		newConfig[145] = separator1Combo.getSelectedIndex();
		newConfig[146] = separator2Combo.getSelectedIndex();
		newConfig[147] = separator3Combo.getSelectedIndex();
		newConfig[148] = separator4Combo.getSelectedIndex();
		newConfig[149] = separator5Combo.getSelectedIndex();
		
		newConfig[150] = showMainMenuCombo.getSelectedIndex();
		// The passcode model is unbounded, so any Integer the user enters is written unchanged.
		newConfig[151] = ((Integer) passcodeSpinner.getValue()).intValue();
		
		//Clip Konfiguration
		if (clipButtonCombo.getSelectedIndex() == 0) {
			newConfig[155] = 0;
		} else {
			// Packs the channel (0 to 9) as the high byte and index + 159 as the low byte: index 3
			// on channel 2 gives the bytes 2 and 162. The byte casts keep only the low eight bits
			// of each part, and loadFromDevice takes the index back as low byte − 159.
			highByte = ((Integer) clipChannelSpinner.getValue()).intValue();
			lowByte = clipButtonCombo.getSelectedIndex() + 159;
			twoBA[0] = (byte) highByte;
			twoBA[1] = (byte) lowByte;
			newConfig[155] = ByteUtils.toUnsignedShort(twoBA[0], twoBA[1]);
		}
		
		// Encodes menu key 1 into register 156; loadFromDevice's decoder for the same register
		// reverses each case.
		switch (menuKey1Combo.getSelectedIndex()) {
		case 0:
			newConfig[156] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Indexes 1 to 3 put the index in the top four bits and the menuKey1ChannelSpinner value below
			// it. Index 2 with 30 gives (2 << 12) | 30 = 8222 (0x201E). A spinner value of 4096 or
			// more runs into the index bits.
			newConfig[156] = menuKey1Combo.getSelectedIndex() << 12 | ((Integer) menuKey1ChannelSpinner.getValue()).intValue();
			break;
		// Index 4 is the fixed code 7, which loadFromDevice recognises from its low nibble.
		case 4:
			newConfig[156] = 7;
			break;
		// Indexes 5 to 8 put the channel in bits 8 and up and index + 3 (8 to 11) in the low byte:
		// index 6 with channel 3 gives (3 << 8) | 9 = 777 (0x309).
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[156] = (((Integer) menuKey1ChannelSpinner.getValue()).intValue() << 8) | ((menuKey1Combo.getSelectedIndex() + 3) & 0xFF);
			break;
		// Index 9 is the fixed code 12.
		case 9:
			newConfig[156] = 12;
			break;
		// Index 10 is the fixed code 0xC0 (192), which loadFromDevice tests for before splitting
		// nibbles.
		case 10:
			newConfig[156] = 0xC0;
			break;
		// Channel in bits 8 and up with low nibble 0xE; loadFromDevice maps a low nibble of 14
		// back to index 14 − 3 = 11.
		case 11:
			newConfig[156] = (((Integer) menuKey1ChannelSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		// Low nibble 0xD; with channel 0 this is exactly 13, which loadFromDevice maps to index 12
		// before any nibble split.
		case 12:
			newConfig[156] = (((Integer) menuKey1ChannelSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[156] = 15;
			break;
		// Reached only for -1, when nothing is selected; the register then keeps its previous
		// value.
		default:
			break;
		}
		
		// Register 157 for menu key 4, with the same encoding as menu key 1.
		switch (menuKey4Combo.getSelectedIndex()) {
		case 0:
			newConfig[157] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from menuKey4ChannelSpinner.
			newConfig[157] = menuKey4Combo.getSelectedIndex() << 12 | ((Integer) menuKey4ChannelSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[157] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[157] = (((Integer) menuKey4ChannelSpinner.getValue()).intValue() << 8) | ((menuKey4Combo.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[157] = 12;
			break;
		case 10:
			newConfig[157] = 0xC0;
			break;
		case 11:
			newConfig[157] = (((Integer) menuKey4ChannelSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[157] = (((Integer) menuKey4ChannelSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[157] = 15;
			break;
		default:
			break;
		}
		
		// Register 158 for menu key 5, same encoding.
		switch (menuKey5Combo.getSelectedIndex()) {
		case 0:
			newConfig[158] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from menuKey5ChannelSpinner.
			newConfig[158] = menuKey5Combo.getSelectedIndex() << 12 | ((Integer) menuKey5ChannelSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[158] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[158] = (((Integer) menuKey5ChannelSpinner.getValue()).intValue() << 8) | ((menuKey5Combo.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[158] = 12;
			break;
		case 10:
			newConfig[158] = 0xC0;
			break;
		case 11:
			newConfig[158] = (((Integer) menuKey5ChannelSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[158] = (((Integer) menuKey5ChannelSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[158] = 15;
			break;
		default:
			break;
		}
		
		// Register 159 for menu key 6, same encoding.
		switch (menuKey6Combo.getSelectedIndex()) {
		case 0:
			newConfig[159] = 0;
			break;
		case 1:
		case 2:
		case 3:
			// Here the value part comes from menuKey6ChannelSpinner.
			newConfig[159] = menuKey6Combo.getSelectedIndex() << 12 | ((Integer) menuKey6ChannelSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[159] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[159] = (((Integer) menuKey6ChannelSpinner.getValue()).intValue() << 8) | ((menuKey6Combo.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[159] = 12;
			break;
		case 10:
			newConfig[159] = 0xC0;
			break;
		case 11:
			newConfig[159] = (((Integer) menuKey6ChannelSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[159] = (((Integer) menuKey6ChannelSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[159] = 15;
			break;
		default:
			break;
		}
		
		// Register 160 for menu key 7, same encoding; its value part comes from
		// menuKey7ChannelSpinner.
		switch (menuKey7Combo.getSelectedIndex()) {
		case 0:
			newConfig[160] = 0;
			break;
		case 1:
		case 2:
		case 3:
			newConfig[160] = menuKey7Combo.getSelectedIndex() << 12 | ((Integer) menuKey7ChannelSpinner.getValue()).intValue();
			break;
		case 4:
			newConfig[160] = 7;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			newConfig[160] = (((Integer) menuKey7ChannelSpinner.getValue()).intValue() << 8) | ((menuKey7Combo.getSelectedIndex() + 3) & 0xFF);
			break;
		case 9:
			newConfig[160] = 12;
			break;
		case 10:
			newConfig[160] = 0xC0;
			break;
		case 11:
			newConfig[160] = (((Integer) menuKey7ChannelSpinner.getValue()).intValue() << 8) | 0xE;
			break;
		case 12:
			newConfig[160] = (((Integer) menuKey7ChannelSpinner.getValue()).intValue() << 8) | 0xD;
			break;
		case 13:
			newConfig[160] = 15;
			break;
		default:
			break;
		}
		
		//Schnelltasten
		for (int i = 0; i < 24; i++) {
			// Direct button row i uses the clip encoding and goes to register 161 + i, so row 23
			// (button 31) lands in 184.
			twoBA = new byte[2];
			if (directButtonCombos[i].getSelectedIndex() == 0) {
				newConfig[i + 161] = 0;
			} else {
				highByte = ((Integer) directButtonChannelSpinners[i].getValue()).intValue();
				lowByte = directButtonCombos[i].getSelectedIndex() + 159;
				twoBA[0] = (byte) highByte;
				twoBA[1] = (byte) lowByte;
				newConfig[i + 161] = ByteUtils.toUnsignedShort(twoBA[0], twoBA[1]);
			}
		}
		
		// Invert choices go to registers 185 to 190 as plain indexes, in the order of the rows on
		// screen.
		newConfig[185] = lightOnOffInvertCombo.getSelectedIndex();
		newConfig[186] = lightDimmInvertCombo.getSelectedIndex();
		
		newConfig[187] = shutterBlindsInvertCombo.getSelectedIndex();
		newConfig[188] = universalOnOffInvertCombo.getSelectedIndex();
		newConfig[189] = universalUpDownInvertCombo.getSelectedIndex();
		newConfig[190] = sceneInvertCombo.getSelectedIndex();
		
		// Six blocks of 26 registers from 200 to 355: four tenths values, four combo indexes,
		// three unit characters, fourteen name characters and the EEP index. Setpoint 2 therefore
		// starts at 226 and its name at 237.
		int baseIndex = 200;
		for (int i = 0; i < 6; i++) {
			newConfig[baseIndex++] = (int) (((Double) upperRangeSpinners[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) lowerRangeSpinners[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) stepSizeSpinners[i].getValue()).doubleValue() * 10);
			newConfig[baseIndex++] = (int) (((Double) baseSetpointSpinners[i].getValue()).doubleValue() * 10);

			// The four combo indexes follow the four scaled values in the order appearance,
			// appearance in menu, show effective, show offset.
			newConfig[baseIndex++] = setpointAppearanceCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = appearanceIntoSetpointMenuCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = setpointShowEffectiveCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = setpointShowOffsetCombos[i].getSelectedIndex();

			// The unit is stored as three character codes, not as the index; the middle code, 0x46
			// for index 0 and 0x43 for index 1, is the one loadFromDevice tells apart by looking
			// for "F".
			if (setpointUnitCombos[i].getSelectedIndex() == 0) {
				//Flag aus
				newConfig[baseIndex++] = 0x00B0;
				newConfig[baseIndex++] = 0x0046;
				newConfig[baseIndex++] = 0x0020;
			} else {
				//Flag an
				newConfig[baseIndex++] = 0x00B0;
				newConfig[baseIndex++] = 0x0043;
				newConfig[baseIndex++] = 0x0020;
			}
			
			// One character per register: an empty name gives fourteen zeros, a shorter name is
			// padded with spaces (0x20) and characters after the 14th are dropped; "Office" gives
			// six character codes and eight 0x20 registers.
			for (int j = 0; j < 14; j++) {
				if (nameFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < nameFields[i].getText().length()) {
						newConfig[baseIndex++] = nameFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
			// The EEP index is the 26th register of the block, after which the next setpoint
			// begins.
			newConfig[baseIndex++] = eepCombos[i].getSelectedIndex();
		}
		
		//Unit
		newConfig[360] = occupancyStateCombo.getSelectedIndex();
		// Occupancy state and show choice occupy 360 and 361, followed by bypass time, lowering
		// value and setpoint shift in 362 to 364.
		newConfig[361] = showOccupancyCombo.getSelectedIndex();
		newConfig[362] = ((Integer) bypassTimeSpinner.getValue()).intValue();
		// The value is stored as tenths plus 30000, so -2.0 becomes -20 + 30000 = 29980 and the
		// whole -30.0 to 30.0 range maps to 29700 to 30300; loadFromDevice subtracts 30000 and
		// divides by 10.
		newConfig[363] = (int) (((Double) loweringValueSpinner.getValue()).doubleValue() * 10) + 30000;
		newConfig[364] = setpointShiftCombo.getSelectedIndex();
		// Indexes 0 to 3 are stored as is, higher ones as index + 65277: index 4 gives 65281 and
		// index 6 gives 65283.
		if (fanCoilStagesCombo.getSelectedIndex() < 4) {
			newConfig[365] = fanCoilStagesCombo.getSelectedIndex();
		} else {
			newConfig[365] = fanCoilStagesCombo.getSelectedIndex() + 65280 - 3;
		}
		
		// Indexes 4 to 7 become 65280 to 65283 here, one lower than the fan coil stage encoding.
		if (stageAfterResetCombo.getSelectedIndex() < 4) {
			newConfig[366] = stageAfterResetCombo.getSelectedIndex();
		} else {
			newConfig[366] = stageAfterResetCombo.getSelectedIndex() + 65280 - 4;
		}
		
		newConfig[367] = displayedStageAfterResetCombo.getSelectedIndex();
		newConfig[368] = displayedStageInAutoModeCombo.getSelectedIndex();
		newConfig[369] = fanStageOffCombo.getSelectedIndex();
		
		//Niedrigste Lüfterstufe
		newConfig[370] = ((Integer) lowestFanStageSpinner.getValue()).intValue();
		
		// two characters per register
		baseIndex = 375;
		// Eight messages of seven registers, 375 to 430. j counts characters 0 to 13, two per
		// register, first character as high byte and second as low byte. An empty text gives seven
		// zero registers and a shorter one is padded with spaces, so "Hi" fills the first register
		// with 'H' and 'i' and the other six with two spaces each.
		for (int i = 0; i < 8; i++) {
			int j = 0;
			while (j < 14) {
				if (messageFields[i].getText().length() == 0) {
					highByte = 0x0000;
					j++;
				} else {
					if (j < messageFields[i].getText().length()) {
						highByte = messageFields[i].getText().charAt(j++);
					} else {
						highByte = 0x0020;
						j++;
					}
				}
				
				if (messageFields[i].getText().length() == 0) {
					lowByte = 0x0000;
					j++;
				} else {
					if (j < messageFields[i].getText().length()) {
						lowByte = messageFields[i].getText().charAt(j++);
					} else {
						lowByte = 0x0020;
						j++;
					}
				}
				
				// The byte casts keep only the low eight bits of each character.
				newConfig[baseIndex++] = ByteUtils.toUnsignedShort((byte) highByte, (byte) lowByte);
			}
		}
		
		// The left choice becomes bit 8: right index 12 with left index 1 is stored as 12 + 0x100
		// = 268 in register 435 + i, and loadFromDevice splits the value at 256.
		for (int i = 0; i < 4; i++) {
			if (inputLeftCombos[i].getSelectedIndex() == 0) {
				newConfig[i + 435] = inputRightCombos[i].getSelectedIndex();
			} else {
				newConfig[i + 435] = (inputRightCombos[i].getSelectedIndex() + 0x100);
			}
		}
		
		// Six blocks of seventeen registers from 440 to 541, one character per register: three for
		// the unit, then fourteen for the name, with the same zero and space padding as the
		// setpoint names.
		baseIndex = 440;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 3; j++) {
				if (extValueUnitFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < extValueUnitFields[i].getText().length()) {
						newConfig[baseIndex++] = extValueUnitFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
			
			for (int j = 0; j < 14; j++) {
				if (extValueNameFields[i].getText().length() == 0) {
					newConfig[baseIndex++] = 0x0000;
				} else {
					if (j < extValueNameFields[i].getText().length()) {
						newConfig[baseIndex++] = extValueNameFields[i].getText().charAt(j);
					} else {
						newConfig[baseIndex++] = 0x0020;
					}
				}
			}
		}
		
		// Only bits 0 to 5 of 542 and 543 are touched; the other bits keep their value. Index 1
		// sets a bit and any other index clears it. extValueShowCombos drives 542 and extValueAppearanceCombos drives
		// 543.
		for (int i = 0; i < 6; i++) {
			if (extValueShowCombos[i].getSelectedIndex() == 1) {
				newConfig[542] = ByteUtils.setBit(newConfig[542], i);
			} else {
				newConfig[542] = ByteUtils.clearBit(newConfig[542], i);
			}
			
			if (extValueAppearanceCombos[i].getSelectedIndex() == 1) {
				newConfig[543] = ByteUtils.setBit(newConfig[543], i);
			} else {
				newConfig[543] = ByteUtils.clearBit(newConfig[543], i);
			}
		}
		
		// Twenty slots of seven registers from 545 to 684: three combo indexes, two ID halves, the
		// ORG code and FUNC and TYPE together.
		baseIndex = 545;
		for (int i = 0; i < 20; i++) {
			newConfig[baseIndex++] = alarmCommunicationCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = representSensorValueCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = sensorValueCombos[i].getSelectedIndex();
			
			idTxt = idFields[i].getText();
			orgTxt = orgFields[i].getText();
			funcTxt = funcFields[i].getText();
			typeTxt = typeFields[i].getText();
			// Upper case lets the equals tests and the ORG switch below match hex typed in lower
			// case.
			idTxt = idTxt.toUpperCase();
			orgTxt = orgTxt.toUpperCase();
			funcTxt = funcTxt.toUpperCase();
			typeTxt = typeTxt.toUpperCase();
			
			// Pads the ID to eight digits, so "1a2b3c" becomes "001A2B3C".
			for (int j = idTxt.length(); j < 8; j++) {
				idTxt = "0" + idTxt;
			}
			
			// A single hex digit gets a leading zero, so "5" becomes "05"; empty text stays empty.
			if (orgTxt.length() == 1) {
				orgTxt = "0" + orgTxt;
			}
			
			if (funcTxt.length() == 1) {
				funcTxt = "0" + funcTxt;
			}
			
			if (typeTxt.length() == 1) {
				typeTxt = "0" + typeTxt;
			}
			
			// An all-F or all-zero ID, or FF in any profile field, marks the slot as unused: the
			// text fields are cleared and the registers get FFFF, FFFF, 0xFF and 0xFFFF.
			if (idTxt.equals("FFFFFFFF") || idTxt.equals("00000000") || orgTxt.equals("FF") || funcTxt.equals("FF") || typeTxt.equals("FF")) {
				idTxt = "FFFFFFFF";
				orgTxt = "FF";
				funcTxt = "FF";
				typeTxt = "FF";
				
				idFields[i].setText("");
				orgFields[i].setText("");
				funcFields[i].setText("");
				typeFields[i].setText("");
			} else {
				// Only three ORG values are kept, each replaced by its register code (A5 to 07, D5
				// to 06, F6 to 05), which loadFromDevice maps back. The fields are rewritten with
				// the padded upper-case text; any other ORG makes the slot unused like the markers
				// above.
				switch (orgTxt) {
				case "A5":
					idFields[i].setText(idTxt);
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					typeFields[i].setText(typeTxt);
					
					orgTxt = "07";
					break;
				// In this branch the ID field keeps the text the user typed rather than the padded
				// form.
				case "D5":
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					typeFields[i].setText(typeTxt);
					
					orgTxt = "06";
					break;
				case "F6":
					idFields[i].setText(idTxt);
					orgFields[i].setText(orgTxt);
					funcFields[i].setText(funcTxt);
					typeFields[i].setText(typeTxt);
					
					orgTxt = "05";
					break;
				default:
					idTxt = "FFFFFFFF";
					orgTxt = "FF";
					funcTxt = "FF";
					typeTxt = "FF";
					
					idFields[i].setText("");
					orgFields[i].setText("");
					funcFields[i].setText("");
					typeFields[i].setText("");
					
					break;
				}
			}
			
			// "001A2B3C" gives 0x001A = 26 and 0x2B3C = 11068, and FUNC "02" with TYPE "05" gives
			// 0x0205 = 517. parseInt throws NumberFormatException for text that is no hex, and
			// that exception leaves storeToDevice, so the registers after this point are not
			// written.
			newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(0, 4), 16);
			newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(4), 16);
			newConfig[baseIndex++] = Integer.parseInt(orgTxt, 16);
			newConfig[baseIndex++] = Integer.parseInt(funcTxt + typeTxt, 16);
		}
		
		//Alarmbedingungen
		newConfig[690] = alarmBatteryCombo.getSelectedIndex();
		// Registers 690 to 692 hold the battery, error and communication alarm indexes in that
		// order.
		newConfig[691] = alarmErrorCombo.getSelectedIndex();
		newConfig[692] = alarmCommunicationCombo.getSelectedIndex();
		
		// Eight slots of eight registers, 693 to 756: four combo indexes, two registers for the ID
		// in a520Fields, then two registers skipped that hold the ID shown in
		// actuatorThanosIdFields.
		baseIndex = 693;
		for (int i = 0; i < 8; i++) {
			newConfig[baseIndex++] = setpointSelectionCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = temperatureSelectionCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = windowStateCombos[i].getSelectedIndex();
			newConfig[baseIndex++] = operationModeCombos[i].getSelectedIndex();
			
			// Same padding as the sensor IDs: upper case, then leading zeros up to eight digits.
			idTxt = a520Fields[i].getText();
			idTxt = idTxt.toUpperCase();
			for (int j = idTxt.length(); j < 8; j++) {
				idTxt = "0" + idTxt;
			}
			
			// An all-F or all-zero ID clears the field and stores FFFF in both registers; any
			// other ID is written back to the field in its padded form.
			if (idTxt.equals("FFFFFFFF") || idTxt.equals("00000000")) {
				a520Fields[i].setText("");
				newConfig[baseIndex++] = 0xFFFF;
				newConfig[baseIndex++] = 0xFFFF;
			} else {
				a520Fields[i].setText(idTxt);
				newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(0, 4), 16);
				newConfig[baseIndex++] = Integer.parseInt(idTxt.substring(4), 16);
			}

			// Skips the last two registers of the slot, which this method leaves as they were.
			baseIndex++;
			baseIndex++;
		}
		
		//Schaltprogramm
		baseIndex = 760;
		// Fifteen slots of five registers, 760 to 834: day mask, hour index, minute index, action
		// index and parameter.
		for (int i = 0; i < 15; i++) {
			int day = 0;
			
			// Monday to Sunday set bits 0 to 6, the same positions loadFromDevice tests.
			if (dayCheckBoxesA[i].isSelected()) {
				day = ByteUtils.setBit(day, 0);
			}
			if (dayCheckBoxesB[i].isSelected()) {
				day = ByteUtils.setBit(day, 1);
			}
			if (dayCheckBoxesC[i].isSelected()) {
				day = ByteUtils.setBit(day, 2);
			}
			if (dayCheckBoxesD[i].isSelected()) {
				day = ByteUtils.setBit(day, 3);
			}
			if (dayCheckBoxesE[i].isSelected()) {
				day = ByteUtils.setBit(day, 4);
			}
			if (dayCheckBoxesF[i].isSelected()) {
				day = ByteUtils.setBit(day, 5);
			}
			if (dayCheckBoxesG[i].isSelected()) {
				day = ByteUtils.setBit(day, 6);
			}
			
			// A slot with no day ticked is stored as five zero registers, whatever its time and
			// action say; loadFromDevice treats mask 0 or 65535 as an empty slot.
			if (day == 0) {
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
				newConfig[baseIndex++] = 0x0000;
			} else {
				newConfig[baseIndex++] = day;
				newConfig[baseIndex++] = hourCombos[i].getSelectedIndex();
				newConfig[baseIndex++] = minuteCombos[i].getSelectedIndex();
				newConfig[baseIndex++] = actionCombos[i].getSelectedIndex();
				// the fifth register holds the action parameter where there is one, otherwise 0
				if (actionCombos[i].getSelectedIndex() != 0) {
					// Actions 1 to 6 store the Double parameter as tenths, so 2.5 becomes 25;
					// continue skips the zero written at the end of the loop body, so the slot
					// still uses exactly five registers.
					if (actionCombos[i].getSelectedIndex() > 0 && actionCombos[i].getSelectedIndex() < 7) {
						newConfig[baseIndex++] = (int) (((Double) actionParameterSpinners[i].getValue()).doubleValue() * 10);
						continue;
					}
					// This test holds only for actions 27 to 48, whose Integer parameter from 0 to
					// 9 is stored unchanged.
					if ((actionCombos[i].getSelectedIndex() <= 6 || actionCombos[i].getSelectedIndex() >= 27)
							&& actionCombos[i].getSelectedIndex() > 26 && actionCombos[i].getSelectedIndex() < 49) {
						newConfig[baseIndex++] = ((Integer) actionParameterSpinners[i].getValue()).intValue();
						continue;
					}
				}
			}
			
			// Fifth register for empty slots, action 0 and actions without a parameter.
			newConfig[baseIndex++] = 0x0000;
		}
		
		//Kurzbezeichnung
		baseIndex = 835;
		// Seven registers from 835 to 841 hold the device description: zeros when getDescription
		// returns null, otherwise its first 14 characters packed two per register with space
		// padding, the same way as the messages.
		if (device.getDescription() == null) {
			for (int i = 835; i < 842; i++) {
				newConfig[i] = 0;
			}
		} else {
			String shortInfo = device.getDescription();
			
			int i = 0;
			while (i < 14) {
				if (shortInfo.length() == 0) {
					highByte = 0x0000;
					i++;
				} else {
					if (i < shortInfo.length()) {
						highByte = shortInfo.charAt(i++);
					} else {
						highByte = 0x0020;
						i++;
					}
				}
				
				if (shortInfo.length() == 0) {
					lowByte = 0x0000;
					i++;
				} else {
					if (i < shortInfo.length()) {
						lowByte = shortInfo.charAt(i++);
					} else {
						lowByte = 0x0020;
						i++;
					}
				}
				
				newConfig[baseIndex++] = ByteUtils.toUnsignedShort((byte) highByte, (byte) lowByte);
			}
		}
	}

    /**
     * Fills every control from getRegisterArrayDevice, following the register layout storeToDevice
     * writes. Each combo register must hold a valid index: setSelectedIndex throws
     * IllegalArgumentException for values outside -1 to count − 1, and the controls after it are
     * then not filled.
     */
    @Override
    public final void loadFromDevice() {        
        // An EnOcean ID of -1 makes the method return without touching any control.
        if (device.getEnoceanID() != -1) {
            String registerHex;


            // Reads from getRegisterArrayDevice, while storeToDevice writes into
            // getRegisterArrayAC; the register numbers are the same in both arrays.
            int[] data = device.getRegisterArrayDevice();

            // Registers 102 to 104 are shown as ByteUtils hex text, 105 and 106 below as decimal
            // numbers.
            bootLoaderVersionField.setText(ByteUtils.toHexString(data[102])); //Bootloader version
            operatingUnitVersionField.setText(ByteUtils.toHexString(data[103])); //Address
            netUnitVersionField.setText(ByteUtils.toHexString(data[104])); //ID3
            touchPanelVersionField.setText("" + data[105]); //Range
            parameterVersionField.setText("" + data[106]); //Note
            // Zero selects deviceSRadio; any other value selects deviceLRadio.
            if (data[107] == 0) {
                deviceSRadio.setSelected(true);
            } else {
                deviceLRadio.setSelected(true);
            }
            // Any non-zero value ticks the humidity sensor box.
            if(data[108] == 0)
            {
                 humiditySensorCheckBox.setSelected(false);
            }
            else
            {
                 humiditySensorCheckBox.setSelected(true);
            }
            // Combo registers are used directly as indexes, mirroring storeToDevice.
            automaticKeyLockCombo.setSelectedIndex(data[110]);
            showChannelNumbersCombo.setSelectedIndex(data[111]);
            channelNumberZeroCombo.setSelectedIndex(data[112]);
            deviceOrientationCombo.setSelectedIndex(data[113]);
            keyPressVolumeSpinner.setValue(data[114]);
            calendarDateCombo.setSelectedIndex(data[115]);
            showTimeOfDayCombo.setSelectedIndex(data[116]);
            timeModeCombo.setSelectedIndex(data[117]);
            modeAfterResetCombo.setSelectedIndex(data[118]);
            modeSelectionCombo.setSelectedIndex(data[119]);
            // The register holds tenths, so 35 shows 3.5; humidityOffsetSpinner below is scaled the same
            // way.
            temperatureOffsetSpinner.setValue(data[120] / 10.0);
            temperatureAppearanceCombo.setSelectedIndex(data[121]);
            temperatureShowCombo.setSelectedIndex(data[122]);
            temperatureUnitCombo.setSelectedIndex(data[123]);
            humidityOffsetSpinner.setValue(data[125] / 10.0);
            humidityAppearanceCombo.setSelectedIndex(data[126]);
            humidityShowCombo.setSelectedIndex(data[127]);
            backgroundColorCombo.setSelectedIndex(data[130]);
            brightnessDisplayActiveSpinner.setValue(data[131]);
            brightnessDisplayDimmedSpinner.setValue(data[132]);
            brightnessDisplayStandbySpinner.setValue(data[133]);
            brightnessKeysActiveSpinner.setValue(data[134]);
            brightnessKeysDimmedSpinner.setValue(data[135]);
            brightnessKeysStandbySpinner.setValue(data[136]);
            // Register 107 decides both submenu spinners: non-zero disables them and shows 0, and
            // storeToDevice then leaves registers 137 and 144 alone.
            if(data[107] == 0)
            {
                submenuCountSpinner.setEnabled(true);
                submenuCountSpinner.setValue(data[137]);
            }
            else
            {
                submenuCountSpinner.setEnabled(false);
                 submenuCountSpinner.setValue(0);
            }
            displayedValueDurationSpinner.setValue(data[138]);
            cleaningDurationSpinner.setValue(data[139]);
            switchingTimeActiveSpinner.setValue(data[140]);
            switchingTimeDimmedSpinner.setValue(data[141]);
            displayMenuDurationSpinner.setValue(data[142]);
            displayActionDurationSpinner.setValue(data[143]);
            if(data[107] == 0)
            {
                displaySubmenuDurationSpinner.setEnabled(true);
                displaySubmenuDurationSpinner.setValue(data[144]);
            }
            else
            {
                displaySubmenuDurationSpinner.setEnabled(false);
                displaySubmenuDurationSpinner.setValue(0);
            }
            separator1Combo.setSelectedIndex(data[145]);
            separator2Combo.setSelectedIndex(data[146]);
            separator3Combo.setSelectedIndex(data[147]);
            separator4Combo.setSelectedIndex(data[148]);
            separator5Combo.setSelectedIndex(data[149]);
            showMainMenuCombo.setSelectedIndex(data[150]);
            passcodeSpinner.setValue(data[151]);
            // Values above 159 are decoded from the hex text: the character at position 5 is the
            // lower digit of the high byte and gives the channel, and the text from position 6 is
            // the low byte, so the bytes 2 and 162 give channel 2 and index 162 − 159 = 3. Values
            // up to 159 select index 0 and leave clipChannelSpinner as it was.
            if(data[155] > 159)
            {
                String str = ByteUtils.toHexString(data[155]);
                clipChannelSpinner.setValue(Integer.parseInt(str.substring(5,6)));
                clipButtonCombo.setSelectedIndex(Integer.parseInt(str.substring(6),16) - 159);
            }
            else
            {
                clipButtonCombo.setSelectedIndex(0);
            }
            
            // Resetting the five channel spinners first means keys whose code carries no channel
            // show 0.
            menuKey1ChannelSpinner.setValue(0);
            menuKey4ChannelSpinner.setValue(0);
            menuKey5ChannelSpinner.setValue(0);
            menuKey6ChannelSpinner.setValue(0);
            menuKey7ChannelSpinner.setValue(0);
            // The fixed codes 0, 12, 13, 15 and 192 are tested before the nibble split.
            // setSelectedIndex fires the combo's action, so actionPerformed installs the matching
            // spinner model before the value is set below.
            if(data[156] == 0)
                menuKey1Combo.setSelectedIndex(0);
            else if(data[156] == 12)
                menuKey1Combo.setSelectedIndex(9);
            else if(data[156] == 13)
                menuKey1Combo.setSelectedIndex(12);
            else if(data[156] == 15)
                menuKey1Combo.setSelectedIndex(13);
            else if(data[156] == 192)
                menuKey1Combo.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                // Splits the register into nibbles: h is bits 12-15, l is bits 8-11 and i is bits
                // 0-3, while bits 4-7 are not read. For example, 8965 (0x2305) gives h=2, l=3,
                // i=5, so the combo goes to index 2 and menuKey1ChannelSpinner to 5.
                h = data[156]/256/16;
                l = data[156]/256%16;
                i = (data[156]%256)%16;
                // A low nibble below 7 is the index-in-top-nibble form: 0x2005 (8197) gives index
                // 2 with channel 5. A low nibble of 7 is index 4, and 8 to 11 or 14 mean index =
                // nibble − 3 with the channel taken from l, so 0x309 gives index 6 with channel 3.
                if(i < 7)
                {
                    menuKey1Combo.setSelectedIndex(h);
                    menuKey1ChannelSpinner.setValue(i);
                }
                else if(i == 7)
                    menuKey1Combo.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    menuKey1Combo.setSelectedIndex(i-3);
                    menuKey1ChannelSpinner.setValue(l);
                }
                else if(i == 12)
                    menuKey1Combo.setSelectedIndex(9);
                else if(i == 13)
                    menuKey1Combo.setSelectedIndex(12);
                
            }
            
            // Same layout as data[156]; the decoded value goes to menuKey4ChannelSpinner.
            if(data[157] == 0)
                menuKey4Combo.setSelectedIndex(0);
            else if(data[157] == 12)
                menuKey4Combo.setSelectedIndex(9);
            else if(data[157] == 13)
                menuKey4Combo.setSelectedIndex(12);
            else if(data[157] == 15)
                menuKey4Combo.setSelectedIndex(13);
            else if(data[157] == 192)
                menuKey4Combo.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[157]/256/16;
                l = data[157]/256%16;
                i = (data[157]%256)%16;
                if(i < 7)
                {
                    menuKey4Combo.setSelectedIndex(h);
                    menuKey4ChannelSpinner.setValue(i);
                }
                else if(i == 7)
                    menuKey4Combo.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    menuKey4Combo.setSelectedIndex(i-3);
                    menuKey4ChannelSpinner.setValue(l);
                }
                else if(i == 12)
                    menuKey4Combo.setSelectedIndex(9);
                else if(i == 13)
                    menuKey4Combo.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to menuKey5ChannelSpinner.
            if(data[158] == 0)
                menuKey5Combo.setSelectedIndex(0);
            else if(data[158] == 12)
                menuKey5Combo.setSelectedIndex(9);
            else if(data[158] == 13)
                menuKey5Combo.setSelectedIndex(12);
            else if(data[158] == 15)
                menuKey5Combo.setSelectedIndex(13);
            else if(data[158] == 192)
                menuKey5Combo.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[158]/256/16;
                l = data[158]/256%16;
                i = (data[158]%256)%16;
                if(i < 7)
                {
                    menuKey5Combo.setSelectedIndex(h);
                    menuKey5ChannelSpinner.setValue(i);
                }
                else if(i == 7)
                    menuKey5Combo.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    menuKey5Combo.setSelectedIndex(i-3);
                    menuKey5ChannelSpinner.setValue(l);
                }
                else if(i == 12)
                    menuKey5Combo.setSelectedIndex(9);
                else if(i == 13)
                    menuKey5Combo.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to menuKey6ChannelSpinner.
            if(data[159] == 0)
                menuKey6Combo.setSelectedIndex(0);
            else if(data[159] == 12)
                menuKey6Combo.setSelectedIndex(9);
            else if(data[159] == 13)
                menuKey6Combo.setSelectedIndex(12);
            else if(data[159] == 15)
                menuKey6Combo.setSelectedIndex(13);
            else if(data[159] == 192)
                menuKey6Combo.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[159]/256/16;
                l = data[159]/256%16;
                i = (data[159]%256)%16;
                if(i < 7)
                {
                    menuKey6Combo.setSelectedIndex(h);
                    menuKey6ChannelSpinner.setValue(i);
                }
                else if(i == 7)
                    menuKey6Combo.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    menuKey6Combo.setSelectedIndex(i-3);
                    menuKey6ChannelSpinner.setValue(l);
                }
                else if(i == 12)
                    menuKey6Combo.setSelectedIndex(9);
                else if(i == 13)
                    menuKey6Combo.setSelectedIndex(12);
            }
            
            // Same layout as data[156]; the decoded value goes to menuKey7ChannelSpinner.
            if(data[160] == 0)
                menuKey7Combo.setSelectedIndex(0);
            else if(data[160] == 12)
                menuKey7Combo.setSelectedIndex(9);
            else if(data[160] == 13)
                menuKey7Combo.setSelectedIndex(12);
            else if(data[160] == 15)
                menuKey7Combo.setSelectedIndex(13);
            else if(data[160] == 192)
                menuKey7Combo.setSelectedIndex(10);
            else
            {
                int h;
                int l;
                int i;
                h = data[160]/256/16;
                l = data[160]/256%16;
                i = (data[160]%256)%16;
                if(i < 7)
                {
                    menuKey7Combo.setSelectedIndex(h);
                    menuKey7ChannelSpinner.setValue(i);
                }
                else if(i == 7)
                    menuKey7Combo.setSelectedIndex(4);
                else if(i == 8 || i == 9 || i == 10 || i == 11 || i == 14)
                {
                    menuKey7Combo.setSelectedIndex(i-3);
                    menuKey7ChannelSpinner.setValue(l);
                }
                else if(i == 12)
                    menuKey7Combo.setSelectedIndex(9);
                else if(i == 13)
                    menuKey7Combo.setSelectedIndex(12);
            }
            
            // Registers 161 to 184 fill direct button rows 0 to 23 with the clip decoding. 2478 is
            // one above 0x09AD (2477), which is channel 9 with the highest index 14 (14 + 159 =
            // 173 = 0xAD); values outside 160 to 2477 clear the row to index 0 and channel 0.
            for(int i=161;i<185;i++)
            {
                if(data[i] > 159 && data[i] < 2478)
                {
                    String str = ByteUtils.toHexString(data[i]);
                    directButtonChannelSpinners[i-161].setValue(Integer.parseInt(str.substring(5,6)));
                    directButtonCombos[i-161].setSelectedIndex(Integer.parseInt(str.substring(6),16) - 159);
                }
                else
                {
                    directButtonChannelSpinners[i-161].setValue(0);
                    directButtonCombos[i-161].setSelectedIndex(0);
                }
            }
            
            lightOnOffInvertCombo.setSelectedIndex(data[185]);
            lightDimmInvertCombo.setSelectedIndex(data[186]);
            shutterBlindsInvertCombo.setSelectedIndex(data[187]);
            universalOnOffInvertCombo.setSelectedIndex(data[188]);
            universalUpDownInvertCombo.setSelectedIndex(data[189]);
            sceneInvertCombo.setSelectedIndex(data[190]);
            
            // Reads the six 26-register setpoint blocks from 200 in the order storeToDevice writes
            // them; counter advances by one per register.
            int counter = 200;

            for (int i = 0; i < 6; i++) {
                upperRangeSpinners[i].setValue(data[counter++] / 10.0);
                lowerRangeSpinners[i].setValue(data[counter++] / 10.0);
                stepSizeSpinners[i].setValue(data[counter++] / 10.0);
                baseSetpointSpinners[i].setValue(data[counter++] / 10.0);
                
                setpointAppearanceCombos[i].setSelectedIndex(data[counter++]);
                appearanceIntoSetpointMenuCombos[i].setSelectedIndex(data[counter++]);
                setpointShowEffectiveCombos[i].setSelectedIndex(data[counter++]);
                setpointShowOffsetCombos[i].setSelectedIndex(data[counter++]);
                
                // The three unit registers are read back as characters.
                String setpointUnitText = "";
                setpointUnitText = setpointUnitText + Character.toString((char) data[counter++]);
                setpointUnitText = setpointUnitText + Character.toString((char) data[counter++]);
                setpointUnitText = setpointUnitText + Character.toString((char) data[counter++]);
                // Any "F" among the three characters selects index 0; anything else, zeros
                // included, selects index 1.
                if(setpointUnitText.contains("F"))
                    setpointUnitCombos[i].setSelectedIndex(0);
                else
                    setpointUnitCombos[i].setSelectedIndex(1);
                
                String s = "";
                for (int k = 0; k < 14; k++) { //name text
                    // Only codes 32 to 254 are kept, so zero padding disappears while space
                    // padding stays part of the shown name.
                    int c = Integer.parseInt(ByteUtils.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s = s + Character.toString(a);
                    }
                }
                nameFields[i].setText(s);
                eepCombos[i].setSelectedIndex(data[counter++]);
            }

            // Occupancy registers 360 to 364 map straight back to their controls except the
            // lowering value below.
            occupancyStateCombo.setSelectedIndex(data[360]);
            showOccupancyCombo.setSelectedIndex(data[361]);
            bypassTimeSpinner.setValue(data[362]);
            // Reverses the +30000 and tenths encoding: 29980 shows -2.0.
            loweringValueSpinner.setValue((data[363] - 30000) / 10.0);

            setpointShiftCombo.setSelectedIndex(data[364]);
            // From 65280 on, the value continues after the plain indexes, so 65280 selects index 3
            // and 65281 index 4. stageAfterResetCombo below uses an offset of 4 instead.
            if(data[365] < 65280)
                fanCoilStagesCombo.setSelectedIndex(data[365]);
            else
               fanCoilStagesCombo.setSelectedIndex(data[365] - 65280 + 3); 
            if(data[366] < 65280)
                stageAfterResetCombo.setSelectedIndex(data[366]); 
            else
               stageAfterResetCombo.setSelectedIndex(data[366] - 65280 + 4); 
            displayedStageAfterResetCombo.setSelectedIndex(data[367]);
            displayedStageInAutoModeCombo.setSelectedIndex(data[368]);
            fanStageOffCombo.setSelectedIndex(data[369]);
            lowestFanStageSpinner.setValue(data[370]);

            // Seven registers per message; the hex text positions 4 to 5 and 6 to 7 are its two
            // characters, each kept only when its code lies in 32 to 254.
            counter = 375;

            for (int j = 0; j < 8; j++) {
                String s = "";
                for (int i = 0; i < 7; i++) {
                    registerHex = ByteUtils.toHexString(data[counter]);
                    int c = Integer.parseInt(registerHex.substring(4, 6), 16);
                    int c1 = Integer.parseInt(registerHex.substring(6), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s = s + Character.toString(a);
                    }

                    if (c1 > 31 && c1 < 255) {
                        char a = (char) c1;
                        s = s + Character.toString(a);
                    }
                    counter++;
                    // setText runs after each register, so the field ends with the text of all
                    // seven registers.
                    messageFields[j].setText(s);
                }
            }

            // Values below 256 mean left index 0; from 256 on, left index 1 and the right index is
            // the value minus 256, so 268 gives right index 12.
            for (int j = 0; j < 4; j++){
                if (data[j + 435]<256){
                    inputLeftCombos[j].setSelectedIndex(0);
                    inputRightCombos[j].setSelectedIndex(data[j + 435]);
                    
                }
                else{
                    inputLeftCombos[j].setSelectedIndex(1);
                    inputRightCombos[j].setSelectedIndex(data[j + 435]-256);
                    
                }
            }
            
            // Reads six blocks of three unit and fourteen name registers from 440, one character
            // per register, dropping codes outside 32 to 254.
            counter = 440;
            for(int i=0;i<6;i++) //external panel
            {
                String unitText = "";
                String nameText = "";
                
                for (int k = 0; k < 3; k++) {//unit text
                    int c = Integer.parseInt(ByteUtils.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        unitText = unitText + Character.toString(a);
                    }
                }
                for (int k = 0; k < 14; k++) { //name text
                    int c = Integer.parseInt(ByteUtils.toHexString(data[counter++]), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        nameText = nameText + Character.toString(a);
                    }
                }
                extValueUnitFields[i].setText(unitText);
                extValueNameFields[i].setText(nameText);
            }
            
            // Bit i of 542 drives extValueShowCombos[i], and bit i of 543 drives extValueAppearanceCombos[i]. Only bits
            // 0 to 5 are read.
            for(int i=0;i<6;i++) //input states
            {
                if(ByteUtils.testBit(data[542], i))
                   extValueShowCombos[i].setSelectedIndex(1);
                else
                    extValueShowCombos[i].setSelectedIndex(0);
                
                if(ByteUtils.testBit(data[543], i))
                   extValueAppearanceCombos[i].setSelectedIndex(1);
                else
                    extValueAppearanceCombos[i].setSelectedIndex(0);
            }
            
            // Twenty slots of seven registers from 545: three combo indexes, then the ID, ORG code
            // and FUNC/TYPE register.
            counter = 545;
            for(int i=0;i<20;i++) //input commands
            {
                String str = "";
                
                alarmCommunicationCombos[i].setSelectedIndex(data[counter++]);
                representSensorValueCombos[i].setSelectedIndex(data[counter++]);
                sensorValueCombos[i].setSelectedIndex(data[counter++]);
                // The last four hex characters of each of the two ID registers join into the
                // eight-digit ID.
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                {
                    idFields[i].setText(str);
                    // ORG codes 05, 06 and 07 map back to F6, D5 and A5; any other code leaves
                    // orgFields unchanged.
                    String ss = ByteUtils.toHexString(data[counter++]).substring(6);
                    switch (ss) {
                        case "05":
                            orgFields[i].setText("F6");
                            break;
                        case "06":
                            orgFields[i].setText("D5");
                            break;
                        case "07":
                            orgFields[i].setText("A5");
                            break;
                    }
                    // FUNC comes from the high byte and TYPE from the low byte of the same
                    // register, so counter advances only on the second read.
                    funcFields[i].setText(ByteUtils.toHexString(data[counter]).substring(4, 6));
                    typeFields[i].setText(ByteUtils.toHexString(data[counter++]).substring(6));
                }
                else
                {
                    idFields[i].setText("");
                    orgFields[i].setText("");
                    funcFields[i].setText("");
                    typeFields[i].setText("");
                    // Skips the ORG and FUNC/TYPE registers of an unused slot so the next slot
                    // still starts seven registers on.
                    counter++;
                    counter++;
                }
                
            }
            
            // Alarm indexes come straight from registers 690 to 692.
            alarmBatteryCombo.setSelectedIndex(data[690]);
            alarmErrorCombo.setSelectedIndex(data[691]);
            alarmCommunicationCombo.setSelectedIndex(data[692]);
            
            // Eight slots of eight registers each, covering 693 to 756: four combo indexes, then
            // two registers each for two IDs. A blank ID clears its field.
            counter = 693;
            for(int i=0;i<8;i++)
            {
                String str = "";
                
                setpointSelectionCombos[i].setSelectedIndex(data[counter++]);
                temperatureSelectionCombos[i].setSelectedIndex(data[counter++]);
                windowStateCombos[i].setSelectedIndex(data[counter++]);
                operationModeCombos[i].setSelectedIndex(data[counter++]);
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                // An all-F or all-zero ID shows as an empty field, matching how storeToDevice
                // writes an empty one.
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                    a520Fields[i].setText(str);
                else
                    a520Fields[i].setText("");
                // The second ID pair is read into the non-editable actuatorThanosIdFields with the
                // same empty-ID rule.
                str = "";
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                str += ByteUtils.toHexString(data[counter++]).substring(4);
                if(!str.equals("FFFFFFFF") && !str.equals("00000000"))
                    actuatorThanosIdFields[i].setText(str);
                else
                    actuatorThanosIdFields[i].setText("");
            }

            // Fifteen slots of five registers from 760, the layout storeToDevice writes.
            counter = 760;
            for (int m = 0; m < 15; m++) {
                int dayMask;
                dayMask = data[counter++];
                // Mask 0 and 65535 mark an empty slot; any other value is split into the seven
                // weekday boxes by bits 0 to 6.
                if (dayMask != 65535 && dayMask != 0) {
                    if(ByteUtils.testBit(dayMask, 0))
                       dayCheckBoxesA[m].setSelected(true);
                    else
                        dayCheckBoxesA[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 1))
                       dayCheckBoxesB[m].setSelected(true);
                    else
                        dayCheckBoxesB[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 2))
                       dayCheckBoxesC[m].setSelected(true);
                    else
                        dayCheckBoxesC[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 3))
                       dayCheckBoxesD[m].setSelected(true);
                    else
                        dayCheckBoxesD[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 4))
                       dayCheckBoxesE[m].setSelected(true);
                    else
                        dayCheckBoxesE[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 5))
                       dayCheckBoxesF[m].setSelected(true);
                    else
                        dayCheckBoxesF[m].setSelected(false);
                    if(ByteUtils.testBit(dayMask, 6))
                       dayCheckBoxesG[m].setSelected(true);
                    else
                        dayCheckBoxesG[m].setSelected(false);
                    
                    // The stored hour index works in either format, since both hour lists have 24
                    // entries in the same hour order.
                    hourCombos[m].setSelectedIndex(data[counter++]);
                    
                    minuteCombos[m].setSelectedIndex(data[counter++]);
                    int i = data[counter++];
                    // Selecting the action fires actionPerformed for this slot, which may install
                    // a model; the branches below then replace it with their own model.
                    actionCombos[m].setSelectedIndex(i);
                    int j = data[counter++];
                    
                    // Actions 1 to 6 get a Double model from 0.0 to 100.0 and the stored tenths
                    // are divided back, so 25 shows 2.5.
                    if(i > 0 && i < 7)
                    {
                        actionParameterSpinners[m].setModel(new SpinnerNumberModel(0D, 0D, (double) 100.0, 0.1d));
                        actionParameterSpinners[m].setEnabled(true);
                        actionParameterSpinners[m].setValue(j / 10.0);
                    }
                    else if(i > 26 && i < 49)
                    {
                        // Actions 27 to 48 get the Integer 0 to 9 model and the register value
                        // unchanged.
                        actionParameterSpinners[m].setModel(new SpinnerNumberModel(0, 0, 9, 1));
                        actionParameterSpinners[m].setEnabled(true);
                        actionParameterSpinners[m].setValue(j);
                    }
                    else
                    {
                        // Other actions leave the spinner disabled with value 0.
                        actionParameterSpinners[m].setEnabled(false);
                        actionParameterSpinners[m].setValue(0);
                    }
                    

                } else {
                    // An empty slot clears every box and resets hour, minute and action to index
                    // 0.
                    dayCheckBoxesA[m].setSelected(false);
                    dayCheckBoxesB[m].setSelected(false);
                    dayCheckBoxesC[m].setSelected(false);
                    dayCheckBoxesD[m].setSelected(false);
                    dayCheckBoxesE[m].setSelected(false);
                    dayCheckBoxesF[m].setSelected(false);
                    dayCheckBoxesG[m].setSelected(false);
                    hourCombos[m].setSelectedIndex(0);
                    minuteCombos[m].setSelectedIndex(0);
                    actionCombos[m].setSelectedIndex(0);
                    actionParameterSpinners[m].setEnabled(false);
                    actionParameterSpinners[m].setValue(0);
                    // Skips the hour, minute, action and parameter registers of the empty slot.
                    counter++;
                    counter++;
                    counter++;
                    counter++;
                }

            }


            // Runs only when the array has more than 841 entries. It reads the seven registers
            // at 835 to 841, where storeToDevice writes the short description. A text starting with
            // seven spaces is not stored.
            if (data.length > 841) { //load short description
                counter = 835;
                String s2 = "";

                // Each register gives two characters from hex text positions 4 to 5 and 6 to 7,
                // dropping codes outside 32 to 254.
                for (int k = 0; k < 7; k++) {
                    registerHex = ByteUtils.toHexString(data[counter++]);
                    int c = Integer.parseInt(registerHex.substring(4, 6), 16);
                    int c1 = Integer.parseInt(registerHex.substring(6), 16);
                    if (c > 31 && c < 255) {
                        char a = (char) c;
                        s2 = s2 + Character.toString(a);
                    }
                    if (c1 > 31 && c1 < 255) {
                        char a = (char) c1;
                        s2 = s2 + Character.toString(a);
                    }
                }
                if (!s2.startsWith("       ")) {
                    device.setShortDesc(s2);
                }
            }
        }



    }
    
	
	@Override
	public void insertUpdate(DocumentEvent e) {}

	@Override
	public void removeUpdate(DocumentEvent e) {}

	@Override
	public void changedUpdate(DocumentEvent e) {}

	/**
	 * Forwards to the shared static device; does nothing while none is set.
	 */
	@Override
	final public void setDeviceVisible(boolean editable) {
		if (device != null) {
			device.setVisible(editable);
		}
	}

	/**
	 * Drops the shared device, so storeToDevice does nothing until setDevice runs again, and
	 * reloads the language properties that all instances share.
	 */
	@Override
	final public void clearSelection() {
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	final public void refreshList() {}
	
	/**
	 * This panel has no enabled checkbox; callers get null.
	 */
	@Override
	final public JCheckBox getEnabledCheckBox() {
		return null;
	}
	

	/**
	 * This panel has no profile combo; callers get null.
	 */
	@Override
	final public JComboBox<String> getProfileCombo() {
		return null;
	}


	/**
	 * Transfer handler of the twenty sensor ID fields: it lets selected text be dragged out and
	 * accepts only dropped sensor objects in, which fill the ID and the three profile fields of
	 * the sensor tab on show.
	 */
	final class ProfileTransferHandler extends TransferHandler {
		
		/**
		 * The enclosing panel, kept to reach its flavor and its sensor fields.
		 */
		private ConfigPanel owner;
		
		ProfileTransferHandler() {
			super();
			this.owner = ConfigPanel.this;
		}
		
		/**
		 * Text can be copied or moved out of the ID field.
		 */
		@Override
		final public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		@Override
		final public Transferable createTransferable(JComponent c) {
			// Exports only the selected text as a StringSelection, which offers string flavors but
			// not localObjectFlavor, so canImport of these handlers does not accept such text.
			return new StringSelection(((JTextComponent) c).getSelectedText());
		}

		@Override
		final public void exportDone(JComponent c, Transferable tran, int action) {
			// After a move the dragged selection is deleted from the source field.
			if (action == MOVE) {
				((JTextComponent) c).replaceSelection("");
			}
		}

		@Override
		final public boolean canImport(TransferHandler.TransferSupport support) {
			// Accepts only transfers that offer localObjectFlavor; plain text is refused.
			if (!support.isDataFlavorSupported(this.owner.localObjectFlavor)) {
				return false;
			}
			return true;
		}

		// Fills the last visible profile row with the id and profile of a dropped sensor.
		@Override
		final public boolean importData(TransferHandler.TransferSupport support) {
			// The transfer data must be an Object[]; its first sensor element decides the result,
			// elements before it that are not sensors are skipped, and without any sensor the
			// method ends with false.
			try {
				final Transferable tran = support.getTransferable();
				if (tran.isDataFlavorSupported(this.owner.localObjectFlavor)) {
					final Object nodes = tran.getTransferData(this.owner.localObjectFlavor);
					if (nodes instanceof Object[]) {
						final Object[] nodes2 = (Object[]) nodes;
						for (int i=0; i<nodes2.length; i++) {
							final Object node = nodes2[i];
							if (node instanceof com.lorvetro.device.Sensor) {
								
								final com.lorvetro.device.Sensor sensor = (com.lorvetro.device.Sensor)node;
								int idx = -1;
								// In a JTabbedPane only the page of the selected tab is visible,
								// so idx ends on the sensor tab on show; with none visible idx
								// stays -1, the array access throws and the catch returns false.
								for (int j=0; j<20; j++) {
									if (this.owner.sensorPanels[j].isVisible()) {
										idx = j;
									}
								}
								// The profile text is cut by position: "A5-02-05" gives ORG "A5",
								// FUNC "02" and TYPE "05".
								final String profile = sensor.getProfile();
								// Uses the static device; if none is set the NullPointerException
								// is caught and the drop refused.
								if (ConfigPanel.device.isSupported(profile)) {
									this.owner.idFields[idx].setText(sensor.getIdString(false));
									this.owner.orgFields[idx].setText(profile.substring(0,2));
									this.owner.funcFields[idx].setText(profile.substring(3,5));
									this.owner.typeFields[idx].setText(profile.substring(6));
									
								} else {
									return false;
								}
								// Returns after the first sensor, so later elements of the array
								// are ignored.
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
				return false;
			}
			// Reached when the array holds no sensor at all.
			return false;
		}
	}

	
	/**
	 * Transfer handler of the eight actuator ID fields; same as ProfileTransferHandler, but it
	 * accepts only sensors whose profile starts with "A5-20-" and fills just the ID field.
	 */
	final class A520TransferHandler extends TransferHandler {
		
		private ConfigPanel owner;
		
		A520TransferHandler() {
			super();
			this.owner = ConfigPanel.this;
		}
		
		@Override
		final public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		@Override
		final public Transferable createTransferable(JComponent c) {
			return new StringSelection(((JTextComponent) c).getSelectedText());
		}

		@Override
		final public void exportDone(JComponent c, Transferable tran, int action) {
			if ((action == MOVE)) {
				((JTextComponent) c).replaceSelection("");
			}
		}

		@Override
		final public boolean canImport(TransferHandler.TransferSupport support) {
			// Accepts only transfers that offer localObjectFlavor; plain text is refused.
			if (!support.isDataFlavorSupported(this.owner.localObjectFlavor)) {
				return false;
			}
			return true;
		}

		// Fills the last visible A5-20 row with the id of a dropped A5-20 sensor.
		@Override
		final public boolean importData(TransferHandler.TransferSupport support) {
			// Walks the dropped Object[] for its first sensor, as the sensor handler does;
			// anything that throws ends in the catch with false.
			try {
				final Transferable tran = support.getTransferable();
				if (tran.isDataFlavorSupported(this.owner.localObjectFlavor)) {
					final Object nodes = tran.getTransferData(this.owner.localObjectFlavor);
					if (nodes instanceof Object[]) {
						final Object[] nodes2 = (Object[]) nodes;
						for (int i=0; i<nodes2.length; i++) {
							final Object node = nodes2[i];
							if (node instanceof com.lorvetro.device.Sensor) {
								
								final com.lorvetro.device.Sensor sensor = (com.lorvetro.device.Sensor)node;
								int idx = -1;
								// Picks the actuator tab on show by its visible page; with none
								// visible idx stays -1 and the array access below throws.
								for (int j=0; j<8; j++) {
									if (this.owner.a520Panels[j].isVisible()) {
										idx = j;
									}
								}
								final String profile = sensor.getProfile();
								// Only profiles beginning with "A5-20-" are accepted; any other
								// sensor refuses the whole drop.
								if (profile.startsWith("A5-20-")) {
									this.owner.a520Fields[idx].setText(sensor.getIdString(false));
								} else {
									return false;
								}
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
				return false;
			}
			// Reached when the array holds no sensor at all.
			return false;
		}
	}
}
