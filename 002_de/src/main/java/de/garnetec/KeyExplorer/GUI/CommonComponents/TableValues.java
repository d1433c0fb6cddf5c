package de.garnetec.KeyExplorer.GUI.CommonComponents;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Box for storing values to be displayed in a table
 */
public class TableValues extends DefaultTableModel {

   /**
    * Cells, counts and column classes come from these fields, not from the superclass's data
    * vectors, so DefaultTableModel's row methods do not change what is shown.
    */
   Object[][] values;
   public Object[] cellHeaders;
   private TableCellRenderer[] tableCellRenderer = new TableCellRenderer[0];
   private TableCellRenderer[] colHeaderRenderer = new TableCellRenderer[0];
   private int[] colSizes = new int[0];
   int rowCount = 0;
   private boolean[] editable = new boolean[0];
   int colCount = 0;
   /**
    * Default sort column is index 2, descending, unless a constructor passes otherwise.
    */
   int sortingIndex = 2;
   boolean ascendingOrder = false;
   Class[] columClasses;

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * @param tableCellRenderer cell renderer to chose the appropriate renderer for each column
    * cell renderer to define weather a cell is editable ot not
    * @param colSizes sizes of the displayed columns
    * @param sortingIndex column description being used as the default sorting criterion 
    * @param colHeaderRenderer renderers for the column headers
    * @param ascendingSorting defines sorting order of the sorting criterion
    */
   public TableValues(Object[][] cellContents, Object[]cellHeaders,
         TableCellRenderer[] tableCellRenderer,
         int[] colSizes, int sortingIndex,
         boolean[] editable,TableCellRenderer[] colHeaderRenderer,
         boolean ascendingSorting) {
      initValues(cellContents, cellHeaders, tableCellRenderer, colSizes,
            sortingIndex, editable, colHeaderRenderer, ascendingSorting);
   }

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * @param tableCellRenderer cell renderer to chose the appropriate renderer for each column
    * cell renderer to define weather a cell is editable ot not
    * @param colSizes sizes of the displayed columns
    * @param sortingIndex column description being used as the default sorting criterion 
    * @param colHeaderRenderer renderers for the column headers
    */
   public TableValues(Object[][] cellContents, Object[]cellHeaders,
         TableCellRenderer[] tableCellRenderer,
         int[] colSizes, int sortingIndex,
         boolean[] editable,TableCellRenderer[] colHeaderRenderer) {
      this(cellContents, cellHeaders, tableCellRenderer, colSizes, sortingIndex,
            editable, colHeaderRenderer, false);
   }

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * @param tableCellRenderer cell renderer to chose the appropriate renderer for each column
    * cell renderer to define weather a cell is editable ot not
    * @param colSizes sizes of the displayed columns
    * @param sortingIndex column description being used as the default sorting criterion 
    */
   public TableValues(Object[][] cellContents, Object[]cellHeaders,
         TableCellRenderer[] tableCellRenderer,
         int[] colSizes, int sortingIndex) {
      // A null editable array is replaced in initValues by all-read-only. A null colHeaderRenderer
      // is kept as null.
      this(cellContents, cellHeaders, tableCellRenderer, colSizes, sortingIndex,
            null,  null,false);
   }

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * @param tableCellRenderer cell renderer to chose the appropriate renderer for each column
    * @param colSizes sizes of the displayed columns
    */
   public TableValues(Object[][] cellContents, String[] cellHeaders,
         TableCellRenderer[] tableCellRenderer,
         int[] colSizes) {
      this(cellContents, cellHeaders, tableCellRenderer, colSizes, 2,
            null, null, false);
   }

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    */
   public TableValues(Object[][] cellContents, String[] cellHeaders) {
      this(cellContents, cellHeaders, new TableCellRenderer[0], new int[0]);
   }

   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * cell renderer to define weather a cell is editable ot not
    */
   public TableValues(Object[][] cellContents, String[] cellHeaders, boolean[] editable) {
      this(cellContents, cellHeaders, new TableCellRenderer[0], new int[0],
            2, editable, null, false);
   }
   
   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * cell renderer to define weather a cell is editable ot not
    * @param sortingindex column description being used as the default sorting criterion 
    */
   public TableValues(Object[][] cellContents, String[] cellHeaders, boolean[] editable,
                      int sortingindex) {
      this(cellContents, cellHeaders, new TableCellRenderer[0], new int[0], sortingindex , editable, null, false);
   }
   
   /**
    * Constructor
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * cell renderer to define weather a cell is editable ot not
    */
   public TableValues(Object[][] cellContents, String[] cellHeaders, TableCellRenderer[] tableCellRenderer, boolean[] editable, int sortingindex) {
      this(cellContents, cellHeaders, tableCellRenderer, new int[0], sortingindex, editable, null, false);
   }
   
