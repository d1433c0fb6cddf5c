/*
 * KipasException subtype declared by the reload, setPkey and search methods of DbNavIf.
 */
package de.Ixsavio.Exceptions;

public class UnsuportedParameterException extends KipasException
{
    public UnsuportedParameterException(String msg)
    {
        super(msg);
    }
}
