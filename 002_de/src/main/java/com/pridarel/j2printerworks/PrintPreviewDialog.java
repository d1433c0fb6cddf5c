package com.pridarel.j2printerworks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

class PrintPreviewDialog extends JDialog {

  /** The owning frame. */
  Frame owner;

  /** The model the print preview renders */
  Pageable pageable;

  /** The parent J2Printer instance */
  static J2Printer printer;

  /** The most recently created preview dialog */
  static PrintPreviewDialog instance;

  /** Encoded string table */
  // <editor-fold defaultstate="collapsed">
  private static String[] strings = { decodeString(encodeChars("")), //0
      "Last page", //1
      decodeString(encodeChars("")), //2
      "Close", //3
      decodeString(encodeChars("")), //4
      decodeString(encodeChars("")), //5
      decodeString(encodeChars("")), //6
      decodeString(encodeChars("")), //7
      decodeString(encodeChars("")), //8
      decodeString(encodeChars("")), //9
      "Print", //10
      "Previous page", //11
      decodeString(encodeChars("")), //12
      " of ", //13
      decodeString(encodeChars("")), //14
      decodeString(encodeChars("")), //15
      "First page", //16
      "Page", //17
      decodeString(encodeChars("")), //18
      decodeString(encodeChars("")), //19
      "Print Preview", //20
      "Next page", //21
      decodeString(encodeChars("")), //22
      decodeString(encodeChars("")), //23
      decodeString(encodeChars("")), //24
      decodeString(encodeChars("")), //25
      decodeString(encodeChars("")), //26
      decodeString(encodeChars("")), //27
      decodeString(encodeChars("")), //28
      decodeString(encodeChars("")), //29
      "North", //30
      decodeString(encodeChars("")), //31
      decodeString(encodeChars("")), //32
      decodeString(encodeChars("")), //33
      decodeString(encodeChars("")), //34
      decodeString(encodeChars("")), //35
      "Center", //36
      decodeString(encodeChars("")), //37
      "pagesetup.gif", //38
      "first.gif", //39
      "zoomout.gif", //40
      "last.gif", //41
      "com.pridarel.j2printerworks.PrintPreviewDialog", //42
      "twopage.gif", //43
      decodeString(encodeChars("")), //44
      "next.gif", //45
      "singlepage.gif", //46
      "zoomin.gif", //47
      "previous.gif", //48
      decodeString(encodeChars("")), //49
      "print.gif", //50
      decodeString(encodeChars("")), //51
      decodeString(encodeChars("")), //52
      decodeString(encodeChars("")), //53
      decodeString(encodeChars("")), //54
      decodeString(encodeChars("")), //55
      decodeString(encodeChars("")), //56
      decodeString(encodeChars("")), //57
      decodeString(encodeChars("")), //58
      decodeString(encodeChars("")), //59
      decodeString(encodeChars("")), //60
      decodeString(encodeChars("")), //61
      decodeString(encodeChars("")), //62
      decodeString(encodeChars("")), //63
      decodeString(encodeChars("")), //64
      decodeString(encodeChars("")), //65
      decodeString(encodeChars("")) //66
  };
  //</editor-fold>

  /** True if either checked system property starts with its expected prefix */
  private static boolean systemPropertyMatch =
      (System.getProperty("os.name")
          .startsWith(decodeString(encodeChars("")))
          || (System
              .getProperty("java.vendor")
              .startsWith(decodeString(encodeChars("")))));

  static int imageCacheSize = 1;

  static BufferedImage[] imageCache = new BufferedImage[imageCacheSize];

  /**
   * The reverse image cache holds images that are at least as wide as they
   * are tall.
   */
  static BufferedImage[] reverseImageCache =
      new BufferedImage[imageCacheSize];

  /** True if preview images are rendered in greyscale rather than RGB */
  static boolean colorImages = false;

  private static JToolBar toolBar = null;

  static JPanel toolBarPanel = null;

  static JButton printButton;

  static JButton pageSetupButton;

  static JButton firstPageButton;

  static JButton previousPageButton;

  static JButton nextPageButton;

  static JButton lastPageButton;

  static JButton zoomOutButton;

  static JButton zoomInButton;

  static JButton singlePageButton;

  static JButton twoPageButton;

  static JButton closeButton;

  /** Tooltips for the buttons */
  static String printTooltip, pageSetupTooltip, firstPageTooltip, closeTooltip, zoomOutTooltip, zoomInTooltip,
      twoPageTooltip, singlePageTooltip, titleText;

  /** The text of button labels */
  static String printText, pageSetupText, closeText, pageLabelText, zoomLabelText, unusedText;

  /** The text fields in the toolbar */
  static JTextField pageField, zoomField;

  /** The page and zoom labels */
  static JLabel pageLabel, zoomLabel, pageCountLabel;

  /** The separators in the toolbar */
  static JSeparator separator1, separator2, separator3, separator4, separator5;

  /** The panel that draws the page(s) */
  PreviewPagePanel pagePreview;

  /** A scroll pane over the preview page panel */
  PreviewScrollPane scrollPane;

  /** The cached page images */
  BufferedImage page1Image, page2Image;

  /** The locale the strings were loaded for */
  static Locale locale = null;
  static {
    locale = Locale.getDefault();
    loadStrings(locale);
  }

  /** The Pageable's page count */
  int pageCount;

  int spareInt1, spareInt2;

  /** The current page being rendered */
  static int currentPage;

  /** True if the dialog is showing a both facing pages at once */
  static boolean twoPageMode;

  /** The current zoom level */
  static double zoomScale;

  /** Flag that indicates "cross platform look-and-feel" */
  private static boolean crossPlatformDialogs;

  /** Listeners for the buttons */
  ActionListener printListener;

  ActionListener pageSetupListener;

  ActionListener closeListener;

  ActionListener firstPageListener;

  ActionListener previousPageListener;

  ActionListener nextPageListener;

  ActionListener lastPageListener;

  ActionListener zoomOutListener;

  ActionListener zoomInListener;

  ActionListener pageFieldListener;

  ActionListener singlePageListener;

  ActionListener twoPageListener;

  ActionListener zoomFieldListener;

  /** Number of points per inch */
  private static final int POINTS_PER_INCH = 72; // points

  /** The maximum size the window can be on this monitor */
  private Dimension maxWindowSize = null;

