/*
 * KipasException subtype with a message; the DbNavIf navigation methods declare it.
 */
package de.Ixsavio.Exceptions;

public class KipasNoMoredataFound extends KipasException
{

    //+++  Constructor
    public KipasNoMoredataFound(String msg)
    {
        super(msg);
    }
}
