/*
 * Forwards every action event from its button to PrintPreviewDialog.singlePageAction with the
 * dialog given at construction; the event itself is ignored.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// _____________________________________________________________________________
class FifthButtonListener implements ActionListener {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	FifthButtonListener(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Event Handlers *****/

	public void actionPerformed(ActionEvent e) {
		PrintPreviewDialog.singlePageAction(owner);
	} // actionPerformed

} // FifthButtonListener
