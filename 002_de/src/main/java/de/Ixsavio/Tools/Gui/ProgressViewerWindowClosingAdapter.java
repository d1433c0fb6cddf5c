/*
 * Window listener that turns a close request on a ProgressViewer into a cancel by calling its
 * stopTransfer, since the dialog itself ignores closing.
 */
package de.Ixsavio.Tools.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class ProgressViewerWindowClosingAdapter extends WindowAdapter implements WindowListener {
  
  ProgressViewer progressViewer = null;
  
  public ProgressViewerWindowClosingAdapter (ProgressViewer progressviewer) {
    progressViewer = progressviewer;
  }
  
  public void windowClosing (WindowEvent e) {
    super.windowClosing(e);
    progressViewer.stopTransfer();
  }
}
