/*
 * Number version of the date verifier: one leading plus sign is removed from the field, the rest
 * is parsed with the number formatter and rewritten in its output form, and a parse failure
 * returns false so focus stays.
 */
package de.Ixsavio.Tools.Gui.InputVerifier;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

public class NumberInputVerify extends InputVerifier {

  NumberFormatter nf;
  public NumberInputVerify(NumberFormatter nf) {
    this.nf = nf;
  }
  public boolean verify(JComponent comp) {

    JTextField ftf = (JTextField)comp;
    String text = ftf.getText();
    if (text != null && text.length() > 0 && text.charAt(0) == '+') {
      text = text.substring(1);
      ftf.setText(text);
    }
    if (text != null && text.length() > 0) {
      try {
        // Parses the field's current text, which equals text once the plus is gone.
        Object obj = nf.stringToValue(ftf.getText());
        text = nf.getFormat().format(obj);
        ftf.setText(text);
      }
      catch (ParseException ex) {
        return false;
      }
    }
    else {
      try {
        ftf.setText("");
      }
      catch (IllegalArgumentException ex1) {}
    }
    return true;

  }

}
