/*
 * Counts how many input fields of a named method pass the mandatory check. executeCommand looks up
 * the method's independent field list and its dependency rows through the inherited getInputFields
 * and getDependencies. Independent fields are always checked. A dependency row's input fields are
 * checked only when checkdependentFields accepts that row's source fields. Each field is checked
 * by resolving its registered GUI object by name and handing both to CheckInputFields.checkObject,
 * and the pass counts from both paths are added together.
 */
package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.InputField;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;

import java.util.ArrayList;

public class CmdTypeCheckMandatory extends AbstractCmdTypeCommand 
  implements CmdTypeAccessInterface{
  
  final static String CLASSNAMEVER = "CmdTypeCheckMandatory Ver. 1.0";
  final static String EXC_DEP_INDEP = "DEPENDETFIELdS_AND_DEPENDENTINPUTFIELDS_ARE_INCONSISTENC";
  final static String BOOL_TRUE = "TRUE";

  
  /**
   * Runs the mandatory check for the given method.
   * @param methodname The name of the method.
   * @return The number of fields that passed the check.
   */
  public int executeCommand(String methodname) 
  throws MethodNotFoundException, UnsuportedParameterException
  {
    int calledMethods = 0;
    int result = 0;
    ObjectListIf indepFields = getInputFields(methodname);
    ArrayList dependencies = getDependencies(methodname);
    /* Process independent Fields */
    if (indepFields != null  ) {
      // A non-null but empty field list still counts as found here and adds 0, so no exception
      // follows.
      calledMethods++;
      result += independentCheckMandatory(indepFields);
    }
    if (dependencies != null && dependencies.size() > 0 ) {
      calledMethods++;
      result += dependentCheckMandatory(dependencies);
    }
    
    // Reached only when the field list is null and the dependency list is null or empty; the
    // message is the text METHOD_NOT_FOUND followed by the method name.
    if (calledMethods == 0) {
      String excMethodNotFound = new StringBuffer()
      .append("METHOD_NOT_FOUND ")
      .append(methodname)
      .toString();  
      throw new MethodNotFoundException(excMethodNotFound);
    }
    
    // Example: three independent fields of which two pass, plus one accepted dependency row with
    // four input fields of which one passes, gives 2 + 1 = 3.
    return result;
  }
  
  private int independentCheckMandatory(ObjectListIf indepFields) 
      throws UnsuportedParameterException {
    int mandatory = 0;
    for(int i = 0;i < indepFields.getListSize();i++) {
      if ( checkMandatoryFields((InputField) indepFields.getObjectAtPosition(i))) {
        mandatory++;
      }
    }
    return mandatory;
  }
  
  /**
   * 
   * @param dependencies
   * @return
   * @throws UnsuportedParameterException 
   */
  private int dependentCheckMandatory(ArrayList dependencies) 
      throws UnsuportedParameterException {
    ObjectListIf dependentFields = null;
    ObjectListIf dependentInputFields = null;
    boolean assertion = false;
    int mandatory = 0;
    
    for(int j = 0;j < dependencies.size();j++)
    {
      /* Get dependentFields object from row j ------------------------ */
      dependentFields = ((Dependencies)dependencies.get(j))
                             .getDependentFields();
      /* Get dependentInputFields object from row j -------------------  */
      dependentInputFields = ((Dependencies)dependencies.get(j))
                             .getDependentInputFields();
      /* checkdependentFields ************************** */
      assertion = checkdependentFields(dependentFields);
      // Rows whose source fields fail checkdependentFields add nothing, because their input fields
      // are not checked at all.
      if ( assertion ) {
        for(int i = 0;i < dependentInputFields.getListSize();i++) {
          /* Is field mandatory? */
          if ( checkMandatoryFields((InputField)dependentInputFields.getObjectAtPosition(i)) ) {
            mandatory++;
          }
        }
      }
    }
    return mandatory;
  }
  
  /**
   * 
   * @param inputfield
   * @return
   * @throws UnsuportedParameterException 
   */
  private boolean checkMandatoryFields(InputField inputfield) 
  throws UnsuportedParameterException {
    // The registered object is looked up by the field's name, so field names must match the names
    // the GUI objects were registered under.
    CheckInputFields checkInputField = new CheckInputFields();
    String objectName = inputfield.getName();
    Object object = getRegisteredObjects().getObjectByName(objectName);
    return checkInputField.checkObject(inputfield,object);
  }
  

  /**
   * Returns a string representation.
   * @return The string.
   */
  public String toString() {
    return CLASSNAMEVER;
  }
  
  /**
   * Returns a new CheckInputFields instance.
   * @return The new instance
   */
  public Object clone()
  {
    return new CheckInputFields();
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
      value = true;
      
    }
    return value;
  }
 
  public int hashCode()
  {
    return 0;
  }

}
