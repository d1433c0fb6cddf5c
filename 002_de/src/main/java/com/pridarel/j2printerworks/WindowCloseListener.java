package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// _____________________________________________________________________________
// Private convenience class for handling window close events.
class WindowCloseListener extends WindowAdapter {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	WindowCloseListener(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Event Handlers *****/

	public void windowClosing(WindowEvent e) {
		PrintPreviewDialog.dismissAction(owner);
	} // windowClosing

} // WindowCloseListener
