/*
 * Draws a table header cell as a centred, opaque label: an Icon value shows as the picture with no
 * text, any other value as its text (empty for null). It takes the header's font and colours and
 * the look-and-feel header cell border.
 */
package de.garnetec.KeyExplorer.GUI.Helper;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer fuer Spaltenkoepfe, die einen Text oder ein Bild enthalten.
 */
public class TextAndIconCellRenderer extends JLabel implements TableCellRenderer {

    public TextAndIconCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Opaque is needed so that the header background set on each call is actually painted
        // behind the label.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // One label instance draws every cell, so icon and text are both reset each time;
        // otherwise a text cell would keep the previous cell's icon.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            setText((value == null) ? "" : value.toString());
        }
        // Without a table or header, the label keeps the font and colours of the last cell it
        // drew.
        JTableHeader header = (table == null) ? null : table.getTableHeader();
        if (header != null) {
            setFont(header.getFont());
            setForeground(header.getForeground());
            setBackground(header.getBackground());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
