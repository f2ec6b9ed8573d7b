/*
 * Builds a Swing settings tab for a ten-channel sensor and copies values between its widgets and
 * one Rsb10Sensor held in a static field. setDevice is the entry point: it can first write the
 * widgets back to the current sensor, then swaps in the new one and calls loadFromDevice.
 * loadFromDevice fills the hb cycle field, the ten range boxes, the combine check box and the
 * colored energy status field. actionPerformed handles the combine check box by copying channel
 * 1's range index to channels 2 to 10 and locking them. storeToDevice reads the same widgets back
 * into the sensor, and clearSelection drops the sensor and reloads the language properties.
 */
package com.lorvetro.gui.dimmer;

import com.lorvetro.device.relay.Rsb10Sensor;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Settings tab for one Rsb10Sensor: an hb cycle field, one range box per channel (1 to 10), a
 * combine option and an energy status readout. Changes move between the widgets and the sensor
 * only through storeToDevice and loadFromDevice.
 */
public class TenChannelSensorPane implements TabbedSettingsView, ActionListener {

	private JTabbedPane tabbedPane;
	private JPanel tabPage;
	/**
	 * Loaded once when the class is initialized and shared by all instances. The constructor reads
	 * every label and tooltip from it, and clearSelection replaces it.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Static, so all instances share one sensor. Selecting or clearing in one pane changes what
	 * storeToDevice and loadFromDevice act on in every other pane.
	 */
	private static Rsb10Sensor sensor = null;
	private JPanel channelPanel;
	private JCheckBox combineCheckBox;
	private JTextField energyStatusField;
	/**
	 * Foreground and background pairs for the three energy states that loadFromDevice shows: ok,
	 * nok and na. Each instance reads them from AirConfig when it is built.
	 */
	private Color okBackground = AirConfig.getColor("mes.energy.ok.background");
	private Color okForeground = AirConfig.getColor("mes.energy.ok.foreground");
	private Color nokBackground = AirConfig.getColor("mes.energy.nok.background");
	private Color nokForeground = AirConfig.getColor("mes.energy.nok.foreground");
	private Color naBackground = AirConfig.getColor("mes.energy.na.background");
	private Color naForeground = AirConfig.getColor("mes.energy.na.foreground");
	private JPanel infoPanel;
	private JLabel energyStatusLabel;
	/**
	 * Holds the hb cycle as decimal text. loadFromDevice writes it and storeToDevice parses it.
	 */
	private JTextField hbCycleField;
	/**
	 * Range boxes named by channel number. Their selected index, not their text, moves to and from
	 * the sensor's range array, with channel n at array index n - 1.
	 */
	private JComboBox<String> channel1RangeBox;
	private JComboBox<String> channel2RangeBox;
	private JComboBox<String> channel3RangeBox;
	private JComboBox<String> channel4RangeBox;
	private JComboBox<String> channel5RangeBox;
	private JComboBox<String> channel6RangeBox;
	private JComboBox<String> channel8RangeBox;
	private JComboBox<String> channel9RangeBox;
	private JComboBox<String> channel10RangeBox;
	private JComboBox<String> channel7RangeBox;
	private JPanel channel1Panel;
	private JPanel channel2Panel;
	private JPanel channel3Panel;
	private JPanel channel4Panel;
	private JPanel channel5Panel;
	private JPanel channel6Panel;
	private JPanel channel7Panel;
	private JPanel channel9Panel;
	private JPanel channel10Panel;
	private JPanel channel8Panel;

