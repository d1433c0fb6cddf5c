/*
 * Holds one dependency row: a list of source fields whose state decides whether the row applies,
 * and a list of input fields that the command types act on when it does. The constructor refuses
 * null for either list, so both getters always return non-null lists.
 */
package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;

public class Dependencies {
  
  private static final String PARAMETER_NULL = "ONE_PARAMETER_IS_NULL";
  private ObjectListIf  dependentFields = null;
  private ObjectListIf  dependentInputFields = null;
  
  /**
   * Constructor for dependencies
   * @param dependentfields - The sources of dependencies
   * @param dependentinputfields - The dependent fields
   */
  public Dependencies(ObjectListIf dependentfields,
    ObjectListIf dependentinputfields) 
    throws UnsuportedParameterException
  {
    if ( dependentfields == null || dependentinputfields == null  ){
      throw new UnsuportedParameterException(PARAMETER_NULL);
    } else {
      this.dependentFields = dependentfields;
      this.dependentInputFields = dependentinputfields;
    }
  }

  public ObjectListIf  getDependentFields()
  {
    return dependentFields;
  }
  
  public ObjectListIf  getDependentInputFields()
  {
    return this.dependentInputFields;
  }
  
  public Object clone()
  {
    try {
      // Passes the same two list objects to the new instance; since they are non-null, the checked
      // exception cannot occur here.
      return new Dependencies(dependentFields, dependentInputFields);
    } catch (UnsuportedParameterException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  public int hashCode()
  {
    return 0;
  }

  public boolean equals(Object obj)
  {
    boolean value = false;
    if(obj == null)
    {
      value = false;
    }
    else
    
    {
      // Two rows are equal when both pairs of lists are equal by the lists' own equals.
      value = obj instanceof Dependencies
        && dependentFields.equals(((Dependencies) obj).dependentFields)
        && dependentInputFields.equals(((Dependencies) obj).dependentInputFields);
      
    }
    return value;
  }

  public String toString()
  {
    final String classNameVer = "Dependencies Ver. 1.0";
    return "Dependencies Ver. 1.0";
  }
}
