package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Class that stores page settings and dimensions. Margins and spacings are stored
 * in points and set or read in inches.
 */
class Settings {
	// constants
	
	private static final int POINTS_PER_INCH = 72;
	public static final int FIRST = 1;
	public static final int REST = 0;
	public static final int NONE = 0;
	public static final int LINE = 1;
	public static final int BOX = 2;
	public static final int LANDSCAPE = PageFormat.LANDSCAPE;
	public static final int PORTRAIT = PageFormat.PORTRAIT;
	public static final int REVERSE_LANDSCAPE = PageFormat.REVERSE_LANDSCAPE;
	public static final int GLOBAL = -1;
	
	// dimensions
	
    private double leftMargin = GLOBAL, rightMargin = GLOBAL, topMargin = GLOBAL,
		bottomMargin = GLOBAL, headerSpacing = GLOBAL, footerSpacing = GLOBAL;
	private int orientation = GLOBAL;
	private double scale = GLOBAL;
	
	// section objects
	
	private Object[] footerLeft = {null, null};
	private Object[] footerCenter = {null, null};
	private Object[] footerRight = {null, null};
	private Object[] headerLeft = {null, null};
	private Object[] headerCenter = {null, null};
	private Object[] headerRight = {null, null};
	private int[] headerAlignment = {GLOBAL, GLOBAL};
	private int[] footerAlignment = {GLOBAL, GLOBAL};
	private Font[] headerFonts = {null, null};
	private Font[] footerFonts = {null, null};
	
	// token data
	
	private long token;
	private J2Pageable pageable;
    // default settings
	
	static Settings defaults = new Settings();
	
	// synchronization lock
	
	static Object lock = new Object();
	
	// printer margins (initially 0.25 x 0.21)
	
	private static double defaultLeft, defaultRight, defaultTop,
		defaultBottom, paperWidth, paperHeight;
	
	// printer info
	
	private static int pageCount;
	
	private static boolean legacyMode;
	
	// date
	
	static Date currentDate = null;
	
	// license key data
	
