/*
 * Turns the integer error codes of the card reader driver into CardReaderException instances
 * carrying a readable message. A single instance, created when the class is initialized, fills a
 * Hashtable that maps each known code to a key string equal to the constant's name.
 * createException looks the code up in that table, then looks the key up in the ChipcardText
 * resource bundle. It falls back to the key itself, or to a generated "UNSPECIFIED_ERROR_CODE_"
 * text for codes with no table entry. Code 0 is treated as success and produces no exception.
 */
package de.Ixsavio.Tools.Chipcard.PCSC;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Is usually responsible that the corresponding error handling is done in terms
 * of the driver defined values
 */
class CardReaderErrorHandler {

	/**
	 * Resource bundle as a simple properties-file with multi-language
	 * support.
	 */
	ResourceBundle resourceBundle = ResourceBundle
		.getBundle("de.Ixsavio.Tools.Chipcard.Resource.ChipcardText");

	/**
	 * The only one allowed instance of the class CardReaderErrorHandler
	 */
	private static final CardReaderErrorHandler cardReaderErrorHandler = new CardReaderErrorHandler();

	// General errors (lib)
	private static final int CARDLIB_ERR_WRONG_PIN = -6; // 0xFFFFFFFA;
	/**
	 * The negative codes -6 to -1 are written as Java ints, so they compare equal to the 32-bit
	 * two's-complement patterns noted beside them; a driver value 0xFFFFFFFC read into an int is
	 * -4 and finds CARDLIB_ERR_FILE_NOT_FOUND.
	 */
	private static final int CARDLIB_ERR_MEMALLOCATER_NOT_REGISTERED = -5; // 0xFFFFFFFB;
	private static final int CARDLIB_ERR_FILE_NOT_FOUND = -4; // 0xFFFFFFFC;
	private static final int CARDLIB_ERR_DEPTH_ERROR = -3; // 0xFFFFFFFD;
	private static final int CARDLIB_ERR_COMMAND_NOT_ALLOWED = -2; // 0xFFFFFFFE;
	private static final int CARDLIB_ERR_PARAMETER = -1; // 0xFFFFFFFF;
	/**
	 * Belongs to the general group although its value is far above the other groups; lookup is by
	 * value only, so the grouping in this list has no effect on behaviour.
	 */
	private static final int CARDLIB_ERR_HANDLE_UNDEF = 4096; // 0x00001000;
	/**
	 * The only success value: createException returns without throwing for 0, and the constructor
	 * deliberately puts no table entry for it.
	 */
	private static final int CARDLIB_ERR_NONE = 0;
	/**
	 * The positive general codes 1 to 6 do not overlap the negative ones, so every general code
	 * maps to exactly one key.
	 */
	private static final int CARDLIB_ERR_NOT_AVAILABLE = 1;
	private static final int CARDLIB_ERR_LIB_ALREADY_INIT = 2;
	private static final int CARDLIB_ERR_LIB_NOT_INIT = 3;
	private static final int CARDLIB_ERR_BAD_SOURCE_DATA = 4;
	private static final int CARDLIB_ERR_BAD_DESTINATION_DATA = 5;
	private static final int CARDLIB_ERR_DATA_TOO_LONG = 6;

	// Errors CT-Interface Functions
	private static final int CARDLIB_ERR_INTERF_TERM_ALREADY_OPENED = 320; // 0x00000140;
	/**
	 * Interface codes 320 to 323 form one contiguous block; a new code added here must not reuse a
	 * value from any other group.
	 */
	private static final int CARDLIB_ERR_INTERF_TERM_NOT_OPENED = 321; // 0x00000141;
	private static final int CARDLIB_ERR_INTERF_CARD_ALREADY_REQUESTED = 322; // 0x00000142;
	private static final int CARDLIB_ERR_INTERF_CARD_NOT_REQUESTED = 323; // 0x00000143;

