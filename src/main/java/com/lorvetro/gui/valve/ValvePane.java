/*
 * Builds a two-tab Swing editor for an EnoceanValve: a settings tab of spinners and check boxes,
 * and a status tab of read-only fields. setDevice first stores any pending edits into the current
 * valve, then switches to the new valve and calls loadFromDevice, which copies the valve's values
 * into the controls. storeToDevice commits any typed spinner text and copies every control back
 * into the valve. The current valve is a static field shared by all instances, and clearSelection
 * drops it. The reset check box locks the settings through actionPerformed, and stateChanged shows
 * a warning mark while rfInterval is below 10.
 */
package com.lorvetro.gui.valve;

import com.lorvetro.valve.EnoceanValve;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValvePane implements TabbedSettingsView, ActionListener, ChangeListener {

	/**
	 * Both tabs are added to it in the constructor, and getTabbedPane returns it as the whole
	 * view.
	 */
	private JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
	/**
	 * Loaded once when the class initializes and shared by all instances; every label text is
	 * looked up here by key, and a key absent from the properties gives getProperty null, so that
	 * label shows no text.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Static, so every ValvePane and ValvePaneLite works on the same valve, and setDevice on one
	 * instance changes what all the others load and store. Null means no valve is selected, and
	 * the load, store and visibility methods then do nothing.
	 */
	private static EnoceanValve valveData = null;

	/**
	 * Both panels use a null layout, so every component is placed by setBounds with absolute pixel
	 * coordinates.
	 */
	private JPanel basicPanel;
	private JPanel statusPanel;
	
	protected JSpinner stallCurrent;
	protected JSpinner fullStroke;
	protected JSpinner zeroOffset;

	protected JSpinner safePosition;
	protected JSpinner spCommLoss;
	protected JSpinner ki;
	protected JSpinner kp;
	protected JSpinner kd;
	protected JSpinner tempOffset;
	protected JCheckBox resetCheck;
	
	/**
	 * Status fields on the second tab, written as text by loadFromDevice and never read back into
	 * the valve.
	 */
	private JTextField supplyVoltage;
	private JTextField harvesterVoltage;
	private JTextField distanceCount;
	private JTextField moveCount;

	protected JSpinner rfInterval;

	/**
	 * Shows one of two localized texts, chosen in loadFromDevice from the valve's event flag.
	 */
	private JTextField errorState;

	/**
	 * lowPowerMode, valveOff and vacationMode are hidden on the first tab, and valveInSafe and
	 * summerMode are disabled on the status tab, yet all five are still loaded and stored.
	 */
	protected JCheckBox lowPowerMode;
	protected JCheckBox valveInSafe;
	protected JCheckBox summerMode;
	protected JCheckBox valveOff;
	protected JCheckBox vacationMode;

	/**
	 * Red exclamation mark beside the rfInterval spinner, shown by stateChanged while the interval
	 * is below 10.
	 */
	private JLabel warningLabel;

	/*
	 * this method use for building the settings and status tabs
	 */
	public ValvePane() {
		// Settings rows are 41 pixels apart, each a right-aligned label at x 10 and a control at x
		// 293. For example, labels sit at y 19, 60 and 101 and their spinners 8 pixels higher at
		// 11, 52 and 93, which centers each 30-pixel spinner on its 14-pixel label.
		tabs.setBounds(5, 5, 430, 627);		
		
		basicPanel = new JPanel();
		basicPanel.setLayout(null);		
		// Tab titles, like all labels, come from language by key; the icon and tooltip arguments
		// are null.
		tabs.addTab(language.getProperty("PMDM_ValvePane.Title1"), null, basicPanel, null);
		
		final JLabel lblFullStroke = new JLabel(language.getProperty("PMDM_ValvePane.FullStroke")); //$NON-NLS-1$
		lblFullStroke.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFullStroke.setBounds(10, 19, 273, 14);
		basicPanel.add(lblFullStroke);
		// Integer model, so getValue returns an Integer; the casts in storeToDevice rely on this.
		fullStroke = new JSpinner(new SpinnerNumberModel(300, 200, 400, 1));
		fullStroke.setBounds(293, 11, 102, 30);
		basicPanel.add(fullStroke);
		
		final JLabel lbZeroPositionOffset = new JLabel(language.getProperty("PMDM_ValvePane.ZeroPositionOffset")); //$NON-NLS-1$
		lbZeroPositionOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		lbZeroPositionOffset.setBounds(10, 60, 273, 14);
		basicPanel.add(lbZeroPositionOffset);
		// Integer model from 0 to 255 in steps of 1, the same range that stallCurrent,
		// safePosition, ki, kp and kd use.
		zeroOffset = new JSpinner(new SpinnerNumberModel(20, 0, 255, 1));
		zeroOffset.setBounds(293, 52, 102, 30);
		basicPanel.add(zeroOffset);
		
		final JLabel lblStallCurrent = new JLabel(language.getProperty("PMDM_ValvePane.StallCurrent")); //$NON-NLS-1$
		lblStallCurrent.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStallCurrent.setBounds(10, 101, 273, 14);
		basicPanel.add(lblStallCurrent);
		stallCurrent = new JSpinner(new SpinnerNumberModel(50, 0, 255, 1));
		stallCurrent.setBounds(293, 93, 102, 30);
		
		basicPanel.add(stallCurrent);
		
		final JLabel lblValveSafePosition = new JLabel(language.getProperty("PMDM_ValvePane.ValveSafePosition")); //$NON-NLS-1$
		lblValveSafePosition.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValveSafePosition.setBounds(10, 142, 273, 14);
		basicPanel.add(lblValveSafePosition);
		safePosition = new JSpinner(new SpinnerNumberModel(50, 0, 255, 1));
		safePosition.setBounds(293, 134, 102, 30);
		basicPanel.add(safePosition);
		
		final JLabel lblSetPointOn = new JLabel(language.getProperty("PMDM_ValvePane.SpCommLoss")); //$NON-NLS-1$
		lblSetPointOn.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSetPointOn.setBounds(10, 183, 273, 14);
		basicPanel.add(lblSetPointOn);
		// Built from doubles, so its value is a Double, which the cast in storeToDevice depends on. It
		// moves in steps of 0.5 between 0 and 40.
		spCommLoss = new JSpinner(new SpinnerNumberModel(20.0, 0.0, 40.0, 0.5));
		spCommLoss.setBounds(293, 175, 102, 30);
		basicPanel.add(spCommLoss);		
		
		final JLabel lblKi = new JLabel(language.getProperty("PMDM_ValvePane.Ki")); //$NON-NLS-1$
		lblKi.setHorizontalAlignment(SwingConstants.RIGHT);
		lblKi.setBounds(10, 224, 273, 14);
		basicPanel.add(lblKi);
		ki = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		ki.setBounds(293, 216, 102, 30);
		basicPanel.add(ki);
		
		final JLabel lblKp = new JLabel(language.getProperty("PMDM_ValvePane.Kp")); //$NON-NLS-1$
		lblKp.setHorizontalAlignment(SwingConstants.RIGHT);
		lblKp.setBounds(10, 265, 273, 14);
		basicPanel.add(lblKp);
		kp = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		kp.setBounds(293, 257, 102, 30);
		basicPanel.add(kp);
		
		final JLabel lblKd = new JLabel(language.getProperty("PMDM_ValvePane.Kd")); //$NON-NLS-1$
		lblKd.setHorizontalAlignment(SwingConstants.RIGHT);
		lblKd.setBounds(10, 306, 273, 14);
		basicPanel.add(lblKd);
		kd = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		kd.setBounds(293, 298, 102, 30);
		basicPanel.add(kd);
		
		final JLabel lblTemperatureOffset = new JLabel(language.getProperty("PMDM_ValvePane.TempOffset")); //$NON-NLS-1$
		lblTemperatureOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTemperatureOffset.setBounds(10, 347, 273, 14);
		basicPanel.add(lblTemperatureOffset);
		// Double model from 0.0 to 12.7 in steps of 0.1, so getValue yields the Double that the
		// setSpTempOffset cast in storeToDevice expects.
		tempOffset = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 12.7, 0.1));
		tempOffset.setBounds(293, 339, 102, 30);
		basicPanel.add(tempOffset);
		
		// Unit labels at x 401 line up by y with their rows: 183 for spCommLoss, 347 for
		// tempOffset and 142 for safePosition.
		final JLabel jTempUnit2 = new JLabel("°C"); //$NON-NLS-1$
		jTempUnit2.setBounds(401, 183, 24, 14);
		basicPanel.add(jTempUnit2);
		final JLabel jTempUnit4 = new JLabel("°C"); //$NON-NLS-1$
		jTempUnit4.setBounds(401, 347, 24, 14);
		basicPanel.add(jTempUnit4);
		final JLabel jTempUnit3 = new JLabel("%"); //$NON-NLS-1$
		jTempUnit3.setBounds(401, 142, 24, 14);
		basicPanel.add(jTempUnit3);
		
		// When checked, storeToDevice sends a factory reset request to the valve, and actionPerformed
		// locks the other settings while it stays checked.
		resetCheck = new JCheckBox(""); //$NON-NLS-1$
		resetCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		resetCheck.setActionCommand("reset"); //$NON-NLS-1$
		resetCheck.addActionListener(this);
		resetCheck.setBounds(309, 555, 46, 23);
		basicPanel.add(resetCheck);
		
		// Range 1 to 255 with a default of 10, the lowest value at which stateChanged keeps the
		// warning hidden, so the warning can start invisible. The listener re-checks the warning
		// on every committed change, whether stepped, typed or set by loadFromDevice.
		rfInterval = new JSpinner(new SpinnerNumberModel(10, 1, 255, 1));
		rfInterval.addChangeListener(this);
		rfInterval.setBounds(293, 380, 102, 30);
		basicPanel.add(rfInterval);
		
		lowPowerMode = new JCheckBox(""); //$NON-NLS-1$
		lowPowerMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lowPowerMode.setBounds(309, 425, 46, 23);
		// Hidden along with its label, but still loaded in loadFromDevice and written back in
		// storeToDevice, so the valve's value passes through unchanged.
		lowPowerMode.setVisible(false);
		basicPanel.add(lowPowerMode);
		
		final JLabel lblRfInterval = new JLabel(language.getProperty("PMDM_ValvePane.RFInterval")); //$NON-NLS-1$
		lblRfInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRfInterval.setBounds(10, 388, 273, 14);
		basicPanel.add(lblRfInterval);
		
		final JLabel lblLowPowerMode = new JLabel(language.getProperty("PMDM_ValvePane.LowPowerMode")); //$NON-NLS-1$
		lblLowPowerMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLowPowerMode.setBounds(10, 429, 273, 14);
		lblLowPowerMode.setVisible(false);
		basicPanel.add(lblLowPowerMode);
		
		// Hidden like lowPowerMode, but its value still passes from loadFromDevice through to
		// storeToDevice.
		valveOff = new JCheckBox(""); //$NON-NLS-1$
		valveOff.setHorizontalAlignment(SwingConstants.RIGHT);
		valveOff.setBounds(309, 503, 46, 23);
		valveOff.setVisible(false);
		basicPanel.add(valveOff);		
		
		vacationMode = new JCheckBox(""); //$NON-NLS-1$
		vacationMode.setHorizontalAlignment(SwingConstants.RIGHT);
		vacationMode.setBounds(309, 529, 46, 23);
		vacationMode.setVisible(false);
		basicPanel.add(vacationMode);
		
		final JLabel lblValveOffl = new JLabel(language.getProperty("PMDM_ValvePane.ValveOff")); //$NON-NLS-1$
		lblValveOffl.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValveOffl.setBounds(10, 507, 273, 14);
		lblValveOffl.setVisible(false);
		basicPanel.add(lblValveOffl);
		
		final JLabel lblVacationMode = new JLabel(language.getProperty("PMDM_ValvePane.VacaMode")); //$NON-NLS-1$
		lblVacationMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVacationMode.setBounds(10, 533, 273, 14);
		lblVacationMode.setVisible(false);
		basicPanel.add(lblVacationMode);
		
		final JLabel lblFactoryReset = new JLabel(language.getProperty("PMDM_ValvePane.FactoryReset")); //$NON-NLS-1$
		lblFactoryReset.setFont(new Font("Tahoma", Font.BOLD, 11)); //$NON-NLS-1$
		lblFactoryReset.setForeground(Color.RED);
		lblFactoryReset.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFactoryReset.setBounds(10, 559, 273, 14);
		basicPanel.add(lblFactoryReset);
		
		// Placed at y 388, the rfInterval row, just right of that spinner.
		warningLabel = new JLabel("!"); //$NON-NLS-1$
		warningLabel.setForeground(Color.RED);
		warningLabel.setFont(new Font("Tahoma", Font.BOLD, 15)); //$NON-NLS-1$
		warningLabel.setBounds(405, 388, 24, 14);
		warningLabel.setVisible(false);
		basicPanel.add(warningLabel);
		
		statusPanel = new JPanel();	
		
		// The status tab's rows restart near the top at y 30, while the two status check boxes sit
		// lower at y 451 and 477.
		tabs.addTab(language.getProperty("PMDM_ValvePane.Title2"), null, statusPanel, null);
		statusPanel.setLayout(null);	
		
		valveInSafe = new JCheckBox(""); //$NON-NLS-1$
		valveInSafe.setHorizontalAlignment(SwingConstants.RIGHT);
		valveInSafe.setBounds(309, 451, 46, 23);
		// Status only. It is disabled so the user cannot toggle it, and storeToDevice writes back what
		// loadFromDevice read.
		valveInSafe.setEnabled(false);
		statusPanel.add(valveInSafe);
		
		summerMode = new JCheckBox(""); //$NON-NLS-1$
		summerMode.setHorizontalAlignment(SwingConstants.RIGHT);
		summerMode.setBounds(309, 477, 46, 23);
		summerMode.setEnabled(false);
		statusPanel.add(summerMode);
		
		// The status box reuses the safe-position label key from the first tab.
		final JLabel lblValveInSafe = new JLabel(language.getProperty("PMDM_ValvePane.ValveSafePosition")); //$NON-NLS-1$
		lblValveInSafe.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValveInSafe.setBounds(10, 455, 273, 14);
		statusPanel.add(lblValveInSafe);
		
		final JLabel lblSummerMode = new JLabel(language.getProperty("PMDM_ValvePane.SummerMode")); //$NON-NLS-1$
		lblSummerMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSummerMode.setBounds(10, 481, 273, 14);
		statusPanel.add(lblSummerMode);		
		
		supplyVoltage = new JTextField();
		supplyVoltage.setHorizontalAlignment(SwingConstants.CENTER);
		// Read-only display filled by loadFromDevice.
		supplyVoltage.setEnabled(false);
		supplyVoltage.setEditable(false);
		supplyVoltage.setBounds(293, 30, 102, 30);
		statusPanel.add(supplyVoltage);
		supplyVoltage.setColumns(10);
		
		harvesterVoltage = new JTextField();
		harvesterVoltage.setHorizontalAlignment(SwingConstants.CENTER);
		harvesterVoltage.setEnabled(false);
		harvesterVoltage.setEditable(false);
		harvesterVoltage.setColumns(10);
		harvesterVoltage.setBounds(293, 71, 102, 30);
		statusPanel.add(harvesterVoltage);
		
		// Same read-only pattern as the voltage fields; only the two voltage rows get unit labels
		// (V and mV).
		distanceCount = new JTextField();
		distanceCount.setHorizontalAlignment(SwingConstants.CENTER);
		distanceCount.setEnabled(false);
		distanceCount.setEditable(false);
		distanceCount.setColumns(10);
		distanceCount.setBounds(293, 112, 102, 30);
		statusPanel.add(distanceCount);
		
		moveCount = new JTextField();
		moveCount.setHorizontalAlignment(SwingConstants.CENTER);
		moveCount.setEnabled(false);
		moveCount.setEditable(false);
		moveCount.setColumns(10);
		moveCount.setBounds(293, 153, 102, 30);
		statusPanel.add(moveCount);
		
		final JLabel lblStoragesupplyVoltage = new JLabel(language.getProperty("PMDM_ValvePane.SupplyVoltage")); //$NON-NLS-1$
		lblStoragesupplyVoltage.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStoragesupplyVoltage.setBounds(10, 38, 273, 14);
		statusPanel.add(lblStoragesupplyVoltage);
		
		final JLabel lblHarvesterVoltage = new JLabel(language.getProperty("PMDM_ValvePane.HarvesterVoltage")); //$NON-NLS-1$
		lblHarvesterVoltage.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHarvesterVoltage.setBounds(10, 79, 273, 14);
		statusPanel.add(lblHarvesterVoltage);
		
		final JLabel lblMotorDistanceCount = new JLabel(language.getProperty("PMDM_ValvePane.DistanceCount")); //$NON-NLS-1$
		lblMotorDistanceCount.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMotorDistanceCount.setBounds(10, 120, 273, 14);
		statusPanel.add(lblMotorDistanceCount);
		
		final JLabel lblMotorMoveCounts = new JLabel(language.getProperty("PMDM_ValvePane.MoveCount")); //$NON-NLS-1$
		lblMotorMoveCounts.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMotorMoveCounts.setBounds(10, 161, 273, 14);
		statusPanel.add(lblMotorMoveCounts);
		
		final JLabel lblV = new JLabel("V"); //$NON-NLS-1$
		lblV.setHorizontalAlignment(SwingConstants.CENTER);
		lblV.setBounds(398, 38, 17, 14);
		statusPanel.add(lblV);
		
		final JLabel lblMv = new JLabel("mV"); //$NON-NLS-1$
		lblMv.setHorizontalAlignment(SwingConstants.CENTER);
		lblMv.setBounds(398, 79, 22, 14);
		statusPanel.add(lblMv);
		errorState = new JTextField();
		errorState.setHorizontalAlignment(SwingConstants.CENTER);
		errorState.setEnabled(false);
		errorState.setEditable(false);
		errorState.setColumns(10);
		errorState.setBounds(293, 194, 102, 30);
		statusPanel.add(errorState);
		
		final JLabel lblErrorState = new JLabel(language.getProperty("PMDM_ValvePane.ErrorState")); //$NON-NLS-1$
		lblErrorState.setHorizontalAlignment(SwingConstants.RIGHT);
		lblErrorState.setBounds(10, 202, 273, 14);
		statusPanel.add(lblErrorState);
		
	}
	
	
	/*
	 * this method use for getting JTabbedPane
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabs;
	}

	/*
	 * this method use for setting Valve object, storing the edits to the previous one first if asked
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		// Store first. storeToDevice writes into whichever valve valveData still holds, so swapping
		// before it would push the edits into the new valve instead of the previous one.
		if (argStore)
			storeToDevice();
		// Throws ClassCastException if argObject is not an EnoceanValve. A null argument passes
		// the cast and clears the selection, and the controls keep their old values because
		// loadFromDevice then does nothing.
		valveData = (EnoceanValve) argObject;
		loadFromDevice();
	}
	
	/*
	 * this method use for checking action event
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {		
		// A switch on a String compares with equals, so only the exact command "reset" set on
		// resetCheck is handled and any other command is ignored.
		switch(arg0.getActionCommand()) {
			case "reset": { //$NON-NLS-1$
				// Checking disables the ten spinners and all five check boxes, so nothing else can
				// be edited while a reset is pending.
				if (resetCheck.isSelected()) {
					stallCurrent.setEnabled(false);
					fullStroke.setEnabled(false);
					zeroOffset.setEnabled(false);
									
					safePosition.setEnabled(false);
					spCommLoss.setEnabled(false);
					ki.setEnabled(false);
					kp.setEnabled(false);
					kd.setEnabled(false);
					tempOffset.setEnabled(false);
					rfInterval.setEnabled(false);
					lowPowerMode.setEnabled(false);
					valveInSafe.setEnabled(false);
					summerMode.setEnabled(false);
					valveOff.setEnabled(false);
					vacationMode.setEnabled(false);					
				} else {
					// Unchecking re-enables the ten spinners only; the check boxes keep their
					// disabled state.
					stallCurrent.setEnabled(true);
					fullStroke.setEnabled(true);
					zeroOffset.setEnabled(true);
									
					safePosition.setEnabled(true);
					spCommLoss.setEnabled(true);
					ki.setEnabled(true);
					kp.setEnabled(true);
					kd.setEnabled(true);
					tempOffset.setEnabled(true);
					rfInterval.setEnabled(true);										
				}
				break;
			}
		}
	}

	
	/*
	 * this method use for storing the edited values to Valve
	 */
	@Override
	public final void storeToDevice() {
		// Without a selected valve, nothing is committed or written.
		if (valveData != null) {
			// commitEdit parses the text still in a spinner's editor into its model, so a value
			// typed without pressing Enter is saved. Text that does not parse throws, the
			// exception is ignored, and the model keeps its last valid value. Each call has its
			// own try, so one bad field does not skip the rest.
			try {
				stallCurrent.commitEdit();
			} catch (Exception e) {
			}
			try {
				fullStroke.commitEdit();
			} catch (Exception e) {
			}
			try {
				zeroOffset.commitEdit();
			} catch (Exception e) {
			}			
			
			try {
				safePosition.commitEdit();
			} catch (Exception e) {
			}
			try {
				spCommLoss.commitEdit();
			} catch (Exception e) {
			}
			try {
				ki.commitEdit();
			} catch (Exception e) {
			}
			try {
				kp.commitEdit();
			} catch (Exception e) {
			}
			try {
				kd.commitEdit();
			} catch (Exception e) {
			}
			try {
				tempOffset.commitEdit();
			} catch (Exception e) {
			}			
			try {
				rfInterval.commitEdit();
			} catch (Exception e) {
			}

			valveData.setStallCurrent((Integer) stallCurrent.getValue());
			valveData.setZeroPositionOffset((Integer) zeroOffset.getValue());
			valveData.setFullStroke((Integer) fullStroke.getValue());
			
			valveData.setSafePosition((Integer) safePosition.getValue());
			valveData.setSpOnCommLoss((Double) spCommLoss.getValue());
			valveData.setRfInterval((Integer) rfInterval.getValue());			
			valveData.setKi((Integer) ki.getValue());
			valveData.setKp((Integer) kp.getValue());
			valveData.setKd((Integer) kd.getValue());

			valveData.setSpTempOffset((Double) tempOffset.getValue());
			// The check boxes are copied as they stand, including the hidden and disabled ones, so
			// values the user cannot change go back exactly as loaded.
			valveData.setLowPowerMode(lowPowerMode.isSelected());
			valveData.setSafePosActive(valveInSafe.isSelected());
			valveData.setSummerMode(summerMode.isSelected());			
			valveData.setValveOff(valveOff.isSelected());
			valveData.setVacaMode(vacationMode.isSelected());
			// Sends the factory reset request, if checked, together with every other value written
			// above.
			valveData.setFactoryReset(resetCheck.isSelected());
			

		}
	}

	
	/*
	 * this method use for getting value from Valve
	 */
	@Override
	public final void loadFromDevice() {
		if (valveData != null) {
			stallCurrent.setValue(valveData.getStallCurrent());
			fullStroke.setValue(valveData.getFullStroke());
			zeroOffset.setValue(valveData.getZeroPositionOffset());
			
			safePosition.setValue(valveData.getSafePosition());
			spCommLoss.setValue(valveData.getSpOnCommLoss());
			ki.setValue(valveData.getKi());
			kp.setValue(valveData.getKp());
			kd.setValue(valveData.getKd());			
			tempOffset.setValue(valveData.getSpTempOffset());
			// The spinner fires a change event when the loaded value differs from the current one,
			// so stateChanged updates the warning for the new valve here.
			rfInterval.setValue(valveData.getRfInterval());
			
			lowPowerMode.setSelected(valveData.isLowPowerMode());
			valveInSafe.setSelected(valveData.isSafePosActive());
			summerMode.setSelected(valveData.isSummerMode());			
			valveOff.setSelected(valveData.isValveOff());
			vacationMode.setSelected(valveData.isVacaMode());
			// A newly loaded valve starts with the factory reset box cleared and the settings
			// unlocked.
			if (resetCheck.isSelected()) {
				resetCheck.setSelected(false);
				// setSelected fires no ActionEvent, so the handler is called directly with the
				// same command to unlock the controls. In a ValvePaneLite this call reaches the
				// overriding actionPerformed.
				actionPerformed(new ActionEvent(resetCheck, ActionEvent.ACTION_PERFORMED, "reset")); //$NON-NLS-1$
			}
			
			// String concatenation turns each getter result into text, whatever its numeric type.
			supplyVoltage.setText(""+valveData.getSupVoltage());
			harvesterVoltage.setText(""+valveData.getHarvesterVoltage());
			distanceCount.setText(""+valveData.getEnergyCounter());
			moveCount.setText(""+valveData.getCycleCounter());			
			
			// The event flag alone picks the text, and both strings come from the language
			// properties current at load time.
			if(valveData.isEventFlag()) {
				errorState.setText(language.getProperty(
						"PMDM_ValvePane.ErrorState.error"));
			}else {
				errorState.setText(language.getProperty(
						"PMDM_ValvePane.ErrorState.noerror"));
			}
		}
	}

	
	/*
	 * this method use for setting visibility of Valve
	 */
	@Override
	public final void setDeviceVisible(boolean b1) {
		// Forwards visibility to the valve object, not to this pane; with no valve selected the
		// call is ignored.
		if (valveData != null) {
			valveData.setVisible(b1);
		}
	}

	/*
	 * this method use for clearing the Valve and reloading the language
	 */
	@Override
	public final void clearSelection() {
		// With the valve dropped, later load, store and visibility calls do nothing. The reloaded
		// properties serve later lookups, such as the error-state text in loadFromDevice.
		valveData = null;
		language = AirConfig.getLanguage();
	}

	/*
	 * this method does nothing here
	 */
	@Override
	public final void refreshList() {
	}

	/*
	 * this pane has no JComboBox
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	/*
	 * this pane has no JCheckBox for this
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}

	/**
	 * Only rfInterval registers this listener, and the source check limits the handler to it. For
	 * example, 9 shows the warning, while 10 or more hides it.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if(e.getSource().equals(rfInterval)) {
			// The cast holds because rfInterval uses an Integer model.
			if(((Integer)rfInterval.getValue()) < 10) {
				warningLabel.setVisible(true);
			}else {
				warningLabel.setVisible(false);
			}
		}
		
	}

}
