package de.Ixsavio.Tools.GuiElement;

import javax.swing.JToolTip;

/**
 * Tooltip of a JDayLabel: one line per download. The label marks each line with
 * "E#" (file existing) or "D#" (file deleted); deleted downloads are shown in gray.
 */
public class JMultiLineToolTip extends JToolTip {

  public void setTipText(String tipText) {
    if (tipText == null) {
      super.setTipText(null);
      return;
    }
    StringBuffer html = new StringBuffer("<html>");
    String[] lines = tipText.split("\n");
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      boolean deleted = line.startsWith("D#");
      if (line.startsWith("E#") || deleted) {
        line = line.substring(2);
      }
      line = line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      html.append(deleted ? "<font color=gray>" + line + "</font>" : line);
      if (i < lines.length - 1) {
        html.append("<br>");
      }
    }
    super.setTipText(html.append("</html>").toString());
  }
}
