/*
 * Builds a tabbed, absolutely positioned Swing form and binds it to one RbwDevice held in a static
 * field. setDevice can first flush the controls into the old device, then swaps the reference and
 * calls loadFromDevice, which reads getMessageType to refresh only the changed section and shows
 * or hides controls by profile code. storeToDevice writes every control back, turning Fahrenheit
 * spinners into Celsius and 12-hour input into 24-hour values. The time program tab rebuilds its
 * ScheduleTableModel after every load, add or delete, then reinstalls the per-column combo editors
 * from this file, DayCellEditor and ModeCellEditor.
 */
package com.lorvetro.gui.config;

import com.lorvetro.command.md15.RbwDevice;
import com.lorvetro.command.md15.TimeProgramEntry;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.table.ComboCellRenderer;
import com.lorvetro.gui.table.ScheduleTableModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Properties;

import javax.swing.AbstractCellEditor;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Settings view for an RbwDevice with four tabs: status, configuration, room control and time
 * program. loadFromDevice copies device values into the controls and storeToDevice writes control values
 * back. The device is held in a static field, so every instance of this pane works on the device
 * most recently passed to setDevice.
 */
public class RbwPane implements TabbedSettingsView, ActionListener {

	/**
	 * Returned by getTabbedPane for the caller to embed; loadFromDevice adds or removes its fourth
	 * tab at run time, so the tab count is not fixed.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Read once when the class loads and shared by all instances; clearSelection reloads it, but
	 * texts already set by the constructor keep the language they were built with.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Null until setDevice runs. storeToDevice, loadFromDevice and setDeviceVisible do nothing while it
	 * is null, but the add/delete handlers and createTableModel use it unchecked, so the time
	 * program buttons need a device to be set first.
	 */
	private static RbwDevice settings = null;

	// Status Panel
	private JPanel statusPanel;

	// Configuration Panel
	private JPanel configPanel;

	// RoomControl Panel
	private JPanel roomControlPanel;

	// TimeProgram Panel
	private JPanel timeProgramPanel;

	// Status
	private JTextField warning1Field;
	/**
	 * Read-only status fields; only the status section of loadFromDevice writes them, and
	 * storeToDevice never reads them.
	 */
	private JTextField warning2Field;
	private JTextField windowOpenField;
	private JTextField batteryField;
	private JTextField roomModeField;
	private JTextField temperatureField;
	private JTextField setPointField;

	// Config
	private JComboBox<String> pirLockBox;
	private JComboBox<String> tempScaleLockBox;
	private JComboBox<String> displayContentLockBox;
	private JComboBox<String> dateTimeLockBox;
	private JComboBox<String> timeProgramLockBox;
	private JComboBox<String> occupancyButtonLockBox;
	private JComboBox<String> tempSetPointLockBox;
	private JComboBox<String> keyLockBox;
	private JComboBox<String> displayContentBox;
	private JComboBox<String> tempScaleBox;

	/**
	 * Date and time inputs; they start disabled, and only actionPerformed enables them.
	 */
	private JSpinner monthSpinner;
	private JSpinner daySpinner;
	private JSpinner yearSpinner;
	private JSpinner hourSpinner;
	/**
	 * Holds 64 entries, indices 0 to 63, and the selected index is what storeToDevice writes as
	 * the radio interval.
	 */
	private JComboBox<String> radioComIntervalBox;
	/**
	 * Shown only in the 12-hour layout, chosen by AirConfig.usLanguage at construction or by
	 * notation 3 later; storeToDevice reads pmRadio only under notation 3.
	 */
	private JRadioButton amRadio;
	private JRadioButton pmRadio;

	// Room Control
	private JSpinner buildingProtectionSpinner;
	private JSpinner comfortSpinner;
	private JSpinner economySpinner;
	private JCheckBox systemClockCheckBox;
	private JSpinner minuteSpinner;
	private JComboBox<String> timeNotationBox;
	/**
	 * Unit texts fixed at construction from AirConfig.usLanguage, matching the spinner ranges
	 * built beside them.
	 */
	private JLabel buildingProtectionUnitLabel;
	private JLabel comfortUnitLabel;
	private JLabel economyUnitLabel;

	// TimeProgram
	private JButton deleteButton;
	private JButton addButton;
	/**
	 * Its model is replaced, not edited in place: each load, add and delete sets a new
	 * ScheduleTableModel built from the device, then configureTable re-applies editors, renderers
	 * and widths.
	 */
	private JTable programTable;
	private JLabel AssignedProgramsLabel;

	//daylight saving
	private JCheckBox daylightSavingCheckBox;
	/**
	 * loadFromDevice shows these two fields and their panels only for profile codes of 2 or more
	 * and hides them for codes below 2.
	 */
	private JTextField solarStatusField;
	private JTextField pirStatusField;
	private JPanel solarPanel;
	private JPanel pirPanel;

	/**
	 * loadFromDevice toggles these labels with the profile code alongside their controls.
	 */
	private JLabel tempScaleLabel;
	private JLabel keyLockLabel;
	private JLabel buildingProtectionLabel;
	private JLabel pirLockLabel;


