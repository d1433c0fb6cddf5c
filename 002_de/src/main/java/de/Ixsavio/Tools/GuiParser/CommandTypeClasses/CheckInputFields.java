package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Tools.GuiParser.InputField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class checks the inputfield
 *
 * <P>Description:
 * Class CheckInputFields check the inputfield if or not there is filled with some value.
 */
public class CheckInputFields {

	/**
	Statement ID <B>CLASSNAMEVER</B> for version information.
	*/
	public static final String CLASSNAMEVER="CheckInputFields Version 1.0";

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
     * @param inputfield InputField which
     * @param object Object
     * @return boolean if false the input field is set off.
     * <B>If true</B> the input field is set <B>on</B>
     */
    public final boolean checkObject(InputField  inputfield,Object object){
        // Each check tests for the empty state, and the result is negated, so true means the field
        // holds input. For example, a text field holding "abc" has length 3, not 0, so the check
        // is false and value becomes true.
        boolean value = false;
        switch (inputfield.getType())
        {
            case CheckInputFields.ID_JTEXTFIELD :
                value = !this.checkTextFieldLength(object, "0");
                break;
            case CheckInputFields.ID_JCHECKBOX :
                // An empty value means unselected is expected, so the negation gives true only
                // when the box is selected.
                value = !this.checkCheckBox(object, "");
                break;
            case CheckInputFields.ID_JRADIOBUTTON :
                value = !this.checkRadioButton(object, "");
                break;
            case CheckInputFields.ID_JTEXTAREA :
                value = !this.checkTextAreaLength(object, "0");
                break;
            case CheckInputFields.ID_JPASSWORDFIELD :
                value = !this.checkPasswordFieldLength(object, "0");
                break;
            // Unlike AssertInputFields, formatted text fields have their own branch and are cast
            // to JFormattedTextField.
            case CheckInputFields.ID_JFORMATTEDTEXTFIELD :
                value = !this.getFormattedTextFieldLength(object, "0");
                break;
            case CheckInputFields.ID_JCOMBOBOX :
                // "-1" is the no-selection index, so any selected entry yields true.
                value = !this.checkComboBox(object, "-1");
                break;
            case CheckInputFields.ID_JLIST :
                value = !this.checkList(object, "-1");
                break;
            // Buttons, labels, panels, dialogs and unknown types print a message and report false.
            default :
                String excObjectTypeNotFound = new StringBuffer().append("OBJECTTYPE_NOT_FOUND! TYPE=").append(inputfield.getType()).toString();
                System.err.println(excObjectTypeNotFound);
        }
        // Ergebnis zurückgeben
        return value;
    }

    /**
     * To assert of a JcheckBox we implement this ethod.
     * @param object Object the object
     * @param value String the value
     * @return boolean with the assertion-value.
     */
    private boolean checkCheckBox(Object object, String value)
    {
        boolean selected = value.equalsIgnoreCase("TRUE");
        return ((JCheckBox) object).isSelected() == selected;
    }

    /**
     * To assert of a JradioButton we implement this ethod.
     * @param object Object the object
     * @param value String the value
     * @return boolean with the assertion-value.
     */
    private boolean checkRadioButton(Object object, String value)
    {
        boolean selected = value.equalsIgnoreCase("TRUE");
        return ((JRadioButton) object).isSelected() == selected;
    }

   /**
    * To assert of a JTextfieldLength we implement this ethod.
	* Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
    * @param object Object the object we use to assert.
    * @param value String the Value of the inputfield to assert.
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
            // A length can never be -1, so a non-numeric value always makes this check false.
            length = -1;
        }
        return ((JTextField) object).getText().length() == length;
    }

    /**
     * To assert of a JFormattedTextField length we implement this ethod.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     * @return boolean with the assertion-value.
     */
     private boolean getFormattedTextFieldLength(Object object, String value)
     {
         int length = 0;
         try
         {
             length = Integer.parseInt(value);
         }
         catch (NumberFormatException ex)
         {
             length = -1;
         }
         return ((JFormattedTextField) object).getText().length() == length;
     }

    /**
     * To assert of a JTextArea we implement this ethod.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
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
            length = -1;
        }
        return ((JTextArea) object).getText().length() == length;
    }

    /**
     * To assert of a JPasswordField we implement this method.
     * Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
     * @param object Object the object we use to assert.
     * @param value String the Value of the inputfield to assert.
     * @return boolean with the assertion-value of this boolean.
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
            length = -1;
        }
        return ((JPasswordField) object).getPassword().length == length;
    }

   /**
    * To assert of a JcomboBox we implement this method.
	* Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
    *
	* @param object Object the object we use to assert.
	* @param value String the Value of the inputfield to assert.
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
            selected = -1;
        }
        // Any index other than the parsed value, including -1 when nothing is selected, gives
        // false.
        return ((JComboBox) object).getSelectedIndex() == selected;
    }

   /**
    * To assert of a JList we implement this ethod.
   	* Here we have to parse the String before with Integer.parseInt to retrieve the "interpret.value of the String".
    *
	* @param object Object the object we use to assert.
	* @param value String the Value of the inputfield to assert.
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
            selected = -1;
        }
        return ((JList) object).getSelectedIndex() == selected;
    }


	/**
		Returns a String with name and version of the class.

		@return String class information contains name and version.
	*/
	public final String toString() {
		// CLASSNAMEVER is static; it is only reached here through this.
		return this.CLASSNAMEVER;
	}
	/**
	Clones the Object and returns it.

		@return Object the cloned instance.
	*/
	public final Object clone() {
		return new CheckInputFields();
	}

	/**
	Compares the object reference passed to it for equality
	with the current <code>Object</code>.

	@param obj the other object against which to test this
	<code>Object</code> for equality
	@return a boolean true if the check-object is not null,
	otherwise <code>false</code>
	*/
	public final boolean equals(Object obj) {
		// Any non-null object counts as equal, which matches the constant hashCode.
		boolean value=false;

    if(obj == null) {
      value = false;
    } else {
      value = true;
    }

		return value;
	}
	/**
	Returns a hash code value for that object.

		@return int returns a hash code value for that object.
	*/
	public final int hashCode(){
		return (int)0;
	}

}
