/*
 * KipasException subtype that carries only a message and adds no behaviour.
 */
package de.Ixsavio.Exceptions;

public class PropertyNotFoundException extends KipasException
{
    public PropertyNotFoundException(String msg)
    {
        super(msg);
    }
}
