/*
 * Callback contract that receives a PlainDocument to observe.
 */
package de.Ixsavio.Tools.Interfaces;

import javax.swing.text.PlainDocument;

public interface TextFieldObserverIf {
  public void observe(PlainDocument document);  
}
