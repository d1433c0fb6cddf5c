/*
 * Holds one list entry: an object, its name and a mandatory flag, all changeable after creation.
 */
package de.Ixsavio.Tools.ObjectList;

class ObjectName
{
	private Object myObject= null;
	private String myName= null;
	private boolean mandatory= false;

	public ObjectName(Object object, String name, boolean mandatory)
  {
		myObject= object;
		myName= name;
		this.mandatory= mandatory;
	}

	public void setName(String name)
            {
		myName= name;
	}

	public void setObject(Object object)
            {
		myObject= object;
	}

	public void setMandatory(boolean mandatory)
            {
		this.mandatory= mandatory;
	}

	/**
	 * Replaces the stored object and returns the one it held before, in a single step.
	 */
	public Object exchangeObject(Object object)
            {
  	Object dummy= myObject;
		myObject= object;
		return dummy;
	}

	public String getName() {
		return myName;
	}

  public Object getObject() {
		return myObject;
	}

	public boolean isMandatory() {
		return mandatory;
	}


}
