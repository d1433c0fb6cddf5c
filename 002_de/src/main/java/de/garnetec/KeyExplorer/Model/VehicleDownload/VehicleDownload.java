/*
 * Keeps one vehicle's download records in an ordered list and answers date, name, content and
 * file-state queries by a record's list position, which serves as its id. createDownload appends
 * records and returns their ids. split rewrites two overlapping records into adjacent pieces and
 * shifts the ids of later entries. getDownloadIds, the earliest and latest scans and the
 * deleted-file helpers walk the whole list. getDeletedDownloads builds a second instance that
 * shares the same record objects.
 */
package de.garnetec.KeyExplorer.Model.VehicleDownload;

import de.Ixsavio.Tools.GuiElement.DayLabelDataProviderIf;
import de.garnetec.DownloadKey.Vehicle.Download;
import de.garnetec.DownloadKey.Vehicle.VehicleBase;

import iris.GlobalFunction;

import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.xml.sax.Attributes;

public class VehicleDownload extends VehicleBase implements DayLabelDataProviderIf {


  /**
   * Raw list of Download records; inserting or removing an entry renumbers every later id.
   */
  private LinkedList downloads = new LinkedList();

  public VehicleDownload( String vin, String vrn ) {
    super( vin, vrn, -1 );
  }


  public VehicleDownload( String vin, String vrn, int pkey ) {
    super( vin, vrn, pkey );
  }


  /**
   * The same marker Download uses for an unset date; the earliest and latest scans compare
   * start-date milliseconds against it.
   */
  public static final long DATE_NOT_SET = Download.DATE_NOT_SET;


  /**
   * Appends the record and returns its id as size minus one, so the first call on an empty list
   * returns 0 and the next returns 1; ids stay valid only until split changes the list.
   */
  public int createDownload ( String filename, String downloaddate,
                               String startdate, String enddate,
                               String content, String checksum,
                               boolean fileIsExisting) {

    Download newDownload = new Download ( filename, downloaddate,
                                     startdate,  enddate,
                                     content, checksum, fileIsExisting);

    downloads.addLast( newDownload );


    return ( downloads.size() - 1 );

  }

  /**
   * Mutates prev and next in place and replaces the entry at index with up to three pieces.
   * Example: prev days 1–10 and next days 5–15 give a leading piece 1–4 with prev's own content,
   * prev as the shared 5–10 with merged content, and next as 11–15.
   */
  public void split ( int index, Download prevdownload, Download nextdownload  ) {

    Download dummy = null;
    GregorianCalendar dummyCal = null;
    boolean endDateIdenticaly = false;

    dummyCal = (GregorianCalendar) nextdownload.getStartDate().clone();
    // A leading piece exists only when the starts differ; its end begins as next's start and is
    // then moved back one day.
    if ( GlobalFunction.compareDates( prevdownload.getStartDate(), nextdownload.getStartDate() ) != 0   ) {
	dummy = new Download ( prevdownload.getFileName(),
		(GregorianCalendar) prevdownload.getDownloadDate().clone(),
		(GregorianCalendar) prevdownload.getStartDate().clone(),
		dummyCal,
		prevdownload.getContent(), false );
	dummy.getEndDate().add ( GregorianCalendar.DATE, -1 );
    }

    // Equal end dates leave no trailing piece, so next is not reinserted below.
    endDateIdenticaly = ( GlobalFunction.compareDates( prevdownload.getEndDate(), nextdownload.getEndDate() ) ==0 );
    dummyCal = (GregorianCalendar) prevdownload.getEndDate().clone();
    // When prev reaches at least as far as next, prev shrinks to next's range and next takes the
    // tail from next's end to prev's old end: prev 1–15 and next 5–10 give prev 5–10 and next
    // 10–15, later 11–15. Otherwise prev starts at next's start and next starts at prev's old end.
    if ( GlobalFunction.compareDates( prevdownload.getEndDate(), nextdownload.getEndDate() ) >=0 ) {
      prevdownload.setStartDate( (GregorianCalendar) nextdownload.getStartDate().clone() );
      prevdownload.setEndDate( (GregorianCalendar) nextdownload.getEndDate().clone() );
      nextdownload.setStartDate( (GregorianCalendar) nextdownload.getEndDate().clone() );
      nextdownload.setEndDate( dummyCal );
    } else {
      prevdownload.setStartDate( (GregorianCalendar) nextdownload.getStartDate().clone() );
      nextdownload.setStartDate( dummyCal );
    }

    prevdownload.setMultipleDownload( true );

    // The merged text is prevName, colon, prevContent, a tab, then nextName, colon, nextContent,
    // which getTooltip later shows.
    prevdownload.setContent(
	prevdownload.getFileName() + ": " + prevdownload.getContent() + "\t " +
	nextdownload.getFileName() + ": " + nextdownload.getContent() );

    // Each add at the same index pushes the earlier insert right, so the final order from index on
    // is leading piece, prev, next.
    downloads.remove( index );
    if ( !endDateIdenticaly ) {
      // Next's start moves forward one day so it does not repeat the overlap's last day.
      nextdownload.getStartDate().add( GregorianCalendar.DATE, 1 );
      downloads.add( index, nextdownload );
    }
    downloads.add( index, prevdownload );
    if ( dummy != null )
      downloads.add( index, dummy );


  }

