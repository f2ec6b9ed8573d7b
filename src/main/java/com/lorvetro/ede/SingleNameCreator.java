/*
 * Shows a fixed-size Swing window for one sensor where the user edits the sensor's name and
 * location and the per-point names and descriptions listed in a table. The constructor stores the
 * name store, sensor and output flag, and then buildCustomNames fills customNameList. It looks up
 * each (sensor id, message id, field id) key in the store and creates a default CustomName where
 * the store has none; only after that are the widgets laid out and createTable turns the sorted
 * list into table rows. Leaving the name field with a changed name pushes it into the sensor, into
 * every listed CustomName and back into the store. The quick-edit buttons prepend or append text
 * to one whole column, and undo uses the prefix and suffix length counters they keep to strip that
 * text again.
 */
package com.lorvetro.ede;

import com.lorvetro.beg.configuration.CustomName;
import com.lorvetro.bacnet.point.Point2;
import com.lorvetro.bacnet.point.TextStatePoint;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own ActionListener: the close, left, right and undo buttons all route to
 * actionPerformed and are told apart only by the action command string each is given in the
 * constructor.
 */
public final class SingleNameCreator extends JFrame implements ActionListener {
    private static final long serialVersionUID = -2052943905726616144L;
    /**
     * Loaded once when the class is initialised and shared by every window; each visible caption
     * is read from it by key, and Properties.getProperty gives null for a key it lacks.
     */
    private static Properties language = AirConfig.getLanguage();

    private JPanel contentPane;
    
    /**
     * Built once per window by buildCustomNames and sorted in place by createTable. Entries are
     * either objects returned by the store or new defaults; within this class the new ones reach
     * the store only through the name field's focus listener.
     */
    private Vector<CustomName> customNameList;

    private JTextField sensorIdField;
    private JTextField nameField;
    private JTextField locationField;
    
    /**
     * Stays null until the first createTable call; the null check there lets createTable run again
     * and reuse this pane rather than add a second one.
     */
    private JScrollPane scrollPane = null;

    private JTable table;
    
    /**
     * Read for existing sensor and point names while the window is built, and written to with
     * addCustomName when the sensor name changes.
     */
    private EBoxDevice2 nameStore;
    private Sensor sensor;
    
    /**
     * Picks which half of buildCustomNames runs: false looks messages up with 1 as the last
     * findMessage argument and adds message -1 points labelled heartbeat, signal and RSSI, while
     * true uses 2 and adds points labelled sending and selector instead.
     */
    private boolean output;
    /**
     * Its text is what the left and right buttons add, and its length at the moment of the click
     * is what gets added to the counters below.
     */
    private JTextField quickEditField;
    private JRadioButton nameRadioButton;
    private JRadioButton descriptionRadioButton;
    
    /**
     * Running totals of characters prepended or appended to the name column since the last undo
     * with the name radio button selected; undo strips exactly this many characters and then sets
     * both back to zero.
     */
    private int namePrefixLength = 0;
    private int nameSuffixLength = 0;
    
    /**
     * Same as the name counters but for the description column, so quick edits to the two columns
     * are tracked and undone separately.
     */
    private int descriptionPrefixLength = 0;
    private int descriptionSuffixLength = 0;
    
