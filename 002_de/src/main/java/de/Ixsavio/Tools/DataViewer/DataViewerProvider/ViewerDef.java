package de.Ixsavio.Tools.DataViewer.DataViewerProvider;

import de.Ixsavio.Tools.DataViewer.DataViewerIF;

import java.util.Hashtable;

/**
 * Holds one viewer and the set of extensions it serves.
 */
class ViewerDef {
	DataViewerIF dataviewerIf = null;
	String viewerName = null;
	Hashtable extHash = new Hashtable();

	public ViewerDef(String viewername, String classname, String ext) {
		viewerName = viewername;
		extractExt(ext);
		loadClass(classname);
	}

	public ViewerDef(String viewername,DataViewerIF dataviewerif, String ext) {
		viewerName = viewername;
		extractExt(ext);
		dataviewerIf = dataviewerif;
	}

	/** 
	 * Extrahiert aus einem String die Erweiterungen heraus.
	 * Die Erweiterungen sind durch Komma abgetrennt
	 * Bsp.: HTML,JPG,GIF
	 * @param ext übergebene String der Erweiterungen
	 */
	public void extractExt(String ext) {
		String extension = "";
		String rest = ext;
		int length = ext.length();
		// Splits on commas without trimming, so "HTML, JPG" gives HTML and " JPG", and "A,,B" also
		// stores an empty string. A trailing comma adds nothing.
		for (int i = 0; i < length; i++) {
			if ((rest.charAt(i) == ',')) {
				extHash.put(extension, extension);
				extension = "";
			} else {
				extension = extension + rest.charAt(i);
			}
		}
		if (!extension.equals("")) {
			extHash.put(extension, extension);
		}
	}

	/** 
	 * Lädt die Klasse mit dem übergebenen Namen und erzeugt eine Instanz
	 * davon als DataViewer.
	 * @param name vollständiger Klassenname des DataViewers
	 */
	public void loadClass(String name) {
		Class c = null;
		Object o = null;
		try {
			// dieser Befehl läd nun die Klasse von der Festplatte
			c = Class.forName(name);
			o = c.newInstance();
		} catch (ClassNotFoundException e) {
			System.err.println("Klasse " + name + " nicht gefunden!");
		} catch (InstantiationException e) {
			System.err.println("Es konnte keine Instanz der Klasse " + c + " erzeugt werden!");
		} catch (IllegalAccessException e) {
			System.err.println("Illegaler Zugriff auf Klasse " + c);
		}

		// If loading failed, o is null and the viewer stays null. A class that does not implement
		// DataViewerIF throws ClassCastException here.
		dataviewerIf = (DataViewerIF) o;
	}

	public boolean isExtensionViewer(String extension) {
		// contains checks values. Keys and values are equal here, so this matches exact extension
		// strings.
		return extHash.contains(extension);
	}

	public DataViewerIF getDataViewer() {
		return dataviewerIf;
	}
	
	public Object[] getExtentions() {
		return extHash.values().toArray();
	}

	public String getViewerName() {
		return viewerName;
	}

	public void setViewerName(String viewername) {
		this.viewerName = viewername;
	}
}
