/*
 * Builds a tabbed Swing settings form and copies values between it and one MsgServerDevice held in
 * a static field that every instance shares. setDevice can first push the form into the previous
 * device, then swaps devices and calls loadFromDevice, which fills the general and timer tabs and,
 * through reloadChannels and loadChannel, the channel tab. Per-channel values move only for the
 * channel recorded on the device: loadChannel turns the channel combo's position into a real
 * channel number and records it, and saveChannel later writes the form back to that recorded
 * channel. Checkbox, button and combo events all go through actionPerformed. The channel combo's
 * listener is detached whenever its items are rebuilt, so a rebuild never triggers a save and
 * load.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.dialog.BoundedDecimalDocument;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.HalfStepDecimalDocument;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.device2.MsgServerDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
 * Settings view for a MsgServerDevice with three tabs: general (channel enable boxes, daylight
 * saving, clock, firmware keys, learn and ident), eight timers each with weekdays, hour and
 * minute, and per-channel settings with a sensor list. storeToDevice and saveChannel write the form to
 * the device, and loadFromDevice and loadChannel read it back. Each conversion in one pair must
 * match its inverse in the other.
 */
public class ThermostatPanel implements TabbedSettingsView, ActionListener, FocusListener {
  
  /**
   * Shared by all instances and read when the class loads, then read again by clearSelection. The
   * constructor looks up every label, tooltip and icon filename once, so text already on screen
   * keeps the language current at construction. Channel combo entries built later by
   * reloadChannels use whatever language is loaded at that time.
   */
  private static Properties language = AirConfig.getLanguage();
  
  /**
   * Holds the sensors of the channel shown in the channel tab. loadChannel fills it from the
   * device for the recorded channel, saveChannel hands its contents back with addDevices, and the
   * up and down buttons move its selected entry.
   */
  private SensorList sensorList;
  private JScrollPane sensorScrollPane;
  /**
   * The only component this view hands out, through getTabbedPane. The constructor adds the
   * general, timer and channel tabs to it in that order.
   */
  private JTabbedPane tabbedPane;
  /**
   * This field is static, so every ThermostatPanel shares one current device. It is null until
   * setDevice and again after clearSelection. storeToDevice, saveChannel and setDeviceVisible do
   * nothing without it, while loadFromDevice, loadChannel and the button handlers use it unchecked.
   */
  private static MsgServerDevice device = null;
  private JButton downButton;
  private JButton upButton;
  /**
   * Colours for the read-only firmware field, read from the configuration when each instance is
   * created.
   */
  private Color background = AirConfig.getColor("mes.firmware.background");
  private Color foreground = AirConfig.getColor("mes.firmware.foreground");
  private JTextField identField;
  private JPasswordField key1Field;
  private JPasswordField key2Field;
  private JPasswordField key3Field;
  private JTextField firmwareField;
  private JButton learnButton;
  private JButton identButton;
  private JTextField baseSetpointField;
  private JTextField setpointOffsetField;
  private JTextField freezeProtField;
  private JTextField upperAvField;
  private JTextField lowerAvField;
  private JTextField pGainField;
  private JTextField iGainField;
  /**
   * Hour, minute, day, month and year of the device clock. Their selected indexes, not their
   * texts, are exchanged with the device. All five are disabled while systimeCheck is ticked.
   */
  private JComboBox<String> hourCombo;
  private JComboBox<String> dayCombo;
  private JComboBox<String> monthCombo;
  private JComboBox<String> yearCombo;
  private JComboBox<String> minuteCombo;
  private JComboBox<String> daylightSavingCombo;
  /**
   * Lists only channels whose matrix entry is set. Its index is therefore a position among enabled
   * channels, not a channel number, and loadChannel converts it.
   */
  private JComboBox<String> channelCombo;
  private JCheckBox systimeCheck;
  /**
   * The seven weekday arrays, timerHourCombos and timerMinuteCombos are indexed by timer from 0 to
   * 7. Entry i of each sits in timer panel i + 1.
   */
  private JCheckBox[] mondayChecks = new JCheckBox[8];
  private JCheckBox[] tuesdayChecks = new JCheckBox[8];
  private JCheckBox[] wednesdayChecks = new JCheckBox[8];
  private JCheckBox[] thursdayChecks = new JCheckBox[8];
  private JCheckBox[] fridayChecks = new JCheckBox[8];
  private JCheckBox[] saturdayChecks = new JCheckBox[8];
  private JCheckBox[] sundayChecks = new JCheckBox[8];
  /**
   * Entry i is bit i of the per-channel index mask that saveChannel builds and loadChannel splits
   * up. The box labelled "1" is bit 0 (value 1) and the box labelled "8" is bit 7 (value 128).
   */
  private JCheckBox[] channelFlagChecks = new JCheckBox[8];
  private JLabel[] weekdayLabels = new JLabel[8];
  private JLabel[] timerHourLabels = new JLabel[8];
  private JLabel[] timerMinuteLabels = new JLabel[8];
  /**
   * Each combo holds 0 to 23 or 0 to 59, so the selected index equals the hour or minute sent to
   * the device.
   */
  private JComboBox<String>[] timerHourCombos = new JComboBox[8];
  private JComboBox<String>[] timerMinuteCombos = new JComboBox[8];
  private JCheckBox heatingCheck;
  private JCheckBox coolingCheck;
  private JCheckBox invertChangeOverCheck;
  private JComboBox<String> typeCombo;
  private JComboBox<String> partyCombo;
  private JComboBox<String> sensorFailureCombo;
  private JComboBox<String> intervalCombo;
  private JTextField nightSetbackField;
  /**
   * Box i, labelled i + 1, mirrors entry i of the device channel matrix. reloadChannels enables
   * only the first getChannelAmount boxes.
   */
  private JCheckBox[] channelChecks = new JCheckBox[32];
  private JLabel hourLabel;
  private JPanel channelTab;
  private JPanel channelSettingsPanel;
  private JPanel timerTab;
  private JPanel daylightPanel;
  private JPanel channelSelectPanel;
  private JPanel generalTab;
  private JPanel timerPanel1;
  private JPanel timerPanel2;
  private JPanel timerPanel3;
  private JPanel timerPanel4;
  private JPanel timerPanel5;
  private JPanel timerPanel6;
  private JPanel timerPanel7;
  private JPanel timerPanel8;
  private JPanel timePanel;
  private JPanel firmwarePanel;
  private JPanel controlPanel;
  private JLabel lowerActuatingVariableLabel;
  private JLabel upperActuatingVariableLabel;
  private JPanel indexPanel;
  private JTextField changeOverField;
  