    /**
     * The order of steps matters: the three fields must be set before buildCustomNames, which
     * reads all of them, and createTable must come after contentPane exists because it adds the
     * scroll pane to it.
     */
    public SingleNameCreator(EBoxDevice2 nameStore, Sensor argSensor, boolean argOutput) {
        this.setIconImage(SensorIcons.getFrameIcon());

        this.nameStore = nameStore;
        this.sensor = argSensor;
        this.output = argOutput;
        
        buildCustomNames();
        
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // The window opens at the centre coordinates AirConfig provides, with a fixed 762 by 465
        // size; resizing is off because every child is placed with absolute bounds.
        this.setBounds(AirConfig.getCenterX(), AirConfig.getCenterY(), 762, 465);
        this.setResizable(false);
        
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        // With a null layout nothing sizes the children, so each component added below needs its
        // own setBounds call or it stays at zero size and does not show.
        contentPane.setLayout(null);
        
        JLabel lblSensor = new JLabel(language.getProperty("SingleNameCreator.lblSensor"));
        JLabel lblName = new JLabel(language.getProperty("SingleNameCreator.lblName"));
        JLabel lblLocation = new JLabel(language.getProperty("SingleNameCreator.lblLocation"));
        lblSensor.setBounds(10, 10, 80, 20);
        lblName.setBounds(10, 40, 80, 20);
        lblLocation.setBounds(10, 70, 80, 20);
        contentPane.add(lblSensor);
        contentPane.add(lblName);
        contentPane.add(lblLocation);
        
        // Display only: the id is shown with getIdString(false), while every store lookup in this
        // class keys on getIdString(true).
        sensorIdField = new JTextField("0x" + argSensor.getIdString(false) + ", " + argSensor.getProfile());
        sensorIdField.setBounds(90, 10, 200, 20);
        sensorIdField.setEditable(false);
        contentPane.add(sensorIdField);
        
        // The stored custom sensor name wins over the sensor's own description; the store is
        // queried twice, once to test for null and once for the value.
        if(nameStore.getCustomSensorName(sensor.getIdString(true)) != null) {
            nameField = new JTextField(nameStore.getCustomSensorName(sensor.getIdString(true)));
        }
        else {
            nameField = new JTextField(argSensor.getDescription());
        }
        nameField.setBounds(90, 40, 200, 20);
        contentPane.add(nameField);
        
        // Filled from getLongDesc; the focus listener below compares against that same value
        // before writing a change back.
        locationField = new JTextField(argSensor.getLongDesc());
        locationField.setBounds(90, 70, 200, 20);
        contentPane.add(locationField);
        
        nameField.addFocusListener(new FocusListener() {
            @Override
            public final void focusGained(FocusEvent e) {}

            @Override
            public final void focusLost(FocusEvent e) {
                // Runs only when the field text differs from the sensor description. Because the
                // field may have been filled from the store rather than from the description,
                // leaving it unedited still takes this branch whenever those two texts differ.
                // Each CustomName in the list, including defaults made by buildCustomNames, gets
                // the new sensor name and is passed to addCustomName, so this is where new
                // defaults enter the store.
                if(!sensor.getDescription().equals(nameField.getText())) {
                    sensor.setDescription(nameField.getText());
                    
                    for(int i = 0; i < customNameList.size(); i++) {
                        customNameList.get(i).setSensorName(nameField.getText());
                        nameStore.addCustomName(customNameList.get(i));
                    }
                }
            }
        });
        
        locationField.addFocusListener(new FocusListener() {
            @Override
            public final void focusGained(FocusEvent e) {
            }

            @Override
            public final void focusLost(FocusEvent e) {
                // The comparison uses getLongDesc while the change is written through setLocation;
                // nothing in this class writes the location to the store.
                if(!sensor.getLongDesc().equals(locationField.getText())) {
                    sensor.setLocation(locationField.getText());
                }
            }
        });
        
        JButton btnClose = new JButton(language.getProperty("SingleNameCreator.btnClose"));
        btnClose.setActionCommand("close");
        btnClose.addActionListener(this);
        btnClose.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Close"))));

        // The close command only disposes this window, the same effect the window's close box has
        // under DISPOSE_ON_CLOSE.
        btnClose.setBounds(657, 50, 89, 40);
        contentPane.add(btnClose);
        
        quickEditField = new JTextField();
        quickEditField.setBounds(377, 40, 200, 20);
        contentPane.add(quickEditField);
        
        JLabel lblQuickEdit = new JLabel(language.getProperty("SingleNameCreator.lblQuickEdit"));
        lblQuickEdit.setBounds(377, 13, 71, 20);
        contentPane.add(lblQuickEdit);
        
        // Left and right apply the quickEditField text to the start or end of every cell in the
        // column chosen by the radio buttons below.
        JButton btnLeft = new JButton(language.getProperty("SingleNameCreator.btnLeft"));
        btnLeft.setActionCommand("left");
        btnLeft.addActionListener(this);
        btnLeft.setBounds(377, 69, 85, 20);
        contentPane.add(btnLeft);
        
        JButton btnRight = new JButton(language.getProperty("SingleNameCreator.btnRight"));
        btnRight.setActionCommand("right");
        btnRight.addActionListener(this);
        btnRight.setBounds(462, 69, 85, 20);
        contentPane.add(btnRight);
        
        nameRadioButton = new JRadioButton(language.getProperty("SingleNameCreator.rdbtnName"));
        nameRadioButton.setBounds(454, 13, 67, 23);
        contentPane.add(nameRadioButton);
        
        descriptionRadioButton = new JRadioButton(language.getProperty("SingleNameCreator.rdbtnDesc"));
        descriptionRadioButton.setBounds(523, 13, 67, 23);
        contentPane.add(descriptionRadioButton);
        
        // The group keeps the two radio buttons mutually exclusive, and selecting the name button
        // by default means quick edits and undo target column 0 until the user switches.
        ButtonGroup bg = new ButtonGroup();
        bg.add(nameRadioButton);
        bg.add(descriptionRadioButton);
        
        nameRadioButton.setSelected(true);
        
        // The undo button has an icon but no caption, and undoes left and right edits for
        // whichever column is selected when it is pressed.
        JButton btnUndo = new JButton("");
        btnUndo.setIcon(new ImageIcon(SensorIcons.getIconByFilename("Undo.png")));
        btnUndo.setActionCommand("undo");
        btnUndo.addActionListener(this);
        btnUndo.setBounds(547, 69, 30, 20);
        contentPane.add(btnUndo);
        
        // Runs last because it needs both the finished customNameList and the content pane.
        createTable();
    }

