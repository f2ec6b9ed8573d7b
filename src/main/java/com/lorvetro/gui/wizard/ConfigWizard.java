/*
 * Builds a modal, seven-page setup dialog for an Mtb1Thermostat and writes settings into that
 * thermostat only when the last page is closed with DONE: first a fixed baseline, then the user's
 * choices on top of it. The pages are absolutely placed panels stacked in one holder. The back and
 * next buttons show them one at a time, and currentStep records which one is showing. Listeners
 * set up in the constructor keep the controls consistent while the user edits. They show or hide
 * panels for the chosen equipment, keep heating and cooling stage counts in pairs that have a
 * wiring diagram, and keep damper and VAV outputs on different channels. A background timer
 * redraws a clock for the selected zone once a second and stores the hour offset that DONE sends,
 * while addWiringDiagram runs on leaving the first page and picks the diagram image from the
 * choices made there.
 */
package com.lorvetro.gui.wizard;

import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.gui.AirConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A JDialog whose whole interface and behaviour are built in the constructor; the one other
 * method, addWiringDiagram, is called from the next handler. Each control the DONE handler reads
 * is held in a field, so the handler and the listeners reach it long after the constructor has
 * returned.
 */
public final class ConfigWizard extends JDialog
{
	private static final long serialVersionUID = -3551386852663795045L;
	
	/**
	 * Shared by every instance and fetched once when the class loads; its keys name the image
	 * files for the to-do buttons and the wiring diagrams, and Properties returns null for a key
	 * it does not hold, which is then passed on to SensorIcons.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Holds the seven pages with a null layout, so each page keeps its own bounds at the top-left
	 * corner and they all overlap; which page shows is decided only by setVisible calls in the
	 * constructor and the two navigation handlers.
	 */
	private final JPanel pageHolder = new JPanel();
	/**
	 * One panel per wizard step, in the order equipment, wiring, application, set points, fan,
	 * time and to-do; currentStep 0 to 6 follows the same order.
	 */
	private JPanel equipmentPage,wiringPage,applicationPage,setPointsPage,fanPage,timePage,todoPage;
	/**
	 * Top-level choices of the equipment, application and fan pages; every branch that uses them
	 * goes by selected index, not by the text shown.
	 */
	private JComboBox<String> equipmentTypeBox,applicationBox,fanTypeBox;
	
	/**
	 * Index of the page now showing, from 0 (equipment) to 6 (to-do). The back and next handlers
	 * move it by one, and the cancel handler writes settings only when it is 6, where the button
	 * reads DONE.
	 */
	private int currentStep = 0;
	private JButton nextButton,backButton,cancelButton;
	/**
	 * pipesBox index 0 is 2 pipe and 1 is 4 pipe; unitTypeBox index 0 is strip heat and 1 is heat
	 * pump.
	 */
	private JComboBox<String> pipesBox,unitTypeBox;
	private JRadioButton normallyOpenButton,normallyClosedButton;
	private JCheckBox auxHeatCheck;
	private JRadioButton wiredButton,wirelessButton;
	private JSpinner heatActivationSpinner,coolActivationSpinner;
	private JCheckBox damperCheck,vavCheck;
	private JRadioButton damperChannel1Button,damperChannel2Button,damperChannel3Button,vavChannel1Button,vavChannel2Button,vavChannel3Button;
	private JComboBox<String> vavOptionBox,damperOptionBox;
	/**
	 * fanCoilPanel and ptacPanel share one spot on the equipment page and the equipment listener
	 * shows exactly one of them; channelPanel sits below both and stays visible for every
	 * equipment type.
	 */
	private JPanel fanCoilPanel,ptacPanel,channelPanel;
	private JSpinner heatingStagesSpinner,coolingStagesSpinner;
	private JLabel heatingStagesLabel,coolingStagesLabel;
	private JRadioButton oTypeButton,bTypeButton;
	private JSpinner comfortSetPointSpinner,occupancyFromSpinner,occupancyToSpinner,unoccupiedHeatSpinner,unoccupiedCoolSpinner,deepSetbackHeatSpinner,deepSetbackCoolSpinner,deepSetbackTimerSpinner;
	private JPanel variableFanPanel;
	/**
	 * The EC pair picks fan configuration 7 or 6 on DONE, and the three PSC buttons pick
	 * configuration 1, 2 or 3.
	 */
	private JRadioButton variableSpeedsButton,simulatedSpeedsButton,fanSpeed1Button,fanSpeed2Button,fanSpeed3Button;
	private JSpinner speed1Spinner,speed2Spinner,speed3Spinner;
	private JLabel clockLabel;
	private JLabel wiringDiagramLabel;
	private JComboBox<String> timezoneBox;
	private JCheckBox dstCheck;
	private JComboBox<String> dstZoneBox;
	private JCheckBox nightOverrideCheck;
	private JComboBox<String> startAmPmBox,endAmPmBox;
	/**
	 * timeOffsetHours is written by the clock task and read when DONE is pressed. It is 0
	 * unless some other zone is selected while the task runs. initialTimezoneIndex is the list
	 * index that matched the host zone at start, or 0 when nothing matched.
	 */
	private int timeOffsetHours = 0; private int initialTimezoneIndex = 0;
	/**
	 * Night-time override start and end, entered on a 12-hour clock; the DONE handler turns the
	 * hours into 24-hour values using the AM/PM boxes.
	 */
	private JSpinner startHourSpinner,endHourSpinner,startMinuteSpinner,endMinuteSpinner;
	private JCheckBox amanaCheck;
	
