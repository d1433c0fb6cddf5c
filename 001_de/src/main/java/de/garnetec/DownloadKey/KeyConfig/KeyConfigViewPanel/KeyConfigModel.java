/*
 * Keeps the tachograph download settings on a drive in step with a configuration view. It loads
 * three XML files into memory: the stored downloads, the default download configuration and the
 * per-vehicle download specifications. It pushes their values into the view's configuration panel
 * (ID_CONFIG) or per-vehicle panel (ID_DOWNLOAD), reads the user's edits back from the view, and
 * writes the files again with a backup-and-restore step. The lists downloadVehicles and
 * downloadSpec and the current selections are shared by all methods, and init must run before the
 * lists or selections are used. renameDownloadFiles rebuilds the stored list from the DOWNLOAD
 * folder by renaming files to a chosen scheme.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.FileNames.CountrySpecificFileNames;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigConsistencyExc;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigFileIoException;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigWrongVehicleType;
import de.garnetec.DownloadKey.KeyConfigExc.SevereException;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.DownloadKey.Vehicle.VehicleBase;
import de.garnetec.DownloadKey.Vehicle.VehicleDownload;
import de.garnetec.DownloadKey.Vehicle.VehicleDownloadSpec;
import de.garnetec.DownloadKey.XML.KeyConfigXmlParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>Beschreibung: Verwaltung (Verzeichniseigenschaften, DeviceDownloads)</p>
 */

public class KeyConfigModel implements PropertyChangeListener {


  /** CLassname */
  private static final String CLASSNAME = KeyConfigModel.class.getName();

  /** Logger instance */
  Logger logger = Logger.getLogger(CLASSNAME);

  /** Handler for global functions */
  Global global = Global.getInstance();

  /**
   * Download range codes, used as switch cases in every display and store method and as the view's
   * range values. Declaration order does not follow value order: ID_SINCE_LAST_DOWNLOAD is 4 and
   * ID_NO_RANGE is 5.
   */
  public static final int ID_COMPLETE = 0;
  public static final int ID_SELECTIVE = 1;
  public static final int ID_FROM_TO= 2;
  public static final int ID_LAST_DAYS = 3;
  public static final int ID_NO_RANGE = 5;
  public static final int ID_SINCE_LAST_DOWNLOAD = 4;

  /**
   * Select which view panel an accessor reads or writes: ID_CONFIG for the panel whose values go
   * to the configuration file, ID_DOWNLOAD for the per-vehicle panel. createXMLConfig also uses
   * all three codes, including ID_STORED, as file ids.
   */
  public static final int ID_CONFIG = 0;
  public static final int ID_DOWNLOAD = 1;
  public static final int ID_STORED = 2;

  /**
   * renameDownloadFiles reads getDateOfLastedRenamedDownload right after each buildNewFilename or
   * getActDtcoDateFromFilename call, so the two calls must stay paired.
   */
  private CountrySpecificFileNames countrySpecificFileNames = new CountrySpecificFileNames();

  /**
   * Prefix joined to every file path; it stays empty, and paths stay relative, unless the
   * constructor sets it.
   */
  String driveLetter = "";
  /**
   * Resolved once when the object is built and handed unchanged to every KeyConfigXmlParser.
   */
  String storedDownloadsPath = global.getString("FILE_DOWNLOADS");

  KeyConfigView keyConfigView = null;

  /**
   * getVinList and getVrnList clear and refill these lists, so callers always receive the same
   * instances and a later call changes what an earlier caller holds.
   */
  LinkedList vinList = new LinkedList();
  LinkedList vrnList = new LinkedList();
  /**
   * Current per-vehicle selection. setActVehicle sets it when it searches downloadSpec, and
   * createDownloadSpec and saveDownloadSpec also set it. It is null when nothing is selected;
   * displayDownloadSpec and the date getters then do nothing or return null.
   */
  VehicleBase actVehicleDownload = null;

  /**
   * Configuration last loaded or written. storeConfigXml(true) compares the panel against it to
   * decide whether to ask before writing.
   */
  VehicleBase actConfigDownloadSpec = null;

  LinkedList actDownloads = new LinkedList();

  /**
   * downloadVehicles holds VehicleDownload entries from the stored file, or the entries rebuilt by
   * renameDownloadFiles. downloadSpec holds VehicleDownloadSpec entries from the download file.
   * downloadVehicleSpec records which of the two lists the last selection came from, and
   * createSaveDownloadSpec refuses to run when it is false.
   */
  private LinkedList downloadVehicles = new LinkedList();
  private LinkedList downloadSpec = new LinkedList();
  private boolean downloadVehicleSpec = true;

  /**
   * Passed to init(String), which only logs it; the files themselves are located through
   * driveLetter.
   */
  String pathName = global.getString("FILE_C");

  /**
   * Selection made by setActVehicle when it searches the stored list; unlike actVehicleDownload it
   * is never cleared by init.
   */
  public VehicleBase actVehicleDownloadOverview;


  /**
   * Only stores the view and drive prefix. Nothing is loaded here, so callers must call init
   * before using the lists.
   */
  public KeyConfigModel(KeyConfigView keyconfigview, String driveletter) {
    logger.entering(CLASSNAME, "KeyConfigModel", (Object)driveletter);
    keyConfigView = keyconfigview;
    driveLetter = driveletter;
    logger.exiting(CLASSNAME, "KeyConfigModel");
  }

  /**
   * Resets every list and selection before reloading, so entries removed from the files do not
   * survive a reload. It also sets downloadVehicleSpec back to true.
   */
  public void init() {
    logger.entering(CLASSNAME, "init");
    vinList.clear();
    vrnList.clear();
    actVehicleDownload = null;
    actConfigDownloadSpec= null;
    actDownloads.clear();
    downloadVehicles.clear();
    downloadSpec.clear();
    downloadVehicleSpec = true;
    init(pathName);
    logger.exiting(CLASSNAME, "init");
  }

  /**
   * The stored file is read first so its vehicles get this model as listener. Both lists must be
   * loaded before makeKeysIdentically, which copies the stored vehicles' keys onto matching
   * download specs.
   */
  public void init(String path) {
    logger.entering(CLASSNAME, "init", (Object)path);
    loadStoredXml();
    loadConigXml();
    loadDownloadXml();



    makeKeysIdentically(downloadVehicles,downloadSpec);
    logger.exiting(CLASSNAME, "init");
  }

  /**
   * Clears downloadSpec before the parser is constructed over the file. A parse error is only
   * shown in the log viewer, keeping whatever the parser added. A file I/O error calls
   * createXMLConfig(ID_DOWNLOAD), which offers to create an empty download file.
   */
  public void loadDownloadXml() {
    logger.entering(CLASSNAME, "loadDownloadXml");
    KeyConfigXmlParser myParser = null;
    try {
      downloadSpec.clear();
      myParser = new KeyConfigXmlParser(driveLetter + global.getString("FILE_DOWNLOAD_XML"), downloadSpec,
        2, driveLetter, storedDownloadsPath);
    } catch (KeyConfigParseException ex2) {
      logger.log(Level.INFO, "loadDownloadXml: Exception catched", ex2);
      global.showInLogViewer(ex2);
    } catch (KeyConfigFileIoException ex) {
      logger.log(Level.INFO, "loadDownloadXml: Exception catched", ex);
      createXMLConfig(ID_DOWNLOAD);
    } catch (Exception ex) {
      logger.log(Level.INFO, "loadDownloadXml: Exception catched", ex);
      global.showInLogViewer(ex);
    }
    logger.exiting(CLASSNAME, "loadDownloadXml");
  }

  /**
   * A fresh spec is handed to the parser. On any failure it is replaced by a fallback: operating
   * mode 1, since-last-download range, selective download and all block selections on. The result
   * is displayed and kept as the comparison baseline.
   */
  public void loadConigXml() {
    logger.entering(CLASSNAME, "loadConigXml");
    KeyConfigXmlParser myParser = null;
    VehicleDownloadSpec vehicleDownloadSpec = null;
    try {
      vehicleDownloadSpec = new VehicleDownloadSpec();
      myParser = new KeyConfigXmlParser(driveLetter + global.getString("FILE_CONFIG"),
                                        vehicleDownloadSpec,driveLetter, storedDownloadsPath);
    } catch (Exception ex2) {
      logger.log(Level.INFO, "loadConigXml: Exception catched", ex2);
      global.showInLogViewer(ex2.getMessage());
      vehicleDownloadSpec = new VehicleDownloadSpec();
      vehicleDownloadSpec.setBetriebsart(1);
      vehicleDownloadSpec.setDownloadRange(ID_SINCE_LAST_DOWNLOAD);
      vehicleDownloadSpec.setCompleteDownload(false);
      vehicleDownloadSpec.setAllDownloadSelections(true);
      // The fallback must be on screen before createXMLConfig runs. On confirmation it calls
      // storeConfigXml, which reads the configuration panel through getDisplayedDownloadConfig and
      // storeBlockSelectionDownloadConfigXML.
      displayDownloadConfig(vehicleDownloadSpec);
      createXMLConfig(ID_CONFIG);
   }
    // Runs on both paths; after a failure it displays the fallback a second time, which leaves the
    // view unchanged.
    displayDownloadConfig(vehicleDownloadSpec);
    // Becomes the baseline that storeConfigXml(true) compares the panel against.
    actConfigDownloadSpec = vehicleDownloadSpec;
    logger.exiting(CLASSNAME, "loadConigXml");
 }

  /**
   * Mirrors loadDownloadXml for the stored file: clear the list, parse, and on a file I/O error
   * offer to create the file through createXMLConfig(ID_STORED).
   */
  public void loadStoredXml() {
    logger.entering(CLASSNAME, "loadStoredXml");
    KeyConfigXmlParser myParser = null;
    try {
      downloadVehicles.clear();
      myParser = new KeyConfigXmlParser(driveLetter + global.getString("FILE_STORED"), downloadVehicles,
      0,driveLetter, storedDownloadsPath);
      // Registers this model on each stored vehicle, so a "DELETE" property change reaches
      // propertyChange and rewrites the stored file.
      for (int i=0;i< downloadVehicles.size();i++) {
        ((VehicleDownload)downloadVehicles.get(i)).addPropertyChangeListener(this);
      }
    } catch (KeyConfigParseException ex1) {
      logger.log(Level.INFO, "loadStoredXml: Exception catched", ex1);
      global.showInLogViewer(ex1);
    } catch (KeyConfigFileIoException ex) {
      logger.log(Level.INFO, "loadStoredXml: Exception catched", ex);
      createXMLConfig(ID_STORED);
    } catch (Exception ex) {
      logger.log(Level.INFO, "loadStoredXml: Exception catched", ex);
      global.showInLogViewer(ex);
    }
    logger.exiting(CLASSNAME, "loadStoredXml");
 }

