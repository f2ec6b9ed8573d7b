/*
 * Builds a five-tab Swing editor for one relay device and moves settings between its widgets and
 * that device. The constructor lays out every widget with absolute bounds and leaves the sensor
 * lists and their buttons disabled. loadFromDevice then fills the widgets from the static device
 * field, and storeToDevice writes them back in a fixed order inside one try block. setDevice joins
 * the two: it can first store into the current device, then swaps in the new one and loads it.
 * actionPerformed reorders the four sensor lists and sends the ident command, and ignores events
 * while the ready flag is false, which happens only during a load.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.Mcb144Relay;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Settings tabs for an Mcb144Relay: generic settings, temperature channels 1 to 9, humidity
 * channel 10, analog channels 11 and 12, and the sensor lists on the outputs tab. loadFromDevice
 * copies device values into the widgets, and storeToDevice copies them back.
 */
public class Mcb144Pane implements TabbedSettingsView, ActionListener {
	
	/**
	 * Read once when the class loads and used by the constructor for every title, label and icon
	 * file name. clearSelection reloads it, so a new language reaches only panes constructed after
	 * that call; widgets already built keep their text.
	 */
	private static Properties 	language = AirConfig.getLanguage();

	/**
	 * All four lists are built with the same argument. Each is put on screen through the scroll
	 * pane it returns from getScrollPane, and that scroll pane is what receives bounds and
	 * enabling.
	 */
	private SensorList analogList, digitalList1, digitalList2, digitalList3;
	
	/**
	 * loadFromDevice enables and disables these scroll panes; on the lists themselves it switches
	 * only drops and supported profiles.
	 */
	private JScrollPane analogScroll, digitalScroll1, digitalScroll2, digitalScroll3;
	
	/**
	 * Buttons with suffix 1 to 3 act on digitalList1 to digitalList3, and suffix 4 acts on
	 * analogList, through the commands up1 to down4 handled in actionPerformed. All eight start
	 * disabled.
	 */
	private JButton btnDown1, btnUp1, btnDown2, btnUp2, btnDown3, btnUp3, btnUp4, btnDown4;

	/**
	 * The five tab panels are added to tabbedPane in the order generic, temperature, humidity,
	 * analog, outputs, so tab indexes 0 to 4 follow that order. controlPanel sits inside
	 * genericTab.
	 */
	private JPanel genericTab, controlPanel, temperatureTab, humidityTab, analogTab, outputsTab;

	private JTabbedPane tabbedPane;

	/**
	 * The device is static, so every Mcb144Pane shares the selected device. It is null until
	 * setDevice runs and again after clearSelection; storeToDevice and setDeviceVisible check for
	 * null.
	 */
	private static Mcb144Relay device = null;

	/**
	 * Fires the blink command. actionPerformed reads the number in identField at the moment of the
	 * click.
	 */
	private JButton identButton;
	private JTextField identField;
	/**
	 * Masked fields whose text feeds setSensorType, setChannel and setReceptOperation in
	 * storeToDevice, in that order.
	 */
	private JPasswordField keyField1, keyField2, keyField3;
	private JLabel keyLabel1, keyLabel2, keyLabel3;
	/**
	 * Cleared at the start of loadFromDevice and set again at its end. It starts true, so events
	 * that come before the first load are handled.
	 */
	private boolean ready = true;
	private JPanel heartbeatPanel;
	/**
	 * Shows the device version string. It is read-only and cannot take focus.
	 */
	private JTextField firmwareField;
	/**
	 * temperatureCov holds 40 entries, and its index is written by setCovTemp. channel1Thermistor
	 * holds 4 curve entries.
	 */
	private JComboBox<String> temperatureCov, channel1Thermistor;
	private JSpinner channel1Offset;
	
	private JLabel labelOffset1, labelThermistor1;
	
