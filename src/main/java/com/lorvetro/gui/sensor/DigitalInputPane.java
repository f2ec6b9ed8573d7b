/*
 * Builds a one-tab Swing settings view for an Sr65DiSensor and moves its values both ways between
 * the widgets and the sensor. The constructor places an info panel (firmware, energy status) above
 * a settings panel using absolute bounds. setDevice can first store the widgets into the sensor
 * selected so far, then swaps in the new sensor and loads it. Choosing an EEP entry fires the
 * "eep" action, which rebuilds the two function lists for that EEP and shows the second list only
 * for EEP index 2. The selected sensor and the language table are static, so every instance of
 * this class and its subclass works on the same sensor until clearSelection drops it.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.device2.Sr65DiSensor;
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
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings tab for one Sr65DiSensor. storeToDevice copies the widget indices into the device, and
 * loadFromDevice copies the device values back into the widgets.
 */
public class DigitalInputPane implements TabbedSettingsView, ActionListener {

    private JTabbedPane tabbedPane;
    /**
     * Static, so one language table serves every instance. clearSelection reloads it, but only
     * texts fetched afterwards pick up the reload, such as the function lists and the energy
     * status; the constructor's labels are already set.
     */
    private static Properties language = AirConfig.getLanguage();
    /**
     * The sensor being edited, shared by all instances because it is static. Null means nothing is
     * selected, and storeToDevice, loadFromDevice and setDeviceVisible then do nothing.
     */
    private static Sr65DiSensor device = null;
    /**
     * Colour pairs for the three energy-status states (ok, nok, n/a), each read from the
     * configuration when the pane is built.
     */
    private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
    private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
    private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
    private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
    private Color naBackground = AirConfig.getColor("mes.energy.na.background");
    private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");
    private JPanel settingsPanel;
    private JPanel settingsTab;
    private JPanel infoPanel;
    private JTextField firmwareField;
    private JComboBox<String> eepEnumBox;
    private JComboBox<String> function1Box;
    private JComboBox<String> heartBeatBox;
    private JTextField energyStatusField;
    private JComboBox<String> function2Box;

