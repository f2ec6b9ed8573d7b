/*
 * Builds a tabbed Swing editor for one DeviceNode with four channels and moves its settings
 * between the device and the controls. loadFromDevice fills the device-wide controls and the four
 * sensor lists, then loadChannel fills the per-channel controls for the device's selected channel.
 * storeToDevice reads the controls back into that channel and then moves the device to the channel
 * picked in channelCombo. actionPerformed keeps options that exclude each other consistent (dawn
 * control, fixed on values, scenes) and passes operation codes to the device through
 * setTstatOperation, while stateChanged keeps the level spinners inside the minimum..maximum
 * range. The updating flag is cleared while code changes controls, so handlers skip the events
 * this causes, and the edited device is a static field shared by every instance.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ChannelRequestDaliDialog;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.gui.wizard.AirConfigWizard2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Die Klasse NodePane besteht aus einer großen Palette von Registerkarten,
 * in der alle wichtigen Einstellungen vorgenommen werden können.
 */
public class NodePane implements TabbedSettingsView, ActionListener, ChangeListener {
	
	// Länderspezifischer Text
	private static Properties language = AirConfig.getLanguage();
	
	// Registerkarten und Auswahlliste
	private SensorList sensorPanel1;
	private SensorList sensorPanel2;
	private SensorList sensorPanel3;
	private SensorList sensorPanel4;
	/**
	 * The four scroll panes come from the four SensorList fields, one per channel 0 to 3. They
	 * share identical bounds on the sensor tab, and loadChannel makes only the current channel's
	 * pane visible.
	 */
	private JScrollPane sensorScroll1;
	private JScrollPane sensorScroll2;
	private JScrollPane sensorScroll3;
	private JScrollPane sensorScroll4;
	/**
	 * Holds the panels as tabs. rebuildTabs empties and refills it, so tab indexes after the first
	 * three depend on the application code of the selected channel.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Static, so every NodePane instance shares one device. setDevice or clearSelection on
	 * any instance changes what all of them edit.
	 */
	private static DeviceNode device = null;
	
	// Schaltflächen
	private JButton downButton1;
	/**
	 * One up/down pair per channel, all placed at the same spot. loadChannel shows the pair for
	 * the current channel, and the action commands up1..up4 and down1..down4 move the selected
	 * sensor in the matching list.
	 */
	private JButton upButton1;
	private JButton upButton2;
	private JButton downButton2;
	private JButton upButton3;
	private JButton downButton3;
	private JButton upButton4;
	private JButton downButton4;
	
	// Anzeigeelemente
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");
	/**
	 * Shows the language text for sensors followed by the one-based channel number and the sensor
	 * count, for example "2: (3)" for three sensors on channel index 1. loadChannel and
	 * refreshList write it.
	 */
	private JLabel sensorCountLabel;
	
	// Szenen
	private JSpinner sceneSpinner1;
	/**
	 * The scene spinners start on 0..100 models. updateSceneLevels swaps in models bounded by the
	 * minimum and maximum level spinners for the scenes in use, and stateChanged moves those
	 * bounds when the levels change.
	 */
	private JSpinner sceneSpinner2;
	private JSpinner sceneSpinner3;
	private JSpinner sceneSpinner4;
	private JLabel sceneClickLabel1;
	private JLabel sceneClickLabel2;
	private JLabel sceneClickLabel3;
	private JLabel sceneClickLabel4;
	
	// Bedienelemente
	private JCheckBox occupancyCheckBox;
	private JCheckBox luxCheckBox;
	private JSpinner identSpinner;
	private JPasswordField keyField1;
	private JPasswordField keyField2;
	private JPasswordField keyField3;
	/**
	 * A read-only field that loadFromDevice fills with device.getVersionString(). The three key
	 * fields beside it are the editable ones.
	 */
	private JTextField keyDisplayField;
	private JLabel minLabel;
	private JLabel maxLabel;
	private JSpinner maxLevelSpinner;
	private JSpinner minLevelSpinner;
	private JCheckBox doublePushCheckBox;
	private JSpinner autoOffSpinner;
	private JSpinner addTimeSpinner;
	private JSpinner unoccValueSpinner;
	private JSpinner onValueSpinner;
	private JSpinner onLuxSpinner;
	private JSpinner onTimerSpinner;
	/**
	 * The constructor gives each of these vectors five entries, one per timetable step, so index i
	 * across all of them belongs to step i+1 on the table tab.
	 */
	private Vector<JLabel> fromLabels;
	private Vector<JLabel> toLabels;
	private Vector<JLabel> valueLabels;
	private Vector<JLabel> dimToLabels;
	private Vector<JLabel> rampingLabels;
	private Vector<JLabel> dimUpLabels;
	private Vector<JLabel> dimDownLabels;
	private Vector<JSpinner> fromTimeSpinners;
	private Vector<JSpinner> toTimeSpinners;
	private Vector<JSpinner> dimToSpinners;
	private Vector<JSpinner> dimUpSpinners;
	private Vector<JSpinner> dimDownSpinners;
	private Vector<JLabel> delayLabels;
	private Vector<JSpinner> delaySpinners;
	private JSpinner onTimer1Spinner;
	private JSpinner offTimer1Spinner;
	private JSpinner onTimer2Spinner;
	private JSpinner offTimer2Spinner;
	private JLabel dawnOnLuxLabel;
	private JSpinner offLuxSpinner;
	private JSpinner offTimerSpinner;
	private JLabel dawnOffLightLabel;
	private JLabel dawnOffDelayLabel;
	private JLabel dawnOffLuxLabel;
	private JLabel onPercentLabel;
	private JLabel unoccPercentLabel;
	private JLabel scene1PercentLabel;
	private JLabel scene2PercentLabel;
	private JLabel scene3PercentLabel;
	private JLabel scene4PercentLabel;
	private JButton offButton;
	private JButton identButton;
	/**
	 * Its selected index is the repeater value. loadFromDevice selects device.getRepeater() and
	 * storeToDevice writes the index back, so the device value has to be 0, 1 or 2 to match the
	 * three entries.
	 */
	private JComboBox<String> repeaterCombo;
	private JComboBox<String> channelCombo;
	private JCheckBox multiChannelCheckBox;
	private JCheckBox dawnEnabledCheckBox;
	/**
	 * Guard for actionPerformed. True lets handlers run and false makes them return at once. Code
	 * that changes controls itself clears it first so that the events it triggers are ignored.
	 * stateChanged does not read it.
	 */
	private boolean updating = true;
	private JComboBox<String> powerLossCombo;
	private JComboBox<String> sceneCombo;
	private JLabel onValueLabel;
	private JLabel unoccValueLabel;
	private JComboBox<String> onValueCombo;
	private JLabel addTimeMinutesLabel;
	private JLabel autoOffMinutesLabel;
	private JLabel dawnOnMinutesLabel;
	private JLabel dawnOffMinutesLabel;
	private JLabel autoOffLabel;
	private JLabel addTimeLabel;
	private JComboBox<String> applicationCombo;
	private JCheckBox occAutoOnCheckBox;
	
