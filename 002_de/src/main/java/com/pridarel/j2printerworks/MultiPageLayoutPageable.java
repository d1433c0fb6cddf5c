package com.pridarel.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

// _____________________________________________________________________________
class MultiPageLayoutPageable implements Pageable {

	/*************************************************************************
	 * Lays out 2, 4, 6, 9 or 16 pages of the wrapped Pageable on each sheet
	 * of paper. A positive pages-per-sheet count draws a border around each
	 * page; a negative count leaves the borders out. Any other count passes
	 * the wrapped Pageable's pages through unchanged.
	 *************************************************************************/

	/***** Static Constants *****/

	static final int POINTS_PER_INCH = 72;

	/***** Instance Variables *****/

	Pageable pageable;
	int pagesPerSheet;
	int totalPages;

	/***** Constructors *****/

	public MultiPageLayoutPageable(Pageable pageable, int pagesPerSheet) {
		super();
		this.pageable = pageable;
		this.pagesPerSheet = pagesPerSheet;
	} // MultiPageLayoutPageable constructor

	/***** Methods *****/

	public int getNumberOfPages() {
		totalPages = pageable.getNumberOfPages();
		final int pps = (pagesPerSheet > 0) ? pagesPerSheet : -pagesPerSheet;

		return ((pps == 2) || (pps == 4) || (pps == 6) || (pps == 9) || (pps == 16)) ? (int) Math.ceil(totalPages / (1.0 * pps)) : totalPages;
	} // getNumberOfPages

	public PageFormat getPageFormat(int pageIndex) {
		final int pps = (pagesPerSheet > 0) ? pagesPerSheet : -pagesPerSheet;
		if ((pps == 2) || (pps == 4) || (pps == 6) || (pps == 9) || (pps == 16)) {
			// one full sheet of paper holds all pages of the layout
			PageFormat pageFormat = new PageFormat();
			Paper paper = new Paper();
			paper.setImageableArea(0.0, 0.0, Settings.getPaperWidth(), Settings.getPaperHeight());
			paper.setSize(Settings.getPaperWidth(), Settings.getPaperHeight());
			pageFormat.setPaper(paper);

			if ((pps == 2) || (pps == 6)) {
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
				if (J2Pageable.controlFlag == 0)
					return pageFormat;
			}
			pageFormat.setOrientation(PageFormat.PORTRAIT);

			return pageFormat;
		} else {
			return pageable.getPageFormat(pageIndex);
		}
	} // getPageFormat

	public Printable getPrintable(int pageIndex) {
		return new MultiPagePrintable(this, pageIndex);
	} // getPrintable

} // MultiPageLayoutPageable
