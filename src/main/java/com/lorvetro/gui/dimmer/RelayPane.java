/*
 * Builds a two-tab Swing form that edits one relay device, held in the static field relayDevice,
 * so every instance edits the same device. setDevice can first write the form back into the
 * previous device through storeToDevice, then fills every control from the new device through
 * loadFromDevice. Those two methods keep inverse mappings between combo indexes and device values.
 * The on, off and identify buttons call the device at once from actionPerformed instead of waiting
 * for a store. Changing the channel mode shows or hides channel 2 and, for a paired device, merges
 * channel 2's sensors into channel 1.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.MesRelay;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;
import java.util.Vector;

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
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings view for one relay device. The first tab holds the timer, mode, heartbeat and control
 * settings; the second holds the learned sensor lists of channel 1 and channel 2. storeToDevice writes
 * the form into relayDevice and loadFromDevice loads it back.
 */
public class RelayPane implements TabbedSettingsView, ActionListener {
	/**
	 * Built at the end of the constructor and added to relayTab there. When a device is set, the
	 * channel mode listener removes it when leaving index 1 and adds it back when index 1 is
	 * chosen. Its spinners and combo keep their values while detached, and storeToDevice still
	 * writes the channel 2 timers and auto-on flags.
	 */
	protected JPanel channel2Panel;

	/**
	 * Static and shared by every instance. The constructor reads all label, tab and combo texts
	 * from it once, so a reload by clearSelection only affects texts built later, such as the
	 * counts written by refreshList.
	 */
	public static Properties language = AirConfig.getLanguage();
	/**
	 * Channel 1 sensor list on the second tab. loadFromDevice fills it from
	 * getSensorsOnChannel(1), storeToDevice passes its contents to replaceSensorsOnChannel with
	 * channel 1, and the mode listener merges channel 2 into it. Between those calls, edits exist
	 * only in the list.
	 */
	public SensorList relayChannel1List;
	public SensorList relayChannel2List;

	public JPanel controlPanel;
	public JPanel heartBeatPanel;

	public JPanel relayTab;
	private JPanel channelPanel;
	public JPanel powerLossPanel;
	private JPanel channel1Panel;
	public JPanel channel2TimerPanel;
	private JPanel channel1TimerPanel;
	public JPanel channel1KeyCardPanel;

	public JLabel channel1RockerOnLabel;
	public JLabel channel1KeyCardOnLabel;
	public JLabel channel1OccOnLabel;

	public JLabel channel2RockerOnLabel;
	public JLabel channel2KeyCardOnLabel;
	public JLabel channel2OccOnLabel;

	public JLabel channel1KeyCardOffLabel;
	public JLabel channel1RockerOffLabel;
	public JLabel channel1OccOffLabel;

	public JLabel channel2RockerOffLabel;
	public JLabel channel2KeyCardOffLabel;
	public JLabel channel2OccOffLabel;

	public JPanel channel2KeyCardPanel;
	public JPanel channel2RockerPanel;
	public JPanel channel2OccPanel;

	public JPanel channel1OccPanel;
	public JPanel channel1RockerPanel;
	private JPanel channel1AutoOnPanel;
	public JPanel channel2AutoOnPanel;

	/**
	 * Used only for the read-only firmware field. Both colors come from AirConfig keys.
	 */
	private Color backgroundColor = AirConfig.getColor("mes.firmware.background");
	private Color foregroundColor = AirConfig.getColor("mes.firmware.foreground");

	/**
	 * Move buttons for the two sensor lists on the second tab. All four start disabled and are
	 * enabled together by loadFromDevice for a device whose EnOcean ID is not -1. Each passes its
	 * list's selected index to moveUp or moveDown.
	 */
	public JButton down1Button;
	public JButton up1Button;
	public JButton down2Button;
	public JButton up2Button;

	private JButton onButton;
	private JButton offButton;
	private JButton blinkButton;

	public JTextField firmwareField;
	public JTextField blinkIdField;

	/**
	 * Twelve timer spinners, one per channel and trigger, each with range 0 to 255 and step 1.
	 * Rocker pairs map to the device's Switch timers, KeyCard pairs to Keycard timers and Occ
	 * pairs to Motion timers, and the trailing 1 or 2 in the getter and setter names the channel.
	 * For example, channel2OccOffSpinner is loaded from getOffTimerMotion2 and stored with
	 * setOffTimerMotion2.
	 */
	public JSpinner channel1RockerOnSpinner;
	public JSpinner channel1RockerOffSpinner;

	public JSpinner channel1KeyCardOnSpinner;
	public JSpinner channel1KeyCardOffSpinner;

	public JSpinner channel1OccOnSpinner;
	public JSpinner channel1OccOffSpinner;

	public JSpinner channel2RockerOnSpinner;
	public JSpinner channel2RockerOffSpinner;

	public JSpinner channel2OccOnSpinner;
	public JSpinner channel2KeyCardOnSpinner;
	public JSpinner channel2OccOffSpinner;
	public JSpinner channel2KeyCardOffSpinner;

	/**
	 * Heartbeat cycle in the same 0 to 255 range. It is enabled only while heartBeatEnabledBox is
	 * checked, and storeToDevice reads it only in that state.
	 */
	public JSpinner heartBeatCycleSpinner;

	/**
	 * Masked key fields, each with its own IntegerRangeDocument. In storeToDevice, key1 feeds
	 * setSensorType, key2 feeds setChannel and key3 feeds setReceptOperation, in that order.
	 */
	public JPasswordField key1Field;
	public JPasswordField key2Field;
	public JPasswordField key3Field;

	public JCheckBox heartBeatEnabledBox;

	/**
	 * The item order of these combos is part of the data. storeToDevice and loadFromDevice
	 * translate selected indexes, not item texts, so inserting or reordering items changes what is
	 * written to the device. Item texts come from language keys ending in .0, .1 and .2, in index
	 * order.
	 */
	public JComboBox<String> channelModeCombo;
	public JComboBox<String> repeaterCombo;
	public JComboBox<String> heartBeatCombo;
	public JComboBox<String> powerLossCombo;
	public JComboBox<String> channel1AutoOnCombo;
	public JComboBox<String> channel2AutoOnCombo;
	public JComboBox<String> heartBeatFailureCombo;

	public JLabel heartBeatCycleLabel;
	public JLabel firmwareLabel;
	public JLabel key1Label;
	public JLabel key2Label;
	public JLabel key3Label;
	private JLabel sensorsLearnedLabel;
	private JLabel channel1CountLabel;
	public JLabel channel2CountLabel;

	/**
	 * Scroll panes returned by the two SensorLists and placed on the second tab. The mode listener
	 * hides channel 2's pane outside index 1.
	 */
	public JScrollPane channel1ScrollPane;
	public JScrollPane channel2ScrollPane;

