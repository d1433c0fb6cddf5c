/*
 * Writes configured values into the registered GUI components of a named method. executeCommand
 * looks up the method's independent fields and dependency rows as the other command types do.
 * Every independent field is written, while a dependency row's input fields are written only when
 * checkdependentFields accepts its source fields. setInputFieldValue resolves the component by the
 * field's name and can pass the value through the TranslateTextIf set on this instance. It then
 * hands the component, field type and value to SetGetValue.setValueData.
 */
package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Gui.SetGetValue;
import de.Ixsavio.Tools.GuiParser.InputField;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Component;
import java.util.ArrayList;

public class CmdTypeSetData extends AbstractCmdTypeCommand {

  final static String EXC_DEP_INDEP = "DEPENDETFIELdS_AND_DEPENDENTINPUTFIELDS_ARE_INCONSISTENC";

  final static String BOOL_TRUE = "TRUE";

  /**
   * Null means no translation, so values are written as given.
   */
  private TranslateTextIf translation = null;

  /**
   * Leaves translation null; setTranslation can supply or replace it later.
   */
  public CmdTypeSetData() {
  }
  
  /**
   * 
   * @param trans
   */
  public CmdTypeSetData(TranslateTextIf trans) {
    this.translation = trans;
  }
  
  public void setTranslation(TranslateTextIf trans) {
    // Passing null turns translation off for later calls.
    this.translation = trans;
  }

  /**
   * 
   * @param methodname
   * @return
   * @throws MethodNotFoundException
   * @throws UnsuportedParameterException
   */
  public int executeCommand(String methodname) throws MethodNotFoundException,
       UnsuportedParameterException {
    int calledMethods = 0;
    int result = 0;
    ObjectListIf indepFields = getInputFields(methodname);
    ArrayList dependencies = getDependencies(methodname);
    /* Process independent Fields */
    if (indepFields != null) {
      calledMethods++;
      result += independentSetData(indepFields);
    }
    if (dependencies != null && dependencies.size() > 0) {
      calledMethods++;
      result += dependentSetData(dependencies);
    }

    if (calledMethods == 0) {
      String excMethodNotFound = new StringBuffer().append(
          "METHOD_NOT_FOUND ").append(methodname).toString();
      throw new MethodNotFoundException(excMethodNotFound);
    }

    // Both helpers return 0, so the result is 0 on success; only the exception reports a method
    // with neither fields nor dependency rows.
    return result;

  }

  /**
   * 
   * @param inputfields
   * @return
   * @throws UnsuportedParameterException
   */
  private int independentSetData(ObjectListIf inputfields)
      throws UnsuportedParameterException {
    boolean enabled = false;
    for (int i = 0; i < inputfields.getListSize(); i++) {

      // A null enabled text on any field would throw NullPointerException before that field's
      // value is written.
      if ( ((InputField)inputfields.getObjectAtPosition(i)).getEnabled().toUpperCase().equals(
          BOOL_TRUE) ) {

        enabled = true;
      } else {
        enabled = false;
      }
      setInputFieldValue((InputField) inputfields.getObjectAtPosition(i)
          );
    }
    return 0;
  }

  /**
   * 
   * @param dependencies
   * @return
   * @throws UnsuportedParameterException
   */
  private int dependentSetData(ArrayList dependencies)
      throws UnsuportedParameterException {
    ObjectListIf dependentFields = null;
    ObjectListIf dependentInputFields = null;
    for (int j = 0; j < dependencies.size(); j++) {
      /* Get dependentFields object from row j ------------------------ */
      dependentFields = ((Dependencies) dependencies.get(j))
          .getDependentFields();
      /* Get dependentInputFields object from row j -------------------  */
      dependentInputFields = ((Dependencies) dependencies.get(j))
          .getDependentInputFields();
      /* checkdependentFields ************************** */
      if (checkdependentFields(dependentFields)) {
        // Rows rejected by checkdependentFields leave their components unchanged.
        for (int i = 0; i < dependentInputFields.getListSize(); i++) {
          /* Set value of element in case of dependency ------------ */
          setInputFieldValue((InputField) dependentInputFields
              .getObjectAtPosition(i));
        }
      }
    }
    return 0;
  }

  /**
   * 
   * @param inputfield
   * @throws UnsuportedParameterException
   */
  private void setInputFieldValue(
      InputField inputfield) throws UnsuportedParameterException {
    // The registered object must be a Component, since the lookup result is cast to it.
    Component setObject = null;
    String value = "";
    SetGetValue setGetValue = new SetGetValue();
    /* Find field ------------------------------------------- */
    setObject = (Component) getRegisteredObjects().getObjectByName(inputfield.getName());
    /* Translate Text --------------------------------------------- */
    value = inputfield.getValue();
    // Null or blank values, or a missing translator, skip translation; for example, the value "  "
    // is written as it is.
    if(value != null && !value.trim().equals("") && translation != null) {
      // If getElementText throws, the untranslated value is kept and a message is printed, so one
      // missing translation does not stop the remaining fields.
      try {
        value = this.translation.getElementText(value);
      } catch (Exception ex1) {
        /** @todo Logging einfügen */
        String noTranslationFound = "Could not translate string";
        System.out.println("Could not translate string");
      }
    }
    /* Set data in Field ------------------------------------------- */
    setGetValue.setValueData(
        setObject, inputfield.getType(), value,false);
  }

  public Object clone()
  {
    return new CheckInputFields();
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
      value = true;
      
    }
    return value;
  }
  
  public String toString()
  {
    final String classNameVer = "CmdTypeSetData Ver. 1.0";
    return "CmdTypeSetData Ver. 1.0";
  }

}
