/*
 * Draws one sheet of a multi-page layout. For 2, 4, 6, 9 or 16 pages per sheet, with the sign
 * ignored, it fills the sheet white and derives a grid of equal cells from the default margins and
 * the paper size in Settings. It then draws consecutive pages of the wrapped Pageable into those
 * cells, all with one scale factor. For any other count it hands the call to the wrapped page's
 * own Printable. print stores the graphics, format and paper size in fields before calling
 * printCell, which reads them, so printCell is only valid inside print.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterGraphics;

// _____________________________________________________________________________
class MultiPagePrintable implements Printable {

	/***** Instance Variables *****/

	private final MultiPageLayoutPageable layout;
	/**
	 * Set by print for the current sheet and read by printCell while that sheet is drawn.
	 */
	Graphics2D graphics;
	PageFormat pageFormat;
	/**
	 * pageIndex is the sheet index fixed at construction; pageWidth and pageHeight are the paper
	 * size truncated to whole points.
	 */
	int pageIndex, pageWidth, pageHeight;

	MultiPagePrintable(MultiPageLayoutPageable theLayoutPageable, int pageIndex) {
		super();
		layout = theLayoutPageable;
		this.pageIndex = pageIndex;
	} // MultiPagePrintable constructor

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// The sign only decides whether borders are drawn; -4 lays out exactly like 4 but without
		// outlines.
		final int pps = (layout.pagesPerSheet > 0) ? layout.pagesPerSheet : -layout.pagesPerSheet;

		if ((pps == 2) || (pps == 4) || (pps == 6) || (pps == 9) || (pps == 16)) {

			// Printer output first refreshes Settings from its PrinterJob; preview graphics keep
			// the current values.
			if (graphics instanceof PrinterGraphics)
				Settings.loadPrinterMargins(((PrinterGraphics) graphics).getPrinterJob());

			this.graphics = (Graphics2D) graphics;
			this.pageFormat = pageFormat;

			this.graphics.translate(0, 0);
			this.graphics.setColor(Color.white);
			this.graphics.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
			this.graphics.setColor(Color.black);

			// Inches become points at 72 per inch, so a 0.5-inch margin gives 36.
			final double defBottomMargin = MultiPageLayoutPageable.POINTS_PER_INCH
					* Settings.defaults.getDefaultBottomInches();
			final double defTopMargin = MultiPageLayoutPageable.POINTS_PER_INCH
					* Settings.defaults.getDefaultTopInches();
			// The larger of left and right, and of top and bottom, is used for every gap, so all
			// cells come out the same size.
			final double defPageSideBoundary = Math.max(
					MultiPageLayoutPageable.POINTS_PER_INCH * Settings.defaults.getDefaultLeftInches(),
					MultiPageLayoutPageable.POINTS_PER_INCH * Settings.defaults.getDefaultRightInches());
			final double defPageTopAndBottomBoundary = Math.max(defTopMargin, defBottomMargin);
			// Cells are sized from the paper in Settings, not from the pageFormat passed in.
			pageWidth = (int) Settings.getPaperWidth();
			pageHeight = (int) Settings.getPaperHeight();
			if (pps == 2) {
				// Sizes are worked in portrait paper terms with the cells taken as a quarter turn,
				// so page width is compared with cell height and page height with cell width. For
				// Letter 612x792 with 36-point gaps, the cell is 342 by 540 and scale =
				// min(342/612, 540/792) = 0.5588.
				double scaledSquareSideNoBoundaries = (pageHeight - 3 * defPageTopAndBottomBoundary) / 2;
				final double scaledSquareCanvasSide = pageWidth - 2 * defPageSideBoundary;
				final double scale = Math.min(scaledSquareSideNoBoundaries / pageWidth,
						scaledSquareCanvasSide / pageHeight);
				final double topHalvesTop = defPageTopAndBottomBoundary
						+ (scaledSquareSideNoBoundaries - scale * pageWidth) / 2;
				final double bottomHalvesTop = topHalvesTop + scaledSquareSideNoBoundaries
						+ defPageTopAndBottomBoundary;
				// With those numbers the tops are 36 and 414 and the side offsets 84.7 and 527.3.
				final double sidesLeft = defPageSideBoundary + (scaledSquareCanvasSide - scale * pageHeight) / 2;
				final double sidesRight = pageWidth - sidesLeft;

				// First source page of this sheet: sheet 3 at four per sheet starts at page 12.
				// totalPages is set only by MultiPageLayoutPageable.getNumberOfPages, so that call
				// must come first, or every sheet reports NO_SUCH_PAGE.
				pageIndex = pps * this.pageIndex;
				if (pageIndex >= layout.totalPages)
					return NO_SUCH_PAGE;
				try {
					// Top offsets go in as horizontal translations and side offsets as vertical
					// ones, turning the portrait-terms values onto the quarter-turned axes; the
					// two pages land at horizontal offsets 36 and 414.
					printCell(pageIndex++, scale, topHalvesTop, sidesLeft, topHalvesTop, sidesRight);
					printCell(pageIndex++, scale, bottomHalvesTop, sidesLeft, bottomHalvesTop, sidesRight);
				} catch (Exception e) {
					if (J2Printer.debug)
						e.printStackTrace();
				}

				return PAGE_EXISTS;
			} else if (pps == 4) {
				// Two by two grid with no turn. For Letter with 36-point gaps, cells are 252 by
				// 342, scale = min(252/612, 342/792) = 0.4118, columns start at 36 and 324, and
				// rows start at 43.9 and 421.9.
				double scaledSquareSideNoBoundaries = (pageWidth - 3 * defPageSideBoundary) / 2;
				final double scaledSquareCanvasSide = (pageHeight - 3 * defPageTopAndBottomBoundary) / 2;

				final double scale = Math.min(scaledSquareSideNoBoundaries / pageWidth,
						scaledSquareCanvasSide / pageHeight);
				final double leftHalvesLeft = defPageSideBoundary + (scaledSquareSideNoBoundaries - scale * pageWidth)
						/ 2;
				final double rightHalvesLeft = leftHalvesLeft + scaledSquareSideNoBoundaries + defPageSideBoundary;
				final double topHalvesTop = defPageTopAndBottomBoundary
						+ (scaledSquareCanvasSide - scale * pageHeight) / 2;
				final double ilHalvesTop = topHalvesTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;
				// Because the rows are placed symmetrically, pageHeight minus the lower row's top
				// equals the upper row's bottom edge (792 - 421.9 = 370.1), and the upper row's
				// top mirrors to the lower row's bottom. A turned page is drawn upward from that
				// edge.
				final double ilTopSides = pageHeight - ilHalvesTop;
				final double ilBottomsSides = pageHeight - topHalvesTop;

				pageIndex = pps * this.pageIndex;
				if (pageIndex >= layout.totalPages)
					return NO_SUCH_PAGE;
				try {
					printCell(pageIndex++, scale, leftHalvesLeft, topHalvesTop, leftHalvesLeft, ilTopSides);
					printCell(pageIndex++, scale, rightHalvesLeft, topHalvesTop, rightHalvesLeft, ilTopSides);
					printCell(pageIndex++, scale, leftHalvesLeft, ilHalvesTop, leftHalvesLeft, ilBottomsSides);
					printCell(pageIndex++, scale, rightHalvesLeft, ilHalvesTop, rightHalvesLeft, ilBottomsSides);
				} catch (Exception e) {
					if (J2Printer.debug)
						e.printStackTrace();
				}
				return PAGE_EXISTS;
			} else if (pps == 6) {
				// Two columns by three rows in portrait terms; as with two per sheet, the page's
				// height is compared with cell width and its width with cell height.
				double scaledSquareSideNoBoundaries = (pageWidth - 3 * defPageSideBoundary) / 2;
				final double scaledSquareCanvasSide = (pageHeight - 4 * defPageTopAndBottomBoundary) / 3;

				final double scale = Math.min(scaledSquareSideNoBoundaries / pageHeight,
						scaledSquareCanvasSide / pageWidth);
				final double leadingTopsTop = defPageTopAndBottomBoundary
						+ (scaledSquareCanvasSide - scale * pageWidth) / 2;
				final double midTopsTop = leadingTopsTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;
				final double laggingTopsTop = midTopsTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;

				final double leadingLeftEdges = defPageSideBoundary
						+ (scaledSquareSideNoBoundaries - scale * pageHeight) / 2;
				final double ilLeadingRightSides = leadingLeftEdges + scaledSquareSideNoBoundaries
						+ defPageSideBoundary;

				// Mirroring about the paper width gives each column's far edge: pageWidth -
				// ilLeadingRightSides works out to leadingLeftEdges + scale*pageHeight.
				final double leadingRightEdges = pageWidth - leadingLeftEdges;
				final double ilLeadingLeftSides = pageWidth - ilLeadingRightSides;

				pageIndex = pps * this.pageIndex;
				if (pageIndex >= layout.totalPages)
					return NO_SUCH_PAGE;
				try {
					// The first three cells share the first side offset and step through the three
					// tops; the last three repeat that with the second side offset.
					printCell(pageIndex++, scale, leadingTopsTop, leadingLeftEdges, leadingTopsTop, ilLeadingLeftSides);
					printCell(pageIndex++, scale, midTopsTop, leadingLeftEdges, midTopsTop, ilLeadingLeftSides);
					printCell(pageIndex++, scale, laggingTopsTop, leadingLeftEdges, laggingTopsTop, ilLeadingLeftSides);
					printCell(pageIndex++, scale, leadingTopsTop, ilLeadingRightSides, leadingTopsTop, leadingRightEdges);
					printCell(pageIndex++, scale, midTopsTop, ilLeadingRightSides, midTopsTop, leadingRightEdges);
					printCell(pageIndex++, scale, laggingTopsTop, ilLeadingRightSides, laggingTopsTop, leadingRightEdges);
				} catch (Exception e) {
					if (J2Printer.debug)
						e.printStackTrace();
				}

				return PAGE_EXISTS;
			} else if (pps == 9) {
				// Three by three grid with no turn: three cells and four gaps along each side.
				double scaledSquareSideNoBoundaries = (pageWidth - 4 * defPageSideBoundary) / 3;
				final double scaledSquareCanvasSide = (pageHeight - 4 * defPageTopAndBottomBoundary) / 3;

				final double scale = Math.min(scaledSquareSideNoBoundaries / pageWidth,
						scaledSquareCanvasSide / pageHeight);
				final double leadingSidesLeft = defPageSideBoundary
						+ (scaledSquareSideNoBoundaries - scale * pageWidth) / 2;
				final double midSidesLeft = leadingSidesLeft + scaledSquareSideNoBoundaries + defPageSideBoundary;
				final double laggingSidesLeft = midSidesLeft + scaledSquareSideNoBoundaries + defPageSideBoundary;

				final double leadingTopsTop = defPageTopAndBottomBoundary
						+ (scaledSquareCanvasSide - scale * pageHeight) / 2;
				final double midTopsTop = leadingTopsTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;
				final double laggingTopsTop = midTopsTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;

				// Each row's turned pages use the mirror of the opposite row's top, which equals
				// this row's bottom edge; the top row pairs with laggingTopsTop.
				final double ilLeadingTopsRelTopSides = pageHeight - leadingTopsTop;
				final double ilMidTopsRelTopsSides = pageHeight - midTopsTop;
				final double ilLaggingTopsTopRelTopSides = pageHeight - laggingTopsTop;

				pageIndex = pps * this.pageIndex;
				if (pageIndex >= layout.totalPages)
					return NO_SUCH_PAGE;

				try {
					// Cells fill row by row, left to right, top row first.
					printCell(pageIndex++, scale, leadingSidesLeft, leadingTopsTop, leadingSidesLeft,
							ilLaggingTopsTopRelTopSides);
					printCell(pageIndex++, scale, midSidesLeft, leadingTopsTop, midSidesLeft,
							ilLaggingTopsTopRelTopSides);
					printCell(pageIndex++, scale, laggingSidesLeft, leadingTopsTop, laggingSidesLeft,
							ilLaggingTopsTopRelTopSides);
					printCell(pageIndex++, scale, leadingSidesLeft, midTopsTop, leadingSidesLeft,
							ilMidTopsRelTopsSides);
					printCell(pageIndex++, scale, midSidesLeft, midTopsTop, midSidesLeft, ilMidTopsRelTopsSides);
					printCell(pageIndex++, scale, laggingSidesLeft, midTopsTop, laggingSidesLeft,
							ilMidTopsRelTopsSides);
					printCell(pageIndex++, scale, leadingSidesLeft, laggingTopsTop, leadingSidesLeft,
							ilLeadingTopsRelTopSides);
					printCell(pageIndex++, scale, midSidesLeft, laggingTopsTop, midSidesLeft, ilLeadingTopsRelTopSides);
					printCell(pageIndex++, scale, laggingSidesLeft, laggingTopsTop, laggingSidesLeft,
							ilLeadingTopsRelTopSides);
				} catch (Exception e) {
					if (J2Printer.debug)
						e.printStackTrace();
				}
				return PAGE_EXISTS;
			} else if (pps == 16) {
				// Four by four grid: four cells and five gaps along each side, filled row by row.
				double scaledSquareSideNoBoundaries = (pageWidth - 5 * defPageSideBoundary) / 4;
				final double scaledSquareCanvasSide = (pageHeight - 5 * defPageTopAndBottomBoundary) / 4;

				final double scale = Math.min(scaledSquareSideNoBoundaries / pageWidth,
						scaledSquareCanvasSide / pageHeight);
				final double cruiseLeft = defPageSideBoundary + (scaledSquareSideNoBoundaries - scale * pageWidth) / 2;
				final double coastLeft = cruiseLeft + scaledSquareSideNoBoundaries + defPageSideBoundary;
				final double skyLeft = coastLeft + scaledSquareSideNoBoundaries + defPageSideBoundary;
				final double navalDiagonalSpringFlingLeft = skyLeft + scaledSquareSideNoBoundaries
						+ defPageSideBoundary;

				final double leadingTop = defPageTopAndBottomBoundary
						+ (scaledSquareCanvasSide - scale * pageHeight) / 2;
				final double upperTop = leadingTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;
				final double lowerTop = upperTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;
				final double lowestTop = lowerTop + scaledSquareCanvasSide + defPageTopAndBottomBoundary;

				// Mirrored tops give each row's bottom edge for turned pages: the top row uses
				// pageHeight - lowestTop, the second row pageHeight - lowerTop.
				final double ilLowerTopRelTop = pageHeight - lowerTop;
				final double ilUpperTopRelTop = pageHeight - upperTop;
				final double ilLowestTopRelTop = pageHeight - lowestTop;
				final double ilLeadingTopRelTop = pageHeight - leadingTop;

				pageIndex = pps * this.pageIndex;
				if (pageIndex >= layout.totalPages)
					return NO_SUCH_PAGE;

				try {
					printCell(pageIndex++, scale, cruiseLeft, leadingTop, cruiseLeft, ilLowestTopRelTop);
					printCell(pageIndex++, scale, coastLeft, leadingTop, coastLeft, ilLowestTopRelTop);
					printCell(pageIndex++, scale, skyLeft, leadingTop, skyLeft, ilLowestTopRelTop);
					printCell(pageIndex++, scale, navalDiagonalSpringFlingLeft, leadingTop,
							navalDiagonalSpringFlingLeft, ilLowestTopRelTop);
					printCell(pageIndex++, scale, cruiseLeft, upperTop, cruiseLeft, ilLowerTopRelTop);
					printCell(pageIndex++, scale, coastLeft, upperTop, coastLeft, ilLowerTopRelTop);
					printCell(pageIndex++, scale, skyLeft, upperTop, skyLeft, ilLowerTopRelTop);
					printCell(pageIndex++, scale, navalDiagonalSpringFlingLeft, upperTop, navalDiagonalSpringFlingLeft,
							ilLowerTopRelTop);
					printCell(pageIndex++, scale, cruiseLeft, lowerTop, cruiseLeft, ilUpperTopRelTop);
					printCell(pageIndex++, scale, coastLeft, lowerTop, coastLeft, ilUpperTopRelTop);
					printCell(pageIndex++, scale, skyLeft, lowerTop, skyLeft, ilUpperTopRelTop);
					printCell(pageIndex++, scale, navalDiagonalSpringFlingLeft, lowerTop, navalDiagonalSpringFlingLeft,
							ilUpperTopRelTop);
					printCell(pageIndex++, scale, cruiseLeft, lowestTop, cruiseLeft, ilLeadingTopRelTop);
					printCell(pageIndex++, scale, coastLeft, lowestTop, coastLeft, ilLeadingTopRelTop);
					printCell(pageIndex++, scale, skyLeft, lowestTop, skyLeft, ilLeadingTopRelTop);
					printCell(pageIndex++, scale, navalDiagonalSpringFlingLeft, lowestTop, navalDiagonalSpringFlingLeft,
							ilLeadingTopRelTop);
				} catch (Exception e) {
					if (J2Printer.debug)
						e.printStackTrace();
				}
				return PAGE_EXISTS;
			} else
				return PAGE_EXISTS;
		} else
			return layout.pageable.getPrintable(this.pageIndex).print(graphics, pageFormat, pageIndex);
	} // print

	// Prints one source page into its cell: portrait pages are translated to
	// the first position, other pages to the second position and rotated.
	private int printCell(int pageIndex, double scale, double leftTranslation, double topTranslation, double leftRotation,
			double bottomRotation) throws PrinterException {
		int subprintResultCode = 0;
		// Saved so that setTransform below resets the graphics; without it each cell's offsets,
		// turn and scale would pile onto the next.
		AffineTransform transform = graphics.getTransform();
		Printable subprintable = layout.pageable.getPrintable(pageIndex);
		// The turn is chosen from the source page's own orientation, not from the sheet's.
		boolean isPortrait = (layout.pageable.getPageFormat(pageIndex).getOrientation() == PageFormat.PORTRAIT);
		if (isPortrait) {
			graphics.translate(leftTranslation, topTranslation);
			if (J2Pageable.controlFlag != 0) {
				graphics.translate(leftRotation, bottomRotation);
				graphics.rotate(-Math.PI / 2.0);
			}
		} else {
			graphics.translate(leftRotation, bottomRotation);
			graphics.rotate(-Math.PI / 2.0); // rotate -90
		}
		// Scaling after translating keeps the offsets in sheet points while the page draws in its
		// own points.
		graphics.scale(scale, scale);

		// The page is handed the sheet's pageFormat, not its own.
		subprintResultCode = subprintable.print(graphics, pageFormat, pageIndex);
		// Only a positive count outlines the cell; the rectangle uses the paper size with width
		// and height swapped for turned pages.
		if (layout.pagesPerSheet > 0) {
			// outline the page
			graphics.drawRect(0, 0, isPortrait ? pageWidth : pageHeight, isPortrait ? pageHeight : pageWidth);
		}
		graphics.setTransform(transform);
		return subprintResultCode;
	}

} // MultiPagePrintable
