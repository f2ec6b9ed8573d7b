/*
 * Shows and edits the settings of one HvacRelay device on two tabs that the constructor builds.
 * The first tab holds timeouts, setbacks and control buttons. The second holds option combos and
 * two more timeouts. setDevice stores the screen into the previous device when asked, swaps in the
 * new one and calls loadFromDevice, which copies every device value onto the fields and combos and
 * enables or disables the command buttons. storeToDevice reverses that copy, turning combo indexes
 * into device values and setback text from Fahrenheit into tenths of a degree Celsius, and
 * actionPerformed runs it before each device command. The device reference and the language
 * strings are static, so all instances of this panel share them, and clearSelection drops the one
 * and reloads the other.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.NumberRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.TenthsDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view for one HvacRelay device, laid out on two tabs. The fields and combos mirror the
 * device's properties. loadFromDevice fills the screen from the device, and storeToDevice writes the
 * screen back into it.
 */
public class HvacRelayPanel implements TabbedSettingsView, ActionListener {

	/**
	 * Read once when the class loads and again by clearSelection. Only the constructor reads
	 * labels from it, so a reload changes the text of panels built afterwards, not of one already
	 * on screen.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * The only component handed out, through getTabbedPane. Every titled panel below sits inside
	 * it at x 10 with a width of 405.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	/**
	 * Static, so it is shared by all instances: setDevice or clearSelection on one panel changes
	 * the device that every other instance stores into and loads from. It stays null until
	 * setDevice runs, and storeToDevice, loadFromDevice and setDeviceVisible each check for that
	 * before touching it.
	 */
	private static com.lorvetro.device.HvacRelay device = null;

	/**
	 * Each text field mirrors one numeric device property: loadFromDevice writes it and
	 * storeToDevice parses it back. A new field has to be added to both methods, or its edits are
	 * either never shown or never saved.
	 */
	private JTextField autoOffField;
	private JTextField occupancyAutoOffField;
	private JTextField occupancyTimeoutField;
	private JTextField unlockCodeField;
	private JTextField graceTimeoutField;
	private JTextField heartbeatTimeoutField;
	private JTextField heatSetbackField;
	private JTextField coolSetbackField;
	private JTextField egressTimeoutField;
	private JTextField lockoutTimeoutField;
	/**
	 * Combos are copied to and from the device by selected index, not by their localized text.
	 */
	private JComboBox<String> repeaterCombo;
	private JComboBox<String> statusCombo;
	private JComboBox<String> autoOnCombo;
	private JComboBox<String> ledsCombo;
	private JComboBox<String> logicCombo;
	/**
	 * Buttons work only through their action commands in actionPerformed; loadFromDevice enables
	 * or disables all of them except unlockButton.
	 */
	private JButton learnButton;
	private JButton unlearnButton;
	private JButton exitLearnButton;
	private JButton resetButton;
	private JButton clearAllButton;
	private JButton factoryResetButton;
	private JButton unlockButton;
	private JTextField windowTimeoutField;
	private JButton identButton;
	private JButton lockButton;
	private JButton setCodeButton;
	/**
	 * Kept as fields, but after the constructor no other method touches the panels, only the
	 * components inside them.
	 */
	private JPanel rockerPanel;
	private JPanel occupancyPanel;
	private JPanel deviceControlPanel;
	private JPanel devicePanel;
	private JPanel heatingPanel;
	private JPanel sensorPanel;
	private JPanel windowSensorPanel;
	private JPanel sensorTab;
	private JPanel deviceTab;

