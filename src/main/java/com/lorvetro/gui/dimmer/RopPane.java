/*
 * Binds a Swing settings tab to one RoomSensor at a time. The constructor builds fixed-position
 * panels for heartbeat, setpoint limits, calibration offsets, profile and read-only info.
 * setDevice writes the widgets back into the current sensor before switching, then loads the new
 * one, and storeToDevice and loadFromDevice convert between spinner values and the sensor's
 * integer fields, with offsets held in tenths. The sensor and language fields are static, so every
 * instance, subclasses included, shares one current sensor. updateEnabledStates runs after each
 * load and whenever the profile combo or real-setpoint box fires its "rebuild" command.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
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
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings tab for the selected RoomSensor. It loads the sensor into the widgets in loadFromDevice,
 * writes them back in storeToDevice, and listens to its own controls to re-evaluate which ones are
 * enabled.
 */
public class RopPane implements TabbedSettingsView, ActionListener {
	private JTabbedPane tabs;

	/**
	 * Static, so setting a device on any instance changes the sensor every RopPane instance reads
	 * and writes; null means no selection, and each method that uses it checks for null first.
	 */
	private static RoomSensor sensor = null;
	/**
	 * Loaded once at class initialisation and reloaded only in clearSelection; labels already
	 * built keep the text they were created with.
	 */
	private static Properties language = AirConfig.getLanguage();

	private JSpinner heartbeatSpinner, maxSetpointSpinner, minSetpointSpinner, tempOffsetSpinner, humOffsetSpinner;
	private JCheckBox realSetpointCheckBox, setpointCheckBox, humidityCheckBox;
	private JTextField energyStatusField;
	private JLabel heartbeatLabel, tempOffsetLabel, humOffsetLabel, minSetpointLabel, maxSetpointLabel, energyStatusLabel;
	private JComboBox<String> profileCombo;
	private JPanel mainPanel, infoPanel, profilePanel, setpointPanel, heartbeatPanel, offsetsPanel;

	/**
	 * Energy-status colours are read once per instance; loadFromDevice picks one background and
	 * foreground pair from the OK, NOK or NA sets.
	 */
	private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
	private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
	private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
	private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
	private Color naBackground = AirConfig.getColor("mes.energy.na.background");
	private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");

	public RopPane() {
		// Profile names shown in the profile combo box
		final String[] ropProfiles = {
				language.getProperty("MES_ROPPane.Profiles.A5-02-05"),
				language.getProperty("MES_ROPPane.Profiles.A5-04-01"),
				language.getProperty("MES_ROPPane.Profiles.A5-10-03"),
				language.getProperty("MES_ROPPane.Profiles.A5-10-12"),
				language.getProperty("MES_ROPPane.Profiles.A5-02-20")
		};

		// Tabbed pane
		tabs = new JTabbedPane(SwingConstants.TOP);
		// Every container here uses a null layout, so each child needs explicit bounds or it is
		// not shown.
		tabs.setBounds(5, 5, 430, 627);

		// Main panel
		mainPanel = new JPanel();
		tabs.addTab(language.getProperty("MES_ROPPane.Title"), null, mainPanel, null);
		mainPanel.setLayout(null);

		// Info Panel
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ROPPane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		infoPanel.setBounds(0, 418, 425, 93);
		infoPanel.setToolTipText(language.getProperty("MES_ROPPane.Panel_Info.Tooltip"));
		mainPanel.add(infoPanel);
		infoPanel.setLayout(null);

		humidityCheckBox = new JCheckBox(language.getProperty("MES_ROPPane.chkboxHumidity"));
		humidityCheckBox.setBounds(6, 33, 97, 23);
		infoPanel.add(humidityCheckBox);
		humidityCheckBox.setFocusable(false);
		// Read-only indicators of sensor capability, set only in loadFromDevice.
		humidityCheckBox.setEnabled(false);

		setpointCheckBox = new JCheckBox(language.getProperty("MES_ROPPane.chkboxSetpoint"));
		setpointCheckBox.setBounds(6, 53, 219, 23);
		infoPanel.add(setpointCheckBox);
		setpointCheckBox.setFocusable(false);
		setpointCheckBox.setEnabled(false);

		energyStatusField = new JTextField();
		energyStatusField.setBounds(315, 42, 100, 30);
		infoPanel.add(energyStatusField);
		energyStatusField.setColumns(10);
		energyStatusField.setFocusable(false);
		energyStatusField.setEditable(false);
		energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);

