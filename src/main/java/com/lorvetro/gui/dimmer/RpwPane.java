/*
 * Builds a single-tab Swing settings view for an RpwSensor, with setpoint limits, temperature and
 * humidity offsets, display, heartbeat and unoccupied-delay combos, unit radios, lock checks, and
 * mode and fan checks. The min and max setpoint spinners switch between a Celsius model of doubles
 * (0 to 40, step 0.1) and a Fahrenheit model of integers (32 to 104, step 1). The sensor's
 * showFahrenheit flag records which model is active, and storeToDevice converts Fahrenheit back to
 * Celsius, so the sensor always receives Celsius limits. The mode and fan checks are packed into
 * one options integer, one bit each.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Settings tab for one RpwSensor. The sensor is held in a static field, so every RpwPane and
 * RpwPaneView shares it. loadFromDevice copies sensor to widgets and storeToDevice copies widgets back to
 * sensor.
 */
public class RpwPane implements TabbedSettingsView, ActionListener
{
	private JTabbedPane tabbedPane;
	/**
	 * Shared by every instance and read when a pane is built. A reload in clearSelection affects
	 * only text that is read afterwards, such as panes built later.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static RpwSensor sensor = null;

	private JLabel maxSpLabel;
	private JLabel heartbeatLabel;
	private JLabel minSpLabel;
	private JLabel tempOffsetLabel;
	private JPanel offsetsPanel;
	private JPanel setpointPanel;
	private JPanel tabPanel;
	private JPanel heartbeatPanel;
	private JLabel humidityOffsetLabel;
	private JSpinner minSpinner;
	private JSpinner maxSpinner;
	private JSpinner tempOffsetSpinner;
	private JSpinner humidityOffsetSpinner;
	private JRadioButton fahrenheitRadio;
	private JRadioButton celsiusRadio;
	private JCheckBox lockFcCheck;
	private JCheckBox lockFanCheck;
	private JCheckBox lockSpCheck;
	private JCheckBox disableOccCheck;
	private JCheckBox heatingCheck;
	private JCheckBox coolingCheck;
	private JCheckBox autoModeCheck;
	private JCheckBox fanStage1Check;
	private JCheckBox fanStage2Check;
	private JCheckBox fanStage3Check;
	private JCheckBox fanAutoCheck;
	private JCheckBox fanOffCheck;
	private JComboBox<String> unoccDelayCombo;
	private JComboBox<String> heartbeatDelayCombo;
	private JPanel displayPanel;
	private JComboBox<String> displayCombo;

	public RpwPane()
	{
		AirConfig.getColor("mes.energy.ok.background");
		AirConfig.getColor("mes.energy.ok.foreground");
		AirConfig.getColor("mes.energy.nok.background");
		AirConfig.getColor("mes.energy.nok.foreground");
		AirConfig.getColor("mes.energy.na.background");
		AirConfig.getColor("mes.energy.na.foreground");

		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);

		tabPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_RPWPane.tab1"), null, tabPanel, null);
		// With a null layout every child panel is placed by setBounds, stacked downward: setpoint
		// at y 11, offsets at 84, display at 157, heartbeat at 230, unoccupied delay at 303 and
		// buttons at 380.
		tabPanel.setLayout(null);

		setpointPanel = new JPanel();
		setpointPanel.setBorder(new TitledBorder(null, language.getProperty("MES_RPWPane.Panel_Setpoint"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		setpointPanel.setLayout(null);
		setpointPanel.setBounds(0, 11, 425, 66);
		setpointPanel.setToolTipText(language.getProperty("MES_RPWPane.Panel_Setpoint.Tooltip"));
		tabPanel.add(setpointPanel);

		minSpLabel = new JLabel(language.getProperty("MES_RPWPane.Panel_Setpoint.minSP"));
		minSpLabel.setHorizontalAlignment(JLabel.RIGHT);
		minSpLabel.setBounds(10, 29, 138, 14);
		setpointPanel.add(minSpLabel);

		maxSpLabel = new JLabel(language.getProperty("MES_RPWPane.Panel_Setpoint.maxSP"));
		maxSpLabel.setHorizontalAlignment(JLabel.RIGHT);
		maxSpLabel.setBounds(213, 29, 138, 14);
		setpointPanel.add(maxSpLabel);

		minSpinner = new JSpinner();
		minSpinner.setBounds(158, 22, 47, 28);
		setpointPanel.add(minSpinner);

		maxSpinner = new JSpinner();
		maxSpinner.setBounds(368, 22, 47, 28);
		setpointPanel.add(maxSpinner);

		// Both spinners start in the Celsius model. convertUnits replaces these models when the
		// unit changes, and the value type changes from Double to Integer with it.
		minSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.1));
		maxSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.1));

		heartbeatPanel = new JPanel();
		heartbeatPanel.setBorder(new TitledBorder(null, language.getProperty("MES_RPWPane.Panel_Heartbeat"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		heartbeatPanel.setLayout(null);
		heartbeatPanel.setBounds(0, 230, 425, 66);
		heartbeatPanel.setToolTipText(language.getProperty("MES_RPWPane.Panel_Heartbeat.Tooltip"));
		tabPanel.add(heartbeatPanel);

		heartbeatLabel = new JLabel(language.getProperty("MES_RPWPane.Panel_Heartbeat.lblHeartbeat"));
		heartbeatLabel.setHorizontalAlignment(JLabel.RIGHT);
		heartbeatLabel.setBounds(10, 28, 216, 14);
		heartbeatPanel.add(heartbeatLabel);

		heartbeatDelayCombo = new JComboBox<String>();
		// The heartbeat value is the selected index, 0 to 6. loadFromDevice writes it back with
		// setSelectedIndex, which throws IllegalArgumentException for a value above 6 or below -1.
		for (int ctr = 0; ctr < 7; ctr++)
		{
			heartbeatDelayCombo.addItem(language.getProperty("MES_RPWPane.Panel_UnoccSendDelay.cbDelay." + ctr));
		}
		((JLabel) heartbeatDelayCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		heartbeatDelayCombo.setBounds(236, 21, 179, 28);
		heartbeatPanel.add(heartbeatDelayCombo);

		offsetsPanel = new JPanel();
		offsetsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_RPWPane.Panel_Offsets"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		offsetsPanel.setLayout(null);
		offsetsPanel.setBounds(0, 84, 425, 66);
		offsetsPanel.setToolTipText(language.getProperty("MES_RPWPane.Panel_Offsets.Tooltip"));
		tabPanel.add(offsetsPanel);

		tempOffsetLabel = new JLabel(language.getProperty("MES_RPWPane.Panel_Offsets.lblTempOffset"));
		tempOffsetLabel.setHorizontalAlignment(JLabel.RIGHT);
		tempOffsetLabel.setBounds(10, 29, 138, 14);
		offsetsPanel.add(tempOffsetLabel);

		humidityOffsetLabel = new JLabel(language.getProperty("MES_RPWPane.Panel_Offsets.lblHumidityOffset"));
		humidityOffsetLabel.setHorizontalAlignment(JLabel.RIGHT);
		humidityOffsetLabel.setBounds(213, 29, 138, 14);
		offsetsPanel.add(humidityOffsetLabel);

		tempOffsetSpinner = new JSpinner();
		tempOffsetSpinner.setBounds(158, 22, 47, 28);
		// The temperature offset allows -10 to +10 in steps of 0.1.
		tempOffsetSpinner.setModel(new SpinnerNumberModel(0.0, -10.0, 10.0, 0.1));
		offsetsPanel.add(tempOffsetSpinner);

		humidityOffsetSpinner = new JSpinner();
		humidityOffsetSpinner.setBounds(368, 22, 47, 28);
		tempOffsetSpinner.setModel(new SpinnerNumberModel(0.0, -10.0, 10.0, 1.0));
		offsetsPanel.add(humidityOffsetSpinner);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(null);
		buttonsPanel.setToolTipText(language.getProperty("MES_RPWPane.Panel_Buttons.Tooltip"));
		buttonsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_RPWPane.Panel_Buttons"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		buttonsPanel.setBounds(0, 380, 425, 215);
		tabPanel.add(buttonsPanel);

		fahrenheitRadio = new JRadioButton(language.getProperty("MES_RPWPane.Panel_Buttons.rbFahrenheit"));
		fahrenheitRadio.setBounds(6, 25, 109, 23);
		// Both radios send the same "fc" command, so actionPerformed tells them apart by
		// isSelected and not by the command.
		fahrenheitRadio.setActionCommand("fc");
		fahrenheitRadio.addActionListener(this);
		buttonsPanel.add(fahrenheitRadio);

		celsiusRadio = new JRadioButton(language.getProperty("MES_RPWPane.Panel_Buttons.rbCelsius"));
		celsiusRadio.setBounds(6, 51, 109, 23);
		celsiusRadio.setActionCommand("fc");
		celsiusRadio.addActionListener(this);
		buttonsPanel.add(celsiusRadio);

		// The group makes the two radios exclusive, so selecting one clears the other.
		ButtonGroup fcSelection = new ButtonGroup();
		fcSelection.add(fahrenheitRadio);
		fcSelection.add(celsiusRadio);

		lockFcCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.cbLockFC"));
		lockFcCheck.setBounds(6, 107, 217, 23);
		buttonsPanel.add(lockFcCheck);

		lockFanCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.cbLockFan"));
		lockFanCheck.setBounds(6, 133, 217, 23);
		buttonsPanel.add(lockFanCheck);

		lockSpCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.cbLockSP"));
		lockSpCheck.setBounds(6, 159, 217, 23);
		buttonsPanel.add(lockSpCheck);

		disableOccCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.cbDisableOcc"));
		disableOccCheck.setBounds(6, 185, 217, 23);
		buttonsPanel.add(disableOccCheck);

		JPanel modePanel = new JPanel();
		modePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_RPWPane.Panel_Buttons.modePane"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		modePanel.setBounds(234, 11, 181, 85);
		buttonsPanel.add(modePanel);
		modePanel.setLayout(null);

		heatingCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.modePane.cbHeating"));
		heatingCheck.setBounds(78, 10, 97, 23);
		modePanel.add(heatingCheck);

		coolingCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.modePane.cbCooling"));
		coolingCheck.setBounds(78, 33, 97, 23);
		modePanel.add(coolingCheck);

		autoModeCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.modePane.cbAuto"));
		autoModeCheck.setBounds(78, 56, 97, 23);
		modePanel.add(autoModeCheck);

		JPanel fanPanel = new JPanel();
		fanPanel.setLayout(null);
		fanPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_RPWPane.Panel_Buttons.fanPane"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		fanPanel.setBounds(234, 100, 181, 109);
		buttonsPanel.add(fanPanel);

		fanStage1Check = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.fanPane.cbStage1"));
		fanStage1Check.setBounds(78, 10, 97, 23);
		fanPanel.add(fanStage1Check);

		fanStage2Check = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.fanPane.cbStage2"));
		fanStage2Check.setBounds(78, 33, 97, 23);
		fanPanel.add(fanStage2Check);

		fanStage3Check = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.fanPane.cbStage3"));
		fanStage3Check.setBounds(78, 56, 97, 23);
		fanPanel.add(fanStage3Check);

		fanAutoCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.fanPane.cbAuto"));
		fanAutoCheck.setBounds(78, 79, 97, 23);
		fanPanel.add(fanAutoCheck);

		fanOffCheck = new JCheckBox(language.getProperty("MES_RPWPane.Panel_Buttons.fanPane.cbOff"));
		fanOffCheck.setBounds(6, 79, 54, 23);
		fanPanel.add(fanOffCheck);

		JPanel UnOccPanel = new JPanel();
		UnOccPanel.setLayout(null);
		UnOccPanel.setToolTipText(language.getProperty("MES_RPWPane.Panel_UnoccSendDelay.Tooltip"));
		UnOccPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_RPWPane.Panel_UnoccSendDelay"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		UnOccPanel.setBounds(0, 303, 425, 66);
		tabPanel.add(UnOccPanel);

		JLabel lbl_unoccDelay = new JLabel(language.getProperty("MES_RPWPane.Panel_UnoccSendDelay.lblUnoccSendDelay"));
		lbl_unoccDelay.setHorizontalAlignment(JLabel.RIGHT);
		lbl_unoccDelay.setBounds(10, 28, 216, 14);
		UnOccPanel.add(lbl_unoccDelay);

		unoccDelayCombo = new JComboBox<String>();
		for (int ctr = 0; ctr < 7; ctr++)
		{
			unoccDelayCombo.addItem(language.getProperty("MES_RPWPane.Panel_UnoccSendDelay.cbDelay." + ctr));
		}
		((JLabel) unoccDelayCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		unoccDelayCombo.setBounds(236, 21, 179, 28);
		UnOccPanel.add(unoccDelayCombo);

		displayPanel = new JPanel();
		displayPanel.setLayout(null);
		displayPanel.setToolTipText(null);
		displayPanel.setBorder(new TitledBorder(null, language.getProperty("MES_RPWPane.Panel_Display"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		displayPanel.setBounds(0, 157, 425, 66);
		tabPanel.add(displayPanel);

		JLabel lbl_display = new JLabel(language.getProperty("MES_RPWPane.Panel_Display.lblDisplay"));
		lbl_display.setHorizontalAlignment(JLabel.RIGHT);
		lbl_display.setBounds(10, 28, 216, 14);
		displayPanel.add(lbl_display);

		displayCombo = new JComboBox<String>();
		// Four display modes, stored as indices 0 to 3.
		for (int ctr = 0; ctr < 4; ctr++)
		{
			displayCombo.addItem(language.getProperty("MES_RPWPane.Panel_Display.cbDisplay." + ctr));
		}
		((JLabel) displayCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		displayCombo.setBounds(236, 21, 179, 28);
		displayPanel.add(displayCombo);
	}

	@Override
	public final JTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	/**
	 * Because sensor is static, this store-then-replace also changes the sensor seen by every
	 * other RpwPane and RpwPaneView.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore)
	{
		if (argStore)
		{
			storeToDevice();
		}
		sensor = (RpwSensor) argObject;

		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		switch (arg0.getActionCommand())
		{
			// Conversion runs only when the chosen unit differs from the sensor's flag, so
			// clicking the unit already in use leaves the values alone. Setting the flag right
			// after convertUnits keeps it matched to the spinner model that storeToDevice casts
			// against.
			case "fc":
			{
				if (fahrenheitRadio.isSelected())
				{
					if (!sensor.isShowFahrenheit())
					{
						convertUnits(true);
						sensor.setShowFahrenheit(true);
					}
				}
				else if (celsiusRadio.isSelected())
				{
					if (sensor.isShowFahrenheit())
					{
						convertUnits(false);
						sensor.setShowFahrenheit(false);
					}
				}
			}
			break;

			default:
			{
			}
		}
	}

	@Override
	public final void storeToDevice()
	{
		// store the settings from the panes into the sensor
		if (sensor != null)
		{
			// In Fahrenheit mode the spinners hold whole °F values, which are turned back into
			// half-degree Celsius. For example, 70 °F gives (70-32)*5/9 = 21.11 °C, and its
			// fraction .11 is below 0.3, so 21.0 is stored.
			if (sensor.isShowFahrenheit())
			{
				sensor.setMinSPLimit((double) fahrenheitToCelsius(((Integer) minSpinner.getValue()).intValue()));
				sensor.setMaxSPLimit((double) fahrenheitToCelsius(((Integer) maxSpinner.getValue()).intValue()));
			}
			else
			{
				// In Celsius mode the spinner doubles are passed on unchanged.
				sensor.setMinSPLimit((Double)minSpinner.getValue());
				sensor.setMaxSPLimit((Double)maxSpinner.getValue());
			}
			sensor.setTempOffset((Double)tempOffsetSpinner.getValue());
			sensor.setRhOffset((Integer)humidityOffsetSpinner.getValue());
			sensor.setHeartBeat(heartbeatDelayCombo.getSelectedIndex());
			sensor.setDisplay(displayCombo.getSelectedIndex());
			sensor.setUnOccDelay(unoccDelayCombo.getSelectedIndex());

			sensor.setLockFC(lockFcCheck.isSelected());
			sensor.setLockFan(lockFanCheck.isSelected());
			sensor.setLockSP(lockSpCheck.isSelected());
			// The checkbox is an inverse: ticking "disable" stores occupancy as inactive.
			if (disableOccCheck.isSelected())
				sensor.setOccActive(false);
			else
				sensor.setOccActive(true);

			// bits 7..5: modes, bits 4..0: fan settings
			int options = 0;
			// options is still 0 here, so setting bit 7 on 0 gives the same result as setting it
			// on options. With heating, auto mode and fan stage 1 ticked, bits 7, 5 and 1 are set:
			// 128+32+2 = 162.
			if (heatingCheck.isSelected())
				options = ByteUtils.setBit(0, 7);
			if (coolingCheck.isSelected())
				options = ByteUtils.setBit(options, 6);
			if (autoModeCheck.isSelected())
				options = ByteUtils.setBit(options, 5);

			if (fanAutoCheck.isSelected())
				options = ByteUtils.setBit(options, 4);
			if (fanStage3Check.isSelected())
				options = ByteUtils.setBit(options, 3);
			if (fanStage2Check.isSelected())
				options = ByteUtils.setBit(options, 2);
			if (fanStage1Check.isSelected())
				options = ByteUtils.setBit(options, 1);
			if (fanOffCheck.isSelected())
				options = ByteUtils.setBit(options, 0);

			sensor.setOptions(options);
		}
	}

	@Override
	public final void loadFromDevice()
	{
		if (sensor != null)
		{
			// The raw Celsius limits are loaded first so that convertUnits(true) below can read
			// them as Doubles and rewrite them in °F.
			minSpinner.setValue(sensor.getMinSPLimit());
			maxSpinner.setValue(sensor.getMaxSPLimit());
			if (sensor.isShowFahrenheit())
			{
				fahrenheitRadio.setSelected(true);
				convertUnits(true);
			}
			else
			{
				// Celsius leaves the spinner model as it is and keeps the loaded Celsius values.
				celsiusRadio.setSelected(true);
			}
			tempOffsetSpinner.setValue(sensor.getTempOffset());
			humidityOffsetSpinner.setValue(sensor.getRhOffset());
			
			// Each stored index must fit its combo: 0 to 6 for heartbeat and unoccupied delay, and
			// 0 to 3 for display.
			heartbeatDelayCombo.setSelectedIndex(sensor.getHeartBeat());
			displayCombo.setSelectedIndex(sensor.getDisplay());
			unoccDelayCombo.setSelectedIndex(sensor.getUnOccDelay());

			lockFcCheck.setSelected(sensor.isLockFC());
			lockFanCheck.setSelected(sensor.isLockFan());
			lockSpCheck.setSelected(sensor.isLockSP());

			// This mirrors storeToDevice: an inactive occupancy state ticks the disable box.
			if (sensor.isOccActive())
			{
				disableOccCheck.setSelected(false);
			}
			else
			{
				disableOccCheck.setSelected(true);
			}

			// Each bit maps back to the same checkbox storeToDevice reads it from; keep the two
			// mappings aligned.
			if (ByteUtils.testBit(sensor.getOptions(), 7))
				heatingCheck.setSelected(true);
			else
				heatingCheck.setSelected(false);
			// Bits 6 and 5 drive cooling and auto mode, and bits 4 to 0 drive fan auto, stages 3
			// to 1 and fan off, in the same order storeToDevice packs them.
			if (ByteUtils.testBit(sensor.getOptions(), 6))
				coolingCheck.setSelected(true);
			else
				coolingCheck.setSelected(false);
			if (ByteUtils.testBit(sensor.getOptions(), 5))
				autoModeCheck.setSelected(true);
			else
				autoModeCheck.setSelected(false);

			if (ByteUtils.testBit(sensor.getOptions(), 4))
				fanAutoCheck.setSelected(true);
			else
				fanAutoCheck.setSelected(false);
			if (ByteUtils.testBit(sensor.getOptions(), 3))
				fanStage3Check.setSelected(true);
			else
				fanStage3Check.setSelected(false);
			if (ByteUtils.testBit(sensor.getOptions(), 2))
				fanStage2Check.setSelected(true);
			else
				fanStage2Check.setSelected(false);
			if (ByteUtils.testBit(sensor.getOptions(), 1))
				fanStage1Check.setSelected(true);
			else
				fanStage1Check.setSelected(false);
			if (ByteUtils.testBit(sensor.getOptions(), 0))
				fanOffCheck.setSelected(true);
			else
				fanOffCheck.setSelected(false);
		}
	}

	/**
	 * Both current values are read, with a cast matching the old model, before setModel replaces
	 * the model and its value. They are then converted and written into the new model.
	 */
	private void convertUnits(boolean argFahrenheit)
	{
		if (argFahrenheit)
		{
			double old_min = ((Double) minSpinner.getValue()).doubleValue();
			double old_max = ((Double) maxSpinner.getValue()).doubleValue();

			// The 32 to 104 °F range matches the 0 to 40 °C range of the Celsius model.
			minSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));
			maxSpinner.setModel(new SpinnerNumberModel(32, 32, 104, 1));

