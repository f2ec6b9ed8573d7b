/*
 * Window that edits where one output sensor of an EBoxDevice2 sends its data. A destination ID is
 * kept in the sensor's string value 0 and a message server in string value 1. The sensors the
 * manager returns for channel 1 fill the output combo box, and those for channel 0 fill the table
 * of possible targets. Picking an output reloads the fields through updateFields. Set copies the
 * selected row's ID into whichever slots are ticked, updates the manager's message-server list and
 * repaints the caller's sensor list. The currently chosen output is shared state read by every
 * handler.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.MessageServerObject;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.table.DataTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class DestServerDialog2 extends JFrame implements ActionListener
{
	private static final long serialVersionUID = -2052943905726616144L;
	private static Properties language = AirConfig.getLanguage();
	
	private JPanel contentPane;
	private JScrollPane scrollPane = null;
	private JTable table;
	private JTextField msgSvrIdField;	
	private JComboBox<String> outputCombo;
	private JTextField profileField;
	private JTextField nameField;
	private JTextField destIdField;
	private JCheckBox destIdCheckBox;
	private JCheckBox msgSvrCheckBox;
	private Sensor selectedOutput;
	private Sensor selectedTarget;
	/**
	 * Channel-1 sensors, in the same order as the combo items, so index i in one matches index i
	 * in the other.
	 */
	private Vector<Sensor> outputs;
	/**
	 * Channel-0 sensors; each becomes one table row.
	 */
	private Vector<Sensor> devices;
	private EBoxDevice2 manager;
	private JList<Sensor> sensorList;

	/**
	 * Create the frame.
	 */
	public DestServerDialog2(EBoxDevice2 manager, Sensor selectedOutput, JList<Sensor> sensorList)
	{
		setIconImage(SensorIcons.getOemSoftwareIcon());
		
		this.manager = manager;
		this.sensorList = sensorList;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 815, 563);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		profileField = new JTextField();
		profileField.setHorizontalAlignment(SwingConstants.CENTER);
		profileField.setEditable(false);
		profileField.setColumns(10);
		profileField.setBounds(196, 10, 86, 20);
		contentPane.add(profileField);

		nameField = new JTextField();
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setEditable(false);
		nameField.setColumns(10);
		nameField.setBounds(292, 10, 495, 20);
		contentPane.add(nameField);

		destIdField = new JTextField();
		destIdField.setEnabled(false);
		destIdField.setHorizontalAlignment(SwingConstants.CENTER);
		destIdField.setBounds(196, 469, 115, 20);
		contentPane.add(destIdField);
		destIdField.setColumns(10);

		msgSvrIdField = new JTextField();
		msgSvrIdField.setEnabled(false);
		msgSvrIdField.setHorizontalAlignment(SwingConstants.CENTER);
		msgSvrIdField.setColumns(10);
		msgSvrIdField.setBounds(196, 495, 115, 20);
		contentPane.add(msgSvrIdField);

		destIdCheckBox = new JCheckBox(language.getProperty("DestServerDialog.cbDestinationID"));
		destIdCheckBox.setToolTipText(language.getProperty("DestServerDialog.cbDestinationID.Tooltip"));
		destIdCheckBox.setActionCommand("destid");
		destIdCheckBox.setBounds(10, 468, 176, 23);
		contentPane.add(destIdCheckBox);

		msgSvrCheckBox = new JCheckBox(language.getProperty("DestServerDialog.cbMsgSvrID"));
		msgSvrCheckBox.setToolTipText(language.getProperty("DestServerDialog.cbMsgSvrID.Tooltip"));
		msgSvrCheckBox.setActionCommand("msvr");
		msgSvrCheckBox.setBounds(10, 494, 176, 23);
		contentPane.add(msgSvrCheckBox);
				
		outputCombo = new JComboBox<String>();
		outputs = manager.getSensorsByChannel(1);
		devices = manager.getSensorsByChannel(0);				
		for (int i=0; i < outputs.size(); i++)
		{
			outputCombo.addItem("0x"+outputs.get(i).getIdString(false));
			// Selects the combo entry whose ID equals the passed output, so selectedOutput must
			// not be null. The action listener is attached only afterwards, so this selection
			// fires no output event.
			if (outputs.get(i).getID() == selectedOutput.getID())
				outputCombo.setSelectedIndex(i);
		}
		// Must be set before updateFields, which reads it together with the check boxes and fields
		// created above.
		this.selectedOutput = selectedOutput;
		updateFields();
		outputCombo.setActionCommand("output");
		outputCombo.addActionListener(this);
		outputCombo.setBounds(10, 10, 176, 20);
		contentPane.add(outputCombo);
		// With no layout manager, the setBounds rectangles given to the components decide where
		// they appear.
		contentPane.setLayout(null);

		final JButton btnSet = new JButton(language.getProperty("DestServerDialog.btnSet"));
		btnSet.setToolTipText(language.getProperty("DestServerDialog.btnSet.Tooltip"));
		btnSet.setBounds(601, 488, 89, 29);
		btnSet.setActionCommand("set");
		btnSet.addActionListener(this);
		contentPane.add(btnSet);

		final JButton btnClose = new JButton(language.getProperty("DestServerDialog.btnClose"));
		btnClose.setToolTipText(language.getProperty("DestServerDialog.btnClose.Tooltip"));
		btnClose.setBounds(700, 488, 89, 29);
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		contentPane.add(btnClose);
		
		// Needs devices, loaded above, and contentPane, which receives the scroll pane.
		buildTable();
		
		destIdCheckBox.addActionListener(this);
		msgSvrCheckBox.addActionListener(this);
	}	
	
	private void buildTable()
	{
		String[] columnNames = { language.getProperty("DestServerDialog.ColumnNames.EnOceanID"), language.getProperty("DestServerDialog.ColumnNames.Profile"), language.getProperty("DestServerDialog.ColumnNames.Name") };
		Object[][] data = new Object[devices.size()][3];
		for (int i=0; i < devices.size(); i++)
		{
			Sensor s = devices.get(i);
			data[i][0] = "0x"+s.getIdString(false);
			data[i][1] = s.getProfile();
			// A description equal to the decimal ID means no name was given, so the profile title
			// is shown instead; otherwise the description itself is shown.
			if (s.getDescription().equals(Long.toString(s.getID())))
				data[i][2] = DeviceMessageDispatcher.getProfileTitle(s.getProfile());
			else
				data[i][2] = s .getDescription();
		}
		table = new JTable(new DataTableModel(data, columnNames));
        // Clicking a column header sorts the rows on screen; the data array behind the model keeps
        // its original order.
        table.setAutoCreateRowSorter(true);
			
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);
		table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);			
		TableColumnModel tableColumnModel = table.getColumnModel();
		tableColumnModel.getColumn(0).setMaxWidth(100);
		tableColumnModel.getColumn(1).setMaxWidth(70);
		tableColumnModel.getColumn(2).setMinWidth(80);
		
		// The scroll pane is created and added only on the first call; a later call would just put
		// the new table into the existing viewport.
		if (scrollPane== null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBounds(10, 50, 777, 400);
			contentPane.add(scrollPane);
		}
		
		scrollPane.setViewportView(table);

	}	
	
	private void updateFields()
	{
			profileField.setText(selectedOutput.getProfile());
			if (selectedOutput.getDescription().equals(Long.toString(selectedOutput.getID())))
				nameField.setText(DeviceMessageDispatcher.getProfileTitle(selectedOutput.getProfile()));
			else
				nameField.setText(selectedOutput.getDescription());
			
			// If both slots are unset (value 0 null or "FFFFFFFF", and value 1 null), both boxes
			// are ticked and both fields emptied. Otherwise each set slot ticks its box and shows
			// its value with a 0x prefix, so "1F" in value 1 shows as 0x1F.
			if ((selectedOutput.getStringValue(0) == null || selectedOutput.getStringValue(0).equals("FFFFFFFF")) &&
				(selectedOutput.getStringValue(1) == null))
			{
				destIdCheckBox.setSelected(true);
				msgSvrCheckBox.setSelected(true);
				destIdField.setText("");
				msgSvrIdField.setText("");
			}
			else
			{
				// This branch only ticks boxes and never unticks them, so callers that switch
				// outputs clear both boxes and fields first.
				if (selectedOutput.getStringValue(0) != null && !selectedOutput.getStringValue(0).equals("FFFFFFFF"))
				{
					destIdCheckBox.setSelected(true);
					destIdField.setText("0x"+selectedOutput.getStringValue(0));
				}
				if (selectedOutput.getStringValue(1) != null)
				{
					msgSvrCheckBox.setSelected(true);
					msgSvrIdField.setText("0x"+selectedOutput.getStringValue(1));
				}
			}			
	}
	/**
	 * Handle button, check box and combo box events.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		switch(event.getActionCommand())
		{
			case "close":
				dispose();
				break;
			case "output":
				// Combo items are "0x" plus the hex ID. Stripping the prefix and parsing in base
				// 16 turns "0x1F" into 31, which is then matched against getID.
				String selectedItem = (String) outputCombo.getSelectedItem();
				String hexId = selectedItem.substring(2);
				long newSensorID = Long.parseLong(hexId, 16);
				for (int i=0; i < outputs.size(); i++)
					if (outputs.get(i).getID() == newSensorID)
					{
						selectedOutput = outputs.get(i);
						// Clears what the previous output left behind, because updateFields only
						// sets ticks and texts and never removes them.
						destIdCheckBox.setSelected(false);
						msgSvrCheckBox.setSelected(false);
						destIdField.setText("");
						msgSvrIdField.setText("");
						updateFields();
						break;
					}
				break;
			case "set":
				try
				{
					// JTable.getValueAt takes view coordinates, so the ID read here matches the
					// clicked row even when the table is sorted. With no row selected while a box
					// is ticked, getSelectedRow gives -1 and this throws, so nothing below is written.
					hexId = "0";
					// With neither box ticked the ID stays "0", so no table row is needed and both
					// slots are reset below.
					if (destIdCheckBox.isSelected() || msgSvrCheckBox.isSelected())
						hexId = ((String)table.getValueAt(table.getSelectedRow(), 0)).substring(2);
					newSensorID = Long.parseLong(hexId, 16);
					
					// If no device has that ID, selectedTarget keeps its earlier value.
					for (int i=0; i < devices.size(); i++)
					if (devices.get(i).getID() == newSensorID)
					{
						selectedTarget = devices.get(i);
						break;
					}						
					// An unticked destination is stored as "FFFFFFFF", the value updateFields
					// treats as unset.
					if (destIdCheckBox.isSelected())
						selectedOutput.setStringValue(0, hexId);
					else
						selectedOutput.setStringValue(0, "FFFFFFFF");
					
					if (msgSvrCheckBox.isSelected())
					{
						selectedOutput.setStringValue(1, hexId);
						// Removes any existing message-server entry for this output, then adds the
						// new pairing of target ID and output ID.
						manager.removeMessageServer(selectedOutput.getID());						
						manager.addMessageServer(new MessageServerObject(selectedTarget.getID(), selectedOutput.getID()));						
					}
					else
					{
						selectedOutput.setStringValue(1, null);
						manager.removeMessageServer(selectedOutput.getID());
					}
					updateFields();
				}
				catch (Exception e) { }
				// Sits outside the try, so the caller's list is repainted even when the handler
				// stopped early.
				sensorList.repaint();
				break;
			case "destid":
				// Unticking only blanks the text; the output's stored values change only when Set
				// is pressed. Re-ticking reloads the field from the output, and setSelected inside
				// updateFields fires no action event, so this cannot loop.
				if (destIdCheckBox.isSelected())
					updateFields();
				else
					destIdField.setText("");
				break;
			// Handled the same way as destid, but for the message-server slot.
			case "msvr":
				if (msgSvrCheckBox.isSelected())
					updateFields();
				else
					msgSvrIdField.setText("");
				break;
		}
	}	
}
