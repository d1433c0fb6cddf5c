package de.garnetec.KeyExplorer.Tools.Filehandling;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks a directory tree and collects the absolute names of all files whose
 * name contains one of the appendixes or one of the suffixes (case insensitive).
 * Without appendixes and suffixes every file is collected.
 */
public class DirectoryVisitor {
  String[] appendixes = new String[0];
  String[] suffixes = new String[0];
  ArrayList fileNames = new ArrayList();

  public void setAppendixes( String[] appendixes ) {
    this.appendixes = appendixes;
  }

  public void setSuffixes( String[] suffixes ) {
    this.suffixes = suffixes;
  }

  public void traverse( File dir ) {
    File entries[] = dir.listFiles();
    if ( entries == null )
      return;
    for ( int i = 0; i < entries.length; i++ ) {
      if ( entries[i].isDirectory() )
        traverse( entries[i] );
      else
        visitFile( entries[i] );
    }
  }

  private void visitFile( File file ) {
    String name = file.getName().toUpperCase();
    boolean found = ( appendixes.length == 0 ) && ( suffixes.length == 0 );
    for ( int i = 0; i < appendixes.length && !found; i++ )
      found = name.indexOf( appendixes[i].toUpperCase() ) != -1;
    for ( int i = 0; i < suffixes.length && !found; i++ )
      found = name.indexOf( suffixes[i].toUpperCase() ) != -1;
    if ( found )
      fileNames.add( file.getAbsolutePath() );
  }

  public String[] getFilenames() {
    return (String[]) fileNames.toArray( new String[fileNames.size()] );
  }
}