   /**
    * inits values of table
    * @param cellContents two-dimensional Object-array with the values to be displayed
    * @param cellHeaders cell to be used as column headers
    * @param tableCellRenderer cell renderer to chose the appropriate renderer for each column
    * cell renderer to define weather a cell is editable ot not
    * @param colSizes sizes of the displayed columns
    * @param sortingIndex column description being used as the default sorting criterion 
    * @param colHeaderRenderer renderers for the column headers
    * @param ascendingOrder sorting order of the sorting criterion
    */   
   private void initValues(Object[][] cellContents,Object[] cellHeaders,
         TableCellRenderer[] tableCellRenderer, int[] colSizes,
         int sortingIndex, boolean[] editable,
         TableCellRenderer[] colHeaderRenderer, boolean ascendingOrder) {

      // cellContents must not be null. The column count is taken from the first row, so every row
      // must have at least that many entries. An empty array gives 0 columns.
      rowCount = cellContents.length;
      if (rowCount > 0) {
         colCount = cellContents[0].length;
      } else {
         colCount = 0;
      }

      // The editable flags are copied, so later changes to the caller's array have no effect. The
      // copy may be shorter than colCount.
      if (editable == null) {
         this.editable = new boolean[colCount];
         for (int i = 0; i < this.editable.length; i++) {
            this.editable[i] = false;
         }
      } else {
         this.editable = new boolean[editable.length];
         for (int i = 0; i < editable.length; i++) {
            this.editable[i] = editable[i];
         }
      }
      // The cell array and the other arrays are stored by reference, not copied.
      values = cellContents;
      this.cellHeaders = cellHeaders;
      this.tableCellRenderer = tableCellRenderer;
      this.colHeaderRenderer =colHeaderRenderer;
      this.colSizes = colSizes;
      this.sortingIndex = sortingIndex;
      this.ascendingOrder = ascendingOrder;
      // Each column's class is fixed here from the first row. A null there gives Object.class.
      columClasses = new Class[colCount];
      for (int i = 0; i < colCount; i++) {
         if (values[0][i] != null) {
            columClasses[i] = values[0][i].getClass();
         } else {
            columClasses[i] = Object.class;
         }
      }
   }

   /**
    * number of columns
    * @return column count
    */
   @Override
   public int getColumnCount() {
      return colCount;
   }

   /**
    * number of rows
    * @return number of rows
    */
   @Override
   public int getRowCount() {
      return rowCount;
   }

   /**
    * value of the cell
    * @param rowIndex row index of the cell
    * @param columnIndex column index of the cell
    * @return value of the cell
    */
   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      return values[rowIndex][columnIndex];
   }

   /**
    * defines wether the cell is editable or not
    *
    * @param row row index of cell
    * @param col column index of cell
    * @return boolean true, if the cell is editable and false if not
    */
   @Override
   public boolean isCellEditable(int row, int col) {
      // Columns beyond the editable array are treated as editable. For example, editable {false}
      // with 3 columns makes columns 1 and 2 editable.
      if (col >= editable.length)
         return true;
      return editable[col];
   }

   /**
    * set cell value
    * @param value value of the cell
    * @param row row index of the cell
    * @param col column index of the cell
    */
   @Override
   public void setValueAt(Object value, int row, int col) {
      // Writes straight into the array given to the constructor. The column class from initValues
      // is not updated.
      values[row][col] = value;
   }

   /**
    * returns the class of a column, taken from the first row
    * @param column column index of the cell
    * @return column class
    */
   @Override
   public Class getColumnClass(final int column) {
      Class retVal = columClasses[column];
      return retVal;
   }

   /**
    * returns description of column
    * @param column column index of the cell to be displayed
    * @return column description of cell
    */
   @Override
   public String getColumnName(int column) {
      // A null header array or a null entry gives an empty name. An index past the header array
      // still throws.
      if (cellHeaders != null && cellHeaders[column] != null) {
         return cellHeaders[column].toString();
      } else {
         return "";
      }
   }

   public Object getColumnObject(int column) {
      // Unlike getColumnName, this has no null check.
      return cellHeaders[column];
   }
   
   /**
    * returns selected elements
    */
   public Object[][] getSelected() {
      return getElements(true);
   }

   /**
    * returns unselected elements
    */
   public Object[][] getUnselected() {
      return getElements(false);
   }

   /**
    * Column 0 of every row must hold a Boolean, or the cast throws. Returned rows drop that
    * column. For example, {TRUE, "a", "b"} becomes {"a", "b"} in the selected result.
    */
   private Object[][] getElements(boolean selected) {
      int elementCount = 0;
      for (int i = 0; i < values.length; i++) {
         if (((Boolean) values[i][0]).booleanValue() == selected)
            elementCount++;
      }
      // The first pass only counts, so the result array can be sized exactly before the second
      // pass fills it.
      Object[][] retVal = new Object[elementCount][colCount - 1];
      elementCount = 0;
      for (int i = 0; i < values.length; i++) {
         if (((Boolean) values[i][0]).booleanValue() == selected) {
            for (int j = 0; j < colCount - 1; j++)
               retVal[elementCount][j] = values[i][j + 1];
            elementCount++;
         }
      }
      return retVal;
   }

   /**
    * returns table cell renderer for a column to chose the appropriate
    * renderer for each column
    * @return cell renderer
    */
   public TableCellRenderer[] getTableCellRenderer() {
      // These getters return the stored arrays themselves, so changes made through them affect the
      // table.
      return tableCellRenderer;
   }

   /**
    * returns column header cell renderer for a column to chose the appropriate
    * renderer for each column
    * @return column header cell renderer
    */
   public TableCellRenderer[] getColHeaderRenderer() {
      return colHeaderRenderer;
   }
   
   /**
    * returns column sizes
    * @return column sizes
    */
   public int[] getColumnSizes() {
      return colSizes;
   }

   /**
    * returns values of cell
    * @return values of cell
    */
   public Object[][] getValues() {
      return values;
   }

   /**
    * returns cellheaders of table
    * @return cellheader of table
    */
   public Object[] getCellHeaders() {
      return cellHeaders;
   }

   /**
    * returns sortingIndex of table
    * @return sortingIndex of table
    */
   public int getSortingIndex() {
      return sortingIndex;
   }

   /**
    * returns sorting order
    * @return sorting order
    */
   public boolean getSortingOrder() {
      return ascendingOrder;
   }

   /**
    * set sorting order
    * @param ascendingOrder true for ascending order
    */
   public void setSortingOrder(boolean ascendingOrder) {
      this.ascendingOrder = ascendingOrder;
   }

}
