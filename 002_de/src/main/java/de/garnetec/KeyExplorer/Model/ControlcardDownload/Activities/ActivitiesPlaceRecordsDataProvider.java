/*
 * Supplies the table of place records for one activity day of a card. The constructor stores the
 * panel, turns the activity date into seconds and calls setData, which reads that day's records
 * from the card data, or an empty array on a ParsingException, and then builds the table.
 * createTableValues fills the panel's table and registers the provider as selection listener, so
 * that selecting a row fills the panel's detail fields from the record whose one-based number
 * stands in the row's first column. The headline methods take a date range from the same records.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardPlaceRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesPlaceRecords;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Datenlieferant für die Ortsdatensätze eines Aktivitätstages
 */
public class ActivitiesPlaceRecordsDataProvider extends BaseDataProvider
		implements ListSelectionListener {

	/**
	 * Eigene Referenz auf das Datenzuweisungselement für die Ortsdatensätze
	 */
	JPanelActivitiesPlaceRecords jPanelActivitiesPlaceRecords;

	/**
	 * Array mit den Ortsdatensätzen
	 */
	CardPlaceRecordIf[] cardPlaceRecords = null;

	/**
	 * Aktivitätsdatum als Tageswert in Sekunden
	 */
	long activityDate = 0;

	/**
	 * Standardkonstruktor
	 * @param translationInterface
	 * @param cardDataInterface
	 * @param jPanelActivitiesPlaceRecords
	 * @param activityDate
	 */
	public ActivitiesPlaceRecordsDataProvider(
			TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelActivitiesPlaceRecords jPanelActivitiesPlaceRecords,
			long activityDate) {
		super(translationInterface, cardDataInterface);
		this.jPanelActivitiesPlaceRecords = jPanelActivitiesPlaceRecords;
		this.dataPanel = jPanelActivitiesPlaceRecords;
		// Dividing by 1000 turns milliseconds into seconds, e.g. 86,400,000 becomes 86,400, and
		// setData hands this seconds value to the card lookup.
		this.activityDate = (activityDate / 1000);
		// setData has to run after the assignments above, because it reads activityDate and its
		// table step writes into jPanelActivitiesPlaceRecords.
		setData();
	}

	/**
	 * Erzeugt die TableValue-Liste
	 * 
	 * @return TableValues[]
	 */
	public TableValues createTableValues() {
		// Screen mode with setDataValues true, so the table is also pushed into the panel; the
		// array holds a single element.
		return createTableValues(false, true)[0];
	}

	/**
	 * @see de.garnetec.KeyExplorer.Model.Common.AbstractDataProvider#createTableValues(boolean,
	 *      boolean)
	 */
	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {

		TableValues[] tvs;

		// The screen table has four columns; print adds odometer value and entry type, giving six.
		int colSize = 4;
		if (print) {
			colSize = 6;
		}
		String colHeaders[] = new String[colSize];

		colHeaders[0] = " "; //$NON-NLS-1$
		colHeaders[1] = this.translationInterface.getElementText("PLACE_DATE"); //$NON-NLS-1$
		colHeaders[2] = this.translationInterface.getElementText("NATION"); //$NON-NLS-1$
		colHeaders[3] = this.translationInterface.getElementText("REGION"); //$NON-NLS-1$
		if (print) {
			colHeaders[4] = this.translationInterface
					.getElementText("ODOMETER_VALUE"); //$NON-NLS-1$
			colHeaders[5] = this.translationInterface
					.getElementText("PLACEENTRY_TYPE"); //$NON-NLS-1$
		}

		Object values[][];
		// With records, each row is numbered from 1 in column 0, and placeRecordSelected later
		// subtracts one to get back to the array index.
		if (this.cardPlaceRecords.length > 0) {
			values = new Object[this.cardPlaceRecords.length][colSize];
			for (int i = 0; i < this.cardPlaceRecords.length; i++) {
				values[i][0] = Integer.toString(i + 1);
				// Entry times are seconds; multiplying by 1000L gives the long millisecond value
				// that Date expects.
				values[i][1] = new DateWrapper(new Date(
						this.cardPlaceRecords[i].getEntryTime() * 1000L),
						0, this.globalData.getActLocale());
				values[i][2] = this.annex1bValueTranslation
						.getNationAlphaShort(this.cardPlaceRecords[i]
								.getDailyWorkPeriodCountry());
				values[i][3] = this.annex1bValueTranslation
						.getRegionAlphaShort(this.cardPlaceRecords[i]
								.getDailyWorkPeriodRegion());
				if (print) {
					values[i][4] = getCorrectLongValueString(this.cardPlaceRecords[i]
							.getVehicleOdometerValue());
					values[i][5] = this.annex1bValueTranslation
							.getPlaceEntryType(this.cardPlaceRecords[i]
									.getEntryTypeDailyWorkPeriod());
				}
			}
		} else {
			// Without records the table gets ten rows of empty strings, and these rows fail the
			// length check in placeRecordSelected, so selecting them changes no detail field.
			values = new Object[10][colSize];
			for (int i = 0; i < 10; i++) {
				for (int k = 0; k < colSize; k++) {
					values[i][k] = ""; //$NON-NLS-1$
				}
			}

		}

		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
		int[] columnSizes = new int[colSize];
		for (int i = 0; i < colSize; i++) {
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		// Each renderer stays null and each width -1, except column 0 with the row number, which
		// gets 0.
		columnSizes[0] = 0;

		tvs = new TableValues[] { new TableValues(values, colHeaders,
				tableCellRenderers, columnSizes, 1) };

		// With setDataValues false, as in print use, the panel is left untouched and no listener
		// is added.
		if (setDataValues) {
			this.jPanelActivitiesPlaceRecords.setTableValues(tvs[0], 1, tvs[0]
					.getSortingOrder(), tableCellRenderers, columnSizes);

			this.jPanelActivitiesPlaceRecords.addListSelectionListener(this);
			// The listener is registered before row 0 is selected, so a selection event raised
			// here already reaches placeRecordSelected.
			this.jPanelActivitiesPlaceRecords.selectRow(0);
		}

		return tvs;
	}

	/**
	 * Liest die Ortsdatensätze des Aktivitätstages und erzeugt die Tabellenwerte
	 */
	public void setData() {
		try {
			this.cardPlaceRecords = this.cardDataInterface.getEfPlaces()
					.getCardPlaceRecords(this.activityDate);
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			this.cardPlaceRecords = new CardPlaceRecordIf[0];
		}
		// The no-argument overload also writes the table into the panel.
		createTableValues();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		placeRecordSelected();
	}

	/**
	 * Behandelt den Event beim Setzen der Gruppenauswahl auf einem Activities-Panel
	 */
	private void placeRecordSelected() {

		// Column 0 holds the row number as a String, or "" on the placeholder rows.
		Object obj = this.jPanelActivitiesPlaceRecords.getRowSelectedItem(0);

		if (obj instanceof String && ((String) obj).length() > 0) {

			// A row labelled "3", for example, maps to index 2.
			int placeRecordId = Integer.parseInt((String) obj) - 1;
			// Ignores any number beyond the current array.
			if (placeRecordId < this.cardPlaceRecords.length) {

				CardPlaceRecordIf placeRecord = this.cardPlaceRecords[placeRecordId];
				// Entry times are seconds and are turned into milliseconds before formatting.
				this.jPanelActivitiesPlaceRecords
						.setEntryTime(getDateTime(placeRecord.getEntryTime() * 1000L));
				this.jPanelActivitiesPlaceRecords
						.setDailyWorkPeriodCountry(this.annex1bValueTranslation
								.getNationAlphaLong(placeRecord
										.getDailyWorkPeriodCountry()));
				this.jPanelActivitiesPlaceRecords
						.setDailyWorkPeriodRegion(this.annex1bValueTranslation
								.getRegionAlphaLong(placeRecord
										.getDailyWorkPeriodRegion()));
				this.jPanelActivitiesPlaceRecords
						.setOdometerValue(getCorrectLongValueString(placeRecord
								.getVehicleOdometerValue()));
				this.jPanelActivitiesPlaceRecords
						.setPlaceEntryType(this.annex1bValueTranslation
								.getPlaceEntryType(placeRecord
										.getEntryTypeDailyWorkPeriod()));
			}
		}
	}

	/**
	 * Erzeugt den Hauptüberschriftentext und gibt ihn zurück
	 * 
	 * @return String mit der Ueberschrift
	 */
	@Override
	public String getMainHeadline() {
		return this.translationInterface.getElementText("PLACE_DATA");
	}

	/**
	 * Erzeugt die 2. Überschrift und gibt sie zurück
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

		int noOfDatasets = this.cardPlaceRecords.length - 1;
		long compDateVal = 0;
		long actDateVal = 0;
		// For the start date, entry times of 0 are skipped and the smallest remaining one wins;
		// for the end date, 0xFFFFFFFFL is skipped and the largest wins. With times {0, 500, 900},
		// the start is 500 and the end is 900.
		if (dateRange == 0) {
			compDateVal = Long.MAX_VALUE;
			while (noOfDatasets >= 0) {
				actDateVal = this.cardPlaceRecords[noOfDatasets].getEntryTime();
				if (actDateVal < compDateVal && actDateVal != 0) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
		} else {
			compDateVal = Long.MIN_VALUE;
			while (noOfDatasets >= 0) {
				actDateVal = this.cardPlaceRecords[noOfDatasets].getEntryTime();
				if (actDateVal > compDateVal && actDateVal != 0xFFFFFFFFL) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
		}

		// Date and time both use MEDIUM style in the translation interface's locale, while the
		// table cells use the locale from globalData.
		DateFormat df = SimpleDateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, this.translationInterface
						.getActLocale());
		return df.format(new Date(compDateVal * 1000L));
	}

	/**
	 * Liest den Dateinamen aus
	 * @see de.garnetec.KeyExplorer.Model.Common.AbstractDataProvider#getFilename()
	 */
	@Override
	public String getFilename() {
		// The export file name comes from the translation interface under this key.
		return this.translationInterface.getFilenames("EXP_CARD_ACTIVITIES_PLACE_RECORDS"); //$NON-NLS-1$

	}
}
