/*
 * Swing window for choosing which input object serves as the destination ID and/or message server
 * ID of one output object of a CBoxDevice. The constructor fills a combo box with the device's
 * output IDs and a sortable table with its input objects, then calls loadSelection to copy the
 * chosen output's stored IDs into the checkboxes and read-only fields. actionPerformed handles
 * every button, checkbox and combo event. Picking another combo entry replaces selectedOutput. Set
 * writes the hex ID from the selected table row into the output, with -1 meaning unset, and then
 * repaints the caller's list.
 */
package com.lorvetro.dialog;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.device.relay.CBoxDevice;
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

public final class CloudObjectDestServerDialog extends JFrame implements ActionListener
{
	private static final long	serialVersionUID	= -2052943905726616144L;
	/**
	 * Shared by all instances; supplies the localized label and tooltip texts looked up by key
	 * below.
	 */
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

	/**
	 * Output whose IDs Set changes; starts as the constructor's object and is replaced when
	 * another combo entry is picked.
	 */
	private CloudObject			selectedOutput;
	/**
	 * Outputs fill the combo box; inputs fill the table and are the only candidates for the two
	 * IDs.
	 */
	private Vector<CloudObject>	outputs;
	private Vector<CloudObject>	inputs;
	private CBoxDevice			cbox;
	/**
	 * Caller's list, used here only to repaint it after Set.
	 */
	private JList<CloudObject>	outputList;

	/**
	 * Create the frame.
	 */
	public CloudObjectDestServerDialog(CBoxDevice c, CloudObject o, JList<CloudObject> scrollList)
	{
		setIconImage(SensorIcons.getOemSoftwareIcon());
		this.cbox = c;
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
			// Display-only field: the ID is never typed, it is taken from the selected table row
			// by Set.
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
			// The action command is the key actionPerformed switches on, so it must match the case
			// label there.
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
			// Both lists are fetched once; nothing in this dialog refetches them.
			outputs = cbox.getOutputObjects();
			inputs = cbox.getInputObjects();

			for (int i = 0; i < outputs.size(); i++)
			{
				// The "output" case strips the first two characters and parses the rest as base
				// 16, so this text format and that parse must stay in step.
				outputCombo.addItem("0x" + ByteUtils.longToHex(outputs.get(i).getEnoceanID(), false));
				// If no output has o's ID, the combo keeps its first entry selected while
				// selectedOutput is still o.
				if (outputs.get(i).getEnoceanID() == o.getEnoceanID())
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
		// With a null layout, only the setBounds calls position components; calling it after the
		// adds still works because layout happens when the container is validated.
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

		// Must follow the combo block, which is where inputs gets assigned.
		populateTable();

		destIdCheck.addActionListener(this);
		msgSvrCheck.addActionListener(this);
	}

	/**
	 * Builds a three-column table (ID, profile, name) from inputs. The scroll pane is created
	 * once and reused if this runs again.
	 */
	private void populateTable()
	{
		String[] columnNames = { language.getProperty("DestServerDialog.ColumnNames.EnOceanID"),
				language.getProperty("DestServerDialog.ColumnNames.Profile"),
				language.getProperty("DestServerDialog.ColumnNames.Name") };
		// An empty inputs list gives a zero-row table, leaving Set no row to read.
		Object[][] data = new Object[inputs.size()][3];
		for (int i = 0; i < inputs.size(); i++)
		{
			CloudObject o;
			o = inputs.get(i);
			data[i][0] = "0x" + ByteUtils.longToHex(o.getEnoceanID(), false);
			data[i][1] = o.getEnoceanProfile();
			data[i][2] = o.getCustomName();
		}

		table = new JTable(new DataTableModel(data, columnNames));
		// Sorting changes only the view; actionPerformed pairs getSelectedRow with
		// JTable.getValueAt, and both use view indices, so a sorted table still yields the clicked
		// row.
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
	 * Shows selectedOutput, where -1 marks an unset ID: with both unset, both boxes are ticked and
	 * both fields blank; otherwise each set ID ticks its box and shows "0x" plus hex. It only
	 * ticks boxes and writes text and never unticks, so callers that need a fresh view clear the
	 * boxes first.
	 */
	private void loadSelection()
	{
		profileField.setText(selectedOutput.getEnoceanProfile());
		nameField.setText(selectedOutput.getCustomName());
		if (selectedOutput.getDestinationID() == -1L && selectedOutput.getMessageSvrID() == -1L)
		{
			destIdCheck.setSelected(true);
			msgSvrCheck.setSelected(true);
			destIdField.setText("");
			msgSvrField.setText("");
		}
		else
		{
			if (selectedOutput.getDestinationID() != -1L)
			{
				destIdCheck.setSelected(true);
				destIdField.setText("0x" + ByteUtils.longToHex(selectedOutput.getDestinationID(), false));
			}
			if (selectedOutput.getMessageSvrID() != -1L)
			{
				msgSvrCheck.setSelected(true);
				msgSvrField.setText("0x" + ByteUtils.longToHex(selectedOutput.getMessageSvrID(), false));
			}
		}

	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Commands come from the setActionCommand calls in the constructor; any other command
		// matches no case and does nothing.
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
				// Ticking re-reads the stored values rather than a table pick; unticking only
				// blanks the field, and the stored ID remains until Set.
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
					if (outputs.get(i).getEnoceanID() == sensorID)
					{
						selectedOutput = outputs.get(i);
						// Cleared first because loadSelection can only tick boxes.
						destIdCheck.setSelected(false);
						msgSvrCheck.setSelected(false);
						destIdField.setText("");
						msgSvrField.setText("");
						loadSelection();
						// Returns after the first match; if no ID matches, selectedOutput is left
						// as it was.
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
					cellValue = "0x";
					// With neither box ticked, cellValue stays "0x", becomes "" below and is never
					// parsed, so both IDs are set to -1.
					if (destIdCheck.isSelected() || msgSvrCheck.isSelected())
						cellValue = (String) table.getValueAt(table.getSelectedRow(), 0);
					cellValue = cellValue.substring(2);
					if (destIdCheck.isSelected())
					{
						// Example: a row value "0x1A2B" becomes "1A2B" and is stored as the long
						// 0x1A2B.
						selectedOutput.setDestinationID(Long.parseLong(cellValue, 16));
					}
					else
					{
						selectedOutput.setDestinationID(-1L);
					}
					if (msgSvrCheck.isSelected())
					{
						// When both boxes are ticked, both IDs receive the same row's value.
						selectedOutput.setMessageSvrID(Long.parseLong(cellValue, 16));
					}
					else
					{
						selectedOutput.setMessageSvrID(-1L);
					}
					// Reloads so the fields show the values just stored.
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
