package com.pridarel.j2printerworks;

// _____________________________________________________________________________
class HtmlPrintThread extends Thread {

	/*************************************************************************
	 * This thread writes the printer's pages as HTML files with page images.
	 *************************************************************************/

	/***** Instance Variables *****/

	private final J2Printer printer;
	private final String directory, fileName;
	private final double quality;

	/***** Constructors *****/

	HtmlPrintThread(J2Printer thePrinter, String directory, String fileName, double quality) {
		super();
		printer = thePrinter;
		this.directory = directory;
		this.fileName = fileName;
		this.quality = quality;
	} // HtmlPrintThread constructor

	/***** Methods *****/

	public void run() {
		J2Printer.printHtmlFor(printer, directory, fileName, quality);
	} // run

} // HtmlPrintThread