    public DigitalInputPane() {
        tabbedPane = new JTabbedPane(SwingConstants.TOP);
        // Absolute bounds; the height works out to 940 - 313 = 627 pixels.
        tabbedPane.setBounds(5, 5, 430, 940-313);
        // SETTINGS TAB
        settingsTab = new JPanel();
        tabbedPane.addTab(language.getProperty("TKO_SR65_DI_Pane.Settings"),  null, settingsTab, null);
        // With a null layout every child is placed by its own setBounds: the info panel spans y 5
        // to 224, and the settings panel starts at y 235.
        settingsTab.setLayout(null);
        // settings panel
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_DI_Pane.Panel_Settings"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        settingsPanel.setLayout(null);
        settingsPanel.setBounds(0, 235, 425, 353);
        settingsPanel.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.Tooltip"));
        settingsTab.add(settingsPanel);
        /// EEP enum
        eepEnumBox = new JComboBox<String>();
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.0"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.1"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.2"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.3"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.4"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.5"));
        eepEnumBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.6"));
        eepEnumBox.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_eepenum.Tooltip"));
        eepEnumBox.setBounds(239, 42, 176, 30);
        // The listener is attached after the seven entries are added, so filling the list reaches
        // no listener; only later selections arrive in actionPerformed as "eep".
        eepEnumBox.setActionCommand("eep");
        eepEnumBox.addActionListener(this);
        settingsPanel.add(eepEnumBox);
        ListCellRenderer<?> renderer = eepEnumBox.getRenderer();
        // Centering is applied only when the look and feel supplies the basic renderer; any other
        // renderer is left as it is.
        if (renderer instanceof BasicComboBoxRenderer) {
            BasicComboBoxRenderer tmp = (BasicComboBoxRenderer) renderer;
            tmp.setHorizontalAlignment(SwingConstants.CENTER);
        }
        // Function 1
        function1Box = new JComboBox<String>();
        function1Box.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function1.Tooltip"));
        function1Box.setBounds(175, 197, 240, 30);
        settingsPanel.add(function1Box);
        renderer = function1Box.getRenderer();
        if (renderer instanceof BasicComboBoxRenderer) {
            BasicComboBoxRenderer tmp = (BasicComboBoxRenderer) renderer;
            tmp.setHorizontalAlignment(SwingConstants.CENTER);
        }
        // Function 2
        function2Box = new JComboBox<String>();
        function2Box.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function2.Tooltip"));
        function2Box.setBounds(175, 238, 240, 30);
        settingsPanel.add(function2Box);
        renderer = function2Box.getRenderer();
        if (renderer instanceof BasicComboBoxRenderer) {
            BasicComboBoxRenderer tmp = (BasicComboBoxRenderer) renderer;
            tmp.setHorizontalAlignment(SwingConstants.CENTER);
        }
        /// Heart beat
        heartBeatBox = new JComboBox<String>();
        heartBeatBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_HeartBeat.0"));
        heartBeatBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_HeartBeat.1"));
        heartBeatBox.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_HeartBeat.2"));
        heartBeatBox.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_HeartBeat.Tooltip"));
        heartBeatBox.setBounds(239, 83, 176, 30);
        settingsPanel.add(heartBeatBox);
        renderer = heartBeatBox.getRenderer();
        if (renderer instanceof BasicComboBoxRenderer) {
            BasicComboBoxRenderer tmp = (BasicComboBoxRenderer) renderer;
            tmp.setHorizontalAlignment(SwingConstants.CENTER);
        }
        /// Labels
        JLabel lbl_eepenum = new JLabel(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.lbl_EEPenum"));
        lbl_eepenum.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_eepenum.setBounds(29, 50, 200, 14);
        settingsPanel.add(lbl_eepenum);
        JLabel lbl_function = new JLabel(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.lbl_function"));
        lbl_function.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_function.setBounds(29, 169, 200, 14);
        settingsPanel.add(lbl_function);
        JLabel lbl_heartbeat = new JLabel(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.lbl_heartbeat"));
        lbl_heartbeat.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_heartbeat.setBounds(29, 91, 200, 14);
        settingsPanel.add(lbl_heartbeat);
        // INFO PANEL
        infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_SR65_DI_Pane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        infoPanel.setLayout(null);
        infoPanel.setBounds(0, 5, 425, 219);
        infoPanel.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.Panel_Info.Tooltip"));
        settingsTab.add(infoPanel);
        /// Firmware version
        firmwareField = new JTextField();
        firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
        firmwareField.setEditable(false);
        firmwareField.setColumns(10);
        firmwareField.setBounds(305, 42, 110, 30);
        infoPanel.add(firmwareField);
        /// label
        JLabel lbl_fw = new JLabel(language.getProperty("TKO_SR65_DI_Pane.Panel_Info.lbl_Firmware"));
        lbl_fw.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_fw.setBounds(95, 50, 200, 14);
        infoPanel.add(lbl_fw);
        /// Energy Status
        energyStatusField = new JTextField();
        energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);
        // Display only: neither focusable nor editable, it just shows the state that
        // loadFromDevice sets.
        energyStatusField.setFocusable(false);
        energyStatusField.setEditable(false);
        energyStatusField.setColumns(10);
        energyStatusField.setBounds(305, 83, 110, 30);
        infoPanel.add(energyStatusField);
        /// label
        JLabel lbl_EnergyStatus = new JLabel(language.getProperty("TKO_SR65_DI_Pane.EnergyStatus"));
        lbl_EnergyStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_EnergyStatus.setBounds(95, 91, 200, 14);
        infoPanel.add(lbl_EnergyStatus);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * This pane has no enable check box, so callers get null and must allow for it.
     */
    @Override
    public final JCheckBox getEnabledCheckBox() {
        return null;
    }

    /**
     * Likewise there is no profile selector, so callers always get null.
     */
    @Override
    public final JComboBox<String> getProfileCombo() {
        return null;
    }

    @Override
    public final void setDevice(Object item, boolean autoCommit) {
        // With autoCommit the widget values are written into the previously selected sensor before
        // the new one replaces it; if none was selected, storeToDevice does nothing.
        if (autoCommit) {
            storeToDevice();
        }
        // The cast throws ClassCastException for any object that is not an Sr65DiSensor. A null
        // item empties the selection, and loadFromDevice then leaves the widgets showing their old
        // values.
        device = ((Sr65DiSensor) item);
        loadFromDevice();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Only the "eep" command does anything; any other command falls to the empty default.
        switch (action) {
            case "eep":
                updateFunctionOptions();
                break;
            default:
        }
    }

    @Override
    public final void storeToDevice() {
        if (device != null) {
            // Indices are stored as they stand, with no mapping: the position in each list is the
            // value the sensor receives.
            device.setEep(eepEnumBox.getSelectedIndex());
            // The function boxes stay empty until the first EEP change or loadFromDevice fills them,
            // and an empty box reports index -1.
            device.setFunction1(function1Box.getSelectedIndex());
            // Function 2 is written only for EEP index 2; for any other EEP the sensor keeps
            // whatever function-2 value it had.
            if (eepEnumBox.getSelectedIndex() == 2) {
                device.setFunction2(function2Box.getSelectedIndex());
            }
            device.setHeartBeat(heartBeatBox.getSelectedIndex());
        }
    }

    @Override
    public final void loadFromDevice() {
        if (device != null) {
            // The firmware is shown as "1." followed by at least two digits: 7 becomes "1.07" and
            // 12 becomes "1.12".
            if (device.getFirmwareVersion() < 10) {
                firmwareField.setText("1.0" + device.getFirmwareVersion());
            }
            else {
                firmwareField.setText("1." + device.getFirmwareVersion());
            }
            // Selecting the EEP also fires the "eep" action, so actionPerformed rebuilds the
            // function lists here as well.
            eepEnumBox.setSelectedIndex(device.getEep());
            // Rebuilds the function lists for the EEP just selected, so the indices set next fall
            // inside them. An index past a list's end makes setSelectedIndex throw
            // IllegalArgumentException.
            updateFunctionOptions();
            function1Box.setSelectedIndex(device.getFunction1());
            // function2Box is filled only for EEP 2 and is empty otherwise, so setting any index
            // from 0 upward there would throw.
            if (device.getEep() == 2) {
                function2Box.setSelectedIndex(device.getFunction2());
            }
            heartBeatBox.setSelectedIndex(device.getHeartBeat());
            // Energy status
            boolean contact = device.isLearnMode();
            if (device.getEnoceanID() != -1) {
                if (contact) {
                    energyStatusField.setBackground(okBackground);
                    energyStatusField.setForeground(okForeground);
                    energyStatusField.setText(language.getProperty("TKO_SR65_DI_Pane.EnergyOK"));
                    energyStatusField.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.EnergyStatus.Tooltip_ok"));
                }
                else {
                    energyStatusField.setBackground(nokBackground);
                    energyStatusField.setForeground(nokForeground);
                    energyStatusField.setText(language.getProperty("TKO_SR65_DI_Pane.EnergyNOK"));
                    energyStatusField.setToolTipText(language.getProperty("TKO_SR65_DI_Pane.EnergyStatus.Tooltip_nok"));
                }
            }
            else {
                energyStatusField.setBackground(naBackground);
                energyStatusField.setForeground(naForeground);
                energyStatusField.setText(language.getProperty("TKO_SR65_DI_Pane.EnergyNA"));
                // The n/a state clears the tooltip, so an earlier ok or nok tooltip does not
                // linger.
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
        // keep their current contents.
        device = null;
        language = AirConfig.getLanguage();
    }

    /**
     * Nothing to refresh, since the pane keeps no list of its own.
     */
    @Override
    public final void refreshList() {
    }

    // HELPER
    ///////////////////////
    /**
     * Update the options of the function-combobox.
     */
    private void updateFunctionOptions() {
        // Both lists are emptied first, so their entries always match the current EEP and any
        // earlier function selection is lost.
        function1Box.removeAllItems();
        function2Box.removeAllItems();
        // For any EEP other than 2, function 1 gets two entries keyed by the EEP index, and the
        // second list is hidden. For example, index 4 reads the keys ending cb_function1.4.0 and
        // cb_function1.4.1.
        if (eepEnumBox.getSelectedIndex() != 2) {
            function2Box.setVisible(false);
            function1Box.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function1." + eepEnumBox.getSelectedIndex() + ".0"));
            function1Box.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function1." + eepEnumBox.getSelectedIndex() + ".1"));
        }
        else {
            function2Box.setVisible(true);
            // EEP 2 gets five entries in each list, with keys ending 2.0 through 2.4, and the
            // second list is shown.
            for (int i = 0; i < 5; i++) {
                function1Box.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function1." + 2 + "." + i));
                function2Box.addItem(language.getProperty("TKO_SR65_DI_Pane.Panel_Settings.cb_function2." + 2 + "." + i));
            }
        }
    }
}
