/*
 * Forwards every action event from its button to PrintPreviewDialog.zoomFieldAction with the
 * dialog given at construction; the event itself is ignored.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// _____________________________________________________________________________
class ThirdButtonListener implements ActionListener {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	ThirdButtonListener(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Event Handlers *****/

	public void actionPerformed(ActionEvent e) {
		PrintPreviewDialog.zoomFieldAction(owner);
	} // actionPerformed

} // ThirdButtonListener
