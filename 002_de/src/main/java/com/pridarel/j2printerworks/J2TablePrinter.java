package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * <p>
 * Prints a JTable: its column header on top of every page and its rows cut
 * between rows. With the horizontal page rule 0 a table wider than the page
 * is shrunk to the page width.
 * </p>
 */
public class J2TablePrinter extends J2Pageable{
  private JTable table;
  private boolean automaticRecalculation = true;
  private boolean outsideLines = false;
  private int horizontalPageRule = 0;
  private boolean measured = false;

  public J2TablePrinter(){
  }

  public void setTable(JTable table){
    this.table = table;
    measured = false;
  }

  /** Whether the table is measured again each time it is laid out. */
  public void setAutomaticRecalculation(boolean on){
    automaticRecalculation = on;
  }

  /** Whether a line is drawn around the table on each page. */
  public void setOutsideLines(boolean on){
    outsideLines = on;
  }

  public void setHorizontalPageRule(int rule){
    horizontalPageRule = rule;
  }

  void layoutContent(double width, double height){
    if (!measured || automaticRecalculation){
      table.setSize(table.getPreferredSize());
      table.doLayout();
      JTableHeader header = table.getTableHeader();
      repeatHeight = (header == null) ? 0 : header.getPreferredSize().height;
      if (header != null) header.setSize(table.getWidth(), (int) repeatHeight);
      breaks = new double[table.getRowCount() + 1];
      for (int r = 0; r < table.getRowCount(); ++r)
        breaks[r + 1] = breaks[r] + table.getRowHeight(r);
      measured = true;
    }
    scale = (horizontalPageRule == 0 && table.getWidth() > width) ? width / table.getWidth() : 1.0d;
  }

  void paintContent(Graphics2D g, double from, double to){
    if (outsideLines){
      g.setColor(Color.black);
      g.draw(new Rectangle2D.Double(0, 0, table.getWidth(), repeatHeight + to - from));
    }
    if (table.getTableHeader() != null) table.getTableHeader().print(g);
    g.translate(0, repeatHeight);
    g.clip(new Rectangle2D.Double(0, 0, table.getWidth(), to - from));
    g.translate(0, -from);
    table.print(g);
  }
}
