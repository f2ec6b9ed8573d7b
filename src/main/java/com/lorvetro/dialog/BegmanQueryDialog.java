/*
 * Modal dialog that collects a four-part dotted address and an ERP2 flag, then passes them to the
 * device dispatcher. The constructor lays out four octet fields separated by dot labels, the check
 * box, and the Query and Cancel buttons. actionPerformed joins the octets, refuses to query while
 * any octet is empty, and calls query, which makes the two dispatcher calls in order. Subclasses
 * can replace query, because it and the check box are protected.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class BegmanQueryDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 7281626915907692890L;
	protected final JPanel contentPanel = new JPanel();
	private JTextField octetField1;
	private JTextField octetField2;
	private JTextField octetField3;
	private JTextField octetField4;
	/**
	 * Loaded once when the class is initialised and shared by every instance; each visible text is
	 * looked up from it by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	protected JCheckBox erp2CheckBox;

	/**
	 * Create the dialog.
	 */
	public BegmanQueryDialog()
	{
		setBounds(100, 100, 490, 219);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each component below is placed only by its setBounds rectangle,
		// so resizing the dialog does not move anything.
		contentPanel.setLayout(null);		
		
		setIconImage(SensorIcons.getOemSoftwareIcon());
		setTitle(language.getProperty("BEGmanQuery.Title"));
		setLocationRelativeTo(AirConfig.getContentPanel());
		// Because the dialog is modal, showing it blocks the caller until actionPerformed disposes
		// it.
		setModal(true);

		octetField1 = new JTextField();
		octetField1.setHorizontalAlignment(SwingConstants.CENTER);
		octetField1.setFont(new Font("Tahoma", Font.BOLD, 17));
		octetField1.setDocument(new IntegerRangeDocument(3, 255));		
		octetField1.setBounds(10, 60, 90, 30);
		contentPanel.add(octetField1);
		octetField1.setColumns(10);
		
		octetField2 = new JTextField();
		octetField2.setHorizontalAlignment(SwingConstants.CENTER);
		octetField2.setFont(new Font("Tahoma", Font.BOLD, 17));
		octetField2.setColumns(10);
		octetField2.setDocument(new IntegerRangeDocument(3, 255));		
		octetField2.setBounds(130, 60, 90, 30);
		contentPanel.add(octetField2);
		
		octetField3 = new JTextField();
		octetField3.setHorizontalAlignment(SwingConstants.CENTER);
		octetField3.setFont(new Font("Tahoma", Font.BOLD, 17));
		octetField3.setColumns(10);
		octetField3.setDocument(new IntegerRangeDocument(3, 255));		
		octetField3.setBounds(250, 60, 90, 30);
		contentPanel.add(octetField3);
		
		octetField4 = new JTextField();
		octetField4.setHorizontalAlignment(SwingConstants.CENTER);
		octetField4.setFont(new Font("Tahoma", Font.BOLD, 17));
		octetField4.setColumns(10);
		octetField4.setDocument(new IntegerRangeDocument(3, 255));		
		octetField4.setBounds(370, 60, 90, 30);
		contentPanel.add(octetField4);
		
		JLabel label_1 = new JLabel(".");
		label_1.setFont(new Font("Tahoma", Font.BOLD, 17));
		label_1.setBounds(112, 75, 23, 14);
		contentPanel.add(label_1);
		
		JLabel label = new JLabel(".");
		label.setFont(new Font("Tahoma", Font.BOLD, 17));
		label.setBounds(232, 75, 23, 14);
		contentPanel.add(label);
		
		JLabel label_2 = new JLabel(".");
		label_2.setFont(new Font("Tahoma", Font.BOLD, 17));
		label_2.setBounds(352, 75, 23, 14);
		contentPanel.add(label_2);
		
		JLabel lblNewLabel = new JLabel(language.getProperty("BEGmanQuery.Label"));
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
		lblNewLabel.setBounds(10, 21, 450, 14);
		contentPanel.add(lblNewLabel);
		
		erp2CheckBox = new JCheckBox("ERP2");
		erp2CheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
		erp2CheckBox.setBounds(368, 105, 58, 23);
		contentPanel.add(erp2CheckBox);
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton queryButton = new JButton(language.getProperty("BEGmanQuery.btnQuery"));
				queryButton.setActionCommand("Query");
				queryButton.addActionListener(this);
				buttonPane.add(queryButton);
				// Pressing Enter anywhere in the dialog fires the Query button.
				getRootPane().setDefaultButton(queryButton);
			}
			{
				JButton cancelButton = new JButton(language.getProperty("BEGmanQuery.btnCancel"));
				cancelButton.setActionCommand("Cancel");
				cancelButton.addActionListener(this);
				buttonPane.add(cancelButton);
			}
		}
    }
	
    @Override
    public final void actionPerformed(ActionEvent e)
	{
        // Any command other than Query, including Cancel, skips straight to closing the dialog.
        if (e.getActionCommand().equals("Query"))
        {
        	// Build the IP address from the four octets
        	String ip = octetField1.getText()+"."+octetField2.getText()+"."+octetField3.getText()+"."+octetField4.getText();
        	// If any octet is empty, the warning is shown and return keeps the dialog open for
        	// correction. Without this check, octets 1, 2, empty and 4 would build "1.2..4".
        	if (octetField1.getText().isEmpty() || octetField2.getText().isEmpty()
        			|| octetField3.getText().isEmpty() || octetField4.getText().isEmpty())
        	{
        		// Reuses the instruction label's text as the warning message, with the dialog
        		// title as its caption.
        		JOptionPane.showMessageDialog(this, language.getProperty("BEGmanQuery.Label"), getTitle(), JOptionPane.WARNING_MESSAGE);
        		return;
        	}
        	
        	// Only reached when all four octets are filled; the dialog closes below once query
        	// returns.
        	query(ip, erp2CheckBox.isSelected());
        }		
        setVisible(false);
        dispose();
    }

    /**
     * Opens the LAN link to the box at ip and sends it the status request.
     */
    protected void query(String ip, boolean erp2)
    {
    	// The same key -1L goes to this call and to the lookup on the next line. That lookup runs
    	// after this call and calls requestStatus on what it returns.
    	DeviceMessageDispatcher.addErp2Device(-1L, ip, true, erp2);
    	DeviceMessageDispatcher.findEbox2Connection(-1L).requestStatus();
    }
}
