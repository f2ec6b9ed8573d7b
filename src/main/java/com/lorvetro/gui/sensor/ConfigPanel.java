package com.lorvetro.gui.sensor;

import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * The class acts as its own ActionListener and DocumentListener, so a single instance can be
 * registered both on buttons or combo boxes and on text-field documents.
 */
public class ConfigPanel
    implements TabbedSettingsView, ActionListener, DocumentListener
{
    /**
     * This is evaluated once, when the class is initialized, so every panel shares the one
     * Properties object that AirConfig returned at that moment. Reassigning it affects all
     * instances at once.
     */
    private static Properties language = AirConfig.getLanguage();
    /**
     * This flavor carries objects by reference inside this JVM instead of serializing them, so it
     * only works for transfers within the running application. The class parameter
     * java.lang.Object lets an object of any type match the flavor.
     */
    private DataFlavor localObjectFlavor =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=java.lang.Object", "Local Object");
    private JTabbedPane tabbedPane;

    /**
     * This field is public and static, so one device is shared by every instance and by any other
     * class. It stays null until something assigns it, so every reader must allow for null.
     */
    public static ThanosDevice device = null;

    /**
     * Every component field starts null and stays null until it is assigned. Reading one before
     * then throws a NullPointerException.
     */
    private JPanel generalPanel;
    private JPanel displayPanel;
    private JPanel commonPanel;
    private JPanel heaterPanel;
    private JPanel coolerPanel;
    private JPanel filterPanel;
    private JPanel devicePanel;
    private JPanel alarmPanel;

    private JTextField bootLoaderVersionField;
    private JTextField addressField;
    private JTextField id3Field;
	private JTextField rangeField;
	private JTextField noteField;

	private JSpinner limitSpinner;
	private JLabel passcodeLabel;
	private JComboBox<String> modeAfterResetCombo;
	private JLabel modeAfterResetLabel;
	private JComboBox<String> modeCombo119;
	private JLabel modeSelectionLabel;
	private JSpinner scaleSpinner120;
	private JLabel flowLabel;
	private JComboBox<String> flowBox;
	private JComboBox<String> flowUnitBox;
	private JComboBox<String> optionCombo123;
	private JLabel humidityOffsetLabel;
	private JSpinner delaySpinner;
	private JComboBox<String> channelCombo;
	private JComboBox<String> humidityShowCombo;
	private JLabel humidityLabel;
	private JLabel dewPointLabel;
	private JLabel co2Label;
	private JLabel humidityAppearanceLabel;
	private JLabel humidityShowLabel;
	private JComboBox<String> groupCombo;
	private JSpinner brightnessDisplayActiveSpinner;
	private JSpinner brightnessDisplayDimmedSpinner;
	private JSpinner brightnessDisplayStandbySpinner;
	private JSpinner brightnessKeysActiveSpinner;
	private JSpinner brightnessKeysDimmedSpinner;
	private JSpinner brightnessKeysStandbySpinner;
	private JSpinner enabledSpinner137;
	private JSpinner displayedValueDurationSpinner;
	private JSpinner cleaningDurationSpinner;
	private JSpinner maxCo2Spinner;
	private JSpinner minVocSpinner;
	private JSpinner displayMenuDurationSpinner;
	private JSpinner displayActionDurationSpinner;
	private JSpinner displaySubmenuDurationSpinner;
	private JComboBox<String> alarmModeBox;
	private JComboBox<String> alarmTypeBox;
	private JComboBox<String> alarmLevelBox;
	private JComboBox<String> alarmActionBox;
	private JComboBox<String> alarmOutputBox;
	private JLabel brightnessDisplayActiveLabel;
	private JLabel brightnessDisplayDimmedLabel;
	private JLabel brightnessDisplayStandbyLabel;
	private JLabel brightnessKeysActiveLabel;
	private JLabel brightnessKeysDimmedLabel;
	private JLabel brightnessKeysStandbyLabel;
	private JLabel minFlowLabel;
	private JLabel displayedValueDurationLabel;
	private JLabel cleaningModeDurationLabel;
	private JLabel maxCo2Label;
	private JLabel minVocLabel;
	private JLabel displayMenuDurationLabel;
	private JLabel displayActionDurationLabel;
	private JLabel displaySubmenuDurationLabel;
	private JLabel alarmModeLabel;
	private JLabel alarmTypeLabel;
	private JLabel alarmLevelLabel;
	private JLabel alarmActionLabel;
	private JLabel alarmOutputLabel;
	private JLabel alarmDelayLabel;
	private JComboBox<String> alarmDelayBox;
	private JLabel backgroundColorLabel;

	private JComboBox<String> fanStageOffCombo;
	private JComboBox<String> calibrationBox;
	private JComboBox<String> holdTypeCombo;
	private JComboBox<String> alertCombo;
	private JComboBox<String> alertTypeCombo;
	private JSpinner lowestFanStageSpinner;
	private JComboBox<String> weekdayCombo;
	private JComboBox<String> dateCombo;
	private JSpinner bypassTimeSpinner;
	private JSpinner filterAlarmSpinner;
	private JComboBox<String> fanModeBox;
	private JButton applyButton;

	
	private JComboBox<String> clipButtonCombo;
	private JComboBox<String> fanDirectionBox;
	private JComboBox<String> heaterModeBox;
	private JComboBox<String> coolerModeBox;
	private JComboBox<String> keyCombo6;
	private JComboBox<String> damperModeBox;
	private JSpinner fanMinSpinner;
	private JSpinner fanMaxSpinner;
	private JSpinner heaterSetSpinner;
	private JSpinner coolerSetSpinner;
	private JSpinner damperSetSpinner;
     
    private JComboBox<String> lightOnOffInvertCombo;
    private JComboBox<String> lightDimmInvertCombo;

    private JComboBox<String> linkCombo3;
    private JComboBox<String> linkCombo4;
    private JComboBox<String> linkCombo5;
    private JComboBox<String> linkCombo6;

	private JComboBox<String> automaticKeyLockCombo;

	private JComboBox<String> inputTypeCombo;
	private JComboBox<String> optionCombo112;
	private JComboBox<String> deviceOrientationCombo;
	private JSpinner keyPressVolumeSpinner;
	private JComboBox<String> beepCombo;
	private JComboBox<String> lockCombo;
	private JCheckBox enabledCheckBox;
	private JRadioButton deviceLRadio, autoRadio;
	private JComboBox<String> alarmCommunicationCombo;
	private JComboBox<String> alarmErrorCombo;
	private JComboBox<String> alarmBatteryCombo;
	private JComboBox<String> alarmCombo;
	/**
	 * The array fields start null too. Both the array and each of its elements must be allocated
	 * before use, and nothing here fixes their lengths or ties the lengths of related arrays
	 * together.
	 */
	private JComboBox<String> []hourCombos;
	private JRadioButton []radio12Hour, radio24Hour;
	private JComboBox<String> []directButtonCombos;
	private JSpinner clipChannelSpinner;
	private JSpinner []directButtonChannelSpinners;
	private JSpinner []gainSpinnersA;
	private JSpinner []gainSpinnersB;
	private JSpinner []gainSpinnersC;
	private JSpinner []gainSpinnersD;
	
	private JComboBox<String> []flagCombos;
	private JComboBox<String> []setpointAppearanceCombos;
	private JComboBox<String> []heaterModeCombo;
	private JComboBox<String> []setpointShowEffectiveCombos;
	private JComboBox<String> []setpointShowOffsetCombos;
	private JTextField []nameFields;
	private JComboBox<String> []endCombos;
	private JTextField []codeFields;
	private JComboBox<String> []enableCombos;
	
	private JComboBox<String> []inputRightCombos;
	private JComboBox<String> []bitCombosA;
	private JComboBox<String> []bitCombosB;
	private JTextField []extValueUnitFields;
	private JTextField []extValueNameFields;
	private JComboBox<String> []cmdCombosA;
	private JComboBox<String> []cmdCombosB;
	private JComboBox<String> []cmdCombosC;
	private JTextField []orgFields;
	private JTextField []funcFields;

	private JTextField []scheduleTexts2;
	private JTextField []idFields;
	
	private JPanel []profilePanels;
	private JComboBox<String> []slotCombosA;
	private JComboBox<String> []slotCombosB;
	private JComboBox<String> []slotCombosC;
	private JComboBox<String> []slotCombosD;
	private JTextField []slotTextFields;
	private JTextField []a520Fields;
	
	private JPanel []a520Panels;
	private JCheckBox[] dayCheckBoxesA;
	private JCheckBox[] dayCheckBoxesB;
	private JCheckBox[] dayCheckBoxesC;
	private JCheckBox[] dayCheckBoxesD;
	private JCheckBox[] dayCheckBoxesE;
	private JCheckBox[] dayCheckBoxesF;
	private JCheckBox[] dayCheckBoxesG;
	private JComboBox<String> []actionCombos;
	private JComboBox<String> []actionCombos2;
	private JPanel []schedulerPanels;
	private JSpinner []actionParameterSpinners;

}
