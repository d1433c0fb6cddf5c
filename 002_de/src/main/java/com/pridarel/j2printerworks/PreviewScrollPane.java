/*
 * A scroll pane whose preferred size follows the dialog's preview panel. It remembers the panel's
 * last preferred size, and while that is unchanged it reports its own current size so layout
 * leaves it alone. When the panel's size changes, it reports the new size plus the panel margin on
 * each side.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;

import javax.swing.JScrollPane;

// _____________________________________________________________________________
class PreviewScrollPane extends JScrollPane {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;
	Dimension cachedSize;

	/***** Constructors *****/

	private PreviewScrollPane(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
		cachedSize = null;
	} // constructor

	PreviewScrollPane(PrintPreviewDialog owner, FirstButtonListener unused) {
		this(owner);
	} // constructor

	/***** Methods *****/

	public Dimension getPreferredSize() {
		// cache the preview panel's preferred size; while it is unchanged keep
		// the current size
		check: {
			if (cachedSize == null) {
				cachedSize = owner.pagePreview.getPreferredSize();
				// On the first call with a zero control flag the comparison is skipped and the
				// padded panel size is returned.
				if (J2Pageable.controlFlag == 0)
					break check;
			}
			Dimension panelPreferredSize = owner.pagePreview.getPreferredSize();
			if (cachedSize.equals(panelPreferredSize))
				return getSize();
			cachedSize = panelPreferredSize;
		}
		int margin = owner.pagePreview.margin;

		return new Dimension(cachedSize.width + 2 * margin, cachedSize.height + 2 * margin);
	} // getPreferredSize

} // PreviewScrollPane
