/*
 * Lets the user choose a numeric offset that is added to a channel's base ID to form a new
 * repeated ID for one sensor of a group device. The constructor finds which of the group's two
 * channels holds the sensor and takes that channel's base ID. It then collects the offsets already
 * used on that channel before building the lazily created Swing components. The field starts at
 * the lowest free offset and is validated at once. Preview only re-validates, while Save
 * validates, writes baseID + offset to the sensor, disposes the dialog and refreshes the page.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.RepeatedSensor;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class EnterIdOffsetDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1711625397641361564L;
	private static Properties language = AirConfig.getLanguage();
	private JPanel mainPanel;
	private WizardHeader headerPanel;
	private JPanel idAndOffsetPanel;
	private JPanel buttonPanel;
	private JButton saveButton;
	private JButton closeButton;
	private JPanel idPanel = null;
	private JPanel offsetPanel = null;
	private JLabel baseIdLabel;
	private JLabel repeatedIdLabel;
	private JLabel baseIdValueLabel;
	private JLabel newIdLabel;
	private JButton previewButton;
	private JTextField offsetField;
	
	private XLaterDevice sensorGroup;
	private RepeatedSensor sensor;
	private int groupIndex = -1;
	private int[] usedOffsets;
	private long baseID;
	
	public EnterIdOffsetDialog( XLaterDevice group, RepeatedSensor repeatedSensor )
	{	
		this.setTitle( language.getProperty( "EnterIDOffsetDialog.Title" ) );
		this.setIconImage( SensorIcons.getOemSoftwareIcon() );
		sensorGroup = group;
		sensor = repeatedSensor;
		// If the sensor is on neither channel, groupIndex stays -1 and baseID stays 0 when
		// loadUsedOffsets runs.
		if( group.getDevicesOnChannel( 0 ).contains( repeatedSensor ) )
		{
			groupIndex = 0;
			baseID = sensorGroup.getBaseIdLong1();
		}
		else if( group.getDevicesOnChannel( 1 ).contains( repeatedSensor ) )
		{
			groupIndex = 1;
			baseID = sensorGroup.getBaseIdLong2();
		}
		// Both steps must come before initialize, because the base ID label reads baseID when it
		// is created and getNextIndex reads usedOffsets.
		loadUsedOffsets();
		initialize();
	}

	private void initialize()
	{		
		this.setContentPane( this.getMainPane() );
		this.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		this.pack();
		// The packed size becomes the minimum, so the window cannot be shrunk below what the
		// layout needs.
		this.setMinimumSize( this.getSize() );
		
		this.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosed( WindowEvent e )
			{
			}
		} );
		// This runs after getMainPane has created offsetField. The validateOffset call fills
		// newIdLabel so the new ID shows before the user does anything.
		offsetField.setText( String.valueOf( getNextIndex() ) );
		validateOffset();
		setLocationRelativeTo( AirConfig.getContentPanel() );
		setModal( true );
	}
	
	/**
	 * Stacks the header in row 0, the ID and offset panels in row 1 (filling both ways) and the
	 * buttons in row 2.
	 */
	private JPanel getMainPane()
	{
		if( mainPanel == null )
		{
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 0;
			mainPanel = new JPanel();
			mainPanel.setLayout( new GridBagLayout() );
			mainPanel.add( getHeaderPanel(), gridBagConstraints2 );
			mainPanel.add( getIdAndOffsetPanel(), gridBagConstraints11 );
			mainPanel.add( getButtonPanel(), gridBagConstraints21 );
		}
		return mainPanel;
	}
	
	private WizardHeader getHeaderPanel()
	{
		if( headerPanel == null )
		{
			headerPanel = new WizardHeader();
			headerPanel.setImage( SensorIcons.getOemSoftwareIcon() );
			headerPanel.setTitle( language.getProperty( "EnterIDOffsetDialog.Header1" ) );
			headerPanel.setText( language.getProperty( "EnterIDOffsetDialog.Header2" ) );
		}
		return headerPanel;
	}
	
	private JPanel getIdAndOffsetPanel()
	{
		if( idAndOffsetPanel == null )
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridy = 1;
			idAndOffsetPanel = new JPanel();
			idAndOffsetPanel.setLayout( new GridBagLayout() );
			idAndOffsetPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
			idAndOffsetPanel.add( getIdPanel(), gridBagConstraints );
			idAndOffsetPanel.add( getOffsetPanel(), gridBagConstraints1 );
		}
		return idAndOffsetPanel;
	}
	
	/**
	 * Puts the base ID label and its value on row 0 and the repeated ID label and the computed new
	 * ID on row 1. Columns 1 to 3 hold nothing, so they take no width.
	 */
	private JPanel getIdPanel()
	{
		if( idPanel == null )
		{
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets( 0, 0, 0, 5 );
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 4;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets( 0, 0, 5, 5 );
			gridBagConstraints5.gridx = 4;
			gridBagConstraints5.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets( 0, 0, 5, 5 );
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			idPanel = new JPanel();
			idPanel.setLayout( new GridBagLayout() );
			idPanel.setBorder( new TitledBorder( null, language.getProperty( "EnterIDOffsetDialog.panel_ID" ), TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
			idPanel.add( getBaseIdLabel(), gridBagConstraints4);
			idPanel.add(getBaseIdValueLabel(), gridBagConstraints5);
			idPanel.add(getRepeatedIdLabel(), gridBagConstraints3);
			idPanel.add(getNewIdLabel(), gridBagConstraints1);
		}
		return idPanel;
	}
	
	private JLabel getBaseIdLabel()
	{
		if( baseIdLabel == null )
		{
			baseIdLabel = new JLabel( language.getProperty( "EnterIDOffsetDialog.lbl_BaseID" ) );
			baseIdLabel.setHorizontalAlignment( SwingConstants.CENTER );
		}
		return baseIdLabel;
	}
	
	private JLabel getBaseIdValueLabel()
	{
		if( baseIdValueLabel == null )
		{
			// The text is fixed when the label is created, so a later change to baseID would not
			// show here.
			baseIdValueLabel = new JLabel( String.valueOf( baseID )  );
		}
		return baseIdValueLabel;
	}
	
	private JLabel getRepeatedIdLabel()
	{
		if( repeatedIdLabel == null )
		{
			repeatedIdLabel = new JLabel( language.getProperty( "EnterIDOffsetDialog.lbl_RepeatedID" ) );
		}
		return repeatedIdLabel;
	}
			
	private JLabel getNewIdLabel()
	{
		if( newIdLabel == null )
		{
			// Stays empty until validateOffset accepts an offset and writes baseID + offset into
			// it.
			newIdLabel = new JLabel( "" );
		}
		return newIdLabel;
	}
	
	private JPanel getOffsetPanel()
	{
		if( offsetPanel == null )
		{
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets( 0, 0, 0, 5 );
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.gridy = 0;
			offsetPanel = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Column 0, which holds the text field, takes all extra width. The preview button sits
			// in column 2 at its own size.
			gridBagLayout.columnWeights = new double[]{1.0D, 0.0D, 0.0D};
			offsetPanel.setLayout( gridBagLayout );
			offsetPanel.setBorder( new javax.swing.border.TitledBorder( null, language.getProperty( "EnterIDOffsetDialog.panel_Offset" ), TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
			offsetPanel.add( getOffsetField(), gridBagConstraints3 );
			offsetPanel.add( getPreviewButton(), gridBagConstraints );
		}
		return offsetPanel;
	}
	
	private JButton getPreviewButton()
	{
		if( previewButton == null )
		{
			previewButton = new JButton();
			previewButton.setText( language.getProperty( "EnterIDOffsetDialog.btn_Preview" ) );
			previewButton.setPreferredSize( new Dimension( 100, 25 ) );
			previewButton.setMaximumSize( new Dimension( 100, 24 ) );
			previewButton.setMinimumSize( new Dimension( 100, 24 ) );
			previewButton.setActionCommand( "preview" );
			previewButton.addActionListener( this );
		}
		return previewButton;
	}
	
	private JTextField getOffsetField()
	{
		if( offsetField == null )
		{
			offsetField = new JTextField();
			offsetField.setFont( new Font( "Tahoma", Font.BOLD, 13 ) );
			offsetField.setColumns( 10 );
			offsetField.setDocument( new IntegerRangeDocument( 3, 127, 0 ) );
			offsetField.setHorizontalAlignment( SwingConstants.CENTER );
		}
		return offsetField;
	}
	
	private JPanel getButtonPanel()
	{
		if( buttonPanel == null )
		{
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets( 5, 0, 5, 5 );
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
			// Weight 1 with east anchoring pushes Save and Close to the right edge of the panel.
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 0.0D;
			buttonPanel = new JPanel();
			buttonPanel.setLayout( new GridBagLayout() );
			buttonPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
			buttonPanel.add( getSaveButton(), gridBagConstraints );
			buttonPanel.add( getCloseButton(), gridBagConstraints1 );
		}
		return buttonPanel;
	}
	
	private JButton getSaveButton()
	{
		if( saveButton == null )
		{
			saveButton = new JButton();
			saveButton.setText( language.getProperty( "EnterIDOffsetDialog.btn_Save" ) );
			saveButton.setPreferredSize( new Dimension( 100, 25 ) );
			saveButton.setMaximumSize( new Dimension( 100, 24 ) );
			saveButton.setMinimumSize( new Dimension( 100, 24 ) );
			saveButton.setActionCommand( "save" );
			saveButton.addActionListener( this );
		}
		return saveButton;
	}
	
	private JButton getCloseButton()
	{
		if( closeButton == null )
		{
			closeButton = new JButton();
			closeButton.setText(language.getProperty("EnterIDOffsetDialog.btn_Close"));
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
		// The commands match those set in the button getters. Preview only recolours the field and
		// updates the new ID label.
		switch( e.getActionCommand() )
		{
			case "preview":
				validateOffset();
				break;
			case "save":
				if( validateOffset() )
				{
					// The label holds the baseID + offset that validateOffset has just written, so
					// the saved ID is the one the user sees.
					sensor.setRepeatedId( Long.parseLong( newIdLabel.getText() ) );
					this.setVisible( false );
					this.dispose();
					AirConfig.refreshPage();
				}
				break;
			case "close":
				this.setVisible( false );
				this.dispose();
				break;
			default:
				break;
		}
	}
	
	private void loadUsedOffsets()
	{
		// One slot per device on the channel, including the sensor being edited, so its current
		// offset counts as used. Every device on the channel must be a RepeatedSensor, or the cast
		// below throws ClassCastException.
		usedOffsets = new int[sensorGroup.getDevicesOnChannel(groupIndex).size()];
		for( int i = 0; i < sensorGroup.getDevicesOnChannel(groupIndex).size(); i++ )
		{
			RepeatedSensor sensorR = (RepeatedSensor)sensorGroup.getDevicesOnChannel(groupIndex).get( i );
			// sensors without a repeated ID are marked with -1
			if( sensorR.getRepeatedId() > 0 )
				usedOffsets[i] = (int) ( sensorR.getRepeatedId() - baseID );
			else
				usedOffsets[i] = -1;
		}
		// Sorting moves the negative markers to the front and the used offsets into ascending
		// order, which getNextIndex depends on.
		Arrays.sort( usedOffsets );
	}
	
	/**
	 * Returns the lowest offset, counting from 0, that the sorted array skips. Example: [-1, 0, 2]
	 * skips one marker, matches 0, then finds 2 where 1 was expected and returns 1. If no gap is
	 * found, nextIndex is returned, so an empty or all-marker array gives 0.
	 */
	private int getNextIndex()
	{
		int markerCount = 0;
		int nextIndex = 0;
		// Counts the leading negative entries. Any negative offset is skipped here, including one
		// from a repeated ID below the base ID, not only the -1 markers.
		for( int i = 0; i < usedOffsets.length; i++ )
		{
			if( usedOffsets[i] < 0 )
				markerCount++;
			else
				break;
		}
		// Walks the non-negative offsets from 0 and stops at the first one that differs from the
		// expected next value. Example: [0, 1, 3] stops at 3 and returns 2.
		for( int i = markerCount; i < usedOffsets.length; i++ )
		{
			if( usedOffsets[i] != nextIndex )
				return nextIndex;
			else
				nextIndex++;
		}
		return nextIndex;
	}
	
	/**
	 * Turns the field red and returns false when the offset is 128 or more or already used.
	 * Otherwise it turns the field green, shows baseID + offset in newIdLabel (base 1000 with
	 * offset 5 shows 1005) and returns true. Text that is not a decimal integer, including empty
	 * text, also turns the field red and returns false.
	 */
	private boolean validateOffset()
	{
		int offset;
		try
		{
			// Integer.parseInt throws on empty text or on any character that is not a digit or a
			// leading sign.
			offset = Integer.parseInt( offsetField.getText() );
		}
		catch( NumberFormatException ex )
		{
			offsetField.setForeground( Color.red );
			return false;
		}
		if( offset < 128 )
		{
			// The sensor's own current offset is in usedOffsets, so entering it again is rejected
			// as used.
			for( int i = 0; i < usedOffsets.length; i++ )
				if( usedOffsets[i] == offset )
				{
					offsetField.setForeground( Color.red );
					return false;
				}
			offsetField.setForeground( Color.green );
			newIdLabel.setText( String.valueOf( ( baseID + offset ) ) );
			return true;
		}
		else
		{
			offsetField.setForeground( Color.red );
			return false;
		}
	}
}
