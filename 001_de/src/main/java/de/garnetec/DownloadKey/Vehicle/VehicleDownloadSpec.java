/*
 * Holds one vehicle's download parameters: a range mode with the data it uses (start and end
 * calendars or a day count), a seven-entry selection of data kinds, a complete-download flag, a
 * file name, a file-name scheme and a VRN codepage. Dates come in as epoch seconds or as
 * "dd.MM.yyyy" text, and go out as seconds or as short dates in the locale reported by Global.
 * checkConsistency tells whether the settings ask for any download. compareTo returns 0 only when
 * two specs agree on every field the active range uses, and -1 otherwise.
 */
package de.garnetec.DownloadKey.Vehicle;

import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Beschreibung  der Fahrzeug bezogenen Download Parameter. Erbt von VehicleBase.
 * @see VehicleBase
 */
public class VehicleDownloadSpec extends VehicleBase implements Comparable {

  private static final String CLASSNAME = VehicleDownloadSpec.class.getName();
  Logger logger = Logger.getLogger(CLASSNAME);
  /**
   * ID_FLEET and ID_DTCO, ID_COMPLETE and ID_SELECTION, the range ids and the selection ids are
   * separate sets, so equal values such as 1 mean different things in each.
   */
  public static final int ID_FLEET = 1;
  public static final int ID_DTCO = 3;

  public static final int ID_COMPLETE = 0;
  public static final int ID_SELECTION = 1;
  /**
   * different id's for download ranges
   */
  public static final int ID_FROM_TO = 2;
  /**
   * The range ids 2 to 5 are the values downloadRange takes; checkConsistency and compareTo branch
   * on them.
   */
  public static final int ID_LAST_DAYES = 3;
  public static final int ID_SINCE_LAST_DOWNLOAD = 4;
  public static final int ID_NO_RANGE = 5;
  /**
   * different id's for download selections
   */
  /** overview data */
  public static final int ID_OVERVIEW = 0;
  /** detailed speed data */
  public static final int ID_DETAILED_SPEED = 1;
  /** get events and faults */
  public static final int ID_EVENTS_AND_FAULTS = 2;
  /** get technical data */
  public static final int ID_TECHNICAL_DATA = 3;
  /** get activities */
  public static final int ID_ACTIVITIES = 4;
  /** get card data */
  public static final int ID_CARD_DOWNLOAD = 5;
  /** get other sva specific data */
  public static final int ID_SVA_SPECIFIC = 6;
	

  private Global global = Global.getInstance();
	  /**
	   * Starts at ID_NO_RANGE, so a fresh spec needs a selection or a complete download to pass
	   * checkConsistency.
	   */
	  int downloadRange=ID_NO_RANGE;
	  private int filenameScheme=0;
	  /**
	   * array that holds the download selections
	   */
	  private boolean [] downloadSelection={false, false, false, false, false, false, false};
	  /**
	   * The declaration sets both calendars to the current time; only the no-argument constructor
	   * resets them to the epoch, so specs built with a VIN and VRN start with "now" as both
	   * dates.
	   */
	  private GregorianCalendar gcStart = new GregorianCalendar();
	  private GregorianCalendar gcEnd = new GregorianCalendar();
	  /**
	   * Read only when downloadRange is ID_LAST_DAYES; checkConsistency needs it above zero in
	   * that mode.
	   */
	  private int lastDays = 0;
  private boolean completeDownload = false;
	  private int betriebsart=-1;
	  private String fileName = "";
	  private String vrnCodepage = "";


