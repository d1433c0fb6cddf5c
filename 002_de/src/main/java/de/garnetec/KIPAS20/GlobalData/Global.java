package de.garnetec.KIPAS20.GlobalData;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.PropertyNotFoundException;

import java.awt.Color;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Globale Daten
 * 
 */
public class Global implements Serializable {
    // nation codes (alpha), indexed by numeric nation code
    private String[] nationAlpha = { "", "A", "AL", "AND", "ARM", "AZ", "B", "BG", "BIH", "BY", "CH", "CY", "CZ", "D",
            "DK", "E", "EST", "F", "FIN", "FL", "FR", "UK", "GE", "GR", "H", "HR", "I", "IRL", "IS", "KZ", "L",
            "LT", "LV", "M", "MC", "MD", "MK", "N", "NL", "P", "PL", "RO", "RSM", "RUS", "S", "SK",
            "SLO", "TM", "TR", "UA", "V", "YU" };

    /**
     * Read once at construction and upper-cased, so later locale changes are not picked up.
     */
    private String defaultCountry = Locale.getDefault().getCountry().toUpperCase();

    private GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();

    static public final boolean debug = false;

    /**
     * Static, so it is not part of the serialized state of an instance.
     */
    static private Global global = null;

    // Modularized definitions
    static public final int ID_LIC_PRINT = 1;
    static public final int ID_LIC_XML = 2;
    static public final int ID_LIC_CSV = 4;

    // Toolbar
    static public final int ID_MODUL_ANMELDUNG = 20;
    static public final int ID_MODUL_ABMELDUNG = 30;
    static public final int ID_MODUL_CLOSE = 34;
    static public final int ID_MODUL_OPTIONEN = 40;
    static public final int ID_MODUL_PRUEFNACHWEISERFASSEN = 60;
    static public final int ID_MODUL_PRUEFNACHWEISOEFFNEN = 61;
    static public final int ID_MODUL_PRUEFNACHWEISERFASSEN1 = 62;
    static public final int ID_MODUL_SONDERPRUEFUNGERFASSEN = 63;
    static public final int ID_MODUL_SONDERPRUEFUNGOEFFNEN = 64;
    static public final int ID_MODUL_PRUEFNACHWEISERFASSEN_AGB = 65;
    static public final int ID_MODUL_KUNDENVERWALTUNG = 100;
    static public final int ID_MODUL_KONFIGURATION = 120;
    static public final int ID_MODUL_REQUEST_INFO = 140;
    static public final int ID_MODUL_SEARCHRESULT = 160;
    static public final int ID_MODUL_STORE_MASSDATA = 180;
    static public final int ID_MODUL_STORE_MASSDATA_EU_P1 = 181;
    static public final int ID_MODUL_STORE_MASSDATA_EU_P2 = 182;
    static public final int ID_MODUL_HANDOUT_ARCHIVE = 190;
    static public final int ID_MODUL_DELETE_MASSDATA = 183;
    static public final int ID_MODUL_DATENEXPORT = 200;
    static public final int ID_MODUL_DATENIMPORT = 220;
    static public final int ID_MODUL_DRUCKERKONFIGURATION = 240;
    static public final int ID_MODUL_SOFTWARELIZENZIERUNG = 260;
    static public final int ID_MODUL_KEYCONFIGURATION = 270;
    static public final int ID_MODUL_WERKSTATTDATEN = 280;
    static public final int ID_MODUL_PERSONALDATEN = 281;
    static public final int ID_MODUL_STAMMDATEN = 300;
    static public final int ID_MODUL_FAELLIGEPRUEFUNGEN = 320;
    static public final int ID_MODUL_DURCHGEFUEHRTEPRUEFUNGEN = 340;
    static public final int ID_MODUL_MELDEBELEGKALENDER = 360;
    static public final int ID_MODUL_MELDEBELEGKALENDER_EXT = 361;
    static public final int ID_MODUL_DTCODATENSENDEN = 380;
    static public final int ID_MODUL_TCOERFASSEN = 400;
    /**
     * Same value as ID_MODUL_TCOERFASSEN, so code that switches on the id cannot tell the two
     * apart. getModulNameById returns "TCOErfassung" for 400.
     */
    static public final int ID_TOOLBAR = 400;
    static public final int ID_MODUL_BENUTZERVERWALTUNG = 420;
    static public final int ID_MODUL_PRUEFDATENLESEN = 440;
    static public final int ID_MODUL_FIRMWAREDOWNLOAD = 460;
    static public final int ID_MODUL_CHANGE_PASSWORD = 480;
    static public final int ID_VIEWDOCUMENT = 6000;
    static public final int ID_FAVORITES = 6001;
    static public final int ID_MODUL_CHANGE_DE = 880;
    static public final int ID_MODUL_CHANGE_FR = 881;
    static public final int ID_MODUL_CHANGE_IT = 882;
    static public final int ID_MODUL_CHANGE_NL = 883;
    static public final int ID_MODUL_CHANGE_GB = 884;
    static public final int ID_MODUL_HELP = 710;
    static public final int ID_MODUL_ABOUT = 730;
    static public final int ID_SUPPORTTOOL = 720;
    static public final int ID_SUPPORTFILES = 721;
    static public final int ID_MODUL_DEFECTIVE_PARTS = 1000;
    static public final int ID_MODUL_SENSOR_RECORDING = 1001;
    static public final int ID_MODUL_DRIRE_REPORT = 1002;

    // Config properties
    static public final int[] parameterIdCfgFile = { -1, 0, 1, 60, 61, 62, 63, 64, 65, 66, -1, 2, 3, 4, 5, 6, 92, -1, 21,
            7, 8, 9, 10, -1, 11, 12, -1, 13, 14, -1, 19, 22, -1, 20, -1, 90, 88, -1, 94, 93, -1, 95 };

    String lineSeparator = System.getProperty("line.separator");

