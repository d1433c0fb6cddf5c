package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Tools.GuiParser.InputField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class controls the assertion of the input fields.
 * We control it (disable/enable) Buttons,Labels,Text,..
 *
 * <P>Description:
 *  This class assert the booleanity value of th input field.
 *
 * <P>
 */
public class AssertInputFields
{

    /**
     * Constant for the Button-ID
     */
    public static final int ID_JBUTTON        = 0;
    /**
     * Constant for the Label-ID
     */
    public static final int ID_JLABEL         = 1;
    /**
     * Constant for the LJTextField-ID
     */
    public static final int ID_JTEXTFIELD     = 2;
    /**
     * Constant for the Jcheckbox-ID
     */
    public static final int ID_JCHECKBOX      = 3;
    /**
     * Constant for the JradioButton-ID
     */
    public static final int ID_JRADIOBUTTON   = 4;
    /**
     * Constant for the JtextArea-ID
     */
    public static final int ID_JTEXTAREA      = 6;
    /**
     * Constant for the JcomboBox-ID
     */
    public static final int ID_JCOMBOBOX      = 7;
    /**
     * Constant for the Jpanel-ID
     */
    public static final int ID_JPANEL         = 8;
    /**
     * Constant for the Jdialog-ID
     */
    public static final int ID_JDIALOG        = 9;
    /**
     * Constant for the JList-ID
     */
    public static final int ID_JLIST          = 10;
    /**
     * Constant for the JPasswordField-ID
     */
    public static final int ID_JPASSWORDFIELD = 11;
    /**
     * Constant for the JFormattedTestField-ID
     */
    public static final int ID_JFORMATTEDTEXTFIELD = 12;

    /**
     * To start the assertion of a inputfield we need a booleansignal.
     * For this we implement this method.
     *
     * @param inputfield InputField set the maxlength,value.
     * @param object Object we assert this type.
     * @return boolean booleanecode of the assertion.
     */
    public boolean checkAssertion(InputField inputfield,Object object)
    {
        // The field's type picks the Swing class the object is cast to. A mismatch throws
        // ClassCastException to the caller.
        String value = inputfield.getValue();
        String checked = inputfield.getChecked();
        int type = inputfield.getType();
        boolean assertion = false;
        String excObjectTypeNotFound = "";
        // Type 5 has no constant, so it falls to default like any unknown value: a message is
        // printed and false is returned.
        switch (type)
        {
            case AssertInputFields.ID_JBUTTON :
                assertion = checkJButton(object, value);
                break;
            case AssertInputFields.ID_JLABEL :
                assertion = checkLabel(object, value);
                break;
            // A formatted text field uses the JTextField checks. The cast works because
            // JFormattedTextField is a subclass of JTextField.
            case AssertInputFields.ID_JFORMATTEDTEXTFIELD :
            case AssertInputFields.ID_JTEXTFIELD :
               	// A numeric value is the expected text length; anything else is the exact expected
               	// text. For example, "5" passes for "hello", "abc" passes only for "abc", and text
               	// "42" with value "42" is tested for length 42.
               	try {
                	assertion = checkTextFieldLength(object, value);
                } catch (NumberFormatException ex) {
                	assertion = checkTextFieldText(object, value);
                }
                break;
            case AssertInputFields.ID_JPANEL :
                assertion = checkPanel(object, value);
                break;
            case AssertInputFields.ID_JCHECKBOX :
                // Check boxes and radio buttons compare against getChecked, not getValue.
                assertion = checkCheckBox(object, checked);
                break;
            case AssertInputFields.ID_JRADIOBUTTON :
                assertion = checkRadioButton(object, checked);
                break;
            case AssertInputFields.ID_JTEXTAREA :
                try
                {
                    assertion = checkTextAreaLength(object, value);
                }
                catch (NumberFormatException ex)
                {
                	assertion = checkTextAreaText(object, value);
                    }
                    break;
            case AssertInputFields.ID_JPASSWORDFIELD :
                try
                {
                    assertion = checkPasswordFieldLength(object, value);
                }
                catch (NumberFormatException ex)
                {
                    assertion = checkPasswordFieldText(object, value);
                }
                break;
            case AssertInputFields.ID_JCOMBOBOX :
                assertion = checkComboBox(object, value);
                break;
            case AssertInputFields.ID_JLIST :
                assertion = checkList(object, value);
                break;
            case AssertInputFields.ID_JDIALOG :
                assertion = checkDialog(object, value);
                break;
            default :
                excObjectTypeNotFound = new StringBuffer().append("OBJECTTYPE_NOT_FOUND! TYPE=").append(inputfield.getType()).toString();
                System.err.println(excObjectTypeNotFound);
                assertion = false;
        }
        // Ergebnis zurückgeben
        return assertion;
    }

