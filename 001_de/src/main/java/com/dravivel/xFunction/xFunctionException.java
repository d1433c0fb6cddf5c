/*
 * Abstract base of the library's checked exceptions; one constructor builds a message that shows
 * the signature with a caret under the error position.
 */
package com.dravivel.xFunction;

/** Base xFunction exception
  */
public abstract class xFunctionException extends Exception
{
  protected xFunctionException()
  {
  }

  protected xFunctionException(String msg)
  {
      super(msg);
  }

  protected xFunctionException(String prefix, String errorInfo, String sign, int errorPos)
  {
      super((prefix+"\n") + makeReport(sign, errorPos) + errorInfo);
  }

  protected static String makeReport(String sign, int errorPos)
  {
      // For example, errorPos 3 gives three spaces followed by '^'.
      char[] spaces = new char[errorPos+1];
      for(int i=0; i<errorPos; i++)
        spaces[i] = ' ';
      spaces[errorPos] = '^';
      return "'"+sign+"'\n" + (new String(spaces)) + "\n";
  }
}
