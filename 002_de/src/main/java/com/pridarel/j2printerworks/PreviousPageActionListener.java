/*
 * Routes each action event to PrintPreviewDialog.previousPageAction for the dialog given at
 * construction; the event object itself is never read by it.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageActionListener implements ActionListener {
  private final PrintPreviewDialog owner;

  PreviousPageActionListener(PrintPreviewDialog owner) {
    super();
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    PrintPreviewDialog.previousPageAction(owner);
  }
}
