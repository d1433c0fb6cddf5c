package com.pridarel.j2printerworks;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.TreeSet;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * Prints the content of a JEditorPane or JTextPane (plain, styled or HTML
 * text), wrapped at the page width and cut between lines.
 * </p>
 */
public class J2TextPrinter extends J2Pageable{
  private JEditorPane pane;

  public J2TextPrinter(JEditorPane pane){
    this.pane = pane;
  }

  /** Returns a JTextPane showing the given HTML text. */
  public static JTextPane makeHTMLPane(String html){
    JTextPane pane = new JTextPane();
    pane.setContentType("text/html");
    pane.setText(html);
    return pane;
  }

  void layoutContent(double width, double height){
    pane.setSize((int) width, Short.MAX_VALUE);
    int h = pane.getPreferredSize().height;
    pane.setSize((int) width, h);
    // lines may start a piece
    TreeSet tops = new TreeSet();
    tops.add(new Double(0));
    tops.add(new Double(h));
    for (int pos = 0; pos <= pane.getDocument().getLength(); ++pos){
      try{
        Rectangle2D r = pane.modelToView2D(pos);
        if (r != null && r.getY() > 0 && r.getY() < h) tops.add(new Double(r.getY()));
      }catch (BadLocationException ble){
      }
    }
    breaks = new double[tops.size()];
    int i = 0;
    for (java.util.Iterator it = tops.iterator(); it.hasNext(); ++i)
      breaks[i] = ((Double) it.next()).doubleValue();
    scale = 1.0d;
  }

  void paintContent(Graphics2D g, double from, double to){
    g.clip(new Rectangle2D.Double(0, 0, pane.getWidth(), to - from));
    g.translate(0, -from);
    pane.print(g);
  }
}
