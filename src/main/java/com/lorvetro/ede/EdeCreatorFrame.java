/*
 * Builds the list of BACnet points that an eBox device and its attached EnOcean inputs and outputs
 * expose, shows them per sensor in a table, and exports them either as four semicolon-separated
 * EDE files or through ExcelExport. The constructor calls buildPoints, which first creates the
 * fixed state-text tables and then appends one PointEntry per object, handing out new state-text
 * reference numbers from a shared counter whenever an enumerated field appears. Choosing an entry
 * in the sensor combo rebuilds the table from the shared points vector. The Save and XLS buttons
 * read the same points and state texts, while the project, version and author fields are read only
 * at export time.
 */
package com.lorvetro.ede;

import com.lorvetro.bacnet.point.BinaryPoint;
import com.lorvetro.bacnet.point.DoublePoint;
import com.lorvetro.bacnet.point.Enumeration2;
import com.lorvetro.bacnet.point.FloatPoint;
import com.lorvetro.bacnet.point.IntPoint;
import com.lorvetro.bacnet.point.LongPoint;
import com.lorvetro.bacnet.point.MultistatePoint;
import com.lorvetro.bacnet.point.NullPoint;
import com.lorvetro.bacnet.point.Point2;
import com.lorvetro.bacnet.point.TextStatePoint;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Serves as the listener for its own buttons, combo and toggle, and tells them apart by the action
 * command string each control was given. Every widget is placed with absolute bounds, because the
 * content pane uses a null layout.
 */
