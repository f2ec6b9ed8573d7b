/*
 * Builds a relay settings pane for two channels, each with rocker, key-card and occupancy on/off
 * timers, and copies its selections to and from a MesRelay. The constructor hides the inherited
 * spinners, heartbeat and key controls and puts twelve seven-entry minute combos in the spinners'
 * places. The combos, the inherited combos and both sensor lists share one relay held in the
 * inherited relayDevice field. setDevice stores into the current relay when asked, then swaps in
 * the new one and loads it. storeToDevice and loadFromDevice each hold one of a pair of matching
 * index tables for every control they touch.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.MesRelay;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Works directly on the protected controls, panels, language lookup and relayDevice field it
 * inherits from RelayPane. Every control created here is added to one of those inherited
 * containers rather than to this pane itself.
 */
public final class RelayPane2 extends RelayPane {

	/**
	 * Runs in a fixed order: hide inherited controls, move the ones that stay, create and place
	 * the combos, then fill the timer combos from relayDevice if the base class has already set
	 * one. The combo fields must be assigned before storeToDevice or loadFromDevice runs, because
	 * both methods read them without null checks.
	 */
	public RelayPane2() {

		// These controls are hidden but stay in place, and storeToDevice still reads the three key
		// fields. The spinners are superseded by the minute combos placed at the same spots below.
		heartBeatCombo.setVisible(false);
		channel1RockerOnSpinner.setVisible(false);
		channel1RockerOffSpinner.setVisible(false);
		channel1KeyCardOnSpinner.setVisible(false);
		channel1KeyCardOffSpinner.setVisible(false);
		channel1OccOnSpinner.setVisible(false);
		channel1OccOffSpinner.setVisible(false);
		channel2RockerOnSpinner.setVisible(false);
		channel2RockerOffSpinner.setVisible(false);
		channel2KeyCardOnSpinner.setVisible(false);
		channel2KeyCardOffSpinner.setVisible(false);
		channel2OccOnSpinner.setVisible(false);
		channel2OccOffSpinner.setVisible(false);
		// The heartbeat controls are hidden, and storeToDevice writes fixed heartbeat values
		// whatever they hold. Showing them again alone would let the user edit settings that are
		// never saved.
		heartBeatEnabledBox.setVisible(false);
		heartBeatCycleLabel.setVisible(false);
		heartBeatCycleSpinner.setVisible(false);
		heartBeatFailureCombo.setVisible(false);
		blinkIdField.setVisible(false);
		key1Field.setVisible(false);
		key2Field.setVisible(false);
		key3Field.setVisible(false);
		key1Label.setVisible(false);
		key2Label.setVisible(false);
		key3Label.setVisible(false);
		// Only the label is hidden here. firmwareField stays visible and is placed again further
		// down.
		firmwareLabel.setVisible(false);

		// Moves the power-loss combo to the top row of its container: x 260, y 15, 155 wide and 20
		// high.
		powerLossCombo.setBounds(260, 15, 155, 20);

		// Holds four entries from the combo_BlinkAmount keys, so its valid indices run from 0 to
		// 3.
		blinkAmountCombo = new JComboBox<String>();
		final ListCellRenderer<?> blinkAmountRenderer = blinkAmountCombo .getRenderer();
		// The centering cast is guarded because a look and feel may supply a renderer that is not
		// a BasicComboBoxRenderer. In that case, or when the renderer is null and instanceof is
		// false, the text keeps its default alignment and nothing throws.
		if (blinkAmountRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (blinkAmountRenderer)).setHorizontalAlignment(SwingConstants.CENTER);
		}

		blinkAmountCombo.addItem(language .getProperty("MES_RelayPane.combo_BlinkAmount.0"));
		blinkAmountCombo.addItem(language .getProperty("MES_RelayPane.combo_BlinkAmount.1"));
		blinkAmountCombo.addItem(language .getProperty("MES_RelayPane.combo_BlinkAmount.2"));
		blinkAmountCombo.addItem(language .getProperty("MES_RelayPane.combo_BlinkAmount.3"));

		// Sits at y 75, three rows of 20 pixels below the power-loss combo at y 15, with the same
		// x and width so the two line up.
		blinkAmountCombo.setBounds(260, 75, 155, 20);
		controlPanel.add(blinkAmountCombo);

