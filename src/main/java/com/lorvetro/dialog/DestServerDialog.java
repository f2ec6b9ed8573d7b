/*
 * Swing window for choosing which channel-0 sensor of an EBoxDevice acts as the destination and/or
 * message server of one channel-1 sensor. The constructor fills a combo box with the channel-1 IDs
 * and a sortable table with the channel-0 sensors, then loadSelection shows the output's state.
 * That state is kept as hex text in the output's string values: slot 0 is the destination, unset
 * when null or "FFFFFFFF", and slot 1 is the message server, unset when null. Set writes the
 * selected row's ID into these slots and also calls the device's message-server methods. It then
 * repaints the caller's list.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.MessageServerObject;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice;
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

public final class DestServerDialog extends JFrame implements ActionListener
{
	private static final long	serialVersionUID	= -2052943905726616144L;
	private static Properties	language			= AirConfig.getLanguage();
	private JPanel				contentPane;
	private JScrollPane			scrollPane			= null;
	private JTable				table;
	private JTextField			msgSvrField;
	private JComboBox<String>	outputCombo;
	private JTextField			profileField;
	private JTextField			nameField;
	private JTextField			destIdField;
	private JCheckBox			destIdCheck;
	private JCheckBox			msgSvrCheck;

	private Sensor				selectedOutput;
	/**
	 * Input whose ID matches the row read at the last Set; its ID goes into the message-server
	 * entry, and it keeps its previous value when no input matches.
	 */
	private Sensor				pairedInput;
	/**
	 * Channel 1 supplies the outputs shown in the combo box; channel 0 supplies the inputs shown
	 * in the table.
	 */
	private Vector<Sensor>		outputs;
	private Vector<Sensor>		inputs;
	private EBoxDevice			ebox;
	private JList<Sensor>		outputList;

	/**
	 * Create the frame.
	 */
	public DestServerDialog(EBoxDevice r, Sensor o, JList<Sensor> scrollList)
	{
		setIconImage(SensorIcons.getOemSoftwareIcon());
		this.ebox = r;
		this.outputList = scrollList;

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 815, 563);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		{
			profileField = new JTextField();
			profileField.setHorizontalAlignment(SwingConstants.CENTER);
			profileField.setEditable(false);
			profileField.setColumns(10);
			profileField.setBounds(196, 10, 86, 20);
			contentPane.add(profileField);
		}
		{
			nameField = new JTextField();
			nameField.setHorizontalAlignment(SwingConstants.CENTER);
			nameField.setEditable(false);
			nameField.setColumns(10);
			nameField.setBounds(292, 10, 495, 20);
			contentPane.add(nameField);
		}
		{
			destIdField = new JTextField();
			destIdField.setEnabled(false);
			destIdField.setHorizontalAlignment(SwingConstants.CENTER);
			destIdField.setBounds(196, 469, 115, 20);
			contentPane.add(destIdField);
			destIdField.setColumns(10);
		}
		{
			msgSvrField = new JTextField();
			msgSvrField.setEnabled(false);
			msgSvrField.setHorizontalAlignment(SwingConstants.CENTER);
			msgSvrField.setColumns(10);
			msgSvrField.setBounds(196, 495, 115, 20);
			contentPane.add(msgSvrField);
		}
		{
			destIdCheck = new JCheckBox(language.getProperty("DestServerDialog.cbDestinationID"));
			destIdCheck.setToolTipText(language.getProperty("DestServerDialog.cbDestinationID.Tooltip"));
			destIdCheck.setActionCommand("destid");
			destIdCheck.setBounds(10, 468, 176, 23);
			contentPane.add(destIdCheck);
		}
		{
			msgSvrCheck = new JCheckBox(language.getProperty("DestServerDialog.cbMsgSvrID"));
			msgSvrCheck.setToolTipText(language.getProperty("DestServerDialog.cbMsgSvrID.Tooltip"));
			msgSvrCheck.setActionCommand("msvr");
			msgSvrCheck.setBounds(10, 494, 176, 23);
			contentPane.add(msgSvrCheck);
		}
		{
			outputCombo = new JComboBox<String>();
			outputs = r.getSensorsByChannel(1);
			inputs = r.getSensorsByChannel(0);

			for (int i = 0; i < outputs.size(); i++)
			{
				// The "output" case parses the text after "0x" in base 16, so getIdString(false)
				// must produce hex that parses back to getID().
				outputCombo.addItem("0x" + outputs.get(i).getIdString(false));
				// If no output has o's numeric ID, the first entry stays selected while
				// selectedOutput is still o.
				if (outputs.get(i).getID() == o.getID())
					outputCombo.setSelectedIndex(i);
			}
			selectedOutput = o;
			// Runs before the combo listener is attached, so the setSelectedIndex call above sends
			// no "output" event back into actionPerformed.
			loadSelection();
			outputCombo.setActionCommand("output");
			outputCombo.addActionListener(this);
			outputCombo.setBounds(10, 10, 176, 20);
			contentPane.add(outputCombo);
		}
		// With a null layout, only the setBounds calls position components; setting it after the
		// adds still works because layout happens at validation.
		contentPane.setLayout(null);
		{
			JButton btn_Set = new JButton(language.getProperty("DestServerDialog.btnSet"));
			btn_Set.setToolTipText(language.getProperty("DestServerDialog.btnSet.Tooltip"));
			btn_Set.setBounds(601, 488, 89, 29);
			btn_Set.setActionCommand("set");
			btn_Set.addActionListener(this);
			contentPane.add(btn_Set);
		}
		{
			JButton btnClose = new JButton(language.getProperty("DestServerDialog.btnClose"));
			btnClose.setToolTipText(language.getProperty("DestServerDialog.btnClose.Tooltip"));
			btnClose.setBounds(700, 488, 89, 29);
			btnClose.setActionCommand("close");
			btnClose.addActionListener(this);
			contentPane.add(btnClose);
		}

		populateTable();

		destIdCheck.addActionListener(this);
		msgSvrCheck.addActionListener(this);
	}

	private void populateTable()
	{
		String[] columnNames = { language.getProperty("DestServerDialog.ColumnNames.EnOceanID"),
				language.getProperty("DestServerDialog.ColumnNames.Profile"),
				language.getProperty("DestServerDialog.ColumnNames.Name") };
		Object[][] data = new Object[inputs.size()][3];
		for (int i = 0; i < inputs.size(); i++)
		{
			Sensor o;
			o = inputs.get(i);
			// Set strips the first two characters of this column and parses the rest as hex, so
			// the "0x" prefix is required.
			data[i][0] = "0x" + o.getIdString(false);
			data[i][1] = o.getProfile();
			// a name equal to the plain ID means no custom name was set
			if (o.getDescription().equals(Long.toString(o.getID())))
				data[i][2] = DeviceMessageDispatcher.getProfileTitle(o.getProfile());
			else
				data[i][2] = o.getDescription();
		}

		table = new JTable(new DataTableModel(data, columnNames));
		// Sorting changes only the view; Set pairs getSelectedRow with JTable.getValueAt, and both
		// use view indices, so it reads the row the user clicked.
		table.setAutoCreateRowSorter(true);
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
		TableColumnModel tableColumnModel = table.getColumnModel();
		tableColumnModel.getColumn(0).setMaxWidth(100);
		tableColumnModel.getColumn(1).setMaxWidth(70);
		tableColumnModel.getColumn(2).setMinWidth(80);

		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBounds(10, 50, 777, 400);
			contentPane.add(scrollPane);
		}
		scrollPane.setViewportView(table);
	}

	/**
	 * Example: slot 0 "FFFFFFFF" with slot 1 null ticks both boxes and leaves both fields blank;
	 * slot 0 "1A2B" with slot 1 null ticks only the destination box and shows "0x1A2B". No branch
	 * unticks a box, so callers clear the boxes first when they need a fresh view.
	 */
	private void loadSelection()
	{
		profileField.setText(selectedOutput.getProfile());
		// Uses the same name fallback as the table's third column.
		if (selectedOutput.getDescription().equals(Long.toString(selectedOutput.getID())))
			nameField.setText(DeviceMessageDispatcher.getProfileTitle(selectedOutput.getProfile()));
		else
			nameField.setText(selectedOutput.getDescription());
		if ((selectedOutput.getStringValue(0) == null || selectedOutput.getStringValue(0).equals("FFFFFFFF"))
				&& selectedOutput.getStringValue(1) == null)
		{
			destIdCheck.setSelected(true);
			msgSvrCheck.setSelected(true);
			destIdField.setText("");
			msgSvrField.setText("");
		}
		else
		{
			if (selectedOutput.getStringValue(0) != null && !selectedOutput.getStringValue(0).equals("FFFFFFFF"))
			{
				destIdCheck.setSelected(true);
				destIdField.setText("0x" + selectedOutput.getStringValue(0));
			}
			if (selectedOutput.getStringValue(1) != null)
			{
				msgSvrCheck.setSelected(true);
				msgSvrField.setText("0x" + selectedOutput.getStringValue(1));
			}
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		String cellValue;
		switch (cmd)
		{
			case "close":
			{
				dispose();
				break;
			}
			case "destid":
			{
				// Ticking re-reads the stored slots rather than a table pick; unticking only
				// blanks the field, and the slot keeps its value until Set.
				if (destIdCheck.isSelected())
				{
					loadSelection();
				}
				else
					destIdField.setText("");
				break;
			}
			case "msvr":
			{
				if (msgSvrCheck.isSelected())
				{
					loadSelection();
				}
				else
					msgSvrField.setText("");
				break;
			}
			case "output":
			{
				String sensor = (String) outputCombo.getSelectedItem();
				// Reverses the combo text format; if two outputs share an ID, the first one in
				// outputs is taken.
				long sensorID = Long.parseLong(sensor.substring(2), 16);
				for (int i = 0; i < outputs.size(); i++)
				{
					if (outputs.get(i).getID() == sensorID)
					{
						selectedOutput = outputs.get(i);
						// Cleared first because loadSelection can only tick boxes.
						destIdCheck.setSelected(false);
						msgSvrCheck.setSelected(false);
						destIdField.setText("");
						msgSvrField.setText("");
						loadSelection();
						return;
					}
				}
				break;
			}
			case "set":
			{
				try
				{
					// With no row selected while a box is ticked, getSelectedRow returns -1, so the
					// lookup fails and the catch skips every assignment.
					cellValue = "0x0";
					if (destIdCheck.isSelected() || msgSvrCheck.isSelected())
						cellValue = (String) table.getValueAt(table.getSelectedRow(), 0);
					cellValue = cellValue.substring(2);
					// Table rows are built from inputs, so the parsed ID finds the sensor that
					// row came from.
					long testID = Long.parseLong(cellValue, 16);
					// Stops at the first input with the same ID; if none matches, pairedInput
					// keeps whatever it held before.
					for (int i = 0; i < inputs.size(); i++)
					{
						if (inputs.get(i).getID() == testID)
						{
							pairedInput = inputs.get(i);
							break;
						}
					}
					if (destIdCheck.isSelected())
					{
						// Stores the hex text without "0x"; loadSelection adds the prefix back
						// when displaying it.
						selectedOutput.setStringValue(0, cellValue);
					}
					else
					{
						selectedOutput.setStringValue(0, "FFFFFFFF");
					}
					if (msgSvrCheck.isSelected())
					{
						selectedOutput.setStringValue(1, cellValue);
						// removeMessageServer is called with the output's ID before a new
						// MessageServerObject that pairs the input ID with the output ID is added,
						// so every Set with the box ticked goes through the same remove-then-add
						// sequence.
						ebox.removeMessageServer(selectedOutput.getID());
						ebox.addMessageServer(new MessageServerObject(pairedInput.getID(), selectedOutput.getID()));
					}
					else
					{
						// A null slot 1 is what loadSelection reads as unset, and
						// removeMessageServer is called with the output's ID.
						selectedOutput.setStringValue(1, null);
						ebox.removeMessageServer(selectedOutput.getID());
					}
					loadSelection();
				}
				catch (Exception x)
				{

				}
				// Sits after the catch, so the list is repainted even when the try failed.
				outputList.repaint();
				break;
			}
		}
	}
}
