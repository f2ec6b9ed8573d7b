/*
 * Backs a two-column Swing table for editing custom names and their descriptions. Each row array
 * also holds, at index 2, the CustomName being edited and, at index 3, the EBoxDevice2 it belongs
 * to. An edit to column 0 is checked against the names the device already has. A name that is
 * taken is refused with an error dialog. Every other column sets the description.
 */
package com.lorvetro.ede;

import com.lorvetro.beg.configuration.CustomName;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public final class NameTableModel extends AbstractTableModel 
{
	private static final long serialVersionUID = -2345355304800403532L;
  private static Properties language = AirConfig.getLanguage();

	private Object[][] data;
	private String[]   columnNames;
	
	public NameTableModel(Object[][] argData, String[] argColumnNames)
	{
		data = argData;
		columnNames = argColumnNames;
	}
	
	public final int getColumnCount() 
	{
		if((data == null) || (columnNames.length <= 0))
		{
			return 1;
		}
		else
		{
			return 2;			
		}
	}

	public final int getRowCount() 
	{
		if(data == null)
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
		if((data == null) || (data.length <= 0))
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
    return String.class;
  }
    
  public final boolean isCellEditable(int argRow, int argCol)
  {
    return true;
  }
	
	public final void setValueAt(Object argValue, int argRow, int argCol)
	{
		// Indexes 2 and 3 lie past the two reported columns, so every row must hold at least four
		// entries.
		CustomName customName = (CustomName)getValueAt(argRow, 2);
		EBoxDevice2 eBox = (EBoxDevice2)getValueAt(argRow, 3);

    if(argCol == 0)
    {
      // If the name is already in use, keep the old name of the custom name.
      if(eBox.hasCustomName((String)argValue))
      {
        JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("SingleNameCreator.TableModel.DuplicateMessage.Text"), language.getProperty("SingleNameCreator.TableModel.DuplicateMessage.Title"), JOptionPane.ERROR_MESSAGE);
        // Restoring the old value means the cell store and the update event below leave the table
        // unchanged.
        argValue = data[argRow][argCol];
      }
      else
      {
        customName.setName((String)argValue);
      }
    }
    else
    {
      customName.setDescription((String)argValue);
    }

		data[argRow][argCol] = argValue;
		
    fireTableCellUpdated(argRow, argCol);

    // This runs after every edit, including a refused duplicate.
    eBox.addCustomName(customName);
	}
}
