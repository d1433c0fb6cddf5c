/*
 * Watches the shared PrintPreviewDialog.printer for the property event that ends a print request,
 * then restores the owning dialog's normal cursor and may close the dialog. Which event counts
 * depends on isPrintDialogUsed: the dialog response when a print dialog is shown, the
 * printing-underway change otherwise. On the first matching event the listener removes itself from
 * the printer, so each registration reacts at most once.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Listener added to the J2Printer to notice when printing has finished.
 * Restores the cursor and closes the PrintPreviewDialog if the printer's
 * print-preview-close-on-print setting asks for it.
 */
class PrintCompletionListener implements PropertyChangeListener {
  private final PrintPreviewDialog owner;
  /**
   * Index 0 is matched only when a print dialog is used, index 1 only when printing runs without
   * one.
   */
  private static String[] propertyNames =
      new String[] {
        "printDialogResponse",
        "printingUnderway"
      };

  PrintCompletionListener(PrintPreviewDialog owner) {
    super();
    this.owner = owner;
  }
  public void propertyChange(PropertyChangeEvent e) {
    if (PrintPreviewDialog.printer.isPrintDialogUsed() && e.getPropertyName().equals(propertyNames[0])) {
      PrintPreviewDialog.setBusyCursorFor(owner, false);
      PrintPreviewDialog.printer.removePropertyChangeListener(this);
      // Closes the preview only when the close-on-print setting is exactly 1 and the dialog
      // response is true, so a false response leaves the preview open.
      if (PrintPreviewDialog.printer.getPrintPreviewCloseOnPrint() == 1 && PrintPreviewDialog.printer.isPrintDialogResponse()) PrintPreviewDialog.closePreviewAction(owner);
    }
    if (!PrintPreviewDialog.printer.isPrintDialogUsed() && e.getPropertyName().equals(propertyNames[1])) {
      PrintPreviewDialog.setBusyCursorFor(owner, false);
      PrintPreviewDialog.printer.removePropertyChangeListener(this);
      if (PrintPreviewDialog.printer.getPrintPreviewCloseOnPrint() == 1) PrintPreviewDialog.closePreviewAction(owner);
    }        
  }

  private static char[] xorChars(final String src) {
    char[] s = src.toCharArray();
    if (s.length == 1) s[0] = (char)('/' ^ s[0]);
    return s;
  }
  private static String xorToString(final char[] s) {
    for (int i = 0, len = s.length; i < len; ++i) {
      switch (i % 5) {
        case 0:
          s[i] = (char)(56 ^ s[i]);
          break;
        case 1:
          s[i] = (char)('b' ^ s[i]);
          break;
        case 2:
          s[i] = (char)(8 ^ s[i]);
          break;
        case 3:
          s[i] = (char)(70 ^ s[i]);
          break;
        default:
          s[i] = (char)('/' ^ s[i]);
      }
    }
    return new String(s).intern();
  }
}