	/**
	 * Builds every control once with placeholder status texts, the current date and time, and the
	 * lowest set points; no device is read until setDevice calls loadFromDevice.
	 */
	public RbwPane() {

		// Panels use null layouts, so every control here is placed with fixed setBounds pixel
		// coordinates; moving one means editing its numbers by hand.
		tabbedPane.setBounds(5, 5, 430, 627);

		/*
		 * Status Panel
		 */
		statusPanel = new JPanel();
		statusPanel.setLayout(null);
		// Tab order is status, configuration, room control, time program; loadFromDevice relies on
		// the time program tab being fourth when it checks the component count.
		tabbedPane.addTab(language.getProperty("KP_RBWPane.StatusPane.Title"), null, statusPanel, null);

		JPanel panelCW1 = new JPanel();
		panelCW1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.CustomWarning1Pane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelCW1.setBounds(0, 10, 425, 55);
		statusPanel.add(panelCW1);
		panelCW1.setLayout(null);

		warning1Field = new JTextField();
		warning1Field.setEditable(false);
		// English placeholders shown until loadFromDevice replaces them with texts looked up in
		// language.
		warning1Field.setText("false");
		warning1Field.setFont(new Font("Tahoma", Font.PLAIN, 12));
		warning1Field.setHorizontalAlignment(SwingConstants.RIGHT);
		warning1Field.setBounds(265, 20, 150, 20);
		panelCW1.add(warning1Field);
		warning1Field.setColumns(10);

		JPanel panelCW2 = new JPanel();
		panelCW2.setLayout(null);
		panelCW2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.CustomWarning2Pane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelCW2.setBounds(0, 70, 425, 55);
		statusPanel.add(panelCW2);

		warning2Field = new JTextField();
		warning2Field.setText("false");
		warning2Field.setHorizontalAlignment(SwingConstants.RIGHT);
		warning2Field.setFont(new Font("Tahoma", Font.PLAIN, 12));
		warning2Field.setEditable(false);
		warning2Field.setColumns(10);
		warning2Field.setBounds(265, 20, 150, 20);
		panelCW2.add(warning2Field);

		JPanel panelWOD = new JPanel();
		panelWOD.setLayout(null);
		panelWOD.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.WindowOpenDetectionPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelWOD.setBounds(0, 130, 425, 55);
		statusPanel.add(panelWOD);

		windowOpenField = new JTextField();
		windowOpenField.setText("closed");
		windowOpenField.setHorizontalAlignment(SwingConstants.RIGHT);
		windowOpenField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		windowOpenField.setEditable(false);
		windowOpenField.setColumns(10);
		windowOpenField.setBounds(265, 20, 150, 20);
		panelWOD.add(windowOpenField);

		JPanel panelBS = new JPanel();
		panelBS.setLayout(null);
		panelBS.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.BatteryStatusPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelBS.setBounds(0, 190, 425, 55);
		statusPanel.add(panelBS);

		batteryField = new JTextField();
		batteryField.setText("good");
		batteryField.setHorizontalAlignment(SwingConstants.RIGHT);
		batteryField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		batteryField.setEditable(false);
		batteryField.setColumns(10);
		batteryField.setBounds(265, 20, 150, 20);
		panelBS.add(batteryField);

		JPanel panelRCM = new JPanel();
		panelRCM.setLayout(null);
		panelRCM.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.RoomControlModePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelRCM.setBounds(0, 250, 425, 55);
		statusPanel.add(panelRCM);

		roomModeField = new JTextField();
		roomModeField.setText("comfort");
		roomModeField.setHorizontalAlignment(SwingConstants.RIGHT);
		roomModeField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		roomModeField.setEditable(false);
		roomModeField.setColumns(10);
		roomModeField.setBounds(265, 20, 150, 20);
		panelRCM.add(roomModeField);

		JPanel panelT = new JPanel();
		panelT.setLayout(null);
		panelT.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.TemperaturePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelT.setBounds(0, 310, 425, 55);
		statusPanel.add(panelT);

		temperatureField = new JTextField();
		temperatureField.setText("72 F");
		temperatureField.setHorizontalAlignment(SwingConstants.RIGHT);
		temperatureField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		temperatureField.setEditable(false);
		temperatureField.setColumns(10);
		temperatureField.setBounds(265, 20, 150, 20);
		panelT.add(temperatureField);

		JPanel panelTSP = new JPanel();
		panelTSP.setLayout(null);
		panelTSP.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.TemperatureSetPointPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelTSP.setBounds(0, 370, 425, 55);
		statusPanel.add(panelTSP);

		setPointField = new JTextField();
		setPointField.setText("70 F");
		setPointField.setHorizontalAlignment(SwingConstants.RIGHT);
		setPointField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		setPointField.setEditable(false);
		setPointField.setColumns(10);
		setPointField.setBounds(265, 20, 150, 20);
		panelTSP.add(setPointField);

		// solar power status
		solarPanel = new JPanel();
		// Like pirPanel, visible after construction; loadFromDevice hides both for profile codes
		// below 2.
		solarPanel.setLayout(null);
		solarPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.SolarPowerStatusPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		solarPanel.setBounds(0, 430, 425, 55);
		statusPanel.add(solarPanel);

		solarStatusField = new JTextField();
		solarStatusField.setText("Not solar-powered");
		solarStatusField.setHorizontalAlignment(SwingConstants.RIGHT);
		solarStatusField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		solarStatusField.setEditable(false);
		solarStatusField.setColumns(10);
		solarStatusField.setBounds(265, 20, 150, 20);
		solarPanel.add(solarStatusField);

		// PIR status
		pirPanel = new JPanel();
		pirPanel.setLayout(null);
		pirPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.StatusPane.PIRStatusPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pirPanel.setBounds(0, 490, 425, 55);
		statusPanel.add(pirPanel);

		pirStatusField = new JTextField();
		pirStatusField.setText("No movement detected");
		pirStatusField.setHorizontalAlignment(SwingConstants.RIGHT);
		pirStatusField.setFont(new Font("Tahoma", Font.PLAIN, 12));
		pirStatusField.setEditable(false);
		pirStatusField.setColumns(10);
		pirStatusField.setBounds(265, 20, 150, 20);
		pirPanel.add(pirStatusField);

		/*
		 * Configuration Panel
		 */
		configPanel = new JPanel();
		configPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("KP_RBWPane.ConfigurationPane.Title"), null, configPanel, null);

		JPanel panelLock = new JPanel();
		panelLock.setLayout(null);
		panelLock.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelLock.setBounds(0, 10, 425, 240);
		configPanel.add(panelLock);

