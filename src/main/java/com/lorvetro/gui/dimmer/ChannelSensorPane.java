/*
 * Builds a fixed-layout Swing settings tab and moves its values to and from an Rts3Sensor. The tab
 * holds a heartbeat cycle field, a from and a to field for each of three channels, a check box
 * that combines the channels, and an energy status display. setDevice optionally writes the fields
 * into the current device, swaps in the new one and reloads the fields from it. loadFromDevice
 * also sets the check box and the enabled state of the channel 2 and 3 fields from the loaded
 * ranges, while actionPerformed changes them when the user clicks the box. The device and the
 * language table are static, so every instance, including ThreeChannelSensorPane, shares them.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.dialog.IntegerRangeDocument;
import com.lorvetro.dialog.SignedIntegerDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Settings tab with a from and a to value for each of three channels and a
 * heartbeat cycle.
 */
public class ChannelSensorPane implements TabbedSettingsView, ActionListener {
	/**
	 * The single component handed to the host through getTabbedPane; every panel inside it is
	 * placed by absolute bounds.
	 */
	private JTabbedPane tabbedPane;

	/**
	 * Read once when the class loads and replaced only by clearSelection; the constructor takes
	 * all label and tooltip texts from whatever table is current at that moment.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Static, so one device is shared by all instances; null until setDevice and again after
	 * clearSelection, and while null storeToDevice and loadFromDevice return without effect.
	 */
	private static Rts3Sensor device = null;

	/**
	 * While selected, storeToDevice takes all three from values and all three to values from the
	 * channel 1 fields, whatever the channel 2 and 3 fields show.
	 */
	private JCheckBox combineCheckBox;

	private JTextField energyStatusField;
	/**
	 * Colour pairs for the three energy states, read from configuration once per instance;
	 * loadFromDevice applies the ok, not-ok or not-available pair to energyStatusField.
	 */
	private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
	private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
	private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
	private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
	private Color naBackground = AirConfig.getColor("mes.energy.na.background");
	private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");

	private JPanel infoPanel;
	private JPanel mainPanel;
	private JPanel channelPanel;
	private JLabel energyStatusLabel;
	private JTextField channel1FromField;
	private JTextField channel1ToField;
	private JTextField channel2FromField;
	private JTextField channel3FromField;
	private JTextField channel2ToField;
	private JTextField channel3ToField;
	private JTextField hbCycleField;
	private JPanel channel1Panel;
	private JPanel channel2Panel;
	private JPanel channel3Panel;
	private JLabel unitLabel;

	/**
	 * Create the panel.
	 */
	public ChannelSensorPane() {
		tabbedPane = new JTabbedPane(javax.swing.JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);

		mainPanel = new JPanel();
		tabbedPane.addTab("#1", null, mainPanel, null);
		// With a null layout nothing is sized automatically: each child's setBounds is its only
		// placement, so resizing one panel means moving its neighbours by hand.
		mainPanel.setLayout(null);

		// Info
		// ####################################################################
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		// Placed below the channel panel, which runs from y 5 to y 469 (5 + 464), leaving an 11
		// pixel gap.
		infoPanel.setBounds(0, 480, 425, 90);
		infoPanel.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Info.Tooltip"));
		mainPanel.add(infoPanel);
		infoPanel.setLayout(null);

		// Status
		energyStatusField = new JTextField();
		energyStatusField.setBounds(315, 42, 100, 30);
		infoPanel.add(energyStatusField);
		energyStatusField.setColumns(10);
		// Display only: the user cannot focus or edit it, and loadFromDevice sets its text and
		// colours.
		energyStatusField.setFocusable(false);
		energyStatusField.setEditable(false);
		energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);

		// Status Label
		energyStatusLabel = new JLabel(language.getProperty("MES_3ChannelSensorPane.EnergyStatus"));
		energyStatusLabel.setBounds(315, 22, 100, 20);
		infoPanel.add(energyStatusLabel);

