/*
 * Builds a non-modal, always-on-top dialog that walks the user through a sequence of configuration
 * pages and, when finished, writes the chosen settings into the given DeviceNode. All eight pages
 * are panels stacked at the same bounds inside a null-layout panel. The Back and Next handlers
 * hide every page, show one, and record its position in currentPage, and the application choice
 * decides which pages are skipped. Listeners on several combo boxes, a checkbox and a spinner
 * show, hide or re-range dependent controls as choices change. Only the Cancel button pressed on
 * the final page, where it reads DONE, resets the node, applies the selections and asks AirConfig
 * to restore its selected index and refresh; every other close just restores the global
 * read-config message flag and disposes the dialog.
 */
package com.lorvetro.gui.wizard;

import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard to configure all necessary parameters for the node
 */
public final class AirConfigWizard2 extends JDialog
{
	private static final long serialVersionUID = -3551386852663795045L;
	
	private static Properties language = AirConfig.getLanguage();
			
	/**
	 * Parent of every page panel; it gets a null layout further down, so each page's own setBounds
	 * decides its placement and only the page currently set visible is seen.
	 */
	private final JPanel mainPanel = new JPanel();
		
	/**
	 * Page panels: navigation first hides all of them and then shows one, so at most one page is
	 * visible after any Back or Next press.
	 */
	private JPanel driverPage;
	private JPanel zonePage;
	private 	JScrollPane nodeScrollPane;
	/**
	 * Zone list built from the node; its scroll pane is placed on the zone page, and its node list
	 * is copied into the node when the wizard finishes.
	 */
	private 	SensorListPanel nodeSelector;
	private 	JPanel applicationPage;
	private 	JPanel occupancyPage;
	private 	JPanel dawnPage;
	private 	JPanel scenePage;
	private 	JPanel dimmingPage;
	private  	JPanel todoPage;
	
	/**
	 * The DONE handler and the navigation switch on the item indices of these combos, so
	 * reordering or inserting items changes which settings are written and which pages are
	 * visited.
	 */
	private JComboBox<String> driverCombo;
	private 	JComboBox<String> applicationCombo;
	private 	JComboBox<String> occupancyCombo;
	private 	JComboBox<String> dimmingModeCombo;
	private 	JComboBox<String> sceneCountCombo;
	private 	JSpinner channelSpinner;
	
	private int currentPage = 0;
	
	private JCheckBox occupancyTurnsOn;
	private JSpinner unoccupiedOffTimer;
	private JSpinner unoccupiedLevel;
	private JSpinner onThreshold;
	private JSpinner offThreshold;
	private JSpinner maxLevel;
	private JSpinner scene4Level;
	private JSpinner scene1Level;
	private JSpinner scene2Level;
	private JSpinner scene3Level;

	private JButton nextButton;
	private JButton prevButton;
	private JButton cancelButton;
	private JLabel occupancySensorLabel;
	private JSpinner fixedLevel;
	private JLabel fixedValueLabel;
	private JCheckBox unoccupiedOffCheck;
	
	/**
	 * Value of the global read-config message flag when the wizard opened; the window-closing
	 * listener and the Cancel/DONE handler both write this value back.
	 */
	private boolean previousShowReadConfigMessage;

	/**
	 * AirConfig's selected index captured at construction and written back only after a completed
	 * run that ends with DONE.
	 */
	private int selectedIndex;

	/**
	 * @param node node to be configured by the wizard
	 */
	public AirConfigWizard2( final DeviceNode node )
	{
		selectedIndex = AirConfig.getSelectedIndex();
		setModal( false );
		previousShowReadConfigMessage = AppSettings.showReadConfigMessage;
		// The flag stays suppressed while the wizard is open; the save on the previous line must
		// come first, or the original value would be lost.
		AppSettings.showReadConfigMessage = false;
		
		/* restore the message flag on close */
		WindowListener exitListener = new WindowAdapter() 
		{
			@Override
			public final void windowClosing( WindowEvent e ) 
			{ 
				// Closing through the title bar does not run the Cancel handler, so the flag has
				// to be restored here as well.
				AppSettings.showReadConfigMessage = previousShowReadConfigMessage;
				AirConfigWizard2.this.dispose();
			}
		};
		addWindowListener( exitListener );
		
		// Window listeners receive windowClosing before the default close operation is applied, so
		// the flag is restored before disposal either way.
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		setAlwaysOnTop( true );
				
		// Centres the 450×378 dialog on AirConfig's centre point by subtracting half the width
		// (225) and half the height (189); with a centre of (800, 450) the top-left corner lands
		// at (575, 261).
		setBounds( AirConfig.getCenterX() - 225, AirConfig.getCenterY() - 189, 450, 378 );
		getContentPane().setLayout( new BorderLayout() );
		
		setIconImage( SensorIcons.getOemSoftwareIcon() );
		setTitle( "airConfig Wizard" );
		
		mainPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );	
		getContentPane().add( mainPanel, BorderLayout.CENTER );
		// Null layout: every page below is placed by its own setBounds at (0, 0, 434, 304), so all
		// pages overlap exactly and visibility alone picks the one shown.
		mainPanel.setLayout( null );	
			
		/* driver page */
		driverPage =  new JPanel();
		driverPage.setBorder( null );
		driverPage.setBounds( 0, 0, 434, 304 );
		driverPage.setLayout( null );
		
		JLabel lblDriverLabel = new JLabel( "DALI DRIVER" );
		lblDriverLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblDriverLabel.setBounds( 10, 11, 414, 33 );
		
		JLabel lblDriver = new JLabel( "Connected DALI driver:" );
		lblDriver.setHorizontalAlignment( SwingConstants.LEFT );
		lblDriver.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblDriver.setBounds( 10, 76, 316, 26 );	
		driverPage.add(lblDriver);	
		
		driverPage.add( lblDriverLabel );
		
		// Index 0 is read by the DONE handler to select the first driver setting; any other index
		// selects the second.
		driverCombo = new JComboBox<String>();
		driverCombo.addItem( "Philips" );
		driverCombo.addItem( "Osram" );
		driverCombo.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		driverCombo.setBounds( 10, 106, 414, 26 );
		driverPage.add(driverCombo);
	
