/*
 * Reads XML files with a SAX parser into objects the caller passes in, in one of three modes
 * chosen by the constructor. With a single VehicleDownloadSpec, every element updates that spec.
 * With a list and type 2, each fleet element starts a new spec that is appended to the list and
 * receives the elements after it. With a list and any other type, only download elements are read,
 * and they are grouped into one vehicle object per VIN and VRN pair. Parsing runs inside the
 * constructor, so the passed objects are already filled when it returns.
 */
package de.garnetec.DownloadKey.XML;

import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigFileIoException;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException;
import de.garnetec.DownloadKey.Util.PlainXML;
import de.garnetec.DownloadKey.Vehicle.VehicleDownload;
import de.garnetec.DownloadKey.Vehicle.VehicleDownloadSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Beschreibung: Liest die XML-Dateien des DownloadKeys (Konfiguration, Downloadliste,
 * gespeicherte Downloads) in die Objekte, die das KeyConfigModel uebergibt. Gegenstueck
 * zu den store...Xml-Methoden des KeyConfigModels, die Elementnamen kommen wie dort aus
 * der DialogText-Ressource.</p>
 */
public class KeyConfigXmlParser extends DefaultHandler {

  private static final String CLASSNAME = KeyConfigXmlParser.class.getName();

  /** Typ der Liste: die Downloadliste (download.xml) mit VehicleDownloadSpec-Objekten */
  private static final int ID_DOWNLOAD_SPEC = 2;

  /** Numerische Zeichenreferenzen, die AttributesImplUtf beim Schreiben einsetzt */
  private static final Pattern SGML_ENTITY = Pattern.compile("&#([0-9]+);");

  Logger logger = Logger.getLogger(CLASSNAME);

  Global global = Global.getInstance();

  /**
   * Target list in the list modes; when it is null, startElement uses the single-spec mode.
   */
  private LinkedList vehicles = null;

  /**
   * Only compared with ID_DOWNLOAD_SPEC; any other value, including the default 0, means stored
   * downloads.
   */
  private int listType = 0;

  /**
   * Spec that receives the settings of the elements being read; in the download list it is
   * replaced at each fleet element and is null before the first one, so settings before it are
   * dropped.
   */
  private VehicleDownloadSpec actDownloadSpec = null;

  /**
   * Vehicles created in this parse, keyed by VIN, a newline and VRN, so that all downloads of one
   * vehicle land in one object.
   */
  private Hashtable vehicleDownloads = new Hashtable();

  /**
   * Drive, directory and stored file name are joined with no separator to test whether a file
   * exists, so the directory must end with one.
   */
  private String driveLetter = "";

  private String downloadsPath = "";

  /**
   * Liest eine Liste von Fahrzeugen.
   * @param filename XML-Datei
   * @param vehicles Liste, an die die Fahrzeuge angehaengt werden
   * @param listtype 2: Downloadliste (VehicleDownloadSpec), sonst gespeicherte Downloads (VehicleDownload)
   * @param driveletter Laufwerk des DownloadKeys
   * @param downloadspath Verzeichnis der Downloaddateien auf dem Laufwerk
   */
  public KeyConfigXmlParser(String filename, LinkedList vehicles, int listtype, String driveletter,
                            String downloadspath) throws KeyConfigParseException, KeyConfigFileIoException {
    this.vehicles = vehicles;
    listType = listtype;
    driveLetter = driveletter;
    downloadsPath = downloadspath;
    // Parsing starts only after all fields are set, because the startElement callbacks read them.
    parse(filename);
  }

  /**
   * Liest die Standard-Konfiguration (config.xml) in vehicledownloadspec.
   */
  public KeyConfigXmlParser(String filename, VehicleDownloadSpec vehicledownloadspec, String driveletter,
                            String downloadspath) throws KeyConfigParseException, KeyConfigFileIoException {
    actDownloadSpec = vehicledownloadspec;
    // In config mode vehicles stays null, so startElement sends every element to readDownloadSpec
    // for this spec.
    actDownloadSpec.setBetriebsart(VehicleDownloadSpec.ID_FLEET);
    driveLetter = driveletter;
    downloadsPath = downloadspath;
    parse(filename);
  }

