/*
 * Enables or disables the registered GUI components that belong to a named method and colours
 * their backgrounds to match. executeCommand uses the same lookup as the other command types.
 * Independent fields are switched by their own enabled text, and each dependency row switches all
 * of its input fields on or off according to checkdependentFields on its source fields. Every
 * switch goes through enableDisableComponent, which reads the three colour fields, so the colour
 * setters must run before executeCommand for them to take effect.
 */
package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.InputField;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class CmdTypeEnableDisable extends AbstractCmdTypeCommand implements
    CmdTypeAccessInterface {

  final static String EXC_DEP_INDEP = "DEPENDETFIELdS_AND_DEPENDENTINPUTFIELDS_ARE_INCONSISTENC";

  final static String BOOL_TRUE = "TRUE";

  /**
   * All three colours start as light gray until the setters are called.
   */
  private Color defBgColor = Color.lightGray;
  private Color mandBgColor = Color.lightGray;
  private Color fieldBgColor = Color.lightGray;

  /**
   * Sets the default background color; null selects light gray.
   * @param bgcolor
   */
  public void setDefBgColor(Color bgcolor) {
    if (bgcolor != null) {
      defBgColor = bgcolor;
    } else {
      defBgColor = Color.LIGHT_GRAY;
    }
  }

  /**
   * Sets the background color of mandatory fields; null selects the default.
   * @param bgcolor
   */
  public void setMandBgColor(Color bgcolor) {
    // Null copies defBgColor as it is at this moment, so call setDefBgColor first; a later change
    // to the default does not reach this colour.
    if (bgcolor != null) {
      mandBgColor = bgcolor;
    } else {
      mandBgColor = defBgColor;
    }
  }

  /**
   * Sets the background color of enabled fields; null selects the default.
   * @param bgcolor
   */
  public void setFieldBgColor(Color bgcolor) {
    // Same fallback rule as in setMandBgColor.
    if (bgcolor != null) {
      fieldBgColor = bgcolor;
    } else {
      fieldBgColor = defBgColor;
    }
  }

  /**
   * @param methodname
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
      result += independentEnableDisable(indepFields);
    }
    if (dependencies != null && dependencies.size() > 0) {
      calledMethods++;
      result += dependentEnableDisable(dependencies);
    }

    if (calledMethods == 0) {
      String excMethodNotFound = new StringBuffer().append(
          "METHOD_NOT_FOUND ").append(methodname).toString();
      throw new MethodNotFoundException(excMethodNotFound);
    }

    // Both helpers return 0, so a successful call always yields 0; only the exception signals a
    // missing method.
    return result;

  }

  private int independentEnableDisable(ObjectListIf inputfields)
      throws UnsuportedParameterException {
    boolean enabled = false;
    for (int i = 0; i < inputfields.getListSize(); i++) {

      // Compared case-insensitively, so "true" or "True" enables and any other text disables; a
      // null enabled value would throw NullPointerException.
      if ( ((InputField)inputfields.getObjectAtPosition(i)).getEnabled().toUpperCase().equals(
          BOOL_TRUE) ) {

        enabled = true;
      } else {
        enabled = false;
      }
      enableDisableComponent((InputField) inputfields.getObjectAtPosition(i),
          enabled);
    }
    return 0;
  }

  private int dependentEnableDisable(ArrayList dependencies)
      throws UnsuportedParameterException {
    StringBuffer excClassCast = 
      new StringBuffer("ClassCastException "); 
    boolean enabled = false;
    ObjectListIf dependentFields = null;
    ObjectListIf dependentInputFields = null;
    for (int j = 0; j < dependencies.size(); j++) {
      /* Get dependentFields object from row j ------------------------ */
      dependentFields = ((Dependencies) dependencies.get(j))
          .getDependentFields();
      /* Get dependentInputFields object from row j ------------------- */
      dependentInputFields = ((Dependencies) dependencies.get(j))
          .getDependentInputFields();
      /* checkdependentFields ************************** */
      enabled = checkdependentFields(dependentFields);
      // Input fields of a row are processed whether or not the row is accepted: accepted rows
      // enable them, and rejected rows disable them.
      for (int i = 0; i < dependentInputFields.getListSize(); i++) {
        /* Enable or disable element depending on the dependency ------------ */
        try {
          enableDisableComponent(
              (InputField) dependentInputFields.getObjectAtPosition(i), enabled);
        } catch (ClassCastException ex) {
          // The buffer is shared across the whole call, so names accumulate: failures on fields a
          // and then b print ClassCastException a and then ClassCastException ab.
          excClassCast = excClassCast.append(((InputField) dependentInputFields.getObjectAtPosition(i)).getName());
          System.out.println(excClassCast);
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
  private void enableDisableComponent(InputField inputfield, boolean enabled)
      throws UnsuportedParameterException {
    Color bgColor = null;
    /* Find field and disable it... maybe later... greyout ----------- */
    Component comp = (Component) getRegisteredObjects().getObjectByName(
        inputfield.getName());
    /* Set background color */
    bgColor = comp.getParent().getBackground();
    // Disabled components take their parent's background and so blend into it. Enabled ones get
    // mandBgColor when the registered object list reports isMandatory, else fieldBgColor. The
    // component must have a parent, otherwise getParent() returns null and the call fails.
    if ( enabled ) {
      if ( this.getRegisteredObjects().isMandatory() ) {
         bgColor = mandBgColor;
      } else {
        bgColor = fieldBgColor;
      }
    }
    /* ------------------------------------------ */
    if (! (comp instanceof JButton)
        && !(comp instanceof JCheckBox)
        && !(comp instanceof JRadioButton)) {
      // Buttons, check boxes and radio buttons keep their own background.
      comp.setBackground(bgColor);
    }
    /* ------------------------------------------ */
    if (comp instanceof JTextComponent) {
      ((JTextComponent) comp).setEditable(enabled);
    }
    // Text components have already been made editable or read-only before being enabled or
    // disabled here.
    comp.setEnabled(enabled);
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
    final String classNameVer = "CmdTypeEnableDisable Ver. 1.0";
    return "CmdTypeEnableDisable Ver. 1.0";
  }

}
