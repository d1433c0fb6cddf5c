package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Vector;

/**
 * <p>
 * Base class of the content printers. A J2Pageable lays its flowables out on
 * pages under a header and over a footer, using page settings of its own that
 * fall back to the defaults of the J2Printer.
 * </p>
 * As a flowable, a J2Pageable is a vertical strip of content that may be cut
 * at its break offsets; <code>scale</code> converts content units to points.
 */
public abstract class J2Pageable extends javax.swing.JComponent implements Pageable{
  /** Control switches of the library; always 0. */
  static int flag = 0, controlFlag = 0, alternatePath = 0;
  /** Number of pages of the document being printed, set by the J2Printer. */
  static int totalPages = 0;

  /** The page settings of this pageable. */
  Settings pageSettings = new Settings(this, 0L);

  /** The pages as last laid out, each a Vector of pieces {flowable, from, to, y}. */
  private Vector pages = null;

  /** Points per content unit. */
  double scale = 1.0d;
  /** Content height repeated on top of every piece (e.g. a table header). */
  double repeatHeight = 0.0d;
  /** Offsets at which the content may be cut, ascending; the last one is its length. */
  double[] breaks = {0.0d};

  /**
   * Measures the content for a page body of the given size in points and
   * sets <code>scale</code>, <code>breaks</code> and <code>repeatHeight</code>.
   */
  void layoutContent(double width, double height){
  }

  /** Paints the content between the two offsets at the origin, in content units. */
  void paintContent(Graphics2D g, double from, double to){
  }

  /** The flowables laid out on the pages of this pageable. */
  Vector flowables(){
    Vector v = new Vector();
    v.addElement(this);
    return v;
  }

  public int getNumberOfPages(){
    pages = layoutPages();
    return pages.size();
  }

  public PageFormat getPageFormat(int pageIndex){
    return getPageFormat();
  }

  public Printable getPrintable(int pageIndex){
    return new PageablePrintable(this, pageIndex);
  }

  public PageFormat getPageFormat(){
    return pageSettings.createPageFormat();
  }

  public void setPageFormat(PageFormat pf){
    pageSettings.readPageFormat(pf);
  }

  public void setOrientation(int orientation){
    pageSettings.setOrientation(orientation);
  }

  public void setLeftHeader(Object x){
    pageSettings.setFooterLeft(x);
  }

  public void setCenterHeader(Object x){
    pageSettings.setFooterCenter(x);
  }

  public void setRightHeader(Object x){
    pageSettings.setFooterRight(x);
  }

  public void setLeftFooter(Object x){
    pageSettings.setHeaderLeft(x);
  }

  public void setCenterFooter(Object x){
    pageSettings.setHeaderCenter(x);
  }

  public void setRightFooter(Object x){
    pageSettings.setHeaderRight(x);
  }

  public void setHeaderStyle(int style){
    pageSettings.setHeaderAlignment(style);
  }

  public void setFooterStyle(int style){
    pageSettings.setFooterAlignment(style);
  }

  public void setFooterFont(Font font){
    pageSettings.setFooterFont(font);
  }

  public void setGapBelowHeader(double inches){
    pageSettings.setHeaderSpacing(inches);
  }

  public void setGapAboveFooter(double inches){
    pageSettings.setFooterSpacing(inches);
  }

  Object headerLeftAt(int page){
    Object x = pageSettings.getFooterLeftAt(page);
    return (x != null) ? x : Settings.defaults.getFooterLeftAt(page);
  }

  Object headerCenterAt(int page){
    Object x = pageSettings.getFooterCenterAt(page);
    return (x != null) ? x : Settings.defaults.getFooterCenterAt(page);
  }

  Object headerRightAt(int page){
    Object x = pageSettings.getFooterRightAt(page);
    return (x != null) ? x : Settings.defaults.getFooterRightAt(page);
  }

  Font headerFontAt(int page){
    Font f = pageSettings.getHeaderFontAt(page);
    return (f != null) ? f : Settings.defaults.getHeaderFontAt(page);
  }

  private double bodyHeight(Vector donePages){
    return pageSettings.getContentHeight(donePages.isEmpty() ? Settings.FIRST : Settings.REST);
  }

  /** Lays the flowables out on pages; a PageEject starts a new page. */
  Vector layoutPages(){
    Vector result = new Vector();
    Vector page = new Vector();
    double y = 0;
    Vector items = flowables();
    for (int i = 0; i < items.size(); ++i){
      J2Pageable f = (J2Pageable) items.elementAt(i);
      if (f instanceof PageEject){
        if (!page.isEmpty()){
          result.addElement(page);
          page = new Vector();
          y = 0;
        }
        continue;
      }
      f.layoutContent(pageSettings.getContentWidth(), pageSettings.getContentHeight(Settings.REST));
      double from = 0, length = f.breaks[f.breaks.length - 1];
      while (from < length){
        double to = f.fit(from, bodyHeight(result) - y);
        if (to <= from){
          if (!page.isEmpty()){
            result.addElement(page);
            page = new Vector();
            y = 0;
            continue;
          }
          // too high for an empty page: cut at the next break anyway
          int b = 0;
          while (f.breaks[b] <= from) ++b;
          to = f.breaks[b];
        }
        page.addElement(new Object[]{f, new Double(from), new Double(to), new Double(y)});
        y += (f.repeatHeight + to - from) * f.scale;
        from = to;
        if (from < length){
          result.addElement(page);
          page = new Vector();
          y = 0;
        }
      }
    }
    if (!page.isEmpty() || result.isEmpty()) result.addElement(page);
    return result;
  }

  /** Returns the last break after <code>from</code> whose piece fits the height, or <code>from</code>. */
  double fit(double from, double height){
    double to = from;
    for (int b = 0; b < breaks.length; ++b){
      if (breaks[b] > from && (repeatHeight + breaks[b] - from) * scale <= height) to = breaks[b];
    }
    return to;
  }

  /**
   * Prints page <code>pageIndex</code> of the pageable as page
   * <code>jobPageIndex</code> of the document: header, footer and body.
   */
  static int printPage(J2Pageable p, Graphics2D g, int pageIndex, int jobPageIndex){
    if (p.pages == null) p.pages = p.layoutPages();
    if (pageIndex >= p.pages.size()) return Printable.NO_SUCH_PAGE;
    int slot = (pageIndex == 0) ? Settings.FIRST : Settings.REST;
    p.pageSettings.paintPage(slot, g, jobPageIndex + 1, totalPages);
    Vector page = (Vector) p.pages.elementAt(pageIndex);
    for (int i = 0; i < page.size(); ++i){
      Object[] piece = (Object[]) page.elementAt(i);
      J2Pageable f = (J2Pageable) piece[0];
      Graphics2D pg = (Graphics2D) g.create();
      pg.translate(p.pageSettings.getContentX(), p.pageSettings.getContentTop(slot) + ((Double) piece[3]).doubleValue());
      pg.scale(f.scale, f.scale);
      f.paintContent(pg, ((Double) piece[1]).doubleValue(), ((Double) piece[2]).doubleValue());
      pg.dispose();
    }
    return Printable.PAGE_EXISTS;
  }
}
