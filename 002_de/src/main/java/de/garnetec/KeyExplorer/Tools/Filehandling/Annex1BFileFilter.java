/*
 * Accepts a path when its upper-cased absolute form contains any fragment from either array
 * anywhere, ignoring case, and accepts every path when both arrays are empty. The constructor
 * copies both arrays, so later changes by the caller have no effect, and neither array may be
 * null.
 */
package de.garnetec.KeyExplorer.Tools.Filehandling;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter for searching Annex1B files.
 */



public class Annex1BFileFilter implements FileFilter {

  String[] suffixes = new String[0];
  String[] appendixes = new String[0];
  
  public Annex1BFileFilter(String[] suffixes, String[] appendixes) {
    this.appendixes = new String[ appendixes.length];
    this.suffixes = new String[ suffixes.length ];
    System.arraycopy( suffixes, 0, this.suffixes, 0, suffixes.length );
    System.arraycopy( appendixes, 0, this.appendixes, 0, appendixes.length );
  }

  public boolean accept(File pathname) {
    boolean retVal = ( ( appendixes.length == 0) && (suffixes.length == 0) );
    boolean retValForSuffixes = retVal;
    String uppercasePath = pathname.getAbsolutePath().toUpperCase(); 
    for ( int i = 0; i < appendixes.length; i++ ) {
      retVal |= ( uppercasePath.indexOf( appendixes[ i ].toUpperCase() ) != -1 );
    }
    for ( int i = 0; i < suffixes.length; i++ ) 
      retValForSuffixes |= ( uppercasePath.indexOf( suffixes[ i ].toUpperCase() ) != -1 );      
    
    // A path whose first separator-plus-"S_" is really the start of separator-plus-"S__" is
    // rejected even if a fragment matched: ...\S__A.DDD fails, while ...\S_A.DDD passes.
    int indexOfPrefix = uppercasePath.indexOf( File.separator + "S_" );
    int indexOfDoublePrefix = uppercasePath.indexOf( File.separator + "S__" );
    if ( ( indexOfPrefix != -1 ) && ( ( indexOfPrefix == indexOfDoublePrefix ) ) ) {
      retVal = false; 
      retValForSuffixes = false;
    } 
        
    return retVal || retValForSuffixes;
  }
}
