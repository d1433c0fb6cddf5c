/*
 * J2eeException subtype, so it can also be caught as KipasException; it only forwards its message
 * to the parent.
 */
package de.Ixsavio.Exceptions.j2ee.EntityException;

import de.Ixsavio.Exceptions.j2ee.J2eeException;

/**
 * <p>Beschreibung: DataBaseException for Entity Creation</p>
 */

public class EntityCreateException extends J2eeException {
	public EntityCreateException(String msg) {
		super(msg);
	}

}
