package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.LengthLimitedDocument;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Builds every tab of the sensor configuration inside one JTabbedPane using absolute positioning.
 * Each container has a null layout and every child is placed by setBounds, so nothing reflows when
 * captions, fonts or the window size change. All choice lists come from the language properties. A
 * combo's selected index is therefore its position in addItem order, and reordering or inserting
 * items shifts the index for every entry after it.
 */
public class ConfigPanel implements TabbedSettingsView,ActionListener,DocumentListener {
	/**
	 * Read once when the class initialises and shared by every instance. Properties.getProperty
	 * returns null for a missing key. A label built from that alone shows nothing, but one built
	 * by concatenation shows the text "null", for example "null 1:".
	 */
	private static Properties language=AirConfig.getLanguage();

	private JTabbedPane tabbedPane;
//	info:
	private JPanel filterPanel;
	private JPanel alarmPanel;
	private JTextField bootLoaderVersionField;
	private JTextField addressField;
	private JTextField id3Field;
	private JTextField rangeField;
	private JTextField noteField;
	private JPanel devicePanel;
	private JRadioButton deviceLRadio;
	private JRadioButton autoRadio;
	private JCheckBox enabledCheckBox;
	
//	general:
	private JPanel generalPanel;
	
	private JPanel commonPanel;
	private JSpinner limitSpinner;
	private JLabel passcodeLabel;
	private JComboBox<String> modeAfterResetCombo;
	private JLabel modeAfterResetLabel;
	private JComboBox<String> modeSelectionCombo;
	private JLabel modeSelectionLabel;
	private JComboBox<String> automaticKeyLockCombo,inputTypeCombo,channelNumberZeroCombo,deviceOrientationCombo,beepCombo,lockCombo,dateCombo;
	private JSpinner keyPressVolumeSpinner;
	
	private JPanel heaterPanel;
	private JSpinner temperatureOffsetSpinner;
	private JLabel flowLabel;
	private JComboBox<String> flowBox,flowUnitBox,temperatureUnitCombo;
	private JLabel humidityLabel,dewPointLabel,co2Label;
	
	private JPanel coolerPanel;
	private JLabel humidityOffsetLabel;
	private JSpinner delaySpinner;
	private JComboBox<String> channelCombo,humidityShowCombo;
	private JLabel humidityAppearanceLabel,humidityShowLabel;
	
//	display:
	private JPanel displayPanel;
	private JComboBox<String> groupCombo;
	private JSpinner submenuCountSpinner;
	private JSpinner displaySubmenuDurationSpinner;
	private JSpinner displayActionDurationSpinner;
	private JSpinner displayedValueDurationSpinner;
	private JSpinner cleaningDurationSpinner;
	private JSpinner maxCo2Spinner;
	private JSpinner minVocSpinner;
	private JSpinner displayMenuDurationSpinner,brightnessDisplayActiveSpinner,brightnessDisplayDimmedSpinner,brightnessDisplayStandbySpinner,brightnessKeysActiveSpinner,brightnessKeysDimmedSpinner,brightnessKeysStandbySpinner;
	
	private JComboBox<String> alarmModeBox,alarmTypeBox,alarmLevelBox,alarmActionBox,alarmOutputBox,alarmDelayBox;
	private JLabel brightnessDisplayActiveLabel,brightnessDisplayDimmedLabel,brightnessDisplayStandbyLabel,brightnessKeysActiveLabel,brightnessKeysDimmedLabel,brightnessKeysStandbyLabel,minFlowLabel,displayedValueDurationLabel,cleaningModeDurationLabel,maxCo2Label,minVocLabel,
		displayMenuDurationLabel,displayActionDurationLabel,displaySubmenuDurationLabel,alarmModeLabel,alarmTypeLabel,alarmLevelLabel,alarmActionLabel,alarmOutputLabel,alarmDelayLabel,backgroundColorLabel;
	
//	button:
	private JButton applyButton;
	private JComboBox<String> clipButtonCombo,fanDirectionBox,heaterModeBox,coolerModeBox,keyCombo6,damperModeBox;
	private JSpinner fanMinSpinner,fanMaxSpinner,heaterSetSpinner,coolerSetSpinner,damperSetSpinner,clipChannelSpinner;
	
	private JComboBox<String> lightOnOffInvertCombo,lightDimmInvertCombo,shutterBlindsInvertCombo,universalOnOffInvertCombo,universalUpDownInvertCombo,sceneInvertCombo;
	
	/**
	 * Entry x is the combo for button x + 8; the constructor fills all 24.
	 */
	private JComboBox<String>[] directButtonCombos;
	private JSpinner[] directButtonChannelSpinners;
	
//	setpoint:
	private JSpinner[] gainSpinnersA,gainSpinnersB,gainSpinnersC,gainSpinnersD;
	private JComboBox<String>[] flagCombos,sensorCombos,setpointAppearanceCombos,setpointShowEffectiveCombos,setpointShowOffsetCombos;
	
	private  JTextField[] nameFields;
	private  JComboBox<String>[] endCombos;
	
//	occupancy:
	private JComboBox<String> occupancyStateCombo,showOccupancyCombo,fanModeBox;
	private JSpinner bypassTimeSpinner;
	private JSpinner filterAlarmSpinner;
	
//	fan:
	private JComboBox<String> calibrationBox,holdTypeCombo,alertCombo,alertTypeCombo;
	private JSpinner lowestFanStageSpinner;
	private JComboBox<String> fanStageOffCombo;
	
//	more:
//		messages:
	private JTextField[] codeFields;
	
//		input:
	private JComboBox<String>[] enableCombos,inputRightCombos;
	
//		extvalues:
	private JComboBox<String>[] bitCombosA,bitCombosB;
	
	private JTextField[] extValueUnitFields,extValueNameFields;
	
//		sensor:
	private JComboBox<String>[] cmdCombosA,cmdCombosB,cmdCombosC;
	