		energyStatusLabel = new JLabel(language.getProperty("MES_ROPPane.EnergyStatus"));
		energyStatusLabel.setBounds(315, 22, 100, 20);
		infoPanel.add(energyStatusLabel);

		// Profile Panel
		profilePanel = new JPanel();
		profilePanel.setBorder(new TitledBorder(null, language.getProperty("MES_ROPPane.Panel_Profile"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		profilePanel.setLayout(null);
		profilePanel.setBounds(0, 334, 425, 74);
		profilePanel.setToolTipText(language.getProperty("MES_ROPPane.Panel_Profile.Tooltip"));
		mainPanel.add(profilePanel);

		profileCombo = new JComboBox<String>();
		ListCellRenderer<?> renderer = profileCombo.getRenderer();
		// Centering is applied only when the look and feel supplies a BasicComboBoxRenderer; any
		// other renderer keeps its default alignment.
		if ( renderer instanceof BasicComboBoxRenderer ) {
			BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer)renderer;
			basicRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}
		// Item order fixes the profile codes: the selected index is what storeToDevice saves and
		// what updateEnabledStates switches on, so reordering this array changes the meaning of
		// stored profiles.
		for(String profile: ropProfiles) profileCombo.addItem(profile);
		profileCombo.setBounds(98, 26, 317, 28);
		// The combo and the real-setpoint checkbox share the "rebuild" command, so both reach the
		// same branch in actionPerformed.
		profileCombo.setActionCommand("rebuild");
		profileCombo.addActionListener(this);
		profilePanel.add(profileCombo);

		// Setpoint (min/max) Panel
		setpointPanel = new JPanel();
		setpointPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ROPPane.Panel_Setpoint"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setpointPanel.setLayout(null);
		setpointPanel.setBounds(0, 74, 425, 118);
		setpointPanel.setToolTipText(language.getProperty("MES_ROPPane.Panel_Setpoint.Tooltip"));
		mainPanel.add(setpointPanel);

		minSetpointLabel = new JLabel(language.getProperty("MES_ROPPane.minSP"));
		minSetpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minSetpointLabel.setBounds(234, 36, 124, 14);
		setpointPanel.add(minSetpointLabel);

		maxSetpointLabel = new JLabel(language.getProperty("MES_ROPPane.maxSP"));
		maxSetpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxSetpointLabel.setBounds(234, 74, 124, 14);
		setpointPanel.add(maxSetpointLabel);

		// Both setpoint spinners are each bounded to 10..30 in steps of 1; their Integer values
		// are cast in storeToDevice.
		maxSetpointSpinner = new JSpinner(new SpinnerNumberModel(30, 10, 30, 1));
		maxSetpointSpinner.setBounds(368, 67, 47, 28);
		setpointPanel.add(maxSetpointSpinner);
		maxSetpointSpinner.setToolTipText(language.getProperty("MES_ROPPane.maxSP.Tooltip"));

		minSetpointSpinner = new JSpinner(new SpinnerNumberModel(10, 10, 30, 1));
		minSetpointSpinner.setBounds(368, 29, 47, 28);
		setpointPanel.add(minSetpointSpinner);
		minSetpointSpinner.setToolTipText(language.getProperty("MES_ROPPane.minSP.Tooltip"));

		realSetpointCheckBox = new JCheckBox(language.getProperty("MES_ROPPane.RealSetpoint"));
		realSetpointCheckBox.setToolTipText(language.getProperty("MES_ROPPane.RealSetpoint.Tooltip"));
		realSetpointCheckBox.setActionCommand("rebuild");
		realSetpointCheckBox.addActionListener(this);
		realSetpointCheckBox.setBounds(16, 32, 260, 23);
		setpointPanel.add(realSetpointCheckBox);

		// Heartbeat Panel
		heartbeatPanel = new JPanel();
		heartbeatPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ROPPane.Panel_Heartbeat"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		heartbeatPanel.setLayout(null);
		heartbeatPanel.setBounds(0, 10, 425, 54);
		heartbeatPanel.setToolTipText(language.getProperty("MES_ROPPane.Panel_Heartbeat.Tooltip"));
		mainPanel.add(heartbeatPanel);

		heartbeatLabel = new JLabel(language.getProperty("MES_ROPPane.Heartbeat"));
		heartbeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		heartbeatLabel.setBounds(143, 22, 215, 14);
		heartbeatPanel.add(heartbeatLabel);

		// Heartbeat is an Integer model from 1 to 255, starting at 15.
		heartbeatSpinner = new JSpinner(new SpinnerNumberModel(15, 1, 255, 1));
		heartbeatSpinner.setBounds(368, 15, 47, 28);
		heartbeatPanel.add(heartbeatSpinner);
		heartbeatSpinner.setToolTipText(language.getProperty("MES_ROPPane.Heartbeat.Tooltip"));

		// Calibration (offsets) Panel
		offsetsPanel = new JPanel();
		offsetsPanel.setBorder(new TitledBorder(null, language.getProperty("MES_ROPPane.Panel_Offsets"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		offsetsPanel.setLayout(null);
		offsetsPanel.setBounds(0, 206, 425, 118);
		offsetsPanel.setToolTipText(language.getProperty("MES_ROPPane.Panel_Offsets.Tooltip"));
		mainPanel.add(offsetsPanel);

		tempOffsetLabel = new JLabel(language.getProperty("MES_ROPPane.TempOffset"));
		tempOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		tempOffsetLabel.setBounds(234, 36, 124, 14);
		offsetsPanel.add(tempOffsetLabel);

		humOffsetLabel = new JLabel(language.getProperty("MES_ROPPane.HumOffset"));
		humOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		humOffsetLabel.setBounds(234, 74, 124, 14);
		offsetsPanel.add(humOffsetLabel);

		// Both offset spinners hold Double values from -10.0 to 10.0 in steps of 0.1, in display
		// units; the sensor stores them multiplied by ten.
		tempOffsetSpinner = new JSpinner(new SpinnerNumberModel(0.0, -10.0, 10.0, 0.1));
		tempOffsetSpinner.setBounds(368, 29, 47, 28);
		tempOffsetSpinner.setToolTipText(language.getProperty("MES_ROPPane.TempOffset.Tooltip"));
		offsetsPanel.add(tempOffsetSpinner);

		humOffsetSpinner = new JSpinner(new SpinnerNumberModel(0.0, -10.0, 10.0, 0.1));
		humOffsetSpinner.setToolTipText(language.getProperty("MES_ROPPane.HumOffset.Tooltip"));
		humOffsetSpinner.setBounds(368, 67, 47, 28);
		offsetsPanel.add(humOffsetSpinner);
	}

	@Override
	public final JTabbedPane getTabbedPane() { return tabs; }

	@Override
	public final void setDevice(Object item, boolean save) {
		// Saving must happen before the sensor is replaced, or the edits shown in the widgets
		// would be written into the newly selected sensor instead of the previous one.
		if (save) storeToDevice();
		sensor = (RoomSensor)item;
		loadFromDevice();
	}
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		switch(actionEvent.getActionCommand()) {
			case "rebuild":
				// The null check is needed because updateEnabledStates reads the sensor's J and K
				// flags directly.
				if(sensor != null) updateEnabledStates();
				break;
		}
	}
	@Override
	public final void storeToDevice() {
		if(sensor != null) {
			// commitEdit pushes text typed but not yet committed into the model; if the text does
			// not parse, the exception is dropped and the spinner's last valid value is stored
			// instead.
			try { heartbeatSpinner.commitEdit(); } catch (Exception ignored) {}
			try { maxSetpointSpinner.commitEdit(); } catch (Exception ignored) {}
			try { minSetpointSpinner.commitEdit(); } catch (Exception ignored) {}
			try { tempOffsetSpinner.commitEdit(); } catch (Exception ignored) {}
			try { humOffsetSpinner.commitEdit(); } catch (Exception ignored) {}
			sensor.setHeartbeatFreq((Integer)heartbeatSpinner.getValue());
			sensor.setRealSetpoint(realSetpointCheckBox.isSelected());
			sensor.setSpMin((Integer)minSetpointSpinner.getValue());
			sensor.setSpMax((Integer)maxSetpointSpinner.getValue());
			if(AirConfig.usLanguage) {
				// US units: a spinner value of 1.0 gives 1.0/0.555*10 = 18.02, which is stored as
				// 18. The result is rounded to the nearest whole tenth.
				sensor.setTempOffset((int)Math.round((Double)tempOffsetSpinner.getValue()/0.555*10.0));
			} else {
				// Metric values are scaled to tenths: a spinner value of 1.5 is stored as 15, and
				// -0.3 as -3.
				sensor.setTempOffset((int)Math.round(10.0*(Double)tempOffsetSpinner.getValue()));
			}
			sensor.setHumOffset((int)Math.round(10.0*(Double)humOffsetSpinner.getValue()));
			// The stored profile is the combo index, 0 to 4, or -1 if nothing is selected.
			sensor.setProfile(profileCombo.getSelectedIndex());
		}
	}
	@Override
	public final void loadFromDevice() {
		if(sensor != null) {
			heartbeatSpinner.setValue(sensor.getHeartbeatFreq());
			realSetpointCheckBox.setSelected(sensor.isRealSetpoint());
			minSetpointSpinner.setValue(sensor.getSpMin());
			maxSetpointSpinner.setValue(sensor.getSpMax());
			if(AirConfig.usLanguage) {
				// Reverses the US conversion: a stored 18 gives 18 * 0.555 / 10 = 0.999 in the
				// spinner, so a round trip can differ slightly from the value first typed.
				tempOffsetSpinner.setValue(sensor.getTempOffset()*0.555/10);
			} else {
				tempOffsetSpinner.setValue(sensor.getTempOffset()/10.0);
			}
			humOffsetSpinner.setValue(sensor.getHumOffset()/10.0);
			// JComboBox throws IllegalArgumentException for an index below -1 or at least the item
			// count, so the sensor's profile code must be in -1..4.
			profileCombo.setSelectedIndex(sensor.getProfileCode());
			humidityCheckBox.setSelected(sensor.isSettingJ());
			setpointCheckBox.setSelected(sensor.isSettingK());
			// Called here as well as from actionPerformed because setSelected on a checkbox does
			// not fire an ActionEvent; it must follow the assignments above because it reads the
			// profile index and the real-setpoint selection.
			updateEnabledStates();
			// Energy status field (OK, NOK, NA)
			boolean l = sensor.isLearnMode();
			// An EnOcean ID of -1 is shown as NA; any other ID shows OK when the sensor is in
			// learn mode and NOK otherwise.
			if(sensor.getEnoceanID() != -1) {
				if (l) {
					energyStatusField.setBackground(okBackground);
					energyStatusField.setForeground(okForeground);
					energyStatusField.setText(language.getProperty("MES_ROPPane.EnergyOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_ROPPane.EnergyStatus.Tooltip_ok"));
				} else {
					energyStatusField.setBackground(nokBackground);
					energyStatusField.setForeground(nokForeground);
					energyStatusField.setText(language.getProperty("MES_ROPPane.EnergyNOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_ROPPane.EnergyStatus.Tooltip_nok"));
				}
			} else {
				energyStatusField.setBackground(naBackground);
				energyStatusField.setForeground(naForeground);
				energyStatusField.setText(language.getProperty("MES_ROPPane.EnergyNA"));
				energyStatusField.setToolTipText(null);
			}
		}
	}
	/**
	 * Sets enabled states in two passes: the profile index gives a base state, then the sensor's
	 * capability flags can only disable further, never re-enable. For example, profile 3 with the
	 * real-setpoint box ticked and isSettingK false ends with the setpoint checkbox and both
	 * spinners disabled. The heartbeat and temperature offset spinners are never changed here. The
	 * caller must ensure sensor is non-null.
	 */
	private void updateEnabledStates() {
		switch(profileCombo.getSelectedIndex()) {
			case 0: //A5-02-05
				realSetpointCheckBox.setEnabled(false);
				maxSetpointSpinner.setEnabled(false);
				minSetpointSpinner.setEnabled(false);
				humOffsetSpinner.setEnabled(false);
				break;
			case 1: //A5-04-01
				realSetpointCheckBox.setEnabled(false);
				maxSetpointSpinner.setEnabled(false);
				minSetpointSpinner.setEnabled(false);
				humOffsetSpinner.setEnabled(true);
				break;
			case 2: //A5-10-03
				realSetpointCheckBox.setEnabled(true);
				// For profiles 2 and 3 the min and max spinners follow the real-setpoint tick,
				// which is why ticking that box fires "rebuild".
				if(realSetpointCheckBox.isSelected()) {
					maxSetpointSpinner.setEnabled(true);
					minSetpointSpinner.setEnabled(true);
				} else {
					maxSetpointSpinner.setEnabled(false);
					minSetpointSpinner.setEnabled(false);
				}
				humOffsetSpinner.setEnabled(false);
				break;
			case 3: //A5-10-12
				realSetpointCheckBox.setEnabled(true);
				if(realSetpointCheckBox.isSelected()) {
					maxSetpointSpinner.setEnabled(true);
					minSetpointSpinner.setEnabled(true);
				} else {
					maxSetpointSpinner.setEnabled(false);
					minSetpointSpinner.setEnabled(false);
				}
				humOffsetSpinner.setEnabled(true);
				break;
			// Index 4 and an empty selection (-1) both land here and enable every control.
			default: //A5-02-20
				realSetpointCheckBox.setEnabled(true);
				maxSetpointSpinner.setEnabled(true);
				minSetpointSpinner.setEnabled(true);
				humOffsetSpinner.setEnabled(true);
				break;
		}
		// isSettingJ is the same flag shown in the humidity checkbox; without it the humidity
		// offset stays disabled whatever the profile allows.
		if(!sensor.isSettingJ()) {
			humOffsetSpinner.setEnabled(false);
		}
		if(!sensor.isSettingK()) {
			realSetpointCheckBox.setEnabled(false);
			maxSetpointSpinner.setEnabled(false);
			minSetpointSpinner.setEnabled(false);
		}
		// Tooltips on the two read-only checkboxes change with their checked state, which only
		// loadFromDevice sets.
		if(setpointCheckBox.isSelected()) {
			setpointCheckBox.setToolTipText(language.getProperty("MES_ROPPane.chkboxSetpoint.Tooltip_sel"));
		} else {
			setpointCheckBox.setToolTipText(language.getProperty("MES_ROPPane.chkboxSetpoint.Tooltip"));
		}
		if(humidityCheckBox.isSelected()) {
			humidityCheckBox.setToolTipText(language.getProperty("MES_ROPPane.chkboxHumidity.Tooltip_sel"));
		} else {
			humidityCheckBox.setToolTipText(language.getProperty("MES_ROPPane.chkboxHumidity.Tooltip"));
		}
	}
	@Override
	public final void setDeviceVisible(boolean edit) {}
	@Override
	public final void clearSelection() { sensor = null; language = AirConfig.getLanguage(); }
	@Override
	public final void refreshList() { }
	/**
	 * Returns null rather than the profile combo, so callers of the interface get no combo from
	 * this view.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() { return null; }
	@Override
	public final JCheckBox getEnabledCheckBox() { return null; }
}