  /** The height reserved for the taskbar in pixels */
  private int taskbarHeight = 32;

  /** The current set of zoom levels */
  static int[] zoomLevels = {};

  /** Class used to locate the icon resources */
  static Class resourceClass;

  /**
   * Returns the current zoom scale.
   * 
   * @return the zoom scale
   */
  static double getZoomScale() {
    return zoomScale;
  }

  /**
   * Returns the page number being previewed.
   * 
   * @return the page number (base 1)
   */
  static int getCurrentPage() {
    return currentPage;
  }

  /**
   * Returns whether the preview window is showing two pages.
   * 
   * @return true if two pages are displayed
   */
  static boolean isTwoPageMode() {
    return twoPageMode;
  }

  /**
   * Constructs a dialog within which to show print or export preview.
   * 
   * @param owner
   *          the frame owning this window
   * @param printer
   *          the parent J2Printer object
   * @param pageable
   *          the Pageable we will print
   */
  PrintPreviewDialog(Frame owner, J2Printer printer, Pageable pageable) {
    super(owner, strings[20], true);
    this.printer = printer;
    this.pageable = pageable;
    this.owner = owner;
    this.instance = this;
    // Set up the dialog's UI
    initLayout();
  }

  private static void loadStrings(Locale locale) {
    try {
      ResourceBundle resourceBundle = ResourceBundle.getBundle(
          strings[7], locale);
      printText = stripDelimiters(resourceBundle.getString(strings[27]));
      printTooltip = stripDelimiters(resourceBundle.getString(strings[14]));
      pageSetupTooltip = stripDelimiters(resourceBundle
          .getString(strings[19]));
      pageSetupText = stripDelimiters(resourceBundle.getString(strings[9]));
      closeText = stripDelimiters(resourceBundle.getString(strings[24]));
      pageLabelText = stripDelimiters(resourceBundle.getString(strings[5]));
      zoomLabelText = stripDelimiters(resourceBundle.getString(strings[26]));
      firstPageTooltip = stripDelimiters(resourceBundle
          .getString(strings[8]));
      closeTooltip = stripDelimiters(resourceBundle.getString(strings[6]));
      zoomOutTooltip = stripDelimiters(resourceBundle.getString(strings[2]));
      zoomInTooltip = stripDelimiters(resourceBundle.getString(strings[22]));
      twoPageTooltip = stripDelimiters(resourceBundle.getString(strings[28]));
      singlePageTooltip = stripDelimiters(resourceBundle.getString(strings[0]));
      titleText = stripDelimiters(resourceBundle.getString(strings[18]));
    } catch (Exception e) {
      printText = strings[10];
      printTooltip = strings[11];
      pageSetupTooltip = strings[21];
      pageSetupText = strings[23];
      closeText = strings[3];
      pageLabelText = strings[17];
      zoomLabelText = strings[13];
      firstPageTooltip = strings[16];
      closeTooltip = strings[1];
      zoomOutTooltip = strings[4];
      zoomInTooltip = strings[25];
      twoPageTooltip = strings[15];
      singlePageTooltip = strings[12];
      titleText = strings[20];
    }
  }

  /**
   * Strips the delimiter characters from both ends of the string.
   * 
   * @param original
   *          the string
   * @return the string without its first and last character when delimited
   */
  private static String stripDelimiters(String original) {
    String cleaned = original;
    // Remove leading and trailing delimiters
    if (original.startsWith("")
        && original.endsWith("")) {
      cleaned = original.substring(1, (original.length() - 1));
    }
    return cleaned;
  }

