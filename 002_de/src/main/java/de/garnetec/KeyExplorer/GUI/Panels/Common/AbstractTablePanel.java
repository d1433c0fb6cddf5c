package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.Ixsavio.Tools.Gui.TableModel.SortedTableModel;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Helper.TextAndIconCellRenderer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dieses Panel enthält eine Tabelle.
 */
public class AbstractTablePanel extends JPanel {

    /**
     * Access to JTable for Selection + Change of values
     */
    protected JTable jTable1 = new JTable();

    protected JScrollPane jScrollPane1 = new JScrollPane();


    /* ***********************************************************************************************
     * "eventing" Methoden
     ************************************************************************************************/

    /**
     * Registriert einen ListSelectionListener
     * @param listSelectionListener ListSelectionListener
     */
    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        // Listeners go to the current jTable1 only; setTableValues replaces that table, so
        // register listeners after calling it.
        jTable1.getSelectionModel().addListSelectionListener(listSelectionListener);
    }

    /**
     * Fügt der Tabelle einen MouseListener hinzu
     * @param mouseListener MouseListener
     */
    public void addMouseListener(MouseListener mouseListener) {
        // Like addListSelectionListener, this attaches to the current table only.
        jTable1.addMouseListener(mouseListener);
    }

    /**
     * Fügt der Tabelle einen MouseMotionListener hinzu
     * @param mouseMotionListener MouseMotionListener
     */
    public void addMouseMotionListener(MouseMotionListener mouseMotionListener) {
        jTable1.addMouseMotionListener(mouseMotionListener);
    }

    /**
     * Interne Funktion zum Bestimmen der minimalen Spaltenbreite
     * @param tv TableValues
     * @param column int Spalte
     * @param minSize int
     * @return int
     */
    protected int getMinColumnWidth(TableValues tv, int column, int minSize) {
        // The result is the largest of minSize, the widest cell text + 10 and the header text + 10
        // pixels, e.g. minSize 50 and a widest cell of 73 px give 83.
        int rowCount = tv.getRowCount();
        FontMetrics fm = getToolkit().getFontMetrics(GlobalGuiParameters.DIALOG_FONT);


        int width = minSize;

        int stringWidth = 0;


        for (int i = 0; i < rowCount; i++) {
            Object obj = tv.getValueAt(i, column);

            // Values other than String, Date and DateWrapper, including null, are measured as
            // empty text.
            String value = "";

            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Date) {
                // The renderer is read from jTable1, so renderers must be installed before widths
                // are computed; a Date is then measured in the format it is shown in.
                TableColumnModel tcm = jTable1.getColumnModel();
                TableCellRenderer tcr = tcm.getColumn(column).getCellRenderer();

                if (tcr instanceof DateRenderer) {
                    value = ((DateRenderer)tcr).getDateFormater().format((Date) obj);
                } else {
                    value = obj.toString();
                }
            } else if (obj instanceof DateWrapper) {
                value = obj.toString();
            }

            for (int charIndex = 0; charIndex < value.length(); charIndex++) {
                stringWidth += fm.charWidth(value.charAt(charIndex));
            }

            // 10 px is the padding added to every measured text.
            stringWidth = fm.stringWidth(value) + 10;

            if (stringWidth > width) {
                width = stringWidth;
            }
        }

        if ( (tv.getColumnName(column) != null) && (tv.getColumnName(column).length() > 0) ) {
            stringWidth = fm.stringWidth(tv.getColumnName(column));

            if (stringWidth + 10 > width) {
                width = stringWidth + 10;
            }
        }

        return width;
    }

    /**
     * Gibt das ausgewählte Selected Item zurück
     * @param column int
     * @return Object
     */
    public Object getRowSelectedItem(int column) {
        // getSelectedRow is -1 when nothing is selected, so null is returned then.
        int rowSelected = jTable1.getSelectedRow();
        if ( (rowSelected >= 0) && (rowSelected < jTable1.getRowCount() ) &&
             (column < jTable1.getModel().getColumnCount()) ) {
                 // Reads through the table's own model, so with sorting on, the row index
                 // addresses the sorted row order.
                 return jTable1.getModel().getValueAt(rowSelected, column);
        } else {
            return null;
        }
    }

    /**
     * Markiert eine Zeile
     * @param rowCount int Zeilennummer
     */
    public void selectRow(int rowCount) {
        // Replaces any existing selection with this single row.
        jTable1.getSelectionModel().setSelectionInterval(rowCount, rowCount);
    }


    /**
     * Erzeugt eine Tabelle mit Daten
     * @param tv TableValues
     */
    public void setTableValues(TableValues tv) {
        // Defaults: no row header, minimum width 50, sorted ascending on column 0, no custom
        // renderers and no width calculation.
        setTableValues(tv, null, 50, true, 0, true, null, null);
    }


    /**
     * Erzeugt eine Tabelle mit Daten
     * @param tv TableValues
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     */
    public void setTableValues(TableValues tv, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes) {
        setTableValues(tv, null, 50, true, sortingColumn, ascending, cellRenderer, colSizes);
    }

    /**
     * Erzeugt eine Tabelle mit Daten
     * @param tv TableValues
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     */
    public void setTableValues(TableValues tv, TableCellRenderer[] cellRenderer, int[] colSizes) {
        setTableValues(tv, null, 50, true, 0, true, cellRenderer, colSizes);
    }

    /**
     * Erzeugt eine Tabelle mit Daten und RowHeader
     * @param tv TableValues
     * @param rowHeaders TableValues
     * @param minWidth int
     * @param sort boolean
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     */
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes) {
        // Default row height is 24 pixels.
        setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, 24);
    }

    /**
     * Erzeugt eine Tabelle mit Daten und RowHeader
     * @param tv TableValues
     * @param rowHeaders TableValues
     * @param minWidth int
     * @param sort boolean
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     * @param rowHeight int
     */
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes, int rowHeight) {
        // Defaults to fitToWidth false, so columns resize with the panel.
        setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, rowHeight, false);
    }

    /**
     * Erzeugt eine Tabelle mit Daten und RowHeader
     * @param tv TableValues
     * @param rowHeaders TableValues
     * @param minWidth int
     * @param sort boolean
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     * @param rowHeight int
     * @param fitToWidth boolean
     */
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes, int rowHeight, boolean fitToWidth) {
        // Every column header gets a TextAndIconCellRenderer by default.
        TableCellRenderer[] colHeaderRenderer = new TableCellRenderer[tv.getColumnCount()];
        for (int i=0; i<colHeaderRenderer.length; i++) {
            colHeaderRenderer[i] = new TextAndIconCellRenderer();
        }
        setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, rowHeight, fitToWidth, colHeaderRenderer);
    }

    /**
     * Erzeugt eine Tabelle mit Daten und RowHeader
     * @param tv TableValues
     * @param rowHeaders TableValues
     * @param minWidth int
     * @param sort boolean
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     * @param rowHeight int
     * @param fitToWidth boolean
     * @param colHeaderRenderer TableCellRenderer[]
     */
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes, int rowHeight, boolean fitToWidth, TableCellRenderer[] colHeaderRenderer) {
        // Each call builds a new JTable, so renderers, listeners and selection set on the previous
        // table do not carry over.
        if (sort) {
            SortedTableModel stm = new SortedTableModel(tv);
            stm.sortRows(sortingColumn, ascending);

            jTable1 = new JTable(stm);
        } else {
            jTable1 = new JTable(tv);
        }

        if (fitToWidth) {
            // fitToWidth turns auto-resize off: columns keep the widths computed below and the
            // scroll pane scrolls horizontally instead.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } else {
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
        // Entries map to column indices; a null entry keeps the default renderer, and an array
        // longer than the column count throws.
        if ((cellRenderer != null) && (cellRenderer.length > 0) ) {
            TableColumnModel tcm = jTable1.getColumnModel();
            for (int i=0; i<cellRenderer.length; i++) {
                if (cellRenderer[i] != null) {
                    TableColumn tc = tcm.getColumn(i);
                    tc.setCellRenderer(cellRenderer[i]);
                }
            }
        }

        // Only zero versus non-zero matters in colSizes: zero hides the column, any other value
        // gives it the common width computed here.
        if (colSizes != null) {
            int maxColWidth = 0;
            for (int i=0; i<colSizes.length; i++) {
                TableColumn column = jTable1.getColumnModel().getColumn(i);
                if (colSizes[i] == 0) {
                    // Max and min are zeroed first so the preferred width of 0 is not clamped back
                    // up.
                    column.setMaxWidth(0);
                    column.setMinWidth(0);
                    column.setPreferredWidth(0);
                    column.setWidth(0);
                } else {
                    // Runs after the renderers are set, so Date columns are measured in their
                    // displayed format.
                    int minColWidth = getMinColumnWidth(tv, i, minWidth);

                    if (fitToWidth) {
                        if (minColWidth > maxColWidth) {
                            maxColWidth = minColWidth;
                        }
                    } else if (minColWidth > maxColWidth) {
                        maxColWidth = minColWidth;
                    }
                }
            }

            // Every visible column gets the widest minimum among them, e.g. minimums of 60, 95 and
            // 70 set all three to 95.
            for (int i=0; i<colSizes.length; i++) {
                if (colSizes[i] != 0) {
                    TableColumn column = jTable1.getColumnModel().getColumn(i);
                    column.setPreferredWidth(maxColWidth);
                    column.setMinWidth(maxColWidth);
                }
            }
        }

        jTable1.repaint();
        jTable1.setColumnSelectionAllowed(false);
        jTable1.setDragEnabled(false);
        jTable1.setRowSelectionAllowed(true);
        // The row header below uses the same height so its rows line up with the table rows.
        jTable1.setRowHeight(rowHeight);
        jTable1.setFont(GlobalGuiParameters.LABEL_FONT);

        if (rowHeaders != null) {
            JViewport jViewPort = new JViewport();
            RowHeader rowHeader = new RowHeader(rowHeaders, jTable1);
            rowHeader.setRowHeight(rowHeight);

            // Row header renderers follow the same index rule as cellRenderer.
            TableCellRenderer[] rowCellRenderer = rowHeaders.getTableCellRenderer();
            if ((rowCellRenderer != null) && (rowCellRenderer.length > 0) ) {
                TableColumnModel tcm = rowHeader.getColumnModel();
                for (int i=0; i<rowCellRenderer.length; i++) {
                    if (rowCellRenderer[i] != null) {
                        TableColumn tc = tcm.getColumn(i);
                        tc.setCellRenderer(rowCellRenderer[i]);
                    }
                }
            }

            rowHeader.setDragEnabled(false);
            rowHeader.setRowSelectionAllowed(true);
            if (fitToWidth) {
                rowHeader.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            } else {
                rowHeader.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }
            rowHeader.setFont(GlobalGuiParameters.LABEL_FONT);
            rowHeader.repaint();

            jViewPort.setView(rowHeader);

            // A white view inside a non-opaque viewport keeps the row header area white.
            jViewPort.getView().setBackground(Color.WHITE);
            jViewPort.setOpaque(false);
            jViewPort.setBackground(Color.WHITE);
            jScrollPane1.setRowHeader(jViewPort);
        }
        if ((colHeaderRenderer != null) && (colHeaderRenderer.length > 0) ) {
            TableColumnModel tcm = jTable1.getColumnModel();
            for (int i=0; i<colHeaderRenderer.length; i++) {
                if (colHeaderRenderer[i] != null) {
                    tcm.getColumn(i).setHeaderRenderer(colHeaderRenderer[i]);
                    // The header value is the column object from tv rather than its name, so the
                    // header renderer receives that object.
                    tcm.getColumn(i).setHeaderValue(tv.getColumnObject(i));
                }
            }
        }

        // No reordering keeps view and model column indices equal, which the index-based
        // renderers, widths and getRowSelectedItem rely on.
        jTable1.getTableHeader().setReorderingAllowed(false);
        // A viewport shows one view, so adding the new table replaces the previous one.
        jScrollPane1.getViewport().add(jTable1);
    }

    /**
     * Erzeugt eine sortierte Tabelle mit Daten und RowHeader
     * @param tv TableValues
     * @param rowHeaders TableValues
     * @param minWidth int
     * @param sortingColumn int
     * @param ascending boolean
     * @param cellRenderer TableCellRenderer[]
     * @param colSizes int[]
     */
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, int sortingColumn, boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes) {
        // Same as the eight-argument overload with sorting always on.
        setTableValues(tv, rowHeaders, minWidth, true, sortingColumn, ascending, cellRenderer, colSizes);
    }

    /**
     * Setzt einen Wert in ein Textfeld
     * @param textField JTextField Textfeld
     * @param value String Wert
     */
    protected void setTextField(JTextField textField, String value) {
        if (value != null) {
            // Unlike AbstractDataPanel.setTextField, values made only of 0xFF characters are shown
            // unchanged.
            textField.setText(value);
        } else {
            textField.setText("");
        }

        textField.setCaretPosition(0);
    }

    /**
     * Sorts a JTable by a certain column in ascending or descending order
     * @param model DefaultTableModel
     * @param colIndex int
     * @param ascending boolean
     */
    public void sortColumn(DefaultTableModel model, int colIndex,
                           boolean ascending) {
        // The rows are Vectors; sorting reorders them in place within the model's data vector.
        Vector data = model.getDataVector();
        Object[] colData = new Object[model.getRowCount()];

        // Copy the rows to an array:
        for (int i = 0; i < colData.length; i++) {
            colData[i] = data.get(i);
        }

        // Sort the array by the column values
        final ColumnSorter sorter = new ColumnSorter(ascending);
        Arrays.sort(colData, new Comparator() {
            public int compare(Object a, Object b) {
                // colIndex must stay effectively final because the comparator captures it.
                return sorter.compare(((Vector) a).get(colIndex), ((Vector) b).get(colIndex));
            }
        });

        // Copy the data back to the table model:
        for (int i = 0; i < colData.length; i++) {
            data.set(i, colData[i]);
        }

        // Fire a structure changed event to update the view
        model.fireTableStructureChanged();
    }

    /**
     * Gibt die Tabelle zurück
     * @return JTable
     */
    public JTable getTable() {
        if (jTable1 == null) {
            return new JTable();
        }
        return jTable1;
    }


}
