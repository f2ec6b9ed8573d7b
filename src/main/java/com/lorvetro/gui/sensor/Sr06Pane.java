/*
 * Builds a four-tab Swing settings view for an SR06 sensor and copies values in both directions
 * between its controls and one static device object. setDevice can first write the current control
 * values into the device it already holds, then swaps in the new device and loads that device's
 * values back into the controls. loadFromDevice ends with updateDisplayedValues, which rebuilds
 * the displayed-value choices and enables or disables controls by TKO device type. actionPerformed
 * keeps dependent controls in step as combos change and sends the delivery and reset commands. All
 * visible text comes from the static language properties.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.TkoSr06Sensor;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Settings tabs for a TKO SR06 sensor. Controls sit on null layouts with absolute bounds, so every
 * setBounds call fixes a position. storeToDevice copies control values into the selected device and
 * loadFromDevice copies them back.
 */
public class Sr06Pane implements TabbedSettingsView, ActionListener {
	/**
	 * Built once in the constructor with fixed bounds of 430 by 627 and returned as-is by
	 * getTabbedPane, so the host places this pane rather than a wrapper.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Loaded when the class initialises and reloaded by clearSelection. storeToDevice matches the
	 * selected displayed-value text against these properties, so the combo must have been filled
	 * from the same properties for that match to work.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Static, so every Sr06Pane works on the same selected device. It stays null until
	 * setDevice runs. storeToDevice, loadFromDevice, setDeviceVisible and the delivery and reset
	 * commands do nothing while it is null, but the rebuild command needs it set.
	 */
	private static TkoSr06Sensor device = null;
	
	/**
	 * First tab, holding the EnOcean timing spinners, both hysteresis combos, smart ack, checksum
	 * and auto occupancy, plus the info and control sub-panels.
	 */
	private JPanel genericPanel;
	
	private JPanel displayPanel;
	private JPanel temperaturePanel;
	
	/**
	 * updateDisplayedValues sets this panel's enabled state by device type and then copies it to
	 * every child check box, because disabling a Swing container alone leaves its children usable.
	 */
	private JPanel fanStagesPanel;
	
	private JSpinner enOceanTwSpinner;
	private JSpinner enOceanTiSpinner;
	/**
	 * Index 1 is stored as bidirectional. Its "smartack" events force and lock the checksum combo
	 * and set whether display occupancy can be edited.
	 */
	private JComboBox<String> smartAckCombo;
	private JComboBox<String> checkSumCombo;
	private JComboBox<String> autoOccCombo;
		
	private JLabel displayDelayLabel;
	private JSpinner displayDelaySpinner;
	private JLabel displayOccLabel;
	private JComboBox<String> displayOccCombo;
	private JComboBox<String> permanentOnCombo;
	private JLabel permanentOnLabel;
	
	private JComboBox<String> displayedValueCombo;
	private JLabel displayedValueLabel;
	
	private JCheckBox temperatureCheck;
	private JCheckBox humidityCheck;
	private JCheckBox fanStageDisplayCheck;
	
	private JLabel baseSetpointLabel;
	private JSpinner baseSetpointSpinner;
	private JSpinner setpointCorrectionSpinner;
	private JLabel setpointCorrectionLabel;
	
	private JLabel tempUnitLabel;
	private JComboBox<String> tempUnitCombo;
	private JComboBox<String> spVisualizationCombo;
	private JLabel spVisualizationLabel;
	/**
	 * Read-only. Its text is chosen from the current unit and setpoint visualization indexes
	 * whenever either combo fires an event.
	 */
	private JTextField displayValueField;
	
	private JCheckBox autoFanCheck;
	private JCheckBox fanStage0Check;
	private JCheckBox fanStage1Check;
	private JCheckBox fanStage2Check;
	private JCheckBox fanStage3Check;
	
	private JTextField firmwareField;
	private JLabel firmwareLabel;
	private JTextField deviceField;
	private JLabel deviceLabel;
	private JCheckBox batteryCheck;
	private JLabel batteryLabel;

	private JPanel controlPanel;
	private JButton deliveryButton;
	private JButton resetButton;
	/**
	 * Only the selected index, 0 to 15, is stored on the device; the formatted strings are labels
	 * for the user.
	 */
	private JComboBox<String> hysteresisTemperatureCombo;
	private JComboBox<String> hysteresisHumidityCombo;