	// Panels
	private JPanel genericPanel;
	private JPanel timerOccPanel;
	private JPanel timerKcPanel;
	private JPanel dawnOnPanel;
	private JPanel applicationPanel;
	private JPanel scenesPanel;
	private JPanel sensorTabPanel;
	private JPanel sceneControlPanel;
	private JPanel timerPanel;
	private JPanel dimmerPanel;
	private JPanel tablePanel;
	private JPanel rampingPanel;
	private JPanel functionPanel;
	private JPanel lightValuePanel;
	private JPanel doublePushPanel;
	private JPanel rangePanel;
	private JPanel powerLossPanel;
	private JPanel featurePanel;
	private Vector<JPanel> stepPanels;
	private JPanel firmwarePanel;
	private JPanel controlPanel;
	private JPanel dawnOffPanel;
	private JPanel dawnControlPanel;
	private JSpinner occTimerSpinner;
	private JLabel occOverrideLabel;
	private JPanel daliPanel;
	private JComboBox<String> chAdr1Combo;
	private JComboBox<String> chAdr2Combo;
	private JComboBox<String> chAdr3Combo;
	private JComboBox<String> chAdr4Combo;
	/**
	 * 64 combos, each listing addresses 0 to 63, with action commands "ch0" to "ch63".
	 * loadFromDevice shows just the first getAmountDrivers() of them, and updateDriverAddresses
	 * keeps their selections in step with the device.
	 */
	private JComboBox<String>[] driverCombos;
	private JLabel[] driverLabels;
	private JComboBox<String> driverSelectCombo;
	private JLabel driverLabel;
	private JButton resetButton;
	private JButton requestAddrButton;
	private JCheckBox preadCheckBox;
	private JCheckBox ignoreOnBitCheckBox;
	private JButton autoCommButton;
	private JCheckBox daliEnabledCheckBox;
	/**
	 * Its four entries stand for the send delays that storeToDevice writes as 15, 30, 45 and 60.
	 */
	private JComboBox<String> unOccDelayCombo;
	private JRadioButton philipsRadio;
	private JRadioButton osramRadio;
	private JCheckBox unOccOffCheckBox;
	private JPanel repeaterPanel;
	private JSlider rampSlider;
	private JPanel curvePanel;
	private JRadioButton linearRadio;
	private JRadioButton logRadio;
	private JSpinner dimSpinner;
	private JButton dimButton;

	
	/*
	 * Baut alle Registerkarten und Bedienelemente auf
	 */
	public NodePane() {
		
		// Registerkarten
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Every panel in this class uses a null layout, so the setBounds calls fix the final
		// position and size of each component.
		tabbedPane.setBounds(5,35,430,597);
		
		// MultiKanal
		multiChannelCheckBox = new JCheckBox(language.getProperty("MES_NodePane.genericPane.MultiChannel"));
		// Ticking it calls device.setMultiChannel and unlocks channelCombo. loadFromDevice ticks
		// it from device.isMultiChannel().
		multiChannelCheckBox.setBounds(10, 8, 155, 20);
		multiChannelCheckBox.setActionCommand("multichannel");
		multiChannelCheckBox.addActionListener(this);
		
		// Kanal
		channelCombo = new JComboBox<String>();
		channelCombo.setBounds(380,8,55,20);
		channelCombo.setActionCommand("channel");
		// Stays disabled until multi-channel or DALI addresses are enabled, or loadFromDevice loads
		// a multi-channel device.
		channelCombo.setEnabled(false);
		// Item index 0 to 3 is the channel index used against the device's per-channel arrays. The
		// text is the one-based number shown to the user.
		channelCombo.addItem("1");
		channelCombo.addItem("2");
		channelCombo.addItem("3");
		channelCombo.addItem("4");
		// Listens only once the items are in, so filling the combo fires no "channel" event.
		channelCombo.addActionListener(this);
		channelCombo.setToolTipText(language.getProperty("MES_NodePane.genericPane.channelPane.combo_Channel.Tooltip"));
		((JLabel) channelCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Initialisierung der Vektoren
		stepPanels = new Vector<JPanel>();
		fromTimeSpinners = new Vector<JSpinner>();
		toTimeSpinners = new Vector<JSpinner>();
		dimToSpinners = new Vector<JSpinner>();
		dimUpSpinners = new Vector<JSpinner>();
		dimDownSpinners = new Vector<JSpinner>();
		delaySpinners = new Vector<JSpinner>();
		fromLabels = new Vector<JLabel>();
		toLabels = new Vector<JLabel>();
		dimToLabels = new Vector<JLabel>();
		rampingLabels = new Vector<JLabel>();
		dimUpLabels = new Vector<JLabel>();
		dimDownLabels = new Vector<JLabel>();
		delayLabels = new Vector<JLabel>();
		valueLabels = new Vector<JLabel>();
		
		// Liste für die Sensoren befüllen
		sensorPanel1 = new SensorList(115);
		sensorScroll1 = sensorPanel1.getScrollPane();
		// The sensor lists start disabled with drag-and-drop off. loadFromDevice switches them on
		// only for a device whose getEnoceanID() is not -1.
		sensorScroll1.setEnabled(false);
		sensorPanel1.setDropEnabled(false);
		sensorScroll1.setToolTipText(language.getProperty("MES_NodePane.sensorPane.Tooltip"));
		sensorScroll1.setBounds(10, 40, 376, 520);
		sensorScroll1.setVisible(true);
		sensorPanel2 = new SensorList(115);
		sensorScroll2 = sensorPanel2.getScrollPane();
		sensorScroll2.setEnabled(false);
		sensorPanel2.setDropEnabled(false);
		sensorScroll2.setToolTipText(language.getProperty("MES_NodePane.sensorPane.Tooltip"));
		sensorScroll2.setBounds(10, 40, 376, 520);
		sensorScroll2.setVisible(false);
		sensorPanel3 = new SensorList(115);
		sensorScroll3 = sensorPanel3.getScrollPane();
		sensorScroll3.setEnabled(false);
		sensorPanel3.setDropEnabled(false);
		sensorScroll3.setToolTipText(language.getProperty("MES_NodePane.sensorPane.Tooltip"));
		sensorScroll3.setBounds(10, 40, 376, 520);
		sensorScroll3.setVisible(false);
		sensorPanel4 = new SensorList(115);
		sensorScroll4 = sensorPanel4.getScrollPane();
		sensorScroll4.setEnabled(false);
		sensorPanel4.setDropEnabled(false);
		sensorScroll4.setToolTipText(language.getProperty("MES_NodePane.sensorPane.Tooltip"));
		sensorScroll4.setBounds(10, 40, 376, 520);
		sensorScroll4.setVisible(false);
		
		// Schaltflächengruppe für die Treiberauswahl
		ButtonGroup driverGrp = new ButtonGroup();

		// Driver Combos
		driverCombos = new JComboBox[64];
		driverLabels = new JLabel[64];
		int pos1 = 75;
		int pos2 = 60;
		int counter = 0;
		JPanel panelDriver = new JPanel();
		for (int i = 0; i < driverCombos.length; i++) {
			driverCombos[i] = new JComboBox<String>();
			for (int x = 0; x < 64; x++) {
				driverCombos[i].addItem(String.valueOf(x));
			}
			// actionPerformed sends commands that have no case of their own and start with "ch" to
			// updateDriverAddresses, parsing the digits after those two letters as the driver
			// index, so "ch12" gives driver 12. The commands "channel" and "chadr1" to "chadr4"
			// also begin with "ch" but are caught by their own cases first.
			driverCombos[i].setActionCommand("ch" + i);
			driverCombos[i].addActionListener(this);
			driverCombos[i].setBounds(pos1, pos2, 65, 25);
			((JLabel) driverCombos[i].getRenderer()).setHorizontalAlignment(JLabel.CENTER);
			driverLabels[i] = new JLabel("Driver " + (i + 1));
			driverLabels[i].setBounds(pos1, pos2 - 25, 65, 14);
			panelDriver.add(driverCombos[i]);
			panelDriver.add(driverLabels[i]);
			if (pos1 == 75) pos1 = 150;
			else if (pos1 == 150) pos1 = 225;
			else if (pos1 == 225) pos1 = 300;
			else if (pos1 == 300) pos1 = 75;
			if (counter < 3) counter++;
			else {
				counter = 0;
				pos2 += 60;
			}
		}
		
		/////////
		// Timer
		/////////
		timerPanel = new JPanel();
		// Tabs added in the constructor do not last. rebuildTabs, called at the end of the
		// constructor, removes them and adds the panels again in its own order.
		tabbedPane.addTab(language.getProperty("MES_NodePane.timerPane.Title"), null, timerPanel, null);
		timerPanel.setLayout(null);
		
		// OCC-Timer
		timerOccPanel = new JPanel();
		timerOccPanel.setBorder(new TitledBorder(null, language.getProperty("MES_NodePane.timerPane.occPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		timerOccPanel.setBounds(0, 38, 425, 100);
		timerPanel.add(timerOccPanel);
		timerOccPanel.setLayout(null);
		// Both timer pairs accept 0 to 65535 beside labels taken from the seconds text.
		// loadChannel and storeToDevice move them to and from the per-channel occ and kc timer
		// arrays.
		onTimer1Spinner = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		onTimer1Spinner.setBounds(255, 14, 86, 30);
		timerOccPanel.add(onTimer1Spinner);
		offTimer1Spinner = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		offTimer1Spinner.setBounds(255, 59, 86, 30);
		timerOccPanel.add(offTimer1Spinner);
		JLabel lblOnTimer1 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_OnTimer"));
		lblOnTimer1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOnTimer1.setBounds(149, 22, 96, 14);
		timerOccPanel.add(lblOnTimer1);
		JLabel lblOffTimer1 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_OffTimer"));
		lblOffTimer1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOffTimer1.setBounds(149, 67, 96, 14);
		timerOccPanel.add(lblOffTimer1);
		JLabel lblSeconds1 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_Seconds"));
		lblSeconds1.setBounds(351, 22, 64, 14);
		timerOccPanel.add(lblSeconds1);
		JLabel lblSeconds2 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_Seconds"));
		lblSeconds2.setBounds(351, 67, 64, 14);
		timerOccPanel.add(lblSeconds2);
		
		// Kc-Timer
		timerKcPanel = new JPanel();
		timerKcPanel.setLayout(null);
		timerKcPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.timerPane.kcPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		timerKcPanel.setBounds(0, 149, 425, 100);
		timerPanel.add(timerKcPanel);
		onTimer2Spinner = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		onTimer2Spinner.setBounds(255, 14, 86, 30);
		onTimer2Spinner.setToolTipText(language.getProperty("MES_NodePane.timerPane.tf_on.Tooltip"));
		timerKcPanel.add(onTimer2Spinner);
		offTimer2Spinner = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		offTimer2Spinner.setBounds(255, 59, 86, 30);
		offTimer2Spinner.setToolTipText(language.getProperty("MES_NodePane.timerPane.tf_off.Tooltip"));
		timerKcPanel.add(offTimer2Spinner);
		JLabel lblOnTimer3 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_OnTimer"));
		lblOnTimer3.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOnTimer3.setBounds(149, 22, 96, 14);
		timerKcPanel.add(lblOnTimer3);
		JLabel lblOffTimer3 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_OffTimer"));
		lblOffTimer3.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOffTimer3.setBounds(149, 67, 96, 14);
		timerKcPanel.add(lblOffTimer3);
		JLabel lblSeconds5 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_Seconds"));
		lblSeconds5.setBounds(351, 22, 64, 14);
		timerKcPanel.add(lblSeconds5);
		JLabel lblSeconds6 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_Seconds"));
		lblSeconds6.setBounds(351, 67, 64, 14);
		timerKcPanel.add(lblSeconds6);
		
		////////////
		// Generic
		////////////
		genericPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_NodePane.genericPane.Title"), null, genericPanel, null);
		genericPanel.setLayout(null);
		
		// Funktionen
		functionPanel = new JPanel();
		functionPanel.setLayout(null);
		functionPanel.setToolTipText(null);
		functionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.genericPane.functionPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		functionPanel.setBounds(0, 159, 425, 129);
		genericPanel.add(functionPanel);
		occupancyCheckBox = new JCheckBox(language.getProperty("MES_NodePane.genericPane.functionPane.cb_pir.Title"));
		occupancyCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
		occupancyCheckBox.setToolTipText(language.getProperty("MES_NodePane.genericPane.functionPane.cb_pir.Tooltip"));
		occupancyCheckBox.setBounds(256, 26, 159, 23);
		occupancyCheckBox.setActionCommand("occactive");
		occupancyCheckBox.addActionListener(this);
		functionPanel.add(occupancyCheckBox);
		luxCheckBox = new JCheckBox(language.getProperty("MES_NodePane.genericPane.functionPane.cb_lux.Title"));
		luxCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
		luxCheckBox.setToolTipText(language.getProperty("MES_NodePane.genericPane.functionPane.cb_lux.Tooltip"));
		luxCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		luxCheckBox.setBounds(256, 55, 159, 23);
		functionPanel.add(luxCheckBox);
		unOccDelayCombo = new JComboBox<String>();
		unOccDelayCombo.setToolTipText(null);
		unOccDelayCombo.setBounds(260, 88, 155, 30);
		unOccDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.0"));
		unOccDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.1"));
		unOccDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.2"));
		unOccDelayCombo.addItem(language.getProperty("MES_NodePane.genericPane.functionPane.cb_UnOccSendDelay.3"));
		((JLabel) unOccDelayCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		functionPanel.add(unOccDelayCombo);
		JLabel lblUnOccSendDelay = new JLabel(language.getProperty("MES_NodePane.genericPane.functionPane.lbl_UnOccSendDelay"));
		lblUnOccSendDelay.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUnOccSendDelay.setBounds(67, 96, 183, 14);
		functionPanel.add(lblUnOccSendDelay);
		// philipsRadio and osramRadio share driverGrp. Their handlers also change the lower bound
		// of the minimum-level spinner and the visibility of the curve panel, and the philipsRadio
		// handler does so only for device versions below a fixed threshold.
		philipsRadio = new JRadioButton(language.getProperty("MES_NodePane.genericPane.functionPane.rbtnPhilips"));
		philipsRadio.setBounds(16, 26, 109, 23);
		philipsRadio.setActionCommand("philips");
		philipsRadio.addActionListener(this);
		functionPanel.add(philipsRadio);
		
		osramRadio = new JRadioButton(language.getProperty("MES_NodePane.genericPane.functionPane.rbtnOsram"));
		osramRadio.setBounds(16, 55, 109, 23);
		osramRadio.setActionCommand("osram");
		osramRadio.addActionListener(this);
		functionPanel.add(osramRadio);
		
		// Gruppierte Radiobuttons
		driverGrp.add(philipsRadio);
		// Philips and Osram exclude each other. storeToDevice stores the Osram selection as true and
		// anything else as false.
		driverGrp.add(osramRadio);
		
		// Repeater
		repeaterPanel = new JPanel();
		repeaterPanel.setLayout(null);
		repeaterPanel.setToolTipText(null);
		repeaterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.genericPane.repeaterPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		repeaterPanel.setBounds(0, 85, 425, 63);
		genericPanel.add(repeaterPanel);
		repeaterCombo = new JComboBox<String>();
		repeaterCombo.setToolTipText(null);
		repeaterCombo.setActionCommand("repeater");
		repeaterCombo.setBounds(260, 18, 155, 30);
		repeaterCombo.addItem(language.getProperty("MES_NodePane.genericPane.repeaterPane.combo_Repeater.0"));
		repeaterCombo.addItem(language.getProperty("MES_NodePane.genericPane.repeaterPane.combo_Repeater.1"));
		repeaterCombo.addItem(language.getProperty("MES_NodePane.genericPane.repeaterPane.combo_Repeater.2"));
		repeaterCombo.setToolTipText(language.getProperty("MES_NodePane.genericPane.repeaterPane.combo_Repeater.Tooltip"));
		repeaterPanel.add(repeaterCombo);
		((JLabel) repeaterCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Anwendung
		applicationPanel = new JPanel();
		applicationPanel.setLayout(null);
		applicationPanel.setToolTipText(null);
		applicationPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.genericPane.applicationPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		applicationPanel.setBounds(0, 11, 425, 63);
		genericPanel.add(applicationPanel);
		// Entry 0 stands for application code 3 and entry 1 for code 4. loadChannel and
		// storeToDevice use this mapping.
		applicationCombo = new JComboBox<String>();
		applicationCombo.setToolTipText(null);
		applicationCombo.setBounds(260, 18, 155, 30);
		applicationCombo.addItem(language.getProperty("MES_NodePane.genericPane.applicationPane.combo_Application.0"));
		applicationCombo.addItem(language.getProperty("MES_NodePane.genericPane.applicationPane.combo_Application.1"));
		applicationCombo.setToolTipText(language.getProperty("MES_NodePane.genericPane.applicationPane.combo_Application.Tooltip"));
		applicationCombo.setActionCommand("application");
		applicationCombo.addActionListener(this);
		applicationPanel.add(applicationCombo);
		applicationCombo.setEnabled(false);
		((JLabel) applicationCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Steuerung
		controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setToolTipText(null);
		controlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.genericPane.controlPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setBounds(0, 445, 425, 115);
		genericPanel.add(controlPanel);
		// identButton starts disabled. loadFromDevice enables it, together with the reset, request
		// and auto-commissioning buttons and identSpinner, when the device has an ID other than
		// -1.
		identButton = new JButton(language.getProperty("MES_NodePane.genericPane.controlPane.btn_ident.Title"));
		identButton.setToolTipText(language.getProperty("MES_NodePane.genericPane.controlPane.btn_ident.Tooltip"));
		identButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		identButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		identButton.setEnabled(false);
		identButton.setActionCommand("ident");
		identButton.addActionListener(this);
		identButton.setBounds(10, 65, 80, 30);
		controlPanel.add(identButton);
		// Ident level 0..99; loadFromDevice sets it to 3 for a device with an ID.
		identSpinner = new JSpinner(new SpinnerNumberModel(0,0,99,1));
		identSpinner.setToolTipText(null);
		identSpinner.setBounds(100, 65, 55, 30);
		controlPanel.add(identSpinner);
		// The reset handler asks for confirmation before it passes operation 176 to the device.
		resetButton = new JButton(language.getProperty("MES_NodePane.genericPane.controlPane.btn_reset.Title"));
		resetButton.setToolTipText(language.getProperty("MES_NodePane.genericPane.controlPane.btn_reset.Tooltip"));
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		resetButton.setBounds(285, 65, 130, 30);
		controlPanel.add(resetButton);
		
		// The wizard button opens AirConfigWizard2 on the current static device.
		JButton btnWizard = new JButton("");
		btnWizard.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Wizard"))));
		btnWizard.setBorderPainted(false);
		btnWizard.setFocusable(false);
		btnWizard.setBounds(201, 65, 30, 30);
		btnWizard.setActionCommand("wizard");
		btnWizard.addActionListener(this);
		controlPanel.add(btnWizard);
		
		// Firmware
		firmwarePanel = new JPanel();
		firmwarePanel.setLayout(null);
		firmwarePanel.setToolTipText(null);
		firmwarePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.genericPane.firmwarePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		firmwarePanel.setBounds(0, 299, 425, 81);
		genericPanel.add(firmwarePanel);
		// loadFromDevice writes the three key fields as zero-padded three-digit strings.
		// storeToDevice reads them back with Integer.parseInt into the sensor type, channel and
		// receive operation values.
		keyField1 = new JPasswordField();
		keyField1.setToolTipText(null);
		keyField1.setHorizontalAlignment(SwingConstants.CENTER);
		keyField1.setColumns(10);
		keyField1.setBounds(125, 35, 45, 30);
		firmwarePanel.add(keyField1);
		keyField2 = new JPasswordField();
		keyField2.setToolTipText(null);
		keyField2.setHorizontalAlignment(SwingConstants.CENTER);
		keyField2.setColumns(10);
		keyField2.setBounds(185, 35, 45, 30);
		firmwarePanel.add(keyField2);
		keyField3 = new JPasswordField();
		keyField3.setToolTipText(null);
		keyField3.setHorizontalAlignment(SwingConstants.CENTER);
		keyField3.setColumns(10);
		keyField3.setBounds(245, 35, 45, 30);
		firmwarePanel.add(keyField3);
		// The documents are set before loadFromDevice first writes text into these fields, so each
		// key field already has its IntegerRangeDocument when it is filled.
		keyField1.setDocument(new IntegerRangeDocument(3, 255,0));
		keyField2.setDocument(new IntegerRangeDocument(3, 255,0));
		keyField3.setDocument(new IntegerRangeDocument(3, 255,0));
		keyDisplayField = new JTextField();
		keyDisplayField.setHorizontalAlignment(SwingConstants.CENTER);
		keyDisplayField.setFocusable(false);
		keyDisplayField.setEditable(false);
		keyDisplayField.setColumns(10);
		keyDisplayField.setBackground(backgroundColor);
		keyDisplayField.setForeground(foregroundColor);
		keyDisplayField.setBounds(315, 35, 100, 30);
		firmwarePanel.add(keyDisplayField);
		JLabel lblKey_1 = new JLabel(language.getProperty("MES_NodePane.genericPane.firmwarePane.lbl_key1"));
		lblKey_1.setBounds(125, 15, 46, 14);
		firmwarePanel.add(lblKey_1);
		JLabel lblKey_2 = new JLabel(language.getProperty("MES_NodePane.genericPane.firmwarePane.lbl_key2"));
		lblKey_2.setBounds(185, 15, 46, 14);
		firmwarePanel.add(lblKey_2);
		JLabel lblKey_3 = new JLabel(language.getProperty("MES_NodePane.genericPane.firmwarePane.lbl_key3"));
		lblKey_3.setBounds(245, 15, 46, 14);
		firmwarePanel.add(lblKey_3);
		
		/////////
		// Dimmer
		/////////
		dimmerPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.Title"), null, dimmerPanel, null);
		dimmerPanel.setLayout(null);
		
		// Ramping
		rampingPanel = new JPanel();
		rampingPanel.setLayout(null);
		rampingPanel.setToolTipText(null);
		rampingPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.rampingPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rampingPanel.setBounds(0, 360, 425, 50);
		dimmerPanel.add(rampingPanel);
		rampSlider = new JSlider();
		rampSlider.setSnapToTicks(true);
		rampSlider.setPaintTicks(true);
		rampSlider.setMinorTickSpacing(1);
		// The ramp slider snaps to whole steps between 2 and 10. loadChannel sets it from
		// getRampingSpeed, and storeToDevice writes its value back for the current channel.
		rampSlider.setMinimum(2);
		rampSlider.setMaximum(10);
		rampSlider.setMajorTickSpacing(2);
		rampSlider.setFocusable(false);
		rampSlider.setBounds(160, 11, 200, 26);
		rampingPanel.add(rampSlider);
		JLabel lblFast = new JLabel(language.getProperty("MES_NodePane.dimmerPane.rampingPane.lbl_Fast"));
		lblFast.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFast.setBounds(93, 23, 57, 14);
		rampingPanel.add(lblFast);
		JLabel lblSlow = new JLabel(language.getProperty("MES_NodePane.dimmerPane.rampingPane.lbl_Slow"));
		lblSlow.setBounds(372, 23, 46, 14);
		rampingPanel.add(lblSlow);
		
		// Range settings
		rangePanel = new JPanel();
		rangePanel.setLayout(null);
		rangePanel.setToolTipText(null);
		rangePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.rangePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rangePanel.setBounds(0, 411, 425, 50);
		dimmerPanel.add(rangePanel);
		minLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.rangePane.lbl_min"));
		minLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minLabel.setBounds(47, 20, 64, 14);
		rangePanel.add(minLabel);
		maxLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.rangePane.lbl_max"));
		maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxLabel.setBounds(220, 20, 66, 14);
		rangePanel.add(maxLabel);
		// The maximum level runs 10..100 and starts at 100; the minimum runs 5..100 and starts at
		// 10. Both report to stateChanged, which keeps the minimum at least one below the maximum
		// and moves the dependent spinners. For example, lowering the maximum to 50 while the
		// minimum is 50 sets the maximum back to 51.
		maxLevelSpinner = new JSpinner(new SpinnerNumberModel(100,10,100,1));
		maxLevelSpinner.addChangeListener(this);
		maxLevelSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.rangePane.tf_max.Tooltip"));
		maxLevelSpinner.setBounds(309, 13, 50, 28);
		rangePanel.add(maxLevelSpinner);
		// loadChannel and the driver radio handlers replace this spinner's model with lower bound
		// 1 or 5. The change listener is registered on the spinner itself, so it survives those
		// model swaps.
		minLevelSpinner = new JSpinner(new SpinnerNumberModel(10,5,100,1));
		minLevelSpinner.addChangeListener(this);
		minLevelSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.rangePane.tf_min.Tooltip"));
		minLevelSpinner.setBounds(115, 13, 50, 28);
		rangePanel.add(minLevelSpinner);
		
		// %
		JLabel minPercentLabel = new JLabel("%");
		minPercentLabel.setBounds(175, 20, 46, 14);
		rangePanel.add(minPercentLabel);
		JLabel maxPercentLabel = new JLabel("%");
		maxPercentLabel.setBounds(369, 20, 46, 14);
		rangePanel.add(maxPercentLabel);
		
		// Power loss
		powerLossPanel = new JPanel();
		powerLossPanel.setLayout(null);
		powerLossPanel.setToolTipText(null);
		powerLossPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.powerLossPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		powerLossPanel.setBounds(0, 462, 425, 46);
		dimmerPanel.add(powerLossPanel);
		// The selected index is stored as the per-channel power-fail value, so stored values must
		// be 0 to 2 for loadChannel's setSelectedIndex to accept them.
		powerLossCombo = new JComboBox<String>();
		powerLossCombo.setToolTipText(null);
		powerLossCombo.setActionCommand("power_loss");
		powerLossCombo.setBounds(260, 15, 155, 20);
		powerLossCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.powerLossPane.combo_PowerLoss.0"));
		powerLossCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.powerLossPane.combo_PowerLoss.1"));
		powerLossCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.powerLossPane.combo_PowerLoss.2"));
		powerLossCombo.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.powerLossPane.combo_PowerLoss.Tooltip"));
		powerLossPanel.add(powerLossCombo);
		((JLabel) powerLossCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Double push
		doublePushPanel = new JPanel();
		doublePushPanel.setLayout(null);
		doublePushPanel.setToolTipText(null);
		doublePushPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.doublePushPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		doublePushPanel.setBounds(0, 473, 425, 87);
		// This panel is added to timerPanel, so the double-push settings appear on the timer tab
		// even though their text keys belong to the dimmer pane.
		timerPanel.add(doublePushPanel);
		autoOffLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.lbl_autoOff"));
		autoOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		autoOffLabel.setBounds(112, 22, 189, 14);
		doublePushPanel.add(autoOffLabel);
		addTimeLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.lbl_addTime"));
		addTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addTimeLabel.setBounds(112, 55, 189, 14);
		doublePushPanel.add(addTimeLabel);
		doublePushCheckBox = new JCheckBox(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.cb_Enabled.Title"));
		doublePushCheckBox.setBounds(6, 18, 99, 23);
		doublePushCheckBox.setActionCommand("checkbox");
		doublePushCheckBox.addActionListener(this);
		doublePushPanel.add(doublePushCheckBox);
		// updateControlStates enables the autoOff and addTime spinners (0 to 255) only while the
		// double-push box is ticked. storeToDevice writes them only then and otherwise leaves the
		// device's earlier values in place.
		autoOffSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		autoOffSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.tf_autoOff.Tooltip"));
		autoOffSpinner.setBounds(308, 15, 50, 28);
		doublePushPanel.add(autoOffSpinner);
		addTimeSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		addTimeSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.tf_addTime.Tooltip"));
		addTimeSpinner.setBounds(308, 48, 50, 28);
		doublePushPanel.add(addTimeSpinner);
		addTimeMinutesLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.lbl_Minutes"));
		addTimeMinutesLabel.setBounds(364, 55, 46, 14);
		doublePushPanel.add(addTimeMinutesLabel);
		autoOffMinutesLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.doublePushPane.lbl_Minutes"));
		autoOffMinutesLabel.setBounds(364, 22, 46, 14);
		doublePushPanel.add(autoOffMinutesLabel);
		
		// Features
		featurePanel = new JPanel();
		featurePanel.setLayout(null);
		featurePanel.setToolTipText(null);
		featurePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.FeaturePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		featurePanel.setBounds(0, 0, 425, 102);
		dimmerPanel.add(featurePanel);
		// Through the "occauto" handler and loadChannel, this box decides whether occTimerSpinner
		// is editable.
		occAutoOnCheckBox = new JCheckBox(language.getProperty("MES_NodePane.genericPane.functionPane.cb_OCCautoOn.Title"));
		occAutoOnCheckBox.setToolTipText(language.getProperty("MES_NodePane.genericPane.functionPane.cb_OCCautoOn.Tooltip"));
		occAutoOnCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		occAutoOnCheckBox.setBounds(6, 20, 159, 23);
		occAutoOnCheckBox.setActionCommand("occauto");
		occAutoOnCheckBox.addActionListener(this);
		featurePanel.add(occAutoOnCheckBox);
		occTimerSpinner = new JSpinner(new SpinnerNumberModel(0,0,65535,1));
		occTimerSpinner.setBounds(263, 50, 86, 30);
		JLabel lblSeconds9 = new JLabel(language.getProperty("MES_NodePane.timerPane.lbl_Seconds"));
		lblSeconds9.setBounds(355, 58, 64, 14);
		featurePanel.add(lblSeconds9);
		featurePanel.add(occTimerSpinner);
		occOverrideLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.FeaturePane.lbl_OCCOverride"));
		occOverrideLabel.setBounds(263, 25, 151, 14);
		featurePanel.add(occOverrideLabel);
		preadCheckBox = new JCheckBox(language.getProperty("MES_NodePane.dimmerPane.FeaturePane.cb_PREAD_enabled.Title"));
		preadCheckBox.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.FeaturePane.cb_PREAD_enabled.Tooltip"));
		preadCheckBox.setActionCommand("pread");
		preadCheckBox.setBounds(6, 45, 121, 23);
		featurePanel.add(preadCheckBox);
		ignoreOnBitCheckBox = new JCheckBox(language.getProperty("MES_NodePane.dimmerPane.FeaturePane.cb_IgnoreOnBit"));
		ignoreOnBitCheckBox.setToolTipText(null);
		ignoreOnBitCheckBox.setActionCommand("pread");
		ignoreOnBitCheckBox.setBounds(6, 70, 251, 23);
		featurePanel.add(ignoreOnBitCheckBox);
		
		// Helligkeitswerte
		lightValuePanel = new JPanel();
		lightValuePanel.setLayout(null);
		lightValuePanel.setToolTipText(null);
		lightValuePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.lightValuePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lightValuePanel.setBounds(0, 269, 425, 90);
		dimmerPanel.add(lightValuePanel);
		unoccValueLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.lbl_unoccValue"));
		unoccValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		unoccValueLabel.setBounds(158, 57, 141, 14);
		lightValuePanel.add(unoccValueLabel);
		// loadChannel and the "unocclvoff" handler replace this spinner's model. While
		// unOccOffCheckBox is ticked it is locked at 0 on a 0..100 model; otherwise it is bounded
		// by the minimum and maximum levels.
		unoccValueSpinner = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		unoccValueSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.tf_unoccValue.Tooltip"));
		unoccValueSpinner.setBounds(309, 50, 50, 28);
		lightValuePanel.add(unoccValueSpinner);
		onValueLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.lbl_onValue"));
		onValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		onValueLabel.setBounds(10, 20, 124, 14);
		lightValuePanel.add(onValueLabel);
		onValueSpinner = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		onValueSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.tf_onValue.Tooltip"));
		onValueSpinner.setBounds(309, 13, 50, 28);
		lightValuePanel.add(onValueSpinner);
		// Entry 0 lets the user set the on level, entry 1 pins it to the maximum level, and
		// entries 2 and 3 store the fixed values 170 and 187 in place of a percentage.
		// updateControlStates rebuilds onValueSpinner's model for each entry.
		onValueCombo = new JComboBox<String>();
		onValueCombo.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.combo_on_value.Tooltip"));
		onValueCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.combo_on_value.0"));
		onValueCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.combo_on_value.1"));
		onValueCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.combo_on_value.2"));
		onValueCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.combo_on_value.3"));
		onValueCombo.addActionListener(this);
		onValueCombo.setBounds(144, 17, 155, 20);
		onValueCombo.setActionCommand("onvalue");
		onValueCombo.addActionListener(this);
		lightValuePanel.add(onValueCombo);
		((JLabel) onValueCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		onPercentLabel = new JLabel("%");
		onPercentLabel.setBounds(362, 22, 46, 14);
		lightValuePanel.add(onPercentLabel);
		unoccPercentLabel = new JLabel("%");
		unoccPercentLabel.setBounds(362, 57, 22, 14);
		lightValuePanel.add(unoccPercentLabel);
		unOccOffCheckBox = new JCheckBox(language.getProperty("MES_NodePane.cbOff"));
		unOccOffCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 10));
		unOccOffCheckBox.setBounds(378, 53, 42, 23);
		unOccOffCheckBox.setActionCommand("unocclvoff");
		unOccOffCheckBox.addActionListener(this);
		lightValuePanel.add(unOccOffCheckBox);
		
		// Dawn controll
		dawnControlPanel = new JPanel();
		dawnControlPanel.setLayout(null);
		dawnControlPanel.setToolTipText(null);
		dawnControlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnControlPanel.setBounds(0, 103, 425, 165);
		dimmerPanel.add(dawnControlPanel);
		// Ticking it enables the four dawn spinners, moves onValueCombo to entry 0 or 1 and clears
		// the scene count. storeToDevice writes the lux and delay values only while it is ticked.
		dawnEnabledCheckBox = new JCheckBox(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.cb_Enabled.Title"));
		dawnEnabledCheckBox.setToolTipText(null);
		dawnEnabledCheckBox.setBounds(5, 25, 102, 23);
		dawnEnabledCheckBox.setActionCommand("dawncontrol");
		dawnEnabledCheckBox.addActionListener(this);
		dawnControlPanel.add(dawnEnabledCheckBox);
		dawnOnPanel = new JPanel();
		dawnOnPanel.setBorder(new TitledBorder(null, language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.onPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnOnPanel.setBounds(5, 60, 415, 50);
		dawnControlPanel.add(dawnOnPanel);
		dawnOnPanel.setLayout(null);
		// The lux thresholds accept 0 to 60000, and the on and off delays below accept 0 to 255
		// beside the minutes labels.
		onLuxSpinner = new JSpinner(new SpinnerNumberModel(0,0,60000,1));
		onLuxSpinner.setBounds(115, 13, 50, 28);
		dawnOnPanel.add(onLuxSpinner);
		onLuxSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.onPane.tf_OnLux.Tooltip"));
		onTimerSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		onTimerSpinner.setBounds(303, 13, 50, 28);
		dawnOnPanel.add(onTimerSpinner);
		onTimerSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.onPane.tf_OnTimer.Tooltip"));
		JLabel lbl_d_dawnControl_on_lux = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_lightValue"));
		lbl_d_dawnControl_on_lux.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_lux.setBounds(10, 20, 95, 14);
		dawnOnPanel.add(lbl_d_dawnControl_on_lux);
		JLabel lbl_d_dawnControl_on_timer = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_delay"));
		lbl_d_dawnControl_on_timer.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_d_dawnControl_on_timer.setBounds(228, 20, 68, 14);
		dawnOnPanel.add(lbl_d_dawnControl_on_timer);
		dawnOnMinutesLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOnMinutesLabel.setBounds(359, 20, 46, 14);
		dawnOnPanel.add(dawnOnMinutesLabel);
		dawnOnLuxLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_lux"));
		dawnOnLuxLabel.setBounds(175, 20, 46, 14);
		dawnOnPanel.add(dawnOnLuxLabel);
		dawnOffPanel = new JPanel();
		dawnOffPanel.setLayout(null);
		dawnOffPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.offPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dawnOffPanel.setBounds(5, 110, 415, 50);
		dawnControlPanel.add(dawnOffPanel);
		offLuxSpinner = new JSpinner(new SpinnerNumberModel(0,0,60000,1));
		offLuxSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.offPane.tf_OffLux.Tooltip"));
		offLuxSpinner.setBounds(115, 13, 50, 28);
		dawnOffPanel.add(offLuxSpinner);
		offTimerSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		offTimerSpinner.setToolTipText(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.offPane.tf_OffTimer.Tooltip"));
		offTimerSpinner.setBounds(303, 13, 50, 28);
		dawnOffPanel.add(offTimerSpinner);
		dawnOffLightLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_lightValue"));
		dawnOffLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dawnOffLightLabel.setBounds(10, 20, 95, 14);
		dawnOffPanel.add(dawnOffLightLabel);
		dawnOffDelayLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_delay"));
		dawnOffDelayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dawnOffDelayLabel.setBounds(228, 20, 68, 14);
		dawnOffPanel.add(dawnOffDelayLabel);
		dawnOffMinutesLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_minutes"));
		dawnOffMinutesLabel.setBounds(359, 20, 46, 14);
		dawnOffPanel.add(dawnOffMinutesLabel);
		dawnOffLuxLabel = new JLabel(language.getProperty("MES_NodePane.dimmerPane.dawnControlPane.lbl_lux"));
		dawnOffLuxLabel.setBounds(175, 20, 46, 14);
		dawnOffPanel.add(dawnOffLuxLabel);
		
		// Dimmkurve
		curvePanel = new JPanel();
		curvePanel.setLayout(null);
		curvePanel.setToolTipText(null);
		curvePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.dimmerPane.curvePane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		curvePanel.setBounds(0, 509, 425, 51);
		dimmerPanel.add(curvePanel);
		ButtonGroup grpCurve = new ButtonGroup();
		// When logRadio is selected, storeToDevice writes true to the dimming curve flag; for
		// linearRadio it writes false. loadChannel selects one of them from getDimmingCurve.
		linearRadio = new JRadioButton(language.getProperty("MES_NodePane.dimmerPane.curvePane.rBtnLinear"));
		linearRadio.setBounds(258, 9, 161, 20);
		curvePanel.add(linearRadio);
		logRadio = new JRadioButton(language.getProperty("MES_NodePane.dimmerPane.curvePane.rBtnLogarithmic"));
		logRadio.setBounds(258, 27, 161, 20);
		curvePanel.add(logRadio);
		grpCurve.add(linearRadio);
		grpCurve.add(logRadio);
		
		////////
		// DALI
		////////
		offButton = new JButton(language.getProperty("MES_NodePane.genericPane.controlPane.btn_off.Title"));
		offButton.setToolTipText(language.getProperty("MES_NodePane.genericPane.controlPane.btn_off.Tooltip"));
		offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");
		offButton.addActionListener(this);
		offButton.setBounds(224, 471, 70, 30);
		
		// Driver
		driverSelectCombo = new JComboBox<>();
		driverSelectCombo.addItem("1");
		driverSelectCombo.setBounds(342, 472, 73, 28);
		((JLabel) driverSelectCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		driverLabel = new JLabel(language.getProperty("MES_NodePane.DALIPane.lbl_Driver"));
		driverLabel.setHorizontalAlignment(0);
		driverLabel.setBounds(342, 447, 73, 25);
		
		// DALI Panel
		daliPanel = new JPanel();
		daliPanel.add(driverSelectCombo);
		daliPanel.add(offButton);
		daliPanel.add(driverLabel);
		
		// Channel panel
		JPanel panelChannelAddress = new JPanel();
		panelChannelAddress.setBorder(new TitledBorder(null, language.getProperty("MES_NodePane.DALIPane.chaAdrPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelChannelAddress.setBounds(10, 11, 405, 88);
		daliPanel.add(panelChannelAddress);
		panelChannelAddress.setLayout(null);
		
		// Combo 1
		chAdr1Combo = new JComboBox<>();
		chAdr1Combo.setActionCommand("chadr1");
		chAdr1Combo.addActionListener(this);
		chAdr1Combo.setBounds(105, 46, 65, 25);
		panelChannelAddress.add(chAdr1Combo);
		JLabel lblChAdr1 = new JLabel(language.getProperty("MES_NodePane.DALIPane.chaAdrPane.lblCh1"));
		lblChAdr1.setBounds(105, 21, 65, 14);
		panelChannelAddress.add(lblChAdr1);
		
		// Combo 2
		chAdr2Combo = new JComboBox<>();
		chAdr2Combo.setActionCommand("chadr2");
		chAdr2Combo.addActionListener(this);
		chAdr2Combo.setBounds(180, 46, 65, 25);
		panelChannelAddress.add(chAdr2Combo);
		
		// Combo 3
		chAdr3Combo = new JComboBox<>();
		chAdr3Combo.setActionCommand("chadr3");
		chAdr3Combo.addActionListener(this);
		chAdr3Combo.setBounds(255, 46, 65, 25);
		panelChannelAddress.add(chAdr3Combo);
		
		// Combo 4
		chAdr4Combo = new JComboBox<>();
		chAdr4Combo.setActionCommand("chadr4");
		chAdr4Combo.addActionListener(this);
		chAdr4Combo.setBounds(330, 46, 65, 25);
		panelChannelAddress.add(chAdr4Combo);
		
		// Ausrichtung
		((JLabel) chAdr1Combo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		((JLabel) chAdr2Combo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		((JLabel) chAdr3Combo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		((JLabel) chAdr4Combo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		
		// Labels
		JLabel lblChAdr2 = new JLabel(language.getProperty("MES_NodePane.DALIPane.chaAdrPane.lblCh2"));
		lblChAdr2.setBounds(180, 21, 65, 14);
		panelChannelAddress.add(lblChAdr2);
		JLabel lblChAdr3 = new JLabel(language.getProperty("MES_NodePane.DALIPane.chaAdrPane.lblCh3"));
		lblChAdr3.setBounds(255, 21, 65, 14);
		panelChannelAddress.add(lblChAdr3);
		JLabel lblChAdr4 = new JLabel(language.getProperty("MES_NodePane.DALIPane.chaAdrPane.lblCh4"));
		lblChAdr4.setBounds(330, 21, 65, 14);
		panelChannelAddress.add(lblChAdr4);
		
		// Enabling
		daliEnabledCheckBox = new JCheckBox(language.getProperty("MES_NodePane.DALIPane.cb_Enabled"));
		// updateAddressCombos ticks this box whenever any channel has an address other than 255
		// and unticks it when all four are 255.
		daliEnabledCheckBox.setActionCommand("dalienabled");
		daliEnabledCheckBox.addActionListener(this);
		daliEnabledCheckBox.setBounds(13, 47, 86, 23);
		panelChannelAddress.add(daliEnabledCheckBox);
		
		// Scroll panel for the DALI addresses
		panelDriver.setLayout(null);
		// 1050 pixels is tall enough for the sixteen rows of driver combos (last row at y 960, 25
		// high), so the vertical bar can scroll through all of them.
		panelDriver.setPreferredSize(new Dimension(405, 1050));
		JScrollPane panelDriverScroll = new JScrollPane(panelDriver);
		panelDriverScroll.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.DALIPane.drAdrPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelDriverScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panelDriverScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panelDriverScroll.setBounds(10, 100, 405, 320);
		daliPanel.add(panelDriverScroll);
		
		// Request addresses
		requestAddrButton = new JButton(language.getProperty("MES_NodePane.DALIPane.btnReqDrAdr"));
		requestAddrButton.setActionCommand("reqadr");
		requestAddrButton.addActionListener(this);
		requestAddrButton.setBounds(10, 471, 154, 30);
		daliPanel.add(requestAddrButton);
		
		tabbedPane.addTab(language.getProperty("MES_NodePane.DALIPane.Title"), null, daliPanel, null);
		daliPanel.setLayout(null);
		
		// Auto commissioning
		autoCommButton = new JButton(language.getProperty("MES_NodePane.DALIPane.btnAutoCom"));
		autoCommButton.setActionCommand("autocom");
		autoCommButton.addActionListener(this);
		autoCommButton.setBounds(10, 512, 154, 30);
		daliPanel.add(autoCommButton);
		
		dimButton = new JButton(language.getProperty("MES_NodePane.genericPane.controlPane.btn_dim.Title"));
		dimButton.setToolTipText(language.getProperty("MES_NodePane.genericPane.controlPane.btn_dim.Tooltip"));
		dimButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent"))));
		dimButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_percent_h"))));
		dimButton.setEnabled(false);
		dimButton.setActionCommand("dimm");
		dimButton.addActionListener(this);
		dimButton.setBounds(224, 512, 70, 30);
		daliPanel.add(dimButton);
		JLabel lbl_DimVal = new JLabel(language.getProperty("MES_NodePane.genericPane.lblValue"));
		lbl_DimVal.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_DimVal.setBounds(267, 512, 70, 25);
		daliPanel.add(lbl_DimVal);
		// The "dimm" handler sends this spinner's value, 0 to 100 with a start of 100, as the
		// activity state.
		dimSpinner = new JSpinner();
		dimSpinner.setModel(new SpinnerNumberModel(100,0,100,1));
		dimSpinner.setBounds(342, 511, 73, 28);
		daliPanel.add(dimSpinner);
		
		///////////////
		// Table Panel
		///////////////
		tablePanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_NodePane.tablePane.Title"), null, tablePanel, null);
		tablePanel.setLayout(null);
		// Builds five identical step panels stacked 110 pixels apart. Step i (counting from 0)
		// sits at y = 10 + i*110, so the fifth starts at 450 and ends at 559, inside the 597-pixel
		// height of the tabbed pane.
		for(int i = 0; i < 5; i++) {
			stepPanels.add(new JPanel());
			stepPanels.get(i).setLayout(null);
			stepPanels.get(i).setBorder(new TitledBorder(null, language.getProperty("MES_NodePane.tablePane.Step") + (i+1), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			stepPanels.get(i).setBounds(0, 10+i*110, 425, 109);
			tablePanel.add(stepPanels.get(i));
			// The from and to spinners accept 0..60000 and the dim-to spinners 0..100; loadChannel
			// later replaces the dim-to models with min..max ones. Ramp up, ramp down and delay
			// accept 0..255.
			fromTimeSpinners.add(new JSpinner(new SpinnerNumberModel(0,0,60000,1)));
			fromTimeSpinners.get(i).setBounds(55, 31, 65, 28);
			stepPanels.get(i).add(fromTimeSpinners.get(i));
			toTimeSpinners.add(new JSpinner(new SpinnerNumberModel(0,0,60000,1)));
			toTimeSpinners.get(i).setBounds(55, 70, 65, 28);
			stepPanels.get(i).add(toTimeSpinners.get(i));
			dimToSpinners.add(new JSpinner(new SpinnerNumberModel(0,0,100,1)));
			dimToSpinners.get(i).setBounds(154, 70, 45, 28);
			stepPanels.get(i).add(dimToSpinners.get(i));
			dimUpSpinners.add(new JSpinner(new SpinnerNumberModel(0,0,255,1)));
			dimUpSpinners.get(i).setBounds(235, 70, 45, 28);
			stepPanels.get(i).add(dimUpSpinners.get(i));
			dimDownSpinners.add(new JSpinner(new SpinnerNumberModel(0,0,255,1)));
			dimDownSpinners.get(i).setBounds(290, 70, 45, 28);
			stepPanels.get(i).add(dimDownSpinners.get(i));
			delaySpinners.add(new JSpinner(new SpinnerNumberModel(0,0,255,1)));
			delaySpinners.get(i).setBounds(370, 70, 45, 28);
			stepPanels.get(i).add(delaySpinners.get(i));
			delayLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_delay")));
			delayLabels.get(i).setBounds(370, 45, 31, 14);
			stepPanels.get(i).add(delayLabels.get(i));
			dimDownLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_dimDown")));
			dimDownLabels.get(i).setBounds(290, 45, 67, 14);
			stepPanels.get(i).add(dimDownLabels.get(i));
			dimUpLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_dimUp")));
			dimUpLabels.get(i).setBounds(235, 45, 50, 14);
			stepPanels.get(i).add(dimUpLabels.get(i));
			dimToLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_dimTo")));
			dimToLabels.get(i).setBounds(154, 45, 67, 14);
			stepPanels.get(i).add(dimToLabels.get(i));
			valueLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_value")));
			valueLabels.get(i).setBounds(55, 11, 67, 14);
			stepPanels.get(i).add(valueLabels.get(i));
			rampingLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_ramping")));
			rampingLabels.get(i).setBounds(235, 20, 98, 14);
			stepPanels.get(i).add(rampingLabels.get(i));
			fromLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_from")));
			fromLabels.get(i).setBounds(10, 38, 40, 14);
			stepPanels.get(i).add(fromLabels.get(i));
			toLabels.add(new JLabel(language.getProperty("MES_NodePane.tablePane.lbl_to")));
			toLabels.get(i).setBounds(10, 77, 40, 14);
			stepPanels.get(i).add(toLabels.get(i));
		}
		
		///////////////
		// Scenes Pane
		///////////////
		scenesPanel = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_NodePane.scenesPane.Title"), null, scenesPanel, null);
		scenesPanel.setLayout(null);
		
		// Scene control panel
		sceneControlPanel = new JPanel();
		sceneControlPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), language.getProperty("MES_NodePane.scenesPane.sceneControlPane.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		sceneControlPanel.setBounds(10, 5, 405, 555);
		scenesPanel.add(sceneControlPanel);
		sceneControlPanel.setLayout(null);
		sceneSpinner1 = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		sceneSpinner1.setToolTipText(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.tf_1_Tooltip"));
		sceneSpinner1.setBounds(289, 93, 50, 30);
		sceneControlPanel.add(sceneSpinner1);
		sceneSpinner2 = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		sceneSpinner2.setToolTipText(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.tf_2_Tooltip"));
		sceneSpinner2.setBounds(289, 143, 50, 30);
		sceneControlPanel.add(sceneSpinner2);
		sceneSpinner3 = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		sceneSpinner3.setToolTipText(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.tf_3_Tooltip"));
		sceneSpinner3.setBounds(289, 193, 50, 30);
		sceneControlPanel.add(sceneSpinner3);
		sceneSpinner4 = new JSpinner(new SpinnerNumberModel(0,0,100,1));
		sceneSpinner4.setToolTipText(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.tf_4_Tooltip"));
		sceneSpinner4.setBounds(289, 243, 50, 30);
		sceneControlPanel.add(sceneSpinner4);
		sceneClickLabel1 = new JLabel(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.lbl_1stClick"));
		sceneClickLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		sceneClickLabel1.setBounds(128, 101, 151, 14);
		sceneControlPanel.add(sceneClickLabel1);
		sceneClickLabel2 = new JLabel(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.lbl_2ndClick"));
		sceneClickLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		sceneClickLabel2.setBounds(128, 151, 151, 14);
		sceneControlPanel.add(sceneClickLabel2);
		sceneClickLabel3 = new JLabel(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.lbl_3rdClick"));
		sceneClickLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		sceneClickLabel3.setBounds(128, 201, 151, 14);
		sceneControlPanel.add(sceneClickLabel3);
		sceneClickLabel4 = new JLabel(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.lbl_4thClick"));
		sceneClickLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		sceneClickLabel4.setBounds(128, 251, 151, 14);
		sceneControlPanel.add(sceneClickLabel4);
		scene1PercentLabel = new JLabel("%");
		scene1PercentLabel.setBounds(349, 101, 46, 14);
		sceneControlPanel.add(scene1PercentLabel);
		scene2PercentLabel = new JLabel("%");
		scene2PercentLabel.setBounds(349, 151, 46, 14);
		sceneControlPanel.add(scene2PercentLabel);
		scene3PercentLabel = new JLabel("%");
		scene3PercentLabel.setBounds(349, 201, 46, 14);
		sceneControlPanel.add(scene3PercentLabel);
		scene4PercentLabel = new JLabel("%");
		scene4PercentLabel.setBounds(349, 251, 46, 14);
		sceneControlPanel.add(scene4PercentLabel);
		// The selected index is the number of scenes in use, 0 to 4. updateSceneLevels shows that
		// many spinners, and storeToDevice stores that many levels and 255 for the rest.
		sceneCombo = new JComboBox<String>();
		sceneCombo.addItem(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.combo_Scene.0"));
		sceneCombo.addItem(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.combo_Scene.1"));
		sceneCombo.addItem(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.combo_Scene.2"));
		sceneCombo.addItem(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.combo_Scene.3"));
		sceneCombo.addItem(language.getProperty("MES_NodePane.scenesPane.sceneControlPane.combo_Scene.4"));
		sceneCombo.setActionCommand("scene");
		sceneCombo.addActionListener(this);
		sceneCombo.setBounds(204, 52, 158, 30);
		((JLabel) sceneCombo.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		sceneControlPanel.add(sceneCombo);
		
		//////////////
		// Sensor Tab
		//////////////
		sensorTabPanel = new JPanel();
		sensorTabPanel.setLayout(null);

		// Scroll panes
		tabbedPane.addTab(language.getProperty("MES_NodePane.sensorPane.Title"), null, sensorTabPanel, null);
		sensorTabPanel.add(sensorScroll1);
		sensorTabPanel.add(sensorScroll2);
		sensorTabPanel.add(sensorScroll3);
		sensorTabPanel.add(sensorScroll4);
		
		// Up und Down
		upButton1 = new JButton("");
		upButton1.setBounds(390,171,30,110);
		upButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton1.setEnabled(false);
		upButton1.setActionCommand("up1");
		upButton1.addActionListener(this);
		upButton3 = new JButton("");
		upButton3.setBounds(390,171,30,110);
		upButton3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton3.setEnabled(false);
		upButton3.setActionCommand("up3");
		upButton3.addActionListener(this);
		upButton4 = new JButton("");
		upButton4.setBounds(390,171,30,110);
		upButton4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton4.setEnabled(false);
		upButton4.setActionCommand("up4");
		upButton4.addActionListener(this);
		downButton1 = new JButton("");
		downButton1.setBounds(390,311,30,110);
		downButton1.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton1.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton1.setEnabled(false);
		downButton1.setActionCommand("down1");
		downButton1.addActionListener(this);
		downButton3 = new JButton("");
		downButton3.setBounds(390,311,30,110);
		downButton3.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton3.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton3.setEnabled(false);
		downButton3.setActionCommand("down3");
		downButton3.addActionListener(this);
		downButton4 = new JButton("");
		downButton4.setBounds(390,311,30,110);
		downButton4.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton4.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton4.setEnabled(false);
		downButton4.setActionCommand("down4");
		downButton4.addActionListener(this);
		
		// Labels
		sensorCountLabel = new JLabel();
		sensorCountLabel.setBounds(12, 15, 320, 14);
		sensorTabPanel.add(sensorCountLabel);
		upButton2 = new JButton("");
		upButton2.setBounds(390,171,30,110);
		upButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		upButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		upButton2.setEnabled(false);
		upButton2.setActionCommand("up2");
		upButton2.addActionListener(this);
		downButton2 = new JButton("");
		downButton2.setBounds(390,311,30,110);
		downButton2.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		downButton2.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		downButton2.setEnabled(false);
		downButton2.setActionCommand("down2");
		downButton2.addActionListener(this);
		
		// Buttons
		sensorTabPanel.add(upButton1);
		sensorTabPanel.add(upButton2);
		sensorTabPanel.add(upButton3);
		sensorTabPanel.add(upButton4);
		sensorTabPanel.add(downButton1);
		sensorTabPanel.add(downButton2);
		sensorTabPanel.add(downButton3);
		sensorTabPanel.add(downButton4);
		// rebuildTabs runs with whatever the static device holds. When it is null, the pane shows
		// the generic, timer, DALI, dimmer, scenes and sensor tabs; a device already set through
		// another instance picks the tabs by its application code instead.
		rebuildTabs();
	}
	
	// Liefert den TabbedPane dieser Registerkarte
	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	// Übernimmt das Gerät zur Bearbeitung, speichert vorher optional die aktuellen Werte
	@Override
	public final void setDevice(Object item, boolean store) {
		// When store is true, the controls are first written into the device being left. The next
		// line replaces device, and loadFromDevice then overwrites the controls.
		if(store) storeToDevice();
		// The cast needs item to be a DeviceNode; anything else raises ClassCastException before
		// the device changes.
		device = (DeviceNode) item;
		loadFromDevice();
	}
	
	// Lädt die Werte des gewählten Kanals in die Bedienelemente
	private void loadChannel(int channel) {
		// Keines geladen
		if(device == null) return;
		
		// Listen einstellen
		switch (channel) {
			// channel is the index 0 to 3 used with the device's per-channel arrays. Each case
			// shows that channel's sensor list and up/down pair and hides the other three.
			case 0:
				sensorScroll1.setVisible(true);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(false);
				sensorScroll4.setVisible(false);
				upButton1.setVisible(true);
				downButton1.setVisible(true);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(false);
				downButton4.setVisible(false);
				sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+"1: (" + device.getSensorsOnChannel(channel).size() + ")");
				break;
			case 1:
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(true);
				sensorScroll3.setVisible(false);
				sensorScroll4.setVisible(false);
				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(true);
				downButton2.setVisible(true);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(false);
				downButton4.setVisible(false);
				sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+"2: (" + device.getSensorsOnChannel(channel).size() + ")");
				break;
			case 2:
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(true);
				sensorScroll4.setVisible(false);
				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(true);
				downButton3.setVisible(true);
				upButton4.setVisible(false);
				downButton4.setVisible(false);
				sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+"3: (" + device.getSensorsOnChannel(channel).size() + ")");
				break;
			case 3:
				sensorScroll1.setVisible(false);
				sensorScroll2.setVisible(false);
				sensorScroll3.setVisible(false);
				sensorScroll4.setVisible(true);
				upButton1.setVisible(false);
				downButton1.setVisible(false);
				upButton2.setVisible(false);
				downButton2.setVisible(false);
				upButton3.setVisible(false);
				downButton3.setVisible(false);
				upButton4.setVisible(true);
				downButton4.setVisible(true);
				sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+"4: (" + device.getSensorsOnChannel(channel).size() + ")");
				break;
			default:
				break;
		}
		
		// Applikation
		int applicationCode = device.getApplication()[channel];
		int app;
		if (applicationCode == 3) app = 0;
		else app = 1;
		// Selections like this raise action events, which actionPerformed ignores whenever
		// updating is false.
		applicationCombo.setSelectedIndex(app);
		
		// PIR
		occupancyCheckBox.setSelected (device.isPirActive());
		luxCheckBox.setSelected(device.isLuxActive());
		
		// Timer OCC
		onTimer1Spinner.setValue(device.getOccOnTimer()[channel]);
		offTimer1Spinner.setValue(device.getOccOffTimer()[channel]);
		
		// Timer KC
		onTimer2Spinner.setValue(device.getKcOnTimer()[channel]);
		offTimer2Spinner.setValue(device.getKcOffTimer()[channel]);
		
		// Double Push
		doublePushCheckBox.setSelected(device.getDoublePush()[channel]);
		
		// Feature
		occTimerSpinner.setValue(device.getOccAutoOnOverride()[channel]);
		
		// Read power
		preadCheckBox.setSelected(device.getPowerReadingActive()[channel]);
		
		// Ignore on bit
		ignoreOnBitCheckBox.setSelected(device.getIgnoreOnBit()[channel]);
		
		// OCC-AutoOn
		occAutoOnCheckBox.setSelected(device.getOccAutoOn()[channel]);
		
		// OCC override
		if(occAutoOnCheckBox.isSelected()) occTimerSpinner.setEnabled(true);
		else occTimerSpinner.setEnabled(false);
		
		// Dämmerungskontrolle
		dawnEnabledCheckBox.setSelected(device.getDawnControl()[channel]);
		
		// Timer
		autoOffSpinner.setValue(device.getDpTimer()[channel]);
		
		// Zusatzzeit
		addTimeSpinner.setValue(device.getDpAddTime()[channel]);
		
		// OnLux
		onLuxSpinner.setValue(device.getDcOnLux()[channel]);
		
		// OnTimer
		onTimerSpinner.setValue(device.getDcOnTimer()[channel]);
		
		// OffLux
		offLuxSpinner.setValue(device.getDcOffLux()[channel]);
		
		// OffTimer
		offTimerSpinner.setValue(device.getDcOffTimer()[channel]);
		
		// Unoccupied level
		if (device.getUnoccDimValue()[channel] == 0) {
			// A stored unoccupied level of 0 means off: the box is ticked and the spinner is
			// locked at 0 on a 0..100 model. storeToDevice stores 0 again for as long as the box stays
			// ticked.
			unOccOffCheckBox.setSelected(true);
			unoccValueSpinner.setEnabled(false);
			unoccValueSpinner.setModel(new SpinnerNumberModel(0,0,100,1));
		} else {
			unOccOffCheckBox.setSelected(false);
			unoccValueSpinner.setEnabled(true);
			// The stored level becomes the model's value, with rangeMin and rangeMax as bounds.
			// SpinnerNumberModel rejects a value outside its bounds with IllegalArgumentException,
			// so the stored level has to lie within that range.
			unoccValueSpinner.setModel(new SpinnerNumberModel(
					device.getUnoccDimValue()[channel],
					device.getRangeMin()[channel],
					device.getRangeMax()[channel],1));
		}
		
		// Rampspeed
		rampSlider.setValue(device.getRampingSpeed()[channel]);

		// Minimum
		if(device.isOsram()) minLevelSpinner.setModel(new SpinnerNumberModel(device.getRangeMin()[channel],1,100,1));
		else minLevelSpinner.setModel(new SpinnerNumberModel(device.getRangeMin()[channel],5,100,1));
		
		// Maximum
		maxLevelSpinner.setValue(device.getRangeMax()[channel]);
		
		// Powerloss
		powerLossCombo.setSelectedIndex(device.getPowerFail()[channel]);
		// 170 and 187 are stored in place of a percentage and select combo entries 2 and 3;
		// storeToDevice writes the same two numbers back for those entries. Entry 1 is shown for 100
		// and for any value equal to rangeMax, entry 0 for everything else. The
		// maxLevelSpinner.setValue call just above fires stateChanged, which may already have
		// clamped the on, unoccupied and scene spinners before they are rebuilt here.
		switch (device.getLightOnValue()[channel]) {
			case 170:
				onValueCombo.setSelectedIndex(2);
				onValueSpinner.setEnabled(false);
				// In the two fixed-code cases the spinner shows 0 on a 0..rangeMax model. A value
				// of 0 also makes stateChanged skip this spinner when it clamps to a new minimum.
				onValueSpinner.setValue(0);
				onValueSpinner.setModel(new SpinnerNumberModel(0,0,device.getRangeMax()[channel],1));
				break;
			case 187:
				onValueCombo.setSelectedIndex(3);
				onValueSpinner.setEnabled(false);
				onValueSpinner.setValue(0);
				onValueSpinner.setModel(new SpinnerNumberModel(0,0,device.getRangeMax()[channel],1));
				break;
			// 100%
			case 100:
				onValueCombo.setSelectedIndex(1);
				onValueSpinner.setEnabled(false);
				// A stored 100 builds a model whose value is 100, so the constructor accepts it
				// only if the channel's rangeMax is at least 100.
				onValueSpinner.setModel(new SpinnerNumberModel(device.getLightOnValue()[channel],
						device.getRangeMin()[channel],
						device.getRangeMax()[channel],1));
				break;
			// Sonstiges
			default:
				// Maximalwert
				if(device.getLightOnValue()[channel] == device.getRangeMax()[channel]) {
					// Example: with rangeMax 80, a stored on value of 80 selects entry 1 (maximum)
					// and locks the spinner, while a stored 60 selects entry 0 and leaves the
					// spinner editable.
					onValueCombo.setSelectedIndex(1);
					onValueSpinner.setEnabled(false);
				}
				else {
					onValueCombo.setSelectedIndex(0);
					onValueSpinner.setEnabled(true);
				}
				onValueSpinner.setModel(new SpinnerNumberModel(device.getLightOnValue()[channel],
						device.getRangeMin()[channel],
						device.getRangeMax()[channel],1));
				break;
		}
		
		// Dämmerungskontrolle
		dawnEnabledCheckBox.setSelected(device.getDawnControl()[channel]);
		
		// Zeittabelle
		// Von
		// Bis
		// Wert
		// Hoch
		// Runter
		// Verzögerung
		for(int index = 0; index < 5; index++) {
			fromTimeSpinners.get(index).setValue(device.getDsFromStep(index)[channel]);
			toTimeSpinners.get(index).setValue(device.getDsToStep(index)[channel]);
			int value = device.getDsPercentageStep(index)[channel];
			int min = device.getRangeMin()[channel];
			int max = device.getRangeMax()[channel];
			
			
			// The step level is clamped before the model is built, because the model rejects
			// values outside min..max. With min 10 and max 80, a stored 0 shows as 10 and a stored
			// 95 as 80.
			if(value < min) {
				value = min;
			}
			else if (value > max){
				value = max;
			}
			dimToSpinners.get(index).setModel(new SpinnerNumberModel(value,min,max,1));
			dimUpSpinners.get(index).setValue(device.getDsRsUpStep(index)[channel]);
			dimDownSpinners.get(index).setValue(device.getDsRsDownStep(index)[channel]);
			delaySpinners.get(index).setValue(device.getDsDelayStep(index)[channel]);
		}
		
		// Dimmkurve
		if(device.getDimmingCurve()[channel]) logRadio.setSelected(true);
		else linearRadio.setSelected(true);
		
		// Szene
		if (device.getSceneActive()[channel]) {
			// Vier eingeschaltet
			if(device.getScene4Value()[channel] != 255) sceneCombo.setSelectedIndex(4);
			
			// Drei eingeschaltet
			else if(device.getScene3Value()[channel] != 255) sceneCombo.setSelectedIndex(3);
			
			// Zwei eingeschaltet
			else if(device.getScene2Value()[channel] != 255) sceneCombo.setSelectedIndex(2);
			
			// Eins eingeschaltet
			else if(device.getScene1Value()[channel] != 255) sceneCombo.setSelectedIndex(1);
			
			// Kein Levelwert gefunden
			else sceneCombo.setSelectedIndex(0);
		}
		else sceneCombo.setSelectedIndex(0);
		
		// Szenen Level
		updateSceneLevels(channel);
		// updateControlStates runs last so that the enabled state of the double-push, dawn and
		// on-value controls matches the checkboxes and combo just loaded.
		updateControlStates();
		
	}
	
	// Reagiert auf Präferenzänderungen in den Spinner und Combobox
	@Override
	public void actionPerformed(ActionEvent event) {
		// Im Updatemodus
		if(!updating) return;
		
		// Anfang des Updates
		updating = false;
		// updating stays false while a handler runs, so the selections and ticks it changes on
		// other controls do not start their own handlers.
		switch (event.getActionCommand()) {
			// Dämmerungskontrolle
			case "dawncontrol":
				// Dawn control excludes the fixed on codes and scenes. Ticking it moves
				// onValueCombo from entry 2 or 3 back to entry 1 and sets the scene count to 0.
				if(dawnEnabledCheckBox.isSelected()) {
					if(onValueCombo.getSelectedIndex() > 1) onValueCombo.setSelectedIndex(1);
					sceneCombo.setSelectedIndex(0);
				}
				updateControlStates();
				break;
			// OCC-AutoOn
			case "occauto":
				if(occAutoOnCheckBox.isSelected()) occTimerSpinner.setEnabled(true);
				else occTimerSpinner.setEnabled(false);
				break;
			// MultiKanal
			case "multichannel":
				// Ticking marks the device as multi-channel and unlocks the channel picker.
				// Unticking returns the device to channel 0 directly, because the combo change to
				// index 0 does not run the "channel" handler while updating is false.
				if(multiChannelCheckBox.isSelected()) {
					channelCombo.setEnabled(true);
					device.setMultiChannel(true);
				}
				else {
					channelCombo.setSelectedIndex(0);
					channelCombo.setEnabled(false);
					device.setSelectedChannel(0);
					device.setMultiChannel(false);
					AirConfig.refreshPage();
				}
				break;
			// Applikationsbefehl geht an
			case "application":
				// The selected channel is given application code 3 whatever entry was picked, and
				// the tabs are rebuilt from that code. storeToDevice later writes 3 or 4 according
				// to the combo.
				if(device != null) {
					device.setApplication(device.getSelectedChannel(), 3);
					rebuildTabs();
				}
				break;
			// Kanalwechsel
			case "channel":
				// Aktuelle Postition holen
				int i = tabbedPane.getSelectedIndex();
				// Order matters. storeToDevice stores the controls under the old channel and moves the
				// device to the combo's new index, and only then does loadChannel fill the
				// controls for that index.
				storeToDevice();
				loadChannel(channelCombo.getSelectedIndex());
				// Restores the previously selected tab index once the new channel is loaded.
				tabbedPane.setSelectedIndex(i);
				break;
			// Doppelter Fingerdruck
			case "checkbox":
				updateControlStates();
				break;
			// Hoch
			case "up1":
				// Each up/down case moves the currently selected sensor within the matching
				// channel's list. storeToDevice later writes that list into the device.
				sensorPanel1.moveUp(sensorPanel1.getSelectedIndex());
				break;
			case "up2":
				sensorPanel2.moveUp(sensorPanel2.getSelectedIndex());
				break;
			case "up3":
				sensorPanel3.moveUp(sensorPanel3.getSelectedIndex());
				break;
			case "up4":
				sensorPanel4.moveUp(sensorPanel4.getSelectedIndex());
				break;
			// Runter
			case "down1":
				sensorPanel1.moveDown(sensorPanel1.getSelectedIndex());
				break;
			case "down2":
				sensorPanel2.moveDown(sensorPanel2.getSelectedIndex());
				break;
			case "down3":
				sensorPanel3.moveDown(sensorPanel3.getSelectedIndex());
				break;
			case "down4":
				sensorPanel4.moveDown(sensorPanel4.getSelectedIndex());
				break;
			// Helligkeit bei nicht belegtem Zustand ausschalten
			case "unocclvoff":
				// Ticked stores 0 through storeToDevice; unticking restarts the level at the current
				// minimum within min..max.
				if(unOccOffCheckBox.isSelected()) {
					unoccValueSpinner.setEnabled(false);
					unoccValueSpinner.setModel(new SpinnerNumberModel(0,0,100,1));
				}
				else {
					unoccValueSpinner.setEnabled(true);
					// Unticking starts the level at the current minimum. With a minimum of 10 and
					// a maximum of 90, the spinner shows 10 on a 10..90 model.
					unoccValueSpinner.setModel(new SpinnerNumberModel(
							(int) minLevelSpinner.getValue(),
							(int) minLevelSpinner.getValue(),
							(int) maxLevelSpinner.getValue(),1));
				}
				break;
			// Quick Dim
			case "dimm":
				// commitEdit turns typed text into the spinner's value. If the text does not
				// parse, the exception is dropped and the last valid value is sent.
				try { dimSpinner.commitEdit(); }
				catch (Exception commitException) { }
				// Dim example: with the second driver (index 1) selected, its address 12 and the
				// spinner at 40, the device gets activity state 40, command channel 12 and
				// operation 5. Indexes 0 to 3 map to operations 4 to 7, and a higher index sets no
				// operation.
				device.setActivityState((int) dimSpinner.getValue());
				device.setCommandChannel(Integer.parseInt((String) driverSelectCombo.getSelectedItem()));
				switch (driverSelectCombo.getSelectedIndex()) {
					case 0: device.setTstatOperation(4); break;
					case 1: device.setTstatOperation(5); break;
					case 2: device.setTstatOperation(6); break;
					case 3: device.setTstatOperation(7); break;
					default: break;
				}
				break;
			// DALI Kanaladressen aktivieren
			case "dalienabled":
				// Aktiviert
				if(daliEnabledCheckBox.isSelected()) {
					chAdr1Combo.setEnabled(true);
					chAdr2Combo.setEnabled(true);
					chAdr3Combo.setEnabled(true);
					chAdr4Combo.setEnabled(true);
					channelCombo.setEnabled(true);
				}
				// Deaktiviert
				else {
					// Unticking puts the channel picker back on index 0 and locks it, disables the
					// four address combos and selects their last item, "--". Because updating is
					// false, the chadr handlers do not run for these selections.
					channelCombo.setSelectedIndex(0);
					channelCombo.setEnabled(false);
					chAdr1Combo.setEnabled(false);
					chAdr2Combo.setEnabled(false);
					chAdr3Combo.setEnabled(false);
					chAdr4Combo.setEnabled(false);
					chAdr1Combo.setSelectedIndex(chAdr1Combo.getItemCount()-1);
					chAdr2Combo.setSelectedIndex(chAdr2Combo.getItemCount()-1);
					chAdr3Combo.setSelectedIndex(chAdr3Combo.getItemCount()-1);
					chAdr4Combo.setSelectedIndex(chAdr4Combo.getItemCount()-1);
					// Index 2 is the DALI tab, because rebuildTabs always adds the generic, timer
					// and DALI tabs first.
					tabbedPane.setSelectedIndex(2);
				}
				break;
			// DALI Kanal des Gerätes
			case "chadr1":
				// The last item is "--", meaning no address, and is stored as 255; any other item
				// is parsed as the address. updateAddressCombos then rebuilds all four lists, so
				// an address taken by channel 1 drops out of the other three: picking 5 here
				// removes 5 from combos 2 to 4.
				int driverAddress = 255;
				if(chAdr1Combo.getSelectedIndex() != chAdr1Combo.getItemCount()-1) 
					driverAddress = Integer.parseInt((String) chAdr1Combo.getSelectedItem());
				device.setChannelAddress(0, driverAddress);
				updateAddressCombos();
				break;
			case "chadr2":
				driverAddress = 255;
				if(chAdr2Combo.getSelectedIndex() != chAdr2Combo.getItemCount()-1) 
					driverAddress = Integer.parseInt((String) chAdr2Combo.getSelectedItem());
				device.setChannelAddress(1, driverAddress);
				updateAddressCombos();
				break;
			case "chadr3":
				driverAddress = 255;
				if(chAdr3Combo.getSelectedIndex() != chAdr3Combo.getItemCount()-1) 
					driverAddress = Integer.parseInt((String) chAdr3Combo.getSelectedItem());
				device.setChannelAddress(2, driverAddress);
				updateAddressCombos();
				break;
			case "chadr4":
				driverAddress = 255;
				if(chAdr4Combo.getSelectedIndex() != chAdr4Combo.getItemCount()-1) 
					driverAddress = Integer.parseInt((String) chAdr4Combo.getSelectedItem());
				device.setChannelAddress(3, driverAddress);
				updateAddressCombos();
				break;
			// Lampen OnValue
			case "onvalue":
				// Kollisionen
				if(onValueCombo.getSelectedIndex() != 2) {
					dawnEnabledCheckBox.setSelected(false);
					sceneCombo.setSelectedIndex(0);
				}
				updateControlStates();
				break;
			// Autocommissioning
			case "autocom":
				// The dialog returns an int array in which element 0 is the number of channels and
				// element 1 the base address. A count of 0 or less does nothing.
				ChannelRequestDaliDialog daliDialog = new ChannelRequestDaliDialog();
				int[] preferences =  daliDialog.showDialog();
				if(preferences[0] > 0) {
					device.setAutoComBaseChannelAmount(preferences[0]);
					device.setAutoComBaseAddress(preferences[1]);
					// Adressen oberhalb von 63 beginnen wieder bei 0
					switch (preferences[1]) {
						// Indexes past 63 wrap to 0, so base 62 selects indexes 62, 63, 0 and 1 in
						// the four combos. Other bases select base to base+3.
						case 61:
							chAdr1Combo.setSelectedIndex(61);
							chAdr2Combo.setSelectedIndex(62);
							chAdr3Combo.setSelectedIndex(63);
							chAdr4Combo.setSelectedIndex(0);
							break;
						case 62:
							chAdr1Combo.setSelectedIndex(62);
							chAdr2Combo.setSelectedIndex(63);
							chAdr3Combo.setSelectedIndex(0);
							chAdr4Combo.setSelectedIndex(1);
							break;
						case 63:
							chAdr1Combo.setSelectedIndex(63);
							chAdr2Combo.setSelectedIndex(0);
							chAdr3Combo.setSelectedIndex(1);
							chAdr4Combo.setSelectedIndex(2);
							break;
						default:
							chAdr1Combo.setSelectedIndex(preferences[1]);
							chAdr2Combo.setSelectedIndex(preferences[1]+1);
							chAdr3Combo.setSelectedIndex(preferences[1]+2);
							chAdr4Combo.setSelectedIndex(preferences[1]+3);
							break;
					}
					// With fewer than four channels, the remaining ones are left without an
					// address. For a count of 2, the third and fourth combos select index 64 and
					// those two channel addresses become 255; a count of 4 or more keeps all four.
					switch (preferences[0]) {
						case 1:
							chAdr2Combo.setSelectedIndex(64);
							chAdr3Combo.setSelectedIndex(64);
							chAdr4Combo.setSelectedIndex(64);
							
							device.setChannelAddress(1, 255);
							device.setChannelAddress(2, 255);
							device.setChannelAddress(3, 255);
							break;
						case 2:
							chAdr3Combo.setSelectedIndex(64);
							chAdr4Combo.setSelectedIndex(64);
							
							device.setChannelAddress(2, 255);
							device.setChannelAddress(3, 255);
							break;
						case 3:
							chAdr4Combo.setSelectedIndex(64);
							device.setChannelAddress(3, 255);
							break;
					}
					// Operation 178 is passed once the base, count and addresses have been set.
					device.setTstatOperation(178);
				}
				break;
			// Interner Reset
			case "reset":
				// The factory reset runs only on YES. Operation 176 then goes to the device, and
				// AirConfig.repaintDevices is called.
				if(JOptionPane.showConfirmDialog(null,
						language.getProperty("MES_NodePane.DALIPane.FactoryReset.Text"),
						language.getProperty("MES_NodePane.DALIPane.FactoryReset.Title"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					device.setTstatOperation(176);
					AirConfig.repaintDevices();
				}
				break;
			// DALI Addresses reqeust
			case "reqadr":
				device.setTstatOperation(177);
				break;
			// Philips
			case "philips":
				// Devices whose getVersion() is below 16777472 hide the dimming-curve panel and
				// get a minimum-level spinner bounded 5..100. Devices at or above that value keep
				// both as they are.
				if(device.getVersion() < 16777472L) {
					curvePanel.setVisible(false);
					minLevelSpinner.setModel(new SpinnerNumberModel(device.getRangeMin()[device.getSelectedChannel()],5,100,1));
				}
				break;
			// OSRAM
			case "osram":
				// Shows the curve panel and lowers the minimum bound to 1, starting from the
				// selected channel's stored minimum.
				curvePanel.setVisible(true);
				minLevelSpinner.setModel(new SpinnerNumberModel(device.getRangeMin()[device.getSelectedChannel()],1,100,1));
				break;
			// Sofort aus
			case "off":
				// Uses the same addressing and operation codes as the dim handler, but with
				// activity state 0.
				device.setActivityState(0);
				device.setCommandChannel(Integer.parseInt((String) driverSelectCombo.getSelectedItem()));
				switch (driverSelectCombo.getSelectedIndex()) {
					case 0: device.setTstatOperation(4); break;
					case 1: device.setTstatOperation(5); break;
					case 2: device.setTstatOperation(6); break;
					case 3: device.setTstatOperation(7); break;
					default: break;
				}
				break;
			// Szenen
			case "scene":
				// Scenes and the on value exclude each other. With scenes in use, onValueCombo is
				// set to entry 2 and locked and dawn control is unticked; with no scenes, the
				// combo is unlocked again. The scene spinners are rebuilt for the channel picked
				// in channelCombo.
				updateSceneLevels(channelCombo.getSelectedIndex());
				if(sceneCombo.getSelectedIndex() == 0) onValueCombo.setEnabled(true);
				else {
					onValueCombo.setEnabled(false);
					onValueCombo.setSelectedIndex(2);
					dawnEnabledCheckBox.setSelected(false);
				}
				updateControlStates();
				break;
			// Assistent
			case "wizard":
				new AirConfigWizard2(device).setVisible(true);
				break;
			// Identifikationsmodus
			case "ident":
				// The ident level from identSpinner becomes the activity state before operation
				// 170 is passed.
				device.setActivityState((int) identSpinner.getValue());
				device.setTstatOperation(170);
				break;
			default:
				// Elemente der Driver Combos abarbeiten
				if(event.getActionCommand().startsWith("ch")) updateDriverAddresses(Integer.parseInt(event.getActionCommand().substring(2)));
				break;
		}
			
		// Update Ende
		updating = true;
	}
	
	// Überträgt die Werte der Bedienelemente in das Gerät
	@Override
	public final void storeToDevice() {
		// Flag für den Update Vorgang
		updating = false;
		// Every spinner is committed first, so text typed but not yet confirmed becomes part of
		// the values read below. A spinner whose text does not parse keeps its last valid value.
		if (device != null) {
			// Spinner-Eingaben übernehmen
			try { sceneSpinner1.commitEdit(); }
			catch (Exception commitException) { }
			try { sceneSpinner2.commitEdit(); }
			catch (Exception commitException) { }
			try { sceneSpinner3.commitEdit(); }
			catch (Exception commitException) { }
			try { sceneSpinner4.commitEdit(); }
			catch (Exception commitException) { }
			try { onTimer1Spinner.commitEdit(); }
			catch (Exception commitException) { }
			try { offTimer1Spinner.commitEdit(); }
			catch (Exception commitException) { }
			try { onTimer2Spinner.commitEdit(); }
			catch (Exception commitException) { }
			try { offTimer2Spinner.commitEdit(); }
			catch (Exception commitException) { }
			try { occTimerSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { onValueSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { autoOffSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { addTimeSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { onLuxSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { offLuxSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { onTimerSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { offTimerSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { unoccValueSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { minLevelSpinner.commitEdit(); }
			catch (Exception commitException) { }
			try { maxLevelSpinner.commitEdit(); }
			catch (Exception commitException) { }
			for(int i = 0; i < fromTimeSpinners.size(); i++) {
				try { fromTimeSpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			for(int i = 0; i < toTimeSpinners.size(); i++) {
				try { toTimeSpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			for(int i = 0; i < dimToSpinners.size(); i++) {
				try { dimToSpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			for(int i = 0; i < dimUpSpinners.size(); i++) {
				try { dimUpSpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			for(int i = 0; i < dimDownSpinners.size(); i++) {
				try { dimDownSpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			for(int i = 0; i < delaySpinners.size(); i++) {
				try { delaySpinners.get(i).commitEdit(); }
				catch (Exception commitException) { }
			}
			
			// Firmwarecodes immer setzen
			try {
				// The three parses run in order inside one try block, so a failing field stops the
				// rest. With keyField2 empty, the sensor type is stored but the channel and
				// receive operation are not.
				device.setSensorType(Integer.parseInt(keyField1.getText()));
				device.setChannel(Integer.parseInt(keyField2.getText()));
				device.setReceptOperation(Integer.parseInt(keyField3.getText()));
			} catch (Exception e) {}
			
			// Aktueller Kanal
			int channel = device.getSelectedChannel();
			
			// Defaultapplikation
			int application = 3;
			
			// Zweite Applikation
			if(applicationCombo.getSelectedIndex() == 1) application = 4;
			// Entry 1 stores application 4 and entry 0 stores 3. The value goes to the channel the
			// device had selected when this call began, not the one now picked in channelCombo.
			device.setApplication(channel, application);
			
			// Repeater
			device.setRepeater(repeaterCombo.getSelectedIndex());
			
			// Treiber
			if (osramRadio.isSelected()) device.setOsram(true);
			else device.setOsram(false);
			
			// PIR aktiv
			device.setPirActive(occupancyCheckBox.isSelected());
			
			// Lichtsensor aktiv
			device.setLuxActive(luxCheckBox.isSelected());

			// Verzögerung der Nichtbelegung
			switch (unOccDelayCombo.getSelectedIndex()) {
				// Entries 0 to 3 store 15, 30, 45 and 60. loadFromDevice maps 30, 45 and 60 back to
				// entries 1 to 3 and anything else to entry 0.
				case 0: device.setUnOccSendDelay(15); break;
				case 1: device.setUnOccSendDelay(30); break;
				case 2: device.setUnOccSendDelay(45); break;
				case 3: device.setUnOccSendDelay(60); break;
				default: break;
			}
			
			// Timer OCC
			device.setOccOnTimer(channel, (int) onTimer1Spinner.getValue());
			device.setOccOffTimer(channel, (int) offTimer1Spinner.getValue());
			
			// Timer KC
			device.setKcOnTimer(channel, (int) onTimer2Spinner.getValue());
			device.setKcOffTimer(channel, (int) offTimer2Spinner.getValue());
			
			// Feature
			device.setOccAutoOnOverride(channel, (int) occTimerSpinner.getValue());
			device.setOccAutoOn(channel, occAutoOnCheckBox.isSelected());
			device.setPowerReadingActive(channel, preadCheckBox.isSelected());
			device.setIgnoreOnBit(channel, ignoreOnBitCheckBox.isSelected());
			
			// Double Push
			if(doublePushCheckBox.isSelected()) {
				device.setDoublePush(channel, true);
				device.setDpTimer(channel, (int) autoOffSpinner.getValue());
				device.setDpAddTime(channel, (int) addTimeSpinner.getValue());
			}
			else device.setDoublePush(channel, false);
			
			// Dawn Control
			if(dawnEnabledCheckBox.isSelected()) {
				device.setDawnControl(channel, true);
				device.setDcOnLux(channel, (int) onLuxSpinner.getValue());
				device.setDcOffLux(channel, (int) offLuxSpinner.getValue());
				device.setDcOnTimer(channel, (int) onTimerSpinner.getValue());
				device.setDcOffTimer(channel, (int) offTimerSpinner.getValue());
			}
			else device.setDawnControl(channel, false);
			
			// Licht Ein-Wert
			switch(onValueCombo.getSelectedIndex()) {
				case 0:
				case 1:
					// Entries 0 and 1 store the spinner value. For entry 1, updateControlStates
					// and stateChanged keep that value at the maximum level, so a maximum of 80
					// stores 80.
					device.setLightOnValue(channel, (int) onValueSpinner.getValue());
					break;
				case 2:
					device.setLightOnValue(channel, 170);
					break;
				case 3:
					device.setLightOnValue(channel, 187);
					break;
				default:
					break;
			}
			
			// Licht Aus-Wert
			if(unOccOffCheckBox.isSelected()) device.setUnoccDimValue(channel, 0);
			else device.setUnoccDimValue(channel, (int) unoccValueSpinner.getValue());
			// The level range is written after the on and unoccupied values that were bounded by
			// it.
			device.setRangeMin(channel, (int) minLevelSpinner.getValue());
			device.setRangeMax(channel, (int) maxLevelSpinner.getValue());
			
			// Outage
			device.setPowerFail(channel, powerLossCombo.getSelectedIndex());
			
			// Timetable
			for(int i = 0; i < 5; i++) {
				// From
				// To
				// RS up
				// RS down
				// Delay
				// Dim value
				device.setDsFromStep(i,channel,(int) fromTimeSpinners.get(i).getValue());
				device.setDsToStep(i,channel,(int) toTimeSpinners.get(i).getValue());
				device.setDsRsUpStep(i,channel,(int) dimUpSpinners.get(i).getValue());
				device.setDsRsDownStep(i,channel,(int) dimDownSpinners.get(i).getValue());
				device.setDsDelayStep(i,channel,(int) delaySpinners.get(i).getValue());
				device.setDsPercentageStep(i,channel,(int) dimToSpinners.get(i).getValue());
			}
			
			// Dimming Curve
			if(logRadio.isSelected()) device.setDimmingCurve(channel, true);
			else device.setDimmingCurve(channel, false);
			
			// Szenen
			try {
				// A scene count of n stores the first n spinner values and 255 for the others; for
				// example, a count of 2 stores the scene 1 and scene 2 levels and 255 for scenes 3
				// and 4. If reading a spinner throws, the catch below clears all four levels and
				// marks scenes inactive.
				switch (sceneCombo.getSelectedIndex()) {
					// empty
					case 0:
						device.setSceneActive(channel, false);
						device.setScene1Value(channel, 255);
						device.setScene2Value(channel, 255);
						device.setScene3Value(channel, 255);
						device.setScene4Value(channel, 255);
						break;
					// one
					case 1:
						device.setSceneActive(channel, true);
						device.setScene1Value(channel, (int) sceneSpinner1.getValue());
						device.setScene2Value(channel, 255);
						device.setScene3Value(channel, 255);
						device.setScene4Value(channel, 255);
						break;
					// two
					case 2:
						device.setSceneActive(channel, true);
						device.setScene1Value(channel, (int) sceneSpinner1.getValue());
						device.setScene2Value(channel, (int) sceneSpinner2.getValue());
						device.setScene3Value(channel, 255);
						device.setScene4Value(channel, 255);
						break;
					// three
					case 3:
						device.setSceneActive(channel, true);
						device.setScene1Value(channel, (int) sceneSpinner1.getValue());
						device.setScene2Value(channel, (int) sceneSpinner2.getValue());
						device.setScene3Value(channel, (int) sceneSpinner3.getValue());
						device.setScene4Value(channel, 255);
						break;
					// four
					case 4:
						device.setSceneActive(channel, true);
						device.setScene1Value(channel, (int) sceneSpinner1.getValue());
						device.setScene2Value(channel, (int) sceneSpinner2.getValue());
						device.setScene3Value(channel, (int) sceneSpinner3.getValue());
						device.setScene4Value(channel, (int) sceneSpinner4.getValue());
						break;
					default:
						break;
				}
			} catch (Exception exception) {
				device.setSceneActive(channel, false);
				device.setScene1Value(channel, 255);
				device.setScene2Value(channel, 255);
				device.setScene3Value(channel, 255);
				device.setScene4Value(channel, 255);
			}
			
			// Rampingspeed ändern
			device.setRampingSpeed(channel, rampSlider.getValue());
			
			// Sensorliste bearbeiten
			switch (channel) {
				// Only the current channel's sensor list is written back; loadFromDevice reloads all
				// four from the device.
				case 0:
					device.replaceChannelSensors(sensorPanel1.getSensors(), 0);
					break;
				case 1:
					device.replaceChannelSensors(sensorPanel2.getSensors(), 1);
					break;
				case 2:
					device.replaceChannelSensors(sensorPanel3.getSensors(), 2);
					break;
				case 3:
					device.replaceChannelSensors(sensorPanel4.getSensors(), 3);
					break;
				default:
					break;
			}
			// Moves the device to the channel now in the picker. In most calls this equals the
			// channel just stored; after a "channel" event it is the new channel that loadChannel
			// reads next.
			device.setSelectedChannel(channelCombo.getSelectedIndex());
		}
		// Sets updating back to true whatever value it had on entry.
		updating = true;
	}

	// Lädt die Werte des Geräts in die Bedienelemente
	@Override
	public final void loadFromDevice() {
		// Flag für den Update Vorgang
		updating = false;
		
		// Sensorliste
		sensorPanel1.setSmartDevice(device);
		// The sensor panels receive the device and its profiles before the null check below.
		sensorPanel1.setSensorRules(device.getProfiles());
		sensorPanel2.setSmartDevice(device);
		sensorPanel2.setSensorRules(device.getProfiles());
		sensorPanel3.setSmartDevice(device);
		sensorPanel3.setSensorRules(device.getProfiles());
		sensorPanel4.setSmartDevice(device);
		sensorPanel4.setSensorRules(device.getProfiles());
		if(device != null) {
			// Fühlerabfrage
			driverSelectCombo.removeAllItems();
			// A getEnoceanID() of -1 disables sensor editing, the up/down buttons and the device
			// command buttons; any other ID enables them.
			if(device.getEnoceanID() != -1) {
				sensorScroll1.setEnabled(true);
				sensorPanel1.setDropEnabled(true);
				sensorPanel1.setSupportedProfiles(device.getProfileNames());
				sensorScroll2.setEnabled(true);
				sensorPanel2.setDropEnabled(true);
				sensorPanel2.setSupportedProfiles(device.getProfileNames());
				sensorScroll3.setEnabled(true);
				sensorPanel3.setDropEnabled(true);
				sensorPanel3.setSupportedProfiles(device.getProfileNames());
				sensorScroll4.setEnabled(true);
				sensorPanel4.setDropEnabled(true);
				sensorPanel4.setSupportedProfiles(device.getProfileNames());
				upButton1.setEnabled(true);
				downButton1.setEnabled(true);
				upButton2.setEnabled(true);
				downButton2.setEnabled(true);
				upButton3.setEnabled(true);
				downButton3.setEnabled(true);
				upButton4.setEnabled(true);
				downButton4.setEnabled(true);
				identButton.setEnabled(true);
				resetButton.setEnabled(true);
				requestAddrButton.setEnabled(true);
				autoCommButton.setEnabled(true);
				identSpinner.setEnabled(true);
				identSpinner.setValue(3);
			}
			else {
				sensorScroll1.setEnabled(false);
				sensorPanel1.setDropEnabled(false);
				sensorPanel1.setSupportedProfiles(device.getProfileNames());
				sensorScroll2.setEnabled(false);
				sensorPanel2.setDropEnabled(false);
				sensorPanel2.setSupportedProfiles(device.getProfileNames());
				sensorScroll3.setEnabled(false);
				sensorPanel3.setDropEnabled(false);
				sensorPanel3.setSupportedProfiles(device.getProfileNames());
				sensorScroll4.setEnabled(false);
				sensorPanel4.setDropEnabled(false);
				sensorPanel4.setSupportedProfiles(device.getProfileNames());
				upButton1.setEnabled(false);
				downButton1.setEnabled(false);
				upButton2.setEnabled(false);
				downButton2.setEnabled(false);
				upButton3.setEnabled(false);
				downButton3.setEnabled(false);
				upButton4.setEnabled(false);
				downButton4.setEnabled(false);
				identButton.setEnabled(false);
				resetButton.setEnabled(false);
				requestAddrButton.setEnabled(false);
				autoCommButton.setEnabled(false);
				identSpinner.setEnabled(false);
				// The driver block below enables the picker again if the device reports drivers.
				driverSelectCombo.setEnabled(false);
			}
			
			// Abfrage optischer Gebereinschaltung
			updateOccupancyState(-1);
			switch (device.getUnOccSendDelay()) {
				case 30: unOccDelayCombo.setSelectedIndex(1); break;
				case 45: unOccDelayCombo.setSelectedIndex(2); break;
				case 60: unOccDelayCombo.setSelectedIndex(3); break;
				default: unOccDelayCombo.setSelectedIndex(0); break;
			}
			
			// Treiberdaten
			if(device.getAmountDrivers() > 0) {
				dimButton.setEnabled(true);
				offButton.setEnabled(true);
				driverSelectCombo.setEnabled(true);
				for (int x = 0; x < device.getAmountDrivers(); x++) {
					// Each item's text is a driver address, so drivers with addresses 3 and 9 give
					// the items "3" and "9".
					driverSelectCombo.addItem(new StringBuilder().append(device.getDriverAddress(x)).toString());
				}
			}
			else {
				dimButton.setEnabled(false);
				offButton.setEnabled(false);
				driverSelectCombo.setEnabled(false);
			}
			
			// Repeater
			repeaterCombo.setSelectedIndex(device.getRepeater());
			// Treiber
			if(device.isOsram()) osramRadio.setSelected(true);
			else philipsRadio.setSelected(true);
			
			// Codes einlesen, Werte immer 3stellig
			String tempKey = Integer.toString(device.getSensorType());
			// Pads to three digits, so 7 becomes "007" and 42 becomes "042". Values of three or
			// more digits stay as they are.
			for(int i = tempKey.length(); i < 3; i++) tempKey = "0" + tempKey;
			keyField1.setText(tempKey);
			tempKey = Integer.toString(device.getChannel());
			for(int i = tempKey.length(); i < 3; i++) tempKey = "0" + tempKey;
			keyField2.setText(tempKey);
			tempKey = Integer.toString(device.getReceptOperation());
			for(int i = tempKey.length(); i < 3; i++) tempKey = "0" + tempKey;
			keyField3.setText(tempKey);
			
			// Fühler laden
			sensorPanel1.setSensors(device.getSensorsOnChannel(0));
			// All four sensor lists are filled from the device, not just the current channel's.
			sensorPanel2.setSensors(device.getSensorsOnChannel(1));
			sensorPanel3.setSensors(device.getSensorsOnChannel(2));
			sensorPanel4.setSensors(device.getSensorsOnChannel(3));
			keyDisplayField.setText(device.getVersionString());
			
			// Treiber Addressen
			int amountDriver = device.getAmountDrivers();
			// Only the first amountDriver combos and labels stay visible. With 6 drivers, combos 0
			// to 5 show: the whole first grid row and two of the second.
			for(int x = 0; x < 64; x++) {
				if(x < amountDriver) {
					driverCombos[x].setVisible(true);
					driverLabels[x].setVisible(true);
				}
				else {
					driverCombos[x].setVisible(false);
					driverLabels[x].setVisible(false);
				}
			}

			// Basiskanal
			channelCombo.setSelectedIndex(device.getSelectedChannel());
			loadChannel(device.getSelectedChannel());
			// rebuildTabs comes after loadChannel and reads the selected channel's application
			// code from the device.
			rebuildTabs();
			updateSceneLevels(device.getSelectedChannel());
			updateAddressCombos();
			// Passing -1 makes updateDriverAddresses select each visible driver combo's stored
			// address without changing the device.
			updateDriverAddresses(-1);
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex());
			// refreshList rewrites the sensor count label and rescans occupancy sensors for the
			// picked channel only.
			refreshList();

			// MultiChannel
			if(device.isMultiChannel()) {
				// The device's multi-channel flag decides both the checkbox state and whether the
				// channel picker is editable.
				channelCombo.setEnabled(true);
				multiChannelCheckBox.setSelected(true);
			}
			else {
				channelCombo.setEnabled(false);
				multiChannelCheckBox.setSelected(false);
			}
		}
		updating = true;
	}
	
	// Überprüft den Status von doppeltem Fingerdruck, Dämmerungskontrolle und Helligkeit
	private void updateControlStates() {
		// Clears updating while it changes controls and sets it to true at the end, whatever it
		// was when called.
		updating = false;
		
		// Doppelter Fingerdruck
		if(doublePushCheckBox.isSelected()) {
			autoOffSpinner.setEnabled(true);
			addTimeSpinner.setEnabled(true);
		}
		else {
			autoOffSpinner.setEnabled(false);
			addTimeSpinner.setEnabled(false);
		}
		
		// Dämmerungskontrolle
		if(dawnEnabledCheckBox.isSelected()) {
			onLuxSpinner.setEnabled(true);
			onTimerSpinner.setEnabled(true);
			offLuxSpinner.setEnabled(true);
			offTimerSpinner.setEnabled(true);
		}
		else {
			onLuxSpinner.setEnabled(false);
			onTimerSpinner.setEnabled(false);
			offLuxSpinner.setEnabled(false);
			offTimerSpinner.setEnabled(false);
		}
		
		// Helligkeit
		switch(onValueCombo.getSelectedIndex()) {
			// eigener Wert
			case 0:
				// Entry 0 starts the spinner from the device's stored on value if it lies within
				// the current min and max spinners, and from the minimum otherwise. With min 10,
				// max 100 and a stored 170 (the entry 2 code), the spinner starts at 10 on a
				// 10..100 model.
				onValueSpinner.setEnabled(true);
				if(device.getLightOnValue()[device.getSelectedChannel()] < (int) minLevelSpinner.getValue()
					|| device.getLightOnValue()[device.getSelectedChannel()] > (int) maxLevelSpinner.getValue()) {
					onValueSpinner.setModel(new SpinnerNumberModel(
							(int) minLevelSpinner.getValue(),
							(int) minLevelSpinner.getValue(),
							(int) maxLevelSpinner.getValue(),1));
				}
				else {
					onValueSpinner.setModel(new SpinnerNumberModel(
							device.getLightOnValue()[device.getSelectedChannel()],
							(int) minLevelSpinner.getValue(),
							(int) maxLevelSpinner.getValue(),1));
				}
				break;
			// maximal
			case 1:
				// Entry 1 pins the value to the maximum level. With min 10 and max 80, the spinner
				// shows 80 on a 10..80 model and is locked.
				onValueSpinner.setValue((int) maxLevelSpinner.getValue());
				onValueSpinner.setModel(new SpinnerNumberModel(
						(int) onValueSpinner.getValue(),
						(int) minLevelSpinner.getValue(),
						(int) maxLevelSpinner.getValue(),1));
				onValueSpinner.setEnabled(false);
				break;
			case 2:
			case 3:
				// Entries 2 and 3 set the spinner to 0 on a 0..max model. storeToDevice writes 170
				// or 187 in place of this value.
				onValueSpinner.setValue(0);
				onValueSpinner.setModel(new SpinnerNumberModel(0,0,(int) maxLevelSpinner.getValue(),1));
				onValueSpinner.setEnabled(false);
				break;
			default:
				break;
		}
		updating = true;
	}
	
	// Baut TabPane anhand der Applikationkonfiguration neu auf
	private void rebuildTabs(){
		// The generic, timer and DALI tabs always take indexes 0 to 2. Application code 3 then
		// adds dimmer, table and scenes, code 4 adds dimmer and scenes, and other codes add none.
		tabbedPane.removeAll();
		tabbedPane.addTab(language.getProperty("MES_NodePane.genericPane.Title"), null, genericPanel, null);
		tabbedPane.addTab(language.getProperty("MES_NodePane.timerPane.Title"), null, timerPanel, null);
		tabbedPane.addTab(language.getProperty("MES_NodePane.DALIPane.Title"), null, daliPanel, null);
		if (device != null) {
			switch (device.getApplication()[device.getSelectedChannel()]) {
				case 3:
					if (device != null) {
						tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.Title"), null, dimmerPanel, null);
						tabbedPane.addTab(language.getProperty("MES_NodePane.tablePane.Title"), null, tablePanel, null);
						tabbedPane.addTab(language.getProperty("MES_NodePane.scenesPane.Title"), null, scenesPanel, null);
					}
					break;
				case 4:
					if (device != null) {
						tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.Title"), null, dimmerPanel, null);
						tabbedPane.addTab(language.getProperty("MES_NodePane.scenesPane.Title"), null, scenesPanel, null);
					}
					break;
			}
		}
		else {
			// Without a device, the dimmer and scenes tabs are added, as for code 4.
			tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.Title"), null, dimmerPanel, null);
			tabbedPane.addTab(language.getProperty("MES_NodePane.scenesPane.Title"), null, scenesPanel, null);
		}
		// The sensor tab goes last, so its index is 6 for code 3, 5 for code 4 or no device, and 3
		// for other codes.
		tabbedPane.addTab(language.getProperty("MES_NodePane.sensorPane.Title"), null, sensorTabPanel, null);
	}

	// Setzt die Sichtbarkeit des Geräts
	@Override
	public final void setDeviceVisible(boolean editable) {
		// Forwards to device.setVisible when a device is set and does nothing otherwise.
		if(device != null) device.setVisible(editable);
	}
	
	// Aktualisiert die Szenen-Spinner gemäß der gewählten Anzahl an Szenen
	private void updateSceneLevels(int channel) {
		// Reads the stored levels of the channel passed in, so callers must pass the index whose
		// scenes they want shown.
		int sc1Value = device.getScene1Value()[channel];
		int sc2Value = device.getScene2Value()[channel];
		int sc3Value = device.getScene3Value()[channel];
		int sc4Value = device.getScene4Value()[channel];
		// Clamping uses the min and max spinners rather than the device's stored range, so unsaved
		// range edits apply. With min 10 and max 90, 255 (unset) and 5 become 10, 95 becomes 90,
		// and 50 stays 50.
		int minValue = (int) minLevelSpinner.getValue();
		int maxValue = (int) maxLevelSpinner.getValue();
		
		// Levelwert auf den erlaubten Bereich begrenzen, 255 bedeutet nicht gesetzt
		if(sc1Value == 255 | sc1Value < minValue) sc1Value = minValue;
		else if (sc1Value > maxValue) sc1Value = maxValue;
		
		// Levelwert auf den erlaubten Bereich begrenzen, 255 bedeutet nicht gesetzt
		if(sc2Value == 255 | sc2Value < minValue) sc2Value = minValue;
		else if (sc2Value > maxValue) sc2Value = maxValue;
		
		// Levelwert auf den erlaubten Bereich begrenzen, 255 bedeutet nicht gesetzt
		if(sc3Value == 255 | sc3Value < minValue) sc3Value = minValue;
		else if (sc3Value > maxValue) sc3Value = maxValue;
		
		// Levelwert auf den erlaubten Bereich begrenzen, 255 bedeutet nicht gesetzt
		if(sc4Value == 255 | sc4Value < minValue) sc4Value = minValue;
		else if (sc4Value > maxValue) sc4Value = maxValue;
		
		// Sichtbarkeit und Modelle gemäß der Szenenanzahl setzen
		switch (sceneCombo.getSelectedIndex()) {
			// disabled
			case 0:
				// With no scenes the spinners are hidden but keep their old models; storeToDevice then
				// stores 255 for all four regardless.
				sceneSpinner1.setVisible(false);
				sceneSpinner2.setVisible(false);
				sceneSpinner3.setVisible(false);
				sceneSpinner4.setVisible(false);
				sceneClickLabel1.setVisible(false);
				sceneClickLabel2.setVisible(false);
				sceneClickLabel3.setVisible(false);
				sceneClickLabel4.setVisible(false);
				scene1PercentLabel.setVisible(false);
				scene2PercentLabel.setVisible(false);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				break;
			// one
			case 1:
				// Only the spinners of scenes in use get a new model. A count of 1 rebuilds
				// spinner 1 and leaves spinners 2 to 4 hidden with their earlier models.
				sceneSpinner1.setVisible(true);
				sceneSpinner2.setVisible(false);
				sceneSpinner3.setVisible(false);
				sceneSpinner4.setVisible(false);
				sceneClickLabel1.setVisible(true);
				sceneClickLabel2.setVisible(false);
				sceneClickLabel3.setVisible(false);
				sceneClickLabel4.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(false);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				sceneSpinner1.setModel(new SpinnerNumberModel(sc1Value,minValue,maxValue,1));
				break;
			// two
			case 2:
				sceneSpinner1.setVisible(true);
				sceneSpinner2.setVisible(true);
				sceneSpinner3.setVisible(false);
				sceneSpinner4.setVisible(false);
				sceneClickLabel1.setVisible(true);
				sceneClickLabel2.setVisible(true);
				sceneClickLabel3.setVisible(false);
				sceneClickLabel4.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(false);
				scene4PercentLabel.setVisible(false);
				sceneSpinner1.setModel(new SpinnerNumberModel(sc1Value,minValue,maxValue,1));
				sceneSpinner2.setModel(new SpinnerNumberModel(sc2Value,minValue,maxValue,1));
				break;
			// three
			case 3:
				sceneSpinner1.setVisible(true);
				sceneSpinner2.setVisible(true);
				sceneSpinner3.setVisible(true);
				sceneSpinner4.setVisible(false);
				sceneClickLabel1.setVisible(true);
				sceneClickLabel2.setVisible(true);
				sceneClickLabel3.setVisible(true);
				sceneClickLabel4.setVisible(false);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(true);
				scene4PercentLabel.setVisible(false);
				sceneSpinner1.setModel(new SpinnerNumberModel(sc1Value,minValue,maxValue,1));
				sceneSpinner2.setModel(new SpinnerNumberModel(sc2Value,minValue,maxValue,1));
				sceneSpinner3.setModel(new SpinnerNumberModel(sc3Value,minValue,maxValue,1));
				break;
			// four
			case 4:
				sceneSpinner1.setVisible(true);
				sceneSpinner2.setVisible(true);
				sceneSpinner3.setVisible(true);
				sceneSpinner4.setVisible(true);
				sceneClickLabel1.setVisible(true);
				sceneClickLabel2.setVisible(true);
				sceneClickLabel3.setVisible(true);
				sceneClickLabel4.setVisible(true);
				scene1PercentLabel.setVisible(true);
				scene2PercentLabel.setVisible(true);
				scene3PercentLabel.setVisible(true);
				scene4PercentLabel.setVisible(true);
				sceneSpinner1.setModel(new SpinnerNumberModel(sc1Value,minValue,maxValue,1));
				sceneSpinner2.setModel(new SpinnerNumberModel(sc2Value,minValue,maxValue,1));
				sceneSpinner3.setModel(new SpinnerNumberModel(sc3Value,minValue,maxValue,1));
				sceneSpinner4.setModel(new SpinnerNumberModel(sc4Value,minValue,maxValue,1));
				break;
			default:
				break;
		}
	}
	
	// Leert die aktuelle Anzeige und lädt die Texte neu
	@Override
	public final void clearSelection() {
		// Setting the static field to null clears the device for every instance. Components
		// already built keep the text they got from the old language properties.
		device = null;
		language = AirConfig.getLanguage();
	}

	// Erneuert die Liste
	@Override
	public final void refreshList() {
		// -1 means no channel is picked. The label then shows channel 1's count, while
		// updateOccupancyState receives -1 and scans all four channels.
		if(channelCombo.getSelectedIndex() == -1) {
			sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+"1: (" + device.getSensorsOnChannel(0).size() + ")");
		}
		else {
			int i = channelCombo.getSelectedIndex();
			sensorCountLabel.setText(language.getProperty("MES_NodePane.lbl_Sensors")+(i+1) + ": (" + device.getSensorsOnChannel(i).size() + ")");
		}

		// Abfrage optischer Gebereinschaltung
		updateOccupancyState(channelCombo.getSelectedIndex());
	}
	
	// Aktualisiert die DALI Kanäle des Gerätes
	private void updateAddressCombos() {
		// Listener entfernen
		chAdr1Combo.removeActionListener(this);
		// The listeners come off before the lists are rebuilt, so removeAllItems, addItem and
		// setSelectedItem raise no chadr events. Those events would write addresses back into the
		// device and call this method again.
		chAdr2Combo.removeActionListener(this);
		chAdr3Combo.removeActionListener(this);
		chAdr4Combo.removeActionListener(this);
		
		// Adressen
		int c1 = device.getChannelAddress(0);
		int c2 = device.getChannelAddress(1);
		int c3 = device.getChannelAddress(2);
		int c4 = device.getChannelAddress(3);
		
		// Aktivierungsstatus
		if(c1 == 255 & c2 == 255 & c3 == 255 & c4 == 255) {
			// When all four addresses are 255, DALI addressing is shown as off and the combos are
			// locked; any other address turns it on.
			daliEnabledCheckBox.setSelected(false);
			chAdr1Combo.setEnabled(false);
			chAdr2Combo.setEnabled(false);
			chAdr3Combo.setEnabled(false);
			chAdr4Combo.setEnabled(false);
		}
		else {
			daliEnabledCheckBox.setSelected(true);
			chAdr1Combo.setEnabled(true);
			chAdr2Combo.setEnabled(true);
			chAdr3Combo.setEnabled(true);
			chAdr4Combo.setEnabled(true);
		}
		
		// Combo 1
		chAdr1Combo.removeAllItems();
		// Combo 1 lists every address from 0 to 63 except those held by channels 2 to 4; 255 never
		// matches, so unassigned channels hide nothing. With c2 = 6 and c3 = c4 = 255, it holds 63
		// addresses plus "--".
		for(int i = 0; i < 64; i++) {
			if(i != c2 & i != c3 & i != c4) chAdr1Combo.addItem(String.valueOf(i));
		}
		// "--" is appended last, so its index is the item count minus one, which the chadr
		// handlers and the DALI-off branch test for.
		chAdr1Combo.addItem(new String("--"));
		String selectedItem;
		// The selection is the channel's own address as text, or "--" for 255.
		if(c1 == 255) selectedItem = "--";
		else selectedItem = String.valueOf(c1);
		chAdr1Combo.setSelectedItem(selectedItem);
		
		// Combo 2
		chAdr2Combo.removeAllItems();
		for(int i = 0; i < 64; i++) {
			if(i != c1 & i != c3 & i != c4) chAdr2Combo.addItem(String.valueOf(i));
		}
		chAdr2Combo.addItem(new String("--"));
		String s;
		if(c2 == 255) s = "--";
		else s = String.valueOf(c2);
		chAdr2Combo.setSelectedItem(s);
		
		// Combo 3
		chAdr3Combo.removeAllItems();
		for(int i = 0; i < 64; i++) {
			if(i != c1 & i != c2 & i != c4) chAdr3Combo.addItem(String.valueOf(i));
		}
		chAdr3Combo.addItem(new String("--"));
		String s1;
		if(c3 == 255) s1 = "--";
		else s1 = String.valueOf(c3);
		chAdr3Combo.setSelectedItem(s1);
		
		// Combo 4
		chAdr4Combo.removeAllItems();
		for(int i = 0; i < 64; i++) {
			if(i != c1 & i != c2 & i != c3) chAdr4Combo.addItem(String.valueOf(i));
		}
		chAdr4Combo.addItem(new String("--"));
		String s2;
		if(c4 == 255) s2 = "--";
		else s2 = String.valueOf(c4);
		chAdr4Combo.setSelectedItem(s2);
		
		// Listener wieder einsetzen
		chAdr1Combo.addActionListener(this);
		chAdr2Combo.addActionListener(this);
		chAdr3Combo.addActionListener(this);
		chAdr4Combo.addActionListener(this);
	}
	
	// Aktualisiert die DALI Kanäle der einzelnen Treiber
	private void updateDriverAddresses(int driver) {
		// Listener entfernen
		for(int i = 0; i < 64; i++) {
			// The listeners come off all 64 combos so that the selections below raise no "ch"
			// events.
			driverCombos[i].removeActionListener(this);
		}
		
		// Alle updaten
		if(driver < 0) {
			// A negative driver only copies the device's addresses into the visible combos.
			for(int i = 0; i < device.getAmountDrivers(); i++) {
				driverCombos[i].setSelectedItem(new StringBuilder().append(device.getDriverAddress(i)).toString());
			}
		}
		else {
			// The chosen address is stored for that driver, and then each other driver holding the
			// same address moves to the lowest address not in use. With addresses [3, 5, 7],
			// setting driver 0 to 5 gives [5, 5, 7]; driver 1 collides and moves to 0, giving [5,
			// 0, 7].
			int newAddress = Integer.parseInt((String) driverCombos[driver].getSelectedItem());
			// Driver neuen Wert setzen
			device.setDriverAddress(driver, newAddress);
			
			// A snapshot of every driver's address, including the one just set, used to find free
			// addresses.
			int[] addressesUsed = new int[device.getAmountDrivers()];
			for(int i = 0; i < device.getAmountDrivers(); i++) {
				addressesUsed[i] = device.getDriverAddress(i);
			}
			
			// Kollisionen suchen
			for(int i = 0; i < device.getAmountDrivers(); i++) {
				if(i != driver) {
					if(addressesUsed[i] == newAddress) {
						// addressesUsed takes the replacement, so a second collision in the same
						// pass gets a different free address.
						int replacementChannel = findFreeAddress(addressesUsed);
						addressesUsed[i] = replacementChannel;
						device.setDriverAddress(i, replacementChannel);
						driverCombos[i].setSelectedItem(String.valueOf(replacementChannel));
					}
				}
			}
		}
		
		// Listener wieder einsetzen
		for(int i = 0; i < 64; i++) {
			driverCombos[i].addActionListener(this);
		}
	}
	
	// Durchsucht das übergebene int Array nack dem ersten freien Kanal
	private static int findFreeAddress(int[] addressesUsed) {
		// Returns the lowest address from 0 to 63 that is absent from the array, so [0, 1, 3]
		// gives 2. If all 64 are used, it returns 0.
		for(int i = 0; i < 64; i++) {
			if(!ArrayUtils.contains(addressesUsed, i)) return i;
		}
		return 0;
	}
	
	// Passt die abhängigen Spinner an geänderte minLevel- und maxLevel-Werte an
	@Override
	public void stateChanged(ChangeEvent event) {
		// Minimum branch: the minimum is pushed to max-1 if it reaches the maximum. The on and
		// unoccupied levels (unless 0, which marks off or a fixed code), the step levels and the
		// scene levels are then raised to the new minimum, and their lower bounds follow. Raising
		// the minimum to 30 moves an on level of 20 and a step level of 25 to 30, while an
		// unoccupied 0 stays 0. The setValue on minLevelSpinner raises a second event, which finds
		// the minimum below the maximum and repeats the clamping.
		if(event.getSource() == minLevelSpinner) {
			// Minimaler Level darf nicht gleich dem maximalen sein
			if((int) minLevelSpinner.getValue() >= (int) maxLevelSpinner.getValue()) minLevelSpinner.setValue((int) maxLevelSpinner.getValue() - 1);
			
			// Ein-Level
			if((int) onValueSpinner.getValue() != 0
					&& (int) onValueSpinner.getValue() < (int) minLevelSpinner.getValue()) onValueSpinner.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) onValueSpinner.getModel()).setMinimum((int) minLevelSpinner.getValue());
			
			// Aus-Level
			if((int) unoccValueSpinner.getValue() != 0
					&& (int) unoccValueSpinner.getValue() < (int) minLevelSpinner.getValue()) unoccValueSpinner.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) unoccValueSpinner.getModel()).setMinimum((int) minLevelSpinner.getValue());
			
			// Dimmstufen
			for(JSpinner dimToSpinner : dimToSpinners) {
				// Unlike the on and unoccupied levels, step and scene levels have no exception for
				// 0 and are raised even from 0.
				if(((int) dimToSpinner.getValue()) <= (int) minLevelSpinner.getValue()) dimToSpinner.setValue((int) minLevelSpinner.getValue());
				((SpinnerNumberModel) dimToSpinner.getModel()).setMinimum((int) minLevelSpinner.getValue());
			}
			
			// Szene 1
			if(((int) sceneSpinner1.getValue()) <= ((int) minLevelSpinner.getValue())) sceneSpinner1.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner1.getModel()).setMinimum((int) minLevelSpinner.getValue());
					
			// Szene 2
			if(((int) sceneSpinner2.getValue()) <= ((int) minLevelSpinner.getValue())) sceneSpinner2.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner2.getModel()).setMinimum((int) minLevelSpinner.getValue());
					
			// Szene 3
			if(((int) sceneSpinner3.getValue()) <= ((int) minLevelSpinner.getValue())) sceneSpinner3.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner3.getModel()).setMinimum((int) minLevelSpinner.getValue());
					
			// Szene 4
			if(((int) sceneSpinner4.getValue()) <= ((int) minLevelSpinner.getValue())) sceneSpinner4.setValue((int) minLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner4.getModel()).setMinimum((int) minLevelSpinner.getValue());
		}
		else if(event.getSource() == maxLevelSpinner) {
			// Maximaler Level darf nicht gleich dem minimalen sein
			if((int) maxLevelSpinner.getValue() <= (int) minLevelSpinner.getValue()) maxLevelSpinner.setValue((int) minLevelSpinner.getValue()+1);
			
			// Ein-Level
			if(onValueCombo.getSelectedIndex() == 1) onValueSpinner.setValue((int) maxLevelSpinner.getValue());
			else if((int) onValueSpinner.getValue() != 0
					&& (int) onValueSpinner.getValue() > (int) maxLevelSpinner.getValue()) onValueSpinner.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) onValueSpinner.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			
			// Aus-Level
			if((int) unoccValueSpinner.getValue() != 0
					&& (int) unoccValueSpinner.getValue() > (int) maxLevelSpinner.getValue()) unoccValueSpinner.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) unoccValueSpinner.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			
			// Dimmstufen
			for(JSpinner dimToSpinner : dimToSpinners) {
				// The maximum branch mirrors the minimum one, except that an on value on entry 1
				// always follows the maximum: lowering the maximum from 100 to 60 sets it to 60.
				if(((int) dimToSpinner.getValue()) >= (int) maxLevelSpinner.getValue()) dimToSpinner.setValue((int) maxLevelSpinner.getValue());
				((SpinnerNumberModel) dimToSpinner.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			}
			
			// Szene 1
			if(((int) sceneSpinner1.getValue()) >= ((int) maxLevelSpinner.getValue())) sceneSpinner1.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner1.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			
			// Szene 2
			if(((int) sceneSpinner2.getValue()) >= ((int) maxLevelSpinner.getValue())) sceneSpinner2.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner2.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			
			// Szene 3
			if(((int) sceneSpinner3.getValue()) >= ((int) maxLevelSpinner.getValue())) sceneSpinner3.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner3.getModel()).setMaximum((int) maxLevelSpinner.getValue());
			
			// Szene 4
			if(((int) sceneSpinner4.getValue()) >= ((int) maxLevelSpinner.getValue())) sceneSpinner4.setValue((int) maxLevelSpinner.getValue());
			((SpinnerNumberModel) sceneSpinner4.getModel()).setMaximum((int) maxLevelSpinner.getValue());
		}
		else if(event.getSource() == rampSlider) device.setRampingSpeed(device.getSelectedChannel(), rampSlider.getValue());
	}
	
	// Deaktiviert die PIR-Auswahl, sobald ein Sensor mit Profil F6-04 zugeordnet ist
	private void updateOccupancyState(int channel) {
		// With channel < 0, every channel's sensors are scanned; otherwise only that channel's. A
		// sensor whose profile starts with "F6-04" clears the device's PIR flag and unticks and
		// locks the occupancy box. When none is found, the box is unlocked and shows the device's
		// PIR flag.
		boolean foundOccSensor = false;
		// Alle durchsuchen
		if(channel < 0) {
			for(int x = 0; x < 4; x++) {
				for(int i = 0; i < device.getSensorsOnChannel(x).size(); i++) {
					Sensor sensor = (Sensor) device.getSensorsOnChannel(x).get(i);
					// Profil F6-04 gefunden
					if(sensor.getProfile().startsWith("F6-04")) {
						device.setPirActive(false);
						occupancyCheckBox.setSelected(false);
						occupancyCheckBox.setEnabled(false);
						foundOccSensor = true;
					}
				}
			}
		}
		// Aktuellen durchsuchen
		else {
			// A scan of one channel can unlock the box even if another channel holds such a
			// sensor, because only that channel is checked.
			for(int i = 0; i < device.getSensorsOnChannel(channel).size(); i++) {
				Sensor sensor = (Sensor) device.getSensorsOnChannel(channel).get(i);
				// Profil F6-04 gefunden
				if(sensor.getProfile().startsWith("F6-04")) {
					device.setPirActive(false);
					occupancyCheckBox.setSelected(false);
					occupancyCheckBox.setEnabled(false);
					foundOccSensor = true;
				}
			}
		}
		// Werte updaten
		if(!foundOccSensor){
			// Reached when no sensor matched; the box is restored from the device flag rather than
			// from its last on-screen state.
			occupancyCheckBox.setEnabled(true);
			occupancyCheckBox.setSelected(device.isPirActive());
		}
	}
	
	// Liefert die Combobox für den Channel
	@Override
	public final JComboBox<String> getProfileCombo() {
		// Returns the channel picker, not a list of profiles.
		return channelCombo;
	}

	// Checkbox mit den Multichannel Einstellungen
	@Override
	public final JCheckBox getEnabledCheckBox() {
		// Returns the multi-channel checkbox.
		return multiChannelCheckBox;
	}
}
