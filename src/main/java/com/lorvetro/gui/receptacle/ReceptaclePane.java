/*
 * Builds a two-tab Swing editor for one Receptacle. Tab #1 holds the delay, mode, walkthrough,
 * photo cell, pairing, repeater and ID-part settings, plus on, off and identify buttons. Tab #2
 * holds the learned sensor list and its up and down buttons. The edited device sits in a static
 * field, and setDevice can store the form into the current device before it swaps devices and
 * reloads. loadFromDevice copies device values into the widgets and sets which controls are
 * enabled, and storeToDevice parses them back. Item events keep the walkthrough and threshold
 * fields in step with their combos, and button actions send operations to the device or reorder
 * sensors.
 */
package com.lorvetro.gui.receptacle;

import com.lorvetro.dialog.ByteRangeDocument;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.f.receptacle.Receptacle;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Because device and language are static, every instance edits and reads the same device, and
 * clearSelection on any instance clears it for all of them.
 */
public class ReceptaclePane implements TabbedSettingsView, ActionListener, ItemListener {
   /**
    * Language pack 
    */
   public static Properties language = AirConfig.getLanguage();
   /**
    * This is the table of the sensors learned by this device.
    */
   public SensorList sensorTable;
   /**
    * This is a scroll pane which contains the {@link #sensorTable}. 
    */
   public JScrollPane sensorScroll;
   /**
    * The one container returned by getTabbedPane, holding tab #1 for settings and controls and tab
    * #2 for the sensor list.
    */
   private JTabbedPane tabbedPane;
   /**
    * The device we are editing 
    */
   public static Receptacle device = null;
   /**
    * Move the current sensor in the sensorTable down one row 
    */
   public JButton downButton;
   /**
    * Move the current sensor in the sensorTable up one row
    */
   public JButton upButton;
   private JButton onButton;
   private JButton offButton;
   private JButton identButton;
   /**
    * Read-only display of the device's version string, filled in by loadFromDevice.
    */
   private JTextField idField;
   /**
    * Its text is parsed as the activity state when the identify button fires the "blink" command.
    */
   public JTextField blinkField;
   /**
    * The three ID parts are loaded zero-padded to three digits and stored back as sensor type,
    * channel and receptacle operation.
    */
   public JPasswordField idPart1Field;
   public JPasswordField idPart2Field;
   public JPasswordField idPart3Field;
   /**
    * These colours style only the read-only idField.
    */
   private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
   private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
   public JTextField photoCellThresholdField;
   public JTextField occDelayField;
   public JTextField momDelayField;
   public JTextField walkthroughField;
   /**
    * The selected index of this combo is the occupancy mode value written to and read from the
    * device.
    */
   public JComboBox<String> occModeCombo;
   public JComboBox<String> photoCellModeCombo;
   public JComboBox<String> repeaterCombo;
   public JComboBox<String> pairingCombo;
   /**
    * Container for the main tab 
    */
   private JPanel tab1Panel;
   /**
    * Container for the sensors tab 
    */
   private JPanel tab2Panel;
   /**
    * "Sensors Learned" text with the learned sensors appended
    */
   private JLabel sensorsLearnedLabel;
   public JPanel occDelayPanel;
   public JPanel momDelayPanel;
   private JPanel occModePanel;
   public JPanel walkthroughPanel;
   private JPanel photoCellOperationPanel;
   public JPanel photoCellThresholdPanel;
   private JPanel pairingPanel;
   private JPanel repeaterPanel;
   public JPanel advancedPanel;
   public JPanel controlPanel;
   /**
    * minutes text, located on the right of the Occupancy Delay Time field
    */
   public JLabel occDelayLabel;
   /**
    * label describing the blinkField component 
    */
   public JLabel blinkLabel;
   /**
    * % text, located on the right of the Photo Cell Threshold field
    */
   public JLabel photoCellUnitLabel;
   /**
    * minutes text, located on the right of the Walkthrough field
    */
   public JLabel walkthroughLabel;
   /**
    * seconds text, located on the right of the Mom Egress Delay Time field
    */
   public JLabel momDelayLabel;

