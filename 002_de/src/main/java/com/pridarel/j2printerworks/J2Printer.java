/*
 * Collects java.awt.print.Pageable objects, merges their pages in order into one Book, and sends
 * the result to a printer, to a print preview dialog, to a set of HTML files with one JPEG image
 * per page, or to a PDF stream built through classes loaded by name at run time. Page size,
 * margins, fonts, header and footer content and the starting page number live in the static
 * Settings class, so every J2Printer instance reads and writes the same values; the PrinterJob
 * fields are static as well. getPageable rebuilds the merged document on each call, and the
 * printer, HTML and PDF paths wrap that result in a PageableWrapper. Those three paths either run
 * on the caller's thread or start a minimum-priority worker thread, as chosen by
 * isSeparatePrintThread. Setters announce each change through fire, which sends a
 * PropertyChangeEvent with null old and new values; printingUnderway, pageBeingPrinted,
 * printDialogResponse, printPreviewClosed and exception report the progress of a running job the
 * same way.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * The main class responsible for orchestrating all the actions involved with creating pages of content, printing them, formatting them for a print preview, etc.
 * </p>
 * 
 */
public class J2Printer extends javax.swing.JComponent{
  /**
   * FIRST and REST pick the settings slot for the first page or for all later pages. The
   * one-argument font, header, footer and style setters write the same value into both slots, and
   * their getters report the FIRST slot.
   */
  public final static int FIRST = 1, REST = 0;
  public final static int NONE = 0, LINE = 1, BOX = 2;
  /**
   * These match the values of PageFormat.LANDSCAPE, PORTRAIT and REVERSE_LANDSCAPE. This lets the
   * constructor pass pf.getOrientation() straight to setOrientation.
   */
  public final static int LANDSCAPE = 0, PORTRAIT = 1, REVERSE_LANDSCAPE = 2;
  public final static int CENTER = 0, LEFT = -1, RIGHT = 1;
  public final static int TOP = -1, BOTTOM = 1;
  /**
   * Values for printPreviewCloseOnPrint. The boolean overload of setPrintPreviewCloseOnPrint maps
   * true to WAIT and false to NEVER.
   */
  public final static int BEFORE = 0, WAIT = 1, NEVER = 2;

  public final static int PPI72 = 72;

  /**
   * When passed to setHeaderStyle or setFooterStyle, this is replaced by BOX before it is stored.
   */
  public final static int GLOBAL = -1;

  /**
   * Static, so it holds only the most recently initialized J2Printer. Each constructor overwrites
   * it through initialize.
   */
  static J2Printer instance = null;
  /**
   * Loaded lazily by paint and never serialized. Being transient keeps the image out of the byte
   * stream that the static clone helper writes.
   */
  private transient java.awt.Image designTimeImage;

  /**
   * Pageables in the order they were added. mergePageables reads this list on every getPageable
   * call, so changes show up in the next print, preview or export. clearPageable replaces the
   * Vector instead of emptying it.
   */
  private Vector pageables = new Vector();
  private Vector pendingPageables = new Vector();

  private String printJobName;
  /**
   * printNow prints only when this is greater than zero, so a value of zero or less skips the job
   * without an error.
   */
  private int numberOfCopies;
  private boolean printDialogUsed;
  private boolean separatePrintThread;
  private boolean printingUnderway = false;
  private boolean printDialogResponse = true;
  private boolean printPreviewClosed = true;
  /**
   * Only the last reported exception is kept; each setException call overwrites it.
   */
  private Exception exception = null;
  /**
   * Reset to 0 at the end of printNow, printToHtmlFiles and printToPdfStream, after the other
   * state has been cleared.
   */
  private int pageBeingPrinted = 0;
  /**
   * Pages per sheet. buildPageable wraps the merged content in a MultiPageLayoutPageable for any
   * value other than 1. initialize sets it to 1, so no layout is applied by default.
   */
  private int nup = 0;
  private double printPreviewScale;
  private java.awt.Dialog printPreviewPageSetupDialog;
  private int printPreviewPageNumber;
  private boolean printPreviewTwoPageDisplay;

  /**
   * Holds BEFORE, WAIT or NEVER, but the int setter does no range check.
   */
  private int printPreviewCloseOnPrint;

  /**
   * Whether reported exceptions are also printed to the Java console.
   */
  static boolean debug = false;

  /**
   * The PrinterJob object used to do printing.
   * 
   * @see java.awt.print.PrinterJob
   */
  protected static java.awt.print.PrinterJob printerJob = null;
  /**
   * The PrinterJob object used to do printing in a thread of its own.
   * 
   * @see
   *      java.awt.print.PrinterJob
   */
  protected static java.awt.print.PrinterJob printerJobSeparateThread = null;

  /**
   * Builds a new J2Printer with default settings.
   */
  public J2Printer(){
    // Passing a null job makes setPrinterJob fetch the platform default PrinterJob.
    this("", (java.awt.print.PrinterJob)null);
  }
  /**
   * Builds a J2Printer with the supplied default PrinterJob.
   */
  public J2Printer(java.awt.print.PrinterJob printerJob){
    this("", printerJob);
  }
  /**
   * Builds a J2Printer and sets the key to use with the default PrinterJob.
   */
  public J2Printer(String key){
    this(key, (java.awt.print.PrinterJob)null);
  }
  /**
   * Builds a J2Printer and sets the key to use with the supplied default
   * PrinterJob.
   */
  public J2Printer(String key, java.awt.print.PrinterJob printerJob){
    // The job must be set first, because its default page supplies the paper size and orientation
    // copied into Settings before initialize runs. Margins are then loaded from that job.
    setPrinterJob(printerJob);
    java.awt.print.PrinterJob pj = getPrinterJob();
    java.awt.print.PageFormat pf = pj.defaultPage();

    Settings.setPaperSize(pf.getWidth(), pf.getHeight());
    Settings.setPageCount(pf.getOrientation());
    setOrientation(pf.getOrientation());
    Settings.loadPrinterMargins(pj);
    initialize(key, null);
  }
  /**
   * Skips all PrinterJob work and starts with an empty Book. Because printerJob is static, the
   * instance uses whatever job was set most recently by any J2Printer.
   */
  J2Printer(String key, boolean cloning){
    initialize(key, null);
    setPageable(new java.awt.print.Book());
  }

  /**
   * Shared setup for every constructor. It registers this object as instance, resets the Pageable
   * list, and restores the preview, dialog and thread defaults. Each setter it calls fires a
   * property change.
   */
  private void initialize(String key, Pageable pageable){
    instance = this;
    setParam(key);

    if (pageable == null){
      clearPageable();
      if (J2Pageable.flag != 0)
        setPageable(pageable);
    }else{
      setPageable(pageable);
    }

    // 32 by 32 matches getPreferredSize, getMinimumSize and getMaximumSize.
    setSize(32, 32);
    designTimeImage = null;

    setNup(1);
    setStartingPageNumber(1);

    setPrintPreviewScale(1.0d);
    setPrintPreviewPageSetupDialog(null);
    setPrintPreviewPageNumber(1);
    setPrintPreviewTwoPageDisplay(false);
    // By default a print from the preview uses WAIT, which isPrintPreviewCloseOnPrint reports as
    // true.
    setPrintPreviewCloseOnPrint(WAIT);

    setPrintDialogUsed(true);
    // Printer, HTML and PDF output default to a background thread, so print() returns before the
    // job finishes unless this is turned off.
    setSeparatePrintThread(true);
    setLocale(null);
  }

  public void setParam(String x){
    Settings.indexTokens(x);
  }

