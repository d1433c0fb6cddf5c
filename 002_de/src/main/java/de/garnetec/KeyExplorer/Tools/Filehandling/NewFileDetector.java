/*
 * Polls one directory and reports files that appear after the first scan. init records the files
 * already present without flagging them. run then rescans every two seconds until stop, flags
 * paths not yet in the table, and after each scan passes all flagged absolute paths to every
 * registered informer. The detector registers itself, so new paths are also printed with a
 * timestamp. Only the files in the top directory that match the filter are visited; subdirectories
 * are skipped.
 */
package de.garnetec.KeyExplorer.Tools.Filehandling;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

public class NewFileDetector implements Runnable,NewFileInformerIf {
  File path = new File( "C:\\" );
  boolean stopped = false;
  FileFilter fileFilter;
  /**
   * Keyed by absolute path; entries are replaced on every scan and never removed.
   */
  Hashtable fileNames = new Hashtable();
  LinkedList newFileInformers = new LinkedList(); 

  public NewFileDetector( String path, FileFilter fileFilter ) {
    this( new File( path ), fileFilter );
  }

  /**
   * A path that is not a directory is ignored and the default root stays in use.
   */
  public NewFileDetector( File path, FileFilter fileFilter ) {
    if ( path.isDirectory() )
      this.path = path;
    this.fileFilter = fileFilter;      
    addInformer( this );    
  }
  
  public void init() {
    traverse( path, true );
  }

  public void traverse(File dir, boolean init) {

    if (!dir.isDirectory())
      return;

    File entries[] = dir.listFiles(fileFilter);
    for (int i = 0; i < entries.length; i++) {
      if (entries[i].isDirectory())
        continue;
      else
        visitFile(entries[i], init);
    }
    
    informNewFilesDetected();
  }
  
  /**
   * Gathers the flagged paths in the table's iteration order and calls the informers only when at
   * least one exists.
   */
  private synchronized void informNewFilesDetected() {
    Collection col = fileNames.values();
    Iterator it = col.iterator();
    ArrayList newFiles = new ArrayList();
    
    while ( it.hasNext() ) {
      FileNames fileNames = (FileNames) it.next();
      if ( fileNames.informListener )
        newFiles.add( fileNames.file.getAbsolutePath() );
    }
    
    String[] fileNamesToBeInformed = new String[ newFiles.size() ];
    
    for ( int i = 0; i < fileNamesToBeInformed.length; i++ )
      fileNamesToBeInformed[ i ]= ( String ) newFiles.get( i );
    
    if ( fileNamesToBeInformed.length > 0 )
      for ( int i = 0; i < newFileInformers.size(); i++ )
        ( (NewFileInformerIf) newFileInformers.get( i ) ).newFilesDetected( fileNamesToBeInformed );              
  }

  /**
   * Each visit stores a fresh entry whose flag is set only when the path was unknown and this is
   * not the init scan. On the next scan the flag drops back to false, so each file is reported
   * exactly once.
   */
  private void visitFile(File file, boolean init) {
    FileNames newFile = null;

    if (file.isFile()) {
      newFile = new FileNames();
      if (fileNames.get(file.getAbsolutePath() ) == null)
        newFile.informListener = !init;
      newFile.file = file;  
      fileNames.put(file.getAbsolutePath(), newFile);
    }
  }

  public void run() {
    // An interrupt only shortens the pause; the loop ends only after stop is called.
    while (!stopped) {
      traverse(path, false);
      try {
        Thread.sleep( 2000 );
      } catch (InterruptedException ex) {
      }
    }
  }

  public void stop() {
    stopped = true;
  }
  
  public void addInformer( NewFileInformerIf newFileInformer ) {
    newFileInformers.add( newFileInformer );    
  }
  
  public void removeInformer( NewFileInformerIf newFileInformer ) {
    newFileInformers.remove( newFileInformer );    
  }
  
  public void newFilesDetected( String[] fileNames ) {
    DateFormat df = SimpleDateFormat.getDateTimeInstance();
    for ( int i = 0; i < fileNames.length; i++ )
      System.out.println( df.format( new Date( System.currentTimeMillis() ) ) + " --> " + fileNames[ i ] );    
  }

  /**
   * Watches C:\Temp with sample fragments, records the existing files, starts polling on a new
   * thread, then waits for one byte on standard input.
   */
  public static void main(String[] args) {
    String[] appendixes = { ".DDD", ".A1B", ".C1B", ".V1B", ".TGD" };
    String[] suffixes = { "M_", "C_", "S_" };
    NewFileDetector newfiledetector = new NewFileDetector( "C:\\Temp", new Annex1BFileFilter( suffixes, appendixes ) );
    newfiledetector.init();
    Thread th = new Thread( newfiledetector );
    th.start();
    try {
      System.in.read();
    } catch (IOException ex) {
    }
  }

}
