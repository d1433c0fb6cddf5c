/*
 * Shows the rows of a TableValues model in a sorted order without moving the data. rowIndex maps
 * each displayed row to an underlying row, and every read, write and editability check passes its
 * row through that mapping. sortRows reorders only the mapping and tells listeners that the whole
 * table changed. Column names, classes and count come straight from tableValues.
 */
package de.Ixsavio.Tools.Gui.TableModel;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.ColumnSorter;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell, das die Zeilen eines TableValues-Modells sortiert anzeigt.
 * Die Daten selbst bleiben unveraendert, nur die Zeilenreihenfolge wird umgesetzt.
 */
public class SortedTableModel extends AbstractTableModel {

    /** zugrundeliegende Werte */
    private TableValues tableValues;

    /** angezeigte Zeile -> Zeile in tableValues */
    private Integer[] rowIndex;

    /**
     * Konstruktor
     * @param tableValues TableValues
     */
    public SortedTableModel(TableValues tableValues) {
        this.tableValues = tableValues;
        // The mapping starts as identity, so display row i is underlying row i. Its length is the
        // row count this model reports from then on.
        rowIndex = new Integer[tableValues.getRowCount()];
        for (int i = 0; i < rowIndex.length; i++) {
            rowIndex[i] = new Integer(i);
        }
    }

    /**
     * Sortiert die Zeilen nach einer Spalte
     * @param column int Spalte
     * @param ascending boolean aufsteigend
     */
    public void sortRows(final int column, boolean ascending) {
        // A column outside 0..columnCount-1 is ignored: the order stays and no event is fired.
        if ((column >= 0) && (column < getColumnCount())) {
            final ColumnSorter columnSorter = new ColumnSorter(ascending);
            // Sorts the index array by comparing the underlying cell values of each pair of rows.
            // For example, if the sorter orders A before B before C, values B, A, C in rows 0, 1,
            // 2 give rowIndex 1, 0, 2. Arrays.sort on objects is stable, so rows with equal values
            // keep their previous relative order.
            Arrays.sort(rowIndex, new Comparator<Integer>() {
                public int compare(Integer row1, Integer row2) {
                    return columnSorter.compare(tableValues.getValueAt(row1.intValue(), column),
                                                tableValues.getValueAt(row2.intValue(), column));
                }
            });
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return rowIndex.length;
    }

    public int getColumnCount() {
        return tableValues.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return tableValues.getValueAt(rowIndex[row].intValue(), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableValues.setValueAt(value, rowIndex[row].intValue(), column);
        // The event uses the displayed row, because listeners see this model's order and not the
        // underlying one.
        fireTableCellUpdated(row, column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableValues.isCellEditable(rowIndex[row].intValue(), column);
    }

    public String getColumnName(int column) {
        return tableValues.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableValues.getColumnClass(column);
    }
}
