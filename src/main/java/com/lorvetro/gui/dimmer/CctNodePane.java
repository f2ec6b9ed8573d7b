/*
 * Builds a tabbed Swing editor for one CctNode, with tabs for generic settings, three unoccupied
 * steps, four scenes, a dimming-rule table and learned sensors. Widgets sit in null-layout panels
 * at fixed coordinates set by addRow and addPair. The node is held in a static field, so all
 * instances share it. setDevice can first write the widgets into the previous node, then switches
 * and reloads. Each method that reads or writes the node does nothing while it is null.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.CctNode;
import com.lorvetro.device.relay.DaliLightSettings;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.CctNodeTableModel;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Page of slot 32: the CCT node. Generic settings, the three unoccupied steps, the four scenes,
 * the dimming table (CctNodeTableModel) and the learned sensors. loadFromDevice copies node to
 * widgets, storeToDevice copies widgets back to the node.
 */
public class CctNodePane implements TabbedSettingsView, ActionListener {
	/**
	 * Static and reloaded in clearSelection. Labels built in the constructor keep the text they
	 * got at construction.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Static, so every instance of this pane shares one node, and clearSelection on any instance
	 * clears it for all.
	 */
	protected static CctNode device = null;

	protected JTabbedPane tabbedPane;
	private JTextField locationField;
	private JCheckBox occAutoOnCheck;
	private JCheckBox fixedCctCheck;
	private JComboBox<String> powerFailCombo;
	private JComboBox<String> curveCombo;
	private JSpinner lightOnSpinner, cctOnSpinner, rampingSpinner, overrideSpinner, rangeMinSpinner, rangeMaxSpinner;
	/** per unoccupied step: timer, dim value, CCT value */
	private JSpinner[] unoccTimer = new JSpinner[3], unoccDim = new JSpinner[3], unoccCct = new JSpinner[3];
	/**
	 * Index i of each array belongs to unoccupied step i, matching the getters and setters
	 * numbered i + 1.
	 */
	private JCheckBox[] unoccDimAct = new JCheckBox[3], unoccCctAct = new JCheckBox[3];
	/** per scene: dim value, CCT value */
	private JSpinner[] sceneDim = new JSpinner[4], sceneCct = new JSpinner[4];
	/**
	 * Index i is scene i + 1. The dim check box is labelled with that number.
	 */
	private JCheckBox[] sceneDimAct = new JCheckBox[4], sceneCctAct = new JCheckBox[4];
	private CctNodeTableModel tableModel;
	private JTable table;
	private SensorList sensorList;

