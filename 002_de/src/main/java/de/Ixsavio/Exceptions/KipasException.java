/*
 * Base checked exception extended by several exceptions here. The integer id taken by two
 * constructors is not kept.
 */
package de.Ixsavio.Exceptions;

public class KipasException extends Exception {

  //+++  Constructor
    public KipasException(String msg) {
      super(msg);
    }

    //+++  Constructor
    public KipasException(String msg,int id) {
      super(msg);
    }
    /**
     * This constructor always leaves the message empty.
     */
    public KipasException(int id) {
      super("");
    }



}
