/*
 * Renders a cell as a centred checkbox on the table's background that is ticked only when the
 * value is Boolean.TRUE.
 */
package de.Ixsavio.Tools.Gui.JCheckboxTable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer fuer die Auswahlspalte (Boolean) der JCheckedTable: eine
 * zentrierte Checkbox.
 */
public class MyCheckboxRenderer
    extends JCheckBox implements TableCellRenderer {

  public MyCheckboxRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    setBackground(table.getBackground());
    // Null, Boolean.FALSE or any non-Boolean value all show as unticked.
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }
}
