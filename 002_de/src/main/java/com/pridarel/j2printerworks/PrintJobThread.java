package com.pridarel.j2printerworks;

import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// _____________________________________________________________________________
class PrintJobThread extends Thread {
	/*************************************************************************
	 * This thread controls pushing pages out to a printer. It also controls
	 * putting up the printer dialog box.
	 *************************************************************************/

	/***** Instance Variables *****/

	private final J2Printer printer;
	PrinterJob job;
	Pageable pages;

	/***** Constructors *****/

	PrintJobThread(J2Printer printer, PrinterJob job, Pageable pages) {
		super();
		this.printer = printer;
		this.job = job;
		this.pages = pages;
	} // PrintJobThread constructor

	/***** Methods *****/

	public void run() {
		boolean okayToPrint = true;
		// only print when there are copies and pages to print
		if ((printer.getNumberOfCopies() > 0) && (pages.getNumberOfPages() > 0)) {
			try {
				if (printer.isPrintDialogUsed()) {

					// margins are loaded and the dialog shown while holding
					// the shared layout lock
					synchronized (Settings.lock) {
						Settings.loadPrinterMargins(job);
						okayToPrint = (job.printDialog());
					}
					printer.setPrintDialogResponse(okayToPrint);
					Thread.currentThread();
					Thread.yield();
				} // if showing print dialog
				if (okayToPrint)
					synchronized (Settings.lock) {
						Settings.loadPrinterMargins(job);
						job.print();
					}
			} catch (PrinterException e) {
				printer.setException(e);
			} // catch
		} // do print
		printer.setPrintingUnderway(false);
		printer.setPageBeingPrinted(0);
	} // run

} // PrintJobThread