	// Errors terminal
	private static final int CARDLIB_ERR_TERM_NOT_EXIST = 336; // 0x00000150;
	/**
	 * Every constant value must stay distinct, because a second Hashtable put with an equal
	 * Integer key would silently replace the earlier message key.
	 */
	private static final int CARDLIB_ERR_TERM_ALREADY_USED = 337; // 0x00000151;
	private static final int CARDLIB_ERR_TERM_USED_MULTIPLE = 338; // 0x00000152;
	private static final int CARDLIB_ERR_TERM_ALREADY_CREATED = 339; // 0x00000153;
	private static final int CARDLIB_ERR_TERM_NOT_CREATED = 340; // 0x00000154;

	/**
	 * The terminal codes fall in separate blocks (336 to 340, 352 to 356, then 368, 372 and 373);
	 * the gaps between them have no table entries and end up as unspecified errors.
	 */
	private static final int CARDLIB_ERR_TERM_NO_ICC = 352; // 0x00000160;
	private static final int CARDLIB_ERR_TERM_STATE = 353; // 0x00000161;
	private static final int CARDLIB_ERR_TERM_COMM_BREAK = 354; // 0x00000162;
	private static final int CARDLIB_ERR_TERM_COMM_CT = 355; // 0x00000163;
	private static final int CARDLIB_ERR_TERM_COMM_ICC = 356; // 0x00000164;

	private static final int CARDLIB_ERR_TERM_ICC_NOT_REMOVED = 368; // 0x00000170;

	private static final int CARDLIB_ERR_TERM_PIN_NOT_IDENT = 372; // 0x00000174;
	private static final int CARDLIB_ERR_TERM_PCSC_NOT_SUPP = 373; // 0x00000175;

	// Errors card
	private static final int CARDLIB_ERR_CARD_KEY_NOT_ISO = 512; // 0x00000200;
	/**
	 * Card codes run from 512 upward with gaps; for example 521 to 523 have no constant, so a
	 * driver returning 522 gets the message "UNSPECIFIED_ERROR_CODE_522".
	 */
	private static final int CARDLIB_ERR_CARD_INVALID_SHORT_ID = 513; // 0x00000201;
	private static final int CARDLIB_ERR_CARD_INVALID_RECORD_ID = 514; // 0x00000202;
	private static final int CARDLIB_ERR_CARD_INVALID_FILE_STRUCTURE = 515; // 0x00000203;
	private static final int CARDLIB_ERR_CARD_INVALID_OFFSET = 516; // 0x00000204;
	private static final int CARDLIB_ERR_CARD_INVALID_AID = 517; // 0x00000205;
	private static final int CARDLIB_ERR_CARD_INVALID_MODIFY_VALUE = 518; // 0x00000206;
	private static final int CARDLIB_ERR_CARD_PIN_LENGTH = 519; // 0x00000207;
	private static final int CARDLIB_ERR_CARD_PUK_LENGTH = 520; // 0x00000208;

	private static final int CARDLIB_ERR_CARD_KEY_TYPE = 524; // 0x0000020C;
	private static final int CARDLIB_ERR_CARD_INVALID_KEY = 526; // 0x0000020E;

	private static final int CARDLIB_ERR_CARD_INVALID_KEY_NUMBER = 541; // 0x0000021D;

	/**
	 * The card usage codes 592 to 594 mirror the terminal usage codes 336 to 338 in a separate
	 * range.
	 */
	private static final int CARDLIB_ERR_CARD_NOT_EXIST = 592; // 0x00000250;
	private static final int CARDLIB_ERR_CARD_ALREADY_USED = 593; // 0x00000251;
	private static final int CARDLIB_ERR_CARD_USED_MULTIPLE = 594; // 0x00000252;

	private static final int CARDLIB_ERR_CARD_EXT_AUTH = 599; // 0x00000257;
	private static final int CARDLIB_ERR_CARD_INT_AUTH = 600; // 0x00000258;
	private static final int CARDLIB_ERR_CARD_MUT_AUTH = 601; // 0x00000259;
	private static final int CARDLIB_ERR_CARD_READ_BINARY = 602; // 0x0000025A;
	private static final int CARDLIB_ERR_CARD_WRITE_BINARY = 603; // 0x0000025B;
	private static final int CARDLIB_ERR_CARD_UPDATE_BINARY = 604; // 0x0000025C;

