/*
 * Asks the user for an RSSI value in a small modal dialog and returns it as a positive number. The
 * constructor lays out a spinner, two labels and OK/Cancel buttons. showDialog makes the dialog
 * modal and shows it, which blocks the caller. The dialog itself handles both buttons in
 * actionPerformed, which stores the result and disposes the window. showDialog then returns that
 * stored result.
 */
package com.lorvetro.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lorvetro.dialog.SensorIcons;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class QueryRssiDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -6190507868569529166L;
	
	private final JPanel contentPanel = new JPanel();
	private JSpinner rssiSpinner;
	/**
	 * Stays -1 unless OK is pressed, so Cancel and closing the window both make showDialog return
	 * -1.
	 */
	private int result = -1;
	private static java.util.Properties language = AirConfig.getLanguage();
	
	public QueryRssiDialog()
	{
		
		setBounds( AirConfig.getCenterX(), AirConfig.getCenterY(), 282, 266 );
		getContentPane().setLayout( new BorderLayout() );
		contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		getContentPane().add( contentPanel, BorderLayout.CENTER );
		// With no layout manager, every child must be placed by its own setBounds coordinates
		// inside this panel.
		contentPanel.setLayout( null );
		
		rssiSpinner = new JSpinner();
		// Values run from -99 to -40 in steps of 1 and start at -60, so the user edits the value
		// as a negative number.
		rssiSpinner.setModel( new SpinnerNumberModel( -60, -99, -40, 1 ) );
		rssiSpinner.setFont( new Font( "Tahoma", Font.BOLD, 21 ) );
		rssiSpinner.setBounds( 174, 133, 85, 41 );
		contentPanel.add( rssiSpinner );
		
		JLabel lblValue = new JLabel( language.getProperty( "RemoteManagement.QueryRSSIDialog.lblRSSI" ) );
		lblValue.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 17 ) );
		lblValue.setBounds( 10, 133, 154, 41 );
		contentPanel.add( lblValue );
		
		JLabel lblMain = new JLabel( language.getProperty( "RemoteManagement.QueryRSSIDialog.lblMain" ) );
		lblMain.setForeground( Color.RED );
		lblMain.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 16 ) );
		lblMain.setHorizontalAlignment( SwingConstants.CENTER );
		lblMain.setBounds( 10, 11, 249, 59 );
		contentPanel.add( lblMain );
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		getContentPane().add( buttonPane, BorderLayout.SOUTH );
		
		JButton okButton = new JButton( language.getProperty( "RemoteManagement.QueryRSSIDialog.btnOK" ) );
		okButton.setActionCommand( "OK" );
		okButton.addActionListener( this );
		buttonPane.add( okButton );
		// Makes Enter act as the OK button, which goes through the same actionPerformed path.
		getRootPane().setDefaultButton( okButton );
		
		JButton cancelButton = new JButton( language.getProperty( "RemoteManagement.QueryRSSIDialog.btnCancel" ) );
		cancelButton.setActionCommand( "Cancel" );
		cancelButton.addActionListener( this );
		buttonPane.add( cancelButton );
				
	}
	
	public final int showDialog()
	{
		
		setModal( true );
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		setIconImage( SensorIcons.getOemSoftwareIcon() );
		setTitle( language.getProperty( "RemoteManagement.QueryRSSIDialog.Title" ) );
		setLocationRelativeTo( AirConfig.getContentPanel() );
		// Because the dialog is modal, this call blocks until actionPerformed hides and disposes
		// it, so result already holds the final value on the next line.
		setVisible( true );
		return result;
		
	}
	
	@Override
	public final void actionPerformed( ActionEvent e )
	{
		
		if ( e.getActionCommand().equals( "OK" ) )
		{
			try
			{
				
				// Pushes text typed into the spinner but not yet committed into the model. If the
				// text is invalid, the exception is ignored and the spinner's last valid value is
				// used.
				rssiSpinner.commitEdit();
				
			}
			catch ( Exception exc )
			{
				// do nothing here
			}
			// Negates the spinner value, so -60 becomes 60 and the spinner's range maps to 40..99,
			// kept apart from the -1 returned on Cancel.
			result = -(Integer)rssiSpinner.getValue();
		}
		
		// Reached for both OK and Cancel, which lets the blocked showDialog call return.
		setVisible( false );
		dispose();
	}
	
}