	public Sr06Pane() {			
		AirConfig.getColor("mes.energy.ok.background");
		AirConfig.getColor("mes.energy.ok.foreground");
		AirConfig.getColor("mes.energy.nok.background");
		AirConfig.getColor("mes.energy.nok.foreground");
		AirConfig.getColor("mes.energy.na.background");
		AirConfig.getColor("mes.energy.na.foreground");
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	    // The pane's position is fixed in absolute pixels; the host is expected to use a null
	    // layout as well.
	    tabbedPane.setBounds(5, 5, 430, 627);
	    		
		genericPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR06Pane.panel_Generic.Title"), null, genericPanel, null);
		genericPanel.setLayout(null);
		
		// Range 100 to 255 in steps of 1. The spinner models are built from int arguments, so
		// their values are Integers and the (int) casts in storeToDevice unbox them.
		enOceanTwSpinner = new JSpinner(new SpinnerNumberModel(100, 100, 255, 1));
		enOceanTwSpinner.setBounds(10, 60, 125, 20);
		genericPanel.add(enOceanTwSpinner);
		
		// Range 10 to 255, starting at 10. storeToDevice writes it with setEnoceanTI.
		enOceanTiSpinner = new JSpinner(new SpinnerNumberModel(10, 10, 255, 1));
		enOceanTiSpinner.setBounds(10, 140, 125, 20);
		genericPanel.add(enOceanTiSpinner);
		
		smartAckCombo = new JComboBox<String>();
		smartAckCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbSmartAck.0"));
		smartAckCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbSmartAck.1"));
		((JLabel)smartAckCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		smartAckCombo.setBounds(270, 60, 145, 20);
		// This command string selects the "smartack" branch of actionPerformed. Only the combos
		// and buttons given an action command here reach that method.
		smartAckCombo.setActionCommand("smartack");
		smartAckCombo.addActionListener(this);
		genericPanel.add(smartAckCombo);
		
		JLabel lblEnOceanTW = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblEnOceanTW"));
		lblEnOceanTW.setBounds(10, 40, 125, 14);
		genericPanel.add(lblEnOceanTW);
		
		JLabel lblEnOceanTI = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblEnOceanTI"));
		lblEnOceanTI.setBounds(10, 120, 125, 14);
		genericPanel.add(lblEnOceanTI);
		
		JLabel lblHysteresesTemperature = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblHysteresisTemperature"));
		lblHysteresesTemperature.setBounds(10, 200, 182, 14);
		genericPanel.add(lblHysteresesTemperature);
		
		JLabel lblHysteresesHumitiy = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblHysteresisHumidity"));
		lblHysteresesHumitiy.setBounds(10, 280, 182, 14);
		genericPanel.add(lblHysteresesHumitiy);
		
		// Gets no listener of its own. actionPerformed sets it to index 1 and disables it while
		// smart ack is at index 1, and enables it again when smart ack returns to index 0.
		checkSumCombo = new JComboBox<String>();
		checkSumCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbCheckSum.0"));
		checkSumCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbCheckSum.1"));
		((JLabel)checkSumCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		checkSumCombo.setBounds(270, 140, 145, 20);
		genericPanel.add(checkSumCombo);
		
		autoOccCombo = new JComboBox<String>();
		autoOccCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbAutoOCC.0"));
		autoOccCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Generic.cbAutoOCC.1"));
		((JLabel)autoOccCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		autoOccCombo.setBounds(270, 220, 145, 20);
		genericPanel.add(autoOccCombo);
		
		JLabel lblSmartack;
	    // If loading or wrapping the icon throws anything, a text label from the properties takes
	    // its place, so the tab is still built.
	    try {
		    BufferedImage oem1Image = SensorIcons.getIconByFilename(language.getProperty("TKO_SR06Pane.panel_Generic.lblSmartAckIcon"));
	    	lblSmartack = new JLabel(new ImageIcon(oem1Image));
	    } catch (Exception e) {
	      lblSmartack = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblSmartAck"));
	    }
		// The same bounds apply whether the label ended up holding the icon or the text.
		lblSmartack.setBounds(271, 36, 141, 18);
		genericPanel.add(lblSmartack);
		
		JLabel lblChecksum = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblCheckSum"));
		lblChecksum.setBounds(270, 120, 125, 14);
		genericPanel.add(lblChecksum);
		
		JLabel lblAutoOCC = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblAutoOCC"));
		lblAutoOCC.setBounds(270, 200, 125, 14);
		genericPanel.add(lblAutoOCC);
				
		JPanel panelInfo = new JPanel();
		panelInfo.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_SR06Pane.panel_Generic.panel_Info.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelInfo.setBounds(10, 367, 405, 112);
		genericPanel.add(panelInfo);
		panelInfo.setLayout(null);
		
		deviceLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblDevice"));
		deviceLabel.setBounds(43, 27, 197, 14);
		panelInfo.add(deviceLabel);
		deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Read-only. It shows the "not available" text until loadFromDevice replaces it with the
		// text keyed by the device type number.
		deviceField = new JTextField();
		deviceField.setFont(new Font("Tahoma", Font.PLAIN, 9));
		deviceField.setBounds(250, 24, 145, 20);
		panelInfo.add(deviceField);
		deviceField.setText(language.getProperty("TKO_SR06Pane.panel_Generic.tfDevice.na"));
		deviceField.setHorizontalAlignment(SwingConstants.CENTER);
		deviceField.setEditable(false);
		deviceField.setColumns(10);
		
		firmwareLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblFirmware"));
		firmwareLabel.setBounds(43, 58, 197, 14);
		panelInfo.add(firmwareLabel);
		firmwareLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		firmwareField = new JTextField();
		firmwareField.setBounds(250, 55, 145, 20);
		panelInfo.add(firmwareField);
		// Placeholder text until loadFromDevice writes the device's firmware version here.
		firmwareField.setText(language.getProperty("TKO_SR06Pane.panel_Generic.tfFirmware"));
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
				
		batteryLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Generic.lblBattery"));
		batteryLabel.setBounds(43, 83, 197, 14);
		panelInfo.add(batteryLabel);
		batteryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Display only: it is disabled here and set from the device's secondary flag in
		// loadFromDevice.
		batteryCheck = new JCheckBox("");
		batteryCheck.setBounds(310, 82, 26, 23);
		panelInfo.add(batteryCheck);
		batteryCheck.setEnabled(false);
		
		// Control panel
		controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_SR06Pane.panel_Generic.panel_Control.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Sits below the info panel at y 490, near the bottom of the 627-pixel tab pane.
		controlPanel.setBounds(10, 490, 405, 98);
		genericPanel.add(controlPanel);
				
		// Reset and delivery start disabled. loadFromDevice enables them once a device with an
		// EnOcean ID other than -1 is loaded, and nothing in this class disables them again.
		resetButton = new JButton(language.getProperty("TKO_SR06Pane.panel_Generic.panel_Control.btnReset"));
		resetButton.setEnabled(false);
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		resetButton.setBounds(250, 30, 145, 23);
		controlPanel.add(resetButton);
		
		deliveryButton = new JButton(language.getProperty("TKO_SR06Pane.panel_Generic.panel_Control.btnDeliveryStatus"));
		deliveryButton.setEnabled(false);
		deliveryButton.setActionCommand("delivery");
		deliveryButton.addActionListener(this);
		deliveryButton.setBounds(250, 64, 145, 23);
		controlPanel.add(deliveryButton);
		
		hysteresisTemperatureCombo = new JComboBox<String>();
		// Sixteen steps of 0.14 starting at 0.3: index 0 shows 0.30, index 1 shows 0.44 and index
		// 15 shows 0.3 + 15 × 0.14 = 2.40. String.format uses the default locale, so the decimal
		// separator can be a comma.
		for(int i=0;i<16;i++) {
			hysteresisTemperatureCombo.addItem(String.format("%.2f",0.3+(i*0.14))+" \u00b0C");
		}
		((JLabel)hysteresisTemperatureCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		hysteresisTemperatureCombo.setBounds(10, 220, 145, 20);
		genericPanel.add(hysteresisTemperatureCombo);
		

		hysteresisHumidityCombo = new JComboBox<String>();
		// Thirteen steps of 0.4 starting at 0: index 0 shows 0.0 and index 12 shows 12 × 0.4 =
		// 4.8. loadFromDevice needs a stored humidity hysteresis from 0 to 12, because
		// setSelectedIndex throws outside the list.
		for(int i=0;i<13;i++) {
			hysteresisHumidityCombo.addItem(String.format("%.1f",i*0.4)+" %");
		}
		((JLabel)hysteresisHumidityCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		hysteresisHumidityCombo.setBounds(10, 300, 145, 20);
		genericPanel.add(hysteresisHumidityCombo);
		
		displayPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR06Pane.panel_Display.Title"), null, displayPanel, null);
		displayPanel.setLayout(null);
		
		displayDelayLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Display.lblDisplayDelay"));
		displayDelayLabel.setBounds(10, 40, 125, 14);
		displayPanel.add(displayDelayLabel);
		
		// Range 1 to 6, starting at 3. The value goes to the device unchanged through
		// setDisplayDelay.
		displayDelaySpinner = new JSpinner(new SpinnerNumberModel(3, 1, 6, 1));
		displayDelaySpinner.setBounds(10, 60, 125, 20);
		displayPanel.add(displayDelaySpinner);
		
		displayOccLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Display.lblDisplayOCC"));
		displayOccLabel.setBounds(270, 40, 125, 14);
		displayPanel.add(displayOccLabel);
		
		displayOccCombo = new JComboBox<String>();
		displayOccCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayOCC.0"));
		displayOccCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayOCC.1"));
		((JLabel)displayOccCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		displayOccCombo.setBounds(270, 60, 145, 20);
		displayPanel.add(displayOccCombo);
		
		permanentOnCombo = new JComboBox<String>();
		permanentOnCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbPermanentON.0"));
		permanentOnCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbPermanentON.1"));
		((JLabel)permanentOnCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		permanentOnCombo.setBounds(270, 140, 145, 20);
		// The "permanent" handler enables the displayed-value combo only while this combo is at
		// index 1. Every programmatic selection in loadFromDevice also runs it.
		permanentOnCombo.setActionCommand("permanent");
		permanentOnCombo.addActionListener(this);
		displayPanel.add(permanentOnCombo);
		
		permanentOnLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Display.lblPermanentON"));
		permanentOnLabel.setBounds(270, 120, 125, 14);
		displayPanel.add(permanentOnLabel);	
		
		// Starts with all four choices, but updateDisplayedValues clears it and refills it with
		// two to four of them depending on device type. Because the number of entries varies,
		// storeToDevice maps the selection by its text, not by its index.
		displayedValueCombo = new JComboBox<String>();
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.0"));
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.1"));
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"));
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"));
		((JLabel)displayedValueCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		displayedValueCombo.setBounds(270, 220, 145, 20);
		displayPanel.add(displayedValueCombo);	
		
		displayedValueLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Display.lblDisplayedValue"));
		displayedValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		displayedValueLabel.setBounds(270, 200, 145, 14);
		displayPanel.add(displayedValueLabel);
		
		// Holds the three display-toggle check boxes. storeToDevice writes each as its own
		// boolean, and updateDisplayedValues enables the humidity and fan-stage boxes by device
		// type.
		JPanel panel_DisplayToggle = new JPanel();
		panel_DisplayToggle.setBorder(new TitledBorder(null, language.getProperty("TKO_SR06Pane.panel_Display.panel_DisplayToogle.Title"), TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 10), null));
		panel_DisplayToggle.setBounds(10, 120, 125, 121);
		displayPanel.add(panel_DisplayToggle);
		panel_DisplayToggle.setLayout(null);
		
		temperatureCheck = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Display.panel_DisplayToogle.chkTemperature"));
		temperatureCheck.setBounds(6, 27, 113, 23);
		panel_DisplayToggle.add(temperatureCheck);
		
		humidityCheck = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Display.panel_DisplayToogle.chkHumidity"));
		humidityCheck.setBounds(6, 53, 97, 23);
		panel_DisplayToggle.add(humidityCheck);
		
		fanStageDisplayCheck = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Display.panel_DisplayToogle.chkFanstage"));
		fanStageDisplayCheck.setBounds(6, 79, 97, 23);
		panel_DisplayToggle.add(fanStageDisplayCheck);
		
		temperaturePanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR06Pane.panel_Temperature.Title"), null, temperaturePanel, null);
		temperaturePanel.setLayout(null);
				
		baseSetpointLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Temperature.lblBasesetpoint"));
		baseSetpointLabel.setBounds(10, 40, 125, 14);
		temperaturePanel.add(baseSetpointLabel);
				
		// Range 15 to 30, starting at 21. The value goes to the device through setInternalBaseSP.
		baseSetpointSpinner = new JSpinner(new SpinnerNumberModel(21, 15, 30, 1));
		baseSetpointSpinner.setBounds(10, 60, 125, 20);
		temperaturePanel.add(baseSetpointSpinner);
				
		// Range 1 to 10, starting at 3. The value goes to the device through setSpCorrection.
		setpointCorrectionSpinner = new JSpinner(new SpinnerNumberModel(3, 1, 10, 1));
		setpointCorrectionSpinner.setBounds(10, 140, 125, 20);
		temperaturePanel.add(setpointCorrectionSpinner);
		
		setpointCorrectionLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Temperature.lblSPCorretion"));
		setpointCorrectionLabel.setBounds(10, 120, 175, 14);
		temperaturePanel.add(setpointCorrectionLabel);
		
		tempUnitLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Temperature.lblTempUnit"));
		tempUnitLabel.setBounds(270, 40, 125, 14);
		temperaturePanel.add(tempUnitLabel);
		
		tempUnitCombo = new JComboBox<String>();
		tempUnitCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Temperature.cbTempUnit.0"));
		tempUnitCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Temperature.cbTempUnit.1"));
		((JLabel)tempUnitCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		tempUnitCombo.setBounds(270, 60, 145, 20);
		// "unit" and "relative" run the same branch of actionPerformed, so changing either combo
		// recomputes the displayed-value text from both indexes.
		tempUnitCombo.setActionCommand("unit");
		tempUnitCombo.addActionListener(this);
		temperaturePanel.add(tempUnitCombo);
		
		spVisualizationCombo = new JComboBox<String>();
		spVisualizationCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Temperature.cbSPVisualization.0"));
		spVisualizationCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Temperature.cbSPVisualization.1"));
		((JLabel)spVisualizationCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		spVisualizationCombo.setBounds(270, 140, 145, 20);
		spVisualizationCombo.setActionCommand("relative");
		spVisualizationCombo.addActionListener(this);
		temperaturePanel.add(spVisualizationCombo);
				
		spVisualizationLabel = new JLabel(language.getProperty("TKO_SR06Pane.panel_Temperature.lblSPVisualization"));
		spVisualizationLabel.setBounds(270, 120, 125, 14);
		temperaturePanel.add(spVisualizationLabel);
		
		displayValueField = new JTextField();
		displayValueField.setEditable(false);
		// The initial text is the relative one, which matches both combos starting at index 0.
		displayValueField.setText(language.getProperty("TKO_SR06Pane.panel_Temperature.tfDisplayValue.relative"));
		displayValueField.setHorizontalAlignment(SwingConstants.CENTER);
		displayValueField.setBounds(270, 220, 145, 20);
		temperaturePanel.add(displayValueField);
		displayValueField.setColumns(10);
		
		JLabel lblDisplayedValue = new JLabel(language.getProperty("TKO_SR06Pane.panel_Temperature.lblDisplayValue"));
		lblDisplayedValue.setBounds(270, 200, 125, 14);
		temperaturePanel.add(lblDisplayedValue);
		
		fanStagesPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR06Pane.panel_Fanstages.Title"), null, fanStagesPanel, null);
		fanStagesPanel.setLayout(null);
				
		// The auto check box and stages 0 to 3 map to bits 0 to 4 of the fan-stage value that
		// storeToDevice writes and loadFromDevice reads.
		autoFanCheck = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Fanstages.chkFan.auto"));
		autoFanCheck.setBounds(6, 40, 163, 23);
		fanStagesPanel.add(autoFanCheck);
		
		fanStage0Check = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Fanstages.chkFan.stage0"));
		fanStage0Check.setBounds(6, 66, 163, 23);
		fanStagesPanel.add(fanStage0Check);
		
		fanStage1Check = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Fanstages.chkFan.stage1"));
		fanStage1Check.setBounds(6, 92, 163, 23);
		fanStagesPanel.add(fanStage1Check);
		
		fanStage2Check = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Fanstages.chkFan.stage2"));
		fanStage2Check.setBounds(6, 118, 163, 23);
		fanStagesPanel.add(fanStage2Check);
		
		fanStage3Check = new JCheckBox(language.getProperty("TKO_SR06Pane.panel_Fanstages.chkFan.stage3"));
		fanStage3Check.setBounds(6, 144, 163, 23);
		fanStagesPanel.add(fanStage3Check);
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	@Override
	public final void setDevice(Object argObject, boolean argStore){
		if (argStore) {
			storeToDevice();
		}
		// Storing happens before the swap, so the old device receives the values still in the
		// controls. If the argument is not a TkoSr06Sensor, the cast throws after that store and
		// the old device stays selected. A null argument leaves no device, and loadFromDevice then
		// leaves the controls as they are.
		device = (TkoSr06Sensor) argObject;
		loadFromDevice();
	}		
	
	/**
	 * Also runs when loadFromDevice calls setSelectedIndex on a combo with this listener, because
	 * JComboBox fires an action event on every programmatic selection, even an unchanged one.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		switch (event.getActionCommand()) {
		    case "smartack": {
	            // Index 1 of smart ack also forces checksum to index 1. Display occupancy becomes
	            // editable only for TKO types 0, 1, 4, 5, 128 and 129 while a device is set. The
	            // index-0 branch leaves display occupancy's enabled state as it was.
	            if (smartAckCombo.getSelectedIndex() == 1) {
	            	checkSumCombo.setSelectedIndex(1);
	            	checkSumCombo.setEnabled(false);
	            	if(device != null && (device.getDeviceTypeTKO() == 0 || device.getDeviceTypeTKO() == 1 || device.getDeviceTypeTKO() == 4 || device.getDeviceTypeTKO() == 5 || device.getDeviceTypeTKO() == 128 || device.getDeviceTypeTKO() == 129)){
	            		displayOccCombo.setEnabled(true);
	            	} else {
	            		displayOccCombo.setEnabled(false);
	            	}
	            } else {	           
	            	checkSumCombo.setEnabled(true);
	            }
		    	break;
		    }
			case "permanent" : {
				// Only the enabled state of the displayed-value combo changes here; its entries
				// and selection are left untouched.
				if (permanentOnCombo.getSelectedIndex() == 1){
					displayedValueCombo.setEnabled(true);
				} else {
	            	displayedValueCombo.setEnabled(false);
				}
				break;
			}
		    case "relative" :
		    case "unit" : {
		    	// Index 1 of the unit combo is Fahrenheit and index 1 of the visualization combo
		    	// is absolute, matching setFahrenheit and setAbsolut in storeToDevice. Relative is
		    	// shown whenever visualization is index 0, whatever the unit.
		    	if(tempUnitCombo.getSelectedIndex() == 1 && spVisualizationCombo.getSelectedIndex() == 1){
		    		displayValueField.setText(language.getProperty("TKO_SR06Pane.panel_Temperature.tfDisplayValue.absoluteF"));
		    	} else if(tempUnitCombo.getSelectedIndex() == 0 && spVisualizationCombo.getSelectedIndex() == 1){
		    		displayValueField.setText(language.getProperty("TKO_SR06Pane.panel_Temperature.tfDisplayValue.absoluteC"));
		    	} else {
		    		displayValueField.setText(language.getProperty("TKO_SR06Pane.panel_Temperature.tfDisplayValue.relative"));
		    	}
		    	break;
		    }
		    case "delivery": {
		    	if (device != null) {
		    		device.sendDeliveryStatusCommand();
		    	}
		    	break;
		    }
		    case "reset" : {
		    	if (device != null) {
		    		device.sendResetCommand();
		    	}
		    	break;
		    }
		    // Rebuilds the choices and enable states from the current device and current smart ack
		    // index without reloading any other control.
		    case "rebuild": {
		    	updateDisplayedValues();
		    	break;
		    }
		}
	}

	@Override
	public final void storeToDevice()  {
		if (device != null) {			
			try {
				// commitEdit parses any text typed but not yet committed into the spinner's model.
				// If the text does not parse, the exception is ignored and the model keeps its
				// last valid value, which is then stored.
				enOceanTwSpinner.commitEdit();
			} catch (Exception e) {

			}
			try {
				enOceanTiSpinner.commitEdit();
			} catch (Exception e) {

			}
			
			try {
				displayDelaySpinner.commitEdit();
			} catch (Exception e) {

			}
			
			try {
				baseSetpointSpinner.commitEdit();
			} catch (Exception e) {

			}
			
			try {
				setpointCorrectionSpinner.commitEdit();
			} catch (Exception e) {

			}
			
			device.setEnoceanTW((int) enOceanTwSpinner.getValue());
			device.setEnoceanTI((int) enOceanTiSpinner.getValue());
			device.setInternalBaseSP((int) baseSetpointSpinner.getValue());
			device.setSpCorrection((int) setpointCorrectionSpinner.getValue());
			device.setDisplayDelay((int) displayDelaySpinner.getValue());
			// Both hysteresis values are stored as combo indexes: humidity 0 to 12 and temperature
			// 0 to 15.
			device.setHysteresisHumidity(hysteresisHumidityCombo.getSelectedIndex());
			device.setHysteresisTemperature(hysteresisTemperatureCombo.getSelectedIndex());
			
			// Example: with auto and stage 2 selected, bits 0 and 3 are set. loadFromDevice reads
			// the value back with testBit on the same indexes.
			int dummy = 0;
			if (autoFanCheck.isSelected()){
				dummy = ByteUtils.setBit(dummy, 0);
			}
			if (fanStage0Check.isSelected()){
				dummy = ByteUtils.setBit(dummy, 1);
			}
			if (fanStage1Check.isSelected()){
				dummy = ByteUtils.setBit(dummy, 2);
			}
			if (fanStage2Check.isSelected()){
				dummy = ByteUtils.setBit(dummy, 3);
			}
			if (fanStage3Check.isSelected()){
				dummy = ByteUtils.setBit(dummy, 4);
			}
			device.setFanStages(dummy);
			
			// Each boolean is true exactly when its combo is at index 1, the same index
			// loadFromDevice selects for a true flag.
			device.setFahrenheit(tempUnitCombo.getSelectedIndex() == 1);
			device.setAbsolut(spVisualizationCombo.getSelectedIndex() == 1);
			device.setBidirectional(smartAckCombo.getSelectedIndex() == 1);
			device.setToggleTemperature(temperatureCheck.isSelected());
			device.setToggleHumidity(humidityCheck.isSelected());
			device.setToggleFanstage(fanStageDisplayCheck.isSelected());
			device.setCRC(checkSumCombo.getSelectedIndex() == 1);
			// For TKO types where updateDisplayedValues disables display occupancy and forces
			// index 1, this always writes true.
			device.setShowOccupancy(displayOccCombo.getSelectedIndex() == 1);
			device.setAutoOccupancy(autoOccCombo.getSelectedIndex() == 1);	
			device.setDisplayPermanentlyOn(permanentOnCombo.getSelectedIndex() == 1);
			
			// The entry's text picks the stored value: choices 0, 1, 2 and 3 store 1, 2, 3 and 4.
			// For type 1 the list holds choices 0, 1 and 3, so index 2 stores 4. With no selection
			// the cast value is null and equals throws, so the catch stores 1. Text matching none
			// of the four leaves the device value unchanged.
			try {
				if (((String) displayedValueCombo.getSelectedItem()).equals(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.0"))) {
					device.setValueDisplayed(1);
				} else if (((String) displayedValueCombo.getSelectedItem()).equals(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.1"))) {
					device.setValueDisplayed(2);
				} else if (((String) displayedValueCombo.getSelectedItem()).equals(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"))) {
					device.setValueDisplayed(3);
				} else if (((String) displayedValueCombo.getSelectedItem()).equals(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"))) {
					device.setValueDisplayed(4);
				}
			} catch (Exception e) {
				device.setValueDisplayed(1);
			}
		}
	}
	
	@Override
	public final void loadFromDevice() {
		if (device != null) {	
			if(device.getEnoceanID() != -1){
				deliveryButton.setEnabled(true);
				resetButton.setEnabled(true);
			}
			
			// The spinners are filled first because they fire no events to this class. The combos
			// after them do fire events and trigger the dependent updates.
			enOceanTwSpinner.setValue(device.getEnoceanTW());
			enOceanTiSpinner.setValue(device.getEnoceanTI());
			baseSetpointSpinner.setValue(device.getInternalBaseSP());
			setpointCorrectionSpinner.setValue(device.getSpCorrection());
			displayDelaySpinner.setValue(device.getDisplayDelay());
			// setSelectedIndex throws IllegalArgumentException for an index outside the list, so
			// the device must hold humidity hysteresis 0 to 12 and temperature hysteresis 0 to 15.
			hysteresisHumidityCombo.setSelectedIndex(device.getHysteresisHumidity());
			hysteresisTemperatureCombo.setSelectedIndex(device.getHysteresisTemperature());

			// Example: a stored value of 9 (binary 01001) checks auto and stage 2 and clears the
			// other three boxes.
			int fanStages = device.getFanStages();
			autoFanCheck.setSelected(ByteUtils.testBit(fanStages, 0));
			fanStage0Check.setSelected(ByteUtils.testBit(fanStages, 1));
			fanStage1Check.setSelected(ByteUtils.testBit(fanStages, 2));
			fanStage2Check.setSelected(ByteUtils.testBit(fanStages, 3));
			fanStage3Check.setSelected(ByteUtils.testBit(fanStages, 4));
			firmwareField.setText(device.getFirmwareVersion()+"");
			
			// This selection fires "unit" and the visualization selection below fires "relative".
			// After the second event the read-only field matches both loaded values.
			if (device.isFahrenheit()) {
				tempUnitCombo.setSelectedIndex(1);
			} else {
				tempUnitCombo.setSelectedIndex(0);
			}
			
			if (device.isAbsolut()) {
				spVisualizationCombo.setSelectedIndex(1);
			} else {
				spVisualizationCombo.setSelectedIndex(0);
			}
			
			// The smart ack event fixes the checksum combo's enabled state and display occupancy's
			// enabled state before the loaded checksum and occupancy indexes are selected.
			// updateDisplayedValues then sets display occupancy's enabled state again by type.
			if (device.isBidirectional()) {
				smartAckCombo.setSelectedIndex(1);
			} else {
				smartAckCombo.setSelectedIndex(0);
			}
			
			temperatureCheck.setSelected(device.isToggleTemperature());
			humidityCheck.setSelected(device.isToggleHumidity());
			fanStageDisplayCheck.setSelected(device.isToggleFanstage());
			
			if (device.isCRC()) {
				checkSumCombo.setSelectedIndex(1);
			} else {
				checkSumCombo.setSelectedIndex(0);
			}
			
			if (device.isShowOccupancy()) {
				displayOccCombo.setSelectedIndex(1);
			} else {
				displayOccCombo.setSelectedIndex(0);
			}
			
			batteryCheck.setSelected(device.isSecondaryFlag());
			
			if (device.isAutoOccupancy()) {
				autoOccCombo.setSelectedIndex(1);
			} else {
				autoOccCombo.setSelectedIndex(0);
			}
			
			// The "permanent" event runs here, so the displayed-value combo's enabled state
			// follows the loaded value. updateDisplayedValues later refills that combo but does
			// not change whether it is enabled.
			if (device.isDisplayPermanentlyOn()) {
				permanentOnCombo.setSelectedIndex(1);
			} else {
				permanentOnCombo.setSelectedIndex(0);
			}
			// The property key ends with the type number, for example ".tfDevice.129" for type
			// 129. A type with no key gives null, and setText(null) leaves the field empty.
			deviceField.setText(language.getProperty("TKO_SR06Pane.panel_Generic.tfDevice."+device.getDeviceTypeTKO()));
			// Must run after smart ack is loaded, because several device-type branches read its
			// index.
			updateDisplayedValues();
		}
	}
	
	// Rebuilds the displayed-value choices and enables the controls that fit the device type
	private void updateDisplayedValues(){
		// After removeAllItems the first addItem also becomes the selection, so any branch that
		// makes no later selection leaves the first choice selected.
		displayedValueCombo.removeAllItems();
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.0"));
		displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.1"));
		
		// Types not listed here keep only the two base choices and leave every enable state as it
		// was.
		switch (device.getDeviceTypeTKO()) {
			case 0:
			case 4:
			case 5:
				hysteresisHumidityCombo.setEnabled(false);
				if (smartAckCombo.getSelectedIndex() == 1) {
					displayOccCombo.setEnabled(true);
				} else {
					displayOccCombo.setEnabled(false);
				}
				humidityCheck.setEnabled(false);
				fanStageDisplayCheck.setEnabled(false);
				autoOccCombo.setEnabled(false);
				fanStagesPanel.setEnabled(false);
				// Stored values map to indexes by subtracting one, and only two choices exist for
				// these types. A stored value above 2 makes setSelectedIndex throw.
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				break;
			case 1:
				hysteresisHumidityCombo.setEnabled(false);
				if (smartAckCombo.getSelectedIndex() == 1) {
					displayOccCombo.setEnabled(true);
				} else {
					displayOccCombo.setEnabled(false);
				}
				autoOccCombo.setEnabled(false);
				humidityCheck.setEnabled(false);
				fanStageDisplayCheck.setEnabled(true);
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"));
				// Choice 2 is missing from this list, so value 4 maps to index 2. Stored value 3
				// matches no case and the first choice stays selected.
				switch (device.getValueDisplayed()) {
					case 1:
						displayedValueCombo.setSelectedIndex(0);				
						break;
					case 2:
						displayedValueCombo.setSelectedIndex(1);				
						break;
					case 4:
						displayedValueCombo.setSelectedIndex(2);				
						break;
				}
				fanStagesPanel.setEnabled(true);
				break;
			case 2:
				hysteresisHumidityCombo.setEnabled(false);
				displayOccCombo.setEnabled(false);
				// Display occupancy is locked on for this type, so storeToDevice will write show
				// occupancy as true.
				displayOccCombo.setSelectedIndex(1);
				humidityCheck.setEnabled(false);
				fanStageDisplayCheck.setEnabled(true);
				autoOccCombo.setEnabled(true);
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"));
				switch (device.getValueDisplayed()) {
					case 1:
						displayedValueCombo.setSelectedIndex(0);				
						break;
					case 2:
						displayedValueCombo.setSelectedIndex(1);				
						break;
					case 4:
						displayedValueCombo.setSelectedIndex(2);				
						break;
				}
				fanStagesPanel.setEnabled(true);
				break;
			case 3:
			case 127:
				hysteresisHumidityCombo.setEnabled(false);
				autoOccCombo.setEnabled(true);
				humidityCheck.setEnabled(false);
				fanStageDisplayCheck.setEnabled(false);
				displayOccCombo.setEnabled(false);
				displayOccCombo.setSelectedIndex(1);
				fanStagesPanel.setEnabled(false);
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				break;
			case 128:
			case 132:
				hysteresisHumidityCombo.setEnabled(true);
				if (smartAckCombo.getSelectedIndex() == 1) {
					displayOccCombo.setEnabled(true);
				} else {
					displayOccCombo.setEnabled(false);
				}
				autoOccCombo.setEnabled(false);
				humidityCheck.setEnabled(true);
				fanStageDisplayCheck.setEnabled(false);
				// These types get choices 0, 1 and 2, so stored values 1 to 3 map directly to
				// indexes 0 to 2.
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"));
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				fanStagesPanel.setEnabled(false);
				break;
			case 129:
				hysteresisHumidityCombo.setEnabled(true);
				autoOccCombo.setEnabled(false);
				humidityCheck.setEnabled(true);
				fanStageDisplayCheck.setEnabled(true);
				if (smartAckCombo.getSelectedIndex() == 1) {
					displayOccCombo.setEnabled(true);
				} else {
					displayOccCombo.setEnabled(false);
				}
				// Type 129 gets all four choices, so stored values 1 to 4 map to indexes 0 to 3.
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"));
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"));
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				fanStagesPanel.setEnabled(true);
				break;
			case 130:
				hysteresisHumidityCombo.setEnabled(true);
				displayOccCombo.setEnabled(false);
				displayOccCombo.setSelectedIndex(1);
				humidityCheck.setEnabled(true);
				fanStageDisplayCheck.setEnabled(true);
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"));
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.3"));
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				autoOccCombo.setEnabled(true);
				fanStagesPanel.setEnabled(true);
				break;
			case 131:
			case 255:
				hysteresisHumidityCombo.setEnabled(true);
				displayOccCombo.setEnabled(false);
				displayOccCombo.setSelectedIndex(1);
				autoOccCombo.setEnabled(true);
				humidityCheck.setEnabled(true);
				fanStageDisplayCheck.setEnabled(false);
				displayedValueCombo.addItem(language.getProperty("TKO_SR06Pane.panel_Display.cbDisplayedValue.2"));
				displayedValueCombo.setSelectedIndex(device.getValueDisplayed()-1);
				fanStagesPanel.setEnabled(false);
				break;
		}
		// Runs after every branch and for unlisted types too, so the check boxes always match
		// whatever enabled state the panel has at this point.
		for (Component c : fanStagesPanel.getComponents()) {
			c.setEnabled(fanStagesPanel.isEnabled());
		}
	}
	
	@Override
	public final void setDeviceVisible (boolean argVisible) {		
		if (device != null) {
			// Only forwards the flag to the device. No control in this view changes, and nothing
			// happens while no device is selected.
			device.setVisible(argVisible);
		}
	}	

	/**
	 * Clears the selection for every instance, since device is static. Later storeToDevice and
	 * loadFromDevice calls do nothing until setDevice supplies a device.
	 */
	@Override
	public final void clearSelection() {
		device = null;
		// Only later lookups see the reloaded properties. Labels and combo entries already built
		// keep their text until loadFromDevice or updateDisplayedValues sets it again.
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
}