	/**
	 * Tabs are added in this order: generic, unoccupied, scenes, dimming table, sensors.
	 */
	public CctNodePane() {
		tabbedPane = new JTabbedPane();

		// generic
		JPanel generic = new JPanel(null);
		tabbedPane.addTab(language.getProperty("MES_NodePane.genericPane.Title"), generic);
		locationField = new JTextField();
		locationField.setBorder(new TitledBorder(language.getProperty("MES_BEGPane.PanelLocation")));
		locationField.setBounds(5, 5, 420, 45);
		generic.add(locationField);
		occAutoOnCheck = new JCheckBox(language.getProperty("MES_NodePane.genericPane.functionPane.cb_OCCautoOn.Title"));
		occAutoOnCheck.setBounds(10, 55, 410, 24);
		generic.add(occAutoOnCheck);
		powerFailCombo = new JComboBox<String>();
		// Three entries. loadFromDevice clamps the stored value into 0–2 so the index always
		// exists.
		for (int i = 0; i < 3; i++)
			powerFailCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.powerLossPane.combo_PowerLoss." + i));
		addRow(generic, "MES_NodePane.dimmerPane.powerLossPane.Title", powerFailCombo, 85);
		curveCombo = new JComboBox<String>();
		curveCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.curvePane.rBtnLinear"));
		curveCombo.addItem(language.getProperty("MES_NodePane.dimmerPane.curvePane.rBtnLogarithmic"));
		addRow(generic, "MES_NodePane.dimmerPane.curvePane.Title", curveCombo, 115);
		// The on value and the range limits span 0–254, while ramping and the override timer span
		// 0–255.
		lightOnSpinner = addRow(generic, "MES_NodePane.dimmerPane.lightValuePane.lbl_onValue", spinner(0, 254), 145);
		rampingSpinner = addRow(generic, "MES_NodePane.dimmerPane.rampingPane.Title", spinner(0, 255), 175);
		overrideSpinner = addRow(generic, "MES_NodePane.dimmerPane.FeaturePane.lbl_OCCOverride", spinner(0, 255), 205);
		rangeMinSpinner = addRow(generic, "MES_NodePane.dimmerPane.rangePane.lbl_min", spinner(0, 254), 235);
		rangeMaxSpinner = addRow(generic, "MES_NodePane.dimmerPane.rangePane.lbl_max", spinner(0, 254), 265);
		fixedCctCheck = new JCheckBox("CCT");
		fixedCctCheck.setBounds(10, 295, 200, 24);
		generic.add(fixedCctCheck);
		// CCT spinners span 2000–10000. loadFromDevice raises stored values below 2000 to 2000.
		cctOnSpinner = spinner(2000, 10000);
		cctOnSpinner.setBounds(220, 295, 200, 24);
		generic.add(cctOnSpinner);
		JButton identButton = new JButton(language.getProperty("MES_NodePane.genericPane.controlPane.btn_ident.Title"));
		identButton.setToolTipText(language.getProperty("MES_NodePane.genericPane.controlPane.btn_ident.Tooltip"));
		identButton.setActionCommand("ident");
		identButton.addActionListener(this);
		identButton.setBounds(10, 330, 150, 28);
		generic.add(identButton);

		// unoccupied steps and scenes: one row per step, "dim" and "CCT" each with its check box
		JPanel unocc = new JPanel(null);
		tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.lightValuePane.lbl_unoccValue"), unocc);
		// Step i puts its timer row at y = 10 + 100·i and its dim/CCT pair 30 below. Step 2, for
		// example, uses 210 and 240.
		for (int i = 0; i < 3; i++) {
			// A null key adds no label, so only the spinner is placed at x = 220.
			unoccTimer[i] = addRow(unocc, null, spinner(0, 255), 10 + i * 100);
			unoccDimAct[i] = new JCheckBox();
			// Dim values here span 0–100, not the 0–254 of the generic tab.
			unoccDim[i] = spinner(0, 100);
			unoccCctAct[i] = new JCheckBox("CCT");
			unoccCct[i] = spinner(2000, 10000);
			addPair(unocc, unoccDimAct[i], unoccDim[i], unoccCctAct[i], unoccCct[i], 40 + i * 100);
		}
		JPanel scenes = new JPanel(null);
		tabbedPane.addTab(language.getProperty("MES_NodePane.scenesPane.Title"), scenes);
		// Scene rows sit at y = 10 + 40·i, which gives 10, 50, 90 and 130.
		for (int i = 0; i < 4; i++) {
			sceneDimAct[i] = new JCheckBox(String.valueOf(i + 1));
			sceneDim[i] = spinner(0, 100);
			sceneCctAct[i] = new JCheckBox("CCT");
			sceneCct[i] = spinner(2000, 10000);
			addPair(scenes, sceneDimAct[i], sceneDim[i], sceneCctAct[i], sceneCct[i], 10 + i * 40);
		}

		// dimming table
		JPanel tablePanel = new JPanel(new BorderLayout());
		tabbedPane.addTab(language.getProperty("MES_NodePane.dimmerPane.Title"), tablePanel);
		tableModel = new CctNodeTableModel();
		table = new JTable(tableModel);
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel tableButtons = new JPanel();
		// Both buttons send their command string to actionPerformed: "+" sends "add" and "-" sends
		// "remove".
		for (String cmd : new String[] { "add", "remove" }) {
			JButton button = new JButton(cmd.equals("add") ? "+" : "-");
			button.setActionCommand(cmd);
			button.addActionListener(this);
			tableButtons.add(button);
		}
		tablePanel.add(tableButtons, BorderLayout.SOUTH);

		// sensors
		sensorList = new SensorList(115);
		JPanel sensorPanel = new JPanel(new BorderLayout());
		sensorPanel.add(sensorList.getScrollPane(), BorderLayout.CENTER);
		tabbedPane.addTab(language.getProperty("MES_NodePane.lbl_Sensors"), sensorPanel);
	}