    // EXAMPLE OF A CONFIG FILE
    // #Printersection
    // common.drucker.allgemein =
    // common.drucker.pruefnachweis =
    //
    // #Pathsection
    // common.path.lw.downloadkey =
    // common.path.lw.cdrom =
    // common.path.acrobat =
    // common.path.cdwriter =
    //
    // #Proxysection
    // common.proxy.logon = false
    // common.proxy.addr =
    // common.proxy.port = 0
    // common.proxy.user =
    // common.proxy.password =
    //
    // #SMTP-Section
    // common.smtp.addr =
    // common.smtp.port =
    //
    // #Appserver-Section
    // common.appserver.addr =
    // common.appserver.port = 59998
    public static final String[] parameterStringCfgFile = { "#Printersection", "common.drucker.allgemein",
            "common.drucker.pruefnachweis", "common.drucker.pruefnachweis.leftmargin",
            "common.drucker.pruefnachweis.topmargin", "common.drucker.pruefnachweis.printcomplabel",
            "common.drucker.pruefnachweis.usedefault", "common.drucker.schild.leftmargin",
            "common.drucker.schild.topmargin", "common.drucker.schild.usedefault", "#Pathsection",
            "common.path.lw.downloadkey", "common.path.lw.cdrom", "common.path.document", "common.path.acrobat",
            "common.path.browser", "common.path.cdwriter", "#Proxysection", "common.proxy.logon", "common.proxy.addr",
            "common.proxy.port", "common.proxy.user", "common.proxy.password", "#SMTP-Section", "common.smtp.addr",
            "common.smtp.port", "#Appserver-Section", "common.appserver.addr", "common.appserver.port",
            "#Device-Section", "common.tacho.", "common.chipcardreader", "#Pruefgeraete-Section", "common.pruefgeraet.",
            "#Backup-Section", "common.backuponclose", "common.backuppath", "#Logo-Section", "common.path.smallLogo",
            "common.path.bigLogo", "changing mode for calibrations", "common.admin.CanChange" };

    // Untermodule
    static public final int ID_FO_PRUEFNACHWEIS1 = 24;
    static public final int ID_FO_PRUEFNACHWEIS2 = 25;
    // print- Modules
    static public final int ID_PRINT_PRUEFNACHWEIS = 26;

    // Daytimes
    private static final int DAYTIME_MORNING = 11;
    private static final int DAYTIME_MIDDAY = 16;
    private static final int MORNING = 1;
    private static final int MIDDAY = 2;
    private static final int EVENING = 3;

    private Color manBgColor = null;

    /**
     * The file names start with the separator, so programBasePath must not end with one. With an
     * empty base path the names begin at the separator.
     */
    private String internalPropsFileName = File.separator + "config_";
    private String internalPropsFileExtension = ".prop";
    private String inspectionPropsFileName = File.separator + "inspection.prop";
    private String kipasCfgFileName = File.separator + "kipas.cfg";
    private String programBasePath = "";

    private Properties props = new Properties();

    private Properties inspectionProps = new Properties();

    protected Properties configProps = new Properties();

    private Color fieldBgColor = null;

    /**
     * The keys are two-letter country codes and the values are charset names.
     */
    private Hashtable ISOMAPPINGS = new Hashtable();

    /**
     * Konstruktor.
     */
    public Global() {
        init();
    }

    /**
     * Konstruktor.
     *
     * @param basepath String
     */
    public Global(String basepath) {
        programBasePath = basepath;
        init();
    }

    /**
     * Factory-Methode fuer das Singleton
     *
     * @return Instanz von Global
     */
    public static Global getInstance() {
        // This is not synchronized. The first call fixes the base path, and a later
        // getInstance(path) ignores its argument once an instance exists.
        if (global == null) {
            global = new Global();
        }
        return global;
    }

    /**
     * Factory-Methode
     *
     * @param appBasePath Das Programmbasisverzeichnis
     * @return Instanz von Global
     */
    public static Global getInstance(String appBasePath) {
        if (global == null) {
            global = new Global(appBasePath);
        }
        return global;
    }

    /**
     * Initialisieren der allgemeinen Daten
     */
    public void init() {
        // Loads the internal properties first, then the config file, then the inspection file,
        // then the code page table. A failed load is only logged, and construction carries on with
        // whatever was read.
        loadInternalProps();
        loadConfigProps();
        loadInspectionProps();
        initCodePages();
    }

    private void initCodePages() {
        // Every country not listed here falls back to ISO-8859-1 in getCodepage.
        ISOMAPPINGS.put("AT", "ISO-8859-1");
        ISOMAPPINGS.put("BE", "ISO-8859-1");
        ISOMAPPINGS.put("CH", "ISO-8859-1");
        ISOMAPPINGS.put("CY", "ISO-8859-7");
        ISOMAPPINGS.put("CZ", "ISO-8859-2");
        ISOMAPPINGS.put("DE", "ISO-8859-1");
        ISOMAPPINGS.put("DK", "ISO-8859-1");
        ISOMAPPINGS.put("EE", "ISO-8859-4");
        ISOMAPPINGS.put("FI", "ISO-8859-1");
        ISOMAPPINGS.put("FR", "ISO-8859-1");
        ISOMAPPINGS.put("GB", "ISO-8859-1");
        ISOMAPPINGS.put("GR", "ISO-8859-7");
        ISOMAPPINGS.put("HU", "ISO-8859-2");
        ISOMAPPINGS.put("IE", "ISO-8859-1");
        ISOMAPPINGS.put("IS", "ISO-8859-1");
        ISOMAPPINGS.put("IT", "ISO-8859-1");
        ISOMAPPINGS.put("LI", "ISO-8859-1");
        ISOMAPPINGS.put("LT", "ISO-8859-4");
        ISOMAPPINGS.put("LU", "ISO-8859-1");
        ISOMAPPINGS.put("LV", "ISO-8859-4");
        ISOMAPPINGS.put("MT", "ISO-8859-3");
        ISOMAPPINGS.put("NL", "ISO-8859-1");
        ISOMAPPINGS.put("NO", "ISO-8859-1");
        ISOMAPPINGS.put("PL", "ISO-8859-2");
        ISOMAPPINGS.put("PT", "ISO-8859-1");
        ISOMAPPINGS.put("SE", "ISO-8859-1");
        ISOMAPPINGS.put("SK", "ISO-8859-2");
        ISOMAPPINGS.put("SL", "ISO-8859-2");
        ISOMAPPINGS.put("HR", "ISO-8859-2");
        ISOMAPPINGS.put("MK", "ISO-8859-5");
    }