		tempScaleLockBox = new JComboBox<String>();
		// Every lock combo holds exactly two entries. storeToDevice stores the selected index as the
		// device value, and loadFromDevice selects by the device value, so a lock value other than 0
		// or 1 makes setSelectedIndex throw IllegalArgumentException.
		tempScaleLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		tempScaleLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		tempScaleLockBox.setBounds(280, 20, 135, 20);
		((JLabel) tempScaleLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelLock.add(tempScaleLockBox);

		pirLockBox = new JComboBox<String>();
		pirLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		pirLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		// Shares its bounds with tempScaleLockBox. loadFromDevice shows exactly one of the two,
		// depending on the profile code, so they never overlap on screen.
		pirLockBox.setBounds(280, 20, 135, 20);
		((JLabel) pirLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// Starts hidden, while pirLockLabel starts visible on top of tempScaleLabel; the first
		// loadFromDevice settles which pair shows.
		pirLockBox.setVisible(false);
		panelLock.add(pirLockBox);

		tempScaleLabel = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_TempScaleLock"));
		tempScaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		tempScaleLabel.setBounds(70, 23, 200, 14);
		panelLock.add(tempScaleLabel);

		// Same bounds as tempScaleLabel. Both are visible until loadFromDevice hides one of them.
		pirLockLabel = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_PIRStatusLock"));
		pirLockLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pirLockLabel.setBounds(70, 23, 200, 14);
		panelLock.add(pirLockLabel);

		JLabel lblDisplayContentLock = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_DisplayContentLock"));
		lblDisplayContentLock.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDisplayContentLock.setBounds(70, 54, 200, 14);
		panelLock.add(lblDisplayContentLock);

		displayContentLockBox = new JComboBox<String>();
		displayContentLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		displayContentLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		displayContentLockBox.setBounds(280, 51, 135, 20);
		((JLabel) displayContentLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelLock.add(displayContentLockBox);

		JLabel lblDatetimeLock = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_DateTimeLock"));
		lblDatetimeLock.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDatetimeLock.setBounds(70, 85, 200, 14);
		panelLock.add(lblDatetimeLock);

		dateTimeLockBox = new JComboBox<String>();
		dateTimeLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		dateTimeLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		dateTimeLockBox.setBounds(280, 82, 135, 20);
		((JLabel) dateTimeLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelLock.add(dateTimeLockBox);

		JLabel lblTimeProgramLock = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_TimeProgramLock"));
		lblTimeProgramLock.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimeProgramLock.setBounds(70, 116, 200, 14);
		panelLock.add(lblTimeProgramLock);

		timeProgramLockBox = new JComboBox<String>();
		timeProgramLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		timeProgramLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		timeProgramLockBox.setBounds(280, 113, 135, 20);
		((JLabel) timeProgramLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelLock.add(timeProgramLockBox);

		JLabel lblOccupancyButtonLock = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_OccupancyButtonLock"));
		lblOccupancyButtonLock.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOccupancyButtonLock.setBounds(70, 147, 200, 14);
		panelLock.add(lblOccupancyButtonLock);

		occupancyButtonLockBox = new JComboBox<String>();
		occupancyButtonLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		occupancyButtonLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		((JLabel) occupancyButtonLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		occupancyButtonLockBox.setBounds(280, 144, 135, 20);
		panelLock.add(occupancyButtonLockBox);

		JLabel lblTemperatureSetPoint = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_TempSPLock"));
		lblTemperatureSetPoint.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTemperatureSetPoint.setBounds(70, 178, 200, 14);
		panelLock.add(lblTemperatureSetPoint);

		tempSetPointLockBox = new JComboBox<String>();
		tempSetPointLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		tempSetPointLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		((JLabel) tempSetPointLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		tempSetPointLockBox.setBounds(280, 175, 135, 20);
		panelLock.add(tempSetPointLockBox);

		// keyLockLabel and keyLockBox are hidden for profile codes of 2 or more, but storeToDevice
		// still writes keyLockBox's index either way.
		keyLockLabel = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.lbl_KeyLock"));
		keyLockLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLockLabel.setBounds(70, 209, 200, 14);
		panelLock.add(keyLockLabel);

		keyLockBox = new JComboBox<String>();
		keyLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.0"));
		keyLockBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.LocksPane.cb_Locks.1"));
		((JLabel) keyLockBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		keyLockBox.setBounds(280, 206, 135, 20);
		panelLock.add(keyLockBox);

		JPanel panelDisplay = new JPanel();
		panelDisplay.setLayout(null);
		panelDisplay.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelDisplay.setBounds(0, 261, 425, 85);
		configPanel.add(panelDisplay);

		JLabel lblDisplayContent = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.lbl_DisplayContent"));
		lblDisplayContent.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDisplayContent.setBounds(0, 23, 200, 14);
		panelDisplay.add(lblDisplayContent);

		JLabel lblTemperatureScale = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.lbl_TempScale"));
		lblTemperatureScale.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTemperatureScale.setBounds(0, 54, 200, 14);
		panelDisplay.add(lblTemperatureScale);

		// Four entries: storeToDevice writes the selected index as the temperature scale and
		// loadFromDevice selects by the device value, so a value above 3 makes setSelectedIndex
		// throw IllegalArgumentException.
		tempScaleBox = new JComboBox<String>();
		tempScaleBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_TempScale.0"));
		tempScaleBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_TempScale.1"));
		tempScaleBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_TempScale.2"));
		tempScaleBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_TempScale.3"));
		tempScaleBox.setBounds(210, 51, 205, 20);
		((JLabel) tempScaleBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelDisplay.add(tempScaleBox);

		// Same index rule as tempScaleBox with eight entries, so device display-content values run
		// 0 to 7.
		displayContentBox = new JComboBox<String>();
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.0"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.1"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.2"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.3"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.4"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.5"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.6"));
		displayContentBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DisplayPane.cb_DisplayContent.7"));
		displayContentBox.setBounds(210, 20, 205, 20);
		((JLabel) displayContentBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelDisplay.add(displayContentBox);

		JPanel panelDateTime = new JPanel();
		panelDateTime.setLayout(null);
		panelDateTime.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelDateTime.setBounds(0, 357, 425, 150);
		configPanel.add(panelDateTime);

		// Seeds the date and time spinners from the local clock; loadFromDevice overwrites them
		// only when the device reports a nonzero day.
		Calendar cal = Calendar.getInstance();

		// The 2000–2099 range matches the year offset: storeToDevice stores year minus 2000 (2031
		// becomes 31), and loadFromDevice adds 2000 back.
		yearSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.YEAR),2000, 2099, 1));
		yearSpinner.setBounds(332, 20, 85, 20);
		panelDateTime.add(yearSpinner);

		// The range is 1 to 31 whatever the month; the spinner is positioned in the branch below
		// because the US layout swaps day and month.
		daySpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.DATE),1, 31, 1));

		amRadio = new JRadioButton("am");
		amRadio.setHorizontalAlignment(SwingConstants.RIGHT);
		amRadio.setBounds(317, 81, 50, 23);
		panelDateTime.add(amRadio);

		pmRadio = new JRadioButton("pm");
		pmRadio.setHorizontalAlignment(SwingConstants.RIGHT);
		pmRadio.setBounds(367, 81, 50, 23);
		panelDateTime.add(pmRadio);

		ButtonGroup ampm = new ButtonGroup();
		ampm.add(amRadio);
		ampm.add(pmRadio);

		// Created without a model because the range depends on the layout: 0 to 12 with am/pm for
		// AirConfig.usLanguage, 0 to 23 otherwise.
		hourSpinner = new JSpinner();
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, e.g. March is 2 and shows as 3.
		monthSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.MONTH) + 1,1, 12, 1));
		if (AirConfig.usLanguage){
			hourSpinner.setModel(new SpinnerNumberModel(cal.get(Calendar.HOUR), 0, 12, 1));
			// Calendar.AM_PM is 0 for morning; Calendar.HOUR gives 0 to 11, so 3 pm seeds the
			// spinner with 3 and selects pmRadio.
			if (cal.get(Calendar.AM_PM) == 0){
				amRadio.setSelected(true);
			}else{
				pmRadio.setSelected(true);
			}
			amRadio.setVisible(true);
			pmRadio.setVisible(true);
			// US order puts month first at x 212 and day at 267; the other branch swaps the two,
			// and the notation handler repeats these swaps later.
			monthSpinner.setBounds(212, 20, 45, 20);
			daySpinner.setBounds(267, 20, 45, 20);
		}else{
			hourSpinner.setModel(new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
			amRadio.setVisible(false);
			pmRadio.setVisible(false);
			daySpinner.setBounds(212, 20, 45, 20);
			monthSpinner.setBounds(267, 20, 45, 20);
		}

		panelDateTime.add(daySpinner);
		hourSpinner.setBounds(212, 82, 45, 20);
		panelDateTime.add(monthSpinner);
		panelDateTime.add(hourSpinner);

		minuteSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.MINUTE), 0, 59, 1));
		minuteSpinner.setBounds(267, 82, 45, 20);
		panelDateTime.add(minuteSpinner);

		JLabel lblDate = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.lbl_Date"));
		lblDate.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDate.setBounds(25, 23, 177, 14);
		panelDateTime.add(lblDate);

		// The selected index is the device time notation: 0 requests no time update, 1 and 2 use
		// the 24-hour controls and 3 the 12-hour controls with am/pm.
		timeNotationBox = new JComboBox<String>();
		timeNotationBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.cb_TimeNotation.0"));
		timeNotationBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.cb_TimeNotation.1"));
		timeNotationBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.cb_TimeNotation.2"));
		timeNotationBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.cb_TimeNotation.3"));
		timeNotationBox.setBounds(332, 51, 85, 20);
		((JLabel) timeNotationBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		panelDateTime.add(timeNotationBox);
		// JComboBox fires an action event on every setSelectedIndex, so loadFromDevice selecting a
		// notation also runs the notation branch of actionPerformed.
		timeNotationBox.setActionCommand("notation");
		timeNotationBox.addActionListener(this);

		JLabel lblTimeNotation = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.lbl_TimeNotation"));
		lblTimeNotation.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimeNotation.setBounds(25, 54, 177, 14);
		panelDateTime.add(lblTimeNotation);

		JLabel lblTime = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.lbl_Time"));
		lblTime.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTime.setBounds(25, 85, 177, 14);
		panelDateTime.add(lblTime);

		JLabel lbl_SystemTime = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.lbl_SystemTime"));
		lbl_SystemTime.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_SystemTime.setBounds(25, 116, 177, 14);
		panelDateTime.add(lbl_SystemTime);

		// When selected, storeToDevice takes the date and time from the current Calendar instead of the
		// spinners, and the handler disables the spinners.
		systemClockCheckBox = new JCheckBox("");
		systemClockCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		systemClockCheckBox.setBounds(200, 112, 29, 23);
		systemClockCheckBox.setActionCommand("syscmd");
		systemClockCheckBox.addActionListener(this);
		panelDateTime.add(systemClockCheckBox);

		JPanel panelRadioCom = new JPanel();
		panelRadioCom.setLayout(null);
		panelRadioCom.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelRadioCom.setBounds(0, 518, 425, 65);
		configPanel.add(panelRadioCom);

		radioComIntervalBox = new JComboBox<String>();
		radioComIntervalBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.cb_RadioComInterval.0"));
		// Index 0 and indices 61 to 63 are named entries. Indices 1 to 60 read "i minutes", so for
		// those entries the index equals the minute count, e.g. index 15 is 15 minutes. storeToDevice
		// stores the index unchanged.
		for (int i = 1; i < 61; i++){
			radioComIntervalBox.addItem(i + language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.cb_RadioComInterval.Minute"));
		}
		radioComIntervalBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.cb_RadioComInterval.61"));
		radioComIntervalBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.cb_RadioComInterval.62"));
		radioComIntervalBox.addItem(language.getProperty("KP_RBWPane.ConfigurationPane.RadioComIntervalPane.cb_RadioComInterval.63"));
		((JLabel) radioComIntervalBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		radioComIntervalBox.setBounds(210, 25, 205, 20);
		panelRadioCom.add(radioComIntervalBox);

		/*
		 * RoomControl Panel
		 */
		roomControlPanel = new JPanel();
		roomControlPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("KP_RBWPane.RoomControlPane.Title"), null, roomControlPanel, null);

		JPanel panelTS = new JPanel();
		panelTS.setLayout(null);
		panelTS.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("KP_RBWPane.RoomControlPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelTS.setBounds(0, 10, 425, 192);
		roomControlPanel.add(panelTS);

		if (AirConfig.usLanguage){
			// Fahrenheit range is 32 to 104 in 0.5 steps, since 40 °C × 9/5 + 32 = 104 °F.
			// storeToDevice converts these values back to Celsius before storing them.
			buildingProtectionSpinner = new JSpinner(new SpinnerNumberModel(32.0, 32.0, 40.0 * 9.0 / 5.0 + 32.0, 0.5));
			comfortSpinner = new JSpinner(new SpinnerNumberModel(32.0, 32.0, 40.0 * 9.0 / 5.0 + 32.0, 0.5));
			economySpinner = new JSpinner(new SpinnerNumberModel(32.0, 32.0, 40.0 * 9.0 / 5.0 + 32.0, 0.5));

			buildingProtectionUnitLabel = new JLabel("°F");
			comfortUnitLabel = new JLabel("°F");
			economyUnitLabel = new JLabel("°F");
		}else{
			// Built from double literals so the spinners return Double, which storeToDevice casts
			// to; the Celsius range is 0 to 40 in 0.5 steps.
			buildingProtectionSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			comfortSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));
			economySpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.5));

			buildingProtectionUnitLabel = new JLabel("°C");
			comfortUnitLabel = new JLabel("°C");
			economyUnitLabel = new JLabel("°C");
		}

		buildingProtectionSpinner.setBounds(330, 40, 50, 30);
		panelTS.add(buildingProtectionSpinner);

		comfortSpinner.setBounds(330, 81, 50, 30);
		panelTS.add(comfortSpinner);

		economySpinner.setBounds(330, 122, 50, 30);
		panelTS.add(economySpinner);

		buildingProtectionUnitLabel.setFont(new Font("Tahoma", 0, 15));
		buildingProtectionUnitLabel.setBounds(390, 45, 20, 20);
		panelTS.add(buildingProtectionUnitLabel);

		comfortUnitLabel.setFont(new Font("Tahoma", 0, 15));
		comfortUnitLabel.setBounds(390, 86, 20, 20);
		panelTS.add(comfortUnitLabel);

		economyUnitLabel.setFont(new Font("Tahoma", 0, 15));
		economyUnitLabel.setBounds(390, 127, 20, 20);
		panelTS.add(economyUnitLabel);

		buildingProtectionLabel = new JLabel(language.getProperty("KP_RBWPane.RoomControlPane.lbl_BuildingProtectionMode"));
		buildingProtectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		buildingProtectionLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buildingProtectionLabel.setBounds(105, 45, 215, 20);
		panelTS.add(buildingProtectionLabel);

		JLabel lblEconomyMode = new JLabel(language.getProperty("KP_RBWPane.RoomControlPane.lbl_ComfortMode"));
		lblEconomyMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEconomyMode.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblEconomyMode.setBounds(105, 86, 215, 20);
		panelTS.add(lblEconomyMode);

		JLabel lblComfortMode = new JLabel(language.getProperty("KP_RBWPane.RoomControlPane.lbl_EconomyMode"));
		lblComfortMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblComfortMode.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblComfortMode.setBounds(105, 127, 215, 20);
		panelTS.add(lblComfortMode);

		// Disabled to match notation index 0, which timeNotationBox holds after construction
		// because its first added entry is selected.
		yearSpinner.setEnabled(false);
		daySpinner.setEnabled(false);
		monthSpinner.setEnabled(false);
		hourSpinner.setEnabled(false);
		minuteSpinner.setEnabled(false);

		amRadio.setEnabled(false);
		pmRadio.setEnabled(false);
		// The system-clock box also starts disabled; only notations 1 to 3 re-enable it.
		systemClockCheckBox.setEnabled(false);

		//	daylight saving
		daylightSavingCheckBox = new JCheckBox("");
		daylightSavingCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		// No listener is attached to this box. Its state is read only by storeToDevice and set only by
		// loadFromDevice.
		daylightSavingCheckBox.setActionCommand("syscmd");
		daylightSavingCheckBox.setBounds(388, 112, 29, 23);
		panelDateTime.add(daylightSavingCheckBox);

		JLabel lblDaylightSavings = new JLabel(language.getProperty("KP_RBWPane.ConfigurationPane.DataTimePane.lbl_DaylightSavings"));
		lblDaylightSavings.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDaylightSavings.setBounds(236, 116, 152, 14);
		panelDateTime.add(lblDaylightSavings);

		/*
		 * TimeProgram Panel
		 */
		timeProgramPanel = new JPanel();
		timeProgramPanel.setLayout(null);
		// Added last so it is the fourth tab; loadFromDevice removes and re-adds this same panel
		// object depending on the profile code.
		tabbedPane.addTab(language.getProperty("KP_RBWPane.TimeProgramPane.Title"), null, timeProgramPanel, null);

		// Enabled after construction even with an empty table; pressing it with no row selected
		// does nothing, and loadFromDevice sets its state from the row count.
		deleteButton = new JButton(language.getProperty("KP_RBWPane.TimeProgramPane.btn_delete"));
		deleteButton.setToolTipText(language.getProperty("KP_RBWPane.TimeProgramPane.btn_delete.Tooltip"));
		deleteButton.setActionCommand("deleteTimePrg");
		deleteButton.addActionListener(this);
		deleteButton.setBounds(290, 558, 125, 30);
		timeProgramPanel.add(deleteButton);

		// This button is disabled when the table holds exactly 28 rows and re-enabled by a delete
		// or a load with another count.
		addButton = new JButton(language.getProperty("KP_RBWPane.TimeProgramPane.btn_add"));
		addButton.setToolTipText(language.getProperty("KP_RBWPane.TimeProgramPane.btn_add.Tooltip"));
		addButton.setActionCommand("addTimePrg");
		addButton.addActionListener(this);
		addButton.setBounds(10, 558, 125, 30);
		timeProgramPanel.add(addButton);

		programTable = new JTable();
		programTable.setFont(programTable.getFont().deriveFont(8f));
		JScrollPane scrollPane = new JScrollPane(programTable);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBounds(10, 50, 405, 465);
		timeProgramPanel.add(scrollPane);

		AssignedProgramsLabel = new JLabel(language.getProperty("KP_RBWPane.TimeProgramPane.lbl_AssignedPrograms"));
		AssignedProgramsLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
		AssignedProgramsLabel.setBounds(10, 19, 400, 20);
		timeProgramPanel.add(AssignedProgramsLabel);
	}


	@Override
	public final JTabbedPane getTabbedPane() {

		return tabbedPane;
	}

	/**
	 * argObject must be an RbwDevice or null; any other type throws ClassCastException. Passing
	 * null clears the device, and loadFromDevice then changes nothing.
	 */
	@Override
	public final void setDevice(Object argObject,
			boolean argStore) {

		// Order matters: storeToDevice writes the current controls into the previous device before the
		// field is replaced. Reversing the two steps would copy stale UI values into the new
		// device.
		if (argStore) {
			storeToDevice();
		}

		settings = (RbwDevice) argObject;
		loadFromDevice();

	}


	/**
	 * Dispatches on action command strings set in the constructor; a new control needs a matching
	 * command and case, since unknown commands fall to default and do nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {

		switch (arg0.getActionCommand()){
		//enables/disables date and time elements
		case "syscmd" :
			// The system clock replaces all date and time inputs, so they are disabled while it is
			// ticked and re-enabled when it is cleared.
			if (systemClockCheckBox.isSelected()){
				yearSpinner.setEnabled(false);
				daySpinner.setEnabled(false);
				monthSpinner.setEnabled(false);
				hourSpinner.setEnabled(false);
				minuteSpinner.setEnabled(false);

				amRadio.setEnabled(false);
				pmRadio.setEnabled(false);
			}else{
				yearSpinner.setEnabled(true);
				daySpinner.setEnabled(true);
				monthSpinner.setEnabled(true);
				hourSpinner.setEnabled(true);
				minuteSpinner.setEnabled(true);

				amRadio.setEnabled(true);
				pmRadio.setEnabled(true);
			}
			break;

			//adds time program entry
		case "addTimePrg" :
			// Ends any open combo edit first, so its value reaches the current model before
			// setModel discards that model.
			stopEditing();
			// An entry with all fields zero is added to the device, and the table is rebuilt from
			// the device list instead of adding a row directly.
			settings.addTimeProgram(new TimeProgramEntry(0, 0, 0, 0, 0, 0));
			programTable.setModel(createTableModel());
			configureTable();

			// After an add the table has at least one row, so delete becomes available.
			if(programTable.getRowCount()>0){
				deleteButton.setEnabled(true);
			}

			// Only an exact count of 28 disables adding; a count above 28 leaves the button as it
			// is.
			if(programTable.getRowCount()==28){
				addButton.setEnabled(false);
			}
			break;

			//deletes time prgram entry
		case "deleteTimePrg" :
			stopEditing();
			int selectedRow;
			// getSelectedRow returns -1 with no selection, so nothing is removed; no row sorter is
			// set here, so the view row equals the model row passed to getEntry.
			if ((selectedRow = programTable.getSelectedRow()) >= 0) {
				// The entry object is read from the current model and removed from the device by
				// that object, then a fresh model is built.
				TimeProgramEntry entry = ((ScheduleTableModel) programTable.getModel()).getEntry(selectedRow);
				settings.removeTimeProgram(entry);
				programTable.setModel(createTableModel());
				configureTable();

				// Removing the last row disables delete; any count below 28 re-enables add.
				if(programTable.getRowCount()==0){
					deleteButton.setEnabled(false);
				}
				if(programTable.getRowCount()<28){
					addButton.setEnabled(true);
				}
			}
			break;

			//enables/disables calendar and system time if time notation is changed
		case "notation" :

			// Each notation change resets the minute to the current clock minute and, below,
			// rebuilds the hour model from the current hour, discarding typed values.
			Calendar cal = Calendar.getInstance();

			minuteSpinner.setValue((cal.get(Calendar.MINUTE)));

			// The branches mirror storeToDevice: 0 locks every date and time control, 1 and 2
			// switch to the 24-hour layout, 3 to the 12-hour layout.
			switch (timeNotationBox.getSelectedIndex()) {

			// Notation 0 disables every date/time control, including the system-clock box.
			// storeToDevice then sends no time update.
			case 0:
				yearSpinner.setEnabled(false);
				daySpinner.setEnabled(false);
				monthSpinner.setEnabled(false);
				hourSpinner.setEnabled(false);
				minuteSpinner.setEnabled(false);

				amRadio.setEnabled(false);
				pmRadio.setEnabled(false);
				systemClockCheckBox.setEnabled(false);
				break;

			case 1:
			case 2:
				// The inputs are enabled only when the system clock is not ticked, but the
				// system-clock box itself is enabled in every case.
				if(!systemClockCheckBox.isSelected()){
				yearSpinner.setEnabled(true);
				daySpinner.setEnabled(true);
				monthSpinner.setEnabled(true);
				hourSpinner.setEnabled(true);
				minuteSpinner.setEnabled(true);

				amRadio.setEnabled(true);
				pmRadio.setEnabled(true);
				}
				systemClockCheckBox.setEnabled(true);
				// 24-hour layout: hour 0 to 23 seeded from HOUR_OF_DAY, am/pm hidden and day
				// placed before month, whatever AirConfig.usLanguage says.
				hourSpinner.setModel(new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
				amRadio.setVisible(false);
				pmRadio.setVisible(false);
				daySpinner.setBounds(212, 20, 45, 20);
				monthSpinner.setBounds(267, 20, 45, 20);
				break;

			case 3:
				if(!systemClockCheckBox.isSelected()){
				yearSpinner.setEnabled(true);
				daySpinner.setEnabled(true);
				monthSpinner.setEnabled(true);
				hourSpinner.setEnabled(true);
				minuteSpinner.setEnabled(true);

				amRadio.setEnabled(true);
				pmRadio.setEnabled(true);
				}

				systemClockCheckBox.setEnabled(true);
				// 12-hour layout: Calendar.HOUR gives 0 to 11, e.g. 14:20 seeds 2 with pmRadio
				// selected; month is placed before day.
				hourSpinner.setModel(new SpinnerNumberModel(cal.get(Calendar.HOUR), 0, 12, 1));
				if (cal.get(Calendar.AM_PM) == 0){
					amRadio.setSelected(true);
				}else{
					pmRadio.setSelected(true);
				}
				amRadio.setVisible(true);
				pmRadio.setVisible(true);
				monthSpinner.setBounds(212, 20, 45, 20);
				daySpinner.setBounds(267, 20, 45, 20);
				break;
			}
			break;
		default : break;
		}	
	}

	/**
	 * Does nothing without a device; otherwise writes every section in one pass, whichever tab is
	 * showing and whichever controls the profile code hides.
	 */
	@Override
	public final void storeToDevice() {

		if (settings != null){

			// commitEdit parses text still typed in a spinner's field; without it getValue returns
			// the previous value. A parse failure is swallowed and the last valid value is stored.
			try{monthSpinner.commitEdit();}catch(Exception e){}
			try{daySpinner.commitEdit();}catch(Exception e){}
			try{yearSpinner.commitEdit();}catch(Exception e){}
			try{hourSpinner.commitEdit();}catch(Exception e){}
			try{buildingProtectionSpinner.commitEdit();}catch(Exception e){}
			try{comfortSpinner.commitEdit();}catch(Exception e){}
			try{economySpinner.commitEdit();}catch(Exception e){}
			try{minuteSpinner.commitEdit();}catch(Exception e){}

			//	store configuration
			settings.setTempScaleLock(tempScaleLockBox.getSelectedIndex());
			// Both tempScaleLock and pirStatusLock are written on every call, although
			// loadFromDevice shows only one of their boxes.
			settings.setPirStatusLock(pirLockBox.getSelectedIndex());
			settings.setDispContentLock(displayContentLockBox.getSelectedIndex());
			settings.setDateTimeLock(dateTimeLockBox.getSelectedIndex());
			settings.setTimeProgLock(timeProgramLockBox.getSelectedIndex());
			settings.setOccBtnLock(occupancyButtonLockBox.getSelectedIndex());
			settings.setTempSPLock(tempSetPointLockBox.getSelectedIndex());
			settings.setKeyLock(keyLockBox.getSelectedIndex());
			// Display content and temperature scale are likewise stored as raw indices, 0 to 7 and
			// 0 to 3.
			settings.setDisplayContent(displayContentBox.getSelectedIndex());
			settings.setTempScale(tempScaleBox.getSelectedIndex());

			// A daylight-saving value of 0 means enabled; loadFromDevice ticks the box exactly when
			// the device reports 0.
			settings.setDaylightSaving(daylightSavingCheckBox.isSelected() ? 0 : 1);

			// Notation 0 clears the time update request and leaves date and time untouched; 1 to 3
			// request an update and write month, day, year offset, minute and hour.
			switch (timeNotationBox.getSelectedIndex()) {

			case 0:
				settings.setTimeNotation(0);
				settings.setTimeUpdateRequested(false);
				break;

			case 1:
				// Notations 1 and 2 store the same fields in the same way; only the notation
				// number differs.
				settings.setTimeNotation(timeNotationBox.getSelectedIndex());
				settings.setTimeUpdateRequested(true);
				if(systemClockCheckBox.isSelected()){
					// System clock path: Calendar.MONTH plus 1 gives 1 to 12, the year is stored
					// minus 2000, and HOUR_OF_DAY gives the 0 to 23 hour.
					Calendar cal = Calendar.getInstance();
					settings.setMonth(cal.get(Calendar.MONTH)+1);
					settings.setDay(cal.get(Calendar.DATE));
					settings.setYear(cal.get(Calendar.YEAR)-2000);
					settings.setMinute(cal.get(Calendar.MINUTE));
					settings.setHour(cal.get(Calendar.HOUR_OF_DAY));
				}else{
					// Spinner path: values go in as shown apart from the year offset; the casts
					// rely on the integer spinner models built in the constructor and the notation
					// handler.
					settings.setMonth((Integer) monthSpinner.getValue());
					settings.setDay((Integer) daySpinner.getValue());
					settings.setYear((Integer) yearSpinner.getValue() - 2000);
					settings.setMinute((Integer) minuteSpinner.getValue());
					settings.setHour((Integer) hourSpinner.getValue());
				}
				break;

			case 2:
				settings.setTimeNotation(timeNotationBox.getSelectedIndex());
				settings.setTimeUpdateRequested(true);
				if(systemClockCheckBox.isSelected()){
					Calendar cal = Calendar.getInstance();
					settings.setMonth(cal.get(Calendar.MONTH)+1);
					settings.setDay(cal.get(Calendar.DATE));
					settings.setYear(cal.get(Calendar.YEAR)-2000);
					settings.setMinute(cal.get(Calendar.MINUTE));
					settings.setHour(cal.get(Calendar.HOUR_OF_DAY));
				}else{
					settings.setMonth((Integer) monthSpinner.getValue());
					settings.setDay((Integer) daySpinner.getValue());
					settings.setYear((Integer) yearSpinner.getValue() - 2000);
					settings.setMinute((Integer) minuteSpinner.getValue());
					settings.setHour((Integer) hourSpinner.getValue());
				}
				break;

			case 3:
				settings.setTimeNotation(timeNotationBox.getSelectedIndex());
				settings.setTimeUpdateRequested(true);
				if(systemClockCheckBox.isSelected()){
					// The system clock path stores HOUR_OF_DAY even under notation 3, so only the
					// spinner path below converts from 12-hour input.
					Calendar cal = Calendar.getInstance();
					settings.setMonth(cal.get(Calendar.MONTH)+1);
					settings.setDay(cal.get(Calendar.DATE));
					settings.setYear(cal.get(Calendar.YEAR)-2000);
					settings.setMinute(cal.get(Calendar.MINUTE));
					settings.setHour(cal.get(Calendar.HOUR_OF_DAY));
				}else{
					settings.setMonth((Integer) monthSpinner.getValue());
					settings.setDay((Integer) daySpinner.getValue());
					settings.setYear((Integer) yearSpinner.getValue() - 2000);
					settings.setMinute((Integer) minuteSpinner.getValue());

					// 12-hour to 24-hour: pm adds 12 after taking the hour modulo 12, so 3 pm
					// gives 15 and 12 pm gives 12; am 12 gives 0 and am 7 gives 7.
					if(pmRadio.isSelected()){
						settings.setHour((Integer) hourSpinner.getValue() % 12 + 12);
					}else{
						settings.setHour((Integer) hourSpinner.getValue() % 12);
					}
				}
				break;
			}

			// The index is stored as is; loadFromDevice shows a stored 1 as index 10, so picking
			// index 1 reloads as 10.
			settings.setRadioComInterval(radioComIntervalBox.getSelectedIndex());

			//store temperature setpoints
			if (AirConfig.usLanguage){
				// In US mode the spinners hold Fahrenheit, so each value is converted to Celsius
				// before storing; otherwise the Celsius value goes through unchanged.
				settings.setSpProtectionMode(ByteUtils.fahrenheitToCelsiusRounded((Double) buildingProtectionSpinner.getValue()));
				// comfortSpinner writes the economy set point and economySpinner the comfort set
				// point; loadFromDevice reads them back with the same pairing, so both methods
				// must change together.
				settings.setSpEconomyMode(ByteUtils.fahrenheitToCelsiusRounded((Double) comfortSpinner.getValue()));
				settings.setSpComfortMode(ByteUtils.fahrenheitToCelsiusRounded((Double) economySpinner.getValue()));
			}else{
				settings.setSpProtectionMode((Double) buildingProtectionSpinner.getValue());
				settings.setSpEconomyMode((Double) comfortSpinner.getValue());
				settings.setSpComfortMode((Double) economySpinner.getValue());
			}
		}
	}

	/**
	 * Does nothing without a device. Profile-dependent visibility is applied on every call; the
	 * value sections run according to getMessageType.
	 */
	@Override
	public final void loadFromDevice() {

		if(settings != null){

			//	shows or hides elements depending on the profile code
			if(settings.getProfileCode() < 2){
				tempScaleLabel.setVisible(true);
				tempScaleLockBox.setVisible(true);
				keyLockLabel.setVisible(true);
				keyLockBox.setVisible(true);
				buildingProtectionLabel.setVisible(true);
				buildingProtectionSpinner.setVisible(true);
				buildingProtectionUnitLabel.setVisible(true);
				// A count of 3 means an earlier load removed the time program tab, so it is added
				// back at the end; the count check keeps it from being added twice.
				if(tabbedPane.getComponentCount() == 3)
					tabbedPane.addTab(language.getProperty("KP_RBWPane.TimeProgramPane.Title"), null, timeProgramPanel, null);
				// setEnabled on the panel leaves its buttons' own enabled state unchanged; the
				// time program section below sets those.
				timeProgramPanel.setEnabled(true);
				pirPanel.setVisible(false);
				solarPanel.setVisible(false);
				pirLockBox.setVisible(false);
				pirLockLabel.setVisible(false);

			}else{
				tempScaleLabel.setVisible(false);
				tempScaleLockBox.setVisible(false);
				keyLockLabel.setVisible(false);
				keyLockBox.setVisible(false);
				buildingProtectionLabel.setVisible(false);
				buildingProtectionSpinner.setVisible(false);
				buildingProtectionUnitLabel.setVisible(false);
				// Removes the tab only while all four tabs are present, so repeated loads with a
				// high profile code do nothing more.
				if(tabbedPane.getComponentCount() == 4)
					tabbedPane.remove(timeProgramPanel);
				pirPanel.setVisible(true);
				solarPanel.setVisible(true);
				pirLockBox.setVisible(true);
				pirLockLabel.setVisible(true);
			}

			// -1 updates everything, 1 to 4 only the matching section
			int lastMessage;
			// Any other message type refreshes nothing but visibility. In the status section a
			// negative temperature or valve position shows the n/a text instead of a number.
			if ((lastMessage = settings.getMessageType()) == -1 || lastMessage == 1){
				//	set status
				warning1Field.setText(language.getProperty("KP_RBWPane.StatusPane.CustomWarning1Pane.Value." + settings.getOccupancyStatus()));
				warning2Field.setText(language.getProperty("KP_RBWPane.StatusPane.CustomWarning1Pane.Value." + settings.getOccupancyStatus()));
				windowOpenField.setText(language.getProperty("KP_RBWPane.StatusPane.WindowOpenDetectionPane.Value." + settings.getHeatingStatus()));
				batteryField.setText(language.getProperty("KP_RBWPane.StatusPane.BatteryStatusPane.Value." + settings.getValveStatus()));
				roomModeField.setText(language.getProperty("KP_RBWPane.StatusPane.RoomControlModePane.Value." + settings.getRoomControlMode()));
				solarStatusField.setText(language.getProperty("KP_RBWPane.StatusPane.SolarPowerStatusPane.Value." + settings.getSolarPowerStatus()));
				pirStatusField.setText(language.getProperty("KP_RBWPane.StatusPane.PIRStatusPane.Value." + settings.getPirStatus()));

				//Temperature
				if (settings.getTemperature() < 0)
					temperatureField.setText(language.getProperty("KP_RBWPane.StatusPane.na"));
				else if (AirConfig.usLanguage)
					temperatureField.setText(round(ByteUtils.celsiusToFahrenheitRounded(settings.getTemperature()), 2) + " °F");
				else
					temperatureField.setText(round(settings.getTemperature(), 2) + " °C");
				//TemperatureSetpoint
				if (settings.getValvePosition() < 0)
					setPointField.setText(language.getProperty("KP_RBWPane.StatusPane.na"));
				else if (AirConfig.usLanguage)
					setPointField.setText(round(ByteUtils.celsiusToFahrenheitRounded(settings.getValvePosition()), 2) + " °F");
				else
					setPointField.setText(round(settings.getValvePosition(), 2) + " °C");
			}

			// Runs for message type -1 or 2; the combo indices and date fields mirror what
			// storeToDevice writes for the same section.
			if (lastMessage == -1 || lastMessage == 2){
				//	set config
				tempScaleLockBox.setSelectedIndex(settings.getTempScaleLock());
				displayContentLockBox.setSelectedIndex(settings.getDispContentLock());
				dateTimeLockBox.setSelectedIndex(settings.getDateTimeLock());
				timeProgramLockBox.setSelectedIndex(settings.getTimeProgLock());
				occupancyButtonLockBox.setSelectedIndex(settings.getOccBtnLock());
				tempSetPointLockBox.setSelectedIndex(settings.getTempSPLock());
				keyLockBox.setSelectedIndex(settings.getKeyLock());
				// pirLockBox is selected even when hidden, keeping both lock boxes in step with
				// the device.
				pirLockBox.setSelectedIndex(settings.getPirStatusLock());
				displayContentBox.setSelectedIndex(settings.getDisplayContent());
				tempScaleBox.setSelectedIndex(settings.getTempScale());

				// A day of 0 is taken to mean no date was reported, so the notation box and time
				// spinners keep their current state.
				if(settings.getDay() != 0){
					// Notation is set first because selecting it fires the notation handler, which
					// resets the minute and replaces the hour model; setting the device values
					// before it would let the handler overwrite them.
					timeNotationBox.setSelectedIndex(settings.getTimeNotation());
					monthSpinner.setValue(settings.getMonth());
					daySpinner.setValue(settings.getDay());
					yearSpinner.setValue(settings.getYear() + 2000);
					minuteSpinner.setValue(settings.getMinute());
					hourSpinner.setValue(settings.getHour());
				}

				if(settings.getRadioComInterval() == 1){
					radioComIntervalBox.setSelectedIndex(10);	//	set to 10 minutes
				}else{
					// Any other value is used as the index directly; values above 63 make
					// setSelectedIndex throw IllegalArgumentException.
					radioComIntervalBox.setSelectedIndex(settings.getRadioComInterval());
				}

				if(settings.getDaylightSaving() == 0){
					daylightSavingCheckBox.setSelected(true);
				}else{
					daylightSavingCheckBox.setSelected(false);
				}
			}

			if (lastMessage == -1 || lastMessage == 3){
				//	set setpoints
				if (AirConfig.usLanguage){
					// Each set point is converted to Fahrenheit first in US mode, then snapped by
					// roundToHalf to the 0.5 steps the spinners use.
					buildingProtectionSpinner.setValue(roundToHalf(ByteUtils.celsiusToFahrenheitRounded(settings.getSpProtectionMode())));
					comfortSpinner.setValue(roundToHalf(ByteUtils.celsiusToFahrenheitRounded(settings.getSpEconomyMode())));
					economySpinner.setValue(roundToHalf(ByteUtils.celsiusToFahrenheitRounded(settings.getSpComfortMode())));
				}else{

					// In Celsius mode only roundToHalf applies, e.g. a device value of 21.24 shows
					// as 21.0.
					buildingProtectionSpinner.setValue(roundToHalf(settings.getSpProtectionMode()));
					comfortSpinner.setValue(roundToHalf(settings.getSpEconomyMode()));
					economySpinner.setValue(roundToHalf(settings.getSpComfortMode()));
				}
			}

			if(lastMessage == -1 || lastMessage == 4){

				//	set time programs
				programTable.setModel(createTableModel());
				configureTable();

				// Delete is enabled exactly when rows exist and add exactly when the count is not
				// 28, overriding whatever add and delete left.
				if(programTable.getRowCount()>0){
					deleteButton.setEnabled(true);
				}else{
					deleteButton.setEnabled(false);
				}

				if(programTable.getRowCount()==28){
					addButton.setEnabled(false);
				}else{
					addButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	public final void setDeviceVisible(boolean argVisible){

		// Forwards visibility to the device only when one is set.
		if(settings != null)
			settings.setVisible(argVisible);
	}

	@Override
	public final void clearSelection() {

		// Clears the shared device for every instance and reloads language; the controls keep
		// their last values, and later lookups such as loadFromDevice's status texts use the new
		// language.
		settings = null;
		language = AirConfig.getLanguage();
	}


	@Override
	public final void refreshList() {

	}

	/**
	 * Rounds half up to two places from the exact binary value of d, e.g. 21.456 gives 21.46 and
	 * 19.999 gives 20.0.
	 */
	private static double round(double d, int decimalPlace){

		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Rounds to one decimal first, then snaps the fraction: below 0.3 drops to the whole number,
	 * below 0.7 becomes .5, otherwise goes up, e.g. 21.24 gives 21.0, 21.6 gives 21.5 and 21.8
	 * gives 22.0.
	 */
	private static double roundToHalf(double d){

		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		double value = bd.doubleValue() % 1;
		double rest = bd.doubleValue() - value;		
		if (value < 0.3){
			d = rest;
		}else if (value < 0.7){
			d = rest + 0.5;
		}else{
			d = rest + 1;
		}
		return d;
	}
	/*
	 * Intern methods
	 */

	private void stopEditing() {

		// isEditing guarantees getCellEditor is set; stopCellEditing lets JTable write the editor
		// value into the model before a caller replaces it.
		if(programTable.isEditing()){
			programTable.getCellEditor().stopCellEditing();
		}		
	}

	private static TableModel createTableModel() {

		// Uses the static settings directly, so it requires a device; every call builds a new
		// model from getTimeprogram.
		return new ScheduleTableModel(settings.getTimeprogram());
	}

	/**
	 * Must run after every setModel: JTable recreates its columns from the new model, dropping the
	 * editors, renderers and widths set here.
	 */
	private void configureTable() {

		programTable.setRowHeight(25);

		// Editors and renderers are set only when rows exist, but the widths below always address
		// six columns, so the model must report six columns even when empty.
		if(programTable.getModel().getRowCount()>0){
			// DayCellEditor and ModeCellEditor read their choices from a fresh TimeProgramEntry,
			// so column 0 offers period names and column 5 room control modes, as strings.
			programTable.getColumnModel().getColumn(0).setCellEditor(new DayCellEditor());
			// Columns 1 and 3 take hours and 2 and 4 take minutes; each column gets its own editor
			// instance holding its own current value.
			programTable.getColumnModel().getColumn(1).setCellEditor(createHourEditor());
			programTable.getColumnModel().getColumn(2).setCellEditor(createMinuteEditor());
			programTable.getColumnModel().getColumn(3).setCellEditor(createHourEditor());
			programTable.getColumnModel().getColumn(4).setCellEditor(createMinuteEditor());
			programTable.getColumnModel().getColumn(5).setCellEditor(new ModeCellEditor());

			programTable.getColumnModel().getColumn(0).setCellRenderer(new ComboCellRenderer());
			programTable.getColumnModel().getColumn(1).setCellRenderer(new ComboCellRenderer());
			programTable.getColumnModel().getColumn(2).setCellRenderer(new ComboCellRenderer());
			programTable.getColumnModel().getColumn(3).setCellRenderer(new ComboCellRenderer());
			programTable.getColumnModel().getColumn(4).setCellRenderer(new ComboCellRenderer());
			programTable.getColumnModel().getColumn(5).setCellRenderer(new ComboCellRenderer());
		}

		// With auto-resize off the preferred widths are used as given, 400 pixels in total for the
		// six columns.
		programTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		programTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		programTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		programTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		programTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		programTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		programTable.getColumnModel().getColumn(5).setPreferredWidth(90);
	}

	private TableCellEditor createHourEditor() {

		// Local class, one instance per hour column; picks an Integer hour from a combo box and
		// ends editing as soon as a choice is made.
		final class HourCellEditor extends AbstractCellEditor implements
		ActionListener, TableCellEditor {

			private static final long serialVersionUID = 1335432268915805377L;
			private int value = 0;
			private JComboBox<Integer> valueBox = null;

			@Override
			public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

				// The cell value must be a non-null Integer: the cast and the unboxing throw
				// otherwise.
				this.value = (Integer)value;
				valueBox = new JComboBox<Integer>();
				// Offers 0 to 24 inclusive, 25 entries.
				for (int i = 0; i < 25; i++){
					valueBox.addItem(i);
				}
				valueBox.setSelectedItem(value);
				// Attached after the initial selection so filling and selecting the box do not
				// fire actionPerformed and end the edit at once.
				valueBox.addActionListener(this);
				return valueBox;
			}

			@Override
			public final Object getCellEditorValue() {
				return value;
			}

			@Override
			public final void actionPerformed(ActionEvent e) {

				// The selected Integer becomes the editor value; stopCellEditing then lets JTable
				// write it into the model.
				value = (Integer) valueBox.getSelectedItem();
				stopCellEditing();
				fireEditingStopped();
			}
		}

		return new HourCellEditor();
	}

	private TableCellEditor createMinuteEditor(){

		// Same pattern as HourCellEditor, limited to quarter hours.
		final class MinuteCellEditor extends AbstractCellEditor implements
		ActionListener, TableCellEditor {

			private static final long serialVersionUID = 1335432268915805378L;
			private int value = 0;
			private JComboBox<Integer> valueBox = null;

			@Override
			public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

				this.value = (Integer)value;
				valueBox = new JComboBox<Integer>();
				valueBox.addItem(0);
				valueBox.addItem(15);
				valueBox.addItem(30);
				valueBox.addItem(45);
				// A cell value not in the list, such as 20, leaves 0 shown while
				// getCellEditorValue keeps returning 20 until an entry is picked.
				valueBox.setSelectedItem(value);
				valueBox.addActionListener(this);
				return valueBox;
			}

			@Override
			public final Object getCellEditorValue() {
				return value;
			}

			@Override
			public final void actionPerformed(ActionEvent e) {

				value = (Integer) valueBox.getSelectedItem();
				stopCellEditing();
				fireEditingStopped();
			}
		}

		return new MinuteCellEditor();
	}

	/**
	 * This pane offers no profile combo; callers get null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {

		return null;
	}

	/**
	 * No enabled check box either; callers get null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {

		return null;
	}
}
