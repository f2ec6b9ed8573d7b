/*
 * Edits one Dimmer device through a form of combo boxes and check boxes laid over the inherited
 * DimmerPane controls. setDevice is the entry point: when asked, it first writes the form into the
 * current device with storeToDevice, then takes the new device and fills the form with
 * loadFromDevice. Item events from check boxes and listed radio buttons, and the "scene" action,
 * all end in updateEnabledStates. That method enables or disables dependent boxes and derives the
 * all-off check from the five individual off checks. The on, off, dimm and blink action commands
 * send operations straight to the device field, so a device must be set before they run.
 */
package com.lorvetro.gui.dimmer;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import com.lorvetro.device.relay.Dimmer;

/**
 * Settings panel for a Dimmer device, built on the shared DimmerPane layout. It hides the
 * inherited controls this device type does not use and adds preset combo boxes. Each box's index
 * maps to a fixed device value. storeToDevice writes that value to the device, and loadFromDevice turns
 * it back into an index, so the two tables must stay in step.
 */
public final class DimmerPanel extends DimmerPane {

	/**
	 * Preset boxes built in the constructor. Each box's item order is its value table:
	 * storeToDevice turns the selected index into a device value and loadFromDevice turns the
	 * value back into an index, so adding, removing or reordering items means changing both
	 * switches together.
	 */
	private JComboBox<String> offTimerBox;
	private JComboBox<String> dimmValueBox;
	private JComboBox<String> identBox;
	private JComboBox<String> rampTimeBox;
	private JComboBox<String> zeroVoltOffsetBox;
	private JComboBox<String> tenVoltOffsetBox;
	private JComboBox<String> singleTimerBox;
	private JComboBox<String> doubleTimerBox;
	private JComboBox<String> trippleReturnBox;
	private JComboBox<String> unOccOffBox;
	private JComboBox<String> channel1PercentBox;
	private JComboBox<String> channel2PercentBox;
	private JComboBox<String> channel3PercentBox;
	private JComboBox<String> channel4PercentBox;

	/**
	 * Extra labels that the constructor places into functionPanel and dawnPanel; no other method
	 * touches them.
	 */
	private JLabel rampTimeLabel;
	private JLabel basicOffLuxLabel;
	private JLabel basicOnLuxLabel;
	private JLabel luxTimerLabel;
	private JLabel luxTimerSecondLabel;

