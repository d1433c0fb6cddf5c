/*
 * Unchecked exception with a message, so methods can throw it without declaring it.
 */
package de.Ixsavio.Exceptions;

public class NotImplemented extends RuntimeException {

  public NotImplemented(String msg) {
    super(msg);
  }
}