  /**
   * Reads the whole file into memory, then parses the bytes. I/O failures become
   * KeyConfigFileIoException, and any failure of the parser or of this handler's callbacks becomes
   * KeyConfigParseException; both messages start with the file name.
   */
  private void parse(String filename) throws KeyConfigParseException, KeyConfigFileIoException {
    logger.entering(CLASSNAME, "parse", filename);
    byte[] xml = null;
    try {
      FileInputStream in = new FileInputStream(filename);
      xml = in.readAllBytes();
      in.close();
    } catch (IOException ex) {
      logger.log(Level.INFO, "parse: Exception catched", ex);
      throw new KeyConfigFileIoException(filename + ": " + ex.getMessage());
    }
    try {
      // unbekannte '&' (z.B. vom DownloadKey selbst geschrieben) werden vorher maskiert
      SAXParserFactory.newInstance().newSAXParser().parse(PlainXML.createPlainXML(xml), this);
    } catch (Exception ex) {
      logger.log(Level.INFO, "parse: Exception catched", ex);
      throw new KeyConfigParseException(filename + ": " + ex);
    }
    logger.exiting(CLASSNAME, "parse");
  }

  public void startElement(String uri, String localname, String qname, Attributes attributes) {
    // In stored-download mode every element other than a download element is ignored, whatever its
    // nesting.
    if (vehicles != null && listType != ID_DOWNLOAD_SPEC) {
      if (isElement(qname, "ATT_DOWNLOAD")) {
        readStoredDownload(attributes);
      }
      return;
    }

    // A fleet element opens a new spec from its VIN, VRN and codepage attributes; missing
    // attributes give empty strings.
    if (vehicles != null && isElement(qname, "XML_FLEET")) {
      actDownloadSpec = new VehicleDownloadSpec(getValue(attributes, global.getString("ATT_VIN")),
                                                getValue(attributes, global.getString("ATT_VRN")));
      actDownloadSpec.setVrnCodepage(getValue(attributes, global.getString("ATT_VRN_CODEPAGE")));
      actDownloadSpec.setBetriebsart(VehicleDownloadSpec.ID_FLEET);
      vehicles.add(actDownloadSpec);
    } else if (actDownloadSpec != null) {
      // Each later element, nested or not, applies to the most recent fleet spec, or to the single
      // spec in config mode.
      readDownloadSpec(qname, attributes);
    }
  }

