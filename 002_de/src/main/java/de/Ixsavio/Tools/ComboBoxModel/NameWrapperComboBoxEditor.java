/*
 * Combo box editor that keeps a NameWrapper while it is edited: setItem shows the wrapper's name
 * in the text field, and getItem writes the edited text back into that same wrapper before
 * returning it. Other items are shown and returned as plain text. The nw and text fields carry
 * state from setItem to getItem, so getItem's result depends on the last setItem call.
 */
package de.Ixsavio.Tools.ComboBoxModel;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class NameWrapperComboBoxEditor implements ComboBoxEditor {
  ArrayList listDataListener = new ArrayList();
  protected JTextField textField = null;
  NameWrapper nw = null;
  String text = "";

  public NameWrapperComboBoxEditor() {
    textField = new JTextField("");
    textField.setBorder(null);
    textField.setLayout(null);
  }

  public Component getEditorComponent() {
    return textField;
  }

  public void setItem(Object anObject) {
    // null returns early, so listeners are not informed for it.
    if ( anObject == null)  {
      nw = null;
      text = "";
      textField.setText(text);
      return;
    }
    else {
      // Compares the exact class name, so a subclass of NameWrapper is handled like any other
      // object through toString.
      if ( anObject.getClass().getName().equals("de.Ixsavio.Tools.ComboBoxModel.NameWrapper") ) {
        nw = (NameWrapper)anObject;
        text = nw.getName();
      }
      else {
        nw = null;
        text = anObject.toString();
      }
    }
    textField.setText(text);
    informListeners();
  }

  public Object getItem() {
    text = textField.getText();
    if (nw!=null) {
      nw.setName(text);
      return nw;
    }
    return text;
  }

  public void selectAll() {
    textField.selectAll();
  }

  public void addActionListener(ActionListener l){
    textField.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    textField.removeActionListener(l);
  }

  private void informListeners() {
    ListDataEvent e = null;
    e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, 0);
    for (int i=0; i<listDataListener.size(); i++) {
      ListDataListener l = (ListDataListener)listDataListener.get(i);
      l.contentsChanged(e);
    }
  }
}
