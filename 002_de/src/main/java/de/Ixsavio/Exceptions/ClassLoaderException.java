/*
 * KipasException subtype that only passes its message to the parent.
 */
package de.Ixsavio.Exceptions;

public class ClassLoaderException extends KipasException {

  public ClassLoaderException (String msg){
    super(msg);
  }
}
