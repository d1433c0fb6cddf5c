package de.Ixsavio.Exceptions.j2ee;

/**
 * <p>Beschreibung: General Exception for missing mandatory fields</p>
 */

public class MissingMandatoryFieldsException extends Exception {

	/**
	 * Derived from Exception, not KipasException, so it is caught separately.
	 */
	public MissingMandatoryFieldsException (String msg){
    super (msg);
	}
}
