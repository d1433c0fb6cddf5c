/*
 * Prints a panel as one piece of the J2Pageable flow that is never cut. layoutContent sizes and
 * lays out the panel and picks a scale so that it fits the page body. paintContent then prints it,
 * optionally with its background painted white.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <p>
 * Prints a JPanel as it is shown, shrunk to fit on one page if it is larger.
 * </p>
 */
public class J2PanelPrinter extends J2Pageable{
  private JPanel panel;
  /**
   * When on, components that are opaque in the panel's background colour are made transparent
   * while printing, so the white fill shows through.
   */
  private boolean whiteBackground = false;

  public J2PanelPrinter(JPanel panel){
    this.panel = panel;
  }

  /** Whether the parts in the panel's background colour are printed white. */
  public void setWhiteBackground(boolean on){
    whiteBackground = on;
  }

  void layoutContent(double width, double height){
    if (panel.getWidth() <= 0 || panel.getHeight() <= 0) panel.setSize(panel.getPreferredSize());
    // A panel that is not on screen has not been laid out, so layOut does it recursively.
    if (!panel.isShowing()) layOut(panel);
    double w = panel.getWidth(), h = panel.getHeight();
    // With no area the only break is 0, so layoutPages adds no piece for this panel.
    if (w <= 0 || h <= 0){
      breaks = new double[]{0.0d};
      return;
    }
    // The scale never exceeds 1; for example, an 800 by 600 panel in a 400 by 700 body gives
    // min(1, 0.5, 1.17) = 0.5.
    scale = Math.min(1.0d, Math.min(width / w, height / h));
    // The only cut is at the full height, so fit returns the whole panel or nothing, and
    // layoutPages moves the panel to a fresh page when it does not fit.
    breaks = new double[]{0.0d, h};
  }

  void paintContent(Graphics2D g, double from, double to){
    Vector cleared = new Vector();
    if (whiteBackground){
      g.setColor(Color.white);
      g.fillRect(0, 0, panel.getWidth(), panel.getHeight());
      clearBackground(panel, panel.getBackground(), cleared);
    }
    panel.printAll(g);
    // Sets back the opaque flags that clearBackground switched off.
    for (int i = 0; i < cleared.size(); ++i)
      ((JComponent) cleared.elementAt(i)).setOpaque(true);
  }

  /** Lays out a panel that is not shown. */
  private static void layOut(Container c){
    c.doLayout();
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; ++i)
      if (children[i] instanceof Container) layOut((Container) children[i]);
  }

  private static void clearBackground(Component c, Color background, Vector cleared){
    // Only opaque JComponents whose background equals the panel's are switched and recorded, so
    // exactly those are restored.
    if (c instanceof JComponent && c.isOpaque() && background.equals(c.getBackground())){
      ((JComponent) c).setOpaque(false);
      cleared.addElement(c);
    }
    if (c instanceof Container){
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; ++i)
        clearBackground(children[i], background, cleared);
    }
  }
}
