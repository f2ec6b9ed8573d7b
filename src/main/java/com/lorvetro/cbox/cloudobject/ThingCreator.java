/*
 * Window for editing the things of one gateway: two combo boxes list the input and the output
 * things by name, and choosing one rebuilds a table of that thing's payloads through
 * TableModelThingCreator. The chosen thing is kept in selectedCO and shared by createTable, which
 * sets it, and the "set" action, which writes the custom name and location into it. inputSelected
 * records which combo box drove the last choice. The scroll pane is created once and reused, and
 * only its table is replaced.
 */
package com.lorvetro.cbox.cloudobject;

import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.eclipse.wb.swing.FocusTraversalOnArray;

public class ThingCreator extends JFrame implements ActionListener{

	/**
	 * Unique ID for serialization
	 */
	private static final long serialVersionUID = -2052943905726616144L;
	
	
	// Application language
	private static Properties language = AirConfig.getLanguage();
	
	private JPanel contentPane;
	private JTextField tf_CustomName;
	/**
	 * Inputs are copied before outputs; which combo box shows a thing depends only on its
	 * isOutput() flag, not on the list it came from.
	 */
	private Vector<CloudObject> thingList = new Vector<CloudObject>();
	private JComboBox<String> cb_InputObjects; 
	private JComboBox<String> cb_OutputObjects;
	private JScrollPane scrollPane = null;
	private CloudObject selectedCO;
	private CBoxDevice cbox;
	private JLabel lblThingName;
	private JLabel lblThingName2;
	private boolean inputSelected = true;
	private JLabel lblInputs;
	private JLabel lblOutputs;
	private JTextField tf_CustomLocation;
	