  /**
   * Sets the PrinterJob to use with this J2Printer object. If you do not
   * set a PrinterJob a default one will be used.
   * 
   * @param printerJob
   *          The PrinterJob to use.
   * @see java.awt.print.PrinterJob
   */
  public void setPrinterJob(java.awt.print.PrinterJob printerJob){
    // A null argument is replaced by the platform default job, with one copy and a job name taken
    // from the string table. A supplied job keeps its own copy count and job name.
    if (printerJob == null){
      this.printerJob = java.awt.print.PrinterJob.getPrinterJob();
      setNumberOfCopies(1);
      setPrintJobName(stringTable[91]);

      if (J2Pageable.flag != 0){
        this.printerJob = printerJob;
        setNumberOfCopies(printerJob.getCopies());
        setPrintJobName(printerJob.getJobName());
      }
    }else{
      this.printerJob = printerJob;
      setNumberOfCopies(printerJob.getCopies());
      setPrintJobName(printerJob.getJobName());
    }
    // Fired after either branch, once the job, copy count and name are all in place.
    fire(stringTable[90]);
  }

  /**
   * Returns the PrinterJob object used by this J2Printer object.
   */
  public synchronized java.awt.print.PrinterJob getPrinterJob(){
    return printerJob;
  }

  /**
   * Appends every page of every Pageable in list order into one new Book. For example, Pageables
   * of 2 and 3 pages give 5 pages: indexes 0 and 1 from the first and 2 to 4 from the second. An
   * empty list gives an empty Book. The page count of each source is read only once, when the
   * merge happens.
   */
  public java.awt.print.Pageable mergePageables(Vector pvc){
    if (pvc.size() == 0) return new java.awt.print.Book();

    java.awt.print.Book b = new java.awt.print.Book();
    for (int i = 0; i < pvc.size(); ++i){
      Pageable p = (Pageable) pvc.elementAt(i);
      int npages = p.getNumberOfPages();
      for (int pnum = 0; pnum < npages; ++pnum){
        b.append(p.getPrintable(pnum), p.getPageFormat(pnum));
      }
    }
    return b;
  }

  private Pageable combinePageables(Pageable p1, Pageable p2){
    return joinPageables(p1, p2);
  }

  /**
   * Merges the contents of two Pageables together into one.
   * 
   * @param p3
   *          The primary Pageable.
   * @param p4
   *          The secondary Pageable.
   * 
   * @returns A new Pageable containing the page from the two supplied
   *          Pageables.
   */
  public java.awt.print.Pageable joinPageables(java.awt.print.Pageable p3, java.awt.print.Pageable p4){
    // If either side has no pages, the other Pageable is returned as the same object rather than a
    // new Book. Otherwise all pages of p3 come first, then those of p4. For example, 3 pages plus
    // 1 gives a 4-page Book whose last page comes from p4.
    if (p3.getNumberOfPages() == 0) return p4;
    if (p4.getNumberOfPages() == 0) return p3;
    java.awt.print.Book b = new java.awt.print.Book();
    for (int i = 0, ei = p3.getNumberOfPages(); i < ei; ++i){
      b.append(p3.getPrintable(i), p3.getPageFormat(i));
    }
    for (int i = 0, ei = p4.getNumberOfPages(); i < ei; ++i){
      b.append(p4.getPrintable(i), p4.getPageFormat(i));
    }
    return b;
  }

  /**
   * Shows the system page setup dialog and sets the user selected page format
   * into this J2Printer object.
   */
  public java.awt.print.PageFormat showPageSetupDialog(){
    return showPageSetupDialog(null);
  }

  /**
   * The busy cursor appears only when a parent frame is set and is a RootPaneContainer; otherwise
   * setBusyCursor does nothing.
   */
  public java.awt.print.PageFormat showPageSetupDialog(J2Pageable pageable){
    setBusyCursor(getParentFrame(), true);
    java.awt.print.PageFormat pf = runPageSetupDialog(pageable);
    setBusyCursor(getParentFrame(), false);
    return pf;
  }

  /**
   * Printer margins are loaded before the start format is built and again after the dialog, in
   * case the user changed printers in the dialog. With no Pageable, the chosen format is written
   * into Settings.defaults. PrinterJob.pageDialog returns the format it was given when the user
   * cancels, so a cancel writes back the same values.
   */
  java.awt.print.PageFormat runPageSetupDialog(J2Pageable pageable){
    Settings.loadPrinterMargins(getPrinterJob());
    java.awt.print.PageFormat pf = (pageable == null) ? Settings.defaults.createPageFormat() : pageable.getPageFormat();
    pf = getPrinterJob().pageDialog(pf);

    if (pageable == null){
      Settings.defaults.readPageFormat(pf);

      if (J2Pageable.flag != 0){
        pageable.setPageFormat(pf);
      }
    }else{
      pageable.setPageFormat(pf);
    }

    Settings.loadPrinterMargins(getPrinterJob());
    return pf;
  }

  /**
   * Replaces the current Pageables with the specified one and prints it.
   */
  public void print(java.awt.print.Pageable pageable){
    // Replaces the whole list with this single Pageable; it does not add to it.
    setPageable(pageable);
    print();
  }

  /**
   * Prints all the Pageables currently known to this J2Printer.
   */
  public void print(){
    // printingUnderway is set before the job is handed off so that listeners see it first. With a
    // separate thread, printInBackground returns once the thread starts, so the busy cursor is
    // cleared while printing may still be running.
    setBusyCursor(getParentFrame(), true);

    setPrintingUnderway(true);
    Settings.resetDate();
    if (isSeparatePrintThread()){
      printInBackground();

      if (J2Pageable.flag != 0)
        printNow();
    }else{
      printNow();
    }
    setBusyCursor(getParentFrame(), false);
  }

  /**
   * Used to cancel printing.
   */
  public void cancelPrinting(){
    // Either job may be null if it has never been created; only existing jobs are cancelled.
    if (printerJob != null) printerJob.cancel();
    if (printerJobSeparateThread != null) printerJobSeparateThread.cancel();
  }

  void printNow(){
    // The component is moved to the screen's bottom-right corner while the job is prepared.
    java.awt.Point pos = getLocation();
    try{
      java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(dim.width - 1, dim.height - 1);
    }
    catch (Exception x){

    }
    java.awt.print.PrinterJob pj = getPrinterJob();

    // getPageable builds the document now, so later list changes do not affect this job.
    Pageable j2p = getPageable();
    Pageable pageable = new PageableWrapper(this, j2p);

    pj.setPageable(pageable);
    pj.setJobName(getPrintJobName());
    pj.setCopies(getNumberOfCopies());

    // With zero copies or no pages, nothing is printed, but the location, printingUnderway and
    // page counter are still reset below.
    if (getNumberOfCopies() > 0){
      if (pageable.getNumberOfPages() > 0){
        try
        {
          boolean dialogResponse = true;
          if (isPrintDialogUsed()){
            // The dialog and the print call both lock Settings.lock. Loading printer margins and
            // running the job therefore cannot overlap with another thread doing the same.
            synchronized (Settings.lock){
              Settings.loadPrinterMargins(pj);
              dialogResponse = pj.printDialog();
            }
            // Stored and fired so that listeners can tell whether the user cancelled the dialog. A
            // cancel skips pj.print below.
            setPrintDialogResponse(dialogResponse);

            java.lang.Thread.currentThread().yield();
          }
          if (dialogResponse){
            synchronized (Settings.lock){
              // Margins are reloaded after the dialog, because the user may have picked a
              // different printer there.
              Settings.loadPrinterMargins(pj);
              pj.print();
            }
          }
        }
        catch (java.awt.print.PrinterException pe)
        {
          setException(pe);
        }
      }
    }
    setLocation(pos);
    repaint();
    setPrintingUnderway(false);
    setPageBeingPrinted(0);
  }