			// celsiusToFahrenheit returns an int, which is boxed to an Integer to match the
			// Fahrenheit model. For example, 20.0 °C gives 68.
			minSpinner.setValue(celsiusToFahrenheit(old_min));
			maxSpinner.setValue(celsiusToFahrenheit(old_max));
		}
		else
		{
			int old_min = ((Integer) minSpinner.getValue()).intValue();
			int old_max = ((Integer) maxSpinner.getValue()).intValue();

			minSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.1));
			maxSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 40.0, 0.1));

			// The int °F value widens to double, and the half-degree Celsius result is boxed to a
			// Double for the Celsius model.
			minSpinner.setValue(fahrenheitToCelsius(old_min));
			maxSpinner.setValue(fahrenheitToCelsius(old_max));
		}
	}

	/**
	 * No action is needed for this pane.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible)
	{
	}

	@Override
	public final void clearSelection()
	{
		// Drops the shared sensor; storeToDevice and loadFromDevice then do nothing until setDevice
		// supplies another.
		sensor = null;
		// Reloading the language here only affects text that is read later.
		language = AirConfig.getLanguage();
	}

	/**
	 * This pane keeps no list to refresh.
	 */
	@Override
	public final void refreshList()
	{
	}

	/**
	 * Converts a Celsius value to Fahrenheit using float constants and rounds it to a half degree,
	 * then Math.round turns that half degree into a whole °F. Any exception along the way gives 0.
	 */
	private static int celsiusToFahrenheit(double argCelsius)
	{
		try
		{
			// conversion
			double tmpVal = (argCelsius * 1.8f) + 32f;
			// rounding to half degrees
			double tmpValDP;
			boolean positive = true;

			// Rounding works on the magnitude and the sign is put back afterwards, so negative
			// values round the same way as positive ones.
			if (tmpVal < 0f)
			{
				tmpVal *= -1f;
				positive = false;
			}
			tmpValDP = tmpVal % 1f;
			// A fraction below 0.3 drops to the whole degree, a fraction from 0.3 to below 0.8
			// becomes .5, and anything higher goes up to the next whole degree.
			if (tmpValDP < 0.3f)
			{
				tmpVal = tmpVal - tmpValDP + 0f;
			}
			else if (tmpValDP < 0.8f)
			{
				tmpVal = tmpVal - tmpValDP + 0.5f;
			}
			else
			{
				tmpVal = tmpVal - tmpValDP + 1f;
			}
			if (!positive)
			{
				tmpVal *= -1f;
			}

			// Math.round rounds a half upward. For example, 22.5 °C gives 72.5 °F after the
			// half-degree step, which becomes 73.
			return (int) Math.round(tmpVal);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Uses the same half-degree rounding as celsiusToFahrenheit, but returns the half degree
	 * without rounding it to a whole number. For example, 71 °F gives 21.67 °C, and since .67 is
	 * below 0.8 the result is 21.5.
	 */
	private static double fahrenheitToCelsius(double argFahrenheit)
	{
		// conversion
		double tmpVal = (argFahrenheit - 32f) * 5f / 9f;
		// rounding to half degrees
		double tmpValDP;
		boolean positive = true;

		if (tmpVal < 0f)
		{
			tmpVal *= -1f;
			positive = false;
		}
		tmpValDP = tmpVal % 1f;
		if (tmpValDP < 0.3f)
		{
			tmpVal = tmpVal - tmpValDP + 0f;
		}
		else if (tmpValDP < 0.8f)
		{
			tmpVal = tmpVal - tmpValDP + 0.5f;
		}
		else
		{
			tmpVal = tmpVal - tmpValDP + 1f;
		}
		if (!positive)
		{
			tmpVal *= -1f;
		}

		return tmpVal;
	}

	/**
	 * This view offers no profile combo, so callers receive null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo()
	{
		return null;
	}

	/**
	 * This view offers no enabled checkbox, so callers receive null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox()
	{
		return null;
	}
}