  /**
   * Rebuilds the toolbar and its controls under the configured look and feel.
   */
  private static void rebuildToolBar() {
    LookAndFeel lf = UIManager.getLookAndFeel();
    try {
      if (crossPlatformDialogs) {
        UIManager.setLookAndFeel(UIManager
            .getCrossPlatformLookAndFeelClassName());
        if (J2Pageable.alternatePath != 0) {
          UIManager.setLookAndFeel(UIManager
              .getSystemLookAndFeelClassName());
        }
      } else {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
    } catch (Exception e) {
    }
    // Detect possible Windows buttons
    boolean windowsButtons = "Windows".equals(UIManager.getLookAndFeel().getID());
    // Detect a look and feel by its name
    boolean buttonLaf = UIManager.getLookAndFeel().toString().indexOf(
        strings[52]) >= 0;
    // Construct the toolbar and its controls
    toolBar = new JToolBar();
    toolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    // Copy the button background as a plain color
    if (crossPlatformDialogs) {
      JButton c = new JButton();
      Color oc = c.getBackground();
      Color c2 = new Color(oc.getRGB());
      toolBar.setBackground(c2);
    }
    printButton = new JButton();
    pageSetupButton = new JButton();
    firstPageButton = new JButton();
    previousPageButton = new JButton();
    pageLabel = new JLabel(strings[17]);
    pageField = new JTextField(strings[37]);
    zoomLabel = new JLabel(strings[13]);
    pageCountLabel = new JLabel(strings[51]);
    nextPageButton = new JButton();
    lastPageButton = new JButton();
    zoomOutButton = new JButton();
    zoomField = new JTextField(strings[49]);
    zoomInButton = new JButton();
    singlePageButton = new JButton();
    twoPageButton = new JButton();
    closeButton = new JButton();
    // Load the button icons
    ImageIcon printIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[50]));
    ImageIcon pageSetupIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[38]));
    ImageIcon firstPageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[39]));
    ImageIcon previousPageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[48]));
    ImageIcon nextPageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[45]));
    ImageIcon lastPageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[41]));
    ImageIcon zoomOutIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[40]));
    ImageIcon zoomInIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[47]));
    ImageIcon singlePageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[46]));
    ImageIcon twoPageIcon = new ImageIcon(
        (resourceClass == null ? resourceClass = loadClass(strings[42])
            : resourceClass).getResource(strings[43]));
    // Set up the toolbar buttons' icons
    printButton.setIcon(printIcon);
    printButton.setText(printText);
    printButton.setToolTipText(printText);
    pageSetupButton.setIcon(pageSetupIcon);
    pageSetupButton.setText(pageSetupText);
    pageSetupButton.setToolTipText(pageSetupText);
    firstPageButton.setIcon(firstPageIcon);
    firstPageButton.setToolTipText(firstPageTooltip);
    previousPageButton.setIcon(previousPageIcon);
    previousPageButton.setToolTipText(printTooltip);
    nextPageButton.setIcon(nextPageIcon);
    nextPageButton.setToolTipText(pageSetupTooltip);
    lastPageButton.setIcon(lastPageIcon);
    lastPageButton.setToolTipText(closeTooltip);
    zoomOutButton.setIcon(zoomOutIcon);
    zoomOutButton.setToolTipText(zoomOutTooltip);
    zoomInButton.setIcon(zoomInIcon);
    zoomInButton.setToolTipText(zoomInTooltip);
    singlePageButton.setIcon(singlePageIcon);
    singlePageButton.setToolTipText(singlePageTooltip);
    twoPageButton.setIcon(twoPageIcon);
    twoPageButton.setToolTipText(twoPageTooltip);
    closeButton.setText(closeText);
    closeButton.setToolTipText(closeText);
    pageLabel.setText(pageLabelText);
    zoomLabel.setText(zoomLabelText);
    // Add the buttons to the toolbar
    toolBar.add(printButton);
    separator1 = new JSeparator(JSeparator.VERTICAL);
    toolBar.add(separator1);
    toolBar.add(pageSetupButton);
    separator2 = new JSeparator(JSeparator.VERTICAL);
    toolBar.add(separator2);
    toolBar.add(firstPageButton);
    toolBar.add(previousPageButton);
    toolBar.add(pageLabel);
    toolBar.add(pageField);
    toolBar.add(zoomLabel);
    toolBar.add(pageCountLabel);
    toolBar.add(nextPageButton);
    toolBar.add(lastPageButton);
    separator3 = new JSeparator(JSeparator.VERTICAL);
    toolBar.add(separator3);
    toolBar.add(zoomOutButton);
    toolBar.add(zoomField);
    toolBar.add(zoomInButton);
    separator4 = new JSeparator(JSeparator.VERTICAL);
    toolBar.add(separator4);
    toolBar.add(singlePageButton);
    toolBar.add(twoPageButton);
    separator5 = new JSeparator(JSeparator.VERTICAL);
    toolBar.add(separator5);
    toolBar.add(closeButton);
    // Don't allow floating
    toolBar.setFloatable(false);
    try {
      // Set an optional boolean toolbar property reflectively
      java.lang.reflect.Method method2 = toolBar.getClass().getMethod(
          strings[44], new Class[] { boolean.class });
      method2.invoke(toolBar, new Object[] { new Boolean(true) });
    } catch (Exception e) {
    }
    // Use compact empty borders on the buttons for these looks
    if (crossPlatformDialogs || windowsButtons || buttonLaf) {
      printButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      pageSetupButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      firstPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      previousPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2,
          5));
      nextPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      lastPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      zoomOutButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      zoomInButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      singlePageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      twoPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      closeButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }
    toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    toolBarPanel.add(toolBar);
    toolBarPanel.setBackground(toolBar.getBackground());
    fixButtonSize(firstPageButton);
    fixButtonSize(previousPageButton);
    fixButtonSize(nextPageButton);
    fixButtonSize(lastPageButton);
    fixButtonSize(zoomOutButton);
    fixButtonSize(zoomInButton);
    fixButtonSize(singlePageButton);
    fixButtonSize(twoPageButton);
    fixButtonSize(printButton);
    fixButtonSize(pageSetupButton);
    fixButtonSize(closeButton);
    try {
      UIManager.setLookAndFeel(lf);
    } catch (Exception e) {
    }
  }

  /**
   * Pins the preferred size of a button that has no text.
   * 
   * @param button
   *          the button to adjust
   */
  private static void fixButtonSize(JButton button) {
    if (button.getText().length() == 0) {
      button.setPreferredSize(button.getPreferredSize());
    }
  }

  /**
   * Builds the toolbar.
   * 
   * @param printer
   *          the J2Printer instance
   * @return the JToolBar ready to place in a panel
   */
  static JToolBar getToolBar(J2Printer printer) {
    Locale l = getPrinterLocale(printer);
    if (!l.equals(locale)) {
      locale = l;
      loadStrings(locale);
      rebuildToolBar();
      return toolBar;
    }
    // Rebuild the toolbar for possible L&F changes
    final boolean useCrossPlatformDialogs = readCrossPlatformFlag(printer);
    if (useCrossPlatformDialogs != crossPlatformDialogs || toolBar == null) {
      crossPlatformDialogs = useCrossPlatformDialogs;
      rebuildToolBar();
    }
    return toolBar;
  }

  /**
   * Returns true if the parent printer is using cross platform dialogs.
   * 
   * @param printer
   *          the J2Printer the check
   * @return true if using cross platform dialogs
   */
  static boolean readCrossPlatformFlag(J2Printer printer) {
    boolean useCrossPlatformDialogs = false;
    try {
      useCrossPlatformDialogs = printer.isCrossPlatformDialogs();
    } catch (Exception e) {
      // Use native dialogs
      useCrossPlatformDialogs = false;
    }
    return useCrossPlatformDialogs;
  }

  /**
   * Creates the dialog's layout and adds it to the window.
   */
  private void initLayout() {
    // Alternate code path switch
    boolean nlWorkaround = J2Pageable.alternatePath != 0;
    // Make sure the toolbar is built
    getToolBar(printer);
    // Grab the starting states of things
    currentPage = printer.getPrintPreviewPageNumber();
    twoPageMode = printer.isPrintPreviewTwoPageDisplay();
    zoomScale = printer.getPrintPreviewScale();
    // Set up the window
    setTitle(titleText);
    // Build a panel so we show the scroll bars in the correct location
    Container contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    // Get the page count
    pageCount = pageable.getNumberOfPages();
    // Sanity check the current page
    if ((currentPage > pageCount) || (currentPage < 1)) {
      currentPage = 1;
    }
    // true if we have at least one page to preview
    boolean havePages = pageCount > 0;
    if (havePages) {
      // Build the preview panel and its scroll pane
      pagePreview = new PreviewPagePanel(this, this);
      scrollPane = new PreviewScrollPane(this, null);
      scrollPane.setVisible(true);
      scrollPane.setSize(pagePreview.getPreferredSize());
      scrollPane.getViewport().add(pagePreview);
      // Populate the content panel
      contentPanel.add(scrollPane, strings[36]);
      contentPanel.add(toolBarPanel, strings[30]);
    }
    // Activate the buttons
    printButton.setFocusPainted(false);
    printListener = new FirstButtonListener(this);
    printButton.addActionListener(printListener);
    printButton.registerKeyboardAction(printListener, KeyStroke
        .getKeyStroke(strings[35]), 2); // JComponent.WHEN_IN_FOCUSED_WINDOW
    printButton.setEnabled(havePages); // Enabled if we have pages
    pageSetupButton.setFocusPainted(false);
    pageSetupListener = new PageSetupActionListener(this);
    pageSetupButton.addActionListener(pageSetupListener);
    closeButton.setFocusPainted(false);
    closeListener = new DismissActionListener(this);
    closeButton.addActionListener(closeListener);
    closeButton.registerKeyboardAction(closeListener, KeyStroke
        .getKeyStroke(strings[31]), 2);
    addWindowListener(new WindowCloseListener(this));
    firstPageButton.setFocusPainted(false);
    firstPageListener = new FirstPageActionListener(this);
    firstPageButton.addActionListener(firstPageListener);
    firstPageButton.registerKeyboardAction(firstPageListener, KeyStroke
        .getKeyStroke(strings[33]), 2);
    previousPageButton.setFocusPainted(false);
    previousPageListener = new PreviousPageActionListener(this);
    previousPageButton.addActionListener(previousPageListener);
    previousPageButton.registerKeyboardAction(previousPageListener, KeyStroke
        .getKeyStroke(strings[32]), 2);
    pageField
        .setColumns(1 + ((pageCount < 100) ? 2 : ((pageCount < 1000) ? 3 : 4)));
    pageField.setHorizontalAlignment(JTextField.CENTER);
    pageFieldListener = new GotoPageActionListener(this);
    pageField.addActionListener(pageFieldListener);
    pageCountLabel.setText(pageCount + "");
    nextPageButton.setFocusPainted(false);
    nextPageListener = new NextPageActionListener(this);
    nextPageButton.addActionListener(nextPageListener);
    nextPageButton.registerKeyboardAction(nextPageListener, KeyStroke
        .getKeyStroke(strings[29]), 2);
    lastPageButton.setFocusPainted(false);
    lastPageListener = new LastPageActionListener(this);
    lastPageButton.addActionListener(lastPageListener);
    lastPageButton.registerKeyboardAction(lastPageListener, KeyStroke
        .getKeyStroke(strings[34]), 2);
    zoomOutButton.setFocusPainted(false);
    zoomOutListener = new SecondButtonListener(this);
    zoomOutButton.addActionListener(zoomOutListener);
    int zoomPercent = (int) (zoomScale * 100.);
    String zoomBuf = zoomPercent + "";
    zoomField.setText(zoomBuf);
    zoomField.setColumns(5);
    zoomField.setHorizontalAlignment(JTextField.CENTER);
    zoomFieldListener = new ThirdButtonListener(this);
    zoomField.addActionListener(zoomFieldListener);
    zoomInButton.setFocusPainted(false);
    zoomInListener = new FourthButtonListener(this);
    zoomInButton.addActionListener(zoomInListener);
    singlePageButton.setFocusPainted(false);
    singlePageListener = new FifthButtonListener(this);
    singlePageButton.addActionListener(singlePageListener);
    twoPageButton.setFocusPainted(false);
    twoPageListener = new SixthButtonListener(this);
    twoPageButton.addActionListener(twoPageListener);
    // 1-page documents can't show two pages
    singlePageButton.setEnabled(pageCount > 1);
    twoPageButton.setEnabled(pageCount > 1);
    if (twoPageMode) {
      enableTwoPage();
      if (nlWorkaround) {
        enableSinglePage();
      }
    } else {
      enableSinglePage();
    }
    updateNavigationButtons();
    // Add the content panel
    getContentPane().add(contentPanel);
    if (havePages) {
      // Lay out the window
      updatePreview(true);
    }
    pack();
    centerWindow();
    notifyPageChanged();
    if (havePages) {
      // If we have pages, show them
      try {
        Thread.currentThread().sleep(100);
      } catch (Exception e) {
      }
      updatePreview(true);
      if (!nlWorkaround) {
        return;
      }
    }
    setSize(600, 400);
  }

  /**
   * Centers the window taking its size into account.
   */
  private void centerWindow() {
    // Make sure the window is fully visible
    if (maxWindowSize == null) {
      maxWindowSize = getToolkit().getScreenSize();
      maxWindowSize.height -= taskbarHeight;
    }
    Dimension curSize = getSize();
    curSize.height = Math.min(curSize.height, maxWindowSize.height);
    curSize.width = Math.min(curSize.width, maxWindowSize.width);
    // Make sure the window doesn't move offscreen
    int y = (maxWindowSize.height - curSize.height) / 2;
    setBounds((maxWindowSize.width - curSize.width) / 2, y, curSize.width,
        curSize.height);
  }

  /**
   * Keeps the current window on-screen even after it has been resized.
   */
  private void keepOnScreen() {
    boolean bugFix = J2Pageable.alternatePath != 0;
    // Make sure the window is fully visible
    if (maxWindowSize == null) {
      maxWindowSize = getToolkit().getScreenSize();
      maxWindowSize.height -= taskbarHeight;
    }
    // Get the size and position first so we move the window as little as possible
    Dimension curSize = getSize();
    Point curPos = getLocation();
    int x = curPos.x;
    int y = curPos.y;
    int maxShift = 10;
    // Adjust X for shifting
    int xShift = (maxWindowSize.width - curSize.width) / 2;
    if (xShift < 0) {
      xShift = 0;
    }
    if (xShift > maxShift) {
      xShift = maxShift;
    }
    adjustX: {
      if (x < 0) {
        x = 0 + xShift;
        if (!bugFix) {
          break adjustX;
        }
      }
      if (x + curSize.width > maxWindowSize.width) {
        x = maxWindowSize.width - curSize.width - xShift;
      }
    }
    // Adjust Y for shifting
    int yShift = (maxWindowSize.height - curSize.height) / 2;
    if (yShift < 0) {
      yShift = 0;
    }
    if (yShift > maxShift) {
      yShift = maxShift;
    }
    if (y < 0) {
      y = 0 + yShift;
      if (!bugFix) {
        setBounds(x, y, curSize.width, curSize.height);
        return;
      }
    }
    if (y + curSize.height > maxWindowSize.height) {
      y = maxWindowSize.height - curSize.height - yShift;
    }
    setBounds(x, y, curSize.width, curSize.height);
  }

  /**
   * Returns the scaled size of the given page.
   * 
   * @param printer
   *          the J2Printer instance
   * @param pageable
   *          the Pageable instance
   * @param page
   *          the page number starting at 1
   * @param scale
   *          the scale to apply
   * @return the scaled page size
   */
  private static Dimension computePageSize(J2Printer printer,
      Pageable pageable, int page, double scale) {
    // Get the printer's paper width and height
    int paperWidth = (int) printer.getPaperWidth();
    int paperHeight = (int) printer.getPaperHeight();
    if (pageable.getPageFormat(page - 1).getOrientation() != PageFormat.PORTRAIT) {
      // Swap width and height for non-portrait orientations
      int swap = paperHeight;
      paperHeight = paperWidth;
      paperWidth = swap;
    }
    // Scale the size
    int pageWidth = (int) (paperWidth * scale);
    int pageHeight = (int) (paperHeight * scale);
    return new Dimension(pageWidth, pageHeight);
  }

  /**
   * Creates an image for the given page, writes the pageable's page into it,
   * and returns it.
   * 
   * @param printer
   *          the J2Printer instance
   * @param pageable
   *          the Pageable instance
   * @param page
   *          the page number starting at 1
   * @param scale
   *          the scale to apply
   * @param border
   *          true if we should draw a border around the page
   * @param cache
   *          true if we may reuse an image from the cache or false
   *          to create a new image.
   * @return the rendered page image
   */
  static BufferedImage renderPage(J2Printer printer, Pageable pageable,
      int page, double scale, boolean border, boolean cache) {
    // Get the logical page size
    Dimension pageSize = computePageSize(printer, pageable, page, scale);
    // Grab the image we'll draw the page into
    int borderWidth = border ? 1 : 0;
    BufferedImage image;
    int width = pageSize.width + borderWidth * 2;
    int height = pageSize.height + borderWidth * 2;
    if (!cache) {
      // Create a new image
      image = new BufferedImage(width, height, imageType());
      if (J2Pageable.alternatePath != 0) {
        // Get a cached image if possible instead
        image = obtainImage(width, height);
      }
    } else {
      // Try and get a cached image; this could reuse
      // an existing image
      image = obtainImage(width, height);
    }
    // Paint the page into the image
    paintPage(image, width, height, pageable, page - 1, scale, borderWidth);
    return image;
  }

  /**
   * Controls the size of cached images.
   * 
   * @param size
   *          the number of images to cache in each direction
   */
  static void setImageCacheSize(int size) {
    // See if we're already set to the size
    if (size == imageCacheSize) {
      // Do nothing
      return;
    }
    // Set the cache size (but no less than 1)
    imageCacheSize = Math.max(1, size);
    // Re-create the caches
    imageCache = new BufferedImage[imageCacheSize];
    reverseImageCache = new BufferedImage[imageCacheSize];
  }

  /**
   * Moves each cached image one slot towards the front and clears the last
   * slot.
   * 
   * @param cacheArray
   *          the normal or reverse cache to shift
   */
  private static void shiftImageCache(BufferedImage[] cacheArray) {
    // Clear the cache at the end and shift things
    for (int i = 0; i < imageCacheSize - 1; i++) {
      cacheArray[i] = cacheArray[i + 1];
    }
    cacheArray[imageCacheSize - 1] = null;
  }

  /**
   * Sets whether preview images are rendered in greyscale instead of RGB.
   * 
   * @param enable
   *          true for greyscale images
   */
  static void setColorImages(boolean enable) {
    colorImages = enable;
  }

  /**
   * Returns the image type for new preview images.
   * 
   * @return the type definition from BufferedImage
   */
  static int imageType() {
    return colorImages ? BufferedImage.TYPE_BYTE_GRAY
        : BufferedImage.TYPE_INT_RGB;
  }

  /**
   * Returns an image sized as requested, reusing a cached one when it fits.
   * 
   * @param width
   *          the width of the image to return
   * @param height
   *          the height of the image to return
   * @return a cached or new BufferedImage of the requested size
   */
  private static BufferedImage obtainImage(int width, int height) {
    BufferedImage cached;
    if (width < height) {
      // Get the image from the bottom of the stack
      cached = imageCache[0];
      // Shift the rest of the cached images
      shiftImageCache(imageCache);
      // See if the image fits the need
      if ((cached == null) || (width != cached.getWidth())
          || (height != cached.getHeight())
          || (imageType() != cached.getType())) {
        // Create a new one and save it.
        cached = new BufferedImage(width, height, imageType());
      }
      // Placed the image at the top of the stack
      imageCache[imageCacheSize - 1] = cached;
    } else {
      // Do the same for the reverse cache here
      cached = reverseImageCache[0];
      // Shift the rest of the cached images
      shiftImageCache(reverseImageCache);
      // See if the image fits the need
      if ((cached == null) || (width != cached.getWidth())
          || (height != cached.getHeight())
          || (imageType() != cached.getType())) {
        // Create a new one and save it.
        cached = new BufferedImage(width, height, imageType());
      }
      // Placed the image at the top of the stack
      reverseImageCache[imageCacheSize - 1] = cached;
    }
    return cached;
  }

  /**
   * Writes the pageable's page the the image provided.
   * 
   * @param image
   *          the BufferedImage (width and height) to write
   * @param width
   *          the width of the image
   * @param height
   *          the height of the image
   * @param pageable
   *          the Pageable instance
   * @param page
   *          the page number starting at 0
   * @param scale
   *          the scale to apply
   * @param borderWidth
   *          the size of the border to draw. If zero, no border is drawn.
   */
  private static void paintPage(BufferedImage image, int width, int height,
      Pageable pageable, int page, double scale, int borderWidth) {
    // Get the page as an image
    Graphics2D g2 = image.createGraphics();
    // Anti-aliasing for better quality
    g2
        .setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    // Set the image's clip
    g2.setClip(0, 0, width, height);
    // Fill the image with white
    g2.setColor(Color.white);
    g2.fillRect(0, 0, width, height);
    // Scale to support our zoom
    g2.scale(scale, scale);
    // Move the page to support border drawing
    g2.translate(borderWidth, borderWidth);
    // Render the page itself into the image
    PageFormat pageFormat = pageable.getPageFormat(page);
    if (Settings.defaults.isLegacyMode()) {
      if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
        // Show the margins in portrait
        g2.translate(POINTS_PER_INCH * Settings.defaults.getDefaultLeftInches(),
            POINTS_PER_INCH * Settings.defaults.getDefaultTopInches());
        if (J2Pageable.alternatePath != 0) {
          g2.translate(POINTS_PER_INCH * -Settings.defaults.getDefaultRightInches(),
              POINTS_PER_INCH * Settings.defaults.getDefaultTopInches());
        }
      } else {
        g2.translate(POINTS_PER_INCH * -Settings.defaults.getDefaultRightInches(),
            POINTS_PER_INCH * Settings.defaults.getDefaultTopInches());
      }
    }
    try {
      Printable p = pageable.getPrintable(page);
      p.print(g2, pageFormat, page);
    } catch (PrinterException pe) {
      printer.setException(pe);
    }
    if (borderWidth == 1) {
      // Move the page back
      g2.translate(-borderWidth, -borderWidth);
      // Restore the scale first
      double restoreScale = 1. / scale;
      g2.scale(restoreScale, restoreScale);
      // Draw a border around the page
      g2.setColor(Color.black);
      g2.drawRect(0, 0, width - 1, height - 1);
    }
    // Get rid of the buffer
    image.flush();
    g2.dispose();
  }

  /**
   * Grabs the current page and draws it on-screen.
   * 
   * @param withLayout
   *          true if we should do a full layout and pack()
   */
  private void updatePreview(boolean withLayout) {
    page1Image = renderPage(printer, pageable, currentPage, zoomScale, false,
        true);
    if (twoPageMode) {
      page2Image = renderPage(printer, pageable, Math.min(currentPage + 1,
          pageCount), zoomScale, false, true);
    }
    pageField.setText(currentPage + "");
    pagePreview.repaint();
    Dimension curSize = getSize();
    Point curPos = getLocation();
    if (withLayout) {
      pack();
    }
    Dimension newSize = getSize();
    if (newSize.equals(curSize)) {
      validate();
      return;
    }
    Dimension maxSize = getToolkit().getScreenSize();
    maxSize.height -= taskbarHeight;
    if (newSize.width > maxSize.width) {
      newSize.width = maxSize.width;
    }
    if (newSize.height > maxSize.height) {
      newSize.height = maxSize.height;
    }
    setBounds(curPos.x - (newSize.width - curSize.width) / 2, getLocation().y,
        newSize.width, newSize.height);
    validate();
    // "Adjust" the size for any scroll bars that might be active
    Dimension recheckSize = new Dimension(newSize);
    if (scrollPane.getVerticalScrollBar().isVisible()) {
      newSize.width += scrollPane.getVerticalScrollBar().getSize().width;
    }
    if (scrollPane.getHorizontalScrollBar().isVisible()) {
      newSize.height += scrollPane.getHorizontalScrollBar().getSize().height;
    }
    if (newSize.width > maxSize.width) {
      newSize.width = maxSize.width;
    }
    if (newSize.height > maxSize.height) {
      newSize.height = maxSize.height;
    }
    if (!newSize.equals(recheckSize)) {
      // Moved the window around now
      setBounds(curPos.x - (newSize.width - curSize.width) / 2, getLocation().y,
          newSize.width, newSize.height);
      validate();
    }
  }

  /**
   * Sets the zoom scale steps for zooming in and out.
   * 
   * @param steps
   *          the steps in percent, in ascending order
   */
  static void setZoomLevels(int[] steps) {
    zoomLevels = steps;
  }

  /**
   * Zooms out one step size.
   */
  private void zoomOut() {
    int v = readZoomField();
    // Find the next smallest zoom level
    int smallestGreater = zoomLevels[0];
    for (int i = 1; i < zoomLevels.length; i++) {
      // Keep the last level below the present zoom
      if (zoomLevels[i] < v) {
        smallestGreater = zoomLevels[i];
      }
    }
    // Now zoom to this value
    setZoom(smallestGreater);
  }

  /**
   * Zooms in one step size.
   */
  private void zoomIn() {
    int v = readZoomField();
    // Find the next largest zoom level
    int LargestSmaller = zoomLevels[zoomLevels.length - 1];
    for (int i = zoomLevels.length - 2; i >= 0; i--) {
      // Keep the first level above the present zoom
      if (zoomLevels[i] > v) {
        LargestSmaller = zoomLevels[i];
      }
    }
    setZoom(LargestSmaller);
  }

  /**
   * Gets the value from the text field and zooms to that level.
   */
  private void zoomFromField() {
    int v = readZoomField();
    // Sanity check and set the zoom
    if (v < 1) {
      v = 1;
    }
    if (v > 400) {
      v = 400;
    }
    setZoom(v);
  }

  /**
   * Sets the zoom scale factor
   * 
   * @param percent
   *          the percentage to use
   */
  private void setZoom(int percent) {
    // Set the zoom to the given value
    zoomField.setText(percent + "");
    zoomScale = percent / 100.0;
    updatePreview(true);
    keepOnScreen();
    // Update the zoom buttons
    zoomOutButton.setEnabled(percent > zoomLevels[0]);
    zoomInButton.setEnabled(percent < zoomLevels[zoomLevels.length - 1]);
    notifyPageChanged();
  }

  /**
   * Called after the page or zoom changes; does nothing.
   */
  private void notifyPageChanged() {
  }

  /**
   * Returns the integer value of the zoom field. If there's an error, it
   * returns the current scale value.
   * 
   * @return the value from the field of the current scale value
   */
  private int readZoomField() {
    String zoomBuf = zoomField.getText();
    // Remove the trailing symbol
    if (zoomBuf.endsWith("")) {
      zoomBuf = zoomBuf.substring(0, zoomBuf.length() - 1);
    }
    int v;
    try {
      v = Integer.parseInt(zoomBuf);
    } catch (Exception ex) {
      // Set to the current value
      v = (int) (zoomScale * 100);
    }
    return v;
  }

  /**
   * Moves to the previous page.
   */
  private void previousPage() {
    showPage(currentPage - 1);
  }

  /**
   * Moves to the next page.
   */
  private void nextPage() {
    showPage(currentPage + 1);
  }

  /**
   * Moves to the first page.
   */
  private void firstPage() {
    showPage(1);
  }

  /**
   * Moves to the last page.
   */
  private void lastPage() {
    showPage(pageCount);
  }

  /**
   * Uses the value in the pageField to go to a page.
   */
  private void gotoPageFromField() {
    currentPage = Integer.parseInt(pageField.getText());
    showPage(currentPage);
  }

  /**
   * Refreshes the current page so the preview shows its latest state.
   */
  static void refreshCurrentPage() {
    instance.showPage(currentPage);
  }

  /**
   * Shows the given page.
   * 
   * @param newPage
   *          the 1 relative page to show
   */
  private void showPage(int newPage) {
    // Sanity-check the next page
    currentPage = newPage;
    if (currentPage < 1) {
      currentPage = 1;
    }
    if (currentPage > pageCount) {
      currentPage = pageCount;
    }
    updatePreview(true);
    updateNavigationButtons();
    pageField.setText(currentPage + "");
    notifyPageChanged();
  }

  /**
   * Enables and disables the navigation buttons as appropriate for the
   * currently shown page location.
   */
  private void updateNavigationButtons() {
    // Disable page navigation buttons on the ends
    previousPageButton.setEnabled(false);
    nextPageButton.setEnabled(false);
    firstPageButton.setEnabled(false);
    lastPageButton.setEnabled(false);
    if (currentPage > 1) {
      previousPageButton.setEnabled(true);
      firstPageButton.setEnabled(true);
    }
    if (currentPage < pageCount) {
      nextPageButton.setEnabled(true);
      lastPageButton.setEnabled(true);
    }
  }

  /**
   * Shows two pages at once in side-by-side fashion.
   */
  private void enableTwoPage() {
    if (pageCount < 2) {
      return;
    }
    twoPageButton.setEnabled(false);
    singlePageButton.setEnabled(true);
    twoPageMode = true;
    // Make sure we have two images ready in
    // the caches to cycle around
    setImageCacheSize(2);
    updatePreview(true);
    updateNavigationButtons();
  }

  /**
   * Shows a single page.
   */
  private void enableSinglePage() {
    if (pageCount < 2) {
      return;
    }
    twoPageButton.setEnabled(true);
    singlePageButton.setEnabled(false);
    twoPageMode = false;
    updatePreview(true);
    updateNavigationButtons();
  }

  /**
   * Passes off the printer's print request to its printable.
   */
  private void printDocument() {
    if (printer.getPrintPreviewCloseOnPrint() == 0) {
      // Close for them
      closePreview();
      // Call up the printer driver
      printer.print();
    } else {
      setBusyCursor(true);
      // Listen for the printer's property changes
      printer.addPropertyChangeListener(new PrintCompletionListener(this));
      // Run the print on a separate thread
      DelayedInvokeThread invokeThread = new DelayedInvokeThread(this);
      // Start the print thread
      invokeThread.start();
    }
  }

  /**
   * Sets or clears the busy cursor on our dialog and our owning window.
   * 
   * @param busy
   *          true to show the busy cursor
   */
  private void setBusyCursor(boolean busy) {
    J2Printer.setBusyCursor(this, busy);
    J2Printer.setBusyCursor(owner, busy);
  }

  /**
   * Closes the print preview dialog.
   */
  private void closePreview() {
    dismiss();
  }

  /**
   * Shows the page setup dialog.
   */
  private void showPageSetup() {
    setBusyCursor(true);
    if (printer.getPrintPreviewPageSetupDialog() != null) {
      printer.getPrintPreviewPageSetupDialog().setVisible(true);
      if (J2Pageable.alternatePath != 0) {
        printer.showPageSetupDialog();
      }
    } else {
      printer.showPageSetupDialog();
    }
    // Grab the present page model
    pageable = printer.getPageable();
    pageCount = pageable.getNumberOfPages();
    // Sanity-check the current page
    currentPage = Math.min(currentPage, pageCount);
    pageCountLabel.setText(pageCount + "");
    updateNavigationButtons();
    // Update the view
    updatePreview(true);
    setBusyCursor(false);
  }

  /**
   * Closes the window.
   */
  private void dismiss() {
    printButton.removeActionListener(printListener);
    pageSetupButton.removeActionListener(pageSetupListener);
    closeButton.removeActionListener(closeListener);
    firstPageButton.removeActionListener(firstPageListener);
    previousPageButton.removeActionListener(previousPageListener);
    nextPageButton.removeActionListener(nextPageListener);
    lastPageButton.removeActionListener(lastPageListener);
    zoomOutButton.removeActionListener(zoomOutListener);
    zoomInButton.removeActionListener(zoomInListener);
    pageField.removeActionListener(pageFieldListener);
    singlePageButton.removeActionListener(singlePageListener);
    twoPageButton.removeActionListener(twoPageListener);
    zoomField.removeActionListener(zoomFieldListener);
    setVisible(false);
    // Free up our images
    releaseImages();
  }

  /**
   * Clears our images and image caches.
   */
  void releaseImages() {
    // Toss the page images
    if (page1Image != null) {
      page1Image.flush();
      page1Image = null;
    }
    if (page2Image != null) {
      page2Image.flush();
      page2Image = null;
    }
    // Also release the memory for cached images
    for (int i = 0; i < imageCache.length; i++) {
      if (imageCache[i] != null) {
        imageCache[i].flush();
        imageCache[i] = null;
      }
    }
    for (int i = 0; i < reverseImageCache.length; i++) {
      if (reverseImageCache[i] != null) {
        reverseImageCache[i].flush();
        reverseImageCache[i] = null;
      }
    }
    // We no longer need the preview panels
    pagePreview = null;
    scrollPane = null;
  }

  /**
   * Sets a localized string shown on a control in the toolbar.
   * 
   * @param printer
   *          the J2Printer instance
   * @param key
   *          the key to set
   * @param value
   *          the localized value to use
   */
  static void setLocalizedString(J2Printer printer, String key, String value) {
    // See if we should reload locale -related items
    Locale l = getPrinterLocale(printer);
    if (!l.equals(locale)) {
      locale = l;
      loadStrings(locale);
    }
    // Read the cross-platform dialog flag
    crossPlatformDialogs = readCrossPlatformFlag(printer);
    // Find the best match for the key
    if (strings[59].equalsIgnoreCase(key)) {
      printText = value;
    } else if (strings[65].equalsIgnoreCase(key)) {
      printTooltip = value;
    } else if (strings[63].equalsIgnoreCase(key)) {
      pageSetupTooltip = value;
    } else if (strings[58].equalsIgnoreCase(key)) {
      pageSetupText = value;
    } else if (strings[66].equalsIgnoreCase(key)) {
      closeText = value;
    } else if (strings[64].equalsIgnoreCase(key)) {
      firstPageTooltip = value;
    } else if (strings[61].equalsIgnoreCase(key)) {
      closeTooltip = value;
    } else if (strings[55].equalsIgnoreCase(key)) {
      zoomOutTooltip = value;
    } else if (strings[57].equalsIgnoreCase(key)) {
      zoomInTooltip = value;
    } else if (strings[53].equalsIgnoreCase(key)) {
      twoPageTooltip = value;
    } else if (strings[56].equalsIgnoreCase(key)) {
      singlePageTooltip = value;
    } else if (strings[62].equalsIgnoreCase(key)) {
      pageLabelText = value;
    } else if (strings[60].equalsIgnoreCase(key)) {
      zoomLabelText = value;
    } else if (strings[54].equalsIgnoreCase(key)) {
      titleText = value;
    }
    rebuildToolBar();
  }

  /**
   * Returns a localized string shown on a control in the toolbar.
   * 
   * @param printer
   *          the J2Printer instance
   * @param key
   *          the key to read
   * @return the localized value used
   */
  static String getLocalizedString(J2Printer printer, String key) {
    // See if we should reload locale -related items
    boolean rebuild = false;
    Locale l = getPrinterLocale(printer);
    if (!l.equals(locale)) {
      locale = l;
      loadStrings(locale);
      rebuild = true;
    }
    // Rebuild the toolbar if the locale or the cross-platform flag changed
    boolean oldCrossPlatformDialogs = crossPlatformDialogs;
    crossPlatformDialogs = readCrossPlatformFlag(printer);
    if (rebuild || (crossPlatformDialogs != oldCrossPlatformDialogs)) {
      rebuildToolBar();
    }
    // Find the best match for the key
    if (strings[59].equalsIgnoreCase(key)) {
      return printText;
    } else if (strings[65].equalsIgnoreCase(key)) {
      return printTooltip;
    } else if (strings[63].equalsIgnoreCase(key)) {
      return pageSetupTooltip;
    } else if (strings[58].equalsIgnoreCase(key)) {
      return pageSetupText;
    } else if (strings[66].equalsIgnoreCase(key)) {
      return closeText;
    } else if (strings[64].equalsIgnoreCase(key)) {
      return firstPageTooltip;
    } else if (strings[61].equalsIgnoreCase(key)) {
      return closeTooltip;
    } else if (strings[55].equalsIgnoreCase(key)) {
      return zoomOutTooltip;
    } else if (strings[57].equalsIgnoreCase(key)) {
      return zoomInTooltip;
    } else if (strings[53].equalsIgnoreCase(key)) {
      return twoPageTooltip;
    } else if (strings[56].equalsIgnoreCase(key)) {
      return singlePageTooltip;
    } else if (strings[62].equalsIgnoreCase(key)) {
      return pageLabelText;
    } else if (strings[60].equalsIgnoreCase(key)) {
      return zoomLabelText;
    } else if (strings[54].equalsIgnoreCase(key)) {
      return titleText;
    }
    return "";
  }

  /**
   * Gets the printer's locale. If the printer doesn't have one, we use the
   * defaults.
   * 
   * @param printer
   *          the J2Printer to check
   * @return the printer's locale
   */
  private static Locale getPrinterLocale(J2Printer printer) {
    Locale l;
    try {
      l = printer.getLocale();
    } catch (IllegalComponentStateException icse) {
      l = Locale.getDefault();
    }
    return l;
  }

  /**
   * Loads the named class. Throws an error if the class can't be located.
   * 
   * @param className
   *          the name of the class to load including packages
   * @return the loaded class
   */
  static Class loadClass(String className) {
    Class candidate = null;
    try {
      candidate = Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // This new class couldn't be found
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
    return candidate;
  }

  /**
   * Forwards the print button action.
   */
  static void printAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.printDocument();
  }

  /**
   * Forwards the page setup button action.
   */
  static void pageSetupAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.showPageSetup();
  }

  /**
   * Forwards the dismiss action.
   */
  static void dismissAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.dismiss();
  }

  /**
   * Forwards the first page button action.
   */
  static void firstPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.firstPage();
  }

  /**
   * Forwards the previous page button action.
   */
  static void previousPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.previousPage();
  }

  /**
   * Forwards the page field action.
   */
  static void gotoPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.gotoPageFromField();
  }

  /**
   * Forwards the next page button action.
   */
  static void nextPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.nextPage();
  }

  /**
   * Forwards the last page button action.
   */
  static void lastPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.lastPage();
  }

  /**
   * Forwards the zoom out button action.
   */
  static void zoomOutAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.zoomOut();
  }

  /**
   * Forwards the zoom field action.
   */
  static void zoomFieldAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.zoomFromField();
  }

  /**
   * Forwards the zoom in button action.
   */
  static void zoomInAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.zoomIn();
  }

  /**
   * Forwards the single page button action.
   */
  static void singlePageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.enableSinglePage();
  }

  /**
   * Forwards the two page button action.
   */
  static void twoPageAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.enableTwoPage();
  }

  static Dimension getPageSize(J2Printer p, Pageable pgbl, int i, double d) {
    // Pass it on to the helper method
    return computePageSize(p, pgbl, i, d);
  }

  static void setBusyCursorFor(PrintPreviewDialog dlg, boolean b) {
    // Pass it on to the dialog
    dlg.setBusyCursor(b);
  }

  static void closePreviewAction(PrintPreviewDialog dlg) {
    // Pass it on to the dialog
    dlg.closePreview();
  }

  private static char[] encodeChars(String s) {
    char[] c = s.toCharArray();
    if (c.length == 1) {
      c[0] ^= 0x13;
    }
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; i++) {
      switch (i % 5) {
      case 0:
        c[i] ^= 2;
        break;
      case 1:
        c[i] ^= 87;
        break;
      case 2:
        c[i] ^= 76;
        break;
      case 3:
        c[i] ^= 123;
        break;
      default:
        c[i] ^= 19;
        break;
      }
    }
    return new String(c).intern();
  }

}