  /**
   * Lays out every component with absolute bounds, because each panel uses a null layout. A
   * component added without setBounds would have zero size and stay invisible. Only structure and
   * defaults are set here. No device is attached, the ident, learn, up and down buttons start
   * disabled, and the channel combo has no entries and no listener until loadFromDevice runs.
   */
  public ThermostatPanel() {
    // The constant 1 is SwingConstants.TOP, which places the tab titles above the content.
    this.tabbedPane = new JTabbedPane(1);
    this.tabbedPane.setBounds(5, 5, 430, 627);
    this.sensorList = new SensorList(403);
    this.sensorScrollPane = this.sensorList.getScrollPane();
    // The sensor list starts without drop support. loadFromDevice turns it on only for a device with
    // an EnOcean ID.
    this.sensorScrollPane.setEnabled(false);
    this.sensorList.setDropEnabled(false);
    this.sensorScrollPane.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.sensorPane.Tooltip"));
    this.sensorScrollPane.setBounds(10, 401, 376, 188);
    this.generalTab = new JPanel();
    this.tabbedPane.addTab(language.getProperty("TKO_STCMSGSVRPane.genericPane.Title"), null, this.generalTab, null);
    this.generalTab.setLayout(null);
    this.daylightPanel = new JPanel();
    this.daylightPanel.setLayout(null);
    // In this constructor the TitledBorder arguments 4 and 2 mean LEADING justification and TOP
    // position. Each title therefore sits on the top edge at the leading side.
    this.daylightPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.dlSavingsPane.Title"), 4, 2, null, null));
    this.daylightPanel.setBounds(0, 153, 425, 70);
    this.generalTab.add(this.daylightPanel);
    this.daylightSavingCombo = new JComboBox();
    // storeToDevice sends the selected index itself, so item order is the order of stored values.
    this.daylightSavingCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.dlSavingsPane.combo_DaylightSavings.0"));
    this.daylightSavingCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.dlSavingsPane.combo_DaylightSavings.1"));
    this.daylightSavingCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.dlSavingsPane.combo_DaylightSavings.2"));
    this.daylightSavingCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.dlSavingsPane.combo_DaylightSavings.Tooltip"));
    this.daylightSavingCombo.setBounds(211, 22, 172, 30);
    ListCellRenderer<?> renderer5;
    // The cast is guarded because the look and feel decides the renderer class. With any other
    // renderer the items keep their default alignment. The same guard is repeated for every combo
    // below.
    if ((renderer5 = this.daylightSavingCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer5).setHorizontalAlignment(0);
    this.daylightPanel.add(this.daylightSavingCombo);
    this.controlPanel = new JPanel();
    this.controlPanel.setLayout(null);
    this.controlPanel.setToolTipText(null);
    this.controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.Title"), 4, 2, null, null));
    this.controlPanel.setBounds(0, 455, 425, 117);
    this.generalTab.add(this.controlPanel);
    this.identButton = new JButton(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_ident.Title"));
    this.identButton.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_ident.Tooltip"));
    // Icon files are looked up by key in the language properties, so those properties must also
    // supply the icon filenames.
    this.identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
    this.identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
    // Stays off until loadFromDevice sees a device with an EnOcean ID.
    this.identButton.setEnabled(false);
    this.identButton.setActionCommand("ident");
    this.identButton.addActionListener(this);
    this.identButton.setBounds(236, 70, 100, 30);
    this.controlPanel.add(this.identButton);
    this.learnButton = new JButton(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_lrn.Title"));
    this.learnButton.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.controlPane.btn_lrn.Tooltip"));
    this.learnButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn"))));
    this.learnButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_learn_h"))));
    this.learnButton.setEnabled(false);
    this.learnButton.setActionCommand("lrn");
    this.learnButton.addActionListener(this);
    this.learnButton.setBounds(10, 70, 100, 30);
    this.controlPanel.add(this.learnButton);
    this.identField = new JTextField();
    this.identField.setToolTipText(null);
    this.identField.setHorizontalAlignment(0);
    this.identField.setColumns(10);
    // Once a device has an ID, loadFromDevice replaces this document with IntegerRangeDocument(3,
    // 255, 0) and sets "3".
    this.identField.setDocument(new IntegerRangeDocument(2, 99, 0));
    this.identField.setBounds(346, 70, 40, 30);
    this.identField.setEnabled(false);
    this.controlPanel.add(this.identField);
    this.firmwarePanel = new JPanel();
    this.firmwarePanel.setLayout(null);
    this.firmwarePanel.setToolTipText(null);
    this.firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.Title"), 4, 2, null, null));
    this.firmwarePanel.setBounds(0, 363, 425, 81);
    this.generalTab.add(this.firmwarePanel);
    // The key fields show three-digit padded values from loadFromDevice and are parsed back as
    // integers in storeToDevice.
    this.key1Field = new JPasswordField();
    this.key1Field.setHorizontalAlignment(0);
    this.key1Field.setColumns(10);
    this.key1Field.setBounds(95, 40, 45, 30);
    this.firmwarePanel.add(this.key1Field);
    this.key2Field = new JPasswordField();
    this.key2Field.setHorizontalAlignment(0);
    this.key2Field.setColumns(10);
    this.key2Field.setBounds(155, 40, 45, 30);
    this.firmwarePanel.add(this.key2Field);
    this.key3Field = new JPasswordField();
    this.key3Field.setHorizontalAlignment(0);
    this.key3Field.setColumns(10);
    this.key3Field.setBounds(215, 40, 45, 30);
    this.firmwarePanel.add(this.key3Field);
    this.firmwareField = new JTextField();
    this.firmwareField.setHorizontalAlignment(0);
    this.firmwareField.setBackground(this.background);
    this.firmwareField.setForeground(this.foreground);
    // Read-only; loadFromDevice fills it with the device's version string.
    this.firmwareField.setFocusable(false);
    this.firmwareField.setEditable(false);
    this.firmwareField.setColumns(10);
    this.firmwareField.setBounds(285, 40, 100, 30);
    this.firmwarePanel.add(this.firmwareField);
    JLabel lblKey1;
    (lblKey1 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key1"))).setBounds(95, 20, 46, 14);
    this.firmwarePanel.add(lblKey1);
    JLabel lblKey2;
    (lblKey2 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key2"))).setBounds(155, 20, 46, 14);
    this.firmwarePanel.add(lblKey2);
    JLabel lblKey3;
    (lblKey3 = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.firmwarePane.lbl_key3"))).setBounds(215, 20, 46, 14);
    this.firmwarePanel.add(lblKey3);
    this.channelSelectPanel = new JPanel();
    this.channelSelectPanel.setLayout(null);
    this.channelSelectPanel.setToolTipText(null);
    this.channelSelectPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.channelPane.Title"), 4, 2, null, null));
    this.channelSelectPanel.setBounds(0, 0, 425, 144);
    this.generalTab.add(this.channelSelectPanel);
    // The boxes are placed column by column, four rows each. The array index, not the screen
    // position, decides which matrix entry a box stands for, and box i carries the label i + 1.
    this.channelChecks[0] = new JCheckBox("1");
    this.channelChecks[0].setBounds(39, 23, 42, 23);
    this.channelChecks[1] = new JCheckBox("2");
    this.channelChecks[1].setBounds(39, 49, 42, 23);
    this.channelChecks[2] = new JCheckBox("3");
    this.channelChecks[2].setBounds(39, 75, 42, 23);
    this.channelChecks[3] = new JCheckBox("4");
    this.channelChecks[3].setBounds(39, 101, 42, 23);
    this.channelChecks[4] = new JCheckBox("5");
    this.channelChecks[4].setBounds(83, 23, 42, 23);
    this.channelChecks[5] = new JCheckBox("6");
    this.channelChecks[5].setBounds(83, 49, 42, 23);
    this.channelChecks[6] = new JCheckBox("7");
    this.channelChecks[6].setBounds(83, 75, 42, 23);
    this.channelChecks[7] = new JCheckBox("8");
    this.channelChecks[7].setBounds(83, 101, 42, 23);
    this.channelChecks[8] = new JCheckBox("9");
    this.channelChecks[8].setBounds(127, 23, 42, 23);
    this.channelChecks[9] = new JCheckBox("10");
    this.channelChecks[9].setBounds(127, 49, 43, 23);
    this.channelChecks[10] = new JCheckBox("11");
    this.channelChecks[10].setBounds(127, 75, 43, 23);
    this.channelChecks[11] = new JCheckBox("12");
    this.channelChecks[11].setBounds(171, 23, 43, 23);
    this.channelChecks[12] = new JCheckBox("13");
    this.channelChecks[12].setBounds(127, 101, 43, 23);
    this.channelChecks[13] = new JCheckBox("14");
    this.channelChecks[13].setBounds(171, 49, 43, 23);
    this.channelChecks[14] = new JCheckBox("15");
    this.channelChecks[14].setBounds(171, 75, 43, 23);
    this.channelChecks[15] = new JCheckBox("16");
    this.channelChecks[15].setBounds(171, 101, 43, 23);
    this.channelChecks[16] = new JCheckBox("17");
    this.channelChecks[16].setBounds(215, 23, 43, 23);
    this.channelChecks[17] = new JCheckBox("18");
    this.channelChecks[17].setBounds(215, 49, 43, 23);
    this.channelChecks[18] = new JCheckBox("19");
    this.channelChecks[18].setBounds(215, 75, 43, 23);
    this.channelChecks[19] = new JCheckBox("20");
    this.channelChecks[19].setBounds(215, 101, 43, 23);
    this.channelChecks[20] = new JCheckBox("21");
    this.channelChecks[20].setBounds(259, 23, 43, 23);
    this.channelChecks[21] = new JCheckBox("22");
    this.channelChecks[21].setBounds(259, 49, 43, 23);
    this.channelChecks[22] = new JCheckBox("23");
    this.channelChecks[22].setBounds(259, 75, 43, 23);
    this.channelChecks[23] = new JCheckBox("24");
    this.channelChecks[23].setBounds(259, 101, 43, 23);
    this.channelChecks[24] = new JCheckBox("25");
    this.channelChecks[24].setBounds(303, 23, 43, 23);
    this.channelChecks[25] = new JCheckBox("26");
    this.channelChecks[25].setBounds(303, 49, 43, 23);
    this.channelChecks[26] = new JCheckBox("27");
    this.channelChecks[26].setBounds(303, 75, 43, 23);
    this.channelChecks[27] = new JCheckBox("28");
    this.channelChecks[27].setBounds(303, 101, 43, 23);
    this.channelChecks[28] = new JCheckBox("29");
    this.channelChecks[28].setBounds(347, 23, 43, 23);
    this.channelChecks[29] = new JCheckBox("30");
    this.channelChecks[29].setBounds(347, 49, 43, 23);
    this.channelChecks[30] = new JCheckBox("31");
    this.channelChecks[30].setBounds(347, 75, 43, 23);
    this.channelChecks[31] = new JCheckBox("32");
    this.channelChecks[31].setBounds(347, 101, 43, 23);
    // All 32 start ticked and report as "channel". loadFromDevice later sets them from the device
    // matrix.
    for (int i = 0; i < this.channelChecks.length; i++) {
      this.channelSelectPanel.add(this.channelChecks[i]);
      this.channelChecks[i].setSelected(true);
      this.channelChecks[i].setActionCommand("channel");
      this.channelChecks[i].addActionListener(this);
    }
    this.timePanel = new JPanel();
    this.timePanel.setLayout(null);
    this.timePanel.setToolTipText(null);
    this.timePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.Title"), 4, 2, null, null));
    this.timePanel.setBounds(0, 234, 425, 118);
    this.generalTab.add(this.timePanel);
    this.systimeCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.cb_SysTime.Title"));
    this.systimeCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.cb_SysTime.Tooltip"));
    this.systimeCheck.setBounds(6, 21, 128, 23);
    this.systimeCheck.setActionCommand("systime");
    this.systimeCheck.addActionListener(this);
    this.timePanel.add(this.systimeCheck);
    this.hourCombo = new JComboBox();
    // The index equals the hour, as storeToDevice and loadFromDevice use it directly.
    for (int i = 0; i < 24; i++)
      this.hourCombo.addItem(String.valueOf(i)); 
    this.hourCombo.setBounds(196, 20, 65, 25);
    ListCellRenderer<?> renderer6;
    if ((renderer6 = this.hourCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer6).setHorizontalAlignment(0);
    this.timePanel.add(this.hourCombo);
    this.monthCombo = new JComboBox();
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.0"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.1"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.2"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.3"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.4"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.5"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.6"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.7"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.8"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.9"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.10"));
    this.monthCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.combo_Month.11"));
    this.monthCombo.setBounds(178, 82, 115, 25);
    ListCellRenderer<?> renderer1;
    if ((renderer1 = this.monthCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer1).setHorizontalAlignment(0);
    this.timePanel.add(this.monthCombo);
    this.yearCombo = new JComboBox();
    // Entry i reads 2000 + i for i from 0 to 99. The index that storeToDevice sends is therefore
    // the number of years since 2000.
    for (int i = 0; i < 100; i++)
      this.yearCombo.addItem(new StringBuilder().append(i + 2000).toString()); 
    this.yearCombo.setBounds(302, 82, 83, 25);
    ListCellRenderer<?> renderer2;
    if ((renderer2 = this.yearCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer2).setHorizontalAlignment(0);
    this.timePanel.add(this.yearCombo);
    this.minuteCombo = new JComboBox();
    for (int i = 0; i < 60; i++)
      this.minuteCombo.addItem(String.valueOf(i)); 
    this.minuteCombo.setBounds(320, 20, 65, 25);
    ListCellRenderer<?> renderer3;
    if ((renderer3 = this.minuteCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer3).setHorizontalAlignment(0);
    this.timePanel.add(this.minuteCombo);
    this.dayCombo = new JComboBox();
    // Entries run from 1 to 31 at indexes 0 to 30. That is why storeToDevice adds one to the index
    // and loadFromDevice subtracts one.
    for (int i = 1; i < 32; i++)
      this.dayCombo.addItem(String.valueOf(i)); 
    this.dayCombo.setBounds(110, 82, 58, 25);
    ListCellRenderer<?> renderer4;
    if ((renderer4 = this.dayCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer4).setHorizontalAlignment(0);
    this.timePanel.add(this.dayCombo);
    JLabel lbl_GDay;
    (lbl_GDay = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.lbl_Day"))).setBounds(110, 64, 58, 14);
    this.timePanel.add(lbl_GDay);
    JLabel lbl_GMonth;
    (lbl_GMonth = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.lbl_Month"))).setBounds(178, 64, 115, 14);
    this.timePanel.add(lbl_GMonth);
    JLabel lbl_GYear;
    (lbl_GYear = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.lbl_Year"))).setBounds(302, 64, 83, 14);
    this.timePanel.add(lbl_GYear);
    JLabel lbl_GMinute;
    (lbl_GMinute = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.lbl_Minute"))).setHorizontalAlignment(4);
    lbl_GMinute.setBounds(264, 25, 46, 14);
    this.timePanel.add(lbl_GMinute);
    this.hourLabel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.genericPane.timePane.lbl_Hour"));
    this.hourLabel.setHorizontalAlignment(4);
    this.hourLabel.setBounds(140, 25, 46, 14);
    this.timePanel.add(this.hourLabel);
    this.timerTab = new JPanel();
    this.tabbedPane.addTab(language.getProperty("TKO_STCMSGSVRPane.timerPane.Title"), null, this.timerTab, null);
    this.timerTab.setLayout(null);
    this.timerPanel1 = new JPanel();
    this.timerPanel1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct1Pane.Title"), 4, 2, null, null));
    // Each timer panel is 65 pixels high, and the eight are stacked 70 pixels apart starting at
    // 21. The rows can share identical inner bounds because only their panel differs.
    this.timerPanel1.setBounds(0, 21, 425, 65);
    this.timerTab.add(this.timerPanel1);
    this.timerPanel1.setLayout(null);
    this.timerPanel2 = new JPanel();
    this.timerPanel2.setLayout(null);
    this.timerPanel2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct2Pane.Title"), 4, 2, null, null));
    this.timerPanel2.setBounds(0, 91, 425, 65);
    this.timerTab.add(this.timerPanel2);
    this.timerPanel3 = new JPanel();
    this.timerPanel3.setLayout(null);
    this.timerPanel3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct3Pane.Title"), 4, 2, null, null));
    this.timerPanel3.setBounds(0, 161, 425, 65);
    this.timerTab.add(this.timerPanel3);
    this.timerPanel4 = new JPanel();
    this.timerPanel4.setLayout(null);
    this.timerPanel4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct4Pane.Title"), 4, 2, null, null));
    this.timerPanel4.setBounds(0, 231, 425, 65);
    this.timerTab.add(this.timerPanel4);
    this.timerPanel5 = new JPanel();
    this.timerPanel5.setLayout(null);
    this.timerPanel5.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct5Pane.Title"), 4, 2, null, null));
    this.timerPanel5.setBounds(0, 301, 425, 65);
    this.timerTab.add(this.timerPanel5);
    this.timerPanel6 = new JPanel();
    this.timerPanel6.setLayout(null);
    this.timerPanel6.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct6Pane.Title"), 4, 2, null, null));
    this.timerPanel6.setBounds(0, 371, 425, 65);
    this.timerTab.add(this.timerPanel6);
    this.timerPanel7 = new JPanel();
    this.timerPanel7.setLayout(null);
    this.timerPanel7.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct7Pane.Title"), 4, 2, null, null));
    this.timerPanel7.setBounds(0, 441, 425, 65);
    this.timerTab.add(this.timerPanel7);
    this.timerPanel8 = new JPanel();
    this.timerPanel8.setLayout(null);
    this.timerPanel8.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.timerPane.ct8Pane.Title"), 4, 2, null, null));
    this.timerPanel8.setBounds(0, 511, 425, 65);
    this.timerTab.add(this.timerPanel8);
    // Creates one row of controls per timer. The loop only creates them. The statements after it
    // add row i to timer panel i + 1, and every row reuses the same bounds because it lives in its
    // own panel.
    for (int i = 0; i < this.mondayChecks.length; i++) {

    	this.mondayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Monday.Title"));
    	this.mondayChecks[i].setBounds(3, 35, 40, 23);
    	this.mondayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.tuesdayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Tuesday.Title"));
    	this.tuesdayChecks[i].setBounds(45, 35, 40, 23);
    	this.tuesdayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.wednesdayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Wednesday.Title"));
    	this.wednesdayChecks[i].setBounds(87, 35, 41, 23);
    	this.wednesdayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.thursdayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Thursday.Title"));
    	this.thursdayChecks[i].setBounds(129, 35, 40, 23);
    	this.thursdayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.fridayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Friday.Title"));
    	this.fridayChecks[i].setBounds(168, 35, 40, 23);
    	this.fridayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.saturdayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Saturday.Title"));
    	this.saturdayChecks[i].setBounds(210, 35, 40, 23);
    	this.saturdayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.sundayChecks[i] = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.timerPane.cb_Sunday.Title"));
    	this.sundayChecks[i].setBounds(252, 35, 40, 23);
    	this.sundayChecks[i].setFont(new Font("Tahoma", 0, 8));
    	this.timerHourCombos[i] = new JComboBox();
    	this.timerHourCombos[i].setBounds(360, 12, 55, 20);
    	for (int x = 0; x < 24; x++)
    		this.timerHourCombos[i].addItem(String.valueOf(x));
    	ListCellRenderer<?> rendererH;
    	if ((rendererH =  this.timerHourCombos[i].getRenderer()) instanceof BasicComboBoxRenderer)
    		((BasicComboBoxRenderer)rendererH).setHorizontalAlignment(0);
    	this.timerMinuteCombos[i] = new JComboBox();
    	this.timerMinuteCombos[i].setBounds(360, 38, 55, 20);
    	for (int x = 0; x < 60; x++)
    		this.timerMinuteCombos[i].addItem(String.valueOf(x));
    	ListCellRenderer<?> rendererM;
    	if ((rendererM = this.timerMinuteCombos[i].getRenderer()) instanceof BasicComboBoxRenderer)
    		((BasicComboBoxRenderer)rendererM).setHorizontalAlignment(0);
    	this.weekdayLabels[i] = new JLabel(language.getProperty("TKO_STCMSGSVRPane.timerPane.lbl_Weekday"));
    	this.weekdayLabels[i].setBounds(0, 12, 285, 20);
    	this.weekdayLabels[i].setHorizontalAlignment(0);
    	this.timerHourLabels[i] = new JLabel(language.getProperty("TKO_STCMSGSVRPane.timerPane.lbl_Hour"));
    	this.timerHourLabels[i].setBounds(305, 12, 46, 20);
    	this.timerHourLabels[i].setHorizontalAlignment(4);
    	this.timerMinuteLabels[i] = new JLabel(language.getProperty("TKO_STCMSGSVRPane.timerPane.lbl_Minute"));
    	this.timerMinuteLabels[i].setBounds(305, 38, 46, 20);
    	this.timerMinuteLabels[i].setHorizontalAlignment(4);
    } 
    this.timerPanel1.add(this.mondayChecks[0]);
    this.timerPanel1.add(this.tuesdayChecks[0]);
    this.timerPanel1.add(this.wednesdayChecks[0]);
    this.timerPanel1.add(this.thursdayChecks[0]);
    this.timerPanel1.add(this.fridayChecks[0]);
    this.timerPanel1.add(this.saturdayChecks[0]);
    this.timerPanel1.add(this.sundayChecks[0]);
    this.timerPanel1.add(this.timerHourCombos[0]);
    this.timerPanel1.add(this.timerMinuteCombos[0]);
    this.timerPanel1.add(this.weekdayLabels[0]);
    this.timerPanel1.add(this.timerHourLabels[0]);
    this.timerPanel1.add(this.timerMinuteLabels[0]);
    this.timerPanel2.add(this.mondayChecks[1]);
    this.timerPanel2.add(this.tuesdayChecks[1]);
    this.timerPanel2.add(this.wednesdayChecks[1]);
    this.timerPanel2.add(this.thursdayChecks[1]);
    this.timerPanel2.add(this.fridayChecks[1]);
    this.timerPanel2.add(this.saturdayChecks[1]);
    this.timerPanel2.add(this.sundayChecks[1]);
    this.timerPanel2.add(this.timerHourCombos[1]);
    this.timerPanel2.add(this.timerMinuteCombos[1]);
    this.timerPanel2.add(this.weekdayLabels[1]);
    this.timerPanel2.add(this.timerHourLabels[1]);
    this.timerPanel2.add(this.timerMinuteLabels[1]);
    this.timerPanel3.add(this.mondayChecks[2]);
    this.timerPanel3.add(this.tuesdayChecks[2]);
    this.timerPanel3.add(this.wednesdayChecks[2]);
    this.timerPanel3.add(this.thursdayChecks[2]);
    this.timerPanel3.add(this.fridayChecks[2]);
    this.timerPanel3.add(this.saturdayChecks[2]);
    this.timerPanel3.add(this.sundayChecks[2]);
    this.timerPanel3.add(this.timerHourCombos[2]);
    this.timerPanel3.add(this.timerMinuteCombos[2]);
    this.timerPanel3.add(this.weekdayLabels[2]);
    this.timerPanel3.add(this.timerHourLabels[2]);
    this.timerPanel3.add(this.timerMinuteLabels[2]);
    this.timerPanel4.add(this.mondayChecks[3]);
    this.timerPanel4.add(this.tuesdayChecks[3]);
    this.timerPanel4.add(this.wednesdayChecks[3]);
    this.timerPanel4.add(this.thursdayChecks[3]);
    this.timerPanel4.add(this.fridayChecks[3]);
    this.timerPanel4.add(this.saturdayChecks[3]);
    this.timerPanel4.add(this.sundayChecks[3]);
    this.timerPanel4.add(this.timerHourCombos[3]);
    this.timerPanel4.add(this.timerMinuteCombos[3]);
    this.timerPanel4.add(this.weekdayLabels[3]);
    this.timerPanel4.add(this.timerHourLabels[3]);
    this.timerPanel4.add(this.timerMinuteLabels[3]);
    this.timerPanel5.add(this.mondayChecks[4]);
    this.timerPanel5.add(this.tuesdayChecks[4]);
    this.timerPanel5.add(this.wednesdayChecks[4]);
    this.timerPanel5.add(this.thursdayChecks[4]);
    this.timerPanel5.add(this.fridayChecks[4]);
    this.timerPanel5.add(this.saturdayChecks[4]);
    this.timerPanel5.add(this.sundayChecks[4]);
    this.timerPanel5.add(this.timerHourCombos[4]);
    this.timerPanel5.add(this.timerMinuteCombos[4]);
    this.timerPanel5.add(this.weekdayLabels[4]);
    this.timerPanel5.add(this.timerHourLabels[4]);
    this.timerPanel5.add(this.timerMinuteLabels[4]);
    this.timerPanel6.add(this.mondayChecks[5]);
    this.timerPanel6.add(this.tuesdayChecks[5]);
    this.timerPanel6.add(this.wednesdayChecks[5]);
    this.timerPanel6.add(this.thursdayChecks[5]);
    this.timerPanel6.add(this.fridayChecks[5]);
    this.timerPanel6.add(this.saturdayChecks[5]);
    this.timerPanel6.add(this.sundayChecks[5]);
    this.timerPanel6.add(this.timerHourCombos[5]);
    this.timerPanel6.add(this.timerMinuteCombos[5]);
    this.timerPanel6.add(this.weekdayLabels[5]);
    this.timerPanel6.add(this.timerHourLabels[5]);
    this.timerPanel6.add(this.timerMinuteLabels[5]);
    this.timerPanel7.add(this.mondayChecks[6]);
    this.timerPanel7.add(this.tuesdayChecks[6]);
    this.timerPanel7.add(this.wednesdayChecks[6]);
    this.timerPanel7.add(this.thursdayChecks[6]);
    this.timerPanel7.add(this.fridayChecks[6]);
    this.timerPanel7.add(this.saturdayChecks[6]);
    this.timerPanel7.add(this.sundayChecks[6]);
    this.timerPanel7.add(this.timerHourCombos[6]);
    this.timerPanel7.add(this.timerMinuteCombos[6]);
    this.timerPanel7.add(this.weekdayLabels[6]);
    this.timerPanel7.add(this.timerHourLabels[6]);
    this.timerPanel7.add(this.timerMinuteLabels[6]);
    this.timerPanel8.add(this.mondayChecks[7]);
    this.timerPanel8.add(this.tuesdayChecks[7]);
    this.timerPanel8.add(this.wednesdayChecks[7]);
    this.timerPanel8.add(this.thursdayChecks[7]);
    this.timerPanel8.add(this.fridayChecks[7]);
    this.timerPanel8.add(this.saturdayChecks[7]);
    this.timerPanel8.add(this.sundayChecks[7]);
    this.timerPanel8.add(this.timerHourCombos[7]);
    this.timerPanel8.add(this.timerMinuteCombos[7]);
    this.timerPanel8.add(this.weekdayLabels[7]);
    this.timerPanel8.add(this.timerHourLabels[7]);
    this.timerPanel8.add(this.timerMinuteLabels[7]);
    this.channelTab = new JPanel();
    this.tabbedPane.addTab(language.getProperty("TKO_STCMSGSVRPane.channelPane.Title"), null, this.channelTab, null);
    this.channelTab.setLayout(null);
    this.channelSettingsPanel = new JPanel();
    this.channelSettingsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.Title"), 4, 2, null, null));
    this.channelSettingsPanel.setBounds(10, 35, 405, 342);
    this.channelTab.add(this.channelSettingsPanel);
    this.channelSettingsPanel.setLayout(null);
    // In saveChannel and loadChannel, index 0 means pump interlock off and index 1 means on, so
    // the two entries must stay in this order.
    this.typeCombo = new JComboBox();
    this.typeCombo.setBounds(265, 15, 130, 20);
    this.typeCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.0"));
    this.typeCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.1"));
    this.typeCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Type.Tooltip"));
    ListCellRenderer<?> renderer33;
    if ((renderer33 = this.typeCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer33).setHorizontalAlignment(0);
    this.channelSettingsPanel.add(this.typeCombo);
    // The selected index, 0 to 6, is the party value stored per channel. loadChannel selects the
    // stored value as an index, so a stored value above 6 makes setSelectedIndex throw.
    this.partyCombo = new JComboBox();
    this.partyCombo.setBounds(265, 255, 130, 20);
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.0"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.1"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.2"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.3"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.4"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.5"));
    this.partyCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.6"));
    this.partyCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Party.Tooltip"));
    ListCellRenderer<?> renderer34;
    if ((renderer34 = this.partyCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer34).setHorizontalAlignment(0);
    this.channelSettingsPanel.add(this.partyCombo);
    // Index 0 is the text entry that saveChannel sends as 255. Indexes 1 to 101 show 0 to 100 and
    // are sent as index minus one, so index 21 shows "20" and stores 20.
    this.sensorFailureCombo = new JComboBox();
    this.sensorFailureCombo.setBounds(265, 285, 130, 20);
    this.sensorFailureCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_SensorFailure.0"));
    this.sensorFailureCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_SensorFailure.Tooltip"));
    for (int i = 0; i < 101; i++)
      this.sensorFailureCombo.addItem(String.valueOf(i));
    ListCellRenderer<?> renderer35;
    if ((renderer35 = this.sensorFailureCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer35).setHorizontalAlignment(0);
    this.channelSettingsPanel.add(this.sensorFailureCombo);
    // The selected index, 0 to 3, is sent unchanged as the send interval.
    this.intervalCombo = new JComboBox();
    this.intervalCombo.setBounds(265, 315, 130, 20);
    this.intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.0"));
    this.intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.1"));
    this.intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.2"));
    this.intervalCombo.addItem(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.3"));
    this.intervalCombo.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.combo_Interval.Tooltip"));
    ListCellRenderer<?> renderer36;
    if ((renderer36 = this.intervalCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer36).setHorizontalAlignment(0);
    this.channelSettingsPanel.add(this.intervalCombo);
    JLabel lblType;
    (lblType = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_Type"))).setHorizontalAlignment(4);
    lblType.setBounds(209, 18, 46, 14);
    this.channelSettingsPanel.add(lblType);
    // Together with coolingCheck this encodes one per-channel value. Both ticked store 2 and
    // cooling alone stores 1. Heating alone or neither stores 0, which loadChannel shows as
    // heating alone.
    this.heatingCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Heating.Title"));
    this.heatingCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Heating.Tooltip"));
    this.heatingCheck.setBounds(6, 27, 97, 23);
    this.channelSettingsPanel.add(this.heatingCheck);
    this.coolingCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Cooling.Title"));
    this.coolingCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_Cooling.Tooltip"));
    this.coolingCheck.setBounds(6, 45, 97, 23);
    this.channelSettingsPanel.add(this.coolingCheck);
    this.invertChangeOverCheck = new JCheckBox(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_InvertChangeOver.Title"));
    this.invertChangeOverCheck.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.cb_InvertChangeOver.Tooltip"));
    this.invertChangeOverCheck.setBounds(6, 76, 145, 23);
    this.channelSettingsPanel.add(this.invertChangeOverCheck);
    this.baseSetpointField = new JTextField();
    this.baseSetpointField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_BaseSetpoint.Tooltip"));
    this.baseSetpointField.setHorizontalAlignment(0);
    // The focus listener added next raises entries below 15 to "15.0" and appends ".0" to whole
    // numbers when the field loses focus.
    this.baseSetpointField.setDocument(new BoundedDecimalDocument(false, 30.0D, 1));
    this.baseSetpointField.addFocusListener(this);
    this.baseSetpointField.setBounds(265, 45, 109, 20);
    this.channelSettingsPanel.add(this.baseSetpointField);
    this.baseSetpointField.setColumns(10);
    JLabel lblBaseSetpoint;
    (lblBaseSetpoint = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_BaseSetpoint"))).setHorizontalAlignment(4);
    lblBaseSetpoint.setBounds(131, 49, 124, 14);
    this.channelSettingsPanel.add(lblBaseSetpoint);
    this.setpointOffsetField = new JTextField();
    this.setpointOffsetField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_SetpointOffset.Tooltip"));
    this.setpointOffsetField.setHorizontalAlignment(0);
    this.setpointOffsetField.setDocument(new IntegerRangeDocument(2, 10));
    this.setpointOffsetField.setColumns(10);
    this.setpointOffsetField.setBounds(265, 75, 109, 20);
    this.channelSettingsPanel.add(this.setpointOffsetField);
    JLabel lblSetpointOffset;
    (lblSetpointOffset = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SetpointOffset"))).setHorizontalAlignment(4);
    lblSetpointOffset.setBounds(131, 80, 124, 14);
    this.channelSettingsPanel.add(lblSetpointOffset);
    this.freezeProtField = new JTextField();
    this.freezeProtField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_FreezeProt.Tooltip"));
    this.freezeProtField.setHorizontalAlignment(0);
    this.freezeProtField.setDocument(new IntegerRangeDocument(2, 10));
    this.freezeProtField.setColumns(10);
    // Values below 5 are raised to 5 by focusLost. setpointOffsetField above has no focus listener
    // and gets no such limit.
    this.freezeProtField.addFocusListener(this);

    this.freezeProtField.setBounds(265, 105, 109, 20);
    this.channelSettingsPanel.add(this.freezeProtField);
    JLabel lblFreezeProtection;
    (lblFreezeProtection = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_FreezeProt"))).setHorizontalAlignment(4);
    lblFreezeProtection.setBounds(131, 108, 124, 14);
    this.channelSettingsPanel.add(lblFreezeProtection);
    this.upperAvField = new JTextField();
    this.upperAvField.setHorizontalAlignment(0);
    this.upperAvField.setColumns(10);
    this.upperAvField.setBounds(265, 195, 109, 20);
    this.upperAvField.setDocument(new IntegerRangeDocument(3, 100));
    this.upperAvField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_UpperAV.Tooltip"));
    this.channelSettingsPanel.add(this.upperAvField);
    this.upperActuatingVariableLabel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_UpperActuatingVariable"));
    this.upperActuatingVariableLabel.setHorizontalAlignment(4);
    this.upperActuatingVariableLabel.setBounds(110, 198, 145, 14);
    this.channelSettingsPanel.add(this.upperActuatingVariableLabel);
    this.lowerAvField = new JTextField();
    this.lowerAvField.setHorizontalAlignment(0);
    this.lowerAvField.setColumns(10);
    this.lowerAvField.setBounds(265, 225, 109, 20);
    this.lowerAvField.setDocument(new IntegerRangeDocument(3, 100));
    this.lowerAvField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_LowerAV.Tooltip"));
    this.channelSettingsPanel.add(this.lowerAvField);
    this.lowerActuatingVariableLabel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_LowerActuatingVariable"));
    this.lowerActuatingVariableLabel.setHorizontalAlignment(4);
    this.lowerActuatingVariableLabel.setBounds(110, 228, 145, 14);
    this.channelSettingsPanel.add(this.lowerActuatingVariableLabel);
    JLabel lblPartyTimer;
    (lblPartyTimer = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_PartyTime"))).setHorizontalAlignment(4);
    lblPartyTimer.setBounds(146, 258, 109, 14);
    this.channelSettingsPanel.add(lblPartyTimer);
    JLabel lblSensorFailure;
    (lblSensorFailure = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SensorFailure"))).setHorizontalAlignment(4);
    lblSensorFailure.setBounds(146, 288, 109, 14);
    this.channelSettingsPanel.add(lblSensorFailure);
    JLabel lblSendInterval;
    (lblSendInterval = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_SendInterval"))).setHorizontalAlignment(4);
    lblSendInterval.setBounds(146, 318, 109, 14);
    this.channelSettingsPanel.add(lblSendInterval);
    // The gain is shown with one decimal and stored as ten times that value. focusLost raises
    // anything below 0.1 to "0.1".
    this.pGainField = new JTextField();
    this.pGainField.setHorizontalAlignment(0);
    this.pGainField.setColumns(10);
    this.pGainField.setBounds(28, 165, 51, 20);
    this.pGainField.setDocument(new BoundedDecimalDocument(false, 10.0D, 1));
    this.pGainField.addFocusListener(this);
    this.channelSettingsPanel.add(this.pGainField);
    this.iGainField = new JTextField();
    this.iGainField.setHorizontalAlignment(0);
    this.iGainField.setColumns(10);
    this.iGainField.setBounds(28, 196, 51, 20);
    // Stored unchanged as the per-channel value that saveChannel writes with setAlarmIndex.
    // focusLost replaces zero, negatives and non-numbers with "1".
    this.iGainField.setDocument(new IntegerRangeDocument(3, 255));
    this.iGainField.addFocusListener(this);
    this.channelSettingsPanel.add(this.iGainField);
    JLabel lbl_p;
    (lbl_p = new JLabel("P")).setHorizontalAlignment(4);
    lbl_p.setBounds(6, 168, 17, 14);
    this.channelSettingsPanel.add(lbl_p);
    JLabel lbl_i;
    (lbl_i = new JLabel("I")).setHorizontalAlignment(4);
    lbl_i.setBounds(6, 199, 17, 14);
    this.channelSettingsPanel.add(lbl_i);
    JLabel lbl_K2;
    (lbl_K2 = new JLabel("K")).setHorizontalAlignment(2);
    lbl_K2.setBounds(85, 168, 26, 14);
    this.channelSettingsPanel.add(lbl_K2);
    JLabel lbl_min;
    (lbl_min = new JLabel("min")).setHorizontalAlignment(2);
    lbl_min.setBounds(85, 199, 26, 14);
    this.channelSettingsPanel.add(lbl_min);
    JLabel lbl_K1;
    (lbl_K1 = new JLabel("K")).setHorizontalAlignment(2);
    lbl_K1.setBounds(380, 80, 15, 14);
    this.channelSettingsPanel.add(lbl_K1);
    JLabel lbl_C1;
    (lbl_C1 = new JLabel("°C")).setHorizontalAlignment(2);
    lbl_C1.setBounds(380, 49, 15, 14);
    this.channelSettingsPanel.add(lbl_C1);
    JLabel lbl_C2;
    (lbl_C2 = new JLabel("°C")).setHorizontalAlignment(2);
    lbl_C2.setBounds(380, 108, 15, 14);
    this.channelSettingsPanel.add(lbl_C2);
    JLabel lbl_percent1;
    (lbl_percent1 = new JLabel("%")).setHorizontalAlignment(2);
    lbl_percent1.setBounds(380, 198, 15, 14);
    this.channelSettingsPanel.add(lbl_percent1);
    JLabel lbl_percent2;
    (lbl_percent2 = new JLabel("%")).setHorizontalAlignment(2);
    lbl_percent2.setBounds(380, 228, 15, 14);
    this.channelSettingsPanel.add(lbl_percent2);
    // A whole number stored unchanged per channel through setNightSB. It has no focus listener, so
    // it gets no lower limit.
    this.nightSetbackField = new JTextField();
    this.nightSetbackField.setHorizontalAlignment(0);
    this.nightSetbackField.setColumns(10);
    this.nightSetbackField.setBounds(265, 165, 109, 20);
    this.nightSetbackField.setDocument(new IntegerRangeDocument(2, 15));
    this.nightSetbackField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_NightSetback.Tooltip"));
    this.channelSettingsPanel.add(this.nightSetbackField);
    JLabel lbl_NightSetback;
    (lbl_NightSetback = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_NightSetback"))).setHorizontalAlignment(4);
    lbl_NightSetback.setBounds(131, 168, 124, 14);
    this.channelSettingsPanel.add(lbl_NightSetback);
    JLabel label;
    (label = new JLabel("K")).setHorizontalAlignment(2);
    label.setBounds(380, 168, 15, 14);
    this.channelSettingsPanel.add(label);
    this.indexPanel = new JPanel();
    this.indexPanel.setBorder(new TitledBorder(null, language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.indexPanel.Title"), 4, 2, new Font("Tahoma", 0, 11), null));
    this.indexPanel.setBounds(6, 258, 145, 78);
    this.channelSettingsPanel.add(this.indexPanel);
    this.indexPanel.setLayout(null);
    // Shown in degrees and stored as twice the value, so "19.5" is sent as 39. saveChannel shows
    // how other fractions are cut.
    this.changeOverField = new JTextField();
    this.changeOverField.setToolTipText(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.tf_ChangeOver.Tooltip"));
    this.changeOverField.setHorizontalAlignment(0);
    this.changeOverField.setColumns(10);
    this.changeOverField.setDocument(new HalfStepDecimalDocument(false, 50.0D));
    this.changeOverField.setBounds(265, 135, 109, 20);
    this.channelSettingsPanel.add(this.changeOverField);
    JLabel lbl_C3;
    (lbl_C3 = new JLabel("°C")).setHorizontalAlignment(2);
    lbl_C3.setBounds(380, 138, 15, 14);
    this.channelSettingsPanel.add(lbl_C3);
    JLabel lblChangeOver;
    (lblChangeOver = new JLabel(language.getProperty("TKO_STCMSGSVRPane.channelPane.settingsPanel.lbl_ChangeOver"))).setHorizontalAlignment(4);
    lblChangeOver.setBounds(85, 138, 170, 14);
    this.channelSettingsPanel.add(lblChangeOver);
    for (int i = 0; i < this.channelFlagChecks.length; i++) {
      this.channelFlagChecks[i] = new JCheckBox(new StringBuilder().append(i + 1).toString());
      this.channelFlagChecks[i].setFont(new Font("Tahoma", 0, 8));
      this.indexPanel.add(this.channelFlagChecks[i]);
    } 
    this.channelFlagChecks[0].setBounds(6, 24, 35, 23);
    this.channelFlagChecks[1].setBounds(6, 50, 35, 23);
    this.channelFlagChecks[2].setBounds(39, 24, 35, 23);
    this.channelFlagChecks[3].setBounds(39, 50, 35, 23);
    this.channelFlagChecks[4].setBounds(72, 24, 35, 23);
    this.channelFlagChecks[5].setBounds(72, 50, 35, 23);
    this.channelFlagChecks[6].setBounds(105, 24, 35, 23);
    this.channelFlagChecks[7].setBounds(105, 50, 35, 23);
    // Its listener is attached only at the end of loadFromDevice and detached while reloadChannels
    // rebuilds the entries.
    this.channelCombo = new JComboBox();
    this.channelCombo.setBounds(234, 11, 181, 20);
    ListCellRenderer<?> renderer32;
    if ((renderer32 = this.channelCombo.getRenderer()) instanceof BasicComboBoxRenderer)
      ((BasicComboBoxRenderer)renderer32).setHorizontalAlignment(0);
    // actionPerformed handles this command. It saves the form to the previously recorded channel,
    // then loads the newly chosen one.
    this.channelCombo.setActionCommand("channelselected");
    this.channelTab.add(this.channelCombo);
    this.channelTab.add(this.sensorScrollPane);
    // Icon-only buttons that move the selected entry of the sensor list. Like the list itself,
    // they stay disabled until loadFromDevice sees a device with an ID.
    this.upButton = new JButton("");
    this.upButton.setBounds(390, 400, 30, 90);
    this.upButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
    this.upButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
    this.upButton.setEnabled(false);
    this.upButton.setActionCommand("up1");
    this.upButton.addActionListener(this);
    this.downButton = new JButton("");
    this.downButton.setBounds(390, 500, 30, 90);
    this.downButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
    this.downButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
    this.downButton.setEnabled(false);
    this.downButton.setActionCommand("down1");
    this.downButton.addActionListener(this);
    this.channelTab.add(this.upButton);
    this.channelTab.add(this.downButton);
    JLabel lbl_Sensors_TBL;
    (lbl_Sensors_TBL = new JLabel(language.getProperty("TKO_STCMSGSVRPane.sensorPane.lbl_SensorsTBL"))).setBounds(10, 378, 181, 14);
    this.channelTab.add(lbl_Sensors_TBL);
    JLabel lbl_selectedChannel;
    (lbl_selectedChannel = new JLabel(language.getProperty("TKO_STCMSGSVRPane.sensorPane.lbl_SelectedChannel"))).setHorizontalAlignment(4);
    lbl_selectedChannel.setBounds(65, 14, 146, 14);
    this.channelTab.add(lbl_selectedChannel);
  }

/**
 * Returns the same pane on each call. The caller places it, since the view itself is not a
 * component.
 */
@Override
public final JTabbedPane getTabbedPane() {
    return this.tabbedPane;
}

/**
 * With store set, storeToDevice runs first, while the static field still refers to the previous
 * device, so the form's edits reach that device and not the new one. A null selectedItem passes
 * the cast, but loadFromDevice then dereferences device, so callers must pass a MsgServerDevice.
 */
@Override
public final void setDevice(Object selectedItem, boolean store) {
    if (store) {
        storeToDevice();
    }
    device = (MsgServerDevice)selectedItem;
    // The sensor list is pointed at the new device before loadFromDevice, which fills it through
    // loadChannel.
    this.sensorList.setSmartDevice(device);
    // Runs after each swap, so every setDevice call replaces the whole form with the new device's
    // values.
    loadFromDevice();
}

/**
 * Rebuilds the channel combo from the device matrix and enables only as many channel boxes as the
 * device reports. Removing all items, and adding the first one, each change the combo selection
 * and fire action events, so callers detach this view from the combo first. The device must report
 * at most 32 channels and a matrix of at least 32 entries, because both loops index 32-entry
 * arrays directly. Without a device all 32 channels are listed.
 */
private void reloadChannels() {
    this.channelCombo.removeAllItems();
    if (device != null) {
        for (int i = 0; i < device.getChannelAmount(); i++) {
            this.channelChecks[i].setEnabled(true);
        }
        for (int i = device.getChannelAmount(); i < 32; i++) {
            this.channelChecks[i].setEnabled(false);
        }
        boolean[] channelMatrix = device.getChannelMatrix();
        for (int j = 0; j < 32; j++) {
            // Each entry's text is the language's channel prefix followed by j + 1. With only
            // matrix entries 0 and 2 set, the combo holds two items, for channels 1 and 3.
            if (channelMatrix[j]) {
                this.channelCombo.addItem(new StringBuilder(String.valueOf(language.getProperty("TKO_STCMSGSVRPane.channelPane.channel"))).append(j + 1).toString());
            }
        }
    } else {
        for (int i = 0; i < 32; i++) {
            this.channelCombo.addItem(new StringBuilder(String.valueOf(language.getProperty("TKO_STCMSGSVRPane.channelPane.channel"))).append(i + 1).toString());
        }
    }
}

/**
 * Dispatches on the action command string set on each control: the clock checkbox, the sensor move
 * buttons, the two device commands, a channel box toggle and a channel combo selection. Any other
 * command matches no case and is ignored.
 */
@Override
public void actionPerformed(ActionEvent arg0) {
    switch (arg0.getActionCommand()) {
    case "systime":
        // A ticked box makes the device use its real-time setting, so the manual date and time
        // combos are locked. loadFromDevice applies the same rule when it reads isRealTime.
        if (this.systimeCheck.isSelected()) {
            this.hourCombo.setEnabled(false);
            this.minuteCombo.setEnabled(false);
            this.yearCombo.setEnabled(false);
            this.dayCombo.setEnabled(false);
            this.monthCombo.setEnabled(false);
            this.yearCombo.setEnabled(false);
        } else {
            this.hourCombo.setEnabled(true);
            this.minuteCombo.setEnabled(true);
            this.yearCombo.setEnabled(true);
            this.dayCombo.setEnabled(true);
            this.monthCombo.setEnabled(true);
            this.yearCombo.setEnabled(true);
        }
        break;
    case "down1":
        this.sensorList.moveDown(this.sensorList.getSelectedIndex());
        break;
    case "up1":
        this.sensorList.moveUp(this.sensorList.getSelectedIndex());
        break;
    case "ident":
        // identField must hold a number. Integer.parseInt runs before either device call, so an
        // empty or non-numeric field throws NumberFormatException out of this handler and neither
        // call is made. The parsed value goes to setActivityState before operation 170 is set.
        device.setActivityState(Integer.parseInt(this.identField.getText()));
        device.setTstatOperation(170);
        break;
    case "lrn":
        // Sets operation 5 on the device and nothing else. The learn button is enabled only for a
        // device with an ID.
        device.setTstatOperation(5);
        break;
    case "channel":
        // The order matters. saveChannel first writes the form to the channel shown so far, before
        // the matrix changes. The combo listener is off meanwhile, because rebuilding the combo
        // fires events that would run saveChannel and loadChannel mid-change. After the rebuild
        // the combo selects its first entry, so loadChannel shows the first enabled channel, not
        // the one shown before.
        this.channelCombo.removeActionListener(this);
        saveChannel();
        for (int i = 0; i < this.channelChecks.length; i++) {
            device.setChannelMatrix(i, this.channelChecks[i].isSelected());
        }
        reloadChannels();
        loadChannel();
        // removeActionListener ignores a listener that is not registered, so removing and then
        // re-adding leaves exactly one registration. That holds even if loadFromDevice has not
        // attached it yet.
        this.channelCombo.addActionListener(this);
        break;
    case "channelselected":
        // saveChannel must run before loadChannel, because it writes to the channel recorded by
        // the last loadChannel. In the reverse order the new channel would be recorded first and
        // then overwritten with the old channel's form.
        saveChannel();
        loadChannel();
    }
}

/**
 * Writes the general and timer tabs to the device, then ends with saveChannel for the channel on
 * display, so one call pushes the whole form. With no device set it does nothing.
 */
@Override
public final void storeToDevice() {
    if (device != null) {
        for (int i = 0; i < this.channelChecks.length; i++) {
            device.setChannelMatrix(i, this.channelChecks[i].isSelected());
        }
        device.setDaylightSaving(this.daylightSavingCombo.getSelectedIndex());
        // With the system-time box ticked, only the real-time flag is sent. The device keeps its
        // previous hour, minute, day, month and year.
        if (this.systimeCheck.isSelected()) {
            device.setRealTime(true);
        } else

        {
            device.setRealTime(false);
            device.setHour(this.hourCombo.getSelectedIndex());
            device.setMinute(this.minuteCombo.getSelectedIndex());
            // Example: day index 0 (shown as "1") and month index 11 (the last entry) are sent as
            // day 1 and month 12.
            device.setDay(this.dayCombo.getSelectedIndex() + 1);
            device.setMonth(this.monthCombo.getSelectedIndex() + 1);
            device.setYear(this.yearCombo.getSelectedIndex());
        }
        try {

            // The three keys are parsed in order inside one try block, so the first key that fails
            // to parse as an int stops the rest. If key2 fails, key1 has already been sent and
            // key3 is not. The exception is otherwise ignored.
            device.setSensorType(Integer.parseInt(this.key1Field.getText()));
            device.setChannel(Integer.parseInt(this.key2Field.getText()));
            device.setReceptOperation(Integer.parseInt(this.key3Field.getText()));
        } catch (Exception e) {
        }
        for (int i = 0; i < this.mondayChecks.length; i++) {
            // weekday bit mask, Monday = bit 0 ... Sunday = bit 6
            int day = 0;
            if (this.mondayChecks[i].isSelected() == true) day++;
            if (this.tuesdayChecks[i].isSelected() == true) day += 2;
            if (this.wednesdayChecks[i].isSelected() == true) day += 4;
            if (this.thursdayChecks[i].isSelected() == true) day += 8;
            if (this.fridayChecks[i].isSelected() == true) day += 16;
            if (this.saturdayChecks[i].isSelected() == true) day += 32;
            if (this.sundayChecks[i].isSelected() == true) day += 64;
            // Example: Monday, Wednesday and Sunday ticked give 1 + 4 + 64 = 69, and no box ticked
            // gives 0. The timer's hour and minute are sent as their combo indexes.
            device.setCtWeekday(i, day);
            device.setCtHour(i, this.timerHourCombos[i].getSelectedIndex());
            device.setCtMinute(i, this.timerMinuteCombos[i].getSelectedIndex());
        }
        // Writes the channel tab last, to the channel that loadChannel recorded.
        saveChannel();
    }
}

private void saveChannel() {
    if (device != null) {
        // Values go to whichever channel the device marks as selected, which loadChannel sets; the
        // combo index is not used here. A text field that does not hold a number keeps the
        // channel's stored value.
        int real_Channel = device.getSelectedChannel();
        if (this.heatingCheck.isSelected() && this.coolingCheck.isSelected()) {
            device.setHcSettings(real_Channel, 2);
        } else if (this.coolingCheck.isSelected()) {
            device.setHcSettings(real_Channel, 1);
        } else {
            device.setHcSettings(real_Channel, 0);
        }
        device.setInvertCO(real_Channel, this.invertChangeOverCheck.isSelected());
        if (this.typeCombo.getSelectedIndex() == 0) {
            device.setPumpInterlock(real_Channel, false);
        } else {
            device.setPumpInterlock(real_Channel, true);
        }
        // stored in tenths of a degree above 10 °C
        double baseSP = ByteUtils.parseDoubleOr(this.baseSetpointField.getText(), device.getBaseSP()[real_Channel] / 10.0D + 10.0D);
        // Example: "21.5" gives (21.5 - 10) * 10 = 115. When the text does not parse, the fallback
        // turns the stored value into degrees, so the same number is written back. Math.round
        // makes a product that lands just below a whole number still give that number.
        device.setBaseSP(real_Channel, (int) Math.round((baseSP - 10.0D) * 10));
        device.setOffset(real_Channel, ByteUtils.parseIntOr(this.setpointOffsetField.getText(), device.getOffset()[real_Channel]));
        device.setFreezeprot(real_Channel, ByteUtils.parseIntOr(this.freezeProtField.getText(), device.getFreezeprot()[real_Channel]));
        device.setNightSB(real_Channel, ByteUtils.parseIntOr(this.nightSetbackField.getText(), device.getNightSB()[real_Channel]));
        // stored in half degrees
        double coTemp = ByteUtils.parseDoubleOr(this.changeOverField.getText(), device.getChangeover()[real_Channel] / 2.0D);
        // The product is cast, not rounded, so a fraction that is not a half is cut toward zero.
        // "19.7" gives 39.4 and is sent as 39, which reads back as "19.5". Unparsable text falls
        // back to the stored value halved, which doubles back to that same value.
        device.setChangeover(real_Channel, (int)(coTemp * 2));
        device.setUpperAlarmValue(real_Channel, ByteUtils.parseIntOr(this.upperAvField.getText(), device.getUpperAlarmValue()[real_Channel]));
        device.setLowerAlarmValue(real_Channel, ByteUtils.parseIntOr(this.lowerAvField.getText(), device.getLowerAlarmValue()[real_Channel]));
        device.setParty(real_Channel, this.partyCombo.getSelectedIndex());
        // first entry means "none", sent as 255
        if (this.sensorFailureCombo.getSelectedIndex() == 0) {
            device.setSensorFailure(real_Channel, 255);
        } else {
            device.setSensorFailure(real_Channel, this.sensorFailureCombo.getSelectedIndex() - 1);
        }
        device.setSendInterval(real_Channel, this.intervalCombo.getSelectedIndex());
        // NaN marks text that does not parse, and then the stored raw value is written back
        // unchanged. Otherwise the gain is multiplied by ten and truncated, so "2.5" is sent as
        // 25.
        double p = ByteUtils.parseDoubleOr(this.pGainField.getText(), Double.NaN);
        device.setAlarmPoint(real_Channel, Double.isNaN(p) ? device.getAlarmPoint()[real_Channel] : (int)(p * 10.0D));
        device.setAlarmIndex(real_Channel, ByteUtils.parseIntOr(this.iGainField.getText(), device.getAlarmIndex()[real_Channel]));
        // Uses the same bit layout as the weekday mask: box i adds 2 to the power i. Example:
        // boxes "1" and "3" ticked give 1 + 4 = 5, and all eight give 255.
        int index = 0;
        if (this.channelFlagChecks[0].isSelected()) index++;
        if (this.channelFlagChecks[1].isSelected()) index += 2;
        if (this.channelFlagChecks[2].isSelected()) index += 4;
        if (this.channelFlagChecks[3].isSelected()) index += 8;
        if (this.channelFlagChecks[4].isSelected()) index += 16;
        if (this.channelFlagChecks[5].isSelected()) index += 32;
        if (this.channelFlagChecks[6].isSelected()) index += 64;
        if (this.channelFlagChecks[7].isSelected()) index += 128;
        device.setCtIndex(real_Channel, index);
        // The sensors now in the list, which loadChannel filled for this channel, are handed to
        // the device under the same channel number.
        device.addDevices(this.sensorList.getSensors(), real_Channel);
    }
}

/**
 * Fills every tab from the device. It first detaches the channel combo listener, because
 * rebuilding the combo fires selection events. Those events would run saveChannel and write the
 * form, which still holds the previous device's values, into this device. The listener is
 * reattached only at the end.
 */
@Override
public final void loadFromDevice() {
    this.channelCombo.removeActionListener(this);
    // An ID of -1 is treated as no ID, and such a device gets no sensor editing and no learn or
    // ident commands. Both branches pass the device's profiles to the sensor list.
    if (device.getEnoceanID() != -1L) {
        this.sensorScrollPane.setEnabled(true);
        this.sensorList.setDropEnabled(true);
        this.sensorList.setSupportedProfiles(device.getProfiles());
        this.upButton.setEnabled(true);
        this.downButton.setEnabled(true);
        this.learnButton.setEnabled(true);
        this.identButton.setEnabled(true);
        this.identField.setEnabled(true);
        // Setting a new document discards the field's text, so the default "3" is set afterwards.
        // It is reset to "3" on every load of a device with an ID.
        this.identField.setDocument(new IntegerRangeDocument(3, 255, 0));
        this.identField.setText("3");
    } else {
        this.sensorScrollPane.setEnabled(false);
        this.sensorList.setDropEnabled(false);
        this.sensorList.setSupportedProfiles(device.getProfiles());
        this.upButton.setEnabled(false);
        this.downButton.setEnabled(false);
        this.learnButton.setEnabled(false);
        this.identButton.setEnabled(false);
    }
    // keys are shown zero-padded to three digits
    String tempKey;
    // Example: a key of 7 starts as "7"; the loop then runs for lengths 1 and 2 and prepends two
    // zeros, giving "007". A key of 42 gives "042" and 123 stays "123".
    for (int i = (tempKey =
               Integer.toString(device.getSensorType())).length(); i < 3; i++) {
        tempKey = new StringBuilder("0").append(tempKey).toString();
    }
    this.key1Field.setText(tempKey);
    for (int i = (tempKey =
               Integer.toString(device.getChannel())).length(); i < 3; i++) {
        tempKey = new StringBuilder("0").append(tempKey).toString();
    }
    this.key2Field.setText(tempKey);
    for (int i = (tempKey =
               Integer.toString(device.getReceptOperation())).length(); i < 3; i++) {
        tempKey = new StringBuilder("0").append(tempKey).toString();
    }
    this.key3Field.setText(tempKey);
    // A matrix longer than 32 entries would overrun channelChecks. setSelected fires no action
    // event, so the "channel" handler does not run while the boxes are set.
    for (int i = 0; i < device.getChannelMatrix().length; i++) {
        if (device.getChannelMatrix()[i]) {
            this.channelChecks[i].setSelected(true);
        } else {
            this.channelChecks[i].setSelected(false);
        }
    }
    // Repeats the locking rule of the systime handler, because setSelected does not fire the
    // checkbox's action event.
    if (device.isRealTime()) {
        this.systimeCheck.setSelected(true);
        this.hourCombo.setEnabled(false);
        this.minuteCombo.setEnabled(false);
        this.yearCombo.setEnabled(false);
        this.dayCombo.setEnabled(false);
        this.monthCombo.setEnabled(false);
        this.yearCombo.setEnabled(false);
    } else {
        this.hourCombo.setEnabled(true);
        this.minuteCombo.setEnabled(true);
        this.yearCombo.setEnabled(true);
        this.dayCombo.setEnabled(true);
        this.monthCombo.setEnabled(true);
        this.yearCombo.setEnabled(true);
        this.systimeCheck.setSelected(false);
    }
    // Mirror of storeToDevice: hour and minute as the index, day and month minus one, year as years
    // since 2000. A stored value beyond a combo's last index makes setSelectedIndex throw
    // IllegalArgumentException. A day or month of 0 gives -1, which just clears the selection.
    this.hourCombo.setSelectedIndex(device.getHour());
    this.minuteCombo.setSelectedIndex(device.getMinute());
    this.dayCombo.setSelectedIndex(device.getDay() -1);
    this.monthCombo.setSelectedIndex(device.getMonth() - 1);
    this.yearCombo.setSelectedIndex(device.getYear());
    // Bits 0 to 6 tick Monday to Sunday, matching the mask built in storeToDevice, and bit 7 is
    // ignored. At most eight timers fit, since each array has eight entries.
    for (int i = 0; i < device.getCtWeekday().length; i++) {
        int weekday;
        // Example: a stored mask of 17 ticks Monday (1) and Friday (16) and clears the other five
        // boxes.
        if (ByteUtils.testBit(weekday = device.getCtWeekday()[i], 0)) {
            this.mondayChecks[i].setSelected(true);
        } else {
            this.mondayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 1)) {
            this.tuesdayChecks[i].setSelected(true);
        } else {
            this.tuesdayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 2)) {
            this.wednesdayChecks[i].setSelected(true);
        } else {
            this.wednesdayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 3)) {
            this.thursdayChecks[i].setSelected(true);
        } else {
            this.thursdayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 4)) {
            this.fridayChecks[i].setSelected(true);
        } else {
            this.fridayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 5)) {
            this.saturdayChecks[i].setSelected(true);
        } else {
            this.saturdayChecks[i].setSelected(false);
        }
        if (ByteUtils.testBit(weekday, 6)) {
            this.sundayChecks[i].setSelected(true);
        } else {
            this.sundayChecks[i].setSelected(false);
        }
        // The stored hour and minute are used as indexes, so values above 23 or 59 make
        // setSelectedIndex throw IllegalArgumentException. The hour and minute arrays are read at
        // every index of the weekday array.
        this.timerHourCombos[i].setSelectedIndex(device.getCtHour()[i]);
        this.timerMinuteCombos[i].setSelectedIndex(device.getCtMinute()[i]);
    }
    // The version text is shown as the device returns it. The field is not editable, and
    // storeToDevice never reads it back.
    this.firmwareField.setText(device.getVersionString());
    // The combo must be rebuilt before loadChannel reads its selection. Adding the first item
    // selects it, so the first enabled channel is shown after each load.
    reloadChannels();
    loadChannel();
    this.channelCombo.addActionListener(this);
}

/**
 * Works out which channel the combo shows and records it on the device with setSelectedChannel for
 * the next saveChannel. It then copies that channel's values into the channel tab and sensor list,
 * undoing each conversion that saveChannel applies. device must be set.
 */
private void loadChannel() {
    // the combo lists only enabled channels; skip disabled ones to get the real channel number
    int real_Channel = this.channelCombo.getSelectedIndex();
    // Each disabled channel up to the current estimate pushes it one further, and the loop bound
    // grows with it. Example: with matrix entries false, false, true and combo index 0, i = 0 and
    // i = 1 each add one, giving 2. At i = 2 the entry is enabled, so channel 3 is shown.
    for (int i = 0; i <= real_Channel; i++) {
        if (!device.getChannelMatrix()[i]) {
            real_Channel++;
        }
    }

    // An empty combo gives index -1, so the loop does not run and channel 0 is used. The combo is
    // empty when no channel is enabled.
    if (real_Channel < 0)
      real_Channel = 0;
    device.setSelectedChannel(real_Channel);
    // A value other than 0, 1 or 2 matches no case and leaves both boxes as the previous channel
    // set them.
    switch (device.getHcSettings()[real_Channel]) {
    case 0:
      this.heatingCheck.setSelected(true);
      this.coolingCheck.setSelected(false);
      break;
    case 1:
      this.heatingCheck.setSelected(false);
      this.coolingCheck.setSelected(true);
      break;
    case 2:
      this.heatingCheck.setSelected(true);
      this.coolingCheck.setSelected(true);
      break;
    }

    this.invertChangeOverCheck.setSelected(device.getInvertCO()[real_Channel]);
    if (device.getPumpInterlock()[real_Channel]) {
      this.typeCombo.setSelectedIndex(1);
    } else {
      this.typeCombo.setSelectedIndex(0);
    }
    // Example: a stored 115 shows "21.5", and a stored 100 shows "20.0", because String.valueOf on
    // a double keeps the decimal part.
    double baseSP = device.getBaseSP()[real_Channel] / 10.0D + 10.0D;
    this.baseSetpointField.setText(String.valueOf(baseSP));
    this.setpointOffsetField.setText(new StringBuilder().append(device.getOffset()[real_Channel]).toString());
    this.freezeProtField.setText(new StringBuilder().append(device.getFreezeprot()[real_Channel]).toString());
    this.nightSetbackField.setText(new StringBuilder().append(device.getNightSB()[real_Channel]).toString());
    // Example: a stored 39 is shown as "19.5", and 40 as "20.0".
    double coTemp = device.getChangeover()[real_Channel] / 2.0D;
    this.changeOverField.setText(String.valueOf(coTemp));
    this.upperAvField.setText(new StringBuilder().append(device.getUpperAlarmValue()[real_Channel]).toString());
    this.lowerAvField.setText(new StringBuilder().append(device.getLowerAlarmValue()[real_Channel]).toString());
    this.partyCombo.setSelectedIndex(device.getParty()[real_Channel]);
    // Inverse of saveChannel. 255 selects the text entry at index 0, and any other value v selects
    // index v + 1, so 20 shows "20". A value from 101 to 254 lies beyond the last index and makes
    // setSelectedIndex throw.
    if (device.getSensorFailure()[real_Channel] == 255) {
      this.sensorFailureCombo.setSelectedIndex(0);
    } else {
      this.sensorFailureCombo.setSelectedIndex(device.getSensorFailure()[real_Channel] + 1);
    }
    this.intervalCombo.setSelectedIndex(device.getSendInterval()[real_Channel]);
    // Example: a stored 25 is shown as "2.5".
    double p = device.getAlarmPoint()[real_Channel] / 10.0D;
    this.pGainField.setText(String.valueOf(p));
    this.iGainField.setText(new StringBuilder().append(device.getAlarmIndex()[real_Channel]).toString());
    // Bit i of the stored index ticks flag box i, so a stored 5 ticks boxes "1" and "3".
    int index = device.getCtIndex()[real_Channel];
    for (int i = 0; i < 8; i++) {
      if (ByteUtils.testBit(index, i)) {
        this.channelFlagChecks[i].setSelected(true);
      } else {
        this.channelFlagChecks[i].setSelected(false);
      }
    } 
    device.getDevicesOnChannel(real_Channel);
    // The list is replaced with the devices recorded for this channel. Any list edits made for the
    // previous channel must already have been saved by saveChannel.
    this.sensorList.setSensors(device.getDevicesOnChannel(real_Channel));
  }

/**
 * Only the four fields given this listener in the constructor reach a branch. Example: "12" in the
 * base setpoint becomes "15.0", and the early return skips the decimal step. "21" becomes "21.0",
 * and "21.5" is left alone.
 */
@Override
public void focusLost(FocusEvent arg0) {
    // These lower limits are applied only on focus loss. Text that is not a number counts as
    // below the limit.
    if (arg0.getSource() == this.baseSetpointField) {
      if (ByteUtils.parseDoubleOr(this.baseSetpointField.getText(), 0.0D) < 15.0D) {
        this.baseSetpointField.setText("15.0");
        return;
      } 
      if (this.baseSetpointField.getText().indexOf(".") == -1) {
        this.baseSetpointField.setText(new StringBuilder(String.valueOf(this.baseSetpointField.getText())).append(".0").toString());
      }
    } else if (arg0.getSource() == this.freezeProtField) {
      // Example: "3" or an empty field becomes "5". Whole numbers of 5 or more are left as typed.
      if (ByteUtils.parseIntOr(this.freezeProtField.getText(), 0) < 5) {
        this.freezeProtField.setText("5");
        return;
      } 
    } else if (arg0.getSource() == this.pGainField) {
      // Example: "0.05" becomes "0.1" and "2" becomes "2.0".
      if (ByteUtils.parseDoubleOr(this.pGainField.getText(), 0.0D) < 0.1D) {
        this.pGainField.setText("0.1");
        return;
      } 
      if (this.pGainField.getText().indexOf(".") == -1) {
        this.pGainField.setText(new StringBuilder(String.valueOf(this.pGainField.getText())).append(".0").toString());
      }
    } else if (arg0.getSource() == this.iGainField) {
      // Zero, negatives and text that does not parse become "1", since the fallback of 0 makes
      // non-numbers fail the test.
      if (ByteUtils.parseIntOr(this.iGainField.getText(), 0) <= 0) {
        this.iGainField.setText("1");
      }
    } 
}

/**
 * Nothing happens when a field gains focus. All limits are applied in focusLost.
 */
@Override
public void focusGained(FocusEvent arg0) {
  }

/**
 * Passes the flag to the current device, and does nothing when none is set.
 */
@Override
public final void setDeviceVisible(boolean visible) {
    if (device != null) {
        device.setVisible(visible);
    }
}

@Override
public final void clearSelection() {
    // Drops the shared device, so storeToDevice and saveChannel do nothing until setDevice runs
    // again. The reloaded language only affects text built later, such as channel combo entries.
    device = null;
    language = AirConfig.getLanguage();
}

/**
 * Has no effect in this view. The sensor list is refilled by loadChannel instead.
 */
@Override
public final void refreshList() {
}

/**
 * Returns null, as this view has no profile combo. Callers must handle the null.
 */
@Override
public final JComboBox<String> getProfileCombo() {
    return null;
}

/**
 * Returns null as well, as this view has no enable checkbox.
 */
@Override
public final JCheckBox getEnabledCheckBox() {
    return null;
}}
