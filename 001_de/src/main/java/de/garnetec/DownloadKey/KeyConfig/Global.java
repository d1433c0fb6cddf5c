/*
 * Process-wide singleton for the key configuration GUI that holds the chosen language, its
 * localized text bundle and a UTC short date format. It persists the language choice in a
 * properties file. The file path is the configured drive prefix followed by DOWNLOAD and
 * keyExplorer.prop, so setDriveLetter must run before initLocales, which reads the file, and
 * before setNewLocale, which writes it. Text lookup, date formatting and parsing, combo box lists
 * for languages and filename schemes, log output and a download-file copy helper all read this
 * shared state. No method is synchronized.
 */
package de.garnetec.DownloadKey.KeyConfig;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;
import de.garnetec.DownloadKey.KeyConfig.Interface.LogViewerIf;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class Global {
    /**
     * Chunk size in bytes for the read/write loop of copyDownloadFile.
     */
    private static final int BUFFER_SIZE = 50000;

    /** English */
    public static final int ID_ENGLISH = 0;
    /** French */
    public static final int ID_FRENCH = 1;
    /** German */
    public static final int ID_GERMAN = 2;
    /** Italian */
    public static final int ID_ITALIAN = 3;
    /** Netherland */
    public static final int ID_NETHERLAND = 4;
    /** Spain */
    public static final int ID_SPAIN = 5;
    /** DAENISCH */
    public static final int ID_DAENISCH = 6;
    /** FINNISCH */
    public static final int ID_FINNISCH = 7;
    /** SCHWEDISCH */
    public static final int ID_SCHWEDISCH = 8;
    /** GRIECHISCH */
    public static final int ID_GRIECHISCH = 9;
    /** PORTUGIESISCH */
    public static final int ID_PORTUGIESISCH = 10;
    /** UNGARISCH */
    public static final int ID_UNGARISCH = 11;
    /** SLOWENISCH */
    public static final int ID_SLOWENISCH = 12;
    /** SLOWAKISCH */
    public static final int ID_SLOVAKISCH = 13;
    /** LETTISCH */
    public static final int ID_LETTISCH = 14;
    /** LITAUISCH */
    public static final int ID_LITAUISCH = 15;
    /** ESTNISCH */
    public static final int ID_ESTNISCH = 16;
    /** ISLAENDISCH */
    public static final int ID_ISLAENDISCH = 17;
    /** NORWEGISCH */
    public static final int ID_NORWEGISCH = 18;
    /** POLNISCH */
    public static final int ID_POLNISCH = 19;
    /** TSCHECHISCH */
    public static final int ID_TSCHECHISCH = 20;
    /** RUMAENISCH */
    public static final int ID_RUMAENISCH = 21;
    /** BULGARISCH */
    public static final int ID_BULGARISCH = 22;

    /**
     * Number of language ids; it equals the length of LANGUAGE_NAMES and of LOCALES, and
     * getLanguages builds exactly this many entries.
     */
    public static final int MAX_LANG = 23;


    /**
     * Bundle keys for the language names, indexed by the ID_ constants above; getLanguages passes
     * each through getString.
     */
    public static final String[] LANGUAGE_NAMES = new String[] { "ENGLISCH",
        "FRANZOESISCH",
        "DEUTSCH",
        "ITALIENISCH",
        "NIEDERLAENDISCH",
        "SPANISCH",
        "DAENISCH",
        "FINNISCH",
        "SCHWEDISCH",
        "GRIECHISCH",
        "PORTUGIESISCH",
        "UNGARISCH",
        "SLOWENISCH",
        "SLOVAKISCH",
        "LETTISCH",
        "LITAUISCH",
        "ESTNISCH",
        "ISLAENDISCH",
        "NORWEGISCH",
        "POLNISCH",
        "TSCHECHISCH",
        "RUMAENISCH",
        "BULGARISCH"

    };

    /**
     * Locale per language id, in the same order as LANGUAGE_NAMES; Spanish and Portuguese carry no
     * country, so their stored country is empty and loadProperties finds them by language alone.
     * This array must stay declared above the global field, because static fields initialize in
     * textual order and the constructor run for global indexes LOCALES.
     */
    public static final Locale[] LOCALES = new Locale[] { new Locale("en", "GB"),
        new Locale("fr", "FR"),
        new Locale("de", "DE"),
        new Locale("it", "IT"),
        new Locale("nl", "NL"),
        new Locale("es"),
        new Locale("da", "DK"),
        new Locale("fi", "FI"),
        new Locale("sv", "SE"),
        new Locale("el", "GR"),
        new Locale("pt"),
        new Locale("hu", "HU"),
        new Locale("sl", "SI"),
        new Locale("sk", "SK"),
        new Locale("lv", "LV"),
        new Locale("lt", "LT"),
        new Locale("et", "EE"),
        new Locale("is", "IS"),
        new Locale("no", "NO"),
        new Locale("pl", "PL"),
        new Locale("cs", "CZ"),
        new Locale("ro", "RO"),
        new Locale("bg", "BG")
    };

    /**
     * Three parallel definitions: FILENAME_SCHEMES holds bundle keys, FILENAME_SCHEMES_ID the
     * matching ids, and MAX_FILENAME_SCHEMES their shared length used by getFilenameSchemes.
     */
    public static final int MAX_FILENAME_SCHEMES = 3;
    public static final int ID_FILENAME_SCHEME_EUR = 0;
    public static final int ID_FILENAME_SCHEME_FRANCE = 1;
    public static final int ID_FILENAME_SCHEME_SPAIN = 2;

    public static final String[] FILENAME_SCHEMES = new String[] { "EUR", "FRANCE", "SPAIN" };
    public static final int[] FILENAME_SCHEMES_ID = new int[] { ID_FILENAME_SCHEME_EUR, ID_FILENAME_SCHEME_FRANCE, ID_FILENAME_SCHEME_SPAIN };


    /**
     * Replaced in the constructor by the JVM default locale, and later by setNewLocale with an
     * entry of LOCALES.
     */
    Locale locale= Locale.ENGLISH;
    /**
     * Index into LOCALES and LANGUAGE_NAMES; stays 0 (English) when the default country matches
     * none of the constructor's cases.
     */
    int langId = 0;
    Color bgColor= new Color(204,204,204);
    Color dayLabelColor = new Color(153,153,153);

    private LogViewerIf logViewerIf = null;

    /**
     * Loaded with the JVM default locale when the singleton is built; setNewLocale swaps in the
     * bundle for the chosen locale.
     */
    private ResourceBundle guiText = ResourceBundle.getBundle("de.garnetec.DownloadKey.Ressource.DialogText" );

    /**
     * Created eagerly during class initialization, after the static arrays declared above it.
     */
    public static final Global global = new Global();

    /**
     * Built here with the English locale the field holds at this point, then replaced in the
     * constructor; every later format and parse runs in UTC.
     */
    SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT,locale);

    //Properties
    private Properties keyExplorerProperties = new Properties();

    /**
     * Raw path prefix for the properties file; while it is empty the path begins with the
     * separator and resolves from the filesystem root.
     */
    private String driveLetter = "";


    /**
     * Maps the default country code to a language id by exact comparison; for example a default of
     * de_DE gives ID_GERMAN (2) and a German short date format, while en_US matches no case and
     * keeps English.
     */
    private Global() {
        locale= Locale.getDefault();
        String country=locale.getCountry();
        if ( country.equals("DE")) {
            langId = ID_GERMAN;
        } else if (country.equals("FR")){
            langId = ID_FRENCH;
        } else if (country.equals("UK")){
            langId = ID_ENGLISH;
        } else if (country.equals("IT")){
            langId = ID_ITALIAN;
        } else if (country.equals("ES")){
            langId = ID_SPAIN;
        } else if (country.equals("NL")){
            langId = ID_NETHERLAND;
        } else if (country.equals("DK")){
            langId = ID_DAENISCH;
        } else if (country.equals("FI")){
            langId = ID_FINNISCH;
        } else if (country.equals("SE")){
            langId = ID_SCHWEDISCH;
        } else if (country.equals("GR")){
            langId = ID_GRIECHISCH;
        } else if (country.equals("PT")){
            langId = ID_PORTUGIESISCH;
        } else if (country.equals("HU")){
            langId = ID_UNGARISCH;
        } else if (country.equals("SL")){
            langId = ID_SLOWENISCH;
        } else if (country.equals("SK")){
            langId = ID_SLOVAKISCH;
        } else if (country.equals("LV")){
            langId = ID_LETTISCH;
        } else if (country.equals("LT")){
            langId = ID_LITAUISCH;
        } else if (country.equals("EE")){
            langId = ID_ESTNISCH;
        } else if (country.equals("IS")){
            langId = ID_ISLAENDISCH;
        } else if (country.equals("PL")){
            langId = ID_POLNISCH;
        } else if (country.equals("CZ")){
            langId = ID_TSCHECHISCH;
        } else if (country.equals("RO")){
            langId = ID_RUMAENISCH;
        } else if (country.equals("BG")){
            langId = ID_BULGARISCH;
        }
        // The UTC zone makes getDateString and parseDateString independent of the machine's time
        // zone.
        sdf= (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT,LOCALES[langId]);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static final Global getInstance () {
        return global;
    }

    /**
     * Any failure, including a missing or null key, falls back to the UNKNOWN_ERROR text. A
     * non-null key appends a space and its hashCode so unknown keys can be told apart; key "X"
     * yields the fallback plus " 88". The fallback lookup itself is not caught.
     */
    public String getString(String key) {
        try {
            return guiText.getString( key);
        } catch (Exception ex) {
            String hash = "";
            if (key != null) {
                hash = " " + key.hashCode();
            }
            return guiText.getString( "UNKNOWN_ERROR" )+ hash;
        }
    }

    public Locale getActLocale() {
        return locale;
    }


    /**
     * Expects an index into LOCALES, from 0 to MAX_LANG - 1. Reloads bundle and date format for
     * that locale, then writes the choice to the properties file at once, so every call touches
     * the disk under the current drive prefix.
     */
    public void setNewLocale (int langid){
        locale = Locale.ENGLISH;
        if (langid < LOCALES.length ){
            locale = LOCALES[langid];
        }

        langId = langid;
        guiText = null;
        guiText = ResourceBundle.getBundle("de.garnetec.DownloadKey.Ressource.DialogText" , locale);
        sdf= (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT,LOCALES[langId]);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        storeProperties();

    }

    /**
     * Reads the saved language only if the file exists. Loading merges into keyExplorerProperties,
     * so other keys from the file survive and are written back by the next storeProperties.
     */
    private void loadProperties () {
        try {
            File file = new File(this.driveLetter + File.separator + "DOWNLOAD" + File.separator + "keyExplorer.prop");
            if (file.exists()) {
                FileInputStream is = new FileInputStream (file);
                keyExplorerProperties.load(is);

                is.close();
                String countryCode = keyExplorerProperties.getProperty("gui.lang.country" , "" );
                String languageCode = keyExplorerProperties.getProperty("gui.lang.language" , "");

                int i = 0;
                boolean countryFound = false;
                boolean languageFound = false;
                int countryId = -1;
                int languageId = -1;

                // Scans LOCALES in order and stops at the first index whose country or language
                // matches, ignoring case; an empty stored code is never compared. Country DE with
                // language de stops at 2 with both ids set, empty country with es stops at 5 by
                // language, and country GB with language de stops at 0 by country alone.
                do {
                    if ( countryCode != null && countryCode.length() > 0 ){
                        countryFound = LOCALES[i].getCountry().toUpperCase().equals(countryCode.toUpperCase());
                    }
                    if ( languageCode != null && languageCode.length() > 0 ){
                        languageFound = LOCALES[i].getLanguage().toUpperCase().equals(languageCode.toUpperCase());
                    }
                    if (countryFound && languageFound){
                        countryId = i;
                        languageId = i;
                    } else if (countryFound) {
                        countryId = i;
                    } else if (languageFound){
                        languageId = i;
                    }
                    i++;
                } while ( i < LOCALES.length && !countryFound && ! languageFound);

                // A language match wins over a country match; if nothing matched, the
                // constructor's language stays and nothing is written.
                if (languageId >= 0) {
                    setNewLocale ( languageId);
                }
                else if (countryId >= 0){ 
                    setNewLocale ( countryId);
                }
                
                
            } else {
                   	// A missing file is created with the current language before its path is
                   	// reported on standard out.
                   	storeProperties();
                System.out.println(file.getAbsoluteFile() + ": File does not exists");
            }
        } catch (FileNotFoundException ex) {
            // A file that exists but cannot be opened is logged, then a write of the current
            // language is attempted.
            this.showInLogViewer (ex);
                      	storeProperties();
            
        } catch (IOException ex){
            // Other read errors are only logged and leave the language unchanged.
            this.showInLogViewer( ex);
        }
        

    }

    /**
     * Writes country and language of LOCALES[langId] together with every other loaded key,
     * replacing the file's contents. Write failures are only logged, so callers cannot tell
     * whether the choice was saved.
     */
    private void storeProperties () {

        keyExplorerProperties.setProperty("gui.lang.country" ,LOCALES [langId].getCountry());
        keyExplorerProperties.setProperty("gui.lang.language" , LOCALES[langId].getLanguage());

        try {
            File file = new File(this.driveLetter + File.separator + "DOWNLOAD" + File.separator + "keyExplorer.prop");
            FileOutputStream os = new FileOutputStream( file );
            keyExplorerProperties.store(os , "Stored by KeyConfiguration Applet");
            os.close();
        } catch (FileNotFoundException ex) {
            this.showInLogViewer( ex);
        } catch (IOException ex){
            this.showInLogViewer( ex);
        }	

    }	



    /**
     * One wrapper per scheme, pairing its localized name with its Integer id in the order EUR,
     * FRANCE, SPAIN.
     */
    public NameWrapper [] getFilenameSchemes () {
        NameWrapper [] filenameScheme = new NameWrapper [ MAX_FILENAME_SCHEMES ];

        for (int i = 0; i < MAX_FILENAME_SCHEMES; i++) {
            filenameScheme [ i ] = new NameWrapper( global.getString(FILENAME_SCHEMES[i]) , new Integer (FILENAME_SCHEMES_ID[i]));
        }
        return filenameScheme;
    }

    /**
     * Formats milliseconds since the epoch as a short date of the current language in UTC, so a
     * value just after local midnight can show the previous UTC day.
     */
    public String getDateString (long dateinmills) {
        Date date = new Date( dateinmills);
        return sdf.format(date);
    }

    /**
     * Null input yields the current date instead of null; text the short format cannot parse
     * yields null, which getUnixTimestamp turns into an exception.
     */
    public Date parseDateString (String date) {
        Date retVal;
        try {
            if (date == null)
                return new Date();
            retVal = sdf.parse(date);
        } catch (java.text.ParseException ex) {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Returns whole seconds since the epoch for the parsed day and throws KeyConfigParseException
     * with WRONG_DATE_FORMAT when parsing fails. The short format has no time fields, so a parsed
     * string is already at UTC midnight and the zeroing below leaves it unchanged; the division by
     * 1000 drops milliseconds.
     */
    public long getUnixTimestamp ( String dateStr)
        throws KeyConfigParseException{
        GregorianCalendar gc = new GregorianCalendar( TimeZone.getTimeZone("UTC"));
        Date date = parseDateString(dateStr);
        if ( date == null) {
            throw new KeyConfigParseException("WRONG_DATE_FORMAT");
        }
        gc.setTimeZone( TimeZone.getTimeZone("UTC"));
        // Prints the parsed seconds on standard out; this does not affect the result.
        System.out.println(date.getTime()/1000);
        gc.setTimeInMillis( date.getTime());
        gc.set(GregorianCalendar.HOUR, 0);
        gc.set( GregorianCalendar.MINUTE , 0);
        gc.set( GregorianCalendar.SECOND , 0);

        return gc.getTimeInMillis()/1000;
    }

    /**
     * Builds MAX_LANG wrappers whose Integer value is the language id, a value that is a valid
     * index for setNewLocale.
     */
    public NameWrapper [] getLanguages () {
    	NameWrapper [] languageNames = 
                new NameWrapper[MAX_LANG];

    	for (int i = 0; i < MAX_LANG; i++) {
    		languageNames[i] = new NameWrapper ( getString(LANGUAGE_NAMES[i]), new Integer(i));
    	}
    	return languageNames;
    }

    public int getLocaleId () {
    	return langId;
    }


    /**
     * Register the log viewer used for output
     * @param logviewerif Log viewer
     */
    public void registerLogViewer (LogViewerIf logviewerif) {
        logViewerIf = logviewerif;
    }

    /**
     * Display text in the Log viewer
     * @param text Text
     */
    public void showInLogViewer (String text) {
        // Without a registered viewer the text goes to standard error.
        if (logViewerIf == null) {
            System.err.println(text);
        }else{
            logViewerIf.showText(text);
        }
    }

    /**
     * Display Exception within the LogViewer
     * @param ex Exception
     */
    public void showInLogViewer (Exception ex) {
        // Renders the full stack trace into a string so it can be shown as text; the stderr
        // fallback appends blank lines to separate traces.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter( stringWriter);
        ex.printStackTrace( printWriter );

        if ( logViewerIf == null) {
            System.err.println( stringWriter.toString()+"\n\n\n");
        } else {
            logViewerIf.showText(stringWriter.toString());
        }
    }

    public Color getBackgroundColor(){
        return bgColor;
    }

    public Color getDayLabelColor(){
        return this.dayLabelColor;
    }



    /**
     * Copies srcfile into an existing directory under the source's own name. An existing file as
     * dstfile raises FileAlreadyExistException and a missing destination raises IOException, so
     * only a directory destination reaches the copy. Each failure is an exception whose message is
     * a key string.
     */
    public void copyDownloadFile (  String	srcfile,
                                    String	dstfile)
        throws	FileNotFoundException,
                IOException,
                FileAlreadyExistException {


        File srcFile = new File( srcfile );
        File dstFile = new File ( dstfile );
        boolean srcFileExists  = srcFile.isFile();
        boolean dstFileExists  = dstFile.isFile();
        boolean dstFileIsDirectory = dstFile.isDirectory();

        if ( ! srcFileExists ) {
            throw new IOException ("COULD_NOT_FIND_SRCFILE");
        }

        if ( ! dstFileExists && ! dstFileIsDirectory ) {
            throw new IOException ("COULD_NOT_FIND_DSTFILE");
        }

        if ( dstFile.isDirectory() ) {
            // A trailing backslash means the name is appended directly; otherwise File(parent,
            // child) inserts the separator, so both out and out\ with source a.ddd name a.ddd
            // inside out.
            if ( dstfile.lastIndexOf ( "\\" ) + 1 != dstfile.length() ) {
                dstFile = new File ( dstfile, srcFile.getName());
            } else {
                dstFile = new File ( dstfile + srcFile.getName());
            }

            // Rechecked for the joined path, because the flag read earlier described the directory
            // itself.
            dstFileExists = dstFile.isFile();

        }

        if ( dstFileExists ) {
            throw new FileAlreadyExistException ( "FILE_ALREADEY_EXISTS" );
        }

        if ( ! srcFile.canRead() ) {
            throw new IOException ("COULD_NOT_READ_SRCFILE");
        }

        // Creates the empty target first so canWrite below has a file to test.
        if ( !dstFileExists && ! dstFile.createNewFile()) {
            throw new IOException ( "COULD_NOT_CREATE_DSTFILE");
        }

        if ( ! dstFile.canWrite() ) {
            throw new IOException ("COULD_NOT_WRITE_DSTFILE");
        }

        /*
         * Nun wird kopiert
         */

        try {

            FileInputStream in = new FileInputStream ( srcFile );

            FileOutputStream out = new FileOutputStream ( dstFile  );

            // Copies in BUFFER_SIZE chunks until read returns -1; a zero-length read writes
            // nothing and the loop goes on.
            byte [] buffer = new byte [ BUFFER_SIZE ];
            int [] len = new int [1];
            len [0] = 0;
            while ( len[0] != -1 ) {
                len [0] = in.read ( buffer );
                if (len[0] >= 0) {
                    out.write(buffer, 0, len[0]);
                }
            }
            out.close();
            in.close();
        } catch ( Exception e ){
            Global.getInstance().showInLogViewer(e);
            throw new IOException ( "COPY_ERROR");
        }
    }

    /**
     * Must be set before initLocales or setNewLocale, since both build the properties path from
     * it; the value is a raw prefix, so E: gives E: plus separator, DOWNLOAD, separator and
     * keyExplorer.prop.
     */
    public void setDriveLetter ( String drive) {
        this.driveLetter = drive;
    }

    /**
     * The constructor never reads the file, so without this call the language comes from the
     * default locale alone.
     */
    public void initLocales () {
        loadProperties();
    }


}
