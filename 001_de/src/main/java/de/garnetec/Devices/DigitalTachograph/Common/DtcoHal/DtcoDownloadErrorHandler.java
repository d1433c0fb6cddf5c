/*
 * Turns the integer result codes of tachograph download calls into either nothing (success) or a
 * thrown DTCOInternalException whose message is the symbolic name of the code. One shared instance
 * is built when the class loads, and its constructor fills a code-to-name table. createException
 * first folds byte-sized positive codes back to negative values, then lets 0 and
 * DTCO_ERR_DATA_NOT_AVAILABLE pass and throws for every other value.
 */
package de.garnetec.Devices.DigitalTachograph.Common.DtcoHal;

import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DtcoDownloadErrorHandler {

	public static final String className = DtcoDownloadErrorHandler.class.getName();
	public static final Logger LOGGER = Logger.getLogger(className);
	
	/**
	 * The singleton is declared after className and LOGGER because static fields initialise in
	 * source order; moving it above them would run the constructor while LOGGER is still null.
	 */
	private static final DtcoDownloadErrorHandler dtcoDownloadErrorHandler = new DtcoDownloadErrorHandler();

	private static final int DTCO_ERR_OK = 0;
	private static final int DTCO_ERR_REQUEST_ERROR = -1;
	private static final int DTCO_ERR_TRANS = -2;
	private static final int DTCO_ERR_COMMON_ERROR = -3;
	private static final int DTCO_ERR_WRONG_BLOCKID = -4;
	private static final int DTCO_ERR_TRANSFER_CANCELD = -5;
	private static final int DTCO_ERR_IF_ALREADY_OCCUPIED = -6;
	private static final int DTCO_ERR_IF_NOT_KNOWN = -7;
	private static final int DTCO_ERR_IF_PARAMETER_WRONG = -8;
	private static final int DTCO_ERR_TIME_OUT = -10;
	private static final int DTCO_ERR_LENGTH_ERROR = -11;
	private static final int DTCO_ERR_RECIVE_ERROR = -12;
	private static final int DTCO_ERR_TRANSMIT_ERROR = -13;
	private static final int DTCO_ERR_TIMING_PARA_ACCESS_ERROR = -14;
	private static final int DTCO_ERR_TRANSMITTION_TIMEOUT = -15;
	private static final int DTCO_ERR_NEGATIVE_RESPONSE = -16;
	private static final int DTCO_ERR_GENERAL_REJECT = -20;
	private static final int DTCO_ERR_UPLOAD_NOT_ACCEPTED = -21;
	private static final int DTCO_ERR_SERVICE_NUO_SUPPORTED = -22;
	private static final int DTCO_ERR_SUB_FUNCTION_NOT_SUPPORTED = -23;
	private static final int DTCO_ERR_INCORECT_MESSAGE_LENGTH = -24;
	private static final int DTCO_ERR_REQUEST_CANCEL_ERROR = -25;
	private static final int DTCO_ERR_REQUEST_OUT_OF_RANGE = -26;
	private static final int DTCO_ERR_RESPONSE_PENDING = -27;
	private static final int DTCO_ERR_DATA_NOT_AVAILABLE = -28;
	
	/**
	 * Maps Integer codes to their constant names; filled once by the constructor and only read
	 * afterwards by createException.
	 */
	private Hashtable errorMessages = new Hashtable();
	
	private DtcoDownloadErrorHandler()  {
		
		// Sets the level on the logger shared by every user of this class name, so each
		// level-filtered call in this class passes the logger's own level check.
		LOGGER.setLevel(Level.FINEST);
		LOGGER.entering(className, "DtcoDownloadErrorHandler");
		
		this.errorMessages.put(new Integer(DTCO_ERR_OK), "DTCO_ERR_OK");
		this.errorMessages.put(new Integer(DTCO_ERR_REQUEST_ERROR), "DTCO_ERR_REQUEST_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_TRANS), "DTCO_ERR_TRANS");
		this.errorMessages.put(new Integer(DTCO_ERR_COMMON_ERROR), "DTCO_ERR_COMMON_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_WRONG_BLOCKID), "DTCO_ERR_WRONG_BLOCKID");
		this.errorMessages.put(new Integer(DTCO_ERR_TRANSFER_CANCELD), "DTCO_ERR_TRANSFER_CANCELD");
		this.errorMessages.put(new Integer(DTCO_ERR_IF_ALREADY_OCCUPIED), "DTCO_ERR_IF_ALREADY_OCCUPIED");
		this.errorMessages.put(new Integer(DTCO_ERR_IF_NOT_KNOWN), "DTCO_ERR_IF_NOT_KNOWN");
		this.errorMessages.put(new Integer(DTCO_ERR_IF_PARAMETER_WRONG), "DTCO_ERR_IF_PARAMETER_WRONG");
		this.errorMessages.put(new Integer(DTCO_ERR_TIME_OUT), "DTCO_ERR_TIME_OUT");
		this.errorMessages.put(new Integer(DTCO_ERR_LENGTH_ERROR), "DTCO_ERR_LENGTH_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_RECIVE_ERROR), "DTCO_ERR_RECIVE_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_TRANSMIT_ERROR), "DTCO_ERR_TRANSMIT_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_TIMING_PARA_ACCESS_ERROR), "DTCO_ERR_TIMING_PARA_ACCESS_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_TRANSMITTION_TIMEOUT), "DTCO_ERR_TRANSMITTION_TIMEOUT");
		this.errorMessages.put(new Integer(DTCO_ERR_NEGATIVE_RESPONSE), "DTCO_ERR_NEGATIVE_RESPONSE");
		this.errorMessages.put(new Integer(DTCO_ERR_GENERAL_REJECT), "DTCO_ERR_GENERAL_REJECT");
		this.errorMessages.put(new Integer(DTCO_ERR_UPLOAD_NOT_ACCEPTED), "DTCO_ERR_UPLOAD_NOT_ACCEPTED");
		this.errorMessages.put(new Integer(DTCO_ERR_SERVICE_NUO_SUPPORTED), "DTCO_ERR_SERVICE_NUO_SUPPORTED");
		this.errorMessages.put(new Integer(DTCO_ERR_INCORECT_MESSAGE_LENGTH), "DTCO_ERR_INCORECT_MESSAGE_LENGTH");
		this.errorMessages.put(new Integer(DTCO_ERR_REQUEST_CANCEL_ERROR), "DTCO_ERR_REQUEST_CANCEL_ERROR");
		this.errorMessages.put(new Integer(DTCO_ERR_REQUEST_OUT_OF_RANGE), "DTCO_ERR_REQUEST_OUT_OF_RANGE");
		this.errorMessages.put(new Integer(DTCO_ERR_RESPONSE_PENDING), "DTCO_ERR_RESPONSE_PENDING");
		this.errorMessages.put(new Integer(DTCO_ERR_DATA_NOT_AVAILABLE), "DTCO_ERR_DATA_NOT_AVAILABLE");

		// Hashtable lookups do not depend on insertion order, so this entry being added last has
		// no effect.
		this.errorMessages.put(new Integer(DTCO_ERR_SUB_FUNCTION_NOT_SUPPORTED), "DTCO_ERR_SUB_FUNCTION_NOT_SUPPORTED");

		LOGGER.exiting(className, "DtcoDownloadErrorHandler");

	}
	
	public final static DtcoDownloadErrorHandler getInstance() {
		LOGGER.entering(className, "DtcoDownloadErrorHandler");
		LOGGER.exiting(className, "DtcoDownloadErrorHandler");
		return dtcoDownloadErrorHandler;
	}
	
	/**
	 * Returns normally for success codes and throws otherwise, so callers can pass a raw result
	 * straight in without checking it first.
	 */
	public void createException(int errorCode) throws DTCOInternalException {
		
		LOGGER.entering(className, "createException");

		// positive codes are unsigned byte values of negative error codes
		if(errorCode > 0) {
			// Subtracting 256 reverses a two's-complement byte, e.g. 246 - 256 = -10, which is
			// DTCO_ERR_TIME_OUT; a value above 255 such as 300 becomes 44, finds no name and is
			// reported as unspecified.
			errorCode = errorCode - 256;
		}

		// DTCO_ERR_DATA_NOT_AVAILABLE (-28) is treated like success and does not throw.
		if (errorCode != DTCO_ERR_OK && errorCode != DTCO_ERR_DATA_NOT_AVAILABLE) {

			LOGGER.info("Creating exception with errorcode " + Integer.toString(errorCode));
			Integer errorCodeObject = new Integer(errorCode);
			String errorMessage = (String) this.errorMessages.get(errorCodeObject);

			// Codes with no table entry, e.g. -9 or -18, still throw, with the message
			// "UNSPECIFIED_ERROR_CODE_-9".
			if (errorMessage == null) {
				errorMessage = "UNSPECIFIED_ERROR_CODE_" + errorCodeObject.toString();

			}
			DTCOInternalException ex = new DTCOInternalException(errorMessage);
			LOGGER.throwing(className, "createException", ex);
			throw ex;
		}
		LOGGER.exiting(className, "createException");

	}

	
}