		// Channel
		// ####################################################################
		channelPanel = new JPanel();
		channelPanel.setBorder(new TitledBorder(null, language.getProperty("MES_3ChannelSensorPane.Panel_Channel"), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		channelPanel.setLayout(null);
		channelPanel.setBounds(0, 5, 425, 464);
		channelPanel.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.Tooltip"));
		mainPanel.add(channelPanel);

		// Combine channels
		combineCheckBox = new JCheckBox(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.cb_CombineChannel"));
		combineCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
		combineCheckBox.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.cb_CombineChannel.Tooltip"));
		combineCheckBox.setBounds(142, 99, 140, 23);
		// actionPerformed switches on this command string, so it must stay equal to the case label
		// there.
		combineCheckBox.setActionCommand("combine");
		combineCheckBox.addActionListener(this);
		channelPanel.add(combineCheckBox);

		// Channel 1
		channel1Panel = new JPanel();
		channel1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_3ChannelSensorPane.Panel_Channel1.Title"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		channel1Panel.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Channel1.Tooltip"));
		// The three channel panels are 140 wide at x 3, 142 and 281, so each overlaps the next by
		// one pixel and the last ends at x 421 inside the 425 wide parent.
		channel1Panel.setBounds(3, 151, 140, 265);
		channelPanel.add(channel1Panel);
		channel1Panel.setLayout(null);

		// Channel 1 from
		channel1FromField = new JTextField();
		channel1FromField.setHorizontalAlignment(SwingConstants.CENTER);
		channel1FromField.setBounds(10, 95, 120, 30);
		channel1FromField.setColumns(10);
		// All six from and to fields get a SignedIntegerDocument built with the same arguments, so
		// the channels accept identical input; an empty field still reaches storeToDevice and
		// makes Integer.parseInt throw.
		channel1FromField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel1Panel.add(channel1FromField);

		// Channel 1 to
		channel1ToField = new JTextField();
		channel1ToField.setHorizontalAlignment(SwingConstants.CENTER);
		channel1ToField.setColumns(10);
		channel1ToField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel1ToField.setBounds(10, 180, 120, 30);
		channel1Panel.add(channel1ToField);

		// From label
		JLabel lbl_from1 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_from"));
		lbl_from1.setBounds(10, 70, 120, 14);
		channel1Panel.add(lbl_from1);

		// To label
		JLabel lbl_to1 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_to"));
		lbl_to1.setBounds(10, 155, 120, 14);
		channel1Panel.add(lbl_to1);

		// Channel 2
		channel2Panel = new JPanel();
		channel2Panel.setBorder(new TitledBorder(null, language.getProperty("MES_3ChannelSensorPane.Panel_Channel2.Title"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		channel2Panel.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Channel2.Tooltip"));
		channel2Panel.setBounds(142, 151, 140, 265);
		channelPanel.add(channel2Panel);
		channel2Panel.setLayout(null);

		// Channel 2 from
		channel2FromField = new JTextField();
		channel2FromField.setHorizontalAlignment(SwingConstants.CENTER);
		channel2FromField.setColumns(10);
		channel2FromField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel2FromField.setBounds(10, 95, 120, 30);
		channel2Panel.add(channel2FromField);

		// Channel 2 to
		channel2ToField = new JTextField();
		channel2ToField.setHorizontalAlignment(SwingConstants.CENTER);
		channel2ToField.setColumns(10);
		channel2ToField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel2ToField.setBounds(10, 180, 120, 30);
		channel2Panel.add(channel2ToField);

		// From label
		JLabel lbl_from2 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_from"));
		lbl_from2.setBounds(10, 70, 120, 14);
		channel2Panel.add(lbl_from2);

		// To label
		JLabel lbl_to2 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_to"));
		lbl_to2.setBounds(10, 155, 120, 14);
		channel2Panel.add(lbl_to2);

		// Channel 3
		channel3Panel = new JPanel();
		channel3Panel.setBorder(new TitledBorder(null, language.getProperty("MES_3ChannelSensorPane.Panel_Channel3.Title"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		channel3Panel.setToolTipText(language.getProperty("MES_3ChannelSensorPane.Panel_Channel3.Tooltip"));
		channel3Panel.setBounds(281, 151, 140, 265);
		channelPanel.add(channel3Panel);
		channel3Panel.setLayout(null);

		// Channel 3 from
		channel3FromField = new JTextField();
		channel3FromField.setHorizontalAlignment(SwingConstants.CENTER);
		channel3FromField.setColumns(10);
		channel3FromField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel3FromField.setBounds(10, 95, 120, 30);
		channel3Panel.add(channel3FromField);

		// Channel 3 to
		channel3ToField = new JTextField();
		channel3ToField.setHorizontalAlignment(SwingConstants.CENTER);
		channel3ToField.setColumns(10);
		channel3ToField.setDocument(new SignedIntegerDocument(3, 255, -255));
		channel3ToField.setBounds(10, 180, 120, 30);
		channel3Panel.add(channel3ToField);

		// From label
		JLabel lbl_from3 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_from"));
		lbl_from3.setBounds(10, 70, 120, 14);
		channel3Panel.add(lbl_from3);

		// To label
		JLabel lbl_to3 = new JLabel(language.getProperty("MES_3ChannelSensorPane.Panel_Channel.lbl_to"));
		lbl_to3.setBounds(10, 155, 120, 14);
		channel3Panel.add(lbl_to3);

		// Heartbeat cycle
		hbCycleField = new JTextField();
		hbCycleField.setHorizontalAlignment(SwingConstants.CENTER);
		hbCycleField.setColumns(10);
		// The heartbeat field uses IntegerRangeDocument rather than the signed document of the
		// channel fields.
		hbCycleField.setDocument(new IntegerRangeDocument(3, 255, 1));
		hbCycleField.setBounds(295, 41, 120, 30);
		channelPanel.add(hbCycleField);

		JLabel lbl_hb = new JLabel(language.getProperty("MES_3ChannelSensorPane.HBCycle"));
		lbl_hb.setToolTipText(language.getProperty("MES_3ChannelSensorPane.HBCycle.Tooltip"));
		lbl_hb.setHorizontalAlignment(SwingConstants.RIGHT);
		// Right-aligned so its text ends at x 282 (60 + 222), just left of the heartbeat field at
		// x 295.
		lbl_hb.setBounds(60, 49, 222, 14);
		channelPanel.add(lbl_hb);

		// A literal rather than a language lookup, so this unit text stays the same whichever
		// language table is loaded.
		unitLabel = new JLabel("in \u00b0C");
		unitLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		unitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		unitLabel.setBounds(222, 435, 194, 14);
		channelPanel.add(unitLabel);
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public final void setDevice(final Object argObject, final boolean argStore) {
		// Store first: storeToDevice writes the fields into the device still held in the static field,
		// so this must run before that field is replaced.
		if (argStore) {
			storeToDevice();
		}

		// A non-Rts3Sensor argument throws ClassCastException; null is accepted, and loadFromDevice
		// then leaves the fields showing the previous device's values.
		device = (Rts3Sensor) argObject;

		loadFromDevice();
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// In the constructor only the combine box registers this pane as its action listener.
		switch (arg0.getActionCommand()) {
			case "combine":
				// Channel 1 is copied once, at the moment the box is checked. Later edits to
				// channel 1 are not shown in the disabled channel 2 and 3 fields, but storeToDevice
				// stores channel 1 for all three while the box is checked.
				if (combineCheckBox.isSelected()) {
					channel2FromField.setText(channel1FromField.getText());
					channel3FromField.setText(channel1FromField.getText());

					channel2ToField.setText(channel1ToField.getText());
					channel3ToField.setText(channel1ToField.getText());

					channel2FromField.setEnabled(false);
					channel3FromField.setEnabled(false);

					channel2ToField.setEnabled(false);
					channel3ToField.setEnabled(false);
				} else {
					channel2FromField.setEnabled(true);
					channel3FromField.setEnabled(true);

					channel2ToField.setEnabled(true);
					channel3ToField.setEnabled(true);
				}

				break;

			case "rebuild":
				break;
		}
	}

	@Override
	public final void storeToDevice() {
		// Writes the field values into the device, the reverse direction of loadFromDevice. Empty or
		// non-numeric text throws NumberFormatException. The heartbeat cycle is set first, so a
		// bad channel field leaves the new cycle stored and both ranges unchanged.
		if (device != null) {
			device.setHbCycle(Integer.parseInt(hbCycleField.getText()));

			// Index 0, 1 and 2 hold channels 1, 2 and 3, the same order loadFromDevice reads back
			// through getFromRange and getToRange.
			int[] fromDummy = new int[3];
			int[] toDummy = new int[3];

			fromDummy[0] = Integer.parseInt(channel1FromField.getText());
			// Example: box checked, channel 1 from field "-20", channel 2 from field still "5"
			// from before: fromDummy becomes {-20, -20, -20} and the stale 5 is never parsed.
			fromDummy[1] = Integer.parseInt((combineCheckBox.isSelected() ? channel1FromField : channel2FromField).getText());
			fromDummy[2] = Integer.parseInt((combineCheckBox.isSelected() ? channel1FromField : channel3FromField).getText());

			toDummy[0] = Integer.parseInt(channel1ToField.getText());
			toDummy[1] = Integer.parseInt((combineCheckBox.isSelected() ? channel1ToField : channel2ToField).getText());
			toDummy[2] = Integer.parseInt((combineCheckBox.isSelected() ? channel1ToField : channel3ToField).getText());

			device.setFromRange(fromDummy);
			device.setToRange(toDummy);
		}
	}

	@Override
	public final void loadFromDevice() {
		if (device != null) {
			// The range arrays are read at indexes 0 to 2, so getFromRange and getToRange must
			// return at least three elements, or ArrayIndexOutOfBoundsException is thrown partway,
			// after some fields are already overwritten.
			hbCycleField.setText(Integer.toString(device.getHbCycle()));

			channel1FromField.setText(Integer.toString(device.getFromRange()[0]));
			channel2FromField.setText(Integer.toString(device.getFromRange()[1]));
			channel3FromField.setText(Integer.toString(device.getFromRange()[2]));

			channel1ToField.setText(Integer.toString(device.getToRange()[0]));
			channel2ToField.setText(Integer.toString(device.getToRange()[1]));
			channel3ToField.setText(Integer.toString(device.getToRange()[2]));

			// The box is checked only when all three from values match and all three to values
			// match. setSelected fires no action event, so the enabled state of the channel 2 and
			// 3 fields is set below.
			if (device.getFromRange()[0] == device.getFromRange()[1] && device.getFromRange()[0] == device.getFromRange()[2]
					&& device.getToRange()[0] == device.getToRange()[1] && device.getToRange()[0] == device.getToRange()[2]) {
				combineCheckBox.setSelected(true);
			} else {
				combineCheckBox.setSelected(false);
			}
			// Example: from {10, 10, 10} and to {40, 40, 41} fail the to comparison, so the box is
			// cleared and all four channel 2 and 3 fields are enabled.
			channel2FromField.setEnabled(!combineCheckBox.isSelected());
			channel3FromField.setEnabled(!combineCheckBox.isSelected());
			channel2ToField.setEnabled(!combineCheckBox.isSelected());
			channel3ToField.setEnabled(!combineCheckBox.isSelected());

			boolean energyOk = device.isLearnMode();

			// A getEnoceanID of -1 selects the not-available display whatever isLearnMode returns;
			// any other ID lets energyOk choose between the ok and not-ok colours and texts.
			if (device.getEnoceanID() != -1) {
				if (energyOk) {
					energyStatusField.setBackground(okBackground);
					energyStatusField.setForeground(okForeground);
					energyStatusField.setText(language.getProperty("MES_3ChannelSensorPane.EnergyOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_3ChannelSensorPane.EnergyStatus.Tooltip_ok"));
				} else {
					energyStatusField.setBackground(nokBackground);
					energyStatusField.setForeground(nokForeground);
					energyStatusField.setText(language.getProperty("MES_3ChannelSensorPane.EnergyNOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_3ChannelSensorPane.EnergyStatus.Tooltip_nok"));
				}
			} else {
				energyStatusField.setBackground(naBackground);
				energyStatusField.setForeground(naForeground);
				energyStatusField.setText(language.getProperty("MES_3ChannelSensorPane.EnergyNA"));
				// Clearing the tooltip removes the ok or not-ok tooltip left by a previously
				// loaded device.
				energyStatusField.setToolTipText(null);
			}
		}
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		// NOP
	}

	@Override
	public final void clearSelection() {
		// Until setDevice is called again, storeToDevice and loadFromDevice do nothing. The reloaded
		// language affects only texts set after this; labels built in the constructor keep their
		// text.
		device = null;

		language = AirConfig.getLanguage();
	}

	@Override
	public final void refreshList() {
		// NOP
	}

	/**
	 * Callers get null here and from getEnabledCheckBox, since this pane builds neither component.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		// NOP
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// NOP
		return null;
	}
}
