/*
 * Builds a one-tab Swing form for an Sr65TempSensor and copies values between the form and the
 * shared device. setDevice can first write the form into the current sensor through storeToDevice,
 * then swaps the device and refills the form through loadFromDevice. Any selection in eepBox runs
 * actionPerformed. That fills the raw min/max and bit range from the matching ProfileField, or
 * unlocks them for the custom entry, and rebuilds the cov choices. loadFromDevice therefore
 * selects the EEP entry first and sets the cov index only afterwards.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device2.ProfileField;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.LimitedFloatDocument;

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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class Sr65SettingsPanel implements TabbedSettingsView, ActionListener {

	/**
	 * Holds the single tab, tabPanel, and is handed out by getTabbedPane.
	 */
	private JTabbedPane tabbedPane;
	
	/**
	 * Read once at class load and reloaded by clearSelection. The custom-entry checks compare
	 * against whatever labels it holds at that moment.
	 */
	public static Properties language = AirConfig.getLanguage();
	/**
	 * Shared by all panel instances. setDevice on any panel changes the device that the
	 * others store into and show.
	 */
	public static Sr65TempSensor device = null;
	/**
	 * Three colour pairs for energyStatusField; loadFromDevice picks the ok, nok or n/a pair.
	 */
	private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
	private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
	private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
	private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
	private Color naBackground = AirConfig.getColor("mes.energy.na.background");
	private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");

	/**
	 * Public so a subclass can add its own controls, as Sr65ExtendedSettingsPanel does with its
	 * wake-up box.
	 */
	public JPanel settingsPanel;
	private JPanel tabPanel;
	private JPanel infoPanel;
	private JTextField minRawField;
	private JTextField maxRawField;
	private JTextField firmwareField;
	private JTextField tempOffsetField;
	private JComboBox<String> bitRangeBox;
	private JComboBox<String> covenumBox;
	public JComboBox<String> wakeUpBox;
	private JComboBox<String> heartBeatBox;
	private JTextField energyStatusField;
	/**
	 * Each item is a ProfileField's "name, desc", with the custom entry added last. Characters 6-7
	 * of each item are read as the hex EEP type.
	 */
	public JComboBox<String> eepBox;

	/**
	 * May be null, in which case eepBox holds only the custom entry.
	 */
	private Vector<ProfileField> eepList;
	

	public Sr65SettingsPanel() {

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);
		
		tabPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("TKO_SR65_T_Pane.Settings"), null, tabPanel, null);
		tabPanel.setLayout(null);

		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_T_Pane.Panel_Settings"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		settingsPanel.setLayout(null);
		settingsPanel.setBounds(0, 136, 425, 452);
		settingsPanel.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.Tooltip"));
		tabPanel.add(settingsPanel);

				
		covenumBox = new JComboBox<String>();
		covenumBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_covenum.Tooltip"));
		covenumBox.setBounds(239, 281, 176, 30);
		((JLabel)covenumBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// 31 entries, where index i-1 stands for cov value i (see storeToDevice and loadFromDevice). Each
		// eepBox selection rebuilds this list.
		for (int i=1; i<32; i++) {
			// These first labels are replaced once actionPerformed runs for the initial eepBox
			// selection.
			covenumBox.addItem(i*0.16 + " \u00b0C");
		}
		settingsPanel.add(covenumBox);
				
		// On focus loss, values below -12.8 are raised to -12.8. Empty or non-numeric text is
		// left as it is.
		final class TempOffsetField extends JTextField implements FocusListener {
			private static final long serialVersionUID = 1L;
			public TempOffsetField() {
				addFocusListener(this);
			}
			@Override final public void focusGained(final FocusEvent e) {};
			@Override final public void focusLost(final FocusEvent e) {
				// The NaN fallback makes unparsable text fail the comparison, because NaN < -12.8
				// is false.
				if (ByteUtils.parseDoubleOr(getText(), Double.NaN) < -12.8) {
					setText(Double.toString(-12.8));						
				}
			}
		}		
		tempOffsetField = new TempOffsetField();
		tempOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
		tempOffsetField.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.tf_TempOffset.Tooltip"));
		tempOffsetField.setColumns(10);
		tempOffsetField.setBounds(239, 322, 176, 30);
		// The focus listener sits on the field, not on the document, so it still applies after
		// this document swap.
		tempOffsetField.setDocument(new LimitedFloatDocument(12.7));		
		settingsPanel.add(tempOffsetField);

		bitRangeBox = new JComboBox<String>();
		// The selected index is stored as the device's bit range. actionPerformed selects
		// ProfileField.getBitrange() or the device's bit range as an index, so those values must
		// lie in 0..2.
		bitRangeBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_BitRange.0"));
		bitRangeBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_BitRange.1"));
		bitRangeBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_BitRange.2"));
		bitRangeBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_BitRange.Tooltip"));
		bitRangeBox.setBounds(209, 135, 86, 30);
		settingsPanel.add(bitRangeBox);
		((JLabel)bitRangeBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);	

		// The index equals the device's wake-up value in both loadFromDevice and storeToDevice.
		wakeUpBox = new JComboBox<String>();
		wakeUpBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.0"));
		wakeUpBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.1"));
		wakeUpBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.2"));
		wakeUpBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
		wakeUpBox.setBounds(239, 370, 176, 30);
		settingsPanel.add(wakeUpBox);
		((JLabel)wakeUpBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);	

		// The index equals the device's heartbeat value in both directions.
		heartBeatBox = new JComboBox<String>();
		heartBeatBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_HeartBeat.0"));
		heartBeatBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_HeartBeat.1"));
		heartBeatBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_HeartBeat.2"));
		heartBeatBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_HeartBeat.Tooltip"));
		heartBeatBox.setBounds(239, 411, 176, 30);
		settingsPanel.add(heartBeatBox);
		((JLabel)heartBeatBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		final JLabel lbl_eepType = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.lbl_EEPtype"));
		lbl_eepType.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_eepType.setBounds(10, 30, 106, 14);
		settingsPanel.add(lbl_eepType);

		final JLabel lbl_cov = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.lbl_cov"));
		lbl_cov.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_cov.setBounds(29, 289, 200, 14);
		settingsPanel.add(lbl_cov);

		final JLabel lbl_TempOffset = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.lbl_TempOffset"));
		lbl_TempOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_TempOffset.setBounds(29, 330, 200, 14);
		settingsPanel.add(lbl_TempOffset);

		final JLabel lbl_wakeup = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.lbl_wakeup"));
		lbl_wakeup.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_wakeup.setBounds(29, 378, 200, 14);
		settingsPanel.add(lbl_wakeup);

		final JLabel lbl_heartbeat = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.lbl_heartbeat"));
		lbl_heartbeat.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_heartbeat.setBounds(29, 419, 200, 14);
		settingsPanel.add(lbl_heartbeat);

		// Same focus-loss rule as TempOffsetField, with a floor of -204.8.
		final class RawValueField extends JTextField implements FocusListener {
			private static final long serialVersionUID = 1L;
			public RawValueField() {
				addFocusListener(this);
			}
			@Override final public void focusGained(final FocusEvent e) {};
			@Override final public void focusLost(final FocusEvent e) {
				if (ByteUtils.parseDoubleOr(getText(), Double.NaN) < -204.8) {
					setText(Double.toString(-204.8));						
				}
			}
		}		
		maxRawField = new RawValueField();
		maxRawField.setBounds(305, 135, 110, 30);
		settingsPanel.add(maxRawField);
		maxRawField.setHorizontalAlignment(SwingConstants.CENTER);
		// Read-only until actionPerformed sees the custom entry selected.
		maxRawField.setEditable(false);
		maxRawField.setColumns(10);
		maxRawField.setDocument(new LimitedFloatDocument(2047.0));
		
		minRawField = new RawValueField();
		minRawField.setBounds(305, 94, 110, 30);
		settingsPanel.add(minRawField);
		minRawField.setHorizontalAlignment(SwingConstants.CENTER);
		minRawField.setEditable(false);
		minRawField.setColumns(10);
		minRawField.setDocument(new LimitedFloatDocument(2047.0));

		
		final JLabel lbl_TempRaw = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Info.lbl_TempRaw"));
		lbl_TempRaw.setBounds(95, 102, 200, 14);
		settingsPanel.add(lbl_TempRaw);
		lbl_TempRaw.setHorizontalAlignment(SwingConstants.RIGHT);

		final JLabel lbl_Temp = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Info.lbl_Temp"));
		lbl_Temp.setBounds(-1, 143, 200, 14);
		settingsPanel.add(lbl_Temp);
		lbl_Temp.setHorizontalAlignment(SwingConstants.RIGHT);

		eepBox = new JComboBox<String>();
		// Each ProfileField supplies a name, a description, min/max and a bit range used by
		// actionPerformed.
		eepList = DeviceMessageDispatcher.getProfileGroups();
		if (eepList != null) {
			for (int i = 0; i < eepList.size(); i++) {
				// storeToDevice and loadFromDevice need at least 8 characters here.
				// actionPerformed matches a profile only if its name is exactly the first 8
				// characters. Example: an 8-character name ending in "1B" gives EEP type 0x1B =
				// 27.
				eepBox.addItem(eepList.get(i).getName() + ", " + eepList.get(i).getDesc());
			}
		}
		// The custom entry must stay last: loadFromDevice and actionPerformed treat the last index
		// as custom.
		eepBox.addItem(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_eep.custom"));
		eepBox.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_eep.Tooltip"));
		eepBox.setBounds(10, 53, 405, 30);
		((JLabel)eepBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);	
		eepBox.setActionCommand("eep");
		// The listener is registered before the initial selection below, so that selection runs
		// actionPerformed and fills the raw fields and the cov list.
		eepBox.addActionListener(this);
		// With fewer than five entries, the last entry is selected.
		eepBox.setSelectedIndex(Math.min(4, eepBox.getItemCount() - 1));
		settingsPanel.add(eepBox);

		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_T_Pane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		infoPanel.setLayout(null);
		infoPanel.setBounds(0, 5, 425, 120);
		infoPanel.setToolTipText(language.getProperty("TKO_SR65_T_Pane.Panel_Info.Tooltip"));
		tabPanel.add(infoPanel);

		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// Filled only by loadFromDevice.
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBounds(305, 25, 110, 30);
		infoPanel.add(firmwareField);
		
		final JLabel lbl_fw = new JLabel(language.getProperty("TKO_SR65_T_Pane.Panel_Info.lbl_Firmware"));
		lbl_fw.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_fw.setBounds(95, 33, 200, 14);
		infoPanel.add(lbl_fw);

		energyStatusField = new JTextField();
		energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);
		// Colours, text and tooltip come from loadFromDevice.
		energyStatusField.setFocusable(false);
		energyStatusField.setEditable(false);
		energyStatusField.setColumns(10);
		energyStatusField.setBounds(305, 66, 110, 30);
		infoPanel.add(energyStatusField);
		
		final JLabel lbl_EnergyStatus = new JLabel(language.getProperty("TKO_SR65_T_Pane.EnergyStatus"));
		lbl_EnergyStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_EnergyStatus.setBounds(95, 74, 200, 14);
		infoPanel.add(lbl_EnergyStatus);
		
	}

	@Override
	public final JTabbedPane getTabbedPane () {
		return tabbedPane;
	}
	
	/**
	 * Set the tabbed pane to display the given temperature sensor 
	 * @param argObject The temperature sensor to be shown in the current tabbed pane 
	 * @param argStore Whether the current settings are written out first
	 */
	@Override
	public void setDevice(final Object argObject, final boolean argStore) {
		// The store runs while the previous device is still set, so form values go to that sensor.
		// With argStore false, unsaved edits are dropped.
		if (argStore) {storeToDevice();}
		device = (Sr65TempSensor)argObject;
		loadFromDevice();
	}

	/**
	 * Write out the settings of the current select temperature sensor 
	 */
	@Override
	public void storeToDevice() {
		if (device != null) {
			// The custom entry is stored as EEP type 63 (hex 3F), which loadFromDevice maps back to
			// the last entry.
			if(((String) eepBox.getSelectedItem()).equals(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_eep.custom"))) {
				device.setEepType(63);
			} else {
				// EEP type is the hex byte at positions 6-7 of the entry
				device.setEepType(Integer.parseInt((((String) eepBox.getSelectedItem()).substring(6, 8)), 16));
			}
			// Index 0..30 is stored as cov 1..31; loadFromDevice subtracts the 1 again.
			device.setCov(covenumBox.getSelectedIndex() + 1);
			// parseDoubleOr falls back to the device's current value, so empty or unparsable text
			// leaves the offset unchanged; the same holds for min and max below.
			device.setTempOffset(ByteUtils.parseDoubleOr(tempOffsetField.getText(), device.getTempOffset()));
			device.setBitRange(bitRangeBox.getSelectedIndex());
			device.setTempMin(ByteUtils.parseDoubleOr(minRawField.getText(), device.getTempMin()));
			device.setTempMax(ByteUtils.parseDoubleOr(maxRawField.getText(), device.getTempMax()));
			// A subclass may overwrite this after the call, as Sr65ExtendedSettingsPanel does.
			device.setWakeUp(wakeUpBox.getSelectedIndex());
			device.setHeartBeat(heartBeatBox.getSelectedIndex());
		}
	}

	/**
	 * Read out the current select temperature sensor and update the panel
	 */
	@Override
	public final void loadFromDevice() {

		if (device != null) {
			// The version is shown as "1." plus at least two digits: 7 becomes "1.07" and 12
			// becomes "1.12".
			if (device.getFirmwareVersion() < 10) {
				firmwareField.setText("1.0" + device.getFirmwareVersion());
			} else {
				firmwareField.setText("1." + device.getFirmwareVersion());
			}

			// The type is formatted as uppercase hex, padded to two digits: 5 becomes "05" and 27
			// becomes "1B".
			String tmpPro = Integer.toHexString(device.getEepType()).toUpperCase();
			if (tmpPro.length() == 1) tmpPro = "0" + tmpPro;
			// Any type whose hex ends in 3F, such as 63, selects the last entry. Raw min/max and
			// bit range are not set here; the eep selection runs actionPerformed, which loads them
			// from the profile or, for the custom entry, from the device.
			if (!tmpPro.endsWith("3F")) {
				// The custom entry is skipped and the first item with matching characters 6-7 is
				// chosen. If none matches, the current selection stays.
				for (int i = 0; i < eepBox.getItemCount(); i++) {
					if (!eepBox.getItemAt(i).equals(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_eep.custom")) &&
							(eepBox.getItemAt(i).substring(6, 8)).equals(tmpPro)) {
						eepBox.setSelectedIndex(i);
						break;
					}
				}
			} else {
				eepBox.setSelectedIndex(eepBox.getItemCount() -1);
			}
			
			// This must follow the eep selection, because that selection rebuilds covenumBox. Cov
			// 1 selects index 0. Cov 0 gives -1, which clears the selection, and a cov past the
			// list size makes setSelectedIndex throw.
			covenumBox.setSelectedIndex(device.getCov() -1);
			tempOffsetField.setText(Double.toString(device.getTempOffset()));
			wakeUpBox.setSelectedIndex(device.getWakeUp());
			heartBeatBox.setSelectedIndex(device.getHeartBeat());
			
			// Learn mode decides between the ok and nok look.
			boolean energyOk = device.isLearnMode();
			// Modify energy status field  
			if (device.getEnoceanID() != -1L) {
				if (energyOk) {
					this.energyStatusField.setBackground(okBackground);
					this.energyStatusField.setForeground(okForeground);
					this.energyStatusField.setText(language.getProperty("TKO_SR65_T_Pane.EnergyOK"));
					this.energyStatusField.setToolTipText(language.getProperty("TKO_SR65_T_Pane.EnergyStatus.Tooltip_ok"));
				} else {
					this.energyStatusField.setBackground(nokBackground);
					this.energyStatusField.setForeground(nokForeground);
					this.energyStatusField.setText(language.getProperty("TKO_SR65_T_Pane.EnergyNOK"));
					this.energyStatusField.setToolTipText(language.getProperty("TKO_SR65_T_Pane.EnergyStatus.Tooltip_nok"));
				}
			} else {
				this.energyStatusField.setBackground(naBackground);
				this.energyStatusField.setForeground(naForeground);
				this.energyStatusField.setText(language.getProperty("TKO_SR65_T_Pane.EnergyNA"));
				// The n/a state has no tooltip.
				this.energyStatusField.setToolTipText(null);
			}
		}
	}

	@Override
	public final void setDeviceVisible(final boolean argVisible) {
		if (device != null) {
			device.setVisible(argVisible);
		}
	}

	@Override
	public final void clearSelection() {
		// Clearing the shared device turns later storeToDevice and loadFromDevice calls into
		// no-ops on every instance.
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final JComboBox<String> getProfileCombo() {return null;}

	@Override
	public final JCheckBox getEnabledCheckBox() {return null;}
	
	@Override
	public final void refreshList() {
	}

	@Override
	public void actionPerformed(ActionEvent argE) {
		// Only the "eep" command is handled; any other command is ignored.
		switch (argE.getActionCommand()) {

		case "eep":
			if (!((String) eepBox.getSelectedItem()).equals(language.getProperty("TKO_SR65_T_Pane.Panel_Settings.cb_eep.custom"))) {
				// Profile entries lock bit range and the raw fields to the profile's values.
				bitRangeBox.setEnabled(false);
				minRawField.setEditable(false);
				maxRawField.setEditable(false);
				// The first 8 characters are compared with each profile name. Every match
				// overwrites the fields, so the last matching profile wins.
				String s = ((String) eepBox.getSelectedItem()).substring(0,8);
				for (int i=0; i<eepList.size(); i++) {
					if (eepList.get(i).getName().equals(s)) {
						minRawField.setText(Double.toString(eepList.get(i).getMin()));
						maxRawField.setText(Double.toString(eepList.get(i).getMax()));
						bitRangeBox.setSelectedIndex(eepList.get(i).getBitrange());
					}
				}
			} else {
				// The custom entry shows the device's own values when a device is set.
				if (device != null) {
					minRawField.setText(Double.toString(device.getTempMin()));
					maxRawField.setText(Double.toString(device.getTempMax()));
					bitRangeBox.setSelectedIndex(device.getBitRange());
				}
				bitRangeBox.setEnabled(true);
				minRawField.setEditable(true);
				maxRawField.setEditable(true);
			}

			// Clearing also drops the cov selection, so loadFromDevice selects cov only after this
			// has run.
			covenumBox.removeAllItems();
			
			// In startup mode 2 with the custom entry selected, the labels run from "1 Bit" to "31
			// Bit".
			if ((AppSettings.startupMode == 2) && (eepBox.getSelectedIndex() == (eepBox.getItemCount()-1))) {
				for (int i=1; i<32; i++) {
					covenumBox.addItem(i+" Bit");
				}
			} else {
			
				// The step depends on the entry's position. For indices 0-10 it is 0.16 per step
				// (0.16 to 4.96). For 11-22 it is 0.31 (0.31 to 9.61). For 23 it is 0.15+0.05i
				// (0.20 to 1.70), and for 24 it is 0.1+0.1i (0.2 to 3.2). Higher indices,
				// including the custom entry outside startup mode 2, leave the list empty.
				if (eepBox.getSelectedIndex() < 11) {
					for (int i=1; i<32; i++) {
						// String.format uses the default locale, so the decimal separator can be a
						// comma.
						String s = String.format("%.2f", 0.16*i);
						covenumBox.addItem(s + " \u00b0C");
					}
				} else if (eepBox.getSelectedIndex() < 23) {
					for (int i=1; i<32; i++) {
						String s = String.format("%.2f", 0.31*i);
						covenumBox.addItem(s + " \u00b0C");
					}
				} else if (eepBox.getSelectedIndex() == 23) {
					for (int i=1; i<32; i++) {
						String s = String.format("%.2f", 0.15+0.05*i);
						covenumBox.addItem(s + " \u00b0C");
					}
				} else if (eepBox.getSelectedIndex() == 24) {
					for (int i=1; i<32; i++) {
						String s = String.format("%.1f", 0.1+0.1*i);
						covenumBox.addItem(s + " \u00b0C");
					}
				}
			}
		
			break;
		}
		
	}

}