	/**
	 * Builds both tabs with absolute bounds, because every panel uses a null layout. Moving or
	 * resizing a component means editing its bounds by hand. Nothing here reads the device;
	 * loadFromDevice fills the values later.
	 */
	public HvacRelayPanel() {
		tabbedPane.setBounds(5, 5, 430, 627);
		sensorTab = new JPanel();
		// The tab titles are fixed strings, unlike the labels, borders and buttons below, which
		// read their text from language.
		tabbedPane.addTab("#1", null, sensorTab, null);
		sensorTab.setLayout(null);
		
		deviceTab = new JPanel();
		deviceTab.setLayout(null);
		tabbedPane.addTab("#2", null, deviceTab, null);

		// sensor tab
		{
			sensorPanel = new JPanel();
			sensorPanel.setLayout(null);
			sensorPanel.setForeground(Color.BLACK);
			sensorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					language.getProperty("ENO_HVACRelayPane.panelSensorSettings"), TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			// The first tab stacks six panels with 5-pixel gaps: rocker from y 5 to 55, occupancy
			// 60 to 140, window 145 to 195, this one 200 to 280, heating 285 to 365 and device
			// control 370 to 588. They are built in a different order, so changing one height
			// means shifting the y of every panel below it by hand.
			sensorPanel.setBounds(10, 200, 405, 80);
			sensorTab.add(sensorPanel);
			
			{
				JLabel lblGraceTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_GraceTimeout"));
				lblGraceTimeout.setBounds(10, 26, 193, 14);
				sensorPanel.add(lblGraceTimeout);
				
				JLabel lblSensorHeartbeatTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_HeartbeatTimeout"));
				lblSensorHeartbeatTimeout.setBounds(10, 51, 220, 14);
				sensorPanel.add(lblSensorHeartbeatTimeout);
			}
				
			{
				graceTimeoutField = new JTextField();
				graceTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
				graceTimeoutField.setColumns(10);
				// Every input field sits at x 309 and y 18 or 48, the two rows that line up with
				// the labels at y 26 and 51; the other panels repeat these numbers.
				graceTimeoutField.setBounds(309, 18, 86, 20);
				// Each field gets its own document instance, because two fields sharing one
				// document would show and edit the same text. All eight timeout fields on both
				// tabs use these same three arguments, so a change of range has to be made in each
				// call.
				graceTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
				sensorPanel.add(graceTimeoutField);
				
				heartbeatTimeoutField = new JTextField();
				heartbeatTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
				heartbeatTimeoutField.setColumns(10);
				heartbeatTimeoutField.setBounds(309, 48, 86, 20);
				heartbeatTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
				sensorPanel.add(heartbeatTimeoutField);
			}
			
			heatingPanel = new JPanel();
			heatingPanel.setLayout(null);
			heatingPanel.setForeground(Color.BLACK);
			heatingPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("ENO_HVACRelayPane.panelHeating"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			heatingPanel.setBounds(10, 285, 405, 80);
			sensorTab.add(heatingPanel);
			{
				JLabel lblHeatSetbackPoint = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_HeatSetback"));
				lblHeatSetbackPoint.setBounds(10, 26, 205, 14);
				heatingPanel.add(lblHeatSetbackPoint);
				
				JLabel lblCoolSetbackPoint = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_CoolSetback"));
				lblCoolSetbackPoint.setBounds(10, 51, 257, 14);
				heatingPanel.add(lblCoolSetbackPoint);
			}
				
			{
				heatSetbackField = new JTextField();
				heatSetbackField.setHorizontalAlignment(SwingConstants.RIGHT);
				heatSetbackField.setColumns(10);
				heatSetbackField.setBounds(309, 18, 86, 20);
				// The setback fields hold decimal Fahrenheit text, such as the 68.0 that
				// Double.toString gives in loadFromDevice, so they take TenthsDocument rather than
				// the integer range document.
				heatSetbackField.setDocument(new TenthsDocument());
				heatingPanel.add(heatSetbackField);
				
				coolSetbackField = new JTextField();
				coolSetbackField.setHorizontalAlignment(SwingConstants.RIGHT);
				coolSetbackField.setColumns(10);
				coolSetbackField.setBounds(309, 48, 86, 20);
				coolSetbackField.setDocument(new TenthsDocument());
				heatingPanel.add(coolSetbackField);
			}
				
			windowSensorPanel = new JPanel();
			windowSensorPanel.setLayout(null);
			windowSensorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					language.getProperty("ENO_HVACRelayPane.panelWindowSensor"), TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			windowSensorPanel.setBounds(10, 145, 405, 50);
			sensorTab.add(windowSensorPanel);

			{
				JLabel label = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_WindowTimeout"));
				label.setBounds(10, 26, 214, 14);
				windowSensorPanel.add(label);
			}

			windowTimeoutField = new JTextField();
			windowTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
			windowTimeoutField.setColumns(10);
			windowTimeoutField.setBounds(309, 18, 86, 20);
			// The relay sends the timeout in two bytes, so it takes the range document of the other
			// timeout fields.
			windowTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			windowSensorPanel.add(windowTimeoutField);

			rockerPanel = new JPanel();
			rockerPanel.setLayout(null);
			rockerPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					language.getProperty("ENO_HVACRelayPane.panelRocker"), TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			// Built fourth but placed topmost at y 5; the bounds decide where a panel appears, not
			// the order of the add calls.
			rockerPanel.setBounds(10, 5, 405, 50);
			sensorTab.add(rockerPanel);
			{
				JLabel lblRockerAutoOffTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_AutoOffTimeout")); //$NON-NLS-1$
				lblRockerAutoOffTimeout.setBounds(10, 26, 153, 14);
				rockerPanel.add(lblRockerAutoOffTimeout);
			}
			
			autoOffField = new JTextField();
			autoOffField.setHorizontalAlignment(SwingConstants.RIGHT);
			autoOffField.setColumns(10);
			autoOffField.setBounds(309, 18, 86, 20);
			autoOffField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			rockerPanel.add(autoOffField);

			occupancyPanel = new JPanel();
			occupancyPanel.setLayout(null);
			occupancyPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), 
					language.getProperty("ENO_HVACRelayPane.panelOCCSensor"), 
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			occupancyPanel.setBounds(10, 60, 405, 80);
			sensorTab.add(occupancyPanel);

			{
				// This label reads the same language key as the rocker label, so both show the
				// same text and any change to that key changes both.
				JLabel lblOccupancyAutoOffTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_AutoOffTimeout"));
				lblOccupancyAutoOffTimeout.setBounds(10, 26, 183, 14);
				occupancyPanel.add(lblOccupancyAutoOffTimeout);
				
				JLabel lblOccupancyTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_OccupancyTimeout"));
				lblOccupancyTimeout.setBounds(10, 51, 130, 14);
				occupancyPanel.add(lblOccupancyTimeout);
			}
			occupancyAutoOffField = new JTextField();
			occupancyAutoOffField.setHorizontalAlignment(SwingConstants.RIGHT);
			occupancyAutoOffField.setColumns(10);
			occupancyAutoOffField.setBounds(309, 18, 86, 20);
			occupancyAutoOffField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			occupancyPanel.add(occupancyAutoOffField);
			
			occupancyTimeoutField = new JTextField();
			occupancyTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
			occupancyTimeoutField.setColumns(10);
			occupancyTimeoutField.setBounds(309, 48, 86, 20);
			occupancyTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			occupancyPanel.add(occupancyTimeoutField);
			
			deviceControlPanel = new JPanel();
			deviceControlPanel.setForeground(Color.BLACK);
			deviceControlPanel.setLayout(null);
			deviceControlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					language.getProperty("ENO_HVACRelayPane.panelDeviceControl"), TitledBorder.LEADING, TitledBorder.TOP,
					null, null));
			deviceControlPanel.setBounds(10, 370, 405, 218);
			sensorTab.add(deviceControlPanel);
		
			learnButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Lrn"));
			// Each control button loads a plain icon and a rollover icon through SensorIcons,
			// using file names taken from language, so each language file picks its own icon
			// files.
			learnButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn"))));
			learnButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn_h"))));
			// The action command, not the button, selects the case in actionPerformed. A command
			// with no matching case is ignored there because that switch has no default case, so
			// renaming a command on only one side makes its button do nothing.
			learnButton.setActionCommand("setlrn");
			learnButton.addActionListener(this);
			// The control buttons sit in rows at y 37, 85, 134 and 168 and in columns at x 10, 120
			// and 295. The ident button spans the first two columns with a width of 210.
			learnButton.setBounds(10, 134, 100, 30);
			deviceControlPanel.add(learnButton);
	
			unlearnButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_ULrn")); 
			unlearnButton.setActionCommand("setulrn");
			unlearnButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_unlearn"))));
			unlearnButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_unlearn_h"))));
			unlearnButton.addActionListener(this);
			unlearnButton.setBounds(120, 134, 100, 30);
			deviceControlPanel.add(unlearnButton);
	
			exitLearnButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Exit"));
			exitLearnButton.setActionCommand("exitlrn");
			exitLearnButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ExitLearn"))));
			exitLearnButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_ExitLearn_h"))));
			exitLearnButton.addActionListener(this);
			exitLearnButton.setBounds(295, 134, 100, 30);
			deviceControlPanel.add(exitLearnButton);
			
			resetButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Reset"));
			resetButton.setActionCommand("reset");
			resetButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_reset"))));
			resetButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_reset_h"))));
			resetButton.addActionListener(this);
			resetButton.setBounds(10, 168, 100, 30);
			deviceControlPanel.add(resetButton);

			clearAllButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_ClearAll")); 
			clearAllButton.setActionCommand("clear");
			clearAllButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear_Devices"))));
			clearAllButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Clear_Devices_h"))));
			clearAllButton.addActionListener(this);
			clearAllButton.setBounds(120, 168, 100, 30);
			deviceControlPanel.add(clearAllButton);
			
			factoryResetButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_FReset"));
			// This is the only button that sets its own font, 7-point plain Tahoma; every other
			// button keeps the look-and-feel default.
			factoryResetButton.setFont(new Font("Tahoma", Font.PLAIN, 7));
			factoryResetButton.setActionCommand("factory");
			factoryResetButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_FactoryReset"))));
			factoryResetButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_FactoryReset_h"))));
			factoryResetButton.addActionListener(this);
			factoryResetButton.setBounds(295, 168, 100, 30);
			deviceControlPanel.add(factoryResetButton);
			
			unlockCodeField = new JTextField();
			unlockCodeField.setHorizontalAlignment(SwingConstants.RIGHT);
			unlockCodeField.setColumns(10);
			unlockCodeField.setBounds(295, 47, 100, 20);
			// The upper bound does not fit in an int, so this field takes NumberRangeDocument with
			// long arguments where the timeout fields take IntegerRangeDocument. loadFromDevice
			// and storeToDevice likewise carry the code as a long.
			unlockCodeField.setDocument(new NumberRangeDocument(10, 4294967295L, 0L));
			deviceControlPanel.add(unlockCodeField);

			{
				JLabel lblUnlockCode = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_UnlockCode"));
				lblUnlockCode.setHorizontalAlignment(SwingConstants.LEFT);
				lblUnlockCode.setBounds(295, 30, 100, 15);
				deviceControlPanel.add(lblUnlockCode);
			}
			
			unlockButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Unlock"));
			unlockButton.setActionCommand("unlock");
			unlockButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_unlock"))));
			unlockButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_unlock_h"))));
			unlockButton.addActionListener(this);
			unlockButton.setBounds(10, 37, 100, 30);
			deviceControlPanel.add(unlockButton);
			
			identButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Ident"));
			identButton.setActionCommand("ident");
			identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident2"))));
			identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident2_h"))));
			identButton.addActionListener(this);
			identButton.setBounds(10, 85, 210, 30);
			deviceControlPanel.add(identButton);
			
			setCodeButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_SetCode"));
			setCodeButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_setcode"))));
			setCodeButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_setcode_h"))));
			// In actionPerformed the setcode command calls device.clearLock, not a setter for the
			// code typed in the field.
			setCodeButton.setActionCommand("setcode");
			setCodeButton.addActionListener(this);
			setCodeButton.setBounds(295, 85, 100, 30);
			deviceControlPanel.add(setCodeButton);
			