   public ReceptaclePane() {
      // The argument 1 is JTabbedPane.TOP, so the tabs sit above the content.
      this.tabbedPane = new JTabbedPane(1);
      this.tabbedPane.setBounds(5, 5, 430, 627);
      this.tab1Panel = new JPanel();
      this.tabbedPane.addTab("#1", null, this.tab1Panel, null);
      this.tab1Panel.setLayout(null);
      this.occDelayPanel = new JPanel();
      // The arguments 4 and 2 are TitledBorder.LEADING and TitledBorder.TOP. Every row panel uses
      // the same values.
      this.occDelayPanel
              .setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("LEV_ReceptaclePane.panelOccTimeDelay"),
                      4, 2, null, null));
      this.occDelayPanel.setLayout(null);
      // The rows of tab #1 are 45 pixels high and sit 55 pixels apart, from y 10 down to the
      // advanced row at 450, with the control panel below at 499.
      this.occDelayPanel.setBounds(0, 10, 425, 45);
      this.tab1Panel.add(this.occDelayPanel);
      this.occDelayField = new JTextField();
      this.occDelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
      // 0 is SwingConstants.CENTER, which centres the typed value. The other fields and combo
      // renderers use the same value.
      this.occDelayField.setHorizontalAlignment(0);
      this.occDelayField.setBounds(260, 12, 80, 25);
      this.occDelayPanel.add(this.occDelayField);
      this.occDelayField.setColumns(10);
      this.occDelayLabel = new JLabel(language.getProperty("LEV_ReceptaclePane.lbl_minutes"));
      this.occDelayLabel.setBounds(350, 17, 70, 14);
      this.occDelayPanel.add(this.occDelayLabel);
      this.momDelayPanel = new JPanel();
      this.momDelayPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelMomEgressDelay"), 4, 2,
              null, null));
      this.momDelayPanel.setLayout(null);
      this.momDelayPanel.setBounds(0, 65, 425, 45);
      this.tab1Panel.add(this.momDelayPanel);
      this.momDelayField = new JTextField();
      this.momDelayField.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.momDelayField.setHorizontalAlignment(0);
      this.momDelayField.setColumns(10);
      this.momDelayField.setBounds(260, 12, 80, 25);
      this.momDelayPanel.add(this.momDelayField);
      this.momDelayLabel = new JLabel(language.getProperty("LEV_ReceptaclePane.lbl_seconds"));
      this.momDelayLabel.setBounds(350, 17, 70, 14);
      this.momDelayPanel.add(this.momDelayLabel);
      this.occModePanel = new JPanel();
      this.occModePanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelOccMode"), 4, 2, null, null));
      this.occModePanel.setLayout(null);
      this.occModePanel.setBounds(0, 120, 425, 45);
      this.tab1Panel.add(this.occModePanel);
      this.occModeCombo = new JComboBox<>();
      ListCellRenderer<?> renderer;
      if ((renderer = this.occModeCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
         ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(0);
      }

      // The item order is the stored value. storeToDevice saves the index, and loadFromDevice selects it
      // back, so index 2 is the one that enables walkthrough.
      this.occModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_OCCMode.0"));
      this.occModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_OCCMode.1"));
      this.occModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_OCCMode.2"));
      // The listener is added only after the items and the first selection exist, so building the
      // combo fires no itemStateChanged.
      this.occModeCombo.setSelectedIndex(0);
      // itemStateChanged tells the two mode combos apart by this command string, not by comparing
      // sources.
      this.occModeCombo.setActionCommand("occmode");
      this.occModeCombo.addItemListener(this);
      this.occModeCombo.setBounds(260, 12, 155, 25);
      this.occModePanel.add(this.occModeCombo);
      this.walkthroughPanel = new JPanel();
      this.walkthroughPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelWalkthrough"), 4, 2, null, null));
      this.walkthroughPanel.setLayout(null);
      this.walkthroughPanel.setBounds(0, 175, 425, 45);
      this.tab1Panel.add(this.walkthroughPanel);
      this.walkthroughField = new JTextField();
      this.walkthroughField.setHorizontalAlignment(0);
      this.walkthroughField.setColumns(10);
      this.walkthroughField.setBounds(260, 12, 80, 25);
      this.walkthroughField.setDocument(new ByteRangeDocument());
      this.walkthroughPanel.add(this.walkthroughField);
      this.walkthroughLabel = new JLabel(language.getProperty("LEV_ReceptaclePane.lbl_minutes"));
      this.walkthroughLabel.setBounds(350, 17, 70, 14);
      this.walkthroughPanel.add(this.walkthroughLabel);
      this.photoCellOperationPanel = new JPanel();
      this.photoCellOperationPanel
              .setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelPhotoCellOperation"), 4, 2, null, null));
      this.photoCellOperationPanel.setLayout(null);
      this.photoCellOperationPanel.setBounds(0, 230, 425, 45);
      this.tab1Panel.add(this.photoCellOperationPanel);
      this.photoCellModeCombo = new JComboBox<>();
      if ((renderer = this.photoCellModeCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
         ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(0);
      }

      this.photoCellModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_PhotoCellOperation.0"));
      this.photoCellModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_PhotoCellOperation.1"));
      this.photoCellModeCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_PhotoCellOperation.2"));
      this.photoCellModeCombo.setSelectedIndex(0);
      this.photoCellModeCombo.setActionCommand("pcmode");
      this.photoCellModeCombo.addItemListener(this);
      this.photoCellModeCombo.setBounds(260, 12, 155, 25);
      this.photoCellOperationPanel.add(this.photoCellModeCombo);
      this.photoCellThresholdPanel = new JPanel();
      this.photoCellThresholdPanel
              .setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelPhotoCellThreshold"), 4, 2, null, null));
      this.photoCellThresholdPanel.setLayout(null);
      this.photoCellThresholdPanel.setBounds(0, 285, 425, 45);
      this.tab1Panel.add(this.photoCellThresholdPanel);
      this.photoCellThresholdField = new JTextField();
      this.photoCellThresholdField.setDocument(new IntegerRangeDocument(3, 100, 0));
      this.photoCellThresholdField.setBounds(260, 12, 80, 25);
      this.photoCellThresholdPanel.add(this.photoCellThresholdField);
      this.photoCellThresholdField.setHorizontalAlignment(0);
      this.photoCellThresholdField.setColumns(10);
      this.photoCellUnitLabel = new JLabel("%");
      this.photoCellUnitLabel.setBounds(350, 17, 46, 14);
      this.photoCellThresholdPanel.add(this.photoCellUnitLabel);
      this.pairingPanel = new JPanel();
      this.pairingPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelLPM"), 4, 2, null, null));
      this.pairingPanel.setLayout(null);
      this.pairingPanel.setBounds(0, 340, 425, 45);
      this.tab1Panel.add(this.pairingPanel);
      this.pairingCombo = new JComboBox<>();
      if ((renderer = this.pairingCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
         ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(0);
      }

      // The pairing and repeater combos have no listener, and their index is only read in
      // storeToDevice.
      this.pairingCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Pairing.0"));
      this.pairingCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Pairing.1"));
      this.pairingCombo.setSelectedIndex(0);
      this.pairingCombo.setBounds(260, 12, 155, 25);
      this.pairingPanel.add(this.pairingCombo);
      this.repeaterPanel = new JPanel();
      this.repeaterPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelRepeaterMode"), 4, 2, null, null));
      this.repeaterPanel.setLayout(null);
      this.repeaterPanel.setBounds(0, 395, 425, 45);
      this.tab1Panel.add(this.repeaterPanel);
      this.repeaterCombo = new JComboBox<>();
      if ((renderer = this.repeaterCombo.getRenderer()) instanceof BasicComboBoxRenderer) {
         ((BasicComboBoxRenderer)renderer).setHorizontalAlignment(0);
      }

      this.repeaterCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Repeater.0"));
      this.repeaterCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Repeater.1"));
      this.repeaterCombo.addItem(language.getProperty("LEV_ReceptaclePane.combo_Repeater.2"));
      this.repeaterCombo.setSelectedIndex(0);
      this.repeaterCombo.setBounds(260, 12, 155, 25);
      this.repeaterPanel.add(this.repeaterCombo);
      this.controlPanel = new JPanel();
      this.controlPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelControl"), 4, 2, null, null));
      this.controlPanel.setLayout(null);
      this.controlPanel.setBounds(0, 499, 425, 98);
      this.tab1Panel.add(this.controlPanel);
      this.onButton = new JButton(language.getProperty("LEV_ReceptaclePane.btn_ON"));
      this.onButton.setBounds(10, 25, 100, 30);
      this.controlPanel.add(this.onButton);
      // Icon file names are looked up in the language properties, so a language pack can swap the
      // images.
      this.onButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
      this.onButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
      this.onButton.setEnabled(false);
      // These command strings are the keys matched in actionPerformed.
      this.onButton.setActionCommand("on");
      this.offButton = new JButton(language.getProperty("LEV_ReceptaclePane.btn_OFF"));
      this.offButton.setBounds(10, 59, 100, 30);
      this.controlPanel.add(this.offButton);
      this.offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
      this.offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
      this.offButton.setEnabled(false);
      this.offButton.setActionCommand("off");
      this.identButton = new JButton(language.getProperty("LEV_ReceptaclePane.btn_IDENT"));
      this.identButton.setBounds(140, 59, 100, 30);
      this.controlPanel.add(this.identButton);
      this.identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
      this.identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
      this.identButton.setEnabled(false);
      // Identify sends "blink", which first reads blinkField as the activity state.
      this.identButton.setActionCommand("blink");
      this.blinkField = new JTextField();
      this.blinkField.setBounds(260, 59, 80, 30);
      this.controlPanel.add(this.blinkField);
      this.blinkField.setColumns(10);
      this.blinkField.setDocument(new IntegerRangeDocument(2, 99, 0));
      this.blinkField.setHorizontalAlignment(0);
      this.blinkLabel = new JLabel(language.getProperty("LEV_ReceptaclePane.lbl_blinkAmount"));
      // Style 0 is Font.PLAIN, at size 10.
      this.blinkLabel.setFont(new Font("Tahoma", 0, 10));
      this.blinkLabel.setBounds(350, 67, 65, 14);
      this.controlPanel.add(this.blinkLabel);
      this.advancedPanel = new JPanel();
      this.advancedPanel.setBorder(new TitledBorder(null, language.getProperty("LEV_ReceptaclePane.panelFirmare.advanced"), 4, 2, null, null));
      this.advancedPanel.setLayout(null);
      this.advancedPanel.setBounds(0, 450, 425, 45);
      this.tab1Panel.add(this.advancedPanel);
      this.idField = new JTextField();
      this.idField.setBounds(334, 12, 81, 25);
      this.advancedPanel.add(this.idField);
      this.idField.setColumns(10);
      // Not focusable and not editable, so the user can only read the version text.
      this.idField.setFocusable(false);
      this.idField.setBackground(this.backgroundColor);
      this.idField.setForeground(this.foregroundColor);
      this.idField.setEditable(false);
      this.idField.setHorizontalAlignment(0);
      // A password field masks each ID part, and storeToDevice reads its text through getText.
      this.idPart1Field = new JPasswordField();
      this.idPart1Field.setBounds(158, 12, 46, 25);
      this.advancedPanel.add(this.idPart1Field);
      this.idPart1Field.setColumns(10);
      this.idPart1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.idPart1Field.setHorizontalAlignment(0);
      this.idPart2Field = new JPasswordField();
      this.idPart2Field.setBounds(218, 12, 46, 25);
      this.advancedPanel.add(this.idPart2Field);
      this.idPart2Field.setColumns(10);
      this.idPart2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.idPart2Field.setHorizontalAlignment(0);
      this.idPart3Field = new JPasswordField();
      this.idPart3Field.setBounds(278, 12, 46, 25);
      this.advancedPanel.add(this.idPart3Field);
      this.idPart3Field.setColumns(10);
      this.idPart3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
      this.idPart3Field.setHorizontalAlignment(0);
      // Every button sends its action to this pane, which dispatches on the command string.
      this.identButton.addActionListener(this);
      this.offButton.addActionListener(this);
      this.onButton.addActionListener(this);
      this.tab2Panel = new JPanel();
      this.tabbedPane.addTab("#2", null, this.tab2Panel, null);
      this.sensorTable = new SensorList(201);
      this.sensorScroll = this.sensorTable.getScrollPane();
      // Stays locked until loadFromDevice finds a device with an EnOcean ID.
      this.sensorScroll.setEnabled(false);
      this.sensorTable.setDropEnabled(false);
      this.sensorScroll.setBounds(10, 41, 376, 550);
      this.tab2Panel.add(this.sensorScroll);
      this.upButton = new JButton("");
      this.upButton.setBounds(390, 171, 30, 110);
      this.upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
      this.upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
      this.upButton.setEnabled(false);
      this.upButton.setActionCommand("up");
      this.upButton.addActionListener(this);
      this.tab2Panel.setLayout(null);
      this.tab2Panel.add(this.upButton);
      this.downButton = new JButton("");
      this.downButton.setBounds(390, 311, 30, 110);
      this.downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
      this.downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
      this.downButton.setEnabled(false);
      this.downButton.setActionCommand("down");
      this.downButton.addActionListener(this);
      this.tab2Panel.add(this.downButton);
      // refreshList later appends the device's learned-devices value in parentheses to this label
      // text.
      this.sensorsLearnedLabel = new JLabel(language.getProperty("LEV_ReceptaclePane.SensorsLearned"));
      this.sensorsLearnedLabel.setBounds(12, 15, 320, 14);
      this.tab2Panel.add(this.sensorsLearnedLabel);
   }

   @Override
   public final JTabbedPane getTabbedPane() {
      return this.tabbedPane;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      Object source;
      if ((source = event.getSource()) instanceof JComboBox) {
         JComboBox box;
         String actionCommand;
         // A string whose hash matches but whose text differs falls to default and does nothing.
         switch((actionCommand = (box = (JComboBox)source).getActionCommand()).hashCode()) {
         case -1637234894:
            if (actionCommand.equals("occmode")) {
               // Only index 2 enables walkthrough, prefilled with 2.5 minutes, which storeToDevice
               // stores as 5 half-minute steps.
               if (this.occModeCombo.getSelectedIndex() > 1) {
                  this.walkthroughField.setText(Double.toString(2.5));
                  this.walkthroughField.setEnabled(true);
                  this.walkthroughField.setEditable(true);
               } else {
                  // "0.0" is the marker storeToDevice checks to write a walk time of 0 without
                  // parsing.
                  this.walkthroughField.setText("0.0");
                  this.walkthroughField.setEnabled(false);
                  this.walkthroughField.setEditable(false);
               }
               break;
            }
         default:
            break;
         case -993716714:
            if (actionCommand.equals("pcmode")) {
               // Photo cell mode 0 locks the threshold field, but its text is kept and still saved
               // by storeToDevice.
               if (this.photoCellModeCombo.getSelectedIndex() == 0) {
                  this.photoCellThresholdField.setEnabled(false);
                  this.photoCellThresholdField.setEditable(false);
               } else {
                  this.photoCellThresholdField.setEnabled(true);
                  this.photoCellThresholdField.setEditable(true);
               }
            }
         }
      }

   }

   @Override
   public void setDevice(Object item, boolean store) {
      if (store) {
         this.storeToDevice();
      }

      device = (Receptacle)item;
      this.loadFromDevice();
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      switch(event.getActionCommand().hashCode()) {
      case 3551:
         if (event.getActionCommand().equals("on")) {
            device.setTstatOperation(2);
         }
         break;
      case 3739:
         if (event.getActionCommand().equals("up")) {
            this.sensorTable.moveUp(this.sensorTable.getSelectedIndex());
         }
         break;
      case 109935:
         if (event.getActionCommand().equals("off")) {
            device.setTstatOperation(3);
         }
         break;
      case 3089570:
         if (event.getActionCommand().equals("down")) {
            this.sensorTable.moveDown(this.sensorTable.getSelectedIndex());
         }
         break;
      case 93826908:
         if (event.getActionCommand().equals("blink")) {
            // parseInt throws on an empty or non-numeric blink field before either setter runs, so
            // then nothing is sent. Otherwise the activity state is set before the operation that
            // uses it.
            device.setActivityState(Integer.parseInt(this.blinkField.getText()));
            device.setTstatOperation(170);
         }
      }

   }

   @Override
   public void storeToDevice() {
      if (device != null) {
         // A numeric field that does not parse (emptied, or the walk field, whose document refuses
         // the 127.5 of a walk time of 255) keeps the device's value, and the rest are stored.
         device.setOccDelay(ByteUtils.parseIntOr(this.occDelayField.getText(), device.getOccDelay()));
         device.setEgressDelay(ByteUtils.parseIntOr(this.momDelayField.getText(), device.getEgressDelay()));
         device.setOccMode(this.occModeCombo.getSelectedIndex());
         // walk time is stored in half-minute steps
         if (this.walkthroughField.getText().equals("0.0")) {
            device.setWalkTime(0);
         } else {
            // "2.5" gives 2.5 / 0.5 = 5 steps. "3.7" gives 7.4, which the cast cuts to 7.
            // Unparseable text falls back to walkTime * 0.5, and dividing by 0.5 returns the same
            // step count.
            device.setWalkTime((int)(ByteUtils.parseDoubleOr(this.walkthroughField.getText(), device.getWalkTime() * 0.5) / 0.5));
         }

         device.setRepeater(this.repeaterCombo.getSelectedIndex());
         device.setPairing(this.pairingCombo.getSelectedIndex());
         device.setPhotoCell(this.photoCellModeCombo.getSelectedIndex());
         device.setPhotoCellThreshold(ByteUtils.parseIntOr(this.photoCellThresholdField.getText(), device.getPhotoCellThreshold()));

         // A part that does not parse keeps the device's value, and the other parts are stored.
         try {
            device.setSensorType(ByteUtils.parseIntOr(this.idPart1Field.getText(), device.getSensorType()));
            device.setChannel(ByteUtils.parseIntOr(this.idPart2Field.getText(), device.getChannel()));
            device.setReceptOperation(ByteUtils.parseIntOr(this.idPart3Field.getText(), device.getReceptOperation()));
         } catch (Exception e) {
         }

         // This still runs if an ID-part setter throws, because the catch above drops the
         // exception.
         device.setLearnedDevices(this.sensorTable.getSensors());
      }

   }

   @Override
   public void loadFromDevice() {
      if (device != null) {
         this.sensorTable.setSmartDevice(device);
         // An ID of -1 marks a device without an EnOcean ID. The list then refuses drops, gets an
         // empty profile array and cannot be reordered.
         if (device.getEnoceanID() != -1L) {
            this.sensorScroll.setEnabled(true);
            this.sensorTable.setDropEnabled(true);
            this.sensorTable.setSupportedProfiles(device.getProfiles());
            this.upButton.setEnabled(true);
            this.downButton.setEnabled(true);
         } else {
            this.sensorScroll.setEnabled(false);
            this.sensorTable.setDropEnabled(false);
            this.sensorTable.setSupportedProfiles(new String[0]);
            this.upButton.setEnabled(false);
            this.downButton.setEnabled(false);
         }

         this.occDelayField.setText(Integer.toString(device.getOccDelay()));
         this.momDelayField.setText(Integer.toString(device.getEgressDelay()));
         // setSelectedIndex throws IllegalArgumentException for a mode outside 0 to 2. A change
         // here fires itemStateChanged, which prefills walkthrough with 2.5, and the switch below
         // replaces that text with the device's own walk time.
         this.occModeCombo.setSelectedIndex(device.getOccMode());
         switch(device.getOccMode()) {
         case 0:
         case 1:
            this.walkthroughField.setText("0.0");
            this.walkthroughField.setEnabled(false);
            break;
         case 2:
            this.walkthroughField.setEnabled(true);
            // A stored walk time of 5 half-minute steps shows as "2.5".
            Double walkMinutes = (double)device.getWalkTime() * 0.5;
            this.walkthroughField.setText(Double.toString(walkMinutes));
         }

         this.repeaterCombo.setSelectedIndex(device.getRepeater());
         this.pairingCombo.setSelectedIndex(device.getPairing());
         // This change can fire itemStateChanged too, and the block below sets the same enabled
         // state straight from the device value.
         this.photoCellModeCombo.setSelectedIndex(device.getPhotoCell());
         if (device.getPhotoCell() == 0) {
            this.photoCellThresholdField.setEnabled(false);
            this.photoCellThresholdField.setEditable(false);
         } else {
            this.photoCellThresholdField.setEnabled(true);
            this.photoCellThresholdField.setEditable(true);
         }

         this.photoCellThresholdField.setText(Integer.toString(device.getPhotoCellThreshold()));
         // each part is shown zero-padded to three digits
         String tempKey;
         int i;
         // A sensor type of 7 becomes "007" after two passes, and a value that already has three
         // digits is left as it is.
         for(i = (tempKey = Integer.toString(device.getSensorType())).length(); i < 3; ++i) {
            tempKey = "0".concat(String.valueOf(tempKey));
         }

         this.idPart1Field.setText(tempKey);

         for(i = (tempKey = Integer.toString(device.getChannel())).length(); i < 3; ++i) {
            tempKey = "0".concat(String.valueOf(tempKey));
         }

         this.idPart2Field.setText(tempKey);

         for(i = (tempKey = Integer.toString(device.getReceptOperation())).length(); i < 3; ++i) {
            tempKey = "0".concat(String.valueOf(tempKey));
         }

         this.idPart3Field.setText(tempKey);
         this.idField.setText(device.getVersionString());
         // refreshList runs inside the null check because it reads the device to build the label.
         this.sensorTable.setSensors(device.getLearnedDevices());
         this.refreshList();
      }

   }

   @Override
   public final void setDeviceVisible(boolean visible) {
      if (device != null) {
         device.setVisible(visible);
      }

   }

   @Override
   public final void clearSelection() {
      device = null;
      language = AirConfig.getLanguage();
   }

   @Override
   public final void refreshList() {
      this.sensorsLearnedLabel.setText(String.valueOf(language.getProperty("LEV_ReceptaclePane.SensorsLearned")) + " (" + device.getLearnedDevices() + ")");
   }

   @Override
   public final JComboBox<String> getProfileCombo() {
      return null;
   }

   @Override
   public final JCheckBox getEnabledCheckBox() {
      return null;
   }
}