	  /**
	   * constructor
	   */
  public VehicleDownloadSpec() {
		super();
		logger.entering(CLASSNAME, "VehicleDownloadSpec");
		// A zeroed calendar reads back as 0 seconds from getFromDateInSeconds and
		// getToDateInSeconds.
		gcStart.setTimeInMillis(0L);
		gcEnd.setTimeInMillis(0L);
		logger.exiting(CLASSNAME, "VehicleDownloadSpec");

	}
	/**
	 * constructor
	 * @param vin
	 * @param vrn
	 */
  public VehicleDownloadSpec(String vin, String vrn) {
		super(vin, vrn, -1);
		logger.entering(CLASSNAME, "VehicleDownloadSpec");
		logger.exiting(CLASSNAME, "VehicleDownloadSpec");
	}
	/**
	 * constructor
	 * @param vin
	 * @param vrn
	 * @param pkey
	 */
  public VehicleDownloadSpec(String vin, String vrn, int pkey) {
		super(vin, vrn, pkey);
		logger.entering(CLASSNAME, "VehicleDownloadSpec");
		logger.exiting(CLASSNAME, "VehicleDownloadSpec");
	}
	/**
	 * is the instance consistent with its range settings
	 * @return
	 */
  public boolean checkConsistency() {
		logger.entering(CLASSNAME, "checkConsistency");
		// Starts false and is only ever ORed to true, so any one of the range check, a selection
		// or the complete flag makes the spec consistent.
		boolean result=false;
		// For ID_SINCE_LAST_DOWNLOAD and ID_NO_RANGE the range check adds nothing. Example:
		// ID_LAST_DAYES with lastDays 0, no selection and no complete flag gives false.
		if(downloadRange==ID_FROM_TO) {
		  if(gcStart!=null&&gcEnd!=null) result=true;
		}else if(downloadRange==ID_LAST_DAYES) {
		  if(lastDays>0) result=true;
		}
		// ORs all seven selection flags, so one true entry is enough.
		boolean dummy=false;
		for(int i=0;i<downloadSelection.length;i++) {
		  dummy|=downloadSelection[i];
		}
		result|=dummy;
		result|=completeDownload;
		logger.exiting(CLASSNAME, "checkConsistency", Boolean.toString(result));
		return result;
	}
	/**
	 * set the start date for download
	 * @param timeinmillis start time in seconds
	 */
  public void setFromDate(long timeinmillis) {
		logger.entering(CLASSNAME, "setFromDate", Long.toString(timeinmillis));
    long timeInMillis = 0;
		try{
      // The argument is in seconds; 86400 becomes 86,400,000 ms, one day after the epoch. Long
      // multiplication wraps silently on overflow instead of throwing.
      timeInMillis = timeinmillis * 1000;
      gcStart.setTimeInMillis(timeInMillis);
		}catch(Exception e){
		  logger.log(Level.INFO, "setFromDate: Exception catched", e);
		}
		logger.exiting(CLASSNAME, "setFromDate");
	}

  public void setFromDate(String startdate) throws KeyConfigParseException {
		logger.entering(CLASSNAME, "setFromDate", startdate);
    // Day, month and four-digit year separated by dots. SimpleDateFormat is lenient by default, so
    // an out-of-range day rolls over into the next month instead of failing.
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		try{
		  gcStart.setTime(sdf.parse(startdate));
		}catch(ParseException ex){
		  logger.log( Level.INFO , "setFromDate: Exception catched", ex);			
		  // Only a parse failure reaches the caller; any other exception is logged below and
		  // leaves the start date unchanged.
		  throw new KeyConfigParseException("WRONG_DATE_FORMAT");
		}catch(Exception ex) {
		  logger.log( Level.INFO, "setFromDate: Exception catched", ex);
		}
		logger.exiting(CLASSNAME, "setFromDate");
	}
	/**
	 * set the end date for download
	 * @param timeinmillis end time in seconds
	 */
  public void setToDate(long timeinmillis) {
	  logger.exiting(CLASSNAME, "setToDate", Long.toString(timeinmillis));
    long timeInMillis = 0;
    try {
      // Same seconds-to-milliseconds conversion as setFromDate(long).
      timeInMillis = timeinmillis * 1000;
      gcEnd.setTimeInMillis(timeInMillis);
    } catch (Exception e) {
      logger.log(Level.INFO, "setToDate: Exception catched", e);
    }
      logger.exiting(CLASSNAME, "setToDate");
  }