	/**
	 * The model starts at min and steps by 1, so spinner(2000, 10000) shows 2000 until a value is
	 * set.
	 */
	private static JSpinner spinner(int min, int max) {
		return new JSpinner(new SpinnerNumberModel(min, min, max, 1));
	}

	/**
	 * The label goes at x = 10 and the component at x = 220, each 200 wide and 24 high. The
	 * component is returned with its own type so callers can keep it in a typed field.
	 */
	private static <T extends javax.swing.JComponent> T addRow(JPanel panel, String key, T component, int y) {
		if (key != null) {
			JLabel label = new JLabel(language.getProperty(key));
			label.setBounds(10, y, 200, 24);
			panel.add(label);
		}
		component.setBounds(220, y, 200, 24);
		panel.add(component);
		return component;
	}

	/**
	 * Positions on one row: dim check at x = 10, dim spinner at 95, CCT check at 220, CCT spinner
	 * at 305 (115 wide, ending at 420).
	 */
	private static void addPair(JPanel panel, JCheckBox dimCheck, JSpinner dim, JCheckBox cctCheck, JSpinner cct, int y) {
		dimCheck.setBounds(10, y, 80, 24);
		dim.setBounds(95, y, 90, 24);
		cctCheck.setBounds(220, y, 80, 24);
		cct.setBounds(305, y, 115, 24);
		panel.add(dimCheck);
		panel.add(dim);
		panel.add(cctCheck);
		panel.add(cct);
	}

	/**
	 * The cast holds because every model here is built from int arguments, so its values are
	 * Integers.
	 */
	private static int value(JSpinner spinner) {
		return (Integer) spinner.getValue();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		switch (e.getActionCommand()) {
		case "ident":
			if (device != null) {
				// The activity state is set before the operation code, so the node already holds
				// the state when the operation is set.
				device.setActivityState(5);
				device.setTstatOperation(0xAA);
			}
			break;
		case "add":
			// A new row is from 0, to 0, dim 0, CCT off, CCT 2000, ramping 0, in the column order
			// that storeToDevice reads.
			tableModel.addRow(new Object[] { 0, 0, 0, false, 2000, 0 });
			break;
		case "remove":
			// With no selection getSelectedRow returns -1 and nothing is removed. With several
			// rows selected, only the first is removed.
			if (table.getSelectedRow() >= 0)
				tableModel.removeRow(table.getSelectedRow());
			break;
		}
	}

