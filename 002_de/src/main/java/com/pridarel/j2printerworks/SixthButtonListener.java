/*
 * Forwards every action event from its button to PrintPreviewDialog.twoPageAction with the dialog
 * given at construction; the event itself is ignored.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// _____________________________________________________________________________
class SixthButtonListener implements ActionListener {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	SixthButtonListener(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Event Handlers *****/

	public void actionPerformed(ActionEvent e) {
		PrintPreviewDialog.twoPageAction(owner);
	} // actionPerformed

} // SixthButtonListener
