/*
 * Adapts one page of a J2Pageable to Printable. Each call refreshes printer margins when drawing
 * to a printer, paints the page area white, then leaves the drawing to J2Pageable.printPage.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;

// _____________________________________________________________________________
class PageablePrintable implements Printable {

	/***** Instance Variables *****/

	int pageIndex, pageCount;
	private final J2Pageable pageable;

	/***** Constructors *****/

	PageablePrintable(J2Pageable thePageable, int pageIndex) {
		super();
		pageable = thePageable;
		pageCount = 0;
		this.pageIndex = pageIndex;
	} // PageablePrintable constructor

	/***** Printable Interface *****/

	// Printable interface method
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		// reload the printer margins from the job that is printing
		if (graphics instanceof PrinterGraphics)
			Settings.loadPrinterMargins(((PrinterGraphics) graphics).getPrinterJob());

		final Graphics2D g2d = (Graphics2D) graphics;
		g2d.translate(0, 0);
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());

		// Both the index fixed at construction and the one supplied by the caller are passed;
		// printPage picks which one decides the page.
		return J2Pageable.printPage(pageable, g2d, this.pageIndex, pageIndex);
	} // print

} // PageablePrintable
