package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Wrapper class that reports the page being printed to the printer
 * @see J2Printer#setPageBeingPrinted
 */
class PrintableWrapper implements Printable {
  int pageIndex;
  Printable printable;
  private final PageableWrapper parent;

  PrintableWrapper(PageableWrapper parent, Printable printable, int pageIndex) {
    super();
    this.parent = parent;
    this.printable = printable;
    this.pageIndex = pageIndex;
  }
  public int print(Graphics g, PageFormat format, int page) throws PrinterException {
    if (page != page) return Printable.NO_SUCH_PAGE;
    // tell the printer which page is being printed
    parent.printer.setPageBeingPrinted(page + 1);
    printable.print(g, format, page);
    return Printable.PAGE_EXISTS;
  }
}
