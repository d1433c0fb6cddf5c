package de.garnetec.KeyExplorer.Exceptions;

/**
 * 
 * Diese Exception wird geworfen wenn ein Parsing-Fehler beim Einlesen
 * der Schlüsseldatei aufgetreten ist.
 * 
 * @see		Exception
 */
public class KeyConfigParseException extends Exception {

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param msg	Message
	 */
	public KeyConfigParseException(String msg) {
		// The message is passed unchanged to Exception, so getMessage returns exactly this text.
		super(msg);
	}

}
