/*
 * J2eeException subtype, so it can also be caught as KipasException or J2eeException; it only
 * forwards its message.
 */
package de.Ixsavio.Exceptions.j2ee.EntityException;

import de.Ixsavio.Exceptions.j2ee.J2eeException;

/**
 * <p>Beschreibung: DataBaseException for Entity Deletions</p>
 */

public class EntityDeleteException extends J2eeException {

  public EntityDeleteException(String msg) {
    super(msg);
	}
}
