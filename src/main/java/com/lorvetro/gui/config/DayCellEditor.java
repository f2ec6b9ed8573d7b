/*
 * Edits a table cell through a combo box of the period names read from a TimeProgramEntry.
 * Choosing an entry stores its text and ends editing, and the table then reads that text through
 * getCellEditorValue.
 */
package com.lorvetro.gui.config;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import com.lorvetro.command.md15.TimeProgramEntry;

final class DayCellEditor extends AbstractCellEditor implements ActionListener,	TableCellEditor {

	private static final long serialVersionUID = 1335432268915805376L;
	private String value = "";
	private JComboBox<String> dayBox = null;

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		this.value = value.toString();
		dayBox = new JComboBox<String>();
		TimeProgramEntry timeProgram = new TimeProgramEntry(0, 0, 0, 0, 0, 0);
		for (int i = 0; i < timeProgram.getPeriods().length; i++){
			dayBox.addItem(timeProgram.getPeriods()[i]);
		}
		dayBox.setSelectedItem(value);
		// The listener is attached only after the box is filled and the current value selected, so
		// those steps do not fire actionPerformed and end the edit at once.
		dayBox.addActionListener(this);
		return dayBox;
	}

	@Override
	public final Object getCellEditorValue() {

		return value;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		value = dayBox.getSelectedItem().toString();
		stopCellEditing();
		fireEditingStopped();
	}

}
