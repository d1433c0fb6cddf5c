package de.garnetec.KeyExplorer.Exceptions;

/**
 * 
 * This exception is thrown when a should not happen case is found.
 * 
 * @see		Exception
 * 
 */
public class SevereException extends Exception {

	public SevereException(String msg) {
		// The message is passed unchanged to Exception, so getMessage returns exactly this text.
		super(msg);
	}

}
