/*
 * Builds a one-tab Swing settings view for an Sr65LiSensor and copies its settings between the
 * widgets and the sensor. The constructor places an info panel (firmware, energy status) above a
 * settings panel, all by absolute bounds. The settings panel holds the COV lux list, a lux offset
 * field, and the EEP, wake-up and heartbeat lists. setDevice can first store the widgets into the
 * previous sensor, then swaps in the new one and loads it. Choosing an EEP fires the "eep" action,
 * which relists the COV steps using that EEP's lux multiplier. The sensor and language table are
 * public and static, so all instances and outside code share them.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SignedIntegerDocument;
import com.lorvetro.device2.Sr65LiSensor;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LightSensorPane implements TabbedSettingsView, ActionListener {

    private JTabbedPane tabbedPane;
    /**
     * Public and static: code outside the class can read or replace the table, and clearSelection
     * reloads it for every instance.
     */
    public static Properties language = AirConfig.getLanguage();
    /**
     * The sensor being edited, shared by every instance and visible to outside code. Null means no
     * sensor, and storeToDevice, loadFromDevice and setDeviceVisible then do nothing.
     */
    public static Sr65LiSensor device = null;
    private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
    private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
    private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
    private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
    private Color naBackground = AirConfig.getColor("mes.energy.na.background");
    private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");
    /**
     * Public, unlike the other panels and fields apart from wakeUpBox, so code outside the class
     * can reach it directly.
     */
    public JPanel settingsPanel;
    private JPanel settingsTab;
    private JPanel infoPanel;
    private JTextField firmwareField;
    private JComboBox<String> eepEnumBox;
    private JComboBox<String> luxBox;
    public JComboBox<String > wakeUpBox;
    private JComboBox<String> heartBeatBox;
    private JTextField energyStatusField;
    private JTextField luxOffsetField;

    public LightSensorPane() {
        tabbedPane = new JTabbedPane(SwingConstants.TOP);
        tabbedPane.setBounds(5, 5, 430, 940-313);
        // SETTINGS TAB
        settingsTab = new JPanel();
        tabbedPane.addTab(language.getProperty("TKO_SR65_LI_Pane.Settings"),  null, settingsTab, null);
        settingsTab.setLayout(null);
        // settings panel
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_LI_Pane.Panel_Settings"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        settingsPanel.setLayout(null);
        settingsPanel.setBounds(0, 235, 425, 353);
        settingsPanel.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.Tooltip"));
        settingsTab.add(settingsPanel);

        // ComboBox COV
        luxBox = new JComboBox<String>();
        luxBox.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_covenum.Tooltip"));
        luxBox.setBounds(239, 42, 176, 30);
        ((JLabel) luxBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        // Initial list of 31 steps of 118 lux, running from "118 lux" (i = 1) to "3658 lux" (i =
        // 31), until an "eep" action rebuilds it.
        for(int i = 1; i<32;i++){
            String entryString = i*118 + " lux";
            luxBox.addItem(entryString);
        }
        settingsPanel.add(luxBox);

        /// EEP enum
        eepEnumBox = new JComboBox<String>();
        eepEnumBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.0"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.1"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.2"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.3"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.4"));
        eepEnumBox.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_eepenum.Tooltip"));
        eepEnumBox.setBounds(239, 173, 176, 30);
        settingsPanel.add(eepEnumBox);
        // Set horizontal alignment of entries
        ((JLabel) eepEnumBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        // The listener is added after the entries, so building the list fires no "eep" event. The
        // first rebuild of luxBox comes with the first selection, including the one loadFromDevice
        // makes.
        eepEnumBox.setActionCommand("eep");
        eepEnumBox.addActionListener(this);

        /// WakeUp
        wakeUpBox = new JComboBox<String>();
        wakeUpBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.0"));
        wakeUpBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.1"));
        wakeUpBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.2"));
        wakeUpBox.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_WakeUp.Tooltip"));
        wakeUpBox.setBounds(239, 214, 176, 30);
        settingsPanel.add(wakeUpBox);
        // Set horizontal alignment of entries
        ((JLabel) wakeUpBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        /// Heart beat
        heartBeatBox = new JComboBox<String>();
        heartBeatBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_HeartBeat.0"));
        heartBeatBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_HeartBeat.1"));
        heartBeatBox.addItem(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_HeartBeat.2"));
        heartBeatBox.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.cb_HeartBeat.Tooltip"));
        heartBeatBox.setBounds(239, 255, 176, 30);
        settingsPanel.add(heartBeatBox);
        // Set horizontal alignment of entries
        ((JLabel) heartBeatBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        /// Labels
        JLabel lbl_cov = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.lbl_cov"));
        lbl_cov.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_cov.setBounds(29, 50, 200, 14);
        settingsPanel.add(lbl_cov);
        JLabel lbl_eepenum = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.lbl_EEPenum"));
        lbl_eepenum.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_eepenum.setBounds(29, 181, 200, 14);
        settingsPanel.add(lbl_eepenum);
        JLabel lbl_wakeup = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.lbl_wakeup"));
        lbl_wakeup.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_wakeup.setBounds(29, 222, 200, 14);
        settingsPanel.add(lbl_wakeup);
        JLabel lbl_heartbeat = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.lbl_heartbeat"));
        lbl_heartbeat.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_heartbeat.setBounds(29, 263, 200, 14);
        settingsPanel.add(lbl_heartbeat);

        // lux Offset
        JLabel lbl_LuxOffset = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.lbl_luxOffset"));
        lbl_LuxOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_LuxOffset.setBounds(29, 91, 200, 14);
        settingsPanel.add(lbl_LuxOffset);

        luxOffsetField = new JTextField();
        luxOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
        luxOffsetField.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Settings.tf_luxOffset.Tooltip"));
        luxOffsetField.setColumns(10);
        luxOffsetField.setBounds(239, 83, 176, 30);
        // Typing is limited by SignedIntegerDocument. On commit, text that is not a whole number
        // keeps the device's offset.
        luxOffsetField.setDocument(new SignedIntegerDocument(4,1280, -1270));
        settingsPanel.add(luxOffsetField);

        // INFO PANEL
        infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_LI_Pane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        infoPanel.setLayout(null);
        infoPanel.setBounds(0, 5, 425, 219);
        infoPanel.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.Panel_Info.Tooltip"));
        settingsTab.add(infoPanel);

        /// Firmware version
        firmwareField = new JTextField();
        firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
        firmwareField.setEditable(false);
        firmwareField.setColumns(10);
        firmwareField.setBounds(305, 42, 110, 30);
        infoPanel.add(firmwareField);
        /// label
        JLabel lbl_fw = new JLabel(language.getProperty("TKO_SR65_LI_Pane.Panel_Info.lbl_Firmware"));
        lbl_fw.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_fw.setBounds(95, 50, 200, 14);
        infoPanel.add(lbl_fw);
        /// Energy Status
        energyStatusField = new JTextField();
        energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);
        energyStatusField.setFocusable(false);
        energyStatusField.setEditable(false);
        energyStatusField.setColumns(10);
        energyStatusField.setBounds(305, 83, 110, 30);
        infoPanel.add(energyStatusField);
        /// label
        JLabel lbl_EnergyStatus = new JLabel(language.getProperty("TKO_SR65_LI_Pane.EnergyStatus"));
        lbl_EnergyStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_EnergyStatus.setBounds(95, 91, 200, 14);
        infoPanel.add(lbl_EnergyStatus);
    }

    @Override
    public final JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    @Override
    public final JCheckBox getEnabledCheckBox() {
        return null;
    }

    @Override
    public final JComboBox<String> getProfileCombo() {
        return null;
    }

    @Override
    public void setDevice(Object item, boolean autoCommit) {
        // With autoCommit the current widgets are first written into the previously selected
        // sensor, if there is one.
        if (autoCommit) {
            storeToDevice();
        }
        // The cast rejects anything but an Sr65LiSensor with ClassCastException. A null item
        // empties the selection, and loadFromDevice then leaves the widgets as they were.
        device = ((Sr65LiSensor) item);
        loadFromDevice();
    }

    @Override
    public void storeToDevice() {
        if (device != null) {
            // COV is stored as a list position, not a lux figure. For example, with EEP 1 the
            // entry "470 lux" is index 1, so 1 is stored.
            device.setCov(luxBox.getSelectedIndex());
            // Empty text or a lone "-" keeps the device's offset; the settings after it are still written.
            device.setLuxOffset(ByteUtils.parseIntOr(luxOffsetField.getText(), device.getLuxOffset()));
            // EEP, wake-up and heartbeat are likewise stored as list positions.
            device.setEep(eepEnumBox.getSelectedIndex());
            device.setWakeUp(wakeUpBox.getSelectedIndex());
            device.setHeartBeat(heartBeatBox.getSelectedIndex());
        }
    }

    @Override
    public final void loadFromDevice() {
        if (device != null) {
            // The same firmware format as elsewhere: 7 shows as "1.07" and 12 as "1.12".
            if (device.getFirmwareVersion() < 10) {
                firmwareField.setText("1.0" + device.getFirmwareVersion());
            }
            else {
                firmwareField.setText("1." + device.getFirmwareVersion());
            }
            // Selecting the EEP fires the "eep" action, which empties and refills luxBox and
            // leaves its first entry selected. That is why the COV index is applied only after
            // this.
            eepEnumBox.setSelectedIndex(device.getEep());
            // The offset is shown as a plain decimal, so -25 becomes "-25".
            luxOffsetField.setText(Integer.toString(device.getLuxOffset()));
            wakeUpBox.setSelectedIndex(device.getWakeUp());
            heartBeatBox.setSelectedIndex(device.getHeartBeat());
            // Must follow the EEP selection, because set before it the rebuild would reset the
            // choice to the first step. An index above 30 or below -1 makes setSelectedIndex throw
            // IllegalArgumentException.
            luxBox.setSelectedIndex(device.getCov());
            // Energy status
            boolean contact = device.isLearnMode();
            // There are three outcomes. An EnOcean ID of -1 shows n/a; otherwise isLearnMode true
            // shows OK and false shows NOK, each with its own colours, text and tooltip.
            if (device.getEnoceanID() != -1) {
                if (contact) {
                    energyStatusField.setBackground(okBackground);
                    energyStatusField.setForeground(okForeground);
                    energyStatusField.setText(language.getProperty("TKO_SR65_LI_Pane.EnergyOK"));
                    energyStatusField.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.EnergyStatus.Tooltip_ok"));
                }
                else {
                    energyStatusField.setBackground(nokBackground);
                    energyStatusField.setForeground(nokForeground);
                    energyStatusField.setText(language.getProperty("TKO_SR65_LI_Pane.EnergyNOK"));
                    energyStatusField.setToolTipText(language.getProperty("TKO_SR65_LI_Pane.EnergyStatus.Tooltip_nok"));
                }
            }
            else {
                energyStatusField.setBackground(naBackground);
                energyStatusField.setForeground(naForeground);
                energyStatusField.setText(language.getProperty("TKO_SR65_LI_Pane.EnergyNA"));
                // Clearing the tooltip keeps an earlier ok or nok tooltip from lingering in the
                // n/a state.
                energyStatusField.setToolTipText(null);
            }
        }
    }

    @Override
    public final void setDeviceVisible(boolean enabled) {
        // Forwards visibility to the selected sensor; with no sensor selected, the call is
        // ignored.
        if (device != null) {
            device.setVisible(enabled);
        }
    }

    @Override
    public final void clearSelection() {
        // Drops the shared sensor for every instance and rereads the language table; the widgets
        // keep their contents.
        device = null;
        language = AirConfig.getLanguage();
    }

    /**
     * Nothing to refresh, since the pane keeps no list of its own.
     */
    @Override
    public final void refreshList() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Only "eep" is handled; other commands do nothing.
        switch (action) {
            case "eep":
                // cov is the lux step per list entry for the chosen EEP. It stays 0 for an index
                // outside 0 to 4, such as -1 with nothing selected, which gives 31 entries of "0
                // lux".
                int cov = 0;
                // Emptying the list drops the old selection, and the first entry added next
                // becomes selected, so the COV choice resets to the first step.
                luxBox.removeAllItems();
                switch (eepEnumBox.getSelectedIndex()) {
                    case 0:
                        cov = 117;
                        break;
                    case 1:
                        cov = 235;
                        break;
                    case 2:
                        cov = 2;
                        break;
                    case 3:
                        cov = 4;
                        break;
                    case 4:
                        cov = 3;
                        break;
                }
                // Builds 31 entries, entry i reading i times the step. EEP 1 gives 235, 470 … 7285
                // lux, and EEP 2 gives 2, 4 … 62 lux.
                for(int i = 1; i<32; i++){
                    String entryString = i*cov + " lux";
                    luxBox.addItem(entryString);
                }
                break;
        }
    }
}