	public TenChannelSensorPane() {
			
		// One tab, titled with the literal #1 rather than a language property. Its page and every
		// sub-panel use a null layout, so each widget is placed by absolute setBounds values in
		// pixels.
		this.tabbedPane = new JTabbedPane(SwingConstants.TOP);
		tabbedPane.setBounds(5, 5, 430, 627);
		
		tabPage = new JPanel();
		tabbedPane.addTab("#1", null, tabPage, null);
		tabPage.setLayout(null);
		
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(null, language.getProperty("MES_OCCSensorPane.Panel_Info"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Placed below channelPanel, which spans y 5 to 469, so the two panels do not overlap.
		infoPanel.setBounds(0, 480, 425, 90);
		infoPanel.setToolTipText(language.getProperty("MES_10ChannelSensorPane.Panel_Info.Tooltip"));
		tabPage.add(infoPanel);
		infoPanel.setLayout(null);
		
		energyStatusField = new JTextField();
		energyStatusField.setBounds(315, 42, 100, 30);
		infoPanel.add(energyStatusField);
		energyStatusField.setColumns(10);
		// Display only: the user cannot focus or type in it, and loadFromDevice sets its text,
		// colors and tooltip. It stays blank with default colors until a sensor is loaded.
		energyStatusField.setFocusable(false);
		energyStatusField.setEditable(false);
		energyStatusField.setHorizontalAlignment(SwingConstants.CENTER);
		
		energyStatusLabel = new JLabel(language.getProperty("MES_10ChannelSensorPane.EnergyStatus"));
		energyStatusLabel.setBounds(315, 22, 100, 20);
		infoPanel.add(energyStatusLabel);
		
		channelPanel = new JPanel();
		channelPanel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channelPanel.setLayout(null);
		channelPanel.setBounds(0, 5, 425, 464);
		channelPanel.setToolTipText(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Tooltip"));
		tabPage.add(channelPanel);
		
		// Its action command routes clicks to the combine case of actionPerformed. It is the only
		// widget that registers this pane as a listener.
		combineCheckBox = new JCheckBox(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.cb_CombineChannel"));
		combineCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		combineCheckBox.setToolTipText(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.cb_CombineChannel.Tooltip"));
		combineCheckBox.setBounds(6, 93, 140, 23);
		combineCheckBox.setActionCommand("combine");
		combineCheckBox.addActionListener(this);
		channelPanel.add(combineCheckBox);
		
		// Channel 1 sits alone in the top row at the right, beside the hb cycle field and the
		// combine check box. Channels 2 to 10 form a three by three grid below it, with columns at
		// x 3, 142 and 281 and rows at y 152, 248 and 344. Only channel 1 gets a tooltip.
		channel1Panel = new JPanel();
		channel1Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel1.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel1Panel.setToolTipText(language.getProperty("MES_10ChannelSensorPane.Panel_Channel1.Tooltip"));
		channel1Panel.setBounds(281, 31, 140, 85);
		channelPanel.add(channel1Panel);
		channel1Panel.setLayout(null);
		
		channel1RangeBox = new JComboBox<String>();
		channel1RangeBox.setBounds(10, 50, 120, 20);
		channel1Panel.add(channel1RangeBox);
		
		hbCycleField = new JTextField();
		hbCycleField.setHorizontalAlignment(SwingConstants.CENTER);
		hbCycleField.setColumns(10);
		hbCycleField.setBounds(5, 44, 120, 30);
		channelPanel.add(hbCycleField);
		
		JLabel lbl_hb = new JLabel(language.getProperty("MES_10ChannelSensorPane.HBCycle"));
		lbl_hb.setToolTipText(language.getProperty("MES_10ChannelSensorPane.HBCycle.Tooltip"));
		lbl_hb.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_hb.setBounds(6, 25, 222, 14);
		channelPanel.add(lbl_hb);
		
		channel2Panel = new JPanel();
		channel2Panel.setLayout(null);
		channel2Panel.setToolTipText(null);
		channel2Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel2.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel2Panel.setBounds(3, 152, 140, 85);
		channelPanel.add(channel2Panel);
		
		channel2RangeBox = new JComboBox<String>();
		channel2RangeBox.setBounds(10, 50, 120, 20);
		channel2Panel.add(channel2RangeBox);
		
		channel3Panel = new JPanel();
		channel3Panel.setLayout(null);
		channel3Panel.setToolTipText(null);
		channel3Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel3.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel3Panel.setBounds(142, 152, 140, 85);
		channelPanel.add(channel3Panel);
		
		channel3RangeBox = new JComboBox<String>();
		channel3RangeBox.setBounds(10, 50, 120, 20);
		channel3Panel.add(channel3RangeBox);
		
		channel4Panel = new JPanel();
		channel4Panel.setLayout(null);
		channel4Panel.setToolTipText(null);
		channel4Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel4.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel4Panel.setBounds(281, 152, 140, 85);
		channelPanel.add(channel4Panel);
		
		channel4RangeBox = new JComboBox<String>();
		channel4RangeBox.setBounds(10, 50, 120, 20);
		channel4Panel.add(channel4RangeBox);
		
		channel5Panel = new JPanel();
		channel5Panel.setLayout(null);
		channel5Panel.setToolTipText(null);
		channel5Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel5.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel5Panel.setBounds(3, 248, 140, 85);
		channelPanel.add(channel5Panel);
		
		channel5RangeBox = new JComboBox<String>();
		channel5RangeBox.setBounds(10, 50, 120, 20);
		channel5Panel.add(channel5RangeBox);
		
		channel6Panel = new JPanel();
		channel6Panel.setLayout(null);
		channel6Panel.setToolTipText(null);
		channel6Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel6.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel6Panel.setBounds(142, 248, 140, 85);
		channelPanel.add(channel6Panel);
		
		channel6RangeBox = new JComboBox<String>();
		channel6RangeBox.setBounds(10, 50, 120, 20);
		channel6Panel.add(channel6RangeBox);
		
		channel7Panel = new JPanel();
		channel7Panel.setLayout(null);
		channel7Panel.setToolTipText(null);
		channel7Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel7.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel7Panel.setBounds(281, 248, 140, 85);
		channelPanel.add(channel7Panel);
		
		channel7RangeBox = new JComboBox<String>();
		channel7RangeBox.setBounds(10, 50, 120, 20);
		channel7Panel.add(channel7RangeBox);
		
		channel8Panel = new JPanel();
		channel8Panel.setLayout(null);
		channel8Panel.setToolTipText(null);
		channel8Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel8.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel8Panel.setBounds(3, 344, 140, 85);
		channelPanel.add(channel8Panel);
		
		channel8RangeBox = new JComboBox<String>();
		channel8RangeBox.setBounds(10, 50, 120, 20);
		channel8Panel.add(channel8RangeBox);
		
		channel9Panel = new JPanel();
		channel9Panel.setLayout(null);
		channel9Panel.setToolTipText(null);
		channel9Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel9.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel9Panel.setBounds(142, 344, 140, 85);
		channelPanel.add(channel9Panel);
		
		channel9RangeBox = new JComboBox<String>();
		channel9RangeBox.setBounds(10, 50, 120, 20);
		channel9Panel.add(channel9RangeBox);
		
		channel10Panel = new JPanel();
		channel10Panel.setLayout(null);
		channel10Panel.setToolTipText(null);
		channel10Panel.setBorder(new TitledBorder(null, language.getProperty("MES_10ChannelSensorPane.Panel_Channel10.Title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		channel10Panel.setBounds(281, 344, 140, 85);
		channelPanel.add(channel10Panel);
		
		channel10RangeBox = new JComboBox<String>();
		channel10RangeBox.setBounds(10, 50, 120, 20);
		channel10Panel.add(channel10RangeBox);
		
		//Horizontal Text alignment
		final ListCellRenderer<?> renderer1 = channel1RangeBox.getRenderer();
		// Whether the renderer is a BasicComboBoxRenderer depends on the look and feel. If another
		// renderer is installed, the check fails and the box keeps that renderer's alignment.
		if(renderer1 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer1).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer2 = channel2RangeBox.getRenderer();
		if(renderer2 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer2).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer3 = channel3RangeBox.getRenderer();
		if(renderer3 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer3).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer4 = channel4RangeBox.getRenderer();
		if(renderer4 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer4).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer5 = channel5RangeBox.getRenderer();
		if(renderer5 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer5).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer6 = channel6RangeBox.getRenderer();
		if(renderer6 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer6).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer7 = channel7RangeBox.getRenderer();
		if(renderer7 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer7).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer8 = channel8RangeBox.getRenderer();
		if(renderer8 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer8).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer9 = channel9RangeBox.getRenderer();
		if(renderer9 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer9).setHorizontalAlignment(SwingConstants.CENTER);
		}
		final ListCellRenderer<?> renderer10 = channel10RangeBox.getRenderer();
		if(renderer10 instanceof BasicComboBoxRenderer)
		{
			((BasicComboBoxRenderer) renderer10).setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		// Adding values to combo boxes
		this.channel1RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		// Each box gets exactly one item, the Range.0 text. The first item added to an empty box
		// becomes its selection, so every box starts at index 0 and accepts only the indexes -1
		// and 0.
		this.channel2RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel3RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel4RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel5RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel6RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel7RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel8RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel9RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
		this.channel10RangeBox.addItem(language.getProperty("MES_10ChannelSensorPane.Panel_Channel.Range.0"));
	}
	@Override
	public final JTabbedPane getTabbedPane() {
		// Returns the single pane built in the constructor, so every call yields the same
		// component.
		return tabbedPane;
	}
	@Override
	public final void setDevice(Object argObject, boolean argStore) {
		// Storing happens before the sensor is replaced, so the widgets are written to the
		// previous sensor. In the reverse order, the new sensor would receive the old sensor's
		// widget values. With no current sensor the store has no effect.
		if(argStore)
		{
			storeToDevice();
		}
		// A non-Rsb10Sensor argument throws ClassCastException. A null argument is accepted and
		// leaves the widgets unchanged, because loadFromDevice skips a null sensor.
		sensor = (Rsb10Sensor) argObject;
		loadFromDevice();
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		final String command = event.getActionCommand();
		// A switch on a String throws NullPointerException for a null command. "rebuild" and any
		// unlisted command have no effect.
		switch (command) {
		case "combine":
			// Checking copies channel 1's current index into channels 2 to 10 and disables them,
			// so they cannot be changed by hand. The copy runs only on this event. Channel 1 stays
			// enabled, and later changes to it are not copied until the box is toggled again.
			// Example: with channel 1 at index 0, all ten boxes end at index 0.
			if(combineCheckBox.isSelected())
			{
				channel2RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel3RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel4RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel5RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel6RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel7RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel8RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel9RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel10RangeBox.setSelectedIndex(channel1RangeBox.getSelectedIndex());
				channel2RangeBox.setEnabled(false);
				channel3RangeBox.setEnabled(false);
				channel4RangeBox.setEnabled(false);
				channel5RangeBox.setEnabled(false);
				channel6RangeBox.setEnabled(false);
				channel7RangeBox.setEnabled(false);
				channel8RangeBox.setEnabled(false);
				channel9RangeBox.setEnabled(false);
				channel10RangeBox.setEnabled(false);
			}
			else
			{
				// Unchecking only re-enables the boxes. They keep the copied indexes until the
				// user changes them.
				channel2RangeBox.setEnabled(true);
				channel3RangeBox.setEnabled(true);
				channel4RangeBox.setEnabled(true);
				channel5RangeBox.setEnabled(true);
				channel6RangeBox.setEnabled(true);
				channel7RangeBox.setEnabled(true);
				channel8RangeBox.setEnabled(true);
				channel9RangeBox.setEnabled(true);
				channel10RangeBox.setEnabled(true);
			}
			break;
		case "rebuild":
			break;
		}
	}
	@Override
	public final void storeToDevice() {
		if(sensor != null)
		{
			// Hb cycle text that is empty or not a decimal int keeps the sensor's hb cycle.
			sensor.setHbCycle(ByteUtils.parseIntOr(hbCycleField.getText(), sensor.getHbCycle()));
			// Disabled boxes are still read, so a combined setting stores channel 1's index in all
			// ten slots, for example {0,0,0,0,0,0,0,0,0,0}. A box with no selection contributes
			// -1. A new array is built on every call.
			int[] rangeDummy = new int[10];
			rangeDummy[0] = channel1RangeBox.getSelectedIndex();
			rangeDummy[1] = channel2RangeBox.getSelectedIndex();
			rangeDummy[2] = channel3RangeBox.getSelectedIndex();
			rangeDummy[3] = channel4RangeBox.getSelectedIndex();
			rangeDummy[4] = channel5RangeBox.getSelectedIndex();
			rangeDummy[5] = channel6RangeBox.getSelectedIndex();
			rangeDummy[6] = channel7RangeBox.getSelectedIndex();
			rangeDummy[7] = channel8RangeBox.getSelectedIndex();
			rangeDummy[8] = channel9RangeBox.getSelectedIndex();
			rangeDummy[9] = channel10RangeBox.getSelectedIndex();
			sensor.setRangeEnum(rangeDummy);
		}
	}
	@Override
	public final void loadFromDevice() {
		// With no sensor set, every widget keeps what it showed before, including the energy
		// status.
		if(sensor != null)
		{
			// Integer.toString yields plain decimal text, the same form that storeToDevice parses
			// back.
			hbCycleField.setText(Integer.toString(sensor.getHbCycle()));
			// Each range value must be an index the box holds. With one item per box, only -1 and
			// 0 pass. Any other value makes setSelectedIndex throw IllegalArgumentException, which
			// leaves the remaining boxes and the status field unset.
			channel1RangeBox.setSelectedIndex(sensor.getRangeEnum()[0]);
			channel2RangeBox.setSelectedIndex(sensor.getRangeEnum()[1]);
			channel3RangeBox.setSelectedIndex(sensor.getRangeEnum()[2]);
			channel4RangeBox.setSelectedIndex(sensor.getRangeEnum()[3]);
			channel5RangeBox.setSelectedIndex(sensor.getRangeEnum()[4]);
			channel6RangeBox.setSelectedIndex(sensor.getRangeEnum()[5]);
			channel7RangeBox.setSelectedIndex(sensor.getRangeEnum()[6]);
			channel8RangeBox.setSelectedIndex(sensor.getRangeEnum()[7]);
			channel9RangeBox.setSelectedIndex(sensor.getRangeEnum()[8]);
			channel10RangeBox.setSelectedIndex(sensor.getRangeEnum()[9]);
			// The check box is ticked only when all ten values equal channel 1's. Ten zeros tick
			// it, while channel 10 at -1 with the rest at 0 clears it. setSelected fires no
			// ActionEvent, so actionPerformed does not run here, and the enabled state of boxes 2
			// to 10 stays as it was.
			if(sensor.getRangeEnum()[0] == sensor.getRangeEnum()[1] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[2] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[3]
					&& sensor.getRangeEnum()[0] == sensor.getRangeEnum()[4] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[5] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[6]
							&& sensor.getRangeEnum()[0] == sensor.getRangeEnum()[7] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[8] && sensor.getRangeEnum()[0] == sensor.getRangeEnum()[9])
				{
					combineCheckBox.setSelected(true);
				}
			else
			{
				combineCheckBox.setSelected(false);
			}
			final boolean status = sensor.isLearnMode();
			// An id of -1 selects the na state with no tooltip, whatever the learn mode. Any other
			// id shows ok when isLearnMode is true and nok when it is false.
			if(sensor.getEnoceanID() != -1L)
			{
				if(status)
				{
					energyStatusField.setBackground(okBackground);
					energyStatusField.setForeground(okForeground);
					energyStatusField.setText(language.getProperty("MES_10ChannelSensorPane.EnergyOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_10ChannelSensorPane.EnergyStatus.Tooltip_ok"));
				}
				else
				{
					energyStatusField.setBackground(nokBackground);
					energyStatusField.setForeground(nokForeground);
					energyStatusField.setText(language.getProperty("MES_10ChannelSensorPane.EnergyNOK"));
					energyStatusField.setToolTipText(language.getProperty("MES_10ChannelSensorPane.EnergyStatus.Tooltip_nok"));
				}
			}
			else
			{
				energyStatusField.setBackground(naBackground);
				energyStatusField.setForeground(naForeground);
				energyStatusField.setText(language.getProperty("MES_10ChannelSensorPane.EnergyNA"));
				energyStatusField.setToolTipText(null);
			}
		}
	}
	/**
	 * Has no effect for either argument value.
	 */
	@Override
	public final void setDeviceVisible(boolean argVisible) {
	}
	@Override
	public final void clearSelection() {
		// Clearing the shared field detaches every pane at once. Later storeToDevice and
		// loadFromDevice calls have no effect until setDevice supplies a sensor. The text already
		// on the widgets is left as it is.
		sensor = null;
		// Only texts set after this, in loadFromDevice, use the reloaded language.
		language = AirConfig.getLanguage();
	}
	/**
	 * Has no effect. The range boxes keep the single item added in the constructor.
	 */
	@Override
	public final void refreshList() {
	}
	/**
	 * This pane builds no profile combo, so callers always get null and must check for it.
	 */
	@Override
	public final JComboBox<String> getProfileCombo() {
		return null;
	}
	/**
	 * Also always null, because no enabled check box is built here. The only check box is the
	 * combine one.
	 */
	@Override
	public final JCheckBox getEnabledCheckBox() {
		return null;
	}
}