	@Override
	public final void storeToDevice() {
		if (device == null)
			return;
		// Commits a cell still being typed into the model. Without this, the rule loop below would
		// read that cell's old value.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		device.setLocation(locationField.getText());
		device.setOccAutoOn(occAutoOnCheck.isSelected());
		// Both combos are stored as their selected index.
		device.setPowerFail(powerFailCombo.getSelectedIndex());
		device.setDimmingCurve(curveCombo.getSelectedIndex());
		device.setLightOnValue(value(lightOnSpinner));
		device.setRampingSpeed(value(rampingSpinner));
		device.setOccOverrideTimer(value(overrideSpinner));
		device.setRangeMin(value(rangeMinSpinner));
		device.setRangeMax(value(rangeMaxSpinner));
		device.setFixedCCTOnValue(fixedCctCheck.isSelected());
		device.setCctOnValue(value(cctOnSpinner));
		device.setUnoccTimer1(value(unoccTimer[0]));
		device.setUnoccTimer2(value(unoccTimer[1]));
		device.setUnoccTimer3(value(unoccTimer[2]));
		device.setUnoccDimAct1(unoccDimAct[0].isSelected());
		device.setUnoccDimAct2(unoccDimAct[1].isSelected());
		device.setUnoccDimAct3(unoccDimAct[2].isSelected());
		device.setUnoccDimValue1(value(unoccDim[0]));
		device.setUnoccDimValue2(value(unoccDim[1]));
		device.setUnoccDimValue3(value(unoccDim[2]));
		device.setUnoccCctAct1(unoccCctAct[0].isSelected());
		device.setUnoccCctAct2(unoccCctAct[1].isSelected());
		device.setUnoccCctAct3(unoccCctAct[2].isSelected());
		device.setUnoccCctValue1(value(unoccCct[0]));
		device.setUnoccCctValue2(value(unoccCct[1]));
		device.setUnoccCctValue3(value(unoccCct[2]));
		device.setScene1DimActive(sceneDimAct[0].isSelected());
		device.setScene2DimActive(sceneDimAct[1].isSelected());
		device.setScene3DimActive(sceneDimAct[2].isSelected());
		device.setScene4DimActive(sceneDimAct[3].isSelected());
		device.setScene1DimValue(value(sceneDim[0]));
		device.setScene2DimValue(value(sceneDim[1]));
		device.setScene3DimValue(value(sceneDim[2]));
		device.setScene4DimValue(value(sceneDim[3]));
		device.setScene1CctActive(sceneCctAct[0].isSelected());
		device.setScene2CctActive(sceneCctAct[1].isSelected());
		device.setScene3CctActive(sceneCctAct[2].isSelected());
		device.setScene4CctActive(sceneCctAct[3].isSelected());
		device.setScene1CctValue(value(sceneCct[0]));
		device.setScene2CctValue(value(sceneCct[1]));
		device.setScene3CctValue(value(sceneCct[2]));
		device.setScene4CctValue(value(sceneCct[3]));
		// Rules are rebuilt from the table on every store. Row i becomes rule i, so removing a row
		// renumbers every rule below it.
		Vector<DaliLightSettings> rules = new Vector<DaliLightSettings>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			// Columns 0, 1, 2, 4 and 5 are integers. The column 3 boolean goes last in the
			// constructor call.
			rules.add(new DaliLightSettings(i, (Integer) tableModel.getValueAt(i, 0), (Integer) tableModel.getValueAt(i, 1),
					(Integer) tableModel.getValueAt(i, 2), (Integer) tableModel.getValueAt(i, 4),
					(Integer) tableModel.getValueAt(i, 5), (Boolean) tableModel.getValueAt(i, 3)));
		}
		device.setDimmingRules(rules);
		device.setLearnedDevices(sensorList.getSensors());
	}

	@Override
	public final void loadFromDevice() {
		if (device == null)
			return;
		locationField.setText(device.getLocation());
		occAutoOnCheck.setSelected(device.getOccAutoOn());
		// Clamps into the combo's range, so 5 shows entry 2 and -1 shows entry 0.
		powerFailCombo.setSelectedIndex(Math.max(0, Math.min(2, device.getPowerFail())));
		// Only 1 selects the second entry. Any other stored value shows the first entry, and the
		// next store writes 0.
		curveCombo.setSelectedIndex(device.getDimmingCurve() == 1 ? 1 : 0);
		lightOnSpinner.setValue(device.getLightOnValue());
		rampingSpinner.setValue(device.getRampingSpeed());
		overrideSpinner.setValue(device.getOccOverrideTimer());
		rangeMinSpinner.setValue(device.getRangeMin());
		rangeMaxSpinner.setValue(device.getRangeMax());
		fixedCctCheck.setSelected(device.isFixedCCTOnValue());
		// A stored 0 shows as 2000, and the next storeToDevice writes 2000 back.
		cctOnSpinner.setValue(Math.max(2000, device.getCctOnValue()));
		// The numbered getters are gathered into arrays so that one loop fills all three step
		// rows.
		int[] timers = { device.getUnoccTimer1(), device.getUnoccTimer2(), device.getUnoccTimer3() };
		boolean[] dimActs = { device.getUnoccDimAct1(), device.getUnoccDimAct2(), device.getUnoccDimAct3() };
		int[] dims = { device.getUnoccDimValue1(), device.getUnoccDimValue2(), device.getUnoccDimValue3() };
		boolean[] cctActs = { device.getUnoccCctAct1(), device.getUnoccCctAct2(), device.getUnoccCctAct3() };
		int[] ccts = { device.getUnoccCctValue1(), device.getUnoccCctValue2(), device.getUnoccCctValue3() };
		for (int i = 0; i < 3; i++) {
			unoccTimer[i].setValue(timers[i]);
			unoccDimAct[i].setSelected(dimActs[i]);
			unoccDim[i].setValue(dims[i]);
			unoccCctAct[i].setSelected(cctActs[i]);
			unoccCct[i].setValue(Math.max(2000, ccts[i]));
		}
		boolean[] sDimActs = { device.getScene1DimActive(), device.getScene2DimActive(), device.getScene3DimActive(), device.getScene4DimActive() };
		int[] sDims = { device.getScene1DimValue(), device.getScene2DimValue(), device.getScene3DimValue(), device.getScene4DimValue() };
		boolean[] sCctActs = { device.getScene1CctActive(), device.getScene2CctActive(), device.getScene3CctActive(), device.getScene4CctActive() };
		int[] sCcts = { device.getScene1CctValue(), device.getScene2CctValue(), device.getScene3CctValue(), device.getScene4CctValue() };
		for (int i = 0; i < 4; i++) {
			sceneDimAct[i].setSelected(sDimActs[i]);
			sceneDim[i].setValue(sDims[i]);
			sceneCctAct[i].setSelected(sCctActs[i]);
			sceneCct[i].setValue(Math.max(2000, sCcts[i]));
		}
		// Clears the previous node's rows first, so rules from two nodes are not mixed in the
		// table.
		tableModel.setRowCount(0);
		for (DaliLightSettings rule : device.getDimmingRules()) {
			tableModel.addRow(new Object[] { rule.getFrom(), rule.getTo(), rule.getDim(), rule.isUseCCT(), rule.getCct(), rule.getRampingSpeed() });
		}
		// The sensor list first gets its node and the supported profiles, then the learned
		// sensors.
		sensorList.setSmartDevice(device);
		sensorList.setSupportedProfiles(device.getProfiles());
		sensorList.setSensors(device.getLearnedDevices());
	}

	@Override
	public final void refreshList() {
		// Reloads only the sensors. Every other widget keeps any unsaved edits.
		if (device != null)
			sensorList.setSensors(device.getLearnedDevices());
	}

	@Override
	public final void setDeviceVisible(boolean argVisible) {
		if (device != null)
			device.setVisible(argVisible);
	}

	@Override
	public final void clearSelection() {
		// Only forgets the node. The widgets keep showing its values until the next setDevice.
		device = null;
		language = AirConfig.getLanguage();
	}

	@Override
	public final JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		// storeToDevice runs while device still points at the previous node, so edits go there.
		// With argStore false, they are lost on reload.
		if (argStore)
			storeToDevice();
		// A null argument makes loadFromDevice do nothing, so the old values stay visible. Any
		// object that is not a CctNode throws ClassCastException.
		device = (CctNode) argObject;
		loadFromDevice();
	}

	@Override
	public final JComboBox<String> getProfileCombo() {
		// This pane has no profile combo, so callers always get null.
		return null;
	}

	@Override
	public final JCheckBox getEnabledCheckBox() {
		// This pane has no enabled check box, so callers always get null.
		return null;
	}
}
