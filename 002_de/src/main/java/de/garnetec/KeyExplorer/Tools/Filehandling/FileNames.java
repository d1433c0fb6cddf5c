/*
 * Pairs a scanned file with whether informers should hear of it.
 */
package de.garnetec.KeyExplorer.Tools.Filehandling;

import java.io.File;

class FileNames {

  File file;
  boolean informListener = false;
  
  FileNames() {    
  }

}
