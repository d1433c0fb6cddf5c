package de.garnetec.KeyExplorer.Model.Common;

import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.io.File;

/**
 * Abstrakte Basis Download-Class
 */
public abstract class AbstractDownload {

	public static final int ID_COMMON = 0;
	
	/**
	 * Id für unbekannte Datenintegrität
	 */
	public static final int ID_INTEGRITY_UNKNOWN = 0;

	/**
	 * Id für Datenintegrität Ok
	 */
	public static final int ID_INTEGRITY_OK = 1;

	/**
	 * Id für Datenintegrität NOk
	 */
	public static final int ID_INTEGRITY_NOK = 2;

	/**
	 * Id für Datenintegrität
	 */
	protected int dataIntegrityState = ID_INTEGRITY_UNKNOWN;

	/**
	 * Übersetzungslogik
	 */
	protected GlobalTranslation globalTranslation = GlobalTranslation
			.getInstance();

	/**
	 * Wertübersetzungslogik für anx1b
	 */
	protected Annex1bValueTranslation annex1bValueTranslation;

	/**
	 * Signatur für Datenintegritätsprüfung 1
	 */
	protected byte[] signature1 = new byte[0];

	/**
	 * Signatur für Datenintegritätsprüfung 2
	 */
	protected byte[] signature2 = new byte[0];

	/**
	 * Schnittstellename
	 */
	protected String interfaceName = "";

	/**
	 * Pfad zum Laufwerk des Downloadkeys
	 */
	protected String downloadkeyDrive = "";

	/**
	 * Kennzeichen, ob download Archiv ist
	 */
	private boolean archived = false;

	/**
	 * Container für alle globalen Daten auf die zugegriffen werden kann
	 */
	protected GlobalData globalData = GlobalData.getInstance();

	/** Konstruktor
	 * @param downloadkeyDrive
	 * @param archived
	 */
	public AbstractDownload(String downloadkeyDrive, boolean archived) {
		this.downloadkeyDrive = downloadkeyDrive;
		this.archived = archived;
		this.annex1bValueTranslation = Annex1bValueTranslation.getInstance();
	}

	/**
	 * Erzeugt den Elementnamen bezogen auf eine Baumstruktur
	 * 
	 * @return
	 */
	public String getNodeName(){
		return getNodeName(false);
	}
	
	/**
	 * Erzeugt den Elementnamen bezogen auf eine Baumstruktur
	 * @param isPrintingName
	 * @return
	 */
	public String getNodeName(boolean isPrintingName) {
		String retVal = "";
		// A directory keeps its full path. A file is shown by its last path segment, which is
		// replaced by the formatted assignment time when global data has one for that name.
		File file = new File(this.interfaceName);
		if (file.isDirectory()) {
			retVal = this.interfaceName;
		} else {
			retVal = file.getPath();
			// With "/" as separator, "x/y/data.ddd" becomes "data.ddd". A name without a separator
			// is kept whole.
			int index = retVal.lastIndexOf(File.separator);
			if (index != -1) {
				retVal = retVal.substring(index + 1);
			}
			String dummy = this.globalData.getAssignmentTimeFormatted(retVal);
			// A null or empty result keeps the plain file name.
			if (dummy != null && dummy.length() > 0) {
				retVal = dummy;
			}
		}
		return retVal;
	}

	/**
	 * Liest den Namen der Bezeichnung der Gruppenebene aus
	 * 
	 * @return String mit dem Namen der Gruppenebene
	 */
	public abstract String getGroupName();

	/**
	 * Erzeugt den Namen der Schnittstelle
	 * @param withoutPath
	 * @return
	 */
	public String getInterfaceName(boolean withoutPath){
		String retVal = this.interfaceName;

		if (withoutPath){
			int index = retVal.lastIndexOf(File.separator);
			if (index != -1) {
				retVal = retVal.substring(index + 1);
			}
		}

		return retVal;
	}

	/**
	 * Liest den Ordnernamen der Schnittstelle
	 * 
	 * @return String mit dem Namen des Ordners
	 */
	public String getGroupNameFolder() {
		String retVal = "";
		File file = new File(this.interfaceName);
		if (file.isDirectory()) {
			retVal = this.interfaceName;
		} else {
			retVal = file.getPath();
			// Keeps everything up to and including the last separator, so "x/y/data.ddd" gives
			// "x/y/". Without a separator the path is returned unchanged.
			int index = retVal.lastIndexOf(File.separator);
			if (index != -1) {
				retVal = retVal.substring(0, index + 1);
			}
		}
		return retVal;
	}

	/**
	 * Erzeugt den Namen der Bilddatei für die Gruppe
	 * @return
	 */
	public abstract String getGroupImage();
	
	/**
	 * Liest den Image-Namen des Key-Laufwerks aus
	 * 
	 * @return
	 */
	public String getRootGroupImage() {
		String imageUrl = "";
		// The key image is chosen when the interface path contains the drive path anywhere, not
		// only as a prefix. A null drive yields an empty image name.
		if (this.downloadkeyDrive != null) {
			if (this.interfaceName.indexOf(this.downloadkeyDrive) != -1) {
				// liegt auf Downloadkey
				imageUrl = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/DownloadKey_Small.jpg";
			} else {
				// liegt auf Festplatte
				imageUrl = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/HardDisk.jpg";
			}
		}
		return imageUrl;
	}

	/**
	 * Liest das Kennzeichen aus, ob der Download Archiv ist
	 * @return Returns the archived.
	 */
	public boolean isArchived() {
		return this.archived;
	}

	/**
	 * Normalisiert einen Millisekunden-Zeitwert auf eine bestimmte Einheit
	 * @param timeValue
	 * @param offset
	 * @return
	 */
	protected long normalizeDate(long timeValue, long offset){
		// Cuts timeValue down to a multiple of offset: 90061000 with offset 86400000 gives
		// 86400000. An offset of 0 throws ArithmeticException. Negative values round toward zero,
		// because % keeps the sign of the dividend.
		return timeValue - timeValue % offset;
	}
	
	/**
	 * liest den Schnittstellenname
	 * @return
	 */
	public String getInterfaceName(){
		return this.interfaceName;
	}
}
