package de.Ixsavio.Tools.Gui.JCheckboxTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer fuer die Textspalten der JCheckedTable: der Text ohne Auswahl-
 * und Fokusmarkierung, der ganze Text als Tooltip.
 */
public class MyTableRenderer
    extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, false, false, row, column);
    setToolTipText(value == null ? null : value.toString());
    return this;
  }
}
