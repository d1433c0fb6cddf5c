/*
 * Keeps an ordered list of entries, each pairing an object with a name and a mandatory flag.
 * Entries can be added, read and removed at the start, the end, a position or by name. Adds check
 * for a non-null object and a non-empty name, but two entries may share the same name. Most calls
 * store the entry they touched in lastObject, removals set it to null, and isMandatory reports the
 * flag of that stored entry. This makes isMandatory depend on the order of the calls before it.
 */
package de.Ixsavio.Tools.ObjectList;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class ObjectList implements ObjectListIf
{
	/**
	 * Holds only ObjectName entries; every read casts to that type.
	 */
	private LinkedList objectList= new LinkedList();
  /**
   * Holds the entry most recently added, read or looked up. It is null at the start and after any
   * removal, and isMandatory reads it.
   */
  private ObjectName lastObject = null;

	public ObjectList() {
		resetList();
	}
	/**
	 * Adds the first entry as not mandatory; a null object or a null or empty name throws before
	 * anything is added.
	 */
	public ObjectList(Object object, String name) throws UnsuportedParameterException{
		resetList();
		checkParameter(object, name);
    ObjectName dummy = new ObjectName(object, name, false);
    lastObject = dummy;
		objectList.add(dummy);
	}

	public ObjectList(Object object, String name, boolean mandatory)
                    throws UnsuportedParameterException{
		resetList();
		checkParameter(object, name);
		objectList.add(new ObjectName(object, name, mandatory));
	}

  public void resetList() {
    objectList.clear();
  }

	private void checkParameter(Object object, String name)
                              throws UnsuportedParameterException{
		checkParameter(object);
		checkParameter(name);
	}

	private void checkParameter(Object object) throws UnsuportedParameterException{
		if (object == null)
			throw new UnsuportedParameterException("Fehlerhafter Parameter Objekt!");
	}

	private void checkParameter(String name)
                        throws UnsuportedParameterException{
		if ((name == null) || (name.equals("")))
			throw new UnsuportedParameterException("Fehlerhafter Parameter Name!");
	}

	/**
	 * Scans from the front with equals and stops at the first match, so with duplicate names the
	 * lowest index wins; for example, looking up "a" in [a, b, a] returns 0. A miss sets
	 * lastObject to null and throws NoSuchElementException with the name appended to its text.
	 */
	private int findElementByName(String name)
                               throws NoSuchElementException{
		int i= 0;
		ObjectName dummy= null;
		while ((i < objectList.size()) && (dummy == null)) {
			if (((ObjectName) objectList.get(i)).getName().equals(name)) {
				dummy= (ObjectName) objectList.get(i);
			} else {
				i++;
			}
		}
    lastObject = dummy;
		if (dummy == null) {
			throw new NoSuchElementException("Kein Element gefunden!"+name);
		}
		return i;
	}


	public void addObjectAtStart(Object object, String name)
                               throws UnsuportedParameterException{
    ObjectName dummy = null;
		checkParameter(object, name);
    dummy = new ObjectName(object, name, false);
    lastObject = dummy;
		objectList.addFirst(dummy);
	}

	public void addObjectAtEnd(Object object, String name)
                             throws UnsuportedParameterException {
    ObjectName dummy = null;
		checkParameter(object, name);
    dummy = new ObjectName(object, name, false);
    lastObject = dummy;
    objectList.addLast(dummy);
	}

  public void addObjectAtPosition(Object object, String name, int pos)
                                   throws UnsuportedParameterException{
    checkParameter(object, name);
    ObjectName dummy = new ObjectName(object, name, false);
    lastObject = dummy;
    // A position past the end is clamped so the entry is appended; for example, with size 3 and
    // pos 7 it goes to index 3. A negative position is not clamped, and the list's add then throws
    // IndexOutOfBoundsException.
    if (pos > objectList.size()) {
      pos = objectList.size();
    }
    objectList.add(pos, dummy);
  }

	public void addObjectAtStart(Object object, String name, boolean mandatory)
                               throws UnsuportedParameterException{
    ObjectName dummy = null;
		checkParameter(object, name);
    dummy = new ObjectName(object, name, mandatory);
    lastObject = dummy;
		objectList.addFirst(dummy);
	}

	public void addObjectAtEnd(Object object, String name, boolean mandatory)
			throws UnsuportedParameterException {
    ObjectName dummy = null;
		checkParameter(object, name);
    dummy = new ObjectName(object, name, mandatory);
    lastObject = dummy;
		objectList.addLast(dummy);
	}

  public void addObjectAtPosition(Object object, String name, boolean mandatory, int pos)
                                   throws UnsuportedParameterException{
    checkParameter(object, name);
    ObjectName dummy = new ObjectName(object, name, mandatory);
    lastObject = dummy;
    if (pos > objectList.size()) {
      pos = objectList.size();
    }
    objectList.add(pos, dummy);
  }

	/**
	 * lastObject is cleared before the removal, so even a call on an empty list that throws
	 * NoSuchElementException still clears it.
	 */
	public Object removeObjectAtStart() throws NoSuchElementException {
    lastObject = null;
		return ((ObjectName) objectList.removeFirst()).getObject();
	}

	public Object removeObjectAtEnd() throws NoSuchElementException{
    lastObject = null;
		return ((ObjectName) objectList.removeLast()).getObject();
	}

  /**
   * An index outside 0 to size minus 1 makes the list throw IndexOutOfBoundsException.
   */
  public Object removeObjectAtPosition(int pos) {
    lastObject = null;
    return ((ObjectName) objectList.remove(pos)).getObject();
  }

	public Object removeObjectByName(String name)
                                  throws UnsuportedParameterException,
                                         NoSuchElementException{
		int i= 0;
		ObjectName dummy= null;
		checkParameter(name);
		// With duplicate names only the first matching entry is removed.
		i= findElementByName(name);
		dummy= (ObjectName) objectList.remove(i);
    lastObject = null;
		return dummy.getObject();
	}

	/**
	 * Throws NoSuchElementException when the list is empty and then leaves lastObject unchanged.
	 */
	public Object getObjectAtStart() throws NoSuchElementException {
		ObjectName dummy= (ObjectName) objectList.getFirst();
    lastObject=dummy;

		return dummy.getObject();
	}

	public Object getObjectAtEnd() throws NoSuchElementException{
		ObjectName dummy=(ObjectName) objectList.getLast();
    lastObject=dummy;

		return dummy.getObject();
	}

	/**
	 * A missing name throws the unchecked NoSuchElementException from findElementByName, which
	 * this signature does not declare.
	 */
	public Object getObjectByName(String name)
                               throws UnsuportedParameterException{
		int i= 0;
		checkParameter(name);
		i= findElementByName(name);
    lastObject=(ObjectName) objectList.get(i);
		return lastObject.getObject();
  }

  public Object getObjectAtPosition(int pos)
                                    throws IndexOutOfBoundsException {

    lastObject=(ObjectName) objectList.get(pos);
    return lastObject.getObject();
  }

	public String getNameAtStart() throws NoSuchElementException {
    lastObject= (ObjectName) objectList.getFirst();
    return lastObject.getName();
	}

  public int getListSize(){
    return objectList.size();
  }

	public String getNameAtEnd() throws NoSuchElementException {
    ObjectName dummy=(ObjectName) objectList.getLast();
    lastObject=dummy;
		return dummy.getName();
	}

	public String getNameAtPosition(int pos)
                                  throws NoSuchElementException,
                                  IndexOutOfBoundsException {

    ObjectName dummy=(ObjectName) objectList.get(pos);
    lastObject=dummy;
    return dummy.getName();
	}

	public int getPositionByName(String name)
                               throws UnsuportedParameterException,
                                      NoSuchElementException{
		int i= 0;
		checkParameter(name);
		i= findElementByName(name);
    lastObject=(ObjectName) objectList.get(i);
		return i;
  }

  /**
   * Returns false when no entry has been touched since the last removal; otherwise it reports that
   * entry's flag, not a flag for the whole list.
   */
  public boolean isMandatory() {
    if (lastObject == null)
      return false;
    else
      return lastObject.isMandatory();
  }

}