    /**
     * To assert of a JcheckBox we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkCheckBox(Object object, String value)
    {
        // Only "true", in any case, means selected is expected. Any other string, including empty,
        // means unselected is expected. A null value throws.
        boolean selected = value.equalsIgnoreCase("TRUE");
        return ((JCheckBox) object).isSelected() == selected;
    }

    /**
     * To assert of a JradioButton we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkRadioButton(Object object, String value)
    {
        boolean selected = value.equalsIgnoreCase("TRUE");
        return ((JRadioButton) object).isSelected() == selected;
    }

    /**
     * To assert of a JtextField we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkTextFieldText(Object object, String value)
    {
        return ((JTextField) object).getText().equals(value);
    }

    /**
     * To assert of a JTextfieldLength we implement this ethod.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkTextFieldLength(Object object, String value)
    {
        int length = 0;
        try
        {
            length = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            // The parse error is passed on so that checkAssertion falls back to comparing the
            // text.
            throw ex;
        }
        return ((JTextField) object).getText().length() == length;
    }

    /**
     * To assert of a JTextArea we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkTextAreaText(Object object, String value)
    {
        return ((JTextArea) object).getText().equals(value);
    }

    /**
     * To assert of a JTextArea we implement this ethod.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkTextAreaLength(Object object, String value)
    {
        int length = 0;
        try
        {
            length = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            throw ex;
        }
        // Length counts every character, including line breaks.
        return ((JTextArea) object).getText().length() == length;
    }

    /**
     * To assert of a Jpanel we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value of this boolean it.
     */
    private boolean checkPanel(Object object, String value)
    {
        // Panels, labels and buttons are compared on their enabled state.
        boolean enabled = value.equalsIgnoreCase("TRUE");
        return ((JPanel) object).isEnabled() == enabled;
    }

    /**
     * To assert of a JLabel we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkLabel(Object object, String value)
    {
        boolean enabled = value.equalsIgnoreCase("TRUE");
        return ((JLabel) object).isEnabled() == enabled;
    }

    /**
     * To assert of a JButton we implement this ethod.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkJButton(Object object, String value)
    {
        boolean enabled = value.equalsIgnoreCase("TRUE");
        return ((JButton) object).isEnabled() == enabled;
    }

    /**
     * To assert of a JDialog we implement this ethod.
     * A dialog is assert by disable/enable the visibility.
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value.
     */
    private boolean checkDialog(Object object, String value)
    {
        // A dialog is compared on its visibility, not its enabled state.
        boolean visible = value.equalsIgnoreCase("TRUE");
        return ((JDialog) object).isVisible() == visible;
    }

   /**
	* To assert of a JPasswordField we implement this method.
	*
	* @param object Object the object we use to assert.
	* @param value String the Value of the inputfield to assert.
	*
	* @return boolean with the assertion-value of this boolean it.
	*/
    private boolean checkPasswordFieldText(Object object, String value)
    {
        // getPassword returns a char array, which is turned into a String for the comparison.
        return new String(((JPasswordField) object).getPassword()).equals(value);
    }

    /**
      * To assert of a JPasswordField we implement this method.
      * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
      *
      * @param object Object the object we use to assert.
      * @param value String the Value of the inputfield to assert.
      *
      * @return boolean with the assertion-value of this boolean it.
      */
    private boolean checkPasswordFieldLength(Object object, String value)
    {
        int length = 0;
        try
        {
            length = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            throw ex;
        }
        // Compares the number of password characters; the content is not read.
        return ((JPasswordField) object).getPassword().length == length;
    }

   /**
	* To assert of a JcomboBox we implement this method.
	* Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
	*
	* @param object Object the object we use to assert.
	* @param value String the Value of the inputfield to assert.
	*
	* @return boolean with the assertion-value of this boolean it.
	*/
    private boolean checkComboBox(Object object, String value)
    {
        int selected = 0;
        try
        {
            selected = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            // A non-numeric value becomes -1, the index of a combo box with nothing selected.
            selected = -1;
        }
        return ((JComboBox) object).getSelectedIndex() == selected;
    }

    /**
     * To assert of a JList we implement this ethod.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     * (JList.getSelectedIndex() == value)
     *
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     *
     * @return boolean with the assertion-value of this boolean it.
     */
    private boolean checkList(Object object, String value)
    {
        int selected = 0;
        try
        {
            selected = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            // A non-numeric value becomes -1, which matches a list with no selection.
            selected = -1;
        }
        return ((JList) object).getSelectedIndex() == selected;
    }

    /**
     * Compares this object to the object passed as a parameter.
     *
     * @return boolean true if the obj argument is not null; false otherwise.
     */
    public boolean equals(Object obj)
    {
        // Any non-null object counts as equal.
        boolean result = true;
        if (obj == null)
        {
            result = false;
        }
        return result;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return Object a clone of this instance.
     */
    public Object clone()
    {
        // The class holds no state, so a new instance serves as a copy.
        return new AssertInputFields();
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return int which represents a hashcode for this object.
     */
    public int hashCode()
    {
        return (int) 0;
    }

    /**
     * Returns a String with name and version of the class.
     *
     * @return String class information contains the name and version.
     */
    public String toString()
    {
        String classNameVer = "AbstractCmdTypeCommand Ver. 1.0";
        return classNameVer;
    }
}
