/*
 * Declares three ways to send a log message to an output: with blank lines before and after it,
 * with blank lines before it only, or taken from an exception.
 */
package de.Ixsavio.Tools.Logging;

public interface LogOutputIf {
  public void outputLogMsg(String logmessage, int linebefore, int lineafter);
  public void outputLogMsg(String msg, int emptylines);
  public void outputLogMsg(Exception ex);

}
