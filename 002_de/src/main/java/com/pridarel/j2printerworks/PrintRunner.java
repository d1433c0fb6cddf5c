package com.pridarel.j2printerworks;

// Runnable that starts printing with the preview dialog's printer
class PrintRunner implements Runnable {
  private final DelayedInvokeThread owner;

  PrintRunner(DelayedInvokeThread owner) {
    super();
    this.owner = owner;
  }
  public void run(){ PrintPreviewDialog.printer.print(); }
}