	  public void setToDate(String todate) throws KeyConfigParseException {
		logger.entering(CLASSNAME, "setToDate");
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		try{
		  // Uses the same format as setFromDate(String); a parse failure is rethrown as
		  // KeyConfigParseException.
		  gcEnd.setTime(sdf.parse(todate));
		}catch(ParseException ex){
		  logger.log(Level.INFO, "setToDate: Exception catched", ex);			
		  throw new KeyConfigParseException("WRONG_DATE_FORMAT");
		}
		logger.entering(CLASSNAME, "setToDate");
	}
	/**
	 * set if an complete download is to be done
	 * @param completedownload
	 */
  public void setCompleteDownload(boolean completedownload) {
		logger.entering(CLASSNAME, "setCompleteDownload");
		this.completeDownload=completedownload;
		logger.exiting(CLASSNAME, "setCompleteDownload");
	}
	/**
	 * set the number of download days
	 * @param lastdays
	 */
  public void setLastDays(int lastdays) {
		logger.entering(CLASSNAME, "setLastDays");
		this.lastDays=lastdays;
		logger.exiting(CLASSNAME, "setLastDays");
	}
	/**
	 * set the download seelction for the given id
	 * @param selectionid
	 * @param selected
	 */
  public void setDownloadSelection(int selectionid,boolean selected) {
		logger.entering(CLASSNAME, "setDownloadSelection");
		// The array has seven entries, so ids 0 to 6 are valid; any other id throws
		// ArrayIndexOutOfBoundsException.
		this.downloadSelection[selectionid]=selected;
		// Any other selection also turns on the overview entry. ID_NO_RANGE is 5, the same value
		// as ID_CARD_DOWNLOAD, so selecting card data alone leaves the overview as it was.
		if(selectionid != ID_NO_RANGE) downloadSelection[ID_OVERVIEW] = true;
		logger.exiting(CLASSNAME, "setDownloadSelection");
	}
	/**
	 * set all download selections to the given value
	 */
  public void setAllDownloadSelections(boolean selected) {
		logger.entering(CLASSNAME, "setAllDownloadSelections");
		// Unlike setDownloadSelection, this can clear the overview entry too.
		for(int i = 0; i < downloadSelection.length; i++) {
			this.downloadSelection[i] = selected;
		}
		logger.exiting(CLASSNAME, "setAllDownloadSelections");
	}
	/**
	 * get the start date
	 * @return
	 */
  public String getFromDate() {
		logger.entering(CLASSNAME, "getFromDate");
		// Formats in the short date style of the locale Global reports, so the text depends on
		// that locale and is not the "dd.MM.yyyy" input format.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, global.getActLocale());
		String retVal = "";
		if(gcStart!=null){			
			retVal = sdf.format(gcStart.getTime());
		}else{
			retVal = "";
		}
		logger.exiting(CLASSNAME, "getFromDate", retVal);
		return retVal;
	}
	/**
	 * get the start date in seconds since the epoch
	 * @return
	 */
	  public long getFromDateInSeconds() {
    logger.entering(CLASSNAME, "getFromDateInSeconds");
    logger.exiting(CLASSNAME, "getFromDateInSeconds");
      // Integer division drops the milliseconds: 1,999 ms gives 1. Dates parsed from text hold
      // midnight, so they come out as whole days.
      return gcStart.getTimeInMillis()/1000;

  }

  public long getToDateInSeconds() {
    logger.entering(CLASSNAME, "getToDateInSeconds");
    logger.exiting(CLASSNAME, "getToDateInSeconds");
    // Same truncation as getFromDateInSeconds.
    return gcEnd.getTimeInMillis()/1000;
  }


