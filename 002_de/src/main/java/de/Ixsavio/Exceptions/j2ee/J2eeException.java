/*
 * KipasException subtype that every exception in the EntityException package extends.
 */
package de.Ixsavio.Exceptions.j2ee;

import de.Ixsavio.Exceptions.KipasException;

public class J2eeException extends KipasException {

  public J2eeException(String msg) {
    super(msg);
  }

}
