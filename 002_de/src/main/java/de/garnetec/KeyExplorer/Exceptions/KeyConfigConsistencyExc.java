package de.garnetec.KeyExplorer.Exceptions;

/**
 * 
 * Diese Exception wird bei Fehlern in der Konsistenz einer Schlüsseldatei geworfen.
 * 
 * @see		Exception
 * 
 */
public class KeyConfigConsistencyExc extends Exception {

	/**
	 * The message is passed unchanged to Exception, so getMessage returns exactly this text.
	 */
	public KeyConfigConsistencyExc(String msg) {
		super(msg);
	}

}