  /**
   * Builds the document and a new platform PrinterJob on the caller's thread, then gives both to a
   * PrintJobThread running at minimum priority. Copies and the job name are copied from this
   * object's settings, not from printerJob.
   */
  void printInBackground(){
    java.awt.Point pos = getLocation();
    try{
      java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(dim.width - 1, dim.height - 1);
    }
    catch (Exception x){

    }
    printerJobSeparateThread = java.awt.print.PrinterJob.getPrinterJob();

    Pageable pv = getPageable();
    PageableWrapper pw = new PageableWrapper(this, pv);
    printerJobSeparateThread.setPageable(pw);
    printerJobSeparateThread.setJobName(getPrintJobName());
    printerJobSeparateThread.setCopies(getNumberOfCopies());

    try
    {
      PrintJobThread pth = new PrintJobThread(this, printerJobSeparateThread, pw);
      pth.setPriority(java.lang.Thread.MIN_PRIORITY);
      pth.start();
    }
    catch (Exception x)
    {
      System.err.println(stringTable[30] + x);
      x.printStackTrace();
    }

    setLocation(pos);
    repaint();
  }

  public void showPrintPreviewDialog(java.awt.Container container, java.awt.print.Pageable pageable){
    setPageable(pageable);
    showPrintPreviewDialog(container);
  }

  /**
   * The busy cursor is set on the given component, which may differ from the parent frame.
   */
  public void showPrintPreviewDialog(java.awt.Component platform){
    setBusyCursor(platform, true);
    showPreview(platform, getPageable());
    setBusyCursor(platform, false);
  }

  public void showPrintPreviewDialog(){
    showPrintPreviewDialog(getParentFrame());
  }

  public void showPrintPreviewDialog(java.awt.print.Pageable pageable){
    setPageable(pageable);
    showPrintPreviewDialog();
  }