		// Channel count spinner starting at 1 and limited to 1 through 4 in steps of 1.
		channelSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 4, 1));
		channelSpinner.setBounds(368, 160, 56, 26);
		driverPage.add(channelSpinner);
		
		JLabel lblChannelAmount = new JLabel( "Amount of channels to be used:" );
		lblChannelAmount.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblChannelAmount.setHorizontalAlignment( SwingConstants.RIGHT );
		lblChannelAmount.setBounds( 129, 160, 229, 26 );	
		driverPage.add(lblChannelAmount);	
		
		/* zone page */
		zonePage =  new JPanel();
		zonePage.setBorder( null );
		zonePage.setBounds( 0, 0, 434, 304 );
		zonePage.setLayout( null );
		
		JLabel lblZoneLabel = new JLabel( "ZONE" );		
		lblZoneLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblZoneLabel.setBounds( 10, 11, 414, 33 );
		
		JLabel lblZone = new JLabel( "Drag&Drop nodes:" );		
		lblZone.setHorizontalAlignment( SwingConstants.LEFT );
		lblZone.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblZone.setBounds( 10, 76, 316, 26 );	
		
		zonePage.add( lblZoneLabel );
		zonePage.add( lblZone );
		
		// The panel is given the node so it can fill its list; the panel's own scroll pane is what
		// gets placed on this page.
		nodeSelector = new SensorListPanel( node );
		nodeScrollPane = nodeSelector.getScrollPane();
		nodeScrollPane.setToolTipText( "Real sensors to used as source for the vSensor" );
		nodeScrollPane.setBorder( new TitledBorder( null, "Nodes in zone", TitledBorder.LEADING, TitledBorder.TOP, null, null) );
		nodeScrollPane.setBounds( 5, 115, 425, 190 );
		zonePage.add( nodeScrollPane );
		
		/* application page */
		applicationPage =  new JPanel();
		applicationPage.setBorder( null );
		applicationPage.setBounds( 0, 0, 434, 304 );
		applicationPage.setLayout( null );
		
		JLabel lblAppLabel = new JLabel( "APPLICATION" );		
		lblAppLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblAppLabel.setBounds( 10, 11, 414, 33 );
		applicationPage.add(lblAppLabel);
		
		JLabel lblApplication = new JLabel( "Desired application:" );
		lblApplication.setHorizontalAlignment( SwingConstants.LEFT );
		lblApplication.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblApplication.setBounds( 10, 76, 316, 26 );	
		applicationPage.add(lblApplication);	
		
		// Item order is the application index used throughout. 0 and 1 go through the dimming and
		// occupancy pages, 2 goes to the dawn page, and 3 adds the scene page after occupancy.
		applicationCombo = new JComboBox<String>();
		applicationCombo.addItem( "Dimming with daylight harvesting" );
		applicationCombo.addItem( "Dimming w/o daylight harvesting" );
		applicationCombo.addItem( "Dawn control" );
		applicationCombo.addItem( "Scene control" );
		applicationCombo.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		applicationCombo.setBounds( 10, 106, 414, 26 );
		applicationPage.add(applicationCombo);
		
		/* occupancy page */
		occupancyPage =  new JPanel();
		occupancyPage.setBorder( null );
		occupancyPage.setBounds( 0, 0, 434, 304 );
		occupancyPage.setLayout( null );
		
		JLabel lblOccLabel = new JLabel( "OCCUPANCY SENSOR" );		
		lblOccLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblOccLabel.setBounds( 10, 11, 414, 33 );
		occupancyPage.add(lblOccLabel);
		
		// In the DONE handler, index 0 disables occupancy handling, 1 and 2 set the PIR active and
		// copy the occupancy values, and 3 copies the same values with the PIR inactive.
		occupancyCombo = new JComboBox<String>();
		occupancyCombo.addItem( "No occ sensor" );
		occupancyCombo.addItem( "Internal occ sensor only" );
		occupancyCombo.addItem( "Internal & external occ sensor" );
		occupancyCombo.addItem( "External occ sensor only" );
		occupancyCombo.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		occupancyCombo.setBounds( 10, 97, 414, 26 );
		occupancyPage.add(occupancyCombo);
		
		occupancyTurnsOn = new JCheckBox("");
		occupancyTurnsOn.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		occupancyTurnsOn.setBounds( 345, 151, 21, 23 );	
		occupancyPage.add(occupancyTurnsOn);
		
		JLabel lblOccOn = new JLabel( "Occupancy turns lights on:" );
		lblOccOn.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblOccOn.setHorizontalAlignment( SwingConstants.RIGHT );
		lblOccOn.setBounds( 10, 150, 280, 26 );	
		occupancyPage.add(lblOccOn);
		
		JLabel lblUncTimer = new JLabel( "Unoccupied off timer:" );
		lblUncTimer.setHorizontalAlignment( SwingConstants.RIGHT );
		lblUncTimer.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblUncTimer.setBounds( 10, 190, 280, 26 );	
		occupancyPage.add(lblUncTimer);
		
		JLabel lblUncValue = new JLabel( "Unoccupied light value:" );
		lblUncValue.setHorizontalAlignment( SwingConstants.RIGHT );
		lblUncValue.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblUncValue.setBounds( 10, 230, 280, 26 );
		occupancyPage.add(lblUncValue);
		
		JLabel lblMin = new JLabel( "min" );
		lblMin.setHorizontalAlignment( SwingConstants.LEFT );
		lblMin.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblMin.setBounds( 403, 190, 31, 26 );	
		occupancyPage.add(lblMin);
		
		// Off timer in minutes, default 15, range 0 to 1092. The DONE handler multiplies the value
		// by 60 before storing it, so 15 becomes 900 and the maximum of 1092 becomes 65520.
		unoccupiedOffTimer = new JSpinner(new SpinnerNumberModel(15, 0, 1092, 1));
		unoccupiedOffTimer.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		unoccupiedOffTimer.setBounds( 316, 190, 80, 26 );	
		occupancyPage.add(unoccupiedOffTimer);
		
		// Starts at 0 and disabled, matching the "off" checkbox, which is created selected below.
		unoccupiedLevel = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		unoccupiedLevel.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		unoccupiedLevel.setBounds( 316, 230, 80, 26 );	
		unoccupiedLevel.setEnabled( false );
		occupancyPage.add(unoccupiedLevel);
		
		JLabel lblPercent1 = new JLabel( "%" );
		lblPercent1.setHorizontalAlignment( SwingConstants.LEFT );
		lblPercent1.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblPercent1.setBounds( 403, 230, 31, 26 );
		occupancyPage.add(lblPercent1);
		
		// The detail controls start hidden; from here on, the occupancy combo listener decides
		// their visibility from the selected index.
		lblOccOn.setVisible( false );
		lblUncTimer.setVisible( false );
		lblUncValue.setVisible( false );
		lblMin.setVisible( false );
		lblPercent1.setVisible( false );
		occupancyTurnsOn.setVisible( false );
		unoccupiedOffTimer.setVisible( false );
		unoccupiedLevel.setVisible( false );
		
		occupancySensorLabel = new JLabel( "Occupancy sensor used for application:" );
		occupancySensorLabel.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		occupancySensorLabel.setBounds( 10, 67, 414, 26 );
		occupancyPage.add(occupancySensorLabel);
		// Any selection other than 0 shows all eight detail controls, and 0 hides them. The labels
		// used here are constructor locals captured by the anonymous class, so they stay reachable
		// after the constructor returns.
		occupancyCombo.addActionListener( new ActionListener()
        {
			@Override
			public void actionPerformed( ActionEvent e )
			{		
				switch ( occupancyCombo.getSelectedIndex() )
				{
					case 0:
						{
							lblOccOn.setVisible( false );
							lblUncTimer.setVisible( false );
							lblUncValue.setVisible( false );
							lblMin.setVisible( false );
							lblPercent1.setVisible( false );
							occupancyTurnsOn.setVisible( false );
							unoccupiedOffTimer.setVisible( false );
							unoccupiedLevel.setVisible( false );	
						}
						break;
					default:
						{
							lblOccOn.setVisible( true );
							lblUncTimer.setVisible( true );
							lblUncValue.setVisible( true );
							lblMin.setVisible( true );
							lblPercent1.setVisible( true );
							occupancyTurnsOn.setVisible( true );
							unoccupiedOffTimer.setVisible( true );
							unoccupiedLevel.setVisible( true );
						}
						break;
				}
			}
        });
		
		// The combo already holds index 0 after its items are added, so selecting index 1 once the
		// listener is attached fires it, and the detail controls start visible with internal
		// sensing chosen.
		occupancyCombo.setSelectedIndex( 1 );
		
		unoccupiedOffCheck = new JCheckBox("off");
		unoccupiedOffCheck.setSelected( true );
		unoccupiedOffCheck.setFont(new Font("Tahoma", Font.PLAIN, 13));
		unoccupiedOffCheck.setBounds(345, 261, 51, 23);
		occupancyPage.add(unoccupiedOffCheck);
		
		// Each toggle replaces the spinner's model and discards its current value. Checked resets
		// it to 0 over 0 to 100 and disables it; unchecked gives 20 over 5 to 100 and enables it.
		unoccupiedOffCheck.addActionListener( new ActionListener() 
        {
			@Override
			public final void actionPerformed( ActionEvent e ) 
			{
				if ( unoccupiedOffCheck.isSelected() )
				{
					unoccupiedLevel.setModel(new SpinnerNumberModel(0, 0, 100, 1));
					unoccupiedLevel.setEnabled( false );
				}
				else
				{
					unoccupiedLevel.setModel(new SpinnerNumberModel(20, 5, 100, 1));
					unoccupiedLevel.setEnabled( true );
				}
			}
		});
		
		/* dawn page */
		dawnPage =  new JPanel();
		dawnPage.setBorder( null );
		dawnPage.setBounds( 0, 0, 434, 304 );
		dawnPage.setLayout( null );
		
		JLabel lblDawnLabel = new JLabel( "DAWN CONTROL" );		
		lblDawnLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblDawnLabel.setBounds( 10, 11, 414, 33 );
		dawnPage.add(lblDawnLabel);
		
		JLabel lblOnValue = new JLabel( "Ambient light threshold to turn lights ON:" );
		lblOnValue.setHorizontalAlignment( SwingConstants.RIGHT );
		lblOnValue.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblOnValue.setBounds( 10, 105, 280, 26 );	
		dawnPage.add(lblOnValue);
		
		JLabel lblOffValue = new JLabel( "Ambient light threshold to turn lights OFF:" );
		lblOffValue.setHorizontalAlignment( SwingConstants.RIGHT );
		lblOffValue.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblOffValue.setBounds( 10, 145, 280, 26 );	
		dawnPage.add(lblOffValue);
		
		// Lux thresholds with defaults of 300 to switch on and 500 to switch off, each limited to
		// 0 to 60000. The DONE handler copies them to every channel only for the dawn control
		// application.
		onThreshold = new JSpinner( new SpinnerNumberModel( 300, 0, 60000, 1 ) );
		onThreshold.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		onThreshold.setBounds( 316, 105, 80, 26 );	
		dawnPage.add(onThreshold);
		
		offThreshold = new JSpinner(new SpinnerNumberModel(500, 0, 60000, 1));
		offThreshold.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		offThreshold.setBounds( 316, 145, 80, 26 );	
		dawnPage.add(offThreshold);
		
		JLabel lblLux1 = new JLabel( "lux" );
		lblLux1.setFont( new Font( "Tahoma", Font.PLAIN, 12 ) );
		lblLux1.setBounds( 400, 105, 24, 26 );	
		dawnPage.add(lblLux1);
		
		JLabel lblLux2 = new JLabel( "lux" );
		lblLux2.setFont( new Font( "Tahoma", Font.PLAIN, 12 ) );
		lblLux2.setBounds( 400, 145, 24, 26 );	
		dawnPage.add(lblLux2);
		
		/* dimming page */
		dimmingPage =  new JPanel();
		dimmingPage.setBorder( null );
		dimmingPage.setBounds( 0, 0, 434, 304 );
		dimmingPage.setLayout( null );
		
		JLabel lblDimmingLabel = new JLabel( "DIMMING" );		
		lblDimmingLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblDimmingLabel.setBounds( 10, 11, 414, 33 );
		dimmingPage.add(lblDimmingLabel);
		
		JLabel lblMaxValue = new JLabel( "Maximum allowed light value:" );
		lblMaxValue.setHorizontalAlignment( SwingConstants.RIGHT );
		lblMaxValue.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblMaxValue.setBounds( 46, 89, 280, 26 );	
		dimmingPage.add(lblMaxValue);
		
		maxLevel = new JSpinner(new SpinnerNumberModel(100, 0, 100, 1));
		// Keeps the fixed level within the new maximum by clamping its value and rebuilding its
		// model with a range from 0 to the maximum. For example, a fixed level of 80 with the
		// maximum lowered to 60 becomes 60 over 0 to 60. It reads fixedLevel, which is assigned
		// further down, so the spinner must not fire a change before that assignment.
		maxLevel.addChangeListener( new ChangeListener()
        {                                                            
            @Override
            public void stateChanged( ChangeEvent e ) 
            {                               
            	int prevValue = (Integer) fixedLevel.getValue();
            	if( prevValue > (Integer) maxLevel.getValue() )
            		prevValue = (Integer) maxLevel.getValue();
            	fixedLevel.setModel( new SpinnerNumberModel( prevValue, 0, ((Integer) maxLevel.getValue()).intValue(), 1) );
            }                                                                
        });		
		maxLevel.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		maxLevel.setBounds( 344, 89, 80, 26 );	
		dimmingPage.add(maxLevel);
		
		dimmingModeCombo = new JComboBox<String>();
		dimmingModeCombo.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		dimmingModeCombo.setBounds( 10, 206, 414, 26 );
		dimmingPage.add(dimmingModeCombo);
		
		// The initial fixed level equals the maximum of 100, with a range of 10 to 100; the
		// maxLevel listener later replaces this model with one whose minimum is 0.
		fixedLevel = new JSpinner( new SpinnerNumberModel( ((Integer) maxLevel.getValue()).intValue(), 10, ((Integer) maxLevel.getValue()).intValue(), 1 ));
		fixedLevel.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		fixedLevel.setBounds( 344, 251, 80, 26 );
		dimmingPage.add(fixedLevel);
		
		fixedValueLabel = new JLabel( "Fixed value:" );
		fixedValueLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		fixedValueLabel.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		fixedValueLabel.setBounds( 46, 251, 280, 26 );
		dimmingPage.add( fixedValueLabel );

		// The items are added before the listener is attached, so filling the list runs no
		// visibility logic. Index 2, "Fixed value", is the only index that shows the fixed-level
		// controls.
		dimmingModeCombo.addItem( "Previous value" );
		dimmingModeCombo.addItem( "Max value" );
		dimmingModeCombo.addItem( "Fixed value" );
	
		// Every index other than 2 takes the default branch and hides the fixed-value spinner and
		// its label.
		dimmingModeCombo.addActionListener( new ActionListener()
        {
			@Override
			public void actionPerformed( ActionEvent e )
			{		
				switch ( dimmingModeCombo.getSelectedIndex() )
				{
					default:
						{
							fixedLevel.setVisible( false );
							fixedValueLabel.setVisible( false );
						}
						break;
					case 2:
						{
							fixedLevel.setVisible( true );
							fixedValueLabel.setVisible( true );
						}
						break;
				}
			}
        });
		
		// Index 0 is already selected, but setSelectedIndex still fires the action event, so the
		// fixed-value controls start hidden.
		dimmingModeCombo.setSelectedIndex( 0 );

		JLabel lblLightValueWhen = new JLabel( "Light value when turned on by switch or sensor:" );
		lblLightValueWhen.setHorizontalAlignment( SwingConstants.LEFT );
		lblLightValueWhen.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblLightValueWhen.setBounds( 10, 171, 316, 26 );	
		dimmingPage.add(lblLightValueWhen);
		
		/* scene page */
		scenePage =  new JPanel();
		scenePage.setBorder( null );
		scenePage.setBounds( 0, 0, 434, 304 );
		scenePage.setLayout( null );
		
		JLabel lblSceneLabel = new JLabel( "SCENE CONTROL" );		
		lblSceneLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblSceneLabel.setBounds( 10, 11, 414, 33 );
		scenePage.add(lblSceneLabel);
		
		JLabel lblSceneAmount = new JLabel( "Amount of available scenes:" );
		lblSceneAmount.setHorizontalAlignment( SwingConstants.LEFT );
		lblSceneAmount.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblSceneAmount.setBounds( 10, 55, 316, 26 );	
		scenePage.add(lblSceneAmount);		
		
		JLabel lblScene1Value = new JLabel( "Scene 1 light value:" );
		lblScene1Value.setHorizontalAlignment( SwingConstants.RIGHT );
		lblScene1Value.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblScene1Value.setBounds( 46, 145, 280, 26 );	
		scenePage.add(lblScene1Value);
		
		JLabel lblScene2Value = new JLabel( "Scene 2 light value:" );
		lblScene2Value.setHorizontalAlignment( SwingConstants.RIGHT );
		lblScene2Value.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblScene2Value.setBounds( 46, 182, 280, 26 );	
		scenePage.add(lblScene2Value);
		
		JLabel lblScene3Value = new JLabel( "Scene 3 light value:" );
		lblScene3Value.setHorizontalAlignment( SwingConstants.RIGHT );
		lblScene3Value.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblScene3Value.setBounds( 46, 219, 280, 26 );	
		scenePage.add(lblScene3Value);
		
		JLabel lblScene4Value = new JLabel( "Scene 4 light value:" );
		lblScene4Value.setHorizontalAlignment( SwingConstants.RIGHT );
		lblScene4Value.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		lblScene4Value.setBounds( 46, 256, 280, 26 );	
		scenePage.add(lblScene4Value);
		
		// scene defaults: 100%, 75%, 50% and 25% of the maximum light value
		scene4Level = new JSpinner(new SpinnerNumberModel(((Integer) maxLevel.getValue()).intValue(), 0, ((Integer) maxLevel.getValue()).intValue(), 1));
		scene4Level.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		scene4Level.setBounds( 344, 256, 80, 26 );
		scenePage.add(scene4Level);
		
		// Integer division runs before the multiply. With the initial maximum of 100 this gives
		// 75, 50 and 25; a maximum of 99 would give 72, 48 and 24. These defaults are computed
		// once here from the initial maximum.
		scene3Level = new JSpinner(new SpinnerNumberModel(((Integer) maxLevel.getValue()).intValue() / 4 * 3, 0, ((Integer) maxLevel.getValue()).intValue(), 1));
		scene3Level.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		scene3Level.setBounds( 344, 219, 80, 26 );
		scenePage.add(scene3Level);
		
		scene2Level = new JSpinner(new SpinnerNumberModel(((Integer) maxLevel.getValue()).intValue() / 4 * 2, 0, ((Integer) maxLevel.getValue()).intValue(), 1));
		scene2Level.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		scene2Level.setBounds( 344, 182, 80, 26 );
		scenePage.add(scene2Level);
		
		scene1Level = new JSpinner(new SpinnerNumberModel(((Integer) maxLevel.getValue()).intValue() / 4, 0, ((Integer) maxLevel.getValue()).intValue(), 1));
		scene1Level.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		scene1Level.setBounds( 344, 145, 80, 26 );	
		scenePage.add(scene1Level);
		
		sceneCountCombo = new JComboBox<String>();
		sceneCountCombo.addItem( "1 scene" );
		sceneCountCombo.addItem( "2 scenes" );
		sceneCountCombo.addItem( "3 scenes" );
		sceneCountCombo.addItem( "4 scenes" );
		sceneCountCombo.setFont( new Font( "Tahoma", Font.PLAIN, 13 ) );
		sceneCountCombo.setBounds( 10, 90, 414, 26 );
		scenePage.add(sceneCountCombo);
		
		// Item N−1 shows the first N scene rows; scene 1 has no branch that hides it.
		sceneCountCombo.addActionListener( new ActionListener()
        {
			@Override
			public void actionPerformed( ActionEvent e )
			{		
				switch ( sceneCountCombo.getSelectedIndex() )
				{
					case 0:
						{
							lblScene2Value.setVisible( false );
							scene2Level.setVisible( false );
							lblScene3Value.setVisible( false );
							scene3Level.setVisible( false );
							lblScene4Value.setVisible( false );
							scene4Level.setVisible( false );
						}
						break;
					case 1:
						{
							lblScene2Value.setVisible( true );
							scene2Level.setVisible( true );
							lblScene3Value.setVisible( false );
							scene3Level.setVisible( false );
							lblScene4Value.setVisible( false );
							scene4Level.setVisible( false );
						}
						break;
					case 2:
						{
							lblScene2Value.setVisible( true );
							scene2Level.setVisible( true );
							lblScene3Value.setVisible( true );
							scene3Level.setVisible( true );
							lblScene4Value.setVisible( false );
							scene4Level.setVisible( false );
						}
						break;
					default:
						{
							lblScene2Value.setVisible( true );
							scene2Level.setVisible( true );
							lblScene3Value.setVisible( true );
							scene3Level.setVisible( true );
							lblScene4Value.setVisible( true );
							scene4Level.setVisible( true );
						}
						break;	
				}
			}
        });
		
		// Moving from index 0 to 3 fires the listener, so all four scene rows start visible.
		sceneCountCombo.setSelectedIndex( 3 );			 
		
		/*
		 * page 8 - todo page
		 */
		todoPage = new JPanel();
		todoPage.setBorder( null );
		todoPage.setBounds( 0, 0, 434, 304 );
		todoPage.setLayout( null );
		
		JLabel lblToDoLabel = new JLabel( "TODO" );		
		lblToDoLabel.setFont( new Font( "Tahoma", Font.BOLD | Font.ITALIC, 21 ) );
		lblToDoLabel.setBounds( 10, 11, 414, 33 );
		todoPage.add( lblToDoLabel );
		
		JButton btn1 = new JButton("");
		// All three buttons use the same icon, looked up through the language properties, and no
		// action listeners are attached to them.
		btn1.setIcon( new ImageIcon(SensorIcons.getIconByFilename( language.getProperty( "Filenames.Icons.btn_ToDo" ) ) ) );
		btn1.setFocusable(false);
		btn1.setContentAreaFilled(false);
		btn1.setBorder( BorderFactory.createEmptyBorder() );
		btn1.setBounds(30, 85, 50, 50);
		todoPage.add( btn1 ); 
		
		JButton btn2 = new JButton("");
		btn2.setIcon( new ImageIcon(SensorIcons.getIconByFilename( language.getProperty( "Filenames.Icons.btn_ToDo" ) ) ) );
		btn2.setFocusable(false);
		btn2.setContentAreaFilled(false);
		btn2.setBorder( BorderFactory.createEmptyBorder() );
		btn2.setBounds(30, 155, 50, 50);
		todoPage.add( btn2 ); 
		
		JButton btn3 = new JButton("");
		btn3.setIcon( new ImageIcon(SensorIcons.getIconByFilename( language.getProperty( "Filenames.Icons.btn_ToDo" ) ) ) );
		btn3.setFocusable(false);
		btn3.setContentAreaFilled(false);
		btn3.setBorder( BorderFactory.createEmptyBorder() );
		btn3.setBounds(30, 225, 50, 50);
		todoPage.add( btn3 );
		
		JLabel lblToDo1 = new JLabel( "add sensors" );
		lblToDo1.setFont( new Font( "Tahoma", Font.BOLD, 17 ) );
		lblToDo1.setHorizontalAlignment( SwingConstants.LEFT );
		lblToDo1.setBounds( 97, 85, 337, 50 );	
		todoPage.add( lblToDo1 );
		
		JLabel lblToDo2 = new JLabel( "send configuration to node" );
		lblToDo2.setHorizontalAlignment( SwingConstants.LEFT );
		lblToDo2.setFont( new Font( "Tahoma", Font.BOLD, 17 ) );
		lblToDo2.setBounds( 97, 155, 337, 50 );	
		todoPage.add( lblToDo2 );
		
		JLabel lblToDo3 = new JLabel( "don't forget to backup your settings!" );
		lblToDo3.setHorizontalAlignment( SwingConstants.LEFT );
		lblToDo3.setFont( new Font( "Tahoma", Font.BOLD, 17 ) );
		lblToDo3.setBounds( 97, 225, 337, 50 );	
		todoPage.add( lblToDo3 );
				
		// Insertion order only affects stacking; which page is shown is governed by visibility and
		// tracked by currentPage.
		mainPanel.add( driverPage );
		mainPanel.add( zonePage );
		mainPanel.add( applicationPage );
		mainPanel.add( dimmingPage );
		mainPanel.add( dawnPage );
		mainPanel.add( occupancyPage );
		mainPanel.add( scenePage );
		mainPanel.add( todoPage );
		
		// The driver page is left as the only visible page, matching currentPage 0.
		zonePage.setVisible( false );
		applicationPage.setVisible( false );
		dimmingPage.setVisible( false );
		dawnPage.setVisible( false );
		occupancyPage.setVisible( false );
		scenePage.setVisible( false );
		todoPage.setVisible( false );
		
		currentPage = 0;
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
			getContentPane().add( buttonPane, BorderLayout.SOUTH );
		
			cancelButton = new JButton( "Cancel" );
			cancelButton.addActionListener( new ActionListener() 
			{
				@Override
				public void actionPerformed( ActionEvent e ) 
				{
					// Only page 7 means the wizard reached the end, where the button reads DONE.
					// On any earlier page the node is not written and the dialog just closes.
					if( currentPage == 7 )
					{
						// reset node completely
						node.setLuxActive( true );
						node.setUnOccSendDelay( 60 );
						for( int i = 0; i < 4; i++ )
						{
							node.setApplication( i, 3 );												//3 == off				
							node.setOccOnTimer( i, 0 );												//0 == unlimited
							node.setKcOnTimer( i, 0 );												//0 == unlimited
							node.setKcOffTimer( i, 0 );												//0 == unlimited
							node.setIgnoreOnBit( i, false );
							node.setOccAutoOnOverride( i, 1 );										//1 == normal behaviour
							node.setPowerReadingActive( i, true );
							node.setPowerFail( i, 2 );												//2 == ballast specific
							node.setDoublePush( i, false );											//false == normal
							node.setStartupDelay( i, 0 );											//0 == default
							node.setDpAddTime( i, 0 );												//0 == dawn control normal value						
							node.setDcOnTimer( i, 0 );												//0 == unlimited
							node.setDcOffTimer( i, 0 );												//0 == unlimited
							node.setRangeMin( i, 0 );												//0 == default
							node.setRampingSpeed( i, 0 );											//0 == default
							// Default dimming step table: five bands, 0–200, 200–400, 400–600,
							// 600–800 and 800–1020, with percentages falling 100, 80, 60, 40, 20
							// and no delay.
							node.setDsFromStep( 0, i, 0 );											//0 == default 
							node.setDsToStep( 0, i, 200 );
							node.setDsPercentageStep( 0, i, 100 );
							node.setDsDelayStep( 0, i, 0 );											//0 == default
							node.setDsFromStep( 1, i, 200 );										//200 == default
							node.setDsToStep( 1, i, 400 );
							node.setDsPercentageStep( 1, i, 80 );
							node.setDsDelayStep( 1, i, 0 );											//0 == default
							node.setDsFromStep( 2, i, 400 );										//400 == default
							node.setDsToStep( 2, i, 600 );
							node.setDsPercentageStep( 2, i, 60 );
							node.setDsDelayStep( 2, i, 0 );											//0 == default
							node.setDsFromStep( 3, i, 600 );										//600 == default
							node.setDsToStep( 3, i, 800 );
							node.setDsPercentageStep( 3, i, 40 );
							node.setDsDelayStep( 3, i, 0 );											//0 == default
							node.setDsFromStep( 4, i, 800 );										//800 == default
							node.setDsToStep( 4, i, 1020 );
							node.setDsPercentageStep( 4, i, 20 );
							node.setDsDelayStep( 4, i, 0 );											//0 == default
						}
						// Remaining baseline: PIR active, and on each channel scenes, dawn control
						// and occupancy auto-on off, all scene values 255, a light-on value of 187
						// and a range maximum of 100.
						node.setOsram( true );
						node.setPirActive( true );
						for( int i = 0; i < 4; i++ )
						{
							node.setOccOffTimer( i, 0 );											//0 == unlimited
							node.setOccAutoOn( i, false );											//false = absent
							node.setDawnControl( i, false );
							node.setDcOnLux( i, 0 );												//0 == default
							node.setDcOffLux( i, 0 );												//0 == default
							node.setRangeMax( i, 100 );									
							node.setLightOnValue( i, 187 );			
							node.setUnoccDimValue( i, 0 );											//0 == default
							node.setSceneActive( i, false );
							node.setScene1Value( i, 255 );											//255 == unlimited
							node.setScene2Value( i, 255 );											//255 == unlimited
							node.setScene3Value( i, 255 );											//255 == unlimited
							node.setScene4Value( i, 255 );											//255 == unlimited
							node.setDimmingCurve( i, false );										//false == no DC (linear)
							node.setSceneActive( i, false );										//false = no scene control
						}
						
						// user settings
						if(  driverCombo.getSelectedIndex() == 0 )
						{
							node.setOsram( false );
							for( int i = 0; i < 4; i++ )
								node.setRangeMin( i, 5 );											//5 == min dimming level
						}else
						{
							node.setOsram( true );
							for( int i = 0; i < 4; i++ )
								node.setRangeMin( i, 1 );											//1 == min dimming level
						}
						
						// The application index decides which page values are read. Values on
						// pages that this application's route skips are ignored, even if the user
						// edited them earlier.
						switch( applicationCombo.getSelectedIndex() )
						{
							case 0:
								{
									for( int i = 0; i < 4; i++ )
									{
										// Daylight harvesting takes the range maximum from the
										// dimming page and a fixed light-on value of 187.
										node.setRangeMax( i, (Integer) maxLevel.getValue() );
										node.setLightOnValue( i, 187 );	
									}
										
									// Case 0 clears the PIR and the occupancy values. Cases 1 and
									// 2 set the PIR active and copy the occupancy page. Case 3
									// copies the same values with the PIR inactive. The same block
									// is repeated for applications 1 and 3.
									switch( occupancyCombo.getSelectedIndex() )
									{
										case 0:					//Occupancy sensor deactivated
											{
												node.setPirActive( false );
												for( int i = 0; i < 4; i++ )
												{
													node.setOccAutoOn( i, false );
													node.setOccOffTimer( i, 0 );
													node.setUnoccDimValue( i, 0 ); 	
												}
											}
											break;
										case 1:					//internal occ sensor only
										case 2:					//internal & ext. occ sensor
											{
												node.setPirActive( true );
												for( int i = 0; i < 4; i++ )
												{	
													node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
													node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
													node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 
												}
											}
											break;
										case 3:					//External occ sensor only
											{	
												node.setPirActive( false );
												for( int i = 0; i < 4; i++ )
												{
													node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
													node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
													node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 
												}
											}
											break;
									}
								}
								break;
							case 1:
								{
									// The light-on level depends on the dimming mode: "Previous
									// value" stores 170, "Max value" stores the max spinner, and
									// "Fixed value" stores the fixed spinner. For example, a
									// maximum of 80 with mode 1 stores 80.
									int dimLevel = 170;
									switch( dimmingModeCombo.getSelectedIndex() )
									{
										case 0:
											dimLevel = 170;
											break;
										case 1:
											dimLevel = (Integer) maxLevel.getValue();
											break;
										case 2:
											dimLevel = (Integer) fixedLevel.getValue();
											break;
									}
									for( int i = 0; i < 4; i++ )
									{
										node.setRangeMax( i, (Integer) maxLevel.getValue() );
										node.setLightOnValue( i, dimLevel );
									}
									
									switch( occupancyCombo.getSelectedIndex() )
									{
										case 0:					//Occupancy sensor deactivated
											{
												node.setPirActive( false );
												for( int i = 0; i < 4; i++ )
												{
													node.setOccAutoOn( i, false );
													node.setOccOffTimer( i, 0 );
													node.setUnoccDimValue( i, 0 ); 	
												}
											}
											break;
										case 1:					//internal occ sensor only
										case 2:					//internal & ext. occ sensor
											{	
												node.setPirActive( true );
												for( int i = 0; i < 4; i++ )
												{	
													node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
													node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
													node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 
												}
											}
											break;
										case 3:					//External occ sensor only
											{
												node.setPirActive( false );
												for( int i = 0; i < 4; i++ )
												{	
													node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
													node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
													node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 	
												}
											}
											break;
									}
								}
								break;
							case 2:
								// Dawn control ignores the dimming and occupancy pages. Range and
								// light-on are both set to 100, and the occupancy fields keep
								// their baseline values, including PIR active.
								for( int i = 0; i < 4; i++ )
								{
									node.setLightOnValue( i, 100 );
									node.setRangeMax( i, 100 );
									node.setDawnControl( i, true );
									node.setDcOnLux( i, (Integer) onThreshold.getValue() );
									node.setDcOffLux( i, (Integer) offThreshold.getValue() );
								}
								break;
							// Scene control takes the range maximum from the dimming page and a
							// light-on value of 170, then handles occupancy as above, then the
							// scenes.
							case 3:		
								for( int i = 0; i < 4; i++ )
								{
									node.setRangeMax( i, (Integer) maxLevel.getValue() );
									node.setLightOnValue( i, 170 );	
								}
									
								switch( occupancyCombo.getSelectedIndex() )
								{
									case 0:					//Occupancy sensor deactivated
										{
											node.setPirActive( false );
											for( int i = 0; i < 4; i++ )
											{
												node.setOccAutoOn( i, false );
												node.setOccOffTimer( i, 0 );
												node.setUnoccDimValue( i, 0 ); 	
											}
										}
										break;
									case 1:					//internal occ sensor only
									case 2:					//internal & ext. occ sensor
										{
											node.setPirActive( true );
											for( int i = 0; i < 4; i++ )
											{	
												node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
												node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
												node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 
											}
										}
										break;
									case 3:					//External occ sensor only
										{	
											node.setPirActive( false );
											for( int i = 0; i < 4; i++ )
											{
												node.setOccAutoOn( i, occupancyTurnsOn.isSelected() );
												node.setOccOffTimer( i, (Integer) unoccupiedOffTimer.getValue() * 60 );
												node.setUnoccDimValue( i, (Integer) unoccupiedLevel.getValue() ); 
											}
										}
										break;
								}
								// Scene control is enabled on all channels; scenes beyond the
								// chosen count receive 255.
								for( int i = 0; i < 4; i++ )
									node.setSceneActive( i, true );
								
								// Item index plus one is the number of scenes copied. For example,
								// index 1 ("2 scenes") stores scenes 1 and 2 and sets scenes 3 and
								// 4 to 255.
								switch( sceneCountCombo.getSelectedIndex() )
								{
									case 0:		// 1 scene
										for( int i = 0; i < 4; i++ )
										{
											node.setScene1Value( i, (Integer) scene1Level.getValue() );
											node.setScene2Value( i, 255 );									
											node.setScene3Value( i, 255 );
											node.setScene4Value( i, 255 );
										}
										break;
									case 1:		// 2 scenes
										for( int i = 0; i < 4; i++ )
										{
											node.setScene1Value( i, (Integer) scene1Level.getValue() );
											node.setScene2Value( i, (Integer) scene2Level.getValue() );									
											node.setScene3Value( i, 255 );
											node.setScene4Value( i, 255 );
										}
										break;
									case 2:		// 3 scenes
										for( int i = 0; i < 4; i++ )
										{
											node.setScene1Value( i, (Integer) scene1Level.getValue() );
											node.setScene2Value( i, (Integer) scene2Level.getValue() );									
											node.setScene3Value( i, (Integer) scene3Level.getValue() );	
											node.setScene4Value( i, 255 );
										}
										break;
									case 3:		// 4 scenes
										for( int i = 0; i < 4; i++ )
										{
											node.setScene1Value( i, (Integer) scene1Level.getValue() );
											node.setScene2Value( i, (Integer) scene2Level.getValue() );									
											node.setScene3Value( i, (Integer) scene3Level.getValue() );	
											node.setScene4Value( i, (Integer) scene4Level.getValue() );
										}
									break;
								}
								break;
						}
						//check if dimming values are within range
						for( int i=0; i<4; i++)
						{
							// Caps the percentages of steps 0 to 3 at each channel's range
							// maximum. With a maximum of 70, steps of 100 and 80 become 70, while
							// 60 and 40 stay as they are.
							if( node.getDsPercentageStep(0)[i] > node.getRangeMax()[i] )
								node.setDsPercentageStep(0, i, node.getRangeMax()[i] );
							if( node.getDsPercentageStep(1)[i] > node.getRangeMax()[i] )
								node.setDsPercentageStep(1, i, node.getRangeMax()[i] );
							if( node.getDsPercentageStep(2)[i] > node.getRangeMax()[i] )
								node.setDsPercentageStep(2, i, node.getRangeMax()[i] ); 
							if( node.getDsPercentageStep(3)[i] > node.getRangeMax()[i] )
								node.setDsPercentageStep(3, i, node.getRangeMax()[i] ); 
						}
				
					
						// transfer data to devicenode object
						node.setNodes( nodeSelector.getNodes() );
						
						// restore the panel index that was selected when the wizard was opened
						AirConfig.setSelectedIndex( selectedIndex );
						
						// Refresh comes last, after the node and AirConfig's selected index have
						// both been updated.
						AirConfig.refreshPage();	
					}
					
					// Runs on every Cancel or DONE press, because dispose does not trigger the
					// window-closing listener that restores the flag on a title-bar close.
					AppSettings.showReadConfigMessage = previousShowReadConfigMessage;
					setVisible( false );
					dispose();
				}
			} );
			
			prevButton = new JButton( "<<" );
			prevButton.addActionListener( new ActionListener() 
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					// Back mapping: 1→0, 2→1, 3 and 4→2, 5→3, 6→5, and 7 back to the last page of
					// the chosen application. Page 0 has no case, and the button is disabled
					// there.
					switch( currentPage )
					{	
						case 1:							// driver page
							{
								AirConfigWizard2.this.driverPage.setVisible( false );
								AirConfigWizard2.this.zonePage.setVisible( false );
								AirConfigWizard2.this.applicationPage.setVisible( false );
								AirConfigWizard2.this.dimmingPage.setVisible( false );
								AirConfigWizard2.this.dawnPage.setVisible( false );
								AirConfigWizard2.this.occupancyPage.setVisible( false );
								AirConfigWizard2.this.scenePage.setVisible( false );
								AirConfigWizard2.this.todoPage.setVisible( false );
								// Returning to the first page disables Back; Next on page 0
								// re-enables it.
								AirConfigWizard2.this.prevButton.setEnabled( false );
								AirConfigWizard2.this.driverPage.setVisible( true );
								
								currentPage = 0;
							}
							break;
						case 2:							// zone page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.zonePage.setVisible( true );

								currentPage = 1;
							}
							break;
						case 3:							// application page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.applicationPage.setVisible( true );
								
								currentPage = 2;
							}
							break;
						// The dawn page returns straight to the application page, because dawn
						// control skips the dimming page on the way forward.
						case 4:							// application page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );	
								AirConfigWizard2.this.applicationPage.setVisible( true );
								
								currentPage = 2;
							}
							break;
						case 5:							// dimming page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );	
								AirConfigWizard2.this.dimmingPage.setVisible( true );
								
								currentPage = 3;
							}
							break;
						// From the scene page, Back returns to occupancy, the page before scenes
						// on the scene control route.
						case 6:							// occupancy page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.occupancyPage.setVisible( true );
								
								currentPage = 5;
							}	
							break;
						case 7:							// last page of the selected application
							{
								cancelButton.setText( "Cancel" );
								nextButton.setEnabled( true );
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );	
								
								// Mirrors the forward routing: applications 0 and 1 end on
								// occupancy (5), 2 on dawn (4), and 3 on scene (6).
								switch ( applicationCombo.getSelectedIndex() )
								{
									case 0:
									case 1:
										{
											AirConfigWizard2.this.occupancyPage.setVisible( true );
											currentPage = 5;
										}
										break;
									case 2:
										{
											AirConfigWizard2.this.dawnPage.setVisible( true );
											currentPage = 4;
										}
										break;
									case 3:
										{
											AirConfigWizard2.this.scenePage.setVisible( true );
											currentPage = 6;
										}		
										break;
								}
							}
							break;
					}
				}
			} );
			// Back starts disabled because the wizard opens on page 0.
			prevButton.setEnabled( false );
			
			nextButton = new JButton( ">>" );
			nextButton.addActionListener( new ActionListener() 
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					// Forward mapping: 0→1→2, then 2→3 for applications 0, 1 and 3 or 2→4 for
					// application 2, then 3→5, 4→7, 5→6 for scene control or 5→7 otherwise, and
					// 6→7. Page 7 has no case, and Next is disabled there.
					switch( currentPage )
					{
						case 0:							// driver select page
							{
								AirConfigWizard2.this.prevButton.setEnabled( true );
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.zonePage.setVisible( true );
								
								currentPage = 1;
							}
							break;
						case 1:							// zone select page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.applicationPage.setVisible( true );
								
								currentPage = 2;
							}
							break;
						case 2:							// application select page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								switch ( applicationCombo.getSelectedIndex() )
								{
									case 0:					// dimming with daylight harvesting
									case 3:					// scene control
										{
											// Applications 0 and 3 use only the maximum level from
											// the dimming page, so the light-on mode controls are
											// hidden.
											currentPage = 3;
											dimmingModeCombo.setVisible( false );
											lblLightValueWhen.setVisible( false );
											fixedLevel.setVisible( false );
											fixedValueLabel.setVisible( false );
											AirConfigWizard2.this.dimmingPage.setVisible( true );
										}
										break;
									case 1:					// dimming w/o daylight harvesting
										{
											// Dimming without daylight harvesting shows the mode
											// combo. The fixed-value controls follow its current
											// index, as in the combo's own listener, because the
											// previous route may have hidden them.
											dimmingModeCombo.setVisible( true );
											lblLightValueWhen.setVisible( true );
											switch( dimmingModeCombo.getSelectedIndex() )
											{
												case 2:		//Fixed Value
													{
														fixedLevel.setVisible( true );
														fixedValueLabel.setVisible( true );
													}
													break;
												default:	//Last level, Max level
													{
														fixedLevel.setVisible( false );
														fixedValueLabel.setVisible( false );
													}
													break;
											}
											currentPage = 3;
											AirConfigWizard2.this.dimmingPage.setVisible( true );
										}
										break;
									case 2:
										{
											currentPage = 4;
											AirConfigWizard2.this.dawnPage.setVisible( true );
										}
										break;
								}
							}
							break;
						case 3:							// dimming page 
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								
								// Before the occupancy page is shown, the unoccupied level is
								// clamped to the chosen maximum and its model is rebuilt with a
								// range from 0 to that maximum. For example, 80 with a maximum of
								// 60 becomes 60 over 0 to 60. The spinner's enabled state is left
								// as the checkbox set it.
								int prevValue = (Integer) unoccupiedLevel.getValue();
				            	if( prevValue > (Integer) maxLevel.getValue() )
				            		prevValue = (Integer) maxLevel.getValue();
								unoccupiedLevel.setModel( new SpinnerNumberModel( prevValue, 0, ((Integer) maxLevel.getValue()).intValue(), 1) );
		
								AirConfigWizard2.this.occupancyPage.setVisible( true );
								
								currentPage = 5;
							}
							break;	
						case 4:								// dawn page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.todoPage.setVisible( true );
								// Reaching page 7 turns Cancel into DONE and disables Next; the
								// Cancel handler checks for currentPage 7 to decide whether to
								// write the node.
								nextButton.setEnabled( false );
								cancelButton.setText( "DONE" );
								
								currentPage = 7;
							}				
							break;
						case 5:								// occupancy page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								if( applicationCombo.getSelectedIndex() == 3 )
								{
									AirConfigWizard2.this.scenePage.setVisible( true );
									currentPage = 6;
								}else
								{
									AirConfigWizard2.this.todoPage.setVisible( true );
									nextButton.setEnabled( false );
									cancelButton.setText( "DONE" );
									currentPage = 7;
								}
							}
							break;
						case 6:								// scene page
							{
								driverPage.setVisible( false );
								zonePage.setVisible( false );
								applicationPage.setVisible( false );
								dimmingPage.setVisible( false );
								dawnPage.setVisible( false );
								occupancyPage.setVisible( false );
								scenePage.setVisible( false );
								todoPage.setVisible( false );
								AirConfigWizard2.this.todoPage.setVisible( true );
								nextButton.setEnabled( false );
								cancelButton.setText( "DONE" );
								
								currentPage = 7;
							}	
							break;
							
					}
				}
			} );
			
			buttonPane.add( prevButton );
			buttonPane.add( nextButton );
			buttonPane.add( cancelButton );
			// Pressing Enter in the dialog triggers Next.
			getRootPane().setDefaultButton( nextButton );
		}
	}
}
