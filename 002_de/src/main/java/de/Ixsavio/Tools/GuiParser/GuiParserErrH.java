/*
 * Reports SAX parse problems and stops parsing. Each of the three callbacks prints the problem
 * through printError and then throws a SAXException named after its severity, so a warning aborts
 * parsing just as an error does.
 */
package de.Ixsavio.Tools.GuiParser;

import de.garnetec.KIPAS20.GlobalData.Global;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is used to handle exception from the parser itself.
 */
class GuiParserErrH
implements ErrorHandler {
	Global global = Global.getInstance();

	public void warning(SAXParseException exception) throws SAXException {
		printError("Warning", exception);
		throw new SAXException("Warning");
	}
	
	public void error(SAXParseException exception) throws SAXException {
		printError("Error", exception);
		throw new SAXException("Error");
	}
	
	public void fatalError(SAXParseException exception) throws SAXException {
		printError("Fatal-Error", exception);
		throw new SAXException("Fatal-Error");
	}    
	
	private void printError(String error, SAXParseException exception) {
		// Output appears only when the shared Global instance is in debug mode. Otherwise nothing
		// is printed and only the thrown exception carries the problem.
		if (global.isDebug() == false) {
			return;
		}
		System.out.println("\n** " + error + " **");
		System.out.println("   Zeile   : " + exception.getLineNumber());
		System.out.println("   URI     : " + exception.getSystemId());
		System.out.println("   Message : " + exception.getMessage() + "\n");
	}
}
