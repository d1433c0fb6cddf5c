/*
 * Holds the application-wide state behind a lazily created singleton. This state covers the
 * settings kept in keyExplorer.prop under the drive letter's DOWNLOAD folder, the relation entries
 * kept in Relations.prop under the archive path, the active locale with its date formatters, and
 * the license activation key. setDriveLetter drives start-up: it loads the settings, builds the
 * activation key from the stored pin and the serials from LicenseChecker, loads the relations,
 * then applies the configured locale, falling back to English when that language is not licensed.
 * Each locale change is pushed to both translation singletons and rebuilds every formatter in UTC.
 * It also passes log text, progress status and card-polling control to whatever listeners were
 * registered, and shutdown blocks until card reading and serial requests have ended.
 */
package de.garnetec.KeyExplorer.Model;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;
import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.Interfaces.LogViewerIf;
import de.garnetec.KeyExplorer.Interfaces.StatusLoggerIf;
import de.garnetec.KeyExplorer.Licensing.LicenseChecker;
import de.garnetec.KeyExplorer.Licensing.customertool.ActivationKey;
import de.garnetec.smartcard.annex1b.CardStatusLoggerIf;
import de.garnetec.smartcard.annex1b.ControllCardPolling;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GlobalData implements CardStatusLoggerIf
{

  private static final String CLASSNAME = GlobalData.class.getName();

  /**
   * Index of the active language into LOCALES, LANGUAGE_NAMES and LICENSE_NUMBER;
   * setLocale(Locale) recomputes it from the locale's country.
   */
  int langId = 0;
  /**
   * Language ids; each value indexes the same position in LICENSE_NUMBER, LANGUAGE_NAMES and
   * LOCALES, so these constants and the three arrays must keep the same order.
   */
  public static final int ID_ENGLISH = 0;
  public static final int ID_FRENCH = 1;
  public static final int ID_GERMAN = 2;
  public static final int ID_ITALIAN = 3;
  public static final int ID_NETHERLAND = 4;
  public static final int ID_SPAIN = 5;
  public static final int ID_DAENISCH = 6;
  public static final int ID_FINNISCH = 7;
  public static final int ID_SCHWEDISCH = 8;
  public static final int ID_GRIECHISCH = 9;
  public static final int ID_PORTUGIESISCH = 10;
  public static final int ID_UNGARISCH = 11;
  public static final int ID_SLOWENISCH = 12;
  public static final int ID_SLOVAKISCH = 13;
  public static final int ID_LETTISCH = 14;
  public static final int ID_LITAUISCH = 15;
  public static final int ID_ESTNISCH = 16;
  public static final int ID_ISLAENDISCH = 17;
  public static final int ID_NORWEGISCH = 18;
  public static final int ID_POLNISCH = 19;
  public static final int ID_TSCHECHISCH = 20;
  public static final int ID_RUMAENISCH = 21;
  public static final int ID_BULGARISCH = 22;

  /**
   * Number of language ids and the length of each per-language array; getLanguages loops up to it.
   */
  public static final int MAX_LANG = 23;
  // License bit per language id; -1 means the language needs no license
  public static final long[] LICENSE_NUMBER =
  {
    -1L, 32, -1L, 512, 16384, 8, 4, 64, 262144, 128,
    32768, 256, 1048576, 524288, 4096, 2048, 16, 1024, 8192, 65536, 2,
    0x01000000, 0x02000000
  };

  /**
   * Resource keys passed to getString to show each language's name, in language-id order.
   */
  public static final String[] LANGUAGE_NAMES =
  {
    "ENGLISCH", "FRANZOESISCH", "DEUTSCH", "ITALIENISCH",
    "NIEDERLAENDISCH", "SPANISCH", "DAENISCH", "FINNISCH",
    "SCHWEDISCH", "GRIECHISCH", "PORTUGIESISCH", "UNGARISCH",
    "SLOWENISCH", "SLOVAKISCH", "LETTISCH", "LITAUISCH", "ESTNISCH",
    "ISLAENDISCH", "NORWEGISCH", "POLNISCH", "TSCHECHISCH", "ROMANIA",
    "BULGARIA"
  };
  
  /**
   * Locale per language id; setNewLocale picks from here, and entry 0 is the fallback used when a
   * language is not licensed.
   */
  public static final Locale[] LOCALES =
  {
    new Locale("en", "GB"), new Locale("fr", "FR"), new Locale("de", "DE"),
    new Locale("it", "IT"), new Locale("nl", "NL"), new Locale("es", "ES"),
    new Locale("da", "DK"), new Locale("fi", "FI"), new Locale("sv", "SE"),
    new Locale("el", "GR"), new Locale("pt", "PT"), new Locale("hu", "HU"),
    new Locale("sl", "SI"), new Locale("sk", "SK"), new Locale("lv", "LV"),
    new Locale("lt", "LT"), new Locale("et", "EE"), new Locale("is", "IS"),
    new Locale("no", "NO"), new Locale("pl", "PL"), new Locale("cs", "CZ"),
    new Locale("ro", "RO"), new Locale("bg", "BG")
  };

  private Logger logger;
  /**
   * The shared instance handed out by getInstance; setGlobalData can replace it.
   */
  private static GlobalData globalData;
  /**
   * Root folder under which DOWNLOAD/keyExplorer.prop is read and written; set by setDriveLetter.
   */
  private String driveLetter = "";
  private URL documentBase = null;
  private URL codeBase = null;
  /**
   * Chunk size in bytes for each read and write in copyDownloadFile.
   */
  private static final int BUFFER_SIZE = 50000;
  private LogViewerIf logViewerIf = null;
  /**
   * Live settings: getters read them with defaults, and setters change only memory until
   * storeProperties writes the file.
   */
  private Properties keyExplorerProperties = new Properties();
  private GlobalTranslation globalTranslation = GlobalTranslation.getInstance();
  Locale actLocale = Locale.getDefault();
  /**
   * These start with the platform's default locale and zone; loadDateTimeFormats replaces all four
   * with actLocale versions pinned to UTC.
   */
  private DateFormat dfMedium = SimpleDateFormat.getDateInstance(java.text.
    DateFormat.MEDIUM);
  private DateFormat dfName = new SimpleDateFormat("EEE");
  private DateFormat dfDateTime = SimpleDateFormat.getDateTimeInstance(
    java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM);
  protected DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  /**
   * Relation entries stored as "<key>.identifier", "<key>.timeStamp" and "<key>.type", mirrored to
   * Relations.prop.
   */
  Properties assignmentProperties = new Properties();
  private LinkedList vehicleDownloads;
  /**
   * Starts as a default key; setActivationKey replaces it only when a serial number is found and
   * construction succeeds.
   */
  private ActivationKey activationKey = new ActivationKey();
  /**
   * Cleared when activating the stored pin inside loadPropertiesFromFile throws
   * LanguageNotLicensedException.
   */
  private boolean languageAllowed = true;
  /**
   * Optional progress receiver; while null, status and operation text goes to standard output.
   */
  private StatusLoggerIf statusLogger;

  private GlobalData()
  {
    logger = Logger.getLogger(CLASSNAME);
  }

  /**
   * Returns the singleton of this classs
   * @return
   */
  public static final GlobalData getInstance()
  {
    // Created on first call; later calls return the same object until setGlobalData replaces it.
    if (globalData == null)
    {
      globalData = new GlobalData();
    }
    return globalData;
  }

  /**
   * Builds the locale from the stored gui.lang settings. Both codes give a language-plus-country
   * locale, a language code alone gives a language-only locale, and anything else uses the
   * platform default. A locale whose country is empty or unlisted gets language id 0 in
   * setLocale(Locale).
   */
  private void setLocale() throws LanguageNotLicensedException
  {
    String countryCode = keyExplorerProperties.getProperty("gui.lang.country",
      "");
    String languageCode = keyExplorerProperties.getProperty(
      "gui.lang.language", "");
    Locale newLocale;
    if (languageCode.length() > 0 && countryCode.length() > 0)
    {
      newLocale = new Locale(languageCode, countryCode);
    }
    else
    {
      if (languageCode.length() > 0)
      {
        newLocale = new Locale(languageCode);
      }
      else
      {
        newLocale = Locale.getDefault();
      }
    }
    setLocale(newLocale);
  }

  /**
   * Maps the country code to a language id, then checks that id's license entry. If the language
   * is allowed, its country and language are stored in the settings; otherwise English at
   * LOCALES[0] is used and nothing is stored. Example: Locale("de","CH") has country CH, which is
   * unlisted, so it keeps id 0.
   */
  private void setLocale(Locale newLocale) throws LanguageNotLicensedException
  {
    boolean notAllowed = true;
    // Upper-casing lets lower-case country codes match the comparisons below.
    String country = newLocale.getCountry().toUpperCase();
    newLocale.getLanguage();
    int langId = 0;
    if (country.equals("DE"))
    {
      langId = 2;
    }
    else
    if (country.equals("FR"))
    {
      langId = 1;
    }
    else
    if (country.equals("UK") || country.equals("GB"))
    {
      langId = 0;
    }
    else
    if (country.equals("IT"))
    {
      langId = 3;
    }
    else
    if (country.equals("ES"))
    {
      langId = 5;
    }
    else
    if (country.equals("NL"))
    {
      langId = 4;
    }
    else
    if (country.equals("DK"))
    {
      langId = 6;
    }
    else
    if (country.equals("FI"))
    {
      langId = 7;
    }
    else
    if (country.equals("SE"))
    {
      langId = 8;
    }
    else
    if (country.equals("GR"))
    {
      langId = 9;
    }
    else
    if (country.equals("PT"))
    {
      langId = 10;
    }
    else
    if (country.equals("HU"))
    {
      langId = 11;
    }
    else
    if (country.equals("SL"))
    {
      langId = 12;
    }
    else
    if (country.equals("SK"))
    {
      langId = 13;
    }
    else
    if (country.equals("LV"))
    {
      langId = 14;
    }
    else
    if (country.equals("LT"))
    {
      langId = 15;
    }
    else
    if (country.equals("EE"))
    {
      langId = 16;
    }
    else
    if (country.equals("IS"))
    {
      langId = 17;
    }
    else
    if (country.equals("PL"))
    {
      langId = 19;
    }
    else
    if (country.equals("CZ"))
    {
      langId = 20;
    }
    else
    if (country.equals("RO"))
    {
      langId = 21;
    }
    else
    if (country.equals("BG"))
    {
      langId = 22;
    }
    // The license entry is looked up for every id, including those marked -1.
    notAllowed = !activationKey.isAllowed(LICENSE_NUMBER[langId]);
    if (notAllowed)
    {
      langId = 0;
      newLocale = LOCALES[0];
    }
    else
    {
      keyExplorerProperties.setProperty("gui.lang.country",
        newLocale.getCountry());
      keyExplorerProperties.setProperty("gui.lang.language",
        newLocale.getLanguage());
    }
    // Applied in both branches, so translations and formatters follow the locale actually in use,
    // and callers that catch the exception below are already running in English.
    actLocale = newLocale;
    this.langId = langId;
    globalTranslation.setLocale(newLocale);
    Annex1bValueTranslation.getInstance().setLocale(newLocale);
    loadDateTimeFormats();
    if (notAllowed)
    {
      // Thrown only after all state is updated, so a caught failure leaves a consistent English
      // setup.
      throw new LanguageNotLicensedException();
    }
  }

  /**
   * Returns true if this card reader is allowed, otherwise false
   * @return
   */
  public boolean isCardReaderAllowed()
  {
    boolean retVal = activationKey.isCardReaderAllowed();
    return retVal;
  }

  /**
   * Returns true if the SVA specific functions are allowed, otherwise false
   * @return
   */
  public boolean isSVASpecificAllowed()
  {
    boolean retVal = activationKey.isSVAAllowed();
    return retVal;
  }

  /**
   * Returns true if the SVA trace buffers are allowed, otherwise false
   * @return
   */
  public boolean isSVATraceBufferAllowed()
  {
    boolean retVal = activationKey.isSVATraceBuffersAllowed();
    return retVal;
  }

  /**
   * Rebuilds every formatter for actLocale and sets each to UTC, so getDateTime, getDateMedium,
   * getDateDay and getTime print the same clock time whatever the machine's zone; it runs after
   * each locale change.
   */
  private void loadDateTimeFormats()
  {
    dfMedium = SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM,
      actLocale);
    dfName = new SimpleDateFormat("EEE", actLocale);
    dfDateTime = SimpleDateFormat.getDateTimeInstance(java.text.DateFormat.
      MEDIUM, java.text.DateFormat.MEDIUM, actLocale);
    timeFormat = new SimpleDateFormat("HH:mm:ss", actLocale);
    try
    {
      dfMedium.setTimeZone(TimeZone.getTimeZone("UTC"));
      dfDateTime.setTimeZone(TimeZone.getTimeZone("UTC"));
      timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      dfName.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the languages that need no license or are licensed.
   * @return
   */
  public NameWrapper[] getLanguages()
  {
    ArrayList arrayList = new ArrayList();
    // Ids with a positive license entry are listed only if the activation key allows them, while
    // -1 entries are always listed. Each wrapper pairs the translated name with the Integer id
    // that setNewLocale expects.
    for (int i = 0; i < MAX_LANG; i++)
    {
      if (LICENSE_NUMBER[i] > 0)
      {
        if (activationKey.isAllowed(LICENSE_NUMBER[i]))
        {
          arrayList.add(new NameWrapper(getString(LANGUAGE_NAMES[i]),
            new Integer(i)));
        }
      }
      else
      {
        arrayList.add(new NameWrapper(getString(LANGUAGE_NAMES[i]),
          new Integer(i)));
      }
    }
    NameWrapper[] languageNames = new NameWrapper[arrayList.size()];
    for (int i = 0; i < languageNames.length; i++)
    {
      languageNames[i] = (NameWrapper) (arrayList.get(i));
    }
    return languageNames;
  }

  /**
   * Liest die Resource Bundles aus und übersetzt das übergebene Anschreiben ein.
   * @param key
   * @return
   */
  public String getString(String key)
  {
    try
    {
      return globalTranslation.getElementText(key);
    }
    catch (Exception ex)
    {
      // On any lookup failure this returns the translated UNKNOWN_ERROR text followed by a space
      // and the key's hash code; key "A" adds " 65", and a null key adds nothing.
      String hash = "";
      if (key != null)
      {
        hash = " " + key.hashCode();
      }
      return globalTranslation.getElementText("UNKNOWN_ERROR") + hash;
    }
  }

  /**
   * Sets the language given by its id
   * @param langid
   */
  public void setNewLocale(int langid) throws LanguageNotLicensedException
  {
    // Ids beyond LOCALES fall back to English. The id stored here is overwritten by
    // setLocale(Locale), which derives it again from the locale's country.
    actLocale = Locale.ENGLISH;
    if (langid < LOCALES.length)
    {
      actLocale = LOCALES[langid];
    }
    this.langId = langid;
    setLocale(actLocale);
  }

  /**
   * Returns the actual used locale
   * @return
   */
  public Locale getLocale()
  {
    return actLocale;
  }

  /**
   * Returns actual used languageid
   * @return
   */
  public int getLocaleId()
  {
    return langId;
  }

  /**
   * Set the driverletter to the value passed by <code>driveLetter</code>.
   * @param driveLetter Letter of in there all data 
   * is stored like scripts, jar files and routes.
   */
  public void setDriveLetter(String driveLetter)
    throws LanguageNotLicensedException
  {
    // Changing the drive letter reloads everything from the new location, including relations and
    // locale, and throws if the stored language is not licensed.
    this.driveLetter = driveLetter;
    loadPropertiesFromFile(true);
  }

  /**
   * Order matters: settings load first because both the pin and the archive path come from them,
   * then the activation key is built, then the relations are read from the archive path. setLocale
   * runs last, and its license failure reaches the caller, while the same failure inside
   * setActivationKey is only recorded in languageAllowed.
   */
  public void loadPropertiesFromFile(boolean loadRelations) throws
    LanguageNotLicensedException
  {
    loadProperties();
    try
    {
      setActivationKey(getPin());
    }
    catch (LanguageNotLicensedException ex)
    {
      languageAllowed = false;
    }
    if (loadRelations)
    {
      loadRelations();
    }
    setLocale();
  }

  /**
   * Get driverletter to actual read the properties
   * @return
   */
  public String getDriveLetter()
  {
    return driveLetter;
  }

  /**
   * Sets the document base of the applet
   * @param documentBase
   */
  public void setDocumentBase(URL documentBase)
  {
    this.documentBase = documentBase;
  }

  /**
   * Returns the document base of the applet
   * @return
   */
  public URL getDocumentBase()
  {
    return documentBase;
  }

  public void setCodeBase(URL codeBase)
  {
    this.codeBase = codeBase;
  }

  public URL getCodeBase()
  {
    return codeBase;
  }

  /**
   * Returns the path of the APPLET directory below the code base
   * @return
   */
  public String getDllPath()
  {
    // Turns the code base URL into a file path, falling back to the raw URL path when the URL is
    // not a valid URI, then appends "/APPLET/"; LicenseChecker is created with this path.
    String retVal = "";
    File file;
    try
    {
      file = new File(getCodeBase().toURI());
    }
    catch (URISyntaxException ex)
    {
      file = new File(getCodeBase().getPath());
    }
    retVal = file.getAbsolutePath();
    return retVal + "/APPLET/";
  }

  /**
   * Kopiere das angegebene Archiv ins den gewählten Pfad.
   * @param srcfile
   * @param dstfile
   * @throws FileNotFoundException
   * @throws IOException
   * @throws FileAlreadyExistException
   */
  public void copyDownloadFile(String srcfile, String dstfile) throws
    FileNotFoundException, IOException, FileAlreadyExistException
  {
    File srcFile = new File(srcfile);
    File dstFile = new File(dstfile);
    copyDownloadFile(srcFile, dstFile);
  }

  /**
   * Kopiere das angegebene Archiv ins den gewählten Pfad.
   * @param srcFile
   * @param dstFile
   * @throws FileNotFoundException
   * @throws IOException
   * @throws FileAlreadyExistException
   */
  public void copyDownloadFile(File srcFile, File dstFile) throws
    FileNotFoundException, IOException, FileAlreadyExistException
  {
    // The source must be an existing file, and the destination must be an existing file or
    // directory; a directory target receives a file named after the source.
    boolean srcFileExists = srcFile.isFile();
    boolean dstFileExists = dstFile.isFile();
    boolean dstFileIsDirectory = dstFile.isDirectory();
    String dstfile = dstFile.toString();
    if (!srcFileExists)
    {
      throw new IOException("COULD_NOT_FIND_SRCFILE");
    }
    if (dstFileExists || dstFileIsDirectory)
    {
      //OK goon
    }
    else
    {
      throw new IOException("COULD_NOT_FIND_DSTFILE");
    }
    if (dstFile.isDirectory())
    {
      // A separator is added only when the path does not already end in one. On Windows, "D:\out"
      // plus "a.zip" gives "D:\out\a.zip", and "D:\out\" gives the same path without doubling the
      // separator.
      if (dstfile.lastIndexOf(File.separator) + 1 != dstfile.length())
      {
        dstFile = new File(dstfile + File.separator + srcFile.getName());
      }
      else
      {
        dstFile = new File(dstfile + srcFile.getName());
      }
      // Re-checked for the resolved file, so that a missing one is created below.
      dstFileExists = dstFile.isFile();
    }
    if (!srcFile.canRead())
    {
      throw new IOException("COULD_NOT_READ_SRCFILE");
    }
    if (!dstFileExists)
    {
      if (!dstFile.createNewFile())
      {
        throw new IOException("COULD_NOT_CREATE_DSTFILE");
      }
    }
    if (!dstFile.canWrite())
    {
      throw new IOException("COULD_NOT_WRITE_DSTFILE");
    }
    try
    {
      // FileOutputStream truncates an existing destination, so the file is overwritten, not
      // appended to.
      FileInputStream in = new FileInputStream(srcFile);
      FileOutputStream out = new FileOutputStream(dstFile);
      byte[] buffer = new byte[BUFFER_SIZE];
      int len = 0;
      // read returns -1 at the end of the stream, which ends the loop without a write.
      while (len != -1)
      {
        len = in.read(buffer);
        if (len >= 0)
        {
          out.write(buffer, 0, len);
        }
      }
      out.close();
      in.close();
    }
    catch (Exception e)
    {
      // Any copy failure is logged and rethrown as an IOException with the message COPY_ERROR; the
      // original exception appears only in the log.
      showInLogViewer(e);
      throw new IOException("COPY_ERROR");
    }
  }

  public void registerLogViewer(LogViewerIf logviewerif)
  {
    this.logViewerIf = logviewerif;
  }

  public void showInLogViewer(String text)
  {
    // With no viewer registered, text goes to standard error instead.
    if (logViewerIf == null)
    {
      System.err.println(text);
    }
    else
    {
      logViewerIf.showText(text);
    }
  }

  public void showInLogViewer(Exception ex)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    ex.printStackTrace(printWriter);
    // The stack trace always goes to standard error. It reaches the log viewer only when the
    // logger has its own level set at FINE or finer, because a null level means the level is
    // inherited and the text is not forwarded.
    System.err.println(stringWriter.toString() + "\n\n\n");
    if (logger.getLevel() != null)
    {
      if (logger.getLevel().intValue() <= Level.FINE.intValue())
      {
        logViewerIf.showText(stringWriter.toString());
      }
    }
  }

  // <editor-fold defaultstate="collapsed" desc="Properties">
  private void loadProperties()
  {
    File file;
    try
    {
      // Reads driveLetter/DOWNLOAD/keyExplorer.prop on top of the current settings; a missing file
      // loads nothing, and the getters then return their defaults.
      file = new File(driveLetter + File.separator + "DOWNLOAD" + File.separator + "keyExplorer.prop");
      if (file.exists())
      {
        FileInputStream is = new FileInputStream(file);
        keyExplorerProperties.load(is);
        is.close();
      }
    }
    catch (FileNotFoundException ex)
    {
      // Reached when the file exists but cannot be opened; the default archive path is then set
      // and written back through storeProperties.
      showInLogViewer(ex);
      // Default setzen...
      keyExplorerProperties.setProperty("archive.path",
        "C:\\TISCompact\\DownloadArchive");
      storeProperties();
    }
    catch (IOException ex)
    {
      showInLogViewer(ex);
    }
  }

  /**
   * Speichert die Einstellungen in der Properties Datei
   * @return
   */
  public boolean storeProperties()
  {
    // Rewrites the whole file from the in-memory settings; returns false after logging any write
    // failure.
    boolean retVal = true;
    File file =
      new File(driveLetter + File.separator + "DOWNLOAD" + File.separator + "keyExplorer.prop");
    try
    {
      FileOutputStream os = new FileOutputStream(file);
      keyExplorerProperties.store(os, "Stored by TISCompact Applet");
      os.close();
    }
    catch (FileNotFoundException ex)
    {
      retVal = false;
      showInLogViewer(ex);
    }
    catch (IOException ex)
    {
      retVal = false;
      showInLogViewer(ex);
    }
    return retVal;
  }

  private void loadRelations()
  {
    File file;
    try
    {
      // Relations live in the archive folder, so archive.path must already be loaded.
      file = new File(getArchivePath() + File.separator + "Relations.prop");
      if (file.exists())
      {
        FileInputStream is = new FileInputStream(file);
        // Properties.load merges into the existing entries rather than replacing them.
        assignmentProperties.load(is);
        is.close();
        // If any value contains a drive-style ":\" sequence, such as "C:\x", every entry is
        // dropped in memory; the file stays unchanged until storeRelations runs.
        Iterator it = assignmentProperties.values().iterator();
        boolean errorFound = false;

        String value = "";
        while (it.hasNext() && !errorFound)
        {
          value = (String) it.next();
          errorFound = value.indexOf(":\\") != -1;
        }
        if (errorFound)
        {
          assignmentProperties.clear();
        }
      }
      else
      {
        // With no file, a fresh empty set replaces any earlier entries.
        assignmentProperties = new Properties();
      }
    }
    catch (FileNotFoundException ex)
    {
      showInLogViewer(ex);
    }
    catch (IOException ex)
    {
      showInLogViewer(ex);
    }
  }

  /**
   * Speichert die Beziehungen in der Properties Datei
   * @return
   */
  public boolean storeRelations()
  {
    boolean retVal = true;
    // Written to the current archive path, which may differ from the path the relations were
    // loaded from.
    File file = new File(getArchivePath() + File.separator + "Relations.prop");
    try
    {
      FileOutputStream os = new FileOutputStream(file);
      assignmentProperties.store(os, "Stored by TISCompact Applet");
      os.close();
    }
    catch (FileNotFoundException ex)
    {
      retVal = false;
      showInLogViewer(ex);
    }
    catch (IOException ex)
    {
      retVal = false;
      showInLogViewer(ex);
    }
    return retVal;
  }

  public String getArchivePath()
  {
    // Same default that loadProperties writes back when the settings file cannot be opened.
    return keyExplorerProperties.getProperty("archive.path",
      "C:\\TISCompact\\DownloadArchive");
  }

  public void setArchivePath(String path)
  {
    keyExplorerProperties.setProperty("archive.path", path);
  }

  public void setLogoPath(String path)
  {
    keyExplorerProperties.setProperty("logo.path", path);
  }

  public String getLogoPath()
  {
    return keyExplorerProperties.getProperty("logo.path", "");
  }

  public String getSepSign()
  {
    // Field separator for exports; defaults to ";".
    return keyExplorerProperties.getProperty("export.sepsign", ";");
  }

  public void setSepSign(String sepSign)
  {
    keyExplorerProperties.setProperty("export.sepsign", sepSign);
  }

  public void setExportPath(String path)
  {
    keyExplorerProperties.setProperty("export.path", path);
  }

  public void setV1(String v1)
  {
    keyExplorerProperties.setProperty("common.speed.v1", v1);
  }

  public void setV2(String v2)
  {
    keyExplorerProperties.setProperty("common.speed.v2", v2);
  }

  public String getExportPath()
  {
    return keyExplorerProperties.getProperty("export.path", "C:\\TISCompact");
  }
  // </editor-fold>

  /**
   * Returns the pin that describes the users license for using this media reader system
   * @return
   */
  public String getPin()
  {
    // The stored pin is the hex activation code that loadPropertiesFromFile passes to
    // setActivationKey.
    return keyExplorerProperties.getProperty("common.license.pin", "");
  }

  public void setPIN(String pin)
  {
    keyExplorerProperties.setProperty("common.license.pin", pin);
  }

  public Logger getLogger()
  {
    return logger;
  }

  public void setLogger(Logger logger)
  {
    this.logger = logger;
  }

  public GlobalData getGlobalData()
  {
    // Returns the static singleton, which may be a different object from this one after
    // setGlobalData.
    return globalData;
  }

  public void setGlobalData(GlobalData globalData)
  {
    // Replaces the object that getInstance returns from then on.
    GlobalData.globalData = globalData;
  }

  public LogViewerIf getLogViewerIf()
  {
    return logViewerIf;
  }

  public void setLogViewerIf(LogViewerIf logViewerIf)
  {
    this.logViewerIf = logViewerIf;
  }

  public Properties getKeyExplorerProperties()
  {
    // Returns the live object, so changes made through it affect every getter and the next
    // storeProperties.
    return keyExplorerProperties;
  }

  public void setKeyExplorerProperties(Properties keyExplorerProperties)
  {
    // Replaces the whole set that the getters and storeProperties use.
    this.keyExplorerProperties = keyExplorerProperties;
  }

  public Locale getActLocale()
  {
    return actLocale;
  }

  public String getReminderIntervallCardStr()
  {
    String reminderCard = keyExplorerProperties.getProperty("reminder.card",
      "21");
    return reminderCard;
  }

  /**
   * The setting is read as days and returned in seconds. The default "21" gives 21 * 86400 =
   * 1,814,400, while a non-numeric value falls back to 90 days, 7,776,000.
   */
  public long getReminderIntervallCard()
  {
    String reminderCard = keyExplorerProperties.getProperty("reminder.card",
      "21");
    long intervallCard = 90;
    try
    {
      intervallCard = Long.parseLong(reminderCard);
    }
    catch (NumberFormatException ex)
    {
      intervallCard = 90;
    }
    return intervallCard * 86400;
  }

  public String getReminderIntervallVehicleStr()
  {
    String reminderVehicle = keyExplorerProperties.getProperty(
      "reminder.vehicle",
      "90");
    return reminderVehicle;
  }

  /**
   * Days converted to seconds: the default "90", or any non-numeric value, gives 90 * 86400 =
   * 7,776,000.
   */
  public long getReminderIntervallVehicle()
  {
    String reminderVehicle = keyExplorerProperties.getProperty(
      "reminder.vehicle",
      "90");
    long intervallVehicle = 90;
    try
    {
      intervallVehicle = Long.parseLong(reminderVehicle);
    }
    catch (NumberFormatException ex)
    {
      intervallVehicle = 90;
    }
    return intervallVehicle * 86400;
  }

  public void setReminderIntervallCard(String reminder)
  {
    keyExplorerProperties.setProperty("reminder.card", reminder);
  }

  public void setReminderIntervallVehicle(String reminder)
  {
    keyExplorerProperties.setProperty("reminder.vehicle", reminder);
  }

  public boolean hasBannerPageToBePrinted()
  {
    String retVal = keyExplorerProperties.getProperty("print.banner", "false");
    // Only "true", in any letter case, gives true; any other text or a missing key gives false.
    return new Boolean(retVal).booleanValue();
  }

  /**
   * Returns true if groups in exports should 
   * be creadted by the card number. 
   * Default is false.
   * @return
   */
  public boolean hasGroupingByCardnumber()
  {
    String retVal = keyExplorerProperties.getProperty("group.card.number",
      "false");
    return new Boolean(retVal).booleanValue();
  }

  public String getV1()
  {
    String retVal = keyExplorerProperties.getProperty("common.speed.v1", "80");
    return retVal;
  }

  public String getV2()
  {
    String retVal = keyExplorerProperties.getProperty("common.speed.v2",
      "100");
    return retVal;
  }

  public void printBannerPage(boolean printBannerPage)
  {
    keyExplorerProperties.setProperty("print.banner", Boolean.toString(
      printBannerPage));
  }

  public void groupingByCardnumber(boolean groupByCardNumber)
  {
    keyExplorerProperties.setProperty("group.card.number",
      Boolean.toString(groupByCardNumber));
  }

  public void languageChanged()
  {
    // Fetches the translation singleton again, so later getString calls use whatever instance it
    // now returns.
    globalTranslation = GlobalTranslation.getInstance();
  }

  public String getDateTime(long timeInMillis)
  {
    String retVal = "";
    // A timestamp of exactly 4294967295000 ms yields an empty string instead of a date; every
    // other value is formatted in UTC for actLocale. The three methods below apply the same rule.
    if (timeInMillis != 4294967295000L)
    {
      retVal = dfDateTime.format(new Date(timeInMillis));
    }
    return retVal;
  }

  public String getDateMedium(long timeInMillis)
  {
    String retVal = "";
    if (timeInMillis != 4294967295000L)
    {
      retVal = dfMedium.format(new Date(timeInMillis));
    }
    return retVal;
  }

  public String getDateDay(long timeInMillis)
  {
    String retVal = "";
    if (timeInMillis != 4294967295000L)
    {
      retVal = dfName.format(new Date(timeInMillis));
    }
    return retVal;
  }

  public String getTime(long timeInMillis)
  {
    String retVal = "";
    if (timeInMillis != 4294967295000L)
    {
      retVal = timeFormat.format(new Date(timeInMillis));
    }
    return retVal;
  }

  public void setAssignmentList(Properties properties)
  {
    // Copies every entry, including defaults that propertyNames exposes, into the relations set,
    // overwriting equal keys, then saves the file.
    Enumeration enumeration = properties.propertyNames();
    String key = "";
    while (enumeration.hasMoreElements())
    {
      key = (String) enumeration.nextElement();
      assignmentProperties.setProperty(key, properties.getProperty(key, ""));
    }
    storeRelations();
  }

  public String getAssignmentName(String key)
  {
    return assignmentProperties.getProperty(key + ".identifier", "");
  }

  public String getAssignmentDownloadType(String key)
  {
    return assignmentProperties.getProperty(key + ".type", "");
  }

  public boolean isAssignmentAvailable(String key)
  {
    // Checks the key itself, with no suffix, unlike the getters above.
    return assignmentProperties.getProperty(key) != null;
  }

  public String getAssignmentTimeFormatted(String key)
  {
    String retVal = assignmentProperties.getProperty(key + ".timeStamp");
    try
    {
      // The stored stamp is in seconds: "1000" becomes 1,000,000 ms before formatting. A missing
      // or non-numeric stamp gives "UNKNOWN".
      retVal = dfDateTime.format(new Date(new Long(retVal).longValue() * 1000));
    }
    catch (Exception ex)
    {
      retVal = "UNKNOWN";
    }
    return retVal;
  }

  public String getAssignmentTime(String key)
  {
    String retVal = assignmentProperties.getProperty(key + ".timeStamp", "");
    return retVal;
  }

  public void setAssignmentData(String key, String assignmendVal,
    String assignmentTime, String downloadType)
  {
    // Writes all three entries for the key and saves the relations file at once.
    assignmentProperties.setProperty(key + ".identifier", assignmendVal);
    assignmentProperties.setProperty(key + ".timeStamp", assignmentTime);
    assignmentProperties.setProperty(key + ".type", downloadType);
    storeRelations();
  }

  public void setVehicleDownloads(LinkedList downloadVehicles)
  {
    // Keeps the list reference as given.
    vehicleDownloads = downloadVehicles;
  }

  public LinkedList getVehicleDownloads()
  {
    return vehicleDownloads;
  }

  /**
   * Builds a new activation key from the first serial number reported by LicenseChecker and the
   * hex-decoded key. Nothing changes when no serial is found or construction throws. The key is
   * saved as the pin only when it differs from the stored one. The locale is always re-applied, so
   * a change in licensing takes effect at once, and this call can throw.
   */
  public void setActivationKey(String key) throws LanguageNotLicensedException
  {
    int serials[] = getSerialNumbers();
    long code = convertHexStringToLong(key);
    try
    {
      if (serials.length > 0)
      {
        activationKey = new ActivationKey(serials[0], code);
        if (!key.equals(getPin()))
        {
          setPIN(key);
          storeProperties();
        }
      }
    }
    catch (Exception ex)
    {
      //Ok false key
    }
    setLocale();
  }

  public int[] getSerialNumbers()
  {
    // Left empty when the checker fails or reports null, so callers need only a length check.
    int serials[] = new int[0];
    try
    {
      LicenseChecker licenseChecker = LicenseChecker.getInstance(getDllPath());
      serials = licenseChecker.getSerials();
      if (serials == null)
      {
        serials = new int[0];
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return serials;
  }

  public void stopRequestingSerials()
  {
    // Stops the checker's thread; shutdown then polls isRequestingSerials until the request has
    // ended.
    LicenseChecker.getInstance(getDllPath()).stopThread();
  }

  public boolean isRequestingSerials()
  {
    return LicenseChecker.getInstance(getDllPath()).isRequestingSerials();
  }

  /**
   * Decodes upper-case hex into a long by OR-ing each digit into the low four bits and shifting
   * left by four, then undoing the final extra shift. An odd length gets a leading "0". Example
   * "1A": 1 shifted gives 16, OR 10 and shifted gives 416, and the final shift right gives 26.
   */
  private long convertHexStringToLong(String hexString)
  {
    String dummy = "";
    if ((hexString.length()) % 2 != 0)
    {
      dummy = "0";
    }
    dummy += hexString;
    long retVal = 0;
    for (int i = 0; i < dummy.length(); i++)
    {
      retVal = (retVal | getByte(dummy.charAt(i))) << 4;
    }
    retVal = retVal >> 4;
    return retVal;
  }

  /**
   * Returns the digit's value; lower-case letters and any other character count as 0, so 'a' gives
   * 0 while 'A' gives 10.
   */
  private int getByte(char character)
  {
    int retVal = 0;
    if (character >= '0' && character <= '9')
    {
      retVal = character - '0';
    }
    else
    if (character >= 'A' && character <= 'F')
    {
      retVal = 10 + character - 'A';
    }
    else
    {
      retVal = 0;
    }
    return retVal;
  }

  public void registerStatusLogger(StatusLoggerIf statusLogger)
  {
    this.statusLogger = statusLogger;
  }

  public void startLogger()
  {
    if (statusLogger != null)
    {
      statusLogger.enableProgressBar(true);
    }
  }

  public void stopLogger()
  {
    if (statusLogger != null)
    {
      statusLogger.enableProgressBar(false);
    }
  }

  public void setOperationText(String text)
  {
    if (statusLogger != null)
    {
      // Operation text goes to the progress status, and without a registered logger it is printed
      // to standard output.
      statusLogger.setProgressStatus(text, 120);
    }
    else
    {
      System.out.println(text);
    }
  }

  public void setStatusText(String text)
  {
    if (statusLogger != null)
    {
      statusLogger.showMessage(text, 120);
    }
    else
    {
      System.out.println(text);
    }
  }

  public DateFormat getDateTimeFormatter()
  {
    return dfDateTime;
  }
  /**
   * Set by registerControllCardPolling; while null, card reading is reported as not running and
   * stopCardReading does nothing.
   */
  ControllCardPolling cardPolling;

  public void registerControllCardPolling(ControllCardPolling cardPolling)
  {
    this.cardPolling = cardPolling;
  }

  /**
   * Returns if there is a read operation on a card.
   * @return
   */
  public boolean isReadingControllCard()
  {
    boolean retVal = false;
    if (cardPolling != null)
    {
      retVal = cardPolling.isReading();
    }
    return retVal;
  }

  public void stopCardReading()
  {
    if (cardPolling != null)
    {
      cardPolling.stop();
    }
  }
  /**
   * True only while shutdown runs; read through isShutingDown.
   */
  boolean shutingDown = false;

  /**
   * Stops card reading and blocks, checking once a second, until it has ended, then does the same
   * for the serial-number requests. Interruptions are ignored and the waiting goes on, so the
   * calling thread stays blocked throughout.
   */
  public void shutdown()
  {
    shutingDown = true;
    //Stop reading card
    stopCardReading();
    while (isReadingControllCard())
    {
      System.out.println("Waiting to finish reading");
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException ex)
      {
      }
    }
    // Serial requests are stopped only after card reading has finished.
    stopRequestingSerials();
    while (isRequestingSerials())
    {
      System.out.println("Waiting until requesting serial has finished!");
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException ex)
      {
      }
    }
    shutingDown = false;
  }

  public boolean isShutingDown()
  {
    return shutingDown;
  }
}