    /**
     * Fills customNameList from the sensor profile string, matched by prefix. Every entry follows
     * one rule: if nameStore.getCustomName(id, message, field) returns an object, that object is
     * used as is. Otherwise a new CustomName is made: its name is "0x" plus the id plus a label,
     * and its description is the profile in brackets plus a label. Fixed F6 and D5 points use
     * message 0, while message -1 holds extra points whose default labels are heartbeat (1),
     * signal (2), RSSI (3), manufacturer (4), sending (5), selector (6) and send queue (7). A
     * profile matching no prefix leaves the list empty.
     */
    private void buildCustomNames() {
        customNameList = new Vector<CustomName>();
        
        // The same id string serves as the store key in every lookup below and, with "0x" in
        // front, as the start of every default name.
        String enoceanID = sensor.getIdString(true);
        
        String name = "0x" + enoceanID;
        
        // Input side: every F6 and D5 profile here also gets the three message -1 points labelled
        // heartbeat, signal and RSSI.
        if(!output) {
            if(sensor.getProfile().startsWith("F6")) {
                // For example, id "1234" and profile "F6-10-00" with an empty store give "0x1234
                // [0] (1) Window Handle" and "0x1234 Handle Position" for message 0. The three
                // message -1 entries follow after the subprofile chain, five rows in all.
                if(sensor.getProfile().startsWith("F6-10-00")) {
                    String description = "Window Handle";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Handle Position", "[" + sensor.getProfile() + "] Window Handle"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-10-01")) {
                    String description = "Window Handle ERP2";

                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Handle Position", "[" + sensor.getProfile() + "] Window Handle"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-01-01")) {
                    String description = "Push button";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-02-01") || 
                        sensor.getProfile().startsWith("F6-02-02") ||
                        sensor.getProfile().startsWith("F6-02-03")) {
                    // All three subprofiles share one set of four message-0 points: the switch
                    // itself, two rockers and a fourth point labelled EnergyBow, as fields 1 to 4.
                    String description = "Rocker Switch, 2 Rocker";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker1", "[" + sensor.getProfile() + "] Rocker1"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 3) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 3));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 3, name + " Rocker2", "[" + sensor.getProfile() + "] Rocker2"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 4) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 4));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 4, name + " EnergyBow", "[" + sensor.getProfile() + "] EnergyBow"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-02-04")) {
                    String description = "Rocker Switch, ERP2";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker1", "[" + sensor.getProfile() + "] Rocker1"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 3) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 3));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 3, name + " Rocker2", "[" + sensor.getProfile() + "] Rocker2"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 4) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 4));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 4, name + " EnergyBow", "[" + sensor.getProfile() + "] EnergyBow"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-03")) {
                    // Matches any F6-03 subprofile; this four-rocker case has the largest fixed
                    // set here, fields 1 to 6 of message 0.
                    String description = "Rocker Switch, 4 Rocker";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker1", "[" + sensor.getProfile() + "] Rocker1"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 3) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 3));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 3, name + " Rocker2", "[" + sensor.getProfile() + "] Rocker2"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 4) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 4));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 4, name + " Rocker3", "[" + sensor.getProfile() + "] Rocker3"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 5) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 5));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 5, name + " Rocker4", "[" + sensor.getProfile() + "] Rocker4"));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 6) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 6));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 6, name + " EnergyBow", "[" + sensor.getProfile() + "] EnergyBow"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-04-01")) {
                    String description = "KeyCard";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-04-02")) {
                    String description = "KeyCard ERP2";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-00")) {
                    String description = "Wind Speed Threshold";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-01")) {
                    String description = "Liquid Leakage Sensor";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-02")) {
                    String description = "Smoke Alarm";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                
                // Reached after the subprofile chain whether or not any subprofile matched, so an
                // F6 profile with no matching case still lists these three message -1 points and
                // nothing else.
                if(nameStore.getCustomName(enoceanID, -1, 1) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 1));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 1, name + " {HeartBeat}", "[" + sensor.getProfile() + "] Sensor heartbeat check"));
                }
                
                if(nameStore.getCustomName(enoceanID, -1, 2) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 2));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 2, name + " {Signal}", "[" + sensor.getProfile() + "] Signal"));
                }
                
                if(nameStore.getCustomName(enoceanID, -1, 3) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 3));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 3, name + " {RSSI}", "[" + sensor.getProfile() + "] SignalStrength"));
                }
            }
            else if(sensor.getProfile().startsWith("D5")) {
                // D5 profiles get one contact point at message 0 field 1, plus the same three
                // message -1 points as F6.
                String description = "Single Input Contact";
                
                if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + description, "[" + sensor.getProfile() + "] " + description));
                }
                
                if(nameStore.getCustomName(enoceanID, -1, 1) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 1));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 1, name + " {HeartBeat}", "[" + sensor.getProfile() + "] Sensor heartbeat check"));
                }
                
                if(nameStore.getCustomName(enoceanID, -1, 2) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 2));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 2, name + " {Signal}", "[" + sensor.getProfile() + "] Signal"));
                }
                
                if(nameStore.getCustomName(enoceanID, -1, 3) != null) {
                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 3));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, -1, 3, name + " {RSSI}", "[" + sensor.getProfile() + "] SignalStrength"));
                }
            }
            else if(sensor.getProfile().startsWith("A5") ||
                    sensor.getProfile().startsWith("D2") ||
                    sensor.getProfile().startsWith("D1")) {
                // For these profiles the message list comes from DeviceMessageDispatcher rather
                // than from code here. The search starts at the id firstMessageID returns. If
                // findMessage has no such message with last argument 1, it falls back to message
                // 1.
                int multimessageID = DeviceMessageDispatcher.firstMessageID(sensor.getProfile(), true);
                ProfileDescriptor p;
                
                if((p = DeviceMessageDispatcher.findMessage(sensor.getProfile(), multimessageID, 1)) == null) {
                    if((p = DeviceMessageDispatcher.findMessage(sensor.getProfile(), 1, 1)) == null) {
                        // Neither the first id nor message 1 exists, so the list stays empty and
                        // the table will have no rows.
                        return;
                    }
                    
                    multimessageID = 1;
                }
                
                // Each flag makes its extra point appear once, right after the first field of the
                // first message that has any fields. A message with no fields sets none of them,
                // so the title used in these descriptions is that of the first message with at
                // least one field.
                boolean rssiAlreadySet = false;
                boolean heartbeatAlreadySet = false;
                boolean manuAlreadySet = false;
                boolean signalAlreadySet = false;
                
                // Walks message by message. After each message's fields, nextMessage is asked for
                // the one after multimessageID, and that id is carried forward so the next call
                // moves on; the loop ends when nextMessage returns null.
                while(p != null) {
                    Vector<Point2> plVector = p.getFields();
                    
                    for(int i1 = 0; i1 < plVector.size(); i1++) {
                        // A TextStatePoint field gets no entry of its own; each one maps to the
                        // fixed message -1 field 7 point labelled send queue instead.
                        if(!(plVector.get(i1) instanceof TextStatePoint)) {
                            // For example, message 2 field 5 described as "Temperature" on id
                            // "1234" gives the default name "0x1234 [2] (5) Temperature". Its
                            // description is the bracketed profile, the message title, a comma and
                            // the field description.
                            String objName = name + " [" + p.getMessageID() + "] (" + plVector.get(i1).getId() + ") " + plVector.get(i1).getDescription();
                            
                            if(nameStore.getCustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId()) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId()));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId(), objName, "[" + sensor.getProfile() + "] " + p.getTitle() + ", " + plVector.get(i1).getDescription()));
                            }
                        }
                        else {
                            if(nameStore.getCustomName(enoceanID, -1, 7) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 7));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 7, name + " {Send Queue}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Message waiting to be sent"));
                            }
                        }
                        
                        if(!heartbeatAlreadySet) {
                            heartbeatAlreadySet = true;
                            
                            if(nameStore.getCustomName(enoceanID, -1, 1) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 1));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 1, name + " {HeartBeat}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Sensor heartbeat check"));
                            }
                        }
                        
                        if(!signalAlreadySet) {
                            signalAlreadySet = true;
                            
                            if(nameStore.getCustomName(enoceanID, -1, 2) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 2));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 2, name + " {Signal}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Signal"));
                            }
                        }
                        
                        if(!manuAlreadySet) {
                            manuAlreadySet = true;

                            if(nameStore.getCustomName(enoceanID, -1, 4) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 4));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 4, name + " {Manufacturer}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Manufacturer ID"));
                            }
                        }
                        
                        if(!rssiAlreadySet) {
                            rssiAlreadySet = true;
                            
                            if(nameStore.getCustomName(enoceanID, -1, 3) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 3));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 3, name + " {RSSI}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", SignalStrength"));
                            }
                        }
                    }
                    
                    // Assigning p here is also what ends the loop: a null result leaves p null for
                    // the while test.
                    if((p = DeviceMessageDispatcher.nextMessage(sensor.getProfile(), multimessageID, 1)) != null) {
                        multimessageID = p.getMessageID();
                    }
                }
            }
        }
        else {
            // Output side: profiles are matched against their own prefix list and labels, F6 sets
            // get only two message-0 points, and no heartbeat, signal or RSSI points are added.
            if(sensor.getProfile().startsWith("F6")) {
                if(sensor.getProfile().startsWith("F6-10-01")) {
                    String s = "Window Handle";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Handle Position", "[" + sensor.getProfile() + "] Window Handle"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-10-02")) {
                    String s = "Window Handle ERP2";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Handle Position", "[" + sensor.getProfile() + "] Window Handle"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-01")) {
                    // In this branch any F6-01 subprofile is taken by the push button case, not
                    // only F6-01-01.
                    String s = "Push button";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-02-01") ||
                        sensor.getProfile().startsWith("F6-02-02") ||
                        sensor.getProfile().startsWith("F6-02-03")) {
                    // All three subprofiles get the switch point plus a single rocker point.
                    String s = "Rocker Switch";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker", "[" + sensor.getProfile() + "] Rocker"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-02-04")) {
                    String s = "Rocker Switch, ERP2";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker", "[" + sensor.getProfile() + "] Rocker"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-03")) {
                    String s = "Rocker Switch";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Rocker", "[" + sensor.getProfile() + "] Rocker"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-04-01")) {
                    String s = "KeyCard";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-04-02")) {
                    String s = "KeyCard ERP2";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-00")) {
                    String s = "Liquid Leakage Sensor";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-01")) {
                    String s = "Wind Speed Threshold";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
                else if(sensor.getProfile().startsWith("F6-05-02")) {
                    String s = "Smoke Alarm";
                    
                    if(nameStore.getCustomName(enoceanID, 0, 1) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                    }
                    
                    if(nameStore.getCustomName(enoceanID, 0, 2) != null) {
                        customNameList.add(nameStore.getCustomName(enoceanID, 0, 2));
                    }
                    else {
                        customNameList.add(new CustomName(enoceanID, 0, 2, name + " Status", "[" + sensor.getProfile() + "] Status"));
                    }
                }
            }
            else if(sensor.getProfile().startsWith("D5")) {
                // Output D5 profiles get only the contact point and no message -1 points.
                String s = "Single Input Contact";
                
                if(nameStore.getCustomName(enoceanID, 0, 1) != null) { // contact
                    customNameList.add(nameStore.getCustomName(enoceanID, 0, 1));
                }
                else {
                    customNameList.add(new CustomName(enoceanID, 0, 1, name + " [0] (1) " + s, "[" + sensor.getProfile() + "] " + s));
                }
            }
            else if(sensor.getProfile().startsWith("A5") ||
                    sensor.getProfile().startsWith("D2") ||
                    sensor.getProfile().startsWith("D1")) {
                // Here the first id is asked for with false, and messages are looked up with 2 as
                // the last argument. If that id has no message, lowestMessageID supplies an id
                // instead. A negative result, or no message at that id, ends the method with the
                // list empty.
                int multimessageID = DeviceMessageDispatcher.firstMessageID(sensor.getProfile(), false);
                ProfileDescriptor p;
                
                if((p = DeviceMessageDispatcher.findMessage(sensor.getProfile(), multimessageID, 2)) == null) {
                    if((multimessageID = DeviceMessageDispatcher.lowestMessageID(sensor.getProfile(), 2)) < 0) {
                        return;
                    }
                    
                    if((p = DeviceMessageDispatcher.findMessage(sensor.getProfile(), multimessageID, 2)) == null) {
                        return;
                    }
                }
                
                // Each flag adds its extras once, after the first field of the first message that
                // has fields. The selector point at message -1 field 6 is added only if that
                // particular message reports isMultiMessage, and later messages are never checked
                // for it.
                boolean manuAlreadySet = false;
                boolean suppressionAlreadySet = false;
                
                while(p != null) {
                    Vector<Point2> plVector = p.getFields();
                    
                    // Unlike the input side, every field here gets its own entry, TextStatePoint
                    // or not.
                    for(int i1 = 0; i1 < plVector.size(); i1++) {
                        String objName = name + " [" + p.getMessageID() + "] (" + plVector.get(i1).getId() + ") " + plVector.get(i1).getDescription();
                        
                        if(nameStore.getCustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId()) != null) {
                            customNameList.add(nameStore.getCustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId()));
                        }
                        else {
                            customNameList.add(new CustomName(enoceanID, p.getMessageID(), plVector.get(i1).getId(), objName, "[" + sensor.getProfile() + "] " + p.getTitle() + ", " + plVector.get(i1).getDescription()));
                        }
                        
                        if(!suppressionAlreadySet) {
                            suppressionAlreadySet = true;
                            
                            if(nameStore.getCustomName(enoceanID, -1, 5) != null) { // sending notification flag
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 5));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 5, name + " {Sending}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Radio Signal Creation Flag"));
                            }
                            
                            if(p.isMultiMessage()) {
                                if(nameStore.getCustomName(enoceanID, -1, 6) != null) { // multi-message ID selector
                                    customNameList.add(nameStore.getCustomName(enoceanID, -1, 6));
                                }
                                else {
                                    customNameList.add(new CustomName(enoceanID, -1, 6, name + " {Msg.Selector}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Radio Signal Message ID Selector"));
                                }
                            }
                        }
                        
                        if(!manuAlreadySet) {
                            manuAlreadySet = true;
                            
                            if(nameStore.getCustomName(enoceanID, -1, 4) != null) {
                                customNameList.add(nameStore.getCustomName(enoceanID, -1, 4));
                            }
                            else {
                                customNameList.add(new CustomName(enoceanID, -1, 4, name + " {Manufacturer}", "[" + sensor.getProfile() + "] " + p.getTitle() + ", Manufacturer ID"));
                            }
                        }
                    }
                    
                    // Same advance-and-stop rule as the input loop, but querying with 2 as the
                    // last argument.
                    if((p = DeviceMessageDispatcher.nextMessage(sensor.getProfile(), multimessageID, 2)) != null) {
                        multimessageID = p.getMessageID();
                    }
                }
            }
        }
    }

    /**
     * Turns the sorted list into a four-column array: the name and description text, then the
     * CustomName object itself and the shared nameStore, so each row carries its source objects
     * alongside its text.
     */
    private void createTable() {
        // Only the first two captions come from the language file; the other two are fixed
        // strings.
        String[] columnNames = {language.getProperty("SingleNameCreator.ColumnName.Name"),
                language.getProperty("SingleNameCreator.ColumnName.Description"),
                "objectCN", "objectEBOX"};

        Object[][] data;

        data = new Object[customNameList.size()][4];

        // Sorting happens before the copy so model row i matches list index i. The order is
        // whatever CustomName's compareTo defines, and the list itself stays reordered for the
        // focus listener.
        Collections.sort(customNameList);
        
        for(int i1 = 0; i1 < customNameList.size(); i1++) {
            data[i1][0] = customNameList.get(i1).getName();
            data[i1][1] = customNameList.get(i1).getDescription();
            data[i1][2] = customNameList.get(i1);
            data[i1][3] = nameStore;
        }

        table = new JTable(new NameTableModel(data, columnNames)); // has a custom model
        // Clicking a header can make view order differ from model order. The mouse handler
        // converts its indices, while the quick-edit loops in actionPerformed index the model
        // directly. No filter is set here, so the view row count they loop to equals the model's.
        table.setAutoCreateRowSorter(true);
        table.setCellSelectionEnabled(true);
        
        ListSelectionModel selectionModel = table.getSelectionModel();
        // Only one cell or row can be selected at a time.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // A right click (BUTTON3) first writes an empty string into the model at the converted row
        // and column, then opens the editor on that cell in view coordinates, so the user types a
        // replacement from scratch; other buttons do nothing here.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public final void mousePressed(MouseEvent me) {
                JTable table =(JTable) me.getSource();
                
                Point p = me.getPoint();
                
                int row = table.rowAtPoint(p);
                int cell = table.columnAtPoint(p);
                
                if(me.getButton() == MouseEvent.BUTTON3) {
                    table.getModel().setValueAt("", table.convertRowIndexToModel(row), table.convertColumnIndexToModel(cell));
                    table.editCellAt(row, cell);
                }
            }
        });
        
        // The pane is created and positioned once below the edit controls; on a repeat call only
        // its viewport content changes.
        if(scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBounds(10, 103, 726, 323);
            contentPane.add(scrollPane);
        }
        
        // Replaces whatever table the pane showed before with the new one.
        scrollPane.setViewportView(table);
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Dispatches on the command string set in the constructor; a command matching no case does
        // nothing.
        switch(arg0.getActionCommand()) {
            case "close":
                this.dispose();
                break;
            case "left":
                // Prepends the quick-edit text to the selected column in every model row. The cell
                // value is joined with +, so a null cell becomes the text "null" after the prefix.
                for(int i = 0; i < table.getRowCount(); i++) {
                    if(nameRadioButton.isSelected()) {
                        table.getModel().setValueAt(quickEditField.getText() + table.getModel().getValueAt(i, 0), i, 0);
                    }
                    else {
                        table.getModel().setValueAt(quickEditField.getText() + table.getModel().getValueAt(i, 1), i, 1);
                    }
                }
                
                // The counter grows by the text length at click time. For example, clicking left
                // twice with "A-" makes namePrefixLength 4, so one undo removes both prefixes.
                if(nameRadioButton.isSelected()) {
                    namePrefixLength += quickEditField.getText().length();
                }
                else {
                    descriptionPrefixLength += quickEditField.getText().length();
                }
                
                break;
            case "right":
                // Mirror of left: the text is appended, and the suffix counter for the selected
                // column grows by its length.
                for(int i = 0; i < table.getRowCount(); i++) {
                    if(nameRadioButton.isSelected()) {
                        table.getModel().setValueAt(table.getModel().getValueAt(i, 0) + quickEditField.getText(), i, 0);
                    }
                    else {
                        table.getModel().setValueAt(table.getModel().getValueAt(i, 1) + quickEditField.getText(), i, 1);
                    }
                }
                
                if(nameRadioButton.isSelected()) {
                    nameSuffixLength += quickEditField.getText().length();
                }
                else {
                    descriptionSuffixLength += quickEditField.getText().length();
                }
                
                break;
            case "undo":
                // process prefix text
                if(nameRadioButton.isSelected()) {
                    if(namePrefixLength > 0) {
                        for(int i = 0; i < table.getRowCount(); i++) {
                            // The cast relies on column 0 holding String values. Math.min keeps
                            // substring in range, so a cell shorter than the counted prefix
                            // becomes empty instead of throwing.
                            String oldStr = (String)table.getModel().getValueAt(i, 0);
                            String newStr = oldStr.substring(Math.min(namePrefixLength, oldStr.length()));
                            table.getModel().setValueAt(newStr, i, 0);
                        }
                    }
                    
                    // process suffix text
                    if(nameSuffixLength > 0) {
                        for(int i = 0; i < table.getRowCount(); i++) {
                            String oldStr = (String)table.getModel().getValueAt(i, 0);
                            // Math.max stops the end index going negative, so a cell shorter than
                            // the suffix count becomes empty.
                            String newStr = oldStr.substring(0, Math.max(0, oldStr.length() - nameSuffixLength));
                            table.getModel().setValueAt(newStr, i, 0);
                        }
                    }
                    
                    // Both name counters reset even when a loop was skipped, so a second undo
                    // changes nothing until new quick edits are made; the description counters are
                    // left as they were.
                    namePrefixLength = 0;
                    nameSuffixLength = 0;
                }
                else {
                    // process prefix text
                    if(descriptionPrefixLength > 0) {
                        for(int i = 0; i < table.getRowCount(); i++) {
                            // Same prefix stripping for column 1, with the same reliance on String
                            // values and the same clamp to an empty result.
                            String oldStr = (String)table.getModel().getValueAt(i, 1);
                            String newStr = oldStr.substring(Math.min(descriptionPrefixLength, oldStr.length()));
                            table.getModel().setValueAt(newStr, i, 1);
                        }
                    }
                    
                    // process suffix text
                    if(descriptionSuffixLength > 0) {
                        for(int i = 0; i < table.getRowCount(); i++) {
                            String oldStr = (String)table.getModel().getValueAt(i, 1);
                            String newStr = oldStr.substring(0, Math.max(0, oldStr.length() - descriptionSuffixLength));
                            table.getModel().setValueAt(newStr, i, 1);
                        }
                    }
                    
                    // Resets only the description counters, so any pending name edits can still be
                    // undone with the name button selected.
                    descriptionPrefixLength = 0;
                    descriptionSuffixLength = 0;
                }
                
                break;
        }
    }
}
