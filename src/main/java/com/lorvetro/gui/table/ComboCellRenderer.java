/*
 * Draws each table cell as a combo box holding only that cell's value. This one component is
 * reused for every cell, so each call resets its items, background and font.
 */
package com.lorvetro.gui.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ComboCellRenderer extends JComboBox<Object> implements TableCellRenderer {
	private static final long serialVersionUID = 2866475651323752146L;

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		this.setFont(table.getFont());
	    setOpaque(true);
	    
	    removeAllItems();
	    addItem(value);
	    
	    if(isSelected) {
	    	setBackground(table.getSelectionBackground());
	    } else {
	      setBackground(null);
	    }

	    // A null value leaves the tooltip of the previously drawn cell in place.
	    if (value != null) {
	      setToolTipText(value.toString());
	    }
	    
	    
		return this;
	}

}
