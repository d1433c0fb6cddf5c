/*
 * A checked exception that keeps the nonzero PC/SC return code next to its message.
 */
package de.garnetec.smartcard.pcsc.winscard;

public class WinsCardReturnCodeException extends Exception {

	int exceptionCode = 0;
	
	public WinsCardReturnCodeException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}
	
}
