package com.lorvetro.ede;

import com.lorvetro.beg.configuration.CustomName;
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
import com.lorvetro.device.relay.EBoxDevice2;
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
import java.io.File;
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
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Frame to create EDE files and Excel exports for an eBox device
 */
public final class EdeCreatorFrame2 extends JFrame implements ActionListener {

	private static final long serialVersionUID = -2052943905726616144L;
	// create language instance
	static Properties language = AirConfig.getLanguage();
	private JPanel contentPane;
	/**
	 * Read as-is for the Excel export. writeEdeFile replaces empty text with a language default.
	 */
	private JTextField projectNameField;
	private JTextField authorField;
	/** holds all points */
	private Vector<PointEntry> points;
	/** holds the state texts */
	private Vector<StateText> stateTexts;
	// counter for state text references, starting after the predefined ones
	private int stateTextCounter = 10;

	/** combo box to select a sensor */
	private JComboBox<String> sensorSelector;
	/**
	 * File form of the opening time, written as TIMESTAMP_OF_LAST_CHANGE.
	 */
	private String timestamp;
	/**
	 * Uses the default number model, so writeEdeFile can cast its value to Integer.
	 */
	private JSpinner versionSpinner;
	/**
	 * Decimal text of the BACnet device id. It fills the device column of every EDE row and
	 * prefixes output key names.
	 */
	private String deviceInstance;
	/**
	 * Hex text of the eBox EnOcean id, and the prefix of every file the save action writes.
	 */
	private String enoceanIdText;
	/** on this pane the table will be displayed */
	private JScrollPane scrollPane = null;
	/** table for the points */
	private JTable table;
	// to get the eBox object
	private EBoxDevice2 device;
	/**
	 * Its selected state is copied into the active column of every shown row on each click.
	 */
	private JToggleButton selectAllToggle;

