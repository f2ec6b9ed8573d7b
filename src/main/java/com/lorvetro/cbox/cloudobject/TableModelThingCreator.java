/*
 * Table model behind the thing editor's payload table: each row is one data location of a single
 * CloudObject, with columns active, data ID, type and description. Cell edits in the active and
 * description columns are first applied to that CloudObject, looked up by the row's data ID
 * string, and then stored in the row array so the table shows the new value.
 */
package com.lorvetro.cbox.cloudobject;

import javax.swing.table.AbstractTableModel;

public class TableModelThingCreator extends AbstractTableModel{
	
	/**
	 * Unique ID for serialization
	 */
	private static final long serialVersionUID = -2345355304800403532L;
	private CloudObject co;
	private Object[][] data;
	private String[] columnNames;
	
	public TableModelThingCreator(CloudObject co, Object[][] data, String[] columnNames){
		super();
		this.co = co;
		this.data = data;
		this.columnNames = columnNames;
	}
	
	public int getColumnCount() {
		// Reports 4 columns whenever there is data and at least one name, whatever the array's
		// length, and 1 as a fallback.
		if(data == null || columnNames.length <= 0)
			return 1;
		return 4;
	}

	public int getRowCount() {
		if(data == null)
			return 0;
		
		return data.length;
	}

	public String getColumnName(int col) {
		// An empty data array yields "none" for every header, so columnNames is never indexed
		// then.
		if(data == null || data.length <= 0)
			return "none";
		
		return columnNames[col];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[rowIndex][columnIndex];
	}
	
	@Override
    public Class<?> getColumnClass(int argCol) {
		if(argCol==0)
        return Boolean.class;
		else
			return String.class;
    }
	
	@Override
	public boolean isCellEditable(int argRow, int argCol){
		// Only the checkbox and the description are editable here
		if(argCol != 0 && argCol != 3)
			return false;
		else
			return true;
	}

	@Override
    public void setValueAt(Object argValue, int argRow, int argCol) {
		if(argCol == 0){
			// Column 1 holds the getIDStr() text, e.g. "[2](5)", which CloudObject matches against
			// each payload to find the one to change.
			co.setActive((String)getValueAt(argRow, 1), (Boolean) argValue);
		}else if(argCol == 3){
			co.setDescription((String)getValueAt(argRow, 1), (String) argValue);
		}
		
		// Updating the array after the CloudObject keeps the view and the object in step;
		// fireTableCellUpdated makes the table repaint the cell.
		data[argRow][argCol] = argValue;
    	fireTableCellUpdated(argRow, argCol);
    }
}
