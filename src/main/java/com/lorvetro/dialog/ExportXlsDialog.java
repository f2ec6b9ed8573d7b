/*
 * Dialog for exporting smart devices, sensors or both to a spreadsheet through
 * ExcelExporter.exportDevices. The constructor places two check boxes and a Shown/All radio pair
 * at fixed coordinates, with OK and Cancel wired to this class. On OK, actionPerformed gathers the
 * chosen objects into one Vector and reports an empty list, success or failure; either button then
 * disposes the dialog.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public final class ExportXlsDialog
extends JDialog
implements ActionListener
{
    private static final long serialVersionUID = -2763915396302977135L;
    private final JPanel contentPanel = new JPanel();
    private JCheckBox smartDevicesBox;
    private JCheckBox sensorsBox;
    private JRadioButton allRadio;
    private JRadioButton shownRadio;
    /**
     * All labels and messages come from this property table, fetched once when the class is
     * initialised.
     */
    private static Properties language = AirConfig.getLanguage();

    public ExportXlsDialog()
    {
        this.setIconImage(SensorIcons.getOemSoftwareIcon());
        this.setBounds(100, 100, 301, 225);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, "Center");
        // With no layout manager, every control below is placed only by its setBounds call, so
        // moving one means editing its coordinates.
        this.contentPanel.setLayout(null);
        this.smartDevicesBox = new JCheckBox(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.SmartDevices"));
        this.smartDevicesBox.setBounds(25, 35, 254, 23);
        this.contentPanel.add(this.smartDevicesBox);
        this.sensorsBox = new JCheckBox(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.Sensors"));
        this.sensorsBox.setBounds(25, 100, 254, 23);
        this.contentPanel.add(this.sensorsBox);
        this.shownRadio = new JRadioButton(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.Shown"));
        // The radios sit between the smart-devices box and the sensors box as its sub-options;
        // they matter only while that box is ticked.
        this.shownRadio.setBounds(46, 61, 79, 23);
        this.contentPanel.add(this.shownRadio);
        this.allRadio = new JRadioButton(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.All"));
        this.allRadio.setBounds(127, 61, 109, 23);
        this.contentPanel.add(this.allRadio);
        ButtonGroup group = new ButtonGroup();
        group.add(this.shownRadio);
        group.add(this.allRadio);
        // Defaults: smart devices ticked with Shown chosen, so pressing OK at once exports only
        // AirConfig.getDeviceVector().
        this.smartDevicesBox.setSelected(true);
        this.shownRadio.setSelected(true);
        JPanel buttonPane = new JPanel();
        // 2 is FlowLayout.RIGHT, aligning the buttons to the right edge.
        buttonPane.setLayout(new FlowLayout(2));
        this.getContentPane().add(buttonPane, "South");
        JButton okButton = new JButton(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.OK"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        buttonPane.add(okButton);
        this.getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton(language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.Cancel"));
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(this);
        buttonPane.add(cancelButton);
    }

    /**
     * Any command other than "OK" skips straight to closing.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            // Starts empty, so with only sensors ticked the sensors go into this fresh vector.
            Vector<Object> vec = new Vector<Object>();
            // The else belongs to the inner if. With smart devices ticked, All takes
            // DeviceMessageDispatcher.getAllDevices() and Shown takes AirConfig.getDeviceVector(). With the box
            // clear, vec stays empty.
            if (this.smartDevicesBox.isSelected()) if (this.allRadio.isSelected()) vec = DeviceMessageDispatcher.getAllDevices();
            else vec = AirConfig.getDeviceVector();
            if (this.sensorsBox.isSelected()) {
                // Each entry is cast to Sensor; an entry of another class would throw
                // ClassCastException here.
                Vector<Object> tempVec = AirConfig.getSensorVector();
                for (int i = 0; i < tempVec.size(); ++i) {
                    Sensor sensor;
                    // sensors with the profiles VLD, 4BS, RPS and MSC are left out of the export
                    if (((sensor = (Sensor)tempVec.get(i)).getProfile().equals("VLD")) || (sensor.getProfile().equals("4BS")) || (sensor.getProfile().equals("RPS")) || (sensor.getProfile().equals("MSC"))) continue;
                    // Kept sensors are appended after any devices, so a mixed export lists devices
                    // first.
                    vec.add(tempVec.get(i));
                }
            }
            // Reached with nothing to export, e.g. both boxes cleared, or only sensors ticked and
            // every sensor has a filtered profile.
            if (vec.size() <= 0) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE; the success box below uses 1,
                // INFORMATION_MESSAGE.
                JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog.EmptyList"), language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Messages.Error.Title"), 0);
            } else if (ExcelExporter.exportDevices(vec)) {
                JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Messages.OK.Text"), language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Messages.OK.Title"), 1);
            } else {
                JOptionPane.showMessageDialog(this, language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Messages.Error.Text"), language.getProperty("RemoteConfigTool.Menu.File.ExportXLS.Messages.Error.Title"), 0);
            }
        }
        this.setVisible(true);
        this.dispose();
    }
}
