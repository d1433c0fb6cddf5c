package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions;

/**
 * This class represents an exception in which the communication with
 * the testdevice cannot be established.
 *
 */
public class TestDeviceException extends AbstractException {

	/**
	 * Constructs a new exception with an empty detail message.
	 */
	public TestDeviceException() {
		// Empty message and the default ID_WARNING level.
		super();
	}

	/**
	 * Constructs a new exception with the specified detail message.
	 * @param message the detail message. The detail message is saved for 
	 * later retrieval by the getMessage() method.
	 * @param warninglevel The warning level of the exception.
	 */
	public TestDeviceException(String message, int warninglevel) {
		// The message doubles as the lookup key for getLocalizedMessage. Pass a key from the
		// ExceptionMsg bundle to get a translated text.
		super(message,warninglevel);
	}

	/**
	 * Constructs a new exception with the specified detail message and
	 * cause.
	 * @param message the detail message (which is saved for later retrieval
	 * by the getMessage() method).
	 * @param cause the cause (which is saved for later retrieval by the
	 * getCause() method). (A null value is permitted, and indicates that the
	 * cause is nonexistent or unknown.)
	 * @param warninglevel The warning level of the exception.
	 */
	public TestDeviceException(String message, Throwable cause, 
			int warninglevel) {
		// The level is passed on unchecked; the cause is only kept for getCause.
		super(message,cause,warninglevel);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail
	 * message of (cause==null ? null : cause.toString()) (which typically
	 * contains the class and detail message of cause).  This constructor is
	 * useful for exceptions that are little more than wrappers for other
	 * throwables (for example, PrivilegedActionException).
	 * @param cause the cause (which is saved for later retrieval by the
	 * getCause() method). (A null value is permitted, and indicates that the
	 * cause is nonexistent or unknown.  
	 * @param warninglevel The warning level of the exception.
	 */
	public TestDeviceException(Throwable cause, int warninglevel) {
		// The message becomes cause.toString(), or null. That seldom matches a bundle key, so
		// getLocalizedMessage usually returns it untranslated.
		super(cause,warninglevel);
	}
	
}
