package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Abstrakte Basis aller Datenlieferanten der Baumknoten.
 * Ein Datenlieferant stellt das Daten-Panel eines Knotens sowie die Werte
 * fuer Druck und Export bereit.
 */
public abstract class AbstractDataProvider {

    /**
     * Liefert das Panel, das die Daten des Knotens anzeigt
     * @return JPanel
     */
    public abstract JPanel getDataPanel();

    /**
     * Hauptueberschrift (Druck)
     * @return String
     */
    public abstract String getMainHeadline();

    /**
     * Hauptueberschriften, eine je Tabelle (Druck)
     * @return String[]
     */
    public abstract String[] getMainHeadlines();

    /**
     * Zusatzueberschriften (Druck)
     * @return String[]
     */
    public abstract String[] getSubHeadlines();

    /**
     * Werte des Deckblatts, je Zeile Bezeichnung und Wert
     * @return String[][]
     */
    public abstract String[][] getBannerValues();

    /**
     * Vorgabe-Dateiname fuer den Export
     * @return String
     */
    public abstract String getFilename();

    /**
     * Erzeugt die Tabellenwerte
     * @param print Werte fuer den Druck
     * @param setDataValues Werte auch im Daten-Panel setzen
     * @return TableValues[]
     */
    public abstract TableValues[] createTableValues(boolean print, boolean setDataValues);

    /**
     * Erzeugt die Tabellenwerte fuer den Export
     * @param export Werte fuer den Export
     * @param setDataValues Werte auch im Daten-Panel setzen
     * @return TableValues[]
     */
    public abstract TableValues[] createTableValuesExport(boolean export, boolean setDataValues);

    /**
     * Fuellt die Liste mit einer Zeile je Datensatz (Spalten mit sepSign getrennt)
     * @param arrayList Zielliste der Zeilen
     * @param sepSign Trennzeichen
     * @return Spaltenueberschriften
     */
    public abstract String[] getExportData(ArrayList arrayList, String sepSign);
}
