/*
 * A modal dialog asks for one count between 1 and maxAmount, seeded from and written back to the
 * shared AppSettings.eboxChannelAmount. The constructor clamps the stored count into the spinner's
 * range before building the model. showDialog blocks until actionPerformed closes the dialog, then
 * saves and returns result. Cancel or closing the window returns 0, and that 0 is also stored as
 * the shared count.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.SensorIcons;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog asking for the eBox channel amount.
 */
public final class ChannelRequestDialog extends JDialog implements ActionListener {

    /** Serial version UID. */
    private static final long serialVersionUID = -6190507868569529166L;

    /** The content panel. */
    private final JPanel contentPanel = new JPanel();
    /**
     * Stays 0 unless OK is pressed; showDialog both returns it and writes it into AppSettings.
     */
    private int result = 0;
    /** The spinner. */
    private JSpinner spinner;
    
    
    /** The language. */
    private static Properties language = AirConfig.getLanguage();

    /**
     * Builds the eBox channel request dialog.
     */
    public ChannelRequestDialog(final int maxAmount) {
        // Only the 265x170 size lasts, because showDialog repositions the dialog with
        // setLocationRelativeTo.
        this.setBounds(AirConfig.getCenterX(), AirConfig.getCenterY(), 265, 170);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
        this.contentPanel.setLayout(null);
        // The stored count is capped at maxAmount: a stored 8 with maxAmount 4 starts the spinner
        // at 4.
        int amount = AppSettings.eboxChannelAmount;
        if(amount > maxAmount) {
        	amount = maxAmount;
        }
        // a cancelled dialog stores 0, which is below the spinner minimum
        if(amount < 1) {
        	amount = 1;
        }
        spinner = new JSpinner();
        // SpinnerNumberModel throws IllegalArgumentException if the start value lies outside
        // min..max. The clamping above keeps it inside only while maxAmount is at least 1.
        spinner.setModel(new SpinnerNumberModel(amount, 1, maxAmount, 1));
        spinner.setFont(new Font("Tahoma", Font.BOLD, 21));
        spinner.setBounds(174, 27, 65, 41);
        contentPanel.add(spinner);
        
        final JLabel channelLabel = new JLabel(language.getProperty("ChannelRequesteBox.lblChannel"));
        channelLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 17));
        channelLabel.setBounds(10, 27, 154, 41);
        contentPanel.add(channelLabel);
        final JPanel buttonPane = new JPanel();
                buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
                this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
        final JButton okButton = new JButton(language.getProperty("ChannelRequesteBox.btnOK"));
                okButton.setActionCommand("OK");
                okButton.addActionListener(this);
                buttonPane.add(okButton);
                // Pressing Enter in the dialog fires OK through actionPerformed.
                this.getRootPane().setDefaultButton(okButton);
        final JButton cancelButton = new JButton(language.getProperty("ChannelRequesteBox.btnCancel"));
                cancelButton.setActionCommand("Cancel");
                cancelButton.addActionListener(this);
                buttonPane.add(cancelButton);
    }

    /**
     * Show dialog.
     *
     * @return the selected channel amount, 0 if cancelled
     */
    final int showDialog() {
        // Modal is set before setVisible, so the call below blocks until the dialog is disposed.
        this.setModal(true);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setIconImage(SensorIcons.getOemSoftwareIcon());
        this.setTitle(language.getProperty("ChannelRequesteBox.Title"));
        this.setLocationRelativeTo(AirConfig.getContentPanel());
        this.setVisible(true);
        // Runs only after the dialog has closed, so the next construction starts from this choice;
        // after a cancel that is the stored 0.
        AppSettings.eboxChannelAmount = this.result;
        return this.result;
    }

    /**
     * OnActionPerformed.
     *
     * @param event the event
     */
    @Override
	public final void actionPerformed(final ActionEvent event) {        
        if (event.getActionCommand().equals("OK")) {
            // The model was built from int arguments, so its value is an Integer.
            result = (Integer) spinner.getValue();
        }
        // Disposing ends the modal wait in showDialog.
        this.setVisible(false);
        this.dispose();
    }
}