	/**
	 * get the end date
	 * @return
	 */
  public String getToDate() {
		logger.entering(CLASSNAME, "getToDate");
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, global.getActLocale());
		String retVal = "";
		if(gcEnd!=null){
			retVal = sdf.format(gcEnd.getTime());
		}else{
			retVal = "";
		}
		logger.exiting(CLASSNAME, "getToDate", retVal);
		return retVal;
	}
	/**
	 * get the file name for the download
	 * @return
	 */
  public String getFileName() {
		logger.entering(CLASSNAME, "getFileName");
		logger.exiting(CLASSNAME, "getFileName", fileName);
		return fileName;
	}
	/**
	 * set the file name for the download
	 * @param filename
	 */
  public void setFileName(String filename) {
		logger.entering(CLASSNAME, "setFileName", filename);
		// Null becomes an empty string, so fileName is never null and compareTo can call equals on
		// it.
		if(filename != null){
			fileName = filename.trim();
		}else{
			fileName="";
		}
		logger.exiting(CLASSNAME, "setFileName");
	}
  public int getBetriebsart() {
		return betriebsart;
	}
  public void setBetriebsart(int betriebsart) {
		logger.entering(CLASSNAME, "setBetriebsart");
		this.betriebsart = betriebsart;
		logger.exiting(CLASSNAME, "setBetriebsart");
	}
  public boolean isCompleteDownload() {
		logger.entering(CLASSNAME, "isCompleteDownload");
		logger.exiting(CLASSNAME, "isCompleteDownload", Boolean.toString(completeDownload));
		return completeDownload;
	}
  public int getDownloadRange() {
		logger.entering(CLASSNAME, "getDownloadRange");
		logger.exiting(CLASSNAME, "getDownloadRange");
		return downloadRange;
	}
  public void setDownloadRange(int downloadrange) {
		logger.entering(CLASSNAME, "setDownloadRange");
		logger.exiting(CLASSNAME, "setDownloadRange");
		this.downloadRange=downloadrange;
	}
  public int getLastDays() {
		logger.entering(CLASSNAME, "getLastDays");
		logger.exiting(CLASSNAME, "getLastDays", Integer.toString(lastDays));
		return lastDays;
	}
	
	/**
	 * @param codepage the vrnCodepage to set
	 */
	public void setVrnCodepage(String codepage) {
		logger.entering(CLASSNAME, "setVrnCodepage", codepage);
		if(codepage != null){
			// As with fileName, null becomes an empty string and other values are trimmed.
			vrnCodepage = codepage.trim();
		}else{
			vrnCodepage="";
		}
		logger.exiting(CLASSNAME, "setVrnCodepage");
	}
	
	
	/**
	 * @return the vrnCodepage
	 */
	public String getVrnCodepage() {
		logger.entering(CLASSNAME, "getVrnCodepage");
		logger.exiting(CLASSNAME, "getVrnCodepage", vrnCodepage);
		return vrnCodepage;
	}
  public boolean hasDownloadSelection(int selectionid) {
		logger.entering(CLASSNAME, "hasDownloadSelection");
		logger.exiting(CLASSNAME, "hasDownloadSelection");
		// Same 0 to 6 range as setDownloadSelection.
		return downloadSelection[selectionid];
	}
	
	public int compareTo(Object obj) {
		logger.entering(CLASSNAME, "compareTo", obj);
		int retVal=-1;
		boolean equal=false;
		try{
		  // Returns 0 for a match and -1 for anything else, including a non-spec argument. It
		  // never returns a positive value, so it tests equality and does not define a sort order.
		  if(!(obj instanceof VehicleDownloadSpec)) return -1;
		  VehicleDownloadSpec vehicleDownloadSpec=(VehicleDownloadSpec)obj;
		  // The VIN and VRN checks pass when both sides are null or when the strings are equal. If
		  // this side is null and the other is not, equals throws, and the catch below turns that
		  // into -1.
		  if((vin!=null||vehicleDownloadSpec.vin!=null)&&!vin.equals(vehicleDownloadSpec.vin)) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if((vrn!=null||vehicleDownloadSpec.vrn!=null)&&!vrn.equals(vehicleDownloadSpec.vrn)) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if(this.downloadRange!=vehicleDownloadSpec.downloadRange) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if(this.completeDownload!=vehicleDownloadSpec.completeDownload) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if(this.betriebsart!=vehicleDownloadSpec.betriebsart) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  // Both strings go through setters that map null to an empty string, so these equals
		  // calls see non-null values.
		  if(!this.fileName.equals(vehicleDownloadSpec.fileName)) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if(this.filenameScheme != vehicleDownloadSpec.filenameScheme) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  if(!this.vrnCodepage.equals(vehicleDownloadSpec.vrnCodepage)) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  // Range data is compared only for the active mode. Example: two ID_LAST_DAYES specs with
		  // lastDays 7 match even if their start dates differ.
		  switch (downloadRange) {
		  case ID_FROM_TO:
			  equal=(gcStart.getTimeInMillis()==vehicleDownloadSpec.gcStart.getTimeInMillis())&&
			  (gcEnd.getTimeInMillis()==vehicleDownloadSpec.gcEnd.getTimeInMillis());
			  break;
		  // ID_SINCE_LAST_DOWNLOAD and the default case carry no extra data, so they always count
		  // as equal here.
		  case ID_LAST_DAYES:
			  equal = (this.lastDays==vehicleDownloadSpec.lastDays);
			  break;
		  case ID_SINCE_LAST_DOWNLOAD:
			  equal=true;
			  break;
		  default:
			  equal=true;
		  break;
		  }			
		  if(!equal) { logger.exiting(CLASSNAME, "compareTo"); return retVal; }
		  // Set to 0 first, then any of the seven selection flags that differs turns it back to
		  // -1.
		  retVal=0;		  
		  for(int i=0;i<downloadSelection.length;i++) {
			  if(this.downloadSelection[i]!=vehicleDownloadSpec.downloadSelection[i]) retVal=-1;
		  }	

		} catch (Exception ex) {
			logger.exiting(CLASSNAME, "compareTo");
			// Any exception during comparison, for example from a null VIN or VRN on this side,
			// makes the specs count as different.
			retVal = -1;
		}
		logger.exiting(CLASSNAME, "compareTo");
		return retVal;
	}
	
	public void setFilenameScheme(String filenamescheme) {
		logger.entering(CLASSNAME, "setFilenameScheme", filenamescheme);
		// Matching ignores case, so "f__" gives scheme 1. Any unknown text gives 0, and a null
		// argument throws because toUpperCase is called on it.
		if(filenamescheme .toUpperCase().equals("F__")) filenameScheme=1;
		else if(filenamescheme.toUpperCase().equals("E__")) filenameScheme=2;
		else filenameScheme=0;
		logger.fine("filenameScheme: "+filenameScheme);
		logger.exiting(CLASSNAME, "setFilenameScheme");
	}

  public void setFilenameScheme(int filenamescheme) {
		logger.entering(CLASSNAME, "setFilenameScheme");
		this.filenameScheme=filenamescheme;
		logger.exiting(CLASSNAME, "setFilenameScheme", Integer.toString(filenamescheme));
	}
	
  public int getFilenameScheme() {
		return filenameScheme;
	}
	
  public String getFilenameSchemeName() {
		logger.entering(CLASSNAME, "getFilenameSchemeName");
		// This reverses setFilenameScheme(String) for 1 and 2. Scheme 0 and any other value, for
		// example setFilenameScheme(7), read back as "EUR".
		String retVal = "EUR";
		switch(filenameScheme) {
		case 1:
			retVal = "F__";
		break;
		case 2:
			retVal = "E__";
		break;
		default:
			retVal = "EUR";
		}
		logger.exiting(CLASSNAME, "getFilenameSchemeName", retVal);
		return retVal;
	}

}
