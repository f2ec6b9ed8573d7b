package com.lorvetro.gui.table;

import com.lorvetro.command.md15.TimeProgramEntry;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Table model for a list of time program entries. Each row holds one
 * time period: the period, its start and end hour and minute, and the
 * program (room control mode).
 * 
 * When a table cell is being edited, setValueAt() writes the new value
 * into the corresponding entry and refreshes the whole row.
 * 
 * getValueAt() returns the value of the entry for the table, using the
 * entry's names for the period and the program.
 * 
 */
public final class ScheduleTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = -923541145930807173L;
	/**
	 * The caller's vector is kept, not copied, so edits made through setValueAt show up in it.
	 */
	private Vector<TimeProgramEntry> entries = null;
	
	public ScheduleTableModel(Vector<TimeProgramEntry> itemList) {
		super();
		this.entries = itemList;
	}
	
	@Override
	public final int getRowCount() {
		return this.entries.size();
	}

	@Override
	public final String getColumnName(final int col) {
		String name;
		switch(col) {
			case 0:
				name =  "Period";
				break;
			case 1:
				name = "Start hr";
				break;
			case 2:
				name = "Start min";
				break;
			case 3:
				name = "End hr";
				break;
			case 4:
				name =  "End min";
				break;
			case 5:
				name =  "Program";
				break;
			default:
				name = "";
		}
		return name;
	}

	@Override
	public final int getColumnCount() {
		// This must match the cases 0 to 5 in getColumnName, getValueAt and setValueAt.
		return 6; // n entry parameters
	}

	@Override
	public final boolean isCellEditable(final int argRow, final int argCol) {
		return true;
	}
	
	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		Object obj;
		
		switch(columnIndex) {
			case 0:
				// The stored period is an index. The cell shows the name at that index in
				// getPeriods(). Column 5 works the same way with getRoomControlModes().
				obj = this.entries.get(rowIndex).getPeriods()[this.entries.get(rowIndex).getPeriod()];
				break;
			case 1:
				obj = this.entries.get(rowIndex).getStartTimeHour();
				break;
			case 2:
				obj = this.entries.get(rowIndex).getStartTimeMinute();
				break;
			case 3:
				obj = this.entries.get(rowIndex).getEndTimeHour();
				break;
			case 4:
				obj = this.entries.get(rowIndex).getEndTimeMinute();
				break;
			case 5:
				obj = this.entries.get(rowIndex).getRoomControlModes()[this.entries.get(rowIndex).getRoomControlMode()];
				break;
			default:
				obj = "";
		}
		return obj; 
	}
	
	@Override
	public final void setValueAt(Object argValue, int argRow, int argCol) {
		
		switch(argCol) {
			case 0:
				// Text columns are converted back by name, so the editor must deliver one of the
				// names shown. argValue must be non-null here.
				this.entries.get(argRow).setPeriodByName((String)argValue.toString());
				break;
			case 1:
				// Columns 1 to 4 are cast to Integer, so their editor must deliver Integer values.
				this.entries.get(argRow).setStartTimeHour((Integer)argValue);
				break;
			case 2:
				this.entries.get(argRow).setStartTimeMinute((Integer)argValue);
				break;
			case 3:
				this.entries.get(argRow).setEndTimeHour((Integer)argValue);
				break;
			case 4:
				this.entries.get(argRow).setEndTimeMinute((Integer)argValue);
				break;
			case 5:
				this.entries.get(argRow).setRoomControlModeByName((String)argValue.toString());
				break;
		}		
		
		// Every cell of the row is reported as changed, not only the edited one, so the whole row
		// repaints.
		for(int i = 0; i < this.getColumnCount(); i++) {
			fireTableCellUpdated(argRow,i);
		}
	}
	
	/**
	 * Returns the live entry from the shared vector, not a copy.
	 */
	public final TimeProgramEntry getEntry(final int selectedRow) {
		return this.entries.get(selectedRow);
	}
}