	private static final int CARDLIB_ERR_CARD_SELECT_FILE = 609; // 0x00000261;

	/**
	 * The PIN operation codes 619 to 621 differ from CARDLIB_ERR_WRONG_PIN (-6) in the general
	 * group; each value gets its own key and bundle text.
	 */
	private static final int CARDLIB_ERR_CARD_VERIFY_PIN = 619; // 0x0000026B;
	private static final int CARDLIB_ERR_CARD_CHANGE_PIN = 620; // 0x0000026C;
	private static final int CARDLIB_ERR_CARD_UNBLOCK_PIN = 621; // 0x0000026D;

	private static final int CARDLIB_ERR_CARD_COMPUTE_HASH = 631; // 0x00000277;
	private static final int CARDLIB_ERR_CARD_SET_HASH = 632; // 0x00000278;
	private static final int CARDLIB_ERR_CARD_PUT_HASH = 633; // 0x00000279;
	private static final int CARDLIB_ERR_CARD_COMPUTE_SIGNATURE = 634; // 0x0000027A;
	private static final int CARDLIB_ERR_CARD_VERIFY_SIGNATURE = 635; // 0x0000027B;
	private static final int CARDLIB_ERR_CARD_SET_SECURITY_ENV = 636; // 0x0000027C;

	private static final int CARDLIB_ERR_CARD_READ_PUBLIC_KEY_RECORD = 646; // 0x00000286;
	private static final int CARDLIB_ERR_CARD_READ_PUBLIC_KEY_SIGNATURE = 647; // 0x00000287;
	private static final int CARDLIB_ERR_CARD_VERIFY_CERTIFICATE = 648; // 0x00000288;
	private static final int CARDLIB_ERR_CARD_VERIFY_BIOMETRIC = 649; // 0x00000289;

	/**
	 * 724 and 725 are skipped between these constants, so only 722, 723 and 726 to 729 resolve to
	 * named keys.
	 */
	private static final int CARDLIB_ERR_CARD_MF_NOT_SELECTED = 722; // 0x000002D2;
	private static final int CARDLIB_ERR_CARD_INVALID_EF_ID = 723; // 0x000002D3;
	private static final int CARDLIB_ERR_CARD_FILE_OR_KEY_NOT_FOUND = 726; // 0x000002D6;

	private static final int CARDLIB_ERR_CARD_PIN_NOT_FOUND = 727; // 0x000002D7;
	private static final int CARDLIB_ERR_CARD_UNDERFLOW = 728; // 0x000002D8;
	private static final int CARDLIB_ERR_CARD_OVERFLOW = 729; // 0x000002D9;

	// Card Class Errors
	private static final int CARDLIB_ERR_WRONG_CARDTYPE_SET = 65534; // 0x0000FFFE;

	// Message hashtable
	private Hashtable errorMessages = new Hashtable();

