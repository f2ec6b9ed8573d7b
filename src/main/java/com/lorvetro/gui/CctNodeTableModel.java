/*
 * Backs a six-column Swing table whose header texts come from the shared language properties and
 * whose rows start empty. Every cell is editable, and getColumnClass makes column 3 a Boolean
 * check box and the others Integer. setValueAt accepts a value only when its type matches the
 * column. It clamps the value into that column's range, writes it straight into the row vector and
 * fires a cell update.
 */
package com.lorvetro.gui;

import java.util.Properties;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the CCT node entries.
 *
 */
public final class CctNodeTableModel extends DefaultTableModel {

    /** Serial version UID. */
    private static final long serialVersionUID = 7665458984906088959L;

    /** The language. */
    private static Properties language = AirConfig.getLanguage();

    /**
     * Instantiates a new CCT node table model.
     */
    public CctNodeTableModel() {
        // The headers are looked up when the model is created, and Properties.getProperty gives a
        // null header for a missing key; the row count of 0 means rows must be added later, for
        // example through addRow.
        super(new String[] { language.getProperty("MES_CCTNode.TableModel.From"),
            language.getProperty("MES_CCTNode.TableModel.To"), language.getProperty("MES_CCTNode.TableModel.DimValue"),
            language.getProperty("MES_CCTNode.TableModel.CCTActive"),
            language.getProperty("MES_CCTNode.TableModel.CCTValue"),
            language.getProperty("MES_CCTNode.TableModel.Ramping")}, 0);
    }

    /**
     * getColumnClass.
     *
     * @param column the column
     * @return the class< ?>
     */
    @Override
	public final Class<?> getColumnClass(final int column) {
        // JTable chooses its default editor and renderer from this class, so the Integer columns
        // hand Integer values to setValueAt and column 3 hands a Boolean; any index above 5
        // reports String.
        switch (column) {
            case 0:
                return Integer.class;
            case 1:
                return Integer.class;
            case 2:
                return Integer.class;
            case 3:
                return Boolean.class;
            case 4:
                return Integer.class;
            case 5:
                return Integer.class;
            default:
                return String.class;
        }
    }

    /**
     * isCellEditable.
     *
     * @param row the row
     * @param column the column
     * @return true, if is cell editable
     */
    @Override
	public final boolean isCellEditable(final int row, final int column) {
        // No cell is locked, so the only limits on input are the clamps in setValueAt.
        return true;
    }

    /**
     * setValueAt.
     *
     * @param value the value
     * @param row the row
     * @param column the column
     */
    @Override
	public final void setValueAt(final Object value, final int row, final int column) {

        // Each branch needs both the right value type and the right column; any other pair matches
        // no branch, changes nothing and fires no event. The row is changed directly inside
        // getDataVector instead of through DefaultTableModel.setValueAt.
        if ((value instanceof Integer) && (column == 0)) { // From
            Vector vector = (Vector) getDataVector().get(row);
            int lampvalue = (Integer) value;

            // Clamped to 0..65535, so -5 is stored as 0 and 70000 as 65535; column 1 uses the same
            // range.
            if (lampvalue < 0) {
                lampvalue = 0;
            } else if (lampvalue > 65535) {
                lampvalue = 65535;
            }
            vector.set(0, lampvalue);
            // Without this event the table keeps painting the old value, because the vector was
            // changed behind the model's own setter.
            fireTableCellUpdated(row, column);
        } else if ((value instanceof Integer) && (column == 1)) { // To
            Vector vector = (Vector) getDataVector().get(row);
            int lampvalue = (Integer) value;

            if (lampvalue < 0) {
                lampvalue = 0;
            } else if (lampvalue > 65535) {
                lampvalue = 65535;
            }
            vector.set(1, lampvalue);
            fireTableCellUpdated(row, column);
        } else if ((value instanceof Integer) && (column == 2)) { // Dim-value
            Vector vector = (Vector) getDataVector().get(row);
            int dimvalue = (Integer) value;

            // Clamped to 0..100, so 150 is stored as 100.
            if (dimvalue < 0) {
                dimvalue = 0;
            } else if (dimvalue > 100) {
                dimvalue = 100;
            }
            vector.set(2, dimvalue);
            fireTableCellUpdated(row, column);
        } else if ((value instanceof Boolean) && (column == 3)) { // CCTActive
            Vector vector = (Vector) getDataVector().get(row);
            // Booleans have no range and are stored as given.
            vector.set(3, (Boolean) value);
            fireTableCellUpdated(row, column);
        } else if ((value instanceof Integer) && (column == 4)) { // CCTValue
            Vector vector = (Vector) getDataVector().get(row);
            int cctvalue = (Integer) value;

            // The lower bound here is 2000, not 0, so an entered 0 is stored as 2000 and 12000 as
            // 10000.
            if (cctvalue < 2000) {
                cctvalue = 2000;
            } else if (cctvalue > 10000) {
                cctvalue = 10000;
            }
            vector.set(4, cctvalue);
            fireTableCellUpdated(row, column);
        } else if ((value instanceof Integer) && (column == 5)) { // Ramping
            Vector vector = (Vector) getDataVector().get(row);
            int rampValue = (Integer) value;

            // Clamped to 0..255, so 300 is stored as 255.
            if (rampValue < 0) {
                rampValue = 0;
            } else if (rampValue > 255) {
                rampValue = 255;
            }
            vector.set(5, rampValue);
            fireTableCellUpdated(row, column);
        }
    }
}
