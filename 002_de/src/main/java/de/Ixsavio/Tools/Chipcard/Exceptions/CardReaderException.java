package de.Ixsavio.Tools.Chipcard.Exceptions;

/**
 * Exceptions that occur while working with the CardReader and the chipcard
 */
public class CardReaderException extends Exception {

	/**
	 * Stays 0 for every constructor that takes no error code, so getErrorCode() cannot tell those
	 * apart from an exception created with code 0.
	 */
	int errorNo = 0;

	/**
	 * Constructs a CardReaderException with null as its error detail message.
	 */
	public CardReaderException() {
		super();
	}

	/**
	 * Constructs a CardReaderException with the specified detail message. The
	 * string message can be retrieved later by the Throwable.getMessage()
	 */
	public CardReaderException(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 */
	public CardReaderException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message
	 * of (cause == null ? null : cause.toString()) (which typically contains
	 * the class and detail message of cause).
	 */
	public CardReaderException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a CardReaderException with the specified detail message and
	 * error code. The string message can be retrieved later by the
	 * Throwable.getMessage()
	 */
	public CardReaderException(String message, int errorcode) {
		super(message);
		// Codes set by CardReaderErrorHandler are never 0, because it throws only for codes other
		// than CARDLIB_ERR_NONE.
		errorNo = errorcode;
	}

	/**
	 * Constructs a new exception with the specified detail message, error code
	 * and cause.
	 */
	public CardReaderException(String message, int errorcode, Throwable cause) {
		super(message, cause);
		errorNo = errorcode;
	}

	/**
	 * Returns the error code for this CardReaderException
	 * 
	 * @return the error code for this CardReaderException
	 */
	public int getErrorCode() {
		return errorNo;
	}
}