	/**
	 * Twenty entries each, one per sensor tab, except actuatorThanosIdFields, which has eight, one
	 * per actuator tab.
	 */
	private JTextField[] orgFields,funcFields,idFields,typeFields,actuatorThanosIdFields;
	private JPanel[] profilePanels;
	
//		actuators:
//			general
	private JComboBox<String> alarmBatteryCombo,alarmErrorCombo,alarmCommunicationCombo;
//			actuators
	private JComboBox<String>[] slotCombosA,slotCombosB,slotCombosC,slotCombosD;
	/**
	 * Eight entries, one per actuator tab.
	 */
	private JTextField[] a520Fields;
	private JPanel[] a520Panels;
	
//		scheduler:
	private JComboBox<String>[] hourCombos;
	private JRadioButton[] radio12Hour,radio24Hour;
	
	
	public ConfigPanel() {
		
		AirConfig.getColor("mes.firmware.background");
		AirConfig.getColor("mes.firmware.foreground");
		{
			// The outer pane's 430 × 627 is all the room each tab has. Inner panels are 425 wide,
			// and the button tab's scroll pane ends at 30 + 544 = 574.
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.setBounds(5, 5, 430, 627);
		
//			info
			{
				// filterPanel is the Info tab. It holds alarmPanel, the versions box, and
				// devicePanel, the device box.
				filterPanel = new JPanel();
				filterPanel.setLayout(null);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Info.Panel"), null, filterPanel, null);
				{
					alarmPanel = new JPanel();
					alarmPanel.setLayout(null);
					alarmPanel.setToolTipText(null);
					alarmPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.Info.Versions.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					// The versions box covers y=11..256, and the device box starts below it at
					// y=267.
					alarmPanel.setBounds(0, 11, 425, 245);
					filterPanel.add(alarmPanel);
					{
						{ JLabel lblBootloader = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.BootLoader"));
							lblBootloader.setHorizontalAlignment(SwingConstants.RIGHT);
							lblBootloader.setBounds(143, 47, 127, 14);
							alarmPanel.add(lblBootloader);
						}
						{
							// Read-only field. The five version fields at x=280 go down in 36 px
							// steps from y=42. Each caption at x=143 sits 5 px lower, so the
							// 14-high text lines up with the middle of the 25-high field.
							bootLoaderVersionField = new JTextField();
							bootLoaderVersionField.setHorizontalAlignment(SwingConstants.CENTER);
							bootLoaderVersionField.setEditable(false);
							bootLoaderVersionField.setBounds(280, 42, 135, 25);
							alarmPanel.add(bootLoaderVersionField);
							bootLoaderVersionField.setColumns(10);
						}
						{
							// addressField is captioned by the OperatingUnit label at y=83.
							addressField = new JTextField();
							addressField.setEditable(false);
							addressField.setHorizontalAlignment(SwingConstants.CENTER);
							addressField.setColumns(10);
							addressField.setBounds(280, 78, 135, 25);
							alarmPanel.add(addressField);
						}
						{
							// id3Field is captioned by the NetUnit label at y=119.
							id3Field = new JTextField();
							id3Field.setEditable(false);
							id3Field.setHorizontalAlignment(SwingConstants.CENTER);
							id3Field.setColumns(10);
							id3Field.setBounds(280, 114, 135, 25);
							alarmPanel.add(id3Field);
						}
						{
							// rangeField is captioned by the TouchPanel label at y=155.
							rangeField = new JTextField();
							rangeField.setHorizontalAlignment(SwingConstants.CENTER);
							rangeField.setEditable(false);
							rangeField.setColumns(10);
							rangeField.setBounds(280, 150, 135, 25);
							alarmPanel.add(rangeField);
						}
						{
							// noteField is captioned by the Parameter label at y=191.
							noteField = new JTextField();
							noteField.setHorizontalAlignment(SwingConstants.CENTER);
							noteField.setEditable(false);
							noteField.setColumns(10);
							noteField.setBounds(280, 186, 135, 25);
							alarmPanel.add(noteField);
						}
						{ JLabel lblOperatingunit = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.OperatingUnit"));
							lblOperatingunit.setHorizontalAlignment(SwingConstants.RIGHT);
							lblOperatingunit.setBounds(143, 83, 127, 14);
							alarmPanel.add(lblOperatingunit);
						}
						{ JLabel lblNetunit = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.NetUnit"));
							lblNetunit.setHorizontalAlignment(SwingConstants.RIGHT);
							lblNetunit.setBounds(143, 119, 127, 14);
							alarmPanel.add(lblNetunit);
						}
						{ JLabel lblTouchpanel = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.TouchPanel"));
							lblTouchpanel.setHorizontalAlignment(SwingConstants.RIGHT);
							lblTouchpanel.setBounds(143, 155, 127, 14);
							alarmPanel.add(lblTouchpanel);
						}
						{ JLabel lblParameter = new JLabel(language.getProperty("TKO_ThanosPane.Info.Versions.Parameter"));
							lblParameter.setHorizontalAlignment(SwingConstants.RIGHT);
							lblParameter.setBounds(143, 191, 127, 14);
							alarmPanel.add(lblParameter);
						}
					}
					devicePanel = new JPanel();
					devicePanel.setLayout(null);
					devicePanel.setToolTipText(null);
					devicePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.Info.Device.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					devicePanel.setBounds(0, 267, 425, 169);
					filterPanel.add(devicePanel);
					{
						// autoRadio and deviceLRadio are disabled and not focusable, so the user
						// cannot change them. They take their text from the Device.S and Device.L
						// keys and sit at y=31 and y=57, on either side of the Type caption at
						// y=47.
						autoRadio = new JRadioButton(language.getProperty("TKO_ThanosPane.Info.Device.S"));
						autoRadio.setFocusable(false);
						autoRadio.setEnabled(false);
						autoRadio.setBounds(328, 31, 41, 23);
						devicePanel.add(autoRadio);
					}
					{
						deviceLRadio = new JRadioButton(language.getProperty("TKO_ThanosPane.Info.Device.L"));
						deviceLRadio.setFocusable(false);
						deviceLRadio.setEnabled(false);
						deviceLRadio.setBounds(328, 57, 41, 23);
						devicePanel.add(deviceLRadio);
					}
					{
						// Makes the two radios mutually exclusive. The group is kept alive only
						// through the radios' models, which hold a reference to it.
						ButtonGroup slGroup = new ButtonGroup();
						slGroup.add(autoRadio);
						slGroup.add(deviceLRadio);
					}
					{
						// The check box has empty text. Its caption is the HumiditySensor label at
						// y=113 beside it. It is disabled and not focusable like the radios above.
						enabledCheckBox = new JCheckBox("");
						enabledCheckBox.setFocusable(false);
						enabledCheckBox.setEnabled(false);
						enabledCheckBox.setBounds(328, 108, 41, 23);
						devicePanel.add(enabledCheckBox);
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
				// General tab: three stacked boxes. The common box starts at y=0 and is 348 high,
				// temperature starts at y=347 and humidity at y=477.
				generalPanel = new JPanel();
				generalPanel.setLayout(null);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.General.Panel"), null, generalPanel, null);
				{
					commonPanel = new JPanel();
					commonPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Common.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					commonPanel.setLayout(null);
					commonPanel.setBounds(0, 0, 425, 348);
					generalPanel.add(commonPanel);
					
					{ automaticKeyLockCombo = new JComboBox<String>();
						// Off is index 0 and on is index 1. This off/on pair recurs in many combos
						// in this class, always in this order.
						automaticKeyLockCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
						automaticKeyLockCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
						automaticKeyLockCombo.setBounds(234, 11, 181, 20);
						((JLabel) automaticKeyLockCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(automaticKeyLockCombo);
					}
					{inputTypeCombo = new JComboBox<String>();
					inputTypeCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
					inputTypeCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					// inputTypeCombo is captioned by lblShowChannelNumbers at y=45. Rows on the
					// common box sit 31 px apart from y=11, each caption 3 px lower than its
					// control.
					inputTypeCombo.setBounds(234, 42, 181, 20);
					((JLabel) inputTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					commonPanel.add(inputTypeCombo);
					}
					{channelNumberZeroCombo = new JComboBox<String>();
						// channelNumberZeroCombo is captioned by lblShowChannelNumber0 at y=76.
						channelNumberZeroCombo.setBounds(234, 73, 181, 20);
						channelNumberZeroCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
						channelNumberZeroCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
						((JLabel) channelNumberZeroCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(channelNumberZeroCombo);
					}
					{deviceOrientationCombo = new JComboBox<String>();
						deviceOrientationCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbOrientation.0"));
						deviceOrientationCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbOrientation.1"));
						deviceOrientationCombo.setBounds(234, 104, 181, 20);
						((JLabel) deviceOrientationCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(deviceOrientationCombo);
					}
					{beepCombo = new JComboBox<String>();
						// Three cbShowTimeOfDay items, indices 0..2. The caption is lblShowTimeOf
						// at y=199.
						beepCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.0"));	
						beepCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.1"));	
						beepCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbShowTimeOfDay.2"));	
						beepCombo.setBounds(234, 197, 181, 20);
						((JLabel) beepCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						commonPanel.add(beepCombo);
					}
					{lockCombo = new JComboBox<String>();
						// Two cbTimeMode items, captioned by lblTimeMode at y=230.
						lockCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbTimeMode.0"));
						lockCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbTimeMode.1"));
						((JLabel) lockCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						lockCombo.setBounds(234, 228, 181, 20);
						commonPanel.add(lockCombo);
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
						// Integer model: the key press volume stays within 0..100 in steps of 1.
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
						// No model is given, so JSpinner() uses an unbounded Integer
						// SpinnerNumberModel starting at 0, unlike the bounded spinners around it.
						// It is captioned by passcodeLabel at y=261.
						limitSpinner = new JSpinner();
						limitSpinner.setBounds(234, 259, 181, 20);
						commonPanel.add(limitSpinner);
					}
					{ passcodeLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Common.lblPasscodeConfigurationMenu"));
						passcodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
						passcodeLabel.setBounds(30, 261, 180, 14);
						commonPanel.add(passcodeLabel);
					}
					{modeAfterResetCombo = new JComboBox<String>();
						// Six cbModeAfterReset items, indices 0..5, captioned by
						// modeAfterResetLabel at y=292.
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
						// Only this combo uses 9-point Tahoma; all the others keep the
						// look-and-feel font. It holds six cbModeSelection items, indices 0..5.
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
					{dateCombo = new JComboBox<String>();
						// dateCombo fills the y=166 row between the volume spinner (135) and
						// beepCombo (197), although it is created last. It has four cbCalendarDate
						// items, indices 0..3.
						dateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.0"));	
						dateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.1"));
						dateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.2"));
						dateCombo.addItem(language.getProperty("TKO_ThanosPane.General.Common.cbCalendarDate.3"));
						((JLabel) dateCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
						dateCombo.setBounds(234, 166, 181, 20);
						commonPanel.add(dateCombo);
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
					// heaterPanel holds the Temperature box.
					heaterPanel = new JPanel();
					heaterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Temperature.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					heaterPanel.setLayout(null);
					heaterPanel.setBounds(0, 347, 425, 131);
					generalPanel.add(heaterPanel);
					{
						{
							// Because the start value 0.0 is a double, this is a Double model:
							// getValue returns Double, while models built from int literals return
							// Integer. Code reading a spinner must cast to the matching type. The
							// range is -20.0..20.0 in steps of 0.1.
							SpinnerNumberModel tempOffsetModel = new SpinnerNumberModel(0.0, -20.0, 20.0, 0.1);
							temperatureOffsetSpinner = new JSpinner(tempOffsetModel);
							temperatureOffsetSpinner.setBounds(234, 11, 181, 20);
							heaterPanel.add(temperatureOffsetSpinner);
						}
						{
							// flowLabel carries the temperature offset caption for
							// temperatureOffsetSpinner, one row at y=14 beside the spinner at
							// y=11.
							flowLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureOffset"));
							flowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							flowLabel.setBounds(30, 14, 180, 14);
							heaterPanel.add(flowLabel);
						}
						{
							// flowBox holds the two cbTemperatureAppearance items. Its caption is
							// humidityLabel at y=45.
							flowBox = new JComboBox<String>();
							flowBox.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureAppearance.0"));	
							flowBox.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureAppearance.1"));
							flowBox.setBounds(234, 42, 181, 20);
							((JLabel) flowBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							heaterPanel.add(flowBox);
						}
						{
							// Off/on choice captioned by dewPointLabel, which uses the shared
							// lblShowOnDisplay key.
							flowUnitBox = new JComboBox<String>();
							flowUnitBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
							flowUnitBox.addItem(language.getProperty("TKO_ThanosPane.on"));
							flowUnitBox.setBounds(234, 73, 181, 20);
							((JLabel) flowUnitBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							heaterPanel.add(flowUnitBox);
						}
						{
							// Two cbTemperatureUnit items, indices 0 and 1, captioned by co2Label
							// at y=107.
							temperatureUnitCombo = new JComboBox<String>();
							temperatureUnitCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureUnit.0"));
							temperatureUnitCombo.addItem(language.getProperty("TKO_ThanosPane.General.Temperature.cbTemperatureUnit.1"));
							temperatureUnitCombo.setBounds(234, 104, 181, 20);
							((JLabel) temperatureUnitCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							heaterPanel.add(temperatureUnitCombo);
						}
						{
							humidityLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureAppearance"));
							humidityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityLabel.setBounds(30, 45, 180, 14);
							heaterPanel.add(humidityLabel);
						}
						{
							dewPointLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.lblShowOnDisplay"));
							dewPointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							dewPointLabel.setBounds(30, 76, 180, 14);
							heaterPanel.add(dewPointLabel);
						}
						{
							co2Label = new JLabel(language.getProperty("TKO_ThanosPane.General.Temperature.lblTemperatureUnit"));
							co2Label.setHorizontalAlignment(SwingConstants.RIGHT);
							co2Label.setBounds(30, 107, 180, 14);
							heaterPanel.add(co2Label);
						}
					}
				}
				{
					// coolerPanel holds the Humidity box.
					coolerPanel = new JPanel();
					coolerPanel.setBorder(new TitledBorder(
						UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_ThanosPane.General.Humidity.Panel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					coolerPanel.setLayout(null);
					coolerPanel.setBounds(0, 477, 425, 100);
					generalPanel.add(coolerPanel);
					{
						{
							// humidityOffsetLabel captions delaySpinner, which holds the humidity
							// offset.
							humidityOffsetLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Humidity.lblHumidityOffset"));
							humidityOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityOffsetLabel.setBounds(30, 14, 180, 14);
							coolerPanel.add(humidityOffsetLabel);
						}
						{
							// Double model like the temperature offset, with the narrower range
							// -10.0..10.0 in steps of 0.1.
							SpinnerNumberModel humOffsetModel = new SpinnerNumberModel(0.0, -10.0, 10.0, 0.1);
							delaySpinner = new JSpinner(humOffsetModel);
							delaySpinner.setBounds(234, 11, 181, 20);
							coolerPanel.add(delaySpinner);
						}
						{
							// channelCombo holds the two cbHumidityAppearance items and is
							// captioned by humidityAppearanceLabel at y=45.
							channelCombo = new JComboBox<String>();
							channelCombo.addItem(
								language.getProperty("TKO_ThanosPane.General.Humidity.cbHumidityAppearance.0"));	
							channelCombo.addItem(
								language.getProperty("TKO_ThanosPane.General.Humidity.cbHumidityAppearance.1"));
							channelCombo.setBounds(234, 42, 181, 20);
							((JLabel) channelCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							coolerPanel.add(channelCombo);
						}
						{humidityShowCombo = new JComboBox<String>();
							// Off/on choice for humidityShowCombo, captioned by humidityShowLabel
							// with the same lblShowOnDisplay key as on the temperature box.
							humidityShowCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
							humidityShowCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
							humidityShowCombo.setBounds(234, 73, 181, 20);
							((JLabel) humidityShowCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							coolerPanel.add(humidityShowCombo);
						}
						{
						
						{ humidityAppearanceLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.Humidity.lblHumidityAppearance"));
							humidityAppearanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityAppearanceLabel.setBounds(30, 45, 180, 14);
							coolerPanel.add(humidityAppearanceLabel);
						}
						{ humidityShowLabel = new JLabel(language.getProperty("TKO_ThanosPane.General.lblShowOnDisplay"));
							humidityShowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
							humidityShowLabel.setBounds(30, 76, 180, 14);
							coolerPanel.add(humidityShowLabel);
						}
						}

					}
				}
				
			}
			
//			display
			{
				// Display tab. A column of thirteen spinners at x=294 runs 30 px apart from y=5 to
				// y=395, with captions at x=104 set 3 px lower. Below them is a grid of separator
				// combos, then the background colour row.
				displayPanel = new JPanel();
				displayPanel.setLayout(null);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Display.Panel"), null, displayPanel, null);
				{groupCombo = new JComboBox<String>();
					// groupCombo sits at (355, 490) and is captioned by alarmDelayLabel
					// (lblShowMainMenu) at (245, 493), the third row of the right-hand column. The
					// off/on items are indices 0 and 1.
					groupCombo.addItem(language.getProperty("TKO_ThanosPane.off"));
					groupCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					groupCombo.setBounds(355, 490, 60, 20);
					((JLabel) groupCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(groupCombo);
				}
				{
					{
						// All six brightness spinners use Integer models with the range 0..100 and
						// step 1.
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
						// The submenu count is limited to 0..3. Its caption is minFlowLabel, which
						// uses lblNumberOfSubmenus.
						SpinnerNumberModel subMenuModel = new SpinnerNumberModel(0, 0,
								3, 1);
						submenuCountSpinner = new JSpinner(subMenuModel);
						submenuCountSpinner.setBounds(294, 185, 121, 20);
						displayPanel.add(submenuCountSpinner);
					}
					{
						displayedValueDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displayedValueDurationSpinner.setBounds(294, 215, 121, 20);
						displayPanel.add(displayedValueDurationSpinner);
					}
					{
						// Widest range in this tab, 0..65535. The other duration spinners stop at
						// 1000.
						SpinnerNumberModel durationCleaningModel = new SpinnerNumberModel(0,0,65535,1);
						cleaningDurationSpinner = new JSpinner(durationCleaningModel);
						cleaningDurationSpinner.setBounds(294, 245, 121, 20);
						displayPanel.add(cleaningDurationSpinner);
					}
					{
						// maxCo2Spinner is captioned by maxCo2Label (lblSwitchingTimeActive) and
						// minVocSpinner by minVocLabel (lblSwitchingTimeDimmed). Those two
						// captions start at x=30 and are 254 wide, so they end at x=284 like the
						// 104 + 180 captions above them.
						maxCo2Spinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						maxCo2Spinner.setBounds(294, 275, 121, 20);
						displayPanel.add(maxCo2Spinner);
					}
					{
						minVocSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						minVocSpinner.setBounds(294, 305, 121, 20);
						displayPanel.add(minVocSpinner);
					}
					{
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
						displaySubmenuDurationSpinner = new JSpinner(new SpinnerNumberModel(0,0,1000,1));
						displaySubmenuDurationSpinner.setBounds(294, 395, 121, 20);
						displayPanel.add(displaySubmenuDurationSpinner);
					}
				

				}
				{alarmModeBox = new JComboBox<String>();
					// Separator combos. alarmModeBox, alarmTypeBox and alarmLevelBox form the left
					// column at x=114 (separators 1..3). alarmActionBox and alarmOutputBox form
					// the right column at x=355 (separators 4 and 5). The rows are at y=430, 460
					// and 490.
					alarmModeBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alarmModeBox.addItem(language.getProperty("TKO_ThanosPane.on"));	
					alarmModeBox.setBounds(114, 430, 60, 20);
					((JLabel) alarmModeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmModeBox);
				}
				{alarmTypeBox = new JComboBox<String>();
					alarmTypeBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alarmTypeBox.addItem(language.getProperty("TKO_ThanosPane.on"));	
					alarmTypeBox.setBounds(114, 460, 60, 20);
					((JLabel) alarmTypeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmTypeBox);
				}
				{alarmLevelBox = new JComboBox<String>();
					alarmLevelBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alarmLevelBox.addItem(language.getProperty("TKO_ThanosPane.on"));	
					alarmLevelBox.setBounds(114, 490, 60, 20);
					((JLabel) alarmLevelBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmLevelBox);
				}
				{alarmActionBox = new JComboBox<String>();
					alarmActionBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alarmActionBox.addItem(language.getProperty("TKO_ThanosPane.on"));	
					alarmActionBox.setBounds(355, 430, 60, 20);
					((JLabel) alarmActionBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmActionBox);
				}
				{alarmOutputBox= new JComboBox<String>();
					alarmOutputBox.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alarmOutputBox.addItem(language.getProperty("TKO_ThanosPane.on"));	
					alarmOutputBox.setBounds(355, 460, 60, 20);
					((JLabel) alarmOutputBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmOutputBox);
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
				{ minFlowLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblNumberOfSubmenus"));
					minFlowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					minFlowLabel.setBounds(104, 188, 180, 14);
					displayPanel.add(minFlowLabel);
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
				{ maxCo2Label = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSwitchingTimeActive"));
					maxCo2Label.setHorizontalAlignment(SwingConstants.RIGHT);
					maxCo2Label.setBounds(30, 278, 254, 14);
					displayPanel.add(maxCo2Label);
				}
				{ minVocLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSwitchingTimeDimmed"));
					minVocLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					minVocLabel.setBounds(30, 308, 254, 14);
					displayPanel.add(minVocLabel);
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
				{ alarmModeLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+" 1: ");
					// Left-column captions are left-aligned from x=10. The right-column captions
					// are right-aligned and end at x=345, next to their combos at x=355.
					alarmModeLabel.setHorizontalAlignment(SwingConstants.LEFT);
					alarmModeLabel.setBounds(10, 433, 100, 14);
					displayPanel.add(alarmModeLabel);
				}
				{ alarmTypeLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 2: ");
					alarmTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
					alarmTypeLabel.setBounds(10, 463, 100, 14);
					displayPanel.add(alarmTypeLabel);
				}
				{ alarmLevelLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 3: ");
					alarmLevelLabel.setHorizontalAlignment(SwingConstants.LEFT);
					alarmLevelLabel.setBounds(10, 493, 100, 14);
					displayPanel.add(alarmLevelLabel);
				}
				{ alarmActionLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 4: ");
					alarmActionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					alarmActionLabel.setBounds(245, 433, 100, 14);
					displayPanel.add(alarmActionLabel);
				}
				{ alarmOutputLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblSperator")+ " 5: ");
					alarmOutputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					alarmOutputLabel.setBounds(245, 463, 100, 14);
					displayPanel.add(alarmOutputLabel);
				}
				{ alarmDelayLabel = new JLabel(language.getProperty("TKO_ThanosPane.Display.lblShowMainMenu"));
					alarmDelayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					alarmDelayLabel.setBounds(245, 493, 100, 14);
					displayPanel.add(alarmDelayLabel);
				}
				{
					// alarmDelayBox holds the two cbBackgroundColor items and sits at y=540. Its
					// caption is backgroundColorLabel at y=543, not alarmDelayLabel.
					alarmDelayBox = new JComboBox<String>();
					alarmDelayBox.addItem(language.getProperty("TKO_ThanosPane.Display.cbBackgroundColor.0"));	
					alarmDelayBox.addItem(language.getProperty("TKO_ThanosPane.Display.cbBackgroundColor.1"));	
					alarmDelayBox.setBounds(294, 540, 121, 20);
					((JLabel) alarmDelayBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					displayPanel.add(alarmDelayBox);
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
				{ applyButton = new JButton(language.getProperty("TKO_ThanosPane.Buttons.btnShowButtonAllocation"));// Button Tastenbelegung
					// The command "buttons" is what separates this button's events from those of
					// the combos and radios that share this listener.
					applyButton.setActionCommand("buttons");
					applyButton.addActionListener(this);
					applyButton.setBounds(10, 1, 405, 25);
					panel_buttons.add(applyButton);
				}
				{
					JPanel panelButtons = new JPanel();
					panelButtons.setLayout(null);
					// With a null layout the panel cannot work out its own size, so this preferred
					// size is what sets the scroll range. It has to cover the lowest box: the
					// direct buttons start at y=543 and are 775 high, ending at 1318, below 1350.
					panelButtons.setPreferredSize(new Dimension(405, 1350)); 
					JScrollPane panelButtonsScroll = new JScrollPane(panelButtons);
					panelButtonsScroll
							.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
					panelButtonsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					panelButtonsScroll.setBounds(10, 30, 405, 544);
					panel_buttons.add(panelButtonsScroll);

					{	JPanel panelClip=new JPanel	();// Reiter Clip
						panelClip.setBorder(new TitledBorder(null, language.getProperty("TKO_ThanosPane.Buttons.Clip.Panel"),
								TitledBorder.LEADING, TitledBorder.TOP, null, null));
						// The clip box comes first at y=11. The menu, invert and direct boxes
						// follow at y=89, 315 and 543.
						panelClip.setBounds(10, 11, 366, 67);
						panelButtons.add(panelClip);
						panelClip.setLayout(null);
						{	clipButtonCombo=new	JComboBox<String>();
							// Fifteen entries, cbButtons.0..14, indices 0..14.
							for(int i = 0; i < 15; i++){
								clipButtonCombo.addItem(language.getProperty("TKO_ThanosPane.Buttons.cbButtons."+i));
							}
							clipButtonCombo.setBounds(109, 25, 197, 20);
							((JLabel)clipButtonCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelClip.add(clipButtonCombo);
						}
						{	SpinnerNumberModel channelNrClipModel = new SpinnerNumberModel(0, 0, 9, 1);
							// Clip channel number, 0..9.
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
						{ fanDirectionBox=new JComboBox<String>();
							fanDirectionBox.setBounds(109, 25, 197, 20);
							// The menu combos use the commands mkey1, mkey4, mkey5, mkey6 and
							// mkey7, matching the button numbers in their captions. Their items
							// come later, in the loop after all five exist.
							fanDirectionBox.setActionCommand("mkey1");
							fanDirectionBox.addActionListener(this);
							((JLabel)fanDirectionBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(fanDirectionBox);
							
						}
						{ fanMinSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							fanMinSpinner.setBounds(315,25,40,20);
							// The five channel spinners beside the menu combos start disabled, and
							// nothing in this constructor enables them. Their range is 0..9, as
							// for every channel spinner on this tab.
							fanMinSpinner.setEnabled(false);
							panelMenuButtons.add(fanMinSpinner);
						}

						{ JLabel lblButton_2 = new JLabel(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.lblButton2and3"));
							// One caption covers buttons 2 and 3 and has no combo or spinner. That
							// is why the menu rows go 1, 4, 5, 6, 7.
							lblButton_2.setBounds(103, 63, 252, 14);
							panelMenuButtons.add(lblButton_2);
						}
						{ JLabel lblButton_4 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 4:");//Button 4
							lblButton_4.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_4.setBounds(10, 95, 89, 14);
							panelMenuButtons.add(lblButton_4);
						}
						{ heaterModeBox= new JComboBox<String>();
							heaterModeBox.setBounds(109, 92, 197, 20);
							heaterModeBox.setActionCommand("mkey4");
							heaterModeBox.addActionListener(this);
							((JLabel) heaterModeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(heaterModeBox);
						}
						{ fanMaxSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							fanMaxSpinner.setBounds(315,92,40,20);
							fanMaxSpinner.setEnabled(false);
							panelMenuButtons.add(fanMaxSpinner);
						}
						{ JLabel lblButton_5 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 5:");// Button 5
							lblButton_5.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_5.setBounds(10, 123, 89, 14);
							panelMenuButtons.add(lblButton_5);
						}
						{ coolerModeBox=new JComboBox<String>();
							coolerModeBox.setBounds(109, 120, 197, 20);
							coolerModeBox.setActionCommand("mkey5");
							coolerModeBox.addActionListener(this);
							((JLabel)coolerModeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(coolerModeBox);
						}
						{ heaterSetSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							heaterSetSpinner.setBounds(315,120,40,20);
							heaterSetSpinner.setEnabled(false);
							panelMenuButtons.add(heaterSetSpinner);
						}
						{ JLabel lblButton_6 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 6:");// Button 6
							lblButton_6.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_6.setBounds(10, 151, 89, 14);
							panelMenuButtons.add(lblButton_6);
						}
						{
							keyCombo6 = new JComboBox<String>();
							keyCombo6.setBounds(109,148,197,20);
							keyCombo6.setActionCommand("mkey6");
							keyCombo6.addActionListener(this);
							((JLabel) keyCombo6.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(keyCombo6);
						}
						{ coolerSetSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							coolerSetSpinner.setBounds(315,148,40,20);
							coolerSetSpinner.setEnabled(false);
							panelMenuButtons.add(coolerSetSpinner);
						}
						{ JLabel lblButton_7 = new JLabel(language.getProperty("TKO_ThanosPane.Buttons.lblButton")+" 7:");// Button 7
							lblButton_7.setHorizontalAlignment(SwingConstants.RIGHT);
							lblButton_7.setBounds(10, 179, 89, 14);
							panelMenuButtons.add(lblButton_7);
						}
						{ damperModeBox= new JComboBox<String>();
							damperModeBox.setBounds(109,176,197,20);
							damperModeBox.setActionCommand("mkey7");
							damperModeBox.addActionListener(this);
							((JLabel)damperModeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
							panelMenuButtons.add(damperModeBox);
						}
						{ damperSetSpinner= new JSpinner(new SpinnerNumberModel(0,0,9,1));
							damperSetSpinner.setBounds(315,176,40,20);
							damperSetSpinner.setEnabled(false);
							panelMenuButtons.add(damperSetSpinner);
						}
						
						// Items are added only after addActionListener has been called. When the
						// first item goes into an empty JComboBox, the combo selects it and fires
						// an ActionEvent for that change. So each of these five combos sends its
						// mkeyN command to this panel once, while the constructor is still
						// running. At that point the fields built further down, such as the
						// setpoint, sensor and scheduler arrays, are still null. Registering the
						// listeners after this loop would stop those events. Each combo ends up
						// with the fourteen cbButtonsMenu entries, indices 0..13.
						for(int i = 0; i < 14; i++){
							fanDirectionBox.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+i));
							heaterModeBox.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							coolerModeBox.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							keyCombo6.addItem(
								language.getProperty("TKO_ThanosPane.Buttons.MenuButtons.cbButtonsMenu."+ i));
							damperModeBox.addItem(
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
							// The six invert combos share the two cbInvert items in the same
							// order, indices 0 and 1. Their rows sit 31 px apart from y=25 at
							// x=159, with captions at x=10, 139 wide.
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
						// The height of 775 holds 24 rows spaced 31 px apart, starting at y=25.
						// The last combo sits at 25 + 23 × 31 = 738 and ends at 758.
						panelDirectButtons.setBounds(10, 543, 366, 775);
						panelButtons.add(panelDirectButtons);
						panelDirectButtons.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
								language.getProperty("TKO_ThanosPane.Buttons.DirectButtons.Panel"),
								TitledBorder.LEADING, TitledBorder.TOP, null, null));
						panelDirectButtons.setLayout(null);
						{
							int btnStartX = 25;// y-Startpostion für JComboBox directButtonCombos[x]
							int lblStartX = 28; // y-Startpostion für JLabel
							// new JComboBox[24] creates a raw array and stores it in a
							// JComboBox<String>[] field. Java allows this as an unchecked
							// conversion because generic arrays cannot be created directly. The
							// same pattern is used for every combo array below.
							directButtonCombos = new JComboBox[24];
							directButtonChannelSpinners = new JSpinner[24];
							SpinnerNumberModel[] channelNrModelArray = new SpinnerNumberModel[24];
							JLabel[] lblButtonArray = new JLabel[24];
							// Twenty-four direct buttons, captioned 8..31 (x + 8), so the
							// numbering continues after the menu buttons. Array index x equals the
							// caption number minus 8.
							for (int x = 0; x < 24; x++) {
								/*
								JComboBox-directButtonCombos[x] alle 31 Pixel nach unten rücken
								JLabel-lblButtonArray[x] alle 31 Pixel nach unten rücken
								*/
	

								directButtonCombos[x] = new JComboBox<String>();
								directButtonCombos[x].setBounds(109, btnStartX, 197, 20);
								((JLabel)directButtonCombos[x].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								// Each row gets its own model. Sharing one SpinnerNumberModel
								// would make all 24 spinners show and change the same value.
								channelNrModelArray[x]=new SpinnerNumberModel(0,0,9,1);
								directButtonChannelSpinners[x]=new JSpinner(channelNrModelArray[x]);
								directButtonChannelSpinners[x].setBounds(315,btnStartX,40,20);
								panelDirectButtons.add(directButtonChannelSpinners[x]);
								// Same fifteen cbButtons keys as the clip combo, so a given index
								// shows the same text in both. These combos get no action
								// listener.
								for (int i = 0; i < 15; i++) {

									directButtonCombos[x]
										.addItem(
												language.getProperty(
													"TKO_ThanosPane.Buttons.cbButtons." + i));
								}
								panelDirectButtons.add(directButtonCombos[x]);
								
								lblButtonArray[x] = new JLabel(
									language.getProperty("TKO_ThanosPane.Buttons.lblButton")+ " "+(x + 8) + ":");
								lblButtonArray[x].setHorizontalAlignment(SwingConstants.RIGHT);
								lblButtonArray[x].setBounds(10, lblStartX, 89, 14);

								panelDirectButtons.add(lblButtonArray[x]);
								
								// The combo and its caption move down together by 31 px; the
								// caption stays 3 px lower than the combo.
								btnStartX = btnStartX + 31;
								lblStartX = lblStartX + 31;
							}
						}
					}
				}
			}
			
//			setpoint
			{
				// Setpoints: a nested pane with six identical tabs. Index i in every setpoint
				// array is tab i, titled lblSetpoint with i + 1 appended directly.
				JTabbedPane panel_setpoints = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Setpoints.Panel"), null, panel_setpoints, null);
				{
				
					// The label arrays are local; only the input components are kept in fields.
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

					gainSpinnersA = new JSpinner[6];
					gainSpinnersB = new JSpinner[6];
					gainSpinnersC = new JSpinner[6];
					gainSpinnersD = new JSpinner[6];

					flagCombos = new JComboBox[6];
					endCombos = new JComboBox[6];
					setpointAppearanceCombos = new JComboBox[6];
					sensorCombos = new JComboBox[6];
					setpointShowEffectiveCombos = new JComboBox[6];
					setpointShowOffsetCombos = new JComboBox[6];
					nameFields = new JTextField[6];

					SpinnerNumberModel[] upperRangeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] lowerRangeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] stepSizeModelArray = new SpinnerNumberModel[6];
					SpinnerNumberModel[] baseSPAferModelArray = new SpinnerNumberModel[6];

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
								lblSPNameArray[i].setBounds(4, 363, 180, 14);
								panelSetpointArray[i].add(lblSPNameArray[i]);
							}
							{ upperRangeModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								// gainSpinnersA..D hold upper range, lower range, step size and
								// base setpoint after reset, in that row order (y=11, 39, 67, 95).
								// All are Double models with step 0.1. The step size allows
								// -1000.0..1000.0 and the others -3000.0..3000.0.
								gainSpinnersA[i] = new JSpinner(upperRangeModelArray[i]);
								gainSpinnersA[i].setBounds(234, 11, 181, 20);
								panelSetpointArray[i].add(gainSpinnersA[i]);
							}
							{
								lowerRangeModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								gainSpinnersB[i] = new JSpinner(lowerRangeModelArray[i]);
								gainSpinnersB[i].setBounds(234, 39, 181, 20);
								panelSetpointArray[i].add(gainSpinnersB[i]);
							}
							{
								stepSizeModelArray[i] = new SpinnerNumberModel(0.0, -1000.0, 1000.0, 0.1);
								gainSpinnersC[i] = new JSpinner(stepSizeModelArray[i]);
								gainSpinnersC[i].setBounds(234, 67, 181, 20);
								panelSetpointArray[i].add(gainSpinnersC[i]);
							}
							{
								baseSPAferModelArray[i] = new SpinnerNumberModel(0.0, -3000.0, 3000.0, 0.1);
								gainSpinnersD[i] = new JSpinner(baseSPAferModelArray[i]);
								gainSpinnersD[i].setBounds(234, 95, 181, 20);
								panelSetpointArray[i].add(gainSpinnersD[i]);
							}
							{
								// Index 0 is Fahrenheit and index 1 Celsius. The selected index
								// follows this order.
								flagCombos[i] = new JComboBox<String>();
								flagCombos[i].addItem(language.getProperty("TKO_ThanosPane.Fahrenheit"));	
								flagCombos[i].addItem(language.getProperty("TKO_ThanosPane.Celsius"));
								flagCombos[i].setBounds(234, 123, 181, 20);
								((JLabel) flagCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(flagCombos[i]);
							}
							{
								// setpointAppearanceCombos is captioned by lblAppearanceSetpoint
								// at y=154.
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
								// sensorCombos holds the two cbAppearanceIntoSetpointMenu items,
								// captioned at y=182.
								sensorCombos[i] = new JComboBox<String>();
								sensorCombos[i]
									.addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceIntoSetpointMenu.0"));
								sensorCombos[i]
									.addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbAppearanceIntoSetpointMenu.1"));
								sensorCombos[i].setBounds(234, 179, 181, 20);
								((JLabel) sensorCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(sensorCombos[i]);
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
								// endCombos is the EEP row: six cbEEP items, indices 0..5.
								endCombos[i] = new JComboBox<String>();
								for(int z = 0; z < 6; z++){
									endCombos[i].addItem(language.getProperty("TKO_ThanosPane.Setpoints.cbEEP."+z));
								}
								endCombos[i].setBounds(234,263,181,20);
								((JLabel) endCombos[i].getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
								panelSetpointArray[i].add(endCombos[i]);
							}
							{
								// The name field sits at y=354, well below the other rows. Its
								// caption is at y=363.
								nameFields[i] = new JTextField();
								nameFields[i].setBounds(194, 354, 216, 30);
								nameFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								nameFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								// setDocument replaces the field's document, and listeners
								// attached to the old document do not carry over. Any
								// DocumentListener, and this class is one, must therefore be added
								// after this call. The value 15 passed to LengthLimitedDocument
								// here is the same one used for the message fields and the
								// external value name fields.
								nameFields[i].setDocument(new LengthLimitedDocument(15));
								panelSetpointArray[i].add(nameFields[i]);
							}

						}
					}
				}
			
//			occupancy
			{ JPanel panel_occupancy = new JPanel();
				// Occupancy tab. Controls sit at x=294, 28 px apart from y=11, in this order:
				// state, show, bypass time, lowering value, setpoint shift.
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Occupancy.Panel"), null, panel_occupancy, null);
				panel_occupancy.setLayout(null);
				{ JLabel lblOccupancyStateAfter = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblOccupancyStateAfterReset"));
					lblOccupancyStateAfter.setHorizontalAlignment(SwingConstants.RIGHT);
					lblOccupancyStateAfter.setBounds(104, 14, 180, 14);
					panel_occupancy.add(lblOccupancyStateAfter);
				}
				{ occupancyStateCombo = new JComboBox<String>();
					// Three cbOccupancyStateAfterReset items, indices 0..2.
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.0"));
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.1"));
					occupancyStateCombo.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbOccupancyStateAfterReset.2"));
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
				{ fanModeBox = new JComboBox<String>();
					// fanModeBox holds the two cbSetpointShift items. Its caption is
					// lblSetpointShift at y=126.
					fanModeBox.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbSetpointShift.0"));
					fanModeBox.addItem(language.getProperty("TKO_ThanosPane.Occupancy.cbSetpointShift.1"));
					fanModeBox.setBounds(294, 123, 121, 20);
					((JLabel) fanModeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_occupancy.add(fanModeBox);
				}

				{ JLabel lblBypassTimes = new JLabel(language.getProperty("TKO_ThanosPane.Occupancy.lblBypassTime"));
					lblBypassTimes.setHorizontalAlignment(SwingConstants.RIGHT);
					lblBypassTimes.setBounds(104, 70, 180, 14);
					panel_occupancy.add(lblBypassTimes);
				}
				{
					SpinnerNumberModel bypassTimeModel = new SpinnerNumberModel(0, 0,	655535, 1);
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
						// filterAlarmSpinner holds the lowering value. The step is 1.0, but the
						// 0.0 start makes this a Double model with the range -30.0..30.0.
						SpinnerNumberModel loweringValueModel = new SpinnerNumberModel(0.0, -30.0, 30.0, 1.0);
						filterAlarmSpinner = new JSpinner(loweringValueModel);
						filterAlarmSpinner.setBounds(294, 95, 121, 20);
						panel_occupancy.add(filterAlarmSpinner);
					}
				}

			}
			
//			fan
			{ JPanel panel_fan = new JPanel();
				// Fan tab. Controls sit at x=294, 28 px apart from y=11.
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.Fan.Panel"), null, panel_fan, null);
				panel_fan.setLayout(null);
				{ JLabel lblFanCoilStages = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblFanCoilStages"));
					lblFanCoilStages.setHorizontalAlignment(SwingConstants.RIGHT);
					lblFanCoilStages.setBounds(104, 14, 180, 14);
					panel_fan.add(lblFanCoilStages);
				}
				{
					// calibrationBox is the fan coil stages row: seven cbFanCoilStages items
					// (0..6), read under the Occupancy key prefix.
					calibrationBox = new JComboBox<String>();
					for (int i = 0; i < 7; i++) {
						calibrationBox.addItem(
								language.getProperty("TKO_ThanosPane.Occupancy.cbFanCoilStages." + i));
					}
					calibrationBox.setBounds(294, 11, 121, 20);
					((JLabel) calibrationBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(calibrationBox);
				}
				{ JLabel lblStageAfterReset = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblStageAfterReset"));
					lblStageAfterReset.setHorizontalAlignment(SwingConstants.RIGHT);
					lblStageAfterReset.setBounds(104, 42, 180, 14);
					panel_fan.add(lblStageAfterReset);
				}
				{
					// holdTypeCombo is the stage after reset. It uses the same keys but has eight
					// items (0..7), one index more than calibrationBox.
					holdTypeCombo = new JComboBox<String>();
					for (int i = 0; i < 8; i++) {
						holdTypeCombo.addItem(
								language.getProperty("TKO_ThanosPane.Occupancy.cbFanCoilStages." + i));
					}
					holdTypeCombo.setBounds(294, 39, 121, 20);
					((JLabel) holdTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(holdTypeCombo);
				}

				{ JLabel lblDisplayedStageAfter = new JLabel(
						language.getProperty("TKO_ThanosPane.Fan.lblDisplayedStageAfterReset"));
					lblDisplayedStageAfter.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDisplayedStageAfter.setBounds(104, 70, 180, 14);
					panel_fan.add(lblDisplayedStageAfter);
				}
				{ alertCombo = new JComboBox<String>();
					// alertCombo is the displayed stage after reset, off/on.
					alertCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alertCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					alertCombo.setBounds(294, 67, 121, 20);
					((JLabel) alertCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(alertCombo);
				}
				{ JLabel lblDisplayedStageIn = new JLabel(
						language.getProperty("TKO_ThanosPane.Fan.lblDisplayedStageInAutoMode"));
					lblDisplayedStageIn.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDisplayedStageIn.setBounds(104, 98, 180, 14);
					panel_fan.add(lblDisplayedStageIn);
				}
				{ alertTypeCombo = new JComboBox<String>();
					// alertTypeCombo is the displayed stage in auto mode, off/on.
					alertTypeCombo.addItem(language.getProperty("TKO_ThanosPane.off"));	
					alertTypeCombo.addItem(language.getProperty("TKO_ThanosPane.on"));
					alertTypeCombo.setBounds(294, 95, 121, 20);
					((JLabel) alertTypeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
					panel_fan.add(alertTypeCombo);
				}
				{ JLabel lblFanStageOff = new JLabel(language.getProperty("TKO_ThanosPane.Fan.lblFanStageOff"));
					lblFanStageOff.setHorizontalAlignment(SwingConstants.RIGHT);
					lblFanStageOff.setBounds(104, 126, 180, 14);
					panel_fan.add(lblFanStageOff);
				}
				{ fanStageOffCombo = new JComboBox<String>();
					// Disabled is index 0 and enabled index 1, the order every disabled/enabled
					// combo in this class uses.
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
					// Lowest fan stage, Integer model 0..3.
					SpinnerNumberModel fanCoilStagesModel = new SpinnerNumberModel(0, 0, 3, 1);
					lowestFanStageSpinner = new JSpinner(fanCoilStagesModel);
					lowestFanStageSpinner.setBounds(294, 151, 121, 20);
					panel_fan.add(lowestFanStageSpinner);
				}
			}
			
//			more
			{
				// More tab: a nested pane with messages, inputs, external values, sensors,
				// actuators and scheduler, in that order.
				JTabbedPane panel_more = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.addTab(language.getProperty("TKO_ThanosPane.More.Panel"), null, panel_more, null);
//				messages
				{
					JPanel panel_message = new JPanel();// Message Reiter

					panel_more.addTab(language.getProperty("TKO_ThanosPane.Messages.Panel"), null, panel_message, null);
					panel_message.setLayout(null);
					{  // Messages Reiter
						// Eight message rows, 41 px apart. Each caption sits 9 px below its
						// field's top to line up with the 30-high field; for example, row 0 has
						// the field at y=11 and the caption at y=20.
						JLabel[] lblMessageArray = new JLabel[8];
						codeFields = new JTextField[8];
						int lblMessageX = 20;// y-Startposition für JLabel-Array
						int tfMessageX = 11; // y-Startposition für JTextField-Array

						for (int x = 0; x < 8; x++) {// Message 1-8
							// The caption is lblMessage followed directly by the number 1..8 and a
							// colon.
							lblMessageArray[x] = new JLabel(
								language.getProperty("TKO_ThanosPane.Messages.lblMessage")+(x + 1) + ":");

							lblMessageArray[x].setHorizontalAlignment(SwingConstants.RIGHT);
							lblMessageArray[x].setBounds(0, lblMessageX, 180, 14);

							codeFields[x] = new JTextField();
							codeFields[x].setHorizontalAlignment(SwingConstants.CENTER);
							codeFields[x].setFont(new Font("Tahoma", Font.BOLD, 15));
							codeFields[x].setColumns(10);
							codeFields[x].setBounds(190, tfMessageX, 216, 30);
							// The font and column count belong to the field and stay as set. The
							// document installed here is the one any listener has to use.
							codeFields[x].setDocument(new LengthLimitedDocument(15));

							panel_message.add(lblMessageArray[x]);
							panel_message.add(codeFields[x]);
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
						// Four input boxes, 84 px apart (y=11, 95, 179, 263), each 73 high,
						// leaving an 11 px gap between them.
						JPanel[] panelInputArray = new JPanel[4];
						enableCombos = new JComboBox[4];
						inputRightCombos = new JComboBox[4];
						int panelInputX = 11; // y-Startposition für JPanel-Array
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
								// Two cbLeft items, indices 0 and 1.
								enableCombos[i] = new JComboBox<String>();
								enableCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Input.cbLeft.0"));	
								enableCombos[i].addItem(
									language.getProperty("TKO_ThanosPane.Input.cbLeft.1"));
									
								enableCombos[i].setBounds(10, 27, 121, 20);
								((JLabel) enableCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							}
							{
								inputRightCombos[i] = new JComboBox<String>();
								// Thirty-five cbRight items, indices 0..34.
								for(int j = 0; j < 35; j++){
									inputRightCombos[i].addItem(language.getProperty("TKO_ThanosPane.Input.cbRight."+j));
								}
								inputRightCombos[i].setBounds(141, 27, 249, 20);
								((JLabel) inputRightCombos[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
							}
							// Both combos are added to the box only here, after both have been
							// built.
							panelInputArray[i].add(enableCombos[i]);
							panelInputArray[i].add(inputRightCombos[i]);
						}
					}
				}
//				extvalues
				{
					JTabbedPane panel_extvalues = new JTabbedPane(JTabbedPane.TOP);
					panel_more.addTab(language.getProperty("TKO_ThanosPane.ExtValues.Panel"),	null,	panel_extvalues, null);
					{
						// Six external value tabs, titled lblValue followed by 1..6.
						JPanel[] panelValueArray = new JPanel[6];

						JLabel[] lblAppearanceArray = new JLabel[6];
						JLabel[] lblShowArray = new JLabel[6];
						JLabel[] lblEVUnitArray = new JLabel[6];
						JLabel[] lblEVNameArray = new JLabel[6];
						bitCombosA = new JComboBox[6];
						bitCombosB = new JComboBox[6];
						extValueUnitFields = new JTextField[6];
						extValueNameFields = new JTextField[6];

						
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
								// bitCombosA holds the cbAppearance pair under lblAppearance.
								// bitCombosB below it holds the off/on pair under
								// lblShowOnDisplay.
								bitCombosA[i] = new JComboBox<String>();
								bitCombosA[i].addItem(
									language.getProperty("TKO_ThanosPane.ExtValues.cbAppearance.0"));	
								bitCombosA[i].addItem(
									language.getProperty("TKO_ThanosPane.ExtValues.cbAppearance.1"));
								bitCombosA[i].setBounds(190, 11, 216, 20);
								((JLabel) bitCombosA[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								panelValueArray[i].add(bitCombosA[i]);

							}
							{
								bitCombosB[i] = new JComboBox<String>();
								bitCombosB[i].addItem(language.getProperty("TKO_ThanosPane.off"));
								bitCombosB[i].addItem(language.getProperty("TKO_ThanosPane.on"));
								
								bitCombosB[i].setBounds(190, 42, 216, 20);
								((JLabel) bitCombosB[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
									panelValueArray[i].add(bitCombosB[i]);
							}
							{
								extValueUnitFields[i] = new JTextField();
								extValueUnitFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								extValueUnitFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								extValueUnitFields[i].setColumns(10);
								// The unit field is narrower (90 wide at x=316) and gets
								// LengthLimitedDocument(4); the name field below gets 15.
								extValueUnitFields[i].setBounds(316, 73, 90, 30);
								extValueUnitFields[i].setDocument(new LengthLimitedDocument(4));
								panelValueArray[i].add(extValueUnitFields[i]);
							}
							{
								extValueNameFields[i] = new JTextField();
								extValueNameFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								extValueNameFields[i].setFont(new Font("Tahoma", Font.BOLD, 15));
								extValueNameFields[i].setColumns(10);
								extValueNameFields[i].setBounds(190, 114, 216, 30);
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
						// Twenty sensor tabs titled "#1".."#20". Index i in every sensor array is
						// tab i.
						profilePanels = new JPanel[20];
						JLabel[] lblAlarmCommunicationArray = new JLabel[20];
						JLabel[] lblSensorValueArray = new JLabel[20];
						JLabel[] lblSensorIDArray = new JLabel[20];
						JLabel[] lblSensorORGArray = new JLabel[20];
						JLabel[] lblSensorFUNCArray = new JLabel[20];
						JLabel[] lblSensorTYPEArray = new JLabel[20];
						JLabel[] lblRepresentSensorValueArray = new JLabel[20];
						cmdCombosA = new JComboBox[20];
						cmdCombosB = new JComboBox[20];
						cmdCombosC = new JComboBox[20];
						orgFields = new JTextField[20];
						funcFields = new JTextField[20];
						typeFields = new JTextField[20];
						idFields = new JTextField[20];
						
						for (int i = 0; i < 20; i++) {
							profilePanels[i] = new JPanel();
							profilePanels[i].setLayout(null);
							panel_sensors.addTab("#"+(i+1), null, profilePanels[i], null);
							
							{
								lblAlarmCommunicationArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblAlarmCommunication"));
								lblAlarmCommunicationArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblAlarmCommunicationArray[i].setBounds(10,27,180,14);
								profilePanels[i].add(lblAlarmCommunicationArray[i]);
									
							}
							{
								lblRepresentSensorValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblRepresentSensorValue"));
								lblRepresentSensorValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblRepresentSensorValueArray[i].setBounds(10, 55, 180, 14);
								profilePanels[i].add(lblRepresentSensorValueArray[i]);
							}
							{
								lblSensorValueArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblValue"));
								lblSensorValueArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorValueArray[i].setBounds(10, 83, 180, 14);
								profilePanels[i].add(lblSensorValueArray[i]);
							}
							{
								lblSensorIDArray[i] = new JLabel(
									language.getProperty("TKO_ThanosPane.Sensors.lblEnOceanID"));
								lblSensorIDArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorIDArray[i].setBounds(10, 111, 180, 14);
								profilePanels[i].add(lblSensorIDArray[i]);
							}
							{
								lblSensorORGArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblORG"));
								lblSensorORGArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorORGArray[i].setBounds(10, 139, 180, 14);
								profilePanels[i].add(lblSensorORGArray[i]);
							}
							{
								lblSensorFUNCArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblFUNC"));
								lblSensorFUNCArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorFUNCArray[i].setBounds(10, 167, 180, 14);
								profilePanels[i].add(lblSensorFUNCArray[i]);
							}
							{
								lblSensorTYPEArray[i] = new JLabel(language.getProperty("TKO_ThanosPane.Sensors.lblTYPE"));
								lblSensorTYPEArray[i].setHorizontalAlignment(SwingConstants.RIGHT);
								lblSensorTYPEArray[i].setBounds(10, 195, 180, 14);
								profilePanels[i].add(lblSensorTYPEArray[i]);
							}

							{
								// cmdCombosA is the alarm communication row, disabled/enabled.
								cmdCombosA[i] = new JComboBox<String>();
								cmdCombosA[i].addItem(language.getProperty("TKO_ThanosPane.disabled"));	
								cmdCombosA[i].addItem(language.getProperty("TKO_ThanosPane.enabled"));	
								cmdCombosA[i].setBounds(200, 24, 161, 20);
								((JLabel) cmdCombosA[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								profilePanels[i].add(cmdCombosA[i]);
							}
							{
								cmdCombosB[i] = new JComboBox<String>();
								// Thirty cbRepresentSensorValue items, indices 0..29.
								for(int j = 0; j < 30; j++){
									cmdCombosB[i].addItem(language.getProperty("TKO_ThanosPane.Sensors.cbRepresentSensorValue."+j));	
								}										
								cmdCombosB[i].setBounds(200, 52,	161,20);
								((JLabel) cmdCombosB[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								profilePanels[i].add(cmdCombosB[i]);
							}
							{	cmdCombosC[i]=new JComboBox<String>();
								// Four cbValue items, indices 0..3.
								for(int j = 0; j < 4; j++){
									cmdCombosC[i].addItem(language.getProperty("TKO_ThanosPane.Sensors.cbValue."+j));	
								}										
								cmdCombosC[i].setBounds(200,80,161,20);
								((JLabel) cmdCombosC[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
								profilePanels[i].add(cmdCombosC[i]);			
							}
							{	idFields[i]=new JTextField();
								// ProfileTransferHandler replaces the text field's default
								// TransferHandler. Drops, drags started from this field (enabled
								// here) and keyboard cut, copy and paste all go through that
								// handler instead of the standard text one.
								idFields[i].setDragEnabled(true);
								idFields[i].setTransferHandler(new ProfileTransferHandler());
								idFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								// The ID field gets LengthLimitedDocument(9). The ORG, FUNC and
								// TYPE fields below get 3.
								idFields[i].setDocument(new LengthLimitedDocument(9));
								idFields[i].setBounds(200,108, 161, 20);
								profilePanels[i].add(idFields[i]);
							}
							{	orgFields[i]=new JTextField();
								orgFields[i].setDocument(new LengthLimitedDocument(3));
								orgFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								orgFields[i].setBounds(200,136, 161, 20);
								profilePanels[i].add(orgFields[i]);
							}
							{	funcFields[i]=new JTextField();
								funcFields[i].setDocument(new LengthLimitedDocument(3));
								funcFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								funcFields[i].setBounds(200,164, 161, 20);
								profilePanels[i].add(funcFields[i]);
							}
							{	typeFields[i]=new JTextField();
								typeFields[i].setDocument(new LengthLimitedDocument(3));
								typeFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								typeFields[i].setBounds(200,192, 161, 20);
								profilePanels[i].add(typeFields[i]);
								
							}
						}
					}
				}
//				actuators
				{
					// Actuators: a General tab followed by eight numbered tabs, "#1".."#8".
					JTabbedPane panel_actuators = new JTabbedPane(JTabbedPane.TOP);
					panel_more.addTab(language.getProperty("TKO_ThanosPane.Actuators.Panel"),null,panel_actuators,null);
//						general
					{
						JPanel panel_actuator_general = new JPanel();
						panel_actuators.addTab(language.getProperty("TKO_ThanosPane.Actuators.General.Panel"), null,panel_actuator_general, null);
						panel_actuator_general.setLayout(null);
						{
							// Three alarm switches, disabled/enabled, at y=11, 39 and 67. Their
							// captions are created afterwards, in reverse row order.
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
						// Index i in every actuator array is tab i.
						a520Panels = new JPanel[8];
						JLabel[] lblSetpointSelectionArray = new JLabel[8];
						JLabel[] lblTemperatureSelectionArray = new JLabel[8];
						JLabel[] lblWindowStateArray = new JLabel[8];
						JLabel[] lblOperationModeArray = new JLabel[8];
						JLabel[] lblReceiverIDArray = new JLabel[8];
						JLabel[] lblThanosIDArray = new JLabel[8];
						slotCombosA = new JComboBox[8];
						slotCombosB = new JComboBox[8];
						slotCombosC = new JComboBox[8];
						slotCombosD = new JComboBox[8];
						a520Fields = new JTextField[8];
						actuatorThanosIdFields = new JTextField[8];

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
								slotCombosA[i] = new JComboBox<String>();
								// Six entries, cbSetpoint1..cbSetpoint6. Index j is setpoint j +
								// 1, the same numbering as the six setpoint tabs.
								for(int j = 0; j < 6; j++){
									slotCombosA[i].addItem(
										language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbSetpoint")
										+ (j + 1));
								}
								slotCombosA[i].setBounds(284, 11, 121, 20);
								((JLabel) slotCombosA[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(slotCombosA[i]);
							}
							{
								// Twenty-two entries. Index 0 is cbThanos, indices 1..20 are
								// cbSetpoint1..cbSetpoint20 (index equals the number), and index
								// 21 is cbActuator. Inserting an entry anywhere shifts every later
								// index.
								slotCombosB[i] = new JComboBox<String>();
								slotCombosB[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbThanos"));	
								for (int j = 0; j < 20; j++) {
									slotCombosB[i].addItem(
										language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbSetpoint")
										+ (j + 1));
								}
								slotCombosB[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbActuator"));

								slotCombosB[i].setBounds(284, 39, 121, 20);
								((JLabel) slotCombosB[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(slotCombosB[i]);
							}
							{
								slotCombosC[i] = new JComboBox<String>();
								// Two cbWindowState items, indices 0 and 1.
								slotCombosC[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbWindowState.0"));	
								slotCombosC[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbWindowState.1"));
								slotCombosC[i].setBounds(284, 67, 121, 20);
								((JLabel) slotCombosC[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(slotCombosC[i]);
							}
							{
								slotCombosD[i] = new JComboBox<String>();
								// Two cbOperatingMode items, indices 0 and 1.
								slotCombosD[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbOperatingMode.0"));	
								slotCombosD[i].addItem(
									language.getProperty("TKO_ThanosPane.Actuators.Actuators.cbOperatingMode.1"));
								slotCombosD[i].setBounds(284, 95, 121, 20);
								((JLabel) slotCombosD[i].getRenderer())
									.setHorizontalAlignment(SwingConstants.CENTER);
								a520Panels[i].add(slotCombosD[i]);
							}
							{	a520Fields[i]=new JTextField();
								// Same transfer rule as the sensor ID fields, here with
								// A520TransferHandler. It is captioned by lblReceiverID at y=146.
								a520Fields[i].setDragEnabled(true);
								a520Fields[i].setTransferHandler(new A520TransferHandler());
								a520Fields[i].setHorizontalAlignment(SwingConstants.CENTER);
								a520Fields[i].setDocument(new LengthLimitedDocument(9));
								a520Fields[i].setBounds(284,143,121,20);
								a520Panels[i].add(a520Fields[i]);
							}
							{	actuatorThanosIdFields[i]=new JTextField();
								actuatorThanosIdFields[i].setHorizontalAlignment(SwingConstants.CENTER);
								// Display only: not editable and keeps the default transfer
								// handler. It is captioned by lblThanosID at y=176.
								actuatorThanosIdFields[i].setEditable(false);
								actuatorThanosIdFields[i].setBounds(284,173,121,20);
								a520Panels[i].add(actuatorThanosIdFields[i]);
							}
						}
					}
				}
//				scheduler
				{
					// Scheduler: fifteen tabs, "#1".."#15".
					JTabbedPane panel_scheduler = new JTabbedPane(JTabbedPane.TOP);

					panel_more.addTab(language.getProperty("TKO_ThanosPane.Scheduler.Panel"), null,	panel_scheduler, null);
					{
						// Index i in every scheduler array is schedule i.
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

						// One ButtonGroup per tab, so each schedule chooses 12h or 24h on its own.
						// The groups are not stored in fields; the radios' models keep a reference
						// to them.
						ButtonGroup[] hButtonGroupArray = new ButtonGroup[15];

						actionParameterSpinners = new JSpinner[15];
						hourCombos = new JComboBox[15];
						minuteCombos = new JComboBox[15];
						actionCombos = new JComboBox[15];

						JLabel[] lblHourArray = new JLabel[15];
						JLabel[] lblMinuteArray = new JLabel[15];
						JLabel[] lblActionArray = new JLabel[15];

						for (int i = 0; i < 15; i++) {
							schedulerPanels[i] = new JPanel();
							schedulerPanels[i].setLayout(null);
							panel_scheduler.addTab("#"+(i+1), null, schedulerPanels[i], null);
								{
									dayCheckBoxesA[i] = new JCheckBox(
										language.getProperty("TKO_ThanosPane.Scheduler.chkMonday"));
									// Seven weekday boxes at x=270, 26 px apart. A is Monday at
									// y=7 through G, Sunday, at y=163.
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
									hButtonGroupArray[i] = new ButtonGroup();
									hButtonGroupArray[i].add(radio12Hour[i]);
									hButtonGroupArray[i].add(radio24Hour[i]);
								}
								{
									// Every schedule starts on 12h. setSelected runs before the
									// listener is added and does not fire ActionEvents anyway, so
									// no "12h" event reaches this panel during construction.
									radio12Hour[i].setSelected(true);
									radio12Hour[i].setActionCommand("12h");
									radio12Hour[i].addActionListener(this);
										// "12h" and "24h" are the same for all fifteen tabs. The
										// command alone does not say which schedule was switched;
										// only the event source does.
										radio24Hour[i].setActionCommand("24h");
										radio24Hour[i].addActionListener(this);
									}
	
									{
										// Hour combos receive no items in this loop.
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
										// Values below 10 get a leading zero, so the text is
										// always two digits and the item index equals the minute
										// number.
										for (int j = 0; j < 61; j++) {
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
									// Fifty-eight cbAction items, indices 0..57. The listener is
									// added only after the items, so filling this combo fires no
									// events here, unlike the menu-button combos.
									for(int j = 0; j < 58; j++){
										actionCombos[i].addItem(
											language.getProperty("TKO_ThanosPane.Scheduler.cbAction."+j));									
									}
									actionCombos[i].setBounds(6, 359, 338, 20);
									// The command is the schedule index as text, "0".."14". Among
									// the command strings this shared listener receives, it is the
									// only thing separating the fifteen action combos.
									actionCombos[i].setActionCommand(String.valueOf(i));
									actionCombos[i].addActionListener(this);
									((JLabel)actionCombos[i].getRenderer())
										.setHorizontalAlignment(SwingConstants.CENTER);
									
								}
								{
									schedulerPanels[i].add(actionCombos[i]);
								}
	
								{
									// No model is given, so this is an unbounded Integer spinner
									// starting at 0. It starts disabled, and nothing in this
									// constructor enables it.
									actionParameterSpinners[i] = new JSpinner();
									actionParameterSpinners[i].setEnabled(false);
									actionParameterSpinners[i].setBounds(349, 359, 60, 20);
								}
								{
									schedulerPanels[i].add(actionParameterSpinners[i]);
								}
	
								{
									// The hour caption sits 25 px above its combo (240 against
									// 265). The minute and action captions use the same offset.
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
					// This block must stay after the scheduler loop, because it reads
					// radio12Hour[0] and that array is null until the loop fills it. The loop has
					// just set all fifteen schedules to 12h, so here the call is always
					// setTimeFormat(false). Only tab 0 is consulted, and only once.
					if (radio12Hour[0].isSelected()) {
						setTimeFormat(false);// Trigger für LabelHour
					} else
						setTimeFormat(true);
				}
				
			}
		}
	
		
	}
	
}
