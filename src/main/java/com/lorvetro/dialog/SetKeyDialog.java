/*
 * Shows a modal dialog with three masked numeric fields, prefilled from AppSettings.key1 to key3
 * as zero-padded three-digit text, and stores the edited numbers back when Save is pressed. The
 * constructor builds the whole component tree once through lazily initialised getters, starting
 * from getMainPanel, which pulls in the header, the key panels and the button panel. Both buttons
 * send their clicks to actionPerformed on this dialog, which tells them apart by action command.
 * Save parses all three fields, writes the values into AppSettings and persists them through
 * saveConfiguration, then falls through into the cancel branch, so a successful save also closes
 * the dialog.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own ActionListener, so both buttons share one handler; a new button needs its own
 * action command and a matching case in the switch.
 */
public final class SetKeyDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 3124515714752308336L;

    /**
     * Loaded once when the class is initialised and shared by every instance; all visible text is
     * looked up here by key, and Properties.getProperty yields null for a key that is absent.
     */
    private static Properties  language = AirConfig.getLanguage();

    /**
     * Each component field starts null and is filled by its getter on first call, so code building
     * the layout must go through the getters rather than read the fields directly.
     */
    private JPanel             mainPanel;
    private WizardHeader       header;
    private JPanel             keysPanel;
    private JPanel             key1Panel = null;
    private JPanel             key2Panel = null;
    private JPanel             key3Panel = null;
    /**
     * Password fields mask the key digits while they are typed; actionPerformed reads their text
     * only when Save is pressed.
     */
    private JPasswordField     key1Field = null;
    private JPasswordField     key2Field = null;
    private JPasswordField     key3Field = null;

    // Button panel
    private JPanel             buttonPanel;
    private JButton            saveButton;
    private JButton            cancelButton;

    /**
     * Creates the modal dialog
     */
    public SetKeyDialog() {
        super();
        setTitle(language.getProperty("SetKeyDialog.Title"));
        setSize(444, 353);

        // Setup display
        setContentPane(getMainPanel());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.pack();
        // The minimum size is set after pack, and resizing is then switched off, so the packed
        // layout is the size the user sees.
        setMinimumSize(new Dimension(280, 253));
        setResizable(false);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                return;
            }
        });
        // Dialog is centered on the application's content panel
        setLocationRelativeTo(AirConfig.getContentPanel());
        // Because the dialog is modal, a later setVisible(true) by the caller blocks until the
        // dialog is disposed by Save or Cancel or closed from its window frame.
        setModal(true);
    }

    /**
     * Stacks the header, key area and buttons in one column at rows 0, 1 and 2; only the key area
     * has weights, so it alone takes any extra space in both directions.
     */
    private JPanel getMainPanel() {
        if (mainPanel == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weightx = 1.0D;
            gridBagConstraints1.weighty = 1.0D;
            gridBagConstraints1.gridy = 1;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridy = 0;
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.add(getHeader(), gridBagConstraints);
            mainPanel.add(getKeysPanel(), gridBagConstraints1);
            mainPanel.add(getButtonPanel(), buttonPanelConstraints());
        }
        return mainPanel;
    }

    /**
     * Places the three key panels in rows 0 to 2 of a single column, each with a 5-pixel gap below
     * it and stretched to the full width.
     */
    private JPanel getKeysPanel() {
        if (keysPanel == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.weightx = 1.0D;
            gridBagConstraints1.gridy = 0;
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.insets = new Insets(0, 0, 5, 0);
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.gridy = 1;

            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.insets = new Insets(0, 0, 5, 0);
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints7.weightx = 1.0D;
            gridBagConstraints7.gridy = 2;

            keysPanel = new JPanel();
            GridBagLayout keysPanelLayout = new GridBagLayout();
            keysPanel.setLayout(keysPanelLayout);
            // The third row's weight of 1.0 gives it all spare height, which keeps the first two
            // key panels packed at the top.
            keysPanelLayout.rowWeights = new double[] { 0.0, 0.0, 1.0 };
            keysPanelLayout.columnWeights = new double[] { 1.0 };
            keysPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            keysPanel.add(getKey1Panel(), gridBagConstraints1);
            keysPanel.add(getKey2Panel(), gridBagConstraints3);
            keysPanel.add(getKey3Panel(), gridBagConstraints7);
        }
        return keysPanel;
    }

    /**
     * Wraps key 1's field in an etched border whose caption comes from the language table; the
     * field fills the panel's width. The key 2 and key 3 panels below repeat this with their own
     * caption key and field.
     */
    private JPanel getKey1Panel() {
        if (key1Panel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.gridx = 0;
            key1Panel = new JPanel();
            key1Panel.setLayout(new GridBagLayout());
            key1Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetKeyDialog.Key1"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
            key1Panel.add(createKey1Field(), gridBagConstraints3);
        }
        return key1Panel;
    }

    private JPanel getKey2Panel() {
        if (key2Panel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.gridx = 0;
            key2Panel = new JPanel();
            key2Panel.setLayout(new GridBagLayout());
            key2Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetKeyDialog.Key2"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
            key2Panel.add(createKey2Field(), gridBagConstraints3);
        }
        return key2Panel;
    }

    private JPanel getKey3Panel() {
        if (key3Panel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.gridx = 0;
            key3Panel = new JPanel();
            key3Panel.setLayout(new GridBagLayout());
            key3Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), language.getProperty("SetKeyDialog.Key3"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11), null));
            key3Panel.add(createKey3Field(), gridBagConstraints3);
        }
        return key3Panel;
    }

    /**
     * Built fresh on each call: row 2 of the main panel, stretched across but given no weight, so
     * the button row keeps its preferred height.
     */
    private GridBagConstraints buttonPanelConstraints() {
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.gridy = 2;
        return gridBagConstraints2;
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
            header.setTitle(language.getProperty("SetKeyDialog.WizHeader1"));
            header.setText(language.getProperty("SetKeyDialog.WizHeader2"));
        }
        return header;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the action command is read, so an event from any source works as long as it carries
        // "save" or "cancel"; any other command does nothing.
        String cmd = e.getActionCommand();
        switch (cmd) {
        case "save":
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text. All three
            // keys are parsed before any is assigned. On failure the user is told, the dialog stays
            // open, no key changes, and saveConfiguration is not reached.
            int k1, k2, k3;
            try {
                k1 = Integer.parseInt(key1Field.getText());
                k2 = Integer.parseInt(key2Field.getText());
                k3 = Integer.parseInt(key3Field.getText());
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, language.getProperty("SetKeyDialog.WizHeader2"), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Reached only when all three parses succeed, so the three keys are always updated
            // together.
            AppSettings.key1 = k1;
            AppSettings.key2 = k2;
            AppSettings.key3 = k3;
            // There is no break, so control falls through into the cancel case and a successful
            // save also hides and disposes the dialog.
            AppSettings.saveConfiguration();
        case "cancel":
            // Hiding and then disposing ends the caller's modal wait and releases the window's
            // native resources.
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Save gets all the spare width and is anchored east, so it sits right beside Cancel at the
     * right edge; Cancel, added second, lands in the next column with no left inset.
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
            buttonPanel.add(getCancelButton(), gridBagConstraints3);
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
            saveButton.setText(language.getProperty("SetKeyDialog.btnSAVE"));
            saveButton.setPreferredSize(new Dimension(100, 25));
            saveButton.setMaximumSize(new Dimension(100, 24));
            saveButton.setMinimumSize(new Dimension(100, 24));
            // actionPerformed switches on this string, so changing it here means changing the
            // matching case label too.
            saveButton.setActionCommand("save");
            saveButton.addActionListener(this);
        }
        return saveButton;
    }

    /**
     * This method initializes cancelButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(language.getProperty("SetKeyDialog.btnCANCEL"));
            cancelButton.setPreferredSize(new Dimension(100, 25));
            cancelButton.setMaximumSize(new Dimension(100, 24));
            cancelButton.setMinimumSize(new Dimension(100, 24));
            cancelButton.setActionCommand("cancel");
            cancelButton.addActionListener(this);
        }
        return cancelButton;
    }

    /**
     * Creates key 1's field once and installs an IntegerRangeDocument before any text is set, so
     * the initial value is inserted through that document; the stored key is shown left-padded
     * with zeros.
     */
    private JPasswordField createKey1Field() {
        if (key1Field == null) {
            key1Field = new JPasswordField();
            key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
            String tempS = Integer.valueOf(AppSettings.key1).toString();
            int digits = tempS.length();
            // Pad with leading zeros to three digits
            for (int i = digits; i < 3; i++) {
                // For a stored key of 7, tempS is "7" with one digit, so the loop runs for i = 1
                // and 2 and yields "007"; a value with three or more digits is left as it is.
                tempS = "0" + tempS;
            }
            key1Field.setText(tempS);
            key1Field.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return key1Field;
    }

    /**
     * Same steps as createKey1Field, using AppSettings.key2 as the initial value.
     */
    private JPasswordField createKey2Field() {
        if (key2Field == null) {
            key2Field = new JPasswordField();
            key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
            String tempS = Integer.valueOf(AppSettings.key2).toString();
            int digits = tempS.length();
            for (int i = digits; i < 3; i++) {
                tempS = "0" + tempS;
            }
            key2Field.setText(tempS);
            key2Field.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return key2Field;
    }

    /**
     * Same steps as createKey1Field, using AppSettings.key3 as the initial value.
     */
    private JPasswordField createKey3Field() {
        if (key3Field == null) {
            key3Field = new JPasswordField();
            key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
            String tempS = Integer.valueOf(AppSettings.key3).toString();
            int digits = tempS.length();
            for (int i = digits; i < 3; i++) {
                tempS = "0" + tempS;
            }
            key3Field.setText(tempS);
            key3Field.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return key3Field;
    }

}
