package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions;

/**
 * Base for the device exceptions. Besides the message it carries a warning level (ID_INFO,
 * ID_WARNING or ID_ERROR). The level is never range-checked, so any int passed in is kept as is.
 */
public class AbstractException extends Exception {
	/**
	 * Information only
	 */
	public static final int ID_INFO = 0;
	/**
	 * warning exception
	 */
	public static final int ID_WARNING = 1;
	/**
	 * error exception
	 */
	public static final int ID_ERROR = 2;
	/**
	 * the warning level
	 */
	int warningLevel = ID_WARNING; 
	/**
	 * Constructs a new exception with an empty detail message.
	 */
	public AbstractException() {
		// No level is given here, so warningLevel keeps its ID_WARNING default.
		super(""); 
	}
	
	/**
	 * Constructs a new exception with the specified detail message.
	 * @param message the detail message. The detail message is saved for 
	 * later retrieval by the getMessage() method.
	 * @param warninglevel The warning level of the exception.
	 */
	public AbstractException(String message,int warninglevel) {
		super(message);  
		
		this.warningLevel = warninglevel;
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
	public AbstractException(String message, Throwable cause,int warninglevel) {
		super(message, cause); 
		
		this.warningLevel = warninglevel;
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
	public AbstractException(Throwable cause,int warninglevel) {
		super(cause); 
		
		this.warningLevel = warninglevel;
	}
	
	/**
	 * Localizes the message.
	 * 
	 * Creates a localized version of the message.
	 * @return The translated message.
	 */
	public String getLocalizedMessage(){
		// The detail message is used as a resource key. When no entry matches, the key itself
		// comes back, and a null message comes back as null. Messages should therefore be bundle
		// keys rather than finished texts.
		return LocalizeException.getInstance().translateMsg(
				super.getMessage());
	}

}