	/**
	 * Create the frame.
	 * 
	 * @param ebox
	 *            the eBox device
	 */
	public EdeCreatorFrame2(EBoxDevice2 ebox) {
		// change the default icon
		setIconImage(SensorIcons.getOemSoftwareIcon());

		// use this eBox object
		this.device = ebox;

		// Must be set before buildPoints runs, like the device field above, because output key
		// names are built from this text and custom names are looked up through the device.
		this.deviceInstance = Long.toString(ebox.getBacnetId());
		// the enocean id entered into the list box is in long format
		this.enoceanIdText = "0x" + ByteUtils.toHexString((int) ebox.getEnoceanID());

		// build list of all eBox points
		buildPoints(ebox);

		// Dispose the frame when the close button is pressed
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// the size of the frame
		setBounds(100, 100, 1062, 758);
		// Created before the sensor selector, because the selector's first selection runs
		// actionPerformed, which adds the scroll pane to this panel.
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager every component needs explicit bounds. A component without
		// setBounds has zero size and is not shown.
		contentPane.setLayout(null);

		// Build sensor selector
		sensorSelector = new JComboBox<String>();

		// sensor-list shows all unique occurrences of sensor in the points list
		// add a link on top to get all internal points (sensor name will be eBox)
		Vector<String> sensors = new Vector<String>();
		// This fixed text is compared literally in displayTable to show the internal points, so it
		// is not taken from the language file.
		sensors.add("eBox Points");

		// fill sensors driven by points
		for (int i = 0; i < points.size(); i++) {
			// Internal points never add a sensor entry. Vector.contains compares with equals, so
			// sensors with the same text share one entry and their points show together.
			if (!sensors.contains(points.get(i).getSensorText()) && !points.get(i).isInternal())
				sensors.add(points.get(i).getSensorText());
		}

		// fill box with sensor-names
		for (int i = 0; i < sensors.size(); i++)
			sensorSelector.addItem(sensors.get(i));

		sensorSelector.setActionCommand("sensor");
		// The listener is registered after the items are added, so filling the box fires nothing.
		// The setSelectedIndex call below then fires the "sensor" action once, which builds the
		// first table. The select-all toggle relies on that table existing.
		sensorSelector.addActionListener(this);
		sensorSelector.setBounds(10, 113, 468, 20);
		contentPane.add(sensorSelector);

		// select first member
		if (sensorSelector.getItemCount() > 0)
			sensorSelector.setSelectedIndex(0);

		// Description label for the project name
		JLabel lblProjectName = new JLabel(language.getProperty("EDECreator.lblProject"));
		lblProjectName.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblProjectName.setBounds(10, 22, 118, 14);
		contentPane.add(lblProjectName);

		// Description label for the version number
		JLabel lblVersion = new JLabel(language.getProperty("EDECreator.lblVersion"));
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblVersion.setBounds(10, 47, 118, 14);
		contentPane.add(lblVersion);

		// Description label for the author field
		JLabel lblAuthor = new JLabel(language.getProperty("EDECreator.lblAuthor"));
		lblAuthor.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAuthor.setBounds(10, 72, 118, 14);
		contentPane.add(lblAuthor);

		// Input field for project name
		projectNameField = new JTextField();
		projectNameField.setHorizontalAlignment(SwingConstants.RIGHT);
		projectNameField.setBounds(138, 19, 340, 20);
		contentPane.add(projectNameField);
		projectNameField.setColumns(10);

		// Input field for the author
		authorField = new JTextField();
		authorField.setHorizontalAlignment(SwingConstants.RIGHT);
		authorField.setColumns(10);
		authorField.setBounds(138, 69, 340, 20);
		contentPane.add(authorField);

		// version spinner on the main pane
		versionSpinner = new JSpinner();
		// The default model is kept, because writeEdeFile expects an Integer value.
		versionSpinner.setBounds(138, 44, 340, 20);
		contentPane.add(versionSpinner);

		// Description label for the timestamp
		JLabel lblTimestamp = new JLabel(language.getProperty("EDECreator.lblTimeStamp"));
		lblTimestamp.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		lblTimestamp.setBounds(182, 694, 90, 14);
		contentPane.add(lblTimestamp);

		// Label for the layout version
		JLabel lblVersionOfLayout = new JLabel(language.getProperty("EDECreator.lblLayout"));
		lblVersionOfLayout.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVersionOfLayout.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		lblVersionOfLayout.setBounds(892, 694, 144, 14);
		contentPane.add(lblVersionOfLayout);

		// Formatter for the timestamp
		Format formatScreen = new SimpleDateFormat("MM/dd/yyyy");
		// The file timestamp is formatted once, when the frame is built, so files saved later
		// carry the opening time. The month abbreviation follows the default locale.
		Format formatFile = new SimpleDateFormat("dd. MMM yy");

		// Format the current time.
		timestamp = formatFile.format(GregorianCalendar.getInstance().getTime());

		// add Label for displaying the timestamp
		JLabel label = new JLabel(formatScreen.format(GregorianCalendar.getInstance().getTime()));
		label.setForeground(Color.RED);
		label.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
		label.setBounds(282, 694, 90, 14);
		contentPane.add(label);

		// Button for save
		JButton btn_Save = new JButton(language.getProperty("EDECreator.btnSave"));
		btn_Save.setActionCommand("save");
		btn_Save.addActionListener(this);
		btn_Save.setBounds(947, 18, 89, 40);
		btn_Save.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ashrae"))));
		contentPane.add(btn_Save);

		// Button for close
		JButton btnClose = new JButton(language.getProperty("EDECreator.btnClose"));
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		btnClose.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Close"))));
		btnClose.setBounds(947, 105, 89, 30);
		contentPane.add(btnClose);

		// add an eBox image
		BufferedImage edeImage = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.EBELogo"));

		JLabel lblEDE = new JLabel(new ImageIcon(edeImage));
		lblEDE.setBounds(548, 20, 329, 113);
		contentPane.add(lblEDE);

		// button to create excel file
		JButton btn_XLS = new JButton(language.getProperty("EDECreator.btnXLS"));
		btn_XLS.setActionCommand("xls");
		btn_XLS.addActionListener(this);
		btn_XLS.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Excel"))));
		btn_XLS.setBounds(947, 63, 89, 35);
		contentPane.add(btn_XLS);

		// toggle button to select all filtered rows
		selectAllToggle = new JToggleButton();
		// While selected, the toggle shows the unselect-all icon, because its next click clears
		// the rows.
		selectAllToggle.setSelectedIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("EDECreator.btnUnSelAll"))));
		selectAllToggle.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("EDECreator.btnSelAll"))));
		selectAllToggle.setContentAreaFilled(false);
		selectAllToggle.setBorder(BorderFactory.createEmptyBorder());
		selectAllToggle.setFocusable(false);
		selectAllToggle.setActionCommand("select");
		// Starts selected, so the first click sets the active column to false for every row shown.
		selectAllToggle.setSelected(true);
		selectAllToggle.addActionListener(this);
		selectAllToggle.setBounds(10, 683, 25, 25);
		contentPane.add(selectAllToggle);
	}

	/**
	 * Build list with all points activated per default. This list is used to prepare the graphical user interface
	 * 
	 * @param ebox
	 *            The eBox device
	 */
	private void buildPoints(EBoxDevice2 ebox) {
		// build empty vector with all points of this eBox
		points = new Vector<PointEntry>();

		// set points
		initStateTexts();

		// list with all points generated from our devices
		Vector<Sensor> ar_Inputs = ebox.getSensorsByChannel(0);
		Vector<Sensor> ar_Outputs = ebox.getSensorsByChannel(1);

		// gets the description of the eBox
		String eBoxDescription = ebox.getDescription();
		// Used as location for every internal point. An empty description, or one equal to the
		// decimal EnOcean id, is replaced below by the language default name.
		String eBoxLocation = ebox.getLocation();

		// if no name is given for eBox set it to eBox
		if (eBoxDescription.equals("") || eBoxDescription.equals(Long.toString(ebox.getEnoceanID())))
			eBoxDescription = language.getProperty("EDECreator.eBoxName");

		/************************************
		 * first add all internal eBox points
		 ********************************************/
		// Program element - device
		points.add(new PointEntry(eBoxDescription, eBoxLocation, "8", Long.toString(ebox.getBacnetId()), "", "", "", "", "", "", "", false));
		// static point "Update interval"
		points.add(new PointEntry("Update interval", eBoxLocation, "1", "1", "Interval in seconds how often the values get updated", "1", "", "", "", "", "73", true));
		// static point "CPU load"
		points.add(new PointEntry("CPU load", eBoxLocation, "0", "2", "CPU load in %", "0.00", "0.00", "100.0", "", "", "98", true));
		// static point "Free RAM in kb"
		points.add(new PointEntry("Free RAM in kb", eBoxLocation, "0", "3", "Free memory in kb", "0.00", "", "", "", "", "95", true));
		// static point "System UpTime in hours"
		points.add(new PointEntry("System UpTime in hours", eBoxLocation, "0", "4", "UpTime in hours", "0.00", "", "", "", "", "71", true));
		// error counters
		points.add(new PointEntry("EnOcean Error Count", eBoxLocation, "0", "5", "Cumulated EnOcean Radio Error Counter", "0.00", "", "", "", "", "95", true));
		// Internal points use fixed instances 1 to 12 under the device entry of type 8. Type codes
		// follow BACnet: 0 analog input, 1 analog output, 3 binary input, 4 binary output. Unit
		// code 95 means no units.
		points.add(new PointEntry("BACnet Stack Error Count", eBoxLocation, "0", "6", "Cumulated BACnet Stack Error Counter", "0.00", "", "", "", "", "95",
				true));
		points.add(new PointEntry("Misc Error Count", eBoxLocation, "0", "7", "Cumulated Miscellaneous Error Counter", "0.00", "", "", "", "", "95", true));
		// write the device error messages into a log file
		points.add(new PointEntry("Create Error Log", eBoxLocation, "4", "8", "Write all device error messages in log file", "0", "", "", "", "", "95",
				true));
		// discover all devices
		points.add(new PointEntry("Discover", eBoxLocation, "4", "9", "Discover all devices", "0", "", "", "", "", "95", true));
		// clear all MessageServers for all objects
		points.add(new PointEntry("Purge MessageServer", eBoxLocation, "4", "10", "delete all MessageServers for all objects", "0", "", "", "", "", "95",
				true));
		// new firmware update available
		points.add(new PointEntry("Update available", eBoxLocation, "3", "11", "New firmware update available", "0", "", "", "", "", "95", true));
		// update device firmware
		points.add(new PointEntry("Update firmware", eBoxLocation, "4", "12", "Update device firmware", "0", "", "", "", "", "95", true));

		// loop thru the input vector
		for (int i = 0; i < ar_Inputs.size(); i++) {
			// The controller name groups a sensor's points. ObjectID 5000, id "01A2B3C4" and
			// profile "A5-02-05" give "[INPUT] 5000 - 0x01A2B3C4 (A5-02-05)".
			String ctrlName;
			// we have the bacnet id
			long ObjectID = ar_Inputs.get(i).getLongValue(0);
			// 8 char enocean text to display
			String enOceanID = ar_Inputs.get(i).getIdString(true);
			// get manufacturer id
			String manufacturerID = Long.toString(ar_Inputs.get(i).getManufacturerID());
			// basis of controller name
			ctrlName = "[INPUT] " + ObjectID + " - 0x" + ar_Inputs.get(i).getIdString(true) + " (" + ar_Inputs.get(i).getProfile() + ")";
			// prepare keycode
			String keyCode = "";

			// custom name stored for a sub point
			CustomName customName;

			// set to layout name
			String key = "0x" + enOceanID;

			// if there is a keycode set, add it in log
			if (!ar_Inputs.get(i).getDescription().equals("") && !ar_Inputs.get(i).getDescription().equals(String.valueOf(ar_Inputs.get(i).getID()))) {
				// A key code counts only when it is set and differs from the sensor's decimal ID.
				// It keeps a trailing comma, so key code "K1" yields key names like "K1, [0] (1)
				// Window Handle". The controller name gets ", K1" appended.
				keyCode = ar_Inputs.get(i).getDescription() + ",";

				// add keycode to controller name
				ctrlName += ", " + ar_Inputs.get(i).getDescription();
			} else {
				// Without a key code, input key names start with the hex id, e.g. "0x01A2B3C4 [0]
				// (1) Window Handle".
				keyCode = key;
			}

			// The sensor's long description fills the location column of all its points.
			String location = ar_Inputs.get(i).getLongDesc();

			// eval profile
			if (ar_Inputs.get(i).getProfile().startsWith("F6")) {
				// finalProfile stays empty for an F6 profile that matches no branch below. Such a
				// sensor gets only the three system points, and they are written with an empty
				// profile.
				String finalProfile = "";
				String custom_name = "";
				// key name from saved custom names
				String ctrlKey;

				// F6-10-00 is written with the fixed profile text, while the other F6 branches
				// keep the sensor's full profile string. Branches match by prefix in this order,
				// so F6-02-01 to -03 are caught before F6-02-04, and any F6-03 profile takes the
				// four-rocker layout.
				if (ar_Inputs.get(i).getProfile().startsWith("F6-10-00")) {
					finalProfile = "F6-10-00";
					String name;

					// layout name of points: id [message nr] (object nr) description

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						// Only a custom name for sub point 1 also renames the sensor. The layout
						// object name passed below never changes, so the EDE object-name stays the
						// same when a custom name is stored.
						name = "Window Handle";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					// Sub point 1 is an analog input at ObjectID + 1. Sub point 2 below is a
					// multistate input at ObjectID + 2 that references state text 2 (close / open
					// / tilted), whose three entries give values 1 to 3.
					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Window Handle", ctrlKey, location, ObjectType.analogInput.intValue()
							+ "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Handle Position";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Handle Position", ctrlKey, location, ObjectType.multiStateInput.intValue()
							+ "", (ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));

				}
				// eval by ERP2 profile
				else if (ar_Inputs.get(i).getProfile().startsWith("F6-10-01")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Window Handle ERP2";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Window Handle ERP2", ctrlKey, location, ObjectType.analogInput.intValue()
							+ "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Handle Position";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Handle Position", ctrlKey, location, ObjectType.multiStateInput.intValue()
							+ "", (ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}
				// single button sensor
				else if (ar_Inputs.get(i).getProfile().startsWith("F6-01-01")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Push button";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Push button", ctrlKey, location, ObjectType.analogInput.intValue()
							+ "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get keyName for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Button";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-02-01")
						|| ar_Inputs.get(i).getProfile().startsWith("F6-02-02")
						|| ar_Inputs.get(i).getProfile().startsWith("F6-02-03")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Rocker Switch, 2 Rocker";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Rocker Switch, 2 Rocker", ctrlKey, location, ObjectType.analogInput
							.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Rocker1";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					// Each rocker is a binary input that references state text 3 (on / off). The
					// energy bow below uses state text 5 (released / pressed). Instances rise by
					// one per sub point, starting at ObjectID + 2.
					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker1", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for third sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 3)) == null) {
						name = "Rocker2";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker2", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 3) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for fourth sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 4)) == null) {
						name = "EnergyBow";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " EnergyBow", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 4) + "", finalProfile, name, "5", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Inputs.get(i).getProfile().startsWith("F6-02-04")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Rocker Switch, ERP2";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Rocker Switch, ERP2", ctrlKey, location, ObjectType.analogInput
							.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Rocker1";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker1", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for third sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 3)) == null) {
						name = "Rocker2";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker2", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 3) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for fourth sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 4)) == null) {
						name = "EnergyBow";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " EnergyBow", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 4) + "", finalProfile, name, "5", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Inputs.get(i).getProfile().startsWith("F6-03")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Rocker Switch, 4 Rocker";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Rocker Switch, 4 Rocker", ctrlKey, location, ObjectType.analogInput
							.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Rocker1";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker1", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for third sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 3)) == null) {
						name = "Rocker2";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker2", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 3) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for fourth sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 4)) == null) {
						name = "Rocker3";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker3", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 4) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for fifth sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 5)) == null) {
						name = "Rocker4";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Rocker4", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 5) + "", finalProfile, name, "3", "0", "0", "1", "1", "0", "95"));

					// get names for sixth sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 6)) == null) {
						name = "EnergyBow";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					// The four-rocker layout uses ObjectID + 1 to ObjectID + 6, well below the
					// system points that start at + 995.
					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " EnergyBow", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
							(ObjectID + 6) + "", finalProfile, name, "5", "0", "0", "1", "1", "0", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-04-01")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "KeyCard";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) KeyCard", ctrlKey, location, ObjectType.analogInput.intValue() + "",
							(ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Status";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-04-02")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "KeyCard ERP2";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) KeyCard ERP2", ctrlKey, location,
							ObjectType.analogInput.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Status";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-05-00")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Wind Speed Threshold";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Wind Speed Threshold", ctrlKey, location,
							ObjectType.analogInput.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Status";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-05-01")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Liquid Leakage Sensor";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Liquid Leakage Sensor", ctrlKey, location,
							ObjectType.analogInput.intValue() + "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Status";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}

				else if (ar_Inputs.get(i).getProfile().startsWith("F6-05-02")) {
					finalProfile = ar_Inputs.get(i).getProfile();
					String name;

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
						name = "Smoke Alarm";
						ctrlKey = keyCode + " [0] (1) " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
						// update name field in data
						ar_Inputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Smoke Alarm", ctrlKey, location, ObjectType.analogInput.intValue()
							+ "", (ObjectID + 1) + "", finalProfile, name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 2)) == null) {
						name = "Status";
						ctrlKey = keyCode + " " + name;
					} else {
						name = customName.getDescription();
						ctrlKey = customName.getName();
					}

					points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " Status", ctrlKey, location, ObjectType.multiStateInput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, name, "2", "1", "1", "3", "3", "1", "95"));
				}
				// end of sensor specific overwrite

				// get names for HeartBeat sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 1)) == null) {
					// Every F6 input gets three system points, read under message -1: heartbeat at
					// ObjectID + 995 (analog output), signal at + 997 (binary input, state text 1
					// invalid / valid) and RSSI at + 999. This includes an input whose profile
					// matched no branch above. With ObjectID 5000 these are 5995, 5997 and 5999.
					custom_name = "{HeartBeat}";
					// set to layout name
					ctrlKey = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					ctrlKey = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {HeartBeat}", ctrlKey, location, ObjectType.analogOutput.intValue()
						+ "", (ObjectID + 995) + "", finalProfile, "Sensor heartbeat check", "", "255", "0", "255", "255", "0", "95"));

				// get names for Signal sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 2)) == null) {
					custom_name = "{Signal}";
					// set to layout name
					ctrlKey = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					ctrlKey = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {Signal}", ctrlKey, location, ObjectType.binaryInput.intValue() + "",
						(ObjectID + 997) + "", finalProfile, "Signal", "1", "0", "1", "1", "0", "0", "95"));

				// get names for RSSI sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 3)) == null) {
					custom_name = "{RSSI}";
					// set to layout name
					ctrlKey = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					ctrlKey = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {RSSI}", ctrlKey, location, ObjectType.analogInput.intValue() + "",
						(ObjectID + 999) + "", finalProfile, "SignalStrength", "", "0", "255", "255", "0", "0", "95"));
			}
			// contact table D5-00-01
			else if (ar_Inputs.get(i).getProfile().startsWith("D5")) {
				// Every D5 input is written as D5-00-01, whatever its exact profile. It gets one
				// binary input at ObjectID + 1 with state text 4 (open / closed), plus the three
				// system points.
				String profile = "D5-00-01";
				String custom_name = "";
				// get device names from saved list
				String customBacnetName;

				// get names for first sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), 0, 1)) == null) {
					custom_name = "Single Input Contact";
					// set to layout name
					customBacnetName = keyCode + " [0] (1) " + custom_name;
				} else {
					custom_name = customName.getDescription();
					customBacnetName = customName.getName();
					// update name field in data
					ar_Inputs.get(i).setDescription(customName.getSensorName());
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " [0] (1) Single Input Contact", customBacnetName, location,
						ObjectType.binaryInput.intValue() + "", (ObjectID + 1) + "", profile, custom_name, "4", "0", "0", "1", "1", "0", "95"));

				// get names for HeartBeat sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 1)) == null) {
					custom_name = "{HeartBeat}";
					// set to layout name
					customBacnetName = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					customBacnetName = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {HeartBeat}", customBacnetName, location, ObjectType.analogOutput.intValue()
						+ "", (ObjectID + 995) + "", profile, "Sensor heartbeat check", "", "255", "0", "255", "255", "0", "95"));

				// get names for Signal sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 2)) == null) {
					custom_name = "{Signal}";
					// set to layout name
					customBacnetName = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					customBacnetName = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {Signal}", customBacnetName, location, ObjectType.binaryInput.intValue() + "",
						(ObjectID + 997) + "", profile, "Signal", "1", "0", "1", "1", "0", "0", "95"));

				// get names for RSSI sub point
				if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 3)) == null) {
					custom_name = "{RSSI}";
					// set to layout name
					customBacnetName = keyCode + " " + custom_name;
				} else {
					custom_name = customName.getDescription();
					customBacnetName = customName.getName();
				}

				points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {RSSI}", customBacnetName, location, ObjectType.analogInput.intValue() + "",
						(ObjectID + 999) + "", profile, "SignalStrength", "", "0", "255", "255", "0", "0", "95"));
			}
			// eval universal profile
			else if (ar_Inputs.get(i).getProfile().startsWith("A5")
					|| ar_Inputs.get(i).getProfile().startsWith("D2")
					|| ar_Inputs.get(i).getProfile().startsWith("D1")) {

				// Input lookups start at message 0, except for the D2-10-3x family, which starts
				// at 33. The last findMessage argument is 1 for every input lookup and 2 for every
				// output lookup.
				int messageID = 0;
				// D2-10-3x profiles start with message 33
				if (ar_Inputs.get(i).getProfile().startsWith("D2-10-3"))
					messageID = 33;

				// get message template
				ProfileDescriptor messageTemplate = DeviceMessageDispatcher.findMessage(ar_Inputs.get(i).getProfile(), messageID, 1);

				// no template found, try message 1
				if (messageTemplate == null) {
					// If message 1 is unknown too, this input gets no points and the loop goes on
					// with the next one.
					messageTemplate = DeviceMessageDispatcher.findMessage(ar_Inputs.get(i).getProfile(), 1, 1);

					// no known definition found, skip this input
					if (messageTemplate == null)
						continue;

					// The following nextMessage call continues from this id, so it has to match
					// the template actually found.
					messageID = 1;
				}

				// each system point is added only once per sensor
				boolean heartBeatAdded = false;
				// These flags sit outside the message loop, so a sensor with several messages
				// still gets exactly one heartbeat, signal, manufacturer and RSSI point. The loop
				// ends when nextMessage returns null.
				boolean sourceBitAdded = false;
				boolean manufacturerAdded = false;
				boolean rssiAdded = false;

				// loop thru the template that includes objects
				while (messageTemplate != null) {
					// get points from template
					Vector<Point2> templatePoints = messageTemplate.getFields();

					// loop thru the points and assign them
					for (int j = 0; j < templatePoints.size(); j++) {
						// find types
						String objectType = templatePoints.get(j).getObjectType().intValue() + "";
						// get bacnetID
						String bacnetID = (ObjectID + templatePoints.get(j).getInstanceId()) + "";

						// generate layout name
						String objName = key + " [" + messageTemplate.getMessageID() + "] (" + templatePoints.get(j).getId() + ") "
								+ templatePoints.get(j).getDescription();

						// get devicenames from saved list
						customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), messageTemplate.getMessageID(),
								templatePoints.get(j).getId());

						// apply profile name
						String profile = messageTemplate.getProfile();

						String custom_name;
						String customBacnetName;
						// get names
						if (customName == null) {
							// Without a stored custom name, the description is "title, field" and
							// the key name is the key code plus the field. Title "Room Panel" and
							// field "Temperature" with no key code give "Room Panel, Temperature"
							// and "0x01A2B3C4 Temperature".
							custom_name = messageTemplate.getTitle() + ", " + templatePoints.get(j).getDescription();
							// create new name for keyName
							customBacnetName = keyCode + " " + templatePoints.get(j).getDescription();
						} else {
							// A stored name overrides both texts. Each match also writes the
							// stored sensor name into the sensor's description, so the last
							// matching field decides it.
							custom_name = customName.getDescription();
							customBacnetName = customName.getName();
							// update name field in data
							ar_Inputs.get(i).setDescription(customName.getSensorName());
						}

						// eval value type
						if (templatePoints.get(j) instanceof BinaryPoint) {
							// add text pair
							BinaryPoint p = (BinaryPoint) templatePoints.get(j);
							// add text pair to list
							stateTexts.add(new StateText(stateTextCounter, new String[] { p.getText_off(), p.getText_on() }));

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile, custom_name,
									stateTextCounter + "", "0", "0", "0", "1", "0", "95"));

							// count up for new entry
							stateTextCounter++;

						} else if (templatePoints.get(j) instanceof IntPoint) {
							// Numeric fields fill their entry only from the template's minimum,
							// maximum and unit code, with the minimum reused as the start value.
							// The float and long branches below follow the same pattern.
							IntPoint p = (IntPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile,
									custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "", p.getUnits()
									.intValue() + ""));
						} else if (templatePoints.get(j) instanceof FloatPoint) {
							FloatPoint p = (FloatPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile,
									custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "", p.getUnits()
									.intValue() + ""));
						} else if (templatePoints.get(j) instanceof LongPoint) {
							LongPoint p = (LongPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile,
									custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "", p.getUnits()
									.intValue() + ""));
						} else if (templatePoints.get(j) instanceof DoublePoint) {
							DoublePoint p = (DoublePoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile,
									custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "", p.getUnits()
									.intValue() + ""));
						} else if (templatePoints.get(j) instanceof MultistatePoint) {
							// Like the binary and text-state branches, the new StateText and the
							// point's state-text reference both take the current stateTextCounter.
							// The counter is advanced only after both are added. Each multistate
							// field gets its own entry, even when its texts repeat those of
							// another field.
							MultistatePoint p = (MultistatePoint) templatePoints.get(j);

							Vector<Enumeration2> V_en = p.getEnumerationVector();
							String[] stateTxts = new String[V_en.size()];

							// Texts are copied in enumeration order, and multistate values count
							// from 1, so array text k stands for state k+1. A field with four
							// texts gets its bounds from the count, 1 to 4, and 1 as start value.
							for (int k = 0; k < V_en.size(); k++)
								stateTxts[k] = V_en.get(k).getText();
							// add to state text array
							stateTexts.add(new StateText(stateTextCounter, stateTxts));

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, objectType, bacnetID, profile,
									custom_name, stateTextCounter + "", "1", "1", V_en.size() + "", V_en.size() + "", "1", "95"));

							// count up for new entry
							stateTextCounter++;
						} else if (templatePoints.get(j) instanceof NullPoint) {
							// unknown format
						} else if (templatePoints.get(j) instanceof TextStatePoint) {

							// add text pair
							TextStatePoint p = (TextStatePoint) templatePoints.get(j);
							// add text pair to list
							stateTexts.add(new StateText(stateTextCounter, new String[] { p.getText_off(), p.getText_on() }));

							// write to list
							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, objName, customBacnetName, location, ObjectType.binaryInput.intValue() + "",
									bacnetID, profile, custom_name, stateTextCounter + "", "0", "0", "0", "1", "0", "95"));

							// count up for new entry
							stateTextCounter++;
						}

						// add the heartbeat point once
						if (!heartBeatAdded) {
							// The flags are checked after every field, so the system points are
							// added while the first field of the first message is handled,
							// whatever its type, a NullPoint included. They take that message's
							// title and profile. A message without fields adds nothing and leaves
							// them to the next message.
							heartBeatAdded = true;

							// get names for HeartBeat sub point
							if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 1)) == null) {
								custom_name = messageTemplate.getTitle() + ", " + "Sensor heartbeat check";
								// set to layout name
								customBacnetName = keyCode + " " + "{HeartBeat}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {HeartBeat}", customBacnetName, location,
									ObjectType.analogOutput.intValue() + "", (ObjectID + 995) + "", messageTemplate.getProfile(), custom_name, "",
									"255", "0", "255", "255", "0", "95"));

						}
						// add the signal point once
						if (!sourceBitAdded) {
							// System points are looked up as custom names under message -1 with
							// fixed point numbers: 1 heartbeat, 2 signal, 3 RSSI, 4 manufacturer,
							// and for outputs 5 sending flag and 6 message selector. Changing a
							// number means names already stored under it are no longer found.
							sourceBitAdded = true;

							// get names for Signal sub point
							if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 2)) == null) {
								custom_name = messageTemplate.getTitle() + ", " + "Signal";
								// set to layout name
								customBacnetName = keyCode + " " + "{Signal}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {Signal}", customBacnetName, location,
									ObjectType.binaryInput.intValue() + "", (ObjectID + 997) + "", messageTemplate.getProfile(), custom_name, "1", "0",
									"1", "1", "0", "0", "95"));

						}

						// add the manufacturer point once
						if (!manufacturerAdded) {
							// The manufacturer point is a multistate input at ObjectID + 998 that
							// references state text 0, the list of device type names. It carries
							// the sensor's manufacturer ID, and the device type count bounds its
							// range.
							manufacturerAdded = true;

							// get names for manufacturer sub point
							if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 4)) == null) {
								custom_name = messageTemplate.getTitle() + ", " + "Manufacturer ID";
								// set to layout name
								customBacnetName = keyCode + " " + "{Manufacturer}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {Manufacturer}", customBacnetName, location,
									ObjectType.multiStateInput.intValue() + "", (ObjectID + 998) + "", messageTemplate.getProfile(), custom_name, "0",
									manufacturerID, "0", DeviceMessageDispatcher.getDeviceTypes().size() + "",
									DeviceMessageDispatcher.getDeviceTypes().size() + "", "0", "95"));

						}

						// add the RSSI point once
						if (!rssiAdded) {
							// The RSSI point is an analog input at ObjectID + 999, the highest
							// system offset. Template instance ids must stay below 995, or a field
							// shares an instance with a system point.
							rssiAdded = true;

							// get names for RSSI sub point
							if ((customName = device.getCustomName(ar_Inputs.get(i).getIdString(true), -1, 3)) == null) {
								custom_name = messageTemplate.getTitle() + ", " + "SignalStrength";
								// set to layout name
								customBacnetName = keyCode + " " + "{RSSI}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							points.add(new PointEntry(ar_Inputs.get(i), ctrlName, key + " {RSSI}", customBacnetName, location,
									ObjectType.analogInput.intValue() + "", (ObjectID + 999) + "", messageTemplate.getProfile(), custom_name, "", "0",
									"255", "255", "0", "0", "95"));

						}
					}
					// fetch next message type
					messageTemplate = DeviceMessageDispatcher.nextMessage(ar_Inputs.get(i).getProfile(), messageID, 1);

					// save ID of current message
					if (messageTemplate != null)
						messageID = messageTemplate.getMessageID();
				}
			}
		}

		/************************************************
		 * Now add all device specific output functions
		 **************************************************************/
		// check all modules for a connected sensor
		for (int i = 0; i < ar_Outputs.size(); i++) {
			// we have the bacnet id
			long ObjectID = ar_Outputs.get(i).getLongValue(0);
			// module number
			long module = ObjectID / 1000;
			// get manufacturer id
			String manufacturerID = Long.toString(ar_Outputs.get(i).getManufacturerID());
			// basis of controller name
			String ctrlName = "[OUTPUT] " + ObjectID + " - 0x" + ar_Outputs.get(i).getIdString(true) + "(" + ar_Outputs.get(i).getProfile() + ")";
			// prepare keycode
			String keyCode = "";
			// Reset for every output sensor. finalProfile is only filled in the F6 branch.
			String finalProfile = "";
			String custom_name = "";

			// get devicenames from saved list
			String customBacnetName;

			// custom name stored for a sub point
			CustomName customName;

			// if there is a keycode set, add it in log
			if (!ar_Outputs.get(i).getDescription().equals("") && !ar_Outputs.get(i).getDescription().equals(String.valueOf(ar_Outputs.get(i).getID()))) {
				// Same key code rule as for inputs. Here the fallback prefix is the device
				// instance and module number instead of the hex id.
				keyCode = ar_Outputs.get(i).getDescription() + ",";

				// add keycode to controller name
				ctrlName += ", " + ar_Outputs.get(i).getDescription();
			} else {

				// Output key names fall back to the device instance and the module number. Device
				// instance 1234 with ObjectID 3012 gives module 3 and the prefix "1234_3".
				keyCode = deviceInstance + "_" + module;
			}

			// set to layout name
			String key = deviceInstance + "_" + module;

			String location = ar_Outputs.get(i).getLongDesc();

			// eval profile
			if (ar_Outputs.get(i).getProfile().startsWith("F6")) {

				// F6-10-00 window handle encoding
				if (ar_Outputs.get(i).getProfile().startsWith("F6-10-00")) {
					// F6 outputs follow the input layout with output object types: the analog sub
					// point becomes an analog output, and the state sub point becomes a
					// multi-state output.
					finalProfile = "F6-10-00";

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Window Handle";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Window Handle", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Handle Position";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Handle Position", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-10-01")) {
					finalProfile = "F6-10-01";

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Window Handle ERP2";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Window Handle ERP2", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Handle Position";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Handle Position", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				}
				// single button sensor
				else if (ar_Outputs.get(i).getProfile().startsWith("F6-01")) {
					// Any F6-01 output is written with the fixed profile F6-01-01.
					finalProfile = "F6-01-01";

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Push button";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Push button", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Button";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Button", customBacnetName, location,
							ObjectType.binaryOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "5", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-02-01")
						|| ar_Outputs.get(i).getProfile().startsWith("F6-02-02")
						|| ar_Outputs.get(i).getProfile().startsWith("F6-02-03")) {
					// Unlike the input branch, an F6-02 output gets a single rocker point, a
					// binary output at ObjectID + 2 with state text 3 (on / off).
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Rocker Switch";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Rocker Switch", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Rocker";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Rocker", customBacnetName, location, ObjectType.binaryOutput.intValue() + "",
							(ObjectID + 2) + "", finalProfile, custom_name, "3", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-02-04")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Rocker Switch, ERP2";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Rocker Switch, ERP2", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Rocker";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Rocker", customBacnetName, location,
							ObjectType.binaryOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "3", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-03")) {
					// As for F6-02 outputs, a single rocker point is added, not one per rocker.
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Rocker Switch";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Rocker Switch", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Rocker";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Rocker", customBacnetName, location,
							ObjectType.binaryOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "3", "0", "0", "1", "1", "0", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-04-01")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "KeyCard";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) KeyCard", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Status";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Status", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-04-02")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "KeyCard ERP2";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) KeyCard ERP2", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Status";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Status", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-05-01")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Liquid Leakage Sensor";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Liquid Leakage Sensor", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Status";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Status", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-05-00")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Wind Speed Threshold";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Wind Speed Threshold", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Status";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Status", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				} else if (ar_Outputs.get(i).getProfile().startsWith("F6-05-02")) {
					finalProfile = ar_Outputs.get(i).getProfile();

					// get names for first sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
						custom_name = "Smoke Alarm";
						// set to layout name
						customBacnetName = keyCode + " [0] (1) " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
						// update name field in data
						ar_Outputs.get(i).setDescription(customName.getSensorName());
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Smoke Alarm", customBacnetName, location,
							ObjectType.analogOutput.intValue() + "", (ObjectID + 1) + "", finalProfile, custom_name, "", "0", "0", "255", "255", "0", "95"));

					// get names for second sub point
					if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 2)) == null) {
						custom_name = "Status";
						// set to layout name
						customBacnetName = keyCode + " " + custom_name;
					} else {
						custom_name = customName.getDescription();
						customBacnetName = customName.getName();
					}

					points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " Status", customBacnetName, location,
							ObjectType.multiStateOutput.intValue() + "", (ObjectID + 2) + "", finalProfile, custom_name, "2", "1", "1", "3", "3", "1", "95"));
				}
			}
			// contact output D5-00-01
			else if (ar_Outputs.get(i).getProfile().startsWith("D5")) {
				// Every D5 output is written as D5-00-01 and gets a single binary output at
				// ObjectID + 1 with state text 4 (open / closed), without system points.
				String profile = "D5-00-01";

				// get names for first sub point
				if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), 0, 1)) == null) {
					custom_name = "Single Input Contact";
					// set to layout name
					customBacnetName = keyCode + " [0] (1) " + custom_name;
				} else {
					custom_name = customName.getDescription();
					customBacnetName = customName.getName();
					// update name field in data
					ar_Outputs.get(i).setDescription(customName.getSensorName());
				}

				points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " [0] (1) Single Input Contact", customBacnetName, location,
						ObjectType.binaryOutput.intValue() + "", (ObjectID + 1) + "", profile, custom_name, "4", "0", "0", "1", "1", "0", "95"));

			}
			// eval all other sensor definitions
			else if (ar_Outputs.get(i).getProfile().startsWith("A5")
					|| ar_Outputs.get(i).getProfile().startsWith("D2")
					|| ar_Outputs.get(i).getProfile().startsWith("D1")) {

				// The output lookup starts at message 0. If the profile has no message 0, the
				// lowest defined message id is used instead.
				int messageID = 0;

				// get the first message template (ID 0)
				ProfileDescriptor messageTemplate = DeviceMessageDispatcher.findMessage(ar_Outputs.get(i).getProfile(), 0, 2);

				// no template found, start with the lowest message ID
				if (messageTemplate == null) {
					// lowestMessageID reports no message with a negative value. Then this output
					// gets no points and the loop goes on with the next one.
					messageID = DeviceMessageDispatcher.lowestMessageID(ar_Outputs.get(i).getProfile(), 2);

					// no message ID found
					if (messageID < 0)
						continue;

					messageTemplate = DeviceMessageDispatcher.findMessage(ar_Outputs.get(i).getProfile(), messageID, 2);

					// no known definition found, skip this output
					if (messageTemplate == null)
						continue;
				}

				// each system point is added only once per sensor
				boolean manufacturerAdded = false;
				// Output sensors get no heartbeat, signal or RSSI point. Only the sending flag,
				// the optional message selector and the manufacturer point are added, once per
				// sensor.
				boolean roomIDAdded = false;

				while (messageTemplate != null) {
					// get points from template
					Vector<Point2> templatePoints = messageTemplate.getFields();

					// loop thru the points and assign them
					for (int j = 0; j < templatePoints.size(); j++) {
						String objectType;

						// map input object types to their output counterparts
						switch (templatePoints.get(j).getObjectType().intValue()) {
						// Codes follow the BACnet object types: 13 becomes 14 (multi-state), 3
						// becomes 4 (binary), 0 becomes 1 (analog). Every other code passes
						// through unchanged. Text-state fields ignore this value and are always
						// written as binary output.
						case 13:
							objectType = "14";
							break;
						case 3:
							objectType = "4";
							break;
						case 0:
							objectType = "1";
							break;
						default:
							objectType = templatePoints.get(j).getObjectType().intValue() + "";
						}

						// The object name uses the template's own message id, which is also the
						// message key for the custom name lookup below. For example, message 2,
						// field 3 "Setpoint" on key "1234_3" gives "1234_3 [2] (3) Setpoint".
						String objName = key + " [" + messageTemplate.getMessageID() + "] (" + templatePoints.get(j).getId() + ") "
								+ templatePoints.get(j).getDescription();

						// get devicenames from saved list
						customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), messageTemplate.getMessageID(),
								templatePoints.get(j).getId());

						// apply profile name
						String profile = messageTemplate.getProfile();

						// get names
						if (customName == null) {
							// Same default naming as for inputs. Without a key code the key name
							// starts with the device instance and module, e.g. "1234_3 Setpoint".
							custom_name = messageTemplate.getTitle() + ", " + templatePoints.get(j).getDescription();
							// create new name for customBacnetName
							customBacnetName = keyCode + " " + templatePoints.get(j).getDescription();
						} else {
							custom_name = customName.getDescription();
							customBacnetName = customName.getName();
							// update name field in data
							ar_Outputs.get(i).setDescription(customName.getSensorName());
						}

						// eval value type
						if (templatePoints.get(j) instanceof BinaryPoint) {
							// add text pair
							BinaryPoint p = (BinaryPoint) templatePoints.get(j);
							// add text pair to list
							stateTexts.add(new StateText(stateTextCounter, new String[] { p.getText_off(), p.getText_on() }));

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, stateTextCounter + "", "0", "0", "0", "1", "0", "95"));

							// count up for new entry
							stateTextCounter++;

						} else if (templatePoints.get(j) instanceof IntPoint) {
							// The object type used here is the mapped code from the switch above,
							// so numeric output fields are written with output types.
							IntPoint p = (IntPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "",
									p.getUnits().intValue() + ""));
						} else if (templatePoints.get(j) instanceof FloatPoint) {
							FloatPoint p = (FloatPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "",
									p.getUnits().intValue() + ""));
						} else if (templatePoints.get(j) instanceof LongPoint) {
							LongPoint p = (LongPoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "",
									p.getUnits().intValue() + ""));
						} else if (templatePoints.get(j) instanceof DoublePoint) {
							DoublePoint p = (DoublePoint) templatePoints.get(j);

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, "", p.getMin() + "", p.getMin() + "", p.getMax() + "", p.getMax() + "", p.getMin() + "",
									p.getUnits().intValue() + ""));
						} else if (templatePoints.get(j) instanceof MultistatePoint) {
							MultistatePoint p = (MultistatePoint) templatePoints.get(j);

							// Numbered from 1 like the input multistate fields, with its own state
							// text id from stateTextCounter.
							Vector<Enumeration2> V_en = p.getEnumerationVector();
							String[] stateTxts = new String[V_en.size()];

							for (int k = 0; k < V_en.size(); k++)
								stateTxts[k] = V_en.get(k).getText();
							// add to state text array
							stateTexts.add(new StateText(stateTextCounter, stateTxts));

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, objectType, (ObjectID
									+ templatePoints.get(j).getInstanceId())
									+ "", profile, custom_name, stateTextCounter + "", "1", "1", V_en.size() + "", V_en.size() + "", "1", "95"));

							// count up for new entry
							stateTextCounter++;
						} else if (templatePoints.get(j) instanceof NullPoint) {
							// unknown format
						} else if (templatePoints.get(j) instanceof TextStatePoint) {

							// add text pair
							TextStatePoint p = (TextStatePoint) templatePoints.get(j);
							// add text pair to list
							stateTexts.add(new StateText(stateTextCounter, new String[] { p.getText_off(), p.getText_on() }));

							// write to list
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, objName, customBacnetName, location, ObjectType.binaryOutput.intValue()
									+ "", (ObjectID + templatePoints.get(j).getInstanceId()) + "", profile, custom_name, stateTextCounter + "", "0",
									"0", "0", "1", "0", "95"));

							// count up for new entry
							stateTextCounter++;
						}

						// add the sending flag and message selector only once
						if (!roomIDAdded) {
							// The sending flag and the message selector are added once per output
							// sensor, while its first field is handled. The flag is a binary
							// output at ObjectID + 996 that uses the fixed state text 6 (Send /
							// Suppress).
							roomIDAdded = true;

							// get names for sending flag sub point
							if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), -1, 5)) == null) {
								custom_name = messageTemplate.getTitle() + ", Radio Signal Creation Flag";
								// set to layout name
								customBacnetName = keyCode + " " + "{Sending}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " {Sending}", customBacnetName, location,
									ObjectType.binaryOutput.intValue() + "", (ObjectID + 996) + "", messageTemplate.getProfile(), custom_name, "6", "0", "0",
									"1", "1", "0", "95"));

							// add state text
							Vector<String> texts = DeviceMessageDispatcher.describeMessages(messageTemplate.getProfile(), 2);
							// The entry listing the profile's messages is added, and
							// stateTextCounter advanced, even when the profile is not
							// multi-message. In that case no point references the id, and later
							// ids move past it.
							String[] stateTxts = new String[texts.size()];

							for (int k = 0; k < texts.size(); k++)
								stateTxts[k] = texts.get(k);

							// add to state text array
							stateTexts.add(new StateText(stateTextCounter, stateTxts));

							// get names for message selector sub point
							if (messageTemplate.isMultiMessage()) {
								// Only multi-message profiles get the selector. It is a multistate
								// output at ObjectID + 997 whose values 1 to texts.size() pick a
								// message. Output sensors have no signal point, so this offset
								// does not meet the input signal offset.
								if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), -1, 6)) == null) {
									custom_name = messageTemplate.getTitle() + ", Radio Signal Message ID Selector";
									// set to layout name
									customBacnetName = keyCode + " " + "{Msg.Selector}";
								} else {
									custom_name = customName.getDescription();
									customBacnetName = customName.getName();
								}

								// add message select to ede file
								points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " {Msg.Selector}", customBacnetName, location,
										ObjectType.multiStateOutput.intValue() + "", (ObjectID + 997) + "", messageTemplate.getProfile(), custom_name,
										stateTextCounter + "", "1", "1", texts.size() + "", texts.size() + "", "1", "95"));
							}
							// count up for new entry
							stateTextCounter++;

						}
						// there is only one manufacturers name
						if (!manufacturerAdded) {
							// As for inputs, one multistate input at ObjectID + 998 that
							// references state text 0 and carries the manufacturer ID.
							manufacturerAdded = true;

							// get names for manufacturer sub point
							if ((customName = device.getCustomName(ar_Outputs.get(i).getIdString(true), -1, 4)) == null) {
								custom_name = messageTemplate.getTitle() + ", Manufacturer ID";
								// set to layout name
								customBacnetName = keyCode + " " + "{Manufacturer}";
							} else {
								custom_name = customName.getDescription();
								customBacnetName = customName.getName();
							}

							// add manufacturer id to ede file
							points.add(new PointEntry(ar_Outputs.get(i), ctrlName, key + " {Manufacturer}", customBacnetName, location,
									ObjectType.multiStateInput.intValue() + "", (ObjectID + 998) + "", messageTemplate.getProfile(), custom_name, "0",
									manufacturerID, "0", DeviceMessageDispatcher.getDeviceTypes().size() + "",
									DeviceMessageDispatcher.getDeviceTypes().size() + "", "0", "95"));
						}
					}

					// list to next type
					messageTemplate = DeviceMessageDispatcher.nextMessage(ar_Outputs.get(i).getProfile(), messageID, 2);

					// save ID of current message
					if (messageTemplate != null)
						messageID = messageTemplate.getMessageID();
				}
				// end of all message reading
			}
		}
	}

	/** Difference action command to react */
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		String function = arg0.getActionCommand();

		switch (function) {
		// the sensor selection changed
		case "sensor":
			// show all rules for the selected sensor
			table = new JTable(new PointTableModel(displayTable((String) sensorSelector.getSelectedItem()), new String[] {
					language.getProperty("EDECreator.ColumnName.active"), language.getProperty("EDECreator.ColumnName.ID"),
					language.getProperty("EDECreator.ColumnName.Type"), language.getProperty("EDECreator.ColumnName.Name"),
					language.getProperty("EDECreator.ColumnName.Keyname"), language.getProperty("EDECreator.ColumnName.Location"),
					language.getProperty("EDECreator.ColumnName.Value"), "object" }));
			// generate sorter
			table.setAutoCreateRowSorter(true);

			// generate a cell renderer to center the texts
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setHorizontalAlignment(SwingConstants.CENTER);

			// Center specific column text
			table.getColumnModel().getColumn(1).setCellRenderer(dtcr);
			// Object type
			table.getColumnModel().getColumn(2).setCellRenderer(dtcr);
			// Value column
			table.getColumnModel().getColumn(6).setCellRenderer(dtcr);

			// refresh column size
			TableColumnModel cm = table.getColumnModel();
			// Column indexes follow the row layout built in displayTable: 0 active flag, 1
			// instance, 2 type, 5 location, 6 value. Column 7 carries the PointEntry itself.
			cm.getColumn(0).setMaxWidth(50);
			cm.getColumn(1).setMaxWidth(70);
			cm.getColumn(2).setMinWidth(130);
			cm.getColumn(2).setMaxWidth(130);
			cm.getColumn(5).setMaxWidth(100);
			cm.getColumn(6).setMaxWidth(60);

			// create only the with first click
			if (scrollPane == null) {
				// The scroll pane is created on the first selection only. Later selections put a
				// new table into it, which starts again with no sort order.
				scrollPane = new JScrollPane();
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setBounds(10, 153, 1026, 523);
				contentPane.add(scrollPane);
			}
			// show the result table
			scrollPane.setViewportView(table);
			break;

		// the close button was pressed
		case "close":
			// close this frame
			dispose();
			break;

		// disable or enable all filtered points
		case "select":
			// loop through all rows
			for (int i = 0; i < table.getModel().getRowCount(); i++)
				table.getModel().setValueAt(selectAllToggle.isSelected(), i, 0);
			// The select loop writes through the model by model row, so sort order does not
			// matter, and only the rows of the sensor currently shown change.
			break;

		// export the points to an Excel file
		case "xls":
			// The Excel export gets the raw field texts, without the defaults that writeEdeFile
			// substitutes for empty ones. It also gets the EnOcean id as hex and decimal, and the
			// full point and state text lists.
			ProjectInfo projectInfo = new ProjectInfo(projectNameField.getText(), authorField.getText(), device.getLocation(), "0x"
					+ ByteUtils.longToHex(device.getEnoceanID(), false) + " (" + device.getEnoceanID() + ")", device.ipAddressString(), device
					.getBacnetId(), points, stateTexts);

			JFileChooser fc = new JFileChooser();
			// init path
			fc.setCurrentDirectory(ByteUtils.getDefaultDirectory());
			// This frame is never shown. It only parents the save dialog so the dialog can take
			// the disk icon.
			JFrame f = new JFrame();
			// set new icon
			f.setIconImage(SensorIcons.getHddIcon());

			// use this filter only
			fc.setFileFilter(new FileFilter() {

				// Directories must pass the filter, or the user could not move between folders.
				// The name is lowercased first, so the extension in the language file must be
				// lowercase to match anything.
				public boolean accept(File f) {
					if (f.getName().toLowerCase().endsWith(language.getProperty("EDECreator.XLS.Extension")))
						return true;
					if (f.isDirectory())
						return true;

					return false;
				}

				public String getDescription() {
					return language.getProperty("EDECreator.XLS.Description");
				}
			});

			// click OK?
			switch (fc.showSaveDialog(f)) {
			case JFileChooser.APPROVE_OPTION:
				// user selected a file, so write it
				int result;
				// A name without the extension gets it appended. This check compares the full path
				// as it is, without lowercasing.
				if (fc.getSelectedFile().getAbsolutePath().endsWith(language.getProperty("EDECreator.XLS.Extension")))
					result = ExcelExport.exportToExcel(projectInfo, fc.getSelectedFile().getAbsolutePath());
				else
					// add .xls extension if required
					result = ExcelExport.exportToExcel(projectInfo, fc.getSelectedFile().getAbsolutePath()
							+ language.getProperty("EDECreator.XLS.Extension"));

				// ExcelExport returns 1 on success and 0 or 2 on failure. Any other value shows no
				// message.
				if (result == 1)
					JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.OK_XLS.Message"), language
							.getProperty("EDECreator.OK_XLS.Title"), JOptionPane.INFORMATION_MESSAGE);
				else if (result == 0 || result == 2)
					JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.NOK_XLS.Message"), language
							.getProperty("EDECreator.NOK_XLS.Title"), JOptionPane.ERROR_MESSAGE);
				break;

			default:
				// do nothing
				break;
			}

			break;

		// save the ede file for the displayed eBox device
		case "save":

			// Only a directory is chosen. All four file names are derived from the EnOcean id
			// text.
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(ByteUtils.getDefaultDirectory());
			chooser.setDialogTitle(language.getProperty("EDECreator.DirectoryChooser"));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);

			// Files are written in the order units, object types, state texts, EDE. The first
			// failure stops the chain and shows its own message, and files already written stay in
			// place.
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Names are joined with the path separator. Directory D:\export and id text "0x01A2B3C4"
				// give "D:\export\0x01A2B3C4_EDE.csv".
				String path = chooser.getSelectedFile().getPath() + File.separator + enoceanIdText;

				// save units file
				if (writeUnitsFile(path + "_Units.csv")) {

					// save object types
					if (writeObjectTypesFile(path + "_ObjTypes.csv")) {

						// save state texts
						if (writeStateTextsFile(path + "_StateTexts.csv")) {

							// save ede file
							if (writeEdeFile(path + "_EDE.csv")) {

								JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.OK.Message"), language.getProperty("EDECreator.OK.Title"),
										JOptionPane.INFORMATION_MESSAGE);
							} else
								// error at writing the ede file
								JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.Error.EDE"),
										language.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
						} else
							// error at writing the state text file;
							JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.Error.StateTexts"), language
									.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
					} else
						// error at writing the object type file
						JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.Error.ObjTypes"), language
								.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
				} else
					// error at writing the units file
					JOptionPane.showMessageDialog(this, language.getProperty("EDECreator.Error.Units"), language
							.getProperty("EDECreator.Error.FileTitle"), JOptionPane.ERROR_MESSAGE);
			}
			break;
		}
	}

	/**
	 * Show pre-defined sensor points in a table format
	 * 
	 * @param sensor
	 *            The sensor name you want to see
	 * @return the data for the table model
	 */
	private Object[][] displayTable(String sensor) {

		// get a array of the points
		Vector<PointEntry> list = new Vector<PointEntry>();

		// collect all "internal" eBox points meaning points listed with "eBox
		// Points"
		if (sensor.equals("eBox Points")) {
			// The text "eBox Points" must match the selector's first entry exactly. Internal
			// points appear there only when visible. Sensor views match by sensor text and never
			// include internal points.
			for (int i = 0; i < points.size(); i++)
				if (points.get(i).isInternal() && points.get(i).isVisible())
					list.add(points.get(i));
		} else {
			// add all points of the selected sensor into one list for sorting
			for (int i = 0; i < points.size(); i++)
				if (points.get(i).getSensorText().equals(sensor) && !points.get(i).isInternal())
					list.add(points.get(i));
		}

		// create the full 2D array in shortest layout needed
		Object[][] rowData = new Object[list.size()][8];

		// sort the list
		Collections.sort(list);

		// create the table for the output
		for (int i = 0; i < list.size(); i++) {
			// The list was sorted by the natural order of PointEntry, so row i is the i-th point
			// in that order. The layout must match the column names and widths set in
			// actionPerformed.
			PointEntry pe = list.get(i);
			rowData[i][0] = pe.isActive();
			rowData[i][1] = pe.getObjInstance();
			// The object type is kept as decimal text, so every point must carry a parseable
			// number. For example, "8" shows as the library's name for the device type.
			rowData[i][2] = new ObjectType(Integer.parseInt(pe.getObjType())).toString();
			rowData[i][3] = pe.getObjName();
			rowData[i][4] = pe.getKeyName();
			rowData[i][5] = pe.getLocation();
			rowData[i][6] = pe.getPvDefault();
			// object hidden on the last position
			rowData[i][7] = pe;
		}

		return rowData;
	}

	/** initialize state text. name of sensors is a state text */
	private void initStateTexts() {
		// used as storage for combined strings
		stateTexts = new Vector<StateText>();

		// manufacturer type
		String[] manuF = new String[DeviceMessageDispatcher.getDeviceTypes().size()];
		// A device type's position in the list is its state text index, so state text 0 follows
		// getDeviceTypes order. Ids 0 to 6 are fixed and referenced by literal numbers in
		// buildPoints. stateTextCounter starts at 10, so ids 7 to 9 stay unused.
		for (int i = 0; i < DeviceMessageDispatcher.getDeviceTypes().size(); i++)
			manuF[i] = DeviceMessageDispatcher.getDeviceTypes().get(i).getName();
		// all available manufacturers
		stateTexts.add(new StateText(0, manuF));
		// invalid / valid
		stateTexts.add(new StateText(1, new String[] { "invalid", "valid" }));
		// window handle positions
		stateTexts.add(new StateText(2, new String[] { "close", "open", "tilted" }));
		// on / off
		stateTexts.add(new StateText(3, new String[] { "on", "off" }));
		// contact states
		stateTexts.add(new StateText(4, new String[] { "open", "closed" }));
		// button states
		stateTexts.add(new StateText(5, new String[] { "released", "pressed" }));
		// sending flag send | suppress
		stateTexts.add(new StateText(6, new String[] { "Send", "Suppress" }));
	}

	/**
	 * export BACNET Engineering Units to text for future import.
	 * 
	 * @param path
	 *            the file to write
	 * @return true, if writing file was successful; false, if writing failed
	 */
	private static boolean writeUnitsFile(String path) {
		BufferedWriter bw;

		try {
			// Create BufferedWriter for the output file.
			bw = new BufferedWriter(new FileWriter(path));

			// write a short header here
			bw.write("#Encoding of BACnet Engineering Units;\n");
			bw.write("#Code;Unit Text\n");

			// Codes 0 to 189 are written, each with the library's name in upper case.
			for (int i = 0; i < 190; i++)
				bw.write(i + ";" + new EngineeringUnits(i).toString().toUpperCase() + "\n");

			// close the file
			bw.close();
		} catch (Exception e) {
			// Any exception makes the method report false, and the caller then stops the save
			// chain and shows the units error.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * export Object Types to text for future import.
	 * 
	 * @param path
	 *            the file to write
	 * @return true, if writing file was successful; false, if writing failed
	 */
	private static boolean writeObjectTypesFile(String path) {
		BufferedWriter bw;

		try {
			// Create BufferedWriter for the output file.
			bw = new BufferedWriter(new FileWriter(path));

			// write a short header here
			bw.write("#Encoding of BACnet Object Types;\n");
			bw.write("#Code;Object Type\n");

			// Object type codes 0 to 30 are written with the library's names.
			for (int i = 0; i < 31; i++)
				bw.write(i + ";" + new ObjectType(i).toString() + "\n");

			// close the file
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Export State Texts for future import.
	 * 
	 * @param path
	 *            the file to write
	 * @return true, if writing file was successful; false, if writing failed
	 */
	private boolean writeStateTextsFile(String path) {
		BufferedWriter bw;
		try {
			// Create BufferedWriter for the output file.
			bw = new BufferedWriter(new FileWriter(path));
			bw.write("#State Text Reference;\n");
			bw.write("#Reference Number;Text 1 or Inactive-Text ;Text 2 or Active-Text ;Text 3;Text 4;Text 5;...;Text n\n");
			for (int i = 0; i < stateTexts.size(); i++) {
				bw.write(stateTexts.get(i).getStrID() + ";");
				// Each record is the reference id followed by its texts, every field closed by a
				// semicolon, e.g. "2;close;open;tilted;".
				for (int k = 0; k < stateTexts.get(i).getStateTexts().length; k++)
					bw.write(stateTexts.get(i).getStateTexts()[k] + ";");
				// new line after each record
				bw.write("\n");
			}
			// close the file
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Export EDE to text for future import.
	 * 
	 * @param path
	 *            the file to write
	 * @return true, if writing file was successful; false, if writing failed
	 */
	private boolean writeEdeFile(String path) {
		BufferedWriter bw;

		try {
			// Create BufferedWriter for the output file.
			bw = new BufferedWriter(new FileWriter(path));

			// write the title
			bw.write(language.getProperty("EDECreator.Title"));
			// collect the values from the form
			String projectName = projectNameField.getText();
			// JSpinner's default model holds Integer values, so this cast holds as long as the
			// model is not replaced.
			String version = ((Integer) versionSpinner.getValue()).toString();
			String author = authorField.getText();
			// if no value was entered in fields set it to default value
			if (projectName.equals(""))
				projectName = language.getProperty("EDECreator.Project");
			// An empty project name or author falls back to a language default. The Excel export
			// gets no such defaults.
			if (author.equals(""))
				author = language.getProperty("EDECreator.Author");

			bw.write("\n" + "PROJECT_NAME;" + projectName + ";\n");
			bw.write("VERSION_OF_REFERENCEFILE;" + version + ";\n");
			// The timestamp is the one formatted when the frame was built, not the time of saving.
			bw.write("TIMESTAMP_OF_LAST_CHANGE;" + timestamp + ";\n");
			bw.write("AUTHOR_OF_LAST_CHANGE;" + author + ";\n");
			// The layout version written here must agree with the 16-column header and row format
			// below.
			bw.write("VERSION_OF_LAYOUT;2.1;" + "\n");

			bw.write("#mandatory;mandatory;mandatory;mandatory;mandatory;optional;optional;optional;optional;optional;optional;optional;optional;optional;optional;optional\n");
			bw.write("#keyname;device obj.-instance;object-name;object-type;object-instance;description;present-value-default;min-present-value;max-present-value;settable;supports COV;hi-limit;low-limit;state-text-reference;unit-code;vendor-specific-address\n");

			// Only active points are written. Each row has 16 fields, and the last one, the
			// comment, ends with the line break instead of a semicolon.
			for (int i = 0; i < points.size(); i++) {
				// only write active rules to file
				if (points.get(i).isActive()) {
					// write key name
					bw.write(points.get(i).getKeyName() + ";");
					// write device instance
					bw.write(deviceInstance + ";");
					// write object name
					bw.write(points.get(i).getObjName() + ";");

					// write object type
					bw.write(points.get(i).getObjType() + ";");

					// write object instance
					bw.write(points.get(i).getObjInstance() + ";");

					// write description
					bw.write(points.get(i).getDescription() + ";");
					// write default value (optional)
					bw.write(points.get(i).getPvDefault() + ";");
					// write minimum value (optional)
					bw.write(points.get(i).getMinValue() + ";");
					// write maximum value (optional)
					bw.write(points.get(i).getMaxValue() + ";");
					// write trend logged (optional)
					bw.write(points.get(i).getTrendLogged() + ";");
					// write alarm enabled (optional)
					bw.write(points.get(i).getAlarmEnabled() + ";");
					// write high-limit here (optional)
					bw.write(points.get(i).getHiLimit() + ";");
					// write low-limit value (optional)
					bw.write(points.get(i).getLowLimit() + ";");
					// write text reference here (optional)
					bw.write(points.get(i).getStReference() + ";");
					// write engineering unit code(optional)
					bw.write(points.get(i).getUnitCode() + ";");

					// write comment (optional)
					bw.write(points.get(i).getComment() + "\n");
				}
			}
			// close the file
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
