/*
 * Backs a seven-column Swing table of points. Column 0 is a checkbox for the active flag. Each row
 * array also holds, at index 7, the PointEntry itself. setValueAt writes an edit into that entry
 * and into the row array, then notifies listeners.
 */
package com.lorvetro.ede;

import javax.swing.table.AbstractTableModel;

public final class PointTableModel extends AbstractTableModel 
{
	private static final long serialVersionUID = -2345355304800403532L;

	private Object[][] data;
	private String[] columnNames;
	
	public PointTableModel(Object[][] argData, String[] argColumnNames)
	{
		data = argData;
		columnNames = argColumnNames;
		
	}
	
	public final int getColumnCount() 
	{
		if ((data == null) || (columnNames.length <= 0))
		{
			return 1;
		}
		else
		{
			return 7;			
		}
	}

	public final int getRowCount() 
	{
		if (data == null)
		{
			return 0;
		}
		else
		{
			return data.length;
		}
	}
	
	public final String getColumnName(int argColumn) 
	{
		if ((data == null) || (data.length <= 0))
		{
			return "none";
		}
		else
		{
			return columnNames[argColumn];
		}
	}

	public final Object getValueAt(int argRow, int argColumn) 
	{	
		return data[argRow][argColumn];
	}

  public final Class<?> getColumnClass(int argCol)  
  {
      if(argCol == 0)
      {
      	return Boolean.class;
      }
      else
      {
      	return String.class;
      }
  }
    
  public final boolean isCellEditable(int argRow, int argCol)  
  {
  	// These are the three columns that setValueAt copies back into the PointEntry: active, key
  	// name (4) and location (5). Every other column is read-only.
  	if(argCol == 0 || argCol == 4 || argCol == 5) 
  	{
  		return true;
  	}
  	else
  	{
  		return false; 	
  	}
  }
	
	public final void setValueAt(Object argValue, int argRow, int argCol)
	{		
		// Index 7 lies past the seven reported columns (0 to 6), so every row must hold at least
		// eight entries.
		PointEntry pointEntry = (PointEntry)getValueAt(argRow, 7);
		
		if(argCol == 0)
		{
			pointEntry.setActive((Boolean)argValue);						
		}
		else if(argCol == 4) // Keyname changed
		{
			pointEntry.setKeyName((String)argValue);					
		}
		else if(argCol == 5) // Location changed
		{
			pointEntry.setLocation((String)argValue);					
		}

		data[argRow][argCol] = argValue;
		
    fireTableCellUpdated(argRow, argCol);
	}
}
