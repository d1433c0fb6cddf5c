/*
 * Wraps one coloured, borderless JTextField and forwards editor-style calls to it: setItem shows
 * an object's toString, getItem returns the current text, and listener registration goes straight
 * to the field.
 */
package de.Ixsavio.Tools.ComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class ColoredComboBoxEditor {
	JTextField myTextField = new JTextField();
  
	public ColoredComboBoxEditor(Color fgcolor, Color bgcolor) {
		// we create a special textfield and use it as an editor component
		myTextField.setBackground(bgcolor);
		myTextField.setForeground(fgcolor);
		myTextField.setOpaque(true);
		// Selected text is drawn in black whatever foreground colour was passed in.
		myTextField.setSelectedTextColor(new Color(0X0, 0X0, 0X0));
		myTextField.setBorder(null);
	}
  
  public Component getEditorComponent() {
    return myTextField;
  }
  
  public void setItem(Object anObject) {
    // null clears the field instead of showing "null".
    if(anObject == null) 
      myTextField.setText("");
    else
      myTextField.setText(anObject.toString());
  }
  
  public Object getItem() {
    // Always a String, so an object given to setItem comes back only as its text.
    return myTextField.getText();
  }
  
  public void selectAll() {
    myTextField.selectAll();
  }
  
  public void addActionListener(ActionListener l) {
    myTextField.addActionListener(l);
  }
  
  public void removeActionListener(ActionListener l) {
    myTextField.removeActionListener(l);
  }
  
  public void addFocusListener(FocusListener l) {
    myTextField.addFocusListener(l);
  }
  
  public void removeFocusListener(FocusListener l) { 
    myTextField.removeFocusListener(l);
  }  
}
