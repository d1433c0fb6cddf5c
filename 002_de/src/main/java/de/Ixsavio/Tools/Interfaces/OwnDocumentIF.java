/*
 * Contract for a text document that can be observed, flagged as a URL, limited by allowed or
 * forbidden characters, and edited through insert and remove calls.
 */
package de.Ixsavio.Tools.Interfaces;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public interface OwnDocumentIF {

  public void setObserver(TextFieldObserverIf observer);
  public void remove(int offs, int len) throws BadLocationException;
  public void setUrl(boolean url);
  public void setValidCharacters(String zeichen);
  public void setInvalidCharactes(String zeichen);
  public void insertString (int offset,String str,AttributeSet a) throws BadLocationException;

}