   /**
    * Gives each dst entry the key of the first src entry that compareTo reports as equal, or a
    * fresh key above the largest src key. Example: src keys 0, 1, 4 give maxId 5. Dst entry A
    * matching the src entry with key 1 gets 1; unmatched B and C get 5 and 6. With an empty src,
    * maxId goes from -1 to 0, so dst keys become 0, 1, 2 in list order.
    */
   private void makeKeysIdentically(LinkedList src, LinkedList dst) {
     logger.entering(CLASSNAME, "makeKeysIdentically");
     VehicleBase vehicleBaseSrc = null;
     VehicleBase vehicleBaseDst= null;

     String vin = "";
     String vrn = "";
     int pkey = -1;

     int j = 0;
     int maxId = -1;
     for (j=0;j<src.size();j++) {
       if ((((VehicleBase)src.get(j)).getPkey()) > maxId) {
         maxId = ((VehicleBase)src.get(j)).getPkey();
       }
     }
     maxId++;
     for (int i=0;i<dst.size();i++) {
       vehicleBaseDst = (VehicleBase)dst.get(i);
       // Loop with an empty body: it stops at the first matching src index, or at src.size() when
       // nothing matches.
       for (j=0;j<src.size() && 0!=((VehicleBase)src.get(j)).compareTo(vehicleBaseDst);j++);
       if (j == src.size()) {
         vehicleBaseDst.setPkey( maxId++ );
       } else {
         vehicleBaseDst.setPkey(((VehicleBase)src.get(j)).getPkey());
       }
     }
     logger.exiting(CLASSNAME, "makeKeysIdentically");
   }


  /**
   * Builds the VIN choices from stored vehicles first, then, when download is false, from download
   * specs not already listed. The key is trimmed VIN plus trimmed VRN, so one VIN with two VRNs
   * gives two entries. Each entry pairs the trimmed VIN with the vehicle's pkey.
   */
  public Collection getVinList(boolean download) {
    logger.entering(CLASSNAME, "getVinList", Boolean.toString(download));
    VehicleBase vehicleBase = null;
    Hashtable existingVehicles = new Hashtable();


    String existingVrn = "";

    vinList.clear();
    for (int i= 0; i < downloadVehicles.size(); i++) {
      vehicleBase = (VehicleBase)downloadVehicles.get(i);
      existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
      // A null lookup means this VIN and VRN pair has not been listed yet.
      if (existingVrn == null) {
        vinList.add(new NameWrapper(vehicleBase.getVin().trim(),new Integer(vehicleBase.getPkey())));
        existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
      }
    }

    if (!download) {
      for (int i= 0; i < downloadSpec.size(); i++) {
        vehicleBase = (VehicleBase)downloadSpec.get(i);
        existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
        if (existingVrn == null) {
          vinList.add(new NameWrapper(vehicleBase.getVin().trim(),new Integer(vehicleBase.getPkey())));
          existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
        }
      }
    }

    logger.exiting(CLASSNAME, "getVinList", vinList);
    return vinList;
  }

  /**
   * Same as getVinList but wraps the trimmed VRN. Entries come in the same order, so both lists
   * line up by index when built with the same flag.
   */
  public Collection getVrnList(boolean download) {
    logger.entering(CLASSNAME, "getVrnList", Boolean.toString(download));

    Hashtable existingVehicles = new Hashtable();
    VehicleBase vehicleBase = null;

    String existingVrn = "";

    vrnList.clear();
    for (int i= 0; i < downloadVehicles.size(); i++) {
      vehicleBase = (VehicleBase)downloadVehicles.get(i);
      existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
      if (existingVrn == null) {
        vrnList.add(new NameWrapper(vehicleBase.getVrn().trim(),new Integer(vehicleBase.getPkey())));
        existingVehicles.put(vehicleBase.getVin() + vehicleBase.getVrn(), vehicleBase.getVrn());
      }
    }

    if (!download) {
      for (int i= 0; i < downloadSpec.size(); i++) {
        vehicleBase = (VehicleBase)downloadSpec.get(i);
        existingVrn = (String)existingVehicles.get(vehicleBase.getVin() + vehicleBase.getVrn());
        if (existingVrn == null) {
          vrnList.add(new NameWrapper(vehicleBase.getVrn().trim(),new Integer(vehicleBase.getPkey())));
          existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
        }
      }
    }

    logger.exiting(CLASSNAME, "getVrnList", vrnList);
    return vrnList;
  }

  /**
   * Counts stored vehicles only; download specs are not included.
   */
  public int getNumberOfVehicles() {
    logger.entering(CLASSNAME, "getNumberOfVehicles");
    logger.exiting(CLASSNAME, "getNumberOfVehicles");
    return downloadVehicles.size();
  }

  /**
   * The TreeSet sorts the file names of all stored vehicles and merges names that appear under
   * more than one vehicle.
   */
  public Collection getFilenames() {
    logger.entering(CLASSNAME, "getFilenames");
    TreeSet downloadFilename = new TreeSet();

    for (int i= 0; i < downloadVehicles.size(); i++) {
      downloadFilename.addAll( ((VehicleDownload)downloadVehicles.get(i)).getAllDownloadFileNames());
    }
    logger.exiting(CLASSNAME, "getFilenames", downloadFilename);
    return downloadFilename;
  }

  public void unsetActVehicleDownload() {
    logger.entering(CLASSNAME, "unsetActVehicleDownload");
    actVehicleDownload = null;
    logger.exiting(CLASSNAME, "unsetActVehicleDownload");
  }


  /**
   * Searches either downloadSpec or downloadVehicles for the first entry whose trimmed VIN and VRN
   * contain the given strings. A hit in downloadSpec becomes actVehicleDownload and is optionally
   * displayed. A hit in downloadVehicles becomes actVehicleDownloadOverview. Returns whether a
   * match was found.
   */
  public boolean setActVehicle(int id, String vin, String vrn, boolean downloadspec, boolean display) {
    Object[] objects =  {vin, vrn};
    logger.entering(CLASSNAME, "setActVehicle", objects);

    VehicleBase vehicle = null;
    LinkedList vehicleList = null;
    boolean found = false;
    int i = 0;

    if (downloadspec) {
      vehicleList = downloadSpec;
    } else {
      vehicleList = downloadVehicles;
    }

    while ((i < vehicleList.size()) && !found) {
      vehicle = (VehicleBase)vehicleList.get(i);
      // indexOf makes this a substring test. Vin "123" matches a stored "WDB123X", and empty vin
      // and vrn strings match the first entry.
      if ((vehicle.getVin().trim().indexOf(vin) != -1) && (vehicle.getVrn().trim().indexOf(vrn) != -1)) {
        found = true;
      } else {
        i++;
      }
    }
    // Set even when nothing is found, so a failed search in downloadVehicles still makes
    // createSaveDownloadSpec throw KeyConfigWrongVehicleType.
    downloadVehicleSpec = downloadspec;
    if (found) {
      try {
        if (downloadspec) {
          actVehicleDownload = vehicle;
          if (display) {
            displayDownloadSpec();
          }
        } else {
          actVehicleDownloadOverview = vehicle;
        }
      } catch (KeyConfigWrongVehicleType ex) {
        logger.log(Level.INFO, "setActVehicle: Exception catched", ex);
      }
    }

    logger.exiting(CLASSNAME, "setActVehicle", Boolean.toString(found));
    return found;
  }

