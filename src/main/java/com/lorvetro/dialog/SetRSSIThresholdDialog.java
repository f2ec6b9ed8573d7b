/*
 * Shows a modal dialog for two signal-strength limits, one for smart devices and one for sensors,
 * each edited in a numeric text field. The constructor turns the stored AppSettings values into
 * display text before building the components, because the lazily created fields read that text
 * when they are first made. Save, or Enter in either field, goes through actionPerformed, which
 * converts each field back to its stored form, writes it to AppSettings, refreshes DeviceListPanel
 * after the smart-device value, persists the settings and then falls through to close the dialog.
 * Close only hides and disposes it.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.DeviceListPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Its own ActionListener for both buttons; the Enter-key handlers on the two fields also call
 * actionPerformed directly.
 */
public final class SetRSSIThresholdDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 3124515714752308336L;

    /**
     * Loaded once at class initialisation and shared by all instances; every caption and label is
     * looked up here by key.
     */
    private static Properties  language = AirConfig.getLanguage();

    private JPanel             mainPanel;
    private WizardHeader       header;
    private JPanel             sensorsPanel;
    private JPanel             smartPanel = null;
    private JPanel             sensorPanel = null;
    private JTextField         smartField = null;
    private JTextField         sensorField = null;
    /**
     * Display text prepared in the constructor from the stored thresholds and read only when the
     * matching field is created.
     */
    private String             smartRssiText = null;
    private String             sensorRssiText = null;
    
    // Button panel
    private JPanel buttonPanel;
    private JButton saveButton;
    private JButton closeButton;
    
    /**
     * Creates the modal dialog
     */
    public SetRSSIThresholdDialog() {
        super();
        
        // The two display texts must be set before getMainPanel runs further down, because
        // getSmartField and getSensorField read them.
        setTitle(language.getProperty("SetRSSIThresholdDialog.Title"));
        setIconImage(SensorIcons.getOemSoftwareIcon());

        // A stored value of 100 means no threshold and is shown as 0
        if (AppSettings.maxSmartdeviceRssi == 100) {
            smartRssiText = "0";
        } else {
            // Other stored values are kept positive and shown negated, so a stored 70 is displayed
            // as "-70".
            smartRssiText = Integer.toString(-AppSettings.maxSmartdeviceRssi);
        }
        if (AppSettings.maxSensorRssi == 100) {
            sensorRssiText = "0";
        } else {
            sensorRssiText = Integer.toString(-AppSettings.maxSensorRssi);
        }

        // Setup display
        setContentPane(getMainPanel());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        this.pack();
        // The packed size becomes the minimum; the dialog stays resizable, so the user can enlarge
        // it but not shrink it below its packed layout.
        setMinimumSize(this.getSize());
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                return;
            }
        });
        // Dialog is centered on the application's content panel
        setLocationRelativeTo(AirConfig.getContentPanel());
        // Being modal, a later setVisible(true) by the caller blocks until Save, Close or the
        // window frame closes the dialog.
        setModal(true);
    }

    /**
     * Header in row 0, threshold area in row 1, buttons in row 2; no constraint here has a weight,
     * so GridBagLayout keeps the grid at its preferred size and centres it when the window grows.
     */
    private JPanel getMainPanel() {
        if (mainPanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 2;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.gridy = 1;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridy = 0;
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.add(getHeader(), gridBagConstraints);
            mainPanel.add(getSensorsPanel(), gridBagConstraints1);
            mainPanel.add(getButtonPanel(), gridBagConstraints2);
        }
        return mainPanel;
    }

    /**
     * Puts the smart-device panel above the sensor panel in one column, each stretched to the full
     * width of the area.
     */
    private JPanel getSensorsPanel() {
        if (sensorsPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.gridy = 2;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.weightx = 1.0D;
            gridBagConstraints1.gridy = 1;
            sensorsPanel = new JPanel();
            sensorsPanel.setLayout(new GridBagLayout());
            sensorsPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            sensorsPanel.add(getSmartPanel(), gridBagConstraints1);
            sensorsPanel.add(getSensorPanel(), gridBagConstraints3);
        }
        return sensorsPanel;
    }

    /**
     * Wraps the smart-device field in an etched border titled from the language table;
     * getSensorPanel does the same for the sensor field.
     */
    private JPanel getSmartPanel() {
        if (smartPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.gridy = 0;
            smartPanel = new JPanel();
            smartPanel.setLayout(new GridBagLayout());
            smartPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetRSSIThresholdDialog.SmartDevice"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
            smartPanel.add(getSmartField(), gridBagConstraints3);
        }
        return smartPanel;
    }

    private JPanel getSensorPanel() {
        if (sensorPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.gridy = 0;
            sensorPanel = new JPanel();
            sensorPanel.setLayout(new GridBagLayout());
            sensorPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetRSSIThresholdDialog.Sensor"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
            sensorPanel.add(getSensorField(), gridBagConstraints3);
        }
        return sensorPanel;
    }

    /**
     * This method initializes header
     *
     * @return the wizard header
     */
    private WizardHeader getHeader() {
        if (header == null) {
            header = new WizardHeader();
            header.setImage(SensorIcons.getOemSoftwareIcon());
            header.setTitle(language.getProperty("SetRSSIThresholdDialog.Header1"));
            header.setText(language.getProperty("SetRSSIThresholdDialog.Header2"));
        }
        return header;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the command is read, so the Enter handlers can pass an event whose source is their
        // listener rather than a field.
        String cmd = e.getActionCommand();
        switch (cmd) {
        case "save":
            try {
                // Converts the typed value back to stored form: -70 becomes 70, 0 becomes 100, the
                // no-threshold value, and a positive 50 is stored as 50 unchanged.
                int smartRSSIInt = Integer.parseInt(smartField.getText());
                if (smartRSSIInt < 0) {
                    smartRSSIInt = -smartRSSIInt;
                } else if (smartRSSIInt == 0) {
                    smartRSSIInt = 100;
                }
                AppSettings.maxSmartdeviceRssi = smartRSSIInt;
                // Refreshes the device list after the smart-device limit changes; this runs only
                // when the smart field parsed.
                DeviceListPanel.updateDetails();
            } catch (Exception ex) {
                // Invalid input keeps the previous threshold
            }
            // Parsed in its own try block, so a bad sensor entry does not undo the smart-device
            // update above, and a bad smart entry does not stop this one.
            try {
                int sensorRSSIInt = Integer.parseInt(sensorField.getText());
                if (sensorRSSIInt < 0) {
                    sensorRSSIInt = -sensorRSSIInt;
                } else if (sensorRSSIInt == 0) {
                    sensorRSSIInt = 100;
                }
                AppSettings.maxSensorRssi = sensorRSSIInt;
            } catch (Exception ex) {
                // Invalid input keeps the previous threshold
            }
            // Persists whatever AppSettings now holds, even when both fields failed to parse; with
            // no break, control then falls into the close case.
            AppSettings.saveConfiguration();
        case "close":
            // Hiding and then disposing ends the caller's modal wait and releases the window.
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Save gets all the spare width and is anchored east, so both buttons sit together at the
     * right edge, with Close in the second column.
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 0.0;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            buttonPanel.add(getSaveButton(), gridBagConstraints);
            buttonPanel.add(getCloseButton(), gridBagConstraints3);
        }
        return buttonPanel;
    }

    /**
     * This method initializes saveButton
     *
     * @return javax.swing.JButton
     */
    private JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = new JButton();
            saveButton.setText(language.getProperty("SetRSSIThresholdDialog.Save"));
            saveButton.setPreferredSize(new Dimension(100, 25));
            saveButton.setMaximumSize(new Dimension(100, 24));
            saveButton.setMinimumSize(new Dimension(100, 24));
            // actionPerformed switches on this string, and the Enter handlers send the same
            // command.
            saveButton.setActionCommand("save");
            saveButton.addActionListener(this);
        }
        return saveButton;
    }

    /**
     * This method initializes closeButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton();
            closeButton.setText(language.getProperty("SetRSSIThresholdDialog.Close"));
            closeButton.setPreferredSize(new Dimension(100, 25));
            closeButton.setMaximumSize(new Dimension(100, 24));
            closeButton.setMinimumSize(new Dimension(100, 24));
            closeButton.setActionCommand("close");
            closeButton.addActionListener(this);
        }
        return closeButton;
    }

    /**
     * This method initializes smartField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getSmartField() {
        if (smartField == null) {
            smartField = new JTextField(smartRssiText);
            // Replacing the document discards the text given to the constructor, so the field
            // would start empty without the call below.
            smartField
                    .setDocument(new SignedIntegerDocument(3, 100, -100));
            // Fills the field again, this time through the SignedIntegerDocument just installed.
            smartField.setText(smartRssiText);
            // Catch enter key
            smartField.addKeyListener(new KeyListener() {
                @Override
                public void keyPressed(KeyEvent ke) {
                    switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Enter follows the same path as Save, which stores both fields and closes
                        // the dialog; the event's source is this listener, which actionPerformed
                        // never looks at.
                        SetRSSIThresholdDialog.this.actionPerformed(new ActionEvent(this, 0, "save"));
                        break;
                    }
                }

                // Released and typed keys need no handling; these empty methods are present
                // because KeyListener requires all three.
                @Override
                public void keyReleased(KeyEvent arg0) {
                }

                @Override
                public void keyTyped(KeyEvent arg0) {
                }
            });
        }
        return smartField;
    }

    /**
     * This method initializes sensorField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getSensorField() {
        // Built the same way as getSmartField, starting from sensorRssiText and with the same
        // Enter-key shortcut to Save.
        if (sensorField == null) {
            sensorField = new JTextField(sensorRssiText);
            sensorField
                    .setDocument(new SignedIntegerDocument(3, 100, -100));
            sensorField.setText(sensorRssiText);
            // Catch enter key
            sensorField.addKeyListener(new KeyListener() {
                @Override
                public void keyPressed(KeyEvent ke) {
                    switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        SetRSSIThresholdDialog.this.actionPerformed(new ActionEvent(this, 0, "save"));
                        break;
                    }
                }

                @Override
                public void keyReleased(KeyEvent arg0) {
                }

                @Override
                public void keyTyped(KeyEvent arg0) {
                }
            });
        }
        return sensorField;
    }

}
