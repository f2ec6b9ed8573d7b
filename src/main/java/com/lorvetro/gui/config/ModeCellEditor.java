/*
 * Edits a table cell through a combo box of the room control mode names read from a
 * TimeProgramEntry. Choosing an entry stores its text and ends editing, and the table reads that
 * text through getCellEditorValue.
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

final class ModeCellEditor extends AbstractCellEditor implements
ActionListener, TableCellEditor {

	private static final long serialVersionUID = 1335432268915805379L;
	private String value = "";
	private JComboBox<String> modeBox = null;

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		this.value = value.toString();
		modeBox = new JComboBox<String>();
		// An entry with all fields zero is built here only to read the mode names, and a fresh
		// combo box is filled on every call, so no state carries over between edits.
		TimeProgramEntry timeProgram = new TimeProgramEntry(0, 0, 0, 0, 0, 0);
		for (int i = 0; i < timeProgram.getRoomControlModes().length; i++){
			modeBox.addItem(timeProgram.getRoomControlModes()[i]);
		}
		modeBox.setSelectedItem(value);
		modeBox.addActionListener(this);
		return modeBox;
	}

	@Override
	public final Object getCellEditorValue() {

		return value;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		value = modeBox.getSelectedItem().toString();
		stopCellEditing();
		fireEditingStopped();
	}

}
