package de.Ixsavio.Tools.Chipcard.Exceptions;

/**
 * Exceptions of the internal driver implementation
 */
public class CardReaderInternalException extends Exception {

	/**
	 * Constructs a CardReaderInternalException with the detail message
	 * "INTERNAL_CARDREADER_EXCEPTION".
	 */
	public CardReaderInternalException() {
		// Unlike CardReaderException, this class carries no error code, so callers can only tell
		// cases apart by message or cause.
		super("INTERNAL_CARDREADER_EXCEPTION");
	}

	/**
	 * Constructs a CardReaderInternalException with the specified detail
	 * message. The string message can be retrieved later by the
	 * Throwable.getMessage()
	 */
	public CardReaderInternalException(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 */
	public CardReaderInternalException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message
	 * of (cause == null ? null : cause.toString()) (which typically contains
	 * the class and detail message of cause).
	 */
	public CardReaderInternalException(Throwable cause) {
		super(cause);
	}

}