		// There are seven entries, and their order must match the index-to-minutes table in
		// storeToDevice and loadFromDevice (0, 1, 3, 5, 10, 15, 30). Adding, removing or reordering a key
		// shifts every stored timer. All twelve minute combos use the same seven keys.
		onMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> onMinutesRenderer = onMinutesCombo.getRenderer();
		if (onMinutesRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (onMinutesRenderer)).setHorizontalAlignment(SwingConstants.CENTER);
		}

		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		onMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		// Each on combo sits at y 11 and its off combo at y 37, so the two 20-pixel combos have a
		// 6-pixel gap between them. Starting at x 78 leaves 10 pixels after the labels, which end
		// at x 68 (22 + 46).
		onMinutesCombo.setBounds(78, 11, 114, 20);
		channel1RockerPanel.add(onMinutesCombo);

		// offMinutesCombo carries channel 1's rocker off-timer through setOffTimerSwitch1 and
		// getOffTimerSwitch1.
		offMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> offMinutesRenderer = offMinutesCombo.getRenderer();
		if (offMinutesRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (offMinutesRenderer)) .setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		offMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		offMinutesCombo.setBounds(78, 37, 114, 20);
		channel1RockerPanel.add(offMinutesCombo);

		// The labels are 14 pixels high at y 14, so their middle lands at 21. That matches the
		// middle of the 20-pixel on combo at y 11 (11 + 10). The off label at y 39 gives 46
		// against the off combo's 47, one pixel off.
		channel1RockerOnLabel.setBounds(22, 14, 46, 14);
		channel1RockerOffLabel.setBounds(22, 39, 46, 14);

		// The "second" pair goes in channel 1's key-card panel and maps to OnTimerKeycard1 and
		// OffTimerKeycard1 in both storeToDevice and loadFromDevice.
		secondOnMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> secondOnRendender = secondOnMinutesCombo .getRenderer();
		if (secondOnRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (secondOnRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		secondOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		secondOnMinutesCombo.setBounds(78, 11, 114, 20);
		channel1KeyCardPanel.add(secondOnMinutesCombo);

		secondOffMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> secondOffRendender = secondOffMinutesCombo.getRenderer();
		if (secondOffRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (secondOffRendender)).setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		secondOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		secondOffMinutesCombo.setBounds(78, 37, 114, 20);
		channel1KeyCardPanel.add(secondOffMinutesCombo);

		channel1KeyCardOnLabel.setBounds(22, 14, 46, 14);
		channel1KeyCardOffLabel.setBounds(22, 39, 46, 14);

		// The "third" pair goes in channel 1's occupancy panel and maps to OnTimerMotion1 and
		// OffTimerMotion1.
		thirdOnMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> thirdOnRendender = thirdOnMinutesCombo .getRenderer();
		if (thirdOnRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (thirdOnRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		thirdOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		thirdOnMinutesCombo.setBounds(78, 11, 114, 20);
		channel1OccPanel.add(thirdOnMinutesCombo);

		thirdOffMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> thirdOffRendender = thirdOffMinutesCombo.getRenderer();
		if (thirdOffRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (thirdOffRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		thirdOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		thirdOffMinutesCombo.setBounds(78, 37, 114, 20);
		channel1OccPanel.add(thirdOffMinutesCombo);

		channel1OccOnLabel.setBounds(22, 14, 46, 14);
		// This off label sits at y 40, not 39 as in the rocker and key-card panels, so its middle
		// (47) matches the off combo's middle (37 + 10).
		channel1OccOffLabel.setBounds(22, 40, 46, 14);

		// TitledBorder is given a null border, so Swing draws the look and feel's default titled
		// border line and only the title text changes.
		controlPanel.setBorder(new TitledBorder(null, language.getProperty( "MES_RelayPane.panelControl.basic"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Removing and then adding puts firmwareField last in controlPanel's child list, with the
		// bounds set just before it is added back.
		controlPanel.remove(firmwareField);

		// 100 wide from x 315 puts its right edge at 415. That matches the right edge of the
		// power-loss combo (260 + 155).
		firmwareField.setBounds(315, 15, 100, 30);
		controlPanel.add(firmwareField);

		powerLossPanel.setBorder(new TitledBorder(null, language .getProperty("MES_RelayPane.panelPowerLoss.basic"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// The channel 2 panel starts at x 212 and is 213 wide. The 207-wide timer panel inside it,
		// at x 3, ends at 210 and so fits with 3 pixels to spare.
		channel2Panel.setBounds(212, 110, 213, 315);

		channel2TimerPanel.setBounds(3, 20, 207, 229);

		// The three channel 2 sub-panels are 64 high and stacked at y 20, 89 and 158, a step of 69
		// that leaves a 5-pixel gap. The last one ends at 222, inside the 229-pixel timer panel.
		channel2RockerPanel.setBounds(3, 20, 201, 64);

		// The "fourth" pair goes in channel 2's rocker panel and maps to OnTimerSwitch2 and
		// OffTimerSwitch2.
		fourthOnMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> fourthOnRendender = fourthOnMinutesCombo .getRenderer();
		if (fourthOnRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (fourthOnRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		fourthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		fourthOnMinutesCombo.setBounds(78, 11, 114, 20);
		channel2RockerPanel.add(fourthOnMinutesCombo);

		fourthOffMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> fourthOffRendender = fourthOffMinutesCombo.getRenderer();
		if (fourthOffRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (fourthOffRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		fourthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		fourthOffMinutesCombo.setBounds(78, 37, 114, 20);
		channel2RockerPanel.add(fourthOffMinutesCombo);

		channel2RockerOnLabel.setBounds(22, 14, 46, 14);
		channel2RockerOffLabel.setBounds(22, 40, 46, 14);

		channel2KeyCardPanel.setBounds(3, 89, 201, 64);

		// The "fifth" pair goes in channel 2's key-card panel and maps to OnTimerKeycard2 and
		// OffTimerKeycard2.
		fifthOnMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> fifthOnRendender = fifthOnMinutesCombo .getRenderer();
		if (fifthOnRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (fifthOnRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		fifthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		fifthOnMinutesCombo.setBounds(78, 11, 114, 20);
		channel2KeyCardPanel.add(fifthOnMinutesCombo);

		fifthOffMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> fifthOffRendender = fifthOffMinutesCombo .getRenderer();
		if (fifthOffRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (fifthOffRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		fifthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		fifthOffMinutesCombo.setBounds(78, 37, 114, 20);
		channel2KeyCardPanel.add(fifthOffMinutesCombo);

		channel2KeyCardOnLabel.setBounds(22, 14, 46, 14);
		channel2KeyCardOffLabel.setBounds(22, 40, 46, 14);

		channel2OccPanel.setBounds(3, 158, 201, 64);

		// The "sixth" pair goes in channel 2's occupancy panel and maps to OnTimerMotion2 and
		// OffTimerMotion2.
		sixthOnMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> sixthOnRendender = sixthOnMinutesCombo.getRenderer();
		if (sixthOnRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (sixthOnRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		sixthOnMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		sixthOnMinutesCombo.setBounds(78, 11, 114, 20);
		channel2OccPanel.add(sixthOnMinutesCombo);

		sixthOffMinutesCombo = new JComboBox<String>();
		final ListCellRenderer<?> sixthOffRendender = sixthOffMinutesCombo .getRenderer();
		if (sixthOffRendender instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer) (sixthOffRendender)) .setHorizontalAlignment(SwingConstants.CENTER);
		}

		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.0"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.1"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.2"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.3"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.4"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.5"));
		sixthOffMinutesCombo.addItem(language.getProperty("MES_RelayPane.combo_Minutes.6"));

		sixthOffMinutesCombo.setBounds(78, 37, 114, 20);
		channel2OccPanel.add(sixthOffMinutesCombo);

		channel2OccOffLabel.setBounds(22, 40, 46, 14);
		channel2OccOnLabel.setBounds(22, 14, 46, 14);

		// The timer panel ends at y 249 (20 + 229), so this panel starts 10 pixels lower. Its
		// bottom at 309 (259 + 50) stays inside channel2Panel's height of 315.
		channel2AutoOnPanel.setBounds(3, 259, 207, 50);

		// The auto-on combo is 175 wide at x 20, which leaves 12 pixels on the right inside the
		// 207-wide panel.
		channel2AutoOnCombo.setBounds(20, 20, 175, 20);

		// relayDevice can only be non-null here if the base constructor has set it. When it is
		// null, every minute combo keeps index 0, which the first addItem selects in a default
		// combo model. Only the twelve timers and channel 2's auto-on are filled here. Power loss,
		// channel mode, repeater, channel 1 auto-on and the sensor lists wait for loadFromDevice.
		if (relayDevice != null) {
			// Uses the same minutes-to-index table as loadFromDevice. For example, a stored 5
			// selects index 3, and any value outside 1, 3, 5, 10, 15 and 30 selects index 0.
			switch (relayDevice.getOnTimerSwitch1()) {
			case 1:
				onMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				onMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				onMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				onMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				onMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				onMinutesCombo.setSelectedIndex(6);
				break;
			default:
				onMinutesCombo.setSelectedIndex(0);
				break;
			}

			// Each switch below fills one combo from one getter using the same table. Because no
			// two switches touch the same combo, their order does not matter.
			switch (relayDevice.getOnTimerSwitch2()) {
			case 1:
				fourthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fourthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fourthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fourthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fourthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fourthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fourthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerSwitch1()) {
			case 1:
				offMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				offMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				offMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				offMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				offMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				offMinutesCombo.setSelectedIndex(6);
				break;
			default:
				offMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerSwitch2()) {
			case 1:
				fourthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fourthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fourthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fourthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fourthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fourthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fourthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			// The motion getters feed the "third" and "sixth" combos in the occupancy panels, not
			// the combos named next in sequence.
			switch (relayDevice.getOnTimerMotion1()) {
			case 1:
				thirdOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				thirdOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				thirdOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				thirdOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				thirdOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				thirdOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				thirdOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerMotion2()) {
			case 1:
				sixthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				sixthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				sixthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				sixthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				sixthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				sixthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				sixthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerMotion1()) {
			case 1:
				thirdOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				thirdOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				thirdOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				thirdOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				thirdOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				thirdOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				thirdOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerMotion2()) {
			case 1:
				sixthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				sixthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				sixthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				sixthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				sixthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				sixthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				sixthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			// The key-card getters feed the "second" and "fifth" combos in the key-card panels.
			switch (relayDevice.getOnTimerKeycard1()) {
			case 1:
				secondOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				secondOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				secondOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				secondOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				secondOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				secondOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				secondOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerKeycard2()) {
			case 1:
				fifthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fifthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fifthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fifthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fifthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fifthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fifthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerKeycard1()) {
			case 1:
				secondOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				secondOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				secondOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				secondOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				secondOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				secondOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				secondOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerKeycard2()) {
			case 1:
				fifthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fifthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fifthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fifthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fifthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fifthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fifthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			// The motion flag is tested before the rocker flag. If motion is true, index 1 is
			// chosen whatever the rocker flag holds. Rocker alone gives index 2, and neither flag
			// gives index 0.
			if (relayDevice.getMotionON2()) {
				channel2AutoOnCombo.setSelectedIndex(1);
			} else if (relayDevice.getMotionONRockerON2()) {
				channel2AutoOnCombo.setSelectedIndex(2);
			} else {
				channel2AutoOnCombo.setSelectedIndex(0);
			}
		}

		// Channel 2's panel is added to the relay tab only after its bounds and all its combos are
		// set.
		relayTab.add(channel2Panel);
	}

	@Override
	public final void setDevice(Object obj, boolean b) {
		if (b) {
			// This must happen before relayDevice is reassigned. Otherwise the old relay's
			// on-screen values would be written into the new relay before it is loaded.
			storeToDevice();
		}

		// Any obj that is not a MesRelay fails here with a ClassCastException. A null obj passes
		// the cast, and loadFromDevice then leaves every control as it was.
		relayDevice = (MesRelay) obj;
		// Loading right after the assignment keeps the controls in step with the relay now held in
		// relayDevice.
		loadFromDevice();
	}

	/**
	 * Copies every selection in this pane into relayDevice: timers, channel mode, repeater,
	 * power-loss behaviour, auto-on flags, the three key fields and both sensor lists. Despite the
	 * name, nothing in the pane is cleared. It is the inverse of loadFromDevice, so any mapping
	 * changed here must be changed there too.
	 */
	@Override
	public final void storeToDevice() {

		// With no relay loaded the method writes nothing. This is also the case on the first
		// setDevice(obj, true), if nothing was loaded before.
		if (relayDevice != null) {
			// Combo index maps to timer minutes: 0, 1, 3, 5, 10, 15, 30
			switch (onMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerSwitch1(0);
				break;
			case 1:
				relayDevice.setOnTimerSwitch1(1);
				break;
			case 2:
				relayDevice.setOnTimerSwitch1(3);
				break;
			case 3:
				relayDevice.setOnTimerSwitch1(5);
				break;
			case 4:
				relayDevice.setOnTimerSwitch1(10);
				break;
			case 5:
				relayDevice.setOnTimerSwitch1(15);
				break;
			case 6:
				relayDevice.setOnTimerSwitch1(30);
				break;
			}

			// Channel 2's rocker on-timer comes from the fourth combo. The combos are named by
			// their place on screen, not by the setter they feed.
			switch (fourthOnMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerSwitch2(0);
				break;
			case 1:
				relayDevice.setOnTimerSwitch2(1);
				break;
			case 2:
				relayDevice.setOnTimerSwitch2(3);
				break;
			case 3:
				relayDevice.setOnTimerSwitch2(5);
				break;
			case 4:
				relayDevice.setOnTimerSwitch2(10);
				break;
			case 5:
				relayDevice.setOnTimerSwitch2(15);
				break;
			case 6:
				relayDevice.setOnTimerSwitch2(30);
				break;
			}

			switch (offMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerSwitch1(0);
				break;
			case 1:
				relayDevice.setOffTimerSwitch1(1);
				break;
			case 2:
				relayDevice.setOffTimerSwitch1(3);
				break;
			case 3:
				relayDevice.setOffTimerSwitch1(5);
				break;
			case 4:
				relayDevice.setOffTimerSwitch1(10);
				break;
			case 5:
				relayDevice.setOffTimerSwitch1(15);
				break;
			case 6:
				relayDevice.setOffTimerSwitch1(30);
				break;
			}

			switch (fourthOffMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerSwitch2(0);
				break;
			case 1:
				relayDevice.setOffTimerSwitch2(1);
				break;
			case 2:
				relayDevice.setOffTimerSwitch2(3);
				break;
			case 3:
				relayDevice.setOffTimerSwitch2(5);
				break;
			case 4:
				relayDevice.setOffTimerSwitch2(10);
				break;
			case 5:
				relayDevice.setOffTimerSwitch2(15);
				break;
			case 6:
				relayDevice.setOffTimerSwitch2(30);
				break;
			}

			// Motion timers come from the third combo (channel 1) and the sixth combo (channel 2),
			// both in the occupancy panels.
			switch (thirdOnMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerMotion1(0);
				break;
			case 1:
				relayDevice.setOnTimerMotion1(1);
				break;
			case 2:
				relayDevice.setOnTimerMotion1(3);
				break;
			case 3:
				relayDevice.setOnTimerMotion1(5);
				break;
			case 4:
				relayDevice.setOnTimerMotion1(10);
				break;
			case 5:
				relayDevice.setOnTimerMotion1(15);
				break;
			case 6:
				relayDevice.setOnTimerMotion1(30);
				break;
			}

			switch (sixthOnMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerMotion2(0);
				break;
			case 1:
				relayDevice.setOnTimerMotion2(1);
				break;
			case 2:
				relayDevice.setOnTimerMotion2(3);
				break;
			case 3:
				relayDevice.setOnTimerMotion2(5);
				break;
			case 4:
				relayDevice.setOnTimerMotion2(10);
				break;
			case 5:
				relayDevice.setOnTimerMotion2(15);
				break;
			case 6:
				relayDevice.setOnTimerMotion2(30);
				break;
			}

			switch (thirdOffMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerMotion1(0);
				break;
			case 1:
				relayDevice.setOffTimerMotion1(1);
				break;
			case 2:
				relayDevice.setOffTimerMotion1(3);
				break;
			case 3:
				relayDevice.setOffTimerMotion1(5);
				break;
			case 4:
				relayDevice.setOffTimerMotion1(10);
				break;
			case 5:
				relayDevice.setOffTimerMotion1(15);
				break;
			case 6:
				relayDevice.setOffTimerMotion1(30);
				break;
			}

			switch (sixthOffMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerMotion2(0);
				break;
			case 1:
				relayDevice.setOffTimerMotion2(1);
				break;
			case 2:
				relayDevice.setOffTimerMotion2(3);
				break;
			case 3:
				relayDevice.setOffTimerMotion2(5);
				break;
			case 4:
				relayDevice.setOffTimerMotion2(10);
				break;
			case 5:
				relayDevice.setOffTimerMotion2(15);
				break;
			case 6:
				relayDevice.setOffTimerMotion2(30);
				break;
			}

			// Key-card timers come from the second combo (channel 1) and the fifth combo (channel
			// 2).
			switch (secondOnMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerKeycard1(0);
				break;
			case 1:
				relayDevice.setOnTimerKeycard1(1);
				break;
			case 2:
				relayDevice.setOnTimerKeycard1(3);
				break;
			case 3:
				relayDevice.setOnTimerKeycard1(5);
				break;
			case 4:
				relayDevice.setOnTimerKeycard1(10);
				break;
			case 5:
				relayDevice.setOnTimerKeycard1(15);
				break;
			case 6:
				relayDevice.setOnTimerKeycard1(30);
				break;
			}

			switch (fifthOnMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOnTimerKeycard2(0);
				break;
			case 1:
				relayDevice.setOnTimerKeycard2(1);
				break;
			case 2:
				relayDevice.setOnTimerKeycard2(3);
				break;
			case 3:
				relayDevice.setOnTimerKeycard2(5);
				break;
			case 4:
				relayDevice.setOnTimerKeycard2(10);
				break;
			case 5:
				relayDevice.setOnTimerKeycard2(15);
				break;
			case 6:
				relayDevice.setOnTimerKeycard2(30);
				break;
			}

			switch (secondOffMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerKeycard1(0);
				break;
			case 1:
				relayDevice.setOffTimerKeycard1(1);
				break;
			case 2:
				relayDevice.setOffTimerKeycard1(3);
				break;
			case 3:
				relayDevice.setOffTimerKeycard1(5);
				break;
			case 4:
				relayDevice.setOffTimerKeycard1(10);
				break;
			case 5:
				relayDevice.setOffTimerKeycard1(15);
				break;
			case 6:
				relayDevice.setOffTimerKeycard1(30);
				break;
			}

			switch (fifthOffMinutesCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setOffTimerKeycard2(0);
				break;
			case 1:
				relayDevice.setOffTimerKeycard2(1);
				break;
			case 2:
				relayDevice.setOffTimerKeycard2(3);
				break;
			case 3:
				relayDevice.setOffTimerKeycard2(5);
				break;
			case 4:
				relayDevice.setOffTimerKeycard2(10);
				break;
			case 5:
				relayDevice.setOffTimerKeycard2(15);
				break;
			case 6:
				relayDevice.setOffTimerKeycard2(30);
				break;
			}

			// The combo order differs from the relay type numbering: index 0 writes type 1, index
			// 1 writes type 2, and index 2 writes type 0. loadFromDevice applies the reverse table,
			// so both places must change together.
			switch (channelModeCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setRelayType(1);
				break;

			case 1:
				relayDevice.setRelayType(2);
				break;

			case 2:
				relayDevice.setRelayType(0);
				break;
			}

			// The combo index is stored as the repeater value itself. loadFromDevice feeds it
			// straight back into setSelectedIndex, so stored values must stay within this combo's
			// item count.
			relayDevice.setRepeater(repeaterCombo.getSelectedIndex());

			// Only index 0 means on after power loss. Every other index, -1 included, writes
			// false. loadFromDevice reads false back as index 1, so an empty selection returns as
			// index 1.
			if (powerLossCombo.getSelectedIndex() == 0) {
				relayDevice.setOnAfterPowerLoss(true);
			} else {
				relayDevice.setOnAfterPowerLoss(false);
			}

			// These four heartbeat values are written on every store, whatever the relay held
			// before. Any heartbeat setting on the relay is replaced by "off" with a zero cycle
			// each time the pane is saved.
			relayDevice.setReceiveHeartBeat(false);
			relayDevice.setHeartBeatFail(false);
			relayDevice.setHeartBeatCycle(0);
			relayDevice.setSendHeartBeat(false);

			// Index 1 sets both the motion flag and the rocker flag. Index 2 sets only the rocker
			// flag, and index 0 clears both. loadFromDevice tests the motion flag first, so these
			// three combinations read back to the same index.
			switch (channel1AutoOnCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setMotionON1(false);
				relayDevice.setMotionONRockerON1(false);
				break;
			case 1:
				relayDevice.setMotionON1(true);
				relayDevice.setMotionONRockerON1(true);
				break;
			case 2:
				relayDevice.setMotionON1(false);
				relayDevice.setMotionONRockerON1(true);
				break;
			}

			// Channel 2 uses the same three-row table as channel 1. An index outside 0 to 2 writes
			// neither flag, so both keep their previous values.
			switch (channel2AutoOnCombo.getSelectedIndex()) {
			case 0:
				relayDevice.setMotionON2(false);
				relayDevice.setMotionONRockerON2(false);
				break;
			case 1:
				relayDevice.setMotionON2(true);
				relayDevice.setMotionONRockerON2(true);
				break;
			case 2:
				relayDevice.setMotionON2(false);
				relayDevice.setMotionONRockerON2(true);
				break;
			}

			// All three fields are parsed inside one try, in order, and any failure is swallowed.
			// If key1 holds "abc", none of the three setters runs. If only key2 fails, the sensor
			// type has already been written but channel and recept operation have not. The sensor
			// lists below are written either way.
			try {
				relayDevice.setSensorType(Integer.parseInt(key1Field.getText()));
				relayDevice.setChannel(Integer.parseInt(key2Field.getText()));
				relayDevice.setReceptOperation(Integer.parseInt(key3Field.getText()));
			} catch (Exception e) {

			}

			// The sensors listed for each channel are handed to the relay under channel numbers 1
			// and 2. These are the same numbers loadFromDevice reads back with getSensorsOnChannel.
			relayDevice.replaceSensorsOnChannel(relayChannel1List.getSensors(), 1);
			relayDevice.replaceSensorsOnChannel(relayChannel2List.getSensors(), 2);
		}
	}

	/**
	 * Loads relayDevice into every control, which is the inverse of storeToDevice. With no relay
	 * loaded, nothing changes.
	 */
	@Override
	public final void loadFromDevice() {
		// Without a relay no control changes, which is what leaves the pane as it was after
		// setDevice(null, ...).
		if (relayDevice != null) {
			// Both lists are given the relay before profiles and sensors are set on them below.
			relayChannel1List.setSmartDevice(relayDevice);
			relayChannel2List.setSmartDevice(relayDevice);

			// When getEnoceanID returns -1, both sensor lists, their scroll panes and the up and
			// down buttons are disabled, and the lists get an empty profile array. Any other value
			// enables them all and passes the relay's own profiles to both lists.
			if (relayDevice.getEnoceanID() != -1) {
				channel1ScrollPane.setEnabled(true);
				relayChannel1List.setDropEnabled(true);
				relayChannel1List.setSupportedProfiles(relayDevice.getProfiles());
				up1Button.setEnabled(true);
				down1Button.setEnabled(true);
				channel2ScrollPane.setEnabled(true);
				relayChannel2List.setDropEnabled(true);
				relayChannel2List.setSupportedProfiles(relayDevice.getProfiles());
				up2Button.setEnabled(true);
				down2Button.setEnabled(true);
			} else {
				channel1ScrollPane.setEnabled(false);
				relayChannel1List.setDropEnabled(false);
				// An empty array is passed rather than null, so the list receives a real,
				// zero-length set of profiles.
				relayChannel1List.setSupportedProfiles(new String[] {});
				up1Button.setEnabled(false);
				down1Button.setEnabled(false);
				channel2ScrollPane.setEnabled(false);
				relayChannel2List.setDropEnabled(false);
				relayChannel2List.setSupportedProfiles(new String[] {});
				up2Button.setEnabled(false);
				down2Button.setEnabled(false);
			}

			// The stored repeater value is used directly as an index. It is set before the other
			// combos but does not depend on them.
			repeaterCombo.setSelectedIndex(relayDevice.getRepeater());
			// This is the reverse of the table in storeToDevice: type 0 selects index 2, type 1 selects
			// index 0, and type 2 selects index 1. Any other type leaves the current selection in
			// place.
			switch (relayDevice.getRelayType()) {
			case 0:
				channelModeCombo.setSelectedIndex(2);
				break;
			case 1:
				channelModeCombo.setSelectedIndex(0);
				break;
			case 2:
				channelModeCombo.setSelectedIndex(1);
				break;
			}

			// True selects index 0 and false selects index 1. This is the reverse of the test in
			// storeToDevice.
			if (relayDevice.getOnAfterPowerLoss()) {
				powerLossCombo.setSelectedIndex(0);
			} else {
				powerLossCombo.setSelectedIndex(1);
			}

			// Because motion is tested first, a relay with motion true and rocker false shows
			// index 1. The next storeToDevice then writes index 1 as both flags true, which turns
			// the rocker flag on.
			if (relayDevice.getMotionON1()) {
				channel1AutoOnCombo.setSelectedIndex(1);
			} else if (relayDevice.getMotionONRockerON1()) {
				channel1AutoOnCombo.setSelectedIndex(2);
			} else {
				channel1AutoOnCombo.setSelectedIndex(0);
			}

			// This repeats the channel 2 decoding from the constructor, so the combo is refreshed
			// each time a relay is loaded.
			if (relayDevice.getMotionON2()) {
				channel2AutoOnCombo.setSelectedIndex(1);
			} else if (relayDevice.getMotionONRockerON2()) {
				channel2AutoOnCombo.setSelectedIndex(2);
			} else {
				channel2AutoOnCombo.setSelectedIndex(0);
			}

			// This is the reverse of the minutes table in storeToDevice: 1, 3, 5, 10, 15 and 30 map to
			// indices 1 to 6. Any other stored value, 0 included, selects index 0. For example, 10
			// selects index 4, while a stored 20 selects index 0 and is written back as 0 by the
			// next storeToDevice. The same rule holds for each timer switch below.
			switch (relayDevice.getOnTimerSwitch1()) {
			case 1:
				onMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				onMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				onMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				onMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				onMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				onMinutesCombo.setSelectedIndex(6);
				break;
			default:
				onMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerSwitch2()) {
			case 1:
				fourthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fourthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fourthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fourthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fourthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fourthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fourthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerSwitch1()) {
			case 1:
				offMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				offMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				offMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				offMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				offMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				offMinutesCombo.setSelectedIndex(6);
				break;
			default:
				offMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerSwitch2()) {
			case 1:
				fourthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fourthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fourthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fourthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fourthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fourthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fourthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			// The motion getters fill the third and sixth combos, and the key-card getters further
			// down fill the second and fifth. This is the same pairing storeToDevice uses in the
			// other direction.
			switch (relayDevice.getOnTimerMotion1()) {
			case 1:
				thirdOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				thirdOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				thirdOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				thirdOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				thirdOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				thirdOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				thirdOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerMotion2()) {
			case 1:
				sixthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				sixthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				sixthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				sixthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				sixthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				sixthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				sixthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerMotion1()) {
			case 1:
				thirdOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				thirdOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				thirdOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				thirdOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				thirdOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				thirdOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				thirdOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerMotion2()) {
			case 1:
				sixthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				sixthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				sixthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				sixthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				sixthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				sixthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				sixthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerKeycard1()) {
			case 1:
				secondOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				secondOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				secondOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				secondOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				secondOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				secondOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				secondOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerKeycard1()) {
			case 1:
				secondOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				secondOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				secondOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				secondOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				secondOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				secondOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				secondOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOnTimerKeycard2()) {
			case 1:
				fifthOnMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fifthOnMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fifthOnMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fifthOnMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fifthOnMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fifthOnMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fifthOnMinutesCombo.setSelectedIndex(0);
				break;
			}

			switch (relayDevice.getOffTimerKeycard2()) {
			case 1:
				fifthOffMinutesCombo.setSelectedIndex(1);
				break;
			case 3:
				fifthOffMinutesCombo.setSelectedIndex(2);
				break;
			case 5:
				fifthOffMinutesCombo.setSelectedIndex(3);
				break;
			case 10:
				fifthOffMinutesCombo.setSelectedIndex(4);
				break;
			case 15:
				fifthOffMinutesCombo.setSelectedIndex(5);
				break;
			case 30:
				fifthOffMinutesCombo.setSelectedIndex(6);
				break;
			default:
				fifthOffMinutesCombo.setSelectedIndex(0);
				break;
			}

			// A local name for the same relay, used for the two sensor reads below.
			MesRelay relay = relayDevice;

			// Each list is refilled with the sensors the relay holds for channel 1 and channel 2.
			// These are the channel numbers storeToDevice uses when it calls addSensor.
			relayChannel1List.setSensors(relay.getSensorsOnChannel(1));
			relayChannel2List.setSensors(relay.getSensorsOnChannel(2));
		}
	}

	/**
	 * The twelve timer combos come in on/off pairs, one pair per panel. In order, the pairs are
	 * channel 1 rocker, key card and occupancy, then channel 2 rocker, key card and occupancy.
	 * Each selected index 0 to 6 stands for 0, 1, 3, 5, 10, 15 or 30 minutes.
	 */
	private JComboBox<String> onMinutesCombo;
	private JComboBox<String> offMinutesCombo;
	private JComboBox<String> secondOnMinutesCombo;
	private JComboBox<String> secondOffMinutesCombo;
	private JComboBox<String> thirdOnMinutesCombo;
	private JComboBox<String> thirdOffMinutesCombo;
	private JComboBox<String> fourthOnMinutesCombo;
	private JComboBox<String> fourthOffMinutesCombo;
	private JComboBox<String> fifthOnMinutesCombo;
	private JComboBox<String> fifthOffMinutesCombo;
	private JComboBox<String> sixthOnMinutesCombo;
	private JComboBox<String> sixthOffMinutesCombo;
	/**
	 * The four-entry combo is created and placed in controlPanel by the constructor.
	 */
	private JComboBox<String> blinkAmountCombo;
}
