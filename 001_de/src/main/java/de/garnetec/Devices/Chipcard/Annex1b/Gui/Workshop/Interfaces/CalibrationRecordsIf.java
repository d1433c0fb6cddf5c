package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Interfaces;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;

import java.util.ListIterator;

/**
 * Uses the raw ListIterator, so next() and previous() return Object and callers have to cast.
 * getCalibration(int) gives typed access to a record by index.
 */
public interface CalibrationRecordsIf extends ListIterator {
	
	/**
	 * Liefert das intern gespeicherte <code>CalibrationRecordIf</code>
	 * am angegebenen <code>index</code> zurück.
	 * 
	 * @param index stelle in der internen Liste
	 * @return das interne <code>CalibrationRecordIf</code>
	 */
	public CalibrationRecordIf getCalibration(int index);

	/**
	 * Liefert die Anzahl der gespeicherten Kalibrierungs-Einträge auf 
	 * der Chipkarte zurück
	 * 
	 * @return die Anzahl der gespeicherten Kalibrierungseinträge auf der 
	 * 			Chipkarte
	 */
	public int getNumberOfStoredCalibrations();

	/**
	 * Setzt den ListIterator, der die unterschiedlichen Kalibrierungseinträge
	 * auf der Kalibrierungsdatei verwaltet, auf den neuesten Eintrag 
	 */
	public void setLatestCalibration();

	/**
	 * Liefert die Position des Zeigers auf den letzten 
	 * Kalibrierungseintrag zurück.
	 * 
	 * @return Position des Zeigers auf den letzten 
	 * 		   Kalibrierungseintrag
	 */
	public int getCalibrationPointerNewestRecord();
	
	/**
	 * Liefert die aktuelle Position des Kalibrierungseintrags zurück
	 * 
	 * @return aktuelle Position des Kalibrierungseintrags
	 */
	public int getCalibrationRecordIndex();
	
	
}
