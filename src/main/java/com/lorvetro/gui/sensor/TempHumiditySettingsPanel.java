/*
 * Builds a tabbed pane for a temperature and humidity sensor and moves values between its controls
 * and a static current device. It has an info panel for firmware and energy state and a settings
 * panel for EEP profile, coverage, offsets, value range, bit range, wake-up and heartbeat.
 * setDevice can first write the controls back to the previous device, then sets the new device and
 * calls loadFromDevice; storeToDevice reads the controls back. Selecting an EEP entry runs
 * actionPerformed, which fills range and bit range from the matching profile or, for the custom
 * entry, from the device, and rebuilds the coverage list.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device2.ProfileField;
import com.lorvetro.device2.Sr65TempHumiditySensor;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.LimitedFloatDocument;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TempHumiditySettingsPanel implements TabbedSettingsView, ActionListener
{
	
	public TempHumiditySettingsPanel()
	{
		// Every container here uses a null layout, so each component is placed only by the
		// absolute bounds set on it.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);
		
		settingsTab = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR65_TH_Pane.Settings"), null, settingsTab, null);
		settingsTab.setLayout(null);
		
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_TH_Pane.Panel_Settings"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		settingsPanel.setLayout(null);
		settingsPanel.setBounds(0, 136, 425, 452);
		settingsPanel.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.Tooltip"));
		settingsTab.add(settingsPanel);
		
		coverageBox = new JComboBox<>();
		coverageBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_covenum.Tooltip"));
		coverageBox.setBounds(239, 247, 176, 30);
		((JLabel) coverageBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// These are placeholder entries built from unformatted products; the EEP selection at the
		// end of the settings block replaces them. Entry index i-1 stands for device coverage i.
		for (int i = 1; i < 32; i++)
			coverageBox.addItem(i * 0.16 + " °C / " + i * 0.4 + " %rh");
		settingsPanel.add(coverageBox);
		
		// Both offset fields use this class: on focus loss, text that parses below -12.8 is
		// replaced by -12.8. If parsing falls back to NaN, the comparison is false and the text is
		// kept.
		final class OffsetField extends JTextField implements FocusListener
		{
			private static final long serialVersionUID = 1L;
			
			public OffsetField(TempHumiditySettingsPanel p)
			{
				addFocusListener(this);
			}
			
			@Override
			public final void focusGained(FocusEvent arg0) 
			{
			}
			
			@Override
			public final void focusLost(FocusEvent arg0) 
			{
				if (ByteUtils.parseDoubleOr(this.getText(), Double.NaN) < -12.8)
					this.setText("-12.8");
			}
		}
		
		tempOffsetField = new OffsetField(this);
		tempOffsetField.setHorizontalAlignment(JTextField.CENTER);
		tempOffsetField.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.tf_TempOffset.Tooltip"));
		tempOffsetField.setColumns(10);
		tempOffsetField.setBounds(239, 288, 176, 30);
		tempOffsetField.setDocument(new LimitedFloatDocument(12.7));
		settingsPanel.add(tempOffsetField);
		
		rhOffsetField = new OffsetField(this);
		rhOffsetField.setHorizontalAlignment(JTextField.CENTER);
		rhOffsetField.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.tf_RhOffset.Tooltip"));
		rhOffsetField.setColumns(10);
		rhOffsetField.setBounds(239, 329, 176, 30);
		rhOffsetField.setDocument(new LimitedFloatDocument(12.7));
		settingsPanel.add(rhOffsetField);
		
		bitRangeBox = new JComboBox<>();
		bitRangeBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_BitRange.0"));
		bitRangeBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_BitRange.1"));
		bitRangeBox.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_BitRange.Tooltip"));
		bitRangeBox.setBounds(209, 135, 86, 30);
		settingsPanel.add(bitRangeBox);
		((JLabel) bitRangeBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		wakeUpBox = new JComboBox<>();
		wakeUpBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.0"));
		wakeUpBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.1"));
		wakeUpBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.2"));
		wakeUpBox.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		wakeUpBox.setBounds(239, 370, 176, 30);
		settingsPanel.add(wakeUpBox);
		((JLabel) wakeUpBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		heartBeatBox = new JComboBox<>();
		heartBeatBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_HeartBeat.0"));
		heartBeatBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_HeartBeat.1"));
		heartBeatBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_HeartBeat.2"));
		heartBeatBox.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_HeartBeat.Tooltip"));
		heartBeatBox.setBounds(239, 411, 176, 30);
		settingsPanel.add(heartBeatBox);
		((JLabel) heartBeatBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		JLabel lblEepType = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_EEPtype"));
		lblEepType.setHorizontalAlignment(JLabel.LEFT);
		lblEepType.setBounds(10, 30, 106, 14);
		settingsPanel.add(lblEepType);
		
		JLabel lblCov = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_cov"));
		lblCov.setHorizontalAlignment(JLabel.RIGHT);
		lblCov.setBounds(29, 255, 200, 14);
		settingsPanel.add(lblCov);
		
		JLabel lblTempOffset = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_TempOffset"));
		lblTempOffset.setHorizontalAlignment(JLabel.RIGHT);
		lblTempOffset.setBounds(29, 296, 200, 14);
		settingsPanel.add(lblTempOffset);
		
		JLabel lblWakeUp = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_wakeup"));
		lblWakeUp.setHorizontalAlignment(JLabel.RIGHT);
		lblWakeUp.setBounds(29, 378, 200, 14);
		settingsPanel.add(lblWakeUp);
		
		JLabel lblHeartBeat = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_heartbeat"));
		lblHeartBeat.setHorizontalAlignment(JLabel.RIGHT);
		lblHeartBeat.setBounds(29, 419, 200, 14);
		settingsPanel.add(lblHeartBeat);
		
		JLabel lblRhOffset = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.lbl_RhOffset"));
		lblRhOffset.setHorizontalAlignment(JLabel.RIGHT);
		lblRhOffset.setBounds(29, 337, 200, 14);
		settingsPanel.add(lblRhOffset);
		
		JLabel lblTempRaw = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Info.lbl_TempRaw"));
		lblTempRaw.setBounds(95, 102, 200, 14);
		settingsPanel.add(lblTempRaw);
		lblTempRaw.setHorizontalAlignment(JLabel.RIGHT);
		
		// Unlike its name suggests, rawTempField carries the range minimum and tempField the
		// maximum (see storeToDevice). Values below -204.8 are raised to -204.8 on focus loss.
		final class RawValueField extends JTextField implements FocusListener
		{
			private static final long serialVersionUID = 1L;
			
			public RawValueField(TempHumiditySettingsPanel p)
			{
				addFocusListener(this);
			}
			
			@Override
			public final void focusGained(FocusEvent arg0) 
			{
			}
			
			@Override
			public final void focusLost(FocusEvent arg0) 
			{
				if (ByteUtils.parseDoubleOr(this.getText(), Double.NaN) < -204.8)
					this.setText("-204.8");
			}
		}
		
		// The field stays read-only until the custom EEP entry is selected; actionPerformed
		// switches editability and fills the text.
		rawTempField = new RawValueField(this);
		rawTempField.setBounds(305, 94, 110, 30);
		settingsPanel.add(rawTempField);
		rawTempField.setHorizontalAlignment(JTextField.CENTER);
		rawTempField.setEditable(false);
		rawTempField.setColumns(10);
		rawTempField.setDocument(new LimitedFloatDocument(2047.0));
		
		JLabel lblTemp = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Info.lbl_Temp"));
		lblTemp.setBounds(-1, 143, 200, 14);
		settingsPanel.add(lblTemp);
		lblTemp.setHorizontalAlignment(JLabel.RIGHT);
		
		tempField = new RawValueField(this);
		tempField.setBounds(305, 135, 110, 30);
		settingsPanel.add(tempField);
		tempField.setHorizontalAlignment(JTextField.CENTER);
		tempField.setEditable(false);
		tempField.setColumns(10);
		tempField.setDocument(new LimitedFloatDocument(2047.0));
		
		// Each profile entry is its name, a comma and its description. storeToDevice and
		// loadFromDevice read characters 6 to 8 of an entry as its two-digit hex EEP type, and
		// actionPerformed compares characters 0 to 8 with profile names.
		eepBox = new JComboBox<String>();
		eepProfiles = DeviceMessageDispatcher.getProfileSubgroups();
		// With no profiles, the custom entry is the only one, at index 0.
		if (eepProfiles != null)
			for (int i = 0; i < eepProfiles.size(); i++)
				eepBox.addItem(eepProfiles.get(i).getName()+ ", " + eepProfiles.get(i).getDesc());
		// The custom entry has to stay last: loadFromDevice selects the last index for type 3F,
		// and actionPerformed checks the last index for bit coverage labels.
		eepBox.addItem(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_eep.custom"));
		eepBox.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_eep.Tooltip"));
		eepBox.setBounds(10, 53, 405, 30);
		((JLabel) eepBox.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		// The listener is attached only after the items are added and after every control it
		// touches exists.
		eepBox.setActionCommand("eep");
		eepBox.addActionListener(this);
		// Index 0 is already selected by the first addItem, but setSelectedIndex still fires an
		// action event. actionPerformed therefore runs here, setting range, bit range and the
		// formatted coverage list for the first entry.
		eepBox.setSelectedIndex(0);
		settingsPanel.add(eepBox);

		
		
		
		
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_TH_Pane.Panel_Info"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		infoPanel.setLayout(null);
		infoPanel.setBounds(0, 5, 425, 120);
		infoPanel.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.Panel_Info.Tooltip"));
		settingsTab.add(infoPanel);
		
		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(JTextField.CENTER);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(305, 25, 110, 30);
		// Hidden, but loadFromDevice still fills it.
		firmwareField.setVisible(false);
		infoPanel.add(firmwareField);
		
		JLabel lblFirmware = new JLabel(language.getProperty("TKO_SR65_TH_Pane.Panel_Info.lbl_Firmware"));
		lblFirmware.setHorizontalAlignment(JLabel.RIGHT);
		lblFirmware.setBounds(95, 33, 200, 14);
		infoPanel.add(lblFirmware);
		lblFirmware.setVisible(false);
		
		energyStatusField = new JTextField();
		energyStatusField.setHorizontalAlignment(JTextField.CENTER);
		// The field is not focusable, so keyboard focus passes over it.
		energyStatusField.setFocusable(false);
		energyStatusField.setEditable(false);
		energyStatusField.setColumns(10);
		energyStatusField.setBounds(305, 66, 110, 30);
		infoPanel.add(energyStatusField);
		
		JLabel lblEnergyStatus = new JLabel(language.getProperty("TKO_SR65_TH_Pane.EnergyStatus"));
		lblEnergyStatus.setHorizontalAlignment(JLabel.RIGHT);
		lblEnergyStatus.setBounds(95, 74, 200, 14);
		infoPanel.add(lblEnergyStatus);
		
	}

	// ------------------------
	// --- PUBLIC FIELDS ------
	// ------------------------
	public static Properties language = AirConfig.getLanguage();
	/**
	 * The field is static, so every panel of this type or a subclass sees the same device. While
	 * it is null, storeToDevice, loadFromDevice and setDeviceVisible do nothing.
	 */
	public static Sr65TempHumiditySensor currentDevice = null;
	
	/**
	 * These controls are public so subclasses can add, hide or trim them.
	 */
	public JPanel settingsPanel;
	public JComboBox<String> wakeUpBox;
	public JComboBox<String> eepBox;
	
	
	// ------------------------
	// --- PRIVATE FIELDS -----
	// ------------------------
	private JTabbedPane tabbedPane;
	
	private JPanel settingsTab;
	private JPanel infoPanel;
	
	private JTextField rawTempField;
	private JTextField tempField;
	private JTextField firmwareField;
	private JTextField tempOffsetField;
	private JComboBox<String> bitRangeBox;
	private JComboBox<String> heartBeatBox;
	private JComboBox<String> coverageBox;
	private JTextField energyStatusField;
	private JTextField rhOffsetField;
	
	/**
	 * This is null when the dispatcher returned none. actionPerformed walks it only for a profile
	 * entry, and profile entries exist only when it is non-null.
	 */
	private Vector<ProfileField> eepProfiles;
	
	/**
	 * Colors for the three energy states set in loadFromDevice: OK, not OK and not available.
	 */
	private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
	private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
	private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
	private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
	private Color naBackground = AirConfig.getColor("mes.energy.na.background");
	private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");
	
	
	// -------------------------
	// ----- PUBLIC METHODS ----
	// -------------------------
	@Override
	public final JTabbedPane getTabbedPane() 
	{
		return tabbedPane;
	}

	@Override
	public void setDevice(Object item, boolean storeDevice) 
	{
		// With storeDevice set, the controls are written to the previous device before it is
		// replaced.
		if (storeDevice)
			storeToDevice();
		
		currentDevice = (Sr65TempHumiditySensor)item;
		// currentDevice must be set before loadFromDevice. Selecting the custom EEP entry makes the
		// listener read min, max and bit range from it.
		loadFromDevice();
	}

	@Override
	public void storeToDevice() {
		if (currentDevice != null)
		{
			// The custom entry is stored as type 0x3F. Any other entry stores characters 6 to 8
			// parsed as hex, so an entry with "0F" there stores 15.
			if (((String)eepBox.getSelectedItem()).equals(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_eep.custom")))
				currentDevice.setEepType(0x3F);
			else
				currentDevice.setEepType(Integer.parseInt(((String)eepBox.getSelectedItem()).substring(6, 8), 16));
			// Coverage index 0 to 30 is stored as 1 to 31; loadFromDevice subtracts one again.
			currentDevice.setCov(coverageBox.getSelectedIndex() + 1);
			// Text that does not parse leaves the device's current offset in place, since that
			// value is passed as the fallback.
			currentDevice.setTempOffset(ByteUtils.parseDoubleOr(tempOffsetField.getText(), currentDevice.getTempOffset()));
			currentDevice.setRhOffset(ByteUtils.parseDoubleOr(rhOffsetField.getText(), currentDevice.getRhOffset()));
			currentDevice.setBitRange(bitRangeBox.getSelectedIndex());
			currentDevice.setTempMin(ByteUtils.parseDoubleOr(rawTempField.getText(), currentDevice.getTempMin()));
			currentDevice.setTempMax(ByteUtils.parseDoubleOr(tempField.getText(), currentDevice.getTempMax()));
			// Wake-up and heartbeat are stored as plain indexes 0 to 2; the compact subclass
			// overwrites wake-up afterwards.
			currentDevice.setWakeUp(wakeUpBox.getSelectedIndex());
			currentDevice.setHeartBeat(heartBeatBox.getSelectedIndex());
		}
	}

	@Override
	public final void loadFromDevice() 
	{
		String buf;
		
		// Nothing is loaded without a device. Firmware version 5 shows as 1.05 and 12 as 1.12.
		if (currentDevice != null)
		{
			// Update firmware version
			if (currentDevice.getFirmwareVersion() < 10)
				firmwareField.setText("1.0" + currentDevice.getFirmwareVersion());
			else
				firmwareField.setText("1." + currentDevice.getFirmwareVersion());
			
			// Update EEP type and select appropriate profile
			buf = Integer.toHexString(currentDevice.getEepType()).toUpperCase();
			// Pads to two uppercase digits, so type 5 becomes "05" and can match characters 6 to 8
			// of a profile entry.
			if (buf.length() == 1)
				buf = "0" + buf;
			// Any hex string ending in 3F, such as for 0x3F or 0x13F, selects the last, custom
			// entry. Otherwise the labeled break leaves the whole if-else at the first profile
			// entry whose type digits match; with no match, the selection stays as it was.
			IF: if (buf.endsWith("3F"))
				eepBox.setSelectedIndex(eepBox.getItemCount()-1);
			else
			{
				for (int i = 0; i < eepBox.getItemCount(); i++)
				{
					// The custom entry is skipped so that only profile entries are compared by
					// their type digits.
					if (!eepBox.getItemAt(i).equals(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_eep.custom")))
						if (eepBox.getItemAt(i).substring(6, 8).equals(buf))
						{
							// Selecting fires actionPerformed, which sets range and bit range and
							// rebuilds the coverage list.
							eepBox.setSelectedIndex(i);
							break IF;
						}
				}
			}
			
			
			// This has to come after the EEP selection. Device coverage 1 to 31 maps to index 0 to
			// 30, and coverage 0 gives -1, which leaves no entry selected.
			coverageBox.setSelectedIndex(currentDevice.getCov()-1);
			tempOffsetField.setText(Double.toString(currentDevice.getTempOffset()));
			rhOffsetField.setText(Double.toString(currentDevice.getRhOffset()));
			// Device wake-up and heartbeat values are used directly as indexes 0 to 2.
			wakeUpBox.setSelectedIndex(currentDevice.getWakeUp());
			heartBeatBox.setSelectedIndex(currentDevice.getHeartBeat());

			// Update energy status field
			if ((currentDevice.isLearnMode() == false) && (currentDevice.getEnoceanID() != -1))
			{
				energyStatusField.setBackground(nokBackground);
				energyStatusField.setForeground(nokForeground);
				energyStatusField.setText(language.getProperty("TKO_SR65_TH_Pane.EnergyNOK"));
				energyStatusField.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.EnergyStatus.Tooltip_nok"));
			}
			else if ((currentDevice.isLearnMode() == true) && (currentDevice.getEnoceanID() != -1))
			{
				energyStatusField.setBackground(okBackground);
				energyStatusField.setForeground(okForeground);
				energyStatusField.setText(language.getProperty("TKO_SR65_TH_Pane.EnergyOK"));
				energyStatusField.setToolTipText(language.getProperty("TKO_SR65_TH_Pane.EnergyStatus.Tooltip_ok"));
			}
			else
			{
				energyStatusField.setBackground(naBackground);
				energyStatusField.setForeground(naForeground);
				energyStatusField.setText(language.getProperty("TKO_SR65_TH_Pane.EnergyNA"));
				energyStatusField.setToolTipText(null);
			}
		}
	}

	@Override
	public final void setDeviceVisible(boolean editable) 
	{
		// Without a device, the call does nothing.
		if (currentDevice != null) 
			currentDevice.setVisible(editable);
	}

	@Override
	public final void clearSelection() 
	{
		// Clears the device for all instances, since the field is static.
		currentDevice = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() 
	{
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Only the "eep" command set on the EEP box is handled; any other command matches no case.
		switch (e.getActionCommand())
		{
			case "eep":
			{
				// A profile entry locks range and bit range and copies them from the profile whose
				// name equals the entry's first 8 characters. If several profiles match, the last
				// one wins; if none match, the fields keep their text.
				if (!((String)eepBox.getSelectedItem()).equals(language.getProperty("TKO_SR65_TH_Pane.Panel_Settings.cb_eep.custom")))
				{
					this.bitRangeBox.setEnabled(false);
					this.rawTempField.setEditable(false);
					this.tempField.setEditable(false);
					
					String str = ((String)eepBox.getSelectedItem()).substring(0, 8);
					
					for (int i = 0; i < eepProfiles.size(); i++)
					{
						if (eepProfiles.get(i).getName().equals(str))
						{
							this.rawTempField.setText(Double.toString(eepProfiles.get(i).getMin()));
							this.tempField.setText(Double.toString(eepProfiles.get(i).getMax()));
							this.bitRangeBox.setSelectedIndex(eepProfiles.get(i).getBitrange());
						}
					}
				}
				else
				{
					// The custom entry shows the device's own range and bit range when a device is
					// set, and unlocks them for editing.
					if (currentDevice != null)
					{
						this.rawTempField.setText(Double.toString(currentDevice.getTempMin()));
						this.tempField.setText(Double.toString(currentDevice.getTempMax()));
						this.bitRangeBox.setSelectedIndex(currentDevice.getBitRange());
					}
					
					this.bitRangeBox.setEnabled(true);
					this.rawTempField.setEditable(true);
					this.tempField.setEditable(true);
				}
				
				// Rebuilding clears the coverage selection; loadFromDevice sets it again afterwards.
				coverageBox.removeAllItems();
				
				// The test uses the index, not the text, so in startup mode 2 whichever entry is
				// last gets bit labels, including a profile entry once the compact subclass has
				// removed the custom one. Index 0 gets 0.16 °C steps and other entries 0.31 °C
				// steps, all with 0.4 %rh steps.
				if ((AppSettings.startupMode == 2) && (eepBox.getSelectedIndex() == eepBox.getItemCount()-1))
				{
					for (int i = 1; i < 32; i++)
						coverageBox.addItem(i + " Bit");
				}
				else if (eepBox.getSelectedIndex() == 0)
				{
					for (int i = 1; i < 32; i++)
					{
						// For i = 3, this gives "0.48 °C / 1.2 %rh". String.format uses the
						// default locale, so the decimal separator can differ.
						String tempSc = String.format("%.2f", (i*0.16));
						String humSc = String.format("%.1f", (i*0.4));
						coverageBox.addItem(tempSc + " °C / " + humSc + " %rh");
					}
				}
				else
				{
					for (int i = 1; i < 32; i++)
					{
						// For i = 3, this gives 0.93 °C.
						String tempSc = String.format("%.2f", (i*0.31));
						String humSc = String.format("%.1f", (i*0.4));
						coverageBox.addItem(tempSc + " °C / " + humSc + " %rh");
					}
				}
			}
			break;
		}
		
	}

	@Override
	public final JComboBox<String> getProfileCombo() 
	{
		// No profile combo is provided; callers get null.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() 
	{
		// No enabled check box is provided; callers get null.
		return null;
	}
	
	
}