	private JPanel digitalPanel1, digitalPanel2, digitalPanel3, analogPanel;
	private JLabel labelHeartbeat;
	private JSpinner heartbeatSpinner;
	/**
	 * The offsets of channels 1 to 9, 11 and 12 use Double models, and channel 10 uses an Integer
	 * model. storeToDevice casts each value to its model's type, so changing a model's number type
	 * also means changing its cast.
	 */
	private JSpinner channel2Offset, channel3Offset, channel4Offset, channel5Offset, channel6Offset, channel7Offset, channel8Offset, channel9Offset, channel10Offset, channel11Offset, channel12Offset;
	/**
	 * The thermistor combos have 4 entries and analog11Range has 40. storeToDevice writes their
	 * selected indexes, not their text.
	 */
	private JComboBox<String> channel2Thermistor, channel3Thermistor, channel4Thermistor, channel5Thermistor, channel6Thermistor, channel7Thermistor, channel8Thermistor, channel9Thermistor, analog11Range;
	/**
	 * Its selected index goes to setCovHum and comes back from getCovHum.
	 */
	private JComboBox<String> humidityCov;
	/**
	 * Formats with at least one integer digit and exactly two decimals, using the default locale's
	 * symbols, so the separator can be a comma. It also hides binary rounding error: 3 * 0.1 is
	 * 0.30000000000000004 and prints as 0.30.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Filled like analog11Range, with 0.10V to 4.00V. Its index goes to setCovAnalog2.
	 */
	private JComboBox<String> analog12Range;

	
	/**
	 * Builds all tabs and widgets but reads no device, so each widget keeps its constructor
	 * default until loadFromDevice runs. Every panel uses a null layout, so each child is given
	 * explicit bounds.
	 */
	public Mcb144Pane() {
		
		AirConfig.getColor("mes.firmware.background");
		AirConfig.getColor("mes.firmware.foreground");
		// Fixed bounds take effect only in a parent that has no layout manager. Under a layout
		// manager the parent sets the size instead.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);
		
		//	Generic
		genericTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_MCB144Pane.PanelGeneric.Title"), null, genericTab, null);
		// With a null layout, a child that gets no bounds has zero size and does not show, so
		// every child below gets setBounds.
		genericTab.setLayout(null);
		
		controlPanel = new JPanel();
		// Sits at the bottom of the generic tab, from y 488 to 597, below the firmware panel,
		// which ends at 384 + 91 = 475.
		controlPanel.setBounds(0, 488, 425, 109);
		controlPanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelGeneric.panelControl.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setLayout(null);
		genericTab.add(controlPanel);
		
		identButton = new JButton(language.getProperty("MES_MCB144Pane.PanelGeneric.panelControl.btnIdent"));
		identButton.setBounds(10, 70, 100, 30);
		controlPanel.add(identButton);
		
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		// Stays disabled until loadFromDevice finds a device whose EnOcean ID is not -1.
		identButton.setEnabled(false);
		// This string must match the blink case in actionPerformed; with any other string a click
		// would do nothing.
		identButton.setActionCommand("blink");
		
		// Starts with a plain document. For devices whose ID is not -1, loadFromDevice replaces it
		// with an IntegerRangeDocument and sets the text 3.
		identField = new JTextField();
		identField.setBounds(120, 70, 30, 30);
		controlPanel.add(identField);
		identField.setColumns(10);
		identField.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Text set by loadFromDevice is shown as echo characters. keyLabel1 sits to its left at
		// the same height.
		keyField1 = new JPasswordField();
		keyField1.setBounds(350, 28, 40, 20);
		controlPanel.add(keyField1);
		keyField1.setColumns(10);
		// Each key field holds the three-digit form written by loadFromDevice and parsed by
		// storeToDevice.
		keyField1.setDocument(new IntegerRangeDocument(3, 255, 0));
		keyField1.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Its text goes to setChannel in storeToDevice.
		keyField2 = new JPasswordField();
		keyField2.setBounds(350, 53, 40, 20);
		controlPanel.add(keyField2);
		keyField2.setColumns(10);
		keyField2.setDocument(new IntegerRangeDocument(3, 255, 0));
		keyField2.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Its text goes to setReceptOperation in storeToDevice.
		keyField3 = new JPasswordField();
		keyField3.setBounds(350, 78, 40, 20);
		controlPanel.add(keyField3);
		keyField3.setColumns(10);
		keyField3.setDocument(new IntegerRangeDocument(3, 255, 0));
		keyField3.setHorizontalAlignment(SwingConstants.CENTER);
		
		keyLabel1 = new JLabel(language.getProperty("MES_MCB144Pane.PanelGeneric.panelControl.lblKey1"));
		keyLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLabel1.setBounds(280, 31, 60, 14);
		controlPanel.add(keyLabel1);
		
		keyLabel2 = new JLabel(language.getProperty("MES_MCB144Pane.PanelGeneric.panelControl.lblKey2"));
		keyLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLabel2.setBounds(280, 56, 60, 14);
		controlPanel.add(keyLabel2);
		
		keyLabel3 = new JLabel(language.getProperty("MES_MCB144Pane.PanelGeneric.panelControl.lblKey3"));
		keyLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLabel3.setBounds(280, 81, 60, 14);
		controlPanel.add(keyLabel3);
		
		heartbeatPanel = new JPanel();
		heartbeatPanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelGeneric.panelHeartbeat.Title"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Top panel of the generic tab, covering y 11 to 92.
		heartbeatPanel.setBounds(0, 11, 425, 81);
		genericTab.add(heartbeatPanel);
		heartbeatPanel.setLayout(null);
		
		// Values run from 0 to 127.5 in steps of 0.5, matching the half-step count that storeToDevice
		// writes to the device.
		heartbeatSpinner = new JSpinner(new SpinnerNumberModel(15d, 0d, 127.5d, 0.5));
		heartbeatSpinner.setBounds(240, 25, 150, 30);
		heartbeatPanel.add(heartbeatSpinner);
		
		labelHeartbeat = new JLabel(language.getProperty("MES_MCB144Pane.PanelGeneric.panelHeartbeat.lblHeartbeat"));
		labelHeartbeat.setHorizontalAlignment(SwingConstants.RIGHT);
		labelHeartbeat.setBounds(67, 25, 160, 30);
		heartbeatPanel.add(labelHeartbeat);
		
		JPanel firmwarePanel = new JPanel();
		firmwarePanel.setLayout(null);
		firmwarePanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelGeneric.panelFirmware.Title"),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setBounds(0, 384, 425, 91);
		genericTab.add(firmwarePanel);
		
		firmwareField = new JTextField();
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		// Null colours make the field inherit its parent's foreground and background.
		firmwareField.setForeground(null);
		firmwareField.setFocusable(false);
		firmwareField.setEditable(false);
		firmwareField.setColumns(10);
		firmwareField.setBackground(null);
		firmwareField.setBounds(240, 32, 150, 30);
		firmwarePanel.add(firmwareField);
		
		JLabel firmwareTitleLabel = new JLabel((String) null);
		firmwareTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firmwareTitleLabel.setBounds(174, 11, 66, 20);
		firmwarePanel.add(firmwareTitleLabel);
		
		JLabel firmwareLabel1 = new JLabel((String) null);
		firmwareLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		firmwareLabel1.setBounds(319, 33, 46, 14);
		firmwarePanel.add(firmwareLabel1);
		
		JLabel firmwareLabel2 = new JLabel((String) null);
		firmwareLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		firmwareLabel2.setBounds(319, 58, 46, 14);
		firmwarePanel.add(firmwareLabel2);
		
		JLabel firmwareLabel3 = new JLabel((String) null);
		firmwareLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		firmwareLabel3.setBounds(319, 83, 46, 14);
		firmwarePanel.add(firmwareLabel3);
		// Registers the ident button. Each list button pair is registered after it is built,
		// except list 3, whose pair is registered at the end of the constructor.
		identButton.addActionListener(this);
		
		//	Temperature
		temperatureTab = new JPanel();
		temperatureTab.setLayout(null);
		// The temperature tab is filled further down, after the humidity and analog tabs. Its tab
		// position comes from this addTab call, not from when it is filled.
		tabbedPane.addTab(language.getProperty("MES_MCB144Pane.PanelTemperature.Title"), null, temperatureTab, null);
		
		//	Humidity
		humidityTab = new JPanel();
		humidityTab.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_MCB144Pane.PanelHumidity.Title"), null, humidityTab, null);
		
		JPanel channel10Panel = new JPanel();
		channel10Panel.setLayout(null);
		channel10Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 10",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Humidity channel 10 sits at the top of its tab, and its COV panel sits lower at y 528.
		channel10Panel.setBounds(0, 3, 425, 75);
		humidityTab.add(channel10Panel);
		
		// This offset takes whole numbers only. The model holds Integer values, so storeToDevice must
		// cast to Integer rather than Double.
		channel10Offset = new JSpinner(new SpinnerNumberModel(0, -20, 20, 1));
		channel10Offset.setBounds(335, 30, 60, 30);
		channel10Panel.add(channel10Offset);
		
		JLabel offsetLabel10 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel10.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel10.setBounds(335, 5, 60, 30);
		channel10Panel.add(offsetLabel10);
		
		JPanel covPanel10 = new JPanel();
		covPanel10.setLayout(null);
		covPanel10.setBorder(new TitledBorder(null, language.getProperty("MES_MCB144Pane.PanelTemperature.lblCOV"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		covPanel10.setBounds(0, 528, 425, 61);
		humidityTab.add(covPanel10);
		
		humidityCov = new JComboBox<String>();
		// Adds 40 entries for i from 1 to 40, each being i times 0.1 with two decimals. i=1 gives
		// 0.10% at index 0, i=10 gives 1.00% at index 9, and i=40 gives 4.00% at index 39, so
		// index k means (k+1) times 0.1 percent.
		for(int i = 1; i < 41; i++) {
			humidityCov.addItem(decimalFormat.format((double) i * 0.1) + "%");
		}
		humidityCov.setBounds(70, 17, 325, 30);
		covPanel10.add(humidityCov);
		
		//	Analog
		analogTab = new JPanel();
		analogTab.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_MCB144Pane.PanelAnalog.Title"), null, analogTab, null);
		
		JPanel channel11Panel = new JPanel();
		channel11Panel.setLayout(null);
		channel11Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 11",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel11Panel.setBounds(0, 3, 425, 75);
		analogTab.add(channel11Panel);
		
		// The range from -2.0 to 2.0 in steps of 0.1 spans 40 steps. The model holds Double
		// values, which storeToDevice reads with a Double cast.
		channel11Offset = new JSpinner(new SpinnerNumberModel(0.0d, -2.0d, 2.0d, 0.1));
		channel11Offset.setBounds(335, 30, 60, 30);
		channel11Panel.add(channel11Offset);
		
		JLabel offsetLabel11 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel11.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel11.setBounds(335, 5, 60, 30);
		channel11Panel.add(offsetLabel11);
		
		analog11Range = new JComboBox<String>();
		// Items are added further down, after channel 12's panel is built.
		analog11Range.setBounds(37, 30, 288, 30);
		channel11Panel.add(analog11Range);
		((JLabel) analog11Range.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		
		JPanel channel12Panel = new JPanel();
		channel12Panel.setLayout(null);
		channel12Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 12",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Placed directly under channel 11: y 78 is 3 plus the panel height of 75.
		channel12Panel.setBounds(0, 78, 425, 75);
		analogTab.add(channel12Panel);
		
		channel12Offset = new JSpinner(new SpinnerNumberModel(0.0d, -2.0d, 2.0d, 0.1));
		channel12Offset.setBounds(335, 30, 60, 30);
		channel12Panel.add(channel12Offset);
		
		JLabel offsetLabel12 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel12.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel12.setBounds(335, 5, 60, 30);
		channel12Panel.add(offsetLabel12);
		
		analog12Range = new JComboBox<String>();
		analog12Range.setBounds(37, 30, 288, 30);
		((JLabel) analog12Range.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		channel12Panel.add(analog12Range);
		
		// Both analog combos get the same 40 entries, 0.10V to 4.00V. Entry k comes from i = k +
		// 1, so index 0 is 0.10V and index 24 is 2.50V.
		for(int i = 1; i < 41; i++) {
			analog11Range.addItem(decimalFormat.format((double) i * 0.1) + "V");
		}
		
		for(int i = 1; i < 41; i++) {
			analog12Range.addItem(decimalFormat.format((double) i * 0.1) + "V");
		}
		
		// Scrolling is driven by the preferred size, not the bounds. The 800 height is more than
		// the viewport shows, so the panel scrolls, and it covers the last child, the COV panel
		// ending at 678 + 61 = 739.
		JPanel temperaturePanel = new JPanel();
		temperaturePanel.setLayout(null);
		temperaturePanel.setPreferredSize(new Dimension(405, 800));
		
		JScrollPane temperatureScroll = new JScrollPane(temperaturePanel);
		temperatureScroll.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_NodePane.DALIPane.drAdrPane.Title"),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The vertical bar is always present, so it does not appear and vanish as content changes.
		// Horizontal scrolling is off, so anything wider than the viewport is clipped.
		temperatureScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		temperatureScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        temperatureScroll.setBounds(5, 5, 415, 577);
		temperatureTab.add(temperatureScroll);
		
		JPanel channel1Panel = new JPanel();
		
		channel1Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 1",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Channel panels stack every 75 pixels: channel n starts at y = 3 + 75 * (n - 1), so
		// channel 1 is at 3 and channel 9 is at 603.
		channel1Panel.setBounds(0, 3, 385, 75);
		temperaturePanel.add(channel1Panel);
		channel1Panel.setLayout(null);
		
		// The range from -12.7 to 12.8 in steps of 0.1 covers 255 steps. The model holds Double
		// values, which storeToDevice unboxes with a double cast.
		channel1Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel1Offset.setBounds(315, 35, 60, 30);
		channel1Panel.add(channel1Offset);
		
		channel1Thermistor = new JComboBox<String>();
		// The four entries come from keys enumThermistor.0 to enumThermistor.3. The selected index
		// is the curve number written by setTempCurveAt, so entry order must follow the device's
		// curve numbering.
		for(int i = 0; i < 4; i++) {
			channel1Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel1Thermistor.setBounds(50, 35, 255, 30);
		channel1Panel.add(channel1Thermistor);
		
		labelOffset1 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		labelOffset1.setHorizontalAlignment(SwingConstants.LEFT);
		labelOffset1.setBounds(315, 10, 60, 30);
		channel1Panel.add(labelOffset1);
		
		labelThermistor1 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		labelThermistor1.setHorizontalAlignment(SwingConstants.LEFT);
		labelThermistor1.setBounds(50, 10, 99, 30);
		channel1Panel.add(labelThermistor1);
		
		JPanel channel2Panel = new JPanel();
		channel2Panel.setLayout(null);
		channel2Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 2",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel2Panel.setBounds(0, 78, 385, 75);
		temperaturePanel.add(channel2Panel);
		
		// Channels 2 to 9 repeat channel 1's layout, models and entries; only the border title and
		// the y position change.
		channel2Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel2Offset.setBounds(315, 35, 60, 30);
		channel2Panel.add(channel2Offset);
		
		channel2Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel2Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel2Thermistor.setBounds(50, 35, 255, 30);
		channel2Panel.add(channel2Thermistor);
		
		JLabel offsetLabel2 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel2.setBounds(315, 10, 60, 30);
		channel2Panel.add(offsetLabel2);
		
		JLabel thermistorLabel2 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel2.setBounds(50, 10, 99, 30);
		channel2Panel.add(thermistorLabel2);
		
		JPanel channel3Panel = new JPanel();
		channel3Panel.setLayout(null);
		channel3Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 3",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel3Panel.setBounds(0, 153, 385, 75);
		temperaturePanel.add(channel3Panel);
		
		channel3Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel3Offset.setBounds(315, 35, 60, 30);
		channel3Panel.add(channel3Offset);
		
		channel3Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel3Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel3Thermistor.setBounds(50, 35, 255, 30);
		channel3Panel.add(channel3Thermistor);
		
		JLabel offsetLabel3 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel3.setBounds(315, 10, 60, 30);
		channel3Panel.add(offsetLabel3);
		
		JLabel thermistorLabel3 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel3.setBounds(50, 10, 99, 30);
		channel3Panel.add(thermistorLabel3);
		
		JPanel channel4Panel = new JPanel();
		channel4Panel.setLayout(null);
		channel4Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 4",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel4Panel.setBounds(0, 228, 385, 75);
		temperaturePanel.add(channel4Panel);
		
		channel4Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel4Offset.setBounds(315, 35, 60, 30);
		channel4Panel.add(channel4Offset);
		
		channel4Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel4Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel4Thermistor.setBounds(50, 35, 255, 30);
		channel4Panel.add(channel4Thermistor);
		
		JLabel offsetLabel4 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel4.setBounds(315, 10, 60, 30);
		channel4Panel.add(offsetLabel4);
		
		JLabel thermistorLabel4 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel4.setBounds(50, 10, 99, 30);
		channel4Panel.add(thermistorLabel4);
		
		JPanel channel5Panel = new JPanel();
		channel5Panel.setLayout(null);
		channel5Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 5",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel5Panel.setBounds(0, 303, 385, 75);
		temperaturePanel.add(channel5Panel);
		
		channel5Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel5Offset.setBounds(315, 35, 60, 30);
		channel5Panel.add(channel5Offset);
		
		channel5Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel5Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel5Thermistor.setBounds(50, 35, 255, 30);
		channel5Panel.add(channel5Thermistor);
		
		JLabel offsetLabel5 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel5.setBounds(315, 10, 60, 30);
		channel5Panel.add(offsetLabel5);
		
		JLabel thermistorLabel5 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel5.setBounds(50, 5, 99, 30);
		channel5Panel.add(thermistorLabel5);
		
		JPanel channel6Panel = new JPanel();
		channel6Panel.setLayout(null);
		channel6Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 6",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel6Panel.setBounds(0, 378, 385, 75);
		temperaturePanel.add(channel6Panel);
		
		channel6Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel6Offset.setBounds(315, 35, 60, 30);
		channel6Panel.add(channel6Offset);
		
		channel6Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel6Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel6Thermistor.setBounds(50, 35, 255, 30);
		channel6Panel.add(channel6Thermistor);
		
		JLabel offsetLabel6 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel6.setBounds(315, 10, 60, 30);
		channel6Panel.add(offsetLabel6);
		
		JLabel thermistorLabel6 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel6.setBounds(50, 10, 99, 30);
		channel6Panel.add(thermistorLabel6);
		
		JPanel channel7Panel = new JPanel();
		channel7Panel.setLayout(null);
		channel7Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 7",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel7Panel.setBounds(0, 453, 385, 75);
		temperaturePanel.add(channel7Panel);
		
		channel7Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel7Offset.setBounds(315, 35, 60, 30);
		channel7Panel.add(channel7Offset);
		
		channel7Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel7Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel7Thermistor.setBounds(50, 35, 255, 30);
		channel7Panel.add(channel7Thermistor);
		
		JLabel offsetLabel7 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel7.setBounds(315, 10, 60, 30);
		channel7Panel.add(offsetLabel7);
		
		JLabel thermistorLabel7 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel7.setBounds(50, 10, 99, 30);
		channel7Panel.add(thermistorLabel7);
		
		JPanel channel8Panel = new JPanel();
		channel8Panel.setLayout(null);
		channel8Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 8",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel8Panel.setBounds(0, 528, 385, 75);
		temperaturePanel.add(channel8Panel);
		
		channel8Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel8Offset.setBounds(315, 35, 60, 30);
		channel8Panel.add(channel8Offset);
		
		channel8Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel8Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel8Thermistor.setBounds(50, 35, 255, 30);
		channel8Panel.add(channel8Thermistor);
		
		JLabel offsetLabel8 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel8.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel8.setBounds(315, 10, 60, 30);
		channel8Panel.add(offsetLabel8);
		
		JLabel thermistorLabel8 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel8.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel8.setBounds(50, 10, 99, 30);
		channel8Panel.add(thermistorLabel8);
		
		JPanel channel9Panel = new JPanel();
		channel9Panel.setLayout(null);
		channel9Panel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelTemperature.lblChannel") + " 9",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Channel 9 ends at 603 + 75 = 678, which is where the COV panel starts.
		channel9Panel.setBounds(0, 603, 385, 75);
		temperaturePanel.add(channel9Panel);
		
		channel9Offset = new JSpinner(new SpinnerNumberModel(0.0d, -12.7d, 12.8d, 0.1));
		channel9Offset.setBounds(315, 35, 60, 30);
		channel9Panel.add(channel9Offset);
		
		channel9Thermistor = new JComboBox<String>();
		for(int i = 0; i < 4; i++) {
			channel9Thermistor.addItem(language.getProperty("MES_MCB144Pane.PanelTemperature.enumThermistor." + i));
		}
		channel9Thermistor.setBounds(50, 35, 255, 30);
		channel9Panel.add(channel9Thermistor);
		
		JLabel offsetLabel9 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblOffset"));
		offsetLabel9.setHorizontalAlignment(SwingConstants.LEFT);
		offsetLabel9.setBounds(315, 10, 60, 30);
		channel9Panel.add(offsetLabel9);
		
		JLabel thermistorLabel9 = new JLabel(language.getProperty("MES_MCB144Pane.PanelTemperature.lblThermistor"));
		thermistorLabel9.setHorizontalAlignment(SwingConstants.LEFT);
		thermistorLabel9.setBounds(50, 10, 99, 30);
		channel9Panel.add(thermistorLabel9);
		
		JPanel covPanel1 = new JPanel();
		covPanel1.setBorder(new TitledBorder(null, language.getProperty("MES_MCB144Pane.PanelTemperature.lblCOV"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		covPanel1.setBounds(0, 678, 385, 61);
		temperaturePanel.add(covPanel1);
		covPanel1.setLayout(null);
		
		temperatureCov = new JComboBox<String>();
		// Adds 40 entries, index k meaning (k+1) times 0.1 °C. The °F figure is the same step
		// times 0.18, which is 1.8 per degree with no 32 offset because it is a change in
		// temperature. For example, i=5 gives 0.50°C (0.90°F) at index 4.
		for(int i = 1; i < 41; i++) {
			temperatureCov.addItem(decimalFormat.format((double) i * 0.1) + "°C (" + decimalFormat.format((double) i * 0.18) + "°F)");
		}
		temperatureCov.setBounds(50, 17, 325, 30);
		covPanel1.add(temperatureCov);
		((JLabel) channel1Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel2Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel3Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel4Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel5Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel6Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel7Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel8Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) channel9Thermistor.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		
		((JLabel) temperatureCov.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((JLabel) humidityCov.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		
		//	Outputs
		outputsTab = new JPanel();
		// Outputs tab: four panels, each 145 high, at y 5, 150, 295 and 440, so the last one ends
		// at 585.
		outputsTab.setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_MCB144Pane.PanelOutputs.Title"), null, outputsTab, null);
		
		digitalPanel1 = new JPanel();
		digitalPanel1.setLayout(null);
		digitalPanel1.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelOutputs.lblDigital") + " 1",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		digitalPanel1.setBounds(0, 5, 425, 145);
		outputsTab.add(digitalPanel1);
		
		// The list starts disabled with drops off, and loadFromDevice enables it only for a device
		// whose ID is not -1. The other three lists follow the same rule.
		digitalList1 = new SensorList(110);
		// Bounds and enabling go to this scroll pane, which is the component added to the panel.
		digitalScroll1 = digitalList1.getScrollPane();
		digitalScroll1.setEnabled(false);
		digitalList1.setDropEnabled(false);
		digitalScroll1.setBounds(10, 20, 360, 115);
		digitalPanel1.add(digitalScroll1);
		
		btnUp1 = new JButton("");
		btnUp1.setBounds(385, 15, 30, 55);
		digitalPanel1.add(btnUp1);
		
		btnUp1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		btnUp1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		btnUp1.setEnabled(false);
		// The up1 command moves the selected entry of digitalList1 up, and down1 moves it down.
		btnUp1.setActionCommand("up1");
		
		btnDown1 = new JButton("");
		btnDown1.setBounds(385, 80, 30, 55);
		digitalPanel1.add(btnDown1);
		
		btnDown1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		btnDown1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		btnDown1.setEnabled(false);
		btnDown1.setActionCommand("down1");
		// Both buttons of list 1 report to this pane, and actionPerformed tells them apart by
		// command.
		btnDown1.addActionListener(this);
		btnUp1.addActionListener(this);
		
		digitalPanel2 = new JPanel();
		digitalPanel2.setLayout(null);
		digitalPanel2.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelOutputs.lblDigital") + " 2",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		digitalPanel2.setBounds(0, 150, 425, 145);
		outputsTab.add(digitalPanel2);
		
		digitalList2 = new SensorList(110);
		digitalScroll2 = digitalList2.getScrollPane();
		digitalScroll2.setEnabled(false);
		digitalList2.setDropEnabled(false);
		digitalScroll2.setBounds(10, 20, 360, 115);
		digitalPanel2.add(digitalScroll2);
		
		btnUp2 = new JButton("");
		btnUp2.setBounds(385, 15, 30, 55);
		digitalPanel2.add(btnUp2);
		
		btnUp2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		btnUp2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		btnUp2.setEnabled(false);
		btnUp2.setActionCommand("up2");
		
		btnDown2 = new JButton("");
		btnDown2.setBounds(385, 80, 30, 55);
		digitalPanel2.add(btnDown2);
		
		btnDown2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		btnDown2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		btnDown2.setEnabled(false);
		btnDown2.setActionCommand("down2");
		btnDown2.addActionListener(this);
		btnUp2.addActionListener(this);
		
		digitalPanel3 = new JPanel();
		digitalPanel3.setLayout(null);
		digitalPanel3.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelOutputs.lblDigital") + " 3",
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		digitalPanel3.setBounds(0, 295, 425, 145);
		outputsTab.add(digitalPanel3);
		
		digitalList3 = new SensorList(110);
		digitalScroll3 = digitalList3.getScrollPane();
		digitalScroll3.setEnabled(false);
		digitalList3.setDropEnabled(false);
		digitalScroll3.setBounds(10, 20, 360, 115);
		digitalPanel3.add(digitalScroll3);
		
		btnUp3 = new JButton("");
		btnUp3.setBounds(385, 15, 30, 55);
		digitalPanel3.add(btnUp3);
		
		btnUp3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		btnUp3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		btnUp3.setEnabled(false);
		btnUp3.setActionCommand("up3");
		
		btnDown3 = new JButton("");
		btnDown3.setBounds(385, 80, 30, 55);
		digitalPanel3.add(btnDown3);
		
		btnDown3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		btnDown3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		btnDown3.setEnabled(false);
		// btnDown3 and btnUp3 are registered as listeners at the end of the constructor rather
		// than here.
		btnDown3.setActionCommand("down3");
		
		analogPanel = new JPanel();
		analogPanel.setLayout(null);
		analogPanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), language
				.getProperty("MES_MCB144Pane.PanelOutputs.lblAnalog"),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		analogPanel.setBounds(0, 440, 425, 145);
		outputsTab.add(analogPanel);
		
		// loadFromDevice later gives this list getAllProfiles, while the three digital lists get
		// getBasicProfiles.
		analogList = new SensorList(110);
		analogScroll = analogList.getScrollPane();
		analogScroll.setEnabled(false);
		analogList.setDropEnabled(false);
		analogScroll.setBounds(10, 20, 360, 115);
		analogPanel.add(analogScroll);
		
		btnUp4 = new JButton("");
		btnUp4.setBounds(385, 15, 30, 55);
		analogPanel.add(btnUp4);
		
		btnUp4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		btnUp4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		btnUp4.setEnabled(false);
		btnUp4.setActionCommand("up4");
		
		btnDown4 = new JButton("");
		btnDown4.setBounds(385, 80, 30, 55);
		analogPanel.add(btnDown4);
		
		btnDown4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		btnDown4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		btnDown4.setEnabled(false);
		btnDown4.setActionCommand("down4");
		btnDown4.addActionListener(this);
		btnUp4.addActionListener(this);
		// With these two, all nine buttons in the pane use this object as their listener.
		btnDown3.addActionListener(this);
		btnUp3.addActionListener(this);
		
	}

	@Override
	public final JTabbedPane getTabbedPane() {

		return tabbedPane;
	}
	


	/**
	 * The order matters: storing first writes the widgets into the device that was being shown,
	 * before device is replaced. Swapping the two steps would copy the old widgets into the new
	 * device. Because device is static, the switch also changes the device seen by every other
	 * Mcb144Pane.
	 */
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		if(argStore)
			storeToDevice();
		// An argument that is not an Mcb144Relay throws ClassCastException before device changes.
		// A null passes the cast and is stored.
		device = (Mcb144Relay)argObject;
		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Events that arrive while loadFromDevice is refilling the widgets are dropped.
		if(!ready) return;
		// The command string picks the action, and a command with no case does nothing. The
		// commands are the ones set on the nine buttons in the constructor.
		switch(event.getActionCommand()) {
		case "up1":
			// The list's own selected index is passed, so the move acts on whichever entry is
			// selected at the time of the click.
			digitalList1.moveUp(digitalList1.getSelectedIndex());
			break;
		case "down1":
			digitalList1.moveDown(digitalList1.getSelectedIndex());
			break;
		case "up2":
			digitalList2.moveUp(digitalList2.getSelectedIndex());
			break;
		case "down2":
			digitalList2.moveDown(digitalList2.getSelectedIndex());
			break;
		case "up3":
			digitalList3.moveUp(digitalList3.getSelectedIndex());
			break;
		case "down3":
			digitalList3.moveDown(digitalList3.getSelectedIndex());
			break;
		case "up4":
			analogList.moveUp(analogList.getSelectedIndex());
			break;
		case "down4":
			analogList.moveDown(analogList.getSelectedIndex());
			break;
		case "blink":
			// identField text goes through Integer.parseInt, so a field showing 3 sets activity
			// state 3. Empty or non-digit text throws NumberFormatException, which is not caught
			// here and leaves the listener before setTstatOperation runs.
			device.setActivityState(Integer.parseInt(identField.getText()));
			// The fixed operation value 170 is sent only after the activity state has been set.
			device.setTstatOperation(170);
			break;
		}
	}
	
	
	@Override
	public final void storeToDevice() {

		// With no device there is nothing to write, so the widgets are left as they are.
		if(device == null) return;
		// One try block covers every setter. An exception stops the rest, setters already called
		// keep their effect, and the stack trace is printed rather than passed to the caller.
		try {
			// commit pending spinner edits; invalid input is ignored
			try { heartbeatSpinner.commitEdit(); } catch (Exception e) { }
			try { channel1Offset.commitEdit(); } catch (Exception e) { }
			try { channel2Offset.commitEdit(); } catch (Exception e) { }
			try { channel3Offset.commitEdit(); } catch (Exception e) { }
			try { channel4Offset.commitEdit(); } catch (Exception e) { }
			try { channel5Offset.commitEdit(); } catch (Exception e) { }
			try { channel6Offset.commitEdit(); } catch (Exception e) { }
			try { channel7Offset.commitEdit(); } catch (Exception e) { }
			try { channel8Offset.commitEdit(); } catch (Exception e) { }
			try { channel9Offset.commitEdit(); } catch (Exception e) { }
			try { channel10Offset.commitEdit(); } catch (Exception e) { }
			try { channel11Offset.commitEdit(); } catch (Exception e) { }
			try { channel12Offset.commitEdit(); } catch (Exception e) { }
			
			// The three key fields are parsed before anything else is written. A blank or
			// non-numeric field keeps the device's value, and the setters below still run.
			device.setSensorType(ByteUtils.parseIntOr(keyField1.getText(), device.getSensorType()));
			device.setChannel(ByteUtils.parseIntOr(keyField2.getText(), device.getChannel()));
			device.setReceptOperation(ByteUtils.parseIntOr(keyField3.getText(), device.getReceptOperation()));
			// Stores half-steps as an int: 15.0 becomes 30, 15.5 becomes 31, and the top value
			// 127.5 becomes 255. The cast truncates, so a typed 15.7 gives 31.4 and is stored as
			// 31.
			device.setHeartBeatCycle((int)((double)heartbeatSpinner.getValue()  * 2.0d));
			
			// The (double) cast unboxes a Double and works while the model holds one; a model
			// value of another Number type would throw ClassCastException, which the outer catch
			// takes. Array index 0 is channel 1, so channel n goes to index n - 1.
			device.setTempOffsetAt(0, (double) channel1Offset.getValue());
			device.setTempOffsetAt(1, (double) channel2Offset.getValue());
			device.setTempOffsetAt(2, (double) channel3Offset.getValue());
			device.setTempOffsetAt(3, (double) channel4Offset.getValue());
			device.setTempOffsetAt(4, (double) channel5Offset.getValue());
			device.setTempOffsetAt(5, (double) channel6Offset.getValue());
			device.setTempOffsetAt(6, (double) channel7Offset.getValue());
			device.setTempOffsetAt(7, (double) channel8Offset.getValue());
			device.setTempOffsetAt(8, (double) channel9Offset.getValue());
			
			// A combo filled with non-null items selects its first item, so unless the selection
			// is cleared these indexes run from 0 to 3 rather than -1.
			device.setTempCurveAt(0, channel1Thermistor.getSelectedIndex());
			device.setTempCurveAt(1, channel2Thermistor.getSelectedIndex());
			device.setTempCurveAt(2, channel3Thermistor.getSelectedIndex());
			device.setTempCurveAt(3, channel4Thermistor.getSelectedIndex());
			device.setTempCurveAt(4, channel5Thermistor.getSelectedIndex());
			device.setTempCurveAt(5, channel6Thermistor.getSelectedIndex());
			device.setTempCurveAt(6, channel7Thermistor.getSelectedIndex());
			device.setTempCurveAt(7, channel8Thermistor.getSelectedIndex());
			device.setTempCurveAt(8, channel9Thermistor.getSelectedIndex());
			
			// The Integer cast matches the Integer model of channel10Offset.
			device.setHumOffset((Integer)channel10Offset.getValue());
			
			// Analog offsets 0 and 1 belong to channels 11 and 12.
			device.setAnalogOffset(0, (Double) channel11Offset.getValue());
			device.setAnalogOffset(1, (Double) channel12Offset.getValue());
			
			// COV indexes run from 0 to 39 and stand for the (index + 1) * 0.1 steps listed in
			// each combo.
			device.setCovTemp(temperatureCov.getSelectedIndex());
			device.setCovHum(humidityCov.getSelectedIndex());
			device.setCovAnalog1(analog11Range.getSelectedIndex());
			device.setCovAnalog2(analog12Range.getSelectedIndex());
			
			// Channels 0 to 2 are the three digital lists and channel 3 is the analog list,
			// matching the getSensorsOnChannel calls in loadFromDevice.
			device.replaceSensorsOnChannel(digitalList1.getSensors(), 0);
			device.replaceSensorsOnChannel(digitalList2.getSensors(), 1);
			device.replaceSensorsOnChannel(digitalList3.getSensors(), 2);
			device.replaceSensorsOnChannel(analogList.getSensors(), 3);
			
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	
	@Override
	public final void loadFromDevice() {

		// Cleared before any widget changes and set back only at the end, so an exception part way
		// through the load leaves it false.
		ready = false;
		
		// The device must be non-null here: the lists receive it and it is dereferenced just
		// below, so setDevice must not pass null.
		digitalList1.setSmartDevice(device);
		digitalList2.setSmartDevice(device);
		digitalList3.setSmartDevice(device);
		analogList.setSmartDevice(device);
		
		// An ID of -1 sends the pane to the disabled branch. Any other ID enables all four lists,
		// their eight buttons and the ident controls.
		if(device.getEnoceanID() != -1l) {
			digitalScroll1.setEnabled(true);
			digitalList1.setDropEnabled(true);
			// The three digital lists each get the basic profile set from their own call to
			// getBasicProfiles.
			String[] s = device.getBasicProfiles();
			digitalList1.setSupportedProfiles(s);
			btnUp1.setEnabled(true);
			btnDown1.setEnabled(true);
			digitalScroll2.setEnabled(true);
			digitalList2.setDropEnabled(true);
			s = device.getBasicProfiles();
			digitalList2.setSupportedProfiles(s);
			btnUp2.setEnabled(true);
			btnDown2.setEnabled(true);
			digitalScroll3.setEnabled(true);
			digitalList3.setDropEnabled(true);
			s = device.getBasicProfiles();
			digitalList3.setSupportedProfiles(s);
			btnDown3.setEnabled(true);
			btnUp3.setEnabled(true);
			analogScroll.setEnabled(true);
			analogList.setDropEnabled(true);
			// The analog list is the only one given getAllProfiles.
			s = device.getAllProfiles();
			analogList.setSupportedProfiles(s);
			btnUp4.setEnabled(true);
			btnDown4.setEnabled(true);
			identButton.setEnabled(true);
			identField.setEnabled(true);
			// Replacing the document drops the field's old text, so setText then gives a known
			// starting value on each load.
			identField.setDocument(new IntegerRangeDocument(3, 255, 0));
			identField.setText("3");
		} else {
			// In the disabled branch the lists accept no profiles and no drops, and all buttons
			// plus identField are switched off. identField keeps whatever text it had.
			digitalScroll1.setEnabled(false);
			digitalList1.setDropEnabled(false);
			digitalList1.setSupportedProfiles(new String[0]);
			btnUp1.setEnabled(false);
			btnDown1.setEnabled(false);
			digitalScroll2.setEnabled(false);
			digitalList2.setDropEnabled(false);
			digitalList2.setSupportedProfiles(new String[0]);
			btnUp2.setEnabled(false);
			btnDown2.setEnabled(false);
			digitalScroll3.setEnabled(false);
			digitalList3.setDropEnabled(false);
			digitalList3.setSupportedProfiles(new String[0]);
			btnDown3.setEnabled(false);
			btnUp3.setEnabled(false);
			analogScroll.setEnabled(false);
			analogList.setDropEnabled(false);
			analogList.setSupportedProfiles(new String[0]);
			btnUp4.setEnabled(false);
			btnDown4.setEnabled(false);
			identButton.setEnabled(false);
			identField.setEnabled(false);
		}
		
		// Filled on both branches.
		firmwareField.setText(device.getVersionString());
		
		// This undoes the doubling in storeToDevice: a stored 30 shows as 15.0 and an odd 31 shows as
		// 15.5.
		heartbeatSpinner.setValue((double)device.getHeartBeatCycle() / 2.0d);
		
		// getTempCurve entry n - 1 picks channel n's thermistor. The value must be 0 to 3:
		// JComboBox.setSelectedIndex throws IllegalArgumentException for any other index except
		// -1, which clears the selection.
		channel1Thermistor.setSelectedIndex(device.getTempCurve()[0]);
		channel2Thermistor.setSelectedIndex(device.getTempCurve()[1]);
		channel3Thermistor.setSelectedIndex(device.getTempCurve()[2]);
		channel4Thermistor.setSelectedIndex(device.getTempCurve()[3]);
		channel5Thermistor.setSelectedIndex(device.getTempCurve()[4]);
		channel6Thermistor.setSelectedIndex(device.getTempCurve()[5]);
		channel7Thermistor.setSelectedIndex(device.getTempCurve()[6]);
		channel8Thermistor.setSelectedIndex(device.getTempCurve()[7]);
		channel9Thermistor.setSelectedIndex(device.getTempCurve()[8]);
		
		
		// SpinnerNumberModel.setValue does not check the minimum and maximum, so an offset outside
		// -12.7 to 12.8 is shown as given.
		channel1Offset.setValue(device.getTempOffsets()[0]);
		channel2Offset.setValue(device.getTempOffsets()[1]);
		channel3Offset.setValue(device.getTempOffsets()[2]);
		channel4Offset.setValue(device.getTempOffsets()[3]);
		channel5Offset.setValue(device.getTempOffsets()[4]);
		channel6Offset.setValue(device.getTempOffsets()[5]);
		channel7Offset.setValue(device.getTempOffsets()[6]);
		channel8Offset.setValue(device.getTempOffsets()[7]);
		channel9Offset.setValue(device.getTempOffsets()[8]);
		
		// Whatever boxed type getHumOffset yields becomes the model value that storeToDevice casts
		// to Integer.
		channel10Offset.setValue(device.getHumOffset());
		
		channel11Offset.setValue(device.getAnalogOffsets()[0]);
		channel12Offset.setValue(device.getAnalogOffsets()[1]);
		
		// COV values must be 0 to 39 for these 40-entry combos, or -1 to clear the selection; any
		// other value makes setSelectedIndex throw.
		temperatureCov.setSelectedIndex(device.getCovTemp());
		humidityCov.setSelectedIndex(device.getCovHum());
		analog11Range.setSelectedIndex(device.getCovAnalog1());
		analog12Range.setSelectedIndex(device.getCovAnalog2());
		
		// This left-pads to three digits so the field always shows three characters; 7 becomes
		// "007". Integer.parseInt in storeToDevice reads "007" back as 7.
		String s = Integer.toString(device.getSensorType());
		for(int i = s.length(); i < 3; i++)
			s = "0" + s;
		keyField1.setText(s);
		
		// Same three-digit padding as above: 42 becomes 042, and a value with three or more
		// characters is left as it is.
		s = Integer.toString(device.getChannel());
		for(int i = s.length(); i < 3; i++)
			s = "0" + s;
		keyField2.setText(s);
		
		s = Integer.toString(device.getReceptOperation());
		for(int i = s.length(); i < 3; i++)
			s = "0" + s;
		keyField3.setText(s);
		
		// Sensors load last, after each list has been given its device and profiles near the top.
		digitalList1.setSensors(device.getSensorsOnChannel(0));
		digitalList2.setSensors(device.getSensorsOnChannel(1));
		digitalList3.setSensors(device.getSensorsOnChannel(2));
		analogList.setSensors(device.getSensorsOnChannel(3));
		
		// Events are accepted again only after every widget holds device values.
		ready = true;
		
	}
	

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		// Does nothing when no device is selected.
		if(device != null) device.setVisible(argVisible);
	}
	
	
	@Override
	public final void clearSelection() {
		// Only the shared device reference and the language change. The widgets keep showing the
		// last device's values, and storeToDevice returns at once until setDevice runs again.
		device = null; 
		// Re-reading the language affects only Mcb144Panes built after this call, because language
		// is read only in the constructor.
		language = AirConfig.getLanguage();
	}
	
	
	@Override
	public final JCheckBox getEnabledCheckBox() {
		
		// This pane has no enable check box, so callers get null.
		return null;
	}
	
	@Override
	public final void refreshList() {
		// There is nothing to refresh here; the sensor lists are refilled in loadFromDevice.
		return;
	}
	
	@Override
	public final JComboBox<String> getProfileCombo() {
		// No profile combo exists in this pane, so null is returned.
		return null;
	}
}
