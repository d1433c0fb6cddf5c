/*
 * A small Swing panel that shows one line of status text; each constructor passes its arguments to
 * the matching JPanel constructor and then places the label.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelStatus extends JPanel
{
  JLabel statusText = new JLabel();

  public JPanelStatus()
  {
    jbInit();
  }

  public JPanelStatus(java.awt.LayoutManager layout, boolean isDoubleBuffered)
  {
    super(layout, isDoubleBuffered);
    jbInit();
  }

  public JPanelStatus(java.awt.LayoutManager layout)
  {
    super(layout);
    jbInit();
  }

  public JPanelStatus(boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
    jbInit();
  }

  /**
   * The label sits 40 pixels down in a 250 x 100 panel. Setting a null layout here replaces any
   * layout manager passed to a constructor.
   */
  private void jbInit()
  {
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 250, 100));
    this.add(statusText, null);
    statusText.setBounds(new Rectangle(10, 40, 230, 20));
  }

  public void setText(String text)
  {
    statusText.setText(text);
  }
}