	static String[] tokenNames = {"", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", ""}; // 16 TOKENS
	
	static Hashtable tokenIndex = new Hashtable();
	
	static long checkSeed = 1, checkKey = 5939360336074242353L;

	private JLabel measureLabel = new JLabel();
	
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	private static int pageNumber = 1;
	private static String[] encodedStrings = {
//			0
			"@@@",
//			1
			xorDecode(xorEncode("")),
//			2
			xorDecode(xorEncode("")),
//			3
			xorDecode(xorEncode("")),
//			4
			xorDecode(xorEncode("")),
//			5
			"###",
//			6
			xorDecode(xorEncode("")),
//			7
			xorDecode(xorEncode("")),
//			8
			xorDecode(xorEncode("")),
//			9
			xorDecode(xorEncode("")),
//			10
          	"os.name",
//			11
          	xorDecode(xorEncode("")),
//			12
          	xorDecode(xorEncode("")),
//			13
          	xorDecode(xorEncode("")),
//			14
          	xorDecode(xorEncode("")),
//			15
          	xorDecode(xorEncode("")),
//			16
          	xorDecode(xorEncode("")),
//			17
          	xorDecode(xorEncode("")),
//			18
          	xorDecode(xorEncode("")),
//			19
          	xorDecode(xorEncode("")),
//			20
          	xorDecode(xorEncode("")),
//			21
          	xorDecode(xorEncode("")),
//			22
          	xorDecode(xorEncode("")),
//			23
          	"|||",
//			24
          	xorDecode(xorEncode("")),
//			25
          	xorDecode(xorEncode("")),
//			26
          	xorDecode(xorEncode("")),
//			27
          	xorDecode(xorEncode("")),
//			28
         	xorDecode(xorEncode("")),
	//			29
        	xorDecode(xorEncode("")),
//			30
         	xorDecode(xorEncode("")),
//			31
         	xorDecode(xorEncode("")),
//			32
         	xorDecode(xorEncode("")),

	};
	
	/**
	 * Constructs an instance with the specified <code>J2Pageable</code> data source and
	 * key value. 
	 * @param src the pageable
	 * @param page2 the key value to verify
	 */
	Settings(J2Pageable src, long page2) {
		this();
		pageable = src;
		verifyKey(page2);
	}
	
	/**
	 * Constructs an instance with default settings.
	 */
	Settings() {
	}
	
	static {
		defaults.bottomMargin = defaults.topMargin = defaults.rightMargin = defaults.leftMargin = 0.0f;
		defaults.footerSpacing = defaults.headerSpacing = 9.0;
		defaults.scale = 1.0f;
		defaults.orientation = defaults.PORTRAIT;
		defaults.footerLeft[0] = defaults.footerLeft[1] = xorDecode(xorEncode(""));
		defaults.footerCenter[0] = defaults.footerCenter[1] = 
			xorDecode(xorEncode(""));
		defaults.footerRight[0] = defaults.footerRight[1] = 
			xorDecode(xorEncode(""));
		defaults.headerLeft[0] = defaults.headerLeft[1] = null;
		defaults.headerCenter[0] = defaults.headerCenter[1] = null;
		defaults.headerRight[0] = defaults.headerRight[1] = null;
		defaults.headerAlignment[0] = defaults.headerAlignment[1] = defaults.BOX;
		defaults.footerAlignment[0] = defaults.footerAlignment[1] = defaults.BOX;
		defaults.headerFonts[0] = defaults.headerFonts[1] = new Font(xorDecode(xorEncode("")), 0, 10);
		defaults.footerFonts[0] = defaults.footerFonts[1] = new Font(xorDecode(xorEncode("")), 0, 10);
		
		// detect legacy mode from system properties
		
		String name = System.getProperty("java.version");
		String vendor = System.getProperty(encodedStrings[10]);
		boolean vendorKnown = vendor.startsWith(encodedStrings[11])
			|| vendor.equals(encodedStrings[9]);
		
		if(name.startsWith("1.2") && vendorKnown)
			legacyMode = true;
		else
			legacyMode = false;
		
		// set default margins
		
		defaultLeft = defaultRight = defaultTop = 18.0;
		defaultBottom = 15.12;
	}
	
	/**
	 * Builds an index of available tokens.
	 * @param key the unique license key
	 * @see #tokenIndex
	 */
	static void indexTokens(String key) {
		for(int u = 0; u < tokenNames.length; u++)
			tokenIndex.put(tokenNames[u], new Integer(u));
		
		setCheckSeed(parseKey(key));
	}
	
	/**
	 * Parses a license key and computes the resulting check key.
	 * @param key the license key string
	 * @return the resulting license key
	 */
	private static long parseKey(String key) {
		long check = 1;
		
		if(key == null)
			return check;
			
		// pre-process
		
		String newKey = key.toUpperCase();
		newKey = newKey.replace('-', ' ');
		newKey = newKey.replace(',', ' ');
		
		int space;
		
		while((space = newKey.indexOf(" ")) >= 0)
			newKey = new StringBuffer().append(newKey.substring(0, space)).append(newKey.substring(space + 1)).toString();
			
		// parse groups of 12 characters
		
		for(int u = 0; newKey.length() >= u + 12; u += 12) {
			int product = parseDigits(newKey, u + 0, u + 6);
			int first = parseDigits(newKey, u + 6, u + 9);
			int second = parseDigits(newKey, u + 9, u + 12);
			
			if(first * second == product)
				check *= 256 * (first / 256) + 16 * (first % 16) + (second / 16) % 16;
		}
				
		return check;
	}
	
	/**
	 * Parses a series of digits and computes the resulting numeric value.
	 * @param newKey the key string
	 * @param start the starting index
	 * @param end the ending index
	 * @return the resulting value, or 0 if a character is not a known token
	 */
	private static int parseDigits(String newKey, int start, int end) {
		int value = 0;
		
		for(int u = start; u < end; u++) {
			Object digit = tokenIndex.get(newKey.substring(u, u + 1));
			
			if(digit == null)
				return 0;
			
			value = 16 * value + ((Integer)digit).intValue();
		}
		
		return value;
	}
	
	/**
	 * Indicates whether the current check seed is valid.
	 * @return <code>true</code> if the seed is correctly computed, <code>false</code> otherwise
	 */
	static boolean isValidKey() {
		long key = getCheckSeed(), divisor = getExpectedKey();
		
		return key > 1 && divisor % key == 0;
	}
	
	/**
	 * Verifies the given key value and resets the check key unless it is exempt.
	 * @param pageNum the key value
	 */
	private static void verifyKey(long pageNum) {
		if(pageNum == -2943723732452240L)
			return;
		
		if(pageNum != 5939360336074242353L)
			setCheckKey(5939360336074242353L);
	}
	
	/**
	 * Indicates whether the current check key and seed are valid.
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	static boolean isLicensed() {
		return isValidKey() && getCheckKey() == getExpectedKey();
	}
	
	/**
	 * Gets the key value expected.
	 * @return the expected key
	 */
	static long getExpectedKey() {
		return 5939360336074242353L;
	}
	
	/**
	 * Computes a key value from a seed and divisor.
	 * @param seed the seed
	 * @param divisor the divisor
	 * @return the resulting key
	 */
	static long computeKey(long seed, long divisor) {
		long base = 2251;
		long quotient = getExpectedKey() / divisor;

		return quotient * (base / seed * (seed / base) + quotient / seed * (seed / quotient)) * divisor;
	}
	
	/**
	 * Gets the check seed computed from the license key.
	 * @return the check seed
	 */
	static long getCheckSeed() {
		return checkSeed;
	}
	
	/**
	 * Sets the check seed computed from the license key.
	 * @param value the new check seed
	 */
	static void setCheckSeed(long value) {
		checkSeed = value;
	}
	
	/**
	 * Gets the current check key.
	 * @return the current key
	 */
	static long getCheckKey() {
		return checkKey;
	}
	
	/**
	 * Sets the current check key.
	 * @param value the new key
	 */
	static void setCheckKey(long value) {
		checkKey = value;
	}
	
	// PROPERTY RESOLUTION METHODS

	/**
	 * Reads page format properties.
	 */
	void readPageFormat(PageFormat pageFormat) {
		leftMargin = pageFormat.getImageableX();
		topMargin = pageFormat.getImageableY();
		rightMargin = pageFormat.getWidth() - pageFormat.getImageableWidth() - leftMargin;
		bottomMargin = pageFormat.getHeight() - pageFormat.getImageableHeight() - topMargin;
		setOrientation(pageFormat.getOrientation());
		
		// set paper size
		
		Paper paper = pageFormat.getPaper();
		
		setPaperSize(paper.getWidth(), paper.getHeight());
	}
	
	/**
	 * Sets the paper size.
	 * @param width the paper width in points
	 * @param height the paper height in points
	 */
	synchronized static void setPaperSize(double width, double height) {
		paperWidth = width;
		paperHeight = height;
	}
	
	/**
	 * Sets the page count.
	 * @param count the number of pages
	 */
	synchronized static void setPageCount(int count) {
		pageCount = count;
	}
	
	/**
	 * Gets the paper width.
	 * @return the paper width in points
	 */
	static double getPaperWidth() {
		return paperWidth;
	}
	
	/**
	 * Gets the paper height.
	 * @return the paper height in points
	 */
	static double getPaperHeight() {
		return paperHeight;
	}
	
	/**
	 * Creates a page format.
	 * @return the resolved page format
	 */
	PageFormat createPageFormat() {
		// initialize page format
		
		PageFormat pageFormat = new PageFormat();
		Paper paper = new Paper();
		int orient = resolveOrientation();
		double left, right, top, bottom;
		
		left = resolveLeftMargin();
		right = resolveRightMargin();
		top = resolveTopMargin();
		bottom = resolveBottomMargin();

		double left2 = left;
		double right2 = right;
		double top2 = top;
		double bottom2 = bottom;
		
		if(orient == LANDSCAPE) {
			left2 = top;
			right2 = bottom;
			top2 = right;
			bottom2 = left;
		} else if(orient == REVERSE_LANDSCAPE) {
			left2 = bottom;
			right2 = top;
			top2 = left;
			bottom2 = right;
		}
		
		left = left2;
		right = right2;		
		top = top2;
		bottom = bottom2;
		
		// keep at least the printer's margins
		
		double lDiff = Math.max(defaultLeft, left), rDiff = Math.max(defaultRight, right), topDiff = Math.max(defaultTop, top),
			bottomDiff = Math.max(defaultBottom, bottom);
		
		// set imageable area
		
		paper.setImageableArea(lDiff, topDiff,
			getPaperWidth() - lDiff - rDiff,
			getPaperHeight() - topDiff - bottomDiff);
			
		// set paper size
	
		paper.setSize(getPaperWidth(), getPaperHeight());
		
		// set paper
		
		pageFormat.setPaper(paper);
		
		// set orientation
		
		pageFormat.setOrientation(orient);
		
		return pageFormat;
	}
	
	/**
	 * Gets the usable area X dimension (page-relative).
	 * @return the resolved area
	 */
	double getContentX() {
		return computeContentX();
	}
	
	/**
	 * Gets the usable area Y dimension (page-relative).
	 * @param page the page slot (FIRST or REST)
	 * @return the resolved area
	 */
	double getContentTop(int page) {
		double y = computeHeaderTop();
		
		if(measureHeaderHeight(page) > 0)
			y += measureHeaderHeight(page) + resolveHeaderSpacing() + 1;
		
		return y;
	}
	
	/**
	 * Gets the usable area width.
	 * @return the resolved width
	 */
	double getContentWidth() {
		return computeContentWidth();
	}
	
	/**
	 * Gets the usable area height.
	 * @param page the page slot (FIRST or REST)
	 * @return the resolved height
	 */
	double getContentHeight(int page) {
		double h = computeBodyHeight(page) - getContentTop(page);
		
		// prevent negative heights due to overlapping objects
		
		if(h < 0d) {
			System.err.println(new StringBuffer().append(encodedStrings[26]).append(getContentTop(page)).append(encodedStrings[27]).append(computeBodyHeight(page)).toString());
			System.err.println(encodedStrings[28]);
			
			return 0d;
		} else
			return h;
	}
	
	/**
	 * Computes the body height based on page-relative position.
	 * @param page the page slot (FIRST or REST)
	 * @return the resolved height
	 */
	private double computeBodyHeight(int page) {
		double y = computeAvailableHeight();
		
		if(measureFooterHeight(page) > 0)
			y -= measureFooterHeight(page) + resolveFooterSpacing();
		
		return y;
	}
	
	/**
	 * Computes the height available for body content.
	 * @return the height
	 */
	private double computeAvailableHeight() {
		int orient = resolveOrientation();
		
		return resolvePaperHeight(orient)
			- Math.max(resolveFooterY(orient), resolveBottomMargin())
			- 1;
	}
	
	/**
	 * Computes the X value for the upper left point of the usable area.
	 * @return the value
	 */
	private double computeContentX() {
		int orient = resolveOrientation();
		double x = Math.max(resolveHeaderX(orient), resolveLeftMargin());
		
		if(isLegacyMode())
			if(orient == PORTRAIT)
				x -= defaultLeft;
			else if(orient == LANDSCAPE)
				x += defaultTop;
			else
				x -= defaultTop;
			
		return x + 1;
	}
	
	/**
	 * Computes the Y of the top of the header area.
	 * @return the Y coordinate
	 */
	private double computeHeaderTop() {
		int orient = resolveOrientation();
		double y = Math.max(resolveFooterX(orient), resolveTopMargin());
		
		if(isLegacyMode())
			if(orient == PORTRAIT)
				y -= defaultTop;
			else if(orient == LANDSCAPE)
				y -= defaultLeft;
			else
				y += defaultRight;
			
		return y + 2;
	}
	
	/**
	 * Computes the width available for content.
	 * @return the width
	 */
	private double computeContentWidth() {
		int orient = resolveOrientation();
				
		return resolvePaperWidth(orient)
			- Math.max(resolveHeaderX(orient), resolveLeftMargin()) 
			- Math.max(resolveHeaderY(orient), resolveRightMargin())
			- 1;
	}
	
	/**
	 * Computes the height available below header.
	 * @return the height
	 */
	private double computeHeightBelowHeader() {
		return computeAvailableHeight() - computeHeaderTop();
	}
	
	/**
	 * Gets the current orientation.
	 * @return the value
	 */
	int getResolvedOrientation() {
		return resolveOrientation();
	}
	
	/**
	 * Gets the current scale.
	 * @return the value
	 */
	double getResolvedScale() {
		return resolveScale();
	}
	
	/**
	 * Gets defaults from selected printer and page format. Also sets
	 * paper sizes.
	 */
	static synchronized void loadPrinterMargins(PrinterJob job) {
		defaultLeft = defaultRight = defaultTop = 18.0;
		defaultBottom = 15.12;
		
		if(job == null)
			return;
		
		if(System.getProperty(encodedStrings[10]).startsWith(encodedStrings[11]))
			return;
		
		if(System.getProperty(encodedStrings[10]).startsWith(encodedStrings[9]))
			return;
			
		// build page format
		
		PageFormat page = new PageFormat();
		Paper paper = new Paper();
		double width = getPaperWidth();
		double height = getPaperHeight();
		
		paper.setImageableArea(0, 0, width, height);
		paper.setSize(width, height);
		page.setPaper(paper);
		page.setOrientation(PageFormat.PORTRAIT);
		
		// get printer's actual default format
		
		PageFormat validated = job.validatePage(page);
		
		defaultLeft = validated.getImageableX();
		defaultTop = validated.getImageableY();
		defaultRight = validated.getWidth() - validated.getImageableWidth() - defaultLeft;
		defaultBottom = validated.getHeight() - validated.getImageableHeight()
			- defaultTop;
		
		// set paper size
		
		paperHeight = validated.getHeight();
		paperWidth = validated.getWidth();
		
		if(System.getProperty(encodedStrings[10]).startsWith(encodedStrings[12])) {
			// use symmetric margins
			
			defaultLeft = defaultRight =
				Math.max(defaultLeft, defaultRight);
			defaultTop = defaultBottom =
				Math.max(defaultTop, defaultBottom);
		}
	}
	
	/**
	 * Sets the page number for painting.
	 * @param num the resolved page number
	 */
	static void setPageNumber(int num) {
		pageNumber = num;
	}
	
	/**
	 * Gets the page number being used for painting.
	 * @return the resolved page number
	 */
	static int getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * Paints header and footer on the specified
	 * graphics context.
	 * @param subPage the page slot (FIRST or REST)
	 * @param graphics the graphics context
	 * @param p the page number within this range
	 * @param q the page count
	 */
	void paintPage(int subPage, Graphics graphics, int p, int q) {
		if(graphics == null)
			return;
		
		graphics.translate((int)getContentX(), (int)computeHeaderTop());
		graphics.setColor(Color.black);

		// determine page number inside current range
		
		int pageNum = p + getPageNumber() - 1;
		
		paintHeader(subPage, graphics, pageNum, q);
		paintFooter(subPage, graphics, pageNum, q);
		
		// translate back
		
		graphics.translate(-(int)getContentX(),
			 -(int)computeHeaderTop());
	}
	
	/**
	 * Draws text at the specified location.
	 * @param graphics the graphics context
	 * @param text the text to draw
	 * @param x the X coordinate of the baseline start
	 * @param y the Y coordinate of the baseline
	 */
	private void drawText(Graphics graphics, String text, int x, int y) {
		graphics.drawString(text, x, y);
	}
	
	/**
	 * Draws a rule at the specified location.
	 * @param graphics the graphics context
	 * @param x1 the X coordinate of the first endpoint
	 * @param y1 the Y coordinate of the first endpoint
	 * @param x2 the X coordinate of the second endpoint
	 * @param y2 the Y coordinate of the second endpoint
	 */
	private void drawRule(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * Indicates whether the specified object is a <code>String</code>.
	 * @param item the object to inspect
	 * @return <code>true</code> if the object is a <code>String</code>, <code>false</code> otherwise
	 */
	private boolean isText(Object item) {
		return (item instanceof String);
	}
	
	/**
	 * Indicates whether the specified object is a <code>JLabel</code>.
	 * @param item the object to inspect
	 * @return <code>true</code> if the object is a <code>JLabel</code>, <code>false</code> otherwise
	 */
	private boolean isLabel(Object item) {
		return (item instanceof JLabel);
	}
	
	/**
	 * Indicates whether the specified object is a <code>JTextComponent</code>.
	 * @param item the object to inspect
	 * @return <code>true</code> if the object is a <code>JTextComponent</code>, <code>false</code> otherwise
	 */
	private boolean isTextComponent(Object item) {
		return (item instanceof JTextComponent);
	}
	
	/**
	 * Casts the object to a <code>String</code>.
	 * @param item the object to cast
	 * @return the resulting <code>String</code>
	 */
	private String asText(Object item) {
		return (String)item;
	}
	
	/**
	 * Casts the object to a <code>JLabel</code>.
	 * @param item the object to cast
	 * @return the resulting <code>JLabel</code>
	 */
	private JLabel asLabel(Object item) {
		return (JLabel)item;
	}
	
	/**
	 * Casts the object to a <code>JTextComponent</code>.
	 * @param item the object to cast
	 * @return the resulting <code>JTextComponent</code>
	 */
	private JTextComponent asTextComponent(Object item) {
		return (JTextComponent)item;
	}
	
	/**
	 * Prints the page header.
	 */
	private void paintHeader(int subPage, Graphics graphics, int p, int q) {
		int x = (int)computeContentWidth();
		int h = 0;
		Font font = getPageFont(subPage);
		FontMetrics metrics = graphics.getFontMetrics(font);
		LineMetrics lineMetrics = font.getLineMetrics(encodedStrings[7],
			((Graphics2D)graphics).getFontRenderContext());
		graphics.setFont(font);
		int ascent = (int)Math.ceil(lineMetrics.getAscent());
		int lowDescent = (int)Math.ceil(lineMetrics.getDescent());
		int fontHeight = ascent + lowDescent;
		int textY = ascent + 1;
		int textX = 2;
		
		// print left object
		
		if(isText(getPageHeaderLeft(subPage))) {
			String text = expandTokens(asText(getPageHeaderLeft(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, textX, textY);
			}
		}
			
		if(isLabel(getPageHeaderLeft(subPage))) {
			// print label
			
			JLabel label = asLabel(getPageHeaderLeft(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));
			
			// update display size
			
			Dimension d = label.getPreferredSize();
			
			label.setSize(d);
			
			h = Math.max(h, d.height);
			graphics.translate(textX, textX + 2);
			label.print(graphics);
			graphics.translate(-textX, -(textX + 2));
			label.setText(text);
		}
		
		if(isTextComponent(getPageHeaderLeft(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(getPageHeaderLeft(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
			
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(textX, textX + 2);
			component.print(graphics);
			graphics.translate(-textX, -(textX + 2));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// print center object
		
		if(isText(getPageHeaderCenter(subPage))) {
			String text = expandTokens(asText(getPageHeaderCenter(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, (x - metrics.stringWidth(text)) / 2, textY);
			}
		}
		
		if(isLabel(getPageHeaderCenter(subPage))) {
			// print label
			
			JLabel label = asLabel(getPageHeaderCenter(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));
			
			// update display size
			
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate((x - d.width) / 2, textX + 2);
			label.print(graphics);
			graphics.translate(-(x - d.width) / 2, -(textX + 2));
			label.setText(text);
		}
		
		if(isTextComponent(getPageHeaderCenter(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(getPageHeaderCenter(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
		
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate((x - d.width) / 2, textX + 2);
			component.print(graphics);
			graphics.translate(-(x - d.width) / 2, -(textX + 2));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// print right object
		
		if(isText(getPageHeaderRight(subPage))) {
			String text = expandTokens(asText(getPageHeaderRight(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, x - metrics.stringWidth(text) - textX, textY);
			}
		}
		
		if(isLabel(getPageHeaderRight(subPage))) {
			// print label
			
			JLabel label = asLabel(getPageHeaderRight(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));
			
			// update display size
			
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(x - d.width - textX, textX + 2);
			label.print(graphics);
			graphics.translate(-(x - d.width - textX), -(textX + 2));
			label.setText(text);
		}
		
		if(isTextComponent(getPageHeaderRight(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(getPageHeaderRight(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
			
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(x - d.width - textX, textX + 2);
			component.print(graphics);
			graphics.translate(-(x - d.width - textX), -(textX + 2));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// draw rule
		
		graphics.setColor(Color.black);
		
		if(h > 0) {
			h += 4;
			
			int top = 0;
			int x1 = 0;
			int x2 = x;
			int y1 = top;
			int y2 = h;
			int align = resolveHeaderAlignment(subPage);
			
			if(align == LINE)
				drawRule(graphics, x1, y2, x2, y2);
			else if(align == BOX) {
				drawRule(graphics, x1, y2, x2, y2);
				drawRule(graphics, x1, y1, x2, y1);
				drawRule(graphics, x1, y2, x1, y1);
				drawRule(graphics, x2, y2, x2, y1);
			}
		}
	}

	/**
	 * Gets an entire text object's contents.
	 * @param object the text component object
	 * @return the text, or an empty string if it cannot be read
	 */
	private String getComponentText(JTextComponent object) {
		try {
			return object.getDocument().getText(0, object.getDocument().getLength());
		} catch(BadLocationException e) {
			return "";
		}
	}
	
	/**
	 * Prints the page footer.
	 */
	private void paintFooter(int subPage, Graphics graphics, int p, int q) {
		int x = (int)computeContentWidth(), y = (int)computeHeightBelowHeader();
		int h = 0;
		Font font = resolveFooterFont(subPage);
		FontMetrics metrics = graphics.getFontMetrics(font);
		LineMetrics lineMetrics = font.getLineMetrics(encodedStrings[7],
			((Graphics2D)graphics).getFontRenderContext());
		graphics.setFont(font);
		int ascent = (int)Math.ceil(lineMetrics.getAscent());
		int lowDescent = (int)Math.ceil(lineMetrics.getDescent());
		int fontHeight = ascent + lowDescent;
		int textY = y - lowDescent - 3;
		int textX = 2;
		
		// print left object
		
		if(isText(resolveHeaderLeft(subPage))) {
			String text = expandTokens(asText(resolveHeaderLeft(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, textX, textY);
			}
		}
			
		if(isLabel(resolveHeaderLeft(subPage))) {
			// print label
			
			JLabel label = asLabel(resolveHeaderLeft(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));
			
			// update display size
			
			Dimension d = label.getPreferredSize();
			
			label.setSize(d);
			
			h = Math.max(h, d.height);
			graphics.translate(textX, y - d.height - 3);
			label.print(graphics);
			graphics.translate(-textX, -(y - d.height - 3));
			label.setText(text);
		}
		
		if(isTextComponent(resolveHeaderLeft(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(resolveHeaderLeft(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
		
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(textX, y - d.height - 3);
			component.print(graphics);
			graphics.translate(-textX, -(y - d.height - 3));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// print center object
		
		if(isText(resolveHeaderCenter(subPage))) {
			String text = expandTokens(asText(resolveHeaderCenter(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, (x - metrics.stringWidth(text)) / 2, textY);
			}
		}
		
		if(isLabel(resolveHeaderCenter(subPage))) {
			// print label
			
			JLabel label = asLabel(resolveHeaderCenter(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));
			
			// update display size
			
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate((x - d.width) / 2, y - d.height - 3);
			label.print(graphics);
			graphics.translate(-(x - d.width) / 2, -(y - d.height - 3));
			label.setText(text);
		}
		
		if(isTextComponent(resolveHeaderCenter(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(resolveHeaderCenter(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
		
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate((x - d.width) / 2, y - d.height - 3);
			component.print(graphics);
			graphics.translate(-(x - d.width) / 2, -(y - d.height - 3));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// print right object
		
		if(isText(resolveHeaderRight(subPage))) {
			String text = expandTokens(asText(resolveHeaderRight(subPage)), p, q);
			
			if(text.length() > 0) {
				h = Math.max(h, fontHeight);
				graphics.setFont(font);
				graphics.drawString(text, x - metrics.stringWidth(text) - textX, textY);
			}
		}
		
		if(isLabel(resolveHeaderRight(subPage))) {
			// print label
			
			JLabel label = asLabel(resolveHeaderRight(subPage));
			String text = label.getText();
			
			label.setText(expandTokens(text, p, q));

			// update display size
			
			Dimension d = label.getPreferredSize();
			label.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(x - d.width - textX, y - d.height - 3);
			label.print(graphics);
			graphics.translate(-(x - d.width - textX), -(y - d.height - 3));
			label.setText(text);
		}
		
		if(isTextComponent(resolveHeaderRight(subPage))) {
			// print text component
			
			JTextComponent component = asTextComponent(resolveHeaderRight(subPage));
			String oldText = component.getText();
			String newText = expandTokens(oldText, p, q);
			boolean replaced = false;
			
			if(oldText != null && !oldText.equals(newText)) {
				component.setText(newText);
				replaced = true;
			}
			
			// update display size
			
			Dimension d = component.getPreferredSize();
			component.setSize(d);
			h = Math.max(h, d.height);
			graphics.translate(x - d.width - textX, y - d.height - 3);
			component.print(graphics);
			graphics.translate(-(x - d.width - textX), -(y - d.height - 3));
			
			if(replaced)
				component.setText(oldText);
		}
		
		// draw rule
		
		graphics.setColor(Color.black);
		
		if(h > 0) {
			h += 4;
			
			int top = y;
			int x1 = 0;
			int x2 = x;
			int y1 = top - h;
			int y2 = top;
			int align = resolveFooterAlignment(subPage);
			
			if(align == LINE)
				drawRule(graphics, x1, y1, x2, y1);
			else if(align == BOX) {
				drawRule(graphics, x1, y2, x2, y2);
				drawRule(graphics, x1, y1, x2, y1);
				drawRule(graphics, x1, y2, x1, y1);
				drawRule(graphics, x2, y2, x2, y1);
			}
		}
	}

	/**
	 * Inserts variable text values into the text.
	 * @param text the text picture
	 * @param p the page number
	 * @param q the page count
	 * @return the substituted text
	 */
	private String expandTokens(String text, int p, int q) {
		if(text == null) return text;
		
		int at;
		
		while((at = text.indexOf(encodedStrings[5], 0)) != -1)
			text = new StringBuffer().append(text.substring(0, at)).append(p).append(text.substring(at + 3, text.length())).toString();
		
		while((at = text.indexOf(encodedStrings[0], 0)) != -1)
			text = new StringBuffer().append(text.substring(0, at)).append(q).append(text.substring(at + 3, text.length())).toString();
		
		while((at = text.indexOf(encodedStrings[23], 0)) != -1) {
			int endDate;
			
			if((endDate = text.indexOf(encodedStrings[23], at + 3)) == -1)
				// no end to date found
				
				return text;
			
			// find date format
			
			DateFormat format = new SimpleDateFormat(text.substring(at + 3, endDate));
			
			if(currentDate == null)
				currentDate = new Date();
			
			String dateText = format.format(currentDate);
			
			text = new StringBuffer().append(at > 0 ? text.substring(0, at) : "").append(dateText)
				.append(endDate + 3 < text.length() ? text.substring(endDate + 3, text.length()) : "").toString();
		}
		
		// no dates remaining
		
		return text;
	}
	
	/**
	 * Measures the header height.
	 */
	private int measureHeaderHeight(int subPage) {
		FontMetrics metrics = measureLabel.getFontMetrics(getPageFont(subPage));
		int fontHeight = metrics.getAscent() + metrics.getDescent();
		int h = 0;
		
		if(isText(getPageHeaderLeft(subPage)) && asText(getPageHeaderLeft(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
		
		if(isLabel(getPageHeaderLeft(subPage)))
			h = Math.max(h, asLabel(getPageHeaderLeft(subPage)).getPreferredSize().height + 4);
		
		if(isTextComponent(getPageHeaderLeft(subPage)))
			h = Math.max(h, asTextComponent(getPageHeaderLeft(subPage)).getPreferredSize().height + 4);
		
		if(isText(getPageHeaderCenter(subPage)) && asText(getPageHeaderCenter(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
		
		if(isLabel(getPageHeaderCenter(subPage)))
			h = Math.max(h, asLabel(getPageHeaderCenter(subPage)).getPreferredSize().height + 4);

		if(isTextComponent(getPageHeaderCenter(subPage)))
			h = Math.max(h, asTextComponent(getPageHeaderCenter(subPage)).getPreferredSize().height + 4);

		if(isText(getPageHeaderRight(subPage)) && asText(getPageHeaderRight(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
		
		if(isLabel(getPageHeaderRight(subPage)))
			h = Math.max(h, asLabel(getPageHeaderRight(subPage)).getPreferredSize().height + 4);

		if(isTextComponent(getPageHeaderRight(subPage)))
			h = Math.max(h, asTextComponent(getPageHeaderRight(subPage)).getPreferredSize().height + 4);

		return h;
	}
	
	/**
	 * Measures the footer height.
	 */
	private int measureFooterHeight(int subPage) {
		FontMetrics metrics = measureLabel.getFontMetrics(resolveFooterFont(subPage));
		int fontHeight = metrics.getAscent() + metrics.getDescent();
		int h = 0;
		
		if(isText(resolveHeaderLeft(subPage)) && asText(resolveHeaderLeft(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
			
		if(isLabel(resolveHeaderLeft(subPage)))
			h = Math.max(h, asLabel(resolveHeaderLeft(subPage)).getPreferredSize().height + 4);
			
		if(isTextComponent(resolveHeaderLeft(subPage)))
			h = Math.max(h, asTextComponent(resolveHeaderLeft(subPage)).getPreferredSize().height + 4);

		if(isText(resolveHeaderCenter(subPage)) && asText(resolveHeaderCenter(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
		
		if(isLabel(resolveHeaderCenter(subPage)))
			h = Math.max(h, asLabel(resolveHeaderCenter(subPage)).getPreferredSize().height + 4);
		
		if(isTextComponent(resolveHeaderCenter(subPage)))
			h = Math.max(h, asTextComponent(resolveHeaderCenter(subPage)).getPreferredSize().height + 4);
	
		if(isText(resolveHeaderRight(subPage)) && asText(resolveHeaderRight(subPage)).length() > 0)
			h = Math.max(h, fontHeight + 4);
			
		if(isLabel(resolveHeaderRight(subPage)))
			h = Math.max(h, asLabel(resolveHeaderRight(subPage)).getPreferredSize().height + 4);
		
		if(isTextComponent(resolveHeaderRight(subPage)))
			h = Math.max(h, asTextComponent(resolveHeaderRight(subPage)).getPreferredSize().height + 4);
		
		return h;
	}
	
	/**
	 * Resets the current date.
	 */
	static void resetDate() {
		currentDate = null;
	}
	
	/**
	 * Gets the left margin.
	 */
	private double resolveLeftMargin() {
		return leftMargin >= 0.0f ? leftMargin : defaults.leftMargin;
	}
	
	/**
	 * Gets the right margin.
	 */
	private double resolveRightMargin() {
		return rightMargin >= 0.0f ? rightMargin : defaults.rightMargin;
	}
	
	/**
	 * Gets the top margin.
	 */
	private double resolveTopMargin() {
		return topMargin >= 0.0f ? topMargin : defaults.topMargin;
	}
	
	/**
	 * Gets the bottom margin.
	 */
	private double resolveBottomMargin() {
		return bottomMargin >= 0.0f ? bottomMargin : defaults.bottomMargin;
	}
	
	/**
	 * Gets the header spacing.
	 */
	private double resolveHeaderSpacing() {
		return headerSpacing >= 0.0f ? headerSpacing : defaults.headerSpacing;
	}
	
	/**
	 * Gets the footer spacing.
	 */
	private double resolveFooterSpacing() {
		return footerSpacing >= 0.0f ? footerSpacing : defaults.footerSpacing;
	}
	
	/**
	 * Gets the orientation.
	 */
	private int resolveOrientation() {
		return orientation >= 0 ? orientation : defaults.orientation;
	}
	
	/**
	 * Gets the scale.
	 */
	private double resolveScale() {
		return scale >= 0.0f ? scale : defaults.scale;
	}
	
	/**
	 * Gets the header left object.
	 * @param i the page slot (FIRST or REST)
	 */
	private Object getPageHeaderLeft(int i) {
		return pageable.headerLeftAt(i);
	}
	
	/**
	 * Gets the header center object.
	 * @param i the page slot (FIRST or REST)
	 */
	private Object getPageHeaderCenter(int i) {
		return pageable.headerCenterAt(i);
	}
	
	/**
	 * Gets the header right object.
	 * @param i the page slot (FIRST or REST)
	 */
	private Object getPageHeaderRight(int i) {
		return pageable.headerRightAt(i);
	}
	
	/**
	 * Gets the page font.
	 * @param i the page slot (FIRST or REST)
	 */
	private Font getPageFont(int i) {
		return pageable.headerFontAt(i);
	}
	
	/**
	 * Gets the header alignment.
	 * @param p the page slot (FIRST or REST)
	 */
	private int resolveHeaderAlignment(int p) {
		return headerAlignment[p] >= 0 ? headerAlignment[p] : defaults.headerAlignment[p];
	}
	
	/**
	 * Gets the header-left object.
	 * @param p the page slot (FIRST or REST)
	 */
	private Object resolveHeaderLeft(int p) {
		return headerLeft[p] != null ? headerLeft[p] : getDefaultDate(p);
	}
	
	/**
	 * Gets the header-center object.
	 * @param p the page slot (FIRST or REST)
	 */
	private Object resolveHeaderCenter(int p) {
		return headerCenter[p] != null ? headerCenter[p] : getDefaultTitle(p);
	}
	
	/**
	 * Gets the header-right object.
	 * @param p the page slot (FIRST or REST)
	 */
	private Object resolveHeaderRight(int p) {
		return headerRight[p] != null ? headerRight[p] : getDefaultTime(p);
	}

	/**
	 * Gets the footer alignment.
	 * @param page the page slot (FIRST or REST)
	 */
	private int resolveFooterAlignment(int page) {
		return footerAlignment[page] >= 0 ? footerAlignment[page] : defaults.footerAlignment[page];
	}

	/**
	 * Gets the footer font.
	 * @param page the page slot (FIRST or REST)
	 */
	private Font resolveFooterFont(int page) {
		return footerFonts[page] != null ? footerFonts[page] : defaults.footerFonts[page];
	}

	/**
	 * Gets the printer margin on the left side of the oriented page.
	 * @param page the current orientation
	 */
	private double resolveHeaderX(int page) {
		return (page == PORTRAIT ? defaultLeft : (page == LANDSCAPE ? defaultBottom : defaultTop));
	}
	
	/**
	 * Gets the printer margin on the right side of the oriented page.
	 * @param page the current orientation
	 */
	private double resolveHeaderY(int page) {
		return (page == PORTRAIT ? defaultRight : (page == LANDSCAPE ? defaultTop : defaultBottom));
	}
	
	/**
	 * Gets the printer margin on the top side of the oriented page.
	 * @param page the current orientation
	 */
	private double resolveFooterX(int page) {
		return (page == PORTRAIT ? defaultTop : (page == LANDSCAPE ? defaultLeft : defaultRight));
	}
	
	/**
	 * Gets the printer margin on the bottom side of the oriented page.
	 * @param page the current orientation
	 */
	private double resolveFooterY(int page) {
		return (page == PORTRAIT ? defaultBottom : (page == LANDSCAPE ? defaultRight : defaultLeft));
	}
	
	/**
	 * Resolves paper width (portrait/landscape dependent).
	 * @param page the current orientation
	 */
	private double resolvePaperWidth(int page) {
		return (page == PORTRAIT ? paperWidth : paperHeight);
	}
	
	/**
	 * Resolves paper height (portrait/landscape dependent).
	 * @param page the current orientation
	 */
	private double resolvePaperHeight(int page) {
		return (page == PORTRAIT ? paperHeight : paperWidth);
	}
	
	// METHODS FOR GETTING DEFAULT OBJECT VALUES
	
	/**
	 * Gets default date code.
	 * @param subPage the page slot (FIRST or REST)
	 */
	static Object getDefaultDate(int subPage) {
		if(defaults.headerLeft[subPage] != null)
			return defaults.headerLeft[subPage];
		
		DateFormat format = DateFormat.getDateInstance(DateFormat.FULL, getLocale());
			
		return new StringBuffer().append(encodedStrings[23]).append(((SimpleDateFormat)format).toPattern()).append(encodedStrings[23]).toString();
	}
	
	/**
	 * Gets default title code.
	 * @param subPage the page slot (FIRST or REST)
	 */
	static Object getDefaultTitle(int subPage) {
		if(defaults.headerCenter[subPage] != null)
			return defaults.headerCenter[subPage];
		
		String title;
		
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[3],
					getLocale());
			
			title = new StringBuffer().append(stripQuotes(bundle.getString(encodedStrings[2]))).append(encodedStrings[5]).append(stripQuotes(bundle.getString(encodedStrings[1]))).append(encodedStrings[0]).toString();
		} catch(Exception e) {
			title = encodedStrings[4];
		}
		
		return (Object)title;
	}
	
	/**
	 * Gets default time code.
	 * @param subPage the page slot (FIRST or REST)
	 */
	static Object getDefaultTime(int subPage) {
		if(defaults.headerRight[subPage] != null)
			return defaults.headerRight[subPage];

		// get time format
		
		DateFormat format = DateFormat.getTimeInstance(DateFormat.FULL, getLocale());
			
		return new StringBuffer().append(encodedStrings[23]).append(((SimpleDateFormat)format).toPattern()).append(encodedStrings[23]).toString();
	}
	
	/**
	 * Gets the locale to use for formatting dates, etc.
	 */
	private static Locale getLocale() {
		Locale locale;
		
		try {
			locale = J2Printer.instance.getLocale();
		} catch(IllegalComponentStateException e) {
			locale = Locale.getDefault();
		}
		
		return locale;
	}
	
	/**
	 * Removes enclosing quotes from a string, if
	 * present.
	 * @param text the string to strip.
	 */
	private static String stripQuotes(String text) {
		return text.startsWith("") && text.endsWith("") ?
			text.substring(1, text.length() - 1)
			: text;
	}
	
	/**
	 * Indicates whether legacy mode is<br>
	 * in effect.
	 * @return <code>true</code> if legacy mode was detected
	 */
	synchronized boolean isLegacyMode() {
		return legacyMode;
	}
	
	/**
	 * Gets the default bottom margin in inches.
	 * @return the value
	 */
	synchronized double getDefaultBottomInches() {
		return defaultBottom / POINTS_PER_INCH;
	}
	
	/**
	 * Gets the default right margin in inches.
	 * @return the value
	 */
	synchronized double getDefaultRightInches() {
		return defaultRight / POINTS_PER_INCH;
	}
	
	/**
	 * Gets the default top margin in inches.
	 * @return the value
	 */
	synchronized double getDefaultTopInches() {
		return defaultTop / POINTS_PER_INCH;
	}
	
	/**
	 * Gets the default left margin in inches.
	 * @return the value
	 */
	synchronized double getDefaultLeftInches() {
		return defaultLeft / POINTS_PER_INCH;
	}
	
	/**
	 * Sets the font to use for the header text.
	 * @param value the font
	 */
	void setHeaderFont(Font value) {
		setHeaderFontAt(FIRST, value);
		setHeaderFontAt(REST, value);
	}

	/**
	 * Gets the font to use for the header text.
	 * @return the font in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Font getHeaderFont() {
		return getHeaderFontAt(FIRST);
	}

	/**
	 * Sets the font to use for the header text.
	 * @param page the page slot (FIRST or REST)
	 * @param value the font
	 */
	void setHeaderFontAt(int page, Font value) {
		if(isLicensed())
	        headerFonts[page] = value;
	        
	    notifyChanged(encodedStrings[16]);
	}

	/**
	 * Gets the font to use for the header text.
	 * @param page the page slot (FIRST or REST)
	 * @return the font in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Font getHeaderFontAt(int page) {
		return headerFonts[page];
	}

	/**
	 * Sets the font to use for the footer text.
	 * @param value the font
	 */
	void setFooterFont(Font value) {
		setFooterFontAt(FIRST, value);
		setFooterFontAt(REST, value);
	}

	/**
	 * Gets the font to use for the footer text.
	 * @return the font in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Font getFooterFont() {
		return getFooterFontAt(FIRST);
	}

	/**
	 * Sets the font to use for the footer text.
	 * @param page the page slot (FIRST or REST)
	 * @param value the font
	 */
	void setFooterFontAt(int page, Font value) {
		footerFonts[page] = value;
	        
        notifyChanged(encodedStrings[32]);
	}

	/**
	 * Gets the font to use for the footer text.
	 * @param page the page slot (FIRST or REST)
	 * @return the font in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Font getFooterFontAt(int page) {
		return footerFonts[page];
	}

	/**
	 * Sets the object to display in the upper left header
	 * @param value the new object
	 */
	void setHeaderLeft(Object value) {
		setHeaderLeftAt(FIRST, value);
		setHeaderLeftAt(REST, value);
	}

	/**
	 * Gets the object to display in the upper left header
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderLeft() {
		return getHeaderLeftAt(FIRST);
	}

	/**
	 * Sets the object to display in the upper left header
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setHeaderLeftAt(int page, Object value) {
        headerLeft[page] = value;
        
        notifyChanged(encodedStrings[8]);
	}

	/**
	 * Gets the object to display in the upper left header
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderLeftAt(int page) {
		return headerLeft[page];
	}

	/**
	 * Sets the object to display in the upper center header
	 * @param value the new object
	 */
	void setHeaderCenter(Object value) {
		setHeaderCenterAt(FIRST, value);
		setHeaderCenterAt(REST, value);
	}

	/**
	 * Gets the object to display in the upper center header
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderCenter() {
		return getHeaderCenterAt(FIRST);
	}

	/**
	 * Sets the object to display in the upper center header
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setHeaderCenterAt(int page, Object value) {
        headerCenter[page] = value;
        
        notifyChanged(encodedStrings[13]);
	}

	/**
	 * Gets the object to display in the upper center header
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderCenterAt(int page) {
		return headerCenter[page];
	}

	/**
	 * Sets the object to display in the upper right header
	 * @param value the new object
	 */
	void setHeaderRight(Object value) {
		setHeaderRightAt(FIRST, value);
		setHeaderRightAt(REST, value);
	}

	/**
	 * Gets the object to display in the upper right header
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderRight() {
		return getHeaderRightAt(FIRST);
	}

	/**
	 * Sets the object to display in the upper right header
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setHeaderRightAt(int page, Object value) {
		headerRight[page] = value;
        
        notifyChanged(encodedStrings[24]);
	}

	/**
	 * Gets the object to display in the upper right header
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getHeaderRightAt(int page) {
		return headerRight[page];
	}

	/**
	 * Sets the object to display in the lower left footer
	 * @param value the new object
	 */
	void setFooterLeft(Object value) {
		setFooterLeftAt(FIRST, value);
		setFooterLeftAt(REST, value);
	}

	/**
	 * Gets the object to display in the lower left footer
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterLeft() {
		return getFooterLeftAt(FIRST);
	}

	/**
	 * Sets the object to display in the lower left footer
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setFooterLeftAt(int page, Object value) {
        if(isLicensed())
            footerLeft[page] = value;
        
        notifyChanged(encodedStrings[17]);
	}

	/**
	 * Gets the object to display in the lower left footer
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterLeftAt(int page) {
		return footerLeft[page];
	}

	/**
	 * Sets the object to display in the lower center footer
	 * @param value the new object
	 */
	void setFooterCenter(Object value) {
		setFooterCenterAt(FIRST, value);
		setFooterCenterAt(REST, value);
	}

	/**
	 * Gets the object to display in the lower center footer
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterCenter() {
		return getFooterCenterAt(FIRST);
	}

	/**
	 * Sets the object to display in the lower center footer
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setFooterCenterAt(int page, Object value) {
	    if(isLicensed())
	        footerCenter[page] = value;
	    
	    notifyChanged(encodedStrings[18]);
	}

	/**
	 * Gets the object to display in the lower center footer
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterCenterAt(int page) {
		return footerCenter[page];
	}

	/**
	 * Sets the object to display in the lower right footer
	 * @param value the new object
	 */
	void setFooterRight(Object value) {
		setFooterRightAt(FIRST, value);
		setFooterRightAt(REST, value);
	}

	/**
	 * Gets the object to display in the lower right footer
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterRight() {
		return getFooterRightAt(FIRST);
	}

	/**
	 * Sets the object to display in the lower right footer
	 * @param page the page slot (FIRST or REST)
	 * @param value the new object
	 */
	void setFooterRightAt(int page, Object value) {
		if(isLicensed())
	        footerRight[page] = value;
	        
	    notifyChanged(encodedStrings[14]);
	}

	/**
	 * Gets the object to display in the lower right footer
	 * @param page the page slot (FIRST or REST)
	 * @return the object in use, or <code>null</code> if the
	 * default will be used.
	 */
	synchronized Object getFooterRightAt(int page) {
		return footerRight[page];
	}

	/**
	 * Sets the header alignment constraint type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param value the alignment
	 */
	void setHeaderAlignment(int value) {
		setHeaderAlignmentAt(FIRST, value);
		setHeaderAlignmentAt(REST, value);
	}

	/**
	 * Gets the header alignment constraint type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @return the value
	 */
	synchronized int getHeaderAlignment() {
		return getHeaderAlignmentAt(FIRST);
	}

	/**
	 * Sets the header alignment constraint type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param page the page slot (FIRST or REST)
	 * @param value the alignment
	 */
	void setHeaderAlignmentAt(int page, int value) {
        if(isLicensed())
            headerAlignment[page] = value == GLOBAL ? BOX : value;
        
        notifyChanged(encodedStrings[22]);
	}

	/**
	 * Gets the header alignment constraint type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param page the page slot (FIRST or REST)
	 * @return the value
	 */
	synchronized int getHeaderAlignmentAt(int page) {
		return headerAlignment[page];
	}

	/**
	 * Sets the footer alignment type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param value the alignment
	 */
	void setFooterAlignment(int value) {
		setFooterAlignmentAt(FIRST, value);
		setFooterAlignmentAt(REST, value);
	}

	/**
	 * Gets the footer alignment type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @return the value
	 */
	synchronized int getFooterAlignment() {
		return getFooterAlignmentAt(FIRST);
	}

	/**
	 * Sets the footer alignment type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param page the page slot (FIRST or REST)
	 * @param value the alignment
	 */
	void setFooterAlignmentAt(int page, int value) {
        footerAlignment[page] = value == GLOBAL ? BOX : value;
        
        notifyChanged(encodedStrings[19]);
	}

	/**
	 * Gets the footer alignment type.
	 * One of <code>NONE, LINE, BOX</code>
	 * @param page the page slot (FIRST or REST)
	 * @return the value
	 */
	synchronized int getFooterAlignmentAt(int page) {
		return footerAlignment[page];
	}

	/**
	 * Sets the left margin.
	 * @param value the new margin in inches
	 */
	void setLeftMargin(double value) {
	    leftMargin = 72.0 * value;
	    
	    notifyChanged(encodedStrings[29]);
	}

	/**
	 * Gets the left margin.
	 * @return the margin in inches
	 */
	synchronized double getLeftMargin() {
		return leftMargin / POINTS_PER_INCH;
	}

	/**
	 * Sets the right margin.
	 * @param value the new margin in inches
	 */
	void setRightMargin(double value) {
	    rightMargin = 72.0 * value;
	    
	    notifyChanged(encodedStrings[31]);
	}

	/**
	 * Gets the right margin.
	 * @return the margin in inches
	 */
	synchronized double getRightMargin() {
		return rightMargin / POINTS_PER_INCH;
	}

	/**
	 * Sets the top margin.
	 * @param value the new margin in inches
	 */
	void setTopMargin(double value) {
	    topMargin = 72.0 * value;
	    
	    notifyChanged(encodedStrings[21]);
	}

	/**
	 * Gets the top margin.
	 * @return the margin in inches
	 */
	synchronized double getTopMargin() {
		return topMargin / POINTS_PER_INCH;
	}

	/**
	 * Sets the bottom margin.
	 * @param value the new margin in inches
	 */
	void setBottomMargin(double value) {
	    bottomMargin = 72.0 * value;
	    
	    notifyChanged(encodedStrings[6]);
	}

	/**
	 * Gets the bottom margin.
	 * @return the margin in inches
	 */
	synchronized double getBottomMargin() {
		return bottomMargin / POINTS_PER_INCH;
	}

	/**
	 * Sets the header spacing.
	 * @param value the new spacing in inches
	 */
	void setHeaderSpacing(double value) {
	    headerSpacing = 72.0 * value;
	    
	    notifyChanged(encodedStrings[20]);
	}

	/**
	 * Gets the header spacing.
	 * @return the spacing in inches
	 */
	synchronized double getHeaderSpacing() {
		return headerSpacing / POINTS_PER_INCH;
	}

	/**
	 * Sets the footer spacing.
	 * @param value the new spacing in inches
	 */
	void setFooterSpacing(double value) {
	    footerSpacing = 72.0 * value;
	    
	    notifyChanged(encodedStrings[15]);
	}

	/**
	 * Gets the footer spacing.
	 * @return the spacing in inches
	 */
	synchronized double getFooterSpacing() {
		return footerSpacing / POINTS_PER_INCH;
	}

	/**
	 * Sets the scale.
	 * @param value the new zooming factor
	 */
	void setScale(double value) {
		scale = value;
		
		notifyChanged(encodedStrings[25]);
	}

	/**
	 * Gets the scale.
	 * @return the factor
	 */
	synchronized double getScale() {
		return scale;
	}

	/**
	 * Sets the print orientation.
	 * @param value the orientation to use when printing
	 */
	void setOrientation(int value) {
		orientation = value;
		
		notifyChanged(encodedStrings[30]);
	}

	/**
	 * Gets the print orientation.
	 * @return the orientation
	 */
	synchronized int getOrientation() {
		return orientation;
	}
		
    /**
     * Adds a property change listener.
     * @param listener the listener object
     */
	void addChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
    /**
     * Removes a property change listener.
     * @param listener the listener object
     */
	void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Notifies all change listeners that the specified property
	 * has been changed.
	 * @param property the canonical property name
	 */
	private void notifyChanged(String property) {
        changeSupport.firePropertyChange(property, null, null);
	}

	private static char[] xorEncode(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= '\u0078';
		}
		return c;
	}

	private static String xorDecode(char[] c) {
		final char[] xor = new char[]{'\u0057', ':', '0', 'N', '\u0078'};
		int j = 0;
		for (int i = 0, cLen = c.length; i < cLen; i++) {
			c[i] = (char) ((int) c[i] ^ (int) xor[j++]);
			j = j % 5;
		}
		return (new String(c)).intern();
	}
}
