/*
 * Shows a modal dialog with a caller-supplied window title, two header lines and a read-only,
 * scrollable message, closed by a single button. The constructor stores the texts before
 * initialize runs, because the lazy getters read them when they build the components. All panels
 * use absolute positioning: the header takes y 0–60, the message area 60–360 and the button strip
 * 360–420, inside a fixed, non-resizable 600×451 window.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class ErrorMessageDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1711625397641361564L;
	private static Properties language = AirConfig.getLanguage();
	private JPanel mainPanel;
	private WizardHeader headerPanel;
	private JPanel contentPanel;
	private JPanel buttonPanel;
	private JButton closeButton;
	private JPanel messagePanel = null;
	private JScrollPane scrollPane;
	
	private String header1, header2, message;
	
	public ErrorMessageDialog( String argTitle, String argHeader1, String argHeader2, String argMessage )
	{	
		this.setTitle( argTitle );
		this.setIconImage( SensorIcons.getOemSoftwareIcon() );
		header1 = argHeader1;
		header2 = argHeader2;
		message = argMessage;
		// initialize must come last, because getHeaderPanel and getScrollPane read header1,
		// header2 and message.
		initialize();
	}

	private void initialize()
	{		
		this.setContentPane( this.getMainPane() );
		this.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		this.setResizable( false );
		this.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosed( WindowEvent e )
			{
			}
		} );
		// The fixed size matches the absolute bounds of the child panels. Because the dialog
		// cannot be resized, those bounds never have to adapt.
		this.setSize( 600, 451 );
		setLocationRelativeTo( AirConfig.getContentPanel() );
		setModal( true );
	}
	
	private JPanel getMainPane()
	{
		if( mainPanel == null )
		{
			mainPanel = new JPanel();
			// With no layout manager, each child is placed only by the size and location it sets
			// on itself.
			mainPanel.setLayout( null );
			mainPanel.add( getHeaderPanel() );
			mainPanel.add( getContentPanel() );
			mainPanel.add( getButtonPanel() );
		}
		return mainPanel;
	}
	
	private WizardHeader getHeaderPanel()
	{
		if( headerPanel == null )
		{
			headerPanel = new WizardHeader();
			headerPanel.setBounds( 0, 0, 595, 60 );
			headerPanel.setImage( SensorIcons.getOemSoftwareIcon() );
			headerPanel.setTitle( header1 );
			headerPanel.setText( header2 );
		}
		return headerPanel;
	}

	private JPanel getContentPanel()
	{
		if( contentPanel == null )
		{
			contentPanel = new JPanel();
			// Starts at y 60, directly under the 60-pixel header, and ends at y 360, where the
			// button panel begins.
			contentPanel.setSize( 595, 300 );
			contentPanel.setLocation( 0, 60 );
			contentPanel.setLayout( null );
			contentPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
			contentPanel.add( getMessagePanel() );
		}
		return contentPanel;
	}
	
	private JPanel getMessagePanel()
	{
		if( messagePanel == null )
		{
			messagePanel = new JPanel();
			messagePanel.setLocation( 5, 5 );
			// The 5-pixel inset on each side keeps the titled border inside the etched border of
			// the content panel: 595 − 2×5 = 585 wide.
			messagePanel.setSize( 585, 285 );
			messagePanel.setLayout( null );
			messagePanel.setBorder( new javax.swing.border.TitledBorder( null, language.getProperty("ErrorMessageDialog.Output"), TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
			messagePanel.add( getScrollPane() );
		}
		return messagePanel;
	}
	
	private JScrollPane getScrollPane()
	{
		if( scrollPane == null )
		{
			JTextPane textPane = new JTextPane();
			textPane.setEditable( false );
			// The vertical scrollbar is always shown and the horizontal one never, so the message
			// scrolls only vertically.
			scrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			scrollPane.setSize( 568, 260 );
			scrollPane.setLocation( 8, 17 );
			scrollPane.setAutoscrolls( false );
			scrollPane.setViewportView( textPane );
			scrollPane.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED ) );
			// The message is set once, when the component is first built. The pane is not
			// editable, so the user cannot change the text.
			textPane.setText( message );
		}
		return scrollPane;
	}

	private JPanel getButtonPanel()
	{
		if( buttonPanel == null )
		{
			buttonPanel = new JPanel();
			buttonPanel.setSize( 595, 60 );
			buttonPanel.setLocation( 0, 360 );
			buttonPanel.setLayout( null );
			buttonPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
			buttonPanel.add( getCloseButton() );
		}
		return buttonPanel;
	}
	
	private JButton getCloseButton()
	{
		if( closeButton == null )
		{
			closeButton = new JButton();
			closeButton.setSize( 100, 30 );
			// x 482 plus the 100-pixel width ends at 582, near the right edge of the 595-wide
			// button panel.
			closeButton.setLocation( 482, 15 );
			closeButton.setText( language.getProperty( "ErrorMessageDialog.btn_Close" ) );
			closeButton.setPreferredSize( new Dimension( 100, 25 ) );
			closeButton.setMaximumSize( new Dimension( 100, 24 ) );
			closeButton.setMinimumSize( new Dimension( 100, 24 ) );
			closeButton.setActionCommand( "close" );
			closeButton.addActionListener( this );
		}
		return closeButton;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Only "close" is handled. The dialog is hidden and then disposed, which releases its
		// window resources.
		switch( e.getActionCommand() )
		{
			case "close":
				this.setVisible( false );
				this.dispose();
				break;
			default:
				break;
		}
	}
}
