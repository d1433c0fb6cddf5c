package de.Ixsavio.Exceptions.j2ee.EntityException;

import de.Ixsavio.Exceptions.j2ee.J2eeException;

/**
 * <p>Beschreibung: General Exception for multiple entries of an item</p>
 */

public class MultipleEntityException extends J2eeException {
	/**
	 * Extends J2eeException, so catching J2eeException or KipasException catches it.
	 */
	public MultipleEntityException(String msg) {
		super(msg);
	}
}
