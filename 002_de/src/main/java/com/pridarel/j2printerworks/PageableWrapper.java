package com.pridarel.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

class PageableWrapper implements Pageable {
  J2Printer printer;
  Pageable pageable;
  
  /**
   * Create a wrapper around the given pageable that keeps track of current page being printed
   * @param pageable Pageable to wrap
   */
  PageableWrapper(J2Printer printer, Pageable pageable) {
    this.printer = printer;
    this.pageable = pageable;
  }
  public int getNumberOfPages() {
    return pageable.getNumberOfPages();
  }
  public PageFormat getPageFormat(int index) {
    return pageable.getPageFormat(index);
  }
  public Printable getPrintable(int index) {
    return new PrintableWrapper(this, pageable.getPrintable(index), index);
  }
}
