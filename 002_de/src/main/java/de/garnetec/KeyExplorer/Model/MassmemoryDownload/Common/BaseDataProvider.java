package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common;

import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalImageHandling;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Basis-Datenlieferant: haelt die gemeinsamen Daten (Download bzw. Karte,
 * Uebersetzung, globale Daten) und die Datums- und Formathilfen.
 * Fuer Knoten ohne eigene Daten liefert er ein leeres Panel.
 */
public class BaseDataProvider extends AbstractDataProvider {

    /** Uebersetzung der Texte */
    protected TranslationInterface translationInterface;

    /** Uebersetzung der Annex-1B-Werte */
    protected Annex1bValueTranslation annex1bValueTranslation = Annex1bValueTranslation.getInstance();

    /** Panel mit den Daten */
    protected JPanel dataPanel = new JPanel();

    /** Download der Fahrzeugeinheit */
    protected DeviceMaster deviceMaster;

    /** Kartendaten */
    protected CardDataInterface cardDataInterface;

    /** globale Daten */
    protected GlobalData globalData = GlobalData.getInstance();

    /** Bilder */
    protected GlobalImageHandling globalImageHandling = GlobalImageHandling.getInstance();

    /**
     * Konstruktor fuer den Download einer Fahrzeugeinheit
     * @param translationInterface TranslationInterface
     * @param deviceMaster DeviceMaster
     */
    public BaseDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster) {
        this.translationInterface = translationInterface;
        this.deviceMaster = deviceMaster;
    }

    /**
     * Konstruktor fuer Kartendaten
     * @param translationInterface TranslationInterface
     * @param cardDataInterface CardDataInterface
     */
    public BaseDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface) {
        this.translationInterface = translationInterface;
        this.cardDataInterface = cardDataInterface;
    }

    public JPanel getDataPanel() {
        return dataPanel;
    }

    public String getMainHeadline() {
        return "";
    }

    public String[] getMainHeadlines() {
        return new String[] {getMainHeadline()};
    }

    public String[] getSubHeadlines() {
        return new String[0];
    }

    /**
     * Deckblatt: Fahrzeugidentifikation des Downloads
     */
    public String[][] getBannerValues() {
        if ((deviceMaster == null) || !deviceMaster.hasOverviewBlock() || (translationInterface == null)) {
            return new String[0][0];
        }
        return new String[][] {
            {translationInterface.getElementText("VEHICLE_IDENT_NUMBER"), deviceMaster.getOverview().getVin()},
            {translationInterface.getElementText("VEHICLE_REG_NUMBER"), deviceMaster.getOverview().getVrn()}};
    }

    public String getFilename() {
        return "";
    }

    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        return new TableValues[0];
    }

    public TableValues[] createTableValuesExport(boolean export, boolean setDataValues) {
        return createTableValues(export, setDataValues);
    }

    /**
     * Exportiert die erste Tabelle: Datumswerte formatiert, Bildspalten ausgelassen
     */
    public String[] getExportData(ArrayList arrayList, String sepSign) {
        TableValues[] tables = createTableValuesExport(true, false);
        if ((tables == null) || (tables.length == 0)) {
            return new String[0];
        }
        TableValues tableValues = tables[0];
        int columnCount = tableValues.getColumnCount();
        boolean[] iconColumn = new boolean[columnCount];
        ArrayList<String> colHeaders = new ArrayList<String>();
        for (int k = 0; k < columnCount; k++) {
            iconColumn[k] = Icon.class.isAssignableFrom(tableValues.getColumnClass(k));
            if (!iconColumn[k]) {
                colHeaders.add(csvField(tableValues.getColumnName(k), sepSign));
            }
        }
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < tableValues.getRowCount(); i++) {
            line.setLength(0);
            for (int k = 0; k < columnCount; k++) {
                Object obj = tableValues.getValueAt(i, k);
                if (iconColumn[k] || (obj instanceof Icon)) {
                    continue;
                }
                if (obj instanceof Date) {
                    line.append(csvField(getDateTime(((Date) obj).getTime()), sepSign));
                } else if (obj != null) {
                    line.append(csvField(obj.toString(), sepSign));
                }
                line.append(sepSign);
            }
            arrayList.add(line.toString());
        }
        return colHeaders.toArray(new String[colHeaders.size()]);
    }

    /**
     * CSV-Feld: in Anfuehrungszeichen, wenn es das Trennzeichen, Anfuehrungszeichen oder einen Zeilenumbruch enthaelt
     */
    protected static String csvField(String value, String sepSign) {
        if ((value == null) || ((value.indexOf(sepSign) < 0) && (value.indexOf('"') < 0) && (value.indexOf('\n') < 0))) {
            return value;
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /* ***********************************************************************************************
     * Datums- und Formathilfen
     ************************************************************************************************/

    /**
     * Datum und Uhrzeit
     * @param timeInMillis long
     * @return String, leer fuer 0xFFFFFFFF Sekunden
     */
    public String getDateTime(long timeInMillis) {
        return globalData.getDateTime(timeInMillis);
    }

    /**
     * Datum und Uhrzeit
     * @param timeInMillis Long
     * @return String, leer fuer null
     */
    public String getDateTime(Long timeInMillis) {
        if (timeInMillis == null) {
            return "";
        }
        return getDateTime(timeInMillis.longValue());
    }

    public String getDateMedium(long timeInMillis) {
        return globalData.getDateMedium(timeInMillis);
    }

    /**
     * Wochentag
     */
    public String getDateDay(long timeInMillis) {
        return globalData.getDateDay(timeInMillis);
    }

    public String getTime(long timeInMillis) {
        return globalData.getTime(timeInMillis);
    }

    /**
     * Datum aus einem Datef-Wert (BCD yyyymmdd)
     * @param datef long
     * @return String, leer wenn kein gueltiges Datum
     */
    public String buildDateF(long datef) {
        String bcd = Long.toHexString(datef);
        if ((datef <= 0) || (bcd.length() > 8) || !bcd.matches("[0-9]+")) {
            return "";
        }
        bcd = "00000000".substring(bcd.length()) + bcd;
        int year = Integer.parseInt(bcd.substring(0, 4));
        int month = Integer.parseInt(bcd.substring(4, 6));
        int day = Integer.parseInt(bcd.substring(6, 8));
        if ((month < 1) || (month > 12) || (day < 1) || (day > 31)) {
            return "";
        }
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, day);
        return getDateMedium(cal.getTimeInMillis());
    }

    /**
     * Herstellungsdatum aus MonthYear (MMYY)
     * @param monthYear int
     * @return String MM/YY
     */
    public String buildProductionDate(int monthYear) {
        if ((monthYear <= 0) || (monthYear > 1299)) {
            return "";
        }
        return String.format("%02d/%02d", new Object[] {new Integer(monthYear / 100), new Integer(monthYear % 100)});
    }

    /**
     * Rundet einen Zeitwert auf ein Vielfaches von offset ab
     */
    protected long normalizeDate(long timeValue, long offset) {
        return timeValue - timeValue % offset;
    }

    /**
     * Prueft, ob ein Text gueltige Daten enthaelt (nicht leer, nicht nur 0x00/0xFF)
     */
    public boolean isCorrectString(String value) {
        if ((value == null) || (value.trim().length() == 0)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c != 0) && (c != 255) && (c != ' ')) {
                return true;
            }
        }
        return false;
    }

    public String getCorrectString(String value) {
        return isCorrectString(value) ? value : "";
    }

    /**
     * Zahl als Text, leer fuer ungueltige Werte (negativ oder 0xFFFFFF)
     */
    public String getCorrectIntValueString(int value) {
        if ((value < 0) || (value == 0xFFFFFF)) {
            return "";
        }
        return Integer.toString(value);
    }

    public String getCorrectIntValueString(Integer value) {
        return (value == null) ? "" : getCorrectIntValueString(value.intValue());
    }

    /**
     * Zahl als Text, leer fuer ungueltige Werte (negativ oder 0xFFFFFFFF)
     */
    public String getCorrectLongValueString(long value) {
        if ((value < 0) || (value == 0xFFFFFFFFL)) {
            return "";
        }
        return Long.toString(value);
    }
}
