package de.garnetec.KeyExplorer.Exceptions;

/**
 * This is a checked exception, so callers must catch it or declare it; the message is kept as
 * given.
 */
public class KeyConfigFileIoException extends Exception {
	
	/**
	 * Der Konstruktor der Klasse.
	 * @param msg	Der Meldungstext
	 */
	public KeyConfigFileIoException(String msg) {
		super(msg);
	}

}