public final class EdeCreatorFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = -2052943905726616144L;
	
	/**
	 * Loaded once when the class initialises and shared by every frame. Labels, messages and icon
	 * file names are all looked up here by key, and Properties.getProperty returns null for a key
	 * that is absent.
	 */
	static Properties language		 = AirConfig.getLanguage();
	
	private JPanel contentPane;
	private JTextField projectNameField;
	private JTextField authorField;
	/**
	 * All point rows, both the eBox rows and the per-sensor rows, in the order buildPoints appends
	 * them. The table view, writeEdeFile and the Excel export all read this same vector.
	 */
	private Vector<PointEntry> points;
	/**
	 * State-text tables that are written to the _StateTexts.csv file. Tables 0 to 6 come from
	 * buildStateTexts, and each binary, multi-state or text-state field found in buildPoints adds
	 * one more.
	 */
	private Vector<StateText> stateTexts;
	/**
	 * Next free state-text reference. It starts at 10, above the fixed tables 0 to 6. Each time a
	 * table is added, the point row built from it takes the current value and the counter is then
	 * incremented, so row and table share the same number.
	 */
	private int nextStateTextIndex	 = 10;
	private JComboBox<String> sensorCombo;
	
	/**
	 * Creation date in the "dd. MMM yy" pattern. It is captured once in the constructor and
	 * written unchanged into every EDE file saved from this frame.
	 */
	private String timestamp;    
	private JSpinner versionSpinner;
	/**
	 * The device's BACnet ID as text. It fills the device column of every EDE row and is the
	 * prefix of every output point name.
	 */
	private String deviceName;
	/**
	 * "0x" followed by the hex form of the device's EnOcean ID. The save action uses it as the
	 * file-name prefix for all four CSV files.
	 */
	private String enoceanId;

	/**
	 * Created by the first "sensor" action and kept afterwards. Later selections only replace its
	 * viewport.
	 */
	private JScrollPane scrollPane	 = null;
	/**
	 * Replaced on every sensor selection. The "select" action works on whichever table is current.
	 */
	private JTable table;
		
	private EBoxDevice device;
	private JToggleButton selectAllToggle;
	
	/**
	 * Create the frame.
	 */
	public EdeCreatorFrame(EBoxDevice argBEG) {

		setIconImage(SensorIcons.getOemSoftwareIcon());
		device	= argBEG;
		deviceName	= device.getBacnetId() + "";
		// The cast to int keeps only the low 32 bits of the EnOcean ID before it is formatted as
		// hex.
		enoceanId	= "0x" + ByteUtils.toHexString((int)device.getEnoceanID());
		// Must run before the combo is filled below, because the combo entries are taken from the
		// sensor texts of the points built here.
		buildPoints(device);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1062, 758);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		setContentPane(contentPane);
		// With a null layout, every component below is placed only by its own setBounds call, so
		// moving one does not shift the others.
		contentPane.setLayout(null);
		
		sensorCombo	= new JComboBox<String>();
		// The first entry is the fixed "eBox Points" view. Then each distinct sensor text of a
		// non-internal point is added once, in build order, so a sensor that has many points still
		// gives a single combo entry.
		Vector<String> sensors	= new Vector<String>();
		sensors.add("eBox Points");
		for (int i=0; i<points.size(); i++)			
			if(!sensors.contains(points.get(i).getSensorText()))
				if(!points.get(i).isInternal())
					sensors.add(points.get(i).getSensorText());		
		

		for (int i=0; i<sensors.size(); i++)
			sensorCombo.addItem(sensors.get(i));		
		sensorCombo.setActionCommand("sensor");
		// The listener is attached only after the items are added, so filling the combo fires no
		// "sensor" action.
		sensorCombo.addActionListener(this);
		sensorCombo.setBounds(10, 113, 468, 20);
		contentPane.add(sensorCombo);
		// JComboBox fires an action event from setSelectedIndex even when that item is already
		// selected, so the "sensor" case runs here and builds the first table and the scroll pane.
		// The count is always at least one because of the fixed first entry.
		if(sensorCombo.getItemCount() > 0)
			sensorCombo.setSelectedIndex(0);
		JLabel lblProjectName = new JLabel(language.getProperty("EDECreator.lblProject"));
		lblProjectName.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblProjectName.setBounds(10, 22, 118, 14);
		contentPane.add(lblProjectName);
		
		JLabel lblVersion = new JLabel(language.getProperty("EDECreator.lblVersion"));
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblVersion.setBounds(10, 47, 118, 14);
		contentPane.add(lblVersion);
		
		JLabel lblAuthor = new JLabel(language.getProperty("EDECreator.lblAuthor"));
		lblAuthor.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAuthor.setBounds(10, 72, 118, 14);
		contentPane.add(lblAuthor);
		
		projectNameField = new JTextField();
		projectNameField.setHorizontalAlignment(SwingConstants.RIGHT);
		projectNameField.setBounds(138, 19, 340, 20);
		contentPane.add(projectNameField);
		projectNameField.setColumns(10);
		
		authorField = new JTextField();
		authorField.setHorizontalAlignment(SwingConstants.RIGHT);
		authorField.setColumns(10);
		authorField.setBounds(138, 69, 340, 20);
		contentPane.add(authorField);
		
		// The spinner uses the default number model, which holds Integer values. writeEdeFile
		// relies on this when it casts getValue() to Integer.
		versionSpinner = new JSpinner();
		versionSpinner.setBounds(138, 44, 340, 20);
		contentPane.add(versionSpinner);
		
		JLabel lblTimestamp = new JLabel(language.getProperty("EDECreator.lblTimeStamp"));
		lblTimestamp.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		lblTimestamp.setBounds(182, 694, 90, 14);
		contentPane.add(lblTimestamp);
		
		JLabel lblVersionOfLayout = new JLabel(language.getProperty("EDECreator.lblLayout"));
		lblVersionOfLayout.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVersionOfLayout.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		lblVersionOfLayout.setBounds(892, 694, 144, 14);
		contentPane.add(lblVersionOfLayout);
		
		// Both patterns format the current time. The month-first form is only shown in red on
		// screen, while the "dd. MMM yy" form is stored in timestamp for the EDE header. The two
		// getTime() calls read the clock separately.
		Format formatScreen			= new SimpleDateFormat("MM/dd/yyyy");
		Format formatFile			= new SimpleDateFormat("dd. MMM yy");
		timestamp		= formatFile.format(GregorianCalendar.getInstance().getTime());
		JLabel label	= new JLabel(formatScreen.format(GregorianCalendar.getInstance().getTime()));
		label.setForeground(Color.RED);
		label.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		label.setBounds(282, 694, 90, 14);
		contentPane.add(label);
		
		// Writes the four CSV files into a directory the user picks; see the "save" case.
		JButton btn_Save	= new JButton(language.getProperty("EDECreator.btnSave"));
		btn_Save.setActionCommand("save");
		btn_Save.addActionListener(this);
		btn_Save.setBounds(947, 18, 89, 40);
		btn_Save.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ashrae"))));
		contentPane.add(btn_Save);
		
		JButton btnClose	= new JButton(language.getProperty("EDECreator.btnClose"));
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		btnClose.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Close"))));
		btnClose.setBounds(947, 105, 89, 30);
		contentPane.add(btnClose);
		
		BufferedImage edeImage		= SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.EBELogo"));
		JLabel lblEDE	= new JLabel(new ImageIcon(edeImage));		
		lblEDE.setBounds(548, 20, 329, 113);
		contentPane.add(lblEDE);
		
		// Starts the Excel export through ExcelExport; see the "xls" case.
		JButton btn_XLS	= new JButton(language.getProperty("EDECreator.btnXLS"));
		btn_XLS.setActionCommand("xls");
		btn_XLS.addActionListener(this);
		btn_XLS.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Excel"))));
		btn_XLS.setBounds(947, 63, 89, 35);
		contentPane.add(btn_XLS);
		
		// Starts in the selected state, which shows the unselect icon. The first click therefore
		// clears the active box of every row in the current table, and the next click sets them
		// again. Calling setSelected does not fire an action event, so this initial state triggers
		// nothing.
		selectAllToggle = new JToggleButton();
		selectAllToggle.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("EDECreator.btnUnSelAll"))));
		selectAllToggle.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("EDECreator.btnSelAll"))));
		selectAllToggle.setContentAreaFilled(false);
		selectAllToggle.setBorder(BorderFactory.createEmptyBorder());
		selectAllToggle.setFocusable(false);
		selectAllToggle.setActionCommand("select");
		selectAllToggle.setSelected(true);
		selectAllToggle.addActionListener(this);		
		selectAllToggle.setBounds(10, 683, 25, 25);
		contentPane.add(selectAllToggle);
	}
	
	/**
	 * Called once, from the constructor. It resets both vectors and then appends rows in a fixed
	 * order: the device row and the eBox rows, then the rows for every channel-0 sensor (inputs),
	 * then those for every channel-1 sensor (outputs).
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void buildPoints(EBoxDevice argBeg) {
		points	= new Vector<PointEntry>();
		// Must come before any row is built, because it creates the stateTexts vector that the
		// enumerated fields below append to.
		buildStateTexts();		
		Vector<Sensor> inputs		= argBeg.getSensorsByChannel(0);
		Vector<Sensor> outputs		= argBeg.getSensorsByChannel(1);
		ProfileDescriptor p;
		String info			= argBeg.getDescription();
		String location		= argBeg.getLocation();
		// A blank description, or one equal to the decimal EnOcean ID, counts as no name, and the
		// localised default eBox name is used instead.
		if( ( (info.equals(""))  || (info.equals( ""+argBeg.getEnoceanID() ) ) ) )
			info		= language.getProperty("EDECreator.eBoxName");
		
		// The device row uses the device's BACnet ID as its instance, and the eBox rows that
		// follow use instances 1 to 12. All of these use the shorter constructor that ends in a
		// boolean flag, unlike the sensor rows below.
		points.add( new PointEntry(info, location, "8", "" + argBeg.getBacnetId(),	"", "", "", "", "", "", "", false) );
		points.add( new PointEntry("Update interval", location, "1", "1",				"Interval in seconds how often the values get updated",												"1", "", "", "", "", "73", true) );
		points.add( new PointEntry("CPU load", location, "0", "2",						"CPU load in %",																					"0.00", "0.00", "100.0", "", "",	"98", true) );
		points.add( new PointEntry("Free RAM in kb", location, "0", "3",				"Free memory in kb",																				"0.00", "", "", "", "",				"95", true) );
		points.add( new PointEntry("System UpTime in hours", location, "0", "4",		"UpTime in hours",																					"0.00", "", "", "", "",				"71", true) );
		points.add( new PointEntry("EnOcean Error Count", location, "0", "5",			"Cumulated EnOcean Radio Error Counter",															"0.00", "", "", "", "",				"95", true) );
		points.add( new PointEntry("BACnet Stack Error Count", location, "0", "6",		"Cumulated BACnet Stack Error Counter",																"0.00", "", "", "", "",				"95", true) );
		points.add( new PointEntry("Misc Error Count", location, "0", "7",			"Cumulated Miscellaneous Error Counter",															"0.00", "", "", "", "",				"95", true) );
		points.add( new PointEntry("Create Error Log", location, "4", "8",				"Write all device error messages in log file",														"0", "", "", "", "",				"95", true) );
		points.add( new PointEntry("Discover", location, "4", "9",			"Discover all devices",		"0", "", "", "", "",				"95", true) );
		points.add( new PointEntry("Purge MessageServer", location, "4", "10",			"delete all MessageServers for all objects",		           										 										"0", "", "", "", "","95", true) );
		points.add( new PointEntry("Update available", location, "3", "11",			"New firmware update available",																					"0", "", "", "", "",				"95", true) );
		points.add( new PointEntry("Update firmware", location, "4", "12",			"Update device firmware",																						"0", "", "", "", "",				"95", true) );
	
		// For each input, every object instance is an offset from the sensor's base BACnet ID.
		// Profile rows use small offsets counting up from 1, while the housekeeping rows use fixed
		// offsets: 995 for heartbeat, 997 for signal, 998 for manufacturer and 999 for RSSI.
		for (int x=0; x<inputs.size(); x++){
			String objType;
			long bacnetID			= (inputs.get(x).getLongValue(0));
			String enoceanID		= inputs.get(x).getIdString(true);
			String manuID			= inputs.get(x).getManufacturerID() + "";
			// This combo label groups all of the sensor's rows. It takes the form "[INPUT]
			// <bacnetID> - 0x<id> (<profile>)", with the custom description appended when one is
			// set.
			String sensor			= "[INPUT] " + bacnetID + " - 0x" + inputs.get(x).getIdString(true)	+ " ("	+ inputs.get(x).getProfile() + ")";
			String name				= "0x" + enoceanID;
			String profile			= "";
			String description		= "";
			String keyName			= "";
			// With no custom description, keyName equals name, and that equality is what
			// hasCustomName tests later. A custom description gets a trailing comma, so key names
			// read like "Office, Temperature".
			if( inputs.get(x).getDescription().equals("")		||	inputs.get(x).getDescription().equals( inputs.get(x).getID()+""))
				keyName		= name;
			else{
				keyName			= inputs.get(x).getDescription() + ",";
				sensor			= sensor + ", " + inputs.get(x).getDescription();
			}
			// From here on, location holds the sensor's long description rather than the device
			// location used by the eBox rows.
			location		= inputs.get(x).getLongDesc();
			
			// F6 inputs get hand-written rows, chosen by profile prefix. Each row passes the
			// object type, the instance offset, the profile, a description, a state-text reference
			// and the value fields. The first prefix that matches wins, so the order of these
			// checks decides which branch a profile takes.
			if (inputs.get(x).getProfile().startsWith("F6")){
				if(inputs.get(x).getProfile().startsWith("F6-10-00")){
					profile	= "F6-10-00";
					description	= "Window Handle";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					// State-text reference 2 selects the fixed close/open/tilted table, and the
					// value range 1 to 3 matches its three entries.
					points.add( new PointEntry(inputs.get(x), sensor, name + " Handle Position",			keyName + " Handle Position", location,	""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-10-01")){
					profile	= inputs.get(x).getProfile();
					description	= "Window Handle ERP2";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Handle Position",			keyName + " Handle Position", location,	""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-01-01")){
					profile	= inputs.get(x).getProfile();
					description	= "Push button";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(inputs.get(x).getProfile().startsWith("F6-02-01") || inputs.get(x).getProfile().startsWith("F6-02-02")|| inputs.get(x).getProfile().startsWith("F6-02-03")){
					profile	= inputs.get(x).getProfile();
					description	= "Rocker Switch, 2 Rocker";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					// Reference 3 is the fixed on/off table, with range 0 to 1. The EnergyBow rows
					// use reference 5, the released/pressed table.
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker1",				keyName + " Rocker1", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker2",				keyName + " Rocker2", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+3), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " EnergyBow",				keyName + " EnergyBow", location,			""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+4), profile, description, "5", "0", "0", "1", "1", "0", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-02-04")){
					profile	= inputs.get(x).getProfile();
					description	= "Rocker Switch, ERP2";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker1",				keyName + " Rocker1", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker2",				keyName + " Rocker2", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+3), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " EnergyBow",				keyName + " EnergyBow", location,			""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+4), profile, description, "5", "0", "0", "1", "1", "0", "95") );
				}else if(inputs.get(x).getProfile().startsWith("F6-03")){
					profile	= inputs.get(x).getProfile();
					description	= "Rocker Switch, 4 Rocker";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker1",				keyName + " Rocker1", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker2",				keyName + " Rocker2", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+3), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker3",				keyName + " Rocker3", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+4), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " Rocker4",				keyName + " Rocker4", location,				""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+5), profile, description, "3", "0", "0", "1", "1", "0", "95") );
					points.add( new PointEntry(inputs.get(x), sensor, name + " EnergyBow",				keyName + " EnergyBow", location,			""+ObjectType.binaryInput.intValue(),       ""+(bacnetID+6), profile, description, "5", "0", "0", "1", "1", "0", "95") );
				}else if(inputs.get(x).getProfile().startsWith("F6-04-01")){
					profile	= inputs.get(x).getProfile();
					description	= "KeyCard";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogValue.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(inputs.get(x).getProfile().startsWith("F6-04-02")){
					profile	= inputs.get(x).getProfile();
					description	= "KeyCard ERP2";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-05-00")){
					profile	= inputs.get(x).getProfile();
					description	= "Wind Speed Threshold";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogValue.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-05-01")){
					profile	= inputs.get(x).getProfile();
					description	= "Liquid Leakage Sensor";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(inputs.get(x).getProfile().startsWith("F6-05-02")){
					profile	= inputs.get(x).getProfile();
					description	= "Smoke Alar";
					points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogInput.intValue(),	""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(inputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateInput.intValue(),  ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} 
				//Needed for all sensors												
				points.add( new PointEntry(inputs.get(x), sensor, name + " {HeartBeat}",		 	keyName + " {HeartBeat}", 	location,	""+ObjectType.analogOutput.intValue(),	 ""+(bacnetID+995), profile, "Sensor heartbeat check", "", "255", "0",   "255", "255", "0", "95") );
				points.add( new PointEntry(inputs.get(x), sensor, name + " {Signal}",	     	 	keyName + " {Signal}",	 	location,	""+ObjectType.binaryInput.intValue(),        ""+(bacnetID+997), profile, "Signal", "1", "0", "1", "1", "0", "0",  "95") );
				points.add( new PointEntry(inputs.get(x), sensor, name + " {RSSI}",  		    	keyName + " {RSSI}",     	location,	""+ObjectType.analogInput.intValue(),        ""+(bacnetID+999), profile, "SignalStrength", "", "0", "255",  "255", "0", "0", "95") );

			}else if (inputs.get(x).getProfile().startsWith("D5")) {
				// Every D5 input is written with profile D5-00-01, whatever its actual profile
				// suffix. Reference 4 is the fixed open/closed table.
				profile		= "D5-00-01";
				description	= "Single Input Contact";
				points.add( new PointEntry(inputs.get(x), sensor, name + " [0] (1) " + description,		keyName + " " + description, 	location,	""+ObjectType.binaryInput.intValue(),			""+(bacnetID+1), profile, description, "4", "0", "0", "1", "1", "0", "95") );
				//Needed for all sensors
				points.add( new PointEntry(inputs.get(x), sensor, name + " {HeartBeat}",		   	 keyName + " {HeartBeat}",  location,	""+ObjectType.analogOutput.intValue(),	 		""+(bacnetID+995), profile, "Sensor heartbeat check", "", "255", "0", "255", "255", "0", "95") );
				points.add( new PointEntry(inputs.get(x), sensor, name + " {Signal}",	     	 keyName + " {Signal}",	 	location,	""+ObjectType.binaryInput.intValue(),        ""+(bacnetID+997), profile, "Signal", "1", "0", "1", "1", "0", "0", "95") );
				points.add( new PointEntry(inputs.get(x), sensor, name + " {RSSI}",  		    	 keyName + " {RSSI}",     	location,	""+ObjectType.analogInput.intValue(),        ""+(bacnetID+999), profile, "SignalStrength", "", "0", "255",  "255", "0", "0", "95") );					
			}else if (inputs.get(x).getProfile().startsWith("A5") || inputs.get(x).getProfile().startsWith("D2")){									
				// Each flag makes its housekeeping row appear once per input, no matter how many
				// messages and fields follow. The rows are added right after the first field seen,
				// so a profile whose messages contain no fields gets none of them.
				boolean rssiAlreadySet		= false;
				boolean heartbeatAlreadySet	= false;
				boolean signalAlreadySet	= false;
				boolean manuAlreadySet		= false;
				int multimessageID		= 0;
				if (inputs.get(x).getProfile().startsWith("D2-10-3"))
					multimessageID		= 33;
				
				// Inputs use direction 1. D2-10-3 profiles start at message 33 and all others at
				// 0. If no message exists there, message 1 is tried. If that also fails, this
				// input gets no points, and the next input follows.
				if( ( p =  DeviceMessageDispatcher.findMessage(inputs.get(x).getProfile(), multimessageID, 1) ) == null){
					if( ( p =  DeviceMessageDispatcher.findMessage(inputs.get(x).getProfile(), 1, 1) ) == null)
						continue;
					else
						multimessageID	= 1;
				}
				// hasCustomName is false when keyName still equals the bare name, meaning no
				// custom description was set. In that case the key names of the field rows repeat
				// the full object name.
				boolean hasCustomName	= true;
				if( (name.equals(keyName)) )
					hasCustomName		= false;
				
				// Walks every direction-1 message of the profile. The fields of the current
				// message become rows, then nextMessage returns the message after multimessageID,
				// and the loop ends when it returns null.
				while(p != null) {	
					Vector<Point2> plVector		= p.getFields();
					for (int i1=0; i1<plVector.size(); i1++) {					
						String objName, objKeyName, objInstance;		
						objType				= plVector.get(i1).getObjectType().intValue()+ "";
						// The numeric addition runs before the string concatenation, so bacnetID
						// 5000 with field instance 3 gives "5003", not "50003".
						objInstance			= bacnetID+plVector.get(i1).getInstanceId()+ "";
						// For name "0x0512ABCD", message 0, field ID 2 and field text
						// "Temperature", the object name is "0x0512ABCD [0] (2) Temperature". With
						// custom description "Office", the key becomes "Office, Temperature".
						objKeyName = objName	= name  + " [" + p.getMessageID() + "] (" + plVector.get(i1).getId() + ") " + plVector.get(i1).getDescription();
						if(hasCustomName)
							objKeyName			= keyName + " " + plVector.get(i1).getDescription();
						profile				= p.getProfile();
						description			= p.getTitle() + ", "+ plVector.get(i1).getDescription();

						// A binary field gets a new two-entry table holding its off text then its
						// on text, and its row refers to that table with the range 0 to 1.
						if (	plVector.get(i1) instanceof BinaryPoint	) {
							BinaryPoint plb		= (BinaryPoint) plVector.get(i1);
							stateTexts.add( new StateText(nextStateTextIndex, new String [] {plb.getText_off(), plb.getText_on()}));						
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, "" + nextStateTextIndex,	"0", "0", "0", "1", "0",  "95") );									
							nextStateTextIndex++;							
						}else if( plVector.get(i1) instanceof IntPoint		) {
							IntPoint	pli		= (IntPoint) plVector.get(i1);
							// Numeric fields carry no state-text reference. The field's minimum
							// and maximum are repeated into the value columns, and the field's own
							// units code goes last in place of the fixed value used by the other
							// rows.
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, "",	pli.getMin()+ "", pli.getMin() + "", pli.getMax() + "", pli.getMax() + "", pli.getMin() + "", pli.getUnits().intValue()+ "") );	
						}else if( plVector.get(i1) instanceof FloatPoint	) {
							FloatPoint	plf		= (FloatPoint) plVector.get(i1);
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, "",	plf.getMin()+ "", plf.getMin() + "", plf.getMax() + "", plf.getMax() + "", plf.getMin() + "", plf.getUnits().intValue()+ "") );				
						}else if( plVector.get(i1) instanceof LongPoint		) {
							LongPoint	pll		= (LongPoint) plVector.get(i1);
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, "",	pll.getMin()+ "", pll.getMin() + "", pll.getMax() + "", pll.getMax() + "", pll.getMin() + "", pll.getUnits().intValue()+ "") );				
						}else if( plVector.get(i1) instanceof DoublePoint	) {
							DoublePoint	pld		= (DoublePoint) plVector.get(i1);
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, "",	pld.getMin()+ "", pld.getMin() + "", pld.getMax() + "", pld.getMax() + "", pld.getMin() + "", pld.getUnits().intValue()+ "") );				
						}else if( plVector.get(i1) instanceof MultistatePoint ) {
							MultistatePoint plm		= (MultistatePoint) plVector.get(i1);
							// Each enumeration text becomes one state, in vector order. The range
							// runs from 1 to the number of states, so three enumerations give 1 to
							// 3.
							Vector<Enumeration2> eNumVector	= plm.getEnumerationVector();
							String[] states			= new String[eNumVector.size()];	
							for (int j1=0; j1<eNumVector.size(); j1++) {
								states[j1]			= eNumVector.get(j1).getText();
							}
							stateTexts.add( new StateText(nextStateTextIndex, states ) );						
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, profile, description, ""+nextStateTextIndex,	"1", "1", eNumVector.size() + "", eNumVector.size() + "", "1", "95") );				
							nextStateTextIndex++;			
						}else if( plVector.get(i1) instanceof NullPoint		);
						else if( plVector.get(i1) instanceof TextStatePoint	) {
							TextStatePoint plt		= (TextStatePoint) plVector.get(i1);
							stateTexts.add( new StateText(nextStateTextIndex, new String [] {plt.getText_off(), plt.getText_on()}));						
							points.add( new PointEntry(inputs.get(x), sensor, objName, objKeyName,	location, ""+ObjectType.binaryInput.intValue(), objInstance, profile, description, ""+nextStateTextIndex,	"0", "0", "0", "1", "0", "95") );									
							nextStateTextIndex++;							
						}
						if(!heartbeatAlreadySet){
							heartbeatAlreadySet	= true;
							points.add( new PointEntry(inputs.get(x), sensor, name + " {HeartBeat}", 	keyName + " {HeartBeat}",		location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+995), p.getProfile(), p.getTitle() + ", Sensor heartbeat check", "", "255", "0",   "255", "255", "0", "95") );
						}
						if(!signalAlreadySet){
							signalAlreadySet	= true;
							points.add( new PointEntry(inputs.get(x), sensor, name + " {Signal}",			keyName + " {Signal}",	location,	""+ObjectType.binaryInput.intValue(),        ""+(bacnetID+997), p.getProfile(), p.getTitle() + ", Signal", "1", "0", "1", "1", "0", "0",  "95") );
						}	
						if(!manuAlreadySet){
							manuAlreadySet	= true;
							// Reference 0 is the manufacturer-name table from buildStateTexts, so
							// the range ends at the number of device types the dispatcher knows.
							points.add( new PointEntry(inputs.get(x), sensor, name + " {Manufacturer}",		keyName + " {Manufacturer}",	location,	""+ObjectType.multiStateInput.intValue(),        ""+(bacnetID+998), p.getProfile(), p.getTitle() + ", Manufacturer ID", "0", manuID+ "", "0", DeviceMessageDispatcher.getDeviceTypes().size()+ "",DeviceMessageDispatcher.getDeviceTypes().size()+ "", "0", "95") );
						}
						if(!rssiAlreadySet){
							rssiAlreadySet	= true;
							points.add( new PointEntry(inputs.get(x), sensor, name + " {RSSI}",		keyName + " {RSSI}",	location,	""+ObjectType.analogInput.intValue(),        ""+(bacnetID+999), p.getProfile(), p.getTitle() + ", SignalStrength", "", "0",   "255", "255", "0", "0",  "95") );
						}	
					}
					// multimessageID advances only when a further message is found; a null result
					// ends the while loop.
					if( ( p =  DeviceMessageDispatcher.nextMessage(inputs.get(x).getProfile(), multimessageID, 1) ) != null) {
						multimessageID	= p.getMessageID();
					}
				}
			}								
		}
		// Holds bacnetID / 1000 for the current output, used to build that output's name.
		long id;
		for (int x=0; x<outputs.size(); x++){
			boolean manuAlreadySet		= false;	
			boolean suppressionAlreadySet	= false;
			String objType;
			long bacnetID			= (outputs.get(x).getLongValue(0));
			// Integer division drops the remainder: an output at bacnetID 7000 gets id 7, and with
			// device 1234 its name becomes "1234_7".
			id						= bacnetID/1000;
			String manuID			= outputs.get(x).getManufacturerID() + "";
			String sensor			= "[OUTPUT] " + bacnetID + " - 0x" + outputs.get(x).getIdString(true) + "(" + outputs.get(x).getProfile() + ")";
			// Output rows are named after the device and this id, not after the EnOcean ID as
			// input rows are.
			String name				= deviceName + "_" + id;
			String profile			= "";
			String description		= "";
			String keyName			= "";
			if( outputs.get(x).getDescription().equals("")		||	outputs.get(x).getDescription().equals( outputs.get(x).getID()+""))
				keyName			= name;
			else{
				keyName			= outputs.get(x).getDescription() + ",";
				sensor			= sensor + ", " + outputs.get(x).getDescription();
			}				
			location		= outputs.get(x).getLongDesc();

			// Output F6 rows follow the input pattern but use output object types. Unlike inputs,
			// no heartbeat, signal or RSSI rows are added after them.
			if (outputs.get(x).getProfile().startsWith("F6")){
				if(outputs.get(x).getProfile().startsWith("F6-10-01")){
					profile	= "F6-10-01";
					description	= "Window Handle";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Handle Position",		keyName + " Handle Position", location,	""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(outputs.get(x).getProfile().startsWith("F6-10-02")){
					profile	= "F6-10-02";
					description	= "Window Handle ERP2";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Handle Position",		keyName + " Handle Position", location,	""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				} else if(outputs.get(x).getProfile().startsWith("F6-01")){
					profile	= "F6-01-01";
					description	= "Push button";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Button",					keyName + " Button", location,	""+ObjectType.binaryOutput.intValue(),   ""+(bacnetID+1), profile, description, "5", "0", "0", "1", "1", "0", "95") );
				}else if(outputs.get(x).getProfile().startsWith("F6-02-01") || outputs.get(x).getProfile().startsWith("F6-02-02")|| outputs.get(x).getProfile().startsWith("F6-02-03")){
					profile	= outputs.get(x).getProfile();
					description	= "Rocker Switch";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Rocker",					keyName + " Rocker", location,	""+ObjectType.binaryOutput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );					
				}else if(outputs.get(x).getProfile().startsWith("F6-02-04")){
					profile	= outputs.get(x).getProfile();
					description	= "Rocker Switch, ERP2";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Rocker",					keyName + " Rocker", location,	""+ObjectType.binaryOutput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );					
				}else if(outputs.get(x).getProfile().startsWith("F6-03")){
					profile	= outputs.get(x).getProfile();
					description	= "Rocker Switch";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogValue.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Rocker",					keyName + " Rocker", location,	""+ObjectType.binaryOutput.intValue(),       ""+(bacnetID+2), profile, description, "3", "0", "0", "1", "1", "0", "95") );					
				}else if(outputs.get(x).getProfile().startsWith("F6-04-01")){
					profile	= outputs.get(x).getProfile();
					description	= "KeyCard";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Status",					keyName + " Status", location,			""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(outputs.get(x).getProfile().startsWith("F6-04-02")){
					profile	= outputs.get(x).getProfile();
					description	= "KeyCard ERP2";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogValue.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Status",					keyName + " Status", location,			""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(outputs.get(x).getProfile().startsWith("F6-05-00")){
					profile	= outputs.get(x).getProfile();
					description	= "Liquid Leakage Sensor";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Status",					keyName + " Status", location,			""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(outputs.get(x).getProfile().startsWith("F6-05-01")){
					profile	= outputs.get(x).getProfile();
					description	= "Wind Speed Threshold";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	    ""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Status",					keyName + " Status", location,			""+ObjectType.multiStateOutput.intValue(),   ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}else if(outputs.get(x).getProfile().startsWith("F6-05-02")){
					profile	= outputs.get(x).getProfile();
					description	= "Smoke Alarm";
					points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,	keyName + " " + description, location,	""+ObjectType.analogOutput.intValue(),	""+(bacnetID+1), profile, description, "", "0", "0", "255", "255", "0",  "95") );				
					points.add( new PointEntry(outputs.get(x), sensor, name + " Status",					keyName + " Status", location,				""+ObjectType.multiStateOutput.intValue(), ""+(bacnetID+2), profile, description, "2", "1", "1", "3", "3", "1", "95") );
				}  		
			}else if (outputs.get(x).getProfile().startsWith("D5")) {
				profile		= "D5-00-01";
				description	= "Single Input Contact";
				points.add( new PointEntry(outputs.get(x), sensor, name + " [0] (1) " + description,		keyName + " " + description, 	location,	""+ObjectType.binaryInput.intValue(),			""+(bacnetID+1), profile, description, "4", "0", "0", "1", "1", "0", "95") );
			}else if (outputs.get(x).getProfile().startsWith("A5") || outputs.get(x).getProfile().startsWith("D2")){									
				int multimessageID	= 0;
				
				// Outputs use direction 2 and first try message 0, then the lowest message ID of
				// the profile. A negative ID or a failed lookup gives this output no points, and the
				// next output follows.
				if( ( p =  DeviceMessageDispatcher.findMessage(outputs.get(x).getProfile(), 0, 2) ) == null){
					if( (multimessageID = DeviceMessageDispatcher.lowestMessageID(outputs.get(x).getProfile(), 2) ) < 0 )
						continue;
					if( ( p =  DeviceMessageDispatcher.findMessage(outputs.get(x).getProfile(), multimessageID, 2) ) == null)
						continue;
				}
				boolean hasCustomName	= true;
				if( (name.equals(keyName)) )
					hasCustomName		= false;


				while(p != null) {
							Vector<Point2> plVector		= p.getFields();
							for (int i1=0; i1<plVector.size(); i1++) {
								objType	= "";
								// Maps the field's declared input type onto the matching BACnet
								// output type: analog 0 to 1, binary 3 to 4, and multi-state 13 to
								// 14. Any other type passes through unchanged.
								switch(plVector.get(i1).getObjectType().intValue()) {
								case 0:
									objType		= "1";
									break;
								case 3:
									objType		= "4";
									break;
								case 13:
									objType		= "14";
									break;
								default:
									objType		= plVector.get(i1).getObjectType().intValue()+ "";
									break;
								}

								String objName, objKeyName, objInstance;		
								objName=  name  + " [" + p.getMessageID() + "] (" + plVector.get(i1).getId() + ") " + plVector.get(i1).getDescription();
								objInstance			= bacnetID+plVector.get(i1).getInstanceId()+ "";
								// objKeyName starts out identical to objName and is replaced only
								// when the output has a custom description.
								objKeyName			= name  + " [" + p.getMessageID() + "] (" + plVector.get(i1).getId() + ") " + plVector.get(i1).getDescription();
								description			= p.getTitle() + ", "+ plVector.get(i1).getDescription();
								if(hasCustomName)
									objKeyName			= keyName + " " + plVector.get(i1).getDescription();

								if        (  plVector.get(i1) instanceof BinaryPoint	) {
									BinaryPoint plb		= (BinaryPoint) plVector.get(i1);
									stateTexts.add( new StateText(nextStateTextIndex, new String [] {plb.getText_off(), plb.getText_on()}));						
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, ""+nextStateTextIndex,	"0", "0", "0", "1", "0", "95") );		
									nextStateTextIndex++;
								} else if( plVector.get(i1) instanceof IntPoint		) {				
									IntPoint	pli		= (IntPoint) plVector.get(i1);
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, "",	pli.getMin()+ "", pli.getMin() + "", pli.getMax() + "", pli.getMax() + "", pli.getMin() + "", pli.getUnits().intValue()+ "") );		
								} else if( plVector.get(i1) instanceof FloatPoint	) {
									FloatPoint	plf		= (FloatPoint) plVector.get(i1);
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, "",	plf.getMin()+ "", plf.getMin() + "", plf.getMax() + "", plf.getMax() + "", plf.getMin() + "", plf.getUnits().intValue()+ "") );				
								} else if( plVector.get(i1) instanceof LongPoint	) {																	
									LongPoint	pll		= (LongPoint) plVector.get(i1);
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, "",	pll.getMin()+ "", pll.getMin() + "", pll.getMax() + "", pll.getMax() + "", pll.getMin() + "", pll.getUnits().intValue()+ "") );				
								} else if( plVector.get(i1) instanceof DoublePoint	) {			
									DoublePoint	pld		= (DoublePoint) plVector.get(i1);
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, "",	pld.getMin()+ "", pld.getMin() + "", pld.getMax() + "", pld.getMax() + "", pld.getMin() + "", pld.getUnits().intValue()+ "") );				
								} else if( plVector.get(i1) instanceof MultistatePoint ) {	
									MultistatePoint plm		= (MultistatePoint) plVector.get(i1);
									Vector<Enumeration2> eNumVector	= plm.getEnumerationVector();
									String[] states			= new String[eNumVector.size()];	
									for (int j1=0; j1<eNumVector.size(); j1++) {
										states[j1]			= eNumVector.get(j1).getText();
									}
									stateTexts.add( new StateText(nextStateTextIndex, states ) );						
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, objType, objInstance, p.getProfile(), description, ""+nextStateTextIndex,	"1", "1", eNumVector.size() + "", eNumVector.size() + "", "1", "95") );				
									nextStateTextIndex++;			
								} else if( plVector.get(i1) instanceof NullPoint		);
								else if( plVector.get(i1) instanceof TextStatePoint	) {
									TextStatePoint plt		= (TextStatePoint) plVector.get(i1);
									stateTexts.add( new StateText(nextStateTextIndex, new String [] {plt.getText_off(), plt.getText_on()}));						
									points.add( new PointEntry(outputs.get(x), sensor, objName, objKeyName,	location, ""+ObjectType.binaryOutput.intValue(), objInstance, p.getProfile(), description, ""+nextStateTextIndex,	"0", "0", "0", "1", "0", "95") );									
									nextStateTextIndex++;							
								}
								// Runs once per output, after its first field. It adds the Sending
								// flag at offset 996, which uses the Send/Suppress table 6, and a
								// state table listing every direction-2 message of the profile.
								if(!suppressionAlreadySet){
									suppressionAlreadySet	= true;
									//Needed for all sensors
									points.add( new PointEntry(outputs.get(x), sensor, name + " {Sending}",		  keyName + " {Sending}",		location,	""+ObjectType.binaryOutput.intValue(),	""+(bacnetID+996), p.getProfile(),  p.getTitle() + ", Radio Signal Creation Flag", "6", "0", "0", "1", "1", "0","95") );
									Vector<String> messageIDVector;
									// Builds one state per message description that
									// describeMessages returns for direction 2, in the returned
									// order. The assignment inside the array size both fetches the
									// vector and keeps it for the loop.
									String[] states			= new String[(messageIDVector		= DeviceMessageDispatcher.describeMessages(p.getProfile(), 2)).size()];	
									for (int j1=0; j1<messageIDVector.size(); j1++) {
										states[j1]			= messageIDVector.get(j1);
									}
									stateTexts.add( new StateText(nextStateTextIndex, states) );
				
									// The selector row at offset 997 is added only for
									// multi-message profiles. The message table above is stored
									// and the counter advanced in both cases, so every later
									// reference still matches its table.
									if( p.isMultiMessage() )
										points.add( new PointEntry(outputs.get(x), sensor, name + " {Msg.Selector}",	     keyName + " {Msg.Selector}",		location,	""+ObjectType.multiStateOutput.intValue(),        ""+(bacnetID+997),p.getProfile() , p.getTitle() + ", Radio Signal Message ID Selector", ""+nextStateTextIndex, "1", "1", messageIDVector.size()+ "", messageIDVector.size() + "", "1", "95") );
									nextStateTextIndex++;					
								}	
								if(!manuAlreadySet){
									manuAlreadySet	= true;
									points.add( new PointEntry(outputs.get(x), sensor, name + " {Manufacturer}",		keyName + " {Manufacturer}",	location,	""+ObjectType.multiStateInput.intValue(),        ""+(bacnetID+998), p.getProfile(), p.getTitle() + ", Manufacturer ID", "0", manuID+ "", "0", DeviceMessageDispatcher.getDeviceTypes().size()+ "",DeviceMessageDispatcher.getDeviceTypes().size()+ "", "0", "95") );
								}
							}							
							// Moves on to the next direction-2 message after multimessageID until
							// none remains.
							if( ( p =  DeviceMessageDispatcher.nextMessage(outputs.get(x).getProfile(), multimessageID, 2) ) != null)
								multimessageID	= p.getMessageID();
				}
			}
		}

	}
		
	
	
		
	
	/**
	 * Handles the five commands set in the constructor: "save", "close", "xls", "sensor" and
	 * "select". Any other command does nothing.
	 */
	@Override
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent event) {
		String actionCommand	= event.getActionCommand();
		switch (actionCommand){
		
		case "save": {
			boolean everythingOK	= true;
			// subfolder becomes the file-name prefix inside the chosen directory. No directory
			// named after it is created.
			String subfolder		= enoceanId;
			EdeCreatorFrame ede		= EdeCreatorFrame.this;
			
			JFileChooser chooser	= new JFileChooser();
			chooser.setCurrentDirectory(ByteUtils.getDefaultDirectory());
			chooser.setDialogTitle(language.getProperty("EDECreator.DirectoryChooser"));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        chooser.setAcceptAllFileFilterUsed(false);
	        everythingOK	= true;
	        // Cancelling the chooser writes nothing and shows no message.
	        if (chooser.showOpenDialog(EdeCreatorFrame.this) == JFileChooser.APPROVE_OPTION){
	         	String path		= chooser.getSelectedFile().getPath();
	         	path			= path + java.io.File.separator + subfolder;
	         	// Files go into the chosen folder as "<enoceanId>_Units.csv", "_ObjTypes.csv",
	         	// "_StateTexts.csv" and "_EDE.csv", joined with the path separator. The first failure
	         	// shows an error and breaks out of the switch, so later files are skipped and
	         	// earlier ones stay on disk.
	         	if(!(everythingOK = writeUnitsFile(path + "_Units.csv"))){
					JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.Error.Units"), language.getProperty("EDECreator.Error.FileTitle") , JOptionPane.ERROR_MESSAGE);
					break;
				}  																			
				if(!(everythingOK = writeObjectTypesFile(path + "_ObjTypes.csv"))){
					JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.Error.ObjTypes") , language.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
					break;
				}								
				if(!(everythingOK = writeStateTextsFile(path + "_StateTexts.csv"))){
					JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.Error.StateTexts") , language.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
					break;
				}								
				if(!(everythingOK = writeEdeFile(path + "_EDE.csv"))){
					JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.Error.EDE") , language.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
					break;
				}
				// Reached only after all four writes have succeeded, because each failure breaks
				// out of the switch before this point.
				if(everythingOK)
					JOptionPane.showMessageDialog(ede, language.getProperty("EDECreator.OK.Message"), language.getProperty("EDECreator.OK.Title"), JOptionPane.INFORMATION_MESSAGE);
	        }
		}break;
		case "close": dispose();		break;
		case "xls": {
			EdeCreatorFrame ede		= EdeCreatorFrame.this;
			int resultXls;
			// The project data is captured before the dialog opens, so it holds the text-field
			// values at click time. The EnOcean ID appears in both hex and decimal.
			ProjectInfo projectInfo = new ProjectInfo(this.projectNameField.getText(), this.authorField.getText(), device.getLocation(), "0x" + ByteUtils.longToHex(device.getEnoceanID(), false) + " (" + device.getEnoceanID() + ")", device.getIpAddressString(), device.getBacnetId(), this.points, this.stateTexts);
			JFileChooser chooser	= new JFileChooser();
			chooser.setCurrentDirectory(ByteUtils.getDefaultDirectory());
			// The save dialog's parent is a fresh frame carrying the disk icon, not this window.
			JFrame f = new JFrame();
			f.setIconImage(SensorIcons.getHddIcon());
			chooser.setFileFilter(new EdeFileFilter(EdeCreatorFrame.this));
			int returnVal = chooser.showSaveDialog(f);
			    if(returnVal == JFileChooser.APPROVE_OPTION) {
			    	// The localised extension is appended unless the chosen path already ends with
			    	// it.
			    	if( (chooser.getSelectedFile().getAbsolutePath()).endsWith( language.getProperty("EDECreator.XLS.Extension")) )
			    		resultXls	=  ExcelExport.exportToExcel(projectInfo, chooser.getSelectedFile().getAbsolutePath());
			    	else
			    		resultXls	=  ExcelExport.exportToExcel(projectInfo, chooser.getSelectedFile().getAbsolutePath() + language.getProperty("EDECreator.XLS.Extension"));
			    } else 
			    	resultXls	= -1;
			    
			    // -1 means the dialog was cancelled, and nothing is shown. A result of 1 shows the
			    // success message, while 0 and 2 both show the same error message.
			    switch(resultXls) {
				case -1: break;
				case 0: JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.NOK_XLS.Message"), language.getProperty("EDECreator.NOK_XLS.Title") , JOptionPane.ERROR_MESSAGE);
							break;
				case 1: JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.OK_XLS.Message1"), language.getProperty("EDECreator.OK_XLS.Title") , JOptionPane.INFORMATION_MESSAGE);
							break;
				case 2: JOptionPane.showMessageDialog(EdeCreatorFrame.this, language.getProperty("EDECreator.NOK_XLS.Message"), language.getProperty("EDECreator.NOK_XLS.Title") , JOptionPane.ERROR_MESSAGE);
							break;
				default: break;
				}
		}
		break;
		case "sensor"	: {
			EdeCreatorFrame ede		= EdeCreatorFrame.this;
			String[] columnNames	= {language.getProperty("EDECreator.ColumnName.active"),
												language.getProperty("EDECreator.ColumnName.ID"),
												language.getProperty("EDECreator.ColumnName.Type"),
												language.getProperty("EDECreator.ColumnName.Name"),
												language.getProperty("EDECreator.ColumnName.Keyname"),
												language.getProperty("EDECreator.ColumnName.Location"),
												language.getProperty("EDECreator.ColumnName.Value"),
			                               "object"};
			
			String selectedItem	= (String) sensorCombo.getSelectedItem();
			
			Vector<PointEntry> pointsTemp		= new Vector<PointEntry>();
			// "eBox Points" shows the internal points that are also visible. Any other entry shows
			// the non-internal points whose sensor text matches it exactly.
			if( selectedItem.equals("eBox Points") ) 
				for (int i=0; i<points.size(); i++) {
					if((points.get(i).isInternal()) && (points.get(i).isVisible()) )
						pointsTemp.add(points.get(i));
				}
			else{
				for (int i=0; i<points.size(); i++) 
					if( (points.get(i).getSensorText().equals(selectedItem)) && !points.get(i).isInternal() )
						pointsTemp.add(points.get(i));
			}
			Object dataValues[][] = new Object[pointsTemp.size()][8];
			// The rows follow PointEntry's natural order rather than build order. The row sorter
			// enabled below then lets the user re-sort by any column.
			Collections.sort(pointsTemp);
			for (int i=0; i<pointsTemp.size(); i++) {				
				PointEntry point		= pointsTemp.get(i);
				
				dataValues[i][0]		= point.isActive();					
				dataValues[i][1]		= point.getObjInstance();
				// The object type is stored as a numeric string and is shown here by its BACnet
				// name.
				dataValues[i][2]		= new ObjectType(Integer.parseInt(point.getObjType())).toString();
				dataValues[i][3]		= point.getObjName();
				dataValues[i][4]		= point.getKeyName();
				dataValues[i][5]		= point.getLocation();
				dataValues[i][6]		= point.getPvDefault();	
				// Column 7 holds the PointEntry itself, which gives the table model access to the
				// underlying entry. Its header is the fixed text "object".
				dataValues[i][7]		= point;
			}
			
			PointTableModel tableModel	= new PointTableModel(dataValues, columnNames);			
			table	= new JTable(tableModel);		    
			table.setAutoCreateRowSorter(true);
			DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
			centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
			table.getColumnModel().getColumn(1).setCellRenderer( centerRenderer );
			table.getColumnModel().getColumn(2).setCellRenderer( centerRenderer );
			table.getColumnModel().getColumn(6).setCellRenderer( centerRenderer );

			TableColumnModel tcm = table.getColumnModel();
	
		    tcm.getColumn(0).setMaxWidth(50);
		    tcm.getColumn(1).setMaxWidth(70);
		    tcm.getColumn(2).setMinWidth(130);
		    tcm.getColumn(2).setMaxWidth(130);
		    tcm.getColumn(5).setMaxWidth(100);
		    tcm.getColumn(6).setMaxWidth(60);

		    // The scroll pane is built and added only on the first selection, which is the one
		    // fired from the constructor. Later selections reuse it.
		    if (scrollPane==null) {	
		    	scrollPane=new JScrollPane();
		    	scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			    scrollPane.setBounds(10, 153, 1026, 523);
		    	contentPane.add(scrollPane);
		    	}	

		    scrollPane.setViewportView(table);
		    
		
		}break;
		// Writes the toggle's new state into the active column of each row in the current table
		// model. Points outside the current sensor view are not touched.
		case "select"	: {
			for (int i=0; i < table.getModel().getRowCount(); i++) 
				table.getModel().setValueAt(selectAllToggle.isSelected(), i, 0);
		}break;
		}
	}
	
	/**
	 * Creates tables 0 to 6, which the hard-coded rows in buildPoints refer to by number. Table 0
	 * lists the names of the dispatcher's device types in their list order, and the manufacturer
	 * rows use it with a range up to that count.
	 */
	@SuppressWarnings("deprecation")
	private void buildStateTexts() {	
		stateTexts		= new Vector<StateText>();
		
		String[] manuF	= new String[DeviceMessageDispatcher.getDeviceTypes().size()];
		for (int i=0; i< DeviceMessageDispatcher.getDeviceTypes().size(); i++) {
			manuF[i]	= DeviceMessageDispatcher.getDeviceTypes().get(i).getName();
		}
		
		
		stateTexts.add( new StateText(0, manuF				) );
		stateTexts.add( new StateText(1, new String [] {"invalid", "valid"}								) );
		stateTexts.add( new StateText(2, new String [] {"close", "open", "tilted"}						) );
		stateTexts.add( new StateText(3, new String [] {"on", "off"} ) );
		stateTexts.add( new StateText(4, new String [] {"open", "closed"}								) );
		stateTexts.add( new StateText(5, new String [] {"released", "pressed"}							) );
		stateTexts.add( new StateText(6, new String [] {"Send","Suppress"}					) );
	}
	
	/**
	 * Writes codes 0 to 189, one "code;TEXT" line each, with the EngineeringUnits name in upper
	 * case. Any exception is printed and returned as false, which stops the save sequence before
	 * the remaining files are written.
	 */
	@SuppressWarnings("deprecation")
	private static boolean writeUnitsFile(String argFileName) {		
		try {
			BufferedWriter writer	= new BufferedWriter(new FileWriter(argFileName));
			writer.write("#Encoding of BACnet Engineering Units;\n");
			writer.write("#Code;Unit Text\n");
			
			for (int i=0;i<190;i++) {
				writer.write(i+";"+new EngineeringUnits(i).toString().toUpperCase()+"\n");
			}
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Writes object-type codes 0 to 30 as "code;name" lines. As in writeUnitsFile, a failure
	 * returns false.
	 */
	@SuppressWarnings("deprecation")
	private static boolean writeObjectTypesFile(String argFileName) {		
		try {
			BufferedWriter writer	= new BufferedWriter(new FileWriter(argFileName));
			writer.write("#Encoding of BACnet Object Types;\n");
			writer.write("#Code;Object Type\n");			
			for (int i = 0; i<31; i++) 
				writer.write(i+";"+new ObjectType(i)+"\n");

			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Writes one line per state table: its reference followed by each of its texts, with a
	 * semicolon after every field. For table 2 this gives its reference and then
	 * "close;open;tilted;".
	 */
	@SuppressWarnings("deprecation")
	private boolean writeStateTextsFile(String argFileName) {		
		try {
			BufferedWriter writer	= new BufferedWriter(new FileWriter(argFileName));
			writer.write("#State Text Reference;\n");
			writer.write("#Reference Number;Text 1 or Inactive-Text ;Text 2 or Active-Text ;Text 3;Text 4;Text 5;...;Text n\n");
			for (int i	= 0; i<stateTexts.size(); i++) {
				String line	= "";
				line+= stateTexts.get(i).getStrID() + ";";
				for (int j	= 0; j<stateTexts.get(i).getStateTexts().length; j++) {
					line+=stateTexts.get(i).getStateTexts()[j] + ";";
				}
				writer.write(line + "\n");
			}
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Writes the header block and then one line per active point, with 16 semicolon-separated
	 * fields in the order of the second "#" header line. Inactive points are left out, and a
	 * failure returns false.
	 */
	@SuppressWarnings("deprecation")
	private boolean writeEdeFile(String argFileName) {		
		try {
			BufferedWriter writer	= new BufferedWriter(new FileWriter(argFileName));
			// The localised title is written without a newline; the leading newline of the next
			// write ends that line.
			writer.write(language.getProperty("EDECreator.Title"));

			String pName									= projectNameField.getText();
			String version									= ((Integer) versionSpinner.getValue()).toString();
			String author									= authorField.getText();
			String projectNotDefined						= language.getProperty("EDECreator.Project");
			String authorNotDefined							= language.getProperty("EDECreator.Author");
			// An empty project or author field falls back to a localised placeholder text.
			if(pName.equals(""))
				pName			= projectNotDefined;
			if(author.equals(""))
				author			= authorNotDefined;
			
			writer.write("\nPROJECT_NAME;" + pName + ";\n");
			writer.write("VERSION_OF_REFERENCEFILE;" + version + ";\n");
			writer.write("TIMESTAMP_OF_LAST_CHANGE;" + timestamp + ";\n");
			writer.write("AUTHOR_OF_LAST_CHANGE;" + author + ";\n");
			// The layout version is always 2.1. The spinner value feeds only
			// VERSION_OF_REFERENCEFILE.
			writer.write("VERSION_OF_LAYOUT;2.1;\n");
			writer.write("#mandatory;mandatory;mandatory;mandatory;mandatory;optional;optional;optional;optional;optional;optional;optional;optional;optional;optional;optional\n");
			writer.write("#keyname;device obj.-instance;object-name;object-type;object-instance;description;present-value-default;min-present-value;max-present-value;settable;supports COV;hi-limit;low-limit;state-text-reference;unit-code;vendor-specific-address\n");
			
			for (int i	= 0; i<points.size(); i++) {
				if(points.get(i).isActive()) {
					writer.write(points.get(i).getKeyName() +";");						//keyName
					// Every row repeats the device's BACnet ID as its device instance.
					writer.write(deviceName		  											+";");	//deviceName
					writer.write(points.get(i).getObjName()									+";");	//objName
					writer.write(points.get(i).getObjType()									+";");	//objType
					writer.write(points.get(i).getObjInstance()								+";");	//objInstance
					writer.write(points.get(i).getDescription()								+";");	//description
					writer.write(points.get(i).getPvDefault()								+";");	//pvDefault
					writer.write(points.get(i).getMinValue()								+";");	//minValue
					writer.write(points.get(i).getMaxValue()								+";");	//maxValue
					writer.write(points.get(i).getTrendLogged()								+";");	//trendLogged
					writer.write(points.get(i).getAlarmEnabled()							+";");	//alarmEnabled
					writer.write(points.get(i).getHiLimit()									+";");	//hiLimit
					writer.write(points.get(i).getLowLimit()								+";");	//lowLimit
					writer.write(points.get(i).getStReference()								+";");	//stReference
					writer.write(points.get(i).getUnitCode()								+";");	//unitCode
					// The last field ends the line with a newline instead of a semicolon.
					writer.write(points.get(i).getComment()									+"\n");	//Comment
				}
			}
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