  private void readDownloadSpec(String qname, Attributes attributes) {
    // An element that carries a LANG attribute only sets the file name scheme; because of the else
    // chain, its name is not checked further.
    if (attributes.getIndex("LANG") != -1) {
      actDownloadSpec.setFilenameScheme(attributes.getValue("LANG"));
    } else if (isElement(qname, "XML_COMPLETE")) {
      actDownloadSpec.setCompleteDownload(true);
    } else if (isElement(qname, "XML_OVERVIEW")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_OVERVIEW, true);
    } else if (isElement(qname, "XML_DETAILEDSPEED")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_DETAILED_SPEED, true);
    } else if (isElement(qname, "XML_EVENTS_AND_FAULTS")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_EVENTS_AND_FAULTS, true);
    } else if (isElement(qname, "XML_TECHNICAL_DATA")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_TECHNICAL_DATA, true);
    } else if (isElement(qname, "XML_ACTIVITIES")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_ACTIVITIES, true);
    } else if (isElement(qname, "XML_CARDDOWNLOAD")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_CARD_DOWNLOAD, true);
    } else if (isElement(qname, "XML_SVA_SPECIFIC")) {
      actDownloadSpec.setDownloadSelection(VehicleDownloadSpec.ID_SVA_SPECIFIC, true);
    } else if (isElement(qname, "ATT_BETWEEN")) {
      actDownloadSpec.setDownloadRange(VehicleDownloadSpec.ID_FROM_TO);
      // Dates are read as plain long numbers; a missing or non-numeric attribute gives 0 through
      // parseLong.
      actDownloadSpec.setFromDate(parseLong(getValue(attributes, global.getString("ATT_FROM"))));
      actDownloadSpec.setToDate(parseLong(getValue(attributes, global.getString("ATT_TO"))));
    } else if (isElement(qname, "XML_LASTDAYS")) {
      actDownloadSpec.setDownloadRange(VehicleDownloadSpec.ID_LAST_DAYES);
      // The long is cast to int, so values outside the int range wrap.
      actDownloadSpec.setLastDays((int)parseLong(getValue(attributes, global.getString("ATT_LASTDAYS"))));
    } else if (isElement(qname, "XML_LASTDOWNLOAD")) {
      actDownloadSpec.setDownloadRange(VehicleDownloadSpec.ID_SINCE_LAST_DOWNLOAD);
    }
  }

  /**
   * Ein gespeicherter Download: wird an das Fahrzeug mit gleicher VIN und VRN angehaengt
   */
  private void readStoredDownload(Attributes attributes) {
    String vin = getValue(attributes, "vin");
    String vrn = getValue(attributes, "vrn");
    String filename = getValue(attributes, "filename");
    // Example: vin "X" and vrn "Y" give the key "X\nY", and a second download with the same pair
    // finds the vehicle created for the first one.
    Object vehicle = vehicleDownloads.get(vin + "\n" + vrn);

    if (vehicle == null) {
      // A new vehicle's key is the list size before it is added, for example 0 for the first
      // vehicle in an empty list.
      vehicle = createVehicleDownload(vin, vrn, vehicles.size());
      vehicleDownloads.put(vin + "\n" + vrn, vehicle);
      vehicles.add(vehicle);
    }
    // Each value comes from getValue and is empty if absent; whether the file exists is decided
    // once, at parse time.
    createDownload(vehicle, filename, getValue(attributes, "timestamp"), getValue(attributes, "startdate"),
                   getValue(attributes, "enddate"), getValue(attributes, "content"),
                   getValue(attributes, "checksum"), new File(driveLetter + downloadsPath + filename).exists());
  }

  /**
   * Legt das Fahrzeug fuer gespeicherte Downloads an; Unterklassen koennen andere Fahrzeugklassen liefern.
   */
  protected Object createVehicleDownload(String vin, String vrn, int pkey) {
    return new VehicleDownload(vin, vrn, pkey);
  }

  /**
   * Haengt einen gespeicherten Download an das Fahrzeug aus createVehicleDownload an.
   */
  protected void createDownload(Object vehicle, String filename, String downloaddate, String startdate,
                                String enddate, String content, String checksum, boolean fileexisting) {
    ((VehicleDownload)vehicle).createDownload(filename, downloaddate, startdate, enddate, content, checksum,
                                              fileexisting);
  }

  /**
   * Element names come from the resource strings, so matching is exact and case-sensitive against
   * the current resource values.
   */
  private boolean isElement(String qname, String key) {
    return qname.equals(global.getString(key));
  }

  /**
   * Attributwert ohne die numerischen Zeichenreferenzen von AttributesImplUtf, nie null
   */
  private String getValue(Attributes attributes, String name) {
    // A missing attribute gives an empty string, never null, so callers can trim and concatenate
    // without checks.
    String value = attributes.getValue(name);
    if (value == null) {
      return "";
    }
    // Each &#digits; becomes the one char with that decimal code. The cast keeps only the low 16
    // bits, and a digit run too long for int throws NumberFormatException, which parse reports as
    // KeyConfigParseException.
    Matcher matcher = SGML_ENTITY.matcher(value);
    StringBuffer retVal = new StringBuffer();
    while (matcher.find()) {
      // quoteReplacement stops a resulting '$' or backslash from being read by appendReplacement
      // as a group reference or escape.
      matcher.appendReplacement(retVal, Matcher.quoteReplacement(
          String.valueOf((char)Integer.parseInt(matcher.group(1)))));
    }
    // Copies the text after the last match; with no match the value comes back unchanged.
    matcher.appendTail(retVal);
    return retVal.toString();
  }

  private long parseLong(String value) {
    try {
      // Whitespace around the number is allowed; an empty string fails like any non-number and
      // gives 0, logged at INFO.
      return Long.parseLong(value.trim());
    } catch (NumberFormatException ex) {
      logger.log(Level.INFO, "parseLong: Exception catched", ex);
      return 0;
    }
  }
}
