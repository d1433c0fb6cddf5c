/*
 * Naming-layer exception that passes a message, a numeric id, or both unchanged to the matching
 * KipasException constructor.
 */
package de.Ixsavio.j2ee.Exceptions.naming;

import de.Ixsavio.Exceptions.KipasException;

public class KipasNamingException
  extends KipasException
{
  public KipasNamingException (String msg)
  {
    super(msg);
  }

  public KipasNamingException(String msg, int id)
  {
    super(msg, id);
  }

  public KipasNamingException (int id)
  {
    super(id);
  }
}
