/*
 * Declares a named, ordered list of objects that is reached by start, end, position or name, and
 * that reports whether the entry last used is mandatory.
 */
package de.Ixsavio.Tools.ObjectList;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.util.NoSuchElementException;

public interface ObjectListIf {

  public void addObjectAtStart(Object object, String name)
                                throws UnsuportedParameterException;
  public void addObjectAtEnd(Object object, String name)
      throws UnsuportedParameterException;
  /**
   * In ObjectList a position beyond the end appends the entry instead of failing.
   */
  public void addObjectAtPosition(Object object, String name, int pos)
                                   throws UnsuportedParameterException;

  public Object removeObjectAtStart() throws NoSuchElementException;
  public Object removeObjectAtEnd() throws NoSuchElementException;
  /**
   * Declares no checked exception; an invalid position fails with an unchecked exception from the
   * list.
   */
  public Object removeObjectAtPosition(int pos);
  public Object removeObjectByName(String name)
                                   throws UnsuportedParameterException,
                                          NoSuchElementException;
  public Object getObjectAtStart() throws NoSuchElementException;
  public Object getObjectAtEnd() throws NoSuchElementException;
  public Object getObjectByName(String name)
                            throws UnsuportedParameterException;
  public Object getObjectAtPosition(int pos)
                                    throws IndexOutOfBoundsException;
  public String getNameAtStart() throws NoSuchElementException;
  public int getListSize();
  public String getNameAtEnd() throws NoSuchElementException;
  public String getNameAtPosition(int pos)
                                   throws NoSuchElementException,
                                          IndexOutOfBoundsException;
  public int getPositionByName(String name)
                                throws UnsuportedParameterException,
                                       NoSuchElementException;
  /**
   * Takes no argument; in ObjectList it answers for whichever entry the previous add, get or
   * lookup touched.
   */
  public boolean isMandatory();

  public void resetList();
}
