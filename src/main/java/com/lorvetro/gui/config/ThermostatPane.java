package com.lorvetro.gui.config;

import com.lorvetro.command.md15.RbwNgSensor;
import com.lorvetro.command.md15.TimeProgramPattern;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Settings view for an RbwNgSensor (page 34) with four tabs: status, configuration, room control
 * and time program. loadFromDevice copies the sensor's values into the controls and storeToDevice writes
 * the controls back; the sensor's refresh() then sends them. The sensor refreshes the page on every
 * telegram, so loadFromDevice rewrites a group of controls only when the sensor's values for it
 * changed since the page last wrote or read them; edits survive the status telegrams. Like
 * RbwPane, the sensor is held in a static field, so every instance works on the sensor most
 * recently passed to setDevice.
 * Texts of the shared RBW settings come from the KP_RBWPane keys, the RBW-NG-only ones from
 * KP_RBWNGPane.
 */
public class ThermostatPane implements TabbedSettingsView, ActionListener {

	private static final String NG = "KP_RBWNGPane.";
	private static final String RBW = "KP_RBWPane.ConfigurationPane.";

	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	private static Properties language = AirConfig.getLanguage();
	private static RbwNgSensor sensor = null;

	// Status: one read-only field per reported value
	private static final String[] STATUS_KEYS = { "RoomTemp", "SetPoint", "Fan", "Window", "Occupancy", "Button",
			"Mode", "Valve", "ValveSetPoint", "Humidity", "ValveOpening", "Pressure", "PressureTarget", "AirFlow",
			"SensorLevel", "ControlLevel", "Offset", "Alarm" };
	private JTextField[] statusFields = new JTextField[STATUS_KEYS.length];