	/**
	 * the (id, message) pairs are added, as the single instance is created
	 */
	private CardReaderErrorHandler() {

		// General errors (lib)
		errorMessages.put(new Integer(CARDLIB_ERR_WRONG_PIN),
			"CARDLIB_ERR_WRONG_PIN");
		// Each entry boxes the code as an Integer key, because the raw Hashtable stores objects;
		// the value string serves both as the resource bundle key and as the fallback message.
		errorMessages.put(new Integer(CARDLIB_ERR_MEMALLOCATER_NOT_REGISTERED),
			"CARDLIB_ERR_MEMALLOCATER_NOT_REGISTERED");
		errorMessages.put(new Integer(CARDLIB_ERR_FILE_NOT_FOUND),
			"CARDLIB_ERR_FILE_NOT_FOUND");
		errorMessages.put(new Integer(CARDLIB_ERR_DEPTH_ERROR),
			"CARDLIB_ERR_DEPTH_ERROR");
		errorMessages.put(new Integer(CARDLIB_ERR_COMMAND_NOT_ALLOWED),
			"CARDLIB_ERR_COMMAND_NOT_ALLOWED");
		errorMessages.put(new Integer(CARDLIB_ERR_PARAMETER),
			"CARDLIB_ERR_PARAMETER");
		errorMessages.put(new Integer(CARDLIB_ERR_HANDLE_UNDEF),
			"CARDLIB_ERR_HANDLE_UNDEF");

		// CARDLIB_ERR_NONE is no error and gets no entry here

		errorMessages.put(new Integer(CARDLIB_ERR_NOT_AVAILABLE),
			"CARDLIB_ERR_NOT_AVAILABLE");
		// The order of these puts does not matter, since the table is only read by key.
		errorMessages.put(new Integer(CARDLIB_ERR_LIB_ALREADY_INIT),
			"CARDLIB_ERR_LIB_ALREADY_INIT");
		errorMessages.put(new Integer(CARDLIB_ERR_LIB_NOT_INIT),
			"CARDLIB_ERR_LIB_NOT_INIT");
		errorMessages.put(new Integer(CARDLIB_ERR_BAD_SOURCE_DATA),
			"CARDLIB_ERR_BAD_SOURCE_DATA");
		errorMessages.put(new Integer(CARDLIB_ERR_BAD_DESTINATION_DATA),
			"CARDLIB_ERR_BAD_DESTINATION_DATA");
		errorMessages
			.put(new Integer(CARDLIB_ERR_DATA_TOO_LONG),
				"CARDLIB_ERR_DATA_TOO_LONG");

		// Errors CT-Interface Functions
		errorMessages.put(
			new Integer(CARDLIB_ERR_INTERF_TERM_ALREADY_OPENED),
			"CARDLIB_ERR_INTERF_TERM_ALREADY_OPENED");
		errorMessages.put(new Integer(CARDLIB_ERR_INTERF_TERM_NOT_OPENED),
			"CARDLIB_ERR_INTERF_TERM_NOT_OPENED");
		errorMessages.put(new Integer(
			CARDLIB_ERR_INTERF_CARD_ALREADY_REQUESTED),
			"CARDLIB_ERR_INTERF_CARD_ALREADY_REQUESTED");
		// This terminal error is registered among the interface entries; Hashtable lookup ignores
		// insertion order, so it still resolves normally for code 368.
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_ICC_NOT_REMOVED),
			"CARDLIB_ERR_TERM_ICC_NOT_REMOVED");
		errorMessages.put(new Integer(CARDLIB_ERR_INTERF_CARD_NOT_REQUESTED),
			"CARDLIB_ERR_INTERF_CARD_NOT_REQUESTED");

		// Errors terminal
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_NOT_EXIST),
			"CARDLIB_ERR_TERM_NOT_EXIST");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_ALREADY_USED),
			"CARDLIB_ERR_TERM_ALREADY_USED");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_USED_MULTIPLE),
			"CARDLIB_ERR_TERM_USED_MULTIPLE");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_ALREADY_CREATED),
			"CARDLIB_ERR_TERM_ALREADY_CREATED");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_NOT_CREATED),
			"CARDLIB_ERR_TERM_NOT_CREATED");

		// These entries and the terminal ones above cover every terminal constant declared in the
		// fields, so each of those codes finds its key.
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_NO_ICC),
			"CARDLIB_ERR_TERM_NO_ICC");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_STATE),
			"CARDLIB_ERR_TERM_STATE");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_COMM_BREAK),
			"CARDLIB_ERR_TERM_COMM_BREAK");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_COMM_CT),
			"CARDLIB_ERR_TERM_COMM_CT");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_COMM_ICC),
			"CARDLIB_ERR_TERM_COMM_ICC");

		errorMessages.put(new Integer(CARDLIB_ERR_TERM_PIN_NOT_IDENT),
			"CARDLIB_ERR_TERM_PIN_NOT_IDENT");
		errorMessages.put(new Integer(CARDLIB_ERR_TERM_PCSC_NOT_SUPP),
			"CARDLIB_ERR_TERM_PCSC_NOT_SUPP");

		// Errors card
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_KEY_NOT_ISO),
			"CARDLIB_ERR_CARD_KEY_NOT_ISO");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_SHORT_ID),
			"CARDLIB_ERR_CARD_INVALID_SHORT_ID");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_RECORD_ID),
			"CARDLIB_ERR_CARD_INVALID_RECORD_ID");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_FILE_STRUCTURE),
			"CARDLIB_ERR_CARD_INVALID_FILE_STRUCTURE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_OFFSET),
			"CARDLIB_ERR_CARD_INVALID_OFFSET");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_AID),
			"CARDLIB_ERR_CARD_INVALID_AID");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_MODIFY_VALUE),
			"CARDLIB_ERR_CARD_INVALID_MODIFY_VALUE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_PIN_LENGTH),
			"CARDLIB_ERR_CARD_PIN_LENGTH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_PUK_LENGTH),
			"CARDLIB_ERR_CARD_PUK_LENGTH");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_KEY_TYPE),
			"CARDLIB_ERR_CARD_KEY_TYPE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_KEY),
			"CARDLIB_ERR_CARD_INVALID_KEY");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_KEY_NUMBER),
			"CARDLIB_ERR_CARD_INVALID_KEY_NUMBER");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_NOT_EXIST),
			"CARDLIB_ERR_CARD_NOT_EXIST");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_ALREADY_USED),
			"CARDLIB_ERR_CARD_ALREADY_USED");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_USED_MULTIPLE),
			"CARDLIB_ERR_CARD_USED_MULTIPLE");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_EXT_AUTH),
			"CARDLIB_ERR_CARD_EXT_AUTH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INT_AUTH),
			"CARDLIB_ERR_CARD_INT_AUTH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_MUT_AUTH),
			"CARDLIB_ERR_CARD_MUT_AUTH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_READ_BINARY),
			"CARDLIB_ERR_CARD_READ_BINARY");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_WRITE_BINARY),
			"CARDLIB_ERR_CARD_WRITE_BINARY");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_UPDATE_BINARY),
			"CARDLIB_ERR_CARD_UPDATE_BINARY");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_SELECT_FILE),
			"CARDLIB_ERR_CARD_SELECT_FILE");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_VERIFY_PIN),
			"CARDLIB_ERR_CARD_VERIFY_PIN");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_CHANGE_PIN),
			"CARDLIB_ERR_CARD_CHANGE_PIN");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_UNBLOCK_PIN),
			"CARDLIB_ERR_CARD_UNBLOCK_PIN");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_COMPUTE_HASH),
			"CARDLIB_ERR_CARD_COMPUTE_HASH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_SET_HASH),
			"CARDLIB_ERR_CARD_SET_HASH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_PUT_HASH),
			"CARDLIB_ERR_CARD_PUT_HASH");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_COMPUTE_SIGNATURE),
			"CARDLIB_ERR_CARD_COMPUTE_SIGNATURE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_VERIFY_SIGNATURE),
			"CARDLIB_ERR_CARD_VERIFY_SIGNATURE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_SET_SECURITY_ENV),
			"CARDLIB_ERR_CARD_SET_SECURITY_ENV");

		// The constructor call breaks across lines here for formatting only; the key is still the
		// boxed value 646 or 647 as declared.
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_READ_PUBLIC_KEY_RECORD),
			"CARDLIB_ERR_CARD_READ_PUBLIC_KEY_RECORD");
		errorMessages.put(new Integer(
			CARDLIB_ERR_CARD_READ_PUBLIC_KEY_SIGNATURE),
			"CARDLIB_ERR_CARD_READ_PUBLIC_KEY_SIGNATURE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_VERIFY_CERTIFICATE),
			"CARDLIB_ERR_CARD_VERIFY_CERTIFICATE");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_VERIFY_BIOMETRIC),
			"CARDLIB_ERR_CARD_VERIFY_BIOMETRIC");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_MF_NOT_SELECTED),
			"CARDLIB_ERR_CARD_MF_NOT_SELECTED");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_INVALID_EF_ID),
			"CARDLIB_ERR_CARD_INVALID_EF_ID");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_FILE_OR_KEY_NOT_FOUND),
			"CARDLIB_ERR_CARD_FILE_OR_KEY_NOT_FOUND");

		errorMessages.put(new Integer(CARDLIB_ERR_CARD_PIN_NOT_FOUND),
			"CARDLIB_ERR_CARD_PIN_NOT_FOUND");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_UNDERFLOW),
			"CARDLIB_ERR_CARD_UNDERFLOW");
		errorMessages.put(new Integer(CARDLIB_ERR_CARD_OVERFLOW),
			"CARDLIB_ERR_CARD_OVERFLOW");

		// Card Class Errors
		errorMessages.put(new Integer(CARDLIB_ERR_WRONG_CARDTYPE_SET),
			"CARDLIB_ERR_WRONG_CARDTYPE_SET");

	}

	/**
	 * @return The only one instance of the CardReaderErrorHandler
	 */
	public static final CardReaderErrorHandler getInstance() {

		// Returns the instance built during class initialization, so the table and the bundle are
		// ready before the first call; the constructor is private, so no second table can exist.
		return cardReaderErrorHandler;
	}

	/**
	 * @param errorcode a driver specific err code
	 * @throws CardReaderException if the error code is different from
	 *         CARDLIB_ERR_NONE (= 0) an exception is thrown
	 */
	public void createException(int errorcode) throws CardReaderException {

		// Any nonzero code, negative or positive, known or unknown, leads to an exception; only 0
		// returns normally.
		if (errorcode != CARDLIB_ERR_NONE) {
			// Both strings start empty, but every path below overwrites message, and error_key
			// takes the table result (possibly null) before the bundle is read.
			String message = "";
			String error_key = "";

			// now search for an error description
			try {
				// Hashtable.get returns null when the code has no entry; for example errorcode 7
				// leaves error_key null.
				error_key = (String) errorMessages.get(new Integer(errorcode));
				// ResourceBundle.getString throws NullPointerException for a null key and
				// MissingResourceException for a key the bundle lacks; both land in the catch,
				// which copies error_key (null or the key name) into message. The bundle was
				// loaded once with the default locale when the singleton was created, so later
				// locale changes do not affect these messages.
				message = resourceBundle.getString(error_key);
			} catch (Exception e) {
				// error description not found
				// the error_key will be used for expansion
				message = error_key;
			}

			// message is null only when the code had no table entry; then errorcode 7 yields the
			// message "UNSPECIFIED_ERROR_CODE_7".
			if (message == null)
				message = "UNSPECIFIED_ERROR_CODE_"
					+ Integer.toString(errorcode);

			// The original code travels with the exception, so callers can branch on
			// getErrorCode(); for -4 the message is the bundle text for
			// CARDLIB_ERR_FILE_NOT_FOUND, or that key itself if the bundle lacks it.
			throw new CardReaderException(message, errorcode);
		}
	}

	/**
	 * Returns the String with the specified id from the resource bundle. If
	 * id is not found, returns the id itself.
	 * 
	 * @param msg
	 *            id of the message
	 * @return Returns the String with the specified id
	 */
	private String getString(String msg) {
		// Uses the same bundle as createException, so a key that is missing there gives the same
		// fallback here: the id itself.
		try {
			// A null msg makes getString throw NullPointerException; the catch then returns msg,
			// so the result is null.
			return resourceBundle.getString(msg);
		}
		catch (Exception e) {
			// fall back to the id
			return msg;
		}
	}

}