    /**
     * Setzen des Programmbasisverzeichnisses
     *
     * @param basepath String
     */
    public void setApplicationBasePath(String basepath) {
        programBasePath = basepath;
    }

    /**
     * Holen des Programmbasisverzeichnisses
     *
     * @return String
     */
    public String getApplicationBasePath() {
        return programBasePath;
    }

    /**
     * Lesen der Konfiguration
     */
    private void loadInternalProps() {
        try {
            // requires def key in the properties (e.g. config_DE.prop)
            String countryDef = Locale.getDefault().getCountry();
            File file = new File(
                    programBasePath + internalPropsFileName + countryDef + internalPropsFileExtension);
            // A missing file is only reported, and props stays as it was.
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                // This loads into the existing props, so on a reload old keys that are no longer
                // in the file stay present.
                props.load(is);
                is.close();
            } else {
            	System.out.println(file.getAbsoluteFile() + ": File does not exists");
            }
        } catch (FileNotFoundException ex) {
        	System.err.println(ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
        	System.out.println("Fatal error!");
        	System.out.println("Could not load Properties!");
        	System.out.println("Application terminated!");
            ex.printStackTrace();
        } catch (Exception e) {
        	System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Aktualisieren der Konfiguration in der Konfigurationsdatei
     *
     * @param propname Der Name des Properties
     * @param value Der Wert
     * @throws IOException wenn die Datei nicht geschrieben werden kann
     */
    public void updateConfigProperty(String propname, String value)
            throws IOException {
        // do not update if the value is unchanged
        String dummy = configProps.getProperty(propname, "");
        if (dummy.equals(value)) {
            return;
        }
        // The in-memory value is changed before the file is written, so if the write fails the new
        // value stays in configProps even though the file does not have it.
        configProps.setProperty(propname, value);
        // Write out to file
        try {
            String configString = "";
            // This goes through the static singleton, not this instance, so getInstance must have
            // run before the first update. The file is rebuilt only from the table, so configProps
            // keys that are not listed there and do not fall under the tacho or test device
            // prefixes are left out of the file.
            File file = new File(Global.global.getInstPath()
                    + File.separator + Global.global.getPropertyByName("common.config.configfile"));
            // false truncates the file, so the whole config file is written fresh on every change.
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            PrintStream ps = new PrintStream(fileOutputStream);
            for (int i = 0; i < Global.parameterStringCfgFile.length; i++) {
                configString = parameterStringCfgFile[i];
                // The switch reads the id at the same index as the string, so parameterIdCfgFile
                // and parameterStringCfgFile must stay the same length and in step (42 entries
                // each). Only -1 (section marker), 19 (tacho block) and 20 (test device block)
                // change how a line is written; every other id leads to a plain "key = value"
                // line.
                switch (parameterIdCfgFile[i]) {
                // Section markers get two blank lines before them.
                case -1:
                    ps.println("");
                    ps.println("");
                    ps.println(configString);
                    break;
                case 19:
                    configString = createTachoSDSString("common.tacho.");
                    break;
                case 20:
                    configString = createTachoSDSString("common.pruefgeraet.");
                    break;
                default:
                    configString = parameterStringCfgFile[i];
                    // section header
                    if (parameterStringCfgFile[i].charAt(0) == '#') {
                        configString = lineSeparator + lineSeparator + configString
                        + lineSeparator + lineSeparator;
                        break;
                    }
                    configString = configString + " = "
                    + configProps.getProperty(parameterStringCfgFile[i], "");
                    break;
                }
                // Every line is escaped, including whole tacho blocks, because Properties.load
                // reads a backslash as an escape character.
                configString = extendStrBackslash(configString);
                ps.println(configString);
            }
            ps.close();
            fileOutputStream.close();

        } catch (IOException ex) {
            ex.printStackTrace();
            // The original cause is only printed. Callers see just the message key.
            throw new IOException("COULD_NOT_WRITE_PROPS");
        }
    }

    private String createSDSString(PrintStream ps, String text, int index) {
        return "";
    }

    private String createTachoSDSString(String preLeadingKey) {
        Enumeration keyEnum = configProps.keys();
        TreeSet sortedList = new TreeSet();
        String value = "";
        String key;
        while (keyEnum.hasMoreElements()) {
            key = (String) keyEnum.nextElement();
            // indexOf matches the prefix anywhere in the key, not only at its start. Keys whose
            // values are blank or whitespace are left out.
            if (key.indexOf(preLeadingKey) != -1) {
                value = configProps.getProperty(key, "");
                if ((value != null) && (value.trim().length() > 0)) {
                    // The TreeSet sorts the whole "key = value" text as strings, so
                    // "common.tacho.10" comes before "common.tacho.2".
                    sortedList.add(key + " = " + value);
                }
            }
        }
        Iterator it = sortedList.iterator();
        String retVal = "";
		while (it.hasNext()) {
			// Each entry ends with a line separator, and the caller's println adds one more after
			// the block.
			retVal = retVal + (String) it.next() + this.lineSeparator;
		}
		return retVal;
	}

	/**
     * Verdoppelt alle Backslashes im Text.
     *
     * @param text Der Text
     * @return Der Text mit verdoppelten Backslashes
     */
    public String extendStrBackslash(String text) {
        // Example: C:\temp becomes C:\\temp. Text with no backslash comes back unchanged, and ""
        // gives "".
        String dummy = "";
        int endIndex = 0;
        int i = 0;
        while (endIndex != -1) {
            endIndex = text.indexOf('\\', i);
            if (endIndex != -1) {
                dummy = dummy + text.substring(i, endIndex);
                dummy = dummy + "\\\\";
                i = endIndex + 1;
            }
        }
        dummy = dummy + text.substring(i);
        return dummy;

    }

    /**
     * Aktualisieren der Konfiguration in der internen-Datei
     *
     * @param propname Der Name des Properties
     * @param value Der Wert
     * @throws IOException wenn die Datei nicht geschrieben werden kann
     */
    public void updateProperty(String propname, String value)
            throws IOException {
        props.setProperty(propname, value);
        String countryDef = Locale.getDefault().getCountry();
        File file = new File(
                programBasePath + internalPropsFileName + countryDef + internalPropsFileExtension);
        // canWrite is false for a file that does not exist, so this never creates the file, and
        // props keeps the new value even when the exception is thrown.
        if (file.canWrite()) {
            FileOutputStream os = new FileOutputStream(file);
            props.store(os, "File updated on: " + globalLangSpecificText.getActDateString()
                    + " on " + globalLangSpecificText.getActTimeString());
            os.close();
            // This reloads into the same props, so nothing is cleared and the file contents are
            // merged over the in-memory values.
            loadInternalProps();
        } else {
            throw new IOException("COULD_NOT_WRITE_PROPS");
        }
    }

    /**
     * Lesen der Konfiguration
     */
    public void loadConfigProps() {
        try {
            File file = new File(
                    programBasePath + kipasCfgFileName);
            if (file.exists()) {
                // A fresh Properties object means a reload drops keys that were removed from the
                // file. If the file is missing, the previous configProps stay in use.
                configProps = new Properties();
                FileInputStream is = new FileInputStream(file);
                configProps.load(is);
                is.close();
            } else {
            	System.out.println(file.getAbsoluteFile() + ": File does not exists");
            }

        } catch (FileNotFoundException ex) {
        	System.err.println(ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
        	System.out.println("Fatal error!");
        	System.out.println("Could not load Properties!");
        	System.out.println("Application terminated!");
            ex.printStackTrace();
        } catch (Exception e) {
        	System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Lesen der Pruefer-Properties aus inspection.prop
     */
    private void loadInspectionProps() {
        try {
            File file = new File(
                    programBasePath + inspectionPropsFileName);
            // A missing file leaves inspectionProps empty, so every lookup returns null.
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                inspectionProps.load(is);
                is.close();
            } else {
            	System.out.println(file.getAbsoluteFile() + ": File does not exists");
            }
        } catch (FileNotFoundException ex) {
        	System.err.println(ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
        	System.out.println("Fatal error!");
        	System.out.println("Could not load Properties!");
        	System.out.println("Application terminated!");
            ex.printStackTrace();
        } catch (Exception e) {
        	System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Holen der Liste der Drucker wobei der Standard-Drucker vorne ist
     *
     * @return Liste mit den Druckern
     */
    public LinkedList getPrinterListSorted() {
        PrintService[] printService = PrinterJob.lookupPrintServices();
        PrintService defaultPrinter = PrintServiceLookup.lookupDefaultPrintService();
        LinkedList printerList = new LinkedList();
        PrintService dummy = null;
        int i = 0;
        String defaultPrinterName = "";

        // With no print services the list is empty, and the default printer is then never looked
        // up by name.
        if (printService.length > 0) {
            if (defaultPrinter != null) {
                defaultPrinterName = defaultPrinter.getName();
            }
            dummy = null;
            // If the default printer is not found, the loop stops at the last index, so the last
            // printer is moved to the front. Example: [A,B,C] with default B gives B,A,C, and with
            // no match it gives C,A,B.
            for (i = 0; i < printService.length; i++) {
                if (printService[i].getName().equals(defaultPrinterName)) {
                    break;
                }
                if (i == printService.length - 1) {
                    break;
                }
            }
            if (i < printService.length) {
                dummy = printService[i];
                printerList.add(dummy.getName());
                // The rest of the array is shifted down over the chosen entry, which changes the
                // array that lookupPrintServices returned. Only the first length-1 slots are read
                // after this.
                while (i < printService.length - 1) {
                    printService[i] = printService[i + 1];
                    i++;
                }
            }
            for (i = 0; i < printService.length - 1; i++) {
                printerList.add(printService[i].getName());
            }
        }
        return printerList;
    }

    /**
     * Holen der Liste der Drucker
     *
     * @return Liste mit den Druckern
     */
    public LinkedList getPrinterList() {
        PrintService[] printService = PrinterJob.lookupPrintServices();
        LinkedList printerList = new LinkedList();

        if (printService.length > 0) {
            for (int i = 0; i < printService.length; i++) {
                printerList.add(printService[i].getName());
            }
        }
        return printerList;
    }

    /**
     * Zeit des Tages
     */
    public int getDayTime() {
        int hourOfDay = 0;
        GregorianCalendar gc = new GregorianCalendar();
        hourOfDay = gc.get(Calendar.HOUR_OF_DAY);
        // Hours 0–10 count as morning, 11–15 as midday and 16–23 as evening.
        if (hourOfDay < DAYTIME_MORNING) {
            return MORNING;
        } else if (hourOfDay < DAYTIME_MIDDAY) {
            return MIDDAY;
        }
        return EVENING;
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * GUI-Dateien angefuegt.
     *
     * @return der Pfad zu den GUI-Dateien
     */
    public String getGuiSrcPath() {
        // A missing instpath or relguipath property adds the text "null" to the path.
        return programBasePath + props.getProperty("common.app.instpath") + props.getProperty("common.app.relguipath");
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Menue-Dateien angefuegt.
     *
     * @return der Pfad zu den Menue-Dateien
     */
    private String getMenueSrcPath() {
        return programBasePath + props.getProperty("common.app.instpath") + props.getProperty("common.app.menuepath");
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Print-Dateien angefuegt.
     *
     * @return der Pfad zu den Print-Dateien
     */
    public String getPrintSrcPath() {
        return programBasePath + props.getProperty("common.app.instpath")
                + props.getProperty("common.app.relprintpath");
    }

    /**
     * Installations-Pfad
     *
     * @return der Installations-Pfad
     */
    public String getInstPath() {
        return programBasePath + props.getProperty("common.app.instpath");
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Ctrl-Dateien angefuegt.
     *
     * @return der Pfad zu den Ctrl-Dateien
     */
    public String getCtrlFilePath() {
        return programBasePath + props.getProperty("common.app.instpath")
                + props.getProperty("common.app.relctrlpath");
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Upload-Dateien angefuegt.
     *
     * @return der Pfad zu den Upload-Dateien
     */
    public String getUploadPath() {
        return programBasePath + props.getProperty("common.app.instpath")
                + props.getProperty("common.app.reluploadpath");
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Download-Dateien angefuegt.
     *
     * @return der Pfad zu den Download-Dateien
     */
    public String getDownloadPath() {
        return programBasePath + props.getProperty("common.app.instpath")
                + props.getProperty("common.app.reldownloadpath");
    }

    /**
     * Liefert den Pfad zu den Document-Dateien aus der Konfiguration.
     *
     * @return der Pfad zu den Document-Dateien
     */
    public String getDocumentBasePath() {
        // Comes from kipas.cfg, not from the internal properties, and it may be null.
        String path = getConfigPropByName("common.path.document");
        return path;
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Calibration-Report-Dateien angefuegt.
     *
     * @return der Pfad zu den Calibration-Report-Dateien
     */
    public String getCalibrationReportPath() {
        return programBasePath + props.getProperty("common.app.instpath")
                + props.getProperty("common.app.calibrationreports");
    }

    /**
     * An den Pfad der Menue-Dateien wird der Name der
     * Menue-Datei angefuegt.
     *
     * @return der Dateiname der Menue-Datei
     */
    public String getMenuFileName() {
        // Without the key, "menue.xml" is used.
        String fileName = props.getProperty("dialog.specification.Menue", "menue.xml");
        return getMenueSrcPath() + File.separator + fileName;
    }

    /**
     * An den Pfad der Print-Dateien wird der Name der
     * Print-Datei angefuegt.
     *
     * @param id Die ID
     * @return der Beschreibung der Druckdatei
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getPrintFileName(int id) throws PropertyNotFoundException {
        String modulName;

        modulName = getModulNameById(id);
        String printFileName = props.getProperty("print." + modulName + ".file");
        if (printFileName == null) {
            throw new PropertyNotFoundException(
                    "Could not find property for dialog.control." + modulName + ".default");
        }
        // The print file is joined with a literal backslash, not File.separator.
        return getPrintSrcPath() + "\\" + printFileName;
    }

    /**
     * Liefert den relativen Namen der Print-Datei.
     *
     * @param id Die ID
     * @return der Beschreibung der Druckdatei
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getPrintFileNameRelative(int id) throws PropertyNotFoundException {
        String modulName;

        modulName = getModulNameById(id);
        String printFileName = props.getProperty("print." + modulName + ".file");
        // Unlike getPrintFileName, this returns null when the key is missing instead of throwing.
        return printFileName;
    }

    /**
     * An den Pfad der Print-Dateien wird der Name der
     * Daten-Datei angefuegt.
     *
     * @param id Die ID
     * @return der Beschreibung der Druckdatei
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getPrintDataFileName(int id) throws PropertyNotFoundException {
        String modulName;

        modulName = getModulNameById(id);
        String printFileName = props.getProperty("print." + modulName + ".data");
        if (printFileName == null) {
            throw new PropertyNotFoundException(
                    "Could not find property for dialog.control." + modulName + ".default");
        }
        return this.getPrintSrcPath() + "\\" + printFileName;
    }

    /**
     * An den Pfad der Ctrl-Dateien wird der Name der
     * Action-Datei angefuegt.
     *
     * @param id Die ID
     * @return die Beschreibung der Aktiondatei
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getActionFileName(int id) throws PropertyNotFoundException {
        String modulName;

        modulName = getModulNameById(id);
        try {
			return this.getCtrlFilePath() + File.separator
			        + props.getProperty("dialog.action." + modulName);
		} catch (Exception ex) {
			throw new PropertyNotFoundException("Could not find property for dialog.control." + modulName + ".default");
		}
    }

    /**
     * An den Pfad der Ctrl-Dateien wird der Name der
     * XML-Device-control-Datei angefuegt.
     *
     * @param id Die ID
     * @return String XML-Datei
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getCtrlFileName(int id) throws PropertyNotFoundException {
        String modulName;

        modulName = getModulNameById(id);
        try {
            // An empty module name fails early here instead of building a path from
            // "dialog.control..default".
            if (modulName.equals("")) {
                throw new PropertyNotFoundException(
                        "Could not find property for dialog.control." + modulName + ".default");
            }
            // The control file is joined with a literal backslash, not File.separator.
            return getCtrlFilePath() + "\\"
                    + props.getProperty("dialog.control." + modulName + ".default");
        } catch (Exception ex) {
            throw new PropertyNotFoundException(
                    "Could not find property for dialog.control." + modulName + ".default");
        }
    }

    /**
     * Holt Schluessel aus den Properties.
     *
     * @return Schluessel
     */
    public String getCryptKey1() {
        return props.getProperty("common.crypt.key1");
    }

    /**
     * Holt Schluessel 2 aus den Properties.
     *
     * @return Schluessel
     */
    public String getCryptKey2() {
        return props.getProperty("common.crypt.key2");
    }

    /**
     * Diese Methode liefert im Internen benoetigte Modulnamen zu den Modul-Ids des
     * Frame-Controllers.
     *
     * @param id Id des Moduls, zu dem der Name geliefert werden soll
     * @return Name des Moduls
     */
    public String getModulNameById(int id) {
        String name = "";

        switch (id) {
        case ID_MODUL_ANMELDUNG:
            name = "Anmeldung";
            break;

        case ID_MODUL_OPTIONEN:
            name = "Optionen";
            break;

        case ID_MODUL_PRUEFNACHWEISERFASSEN:
            name = "ErfassePruefung";
            break;

        case ID_MODUL_PRUEFNACHWEISOEFFNEN:
            name = "OeffnePruefung";
            break;

        case ID_MODUL_PRUEFNACHWEISERFASSEN1:
            name = "ErfassePruefung1";
            break;

        case ID_MODUL_SONDERPRUEFUNGERFASSEN:
            name = "SonderPruefungErfassen";
            break;

        case ID_MODUL_SONDERPRUEFUNGOEFFNEN:
            name = "SonderPruefungOeffnen";
            break;

        case ID_MODUL_PRUEFNACHWEISERFASSEN_AGB:
            name = "AGB";
            break;

        case ID_MODUL_KUNDENVERWALTUNG:
            name = "VerwalteKunde";
            break;

        case ID_MODUL_KONFIGURATION:
            name = "Konfiguration";
            break;

        case ID_MODUL_REQUEST_INFO:
            name = "RequestInfo";
            break;

        case ID_MODUL_SEARCHRESULT:
            name = "SearchMassdata";
            break;

        case ID_MODUL_STORE_MASSDATA:
            name = "StoreMassdata";
            break;

        case ID_MODUL_STORE_MASSDATA_EU_P1:
            name = "StoreMassdataEU_P1";
            break;

        case ID_MODUL_STORE_MASSDATA_EU_P2:
            name = "StoreMassdataEU_P2";
            break;

        case ID_MODUL_DATENEXPORT:
            name = "DatenExport";
            break;

        case ID_MODUL_DATENIMPORT:
            name = "DatenImport";
            break;

        case ID_MODUL_DRUCKERKONFIGURATION:
            name = "Druckerkonfiguration";
            break;

        case ID_MODUL_SOFTWARELIZENZIERUNG:
            name = "Softwarelizensierung";
            break;

        case ID_MODUL_WERKSTATTDATEN:
            name = "WerkstattdatenAender";
            break;

        case ID_MODUL_PERSONALDATEN:
            name = "PersonaldatenAendern";
            break;

        case ID_MODUL_STAMMDATEN:
            name = "StammdatenAusgeben";
            break;

        case ID_MODUL_FAELLIGEPRUEFUNGEN:
            name = "FaelligePruefungen";
            break;

        case ID_MODUL_DURCHGEFUEHRTEPRUEFUNGEN:
            name = "DurchgefuehrtePruefungen";
            break;

        case ID_MODUL_MELDEBELEGKALENDER:
            name = "Meldebelegkalender";
            break;

        case ID_MODUL_MELDEBELEGKALENDER_EXT:
            name = "MeldebelegkalenderExt";
            break;

        case ID_MODUL_DTCODATENSENDEN:
            name = "Download";
            break;

        case ID_MODUL_TCOERFASSEN:
            name = "TCOErfassung";
            break;

        case ID_MODUL_BENUTZERVERWALTUNG:
            name = "VerwalteBenutzer";
            break;

        case ID_MODUL_PRUEFDATENLESEN:
            name = "LesePruefdaten";
            break;

        case ID_MODUL_FIRMWAREDOWNLOAD:
            name = "Firmwaredownload";
            break;

        case ID_MODUL_CHANGE_PASSWORD:
            name = "ChangePassword";
            break;

        case ID_MODUL_CHANGE_DE:
            name = "Deutsch";
            break;

        case ID_MODUL_CHANGE_FR:
            name = "Franzoesisch";
            break;

        case ID_MODUL_CHANGE_IT:
            name = "Italienisch";
            break;

        case ID_MODUL_CHANGE_NL:
            name = "Niederlaendisch";
            break;

        case ID_MODUL_CHANGE_GB:
            name = "Englisch";
            break;

        case ID_MODUL_DEFECTIVE_PARTS:
            name = "DefectiveParts";
            break;

        case ID_MODUL_SENSOR_RECORDING:
            name = "SensorRecording";
            break;

        case ID_MODUL_DRIRE_REPORT:
            name = "DrireReport";
            break;

        // Logout and every id not listed give "", which the file name lookups below turn into a
        // missing property.
        case ID_MODUL_ABMELDUNG:
        default:
        }

        return name;
    }

    /**
     * An den Pfad der GUI-Dateien wird der Name der
     * GUI-Datei angefuegt.
     *
     * @param id Die ID
     * @return der Pfad zu den GUI-Dateien
     * @throws PropertyNotFoundException wenn nicht gefunden
     */
    public String getPathname(int id) throws PropertyNotFoundException {
        String name, pathName;

        name = getModulNameById(id);
        // An unknown id looks up "dialog.specification." with nothing after the dot.
        pathName = props.getProperty("dialog.specification." + name);
        if (pathName == null) {
            throw new PropertyNotFoundException("Property not found! Property-Id: " + id);
        }
        return this.getGuiSrcPath() + File.separator + pathName;
    }

    /**
     * Holt einen Titel-Text. Das erste &-Zeichen wird entfernt.
     *
     * @param title String
     * @return String
     */
    public String getTitle(String title) {
        int i;
        // Only the first & is removed. Example: "&File" gives "File", and "&&Save" gives "&Save".
        i = title.indexOf("&");
        if (i >= 0) {
            return title.substring(0, i) + title.substring(i + 1);
        }
        return title;

    }

    /**
     * Liefert die Beschreibung des im Parameter stehenden Names in den Properties.
     *
     * @param propname Namen des Properties, zu dem die Beschreibung geliefert werden
     *            soll
     * @return Beschreibung des Namens
     */
    public String getConfigPropByName(String propname) {
        // Returns null when the key is absent.
        return configProps.getProperty(propname);
    }

    /**
     * Holt einen Property-Wert.
     *
     * @param propname Name
     * @param defaullValue Default-Wert wenn Property nicht vorhanden
     * @return Der gefundene Wert
     */
    public String getConfigPropByName(String propname, String defaullValue) {
        String retVal;
        retVal = configProps.getProperty(propname);
        // When the key is absent the caller's default is returned, and that default may itself be
        // null.
        if (retVal == null) {
            retVal = defaullValue;
        }
        return retVal;
    }

    /**
     * Liefert die Beschreibung des im Parameter stehenden Names in den Properties.
     *
     * @param name Namen des Properties, zu dem die Beschreibung geliefert werden soll
     * @return Beschreibung des Namens
     */
    public String getPropertyByName(String name) {
        // Returns null when the key is absent.
        return props.getProperty(name);
    }

    /**
     * Liest die Properties fuer die erlaubten Pruefer aus dem
     * inspection.prop-file.
     *
     * @param name Name des Properties
     * @return Wert des Properties
     */
    public String getInspectionProptertiesByName(String name) {
        // Returns null when the key is absent.
        return inspectionProps.getProperty(name);
    }

    /**
     * Bildet den Bildnamen auf den Dateipfad ab.
     *
     * @param imagename Der Name
     * @return Der Pfad
     */
    public String getImagePath(String imagename) {
        // The install path, image folder and image file are joined, with the separator added only
        // before the file name.
        return this
                .getInstPath() + props.getProperty("common.app.relgifpath") + File.separator
                + props.getProperty("image." + imagename);
    }

    /**
     * An den Installationspfad wird der relative Pfad zu den
     * Bild-Dateien angefuegt.
     *
     * @return String pfad
     */
    public String getImageBasePath() {
        return this
                .getInstPath() + props.getProperty("common.app.relgifpath");
    }

    /**
     * Liefert die Hintergrundfarbe fuer Eingabefelder.
     *
     * @return Color Hintergrundfarbe fuer Eingabefelder
     */
    public Color getFieldBgColor() {
        if (fieldBgColor == null) {
            // The colour is cached on first use, so later changes to props do not affect it. A
            // value that is not a number throws NumberFormatException, and a value outside 0–255
            // makes Color throw.
            int r = Integer
                    .parseInt(props.getProperty("common.dialog.color.fieldBgRed", "255"));
            int g = Integer
                    .parseInt(props.getProperty("common.dialog.color.fieldBgGreen", "255"));
            int b = Integer
                    .parseInt(props.getProperty("common.dialog.color.fieldBgBlue", "255"));
            fieldBgColor = new Color(r, g, b);
        }
        return fieldBgColor;
    }

    /**
     * Liefert die Hintergrundfarbe fuer Pflicht-Eingabefelder.
     */
    public Color getMandatoryBgColor() {
        if (manBgColor == null) {
            // Same caching and range rules as the field colour. The defaults give 244, 240, 151.
            int r = Integer.parseInt(props.getProperty("common.dialog.color.mandFieldBgRed",
                    "244"));
            int g = Integer.parseInt(props.getProperty("common.dialog.color.mandFieldBgGreen",
                    "240"));
            int b = Integer.parseInt(props.getProperty("common.dialog.color.mandFieldBgBlue",
                    "151"));
            manBgColor = new Color(r, g, b);
        }
        return manBgColor;
    }

    /**
     * Prueft ob etwas gedrucktes veraendert werden darf oder nicht.
     *
     * @param printtime Zeitstempel des Ausdrucks
     * @param actdate Aktuelle Zeit als Calendar
     * @param diffdays Anzahl der Tage (wenn direkt uebergeben)
     * @param diffhours Anzahl der Stunden (wenn direkt uebergeben)
     * @param diffminutes Anzahl der Minuten (wenn direkt uebergeben)
     * @param diffseconds Anzahl der Sekunden (wenn direkt uebergeben)
     * @return true wenn Zeit vergangen ist
     */
    public boolean timeHasElapsed(Date printtime, Calendar actdate,
            int diffdays, int diffhours, int diffminutes, int diffseconds) {
        // The seconds total is summed as int and only then widened and multiplied, so the day
        // count must stay below about 24855 for the sum to fit. Example: 1 day, 0 h, 0 min, 0 s
        // gives 86400 s, which is 86,400,000 ms.
        long msecs = (long) ((diffdays * 86400) + (diffhours * 3600)
        + (diffminutes * 60) + diffseconds) * 1000;
        Date comparetime = new Date();
        comparetime.setTime(printtime.getTime() + msecs);
        // The check is strict, so a current time exactly equal to print time plus the lock period
        // still counts as not elapsed.
        if (actdate.getTime().compareTo(comparetime) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Prueft ob etwas gedrucktes veraendert werden darf oder nicht.
     *
     * @param printtime Zeitstempel des Ausdrucks
     * @param acttime Aktuelle Zeit als Calendar
     * @return true wenn Zeit vergangen ist
     */
    public boolean timeHasElapsed(Date printtime, Calendar acttime) {
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        String dummy = "";

        // If the lock period is not configured, it is 1 day. Each value is read again on every
        // call.
        dummy = props.getProperty("common.lock.afterprint.days", "1");
        days = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.hours", "0");
        hours = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.minutes", "0");
        minutes = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.seconds", "0");
        seconds = Integer.parseInt(dummy);
        return timeHasElapsed(printtime, acttime, days, hours, minutes, seconds);
    }

    /**
     * Prueft ob etwas gedrucktes veraendert werden darf oder nicht.
     *
     * @param printtime Zeitstempel des Ausdrucks
     * @return true wenn Zeit vergangen ist
     */
    public boolean timeHasElapsed(Date printtime) {
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        String dummy = "";

        dummy = props.getProperty("common.lock.afterprint.days", "1");
        days = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.hours", "0");
        hours = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.minutes", "0");
        minutes = Integer.parseInt(dummy);
        dummy = props.getProperty("common.lock.afterprint.seconds", "0");
        seconds = Integer.parseInt(dummy);
        // Compares against the date from globalLangSpecificText instead of a caller-supplied
        // Calendar.
        return timeHasElapsed(printtime, globalLangSpecificText.getActDate(), days, hours, minutes, seconds);
    }

    /**
     *
     * @return boolean.
     */
    public boolean isDebug() {
        // Always false, because debug is a compile-time constant.
        return debug;
    }

    /**
     * Getter zum Erzeugen von Integerwerten etc. anhand der uebergebenen Werte
     *
     * @param value Ein Wert
     * @return Der Wert als Integer
     * @throws ParseException wenn nicht geparst werden kann
     */
    public Integer createInt(String value) throws ParseException {
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        // Parsing follows the default locale, so in a German locale "1.234,5" is 1234.5 and rounds
        // to 1235. The float holds integers exactly only up to 16,777,216.
        float fValue = nf.parse(value).floatValue();
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        int iValue = Math.round(fValue);
        return new Integer(iValue);
    }

    /**
     * Zeit des Tages
     */
    public String getDayTimeWelcome() {
        int hourOfDay = 0;
        GregorianCalendar gc = new GregorianCalendar();
        hourOfDay = gc.get(Calendar.HOUR_OF_DAY);
        try {
            // Same hour bands as getDayTime. Any failure to get the text gives "".
            if (hourOfDay < DAYTIME_MORNING) {
                return globalLangSpecificText.getMessageText("MORGEN");
            } else if (hourOfDay < DAYTIME_MIDDAY) {
                return globalLangSpecificText.getMessageText("MITTAG");
            }
            return globalLangSpecificText.getMessageText("ABEND");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * @return String
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }

    /**
     * Schreibt die Distributor-URL in die Favoriten-Datei.
     *
     * @param url Die neue URL
     * @throws KipasException wenn die Datei nicht geschrieben werden kann
     */
    public void setNewDistributorUrl(URL url) throws KipasException {
        try {
            Properties favorites = new Properties();
            // Uses the static singleton's install path, joined with a literal backslash.
            File file = new File(
                    global.getInstPath() + "\\Favorites.properties");

            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                favorites.load(is);
                is.close();
            } else {
                favorites.setProperty("DTCOINFOPORTAL.path", "http://infoportal.example");
                favorites.setProperty("DTCOINFOPORTAL.ext", "html");
                favorites.setProperty("NSO.path", "http://www.vendor.example");
                favorites.setProperty("NSO.ext", "html");
            }
            // A null url throws here, and like every other failure in this method it comes out as
            // a KipasException that keeps only the message.
            if (!url.toExternalForm().trim().equals("")) {
                // only replace value when something came from KIPAS-Server
                favorites.setProperty("NSO.path", url.toString());
            }
            // Unlike updateProperty, this also writes when the file does not exist yet, so the
            // defaults set above are created on the first call.
            if (file.canWrite() || (!file.exists())) {
                FileOutputStream os = new FileOutputStream(file);
                favorites.store(os, "File updated on: " + globalLangSpecificText.getActDateString()
                        + " on " + globalLangSpecificText.getActTimeString());
                os.close();
            } else {
                throw new IOException("COULD_NOT_WRITE_PROPS");
            }

        } catch (Exception ex) {
            throw new KipasException(ex.getMessage());
        }
    }

    /**
     * @requires nationNumeric "valid country code"
     * @param nationNumeric The nation code (numeric)
     * @return String Corresponding nation code (alpha)
     */
    public String getNationAlpha(int nationNumeric) {
        // The valid range is 0–51, and 0 gives "". Example: 13 gives "D". Any other value throws
        // ArrayIndexOutOfBoundsException.
        return nationAlpha[nationNumeric];
    }

    /**
     * @param countryCode The country code (alpha)
     * @return String The code page
     */
    public String getCodepage(String countryCode) {
        String retVal = "";
        // The keys are two-letter country codes such as "DE", not the nationAlpha codes such as
        // "D". Hashtable throws on a null key, and any unknown code falls back to ISO-8859-1.
        retVal = (String) ISOMAPPINGS.get(countryCode);
        if (retVal == null) {
            retVal = "ISO-8859-1";
        }
        return retVal;
    }

    /**
     * @return The institution's nation code (numeric)
     */
    public int getInstCountry() {
        try {
            // A missing or non-numeric value gives -1.
            return Integer.parseInt(props.getProperty("common.app.instCountry"));
        } catch (Exception ex) {
            return -1;
        }
    }

	public String getManufacturer(int manufacturerCode) {
		String retVal;
		switch (manufacturerCode) {
		case 0x10:
			retVal = "ACTIA";
			break;
		case 0x40:
			retVal = "Giesecke & Devrient GmbH";
			break;
		case 0x41:
			retVal = "GEM plus";
			break;
		case 0x80:
			retVal = "OSCARD";
			break;
		case 0xA0:
			retVal = "SETEC";
			break;
		case 0xA1:
			retVal = "SIEMENS VDO AUTOMOTIVE";
			break;
		case 0xA2:
			retVal = "STONERIDGE";
			break;
		case 0xAA:
			retVal = "TACHOCONTROL";
			break;
		default:
			// Any code not listed gives "n/a".
			retVal = "n/a";
			break;
		}
		return retVal;
	}

	/**
     * @return Calendar
     */
    public Calendar getDownloadPeriodExpiryDate() {
        // Starts from the current system time, not from globalLangSpecificText.
        Calendar gc = GregorianCalendar.getInstance();
        int year = 0;
        long actDate = System.currentTimeMillis();
        gc.setTimeInMillis(actDate);
        try {
            // A missing or non-numeric period counts as 1 year. Example: 3 gives the current time
            // minus three years, and a negative value moves the date into the future.
            year = Integer.parseInt(props.getProperty("common.download.archiveperiod"));
        } catch (Exception ex) {
            year = 1;
        }
        gc.add(Calendar.YEAR, -year);
        return gc;
    }

    /**
     * @return String
     */
    public String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * @param bcdVal
     * @return String
     */
    public static final String buildProductionDate(int bcdVal) {
        // fuellen auf mindestens 4 Stellen und dann
        // Konvertierung in "<erste Haelfte> / <zweite Haelfte>"
        String dateStr = Integer.toString(bcdVal);
        // The decimal digits of the int are padded to at least four. Example: 512 becomes "0512",
        // which gives "05 / 12".
        if (dateStr.length() < 4) {
            int actLen = 4 - dateStr.length();
            for (int i = 0; i < actLen; i++) {
                dateStr = "0" + dateStr;
            }
        }
        // Example: 12345 becomes "123450", which gives "123 / 450".
        if (dateStr.length() % 2 != 0) {
        	// fill up with "0" if odd number
        	dateStr += "0";
        }
        int middleOfString = (dateStr.length() / 2);
        return dateStr.substring(0, middleOfString) + " / " + dateStr.substring(middleOfString);
    }

}
