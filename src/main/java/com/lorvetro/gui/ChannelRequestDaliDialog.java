/*
 * A modal dialog asks for a count from 1 to 4 and a base address from 0 to 63, then returns both
 * as a two-element int array. The constructor places the spinners, labels, red warning text and
 * OK/Cancel buttons by absolute position. showDialog makes the dialog modal and shows it, which
 * blocks until actionPerformed hides and disposes it, and then returns the result array. Only OK
 * copies the spinner values into the array. Cancel or closing the window leaves it at {0, 0}, so a
 * caller can tell that nothing was chosen because result[0] is 0 while the count spinner never
 * goes below 1.
 */
package com.lorvetro.gui;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import com.lorvetro.dialog.SensorIcons;

/**
 * Dialog asking for the DALI channel amount and base address.
 */
public final class ChannelRequestDaliDialog extends JDialog implements ActionListener {

    /** Serial version UID. */
    private static final long serialVersionUID = -6190507868569529166L;

    /** The content panel. */
    private final JPanel contentPanel = new JPanel();
    
    /** The result: channel amount and base address. */
    private int[] result = new int[2];
    
    /** The spinner imported channels amount. */
    private JSpinner amountSpinner;
    
    /** The language. */
    private static Properties language = AirConfig.getLanguage();
    
    /** The spinner imported base address. */
    private JSpinner baseAddressSpinner;

    /**
     * Builds the DALI channel request dialog.
     */
    public ChannelRequestDaliDialog() {
        // Only the 282x266 size lasts, because showDialog later calls setLocationRelativeTo, which
        // moves the dialog away from this position.
        this.setBounds(AirConfig.getCenterX(), AirConfig.getCenterY(), 282, 266);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
        // With a null layout, every child must get explicit bounds; a child added without
        // setBounds has zero size and does not show.
        this.contentPanel.setLayout(null);
        
                this.amountSpinner = new JSpinner();
                // The spinner starts at 4, which is also its maximum, so the count can only be
                // lowered to 1, 2 or 3.
                this.amountSpinner.setModel(new SpinnerNumberModel(4, 1, 4, 1));
                this.amountSpinner.setFont(new Font("Tahoma", Font.BOLD, 21));
                this.amountSpinner.setBounds(174, 81, 85, 41);
                this.contentPanel.add(this.amountSpinner);
        final JLabel lblAmount = new JLabel(language.getProperty("ChannelRequestDALI.lblChannelAmount"));
                lblAmount.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 17));
                lblAmount.setBounds(10, 81, 154, 41);
                this.contentPanel.add(lblAmount);
        
        this.baseAddressSpinner = new JSpinner();
        // The base address starts at 0 and is limited to 0..63 in steps of 1.
        this.baseAddressSpinner.setModel(new SpinnerNumberModel(0, 0, 63, 1));
                this.baseAddressSpinner.setFont(new Font("Tahoma", Font.BOLD, 21));
                this.baseAddressSpinner.setBounds(174, 133, 85, 41);
                this.contentPanel.add(this.baseAddressSpinner);
        final JLabel lblAddress = new JLabel(language.getProperty("ChannelRequestDALI.lblBaseAddress"));
                lblAddress.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 17));
                lblAddress.setBounds(10, 133, 154, 41);
                this.contentPanel.add(lblAddress);
        final JLabel lblTheDriverWill = new JLabel(language.getProperty("ChannelRequestDALI.lblWarning"));
                lblTheDriverWill.setForeground(Color.RED);
                lblTheDriverWill.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 16));
                lblTheDriverWill.setHorizontalAlignment(SwingConstants.CENTER);
                lblTheDriverWill.setBounds(10, 11, 249, 59);
                this.contentPanel.add(lblTheDriverWill);
        final JPanel buttonPane = new JPanel();
                buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
                this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
        final JButton okButton = new JButton(language.getProperty("ChannelRequestDALI.btnOK"));
                okButton.setActionCommand("OK");
                okButton.addActionListener(this);
                buttonPane.add(okButton);
                // Pressing Enter in the dialog fires the OK button, so it takes the same path
                // through actionPerformed as a click.
                this.getRootPane().setDefaultButton(okButton);
        final JButton cancelButton = new JButton(language.getProperty("ChannelRequestDALI.btnCancel"));
                cancelButton.setActionCommand("Cancel");
                cancelButton.addActionListener(this);
                buttonPane.add(cancelButton);
    }

    /**
     * Show dialog.
     *
     * @return the channel amount and base address
     */
    public final int[] showDialog() {
        // Modal must be set before setVisible, so that setVisible(true) blocks and the return
        // below sees the value the buttons wrote.
        this.setModal(true);
        // Closing from the title bar disposes the dialog without calling actionPerformed, so
        // result stays {0, 0}.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setIconImage(SensorIcons.getOemSoftwareIcon());
        this.setTitle(language.getProperty("ChannelRequestDALI.Title"));
        this.setLocationRelativeTo(AirConfig.getContentPanel());
        this.setVisible(true);
        // This is the same array instance that actionPerformed filled in.
        return this.result;
    }

    /**
     * OnActionPerformed.
     *
     * @param event the event
     */
    @Override
	public final void actionPerformed(final ActionEvent event) {        
        // Any command other than "OK", here "Cancel", skips the copy and only closes the dialog.
        if (event.getActionCommand().equals("OK")) {
            
            try {
                // commitEdit moves typed but uncommitted text into the spinner model; without it,
                // getValue returns the earlier value. If the text cannot be parsed, the exception
                // is swallowed and the last valid value is used.
                this.amountSpinner.commitEdit();
            } catch (Exception ex) { // ignore   
            }
            
            try {
                this.baseAddressSpinner.commitEdit();
            } catch (Exception ex) { // ignore
            }

            // Both models were built from int arguments, so their values are Integer and these
            // casts hold.
            this.result[0] = (Integer) this.amountSpinner.getValue();
            this.result[1] = (Integer) this.baseAddressSpinner.getValue();
        }
        
        // Hiding and disposing ends the modal wait, and showDialog goes on to return result.
        this.setVisible(false);
        this.dispose();
    }
}