  /**
   * Reads the configuration panel into a new spec. Selection indexes used throughout this class
   * are: 0 overview, 1 detailed speed, 2 events and faults, 3 technical data, 4 activities, 5 card
   * data, 6 SVA-specific. Operating mode is fixed at 1.
   */
  public VehicleDownloadSpec getDisplayedDownloadConfig() {
    logger.entering(CLASSNAME, "getDisplayedDownloadConfig");
    int downloadRange = ID_NO_RANGE;
    VehicleDownloadSpec vehicleDownloadSpec = new VehicleDownloadSpec();
    vehicleDownloadSpec.setDownloadSelection(0, keyConfigView.isCheckedOverview(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(3, keyConfigView.isCheckedTechnicalData(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(4, keyConfigView.isCheckedActivities(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(2, keyConfigView.isCheckedEventsAndFaults(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(1, keyConfigView.isCheckedDetailedSpeed(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(6,keyConfigView.isCheckedSvaSpecific(ID_CONFIG));
    vehicleDownloadSpec.setDownloadSelection(5,keyConfigView.isCheckedCardData(ID_CONFIG));

    vehicleDownloadSpec.setCompleteDownload(keyConfigView.isCheckedCompleteDownload(ID_CONFIG));
    vehicleDownloadSpec.setBetriebsart(1);

    downloadRange = keyConfigView.getDownloadRange(ID_CONFIG);
    vehicleDownloadSpec.setDownloadRange(downloadRange);

    // From-to ranges fall back to since-last-download when either date fails to parse. Otherwise
    // milliseconds are divided by 1000: 1,000,000,000,000 ms becomes 1,000,000,000 s. The
    // last-days case has no break and runs into the empty default.
    switch (downloadRange) {
    case ID_FROM_TO:
      Date toDate = global.parseDateString(keyConfigView.getToDate(ID_CONFIG));
      Date fromDate = global.parseDateString(keyConfigView.getFromDate(ID_CONFIG));
      if (toDate == null || fromDate == null) {
        vehicleDownloadSpec.setDownloadRange(ID_SINCE_LAST_DOWNLOAD);
        break;
      }
      vehicleDownloadSpec.setToDate(toDate.getTime() / 1000);
      vehicleDownloadSpec.setFromDate(fromDate.getTime() / 1000);
      break;
    case ID_LAST_DAYS:
     vehicleDownloadSpec.setLastDays(keyConfigView.getLastDays(ID_CONFIG));
    default:
      // nothing
    }
    // The filename scheme is copied as well, so the spec returned here is also what storeConfigXml
    // keeps as its new baseline.
    vehicleDownloadSpec.setFilenameScheme(keyConfigView.getFilenameScheme());
    logger.exiting(CLASSNAME, "getDisplayedDownloadConfig", vehicleDownloadSpec);
    return vehicleDownloadSpec;
  }

  /**
   * Reads the per-vehicle panel into a new spec. Dates go through getUnixTimestamp, which throws
   * KeyConfigParseException; that switches the range to since-last-download. VIN and VRN come from
   * the stored entry with the view's pkey.
   */
  public VehicleDownloadSpec getDisplayedCarConfig() {
    logger.entering(CLASSNAME, "getDisplayedCarConfig");
    VehicleDownloadSpec vehicleDownloadSpec = new VehicleDownloadSpec();
    vehicleDownloadSpec.setDownloadSelection(0, keyConfigView.isCheckedOverview(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(3, keyConfigView.isCheckedTechnicalData(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(4, keyConfigView.isCheckedActivities(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(2, keyConfigView.isCheckedEventsAndFaults(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(1, keyConfigView.isCheckedDetailedSpeed(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(6,keyConfigView.isCheckedSvaSpecific(ID_DOWNLOAD));
    vehicleDownloadSpec.setDownloadSelection(5,keyConfigView.isCheckedCardData(ID_DOWNLOAD));

    vehicleDownloadSpec.setCompleteDownload(keyConfigView.isCheckedCompleteDownload(ID_DOWNLOAD));

    vehicleDownloadSpec.setBetriebsart(1);
    int downloadRange = keyConfigView.getDownloadRange(ID_DOWNLOAD);
    vehicleDownloadSpec.setDownloadRange(downloadRange);
    switch (downloadRange) {
    case ID_FROM_TO:
      try {
        vehicleDownloadSpec.setToDate(global.getUnixTimestamp(keyConfigView.getToDate(ID_DOWNLOAD)));
        vehicleDownloadSpec.setFromDate(global.getUnixTimestamp(keyConfigView.getFromDate(ID_DOWNLOAD)));
      } catch (KeyConfigParseException ex) {
        logger.log(Level.INFO, "getDisplayedCarConfig: Exception catched", ex);
        vehicleDownloadSpec.setDownloadRange(ID_SINCE_LAST_DOWNLOAD);
      }
      break;
    case ID_LAST_DAYS:
      vehicleDownloadSpec.setLastDays(keyConfigView.getLastDays(ID_DOWNLOAD));
      break;
    default:
      // nothing
    }
    // Runs for every range, so the returned spec always carries the panel's last-days value.
    vehicleDownloadSpec.setLastDays(keyConfigView.getLastDays(ID_DOWNLOAD));
    // Replaces the text shown in the view with the VIN or VRN held in the lists for that pkey; if
    // no entry has the key, the shown text is kept.
    vehicleDownloadSpec.setVin(getOriginalVin(keyConfigView.getVin(),keyConfigView.getPkey()));
    vehicleDownloadSpec.setVrn(getOriginalVrn(keyConfigView.getVrn(),keyConfigView.getPkey()));

    logger.exiting(CLASSNAME, "getDisplayedCarConfig", vehicleDownloadSpec);
    return vehicleDownloadSpec;
  }


  /**
   * Pushes a spec into the configuration panel. Only from-to, last-days and since-last-download
   * update the range controls; complete, selective and no-range leave them as they were.
   * Checkboxes and filename scheme are always set.
   */
  public void displayDownloadConfig(VehicleDownloadSpec vehicleDownloadSpec) {
    logger.entering(CLASSNAME, "displayDownloadConfig", vehicleDownloadSpec);

    boolean overview = vehicleDownloadSpec.hasDownloadSelection(0);
    boolean technicalData = vehicleDownloadSpec.hasDownloadSelection(3);
    boolean activities = vehicleDownloadSpec.hasDownloadSelection(4);
    boolean eventsAndFaults = vehicleDownloadSpec.hasDownloadSelection(2);
    boolean detailedSpeed = vehicleDownloadSpec.hasDownloadSelection(1);
    boolean svaSpecific = vehicleDownloadSpec.hasDownloadSelection(6);
    boolean cardDownload = vehicleDownloadSpec.hasDownloadSelection(5);
    int betriebsart = vehicleDownloadSpec.getBetriebsart();
    int downloadRange = vehicleDownloadSpec.getDownloadRange();
    boolean completeDownload = vehicleDownloadSpec.isCompleteDownload();
    int lastDays = vehicleDownloadSpec.getLastDays();
    String startDate = vehicleDownloadSpec.getFromDate();
    String endDate = vehicleDownloadSpec.getToDate();
    switch (downloadRange) {
    case ID_FROM_TO :
      keyConfigView.setDownloadRangeFromTo(ID_CONFIG, startDate, endDate);
      break;
    case ID_LAST_DAYS:
      keyConfigView.setDownloadRangeLastDays(ID_CONFIG,Integer.toString(lastDays));
      break;
    case ID_SINCE_LAST_DOWNLOAD:
      keyConfigView.setDownloadRangeLastDownload(ID_CONFIG);
      break;
    default:
    //nothing
    }
    keyConfigView.checkActivities(ID_CONFIG, activities);
    keyConfigView.checkCardDownload(ID_CONFIG, cardDownload);
    keyConfigView.setSelectiveDownload(ID_CONFIG, !completeDownload);
    keyConfigView.checkDetailedSpeed(ID_CONFIG, detailedSpeed);
    keyConfigView.checkEventsAndFaults(ID_CONFIG, eventsAndFaults);
    keyConfigView.checkOverview(ID_CONFIG, overview);
    keyConfigView.checkSvaSpecific(ID_CONFIG, svaSpecific);
    keyConfigView.checkTechnicalData(ID_CONFIG, technicalData);
    keyConfigView.setSelectiveDownload(ID_CONFIG, !completeDownload);
    keyConfigView.setFilenameScheme(vehicleDownloadSpec.getFilenameScheme());

    logger.exiting(CLASSNAME, "displayDownloadConfig");
  }


  /**
   * Pushes the selected spec into the per-vehicle panel with the same mapping as
   * displayDownloadConfig. With no selection it returns before touching the view.
   */
  public void displayDownloadSpec() throws KeyConfigWrongVehicleType {
    logger.entering(CLASSNAME, "displayDownloadSpec");

    if (actVehicleDownload == null) {
      return;
    }


    VehicleDownloadSpec vehicleDownloadSpec = (VehicleDownloadSpec) actVehicleDownload;
    boolean overview = vehicleDownloadSpec.hasDownloadSelection(0);
    boolean technicalData = vehicleDownloadSpec.hasDownloadSelection(3);
    boolean activities = vehicleDownloadSpec.hasDownloadSelection(4);
    boolean eventsAndFaults = vehicleDownloadSpec.hasDownloadSelection(2);
    boolean detailedSpeed = vehicleDownloadSpec.hasDownloadSelection(1);
    boolean svaSpecific = vehicleDownloadSpec.hasDownloadSelection(6);
    boolean cardDownload = vehicleDownloadSpec.hasDownloadSelection(5);
    boolean completeDownload = vehicleDownloadSpec.isCompleteDownload();

    keyConfigView.checkActivities(ID_DOWNLOAD, activities);
    keyConfigView.checkCardDownload(ID_DOWNLOAD, cardDownload);
    keyConfigView.checkDetailedSpeed(ID_DOWNLOAD, detailedSpeed);
    keyConfigView.checkEventsAndFaults(ID_DOWNLOAD, eventsAndFaults);
    keyConfigView.checkOverview(ID_DOWNLOAD, overview);
    keyConfigView.checkSvaSpecific(ID_DOWNLOAD, svaSpecific);
    keyConfigView.checkTechnicalData(ID_DOWNLOAD, technicalData);
    keyConfigView.setSelectiveDownload(ID_DOWNLOAD, !completeDownload);

    int betriebsart = vehicleDownloadSpec.getBetriebsart();
    int downloadRange = vehicleDownloadSpec.getDownloadRange();

    int lastDays = vehicleDownloadSpec.getLastDays();
    String startDate = vehicleDownloadSpec.getFromDate();
    String endDate = vehicleDownloadSpec.getToDate();
    switch (downloadRange) {
    case ID_FROM_TO:
      keyConfigView.setDownloadRangeFromTo(ID_DOWNLOAD, startDate, endDate);
      break;
    case ID_LAST_DAYS:
      keyConfigView.setDownloadRangeLastDays(ID_DOWNLOAD,Integer.toString(lastDays));
      break;
    case ID_SINCE_LAST_DOWNLOAD:
      keyConfigView.setDownloadRangeLastDownload(ID_DOWNLOAD);
      break;
    default:
    //nothing
    }

    logger.exiting(CLASSNAME, "displayDownloadSpec");
  }

  /**
   * Earliest download date of the current selection, or null when nothing is selected.
   */
  public GregorianCalendar getLowestDownloadDate() {
    logger.entering(CLASSNAME, "getLowestDownloadDate");
    GregorianCalendar retVal;
    if (actVehicleDownload != null) {
      retVal = ((VehicleDownload)actVehicleDownload).getEarliestDownloadDate();
    } else {
      retVal = null;
    }
    logger.exiting(CLASSNAME, "getLowestDownloadDate", retVal);
    return retVal;
  }

  /**
   * Latest download date of the current selection, or null when nothing is selected.
   */
  public GregorianCalendar getHighestDownloadDate() {
    logger.entering(CLASSNAME, "getHighestDownloadDate");
    GregorianCalendar retVal;
    if (actVehicleDownload != null) {
      retVal = ((VehicleDownload)actVehicleDownload).getLatestDownlaodDate();
    } else {
      retVal = null;
    }
    logger.exiting(CLASSNAME, "getHighestDownloadDate", retVal);
    return retVal;
  }

  /**
   * Adds a new spec for the vehicle in the view, with every block on and the since-last-download
   * range. It displays the spec and writes the download file. Then it selects the first spec whose
   * VIN and VRN equal the view's text exactly; if none does, the new spec stays selected. An
   * inconsistent spec throws KeyConfigConsistencyExc and leaves downloadSpec unchanged.
   */
  public void createDownloadSpec() throws KeyConfigWrongVehicleType,KeyConfigConsistencyExc, KeyConfigParseException {
    logger.entering(CLASSNAME, "createDownloadSpec");
    int pkey = keyConfigView.getPkey();
    String vin = keyConfigView.getVin();
    String vrn = keyConfigView.getVrn();
    downloadVehicleSpec = true;
    actVehicleDownload = createSaveDownloadSpec(true);
    if (((VehicleDownloadSpec)actVehicleDownload).checkConsistency()) {
      downloadSpec.add(actVehicleDownload);
      // Must come before storeDownloadXml. That call runs createSaveDownloadSpec(false), which
      // copies the panel into actVehicleDownload, so the panel must already show the new spec's
      // defaults or older panel values would replace them.
      displayDownloadSpec();
      storeDownloadXml();
      boolean found = false;
      for (int i = 0; i < downloadSpec.size() && !found;i++) {
        VehicleDownloadSpec vehicleDownloadSpec = (VehicleDownloadSpec)downloadSpec.get(i);
        found = vehicleDownloadSpec.getVin().equals(vin) && vehicleDownloadSpec.getVrn().equals(vrn);
        if (found) {
          actVehicleDownload = vehicleDownloadSpec;
        }
      }
    } else {
      throw new KeyConfigConsistencyExc(global.getString("EXC_MISSING_MAND"));
    }
    logger.exiting(CLASSNAME, "createDownloadSpec");
  }


  /**
   * Copies the per-vehicle panel into the selected spec in place, without writing to disk. With no
   * selection it stores null back into actVehicleDownload.
   */
  public void saveDownloadSpec() throws KeyConfigWrongVehicleType, KeyConfigConsistencyExc, KeyConfigParseException {
    logger.entering(CLASSNAME, "saveDownloadSpec");
    actVehicleDownload = createSaveDownloadSpec(false);
    logger.exiting(CLASSNAME, "saveDownloadSpec");
  }

  /**
   * create=true builds a new spec with default selections; create=false overwrites the selected
   * spec with panel values. Both modes then set VIN, VRN and pkey from the view, using the stored
   * forms from getOriginalVin and getOriginalVrn. In from-to mode, both timestamps are parsed
   * before either is set, so a parse error leaves the spec untouched and propagates.
   */
  private VehicleDownloadSpec createSaveDownloadSpec(boolean create) throws KeyConfigWrongVehicleType, KeyConfigConsistencyExc, KeyConfigParseException {
    logger.entering(CLASSNAME, "createSaveDownloadSpec", Boolean.toString(create));
    int betriebsart = 1;
    int pkey = keyConfigView.getPkey();
    String vin = getOriginalVin(keyConfigView.getVin(), pkey);
    String vrn = getOriginalVrn(keyConfigView.getVrn(), pkey);

    VehicleDownloadSpec vehicleDownloadSpec = null;

    // Saving with nothing selected returns null rather than throwing.
    if ((actVehicleDownload == null) && !create) {
      return (VehicleDownloadSpec)actVehicleDownload;
    }
    // A selection from the stored list cannot be saved as a download spec.
    if (!downloadVehicleSpec) {
      throw new KeyConfigWrongVehicleType(global.getString("EXC_UNSET_VEHICLE"));
    }


    boolean overview,activities,technicaldata,eventsandfaults,detailedspeed,carddownload,svaspecific;
    int lastdays;
    boolean completeDownload;
    int downloadrangetype;
    if(create) {
      vehicleDownloadSpec = new VehicleDownloadSpec(vin, vrn, pkey);

      overview = true;
      activities = true;
      technicaldata = true;
      eventsandfaults = true;
      detailedspeed = true;
      carddownload = true;
      svaspecific = true;
      lastdays = 0;
      completeDownload = false;
      downloadrangetype = ID_SINCE_LAST_DOWNLOAD;
      long from = 0;
      long to = 0;
      betriebsart = keyConfigView.getBetriebsart();
    } else {
      vehicleDownloadSpec = (VehicleDownloadSpec) actVehicleDownload;
      overview = keyConfigView.isCheckedOverview(ID_DOWNLOAD);
      activities = keyConfigView.isCheckedActivities(ID_DOWNLOAD);
      technicaldata = keyConfigView.isCheckedTechnicalData(ID_DOWNLOAD);
      eventsandfaults = keyConfigView.isCheckedEventsAndFaults(ID_DOWNLOAD);
      detailedspeed = keyConfigView.isCheckedDetailedSpeed(ID_DOWNLOAD);
      carddownload = keyConfigView.isCheckedCardData(ID_DOWNLOAD);
      svaspecific = keyConfigView.isCheckedSvaSpecific(ID_DOWNLOAD);
      lastdays = keyConfigView.getLastDays(ID_DOWNLOAD);
      completeDownload = keyConfigView.isCheckedCompleteDownload(ID_DOWNLOAD);
      downloadrangetype = keyConfigView.getDownloadRange(ID_DOWNLOAD);
      if (downloadrangetype == ID_FROM_TO) {
        long from = global.getUnixTimestamp(keyConfigView.getFromDate(ID_DOWNLOAD));
        long to = global.getUnixTimestamp(keyConfigView.getToDate(ID_DOWNLOAD));
        vehicleDownloadSpec.setFromDate(from);
        vehicleDownloadSpec.setToDate(to);
      } else
      if (downloadrangetype == ID_LAST_DAYS) {
        vehicleDownloadSpec.setLastDays(lastdays);
      }
    }

    // Shared tail for both modes. Last days is always overwritten here, with 0 in create mode,
    // whatever the range.
    vehicleDownloadSpec.setCompleteDownload(completeDownload);
    vehicleDownloadSpec.setDownloadRange(downloadrangetype);
    vehicleDownloadSpec.setLastDays(lastdays);

    vehicleDownloadSpec.setDownloadSelection(0, overview);
    vehicleDownloadSpec.setDownloadSelection(1,  detailedspeed);
    vehicleDownloadSpec.setDownloadSelection(2, eventsandfaults);
    vehicleDownloadSpec.setDownloadSelection(3, technicaldata);
  vehicleDownloadSpec.setDownloadSelection(4, activities);
    vehicleDownloadSpec.setDownloadSelection(5, carddownload);
    vehicleDownloadSpec.setDownloadSelection(6, svaspecific);

    vehicleDownloadSpec.setVin(vin);
    vehicleDownloadSpec.setVrn(vrn);
    vehicleDownloadSpec.setPkey(pkey);

    vehicleDownloadSpec.setBetriebsart(betriebsart);

    logger.exiting(CLASSNAME, "createSaveDownloadSpec", vehicleDownloadSpec);
    return vehicleDownloadSpec;
  }

  /**
   * Scans downloadVehicles from the end, then downloadSpec from the end, and returns the VRN of
   * the first entry with this pkey. Otherwise it returns the given text. Example: stored keys [0,
   * 1] and spec keys [1, 2]; pkey 1 resolves from stored index 1, pkey 2 from the specs, and pkey
   * 9 returns the input.
   */
  private String getOriginalVrn(String vrn, int pkey) {
    logger.entering(CLASSNAME, "getOriginalVrn", vrn);
    String retVal = vrn;
    int i = downloadVehicles.size();
    boolean found = false;
    VehicleBase vehicleBase;
    while ( (i > 0) && !found) {
      vehicleBase = (VehicleBase) downloadVehicles.get(i-1);

      if (vehicleBase.getPkey() == pkey) {
        retVal = vehicleBase.getVrn();
        found = true;
      }
      i--;
    }

    // The size check guarantees i is at least 1 on the first pass of the do-while, so get(i-1)
    // stays in range.
    if (!found && downloadSpec.size() > 0) {
      i = downloadSpec.size();
      do {
        vehicleBase = (VehicleBase) downloadSpec.get(i-1);
        if (vehicleBase.getPkey() == pkey) {
          retVal = vehicleBase.getVrn();
          found = true;
        }
      } while ( (--i > 0) && !found);
    }
    logger.exiting(CLASSNAME, "getOriginalVrn", retVal);
    return retVal;

  }

  /**
   * Same lookup order and fallback as getOriginalVrn, returning the VIN instead.
   */
  private String getOriginalVin(String vin, int pkey) {
    logger.entering(CLASSNAME, "getOriginalVin");
    String retVal = vin;
    int i = downloadVehicles.size();
    boolean found = false;
    VehicleBase vehicleBase;
    while ( (i > 0) && !found) {
      vehicleBase = (VehicleBase) downloadVehicles.get(i-1);
      if (vehicleBase.getPkey() == pkey) {
        retVal = vehicleBase.getVin();
        found = true;
      }
      i--;
    }

    if (!found && downloadSpec.size() > 0) {
      i = downloadSpec.size();
      do {
        vehicleBase = (VehicleBase) downloadSpec.get(i-1);
        if (vehicleBase.getPkey() == pkey) {
          retVal = vehicleBase.getVin();
          found = true;
        }
      } while ( (--i > 0) && !found);
    }

    logger.exiting(CLASSNAME, "getOriginalVin", retVal);
    return retVal;

  }

  /**
   * True when at least one of the eight configuration checkboxes, complete download included, is
   * set. In operating mode 1 with a last-days range, a negative day count makes it false. Any
   * exception from the view also makes it false.
   */
  public boolean checkDefaultConfigData() {
    logger.entering(CLASSNAME, "checkDefaultConfigData");
    boolean result = false;
    result = (keyConfigView.isCheckedOverview(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedActivities(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedCardData(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedCompleteDownload(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedDetailedSpeed(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedEventsAndFaults(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedSvaSpecific(KeyConfigModel.ID_CONFIG)||
      keyConfigView.isCheckedTechnicalData(KeyConfigModel.ID_CONFIG)
      );

    try {
      switch (keyConfigView.getBetriebsart()) {

      case 1:
        int downloadRange = keyConfigView.getDownloadRange(KeyConfigModel.ID_CONFIG);
        switch (downloadRange) {
        case ID_LAST_DAYS:
          // No break follows, so control runs into the empty default and then the break that ends
          // the outer case.
          if (keyConfigView.getLastDays(KeyConfigModel.ID_CONFIG) < 0) {
            result = false;
          }
        default:
        }
        break;
    default:
      break;
    }
  } catch (Exception ex) {
    logger.log(Level.INFO, "checkDefaultConfigData: Exception catched", ex);
    result = false;
  }
  logger.exiting(CLASSNAME, "checkDefaultConfigData", Boolean.toString(result));
  return result;
  }

  /**
     * Beschreibung der Methode: Kopiert eine Datei.
   * @param srcfile String
   * @param dstfile String
   * @throws IOException
   */
  public void copyFile(String srcfile, String dstfile) throws IOException {
      // Copies in 200-byte chunks until read returns -1, overwriting dstfile. Any failure is
      // logged, shown, and rethrown as an IOException with the localized copy error text.
      Object[] objects = {srcfile, dstfile};
      logger.entering(CLASSNAME, "copyFile", objects);
      File srcFile = new File(srcfile);
      File dstFile = new File(dstfile);


      try {
       FileInputStream in = new FileInputStream(srcFile);
       FileOutputStream out= new FileOutputStream(dstFile);
       byte[] buffer = new byte[200];
       int len = 0;
       // len starts at 0 so the loop is entered; the len >= 0 check skips writing when read
       // returns -1 at end of file.
       while (len != -1) {
         len = in.read(buffer);
         if (len >= 0) {
           out.write(buffer, 0, len);
         }
       }
       out.close();
       in.close();
      } catch (Exception e) {
      logger.log(Level.INFO, "copyFile: Exception catched", e);
        global.showInLogViewer(e);
        throw new IOException(global.getString("EXC_COPY_ERROR"));
      }
    logger.exiting(CLASSNAME, "copyFile");
  }

  /**
   * Beschreibung der Methode: Legt eine Sicherheitskopie einer bestehenden Datei an
      * und schreibt einen String in die Datei
   * @param filename String
   * @param xmlstream String
   * @throws IOException
   * @throws SevereException
   */
  public void  writeXmlToDisk(String filename, String xmlstream) throws IOException, SevereException {
    // Makes a ".bak" copy of an existing file before overwriting it, or creates the file if
    // missing. If the backup fails, a partial ".bak" is deleted and IOException is thrown. If
    // writing fails, the target is deleted and restored from ".bak"; whether the restore succeeds
    // or not, the caller sees an IOException.
    Object[] objects = {filename, xmlstream};
    logger.entering(CLASSNAME, "writeXmlToDisk", objects);

    File file = new File(filename);
    if (!file.exists()) {
      file.createNewFile();
    } else {
      try {
        copyFile(filename, filename + ".bak");
      } catch (IOException ex) {
        logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex);
        global.showInLogViewer(ex);
        File delFile = new File(filename + ".bak");
        if (delFile.exists()) {
          delFile.delete();
        }
        throw new IOException(global.getString("EXC_ERROR_STORE_STOREXML"));
      }
    }

    try {
      // Checked before opening, so a read-only file goes straight to the restore path without
      // being truncated.
      if (!file.canWrite()) {
        throw new IOException("COULD_NOT_WRITE_FILE");
      }

      BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));

      // FileWriter writes the whole string with the platform default character encoding.
      bufferedWriter.write(xmlstream.toCharArray(), 0, xmlstream.length());
      bufferedWriter.close();
    } catch (IOException ex1) {
      logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex1);
      global.showInLogViewer(ex1);
      try {
        try {
          file.delete();
          copyFile(filename + ".bak",filename);
        } catch (IOException ex2) {
          logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex2);
          global.showInLogViewer(ex2);
          throw new SevereException(global.getString("EXC_ERROR_RESTORE_STOREXML"));
        }
      } catch (Throwable e) {
        throw new IOException(global.getString("EXC_ERROR_STORE_STOREXML"));
      }
      throw new IOException(global.getString("EXC_ERROR_STORE_STOREXML"));
    }
    logger.exiting(CLASSNAME, "writeXmlToDisk");
  }

  /**
   * Validation failure only shows a message; all three files are still written. The final init
   * reloads everything from disk, so the in-memory lists and keys match the written files. The
   * returned streams are discarded.
   */
  public void storeXml() {
    logger.entering(CLASSNAME, "storeXml");

    if (!checkDefaultConfigData()) {
      keyConfigView.showErrorMessage(global.getString("ERR_MISSING_MAND"));
    }

    XmlStream dummy;
    dummy = storeConfigXml();
    dummy = storeDownloadXml();
    dummy = storeStoredXml();
    init();
    logger.exiting(CLASSNAME, "storeXml");
  }

  /**
   * Writes one download element per download of each stored vehicle. Each element takes that
   * download's own attribute set, with XML-escaped vin and vrn appended. Errors are shown in the
   * view, and the stream is returned whether or not the file was written.
   */
  public XmlStream storeStoredXml() {
    logger.entering(CLASSNAME, "storeStoredXml");
    XmlStream xmlStream = new XmlStream();
    try  {
      AttributesImpl attributes = new AttributesImpl();

      String vin = "";
      String vrn = "";

      VehicleDownload vehicle = null;
      xmlStream.setDTDPath("", global.getString("VAL_STORED_XML"), null);
      xmlStream.startDocument();

      for (int i = 0; i < downloadVehicles.size(); i++) {
        vehicle = (VehicleDownload) downloadVehicles.get(i);

        vin = vehicle.getVin();
        vrn = vehicle.getVrn();

        attributes.clear();


        for (int j = 0; j < vehicle.getNumberOfDownloads(); j++) {
          // The attribute set is replaced by the download's own object, so the clear calls before
          // and after this loop act on whichever object attributes refers to at that point.
          attributes = (AttributesImpl) vehicle.getDownloadAttribute(j);

          attributes.addAttribute("vin", "vin", "vin", "vin", AttributesImplUtf.xmlEscape(vehicle.getVin()));
          attributes.addAttribute("vrn", "vrn", "vrn", "vrn", AttributesImplUtf.xmlEscape(vehicle.getVrn()));
          xmlStream.startElement(global.getString("ATT_DOWNLOAD"),
                                 global.getString("ATT_DOWNLOAD"),
                                 global.getString("ATT_DOWNLOAD"), attributes);
          xmlStream.endElement(global.getString("ATT_DOWNLOAD"),
                               global.getString("ATT_DOWNLOAD"),
                               global.getString("ATT_DOWNLOAD"));
        }
        attributes.clear();

      }

      xmlStream.endDocument();
      writeXmlToDisk(driveLetter + global.getString("FILE_STOREDXML_EXT"), xmlStream.getXmlString());
    } catch (IOException ex2) {
      logger.log(Level.INFO, "storeStoredXml: Exception catched", ex2);
      keyConfigView.showErrorMessage(global.getString("ERR_STORE_STOREXML"));
    } catch (SevereException ex) {
      logger.log(Level.INFO, "storeStoredXml: Exception catched", ex);
      keyConfigView.showErrorMessage(global.getString("ERR_RESTORE_STOREXML"));
    }
    logger.exiting(CLASSNAME, "storeStoredXml", xmlStream);
    return xmlStream;
  }

  /**
   * Checked variant: writes only when the panel differs from the selected spec and the user
   * confirms.
   */
  public XmlStream storeDownloadXMLChecked() {
    logger.entering(CLASSNAME, "storeDownloadXMLChecked");
    logger.exiting(CLASSNAME, "storeDownloadXMLChecked");
    return storeDownloadXml(true);
  }

  /**
   * Checked variant: writes only when the panel differs from actConfigDownloadSpec and the user
   * confirms.
   */
  public XmlStream storeConfigXMLChecked() {
    logger.entering(CLASSNAME, "storeConfigXMLChecked");
    logger.exiting(CLASSNAME, "storeConfigXMLChecked");
    return storeConfigXml(true);
  }

  public XmlStream storeConfigXml() {

    logger.entering(CLASSNAME, "storeConfigXml");
    logger.exiting(CLASSNAME, "storeConfigXml");
    return storeConfigXml(false);
  }

  /**
   * Writes the configuration file from the configuration panel. The unchecked form always writes;
   * the checked form writes only when the panel differs from actConfigDownloadSpec and the user
   * confirms. On success the panel snapshot becomes the new baseline and a success message is
   * shown.
   */
  private XmlStream storeConfigXml(boolean checked) {
    logger.entering(CLASSNAME, "storeConfigXml", Boolean.toString(checked));

    XmlStream xmlStream = new XmlStream();
    String filenameScheme = "EUR";
    try {

      VehicleDownloadSpec vehicleDownloadSpec = getDisplayedDownloadConfig();
      // && binds tighter than ||, so confirmation is only asked in checked mode, and only after a
      // difference is found.
      if (!checked || (actConfigDownloadSpec.compareTo(vehicleDownloadSpec) != 0) && keyConfigView.showConfirmationMessage(global.getString("STOREDATA"))) {

        AttributesImpl attributes = new AttributesImpl();
        String dtdFilename = global.getString("VAL_FLEET_XML");

        // Maps the view's filename scheme to the root element's LANG attribute: 1 gives "F__", 2
        // gives "E__", any other value gives "EUR".
        switch (keyConfigView.getFilenameScheme()) {
          case 1:
            filenameScheme = "F__";
            break;
          case 2:
            filenameScheme = "E__";
            break;
          default:
            filenameScheme = "EUR";
            break;
        }
        attributes.addAttribute("LANG", "LANG", "LANG", "LANG", filenameScheme);

        xmlStream.setDTDPath("", global.getString("BRANDNAME"), attributes);

        xmlStream.startDocument();

        // Block selection is read straight from the view, not from vehicleDownloadSpec.
        storeBlockSelectionDownloadConfigXML(xmlStream, null);
        xmlStream.endDocument();
        writeXmlToDisk(driveLetter + global.getString("FILE_CONFIGXML"),
                       xmlStream.getXmlString());
        actConfigDownloadSpec = vehicleDownloadSpec;
        keyConfigView.showInformationalMessage(global.getString("STORE_SUCCESS"));
      }
    } catch (IOException ex) {
      logger.log(Level.INFO, "storeConfigXml: Exception catched", ex);
      global.showInLogViewer(ex);
      keyConfigView.showErrorMessage(global.getString(
          "ERR_STORE_CONFIGXML"));
    } catch (SevereException ex) {
      logger.log(Level.INFO, "storeConfigXml: Exception catched", ex);
      global.showInLogViewer(ex);
      keyConfigView.showErrorMessage(global.getString(
          "ERR_RESTORE_CONFIG_XML"));
    }

    logger.exiting(CLASSNAME, "storeConfigXml", xmlStream);
    return xmlStream;
  }

  public XmlStream storeDownloadXml() {
    logger.entering(CLASSNAME, "storeDownloadXml");
    logger.exiting(CLASSNAME, "storeDownloadXml");
    return storeDownloadXml(false);
  }


  /**
   * With nothing selected and no specs, writes an empty document. Otherwise it writes only when a
   * spec is selected and the unchecked or confirmed-difference condition holds. It first copies
   * the panel into the selection, then writes every spec in downloadSpec. With specs but no
   * selection, nothing is written.
   */
  private XmlStream storeDownloadXml(boolean checked) {
    logger.entering(CLASSNAME, "storeDownloadXml", Boolean.toString(checked));
    XmlStream xmlStream = new XmlStream();
    try  {
      // leeren File schreiben
      if ((actVehicleDownload == null) && (downloadSpec.size() == 0)) {
        xmlStream.setDTDPath("", global.getString("XML_DOWNLOADCONFIG"), null);
        xmlStream.startDocument();
        xmlStream.endDocument();
        writeXmlToDisk(driveLetter +
                       global.getString("FILE_DOWNLOAD_XML"),
                       xmlStream.getXmlString());
      } else {

      // Panel snapshot used only for the comparison in checked mode.
      VehicleDownloadSpec vehicleDownloadSpec = getDisplayedCarConfig();
      if (   actVehicleDownload != null
          && (   !checked
              || (actVehicleDownload.compareTo(vehicleDownloadSpec) != 0
              && keyConfigView.showConfirmationMessage(global.getString("STOREDATA")))
             )
         ) {
        // When the selection came from downloadSpec through setActVehicle or createDownloadSpec,
        // this updates that list entry in place, so the loop below writes the edited values.
        actVehicleDownload = createSaveDownloadSpec(false);
        AttributesImplUtf attributes = new AttributesImplUtf();

        String vin = "";
        String vrn = "";
        VehicleDownloadSpec vehicle = null;
        xmlStream.setDTDPath("", global.getString("XML_DOWNLOADCONFIG"), null);
        xmlStream.startDocument();

        for (int i = 0; i < downloadSpec.size(); i++) {
          vehicle = (VehicleDownloadSpec) downloadSpec.get(i);
          // Cleared for each spec so one vehicle's VIN, VRN and code page do not carry over to the
          // next.
          attributes.clear();
          attributes.addAttribute(global.getString("ATT_VIN"),
                                  global.getString("ATT_VIN"),
                                  global.getString("ATT_VIN"),
                                  global.getString("ATT_VIN"), vehicle.getVin());
          attributes.addAttribute(global.getString("ATT_VRN"),
                                  global.getString("ATT_VRN"),
                                  global.getString("ATT_VRN"),
                                  global.getString("ATT_VRN"), vehicle.getVrn());
          attributes.addAttribute(global.getString("ATT_VRN_CODEPAGE"),
                                  global.getString("ATT_VRN_CODEPAGE"),
                                  global.getString("ATT_VRN_CODEPAGE"),
                                  global.getString("ATT_VRN_CODEPAGE"),
                                  vehicle.getVrnCodepage());
          storeBlockSelectionXML(xmlStream, attributes, vehicle);
        }
        xmlStream.endDocument();
        writeXmlToDisk(driveLetter +
                       global.getString("FILE_DOWNLOAD_XML"),
                       xmlStream.getXmlString());
        keyConfigView.showInformationalMessage(global.getString("STORE_SUCCESS"));
      }
    }
    } catch (IOException ex1) {
      logger.log(Level.INFO, "storeDownloadXml: Exception catched", ex1);
      keyConfigView.showErrorMessage(global.getString("Die_Datei_download"));
    } catch (SevereException ex) {
      logger.log(Level.INFO, "storeDownloadXml: Exception catched", ex);
      keyConfigView.showErrorMessage(global.getString("ERR_RESTORE_CONFIGXML"));
    } catch (Exception ex) {
      logger.log(Level.INFO, "storeDownloadXml: Exception catched", ex);
      keyConfigView.showErrorMessage(global.getString("Die_Datei_download"));
  }
    logger.exiting(CLASSNAME, "storeDownloadXml", xmlStream);
    return xmlStream;
  }

  /**
   * Beschreibung der Methode: Schreibt die Blockauswahl eines Fahrzeugs in den XML-Stream
   * @param xmlstream XmlStream zum Zu schreibenden Xml-Dokument
   * @param attributes Attribute des Fahrzeug-Elements
   * @param downloadspec Enthaelt die anzuforderenden Daten.
   */
  private void  storeBlockSelectionXML(XmlStream xmlstream, AttributesImpl attributes, VehicleDownloadSpec downloadspec) {
    logger.entering(CLASSNAME, "storeBlockSelectionXML", xmlstream);
    LinkedList list = new LinkedList();
    String betriebsartName = global.getString("XML_FLEET");

    xmlstream.startElement(betriebsartName, betriebsartName, betriebsartName, attributes);

      xmlstream.startElement(betriebsartName + global.getString("XML_DOWNLOAD"), betriebsartName + global.getString("XML_DOWNLOAD"),
        betriebsartName + global.getString("XML_DOWNLOAD"), null);

      if (downloadspec.isCompleteDownload()) {
        xmlstream.startElement("","",  global.getString("XML_COMPLETE"), null);
        xmlstream.endElement("", "", global.getString("XML_COMPLETE"));
      } else {
        boolean isOverviewChecked = downloadspec.hasDownloadSelection(0);
        boolean isActivityChecked = downloadspec.hasDownloadSelection(4);
        boolean isTechnicalDataChecked = downloadspec.hasDownloadSelection(3);
        boolean isEventFaultsChecked = downloadspec.hasDownloadSelection(2);
        boolean isDetailedSpeedChecked = downloadspec.hasDownloadSelection(1);
        boolean isCardDonwloadChecked = downloadspec.hasDownloadSelection(5);
        boolean isSvaChecked = downloadspec.hasDownloadSelection(6);
        // overview nur zusammen mit weiteren Fahrzeugdaten oder ohne Karten-/SVA-Daten

        if ( (   isOverviewChecked  &&
                 (   isActivityChecked ||
                     isTechnicalDataChecked ||
                     isEventFaultsChecked ||
                     isDetailedSpeedChecked
                 )
             ) || ( isOverviewChecked && !isCardDonwloadChecked && !isSvaChecked)
           )
        {
          xmlstream.startElement("", "", global.getString("XML_OVERVIEW"), null);
          xmlstream.endElement("", "", global.getString("XML_OVERVIEW"));
        }
        if (isTechnicalDataChecked) {
          xmlstream.startElement("", "", global.getString("XML_TECHNICAL_DATA"), null);
          xmlstream.endElement("", "", global.getString("XML_TECHNICAL_DATA"));
        }
        if (isActivityChecked) {
          AttributesImpl attr = new AttributesImpl();
          xmlstream.startElement("", "", global.getString("XML_ACTIVITIES"), null);
          switch (downloadspec.getDownloadRange()) {
          case ID_FROM_TO:
            attr.addAttribute(global.getString("ATT_FROM"), global.getString("ATT_FROM"),
                              global.getString("ATT_FROM"), global.getString("String"), Long.
                              toString(downloadspec.
                                       getFromDateInSeconds()));
            attr.addAttribute(global.getString("ATT_TO"), global.getString("ATT_TO"),
                              global.getString("ATT_TO"), global.getString("String"), Long.
                              toString(downloadspec.getToDateInSeconds()));
            xmlstream.startElement("", "", global.getString("ATT_BETWEEN"), attr);
            xmlstream.endElement("", "", global.getString("ATT_BETWEEN"));
            break;
          case ID_LAST_DAYS:
            attr.addAttribute(global.getString("ATT_LASTDAYS"), global.getString("ATT_LASTDAYS"),
                              global.getString("ATT_LASTDAYS"), global.getString("String"),
                              Integer.toString(
                                  downloadspec.getLastDays()));
            xmlstream.startElement("", "", global.getString("XML_LASTDAYS"), attr);
            xmlstream.endElement("", "", global.getString("XML_LASTDAYS"));
            break;
          default:
            xmlstream.startElement("", "", global.getString("XML_LASTDOWNLOAD"), null);
            xmlstream.endElement("", "", global.getString("XML_LASTDOWNLOAD"));
            break;
          }
          xmlstream.endElement("", "", global.getString("XML_ACTIVITIES"));
        }
        if (isEventFaultsChecked) {
          xmlstream.startElement("", "", global.getString("XML_EVENTS_AND_FAULTS"), null);
          xmlstream.endElement("", "", global.getString("XML_EVENTS_AND_FAULTS"));
        }
        if (isDetailedSpeedChecked) {
          xmlstream.startElement("", "", global.getString("XML_DETAILEDSPEED"), null);
          xmlstream.endElement("", "", global.getString("XML_DETAILEDSPEED"));
        }
        if (isCardDonwloadChecked) {
          xmlstream.startElement("", "", global.getString("XML_CARDDOWNLOAD"), null);
          xmlstream.endElement("", "", global.getString("XML_CARDDOWNLOAD"));
        }
        if (isSvaChecked) {
          xmlstream.startElement("", "", global.getString("XML_SVA_SPECIFIC"), null);
          xmlstream.endElement("", "", global.getString("XML_SVA_SPECIFIC"));
        }

      }
      xmlstream.endElement(betriebsartName + global.getString("XML_DOWNLOAD"),
                           betriebsartName + global.getString("XML_DOWNLOAD"),
                          betriebsartName + global.getString("XML_DOWNLOAD"));
      xmlstream.endElement(betriebsartName,betriebsartName,betriebsartName);

  logger.exiting(CLASSNAME, "storeBlockSelectionXML");
  }


  /**
   * Beschreibung der Methode: Schreibt die in der Ansicht gewaehlte Standard-Blockauswahl
   *          in den XML-Stream
   * @param xmlstream XmlStream zum Zu schreibenden Xml-Dokument
   * @param attributes Attribute des Wurzel-Elements
   */
  private void  storeBlockSelectionDownloadConfigXML(XmlStream xmlstream, AttributesImpl attributes) {
    logger.entering(CLASSNAME, "storeBlockSelectionDownloadConfigXML", xmlstream);
    LinkedList list = new LinkedList();
    int betriebsart = keyConfigView.getBetriebsart();
    String betriebsartName = global.getString("XML_FLEET");


    xmlstream.startElement(betriebsartName,
                           betriebsartName,
                           betriebsartName,
                           attributes);

    xmlstream.startElement(betriebsartName + global.getString("XML_DOWNLOAD"),
                           betriebsartName + global.getString("XML_DOWNLOAD"),
                           betriebsartName + global.getString("XML_DOWNLOAD"),
                           null);

    if (keyConfigView.isCheckedCompleteDownload(KeyConfigModel.ID_CONFIG)) {
      xmlstream.startElement("", "", global.getString("XML_COMPLETE"), null);
      xmlstream.endElement("", "", global.getString("XML_COMPLETE"));
    } else {

      boolean isOverviewChecked = keyConfigView.isCheckedOverview(
          KeyConfigModel.ID_CONFIG);
      boolean isActivityChecked = keyConfigView.isCheckedActivities(
          KeyConfigModel.ID_CONFIG);
      boolean isTechnicalDataChecked = keyConfigView.isCheckedTechnicalData(
          KeyConfigModel.ID_CONFIG);
      boolean isEventFaultsChecked = keyConfigView.isCheckedEventsAndFaults(
          KeyConfigModel.ID_CONFIG);
      boolean isDetailedSpeedChecked = keyConfigView.isCheckedDetailedSpeed(
          KeyConfigModel.ID_CONFIG);
      boolean isCardDonwloadChecked = keyConfigView.isCheckedCardData(
          KeyConfigModel.ID_CONFIG);
      boolean isSvaChecked = keyConfigView.isCheckedSvaSpecific(
          KeyConfigModel.ID_CONFIG);

      // overview nur zusammen mit weiteren Fahrzeugdaten oder ohne Karten-/SVA-Daten

      if ( (   isOverviewChecked  &&
               (   isActivityChecked ||
                   isTechnicalDataChecked ||
                   isEventFaultsChecked ||
                   isDetailedSpeedChecked
               )
           ) || ( isOverviewChecked && !isCardDonwloadChecked && !isSvaChecked)
         )
      {
        xmlstream.startElement("", "", global.getString("XML_OVERVIEW"), null);
        xmlstream.endElement("", "", global.getString("XML_OVERVIEW"));
      }
      if (isTechnicalDataChecked) {
        xmlstream.startElement("", "", global.getString("XLM_TECHNICAL_DATA"), null);
        xmlstream.endElement("", "", global.getString("XLM_TECHNICAL_DATA"));
      }
      if (isActivityChecked) {
        AttributesImpl attr = new AttributesImpl();
        xmlstream.startElement("", "", global.getString("XML_ACTIVITIES"), null);
        switch (keyConfigView.getDownloadRange(KeyConfigModel.ID_CONFIG)) {
        case ID_FROM_TO:
          try {
            long fromDate = global.getUnixTimestamp(keyConfigView.getFromDate(KeyConfigModel.ID_CONFIG));
            long toDate = global.getUnixTimestamp(keyConfigView.getToDate(KeyConfigModel.ID_CONFIG));

            attr.addAttribute(global.getString("ATT_FROM"), global.getString("ATT_FROM"),
                              global.getString("ATT_FROM"), global.getString("String"),
                              Long.toString(fromDate));
            attr.addAttribute(global.getString("ATT_TO"), global.getString("ATT_TO"),
                              global.getString("ATT_TO"), global.getString("String"),
                              Long.toString(toDate));
            xmlstream.startElement("", "", global.getString("ATT_BETWEEN"), attr);
            xmlstream.endElement("", "", global.getString("ATT_BETWEEN"));
            // break inside the try leaves the switch, so a parsed from-to range does not run into
            // the last-days case.
            break;
          } catch (KeyConfigParseException ex) {
            logger.log(Level.INFO, "storeBlockSelectionDownloadConfigXML: Exception catched", ex);
            xmlstream.startElement("", "", global.getString("XML_LASTDOWNLOAD"), null);
            xmlstream.endElement("", "", global.getString("XML_LASTDOWNLOAD"));
            break;
          }
        case ID_LAST_DAYS:
          attr.addAttribute(global.getString("ATT_LASTDAYS"), global.getString("ATT_LASTDAYS"),
                            global.getString("ATT_LASTDAYS"), global.getString("String"),
                            Integer.toString(
                                keyConfigView.getLastDays(KeyConfigModel.ID_CONFIG)));
          xmlstream.startElement("", "", global.getString("XML_LASTDAYS"), attr);
          xmlstream.endElement("", "", global.getString("XML_LASTDAYS"));
          break;
        case ID_SINCE_LAST_DOWNLOAD:
          xmlstream.startElement("", "", global.getString("XML_LASTDOWNLOAD"), null);
          xmlstream.endElement("", "", global.getString("XML_LASTDOWNLOAD"));
          break;
        default:
        }
        xmlstream.endElement("", "", global.getString("XML_ACTIVITIES"));
      }

      if (isEventFaultsChecked) {
        xmlstream.startElement("", "", global.getString("XML_EVENTS_AND_FAULTS"), null);
        xmlstream.endElement("", "", global.getString("XML_EVENTS_AND_FAULTS"));
      }
      if (isDetailedSpeedChecked) {
        xmlstream.startElement("", "", global.getString("XML_DETAILED_SPEED"), null);
        xmlstream.endElement("", "", global.getString("XML_DETAILED_SPEED"));
      }
      if (isCardDonwloadChecked) {
        xmlstream.startElement("", "", global.getString("XML_CARD_DOWNLOAD"), null);
        xmlstream.endElement("", "", global.getString("XML_CARD_DOWNLOAD"));
      }
      if (isSvaChecked) {
        xmlstream.startElement("", "", global.getString("XML_SVA_SPECIFIC"), null);
        xmlstream.endElement("", "", global.getString("XML_SVA_SPECIFIC"));
      }
    }

    xmlstream.endElement(betriebsartName + global.getString("XML_DOWNLOAD"),
                         betriebsartName + global.getString("XML_DOWNLOAD"),
                         betriebsartName + global.getString("XML_DOWNLOAD"));

    xmlstream.endElement(betriebsartName, betriebsartName, betriebsartName);
    logger.exiting(CLASSNAME, "storeBlockSelectionDownloadConfigXML");
  }

  /**
   * Only "DELETE" events trigger work: the view is told to print from position 0, then the stored
   * file is rewritten from downloadVehicles.
   */
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    logger.entering(CLASSNAME, "propertyChange");
    if (propertyChangeEvent.getPropertyName().equals("DELETE")) {
      keyConfigView.printNextData(0);
      storeStoredXml();
    }
    logger.exiting(CLASSNAME, "propertyChange");
  }

  /**
   * Picks the confirmation message by file id; an unknown id looks up an empty key. On
   * confirmation it creates one level of "DOWNLOAD" under the drive if needed, stopping with an
   * error if mkdir fails. It then writes a default file through the matching unchecked store
   * method; if declined, nothing happens.
   */
  public void createXMLConfig(int fileid) {
    logger.entering(CLASSNAME, "createXMLConfig", Integer.toString(fileid));
    String message = "";
    switch (fileid) {
    case ID_CONFIG:
      message = "MISSING_CONFIG_XML";
      break;
    case ID_DOWNLOAD:
      message = "MISSING_DOWNLOAD_XML";
      break;
    case ID_STORED:
      message = "MISSING_STORED_XML";
      break;
    default:
      break;
    }

    if (keyConfigView.showConfirmationMessage(global.getString(message))) {
      File file = new File(driveLetter + File.separator + "DOWNLOAD");
      if (!file.exists()) {
        if (!file.mkdir()) {
          keyConfigView.showErrorMessage(global.getString("COULD_NOT_CREATE_DOWNLOAD_DIR"));
          return;
        }
      }
      switch (fileid) {
        case ID_CONFIG:
          storeConfigXml();
          break;
        case ID_DOWNLOAD:
          storeDownloadXml();
          break;
        case ID_STORED:
          storeStoredXml();
          break;
        default:
          break;
      }
    }
    logger.exiting(CLASSNAME, "createXMLConfig");
  }

  /**
   * After confirmation, it rebuilds downloadVehicles from the DOWNLOAD folder. Every file with a
   * download extension is read, renamed under the chosen scheme, and turned into a
   * VehicleDownload. Downloads the old list marked deleted are kept with dates restored from their
   * filenames. Finally the stored and configuration files are rewritten.
   */
  public void renameDownloadFiles(int schemeid) {
    logger.entering(CLASSNAME, "renameDownloadFiles", Integer.toString(schemeid));
    File file = new File(driveLetter + File.separator + "DOWNLOAD");
    VehicleDownload vehicleDownload = null;
    keyConfigView.setRenamingFileName("");

    if (!keyConfigView.showConfirmationMessage(global.getString("RENAME_SURE"))) {
      return;
    }

    keyConfigView.startProgressViewer(false);
    File[] filenames = file.listFiles();
    // listFiles returns null when the folder does not exist or cannot be read; the progress view
    // is closed before returning.
    if (filenames == null) {
      keyConfigView.stopProgressViewer();
      return;
    }
    ArrayList deletedDownloads = new ArrayList();

    // Deleted downloads must be saved before the list is cleared below, or they would be lost.
    for (int i=0;i<downloadVehicles.size();i++) {
      VehicleDownload actVehicleDownload = (VehicleDownload)downloadVehicles.get(i);
      if (actVehicleDownload.hasDeletedDownloadFiles()) {
        deletedDownloads.add(actVehicleDownload.getDeletedDownloads());
      }
    }

    downloadVehicles.clear();

    DeviceMaster deviceMaster = null;
    String newFilename = "";
    String oldFilename = "";

    long downloadDate = System.currentTimeMillis()/1000;

    int i = 0;
    for (i = 0; i < filenames.length; i++) {
      if (isDownloadfile(filenames[i].getName())) {
        try {
          oldFilename = filenames[i].getName();

          keyConfigView.setRenamingFileName(oldFilename);
          deviceMaster = DownloadDeviceFactory.getInstance("FILE",
                                                          filenames[i].
                                                          getAbsolutePath(),
                                                          null);
          deviceMaster.readDownloadData();
          newFilename = countrySpecificFileNames.buildNewFilename(schemeid,
              deviceMaster, oldFilename);
          // The download date comes from the filename builder's last result and becomes the date
          // recorded for this file.
          downloadDate = countrySpecificFileNames.getDateOfLastedRenamedDownload();
          // Renames only when the name changes. The unique-name search treats the file's own
          // current name as free.
          if (!oldFilename.equals(newFilename)) {
            newFilename = searchAndTestUniqueFilename(driveLetter + File.separator + "DOWNLOAD" + File.separator,
                newFilename, oldFilename);

            if (!filenames[i].renameTo(new File(driveLetter +
                                                File.separator + "DOWNLOAD" + File.separator +
                                                newFilename))) {
              global.showInLogViewer("Error renaming! Old filename: " +
                                     oldFilename + " - New filename: "+ newFilename+"\n");
              // If the rename fails, the record keeps the old name so it still points at an
              // existing file.
              newFilename = oldFilename;
            }
          }
          vehicleDownload = buildVehicleDownload(newFilename, downloadDate,
              deviceMaster);
          if (vehicleDownload != null) {
            // The key is the index in the folder listing, so skipped or failed files leave gaps:
            // with [a.DDD, notes.txt, b.DDD] the keys are 0 and 2.
            vehicleDownload.setPkey(i);
            downloadVehicles.add(vehicleDownload);
          }
        } catch (ParsingException ex) {
          logger.log(Level.INFO, "renameDownloadFiles: Exception catched", ex);
          global.showInLogViewer("Error parsing file! Old Filename: " +
                                 oldFilename + "\n");
          global.showInLogViewer(ex);
        } catch (Exception ex) {

          logger.log(Level.INFO, "renameDownloadFiles: Exception catched", ex);
          global.showInLogViewer(ex);
        }
        deviceMaster = null;
      }
    }

    Iterator it = deletedDownloads.iterator();
    String content = "";
    int downloadType = 1;
    while (it.hasNext()) {
      vehicleDownload = (VehicleDownload)it.next();
      for(int k=0;k<vehicleDownload.getNumberOfDownloads();k++) {
        // Milliseconds here. A value of 0 means the download has no date, so it is rebuilt from
        // the filename.
        downloadDate = vehicleDownload.getDownloadDate(k).getTimeInMillis();
        if (downloadDate == 0) {
          content = vehicleDownload.getDownloadContent(k);
          // Download type from the content text. "SVA" gives 2, "CARD" gives 3, anything else
          // gives 1. SVA is tested first, so content naming both counts as type 2.
          if (content.indexOf("SVA") != -1) {
            downloadType = 2;
          } else if  (content.indexOf("CARD") != -1) {
            downloadType = 3;
          } else  {
            downloadType = 1;
          }
          countrySpecificFileNames.getActDtcoDateFromFilename(vehicleDownload.getDownloadFileName(k), schemeid, downloadType);
          downloadDate = countrySpecificFileNames.getDateOfLastedRenamedDownload();
          vehicleDownload.setDownloadDate(k,downloadDate);
        }
      }
      // i still holds filenames.length after the loop, so restored vehicles get keys after all
      // folder indexes: with 3 files they get 3, 4 and so on.
      vehicleDownload.setPkey(i++);
      downloadVehicles.add(vehicleDownload);
    }

    System.gc();
    storeStoredXml();
    // Unchecked store, so the configuration file is written without asking.
    storeConfigXml();
    keyConfigView.stopProgressViewer();
    keyConfigView.showInformationalMessage(global.getString("RENAME_SUCCESS"));

  }

  /**
   * Splits at the last '.' (character code 46), which the name must contain. It then tries name,
   * name_1, name_2 and so on while that file exists and is not the file being renamed. Example:
   * "X.DDD" taken and "X_1.DDD" free gives "X_1.DDD".
   */
  private String searchAndTestUniqueFilename(String path, String filename, String oldFilename) {
     Object[] objects = {path, filename};

    logger.entering(CLASSNAME, "searchAndTestUniqueFilename", objects);
    File file;
    int index = filename.lastIndexOf(46);
    String name = filename.substring(0, index);
    String extension = filename.substring(index);

    int fileCounter = 0;
    file = new File(path + name + extension);

    while (file.exists() && !file.getName().equals(oldFilename)) {
      fileCounter++;
      file = new File(path + name + "_" + Integer.toString(fileCounter) +
                      extension);
    }
    logger.exiting(CLASSNAME, "searchAndTestUniqueFilename", file.getName());
    return file.getName();
  }


  /**
   * True only when exactly three characters follow the last '.' and they match DDD, V1B, TGD, C1B
   * or A1B, ignoring case. "a.ddd" passes; "a.DDDD" and "noext" do not.
   */
  private boolean isDownloadfile(String filename) {
    logger.entering(CLASSNAME, "isDownloadfile", filename);
    boolean retVal = false;
    String extension = "";
    int extPointIndex = filename.lastIndexOf(46);
    if ( (extPointIndex != -1) && ( (filename.length() - extPointIndex - 1) == 3)) {
      extension = filename.substring(extPointIndex + 1,
                                     extPointIndex + 1 + 3).toUpperCase();
      if (extension.equals("DDD") || extension.equals("V1B") ||
          extension.equals("TGD") || extension.equals("C1B") ||
          extension.equals("A1B")) {
        retVal = true;
      }
    }
    logger.exiting(CLASSNAME, "isDownloadfile",Boolean.toString(retVal));
    return retVal;
  }

  /**
   * With an overview block, VIN and VRN come from it, trailing spaces removed. With card data
   * only, the upper-cased card-download name is used as both VIN and VRN. With neither, a log line
   * is written and null is returned. The content text is built before any block check.
   */
  private VehicleDownload buildVehicleDownload(String newFilename, long downloadDate, DeviceMaster devicemaster) {
    logger.entering(CLASSNAME, "buildVehicleDownload", newFilename);


    VehicleDownload vehicleDownload = null;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
    String content = getContent(devicemaster);



    if (devicemaster.hasOverviewBlock()) {
      OverviewBlock overviewBlock = devicemaster.getOverview();
      String vin = overviewBlock.getVin(false);
      String vrn = overviewBlock.getVrn(false);
      vin = removeEndingSpaces(vin);
      vrn = removeEndingSpaces(vrn);
      vehicleDownload = new VehicleDownload( vin, vrn);

      long downloadStartDate = VehicleDownload.DATE_NOT_SET;
      long downloadEndDate = VehicleDownload.DATE_NOT_SET;;

      if (devicemaster.hasActivityBlocks()) {
        try {
          ActivitiesBlock[] activities = devicemaster.getAllActivities();

          long activityDate = 0;
          // Folds all activity dates into a minimum and maximum. With an empty array they stay
          // Long.MAX_VALUE and Long.MIN_VALUE. An out-of-range activity resets both to
          // DATE_NOT_SET.
          downloadStartDate = Long.MAX_VALUE;
          downloadEndDate = Long.MIN_VALUE;
          for (int i = 0; i < activities.length; i++) {
            activityDate = activities[i].getActivityDate();
            downloadStartDate = activityDate < downloadStartDate ? activityDate : downloadStartDate;
            downloadEndDate = activityDate > downloadEndDate ? activityDate : downloadEndDate;
          }
        } catch (ActivityOutOfRangeException ex) {
          logger.log(Level.INFO, "buildVehicleDownload: Exception catched", ex);
          downloadStartDate = VehicleDownload.DATE_NOT_SET;
          downloadEndDate = VehicleDownload.DATE_NOT_SET;
        }
       // Dates are passed as decimal strings of the long values.
       vehicleDownload.createDownload(newFilename, Long.toString(downloadDate),
                                      Long.toString(downloadStartDate), Long.toString(
           downloadEndDate), content, "", true);
      } else {
        vehicleDownload.createDownload(newFilename, Long.toString(downloadDate),
                                       "", "", content, "", true);
      }
    } else if (devicemaster.hasCardDownload()) {
      String cardDownloadName =  global.getString("NAM_CARD_DOWNLOAD").toUpperCase();
      vehicleDownload = new VehicleDownload(cardDownloadName, cardDownloadName);
      vehicleDownload.createDownload(newFilename, Long.toString(downloadDate),
                                     "", "", content, "", true);
    } else {
      global.showInLogViewer(newFilename + "do not contain Overview and / or Card data");
    }
    logger.exiting(CLASSNAME, "buildVehicleDownload", vehicleDownload);

    return vehicleDownload;
  }

  /**
   * Strips trailing ' ' characters but always keeps the first character: "AB  " gives "AB" and " "
   * stays " ". For an empty string len is -1, the loop is skipped and "" is returned.
   */
  private String removeEndingSpaces(String value) {
    int len = value.length()-1;
    String retVal = "";

    while ((len > 0) && (value.charAt(len) == ' ')) {
      len--;
    }
    retVal = value.substring(0,len+1);
    return retVal;
  }

  /**
   * Joins the names of the blocks present into a comma-separated text in a fixed order: overview,
   * activities, card, detailed speed, events and faults, technical data, SVA. Overview plus
   * activities gives "NAM_OVERVIEW, NAM_ACTIVITIES". With no block at all, the final substring
   * gets a negative end index and throws StringIndexOutOfBoundsException.
   */
  private String getContent(DeviceMaster devicemaster) {
    logger.entering(CLASSNAME, "getContent");
    String content = "";
    int maxBlocks = 0;
    maxBlocks += devicemaster.hasOverviewBlock() ? 1 : 0;
    maxBlocks += devicemaster.hasActivityBlocks() ? 1 : 0;
    maxBlocks += devicemaster.hasCardDownload() ? 1 : 0;
    maxBlocks += devicemaster.hasDetailedSpeed() ? 1 : 0;
    maxBlocks += devicemaster.hasEventsAndFaults() ? 1 : 0;
    maxBlocks += devicemaster.hasSVASpecificBlock() ? 1 : 0;
    maxBlocks += devicemaster.hasTechnicalData() ? 1 : 0;

    for (int i = 0; i < 7; i++) {
      switch (i) {
      case 0:
        content += devicemaster.hasOverviewBlock() ? "NAM_OVERVIEW, " : "";
        break;
      case 1:
        content += devicemaster.hasActivityBlocks() ? "NAM_ACTIVITIES, " : "";
        break;
      case 2:
        content += devicemaster.hasCardDownload() ? "NAM_CARD_DOWNLOAD, " : "";
        break;
      case 3:
        content += devicemaster.hasDetailedSpeed() ? "NAM_DETAILED_SPEED, " : "";
        break;
      case 4:
        content += devicemaster.hasEventsAndFaults() ? "NAM_EVENTS_AND_FAULTS, " : "";
        break;
      case 5:
        content += devicemaster.hasTechnicalData() ? "NAM_TECHNICAL_DATA, " : "";
        break;
      case 6:
        content += devicemaster.hasSVASpecificBlock() ? "NAM_SVASPECIFIC, " : "";
        break;
      default:
      }

    }
    logger.exiting(CLASSNAME, "getContent");

    // Drops the trailing ", " left by the last block appended.
    return content.substring(0,content.length()-2);
  }
}
