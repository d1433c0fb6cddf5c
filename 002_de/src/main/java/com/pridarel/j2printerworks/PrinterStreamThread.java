package com.pridarel.j2printerworks;

import java.io.OutputStream;

// _____________________________________________________________________________
class PrinterStreamThread extends Thread {

	/*************************************************************************
	 * This thread hands the printer's output to the given stream.
	 *************************************************************************/

	/***** Instance Variables *****/

	private final J2Printer printer;
	private final OutputStream output;

	/***** Constructors *****/

	PrinterStreamThread(J2Printer thePrinter, OutputStream output) {
		super();
		printer = thePrinter;
		this.output = output;
	} // PrinterStreamThread constructor

	/***** Methods *****/

	public void run() {
		J2Printer.printPdfFor(printer, output);
	} // run

} // PrinterStreamThread