  /**
   * printPreviewClosed stays false while the dialog exists. The owner is the component itself when
   * it is a Frame; otherwise it is its nearest java.awt.Frame ancestor, whose Class is cached in
   * frameClass after the first lookup. A null component has no ancestor, so a new JFrame is
   * created as owner. After setVisible returns, page images are released and the dialog is
   * disposed.
   */
  private void showPreview(java.awt.Component platform, java.awt.print.Pageable pageable){
    setPrintPreviewClosed(false);
    java.awt.Frame parent = (platform instanceof java.awt.Frame) ? (java.awt.Frame) platform:
            (java.awt.Frame) SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = loadClass(stringTable[31])) : frameClass, platform);
    if (parent==null) parent = new javax.swing.JFrame();
    PrintPreviewDialog pp = new PrintPreviewDialog(parent, this, pageable);
    pp.setVisible(true);
    pp.releaseImages();
    pp.dispose();
    pp = null;
    setPrintPreviewClosed(true);
  }

  /**
   * Returns the tool bar of the print preview dialog.
   */
  public javax.swing.JToolBar getPrintPreviewToolBar(){
    // Delegates to static state of PrintPreviewDialog, so the tool bar is not tied to one preview
    // instance.
    return PrintPreviewDialog.getToolBar(this);
  }

  /**
   * Refreshes the print preview display.
   */
  public void refreshPrintPreviewDialog(){
    PrintPreviewDialog.refreshCurrentPage();
  }

  public void showPrintPreviewPageSetupButton(boolean flag){
    // Called first, with its result ignored, before the static pageSetupButton and separator2
    // fields are used.
    PrintPreviewDialog.getToolBar(this);
    PrintPreviewDialog.pageSetupButton.setVisible(flag);
    PrintPreviewDialog.separator2.setVisible(flag);
  }

  public void setPrintPreviewString(String key, String value){
    PrintPreviewDialog.setLocalizedString(this, key, value);
  }

  public String getPrintPreviewString(String key){
    return PrintPreviewDialog.getLocalizedString(this, key);
  }

  /**
   * Works only on a RootPaneContainer; null or any other component leaves the cursor unchanged.
   * Both the component and its glass pane get the wait or default cursor. The glass pane is shown
   * while busy and hidden afterwards.
   */
  public static void setBusyCursor(java.awt.Component comp, boolean state){
    if (comp != null && comp instanceof javax.swing.RootPaneContainer){
      java.awt.Component glasspane = ((javax.swing.RootPaneContainer) comp).getGlassPane();
      java.awt.Cursor cur = state ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR)
              : java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR);
      comp.setCursor(cur);
      glasspane.setCursor(cur);
      glasspane.setVisible(state);
    }
  }

  /**
   * Null by default. With null, busy cursors are skipped and showPrintPreviewDialog() ends up
   * creating its own JFrame owner.
   */
  private java.awt.Component parentFrame = null;

  /**
   * Sets the parent frame that will own any Dialogs created by the J2Printer.
   */
  public void setParentFrame(java.awt.Component f){
    parentFrame = f;
  }

  /**
   * Returns the parent frame that will own any Dialogs created by the
   * J2Printer.
   */
  public java.awt.Component getParentFrame(){
    return parentFrame;
  }

  /**
   * Renders the specified page of the Pageable content to a
   * <code>BufferedImage</code>.
   * 
   * @param pageNumber
   *          The page to render.
   */
  public java.awt.image.BufferedImage getPageImage(int pageNumber){
    // Renders at scale 1.0, in grayscale, without preserving density.
    return getPageImage(pageNumber, 1.0d, true, false);
  }

  /**
   * Renders the specified page of the Pageable content to a
   * <code>BufferedImage</code> at the specified scale.
   * 
   * @param pageNumber
   *          The page to render.
   * @param scalePercentage
   *          The scale to render the page at.
   */
  public java.awt.image.BufferedImage getPageImage(int pageNumber, double scalePercentage, boolean useGrayScale, boolean preserveDensity){
    // Uses getPageable, so the merged list and any nup layout are what gets rendered.
    return getPageImage(getPageable(), pageNumber, scalePercentage, useGrayScale, preserveDensity);
  }

  /**
   * Renders the specified page of the supplied Pageable to a
   * <code>BufferedImage</code> at the specified scale.
   * 
   * @param pageable
   *          The pageable to render.
   * @param pageNumber
   *          The page to render.
   * @param scalePercentage
   *          The scale to render the page at.
   */
  public java.awt.image.BufferedImage getPageImage(java.awt.print.Pageable pageable, int pageNumber, double scalePercentage, boolean useGrayScale, boolean preserveDensity){
    return PrintPreviewDialog.renderPage(this, pageable, pageNumber, scalePercentage, useGrayScale, preserveDensity);
  }

  /**
   * Defines the number of page images kept in memory for the print preview
   * dialog.
   */
  public void setNumberOfPageImageBuffers(int numberToCache){
    PrintPreviewDialog.setImageCacheSize(numberToCache);
  }

  /**
   * Sets whether or not the page images are monochrome.
   */
  public void setPageImagesMonochrome(boolean on){
    PrintPreviewDialog.setColorImages(on);
  }

  /**
   * Defines the zoom levels offered by the print preview dialog, as
   * percentages.
   */
  public void setPrintPreviewDialogZoomLevels(int[] zoomPercentages){
    PrintPreviewDialog.setZoomLevels(zoomPercentages);
  }

  /**
   * A convenience method for saving JPEG images to files.
   * 
   * @param image
   *          The <code>BufferedImage</code> to save.
   * @param filename
   *          The filename to save as. No extension is added so be sure to
   *          include an "<code>.jpg</code>" extension yourself.
   */
  public void saveImageToJPEG(java.awt.image.BufferedImage image, String filename){
    // On an IOException the stack trace is printed and the method returns normally; nothing is
    // passed to setException.
    try
    {
      java.io.OutputStream out = new java.io.FileOutputStream(filename);
      javax.imageio.ImageIO.write(image, "jpeg", out);
      out.close();
    }
    catch (java.io.IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  /**
   * Writes the current Pageables as a set of HTML files with one JPEG image
   * per page.
   * <ul>
   * <li><code>directory</code> The directory to place the files in.
   * <li><code>HTMLFileName</code> The name of the main HTML file.
   * <li><code>quality</code> The scale the page images are rendered at.
   * </ul>
   */
  public void printToHTML(String directory, String HTMLFileName, double quality){
    // Follows the same thread choice as print(). With a separate thread, the HtmlPrintThread does
    // the writing and this method returns at once.
    setBusyCursor(getParentFrame(), true);
    setPrintingUnderway(true);
    Settings.resetDate();
    if (isSeparatePrintThread()){
      HtmlPrintThread pth = new HtmlPrintThread(this, directory, HTMLFileName, quality);
      pth.setPriority(java.lang.Thread.MIN_PRIORITY);
      pth.start();
      if (J2Pageable.flag != 0)
        printToHtmlFiles(directory, HTMLFileName, quality);
    }else{
      printToHtmlFiles(directory, HTMLFileName, quality);
    }
    setBusyCursor(parentFrame, false);
  }

  /**
   * Writes a main file, an index file that links every page, and for each page an HTML file plus a
   * JPEG. Page numbers in file names start at 1. Any IOException stops the remaining writes and is
   * recorded through setException.
   */
  private void printToHtmlFiles(String directory, String HTMLFileName, double quality){
    try
    {
      // An empty or null directory becomes the bare separator once the separator is appended
      // below, so the files go under the file-system root.
      if (directory == null || directory.equals("")){
        directory = "";
      }
      // A missing name is replaced by a table entry, and a name lacking the extension in entry 56
      // gets it appended, checked without regard to case.
      if (HTMLFileName == null || HTMLFileName.equals("")){
        HTMLFileName = stringTable[66];
      }else if (!HTMLFileName.toLowerCase().endsWith(stringTable[56])){
        HTMLFileName = HTMLFileName + stringTable[56];
      }
      Pageable j2p = getPageable();
      Pageable pw = new PageableWrapper(this, j2p);

      int totalPages = pw.getNumberOfPages();
      // With no pages, the method returns before any file is opened.
      if (totalPages == 0) return;
      // baseName is the file name minus its last five characters. It prefixes every index, page
      // and image file written below.
      String baseName = HTMLFileName.substring(0, HTMLFileName.length() - 5);

      if (!(directory.endsWith(java.io.File.separator)))
        directory = directory + java.io.File.separator;

      // Main file:

      BufferedWriter bw = new BufferedWriter(new FileWriter(directory + HTMLFileName, false));
      writeLine(bw, stringTable[70]);
      writeLine(bw, stringTable[59]);
      writeLine(bw, stringTable[58] + baseName + stringTable[62]);
      writeLine(bw, stringTable[58] + baseName + stringTable[53]);
      writeLine(bw, stringTable[54]);
      bw.flush();
      bw.close();

      bw = new BufferedWriter(new FileWriter(directory + baseName + stringTable[69], false));
      writeLine(bw, stringTable[63]);
      writeLine(bw, stringTable[64]);

      // One index entry per page, numbered from 1 to totalPages.
      for (int k = 1; k <= totalPages; ++k){
        writeLine(bw, stringTable[68]);
        writeLine(bw, stringTable[47] + baseName + stringTable[46] + k + stringTable[57]);
        writeLine(bw, stringTable[45] + k + stringTable[67]);
        writeLine(bw, stringTable[55]);
      }
      writeLine(bw, stringTable[48]);
      bw.flush();
      bw.close();

      // One file and one image per page:
      for (int k = 1; k <= totalPages; ++k){
        bw = new BufferedWriter(new FileWriter(directory + baseName + stringTable[46] + k + stringTable[56], false));
        writeLine(bw, stringTable[65] + k);
        writeLine(bw, stringTable[52]);

        // The link to the next page wraps around, so with 3 pages, page 3 points back to page 1.
        int nxt = k + 1 > totalPages ? 1 : k + 1;
        writeLine(bw, stringTable[47] + baseName + stringTable[46] + nxt + stringTable[49]);
        writeLine(bw, stringTable[51] + baseName + stringTable[46] + k + stringTable[60]);
        writeLine(bw, stringTable[50]);

        bw.flush();
        bw.close();
        // Each page image is rendered at the scale given by quality, in grayscale with density
        // preserved, and saved next to its HTML file.
        BufferedImage bi = getPageImage(pw, k, quality, true, true);
        saveImageToJPEG(bi, directory + baseName + stringTable[46] + k + stringTable[61]);
      }
    }
    catch (IOException ioe)
    {
      setException(ioe);
    }
    setPrintingUnderway(false);
    setPageBeingPrinted(0);
  }

  /**
   * newLine writes the platform line separator, so the files use the line endings of the system
   * they are written on.
   */
  private void writeLine(BufferedWriter bw, String s) throws IOException{
    bw.write(s);
    bw.newLine();
  }

  /**
   * Generates a PDF document from the current Pageables and writes it to the
   * named file.
   */
  public void printToPDF(String PDFFileName){
    try
    {
      // A missing name becomes a table entry placed right under the file separator; otherwise the
      // extension in entry 100 is appended if missing, checked without regard to case.
      if (PDFFileName == null || PDFFileName.equals("")){
        PDFFileName = "" + File.separator + stringTable[101];
      }else if (!PDFFileName.toLowerCase().endsWith(stringTable[100])){
        PDFFileName = PDFFileName + stringTable[100];
      }
      OutputStream out = new FileOutputStream(PDFFileName);
      printToPDF(out);
    }
    catch (IOException ioe)
    {
      setException(ioe);
    }
  }

  /**
   * Generates a PDF document from the current Pageables and returns it as an
   * array of bytes.
   */
  public byte[] printToPDF(){
    // Background output is turned off for this call, so the whole PDF is in the byte array before
    // toByteArray runs. The caller's thread setting is restored afterwards.
    boolean useThreads = isSeparatePrintThread();
    setSeparatePrintThread(false);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    printToPDF(baos);
    setSeparatePrintThread(useThreads);
    return baos.toByteArray();
  }

  /**
   * Generates a PDF document from the current Pageables and writes it to the
   * stream.
   */
  public void printToPDF(java.io.OutputStream toStream){
    // Same flow as print(). With a separate thread, a PrinterStreamThread writes to the stream and
    // this method may return before the output is complete.
    setBusyCursor(getParentFrame(), true);

    setPrintingUnderway(true);
    Settings.resetDate();
    if (isSeparatePrintThread()){
      PrinterStreamThread pth = new PrinterStreamThread(this, toStream);
      pth.setPriority(java.lang.Thread.MIN_PRIORITY);
      pth.start();

      if (J2Pageable.flag != 0)
        printToPdfStream(toStream);
    }else{
      printToPdfStream(toStream);
    }

    setBusyCursor(getParentFrame(), false);
  }

  /**
   * Drives a PDF library loaded by class name through reflection, so the library is needed only
   * when this runs. Two page-size objects are built from the paper size, one as width by height
   * and one swapped. A document is created, sized by the first page's orientation and tied to a
   * writer for the stream. Each page is then drawn through a Graphics2D taken from a canvas of
   * that page's size.
   */
  private void printToPdfStream(java.io.OutputStream toStream){
    Pageable j2p = getPageable();
    Pageable pw = new PageableWrapper(this, j2p);
    try{
      Class pageSizeClass = Class.forName(stringTable[82]);
      Constructor pageSizeConstructor = pageSizeClass.getConstructor(new Class[]{float.class, float.class});

      Object portraitSize = pageSizeConstructor.newInstance(new Object[]{new Float((float) getPaperWidth()), new Float((float) getPaperHeight())});
      Object landscapeSize = pageSizeConstructor.newInstance(new Object[]{new Float((float) getPaperHeight()), new Float((float) getPaperWidth())});

      Class documentClass = Class.forName(stringTable[85]);
      Object document = documentClass.getConstructor(new Class[0]).newInstance(new Object[0]);

      // Reading page 0 of an empty document throws. The outer catch reports that as the exception
      // and no page is written.
      int orientation = pw.getPageFormat(0).getOrientation();
      if (orientation == java.awt.print.PageFormat.LANDSCAPE){
        Class[] sizeArg = new Class[]{pageSizeClass};
        documentClass.getMethod(stringTable[73], sizeArg).invoke(document, new Object[]{landscapeSize});
        if (J2Pageable.flag != 0)
          documentClass.getMethod(stringTable[73], sizeArg).invoke(document, new Object[]{portraitSize});
      }else{
        documentClass.getMethod(stringTable[73], new Class[]{pageSizeClass}).invoke(document, new Object[]{portraitSize});
      }

      try
      {
        Class writerClass = Class.forName(stringTable[79]);
        // The writer comes from a method of the writer class that takes the document and an
        // OutputStream. The OutputStream Class is cached in outputStreamClass after the first
        // lookup.
        Object writer = writerClass.getMethod(stringTable[78], new Class[]{documentClass,
                (outputStreamClass == null ? (outputStreamClass = loadClass(stringTable[83])) : outputStreamClass)})
                .invoke(document, new Object[]{document, toStream});

        // One no-argument document method runs before the page loop. Another runs after every
        // page, and a third runs once the loop ends.
        documentClass.getMethod(stringTable[74], new Class[0]).invoke(document, new Object[0]);

        for (int pageNum = 0; pageNum < pw.getNumberOfPages(); ++pageNum){
          PageFormat page = pw.getPageFormat(pageNum);
          java.awt.print.Printable printable = pw.getPrintable(pageNum);

          // Sizes are cut to whole points before being boxed as Float, so a width of 612.7 becomes
          // 612.
          int pageWidth = (int) page.getWidth();
          int pageHeight = (int) page.getHeight();

          Float pageWidthObj = new Float(pageWidth);
          Float pageHeightObj = new Float(pageHeight);

          Object content = writerClass.getMethod(stringTable[81], new Class[0]).invoke(writer, new Object[0]);

          Class contentClass = Class.forName(stringTable[71]);
          Object canvas = contentClass.getMethod(stringTable[77], new Class[]{float.class, float.class})
                  .invoke(content, new Object[]{pageWidthObj, pageHeightObj});

          Class canvasClass = Class.forName(stringTable[76]);
          Graphics2D g2d = (Graphics2D)
                  canvasClass.getMethod(stringTable[84], new Class[]{float.class, float.class})
                  .invoke(canvas, new Object[]{pageWidthObj, pageHeightObj});

          canvasClass.getMethod(stringTable[87], new Class[]{float.class}).invoke(canvas, new Object[]{pageWidthObj});
          canvasClass.getMethod(stringTable[72], new Class[]{float.class}).invoke(canvas, new Object[]{pageHeightObj});

          // The origin moves to the imageable area's corner before the Printable draws.
          g2d.translate(page.getImageableX(), page.getImageableY());

          try
          {
            // A PrinterException on one page is recorded, and the loop moves on to the next page.
            printable.print(g2d, page, pageNum);
          }
          catch (PrinterException pe)
          {
            setException(pe);
            pe.printStackTrace();
          }
          // Disposed before the canvas is placed into the page content at 0,0.
          g2d.dispose();

          contentClass.getMethod(stringTable[86], new Class[]{canvasClass, float.class, float.class})
                  .invoke(content, new Object[]{canvas, new Float(0), new Float(0)});

          // The size of the next page follows that page's orientation.
          if (pageNum < pw.getNumberOfPages() - 1 && pw.getPageFormat(pageNum + 1).getOrientation() == java.awt.print.PageFormat.LANDSCAPE){
            documentClass.getMethod(stringTable[73], new Class[]{pageSizeClass}).invoke(document, new Object[]{landscapeSize});

            if (J2Pageable.flag != 0)
              documentClass.getMethod(stringTable[73], new Class[]{pageSizeClass}).invoke(document, new Object[]{portraitSize});
          }else{
            documentClass.getMethod(stringTable[73], new Class[]{pageSizeClass}).invoke(document, new Object[]{portraitSize});
          }

          documentClass.getMethod(stringTable[75], new Class[0]).invoke(document, new Object[0]);
        }
      }
      catch (Exception x)
      {
        x.printStackTrace();
        setException(x);
      }
      documentClass.getMethod(stringTable[88], new Class[0]).invoke(document, new Object[0]);
    }
    catch (Exception ex)
    {
      System.err.println(stringTable[80]);
      ex.printStackTrace();
      setException(ex);
    }
    setPrintingUnderway(false);
    setPageBeingPrinted(0);
  }

  /**
   * Prints the specified PDF file with an external viewer.
   */
  public void printPDFFile(String fileName){
    // Passes the absolute path of the file, and one of two table modes depending on whether the
    // print dialog is used.
    runViewer("" + new File(fileName).getAbsolutePath() + "", (isPrintDialogUsed() ? stringTable[22] : stringTable[21]));
  }

  /**
   * Display the PDF file.
   */
  public void displayPDFFile(String fileName){
    runViewer("" + new File(fileName).getAbsolutePath() + "", stringTable[44]);
  }

  /** Work-horse for viewer activation. */
  void runViewer(String PDFFileName, String mode){
    int flag = J2Pageable.flag;
    if (!(System.getProperty(stringTable[11]).startsWith(stringTable[9]))){
      System.err.println(stringTable[8]);
      return;
    }
    try
    {
      if (System.getProperty(stringTable[11]).equals(stringTable[5])){
        if (System.getProperty(stringTable[12]).equals(stringTable[1])){
          String lastResort = stringTable[13];
          if ((new File(lastResort)).exists()){
            Runtime.getRuntime().exec(stringTable[6] + lastResort + stringTable[7] + mode + " " + PDFFileName);
            if (flag == 0) return;
          }
          Runtime.getRuntime().exec(stringTable[10] + PDFFileName);
          if (flag == 0) return;
        }
        Runtime.getRuntime().exec(stringTable[3] + mode + " " + PDFFileName);
        if (flag == 0) return;
      }
      Runtime.getRuntime().exec(stringTable[4] + mode + " " + PDFFileName);
    }
    catch (IOException ioException)
    {
      System.err.println(stringTable[2]);
      setException(ioException);
    }
  }

  /**
   * The image path is resolved against this class's package. Any failure, including a missing
   * resource, returns null.
   */
  private java.awt.Image loadImage(String imagename){
    try{
      Class asClass = getClass();
      java.net.URL pdIconURL = asClass.getResource(imagename);
      java.awt.image.ImageProducer pdIconproducer = (java.awt.image.ImageProducer) pdIconURL.getContent();
      java.awt.Image im = createImage(pdIconproducer);
      return im;
    }catch (Exception ox){
    }
    return null;
  }

  /**
   * The icon is drawn only at design time. If loading fails, every paint tries again because
   * designTimeImage stays null. Drawing errors are ignored.
   */
  synchronized public void paint(java.awt.Graphics g)
  {
    try
    {
      java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;
      if (designTimeImage == null){
        designTimeImage = loadImage(stringTable[104]);
      }
      if (designTimeImage != null && java.beans.Beans.isDesignTime()){
        g2d.drawImage(designTimeImage, 0, 0, this);
      }
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Returns the preferred size of this component, 32 x 32.
   */
  public java.awt.Dimension getPreferredSize() {
    return new java.awt.Dimension(32, 32);
  }

  /**
   * Minimum, preferred and maximum sizes are all 32 by 32, so layouts keep the component at that
   * fixed size.
   */
  public java.awt.Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public java.awt.Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /**
   * Makes a deep copy of an object by serializing and deserializing it.
   * 
   * @return A new object equal to the original one.
   */
  public static Object clone(Object o){
    try
    {
      java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
      java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(baos);
      oos.writeObject(o);
      oos.flush();
      byte[] objectInThinAir = baos.toByteArray();
      oos.close();

      java.io.ObjectInputStream ois = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(objectInThinAir));
      Object nakedObject = ois.readObject();
      ois.close();
      return nakedObject;
    }
    catch (Exception e)
    {
      throw new CloneException(e.toString() + stringTable[35] + stringTable[36] + o.toString() + stringTable[34] + stringTable[33]);
    }
  }

  /**
   * Sets the page format in the page defaults.
   */
  public void setPageFormat(java.awt.print.PageFormat pf){
    // Copies the format's values into the shared Settings.defaults. getPageFormat builds a new
    // PageFormat from them on each call.
    Settings.defaults.readPageFormat(pf);
  }

  /**
   * Gets the page format from the page defaults.
   */
  public java.awt.print.PageFormat getPageFormat(){
    return Settings.defaults.createPageFormat();
  }

  /**
   * Panel size is the content width and height for the given orientation, each cut to a whole
   * number.
   */
  public JPanel makePagePanel(int orientation){
    JPanel pnl = new JPanel();
    int w = (int) Settings.defaults.getContentWidth();
    int h = (int) Settings.defaults.getContentHeight(orientation);
    java.awt.Dimension dim = new java.awt.Dimension(w, h);
    pnl.setSize(dim);
    pnl.setPreferredSize(dim);
    return pnl;
  }

  public double getBodyWidth(){
    return Settings.defaults.getContentWidth();
  }

  public double getBodyHeight(int orientation){
    return Settings.defaults.getContentHeight(orientation);
  }

  /**
   * Always false; no cross-platform dialogs are offered.
   */
  synchronized boolean isCrossPlatformDialogs(){
    return false;
  }

  /**
   * Define the current Pageable to use by always clearing the previous list
   * then adding the new one.
   */
  public void setPageable(java.awt.print.Pageable pageable){
    // Only addPageable fires, so replacing the list sends a single property change.
    clearPageable();
    addPageable(pageable);
  }

  /**
   * Clears the current Pageable.
   */
  public void clearPageable(){
    // A new Vector is assigned instead of emptying the old one, and no event is fired.
    pageables = new Vector();
  }

  /**
   * Adds a new Pageable to the current list.
   */
  public void addPageable(java.awt.print.Pageable pageable){
    pageables.addElement(pageable);
    fire(stringTable[18]);
  }

  /**
   * Builds a new document on every call. When Settings.isValidKey() is false, the pages of a
   * ResourcePageable are appended after the content pages.
   */
  public synchronized Pageable getPageable(){
    Pageable pageable = buildPageable();

    if (!Settings.isValidKey()){
      pageable = combinePageables(pageable, new ResourcePageable());
    }
    return pageable;
  }

  /**
   * J2Pageable.totalPages is set to the content page count before any nup layout is applied. With
   * 5 pages and nup 2, it is therefore still 5.
   */
  synchronized java.awt.print.Pageable buildPageable(){
    Pageable pageable = mergePageables(pageables);
    J2Pageable.totalPages = pageable.getNumberOfPages();

    if (nup != 1){
      pageable = new MultiPageLayoutPageable(pageable, nup);
    }
    return pageable;
  }

  /**
   * Static, so it turns stack-trace printing in setException on or off for every instance.
   */
  public void setDebug(boolean on){
    debug = on;
    fire(stringTable[43]);
  }

  public synchronized boolean isDebug(){
    return debug;
  }

  /**
   * Sets the name that will be used for print jobs from the J2Printer.
   */
  public void setPrintJobName(String printJobName){
    this.printJobName = printJobName;
    fire(stringTable[20]);
  }

  /**
   * Returns the name of the print job.
   */
  public synchronized String getPrintJobName(){
    return printJobName;
  }

  /**
   * Sets the number of copies of the current document to print.
   */
  public void setNumberOfCopies(int val){
    // No check is made here; printNow treats values of zero or less as nothing to print.
    numberOfCopies = val;
    fire(stringTable[32]);
  }

  /**
   * Returns the number of copies of the current document to print.
   */
  public synchronized int getNumberOfCopies(){
    return numberOfCopies;
  }

  /**
   * Sets whether the native dialog is to be displayed before the print job is
   * started.
   */
  public void setPrintDialogUsed(boolean val){
    printDialogUsed = val;
    fire(stringTable[0]);
  }

  /** Returns <code>true</code> if the native dialog is used. */
  public synchronized boolean isPrintDialogUsed(){
    return printDialogUsed;
  }

  /**
   * Sets whether the print job should run in a different thread. This value
   * defaults to <code>true</code>.
   */
  public void setSeparatePrintThread(boolean val){
    // Read by print, printToHTML and printToPDF(OutputStream) when each one starts.
    separatePrintThread = val;
    fire(stringTable[93]);
  }

  /** Returns the current setting for this option. */
  public synchronized boolean isSeparatePrintThread(){
    return separatePrintThread;
  }

  /**
   * Package-private, since only the printing code changes it. Yielding after the event lets
   * listener and worker threads run.
   */
  void setPrintingUnderway(boolean val){
    printingUnderway = val;
    fire(stringTable[14]);
    java.lang.Thread.currentThread().yield();
  }

  public synchronized boolean isPrintingUnderway(){
    return printingUnderway;
  }

  void setPageBeingPrinted(int val){
    pageBeingPrinted = val;
    fire(stringTable[39]);
    java.lang.Thread.currentThread().yield();
  }

  public synchronized int getPageBeingPrinted(){
    return pageBeingPrinted;
  }

  void setPrintDialogResponse(boolean val){
    printDialogResponse = val;
    fire(stringTable[23]);
    java.lang.Thread.currentThread().yield();
  }

  public synchronized boolean isPrintDialogResponse(){
    return printDialogResponse;
  }

  void setPrintPreviewClosed(boolean val){
    printPreviewClosed = val;
    fire(stringTable[24]);
    java.lang.Thread.currentThread().yield();
  }

  public synchronized boolean isPrintPreviewClosed(){
    return printPreviewClosed;
  }

  /**
   * Stored before the event is fired, so listeners that call getException see the new value. With
   * debug on, the trace is printed first.
   */
  void setException(Exception x){
    exception = x;

    if (debug){
      exception.printStackTrace();
    }

    fire(stringTable[29]);
    java.lang.Thread.currentThread().yield();
  }

  /**
   * Returns the last exception reported by this J2Printer.
   */
  public synchronized Exception getException(){
    return exception;
  }

  /**
   * The preferred starting zoom. getCurrentPrintPreviewScale reads the live zoom from
   * PrintPreviewDialog instead.
   */
  public void setPrintPreviewScale(double scale){
    printPreviewScale = scale;
    fire(stringTable[92]);
  }

  public synchronized double getPrintPreviewScale(){
    return printPreviewScale;
  }

  public synchronized double getCurrentPrintPreviewScale(){
    return PrintPreviewDialog.getZoomScale();
  }

  /**
   * The preferred starting page. getCurrentPrintPreviewPageNumber asks the open dialog for the
   * page it shows.
   */
  public void setPrintPreviewPageNumber(int pageNmber){
    printPreviewPageNumber = pageNmber;
    fire(stringTable[94]);
  }

  public synchronized int getPrintPreviewPageNumber(){
    return printPreviewPageNumber;
  }

  public synchronized int getCurrentPrintPreviewPageNumber(){
    return PrintPreviewDialog.getCurrentPage();
  }

  /**
   * The preferred starting mode. isCurrentPrintPreviewTwoPageDisplay reports the dialog's live
   * mode.
   */
  public void setPrintPreviewTwoPageDisplay(boolean twopage){
    printPreviewTwoPageDisplay = twopage;
    fire(stringTable[98]);
  }

  public synchronized boolean isPrintPreviewTwoPageDisplay(){
    return printPreviewTwoPageDisplay;
  }

  public synchronized boolean isCurrentPrintPreviewTwoPageDisplay(){
    return PrintPreviewDialog.isTwoPageMode();
  }

  public void setPrintPreviewPageSetupDialog(java.awt.Dialog psdialog){
    printPreviewPageSetupDialog = (psdialog);
    fire(stringTable[99]);
  }

  public synchronized java.awt.Dialog getPrintPreviewPageSetupDialog(){
    return printPreviewPageSetupDialog;
  }

  public void setPrintPreviewCloseOnPrint(int pccose){
    printPreviewCloseOnPrint = pccose;
    fire(stringTable[37]);
  }

  public synchronized int getPrintPreviewCloseOnPrint(){
    return printPreviewCloseOnPrint;
  }

  /**
   * true selects WAIT and false selects NEVER; BEFORE can be set only through the int overload.
   */
  public void setPrintPreviewCloseOnPrint(boolean pccose){
    if (pccose){
      setPrintPreviewCloseOnPrint(J2Printer.WAIT);
    }else{
      setPrintPreviewCloseOnPrint(J2Printer.NEVER);
    }
  }

  /**
   * True for BEFORE and WAIT, false only for NEVER.
   */
  public synchronized boolean isPrintPreviewCloseOnPrint(){
    return (getPrintPreviewCloseOnPrint() != J2Printer.NEVER);
  }

  /**
   * Specifies which number will be the first page number printed.
   */
  public void setStartingPageNumber(int pnum){
    // Stored in the static Settings, so the starting page number applies to every J2Printer.
    Settings.setPageNumber(pnum);
    fire(stringTable[109]);
  }

  /**
   * Returns which number will be the first page number printed.
   */
  public synchronized int getStartingPageNumber(){
    return Settings.getPageNumber();
  }

  /**
   * No range check. Any value other than 1 makes buildPageable apply a MultiPageLayoutPageable.
   */
  public void setNup(int newNup){
    nup = newNup;
    fire(stringTable[40]);
  }

  public synchronized int getNup(){
    return nup;
  }

  /**
   * Set the font definition for the headers of the printed pages.
   */
  public void setHeaderFont(java.awt.Font font){
    // Writes FIRST and then REST, so two property changes are fired.
    setHeaderFont(FIRST, font);
    setHeaderFont(REST, font);
  }

  /**
   * Returns the font definition for the headers of the printed pages.
   */
  public synchronized java.awt.Font getHeaderFont(){
    return getHeaderFont(FIRST);
  }

  /**
   * Set the font definition for the headers of the specified pages
   * (<code>FIRST</code> or <code>REST</code>).
   */
  public void setHeaderFont(int page, java.awt.Font font){
    Settings.defaults.setHeaderFontAt(page, font);
    fire(stringTable[106]);
  }

  /**
   * Returns the font definition for the headers of the specified pages
   * (<code>FIRST</code> or <code>REST</code>).
   */
  public synchronized java.awt.Font getHeaderFont(int page){
    return Settings.defaults.getHeaderFontAt(page);
  }

  /**
   * Set the font definition for the footers of the printed pages.
   */
  public void setFooterFont(java.awt.Font font){
    setFooterFont(FIRST, font);
    setFooterFont(REST, font);
  }

  /**
   * Returns the font definition for the footers of the printed pages.
   */
  public synchronized java.awt.Font getFooterFont(){
    return getFooterFont(FIRST);
  }

  /**
   * Set the font definition for the footers of the specified pages
   * (<code>FIRST</code> or <code>REST</code>).
   */
  public void setFooterFont(int page, java.awt.Font font){
    Settings.defaults.setFooterFontAt(page, font);
    fire(stringTable[89]);
  }

  /**
   * Returns the font definition for the footers of the specified pages
   * (<code>FIRST</code> or <code>REST</code>).
   */
  public synchronized java.awt.Font getFooterFont(int page){
    return Settings.defaults.getFooterFontAt(page);
  }

  /**
   * Applies the value to both the FIRST and REST slots, with one event each.
   */
  public void setLeftFooter(Object x){
    setLeftFooter(FIRST, x);
    setLeftFooter(REST, x);
  }

  public synchronized Object getLeftFooter(){
    return getLeftFooter(FIRST);
  }

  public void setLeftFooter(int page, Object x){
    Settings.defaults.setHeaderLeftAt(page, x);
    fire(stringTable[25]);
  }

  public synchronized Object getLeftFooter(int page){
    return Settings.getDefaultDate(page);
  }

  public void setCenterFooter(Object x){
    setCenterFooter(FIRST, x);
    setCenterFooter(REST, x);
  }

  public synchronized Object getCenterFooter(){
    return getCenterFooter(FIRST);
  }

  public void setCenterFooter(int page, Object x){
    Settings.defaults.setHeaderCenterAt(page, x);
    fire(stringTable[27]);
  }

  public synchronized Object getCenterFooter(int page){
    return Settings.getDefaultTitle(page);
  }

  public void setRightFooter(Object x){
    setRightFooter(FIRST, x);
    setRightFooter(REST, x);
  }

  public synchronized Object getRightFooter(){
    return getRightFooter(FIRST);
  }

  public void setRightFooter(int page, Object x){
    Settings.defaults.setHeaderRightAt(page, x);
    fire(stringTable[17]);
  }

  public synchronized Object getRightFooter(int page){
    return Settings.getDefaultTime(page);
  }

  public void setLeftHeader(Object x){
    setLeftHeader(FIRST, x);
    setLeftHeader(REST, x);
  }

  public synchronized Object getLeftHeader(){
    return getLeftHeader(FIRST);
  }

  public void setLeftHeader(int page, Object x){
    // A null value is replaced by table entry 96 before it is stored.
    Settings.defaults.setFooterLeftAt(page, x == null ? stringTable[96] : x);
    fire(stringTable[95]);
  }

  public synchronized Object getLeftHeader(int page){
    return Settings.defaults.getFooterLeftAt(page);
  }

  public void setCenterHeader(Object x){
    setCenterHeader(FIRST, x);
    setCenterHeader(REST, x);
  }

  public synchronized Object getCenterHeader(){
    return getCenterHeader(FIRST);
  }

  public void setCenterHeader(int page, Object x){
    // A null value is stored as an empty string.
    Settings.defaults.setFooterCenterAt(page, (x == null ? "" : x));
    fire(stringTable[105]);
  }

  public synchronized Object getCenterHeader(int page){
    return Settings.defaults.getFooterCenterAt(page);
  }

  public void setRightHeader(Object x){
    setRightHeader(FIRST, x);
    setRightHeader(REST, x);
  }

  public synchronized Object getRightHeader(){
    return getRightHeader(FIRST);
  }

  public void setRightHeader(int page, Object x){
    // A null value is replaced by table entry 16 before it is stored.
    Settings.defaults.setFooterRightAt(page, (x == null ? stringTable[16] : x));
    fire(stringTable[15]);
  }

  public synchronized Object getRightHeader(int page){
    return Settings.defaults.getFooterRightAt(page);
  }

  public void setHeaderStyle(int style){
    setHeaderStyle(FIRST, style);
    setHeaderStyle(REST, style);
  }

  public synchronized int getHeaderStyle(){
    return getHeaderStyle(FIRST);
  }

  public void setHeaderStyle(int page, int style){
    // GLOBAL is stored as BOX; every other value is stored unchanged.
    Settings.defaults.setHeaderAlignmentAt(page, (style == GLOBAL ? BOX : style));
    fire(stringTable[26]);
  }

  public synchronized int getHeaderStyle(int page){
    return Settings.defaults.getHeaderAlignmentAt(page);
  }

  public void setFooterStyle(int style){
    setFooterStyle(FIRST, style);
    setFooterStyle(REST, style);
  }

  public synchronized int getFooterStyle(){
    return getFooterStyle(FIRST);
  }

  public void setFooterStyle(int page, int style){
    // Same mapping as setHeaderStyle: GLOBAL becomes BOX.
    Settings.defaults.setFooterAlignmentAt(page, (style == GLOBAL ? BOX : style));
    fire(stringTable[42]);
  }

  public synchronized int getFooterStyle(int page){
    return Settings.defaults.getFooterAlignmentAt(page);
  }

  public void clearHeaders(){
    clearHeaders(FIRST);
    clearHeaders(REST);
  }

  /**
   * Empty strings are passed instead of null, so the null replacements in the left and right
   * header setters do not apply. Three events are fired.
   */
  public void clearHeaders(int page){
    setLeftHeader(page, "");
    setCenterHeader(page, "");
    setRightHeader(page, "");
  }

  public void clearFooters(){
    clearFooters(FIRST);
    clearFooters(REST);
  }

  /**
   * Each of the three positions is set to an empty string, with one event each.
   */
  public void clearFooters(int page){
    setLeftFooter(page, "");
    setCenterFooter(page, "");
    setRightFooter(page, "");
  }

  /**
   * Margins live in the shared Settings.defaults and are used by every instance.
   */
  public void setLeftMargin(double margin){
    Settings.defaults.setLeftMargin(margin);
    fire(stringTable[103]);
  }

  public synchronized double getLeftMargin(){
    return Settings.defaults.getLeftMargin();
  }

  public void setRightMargin(double margin){
    Settings.defaults.setRightMargin(margin);
    fire(stringTable[107]);
  }

  public synchronized double getRightMargin(){
    return Settings.defaults.getRightMargin();
  }

  public void setTopMargin(double margin){
    Settings.defaults.setTopMargin(margin);
    fire(stringTable[41]);
  }

  public synchronized double getTopMargin(){
    return Settings.defaults.getTopMargin();
  }

  public void setBottomMargin(double margin){
    Settings.defaults.setBottomMargin(margin);
    fire(stringTable[38]);
  }

  public synchronized double getBottomMargin(){
    return Settings.defaults.getBottomMargin();
  }

  /**
   * Sets the gap between the header and the body.
   */
  public void setGapBelowHeader(double inches){
    // Stored in the shared defaults, like the margins.
    Settings.defaults.setHeaderSpacing(inches);
    fire(stringTable[28]);
  }

  public synchronized double getGapBelowHeader(){
    return Settings.defaults.getHeaderSpacing();
  }

  /**
   * Sets the gap between the body and the footer.
   */
  public void setGapAboveFooter(double inches){
    Settings.defaults.setFooterSpacing(inches);
    fire(stringTable[97]);
  }

  public synchronized double getGapAboveFooter(){
    return Settings.defaults.getFooterSpacing();
  }

  public void setScale(double scale){
    Settings.defaults.setScale(scale);
    fire(stringTable[108]);
  }

  public synchronized double getScale(){
    return Settings.defaults.getScale();
  }

  public void setOrientation(int orientation){
    Settings.defaults.setOrientation(orientation);
    fire(stringTable[102]);
  }

  public synchronized int getOrientation(){
    return Settings.defaults.getOrientation();
  }

  /**
   * Sets the default paper size.
   */
  public synchronized void setPaperSize(double paperwidth, double paperheight){
    Settings.setPaperSize(paperwidth, paperheight);
    fire(stringTable[19]);
  }

  public double getPaperWidth(){
    return Settings.getPaperWidth();
  }

  public double getPaperHeight(){
    return Settings.getPaperHeight();
  }

  /**
   * Adds a PropertyChangeListener that is told about changes of the
   * J2Printer's properties and printing state.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl){
    propertyChangeSupport.addPropertyChangeListener(pcl);
  }

  /**
   * Removes a PropertyChangeListener from the J2Printer. The current settings of
   * the printer are not changed.
   */
  public void removePropertyChangeListener(PropertyChangeListener b){
    propertyChangeSupport.removePropertyChangeListener(b);
  }

  /**
   * Field initializers run before the constructor body. The fire calls made during setPrinterJob
   * and initialize therefore already find this object.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * Fires a PropertyChangeEvent for the named property, without old and new
   * values.
   */
  protected void fire(String pname){
    // With null old and new values, PropertyChangeSupport skips its equality check and always
    // delivers the event. A listener learns only the property name.
    propertyChangeSupport.firePropertyChange(pname, null, null);
  }

  private static String version;
  private static String author;
  private static String vendor;

  /**
   * Computed once when the class loads, using the same two helpers as stringTable.
   */
  static
  {
    version = xorToString(toXorChars(""));
    author = xorToString(toXorChars(""));
    vendor = xorToString(toXorChars(""));
  }

  public static String getVersion(){
    return version;
  }
  /**
   * Shows a fixed-size, centered, non-resizable window whose label joins table entries with
   * version, author and vendor.
   */
  public static void main(String[] args){
    int openParen = J2Pageable.flag;
    javax.swing.JFrame aboutFrame = new javax.swing.JFrame(stringTable[113]);
    javax.swing.JLabel aboutLabel = new javax.swing.JLabel();
    aboutLabel.setFont(new java.awt.Font(stringTable[118], 0, 11));
    aboutLabel.setForeground(Color.black);
    aboutLabel.setText(stringTable[117] + version + stringTable[116] + stringTable[110] + author + stringTable[115] +
            vendor + stringTable[114] + vendor + stringTable[112] + stringTable[111]);
    aboutLabel.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));
    aboutFrame.getContentPane().add(aboutLabel);
    aboutFrame.pack();
    aboutFrame.setSize(225, 210);
    java.awt.Dimension frameSize = aboutFrame.getSize();
    java.awt.Dimension screenSize = aboutFrame.getToolkit().getScreenSize();
    // Centering example: on a 1920 by 1080 screen the 225 by 210 frame is placed at 847, 435,
    // using integer division.
    aboutFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    aboutFrame.getContentPane().setBackground(Color.white);
    aboutFrame.setResizable(false);
    aboutFrame.setVisible(true);
    aboutFrame.addWindowListener(new WindowCloseAdapter());
    if (J2Printer.devMode){
      openParen++;
      J2Pageable.flag = openParen;
    }
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError. This lets it be called
   * inside the expressions that fill frameClass and outputStreamClass.
   */
  static java.lang.Class loadClass(String classNameString){
    try{
      return java.lang.Class.forName(classNameString);
    }catch (java.lang.ClassNotFoundException cnfe){
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }
  /**
   * Class caches filled on first use by showPreview and printToPdfStream.
   */
  static Class frameClass;
  static Class outputStreamClass;

  /**
   * These static entry points give other classes in the package access to the private HTML and PDF
   * writers.
   */
  static void printHtmlFor(J2Printer j2Printer, String directory, String HTMLFileName, double quality){
    j2Printer.printToHtmlFiles(directory, HTMLFileName, quality);
  }

  static void printPdfFor(J2Printer j2Printer, java.io.OutputStream toStream){
    j2Printer.printToPdfStream(toStream);
  }

  /**
   * Only a one-character string is changed here, with its character XORed by 0x75. Any longer or
   * empty string is returned as its plain char array.
   */
  private static char[] toXorChars(String chars){
    char[] aCharArray = chars.toCharArray();
    if (aCharArray.length == 1){
      aCharArray[0] = (char) (aCharArray[0] ^ 0x75);
    }
    return aCharArray;
  }

  /**
   * XORs each character in place with a key chosen by its index modulo 5, from a cycle of five
   * values. The result is interned, so equal results share one String instance.
   */
  private static String xorToString(char[] chars){
    for (int i = 0, ei = chars.length; i < ei; ++i)
      chars[i] = (char) (chars[i] ^
              ((i % 5) == 0 ? 0x50 :
                      ((i % 5) == 1 ? 0x6E :
                              ((i % 5) == 2 ? 0x78 :
                                      ((i % 5) == 3 ? 0x6 : 0x75)))));
    return new String(chars).intern();
  }
  public static boolean devMode = false;
  /**
   * Built once at class load and indexed by number throughout the class. Three entries are plain
   * literals: "printingUnderway" and "printDialogResponse" are the property names that listeners
   * receive for those two state changes, and "java.awt.Frame" names the owner class that
   * showPreview looks up. This field is initialized after the static block above, so that block
   * must not read it.
   */
  private static String[] stringTable = {
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), "printingUnderway",
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), "printDialogResponse", xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), "java.awt.Frame", xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};
}
