/*
 * Contract for a text field whose input is limited by length, character kind and pattern, with
 * factories that build a matching document and a hook for an observer.
 */
package de.Ixsavio.Tools.Interfaces;

public interface CheckedTextFieldIf {
  /**
   * Codes 0 to 2 for numeric, alphanumeric and alphabetic input.
   */
  public final static int ID_NUMERIC = 0;
  public final static int ID_ALPHANUMERIC = 1;
  public final static int ID_ALPHA = 2;

  public void setDocument(OwnDocumentIF document);
  public void setLen(int len);
  public void setArt(int art);
  public void setPattern(String pattern);
  public int getLen();
  public int getArt();
  public String getPattern();
  public OwnDocumentIF documentFactory(String name);
  public OwnDocumentIF documentFactory(int art, String pattern,boolean isUrl);
  public OwnDocumentIF documentFactory(int art, String pattern,String zeichen);
  public OwnDocumentIF documentFactory(int art, String pattern);
  public OwnDocumentIF documentFactory(int art, String pattern,String zeichen,boolean isUrl);
  public void setObserver(TextFieldObserverIf observer);

}