	public JTabbedPane tabbedPane;

	/**
	 * Static, so every RelayPane shows and writes the same device. null means no device is
	 * selected; storeToDevice and loadFromDevice do nothing while it is null.
	 */
	public static MesRelay relayDevice = null;

	/**
	 * Create the panel.
	 */
	public RelayPane() {
		// create main tabbed pane
		channel2Panel = new JPanel();
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		// The pane has fixed bounds, and every panel below uses a null layout, so each control is
		// placed only by its setBounds call. The first tab's panels stack at y 9, 59, 110, 430 and
		// 490. The control panel ends at 490 + 107 = 597, inside the pane's height of 627.
		tabbedPane.setBounds(5, 5, 430, 627);
		relayTab = new JPanel();
		tabbedPane.addTab(language.getProperty("MES_RelayPane.Tab1"), null, relayTab, null);
		relayTab.setLayout(null);
		// create the Channels combobox
		channelPanel = new JPanel();
		channelPanel.setBorder(
				new TitledBorder(null, language.getProperty("MES_RelayPane.panelChannel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channelPanel.setLayout(null);
		channelPanel.setBounds(0, 9, 425, 46);
		relayTab.add(channelPanel);
		// storeToDevice writes the selected index itself through setRepeater, and loadFromDevice
		// uses getRepeater as the index. The device value must therefore lie between -1 and 2,
		// since JComboBox.setSelectedIndex throws IllegalArgumentException outside that range for
		// three items.
		repeaterCombo = new JComboBox<String>();
		// Centering applies only when the look and feel supplies a BasicComboBoxRenderer; with
		// another renderer the cast is skipped and items keep their default alignment. Every combo
		// in this form uses the same guard.
		if (repeaterCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) repeaterCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		repeaterCombo.addItem(language.getProperty("MES_RelayPane.combo_Repeater.0"));
		repeaterCombo.addItem(language.getProperty("MES_RelayPane.combo_Repeater.1"));
		repeaterCombo.addItem(language.getProperty("MES_RelayPane.combo_Repeater.2"));
		repeaterCombo.setBounds(260, 15, 155, 20);
		channelPanel.add(repeaterCombo);
		channelModeCombo = new JComboBox<String>();
		if (channelModeCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) channelModeCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		channelModeCombo.addItem(language.getProperty("MES_RelayPane.combo_Channels.0"));
		channelModeCombo.addItem(language.getProperty("MES_RelayPane.combo_Channels.1"));
		channelModeCombo.addItem(language.getProperty("MES_RelayPane.combo_Channels.2"));
		channelModeCombo.setBounds(95, 15, 155, 20);
		// Acts only on DESELECTED events. When the combo moves from one item to another, Swing
		// fires DESELECTED for the old item after the model already holds the new one, so
		// getSelectedIndex here returns the newly chosen mode. Selecting the item that is already
		// selected fires no event. The setSelectedIndex call in loadFromDevice reaches this
		// listener too.
		channelModeCombo.addItemListener(new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent itemEvent) {
				if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
					// Index 1 is the only mode that shows channel 2; storeToDevice maps it to relay
					// type 2.
					if (channelModeCombo.getSelectedIndex() != 1) {
						// channel 2 invisible
						channel2CountLabel.setVisible(false);
						up2Button.setVisible(false);
						down2Button.setVisible(false);
						channel2ScrollPane.setVisible(false);
					} else {
						// channel 2 visible
						channel2CountLabel.setVisible(true);
						up2Button.setVisible(true);
						down2Button.setVisible(true);
						channel2ScrollPane.setVisible(true);
					}

					// change lists as needed if applicable
					if (relayDevice != null) {

						// Leaving two-channel mode detaches the channel 2 timer panel from the
						// first tab, and the repaint clears the area it covered.
						if (channelModeCombo.getSelectedIndex() != 1) {
							relayTab.remove(channel2Panel);
							relayTab.repaint();

							// check if paired, if so, capture channel 2 and copy it over to channel 1
							if (relayDevice.getEnoceanID() != -1) {
								// there is data, need to copy to other side
								Vector<Sensor> channel1Sensors = relayChannel1List.getSensors();
								Vector<Sensor> channel2Sensors = relayChannel2List.getSensors();

								// copy active sensors to channel 1 if they arent already there
								for (int x = 0; x < channel2Sensors.size(); x++) {
									// Vector.contains compares with equals, so a sensor already on
									// channel 1 is not added twice. Example: channel 1 holds A and
									// B, and channel 2 holds B and C. The loop adds only C, giving
									// A, B, C on channel 1, and the clear below leaves channel 2
									// empty.
									if (!channel1Sensors.contains(channel2Sensors.get(x))) {
										relayChannel1List.addSensor(channel2Sensors.get(x));
									}
								}

								// Channel 2 is emptied only after the merge, so no sensor drops
								// out of both lists. The device itself only sees the lists when
								// storeToDevice writes them back.
								relayChannel2List.clearSensors();
								// For a paired device, channel 2 also stops accepting drops and
								// its move buttons turn off. For a device with EnOcean ID -1, this
								// block is skipped and the lists are only hidden.
								relayChannel2List.setDropEnabled(false);
								up2Button.setEnabled(false);
								down2Button.setEnabled(false);
							}
						} else {
							// Re-adding the panel works even if it is already on relayTab, because
							// Container.add first removes a component from its current parent.
							// Both repaints run so the tab and the pane redraw with the panel
							// back.
							relayTab.add(channel2Panel);
							relayTab.repaint();
							tabbedPane.repaint();
							// Only channel 2 is re-enabled here; channel 1 keeps whatever state
							// loadFromDevice last set. A device with EnOcean ID -1 keeps channel 2
							// disabled even though it is now visible.
							if (relayDevice.getEnoceanID() != -1) {
								// enable lists
								channel2ScrollPane.setEnabled(true);
								relayChannel2List.setDropEnabled(true);
								up2Button.setEnabled(true);
								down2Button.setEnabled(true);
							}
						}
					}
				}
			}
		});
		channelPanel.add(channelModeCombo);
		// create power loss combobox
		powerLossPanel = new JPanel();
		// This panel also holds heartBeatCombo on its right half, so power loss and heartbeat
		// sending share one row.
		powerLossPanel.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelPowerLoss.advanced"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		powerLossPanel.setLayout(null);
		powerLossPanel.setBounds(0, 59, 425, 46);
		relayTab.add(powerLossPanel);
		powerLossCombo = new JComboBox<String>();
		if (powerLossCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) powerLossCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		powerLossCombo.addItem(language.getProperty("MES_RelayPane.combo_PowerLoss.0"));
		powerLossCombo.addItem(language.getProperty("MES_RelayPane.combo_PowerLoss.1"));
		powerLossCombo.setBounds(95, 15, 155, 20);
		powerLossPanel.add(powerLossCombo);
		// create HeartBeat combobox
		heartBeatCombo = new JComboBox<String>();
		if (heartBeatCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) heartBeatCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		// Index 0 means the device sends heartbeats. storeToDevice passes index == 0 to
		// setSendHeartBeat, and loadFromDevice selects 0 when getSendHeartBeat is true.
		heartBeatCombo.addItem(language.getProperty("MES_RelayPane.combo_HeartBeat.0"));
		heartBeatCombo.addItem(language.getProperty("MES_RelayPane.combo_HeartBeat.1"));
		heartBeatCombo.setBounds(260, 15, 155, 20);
		powerLossPanel.add(heartBeatCombo);
		// create control panel section
		controlPanel = new JPanel();
		controlPanel
				.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
						language.getProperty("MES_RelayPane.panelControl.advanced"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		controlPanel.setLayout(null);
		controlPanel.setBounds(0, 490, 425, 107);
		relayTab.add(controlPanel);
		// The on, off and identify buttons start disabled and are switched on only by
		// loadFromDevice for a device whose EnOcean ID is not -1. Their action commands on, off
		// and blink are the keys actionPerformed switches on, so renaming one here needs the same
		// change there.
		onButton = new JButton(language.getProperty("MES_RelayPane.btn_on"));
		onButton.setBounds(10, 30, 100, 30);
		controlPanel.add(onButton);
		onButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on"))));
		onButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_on_h"))));
		onButton.setEnabled(false);
		onButton.setActionCommand("on");
		offButton = new JButton(language.getProperty("MES_RelayPane.btn_off"));
		offButton.setBounds(10, 70, 100, 30);
		controlPanel.add(offButton);
		offButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off"))));
		offButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_off_h"))));
		offButton.setEnabled(false);
		offButton.setActionCommand("off");
		blinkButton = new JButton(language.getProperty("MES_RelayPane.btn_Ident"));
		blinkButton.setBounds(140, 70, 100, 30);
		controlPanel.add(blinkButton);
		blinkButton.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident"))));
		blinkButton.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Ident_h"))));
		blinkButton.setEnabled(false);
		blinkButton.setActionCommand("blink");
		// Free-text identify value, read only when blink is pressed; actionPerformed parses it
		// with Integer.parseInt.
		blinkIdField = new JTextField();
		blinkIdField.setBounds(250, 70, 30, 30);
		controlPanel.add(blinkIdField);
		blinkIdField.setColumns(10);
		blinkIdField.setHorizontalAlignment(SwingConstants.CENTER);
		firmwareField = new JTextField();
		firmwareField.setBounds(140, 30, 100, 30);
		controlPanel.add(firmwareField);
		firmwareField.setColumns(10);
		// Display only: the field can't take focus or edits and is filled from getVersionString in
		// loadFromDevice.
		firmwareField.setFocusable(false);
		firmwareField.setBackground(backgroundColor);
		firmwareField.setForeground(foregroundColor);
		firmwareField.setEditable(false);
		firmwareField.setHorizontalAlignment(SwingConstants.CENTER);
		firmwareLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Firmware"));
		firmwareLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firmwareLabel.setBounds(176, 11, 64, 20);
		controlPanel.add(firmwareLabel);
		// The three key fields are filled with zero-padded text in loadFromDevice and parsed back
		// with Integer.parseInt in storeToDevice.
		key1Field = new JPasswordField();
		key1Field.setBounds(375, 30, 40, 20);
		controlPanel.add(key1Field);
		key1Field.setColumns(10);
		key1Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key1Field.setHorizontalAlignment(SwingConstants.CENTER);
		key2Field = new JPasswordField();
		key2Field.setBounds(375, 55, 40, 20);
		controlPanel.add(key2Field);
		key2Field.setColumns(10);
		key2Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key2Field.setHorizontalAlignment(SwingConstants.CENTER);
		key3Field = new JPasswordField();
		key3Field.setBounds(375, 80, 40, 20);
		controlPanel.add(key3Field);
		key3Field.setColumns(10);
		key3Field.setDocument(new IntegerRangeDocument(3, 255, 0));
		key3Field.setHorizontalAlignment(SwingConstants.CENTER);
		key1Label = new JLabel(language.getProperty("MES_RelayPane.lbl_Key1"));
		key1Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key1Label.setBounds(319, 33, 46, 14);
		controlPanel.add(key1Label);
		key2Label = new JLabel(language.getProperty("MES_RelayPane.lbl_Key2"));
		key2Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key2Label.setBounds(319, 58, 46, 14);
		controlPanel.add(key2Label);
		key3Label = new JLabel(language.getProperty("MES_RelayPane.lbl_Key3"));
		key3Label.setHorizontalAlignment(SwingConstants.RIGHT);
		key3Label.setBounds(319, 83, 46, 14);
		controlPanel.add(key3Label);
		// generate heartbeat panel
		heartBeatPanel = new JPanel();
		heartBeatPanel.setBorder(
				new TitledBorder(null, language.getProperty("MES_RelayPane.panelRcvHeartBeat"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		heartBeatPanel.setLayout(null);
		heartBeatPanel.setBounds(0, 430, 425, 55);
		relayTab.add(heartBeatPanel);
		// Its action command rvs_enabled makes actionPerformed call updateHeartBeatControls. That
		// method enables or disables the failure combo and cycle spinner and reloads them from the
		// device.
		heartBeatEnabledBox = new JCheckBox(language.getProperty("MES_RelayPane.cb_enabled"));
		heartBeatEnabledBox.setBounds(6, 25, 95, 23);
		heartBeatPanel.add(heartBeatEnabledBox);
		heartBeatEnabledBox.setActionCommand("rvs_enabled");
		heartBeatCycleLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Cycle"));
		heartBeatCycleLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		heartBeatCycleLabel.setBounds(107, 29, 86, 14);
		heartBeatPanel.add(heartBeatCycleLabel);
		// Starts at 0. updateHeartBeatControls puts in 15 when the box is checked and the device's
		// cycle is 0 or less.
		heartBeatCycleSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		heartBeatCycleSpinner.setBounds(190, 26, 50, 20);
		heartBeatPanel.add(heartBeatCycleSpinner);
		heartBeatFailureCombo = new JComboBox<String>();
		if (heartBeatFailureCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) heartBeatFailureCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		// Index 1 means heartbeat failure is set. storeToDevice writes index == 1 to
		// setHeartBeatFail even while the combo is disabled, and updateHeartBeatControls selects
		// the index from getHeartBeatFail.
		heartBeatFailureCombo.addItem(language.getProperty("MES_RelayPane.combo_HeartBeatFailure.0"));
		heartBeatFailureCombo.addItem(language.getProperty("MES_RelayPane.combo_HeartBeatFailure.1"));
		heartBeatFailureCombo.setBounds(260, 26, 155, 20);
		heartBeatPanel.add(heartBeatFailureCombo);
		// generate channel 1 panel
		channel1Panel = new JPanel();
		channel1Panel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelChannel1"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1Panel.setLayout(null);
		// Channel 1 spans x 0 to 213 of the first tab, and channel 2's panel is placed at x 212
		// beside it. Both span y 110 to 425, just above the heartbeat panel at 430.
		channel1Panel.setBounds(0, 110, 213, 315);
		relayTab.add(channel1Panel);
		channel1TimerPanel = new JPanel();
		channel1TimerPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelTimer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1TimerPanel.setLayout(null);
		channel1TimerPanel.setBounds(3, 20, 207, 229);
		channel1Panel.add(channel1TimerPanel);
		// The three trigger panels stack inside the timer panel at y 20, 89 and 158, each 64 high,
		// leaving 5 pixels between them (20 + 64 + 5 = 89). Channel 2 repeats the same
		// coordinates.
		channel1RockerPanel = new JPanel();
		channel1RockerPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelRocker"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1RockerPanel.setLayout(null);
		channel1RockerPanel.setBounds(3, 20, 201, 64);
		channel1TimerPanel.add(channel1RockerPanel);
		channel1RockerOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		channel1RockerOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1RockerOnLabel.setBounds(86, 14, 46, 14);
		channel1RockerPanel.add(channel1RockerOnLabel);
		channel1RockerOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		channel1RockerOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1RockerOffLabel.setBounds(86, 39, 46, 14);
		channel1RockerPanel.add(channel1RockerOffLabel);
		// storeToDevice casts every timer value to Integer. The models are built from int arguments so
		// getValue returns Integer; a double argument would make the cast fail.
		channel1RockerOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1RockerOnSpinner.setBounds(142, 11, 50, 20);
		channel1RockerPanel.add(channel1RockerOnSpinner);
		channel1RockerOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1RockerOffSpinner.setBounds(142, 37, 50, 20);
		channel1RockerPanel.add(channel1RockerOffSpinner);
		channel1KeyCardPanel = new JPanel();
		channel1KeyCardPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelKeyCard"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1KeyCardPanel.setLayout(null);
		channel1KeyCardPanel.setBounds(3, 89, 201, 64);
		channel1TimerPanel.add(channel1KeyCardPanel);
		channel1KeyCardOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		channel1KeyCardOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1KeyCardOnLabel.setBounds(86, 14, 46, 14);
		channel1KeyCardPanel.add(channel1KeyCardOnLabel);
		channel1KeyCardOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		channel1KeyCardOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1KeyCardOffLabel.setBounds(86, 39, 46, 14);
		channel1KeyCardPanel.add(channel1KeyCardOffLabel);
		channel1KeyCardOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1KeyCardOnSpinner.setBounds(142, 11, 50, 20);
		channel1KeyCardPanel.add(channel1KeyCardOnSpinner);
		channel1KeyCardOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1KeyCardOffSpinner.setBounds(142, 37, 50, 20);
		channel1KeyCardPanel.add(channel1KeyCardOffSpinner);
		channel1OccPanel = new JPanel();
		channel1OccPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelOccSensor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1OccPanel.setLayout(null);
		channel1OccPanel.setBounds(3, 158, 201, 64);
		channel1TimerPanel.add(channel1OccPanel);
		channel1OccOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		channel1OccOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1OccOnLabel.setBounds(86, 14, 46, 14);
		channel1OccPanel.add(channel1OccOnLabel);
		channel1OccOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		channel1OccOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		channel1OccOffLabel.setBounds(86, 40, 46, 14);
		channel1OccPanel.add(channel1OccOffLabel);
		channel1OccOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1OccOnSpinner.setBounds(142, 11, 50, 20);
		channel1OccPanel.add(channel1OccOnSpinner);
		channel1OccOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		channel1OccOffSpinner.setBounds(142, 37, 50, 20);
		channel1OccPanel.add(channel1OccOffSpinner);
		channel1AutoOnPanel = new JPanel();
		channel1AutoOnPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelAutoOn"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1AutoOnPanel.setLayout(null);
		channel1AutoOnPanel.setBounds(3, 259, 207, 50);
		channel1Panel.add(channel1AutoOnPanel);
		// Auto-on choice for channel 1: index 0 clears both device flags, index 1 sets MotionON1
		// and index 2 sets MotionONRockerON1. storeToDevice and loadFromDevice keep that mapping.
		channel1AutoOnCombo = new JComboBox<String>();
		if (channel1AutoOnCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) channel1AutoOnCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		channel1AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.0"));
		channel1AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.1"));
		channel1AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.2"));
		channel1AutoOnCombo.setBounds(20, 20, 175, 20);
		channel1AutoOnPanel.add(channel1AutoOnCombo);
		// add all listeners
		heartBeatEnabledBox.addActionListener(this);
		blinkButton.addActionListener(this);
		offButton.addActionListener(this);
		onButton.addActionListener(this);
		// generate sensor panels
		JPanel relay2;
		(relay2 = new JPanel()).setLayout(null);
		tabbedPane.addTab(language.getProperty("MES_RelayPane.Tab2"), null, relay2, null);
		relayChannel1List = new SensorList(104);
		channel1ScrollPane = relayChannel1List.getScrollPane();
		// Both lists start disabled with drop off. loadFromDevice enables them only for a device
		// whose EnOcean ID is not -1.
		channel1ScrollPane.setEnabled(false);
		relayChannel1List.setDropEnabled(false);
		channel1ScrollPane.setBounds(10, 40, 376, 240);
		relay2.add(channel1ScrollPane);
		relayChannel2List = new SensorList(104);
		channel2ScrollPane = relayChannel2List.getScrollPane();
		channel2ScrollPane.setEnabled(false);
		relayChannel2List.setDropEnabled(false);
		channel2ScrollPane.setBounds(10, 320, 376, 240);
		relay2.add(channel2ScrollPane);

		// panel and pane are aliases for relayTab and this, so every pane.x below is the same
		// field as this.x, and panel.add adds to the first tab.
		final JPanel panel = relayTab;

		RelayPane pane = this;

		channel2Panel.setBorder(
				new TitledBorder(null, language.getProperty("MES_RelayPane.panelChannel2"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Channel 2's panels, labels, spinners and combo repeat channel 1's sizes and relative
		// positions; only the outer panel's x of 212 differs.
		pane.channel2Panel.setLayout(null);
		pane.channel2Panel.setBounds(212, 110, 213, 315);
		pane.channel2TimerPanel = new JPanel();
		pane.channel2TimerPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelTimer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pane.channel2TimerPanel.setLayout(null);
		pane.channel2TimerPanel.setBounds(3, 20, 207, 229);
		pane.channel2Panel.add(pane.channel2TimerPanel);
		pane.channel2RockerPanel = new JPanel();
		pane.channel2RockerPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelRocker"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pane.channel2RockerPanel.setLayout(null);
		pane.channel2RockerPanel.setBounds(3, 20, 201, 64);
		pane.channel2TimerPanel.add(pane.channel2RockerPanel);
		pane.channel2RockerOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		pane.channel2RockerOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2RockerOnLabel.setBounds(86, 14, 46, 14);
		pane.channel2RockerPanel.add(pane.channel2RockerOnLabel);
		pane.channel2RockerOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		pane.channel2RockerOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2RockerOffLabel.setBounds(86, 40, 46, 14);
		pane.channel2RockerPanel.add(pane.channel2RockerOffLabel);
		pane.channel2RockerOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2RockerOnSpinner.setBounds(142, 11, 50, 20);
		pane.channel2RockerPanel.add(pane.channel2RockerOnSpinner);
		pane.channel2RockerOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2RockerOffSpinner.setBounds(142, 37, 50, 20);
		pane.channel2RockerPanel.add(pane.channel2RockerOffSpinner);
		pane.channel2KeyCardPanel = new JPanel();
		pane.channel2KeyCardPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelKeyCard"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pane.channel2KeyCardPanel.setLayout(null);
		pane.channel2KeyCardPanel.setBounds(3, 89, 201, 64);
		pane.channel2TimerPanel.add(pane.channel2KeyCardPanel);
		pane.channel2KeyCardOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		pane.channel2KeyCardOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2KeyCardOnLabel.setBounds(86, 14, 46, 14);
		pane.channel2KeyCardPanel.add(pane.channel2KeyCardOnLabel);
		pane.channel2KeyCardOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		pane.channel2KeyCardOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2KeyCardOffLabel.setBounds(86, 40, 46, 14);
		pane.channel2KeyCardPanel.add(pane.channel2KeyCardOffLabel);
		pane.channel2KeyCardOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2KeyCardOnSpinner.setBounds(142, 11, 50, 20);
		pane.channel2KeyCardPanel.add(pane.channel2KeyCardOnSpinner);
		pane.channel2KeyCardOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2KeyCardOffSpinner.setBounds(142, 37, 50, 20);
		pane.channel2KeyCardPanel.add(pane.channel2KeyCardOffSpinner);
		pane.channel2OccPanel = new JPanel();
		pane.channel2OccPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelOccSensor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pane.channel2OccPanel.setLayout(null);
		pane.channel2OccPanel.setBounds(3, 158, 201, 64);
		pane.channel2TimerPanel.add(pane.channel2OccPanel);
		pane.channel2OccOffLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Off"));
		pane.channel2OccOffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2OccOffLabel.setBounds(86, 40, 46, 14);
		pane.channel2OccPanel.add(pane.channel2OccOffLabel);
		pane.channel2OccOnLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_On"));
		pane.channel2OccOnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.channel2OccOnLabel.setBounds(86, 14, 46, 14);
		pane.channel2OccPanel.add(pane.channel2OccOnLabel);
		pane.channel2OccOnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2OccOnSpinner.setBounds(142, 11, 50, 20);
		pane.channel2OccPanel.add(pane.channel2OccOnSpinner);
		pane.channel2OccOffSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		pane.channel2OccOffSpinner.setBounds(142, 37, 50, 20);
		pane.channel2OccPanel.add(pane.channel2OccOffSpinner);
		pane.channel2AutoOnPanel = new JPanel();
		pane.channel2AutoOnPanel
				.setBorder(new TitledBorder(null, language.getProperty("MES_RelayPane.panelAutoOn"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pane.channel2AutoOnPanel.setLayout(null);
		pane.channel2AutoOnPanel.setBounds(3, 259, 207, 50);
		pane.channel2Panel.add(pane.channel2AutoOnPanel);
		pane.channel2AutoOnCombo = new JComboBox<String>();
		if (pane.channel2AutoOnCombo.getRenderer() instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) pane.channel2AutoOnCombo.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		pane.channel2AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.0"));
		pane.channel2AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.1"));
		pane.channel2AutoOnCombo.addItem(language.getProperty("MES_RelayPane.combo_AutoOn.2"));
		pane.channel2AutoOnCombo.setBounds(20, 20, 175, 20);
		pane.channel2AutoOnPanel.add(pane.channel2AutoOnCombo);

		// Reads the shared static device at construction, so a pane built while a device is
		// selected starts with its values. Only the twelve timers and channel 2's auto-on mode are
		// filled here; everything else is filled by loadFromDevice.
		if (relayDevice != null) {
			pane.channel1RockerOnSpinner.setValue(relayDevice.getOnTimerSwitch1());
			pane.channel2RockerOnSpinner.setValue(relayDevice.getOnTimerSwitch2());
			pane.channel1RockerOffSpinner.setValue(relayDevice.getOffTimerSwitch1());
			pane.channel2RockerOffSpinner.setValue(relayDevice.getOffTimerSwitch2());
			pane.channel1OccOnSpinner.setValue(relayDevice.getOnTimerMotion1());
			pane.channel2OccOnSpinner.setValue(relayDevice.getOnTimerMotion2());
			pane.channel1OccOffSpinner.setValue(relayDevice.getOffTimerMotion1());
			pane.channel2OccOffSpinner.setValue(relayDevice.getOffTimerMotion2());
			pane.channel1KeyCardOnSpinner.setValue(relayDevice.getOnTimerKeycard1());
			pane.channel2KeyCardOnSpinner.setValue(relayDevice.getOnTimerKeycard2());
			pane.channel1KeyCardOffSpinner.setValue(relayDevice.getOffTimerKeycard1());
			pane.channel2KeyCardOffSpinner.setValue(relayDevice.getOffTimerKeycard2());
			// The motion flag wins over the rocker flag when both are set, matching
			// loadFromDevice.
			if (relayDevice.getMotionON2()) {
				pane.channel2AutoOnCombo.setSelectedIndex(1);
			} else {
				if (relayDevice.getMotionONRockerON2()) {
					pane.channel2AutoOnCombo.setSelectedIndex(2);
				} else {
					pane.channel2AutoOnCombo.setSelectedIndex(0);
				}
			}
		}

		// The channel 2 panel goes onto the first tab whatever the current mode; only a later mode
		// change with a device set removes it.
		panel.add(pane.channel2Panel);

		// setup up/down buttons for lists
		up1Button = new JButton("");
		// The move buttons sit beside their lists. up1 at y 40 to 140 and down1 at y 180 to 280
		// cover the top and bottom of the channel 1 list, and the channel 2 pair is shifted down
		// by 280.
		up1Button.setBounds(390, 40, 30, 100);
		up1Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		up1Button.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		up1Button.setEnabled(false);
		up1Button.setActionCommand("up1");
		up1Button.addActionListener(this);
		relay2.add(up1Button);

		up2Button = new JButton("");
		up2Button.setBounds(390, 320, 30, 100);
		up2Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up"))));
		up2Button.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_up_h"))));
		up2Button.setEnabled(false);
		up2Button.setActionCommand("up2");
		up2Button.addActionListener(this);
		relay2.add(up2Button);

		down1Button = new JButton("");
		down1Button.setBounds(390, 180, 30, 100);
		down1Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		down1Button.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		down1Button.setEnabled(false);
		down1Button.setActionCommand("down1");
		down1Button.addActionListener(this);
		relay2.add(down1Button);

		down2Button = new JButton("");
		down2Button.setBounds(390, 460, 30, 100);
		down2Button.setIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down"))));
		down2Button.setRolloverIcon(new ImageIcon(SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.btn_Down_h"))));
		down2Button.setEnabled(false);
		down2Button.setActionCommand("down2");
		down2Button.addActionListener(this);
		relay2.add(down2Button);

		// The two channel labels show plain texts until refreshList appends the sensor count.
		sensorsLearnedLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_SensorsLearned"));
		sensorsLearnedLabel.setBounds(247, 10, 146, 14);
		relay2.add(sensorsLearnedLabel);

		channel1CountLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Channel1"));
		channel1CountLabel.setBounds(12, 20, 272, 14);
		relay2.add(channel1CountLabel);

		channel2CountLabel = new JLabel(language.getProperty("MES_RelayPane.lbl_Channel2"));
		channel2CountLabel.setBounds(12, 300, 272, 14);
		relay2.add(channel2CountLabel);

	}

	/**
	 * Returns the pane built in the constructor, which holds both tabs and, through them, every
	 * control of this form.
	 */
	@Override
	public final JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	/**
	 * argObject is cast to MesRelay, so any other type throws ClassCastException after the
	 * optional store has already run. A null argObject clears the device, and loadFromDevice then
	 * changes nothing, leaving the previous values on screen. With argStore false, unsaved edits
	 * in the form are overwritten by the load.
	 */
	@Override
	public void setDevice(Object argObject, boolean argStore) {
		// storeToDevice must run while relayDevice still points to the previously shown device, so the
		// form is written to the old device before the new one is loaded.
		if (argStore) {
			this.storeToDevice();
		}

		// now get common entity
		relayDevice = (MesRelay) argObject;

		// finally deploy updates
		this.loadFromDevice();
	}

	/**
	 * Handles every button and the heartbeat checkbox by action command. on, off and blink pass
	 * 0x02, 0x03 and 0xAA to setTstatOperation on relayDevice immediately, outside storeToDevice.
	 * The list commands change only the lists, which reach the device on the next store.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		switch (arg0.getActionCommand()) {
		case "on": {
			relayDevice.setTstatOperation(0x02);
			break;
		}
		case "off": {
			relayDevice.setTstatOperation(0x03);
			break;
		}
		case "blink": {
			// The identify value is stored with setActivityState before the operation code is set.
			// A blank or non-numeric blinkIdField makes Integer.parseInt throw
			// NumberFormatException out of this method, so neither call takes effect.
			relayDevice.setActivityState(Integer.parseInt(blinkIdField.getText()));
			relayDevice.setTstatOperation(0xAA);
			break;
		}
		case "rvs_enabled": {
			// Ticking or clearing the box reloads the failure choice and cycle from the device, so
			// a cycle typed before the toggle and not yet stored is replaced.
			updateHeartBeatControls();
			break;
		}
		case "up1": {
			// The move commands act on the row selected in their list and change only the list
			// until the next storeToDevice.
			relayChannel1List.moveUp(relayChannel1List.getSelectedIndex());
			break;
		}
		case "down1": {
			relayChannel1List.moveDown(relayChannel1List.getSelectedIndex());
			break;
		}
		case "up2": {
			relayChannel2List.moveUp(relayChannel2List.getSelectedIndex());
			break;
		}
		case "down2": {
			relayChannel2List.moveDown(relayChannel2List.getSelectedIndex());
			break;
		}
		}
	}

	/**
	 * Copies every control into relayDevice, and does nothing when it is null. Spinner edits are
	 * committed first. Then the timers, relay mode, repeater, power loss, heartbeat settings,
	 * auto-on flags and keys are written, and the two sensor lists go last. Each combo index is
	 * translated the way loadFromDevice expects.
	 */
	@Override
	public void storeToDevice() {
		if (relayDevice != null) {
			try {
				// commitEdit moves text typed into a spinner's editor into its model, so getValue
				// below sees it even while the field still has focus. If the text doesn't parse,
				// the exception is swallowed and the spinner's last valid value is written
				// instead.
				channel1RockerOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel1RockerOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel1KeyCardOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel1KeyCardOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel1OccOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel1OccOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2RockerOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2RockerOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2OccOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2KeyCardOnSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2OccOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				channel2KeyCardOffSpinner.commitEdit();
			} catch (Exception ex) {
			}
			try {
				heartBeatCycleSpinner.commitEdit();
			} catch (Exception ex) {
			}
			relayDevice.setOnTimerSwitch1((Integer) channel1RockerOnSpinner.getValue());
			relayDevice.setOffTimerSwitch1((Integer) channel1RockerOffSpinner.getValue());
			relayDevice.setOnTimerMotion1((Integer) channel1OccOnSpinner.getValue());
			relayDevice.setOffTimerMotion1((Integer) channel1OccOffSpinner.getValue());
			relayDevice.setOnTimerKeycard1((Integer) channel1KeyCardOnSpinner.getValue());
			relayDevice.setOffTimerKeycard1((Integer) channel1KeyCardOffSpinner.getValue());
			relayDevice.setOnTimerSwitch2((Integer) channel2RockerOnSpinner.getValue());
			relayDevice.setOffTimerSwitch2((Integer) channel2RockerOffSpinner.getValue());
			relayDevice.setOnTimerMotion2((Integer) channel2OccOnSpinner.getValue());
			relayDevice.setOffTimerMotion2((Integer) channel2OccOffSpinner.getValue());
			relayDevice.setOnTimerKeycard2((Integer) channel2KeyCardOnSpinner.getValue());
			relayDevice.setOffTimerKeycard2((Integer) channel2KeyCardOffSpinner.getValue());
			// Combo index to relay type: 0 -> 1, 1 -> 2, 2 -> 0. loadFromDevice holds the inverse,
			// so both mappings must change together. Any other index leaves the relay type
			// untouched.
			switch (channelModeCombo.getSelectedIndex()) {
			case 0: {
				relayDevice.setRelayType(1);
				break;
			}
			case 1: {
				relayDevice.setRelayType(2);
				break;
			}
			case 2: {
				relayDevice.setRelayType(0);
				break;
			}
			}
			// The repeater index goes to the device unchanged. With no selection, getSelectedIndex
			// gives -1, and that value is written too.
			relayDevice.setRepeater(repeaterCombo.getSelectedIndex());
			// Power loss index 0 means on after power loss, index 1 means off; loadFromDevice maps
			// it back the same way.
			if (powerLossCombo.getSelectedIndex() == 0) {
				relayDevice.setOnAfterPowerLoss(true);
			} else {
				relayDevice.setOnAfterPowerLoss(false);
			}

			// The receive flag and the failure choice are written whatever the enabled state of
			// their controls.
			relayDevice.setReceiveHeartBeat(heartBeatEnabledBox.isSelected());
			relayDevice.setHeartBeatFail((heartBeatFailureCombo.getSelectedIndex() == 1));
			// Example: ticking the box on a device whose cycle is 0 shows 15, so this branch
			// stores 15. On the next load that cycle is above 0 and shows as 15 again.
			if (heartBeatEnabledBox.isSelected()) {
				relayDevice.setHeartBeatCycle((Integer) heartBeatCycleSpinner.getValue());
			} else {
				relayDevice.setHeartBeatCycle(0);
			}
			relayDevice.setSendHeartBeat((heartBeatCombo.getSelectedIndex() == 0));

			// Auto-on index 1 sets only the motion flag, index 2 only the rocker flag, and index 0
			// neither. Both flags are never set together. loadFromDevice reads the motion flag
			// first, so it takes priority on load.
			switch (channel1AutoOnCombo.getSelectedIndex()) {
			case 0: {
				relayDevice.setMotionON1(false);
				relayDevice.setMotionONRockerON1(false);
				break;
			}
			case 1: {
				relayDevice.setMotionON1(true);
				relayDevice.setMotionONRockerON1(false);
				break;
			}
			case 2: {
				relayDevice.setMotionON1(false);
				relayDevice.setMotionONRockerON1(true);
				break;
			}
			}
			switch (channel2AutoOnCombo.getSelectedIndex()) {
			case 0: {
				relayDevice.setMotionON2(false);
				relayDevice.setMotionONRockerON2(false);
				break;
			}
			case 1: {
				relayDevice.setMotionON2(true);
				relayDevice.setMotionONRockerON2(false);
				break;
			}
			case 2: {
				relayDevice.setMotionON2(false);
				relayDevice.setMotionONRockerON2(true);
				break;
			}
			}
			// The three keys are parsed in order inside one try, and parsing stops at the first
			// blank or non-numeric field. With key1 12 and key2 blank, setSensorType gets 12,
			// while the channel and reception operation keep their old device values.
			try {
				relayDevice.setSensorType(Integer.parseInt(key1Field.getText()));
				relayDevice.setChannel(Integer.parseInt(key2Field.getText()));
				relayDevice.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception ex) {
			}

			// push sensor menus back into device
			relayDevice.replaceSensorsOnChannel(relayChannel1List.getSensors(), 1);
			// Both lists are written last, so removals, reordering and a channel 2 merge made in
			// the lists reach the device only when this method runs.
			relayDevice.replaceSensorsOnChannel(relayChannel2List.getSensors(), 2);
		}
	}

	/**
	 * Fills every control from relayDevice, and does nothing when it is null. The lists are bound
	 * to the device first, and controls are enabled or disabled by pairing state. Then combos and
	 * spinners are set and the keys padded. The list contents are loaded next, and refreshList
	 * updates the counts last.
	 */
	@Override
	public void loadFromDevice() {
		if (relayDevice != null) {
			// initialize device lists
			relayChannel1List.setSmartDevice(relayDevice);
			relayChannel2List.setSmartDevice(relayDevice);
			// if device is active, allow modification
			if (relayDevice.getEnoceanID() != -1) {
				// Any EnOcean ID other than -1 enables both lists, the move buttons and the device
				// command buttons, and passes the device's profiles to both lists. An ID of -1
				// disables them all.
				channel1ScrollPane.setEnabled(true);
				relayChannel1List.setDropEnabled(true);
				up1Button.setEnabled(true);
				relayChannel1List.setSupportedProfiles(relayDevice.getProfiles());
				relayChannel2List.setSupportedProfiles(relayDevice.getProfiles());
				down1Button.setEnabled(true);
				channel2ScrollPane.setEnabled(true);
				relayChannel2List.setDropEnabled(true);
				up2Button.setEnabled(true);
				down2Button.setEnabled(true);
				onButton.setEnabled(true);
				offButton.setEnabled(true);
				blinkButton.setEnabled(true);
			} else {
				channel1ScrollPane.setEnabled(false);
				relayChannel1List.setDropEnabled(false);
				up1Button.setEnabled(false);
				down1Button.setEnabled(false);
				channel2ScrollPane.setEnabled(false);
				relayChannel2List.setDropEnabled(false);
				up2Button.setEnabled(false);
				down2Button.setEnabled(false);
				onButton.setEnabled(false);
				offButton.setEnabled(false);
				blinkButton.setEnabled(false);
			}

			repeaterCombo.setSelectedIndex(relayDevice.getRepeater());

			// This is the inverse of the mapping in storeToDevice. If the index changes, the mode
			// listener runs now. Leaving index 1 with a paired device merges and clears the
			// previous lists and turns off channel 2's drop and move buttons, just after they were
			// enabled above. setSensors below then overwrites the merged contents. A relay type
			// other than 0, 1 or 2 keeps the previous selection.
			switch (relayDevice.getRelayType()) {
			case 0: {
				channelModeCombo.setSelectedIndex(2);
				break;
			}
			case 1: {
				channelModeCombo.setSelectedIndex(0);
				break;
			}
			case 2: {
				channelModeCombo.setSelectedIndex(1);
				break;
			}
			}
			// The power loss and send-heartbeat combos are set from their flags, with index 0
			// meaning true in both.
			if (relayDevice.getOnAfterPowerLoss() == true) {
				powerLossCombo.setSelectedIndex(0);
			} else {
				powerLossCombo.setSelectedIndex(1);
			}
			if (relayDevice.getSendHeartBeat() == true) {
				heartBeatCombo.setSelectedIndex(0);
			} else {
				heartBeatCombo.setSelectedIndex(1);
			}

			// Channel 1 auto-on uses the same priority as channel 2: motion flag first, then the
			// rocker flag, otherwise index 0.
			if (relayDevice.getMotionON1()) {
				channel1AutoOnCombo.setSelectedIndex(1);
			} else {
				if (relayDevice.getMotionONRockerON1()) {
					channel1AutoOnCombo.setSelectedIndex(2);
				} else {
					channel1AutoOnCombo.setSelectedIndex(0);
				}
			}
			if (relayDevice.getMotionON2()) {
				channel2AutoOnCombo.setSelectedIndex(1);
			} else {
				if (relayDevice.getMotionONRockerON2()) {
					channel2AutoOnCombo.setSelectedIndex(2);
				} else {
					channel2AutoOnCombo.setSelectedIndex(0);
				}
			}

			// Each spinner is read from the getter that matches its setter in storeToDevice, so a
			// store followed by a load leaves the timers unchanged.
			channel1RockerOnSpinner.setValue(relayDevice.getOnTimerSwitch1());
			channel2RockerOnSpinner.setValue(relayDevice.getOnTimerSwitch2());
			channel1RockerOffSpinner.setValue(relayDevice.getOffTimerSwitch1());
			channel2RockerOffSpinner.setValue(relayDevice.getOffTimerSwitch2());
			channel1OccOnSpinner.setValue(relayDevice.getOnTimerMotion1());
			channel2OccOnSpinner.setValue(relayDevice.getOnTimerMotion2());
			channel1OccOffSpinner.setValue(relayDevice.getOffTimerMotion1());
			channel2OccOffSpinner.setValue(relayDevice.getOffTimerMotion2());
			channel1KeyCardOnSpinner.setValue(relayDevice.getOnTimerKeycard1());
			channel2KeyCardOnSpinner.setValue(relayDevice.getOnTimerKeycard2());
			channel1KeyCardOffSpinner.setValue(relayDevice.getOffTimerKeycard1());
			channel2KeyCardOffSpinner.setValue(relayDevice.getOffTimerKeycard2());

			// handle keys, zero-padded to three digits
			int differenceValue = 0;
			// Each key is left-padded with zeros to three characters. A sensor type of 7 gives "7"
			// of length 1, so the loop runs for i = 1 and 2 and yields "007". 42 gives "042", 255
			// is unchanged, and longer values are never cut.
			String tempKey = Integer.toString(relayDevice.getSensorType());
			differenceValue = tempKey.length();
			for (int i = differenceValue; i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key1Field.setText(tempKey);
			tempKey = Integer.toString(relayDevice.getChannel());
			differenceValue = tempKey.length();
			for (int i = differenceValue; i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key2Field.setText(tempKey);
			tempKey = Integer.toString(relayDevice.getReceptOperation());
			differenceValue = tempKey.length();
			for (int i = differenceValue; i < 3; i++) {
				tempKey = "0" + tempKey;
			}
			key3Field.setText(tempKey);

			// handle lists
			relayChannel1List.setSensors(relayDevice.getSensorsOnChannel(1));
			// The lists are filled after the channel mode is set, so they end up holding the
			// device's stored sensors even when the mode listener merged or cleared them during
			// this load.
			relayChannel2List.setSensors(relayDevice.getSensorsOnChannel(2));

			// firmwareField is written only here, so it shows the version of the last loaded
			// device.
			firmwareField.setText(relayDevice.getVersionString());
			// setSelected doesn't fire an ActionEvent, so updateHeartBeatControls is called
			// directly to bring the failure combo and cycle spinner in line with the new box
			// state.
			heartBeatEnabledBox.setSelected(relayDevice.getReceiveHeartBeat());
			updateHeartBeatControls();

			// refreshList dereferences relayDevice, which the enclosing test keeps non-null here.
			this.refreshList();
		}
	}

	/**
	 * Syncs the failure combo and cycle spinner with the checkbox. When the box is checked, both
	 * controls are enabled and filled from the device rather than kept at their current values;
	 * when it is cleared, both are disabled. The checked branch reads relayDevice, so a device
	 * must be set.
	 */
	private void updateHeartBeatControls() {
		if (heartBeatEnabledBox.isSelected()) {
			heartBeatFailureCombo.setEnabled(true);
			if (relayDevice.getHeartBeatFail()) {
				heartBeatFailureCombo.setSelectedIndex(1);
			} else {
				heartBeatFailureCombo.setSelectedIndex(0);
			}
			heartBeatCycleSpinner.setEnabled(true);
			// Example: a device cycle of 30 shows 30, and a cycle of 0 or less shows 15.
			if (relayDevice.getHeartBeatCycle() > 0) {
				heartBeatCycleSpinner.setValue(relayDevice.getHeartBeatCycle());
			} else {
				heartBeatCycleSpinner.setValue(15);
			}
		} else {
			heartBeatFailureCombo.setEnabled(false);
			heartBeatCycleSpinner.setEnabled(false);
			// A cleared box shows 0, and storeToDevice then stores 0 as the cycle.
			heartBeatCycleSpinner.setValue(0);
		}
	}

	/**
	 * Forwards visibility to the current device. With no device selected, the call does nothing.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (!(relayDevice == null)) {
			relayDevice.setVisible(argVisible);
		}
	}

	/**
	 * Clears the device for every instance, since relayDevice is static, and rereads the language.
	 * Controls keep their values and texts until the next load.
	 */
	@Override
	public final void clearSelection() {
		relayDevice = null;
		language = AirConfig.getLanguage();
	}

	/**
	 * Sets each count label to its language text plus the device's sensor count in brackets; 4
	 * sensors on channel 1 gives the channel 1 text followed by " (4)". Counts come from the
	 * device, not the lists, so list edits not yet stored are not counted. relayDevice must be
	 * non-null.
	 */
	@Override
	public final void refreshList() {
		relayDevice.getSensorsOnChannel(1);
		this.channel1CountLabel.setText(language.getProperty("MES_RelayPane.lbl_Channel1") + " (" + relayDevice.getSensorsOnChannel(1).size() + ")");

		relayDevice.getSensorsOnChannel(2);
		this.channel2CountLabel.setText(language.getProperty("MES_RelayPane.lbl_Channel2") + " (" + relayDevice.getSensorsOnChannel(2).size() + ")");
	}

	/**
	 * This view exposes no profile combo and returns null, so callers of the interface must accept
	 * null.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}

	/**
	 * No enabled checkbox is exposed either; heartBeatEnabledBox is not returned here, and the
	 * result is null.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}
}