  public void storeProcessingInformation( String application,
                                          String processversion,
                                          String processtime, String checksum ) {
  }

  public void storeProcessingInformation( String application,
                                          String processversion,
                                          long    processtime, String checksum ) {
  }


  /**
   * Ids at or above the size throw here, and a negative id throws from LinkedList.get; the other
   * indexed getters follow the same pattern.
   */
  public GregorianCalendar getDownloadStartdate( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getStartDate();
  }

  public boolean getMultipleDownload( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).isMultipleDownload();
  }

  /**
   * Whole seconds since the epoch, with the milliseconds dropped: 1,500,999 ms gives 1500.
   */
  public long getDownloadStartdateUTF ( int downloadid ) {
    return ( getDownloadStartdate( downloadid).getTimeInMillis() / 1000 );
  }

  public long getDownloadEnddateUTF ( int downloadid ) {
    return ( getDownloadEnddate( downloadid).getTimeInMillis() / 1000 );
  }

  public GregorianCalendar getDownloadEnddate( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getEndDate();
  }

  public GregorianCalendar getDownloadDate( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getDownloadDate();
  }

  public String getDownloadFileName( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getFileName();
  }
  
  /**
   * Names in id order; an empty list when there are no records.
   */
  public Collection getAllDownloadFileNames() {
    LinkedList downloadFileNames = new LinkedList();
    for ( int i = 0; i < downloads.size(); i++ )
      downloadFileNames.add( ( (Download) downloads.get( i ) ).getFileName() );  
    
    return downloadFileNames;  
  }

  public String getDownloadContent( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getContent();
  }


  public Attributes getDownloadAttribute( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();

    return ( (Download) downloads.get( downloadid ) ).getAttributes();
  }

  /**
   * Takes each record's end date when its start is set, otherwise its download date, and keeps the
   * latest; with no records the fixed 1970 starting value comes back.
   */
  public GregorianCalendar getLatestDownlaodDate() {
    GregorianCalendar gc = new GregorianCalendar( 1970, 1, 1 );
    GregorianCalendar gcTemp = null;
    
    for ( int i = 0; i < downloads.size(); i++ ) {
      gcTemp = ( ( (Download) downloads.get( i ) ).getStartDate().getTimeInMillis() != Download.DATE_NOT_SET ) ?
                    ( (Download) downloads.get( i ) ).getEndDate() : ( (Download) downloads.get( i ) ).getDownloadDate();
      if ( gcTemp.getTimeInMillis() > gc.getTimeInMillis() )
        gc = gcTemp;
    }
    
    return gc;
  }
  
  /**
   * Mirrors the latest scan but uses start dates and keeps the smallest; with no records the fixed
   * value built from 2099, 12, 31 comes back.
   */
  public GregorianCalendar getEarliestDownloadDate() {
    GregorianCalendar gcTemp = null;
    GregorianCalendar gc = new GregorianCalendar( 2099, 12, 31 );
    
    for ( int i = 0; i < downloads.size(); i++ ) {
      gcTemp = ( ( (Download) downloads.get( i ) ).getStartDate().getTimeInMillis() != Download.DATE_NOT_SET ) ?
                   ( (Download) downloads.get( i ) ).getStartDate() : ( (Download) downloads.get( i ) ).getDownloadDate();
      if ( gcTemp.getTimeInMillis() < gc.getTimeInMillis() )
        gc = gcTemp;
    }

    return gc;
  }
  
  public int getNumberOfDownloads() {
    return downloads.size();
  }
  
  public boolean isDownloadElement( int downloadid, GregorianCalendar date ) {
    if (downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();
    
    return ( ( (Download) downloads.get( downloadid ) ).isElement( date ) );
  }
  
  
    
  /**
   * Returns Integer ids of records overlapping the window, with both bounds inclusive and compared
   * in milliseconds: a record ending exactly at the window's start still matches.
   */
  public Collection getDownloadIds(GregorianCalendar startdate, GregorianCalendar enddate) {
    LinkedList downloadIds = new LinkedList();
    Download download = null;
    int i = 0;
    for ( i = 0; i < downloads.size(); i++ ) {
      download = (Download) downloads.get( i );
      if ( ( download.getEndDate().getTimeInMillis() >= startdate.getTimeInMillis() ) && 
           ( download.getStartDate().getTimeInMillis() <= enddate.getTimeInMillis() ) )
           downloadIds.add( new Integer( i ) );
    }
    
    return downloadIds;
  }
  
  
  /**
   * Identifies a record by its file name; getTooltip appends the content after a colon.
   */
  public String getIdentificationint( int downloadid ) {
    return getDownloadFileName( downloadid );
  }
 
  
  public String getTooltip( int downloadid ) {
    return getDownloadFileName( downloadid ) + ": " + getDownloadContent( downloadid );    
  }
  
  
  /**
   * The vehicle itself has no date range, so both getters return null, and dates come from the
   * per-id getters.
   */
  public GregorianCalendar getStartDate() {
    return null;
  }
  
  public GregorianCalendar getEndDate() {
    return null;
  }
  
  
  public int compareTo( Object obj ) {
    return super.compareTo( obj );    
  }
  
  
  public boolean isFileExisting( int downloadid ) {
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();
    
    return ( ( (Download) downloads.get( downloadid ) ).isFileExisting() );    
  }
  
  /**
   * True when the upper-cased file name begins with "S_" but not with "S__": "s_1.ddd" gives true,
   * while "S__1.ddd" and "xS_1" give false.
   */
  public boolean isSvaSpecific( int downloadid ) {    
    boolean retVal = false;
    
    if ( downloadid >= downloads.size() )
      throw new ArrayIndexOutOfBoundsException();
    
    String fileName = ( ( (Download) downloads.get( downloadid ) ).getFileName() ).toUpperCase();
    int indexOfSvaPrefix = fileName.indexOf( "S_" );
    int indexOfSvaDoublePrefix = fileName.indexOf( "S__" );
    retVal = ( indexOfSvaPrefix == 0 ) && 
             ( indexOfSvaDoublePrefix != 0 );  
    
    return retVal;
  }
  
  
  /**
   * ORs over all records, so the result is true when any record's file is missing and false for an
   * empty list.
   */
  public boolean hasDeletedDownloadFiles() {
    boolean retVal = false;
    
    for ( int i = 0; i < downloads.size(); i++ )
      retVal |= ( !( (Download) downloads.get( i ) ).isFileExisting() );
    
    return retVal;
  }
  
  /**
   * The new vehicle keeps the same vin, vrn and key and holds the same record objects, not copies,
   * so edits show in both; its ids are renumbered from 0.
   */
  public VehicleDownload getDeletedDownloads() {
    VehicleDownload retVal = new VehicleDownload( vin, vrn, pKey );
    Download download = null;
    
    for ( int i = 0; i < downloads.size(); i++ ) {
      download = (Download) downloads.get( i );
      if ( !download.isFileExisting() )
        retVal.downloads.add(download);
    }
    
    return retVal;
    
  }
      

}