	@SuppressWarnings("incomplete-switch")
	public ConfigWizard(Mtb1Thermostat mtb)
	{
		// Being modal, showing this dialog blocks the code that showed it until the dialog is
		// hidden; the cancel handler always hides and disposes it at its end, on both the Cancel
		// and the DONE path.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
		// The left edge is half the 450-pixel width left of AirConfig's centre x; the top is a
		// fixed 189 pixels above the centre y, less than half the 493 height.
		setBounds(AirConfig.getCenterX()-225, AirConfig.getCenterY()-189, 450, 493);

		getContentPane().setLayout(new BorderLayout());
		// Icon and title are fixed; in this dialog the language properties serve only to look up
		// image filenames.
		setIconImage(SensorIcons.getOemSoftwareIcon());
		setTitle("airConfig Wizard");
		
		pageHolder.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(pageHolder, BorderLayout.CENTER);
		// With no layout manager, each page is placed by its setBounds call alone; a page without
		// bounds would have zero size and not show.
		pageHolder.setLayout(null);
		
		equipmentPage = new JPanel();
		equipmentPage.setBorder(null);
		equipmentPage.setBounds(0, 0, 434, 414);
		equipmentPage.setLayout(null);
		
		JLabel lblEquipment = new JLabel("EQUIPMENT");
		lblEquipment.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblEquipment.setBounds(10, 11, 414, 33);
			
		JLabel lblConnected = new JLabel("Connected equipment:");
		lblConnected.setHorizontalAlignment(SwingConstants.LEFT);
		lblConnected.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblConnected.setBounds(10, 55, 316, 26);
		equipmentPage.add(lblConnected);
			
		equipmentPage.add(lblEquipment);
			
		// Only index 1, Fan Coil, is treated apart, here in the listener, in the DONE handler and
		// in addWiringDiagram; PTAC, Rooftop and VTAC all use the PTAC panel with its unit type
		// and stage settings.
		equipmentTypeBox = new JComboBox<String>();
		equipmentTypeBox.addItem("PTAC");
		equipmentTypeBox.addItem("Fan Coil");
		equipmentTypeBox.addItem("Rooftop");
		equipmentTypeBox.addItem("VTAC");
		equipmentTypeBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		equipmentTypeBox.setBounds(10,85,414,26);
		equipmentPage.add(equipmentTypeBox);
		
		fanCoilPanel = new JPanel();
		fanCoilPanel.setBounds(0,121,434,186);
		fanCoilPanel.setLayout(null);
			
		equipmentPage.add(fanCoilPanel);
		
		ptacPanel = new JPanel();
		ptacPanel.setBounds(0,121,434,172);
		ptacPanel.setLayout(null);
			
		equipmentPage.add(ptacPanel);
		
		// Matches the first list entry, PTAC, which the combo box selects as soon as it is added,
		// so panels and box agree before any selection event fires.
		fanCoilPanel.setVisible(false);
		ptacPanel.setVisible(true);
	
		equipmentTypeBox.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				// Cases 0 and 2 and the default do the same thing; only Fan Coil swaps the two
				// panels.
				switch(equipmentTypeBox.getSelectedIndex())
				{	
					case 0: // PTAC
						fanCoilPanel.setVisible(false);
						ptacPanel.setVisible(true);
					break;
	
					case 1: // fan coil
						fanCoilPanel.setVisible(true);
						ptacPanel.setVisible(false);
					break;
						
					case 2: // rooftop
						fanCoilPanel.setVisible(false);
						ptacPanel.setVisible(true);
					break;
						
					default: // VTAC
						fanCoilPanel.setVisible(false);
						ptacPanel.setVisible(true);
					break;	
				}
			}
		});
			
		JLabel lblAquastat = new JLabel("Aquastat:");
		lblAquastat.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
		lblAquastat.setHorizontalAlignment(SwingConstants.LEFT);
		lblAquastat.setBounds(182, 49, 80, 14);
		fanCoilPanel.add(lblAquastat);
			
		wiredButton = new JRadioButton("wired");
		wiredButton.setHorizontalAlignment(SwingConstants.RIGHT);
		wiredButton.setBounds(268, 45, 68, 23);
		fanCoilPanel.add(wiredButton);
			
		wirelessButton = new JRadioButton("wireless");
		wirelessButton.setHorizontalAlignment(SwingConstants.RIGHT);
		wirelessButton.setBounds(343, 45, 81, 23);
		fanCoilPanel.add(wirelessButton);
			
		// Wired starts selected; on DONE, a 2-pipe fan coil with a wired aquastat sets remote
		// sensor 1 to 1, while wireless leaves it at the baseline 0.
		ButtonGroup aquastat = new ButtonGroup();
		aquastat.add(wiredButton);
		aquastat.add(wirelessButton);
		wiredButton.setSelected(true);
			
		pipesBox = new JComboBox<String>();
		pipesBox.addItem("2 pipe");
		pipesBox.addItem("4 pipe");
		pipesBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		pipesBox.setBounds(10, 10, 414, 26);
		fanCoilPanel.add(pipesBox);
			
		auxHeatCheck = new JCheckBox("has aux heat");
		auxHeatCheck.setBounds(10, 110, 105, 23);
		fanCoilPanel.add(auxHeatCheck);
		
		lblAquastat.setVisible(true);
		wiredButton.setVisible(true);
		wirelessButton.setVisible(true);
		auxHeatCheck.setVisible(true);
			
		// Hides the aquastat choice and the aux heat box for 4 pipe. Hiding leaves their selection
		// as it was: the DONE handler reads auxHeatCheck for every fan coil, while
		// addWiringDiagram tests 4 pipe first and there never looks at the box.
		pipesBox.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				switch(pipesBox.getSelectedIndex())
				{			
					case 0: // 2 pipe
						lblAquastat.setVisible(true);
						wiredButton.setVisible(true);
						wirelessButton.setVisible(true);
						auxHeatCheck.setVisible(true);
					break;
		
					default: // 4 pipe
						lblAquastat.setVisible(false);
						wiredButton.setVisible(false);
						wirelessButton.setVisible(false);
						auxHeatCheck.setVisible(false);
					break;
				}
			}
		});
			
		normallyOpenButton = new JRadioButton("normally open");
		normallyOpenButton.setBounds(10, 45, 109, 23);
		fanCoilPanel.add(normallyOpenButton);
			
		normallyClosedButton = new JRadioButton("normally closed");
		normallyClosedButton.setBounds(10, 70, 125, 23);
		fanCoilPanel.add(normallyClosedButton);
			
		// The one choice goes to both the heating and the cooling normally-closed settings for a
		// fan coil; other equipment keeps the baseline false for both.
		ButtonGroup normally = new ButtonGroup();
		normally.add(normallyOpenButton);
		normally.add(normallyClosedButton);
		normallyClosedButton.setSelected(true);
				
		// Ranges are in °F per the labels beside them: heating activation 85 to 104 and cooling
		// activation 50 to 60, each starting at its top value. Both reach the pipe sensor
		// activation settings only for fan coils; other equipment keeps the baseline 104 and 61.
		heatActivationSpinner = new JSpinner(new SpinnerNumberModel(104,85,104,1));
		heatActivationSpinner.setBounds(346,133,60,20);
		fanCoilPanel.add(heatActivationSpinner);
			
		JLabel lblf = new JLabel("°F");
		lblf.setHorizontalAlignment(SwingConstants.LEFT);
		lblf.setBounds(413, 135, 20, 14);
		fanCoilPanel.add(lblf);
			
		coolActivationSpinner = new JSpinner(new SpinnerNumberModel(60,50,60,1));
		coolActivationSpinner.setBounds(346,164,60,20);
		fanCoilPanel.add(coolActivationSpinner);
			
		JLabel lblf2 = new JLabel("°F");
		lblf2.setHorizontalAlignment(SwingConstants.LEFT);
		lblf2.setBounds(413, 167, 20, 14);
		fanCoilPanel.add(lblf2);
			
		JLabel lblHeatingActivationTemperature = new JLabel("Heating activation temperature:");
		lblHeatingActivationTemperature.setHorizontalAlignment(SwingConstants.LEFT);
		lblHeatingActivationTemperature.setBounds(152, 135, 184, 14);
		fanCoilPanel.add(lblHeatingActivationTemperature);
			
		JLabel lblCoolingActivationTemperature = new JLabel("Cooling activation temperature:");
		lblCoolingActivationTemperature.setHorizontalAlignment(SwingConstants.LEFT);
		lblCoolingActivationTemperature.setBounds(152, 167, 184, 14);
		fanCoilPanel.add(lblCoolingActivationTemperature);
			
		JLabel lblPipeSensor = new JLabel("Pipe sensor:");
		lblPipeSensor.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
		lblPipeSensor.setHorizontalAlignment(SwingConstants.LEFT);
		lblPipeSensor.setBounds(152, 113, 109, 14);
		fanCoilPanel.add(lblPipeSensor);
	
		// Output channels for a damper and a VAV, placed at y 306 below both equipment panels and
		// shown whichever equipment is chosen.
		channelPanel = new JPanel();
		channelPanel.setBounds(0,306,434,108);
		equipmentPage.add(channelPanel);
		channelPanel.setLayout(null);
			
		JLabel lblChannel = new JLabel("Channel:");
		lblChannel.setHorizontalAlignment(SwingConstants.CENTER);
		lblChannel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
		lblChannel.setBounds(101, 10, 124, 14);
		channelPanel.add(lblChannel);
			
		damperChannel1Button = new JRadioButton("1");
		damperChannel1Button.setBounds(101, 30, 40, 23);
		channelPanel.add(damperChannel1Button);
			
		damperChannel2Button = new JRadioButton("2");
		damperChannel2Button.setBounds(143, 30, 40, 23);
		channelPanel.add(damperChannel2Button);
			
		damperChannel3Button = new JRadioButton("3");
		damperChannel3Button.setBounds(185, 30, 40, 23);
		channelPanel.add(damperChannel3Button);
			
		// Damper starts on channel 1 and VAV on channel 2, so the two begin on different outputs;
		// the channel listeners further down keep them apart after that.
		ButtonGroup damper = new ButtonGroup();
		damper.add(damperChannel1Button);
		damper.add(damperChannel2Button);
		damper.add(damperChannel3Button);
		damperChannel1Button.setSelected(true);
			
		JLabel lblOption = new JLabel("Option:");
		lblOption.setHorizontalAlignment(SwingConstants.CENTER);
		lblOption.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
		lblOption.setBounds(250, 10, 174, 14);
		channelPanel.add(lblOption);
		
		// The selected index, 0 to 3 in list order, is written unchanged as the output option of
		// the chosen channel; vavOptionBox below carries the same list.
		damperOptionBox = new JComboBox<String>();
		damperOptionBox.addItem("0-10V");
		damperOptionBox.addItem("2-10V");
		damperOptionBox.addItem("10-0V");
		damperOptionBox.addItem("10-2V");
		damperOptionBox.setBounds(250, 31, 174, 20);
		channelPanel.add(damperOptionBox);
		
		// A JComboBox's default renderer is a JLabel, which makes this cast work and lets the list
		// entries be centred; a renderer that is not a JLabel would make the cast throw.
		JLabel damperRenderer = (JLabel)damperOptionBox.getRenderer();
		damperRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			
		vavCheck = new JCheckBox("VAV");
		vavCheck.setBounds(10, 65, 76, 23);
		channelPanel.add(vavCheck);
			
		vavChannel1Button = new JRadioButton("1");
		vavChannel1Button.setBounds(101, 65, 40, 23);
		channelPanel.add(vavChannel1Button);
			
		vavChannel2Button = new JRadioButton("2");
		vavChannel2Button.setBounds(143, 65, 40, 23);
		channelPanel.add(vavChannel2Button);
			
		vavChannel3Button = new JRadioButton("3");
		vavChannel3Button.setBounds(185, 65, 40, 23);
		channelPanel.add(vavChannel3Button);
			
		ButtonGroup vav = new ButtonGroup();
		vav.add(vavChannel1Button);
		vav.add(vavChannel2Button);
		vav.add(vavChannel3Button);
		vavChannel2Button.setSelected(true);
			
		vavOptionBox = new JComboBox<String>();
		vavOptionBox.addItem("0-10V");
		vavOptionBox.addItem("2-10V");
		vavOptionBox.addItem("10-0V");
		vavOptionBox.addItem("10-2V");
		vavOptionBox.setBounds(250, 66, 174, 20);
		channelPanel.add(vavOptionBox);
		
		JLabel vavRenderer = (JLabel)vavOptionBox.getRenderer();
		vavRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			
		damperCheck = new JCheckBox("Damper");
		damperCheck.setBounds(10, 30, 76, 23);
		channelPanel.add(damperCheck);
	
		// The DONE handler maps index 0 to HVAC type 2 and index 1 to HVAC type 1.
		unitTypeBox = new JComboBox<String>();
		unitTypeBox.addItem("PTAC with strip heat");
		unitTypeBox.addItem("Heat pump");
		unitTypeBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		unitTypeBox.setBounds(10, 10, 414, 26);
		ptacPanel.add(unitTypeBox);
	
		// Shown only for a heat pump. O type is the default and leaves RvO at its baseline true;
		// choosing B type makes the DONE handler set RvO to false.
		oTypeButton = new JRadioButton("O Type (energizes for cooling)");
		oTypeButton.setBounds(6, 115, 197, 23);
		ptacPanel.add(oTypeButton);
			
		bTypeButton = new JRadioButton("B Type (energizes for heating)");
		bTypeButton.setBounds(6, 140, 202, 23);
		ptacPanel.add(bTypeButton);
			
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(oTypeButton);
		typeGroup.add(bTypeButton);
		oTypeButton.setSelected(true);
		oTypeButton.setVisible(false);
		bTypeButton.setVisible(false);
		
		// Starts with the range 1 to 2 for the default strip-heat unit; that range holds only
		// until the unit type box first fires, after which the models that listener installs take
		// over.
		heatingStagesSpinner = new JSpinner(new SpinnerNumberModel(1,1,2,1));
		heatingStagesSpinner.setBounds(10, 50, 42, 20);
		ptacPanel.add(heatingStagesSpinner);
		
		// Cooling stays 1 to 2 for both unit types; only the heating spinner has its model
		// replaced.
		coolingStagesSpinner = new JSpinner(new SpinnerNumberModel(1,1,2,1));
		coolingStagesSpinner.setBounds(10, 80, 42, 20);
		ptacPanel.add(coolingStagesSpinner);
		
		// Sent to the device only for equipment other than a fan coil; a fan coil keeps the
		// baseline false.
		amanaCheck = new JCheckBox("Amana");
		amanaCheck.setBounds(170, 50, 97, 23);
		ptacPanel.add(amanaCheck);
			
		// Keeps the stage pair to combinations that have a wiring diagram. A strip-heat PTAC with
		// 2 heating stages needs 2 cooling stages, and a heat pump with 3 heating stages needs 2
		// cooling stages and with 1 heating stage 1 cooling stage.
		heatingStagesSpinner.addChangeListener(new ChangeListener()
		{
			public final void stateChanged(ChangeEvent e)
			{
				switch(unitTypeBox.getSelectedIndex())
				{	
					case 0: // PTAC
						if((int)heatingStagesSpinner.getValue()==2) coolingStagesSpinner.setValue(2);
					break;
						
					case 1: // Heat pump
						if((int)heatingStagesSpinner.getValue()==3) coolingStagesSpinner.setValue(2);
						else if((int)heatingStagesSpinner.getValue()==1) coolingStagesSpinner.setValue(1);
					break;
				}
			}
		});
	
		// This reverses the heating listener. Dropping cooling to 1 pulls heating down to 1 on a
		// strip-heat PTAC, and from 3 to 2 on a heat pump; raising it to 2 lifts a heat pump's
		// heating from 1 to 2. Each setValue fires the other listener, but its condition no longer
		// holds, so the pair settles after one round.
		coolingStagesSpinner.addChangeListener(new ChangeListener()
		{
			public final void stateChanged(ChangeEvent e)
			{
				switch(unitTypeBox.getSelectedIndex())
				{	
					case 0: // PTAC
						if((int)coolingStagesSpinner.getValue()==1) heatingStagesSpinner.setValue(1);
						break;
						
					case 1: // Heat pump
						if((int)coolingStagesSpinner.getValue()==1&&(int)heatingStagesSpinner.getValue()==3) heatingStagesSpinner.setValue(2);
						else if((int)coolingStagesSpinner.getValue()==2&&(int)heatingStagesSpinner.getValue()==1) heatingStagesSpinner.setValue(2);
						break;
				}
			}
		});
		
		// Replacing the model resets heating stages to 1 and caps them at 1 for strip heat and at
		// 3 for a heat pump, which also gets 1 cooling stage to match. Listeners added with
		// addChangeListener belong to the spinner, so they keep working with the new model.
		unitTypeBox.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				switch(unitTypeBox.getSelectedIndex())
				{
					case 0: // PTAC with strip heat
						oTypeButton.setVisible(false);
						bTypeButton.setVisible(false);
						heatingStagesSpinner.setModel(new SpinnerNumberModel(1,1,1,1));
					break;
					
					default: // Heat pump
						oTypeButton.setVisible(true);
						bTypeButton.setVisible(true);
						heatingStagesSpinner.setModel(new SpinnerNumberModel(1,1,3,1));
						coolingStagesSpinner.setValue(1);
					break;
				}
			}
		});
	
		heatingStagesLabel = new JLabel("Heating stages");
		heatingStagesLabel.setBounds(62, 53, 94, 14);
		ptacPanel.add(heatingStagesLabel);
		
		coolingStagesLabel = new JLabel("Cooling stages");
		coolingStagesLabel.setBounds(62, 83, 94, 14);
		ptacPanel.add(coolingStagesLabel);
		
		// The channel rows and their headings start hidden because both checkboxes start unticked.
		damperChannel1Button.setVisible(false);
		damperChannel2Button.setVisible(false);
		damperChannel3Button.setVisible(false);
		damperOptionBox.setVisible(false);	
		vavChannel1Button.setVisible(false);
		vavChannel2Button.setVisible(false);
		vavChannel3Button.setVisible(false);
		vavOptionBox.setVisible(false);
		
		lblChannel.setVisible(false);
		lblOption.setVisible(false);
		
		// The Channel and Option headings serve both the damper and the VAV row, so unticking one
		// row hides them only when the other is also unticked; vavCheck's listener below does the
		// same the other way round.
		damperCheck.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperCheck.isSelected())
				{
					lblChannel.setVisible(true);
					lblOption.setVisible(true);
					damperChannel1Button.setVisible(true);
					damperChannel2Button.setVisible(true);
					damperChannel3Button.setVisible(true);
					damperOptionBox.setVisible(true);
				}
				else
				{
					damperChannel1Button.setVisible(false);
					damperChannel2Button.setVisible(false);
					damperChannel3Button.setVisible(false);
					damperOptionBox.setVisible(false);
					if(!vavCheck.isSelected())
					{
						lblChannel.setVisible(false);
						lblOption.setVisible(false);
					}
				}
			}
		});
		
		vavCheck.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(vavCheck.isSelected())
				{
					lblChannel.setVisible(true);
					lblOption.setVisible(true);
					vavChannel1Button.setVisible(true);
					vavChannel2Button.setVisible(true);
					vavChannel3Button.setVisible(true);
					vavOptionBox.setVisible(true);
				}
				else	
				{
					vavChannel1Button.setVisible(false);
					vavChannel2Button.setVisible(false);
					vavChannel3Button.setVisible(false);
					vavOptionBox.setVisible(false);
					if(!damperCheck.isSelected())
					{
						lblChannel.setVisible(false);
						lblOption.setVisible(false);
					}
				}	
			}
		});
			
		// Damper and VAV channels are separate button groups, so these six listeners keep them off
		// the same output. When a click puts both rows on one channel, the other row moves: from 1
		// or 3 to 2, and from 2 to 1. For example, with VAV on 2, a click on damper 2 moves VAV to
		// 1. setSelected fires no ActionEvent, so a move does not set off the other row's
		// listener.
		damperChannel1Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel1Button.isSelected()&&vavChannel1Button.isSelected()) vavChannel2Button.setSelected(true);
			}
		});
		
		damperChannel2Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel2Button.isSelected()&&vavChannel2Button.isSelected()) vavChannel1Button.setSelected(true);
			}	
		});
			
		damperChannel3Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel3Button.isSelected()&&vavChannel3Button.isSelected()) vavChannel2Button.setSelected(true);	
			}
		});
			
		vavChannel1Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel1Button.isSelected()&&vavChannel1Button.isSelected()) damperChannel2Button.setSelected(true);
			}
		});
		
		vavChannel2Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel2Button.isSelected()&&vavChannel2Button.isSelected()) damperChannel1Button.setSelected(true);
			}
		});
			
		vavChannel3Button.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(damperChannel3Button.isSelected()&&vavChannel3Button.isSelected()) damperChannel2Button.setSelected(true);
			}
		});
			
		// Holds only its title at first; addWiringDiagram places the image each time the user
		// leaves the equipment page.
		wiringPage = new JPanel();
		wiringPage.setBorder(null);
		wiringPage.setBounds(0, 0, 434, 404);
		wiringPage.setLayout(null);
		
		JLabel lblDimmingLabel = new JLabel("WIRING DIAGRAM");
		lblDimmingLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblDimmingLabel.setBounds(10, 11, 414, 33);
		wiringPage.add(lblDimmingLabel);
	
		applicationPage = new JPanel();
		applicationPage.setBorder(null);
		applicationPage.setBounds(0, 0, 434, 304);
		applicationPage.setLayout(null);
		
		JLabel lblAppLabel = new JLabel("APPLICATION");
		lblAppLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblAppLabel.setBounds(10, 11, 414, 33);
		applicationPage.add(lblAppLabel);
			
		JLabel lblApplication = new JLabel("Desired application:");
		lblApplication.setHorizontalAlignment(SwingConstants.LEFT);
		lblApplication.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblApplication.setBounds(10, 76, 316, 26);
		applicationPage.add(lblApplication);
			
		// The DONE handler maps index 0, 1 and 2 to heating only, cooling only, and both heating
		// and cooling available.
		applicationBox = new JComboBox<String>();
		applicationBox.addItem("Heating only");
		applicationBox.addItem("Cooling only");
		applicationBox.addItem("Heating & Cooling");
		applicationBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		applicationBox.setBounds(10,106,414,26);
		applicationPage.add(applicationBox);
		
		setPointsPage = new JPanel();
		setPointsPage.setBorder(null);
		setPointsPage.setBounds(0, 0, 434, 410);
		setPointsPage.setLayout(null);
		
		JLabel lblOccLabel = new JLabel("SET POINTS");
		lblOccLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblOccLabel.setBounds(10, 11, 414, 33);
		setPointsPage.add(lblOccLabel);
			
		JLabel lblComfortSP = new JLabel("Comfort set point:");
		lblComfortSP.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblComfortSP.setHorizontalAlignment(SwingConstants.LEFT);
		lblComfortSP.setBounds(10, 99, 171, 26);
		setPointsPage.add(lblComfortSP);
			
		JLabel lblOccSPfrom = new JLabel("Occupancy set point range from:");
		lblOccSPfrom.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblOccSPfrom.setHorizontalAlignment(SwingConstants.LEFT);
		lblOccSPfrom.setBounds(10, 139, 210, 26);
		setPointsPage.add(lblOccSPfrom);
			
		JLabel lblOccSPto = new JLabel("to:");
		lblOccSPto.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblOccSPto.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOccSPto.setBounds(304, 139, 29, 26);
		setPointsPage.add(lblOccSPto);
		
		JLabel lblUnoccHeat = new JLabel("Unoccupied set point for heat:");
		lblUnoccHeat.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblUnoccHeat.setHorizontalAlignment(SwingConstants.LEFT);
		lblUnoccHeat.setBounds(10, 179, 210, 26);
		setPointsPage.add(lblUnoccHeat);
			
		JLabel lblUnoccCool = new JLabel("Unoccupied set point for cool:");
		lblUnoccCool.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblUnoccCool.setHorizontalAlignment(SwingConstants.LEFT);
		lblUnoccCool.setBounds(10, 219, 171, 26);
		setPointsPage.add(lblUnoccCool);
			
		JLabel lblDeepSPHeat = new JLabel("Deep setback set point for heat:");
		lblDeepSPHeat.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblDeepSPHeat.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeepSPHeat.setBounds(10, 259, 210, 26);
		setPointsPage.add(lblDeepSPHeat);
			
		JLabel lblDeepSCool = new JLabel("Deep setback set point for cool:");
		lblDeepSCool.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblDeepSCool.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeepSCool.setBounds(10, 299, 210, 26);
		setPointsPage.add(lblDeepSCool);
			
		JLabel lblDeepTimer = new JLabel("Deep setback timer:");
		lblDeepTimer.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblDeepTimer.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeepTimer.setBounds(10, 339, 171, 26);
		setPointsPage.add(lblDeepTimer);
		
		// Each SpinnerNumberModel takes start, minimum, maximum and step, so the comfort point
		// starts at 72 within 68 to 76. On DONE these eight values go to comfort, occupancy
		// minimum and maximum, unoccupied heat and cool, ECO heat and cool limits, and the
		// check-out timer.
		comfortSetPointSpinner = new JSpinner(new SpinnerNumberModel(72,68,76,1));
		comfortSetPointSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		comfortSetPointSpinner.setBounds(230, 99, 50, 26);
		setPointsPage.add(comfortSetPointSpinner);
		
		occupancyFromSpinner = new JSpinner(new SpinnerNumberModel(68,66,78,1));
		occupancyFromSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		occupancyFromSpinner.setBounds(230, 139, 50, 26);
		setPointsPage.add(occupancyFromSpinner);
		
		occupancyToSpinner = new JSpinner(new SpinnerNumberModel(76,66,78,1));
		occupancyToSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		occupancyToSpinner.setBounds(343, 139, 50, 26);
		setPointsPage.add(occupancyToSpinner);
		
		unoccupiedHeatSpinner = new JSpinner(new SpinnerNumberModel(78,68,82,1));
		unoccupiedHeatSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		unoccupiedHeatSpinner.setBounds(230, 179, 50, 26);
		setPointsPage.add(unoccupiedHeatSpinner);
			
		unoccupiedCoolSpinner = new JSpinner(new SpinnerNumberModel(65,55,72,1));
		unoccupiedCoolSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		unoccupiedCoolSpinner.setBounds(230, 219, 50, 26);
		setPointsPage.add(unoccupiedCoolSpinner);
			
		deepSetbackHeatSpinner = new JSpinner(new SpinnerNumberModel(62,55,72,1));
		deepSetbackHeatSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		deepSetbackHeatSpinner.setBounds(230, 259, 50, 26);
		setPointsPage.add(deepSetbackHeatSpinner);
			
		deepSetbackCoolSpinner = new JSpinner(new SpinnerNumberModel(80,72,90,1));
		deepSetbackCoolSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		deepSetbackCoolSpinner.setBounds(230, 299, 50, 26);
		setPointsPage.add(deepSetbackCoolSpinner);
			
		// Hours per its label, 8 to 48 starting at 24; it is written as the check-out timer, while
		// the setback timer keeps the baseline 60.
		deepSetbackTimerSpinner = new JSpinner(new SpinnerNumberModel(24,8,48,1));
		deepSetbackTimerSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		deepSetbackTimerSpinner.setBounds(230, 339, 50, 26);
		setPointsPage.add(deepSetbackTimerSpinner);
		
		JLabel lblNewLabel = new JLabel("°F");
		lblNewLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblNewLabel.setBounds(403, 145, 21, 14);
		setPointsPage.add(lblNewLabel);
		
		JLabel label = new JLabel("°F");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setBounds(290, 145, 21, 14);
		setPointsPage.add(label);
		
		JLabel label_1 = new JLabel("°F");
		label_1.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label_1.setBounds(290, 106, 21, 14);
		setPointsPage.add(label_1);
		
		JLabel label_2 = new JLabel("°F");
		label_2.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label_2.setBounds(290, 186, 21, 14);
		setPointsPage.add(label_2);
		
		JLabel label_3 = new JLabel("°F");
		label_3.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label_3.setBounds(290, 226, 21, 14);
		setPointsPage.add(label_3);
		
		JLabel label_4 = new JLabel("°F");
		label_4.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label_4.setBounds(290, 266, 21, 14);
		setPointsPage.add(label_4);
			
		JLabel lblHours = new JLabel("hours");
		lblHours.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblHours.setBounds(290, 345, 43, 14);
		setPointsPage.add(lblHours);
		
		JLabel label_5 = new JLabel("°F");
		label_5.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label_5.setBounds(290, 306, 21, 14);
		setPointsPage.add(label_5);
	
		fanPage = new JPanel();
		fanPage.setBorder(null);
		fanPage.setBounds(0, 0, 434, 419);
		fanPage.setLayout(null);
		
		JLabel lblDawnLabel = new JLabel("FAN");
		lblDawnLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblDawnLabel.setBounds(10, 11, 414, 33);
		fanPage.add(lblDawnLabel);
			
		JLabel lblFan = new JLabel("Fan type:");
		lblFan.setHorizontalAlignment(SwingConstants.LEFT);
		lblFan.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblFan.setBounds(10, 76, 316, 26);
		fanPage.add(lblFan);
			
		// Index 0 is PSC and index 1 is EC; the listener below shows the matching panel, and the
		// two panels share one place on the page.
		fanTypeBox = new JComboBox<String>();
		fanTypeBox.addItem("PSC (fixed fan speed)");
		fanTypeBox.addItem("EC (variable fan speed)");
		fanTypeBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		fanTypeBox.setBounds(10, 106, 414, 26);
		fanPage.add(fanTypeBox);
			
		// A local, reachable from the fan type listener because it is never reassigned.
		JPanel panelPSC = new JPanel(); // variables for PSC fans
		panelPSC.setBounds(0, 143, 434, 65);
		fanPage.add(panelPSC);
		panelPSC.setLayout(null);
				
		JLabel lblFanSpeeds = new JLabel("Fan speeds:");
		lblFanSpeeds.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 13));
		lblFanSpeeds.setBounds(10, 11, 165, 14);
		panelPSC.add(lblFanSpeeds);
				
		fanSpeed1Button = new JRadioButton("1");
		fanSpeed1Button.setBounds(6, 32, 40, 23);
		panelPSC.add(fanSpeed1Button);
				
		fanSpeed2Button = new JRadioButton("2");
		fanSpeed2Button.setBounds(48, 32, 40, 23);
		panelPSC.add(fanSpeed2Button);
					
		fanSpeed3Button = new JRadioButton("3");
		fanSpeed3Button.setBounds(90, 32, 40, 23);
		panelPSC.add(fanSpeed3Button);
				
		// Speed 3 is selected further down, so a PSC fan becomes fan configuration 3 on DONE
		// unless the user picks another speed.
		ButtonGroup spd1grp = new ButtonGroup();
		spd1grp.add(fanSpeed1Button);
		spd1grp.add(fanSpeed2Button);
		spd1grp.add(fanSpeed3Button);
		
		variableFanPanel = new JPanel(); // variables for EC fans
		variableFanPanel.setBounds(0, 143, 434, 121);
		fanPage.add(variableFanPanel);
		variableFanPanel.setLayout(null);
				
		variableSpeedsButton = new JRadioButton("variable speeds");
		variableSpeedsButton.setBounds(6, 7, 130, 23);
		variableFanPanel.add(variableSpeedsButton);
				
		simulatedSpeedsButton = new JRadioButton("simulated speeds");
		simulatedSpeedsButton.setBounds(156, 7, 130, 23);
		variableFanPanel.add(simulatedSpeedsButton);
				
		ButtonGroup spd2grp = new ButtonGroup();
		spd2grp.add(variableSpeedsButton);
		spd2grp.add(simulatedSpeedsButton);
				
		JLabel lblSpeed_1 = new JLabel("Speed 1:");
		lblSpeed_1.setBounds(177, 40, 62, 14);
		variableFanPanel.add(lblSpeed_1);
			
		// Speeds run 10 to 100 and start at 40, 60 and 80, the same emulation values the baseline
		// writes; they reach the device only for an EC fan with simulated speeds.
		speed1Spinner = new JSpinner(new SpinnerNumberModel(40,10,100,1));
		speed1Spinner.setBounds(249, 37, 62, 20);
		variableFanPanel.add(speed1Spinner);
		
		JLabel lblSpeed_2 = new JLabel("Speed 2:");
		lblSpeed_2.setBounds(177, 68, 62, 14);
		variableFanPanel.add(lblSpeed_2);
			
		speed2Spinner = new JSpinner(new SpinnerNumberModel(60,10,100,1));
		speed2Spinner.setBounds(249, 65, 62, 20);
		variableFanPanel.add(speed2Spinner);
			
		speed3Spinner = new JSpinner(new SpinnerNumberModel(80,10,100,1));
		speed3Spinner.setBounds(249, 93, 62, 20);
		variableFanPanel.add(speed3Spinner);
			
		JLabel lblSpeed_3 = new JLabel("Speed 3:");
		lblSpeed_3.setBounds(177, 96, 62, 14);
		variableFanPanel.add(lblSpeed_3);
				
		// Variable speeds is the default EC mode, so the three speed rows start hidden to match
		// it.
		variableFanPanel.setVisible(false);
		panelPSC.setVisible(true);
		variableSpeedsButton.setSelected(true);
				
		lblSpeed_1.setVisible(false);
		lblSpeed_2.setVisible(false);
		lblSpeed_3.setVisible(false);
		speed1Spinner.setVisible(false);
		speed2Spinner.setVisible(false);
		speed3Spinner.setVisible(false);
		fanSpeed3Button.setSelected(true);
				
		fanTypeBox.addActionListener(new ActionListener()
		{			
			public final void actionPerformed(ActionEvent e)
			{
				switch(fanTypeBox.getSelectedIndex())
				{
					case 0: // PSC
						variableFanPanel.setVisible(false);
						panelPSC.setVisible(true);
					break;
					
					default: // EC
						variableFanPanel.setVisible(true);
						panelPSC.setVisible(false);
					break;
				}
			}
		});
				
		// A radio button's ActionListener fires on a user click; each of these two checks
		// isSelected and then shows or hides the speed rows, so the rows follow the selected mode.
		variableSpeedsButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(variableSpeedsButton.isSelected())
				{
					lblSpeed_1.setVisible(false);
					lblSpeed_2.setVisible(false);
					lblSpeed_3.setVisible(false);
					speed1Spinner.setVisible(false);
					speed2Spinner.setVisible(false);
					speed3Spinner.setVisible(false);
				}
			}
		});
				
		simulatedSpeedsButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(simulatedSpeedsButton.isSelected())
				{
					lblSpeed_1.setVisible(true);
					lblSpeed_2.setVisible(true);
					lblSpeed_3.setVisible(true);
					speed1Spinner.setVisible(true);
					speed2Spinner.setVisible(true);
					speed3Spinner.setVisible(true);
				}	
			}
		});
			
		timePage = new JPanel();
		timePage.setBorder(null);
		timePage.setBounds(0, 0, 434, 419);
		timePage.setLayout(null);
		
		JLabel lblTimeLabel = new JLabel("TIME SETTINGS");
		lblTimeLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblTimeLabel.setBounds(10, 11, 274, 33);
		timePage.add(lblTimeLabel);
			
		// The list order matches the zones the clock task uses: 0 New York, 1 Chicago, 2 Denver, 3
		// Los Angeles.
		timezoneBox = new JComboBox<String>();
		timezoneBox.addItem("Eastern Standard Time");
		timezoneBox.addItem("Central Standard Time");
		timezoneBox.addItem("Mountain Standard Time");
		timezoneBox.addItem("Pacific Standard Time");
		timezoneBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		timezoneBox.setBounds(10, 86, 414, 30);
		timePage.add(timezoneBox);
				
		// Selects the entry whose abbreviation equals the host zone's standard-time short name.
		// With no match the box stays on Eastern and initialTimezoneIndex stays 0, so the clock
		// task treats Eastern as the host zone and shows host time with offset 0 while it is
		// selected.
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		String shortName = timeZone.getDisplayName(false, TimeZone.SHORT);
		
		switch(shortName)
		{
			case "EST": timezoneBox.setSelectedIndex(0); initialTimezoneIndex = 0; break;
			case "CST": timezoneBox.setSelectedIndex(1); initialTimezoneIndex = 1; break;
			case "MST": timezoneBox.setSelectedIndex(2); initialTimezoneIndex = 2; break;
			case "PST": timezoneBox.setSelectedIndex(3); initialTimezoneIndex = 3; break;
		}
				
		// Starts empty; the clock task fills it on its first run, which is scheduled with no
		// delay.
		clockLabel = new JLabel("");
		clockLabel.setForeground(Color.RED);
		clockLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		clockLabel.setFont(new Font("Tahoma", Font.BOLD, 29));
		clockLabel.setBounds(260, 11, 164, 30);
		timePage.add(clockLabel);
				
		JLabel lblTimezone = new JLabel("Timezone:");
		lblTimezone.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblTimezone.setHorizontalAlignment(SwingConstants.LEFT);
		lblTimezone.setBounds(10, 65, 222, 16);
		timePage.add(lblTimezone);
				
		// Both DST controls start on, and the listener below hides the zone list when the box is
		// unticked; the DONE handler writes the checkbox and the zone index whether or not the
		// list is showing.
		dstCheck = new JCheckBox("Daylight Savings active");
		dstCheck.setFont(new Font("Tahoma", Font.PLAIN, 13));
		dstCheck.setBounds(10, 139, 177, 23);
		timePage.add(dstCheck);
				
		JLabel lblDstZone = new JLabel("DST Zone:");
		lblDstZone.setHorizontalAlignment(SwingConstants.LEFT);
		lblDstZone.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblDstZone.setBounds(10, 169, 222, 16);
		timePage.add(lblDstZone);
				
		// The selected index, 0 to 3, is written as the device's DST zone.
		dstZoneBox = new JComboBox<String>();
		dstZoneBox.addItem("2nd Sunday in March, 1st Sunday in November");
		dstZoneBox.addItem("last Sunday in March, last Sunday in October");
		dstZoneBox.addItem("first Sunday in October, first Sunday in April");
		dstZoneBox.addItem("last Sunday in September, first Sunday in April");
		dstZoneBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		dstZoneBox.setBounds(10, 189, 414, 30);
		timePage.add(dstZoneBox);
				
		dstCheck.setSelected(true);
		dstZoneBox.setVisible(true);
		lblDstZone.setVisible(true);
				
		dstCheck.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(dstCheck.isSelected())
				{
					dstZoneBox.setVisible(true);
					lblDstZone.setVisible(true);
				}
				else
				{
					dstZoneBox.setVisible(false);
					lblDstZone.setVisible(false);
				}
			}
		});
				
		// On by default; when it is off on DONE, only the active flag is cleared and the night
		// start and end times keep the baseline 0.
		nightOverrideCheck = new JCheckBox("Night-Time override active");
		nightOverrideCheck.setFont(new Font("Tahoma", Font.PLAIN, 13));
		nightOverrideCheck.setBounds(10, 264, 195, 23);
		timePage.add(nightOverrideCheck);
				
		nightOverrideCheck.setSelected(true);
			
		// Hours run 0 to 12 in steps of 1, and minutes 0 to 45 in steps of 15, so a minute is 0,
		// 15, 30 or 45. The defaults, start 8 PM and end 9 AM, become 20:00 and 09:00 in the DONE
		// handler.
		startHourSpinner = new JSpinner(new SpinnerNumberModel(8,0,12,1));
		startHourSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		startHourSpinner.setBounds(220, 308, 50, 30);
		timePage.add(startHourSpinner);
				
		startMinuteSpinner = new JSpinner(new SpinnerNumberModel(0,0,45,15));
		startMinuteSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		startMinuteSpinner.setBounds(296, 308, 50, 30);
		timePage.add(startMinuteSpinner);
				
		startAmPmBox = new JComboBox<String>();
		startAmPmBox.addItem("AM");
		startAmPmBox.addItem("PM");
		startAmPmBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		startAmPmBox.setBounds(362, 308, 62, 30);
		timePage.add(startAmPmBox);
				
		// PM for the start and AM for the end make the default night window span midnight.
		startAmPmBox.setSelectedIndex(1);
				
		JLabel labelC1 = new JLabel(":");
		labelC1.setFont(new Font("Tahoma", Font.PLAIN, 18));
		labelC1.setBounds(279, 314, 13, 14);
		timePage.add(labelC1);
			
		endHourSpinner = new JSpinner(new SpinnerNumberModel(9,0,12,1));
		endHourSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		endHourSpinner.setBounds(220, 349, 50, 30);
		timePage.add(endHourSpinner);
				
		JLabel labelC2 = new JLabel(":");
		labelC2.setFont(new Font("Tahoma", Font.PLAIN, 18));
		labelC2.setBounds(279, 355, 13, 14);
		timePage.add(labelC2);
				
		endMinuteSpinner = new JSpinner(new SpinnerNumberModel(0,0,45,15));
		endMinuteSpinner.setFont(new Font("Tahoma",Font.PLAIN,13));
		endMinuteSpinner.setBounds(296, 349, 50, 30);
		timePage.add(endMinuteSpinner);
		
		endAmPmBox = new JComboBox<String>();
		endAmPmBox.addItem("AM");
		endAmPmBox.addItem("PM");
		endAmPmBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		endAmPmBox.setBounds(362, 349, 62, 30);
		timePage.add(endAmPmBox);
			
		endAmPmBox.setSelectedIndex(0);
				
		JLabel lblStartTime = new JLabel("Start time:");
		lblStartTime.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStartTime.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblStartTime.setBounds(72, 317, 133, 14);
		timePage.add(lblStartTime);
				
		JLabel lblEndTime = new JLabel("End time:");
		lblEndTime.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEndTime.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblEndTime.setBounds(72, 358, 133, 14);
		timePage.add(lblEndTime);
				
		lblStartTime.setVisible(true);
		lblEndTime.setVisible(true);
		labelC1.setVisible(true);
		labelC2.setVisible(true);
		startAmPmBox.setVisible(true);
		endAmPmBox.setVisible(true);
		startHourSpinner.setVisible(true);
		startMinuteSpinner.setVisible(true);
		endHourSpinner.setVisible(true);
		endMinuteSpinner.setVisible(true);
		
		nightOverrideCheck.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(nightOverrideCheck.isSelected())
				{
					lblStartTime.setVisible(true);
					lblEndTime.setVisible(true);
					labelC1.setVisible(true);
					labelC2.setVisible(true);
					startAmPmBox.setVisible(true);
					endAmPmBox.setVisible(true);
					startHourSpinner.setVisible(true);
					startMinuteSpinner.setVisible(true);
					endHourSpinner.setVisible(true);
					endMinuteSpinner.setVisible(true);
				}
				else
				{	
					lblStartTime.setVisible(false);
					lblEndTime.setVisible(false);
					labelC1.setVisible(false);
					labelC2.setVisible(false);
					startAmPmBox.setVisible(false);
					endAmPmBox.setVisible(false);
					startHourSpinner.setVisible(false);
					startMinuteSpinner.setVisible(false);
					endHourSpinner.setVisible(false);
					endMinuteSpinner.setVisible(false);
				}
			}
		});	
		
		// A java.util.Timer runs the task on its own thread, first at once and then every 1000 ms,
		// so the clock label and timeOffsetHours are written from that thread, not from the Swing
		// event thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public final void run()
			{
				Calendar cal = Calendar.getInstance();
				// While the zone detected at start stays selected, the clock shows local time and
				// timeOffsetHours is 0.
				if(initialTimezoneIndex!=timezoneBox.getSelectedIndex())
				{
					// Index 0 keeps New York; the switch replaces it only for indexes 1 to 3.
					TimeZone tz = TimeZone.getTimeZone("America/New_York");
					switch(timezoneBox.getSelectedIndex())
					{
						case 1: tz = TimeZone.getTimeZone("America/Chicago"); break;
						case 2: tz = TimeZone.getTimeZone("America/Denver"); break;
						case 3: tz = TimeZone.getTimeZone("America/Los_Angeles"); break;
					}
					// With the zone set on the Calendar, the HOUR, MINUTE and AM_PM fields read
					// below give the selected zone's wall time for the same instant.
					cal.setTimeZone(tz);
					// A second Calendar, left in the host zone, supplies the local offset that is
					// subtracted.
					Calendar calOld = Calendar.getInstance();
					// The offset is the selected zone's offset from UTC minus the local zone's, in
					// hours, also when the two are on different days. For example, a New York host
					// with Central selected gives -1.
					timeOffsetHours = (tz.getOffset(cal.getTimeInMillis())-calOld.getTimeZone().getOffset(calOld.getTimeInMillis()))/3600000;
				}
				else timeOffsetHours = 0;
				// Calendar.HOUR runs 0 to 11, so 0 is shown as 12. For example, 00:05 gives hour 0
				// and AM, shown as 12:05 AM, while 13:07 gives hour 1 and PM, shown as 1:07 PM,
				// with the minute padded to two digits.
				int hour = cal.get(Calendar.HOUR);
				int minute = cal.get(Calendar.MINUTE);
				int pm = cal.get(Calendar.AM_PM);		
				if(hour==0) hour = 12;
				if(pm==Calendar.PM)
				{
					if(minute<10) clockLabel.setText(hour+":0"+minute+" PM");
					else clockLabel.setText(hour+":"+minute+" PM");
				}
				else if(pm==Calendar.AM)
				{
					if(minute<10) clockLabel.setText(hour+":0"+minute+" AM");
					else clockLabel.setText(hour+":"+minute+" AM");
				}
			}
		}, 0, 1000);
		
		// A checklist of the steps that remain after the wizard; its three icon buttons only
		// display the same image and have no listeners.
		todoPage = new JPanel();
		todoPage.setBorder(null);
		todoPage.setBounds(0, 0, 434, 304);
		todoPage.setLayout(null);
		
		JLabel lblToDoLabel = new JLabel("TODO");
		lblToDoLabel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 21));
		lblToDoLabel.setBounds(10, 11, 414, 33);
		todoPage.add(lblToDoLabel);
	
		JButton btn1 = new JButton("");
		// The icon filename comes from the language properties, so all three buttons show whatever
		// image that single key names.
		btn1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
		btn1.setFocusable(false);
		btn1.setContentAreaFilled(false);
		btn1.setBorder(BorderFactory.createEmptyBorder());
		btn1.setBounds(30, 85, 50, 50);
		todoPage.add(btn1);
			
		JButton btn2 = new JButton("");
		btn2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
		btn2.setFocusable(false);
		btn2.setContentAreaFilled(false);
		btn2.setBorder(BorderFactory.createEmptyBorder());
		btn2.setBounds(30, 155, 50, 50);
		todoPage.add(btn2);
			
		JButton btn3 = new JButton("");
		btn3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ToDo"))));
		btn3.setFocusable(false);
		btn3.setContentAreaFilled(false);
		btn3.setBorder(BorderFactory.createEmptyBorder());
		btn3.setBounds(30, 225, 50, 50);
		todoPage.add(btn3);
			
		JLabel lblToDo1 = new JLabel("add sensors");
		lblToDo1.setFont(new Font("Tahoma", Font.BOLD, 17));
		lblToDo1.setHorizontalAlignment(SwingConstants.LEFT);
		lblToDo1.setBounds(97, 85, 337, 50);
		todoPage.add(lblToDo1);
			
		JLabel lblToDo2 = new JLabel("send configuration to MTB");
		lblToDo2.setHorizontalAlignment(SwingConstants.LEFT);
		lblToDo2.setFont(new Font("Tahoma", Font.BOLD, 17));
		lblToDo2.setBounds(97, 155, 337, 50);
		todoPage.add(lblToDo2);
			
		JLabel lblToDo3 = new JLabel("don't forget to backup your settings!");
		lblToDo3.setHorizontalAlignment(SwingConstants.LEFT);
		lblToDo3.setFont(new Font("Tahoma", Font.BOLD, 17));
		lblToDo3.setBounds(97, 225, 337, 50);
		todoPage.add(lblToDo3);
	
		// All pages are added at the same origin; after the hiding below, only the equipment page
		// is visible.
		pageHolder.add(equipmentPage);
		pageHolder.add(wiringPage);
		pageHolder.add(applicationPage);
		pageHolder.add(setPointsPage);
		pageHolder.add(fanPage);
		pageHolder.add(timePage);
		pageHolder.add(todoPage);
		
		wiringPage.setVisible(false);
		applicationPage.setVisible(false);
		setPointsPage.setVisible(false);
		fanPage.setVisible(false);
		timePage.setVisible(false);
		todoPage.setVisible(false);
		
		currentStep = 0;

		// Buttons sit at the right in the order back, next, cancel.
		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		// cancel button
				
		cancelButton = new JButton("Cancel");
		// At steps 0 to 5 this only closes the dialog and leaves the thermostat untouched. At step
		// 6, where the next handler has renamed it DONE, it first writes a full baseline, then
		// overwrites parts of it with the wizard's choices, and then calls AirConfig.refreshPage.
		cancelButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{ 	
				if(currentStep==6)
				{
					// set standard values
					mtb.setSpComfort(72.0);
					mtb.setSpLimitMin(61.0);
					mtb.setSpLimitMax(86.0);
					mtb.setSpFreezeProt(55.0);
					mtb.setSpECOHeatingLimit(63.0);
					mtb.setSpECOCoolingLimit(81.0);
					mtb.setSpUnOccCoolingLimit(65.0);
					mtb.setSpUnOccHeatingLimit(77.0);
					mtb.setSpWindowOpenHeatingLimit(55.0);
					mtb.setSpWindowOpenCoolingLimit(102.0);
						
					mtb.setWindowOpenActivationDelay(0);
					mtb.setSpSupplyAirHeating(104.0);
					mtb.setSpSupplyAirCooling(61.0);
					mtb.setPipeSensorHeatActTemp(104.0);
					mtb.setPipeSensorCoolActTemp(61.0);
			
					mtb.setCheckOutTimer(24);
					mtb.setSetBackDelayTimer(15);
					mtb.setCycleRate(6);

					mtb.setDegreesPerHour(1);
						
					mtb.setDeadband(0);
					mtb.setSetbackTimer(60);
			
					mtb.setCoolDifferential(0);
					mtb.setHeatDifferential(0);

					mtb.setSpHoldTimer(8);
					mtb.setFanPurgeTimer(10);
			
					mtb.setProportionalValve(false);
					mtb.setHeatingNormallyClosed(false);
					mtb.setCoolingNormallyClosed(false);
					
					mtb.setHeatingAvailable(true);
					mtb.setCoolingAvailable(true);
			
					mtb.setCompressorOffDelay(0);
					mtb.setCompressorOffMinutes(3);
			
					mtb.setReturnAfterUnOccupied(false);
					mtb.setReturnAfterWindowOpen(false);
			
					// The emulated speeds 40, 60 and 80 stay unless an EC fan with simulated
					// speeds is chosen; the fan configuration is always replaced further down.
					mtb.setFan1SpeedEmulation(40);
					mtb.setFan2SpeedEmulation(60);
					mtb.setFan3SpeedEmulation(80);
					mtb.setFanConfiguration(1);
					mtb.setFanMode(2);
			
					mtb.setSetbackRamping(false);
					mtb.setCompressorProtection(false);
					mtb.setHighFanAllowedHeat(true);
					mtb.setContinuousLowFanAutoEco(false);
					mtb.setHighFanAllowedEco(true);
					mtb.setUseCPwithAuxHeat(false);
			
					mtb.setRepeaterMode(0);
					mtb.setSbInput(0);
					mtb.setSdInput(0);
			
					mtb.setSbInputOperation(false);
					mtb.setSdInputOperation(false);
			
					mtb.setPipeFC(true);
					mtb.setRvO(true);
			
					// HVAC type 0 is also the value a fan coil writes below; the heat pump and
					// strip heat branches replace it with 1 and 2.
					mtb.setHvacType(0);
					mtb.setValveless(false);
					mtb.setRvLatched(false);
					mtb.setUseRVwithAC(false);
					mtb.setAuxHeat(false);
					mtb.setAmana(false);
					mtb.setTwoStageCP(false);
					mtb.setTwoStageHeatAlso(false);
			
					// Outputs, remote sensors and night times start at 0 here, so a damper, a VAV,
					// a wired aquastat sensor or a night window exists only where the code further
					// down sets it.
					mtb.setRemoteSensor1(0);
					mtb.setRemoteSensor2(0);
			
					mtb.setStatusAfterPowerFail(0);
					mtb.setHumiditySetpoint(0);
					mtb.setDeHumidifyDifferential(0);
					mtb.setDeHumidifyUndershoot(0);
					mtb.setFanRefreshInterval(0);
					mtb.setFanRefreshDuration(0);
					mtb.setNightTimeStartHour(0);
					mtb.setNightTimeEndHour(0);
					mtb.setNightTimeStartMinute(0);
					mtb.setNightTimeEndMinute(0);
					mtb.setOutput1Function(0);
					mtb.setOutput2Function(0);
					mtb.setOutput3Function(0);
					mtb.setOutput1Option(0);
					mtb.setOutput2Option(0);
					mtb.setOutput3Option(0);
					// Time sync and DST start on, with zone 0 and no correction; the time section
					// near the end replaces DST, zone and correction with the page's values.
					mtb.setSyncTime(true);
					mtb.setDst(true);
					mtb.setTimeZoneCorrection(0);
					mtb.setZone(0);
			
					// Case 1 is Fan Coil; the default covers PTAC, Rooftop and VTAC, which all use
					// the unit type and stage controls.
					switch(equipmentTypeBox.getSelectedIndex())
					{
						case 1: // FC
							mtb.setHvacType(0);
							// Fan coils use cycle rate 12; every other equipment type sets 6.
							mtb.setCycleRate(12);
							switch(pipesBox.getSelectedIndex())
							{
								case 0: // 2 pipe
									// A 2-pipe coil clears pipeFC from its baseline true, and 4
									// pipe sets it true again.
									mtb.setPipeFC(false);
									if(wiredButton.isSelected()) mtb.setRemoteSensor1(1);
								break;
								case 1: // 4 pipe
									mtb.setPipeFC(true);
								break;
							}
							mtb.setHeatingNormallyClosed(normallyClosedButton.isSelected());
							mtb.setCoolingNormallyClosed(normallyClosedButton.isSelected());
							mtb.setPipeSensorHeatActTemp((int)heatActivationSpinner.getValue());
							mtb.setPipeSensorCoolActTemp((int)coolActivationSpinner.getValue());
							mtb.setAuxHeat(auxHeatCheck.isSelected());
						break;
						default: // HC
							mtb.setCycleRate(6);
							mtb.setAmana(amanaCheck.isSelected());
							switch(unitTypeBox.getSelectedIndex())
							{
								case 1: // Heat pump
									// HVAC type 1 marks a heat pump, and only here is the O/B
									// choice read. If the stage pair matched none of the four
									// cases below, aux heat and the two-stage compressor would
									// keep their baseline false.
									mtb.setHvacType(1);
									if(bTypeButton.isSelected()) mtb.setRvO(false);
									// Heating stages equal the compressor stages plus aux heat.
									// 2h1c adds aux heat, 2h2c uses the two-stage compressor, and
									// 3h2c uses both. The stage listeners allow no other pair.
									if((int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==1) // 1h1c
									{
										mtb.setAuxHeat(false);
										mtb.setTwoStageCP(false);
									} 
									else if((int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==1) // 2h1c
									{	
										mtb.setAuxHeat(true);
										mtb.setTwoStageCP(false);
									}
									else if((int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==2) // 2h2c
									{
										mtb.setAuxHeat(false);
										mtb.setTwoStageCP(true);
									} 
									else if((int)heatingStagesSpinner.getValue()==3&&(int)coolingStagesSpinner.getValue()==2) // 3h2c
									{
										mtb.setAuxHeat(true);
										mtb.setTwoStageCP(true);
									}
								break;
								default: // PTAC
									// Strip-heat units always get HVAC type 2 and aux heat on. Of
									// the pairs the stage listeners allow, 1h2c and 2h2c set the
									// two-stage compressor, only 2h2c also sets UseCPwithAuxHeat,
									// and 1h1c clears both.
									mtb.setHvacType(2);
									mtb.setAuxHeat(true);
						
									if((int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==1) // 1h1c
									{		
										mtb.setTwoStageCP(false);
										mtb.setUseCPwithAuxHeat(false);
									} 
									else if((int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==2) // 1h2c
									{	
										mtb.setTwoStageCP(true);
										mtb.setUseCPwithAuxHeat(false);
									}
									else if((int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==2) // 2h2c			
									{
										mtb.setTwoStageCP(true);
										mtb.setUseCPwithAuxHeat(true);
									}
								break;
							}
						break;
					}
	
					// The damper uses output function 4 and the VAV function 8, each on its chosen
					// channel with its option index. VAV is written after the damper, so on a
					// shared channel VAV's values would remain; the channel listeners keep the two
					// apart.
					if(damperCheck.isSelected())
					{
						if(damperChannel1Button.isSelected())
						{
							mtb.setOutput1Function(4);
							mtb.setOutput1Option(damperOptionBox.getSelectedIndex());
						}
						else if(damperChannel2Button.isSelected())
						{
							mtb.setOutput2Function(4);
							mtb.setOutput2Option(damperOptionBox.getSelectedIndex());
						}
						else if(damperChannel3Button.isSelected())
						{
							mtb.setOutput3Function(4);
							mtb.setOutput3Option(damperOptionBox.getSelectedIndex());
						}
					}
				
					if(vavCheck.isSelected())
					{
						if(vavChannel1Button.isSelected())
						{
							mtb.setOutput1Function(8);
							mtb.setOutput1Option(vavOptionBox.getSelectedIndex());
						}
						else if(vavChannel2Button.isSelected())
						{
							mtb.setOutput2Function(8);
							mtb.setOutput2Option(vavOptionBox.getSelectedIndex());
						}
						else if(vavChannel3Button.isSelected())
						{
							mtb.setOutput3Function(8);
							mtb.setOutput3Option(vavOptionBox.getSelectedIndex());
						}
					}
			
					// application
					switch(applicationBox.getSelectedIndex())
					{
						case 0: mtb.setHeatingAvailable(true); mtb.setCoolingAvailable(false); break; // Heating only
						case 1: mtb.setHeatingAvailable(false); mtb.setCoolingAvailable(true); break; // Cooling only
						case 2: mtb.setHeatingAvailable(true); mtb.setCoolingAvailable(true); break; // Heating & Cooling
					}
					
					// Spinner values are ints, so whole degrees replace baseline values such as
					// 72.0 and 61.0.
					mtb.setSpComfort((int)comfortSetPointSpinner.getValue());
					mtb.setSpLimitMin((int)occupancyFromSpinner.getValue());
					mtb.setSpLimitMax((int)occupancyToSpinner.getValue());
					mtb.setSpUnOccCoolingLimit((int)unoccupiedCoolSpinner.getValue());
					mtb.setSpUnOccHeatingLimit((int)unoccupiedHeatSpinner.getValue());
					mtb.setSpECOHeatingLimit((int)deepSetbackHeatSpinner.getValue());
					mtb.setSpECOCoolingLimit((int)deepSetbackCoolSpinner.getValue());
					mtb.setCheckOutTimer((int)deepSetbackTimerSpinner.getValue());
				
					// fan
					switch(fanTypeBox.getSelectedIndex())
					{
						// PSC speeds 1 to 3 become fan configuration 1 to 3. EC becomes 7 for
						// variable speeds or 6 for simulated speeds, and only the simulated case
						// sends the three speed spinners.
						case 0: // PSC
							if(fanSpeed1Button.isSelected()) mtb.setFanConfiguration(1);
							else if(fanSpeed2Button.isSelected()) mtb.setFanConfiguration(2);
							else if(fanSpeed3Button.isSelected()) mtb.setFanConfiguration(3);
						break;
						case 1: // EC
							if(variableSpeedsButton.isSelected()) mtb.setFanConfiguration(7);
							else
							{
								mtb.setFanConfiguration(6);
								mtb.setFan1SpeedEmulation((int)speed1Spinner.getValue());
								mtb.setFan2SpeedEmulation((int)speed2Spinner.getValue());
								mtb.setFan3SpeedEmulation((int)speed3Spinner.getValue());
							}
						break;
					}
						
					// time		
					mtb.setTimeZoneCorrection(timeOffsetHours);
					mtb.setDst(dstCheck.isSelected());
					mtb.setZone(dstZoneBox.getSelectedIndex());
				
					if(nightOverrideCheck.isSelected())
					{
						mtb.setNightOverrideActive(true);
						int startHour = 0;
						int endHour = 0;
						startHour = (int)startHourSpinner.getValue();
						endHour = (int)endHourSpinner.getValue();
						// Converts the 12-hour entry to a 24-hour value. For example, 8 PM gives
						// 20, 12 PM gives 12, 12 AM gives 0 and 9 AM stays 9.
						if(startAmPmBox.getSelectedIndex()==1) startHour = startHour%12+12;
						else if(startHour==12) startHour = 0;
						if(endAmPmBox.getSelectedIndex()==1) endHour = endHour%12+12;
						else if(endHour==12) endHour = 0;
						mtb.setNightTimeStartHour(startHour);
						mtb.setNightTimeEndHour(endHour);
						// Minutes pass through unchanged, as 0, 15, 30 or 45.
						mtb.setNightTimeStartMinute((int)startMinuteSpinner.getValue());
						mtb.setNightTimeEndMinute((int)endMinuteSpinner.getValue());
					}
					else mtb.setNightOverrideActive(false);
			
					// Called only on the DONE path, once every value has been written to the
					// thermostat.
					AirConfig.refreshPage();
				}
				// Reached on both paths; dispose releases the dialog, and because the dialog is
				// modal, the code that showed it then carries on.
				setVisible(false);
				dispose();
			}			
		});

		// back button
		backButton = new JButton("<<");
		// Each case hides all seven pages, shows the previous one and moves currentStep down by
		// one. Step 0 has no case because the button is disabled there, and returning to step 0
		// disables it again.
		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				switch(currentStep)
				{
					case 1:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						backButton.setEnabled(false);
						equipmentPage.setVisible(true);
						currentStep = 0;
						break;
					case 2:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						wiringPage.setVisible(true);
						currentStep = 1;
						break;
					case 3:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						applicationPage.setVisible(true);
						currentStep = 2;
						break;
					case 4:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						setPointsPage.setVisible(true);
						currentStep = 3;
						break;
					case 5:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						fanPage.setVisible(true);
						currentStep = 4;
						break;
					// Leaving the last page undoes what the next handler did on entering it: the
					// button reads Cancel again and next is re-enabled, so closing from step 5
					// writes nothing.
					case 6:
						cancelButton.setText("Cancel");
					
						nextButton.setEnabled(true);
					
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						timePage.setVisible(true);
						currentStep = 5;
						break;
				}
			}
		}); 
		// Disabled on the first page; the next handler enables it when leaving step 0.
		backButton.setEnabled(false);
			
		// next button
		nextButton = new JButton(">>");
		// Mirrors the back handler: each case hides every page, shows the following one and moves
		// currentStep up by one. Step 6 has no case because the button is disabled there.
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				switch(currentStep)
				{
					case 0:
						backButton.setEnabled(true);
				
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						// The diagram is rebuilt from the equipment choices each time the first
						// page is left. It is built while the wiring page is still hidden, so the
						// new label appears when that page is made visible just after.
						addWiringDiagram();
						currentStep = 1;
					
						wiringPage.setVisible(true);
						break;
					case 1:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						currentStep = 2;
						applicationPage.setVisible(true);
						break;
					case 2:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						currentStep = 3;
						setPointsPage.setVisible(true);
						break;
					case 3:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						fanPage.setVisible(true);
						currentStep = 4;
						break;
					case 4:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						timePage.setVisible(true);
						currentStep = 5;
						break;
					case 5:
						equipmentPage.setVisible(false);
						applicationPage.setVisible(false);
						wiringPage.setVisible(false);
						fanPage.setVisible(false);
						setPointsPage.setVisible(false);
						timePage.setVisible(false);
						todoPage.setVisible(false);
					
						todoPage.setVisible(true);
						// With next disabled and cancel renamed DONE, that button is the only way
						// out of the last page that writes settings; closing the window disposes
						// it without writing.
						nextButton.setEnabled(false);
					
						cancelButton.setText("DONE");
						currentStep = 6;
						break;
				}
			}
		});
			
		buttonPane.add(backButton);
		buttonPane.add(nextButton);
		buttonPane.add(cancelButton);
		// Pressing Enter presses next, so the keyboard also steps through the pages, up to the
		// last page where next is disabled.
		getRootPane().setDefaultButton(nextButton);
	}
	
	// adds the wiring diagram matching the selected equipment to the wiring page
	private void addWiringDiagram()
	{
		BufferedImage image = null;
		// Conditions are tried in order and the first match wins. Fan coil is tested first, by
		// pipes and then by aux heat, so unit type and stages matter only for other equipment. The
		// remaining cases cover the stage pairs the stage listeners allow: 1h1c, 1h2c and 2h2c for
		// strip heat, and 1h1c, 2h1c, 2h2c and 3h2c for a heat pump.
		if(equipmentTypeBox.getSelectedIndex()==1&&pipesBox.getSelectedIndex()==1)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.FC_4PIPE"));
		else if(equipmentTypeBox.getSelectedIndex()==1&&pipesBox.getSelectedIndex()==0&&!auxHeatCheck.isSelected())
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.FC_2PIPE"));
		else if(equipmentTypeBox.getSelectedIndex()==1&&pipesBox.getSelectedIndex()==0&&auxHeatCheck.isSelected())
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.FC_2PIPE_AUX"));
		else if(unitTypeBox.getSelectedIndex()==0&&(int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==1)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_SH_1H_1C"));
		else if(unitTypeBox.getSelectedIndex()==0&&(int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==2)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_SH_1H_2C"));
		else if(unitTypeBox.getSelectedIndex()==0&&(int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==2)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_SH_2H_2C"));
		else if(unitTypeBox.getSelectedIndex()==1&&(int)heatingStagesSpinner.getValue()==1&&(int)coolingStagesSpinner.getValue()==1)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_HP_1H_1C"));
		else if(unitTypeBox.getSelectedIndex()==1&&(int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==1)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_HP_2H_1C"));
		else if(unitTypeBox.getSelectedIndex()==1&&(int)heatingStagesSpinner.getValue()==2&&(int)coolingStagesSpinner.getValue()==2)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_HP_2H_2C"));
		else if(unitTypeBox.getSelectedIndex()==1&&(int)heatingStagesSpinner.getValue()==3&&(int)coolingStagesSpinner.getValue()==2)
			image = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.MTB.PT_HP_3H_2C"));
		
		// The diagram is placed below the page title, starting at y 120. The diagram of an earlier
		// visit is taken out first, so only the one for the current equipment shows.
		if (wiringDiagramLabel != null) wiringPage.remove(wiringDiagramLabel);
		// A JLabel built from an icon centres it, so an image smaller than 445 by 228 sits centred
		// in this box and a larger one is clipped to it.
		wiringDiagramLabel = new JLabel(new ImageIcon(image));
		wiringDiagramLabel.setBounds(0, 120, 445, 228);
		wiringPage.add(wiringDiagramLabel);
	}
}
