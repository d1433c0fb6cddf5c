/*
 * KipasException subtype that carries only a message and adds no behaviour.
 */
package de.Ixsavio.Exceptions;

public class NothingToDoException extends KipasException
{
    public NothingToDoException(String msg)
    {
        super(msg);
    }
}
