/*
 * A checked exception type whose four constructors each pass the given message, cause, both or
 * neither unchanged to the matching Exception constructor.
 */
package de.garnetec.Devices.Chipcard.Exception;

public class CommonChipcardException extends Exception {

	/**
	 * Leaves both message and cause null.
	 */
	public CommonChipcardException() {
		super();
	}

	/**
	 * @param message
	 */
	public CommonChipcardException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public CommonChipcardException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public CommonChipcardException(Throwable cause) {
		super(cause);
	}

}
