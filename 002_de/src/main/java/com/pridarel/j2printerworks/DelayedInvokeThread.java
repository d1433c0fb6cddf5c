package com.pridarel.j2printerworks;

import javax.swing.SwingUtilities;

// _____________________________________________________________________________
class DelayedInvokeThread extends Thread {

	/***** Instance Variables *****/

	private final PrintPreviewDialog owner;

	/***** Constructors *****/

	DelayedInvokeThread(PrintPreviewDialog owner) {
		super();
		this.owner = owner;
	} // constructor

	/***** Methods *****/

	public void run() {
		// wait briefly, then continue on the event dispatch thread
		try {
			sleep(100);
		} catch (Exception e) {
		}
		SwingUtilities.invokeLater(new PrintRunner(this));
	} // run

} // DelayedInvokeThread
