/*
 * Table model that puts a Boolean selection flag, initially false, in front of each given row;
 * only that flag column is editable. getSelected and getUnselected copy out the rows whose flag is
 * set or clear, without the flag column.
 */
package de.Ixsavio.Tools.Gui.JCheckboxTable;

import javax.swing.table.AbstractTableModel;

public class TableValues extends AbstractTableModel {

  Object[][] values;
  public String[] cellHeaders;

  int rowCount = 0;
  int colCount = 0;

  public TableValues(Object[][] cellContents, String[] cellHeaders) {
    initValues(cellContents, cellHeaders);

  }

  private void initValues(Object[][] cellContents, String[] cellHeaders) {
    rowCount = cellContents.length;
    // Column count is one more than the first row's width, e.g. rows of 3 cells give 4 columns;
    // with no rows the header count is used instead.
    colCount = (rowCount > 0) ? cellContents[0].length + 1 : cellHeaders.length;

    values = new Object[rowCount][colCount];

    for (int i = 0; i < rowCount; i++)
      values[i][0] = (new Boolean(false));

    for (int i = 0; i < rowCount; i++)
      for (int j = 1; j < colCount; j++)
        values[i][j] = cellContents[i][j - 1];

    // Headers map one to one onto model columns, flag column first; missing ones become a single
    // space and surplus ones are dropped.
    this.cellHeaders = new String[colCount];
    for (int i = 0; i < colCount; i++) {
      if (i < cellHeaders.length) {
        this.cellHeaders[i] = cellHeaders[i];
      }
      else {
        this.cellHeaders[i] = " ";
      }
    }

  }

  public int getColumnCount() {
    return colCount;
  }

  public int getRowCount() {
    return rowCount;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    return values[rowIndex][columnIndex];
  }

  public boolean isCellEditable(int row, int col) {
    if (col < 1) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setValueAt(Object value, int row, int col) {
    values[row][col] = value;
    //This method will  not get called if the cell is NOT editable!
  }

  /**
   * Takes each column's class from row 0, which makes column 0 report Boolean.
   */
  public Class getColumnClass(int column) {

    return (values[0][column].getClass());
  }

  public String getColumnName(int column) {
    return (cellHeaders[column]);
  }

  public Object[][] getSelected() {
    return getElements(true);
    // getElements(true) liefert gewählten Einträge
    // getElements(false) liefert nicht gewählten Einträge
  }

  public Object[][] getUnselected() {
    return getElements(false);
    // getElements(true) liefert gewählten Einträge
    // getElements(false) liefert nicht gewählten Einträge
  }

  private Object[][] getElements(boolean selected) {
    Object[][] retVal = null;
    int elementCount = 0;

    // Two passes: first count matching rows to size the result, then copy each match from column 1
    // on. Example: flags true, false, true with selected true give a 2-row array.
    for (int i = 0; i < values.length; i++) {
      if ( ( (Boolean)values[i][0]).booleanValue() == selected)
        elementCount++;
    }
    retVal = new Object[elementCount][colCount - 1];
    elementCount = 0;

    for (int i = 0; i < values.length; i++) {
      if ( ( (Boolean)values[i][0]).booleanValue() == selected) {
        for (int j = 0; j < colCount - 1; j++) {
          retVal[elementCount][j] = values[i][j + 1];
        }
        elementCount++;
      }
    }

    return retVal;
  }

}
