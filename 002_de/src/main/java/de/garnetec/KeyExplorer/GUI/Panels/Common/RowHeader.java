package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Zeilenkopf einer Tabelle: eigene Tabelle, die ihre Zeilenauswahl mit der
 * Datentabelle teilt und im Zeilenkopf des Scrollbereichs steht.
 */
public class RowHeader extends JTable {

    /**
     * Konstruktor
     * @param rowHeaders TableValues Werte des Zeilenkopfs
     * @param table JTable Datentabelle
     */
    public RowHeader(TableValues rowHeaders, JTable table) {
        super(rowHeaders);
        setSelectionModel(table.getSelectionModel());
        setRowHeight(table.getRowHeight());
        setBackground(UIManager.getColor("TableHeader.background"));
        getTableHeader().setReorderingAllowed(false);

        int width = 0;
        for (int i = 0; i < getColumnCount(); i++) {
            int colWidth = 80;
            for (int row = 0; row < getRowCount(); row++) {
                Object value = getValueAt(row, i);
                if (value != null) {
                    colWidth = Math.max(colWidth, getFontMetrics(getFont()).stringWidth(value.toString()) + 10);
                }
            }
            getColumnModel().getColumn(i).setPreferredWidth(colWidth);
            width += colWidth;
        }
        setPreferredScrollableViewportSize(new Dimension(width, 0));
    }
}
