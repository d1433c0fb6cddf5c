/*
 * Renders a table header cell as a JTextArea, so header text with line breaks shows on several
 * lines. One instance serves every header cell and takes its font and colours from the table's
 * header on each call.
 */
package de.Ixsavio.Tools.Gui.JCheckboxTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Spaltenkopf der JCheckedTable, der einen Text mit Zeilenumbruechen ("\n")
 * mehrzeilig anzeigt.
 */
public class MultiLineHeaderRenderer
    extends JTextArea implements TableCellRenderer {

  public MultiLineHeaderRenderer() {
    // Opaque so the header background set in the render call is actually painted; the border is
    // the look-and-feel's header cell border.
    setOpaque(true);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    JTableHeader header = table.getTableHeader();
    if (header != null) {
      setFont(header.getFont());
      setForeground(header.getForeground());
      setBackground(header.getBackground());
    }
    // A null header value shows as empty text instead of the text "null".
    setText(value == null ? "" : value.toString());
    return this;
  }
}
