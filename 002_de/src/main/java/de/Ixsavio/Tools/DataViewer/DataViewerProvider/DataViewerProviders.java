/*
 * Maps document ids to files and file extensions to viewer objects, then hands each file to the
 * viewer registered for its extension. init first registers the built-in browser and PDF viewers,
 * then adds viewers from Viewerkonfig.properties, then loads the document table. viewDocument
 * resolves an id through getDocumentPath and passes the result to viewDocumentFile, which picks
 * the viewer by upper-case extension. Subclasses replace those two steps while sharing the id
 * table and the extension table.
 */
package de.Ixsavio.Tools.DataViewer.DataViewerProvider;

import de.Ixsavio.Tools.DataViewer.DataViewerFileNotFoundException;
import de.Ixsavio.Tools.DataViewer.DataViewerHTML;
import de.Ixsavio.Tools.DataViewer.DataViewerIF;
import de.Ixsavio.Tools.DataViewer.DataViewerPDF;
import de.Ixsavio.Tools.DataViewer.DataviewerNotConfigured;
import de.Ixsavio.Tools.DataViewer.ViewerIF;
import de.garnetec.KIPAS20.GlobalData.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class DataViewerProviders {
    protected Global global = Global.getInstance();
    /**
     * Built eagerly when the class is initialized, so the property files are read the first time
     * any static member is touched; getInstance returns this object.
     */
    static protected DataViewerProviders dataViewerProvider =  new DataViewerProviders();

    /**
     * Holds the entries of the document properties file, keyed <id>.path, which getDocumentPath
     * reads.
     */
    protected Properties dokuPath = new Properties();
    /**
     * Maps an upper-case extension to its ViewerDef; one ViewerDef sits under every extension it
     * serves, so the values repeat.
     */
    protected Hashtable docuViewerHash = new Hashtable();
    /**
     * Prefix that getDocumentPath puts before each stored relative path; setBasePath replaces it.
     */
    protected String pathKIPAS = "C:\\Programme\\KIPAS20\\Dokumente\\";
    protected String pathDocumentPropertiesFile = global.getInstPath() + "\\Document.properties";
    protected String pathViewerkonfigPropertiesFile = global.getInstPath() + "\\Viewerkonfig.properties";

    // Variablen für Props
    protected String actionCommand = "";
    protected String documentPath ="";
    protected String documentExtension = "";

    // *************************************************************
    // public methods
    // *************************************************************

    protected DataViewerProviders() {
        init(pathDocumentPropertiesFile);
    }

    /**
     * @param pathDocumentPropertiesFile vollständiger Pfad und Prpertiesdatei
     */
    protected void init(String pathDocumentPropertiesFile) {
        // Stored first because loadDocumentPath and getDocumentExtension read the file through
        // this field.
        this.pathDocumentPropertiesFile = pathDocumentPropertiesFile;
        DataViewerHTML dvh = new DataViewerHTML();
        // Built-in viewers go in before the configuration file is read, so a configured viewer for
        // the same extension replaces them.
        ViewerDef viewerDef = new ViewerDef("BROWSER", dvh, "HTML,HTM,SHTML,SHTM,JPG,JPEG,GIF,PNG");
        docuViewerHash.put("HTML", viewerDef);
        docuViewerHash.put("HTM", viewerDef);
        docuViewerHash.put("SHTML", viewerDef);
        docuViewerHash.put("SHTM", viewerDef);
        docuViewerHash.put("JPG", viewerDef);
        docuViewerHash.put("JPEG", viewerDef);
        docuViewerHash.put("GIF", viewerDef);
        docuViewerHash.put("PNG", viewerDef);
        DataViewerPDF dvp = new DataViewerPDF();
        ViewerDef viewerDefPdf = new ViewerDef("ACROBAT", dvp, "PDF");
        docuViewerHash.put("PDF", viewerDefPdf);
        loadViewerFromPropFile();
        loadDocumentPath();
    }

    protected void loadDocumentPath() {
        // Pfad der Dokumentdatei aus Document.properties holen
        // auf Filename lesen und Object und Ext abspeichern
        FileInputStream propInFile = null;
        try {
            // If the file is missing, only a message is printed and dokuPath keeps its current
            // entries; while it is empty, every id lookup fails with DOCUMENT_NOT_FOUND.
            propInFile = new FileInputStream(pathDocumentPropertiesFile);
            dokuPath.load (propInFile);
        } catch (FileNotFoundException e) {
            System.err.println("Can't find " + pathDocumentPropertiesFile);
        } catch (IOException e) {
            System.err.println("I/O failed.");
        }
    }

    public static DataViewerProviders getInstance() {        
        return dataViewerProvider;
    }

    public void setBasePath(String path) {
        pathKIPAS = path;
    }

    /**
     * Calls setViewerPath on a ViewerDef with that name once for each extension it is stored
     * under; such viewers must implement ViewerIF, or the cast throws ClassCastException.
     */
    public void setViewerPath(String viewername, String viewerpath) {
        ViewerDef viewerDef = null;
        Collection col = docuViewerHash.values();
        Iterator it = col.iterator();
        while (it.hasNext()) {
            viewerDef = (ViewerDef) it.next();
            if (viewerDef.getViewerName().equals(viewername)) {
                ((ViewerIF)viewerDef.getDataViewer()).setViewerPath(viewerpath);
            }
        }
    }

    public String getBasePath() {
        return pathKIPAS;
    }

    public void viewDocument(String docuid) throws DataViewerFileNotFoundException, DataviewerNotConfigured {
        ViewerDef localViewer = null;
        // A null or empty id is ignored without error; otherwise the two overridable steps run in
        // turn, so a subclass can change resolution and display separately.
        if ((docuid != null) && (!docuid.equals(""))) {
            actionCommand = docuid;
            documentPath = getDocumentPath(docuid);
            viewDocumentFile(documentPath);
        }
    }

    public void viewDocumentFile(String filename) throws DataViewerFileNotFoundException, DataviewerNotConfigured {
        documentPath = filename;
        documentExtension = getFileExtension(filename).toUpperCase();
        File file = new File(documentPath);   // Filename
        // A path that does not exist fails here with DOCUMENT_NOT_FOUND, before any viewer is
        // looked up.
        if (!file.exists()) {
            throw new DataViewerFileNotFoundException ( "DOCUMENT_NOT_FOUND");
        }
        // An extension with no entry yields null, and the resulting exception becomes
        // DataviewerNotConfigured, as does any exception thrown by the viewer.
        try {
            ((ViewerDef)
            docuViewerHash.get(documentExtension.toUpperCase())).getDataViewer().viewDocumentFile(documentPath);
        } catch   (Exception ex)   {
            System.err.println("VIEWER_NOT_FOUND");
            throw new DataviewerNotConfigured("VIEWER_NOT_FOUND");
        }
    }

    /**
     * Der Dateipfad des mit dem Parameter "docuid" Dokumentes wird
     * aus der Datei document.properties ausgelesen
     * und im String "docPath" zurückgegeben
     * @param docuid String; enthält docuId des Dokumentes, zu dem
     * der vollständige dateipfad gesucht wird.
     */
    public String getDocumentPath(String docuid) throws DataViewerFileNotFoundException {
        String docPath = pathKIPAS; // Standardpfad
        String document = "";
        // suche Dokumentenpfad
        String propString = docuid + ".path";
        document = dokuPath.getProperty(propString);
        if (document == null) {
            throw new DataViewerFileNotFoundException ( "DOCUMENT_NOT_FOUND");
        }
        // The separator is always added, so the default base C:\Programme\KIPAS20\Dokumente\ and
        // the entry handbuch.path=a.pdf give C:\Programme\KIPAS20\Dokumente\\a.pdf.
        docPath = docPath + "\\" + document;
        return docPath;
    }
    
    /**
     * Rereads the file on every call instead of using dokuPath; returns the <id>.ext value, null
     * when the key is absent, or an empty string when the file cannot be read.
     */
    public String getDocumentExtension(String docuid) {
        String docExt = "";
        String propString = docuid + ".ext";
        FileInputStream propInFile = null;
        try {
            propInFile = new FileInputStream(pathDocumentPropertiesFile);
            Properties props = new Properties();
            props.load (propInFile);
            // suche entsprechenden Eintrag für "docuid"
            docExt = props.getProperty(propString);
        } catch (FileNotFoundException e) {
            System.err.println("Can't find " + pathDocumentPropertiesFile);
        } catch (IOException e) {
            System.err.println("I/O failed.");
        }
        return docExt;
    }
    
    /**
     * Macht Datenextention zurück; wird aus übergebenem Dateinamen gewonnen.
     * Es wird einfach das Zeichen "." vom Ende des Filenamens gesucht.
     * Der folgende String entspricht der Extension
     * @param filename Dateiname
     */
    public String getFileExtension(String filename) {
        String extension = "";
        boolean found= false;
        int length = filename.length();
        char cha;
        // Scans backwards from the last character and stops at the first dot it meets, which is
        // the last dot in the name; index 0 is never checked. For example, report.v2.pdf gives
        // PDF, while readme, .profile and data. each give an empty string.
        for (int count = length-1; (count > 0 && found == false ); count-- ) {
            cha = filename.charAt(count);
            if (cha == '.') {
                extension = filename.substring(count + 1, length);
                found = true;
                extension = extension.toUpperCase();
                // Trimming after upper-casing drops surrounding blanks, so a. txt  gives TXT.
                extension = extension.trim();
            }
        }
        return extension;
    }

    /**
     * gibt Datei, in der Dokumentpfade definiert sind, zurück
     * @return pathDocumentPropertiesFile String
     */
    public String getPathDocumentPropertiesFile() {
        String path = pathDocumentPropertiesFile;
        return path;
    }
   
    /**
     * gibt Datei, in der Viewerkonfigurationen definiert sind, zurück
     * @return pathViewerkonfigPropertiesFile String
     */
    public String getPathViewerkonfigPropertiesFile() {
        String path = pathViewerkonfigPropertiesFile;
        return path;
    }

    public void viewDataString(String data, String doctype) {
    }
    public void viewDataChar(char[] data, String doctype) {
    }
    
    /**
     * ViewerDef instantiates the named class by reflection, and the class must implement ViewerIF;
     * if it fails to load, setViewerPath is called on null and the exception leaves before any
     * extension is registered.
     */
    public void registerViewer(String viewername, String classname, String ext, String viewerpath) {		
    	Object[] extentions = null;
		ViewerDef viewer = new ViewerDef(viewername, classname, ext);
    	extentions = viewer.getExtentions();
		((ViewerIF)viewer.getDataViewer()).setViewerPath(viewerpath);
		// Keys are stored exactly as split from ext, with no case change or trimming, while
		// lookups are upper-cased, so ext must list upper-case extensions without spaces; existing
		// keys are replaced.
		for (int i=0; i < extentions.length; i++) {
			docuViewerHash.put((String)extentions[i], viewer);
		}
    }

    public void registerViewer(String viewername, DataViewerIF dataviewerif, String ext, String viewerpath) {		
    	Object[] extentions = null;
		ViewerDef viewer = new ViewerDef(viewername, dataviewerif, ext);
    	extentions = viewer.getExtentions();
		((ViewerIF)viewer.getDataViewer()).setViewerPath(viewerpath);
		for (int i=0; i < extentions.length; i++) {
			docuViewerHash.put((String)extentions[i], viewer);
		}
    }

    public void removeViewer(String viewername, String classname, String ext) {
		// Only the upper-cased ext is removed; other extensions served by the same viewer stay
		// registered.
		docuViewerHash.remove(ext.toUpperCase());
    }
  
	/**
	 * Looks for the entry whose viewer.<n>.ext equals Extension, ignoring case, trying n from 1 up
	 * to the file's total key count. It returns that entry's .path value, which is null if absent,
	 * or ~EMPTY~ when nothing matches, or an empty string when the file cannot be read.
	 */
	protected String getViewerPathFromPropertiesFile(String Extension) {
	   	String path = "";
	    String ext = "";
	    boolean gefunden = false;
	    int nr = 0;
	    FileInputStream propInFile = null;       
		try {
			propInFile = new FileInputStream(pathViewerkonfigPropertiesFile);
			Properties props = new Properties();
			props.load (propInFile);
			// suche entsprechenden Eintrag für "Extension"
		   	for (int size=props.size(); gefunden == false && size > 0; size--) {
		   		nr++;
		  	    String propString = "viewer." + nr + ".ext";
    			// The whole ext value is compared, so an entry listing HTML,HTM matches only the
    			// string HTML,HTM; for example, with viewer.2.ext=pdf, Extension PDF misses at
    			// n=1, which gives EMPTY, and matches at n=2.
    			ext = props.getProperty(propString, "EMPTY");
    			ext = ext.toUpperCase();
    			if (ext.equals(Extension.toUpperCase())) {
    				gefunden = true;
    			}
		   	}
		   	if (gefunden == true) {
   	    		String propString = "viewer." + nr + ".path";
    			path = props.getProperty(propString);
		   	} else {
		   		path = "~EMPTY~";
		   	}
		} catch (FileNotFoundException e) {
			System.err.println("Can't find " + pathViewerkonfigPropertiesFile);
		} catch (IOException e) {
			System.err.println("I/O failed.");
		}    	
	   	return path;	
	}
		
	/**
     * Lese Viewerkonfigurationen aus Datei Viewerkonfig.properties aus.
     */
    protected void loadViewerFromPropFile() {
    	// Reads viewer.0, viewer.1 and so on, stopping at the first number with no .class key, so
    	// entries must be numbered without gaps from 0; with 0, 1 and 3 defined, 3 is never read.
    	String propPrefix = "viewer.";  
    	String viewerName = "";
    	String className = "";
    	String extension = "";
    	String path = "";
    	int i = 0;
    	FileInputStream propInFile = null;
    	try {
    		propInFile = new FileInputStream(pathViewerkonfigPropertiesFile);
    	    Properties props = new Properties();
    	    props.load (propInFile);
    	   	while (className != null) {
    		   	className = props.getProperty(propPrefix + Integer.toString(i) + ".class");
    		    if (className != null) {
    		    	viewerName = props.getProperty(propPrefix + Integer.toString(i) + ".name");
    		    	extension = props.getProperty(propPrefix + Integer.toString(i) + ".ext");
    		    	path = props.getProperty(propPrefix + Integer.toString(i) + ".path");
    		    	// Entries lacking .ext or .path are skipped but the scan goes on; the name may
    		    	// be null.
    		    	if (extension != null && path != null) {
    		    		registerViewer(viewerName,className, extension, path);
    		    	}
    		    }
    		   	i++;
      	    }
    	} catch (FileNotFoundException e) {
    		System.err.println("Can't find " + pathViewerkonfigPropertiesFile);
    	} catch (IOException e) {
    		System.err.println("I/O failed.");
        }
    }
    
}
