package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// _____________________________________________________________________________
// Private convenience class closing the J2Printer's about window.
class WindowCloseAdapter extends WindowAdapter {

	/***** Event Handlers *****/

	public void windowClosing(WindowEvent e) {
		e.getWindow().dispose();
	} // windowClosing

} // WindowCloseAdapter
