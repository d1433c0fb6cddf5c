/*
 * Paints the preview of the current page, and of the following page in two-page mode, from images
 * the dialog has already rendered. It centers them in the panel and draws a border one pixel
 * outside each image. Page sizes come from PrintPreviewDialog.getPageSize at the dialog's shared
 * zoom, and the preferred, minimum and maximum sizes all equal the size both pages need. This
 * keeps the enclosing scroll pane's layout fixed.
 */
package com.pridarel.j2printerworks;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JDialog;
import javax.swing.JPanel;

// _____________________________________________________________________________
class PreviewPagePanel extends JPanel {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;
	int margin;
	JDialog dialog;

	/***** Constructors *****/

	PreviewPagePanel(PrintPreviewDialog owner, JDialog dialog) {
		super();
		this.owner = owner;
		margin = 5;
		this.dialog = dialog;
	} // constructor

	/***** Methods *****/

	public void paint(Graphics g) {

		// Shows a wait cursor on the dialog while painting; it is set back to the default at the
		// end of paint.
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Graphics2D g2d;
		Dimension g2dSize;
		int top, left, width, height;

		g2d = (Graphics2D) g;
		// clear the background
		g2d.setColor(getBackground());
		g2dSize = getSize();
		g2d.fillRect(0, 0, g2dSize.width, g2dSize.height);
		g2d.setColor(getForeground());

		Dimension panelSize = getPreferredSize();
		Dimension pageSize = PrintPreviewDialog.getPageSize(PrintPreviewDialog.printer, owner.pageable, PrintPreviewDialog.currentPage, PrintPreviewDialog.zoomScale);

		// paint first and maybe second page

		// calculate upper-left origin
		left = margin + (g2dSize.width - panelSize.width) / 2;
		// The horizontal origin centers the whole preferred width, both pages in two-page mode,
		// while each page is centered vertically on its own height.
		top = (g2dSize.height - pageSize.height) / 2;
		// draw page border

		g2d.drawRect(left - 1, top - 1, pageSize.width + 2, pageSize.height + 2);
		g2d.drawImage(owner.page1Image, left, top, this);

		// The second page is drawn only while currentPage is below pageCount; its size is looked
		// up again in case it differs from the first.
		if (PrintPreviewDialog.twoPageMode && (PrintPreviewDialog.currentPage < owner.pageCount)) {
			// calculate upper-left origin, to the right of the first page
			left += (pageSize.width + margin);
			pageSize = PrintPreviewDialog.getPageSize(PrintPreviewDialog.printer, owner.pageable,
					(PrintPreviewDialog.currentPage + 1), PrintPreviewDialog.zoomScale);
			top = (g2dSize.height - pageSize.height) / 2;
			// draw page border
			g2d.drawRect(left - 1, top - 1, pageSize.width + 2, pageSize.height + 2);
			g2d.drawImage(owner.page2Image, left, top, this);
		} // second page

		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	} // paint

	public Dimension getPreferredSize() {
		Dimension pageSize, panelSize;
		pageSize = PrintPreviewDialog.getPageSize(PrintPreviewDialog.printer, owner.pageable, PrintPreviewDialog.currentPage, PrintPreviewDialog.zoomScale);
		// The page plus a margin on each side: a 400x500 page with margin 5 gives 410x510.
		panelSize = new Dimension(pageSize.width + 2 * margin, pageSize.height + 2 * margin);
		if (PrintPreviewDialog.twoPageMode) {
			pageSize = PrintPreviewDialog.getPageSize(PrintPreviewDialog.printer, owner.pageable,
					Math.min(PrintPreviewDialog.currentPage + 1, owner.pageCount), PrintPreviewDialog.zoomScale);
			panelSize = new Dimension(panelSize.width + pageSize.width + margin,
					Math.max(panelSize.height, pageSize.height + 2 * margin));
		}
		return panelSize;
	} // getPreferredSize

	// minimum and maximum sizes equal the preferred size

	public Dimension getMinimumSize() {

		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

} // PreviewPagePanel
