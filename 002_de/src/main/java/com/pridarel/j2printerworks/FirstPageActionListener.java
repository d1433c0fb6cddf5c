/*
 * Routes each action event to PrintPreviewDialog.firstPageAction for the dialog given at
 * construction; the event object itself is never read.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstPageActionListener implements ActionListener {
  private final PrintPreviewDialog owner;

  FirstPageActionListener(PrintPreviewDialog owner) {
    super();
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    PrintPreviewDialog.firstPageAction(owner);
  }
}
