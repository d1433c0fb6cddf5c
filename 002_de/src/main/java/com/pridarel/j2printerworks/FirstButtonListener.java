package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// _____________________________________________________________________________
// Private convenience class for handling button push events.

class FirstButtonListener implements ActionListener {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	FirstButtonListener(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Event Handlers *****/

	public void actionPerformed(ActionEvent e) {
		PrintPreviewDialog.printAction(owner);
	} // actionPerformed

} // FirstButtonListener