	// TimeProgramGUI keys of the period codes 1 to 10, as the time program dialog names them
	private static final String[] PERIODS = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday",
			"Sunday", "Mo-Fr", "Sa-Su", "Mo-Su" };

	// Configuration
	private JComboBox<String> pirLockBox, tempScaleLockBox, displayContentLockBox, dateTimeLockBox,
			timeProgramLockBox, occupancyButtonLockBox, tempSetPointLockBox, keyLockBox, fanLockBox, holidayLockBox;
	private JComboBox<String> displayContentBox, tempScaleBox, timeNotationBox;
	private JSpinner radioComIntervalSpinner;
	private JSpinner daySpinner, monthSpinner, yearSpinner, hourSpinner, minuteSpinner;
	private JCheckBox sendTimeCheckBox, systemClockCheckBox;

	// Room control: limits in half degrees, then the 2- and 3-bit settings and the overrides
	private JSpinner rangeSpinner, bpUpperSpinner, bpLowerSpinner, ecoUpperSpinner, ecoLowerSpinner,
			comfortUpperSpinner, comfortLowerSpinner;
	private JSpinner moldSignalSpinner, moldDeltaSpinner, moldLimitSpinner, spModeSpinner, heatingCoSpinner,
			windowStopSpinner, scalingBarSpinner, seasonModeSpinner;
	private JSpinner occupancyOverrideSpinner, autonomousModeSpinner, displayOverrideSpinner;

	// Time program
	private DefaultListModel<String> programModel = new DefaultListModel<String>();
	private JList<String> programList = new JList<String>(programModel);
	private JButton editButton, deleteButton, resetButton;

	// The sensor's values per group (see groups) as the controls last showed them
	private String[] shown = new String[3];

	public ThermostatPane() {

		tabbedPane.setBounds(5, 5, 430, 627);

		/*
		 * Status Panel
		 */
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("KP_RBWPane.StatusPane.Title"), null, statusPanel, null);
		for (int i = 0; i < STATUS_KEYS.length; i++) {
			statusFields[i] = new JTextField();
			statusFields[i].setEditable(false);
			statusFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
			addRow(statusPanel, NG + "StatusPane.lbl_" + STATUS_KEYS[i], statusFields[i], 10 + i * 31);
		}

		/*
		 * Configuration Panel
		 */
		JPanel configPanel = new JPanel();
		configPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty(RBW + "Title"), null, configPanel, null);

		JPanel panelLock = titledPanel(configPanel, RBW + "LocksPane.Title", 0, 5, 320);
		pirLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_PIRStatusLock", 0);
		tempScaleLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_TempScaleLock", 1);
		displayContentLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_DisplayContentLock", 2);
		dateTimeLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_DateTimeLock", 3);
		timeProgramLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_TimeProgramLock", 4);
		occupancyButtonLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_OccupancyButtonLock", 5);
		tempSetPointLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_TempSPLock", 6);
		keyLockBox = lockBox(panelLock, RBW + "LocksPane.lbl_KeyLock", 7);
		fanLockBox = lockBox(panelLock, NG + "LocksPane.lbl_FanLock", 8);
		holidayLockBox = lockBox(panelLock, NG + "LocksPane.lbl_HolidayLock", 9);

		JPanel panelDisplay = titledPanel(configPanel, RBW + "DisplayPane.Title", 0, 330, 115);
		// The selected index is the device value, so the item order follows the device numbering.
		displayContentBox = itemBox(RBW + "DisplayPane.cb_DisplayContent.", 8);
		addRow(panelDisplay, RBW + "DisplayPane.lbl_DisplayContent", displayContentBox, 20);
		tempScaleBox = itemBox(RBW + "DisplayPane.cb_TempScale.", 4);
		addRow(panelDisplay, RBW + "DisplayPane.lbl_TempScale", tempScaleBox, 51);
		radioComIntervalSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 15, 1));
		addRow(panelDisplay, RBW + "RadioComIntervalPane.Title", radioComIntervalSpinner, 82);

		JPanel panelDateTime = titledPanel(configPanel, RBW + "DataTimePane.Title", 0, 450, 145);
		timeNotationBox = itemBox(RBW + "DataTimePane.cb_TimeNotation.", 4);
		addRow(panelDateTime, RBW + "DataTimePane.lbl_TimeNotation", timeNotationBox, 20);

		Calendar cal = Calendar.getInstance();
		daySpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.DATE), 1, 31, 1));
		monthSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.MONTH) + 1, 1, 12, 1));
		// The device counts years from 2000; storeToDevice stores year minus 2000.
		yearSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.YEAR), 2000, 2127, 1));
		hourSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
		minuteSpinner = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.MINUTE), 0, 59, 1));
		addLabel(panelDateTime, RBW + "DataTimePane.lbl_Date", 51);
		place(panelDateTime, daySpinner, 210, 48, 50);
		place(panelDateTime, monthSpinner, 265, 48, 50);
		place(panelDateTime, yearSpinner, 320, 48, 95);
		addLabel(panelDateTime, RBW + "DataTimePane.lbl_Time", 82);
		place(panelDateTime, hourSpinner, 210, 79, 50);
		place(panelDateTime, minuteSpinner, 265, 79, 50);

		// Date and time go out only when this box is ticked (the sensor's time dirty flag).
		sendTimeCheckBox = new JCheckBox(language.getProperty(NG + "DataTimePane.chk_SendTime"));
		sendTimeCheckBox.setBounds(10, 110, 195, 23);
		panelDateTime.add(sendTimeCheckBox);
		systemClockCheckBox = new JCheckBox(language.getProperty(RBW + "DataTimePane.lbl_SystemTime"));
		systemClockCheckBox.setBounds(210, 110, 205, 23);
		systemClockCheckBox.setActionCommand("syscmd");
		systemClockCheckBox.addActionListener(this);
		panelDateTime.add(systemClockCheckBox);

		/*
		 * RoomControl Panel
		 */
		JPanel roomControlPanel = new JPanel();
		roomControlPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("KP_RBWPane.RoomControlPane.Title"), null, roomControlPanel, null);

		JPanel panelLimits = titledPanel(roomControlPanel, NG + "LimitsPane.Title", 0, 5, 235);
		rangeSpinner = limitSpinner(panelLimits, "lbl_Range", 0);
		bpUpperSpinner = limitSpinner(panelLimits, "lbl_BpUpper", 1);
		bpLowerSpinner = limitSpinner(panelLimits, "lbl_BpLower", 2);
		ecoUpperSpinner = limitSpinner(panelLimits, "lbl_EcoUpper", 3);
		ecoLowerSpinner = limitSpinner(panelLimits, "lbl_EcoLower", 4);
		comfortUpperSpinner = limitSpinner(panelLimits, "lbl_ComfortUpper", 5);
		comfortLowerSpinner = limitSpinner(panelLimits, "lbl_ComfortLower", 6);

		JPanel panelSettings = titledPanel(roomControlPanel, NG + "SettingsPane.Title", 0, 245, 265);
		moldSignalSpinner = codeSpinner(panelSettings, "lbl_MoldWarningSignal", 3, 0);
		moldDeltaSpinner = codeSpinner(panelSettings, "lbl_MoldWarningDelta", 7, 1);
		moldLimitSpinner = codeSpinner(panelSettings, "lbl_MoldWarningLimit", 7, 2);
		spModeSpinner = codeSpinner(panelSettings, "lbl_SetPointMode", 3, 3);
		heatingCoSpinner = codeSpinner(panelSettings, "lbl_HeatingCoefficient", 7, 4);
		windowStopSpinner = codeSpinner(panelSettings, "lbl_WindowOpenStopTime", 7, 5);
		scalingBarSpinner = codeSpinner(panelSettings, "lbl_ScalingBar", 3, 6);
		seasonModeSpinner = codeSpinner(panelSettings, "lbl_SeasonEnergyMode", 3, 7);

		// Overrides are one-shot commands: 0 sends nothing.
		JPanel panelOverride = titledPanel(roomControlPanel, NG + "OverridePane.Title", 0, 515, 110);
		occupancyOverrideSpinner = codeSpinner(panelOverride, "lbl_OccupancyOverride", 3, 0);
		autonomousModeSpinner = codeSpinner(panelOverride, "lbl_AutonomousMode", 7, 1);
		displayOverrideSpinner = codeSpinner(panelOverride, "lbl_DisplayContentOverride", 15, 2);

		/*
		 * TimeProgram Panel
		 */
		JPanel timeProgramPanel = new JPanel();
		timeProgramPanel.setLayout(null);
		tabbedPane.addTab(language.getProperty("KP_RBWPane.TimeProgramPane.Title"), null, timeProgramPanel, null);

		JLabel assignedLabel = new JLabel(language.getProperty("KP_RBWPane.TimeProgramPane.lbl_AssignedPrograms"));
		assignedLabel.setBounds(10, 19, 400, 20);
		timeProgramPanel.add(assignedLabel);

		programList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(programList);
		scrollPane.setBounds(10, 50, 405, 465);
		timeProgramPanel.add(scrollPane);

		JButton addButton = button(timeProgramPanel, "KP_RBWPane.TimeProgramPane.btn_add", "addTimePrg", 10);
		addButton.setToolTipText(language.getProperty("KP_RBWPane.TimeProgramPane.btn_add.Tooltip"));
		editButton = button(timeProgramPanel, NG + "TimeProgramPane.btn_edit", "editTimePrg", 111);
		deleteButton = button(timeProgramPanel, "KP_RBWPane.TimeProgramPane.btn_delete", "deleteTimePrg", 212);
		deleteButton.setToolTipText(language.getProperty("KP_RBWPane.TimeProgramPane.btn_delete.Tooltip"));
		resetButton = button(timeProgramPanel, NG + "TimeProgramPane.btn_reset", "resetTimePrg", 313);
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public final void setDevice(Object argObject, boolean argStore) {

		// The controls are written into the previous sensor before the field is replaced.
		if (argStore) {
			storeToDevice();
		}
		sensor = (RbwNgSensor) argObject;
		// Overrides are commands, not settings the sensor reports, so a newly shown sensor starts
		// without any.
		occupancyOverrideSpinner.setValue(0);
		autonomousModeSpinner.setValue(0);
		displayOverrideSpinner.setValue(0);
		sendTimeCheckBox.setSelected(false);
		shown = new String[3];
		programList.clearSelection();
		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		switch (e.getActionCommand()) {
		// the system clock replaces the date and time spinners
		case "syscmd":
			boolean manual = !systemClockCheckBox.isSelected();
			daySpinner.setEnabled(manual);
			monthSpinner.setEnabled(manual);
			yearSpinner.setEnabled(manual);
			hourSpinner.setEnabled(manual);
			minuteSpinner.setEnabled(manual);
			break;

		// A new program starts as Mo-Fr with no quarter hour set. Its slot is one past the end, so
		// the dialog's save appends it and cancel adds nothing.
		case "addTimePrg":
			openProgram(sensor.getTimePrograms().size(), new TimeProgramPattern(8, new int[6], new int[6]));
			break;

		// The dialog edits a copy; only its save writes the copy back into the same slot.
		case "editTimePrg":
			int index;
			if ((index = programList.getSelectedIndex()) >= 0) {
				TimeProgramPattern p = sensor.getTimePrograms().get(index);
				openProgram(index, new TimeProgramPattern(p.getPeriod(), p.getPatternAM().clone(),
						p.getPatternPM().clone()));
			}
			break;

		// Removing sends the delete telegrams for that program at once.
		case "deleteTimePrg":
			if ((index = programList.getSelectedIndex()) >= 0) {
				sensor.removeTimeProgram(index);
				refreshPrograms();
			}
			break;

		// Clears every program in the sensor and in the device.
		case "resetTimePrg":
			sensor.resetTimeProgram();
			refreshPrograms();
			break;

		default:
			break;
		}
	}

	@Override
	public final void storeToDevice() {

		if (sensor != null) {

			for (JSpinner s : new JSpinner[] { radioComIntervalSpinner, daySpinner, monthSpinner, yearSpinner,
					hourSpinner, minuteSpinner, rangeSpinner, bpUpperSpinner, bpLowerSpinner, ecoUpperSpinner,
					ecoLowerSpinner, comfortUpperSpinner, comfortLowerSpinner, moldSignalSpinner, moldDeltaSpinner,
					moldLimitSpinner, spModeSpinner, heatingCoSpinner, windowStopSpinner, scalingBarSpinner,
					seasonModeSpinner, occupancyOverrideSpinner, autonomousModeSpinner, displayOverrideSpinner }) {
				try { s.commitEdit(); } catch (Exception e) { }
			}

			//	store configuration
			sensor.setPirStatusLock(stored(pirLockBox, sensor.getPirStatusLock()));
			sensor.setTempScaleLock(stored(tempScaleLockBox, sensor.getTempScaleLock()));
			sensor.setDispContentLock(stored(displayContentLockBox, sensor.getDispContentLock()));
			sensor.setDateTimeLock(stored(dateTimeLockBox, sensor.getDateTimeLock()));
			sensor.setTimeProgLock(stored(timeProgramLockBox, sensor.getTimeProgLock()));
			sensor.setOccBtnLock(stored(occupancyButtonLockBox, sensor.getOccBtnLock()));
			sensor.setTempSPLock(stored(tempSetPointLockBox, sensor.getTempSPLock()));
			sensor.setKeyLock(stored(keyLockBox, sensor.getKeyLock()));
			sensor.setFanLock(stored(fanLockBox, sensor.getFanLock()));
			sensor.setHolidayLock(stored(holidayLockBox, sensor.getHolidayLock()));
			sensor.setDisplayContent(stored(displayContentBox, sensor.getDisplayContent()));
			sensor.setTempScale(stored(tempScaleBox, sensor.getTempScale()));
			sensor.setRadioComInterval((Integer) radioComIntervalSpinner.getValue());

			//	store date and time
			sensor.setTimeNotation(stored(timeNotationBox, sensor.getTimeNotation()));
			sensor.setTimeDirty(sendTimeCheckBox.isSelected());
			if (sendTimeCheckBox.isSelected()) {
				Calendar cal = Calendar.getInstance();
				boolean system = systemClockCheckBox.isSelected();
				sensor.setDay(system ? cal.get(Calendar.DATE) : (Integer) daySpinner.getValue());
				sensor.setMonth(system ? cal.get(Calendar.MONTH) + 1 : (Integer) monthSpinner.getValue());
				sensor.setYear((system ? cal.get(Calendar.YEAR) : (Integer) yearSpinner.getValue()) - 2000);
				sensor.setHour(system ? cal.get(Calendar.HOUR_OF_DAY) : (Integer) hourSpinner.getValue());
				sensor.setMinute(system ? cal.get(Calendar.MINUTE) : (Integer) minuteSpinner.getValue());
			}

			//	store limits; only a changed limit is marked to be sent
			double v;
			if ((v = (Double) rangeSpinner.getValue()) != sensor.getRangeLimit()) {
				sensor.setRangeLimit(v);
				sensor.markRangeDirty(true);
			}
			if ((v = (Double) bpUpperSpinner.getValue()) != sensor.getBpUpperLimit()) {
				sensor.setBpUpperLimit(v);
				sensor.markBpUpperDirty(true);
			}
			if ((v = (Double) bpLowerSpinner.getValue()) != sensor.getBpLowerLimit()) {
				sensor.setBpLowerLimit(v);
				sensor.markBpLowerDirty(true);
			}
			if ((v = (Double) ecoUpperSpinner.getValue()) != sensor.getEcoUpperLimit()) {
				sensor.setEcoUpperLimit(v);
				sensor.markEcoUpperDirty(true);
			}
			if ((v = (Double) ecoLowerSpinner.getValue()) != sensor.getEcoLowerLimit()) {
				sensor.setEcoLowerLimit(v);
				sensor.markEcoLowerDirty(true);
			}
			if ((v = (Double) comfortUpperSpinner.getValue()) != sensor.getComfortUpperLimit()) {
				sensor.setComfortUpperLimit(v);
				sensor.markComfortUpperDirty(true);
			}
			if ((v = (Double) comfortLowerSpinner.getValue()) != sensor.getComfortLowerLimit()) {
				sensor.setComfortLowerLimit(v);
				sensor.markComfortLowerDirty(true);
			}

			//	store settings and overrides
			sensor.setMoldWarningSignal((Integer) moldSignalSpinner.getValue());
			sensor.setMoldWarningDelta((Integer) moldDeltaSpinner.getValue());
			sensor.setMoldWarningLimit((Integer) moldLimitSpinner.getValue());
			sensor.setSetPointMode((Integer) spModeSpinner.getValue());
			sensor.setHeatingCoefficient((Integer) heatingCoSpinner.getValue());
			sensor.setWindowOpenStopTime((Integer) windowStopSpinner.getValue());
			sensor.setScalingBarActive((Integer) scalingBarSpinner.getValue());
			sensor.setSeasonEnergyMode((Integer) seasonModeSpinner.getValue());
			sensor.setOccupancyOverride((Integer) occupancyOverrideSpinner.getValue());
			sensor.setAutonomousMode((Integer) autonomousModeSpinner.getValue());
			sensor.setDisplayContentOverride((Integer) displayOverrideSpinner.getValue());
			shown = groups();
		}
	}

	@Override
	public final void loadFromDevice() {

		if (sensor != null) {

			//	set status; values of a telegram not yet received show as "na"
			String na = language.getProperty("KP_RBWPane.StatusPane.na");
			boolean b = sensor.isGotStatusB(), a = sensor.isGotStatusA();
			Object[] values = { sensor.getRoomTempValue(), sensor.getSetPointValue(), sensor.getFanValue(),
					sensor.getWindowValue(), sensor.getOccupancyValue(), sensor.getButtonValue(), sensor.getModeValue(),
					sensor.getValveValue(), sensor.getValveSetpoint(), sensor.getHumidityValue(),
					sensor.getValveOpening(), sensor.getPressureValue(), sensor.getPressureTarget(),
					sensor.getAirFlowValue(), sensor.getSensorLevel(), sensor.getControlLevel(), sensor.getOffsetValue(),
					sensor.getAlarmBits1() + " / " + sensor.getAlarmBits2() };
			for (int i = 0; i < values.length; i++) {
				// the first 13 values come from status part 1 (0x22), the rest from part 2 (0x21)
				statusFields[i].setText((i < 13 ? b : a) ? String.valueOf(values[i]) : na);
			}

			//	set config
			String[] now = groups();
			if (!now[0].equals(shown[0])) {
				select(pirLockBox, sensor.getPirStatusLock());
				select(tempScaleLockBox, sensor.getTempScaleLock());
				select(displayContentLockBox, sensor.getDispContentLock());
				select(dateTimeLockBox, sensor.getDateTimeLock());
				select(timeProgramLockBox, sensor.getTimeProgLock());
				select(occupancyButtonLockBox, sensor.getOccBtnLock());
				select(tempSetPointLockBox, sensor.getTempSPLock());
				select(keyLockBox, sensor.getKeyLock());
				select(fanLockBox, sensor.getFanLock());
				select(holidayLockBox, sensor.getHolidayLock());
				select(displayContentBox, sensor.getDisplayContent());
				select(tempScaleBox, sensor.getTempScale());
				radioComIntervalSpinner.setValue(sensor.getRadioComInterval());
				moldSignalSpinner.setValue(sensor.getMoldWarningSignal());
				moldDeltaSpinner.setValue(sensor.getMoldWarningDelta());
				moldLimitSpinner.setValue(sensor.getMoldWarningLimit());
				spModeSpinner.setValue(sensor.getSetPointMode());
				heatingCoSpinner.setValue(sensor.getHeatingCoefficient());
				windowStopSpinner.setValue(sensor.getWindowOpenStopTime());
				scalingBarSpinner.setValue(sensor.getScalingBarActive());
				seasonModeSpinner.setValue(sensor.getSeasonEnergyMode());
			}

			// A day of 0 means no date was reported; the spinners then keep their values.
			if (!now[1].equals(shown[1])) {
				select(timeNotationBox, sensor.getTimeNotation());
				if (sensor.getDay() != 0) {
					daySpinner.setValue(sensor.getDay());
					monthSpinner.setValue(sensor.getMonth());
					yearSpinner.setValue(sensor.getYear() + 2000);
					hourSpinner.setValue(sensor.getHour());
					minuteSpinner.setValue(sensor.getMinute());
				}
			}

			//	set limits
			if (!now[2].equals(shown[2])) {
				rangeSpinner.setValue(sensor.getRangeLimit());
				bpUpperSpinner.setValue(sensor.getBpUpperLimit());
				bpLowerSpinner.setValue(sensor.getBpLowerLimit());
				ecoUpperSpinner.setValue(sensor.getEcoUpperLimit());
				ecoLowerSpinner.setValue(sensor.getEcoLowerLimit());
				comfortUpperSpinner.setValue(sensor.getComfortUpperLimit());
				comfortLowerSpinner.setValue(sensor.getComfortLowerLimit());
			}
			shown = now;

			int selected = programList.getSelectedIndex();
			refreshPrograms();
			if (selected >= 0 && selected < programModel.size())
				programList.setSelectedIndex(selected);
		}
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		// Forwards the flag to the sensor, which then refreshes the page on every telegram.
		if (sensor != null)
			sensor.setVisible(argVisible);
	}

	@Override
	public final void clearSelection() {
		sensor = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}

	/*
	 * Intern methods
	 */

	/**
	 * Opens the time program dialog on one slot and lists the programs again once it closes.
	 */
	private void openProgram(int slot, TimeProgramPattern pattern) {
		TimeProgramDialog dialog = new TimeProgramDialog(slot, pattern, sensor);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				refreshPrograms();
			}
		});
	}

	/**
	 * Lists each program as its period and its switched-on quarter-hour ranges, e.g.
	 * "Mo-Fr: 06:00-08:30 17:00-22:00".
	 */
	private void refreshPrograms() {
		programModel.clear();
		if (sensor == null)
			return;
		Vector<TimeProgramPattern> programs = sensor.getTimePrograms();
		for (TimeProgramPattern p : programs) {
			int period = p.getPeriod();
			StringBuilder text = new StringBuilder(period >= 1 && period <= 10
					? language.getProperty("TimeProgramGUI." + PERIODS[period - 1]) : String.valueOf(period)).append(':');
			int start = -1;
			for (int q = 0; q <= 96; q++) {
				// quarter hour q sits in element q / 8 of its half day, lowest quarter in bit 7
				boolean on = q < 96 && ByteUtils.testBit((q < 48 ? p.getPatternAM() : p.getPatternPM())[(q % 48) / 8],
						7 - q % 8);
				if (on && start < 0) {
					start = q;
				} else if (!on && start >= 0) {
					text.append(' ').append(quarter(start)).append('-').append(quarter(q));
					start = -1;
				}
			}
			programModel.addElement(text.toString());
		}
		editButton.setEnabled(!programs.isEmpty());
		deleteButton.setEnabled(!programs.isEmpty());
		resetButton.setEnabled(!programs.isEmpty());
	}

	/**
	 * The sensor's values by the telegram that carries them: locks and settings (0x61), date and
	 * time (0x62), limits (0x24).
	 */
	private static String[] groups() {
		return new String[] {
				Arrays.toString(new int[] { sensor.getPirStatusLock(), sensor.getTempScaleLock(),
						sensor.getDispContentLock(), sensor.getDateTimeLock(), sensor.getTimeProgLock(),
						sensor.getOccBtnLock(), sensor.getTempSPLock(), sensor.getKeyLock(), sensor.getFanLock(),
						sensor.getHolidayLock(), sensor.getDisplayContent(), sensor.getTempScale(),
						sensor.getRadioComInterval(), sensor.getMoldWarningSignal(), sensor.getMoldWarningDelta(),
						sensor.getMoldWarningLimit(), sensor.getSetPointMode(), sensor.getHeatingCoefficient(),
						sensor.getWindowOpenStopTime(), sensor.getScalingBarActive(), sensor.getSeasonEnergyMode() }),
				Arrays.toString(new int[] { sensor.getTimeNotation(), sensor.getDay(), sensor.getMonth(),
						sensor.getYear(), sensor.getHour(), sensor.getMinute() }),
				Arrays.toString(new double[] { sensor.getRangeLimit(), sensor.getBpUpperLimit(),
						sensor.getBpLowerLimit(), sensor.getEcoUpperLimit(), sensor.getEcoLowerLimit(),
						sensor.getComfortUpperLimit(), sensor.getComfortLowerLimit() }) };
	}

	private static String quarter(int q) {
		return String.format("%02d:%02d", q / 4, (q % 4) * 15);
	}

	/**
	 * Selects the item of a device value; a value without an item clears the selection.
	 */
	private static void select(JComboBox<String> box, int value) {
		box.setSelectedIndex(value >= 0 && value < box.getItemCount() ? value : -1);
	}

	/**
	 * The selected index, or the device value where the box shows none (a value without an item).
	 */
	private static int stored(JComboBox<String> box, int current) {
		return box.getSelectedIndex() >= 0 ? box.getSelectedIndex() : current;
	}

	private static JComboBox<String> itemBox(String keyPrefix, int count) {
		JComboBox<String> box = new JComboBox<String>();
		for (int i = 0; i < count; i++) {
			box.addItem(language.getProperty(keyPrefix + i));
		}
		((JLabel) box.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		return box;
	}

	private JComboBox<String> lockBox(JPanel panel, String labelKey, int row) {
		JComboBox<String> box = itemBox(RBW + "LocksPane.cb_Locks.", 2);
		addRow(panel, labelKey, box, 20 + row * 29);
		return box;
	}

	private JSpinner limitSpinner(JPanel panel, String labelKey, int row) {
		// Limits travel in half units of one byte, so 0 to 127.5 in steps of 0.5.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 127.5, 0.5));
		addRow(panel, NG + "LimitsPane." + labelKey, spinner, 20 + row * 30);
		return spinner;
	}

	private JSpinner codeSpinner(JPanel panel, String labelKey, int max, int row) {
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, max, 1));
		addRow(panel, NG + "SettingsPane." + labelKey, spinner, 20 + row * 30);
		return spinner;
	}

	private JButton button(JPanel panel, String key, String command, int x) {
		JButton button = new JButton(language.getProperty(key));
		button.setActionCommand(command);
		button.addActionListener(this);
		button.setBounds(x, 558, 97, 30);
		panel.add(button);
		return button;
	}

	private static JPanel titledPanel(JPanel parent, String key, int x, int y, int height) {
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty(key),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(x, y, 425, height);
		parent.add(panel);
		return panel;
	}

	private static void addRow(JPanel panel, String key, JComponent control, int y) {
		addLabel(panel, key, y);
		place(panel, control, 210, y - 3, 205);
	}

	private static void addLabel(JPanel panel, String key, int y) {
		JLabel label = new JLabel(language.getProperty(key));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBounds(5, y, 195, 14);
		panel.add(label);
	}

	private static void place(JPanel panel, JComponent control, int x, int y, int width) {
		control.setBounds(x, y, width, 20);
		panel.add(control);
	}
}