			lockButton = new JButton(language.getProperty("ENO_HVACRelayPane.btn_Lock"));
			lockButton.setActionCommand("lock");
			lockButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_lock"))));
			lockButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_lock_h"))));
			lockButton.addActionListener(this);
			lockButton.setBounds(120, 37, 100, 30);
			deviceControlPanel.add(lockButton);

		}
		
		// device tab
		{
			devicePanel = new JPanel();
			devicePanel.setLayout(null);
			devicePanel.setForeground(Color.BLACK);
			devicePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("ENO_HVACRelayPane.panelDeviceSettings"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The device tab holds this one panel, 405 by 268. Its five combos sit in rows 25
			// pixels apart from y 25 to 125, and its two timeout fields at y 199 and 224, with
			// nothing placed between.
			devicePanel.setBounds(10, 10, 405, 268);
			deviceTab.add(devicePanel);

			{
				JLabel lblRepeater = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_Repeater"));
				lblRepeater.setBounds(10, 28, 102, 14);
				devicePanel.add(lblRepeater);

				JLabel lblStatusMessage = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_StatusMessage"));
				lblStatusMessage.setBounds(10, 53, 102, 14);
				devicePanel.add(lblStatusMessage);

				JLabel lblAutoOn = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_AutoOn"));
				lblAutoOn.setBounds(10, 78, 102, 14);
				devicePanel.add(lblAutoOn);
				
				JLabel lblLedsInGo = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_LedsInGo"));
				lblLedsInGo.setBounds(10, 103, 102, 14);
				devicePanel.add(lblLedsInGo);
				
				JLabel lblOverallRelayLogic = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_OverallRelayLogic"));
				lblOverallRelayLogic.setBounds(10, 128, 196, 14);
				devicePanel.add(lblOverallRelayLogic);
			}
			
			// Each combo starts at index 0, because adding the first item to an empty combo
			// selects it; loadFromDevice sets the real index once a device is set.
			repeaterCombo = new JComboBox<String>();
			// The renderer is centered only when it is a BasicComboBoxRenderer, and a look and
			// feel with another renderer keeps its own alignment. The same variable is reused for
			// each combo below.
			ListCellRenderer<?> M_cRenderer = repeaterCombo.getRenderer();
			if(M_cRenderer instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) M_cRenderer).setHorizontalAlignment(SwingConstants.CENTER);
			repeaterCombo.setBounds(251, 25, 144, 20);
			// The order of these addItem calls fixes the meaning of each index. Here the index is
			// the repeater value itself, so entry .0 is 0, .1 is 1 and .2 is 2.
			repeaterCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Repeater.0")); //$NON-NLS-1$
			repeaterCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Repeater.1")); //$NON-NLS-1$
			repeaterCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Repeater.2")); //$NON-NLS-1$
			repeaterCombo.setSelectedItem(0);
			devicePanel.add(repeaterCombo);

			statusCombo = new JComboBox<String>();
			M_cRenderer = statusCombo.getRenderer();
			if(M_cRenderer instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) M_cRenderer).setHorizontalAlignment(SwingConstants.CENTER);
			statusCombo.setBounds(251, 50, 144, 20);
			// For the status, LED and logic combos, entry .1 stands for true and entry .0 for
			// false in both storeToDevice and loadFromDevice.
			statusCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Status.0")); //$NON-NLS-1$
			statusCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Status.1")); //$NON-NLS-1$
			statusCombo.setSelectedItem(0);
			devicePanel.add(statusCombo);

			autoOnCombo = new JComboBox<String>();
			M_cRenderer = autoOnCombo.getRenderer();
			if(M_cRenderer instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) M_cRenderer).setHorizontalAlignment(SwingConstants.CENTER);
			autoOnCombo.setBounds(251, 75, 144, 20);
			// Entry .2 maps to the device value 255, not 2; storeToDevice and loadFromDevice each
			// hold that mapping in their own switch, so both must change together.
			autoOnCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_AutoOn.0")); //$NON-NLS-1$
			autoOnCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_AutoOn.1")); //$NON-NLS-1$
			autoOnCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_AutoOn.2")); //$NON-NLS-1$
			autoOnCombo.setSelectedItem(0);
			devicePanel.add(autoOnCombo);

			ledsCombo = new JComboBox<String>();
			M_cRenderer = ledsCombo.getRenderer();
			if(M_cRenderer instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) M_cRenderer).setHorizontalAlignment(SwingConstants.CENTER);
			ledsCombo.setBounds(251, 100, 144, 20);
			ledsCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Leds.0")); //$NON-NLS-1$
			ledsCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Leds.1")); //$NON-NLS-1$
			ledsCombo.setSelectedItem(0);
			devicePanel.add(ledsCombo);
	
			logicCombo = new JComboBox<String>();
			M_cRenderer = logicCombo.getRenderer();
			if(M_cRenderer instanceof BasicComboBoxRenderer)
				((BasicComboBoxRenderer) M_cRenderer).setHorizontalAlignment(SwingConstants.CENTER);
			logicCombo.setBounds(251, 125, 144, 20);
			logicCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Logic.0")); //$NON-NLS-1$
			logicCombo.addItem(language.getProperty("ENO_HVACRelayPane.combo_Logic.1")); //$NON-NLS-1$
			logicCombo.setSelectedItem(0);
			devicePanel.add(logicCombo);

			{
				JLabel lblEgressTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_EgressTimeout"));
				lblEgressTimeout.setBounds(10, 202, 102, 14);
				devicePanel.add(lblEgressTimeout);
				
				JLabel lblLockoutTimeout = new JLabel(language.getProperty("ENO_HVACRelayPane.lbl_LockoutTimeout"));
				lblLockoutTimeout.setBounds(10, 227, 196, 14);
				devicePanel.add(lblLockoutTimeout);
				
			}

			egressTimeoutField = new JTextField();
			egressTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
			egressTimeoutField.setColumns(10);
			egressTimeoutField.setBounds(309, 199, 86, 20);
			egressTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			devicePanel.add(egressTimeoutField);

			lockoutTimeoutField = new JTextField();
			lockoutTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
			lockoutTimeoutField.setColumns(10);
			lockoutTimeoutField.setBounds(309, 224, 86, 20);
			lockoutTimeoutField.setDocument(new IntegerRangeDocument(5, 65535, 0));
			devicePanel.add(lockoutTimeoutField);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#getTabbedPane()
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		// The constructor never adds this pane to a container; the caller places it.
		return tabbedPane;
	}

	/**
	 * Empty, since this view holds no list to rebuild.
	 */
	@Override
	public final void refreshList()  {
	}
	
	/**
	 * @param argObject the {@link com.lorvetro.device.HvacRelay} to display
	 * @param argStore boolean store setting
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		// write the edited values back to the previous device
		if(argStore)
			storeToDevice();

		// This runs only after storeToDevice above, so stored edits go into the previous device.
		// Swapping the two steps would copy the old screen into the newly selected device.
		device = (com.lorvetro.device.HvacRelay) argObject;
		// A null argObject passes the cast and leaves the view with no device, and loadFromDevice
		// then changes nothing on screen. With argStore false, loadFromDevice overwrites any
		// unsaved edits with the new device's values.
		loadFromDevice();
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// Returns null because this view has no profile combo; getEnabledCheckBox below does the
		// same for its check box.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#getEnabledCheckBox()
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Only the command string is read and the event source is ignored, so any component
		// registered with this listener under one of these commands triggers the same device call.
		String command = arg0.getActionCommand();

		switch(command) {
		// Each case calls storeToDevice first, so the device holds the current screen values before the
		// command is sent. Each case also needs a selected device, because storeToDevice skips the null
		// case but the call after it does not.
		case "clear":
			storeToDevice();
			device.sendSetupTwo();
			break;
		case "factory":
			storeToDevice();
			device.sendSetupThree();
			break;
		case "unlock":
			storeToDevice();
			device.unlock();
			break;	
		case "reset":
			storeToDevice();
			device.reset();
			break;
		case "setcode":
			storeToDevice();
			device.clearLock();
			break;
		case "lock":
			storeToDevice();
			device.lock();
			break;
			
		case "setlrn":
			// learn button
			storeToDevice();
			device.setModeAuto();
			break;
		case "setulrn":
			// unlearn button
			storeToDevice();
			device.setModeOn();
			break;
		case "exitlrn":
			// exit learn button
			storeToDevice();
			device.setModeOff();
			break;
		case "ident":
			storeToDevice();
			device.action();
			break;	
			
		}

	}

	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#setDeviceVisible(boolean)
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) {
		// Without a device the call does nothing. The flag is set on the device object, not on any
		// component of this panel.
		if(device != null)
			device.setVisible(argVisible);
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#storeToDevice()
	 */
	@Override
	public final void storeToDevice() {
		// Copies the screen into the device, which is the reverse of loadFromDevice. It does nothing
		// while no device is selected.
		if (device != null) {

			// An empty or non-numeric field keeps the device's value (a setback the value that
			// loadFromDevice shows for it), and the other fields are still stored. The unlock code
			// (at most ten digits) is parsed as a double, which holds it exactly.
			device.setUnlockCode((long) ByteUtils.parseDoubleOr(unlockCodeField.getText(), device.getUnlockCode()));
			device.setRockerSwitchOffTimeout(ByteUtils.parseIntOr(autoOffField.getText(), device.getRockerSwitchOffTimeout()));
			device.setOccOffTimeout(ByteUtils.parseIntOr(occupancyAutoOffField.getText(), device.getOccOffTimeout()));
			device.setOccTimeout(ByteUtils.parseIntOr(occupancyTimeoutField.getText(), device.getOccTimeout()));
			device.setDoorWindowTimeout(ByteUtils.parseIntOr(windowTimeoutField.getText(), device.getDoorWindowTimeout()));
			device.setGracePeriodTimeout(ByteUtils.parseIntOr(graceTimeoutField.getText(), device.getGracePeriodTimeout()));
			device.setSensorHeartbeatTimeout(ByteUtils.parseIntOr(heartbeatTimeoutField.getText(), device.getSensorHeartbeatTimeout()));
			// For example, text 68.0 goes through fahrenheitToCelsiusRounded; a result of 20.0,
			// times 10, is stored as 200. The int cast drops any fraction left after the multiply,
			// so a Celsius result of 20.25 would be stored as 202. With empty text the fallback is
			// the device value already turned into Fahrenheit, so it takes the same round trip
			// back to tenths rather than being written back directly.
			device.setHeatSetback((int)(ByteUtils.fahrenheitToCelsiusRounded(ByteUtils.parseDoubleOr(heatSetbackField.getText(), ByteUtils.celsiusToFahrenheitRounded(device.getHeatSetback() / 10.0))) * 10));
			device.setCoolSetback((int)(ByteUtils.fahrenheitToCelsiusRounded(ByteUtils.parseDoubleOr(coolSetbackField.getText(), ByteUtils.celsiusToFahrenheitRounded(device.getCoolSetback() / 10.0))) * 10));
			device.setEgressTimeout(ByteUtils.parseIntOr(egressTimeoutField.getText(), device.getEgressTimeout()));
			device.setLockoutTimeout(ByteUtils.parseIntOr(lockoutTimeoutField.getText(), device.getLockoutTimeout()));

			//repeaterCombo
			device.setRepeater(repeaterCombo.getSelectedIndex());
			
			//statusCombo
			if (statusCombo.getSelectedIndex()==1) {
				device.setStatusMessageEnabled(true);
			} else {
				device.setStatusMessageEnabled(false);
			}
			
			//ledsCombo
			if (ledsCombo.getSelectedIndex()==1) {
				device.setLedsInGoEnabled(true);
			} else {
				device.setLedsInGoEnabled(false);
			}
			
			//logicCombo
			if (logicCombo.getSelectedIndex()==1) {
				device.setLogicInverted(true);
			} else {
				device.setLogicInverted(false);
			}

			//autoOnCombo: the third entry stands for 255
			switch (autoOnCombo.getSelectedIndex()) {
				// An index outside 0 to 2 matches no case and leaves the device's auto-on value as
				// it was.
				case 0: 
					device.setAutoOn(0);
					break;
				case 1:
					device.setAutoOn(1);
					break;
				case 2:
					device.setAutoOn(255);
					break;
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#loadFromDevice()
	 */
	@Override
	public final void loadFromDevice() {

		if(device != null) {
			// Every field is overwritten, so edits not yet stored are lost; setDevice calls
			// storeToDevice first when argStore is true.
			unlockCodeField.setText(Long.toString(device.getUnlockCode()));
			autoOffField.setText(Integer.toString(device.getRockerSwitchOffTimeout()));
			occupancyAutoOffField.setText(Integer.toString(device.getOccOffTimeout()));
			occupancyTimeoutField.setText(Integer.toString(device.getOccTimeout()));
			windowTimeoutField.setText(Integer.toString(device.getDoorWindowTimeout()));
			graceTimeoutField.setText(Integer.toString(device.getGracePeriodTimeout()));
			heartbeatTimeoutField.setText(Integer.toString(device.getSensorHeartbeatTimeout()));
			// Reverses the conversion in storeToDevice. For example, 200 becomes 20.0 °C and is shown
			// as 68.0.
			heatSetbackField.setText(Double.toString(ByteUtils.celsiusToFahrenheitRounded(device.getHeatSetback() / 10.0)));
			coolSetbackField.setText(Double.toString(ByteUtils.celsiusToFahrenheitRounded(device.getCoolSetback() / 10.0)));
			egressTimeoutField.setText(Integer.toString(device.getEgressTimeout()));
			lockoutTimeoutField.setText(Integer.toString(device.getLockoutTimeout()));
			// The repeater value doubles as the combo index, so only 0 to 2 are valid.
			// JComboBox.setSelectedIndex throws IllegalArgumentException for any other value.
			// storeToDevice writes the selected index back unchanged.
			repeaterCombo.setSelectedIndex(device.getRepeater());
			
			//statusCombo
			if(device.isStatusMessageEnabled()) {
				statusCombo.setSelectedIndex(1);
			} else {
				statusCombo.setSelectedIndex(0);
			}
			
			//ledsCombo
			if(device.isLedsInGoEnabled()) {
				ledsCombo.setSelectedIndex(1);
			} else {
				ledsCombo.setSelectedIndex(0);
			}
			
			//logicCombo
			if(device.isLogicInverted()) {
				logicCombo.setSelectedIndex(1);
			} else {
				logicCombo.setSelectedIndex(0);
			}
			
			//autoOnCombo
			switch (device.getAutoOn()) {
				// An auto-on value other than 0, 1 or 255 matches no case and keeps whatever index
				// the combo already showed. storeToDevice later maps that index back to 0, 1 or
				// 255.
				case 0: 
					autoOnCombo.setSelectedIndex(0);
					break;
				case 1:
					autoOnCombo.setSelectedIndex(1);
					break;
				case 255:
					autoOnCombo.setSelectedIndex(2);
					break;
			}
			
			// When getEnoceanID returns -1, both branches below switch the same nine buttons off;
			// otherwise they switch them on. A disabled button fires no action, so actionPerformed
			// sends none of those commands. unlockButton is in neither branch and keeps its
			// current state.
			if (device.getEnoceanID()==-1) {
				clearAllButton.setEnabled(false);
				exitLearnButton.setEnabled(false);
				factoryResetButton.setEnabled(false);
				learnButton.setEnabled(false);
				resetButton.setEnabled(false);
				unlearnButton.setEnabled(false);

				lockButton.setEnabled(false);
				setCodeButton.setEnabled(false);
				// The set-code button also changes its text color with its state: gray while
				// disabled and blue while enabled. No other button does this.
				setCodeButton.setForeground(Color.GRAY);
				identButton.setEnabled(false);
			} else {
				clearAllButton.setEnabled(true);
				exitLearnButton.setEnabled(true);
				factoryResetButton.setEnabled(true);
				learnButton.setEnabled(true);
				resetButton.setEnabled(true);
				unlearnButton.setEnabled(true);

				lockButton.setEnabled(true);
				setCodeButton.setEnabled(true);
				setCodeButton.setForeground(Color.BLUE);
				identButton.setEnabled(true);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.gui.TabbedSettingsView#clearSelection()
	 */
	@Override
	public final void clearSelection() {
		//discard reference to current device
		device = null;
		
		//(re-)load strings
		language = AirConfig.getLanguage();
	}
}
