package com.lorvetro.gui.table;

import javax.swing.table.AbstractTableModel;

/**
 * Implementation of a custom, read-only table model for a JTable.
 *
 */
public final class DataTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -2345355304800403532L;
	private Object[][] data;
	private String[] columnNames;
	
	public DataTableModel(Object[][] argData, String[] argColumnNames) {
		this.data = argData;
		this.columnNames = argColumnNames;
	}
	
	@Override
	public final int getColumnCount() {
		// The count follows the column names, limited to the width of the first data row,
		// whenever data is set and at least one column name exists. With no data a single column is reported.
		if(data != null && columnNames.length > 0) 
			return data.length > 0 ? Math.min(columnNames.length, data[0].length) : columnNames.length;
		else
			return 1;
	}
	

	@Override
	public final int getRowCount() {
		if(data == null)
			return 0;
		else
			return data.length ;
	}


	@Override
	public final String getColumnName(final int col) {
		// With no rows every header reads "none", even if column names were given.
		if(data != null && data.length > 0)
			return this.columnNames[col];
		else
			return "none";
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		return this.data[rowIndex][columnIndex];
	}
	
	@Override
	public final Class<?> getColumnClass(final int argCol) {
		// Column 0 is reported as Boolean, so JTable uses its check box renderer there. All other
		// columns are String.
		if(argCol == 0)
			return Boolean.class;
		else
			return String.class;
	}
	
	/**
	 * Edits are discarded. isCellEditable always returns false, so JTable does not call this.
	 */
	@Override
	public final void setValueAt(Object argValue, int argRow, int argCol) {
		
	}



	@Override
	public final boolean isCellEditable(final int argRow, final int argCol) {
		return false;
	}

}
