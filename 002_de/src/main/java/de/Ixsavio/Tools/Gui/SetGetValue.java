/*
 * Reads and writes the state of Swing components as strings, choosing the component kind by a type
 * id. setValueData casts the object to the kind named by the id, passes it to a private setter,
 * and prints and swallows any exception. getValueData uses matching getters and lets a wrong cast
 * propagate to the caller. Check boxes and radio buttons map to "true"/"false", and combo boxes
 * and lists map to a selected index or, for combo boxes, to item text. An id with no case sets
 * nothing and reads as the empty string.
 */
package de.Ixsavio.Tools.Gui;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Titel: SetGetValue</p>
 * <p>Beschreibung: Setzt und liest Werte von Swing-Komponenten als String</p>
 */

public class SetGetValue {

  /**
   * Switch keys for both dispatchers; the value 5 is not assigned to any id.
   */
  public static final int ID_JBUTTON = 0;
  public static final int ID_JLABEL = 1;
  public static final int ID_JTEXTFIELD = 2;
  public static final int ID_JCHECKBOX = 3;
  public static final int ID_JRADIOBUTTON = 4;
  public static final int ID_JTEXTAREA = 6;
  public static final int ID_JCOMBOBOX = 7;
  public static final int ID_JPANEL = 8;
  public static final int ID_JDIALOG = 9;
  public static final int ID_JLIST = 10;
  public static final int ID_JPASSWORDFIELD = 11;
  public static final int ID_JFORMATTEDTEXTFIELD = 12;

  /**
   * The object must be the component type named by type, otherwise the cast fails and the
   * exception is handled below.
   */
  public void setValueData(Object o, int type, String val, boolean useText) {
    try {
      switch (type) {
        case ID_JBUTTON:
          setJButtonValue(o, val);
          break;
        case ID_JLABEL:
          setLabelValue(o, val);
          break;
        case ID_JTEXTFIELD:
          setTextFieldValue(o, val);
          break;
        case ID_JFORMATTEDTEXTFIELD:
          setFormattedTextFieldValue(o, val);
          break;
        case ID_JPASSWORDFIELD:
          setPasswordFieldValue(o, val);
          break;
        case ID_JCHECKBOX:
          setCheckBoxValue(o, val);
          break;
        case ID_JRADIOBUTTON:
          setRadioButtonValue(o, val);
          break;
        case ID_JTEXTAREA:
          setTextAreaValue(o, val);
          break;
        case ID_JCOMBOBOX: // NOTE without useText the combobox item is given by its index
          // With useText false the string must be a decimal index, e.g. "2" selects the third
          // item.
          if (!useText) {
            setComboBoxIndexValue(o, val);
          }
          else {
            setComboBoxValue(o, val);
          }
          break;
        case ID_JLIST: // NOTE the list is handled like if the items are save by the index
          setListIndexValue(o, val);
          break;
        case ID_JDIALOG:
          setDialogValue(o, val);
          break;

      }
    }
    catch (Exception e) {
      // Any failure, such as a wrong cast or a non-numeric index, ends here, so the caller gets no
      // sign that nothing was set.
      e.printStackTrace();
      System.err.println(o.getClass().getName() + o.toString());

    }
  }

