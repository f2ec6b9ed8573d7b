package com.lorvetro.gui;

import javax.swing.table.AbstractTableModel;

/***********************************
 * <p>
 * <strong>DataTableModel class</strong>
 * </p>
 * <p>
 * Used as table model for any table.
 * </p>
 ***********************************/
public final class DataTableModel extends AbstractTableModel {
	/** Unique ID of this class */
	private static final long serialVersionUID = -2345355304800403532L;
	/**  Array containing the table data */
	private Object[][] data;
	/** Headline of each column */
	private String[] headlines;
	/** How many columns this model shall have */
	private int columns;

	/**
	 * Constructor. Create a new instance with the given parameter.
	 * 
	 * @param argData
	 *            This array contains the data for the table content
	 * @param argHeadlines
	 *            An array with all headline strings for each column
	 * @param argColumns
	 *            The number of columns
	 **/
	public DataTableModel(final Object[][] argData,
			final String[] argHeadlines, final int argColumns) {
		// The arrays are stored as given, not copied.
		data = argData;
		headlines = argHeadlines;
		columns = argColumns;
	}

	@Override
	public final int getColumnCount() {
		// Taken from the constructor argument, not from the data or headlines. It must not exceed
		// the headline count or the row length, or the getters below go out of bounds.
		return columns;
	}

	@Override
	public final int getRowCount() {
		// A null data array is shown as an empty table.
		if (data == null) {
			return 0;
		}

		return data.length;
	}

	@Override
	public final String getColumnName(int col) {
		// Headlines are returned only while there is at least one row. An empty table gets null
		// column names.
		if (data != null && data.length > 0) {
			return headlines[col];
		} else {
			return null;
		}
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		return data[rowIndex][columnIndex];
	}

	@Override
	public final boolean isCellEditable(final int argRow, final int argCol) {
		// The table is read-only.
		return false;
	}

}
