package de.Ixsavio.Exceptions.j2ee.EntityException;

import de.Ixsavio.Exceptions.j2ee.J2eeException;

/**
 * <p>Beschreibung: General Exception for not found </p>
 */


public class EntityNotFoundException extends J2eeException{
  /**
   * Extends J2eeException, so catching J2eeException or KipasException catches it.
   */
  public EntityNotFoundException(String msg){
     super(msg);
  }
}