	public ThingCreator(CBoxDevice argCbox){
	
		this.setIconImage(SensorIcons.getOemSoftwareIcon());
		this.cbox = argCbox;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1062, 758);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		for(int i=0;i<cbox.getInputObjects().size();i++)
			thingList.add(cbox.getInputObjects().get(i));
		for(int i=0;i<cbox.getOutputObjects().size();i++)
			thingList.add(cbox.getOutputObjects().get(i));
			
		
		// Creates the Comboboxes
		cb_InputObjects = new JComboBox<String>();
		((JLabel) cb_InputObjects.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		cb_OutputObjects = new JComboBox<String>();
		((JLabel) cb_OutputObjects.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// Fills both boxes while their listeners are detached; at its end the method registers
		// this frame as listener on both again.
		buildObjectDropDown(true);
		cb_InputObjects.setActionCommand("input");
		cb_OutputObjects.setActionCommand("output");
		cb_InputObjects.setBounds(149, 20, 208, 20);
		cb_OutputObjects.setBounds(149, 50, 208, 20);
		contentPane.add(cb_InputObjects);
		contentPane.add(cb_OutputObjects);
		
		// Custom Name
		lblThingName = new JLabel("Custom Name:");
		lblThingName.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblThingName.setBounds(10, 83, 137, 14);
		contentPane.add(lblThingName);
		
		// Displaying the internal thing name
		lblThingName2 = new JLabel("");
		lblThingName2.setHorizontalAlignment(SwingConstants.RIGHT);
		lblThingName2.setFont(new Font("Tahoma", Font.ITALIC, 11));
		lblThingName2.setBounds(95, 22, 120, 14);
		contentPane.add(lblThingName2);
		
		// Showing/Editing the custom name of the EnOcean Object
		tf_CustomName = new JTextField();
		tf_CustomName.setHorizontalAlignment(SwingConstants.CENTER);
		tf_CustomName.setBounds(149, 80, 208, 20);
		contentPane.add(tf_CustomName);
		tf_CustomName.setColumns(10);
		
		// Showing/Editing the custom location of the EnOcean Object
		tf_CustomLocation = new JTextField();
		tf_CustomLocation.setHorizontalAlignment(SwingConstants.CENTER);
		tf_CustomLocation.setColumns(10);
		tf_CustomLocation.setBounds(149, 110, 208, 20);
		contentPane.add(tf_CustomLocation);
		
		// Setup the close button
		JButton btnClose = new JButton(language.getProperty("ThingCreator.btnClose"));
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		btnClose.setBounds(947, 100, 89, 30);
		contentPane.add(btnClose);
		
		// Logo
		BufferedImage edeImage = SensorIcons.getIconByFilename(language.getProperty("Filenames.Icons.TCLogo"));
	    JLabel lblEDE = new JLabel(new ImageIcon(edeImage));
		lblEDE.setBounds(548, 20, 329, 113);
		contentPane.add(lblEDE);
		
		
		// The listeners are already attached here, so selecting index 0 runs createTable for the
		// first sensor and then for the first output, leaving the output's table shown when
		// outputs exist.
		if(cb_InputObjects.getItemCount()>0)
			cb_InputObjects.setSelectedIndex(0);
		if(cb_OutputObjects.getItemCount()>0)
			cb_OutputObjects.setSelectedIndex(0);
		
		// Activate the action listeners
		cb_InputObjects.addActionListener(this);
		cb_OutputObjects.addActionListener(this);
		
		// Setup the set Table button
		JButton btnSet = new JButton("Set");
		btnSet.setActionCommand("set");
		btnSet.addActionListener(this);
		btnSet.setBounds(392, 80, 89, 50);
		contentPane.add(btnSet);
		
		lblInputs = new JLabel("Sensors:");
		lblInputs.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblInputs.setBounds(10, 23, 68, 14);
		contentPane.add(lblInputs);
		
		lblOutputs = new JLabel("Outputs:");
		lblOutputs.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblOutputs.setBounds(10, 53, 68, 14);
		contentPane.add(lblOutputs);
		
		JLabel lblCustomLocation = new JLabel("Custom Location:");
		lblCustomLocation.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCustomLocation.setBounds(10, 113, 137, 14);
		contentPane.add(lblCustomLocation);
		
		contentPane.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{cb_InputObjects, cb_OutputObjects, tf_CustomName, tf_CustomLocation, btnSet, btnClose}));
		this.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{cb_InputObjects, cb_OutputObjects, tf_CustomName, tf_CustomLocation, btnSet, btnClose}));
		
	}
	
	private void createTable(){
		
		String[] columnNames = {"active", "data ID", "type", "description"};
		
		String selectedItem;
		if(inputSelected)
			selectedItem = (String) cb_InputObjects.getSelectedItem();
		else
			selectedItem = (String) cb_OutputObjects.getSelectedItem();
		
		// Getting the Cloud Object according to the selected item
		selectedCO = null;
		// An empty combo box gives a null selection, which equals no name, so selectedCO stays
		// null and the table and text fields keep their previous contents.
		for(int i=0;i<thingList.size();i++){
			// An exact match: the first thing in thingList order whose name equals the
			// selected text is used.
			if(thingList.get(i).getThingName().equals(selectedItem)){
				selectedCO = thingList.get(i);
				break;
			}
		}
		
		if(selectedCO != null){
			// Assigning the editable value to the field label
			tf_CustomName.setText(selectedCO.getCustomName());
			tf_CustomLocation.setText(selectedCO.getCustomLocation());
			
			// Create the table view
			Vector<CB_pl> plV = selectedCO.getPayloads();
			
			// One row per payload, in payload order; the row sorter set below only reorders the
			// view, and JTable passes model row indexes to setValueAt.
			Object[][] data = new Object[plV.size()][4];
			for(int i=0;i< plV.size();i++){
				data[i][0] = plV.get(i).isActive();
				data[i][1] = plV.get(i).getIDStr();
				// The type text comes from the payload's runtime class; a plain CB_pl or any other
				// subclass is shown as "unknown".
				if(plV.get(i) instanceof CB_pl_Binary)
					data[i][2] = "binary";
				else if(plV.get(i) instanceof CB_pl_Enumeration)
					data[i][2] = "enum";
				else if(plV.get(i) instanceof CB_pl_Double)
					data[i][2] = "analog";
				else
					data[i][2] = "unknown";
				data[i][3] = plV.get(i).getDescription();
			}
			
			// The model holds selectedCO, so the active checkbox and description edits change that
			// object directly, without the Set button.
			TableModelThingCreator result = new TableModelThingCreator(selectedCO, data, columnNames);
			JTable table = new JTable(result);
			table.setAutoCreateRowSorter(true);
			
			// Align the columns
			DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
			centerRenderer.setHorizontalAlignment( JLabel.CENTER );
			// data ID
			table.getColumnModel().getColumn(1).setCellRenderer( centerRenderer );
			// type
			table.getColumnModel().getColumn(2).setCellRenderer( centerRenderer );
			
			// Setting the width
			TableColumnModel tableColumnModel = table.getColumnModel();
			// Column 3, the description, has no maximum width and takes the remaining space.
			tableColumnModel.getColumn(0).setMaxWidth(50);
			tableColumnModel.getColumn(1).setMaxWidth(100);
			tableColumnModel.getColumn(2).setMaxWidth(150);
			
			// Built on the first table only; later calls just swap the viewport view so the pane
			// is not added to the panel twice.
			if(scrollPane == null){
				scrollPane = new JScrollPane();
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setBounds(10, 173, 1026, 523);
				contentPane.add(scrollPane);
			}
			scrollPane.setViewportView(table);
		}
		
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// Command strings are set on the buttons and combo boxes in the constructor; any other
		// command is ignored.
		switch(arg0.getActionCommand()){
			case "close":
				this.dispose();
				break;
			case "input":
				// The flag is set before createTable because it decides which combo box's
				// selection is read.
				inputSelected = true;
				createTable();
				break;
			case "output":
				inputSelected = false;
				createTable();
				break;
			case "set":
				String newName = tf_CustomName.getText();
				// Every whitespace character becomes an underscore, e.g. "Living room 1" becomes
				// "Living_room_1"; the field is rewritten so the user sees the stored form.
				newName = newName.replaceAll("\\s", "_");
				tf_CustomName.setText(newName);
				
				String newLocation = tf_CustomLocation.getText();
				newLocation = newLocation.replaceAll("\\s", "_");
				tf_CustomLocation.setText(newLocation);
				
				// With no thing selected only the text fields change; otherwise the values go into
				// the shared CloudObject in memory.
				if(selectedCO != null){			
					selectedCO.setCustomName(newName);
					selectedCO.setCustomLocation(newLocation);
				}
				break;
			default:
				// do nothing
		}
	}
	
	/**
	 * Fills the sensor and/or output combobox with the thing names.
	 * @param doBoth update both comboboxes at the same time
	 */
	private void buildObjectDropDown(boolean doBoth){
		
		// doBoth refills both boxes; otherwise only the box matching inputSelected is rebuilt.
		if(inputSelected || doBoth){
			// Remove any action listener because of an unwanted recall if adding items
			ActionListener[] alA = cb_InputObjects.getActionListeners();
			// removeAllItems and the first addItem change the selection and would fire
			// actionPerformed, re-running createTable on a half-filled list; detaching every
			// listener prevents that, and only this frame is re-added afterwards.
			for(int i=0;i<alA.length;i++)
				cb_InputObjects.removeActionListener(alA[i]);
			
			// Deleting the combobox
			cb_InputObjects.removeAllItems();	
			
			// Adding the Input Sensors
			for(int i=0;i<thingList.size();i++){
				if(!thingList.get(i).isOutput())
					cb_InputObjects.addItem(thingList.get(i).getThingName());	
			}
			
			// Re-add the action listener
			cb_InputObjects.addActionListener(this);
		}
		if(!inputSelected || doBoth){
			// Remove any action listener because of a unwanted recall if adding items
			ActionListener[] alA = cb_OutputObjects.getActionListeners();
			for(int i=0;i<alA.length;i++)
				cb_OutputObjects.removeActionListener(alA[i]);
			
			// Deleting the combobox
			cb_OutputObjects.removeAllItems();
		
			// Adding the Outputs
			for(int i=0;i<thingList.size();i++){
				// Output things go only into this box, and the branch above takes the rest, so
				// each name appears in exactly one of the two boxes.
				if(thingList.get(i).isOutput())
					cb_OutputObjects.addItem(thingList.get(i).getThingName());
			}
			
			// Re-add the action listener
			cb_OutputObjects.addActionListener(this);
		}
	}
}
