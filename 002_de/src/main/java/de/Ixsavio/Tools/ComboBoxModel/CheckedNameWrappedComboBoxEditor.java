/*
 * Combo box editor that keeps the name-wrapping editor's item handling but swaps its text field
 * for a CheckedTextField, whose document setArtLen replaces.
 */
package de.Ixsavio.Tools.ComboBoxModel;

import de.Ixsavio.Tools.Interfaces.CheckedTextFieldIf;
import de.Ixsavio.Tools.Interfaces.OwnDocumentIF;
import de.Ixsavio.Tools.TextObserver.CheckedTextField;

public class CheckedNameWrappedComboBoxEditor extends NameWrapperComboBoxEditor {
  public CheckedNameWrappedComboBoxEditor() {
    super();
    // Replaces the field made by the superclass constructor, so border and layout are set again on
    // the new field.
    textField = new CheckedTextField();
    textField.setBorder(null);
    textField.setLayout(null);
  }

  public void setArtLen(String art, int len) {
    OwnDocumentIF doc = null;
    // art must not be null; only the exact string "num" passes a character list, any other value
    // passes null with len.
    if (art.equals("num"))
      doc = ((CheckedTextFieldIf)textField).documentFactory(len, "01234567890.,-+");
    else
      doc = ((CheckedTextFieldIf)textField).documentFactory(len, null);
    
    ((CheckedTextFieldIf)textField).setDocument(doc);
  }
}