  /**
   * No exceptions are caught here, so a wrong cast reaches the caller.
   */
  public String getValueData(Object o, int type, boolean useComboBoxItemText) {
    String ret = "";
    switch (type) {
      case ID_JBUTTON:
        ret = getJButtonValue(o);
        break;
      case ID_JLABEL:
        ret = getLabelValue( (JLabel) o);
        break;
      case ID_JTEXTFIELD:
        ret = getTextFieldTextValue(o);
        break;
      case ID_JFORMATTEDTEXTFIELD:
        ret = getFormattedTextFieldTextValue(o);
        break;
      case ID_JPASSWORDFIELD:
        ret = getPasswordFieldValue(o);
        break;
      case ID_JCHECKBOX:
        ret = getCheckBoxValue(o);
        break;
      case ID_JRADIOBUTTON:
        // The combo-box flag also selects the radio-button form: true gives "true"/"false", false
        // gives the button's component name when selected and "" otherwise.
        if(useComboBoxItemText){
          ret = getRadioButtonValue(o);
        }
        else {
          ret = getRadioButtonName(o);
        }
        break;
      case ID_JTEXTAREA:
        ret = getTextAreaValue(o);
        break;

      case ID_JCOMBOBOX: // NOTE without useComboBoxItemText the combobox item is returned by its index
        if (useComboBoxItemText) {
          ret = getComboBoxTextValue(o);
        }
        else {
          ret = getComboBoxIndexValue(o);
        }
        break;
      case ID_JLIST: // NOTE the list is handled like if the items are save by the index
        ret = getListIndexValue(o);
        break;
      case ID_JDIALOG:
        ret = getDialogValue(o);
        break;
    }
    return ret;
  }

  private String getCheckBoxValue(Object o) {
    return String.valueOf( ( (JCheckBox) o).isSelected());
  }

  private String getRadioButtonValue(Object o) {
    return String.valueOf( ( (JRadioButton) o).isSelected());
  }

  /**
   * The name comes from setName on the button and is null if none was set.
   */
  private String getRadioButtonName(Object o) {
    if(((JRadioButton) o).isSelected()){
      return ((JRadioButton) o).getName();
    }else{
      return "";
    }
  }

  private String getTextFieldTextValue(Object o) {
    return ( (JTextField) o).getText();
  }

  private String getTextFieldLengthValue(Object o) {
    return String.valueOf( ( (JTextField) o).getText().length());
  }

  private String getFormattedTextFieldTextValue(Object o) {
    return ( (JFormattedTextField) o).getText();
  }

  private String getFormattedTextFieldLengthValue(Object o) {
    return String.valueOf( ( (JFormattedTextField) o).getText().length());
  }

  private String getTextAreaValue(Object o) {
    return ( (JTextArea) o).getText();
  }

  private int getTextAreaLength(Object o) {
    return ( (JTextArea) o).getText().length();
  }

  private String getPanelValue(Object o) {
    return String.valueOf( ( (JPanel) o).isEnabled());
  }

  private String getLabelValue(Object o) {
    return ( (JLabel) o).getText();
  }

  private String getJButtonValue(Object o) {
    return ( (JButton) o).getText();
  }

  private String getDialogValue(Object o) {
    return ( (JDialog) o).getTitle();
  }

  private String getPasswordFieldValue(Object o) {
    return new String( ( (JPasswordField) o).getPassword());
  }

  private String getPasswordFieldLength(Object o) {
    return String.valueOf( ( (JPasswordField) o).getPassword().length);
  }

  /**
   * Returns "-1" when nothing is selected.
   */
  private String getComboBoxIndexValue(Object o) {
    return String.valueOf( ( (JComboBox) o).getSelectedIndex());
  }

  /**
   * For an editable combo box the editor's item is read, so text typed but not yet committed to
   * the selection is returned; otherwise the selected item is read. Returns null when there is no
   * item.
   */
  private String getComboBoxTextValue(Object o) {
    Object item = null;
    ComboBoxEditor ed = null;
    if ( ( (JComboBox) o).isEditable()) {
      ed = ( (JComboBox) o).getEditor();
      if (ed != null) {
        item = ed.getItem();
      }
      else {
        item = ( (JComboBox) o).getSelectedItem();
      }
    }
    else {
      item = ( (JComboBox) o).getSelectedItem();
    }
    if (item != null) {
      return item.toString();
    }
    else {
      return null;
    }
  }

  /**
   * Returns "-1" when nothing is selected.
   */
  private String getListIndexValue(Object o) {
    return String.valueOf( ( (JList) o).getSelectedIndex());
  }

