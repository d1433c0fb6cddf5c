package de.garnetec.Devices.Chipcard.Exception;

/**
 * Thrown when the data of a card file or a download block do not match the
 * structure defined by Annex 1B (wrong size, unknown SID/TREP, truncated data).
 * The message is a text key, e.g. "DATASIZE_MISMATCH" or "PARSING_ERROR_DL".
 */
public class ParsingException extends Exception {

	/**
	 * @param message text key of the parsing error
	 */
	public ParsingException(String message) {
		super(message);
	}

}
