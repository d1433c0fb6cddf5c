/*
 * Callback taking the absolute paths of files a detector reported as new.
 */
package de.garnetec.KeyExplorer.Tools.Filehandling;

public interface NewFileInformerIf {
  
  public void newFilesDetected( String[] fileName );  

}