  private String getListTextValue(Object o) {
    Object item = ( (JList) o).getSelectedValue();
    if (item != null) {
      return (String) item;
    }
    else {
      return null;
    }
  }

  private void setCheckBoxValue(Object o, String i) {
    // Only "true" in any letter case selects; any other text, such as "yes", deselects, and a null
    // string throws inside setValueData's try.
    boolean val = i.equalsIgnoreCase("TRUE");
    ( (JCheckBox) o).setSelected(val);
  }

  private void setRadioButtonValue(Object o, String i) {
    boolean val = i.equalsIgnoreCase("TRUE");
    ( (JRadioButton) o).setSelected(val);
  }

  private void setTextFieldValue(Object o, String value) {
    JTextField txt = ( (JTextField) o);
    txt.setText(value);
    // Moves the caret to the start so the beginning of a long text is visible.
    txt.setCaretPosition(0); // Editfelder korrekt initialisieren
  }

  private void setFormattedTextFieldValue(Object o, String value) {
    // An empty string clears the field's value through setValue(null); any other text is written
    // as raw text for the field's formatter to handle.
    if ( (value.equals(""))) {
      ( (JFormattedTextField) o).setValue(null);
    }
    else {
      ( (JFormattedTextField) o).setText(value);
    }
  }

  private void setTextAreaValue(Object o, String i) {
    ( (JTextArea) o).setText(i);
  }

  private void setLabelValue(Object o, String i) {
    ( (JLabel) o).setText(i);
  }

  private void setJButtonValue(Object o, String i) {
    ( (JButton) o).setText(i);
  }

  private void setDialogValue(Object o, String i) {
    ( (JDialog) o).setTitle(i);
  }

  private void setPasswordFieldValue(Object o, String i) {
    ( (JPasswordField) o).setText(i);
  }

  private void setComboBoxIndexValue(Object o, String i) {
    // A non-numeric string throws NumberFormatException here, before any listener is detached.
    int index = Integer.parseInt(i);
    JComboBox cmb = ( (JComboBox) o);
    // Listeners are detached so the programmatic selection does not fire them; the finally block
    // re-attaches them even when setSelectedIndex rejects an out-of-range index.
    ActionListener[] listener = cmb.getActionListeners();
    for (int j = 0; j < listener.length; j++) {
      cmb.removeActionListener(listener[j]);
    }
    try {
      ( (JComboBox) o).setSelectedIndex(index);
    }
    finally {
      for (int j = 0; j < listener.length; j++) {
        cmb.addActionListener(listener[j]);
      }
    }
  }

  /**
   * Selects the first item whose toString equals the text, with action listeners detached during
   * the change.
   */
  private void setComboBoxValue(Object o, String i) {
    JComboBox cmb = ( (JComboBox) o);
    ActionListener[] listener = cmb.getActionListeners();
    for (int j = 0; j < listener.length; j++) {
      cmb.removeActionListener(listener[j]);
    }

    int index = 0;
    // Linear search, e.g. items A, B, C and text "B" stop at index 1, while text "X" runs on to
    // index 3.
    while (index < cmb.getItemCount()) {
      String entry = cmb.getItemAt(index).toString();
      if (entry.equals(i)) {
        break;
      }
      else {
        index++;
      }
    }
    // The index equals the item count only when no item matched, and then the selection is left
    // unchanged.
    if (index != cmb.getItemCount()) {
      // setSelectedIndex is called twice on purpose
      cmb.setSelectedIndex(index);
      cmb.setSelectedIndex(index);
    }
    for (int j = 0; j < listener.length; j++) {
      cmb.addActionListener(listener[j]); // und wieder neu binden
    }
  }

  private void setListIndexValue(Object o, String i) {
    // No listeners are detached here, so list selection listeners see this change.
    int index = Integer.parseInt(i);
    ( (JList) o).setSelectedIndex(index);
  }

}