	/**
	 * Runs on a fully constructed DimmerPane, so every inherited control and panel referenced
	 * below already exists. The constructor only lays out and wires the form; no device is
	 * attached until setDevice is called.
	 */
	public DimmerPanel() {
		super();

		// These inherited controls are hidden but still exist. storeToDevice writes fixed zero or false
		// values for the settings they would otherwise control.
		bidirecCheck.setVisible(false);
		ignoreOnOffCheck.setVisible(false);
		rampingPanel.setVisible(false);
		upLabel.setVisible(false);
		rampUpField.setVisible(false);
		downLabel.setVisible(false);
		rampDownField.setVisible(false);
		autoLabel.setVisible(false);
		rampAutoField.setVisible(false);
		powerFailureField.setVisible(false);
		offset0VField.setVisible(false);
		offset10VField.setVisible(false);
		onTimerPanel.setVisible(false);
		offTimerLabel.setVisible(false);
		offTimerField.setVisible(false);

		key1Label.setVisible(false);
		key2Label.setVisible(false);
		key3Label.setVisible(false);
		key1Field.setVisible(false);
		key2Field.setVisible(false);
		key3Field.setVisible(false);

		dimValueField.setVisible(false);

		identValueField.setVisible(false);

		reversedCheck.setVisible(false);

		doublePushField.setVisible(false);
		singlePushField.setVisible(false);

		returnNormOpField.setVisible(false);

		occOffTimerField.setVisible(false);

		onLightValueField.setVisible(false);
		percentLabel.setVisible(false);
		onLuxLabel.setVisible(false);
		offLuxLabel.setVisible(false);
		onLuxTimerLabel.setVisible(false);
		offLuxTimerLabel.setVisible(false);
		onLuxTimerField.setVisible(false);
		offLuxTimerField.setVisible(false);
		dimmingPanel.setVisible(false);
		dawnPanel.setVisible(false);
		occOffValueField.setVisible(false);
		unoccValueLabel.setVisible(false);

		sceneC1Field.setVisible(false);
		sceneC2Field.setVisible(false);
		sceneC3Field.setVisible(false);
		sceneC4Field.setVisible(false);



		functionPanel.setBounds(0,10,425,56);

		onLuxField.setBounds(150,11,67,28);
		offLuxField.setBounds(150,45,67,28);

		rampTimeLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_rampTime"));
		rampTimeLabel.setBounds(205, 23, 110, 14);
		functionPanel.add(rampTimeLabel);


		// Ramp time box. Item indices 0 to 3 map to manual ramp values 3, 5, 10 and 15 in
		// storeToDevice; loadFromDevice reads 5 and any unlisted value back as index 1.
		rampTimeBox = new JComboBox<String>();
		rampTimeBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_rampTime.Tooltip"));
		// Centres the item text only when the look and feel supplies a BasicComboBoxRenderer,
		// which is a JLabel; any other renderer is left as it is. The same guard repeats for every
		// box below.
		final ListCellRenderer<?> rampTimeRenderer  = rampTimeBox.getRenderer();
		if (rampTimeRenderer  instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)rampTimeRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		rampTimeBox.setBounds(305, 20, 110, 20);
		rampTimeBox.addItem(language.getProperty("MES_DimmerPane.cb_rampTime.3"));
		rampTimeBox.addItem(language.getProperty("MES_DimmerPane.cb_rampTime.5"));
		rampTimeBox.addItem(language.getProperty("MES_DimmerPane.cb_rampTime.10"));
		rampTimeBox.addItem(language.getProperty("MES_DimmerPane.cb_rampTime.15"));
		functionPanel.add(rampTimeBox);

		powerLossPanel.setBounds(0,76,425,46);
		powerFailureCombo.setBounds(260, 15, 155, 20);

		offsetsPanel.setBounds(0,132,425,46);


		// In both offset boxes, item n stands for n times 0.5, from 0.0 at index 0 up to 3.0 at
		// index 6, matching the switches in storeToDevice and loadFromDevice.
		tenVoltOffsetBox = new JComboBox<String>();
		tenVoltOffsetBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_10voltOffset.Tooltip"));
		final ListCellRenderer<?> tenVoltOffsetRenderer  = tenVoltOffsetBox.getRenderer();
		if (tenVoltOffsetRenderer  instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)tenVoltOffsetRenderer).setHorizontalAlignment(SwingConstants.CENTER);
		}
		tenVoltOffsetBox.setBounds(305, 15, 110, 20);
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.disabled"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.05"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.10"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.15"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.20"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.25"));
		tenVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_10voltOffset.30"));
		offsetsPanel.add(tenVoltOffsetBox);

		zeroVoltOffsetBox = new JComboBox<String>();
		zeroVoltOffsetBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_0voltOffset.Tooltip"));
		final ListCellRenderer<?> zeroVoltOffsetRenderer  = zeroVoltOffsetBox.getRenderer();
		if (zeroVoltOffsetRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)zeroVoltOffsetRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		zeroVoltOffsetBox.setBounds(138, 15, 110, 20);
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.disabled"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.05"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.10"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.15"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.20"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.25"));
		zeroVoltOffsetBox.addItem(language.getProperty("MES_DimmerPane.cb_0voltOffset.30"));
		offsetsPanel.add(zeroVoltOffsetBox);

		zeroVoltLabel.setBounds(85,18,46,14);
		tenVoltLabel.setBounds(250,18,46,14);

		repeaterPanel.setBounds(0,188,425,46);
		repeaterCombo.setBounds(260, 15, 155, 20);

		offTimerPanel.setBounds(0,244,425,83);

		keyCardOffCheck.setBounds(112,35,97,23);
		switchOffCheck.setBounds(112,53,97,23);
		luxOffCheck.setBounds(112,17,97,23);
		occOffCheck.setBounds(6,53,104,23);
		windowOffCheck.setBounds(6,35,104,23);
		allOffCheck.setBounds(6,17,97,23);

		// Off timer box. Index 0 writes 0 and indices 1 to 6 write 1, 3, 5, 10, 15 and 30;
		// loadFromDevice maps any other stored value to index 0.
		offTimerBox = new JComboBox<String>();
		offTimerBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_offTimer.Tooltip"));
		final ListCellRenderer<?> offTimerRenderer  = offTimerBox.getRenderer();
		if (offTimerRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)offTimerRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		offTimerBox.setBounds(260, 35, 155, 20);
		offTimerBox.setActionCommand("off_timer");
		// The listener is attached before the items are added, so adding the first item can
		// already fire an item event; itemStateChanged returns at once for combo box sources, so
		// these events change nothing.
		offTimerBox.addItemListener(this);
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.disabled"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.1"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.3"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.5"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.10"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.15"));
		offTimerBox.addItem(language.getProperty("MES_DimmerPane.cb_offTimer.30"));
		offTimerPanel.add(offTimerBox);


		// Both timer labels take the same text key. All four labels go onto dawnPanel, which was
		// hidden above, so they show only if dawnPanel is made visible again.
		basicOffLuxLabel = new JLabel(language.getProperty("MES_DimmerPane.lbl_offLux_basic"));
		basicOnLuxLabel  = new JLabel(language.getProperty("MES_DimmerPane.lbl_onLux_basic"));
		luxTimerLabel  = new JLabel(language.getProperty("MES_DimmerPane.lbl_LuxTimer_basic"));
		luxTimerSecondLabel  = new JLabel(language.getProperty("MES_DimmerPane.lbl_LuxTimer_basic"));

		basicOffLuxLabel.setBounds(108,52,46,14);
		basicOnLuxLabel.setBounds(108,18,46,14);
		luxTimerLabel.setBounds(270,52,65,14);
		luxTimerSecondLabel.setBounds(270,18,46,14);
		dawnPanel.add(basicOffLuxLabel);
		dawnPanel.add(basicOnLuxLabel);
		dawnPanel.add(luxTimerLabel);
		dawnPanel.add(luxTimerSecondLabel);


		dawnCheck.setBounds(6,48,85,23);

		// controlPanel is put on page1 here; the dim and blink boxes added to it below supply the
		// parameters for the "dimm" and "blink" actions.
		controlPanel.setBounds(0,490,425,106);
		page1.add(controlPanel);
		onButton.setBounds(10,30,100,30);
		offButton.setBounds(10,70,100,30);
		blinkButton.setBounds(140,70,100,30);
		dimmButton.setBounds(140,30,100,30);


		// Dim value box. The "dimm" action passes index n unchanged to setActivityState, so index
		// 2 sends 2.
		dimmValueBox = new JComboBox<String>();
		dimmValueBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_dimmValue.Tooltip"));
		final ListCellRenderer<?> dimmValueRenderer  = dimmValueBox.getRenderer();
		if (dimmValueRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)dimmValueRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		dimmValueBox.setBounds(260, 35, 155, 20);
		dimmValueBox.addItem(language.getProperty("MES_DimmerPane.cb_dimmValue.0"));
		dimmValueBox.addItem(language.getProperty("MES_DimmerPane.cb_dimmValue.25"));
		dimmValueBox.addItem(language.getProperty("MES_DimmerPane.cb_dimmValue.50"));
		dimmValueBox.addItem(language.getProperty("MES_DimmerPane.cb_dimmValue.75"));
		dimmValueBox.addItem(language.getProperty("MES_DimmerPane.cb_dimmValue.100"));
		controlPanel.add(dimmValueBox);

		// Blink duration box for the "blink" action: indices 0 to 3 send activity states 1, 3, 5
		// and 10.
		identBox = new JComboBox<String>();
		identBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_ident.Tooltip"));
		final ListCellRenderer<?> identRenderer  = identBox.getRenderer();
		if (identRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)identRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		identBox.setBounds(260, 75, 155, 20);
		identBox.addItem(language.getProperty("MES_DimmerPane.cb_ident.1"));
		identBox.addItem(language.getProperty("MES_DimmerPane.cb_ident.3"));
		identBox.addItem(language.getProperty("MES_DimmerPane.cb_ident.5"));
		identBox.addItem(language.getProperty("MES_DimmerPane.cb_ident.10"));
		controlPanel.add(identBox);

		firmwarePanel.setBounds(0,425,425,55);
		firmwareField.setBounds(315,15,100,30);

		//  Refresh enabled states when the off options change
		dawnCheck.addItemListener(this);
		// allOffCheck gets an action listener rather than an item listener, so a click runs the
		// "all_off" cascade in actionPerformed. The setSelected calls on it in updateEnabledStates
		// fire no action event and cannot loop back into the five checks.
		allOffCheck.addActionListener(this);
		windowOffCheck.addItemListener(this);
		occOffCheck.addItemListener(this);
		luxOffCheck.addItemListener(this);
		switchOffCheck.addItemListener(this);
		keyCardOffCheck.addItemListener(this);


		step1Label.setBounds(10,82,46,14);
		fromLabel.setBounds(56,58,46,14);
		toLabel.setBounds(119,58,46,14);
		luxValueLabel.setBounds(56,37,67,14);
		dimmerPercentLabel.setBounds(192,58,67,14);
		delayLabel.setBounds(368,58,52,14);
		dimDownLabel.setBounds(311,58,59,14);
		dimUpLabel.setBounds(264,58,46,14);
		rampingSpeedLabel.setBounds(264,37,99,14);

		firstCLabel.setBounds(125,90,151,14);
		secondCLabel.setBounds(125,140,151,14);
		thirdCLabel.setBounds(125,190,151,14);
		fourthCLabel.setBounds(125,240,151,14);

		// Scene channel boxes. Item index times 25 gives the stored percentage, so "--" stores 0
		// and "75%" stores 75. loadFromDevice maps 25, 50, 75 and 100 back and shows anything else
		// as "--".
		channel1PercentBox = new JComboBox<String>();
		channel1PercentBox.setBounds(305, 87, 110, 20);
		channel1PercentBox.addItem("--");
		channel1PercentBox.addItem("25%");
		channel1PercentBox.addItem("50%");
		channel1PercentBox.addItem("75%");
		channel1PercentBox.addItem("100%");
		scenePanel.add(channel1PercentBox);
		final ListCellRenderer<?> channel1PercentRenderer  = channel1PercentBox.getRenderer();
		if (channel1PercentRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)channel1PercentRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}

		channel2PercentBox = new JComboBox<String>();
		channel2PercentBox.setBounds(305, 137, 110, 20);
		channel2PercentBox.addItem("--");
		channel2PercentBox.addItem("25%");
		channel2PercentBox.addItem("50%");
		channel2PercentBox.addItem("75%");
		channel2PercentBox.addItem("100%");
		scenePanel.add(channel2PercentBox);
		final ListCellRenderer<?> channel2PercentRenderer  = channel2PercentBox.getRenderer();
		if (channel2PercentRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)channel2PercentRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}

		channel3PercentBox = new JComboBox<String>();
		channel3PercentBox.setBounds(305, 187, 110, 20);
		channel3PercentBox.addItem("--");
		channel3PercentBox.addItem("25%");
		channel3PercentBox.addItem("50%");
		channel3PercentBox.addItem("75%");
		channel3PercentBox.addItem("100%");
		scenePanel.add(channel3PercentBox);
		final ListCellRenderer<?> channel3PercentRenderer  = channel3PercentBox.getRenderer();
		if (channel3PercentRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)channel3PercentRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}

		channel4PercentBox = new JComboBox<String>();
		channel4PercentBox.setBounds(305, 237, 110, 20);
		channel4PercentBox.addItem("--");
		channel4PercentBox.addItem("25%");
		channel4PercentBox.addItem("50%");
		channel4PercentBox.addItem("75%");
		channel4PercentBox.addItem("100%");
		scenePanel.add(channel4PercentBox);
		final ListCellRenderer<?> channel4PercentRenderer  = channel4PercentBox.getRenderer();
		if (channel4PercentRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)channel4PercentRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}

		lightOnPanel.setBounds(0,145,425,46);
		lightCombo.setBounds(260, 15, 155, 20);

		// Unoccupied-off box in occPanel. Index 0 clears the setMtnOff flag and writes timer 0;
		// indices 1 to 6 set the flag and write 1, 3, 5, 10, 15 or 30.
		unOccOffBox = new JComboBox<String>();
		unOccOffBox.setToolTipText(language.getProperty("MES_DimmerPane.cb_unOccOff.Tooltip"));
		final ListCellRenderer<?> unOccOffRenderer  = unOccOffBox.getRenderer();
		if (unOccOffRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)unOccOffRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		unOccOffBox.setBounds(305, 15, 110, 20);
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.disabled"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.1"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.3"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.5"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.10"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.15"));
		unOccOffBox.addItem(language.getProperty("MES_DimmerPane.cb_unOccOff.30"));
		occPanel.add(unOccOffBox);

		occCombo.setBounds(305,46,110,20);
		unoccLabel.setBounds(170,18,141,14);
		occOnLabel.setBounds(170,48,141,14);

		triplePanel.setBounds(0,87,425,56);

		tripleCheck.setBounds(6,26,77,23);
		returnNormLabel.setBounds(140,23,154,14);
		returnNormLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		returnNormLabel.setHorizontalAlignment(4);

		// Return timer box that updateEnabledStates enables only while tripleCheck is selected and
		// the scene check is not. Index 0 writes 0 and indices 1 to 6 write 1, 3, 5, 10, 15 and
		// 30.
		trippleReturnBox = new JComboBox<String>();
		trippleReturnBox.setToolTipText(language.getProperty("MES_DimmerPane.chk_trippleReturn.Tooltip"));
		final ListCellRenderer<?> trippleReturnRenderer  = trippleReturnBox.getRenderer();
		if (trippleReturnRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)trippleReturnRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		trippleReturnBox.setBounds(305, 20, 110, 20);
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.disabled"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.1"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.3"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.5"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.10"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.15"));
		trippleReturnBox.addItem(language.getProperty("MES_DimmerPane.chk_trippleReturn.30"));
		triplePanel.add(trippleReturnBox);

		doublePanel.setBounds(0,10,425,77);

		doubleCheck.setBounds(6,45,129,23);

		// Unlike the other timer boxes, this one has no zero entry: its six items map to 1, 3, 5,
		// 10, 15 and 30, so every value it writes is at least 1.
		singleTimerBox = new JComboBox<String>();
		singleTimerBox.setToolTipText(language.getProperty("MES_DimmerPane.chk_singleTimer.Tooltip"));
		final ListCellRenderer<?> singleTimerRenderer  = singleTimerBox.getRenderer();
		if (singleTimerRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)singleTimerRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		singleTimerBox.setBounds(305, 15, 110, 20);
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.1"));
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.3"));
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.5"));
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.10"));
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.15"));
		singleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_singleTimer.30"));
		doublePanel.add(singleTimerBox);

		// Seven items mapping to 0, 1, 3, 5, 10, 15 and 30 for setDpAddTime. This box and
		// singleTimerBox are both enabled by doubleCheck in updateEnabledStates.
		doubleTimerBox = new JComboBox<String>();
		doubleTimerBox.setToolTipText(language.getProperty("MES_DimmerPane.chk_doubleTimer.Tooltip"));
		final ListCellRenderer<?> doubleTimerRenderer  = doubleTimerBox.getRenderer();
		if (doubleTimerRenderer instanceof BasicComboBoxRenderer) {
			((BasicComboBoxRenderer)doubleTimerRenderer ).setHorizontalAlignment(SwingConstants.CENTER);
		}
		doubleTimerBox.setBounds(305, 46, 110, 20);
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.disabled"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.1"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.3"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.5"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.10"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.15"));
		doubleTimerBox.addItem(language.getProperty("MES_DimmerPane.chk_doubleTimer.30"));
		doublePanel.add(doubleTimerBox);

		singlePushLabel.setBounds(140,18,154,14);
		singlePushLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		singlePushLabel.setHorizontalAlignment(4);

		doublePushLabel.setBounds(140,49,154,14);
		doublePushLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		doublePushLabel.setHorizontalAlignment(4);

		// occPanel moves from page2 to page1, and scenePanel moves from page3 to page2. Both moves
		// happen before page3 leaves the tabs, so both panels stay reachable after the removal.
		page2.remove(occPanel);
		occPanel.setBounds(0,335,425,80);
		page1.add(occPanel);

		page3.remove(scenePanel);
		scenePanel.setBounds(0,193,425,400);
		page2.add(scenePanel);
		// Tabs after page3 shift down by one index on removal, so setTitleAt(2) relabels whichever
		// tab then sits at index 2.
		tabs.remove(page3);
		tabs.setTitleAt(2, "#3");
	}

	/**
	 * Recomputes enabled states for item events from check boxes, and from radio buttons whose
	 * action command is one of the five listed. Events from any other source, including the combo
	 * boxes that register this panel, return without effect; selection and deselection are treated
	 * alike.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		//  Event from CheckBox?
		final Object comp;
		if (!((comp = event.getSource()) instanceof JCheckBox)) {
			//  Event from RadioButton?
			if (!(comp instanceof JRadioButton)) {
				return;
			}
			// For a radio button, getItem returns the button whose state changed, and its action
			// command selects the case. Every listed case only breaks out to reach
			// updateEnabledStates, and any other command returns before it.
			switch (((JRadioButton)event.getItem()).getActionCommand()) {
			case "background":
				break;
			case "percent":
				break;
			case "fixed":
				break;
			case "previous":
				break;
			case "powerfailure":
				break;
			default:
				return;
			}
		}
		//  Adjust panels
		updateEnabledStates();
	}

	/**
	 * Switches the panel to another device. With store true, the form is first written into the
	 * outgoing device; this must happen before the field is replaced, or the new device would
	 * receive the old form. The value is cast to Dimmer, so another type throws
	 * ClassCastException, and a null value leaves the form as it was.
	 */
	@Override
	public final void setDevice(final Object value,final boolean store) {
		if (store) storeToDevice();
		this.device = (Dimmer) value;
		//  Update on switching
		loadFromDevice();
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Dispatches on the action command. The on, off, dimm and blink cases call the device
		// directly and need a device set by setDevice. The up and down cases move the sensor
		// list's selected entry, and scene only reruns updateEnabledStates.
		switch (event.getActionCommand()) {
		// Copies the all-off state onto the five individual checks. Each setSelected that changes
		// a check fires an item event, so updateEnabledStates runs in between and may clear
		// allOffCheck while only some checks are set. The last change leaves all five equal to the
		// clicked state, and that final pass brings allOffCheck back in line.
		case "all_off":
			if (allOffCheck.isSelected()) {
				windowOffCheck.setSelected(true);
				occOffCheck.setSelected(true);
				luxOffCheck.setSelected(true);
				keyCardOffCheck.setSelected(true);
				switchOffCheck.setSelected(true);
			} else {
				windowOffCheck.setSelected(false);
				occOffCheck.setSelected(false);
				luxOffCheck.setSelected(false);
				keyCardOffCheck.setSelected(false);
				switchOffCheck.setSelected(false);
			}
			break;
		case "up":
			sensorList.moveUp(this.sensorList.getSelectedIndex());
			break;
		case "down":
			sensorList.moveDown(this.sensorList.getSelectedIndex());
			break;
		case "off":
			// Operation codes sent by the commands: off writes 3, on 2, dimm 4 and blink 170, the
			// last two after the activity state chosen from their box.
			device.setTstatOperation(3);
			break;
		case "dimm":
			// The activity state equals the selected index. With no selection (index -1), no state
			// is written, yet operation 4 is still sent with whatever activity state the device
			// already holds.
			switch (dimmValueBox.getSelectedIndex()) {
			case 0:
				device.setActivityState(0);
				break;
			case 1:
				device.setActivityState(1);
				break;
			case 2:
				device.setActivityState(2);
				break;
			case 3:
				device.setActivityState(3);
				break;
			case 4:
				device.setActivityState(4);
				break;
			}
			device.setTstatOperation(4);
			break;
		case "blink":
			// Blink maps indices 0 to 3 onto activity states 1, 3, 5 and 10 before sending
			// operation 170; identBox index 2, for example, sends 5.
			switch (identBox.getSelectedIndex()) {
			case 0:
				device.setActivityState(1);
				break;
			case 1:
				device.setActivityState(3);
				break;
			case 2:
				device.setActivityState(5);
				break;
			case 3:
				device.setActivityState(10);
				break;
			}
			device.setTstatOperation(170);
			break;
		case "on":
			device.setTstatOperation(2);
			break;  
			//  Edit Scene
		case "scene":
			updateEnabledStates();
			break;
		}
	}

	/**
	 * Writes every field this panel owns into the current device, and does nothing without one.
	 * Settings whose controls are hidden get fixed values such as 0, false or 255, so a store
	 * overwrites whatever was held there before. A box whose selected index falls outside its
	 * cases leaves that device value unchanged.
	 */
	@Override
	public final void storeToDevice() {
		if (device != null) {
			// The on timer and both ramp speeds are written as 0 on every store.
			device.setOnTimer(0);
			switch (offTimerBox.getSelectedIndex()) {
			case 0:
				device.setOffTimer(0);
				break;
			case 1:
				device.setOffTimer(1);
				break;
			case 2:
				device.setOffTimer(3);
				break;
			case 3:
				device.setOffTimer(5);
				break;
			case 4:
				device.setOffTimer(10);
				break;
			case 5:
				device.setOffTimer(15);
				break;
			case 6:
				device.setOffTimer(30);
				break;
			}
			device.setRampUpSpeed(0);
			device.setRampDownSpeed(0);

			// Shifted table: index 0 writes 1, not 0, because this box has no zero entry, and
			// index 5 writes 30.
			switch (singleTimerBox.getSelectedIndex()) {
			case 0:
				device.setDpOffTimer(1);
				break;
			case 1:
				device.setDpOffTimer(3);
				break;
			case 2:
				device.setDpOffTimer(5);
				break;
			case 3:
				device.setDpOffTimer(10);
				break;
			case 4:
				device.setDpOffTimer(15);
				break;
			case 5:
				device.setDpOffTimer(30);
				break;
			}

			switch (doubleTimerBox.getSelectedIndex()) {
			case 0:
				device.setDpAddTime(0);
				break;
			case 1:
				device.setDpAddTime(1);
				break;
			case 2:
				device.setDpAddTime(3);
				break;
			case 3:
				device.setDpAddTime(5);
				break;
			case 4:
				device.setDpAddTime(10);
				break;
			case 5:
				device.setDpAddTime(15);
				break;
			case 6:
				device.setDpAddTime(30);
				break;
			}

			// Index n writes n * 0.5 volts, so index 3 writes 1.5. loadFromDevice reads this back by
			// its Double.toString text.
			switch (zeroVoltOffsetBox.getSelectedIndex()) {
			case 0:
				device.setZeroVoltOffset(0.0);
				break;
			case 1:
				device.setZeroVoltOffset(0.5);
				break;
			case 2:
				device.setZeroVoltOffset(1.0);
				break;
			case 3:
				device.setZeroVoltOffset(1.5);
				break;
			case 4:
				device.setZeroVoltOffset(2.0);
				break;
			case 5:
				device.setZeroVoltOffset(2.5);
				break;
			case 6:
				device.setZeroVoltOffset(3.0);
				break;
			}

			switch (tenVoltOffsetBox.getSelectedIndex()) {
			case 0:
				device.setTenVoltOffset(0.0);
				break;
			case 1:
				device.setTenVoltOffset(0.5);
				break;
			case 2:
				device.setTenVoltOffset(1.0);
				break;
			case 3:
				device.setTenVoltOffset(1.5);
				break;
			case 4:
				device.setTenVoltOffset(2.0);
				break;
			case 5:
				device.setTenVoltOffset(2.5);
				break;
			case 6:
				device.setTenVoltOffset(3.0);
				break;
			}

			switch (trippleReturnBox.getSelectedIndex()) {
			case 0:
				device.setTcReturnTimer(0);
				break;
			case 1:
				device.setTcReturnTimer(1);
				break;
			case 2:
				device.setTcReturnTimer(3);
				break;
			case 3:
				device.setTcReturnTimer(5);
				break;
			case 4:
				device.setTcReturnTimer(10);
				break;
			case 5:
				device.setTcReturnTimer(15);
				break;
			case 6:
				device.setTcReturnTimer(30);
				break;
			}

			// Two device fields come from one box: index 0 clears setMtnOff and stores timer 0,
			// while index 4, for example, sets it and stores 10. loadFromDevice later forces index
			// 0 whenever isMtnOff is false, whatever the timer.
			switch (unOccOffBox.getSelectedIndex()) {
			case 0:
				device.setMtnOff(false);
				device.setMtnSensorOffTimer(0);
				break;
			case 1:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(1);
				break;
			case 2:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(3);
				break;
			case 3:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(5);
				break;
			case 4:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(10);
				break;
			case 5:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(15);
				break;
			case 6:
				device.setMtnOff(true);
				device.setMtnSensorOffTimer(30);
				break;
			}

			// Ramp indices 0 to 3 write 3, 5, 10 or 15.
			switch (rampTimeBox.getSelectedIndex()) {
			case 0:
				device.setManualRamp(3);
				break;
			case 1:
				device.setManualRamp(5);
				break;
			case 2:
				device.setManualRamp(10);
				break;
			case 3:
				device.setManualRamp(15);
				break;
			}

			// This false is overwritten further down by dawnCheck's state, so the check box
			// decides the stored value.
			device.setDwnCtrl(false);
			device.setUnoccDimmValue(0);
			// The five S1 to S5 groups have no visible control in this panel and are zeroed on
			// every store.
			device.setS1Delay(0);
			device.setS1From(0);
			device.setS1Percentage(0);
			device.setS1RsDown(0);
			device.setS1RsUp(0);
			device.setS1To(0);
			device.setS2Delay(0);
			device.setS2From(0);
			device.setS2Percentage(0);
			device.setS2RsDown(0);
			device.setS2RsUp(0);
			device.setS2To(0);
			device.setS3Delay(0);
			device.setS3From(0);
			device.setS3Percentage(0);
			device.setS3RsDown(0);
			device.setS3RsUp(0);
			device.setS3To(0);
			device.setS4Delay(0);
			device.setS4From(0);
			device.setS4Percentage(0);
			device.setS4RsDown(0);
			device.setS4RsUp(0);
			device.setS4To(0);
			device.setS5Delay(0);
			device.setS5From(0);
			device.setS5Percentage(0);
			device.setS5RsDown(0);
			device.setS5RsUp(0);
			device.setS5To(0);

			// setSensorType, setChannel and setReceptOperation get 0. The on flags and setSwitchOn
			// get false, while the off flags below copy their check boxes.
			device.setSensorType(0);
			device.setChannel(0);
			device.setReceptOperation(0);

			device.setKeycardOn(false);
			device.setWdwSensorOn(false);
			device.setOccSensorOn(false);
			device.setLuxSensorOn(false);
			device.setAllOn(false);

			device.setSwitchOn(false);
			// setAllOff takes allOffCheck as shown. updateEnabledStates sets that check to the AND
			// of the five other off checks, so after it runs the flag is true only when all five
			// are.
			device.setKeycardOff(keyCardOffCheck.isSelected());
			device.setLuxSensorOff(luxOffCheck.isSelected());
			device.setOccSensorOff(occOffCheck.isSelected());
			device.setWdwSensorOff(windowOffCheck.isSelected());
			device.setAllOff(allOffCheck.isSelected());
			device.setSwitchOff(switchOffCheck.isSelected());

			device.setDwnCtrl(dawnCheck.isSelected());
			device.setRevOp(false);
			device.setIgnoreOnOff(false);

			device.setDoublePush(doubleCheck.isSelected());
			device.setCmdAck(false);

			device.setTripleClick(tripleCheck.isSelected());

			// occCombo index 0 clears setMtnAutoOn and index 1 sets it; loadFromDevice maps it
			// back the same way.
			switch (occCombo.getSelectedIndex()) {
			case 0:
				device.setMtnAutoOn(false);
				break;
			case 1:
				device.setMtnAutoOn(true);
				break;
			}

			// The repeater index is written as the device value itself, and loadFromDevice selects
			// it back as an index. The stored value must therefore lie within repeaterCombo's item
			// range for loading to succeed.
			device.setRepeater(this.repeaterCombo.getSelectedIndex());
			// Index 0 of powerFailureCombo means power-failure on. loadFromDevice uses the same
			// convention.
			device.setPowerFailureOn(this.powerFailureCombo.getSelectedIndex()==0);

			// The power failure value is fixed at 0; only the on or off choice above is stored.
			device.setPowerFailureValue(0);

			// Index to light value: 50, 75, 85, 100, 170, 187. loadFromDevice maps any unlisted
			// value to index 5.
			switch (lightCombo.getSelectedIndex()) {
			case 0:
				device.setLightOnValue(50);
				break;
			case 1:
				device.setLightOnValue(75);
				break;
			case 2:
				device.setLightOnValue(85);
				break;
			case 3:
				device.setLightOnValue(100);
				break;
			case 4:
				device.setLightOnValue(170);
				break;
			case 5:
				device.setLightOnValue(187);
				break;
			}

			// Scene channels, the inverse of loadFromDevice: "--", 25, 50, 75 or 100 percent stores
			// 0 to 100 as the Advanced page does; a cleared scene check stores 255 in all four.
			JComboBox<?>[] percentBoxes = { channel1PercentBox, channel2PercentBox, channel3PercentBox, channel4PercentBox };
			int[] scene = new int[4];
			for (int i = 0; i < 4; i++) {
				// Example: with sceneCheck selected and box indices 0, 2, 3 and 4, this stores 0,
				// 50, 75 and 100. Math.max turns a missing selection (-1) into 0.
				scene[i] = sceneCheck.isSelected() ? Math.max(0, percentBoxes[i].getSelectedIndex()) * 25 : 255;
			}
			device.setScene1Value(scene[0]);
			device.setScene2Value(scene[1]);
			device.setScene3Value(scene[2]);
			device.setScene4Value(scene[3]);

			// Stores the sensors of the list.
			device.setLearnedDevices(sensorList.getSensors());
		}
	}

	@Override
	public final void loadFromDevice() {


		// Without a device, the whole form keeps its previous contents.
		if (device != null) {
			// A device whose getEnoceanID is -1 gets a disabled sensor list: drops are refused, no
			// profiles are offered and the move buttons are off. Otherwise the list is bound to
			// the device and takes its profiles.
			if (device.getEnoceanID() != -1L) {
				sensorList.setSmartDevice(device);
				this.sensorScroll.setEnabled(true);
				sensorList.setDropEnabled(true);

				sensorList.setSupportedProfiles(device.getProfiles());

				upButton.setEnabled(true);
				downButton.setEnabled(true);
			} else {
				this.sensorScroll.setEnabled(false);
				sensorList.setDropEnabled(false);
				sensorList.setSupportedProfiles(new String[0]);

				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}

			// Inverse of the off timer table. A stored value outside 1, 3, 5, 10, 15 and 30 shows
			// as index 0, so storing again writes 0.
			switch (device.getOffTimer()) {
			case 1:
				offTimerBox.setSelectedIndex(1);
				break;
			case 3:
				offTimerBox.setSelectedIndex(2);
				break;
			case 5:
				offTimerBox.setSelectedIndex(3);
				break;
			case 10:
				offTimerBox.setSelectedIndex(4);
				break;
			case 15:
				offTimerBox.setSelectedIndex(5);
				break;
			case 30:
				offTimerBox.setSelectedIndex(6);
				break;
			default:
				offTimerBox.setSelectedIndex(0);
				break;
			}

			// Values 0, 1, 3, 5, 10 and 30 select their own index. 15 has no case and, like any
			// unlisted value, lands on the default index 5, which stores back as 15. A stored 7
			// would therefore come back as 15.
			switch (device.getDpAddTime()) {
			case 0:
				doubleTimerBox.setSelectedIndex(0);
				break;
			case 1:
				doubleTimerBox.setSelectedIndex(1);
				break;
			case 3:
				doubleTimerBox.setSelectedIndex(2);
				break;
			case 5:
				doubleTimerBox.setSelectedIndex(3);
				break;
			case 10:
				doubleTimerBox.setSelectedIndex(4);
				break;
			case 30:
				doubleTimerBox.setSelectedIndex(6);
				break;
			default:
				doubleTimerBox.setSelectedIndex(5);
				break;
			}


			// Shifted table as in storeToDevice. Any value other than 1, 3, 5, 10 or 30, 15 included,
			// selects index 4.
			switch (device.getDpOffTimer()) {
			case 1:
				singleTimerBox.setSelectedIndex(0);
				break;
			case 3:
				singleTimerBox.setSelectedIndex(1);
				break;
			case 5:
				singleTimerBox.setSelectedIndex(2);
				break;
			case 10:
				singleTimerBox.setSelectedIndex(3);
				break;
			case 30:
				singleTimerBox.setSelectedIndex(5);
				break;
			default:
				singleTimerBox.setSelectedIndex(4);
				break;
			}

			// Matching goes through the Double.toString text, so only exact halves from 0.5 to 3.0
			// find a case. For example, 1.5 gives "1.5" and index 3, while 0.0, -0.0 or 0.7 fall
			// to index 0, which stores 0.0.
			switch (Double.toString(device.getZeroVoltOffset())) {
			case "0.5":
				zeroVoltOffsetBox.setSelectedIndex(1);
				break;
			case "1.0":
				zeroVoltOffsetBox.setSelectedIndex(2);
				break;
			case "1.5":
				zeroVoltOffsetBox.setSelectedIndex(3);
				break;
			case "2.0":
				zeroVoltOffsetBox.setSelectedIndex(4);
				break;
			case "2.5":
				zeroVoltOffsetBox.setSelectedIndex(5);
				break;
			case "3.0":
				zeroVoltOffsetBox.setSelectedIndex(6);
				break;
			default:
				zeroVoltOffsetBox.setSelectedIndex(0);
				break;
			}

			switch (Double.toString(device.getTenVoltOffset())) {
			case "0.5":
				tenVoltOffsetBox.setSelectedIndex(1);
				break;
			case "1.0":
				tenVoltOffsetBox.setSelectedIndex(2);
				break;
			case "1.5":
				tenVoltOffsetBox.setSelectedIndex(3);
				break;
			case "2.0":
				tenVoltOffsetBox.setSelectedIndex(4);
				break;
			case "2.5":
				tenVoltOffsetBox.setSelectedIndex(5);
				break;
			case "3.0":
				tenVoltOffsetBox.setSelectedIndex(6);
				break;
			default:
				tenVoltOffsetBox.setSelectedIndex(0);
				break;
			}

			// Unlisted return timer values, 0 included, select index 0, which stores 0.
			switch (device.getTcReturnTimer()) {
			case 1:
				trippleReturnBox.setSelectedIndex(1);
				break;
			case 3:
				trippleReturnBox.setSelectedIndex(2);
				break;
			case 5:
				trippleReturnBox.setSelectedIndex(3);
				break;
			case 10:
				trippleReturnBox.setSelectedIndex(4);
				break;
			case 15:
				trippleReturnBox.setSelectedIndex(5);
				break;
			case 30:
				trippleReturnBox.setSelectedIndex(6);
				break;
			default:
				trippleReturnBox.setSelectedIndex(0);
				break;
			}

			// Light values 50, 75, 85, 100 and 170 select indices 0 to 4; 187 and every other
			// value select index 5, which stores 187.
			switch (device.getLightOnValue()) {
			case 50:
				lightCombo.setSelectedIndex(0);
				break;
			case 75:
				lightCombo.setSelectedIndex(1);
				break;
			case 85:
				lightCombo.setSelectedIndex(2);
				break;
			case 100:
				lightCombo.setSelectedIndex(3);
				break;
			case 170:
				lightCombo.setSelectedIndex(4);
				break;
			default:
				lightCombo.setSelectedIndex(5);
				break;
			}

			switch (device.getMtnSensorOffTimer()) {
			case 1:
				unOccOffBox.setSelectedIndex(1);
				break;
			case 3:
				unOccOffBox.setSelectedIndex(2);
				break;
			case 5:
				unOccOffBox.setSelectedIndex(3);
				break;
			case 10:
				unOccOffBox.setSelectedIndex(4);
				break;
			case 15:
				unOccOffBox.setSelectedIndex(5);
				break;
			case 30:
				unOccOffBox.setSelectedIndex(6);
				break;
			default:
				unOccOffBox.setSelectedIndex(0);
				break;
			}

			// The timer is matched first, then overridden: if isMtnOff is false, the box shows
			// index 0 even when a timer of, say, 10 is stored, and the next store writes timer 0.
			if (!device.isMtnOff()){
				unOccOffBox.setSelectedIndex(0);
			}

			// Ramp values 3, 10 and 15 have cases; 5 and every unlisted value select index 1,
			// which stores 5.
			switch (device.getManualRamp()) {
			case 3:
				rampTimeBox.setSelectedIndex(0);
				break;
			case 10:
				rampTimeBox.setSelectedIndex(2);
				break;
			case 15:
				rampTimeBox.setSelectedIndex(3);
				break;
			default:
				rampTimeBox.setSelectedIndex(1);
				break;
			}

			// The scene counts as unused only when all four values are 255. Mixed input such as
			// 50, 255, 255, 255 turns the check on and shows 50%, "--", "--", "--", and a later
			// store writes 50, 0, 0, 0.
			if ((device.getScene1Value() == 255)&&(device.getScene2Value() == 255)&&(device.getScene3Value() == 255)&&(device.getScene4Value() == 255)) {
				sceneCheck.setSelected(false);
				channel1PercentBox.setSelectedIndex(0);
				channel2PercentBox.setSelectedIndex(0);
				channel3PercentBox.setSelectedIndex(0);
				channel4PercentBox.setSelectedIndex(0);
				channel1PercentBox.setEnabled(false);
				channel2PercentBox.setEnabled(false);
				channel3PercentBox.setEnabled(false);
				channel4PercentBox.setEnabled(false);
			} else{
				sceneCheck.setSelected(true);
				channel1PercentBox.setEnabled(true);
				channel2PercentBox.setEnabled(true);
				channel3PercentBox.setEnabled(true);
				channel4PercentBox.setEnabled(true);
				// Values other than 25, 50, 75 and 100, including 0 and a single 255, show as
				// "--".
				switch (device.getScene1Value()) {
				case 25:
					channel1PercentBox.setSelectedIndex(1);
					break;
				case 50:
					channel1PercentBox.setSelectedIndex(2);
					break;
				case 75:
					channel1PercentBox.setSelectedIndex(3);
					break;
				case 100:
					channel1PercentBox.setSelectedIndex(4);
					break;
				default:
					channel1PercentBox.setSelectedIndex(0);
					break;
				}

				switch (device.getScene2Value()) {
				case 25:
					channel2PercentBox.setSelectedIndex(1);
					break;
				case 50:
					channel2PercentBox.setSelectedIndex(2);
					break;
				case 75:
					channel2PercentBox.setSelectedIndex(3);
					break;
				case 100:
					channel2PercentBox.setSelectedIndex(4);
					break;
				default:
					channel2PercentBox.setSelectedIndex(0);
					break;
				}

				switch (device.getScene3Value()) {
				case 25:
					channel3PercentBox.setSelectedIndex(1);
					break;
				case 50:
					channel3PercentBox.setSelectedIndex(2);
					break;
				case 75:
					channel3PercentBox.setSelectedIndex(3);
					break;
				case 100:
					channel3PercentBox.setSelectedIndex(4);
					break;
				default:
					channel3PercentBox.setSelectedIndex(0);
					break;
				}

				switch (device.getScene4Value()) {
				case 25:
					channel4PercentBox.setSelectedIndex(1);
					break;
				case 50:
					channel4PercentBox.setSelectedIndex(2);
					break;
				case 75:
					channel4PercentBox.setSelectedIndex(3);
					break;
				case 100:
					channel4PercentBox.setSelectedIndex(4);
					break;
				default:
					channel4PercentBox.setSelectedIndex(0);
					break;
				}
			}

			// Each setSelected that changes an off check or dawnCheck fires an item event and
			// reruns updateEnabledStates, which rewrites allOffCheck from the five individual
			// checks. The value loaded from isAllOff is therefore replaced by that derived state,
			// and the call at the end of this method settles it.
			keyCardOffCheck.setSelected(device.isKeycardOff());
			dawnCheck.setSelected(device.isDwnCtrl());
			allOffCheck.setSelected(device.isAllOff());
			windowOffCheck.setSelected(device.isWdwSensorOff());
			occOffCheck.setSelected(device.isOccSensorOff());
			luxOffCheck.setSelected(device.isLuxSensorOff());
			switchOffCheck.setSelected(device.isSwitchOff());
			doubleCheck.setSelected(device.isDoublePush());
			tripleCheck.setSelected(device.isTripleClick());

			// isMtnAutoOn true selects occCombo index 1 and false selects index 0, matching
			// storeToDevice.
			if (device.isMtnAutoOn()){
				occCombo.setSelectedIndex(1);
			} else {
				occCombo.setSelectedIndex(0);
			}

			// The stored repeater value is used as the index; JComboBox.setSelectedIndex throws
			// IllegalArgumentException for a value below -1, or at or beyond the item count.
			repeaterCombo.setSelectedIndex(device.getRepeater());

			// Power failure on selects index 0 and off selects index 1, the convention that
			// storeToDevice reads back.
			if (device.isPowerFailureOn()){
				powerFailureCombo.setSelectedIndex(0);
			} else {
				powerFailureCombo.setSelectedIndex(1);
			}

			sensorList.setSensors(device.getLearnedDevices());

			// Runs once more after every control is filled, so enabled states and allOffCheck
			// match the loaded values.
			updateEnabledStates();
		}
	}

	//------------------------------------------------------------------------------------------------

	private void updateEnabledStates() {
		// Recomputes which controls are enabled from the current selections and rewrites
		// allOffCheck; it reads and writes only controls, never the device.
		offTimerBox.setEnabled(true);
		allOffCheck.setEnabled(true);
		windowOffCheck.setEnabled(true);
		occOffCheck.setEnabled(true);
		luxOffCheck.setEnabled(true);
		keyCardOffCheck.setEnabled(true);
		switchOffCheck.setEnabled(true);
		dawnCheck.setEnabled(true);


		// With a scene active, the double and triple checks are disabled and the channel boxes
		// enabled. singleTimerBox, doubleTimerBox and trippleReturnBox keep whatever enabled state
		// they already had.
		if (sceneCheck.isSelected()) {
			doubleCheck.setEnabled(false);
			tripleCheck.setEnabled(false);

			channel1PercentBox.setEnabled(true);
			channel2PercentBox.setEnabled(true);
			channel3PercentBox.setEnabled(true);
			channel4PercentBox.setEnabled(true);
		} else {
			doubleCheck.setEnabled(true);
			tripleCheck.setEnabled(true);

			channel1PercentBox.setEnabled(false);
			channel2PercentBox.setEnabled(false);
			channel3PercentBox.setEnabled(false);
			channel4PercentBox.setEnabled(false);

			// Outside scene mode, the timer boxes follow their checks: doubleCheck enables the
			// single and double timer boxes, and tripleCheck enables the return box.
			if (doubleCheck.isSelected()) {
				singleTimerBox.setEnabled(true);
				doubleTimerBox.setEnabled(true);
			} else {
				singleTimerBox.setEnabled(false);
				doubleTimerBox.setEnabled(false);
			}

			if (tripleCheck.isSelected()) {
				trippleReturnBox.setEnabled(true);
			} else {
				trippleReturnBox.setEnabled(false);
			}
		}
		// These four boxes are enabled whatever the scene and check states.
		lightCombo.setEnabled(true);
		unOccOffBox.setEnabled(true);
		occCombo.setEnabled(true);
		rampTimeBox.setEnabled(true);

		// allOffCheck becomes true only when all five individual off checks are selected.
		// setSelected here fires no action event, so it does not run the all_off cascade back onto
		// them.
		if (windowOffCheck.isSelected() && occOffCheck.isSelected() && luxOffCheck.isSelected() && keyCardOffCheck.isSelected() && switchOffCheck.isSelected()) {
			allOffCheck.setSelected(true);
		} else {
			allOffCheck.setSelected(false);
		}
	}
}
