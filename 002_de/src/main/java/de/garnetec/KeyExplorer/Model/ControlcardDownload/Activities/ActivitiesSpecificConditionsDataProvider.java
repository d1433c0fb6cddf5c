/*
 * Supplies the table of specific conditions for one activity day of a card. The constructor turns
 * the activity date into seconds and calls setData, which fetches that day's records, or an empty
 * array on a ParsingException, and then builds the table. createTableValues writes each table it
 * builds into the panel and selects row 0; unlike the place-record provider, it registers no
 * selection listener. getSubHeadlines states the range of entry times of the same records.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardSpecificRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesSpecificConditions;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * Datenlieferant für die spezifischen Zustände eines Aktivitätstages
 */
public class ActivitiesSpecificConditionsDataProvider extends
		BaseDataProvider {

	/**
	 * Eigene Referenz auf das Datenzuweisungselement für die spezifischen
	 * Ereignisse eines Tages
	 */
	JPanelActivitiesSpecificConditions jPanelActivitesSpecificConditions;

	/**
	 * Array mit den spezifischen Zustandsdatensätzen
	 */
	CardSpecificRecordIf[] specificConditionRecords;

	/**
	 * Aktivitätsdatum als Tageswert in Sekunden
	 */
	long activityDate = 0;

	/**
	 * Standardkonstruktor
	 * 
	 * @param translationInterface
	 * @param cardDataInterface
	 * @param jPanelActivitesSpecificConditions
	 * @param activityDate
	 */
	public ActivitiesSpecificConditionsDataProvider(
			TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelActivitiesSpecificConditions jPanelActivitesSpecificConditions,
			long activityDate) {
		super(translationInterface, cardDataInterface);
		this.jPanelActivitesSpecificConditions = jPanelActivitesSpecificConditions;
		this.dataPanel = jPanelActivitesSpecificConditions;
		// Milliseconds become seconds, e.g. 172,800,000 becomes 172,800.
		this.activityDate = (activityDate / 1000);
		// setData must come after the assignments above, since it reads activityDate and writes
		// into the panel.
		setData();
	}

	/**
	 * Erzeugt die TableValue-Liste
	 * 
	 * @return TableValues[]
	 */
	public TableValues createTableValues() {
		// The single TableValues of the array is returned.
		return createTableValues(false, true)[0];
	}

	/**
	 * @see de.garnetec.KeyExplorer.Model.Common.AbstractDataProvider#createTableValues(boolean,
	 *      boolean)
	 */
	@Override
	public TableValues[] createTableValues(boolean print, boolean setValues) {

		TableValues[] tvs;

		// The column count stays four for screen and print alike.
		int colSize = 4;
		String colHeaders[] = new String[colSize];

		colHeaders[0] = " ";
		colHeaders[1] = " "; //$NON-NLS-1$
		colHeaders[2] = this.translationInterface.getElementText("ENTRY_TIME");
		colHeaders[3] = this.translationInterface
				.getElementText("DESCRIPTION");

		Object values[][];
		// Rows are numbered from 0 here, not from 1 as in the place table; columns 1 and 3 show an
		// image and a description, both chosen by the condition type.
		if (this.specificConditionRecords.length > 0) {
			values = new Object[this.specificConditionRecords.length][colSize];
			for (int i = 0; i < this.specificConditionRecords.length; i++) {
				values[i][0] = Integer.toString(i);
				values[i][1] = this.globalImageHandling
						.getSpecificCondImage(this.specificConditionRecords[i]
								.getSpecificConditionType());
				// Entry times are seconds; multiplying by 1000L gives the long millisecond value
				// that Date expects.
				values[i][2] = new DateWrapper(new Date(
						this.specificConditionRecords[i].getEntryTime() * 1000L),
						0, this.globalData.getActLocale());
				values[i][3] = this.annex1bValueTranslation
						.getSpecificCondDescription(this.specificConditionRecords[i]
								.getSpecificConditionType());
			}
		} else {
			// Without records, ten rows of empty strings fill the table.
			values = new Object[10][colSize];
			for (int i = 0; i < 10; i++) {
				values[i][0] = ""; //$NON-NLS-1$
				values[i][1] = ""; //$NON-NLS-1$
				values[i][2] = ""; //$NON-NLS-1$
				values[i][3] = ""; //$NON-NLS-1$
			}

		}

		TableCellRenderer[] tableCellRenderers = { null, null, null, null };
		// Only column 0, the row number, gets width 0; the other columns keep -1.
		int[] columnSizes = { 0, -1, -1, -1 };

		tvs = new TableValues[] { new TableValues(values, colHeaders,
				tableCellRenderers, columnSizes, 2) };

		this.jPanelActivitesSpecificConditions.setTableValues(tvs[0], 2, tvs[0]
				.getSortingOrder(), tableCellRenderers, columnSizes);
		// Selecting row 0 directly after the table is set gives the panel a first selected row.
		this.jPanelActivitesSpecificConditions.selectRow(0);

		return tvs;
	}

	/**
	 * Liest die spezifischen Zustandsdatensätze des Aktivitätstages und
	 * erzeugt die Tabellenwerte
	 */
	public void setData() {
		try {
			this.specificConditionRecords = this.cardDataInterface
					.getEfSpecificConditions().getCardSpecificRecords(
							this.activityDate);
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			this.specificConditionRecords = new CardSpecificRecordIf[0];
		}
		// The no-argument overload builds the table and writes it into the panel.
		createTableValues();
	}

	/**
	 * Erzeugt den Hauptüberschriftentext und gibt ihn zurück
	 * 
	 * @return String mit der Ueberschrift
	 */
	@Override
	public String getMainHeadline() {
		return this.translationInterface
				.getElementText("TITLE_SPECIFIC_CONDITIONS");
	}

	/**
	 * Erzeugt die 2. Ueberschrift und gibt sie zurück
	 * 
	 * @see de.garnetec.KeyExplorer.Model.Common.AbstractDataProvider#getSubHeadlines()
	 */
	@Override
	public String[] getSubHeadlines() {
		String[] retVal = new String[1];
		// Earliest and latest entry time, joined by " - ".
		retVal[0] = getDate(0) + " - " + getDate(1);
		return retVal;
	}

	/**
	 * Erzeugt das Datum aus der Liste der Kartenereignisse
	 * 
	 * @param dateRange
	 *            0=Startdatum, 1=Endedatum
	 * 
	 * @return String
	 */
	private String getDate(int dateRange) {

		int noOfDatasets = this.specificConditionRecords.length - 1;
		long compDateVal = 0;
		long actDateVal = 0;
		// The start date skips entry times of 0 and keeps the smallest; the end date skips
		// 0xFFFFFFFFL and keeps the largest. With {0, 300, 700}, the start is 300 and the end is
		// 700.
		if (dateRange == 0) {
			compDateVal = Long.MAX_VALUE;
			while (noOfDatasets >= 0) {
				actDateVal = this.specificConditionRecords[noOfDatasets]
						.getEntryTime();
				if (actDateVal < compDateVal && actDateVal != 0) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
		} else {
			compDateVal = Long.MIN_VALUE;
			while (noOfDatasets >= 0) {
				actDateVal = this.specificConditionRecords[noOfDatasets]
						.getEntryTime();
				if (actDateVal > compDateVal && actDateVal != 0xFFFFFFFFL) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
		}

		DateFormat df = SimpleDateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, this.translationInterface
						.getActLocale());
		// The seconds value is turned into milliseconds and formatted with MEDIUM date and time in
		// the translation locale.
		return df.format(new Date(compDateVal * 1000L));
	}

	/**
	 * Liest den Dateinamen aus
	 * @see de.garnetec.KeyExplorer.Model.Common.AbstractDataProvider#getFilename()
	 */
	@Override
	public String getFilename() {
		// The export file name comes from the translation interface under this key.
		return this.translationInterface.getFilenames("EXP_CARD_ACTIVITIES_SPECIFIC_CONDITIONS"); //$NON-NLS-1$

	}
}
